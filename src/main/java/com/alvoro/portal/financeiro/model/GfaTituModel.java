/*
 * Plain holder for three values: an int inPagarReceber, a cdInscricao string and an int cdTitulo.
 * They are set together by the three-argument constructor or one by one through the setters.
 */
package com.alvoro.portal.financeiro.model;

/**
 * Does not implement Serializable, unlike the other models shown in this package.
 */
public class GfaTituModel {
	private int 	inPagarReceber;
	private String 	cdInscricao;
	private int 	cdTitulo;
	
	public GfaTituModel () {
		
	}
	
	public GfaTituModel (int inPagarReceber, String cdInscricao, int cdTitulo) {		
		this.inPagarReceber = inPagarReceber;
		this.cdInscricao = cdInscricao;
		this.cdTitulo = cdTitulo;
	}

	public int getInPagarReceber() {
		return inPagarReceber;
	}
	public void setInPagarReceber(int inPagarReceber) {
		this.inPagarReceber = inPagarReceber;
	}
	public String getCdInscricao() {
		return cdInscricao;
	}
	public void setCdInscricao(String cdInscricao) {
		this.cdInscricao = cdInscricao;
	}
	public int getCdTitulo() {
		return cdTitulo;
	}
	public void setCdTitulo(int cdTitulo) {
		this.cdTitulo = cdTitulo;
	}
	
}
