/*
 * Holds one company record as a plain serializable bean with codes, names, address, CEP and
 * CGC/CPF numbers, phone, fax, state registration, and type and group integers. The full
 * constructor fills only some of the fields, and the rest are reached through setters. No method
 * checks or formats any value.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;

public class SisEmpreModel implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it makes instances serialized with the old
	 * value fail to deserialize.
	 */
	private static final long serialVersionUID = 2084493144951388965L;
	private int cdEmpresa;
	private String dsEmpresa;
	private String dsApelido;
	private String dsEndereco;
	private String dsBairro;
	private String nrCep;
	private String nrCgcCpf;
	private String nrInscrEstadual;
	private String nrTelefone;
	private String nrFax;
	/**
	 * Neither constructor sets this field, and nothing here derives it from dsEmpresa or
	 * dsApelido, so it stays null until setDsEmpresaApelido is called.
	 */
	private String dsEmpresaApelido;
			
	private int fgTpEmpresa;
	private int cdGrupo;
	
	/**
	 * No-argument constructor leaves every int at 0 and every String at null, for callers that
	 * fill the bean through setters.
	 */
	public SisEmpreModel(){}
	
	/**
	 * Sets nine fields; nrInscrEstadual, nrTelefone, nrFax and dsEmpresaApelido stay null and need
	 * their setters afterward.
	 */
	public SisEmpreModel(int cdEmpresa, String dsEmpresa, String dsApelido, String dsEndereco, String dsBairro, String nrCep, String nrCgcCpf, int fgTpEmpresa, int cdGrupo) {
		this.cdEmpresa 						=  	cdEmpresa;
		this.dsEmpresa 						=  	dsEmpresa;
		this.dsApelido 						=  	dsApelido;
		this.dsEndereco 					=  	dsEndereco;
		this.dsBairro 					=  	dsBairro;
		this.nrCep 							= 	nrCep;
		this.nrCgcCpf 						= 	nrCgcCpf;
		this.fgTpEmpresa					=	fgTpEmpresa;
		this.cdGrupo						=	cdGrupo;
	}

	public int getCdEmpresa() {
		return cdEmpresa;
	}

	public void setCdEmpresa(int cdEmpresa) {
		this.cdEmpresa = cdEmpresa;
	}

	public String getDsEmpresa() {
		return dsEmpresa;
	}

	public void setDsEmpresa(String dsEmpresa) {
		this.dsEmpresa = dsEmpresa;
	}

	public String getDsApelido() {
		return dsApelido;
	}

	public void setDsApelido(String dsApelido) {
		this.dsApelido = dsApelido;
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

	public String getNrCgcCpf() {
		return nrCgcCpf;
	}

	public void setNrCgcCpf(String nrCgcCpf) {
		this.nrCgcCpf = nrCgcCpf;
	}	
	
	public void setNrTelefone(String nrTelefone) {
		this.nrTelefone = nrTelefone;
	}

	public String getNrTelefone() {
		return nrTelefone;
	}

	public void setNrFax(String nrFax) {
		this.nrFax = nrFax;
	}

	public String getNrFax() {
		return nrFax;
	}

	public void setNrInscrEstadual(String nrInscrEstadual) {
		this.nrInscrEstadual = nrInscrEstadual;
	}

	public String getNrInscrEstadual() {
		return nrInscrEstadual;
	}

	public int getFgTpEmpresa() {
		return fgTpEmpresa;
	}

	public void setFgTpEmpresa(int fgTpEmpresa) {
		this.fgTpEmpresa = fgTpEmpresa;
	}

	public int getCdGrupo() {
		return cdGrupo;
	}

	public void setCdGrupo(int cdGrupo) {
		this.cdGrupo = cdGrupo;
	}

	public String getDsEmpresaApelido() {
		return dsEmpresaApelido;
	}

	public void setDsEmpresaApelido(String dsEmpresaApelido) {
		this.dsEmpresaApelido = dsEmpresaApelido;
	}	
	
}
