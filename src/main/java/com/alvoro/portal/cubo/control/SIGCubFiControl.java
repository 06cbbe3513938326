/*
 * Builds a condition text for one cube from its SIGCubFi rows in DsCondicao order; each row adds a
 * joiner, its field, an operator and its filter value.
 */
package com.alvoro.portal.cubo.control;

import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;
import java.sql.SQLException;

public class SIGCubFiControl {
	private stConnection stConn = null;
	private boolean superConnection = false;

	public SIGCubFiControl() {
		super();
	}

	public SIGCubFiControl(stConnection stConn) {
		super();
		this.stConn = stConn;
		this.superConnection = true;
	}

	/**
	 * No rows give "", and a code outside the cases adds nothing. Example: rows (InCondicao 0,
	 * Valor, InCondComparacao 4, 100) and (1, Uf, 5, 'SP') give " Valor > 100 and Uf = 'SP'".
	 */
	public String getFiltros(int cdCubo) throws SQLException {
		if (!superConnection) {
			stConn = new stConnection();
		}

		String dsCondicao = "";
		String sql = "Select DsCondicao,InCondComparacao, DsCampo, DsFiltro, InTipoCampo, InCondicao "
				+ "\tFrom SIGCubFi  " + "Where CdCubo = " + cdCubo + "\tOrder By DsCondicao";
		ResultSet rsFiltro = stConn.executaSqlDataBase(sql);

		while (rsFiltro.next()) {
			switch (rsFiltro.getInt("InCondicao")) {
			case 0:
				dsCondicao += " ";
				break;
			case 1:
				dsCondicao += " and ";
				break;
			case 2:
				dsCondicao += " or ";
				break;
			}
			dsCondicao += rsFiltro.getString("DsCampo");

			switch (rsFiltro.getInt("InCondComparacao")) {
			case 0:
				dsCondicao += " ";
				break;
			case 1:
				dsCondicao += " <= ";
				break;
			case 2:
				dsCondicao += " >= ";
				break;
			case 3:
				dsCondicao += " < ";
				break;
			case 4:
				dsCondicao += " > ";
				break;
			case 5:
				dsCondicao += " = ";
				break;
			case 6:
				dsCondicao += " like ";
				break;
			}
			// DsFiltro goes in verbatim, so any quoting has to be in the stored value.
			dsCondicao += rsFiltro.getString("DsFiltro");
		}
		return dsCondicao;
	}
}
