package com.alvoro.portal.financeiro.model;

public class GtcFvModel {

	private int nrFicha;
	private int cdEmpresa;

	/**
	 * Construtor completo
	 */
	public GtcFvModel(int nrFicha, int cdEmpresa) {
		// Both values are stored unchecked. The no-argument form leaves both at 0, which cannot be
		// told apart from a real zero.
		this.nrFicha = nrFicha;
		this.cdEmpresa = cdEmpresa;
	}

	/**
	 * Construtor padrão
	 */
	public GtcFvModel() {
		super();
	}

	/**
	 * @return the nrFicha
	 */
	public int getNrFicha() {
		return nrFicha;
	}

	/**
	 * @param nrFicha
	 *            the nrFicha to set
	 */
	public void setNrFicha(int nrFicha) {
		this.nrFicha = nrFicha;
	}

	/**
	 * @return the cdEmpresa
	 */
	public int getCdEmpresa() {
		return cdEmpresa;
	}

	/**
	 * @param cdEmpresa
	 *            the cdEmpresa to set
	 */
	public void setCdEmpresa(int cdEmpresa) {
		this.cdEmpresa = cdEmpresa;
	}

}
