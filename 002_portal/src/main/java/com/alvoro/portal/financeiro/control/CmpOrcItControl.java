/*
 * Serves a supplier's view of a purchase budget: it lists the budget items still open for that
 * supplier to quote and records a discount the supplier offers on an item. Both methods use the
 * caller's stConnection when one was passed to the constructor; otherwise they open their own and
 * close it in finally. gravaDesconto reads the budget's buyer from CmpOrc before inserting into
 * CmpDob on the same connection.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.CmpOrcItModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;

public class CmpOrcItControl {

	private boolean superConnection = false;
	private stConnection stConn		= null;
	
	public CmpOrcItControl(){
	}

	public CmpOrcItControl(stConnection stConn){
		this.stConn = stConn;
		this.superConnection = true;
	}
	
	public ArrayList<CmpOrcItModel> getListaItens(int cdEmpresa, int cdOrcamento, String cdInscricao){
		ArrayList<CmpOrcItModel> lista = new ArrayList<CmpOrcItModel>();
		// The CmpMater join keeps only items this supplier has a quote row for, and CmpForn
		// requires the supplier to be registered on the budget; DISTINCT collapses duplicates when
		// several joined rows match.
		String sql = "Select distinct A.cdEmpresa, A.cdOrcamento, A.qtItem, A.dsMarca, A.cdItem, A.dsCompItem " +
				 	 " From CmpOrcIt A"+
					 " Inner Join CmpMater B on A.CdEmpresa = B.CdEmpresa " +
					 "                      and A.CdItem = B.CdItem" +
					 "                      and A.cdOrcamento = B.cdOrcamento" +
					 "                      and B.CdInscricao = '"+escapaSql(cdInscricao)+"'" +
					 "						Inner Join CmpForn C on A.cdEmpresa = C.CdEmpresa " +
					 "									 and A.cdOrcamento = C.cdOrcamento " +					 
					 " where A.cdEmpresa   = "+cdEmpresa+
					 "   and A.cdOrcamento = "+cdOrcamento+
					 "   and C.CdInscricao = '"+escapaSql(cdInscricao)+"'"+
					 // Somente itens ainda nao aprovados (B.InAprovacao = 0) podem ser cotados.
					 "   and B.InAprovacao = 0";					 
		if (!superConnection){ stConn = new stConnection(); }	
		try {
			ResultSet rs = stConn.executaSqlDataBase(sql);
			while (rs.next()) { 
				lista.add(new CmpOrcItModel(
						rs.getInt("cdEmpresa"),
						rs.getInt("cdOrcamento"),
						new CmpItensControl(stConn).getItem(rs.getInt("cdItem")),
						rs.getInt("qtItem"),
						rs.getString("dsMarca"),
						rs.getString("dsCompItem")));
			}
			// The finally block still runs after this return, closing an own connection.
			return lista;
		} catch (Exception e) { e.printStackTrace(); }
		finally { if (!superConnection){ stConn.closeConnection(); } }
		return lista;
	}
	
	
	public int gravaDesconto(int cdEmpresa, int cdOrcamento, float vlDesconto, String cdInscricao, int cdItem){
		//Busca o codigo do comprador do orcamento
		int cdComprador = 0;
		String sql = "Select cdComprador from CmpOrc" +
				 " Where cdEmpresa = "+cdEmpresa+
				 " and cdOrcamento = "+cdOrcamento;
		if (!superConnection){ stConn = new stConnection(); }	
		try {
			ResultSet rs = stConn.executaSqlDataBase(sql);
			// With no CmpOrc row, or on a query error, cdComprador stays 0 and the insert goes
			// ahead anyway.
			if (rs.next()) { cdComprador = rs.getInt("cdComprador"); }
		} catch (Exception e) { e.printStackTrace(); }
		
		
		// The subquery numbers discounts per supplier and item: with none yet, isNull turns max
		// into 0 and the first gets 1, while existing 1, 2 and 3 give 4. Movement and inclusion
		// dates both take the current date, and the inserting user is fixed as WEB.
		sql = "Insert Into CmpDob " +
			  "           (cdInscricao, cdItem, cdDesconto, cdComprador, " +
			  "			   vlDesconto, dtMovimento, cdEmpresaOrc, cdOrcamento, dtInclusao, dsUsuarioInc) " +
			  "           Values " +
			  " ('"+escapaSql(cdInscricao)+"',"+cdItem+",(Select "+stDataBase.isNull()+"(max(cdDesconto),0) + 1 From CmpDob Where CdInscricao = '"+escapaSql(cdInscricao)+"' and cdItem = "+cdItem+"), " +
			  cdComprador+","+vlDesconto+","+stDataBase.dataSql(new Date())+","+cdEmpresa+","+cdOrcamento+","+stDataBase.dataSql(new Date())+",'WEB') ";
		// Nothing is caught here, so anything updateSqlDataBase throws reaches the caller.
		try { return stConn.updateSqlDataBase(sql); }
		finally { if (!superConnection){ stConn.closeConnection(); } }
	}	
	
	// Duplica aspas simples para uso seguro em literal SQL
	private static String escapaSql(String valor){
		return valor == null ? null : valor.replace("'", "''");
	}
}
