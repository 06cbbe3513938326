/*
 * Serializable bean of three int settings, set all at once by the three-argument constructor or
 * one at a time by setters; the no-argument constructor leaves each at 0.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;

public class CmpCFGModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int inAprovacaoEletronica;
	private int inObrigaInfTransOC;
	private int inTipoAutorizacaoOrc;

	public CmpCFGModel() {
	}

	/**
	 * Arguments map one to one, in order, to the three fields, and nothing checks their values.
	 */
	public CmpCFGModel(int inAprovacaoEletronica, int inObrigaInfTransOC, int inTipoAutorizacaoOrc) {
		this.inAprovacaoEletronica = inAprovacaoEletronica;
		this.inObrigaInfTransOC = inObrigaInfTransOC;
		this.inTipoAutorizacaoOrc = inTipoAutorizacaoOrc;
	}

	public int getInAprovacaoEletronica() {
		return inAprovacaoEletronica;
	}

	public void setInAprovacaoEletronica(int inAprovacaoEletronica) {
		this.inAprovacaoEletronica = inAprovacaoEletronica;
	}

	public int getInObrigaInfTransOC() {
		return inObrigaInfTransOC;
	}

	public void setInObrigaInfTransOC(int inObrigaInfTransOC) {
		this.inObrigaInfTransOC = inObrigaInfTransOC;
	}

	public int getInTipoAutorizacaoOrc() {
		return inTipoAutorizacaoOrc;
	}

	public void setInTipoAutorizacaoOrc(int inTipoAutorizacaoOrc) {
		this.inTipoAutorizacaoOrc = inTipoAutorizacaoOrc;
	}
}
