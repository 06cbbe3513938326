/*
 * Serializable holder for one SISTDF row, filled by SisTdfControl: the document type code, its
 * description, DsApelido and the series number.
 */
package com.alvoro.erp.sis.model;

import java.io.Serializable;

public class SisTdfModel implements Serializable {
	private static final long serialVersionUID = 6303702873061455137L;
	
	private int cdTpDoctoFiscal;
	private String dsTpDoctoFiscal;
	private String dsApelido;
	/**
	 * NrSerie is read as a string, so leading zeros or letters in the series come through as
	 * stored.
	 */
	private String nrSerie;
	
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
	public String getNrSerie() {
		return nrSerie;
	}
	public void setNrSerie(String nrSerie) {
		this.nrSerie = nrSerie;
	}
}
