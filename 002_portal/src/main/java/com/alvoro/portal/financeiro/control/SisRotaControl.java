/*
 * Reads rows of the SISRota table into SisRotaModel objects, either one row by numeric code or a
 * list filtered by a text fragment. Both lookups follow one connection rule. A connection passed
 * to the constructor is reused and left open. Otherwise each call opens its own stConnection and
 * closes it in finally.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.SisRotaModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;
import java.util.ArrayList;

public class SisRotaControl {
	
	/**
	 * True only when the connection came from the caller; both methods then skip opening and
	 * closing it, so the caller owns its lifetime.
	 */
	public boolean superConnection = false;
    public stConnection stConn = null;
	
	public SisRotaControl(){
		
	}
	
	public SisRotaControl(stConnection stConnection) {
    	this.stConn = stConnection;
    	this.superConnection = true;
	}
	
	/**
	 * Returns the first matching row, or null when nothing matches or the query throws; the int
	 * code is concatenated directly, so it needs no quoting.
	 */
	public SisRotaModel getRota(int cdRota){
		String sql = "select cdRota, dsRota, dsApelido from SISRota " +
				" where cdRota = " + cdRota;
		
		if(!superConnection){
			this.stConn = new stConnection();
		}
		ResultSet rs;
		try {
			rs = this.stConn.executaSqlDataBase(sql);	
			if(rs.next()){
		    	return new SisRotaModel(rs.getInt("cdRota"), rs.getString("dsRota"),rs.getString("dsApelido")); 
		    }
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Errro getRota: "+e.getMessage());
		}finally{
			if(!superConnection){
				this.stConn.closeConnection();
			}
		}
		return null;
		
	}
	
	public ArrayList<SisRotaModel> getRota(String dsRota){
		ArrayList<SisRotaModel> arr = new ArrayList<SisRotaModel>();
		String sql = "select cdRota, dsRota, dsApelido from SISRota ";
		
		// A blank or all-space filter drops the WHERE clause and returns every row. Single quotes
		// are doubled, so d'Oeste becomes '%d''Oeste%' inside the literal. A null filter throws at
		// trim, before any connection is opened.
		if(!dsRota.trim().isEmpty()){
			sql += " where dsRota like '%"+dsRota.replace("'", "''")+"%'";
		}
		
		if(!superConnection){
			this.stConn = new stConnection();
		}
		
		try {
			ResultSet rs = this.stConn.executaSqlDataBase(sql);
			while (rs.next()) {
				arr.add(new SisRotaModel(rs.getInt("cdRota"),
						  	             rs.getString("dsRota"),
						  	             rs.getString("dsApelido")
						  )
				);
			}
		} catch (Exception e) {
			// The error is printed and the method returns the rows collected before the failure.
			e.printStackTrace();
		}finally{
			if(!superConnection){
				this.stConn.closeConnection();
			}
		}
		return arr;
	}

 
	
}
