/*
 * Holds one financial title row as a serializable bean. It carries identifiers for title, invoice,
 * branch and installment, original and balance amounts as float, and issue, due and payment dates.
 * It also holds code and description pairs for carrier, situation and the pay-or-receive flag. The
 * two constructors fill different subsets of fields, and dsInscricaoEntidade is reachable only
 * through its setter.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;
import java.util.Date;

public class TituloModel implements Serializable{
	
	/**
	 * Fixed serialization version id; changing it breaks reading instances serialized with the old
	 * value.
	 */
	private static final long serialVersionUID = -4718239184572725213L;
	
	private int inPagarReceber;
	private String dsPagarReceber;
	private int cdFatura;
	private int cdFilial;
	private String cdTitulo;
	private int cdParcela;
	/**
	 * A float keeps about seven significant digits, so an amount like 1234567.89 is stored as
	 * 1234567.875.
	 */
	private float vlOriginal;
	private float vlSaldo;
	private Date dtVencimento;
	private Date dtEmissao;
	private Date dtPagto;
	private int cdPortador;
	private String dsPortador;
	private int cdSituacao;
	private String dsSituacao;
	private String dsInscricaoEntidade;
	
	
	/**
	 * Empty constructor: ints and amounts start at 0, Strings and dates at null.
	 */
	public TituloModel(){}
	
	/**
	 * The short form stores nrParcela into cdParcela and lists vlSaldo before vlOriginal, the
	 * reverse of the full constructor, so positional arguments must follow this order. It leaves
	 * inPagarReceber, dsPagarReceber, cdPortador and cdSituacao at 0 or null and keeps only the
	 * descriptive dsPortador and dsSituacao.
	 */
	public TituloModel(int cdFilial, String cdTitulo, int cdFatura, int nrParcela, Date dtEmissao, Date dtVencimento,
							Date dtPagto, float vlSaldo, float vlOriginal, String dsPortador, String dsSituacao) {
		this.cdFilial 						=  	cdFilial;
		this.cdTitulo 						=  	cdTitulo;
		this.cdFatura 						=  	cdFatura;
		this.cdParcela 						=  	nrParcela;
		this.dtEmissao 						= 	dtEmissao;
		this.dtVencimento 					= 	dtVencimento;
		this.dtPagto							=	dtPagto;
		this.vlSaldo 						= 	vlSaldo;
		this.vlOriginal 						= 	vlOriginal;
		this.dsPortador 						= 	dsPortador;
		this.dsSituacao						=	dsSituacao;
	}
	
	/**
	 * The full form sets every field except dsInscricaoEntidade and takes each code beside its
	 * description; nothing checks that a code matches its description.
	 */
	public TituloModel(int inPagarReceber, String dsPagarReceber, int cdFatura, int cdFilial, String cdTitulo, int cdParcela, float vlOriginal, float vlSaldo,
							Date dtVencimento, Date dtEmissao, Date dtPagto, int cdPortador, String dsPortador, int cdSituacao, String dsSituacao) {
		this.inPagarReceber					=	inPagarReceber;
		this.dsPagarReceber					=	dsPagarReceber;
		this.cdFatura 						=  cdFatura;
		this.cdFilial 						=  cdFilial;
		this.cdTitulo 						=  cdTitulo;
		this.cdParcela						=	cdParcela;
		this.vlOriginal 						=  vlOriginal;
		this.vlSaldo 						= 	vlSaldo;
		this.dtVencimento 					= 	dtVencimento;
		this.dtEmissao 						= 	dtEmissao;
		this.dtPagto							=	dtPagto;
		this.cdPortador 						= 	cdPortador;
		this.dsPortador 						= 	dsPortador;
		this.cdSituacao						=	cdSituacao;
		this.dsSituacao						=	dsSituacao;
	}

	public int getInPagarReceber() {
		return inPagarReceber;
	}

	public void setInPagarReceber(int inPagarReceber) {
		this.inPagarReceber = inPagarReceber;
	}

	public String getDsPagarReceber() {
		return dsPagarReceber;
	}

	public void setDsPagarReceber(String dsPagarReceber) {
		this.dsPagarReceber = dsPagarReceber;
	}
	
	public int getCdFatura() {
		return cdFatura;
	}

	public void setCdFatura(int cdFatura) {
		this.cdFatura = cdFatura;
	}

	public int getCdFilial() {
		return cdFilial;
	}

	public void setCdFilial(int cdFilial) {
		this.cdFilial = cdFilial;
	}

	public String getCdTitulo() {
		return cdTitulo;
	}

	public void setCdTitulo(String cdTitulo) {
		this.cdTitulo = cdTitulo;
	}
	
	public int getCdParcela() {
		return cdParcela;
	}

	public void setCdParcela(int cdParcela) {
		this.cdParcela = cdParcela;
	}

	public float getVlOriginal() {
		return vlOriginal;
	}

	public void setVlOriginal(float vlOriginal) {
		this.vlOriginal = vlOriginal;
	}

	public float getVlSaldo() {
		return vlSaldo;
	}

	public void setVlSaldo(float vlSaldo) {
		this.vlSaldo = vlSaldo;
	}

	public Date getDtVencimento() {
		return dtVencimento;
	}

	public void setDtVencimento(Date dtVencimento) {
		this.dtVencimento = dtVencimento;
	}

	public Date getDtEmissao() {
		return dtEmissao;
	}

	public void setDtEmissao(Date dtEmissao) {
		this.dtEmissao = dtEmissao;
	}
	
	/**
	 * Returns null when no payment date was given, as with the empty constructor or a null
	 * argument.
	 */
	public Date getDtPagto() {
		return dtPagto;
	}

	public void setDtPagto(Date dtPagto) {
		this.dtPagto = dtPagto;
	}

	public int getCdPortador() {
		return cdPortador;
	}

	public void setCdPortador(int cdPortador) {
		this.cdPortador = cdPortador;
	}

	public String getDsPortador() {
		return dsPortador;
	}

	public void setDsPortador(String dsPortador) {
		this.dsPortador = dsPortador;
	}

	public int getCdSituacao() {
		return cdSituacao;
	}

	public void setCdSituacao(int cdSituacao) {
		this.cdSituacao = cdSituacao;
	}

	public String getDsSituacao() {
		return dsSituacao;
	}

	public void setDsSituacao(String dsSituacao) {
		this.dsSituacao = dsSituacao;
	}
	
	/**
	 * Only this getter and setter pair touches dsInscricaoEntidade; both constructors leave it
	 * null.
	 */
	public String getDsInscricaoEntidade() {
		return dsInscricaoEntidade;
	}

	public void setDsInscricaoEntidade(String dsInscricaoEntidade) {
		this.dsInscricaoEntidade = dsInscricaoEntidade;
	}

}
