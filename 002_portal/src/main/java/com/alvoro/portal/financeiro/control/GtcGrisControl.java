/*
 * Fetches the most recent GRIS protocol number recorded in GTCGRIS for a freight carrier, ordered
 * by dtConsulta descending. The row-limiting fragments from stDataBase are placed around the WHERE
 * clause. The method returns null when there is no row or when any exception occurs. As in the
 * other controls, a connection passed to the constructor is shared and never closed here.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;

public class GtcGrisControl {


	public boolean superConnection = false;
	public  stConnection stConn  = null;

	public GtcGrisControl() { 
	}

	public GtcGrisControl(stConnection stConn) {
		this.stConn = stConn;
		superConnection = true;
	}

	public String  GtcGrisNrProtocoloGris(String cdFreteiro) { 
		String sql =   
				" SELECT " + stDataBase.numRowsInicio(1)+ "		NrProtocoloGris  " +
						" FROM GTCGRIS " + stDataBase.sqlWithNoLock() +
						" WHERE CdFreteiro = '" + String.valueOf(cdFreteiro).replace("'", "''") + "'" +
						stDataBase.numRowsFim(1)+
						" ORDER BY dtConsulta DESC";


		String nrProtocoloGris = null;
		try {
			if(superConnection == false) stConn = new stConnection();
			ResultSet rs = stConn.executaSqlDataBase(sql);
			if (rs.next())
				nrProtocoloGris = rs.getString("NrProtocoloGris") ;
			// There is no finally block, so the success path closes the connection here and the
			// catch block repeats the close for the failure path.
			if(superConnection == false) stConn.closeConnection();

		} catch (Exception e) {
			System.out.println("Erro: getNotaFiscalList");
			try {
				// The null check covers a failure inside the stConnection constructor; an
				// exception from closing is swallowed so that the method still returns.
				if(superConnection == false && stConn != null) stConn.closeConnection();
			} catch (Exception ce) {
			}
		}
		return  nrProtocoloGris;
	} 


}
