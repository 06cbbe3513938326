/*
 * Pairs cdTransporte with dsTransporte in a mutable, non-serializable holder whose setters
 * overwrite either value without checks.
 */
package com.alvoro.portal.financeiro.model;

public class GtcTransModel {

	private int cdTransporte;
	private String dsTransporte;

	/**
	 * This is the only constructor, so both values must be supplied when an instance is created.
	 */
	public GtcTransModel(int cdTransporte, String dsTransporte) {
		super();
		this.cdTransporte = cdTransporte;
		this.dsTransporte = dsTransporte;
	}

	public int getCdTransporte() {
		return cdTransporte;
	}

	public void setCdTransporte(int cdTransporte) {
		this.cdTransporte = cdTransporte;
	}

	public String getDsTransporte() {
		return dsTransporte;
	}

	public void setDsTransporte(String dsTransporte) {
		this.dsTransporte = dsTransporte;
	}

}
