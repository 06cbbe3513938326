/*
 * Reads GTCTpCar species codes and descriptions, either as a plain list or as note counts grouped
 * by species from GTCNF joined to its GTCConhe rows. When superConnection is true every method
 * uses the shared stConn; otherwise each opens its own stConnection and closes it, including on
 * early returns and errors. Filters and the logged-in user's access rules are appended to the SQL
 * text one by one. Results are GtcTpCarModel lists that are empty, never null, when nothing
 * matches or an error occurs.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.acesso.model.UsuarioModel;
import com.alvoro.portal.financeiro.model.GtcTpCarModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;

public class GtcTpCarControl {
	
	/**
	 * Public, so a caller can set it directly; when true, no method here opens or closes stConn.
	 */
	public boolean superConnection = false;
	public stConnection stConn = null;
	
	public GtcTpCarControl() {
		
	}
	
	public GtcTpCarControl(stConnection stConn) {					
		this.stConn = stConn;
		this.superConnection = true;
	}
	
	/**
	 * Applies the species filter for the user returned by UsuarioControl.ReturnUser.
	 */
	public ArrayList<GtcTpCarModel> getGtcMovEnList(int CdEspecie){			
		return getGtcMovEnList(CdEspecie, new UsuarioControl().ReturnUser());
	}
	/**
	 * CdEspecie selects the query: a negative code lists only species tied to the user's
	 * inscription through SISINFPR, a positive code lists that one species, and zero lists all. If
	 * the first pass yields nothing, including after an exception, a second pass runs without the
	 * SISINFPR restriction. A negative code then falls back to every species.
	 */
	public ArrayList<GtcTpCarModel> getGtcMovEnList(int CdEspecie,UsuarioModel usuario){
					
		ArrayList<GtcTpCarModel> gtcTpCarList = new ArrayList<>();		
								
		String sql = " SELECT  "
				   + "\t\tA.CdEspecie,"
				   + "\t\tA.DsEspecie "
				   + " FROM"
				   + "\t\tGTCTpCar A " + stDataBase.sqlWithNoLock();
		
		  if(CdEspecie < 0){
			  sql += " LEFT JOIN SISINFPR B " + stDataBase.sqlWithNoLock() +
			         " ON A.CdEspecie = B.CdEspecie  " + 			        
			         " WHERE B.CdInscricao = '" + usuario.getCdInscricao() + "' " ;				
		  }		  
		  if(CdEspecie > 0){
			  sql += " WHERE CdEspecie = " + CdEspecie ;						
		  }
		  sql += " order by DsEspecie" ;
		
		try {
			
			if (!superConnection){
				stConn = new stConnection();
			}			
			ResultSet rs = stConn.executaSqlDataBase(sql);			
			while (rs.next()) {
									
				GtcTpCarModel model = new GtcTpCarModel();
				
				model.setCdEspecie(rs.getInt("CdEspecie"));
				// First-pass rows with CdEspecie zero or below show "NÃO INFORMADO" instead of
				// their description; second-pass rows keep DsEspecie as stored.
				model.setDsEspecie(rs.getInt("CdEspecie") > 0 ? rs.getString("DsEspecie") : "NÃO INFORMADO");								
				gtcTpCarList.add(model);
			}
			
			if (!superConnection)
				stConn.closeConnection();
						
		} catch(Exception e) {
			e.printStackTrace();
			if (!superConnection && stConn != null)
				stConn.closeConnection();
		}		
		
		if(gtcTpCarList.size() <= 0){
			
			sql = " SELECT  "
				+ "\t\tA.CdEspecie,"
				+ "\t\tA.DsEspecie "
				+ " FROM"
				+ "\t\tGTCTpCar A " + stDataBase.sqlWithNoLock();
			
			if(CdEspecie > 0){
				sql += " WHERE CdEspecie = " + CdEspecie ;						
			}
			sql += " order by DsEspecie" ;
	
			try {
			
				if (!superConnection)
					stConn = new stConnection();
			
				ResultSet rs = stConn.executaSqlDataBase(sql);
			
				while (rs.next()) {
									
				    gtcTpCarList.add(new GtcTpCarModel(
				    		rs.getInt("CdEspecie"),
				    		rs.getString("DsEspecie")
				    		));				
				}
			
				if (!superConnection)
					stConn.closeConnection();
						
			} catch(Exception e) {
				e.printStackTrace();
				if (!superConnection && stConn != null)
					stConn.closeConnection();
			}				
		}
		
		return gtcTpCarList;
	}
	
	/**
	 * Counts notes per species, keeping only notes with a GTCConhe row (inner join) whose
	 * InConhecimento is null or 0. Optional filters apply to E.DtEmissao, note number,
	 * NrDoctoFiscal, CdFatura, sender, recipient and DtEntrega.
	 */
	public ArrayList<GtcTpCarModel> getGtcMovEnGrafico(Date dtEmissaoIni,
			                                           Date dtEmissaoFim,
			                                           String nrNotaFiscal,
			                                           boolean emitidas,
			                                           boolean recebidas,
			                                           boolean pagos,
			                                           String cdRemetente,
			                                           String cdDestinatario,
			                                           boolean entregue,
			                                           boolean naoEntregue,
			                                           String nrDoctoFiscal,
			                                           String nrFatura){
		
		// The connection opens before any parsing, so the NumberFormatException path below must
		// close it itself.
		if (!superConnection)
			stConn = new stConnection();
		
		// The user is read once and reused for all three access clauses.
		UsuarioControl stUserCtrl = new UsuarioControl();
		UsuarioModel stUser = stUserCtrl.ReturnUser();
				
		String whereax = "";
		
		ArrayList<GtcTpCarModel> gtcTpCarList = new ArrayList<>();		
								
		String sql = " SELECT "
				   + "   A.CdEspecie, " 
				   + "z.DsEspecie, " 
				   + "count(*) as nrCargas" 
				   + "  FROM GTCNF A " + stDataBase.sqlWithNoLock() 
				   + " LEFT JOIN GtcTpCar z " + stDataBase.sqlWithNoLock() +" on A.CdEspecie = z.CdEspecie "
				   + " Left Join SISCli B " + stDataBase.sqlWithNoLock() + " on A.CdRemetente    = B.CdInscricao" 
				   + " Left Join SISCli C " + stDataBase.sqlWithNoLock() + " on A.CdDestinatario = C.CdInscricao"
				   + " Left Join GTCNfCon D " + stDataBase.sqlWithNoLock() + " on A.CdRemetente = D.CdInscricao and A.NrNotaFiscal = D.NrNotaFiscal and A.NrSerie = D.NrSerie"
			       + " Inner Join GTCConhe E " + stDataBase.sqlWithNoLock() + " on D.CdEmpresa = E.CdEmpresa and D.NrSeqControle = E.NrSeqControle"
			       + " LEFT JOIN GTCFATIT L " + stDataBase.sqlWithNoLock()  + " ON (L.CdEmpresaConhec = E.CdEmpresa) AND (L.NrSeqControle = E.NrSeqControle)"
			       + " Where (E.InConhecimento is null or E.InConhecimento = 0)";							
		
		if(dtEmissaoIni != null)
			sql += " AND E.DtEmissao >= " + stDataBase.dataSql(dtEmissaoIni);
				
		if(dtEmissaoFim != null)
			sql += " AND E.DtEmissao <= " + stDataBase.dataSql(dtEmissaoFim);
		
		// Each numeric filter is trimmed and parsed as a long. A value such as "12a" returns an
		// empty list without running the query; a null or blank value skips that filter.
		try {
			if(nrNotaFiscal != null && !nrNotaFiscal.trim().equals(""))
				sql += " AND A.NrNotaFiscal = " + Long.parseLong(nrNotaFiscal.trim());
			
			if(nrDoctoFiscal != null && !nrDoctoFiscal.trim().equals(""))
				sql += " AND E.NrDoctoFiscal = " + Long.parseLong(nrDoctoFiscal.trim());
			
			if(nrFatura != null && !nrFatura.trim().equals(""))
				sql += " AND L.CdFatura = " + Long.parseLong(nrFatura.trim());
		} catch (NumberFormatException e) {
			e.printStackTrace();
			if (!superConnection)
				stConn.closeConnection();
			return gtcTpCarList;
		}
		
		// Both flags true means no delivery filter. entregue alone requires a DtEntrega;
		// naoEntregue alone, or neither flag, requires DtEntrega to be null.
		if(entregue && naoEntregue){
			//FILTRO ENTREGA - SELECIONADO TODOS
		}else{					
			if(entregue)
				sql += " AND E.DtEntrega is not null ";
			
			else
				sql += " AND E.DtEntrega is null ";
		}									
			
		if(cdRemetente != null && !cdRemetente.trim().equals(""))
			sql += " AND E.CdRemetente = '" + sqlLiteral(cdRemetente) + "'";
			
		if(cdDestinatario != null && !cdDestinatario.trim().equals(""))
			sql += " AND E.CdDestinatario = '" + sqlLiteral(cdDestinatario) + "'";
				
		// emitidas, recebidas and pagos each add an OR'd clause on E.CdRemetente, E.CdDestinatario
		// or E.CdConsignatario. Each clause matches the user exactly, by eight-character prefix
		// when InConPrefixoCNPJ is 1, or through getSisUsuClSql. A user with InPermTodosCNPJ 1
		// gets none, and the whereax check keeps the first clause from starting with or.
		if (emitidas && stUser.getInPermTodosCNPJ() != 1){
			if(!whereax.equals(""))
			whereax += " or ";
		    whereax += "(E.CdRemetente = '" + stUser.getCdInscricao() + "')";   
		    if (stUser.getInConPrefixoCNPJ() == 1) {
		        whereax += " or  (E.CdRemetente like '" + stUser.getCdInscricao().substring(0, 8) + "%')";
		    }
		    whereax += stUserCtrl.getSisUsuClSql("E.CdRemetente", "or");
		}			

		if (recebidas && stUser.getInPermTodosCNPJ() != 1){
			if(!whereax.equals(""))
			whereax += " or ";
		    whereax += "(E.CdDestinatario = '" + stUser.getCdInscricao() + "')";    
		    if (stUser.getInConPrefixoCNPJ() == 1) {
		        whereax += " or  (E.CdDestinatario like '" + stUser.getCdInscricao().substring(0, 8) + "%')";
		    }
		    whereax += stUserCtrl.getSisUsuClSql("E.CdDestinatario", "or");
		}			

		if (pagos && stUser.getInPermTodosCNPJ() != 1){
			if(!whereax.equals(""))
			   whereax += " or ";
		       whereax += "(E.CdConsignatario = '" + stUser.getCdInscricao() + "')";  
		       if (stUser.getInConPrefixoCNPJ() == 1) {
		           whereax += " or  (E.CdConsignatario like '" + stUser.getCdInscricao().substring(0, 8) + "%')";
		       }
		       whereax += stUserCtrl.getSisUsuClSql("E.CdConsignatario", "or");        
		 }

		 // With no flags set, or with InPermTodosCNPJ 1, whereax stays empty and no access
		 // restriction is added.
		 if(!whereax.equals("")){
			sql += " AND  (" + whereax + ")";
		 }
		 
 		 sql += " group by A.CdEspecie, z.DsEspecie";
	     sql += " order by z.DsEspecie"; 
			
		try {
							
			ResultSet rs = stConn.executaSqlDataBase(sql);			
			while (rs.next()) {
									
				GtcTpCarModel model = new GtcTpCarModel();
				
				model.setCdEspecie(rs.getInt("CdEspecie"));
				model.setDsEspecie(rs.getInt("CdEspecie") > 0 ? rs.getString("DsEspecie") : "NÃO INFORMADO");
				model.setNrCargas(rs.getInt("nrCargas"));
				
				gtcTpCarList.add(model);
			}
			
			// Closes the statement behind the result set before the connection; on a shared
			// connection this is the only cleanup done here.
			rs.getStatement().close();
			
			if (!superConnection)
				stConn.closeConnection();
									
		} catch(Exception e) {
			e.printStackTrace();
			if (!superConnection)
				stConn.closeConnection();
		}		
		
		return gtcTpCarList;
	}
	
	/**
	 * Doubles each single quote, so O'Brien becomes O''Brien inside the quoted literal; null is
	 * returned unchanged.
	 */
	private static String sqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Filters on A.DtEmissao rather than E.DtEmissao, and left-joins GTCConhe and SISLocVe so
	 * notes without a linked GTCConhe row are still counted. The access clause is built in SQL. An
	 * unparseable note number returns an empty list before any connection is opened.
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
			if (nrNotaFiscal != null && !"".equals(nrNotaFiscal.trim())){
				long nrNota;
				try {
					nrNota = Long.parseLong(nrNotaFiscal.trim());
				} catch (Exception e) {
					return gtcTpCarList;
				}
				sql += " AND A.NrNotaFiscal = " + nrNota;
			}
			if (emitidas){
				if (!whereax.equals("")){ whereax += " or ";}
			 		// The prefix match is guarded in SQL by an EXISTS on SISWEBUSU with
			 		// InConPrefixoCNPJ = 1, and the IN subquery adds inscriptions linked through
			 		// SISUSUCL. substring throws for an inscription under eight characters,
			 		// outside any try here.
			 		whereax += "  (A.CdRemetente = '"+  new UsuarioControl().ReturnUser().getCdInscricao() + "' or "+
							   "     (A.CdRemetente like '"+  new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%' and "+
							   "exists(select * from SISWEBUSU where CdInscricao = '"+ new UsuarioControl().ReturnUser().getCdInscricao() +"' and InConPrefixoCNPJ = 1)) or"+
							   "     A.CdRemetente in (select Y.CdInscricao from SISWEBUSU X Left Join SISUSUCL Y on X.id = Y.id where X.CdInscricao = '"+ new UsuarioControl().ReturnUser().getCdInscricao() +"'))";
			}
			// The recipient clause is added when recebidas is set or when no sender clause exists.
			// With both flags false the query still keeps only notes the user receives, and the
			// AND group below is never empty.
			if (recebidas || whereax.equals("")){
				if (!whereax.equals("")){ whereax+=" or ";}
				whereax += " (A.CdDestinatario = '"+  new UsuarioControl().ReturnUser().getCdInscricao() + "' or "+
						   "           (A.CdDestinatario like '"+  new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%' and "+
						   "exists(select * from SISWEBUSU where CdInscricao = '"+ new UsuarioControl().ReturnUser().getCdInscricao() +"' and InConPrefixoCNPJ = 1)) or "+
						   "           A.CdDestinatario in (select Y.CdInscricao from SISWEBUSU X Left Join SISUSUCL Y on X.id = Y.id where X.CdInscricao = '"+ new UsuarioControl().ReturnUser().getCdInscricao() +"')"+
						   		")";
			}
			sql += " AND  ("+whereax+")";

			sql +=" group by A.CdEspecie, z.DsEspecie";
			sql += " order by z.DsEspecie";



		try{
			if (!superConnection) {stConn = new stConnection();}
			ResultSet rs = stConn.executaSqlDataBase(sql);
			while (rs.next()) {
				// Rows keep DsEspecie as stored, with no "NÃO INFORMADO" substitution.
				gtcTpCarList.add(new GtcTpCarModel(
						rs.getInt	("CdEspecie")		,
						rs.getString("DsEspecie")		, rs.getInt("nrCargas")	));
			}
			if (!superConnection) {stConn.closeConnection();}
		} catch (Exception e) {
			e.printStackTrace();
			if (!superConnection && stConn != null) {stConn.closeConnection();}
		}

		return gtcTpCarList;
	}
}
