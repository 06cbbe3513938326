/*
 * Reads delivery-history codes from GtcHisEn. The codes come either as a single description, as
 * the linked cargo-situation description, or as a list of rows flagged InDispMovtoWEB = 1 with
 * their scheduling, delivered and display flags. Other controls call the two single-value lookups
 * once per row and pass in their own open connection. Because superConnection is then true, these
 * methods neither open nor close a connection, so the caller's result loop can continue. Without a
 * shared connection, each call opens a connection and closes it in finally.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.GtcHisEnModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.util.ArrayList;

public class GtcHisEnControl {

	public  boolean superConnection = false;
	public  stConnection stConn  = null;

	public GtcHisEnControl() { 	}

	public GtcHisEnControl(stConnection stConn) {
		this.stConn = stConn;
		superConnection = true;
	}


	public String getDsHistorico(int cdHistoricoEntrega) {

		// The code is concatenated as an int, so no quoting is needed; an unknown code gives an
		// empty string.
		String sql ="Select dsHistoricoEntrega From GtcHisEn Where CdHistoricoEntrega = " + cdHistoricoEntrega ;
		if(superConnection == false)stConn = new stConnection();
		
		ResultSet rs = stConn.executaSqlDataBase(sql);

		try {

			if(rs.next())
			{
				return rs.getString("dsHistoricoEntrega");
			}
			else return "";

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro getDsHistorico: "+ e.getMessage());
			return "";
		}finally{
			if(superConnection == false) 
				stConn.closeConnection();
		}
	}

	public String getDsSituacaocarga(int cdHistoricoEntrega) {

		// Because of the LEFT JOIN, a history row without a matching GtcSitCg row still matches,
		// and its DsSituacaoCarga comes back as SQL NULL rather than an empty string.
		String sql ="Select DsSituacaoCarga From GtcHisEn A LEFT JOIN GtcSitCg B ON  A.CdSituacaoCarga = B.CdSituacaoCarga Where CdHistoricoEntrega = " + cdHistoricoEntrega ;
		if(superConnection == false)stConn = new stConnection();
		
		ResultSet rs = stConn.executaSqlDataBase(sql);

		try {

			if(rs.next())
			{
				return rs.getString("DsSituacaocarga");
			}
			else return "";

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro getDsSituacaocarga: "+ e.getMessage());
			return "";
		}finally{
			if(superConnection == false) 
				stConn.closeConnection();
		}
	}

	public ArrayList<GtcHisEnModel> getGtcHisEnList(int cdHistoricoEntrega) { 

		ArrayList<GtcHisEnModel> gtcHisEnList = new ArrayList<GtcHisEnModel>();	
		String sql =" SELECT " +
				"  		CdHistoricoEntrega,"+
				"		DsHistoricoEntrega,"+
				"		InDtAgendamento,"+
				"		InEntregue,"+
				"		InPermiteDtEntrPost,"+
				"		InExibeContatoFone " + 
				" FROM		GtcHisEn " + stDataBase.sqlWithNoLock() +
				" WHERE InDispMovtoWEB = 1 " ;

		// A code of zero or below drops this filter and returns every web-enabled history row.
		if (cdHistoricoEntrega > 0)
			sql += " and CdHistoricoEntrega = " + cdHistoricoEntrega;

		try {
			if(superConnection == false) stConn = new stConnection();
			ResultSet rs = stConn.executaSqlDataBase(sql);

			while (rs.next())
				gtcHisEnList.add(new GtcHisEnModel(
						rs.getInt("CdHistoricoEntrega"), 
						rs.getString("DsHistoricoEntrega"), 
						rs.getInt("InDtAgendamento"), 
						rs.getInt("InEntregue"), 
						rs.getInt("InPermiteDtEntrPost"),
						rs.getInt("InExibeContatoFone")));

			if(superConnection == false) stConn.closeConnection();

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro getGtcHisEnList: "+ e.getMessage());
			return gtcHisEnList;
		} finally{
			if(superConnection == false) 
				stConn.closeConnection();
		}
		return gtcHisEnList;
	}
}
