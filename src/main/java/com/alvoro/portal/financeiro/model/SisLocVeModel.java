/*
 * Serializable bean for one vehicle location reading, keyed by nrPlaca and cdSequencia. It carries
 * location text, coordinates as Strings, tracker ids, an int situation code and four
 * java.util.Date values. Date and time are held in separate Date fields, dtAtualizacao with
 * hrAtualizacao and dtRecepcao with hrRecepcao, so each moment travels as two values. The no-arg
 * constructor leaves every reference null and the ints 0.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;
import java.util.Date;

public class SisLocVeModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String nrPlaca;
	private int cdSequencia;
	private String dsLocalizacao;
	/**
	 * Date is mutable, and the constructor and setters store the reference as passed. A caller
	 * that later changes its Date object therefore changes this bean too, and the getters hand out
	 * that same reference.
	 */
	private Date dtAtualizacao;
	private Date hrAtualizacao;
	private Date dtRecepcao;
	private Date hrRecepcao;
	private int inSituacaoVeiculo;
	/**
	 * Latitude and longitude are kept as Strings, so no numeric range or format is checked here.
	 * Parsing is left to the code that reads them.
	 */
	private String dsLatitude;
	private String dsLongitude;
	private String nrRastreador;
	private String nrIdWap;

	public SisLocVeModel() {
	}

	/**
	 * The twelve arguments follow the field order exactly. Four adjacent Date parameters and
	 * several String ones mean a swapped pair compiles silently, so check the order at each call
	 * site.
	 */
	public SisLocVeModel(String nrPlaca, int cdSequencia, String dsLocalizacao, Date dtAtualizacao, Date hrAtualizacao, Date dtRecepcao, Date hrRecepcao, int inSituacaoVeiculo, String dsLatitude, String dsLongitude, String nrRastreador, String nrIdWap) {
		this.nrPlaca = nrPlaca;
		this.cdSequencia = cdSequencia;
		this.dsLocalizacao = dsLocalizacao;
		this.dtAtualizacao = dtAtualizacao;
		this.hrAtualizacao = hrAtualizacao;
		this.dtRecepcao = dtRecepcao;
		this.hrRecepcao = hrRecepcao;
		this.inSituacaoVeiculo = inSituacaoVeiculo;
		this.dsLatitude = dsLatitude;
		this.dsLongitude = dsLongitude;
		this.nrRastreador = nrRastreador;
		this.nrIdWap = nrIdWap;
	}

	public String getNrPlaca() {
		return nrPlaca;
	}

	public void setNrPlaca(String nrPlaca) {
		this.nrPlaca = nrPlaca;
	}

	public int getCdSequencia() {
		return cdSequencia;
	}

	public void setCdSequencia(int cdSequencia) {
		this.cdSequencia = cdSequencia;
	}

	public String getDsLocalizacao() {
		return dsLocalizacao;
	}

	public void setDsLocalizacao(String dsLocalizacao) {
		this.dsLocalizacao = dsLocalizacao;
	}

	public Date getDtAtualizacao() {
		return dtAtualizacao;
	}

	public void setDtAtualizacao(Date dtAtualizacao) {
		this.dtAtualizacao = dtAtualizacao;
	}

	public Date getHrAtualizacao() {
		return hrAtualizacao;
	}

	public void setHrAtualizacao(Date hrAtualizacao) {
		this.hrAtualizacao = hrAtualizacao;
	}

	public Date getDtRecepcao() {
		return dtRecepcao;
	}

	public void setDtRecepcao(Date dtRecepcao) {
		this.dtRecepcao = dtRecepcao;
	}

	public Date getHrRecepcao() {
		return hrRecepcao;
	}

	public void setHrRecepcao(Date hrRecepcao) {
		this.hrRecepcao = hrRecepcao;
	}

	public int getInSituacaoVeiculo() {
		return inSituacaoVeiculo;
	}

	public void setInSituacaoVeiculo(int inSituacaoVeiculo) {
		this.inSituacaoVeiculo = inSituacaoVeiculo;
	}

	public String getDsLatitude() {
		return dsLatitude;
	}

	public void setDsLatitude(String dsLatitude) {
		this.dsLatitude = dsLatitude;
	}

	public String getDsLongitude() {
		return dsLongitude;
	}

	public void setDsLongitude(String dsLongitude) {
		this.dsLongitude = dsLongitude;
	}

	public String getNrRastreador() {
		return nrRastreador;
	}

	public void setNrRastreador(String nrRastreador) {
		this.nrRastreador = nrRastreador;
	}

	public String getNrIdWap() {
		return nrIdWap;
	}

	public void setNrIdWap(String nrIdWap) {
		this.nrIdWap = nrIdWap;
	}
}
