/*
 * Carries one record keyed by nrManifesto with a SisRotaModel, two plate strings and a
 * GtcFunDpModel. It also holds the latest occurrence code and text, the dates and times in
 * separate Date and java.sql.Time fields, and two SisCepModel values. It does not implement
 * Serializable, so it cannot go through Java serialization. It is a plain holder filled by the
 * thirteen-argument constructor or the setters, and nothing combines or checks the values.
 */
package com.alvoro.portal.financeiro.model;

import java.sql.Time;
import java.util.Date;

public class GtcManModel {
	
	private String nrManifesto;	
	
	private SisRotaModel rota;
	
	private String nrPlacaCavalo;
	
	private String nrPlacaCarreta;
	
	private GtcFunDpModel motorista;
	
	private int cdUltOcorrencia;
	
	private String dsUltOcorrencia;
	
	/**
	 * dtChegada and hrChegada are separate fields, and nothing here joins them into one instant;
	 * the same holds for dtSaida and hrSaida.
	 */
	private Date dtChegada;
	
	private Time hrChegada;
	
	private Date dtSaida;
	
	private Time hrSaida;
	
	private SisCepModel cepOrigem;
	
	private SisCepModel cepDestino;
	
	public GtcManModel() {
	}

	public GtcManModel(String nrManifesto, SisRotaModel rota, String nrPlacaCavalo,
			String nrPlacaCarreta,  GtcFunDpModel motorista, int cdUltOcorrencia,
			String dsUltOcorrencia, Date dtChegada, Time hrChegada, Date dtSaida, Time hrSaida,
			SisCepModel cepOrigem, SisCepModel cepDestino) {
		
		super();
		this.nrManifesto = nrManifesto;
		this.rota = rota;
		this.nrPlacaCavalo = nrPlacaCavalo;
		this.nrPlacaCarreta = nrPlacaCarreta;
		// motorista goes through its setter, which only stores it, so the result matches direct
		// assignment.
		this.setMotorista(motorista);
		this.cdUltOcorrencia = cdUltOcorrencia;
		this.dsUltOcorrencia = dsUltOcorrencia;
		this.dtChegada = dtChegada;
		this.hrChegada = hrChegada;
		this.dtSaida = dtSaida;
		this.hrSaida = hrSaida;
		this.cepOrigem = cepOrigem;
		this.cepDestino = cepDestino;
	}

	public String getNrManifesto() {
		return nrManifesto;
	}

	public void setNrManifesto(String nrManifesto) {
		this.nrManifesto = nrManifesto;
	}

	public String getNrPlacaCavalo() {
		return nrPlacaCavalo;
	}

	public void setNrPlacaCavalo(String nrPlacaCavalo) {
		this.nrPlacaCavalo = nrPlacaCavalo;
	}

	public String getNrPlacaCarreta() {
		return nrPlacaCarreta;
	}

	public void setNrPlacaCarreta(String nrPlacaCarreta) {
		this.nrPlacaCarreta = nrPlacaCarreta;
	}

	public int getCdUltOcorrencia() {
		return cdUltOcorrencia;
	}

	public void setCdUltOcorrencia(int cdUltOcorrencia) {
		this.cdUltOcorrencia = cdUltOcorrencia;
	}

	public String getDsUltOcorrencia() {
		return dsUltOcorrencia;
	}

	public void setDsUltOcorrencia(String dsUltOcorrencia) {
		this.dsUltOcorrencia = dsUltOcorrencia;
	}

	public GtcFunDpModel getMotorista() {
		return motorista;
	}

	public void setMotorista(GtcFunDpModel motorista) {
		this.motorista = motorista;
	}

	public SisRotaModel getRota() {
		return rota;
	}

	public void setRota(SisRotaModel rota) {
		this.rota = rota;
	}

	/**
	 * These getters return the stored Date or Time itself, not a copy, and both types are mutable,
	 * so a caller that changes the returned object changes this model.
	 */
	public Date getDtChegada() {
		return dtChegada;
	}

	public void setDtChegada(Date dtChegada) {
		this.dtChegada = dtChegada;
	}

	public Time getHrChegada() {
		return hrChegada;
	}

	public void setHrChegada(Time hrChegada) {
		this.hrChegada = hrChegada;
	}

	public Date getDtSaida() {
		return dtSaida;
	}

	public void setDtSaida(Date dtSaida) {
		this.dtSaida = dtSaida;
	}

	public Time getHrSaida() {
		return hrSaida;
	}

	public void setHrSaida(Time hrSaida) {
		this.hrSaida = hrSaida;
	}

	public SisCepModel getCepOrigem() {
		return cepOrigem;
	}

	public void setCepOrigem(SisCepModel cepOrigem) {
		this.cepOrigem = cepOrigem;
	}

	public SisCepModel getCepDestino() {
		return cepDestino;
	}

	public void setCepDestino(SisCepModel cepDestino) {
		this.cepDestino = cepDestino;
	}
}
