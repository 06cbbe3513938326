/*
 * Fetches the SISCLINg row for one client inscription as a SisCliNgModel, or null when the client
 * has no row. This lookup does not catch SQL errors; they reach the caller after the finally block
 * closes any connection opened here.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.SisCliNgModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;
import java.sql.SQLException;

public class SisCliNgControl {

	private stConnection stConn = null; 
	private boolean superConnection = false;

	// Construtor
	public SisCliNgControl(){}
	public SisCliNgControl(stConnection conn){
		this.stConn = conn;
		this.superConnection = true;
	}
	
	
	public SisCliNgModel getNegociacaoCliente(String cdInscricao) throws SQLException {

		if (superConnection != true) {
			this.stConn = new stConnection();
		}

		StringBuilder sql = new StringBuilder();

		sql.append("Select ");
		sql.append("cdInscricao, ");
		sql.append("InPedeDadosNFEntPortal, ");
		sql.append("qtDiasLimSemCustoDep ");
		sql.append("From SISCLINg ");
		// String.valueOf turns a null argument into the text null, so a null inscription searches
		// for the literal value 'null' instead of throwing.
		sql.append("Where cdInscricao = '"+ String.valueOf(cdInscricao).replace("'", "''") +"'");
		
		try {
			ResultSet rs = this.stConn.executaSqlDataBase(sql.toString());
			
			if(rs.next()){
				
				return new SisCliNgModel(rs.getString("cdInscricao")
										,rs.getInt("InPedeDadosNFEntPortal")
										,rs.getInt("qtDiasLimSemCustoDep")
										);
			}else{			
				return null;
			}
		} finally {
			if (superConnection != true)
				this.stConn.closeConnection();
		}
	}	
	
}
