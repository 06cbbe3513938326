/*
 * Reads four settings from the first COMCFGCl row into a ComCfgClModel, using a supplied
 * connection or opening and closing its own.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.ComCfgClModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;

public class ComCfgClControl extends Controls{
	
	public ComCfgClControl(){}

	/**
	 * Sets the inherited fields directly instead of calling super(stConn), with the same effect.
	 */
	public ComCfgClControl(stConnection stConn){
		this.stConn = stConn;
		superConnection = true;
	}
	
	/**
	 * Falls back to an empty ComCfgClModel when the table has no row or reading the row fails.
	 */
	public ComCfgClModel getComCfgCl(){
		
		if (!superConnection)
		{
			this.stConn = new stConnection();
		}

		
		String sql = "Select cdRamoAtividadePF,cdRamoAtividadePJ,inClaFiscalPF,inClaFisPJSemInscEst From COMCFGCl ";

		 ResultSet rs = stConn.executaSqlDataBase(sql);
		try
		{
			if (rs.next())
			{
				return new ComCfgClModel(rs.getInt("cdRamoAtividadePF") , 
						rs.getInt("cdRamoAtividadePJ") , 
						rs.getInt("inClaFiscalPF") , 
						rs.getInt("inClaFisPJSemInscEst"));
			}
			else
			{
				return new ComCfgClModel();
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			return new ComCfgClModel();
		}
		finally 
		{
			// Closes the connection only when this method opened it.
			if(!superConnection){
				stConn.closeConnection();
			}
		}
		
	}

}
