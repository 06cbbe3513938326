/*
 * Fetches a NrProtocoloGris stored in GTCGRIS for a given CdFreteiro, ordered by dtConsulta
 * descending, and keeps only the first row read. It returns null when nothing matches or the query
 * fails. A connection passed to the constructor is used and left open; otherwise each call opens
 * and closes its own.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;

public class GtcGrisControl {
	
	//DATABASE
	public boolean superConnection = false;
	public stConnection stConn = null;   
	
		
	public GtcGrisControl(){ }
	
	public GtcGrisControl(stConnection pStConn){
        stConn = pStConn;
        superConnection = true;
	}
	
	private static String textoSql(String valor) {
		return valor == null ? null : valor.replace("'", "''");
	}
	
	public String GtcGrisNrProtocoloGris(String cdFreteiro){
        String retorno = null;

		// The stDataBase fragments are spliced in before the column and after the WHERE clause,
		// and the ORDER BY comes last.
		String sql = " SELECT "+ stDataBase.numRowsInicio(1) +"\t\tNrProtocoloGris  "+
	             	 " FROM GTCGRIS "+ stDataBase.sqlWithNoLock() +
	                 " WHERE CdFreteiro = '"+ textoSql(cdFreteiro) +"'"+
	                 stDataBase.numRowsFim(1) +" ORDER BY dtConsulta DESC" ;

	      try {
	    	if (!superConnection){stConn = new stConnection();}
	            
	        ResultSet rs = stConn.executaSqlDataBase(sql);
	         	            
	            if(rs.next()){
	            	retorno = rs.getString("NrProtocoloGris");
	            }	                       
	           
	            if(rs != null){
	                rs.getStatement().close();	                
	            }
	            
	        } catch (Exception e){
	            System.out.println("Erro: getNotaFiscalList");
	        } finally {
	            // The null check covers a failure while creating the connection, which happens
	            // inside the try.
	            if (!superConnection && stConn != null){
	                try { stConn.closeConnection(); } catch (Exception e) { }
	            }
	        }
	      
	      return retorno;
	}

}
