/*
 * Reads DsEndServidorComprovanteEntr from the first row of Esp27511 and wraps it in a
 * CfgEsp275Model. The result is null when the table has no row or the query fails. Unless a
 * connection was passed in, each call opens its own connection, and the finally block closes it.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.CfgEsp275Model;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;

public class CfgEsp275Control {
	private boolean superConnection = false;
	private stConnection stConn = null;
	
	public CfgEsp275Control(stConnection stConn) {
		this.stConn = stConn;
		this.superConnection = true;
	}
	
	public CfgEsp275Control() {
	}		
	
	public CfgEsp275Model getCfgEsp275() {
		String sql = "SELECT DsEndServidorComprovanteEntr FROM Esp27511 "; 
		if(!this.superConnection) {
			this.stConn = new stConnection();
		}
		try {
			ResultSet rs = this.stConn.executaSqlDataBase(sql);				
			if (rs.next()) 	
				return new CfgEsp275Model(rs.getString("DsEndServidorComprovanteEntr"));
			return null;
		}
		catch (Exception e) {
			e.printStackTrace();	
			System.out.println("Erro: CfgEsp275Control getCfgEsp275");
			return null;
		}
		finally {
			// A connection passed to the constructor stays open for the caller.
			if(!this.superConnection)
				this.stConn.closeConnection();
		}
	}
}
