/*
 * Carries cdTpDoctoFiscal with two strings as a serializable bean; no constructor is declared, so
 * a new instance holds 0 and two nulls until the setters fill it.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;

public class SisTdfModel implements Serializable {

	private static final long serialVersionUID = -3802773533970865565L;

	private int cdTpDoctoFiscal;
	private String dsTpDoctoFiscal;
	private String dsApelido;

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

	public String getDsApelido() {
		return dsApelido;
	}

	public void setDsApelido(String dsApelido) {
		this.dsApelido = dsApelido;
	}

}
