/*
 * Builds a vehicle list from GTCVEIDP, left-joined to SISVEICU by plate and to the SISLOCVE row
 * with the highest CdSequencia for that plate. Correlated subqueries pull fields from a GTCCONHE
 * row for the plate with no DtEntrega and InConhecimento = 0. For each row read, SisLocVeControl
 * is called with this object's connection to fill the last location. That nested lookup therefore
 * runs while the outer ResultSet is open and before the connection is closed. An injected
 * connection is reused; otherwise one is opened per call and closed after the loop or in the
 * catch.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.SisVeicuModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.util.ArrayList;

public class SisVeicuControl {
	
	public boolean superConnection = false;
    public stConnection stConn = null;
	
	public SisVeicuControl(){
		
	}
	
	public SisVeicuControl(stConnection stConnection) {
    	this.stConn = stConnection;
    	this.superConnection = true;
	}


	public ArrayList<SisVeicuModel>  getVeiculo(String nrPlaca){
		ArrayList<SisVeicuModel> arr = new ArrayList<SisVeicuModel>();
		String sql = 
				" SELECT "+
				"\t\tA.NrIdWap,"+
				"\t\tB.CdVeiculo,"+
				"\t\tA.NrPlaca,"+
				"\t\t(SELECT "+ stDataBase.numRowsInicio(1) +" aa.NrDoctoCartaFrete  from GTCCONHE aa "+
				"\t\t\t where aa.DsPlacaVeiculo = A.NrPlaca and aa.DtEntrega is null and aa.InConhecimento = 0 "+
				" \t\t ) as NrDoctoCartaFrete, "+			
				"\t\t(SELECT "+ stDataBase.numRowsInicio(1) +" cc.DsNome  from GTCCONHE bb "+
				"\t\t\t LEFT JOIN GTCFUNDP cc ON bb.CdMotorista = cc.NrCpf "+
				"\t\t\t where bb.DsPlacaVeiculo = A.NrPlaca and bb.DtEntrega is null and bb.InConhecimento = 0 "+
				" \t\t ) as NmMotorista, "+
				"\t\t(SELECT "+ stDataBase.numRowsInicio(1) +" bb.DtEmissao  from GTCCONHE bb "+
				"\t\t\t LEFT JOIN GTCFUNDP cc ON bb.CdMotorista = cc.NrCpf "+
				"\t\t\t where bb.DsPlacaVeiculo = A.NrPlaca and bb.DtEntrega is null and bb.InConhecimento = 0 "+
				" \t\t ) as DtEmissaoConhe, "+
				"\t\t(SELECT "+ stDataBase.numRowsInicio(1) +" bb.NrSeqControle  from GTCCONHE bb "+
				"\t\t\t LEFT JOIN GTCFUNDP cc ON bb.CdMotorista = cc.NrCpf "+
				"\t\t\t where bb.DsPlacaVeiculo = A.NrPlaca and bb.DtEntrega is null and bb.InConhecimento = 0 "+
				" \t\t ) as NrSeqControle, "+
				"\t\t(SELECT "+ stDataBase.numRowsInicio(1) +" bb.CdEmpresa  from GTCCONHE bb "+
				"\t\t\t LEFT JOIN GTCFUNDP cc ON bb.CdMotorista = cc.NrCpf "+
				"\t\t\t where bb.DsPlacaVeiculo = A.NrPlaca and bb.DtEntrega is null and bb.InConhecimento = 0 "+
				" \t\t ) as CdEmpresa "+
				" FROM GTCVEIDP A "+stDataBase.sqlWithNoLock()+
				" LEFT JOIN SISVEICU B "+stDataBase.sqlWithNoLock()+" ON A.NrPlaca = B.NrPlaca "+
				"\tLEFT JOIN SISLOCVE C "+stDataBase.sqlWithNoLock()+" ON A.NrPlaca = C.NrPlaca "+
				"\t AND C.CdSequencia = (select max(cdsequencia) from sislocve cc where cc.nrplaca = A.NrPlaca) "+
				" WHERE 1 = 1 "+
				stDataBase.numRowsFim(1);
		
		// Only an exact empty string skips the filter. A null plate fails this check, and
		// String.valueOf turns it into the text null, which is then matched as a plate.
		if(!"".equals(nrPlaca)){
			sql += " and A.NrPlaca = '"+String.valueOf(nrPlaca).replace("'", "''")+"'";
		}
		
		// Rows are ordered by NrDoctoCartaFrete descending, then by the latest location date and
		// time, then by plate.
		sql += " Order By NrDoctoCartaFrete DESC,C.DtAtualizacao DESC, C.HrAtualizacao DESC, A.NrPlaca ";
		
		
		try{
			if(!superConnection){
				this.stConn = new stConnection();
			}
			ResultSet rs = this.stConn.executaSqlDataBase(sql);
			
			while(rs.next()){
				arr.add(new SisVeicuModel(
										  rs.getString("NrIdWap"), 
										  rs.getInt("CdVeiculo"), 
										  rs.getString("NrPlaca"), 
										  new SisLocVeControl(this.stConn).getUltimaLocalizacaoVeiculo(rs.getString("NrPlaca")),
										  null,
										  rs.getString("NrDoctoCartaFrete"),
										  rs.getString("NmMotorista"),
										  rs.getTimestamp("DtEmissaoConhe"),
										  rs.getInt("CdEmpresa"),
										  rs.getInt("NrSeqControle")
										  ));
			}
			
			// With no finally block, the connection is closed here on success and again in the
			// catch on failure.
			if(!superConnection){
				this.stConn.closeConnection();
			}
			return arr;
		}catch (Exception e){
			e.printStackTrace();
			if(!superConnection && this.stConn != null){
				try{
					this.stConn.closeConnection();
				}catch (Exception ex){
					ex.printStackTrace();
				}
			}
		}
		// Reached only after an exception; the list then holds the rows built before the failure.
		return arr;
		
	}

}
