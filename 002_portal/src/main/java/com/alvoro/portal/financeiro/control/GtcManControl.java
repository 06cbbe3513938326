/*
 * Reads transport manifests from GtcMan and turns each row into a GtcManModel. One overload takes
 * the manifests linked through GtcManCn to one company and control number; the other takes one
 * manifest, or all of them, by number. For each row it also gets the route from SisRotaControl,
 * the driver from GtcFunDpControl and the latest history entry from GtcManHiControl, handing each
 * of them the same stConnection. Built without a connection, each call opens its own and closes it
 * in finally; given one, it reuses it and leaves it open.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.GtcFunDpModel;
import com.alvoro.portal.financeiro.model.GtcManHiModel;
import com.alvoro.portal.financeiro.model.GtcManModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;
import java.util.ArrayList;

public class GtcManControl {

	/**
	 * True only when the caller supplied the connection; then no method here opens or closes one.
	 */
	public boolean superConnection = false;
	public stConnection stConn = null ;

	public GtcManControl() {
		
	}
	
	public GtcManControl(stConnection stConn) {
		this.stConn = stConn ;
		this.superConnection  = true ;
	}
	
	public ArrayList<GtcManModel> getManifesto(int cdEmpresa, int nrSeqControle) {
		ArrayList<GtcManModel> manif = new ArrayList<GtcManModel>();

		if(!superConnection){
			stConn = new stConnection();			
		}
		String sql = "select A.NrManifesto,"
				 + "A.CdRota,"
				 + "A.NrPlaca,"
				 + "A.nrPlacaCarreta,"
			     + "A.CdMotorista "
				 + "  from GtcMan A "
				 + "Left Join GtcManCn B on A.NrManifesto = B.NrManifesto "
				 + " where B.CdEmpresa = " + cdEmpresa
				 + "   and B.NrSeqControle = " + nrSeqControle;
		try {
			
			ResultSet rs = stConn.executaSqlDataBase(sql);
			
	
			while (rs.next()) {
				
				// These nested lookups run on the same connection while rs is still being read.
				GtcManHiModel historico = new GtcManHiControl(stConn).getUltimoHitoricoManif(rs.getString("nrManifesto")) ;
				ArrayList<GtcFunDpModel> motoristas = new GtcFunDpControl(stConn).getMotorista(rs.getString("cdMotorista"));
				// A blank driver model stands in when the code matches no driver; only the first
				// match is used.
				GtcFunDpModel motorista = new GtcFunDpModel() ;
				if(!motoristas.isEmpty()){
					motorista = motoristas.get(0);
				}
				
				manif.add(new GtcManModel(rs.getString("nrManifesto"),
						new SisRotaControl(stConn).getRota(rs.getInt("cdRota")),
						rs.getString("nrPlaca"),
						rs.getString("nrPlacaCarreta"),
						motorista ,
						historico.getCdHistorico(),
						historico.getDsHistorico()
				));
			}

			// An empty result becomes a list holding one default model, so this overload returns
			// an empty list only if an exception is thrown first.
			if (manif.isEmpty()) {
				manif.add(new GtcManModel());
			}

			return manif;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(!superConnection){
				stConn.closeConnection();
			}
		}

		return manif;
	}

	public ArrayList<GtcManModel> getManifesto(String NrManifesto) {
		ArrayList<GtcManModel> manif = new ArrayList<GtcManModel>();

		if(!superConnection){			
			stConn = new stConnection();			
		}
		
		String sql = "select NrManifesto,"
				 + "CdRota,"
				 + "NrPlaca,"
				 + "nrPlacaCarreta,"
			     + "CdMotorista "
				 + "from GtcMan  ";

		// An empty string skips the filter and loads every manifest; unlike the other overload, no
		// placeholder is added when nothing matches.
		if(!"".equals(NrManifesto)){
			sql += " where NrManifesto = '" + String.valueOf(NrManifesto).replace("'", "''") + "'";
		}			   

		try {
			
			ResultSet rs = stConn.executaSqlDataBase(sql);
			
	
			while (rs.next()) {
				
				GtcManHiModel historico = new GtcManHiControl(stConn).getUltimoHitoricoManif(rs.getString("nrManifesto")) ;
				ArrayList<GtcFunDpModel> motoristas = new GtcFunDpControl(stConn).getMotorista(rs.getString("cdMotorista"));
				GtcFunDpModel motorista = new GtcFunDpModel() ;
				if(!motoristas.isEmpty()){
					motorista = motoristas.get(0);
				}
				
				manif.add(new GtcManModel(rs.getString("nrManifesto"),
						new SisRotaControl(stConn).getRota(rs.getInt("cdRota")),
						rs.getString("nrPlaca"),
						rs.getString("nrPlacaCarreta"),
						motorista ,
						historico.getCdHistorico(),
						historico.getDsHistorico()
				));
			}
			
			
			return manif;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(!superConnection){
				stConn.closeConnection();
			}
		}

		return manif;
	}

}
