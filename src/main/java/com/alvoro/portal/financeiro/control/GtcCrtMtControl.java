/*
 * Looks up the driver code and vehicle plate stored in GtcCrtMt for one CRT, given its number,
 * type and sequence, and returns them as a GtcCrtMtModel. An instance built around an stConnection
 * reuses that connection and leaves it open. The no-argument constructor makes each call open and
 * close its own connection.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.GtcCrtMtModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;

public class GtcCrtMtControl {
	
	//DATABASE
	private boolean superConnection = false;
	private stConnection stConn = null;   
	
		
	public GtcCrtMtControl(){ }
	
	/**
	 * Marks the connection as borrowed, so the query method neither replaces nor closes it.
	 */
	public GtcCrtMtControl(stConnection pStConn){
        stConn = pStConn;
        superConnection = true;
	}	
	
	/**
	 * Doubles each single quote so the value stays one SQL string literal; null passes through
	 * unchanged.
	 */
	private static String textoSql(String valor) {
		return valor == null ? null : valor.replace("'", "''");
	}
	
	public GtcCrtMtModel getMotoristaCrt(String nrCrt,int inTipoCrt,int cdSequencia) {
        GtcCrtMtModel retorno = new GtcCrtMtModel();
        
		String sql = new StringBuilder("Select NrCrt,CdMotorista,DsPlacaVeiculo")
                .append(" From GtcCrtMt ")
                .append(" Where NrCrt = '").append(textoSql(nrCrt)).append("'")
                .append("   and InTipoCrt = ").append(inTipoCrt)
                .append("   and CdSequenciaCRT = ").append(cdSequencia)
                .append("   ORDER BY DtEmbarque DESC").toString();
		
        if (!superConnection){stConn = new stConnection();}

        try {
            ResultSet rs = stConn.executaSqlDataBase(sql);
            
            // Only the first row is read, and the descending DtEmbarque order makes it the latest
            // boarding. With no row or on error, the empty model created at the start is returned.
            if(rs.next()) {
                retorno = new GtcCrtMtModel(rs.getString("nrCrt"),
                                            rs.getString("cdMotorista"),
                                            rs.getString("dsPlacaVeiculo"));
            }            
            
            rs.getStatement().close();
            
        }catch(Exception e){
            e.printStackTrace();
            System.out.println("Erro getMotoristaCrt: " + e.getMessage());
        } finally {
            if (!superConnection){stConn.closeConnection();}
        }        
        
        return retorno;
	}	
}
