/*
 * Reads one column, chosen by name, from the first row of the single EXPCFG2 configuration table
 * and returns it as text.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;

public class ExpCfg2Control {

	public boolean superConnection = false;
	public stConnection stConn = null;

	public ExpCfg2Control() {
	}

	public ExpCfg2Control(stConnection stConn) {
		this.stConn = stConn;
		this.superConnection = true;

	}

	public String getConfig( String nomeCampo ) {
		// Variaveis
		String sql = new StringBuilder(" SELECT * FROM EXPCFG2 ").append(stDataBase.sqlWithNoLock()).append(" ").toString();
		String retorno = null;
		
		
		try {

			if (!superConnection) {
				stConn = new stConnection();
			}
			
			// Executa SQl
			ResultSet rs = stConn.executaSqlDataBase(sql);
		
			// Verifica retorno
			if (rs.next()) {
				// An unknown column name throws here and lands in the catch, so the result is
				// null, the same as when the table has no row.
				retorno = rs.getString(nomeCampo);

			}

			// Fecha result set
			if (rs != null) {
				// Closing the statement also closes its result set.
				rs.getStatement().close();
			}

		} catch (Exception e) {
			// Mostra erro no log
			e.printStackTrace();
		} finally {
			if (!superConnection) {
				this.stConn.closeConnection();
			}
		}

		// Retorna valor do campo
		return retorno;
	}
}
