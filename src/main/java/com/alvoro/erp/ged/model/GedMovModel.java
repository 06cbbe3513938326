/*
 * Serializable holder for one movement entry: two int keys, a date, a user string, a file path
 * string and an error code. It has plain getters and setters and no validation.
 */
package com.alvoro.erp.ged.model;

import java.io.Serializable;
import java.util.Date;

public class GedMovModel implements Serializable {

	private static final long serialVersionUID = -701819759765568246L;

	private int cdEmpresa;
	private int nrSeqControle;
	/**
	 * The setter keeps the caller's Date object itself and the getter hands that same object back,
	 * so later changes to it show through here.
	 */
	private Date dtDigitalizacao;
	private String dsUsuario;
	private String dsCaminhoArquivo;
	/**
	 * Starts at 0, so an entry whose error was never set reports 0.
	 */
	private int cdError = 0;
	
	
	public int getCdEmpresa() {
		return cdEmpresa;
	}
	public void setCdEmpresa(int cdEmpresa) {
		this.cdEmpresa = cdEmpresa;
	}
	public int getNrSeqControle() {
		return nrSeqControle;
	}
	public void setNrSeqControle(int nrSeqControle) {
		this.nrSeqControle = nrSeqControle;
	}
	public Date getDtDigitalizacao() {
		return dtDigitalizacao;
	}
	public void setDtDigitalizacao(Date dtDigitalizacao) {
		this.dtDigitalizacao = dtDigitalizacao;
	}
	public String getDsUsuario() {
		return dsUsuario;
	}
	public void setDsUsuario(String dsUsuario) {
		this.dsUsuario = dsUsuario;
	}
	public String getDsCaminhoArquivo() {
		return dsCaminhoArquivo;
	}
	public void setDsCaminhoArquivo(String dsCaminhoArquivo) {
		this.dsCaminhoArquivo = dsCaminhoArquivo;
	}
	public int getCdError() {
		return cdError;
	}
	public void setCdError(int cdError) {
		this.cdError = cdError;
	}
	
	
}
