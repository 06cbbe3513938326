/*
 * Holds one movement record as plain mutable state, filled either all at once by the ten-argument
 * constructor or field by field through setters after the empty constructor. Getters return each
 * stored value unchanged and no method checks or derives anything, so any rule about which
 * combinations of values are valid lives with the callers. Being Serializable, its field set and
 * serialVersionUID decide whether previously serialized instances can still be read.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Class of Model of the table GTC_MOV_EN
 */
public class GtcMovEnModel implements Serializable {

	/**
	 * Holds the same number as the one in GtcHisEnModel; changing it makes instances serialized
	 * under the old number fail to deserialize.
	 */
	private static final long serialVersionUID = 3848435294170730199L;
	private int cdSequencia;
	private Date dtMovimento;
	private int cdOcorrencia;
	private String dsHistoricoEntrega;
	private int inDtAgendamento;
	private Date dtAgendamento;
	private int inEntregue;
	/**
	 * Kept apart from dtMovimento as a second Date; both are stored by reference, so changing a
	 * Date after passing it in also changes this object.
	 */
	private Date hrMovimento;
	private String dsContato;
	private int inResponsabilidade;

	public GtcMovEnModel() {

	}

	/**
	 * method Builder
	 * 
	 * @param cdSequencia
	 * @param dtMovimento
	 * @param cdOcorrencia
	 * @param dsHistoricoEntrega
	 * @param inDtAgendamento
	 * @param dtAgendamento
	 * @param inEntregue
	 * @param hrMovimento
	 * @param dsContato
	 * @param inResponsabilidade
	 */

	public GtcMovEnModel(int cdSequencia, Date dtMovimento, int cdOcorrencia, String dsHistoricoEntrega,
			int inDtAgendamento, Date dtAgendamento, int inEntregue, Date hrMovimento, String dsContato,
			int inResponsabilidade) {
		// Parameter order must match the call exactly: several int parameters sit among the Dates,
		// so swapping inDtAgendamento and inEntregue compiles and silently stores the wrong
		// values.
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
		return this.inEntregue;
	}

	public void setHrMovimento(Date hrMovimento) {
		this.hrMovimento = hrMovimento;
	}

	public Date getHrMovimento() {
		return this.hrMovimento;
	}

	public void setDsContato(String value) {
		this.dsContato = value;
	}

	public String getDsContato() {
		return this.dsContato;
	}

	public void setInResponsabilidade(int value) {
		this.inResponsabilidade = value;
	}

	public int getInResponsabilidade() {
		return this.inResponsabilidade;
	}
}
