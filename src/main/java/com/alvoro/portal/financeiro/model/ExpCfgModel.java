/*
 * Holds one float, vlLimiteCredito, set through the one-argument constructor or the setter; the
 * no-arg constructor leaves it at 0.0f.
 */
package com.alvoro.portal.financeiro.model;

public class ExpCfgModel {
	private float vlLimiteCredito;
	
	public ExpCfgModel(){}
	
	public ExpCfgModel(float vlLimiteCredito) {
		super();
		this.vlLimiteCredito = vlLimiteCredito;
	}

	public float getVlLimiteCredito() {
		return vlLimiteCredito;
	}

	public void setVlLimiteCredito(float vlLimiteCredito) {
		this.vlLimiteCredito = vlLimiteCredito;
	}
	
	
}
