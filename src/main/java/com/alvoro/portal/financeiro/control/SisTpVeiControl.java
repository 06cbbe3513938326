/*
 * Reads vehicle types from SISTpVei, either as a full list or as a single filtered lookup. A
 * caller's connection is left open; otherwise one is opened and closed per call.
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

	public SisTpVeiControl() {}

	public SisTpVeiControl(stConnection conn) {
		stConn = conn;
		superConnection = true;
	}

	/**
	 * Returns every vehicle type, with no filter or ordering. Read errors are printed, and the
	 * rows read so far are returned.
	 */
	public ArrayList<SisTpVeiModel> getTipoVeiculoList() {
		ArrayList<SisTpVeiModel> tpVei = new ArrayList<SisTpVeiModel>();
		String sql = "Select CdTpVeiculo,DsTpVeiculo from SISTpVei";

		if (superConnection == false) {
			stConn = new stConnection();
		}
		ResultSet rs = stConn.executaSqlDataBase(sql);
		try {
			while (rs.next()) {
				tpVei.add(new SisTpVeiModel(rs.getInt("cdTpVeiculo"), rs.getString("dsTpVeiculo")));
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Ocorreu um erro ao obter a lista de tipos de ve\ufffdculo: " + e.getMessage());
		} finally {
			if (superConnection == false) {
				stConn.closeConnection();
			}
		}

		return tpVei;
	}

	public SisTpVeiModel getTipoVeiculo(int codigo, String descricao) {
		SisTpVeiModel planta = new SisTpVeiModel();

		// The always-true CdTpVeiculo = CdTpVeiculo lets each optional filter start with "and". A
		// codigo of zero or less with a blank descricao applies no filter, so the first row of the
		// table comes back. No match returns an empty model, and descricao must not be null.
		String sql = "select CdTpVeiculo,DsTpVeiculo from SisTpVei Where CdTpVeiculo = CdTpVeiculo ";

		if (codigo > 0) {
			sql = sql + " and CdTpVeiculo = " + codigo;
		}

		if (!descricao.trim().isEmpty()) {
			sql = sql + " and DsTpVeiculo = '" + descricao.replace("'", "''") + "'";
		}

		if (superConnection == false) {
			stConn = new stConnection();
		}

		ResultSet rs = stConn.executaSqlDataBase(sql);
		try {
			if (rs.next()) {
				planta = new SisTpVeiModel(rs.getInt("CdTpVeiculo"), rs.getString("DsTpVeiculo"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (superConnection == false) {
				stConn.closeConnection();
			}
		}
		return planta;
	}

}
