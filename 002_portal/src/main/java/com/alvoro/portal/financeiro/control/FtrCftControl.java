/*
 * Looks up the freight letter linked to a control number by joining FtrCft with FTRCFTCn, and maps
 * the first matching row into an FtrCftModel. The connection is either the supplied one, left
 * open, or a new one closed before the method returns.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.FtrCftModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;

public class FtrCftControl {

	/**
	 * True when the connection came from the caller; then getCartaFreteConhecimento neither opens
	 * nor closes one.
	 */
	public boolean	superConnection	= false;
	public stConnection	stConn			= null;

	public FtrCftControl()
	{

	}

	/**
	 * Construto que leva uma conexão definida e define superConnection como true em seguida.
	 *
	 * @param stConn
	 */
	public FtrCftControl(stConnection stConn)
	{
		super();
		this.stConn = stConn;
		superConnection = true;
	}

	/**
	 * Metodo que retoraná a carta pelo conhecimento (CTE)
	 *
	 * @param cdEmpresa
	 * @param nrSeqControle
	 * @return a carta frete encontrada, ou null
	 */
	public FtrCftModel getCartaFreteConhecimento(int cdEmpresa, int nrSeqControle)
	{
		FtrCftModel cartaFrete = null;

		// Because the WHERE tests B.NrSeqControle, letters without a matching FTRCFTCn row drop
		// out despite the LEFT JOIN, so only letters linked to that control number are returned.
		String sql = " SELECT      "
				+ "		A.CdEmpresa, 			"
				+ "			A.CdCartaFrete,"
				+ "			A.DtEmissao,"
				+ "			A.VlCarga,"
				+ "			A.QtPesoCarga,"
				+ "			A.NrPlaca,"
				+ "			A.DtVencimento,"
				+ "			A.InSituacao,"
				+ "			A.DtPrazoMaxEntrega "
				+ "	FROM FtrCft A "
				+ stDataBase.sqlWithNoLock()
				+ "	LEFT JOIN FTRCFTCn B "
				+ stDataBase.sqlWithNoLock()
				+ " ON A.CdEmpresa = B.CdEmpresa AND A.CdCartaFrete = B.CdCartaFrete "
				+ " WHERE A.CdEmpresa = " + cdEmpresa + " and B.NrSeqControle = " + nrSeqControle;

		try
		{
			if (!superConnection)
				this.stConn = new stConnection();

			ResultSet rs = stConn.executaSqlDataBase(sql);

			// Only the first row is mapped; further matches for the same control number are
			// ignored.
			if (rs.next())
				cartaFrete = new FtrCftModel(rs.getInt("CdEmpresa"),
						rs.getInt("CdCartaFrete"),
						rs.getTimestamp("DtEmissao"),
						rs.getFloat("VlCarga"),
						rs.getFloat("QtPesoCarga"),
						rs.getString("NrPlaca"),
						rs.getTimestamp("DtVencimento"),
						rs.getInt("InSituacao"),
						rs.getTimestamp("DtPrazoMaxEntrega"));

			// An own connection is closed here on success and in the catch block after an error.
			if (!superConnection)
				stConn.closeConnection();

		}
		catch (Exception e)
		{
			// After an error the method returns whatever cartaFrete holds, which is null unless
			// the failure came after the row was mapped.
			e.printStackTrace();
			if (!superConnection && stConn != null)
			{
				try
				{
					stConn.closeConnection();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}

		return cartaFrete;
	}

}
