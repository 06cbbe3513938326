/*
 * Fetches the access key (CdChaveAcesso) stored for a company and control number, keeping only
 * rows whose InSituacaoOperacao is 2.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.GtcConCEModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;

public class GtcConCEControl {
	
	private boolean superConnection = false;
	private stConnection stConn = null;

	/**
	 * Construto que leva uma conexão definida e define superConnection como true em seguida.
	 *
	 * @param stConn
	 */
	public GtcConCEControl(stConnection stConn)
	{
		this.stConn = stConn;
		superConnection = true;
	}

	public GtcConCEControl()
	{

	}
	
	/**
	 * Returns the key of the first matching row wrapped in GtcConCEModel, or null when no row
	 * matches or the query fails; a connection opened here is closed in the finally block on every
	 * return.
	 */
	public GtcConCEModel getCdChaveAcesso(int cdEmpresa, int nrSeqControle)
	{
		String sql =  "SELECT CdChaveAcesso "
				+ "FROM   GtcConCE "
				+ "WHERE  CdEmpresa =" + cdEmpresa
				+ "       AND NrSeqControle =" + nrSeqControle
				+ "       AND InSituacaoOperacao = 2";

		if (!superConnection)
		{
			stConn = new stConnection();
		}

		try
		{

			ResultSet rs = stConn.executaSqlDataBase(sql);

			if(rs.next())
			{	
				return new GtcConCEModel(rs.getString("CdChaveAcesso"));
			}else
				return null;

		}catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("Erro: GtcConCEControl getCdChaveAcesso");
			return null;
		}
		finally
		{
			if (!superConnection)
				stConn.closeConnection();
		}
	}
}
