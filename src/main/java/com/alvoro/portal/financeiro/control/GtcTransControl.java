/*
 * Lists transport types, as code and description, from GTCTrans: all of them, or only the one
 * matching a positive code. It returns null on a query error. It closes the JDBC connection behind
 * the result set only when it opened that connection itself.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.GtcTransModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;
import java.util.ArrayList;

public class GtcTransControl {

	public   boolean	   superConnection	= false;
	public   stConnection stConn 			= null;
	
	public	GtcTransControl () {}
	
	public	GtcTransControl (stConnection stConn) {	
		this.stConn 			= stConn;
		this.superConnection 	= true ;
	}
	/**
	 * Método para retornar o tipo de transporte(aereo,terrestre..etc)...
	 */
	public ArrayList<GtcTransModel> getTipoTransporte( int cdTransporte ) {
		
		ArrayList<GtcTransModel> tipoTrans = new ArrayList<GtcTransModel>();
		
		String sql = "select cdTransporte, dsTransporte from GTCTrans ";
		
		// Zero or a negative code applies no filter and returns every row.
		if ( cdTransporte > 0 ) {
			sql += " where cdTransporte = " + cdTransporte;
		}
		
		
		if (!superConnection) { stConn = new stConnection();}
		
		ResultSet rs = null;
		try {		
			
			rs = stConn.executaSqlDataBase(sql);
			while (rs.next()) {
				tipoTrans.add(new GtcTransModel(
			
						rs.getInt     ("cdTransporte"), 
						rs.getString  ("dsTransporte")));
			
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Returns null, not an empty list, so callers must handle both a null and an empty
			// result.
			return null;
		} finally {
			// Instead of calling stConnection.closeConnection, this reaches the JDBC connection
			// through the result set's statement. It closes that connection only when this method
			// opened it, and always closes the result set.
			if (rs != null) {
				try {
					java.sql.Statement st = rs.getStatement();
					java.sql.Connection con = st != null ? st.getConnection() : null;
					rs.close();
					if (!superConnection && con != null) { con.close(); }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return tipoTrans;
		
	}

	
}
