/*
 * Serializable holder for one SISEMPRE row: the company code, its DsEmpresa text and the DsApelido
 * by which SisEmpreControl sorts the list. The fields are assigned only through the setters.
 */
package com.alvoro.erp.sis.model;

import java.io.Serializable;

public class SisEmpreModel implements Serializable{
	private static final long serialVersionUID = 5032634987345361639L;
	
	private int cdEmpresa;
	private String dsEmpresa;
	private String dsApelido;
	
	public String getDsApelido() {
		return dsApelido;
	}
	public void setDsApelido(String dsApelido) {
		this.dsApelido = dsApelido;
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
}
