/*
 * Loads the GEDCFG configuration into a GedCfgModel: FTP access, proof directory, image type and
 * resolution defaults, minimum image size and the automatic delivery occurrence settings. A
 * connection passed to the constructor is shared and never closed here. The no-argument
 * constructor makes each call open and close its own connection.
 */
package com.alvoro.erp.ged.control;

import com.alvoro.erp.ged.model.GedCfgModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;

public class GedCfgControl {
	public boolean superConnection = false;
	public stConnection stConn = null;
	
	public GedCfgControl() {
	}
	
	public GedCfgControl(stConnection stconn) {
		stConn = stconn;
		superConnection = true;
	}
	
	/**
	 * Returns null when the table has no row or when any exception occurs, so callers must check
	 * for null.
	 */
	public GedCfgModel buscaConfiguracoes() {
		GedCfgModel retorno = null;
		
		String sql =
			"SELECT " +
			"   DsEnderecoFTP, DsUsuarioFTP, DsSenhaFTP, DsDiretorioComprovantes, " +
			"   inPermAltTpImg, inPermAltResolucao, inTpImgPadrao, nrResolucaoPadrao, " +
			"   nrTamMinImgKb, inOcorrEntrAuto, cdOcorrEntrAuto " +
			"FROM GEDCFG";
		try {
			if(!superConnection)
				stConn = new stConnection();
			ResultSet rs = stConn.executaSqlDataBase(sql);
			
			// Only the first row is mapped; any further rows are ignored.
			if(rs.next()) {
				retorno = new GedCfgModel();
				retorno.setDsEnderecoFTP(rs.getString("DsEnderecoFTP"));
				retorno.setDsUsuarioFTP(rs.getString("DsUsuarioFTP"));
				retorno.setDsSenhaFTP(rs.getString("DsSenhaFTP"));
				retorno.setDsDiretorioComprovantes(rs.getString("DsDiretorioComprovantes"));
				
				retorno.setInPermAltTpImg(rs.getInt("inPermAltTpImg"));
				
				retorno.setInPermAltResolucao(rs.getInt("inPermAltResolucao"));
				
				retorno.setInTpImgPadrao(rs.getInt("inTpImgPadrao"));
				
				retorno.setNrResolucaoPadrao(rs.getInt("nrResolucaoPadrao"));
				
				retorno.setNrTamMinImgKb(rs.getInt("nrTamMinImgKb"));
				
				retorno.setInOcorrEntrAuto(rs.getInt("inOcorrEntrAuto"));
				retorno.setCdOcorrEntrAuto(rs.getInt("cdOcorrEntrAuto"));

			}
			
			rs.getStatement().close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(!superConnection)
				stConn.closeConnection();
		}
		return retorno;
	}
}
