/*
 * Mutable record holding cdEmpresa, cdOrcamento and cdInscricao, a nested CmpItensModel, the
 * qtOrcada and qtCotada quantities, several float values, a dsMarca text and optionally linked
 * SisEmpreModel and ClienteModel objects. The eleven-argument constructor fills the scalar fields
 * and the item. The thirteen-argument constructor delegates to it before adding the two linked
 * objects, so the scalar assignments live in one place. No value is computed or validated here.
 */
package com.alvoro.portal.financeiro.model;

public class CmpMaterModel {

	private int cdEmpresa;
	private int cdOrcamento;
	private String cdInscricao;
	/**
	 * Holds the caller's CmpItensModel reference as given, so changes made to that item elsewhere
	 * are visible through getItem.
	 */
	private CmpItensModel item;
	private int qtOrcada;
	private int qtCotada;
	private float vlCotado;
	/**
	 * Stored exactly as passed: with qtCotada 3 and vlCotado 2.5f nothing here sets this to 7.5f,
	 * so callers must fill it themselves.
	 */
	private float vlTotal;
	private String dsMarca;
	private float vlIpi;
	private float vlDesctoNegociado;

	public CmpMaterModel() {
	}

	public CmpMaterModel(int cdEmpresa, int cdOrcamento, String cdInscricao, CmpItensModel item, int qtOrcada,
			int qtCotada, float vlCotado, float vlTotal, String dsMarca, float vlIpi, float vlDesctoNegociado) {
		this.cdEmpresa = cdEmpresa;
		this.cdOrcamento = cdOrcamento;
		this.cdInscricao = cdInscricao;
		this.item = item;
		this.qtOrcada = qtOrcada;
		this.qtCotada = qtCotada;
		this.vlCotado = vlCotado;
		this.vlTotal = vlTotal;
		this.dsMarca = dsMarca;
		this.vlIpi = vlIpi;
		this.vlDesctoNegociado = vlDesctoNegociado;
	}

	public int getCdOrcamento() {
		return cdOrcamento;
	}

	public void setCdOrcamento(int cdOrcamento) {
		this.cdOrcamento = cdOrcamento;
	}

	public String getCdInscricao() {
		return cdInscricao;
	}

	public void setCdInscricao(String cdInscricao) {
		this.cdInscricao = cdInscricao;
	}

	public CmpItensModel getItem() {
		return item;
	}

	public void setItem(CmpItensModel item) {
		this.item = item;
	}

	public int getQtOrcada() {
		return qtOrcada;
	}

	public void setQtOrcada(int qtOrcada) {
		this.qtOrcada = qtOrcada;
	}

	public int getQtCotada() {
		return qtCotada;
	}

	public void setQtCotada(int qtCotada) {
		this.qtCotada = qtCotada;
	}

	public float getVlCotado() {
		return vlCotado;
	}

	public void setVlCotado(float vlCotado) {
		this.vlCotado = vlCotado;
	}

	public float getVlTotal() {
		return vlTotal;
	}

	public void setVlTotal(float vlTotal) {
		this.vlTotal = vlTotal;
	}

	public String getDsMarca() {
		return dsMarca;
	}

	public void setDsMarca(String dsMarca) {
		this.dsMarca = dsMarca;
	}

	public float getVlIpi() {
		return vlIpi;
	}

	public void setVlIpi(float vlIpi) {
		this.vlIpi = vlIpi;
	}

	/**
	 * These accessors spell the property with a lower-case v, so callers must use
	 * getvlDesctoNegociado and setvlDesctoNegociado. JavaBeans introspection still derives the
	 * property name vlDesctoNegociado from them.
	 */
	public float getvlDesctoNegociado() {
		return vlDesctoNegociado;
	}

	public void setvlDesctoNegociado(float vlDesctoNegociado) {
		this.vlDesctoNegociado = vlDesctoNegociado;
	}

	public int getCdEmpresa() {
		return cdEmpresa;
	}

	public void setCdEmpresa(int cdEmpresa) {
		this.cdEmpresa = cdEmpresa;
	}

	/**
	 * Only the thirteen-argument constructor or the setters below set these fields; the other two
	 * constructors leave both null.
	 */
	private SisEmpreModel empresa;
	private ClienteModel fornecedor;

	/**
	 * Quotation pending approval, with its company and its supplier (getOrcApList).
	 */
	public CmpMaterModel(int cdEmpresa, int cdOrcamento, String cdInscricao, CmpItensModel item, int qtOrcada,
			int qtCotada, float vlCotado, float vlTotal, String dsMarca, float vlIpi, float vlDesctoNegociado,
			SisEmpreModel empresa, ClienteModel fornecedor) {
		this(cdEmpresa, cdOrcamento, cdInscricao, item, qtOrcada, qtCotada, vlCotado, vlTotal, dsMarca, vlIpi,
				vlDesctoNegociado);
		this.empresa = empresa;
		this.fornecedor = fornecedor;
	}

	public SisEmpreModel getEmpresa() {
		return empresa;
	}

	public void setEmpresa(SisEmpreModel empresa) {
		this.empresa = empresa;
	}

	public ClienteModel getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(ClienteModel fornecedor) {
		this.fornecedor = fornecedor;
	}

}
