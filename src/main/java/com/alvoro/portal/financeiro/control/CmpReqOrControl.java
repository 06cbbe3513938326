/*
 * Looks up a requisition-to-budget link in CmpReqOr using a condition the caller writes, returning
 * the first match or an empty CmpReqOrModel when nothing matches.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.CmpReqOrModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;

public class CmpReqOrControl {

	private boolean superConnection = false;
	private stConnection stConn;
	public CmpReqOrControl(){
		
	}
	public CmpReqOrControl( stConnection stConn ){
		this.stConn = stConn;
		superConnection = true;
	}
	
	public CmpReqOrModel getCmpReqOr( String dsCondicao ){
		CmpReqOrModel cmpReqOr = new CmpReqOrModel();
		if( ! superConnection ) stConn = new stConnection();
		try {
			// dsCondicao is appended as raw SQL after Where, so callers must pass a complete
			// condition.
			String sql = "Select cdEmpresa, nrRequisicao, cdEmpresaOrc, cdOrcamento From CmpReqOr Where "+dsCondicao;
			ResultSet rs = stConn.executaSqlDataBase( sql );
			if( rs.next() ){
				cmpReqOr = new CmpReqOrModel( rs.getInt( "cdEmpresa" ), rs.getInt( "nrRequisicao" ), rs.getInt( "cdEmpresaOrc" ), rs.getInt( "cdOrcamento" ) ); 
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Failures are rethrown wrapped in RuntimeException instead of returning a value.
			throw new RuntimeException( e );
		} finally {
			if( ! superConnection ) stConn.closeConnection();
		}
		return cmpReqOr;
	}
	
	
}
