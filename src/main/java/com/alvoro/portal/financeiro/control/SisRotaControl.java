/*
 * Reads routes from SISRota by exact code or by partial name. Uses the caller's connection when
 * one was given; otherwise it opens and closes one per call.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.SisRotaModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;
import java.util.ArrayList;

public class SisRotaControl {

	public SisRotaControl() {

	}

	public SisRotaControl(stConnection conn) {
		stConn = conn;
		superConnection = true;
	}

	public boolean superConnection = false;
	public stConnection stConn = null;

	/**
	 * Returns null when no route has that code or when the query fails.
	 */
	public SisRotaModel getRota(int cdRota) {
		SisRotaModel retorno = null;

		String sql = "select cdRota, dsRota, dsApelido from SISRota " + " where cdRota = " + cdRota;
		if (superConnection == false) {
			stConn = new stConnection();
		}

		try {
			ResultSet rs = stConn.executaSqlDataBase(sql);
			if (rs.next()) {
				retorno = new SisRotaModel(rs.getInt("cdRota"), rs.getString("dsRota"), rs.getString("dsApelido"));
			}
			rs.getStatement().close();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Errro getRota: " + e.getMessage());
		} finally {
			if (superConnection == false) {
				stConn.closeConnection();
			}
		}
		return retorno;

	}

	/**
	 * A blank name returns all routes; otherwise it returns the rows whose dsRota contains the
	 * text anywhere, with single quotes doubled. dsRota must not be null, because trim is called
	 * on it first.
	 */
	public ArrayList<SisRotaModel> getRota(String dsRota) {
		ArrayList<SisRotaModel> arr = new ArrayList<SisRotaModel>();
		String sql = "select cdRota, dsRota, dsApelido from SISRota ";

		if (!dsRota.trim().isEmpty()) {
			sql = sql + " where dsRota like '%" + dsRota.replace("'", "''") + "%'";
		}

		if (superConnection == false) {
			stConn = new stConnection();
		}
		try {
			ResultSet rs = stConn.executaSqlDataBase(sql);
			while (rs.next()) {
				arr.add(new SisRotaModel(rs.getInt("cdRota"), rs.getString("dsRota"), rs.getString("dsApelido")));
			}
			rs.getStatement().close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (superConnection == false) {
				stConn.closeConnection();
			}
		}
		return arr;
	}

}
