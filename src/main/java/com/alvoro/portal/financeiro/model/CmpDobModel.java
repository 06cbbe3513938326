/*
 * Plain mutable record of cdInscricao, cdItem, cdDesconto, cdComprador, vlDesconto and
 * dtMovimento, built either empty or fully through the six-argument constructor.
 */
package com.alvoro.portal.financeiro.model;

import java.util.Date;

public class CmpDobModel {

	private String cdInscricao;
	private int cdItem;
	private int cdDesconto;
	private int cdComprador;
	/**
	 * As a float this keeps only about seven significant digits, so a value such as 123456.78f is
	 * actually stored as 123456.78125.
	 */
	private float vlDesconto;
	private Date dtMovimento;

	public CmpDobModel(String cdInscricao, int cdItem, int cdDesconto, int cdComprador, float vlDesconto,
			Date dtMovimento) {
		this.cdInscricao = cdInscricao;
		this.cdItem = cdItem;
		this.cdDesconto = cdDesconto;
		this.cdComprador = cdComprador;
		this.vlDesconto = vlDesconto;
		// Goes through the setter rather than the field, so a subclass overriding setDtMovimento
		// would run its override during construction.
		this.setDtMovimento(dtMovimento);
	}

	/**
	 * Leaves cdInscricao and dtMovimento null and the numeric fields 0 until setters fill them.
	 */
	public CmpDobModel() {

	}

	public String getCdInscricao() {
		return cdInscricao;
	}

	public void setCdInscricao(String cdInscricao) {
		this.cdInscricao = cdInscricao;
	}

	public int getCdItem() {
		return cdItem;
	}

	public void setCdItem(int cdItem) {
		this.cdItem = cdItem;
	}

	public int getCdDesconto() {
		return cdDesconto;
	}

	public void setCdDesconto(int cdDesconto) {
		this.cdDesconto = cdDesconto;
	}

	public int getCdComprador() {
		return cdComprador;
	}

	public void setCdComprador(int cdComprador) {
		this.cdComprador = cdComprador;
	}

	public float getVlDesconto() {
		return vlDesconto;
	}

	public void setVlDesconto(float vlDesconto) {
		this.vlDesconto = vlDesconto;
	}

	public Date getDtMovimento() {
		return dtMovimento;
	}

	public void setDtMovimento(Date dtMovimento) {
		this.dtMovimento = dtMovimento;
	}

}
