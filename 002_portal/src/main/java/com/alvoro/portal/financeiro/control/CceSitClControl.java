/*
 * Lists the status entries of a collection from CCESITCL ordered by collection date. Each entry
 * carries its history record, which is looked up per row through CceHistoControl.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.CceSitClModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.util.ArrayList;

public class CceSitClControl {

	/**
	 * True only when a caller supplied the connection; in that case this class never opens or
	 * closes it.
	 */
	public boolean superConnection = false;
	public stConnection stConn = null;

	public CceSitClControl() {
	}

	public CceSitClControl(stConnection sharedConnection) {
		stConn = sharedConnection;
		superConnection = true;
	}

	public ArrayList<CceSitClModel> getCceSitCl(int cdEmpresa, int nrColeta) {

		ArrayList<CceSitClModel> ordemColetaList = new ArrayList<CceSitClModel>();

		String sql = " SELECT CdEmpresa," + "        NrColeta," + "\t\t  DtColeta," + "\t\t  HrColeta,"
				+ "\t\t  CdSituacao," + "\t\t  DsObservacao," + "\t\t  DsObservacao," + "\t\t  DtColetaFinal,"
				+ "\t\t  HrColetaFinal," + "\t\t  DtDigitacao " + " FROM CCESITCL "+stDataBase.sqlWithNoLock()+" "
				+ " WHERE cdEmpresa = " + cdEmpresa + "" + "   and nrColeta =" + nrColeta;
		sql += " Order By dtColeta ";

		try {
			if (!superConnection)
				stConn = new stConnection();

			ResultSet rs = stConn.executaSqlDataBase(sql);
			while (rs.next()) {
				// Each row creates a CceHistoControl without the shared connection, so it opens
				// and closes a connection of its own while this result set is still open. The
				// history is null when its code has no CCEHISTO row.
				ordemColetaList
						.add(new CceSitClModel(rs.getInt("CdEmpresa"), rs.getInt("NrColeta"), rs.getDate("DtColeta"),
								rs.getTimestamp("HrColeta"), rs.getInt("CdSituacao"), rs.getString("DsObservacao"),

								rs.getDate("DtColetaFinal"), rs.getTimestamp("HrColetaFinal")
								,rs.getTimestamp("DtDigitacao")
								, new CceHistoControl().getHistoricoColeta(rs.getInt("CdSituacao"))));

			}

		} catch (Exception e) {

		} finally {
			if (!superConnection && stConn != null) {
				try {
					stConn.closeConnection();
				} catch (Exception e) {
				}
			}
		}

		// The list is empty when nothing matches; after a swallowed exception it holds only the
		// rows added before the failure.
		return ordemColetaList;

	}



}
