/*
 * Serializable bean carrying one postal-code record: the nrCep number as a String, several String
 * address fields and two int codes, cdCep and cdRegiao. It has no behaviour beyond storage. The
 * no-arg constructor leaves the Strings null and the ints 0.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;

public class SisCepModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String dsLocal;
	private int cdRegiao;
	private String nrCep;
	private String dsUf;
	private String dsBairro;
	private int cdCep;
	private String dsLogradouros;
	private String dsTipo;

	public SisCepModel() {
	}

	/**
	 * Argument order is cdCep, nrCep, dsLogradouros, dsLocal, dsUf, dsBairro, dsTipo, cdRegiao,
	 * which differs from the field declaration order. Six adjacent String parameters mean a
	 * swapped pair compiles without error, so check call sites when changing this list.
	 */
	public SisCepModel(int cdCep, String nrCep, String dsLogradouros, String dsLocal, String dsUf, String dsBairro, String dsTipo, int cdRegiao) {
		this.cdCep = cdCep;
		this.nrCep = nrCep;
		this.dsLogradouros = dsLogradouros;
		this.dsLocal = dsLocal;
		this.dsUf = dsUf;
		this.dsBairro = dsBairro;
		this.dsTipo = dsTipo;
		this.cdRegiao = cdRegiao;
	}

	public String getDsLocal() {
		return dsLocal;
	}

	public void setDsLocal(String dsLocal) {
		this.dsLocal = dsLocal;
	}

	public int getCdRegiao() {
		return cdRegiao;
	}

	public void setCdRegiao(int cdRegiao) {
		this.cdRegiao = cdRegiao;
	}

	public String getNrCep() {
		return nrCep;
	}

	public void setNrCep(String nrCep) {
		this.nrCep = nrCep;
	}

	public String getDsUf() {
		return dsUf;
	}

	public void setDsUf(String dsUf) {
		this.dsUf = dsUf;
	}

	public String getDsBairro() {
		return dsBairro;
	}

	public void setDsBairro(String dsBairro) {
		this.dsBairro = dsBairro;
	}

	public int getCdCep() {
		return cdCep;
	}

	public void setCdCep(int cdCep) {
		this.cdCep = cdCep;
	}

	public String getDsLogradouros() {
		return dsLogradouros;
	}

	public void setDsLogradouros(String dsLogradouros) {
		this.dsLogradouros = dsLogradouros;
	}

	public String getDsTipo() {
		return dsTipo;
	}

	public void setDsTipo(String dsTipo) {
		this.dsTipo = dsTipo;
	}
}
