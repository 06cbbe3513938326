/*
 * Serializable bean for one position message: the int codes tipoMsg and inTipoMacro, a nrTelefone
 * String, one dtAtualizacao Date, and latitude and longitude as Strings.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;
import java.util.Date;

public class SisPosModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int tipoMsg;
	private String nrTelefone;
	/**
	 * Unlike SisLocVeModel, date and time share this single Date. The reference is stored and
	 * returned as is, not copied.
	 */
	private Date dtAtualizacao;
	private String qtLatitude;
	private String qtLongitude;
	private int inTipoMacro;

	public SisPosModel() {
	}

	/**
	 * Constructor order follows the field order. The two ints sit at opposite ends of the list,
	 * but qtLatitude and qtLongitude are adjacent Strings, so swapping them compiles.
	 */
	public SisPosModel(int tipoMsg, String nrTelefone, Date dtAtualizacao, String qtLatitude, String qtLongitude, int inTipoMacro) {
		this.tipoMsg = tipoMsg;
		this.nrTelefone = nrTelefone;
		this.dtAtualizacao = dtAtualizacao;
		this.qtLatitude = qtLatitude;
		this.qtLongitude = qtLongitude;
		this.inTipoMacro = inTipoMacro;
	}

	public int getTipoMsg() {
		return tipoMsg;
	}

	public void setTipoMsg(int tipoMsg) {
		this.tipoMsg = tipoMsg;
	}

	public String getNrTelefone() {
		return nrTelefone;
	}

	public void setNrTelefone(String nrTelefone) {
		this.nrTelefone = nrTelefone;
	}

	public Date getDtAtualizacao() {
		return dtAtualizacao;
	}

	public void setDtAtualizacao(Date dtAtualizacao) {
		this.dtAtualizacao = dtAtualizacao;
	}

	public String getQtLatitude() {
		return qtLatitude;
	}

	public void setQtLatitude(String qtLatitude) {
		this.qtLatitude = qtLatitude;
	}

	public String getQtLongitude() {
		return qtLongitude;
	}

	public void setQtLongitude(String qtLongitude) {
		this.qtLongitude = qtLongitude;
	}

	public int getInTipoMacro() {
		return inTipoMacro;
	}

	public void setInTipoMacro(int inTipoMacro) {
		this.inTipoMacro = inTipoMacro;
	}
}
