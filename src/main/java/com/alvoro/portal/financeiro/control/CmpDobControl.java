/*
 * Lists the CmpDob discount rows for one customer, item and quotation as CmpDobModel objects,
 * using a caller's stConnection when given one and otherwise its own, closed in finally.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.CmpDobModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;
import java.util.ArrayList;

public class CmpDobControl {

	private boolean superConnection = false;
	private stConnection stConn = null;

	public CmpDobControl(stConnection stConn) {
		this.stConn = stConn;
		this.superConnection = true;
	}

	public CmpDobControl() {

	}
	
	public ArrayList<CmpDobModel> getHistoricoDescontos(String cdInscricao, int cdItem, int cdEmpresaOrc, int cdOrcamento) {
		String sql = "Select cdInscricao, cdItem, cdDesconto, cdComprador, vlDesconto, dtMovimento From CmpDob " +
				" Where CdInscricao = '" + String.valueOf(cdInscricao).replace("'", "''") + "'"+
				"   and cdItem = " + cdItem +
				"   and cdEmpresaOrc = " + cdEmpresaOrc +
				"   and cdOrcamento = " + cdOrcamento;
		if (!this.superConnection)
			stConn = new stConnection();
		ArrayList<CmpDobModel> lista = new ArrayList<CmpDobModel>();
		try {
			ResultSet rs = stConn.executaSqlDataBase(sql);
			while (rs.next()) {
				lista.add(new CmpDobModel(rs.getString("cdInscricao"), rs.getInt("cdItem"), rs.getInt("cdDesconto"), rs.getInt("cdComprador"), rs.getFloat("vlDesconto"), rs.getDate("dtMovimento")));
			}
		} catch (Exception err) {
			err.printStackTrace();
		} finally {
			if (!this.superConnection)
				stConn.closeConnection();
		}
		return lista;
	}

}
