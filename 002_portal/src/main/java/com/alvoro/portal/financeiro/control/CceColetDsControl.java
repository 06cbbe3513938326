/*
 * Computes the next item sequence number for a collection from CCEColetDs, using either a
 * connection shared by a caller or one of its own.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;

public class CceColetDsControl {
	
	public boolean superConnection = false;
	public stConnection stConn = null;
	
	public CceColetDsControl() { }	
	public CceColetDsControl(stConnection sharedConnection) {
		stConn = sharedConnection;
		superConnection = true;
	}
	
	

	/**
	 * An aggregate without GROUP BY returns one row, so a collection with no items gives NULL,
	 * which getInt reads as 0, and the result is 1. A highest sequence of 4 gives 5. Errors are
	 * logged and return 0.
	 */
	public int getProxCdSequencia(int nrColeta) {
		String sql = " Select Max(CdSequencia) as CdSequencia "+
					 " FROM CCEColetDs  "+
					 " WHERE NrColeta = " + nrColeta;
		if (!superConnection) 
			stConn = new stConnection();
		try {
			
			ResultSet rs = stConn.executaSqlDataBase(sql);
			if (!rs.next()) {
				return 0;
			}else {
				return rs.getInt("cdSequencia") + 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro getProxCdSequencia:" + e.getMessage());
			return 0;
		}
		finally {
			if (!superConnection) 
				stConn.closeConnection();
		}
	}

}
