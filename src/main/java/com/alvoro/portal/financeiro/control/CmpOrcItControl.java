/*
 * Reads and writes quote item data: it lists the items still awaiting approval for a supplier,
 * records a supplier discount, and adds a new item to a quote. Each method opens its own
 * stConnection and closes it in finally when the instance was built without one. A connection
 * handed to the constructor is used as given and left open for its owner.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.CmpOrcItModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;

public class CmpOrcItControl {
	/**
	 * True only when the connection came from the caller; this decides whether each method opens
	 * and closes its own.
	 */
	private boolean superConnection = false;
	private stConnection stConn = null;
	
	public CmpOrcItControl() {}
	public CmpOrcItControl(stConnection stConn){
		this.stConn = stConn;
		superConnection = true;
	}
	
	// Escapa aspas simples para uso do valor dentro de literal SQL
	private static String sqlStr(String valor) {
		return valor == null ? null : valor.replace("'", "''");
	}
	
	/**
	 * Returns only items whose CMPMater row for this supplier and whose CMPOrc header both have
	 * InAprovacao 0. It also requires the supplier to be linked to the quote in CmpForn.
	 */
	public ArrayList<CmpOrcItModel> getListaItens(int cdEmpresa, int cdOrcamento, String cdInscricao){
		ArrayList<CmpOrcItModel> lista = new ArrayList<CmpOrcItModel>();
		String sql = "Select distinct A.cdEmpresa, A.cdOrcamento, A.qtItem, A.dsMarca, A.cdItem, A.dsCompItem "
				+ " From CmpOrcIt A" 
				+ " Inner Join CmpMater B on A.CdEmpresa = B.CdEmpresa "
				+ "                                      and A.CdItem = B.CdItem"
				+ "                                      and A.cdOrcamento = B.cdOrcamento"
				+ "                                      and B.CdInscricao = '"+sqlStr(cdInscricao)+"'"
				+ "						 Inner Join CmpForn C on A.cdEmpresa = C.CdEmpresa "
				+ "																	 and A.cdOrcamento = C.cdOrcamento "
				+ "						 Left Join CMPOrc D "
				+ "				          On D.CdEmpresa = A.CdEmpresa "
				+ "				          AND D.CdOrcamento = A.CdOrcamento "
				+ " where A.cdEmpresa   = " +cdEmpresa
				+ "   and A.cdOrcamento = " + cdOrcamento
				+ "   and C.CdInscricao = '"+sqlStr(cdInscricao)+"'"
				+ "   and B.InAprovacao = 0"
				+ "   and  D.InAprovacao = 0"; 
				
		if(!superConnection)
			stConn = new stConnection();
		try {
			ResultSet rs = stConn.executaSqlDataBase(sql);
			while(rs.next()){
				// Each row runs another item lookup on the same connection, so the connection must
				// stay open until the loop ends.
				lista.add(new CmpOrcItModel(rs.getInt("cdEmpresa"), rs.getInt("cdOrcamento"), new CmpItensControl(stConn).getItem(rs.getInt("cdItem")),rs.getInt("qtItem"), rs.getString("dsMarca"), rs.getString("dsCompItem")));
			}
			// Returning inside try still runs finally, so an owned connection is closed. On an
			// error the rows read so far are returned.
			return lista;
		} catch(Exception e){
			e.printStackTrace();
		} finally {
			if(!superConnection)
				stConn.closeConnection();
		}
		return lista;
	}
	
	/**
	 * Returns the row count reported by the insert. An exception from the insert is not caught
	 * here, but finally still closes an owned connection.
	 */
	public int gravaDesconto(int cdEmpresa, int cdOrcamento, float vlDesconto, String cdInscricao, int cdItem){
		int cdComprador = 0;
		String sql = "Select cdComprador from CmpOrc Where cdEmpresa = "+cdEmpresa+" and cdOrcamento = "+cdOrcamento;
		if(!superConnection)
			stConn = new stConnection();
		try{
			ResultSet rs = stConn.executaSqlDataBase(sql);
			if(rs.next()){
				// cdComprador stays 0 when the quote is not found or the query fails, and the
				// discount is still inserted with buyer 0.
				cdComprador = rs.getInt("cdComprador");
			}
		} catch(Exception e){
			e.printStackTrace();
		}
		
		// cdDesconto is numbered per supplier and item by the subquery: existing 1 and 2 give 3,
		// and none gives 0 + 1 = 1. Today's date fills both dtMovimento and dtInclusao.
		sql = "Insert Into CmpDob (cdInscricao, cdItem, cdDesconto, cdComprador, vlDesconto, dtMovimento, cdEmpresaOrc, cdOrcamento, dtInclusao, dsUsuarioInc) "
				+ "           Values ('"+sqlStr(cdInscricao)+"',"+cdItem+",(Select "+stDataBase.isNull()+"(max(cdDesconto),0) + 1 From CmpDob Where CdInscricao = '"+sqlStr(cdInscricao)+"' and cdItem = "+cdItem+"), "+cdComprador+","+vlDesconto+","+stDataBase.dataSql(new Date())+","+cdEmpresa
							+","+cdOrcamento+","+stDataBase.dataSql(new Date())+",'WEB') ";
		try {
			return stConn.updateSqlDataBase(sql);
		} finally {
			if(!superConnection)
				stConn.closeConnection();
		}
	}
	
	/**
	 * retorno starts true and is only ever set to true, so the method returns true on every path,
	 * including when an exception is caught.
	 */
	public boolean setNovoItem(int CdEmpresa, int CdOrcamento, int CdItem, int QtItem, String cdInscricao) {
		boolean retorno = true;
		
		try {
			// The unit of measure is copied from CMPItens through a subquery that numRowsInicio
			// and numRowsFim limit to one row.
			String SqlInsert = "INSERT INTO CMPOrcIt(CdEmpresa, CdOrcamento, CdItem, QtItem, CdUnidadeMedida) "         
					+ "           VALUES "        
					+ "        ("        
					+ CdEmpresa      
					+ ","      
					+ CdOrcamento      
					+ ","      
					+ CdItem      
					+ ","      
					+ QtItem      
					+ ","      
					+ "(SELECT "     
					+ stDataBase.numRowsInicio(1)  
					+ "CMPItens.CdUnidadeMedida"  
					+ " FROM CMPItens"  
					+ " WHERE CMPItens.CdItem = "  
					+ CdItem  
					+ " "   
					+ stDataBase.numRowsFim(1) + "))";
			
			// The quoted and the cotada quantity both start at QtItem, with an empty brand and
			// approval status 0.
			String SqlInsertCMPMater = "INSERT INTO CMPMater "
					+ "(CdEmpresa, Cdorcamento, CdInscricao, CdItem, QtOrcada, QtCotada, DsMarca, InAprovacao) "
					+ "              "
					+ " VALUES "
					+ "("
					+ CdEmpresa
					+ ","
					+ CdOrcamento
					+ ",'"
					+ sqlStr(cdInscricao)
					+ "',"
					+ CdItem
					+ ","
					+ QtItem 
					+ ","
					+ QtItem 
					+ ","
					+ " '', 0 )";
			String SqlInsertCMPForn = "INSERT INTO CMPForn (CdEmpresa, CdOrcamento, CdInscricao) "
					+ "VALUES ("+CdEmpresa+","+CdOrcamento+",'"+sqlStr(cdInscricao)+"')";
			
   			// The two inserts run before the CMPOrcIt insert on the same connection. A failure in
   			// one is caught below and skips the ones after it.
   			if(!superConnection)
   				stConn = new stConnection();
   			stConn.updateSqlDataBase(SqlInsertCMPMater);
   			stConn.updateSqlDataBase(SqlInsertCMPForn);
			if(stConn.updateSqlDataBase(SqlInsert) > 0) {
				retorno = true;
			}
		}catch(Exception e) {
			
		} finally {
			if(!superConnection && stConn != null)
				stConn.closeConnection();
		}
		
		
		return retorno;
	}
}
