/*
 * Lists and looks up rows of the SISTpVei table as SisTpVeiModel objects. When built with a
 * caller's stConnection, it reuses that connection and never closes it. Otherwise each call opens
 * a connection and closes it in finally once the rows have been read.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.SisTpVeiModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class SisTpVeiControl {
	
	public boolean superConnection = false;
    public stConnection stConn = null;
	
	public SisTpVeiControl(){
		
	}

	public SisTpVeiControl(stConnection stConnection) {
    	this.stConn = stConnection;
    	this.superConnection = true;
	}
	
	/**
	 * Returns every row in the order the database yields them; if reading fails midway, the rows
	 * read so far are returned.
	 */
	public ArrayList<SisTpVeiModel> getTipoVeiculoList(){
		ArrayList<SisTpVeiModel> tpVei = new ArrayList<SisTpVeiModel>();
		String sql = "Select CdTpVeiculo,DsTpVeiculo from SISTpVei";
		
		if(!superConnection){
			this.stConn = new stConnection();
		}
		
		ResultSet rs = this.stConn.executaSqlDataBase(sql);
		try {
			while(rs.next()) {
				tpVei.add(new SisTpVeiModel(rs.getInt("cdTpVeiculo"),
							       		  rs.getString("dsTpVeiculo")));
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Ocorreu um erro ao obter a lista de tipos de ve\u00edculo: "+e.getMessage());
		}finally{
			if(!superConnection){
				this.stConn.closeConnection();
			}
		}
		
		return tpVei;
		
	}

	public SisTpVeiModel getTipoVeiculo(int codigo, String descricao) {

		// An empty model, not null, is the result when no row matches or the read fails.
		SisTpVeiModel planta = new SisTpVeiModel();
		// The self-comparison holds for any non-null code, so each optional filter below can be
		// appended with a leading AND.
		String sql = "select CdTpVeiculo,DsTpVeiculo from SisTpVei Where CdTpVeiculo = CdTpVeiculo ";
				
		// A code of zero or less adds no code filter, and a blank description adds none either.
		// With both absent, the first row the query yields is returned.
		if (codigo > 0)
			sql += " and CdTpVeiculo = " + codigo;
		if (!descricao.trim().isEmpty())
			sql += " and DsTpVeiculo = '" + descricao.replace("'", "''") + "'";
		
		if(!superConnection){
			this.stConn =  new stConnection();
		}
		ResultSet rs = stConn.executaSqlDataBase(sql);
		try {
			if (rs.next()) {
				planta = new SisTpVeiModel(rs.getInt("CdTpVeiculo"), rs.getString("DsTpVeiculo"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			if(!superConnection){
				this.stConn.closeConnection();
			}
		}

		return planta;
	}

}
