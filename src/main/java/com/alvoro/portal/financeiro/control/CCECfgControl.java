/*
 * Loads the CCECFG configuration row into a CCECfgModel and returns null when the table is empty.
 * It works either on a connection it opens and closes itself, or on one passed in by the caller,
 * which it leaves open.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.CCECfgModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.sql.SQLException;

public class CCECfgControl {
	/**
	 * True only when the connection came from the caller; it then skips both opening and closing a
	 * connection.
	 */
	public boolean superConnection = false;
	public stConnection stConn = null;
	public CCECfgControl(){}
	public CCECfgControl(stConnection stConn){
		this.stConn = stConn;
		this.superConnection = true;
	}
	
	
	public CCECfgModel getCCECfgControl() throws SQLException {
		try {
			if(!superConnection) stConn = new stConnection();
			String sql = "SELECT InAceitaDtEntrPost, "+ 		     	
					" InTpEntregaRessalva, "+
					" InBaixaConheManifestado,"+
					" CdEntregaProgramada"+
					" FROM   CCECFG "+stDataBase.sqlWithNoLock();
			
			ResultSet rs = stConn.executaSqlDataBase(sql);
			
			// Only the first row is read; column names are looked up without regard to case, as
			// JDBC does.
			if (rs.next()) {
				CCECfgModel ccecfg = new CCECfgModel(rs
						.getInt("inAceitaDtEntrPost"), rs
						.getInt("inTpEntregaRessalva"), rs
						.getInt("inBaixaConheManifestado"), rs
						.getInt("CdEntregaProgramada"));
				// The statement is closed on both paths, while the connection is closed, if it is
				// owned here, in finally.
				rs.getStatement().close();
				return ccecfg;
			}
			rs.getStatement().close();
	} finally{
			if(!superConnection) stConn.closeConnection();
	}
	return null;
	}
}
