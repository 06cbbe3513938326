/*
 * Reads every CMPMEO row into code, description and nickname models, using the constructor's
 * connection or a temporary one when none was given.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.CMPMEOModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

public class CMPMEOControl {
	
	//+- Atributos -+
	stConnection stConn;
	
	//+- Construtor -+
	public CMPMEOControl(){}
	
	public CMPMEOControl(stConnection stCon){
		this.stConn = stCon;
	}
	
	//+- Metodos -+
	
	/**
	 * Metodo que retorna os motivos 
	 * @return
	 */
	public ArrayList<CMPMEOModel> getMotivos(){
		ArrayList<CMPMEOModel> retorno = new ArrayList<CMPMEOModel>();
		String sql = "Select CdMotivo, DsMotivo, DsApelido from CMPMEO";
		ResultSet rs = null;
		boolean propria = false;
		try{
			// Without a connection from the caller, one is opened here and closed at the end.
			if(stConn == null){
				stConn = new stConnection();
				propria = true;
			}
			rs = stConn.executaSqlDataBase(sql);
			while(rs.next()){
				retorno.add(new CMPMEOModel(rs.getInt("cdMotivo"), rs.getString("dsMotivo"), rs.getString("dsApelido")));
			}
		}catch (Exception e) {
			System.out.println("Erro getMotivos: ");
			e.printStackTrace();
			// Any failure is rethrown unchecked, so callers get either the full list or an
			// exception.
			throw new RuntimeException("Erro getMotivos", e);
		}finally{
			if(rs != null){
				try{
					// The statement is taken before the result set is closed, because JDBC rejects
					// getStatement on a closed result set.
					Statement st = rs.getStatement();
					rs.close();
					if(st != null){
						st.close();
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(propria){
				stConn.closeConnection();
				// Clearing the field makes the next call open a fresh connection rather than reuse
				// the closed one.
				stConn = null;
			}
		}
		return retorno;
	}
}
