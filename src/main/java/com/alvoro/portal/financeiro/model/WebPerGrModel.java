/*
 * Carries an int sequence code and two strings through plain getters and setters with no checks; a
 * new instance holds 0 and two nulls.
 */
package com.alvoro.portal.financeiro.model;

public class WebPerGrModel {
	
	private int cdSequencia;
	private String dsUsuario;
	private String dsArquivoBI;
	
	public int getCdSequencia() {
		return cdSequencia;
	}
	public void setCdSequencia(int cdSequencia) {
		this.cdSequencia = cdSequencia;
	}
	public String getDsUsuario() {
		return dsUsuario;
	}
	public void setDsUsuario(String dsUsuario) {
		this.dsUsuario = dsUsuario;
	}
	public String getDsArquivoBI() {
		return dsArquivoBI;
	}
	public void setDsArquivoBI(String dsArquivoBI) {
		this.dsArquivoBI = dsArquivoBI;
	}	
}
