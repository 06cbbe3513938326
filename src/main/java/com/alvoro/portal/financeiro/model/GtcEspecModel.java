package com.alvoro.portal.financeiro.model;

public class GtcEspecModel {

	private String cdInscricao;
	/**
	 * Held as float, so only about seven significant digits survive: 123456789.0f reads back as
	 * 123456792.
	 */
	private float vlLimiteCredito;

	/**
	 * Construtor completo
	 * 
	 * @param cdInscricao
	 * @param vlLimiteCredito
	 */
	public GtcEspecModel(String cdInscricao, float vlLimiteCredito) {
		this.cdInscricao = cdInscricao;
		this.vlLimiteCredito = vlLimiteCredito;
	}

	/**
	 * Construtor padrão
	 */
	public GtcEspecModel() {
		// The no-argument form leaves cdInscricao null and the limit at 0.
		super();
	}

	/**
	 * @return the vlLimiteCredito
	 */
	public float getVlLimiteCredito() {
		return vlLimiteCredito;
	}

	/**
	 * @param vlLimiteCredito
	 *            the vlLimiteCredito to set
	 */
	public void setVlLimiteCredito(float vlLimiteCredito) {
		this.vlLimiteCredito = vlLimiteCredito;
	}

	/**
	 * @return the cdInscricao
	 */
	public String getCdInscricao() {
		return cdInscricao;
	}

	/**
	 * @param cdInscricao
	 *            the cdInscricao to set
	 */
	public void setCdInscricao(String cdInscricao) {
		this.cdInscricao = cdInscricao;
	}

}
