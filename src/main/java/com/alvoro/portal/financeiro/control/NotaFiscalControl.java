/*
 * Builds SQL for tracking notas fiscais and their conhecimentos, runs it on an stConnection, and
 * maps the rows into NotaFiscalModel or ConhecimentoModel lists; some lists are then written to
 * .xls files under the server's temp folder. A query method reads display settings and the
 * logged-in user, adds optional filters and an OR-joined party restriction, runs the query, and
 * then does per-row lookups on the same connection. stConn is that connection: without a shared
 * one, a method replaces it with a new connection and closes it in finally, so nested controls are
 * handed stConn. Each export first calls its matching query method and returns a web-relative
 * path.
 */
package com.alvoro.portal.financeiro.control;

import org.jrimum.utilix.DateUtil;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.acesso.model.UsuarioModel;
import com.alvoro.portal.financeiro.model.ConhecimentoModel;
import com.alvoro.portal.financeiro.model.FaturaModel;
import com.alvoro.portal.financeiro.model.GtcSitCgModel;
import com.alvoro.portal.financeiro.model.NotaFiscalModel;
import com.alvoro.portal.financeiro.model.WebCfgModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;
import com.alvoro.portal.utils.stDateTime;
import com.alvoro.portal.utils.stString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Queries, exports and updates notas fiscais and their conhecimentos. Each public method either
 * uses a connection shared by the caller or opens its own.
 */
