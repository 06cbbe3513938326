/*
 * Serializable bean pairing an int cdGrupoCliente with its dsGrupoCliente text. The code has the
 * same name and type as the cdGrupoCliente field of SisCliFaModel.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;

public class SisGrupoModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int cdGrupoCliente;
	private String dsGrupoCliente;

	public SisGrupoModel() {
	}

	public SisGrupoModel(int cdGrupoCliente, String dsGrupoCliente) {
		this.cdGrupoCliente = cdGrupoCliente;
		this.dsGrupoCliente = dsGrupoCliente;
	}

	public int getCdGrupoCliente() {
		return cdGrupoCliente;
	}

	public void setCdGrupoCliente(int cdGrupoCliente) {
		this.cdGrupoCliente = cdGrupoCliente;
	}

	public String getDsGrupoCliente() {
		return dsGrupoCliente;
	}

	public void setDsGrupoCliente(String dsGrupoCliente) {
		this.dsGrupoCliente = dsGrupoCliente;
	}
}
