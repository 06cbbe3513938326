/*
 * Serializable bean for a client record keyed by the String cdInscricao, with address and document
 * Strings and three int codes. There are two constructors. The seven-argument one delegates to the
 * nine-argument one with cdConceitoCliente and cdGrupoCliente set to 0, so every field is assigned
 * in one place. The no-arg constructor leaves the Strings null and the ints 0.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;

public class SisCliFaModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cdInscricao;
	private String dsEndereco;
	private String dsBairro;
	private String nrCep;
	private String nrCGCCPF;
	private String nrInscricaoEstadual;
	private int cdRamoAtividade;
	private int cdConceitoCliente;
	private int cdGrupoCliente;

	public SisCliFaModel() {
	}

	public SisCliFaModel(String cdInscricao, String dsEndereco, String dsBairro, String nrCep, String nrCGCCPF, String nrInscricaoEstadual, int cdRamoAtividade) {
		// Callers of this overload get 0 for both trailing codes, the same value as a field that
		// was never set, so a 0 in either code does not show which constructor built the object.
		this(cdInscricao, dsEndereco, dsBairro, nrCep, nrCGCCPF, nrInscricaoEstadual, cdRamoAtividade, 0, 0);
	}

	/**
	 * Each parameter maps one-to-one onto the field of the same name. Nothing is validated or
	 * trimmed, so null or empty Strings are stored as given.
	 */
	public SisCliFaModel(String cdInscricao, String dsEndereco, String dsBairro, String nrCep, String nrCGCCPF, String nrInscricaoEstadual, int cdRamoAtividade, int cdConceitoCliente, int cdGrupoCliente) {
		this.cdInscricao = cdInscricao;
		this.dsEndereco = dsEndereco;
		this.dsBairro = dsBairro;
		this.nrCep = nrCep;
		this.nrCGCCPF = nrCGCCPF;
		this.nrInscricaoEstadual = nrInscricaoEstadual;
		this.cdRamoAtividade = cdRamoAtividade;
		this.cdConceitoCliente = cdConceitoCliente;
		this.cdGrupoCliente = cdGrupoCliente;
	}

	public String getCdInscricao() {
		return cdInscricao;
	}

	public void setCdInscricao(String cdInscricao) {
		this.cdInscricao = cdInscricao;
	}

	public String getDsEndereco() {
		return dsEndereco;
	}

	public void setDsEndereco(String dsEndereco) {
		this.dsEndereco = dsEndereco;
	}

	public String getDsBairro() {
		return dsBairro;
	}

	public void setDsBairro(String dsBairro) {
		this.dsBairro = dsBairro;
	}

	public String getNrCep() {
		return nrCep;
	}

	public void setNrCep(String nrCep) {
		this.nrCep = nrCep;
	}

	public String getNrCGCCPF() {
		return nrCGCCPF;
	}

	public void setNrCGCCPF(String nrCGCCPF) {
		this.nrCGCCPF = nrCGCCPF;
	}

	public String getNrInscricaoEstadual() {
		return nrInscricaoEstadual;
	}

	public void setNrInscricaoEstadual(String nrInscricaoEstadual) {
		this.nrInscricaoEstadual = nrInscricaoEstadual;
	}

	public int getCdRamoAtividade() {
		return cdRamoAtividade;
	}

	public void setCdRamoAtividade(int cdRamoAtividade) {
		this.cdRamoAtividade = cdRamoAtividade;
	}

	public int getCdConceitoCliente() {
		return cdConceitoCliente;
	}

	public void setCdConceitoCliente(int cdConceitoCliente) {
		this.cdConceitoCliente = cdConceitoCliente;
	}

	public int getCdGrupoCliente() {
		return cdGrupoCliente;
	}

	public void setCdGrupoCliente(int cdGrupoCliente) {
		this.cdGrupoCliente = cdGrupoCliente;
	}
}
