/*
 * Serializable carrier for one record identified by company code and control sequence. It holds an
 * int key, an access-key string, a protocol number, several int status codes with one text status,
 * and two booleans that mark whether XML and PDF downloads are wanted. It can be built empty or
 * from the access key alone, with every other field then set through setters; no method derives or
 * checks a value.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;

public class GtcConCEModel implements Serializable {

	/**
	 * This id equals the one in GtcCrtModel; Java serialization compares it only against the same
	 * class name, so the two do not clash.
	 */
	private static final long serialVersionUID = 5709121981163389853L;

	private int cdEmpresa;
	private int nrSeqControle;
	private int cdChaveCTe;
	private int inSituacaoSefaz;
	private int inSituacaoImpressao;
	private String cdChaveAcesso;
	private String nrProtocoloCTe;
	private String dsSituacaoSefaz;
	private int inSituacaoOperacao;
	private int inContingencia;
	private int inConhecimento;
	
	/**
	 * Both flags default to false, including after the one-argument constructor.
	 */
	private boolean downloadXML;
	private boolean downloadPDF;
	
	/**
	 * dataBusca is public and also has a getter and setter, so code may read or write it either
	 * way; it is kept as a String with no date parsing here.
	 */
	public String dataBusca;

	public GtcConCEModel () {		
	}
	
	/**
	 * Only cdChaveAcesso is set; the int fields stay 0 and the other Strings stay null.
	 */
	public GtcConCEModel (String cdChaveAcesso) {		
		this.cdChaveAcesso = cdChaveAcesso;
	}
	
	public int getCdEmpresa() {
		return cdEmpresa;
	}

	public void setCdEmpresa(int cdEmpresa) {
		this.cdEmpresa = cdEmpresa;
	}

	public int getNrSeqControle() {
		return nrSeqControle;
	}

	public void setNrSeqControle(int nrSeqControle) {
		this.nrSeqControle = nrSeqControle;
	}

	public int getCdChaveCTe() {
		return cdChaveCTe;
	}

	public void setCdChaveCTe(int cdChaveCTe) {
		this.cdChaveCTe = cdChaveCTe;
	}

	public int getInSituacaoSefaz() {
		return inSituacaoSefaz;
	}

	public void setInSituacaoSefaz(int inSituacaoSefaz) {
		this.inSituacaoSefaz = inSituacaoSefaz;
	}

	public int getInSituacaoImpressao() {
		return inSituacaoImpressao;
	}

	public void setInSituacaoImpressao(int inSituacaoImpressao) {
		this.inSituacaoImpressao = inSituacaoImpressao;
	}


	public String getCdChaveAcesso() {
		return cdChaveAcesso;
	}

	public void setCdChaveAcesso(String cdChaveAcesso) {
		this.cdChaveAcesso = cdChaveAcesso;
	}

	public String getNrProtocoloCTe() {
		return nrProtocoloCTe;
	}

	public void setNrProtocoloCTe(String nrProtocoloCTe) {
		this.nrProtocoloCTe = nrProtocoloCTe;
	}

	public String getDsSituacaoSefaz() {
		return dsSituacaoSefaz;
	}

	public void setDsSituacaoSefaz(String dsSituacaoSefaz) {
		this.dsSituacaoSefaz = dsSituacaoSefaz;
	}

	public int getInSituacaoOperacao() {
		return inSituacaoOperacao;
	}

	public void setInSituacaoOperacao(int inSituacaoOperacao) {
		this.inSituacaoOperacao = inSituacaoOperacao;
	}

	public int getInContingencia() {
		return inContingencia;
	}

	public void setInContingencia(int inContingencia) {
		this.inContingencia = inContingencia;
	}

	public int getInConhecimento() {
		return inConhecimento;
	}

	public void setInConhecimento(int inConhecimento) {
		this.inConhecimento = inConhecimento;
	}

	public boolean isDownloadXML() {
		return downloadXML;
	}

	public boolean isDownloadPDF() {
		return downloadPDF;
	}

	public void setDownloadXML(boolean downloadXML) {
		this.downloadXML = downloadXML;
	}

	public void setDownloadPDF(boolean downloadPDF) {
		this.downloadPDF = downloadPDF;
	}

	public String getDataBusca() {
		return dataBusca;
	}

	public void setDataBusca(String dataBusca) {
		this.dataBusca = dataBusca;
	}
	
	
}
