/*
 * Mutable holder for four values, cdRomaneio, cdEmpresa, cdRota and dtRomaneio, filled by a single
 * all-arguments constructor and changed afterward only through plain setters.
 */
package com.alvoro.portal.financeiro.model;

import java.util.Date;

public class CceRomanModel {
	private int cdRomaneio;
	private int cdEmpresa;
	private int cdRota;
	private Date dtRomaneio;

	/**
	 * There is no no-argument constructor, so every value must be given here. The Date is stored
	 * by reference, so later changes to the passed object show through this model.
	 */
	public CceRomanModel(int cdRomaneio, int cdEmpresaRomaneio, int cdRotaRomaneio, Date dtRomaneio) {
		this.cdRomaneio = cdRomaneio;
		this.cdEmpresa = cdEmpresaRomaneio;
		this.cdRota = cdRotaRomaneio;
		this.dtRomaneio = dtRomaneio;
	}

	public int getCdRomaneio() {
		return cdRomaneio;
	}

	public void setCdRomaneio(int cdRomaneio) {
		this.cdRomaneio = cdRomaneio;
	}

	public int getCdEmpresa() {
		return cdEmpresa;
	}

	public void setCdEmpresa(int cdEmpresaRomaneio) {
		this.cdEmpresa = cdEmpresaRomaneio;
	}

	public int getCdRota() {
		return cdRota;
	}

	public void setCdRota(int cdRotaRomaneio) {
		this.cdRota = cdRotaRomaneio;
	}

	public Date getDtRomaneio() {
		return dtRomaneio;
	}

	public void setDtRomaneio(Date dtRomaneio) {
		this.dtRomaneio = dtRomaneio;
	}
}
