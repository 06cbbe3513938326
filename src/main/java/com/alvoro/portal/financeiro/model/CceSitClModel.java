/*
 * Serializable holder for one cdEmpresa and nrColeta record with its start and final dates and
 * times, cdSituacao, a dsObservacao text, a dtDigitacao date and a linked CceHistoModel. The only
 * constructor supplies all ten values at once, and setters can then replace them one by one. No
 * field is checked or derived.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;
import java.util.Date;

public class CceSitClModel implements Serializable {
	/**
	 * This version id is fixed: changing it makes previously serialized instances fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -3802773533970865565L;

	private int cdEmpresa;
	private int nrColeta;
	private Date dtColeta;
	/**
	 * Kept as its own Date beside dtColeta; nothing here merges the two or keeps them consistent,
	 * and the same holds for dtColetaFinal and hrColetaFinal.
	 */
	private Date hrColeta;
	private int cdSituacao;
	private String dsObservacao;
	private Date dtColetaFinal;
	private Date hrColetaFinal;
	private Date dtDigitacao;
	/**
	 * This object is serialized along with the record, so writing succeeds only when this
	 * reference is null or its class is serializable.
	 */
	private CceHistoModel cceHisto;

	public CceSitClModel(int cdEmpresa, int nrColeta, Date dtColeta, Date hrColeta, int cdSituacao,
			String dsObservacao, Date dtColetaFinal, Date hrColetaFinal, Date dtDigitacao, CceHistoModel cceHisto) {
		this.cdEmpresa = cdEmpresa;
		this.nrColeta = nrColeta;
		this.dtColeta = dtColeta;
		this.hrColeta = hrColeta;
		this.cdSituacao = cdSituacao;
		this.dsObservacao = dsObservacao;
		this.dtColetaFinal = dtColetaFinal;
		this.hrColetaFinal = hrColetaFinal;
		this.dtDigitacao = dtDigitacao;
		this.cceHisto = cceHisto;
	}

	public int getCdEmpresa() {
		return cdEmpresa;
	}

	public void setCdEmpresa(int cdEmpresa) {
		this.cdEmpresa = cdEmpresa;
	}

	public int getNrColeta() {
		return nrColeta;
	}

	public void setNrColeta(int nrColeta) {
		this.nrColeta = nrColeta;
	}

	public Date getDtColeta() {
		return dtColeta;
	}

	public void setDtColeta(Date dtColeta) {
		this.dtColeta = dtColeta;
	}

	public Date getHrColeta() {
		return hrColeta;
	}

	public void setHrColeta(Date hrColeta) {
		this.hrColeta = hrColeta;
	}

	public int getCdSituacao() {
		return cdSituacao;
	}

	public void setCdSituacao(int cdSituacao) {
		this.cdSituacao = cdSituacao;
	}

	public String getDsObservacao() {
		return dsObservacao;
	}

	public void setDsObservacao(String dsObservacao) {
		this.dsObservacao = dsObservacao;
	}

	public Date getDtColetaFinal() {
		return dtColetaFinal;
	}

	public void setDtColetaFinal(Date dtColetaFinal) {
		this.dtColetaFinal = dtColetaFinal;
	}

	public Date getHrColetaFinal() {
		return hrColetaFinal;
	}

	public void setHrColetaFinal(Date hrColetaFinal) {
		this.hrColetaFinal = hrColetaFinal;
	}

	public Date getDtDigitacao() {
		return dtDigitacao;
	}

	public void setDtDigitacao(Date dtDigitacao) {
		this.dtDigitacao = dtDigitacao;
	}

	public void setCceHisto(CceHistoModel cceHisto) {
		this.cceHisto = cceHisto;
	}

	public CceHistoModel getCceHisto() {
		return cceHisto;
	}
}
