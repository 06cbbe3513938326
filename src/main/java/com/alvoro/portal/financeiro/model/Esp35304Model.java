/*
 * Pairs the int qtMaxPesoAgendDia with the String dsMsgAgendExcedidos in a mutable bean, built
 * empty (0 and null) or with both values.
 */
package com.alvoro.portal.financeiro.model;

public class Esp35304Model {

	private int qtMaxPesoAgendDia;
	private String dsMsgAgendExcedidos;
	
	public Esp35304Model(){};
	
	/**
	 * Parameter names differ from the field names, but each is assigned to its matching field.
	 */
	public Esp35304Model(int qtMaxPesoAgendadoDia,
			String dsMsgAgendamentosExcedidos) {
		super();
		this.qtMaxPesoAgendDia = qtMaxPesoAgendadoDia;
		this.dsMsgAgendExcedidos = dsMsgAgendamentosExcedidos;
	}
	
	public int getQtMaxPesoAgendDia() {
		return qtMaxPesoAgendDia;
	}
	
	public void setQtMaxPesoAgendDia(int qtMaxPesoAgendDia) {
		this.qtMaxPesoAgendDia = qtMaxPesoAgendDia;
	}
	
	public String getDsMsgAgendExcedidos() {
		return dsMsgAgendExcedidos;
	}
	
	public void setDsMsgAgendExcedidos(String dsMsgAgendExcedidos) {
		this.dsMsgAgendExcedidos = dsMsgAgendExcedidos;
	}
	
	
	
}
