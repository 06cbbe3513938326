/*
 * Inserts one CCECOLPE row built from a CceColPeModel by concatenating its values into an INSERT
 * statement, with text fields quoted after their single quotes are doubled. The constructor leaves
 * superConnection false, so each insert opens and then closes its own stConnection.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.CceColPeModel;
import com.alvoro.portal.utils.stConnection;

public class CceColPeControl {

	public boolean superConnection;
	public stConnection stConn;
	
	
	public CceColPeControl(){
		superConnection = false;
		stConn = null;
	}

	// duplica as aspas simples para uso dentro de literal SQL
	private static String escapaSql(Object valor) {
		// String.valueOf turns a null field into the text null, which is then stored inside
		// quotes; e.g. O'Neil becomes O''Neil.
		return String.valueOf(valor).replace("'", "''");
	}
	
	public int insertCceColPeControl(CceColPeModel colet){
		try{
			String sql = 
				"INSERT INTO CCECOLPE ( " +
				"cdEmpresa, " +
				"     nrColeta,  " +
				"     cdSequencia,  " +
				"     nrIdentColeta, " +
				"     nrPedido, " +
				"     cdRemetente, " +
				"     nrSerie, " +
				"     nrNotaFiscal, " +
				"     qtColPrevista, " +
				"     qtColRealizada " +
				" ) VALUES ( "+
					colet.getCdEmpresa()+", "+
					colet.getNrColeta()+", "+
					colet.getCdSequencia()+", '"+
					escapaSql(colet.getNrIdentColeta())+"', '"+
					escapaSql(colet.getNrPedido())+"', '"+
					escapaSql(colet.getCdRemetente())+"', '"+
					escapaSql(colet.getNrSerie())+"', "+
					colet.getNrNotaFiscal()+", "+
					colet.getQtColPrevista()+", "+
					colet.getQtColRealizada()+")";
			if(!superConnection)
				stConn = new stConnection();
			// Success means exactly one affected row and returns the model's NrColeta; any other
			// count or an exception yields 0.
			if(stConn.updateSqlDataBase(sql) == 1){
				return colet.getNrColeta();
			}else{
				return 0;
			}
		}catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro insertCceColetRev: "+e.getMessage());
		} finally {
			if(!superConnection && stConn != null)
				stConn.closeConnection();
		}
		return 0;
	}

}
