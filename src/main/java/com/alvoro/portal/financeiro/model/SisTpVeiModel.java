/*
 * Pairs cdTpVeiculo with dsTpVeiculo and, unlike SisTdfModel, does not implement Serializable; it
 * offers an empty constructor plus one that sets both fields.
 */
package com.alvoro.portal.financeiro.model;

public class SisTpVeiModel {

	private int cdTpVeiculo;
	private String dsTpVeiculo;
	
	
	public int getCdTpVeiculo() {
		return cdTpVeiculo;
	}
	public void setCdTpVeiculo(int cdTpVeiculo) {
		this.cdTpVeiculo = cdTpVeiculo;
	}
	public String getDsTpVeiculo() {
		return dsTpVeiculo;
	}
	public void setDsTpVeiculo(String dsTpVeiculo) {
		this.dsTpVeiculo = dsTpVeiculo;
	}
	
	public SisTpVeiModel(){
		
	}
	
	public SisTpVeiModel(int cdTpVeiculo,
					 	 String dsTpveiculo){
		super();
		this.cdTpVeiculo = cdTpVeiculo;
		this.dsTpVeiculo = dsTpveiculo;
	}	 	
}
