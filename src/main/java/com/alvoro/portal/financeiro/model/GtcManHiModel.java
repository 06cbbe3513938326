package com.alvoro.portal.financeiro.model;

/**
 * Code and description pair with no check that they match. The no-argument form leaves cdHistorico
 * at 0 and dsHistorico null.
 */
public class GtcManHiModel {

	private int cdHistorico;
	private String dsHistorico;

	public GtcManHiModel() {
	}

	/**
	 * @param cdHistorico
	 * @param dsHistorico
	 */
	public GtcManHiModel(int cdHistorico, String dsHistorico) {
		this.cdHistorico = cdHistorico;
		this.dsHistorico = dsHistorico;
	}

	/**
	 * @return the cdHistorico
	 */
	public int getCdHistorico() {
		return cdHistorico;
	}

	/**
	 * @param cdHistorico
	 *            the cdHistorico to set
	 */
	public void setCdHistorico(int cdHistorico) {
		this.cdHistorico = cdHistorico;
	}

	/**
	 * @return the dsHistorico
	 */
	public String getDsHistorico() {
		return dsHistorico;
	}

	/**
	 * @param dsHistorico
	 *            the dsHistorico to set
	 */
	public void setDsHistorico(String dsHistorico) {
		this.dsHistorico = dsHistorico;
	}

}
