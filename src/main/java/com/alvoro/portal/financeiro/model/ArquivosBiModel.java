/*
 * Serializable holder of two strings, a name and a type, each read and written through a plain
 * getter and setter with no checks, and both null until set.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;

public class ArquivosBiModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String dsNome;
	private String dsTipo;

	public ArquivosBiModel() {
	}

	public String getDsNome() {
		return dsNome;
	}

	public void setDsNome(String dsNome) {
		this.dsNome = dsNome;
	}

	public String getDsTipo() {
		return dsTipo;
	}

	public void setDsTipo(String dsTipo) {
		this.dsTipo = dsTipo;
	}
}
