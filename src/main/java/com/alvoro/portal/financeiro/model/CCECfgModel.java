/*
 * Serializable bean of four int settings, filled either field by field through setters or all at
 * once through the four-argument constructor; the no-argument constructor leaves every setting at
 * 0, and nothing checks the values stored.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;

public class CCECfgModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int cdEntregaProgramada;
	private int inAceitaDtEntrPost;
	private int inTpEntregaRessalva;
	private int inBaixaConheManifestado;

	public CCECfgModel() {
	}

	/**
	 * Parameter order differs from field declaration order because cdEntregaProgramada comes last,
	 * so new CCECfgModel(1, 2, 3, 4) sets inAceitaDtEntrPost to 1 and cdEntregaProgramada to 4;
	 * since all four are ints, the compiler cannot catch arguments passed in the wrong position.
	 */
	public CCECfgModel(int inAceitaDtEntrPost, int inTpEntregaRessalva, int inBaixaConheManifestado, int cdEntregaProgramada) {
		this.inAceitaDtEntrPost = inAceitaDtEntrPost;
		this.inTpEntregaRessalva = inTpEntregaRessalva;
		this.inBaixaConheManifestado = inBaixaConheManifestado;
		this.cdEntregaProgramada = cdEntregaProgramada;
	}

	public int getCdEntregaProgramada() {
		return cdEntregaProgramada;
	}

	public void setCdEntregaProgramada(int cdEntregaProgramada) {
		this.cdEntregaProgramada = cdEntregaProgramada;
	}

	public int getInAceitaDtEntrPost() {
		return inAceitaDtEntrPost;
	}

	public void setInAceitaDtEntrPost(int inAceitaDtEntrPost) {
		this.inAceitaDtEntrPost = inAceitaDtEntrPost;
	}

	public int getInTpEntregaRessalva() {
		return inTpEntregaRessalva;
	}

	public void setInTpEntregaRessalva(int inTpEntregaRessalva) {
		this.inTpEntregaRessalva = inTpEntregaRessalva;
	}

	public int getInBaixaConheManifestado() {
		return inBaixaConheManifestado;
	}

	public void setInBaixaConheManifestado(int inBaixaConheManifestado) {
		this.inBaixaConheManifestado = inBaixaConheManifestado;
	}
}
