/*
 * Stores one log record of cdSequencia, dsLog, dsUsuario, dtLog and inRotina as a serializable
 * bean with no declared constructor, so each field starts at 0 or null until its setter runs.
 * getDtLog returns the stored Date itself, shared with the caller.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;
import java.util.Date;

public class WebLogModel implements Serializable{
private static final long serialVersionUID = 5709121981163389853L;
	private int cdSequencia;
	private String dsLog;
	private String dsUsuario;
	private Date dtLog;
	private int inRotina;
	public int getCdSequencia() {
		return cdSequencia;
	}
	public String getDsLog() {
		return dsLog;
	}
	public String getDsUsuario() {
		return dsUsuario;
	}
	public Date getDtLog() {
		return dtLog;
	}
	public int getInRotina() {
		return inRotina;
	}
	public void setCdSequencia(int cdSequencia) {
		this.cdSequencia = cdSequencia;
	}
	public void setDsLog(String dsLog) {
		this.dsLog = dsLog;
	}
	public void setDsUsuario(String dsUsuario) {
		this.dsUsuario = dsUsuario;
	}
	public void setDtLog(Date dtLog) {
		this.dtLog = dtLog;
	}
	public void setInRotina(int inRotina) {
		this.inRotina = inRotina;
	}
	
}
