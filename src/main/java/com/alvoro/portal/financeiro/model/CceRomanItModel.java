/*
 * A mutable bean of three int fields, all 0 until set. CceRomanModel holds a list of these in
 * itensRoman.
 */
package com.alvoro.portal.financeiro.model;

public class CceRomanItModel {
	private int cdSequencia;
	private int inSituacao;
	private int inColetaEntrega;
	
	public int getCdSequencia() {
		return cdSequencia;
	}
	public void setCdSequencia(int cdSequencia) {
		this.cdSequencia = cdSequencia;
	}
	public int getInSituacao() {
		return inSituacao;
	}
	public void setInSituacao(int inSituacao) {
		this.inSituacao = inSituacao;
	}	
	public int getInColetaEntrega() {
		return inColetaEntrega;
	}
	public void setInColetaEntrega(int inColetaEntrega) {
		this.inColetaEntrega = inColetaEntrega;
	}
}
