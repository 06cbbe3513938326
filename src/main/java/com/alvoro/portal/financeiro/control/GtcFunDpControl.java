/*
 * Lists drivers from GTCFunDp, filtered by CPF when one is given, and returns every driver for an
 * empty string. A null CPF passes through String.valueOf and becomes the text null, so it is used
 * as a filter value. An empty list means no match, while a null result means the query failed.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.GtcFunDpModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;
import java.util.ArrayList;

public class GtcFunDpControl {
	
	public boolean superConnection = false;
	public  stConnection stConn  = null;

	public GtcFunDpControl(stConnection stConn) { 
		this.stConn = stConn;
		superConnection = true;
	}
	
	public GtcFunDpControl() { 	}

	public ArrayList<GtcFunDpModel> getMotorista(String nrCpf) {
		ArrayList<GtcFunDpModel> motorista = new ArrayList<GtcFunDpModel>();	
		if(superConnection == false) stConn = new stConnection();
		
		try {
			String sql = " select nrCpf,cdFuncionario,dsNome, dsApelido from GTCFunDp ";
			if (!"".equals(nrCpf)) 
				sql += " where NrCPF = '"+ String.valueOf(nrCpf).replace("'", "''") +"'";
			ResultSet rs = stConn.executaSqlDataBase(sql);

			while (rs.next()) {
				motorista.add(new GtcFunDpModel(rs.getString("nrCpf"), rs.getInt("cdFuncionario"),rs.getString("dsNome"), rs.getString("dsApelido")));	
			}
			return motorista;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if(superConnection == false) stConn.closeConnection();
		}
	}

}
