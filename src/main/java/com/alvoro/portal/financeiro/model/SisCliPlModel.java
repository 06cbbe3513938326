/*
 * Serializable bean linking a client key cdInscricao to one cdPlanta code and its dsPlanta text.
 * It is filled through the three-argument constructor or the setters.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;

public class SisCliPlModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cdInscricao;
	private int cdPlanta;
	private String dsPlanta;

	public SisCliPlModel() {
	}

	/**
	 * Stores the arguments as given, with no check that dsPlanta belongs to cdPlanta.
	 */
	public SisCliPlModel(String cdInscricao, int cdPlanta, String dsPlanta) {
		this.cdInscricao = cdInscricao;
		this.cdPlanta = cdPlanta;
		this.dsPlanta = dsPlanta;
	}

	public String getCdInscricao() {
		return cdInscricao;
	}

	public void setCdInscricao(String cdInscricao) {
		this.cdInscricao = cdInscricao;
	}

	public int getCdPlanta() {
		return cdPlanta;
	}

	public void setCdPlanta(int cdPlanta) {
		this.cdPlanta = cdPlanta;
	}

	public String getDsPlanta() {
		return dsPlanta;
	}

	public void setDsPlanta(String dsPlanta) {
		this.dsPlanta = dsPlanta;
	}
}
