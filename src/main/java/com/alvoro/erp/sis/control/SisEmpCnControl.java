/*
 * Reads the default fiscal document type code of one company from SISEMPCN and wraps it in a
 * SisEmpCnModel, or returns null when no row matches or the query fails. A connection passed to
 * the constructor is reused and left open; otherwise each call opens its own connection and closes
 * it in finally.
 */
package com.alvoro.erp.sis.control;

import com.alvoro.erp.sis.model.SisEmpCnModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;

public class SisEmpCnControl {

	public boolean superConnection = false;
	public stConnection stConn = null;


	public SisEmpCnControl(){}

	public SisEmpCnControl(stConnection stConn){
		this.stConn = stConn; 
		superConnection = true;
	}

	public SisEmpCnModel buscaTpDoctoFiscalPadrao( int cdEmpresa){
		SisEmpCnModel retorno = null;
		String sql  = "SELECT CdTpDoctoFiscal FROM SISEMPCN WHERE CdEmpresa='"+ cdEmpresa +"'";
		try {

			if(!this.superConnection)this.stConn = new stConnection();
			ResultSet rs = this.stConn.executaSqlDataBase(sql);
			if(rs.next()){
				retorno = new SisEmpCnModel();
				retorno.setCdEmpresa( cdEmpresa );
				retorno.setCdTpDoctoFiscal( rs.getInt("CdTpDoctoFiscal") );
			}
			rs.getStatement().close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(!this.superConnection) this.stConn.closeConnection();
		}
		return retorno;
	}
}
