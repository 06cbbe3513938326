/*
 * Serializable row of one destination entry, kept in CceColetModel's arrDestinatario list: a
 * string code, an int region CEP, a volume count and a weight.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;

public class CceColetDsModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cdDestinatario;
	private int nrCEPRegiaoDestin;
	private int qtVolumes;
	/**
	 * Typed as Number, so it can hold any numeric subclass such as Integer or BigDecimal, and it
	 * stays null until set, unlike the int fields that start at 0.
	 */
	private Number qtPeso;

	public CceColetDsModel() {
	}

	public String getCdDestinatario() {
		return cdDestinatario;
	}

	public void setCdDestinatario(String cdDestinatario) {
		this.cdDestinatario = cdDestinatario;
	}

	public int getNrCEPRegiaoDestin() {
		return nrCEPRegiaoDestin;
	}

	public void setNrCEPRegiaoDestin(int nrCEPRegiaoDestin) {
		this.nrCEPRegiaoDestin = nrCEPRegiaoDestin;
	}

	public int getQtVolumes() {
		return qtVolumes;
	}

	public void setQtVolumes(int qtVolumes) {
		this.qtVolumes = qtVolumes;
	}

	public Number getQtPeso() {
		return qtPeso;
	}

	public void setQtPeso(Number qtPeso) {
		this.qtPeso = qtPeso;
	}
}
