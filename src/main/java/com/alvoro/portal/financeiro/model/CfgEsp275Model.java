/*
 * A serializable holder of a single string, set through the one-argument constructor or the
 * setter; the no-argument constructor leaves it null.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;

public class CfgEsp275Model implements Serializable {

	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable while the value stays
	 * the same, even if the class body changes.
	 */
	private static final long serialVersionUID = 886070958949614376L;
	
	private String dsEndServidorComprovanteEntrega;

	public CfgEsp275Model() {
		
	}

	public CfgEsp275Model(String dsEndServCompEntr) {
		this.dsEndServidorComprovanteEntrega = dsEndServCompEntr;
	}	

	public String getDsEndServidorComprovanteEntrega() {
		return dsEndServidorComprovanteEntrega;
	}

	public void setDsEndServidorComprovanteEntrega(
			String dsEndServidorComprovanteEntrega) {
		this.dsEndServidorComprovanteEntrega = dsEndServidorComprovanteEntrega;
	}
	
}
