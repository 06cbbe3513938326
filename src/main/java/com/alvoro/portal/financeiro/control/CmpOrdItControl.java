/*
 * Lists the item lines of one purchase order from CmpOrdIt, resolving each item through
 * CmpItensControl on the same connection. The stConnection passed to the constructor is used when
 * given; otherwise a new one is opened.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.CmpOrdItModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.util.ArrayList;

public class CmpOrdItControl {

	private boolean superConnection 	= false;
	private stConnection stConn 		= null;
	
	public CmpOrdItControl(){
	}

	public CmpOrdItControl(stConnection stConn){
		this.stConn = stConn;
		this.superConnection = true;
	}

	
	public ArrayList<CmpOrdItModel> getItensOrdemCompra(int cdEmpresa, int nrCompra){
		ArrayList<CmpOrdItModel> lista = new ArrayList<CmpOrdItModel>();
		if (!superConnection){ stConn = new stConnection(); }
		// Null unit codes come back as a single space through the dialect's null-replacement
		// function rather than as null.
		String sql = "Select cdEmpresa, nrCompra, cdItem, qtItem, "+stDataBase.isNull()+"(cdUnidadeMedida,' ') as cdUnidadeMedida, "+stDataBase.isNull()+"(CdUniMedConversao,' ') as CdUniMedConversao," +
					 "       vlUnitario, vlTotal, vlIpi, vlDesctoNegociado, dsMarca " +
					 " From CmpOrdIt "+
					 " Where cdEmpresa = "+cdEmpresa +
					 "   and nrCompra  = "+nrCompra ;
		try {
			ResultSet rs = stConn.executaSqlDataBase(sql);
			while (rs.next()) {
				lista.add(new CmpOrdItModel(
						rs.getInt("cdEmpresa"),
						rs.getInt("nrCompra"),
						new CmpItensControl(stConn).getItem(rs.getInt("cdItem")),
						rs.getString("cdUnidadeMedida"),
						rs.getString("cdUniMedConversao"),
						rs.getFloat("qtItem"),
						rs.getFloat("vlUnitario"),
						rs.getFloat("vlTotal"),
						rs.getFloat("vlIpi"),
						rs.getFloat("vlDesctoNegociado"),
						rs.getString("dsMarca")));
			}
			return lista;
		} catch (Exception e) { e.printStackTrace(); }
		// After an exception, the list holds the lines read before it.
		return lista;
	}	
	

}
