/*
 * Holds one record keyed by cdEmpresa and nrRequisicao, along with a CmpItensModel reference, two
 * floats, two Dates and four free-text strings. Nothing in the class derives or checks a value.
 * The full constructor copies each argument into its field. The no-arg constructor leaves the
 * record blank so callers can fill it through the setters. Each getter and setter reads or writes
 * exactly one field.
 */
package com.alvoro.portal.financeiro.model;

import java.util.Date;

public class CmpReqApModel {

	private int cdEmpresa, nrRequisicao;
	
	private String dsEmpresa;
	
	private CmpItensModel item;
	
	private float qtItem, vlTotal;
	
	private Date dtRequisicao, dtNecessarioPara;
	
	private String dsNomeReq, dsCompItem, dsNomeAut, dsObservacao;
	

	/**
	 * Construtor da classe com todos os campos
	 */
	public CmpReqApModel(int cdEmpresa, String dsEmpresa, int nrRequisicao,
			CmpItensModel item, float qtItem, float vlTotal,
			Date dtRequisicao, String dsNomeReq, String dsCompItem,
			Date dtNecessarioPara, String dsNomeAut, String dsObservacao) {
		super();
		// Every argument is stored as given. The CmpItensModel reference and the two
		// java.util.Date objects are shared with the caller, so if the caller later mutates them,
		// the change shows through this object.
		this.cdEmpresa = cdEmpresa;
		this.dsEmpresa = dsEmpresa;
		this.nrRequisicao = nrRequisicao;
		this.item = item;
		this.qtItem = qtItem;
		this.vlTotal = vlTotal;
		this.dtRequisicao = dtRequisicao;
		this.dsNomeReq = dsNomeReq;
		this.dsCompItem = dsCompItem;
		// dtNecessarioPara is the tenth parameter, placed after dsCompItem rather than next to
		// dtRequisicao. Positional callers must follow the parameter order, not the field
		// declaration order, or the two dates or strings end up swapped.
		this.dtNecessarioPara = dtNecessarioPara;
		this.dsNomeAut = dsNomeAut;
		this.dsObservacao = dsObservacao;
	}

	/**
	 * Leaves cdEmpresa, nrRequisicao, qtItem and vlTotal at zero and every reference field at
	 * null. The getters return those defaults until the matching setter runs.
	 */
	public CmpReqApModel() {
		
	}

	/*------------------------------------------------------------------*/
	/**
	 * Getter/Setter de dsEmpresa
	 */
	public String getDsEmpresa() {
		return dsEmpresa;
	}

	public void setDsEmpresa(String dsEmpresa) {
		this.dsEmpresa = dsEmpresa;
	}

	/*------------------------------------------------------------------*/
	
	/**
	 * Getter/Setter de nrRequisicao
	 */
	public int getNrRequisicao() {
		return nrRequisicao;
	}
	public void setNrRequisicao(int nrRequisicao) {
		this.nrRequisicao = nrRequisicao;
	}
	
	/*------------------------------------------------------------------*/
	
	/**
	 * Getter/Setter de item
	 */
	public CmpItensModel getItem() {
		// Returns the stored reference itself, so changing the returned item also changes what
		// this object holds.
		return item;
	}
	public void setItem(CmpItensModel item) {
		this.item = item;
	}
	
	/*------------------------------------------------------------------*/
	
	/**
	 * Getter/Setter de qtItem
	 */
	public float getQtItem() {
		return qtItem;
	}
	public void setQtItem(float qtItem) {
		this.qtItem = qtItem;
	}
	
	/*------------------------------------------------------------------*/
	
	/**
	 * Getter/Setter de vlTotal
	 */
	public float getVlTotal() {
		// vlTotal is kept apart from qtItem and is never recomputed from it, so setting one leaves
		// the other unchanged.
		return vlTotal;
	}
	public void setVlTotal(float vlTotal) {
		this.vlTotal = vlTotal;
	}
	
	/*------------------------------------------------------------------*/
	
	/**
	 * Getter/Setter de dtRequisicao
	 */
	public Date getDtRequisicao() {
		return dtRequisicao;
	}
	public void setDtRequisicao(Date dtRequisicao) {
		// Stores the caller's Date instance without copying it.
		this.dtRequisicao = dtRequisicao;
	}
	
	/*------------------------------------------------------------------*/
	
	/**
	 * Getter/Setter de cdEmpresa
	 */
	public int getCdEmpresa() {
		return cdEmpresa;
	}
	public void setCdEmpresa(int cdEmpresa) {
		this.cdEmpresa = cdEmpresa;
	}
	
	/*------------------------------------------------------------------*/
	
	/**
	 * Getter/Setter de dsNomeReq
	 */
	public String getDsNomeReq() {
		return dsNomeReq;
	}
	public void setDsNomeReq(String dsNomeReq) {
		this.dsNomeReq = dsNomeReq;
	}
	
	/*------------------------------------------------------------------*/
	
	/**
	 * Getter/Setter de dsCompItem
	 */
	public String getDsCompItem() {
		return dsCompItem;
	}
	public void setDsCompItem(String dsCompItem) {
		this.dsCompItem = dsCompItem;
	}
	
	/*------------------------------------------------------------------*/
	
	/**
	 * Getter/Setter de dtNecessarioPara
	 */
	public Date getDtNecessarioPara() {
		return dtNecessarioPara;
	}
	public void setDtNecessarioPara(Date dtNecessarioPara) {
		this.dtNecessarioPara = dtNecessarioPara;
	}
	
	/*------------------------------------------------------------------*/
	
	/**
	 * Getter/Setter de dsNomeAut
	 */
	public String getDsNomeAut() {
		return dsNomeAut;
	}
	public void setDsNomeAut(String dsNomeAut) {
		this.dsNomeAut = dsNomeAut;
	}
	
	/*------------------------------------------------------------------*/
	
	/**
	 * Getter/Setter de dsObservacao
	 */
	public String getDsObservacao() {
		return dsObservacao;
	}
	public void setDsObservacao(String dsObservacao) {
		this.dsObservacao = dsObservacao;
	}
	
	
	
}
