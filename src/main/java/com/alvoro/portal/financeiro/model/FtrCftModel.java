package com.alvoro.portal.financeiro.model;

import java.io.Serializable;
import java.util.Date;

/**
 * The full constructor takes all nine values; the no-arg one lets BlazeDS create the model from
 * AMF.
 */
public class FtrCftModel implements Serializable {
	
	private static final long serialVersionUID = 6559084012099123820L;

	private int		cdEmpresa;
	private int 	cdCartaFrete;
	private Date 	dtEmissao;
	/**
	 * vlCarga is a double so the cents of large cargo values are kept; qtPesoCarga is a float and
	 * keeps only about seven significant digits.
	 */
	private double 	vlCarga;
	private float 	qtPesoCarga;
	private String 	nrPlaca;
	private Date 	dtVencimento;
	private int 	inSituacao;
	private Date 	dtPrazoMaxEntrega;
	
	public FtrCftModel() {
	}

	/**
	 * The three Date parameters share a type. Swapping dtVencimento and dtPrazoMaxEntrega compiles
	 * without error.
	 */
	public FtrCftModel (int cdEmpresa,int cdCartaFrete,Date dtEmissao,double vlCarga, 
			float qtPesoCarga, String nrPlaca, Date dtVencimento, int inSituacao,
			Date dtPrazoMaxEntrega) {	
		
		this.cdEmpresa = cdEmpresa;
		this.cdCartaFrete = cdCartaFrete;
		// The Dates are stored by reference. A caller that later mutates a Date it passed in
		// changes this object as well.
		this.dtEmissao = dtEmissao;
		this.vlCarga = vlCarga;
		this.qtPesoCarga = qtPesoCarga;
		this.nrPlaca = nrPlaca;
		this.dtVencimento = dtVencimento;
		this.inSituacao = inSituacao;
		this.dtPrazoMaxEntrega = dtPrazoMaxEntrega;
	}
	
	/**
	 * @return the cdEmpresa
	 */
	public int getCdEmpresa() {
		return cdEmpresa;
	}
	/**
	 * @param cdEmpresa the cdEmpresa to set
	 */
	public void setCdEmpresa(int cdEmpresa) {
		this.cdEmpresa = cdEmpresa;
	}
	/**
	 * @return the cdCartaFrete
	 */
	public int getCdCartaFrete() {
		return cdCartaFrete;
	}
	/**
	 * @param cdCartaFrete the cdCartaFrete to set
	 */
	public void setCdCartaFrete(int cdCartaFrete) {
		this.cdCartaFrete = cdCartaFrete;
	}
	/**
	 * @return the dtEmissao
	 */
	public Date getDtEmissao() {
		return dtEmissao;
	}
	/**
	 * @param dtEmissao the dtEmissao to set
	 */
	public void setDtEmissao(Date dtEmissao) {
		this.dtEmissao = dtEmissao;
	}
	/**
	 * @return the vlCarga
	 */
	public double getVlCarga() {
		return vlCarga;
	}
	/**
	 * @param vlCarga the vlCarga to set
	 */
	public void setVlCarga(double vlCarga) {
		this.vlCarga = vlCarga;
	}
	/**
	 * @return the qtPesoCarga
	 */
	public float getQtPesoCarga() {
		return qtPesoCarga;
	}
	/**
	 * @param qtPesoCarga the qtPesoCarga to set
	 */
	public void setQtPesoCarga(float qtPesoCarga) {
		this.qtPesoCarga = qtPesoCarga;
	}
	/**
	 * @return the nrPlaca
	 */
	public String getNrPlaca() {
		return nrPlaca;
	}
	/**
	 * @param nrPlaca the nrPlaca to set
	 */
	public void setNrPlaca(String nrPlaca) {
		this.nrPlaca = nrPlaca;
	}
	/**
	 * @return the dtVencimento
	 */
	public Date getDtVencimento() {
		return dtVencimento;
	}
	/**
	 * @param dtVencimento the dtVencimento to set
	 */
	public void setDtVencimento(Date dtVencimento) {
		this.dtVencimento = dtVencimento;
	}

	/**
	 * @return the inSituacao
	 */
	public int getInSituacao() {
		return inSituacao;
	}

	/**
	 * @param inSituacao the inSituacao to set
	 */
	public void setInSituacao(int inSituacao) {
		this.inSituacao = inSituacao;
	}
	
	/**
	 * @return the dtPrazoMaxEntrega
	 */
	public Date getDtPrazoMaxEntrega() {
		return dtPrazoMaxEntrega;
	}
	
	/**
	 * @param dtPrazoMaxEntrega the dtPrazoMaxEntrega to set
	 */
	public void setDtPrazoMaxEntrega(Date dtPrazoMaxEntrega) {
		this.dtPrazoMaxEntrega = dtPrazoMaxEntrega;
	}


}
