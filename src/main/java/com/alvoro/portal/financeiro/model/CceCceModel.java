/*
 * Serializable header that groups a list of CceCceItModel items with origin and destination
 * company codes, a protocol number, an issue Date, a user name and a free-text note. It is filled
 * through setters only, and the no-argument constructor leaves the list null.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class CceCceModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int cdEmpresa;
	private int cdEmpresaDestino;
	private String dsObservacao;
	/**
	 * Held by reference: getCceIt returns this same list, so items added through the returned list
	 * appear here, and readers must handle null when setCceIt was never called.
	 */
	private ArrayList<CceCceItModel> cceIt;
	private int cdProtocolo;
	private Date dtEmissao;
	private String dsUsuario;

	public CceCceModel() {
	}

	public int getCdEmpresa() {
		return cdEmpresa;
	}

	public void setCdEmpresa(int cdEmpresa) {
		this.cdEmpresa = cdEmpresa;
	}

	public int getCdEmpresaDestino() {
		return cdEmpresaDestino;
	}

	public void setCdEmpresaDestino(int cdEmpresaDestino) {
		this.cdEmpresaDestino = cdEmpresaDestino;
	}

	public String getDsObservacao() {
		return dsObservacao;
	}

	public void setDsObservacao(String dsObservacao) {
		this.dsObservacao = dsObservacao;
	}

	public ArrayList<CceCceItModel> getCceIt() {
		return cceIt;
	}

	public void setCceIt(ArrayList<CceCceItModel> cceIt) {
		this.cceIt = cceIt;
	}

	public int getCdProtocolo() {
		return cdProtocolo;
	}

	public void setCdProtocolo(int cdProtocolo) {
		this.cdProtocolo = cdProtocolo;
	}

	public Date getDtEmissao() {
		return dtEmissao;
	}

	public void setDtEmissao(Date dtEmissao) {
		this.dtEmissao = dtEmissao;
	}

	public String getDsUsuario() {
		return dsUsuario;
	}

	public void setDsUsuario(String dsUsuario) {
		this.dsUsuario = dsUsuario;
	}
}
