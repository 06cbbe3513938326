/*
 * Reads delivery history entries from GtcHisEn: a description by code, the linked cargo situation
 * text, the entries flagged for web movement, prefix searches by description and a single entry by
 * code. Each query method opens its own stConnection and closes it afterwards. When the instance
 * was built around a caller's connection, that connection is used instead and left open. Errors
 * caught while reading results are printed and turned into empty strings, empty lists or null.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.GtcHisEnModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.util.ArrayList;

public class GtcHisEnControl {
	
	//DATABASE
	public boolean superConnection = false;
	public stConnection stConn = null;   
	
		
	public GtcHisEnControl(){ }
	
	public GtcHisEnControl(stConnection pStConn){
        stConn = pStConn;
        superConnection = true;
	}	
	
	/**
	 * Returns the description for the code, or an empty string when no row matches or reading
	 * fails. The statement is closed in the finally block, so it is released on every path out of
	 * the try.
	 */
	public String getDsHistorico(int cdHistoricoEntrega){
		String sql = new StringBuilder("Select dsHistoricoEntrega ") 
				.append("From GtcHisEn ")
				.append("Where CdHistoricoEntrega = ").append(cdHistoricoEntrega).toString();
		
		if (!superConnection){stConn = new stConnection();}
		ResultSet rs = stConn.executaSqlDataBase(sql);
			
		try {
			if(rs.next()){
				return rs.getString("dsHistoricoEntrega");
			}else{
				return "";
			}
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("Erro getDsHistorico: " + e.getMessage());
			return "";
		}finally{
			try { rs.getStatement().close(); } catch (Exception e) { }
			if (!superConnection){stConn.closeConnection();}
		}
		
	}
	
	
	/**
	 * Because of the LEFT JOIN, an entry whose CdSituacaoCarga has no match in GtcSitCg still
	 * yields a row, and getString then returns null instead of the initial empty string. When no
	 * entry exists at all, the result stays empty.
	 */
	public String getDsSituacaocarga(int cdHistoricoEntrega) {
		String retorno      = "";  
		String sql = new StringBuilder("Select DsSituacaoCarga ")
			.append("From GtcHisEn A ")
			.append("LEFT JOIN GtcSitCg B ON  A.CdSituacaoCarga = B.CdSituacaoCarga ")
			.append("Where CdHistoricoEntrega = ").append(cdHistoricoEntrega).toString();
	 
		if (!superConnection){stConn = new stConnection();}
				
		ResultSet rs = stConn.executaSqlDataBase(sql);
						
		try {
				
			if(rs.next()){
				retorno = rs.getString("DsSituacaocarga");
			}
			rs.getStatement().close();		
						 
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("Erro getDsSituacaocarga: " + e.getMessage());
		}finally{
			if (!superConnection){stConn.closeConnection();}
		}
		
		return retorno;
	}
	
	/**
	 * Lists only entries flagged InDispMovtoWEB = 1. A code above zero narrows the list to that
	 * entry, while zero or a negative code returns every flagged entry. If reading fails midway,
	 * the rows already added are still returned.
	 */
	public ArrayList<GtcHisEnModel> getGtcHisEnList(int cdHistoricoEntrega){

		ArrayList<GtcHisEnModel> gtcHisEnList = new ArrayList<GtcHisEnModel>();
	
		String sql = " SELECT  " +
                     "\t\tCdHistoricoEntrega," +
		             "\t\tDsHistoricoEntrega," +
		             "\t\tInDtAgendamento," +
		             "\t\tInEntregue," +
		             "\t\tInPermiteDtEntrPost," +
		             "\t\tInExibeContatoFone " +
		             " FROM" +
		             "\t\tGtcHisEn " + stDataBase.sqlWithNoLock() +
		             " WHERE InDispMovtoWEB = 1 ";

        if (cdHistoricoEntrega > 0){
        	sql += " and CdHistoricoEntrega = " + cdHistoricoEntrega ;
        }
        
        try {
        	if (!superConnection){stConn = new stConnection();}; 
        	ResultSet rs = stConn.executaSqlDataBase(sql);
            
        	while(rs.next()){
        		gtcHisEnList.add(new GtcHisEnModel (rs.getInt("CdHistoricoEntrega"),
                                     	  rs.getString("DsHistoricoEntrega"),
                                     	  rs.getInt("InDtAgendamento"),
        	    		                  rs.getInt("InEntregue"),
        	    		                  rs.getInt("InPermiteDtEntrPost"),
        	    		                  rs.getInt("InExibeContatoFone")));
            }
        	if (!superConnection){stConn.closeConnection();}
        } catch (Exception e){
            e.printStackTrace();
            System.out.println("Erro getGtcHisEnList: " + e.getMessage());
            
        } finally {
            if (!superConnection){stConn.closeConnection();};
        }

        return gtcHisEnList;		
	}
	
	private static String textoSql(String valor) {
		return valor == null ? null : valor.replace("'", "''");
	}
	
	/**
	 * Matches entries whose description starts with the argument. Only quotes are escaped, so a %
	 * or _ in the argument still acts as a LIKE wildcard, and a null argument is concatenated as
	 * the text null.
	 */
	public ArrayList<GtcHisEnModel> getHistoricoConhe(String DsHistorico)
	{
		ArrayList<GtcHisEnModel> histConhe = new ArrayList<GtcHisEnModel>();
		String sql = "select cdHistoricoEntrega, dsHistoricoEntrega, inDtAgendamento, inEntregue, inPermiteDtEntrPost, inExibeContatoFone " +
				     "from GTCHISEN "  +  stDataBase.sqlWithNoLock() + " " +
				     " " +
				     "where dsHistoricoEntrega LIKE '" + textoSql(DsHistorico) + "%'";		
		
        try {
        	if (!superConnection){stConn = new stConnection();};            
        	ResultSet rs = stConn.executaSqlDataBase(sql);
            
        	while(rs.next())
        	{
        		histConhe.add(new GtcHisEnModel (rs.getInt("cdHistoricoEntrega"),
                                         	     rs.getString("dsHistoricoEntrega"),
                                     	         rs.getInt("inDtAgendamento"),
    	    		                             rs.getInt("inEntregue"),
    	    		                             rs.getInt("inPermiteDtEntrPost"),
    	    		                             rs.getInt("inExibeContatoFone")));
            }
        } catch (Exception e){
            e.printStackTrace();
            System.out.println("Erro getHistoricoConhe: " + e.getMessage());
        } finally {
            if (!superConnection){stConn.closeConnection();}
        }
        return histConhe;		
	}
	
	/**
	 * The loop overwrites the result on each row, so if several rows share the code, the last one
	 * read is returned. Null means no row was found or an error occurred.
	 */
	public GtcHisEnModel getHistoricoConhePorCd(int CdHistorico)
	{
		GtcHisEnModel histConhe = null;
		String sql = "select cdHistoricoEntrega, dsHistoricoEntrega, inDtAgendamento, inEntregue, inPermiteDtEntrPost, inExibeContatoFone " +
				     "from GTCHISEN "  +  stDataBase.sqlWithNoLock() + " " +
				     " " +
				     "where cdHistoricoEntrega = " + CdHistorico;		
		
        try {
        	if (!superConnection){stConn = new stConnection();};            
        	ResultSet rs = stConn.executaSqlDataBase(sql);
            
        	while(rs.next())
        	{
        		histConhe = (new GtcHisEnModel (rs.getInt("cdHistoricoEntrega"),
                                         	     rs.getString("dsHistoricoEntrega"),
                                     	         rs.getInt("inDtAgendamento"),
    	    		                             rs.getInt("inEntregue"),
    	    		                             rs.getInt("inPermiteDtEntrPost"),
    	    		                             rs.getInt("inExibeContatoFone")));
            }
        } catch (Exception e){
            e.printStackTrace();
            System.out.println("Erro getHistoricoConhePorCd: " + e.getMessage());
        } finally {
            if (!superConnection){stConn.closeConnection();}
        }
        return histConhe;		
	}

}
