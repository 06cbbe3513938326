/*
 * Holds one item line tied to cdEmpresa and nrRequisicao. It carries a CmpItensModel reference, a
 * quantity, a unit value and two unit code strings. The constructors and setters only assign
 * fields and compute nothing. The no-arg constructor leaves the numbers at zero and the references
 * null, for filling through the setters.
 */
package com.alvoro.portal.financeiro.model;

public class CmpReqItModel {

	private int cdEmpresa, nrRequisicao;
	private CmpItensModel item;
	private float qtItem, vlUnitario;
	private String cdUnidadeMedida, cdUniMedConversao;

	
	/**
	 * Construtor padrão da classe
	 */
	public CmpReqItModel(){

	}

	/**
	 * The parameter order interleaves the values (qtItem, cdUnidadeMedida, vlUnitario,
	 * cdUniMedConversao) rather than following the field declarations. Positional callers must
	 * match this order, because two floats or two Strings put in the wrong order still compile.
	 */
	public CmpReqItModel(int cdEmpresa, int nrRequisicao, CmpItensModel item,
			float qtItem, String cdUnidadeMedida, float vlUnitario,
			String cdUniMedConversao) {
		super();
		this.cdEmpresa = cdEmpresa;
		this.nrRequisicao = nrRequisicao;
		// Keeps the caller's CmpItensModel reference rather than a copy.
		this.item = item;
		this.qtItem = qtItem;
		this.cdUnidadeMedida = cdUnidadeMedida;
		this.vlUnitario = vlUnitario;		
		this.cdUniMedConversao = cdUniMedConversao;

	}

	/*------------------------------------------------------------*/

	/**
	 * Getter/Setter de cdEmpresa
	 */
	public int getCdEmpresa() {
		return cdEmpresa;
	}

	public void setCdEmpresa(int cdEmpresa) {
		this.cdEmpresa = cdEmpresa;
	}

	/*------------------------------------------------------------*/

	/**
	 * Getter/Setter de nrRequisicao
	 */
	public int getNrRequisicao() {
		return nrRequisicao;
	}

	public void setNrRequisicao(int nrRequisicao) {
		this.nrRequisicao = nrRequisicao;
	}

	/*------------------------------------------------------------*/

	/**
	 * Getter/Setter de item
	 */
	public CmpItensModel getItem() {
		return item;
	}

	public void setItem(CmpItensModel item) {
		this.item = item;
	}

	/*------------------------------------------------------------*/

	/**
	 * Getter/Setter de qtItem
	 */
	public float getQtItem() {
		return qtItem;
	}

	public void setQtItem(float qtItem) {
		this.qtItem = qtItem;
	}	
	
	/*------------------------------------------------------------*/
	
	/**
	 * Getter/Setter de cdUnidadeMedida
	 */
	public String getCdUnidadeMedida() {
		return cdUnidadeMedida;
	}

	public void setCdUnidadeMedida(String cdUnidadeMedida) {
		this.cdUnidadeMedida = cdUnidadeMedida;
	}

	/*------------------------------------------------------------*/
	
	/**
	 * Getter/Setter de vlUnitario
	 */
	public float getVlUnitario() {
		return vlUnitario;
	}

	/**
	 * vlUnitario is never combined with qtItem here; the class neither stores nor computes a line
	 * total.
	 */
	public void setVlUnitario(float vlUnitario) {
		this.vlUnitario = vlUnitario;
	}
	
	/*------------------------------------------------------------*/
	
	/**
	 * Getter/Setter de cdUniMedConversao
	 */
	public String getCdUniMedConversao() {
		return cdUniMedConversao;
	}

	public void setCdUniMedConversao(String cdUniMedConversao) {
		// Stored with no check that it differs from cdUnidadeMedida or is non-null.
		this.cdUniMedConversao = cdUniMedConversao;
	}
	
}
