/*
 * Loads the answered items of the newest checklist for a vehicle plate as TraChkModel rows of
 * group, item and answer text. It works in two steps on one connection that it always opens
 * itself. First it finds the latest NrCheckList in TRACKL for the plate. Then it reads the
 * TRACKLVe rows for that checklist, joined to the tables holding the group, item and answer
 * descriptions.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.TraChkModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.util.ArrayList;

public class TraChkControl {

	public TraChkControl(){
		
	}

	public ArrayList<TraChkModel> getTraChkList(String dsPlacaVeiculo) {
		
		ArrayList<TraChkModel> traChkList = new ArrayList<TraChkModel>();
		
		stConnection stConn = null;
		try{
			stConn = new stConnection();
			
			// One row is fetched, newest dtEmissao first, through the stDataBase row-limit
			// fragments. Quotes in the plate are doubled, and a null plate becomes the text null.
			String sql = " SELECT "+stDataBase.numRowsInicio(1)+" NrCheckList FROM TRACKL WHERE DsPlacaVeiculo = '"+String.valueOf(dsPlacaVeiculo).replace("'", "''")+"' "+
			stDataBase.numRowsFim(1) +" order by dtEmissao desc";
			
			ResultSet rs = stConn.executaSqlDataBase(sql);
			// When the plate has no checklist, the method returns an empty list.
			if(rs.next()){
				
				String sql2 = " \tSELECT" +
						  	  "\t      b.DsGrupo," +
						  	  "\t      c.DsItem," +
						  	  "\t      d.DsResposta" +
					   	 	  "\tFROM TRACKLVe a "+stDataBase.sqlWithNoLock() +
						  	  "   LEFT JOIN TRACHKGR b "+stDataBase.sqlWithNoLock() +" ON a.CdCheckList = b.CdCheckList and a.CdGrupo = b.CdGrupo" +
						  	  "   LEFT JOIN TRACHKIT c "+stDataBase.sqlWithNoLock() +" ON a.CdCheckList = c.CdCheckList and a.CdGrupo = c.CdGrupo" +
						  	  "                                                          and a.CdItem = c.CdItem" +
						  	  "   LEFT JOIN TRACHKRE d "+stDataBase.sqlWithNoLock() +" ON a.CdCheckList = d.CdCheckList and a.CdGrupo = d.CdGrupo" +
						  	  "                                                          and a.CdItem = d.CdItem" +
						  	  "                                                          and a.CdResposta = d.CdResposta" +
						  	  "\tWHERE" +
						  	  "\tNrCheckList = "+rs.getString("NrCheckList") +
						  	  "\tORDER BY b.DsGrupo, c.DsItem, d.DsResposta";
				
				// Reassigning rs is possible because only NrCheckList was needed from the first
				// result, and that value has already been read.
				rs = stConn.executaSqlDataBase(sql2);
				
				while(rs.next()){
					traChkList.add(new TraChkModel(rs.getString("DsGrupo"), 
												   rs.getString("DsItem"), 
												   rs.getString("DsResposta")));
				}
			}
			
	        return traChkList;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// This class has no injected-connection constructor, so the connection is always
			// closed here, including after the return inside the try.
			if(stConn != null){
				try{
					stConn.closeConnection();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		return traChkList;
		
	}

}
