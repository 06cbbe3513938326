/*
 * Sets the due-date condition code and freight type on the CMPForn rows that match a company and
 * quote. It reports whether the database changed at least one row.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.utils.stConnection;

public class CmpFornControl {
	
	
	public boolean superConnection = false;
    public stConnection stConn = null;
	
	public CmpFornControl() {	
	}
	
	public CmpFornControl(stConnection stConn) {
		this.stConn = stConn;
		this.superConnection = true;
	}
	
	public boolean atualizaOrcamento(int CdEmpresa, int CdOrcamento, int CdCondicaoVencTo, int InTipoFrete) {
		boolean retorno = false;
		try {
			if(!this.superConnection) {
				this.stConn = new stConnection();
			}
			String SqlUpdate = "Update CMPForn set CdCondicaoVencTo = " + CdCondicaoVencTo
					       + "\t               , InTipoFrete = " + InTipoFrete 
					       + "\tWhere CdEmpresa = " + CdEmpresa 
					       + " \t      AND CdOrcamento = " + CdOrcamento;
		// Zero affected rows, for example an unknown CdOrcamento, leaves the result false, and so
		// does any exception.
		if(this.stConn.updateSqlDataBase(SqlUpdate) > 0) {
			retorno = true;
		}
		}
		catch (Exception e) {
			System.out.println("Erro atualizaOrcamento:");
			e.printStackTrace();
		}
		return retorno;
	}
}
