/*
 * Mutable record of an int qtItem, a dsMarca and a dsCompItem attached to a CmpItensModel under a
 * cdEmpresa and cdOrcamento pair, created empty or with all six values.
 */
package com.alvoro.portal.financeiro.model;

public class CmpOrcItModel {
	
	private int cdEmpresa;
	private int cdOrcamento;
	private CmpItensModel item;
	private int qtItem;
	private String dsMarca;
	private String dsCompItem;

	public CmpOrcItModel(int cdEmpresa, int cdOrcamento, CmpItensModel item, int qtItem,
			String dsMarca, String dsCompItem) {
		this.cdEmpresa = cdEmpresa;
		this.cdOrcamento = cdOrcamento;
		this.item = item;
		this.qtItem = qtItem;
		this.dsMarca = dsMarca;
		// Assigned through the setter, so an overriding setDsCompItem in a subclass would run
		// during construction, before the subclass's own fields are initialized.
		this.setDsCompItem(dsCompItem);
	}
	
	/**
	 * Leaves item, dsMarca and dsCompItem null and the ints 0 until setters fill them.
	 */
	public CmpOrcItModel() {
		
	}
	
	public int getCdEmpresa() {
		return cdEmpresa;
	}

	public void setCdEmpresa(int cdEmpresa) {
		this.cdEmpresa = cdEmpresa;
	}

	public int getCdOrcamento() {
		return cdOrcamento;
	}

	public void setCdOrcamento(int cdOrcamento) {
		this.cdOrcamento = cdOrcamento;
	}

	public CmpItensModel getItem() {
		return item;
	}

	public void setItem(CmpItensModel item) {
		this.item = item;
	}

	public int getQtItem() {
		return qtItem;
	}

	public void setQtItem(int qtItem) {
		this.qtItem = qtItem;
	}

	public String getDsMarca() {
		return dsMarca;
	}

	public void setDsMarca(String dsMarca) {
		this.dsMarca = dsMarca;
	}

	public String getDsCompItem() {
		return dsCompItem;
	}

	public void setDsCompItem(String dsCompItem) {
		this.dsCompItem = dsCompItem;
	}


}
