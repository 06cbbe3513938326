/*
 * Mutable record of one cdEmpresa and nrCompra entry linking a CmpItensModel to two unit codes, a
 * float quantity, float values and a dsMarca, built either empty or with all eleven values.
 * Nothing here computes or validates; each value is kept exactly as passed.
 */
package com.alvoro.portal.financeiro.model;

public class CmpOrdItModel {
	
	private int cdEmpresa;
	private int nrCompra;
	private CmpItensModel item;
	/**
	 * This is independent of the nested item's own cdUnidadeMedida; nothing here copies or
	 * compares the two, so they can differ.
	 */
	private String cdUnidadeMedida;
	private String CdUniMedConversao;
	/**
	 * Because this is a float, fractional quantities such as 2.5 are allowed, unlike the int
	 * quantities of the quotation models.
	 */
	private float qtItem;
	private float vlUnitario;
	/**
	 * Not derived: with qtItem 2.5 and vlUnitario 4.0 this stays whatever was passed rather than
	 * becoming 10.0.
	 */
	private float vlTotal;
	private float vlIpi;
	private float vlDesctoNegociado;
	private String dsMarca;

	public CmpOrdItModel(int cdEmpresa, int nrCompra, CmpItensModel item, String cdUnidadeMedida,
			String cdUniMedConversao, float qtItem, float vlUnitario, float vlTotal,
			float vlIpi, float vlDesctoNegociado, String dsMarca) {
		this.cdEmpresa = cdEmpresa;
		this.nrCompra = nrCompra;
		this.item = item;
		this.cdUnidadeMedida = cdUnidadeMedida;
		this.CdUniMedConversao = cdUniMedConversao;
		this.qtItem = qtItem;
		this.vlUnitario = vlUnitario;
		this.vlTotal = vlTotal;
		this.vlIpi = vlIpi;
		this.vlDesctoNegociado = vlDesctoNegociado;
		this.dsMarca = dsMarca;
	}
	
	public CmpOrdItModel() {
		
	}
	
	public int getCdEmpresa() {
		return cdEmpresa;
	}

	public void setCdEmpresa(int cdEmpresa) {
		this.cdEmpresa = cdEmpresa;
	}

	public int getNrCompra() {
		return nrCompra;
	}

	public void setNrCompra(int nrCompra) {
		this.nrCompra = nrCompra;
	}

	public CmpItensModel getItem() {
		return item;
	}

	public void setItem(CmpItensModel item) {
		this.item = item;
	}

	public String getCdUnidadeMedida() {
		return cdUnidadeMedida;
	}

	public void setCdUnidadeMedida(String cdUnidadeMedida) {
		this.cdUnidadeMedida = cdUnidadeMedida;
	}

	public String getCdUniMedConversao() {
		return CdUniMedConversao;
	}

	/**
	 * The parameter name differs from the field, which is why the unqualified assignment reaches
	 * the field. Naming the parameter CdUniMedConversao would shadow the field and make the
	 * assignment a no-op.
	 */
	public void setCdUniMedConversao(String cdUnidadeMedidadeConversao) {
		CdUniMedConversao = cdUnidadeMedidadeConversao;
	}

	public float getQtItem() {
		return qtItem;
	}

	public void setQtItem(float qtItem) {
		this.qtItem = qtItem;
	}

	public float getVlUnitario() {
		return vlUnitario;
	}

	public void setVlUnitario(float vlUnitario) {
		this.vlUnitario = vlUnitario;
	}

	public float getVlTotal() {
		return vlTotal;
	}

	public void setVlTotal(float vlTotal) {
		this.vlTotal = vlTotal;
	}

	public float getVlIpi() {
		return vlIpi;
	}

	public void setVlIpi(float vlIpi) {
		this.vlIpi = vlIpi;
	}

	public float getVlDesctoNegociado() {
		return vlDesctoNegociado;
	}

	public void setVlDesctoNegociado(float vlDesctoNegociado) {
		this.vlDesctoNegociado = vlDesctoNegociado;
	}

	public String getDsMarca() {
		return dsMarca;
	}

	public void setDsMarca(String dsMarca) {
		this.dsMarca = dsMarca;
	}


}
