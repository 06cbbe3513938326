/*
 * Reads and writes GTCNFEnt entries, which record a scheduled delivery date per invoice, and lists
 * invoices with a scheduled delivery for the current user. Each method either uses a connection
 * passed in the constructor or opens one and closes it in finally. insertGtcNfEnt builds
 * GtcNfEntControl and CCECfgControl around its own stConn. The next sequence number and the
 * configured history code are therefore read on the same connection, and those nested calls do not
 * close it. Text values are quoted through literalSql. Numeric values are concatenated directly.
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

	private stConnection stConn = null;
	private boolean superConnection = false;
	
	public GtcNfEntControl () {
	
	}
	
	public GtcNfEntControl(stConnection stConn){
		this.stConn = stConn;
		superConnection = true;
	}
	
	/**
	 * Doubles each single quote so the value stays inside a quoted SQL literal: O'Brien becomes
	 * O''Brien. A null value stays null and is concatenated as the text "null".
	 */
	private static String literalSql(String valor) {
		return valor == null ? null : valor.replace("'", "''");
	}
	
	/**
	 * MAX+1 over the rows with the same sender, series and number. For example, existing sequences
	 * 1 and 2 give 3. With no rows, the aggregate is NULL, and getInt returns 0 for SQL NULL, so
	 * the first entry gets 0. SQLException propagates after finally closes an owned connection.
	 */
	public int getProxCdSequencia(NotaFiscalModel NotaFiscal) throws SQLException{
		try
		{
			if (!superConnection)
				stConn = new stConnection();
			
			String sql = "Select (max(CdSequencia) + 1) as CdSequencia From GTCNFEnt  " +
					"Where CdRemetente = '"+ literalSql(NotaFiscal.getCdRemetente())+ "' " +
					"   and NrSerie = '" + literalSql(NotaFiscal.getNrSerie()) + "'" +
					"   and NrNotaFiscal = "+ NotaFiscal.getNrNotaFiscal();
			
			ResultSet rs = stConn.executaSqlDataBase(sql);
			
			if (rs.next())
				return rs.getInt("CdSequencia");  
			else
				return 0;
		}
		finally
		{
			if (!superConnection)
				stConn.closeConnection();
		}
	}
	
	public GtcNfEntModel getGtcNfEnt(String cdRemetente, String nrSerie, String nrNotaFiscal){
		try
		{
			if (!superConnection)
				stConn = new stConnection();
			
			// A null or non-numeric note number throws inside the try. The exception is caught and
			// printed, and an empty model is returned.
			String sql = "Select cdRemetente, nrSerie, nrNotaFiscal, cdSequencia, cdEmpresa From GTCNFEnt  " +
						"Where cdRemetente = '"+ literalSql(cdRemetente)+ "' " +
						"   and nrSerie = '" + literalSql(nrSerie) + "' " +
						"   and nrNotaFiscal = "+ Long.parseLong(nrNotaFiscal.trim());
			
			ResultSet rs = stConn.executaSqlDataBase(sql);
			
			if (rs.next())
				return new GtcNfEntModel(rs.getString("cdRemetente"), rs.getString("nrSerie"), rs.getInt("nrNotaFiscal"), rs.getInt("cdSequencia"), rs.getInt("cdEmpresa")); 
			
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally
		{
			if (!superConnection)
				stConn.closeConnection();
		}
		// Reached on error or when no row matches. Callers get an empty model, never null.
		return new GtcNfEntModel();
	}
	
	public boolean insertGtcNfEnt(NotaFiscalModel NotaFiscal){
		try
		{
			if (!superConnection)
				stConn = new stConnection();
			
			// cdAgencia receives CdEmpresa. DtAgendamento takes the invoice's expected delivery
			// date. CdHistorico comes from the CCE configuration.
			String sql = " INSERT INTO GTCNFENT" +
					"\t(CdEmpresa,NrSeqControle,CdSequencia,DtMovimento,HrMovimento,CdHistorico,DtDigitacao,\t " +
					 "DsUsuario,DtCadastro, DtAgendamento, CdRemetente, NrSerie, NrNotaFiscal, cdAgencia ) " +
					" VALUES " +
					"\t( "+ NotaFiscal.getCdEmpresa() + "," +
					" \t  "+ NotaFiscal.getNrSeqControle() + "," +
					" \t  "+ new GtcNfEntControl(stConn).getProxCdSequencia(NotaFiscal)+ "," +
					" \t  "+ stDataBase.dataSql(new Date()) + "," +
					" \t  "+ stDataBase.dataHoraSql(new Date()) + "," +
					" \t  "+ new CCECfgControl(stConn).getCCECfgControl().getCdEntregaProgramada() + "," +
					" \t  "+ stDataBase.dataHoraSql(new Date()) + "," +
					" \t 'WEB'," +
					" \t  "+ stDataBase.dataHoraSql(new Date()) + "," +
					" \t  "+ stDataBase.dataSql(NotaFiscal.getDtPrevisaoEntrega()) + "," +
					"\t  '"+literalSql(NotaFiscal.getCdRemetente())+"'," +
					"\t  '"+literalSql(NotaFiscal.getNrSerie())+"'," +
					"\t\t"+NotaFiscal.getNrNotaFiscal() + "," +
					"\t\t"+NotaFiscal.getCdEmpresa()+")";	
			
			// Success means exactly one row affected. Any other count falls through to false.
			if (stConn.updateSqlDataBase(sql) == 1)
				return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			if (!superConnection)
				stConn.closeConnection();
		}
		return false;
	}
	
	/**
	 * entregueNaoEntregue 1 keeps delivered notes (B.DtEntrega set and positive), 2 keeps
	 * undelivered ones, and any other value keeps both. Only entries whose DtEntregaProgramada
	 * falls within the inclusive date range are listed.
	 */
	public ArrayList<GtcNfEntModel> getGtcNfEntList (Date dtEmissaoIni, Date dtEmissaoFim, int entregueNaoEntregue) {
		
		ArrayList<GtcNfEntModel> NFEntList = new ArrayList<GtcNfEntModel>();
		 
		try {
			if (!superConnection)
				stConn = new stConnection();
			
			String sql = " SELECT DISTINCT C.dsentidade AS DsDestinatario, A.cddestinatario, A.CdRemetente, A.nrnotafiscal, " + 
						 "\t\t\t A.nrserienf, B.dsendereco, E.dtentrega, E.CdEmpresa, E.NrSeqControle, A.dtentregaprogramada, "+
						 stDataBase.substring()+" (A.DsObservacao,0,50) as DsObservacao, " +
						 " C.DsNumero,C.DsComplemento,G.DsBairro,G.DsLocal,G.DsUF, C.NrTelefone,C.NrCEP " +
						 "\tFROM   edinfsit A LEFT JOIN gtcnf     B ON B.cdRemetente = A.cdRemetente " +
						 "\t\t                 \t\t\t\t\t      AND B.nrserie = A.nrserienf " +
						 "\t\t                 \t\t\t\t\t      AND B.nrnotafiscal = A.nrnotafiscal " +
						 "\t\t               LEFT JOIN siscli    C ON C.cdinscricao = A.cddestinatario " +
						 "\t\t        \t\t\tLEFT JOIN gtcnfcon  D ON D.cdInscricao = A.cdRemetente " +
						 "\t\t                 \t\t\t\t\t\t   AND D.nrserie = A.nrserienf " +
						 "\t\t                 \t\t\t\t\t\t   AND D.nrnotafiscal = A.nrnotafiscal " +
						 "\t\t       \t\t\tINNER JOIN gtcconhe E ON E.nrseqcontrole = D.nrseqcontrole " +
						 "\t\t                 AND E.cdempresa = D.cdempresa " +
						 "\t\t\t\t\t\t\t  AND "+stDataBase.isNull()+"(E.InConhecimento,0) = 0\t"+
						 "                     LEFT JOIN SISCEP  G ON   G.NrCep = C.NrCEP  "+						 
						 "\tWHERE  ( A.dtentregaprogramada > 0 AND A.dtentregaprogramada IS NOT NULL ) " +
						 "   AND A.DtEntregaProgramada >= " + stDataBase.dataSql(dtEmissaoIni) + 
						 "   AND A.DtEntregaProgramada <= " + stDataBase.dataSql(dtEmissaoFim); 
			
			if (entregueNaoEntregue == 1)
				sql += "       AND ( B.DtEntrega IS NOT NULL AND B.DtEntrega > 0 ) ";
			
			if (entregueNaoEntregue == 2)
				sql += "       AND ( B.DtEntrega IS NULL OR B.DtEntrega <= 0 ) ";
			
			// filtro por cliente
			sql += " AND ( ";
			
			sql += " ( A.CdConsignatario = '"+ new UsuarioControl().ReturnUser().getCdInscricao() +"')";
			
			if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1)
				sql += " OR  ( A.CdConsignatario LIKE '"+ new UsuarioControl().ReturnUser().getCdInscricao().substring(0,8) +"%')";
			
			// This clause is built on B.CdConsignatario, which comes from the gtcnf join. The
			// other consignee tests use A.
			sql += new UsuarioControl().getSisUsuClSql("B.CdConsignatario", "OR");
			
			sql += " OR "; // remetente
			
			sql += "( A.CdRemetente = '"+ new UsuarioControl().ReturnUser().getCdInscricao() +"')";
			
			if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1)
				sql += " OR  ( A.CdRemetente LIKE '"+ new UsuarioControl().ReturnUser().getCdInscricao().substring(0,8) +"%')";
		
			sql += new UsuarioControl().getSisUsuClSql("A.CdRemetente", "OR");
			
			sql += " ) ";
			
			// ordenacao 
			sql += " Order By A.NrNotaFiscal "; 
			
			ResultSet rs = stConn.executaSqlDataBase(sql);
			
			while(rs.next())
				NFEntList.add(
							new GtcNfEntModel(
									rs.getString("DsDestinatario"),
									rs.getString("CdDestinatario"),
									rs.getInt("NrNotaFiscal"),
									rs.getString("NrSerieNF"),
									rs.getString("DsEndereco"),
									rs.getDate("DtEntrega"),
									rs.getDate("DtEntregaProgramada"),
									rs.getInt("CdEmpresa"),
									rs.getInt("NrSeqControle"),
									rs.getString("DsNumero"),
									rs.getString("DsComplemento"),
									rs.getString("DsBairro"),
									rs.getString("DsLocal"),
									rs.getString("DsUF"),
									rs.getString("NrTelefone"),
									rs.getInt("NrCEP"),
									rs.getString("DsObservacao")));
		}
		catch (Exception e) {
			// On failure the rows read so far are returned, and the error is only printed.
			e.printStackTrace();
			System.out.println("Erro getGtcNfEntList: " + e.getMessage());
		}
		finally
		{
			if (!superConnection)
				stConn.closeConnection();
		}
		
		return NFEntList;
	}
}
