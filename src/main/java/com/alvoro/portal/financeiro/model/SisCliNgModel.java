/*
 * Serializable bean pairing a client key cdInscricao with two int settings, inPedeDadosNFEntPortal
 * and qtDiasLimSemCustoDep.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;

public class SisCliNgModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int qtDiasLimSemCustoDep;
	private String cdInscricao;
	private int inPedeDadosNFEntPortal;

	public SisCliNgModel() {
	}

	/**
	 * Constructor order is cdInscricao, inPedeDadosNFEntPortal, qtDiasLimSemCustoDep, unlike the
	 * field declaration order. Both settings are plain int, so swapping them compiles without
	 * warning.
	 */
	public SisCliNgModel(String cdInscricao, int inPedeDadosNFEntPortal, int qtDiasLimSemCustoDep) {
		this.cdInscricao = cdInscricao;
		this.inPedeDadosNFEntPortal = inPedeDadosNFEntPortal;
		this.qtDiasLimSemCustoDep = qtDiasLimSemCustoDep;
	}

	public int getQtDiasLimSemCustoDep() {
		return qtDiasLimSemCustoDep;
	}

	public void setQtDiasLimSemCustoDep(int qtDiasLimSemCustoDep) {
		this.qtDiasLimSemCustoDep = qtDiasLimSemCustoDep;
	}

	public String getCdInscricao() {
		return cdInscricao;
	}

	public void setCdInscricao(String cdInscricao) {
		this.cdInscricao = cdInscricao;
	}

	public int getInPedeDadosNFEntPortal() {
		return inPedeDadosNFEntPortal;
	}

	public void setInPedeDadosNFEntPortal(int inPedeDadosNFEntPortal) {
		this.inPedeDadosNFEntPortal = inPedeDadosNFEntPortal;
	}
}
