/*
 * Lists the movements of one CRT in GtcCrtMv in registration order (DtCadastro ascending). Each
 * movement is enriched with its history description, which GtcHisEnControl looks up over the same
 * connection while the results are being read. A blank nrCrt or an inTipoCrt of zero or below
 * removes that filter, but the sequence filter is always applied. Errors are printed, and the rows
 * read so far are returned.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.GtcCrtMvModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;
import java.util.ArrayList;

public class GtcCrtMvControl {

	private boolean superConnection = false;
	private stConnection stConn;

	public GtcCrtMvControl() { 

	}
	public GtcCrtMvControl(stConnection stConn) { 
		this.stConn = stConn;
		superConnection = true;
	}

	public ArrayList<GtcCrtMvModel> getMovimentosCRT(String nrCrt, int inTipoCrt, int cdSequenciaCrt) { 
		ArrayList<GtcCrtMvModel> lista = new ArrayList<GtcCrtMvModel>();
		String sql = " Select nrCrt, inTipoCrt, cdSequenciaCrt, cdOcorrencia, DtMovimento, HrMovimento, DtAgendamento From GtcCrtMv where	1=1 ";

		if (!nrCrt.trim().isEmpty())
			sql += "" + " and nrCrt = '" + nrCrt.replace("'", "''") +"'";
		if (inTipoCrt > 0)
			sql += "" + " and inTipoCrt = " + inTipoCrt;

		sql += "" + " and cdSequenciaCrt = " + cdSequenciaCrt; 

		sql += "" + " ORDER BY DtCadastro ASC"; 
		if(superConnection == false) stConn = new stConnection();
		ResultSet rs = null;
		try {
			rs = stConn.executaSqlDataBase(sql);
			while (rs.next()) {
				lista.add(new GtcCrtMvModel(
						rs.getString("nrCrt"),
						rs.getInt("inTipoCrt"),
						rs.getInt("cdSequenciaCrt"),
						rs.getInt("cdOcorrencia"),
						new GtcHisEnControl(stConn).getDsHistorico(rs.getInt("cdOcorrencia")),
						rs.getDate("dtMovimento"),
						rs.getTime("hrMovimento"),
						rs.getDate("dtAgendamento")
						)
						);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (superConnection == false && rs != null) {
				try {
					// A self-opened connection is closed through the ResultSet's statement. If the
					// query itself threw, rs is still null and this close is skipped.
					rs.getStatement().getConnection().close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return lista;
	}

}
