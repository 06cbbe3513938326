/*
 * Reads the credit limit that GTCEspec holds for one inscription and wraps it in a GtcEspecModel.
 * The method returns null when there is no row or when the query fails.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.GtcEspecModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;

public class GtcEspecControl {

	private boolean superConnection = false;
	private stConnection stConn = null;

	public GtcEspecControl() {  
	}

	public GtcEspecControl(stConnection stConn) {
		this.stConn = stConn;
		superConnection = true;
	}

	public GtcEspecModel getNegociacao(String cdInscricao) {
		try {
			if(superConnection == false) 
				stConn = new stConnection();

			String sql = 
					"Select cdInscricao, vlLimiteCredito From GTCEspec  Where CdInscricao = '" + String.valueOf(cdInscricao).replace("'", "''") +"'"
					;

			ResultSet rs = stConn.executaSqlDataBase(sql);
			if (rs.next()) {
				// vlLimiteCredito is read with getInt, so the model receives it as an int.
				return new GtcEspecModel(rs.getString("cdInscricao"),rs.getInt("vlLimiteCredito"));				
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(superConnection == false)
				stConn.closeConnection();
		}
		return null;
	}

}
