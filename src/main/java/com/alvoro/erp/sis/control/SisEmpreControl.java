/*
 * Lists every company in SISEMPRE, ordered by DsApelido, as SisEmpreModel objects. A connection
 * given to the constructor is shared with the caller and never closed here. With the no-argument
 * constructor, each call opens and closes its own connection.
 */
package com.alvoro.erp.sis.control;

import com.alvoro.erp.sis.model.SisEmpreModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;
import java.util.ArrayList;

public class SisEmpreControl {

	public boolean superConnection = false;
	public stConnection stConn = null;


	public SisEmpreControl(){}

	public SisEmpreControl(stConnection stConn){
		this.stConn = stConn; 
		superConnection = true;
	}

	public ArrayList<SisEmpreModel> listaEmpresas(){
		ArrayList<SisEmpreModel> retorno = new ArrayList<SisEmpreModel>();
		String sql  = "SELECT CdEmpresa, DsEmpresa, DsApelido FROM SISEMPRE ORDER BY DsApelido";
		try {

			if(!this.superConnection)this.stConn = new stConnection();
			ResultSet rs = this.stConn.executaSqlDataBase(sql);
			while(rs.next()){
				SisEmpreModel emp = new SisEmpreModel();
				emp.setCdEmpresa( rs.getInt("CdEmpresa") );
				emp.setDsEmpresa( rs.getString("DsEmpresa") );
				emp.setDsApelido( rs.getString("DsApelido") );
				retorno.add(emp);
			}
			rs.getStatement().close();
		} catch (Exception e) {
			e.printStackTrace();
			// Drops rows already read, so a failed query yields an empty list rather than a
			// partial one.
			retorno.clear();
		} finally {
			if(!this.superConnection) this.stConn.closeConnection();
		}
		return retorno;
	}
}
