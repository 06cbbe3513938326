/*
 * Loads rows of the CCEHISTO table into CceHistoModel objects, either a single row by its code or
 * a list whose DsApelido starts with a given text. Both queries share the stConn field. When the
 * constructor receives a connection, superConnection is true, the connection is reused and closing
 * it is left to the caller. Otherwise each call opens a new stConnection, and fecharConsulta
 * afterwards closes the result set, its statement and that connection.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.CceHistoModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

public class CceHistoControl {
	public boolean superConnection = false;
	public stConnection stConn = null;	


	public CceHistoControl() {
		
	}
	/**
	 * Marks the connection as owned by the caller, so neither query replaces it and fecharConsulta
	 * leaves it open.
	 */
	public CceHistoControl(stConnection stConn) {
		this.stConn = stConn;	
		superConnection = true;
	}	
		
	public CceHistoModel getHistoricoColeta(int cdHistorico) {
	
		
		
		String sql = " SELECT CdHistorico," +
				     "        DsHistorico," +
					 "\t\t  DsApelido," + 
				     "\t\t  fgColetaBaixada," +
				     "\t\t  fgConsideraInef," +
				     "\t\t  inCalcComissaoSit," + 
				     "\t\t  vlPercComissaoSit," + 
				     "\t\t  inBaixaWAP," + 
				     "\t\t  dsApelidoWap" +
			 		 " FROM CCEHISTO " + stDataBase.sqlWithNoLock()
				   + " WHERE CdHistorico = " + cdHistorico;
	ResultSet rs = null;
	try {
		if(!this.superConnection) {
			this.stConn = new stConnection();
		}
		rs = this.stConn.executaSqlDataBase(sql);		
		// Only the first matching row is read, and the method returns null when the code has no
		// row.
		if (rs.next()) {	
			return new CceHistoModel (
						rs.getInt("CdHistorico")
					  , rs.getString("DsHistorico")
					  , rs.getString("DsApelido")
					  , rs.getInt("fgColetaBaixada")
					  , rs.getInt("fgConsideraInef")
					  , rs.getInt("inCalcComissaoSit")
					  , rs.getFloat("vlPercComissaoSit")
					  , rs.getInt("inBaixaWap")
					  , rs.getString("dsApelidoWap")
					);	
		}
		return null;
	}
	catch (Exception e) {
		// The failure is rethrown unchecked; the finally block still runs and releases the query
		// resources.
		throw new RuntimeException(e);
	}
	finally {
		fecharConsulta(rs);
	}
}	
	
	public ArrayList<CceHistoModel> getHistoricoColetaList(String dsHistorico) { 
		ArrayList<CceHistoModel> ListHitoCol = new ArrayList<CceHistoModel>();
		// single quotes are doubled so the value stays inside the SQL literal
		String filtro = dsHistorico == null ? null : dsHistorico.replace("'", "''");
		String sql = " SELECT CdHistorico," +
			   	     "        DsHistorico," +
				     "\t\t  DsApelido," + 
			   	     "\t\t  fgColetaBaixada," +
			   	     "\t\t  fgConsideraInef," +
			   	     "\t\t  inCalcComissaoSit," + 
			   	     "\t\t  vlPercComissaoSit," + 
			   	     "\t\t  inBaixaWAP," + 
			   	     "\t\t  dsApelidoWap" +
			      	 " FROM CCEHISTO " + stDataBase.sqlWithNoLock(); 
			   	     // The value is used as a prefix: "ab" gives LIKE 'ab%'.
			   	     sql = sql + " WHERE DsApelido LIKE '" + filtro + "%'";
		ResultSet rs = null;
		try {
			if(!this.superConnection) {
				this.stConn = new stConnection();
			}
			rs = this.stConn.executaSqlDataBase(sql);		
			while (rs.next()) {	
				ListHitoCol.add(new CceHistoModel(
					       rs.getInt("CdHistorico")
					     , rs.getString("DsHistorico")
					     , rs.getString("DsApelido")
					     , rs.getInt("fgColetaBaixada")
					     , rs.getInt("fgConsideraInef")
					     , rs.getInt("inCalcComissaoSit")
					     , rs.getFloat("vlPercComissaoSit")
					     , rs.getInt("inBaixaWap")
					     , rs.getString("dsApelidoWap")
						));
			}	
			// Yields an empty list when nothing matches; on any exception the catch does nothing
			// and the method falls through to return null.
			return ListHitoCol;
		}
		catch (Exception e) {
		}	
		finally {
			fecharConsulta(rs);
		}
		return null;
	}		

	private void fecharConsulta(ResultSet rs) {
		// A rs of null means the query never produced a result set, so there is nothing to
		// release.
		if (this.superConnection || rs == null) {
			return;
		}
		try {
			// The statement and connection are taken before rs is closed, because JDBC throws on
			// getStatement for a closed result set.
			Statement st = rs.getStatement();
			Connection conn = st == null ? null : st.getConnection();
			rs.close();
			if (st != null) {
				st.close();
			}
			if (conn != null) {
				conn.close();
			}
		}
		catch (Exception e) {
		}
	}
}
