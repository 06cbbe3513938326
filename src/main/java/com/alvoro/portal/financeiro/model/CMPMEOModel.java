/*
 * Holds a motive code with its description and a short name, filled by the three-argument
 * constructor or by setters. The fields have package access, so code in the same package can also
 * write them directly.
 */
package com.alvoro.portal.financeiro.model;

public class CMPMEOModel {
	int cdMotivo;
	String dsMotivo, dsApelido;	
	
	public CMPMEOModel() {
		
	}
	
	public CMPMEOModel(int cdMotivo, String dsMotivo, String dsApelido) {
		this.cdMotivo = cdMotivo;
		this.dsMotivo = dsMotivo;
		this.dsApelido = dsApelido;
	}

	public int getCdMotivo() {
		return cdMotivo;
	}

	public void setCdMotivo(int cdMotivo) {
		this.cdMotivo = cdMotivo;
	}

	public String getDsMotivo() {
		return dsMotivo;
	}

	public void setDsMotivo(String dsMotivo) {
		this.dsMotivo = dsMotivo;
	}

	public String getDsApelido() {
		return dsApelido;
	}

	public void setDsApelido(String dsApelido) {
		this.dsApelido = dsApelido;
	}
}
