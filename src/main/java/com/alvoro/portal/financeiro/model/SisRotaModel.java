package com.alvoro.portal.financeiro.model;

import java.io.Serializable;

/**
 * Built with a code, a description and a nickname, though either string may be null; the
 * no-argument constructor lets BlazeDS create it from AMF.
 */
public class SisRotaModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public SisRotaModel() {
	}

	public SisRotaModel(int cdRota,
						String dsRota,
						String dsApelido) {
		super();
		this.cdRota = cdRota;
		this.dsRota = dsRota;
		this.dsApelido = dsApelido;
		
	}

	private int cdRota;
	private String dsRota;
	private String dsApelido;

	
	public int getCdRota() {
		return cdRota;
	}
	public void setCdRota(int cdRota) {
		this.cdRota = cdRota;
	}
	public String getDsRota() {
		return dsRota;
	}
	public void setDsRota(String dsRota) {
		this.dsRota = dsRota;
	}
	public String getDsApelido() {
		return dsApelido;
	}
	public void setDsApelido(String dsApelido) {
		this.dsApelido = dsApelido;
	}

	

}
