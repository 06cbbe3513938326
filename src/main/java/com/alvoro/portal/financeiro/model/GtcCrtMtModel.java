package com.alvoro.portal.financeiro.model;

import java.io.Serializable;

/**
 * Holder for a CRT number, a driver code and a vehicle plate. All three are plain strings with no
 * format or null check.
 */
public class GtcCrtMtModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nrCrt;
	private String cdMotorista;
	private String dsPlacaVeiculo;

	/**
	 * Construtor completo
	 * 
	 * @param nrCrt
	 * @param cdMotorista
	 * @param dsPlacaVeiculo
	 */
	public GtcCrtMtModel(String nrCrt, String cdMotorista, String dsPlacaVeiculo) {
		this.nrCrt = nrCrt;
		this.cdMotorista = cdMotorista;
		this.dsPlacaVeiculo = dsPlacaVeiculo;
	}

	/**
	 * Construtor padrão
	 */
	public GtcCrtMtModel() {
		// The no-argument form leaves every field null until the setters run.
		super();
	}

	/**
	 * @return the nrCrt
	 */
	public String getNrCrt() {
		return nrCrt;
	}

	/**
	 * @param nrCrt
	 *            the nrCrt to set
	 */
	public void setNrCrt(String nrCrt) {
		this.nrCrt = nrCrt;
	}

	/**
	 * @return the cdMotorista
	 */
	public String getCdMotorista() {
		return cdMotorista;
	}

	/**
	 * @param cdMotorista
	 *            the cdMotorista to set
	 */
	public void setCdMotorista(String cdMotorista) {
		this.cdMotorista = cdMotorista;
	}

	/**
	 * @return the dsPlacaVeiculo
	 */
	public String getDsPlacaVeiculo() {
		return dsPlacaVeiculo;
	}

	/**
	 * @param dsPlacaVeiculo
	 *            the dsPlacaVeiculo to set
	 */
	public void setDsPlacaVeiculo(String dsPlacaVeiculo) {
		this.dsPlacaVeiculo = dsPlacaVeiculo;
	}

}
