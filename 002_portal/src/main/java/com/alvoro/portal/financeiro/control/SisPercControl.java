/*
 * Reads route (percurso) rows from SISPERC, either all of them or one code, and finds the delivery
 * deadline for an origin and destination. getPrazoEntrega resolves each end to region codes
 * through SISCEP, using the CEP or else UF plus locality. It widens those codes with the parent
 * regions derived from the dotted NrRegiao numbers. It then picks one SISPERC row, favouring the
 * more specific regions and a customer-specific day count from SISInfPe. Connection ownership
 * follows the superConnection flag, as in the other controls.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.SISPercModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.util.ArrayList;

public class SisPercControl {

	/**
	 * True when the connection came from the constructor; methods then neither open nor close it.
	 */
	public boolean superConnection 				= false ;
	public stConnection stConn 					= null;
	
	public SisPercControl() {}
	

	public SisPercControl(stConnection stConn) {
		this.stConn 			= stConn;
		this.superConnection	= true;
	}

	// Doubles single quotes so a value can be placed inside a SQL string literal.
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	  /**
     * Resposável por carregar os dados do percurso.
     *
     * */
	public ArrayList<SISPercModel> getPercurso(int cdPercurso){		
		ArrayList<SISPercModel> arr 	= new ArrayList<SISPercModel>();
		String sql =" SELECT \t"
						+"cdPercurso,  "
						+"cdRota,  "
						+"cdRegiaoOrigem,  "
						+"cdRegiaoDestino,  "
						+"dsPercurso,  "
						+"dsApelido,  "
						+"qtQuilometragem,  "
						+"nrDiasEntrega,  "
						+"qtHorasEntrega,  "
						+"qtPedagios"
						+ " FROM SISPERC " + stDataBase.sqlWithNoLock();
		
		if(cdPercurso > 0){
			sql += " WHERE cdPercurso = " + cdPercurso;
		}
		
		try{			
			if(!this.superConnection)
				this.stConn		= new stConnection();
			
			ResultSet rs	= this.stConn.executaSqlDataBase(sql);

			while(rs.next()){
				SISPercModel tp	= new SISPercModel();
				
				tp.setCdPercurso(rs.getInt("cdPercurso"));
				tp.setCdRota(rs.getInt("cdRota"));
				tp.setCdRegiaoOrigem(rs.getInt("cdRegiaoOrigem"));
				tp.setCdRegiaoDestino(rs.getInt("cdRegiaoDestino"));
				tp.setDsPercurso(rs.getString("dsPercurso"));
				tp.setDsApelido(rs.getString("dsApelido"));
				tp.setQtQuilometragem(rs.getFloat("qtQuilometragem"));
				tp.setNrDiasEntrega(rs.getInt("nrDiasEntrega"));
				tp.setQtHorasEntrega(rs.getFloat("qtHorasEntrega"));
				tp.setQtPedagios(rs.getInt("qtPedagios"));

                arr.add(tp);
			}		
		}catch (Exception e) {
			e.printStackTrace();
			System.out.println("Errro getPercurso: " + e.getMessage() );	
		}finally{
			if(!this.superConnection){
				this.stConn.closeConnection();
			}
		}
		
		return arr;
	}		

	/**
	 * Returns null when either end resolves to no region, when no route matches both region lists,
	 * or when any query fails.
	 */
	public SISPercModel getPrazoEntrega(String dsUfOrigem, String dsLocalOrigem, String dsUfDestino, String dsLocalDestino,
										String cepOrigem, String cepDestino, String cdInscricao){
		
		SISPercModel sisPer		= null;
		String SqlRegiaoOrigem	= "";
		String SqlRegiaoDestino	= "";
		String DsRegiaoOrigem	= "";
		String DsRegiaoDestino	= "";
		ResultSet rs			= null;

		try{			
			if(!this.superConnection){
				this.stConn		= new stConnection();	
			}
			
			String sql = "";
			
			// DISTINCT because many CEP rows can share one region.
			sql = " SELECT DISTINCT \tA.CdRegiao,\t" +
					 "B.NrRegiao " + 
					 " FROM SISCEP A " + stDataBase.sqlWithNoLock() +
					 " LEFT JOIN sisregia B " + stDataBase.sqlWithNoLock() +
					 " on A.CdRegiao = B.CdRegiao " +					 
					 " WHERE ";
				
			// A null CEP switches the lookup to UF and locality; any non-null CEP is used alone.
			if (cepOrigem==null){
				sql += "A.DsUF = '" + escapeSql(dsUfOrigem) + "'" + " and A.DsLocal = '" + escapeSql(dsLocalOrigem) + "'";
			}else{
				sql += "A.NrCep = '" + escapeSql(cepOrigem) + "'";
			}
				
			try{
				rs			= this.stConn.executaSqlDataBase(sql);
				
		        while(rs.next()){
		        	if (rs.getString("CdRegiao")!="" && rs.getString("CdRegiao")!=null){
			        	if (SqlRegiaoOrigem!=""){
			        		SqlRegiaoOrigem += "," ;
			        	}
			        	
			        	// Codes are quoted and comma-joined for a later IN clause, e.g. 'A','B'.
			        	SqlRegiaoOrigem += "'" + rs.getString("CdRegiao") + "'" ;
			        	
			        	String[] nrRegiao = rs.getString("NrRegiao").split("\\.");
			        	
			        	// Builds the parent regions by zeroing the digits of each lower level
			        	for (int i = 1; i < nrRegiao.length; i++){
			        		String reg		= "";
			        		
			        		// Worked example for NrRegiao "1.23.45": i=1 keeps "1" and zeroes the
			        		// rest, giving "1.00.00"; i=2 keeps "1.23", giving "1.23.00". The full
			        		// number is not added here because its code is already in
			        		// SqlRegiaoOrigem.
			        		for (int x = 0; x < i; x++){
					    		if (reg!=""){
					    			reg += ".";
					    		}			        					
			        			reg	+= nrRegiao[x];
			        		}
			        		
			        		for (int y = i; y < nrRegiao.length; y++){
					    		if (reg!=""){
					    			reg += ".";
					    		}			        					
			        			String aux	= nrRegiao[y];
			        			// Replacing digits 1–9 with 0 keeps each segment's width, so "45"
			        			// becomes "00".
			        			for (int nr = 1; nr < 10; nr++){
			        				String vl	= nr + "";
			        				aux			= aux.replace(vl, "0");
			        			}
			        			
			        			reg	+= aux;
			        		}
			        		
			        		// Parent numbers from every row go into one quoted list. Repeats
			        		// across rows make no difference inside IN.
			        		if (DsRegiaoOrigem!=""){
			        			DsRegiaoOrigem += ",";
			        		}
			        		
			        		DsRegiaoOrigem += "'" + reg + "'";
			        	}
		        	}
		        }
		        
		        // Parent numbers are mapped back to region codes and appended, so the route search
		        // also matches routes defined for any ancestor region.
		        if (DsRegiaoOrigem!=""){
			        sql	= " select Distinct A.CdRegiao from sisregia A " + stDataBase.sqlWithNoLock() +
			        		  " where A.NrRegiao in(" + DsRegiaoOrigem + ")";
			        rs	= this.stConn.executaSqlDataBase(sql);                	
		        	
			        while(rs.next()){
			        	if (SqlRegiaoOrigem!=""){
			        		SqlRegiaoOrigem += "," ;
			        	}
			        	
			        	SqlRegiaoOrigem += "'" + rs.getString("CdRegiao") + "'" ;
			        }
		        }
		        
			}catch (Exception e) {
				e.printStackTrace();		
				// Rethrowing sends the failure to the outer catch, which logs it and leaves sisPer
				// null.
				throw e;
			}
				
			try{
		        // The destination is resolved exactly like the origin, reusing sql and rs.
		        sql = " SELECT DISTINCT \tA.CdRegiao,\t" +
						 "B.NrRegiao " + 
						 " FROM SISCEP A " + stDataBase.sqlWithNoLock() +
						 " LEFT JOIN sisregia B " + stDataBase.sqlWithNoLock() +
						 " on A.CdRegiao = B.CdRegiao " +					 
						 " WHERE ";
					
				if (cepDestino==null){
					sql += "A.DsUF = '" + escapeSql(dsUfDestino) + "'" + " and A.DsLocal = '" + escapeSql(dsLocalDestino) + "'";
				}else{
					sql += "A.NrCep = '" + escapeSql(cepDestino) + "'";
				}

				rs			= this.stConn.executaSqlDataBase(sql);
				
		        while(rs.next()){
		        	if (rs.getString("CdRegiao")!="" && rs.getString("CdRegiao")!=null){
			        	if (SqlRegiaoDestino!=""){
			        		SqlRegiaoDestino += "," ;
			        	}
			        	
			        	SqlRegiaoDestino += "'" + rs.getString("CdRegiao") + "'" ;
			        	
			        	String[] nrRegiao = rs.getString("NrRegiao").split("\\.");
			        	
			        	for (int i = 1; i < nrRegiao.length; i++){
			        		String reg		= "";
			        		
			        		for (int x = 0; x < i; x++){
					    		if (reg!=""){
					    			reg += ".";
					    		}			        					
			        			reg	+= nrRegiao[x];
			        		}

			        		for (int y = i; y < nrRegiao.length; y++){
					    		if (reg!=""){
					    			reg += ".";
					    		}		        		
			        			String aux	= nrRegiao[y];
			        			for (int nr = 1; nr < 10; nr++){
			        				String vl	= nr + "";
			        				aux			= aux.replace(vl, "0");
			        			}
			        			
			        			reg	+= aux;			        			
			        		}
			        		
			        		if (DsRegiaoDestino!=""){
			        			DsRegiaoDestino += ",";
			        		}
			        		
			        		DsRegiaoDestino += "'" + reg + "'";
			        	}
		        	}
		        }
		        
		        if (DsRegiaoDestino!=""){
			        sql	= " select Distinct A.CdRegiao from sisregia A " + stDataBase.sqlWithNoLock() +
			        		  " where A.NrRegiao in(" + DsRegiaoDestino + ")";
			        
			        rs	= this.stConn.executaSqlDataBase(sql);                	
		        	
			        while(rs.next()){
			        	if (SqlRegiaoDestino!=""){
			        		SqlRegiaoDestino += "," ;
			        	}
			        	
			        	SqlRegiaoDestino += "'" + rs.getString("CdRegiao") + "'" ;
			        }
		        }
			}catch (Exception e) {
				e.printStackTrace();		
				throw e;
			}
	
			// Both lists must be non-empty. Otherwise the route query is skipped and null is
			// returned.
			if (SqlRegiaoOrigem!="" && SqlRegiaoDestino!=""){
				sql = 
						" SELECT  " +
						"\tA.CdPercurso," +
						"\tA.CdRota," +
						"\tA.CdRegiaoOrigem," +
						"\tA.CdRegiaoDestino," +
						"\tA.DsPercurso," +
						"\tA.DsApelido," +
						"\tA.QtQuilometragem," +
						"\tcase when D.QtDiasEntrega > 0 then D.QtDiasEntrega else A.NrDiasEntrega end as NrDiasEntrega," +
						"\tA.QtHorasEntrega," +
						"\tA.QtPedagios" +                                    
						" FROM SISPerc A " + stDataBase.sqlWithNoLock() + 
							" LEFT JOIN SISRegia B " + stDataBase.sqlWithNoLock() +
							" on  A.CdRegiaoOrigem  = B.CdRegiao " +
							" LEFT JOIN SISRegia C " + stDataBase.sqlWithNoLock() +
			        		" on  A.CdRegiaoDestino = C.CdRegiao " +
			        		" LEFT JOIN SISInfPe D " + stDataBase.sqlWithNoLock() +
			        		" on  A.cdPercurso      = D.cdPercurso" + 
			        		   " and D.cdInscricao = '" + escapeSql(cdInscricao) + "'" + 					
						" WHERE A.CdRegiaoOrigem in (" + SqlRegiaoOrigem + ") " +
						"   AND A.CdRegiaoDestino in (" + SqlRegiaoDestino + ") " +
						" ORDER BY " +
						"\tB.NrRegiao desc, " +
						"\tC.NrRegiao desc, " +					
						"\tA.NrDiasEntrega";

				rs		= this.stConn.executaSqlDataBase(sql);
				try{
			        // Only the top-ranked row is used.
			        if(rs.next()){
			        	sisPer	= new SISPercModel(
			        			rs.getInt("CdPercurso"),
			        			rs.getInt("CdRota"),
			        			rs.getInt("CdRegiaoOrigem"),
			        			rs.getInt("CdRegiaoDestino"),
			        			rs.getString("DsPercurso"),
			        			rs.getString("DsApelido"),
			        			rs.getFloat("QtQuilometragem"),
			        			rs.getInt("NrDiasEntrega"),
			        			rs.getFloat("QtHorasEntrega"),
			        			rs.getInt("QtPedagios"));

			        }
				}catch (Exception e) {
					// A failure while reading the row is printed but not rethrown, so sisPer stays
					// null.
					e.printStackTrace();		
				}
			}
				
		}catch (Exception e) {
			e.printStackTrace();
			System.out.println("Errro getPrazoEntrega: " + e.getMessage() );	
		}finally{
			// Closes only a connection this call opened.
			if(!this.superConnection){
				this.stConn.closeConnection();
			}
		}
		
		return sisPer;
	}	
}
