/*
 * Looks up the DsDirProdCTeCert and DsDirProdCTePDF columns of SisEmpCE for one company and wraps
 * them in a SisEmpCEModel. The connection is created and closed per call unless one was passed to
 * the constructor.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.SisEmpCEModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;

public class SisEmpCEControl  {

	//Atributos
	private boolean superConnection = false;
	private stConnection stConn = null;

	
	//Construtor
	public SisEmpCEControl(stConnection stConn) {
		this.stConn = stConn;
		this.superConnection = true;
	}
	public SisEmpCEControl() {	
	}
	
	
	
	public SisEmpCEModel getDirRetornoProducao(int cdEmpresa){
		
		StringBuilder sql = new StringBuilder();
		
		sql.append("SELECT ");
		sql.append("DsDirProdCTeCert, ");
		sql.append("       DsDirProdCTePDF ");
		sql.append("FROM   SisEmpCE ");
		sql.append("WHERE  CdEmpresa =").append(cdEmpresa);
		
		if(superConnection != true)
			this.stConn = new stConnection();

		try {
			ResultSet rs = this.stConn.executaSqlDataBase(sql.toString());
			
			// Returns the first row's values. Null comes back both when the company has no row and
			// when the query throws, so callers must handle null.
			if(rs.next()){
				return new SisEmpCEModel(rs.getString("DsDirProdCTeCert")
										,rs.getString("DsDirProdCTePDF"));
			}
					
		} catch (Exception ex) {
				ex.printStackTrace();	
			System.out.println("Erro: SisEmpCEControl getDirRetornoProducao");
				
		} finally {
			if(superConnection != true)
				this.stConn.closeConnection();
		}
	
		return null;
		
	}
}
