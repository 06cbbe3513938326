/*
 * Serializable holder pairing a company code with its default fiscal document type code;
 * SisEmpCnControl fills both fields from one SISEMPCN row.
 */
package com.alvoro.erp.sis.model;

import java.io.Serializable;

public class SisEmpCnModel implements Serializable {
	private static final long serialVersionUID = -5429299572372165342L;
	
	private int cdEmpresa;
	private int cdTpDoctoFiscal;
	
	public int getCdEmpresa() {
		return cdEmpresa;
	}
	public void setCdEmpresa(int cdEmpresa) {
		this.cdEmpresa = cdEmpresa;
	}
	public int getCdTpDoctoFiscal() {
		return cdTpDoctoFiscal;
	}
	public void setCdTpDoctoFiscal(int cdTpDoctoFiscal) {
		this.cdTpDoctoFiscal = cdTpDoctoFiscal;
	}
}
