/*
 * Reads freight document rows from the database through stConnection and maps them into
 * ConhecimentoModel objects, building each SQL statement by string concatenation. Each query
 * method either opens and closes its own stConnection or, when superConnection is true, uses the
 * stConn set by the caller and leaves it open. getCtrcFilial relies on this by handing its open
 * connection to a second ConhecimentoControl for verificaManifestoDtChegada, and to
 * SisLocVeControl, for each row it reads. Errors inside the try blocks are printed and swallowed,
 * so callers get 0, null or a partial list rather than an exception.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.acesso.model.UsuarioModel;
import com.alvoro.portal.financeiro.model.ConhecimentoModel;
import com.alvoro.portal.financeiro.model.GtcSitCgModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;
import com.alvoro.portal.utils.stDateTime;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;

public class ConhecimentoControl {

	/**
	 * When true, stConn must already be assigned before any query method is called, because the
	 * methods then neither create nor close it.
	 */
	public boolean superConnection = false; // Instância externa de conexão	
	/**
	 * Reassigned to a fresh connection at the start of every query method while superConnection is
	 * false.
	 */
	public stConnection stConn = null;	

	/**
	 * Sums the route distance of every document emitted in the given month and year; documents
	 * with no matching SISPERC row add nothing, and ISNULL turns an empty set into 0, which is
	 * also the result on error.
	 */
	public float getQtKmPercursoMes(int mes, int ano) {		
		float retorno = 0;

		String sql = 
				"	SELECT 		" +
				"		ISNULL(SUM(B.QtQuilometragem),0) as qtKm " +
				"	FROM gtcConhe A " + stDataBase.sqlWithNoLock() + " " +
				"	LEFT JOIN SISPERC B " + stDataBase.sqlWithNoLock() + " ON A.CdPercurso = B.CdPercurso " +
				"	where month(dtEmissao) = " + mes + " AND year(dtEmissao) = " + ano + " ";

		try {
			if(!superConnection)
				stConn = new stConnection();	
			ResultSet rs = stConn.executaSqlDataBase(sql);
			if(rs.next())
				retorno = rs.getFloat("qtKm");			
		}
		catch(Exception e) {
			e.printStackTrace();
			System.out.println("Erro: getQtKmPercursoMes: " + e.getMessage());
		}
		finally {
			// Closes only a connection this method opened itself; a shared connection stays open
			// for its owner.
			if(!superConnection)
				stConn.closeConnection();
		}	
		return retorno;
	}
	
	/**
	 * Método retorna dados de entrega do cte
	 * @param cdEmpresa
	 * @param nrDoctoFiscal
	 * @param cdTpDoctoFiscal
	 */
	public ConhecimentoModel getConhecimentoEntrega(int cdEmpresa, int nrDoctoFiscal, int cdTpDoctoFiscal) {		
		// Stays null when no row matches the company, number and type, or when the query fails.
		ConhecimentoModel conhe = null;
		ResultSet rs  = null;
		
		String sql = 
				" SELECT " +
				"		A.CdEmpresa, " +
				"		A.NrSeqControle, " +
				"		A.DtEmissao, " +
				"		A.DtEntrega, " +
				"		A.NrDiasEntrega, " +
				"		D.NrDiasEntrega as NrDiasEntregaPerc, " +
				"		B.CdInscricao as CdRemetente, " +
				"		B.DsEntidade as DsRemetente, " +
				"		A.NrCepColeta, " +
				" 		C.CdInscricao as CdDestinatario, " +
				" 		C.DsEntidade as DsDestinatario, " +
				" 		A.NrCepEntrega " +
				" FROM " +
				"		GTCCONHE A " + stDataBase.sqlWithNoLock() +
				" LEFT JOIN SISCLI   B " + stDataBase.sqlWithNoLock() + " on A.CdRemetente = B.CdInscricao " +
				" LEFT JOIN SISCLI   C " + stDataBase.sqlWithNoLock() + " on A.CdDestinatario = C.CdInscricao " +
				" LEFT JOIN SISPERC  D " + stDataBase.sqlWithNoLock() + " on A.CdPercurso = D.CdPercurso " +
				" WHERE A.CdEmpresa = " + cdEmpresa +
				"   AND A.NrDoctoFiscal = " + nrDoctoFiscal +
				" 	AND A.CdTpDoctoFiscal = " + cdTpDoctoFiscal;
		
		try {			
			if(!superConnection)
				stConn = new stConnection();	
			
			rs = stConn.executaSqlDataBase(sql);
			
			if(rs.next()) {
				conhe = new ConhecimentoModel();				
				conhe.setCdEmpresa(rs.getInt("CdEmpresa"));
				conhe.setNrSeqControle(rs.getInt("NrSeqControle"));
				conhe.setDtEmissao(rs.getTimestamp("DtEmissao"));
				conhe.setDtEntrega(rs.getTimestamp("DtEntrega"));
				conhe.setNrDiasEntrega(rs.getInt("NrDiasEntrega"));
				conhe.setNrDiasEntregaPerc(rs.getInt("NrDiasEntregaPerc"));
				conhe.setCdRemetente(rs.getString("CdRemetente"));
				conhe.setDsRemetente(rs.getString("DsRemetente"));	
				// Both postal code lookups reuse this method's connection through the
				// SisCepControl constructor instead of opening another.
				conhe.setNrCepColeta(new SisCepControl(stConn).getSisCep(rs.getString("NrCepColeta")));
				conhe.setCdDestinatario(rs.getString("CdDestinatario"));
				conhe.setDsDestinatario(rs.getString("DsDestinatario"));
				conhe.setNrCepEntrega(new SisCepControl(stConn).getSisCep(rs.getString("NrCepEntrega")));				
			}
		}
		catch(Exception e) {		
			// If the failure happens after the row was read, the partly filled model is still
			// returned.
			System.out.println("Erro: getConhecimentoEntrega: " + e.getLocalizedMessage());
		}
		finally {
			if(!superConnection)
				stConn.closeConnection();
		}
		return conhe;
	}
	
		
	/**
	  * Busca conhecimentos de transporte de acordo com as filiais que o usuário tem permissão
	  * @param dtEmissaoIni
	  * @param dtEmissaoFim
	  * @param cdEmpresa
	  * @param nrDoctoFiscal
	  * @param cdTpDoctoFiscal
	  * @param cdRemetente
	  * @param cdDestinatario
	  * @param nrNotaFiscal
	  * @param entregue
	  * @param naoEntregue
	  */	  public ArrayList<ConhecimentoModel> getCtrcFilial(Date dtEmissaoIni, Date dtEmissaoFim, int cdEmpresa, int nrDoctoFiscal, int cdTpDoctoFiscal, String cdRemetente, String cdDestinatario, String nrNotaFiscal, boolean entregue, boolean naoEntregue){
		// Builds the query in stages: fixed select and joins, company permission clause, optional
		// filters, delivery filter, logged-in user clause and ordering, then maps each row and
		// adds vehicle location where an open manifest exists.
		String sql = "";
		String nrManifesto = null;
		ArrayList<ConhecimentoModel> ctrcList = new ArrayList<ConhecimentoModel>();
           
		// DISTINCT collapses the duplicate rows that the GTCNFCON join produces for documents with
		// several invoices, since no column of E is selected. Each party name uses the nickname
		// when it is non-empty, otherwise the full name, and a null InConhecimento counts as 0.
		sql = 
				"	SELECT DISTINCT" +
				"		A.CdEmpresa, " +
			    "		A.NrSeqControle, " + 
			    "		A.CdTpDoctoFiscal, " +
			    "		A.NrDoctoFiscal, " +	
			    "		A.CdRemetente, " +
			    "		CASE WHEN B.DsApelido is not null and B.DsApelido <> ''  then B.DsApelido else B.DsEntidade end as DsRemetente, " +	
			    "		A.CdDestinatario, " +
			    "		CASE WHEN C.DsApelido is not null and C.DsApelido <> ''  then C.DsApelido else C.DsEntidade end as DsDestinatario, " +	
			    "		A.DtEmissao, " +
			    "		A.DtEntrega, " +
			    "		A.VlTotalPrestacao, " +
			    "		A.QtPeso, " +
			    "		A.QtVolume, " +
			    "		D.DsSituacaoCarga, A.DsPlacaVeiculo, " +			    
    			stDataBase.funcaoCalcDtPrevEntPerc("A", "DtPrevisaoEntrega") + " " +
    			"	FROM GTCCONHE      A " +
    			stDataBase.sqlWithNoLock() +
    			"	LEFT JOIN SISCLI   B " +
    			stDataBase.sqlWithNoLock() +
    			" ON A.CdRemetente    = B.CdInscricao" +
    			"	LEFT JOIN SISCLI   C " +
    			stDataBase.sqlWithNoLock() +
    			" ON A.CdDestinatario = C.CdInscricao" +
    			"	LEFT JOIN GTCSITCG D " + 
    			stDataBase.sqlWithNoLock() +
    			" ON A.CdSituacaoCarga = D.CdSituacaoCarga" +
    			" LEFT JOIN GTCNFCON E " +
    			stDataBase.sqlWithNoLock() + 
    			" ON A.CdEmpresa = E.CdEmpresa AND A.NrSeqControle = E.NrSeqControle" +
    			"	WHERE" +
    			"	" + stDataBase.isNull() + "(A.InConhecimento,0) = 0";
    
       		// Obtem as empresas as quais o usuário tem permissão
       		ArrayList<Integer> arrPerEmp = new UsuarioControl().getPermUserLog(19);
       		
       		// An empty permission list adds no company restriction. For permissions [1, 3] this
       		// appends AND (( A.CdEmpresa = 1 OR A.CdEmpresa = 3 ) or ( A.CdEmpresaDestino = 1 OR
       		// A.CdEmpresaDestino = 3 )), so a document matches by origin or destination company.
       		if(arrPerEmp.size() > 0) {        			
				sql += " AND (( A.CdEmpresa = " + arrPerEmp.get(0);
				for(int i = 1; i < arrPerEmp.size(); i++) {
					sql += " OR A.CdEmpresa = " + arrPerEmp.get(i);
				}
				sql += " ) or ";
				sql += " ( A.CdEmpresaDestino = " + arrPerEmp.get(0);
				for(int i = 1; i < arrPerEmp.size(); i++) {
					sql += " OR A.CdEmpresaDestino = " + arrPerEmp.get(i);
				}
				sql += " )) ";
        	}
    		
    		if(dtEmissaoIni != null)
    			sql += " AND A.DtEmissao >= " + stDataBase.dataSql(dtEmissaoIni);
    		
    		// The end date is moved forward one day before the <= comparison so that documents
    		// emitted during the chosen end day are included.
    		if(dtEmissaoFim != null)
    			sql += " AND A.DtEmissao <= " + stDataBase.dataSql(stDateTime.addDias(dtEmissaoFim, 1));
    		
    		// Zero or negative numeric arguments mean the filter is not applied.
    		if(cdEmpresa > 0) 
       	   		sql += " AND A.CdEmpresa = " + cdEmpresa;
       	   	
        	if(nrDoctoFiscal > 0) 
        		sql += " AND A.NrDoctoFiscal = " + nrDoctoFiscal;
        	
        	if(cdTpDoctoFiscal > 0) 
        		sql += " AND A.CdTpDoctoFiscal = " + cdTpDoctoFiscal;
        	
        	// Aspas simples são duplicadas para não quebrar o literal SQL
        	if(cdRemetente.equals("") == false) 
        		sql += " AND A.CdRemetente = '" + cdRemetente.replace("'", "''") + "'";
        	
        	// The three string filters need non-null arguments; a null throws NullPointerException
        	// here, outside the try block, so it reaches the caller.
        	if(cdDestinatario.equals("") == false) 
        		sql += " AND A.CdDestinatario = '" + cdDestinatario.replace("'", "''") + "'";	
        	
        	if(nrNotaFiscal.equals("") == false)
        		sql += " AND E.NrNotaFiscal = '" + nrNotaFiscal.replace("'", "''") + "'";
        	         	
        	// Com ambos marcados (entregue e não entregue) não filtra pela entrega
        	if(!entregue || !naoEntregue) {
        		// Only delivered when entregue alone is set; otherwise only undelivered, which is
        		// also the case when both flags are false.
        		if(entregue)
        			sql += " AND A.DtEntrega is not null ";        			
        		else
        			sql += " AND A.DtEntrega is null ";        									
        	}        	        	 

        	// O select filtra pelo usuário logado.
        	UsuarioControl ObjUsu = new UsuarioControl();
        	//Obtem o usuário Logado
        	UsuarioModel ObjUsuModel = ObjUsu.ReturnUser();
        		
        		// Restricts rows to documents where the user's inscription is the sender, the
        		// recipient or A.CdInscricao, each OR-ed with a prefix match and with the extra
        		// conditions from getSisUsuClSql. When InConPrefixoCNPJ is 1, an inscription
        		// 12345678000190 also matches LIKE '12345678%'; substring(0,8) throws for
        		// inscriptions shorter than eight characters, and this too happens outside the try
        		// block.
        		sql +="  AND ( ";
        			sql +="( A.CdRemetente = '"+ObjUsuModel.getCdInscricao()+"')";
        			
        			if(ObjUsuModel.getInConPrefixoCNPJ() == 1)
        				sql +=" or  ( A.CdRemetente like '"+ObjUsuModel.getCdInscricao().substring(0,8)+"%')";
        			
        			sql+=ObjUsu.getSisUsuClSql("A.CdRemetente", "or");		   

        		sql +="  OR ";
        			sql +="( A.CdDestinatario = '"+ObjUsuModel.getCdInscricao()+"')";
        			
        			if(ObjUsuModel.getInConPrefixoCNPJ() == 1)
        				sql +="  or  ( A.CdDestinatario like '"+ObjUsuModel.getCdInscricao().substring(0,8)+"%')";
        			
        			sql+=ObjUsu.getSisUsuClSql("A.CdDestinatario", "or");		 
        			
        		sql +="  OR ";
        			sql +="( A.CdInscricao = '"+ObjUsuModel.getCdInscricao()+"')";
        			
        			if(ObjUsuModel.getInConPrefixoCNPJ() == 1)
        				sql +="  or  ( A.CdInscricao like '"+ObjUsuModel.getCdInscricao().substring(0,8)+"%')";
        			
        			sql+=ObjUsu.getSisUsuClSql("A.CdInscricao", "or");		   	      
        	    
        	    sql += " ) ";
        	
        	// Rows come back in ascending emission date order.
        	sql += " ORDER BY A.DtEmissao ";
	      	ResultSet rs  = null;
			try {			
				if(!superConnection)
					stConn = new stConnection();		
				
				rs = stConn.executaSqlDataBase(sql);
	       		
	       		// One model per row, in the query's order.
	       		while(rs.next()){
	       			ConhecimentoModel conhe = new ConhecimentoModel(); 
	       			conhe.setCdEmpresa(rs.getInt("CdEmpresa"));
	       			conhe.setNrSeqControle(rs.getInt("NrSeqControle"));
	       			conhe.setCdTpDoctoFiscal(rs.getInt("CdTpDoctoFiscal"));
	       			conhe.setNrDoctoFiscal(rs.getInt("NrDoctoFiscal"));    			
	    			conhe.setCdRemetente(rs.getString("CdRemetente"));
	    			conhe.setDsRemetente(rs.getString("DsRemetente"));		
	    			conhe.setCdDestinatario(rs.getString("CdDestinatario"));
	    			conhe.setDsDestinatario(rs.getString("DsDestinatario"));			
	    			conhe.setDtEmissao(rs.getDate("DtEmissao"));
	    			conhe.setDtEntrega(rs.getDate("DtEntrega"));    						
	    			conhe.setDtPrevisaoEntrega(rs.getDate("DtPrevisaoEntrega"));    			
	    			conhe.setVlTotalPrestacao(rs.getFloat("VlTotalPrestacao"));			
	    			conhe.setQtPeso(rs.getFloat("QtPeso"));			
	    			conhe.setQtVolume(rs.getInt("QtVolume"));			
	    			GtcSitCgModel sit = new GtcSitCgModel();
	    			sit.setDsSituacaoCarga(rs.getString("DsSituacaoCarga"));
	    			conhe.setGtcSitCg(sit);
	    			  
	    			/**
	    			 Verifica se o cte esta em um manifesto sem a data de chegada no destino preenchida
	    			*/ 	    			 
	    			ConhecimentoControl manControl = new ConhecimentoControl();
	    			// The helper instance shares this method's open connection and, with
	    			// superConnection set, will not open or close it.
	    			manControl.superConnection = true;
	    			manControl.stConn = stConn;
	    			// Reassigned for every row, so a value from an earlier row never carries over.
	    			nrManifesto = manControl.verificaManifestoDtChegada(rs.getInt("CdEmpresa"),rs.getInt("NrSeqControle")); 
		    		
	    			/** 
	    			 Se o CTe possui um manifesto sem a data de chegada, busca a última localização do veículo
	    			 */
	    			if(nrManifesto != null && nrManifesto.equals("") == false) {
						// Vehicle location is fetched only while the document sits on a manifest
						// with no arrival date; DsPlacaVeiculo is selected for this lookup alone.
						conhe.setSisLocVe(new SisLocVeControl(stConn).getUltimaLocalizacaoVeiculo(rs.getString("DsPlacaVeiculo")));		    			
	    			}	    			
	    			
	    			ctrcList.add(conhe);
	       		}
	       		// Reached only when every row was read without error; on an exception the
	       		// statement is left to closeConnection.
	       		rs.getStatement().close();                 
			}
			catch(Exception e) {
				e.printStackTrace();
				System.out.println("Erro getCtrcFilial: " + e.getMessage());
			}
			finally {
				if(!superConnection)
					stConn.closeConnection();
			}	
        // On error, the models added before the failure are returned without any signal of the
        // error.
        return ctrcList;
	  }// FIM  getCtrcFilial
	  
	  /**
	   * Verifica se o cte esta em um manifesto sem data de chegada no destino
	   * @param cdEmpresa 
	   * @param NrSeqControle
	   * @return String do Nr Manifesto
	   */
	  public String verificaManifestoDtChegada(int cdEmpresa, int NrSeqControle) {
		  // Finds manifests linked to this document whose header in GTCMAN has no arrival date
		  // yet.
		  StringBuilder sb = new StringBuilder();
		  String nrManifesto = null;
		  ResultSet rs = null;
		  
		  sb.append("SELECT A.NrManifesto");
		  sb.append(" FROM GTCMANCN A INNER JOIN GTCMAN B on A.NrManifesto = B.NrManifesto ");
		  sb.append(" WHERE A.CdEmpresa     = " 	+ cdEmpresa);
		  sb.append("   AND A.NrSeqControle = "  + NrSeqControle);
		  sb.append("   AND B.DtChegada is null");
		 
		  try {			
				if(!superConnection)
					stConn = new stConnection();		
				
				rs = stConn.executaSqlDataBase(sb.toString());
				 
				// With several open manifests the last row read wins, and the query has no ORDER
				// BY, so which one is returned is not fixed.
				while(rs.next()) {		
				
					nrManifesto = rs.getString("NrManifesto");
				}
				
				
			}
			catch(Exception e) {
				e.printStackTrace();
				System.out.println("Erro verificaManifestoDtChegada: " + e.getMessage());
			}
			finally {
				if(!superConnection)
					stConn.closeConnection();
			}
		  
		  // Null when the document is on no open manifest or when the query fails.
		  return nrManifesto;
	  }//Fim verificaManifestoDtChegada

}
