/*
 * Pairs a cdFuncionario integer with the dsApeldio string in a mutable bean; the setters and the
 * two-argument constructor store their arguments without checks.
 */
package com.alvoro.portal.financeiro.model;

public class SisUsuFuModel {
	
	private int cdFuncionario;
	private String dsApeldio;

	public int getCdFuncionario() {
		return cdFuncionario;
	}

	public void setCdFuncionario(int empresa) {
		this.cdFuncionario = empresa;
	}

	public String getDsApeldio() {
		return dsApeldio;
	}

	public void setDsApeldio(String sisUsuFu) {
		this.dsApeldio = sisUsuFu;
	}
	
	public SisUsuFuModel() {
	}
	
	public SisUsuFuModel(int empresa, String sisUsuFu) {
		super();
		this.cdFuncionario = empresa;
		this.dsApeldio = sisUsuFu;
	}

}
