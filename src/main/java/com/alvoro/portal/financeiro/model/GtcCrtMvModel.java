package com.alvoro.portal.financeiro.model;

import java.util.Date;

/**
 * One movement on a CRT. Date and time are kept in separate Date fields, dtMovimento and
 * hrMovimento, and nothing here keeps them consistent.
 */
public class GtcCrtMvModel {
	
	private String nrCrt;
	private int inTipoCrt;
	private int cdSequenciaCrt;
	private int cdOcorencia;
	private String dsHistoricoEntrega;
	private Date dtMovimento;
	private Date hrMovimento;
	private Date dtAgendamento;
	
	public GtcCrtMvModel (String nrCrt, int inTipoCrt, int cdSequenciaCrt, 
						  int cdOcorencia, String dsHistoricoEntrega, 
						  Date dtMovimento, Date hrMovimento, Date dtAgendamento){
		
		// Dates are stored as the same Date objects passed in, so a caller that later changes one
		// of them also changes this model.
		this.nrCrt = nrCrt;
		this.inTipoCrt = inTipoCrt;
		this.cdSequenciaCrt = cdSequenciaCrt;
		this.cdOcorencia = cdOcorencia;
		this.dsHistoricoEntrega = dsHistoricoEntrega;
		// The dates go through the setters, so a subclass override of a setter also runs during
		// construction.
		this.setDtMovimento(dtMovimento);
		this.setHrMovimento(hrMovimento);
		System.out.println("HORA: " + this.hrMovimento);
		this.setDtAgendamento(dtAgendamento);
		
	}
	
	public GtcCrtMvModel () {
		// The no-argument form leaves the ints at 0 and the strings and dates null.
		super();
	}

	/**
	 * @return the nrCrt
	 */
	public String getNrCrt() {
		return nrCrt;
	}

	/**
	 * @param nrCrt the nrCrt to set
	 */
	public void setNrCrt(String nrCrt) {
		this.nrCrt = nrCrt;
	}

	/**
	 * @return the inTipoCrt
	 */
	public int getInTipoCrt() {
		return inTipoCrt;
	}

	/**
	 * @param inTipoCrt the inTipoCrt to set
	 */
	public void setInTipoCrt(int inTipoCrt) {
		this.inTipoCrt = inTipoCrt;
	}

	/**
	 * @return the cdSequenciaCrt
	 */
	public int getCdSequenciaCrt() {
		return cdSequenciaCrt;
	}

	/**
	 * @param cdSequenciaCrt the cdSequenciaCrt to set
	 */
	public void setCdSequenciaCrt(int cdSequenciaCrt) {
		this.cdSequenciaCrt = cdSequenciaCrt;
	}

	/**
	 * @return the cdOcorencia
	 */
	public int getCdOcorencia() {
		return cdOcorencia;
	}

	/**
	 * @param cdOcorencia the cdOcorencia to set
	 */
	public void setCdOcorencia(int cdOcorencia) {
		this.cdOcorencia = cdOcorencia;
	}

	/**
	 * @return the dsHistoricoEntrega
	 */
	public String getDsHistoricoEntrega() {
		return dsHistoricoEntrega;
	}

	/**
	 * @param dsHistoricoEntrega the dsHistoricoEntrega to set
	 */
	public void setDsHistoricoEntrega(String dsHistoricoEntrega) {
		this.dsHistoricoEntrega = dsHistoricoEntrega;
	}

	/**
	 * @return the dtMovimento
	 */
	public Date getDtMovimento() {
		return dtMovimento;
	}

	/**
	 * @param dtMovimento the dtMovimento to set
	 */
	public void setDtMovimento(Date dtMovimento) {
		this.dtMovimento = dtMovimento;
	}

	/**
	 * @return the hrMovimento
	 */
	public Date getHrMovimento() {
		return hrMovimento;
	}

	/**
	 * @param hrMovimento the hrMovimento to set
	 */
	public void setHrMovimento(Date hrMovimento) {
		this.hrMovimento = hrMovimento;
	}

	/**
	 * @return the dtAgendamento
	 */
	public Date getDtAgendamento() {
		return dtAgendamento;
	}

	/**
	 * @param dtAgendamento the dtAgendamento to set
	 */
	public void setDtAgendamento(Date dtAgendamento) {
		this.dtAgendamento = dtAgendamento;
	}
	

}
