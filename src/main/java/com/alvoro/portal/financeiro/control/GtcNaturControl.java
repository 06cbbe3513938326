/*
 * Queries natures of goods (GTCNatur) for the portal: the natures linked to a client, a lookup by
 * code, and per-nature counts of invoice notes for charts. The chart queries join each note to its
 * conhecimento and filter by dates, document numbers, delivery state and the sender, receiver or
 * payer codes tied to the logged-in user. Every method follows one connection rule: when
 * superConnection is false it opens stConn itself and closes it after the query or on error, and
 * when true it uses and leaves open the connection given to the constructor. Errors are printed or
 * swallowed, and the list built so far is returned.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.acesso.model.UsuarioModel;
import com.alvoro.portal.financeiro.model.GtcNaturModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;

public class GtcNaturControl {
	
	/**
	 * Public so callers can see or set whether stConn belongs to them.
	 */
	public boolean superConnection = false;
	public stConnection stConn = null;
	
	public GtcNaturControl(){
		
	}
	public GtcNaturControl(stConnection stConn){
		this.stConn = stConn;
		this.superConnection = true;
	}
	
	/**
	 * Quotes in the code are doubled before it is embedded; a null code becomes the text null
	 * inside the quotes.
	 */
	public ArrayList<GtcNaturModel> getNaturezasCliente(String cdInscricao){
		
		ArrayList<GtcNaturModel> gtcNaturList = new ArrayList<GtcNaturModel>();
		
		String sqlRaiz = " SELECT DISTINCT " + 
						"		A.CdNatureza," + 
						"		A.DsNatureza " + 
						" FROM	" + 					
						"		GTCNatur A " + stDataBase.sqlWithNoLock() + 
						" LEFT JOIN SISINFPR B " + stDataBase.sqlWithNoLock() + " ON A.CdNatureza = B.CdNatureza  ";
		// The WHERE on a column of B turns the LEFT JOIN into a match, so only natures registered
		// for the client come back.
		try {
			
			if(!superConnection)
				this.stConn = new stConnection();
			
			ResultSet rs = this.stConn.executaSqlDataBase(sqlRaiz + " WHERE B.CdInscricao = '" + (cdInscricao == null ? null : cdInscricao.replace("'", "''")) + "' order by A.DsNatureza") ;
			 	
			while(rs.next()){
				gtcNaturList.add( new GtcNaturModel(rs.getInt("CdNatureza"), rs.getString("DsNatureza")));
			}
			
			rs.getStatement().close();
			
			// With no nature linked to the client the same join runs without a filter, and
			// DISTINCT lists each nature once.
			if (gtcNaturList.size() == 0) {
				rs = this.stConn.executaSqlDataBase(sqlRaiz + " order by A.DsNatureza") ;
				while(rs.next()){
					gtcNaturList.add( new GtcNaturModel(rs.getInt("CdNatureza"), rs.getString("DsNatureza")));
				}	
				rs.getStatement().close();
			}
			
			if(!superConnection)
				this.stConn.closeConnection();
						     	 
		}
		catch (Exception e) {
			
			// The list keeps whatever rows were read before the failure.
			e.printStackTrace();
			if(!superConnection && this.stConn != null)
				this.stConn.closeConnection();
		} 

		return gtcNaturList;
		
	}
	
	/**
	 * Pega as naturezas do usuário logado no portal.
	 */
	public ArrayList<GtcNaturModel> getGtcMovEnList(int CdNatureza){
		// Uses the user that UsuarioControl reports as logged in.
		return this.getGtcMovEnList(CdNatureza, new UsuarioControl().ReturnUser());
	}
	/**
	 * Pega as naturezas do usuário passado.
	 * Com CdNatureza negativo filtra pelo CdInscricao do usuário; positivo filtra pela natureza.
	 */
	public ArrayList<GtcNaturModel> getGtcMovEnList(int CdNatureza, UsuarioModel usuario){
		
		ArrayList<GtcNaturModel> gtcNaturList = new ArrayList<GtcNaturModel>();
		
		String sql = " SELECT  " + 
						"		A.CdNatureza," + 
						"		A.DsNatureza " + 
						" FROM	" + 					
						"		GTCNatur A " + stDataBase.sqlWithNoLock();
		
		// A code of zero adds no filter, so every nature is returned.
		if (CdNatureza < 0){
			sql +=  " LEFT JOIN SISINFPR B " + stDataBase.sqlWithNoLock() + " ON A.CdNatureza = B.CdNatureza  " +
					" WHERE B.CdInscricao = '" + usuario.getCdInscricao() + "' ";
		}
		
		if	(CdNatureza > 0) {
			sql += " WHERE A.CdNatureza = " + CdNatureza;
		}
		
		sql += " order by A.DsNatureza";
		
		try {
			
			if(!superConnection)
				stConn =  new stConnection();
				
			ResultSet rs = stConn.executaSqlDataBase(sql);
			 	
			while(rs.next()){
				gtcNaturList.add( new GtcNaturModel(rs.getInt("CdNatureza"), rs.getString("DsNatureza")));
			}
			
			rs.getStatement().close();
			
			if(!superConnection)
				stConn.closeConnection();
				     	 
		}
		catch (Exception e) {
			e.printStackTrace();
			if(!superConnection && stConn != null)
				stConn.closeConnection();
			// Returning here skips the fallback query below.
			return gtcNaturList;
		} 
		
		// Runs only when the first query found nothing, for example a code with no matching
		// CdNatureza.
		if(gtcNaturList.size() <= 0){
			
			sql = " SELECT  " + 
					"		A.CdNatureza," + 
					"		A.DsNatureza " + 
					" FROM	" + 					
					"		GTCNatur A " + stDataBase.sqlWithNoLock();
			
			// The code is compared as text with the description: code 12 gives WHERE A.DsNatureza
			// = '12'; a negative code falls back to all natures.
			if	(CdNatureza > 0) {
				sql += " WHERE A.DsNatureza = '" + CdNatureza + "'";
			}
			
			sql += " order by A.DsNatureza";
			
			try {
				
				if(!superConnection)
					stConn =  new stConnection();
				
				ResultSet rs = stConn.executaSqlDataBase(sql);
				 	
				while(rs.next()){
					gtcNaturList.add( new GtcNaturModel(rs.getInt("CdNatureza"), rs.getString("DsNatureza")));
				}
				
				rs.getStatement().close();
				
				if(!superConnection)
					stConn.closeConnection();
				
				return gtcNaturList;
				     	 
			}
			catch (Exception e) {
				e.printStackTrace();
				if(!superConnection && stConn != null)
					stConn.closeConnection();
			} 
		}
		
		return gtcNaturList;
		
	}
	
	/**
	 * Counts notes per nature for conhecimentos with InConhecimento null or 0, filtered by date,
	 * note, document, invoice, parties, delivery state and the user's rights as sender, receiver
	 * or payer.
	 */
	public ArrayList<GtcNaturModel> getGtcMovEnGrafico(Date dtEmissaoIni, Date dtEmissaoFim, String nrNotaFiscal,
			boolean emitidas, boolean recebidas, boolean pagos, String cdRemetente, String cdDestinatario,
			boolean entregue, boolean naoEntregue, String nrDoctoFiscal, String nrFatura){
		
		
		// The connection is opened before the SQL is built, so an exception thrown before the try
		// below leaves an owned connection open.
		if(!superConnection)
			this.stConn = new stConnection();
		
		UsuarioControl stUserCtrl = new UsuarioControl();
		UsuarioModel stUser = stUserCtrl.ReturnUser();
		
		String whereax = "";
		
		ArrayList<GtcNaturModel> gtcNaturList = new ArrayList<GtcNaturModel>();
		
		String sql = " SELECT   " + 
				"	 A.CdNatureza, z.DsNatureza, " + 
				"	 count(*) as nrCargas" + 				
				" FROM GTCNF A " + stDataBase.sqlWithNoLock() + " LEFT JOIN gtcNatur z " + stDataBase.sqlWithNoLock() + " on A.CdNatureza = z.CdNatureza" + 
				" Left Join SISCli B " + stDataBase.sqlWithNoLock() + " on A.CdRemetente    = B.CdInscricao" + 
				" Left Join SISCli C " + stDataBase.sqlWithNoLock() + " on A.CdDestinatario = C.CdInscricao" + 
				" Left Join GTCNfCon D " + stDataBase.sqlWithNoLock() + " on A.CdRemetente = D.CdInscricao and A.NrNotaFiscal = D.NrNotaFiscal and A.NrSerie = D.NrSerie" + 
				" Inner Join GTCConhe E " + stDataBase.sqlWithNoLock() + " on D.CdEmpresa = E.CdEmpresa and D.NrSeqControle = E.NrSeqControle" +
				" LEFT JOIN GTCFATIT L " + stDataBase.sqlWithNoLock() + 
				" ON (L.CdEmpresaConhec = E.CdEmpresa) AND (L.NrSeqControle = E.NrSeqControle)" + 
				" Where (E.InConhecimento is null or E.InConhecimento = 0)";
		
		if (dtEmissaoIni != null) {
			sql += " AND E.DtEmissao >= " + stDataBase.dataSql(dtEmissaoIni);
		}
		
		if (dtEmissaoFim != null) {
			sql += " AND E.DtEmissao <= " + stDataBase.dataSql(dtEmissaoFim);
		}
		
		if ((nrNotaFiscal != null) && (!nrNotaFiscal.trim().equals(""))) {
			// Only this and the two document filters below trim the text; the party codes further
			// down are only quote-escaped.
			sql += " AND A.NrNotaFiscal = '" + nrNotaFiscal.trim().replace("'", "''") + "'";
		}
		
		if ((nrDoctoFiscal != null) && (!nrDoctoFiscal.trim().equals(""))) {
			sql += " AND E.NrDoctoFiscal = '" + nrDoctoFiscal.trim().replace("'", "''") + "'";
		}
		
		if ((nrFatura != null) && (!nrFatura.trim().equals(""))) {
			sql += " AND L.CdFatura = '" + nrFatura.trim().replace("'", "''") + "'";
		}
		
		// Both flags true adds no delivery filter; otherwise only delivered rows when entregue is
		// set, and undelivered rows in every other case, including both flags false.
		if (!(entregue && naoEntregue)) {
			if (entregue) {
				sql += " AND E.DtEntrega is not null ";
			} else {
				sql += " AND E.DtEntrega is null ";
			}
		}
		
		if ((cdRemetente != null) && (!cdRemetente.trim().equals(""))) {
			sql += " AND E.CdRemetente = '" + cdRemetente.replace("'", "''") + "'";
		}
		
		if ((cdDestinatario != null) && (!cdDestinatario.trim().equals(""))) {
			sql += " AND E.CdDestinatario = '" + cdDestinatario.replace("'", "''") + "'";
		}
		
		// Users with InPermTodosCNPJ = 1 skip all three party blocks, so whereax stays empty and
		// no party restriction is added.
		if (emitidas && stUser.getInPermTodosCNPJ() != 1){
			
			if(!whereax.equals("")){
				whereax += " or ";
			}
			
			whereax += "(E.CdRemetente = '" + stUser.getCdInscricao() + "')";
			
			if(stUser.getInConPrefixoCNPJ() == 1){
				// The prefix match takes the first 8 characters of the user's code, which needs a
				// code at least 8 long; a shorter one throws StringIndexOutOfBoundsException,
				// which this method does not catch.
				whereax += " or " + " " + " (E.CdRemetente like '" + stUser.getCdInscricao().substring(0, 8) + "%')";
			}	
			// The fragment from getSisUsuClSql is appended after the user's own conditions with
			// "or" as its joiner.
			whereax += stUserCtrl.getSisUsuClSql("E.CdRemetente", "or");
		}
		
		if ( recebidas && stUser.getInPermTodosCNPJ() != 1 ){
			
			if(!whereax.equals("")){
				whereax += " or ";
			}
			
			whereax += "(E.CdDestinatario = '" + stUser.getCdInscricao() + "')";
			
			if(stUser.getInConPrefixoCNPJ() == 1){
				whereax += " or " + " " + " (E.CdDestinatario like '" + stUser.getCdInscricao().substring(0, 8) + "%')";
			}	
			whereax += stUserCtrl.getSisUsuClSql("E.CdDestinatario", "or");
		}
		
		if ( pagos && stUser.getInPermTodosCNPJ() != 1 ){
			
			if(!whereax.equals("")){
				whereax += " or ";
			}
			
			whereax += "(E.CdConsignatario = '" + stUser.getCdInscricao() + "')";
			
			if(stUser.getInConPrefixoCNPJ() == 1){
				whereax += " or " + " " + " (E.CdConsignatario like '" + stUser.getCdInscricao().substring(0, 8) + "%')";
			}	
			whereax += stUserCtrl.getSisUsuClSql("E.CdConsignatario", "or");
		}
		
		// Each selected role adds one OR alternative; emitidas and pagos together give "(sender
		// match ...) or (payer match ...)" inside a single AND group.
		if(!whereax.equals("")){
			sql += " AND  (" + whereax + ")";
		}
		
		sql +=  " group by A.CdNatureza, z.DsNatureza";
		
		try {
			
			ResultSet rs = this.stConn.executaSqlDataBase(sql);
		 	GtcNaturModel model = null;
			while(rs.next()){
				
				model = new GtcNaturModel();
				model.setCdNatureza( rs.getInt("CdNatureza") );
				// getInt yields 0 for a SQL NULL, so notes with no nature or nature 0 are labelled
				// "NÃO INFORMADO".
				model.setDsNatureza( (rs.getInt("CdNatureza") > 0 ? rs.getString("DsNatureza") : "NÃO INFORMADO" ) );
				model.setNrCargas( rs.getInt("nrCargas") );				
				gtcNaturList.add( model );
			}
			
			rs.getStatement().close();
			
			if(!superConnection)
				this.stConn.closeConnection();
						     	 
		}
		catch (Exception e) {		
			// Errors leave the rows read so far in the returned list.
			if(!superConnection)
				this.stConn.closeConnection();
			
			e.printStackTrace();
		} 

		return gtcNaturList;
		
	}

	/**
	 * Counts GTCNF rows per nature, only for conhecimentos whose InConhecimento is null or 0. The
	 * notes are seen from the user as sender, receiver, or both.
	 */
	public ArrayList<GtcNaturModel> getGtcMovEnGrafico(Date dtEmissaoIni, Date dtEmissaoFim, String nrNotaFiscal, boolean emitidas, boolean recebidas)
	{
		// Unlike the longer overload, the dates here filter the note's own A.DtEmissao.
		if (!superConnection)
			stConn = new stConnection();
		
		String whereax = "";
		ArrayList<GtcNaturModel> gtcNaturList = new ArrayList<GtcNaturModel>();
		
		String sql = " SELECT    A.CdNatureza, z.DsNatureza, count(*) as nrCargas " +
					 "FROM GTCNF A " + stDataBase.sqlWithNoLock() +
					 " LEFT JOIN gtcNatur z " + stDataBase.sqlWithNoLock() +
					 " on A.CdNatureza = z.CdNatureza" +	
					 " Left Join SISCli B " + stDataBase.sqlWithNoLock() +
					 " on A.CdRemetente    = B.CdInscricao" +
					 " Left Join SISCli C " + stDataBase.sqlWithNoLock()+
					 " on A.CdDestinatario = C.CdInscricao" +
					 " Left Join GTCNfCon D " + stDataBase.sqlWithNoLock()+
					 " on A.CdRemetente = D.CdInscricao and A.NrNotaFiscal = D.NrNotaFiscal and A.NrSerie = D.NrSerie" +
					 " Inner Join GTCConhe E " + stDataBase.sqlWithNoLock()+
					 " on D.CdEmpresa = E.CdEmpresa and D.NrSeqControle = E.NrSeqControle" +
					 " Left Join SISLocVe F " + stDataBase.sqlWithNoLock() +
					 " on E.DsPlacaVeiculo = F.NrPlaca" +
					 " Where (E.InConhecimento is null or E.InConhecimento = 0)";
		
		if (dtEmissaoIni != null)
			sql += " AND A.DtEmissao >= "+stDataBase.dataSql(dtEmissaoIni);
		
		if (dtEmissaoFim != null)
			sql += " AND A.DtEmissao <= "+stDataBase.dataSql(dtEmissaoFim);
		
		// A null or non-numeric note number is caught as a RuntimeException and yields an empty
		// list. An owned connection is closed first.
		if (!"".equals(nrNotaFiscal))
		{
			long nrNota;
			try
			{
				// The parsed number is appended unquoted, so " 00123 " filters A.NrNotaFiscal =
				// 123.
				nrNota = Long.parseLong(nrNotaFiscal.trim());
			}
			catch (RuntimeException ex)
			{
				if (!superConnection)
					stConn.closeConnection();
				return gtcNaturList;
			}
			sql += " AND A.NrNotaFiscal = "+ nrNota;
		}
		
		if (emitidas)
		{
			if (!whereax.equals(""))
				whereax += " or ";
			
			// The prefix condition is checked in SQL against SISWEBUSU.InConPrefixoCNPJ rather
			// than in Java, and codes linked through SISUSUCL are matched by a subquery; the
			// substring needs a user code of at least 8 characters.
			whereax += "  (A.CdRemetente = '" + new UsuarioControl().ReturnUser().getCdInscricao() + "' or " +
							"     (A.CdRemetente like '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%' and exists(select * from SISWEBUSU where CdInscricao = '"+ new UsuarioControl().ReturnUser().getCdInscricao() + "' and InConPrefixoCNPJ = 1)) or" +
							"     A.CdRemetente in (select Y.CdInscricao from SISWEBUSU X Left Join SISUSUCL Y on X.id = Y.id where X.CdInscricao = '"+ new UsuarioControl().ReturnUser().getCdInscricao() +"'))";
		}
		
		// With neither flag set the received branch still runs, so the OR group added below is
		// never empty.
		if (recebidas || whereax.equals(""))
		{
			if (!whereax.equals(""))
				whereax += " or ";
			
			whereax += " (A.CdDestinatario = '" + new UsuarioControl().ReturnUser().getCdInscricao() + "' or " +
							"           (A.CdDestinatario like '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%' and exists(select * from SISWEBUSU where CdInscricao = '"+ new UsuarioControl().ReturnUser().getCdInscricao() + "' and InConPrefixoCNPJ = 1)) or " +
							"           A.CdDestinatario in (select Y.CdInscricao from SISWEBUSU X Left Join SISUSUCL Y on X.id = Y.id where X.CdInscricao = '"+ new UsuarioControl().ReturnUser().getCdInscricao() +"')" +
							")";
		}
		
		sql += " AND  ("+ whereax + ")";
		
		sql += " group by A.CdNatureza, z.DsNatureza";
		
		try
		{
			ResultSet rs = stConn.executaSqlDataBase(sql);		
			while (rs.next())
				gtcNaturList.add(new GtcNaturModel(rs.getInt("CdNatureza"), rs.getString("DsNatureza"), rs.getInt("nrCargas")));
			
			if (!superConnection)
				stConn.closeConnection();
			
			return gtcNaturList;
		}
		catch (Exception ex){
			if (!superConnection)
				stConn.closeConnection();
			return gtcNaturList;
		}
	}
}
