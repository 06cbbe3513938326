/*
 * Gathers cdVeiculo, nrPlaca and other scalar fields with one SisLocVeModel and a list of
 * SisPosModel into a serializable bean. Its only constructor takes all ten values, and the getters
 * and setters then read or replace each field directly.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class SisVeicuModel implements Serializable{


	/**
	 * Fixed so serialized forms stay compatible; writing an instance also needs any non-null
	 * SisLocVeModel and list elements held here to be serializable, or it fails with
	 * NotSerializableException.
	 */
	private static final long serialVersionUID = 2084493144951388965L;
	
	/**
	 * Parameters come in a different order from the fields, with nrIdWap first, and no no-argument
	 * constructor exists, so anything that builds objects through a default constructor cannot
	 * create this class.
	 */
	public SisVeicuModel(String nrIdWap,
						 int cdVeiculo,
						 String nrPlaca,
						 SisLocVeModel sisLocVe,
						 ArrayList<SisPosModel> sisPos,
						 String nrDoctoCartaFrete,
						 String nmMotorista,
						 Date dtEmissaoConhe,
						 int cdEmpresa,
						 int nrSeqControle){
		super();
		this.nrIdWap = nrIdWap;
		this.cdVeiculo = cdVeiculo;
		this.nrPlaca = nrPlaca;
		this.sisLocVe = sisLocVe;
		this.sisPos = sisPos;
		this.nrDoctoCartaFrete = nrDoctoCartaFrete;
		this.nmMotorista = nmMotorista;
		this.dtEmissaoConhe = dtEmissaoConhe;
		this.cdEmpresa = cdEmpresa;
		this.nrSeqControle = nrSeqControle;
		
		
	}
	
	private int cdVeiculo;
	private String nrPlaca;
	private SisLocVeModel sisLocVe;
	/**
	 * The constructor and setSisPos keep the caller's list itself and getSisPos returns it, so
	 * changes made through any of those references show up in this model.
	 */
	private ArrayList<SisPosModel> sisPos;
	private String nrIdWap;
	private String nrDoctoCartaFrete;
	private String nmMotorista;
	private Date dtEmissaoConhe;
	private int cdEmpresa;
	private int nrSeqControle;
	
	
	public int getCdVeiculo() {
		return cdVeiculo;
	}
	public void setCdVeiculo(int cdVeiculo) {
		this.cdVeiculo = cdVeiculo;
	}
	public String getNrPlaca() {
		return nrPlaca;
	}
	public void setNrPlaca(String nrPlaca) {
		this.nrPlaca = nrPlaca;
	}
	public SisLocVeModel getSisLocVe() {
		return sisLocVe;
	}
	public void setSisLocVe(SisLocVeModel sisLocVe) {
		this.sisLocVe = sisLocVe;
	}
	public ArrayList<SisPosModel> getSisPos() {
		return sisPos;
	}
	public void setSisPos(ArrayList<SisPosModel> sisPos) {
		this.sisPos = sisPos;
	}
	public void setNrIdWap(String nrIdWap) {
		this.nrIdWap = nrIdWap;
	}
	public String getNrIdWap() {
		return nrIdWap;
	}
	public void setNrDoctoCartaFrete(String nrDoctoCartaFrete) {
		this.nrDoctoCartaFrete = nrDoctoCartaFrete;
	}
	public String getNrDoctoCartaFrete() {
		return nrDoctoCartaFrete;
	}
	public void setNmMotorista(String nmMotorista) {
		this.nmMotorista = nmMotorista;
	}
	public String getNmMotorista() {
		return nmMotorista;
	}
	public void setDtEmissaoConhe(Date dtEmissaoConhe) {
		this.dtEmissaoConhe = dtEmissaoConhe;
	}
	public Date getDtEmissaoConhe() {
		return dtEmissaoConhe;
	}
	public void setCdEmpresa(int cdEmpresa) {
		this.cdEmpresa = cdEmpresa;
	}
	public int getCdEmpresa() {
		return cdEmpresa;
	}
	public void setNrSeqControle(int nrSeqControle) {
		this.nrSeqControle = nrSeqControle;
	}
	public int getNrSeqControle() {
		return nrSeqControle;
	}
	
}
