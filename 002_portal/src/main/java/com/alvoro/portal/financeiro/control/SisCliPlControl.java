/*
 * Reads plant rows from the SISCLIPL table for a client inscription, either as a list or as a
 * single filtered lookup. Each method opens its own stConnection and closes it in a finally block,
 * unless the instance was built with a caller's connection; in that case the caller owns opening
 * and closing it.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.financeiro.model.SisCliPlModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class SisCliPlControl {

	/**
	 * True only when the connection came from the constructor; every method checks it to decide
	 * whether to create and close a connection itself.
	 */
	public boolean superConnection = false;
	public stConnection stConn = null;

	// Construtor
	public SisCliPlControl() {
	}
	public SisCliPlControl(stConnection conn) {
		stConn = conn;
		superConnection = true;
	}

	
	public ArrayList<SisCliPlModel> getPlantaList(String cdInscricao) {

		ArrayList<SisCliPlModel> planta = new ArrayList<SisCliPlModel>();
		
		// Caso não tenha sido enviado uma conexão devemos criar uma valida
		// localmente.
		if (this.superConnection != true) {
			stConn = new stConnection();
		}

		try {

			String sql = "Select cdInscricao,cdPlanta,dsPlanta from SISCLIPL where ";
			// An empty string means the logged-in user's inscription from UsuarioControl. A null
			// argument fails at replace, is caught below, and yields an empty list.
			if("".equals(cdInscricao)){
				sql += " CdInscricao =  '" + new UsuarioControl().ReturnUser().getCdInscricao() + "'";
			}else{
			
				// Doubling single quotes keeps the value inside the SQL literal, so D'Ar becomes
				// 'D''Ar'.
				sql += "\tCdInscricao =  '" + cdInscricao.replace("'", "''") + "'";
			}
			ResultSet rs = stConn.executaSqlDataBase(sql);
			
			while (rs.next()) {
				planta.add(new SisCliPlModel(
											rs.getString("cdInscricao")
											,rs.getInt("cdPlanta")
											,rs.getString("dsPlanta")));
			}	
			
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("Ocorreu um erro ao obter a lista de Plantas: " + ex.getMessage());
			
		} finally {

			if (this.superConnection != true) {
				stConn.closeConnection();
			}
		}
		
		return planta;
	}
	
	public SisCliPlModel getPlanta(String cliente,int codigo){
		return getPlanta(cliente, codigo, "");
	}
	
	public SisCliPlModel getPlanta(String cliente,int codigo,String descricao){		
		SisCliPlModel planta = new SisCliPlModel();
		// The always-true CdInscricao = CdInscricao lets every optional filter start with and.
		// With cliente empty and codigo 5, the query ends in Where CdInscricao = CdInscricao and
		// CdPlanta = 5.
		String sql = "select CdInscricao,CdPlanta,DsPlanta from SISCLIPL Where CdInscricao = CdInscricao ";

		if(!cliente.trim().isEmpty()){
			sql = sql + " and CdInscricao = '" + cliente.replace("'", "''") + "'";
		}
		
		if(codigo > 0){
			sql = sql + " and CdPlanta = " + codigo;
		}
		
		if(!descricao.trim().isEmpty()){
			sql = sql + " and DsPlanta = '" + descricao.replace("'", "''") + "'";
		}
		
		// Caso não tenha sido enviado uma conexão devemos criar uma valida
		// localmente.
		if (this.superConnection != true) {
			this.stConn = new stConnection();
		}
		
		ResultSet rs = this.stConn.executaSqlDataBase(sql);

		try {
			// Only the first matching row is used. With no row, the empty model created above is
			// returned, so this method never returns null.
			if (rs.next()) {
				planta = new SisCliPlModel(rs.getString("CdInscricao"), rs.getInt("CdPlanta"), rs.getString("DsPlanta"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (this.superConnection != true) {
				this.stConn.closeConnection();
			}
		}
		
		return planta;
	}
	
}
