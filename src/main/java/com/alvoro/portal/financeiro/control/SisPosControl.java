/*
 * Builds a vehicle history from one UNION query, newest first. It merges position fixes from
 * SISPOS (TipoMsg 1, matched by tracker number) with macro messages from SISPOSMC (TipoMsg 2,
 * matched by mobile number). Connection ownership follows the superConnection flag. Errors are
 * printed, and the list is returned empty or partly filled.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.SisPosModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;

public class SisPosControl {

	public boolean superConnection = false ;
	public stConnection stConn 	= null;
	
	public SisPosControl() {}
	

	public SisPosControl(stConnection stConn) {
		this.stConn 			= stConn;
		this.superConnection	= true;
	}

	// Doubles single quotes so a value can be placed inside a SQL string literal.
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Both dates are optional; each one given bounds both halves of the UNION.
	 */
	public ArrayList<SisPosModel> getHistoricoVeiculo(String nrRastreador, String nrMobile, Date dtIni, Date dtFin){		
		ArrayList<SisPosModel> arr 			= new ArrayList<SisPosModel>();
		String 	sql 						= " SELECT \t\t"
											+"'1' as TipoMsg,\t\t"
											+"A.NrTelefone,     "
											+"A.DtAtualizacao,     "
											+"A.QtLatitude,     "
											+"A.QtLongitude,     "
											+"'' as InTipoMacro"
											+ " FROM SISPOS A " + stDataBase.sqlWithNoLock()
											+	"\tWHERE NrTelefone = '"+escapeSql(nrRastreador)+"'";
		
		if(dtIni != null){
				sql += " AND DtAtualizacao >= " + stDataBase.dataHoraSql(dtIni);
		}

		if(dtFin != null){
			// A formatted end date at midnight becomes 23:59:59, so the whole last day is
			// included. A date with any other time is left unchanged.
			sql += " AND DtAtualizacao <= " + stDataBase.dataHoraSql(dtFin).replace("00:00:00", "23:59:59");
		}

		// Columns line up by position. Type 2 rows carry empty coordinates, and type 1 rows an
		// empty InTipoMacro. UNION, unlike UNION ALL, drops rows that are identical.
		sql +=	" \tUNION "
		+"SELECT\t\t"
				+"'2' as TipoMsg,     "
				+"A.NrTelefone,     "
				+"A.DtGravacao as DtAtualizacao,     "
				+"'' as QtLatitude,     "
				+"'' asQtLongitude,     "
				+"A.InTipoMacro"
		+ " FROM SISPOSMC A " + stDataBase.sqlWithNoLock()
		+"\tWHERE NrTelefone = '"+escapeSql(nrMobile)+"'" ; 			

		if(dtIni != null){
			sql += " AND DtGravacao >= " + stDataBase.dataHoraSql(dtIni);
		}
	
		if(dtFin != null){
			sql += " AND DtGravacao <= " + stDataBase.dataHoraSql(dtFin).replace("00:00:00", "23:59:59");
		}
		
		// Column 3 is the timestamp from either half, so messages and fixes interleave by time,
		// newest first.
		sql +=	" Order By 3 DESC ";
		
		try{			
			if(!this.superConnection){
				this.stConn = new stConnection();
			}			
			ResultSet rs				= this.stConn.executaSqlDataBase(sql);
	
			while(rs.next()){
				arr.add(new SisPosModel(
						rs.getInt("TipoMsg"),
						rs.getString("NrTelefone"),
						rs.getTimestamp("DtAtualizacao"),
						rs.getString("QtLatitude"),
						rs.getString("QtLongitude"),
						rs.getInt("InTipoMacro")));
			}								
			
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			// The null check covers a failure before a connection was assigned; a shared
			// connection is never closed here.
			if(!this.superConnection && this.stConn != null){
				this.stConn.closeConnection();				
			}
		}		
		return arr;
	}
}
