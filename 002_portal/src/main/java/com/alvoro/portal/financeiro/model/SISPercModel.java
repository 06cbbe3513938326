package com.alvoro.portal.financeiro.model;

import java.io.Serializable;

/**
 * Serializable description of a percurso between an origin and a destination region. Fields are
 * set together by the full constructor or one at a time through setters. The no-argument form
 * leaves every number at 0 and every text at null.
 */
public class SISPercModel implements Serializable {

	private static final long serialVersionUID = 2044608851600080931L;
	
	
	private int 	cdPercurso;
	private int 	cdRota;
	private int 	cdRegiaoOrigem;
	private int 	cdRegiaoDestino;
	private String 	dsPercurso;
	private String 	dsApelido;
	private float	qtQuilometragem;
	private int 	nrDiasEntrega;
	private float 	qtHorasEntrega;
	private int 	qtPedagios;
	
	public SISPercModel() {	}
	
	
	/**
	 * The first four parameters are ints in the order percurso, rota, origin region, destination
	 * region, and swapping two of them compiles silently. The delivery time is held twice: nrDias
	 * as a whole number of days and qtHoras as a float.
	 */
	public SISPercModel(int cdPerc, int cdRota, int cdRegOrig, int cdRegDest, String dsPerc, String dsApelido, float qtKm, int nrDias, float qtHoras, int qtPedag) {
		this.cdPercurso = cdPerc;
		this.cdRota 	= cdRota;
		this.cdRegiaoOrigem 	= cdRegOrig;
		this.cdRegiaoDestino	= cdRegDest;
		this.dsPercurso			= dsPerc;
		this.dsApelido 			= dsApelido;
		this.qtQuilometragem 	= qtKm;
		this.nrDiasEntrega   	= nrDias;
		this.qtHorasEntrega 	= qtHoras;
		this.qtPedagios 		= qtPedag;
	}


	public int getCdPercurso() {
		return cdPercurso;
	}


	public void setCdPercurso(int cdPercurso) {
		this.cdPercurso = cdPercurso;
	}


	public int getCdRota() {
		return cdRota;
	}


	public void setCdRota(int cdRota) {
		this.cdRota = cdRota;
	}


	public int getCdRegiaoOrigem() {
		return cdRegiaoOrigem;
	}


	public void setCdRegiaoOrigem(int cdRegiaoOrigem) {
		this.cdRegiaoOrigem = cdRegiaoOrigem;
	}


	public int getCdRegiaoDestino() {
		return cdRegiaoDestino;
	}


	public void setCdRegiaoDestino(int cdRegiaoDestino) {
		this.cdRegiaoDestino = cdRegiaoDestino;
	}


	public String getDsPercurso() {
		return dsPercurso;
	}


	public void setDsPercurso(String dsPercurso) {
		this.dsPercurso = dsPercurso;
	}


	public String getDsApelido() {
		return dsApelido;
	}


	public void setDsApelido(String dsApelido) {
		this.dsApelido = dsApelido;
	}


	public float getQtQuilometragem() {
		return qtQuilometragem;
	}


	public void setQtQuilometragem(float qtQuilometragem) {
		this.qtQuilometragem = qtQuilometragem;
	}


	public int getNrDiasEntrega() {
		return nrDiasEntrega;
	}


	public void setNrDiasEntrega(int nrDiasEntrega) {
		this.nrDiasEntrega = nrDiasEntrega;
	}


	public float getQtHorasEntrega() {
		return qtHorasEntrega;
	}


	public void setQtHorasEntrega(float qtHorasEntrega) {
		this.qtHorasEntrega = qtHorasEntrega;
	}


	public int getQtPedagios() {
		return qtPedagios;
	}


	public void setQtPedagios(int qtPedagios) {
		this.qtPedagios = qtPedagios;
	}

}
