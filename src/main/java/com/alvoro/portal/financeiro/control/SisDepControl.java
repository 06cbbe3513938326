/*
 * Reads one department's code and description from SisDep, returning null when the department is
 * missing or the query fails.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.SisDepModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;

public class SisDepControl  {

	//Atributos
	private boolean superConnection = false;
	private stConnection stConn = null;

	
	//Construtor
	public SisDepControl(stConnection stConn) {
		this.stConn = stConn;
		this.superConnection = true;
	}
	public SisDepControl() {	
	}
	
	
	
	public SisDepModel getDepartamento(int cdDepartamento){
		
		String sql = "Select CdDepartamento, DsDepartamento From SisDep  Where cdDepartamento = " + cdDepartamento;
		
		// A connection is created only when none was passed in and the field is still null. When
		// it was not passed in, it is closed in finally after the query.
		if(superConnection != true && this.stConn == null)
			this.stConn = new stConnection();

		try {
			
			ResultSet rs = this.stConn.executaSqlDataBase(sql);
			
			if(rs.next()){
				return new SisDepModel(rs.getInt("cdDepartamento"), rs.getString("dsDepartamento"));
			}
					
		} catch (Exception ex) {
				ex.printStackTrace();	
				
		} finally {
			if(superConnection != true)
				this.stConn.closeConnection();
		}
	
		return null;
		
	}
	
}
