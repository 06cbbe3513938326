/*
 * Holds one control record as a mutable JavaBean: int identifiers and indicators, cdChaveAcesso,
 * protocol and status text, three download flags and a search-date string. Callers either create
 * it empty or create it from cdChaveAcesso alone, then fill the rest through the setters. The
 * setters store values as given, with no checks, and nothing is computed or shared.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;

/**
 * Esta tabela será utilizada para conter os dados referentes a um Conhecimento Enviado ao SEFAZ
 * para o armazenamento de informações de controle deste Conhecimento. É nesta tabela que poderemos
 * verificar dados referentes a situação do Conhecimento no SEFAZ, como o próprio protocolo de
 * retorno do Sefaz, a situação que este Conhecimento se encontra junto ao SEFAZ, informações
 * sobre esta situação, entre outros
 *
 */
public class GtcConCEModel implements Serializable{

	/**
	 * Java serialization compares this value when it reads a stream back, and a stream written
	 * with a different value is rejected with InvalidClassException.
	 */
	private static final long serialVersionUID = 5709121981163389853L;

	private int cdEmpresa;

	private int nrSeqControle;

	private int cdChaveCTe;

	/**
	 * Like the other int indicators, this field starts at 0 and no setter rejects any value, so 0
	 * is both the default and an ordinary setting.
	 */
	private int inSituacaoSefaz;

	private int inSituacaoImpressao;

	private String cdChaveAcesso;

	private String nrProtocoloCTe;

	private String dsSituacaoSefaz;

	private int inSituacaoOperacao;

	private int inContingencia;

	private int inConhecimento;

	/**
	 * The three download flags start false. Their getters use the is prefix, so bean introspection
	 * sees boolean properties named downloadXML, downloadPDF and downloadCompEntrega.
	 */
	private boolean downloadXML;

	private boolean downloadPDF;

	private boolean downloadCompEntrega;

	/**
	 * Unlike the other fields, this one is public, so code may read or write it directly without
	 * the accessors. It is kept as text, and nothing here parses it.
	 */
	public String dataBusca;


	public GtcConCEModel() {

	}

	/**
	 * Only cdChaveAcesso is set; every other field keeps its default (0, false or null).
	 */
	public GtcConCEModel(String cdChaveAcesso) {
		super();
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

	public boolean isDownloadCompEntrega() {
		return downloadCompEntrega;
	}

	public void setDownloadXML(boolean downloadXML) {
		this.downloadXML = downloadXML;
	}

	public void setDownloadPDF(boolean downloadPDF) {
		this.downloadPDF = downloadPDF;
	}

	public void setDownloadCompEntrega(boolean downloadCompEntrega) {
		this.downloadCompEntrega = downloadCompEntrega;
	}

	public String getDataBusca() {
		return dataBusca;
	}

	public void setDataBusca(String dataBusca) {
		this.dataBusca = dataBusca;
	}
}
