/*
 * Loads one employee from SISFun for a caller-supplied WHERE condition, using either an injected
 * connection or its own connection opened and closed within the call.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.SisFunModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;
import java.sql.Statement;

public class SisFunControl {
	
	private boolean superConnection = false;
	private stConnection stConn;
	
	public SisFunControl(){	}
	public SisFunControl(stConnection stConnection){
		stConn = stConnection;
		superConnection = true;
	}
	
	/**
	 * condicao is appended verbatim after WHERE, e.g. "cdFuncionario = 5". Only the first row is
	 * read; with no match or an error, the default-constructed model is returned.
	 */
	public SisFunModel getSisFun(String condicao){
		SisFunModel sisFun = new SisFunModel();
		
		if(!superConnection){
			stConn = new stConnection();
		}
		
		try{
			String sql = "Select cdFuncionario, dsNome, dsEmail, cdEmpresa " +
						 "From SISFun Where "+condicao;
			ResultSet rs = stConn.executaSqlDataBase(sql);
			try{
			if(rs.next()){
				sisFun = new SisFunModel(
						rs.getInt("cdFuncionario"),
						rs.getString("dsNome"),
						rs.getString("dsEmail"),
						rs.getInt("cdEmpresa")
				);
			}
			} finally {
				// Closes the result set and its statement even when reading a row throws.
				Statement st = rs.getStatement();
				rs.close();
				if(st != null){
					st.close();
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		
		if(!superConnection){
			stConn.closeConnection();
		}		
		
		return sisFun;
	}

}
