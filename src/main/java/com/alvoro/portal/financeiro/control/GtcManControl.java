/*
 * Builds manifest models from GtcMan, either for the manifests linked in GtcManCn to a company and
 * control sequence or for one manifest number. For each manifest row, the open stConnection is
 * handed to GtcManHiControl, GtcFunDpControl, SisRotaControl and SisCepControl. These add the
 * latest history entry, the driver, the route and the origin and destination postal codes. The
 * connection is opened before the query and, unless borrowed, closed only after all nested lookups
 * finish, because they run while the outer result set is still being read.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.GtcFunDpModel;
import com.alvoro.portal.financeiro.model.GtcManHiModel;
import com.alvoro.portal.financeiro.model.GtcManModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;
import java.util.ArrayList;

public class GtcManControl {
	
	//DATABASE
	public boolean superConnection = false;
	public stConnection stConn = null;   
	
		
	public GtcManControl(){ }
	
	public GtcManControl(stConnection pStConn){
        stConn = pStConn;
        superConnection = true;
	}
	
	/**
	 * The WHERE clause filters on GtcManCn columns, so manifests with no matching GtcManCn row are
	 * dropped despite the LEFT JOIN. Results are ordered by departure date and time, then by
	 * arrival date and time.
	 */
	public ArrayList<GtcManModel> getManifesto(int cdEmpresa, int nrSeqControle){
		ArrayList<GtcManModel> manif = new ArrayList<GtcManModel>();
		
		if (!superConnection){stConn = new stConnection();};
		String sql = new StringBuilder("SELECT A.NrManifesto,")
                .append("A.CdRota,")
                .append("A.NrPlaca,")
                .append("A.nrPlacaCarreta,")
                .append("A.CdMotorista,  ")
                .append("A.DtSaida, A.HrSaida, ") 
                .append("A.DtChegada, A.HrChegada, ")
                .append("A.CdCepDe, A.CdCepPara   ")
		        .append("from GtcMan A ")
		        .append("Left Join GtcManCn B on A.NrManifesto = B.NrManifesto ")
		        .append(" where B.CdEmpresa = ").append(cdEmpresa)
		        .append("   and B.NrSeqControle = ").append(nrSeqControle)
		        .append(" ORDER BY DtSaida, HrSaida, DtChegada, HrChegada").toString();
		
		try {
			ResultSet rs = stConn.executaSqlDataBase(sql);
			 
			
			while(rs.next()){
				// Passing stConn makes the history control treat the connection as borrowed, so it
				// closes only its own statement and leaves the connection open for the rest of
				// this loop.
				GtcManHiModel historico = new GtcManHiControl(stConn).getUltimoHitoricoManif(rs.getString("nrManifesto"));
				
				ArrayList<GtcFunDpModel> motoristas = new GtcFunDpControl(stConn).getMotorista(rs.getString("cdMotorista"));
				// This default driver model is kept when the code matches no driver; otherwise the
				// first match replaces it.
				GtcFunDpModel motorista = new GtcFunDpModel();
								
				if(!motoristas.isEmpty()){
					motorista = motoristas.get(0);
				}
				
				manif.add(new GtcManModel(rs.getString("nrManifesto"), 
						                  new SisRotaControl(stConn).getRota(rs.getInt("cdRota")),
                                          rs.getString("nrPlaca"),
                                          rs.getString("nrPlacaCarreta"), 
                                          motorista, historico.getCdHistorico(), 
                                          historico.getDsHistorico(), 
                                          rs.getDate("DtChegada"), 
                                          rs.getTime("HrChegada"), 
                                          rs.getDate("DtSaida"), 
                                          rs.getTime("HrSaida"),
                                          new SisCepControl(stConn).getSisCep(rs.getString("CdCepDe")),
                                          new SisCepControl(stConn).getSisCep(rs.getString("CdCepPara"))));			
			}			
			rs.getStatement().close();            
            
			
		} catch (Exception e){
            // Errors are only printed, so the caller receives whatever manifests were added before
            // the failure.
            e.printStackTrace();
        } finally {
      
            if (!superConnection){stConn.closeConnection();}
            
        }
		
		return manif;

	}
	
	private static String textoSql(String valor) {
		return valor == null ? null : valor.replace("'", "''");
	}
	
	/**
	 * An empty string selects every manifest in GtcMan. Any other value, including null, adds an
	 * exact-number filter, and null becomes the literal 'null'. Each row is filled in with the
	 * same nested lookups as the overload above.
	 */
	public ArrayList<GtcManModel> getManifesto(String NrManifesto){
		ArrayList<GtcManModel> manif = new ArrayList<GtcManModel>();
		
		if (!superConnection){stConn = new stConnection();};
		
		String sql = "select NrManifesto, " +
		             "CdRota, " +
		             "NrPlaca, " +
				     "nrPlacaCarreta, " +
		             "CdMotorista, " +
		             "DtSaida, HrSaida, " +
				     "DtChegada, HrChegada, " +
		             "CdCepDe, CdCepPara " +
		             "from GtcMan  ";
		
		if(!"".equals(NrManifesto)){			
			sql += " where NrManifesto = '" + textoSql(NrManifesto) + "'";
		}

		
		try {
			ResultSet rs = stConn.executaSqlDataBase(sql);
			 
			
			while(rs.next()){
				GtcManHiModel historico = new GtcManHiControl(stConn).getUltimoHitoricoManif(rs.getString("nrManifesto"));
				
				ArrayList<GtcFunDpModel> motoristas = new GtcFunDpControl(stConn).getMotorista(rs.getString("cdMotorista"));
				GtcFunDpModel motorista = new GtcFunDpModel();
								
				if(!motoristas.isEmpty()){
					motorista = motoristas.get(0);
				}
				
				manif.add(new GtcManModel(rs.getString("nrManifesto"), 
						                  new SisRotaControl(stConn).getRota(rs.getInt("cdRota")),
                                          rs.getString("nrPlaca"),
                                          rs.getString("nrPlacaCarreta"), 
                                          motorista, historico.getCdHistorico(), 
                                          historico.getDsHistorico(), 
                                          rs.getDate("DtChegada"), 
                                          rs.getTime("HrChegada"), 
                                          rs.getDate("DtSaida"), 
                                          rs.getTime("HrSaida"),
                                          new SisCepControl(stConn).getSisCep(rs.getString("CdCepDe")),
                                          new SisCepControl(stConn).getSisCep(rs.getString("CdCepPara"))));			
			}			
			rs.getStatement().close();            
            
			
		} catch (Exception e){
            e.printStackTrace();
        } finally {
      
            if (!superConnection){stConn.closeConnection();}
            
        }
		
		return manif;

	}
}
