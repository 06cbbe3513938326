/*
 * Loads one purchase order from CmpOrd and builds a CmpOrdModel, and records an order's
 * authorization. The read joins the payment condition text from SISCVenc, sums the item totals
 * from cmpordit, and asks SisEmpreControl and ClienteControl for company names and the client on
 * the same connection. A connection given to the constructor is reused and left open; otherwise
 * each method opens its own and closes it in finally.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.CmpOrdModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.util.Date;

public class CmpOrdControl {

	/**
	 * True when the caller supplied the connection; the methods then neither open nor close it.
	 */
	private boolean superConnection = false;
	private stConnection stConn = null;

	public CmpOrdControl( stConnection stConn ){
		this.stConn = stConn;
		superConnection = true;
	}

	public CmpOrdControl(){
	}

	public CmpOrdModel getOrdemCompra( int cdEmpresa, int nrCompra ){
		// The correlated subquery adds up VlTotal over the order's items; with no items the sum is
		// SQL null, which getFloat reads as 0.
		String sql = "Select cdEmpresa, nrCompra, inOrcamento, cdComprador, cdFilialOrcada, cdOrcamento, cdInscricao, dtEmissao, dsLocalEntrega,"+
				"        vlPercDesconto, dtEntrega, dsMotivo, dsObservacao, dtAutorizacao, InAPagarPago, B.DsCondicaoVencto,"+
				" (select sum(X.VlTotal) from cmpordit X where X.CdEmpresa = A.cdEmpresa and X.nrCompra = A.NrCompra) as vlTotal "+
				" From CmpOrd A Left Join SISCVenc B on A.cdCondicaoVencto = B.cdCondicaoVencto "+
				" Where A.cdEmpresa = "+cdEmpresa+
				"   and A.nrCompra  = "+nrCompra;
		// Without a shared connection a new one is opened here and closed in the finally block
		// below.
		if( ! superConnection ) stConn = new stConnection();

		try {
			ResultSet rs = stConn.executaSqlDataBase( sql );
			// Only the first row is used; with no match control falls through to return null.
			if( rs.next() ){
				String dsTipoOrcamento = "";
				// Budget type codes 0 to 3 each get a label; any other code leaves the label
				// empty.
				switch (rs.getInt( "InOrcamento" )) {
				case 0:
					dsTipoOrcamento = "Com Or\ufffdamento";
					break;
				case 1:
					dsTipoOrcamento = "Sem Or\ufffdamento";
					break;
				case 2:
					dsTipoOrcamento = "Urgente Com Or\ufffdamento";
					break;
				case 3:
					dsTipoOrcamento = "Urgente Sem Or\ufffdamento";
					break;
				}

				int inAutorizado = 0;
				// The order counts as authorized (1) whenever dtAutorizacao holds any date.
				if( rs.getDate( "dtAutorizacao" ) != null ) inAutorizado = 1;
				// The nested controls receive the same connection, so their lookups run before
				// finally closes an owned one.
				return new CmpOrdModel( rs.getInt( "cdEmpresa" )
						,new SisEmpreControl( stConn ).getDsEmpresa( rs.getInt( "cdEmpresa" ) )
						,rs.getInt( "nrCompra" )
						,rs.getInt( "inOrcamento" )
						,dsTipoOrcamento
						,rs.getInt( "cdComprador" )
						,rs.getInt( "cdFilialOrcada" )
						,new SisEmpreControl( stConn ).getDsEmpresa( rs.getInt( "cdFilialOrcada" ) )
						,rs.getInt( "cdOrcamento" )
						,new ClienteControl( stConn ).getCliente( rs.getString( "cdInscricao" ) )
						,rs.getDate(   "dtEmissao" )
						,rs.getString( "dsLocalEntrega" )
						,rs.getFloat(  "vlPercDesconto" )
						,rs.getDate(   "dtEntrega" )
						,rs.getString( "dsMotivo" )
						,rs.getString( "dsObservacao" )
						,inAutorizado
						,rs.getInt( "inAPagarPago" )
						,rs.getFloat( "vlTotal" )
						,rs.getString( "dsCondicaoVencto" )
						);
			}
		} catch (Exception e) {
			// Errors are only printed, so the caller gets null, the same as for a missing order.
			e.printStackTrace();
		} finally {
			if( ! superConnection ) stConn.closeConnection();
		}
		return null;
	}

	/**
	 * dsUsuario must not be null because it is trimmed; a null dsChave writes SQL null. The
	 * DtAutorizacao is null filter leaves an already authorized order unchanged, and the method
	 * returns what updateSqlDataBase reports.
	 */
	public int gravaAutorizacaoOC( int cdEmpresa, int nrCompra, String dsUsuario, String dsChave ){
		// single quotes are doubled so the values stay inside their SQL literals
		String sql = "Update CmpOrd set DsUsuarioAut  = '"+dsUsuario.trim().replace("'", "''")+"',"+
				"                  dsSenhaAut    = "+(dsChave == null ? "null" : "'"+dsChave.replace("'", "''")+"'")+","+
				"\t\t\t\t\t\t  DtAutorizacao = "+ stDataBase.dataHoraSql(new Date()) +
				" Where cdEmpresa = "+cdEmpresa+
				"   and nrCompra  = "+nrCompra+
				"   and DtAutorizacao is null";
		if( ! superConnection ) stConn = new stConnection();
		try {
			// There is no catch, so exceptions reach the caller after finally closes an owned
			// connection.
			return stConn.updateSqlDataBase(sql);
		} finally {
			if( ! superConnection ) stConn.closeConnection();
		}
	}
}
