/*
 * Looks up items in CmpItens, either one full record by code or the code and description of every
 * item. Unless a connection is passed to the constructor, each call replaces stConn with a new
 * stConnection.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.CmpItensModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;
import java.util.ArrayList;

public class CmpItensControl {

	private boolean superConnection = false;
	private stConnection stConn = null;
	
	public CmpItensControl() {	
	}
	
	public CmpItensControl(stConnection stConn) {
		this.stConn = stConn;
		this.superConnection = true;
	}
	
	public CmpItensModel getItem(int cdItem){
		// Starts with an empty model, so a missing item or a failed query returns this blank
		// object instead of null.
		CmpItensModel item = new CmpItensModel();
		String sql = "Select cdItem, dsItem, dsApelido, cdUnidadeMedida, cdTipoItem From CmpItens Where cdItem = " + cdItem;
		
		if(!superConnection){
			stConn = new stConnection(); 
		}
		try{
			ResultSet rs=  stConn.executaSqlDataBase(sql);
	
			if(rs.next()){
				item = new CmpItensModel(rs.getInt("cdItem")
						                ,rs.getString("dsItem")
						                ,rs.getString("dsApelido")
						                ,rs.getString("cdUnidadeMedida")
						                ,rs.getInt("cdTipoItem"));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return item;
	}
	
	public ArrayList<CmpItensModel> getArrayItens(){
		ArrayList<CmpItensModel> itens = new ArrayList<CmpItensModel>();
		String sql = "Select cdItem, dsItem From CmpItens ";
		
		if(!superConnection){
			stConn = new stConnection(); 
		}
		
		try{
			ResultSet rs=  stConn.executaSqlDataBase(sql);
	
			while(rs.next()){
				// The two-argument constructor fills only the code and description; the other
				// fields keep whatever that constructor leaves.
				itens.add(new CmpItensModel(rs.getInt("cdItem"),rs.getString("dsItem")));
			}
			
			return itens;
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Reached only after an exception, and returns the items added before the failure.
		return itens;
	}
}
