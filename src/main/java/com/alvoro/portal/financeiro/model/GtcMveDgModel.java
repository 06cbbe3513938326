/*
 * Holds one Serializable record that pairs a file name and type text with three int identifiers;
 * nothing is computed.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;

public class GtcMveDgModel implements Serializable{
	
	/**
	 * Deserialization checks this value, and a stream written with another one is rejected.
	 */
	private static final long serialVersionUID = -2049987719994610743L;

	private String dsNomeArquivo;
	
	private String dsTipoArquivo;
	
	private int cdSequencia;

	private int nrSeqControle;	
	
	private int cdEmpresa;
	
	public GtcMveDgModel() {
	}	
	/**
	 * The parameter dsNome fills dsNomeArquivo. dsTipoArquivo is not a parameter and stays null
	 * until setDsTipoArquivo is called.
	 */
	public GtcMveDgModel(String dsNome, 
			int cdSequencia, int nrSeqControle, int cdEmpresa) {
		super();
		this.dsNomeArquivo = dsNome;		
		this.cdSequencia = cdSequencia;
		this.nrSeqControle = nrSeqControle;
		this.cdEmpresa = cdEmpresa;
		
	}
	public int getCdSequencia() {
		return cdSequencia;
	}
	public void setCdSequencia(int cdSequencia) {
		this.cdSequencia = cdSequencia;
	}
	public int getNrSeqControle() {
		return nrSeqControle;
	}
	public void setNrSeqControle(int nrSeqControle) {
		this.nrSeqControle = nrSeqControle;
	}
	public int getCdEmpresa() {
		return cdEmpresa;
	}
	public void setCdEmpresa(int cdEmpresa) {
		this.cdEmpresa = cdEmpresa;
	}
	public String getDsNomeArquivo() {
		return dsNomeArquivo;
	}
	/**
	 * Stores the name exactly as given, with no trimming, extension handling or null check.
	 */
	public void setDsNomeArquivo(String dsNomeArquivo) {
		this.dsNomeArquivo = dsNomeArquivo;
	}
	public String getDsTipoArquivo() {
		return dsTipoArquivo;
	}
	public void setDsTipoArquivo(String dsTipoArquivo) {
		this.dsTipoArquivo = dsTipoArquivo;
	}
}