public class NotaFiscalControl {
	/**
	 * True when the connection was supplied by a caller. Methods then neither open nor close it;
	 * otherwise each call opens its own connection and, where a finally block exists, closes it.
	 */
	public boolean superConnection = false;
	/**
	 * The connection every query here runs on. With superConnection false, an owning call assigns
	 * a new stConnection to it at the start and closes it at the end. Between calls the field
	 * still points at the last, now closed, connection, or is null before the first call.
	 */
	public stConnection stConn = null;
	/**
	 * Without a shared connection, each method call opens its own.
	 */
	public NotaFiscalControl() {
	}
	/**
	 * Construtor com o objeto de conexão compartilhado
	 * 
	 * @param stConn
	 */
	public NotaFiscalControl(stConnection stConn){
		// Queries then run on the caller's connection object, and nothing in this class closes it.
		this.stConn = stConn;
		// The query methods test this flag before they open or close stConn, so setting it here
		// hands ownership of the connection to the caller.
		this.superConnection = true;
	}
	/**
	 * Updates the delivery CEP and address of each nota, then records a GTCNfEnt entry. It stops
	 * at the first nota whose update matches no row or whose insert fails, and returns false;
	 * notas earlier in the list have already been sent. Any exception also yields false, and an
	 * empty list yields true.
	 */
	public boolean atualizaLocalEntrega(ArrayList<NotaFiscalModel> Notas){
		try{
			// One connection serves the whole loop, so the update and the insert for every nota go
			// through the same stConn.
			if(!this.superConnection) this.stConn = new stConnection();
			for (NotaFiscalModel Nota : Notas){
				// Numbers go through numero and texts through texto. If the CEP text is not a
				// plain number, for example because it contains a dash, numero makes it NULL, so
				// the column is set to null and the statement does not fail.
				String sql = "UPDATE GTCNF SET " +
							" NrCepEntrega = "+numero(String.valueOf(Nota.getNrCepEntrega()))+ ", DsEndereco = "+"'"+ texto(Nota.getDsLocalEntrega())+"' "+
							" Where CdRemetente  = '"+texto(Nota.getCdRemetente())+"' "+
							"   and NrSerie      = '"+texto(Nota.getNrSerie())+"' "+
							"	  and NrNotaFiscal =  "+numero(String.valueOf(Nota.getNrNotaFiscal())); 
				// If numero rejects the nota number, the WHERE becomes NrNotaFiscal = NULL. That
				// matches no row, so this check returns false at that nota.
				if (stConn.updateSqlDataBase(sql) == 0)
					return false; 
				// Shares this control's connection, so the insert runs on the same connection as
				// the update.
				GtcNfEntControl gtcNfEntCtrl = new GtcNfEntControl(stConn);
				// insertGtcNfEnt gets the same model, so the entry describes the nota just
				// updated. A false result ends the loop, and later notas in the list are left
				// untouched.
				if (!gtcNfEntCtrl.insertGtcNfEnt(Nota)) 
					return false;  
			}
			// Reached only after every nota has passed both the update and the insert.
			return true;
		}
		catch(Exception ex){
			// The exception is dropped without logging, so callers see only false and cannot tell
			// a matched-nothing update from a thrown error.
			return false;
		} finally {
			// Runs on every exit, including the early return false inside the loop, so an owned
			// connection is closed whatever the outcome.
			if(!this.superConnection) this.stConn.closeConnection();
		}
	}
	/**
	 * nrNotaFiscal must be numeric. Integer.valueOf throws NumberFormatException otherwise, and
	 * nothing here catches it.
	 */
	public String getScriptImpEtiqueta(String cdInscricao,String nrNotaFiscal,String nrSerie){
		// Only writes a trace line to standard output. No database work happens in this method.
		System.out.println("Entrou no método para retornar o script de impressão pronto");
		// Integer.valueOf does not trim, so " 12" throws just as "12a" does. The inscription and
		// series go to EtiquetaControl unchanged, together with the parsed int.
		EtiquetaControl etiqueta = new EtiquetaControl(cdInscricao, nrSerie, Integer.valueOf(nrNotaFiscal));
		// Returns whatever imprimirEtiqueta builds. This control's connection is neither passed on
		// nor used.
		return etiqueta.imprimirEtiqueta(); 
	}
	/**
	 * Lists the notas of one remetente within a number range for label printing. It combines GTCNF
	 * rows with EDINFSIT rows matched either by nota number or by load identification. Only
	 * remetente code and name, series, number and volumes are filled; the other model fields keep
	 * their defaults. On any error the exception is printed and the rows read so far are returned.
	 */
	public ArrayList<NotaFiscalModel> getNotaFiscalListEtiqueta(String cdRemetente,String nrNotaFiscalIni,String nrNotaFiscalFim){
		// Created before the try so the catch can return it, possibly partly filled.
		ArrayList<NotaFiscalModel> notaFiscalList = new ArrayList<NotaFiscalModel>();
		try{	
			// A null or empty end number searches a single nota: the range start equals the end.
			if(nrNotaFiscalFim ==null || nrNotaFiscalFim.equals("")) nrNotaFiscalFim =nrNotaFiscalIni;
			// Opened after the range defaulting. A shared connection is used as it is.
			if(!this.superConnection) this.stConn = new stConnection();
			String remetente = texto(cdRemetente);
			// numero turns each bound into a bare number or NULL. With a non-numeric start such as
			// "A1", every branch compares against >= NULL, matches nothing, and an empty list
			// comes back.
			String notaIni = numero(nrNotaFiscalIni);
			// With start "10" and an empty end, both bounds become 10, so only nota 10, or load
			// identification 10, is searched.
			String notaFim = numero(nrNotaFiscalFim);
			// The third UNION branch compares the same range against NrIdentificacaoCarga, so the
			// input also finds EDINFSIT rows by load identification. UNION drops identical rows
			// returned by more than one branch.
			String sql = " SELECT A.CdRemetente,B.DsEntidade as DsRemetente, A.NrSerie, A.NrNotaFiscal, A.QtVolume FROM GTCNF A "+
				 " LEFT JOIN SISCLI B on B.CdInscricao = A.CdRemetente "+			
				 " WHERE A.CdRemetente = '"+remetente+"' AND A.NrNotaFiscal >= "+notaIni+" AND A.NrNotaFiscal <= "+notaFim+" UNION "+
				 " SELECT A.CdRemetente,B.DsEntidade as DsRemetente,A.NrSerieNF as NrSerie, A.NrNotaFiscal, A.QtVolumes AS QtVolume FROM EDINFSIT A "+ 
				 " LEFT JOIN SISCLI B on B.CdInscricao = A.CdRemetente "+
				 " WHERE A.CdRemetente = '"+remetente+"' AND A.NrNotaFiscal >= "+notaIni+" AND A.NrNotaFiscal <= "+notaFim+" UNION "+
				 " SELECT A.CdRemetente,B.DsEntidade as DsRemetente,A.NrSerieNF as NrSerie, A.NrNotaFiscal, A.QtVolumes AS QtVolume FROM EDINFSIT A "+ 
				 " LEFT JOIN SISCLI B on B.CdInscricao = A.CdRemetente "+
				 " WHERE A.CdRemetente = '"+remetente+"' AND A.NrIdentificacaoCarga >= "+notaIni+" AND A.NrIdentificacaoCarga <= "+notaFim;			
				// The query text is fixed at this point; only the remetente and the two bounds
				// vary from call to call.
				ResultSet rs = this.stConn.executaSqlDataBase(sql);
				NotaFiscalModel model = null;
				// One model per result row. A nota found in both GTCNF and EDINFSIT with a
				// different series or volume count gives two models.
				while (rs.next()){
					model = new NotaFiscalModel(); 
					model.setCdRemetente(rs.getString("CdRemetente"));
					model.setDsRemetente(rs.getString("DsRemetente"));
					model.setNrNotaFiscal(rs.getString("NrNotaFiscal"));
					model.setNrSerie(rs.getString("NrSerie"));
					// getInt returns 0 when QtVolume is SQL NULL, so a missing volume count reads
					// as zero.
					model.setQtVolumes(rs.getInt("QtVolume"));
					notaFiscalList.add(model);
				}
				// Returned from inside the try. The finally still runs first and closes an owned
				// connection.
				return notaFiscalList;
		}
		catch(Exception ex){
			System.out.println(
					"Erro em NotaFiscalControl.getNotaFiscalListEtiqueta: "+ ex.getMessage());
			ex.printStackTrace();	
			// The same list object as on the normal path, holding the rows added before the
			// failure.
			return notaFiscalList;
		} finally {
			if(!this.superConnection)  this.stConn.closeConnection();
		}
	}
	/**
	 * Tracking query keyed on the nota, joined to its conhecimento, fatura item and fatura. It
	 * filters by dates, numbers, parties, delivery state and fatura number. Only rows whose fatura
	 * is absent or has InSituacao 0 survive, because that test is in the WHERE. A conhecimento
	 * listed in several GTCFATIT rows gives one row per item. Errors are printed and the rows read
	 * so far are returned.
	 */
	public ArrayList<NotaFiscalModel> getNotaFiscalList(Date dtEmissaoIni,
			Date dtEmissaoFim, String nrNotaFiscal, boolean emitidas,
			boolean recebidas, boolean pagos, String cdRemetente,
			String cdDestinatario, boolean entregue, boolean naoEntregue, String nrDoctoFiscal, String nrFatura) {
		ArrayList<NotaFiscalModel> notaFiscalList = new ArrayList<NotaFiscalModel>();
		String TpDsCliente;
		// The configuration is read through a WebCfgControl built without this control's
		// connection, so stConn is not involved yet.
		WebCfgControl webCtrl = new WebCfgControl();
		WebCfgModel webConfig = webCtrl.getWebCfg();
		// Setting 1 shows clients by nickname; any other value uses the entity name. This applies
		// to both remetente and destinatário.
		if (webConfig.getInTpDsCliente() == 1) 
			TpDsCliente = "DsApelido"; else TpDsCliente = "DsEntidade"; 

		UsuarioControl stUserCtrl = new UsuarioControl();
		// ReturnUser provides the inscription and the permission flags used by the party
		// restriction below.
		UsuarioModel stUser = stUserCtrl.ReturnUser();
		// Collects the OR terms from the emitidas, recebidas and pagos blocks. It stays empty when
		// none of them applies.
		String whereax = "";
		// DsTipoEmissao maps InTipoEmissao 0 to 13 to labels. Any other code gives SQL NULL
		// because the CASE has no ELSE. NrConhec joins the company and the document number with
		// '/': company 3 and document 4567 give '3/4567'. NrPedido is the highest GTCNFPED pedido
		// for the nota, or null when there is none.
		String sql = " SELECT  "+			   
			"	  	A.CdRemetente, 		A.NrIdentificacaoCargaBeta, B."+TpDsCliente+" as DsRemetente, "+
			"		A.NrSerie, "+ 
			"		A.NrNotaFiscal,"+ 
			"     A.CdDestinatario, "+
			"		A.NrTransporte,"+
			"		A.DtEmissao as DtEmissaoNF,"+
			"C."+TpDsCliente+" as DsDestinatario ,"+
			"     K.DsLocal as DsCidadeDestinatario, "+
			"     K.DsUf as DsUFDestinatario, "+ 
			"     E.DtEmissao, "+			
			"		A.VlNotaFiscal, "+
			"		A.QtPeso, "+
			"		A.CdNatureza,"+
			"		G.DsNatureza, "+
			"		A.CdEspecie, "+
			"		H.DsEspecie,"+
			"		E.CdEmpresa, "+
			"		E.NrSeqControle, "+
			"		E.NrDoctoFiscal, "+
			"		E.CdTpDoctoFiscal, "+
			// última localização registrada para a placa do veículo
			"		(SELECT dslocalizacao  FROM   sislocve F  WHERE  f.nrplaca = e.dsplacaveiculo  AND    cdsequencia =   (SELECT Max(cdsequencia)  FROM   sislocve FF WHERE ff.nrplaca=f.nrplaca)) " +
			"AS dslocalizacao, "+							
			"		E.DtEntrega, "+
			"		I.CdSituacaoCarga,"+
			"		I.DsSituacaoCarga,"+
			"		I.DsApelido, "+
			"		A.DsMarca, "+
			"     J.DsLocal As DsCidadeRemetente,"+
			"     E.vlFreteValor,"+
			"     E.VlLiquido,"+
			"     E.VlICMS,"+
			"		A.QtVolume as QtVolumes,	"+
			"		L.CdFatura,	"+
			"     case when E.InTipoEmissao is null or E.InTipoEmissao = 0    then 'Normal' "+
			"     when E.InTipoEmissao = 1                          then 'Dev. Total' "+
			"     when E.InTipoEmissao = 2                          then 'Reentrega' "+
			"     when E.InTipoEmissao = 3                          then 'Dev. Parcial' "+
			"     when E.InTipoEmissao = 4                          then 'Complementar' "+
			"     when E.InTipoEmissao = 5                          then 'Cotação de Frete' "+
			"     when E.InTipoEmissao = 6                          then 'Armazenagem' "+
			"     when E.InTipoEmissao = 7                          then 'Complementar - Paletização' "+
			"     when E.InTipoEmissao = 8                          then 'Diária' "+
			"     when E.InTipoEmissao = 9                          then 'Redespacho Próprio' "+
			"     when E.InTipoEmissao = 10                         then 'Agendamento' "+
			"     when E.InTipoEmissao = 11                         then 'Redespacho' "+
			"     when E.InTipoEmissao = 12                         then 'Sub-Contrato' "+
			"     when E.InTipoEmissao = 13                         then 'Refaturamento'  end as DsTipoEmissao,"+
			"	   (select max(NrPedido) from GTCNFPED X where X.CdRemetente = A.CdRemetente and X.NrSerie = A.NrSerie and X.NrNotaFiscal = A.NrNotaFiscal) as NrPedido,"+
			"	   (cast(E.CdEmpresa as Varchar(4)) "+ stDataBase.concatenar() +" '/' "+ stDataBase.concatenar() +" Cast(E.NrDoctoFiscal as VarChar(10))) as NrConhec,";
		
		// cálculo da previsão de entrega conforme o banco de dados
		if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")){
			// Firebird reads the date from a selectable procedure called with six arguments. The
			// two other branches call a function with eight arguments, adding CdEmpresa and
			// NrSeqControle.
			sql += "(select DtPrevisao from SP_CALCDTPREVENTPERC(E.DtEmissao,E.CdEmpresaDestino,E.CdPercurso,E.CdTransporte,E.CdRemetente,E.CdDestinatario) )as DtPrevisaoEntrega";
		} 
		else if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")){
			// ORACLE is matched case-insensitively. prefixoDb supplies the text placed in front of
			// the function name.
			sql += " "+stDataBase.prefixoDb()+"SP_CALCDTPREVENTPERCREG" +
				"(E.DtEmissao,E.CdEmpresaDestino,E.CdPercurso,E.CdTransporte,E.CdRemetente,E.CdDestinatario,E.CdEmpresa,E.NrSeqControle) as DtPrevisaoEntrega ";
		}
		else {
			// Any database type other than Firebird or Oracle ends up in this branch.
			sql += " "+stDataBase.prefixoDb()+"SP_CalculaDtPrevisaoEntregaPercReg" +
				"(E.DtEmissao,E.CdEmpresaDestino,E.CdPercurso,E.CdTransporte,E.CdRemetente,E.CdDestinatario,E.CdEmpresa,E.NrSeqControle) as DtPrevisaoEntrega ";
		}
		
		// The inner join to GTCConhe drops notas that are not yet on a conhecimento. A nota on two
		// conhecimentos appears once for each.
		sql +=" FROM GTCNF A "+ stDataBase.sqlWithNoLock()  +
		" LEFT JOIN SISCli B "+ stDataBase.sqlWithNoLock() +
		" ON A.CdRemetente    = B.CdInscricao" +
		" LEFT JOIN SISCli C "+ stDataBase.sqlWithNoLock() +
		" ON A.CdDestinatario = C.CdInscricao" +
		" LEFT JOIN GTCNfCon D "+ stDataBase.sqlWithNoLock() +
		" ON A.CdRemetente = D.CdInscricao" +
		" 					and A.NrNotaFiscal = D.NrNotaFiscal" +
		" 					and A.NrSerie = D.NrSerie " +
		" INNER JOIN GTCConhe E "+ stDataBase.sqlWithNoLock() +
		" ON D.CdEmpresa = E.CdEmpresa"+
		" 				 and D.NrSeqControle = E.NrSeqControle " +   
		" 	LEFT JOIN GTCNatur G "+ stDataBase.sqlWithNoLock() +
		" ON A.CdNatureza = G.CdNatureza"+
		"	LEFT JOIN GTCTPCAR H "+ stDataBase.sqlWithNoLock() +
		" ON A.CdEspecie = H.CdEspecie"+
		" LEFT JOIN GtcSitCg I "+ stDataBase.sqlWithNoLock() +
		" ON I.CdSituacaoCarga = E.CdSituacaoCarga"+
		" LEFT JOIN SISCEP J "+ stDataBase.sqlWithNoLock() +
		" ON B.NrCep    = J.NrCep"+		
		" LEFT JOIN SISCEP K "+ stDataBase.sqlWithNoLock() +
		" ON C.NrCep    = K.NrCep" +
		" LEFT JOIN GTCFATIT L "+
		" ON (L.CdEmpresaConhec = E.CdEmpresa) AND (L.NrSeqControle = E.NrSeqControle) "+
		" LEFT JOIN gtcfat U "+
		" ON ( U.CdEmpresa = L.CdEmpresa ) AND ( U.CdFatura = L.CdFatura)"+
		" WHERE (E.InConhecimento is null or E.InConhecimento = 0)"+
		" AND " + stDataBase.isNull() + "(U.InSituacao,0) = 0 ";
		
		// dataSql renders the bound for the current database. A null date adds no bound.
		if(dtEmissaoIni != null)
			sql += " AND E.DtEmissao >= "+ stDataBase.dataSql(dtEmissaoIni);
		if(dtEmissaoFim != null)
			sql += " AND E.DtEmissao <= "+ stDataBase.dataSql(dtEmissaoFim);
		// Blank or whitespace-only text means no filter. Text that numero cannot parse, such as
		// "12-A", becomes = NULL and the query returns no rows.
		if(nrNotaFiscal != null && !nrNotaFiscal.trim().equals(""))
			sql += " AND A.NrNotaFiscal = " + numero(nrNotaFiscal);
		// Same rule for the conhecimento document number.
		if(nrDoctoFiscal != null && !nrDoctoFiscal.trim().equals(""))
			sql += " AND E.NrDoctoFiscal = " + numero(nrDoctoFiscal);
		
		// The same OR-combined role restriction as montaSqlRestricaoCnpjUsuario, built inline for
		// the E alias. The prefix branch needs an inscription of at least 8 characters.
		if (emitidas && stUser.getInPermTodosCNPJ()!= 1) {
			// Users with InPermTodosCNPJ = 1 skip all three blocks. whereax then stays empty and
			// no party restriction is added for them.
			if (!whereax.equals("")) whereax += " or ";
			// Emitidas compares the conhecimento's remetente with the user's own inscription.
			whereax += "( E.CdRemetente = '"+stUser.getCdInscricao()+"')";
			if (stUser.getInConPrefixoCNPJ() == 1)
				whereax += " or " +" ( E.CdRemetente like '"+
						stUser.getCdInscricao().substring(0,8)+"%')";
			// getSisUsuClSql appends further terms for the same column, built by UsuarioControl
			// and joined with or.
			whereax += stUserCtrl.getSisUsuClSql("E.CdRemetente", "or");
		}
		if (recebidas && stUser.getInPermTodosCNPJ()!= 1) {
			// The " or " separator is added only if an earlier block already wrote terms, so
			// recebidas alone starts whereax without a leading or.
			if (!whereax.equals("")) whereax += " or ";
			whereax += "( E.CdDestinatario = '"+stUser.getCdInscricao()+"')";
			if (stUser.getInConPrefixoCNPJ() == 1)
				whereax += " or " +" ( E.CdDestinatario like '"+
						stUser.getCdInscricao().substring(0,8)+"%')";
			whereax += stUserCtrl.getSisUsuClSql("E.CdDestinatario", "or");	
		}
		if (pagos && stUser.getInPermTodosCNPJ()!= 1) {
			if (!whereax.equals("")) whereax += " or ";
			// Pagos restricts by E.CdConsignatario, the conhecimento's consignatário.
			whereax += "( E.CdConsignatario = '"+stUser.getCdInscricao()+"')";
			if (stUser.getInConPrefixoCNPJ() == 1)
				whereax += " or " +" ( E.CdConsignatario like '"+
						stUser.getCdInscricao().substring(0,8)+"%')";
			whereax += stUserCtrl.getSisUsuClSql("E.CdConsignatario", "or");
		}
		
		// Wrapped in parentheses so the OR terms do not break the surrounding AND conditions.
		if(!whereax.equals("")) sql += " AND  ("+ whereax + ")" ; 
		
		// cdRemetente and cdDestinatario must not be null here, unlike the other filters; null
		// throws NullPointerException before the query runs. An empty string means no filter.
		if(!cdRemetente.equals(""))
			sql += " AND E.CdRemetente = '"+texto(cdRemetente)+"'";
		if(!cdDestinatario.equals(""))
			sql += " AND E.CdDestinatario = '"+texto(cdDestinatario)+"'";
		// Both flags true adds no delivery filter. Only entregue adds "delivered". Any other
		// combination, including both false, keeps only undelivered rows.
		if(!(entregue && naoEntregue)){
			if(entregue)
				sql += " AND E.DtEntrega is not null ";
			else
				sql += " AND E.DtEntrega is null ";
		}
		
		// The test is on L, the left-joined fatura item, so setting a fatura number also drops
		// every row that has no fatura. numero applies as in the filters above.
		if(nrFatura != null && !nrFatura.trim().equals(""))
			sql += " AND L.CdFatura = " + numero(nrFatura);

		// Orders by position, not by name. Column 7 is A.NrTransporte (descending), then column 4,
		// A.NrSerie. Adding or removing a select column before position 7 silently changes the
		// order.
		sql += "  Order by 7 desc, 4";
		try {
			// The query text is finished before the connection opens.
			if(!this.superConnection) this.stConn = new stConnection();
			// The result set stays open while the loop runs its nested lookups on this same
			// connection.
			ResultSet rs = this.stConn.executaSqlDataBase(sql);
			while(rs.next()){
				// Each row runs two more lookups on the same connection, movements and days of
				// delay. Cost grows with the number of rows.
				NotaFiscalModel NF = new NotaFiscalModel(
						rs.getString("CdRemetente"),rs.getString("DsRemetente"),
						rs.getString("NrSerie"), rs.getString("NrNotaFiscal"),
						rs.getString("CdDestinatario"),
						rs.getString("DsDestinatario"),
						rs.getDate("DtEmissao"),
						stString.Arredonda(rs.getFloat("VlNotaFiscal"),2),
						rs.getFloat("QtPeso"),
						rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle"),
						rs.getInt("NrDoctoFiscal"), rs.getInt("CdTpDoctoFiscal"),
						rs.getString("DsLocalizacao"), rs.getString("DsTipoEmissao"),
						rs.getString("NrPedido"), rs.getString("NrConhec"),
						rs.getString("NrTransporte"), rs.getInt("QtVolumes"),
						rs.getInt("CdNatureza"), rs.getString("DsNatureza"),
						rs.getInt("CdEspecie"), rs.getString("DsEspecie"),
						rs.getDate("DtEntrega"), rs.getDate("DtPrevisaoEntrega"),
						rs.getFloat("vlFreteValor"),
						new GtcMovEnControl(stConn).getGtcMovEnList(
									rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle")),
						null, 
						new GtcSitCgModel(rs.getInt("CdSituacaoCarga"),
										  rs.getString("DsSituacaoCarga"),rs.getString("DsApelido")),
						rs.getString("DsCidadeRemetente"),
						rs.getString("dsMarca"),
						stString.Arredonda(rs.getFloat("VlLiquido"),2));
				// The delay count is stored after construction. It comes from a
				// ConhecimentoControl built on stConn and keyed by CdEmpresa and NrSeqControle.
				NF.setQtDiasAtraso(new ConhecimentoControl(stConn).getDiasAtraso(
						rs.getInt("CdEmpresa"), 
						rs.getInt("NrSeqControle")));
				// JDBC matches column labels regardless of case, so nrIdentificacaoCargaBeta finds
				// NrIdentificacaoCargaBeta.
				NF.setNrIdentificacaoCargaBeta(rs.getString("nrIdentificacaoCargaBeta"));
				NF.setDsCidadeDestinatario(rs.getString("DsCidadeDestinatario"));
				NF.setDsUFDestinatario(rs.getString("DsUFDestinatario"));
				// A new FaturaModel per row holds only CdFatura from L; its other fields keep the
				// model's defaults.
				NF.setFatura(new FaturaModel());
				NF.getFatura().setCdFatura(rs.getInt("CdFatura"));
				// DtEmissaoNF is the nota's own date. The DtEmissao passed to the constructor is
				// the conhecimento's date from E.
				NF.setDtEmissaoNF(rs.getDate("DtEmissaoNF"));
				// VlICMS comes from the conhecimento row E, not from the nota.
				NF.setVlICMS(rs.getFloat("VlICMS"));
				notaFiscalList.add(NF);
			}
			// Closing the statement releases the cursor. The connection itself is handled by the
			// finally block.
			rs.getStatement().close();
		} catch (Exception e) {
			e.printStackTrace();
			// Errors are printed and not rethrown. The list returned below holds the rows added
			// before the failure.
			System.out.println("Errro getNotaFiscalList: "+ e.getMessage());
		} finally {
			if(!this.superConnection)  this.stConn.closeConnection();
		}
		return notaFiscalList;
	}
	/**
	 * Conhecimento-centred version of the same search. It returns one ConhecimentoModel per
	 * GTCConhe row with its fees, and loads each one's faturas and linked notas through nested
	 * controls on this connection. With nrNotaFiscal set, conhecimentos are found through that
	 * nota; otherwise a conhecimento needs at least one linked nota. Rows are ordered by emission
	 * date. Errors are printed and the rows read so far are returned.
	 */
	public ArrayList<ConhecimentoModel> buscaConhecimentosNotasFiscais(Date dtEmissaoIni,
			Date dtEmissaoFim, String nrNotaFiscal, boolean emitidas,
			boolean recebidas, boolean pagos, String cdRemetente,
			String cdDestinatario, boolean entregue, boolean naoEntregue,
			String nrDoctoFiscal, String nrFatura) {
		ArrayList<ConhecimentoModel> conhecimentos = new ArrayList<ConhecimentoModel>();
		// Opened before the configuration read so WebCfgControl shares it. It is closed only in
		// the finally block below, and only when this control owns the connection.
		if(!this.superConnection) this.stConn = new stConnection();
		// WebCfgControl shares stConn here, unlike in the 12-argument getNotaFiscalList, which
		// lets it build its own.
		WebCfgControl webCtrl = new WebCfgControl(this.stConn);
		WebCfgModel webConfig = webCtrl.getWebCfg();
		// Setting 1 picks DsApelido for both party names; any other value picks DsEntidade.
		String tpDsCliente = (webConfig.getInTpDsCliente() == 1)?"DsApelido":"DsEntidade"; 
		UsuarioControl stUserCtrl = new UsuarioControl();
		// The user and its controller are used by montaSqlRestricaoCnpjUsuario further down.
		UsuarioModel stUser = stUserCtrl.ReturnUser();
		//CALCULO PREV ENTREGA
		String sqlCalcPerc = "";
		// Same database-specific expected-delivery expression as in getNotaFiscalList, without the
		// alias, which is added in the select list.
		if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")){
			// Firebird uses the six-argument selectable procedure wrapped in a subquery. Oracle
			// and the default branch call eight-argument functions.
			sqlCalcPerc += "(select DtPrevisao from SP_CALCDTPREVENTPERC(E.DtEmissao,E.CdEmpresaDestino,E.CdPercurso,E.CdTransporte,E.CdRemetente,E.CdDestinatario)) ";
		} 
		else if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")){
			sqlCalcPerc += " "+stDataBase.prefixoDb()+"SP_CALCDTPREVENTPERCREG" +
				"(E.DtEmissao,E.CdEmpresaDestino,E.CdPercurso,E.CdTransporte,E.CdRemetente,E.CdDestinatario,E.CdEmpresa,E.NrSeqControle) ";
		}
		else {
			sqlCalcPerc += " "+stDataBase.prefixoDb()+"SP_CalculaDtPrevisaoEntregaPercReg" +
				"(E.DtEmissao,E.CdEmpresaDestino,E.CdPercurso,E.CdTransporte,E.CdRemetente,E.CdDestinatario,E.CdEmpresa,E.NrSeqControle) ";
		}
		
		// Blank or whitespace-only input counts as no nota filter.
		boolean consultaNotaFiscal = nrNotaFiscal != null && !nrNotaFiscal.trim().equals("");
		// Most fees come from E. VlTFB, VlTAS, VlTCE, VlTDC, VlTDA and vlTAG come from GTCCONIA
		// (M); without an M row they are SQL NULL, and getFloat later reads them as 0. The party
		// codes are taken from the SISCli rows, so a party with no SISCli entry comes back with a
		// null code.
		String sql = "SELECT "
			+ "	   E.DtEmissao, "
			+ "	   E.CdEmpresa,"
			+ "    E.NrSeqControle,"
			+ "    E.NrDoctoFiscal,"
			+ "    E.CdTpDoctoFiscal,"
			+ "	   E.DtEntrega,"
			+ "	   E.vlFreteValor,"
			+ "    E.VlLiquido,"
			+ "    E.QtPeso,"
			+ "    E.QtVolume,"
			+ "	   CASE "
			+ "           WHEN E.InTipoEmissao IS NULL OR E.InTipoEmissao = 0 THEN 'Normal' "
			+ "           WHEN E.InTipoEmissao = 1 THEN 'Dev. Total' "
			+ "           WHEN E.InTipoEmissao = 2 THEN 'Reentrega' "
			+ "           WHEN E.InTipoEmissao = 3 THEN 'Dev. Parcial' "
			+ "           WHEN E.InTipoEmissao = 4 THEN 'Complementar' "
			+ "           WHEN E.InTipoEmissao = 5 THEN 'Cotação de Frete' "
			+ "           WHEN E.InTipoEmissao = 6 THEN 'Armazenagem' "
			+ "           WHEN E.InTipoEmissao = 7 THEN 'Complementar - Paletização' "
			+ "           WHEN E.InTipoEmissao = 8 THEN 'Diária' "
			+ "           WHEN E.InTipoEmissao = 9 THEN 'Redespacho Próprio' "
			+ "           WHEN E.InTipoEmissao = 10 THEN 'Agendamento' "
			+ "           WHEN E.InTipoEmissao = 11 THEN 'Redespacho' "
			+ "           WHEN E.InTipoEmissao = 12 THEN 'Sub-Contrato' "
			+ "           WHEN E.InTipoEmissao = 13 THEN 'Refaturamento' "
			+ "       END AS DsTipoEmissao, "
			+ "	   " +	sqlCalcPerc	+ " AS DtPrevisaoEntrega, "
			+ "	   (cast(E.CdEmpresa AS Varchar(4)) "+ stDataBase.concatenar() +" '/' "+ stDataBase.concatenar() +" Cast(E.NrDoctoFiscal AS VarChar(10))) AS NrConhec, "
			+ "	   I.CdSituacaoCarga, "
			+ "    I.DsSituacaoCarga, "
			+ "    I.DsApelido, "
			+ "	   G.DsNatureza, "
			+ "	   H.DsEspecie, "
			+ "	   B.CdInscricao AS CdRemetente, "
			+ "	   B." + tpDsCliente + " AS DsRemetente, "
			+ "    C.CdInscricao AS CdDestinatario, "
			+ "    C." + tpDsCliente + " AS DsDestinatario, "
			+ "	   J.DsLocal AS DsCidadeRemetente, "
			+ "	   K.DsLocal AS DsCidadeDestinatario, "
			+ "    K.DsUf AS DsUFDestinatario, "
			+ "    E.VlFretePeso, "
			+ "    E.VlFreteValor, "
			+ "    E.VlSECCAT, "
			+ "    E.VlDespacho, "
			+ "    E.VlPedagio, "
			+ "    E.VlADEME, "
			+ "    E.VlGRIS, "
			+ "    E.VlITR, "
			+ "    E.VlSUFRAMA, "
			+ "    E.VlBalsa, "
			+ "    E.VlSeguro, "
			+ "    E.VlCAP, "
			+ "    E.VlCAD, "
			+ "    E.VlTEP, "
			+ "    M.VlTFB, "
			+ "    M.VlTAS, "
			+ "    M.VlTCE, "
			+ "    M.VlTDC, "
			+ "    M.VlTDA, "
			+ "    E.VlTDE, "
			+ "    E.VlTRT, "
			+ "    M.vlTAG, "
			+ "    E.VlDesc, "
			+ "    E.VlOutros, "
			+ "    E.VlTotalPrestacao, "
			+ "    E.VlICMS, "
			+ "    E.VlISS, "
			+ "    E.VlLiquido "
			+ " FROM GTCConhe E " + stDataBase.sqlWithNoLock()
			+ " LEFT JOIN GTCCONIA M "+ stDataBase.sqlWithNoLock()
			+ " ON E.CdEmpresa = M.CdEmpresa AND E.NrSeqControle = M.NrSeqControle ";
			
		// With a nota filter, the nota tables are joined directly. A conhecimento linked to more
		// than one nota with that number comes back once per such nota.
		if(consultaNotaFiscal){
			sql += " INNER JOIN GTCNfCon D "+ stDataBase.sqlWithNoLock() 
				+ " ON D.CdEmpresa = E.CdEmpresa AND D.NrSeqControle = E.NrSeqControle "
				+ " INNER JOIN GTCNF A "+ stDataBase.sqlWithNoLock()
				+ " ON A.CdRemetente = D.CdInscricao AND A.NrNotaFiscal = D.NrNotaFiscal AND A.NrSerie = D.NrSerie ";
		}
		// All of these are left joins, so a missing situação, natureza, espécie, client or CEP
		// leaves its columns null and does not drop the conhecimento.
		sql += " LEFT JOIN GtcSitCg I "+ stDataBase.sqlWithNoLock()
			+ " ON E.CdSituacaoCarga = I.CdSituacaoCarga "
			+ " LEFT JOIN GTCNatur G "+ stDataBase.sqlWithNoLock() +
			" ON E.CdNatureza = G.CdNatureza "
			+ " LEFT JOIN GTCTPCAR H "+ stDataBase.sqlWithNoLock() +
			" ON E.CdEspecie = H.CdEspecie "
			+ " LEFT JOIN SISCli B "+ stDataBase.sqlWithNoLock() +
			" ON E.CdRemetente = B.CdInscricao "
			+ " LEFT JOIN SISCli C "+ stDataBase.sqlWithNoLock() +
			" ON E.CdDestinatario = C.CdInscricao "
			+ " LEFT JOIN SISCEP J "+ stDataBase.sqlWithNoLock() +
			" ON B.NrCep    = J.NrCep "		
			+ " LEFT JOIN SISCEP K "+ stDataBase.sqlWithNoLock() +
			" ON C.NrCep    = K.NrCep "
			+ " WHERE (E.InConhecimento IS NULL OR E.InConhecimento = 0) ";
		// Inclusive bounds on the conhecimento's emission date, rendered by dataSql.
		if(dtEmissaoIni != null)
			sql += " AND E.DtEmissao >= "+ stDataBase.dataSql(dtEmissaoIni) + " ";
		if(dtEmissaoFim != null)
			sql += " AND E.DtEmissao <= "+ stDataBase.dataSql(dtEmissaoFim) + " ";
		// Unlike the getNotaFiscalList overloads, every text filter here tolerates null and
		// ignores whitespace-only input.
		if(nrDoctoFiscal != null && !nrDoctoFiscal.trim().equals(""))
			sql += " AND E.NrDoctoFiscal = " +numero(nrDoctoFiscal) + " ";
		// texto doubles any quote in the remetente code before the code is placed between quotes.
		if(cdRemetente != null && !cdRemetente.trim().equals(""))
			sql += " AND E.CdRemetente = '"+texto(cdRemetente)+"' ";
		if(cdDestinatario != null && !cdDestinatario.trim().equals(""))
			sql += " AND E.CdDestinatario = '"+texto(cdDestinatario)+"' ";
		// Same delivery rule as getNotaFiscalList. Both false still restricts to undelivered rows.
		if(!(entregue && naoEntregue)){
			if(entregue)
				sql += " AND E.DtEntrega is not null ";
			else
				sql += " AND E.DtEntrega is null ";
		}
		if(consultaNotaFiscal){
			// A non-numeric nrNotaFiscal becomes = NULL through numero, so no conhecimento
			// matches.
			sql += " AND A.NrNotaFiscal = "+numero(nrNotaFiscal);
		}else {
			// Without a nota filter, a conhecimento is kept only if at least one nota is linked to
			// it through GTCNfCon. A conhecimento with no linked nota never appears in this
			// search.
			sql += " AND EXISTS(SELECT "+ stDataBase.numRowsInicio(1) +" DD.NrSeqControle FROM GTCNfCon DD "
			+ stDataBase.sqlWithNoLock() +
			"              INNER JOIN GTCNF AA "+ stDataBase.sqlWithNoLock() +
			" ON (AA.CdRemetente = DD.CdInscricao " +
			"  																AND AA.NrNotaFiscal = DD.NrNotaFiscal " +
			"  																AND AA.NrSerie = DD.NrSerie) "+
			" WHERE DD.CdEmpresa = E.CdEmpresa AND DD.NrSeqControle = E.NrSeqControle "+ stDataBase.numRowsFim(1) +") ";
		}
		// The restriction text comes from UsuarioControl and is appended as returned, for alias E.
		sql += montaSqlRestricaoCnpjUsuario("E", emitidas, recebidas, pagos, stUser, stUserCtrl);
		// Column 1 is E.DtEmissao, so conhecimentos come oldest first.
		sql += " Order by 1 ASC";
		try {
			// One FaturaControl on the shared connection serves every row of the loop.
			FaturaControl ctlFatura = new FaturaControl(this.stConn);
			// This instance is built on the same connection, so its superConnection is true and it
			// never closes the connection inside the loop. A default-constructed control here
			// would close the shared connection after the first nested lookup.
			NotaFiscalControl ctrlNota = new NotaFiscalControl(this.stConn);
			// Run after the nested controls exist. The open result set and their queries share one
			// connection.
			ResultSet rs = this.stConn.executaSqlDataBase(sql);
			while(rs.next()){
				// A new model for each row. Fields not set below keep the ConhecimentoModel
				// defaults.
				ConhecimentoModel conhe = new ConhecimentoModel();
				conhe.setCdEmpresa(rs.getInt("CdEmpresa"));
				conhe.setNrSeqControle(rs.getInt("NrSeqControle"));
				conhe.setCdRemetente(rs.getString("CdRemetente"));
				conhe.setDsRemetente(rs.getString("DsRemetente"));
				conhe.setCdDestinatario(rs.getString("CdDestinatario"));
				conhe.setDsDestinatario(rs.getString("DsDestinatario"));
				conhe.setDtEmissao(rs.getDate("DtEmissao"));
				conhe.setNrDoctoFiscal(rs.getInt("NrDoctoFiscal"));
				conhe.setCdTpDoctoFiscal(rs.getInt("CdTpDoctoFiscal"));
				conhe.setDtEntrega(rs.getDate("DtEntrega"));
				conhe.setDsInTipoEmissao( rs.getString("DsTipoEmissao"));
				conhe.setDtPrevisaoEntrega(rs.getDate("DtPrevisaoEntrega"));
				// A GtcSitCgModel is built even when the left join found no situação. In that case
				// its code is 0 and its texts are null.
				conhe.setGtcSitCg(new GtcSitCgModel(rs.getInt("CdSituacaoCarga"),
												  rs.getString("DsSituacaoCarga"),
												  rs.getString("DsApelido")));
				
				conhe.setVlFretePeso(rs.getFloat("VlFretePeso"));
				// E's freight value is selected twice, as vlFreteValor and VlFreteValor. Both come
				// from the same E column, so either lookup gives the same number.
				conhe.setVlFreteValor(rs.getFloat("vlFreteValor"));
				conhe.setVlSECCAT(rs.getFloat("VlSECCAT"));
				conhe.setVlDespacho(rs.getFloat("VlDespacho"));
				conhe.setVlPedagio(rs.getFloat("VlPedagio"));
				conhe.setVlADEME(rs.getFloat("VlADEME"));
				conhe.setVlGris(rs.getFloat("VlGRIS"));
				conhe.setVlITR(rs.getFloat("VlITR"));
				conhe.setVlSuframa(rs.getFloat("VlSUFRAMA"));
				conhe.setVlBalsa(rs.getFloat("VlBalsa"));
				conhe.setVlSeguro(rs.getFloat("VlSeguro"));
				conhe.setVlCap(rs.getFloat("VlCAP"));
				conhe.setVlCad(rs.getFloat("VlCAD"));
				conhe.setVlTep(rs.getFloat("VlTEP"));
				conhe.setVlTfb(rs.getFloat("VlTFB"));
				conhe.setVlTas(rs.getFloat("VlTAS"));
				conhe.setVlTce(rs.getFloat("VlTCE"));
				conhe.setVlTdc(rs.getFloat("VlTDC"));
				conhe.setVlTda(rs.getFloat("VlTDA"));
				conhe.setVlTde(rs.getFloat("VlTDE"));
				conhe.setVlTrt(rs.getFloat("VlTRT"));
				// vlTAG comes from M like the other M-sourced fees, so it reads 0 when there is no
				// GTCCONIA row.
				conhe.setVlTag(rs.getFloat("vlTAG"));
				conhe.setVlDesc(rs.getFloat("VlDesc"));
				conhe.setVlOutros(rs.getFloat("VlOutros"));
				conhe.setVlTotalPrestacao(rs.getFloat("VlTotalPrestacao"));
				conhe.setVlICMS(rs.getFloat("VlICMS"));
				conhe.setVlISS(rs.getFloat("VlISS"));
				// Only VlLiquido is rounded, to 2 decimals by stString.Arredonda. The other fees
				// are stored as read.
				conhe.setVlLiquido(stString.Arredonda(rs.getFloat("VlLiquido"),2));
				conhe.setDsCidadeRemetente(rs.getString("DsCidadeRemetente"));
				conhe.setDsCidadeDestinatario(rs.getString("DsCidadeDestinatario"));
				conhe.setDsUFDestinatario(rs.getString("DsUFDestinatario"));
				conhe.setQtPeso(rs.getFloat("QtPeso"));
				// QtVolume is read as a float here, while the nota models hold their volumes as
				// ints.
				conhe.setQtVolume(rs.getFloat("QtVolume"));
				// nrFatura is passed on, so the fatura list of each conhecimento follows the same
				// fatura filter.
				conhe.setFaturas(ctlFatura.getFaturasConhecimento(conhe.getCdEmpresa(), conhe.getNrSeqControle(), nrFatura));
				// Nested notas are filtered by the same nrNotaFiscal, so with that filter only the
				// matching nota is listed under each conhecimento.
				conhe.setGtcNf(ctrlNota.buscaNotasFiscaisConhecimento(conhe.getCdEmpresa(), conhe.getNrSeqControle(), nrNotaFiscal));
				// The model is added only after both nested lists have been filled.
				conhecimentos.add(conhe);
			}
			
			// Closing the statement releases the cursor. The connection is closed, if owned, by
			// the finally block.
			rs.getStatement().close();
		} catch (Exception e) {
			e.printStackTrace();
			// An error ends the loop. Conhecimentos added before the failure are still returned.
			System.out.println("Errro expotToExcelConhecimento: "+ e.getMessage());
		} finally {
			// Runs only after all nested lookups, so the connection stays open for the whole loop.
			if(!this.superConnection) this.stConn.closeConnection();
		}
		return conhecimentos;	
	}
	/**
	 * Lists the notas linked to one conhecimento through GTCNfCon, optionally narrowed to one nota
	 * number, with names, cities, pedido and volumes. It opens its own connection when none is
	 * shared. buscaConhecimentosNotasFiscais calls it once per conhecimento. Errors are printed
	 * and the rows read so far are returned.
	 */
	public ArrayList<NotaFiscalModel> buscaNotasFiscaisConhecimento(int cdEmpresa, int nrSeqControle, String nrNotaFiscal) {
		ArrayList<NotaFiscalModel> notas = new ArrayList<NotaFiscalModel>();
		// Opened outside the try, before the configuration read, so WebCfgControl can share it.
		if(!this.superConnection) this.stConn = new stConnection();
		WebCfgControl webCtrl = new WebCfgControl(this.stConn);
		WebCfgModel webConfig = webCtrl.getWebCfg();
		String tpDsCliente = (webConfig.getInTpDsCliente() == 1)?"DsApelido":"DsEntidade"; 
		// cdEmpresa and nrSeqControle are ints and are concatenated directly. NrPedido is the
		// highest GTCNFPED pedido for the nota, so a nota with several pedidos shows only the
		// largest one, and a nota with none shows null.
		String sql = " SELECT "+
			"	   G.DsNatureza, "+
			"	   H.DsEspecie, "+
			"	   B."+ tpDsCliente +" AS DsRemetente, "+
			"     C."+ tpDsCliente +" AS DsDestinatario, "+
			"	   J.DsLocal AS DsCidadeRemetente, "+
			"	   K.DsLocal AS DsCidadeDestinatario, "+
			"     K.DsUf AS DsUFDestinatario, "+ 
			"	   A.CdRemetente, "+
			"     A.NrIdentificacaoCargaBeta, "+
			"	   A.NrSerie, "+
			"     A.NrNotaFiscal, "+
			"     A.CdDestinatario, "+
			"     A.NrTransporte, "+
			"     A.DtEmissao AS DtEmissaoNF, "+			
			"	   A.VlNotaFiscal, "+
			"     A.QtPeso, "+
			"     A.CdNatureza, "+
			"	   A.CdEspecie, "+
			"	   A.DsMarca, "+
			"	   A.QtVolume AS QtVolumes, "+
			"	   (SELECT max(NrPedido) FROM GTCNFPED X WHERE X.CdRemetente = A.CdRemetente AND X.NrSerie = A.NrSerie AND X.NrNotaFiscal = A.NrNotaFiscal) AS NrPedido "+
			" FROM GTCNfCon D "+ stDataBase.sqlWithNoLock() +
			" INNER JOIN GTCNF A "+ stDataBase.sqlWithNoLock()+
			" ON A.CdRemetente = D.CdInscricao AND A.NrNotaFiscal = D.NrNotaFiscal AND A.NrSerie = D.NrSerie "+
			" 	LEFT JOIN GTCNatur G "+ stDataBase.sqlWithNoLock() +
			" ON A.CdNatureza = G.CdNatureza "+
			"	LEFT JOIN GTCTPCAR H "+ stDataBase.sqlWithNoLock() +
			" ON A.CdEspecie = H.CdEspecie "+
			" LEFT JOIN SISCli B "+ stDataBase.sqlWithNoLock() +
			" ON A.CdRemetente    = B.CdInscricao "+
			" LEFT JOIN SISCli C "+ stDataBase.sqlWithNoLock() +
			" ON A.CdDestinatario = C.CdInscricao "+
			" LEFT JOIN SISCEP J "+ stDataBase.sqlWithNoLock() +
			" ON B.NrCep = J.NrCep "+
			" LEFT JOIN SISCEP K "+ stDataBase.sqlWithNoLock() +
			" ON C.NrCep = K.NrCep " +
			" WHERE "+
			"   D.CdEmpresa = "+ cdEmpresa +
			"   AND D.NrSeqControle = "+ nrSeqControle;
		// Whitespace-only input adds no filter. Otherwise numero renders the number, and "abc"
		// gives = NULL and an empty list.
		if (nrNotaFiscal != null && !nrNotaFiscal.trim().equals("")) {
			sql += " AND A.NrNotaFiscal = "+ numero(nrNotaFiscal);
		}
		// Positional order. Column 13 is A.NrTransporte (descending), then column 10, A.NrSerie,
		// which gives the same order as getNotaFiscalList. Keep the positions in step with the
		// select list.
		sql += " Order by 13 desc, 10"; 
		try {
			// Uses the field, which holds either the shared connection or the one opened above.
			ResultSet rs = stConn.executaSqlDataBase(sql);
			while(rs.next()){
				// Fields not set below keep the NotaFiscalModel defaults. No conhecimento data is
				// filled in here.
				NotaFiscalModel nf = new NotaFiscalModel();
				nf.setDsNatureza(rs.getString("DsNatureza"));
				nf.setDsEspecie(rs.getString("DsEspecie"));
				nf.setDsRemetente(rs.getString("DsRemetente"));
				nf.setDsDestinatario(rs.getString("DsDestinatario"));
				nf.setDsCidadeRemetente(rs.getString("DsCidadeRemetente"));
				nf.setDsCidadeDestinatario(rs.getString("DsCidadeDestinatario"));
				nf.setDsUFDestinatario(rs.getString("DsUFDestinatario"));
				nf.setCdRemetente(rs.getString("CdRemetente"));
				nf.setNrIdentificacaoCargaBeta(rs.getString("NrIdentificacaoCargaBeta"));
				nf.setNrSerie(rs.getString("NrSerie"));
				nf.setNrNotaFiscal(rs.getString("NrNotaFiscal"));
				nf.setCdDestinatario(rs.getString("CdDestinatario"));
				nf.setNrTransporte(rs.getString("NrTransporte"));
				nf.setDtEmissaoNF(rs.getDate("DtEmissaoNF"));
				// The nota value is rounded to 2 decimals; the weight is stored as read.
				nf.setVlNotaFiscal(stString.Arredonda(rs.getFloat("VlNotaFiscal"),2));
				nf.setQtPeso(rs.getFloat("QtPeso"));
				nf.setCdNatureza(rs.getInt("CdNatureza"));
				nf.setCdEspecie(rs.getInt("CdEspecie"));
				nf.setDsMarca(rs.getString("DsMarca"));
				// QtVolumes here is the nota's own A.QtVolume and goes into the NF-specific volume
				// field.
				nf.setQtVolumesNF(rs.getInt("QtVolumes"));
				nf.setNrPedido(rs.getString("NrPedido"));
				notas.add(nf);
			}
			rs.getStatement().close();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Errro buscaNotasFiscaisConhecimento: "+ e.getMessage());
		} finally {
			// Closes the connection only when this call opened it. buscaConhecimentosNotasFiscais
			// passes a shared one, so its loop can go on using it.
			if(!this.superConnection) this.stConn.closeConnection();
		}
		return notas;
	}
	
	/**
	 * Runs buscaConhecimentosNotasFiscais with the same filters and writes one row per
	 * conhecimento to a 47-column sheet: nota data first, then conhecimento data, then charges.
	 * The notas and faturas of one conhecimento are packed into single cells, separated by ';'.
	 * Returns the web-relative path of the written file; an IOException while writing propagates.
	 */
	public String exportToExcelConhecimentosNota(Date dtEmissaoIni,
			Date dtEmissaoFim, String nrNotaFiscal, boolean emitidas,
			boolean recebidas, boolean pagos, String cdRemetente,
			String cdDestinatario, boolean entregue, boolean naoEntregue, 
			String nrDoctoFiscal, String nrFatura) throws IOException {
		// The search prints and swallows query errors, so the sheet may hold fewer rows than
		// expected, or only the header.
		ArrayList<ConhecimentoModel> conhecimentos = this.buscaConhecimentosNotasFiscais(dtEmissaoIni, dtEmissaoFim, 
				nrNotaFiscal, emitidas, recebidas, 
				pagos, cdRemetente, cdDestinatario, entregue, naoEntregue, 
				nrDoctoFiscal, nrFatura);
		// HSSF writes the binary .xls format, which limits a sheet to 65,536 rows.
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet1 = wb.createSheet("Rastreamento-Conhecimentos");
		HSSFRow row = sheet1.createRow(0);
		// Columns 0 to 6 describe the linked notas, 7 to 18 the conhecimento, and 19 to 46 its
		// charges.
		row.createCell((short)0).setCellValue("Notas Fiscais");
		row.createCell((short)1).setCellValue("Emissão NF");
		row.createCell((short)2).setCellValue("Remetente NF");
		row.createCell((short)3).setCellValue("Destinatario NF");
		row.createCell((short)4).setCellValue("Peso NF");
		row.createCell((short)5).setCellValue("Volumes NF");
		row.createCell((short)6).setCellValue("Valor NF");
		row.createCell((short)7).setCellValue("Conhecimento");
		row.createCell((short)8).setCellValue("Remetente");
		row.createCell((short)9).setCellValue("Destinatário");
		row.createCell((short)10).setCellValue("Cidade Destino");
		row.createCell((short)11).setCellValue("UF Destino");
		row.createCell((short)12).setCellValue("Peso");
		row.createCell((short)13).setCellValue("Volume");
		row.createCell((short)14).setCellValue("Data Emissão");
		row.createCell((short)15).setCellValue("Data Prev.");
		row.createCell((short)16).setCellValue("Data Entrega");
		row.createCell((short)17).setCellValue("Nr. Fatura");
		row.createCell((short)18).setCellValue("Situação");
//		Custos
		row.createCell((short)19).setCellValue("Valor Prestação");
		row.createCell((short)20).setCellValue("Valor Líquido");
		row.createCell((short)21).setCellValue("Frete Peso");
		row.createCell((short)22).setCellValue("Frete Valor");
		row.createCell((short)23).setCellValue("SEC/CAT");
		row.createCell((short)24).setCellValue("Despacho");
		row.createCell((short)25).setCellValue("Pedágio");
		row.createCell((short)26).setCellValue("ADEME");
		row.createCell((short)27).setCellValue("GRIS");
		row.createCell((short)28).setCellValue("ITR");
		row.createCell((short)29).setCellValue("SUFRAMA");
		row.createCell((short)30).setCellValue("Balsa");
		row.createCell((short)31).setCellValue("Seguro");
		row.createCell((short)32).setCellValue("CAP");
		row.createCell((short)33).setCellValue("CAD");
		row.createCell((short)34).setCellValue("TEP");
		row.createCell((short)35).setCellValue("TFB");
		row.createCell((short)36).setCellValue("TAS");
		row.createCell((short)37).setCellValue("TCE");
		row.createCell((short)38).setCellValue("TDC");
		row.createCell((short)39).setCellValue("TDA");
		row.createCell((short)40).setCellValue("TDE");
		row.createCell((short)41).setCellValue("TRT");
		row.createCell((short)42).setCellValue("TAG");
		row.createCell((short)43).setCellValue("Desconto");
		row.createCell((short)44).setCellValue("Outros");
		row.createCell((short)45).setCellValue("ICMS");
		row.createCell((short)46).setCellValue("ISS");
		
		// One sheet row per conhecimento, starting below the header row 0.
		for(int i=0; i < conhecimentos.size(); i++){
			ConhecimentoModel conhecimento = conhecimentos.get(i);
			// Row i+1 for conhecimento i, so the list order from the search (oldest emission
			// first) is kept.
			row = sheet1.createRow(i+1);
			
			// Seven parallel accumulators, one per nota column, all filled in the same pass.
			String nrNotas = "";
			String dtEmissaoNotas = "";
			String qtPesoNotas = "";
			String qtVolumesNotas = "";
			String vlNotas = "";
			String remetenteNotas = "";
			String destinararioNotas = "";
			
			
			// All nota fields are joined with ";" in the same order. Position k of every cell
			// refers to the same nota; for example, notas 100 and 101 give "100;101". The
			// separator goes only between items, and a conhecimento without notas gets empty
			// cells.
			for (int j = 0; j < conhecimento.getGtcNf().size(); j++) {
				NotaFiscalModel nota = conhecimento.getGtcNf().get(j);
				nrNotas += nota.getNrNotaFiscal();
				// dataBr formats each nota date for display before it is appended.
				dtEmissaoNotas += stDataBase.dataBr(nota.getDtEmissaoNF());
				// Weight and volumes are appended by Java string conversion, not formatted, so
				// these cells hold text rather than numbers.
				qtPesoNotas += nota.getQtPeso();
				qtVolumesNotas += nota.getQtVolumesNF();
				
				vlNotas += nota.getVlNotaFiscal();
				
				// Builds "code- name". A missing code drops the prefix, and a nota with neither
				// code nor name gives an empty item that still keeps its ';' slot.
				String auxRemetente = "";
				if(nota.getCdRemetente() != null){
					auxRemetente += nota.getCdRemetente()+"- ";
				}
				if(nota.getDsRemetente() != null){
					auxRemetente += nota.getDsRemetente();
				}
				remetenteNotas += auxRemetente;
				
				String auxDestinatario = "";
				if(nota.getCdDestinatario() != null){
					auxDestinatario += nota.getCdDestinatario() + "- ";
				}
				if(nota.getDsDestinatario() != null){
					auxDestinatario += nota.getDsDestinatario();
				}
				destinararioNotas += auxDestinatario;
				
				if(j < conhecimento.getGtcNf().size() - 1){
					nrNotas += ";";
					dtEmissaoNotas += ";";
					qtPesoNotas += ";";
					qtVolumesNotas += ";";
					vlNotas += ";";
					remetenteNotas += ";";
					destinararioNotas += ";";
				}
			}
			
			// Faturas are joined the same way: faturas 7 and 9 give "7;9", and none gives an empty
			// cell.
			String faturas = "";
			for (int j = 0; j < conhecimento.getFaturas().size(); j++) {
				FaturaModel fatura = conhecimento.getFaturas().get(j);
				faturas += fatura.getCdFatura();
				if(j < conhecimento.getFaturas().size() - 1){
					faturas += ";";
				}
			}
			
			// Cells 0 to 6 receive the joined strings as text.
			row.createCell((short)0).setCellValue(nrNotas);
			row.createCell((short)1).setCellValue(dtEmissaoNotas);
			row.createCell((short)2).setCellValue(remetenteNotas);
			row.createCell((short)3).setCellValue(destinararioNotas);
			row.createCell((short)4).setCellValue(qtPesoNotas);
			row.createCell((short)5).setCellValue(qtVolumesNotas);
			row.createCell((short)6).setCellValue(vlNotas);
			
			// Same "code- name" form as the nota cells, here for the conhecimento's parties.
			String dsRemetenteConhe = "";
			if(conhecimento.getCdRemetente() != null){
				dsRemetenteConhe += conhecimento.getCdRemetente()+"- ";
			}
			if(conhecimento.getDsRemetente() != null){
				dsRemetenteConhe += conhecimento.getDsRemetente();
			}
			
			String dsDestinatarioConhe = "";
			if(conhecimento.getCdDestinatario() != null){
				dsDestinatarioConhe += conhecimento.getCdDestinatario()+"- ";
			}
			if(conhecimento.getDsDestinatario() != null){
				dsDestinatarioConhe += conhecimento.getDsDestinatario();
			}
			
			// Shown as company/document: company 2 and document 881 give "2/881".
			row.createCell((short)7).setCellValue(conhecimento.getCdEmpresa()+"/"+ conhecimento.getNrDoctoFiscal());
			row.createCell((short)8).setCellValue(dsRemetenteConhe);
			row.createCell((short)9).setCellValue(dsDestinatarioConhe);
			row.createCell((short)10).setCellValue(conhecimento.getDsCidadeDestinatario());
			row.createCell((short)11).setCellValue(conhecimento.getDsUFDestinatario());
			// Weight, volume and all charges from here on are written as numeric cells.
			row.createCell((short)12).setCellValue(conhecimento.getQtPeso());
			row.createCell((short)13).setCellValue(conhecimento.getQtVolume());
			row.createCell((short)14).setCellValue(stDataBase.dataBr(conhecimento.getDtEmissao()));
			row.createCell((short)15).setCellValue(stDataBase.dataBr(conhecimento.getDtPrevisaoEntrega()));
			row.createCell((short)16).setCellValue(stDataBase.dataBr(conhecimento.getDtEntrega()));
			row.createCell((short)17).setCellValue(faturas);
			// Never null here, because buscaConhecimentosNotasFiscais always sets a GtcSitCgModel.
			row.createCell((short)18).setCellValue(conhecimento.getGtcSitCg().getDsSituacaoCarga());
//			Custos
			row.createCell((short)19).setCellValue(conhecimento.getVlTotalPrestacao());
			row.createCell((short)20).setCellValue(conhecimento.getVlLiquido());
			row.createCell((short)21).setCellValue(conhecimento.getVlFretePeso());
			row.createCell((short)22).setCellValue(conhecimento.getVlFreteValor());
			row.createCell((short)23).setCellValue(conhecimento.getVlSECCAT());
			row.createCell((short)24).setCellValue(conhecimento.getVlDespacho());
			row.createCell((short)25).setCellValue(conhecimento.getVlPedagio());
			row.createCell((short)26).setCellValue(conhecimento.getVlADEME());
			row.createCell((short)27).setCellValue(conhecimento.getVlGris());
			row.createCell((short)28).setCellValue(conhecimento.getVlITR());
			row.createCell((short)29).setCellValue(conhecimento.getVlSuframa());
			row.createCell((short)30).setCellValue(conhecimento.getVlBalsa());
			row.createCell((short)31).setCellValue(conhecimento.getVlSeguro());
			row.createCell((short)32).setCellValue(conhecimento.getVlCap());
			row.createCell((short)33).setCellValue(conhecimento.getVlCad());
			row.createCell((short)34).setCellValue(conhecimento.getVlTep());
			row.createCell((short)35).setCellValue(conhecimento.getVlTfb());
			row.createCell((short)36).setCellValue(conhecimento.getVlTas());
			row.createCell((short)37).setCellValue(conhecimento.getVlTce());
			row.createCell((short)38).setCellValue(conhecimento.getVlTdc());
			row.createCell((short)39).setCellValue(conhecimento.getVlTda());
			row.createCell((short)40).setCellValue(conhecimento.getVlTde());
			row.createCell((short)41).setCellValue(conhecimento.getVlTrt());
			row.createCell((short)42).setCellValue(conhecimento.getVlTag());
			row.createCell((short)43).setCellValue(conhecimento.getVlDesc());
			row.createCell((short)44).setCellValue(conhecimento.getVlOutros());
			row.createCell((short)45).setCellValue(conhecimento.getVlICMS());
			row.createCell((short)46).setCellValue(conhecimento.getVlISS());
		}
		
		// The file name carries a timestamp down to the millisecond. Two exports in the same
		// millisecond write to the same file.
		SimpleDateFormat formatoData = new SimpleDateFormat("ddMMyyyyHHmmssSSS");
		// The Rastreamento-Conhecimentos- prefix keeps these files apart from the Rastreamento-
		// nota exports.
		String arq = "Rastreamento-Conhecimentos-" + formatoData.format(new Date()) + ".xls";
		// Written under the server root's temp folder, which must already exist. The caller gets
		// back the path relative to the web root.
		FileOutputStream stream = new FileOutputStream(stConnection.getRootTomcat() + "/temp/" + arq);
		// The stream is closed even when the write fails; the IOException still reaches the
		// caller.
		try { wb.write(stream); } finally { stream.close(); }       
		// Matches the file name written above, relative to the web root.
		return "./temp/" + arq;  
	}
	
	/**
	 * Exporta a lista de notas fiscais para uma planilha XLS.
	 * @param dtEmissaoIni
	 * @param dtEmissaoFim
	 * @param nrNotaFiscal
	 * @param emitidas
	 * @param recebidas
	 * @param pagos
	 * @param cdRemetente
	 * @param cdDestinatario
	 * @param entregue
	 * @param naoEntregue
	 * @param nrDoctoFiscal
	 * @param nrFatura
	 * @return arquivo XLS
	 * @throws IOException
	 */
	public String exportToExcel(Date dtEmissaoIni,
			Date dtEmissaoFim, String nrNotaFiscal, boolean emitidas,
			boolean recebidas, boolean pagos, String cdRemetente,
			String cdDestinatario, boolean entregue, boolean naoEntregue, 
			String nrDoctoFiscal, String nrFatura) throws IOException {
		// Uses the 12-argument getNotaFiscalList, so the open-fatura rule and the nrFatura filter
		// apply to the sheet too.
		ArrayList<NotaFiscalModel> arr = this.getNotaFiscalList(dtEmissaoIni, dtEmissaoFim, 
				nrNotaFiscal, emitidas, recebidas, 
				pagos, cdRemetente, cdDestinatario, entregue, naoEntregue, 
				nrDoctoFiscal, nrFatura);
		// Seventeen columns, 0 to 16, in the order of the header below.
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet1 = wb.createSheet("Rastreamento");
		HSSFRow row = sheet1.createRow(0);
		row.createCell((short)0).setCellValue("Remetente");
		row.createCell((short)1).setCellValue("Nota Fiscal");
		row.createCell((short)2).setCellValue("Emissão NF");
		row.createCell((short)3).setCellValue("Conhecimento");
		row.createCell((short)4).setCellValue("Destinatário");
		row.createCell((short)5).setCellValue("Cidade Destino");
		row.createCell((short)6).setCellValue("UF Destino");
		row.createCell((short)7).setCellValue("Data Emissão");
		row.createCell((short)8).setCellValue("Data Prev.");
		row.createCell((short)9).setCellValue("Data Entrega");
		row.createCell((short)10).setCellValue("Valor");
		row.createCell((short)11).setCellValue("Peso");
		row.createCell((short)12).setCellValue("Volumes");
		row.createCell((short)13).setCellValue("Valor Frete");
		row.createCell((short)14).setCellValue("Valor ICMS");
		row.createCell((short)15).setCellValue("Nr. Fatura");
		row.createCell((short)16).setCellValue("Situação");
		for(int i=0; i < arr.size(); i++){
			row = sheet1.createRow(i+1);
			// Each cell reads arr.get(i) again. arr is not changed in the loop, so every read
			// returns the same model.
			row.createCell((short)0).setCellValue(arr.get(i).getDsRemetente());
			row.createCell((short)1).setCellValue(arr.get(i).getNrNotaFiscal());
			row.createCell((short)2).setCellValue(stDataBase.dataBr(arr.get(i).getDtEmissaoNF()));
			// Shows only the document number, without the company prefix used in NrConhec.
			row.createCell((short)3).setCellValue(arr.get(i).getNrDoctoFiscal());
			row.createCell((short)4).setCellValue(arr.get(i).getDsDestinatario());
			row.createCell((short)5).setCellValue(arr.get(i).getDsCidadeDestinatario());
			row.createCell((short)6).setCellValue(arr.get(i).getDsUFDestinatario());
			row.createCell((short)7).setCellValue(stDataBase.dataBr(arr.get(i).getDtEmissaoConhe()));
			row.createCell((short)8).setCellValue(stDataBase.dataBr(arr.get(i).getDtPrevisaoEntrega()));
			row.createCell((short)9).setCellValue(stDataBase.dataBr(arr.get(i).getDtEntrega()));
			// Value, weight and volumes are numeric cells. VlNotaFiscal was already rounded to 2
			// decimals in the query method.
			row.createCell((short)10).setCellValue(arr.get(i).getVlNotaFiscal());
			row.createCell((short)11).setCellValue(arr.get(i).getQtPeso());
			row.createCell((short)12).setCellValue(arr.get(i).getQtVolumes());
			// The Valor Frete column is filled from VlLiquido, which getNotaFiscalList rounds to 2
			// decimals.
			row.createCell((short)13).setCellValue(arr.get(i).getVlLiquido());
			row.createCell((short)14).setCellValue(arr.get(i).getVlICMS());
			// Never null, because getNotaFiscalList always sets a FaturaModel. The value is 0 when
			// the row has no fatura, since JDBC getInt returns 0 for SQL NULL.
			row.createCell((short)15).setCellValue(arr.get(i).getFatura().getCdFatura());
			row.createCell((short)16).setCellValue(arr.get(i).getGtcSitCg().getDsSituacaoCarga());
		}
		
		SimpleDateFormat formatoData = new SimpleDateFormat("ddMMyyyyHHmmssSSS");
		String data = formatoData.format(new Date());
		String arq = "Rastreamento-" + data + ".xls";
		// Same temp folder and web-relative return path as the other exports. The Rastreamento-
		// prefix is shared with the 10- and 11-argument exports.
		FileOutputStream stream = new FileOutputStream(stConnection.getRootTomcat() + "/temp/" + arq);
		try { wb.write(stream); } finally { stream.close(); }       
		return "./temp/" + arq;  
	}
	/**
	 * Builds and runs the tracking query for the logged-in user. nrNotaFiscal, nrDoctoFiscal,
	 * cdRemetente and cdDestinatario must not be null; an empty string means "no filter". On a
	 * query error the exception is printed, and the rows read so far are returned.
	 */
	public ArrayList<NotaFiscalModel> getNotaFiscalList(Date dtEmissaoIni, Date dtEmissaoFim, String nrNotaFiscal, boolean emitidas, boolean recebidas, boolean pagos,
			                                            String cdRemetente, String cdDestinatario, boolean entregue, boolean naoEntregue, String nrDoctoFiscal){
		ResultSet rs;
		String sql;
		ArrayList<NotaFiscalModel> notaFiscalList = new ArrayList<NotaFiscalModel>();
		// Built without this control's connection, like the UsuarioControl instances below, so the
		// configuration and user reads do not go through stConn.
		WebCfgModel webConfig = new WebCfgControl().getWebCfg();
		
		String TpDsCliente;
		
		// InTpDsCliente = 1 shows the short name (DsApelido) for remetente and destinatario; any
		// other value shows DsEntidade.
		if (webConfig.getInTpDsCliente() == 1){
			TpDsCliente = "DsApelido";
		}else{
			TpDsCliente = "DsEntidade";
		}
		
		// Gathers the OR-joined party terms. Unlike the 12-argument overload, this one does not
		// check InPermTodosCNPJ, so every user is restricted.
		String whereax = "";
		
		/** Build Query */
		
		sql =  " SELECT  " + 
			   "	A.CdRemetente, " + 
			   "		A.NrIdentificacaoCargaBeta, " +
			   "    B." + TpDsCliente + " as DsRemetente, " + 
			   "		A.NrSerie, " + 
			   "		A.NrNotaFiscal," + 
			   "    A.CdDestinatario, " + 
			   "		A.NrTransporte," +
			   "C." + TpDsCliente + " as DsDestinatario ," +
			   "    K.DsLocal as DsCidadeDestinatario, " +
			   "    K.DsUf as DsUFDestinatario, " + 
			   "    E.DtEmissao, " +
			   "		A.VlNotaFiscal, " + 
			   "		A.QtPeso, " + 
			   "		A.CdNatureza," + 
			   "		G.DsNatureza, " + 
			   "		A.CdEspecie, " + 
			   "		H.DsEspecie," +
			   "		E.CdEmpresa, " + 
			   "		E.NrSeqControle, " +
			   "		E.NrDoctoFiscal, " + 
			   "		E.CdTpDoctoFiscal, " + 
			   "		(SELECT dslocalizacao " + 
			   " FROM   sislocve F " + 
			   " WHERE  f.nrplaca = e.dsplacaveiculo " +
			   "  AND    cdsequencia =   " + 
			   "                  (SELECT Max(cdsequencia) " + 
			   "                   FROM   sislocve FF" + 
			   "                   WHERE ff.nrplaca=f.nrplaca)) AS dslocalizacao," +
			   "		E.DtEntrega," +
			   "		I.CdSituacaoCarga," +
			   "		I.DsSituacaoCarga," +
			   "		I.DsApelido," +
			   "		A.DsMarca," +
			   "    J.DsLocal As DsCidadeRemetente," + 
			   "    E.vlFreteValor," +
			   "    E.VlLiquido," + 
			   "		A.QtVolume as QtVolumes,	" +
			   "    case when E.InTipoEmissao is null or E.InTipoEmissao = 0    then 'Normal' " +
			   "    when E.InTipoEmissao = 1                          then 'Dev. Total' " +
			   "    when E.InTipoEmissao = 2                          then 'Reentrega' " +
			   "    when E.InTipoEmissao = 3                          then 'Dev. Parcial' " +
			   "    when E.InTipoEmissao = 4                          then 'Complementar' " +
			   "    when E.InTipoEmissao = 5                          then 'Cota\ufffd\ufffdo de Frete' " +
			   "    when E.InTipoEmissao = 6                          then 'Armazenagem' " +
			   "    when E.InTipoEmissao = 7                          then 'Complementar - Paletiza\ufffd\ufffdo' " +
			   "    when E.InTipoEmissao = 8                          then 'Di\ufffdria' " +
			   "    when E.InTipoEmissao = 9                          then 'Redespacho Pr\ufffdprio' " +
			   "    when E.InTipoEmissao = 10                         then 'Agendamento' " +
			   "    when E.InTipoEmissao = 11                         then 'Redespacho' " +
			   "    when E.InTipoEmissao = 12                         then 'Sub-Contrato' " +
			   "    when E.InTipoEmissao = 13                         then 'Refaturamento'  end as DsTipoEmissao," +
			   "		(select max(NrPedido) from GTCNFPED X where X.CdRemetente = A.CdRemetente and X.NrSerie = A.NrSerie and X.NrNotaFiscal = A.NrNotaFiscal) as NrPedido," +
			   "		(cast(E.CdEmpresa as Varchar(4)) " + stDataBase.concatenar() + " '/' " + stDataBase.concatenar() + " Cast(E.NrDoctoFiscal as VarChar(10))) as NrConhec," ;
		
		// -- Calculo da Data de Previsao de Entrega por Região --
		
		if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")){
			// Firebird reads the forecast date from a selectable procedure inside a subquery.
			// Oracle and every other database type call a function prefixed with prefixoDb(). The
			// Oracle and default calls also pass CdEmpresa and NrSeqControle.
			sql = sql + 
					"(select DtPrevisao from SP_CALCDTPREVENTPERC(E.DtEmissao,E.CdEmpresaDestino,E.CdPercurso,E.CdTransporte,E.CdRemetente,E.CdDestinatario) )as DtPrevisaoEntrega"; 
			
		}else if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")){
			sql = sql + " " + stDataBase.prefixoDb() + "SP_CALCDTPREVENTPERCREG(E.DtEmissao" + 
					",E.CdEmpresaDestino" + 
					",E.CdPercurso" + 
					",E.CdTransporte" + 
					",E.CdRemetente" + 
					",E.CdDestinatario" + 
					",E.CdEmpresa" + 
					",E.NrSeqControle) as DtPrevisaoEntrega "; 
			     
		}else{
			sql = sql + " " + stDataBase.prefixoDb() + "SP_CalculaDtPrevisaoEntregaPercReg(E.DtEmissao" + 
		                                            ",E.CdEmpresaDestino" +  
		                                            ",E.CdPercurso" +      
		                                            ",E.CdTransporte" +    
		                                            ",E.CdRemetente" +     
		                                            ",E.CdDestinatario" +  
							                        ",E.CdEmpresa" + 
							                        ",E.NrSeqControle) as DtPrevisaoEntrega "; 
		}
			   
		// GTCConhe is inner-joined on columns of the left-joined GTCNfCon, so a nota with no
		// linked conhecimento never appears, despite the LEFT JOIN on D.
		sql = sql +
			   "	FROM GTCNF A " +
			   stDataBase.sqlWithNoLock() + 
			   " Left Join SISCli B " +
			   stDataBase.sqlWithNoLock() + 
			   " on A.CdRemetente    = B.CdInscricao" +
			   " Left Join SISCli C " +
			   stDataBase.sqlWithNoLock() + 
			   " on A.CdDestinatario = C.CdInscricao" +
			   " Left Join GTCNfCon D " +
			   stDataBase.sqlWithNoLock() + 
			   " on A.CdRemetente = D.CdInscricao" +
               " 					and A.NrNotaFiscal = D.NrNotaFiscal" +
               " 					and A.NrSerie = D.NrSerie " + 
               " Inner Join GTCConhe E " + 
               stDataBase.sqlWithNoLock() + 			   
               " on D.CdEmpresa = E.CdEmpresa" +
               " 					 and D.NrSeqControle = E.NrSeqControle " + 
               "	Left Join GTCNatur G " + 
               stDataBase.sqlWithNoLock() + 
               " on A.CdNatureza = G.CdNatureza" +
               "	Left Join GTCTPCAR H " +
               stDataBase.sqlWithNoLock() + 
               " on A.CdEspecie = H.CdEspecie" + 
               " LEFT JOIN GtcSitCg I " +
               stDataBase.sqlWithNoLock() + 
               " on I.CdSituacaoCarga = E.CdSituacaoCarga" + 
               " Left Join SISCEP J " + 
               stDataBase.sqlWithNoLock() + 
               " on B.NrCep    = J.NrCep" +
               " Left Join SISCEP K " + 
               stDataBase.sqlWithNoLock() + 
               " on C.NrCep    = K.NrCep" + 
			   	                           " Where (E.InConhecimento is null or E.InConhecimento = 0)";
		
		
		// ------ PARÂMETROS DE FILTRO --------
		if(dtEmissaoIni != null)
			sql = sql + " AND E.DtEmissao >= " + stDataBase.dataSql(dtEmissaoIni);
		
		// Both date bounds are inclusive.
		if(dtEmissaoFim != null)
			sql = sql + " AND E.DtEmissao <= " + stDataBase.dataSql(dtEmissaoFim);
		
		// The number is sent as quoted text through sqlLiteral, not parsed, so "00123" arrives as
		// '00123' with its zeros and any blanks kept.
		if(!nrNotaFiscal.equals(""))
			sql = sql + " AND A.NrNotaFiscal = " + sqlLiteral(nrNotaFiscal);

		// Same quoting for the conhecimento document number.
		if(!nrDoctoFiscal.equals(""))
			sql = sql + " AND E.NrDoctoFiscal = " + sqlLiteral(nrDoctoFiscal);
		
		// Each flag adds OR clauses on one party column of the conhecimento: emitidas uses the
		// remetente, recebidas the destinatario, and pagos the consignatario. whereax gets " or "
		// only when an earlier flag already added text.
		if(emitidas){
			if(!whereax.equals(""))
				whereax = whereax + " or ";
			
			// Here the user's inscription goes through sqlTexto, so a quote in it is doubled
			// before the value is quoted.
			whereax = whereax + 
					  "( E.CdRemetente = '" + sqlTexto(new UsuarioControl().ReturnUser().getCdInscricao()) + "')";
			
			// With InConPrefixoCNPJ = 1, any party sharing the first 8 characters of the user's
			// inscricao also matches. For example, "12345678000190" gives LIKE '12345678%'. The
			// inscricao must be at least 8 characters long, or substring throws outside the try
			// block.
			if(new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1){
				whereax = whereax + " or  ( E.CdRemetente like '" +
					      sqlTexto(new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8)) + "%')";
			}
			
			// getSisUsuClSql adds the extra terms that UsuarioControl builds for the remetente
			// column, joined with or.
			whereax = whereax + new UsuarioControl().getSisUsuClSql("E.CdRemetente", "or");
		}
		
		if(recebidas){
			if(!whereax.equals(""))
				whereax = whereax + " or ";
			
			// Recebidas checks E.CdDestinatario against the same inscription.
			whereax = whereax + 
			          "( E.CdDestinatario = '" + sqlTexto(new UsuarioControl().ReturnUser().getCdInscricao()) + "')";

			if(new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1){
				whereax = whereax + " or  ( E.CdDestinatario like '" +
					      sqlTexto(new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8)) + "%')";
			}
			
			whereax = whereax + new UsuarioControl().getSisUsuClSql("E.CdDestinatario", "or");
		}
		
		// Pagos checks E.CdConsignatario, the conhecimento's consignatário.
		if(pagos){
			if(!whereax.equals(""))
				whereax = whereax + " or ";
		
			whereax = whereax + 
		              "( E.CdConsignatario = '" + sqlTexto(new UsuarioControl().ReturnUser().getCdInscricao()) + "')";
		
			if(new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1){
				whereax = whereax + " or  ( E.CdConsignatario like '" +
					      sqlTexto(new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8)) + "%')";
			}
			
			whereax = whereax + new UsuarioControl().getSisUsuClSql("E.CdConsignatario", "or");
		}
		
		// At least one of emitidas, recebidas or pagos must be true, or whereax stays empty and
		// the filter becomes "AND ()". The parentheses keep the OR branches from escaping the AND
		// filters around them.
		sql = sql + " AND  (" + whereax + ")";		
		
		// These filters compare E's codes, that is the conhecimento's parties, not the nota's own
		// remetente and destinatário.
		if(!cdRemetente.equals(""))
			sql = sql + " AND E.CdRemetente = '" + sqlTexto(cdRemetente) + "'";
		
		if(!cdDestinatario.equals(""))
			sql = sql + " AND E.CdDestinatario = '" + sqlTexto(cdDestinatario) + "'";
		
		// If both flags are true, no delivery filter is applied. If both are false, the query
		// behaves like naoEntregue only and returns undelivered rows.
		if(entregue && naoEntregue){
		}else{
			if(entregue)
				sql = sql + " AND E.DtEntrega is not null ";
			else
				sql = sql + " AND E.DtEntrega is null ";
				
		}
		// Sorts by select-list position: 7 is A.NrTransporte (descending), then 4 is A.NrSerie.
		// Adding or removing a column before position 7 silently changes the ordering.
		sql = sql + "  Order by 7 desc, 4";
		
		/** Execute Query */
		
		try {
			 // Opened only after the SQL is complete. When the connection is shared, the field
			 // keeps the caller's connection.
			 if(!superConnection)
		         stConn = new stConnection();
	         
			 rs = stConn.executaSqlDataBase(sql);
        
			 // The result set stays open across the per-row lookups that follow.
			 while (rs.next()) {
				 // Constructor arguments are positional, so keep this order in step with
				 // NotaFiscalModel. VlNotaFiscal and VlLiquido are rounded to 2 decimals here.
				 NotaFiscalModel NF = new NotaFiscalModel(
	            		   rs.getString("CdRemetente"),
	                       rs.getString("DsRemetente"),
	                       rs.getString("NrSerie"),
	                       rs.getString("NrNotaFiscal"),
	                       rs.getString("CdDestinatario"),
	                       rs.getString("DsDestinatario"),
	                       rs.getDate("DtEmissao"),
	                       stString.Arredonda(rs.getFloat("VlNotaFiscal"),2),
	                       rs.getFloat("QtPeso"),
	                       rs.getInt("CdEmpresa"),
	                       rs.getInt("NrSeqControle"),
	                       rs.getInt("NrDoctoFiscal"),
	                       rs.getInt("CdTpDoctoFiscal"),
	                       rs.getString("DsLocalizacao"),
	                       rs.getString("DsTipoEmissao"),
	                       rs.getString("NrPedido"),
	                       rs.getString("NrConhec"),
	                       rs.getString("NrTransporte"),
	                       rs.getInt("QtVolumes"),
	                       rs.getInt("CdNatureza"),
	                       rs.getString("DsNatureza"),
	                       rs.getInt("CdEspecie"),
	                       rs.getString("DsEspecie"),
	                       rs.getDate("DtEntrega"),
	                       rs.getDate("DtPrevisaoEntrega"),
	                       rs.getFloat("vlFreteValor"),
	                       (new GtcMovEnControl(stConn)).getGtcMovEnList(rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle")),
	                       null,
	                       new GtcSitCgModel(rs.getInt("CdSituacaoCarga"), rs.getString("DsSituacaoCarga"), rs.getString("DsApelido")),
	                       rs.getString("DsCidadeRemetente"),
	                       rs.getString("dsMarca"),
	                       stString.Arredonda(rs.getFloat("VlLiquido"),2));
	                
				 // Each row triggers further queries (movements and days late) on the same
				 // connection, while rs is still open.
				 NF.setQtDiasAtraso(new ConhecimentoControl(stConn).getDiasAtraso(rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle")));
				 NF.setNrIdentificacaoCargaBeta(rs.getString("nrIdentificacaoCargaBeta"));
				 // City and UF come from SISCEP row K, joined on the destinatário's CEP.
				 NF.setDsCidadeDestinatario(rs.getString("DsCidadeDestinatario"));
				 NF.setDsUFDestinatario(rs.getString("DsUFDestinatario"));
            	   
				 // Added only after every per-row lookup has succeeded. An exception in a lookup
				 // ends the loop without this row.
				 notaFiscalList.add(NF);
			 }
			 // Closing the statement also closes rs.
			 rs.getStatement().close();
        
		 } catch (Exception e) {
			 e.printStackTrace();
		     System.out.println("Errro getNotaFiscalList: " + e.getMessage());
		 } finally {
		     // The connection is closed only when this call opened it.
		     if(!superConnection)
		         stConn.closeConnection();
		 }
		 
		 return notaFiscalList;
	}
	
	/**
	 * Writes the rows from getNotaFiscalList to an .xls file under the Tomcat root's temp folder
	 * and returns its web-relative path. An IOException while writing propagates.
	 */
	public String exportToExcel(Date dtEmissaoIni, Date dtEmissaoFim, String nrNotaFiscal, boolean emitidas, boolean recebidas, boolean pagos,
            String cdRemetente, String cdDestinatario, boolean entregue, boolean naoEntregue, String nrDoctoFiscal) throws IOException{
		
//		 Define o array de notas
		ArrayList<NotaFiscalModel> arr = this.getNotaFiscalList(dtEmissaoIni, dtEmissaoFim, nrNotaFiscal, emitidas, recebidas, pagos, cdRemetente, cdDestinatario, entregue, naoEntregue, nrDoctoFiscal);
        
		/*
		 * Cria um novo Workbook
		 */
		HSSFWorkbook wb = new HSSFWorkbook();
		/*
		 * Cria a aba e o nome dela
		 */
		HSSFSheet sheet1 = wb.createSheet("Rastreamento");
		/*
		 * Cria p header.
		 */
		HSSFRow row = sheet1.createRow(0);
		
		// Fourteen columns, 0 to 13. Unlike the 12-argument export, there is no nota date, ICMS or
		// fatura column.
		row.createCell((short) 0).setCellValue("Remetente");
		row.createCell((short) 1).setCellValue("Nota Fiscal");
		row.createCell((short) 2).setCellValue("Conhecimento");
		row.createCell((short) 3).setCellValue("Destinatário");
		row.createCell((short) 4).setCellValue("Cidade Destino");
		row.createCell((short) 5).setCellValue("UF Destino");
		row.createCell((short) 6).setCellValue("Data Emissão");
		row.createCell((short) 7).setCellValue("Data Prev.");
		row.createCell((short) 8).setCellValue("Data Entrega");
		row.createCell((short) 9).setCellValue("Valor");
		row.createCell((short) 10).setCellValue("Peso");
		row.createCell((short) 11).setCellValue("Volumes");
		row.createCell((short) 12).setCellValue("Valor Frete");
		row.createCell((short) 13).setCellValue("Situação");
		
		for (int i = 0; i < arr.size(); i = i + 1) {
			// Data rows start at 1 because row 0 holds the header.
			row = sheet1.createRow(i + 1);
			row.createCell((short) 0).setCellValue(arr.get(i).getDsRemetente());
			row.createCell((short) 1).setCellValue(arr.get(i).getNrNotaFiscal());
			// The Conhecimento column shows the document number alone, not the company/document
			// form.
			row.createCell((short) 2).setCellValue(arr.get(i).getNrDoctoFiscal());
			row.createCell((short) 3).setCellValue(arr.get(i).getDsDestinatario());
			row.createCell((short) 4).setCellValue(arr.get(i).getDsCidadeDestinatario());
			row.createCell((short) 5).setCellValue(arr.get(i).getDsUFDestinatario());
			row.createCell((short) 6).setCellValue(stDataBase.dataBr(arr.get(i).getDtEmissao()));
			row.createCell((short) 7).setCellValue(stDataBase.dataBr(arr.get(i).getDtPrevisaoEntrega()));
			row.createCell((short) 8).setCellValue(stDataBase.dataBr(arr.get(i).getDtEntrega()));
			row.createCell((short) 9).setCellValue(arr.get(i).getVlNotaFiscal());
			row.createCell((short) 10).setCellValue(arr.get(i).getQtPeso());
			row.createCell((short) 11).setCellValue(arr.get(i).getQtVolumes());
			// The Valor Frete column holds VlLiquido, rounded to 2 decimals in getNotaFiscalList.
			row.createCell((short) 12).setCellValue(arr.get(i).getVlLiquido());
			// getGtcSitCg() is non-null for rows from getNotaFiscalList, which always builds a
			// GtcSitCgModel.
			row.createCell((short) 13).setCellValue(arr.get(i).getGtcSitCg().getDsSituacaoCarga());
		}
		
		// The 17-digit timestamp (day, month, year, hour, minute, second, millisecond) makes the
		// file name unique only down to the millisecond.
		SimpleDateFormat formatoData = new SimpleDateFormat("ddMMyyyyHHmmssSSS");
		String data = formatoData.format(new Date());
		
		
		String arq = "Rastreamento-"+ data +".xls";
	    
	      // If the temp folder under getRootTomcat does not exist, FileOutputStream throws
	      // FileNotFoundException, which propagates as an IOException.
	      FileOutputStream stream = new FileOutputStream(stConnection.getRootTomcat() + "/temp/"+ arq +"");
	      // The stream is closed even if writing fails.
	      try { wb.write(stream); } finally { stream.close(); }
	      
	    // The returned path is relative to the web root and matches the file written above.
	    return "./temp/"+ arq +""; 
		
	}

	/**
	 * Ten-argument variant of the tracking query. Remetente and destinatário names prefer a
	 * non-empty DsApelido over DsEntidade, QtVolumes is summed over the linked conhecimentos, and
	 * NrConhec is company/sequence. A non-numeric nota number returns an empty list before any
	 * connection opens. Errors are printed and the rows read so far are returned.
	 */
	public ArrayList<NotaFiscalModel> getNotaFiscalList(Date dtEmissaoIni,  Date dtEmissaoFim, String nrNotaFiscal, boolean emitidas, boolean recebidas, boolean pagos, String cdRemetente, String cdDestinatario, boolean entregue, boolean naoEntregue)
	{
		ArrayList<NotaFiscalModel> notaFiscalList = new ArrayList<NotaFiscalModel>();
		String sql = "";

		
		String whereax = "";

		
		// NrConhec here joins CdEmpresa and NrSeqControle from D: company 1 and sequence 2345 give
		// '1/2345'. QtVolumes adds the QtVolume of every conhecimento linked to the nota, so a
		// nota split over two conhecimentos of 3 and 4 volumes shows 7.
		sql = " SELECT  "+
			  "	A.CdRemetente, "+
			  "		A.NrIdentificacaoCargaBeta,  "+
			  "	CASE WHEN B.DsApelido is not null and B.DsApelido <> ''   then B.DsApelido "+
			  "   		 else B.DsEntidade end as DsRemetente,"+
				
			  "		A.NrSerie, "+
			  "		A.NrNotaFiscal,     "+
			  "   A.CdDestinatario, "+
		      "		A.NrTransporte, "+
			  "	CASE WHEN C.DsApelido is not null and C.DsApelido <> ''   then C.DsApelido "+
			  "   		 else C.DsEntidade end as DsDestinatario,"+				      
			  "   E.DtEmissao, "+
			  "		A.VlNotaFiscal, "+
			  "		A.QtPeso, "+
			  "		A.CdNatureza,"+
			  "		G.DsNatureza, "+
			  " 	A.CdEspecie, "+
			  "		H.DsEspecie,"+
			  "		E.CdEmpresa, "+
			  "		E.NrSeqControle, "+
			  "		E.NrDoctoFiscal, "+
			  "		E.CdTpDoctoFiscal, "+
			  "		F.DsLocalizacao, "+
			  "		E.DtEntrega, "+
			  "		I.CdSituacaoCarga,"+
			  "		I.DsSituacaoCarga,"+
			  "		I.DsApelido, "+
			  "		A.DsMarca,   "+    
		      "   J.DsLocal As DsCidadeRemetente,  "+
			  "   E.vlFreteValor,"+
			  "		(SELECT SUM(bb.QtVolume) FROM GTCNfCon aa "+stDataBase.sqlWithNoLock()+
			  "		LEFT JOIN GTCConhe bb "+stDataBase.sqlWithNoLock() +" ON aa.CdEmpresa = bb.CdEmpresa and aa.NrSeqControle = bb.NrSeqControle"+
			  "		WHERE A.CdRemetente = aa.CdInscricao and A.NrNotaFiscal = aa.NrNotaFiscal and A.NrSerie = aa.NrSerie) as QtVolumes,				"+	
		  	  " 	 case when E.InTipoEmissao is null or E.InTipoEmissao = 0    then 'Normal' "+
		  	  "				when E.InTipoEmissao = 1                          then 'Dev. Total' "+
		  	  "				when E.InTipoEmissao = 2                          then 'Reentrega' "+
		  	  "				when E.InTipoEmissao = 3                          then 'Dev. Parcial' "+
		  	  "				when E.InTipoEmissao = 4                          then 'Complementar' "+
		  	  "				when E.InTipoEmissao = 5                          then 'Cota\u00e7\u00e3o de Frete' "+
		  	  "				when E.InTipoEmissao = 6                          then 'Armazenagem' "+
		  	  "				when E.InTipoEmissao = 7                          then 'Complementar - Paletiza\u00e7\u00e3o' "+
		  	  "				when E.InTipoEmissao = 8                          then 'Di\u00e1ria' "+
		  	  "				when E.InTipoEmissao = 9                          then 'Redespacho Pr\u00f3prio' "+
		  	  "				when E.InTipoEmissao = 10                         then 'Agendamento' "+
		  	  "				when E.InTipoEmissao = 11                         then 'Redespacho' "+
		  	  "				when E.InTipoEmissao = 12                         then 'Sub-Contrato' "+
		  	  "				when E.InTipoEmissao = 13                         then 'Refaturamento'  end as DsTipoEmissao,"+
		  	  "	   (select max(NrPedido) from GTCNFPED X where X.CdRemetente = A.CdRemetente and X.NrSerie = A.NrSerie and X.NrNotaFiscal = A.NrNotaFiscal) as NrPedido,"+
		  	  "	   (cast(D.CdEmpresa as Varchar(4)) "+stDataBase.concatenar()+" '/' "+stDataBase.concatenar()+" Cast(D.NrSeqControle as VarChar(6))) as NrConhec,";
		  	  
		  	 // In this overload the Oracle and default branches call six-argument functions,
		  	 // SP_CALCDTPREVENTPERC and SP_CalculaDtPrevisaoEntregaPercurso.
		  	 if(stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")){
		  		sql += "(select DtPrevisao from SP_CALCDTPREVENTPERC(E.DtEmissao,E.CdEmpresaDestino,E.CdPercurso,E.CdTransporte,E.CdRemetente,E.CdDestinatario) )as DtPrevisaoEntrega";
		  	}else if(stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")){
		  		sql += " "+stDataBase.prefixoDb()+"SP_CALCDTPREVENTPERC(E.DtEmissao,E.CdEmpresaDestino,E.CdPercurso,E.CdTransporte,E.CdRemetente,E.CdDestinatario) as DtPrevisaoEntrega ";
		  	}else{
		  		sql += " "+stDataBase.prefixoDb()+"SP_CalculaDtPrevisaoEntregaPercurso(E.DtEmissao,E.CdEmpresaDestino,E.CdPercurso,E.CdTransporte,E.CdRemetente,E.CdDestinatario) as DtPrevisaoEntrega ";
		  	}
		  	  
			 // F is joined on the plate alone, so each SISLocVe row for the vehicle's plate gives
			 // its own result row for the same nota. There is no SISCEP join for the destinatário
			 // here.
			 sql +=	" FROM GTCNF A "+stDataBase.sqlWithNoLock()+
					" Left Join SISCli B "+stDataBase.sqlWithNoLock()+" on A.CdRemetente    = B.CdInscricao"+
					" Left Join SISCli C "+stDataBase.sqlWithNoLock()+" on A.CdDestinatario = C.CdInscricao"+
				      " Left Join GTCNfCon D "+stDataBase.sqlWithNoLock()+" on A.CdRemetente = D.CdInscricao"+
					" 					and A.NrNotaFiscal = D.NrNotaFiscal" +     
					" 					and A.NrSerie = D.NrSerie "+  		    	  	  
					" Inner Join GTCConhe E "+stDataBase.sqlWithNoLock()+" on D.CdEmpresa = E.CdEmpresa"+
					" 					 and D.NrSeqControle = E.NrSeqControle "+
				" Left Join SISLocVe F "+stDataBase.sqlWithNoLock()+" on E.DsPlacaVeiculo = F.NrPlaca " +
				"	Left Join GTCNatur G "+stDataBase.sqlWithNoLock()+" on A.CdNatureza = G.CdNatureza"+
				"	Left Join GTCTPCAR H "+stDataBase.sqlWithNoLock()+" on A.CdEspecie = H.CdEspecie"+
				" LEFT JOIN GtcSitCg I "+stDataBase.sqlWithNoLock()+" on I.CdSituacaoCarga = E.CdSituacaoCarga"+
				" Left Join SISCEP J "+stDataBase.sqlWithNoLock()+" on B.NrCep    = J.NrCep"+
				" Where (E.InConhecimento is null or E.InConhecimento = 0)";

		if(dtEmissaoIni != null)
			sql += " AND E.DtEmissao >= "+stDataBase.dataSql(dtEmissaoIni);
		if(dtEmissaoFim != null)
			sql += " AND E.DtEmissao <= "+stDataBase.dataSql(dtEmissaoFim);
		// "".equals lets null through to the parse, where Long.parseLong(null) throws
		// NumberFormatException. So null, "12a" or a value beyond the long range all print an
		// error and return an empty list. " 42 " is trimmed to 42.
		if(!"".equals(nrNotaFiscal))
		{
			long nrNota;
			try
			{
				nrNota = Long.parseLong(nrNotaFiscal == null ? null : nrNotaFiscal.trim());
			}
			catch (NumberFormatException e)
			{
				System.out.println("Errro getNotaFiscalList: " + e.getMessage());
				// This return comes before the connection is opened, so there is nothing to close.
				return notaFiscalList;
			}
			// The parsed long is concatenated, so only digits and an optional minus sign reach the
			// SQL.
			sql += " AND A.NrNotaFiscal = "+nrNota;
		}

		if(emitidas)
		{
			if(!whereax.equals(""))
				whereax += " or ";
			// The inscription is placed between quotes as ReturnUser gives it.
			whereax += "( E.CdRemetente = '"+ new UsuarioControl().ReturnUser().getCdInscricao()+"')";
			if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1){
				whereax += " or  ( E.CdRemetente like '"+new UsuarioControl().ReturnUser().getCdInscricao().substring(0,8)+"%')";
			}
			// Extra remetente terms from UsuarioControl, joined with or.
			whereax += new UsuarioControl().getSisUsuClSql("E.CdRemetente", "or");
		}
		
		if(recebidas)
		{
			if(!whereax.equals(""))
				whereax += " or ";
			whereax += "( E.CdDestinatario = '"+  new UsuarioControl().ReturnUser().getCdInscricao() +"')";
			if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1){
				whereax += " or  ( E.CdDestinatario like '"+new UsuarioControl().ReturnUser().getCdInscricao().substring(0,8)+"%')";
			}
			whereax += new UsuarioControl().getSisUsuClSql("E.CdDestinatario", "or");
		}
		
		if(pagos)
		{
			if(!whereax.equals(""))
				whereax += " or ";
			whereax += "( E.CdConsignatario = '"+  new UsuarioControl().ReturnUser().getCdInscricao() +"')";
			if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1){
				whereax += " or  ( E.CdConsignatario like '"+new UsuarioControl().ReturnUser().getCdInscricao().substring(0,8)+"%')";
			}
			whereax += new UsuarioControl().getSisUsuClSql("E.CdConsignatario", "or");
		}
		// Always appended. With emitidas, recebidas and pagos all false, the clause is AND  ()
		// with nothing inside.
		sql += " AND  ("+whereax+")";
		
		// A null cdRemetente passes the "".equals test. escapeSql then returns null, which string
		// concatenation writes as null, giving = 'null'.
		if (!"".equals(cdRemetente)){
			sql += " AND E.CdRemetente = '"+escapeSql(cdRemetente)+"'";
		}
		
		if (!"".equals(cdDestinatario)){
			sql += " AND E.CdDestinatario = '"+escapeSql(cdDestinatario)+"'";
		}
		
		// Same delivery rule as the other overloads: both true adds nothing, entregue alone keeps
		// delivered rows, and anything else keeps undelivered rows.
		if (entregue == true && naoEntregue == true)
			sql += "";
		else if (entregue == true )
			sql += " AND E.DtEntrega is not null ";
		else 
			sql += " AND E.DtEntrega is null ";
		
		// In this select list too, column 7 is A.NrTransporte and column 4 is A.NrSerie.
		sql += "  Order by 7 desc, 4";
		

		try
		{
		if (superConnection == false)
		{
			stConn = new stConnection();
		}
			
			// Runs on the field, which is either the caller's connection or the one just opened.
			ResultSet rs = stConn.executaSqlDataBase(sql);
			while(rs.next())
			{
				NotaFiscalModel NF = new NotaFiscalModel(rs.getString("CdRemetente"), rs.getString("DsRemetente"),
						rs.getString("NrSerie"), rs.getString("NrNotaFiscal"), rs.getString("CdDestinatario"), rs.getString("DsDestinatario"),
						rs.getDate("DtEmissao"), stString.Arredonda(rs.getFloat("VlNotaFiscal"),2), rs.getFloat("QtPeso"), rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle"), 
						rs.getInt("NrDoctoFiscal"), rs.getInt("CdTpDoctoFiscal"), rs.getString("DsLocalizacao"), rs.getString("DsTipoEmissao"), 
						rs.getString("NrPedido"), rs.getString("NrConhec"), rs.getString("NrTransporte"), rs.getInt("QtVolumes"),
						rs.getInt("CdNatureza"), rs.getString("DsNatureza"), rs.getInt("CdEspecie"), rs.getString("DsEspecie"), 
						rs.getDate("DtEntrega"), rs.getDate("DtPrevisaoEntrega"), rs.getFloat("vlFreteValor"), new GtcMovEnControl(stConn).getGtcMovEnList(rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle"))
						, null, new GtcSitCgModel(rs.getInt("CdSituacaoCarga"), rs.getString("DsSituacaoCarga"), rs.getString("DsApelido")), rs.getString("DsCidadeRemetente"),
						rs.getString("dsMarca"));
				
				
				
				// One more query per row, run on stConn while rs is still open.
				NF.setQtDiasAtraso(new ConhecimentoControl(stConn).getDiasAtraso(rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle")));
				NF.setNrIdentificacaoCargaBeta(rs.getString("nrIdentificacaoCargaBeta"));
				// The statement behind rs is not closed here; the finally closes only an owned
				// connection.
				notaFiscalList.add(NF);
				
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("Errro getNotaFiscalList: " + e.getMessage());
		}finally{

			if (superConnection == false)
			{
				// Reached also after an error inside the try. The early return for an unparsable
				// nota number never gets here.
				stConn.closeConnection();
			}			
		}
		return notaFiscalList;
	}

	/**
	 * Ten-argument export: eleven columns, without city, UF, freight or fatura, written from the
	 * matching getNotaFiscalList overload.
	 */
	public String exportToExcel(Date dtEmissaoIni,  Date dtEmissaoFim, String nrNotaFiscal, boolean emitidas, boolean recebidas, boolean pagos, String cdRemetente, String cdDestinatario, boolean entregue, boolean naoEntregue) throws IOException
	{
		ArrayList<NotaFiscalModel> arr = getNotaFiscalList(dtEmissaoIni, dtEmissaoFim, nrNotaFiscal, emitidas, recebidas, pagos, cdRemetente, cdDestinatario, entregue, naoEntregue);

		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet1 = wb.createSheet("Rastreamento");
		
		HSSFRow row = sheet1.createRow(0);
		
		row.createCell((short)0).setCellValue("Remetente");
		row.createCell((short)1).setCellValue("Nota Fiscal");
		row.createCell((short)2).setCellValue("Conhecimento");
		row.createCell((short)3).setCellValue("Destinat\u00e1rio");
		row.createCell((short)4).setCellValue("Data Emiss\u00e3o");
		row.createCell((short)5).setCellValue("Data Prev.");
		row.createCell((short)6).setCellValue("Data Entrega");
		row.createCell((short)7).setCellValue("Valor");
		row.createCell((short)8).setCellValue("Peso");
		row.createCell((short)9).setCellValue("Volumes");
		row.createCell((short)10).setCellValue("Situa\u00e7\u00e3o");
		
		for(int i=0; i < arr.size(); i++)
		{
			row = sheet1.createRow(i+1);
			row.createCell((short)0).setCellValue(arr.get(i).getDsRemetente());
			row.createCell((short)1).setCellValue(arr.get(i).getNrNotaFiscal());
			row.createCell((short)2).setCellValue(arr.get(i).getNrDoctoFiscal());
			row.createCell((short)3).setCellValue(arr.get(i).getDsDestinatario());
			row.createCell((short)4).setCellValue(stDataBase.dataBr(arr.get(i).getDtEmissao()));
			// The cell is created only when a date exists, so a missing forecast leaves the cell
			// absent instead of holding dataBr's output for null.
			if(arr.get(i).getDtPrevisaoEntrega() != null){
			row.createCell((short)5).setCellValue(stDataBase.dataBr(arr.get(i).getDtPrevisaoEntrega()));
			}
			// Same for the delivery date: undelivered rows have no cell in column 6.
			if(arr.get(i).getDtEntrega() != null){
			row.createCell((short)6).setCellValue(stDataBase.dataBr(arr.get(i).getDtEntrega()));
			}
			row.createCell((short)7).setCellValue(arr.get(i).getVlNotaFiscal());
			row.createCell((short)8).setCellValue(arr.get(i).getQtPeso());
			row.createCell((short)9).setCellValue(arr.get(i).getQtVolumes());
			// The situação description comes from the GtcSitCgModel built for every row by the
			// query method.
			row.createCell((short)10).setCellValue(arr.get(i).getGtcSitCg().getDsSituacaoCarga());
			
		}
		
		SimpleDateFormat formatoData = new SimpleDateFormat("ddMMyyyyHHmmssSSS");
		String data = formatoData.format(new Date());
		String arq = "Rastreamento-"+data+".xls";
		FileOutputStream stream = new FileOutputStream(stConnection.getRootTomcat()+"/temp/"+arq);
		// The stream is closed whether or not the write succeeds.
		try { wb.write(stream); } finally { stream.close(); }
		
		return "./temp/"+arq;
	
	}

	/**
	 * Busca as notas fiscais do conhecimento, incluindo o volume da nota.
	 * @param cdEmpresa
	 * @param nrSeqControle
	 * @return ArrayList<NotaFiscalModel>
	 */
	public ArrayList<NotaFiscalModel> getNotaFiscalConhecimento(int cdEmpresa, int nrSeqControle) {
		ArrayList<NotaFiscalModel> notaFiscalList = new ArrayList<NotaFiscalModel>();
		// Names come from DsApelido whatever the configuration setting. The WHERE keeps rows whose
		// vehicle has no SISLocVe match, or whose F row has the highest CdSequencia for the plate,
		// which leaves the latest location. DsTipoEmissao maps only codes 0 to 9; 10 and above
		// give null.
		String sql = " SELECT  "+			   
			"  	 A.CdRemetente,"+
			"  		B.DsApelido as DsRemetente,"+
			"		A.NrSerie, "+ 			
			
			"     A.CdPlanta, "+
			
			"		A.NrNotaFiscal, "+
			"    	A.CdDestinatario, "+
			"		A.NrTransporte, "+
			"		C.DsApelido as DsDestinatario, "+
			"     A.DtEmissao, "+			
			"		A.CdNatureza,"+
			"		G.DsNatureza, "+
			"		A.CdEspecie, "+
			"		H.DsEspecie,"+
			"		A.VlNotaFiscal, "+
			
			"		A.QtPeso, "+
			"		E.CdEmpresa, "+
			"		E.NrSeqControle, "+
			"		E.NrDoctoFiscal, "+
			"		E.CdTpDoctoFiscal, "+
			

			"		F.DsLocalizacao,"+
			"		A.vlBaseCalcNf, "+
			"		E.VlDespacho,"+
			"		A.QtPesoCubado,"+
			
			"     J.DsLocal As DsCidadeRemetente,"+
			
			"		A.qtVolume as qtVolumesNF, "+
			"		(SELECT SUM(bb.QtVolume) FROM GTCNfCon aa"+stDataBase.sqlWithNoLock()+"		LEFT JOIN GTCConhe bb "+stDataBase.sqlWithNoLock()+" ON aa.CdEmpresa = bb.CdEmpresa and aa.NrSeqControle = bb.NrSeqControle"+			
			"		WHERE A.CdRemetente = aa.CdInscricao and A.NrNotaFiscal = aa.NrNotaFiscal and A.NrSerie = aa.NrSerie) as QtVolumes,	"+ 
			
			"     case when E.InTipoEmissao is null or E.InTipoEmissao = 0  then 'Normal' "+
			"             when E.InTipoEmissao = 1                          then 'Dev. Total' "+
			"             when E.InTipoEmissao = 2                          then 'Reentrega' "+
			"             when E.InTipoEmissao = 3                          then 'Dev. Parcial' "+
			"             when E.InTipoEmissao = 4                          then 'Complementar' "+
			"             when E.InTipoEmissao = 5                          then 'Cotação de Frete' "+
			"             when E.InTipoEmissao = 6                          then 'Armazenagem' "+
			"             when E.InTipoEmissao = 7                          then 'Complementar - Paletização' "+
			"             when E.InTipoEmissao = 8                          then 'Diária' "+
			"             when E.InTipoEmissao = 9                          then 'Redespacho Próprio'  end as DsTipoEmissao,"+
			"	   (select max(NrPedido) from GTCNFPED X where X.CdRemetente = A.CdRemetente and X.NrSerie = A.NrSerie and X.NrNotaFiscal = A.NrNotaFiscal) as NrPedido,"+
			"	   (cast(D.CdEmpresa as Varchar(4)) "+ stDataBase.concatenar() +" '/' "+ stDataBase.concatenar() +" Cast(D.NrSeqControle as VarChar(10))) as NrConhec"+
			"  FROM GTCNF A "+stDataBase.sqlWithNoLock()+" Left Join SISCli B "+stDataBase.sqlWithNoLock()+"  on A.CdRemetente    = B.CdInscricao"+
			" Left Join SISCli C "+stDataBase.sqlWithNoLock()+"  on A.CdDestinatario = C.CdInscricao"+
			" Left Join GTCNfCon D "+stDataBase.sqlWithNoLock()+"  on A.CdRemetente = D.CdInscricao"+
			" 					and A.NrNotaFiscal = D.NrNotaFiscal"+
			" 					and A.NrSerie = D.NrSerie "+

			" Inner Join GTCConhe E "+stDataBase.sqlWithNoLock()+"  on D.CdEmpresa = E.CdEmpresa"+
			" 					 and D.NrSeqControle = E.NrSeqControle "+   

			" Left Join SISLocVe F "+stDataBase.sqlWithNoLock()+"  on E.DsPlacaVeiculo = F.NrPlaca "+
			
			"	Left Join GTCNatur G "+stDataBase.sqlWithNoLock()+"  on A.CdNatureza = G.CdNatureza"+
			"	Left Join GTCTPCAR H "+stDataBase.sqlWithNoLock()+"  on A.CdEspecie = H.CdEspecie"+
			"  Left Join SISCEP J "+stDataBase.sqlWithNoLock()+" on B.NrCep    = J.NrCep"+
			" Where (F.cdsequencia IS NULL OR F.cdsequencia = (SELECT MAX(CdSequencia) FROM sislocve ff WHERE ff.nrplaca = F.nrplaca)) ";
		// The two int keys are concatenated directly and pick the conhecimento whose notas are
		// listed.
		sql += " AND D.CdEmpresa = "+ cdEmpresa +
		" AND D.NrSeqControle = "+ nrSeqControle ;
		// Positional order. In this select list, column 7 is A.NrTransporte (descending) and
		// column 4 is A.CdPlanta, not the series.
		sql += "  Order by 7 desc, 4";
		try {
			// Opened inside the try, after the SQL text is complete.
			if(!this.superConnection) this.stConn = new stConnection();
			ResultSet rs = this.stConn.executaSqlDataBase(sql);
			while(rs.next()){
				// For every row, SisCliPlControl on this connection fetches getPlanta for the
				// remetente and CdPlanta, and the result goes into the model.
				notaFiscalList.add(new NotaFiscalModel(
						rs.getString("CdRemetente"),rs.getString("DsRemetente"),
						rs.getString("NrSerie"), rs.getString("NrNotaFiscal"),
						rs.getString("CdDestinatario"),rs.getString("DsDestinatario"),
						rs.getDate("DtEmissao"),rs.getFloat("VlNotaFiscal"),
						rs.getFloat("QtPeso"),rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle"),
						rs.getInt("NrDoctoFiscal"), rs.getInt("CdTpDoctoFiscal"),
						rs.getString("DsLocalizacao"), rs.getString("DsTipoEmissao"),
						rs.getString("NrPedido"), rs.getString("NrConhec"),
						rs.getString("NrTransporte"), rs.getInt("QtVolumes"),
						rs.getInt("CdNatureza"), rs.getString("DsNatureza"),
						rs.getInt("CdEspecie"), rs.getString("DsEspecie"),
						null, null, null, "", null, 
						new SisCliPlControl(this.stConn).getPlanta(rs.getString("CdRemetente"), rs.getInt("CdPlanta")), 
						rs.getString("DsCidadeRemetente"),rs.getFloat("VlDespacho"),
						rs.getFloat("vlBaseCalcNf"), rs.getFloat("QtPesoCubado"), rs.getInt("qtVolumesNF")));
			}
			// Closing the statement releases the cursor before the connection is handled in the
			// finally.
			if (rs!=null) rs.getStatement().close();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro: getNotaFiscalConhecimento: "+ e.getMessage());
		} finally {
			// Closes only an owned connection, including after an error in the loop.
			if(!this.superConnection) this.stConn.closeConnection();
		}
		return notaFiscalList;
	}
	/**
	 * Captura a observação do rodapé no arquivo de configuração
	 */
	public String getObsRodape(){
		try {
			// Reads the STCONFIG file anew on every call; nothing is cached.
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			// impede a resolução de entidades externas no XML
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder docBuilder = null;

			docBuilder = docBuilderFactory.newDocumentBuilder();
			Document doc= null;
			doc = docBuilder.parse (new File(stConnection.STCONFIG));
			doc.getDocumentElement().normalize();
			NodeList conNotaFiscal = doc.getElementsByTagName("ConNotaFiscal");
			// Only the first ConNotaFiscal element is used. If there is none, item(0) is null, and
			// the NullPointerException lands in the catch, which returns null.
			Node conNotaFiscalNode = conNotaFiscal.item(0);

			// Only an element node can hold obsRodape.
			if(conNotaFiscalNode.getNodeType() != Element.ELEMENT_NODE) return null;

			Element conNotaFiscalElement = (Element)conNotaFiscalNode;

			NodeList obsRodape= conNotaFiscalElement.getElementsByTagName("obsRodape");
			// Same for obsRodape: only the first one counts, and its first child node must hold
			// the text.
			Element connectionObsRodape = (Element)obsRodape.item(0);
			NodeList textObsRodape = connectionObsRodape.getChildNodes();
			// An empty obsRodape element has no child, so item(0) is null and the catch returns
			// null. Blanks around the text are trimmed.
			return textObsRodape.item(0).getNodeValue().trim();
		}catch(Exception ex) {
			// Any failure, from a missing file to a missing element, prints this fixed message and
			// gives null.
			System.out.println("Erro na leitura do xml de configura\ufffd\ufffdo de conex\ufffdo");
			return null;
		}
	}
	/**
	 * Busca as notas fiscais cuja última ocorrência de entrada é a de armazenagem
	 * no depósito da filial destino, filtrando pelo lojista conforme o tipo de frete.
	 * @param CdLojista
	 * @return
	 * @throws SQLException
	 */
	public ArrayList<NotaFiscalModel> getNotasLojista(String CdLojista) throws SQLException {
		ArrayList<NotaFiscalModel> notas = new ArrayList<NotaFiscalModel>();
		// Opened before the try. The outer finally closes it when owned, also after an exception
		// from the configuration query.
		if(!this.superConnection) this.stConn = new stConnection();
		try {
		// A missing configuration row leaves the occurrence code at 0, and only entries with
		// history code 0 are then matched. SQL errors here are not caught and propagate to
		// the caller.
		ResultSet cfg = this.stConn.executaSqlDataBase("(Select CdOcorArmazDepDestin From EXPCFGCN)");
		int CdOcorArmazDepDestin = 0;
		// Only the first configuration row is read.
		if (cfg.next())	CdOcorArmazDepDestin = cfg.getInt("CdOcorArmazDepDestin");
		cfg.getStatement().close();
		// texto doubles quotes in the lojista code. The code is inserted in five places in the
		// query.
		String lojista = texto(CdLojista);
		
		// Keeps a nota only when its latest GTCNFEnt entry (highest CdSequencia) carries the
		// storage occurrence. One row appears per distinct pedido, because GTCNfPed is joined in.
		String sql = 
				"Select distinct B.CdRemetente,  B.CdDestinatario,   B.NrSerie,        B.NrNotaFiscal, "		+
				"						B.DtEmissao,    B.VlNotaFiscal,     B.QtPeso,         B.QtVolume, "	+
				"						B.CdEspecie,    B.CdNatureza,       B.CdTpTransporte, B.QtMetrosCubicos, "	+
				"						B.QtPesoCubado, B.CdOperacaoFiscal, C.NrPedido,       A.DtMovimento, "	+
				"						B.DsMarca ,     D.CdEmpresaDestino, D.InTipoFrete,    D.CdConsignatario "		+
		
				"	From GTCNFEnt A  "+
				"	Left Join GTCNf     B on A.CdRemetente = B.CdRemetente "+
				" 		                                     and A.NrSerie = B.NrSerie "+
				" 		                                     and A.NrNotaFiscal = B.NrNotaFiscal "+
				"                     Left Join GTCNfPed  C on B.CdRemetente = C.CdRemetente "+
				" 		                                      and B.NrSerie = C.NrSerie "+
				"                                       and B.NrNotaFiscal = C.NrNotaFiscal "+
				"                     Inner Join GTCConhe D on A.CdEmpresa = D.CdEmpresa "+
				"                                           and A.NrSeqControle = D.NrSeqControle "+
				"                     Left Join SISCLINg E on E.CdInscricao = D.CdDestinatario "+
				"                     Left Join SISCLINg F on F.CdInscricao = D.CdRemetente "+ 
				"                     Left Join SISCLINg G on G.CdInscricao = D.CdConsignatario "+
					 
				" Where A.CdHistorico = "+CdOcorArmazDepDestin+
				"   and A.CdSequencia = (Select Max(CdSequencia) From GTCNFEnt X  "+
				"                        Where A.CdRemetente = X.CdRemetente "+
				"                          and A.NrSerie = X.NrSerie "+
				"                          and A.NrNotaFiscal = X.NrNotaFiscal) "+
				// desconsidera conhecimentos de coleta
				"	  and (D.InTipoFatura is null or D.InTipoFatura <> 2)	"+
				// o lojista deve ser o consignatário, destinatário ou remetente com armazenagem no depósito destino
				"   and((D.InTipoFrete = 0 and ((D.CdConsignatario  = '"+ lojista +"' and G.InMercArmDepFilDest = 1) "+
				"                            or (D.CdDestinatario  = '"+ lojista +"' and E.InMercArmDepFilDest = 1)))   "+
				"    or (D.InTipoFrete = 1 and (((D.CdConsignatario = '' or D.CdConsignatario is null) and E.InMercArmDepFilDest = 1 and D.CdDestinatario = '"+ lojista +"')"+
				"\t\t\t\t\t\t\t\t\t  or (F.InMercArmDepFilDest = 1 and D.CdRemetente = '"+ lojista +"')"+
				"\t\t\t\t\t\t\t\t\t  or (G.InMercArmDepFilDest = 1 and D.CdConsignatario = '"+ lojista +"'))))";
		// With InTipoFrete 0, the lojista must be the consignatário or the destinatário, with
		// InMercArmDepFilDest = 1 on its SISCLINg row. With 1, it may be the destinatário when no
		// consignatário is set, the remetente, or the consignatário, each with that flag. Other
		// InTipoFrete values never match.
		try {
			ResultSet rs = this.stConn.executaSqlDataBase(sql);
			while (rs.next()){
				// QtVolume goes through getInt, so a null value becomes 0. Columns are matched by
				// label regardless of case.
				NotaFiscalModel nf = new NotaFiscalModel(
										rs.getString("cdRemetente"), rs.getString("cdDestinatario"), 
										rs.getString("nrSerie"), rs.getString("nrNotaFiscal"), 
										rs.getDate("dtEmissao"), rs.getFloat("vlNotaFiscal"), 
										rs.getFloat("qtPeso"), rs.getInt("qtVolume"), 
										rs.getInt("cdEspecie"), rs.getInt("cdNatureza"), 
										rs.getInt("cdTpTransporte"), rs.getFloat("qtMetrosCubicos"), 
										rs.getFloat("qtPesoCubado"), rs.getInt("cdOperacaoFiscal"), 
										rs.getString("NrPedido"), "", null, 
										rs.getDate("DtMovimento"), rs.getString("dsMarca"),
										rs.getInt("CdEmpresaDestino"),rs.getInt("InTipoFrete"),rs.getString("CdConsignatario"));
				notas.add(nf);
			}
			rs.getStatement().close();
		} catch(Exception ex){
			// Errors in the main query are printed, and the partial list is returned.
			ex.printStackTrace();
		}
		// Returned from inside the outer try, so the finally still closes an owned connection.
		return notas;
		} finally {
			if(!this.superConnection) this.stConn.closeConnection();
		}
	}
	/**Método utilizado para exportar a nota de entrada do lojista */
	public String exportToExcelNotaLojista(String CdLojista) throws IOException {
		// Reuses the shared connection or opens a new one. The nested control and the negotiation
		// lookups all run on conn.
		stConnection conn = this.superConnection ? this.stConn : new stConnection();
		try {
			// Built with conn, so getNotasLojista does not close it; this method does that in its
			// finally.
			ArrayList<NotaFiscalModel> arr = new NotaFiscalControl(conn).getNotasLojista(CdLojista);
			// Each nota gets its storage day count and tolerance date before the sheet is written.
			// The negotiation is looked up again for every nota, always for the same lojista.
			for(NotaFiscalModel NFResult : arr) {
				// Whole days from the storage movement date to now.
				NFResult.setQtDiasArmazenamento((int)DateUtil.calculeDiferencaEmDias(NFResult.getDtMovimento(), new Date()));
				// tolerância conforme a negociação do cliente na SISCLINg
				NFResult.setDtTolerancia(stDateTime.addDias(NFResult.getDtMovimento(), (new SisCliNgControl(conn).getNegociacaoCliente(CdLojista).getQtDiasLimSemCustoDep())));
			}
			HSSFWorkbook wb = new HSSFWorkbook();
			HSSFSheet sheet1 = wb.createSheet("Agendamento");
			// Twelve columns, 0 to 11.
			HSSFRow row = sheet1.createRow(0);
			row.createCell((short)0).setCellValue("Remetente");
			row.createCell((short)1).setCellValue("Destinat\ufffdrio");
			row.createCell((short)2).setCellValue("S\ufffdrie");
			row.createCell((short)3).setCellValue("Nota Fiscal");
			row.createCell((short)4).setCellValue("Data Emiss\ufffdo");
			row.createCell((short)5).setCellValue("Valor.");
			row.createCell((short)6).setCellValue("Peso");
			row.createCell((short)7).setCellValue("Qt.Volumes");
			row.createCell((short)8).setCellValue("Nr.Pedido");
			row.createCell((short)9).setCellValue("Ordem de Compra");
			row.createCell((short)10).setCellValue("Toler\ufffdncia at\ufffd");
			row.createCell((short)11).setCellValue("Armazenamento");
			for(int i=0; i < arr.size(); i++){
				row = sheet1.createRow(i+1);
				// Remetente and destinatário are written as codes, not names.
				row.createCell((short)0).setCellValue(arr.get(i).getCdRemetente());
				row.createCell((short)1).setCellValue(arr.get(i).getCdDestinatario());
				row.createCell((short)2).setCellValue(arr.get(i).getNrSerie());
				row.createCell((short)3).setCellValue(arr.get(i).getNrNotaFiscal());
				row.createCell((short)4).setCellValue(stDataBase.dataBr(arr.get(i).getDtEmissaoConhe()));
				row.createCell((short)5).setCellValue(arr.get(i).getVlNotaFiscal());
				row.createCell((short)6).setCellValue(arr.get(i).getQtPeso());
				row.createCell((short)7).setCellValue(arr.get(i).getQtVolumes());
				row.createCell((short)8).setCellValue(arr.get(i).getNrPedido());
				// The Ordem de Compra column is filled from DsMarca.
				row.createCell((short)9).setCellValue(arr.get(i).getDsMarca());
				// The tolerance date is DtMovimento moved by the client's QtDiasLimSemCustoDep
				// through stDateTime.addDias.
				row.createCell((short)10).setCellValue(stDataBase.dataBr(arr.get(i).getDtTolerancia()));
				// The singular "dia" is used only for exactly 1. Zero and negative counts read
				// "dias".
				if (arr.get(i).getQtDiasArmazenamento()!=1)
					row.createCell((short)11).setCellValue(arr.get(i).getQtDiasArmazenamento()+" dias");
				else
					row.createCell((short)11).setCellValue(arr.get(i).getQtDiasArmazenamento()+" dia");
			}
			SimpleDateFormat formatoData = new SimpleDateFormat("ddMMyyyyHHmmssSSS");
			String data = formatoData.format(new Date());
			String arq = "Agendamento-" + data + ".xls";
			FileOutputStream stream = new FileOutputStream(stConnection.getRootTomcat() + "/temp/" + arq);
			try { wb.write(stream); } finally { stream.close(); }       
			return "./temp/" + arq;	
		} catch (SQLException e){
			e.printStackTrace();
		} finally {
			// Closes the local connection only if it was opened above.
			if(!this.superConnection) conn.closeConnection();
		}
		return null;
	}
	
	/**
	 * The restriction lives in UsuarioControl.montaSqlRestricaoCnpjUsuario.
	 */
	public String montaSqlRestricaoCnpjUsuario(String aliasGTCConhe, boolean emitidas,
			boolean recebidas, boolean pagos, UsuarioModel stUser, UsuarioControl stUserCtrl) {
		// stUser is passed through unchanged; the user is not looked up again here.
		return stUserCtrl.montaSqlRestricaoCnpjUsuario(aliasGTCConhe, emitidas, recebidas, pagos, stUser);
	}
	
	/**
	 * Doubles single quotes so the value can sit between quotes in SQL text. For example, d'Agua
	 * becomes d''Agua. A null input returns null.
	 */
	private static String sqlTexto(String valor) {
		// replace handles every quote, not only the first: a'b'c becomes a''b''c.
		return valor == null ? null : valor.replace("'", "''");
	}

	/**
	 * A null value becomes an unquoted SQL null. Anything else is turned into a string and quoted,
	 * so 123 becomes '123'.
	 */
	private static String sqlLiteral(Object valor) {
		// sqlTexto runs after String.valueOf, so quotes in any value are doubled. The string
		// "null" is quoted as 'null', unlike a real null.
		return valor == null ? "null" : "'" + sqlTexto(String.valueOf(valor)) + "'";
	}

	// Doubles single quotes so the value can be embedded in a SQL string literal
	private static String escapeSql(String valor)
	{
		// Gives the same result as texto and sqlTexto for every input: null in, null out.
		return valor == null ? null : valor.replace("'", "''");
	}
	
	/**
	 * Doubles every single quote so the value can sit inside a '...' SQL literal. For example,
	 * O'Brien becomes O''Brien. Null is returned unchanged.
	 */
	private static String texto(String valor) {
		return valor == null ? null : valor.replace("'", "''");
	}
	
	/**
	 * Renders a value as a bare SQL number. Surrounding blanks are trimmed and leading zeros
	 * dropped, so " 0042 " becomes "42". Null, non-numeric text ("12a") or a value outside the
	 * long range becomes the literal NULL. A comparison such as "= NULL" is never true in SQL, so
	 * the filter matches no row instead of failing.
	 */
	private static String numero(String valor) {
		// Checked first because trim on null would throw.
		if (valor == null) return "NULL";
		try {
			// Long.parseLong accepts a leading sign, so "-5" stays -5 and "+7" becomes 7.
			return String.valueOf(Long.parseLong(valor.trim()));
		} catch (NumberFormatException e) {
			return "NULL";
		}
	}
	
}
