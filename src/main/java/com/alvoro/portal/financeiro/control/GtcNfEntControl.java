/*
 * Reads and writes GTCNFEnt rows keyed by sender code, series and note number, and lists the
 * delivery-scheduled notes the logged-in user may see. Each method reuses the connection given to
 * the second constructor, or opens its own stConnection and closes it in finally. A shared
 * connection is never closed here, so its owner must close it. insertGtcNfEnt first asks
 * getProxCdSequencia for the next sequence number, then builds one INSERT whose CdHistorico comes
 * from CCECfgControl on the same connection.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.financeiro.model.GtcNfEntModel;
import com.alvoro.portal.financeiro.model.NotaFiscalModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class GtcNfEntControl {

	public GtcNfEntControl() {}
	
	/**
	 * Setting superConnection makes every method skip opening and closing, so the caller keeps
	 * ownership of the connection's lifetime.
	 */
	public GtcNfEntControl(stConnection stConn) {
		this.stConn = stConn;
		this.superConnection = true;
	}
	
	private stConnection stConn = null;
	private boolean superConnection = false;
	
	/**
	 * Doubles each single quote, so O'Brien becomes O''Brien and stays inside its quoted SQL
	 * literal; null passes through and StringBuilder appends it as the text null.
	 */
	private static String sqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Returns the highest CdSequencia for the sender, series and note plus one, so stored rows 1
	 * and 3 give 4. With no matching row, max is NULL, NULL + 1 stays NULL and getInt reads it as
	 * 0. SQLException propagates to the caller, unlike in the other methods.
	 */
	public int getProxCdSequencia(NotaFiscalModel NotaFiscal) throws SQLException {		
		try {
			if(!this.superConnection) {
				this.stConn = new stConnection();
			}
			
			String sql = new StringBuilder("Select (max(CdSequencia) + 1) as CdSequencia From GTCNFEnt ")
				.append(" Where CdRemetente = '").append(sqlLiteral(NotaFiscal.getCdRemetente())).append("' ")
				.append("   and NrSerie = '").append(sqlLiteral(NotaFiscal.getNrSerie())).append("'")
				.append("   and NrNotaFiscal = ").append(NotaFiscal.getNrNotaFiscal()).toString();
			ResultSet rs = this.stConn.executaSqlDataBase(sql);
			// An aggregate without GROUP BY yields one row even on no match, so the usual empty
			// result is the 0 from getInt rather than this else branch.
			if (rs.next()) {
				return rs.getInt("CdSequencia");
			}else{				
				return 0;
			}
 		} finally {
 			if(!this.superConnection) {
 				this.stConn.closeConnection();
 			}
		}
	}
	
	/**
	 * nrNotaFiscal is trimmed and parsed as a long, so a null or non-numeric value throws and is
	 * printed. Like a missing row, that yields an empty GtcNfEntModel rather than null; with
	 * several matches only the first is used.
	 */
	public GtcNfEntModel getGtcNfEnt(String cdRemetente, String nrSerie, String nrNotaFiscal) {
		try {
			if(!this.superConnection) {
				this.stConn = new stConnection();
			}
			
			String sql = new StringBuilder("Select cdRemetente, nrSerie, nrNotaFiscal, cdSequencia, cdEmpresa From GTCNFEnt ")
				.append(" Where cdRemetente = '").append(sqlLiteral(cdRemetente)).append("' ")
				.append("   and nrSerie = '").append(sqlLiteral(nrSerie)).append("' ")
				.append("   and nrNotaFiscal = ").append(Long.parseLong(nrNotaFiscal.trim())).toString();
			ResultSet rs = this.stConn.executaSqlDataBase(sql);
			
			if (rs.next()) {
				return new GtcNfEntModel(rs.getString("cdRemetente"), rs.getString("nrSerie"), rs.getInt("nrNotaFiscal"), rs.getInt("cdSequencia"), rs.getInt("cdEmpresa"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(!this.superConnection) {
				this.stConn.closeConnection();
			}
		}
		return new GtcNfEntModel() ;
	}
	
	/**
	 * Returns true only when the update reports exactly one row; any exception is printed and
	 * gives false. Without a shared connection, getProxCdSequencia opens and closes its own
	 * connection before this method opens a second one.
	 */
	public boolean insertGtcNfEnt(NotaFiscalModel NotaFiscal) {
		try {
			int cdSequencia = getProxCdSequencia(NotaFiscal);
			
			if(!this.superConnection) {
				this.stConn = new stConnection();
			}
			
			// The VALUES order must match the column list: DtMovimento and the three timestamps
			// come from separate new Date() calls, DsUsuario is fixed to 'WEB', DtAgendamento
			// takes the note's expected delivery date and cdAgencia repeats CdEmpresa.
			String sql = new StringBuilder(" INSERT INTO GTCNFENT")
				.append("\t(CdEmpresa,NrSeqControle,CdSequencia,DtMovimento,HrMovimento,CdHistorico,DtDigitacao,")
				.append("\t DsUsuario,DtCadastro, DtAgendamento, CdRemetente, NrSerie, NrNotaFiscal, cdAgencia ) ")
				.append(" VALUES ").append("\t( ").append(NotaFiscal.getCdEmpresa()).append(",")
				.append(" \t  ").append(NotaFiscal.getNrSeqControle()).append(",")
				.append(" \t  ").append(cdSequencia).append(",")
				.append(" \t  ").append(stDataBase.dataSql(new Date())).append(",")
				.append(" \t  ").append(stDataBase.dataHoraSql(new Date())).append(",")
				.append(" \t  ").append(new CCECfgControl(this.stConn).getCCECfgControl().getCdEntregaProgramada()).append(",")
				.append(" \t  ").append(stDataBase.dataHoraSql(new Date())).append(",")
				.append(" \t 'WEB',")
				.append(" \t  ").append(stDataBase.dataHoraSql(new Date())).append(",")
				.append(" \t  ").append(stDataBase.dataSql(NotaFiscal.getDtPrevisaoEntrega())).append(",")
				.append("\t  '").append(sqlLiteral(NotaFiscal.getCdRemetente())).append("',")
				.append("\t  '").append(sqlLiteral(NotaFiscal.getNrSerie())).append("',")
				.append("\t\t").append(NotaFiscal.getNrNotaFiscal()).append(",")
				.append("\t\t").append(NotaFiscal.getCdEmpresa()).append(")")
				.toString();
			
			if (this.stConn.updateSqlDataBase(sql) == 1) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(!this.superConnection) {
				this.stConn.closeConnection();
			}
		}
		return false;
	}
	
	/**
	 * Keeps notes whose DtEntregaProgramada lies between the two dates inclusive.
	 * entregueNaoEntregue 1 keeps delivered rows, 2 keeps undelivered ones, and any other value
	 * applies no delivery filter. An exception is printed and the rows read so far are returned.
	 */
	public ArrayList<GtcNfEntModel> getGtcNfEntList(Date dtEmissaoIni, Date dtEmissaoFim, int entregueNaoEntregue) { 
		ArrayList<GtcNfEntModel> NFEntList = new ArrayList<>();
		try {
			if(!this.superConnection) {
				this.stConn = new stConnection();
			}
			
			// The inner join on gtcconhe drops notes with no linked row or with a non-zero
			// InConhecimento; DISTINCT removes duplicates the other joins can produce.
			String sql = new StringBuilder(" SELECT DISTINCT C.dsentidade AS DsDestinatario, A.cddestinatario, A.CdRemetente, A.nrnotafiscal, ")
				.append("\t\t\t A.nrserienf, B.dsendereco, E.dtentrega, E.CdEmpresa, E.NrSeqControle, A.dtentregaprogramada, ")
				.append(stDataBase.substring()).append(" (A.DsObservacao,0,50) as DsObservacao, ") 
				.append(" C.DsNumero,C.DsComplemento,G.DsBairro,G.DsLocal,G.DsUF, C.NrTelefone,C.NrCEP ")
				.append("\tFROM   edinfsit A")
				.append(" LEFT JOIN gtcnf     B ON B.cdRemetente = A.cdRemetente ")
				.append("\t\t                 \t\t\t\t\t      AND B.nrserie = A.nrserienf ")
				.append("\t\t                 \t\t\t\t\t      AND B.nrnotafiscal = A.nrnotafiscal ")
				.append("\t\t               LEFT JOIN siscli    C ON C.cdinscricao = A.cddestinatario ")
				.append("\t\t        \t\t\tLEFT JOIN gtcnfcon  D ON D.cdInscricao = A.cdRemetente ")
				.append("\t\t                 \t\t\t\t\t\t   AND D.nrserie = A.nrserienf ")
				.append("\t\t                 \t\t\t\t\t\t   AND D.nrnotafiscal = A.nrnotafiscal ")
				.append("\t\t       \t\t\tINNER JOIN gtcconhe E ON E.nrseqcontrole = D.nrseqcontrole ")
				.append("\t\t                 AND E.cdempresa = D.cdempresa ")
				.append("\t\t\t\t\t\t\t  AND ").append(stDataBase.isNull()).append("(E.InConhecimento,0) = 0\t")
				.append("                     LEFT JOIN SISCEP  G ON   G.NrCep = C.NrCEP  ")
				.append("\tWHERE  ( A.dtentregaprogramada > 0 AND A.dtentregaprogramada IS NOT NULL ) ")
				.append("   AND A.DtEntregaProgramada >= ").append(stDataBase.dataSql(dtEmissaoIni))
				.append("   AND A.DtEntregaProgramada <= ").append(stDataBase.dataSql(dtEmissaoFim)).toString();
			
			//1 - Entregue
			//2 - Não Entregue
			if (entregueNaoEntregue == 1) {
				sql = sql + "       AND ( E.DtEntrega IS NOT NULL AND E.DtEntrega > 0 ) ";
			}
			if (entregueNaoEntregue == 2) {
				// A DtEntrega that is NULL or zero counts as not delivered.
				sql = sql + "       AND ( E.DtEntrega IS NULL OR E.DtEntrega <= 0 ) ";
			}
			
			// Keeps rows where the user's inscription matches A.CdConsignatario or A.CdRemetente,
			// or, when InConPrefixoCNPJ is 1, where the column starts with its first eight
			// characters (12345678000199 gives '12345678%'), plus the getSisUsuClSql fragments. An
			// inscription under eight characters makes substring throw, and the catch returns an
			// empty list.
			sql += " AND ( ";
			sql += " ( A.CdConsignatario = '" + new UsuarioControl().ReturnUser().getCdInscricao() + "')";
			if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1) {
				sql += " OR  ( A.CdConsignatario LIKE '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%')";
			}
			sql += new UsuarioControl().getSisUsuClSql("B.CdConsignatario", "OR");
			sql += " OR ";
			sql += "( A.CdRemetente = '" + new UsuarioControl().ReturnUser().getCdInscricao() + "')";
			if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1) {
				sql += " OR  ( A.CdRemetente LIKE '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%')";
			}
			sql += new UsuarioControl().getSisUsuClSql("A.CdRemetente", "OR");
			sql += " ) ";

			sql += " Order By A.NrNotaFiscal ";
			
			ResultSet rs = this.stConn.executaSqlDataBase(sql);
			
			while (rs.next()) {
				NFEntList.add(new GtcNfEntModel(rs.getString("DsDestinatario"), rs.getString("CdDestinatario"), rs.getInt("NrNotaFiscal"), rs.getString("NrSerieNF"), 
						rs.getString("DsEndereco"), rs.getDate("DtEntrega"), rs.getDate("DtEntregaProgramada"), rs.getInt("CdEmpresa"), 
																			rs.getInt("NrSeqControle"), rs.getString("DsNumero"),
																			rs.getString("DsComplemento"), rs.getString("DsBairro"),
																			rs.getString("DsLocal"), rs.getString("DsUF"), rs.getString("NrTelefone"), 
																			rs.getInt("NrCEP"), rs.getString("DsObservacao")));
			}
				
			return NFEntList;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro getGtcNfEntList: " + e.getMessage());
			return NFEntList;
		} finally{
			if(!this.superConnection) {
				this.stConn.closeConnection();
			}
		} 
	}
}
