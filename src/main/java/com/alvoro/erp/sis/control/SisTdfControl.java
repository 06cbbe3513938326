/*
 * Lists every fiscal document type in SISTDF, sorted by DsTpDoctoFiscal, and maps each row's code,
 * description, DsApelido and NrSerie into a SisTdfModel. With a caller-supplied connection the
 * query runs on it and leaves it open; without one, the call opens a connection and closes it in
 * finally.
 */
package com.alvoro.erp.sis.control;

import com.alvoro.erp.sis.model.SisTdfModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;
import java.util.ArrayList;

public class SisTdfControl {
	
	public boolean superConnection = false;
	public stConnection stConn = null;
	
	
	public SisTdfControl(){}
	
	public SisTdfControl(stConnection stConn){
		this.stConn = stConn; 
		superConnection = true;
	}
	
	public ArrayList<SisTdfModel> listaTpDoctoFiscal(){
		ArrayList<SisTdfModel> retorno = new ArrayList<SisTdfModel>();
		String sql  = "SELECT CdTpDoctoFiscal,DsTpDoctoFiscal,DsApelido,NrSerie FROM SISTDF ORDER BY DsTpDoctoFiscal ASC";
		try {
			
			if(!this.superConnection)this.stConn = new stConnection();
			ResultSet rs = this.stConn.executaSqlDataBase(sql);
			while(rs.next()){
				SisTdfModel tpdocto = new SisTdfModel();
				tpdocto.setCdTpDoctoFiscal(rs.getInt("CdTpDoctoFiscal"));
				tpdocto.setDsTpDoctoFiscal(rs.getString("DsTpDoctoFiscal"));
				tpdocto.setDsApelido(rs.getString("DsApelido"));
				tpdocto.setNrSerie(rs.getString("NrSerie"));
				retorno.add(tpdocto);
			}
			rs.getStatement().close();
		} catch (Exception e) {
			e.printStackTrace();
			// On any exception the list is emptied, so callers cannot tell a failure from an empty
			// table.
			retorno.clear();
		} finally {
			if(!this.superConnection) this.stConn.closeConnection();
		}
		return retorno;
	}

	
}
