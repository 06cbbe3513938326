/*
 * Lists GFATITU rows as TituloModel objects, each labelled 'Pagar' or 'Receber' from
 * InPagarReceber. The query left-joins SISPorta for DsPortador and GFASITUA for DsSituacao, so
 * rows with no match there still appear with null descriptions. Four numeric arguments each act as
 * an optional WHERE filter. An injected stConnection is reused and left open; otherwise one is
 * opened per call and closed in finally.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.TituloModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;
import com.alvoro.portal.utils.stString;

import java.sql.ResultSet;
import java.util.ArrayList;

public class TituloControl {
    
	public boolean superConnection = false;
    public stConnection stConn = null;
	
	public TituloControl(){
		
	}
	
	public TituloControl(stConnection stConnection) {
    	this.stConn = stConnection;
    	this.superConnection = true;
	}
	
	
	/**
	 * inPagarReceber filters when it is zero or more, so a negative value returns both kinds.
	 * CdFilial, CdFatura and CdParcela filter only when positive, so zero disables each. CdFatura
	 * is compared against NrFatura. Example: (1, 0, 0, 0) returns every row with InPagarReceber =
	 * 1.
	 */
	public ArrayList<TituloModel> getTitulosList(int inPagarReceber, int CdFilial, int CdFatura, int CdParcela){
		
		ArrayList<TituloModel> tituloList = new ArrayList<TituloModel>();
	
		String sql =  " SELECT" +
					  "		A.InPagarReceber, " +
					  "		case when A.InPagarReceber = 0 then 'Pagar' else 'Receber' end as DsPagarReceber," +
				      "		A.NrFatura, " +
					  "		A.CdFilial, " +
				      "		A.CdTitulo," +
					  "		A.CdParcela," +
				      "		A.VlOriginal," +
					  "		A.VlSaldo," +
				      "		A.DtVencimento," +
					  "		A.DtEmissao," +
				      "		A.DtPagto," +
					  "		A.CdPortador," +
				      "		B.DsPortador," +
					  "		A.CdSituacao," +
				      "		C.DsSituacao " +
					  " FROM GFATITU A "+stDataBase.sqlWithNoLock() +
					  " LEFT JOIN SISPorta B "+stDataBase.sqlWithNoLock() +" on A.CdPortador = B.CdPortador" +
					  " LEFT JOIN GFASITUA C "+stDataBase.sqlWithNoLock() + " on A.CdSituacao = C.CdSituacao" +
					  " WHERE A.CdTitulo = A.CdTitulo ";
		
				if(inPagarReceber >= 0){
					sql += " AND A.InPagarReceber = "+inPagarReceber;
				}
				if(CdFilial > 0){
					sql += " AND A.CdFilial = "+CdFilial;
				}
				if(CdFatura > 0){
					sql += " AND A.NrFatura = "+CdFatura;
				}
				if(CdParcela > 0){
					sql += " AND A.CdParcela = "+CdParcela;
				}
				
		try{
        	
        	if(!superConnection){
        		this.stConn = new stConnection();
        	}
    	    
    	    ResultSet rs = this.stConn.executaSqlDataBase(sql);
    	    
    	    while(rs.next()){
    	    	
    	    	tituloList.add(new TituloModel(rs.getInt("InPagarReceber"), 
    	    								   rs.getString("DsPagarReceber"), 
    	    							  	   rs.getInt("NrFatura"),
    	    								   rs.getInt("CdFilial"), 
    	    								   rs.getString("CdTitulo"), 
							    	    	   rs.getInt("CdParcela"), 
							    	    	   stString.Arredonda(rs.getFloat("vlOriginal")), 
							    	    	   stString.Arredonda(rs.getFloat("vlSaldo")), 
							    	    	   rs.getDate("dtVencimento"), 
							    	    	   rs.getDate("dtEmissao"), 
							    	    	   rs.getDate("dtPagto"), 
							    	    	   rs.getInt("CdPortador"), 
							    	    	   rs.getString("DsPortador"), 
							    	    	   rs.getInt("CdSituacao"), 
							    	    	   rs.getString("DsSituacao")));
    	    }
    	    
        }catch(Exception e){
        	e.printStackTrace();
        	System.out.println("Erro class TituloControl executaSqlDataBase "+e.getMessage());
        }finally{
    	    // The null check covers the case where no connection was injected and creating one
    	    // failed before stConn was ever set.
    	    if(!superConnection && this.stConn != null){
    	    	try{
    	    		this.stConn.closeConnection();
    	    	}catch(Exception e){
    	    		e.printStackTrace();
    	    	}
    	    }
        }
		return tituloList;
		
	}

	
	//NÃO IMPLEMENTADO
	public TituloModel getTitulo(){
		// No query is run and no connection is opened; each call returns a new default
		// TituloModel.
		return new TituloModel();
	}


}
