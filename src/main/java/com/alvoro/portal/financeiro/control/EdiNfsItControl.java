/*
 * Handles the item rows (EDINFSIt) of an EDI lot. getNextCdSequencia finds the next sequence
 * number within a lot, and geraItensLote inserts one row per EdiNfsItModel.
 * EdiNfsControl.geraLoteEDI calls both with one connection, reading the sequence before any items
 * of the lot are written.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.EdiNfsItModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class EdiNfsItControl {
	
	/**
	 * Connection for the queries; supplied by the constructor, or opened by a method when none was
	 * given.
	 */
	private stConnection stConn = null;
	/**
	 * True only when the connection came from the caller.
	 */
	private boolean superConnection = false;
	
	public EdiNfsItControl(){
		
	}
	
	public EdiNfsItControl(stConnection stConn){
		this.stConn = stConn;
		superConnection = true;
	}
	
	public int getNextCdSequencia(int cdLote) throws SQLException{
		
		
		if(!superConnection){
			stConn = new stConnection();
		}
		// The Max is per lot: for lot 7 with sequences 0 to 4 the result is 5, and for a lot with
		// no items the NULL becomes 0 through getInt.
		String sql = "Select (Max(cdSequencia) + 1) as CdSequencia From EDINFSIt " +
					 "Where CdLote = "+cdLote;
		
		ResultSet rs = stConn.executaSqlDataBase(sql);
		
		if(rs.next()){
			return rs.getInt("cdSequencia");
		}else{
			return 0;
		}
		
	}
	
	/**
	 * Inserts the items one statement at a time in list order and returns true when the loop ends,
	 * whatever the update counts were; an empty list inserts nothing and still returns true.
	 */
	public boolean geraItensLote(ArrayList<EdiNfsItModel> Notas){
		
		try{
			
			if(!superConnection){
				 stConn = new stConnection();
			}
		
			for(EdiNfsItModel Nota: Notas){
			
				// Column and value lists must stay in the same order; vlCalculoNF at the end
				// receives the same vlMercadoria value written earlier in the row.
				String sql = "INSERT INTO EDINFSIT (CdLote, " +
				 			 "								cdSequencia, " +
				 			 "								cdRemetente, " +		
				 			 "								CdDestinatario, " + 
				 			 "								nrSerieNF, " +
				 			 "								nrNotaFiscal, " +
				 			 "								dtEmissaoNF, " +
				 			 "								inTipoPagto, " +
				 			 "								vlMercadoria, " +
				 			 "								qtPeso, " +
				 			 "								qtVolumes, " +
				 			 "								cdEspecie, " +
				 			 "								cdNatureza, " +
				 			 "								inTipoTransporte, " +
				 			 "								qtMetrosCubicos, " +
				 			 "								inTipoCarga, " +
				 			 "								qtPesoCubado, " +
				 			 "								cdOperacaoFiscal," +
				 			 "								nrCepEntrega," +
				 			 "								dsLocalEntrega," +
				 			 "								dtEntregaProgramada," +
				 			 "								dtEntrada, " +
				 			 "								hrEntrada," +
				 			 "								nrPedido," +
				 			 "								dsObservacao," +
				 			 "								vlCalculoNF) " +			
				 			 "				  VALUES   (" +Nota.getCdLote()						 + "," +
				 			 "								"+Nota.getCdSequencia()				 + "," +
				 			 "							  '"+stDataBase.stringSQL(String.valueOf(Nota.getCdRemetente()))				 + "'," +
				 			 "							  '"+stDataBase.stringSQL(String.valueOf(Nota.getCdDestinatario()))			 + "'," +
				 			 "							  '"+stDataBase.stringSQL(String.valueOf(Nota.getNrSerieNF()))				 + "'," +
				 			 "								"+Nota.getNrNotaFiscal()			 + "," +
				 			 "								"+stDataBase.dataSql(Nota.getDtEmissaoNF())  + "," +
				 			 "								"+Nota.getInTipoPagto()			 	 + "," +
				 			 "							  '"+Nota.getVlMercadoria()				 + "'," +
				 			 "							  '"+Nota.getQtPeso()				 + "'," +	
				 			 "						     '"+Nota.getQtVolumes()				 + "'," +
				 			 "								"+Nota.getCdEspecie()				 + "," +
				 			 "								"+Nota.getCdNatureza()				 + "," +
				 			 "								"+Nota.getInTipoTransporte()		 + "," +
				 			 "							  '"+Nota.getQtMetrosCubicos()			 + "'," +
				 			 "								"+Nota.getInTipoCarga()				 + "," +
				 			 "							  '"+Nota.getQtPesoCubado()			 + "'," +
				 			 "								"+Nota.getCdOperacaoFiscal()		 + "," +
				 			 "								"+Nota.getNrCepEntrega()		 + "," +
				 			 "							  '"+stDataBase.stringSQL(Nota.getDsLocalEntrega())+ "'," +
				 			 "								"+stDataBase.dataSql(Nota.getDtEntregaProgramada())	 + "," +
				 			 "								"+stDataBase.dataSql(Nota.getDtEntrada())		 + "," +
				 			 "								"+stDataBase.dataHoraSql(Nota.getHrEntrada())	 + "," +
				 			 "							  '"+stDataBase.stringSQL(String.valueOf(Nota.getNrPedido()))					+ "', " +
				 			 "							  '"+stDataBase.stringSQL(Nota.getDsObservacao())			 + "'," +
				 			 "								"+Nota.getVlMercadoria()		 + ") ";
			
				// The update count is not checked; only an exception stops the loop.
				stConn.updateSqlDataBase(sql);
				
					
			}
			
			return true;
			
		}catch(Exception  e){
			// On an exception the loop stops and false is returned; rows inserted before it are
			// not removed here.
			e.printStackTrace();
			return false;
		}
		
		
	}
	
	

}
