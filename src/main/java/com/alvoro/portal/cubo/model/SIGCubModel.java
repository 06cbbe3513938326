/*
 * Holds one cube's code and description, as getCubosList reads them from SIGCUB.
 */
package com.alvoro.portal.cubo.model;

public class SIGCubModel {
	private int cdCubo;
	private String dsCubo;

	public int getCdCubo() {
		return cdCubo;
	}

	public void setCdCubo(int cdCubo) {
		this.cdCubo = cdCubo;
	}

	public String getDsCubo() {
		return dsCubo;
	}

	public void setDsCubo(String dsCubo) {
		this.dsCubo = dsCubo;
	}

	public SIGCubModel(int cdCubo, String dsCubo) {
		super();
		this.cdCubo = cdCubo;
		this.dsCubo = dsCubo;
	}

	public SIGCubModel() {
		super();
	}
}
