/*
 * Loads cargo species, as code and description, from GTCTpCar for the list and chart views.
 * getGtcMovEnList filters by a species code, or for a negative code keeps only the species tied to
 * the logged-in user's registration through SISINFPR, and runs a second query without that tie
 * when the first one yields no rows. getGtcMovEnGrafico counts GTCNF invoices per species,
 * filtered by emission dates, invoice number and whether the user is the sender, the recipient or
 * both. Both methods use the constructor's connection when one was given, and otherwise open and
 * close their own connection on each call.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.financeiro.model.GtcTpCarModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;

public class GtcTpCarControl{
	/**
	 * True when the connection came from the caller; the methods then neither open nor close it.
	 */
	public   boolean	  superConnection	= false;
	public   stConnection stConn = null;

	public  GtcTpCarControl(){}

	public  GtcTpCarControl(stConnection Connection){
		this.stConn	    	= Connection	;
		superConnection = true			;
	}
	/**
	 * A code of zero returns every species, a positive code returns only that species, and a
	 * negative code returns the species linked to the user. For example, -1 for a user with no
	 * SISINFPR rows gives an empty first pass, so the second pass returns all species.
	 */
	public ArrayList<GtcTpCarModel> getGtcMovEnList(int CdEspecie){
		ArrayList<GtcTpCarModel> gtcTpCarList = new ArrayList<GtcTpCarModel>();
		String sql = " SELECT  "+
				 	 "		A.CdEspecie,"+
				 	 "		A.DsEspecie"+
				 	 "  FROM"+
				 	 "		GTCTpCar A "+stDataBase.sqlWithNoLock() ;
		// The LEFT JOIN followed by a WHERE on B.CdInscricao keeps only the species that have a
		// SISINFPR row for the current user's registration.
		if (CdEspecie < 0){
	 	  				sql += " LEFT JOIN SISINFPR B "+stDataBase.sqlWithNoLock() +
				  	 		" ON A.CdEspecie = B.CdEspecie  "+
		  				" WHERE B.CdInscricao = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"' ";
		}
		if (CdEspecie > 0){
			sql += " WHERE CdEspecie = " + CdEspecie;
		}
		sql += " order by DsEspecie";
		try{
			if (!superConnection) {stConn = new stConnection();}
			ResultSet rs = stConn.executaSqlDataBase(sql);
			while (rs.next()) {
				gtcTpCarList.add(new GtcTpCarModel(
						rs.getInt	("CdEspecie")		,
						rs.getString("DsEspecie")		));
			}
		} catch (Exception e) {
		} finally {
			// Only a connection opened by this method is closed here, so a connection supplied by
			// the caller stays usable for the caller's next steps.
			if (!superConnection && stConn != null) {try {stConn.closeConnection();} catch (Exception e) {}}
		}
		//Se a lista estiver vazia, busca novamente todas as especies, sem a amarracao com os PRs
		
		if (gtcTpCarList.size() <= 0){
			sql = " SELECT  "+
				 	 "		A.CdEspecie,"+
				 	 "		A.DsEspecie"+
				 	 "  FROM"+
				 	 "		GTCTpCar A "+stDataBase.sqlWithNoLock() ;
			if (CdEspecie > 0){
				sql += " WHERE CdEspecie = " + CdEspecie;
			}
			sql += " order by DsEspecie";
			try{
				if (!superConnection) {stConn = new stConnection();}
				ResultSet rs = stConn.executaSqlDataBase(sql);
				while (rs.next()) {
					gtcTpCarList.add(new GtcTpCarModel(
							rs.getInt	("CdEspecie")		,
							rs.getString("DsEspecie")		));
				}
				if (!superConnection) {stConn.closeConnection();}
				return gtcTpCarList;
			} catch (Exception e) {}
		}
		return gtcTpCarList;
	}

	/**
	 * Returns one model per species, with nrCargas holding the count of matching invoices. Only
	 * invoices whose linked conhecimento is absent, or has InConhecimento null or 0, are counted.
	 */
	public ArrayList<GtcTpCarModel> getGtcMovEnGrafico(Date dtEmissaoIni, Date dtEmissaoFim, String nrNotaFiscal, boolean emitidas, boolean recebidas){

		ArrayList<GtcTpCarModel> gtcTpCarList = new ArrayList<GtcTpCarModel>();
		String whereax = "";
		String sql =" SELECT   "+
					" A.CdEspecie, z.DsEspecie, count(*) as nrCargas "+
					" FROM GTCNF A "+stDataBase.sqlWithNoLock() +
					" LEFT JOIN GtcTpCar z "+stDataBase.sqlWithNoLock() +
					" on A.CdEspecie = z.CdEspecie "+
					" Left Join SISCli B "+stDataBase.sqlWithNoLock() +
					" on A.CdRemetente    = B.CdInscricao"+
					" Left Join SISCli C "+stDataBase.sqlWithNoLock() +
					" on A.CdDestinatario = C.CdInscricao"+
					" Left Join GTCNfCon D "+stDataBase.sqlWithNoLock() +
					" on A.CdRemetente = D.CdInscricao and A.NrNotaFiscal = D.NrNotaFiscal and A.NrSerie = D.NrSerie"+
					" LEFT Join GTCConhe E "+stDataBase.sqlWithNoLock() +
					" on D.CdEmpresa = E.CdEmpresa and D.NrSeqControle = E.NrSeqControle"+
					" Left Join SISLocVe F "+stDataBase.sqlWithNoLock() +
					" on E.DsPlacaVeiculo = F.NrPlaca"+
					" Where (E.InConhecimento is null or E.InConhecimento = 0)";

			if (dtEmissaoIni != null){
				sql += " AND A.DtEmissao >= " + stDataBase.dataSql(dtEmissaoIni);
			}
			if (dtEmissaoFim != null){
				sql += " AND A.DtEmissao <= " + stDataBase.dataSql(dtEmissaoFim);
			}
			// An empty string skips this filter. Any other value must parse as a long after
			// trimming: " 123 " becomes 123. A value such as "12A", or null (which throws at
			// trim), ends the method with an empty list before any query runs.
			if (!"".equals(nrNotaFiscal)){
				long nrNota;
				try {
					nrNota = Long.parseLong(nrNotaFiscal.trim());
				} catch (Exception e) {
					return gtcTpCarList;
				}
				sql += " AND A.NrNotaFiscal = " + nrNota;
			}
			// The sender filter matches the user's own registration; any sender sharing its first
			// eight characters when the user's SISWEBUSU row has InConPrefixoCNPJ = 1; or any
			// registration linked to the user through SISUSUCL. The registration must be at least
			// eight characters long for the substring call.
			if (emitidas){
				if (whereax != ""){ whereax += " or ";}
			 		whereax += "  (A.CdRemetente = '"+  new UsuarioControl().ReturnUser().getCdInscricao() + "' or "+
							   "     (A.CdRemetente like '"+  new UsuarioControl().ReturnUser().getCdInscricao().substring(0,8) + "%' and "+
							   "exists(select * from SISWEBUSU where CdInscricao = '"+ new UsuarioControl().ReturnUser().getCdInscricao() +"' and InConPrefixoCNPJ = 1)) or"+
							   "     A.CdRemetente in (select Y.CdInscricao from SISWEBUSU X Left Join SISUSUCL Y on X.id = Y.id where X.CdInscricao = '"+ new UsuarioControl().ReturnUser().getCdInscricao() +"'))";
			}
			// The recipient filter also applies when emitidas is false, so passing false for both
			// flags still restricts the count to invoices received by the user. Passing true for
			// both joins the two filters with OR.
			if (recebidas || whereax==""){
				if (whereax != ""){ whereax+=" or ";}
				whereax += " (A.CdDestinatario = '"+  new UsuarioControl().ReturnUser().getCdInscricao() + "' or "+
						   "           (A.CdDestinatario like '"+  new UsuarioControl().ReturnUser().getCdInscricao().substring(0,8) + "%' and "+
						   "exists(select * from SISWEBUSU where CdInscricao = '"+ new UsuarioControl().ReturnUser().getCdInscricao() +"' and InConPrefixoCNPJ = 1)) or "+
						   "           A.CdDestinatario in (select Y.CdInscricao from SISWEBUSU X Left Join SISUSUCL Y on X.id = Y.id where X.CdInscricao = '"+ new UsuarioControl().ReturnUser().getCdInscricao() +"')"+
						   		")";
			}
			// The parentheses make the OR'ed user filters act as a single term next to the earlier
			// AND conditions.
			sql += " AND  ("+whereax+")";

			// Grouping gives one row per species code. Invoices whose species has no GtcTpCar row
			// still form a group, with a null description.
			sql +=" group by A.CdEspecie, z.DsEspecie";
			sql += " order by z.DsEspecie";



		try{
			if (!superConnection) {stConn = new stConnection();}
			ResultSet rs = stConn.executaSqlDataBase(sql);
			while (rs.next()) {
				gtcTpCarList.add(new GtcTpCarModel(
						rs.getInt	("CdEspecie")		,
						rs.getString("DsEspecie")		, rs.getInt("nrCargas")	));
			}
		} catch (Exception e) {
		} finally {
			if (!superConnection && stConn != null) {try {stConn.closeConnection();} catch (Exception e) {}}
		}

		return gtcTpCarList;
	}





}
