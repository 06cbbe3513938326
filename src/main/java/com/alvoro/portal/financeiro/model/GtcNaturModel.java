/*
 * Pairs an int code with a description and an optional int count, offering three constructors so
 * callers can build it with or without the count or fill it later through setters.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;

/*
 * Classe Model do Tipo de Natureza
 */
public class GtcNaturModel implements Serializable {

	/**
	 * Id
	 */
	private static final long serialVersionUID = 2084493144951388965L;

	/**
	 * Atribute cdNatureza
	 */
	private int cdNatureza;

	/**
	 * Atribute dsNatureza
	 */
	private String dsNatureza;

	/**
	 * Left at 0 by the empty and two-argument constructors; only the three-argument constructor or
	 * setNrCargas gives it a value.
	 */
	private int nrCargas;

	/**
	 * Constructor
	 */
	public GtcNaturModel() {
		super();
	}

	/**
	 * Constructor2
	 * 
	 * @param cdNatureza
	 * @param dsNatureza
	 */
	public GtcNaturModel(int cdNatureza, String dsNatureza) {
		this.cdNatureza = cdNatureza;
		this.dsNatureza = dsNatureza;
	}

	public GtcNaturModel(int cdNatureza, String dsNatureza, int nrCargas) {
		this.cdNatureza = cdNatureza;
		this.dsNatureza = dsNatureza;
		this.nrCargas = nrCargas;
	}

	/**
	 * Methods of Access
	 */
	public int getCdNatureza() {
		return cdNatureza;
	}

	public void setCdNatureza(int value) {
		this.cdNatureza = value;
	}

	public String getDsNatureza() {
		return dsNatureza;
	}

	public void setDsNatureza(String value) {
		this.dsNatureza = value;
	}

	public void setNrCargas(int value) {
		this.nrCargas = value;
	}

	public int getNrCargas() {
		return this.nrCargas;
	}
}
