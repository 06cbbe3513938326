/*
 * Serializable bean holding, for one cdConceito, three int values about credit blocking:
 * fgBloqueiaCredito, inBloqCredVista and inBloqCredCortesia. They are plain ints, not booleans, so
 * any value can be stored, and the meaning of each value is left to the code that reads them.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;

public class SisConceModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int fgBloqueiaCredito;
	private int inBloqCredCortesia;
	private int inBloqCredVista;
	private int cdConceito;

	public SisConceModel() {
	}

	/**
	 * Parameter order puts inBloqCredVista before inBloqCredCortesia, the reverse of the field
	 * order. All four parameters are int, so a swap compiles.
	 */
	public SisConceModel(int cdConceito, int fgBloqueiaCredito, int inBloqCredVista, int inBloqCredCortesia) {
		this.cdConceito = cdConceito;
		this.fgBloqueiaCredito = fgBloqueiaCredito;
		this.inBloqCredVista = inBloqCredVista;
		this.inBloqCredCortesia = inBloqCredCortesia;
	}

	public int getFgBloqueiaCredito() {
		return fgBloqueiaCredito;
	}

	public void setFgBloqueiaCredito(int fgBloqueiaCredito) {
		this.fgBloqueiaCredito = fgBloqueiaCredito;
	}

	public int getInBloqCredCortesia() {
		return inBloqCredCortesia;
	}

	public void setInBloqCredCortesia(int inBloqCredCortesia) {
		this.inBloqCredCortesia = inBloqCredCortesia;
	}

	public int getInBloqCredVista() {
		return inBloqCredVista;
	}

	public void setInBloqCredVista(int inBloqCredVista) {
		this.inBloqCredVista = inBloqCredVista;
	}

	public int getCdConceito() {
		return cdConceito;
	}

	public void setCdConceito(int cdConceito) {
		this.cdConceito = cdConceito;
	}
}
