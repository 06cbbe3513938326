/*
 * Holds one record's header fields plus an optional list of CceRomanItModel items. The two filling
 * constructors set different subsets of fields. Fields that neither sets, namely hrRomaneio,
 * CdEmpresaColetaEntrega, NrColeta and itensRoman, are filled only through their setters.
 */
package com.alvoro.portal.financeiro.model;

import java.util.ArrayList;
import java.util.Date;

public class CceRomanModel {
	private int cdRomaneio;
	private int cdEmpresa;
	private int cdRota;
	private Date dtRomaneio;
	/**
	 * Set only through setHrRomaneio; no constructor fills it.
	 */
	private Date hrRomaneio;
	private int InTipo;
	private String NrManifesto;
	private Date DtColeta;
	private Date HrColeta;
	/**
	 * CdEmpresaColetaEntrega and NrColeta are set only through their setters.
	 */
	private int CdEmpresaColetaEntrega;
	private int NrColeta;
	private String NrPlaca;
	private String NrPlacaReboque;
	private String NrCPFMotorista;
	private String DsObservacao;
	private Date DtPrevisao;
	/**
	 * Null until setItensRoman is called. The getter returns this same list object, so changes
	 * made by a caller are visible through the model.
	 */
	private ArrayList<CceRomanItModel> itensRoman;
	
	/**
	 * Sets only the number, company, route and date; every other field stays 0 or null.
	 */
	public CceRomanModel(int cdRoman, int cdEmpresaRoman, int cdRotaRoman, Date dtRoman) {
		cdRomaneio = cdRoman;
		cdEmpresa = cdEmpresaRoman;
		cdRota = cdRotaRoman;
		dtRomaneio = dtRoman;
	}
	
	/**
	 * Takes no date argument, so dtRomaneio stays null here while DtColeta, HrColeta and
	 * DtPrevisao are set.
	 */
	public CceRomanModel(int cdRoman, int cdEmpresaRoman, int cdRotaRoman, int InTipo, String NrManifesto, Date DtColeta, Date HrColeta, String NrPlaca, String NrPlacaReboque, String NrCPFMotorista, String DsObservacao, Date DtPrevisao ) {
		cdRomaneio = cdRoman;
		cdEmpresa = cdEmpresaRoman;
		cdRota = cdRotaRoman;
		this.InTipo = InTipo;
		this.NrManifesto = NrManifesto;
		this.DtColeta = DtColeta;
		this.HrColeta = HrColeta;
		this.NrPlaca = NrPlaca;
		this.NrPlacaReboque = NrPlacaReboque;
		this.NrCPFMotorista = NrCPFMotorista;
		this.DsObservacao = DsObservacao;
		this.DtPrevisao = DtPrevisao;
	}
	
	public CceRomanModel() {		
	}
	public int getCdRomaneio() {
		return cdRomaneio;
	}
	public void setCdRomaneio(int cdRomaneio) {
		this.cdRomaneio = cdRomaneio;
	}
	public int getCdEmpresa() {
		return cdEmpresa;
	}
	public void setCdEmpresa(int cdEmpresaRoman) {
		this.cdEmpresa = cdEmpresaRoman;
	}
	public int getCdRota() {
		return cdRota;
	}
	/**
	 * The parameter is named cdRomaneio, but it writes only the cdRota field.
	 */
	public void setCdRota(int cdRomaneio) {
		this.cdRota = cdRomaneio;
	}
	public Date getDtRomaneio() {
		return dtRomaneio;
	}
	public void setDtRomaneio(Date dtRomaneio) {
		this.dtRomaneio = dtRomaneio;
	}
	public int getInTipo() {
		return InTipo;
	}
	public void setInTipo(int inTipo) {
		InTipo = inTipo;
	}
	public String getNrManifesto() {
		return NrManifesto;
	}
	public void setNrManifesto(String nrManifesto) {
		NrManifesto = nrManifesto;
	}
	public Date getDtColeta() {
		return DtColeta;
	}
	public void setDtColeta(Date dtColeta) {
		DtColeta = dtColeta;
	}
	public Date getHrColeta() {
		return HrColeta;
	}
	public void setHrColeta(Date hrColeta) {
		HrColeta = hrColeta;
	}
	public int getCdEmpresaColetaEntrega() {
		return CdEmpresaColetaEntrega;
	}
	public void setCdEmpresaColetaEntrega(int cdEmpresaColetaEntrega) {
		CdEmpresaColetaEntrega = cdEmpresaColetaEntrega;
	}
	public int getNrColeta() {
		return NrColeta;
	}
	public void setNrColeta(int nrColeta) {
		NrColeta = nrColeta;
	}
	public String getNrPlaca() {
		return NrPlaca;
	}
	public void setNrPlaca(String nrPlaca) {
		NrPlaca = nrPlaca;
	}
	public String getNrPlacaReboque() {
		return NrPlacaReboque;
	}
	public void setNrPlacaReboque(String nrPlacaReboque) {
		NrPlacaReboque = nrPlacaReboque;
	}
	public String getNrCPFMotorista() {
		return NrCPFMotorista;
	}
	public void setNrCPFMotorista(String nrCPFMotorista) {
		NrCPFMotorista = nrCPFMotorista;
	}
	public String getDsObservacao() {
		return DsObservacao;
	}
	public void setDsObservacao(String dsObservacao) {
		DsObservacao = dsObservacao;
	}
	public Date getDtPrevisao() {
		return DtPrevisao;
	}
	public void setDtPrevisao(Date dtPrevisao) {
		DtPrevisao = dtPrevisao;
	}
	public Date getHrRomaneio() {
		return hrRomaneio;
	}
	public void setHrRomaneio(Date hrRomaneio) {
		this.hrRomaneio = hrRomaneio;
	}
	public ArrayList<CceRomanItModel> getItensRoman() {
		return itensRoman;
	}

	public void setItensRoman(ArrayList<CceRomanItModel> itensRoman) {
		this.itensRoman = itensRoman;
	}
	
}
