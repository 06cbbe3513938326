package com.alvoro.portal.financeiro.model;

/**
 * A manifest whose route and driver are references to other models, not copies. Changes made
 * through getRota or getMotorista show in every holder of the same object.
 */
public class GtcManModel {

	private String nrManifesto;
	private SisRotaModel rota;
	private String nrPlacaCavalo;
	private String nrPlacaCarreta;
	private GtcFunDpModel motorista;
	/**
	 * The last occurrence code and its text are set separately, and nothing keeps them in step.
	 */
	private int cdUltOcorrencia;
	private String dsUltOcorrencia;

	public GtcManModel() {
		// The no-argument form leaves rota and motorista null, so callers must check before
		// reading through them.
		super();
	}

	/**
	 * Constructor of the class that fills all the attributes
	 * 
	 * @param nrManifesto
	 * @param rota
	 * @param nrPlacaCavalo
	 * @param nrPlacaCarreta
	 * @param motorista
	 * @param cdUltOcorrencia
	 * @param dsUltOcorrencia
	 */
	public GtcManModel(String nrManifesto, SisRotaModel rota, String nrPlacaCavalo, String nrPlacaCarreta,
			GtcFunDpModel motorista, int cdUltOcorrencia, String dsUltOcorrencia) {
		super();
		this.nrManifesto = nrManifesto;
		this.rota = rota;
		this.nrPlacaCavalo = nrPlacaCavalo;
		this.nrPlacaCarreta = nrPlacaCarreta;
		// The driver goes through setMotorista, so a subclass override of it also runs during
		// construction.
		this.setMotorista(motorista);
		this.cdUltOcorrencia = cdUltOcorrencia;
		this.dsUltOcorrencia = dsUltOcorrencia;
	}

	/**
	 * @return the nrManifesto
	 */
	public String getNrManifesto() {
		return nrManifesto;
	}

	/**
	 * @param nrManifesto
	 *            the nrManifesto to set
	 */
	public void setNrManifesto(String nrManifesto) {
		this.nrManifesto = nrManifesto;
	}

	/**
	 * @return the nrPlacaCavalo
	 */
	public String getNrPlacaCavalo() {
		return nrPlacaCavalo;
	}

	/**
	 * @param nrPlacaCavalo
	 *            the nrPlacaCavalo to set
	 */
	public void setNrPlacaCavalo(String nrPlacaCavalo) {
		this.nrPlacaCavalo = nrPlacaCavalo;
	}

	/**
	 * @return the nrPlacaCarreta
	 */
	public String getNrPlacaCarreta() {
		return nrPlacaCarreta;
	}

	/**
	 * @param nrPlacaCarreta
	 *            the nrPlacaCarreta to set
	 */
	public void setNrPlacaCarreta(String nrPlacaCarreta) {
		this.nrPlacaCarreta = nrPlacaCarreta;
	}

	/**
	 * @return the cdUltOcorrencia
	 */
	public int getCdUltOcorrencia() {
		return cdUltOcorrencia;
	}

	/**
	 * @param cdUltOcorrencia
	 *            the cdUltOcorrencia to set
	 */
	public void setCdUltOcorrencia(int cdUltOcorrencia) {
		this.cdUltOcorrencia = cdUltOcorrencia;
	}

	/**
	 * @return the dsUltOcorrencia
	 */
	public String getDsUltOcorrencia() {
		return dsUltOcorrencia;
	}

	/**
	 * @param dsUltOcorrencia
	 *            the dsUltOcorrencia to set
	 */
	public void setDsUltOcorrencia(String dsUltOcorrencia) {
		this.dsUltOcorrencia = dsUltOcorrencia;
	}

	/**
	 * @return the motorista
	 */
	public GtcFunDpModel getMotorista() {
		return motorista;
	}

	/**
	 * @param motorista the motorista to set
	 */
	public void setMotorista(GtcFunDpModel motorista) {
		this.motorista = motorista;
	}

	/**
	 * @return the rota
	 */
	public SisRotaModel getRota() {
		return rota;
	}

	/**
	 * @param rota the rota to set
	 */
	public void setRota(SisRotaModel rota) {
		this.rota = rota;
	}

}
