/*
 * Serializable pairing of two keys, a company code and requisition number on one side and a
 * company code and budget code on the other, each an int that stays 0 until set.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;

public class CmpReqOrModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int cdEmpresa;
	private int nrRequisicao;
	private int cdEmpresaOrc;
	private int cdOrcamento;

	public CmpReqOrModel() {
	}

	/**
	 * Parameter order is cdEmpresa, nrRequisicao, cdEmpresaOrc, cdOrcamento; all four are ints, so
	 * the compiler cannot catch two arguments passed in swapped order.
	 */
	public CmpReqOrModel(int cdEmpresa, int nrRequisicao, int cdEmpresaOrc, int cdOrcamento) {
		this.cdEmpresa = cdEmpresa;
		this.nrRequisicao = nrRequisicao;
		this.cdEmpresaOrc = cdEmpresaOrc;
		this.cdOrcamento = cdOrcamento;
	}

	public int getCdEmpresa() {
		return cdEmpresa;
	}

	public void setCdEmpresa(int cdEmpresa) {
		this.cdEmpresa = cdEmpresa;
	}

	public int getNrRequisicao() {
		return nrRequisicao;
	}

	public void setNrRequisicao(int nrRequisicao) {
		this.nrRequisicao = nrRequisicao;
	}

	public int getCdEmpresaOrc() {
		return cdEmpresaOrc;
	}

	public void setCdEmpresaOrc(int cdEmpresaOrc) {
		this.cdEmpresaOrc = cdEmpresaOrc;
	}

	public int getCdOrcamento() {
		return cdOrcamento;
	}

	public void setCdOrcamento(int cdOrcamento) {
		this.cdOrcamento = cdOrcamento;
	}
}
