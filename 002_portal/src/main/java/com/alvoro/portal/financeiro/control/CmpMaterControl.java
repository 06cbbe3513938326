/*
 * Reads and writes one supplier's quote for one item in CmpMater, keyed by company, budget,
 * supplier registration and item. Each method runs on the stConnection passed to the constructor,
 * or, with the no-argument constructor, on one it opens itself. gravaCotacaoItem hands its
 * connection to a second instance so the existence check and the write share it. Item details come
 * from CmpItensControl on the same connection.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.CmpMaterModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.Connection;
import java.sql.ResultSet;

public class CmpMaterControl {
	
	/**
	 * True only when the connection came from the caller; methods then leave it open, otherwise
	 * they create their own and close it themselves.
	 */
	private boolean superConnection 	= false;
	private stConnection stConn 		= null;
	
	public CmpMaterControl(stConnection stConn){
		this.stConn = stConn;
		this.superConnection = true;
	}

	public CmpMaterControl(){
		
	}
	
	public CmpMaterModel getCotacaoItem(int cdEmpresa, int cdOrcamento, String cdInscricao, int cdItem){
		//Busca a cotacao do item
		CmpMaterModel cotacao = new CmpMaterModel();
		String sql 		= "Select cdEmpresa, cdOrcamento, cdInscricao, qtOrcada, qtCotada, vlCotado, vlTotal," +
				 		  "       dsMarca, vlIpi, vlDesctoNegociado, cdItem" +
				  		  " From CmpMater" +
				  		  " where CdEmpresa   = "+cdEmpresa+
						  "   and CdOrcamento = "+cdOrcamento+
						  "   and CdInscricao = '"+escapaSql(cdInscricao)+"'"+
						  "   and CdItem      = "+cdItem;
		if (!superConnection){ stConn = new stConnection(); }	
		ResultSet rs = null;
		Connection conn = null;
		try {
			rs = stConn.executaSqlDataBase(sql);
			// Only an own connection is captured for closing in finally; a shared one is left open
			// for the caller.
			if (!superConnection && rs.getStatement() != null){ conn = rs.getStatement().getConnection(); }
			// With no matching row, the empty model built above is returned, and the same happens
			// after an exception.
			if (rs.next()) { 
				cotacao = new CmpMaterModel(
						rs.getInt("cdEmpresa"),
						rs.getInt("cdOrcamento"),
						rs.getString("cdInscricao"),
						new CmpItensControl(stConn).getItem(rs.getInt("cdItem")),
						rs.getInt("qtOrcada"),
						rs.getInt("qtCotada"),
						rs.getFloat("vlCotado"),
						rs.getFloat("vlTotal"),
						rs.getString("dsMarca"),
						rs.getFloat("vlIpi"),
						rs.getFloat("vlDesctoNegociado"));
			}
		} catch (Exception e) { e.printStackTrace(); }
		finally {
			try {
				if (rs != null){ rs.close(); }
				if (conn != null){ conn.close(); }
			} catch (Exception e) { e.printStackTrace(); }
		}
		return cotacao;
	}

	public int gravaCotacaoItem(int cdEmpresa, int cdOrcamento, String cdInscricao, int cdItem,
							    int qtCotada, float vlCotado, float vlTotal, String dsMarca, float vlIpi, float vlDesctoNegociado){
		//Atualiza a cotacao do item se ja existir, senao insere
		String sql = "";
		if (!superConnection){ stConn = new stConnection(); }	
		
		// The lookup runs on a shared-connection instance, so it does not close stConn before the
		// write below; a cdEmpresa above zero is taken to mean the row already exists.
		if (new CmpMaterControl(stConn).getCotacaoItem(cdEmpresa, cdOrcamento, cdInscricao, cdItem).getCdEmpresa() > 0){
			sql = "Update CmpMater Set qtCotada \t\t      = "+qtCotada+","+
					"\t\t\t\t\tvlCotado 				= "+vlCotado+","+
					"\t\t\t\t\t vlTotal 				= "+vlTotal+","+
					"\t\t\t\t\t dsMarca    			= '"+escapaSql(dsMarca)+"',"+
					"\t\t\t\t\t vlIpi               = "+vlIpi+","+
					"\t\t\t\t\t vlDesctoNegociado   = "+vlDesctoNegociado+
				  " Where cdEmpresa   = "+cdEmpresa+
				  "   and cdOrcamento = "+cdOrcamento+
				  "   and cdInscricao = '"+escapaSql(cdInscricao)+"'"+
				  "   and cdItem      = "+cdItem;
		} else {
			// Float values go in through Java's string conversion, so 12.5f is written as 12.5 in
			// the statement.
			sql = "Insert Into CmpMater (CdEmpresa, cdOrcamento, cdInscricao, cdItem, qtCotada, vlCotado, vlTotal, dsMarca, vlIpi, vlDesctoNegociado)" +
				  "             Values ("+cdEmpresa+","+cdOrcamento+",'"+escapaSql(cdInscricao)+"',"+cdItem+","+qtCotada+","+vlCotado+","+vlTotal+",'"+escapaSql(dsMarca)+"',"+vlIpi+","+vlDesctoNegociado+")";
		}
		
		try {
			// Returns the affected-row count from updateSqlDataBase; an exception yields 0
			// instead, after finally closes an own connection.
			return stConn.updateSqlDataBase(sql);
		} catch (Exception e) { 
			e.printStackTrace(); 
		} finally {
			if (!superConnection){ stConn.closeConnection(); }
		}
		return 0;
	}
	
	// Duplica aspas simples para uso seguro em literal SQL
	private static String escapaSql(String valor){
		// Each single quote is doubled, so d'agua becomes d''agua; null comes back as null, and
		// concatenation then writes the word null between the quotes.
		return valor == null ? null : valor.replace("'", "''");
	}
	
}
