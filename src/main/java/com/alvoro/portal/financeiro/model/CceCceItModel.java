/*
 * Serializable item row that CceCceModel holds in its cceIt list, carrying int codes for company,
 * protocol, sequence, control number and fiscal document, plus a delivery Date and a document-type
 * description. Every field has a plain getter and setter with no checks, so ints read as 0 and the
 * Date and String as null until set.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;
import java.util.Date;

public class CceCceItModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int cdEmpresaConhec;
	private int nrSeqControle;
	private int isSituacao;
	private Date dtEntrega;
	private int cdEmpresa;
	private int cdProtocolo;
	private int cdSequencia;
	private int cdTpDoctoFiscal;
	/**
	 * Kept beside cdTpDoctoFiscal, but the two are set separately and nothing keeps the
	 * description in step with the code.
	 */
	private String dsTpDoctoFiscal;
	private int nrDoctoFiscal;

	public CceCceItModel() {
	}

	public int getCdEmpresaConhec() {
		return cdEmpresaConhec;
	}

	public void setCdEmpresaConhec(int cdEmpresaConhec) {
		this.cdEmpresaConhec = cdEmpresaConhec;
	}

	public int getNrSeqControle() {
		return nrSeqControle;
	}

	public void setNrSeqControle(int nrSeqControle) {
		this.nrSeqControle = nrSeqControle;
	}

	public int getIsSituacao() {
		return isSituacao;
	}

	public void setIsSituacao(int isSituacao) {
		this.isSituacao = isSituacao;
	}

	public Date getDtEntrega() {
		return dtEntrega;
	}

	/**
	 * The Date is stored by reference, so a caller that later mutates the same Date object changes
	 * this item's delivery date too.
	 */
	public void setDtEntrega(Date dtEntrega) {
		this.dtEntrega = dtEntrega;
	}

	public int getCdEmpresa() {
		return cdEmpresa;
	}

	public void setCdEmpresa(int cdEmpresa) {
		this.cdEmpresa = cdEmpresa;
	}

	public int getCdProtocolo() {
		return cdProtocolo;
	}

	public void setCdProtocolo(int cdProtocolo) {
		this.cdProtocolo = cdProtocolo;
	}

	public int getCdSequencia() {
		return cdSequencia;
	}

	public void setCdSequencia(int cdSequencia) {
		this.cdSequencia = cdSequencia;
	}

	public int getCdTpDoctoFiscal() {
		return cdTpDoctoFiscal;
	}

	public void setCdTpDoctoFiscal(int cdTpDoctoFiscal) {
		this.cdTpDoctoFiscal = cdTpDoctoFiscal;
	}

	public String getDsTpDoctoFiscal() {
		return dsTpDoctoFiscal;
	}

	public void setDsTpDoctoFiscal(String dsTpDoctoFiscal) {
		this.dsTpDoctoFiscal = dsTpDoctoFiscal;
	}

	public int getNrDoctoFiscal() {
		return nrDoctoFiscal;
	}

	public void setNrDoctoFiscal(int nrDoctoFiscal) {
		this.nrDoctoFiscal = nrDoctoFiscal;
	}
}
