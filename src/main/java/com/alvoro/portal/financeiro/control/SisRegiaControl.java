/*
 * Looks up SISRegia regions by CEP range or by code. Each method uses the connection given to the
 * constructor and leaves it open, or opens and closes its own when the class was built without
 * one.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.SisRegiaModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class SisRegiaControl {
	private boolean superConnection = false;
	private stConnection stConn = null;

	public SisRegiaControl() {
	}

	public SisRegiaControl(stConnection conn) {
		stConn = conn;
		superConnection = true;
	}

	/**
	 * Returns every region whose SISCEPEQ range contains nrCep, with both bounds included. An
	 * empty list means no match or a printed error. The result set and its statement are closed
	 * before the connection.
	 */
	public List<SisRegiaModel> getRegioesPorCep(int nrCep) {
		List<SisRegiaModel> lista = new ArrayList<SisRegiaModel>();
		if (superConnection == false) {
			stConn = new stConnection();
		}
		ResultSet rs = null;
		try {
			String sql = "Select cdRegiao, dsRegiao, cdEmpresa From SISRegia "
					+ " where CdRegiao in (SELECT X.CdRegiao FROM SISCEPEQ X "
					+ "                     WHERE " + String.valueOf(nrCep) + " BETWEEN X.NrCepIni AND X.NrCepFim ) ";
			rs = stConn.executaSqlDataBase(sql);
			while (rs.next()) {
				lista.add(new SisRegiaModel(rs.getInt("cdRegiao"), rs.getInt("cdEmpresa"), rs.getString("dsRegiao")));
			}
		} catch (Exception e) {
			System.out.println("Erro ao buscar a região por CEP: " + e.getMessage());
			e.printStackTrace();
		} finally {
			if (rs != null) {
				try {
					Statement st = rs.getStatement();
					rs.close();
					if (st != null)
						st.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (superConnection == false) {
			stConn.closeConnection();
		}
		return lista;
	}

	/**
	 * Takes the first row from getRegioesPorCep, or returns null when there is none; with no ORDER
	 * BY, the database decides which region comes first.
	 */
	public SisRegiaModel getRegiaoPorCep(int nrCep) {
		SisRegiaModel regiao = null;
		List<SisRegiaModel> lista = getRegioesPorCep(nrCep);
		if (!lista.isEmpty())
			regiao = lista.get(0);
		return regiao;
	}

	/**
	 * When no row matches, the empty SisRegiaModel from the default constructor is returned, not
	 * null.
	 */
	public SisRegiaModel getSisRegia(int cdRegiao) {
		SisRegiaModel regiao = new SisRegiaModel();
		String sql = "Select cdRegiao, dsRegiao, cdEmpresa From SISRegia " + " Where cdRegiao = " + cdRegiao;
		if (superConnection == false)
			stConn = new stConnection();
		try {
			ResultSet rs = stConn.executaSqlDataBase(sql);
			if (rs.next())
				regiao = new SisRegiaModel(rs.getInt("cdRegiao"), rs.getInt("cdEmpresa"), rs.getString("dsRegiao"));
			rs.getStatement().close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (superConnection == false) {
			stConn.closeConnection();
		}
		return regiao;
	}

}
