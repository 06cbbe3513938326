/*
 * Holds one SIGCubIt field of a cube: ordering, column name, alias, formula, position, date codes,
 * reference field, mask and type code, each stored as given and exposed through getters and
 * setters.
 */
package com.alvoro.portal.cubo.model;

public class SIGCubItModel {
	private int cdCubo;
	private int cdOrdenacao;
	private String dsCampo;
	private String dsApelido;
	private String dsFormula;
	private int inPosicao;
	private int inTipoData;
	private int inCampoData;
	private String dsCampoReferencia;
	private String dsMascara;
	/**
	 * Models built by getCampos only hold 1 or 2 here, the types its query selects.
	 */
	private int inTipo;

	/**
	 * Takes all eleven values in the order the fields are declared.
	 */
	public SIGCubItModel(int cdCubo, int cdOrdenacao, String dsCampo, String dsApelido, String dsFormula, int inPosicao,
			int inTipoData, int inCampoData, String dsCampoReferencia, String dsMascara, int inTipo) {
		super();
		this.cdCubo = cdCubo;
		this.cdOrdenacao = cdOrdenacao;
		this.dsCampo = dsCampo;
		this.dsApelido = dsApelido;
		this.dsFormula = dsFormula;
		this.inPosicao = inPosicao;
		this.inTipoData = inTipoData;
		this.inCampoData = inCampoData;
		this.dsCampoReferencia = dsCampoReferencia;
		this.dsMascara = dsMascara;
		this.inTipo = inTipo;
	}

	/**
	 * This is the form getCampos uses. cdOrdenacao, inTipoData and inCampoData stay 0, and
	 * dsApelido, dsFormula, dsCampoReferencia and dsMascara stay null.
	 */
	public SIGCubItModel(int cdCubo, String dsCampo, int inPosicao, int inTipo) {
		super();
		this.cdCubo = cdCubo;
		this.dsCampo = dsCampo;
		this.inPosicao = inPosicao;
		this.inTipo = inTipo;
	}

	public SIGCubItModel() {
		super();
	}

	public int getCdCubo() {
		return cdCubo;
	}

	public void setCdCubo(int cdCubo) {
		this.cdCubo = cdCubo;
	}

	public int getCdOrdenacao() {
		return cdOrdenacao;
	}

	public void setCdOrdenacao(int cdOrdenacao) {
		this.cdOrdenacao = cdOrdenacao;
	}

	public String getDsCampo() {
		return dsCampo;
	}

	public void setDsCampo(String dsCampo) {
		this.dsCampo = dsCampo;
	}

	public String getDsApelido() {
		return dsApelido;
	}

	public void setDsApelido(String dsApelido) {
		this.dsApelido = dsApelido;
	}

	public String getDsFormula() {
		return dsFormula;
	}

	public void setDsFormula(String dsFormula) {
		this.dsFormula = dsFormula;
	}

	public int getInPosicao() {
		return inPosicao;
	}

	public void setInPosicao(int inPosicao) {
		this.inPosicao = inPosicao;
	}

	public int getInTipoData() {
		return inTipoData;
	}

	public void setInTipoData(int inTipoData) {
		this.inTipoData = inTipoData;
	}

	public int getInCampoData() {
		return inCampoData;
	}

	public void setInCampoData(int inCampoData) {
		this.inCampoData = inCampoData;
	}

	public String getDsCampoReferencia() {
		return dsCampoReferencia;
	}

	public void setDsCampoReferencia(String dsCampoReferencia) {
		this.dsCampoReferencia = dsCampoReferencia;
	}

	public String getDsMascara() {
		return dsMascara;
	}

	public void setDsMascara(String dsMascara) {
		this.dsMascara = dsMascara;
	}

	public int getInTipo() {
		return inTipo;
	}

	public void setInTipo(int inTipo) {
		this.inTipo = inTipo;
	}
}
