/*
 * Finds the freight letter linked to a control sequence number in a company and maps the first
 * matching row into an FtrCftModel.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.FtrCftModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;

public class FtrCftControl {

	public boolean superConnection = false;
	public stConnection stConn = null;

	public FtrCftControl() {
	}

	public FtrCftControl(stConnection stConn) {
		this.stConn = stConn;
		this.superConnection = true;

	}

	/**
	 * Returns null when no letter matches or when any step fails.
	 */
	public FtrCftModel getCartaFreteConhecimento(int cdEmpresa,
			int nrSeqControle) {
		
		// Variaveis
		FtrCftModel cartaFrete = null;
		// The WHERE condition on B.NrSeqControle drops rows where the left join found no FTRCFTCn
		// match, so only letters linked to that sequence come back.
		String sql = new StringBuilder(" SELECT ")
					 .append("      ")
			.append("		A.CdEmpresa, ")
			.append("			A.CdCartaFrete,")
			.append("			A.DtEmissao,")
			.append("			A.VlCarga,")
			.append("			A.QtPesoCarga,")
			.append("			A.NrPlaca,")
			.append("			A.DtVencimento,")
			.append("			A.InSituacao,")
			.append("			A.DtPrazoMaxEntrega ")
			.append("	FROM FtrCft A ").append( stDataBase.sqlWithNoLock() )
			.append("	LEFT JOIN FTRCFTCn B ").append( stDataBase.sqlWithNoLock() )
			.append(" ON A.CdEmpresa = B.CdEmpresa AND A.CdCartaFrete = B.CdCartaFrete ")
			.append(" WHERE A.CdEmpresa = ").append(cdEmpresa).append(" and B.NrSeqControle = ")
			.append(nrSeqControle).toString();
		ResultSet rs = null;
		try {

			if (!superConnection) {
				stConn = new stConnection();
			}
			
			// Executa SQl
			rs = stConn.executaSqlDataBase(sql);
		
			// Verifica retorno
			if (rs.next()) {
				
				cartaFrete = new FtrCftModel(rs.getInt("CdEmpresa"), 
											 rs.getInt("CdCartaFrete"), 
											 rs.getTimestamp("DtEmissao"), 
											 rs.getDouble("VlCarga"), 
											 rs.getFloat("QtPesoCarga"), 
											 rs.getString("NrPlaca"), 
											 rs.getTimestamp("DtVencimento"), 
											 rs.getInt("InSituacao"), 
											 rs.getTimestamp("DtPrazoMaxEntrega"));
			}

			// Fecha result set
			if (rs != null) {
				rs.getStatement().close();
			}

			if (!superConnection) {
				stConn.closeConnection();
			}

		} catch (Exception e) {
			// The closes repeat here because the exception may come before the ones above. Each
			// close has its own try, so a failing statement close does not skip the connection
			// close.
			try {
				if (rs != null) {
					rs.getStatement().close();
				}
			} catch (Exception ignored) {
			}
			try {
				if (!superConnection && stConn != null) {
					stConn.closeConnection();
				}
			} catch (Exception ignored) {
			}
		}

		// Retorna
		return cartaFrete;
		
	}
}
