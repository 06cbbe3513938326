/*
 * Finds the trip sheet (NrFicha and company) for a collection in two stages over one connection.
 * The first stage reaches the sheet through roman items, GTCFVRom to CCERoman to CCERomIt, and
 * takes the latest by DtChegada. If that returns no row, the second stage reads the sheet directly
 * from GTCFVCLT joined to GTCFV and takes the latest by DtEmission. If neither stage finds a row,
 * or an error occurs, the result is an empty GtcFvModel.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.GtcFvModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;

public class GtcFvControl {

	public boolean superConnection = false;
	public  stConnection stConn  = null;

	public GtcFvControl() {
	}

	public GtcFvControl(stConnection stConn) {
		this.stConn = stConn;
		superConnection = true;
	}

	public GtcFvModel getFichaViagem(int cdEmpresaColeta, int nrColeta) {

		if(superConnection == false) stConn = new stConnection();

		// The WHERE clause tests columns of C, so only sheets with a matching roman item survive
		// despite the LEFT JOINs. Items with InSituacao 9 and romans with InSituacao 1 are
		// excluded, and a NULL situation counts as 0.
		String sql =
				" select " + stDataBase.numRowsInicio(1) + " A.NrFicha, A.CdEmpresa " + 
						" from GTCFVRom A " +
						" LEFT JOIN CCERoman B ON B.CdEmpresa  = A.CdEmpresaRom " +
						"                     and B.CdRomaneio = A.CdRomaneio " +
						"                     and B.CdRota     = A.CdRota " +
						" LEFT JOIN CCERomIt C on C.CdEmpresa  = B.CdEmpresa " +
						"                     and C.CdRomaneio = B.CdRomaneio " +
						" where C.CdEmpresaColetaEntrega = " + cdEmpresaColeta +
						"   and C.NrColeta               = " + nrColeta +
						"   and isnull(C.InSituacao, 0) <> 9 " +
						"   and isnull(B.InSituacao, 0) <> 1 " +
						stDataBase.numRowsFim(1) + 
						" order by B.DtChegada desc";
		try {
			ResultSet rs = stConn.executaSqlDataBase(sql);
			if (rs.next()) {
				return new GtcFvModel(rs.getInt("NrFicha"), rs.getInt("cdEmpresa"));				
			} else {
				
				// The fallback runs only when the first query found nothing. It matches the
				// collection number and company directly on GTCFVCLT.
				sql = 	" select " + stDataBase.numRowsInicio(1) + " A.NrFicha, A.CdEmpresa " + 
						" from GTCFVCLT A " +
						" LEFT JOIN GTCFV B ON B.NrFicha   = A.NrFicha " +
						"                  and B.CdEmpresa = A.CdEmpresa " +
						" where A.NrColeta = " + nrColeta +
						" AND A.CdEmpresa  = " + cdEmpresaColeta +
				stDataBase.numRowsFim(1) + 
							 " order by B.DtEmissao Desc ";
				rs = stConn.executaSqlDataBase(sql);
				if (rs.next()) {
					return new GtcFvModel(rs.getInt("NrFicha"), rs.getInt("cdEmpresa"));				
				}	
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(superConnection == false) stConn.closeConnection();
		}

		return new GtcFvModel();
	}
	

}
