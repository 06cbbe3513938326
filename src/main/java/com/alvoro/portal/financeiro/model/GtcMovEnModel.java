/*
 * Holds one Serializable record of int codes and indicators, dates, history and contact text, plus
 * the cdEmpresaConhe and nrSeqControle pair. Its two filled constructors cover different parts.
 * One sets only cdSequencia, cdEmpresaConhe and nrSeqControle. The other sets cdSequencia and nine
 * descriptive fields but leaves cdEmpresaConhe and nrSeqControle at 0. A complete record therefore
 * needs setters after either constructor.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;
import java.util.Date;

public class GtcMovEnModel implements Serializable{
	
	/**
	 * This value is read back during deserialization, and a stream written with a different value
	 * is refused.
	 */
	private static final long serialVersionUID = 3848435294170730199L;
		
	private int cdSequencia;
	
	private Date dtMovimento;
	
	private int cdOcorrencia;
	
	private String dsHistoricoEntrega;
	
	private int inDtAgendamento;
	
	private Date dtAgendamento;
	
	/**
	 * inEntregue, inDtAgendamento and inResponsabilidade are plain ints with no range check, so
	 * any int is accepted.
	 */
	private int inEntregue;
	
	/**
	 * hrMovimento is a java.util.Date held apart from dtMovimento, and nothing here merges the
	 * two.
	 */
	private Date hrMovimento;
	
	private String dsContato;
	
	private int inResponsabilidade;
	
	private int cdEmpresaConhe;
	
	private int nrSeqControle;

	public GtcMovEnModel() {
	}

	/**
	 * Sets the three int identifiers only; dates and text stay null and the other ints stay 0.
	 */
	public GtcMovEnModel(int cdSequencia, int cdEmpresaConhe, int nrSeqControle) {
		super();
		this.cdSequencia = cdSequencia;
		this.cdEmpresaConhe = cdEmpresaConhe;
		this.nrSeqControle = nrSeqControle;		
	}		
	
	/**
	 * Dates are stored by reference, so a Date the caller changes after construction changes this
	 * record too.
	 */
	public GtcMovEnModel(int cdSequencia,
			Date dtMovimento, int cdOcorrencia, String dsHistoricoEntrega,
			int inDtAgendamento, Date dtAgendamento, int inEntregue,
			Date hrMovimento, String dsContato, int inResponsabilidade) {
		
		super();
		this.cdSequencia = cdSequencia;
		this.dtMovimento = dtMovimento;
		this.cdOcorrencia = cdOcorrencia;
		this.dsHistoricoEntrega = dsHistoricoEntrega;
		this.inDtAgendamento = inDtAgendamento;
		this.dtAgendamento = dtAgendamento;
		this.inEntregue = inEntregue;
		this.hrMovimento = hrMovimento;
		this.dsContato = dsContato;
		this.inResponsabilidade = inResponsabilidade;
	}

	public int getCdSequencia() {
		return cdSequencia;
	}

	public void setCdSequencia(int cdSequencia) {
		this.cdSequencia = cdSequencia;
	}

	public Date getDtMovimento() {
		return dtMovimento;
	}

	public void setDtMovimento(Date dtMovimento) {
		this.dtMovimento = dtMovimento;
	}

	public int getCdOcorrencia() {
		return cdOcorrencia;
	}

	public void setCdOcorrencia(int cdOcorrencia) {
		this.cdOcorrencia = cdOcorrencia;
	}

	public String getDsHistoricoEntrega() {
		return dsHistoricoEntrega;
	}

	public void setDsHistoricoEntrega(String dsHistoricoEntrega) {
		this.dsHistoricoEntrega = dsHistoricoEntrega;
	}

	public int getInDtAgendamento() {
		return inDtAgendamento;
	}

	public void setInDtAgendamento(int inDtAgendamento) {
		this.inDtAgendamento = inDtAgendamento;
	}

	public Date getDtAgendamento() {
		return dtAgendamento;
	}

	public void setDtAgendamento(Date dtAgendamento) {
		this.dtAgendamento = dtAgendamento;
	}

	public void setInEntregue(int inEntregue) {
		this.inEntregue = inEntregue;
	}

	public int getInEntregue() {
		return inEntregue;
	}

	public void setHrMovimento(Date hrMovimento) {
		this.hrMovimento = hrMovimento;
	}

	public Date getHrMovimento() {
		return hrMovimento;
	}

	public void setDsContato(String dsContato) {
		this.dsContato = dsContato;
	}

	public String getDsContato() {
		return dsContato;
	}

	public void setInResponsabilidade(int inResponsabilidade) {
		this.inResponsabilidade = inResponsabilidade;
	}

	public int getInResponsabilidade() {
		return inResponsabilidade;
	}

	public int getCdEmpresaConhe() {
		return cdEmpresaConhe;
	}

	public void setCdEmpresaConhe(int cdEmpresaConhe) {
		this.cdEmpresaConhe = cdEmpresaConhe;
	}

	public int getNrSeqControle() {
		return nrSeqControle;
	}

	public void setNrSeqControle(int nrSeqControle) {
		this.nrSeqControle = nrSeqControle;
	}
}
