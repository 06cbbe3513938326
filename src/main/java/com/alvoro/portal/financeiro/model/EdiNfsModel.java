/*
 * Holds nine values as a mutable bean, filled either by the nine-argument constructor or by
 * setters after the no-arg constructor. Accessors read and write fields directly, with no checks
 * or copying.
 */
package com.alvoro.portal.financeiro.model;

import java.sql.Time;
import java.util.Date;

public class EdiNfsModel {

	private int    cdLote;
	private String cdInscricao;
	private Date   dtImportacao;
	private Date   dtGeracaoArquivo;
	/**
	 * The time is held as java.sql.Time, separate from dtGeracaoArquivo, which is a
	 * java.util.Date. Nothing keeps the two consistent.
	 */
	private Time   hrGeracaoArquivo;   
	private String dsUsuario;    
	private String dsArquivo;
	private String dsCaixaPostal;
	private int    inProcessado;
	
	
	
	/**
	 * Leaves every field at its default: cdLote and inProcessado at 0, and all object fields at
	 * null.
	 */
	public EdiNfsModel(){}
   
	/**
	 * The parameters follow the field order. Several are consecutive Strings, so swapping two
	 * still compiles and stores them in the wrong fields.
	 */
	public EdiNfsModel(int cdLote, String cdInscricao, Date dtImportacao, Date dtGeracaoArquivo,
			Time hrGeracaoArquivo, String dsUsuario, String dsArquivo, String dsCaixaPostal, int inProcessado) {
		super();
		this.cdLote = cdLote;
		this.cdInscricao = cdInscricao;
		this.dtImportacao = dtImportacao;
		this.dtGeracaoArquivo = dtGeracaoArquivo;
		this.hrGeracaoArquivo = hrGeracaoArquivo;
		this.dsUsuario = dsUsuario;
		this.dsArquivo = dsArquivo;
		this.dsCaixaPostal = dsCaixaPostal;
		this.inProcessado = inProcessado;
	}
	public int getCdLote() {
		return cdLote;
	}
	public void setCdLote(int cdLote) {
		this.cdLote = cdLote;
	}
	public String getCdInscricao() {
		return cdInscricao;
	}
	public void setCdInscricao(String cdInscricao) {
		this.cdInscricao = cdInscricao;
	}
	public Date getDtImportacao() {
		return dtImportacao;
	}
	public void setDtImportacao(Date dtImportacao) {
		this.dtImportacao = dtImportacao;
	}
	public Date getDtGeracaoArquivo() {
		return dtGeracaoArquivo;
	}
	public void setDtGeracaoArquivo(Date dtGeracaoArquivo) {
		this.dtGeracaoArquivo = dtGeracaoArquivo;
	}
	public Time getHrGeracaoArquivo() {
		return hrGeracaoArquivo;
	}
	public void setHrGeracaoArquivo(Time hrGeracaoArquivo) {
		this.hrGeracaoArquivo = hrGeracaoArquivo;
	}
	public String getDsUsuario() {
		return dsUsuario;
	}
	public void setDsUsuario(String dsUsuario) {
		this.dsUsuario = dsUsuario;
	}
	public String getDsArquivo() {
		return dsArquivo;
	}
	public void setDsArquivo(String dsArquivo) {
		this.dsArquivo = dsArquivo;
	}
	public String getDsCaixaPostal() {
		return dsCaixaPostal;
	}
	public void setDsCaixaPostal(String dsCaixaPostal) {
		this.dsCaixaPostal = dsCaixaPostal;
	}
	public int getInProcessado() {
		return inProcessado;
	}
	public void setInProcessado(int inProcessado) {
		this.inProcessado = inProcessado;
	}
	
	
	
}
