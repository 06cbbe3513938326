/*
 * Looks up plants for a client in SISCLIPL (registration code, plant code, description), either
 * all of a client's plants or a single match. Connection ownership works as in the other controls:
 * the constructor taking an stConnection marks it as shared, and otherwise each method opens and
 * closes its own. The two-argument getPlanta passes an empty description, which drops that filter.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.financeiro.model.SisCliPlModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class SisCliPlControl {
	/**
	 * True when stConn was supplied by the caller; methods then neither replace nor close it.
	 */
	public boolean superConnection = false;
	public stConnection stConn = null;

	public SisCliPlControl () {
		
	} 
	
	public SisCliPlControl (stConnection StConn) {
		this.stConn = StConn;
		this.superConnection = true;
	}
	
	/**
	 * Only an exactly empty string triggers the fallback. A blank such as " " is queried as given,
	 * and null fails the equals test and goes to stringSQL.
	 */
	public ArrayList<SisCliPlModel> getPlantaList(String cdInscricao) 
	{
		ArrayList<SisCliPlModel> planta = new ArrayList<SisCliPlModel>();

		if ( ! this.superConnection)
			this.stConn = new stConnection();
		
		try {
			String sql = "Select cdInscricao,cdPlanta,dsPlanta from SISCLIPL where ";
			// Sem inscrição informada, usa a do usuário logado
			if ("".equals(cdInscricao))
			{
				sql += " CdInscricao =  '" + stDataBase.stringSQL(new UsuarioControl().ReturnUser().getCdInscricao()) +"'";
			}
			else
			{
				sql += "\tCdInscricao =  '" + stDataBase.stringSQL(cdInscricao) +"'";
			}
			ResultSet rs = this.stConn.executaSqlDataBase(sql);
			while (rs.next())
				planta.add(new SisCliPlModel(rs.getString("cdInscricao"),
						rs.getInt("cdPlanta"),
						rs.getString("dsPlanta")));
			
			// The finally block below still closes an owned connection after this return.
			return planta;
		} catch (Exception e) {
			e.printStackTrace();
			
			System.out.println("Ocorreu um erro ao obter a lista de Plantas: " + e.getMessage());
			
			return planta;
		} finally {
			if ( ! this.superConnection)
				this.stConn.closeConnection();
		}
		
	}
	
	public SisCliPlModel getPlanta(String cliente, int codigo) {
		return getPlanta(cliente, codigo, "");
	}
	
	/**
	 * The clause starts with the always-true "CdInscricao = CdInscricao", so each filter can
	 * simply be appended with " and". A blank cliente or descricao, or a codigo of zero or less,
	 * drops that filter: ("", 5, "") leaves only CdPlanta = 5. cliente and descricao must be
	 * non-null because trim is called on them.
	 */
	public SisCliPlModel getPlanta(String cliente, int codigo, String descricao) {
		SisCliPlModel planta = new SisCliPlModel();
		String sql = "select CdInscricao,CdPlanta,DsPlanta from SISCLIPL Where CdInscricao = CdInscricao ";
		
		if (!cliente.trim().equals(""))
			sql += " and CdInscricao = '"+stDataBase.stringSQL(cliente)+"'";
		
		if (codigo>0)
			sql += " and CdPlanta = "+codigo;
						
		if (!descricao.trim().equals(""))
			sql += " and DsPlanta = '"+stDataBase.stringSQL(descricao)+"'";

		if (!this.superConnection)
			this.stConn = new stConnection();

		ResultSet rs = this.stConn.executaSqlDataBase(sql);
		
		try {
			if (rs.next())
				planta = new SisCliPlModel(rs.getString("CdInscricao"), rs.getInt("CdPlanta"), rs.getString("DsPlanta"));
			
			// Closes the statement behind the result set once the first row has been read.
			if (rs != null)
				rs.getStatement().close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		// Closing happens after the try rather than in a finally block.
		if (!this.superConnection)
			this.stConn.closeConnection();
		
		// An empty model means no row matched.
		return planta;
	}
}
