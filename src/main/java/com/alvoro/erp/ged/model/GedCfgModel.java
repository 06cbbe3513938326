/*
 * Serializable bean that holds four string settings and seven int settings, with no logic of its
 * own. Every getter returns the field as last set and every setter stores its argument unchanged,
 * without range or null checks, so callers must validate values themselves.
 */
package com.alvoro.erp.ged.model;

import java.io.Serializable;

public class GedCfgModel implements Serializable {

	/**
	 * Fixed serialization id. Keep it unchanged when fields change if instances serialized under
	 * it must still deserialize.
	 */
	private static final long serialVersionUID = 1095522536456436101L;

	/**
	 * String fields stay null until a setter runs, so code reading an unfilled instance must
	 * handle null.
	 */
	private String dsEnderecoFTP;
	private String dsUsuarioFTP;
	private String dsSenhaFTP;
	private String dsDiretorioComprovantes;
	/**
	 * Int fields default to 0 when never set, which cannot be told apart from an explicitly stored
	 * 0.
	 */
	private int inPermAltTpImg;
	private int inPermAltResolucao;
	private int inTpImgPadrao;
	private int nrResolucaoPadrao;
	private int nrTamMinImgKb;
	private int inOcorrEntrAuto;
	private int cdOcorrEntrAuto;
	
	
	public String getDsEnderecoFTP() {
		return dsEnderecoFTP;
	}
	public void setDsEnderecoFTP(String dsEnderecoFTP) {
		this.dsEnderecoFTP = dsEnderecoFTP;
	}
	public String getDsUsuarioFTP() {
		return dsUsuarioFTP;
	}
	public void setDsUsuarioFTP(String dsUsuarioFTP) {
		this.dsUsuarioFTP = dsUsuarioFTP;
	}
	public String getDsSenhaFTP() {
		return dsSenhaFTP;
	}
	public void setDsSenhaFTP(String dsSenhaFTP) {
		this.dsSenhaFTP = dsSenhaFTP;
	}
	public String getDsDiretorioComprovantes() {
		return dsDiretorioComprovantes;
	}
	public void setDsDiretorioComprovantes(String dsDiretorioComprovantes) {
		this.dsDiretorioComprovantes = dsDiretorioComprovantes;
	}
	public int getInPermAltTpImg() {
		return inPermAltTpImg;
	}
	public void setInPermAltTpImg(int inPermAltTpImg) {
		this.inPermAltTpImg = inPermAltTpImg;
	}
	public int getInPermAltResolucao() {
		return inPermAltResolucao;
	}
	public void setInPermAltResolucao(int inPermAltResolucao) {
		this.inPermAltResolucao = inPermAltResolucao;
	}
	public int getInTpImgPadrao() {
		return inTpImgPadrao;
	}
	public void setInTpImgPadrao(int inTpImgPadrao) {
		this.inTpImgPadrao = inTpImgPadrao;
	}
	public int getNrResolucaoPadrao() {
		return nrResolucaoPadrao;
	}
	public void setNrResolucaoPadrao(int nrResolucaoPadrao) {
		this.nrResolucaoPadrao = nrResolucaoPadrao;
	}
	public int getNrTamMinImgKb() {
		return nrTamMinImgKb;
	}
	public void setNrTamMinImgKb(int nrTamMinImgKb) {
		this.nrTamMinImgKb = nrTamMinImgKb;
	}
	public int getInOcorrEntrAuto() {
		return inOcorrEntrAuto;
	}
	public void setInOcorrEntrAuto(int inOcorrEntrAuto) {
		this.inOcorrEntrAuto = inOcorrEntrAuto;
	}
	public int getCdOcorrEntrAuto() {
		return cdOcorrEntrAuto;
	}
	public void setCdOcorrEntrAuto(int cdOcorrEntrAuto) {
		this.cdOcorrEntrAuto = cdOcorrEntrAuto;
	}
	

}
