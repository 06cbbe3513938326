/*
 * Groups the data of one record, keyed by nrCrt, under one Serializable object: text fields, two
 * int fields, and links to ClienteModel, SisRotaModel and GtcCrtMtModel objects. It is filled
 * either all at once through the twelve-argument constructor or field by field through setters
 * after the empty constructor. dsUltimaLocalizacao can only be filled through its setter.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;

public class GtcCrtModel implements Serializable{
	
	/**
	 * Serializing an instance also writes the referenced ClienteModel, SisRotaModel and
	 * GtcCrtMtModel objects, so it fails with NotSerializableException if any of them is not
	 * serializable.
	 */
	private static final long serialVersionUID = 5709121981163389853L;

	private String nrCrt;	
	
	private String dsInstrucaoEmbarque;
	
	/**
	 * The constructor and setters keep the caller's reference rather than a copy, so later changes
	 * to that object show through this model.
	 */
	private ClienteModel remetente;
	
	private ClienteModel destinatario;
	
	private SisRotaModel rota;	
	
	private String dsStatus;
	
	/**
	 * This field is public, so it can be replaced directly as well as through setGtcCrtMt.
	 */
	public GtcCrtMtModel gtcCrtMt;
	
	private String dsLocalResp;
	
	private String dsLocalEntrega; 
	
	private int inTipoCrt;
	
	private int cdSequencia;
	
	private String nrFaturaComercial;
	
	private String dsUltimaLocalizacao;
		
	/**
	 * Sets every field except dsUltimaLocalizacao, which stays null until setDsUltimaLocalizacao
	 * is called.
	 */
	public GtcCrtModel(String nrCrt, String dsInstrucaoEmbarque, ClienteModel remetente, ClienteModel destinatario,
			SisRotaModel rota, String dsStatus, GtcCrtMtModel gtcCrtMt,
			String dsLocalResp, String dsLocalEntrega, int inTipoCrt, int cdSequencia,
			String nrFaturaComercial) {
		
		super();
		this.nrCrt = nrCrt;
		this.dsInstrucaoEmbarque = dsInstrucaoEmbarque;
		this.remetente = remetente;
		this.destinatario = destinatario;
		this.rota = rota;		
		this.dsStatus = dsStatus;
		this.gtcCrtMt=gtcCrtMt;
		this.dsLocalResp=dsLocalResp;
		this.dsLocalEntrega=dsLocalEntrega;
		this.inTipoCrt=inTipoCrt;
		this.cdSequencia=cdSequencia;
		// This value is assigned through its setter rather than directly, but the setter only
		// stores it, so the effect matches the lines above.
		this.setNrFaturaComercial(nrFaturaComercial);		
	}

	public GtcCrtModel() {
	}

	public String getDsStatus() {
		return dsStatus;
	}

	public void setDsStatus(String dsStatus) {
		this.dsStatus = dsStatus;
	}

	public String getNrCrt() {
		return nrCrt;
	}

	public void setNrCrt(String nrCrt) {
		this.nrCrt = nrCrt;
	}

	public String getDsInstrucaoEmbarque() {
		return dsInstrucaoEmbarque;
	}

	public void setDsInstrucaoEmbarque(String dsInstrucaoEmbarque) {
		this.dsInstrucaoEmbarque = dsInstrucaoEmbarque;
	}

	public GtcCrtMtModel getGtcCrtMt() {
		return gtcCrtMt;
	}

	public void setGtcCrtMt(GtcCrtMtModel gtcCrtMt) {
		this.gtcCrtMt = gtcCrtMt;
	}

	public ClienteModel getRemetente() {
		return remetente;
	}

	public void setRemetente(ClienteModel remetente) {
		this.remetente = remetente;
	}

	public ClienteModel getDestinatario() {
		return destinatario;
	}

	public void setDestinatario(ClienteModel destinatario) {
		this.destinatario = destinatario;
	}

	public SisRotaModel getRota() {
		return rota;
	}

	public void setRota(SisRotaModel rota) {
		this.rota = rota;
	}

	public String getDsLocalResp() {
		return dsLocalResp;
	}

	public void setDsLocalResp(String dsLocalResp) {
		this.dsLocalResp = dsLocalResp;
	}

	public String getDsLocalEntrega() {
		return dsLocalEntrega;
	}

	public void setDsLocalEntrega(String dsLocalEntrega) {
		this.dsLocalEntrega = dsLocalEntrega;
	}	

	public int getInTipoCrt() {
		return inTipoCrt;
	}

	public void setInTipoCrt(int inTipoCrt) {
		this.inTipoCrt = inTipoCrt;
	}

	public int getCdSequencia() {
		return cdSequencia;
	}

	public void setCdSequencia(int cdSequencia) {
		this.cdSequencia = cdSequencia;
	}

	public String getNrFaturaComercial() {
		return nrFaturaComercial;
	}

	public void setNrFaturaComercial(String nrFaturaComercial) {
		this.nrFaturaComercial = nrFaturaComercial;
	}

	public String getDsUltimaLocalizacao() {
		return dsUltimaLocalizacao;
	}

	public void setDsUltimaLocalizacao(String dsUltimaLocalizacao) {
		this.dsUltimaLocalizacao = dsUltimaLocalizacao;
	}
}
