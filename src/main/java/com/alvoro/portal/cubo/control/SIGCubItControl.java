/*
 * Reads a cube's SIGCubIt fields of type 1 or 2, ordered by cdOrdenacao.
 */
package com.alvoro.portal.cubo.control;

import com.alvoro.portal.cubo.model.SIGCubItModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class SIGCubItControl {
	private stConnection stConn = null;
	private boolean superConnection = false;

	public SIGCubItControl() {
		super();
	}

	public SIGCubItControl(stConnection stConn) {
		super();
		this.stConn = stConn;
		this.superConnection = true;
	}

	/**
	 * Each model is built with the four-value constructor and takes cdCubo from the argument, so
	 * its other fields stay 0 or null; without a caller connection a new stConnection is opened on
	 * each call.
	 */
	public ArrayList<SIGCubItModel> getCampos(int cdCubo) throws SQLException {
		if (!superConnection) {
			stConn = new stConnection();
		}
		ArrayList<SIGCubItModel> linhas = new ArrayList<SIGCubItModel>();

		String sql = "Select DsCampo, InPosicao, InTipo " + " From SIGCubIt " + " Where cdCubo = " + cdCubo
				+ "   and inTipo in (1,2) " + " Order By cdOrdenacao";

		ResultSet rs = stConn.executaSqlDataBase(sql);

		while (rs.next()) {
			linhas.add(
					new SIGCubItModel(cdCubo, rs.getString("dsCampo"), rs.getInt("InPosicao"), rs.getInt("inTipo")));
		}
		return linhas;
	}
}
