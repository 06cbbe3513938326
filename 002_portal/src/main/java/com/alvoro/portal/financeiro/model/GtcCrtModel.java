/*
 * Serializable model of one record keyed by nrCrt. It links a sender and a receiver ClienteModel,
 * a SisRotaModel route and a GtcCrtMtModel detail to text fields for status, locations and
 * shipping instruction, plus two int codes. The twelve-argument constructor fills everything at
 * once; the no-arg one leaves references null and ints 0 for setter-based filling.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;

public class GtcCrtModel implements Serializable {

	/**
	 * Serializing an instance also writes remetente, destinatario, rota and gtcCrtMt, so each of
	 * those objects, when not null, must itself be Serializable or writeObject throws
	 * NotSerializableException.
	 */
	private static final long serialVersionUID = 5709121981163389853L;

	private String nrCrt;
	private String dsInstrucaoEmbarque;
	private ClienteModel remetente;
	private ClienteModel destinatario;
	private SisRotaModel rota;
	private String dsStatus;
	/**
	 * gtcCrtMt is public, so it can be replaced directly as well as through setGtcCrtMt.
	 */
	public GtcCrtMtModel gtcCrtMt;
	private String dsLocalResp;
	private String dsLocalEntrega;
	private int inTipoCrt;
	private int cdSequencia;
	private String nrFaturaComercial;

	/**
	 * dsLocalResp and dsLocalEntrega are adjacent String parameters, as are remetente and
	 * destinatario of type ClienteModel; swapping either pair compiles without error. The
	 * references are stored as passed, so later changes to those objects show through this model.
	 */
	public GtcCrtModel (String nrCrt, String dsInstrucaoEmbarque,
			ClienteModel remetente, ClienteModel destinatario,
			SisRotaModel rota, String dsStatus,
			GtcCrtMtModel gtcCrtMt, String dsLocalResp,
			String dsLocalEntrega, int inTipoCrt, int cdSequencia, String nrFaturaComercial) {		
		this.nrCrt = nrCrt;
		this.dsInstrucaoEmbarque = dsInstrucaoEmbarque;
		this.remetente = remetente;
		this.destinatario = destinatario;
		this.rota = rota;
		this.dsStatus = dsStatus;
		this.gtcCrtMt = gtcCrtMt;
		this.dsLocalResp = dsLocalResp;
		this.dsLocalEntrega = dsLocalEntrega;
		this.inTipoCrt = inTipoCrt;
		this.cdSequencia = cdSequencia;
		this.setNrFaturaComercial(nrFaturaComercial);
	}

	public GtcCrtModel () {
		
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
	
	


}
