/*
 * Reads SISCVENC code and description pairs: all rows, or the description for one code. Each
 * method uses the shared connection when built with one, and otherwise a per-call stConnection
 * closed in finally. Errors are printed and rethrown as RuntimeException with the original as
 * cause.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.SISCVENCModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.util.ArrayList;

public class SISCVENCControl {

	public boolean superConnection = false;
	public stConnection stConn = null;
	
	public SISCVENCControl() {
		
	}
	
	public SISCVENCControl(stConnection stConn) {
		this.stConn = stConn;
		this.superConnection = true;
	}
	
	/**
	 * The query has no ORDER BY, so rows come back in whatever order the database returns.
	 */
	public ArrayList<SISCVENCModel> getSISCVENCList() {
		ArrayList<SISCVENCModel> sisVectoList = new ArrayList<>();
		String sql = " SELECT  "
				+ "\t\tCdCondicaoVencTo, " 
				+ "      DsCondicaoVencTo "
				+ " FROM "
				+ "\t\tSISCVENC " + stDataBase.sqlWithNoLock();
		
		try {
			if (!superConnection){
				stConn = new stConnection();
			}
			
			ResultSet rs = stConn.executaSqlDataBase(sql);
			while (rs.next()) {
				SISCVENCModel vecto = new SISCVENCModel();
				vecto.setCdCondicaoVencTo(rs.getInt("CdCondicaoVencTo"));
				vecto.setDsCondicaoVencTo(rs.getString("DsCondicaoVencTo"));
				
				sisVectoList.add(vecto);
			}
			return sisVectoList;
		} catch(Exception e) {
			System.out.println("Errro getSISCVENCList: " + e.getMessage());
			e.printStackTrace();
			throw new RuntimeException("Errro getSISCVENCList: " + e.getMessage(), e);
		} finally{
			if (!superConnection) {
				stConn.closeConnection();
			}
		}
	}
	
	/**
	 * Returns an empty string when no row has the code, and the first row's description when
	 * several do.
	 */
	public String getDsVecto(int cdVecto) {
		String dsVecto = "";
		String sql = " SELECT "
				+ " DsCondicaoVencTo FROM "
				+ "\t\tSISCVENC " + stDataBase.sqlWithNoLock() +
				" WHERE CdCondicaoVencTo = " + cdVecto;
		
		try {
			if (!superConnection){
				stConn = new stConnection();
			}
			
			ResultSet rs = stConn.executaSqlDataBase(sql);
			
			if (rs.next()) {
				dsVecto = rs.getString("DsCondicaoVencTo");
			}
			
			return dsVecto;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Errro getDsVecto: " + e.getMessage());
			throw new RuntimeException("Errro getDsVecto: " + e.getMessage(), e);
		} finally{
			if (!superConnection) {
				stConn.closeConnection();
			}
		}
	}
}
