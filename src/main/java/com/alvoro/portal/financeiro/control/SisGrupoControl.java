/*
 * Loads client groups from SISGrupo as SisGrupoModel entries. It uses a caller's connection when
 * one is given; otherwise it opens and closes its own on each call.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.SisGrupoModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;
import java.util.ArrayList;

public class SisGrupoControl {

	public boolean superConnection = false;
	public stConnection stConn = null;

	
	// Construtor
	public SisGrupoControl(){}
	public SisGrupoControl(stConnection conn){
		this.stConn = conn;
		this.superConnection = true;
	}	
	
	/**
	 * Obter lista de grupos de cliente
	 * @return ArrayList<SisGrupoModel>
	 */
	public ArrayList<SisGrupoModel> getGrupoCliente(int cdGrupoCliente){
		
		ArrayList<SisGrupoModel> grupo = new ArrayList<SisGrupoModel>();
		
		String sql = " select cdGrupoCliente, dsGrupoCliente from SISGrupo ";
		
		// A code of zero or less leaves out the WHERE clause and returns every group.
		if(cdGrupoCliente > 0){
			sql += " where cdGrupoCliente = " + cdGrupoCliente;
		}
		
		if (this.superConnection != true) {
			this.stConn = new stConnection();
		}
		
		ResultSet rs;
		try {
			rs = this.stConn.executaSqlDataBase(sql);
		
			while(rs.next()){			
			   grupo.add(new SisGrupoModel(rs.getInt("cdGrupoCliente"), rs.getString("dsGrupoCliente")));
			}
			return grupo;
		} catch (Exception e) {
			e.printStackTrace();
			// Null signals a failure, unlike the empty list returned when no group matches. The
			// finally block still closes a locally opened connection.
			return null;
		} finally {
			if (this.superConnection != true)
				this.stConn.closeConnection();
		}
	}
}
