/*
 * Serializable bean pairing an int cdDepartamento with its dsDepartamento text. The no-arg
 * constructor leaves 0 and null, and the two-argument one stores both values as given.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;

public class SisDepModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int cdDepartamento;
	private String dsDepartamento;

	public SisDepModel() {
	}

	public SisDepModel(int cdDepartamento, String dsDepartamento) {
		this.cdDepartamento = cdDepartamento;
		this.dsDepartamento = dsDepartamento;
	}

	public int getCdDepartamento() {
		return cdDepartamento;
	}

	public void setCdDepartamento(int cdDepartamento) {
		this.cdDepartamento = cdDepartamento;
	}

	public String getDsDepartamento() {
		return dsDepartamento;
	}

	public void setDsDepartamento(String dsDepartamento) {
		this.dsDepartamento = dsDepartamento;
	}
}
