/*
 * Reads rows of SISTDF (code, description and DsApelido) into SisTdfModel objects filled through
 * setters, either the whole table or only the rows with one code. An injected stConnection is
 * reused and left open; otherwise the method opens one inside its try and closes it in finally.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.SisTdfModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.util.ArrayList;

public class SisTdfControl {

	public boolean superConnection = false;
    public stConnection stConn = null;
	
	public SisTdfControl(){
		
	}
	
    public ArrayList<SisTdfModel> getTpDoctoFiscal(int cdTpDoctoFiscal){
    	
    	ArrayList<SisTdfModel> arr = new ArrayList<SisTdfModel>();
        
    	// The fragment from stDataBase.sqlWithNoLock() sits directly after the table name, so the
    	// optional WHERE clause has to be appended after it, as done below.
    	String sql = " SELECT " +
    				 "\tCdTpDoctoFiscal," +
    				 "\tDsTpDoctoFiscal," +
    				 "\tDsApelido" +
    				 " FROM SISTDF "+stDataBase.sqlWithNoLock();
    			
    	// Zero or a negative code lists the whole table; a positive code returns only rows with
    	// that code.
    	if(cdTpDoctoFiscal > 0){
    		sql += " WHERE CdTpDoctoFiscal = "+cdTpDoctoFiscal;
    	}
        
        try{
        	
        	if(!superConnection){
        		this.stConn = new stConnection();
        	}
    	    ResultSet rs = this.stConn.executaSqlDataBase(sql);
    	    
    	    while(rs.next()){
    	    	SisTdfModel tp = new SisTdfModel();
    	    	tp.setCdTpDoctoFiscal(rs.getInt("CdTpDoctoFiscal"));
    	    	tp.setDsTpDoctoFiscal(rs.getString("DsTpDoctoFiscal"));
    	    	tp.setDsApelido(rs.getString("DsApelido"));
    	    	arr.add(tp);
    	    }
        }catch(Exception e){
        	e.printStackTrace();
        	System.out.println("Errro getTpDoctoFiscal: "+e.getMessage());
        }finally{
        	if(!superConnection){
        		this.stConn.closeConnection();
        	}
        }
        return arr;
    }
    
	/**
	 * Same contract as the other control classes: the given connection is stored, and
	 * superConnection keeps every call from closing it.
	 */
	public SisTdfControl(stConnection stConnection) {
    	this.stConn = stConnection;
    	this.superConnection = true;
	}
}
