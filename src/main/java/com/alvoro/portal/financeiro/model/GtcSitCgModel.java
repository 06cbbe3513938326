package com.alvoro.portal.financeiro.model;

import java.io.Serializable;

/**
 * Classe Model da situacao carga
 */
public class GtcSitCgModel implements Serializable {

	/**
	 * Its own value, unlike the one shared by GtcHisEnModel and GtcMovEnModel. Default
	 * serialization matches fields by name, so renaming one breaks reading stored objects.
	 */
	private static final long serialVersionUID = 5709121981163389853L;

	private int cdSituacaoCarga;
	private String dsSituacaoCarga;
	private String dsApelido;

	public GtcSitCgModel() {
		super();
	}

	/**
	 * @param cdSituacaoCarga
	 * @param dsSituacaoCarga
	 * @param dsApelido
	 */
	public GtcSitCgModel(int cdSituacaoCarga, String dsSituacaoCarga, String dsApelido) {
		// Values are stored unchecked. The no-argument form leaves the code at 0 and both strings
		// null.
		this.cdSituacaoCarga = cdSituacaoCarga;
		this.dsSituacaoCarga = dsSituacaoCarga;
		this.dsApelido = dsApelido;
	}

	/**
	 * @return the cdSituacaoCarga
	 */
	public int getCdSituacaoCarga() {
		return cdSituacaoCarga;
	}

	/**
	 * @param cdSituacaoCarga
	 *            the cdSituacaoCarga to set
	 */
	public void setCdSituacaoCarga(int cdSituacaoCarga) {
		this.cdSituacaoCarga = cdSituacaoCarga;
	}

	/**
	 * @return the dsSituacaoCarga
	 */
	public String getDsSituacaoCarga() {
		return dsSituacaoCarga;
	}

	/**
	 * @param dsSituacaoCarga
	 *            the dsSituacaoCarga to set
	 */
	public void setDsSituacaoCarga(String dsSituacaoCarga) {
		this.dsSituacaoCarga = dsSituacaoCarga;
	}

	/**
	 * @return the dsApelido
	 */
	public String getDsApelido() {
		return dsApelido;
	}

	/**
	 * @param dsApelido
	 *            the dsApelido to set
	 */
	public void setDsApelido(String dsApelido) {
		this.dsApelido = dsApelido;
	}

}
