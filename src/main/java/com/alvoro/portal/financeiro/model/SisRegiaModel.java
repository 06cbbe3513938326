/*
 * Carries one region record as a mutable bean: a region code tied to a company code, plus a
 * description, with an empty constructor and a full one.
 */
package com.alvoro.portal.financeiro.model;

public class SisRegiaModel {

	private int cdRegiao;
	private int cdEmpresa;
	private String dsRegiao;
	
	/**
	 * Leaves both codes at 0 and dsRegiao null until set.
	 */
	public SisRegiaModel(){}
	
	public SisRegiaModel(int cdRegiao, int cdEmpresa, String dsRegiao) {
		this.cdRegiao = cdRegiao;
		this.cdEmpresa = cdEmpresa;
		this.dsRegiao = dsRegiao;
	}

	public int getCdRegiao() {
		return cdRegiao;
	}

	public void setCdRegiao(int cdRegiao) {
		this.cdRegiao = cdRegiao;
	}

	public int getCdEmpresa() {
		return cdEmpresa;
	}

	public void setCdEmpresa(int cdEmpresa) {
		this.cdEmpresa = cdEmpresa;
	}

	public String getDsRegiao() {
		return dsRegiao;
	}

	public void setDsRegiao(String dsRegiao) {
		this.dsRegiao = dsRegiao;
	}
	
}
