package com.alvoro.portal.financeiro.model;

import java.util.Date;

/**
 * Esta tabela será utilizada para conter os dados referentes a um retorno do SEFAZ para o 
 * armazenamento de informações de controle deste Conhecimento. É nesta tabela que poderemos verificar
 * dados referentes a situação do Conhecimento no SEFAZ, como o próprio protocolo de retorno do Sefaz, 
 * a situação que este Conhecimento se encontra junto ao SEFAZ, informações sobre esta situação, 
 * entre outros
 *
 */
public class GtcConSFModel {
	
	private static final long serialVersionUID = 5709121981163389853L;

	private int cdEmpresa;
	
	private int nrSeqControle;
	
	private int cdSequencia;
	
	private int inRemessaRetorno;
	
	/**
	 * Date values are kept by reference exactly as passed to the constructor or setters. Changing
	 * the caller's Date object afterwards also changes this record.
	 */
	private Date dtGeracao;
	
	private String dsRecibo;
	
	private int inSituacaoSefaz;
	
	private String dsSitSEFAZ;
	
	private int inTpArquivo;
	
	/**
	 * dtIntegracao is set independently of dtGeracao, and nothing here keeps the two in any order.
	 */
	private Date dtIntegracao;

	public GtcConSFModel() {
	}

	/**
	 * Only dtGeracao is set. The int indicators stay 0 and the other references stay null.
	 */
	public GtcConSFModel(Date dtGeracao) {
		super();
		this.dtGeracao = dtGeracao;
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

	public int getCdSequencia() {
		return cdSequencia;
	}

	public void setCdSequencia(int cdSequencia) {
		this.cdSequencia = cdSequencia;
	}

	public int getInRemessaRetorno() {
		return inRemessaRetorno;
	}

	public void setInRemessaRetorno(int inRemessaRetorno) {
		this.inRemessaRetorno = inRemessaRetorno;
	}

	public Date getDtGeracao() {
		return dtGeracao;
	}

	public void setDtGeracao(Date dtGeracao) {
		this.dtGeracao = dtGeracao;
	}

	public String getDsRecibo() {
		return dsRecibo;
	}

	public void setDsRecibo(String dsRecibo) {
		this.dsRecibo = dsRecibo;
	}

	public int getInSituacaoSefaz() {
		return inSituacaoSefaz;
	}

	public void setInSituacaoSefaz(int inSituacaoSefaz) {
		this.inSituacaoSefaz = inSituacaoSefaz;
	}

	public String getDsSitSEFAZ() {
		return dsSitSEFAZ;
	}

	public void setDsSitSEFAZ(String dsSitSEFAZ) {
		this.dsSitSEFAZ = dsSitSEFAZ;
	}

	public int getInTpArquivo() {
		return inTpArquivo;
	}

	public void setInTpArquivo(int inTpArquivo) {
		this.inTpArquivo = inTpArquivo;
	}

	public Date getDtIntegracao() {
		return dtIntegracao;
	}

	public void setDtIntegracao(Date dtIntegracao) {
		this.dtIntegracao = dtIntegracao;
	}	
}
