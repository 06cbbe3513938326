/*
 * Reads one setting from the EXPCFG2 configuration table by column name, using a supplied
 * connection or opening its own.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;

public class ExpCfg2Control {
	
	public boolean superConnection = false;
	public stConnection stConn = null;
	
	public ExpCfg2Control(){
		
	}
	
	public ExpCfg2Control(stConnection stConn){
		this.stConn = stConn;
		superConnection = true;
	}
	
	/**
	 * Returns the named column of the first EXPCFG2 row as text, or null when the table has no row
	 * or any error occurs, since the catch is empty.
	 */
	public String getConfig(String nomeCampo){
		
		String sql =  " SELECT * FROM EXPCFG2 "
				+ stDataBase.sqlWithNoLock() + " ";
		ResultSet rs = null;
		try
		{
			if (!superConnection)
				this.stConn = new stConnection();

			rs = stConn.executaSqlDataBase(sql);

			if (rs.next())
				return rs.getString(nomeCampo);

		}
		catch (Exception e)
		{
		}
		finally
		{
			if (!superConnection && rs != null)
			{
				try
				{
					// The own connection is closed through the result set's statement, so this is
					// skipped when the query never produced a result set.
					rs.getStatement().getConnection().close();
				}
				catch (Exception e)
				{
				}
			}
		}

		return null;
	}
	

}
