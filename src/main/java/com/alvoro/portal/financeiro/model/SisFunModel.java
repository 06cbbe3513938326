/*
 * Serializable bean for one cdFuncionario with its dsNome, its dsEmail and the cdEmpresa code it
 * belongs to.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;

public class SisFunModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String dsEmail;
	private String dsNome;
	private int cdFuncionario;
	private int cdEmpresa;

	public SisFunModel() {
	}

	/**
	 * Arguments go cdFuncionario, dsNome, dsEmail, cdEmpresa, while the fields are declared in
	 * another order. The two ints can be swapped with each other without a compile error, and so
	 * can the two Strings.
	 */
	public SisFunModel(int cdFuncionario, String dsNome, String dsEmail, int cdEmpresa) {
		this.cdFuncionario = cdFuncionario;
		this.dsNome = dsNome;
		this.dsEmail = dsEmail;
		this.cdEmpresa = cdEmpresa;
	}

	public String getDsEmail() {
		return dsEmail;
	}

	public void setDsEmail(String dsEmail) {
		this.dsEmail = dsEmail;
	}

	public String getDsNome() {
		return dsNome;
	}

	public void setDsNome(String dsNome) {
		this.dsNome = dsNome;
	}

	public int getCdFuncionario() {
		return cdFuncionario;
	}

	public void setCdFuncionario(int cdFuncionario) {
		this.cdFuncionario = cdFuncionario;
	}

	public int getCdEmpresa() {
		return cdEmpresa;
	}

	public void setCdEmpresa(int cdEmpresa) {
		this.cdEmpresa = cdEmpresa;
	}
}
