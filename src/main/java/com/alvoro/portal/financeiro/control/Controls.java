package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;

/**
 * 	Classe mãe que a classe pode extender para gerenciar conexões
 */
public class Controls {

	/**
	 * When true, stConn was supplied by the caller, and the methods here neither replace it nor
	 * close it.
	 */
	public boolean	superConnection	= false;
	public stConnection	stConn			= null;

	public Controls()
	{
		
	}
	
	public Controls(stConnection stConn){
		this.stConn = stConn;
		superConnection = true;
	}
	
	/**
	 * Opens its own connection only when none was supplied. That one stays open for reading the
	 * result; the caller closes it with stConn.closeConnection() after reading.
	 */
	public ResultSet executaSql(String sql){
		
		if (!superConnection)
		{
			this.stConn = new stConnection();
		}
		
		return stConn.executaSqlDataBase(sql);
	}
	
}
