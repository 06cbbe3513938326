/*
 * Fetches one CmpItens row by its numeric cdItem into a CmpItensModel, opening and closing its own
 * stConnection unless the constructor received one, which is then left open.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.CmpItensModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;

public class CmpItensControl {

	private boolean superConnection = false;
	private stConnection stConn = null;
	
	public CmpItensControl() {
	
	}
	
	public CmpItensControl(stConnection stConn) {
		this.stConn = stConn;
		this.superConnection = true;
	}	
	
	/**
	 * Returns an empty CmpItensModel, never null, when no item matches or the query fails.
	 */
	public CmpItensModel getItem(int cdItem) {
		CmpItensModel item = new CmpItensModel();
		String sql = "Select cdItem, dsItem, dsApelido, cdUnidadeMedida From CmpItens Where cdItem = " + cdItem;
		if (!this.superConnection)
			stConn = new stConnection();
		try {
			ResultSet rs = stConn.executaSqlDataBase(sql);
			if (rs.next()) {
				item = new CmpItensModel(rs.getInt("cdItem"), rs.getString("dsItem"), rs.getString("dsApelido"), rs.getString("cdUnidadeMedida"));
			}
		} catch (Exception err) {
			err.printStackTrace();
		} finally {
			if (!this.superConnection)
				stConn.closeConnection();
		}
		return item;
	}
}
