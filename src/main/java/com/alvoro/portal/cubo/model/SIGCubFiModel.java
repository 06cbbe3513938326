/*
 * Holds one SIGCubFi filter row: cube code, field, filter value and a field-type code, plus the
 * two codes getFiltros turns into text, inCondicao for the joiner (0 space, 1 and, 2 or) and
 * inCondComparacao for the operator (1 to 6, from <= to like).
 */
package com.alvoro.portal.cubo.model;

public class SIGCubFiModel {
	private int cdCubo;
	private String dsCondicao;
	private int inCondComparacao;
	private String dsCampo;
	private String dsFiltro;
	private int inTipoCampo;
	private int inCondicao;

	public SIGCubFiModel(int cdCubo, String dsCondicao, int inCondComparacao, String dsCampo, String dsFiltro,
			int inTipoCampo, int inCondicao) {
		super();
		this.cdCubo = cdCubo;
		this.dsCondicao = dsCondicao;
		this.inCondComparacao = inCondComparacao;
		this.dsCampo = dsCampo;
		this.dsFiltro = dsFiltro;
		this.inTipoCampo = inTipoCampo;
		this.inCondicao = inCondicao;
	}

	/**
	 * Leaves the ints at 0 and the strings null; 0 in both codes is the plain-space case in
	 * getFiltros.
	 */
	public SIGCubFiModel() {
		super();
	}

	public int getCdCubo() {
		return cdCubo;
	}

	public void setCdCubo(int cdCubo) {
		this.cdCubo = cdCubo;
	}

	public String getDsCondicao() {
		return dsCondicao;
	}

	public void setDsCondicao(String dsCondicao) {
		this.dsCondicao = dsCondicao;
	}

	public int getInCondComparacao() {
		return inCondComparacao;
	}

	public void setInCondComparacao(int inCondComparacao) {
		this.inCondComparacao = inCondComparacao;
	}

	public String getDsCampo() {
		return dsCampo;
	}

	public void setDsCampo(String dsCampo) {
		this.dsCampo = dsCampo;
	}

	public String getDsFiltro() {
		return dsFiltro;
	}

	public void setDsFiltro(String dsFiltro) {
		this.dsFiltro = dsFiltro;
	}

	public int getInTipoCampo() {
		return inTipoCampo;
	}

	public void setInTipoCampo(int inTipoCampo) {
		this.inTipoCampo = inTipoCampo;
	}

	public int getInCondicao() {
		return inCondicao;
	}

	public void setInCondicao(int inCondicao) {
		this.inCondicao = inCondicao;
	}
}
