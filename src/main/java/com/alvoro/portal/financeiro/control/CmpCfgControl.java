/*
 * Reads three approval settings from the first row of CMPCfg into a CmpCFGModel. It returns null
 * if the table is empty or the query fails.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.CmpCFGModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;

public class CmpCfgControl {
      stConnection stConn;
	
	public CmpCfgControl(){
		
	}
	
	public CmpCfgControl(stConnection stConn){
		this.stConn = stConn;	
	}
	
	public CmpCFGModel getCMPCfg(){
		CmpCFGModel cmpcfg = null;
		try{
			// With the no-argument constructor, the connection is created on the first call and
			// kept in the field for later calls.
			if (stConn == null)
				stConn = new stConnection();
			
			String sql = "Select InAprovacaoEletronica, InObrigaInfTransOC,\tInTipoAutorizacaoOrc from CMPCfg";
			ResultSet rs = stConn.executaSqlDataBase(sql);
			
			if(rs.next()){
				cmpcfg = new CmpCFGModel(rs.getInt("InAprovacaoEletronica")
						                ,rs.getInt("InObrigaInfTransOC")
										,rs.getInt("InTipoAutorizacaoOrc"));
			}
		}catch(Exception e){
			System.out.println("Erro getCMPCfg: ");
			e.printStackTrace();
		}
		
		return cmpcfg;
	}
}
