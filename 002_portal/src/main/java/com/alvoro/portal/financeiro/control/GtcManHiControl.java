/*
 * Finds the newest history entry of one manifest by taking the top row of GTCMANHI, ordered by
 * launch date and then time (both descending), with its description from GTCHisMn. A default
 * GtcManHiModel comes back when there is no entry or reading fails.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.GtcManHiModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;

public class GtcManHiControl {

	public boolean superConnection = false;
	public stConnection stConn = null ;
	
	public GtcManHiControl() {
		
	}
	
	public GtcManHiControl(stConnection stConn) {
		this.stConn = stConn ;
		this.superConnection  = true ;
	}	

	public GtcManHiModel getUltimoHitoricoManif(String nrManifesto){
		
		String sql =  "select top 1 B.cdHistorico," +
					  "B.DsHistorico " +
					  " from GTCMANHI A " +
					  " LEFT JOIN GTCHisMn B ON B.CdHistorico = A.CdHistorico " +
					  " where A.NrManifesto = '" + String.valueOf(nrManifesto).replace("'", "''") +"' " +
					  "	order by A.DtLancamento Desc, A.HrLancamento Desc " ;
		
		if(!superConnection){			
			stConn = new stConnection();			
		}			  
		
		ResultSet rs = stConn.executaSqlDataBase(sql);
		
		try {
			if(rs.next()){
				return new GtcManHiModel(rs.getInt("cdHistorico"),rs.getString("dsHistorico"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// An owned connection is closed through the result set's statement, so a shared one
			// stays open.
			if(!superConnection && rs != null){
				try {
					rs.getStatement().getConnection().close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return new GtcManHiModel();
	
	}
	
}
