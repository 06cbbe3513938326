/*
 * Looks up the driver code and vehicle plate stored in GtcCrtMt for one CRT, identified by number,
 * type and sequence, and keeps only the row with the latest DtEmbarque. When a connection is
 * passed to the constructor, it is reused and left open for its owner. Otherwise the method opens
 * its own connection and closes it in the finally block.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.GtcCrtMtModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;

public class GtcCrtMtControl {

	private  boolean superConnection = false;
	private stConnection stConn  = null;
	public GtcCrtMtControl() {  
	}

	public GtcCrtMtControl(stConnection stConn) {
		this.stConn = stConn;
		superConnection = true;
	}

	public GtcCrtMtModel getMotoristaCrt(String nrCrt, int inTipoCrt, int cdSequencia) {
		String sql = 
				"Select NrCrt,CdMotorista,DsPlacaVeiculo From GtcCrtMt  Where NrCrt = '" + String.valueOf(nrCrt).replace("'", "''") +"'"+
						"   and InTipoCrt = " + inTipoCrt +
						"   and CdSequenciaCRT = " + cdSequencia +
						"   ORDER BY DtEmbarque DESC"; 

		if(superConnection == false) stConn = new stConnection();
		try {
			ResultSet rs = stConn.executaSqlDataBase(sql);
			if (rs.next()) {
				return new GtcCrtMtModel(rs.getString("nrCrt"),rs.getString("cdMotorista"),rs.getString("dsPlacaVeiculo"));				
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro getMotoristaCrt: "+ e.getMessage());
		}finally{
			if(superConnection == false) 
				stConn.closeConnection();
		}
		// Reached when no row matched or the query failed, so callers get an empty model rather
		// than null.
		return new GtcCrtMtModel();
	}
}
