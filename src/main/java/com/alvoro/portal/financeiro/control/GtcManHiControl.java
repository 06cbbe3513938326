/*
 * Returns the most recent history code and description recorded for a manifest, joining GTCMANHI
 * entries to GTCHisMn and ordering by launch date and hour, newest first.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.GtcManHiModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class GtcManHiControl {
	
	//DATABASE
	public boolean superConnection = false;
	public stConnection stConn = null;   
	
		
	public GtcManHiControl(){ }
	
	public GtcManHiControl(stConnection pStConn){
        stConn = pStConn;
        superConnection = true;
	}
	
	private static String textoSql(String valor) {
		return valor == null ? null : valor.replace("'", "''");
	}
	
	public GtcManHiModel getUltimoHitoricoManif(String nrManifesto){
		
		String sql = "select ";
		// Only one row is wanted. MSSQL gets TOP 1 here, while Oracle gets the whole ordered query
		// wrapped under a Rownum filter so the limit applies after sorting. Other database types
		// fetch all rows, and only the first is read.
		if(stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")){
			sql += " TOP 1 ";
		}
		
		
		sql += " B.cdHistorico, B.DsHistorico " +
				" from GTCMANHI A " + 
				" LEFT JOIN GTCHisMn B ON B.CdHistorico = A.CdHistorico " + 
				" where A.NrManifesto = '" + textoSql(nrManifesto) + "' " ;
		
        sql += " order by A.DtLancamento Desc, A.HrLancamento Desc ";
		
		if(stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")){
			sql = "select * from (" + sql + ") where Rownum <= 1";
		}
        
      if (!superConnection){stConn = new stConnection();} 
      ResultSet rs = stConn.executaSqlDataBase(sql);

        try {
            // With the LEFT JOIN, an unmatched CdHistorico reads as 0 from getInt. When there is
            // no row or an error occurs, the default model is returned.
            if(rs.next()){
            	return new GtcManHiModel(rs.getInt("cdHistorico"), 
            			                 rs.getString("dsHistorico"));
            }
        } catch (Exception e) {            
            e.printStackTrace();
        } finally {
            fechar(rs, !superConnection);
        }
        
        return new GtcManHiModel();
	}
	
	private static void fechar(ResultSet rs, boolean fecharConexao) {
		if (rs == null) {
			return;
		}
		try {
			Statement st = rs.getStatement();
			// The connection is taken before anything is closed, because a closed Statement can no
			// longer report it. It is closed only when this instance opened the connection itself.
			Connection con = fecharConexao && st != null ? st.getConnection() : null;
			rs.close();
			if (st != null) {
				st.close();
				if (con != null) {
					con.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
