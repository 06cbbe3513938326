/*
 * Carries cdEspecie, dsEspecie and nrCargas as a serializable, mutable value object: constructors
 * or setters store the values unchecked, and getters return them as stored.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;

public class GtcTpCarModel implements Serializable {

	/**
	 * Declared explicitly so that deserialization does not depend on a computed class fingerprint.
	 */
	private static final long serialVersionUID = 2084493144951388965L;
	
	private int cdEspecie;
	private String dsEspecie;
	private int nrCargas;
	
	/**
	 * Leaves cdEspecie and nrCargas at 0 and dsEspecie null until the setters run.
	 */
	public GtcTpCarModel() {
	}
	
	/**
	 * nrCargas keeps its default of 0 here.
	 */
	public GtcTpCarModel(int cdEspecie, String dsEspecie) {
		this.cdEspecie = cdEspecie;
		this.dsEspecie = dsEspecie;
	}

	public GtcTpCarModel(int cdEspecie, String dsEspecie, int nrCargas) {
		this.cdEspecie = cdEspecie;
		this.dsEspecie = dsEspecie;
		this.nrCargas = nrCargas;
	}

	public int getCdEspecie() {
		return cdEspecie;
	}
	
	public void setCdEspecie(int cdEspecie) {
		this.cdEspecie = cdEspecie;
	}
	
	public String getDsEspecie() {
		return dsEspecie;
	}
	
	public void setDsEspecie(String dsEspecie) {
		this.dsEspecie = dsEspecie;
	}

	public void setNrCargas(int nrCargas) {
		this.nrCargas = nrCargas;
	}

	public int getNrCargas() {
		return nrCargas;
	}
}
