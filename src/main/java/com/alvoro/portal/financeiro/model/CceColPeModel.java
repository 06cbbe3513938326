/*
 * A mutable bean with only the implicit no-argument constructor, so every field stays 0 or null
 * until its setter is called. Values go in and out through plain getters and setters, with no
 * validation or relation enforced between fields.
 */
package com.alvoro.portal.financeiro.model;

public class CceColPeModel {
	private int cdEmpresa;
	private int nrColeta;	
	private int cdSequencia;	
	private String nrIdentColeta;
	private String nrPedido;
	/**
	 * cdRemetente is a String, unlike the int code fields, so it keeps its text exactly as given.
	 */
	private String cdRemetente;
	private String nrSerie;
	private int nrNotaFiscal;
	/**
	 * qtColPrevista and qtColRealizada are independent ints; nothing here checks one against the
	 * other.
	 */
	private int qtColPrevista;
	private int qtColRealizada;
	
	public int getCdEmpresa() {
		return cdEmpresa;
	}
	public void setCdEmpresa(int cdEmpresa) {
		this.cdEmpresa = cdEmpresa;
	}
	public int getNrColeta() {
		return nrColeta;
	}
	public void setNrColeta(int nrColeta) {
		this.nrColeta = nrColeta;
	}
	public int getCdSequencia() {
		return cdSequencia;
	}
	public void setCdSequencia(int cdSequencia) {
		this.cdSequencia = cdSequencia;
	}
	public String getNrIdentColeta() {
		return nrIdentColeta;
	}
	public void setNrIdentColeta(String nrIdentColeta) {
		this.nrIdentColeta = nrIdentColeta;
	}	
	public String getNrPedido() {
		return nrPedido;
	}
	public void setNrPedido(String nrPedido) {
		this.nrPedido = nrPedido;
	}
	public String getCdRemetente() {
		return cdRemetente;
	}
	public void setCdRemetente(String cdRemetente) {
		this.cdRemetente = cdRemetente;
	}
	public String getNrSerie() {
		return nrSerie;
	}
	public void setNrSerie(String nrSerie) {
		this.nrSerie = nrSerie;
	}
	public int getNrNotaFiscal() {
		return nrNotaFiscal;
	}
	public void setNrNotaFiscal(int nrNotaFiscal) {
		this.nrNotaFiscal = nrNotaFiscal;
	}
	public int getQtColPrevista() {
		return qtColPrevista;
	}
	public void setQtColPrevista(int qtColPrevista) {
		this.qtColPrevista = qtColPrevista;
	}
	public int getQtColRealizada() {
		return qtColRealizada;
	}
	public void setQtColRealizada(int qtColRealizada) {
		this.qtColRealizada = qtColRealizada;
	}
	
}
