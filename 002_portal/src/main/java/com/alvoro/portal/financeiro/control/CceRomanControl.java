/*
 * Finds the romaneio in CceRoman that lists a given document, identified by empresa and control
 * sequence, through its items in CceRomIt.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.CceRomanModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;

public class CceRomanControl {

	public boolean superConnection = false;
	public stConnection stConn = null;

	public CceRomanControl() {
	}

	public CceRomanControl(stConnection sharedConnection) {
		stConn = sharedConnection;
		superConnection = true;
	}

	/**
	 * The WHERE conditions on B's columns drop unmatched rows, so only romaneios that have a
	 * matching item come back. Only the first row read becomes the model, and no match or any
	 * exception gives null.
	 */
	public CceRomanModel getRomaneioConhe(int cdEmpresa, int nrSeqControle) {
		if (!superConnection)
			stConn = new stConnection();
		String sql = "select A.cdRomaneio, A.cdEmpresa, A.cdRota, A.dtRomaneio "+
				 "  from CceRoman A "+
				 "Left Join CceRomIt B on A.CdEmpresa = B.CdEmpresa and A.CdRota = B.CdRota and A.CdRomaneio = B.CdRomaneio "+ 
				 " where B.CdEmpresaColetaEntrega = " + cdEmpresa + "  "+
				 " 	and B.NrSeqControle = " + nrSeqControle;		
		try {
			ResultSet rs = stConn.executaSqlDataBase(sql);
			if (rs.next()) {
				return new CceRomanModel(rs.getInt("cdRomaneio"), rs.getInt("cdEmpresa"), rs.getInt("cdRota"), rs.getDate("dtRomaneio"));
			}
			else {
				return null;
			}					
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (!superConnection)
				stConn.closeConnection();
		}
	}
}
