/*
 * Serializable bean for one history entry, pairing an int code and a description with short names,
 * int flags and a float percentage. It is filled either through the nine-argument constructor,
 * whose parameters follow field declaration order, or one field at a time through setters. Nothing
 * checks the values, so any int is stored as given.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;

public class CceHistoModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int cdHistorico;
	private String dsHistorico;
	private String dsApelido;
	private int fgColetaBaixada;
	private int fgConsideraInef;
	private int inCalcComissaoSit;
	/**
	 * Held as a float, so a value such as 2.5 is exact, but 0.1 is stored as the nearest float,
	 * about 0.100000001, and comparisons on it need a tolerance.
	 */
	private float vlPercComissaoSit;
	private int inBaixaWap;
	private String dsApelidoWap;

	public CceHistoModel() {
	}

	/**
	 * Each argument is assigned directly to the field of the same name, in declaration order, with
	 * no defaults or derived values computed.
	 */
	public CceHistoModel(int cdHistorico, String dsHistorico, String dsApelido, int fgColetaBaixada, int fgConsideraInef, int inCalcComissaoSit, float vlPercComissaoSit, int inBaixaWap, String dsApelidoWap) {
		this.cdHistorico = cdHistorico;
		this.dsHistorico = dsHistorico;
		this.dsApelido = dsApelido;
		this.fgColetaBaixada = fgColetaBaixada;
		this.fgConsideraInef = fgConsideraInef;
		this.inCalcComissaoSit = inCalcComissaoSit;
		this.vlPercComissaoSit = vlPercComissaoSit;
		this.inBaixaWap = inBaixaWap;
		this.dsApelidoWap = dsApelidoWap;
	}

	public int getCdHistorico() {
		return cdHistorico;
	}

	public void setCdHistorico(int cdHistorico) {
		this.cdHistorico = cdHistorico;
	}

	public String getDsHistorico() {
		return dsHistorico;
	}

	public void setDsHistorico(String dsHistorico) {
		this.dsHistorico = dsHistorico;
	}

	public String getDsApelido() {
		return dsApelido;
	}

	public void setDsApelido(String dsApelido) {
		this.dsApelido = dsApelido;
	}

	public int getFgColetaBaixada() {
		return fgColetaBaixada;
	}

	public void setFgColetaBaixada(int fgColetaBaixada) {
		this.fgColetaBaixada = fgColetaBaixada;
	}

	public int getFgConsideraInef() {
		return fgConsideraInef;
	}

	public void setFgConsideraInef(int fgConsideraInef) {
		this.fgConsideraInef = fgConsideraInef;
	}

	public int getInCalcComissaoSit() {
		return inCalcComissaoSit;
	}

	public void setInCalcComissaoSit(int inCalcComissaoSit) {
		this.inCalcComissaoSit = inCalcComissaoSit;
	}

	public float getVlPercComissaoSit() {
		return vlPercComissaoSit;
	}

	public void setVlPercComissaoSit(float vlPercComissaoSit) {
		this.vlPercComissaoSit = vlPercComissaoSit;
	}

	public int getInBaixaWap() {
		return inBaixaWap;
	}

	public void setInBaixaWap(int inBaixaWap) {
		this.inBaixaWap = inBaixaWap;
	}

	public String getDsApelidoWap() {
		return dsApelidoWap;
	}

	/**
	 * Stored as given, with no link to dsApelido; the two short names are set and read
	 * independently.
	 */
	public void setDsApelidoWap(String dsApelidoWap) {
		this.dsApelidoWap = dsApelidoWap;
	}
}
