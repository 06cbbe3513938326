/*
 * Lists the situation records of one collection, given by company and number, from CCESITCL,
 * ordered by dtColeta. Each row is paired with its CceHistoModel, which comes from the row's
 * CdSituacao. That lookup uses a new CceHistoControl without the shared connection, so each row
 * opens and closes a connection of its own.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.CceSitClModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.util.ArrayList;

public class CceSitClControl {
	
	public boolean superConnection = false;
	public stConnection stConn = null;
	
	public CceSitClControl() {
	}
	
	public CceSitClControl(stConnection stConn) {
		this.stConn = stConn;
		this.superConnection = true;
	}

	
	public ArrayList<CceSitClModel> getCceSitCl(int cdEmpresa, int nrColeta) {
		ArrayList<CceSitClModel> ordemColetaList = new ArrayList<CceSitClModel>();
		
		String sql = " SELECT CdEmpresa," +
					 "        NrColeta," +
					 "\t\t  DtColeta," + 
					 "        HrColeta," +
					 "\t\t  CdSituacao," +
					 "\t\t  DsObservacao," +
					 "        DtColetaFinal," +
					 "        HrColetaFinal," +
					 "        DtDigitacao " + 
			      	 " FROM CCESITCL " + stDataBase.sqlWithNoLock() + 
			      	 " WHERE cdEmpresa = " + cdEmpresa +
			      	 "   and nrColeta =" + nrColeta;
			// The ORDER BY is appended after the WHERE clause, so the list comes back in date
			// order of the collection.
			sql += " Order By dtColeta ";		
		try {
			if(!this.superConnection) {
				this.stConn = new stConnection();
			}
			ResultSet rs = this.stConn.executaSqlDataBase(sql);		
			while (rs.next()) {	
				ordemColetaList.add(new CceSitClModel(
						rs.getInt("CdEmpresa")
					   ,rs.getInt("NrColeta")
					   ,rs.getDate("DtColeta")
					   ,rs.getTimestamp("HrColeta")
					   ,rs.getInt("CdSituacao")
					   ,rs.getString("DsObservacao")
					   ,rs.getDate("DtColetaFinal")
					   ,rs.getTimestamp("HrColetaFinal")	
					   ,rs.getTimestamp("DtDigitacao")
					   ,new CceHistoControl().getHistoricoColeta(rs.getInt("CdSituacao"))
					));	
			}
			// Closes the statement, and through it the result set; the connection is closed only
			// when this object opened it.
			rs.getStatement().close();
			if(!this.superConnection) {
				this.stConn.closeConnection();
			}
		}
		catch (Exception e) {
			// After a failure, the rows collected so far are still returned, so the list may be
			// partial or empty.
			e.printStackTrace();
			if(!this.superConnection && this.stConn != null) {
				try {
					this.stConn.closeConnection();
				} catch (Exception ex) {
				}
			}
		}	
		return ordemColetaList;
	}
}
