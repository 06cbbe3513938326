/*
 * Holds one address as a numeric CEP plus street, district, locality, complement and number. It is
 * filled either through one of the constructors or through one setter per field, and every getter
 * returns the stored value unchanged.
 */
package com.alvoro.erp.mcf.model;

import java.io.Serializable;

public class CEPModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Kept as an int, so a CEP that starts with zeros loses them when printed as a plain number.
	 * Any CEP formatting must be added by whoever displays it.
	 */
	private int nrCep;
	private String dsLogradouros;
	private String dsBairro;
	private String dsLocal;
	private String dsComplemento;
	private String dsNumero;

	public CEPModel() {
	}

	/**
	 * Leaves dsComplemento and dsNumero null. Use the six-argument constructor or the two setters
	 * when those parts are known.
	 */
	public CEPModel(int nrCep, String dsLogradouros, String dsBairro, String dsLocal) {
		this.nrCep = nrCep;
		this.dsLogradouros = dsLogradouros;
		this.dsBairro = dsBairro;
		this.dsLocal = dsLocal;
	}

	/** The customer's address: the street goes in DsLogradouros, as for a CEP of SISCEP. */
	public CEPModel(int nrCep, String dsEndereco, String dsBairro, String dsComplemento, String dsNumero, String dsLocal) {
		this.nrCep = nrCep;
		this.dsLogradouros = dsEndereco;
		this.dsBairro = dsBairro;
		this.dsComplemento = dsComplemento;
		this.dsNumero = dsNumero;
		this.dsLocal = dsLocal;
	}

	public int getNrCep() {
		return nrCep;
	}

	public void setNrCep(int nrCep) {
		this.nrCep = nrCep;
	}

	public String getDsLogradouros() {
		return dsLogradouros;
	}

	public void setDsLogradouros(String dsLogradouros) {
		this.dsLogradouros = dsLogradouros;
	}

	public String getDsBairro() {
		return dsBairro;
	}

	public void setDsBairro(String dsBairro) {
		this.dsBairro = dsBairro;
	}

	public String getDsLocal() {
		return dsLocal;
	}

	public void setDsLocal(String dsLocal) {
		this.dsLocal = dsLocal;
	}

	public String getDsComplemento() {
		return dsComplemento;
	}

	public void setDsComplemento(String dsComplemento) {
		this.dsComplemento = dsComplemento;
	}

	public String getDsNumero() {
		return dsNumero;
	}

	public void setDsNumero(String dsNumero) {
		this.dsNumero = dsNumero;
	}

}
