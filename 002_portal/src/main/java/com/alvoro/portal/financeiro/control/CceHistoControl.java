/*
 * Loads one collection-status history record from CCEHISTO by its code into a CceHistoModel. A
 * shared connection is used and left open; without one, a connection is opened and closed on every
 * call.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.CceHistoModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;

public class CceHistoControl {

	public boolean superConnection = false;
	public stConnection stConn = null;
	
	public CceHistoControl() {}	
	public CceHistoControl(stConnection sharedConnection) {
		stConn = sharedConnection;
		superConnection = true;
	}

	/**
	 * Returns null when no row matches or when any exception occurs, and the exception is
	 * swallowed. JDBC matches column labels without regard to case, so reading inBaixaWap finds
	 * the selected inBaixaWAP.
	 */
	public CceHistoModel getHistoricoColeta(int cdHistorico) {
		String sql = " SELECT CdHistorico,"+
					 " 		 DsHistorico,"+
					 "\t\t  DsApelido,"+
					 "\t\t  fgColetaBaixada,"+
					 "\t\t  fgConsideraInef,"+
					 "\t\t  inCalcComissaoSit,"+
					 "\t\t  vlPercComissaoSit,"+
					 "\t\t  inBaixaWAP,"+
					 "\t\t  dsApelidoWap"+ 
					 " FROM CCEHISTO "+stDataBase.sqlWithNoLock()+" "+
					 " WHERE CdHistorico = " + cdHistorico;

		try {
			if (!superConnection)
				stConn = new stConnection();

			ResultSet rs = stConn.executaSqlDataBase(sql);

			if (rs.next()) {
				CceHistoModel cceHisto = new CceHistoModel(rs.getInt("CdHistorico"), rs.getString("DsHistorico"),
						rs.getString("DsApelido"),

						rs.getInt("fgColetaBaixada"), rs.getInt("fgConsideraInef"), rs.getInt("inCalcComissaoSit"),
						rs.getFloat("vlPercComissaoSit"),

						rs.getInt("inBaixaWap"), rs.getString("dsApelidoWap"));
				// There is no finally block, so the owned connection is closed separately on the
				// found branch, on the not-found branch and in the catch.
				if (!superConnection)
					stConn.closeConnection();
				return cceHisto;
			} else {

				if (!superConnection)
					stConn.closeConnection();
			}
		} catch (Exception e) {
			if (!superConnection && stConn != null) {
				try {
					stConn.closeConnection();
				} catch (Exception closeEx) {
				}
			}
		}

		return null;

	}

}
