/*
 * Reads the configured credit limit (vlLimiteCredito) from EXPCFG, which GfaTituControl uses when
 * a customer has no positive limit of its own.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.ExpCfgModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;

public class ExpCfgControl extends Controls {

	/***
	 * Construtor que define superConnection como verdadeiro.
	 * 
	 * @param stConn
	 *            (stConnection)
	 */
	public ExpCfgControl(stConnection stConn)
	{
		// super() leaves both inherited fields at their defaults, so they are set here.
		super();
		this.superConnection = true;
		this.stConn = stConn;
	}

	/**
	 * Construtor default
	 */
	public ExpCfgControl()
	{
		super();
	}

	/**
	 * Returns the first row's limit, or an empty ExpCfgModel when there is no row or the query
	 * fails; the connection is closed only when it was opened here.
	 */
	public ExpCfgModel getExpCfg()
	{

		if (!superConnection)
		{
			this.stConn = new stConnection();
		}

		String sql = "Select vlLimiteCredito From EXPCFG ";
		try
		{

			ResultSet rs = stConn.executaSqlDataBase(sql);

			if (rs.next())
			{
				return new ExpCfgModel(rs.getFloat("vlLimiteCredito"));
			}
			else
			{
				return new ExpCfgModel();
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			return new ExpCfgModel();
		}
		finally
		{
			if (!superConnection)
			{
				this.stConn.closeConnection();
			}
		}

	}

}
