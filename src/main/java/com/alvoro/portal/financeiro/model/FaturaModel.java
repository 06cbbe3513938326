/*
 * Holds one fatura record as a serializable, mutable bean: company, fatura and parcela codes,
 * issue date, entity and address text, cdCondicaoVencto, cdEspecieDocumento and cdMoeda each
 * paired with a ds text, a set of float amounts, and lists of TituloModel and ConhecimentoModel
 * objects. It is built empty or through a constructor that fills every field except dsFatGifPDF
 * and inSituacao, which then need their setters. Accessors pass values straight through, so the
 * lists and the Date are shared with whoever supplied or fetched them.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class FaturaModel implements Serializable
{
	/**
	 * Fixed version id for Java serialization; changing it makes data serialized with the current
	 * value fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID  = 2036930205734737088L;
	

	private int cdEmpresa;
	
	private int cdFatura;
	
	private int cdParcela;
	
	private Date dtEmissao;
	
	private String cdInscricao;
	
	private String dsEntidade;
	
	private String dsEndereco;
	
	private String dsBairro;
	
	private String nrCep;
	
	/**
	 * Each cd code here is stored next to its ds text in the following field; the class never
	 * checks that the two agree.
	 */
	private int cdCondicaoVencto;
	
	private String dsCondicaoVencto;
	
	private int cdEspecieDocumento;
	
	private String dsEspecieDocumento;
	
	private int cdMoeda;
	
	private String dsMoeda;
	
	/**
	 * vlTotal is stored as supplied; no method here combines it with vlDesconto, vlEstorno,
	 * vlDescontoICMS or vlAcrescimo into a net value.
	 */
	private float vlTotal;
	
	private float vlDesconto;
	
	private float vlEstorno;
	
	private float vlDescontoICMS;
	
	private float vlAcrescimo;
	
	private String DsCidade;
	
	private String dsFatGifPDF;
	
	/**
	 * Serializing the fatura also serializes this list, which succeeds only if every element in it
	 * is serializable; a null list is written as null.
	 */
	private ArrayList<TituloModel> titulos;
	
	private ArrayList<ConhecimentoModel> conhecimentos;
	
	/**
	 * Not set by the full constructor; stays 0 until setInSituacao is called.
	 */
	private int inSituacao;
	
	/**
	 * Numbers start at 0 and the strings, the Date and both lists at null, so callers must set the
	 * lists before iterating getTitulos or getConhecimentos.
	 */
	public FaturaModel(){
		
	}
	
	/**
	 * Stores every argument by reference, including both ArrayLists; later adds or removes the
	 * caller makes on those lists show up in this fatura.
	 */
	public FaturaModel(int cdEmpresa, int cdFatura, int cdParcela,
			Date dtEmissao, String cdInscricao, String dsEntidade,
			String dsEndereco, String dsBairro, String nrCep,
			int cdCondicaoVencto, String dsCondicaoVencto,
			int cdEspecieDocumento, String dsEspecieDocumento, int cdMoeda,
			String dsMoeda, float vlTotal, float vlDesconto, float vlEstorno,
			float vlDescontoICMS, float vlAcrescimo, String dsCidade,
			ArrayList<TituloModel> titulos,
			ArrayList<ConhecimentoModel> conhecimentos) {
		super();
		this.cdEmpresa = cdEmpresa;
		this.cdFatura = cdFatura;
		this.cdParcela = cdParcela;
		this.dtEmissao = dtEmissao;
		this.cdInscricao = cdInscricao;
		this.dsEntidade = dsEntidade;
		this.dsEndereco = dsEndereco;
		this.dsBairro = dsBairro;
		this.nrCep = nrCep;
		this.cdCondicaoVencto = cdCondicaoVencto;
		this.dsCondicaoVencto = dsCondicaoVencto;
		this.cdEspecieDocumento = cdEspecieDocumento;
		this.dsEspecieDocumento = dsEspecieDocumento;
		this.cdMoeda = cdMoeda;
		this.dsMoeda = dsMoeda;
		this.vlTotal = vlTotal;
		this.vlDesconto = vlDesconto;
		this.vlEstorno = vlEstorno;
		this.vlDescontoICMS = vlDescontoICMS;
		this.vlAcrescimo = vlAcrescimo;
		DsCidade = dsCidade;
		this.titulos = titulos;
		this.conhecimentos = conhecimentos;
	}

	public int getCdEmpresa() {
		return cdEmpresa;
	}

	public void setCdEmpresa(int cdEmpresa) {
		this.cdEmpresa = cdEmpresa;
	}

	public int getCdFatura() {
		return cdFatura;
	}

	public void setCdFatura(int cdFatura) {
		this.cdFatura = cdFatura;
	}

	public int getCdParcela() {
		return cdParcela;
	}

	public void setCdParcela(int cdParcela) {
		this.cdParcela = cdParcela;
	}

	public Date getDtEmissao() {
		return dtEmissao;
	}

	public void setDtEmissao(Date dtEmissao) {
		this.dtEmissao = dtEmissao;
	}

	public String getCdInscricao() {
		return cdInscricao;
	}

	public void setCdInscricao(String cdInscricao) {
		this.cdInscricao = cdInscricao;
	}

	public String getDsEntidade() {
		return dsEntidade;
	}

	public void setDsEntidade(String dsEntidade) {
		this.dsEntidade = dsEntidade;
	}

	public String getDsEndereco() {
		return dsEndereco;
	}

	public void setDsEndereco(String dsEndereco) {
		this.dsEndereco = dsEndereco;
	}

	public String getDsBairro() {
		return dsBairro;
	}

	public void setDsBairro(String dsBairro) {
		this.dsBairro = dsBairro;
	}

	public String getNrCep() {
		return nrCep;
	}

	public void setNrCep(String nrCep) {
		this.nrCep = nrCep;
	}

	public int getCdCondicaoVencto() {
		return cdCondicaoVencto;
	}

	public void setCdCondicaoVencto(int cdCondicaoVencto) {
		this.cdCondicaoVencto = cdCondicaoVencto;
	}

	public String getDsCondicaoVencto() {
		return dsCondicaoVencto;
	}

	public void setDsCondicaoVencto(String dsCondicaoVencto) {
		this.dsCondicaoVencto = dsCondicaoVencto;
	}

	public int getCdEspecieDocumento() {
		return cdEspecieDocumento;
	}

	public void setCdEspecieDocumento(int cdEspecieDocumento) {
		this.cdEspecieDocumento = cdEspecieDocumento;
	}

	public String getDsEspecieDocumento() {
		return dsEspecieDocumento;
	}

	public void setDsEspecieDocumento(String dsEspecieDocumento) {
		this.dsEspecieDocumento = dsEspecieDocumento;
	}

	public int getCdMoeda() {
		return cdMoeda;
	}

	public void setCdMoeda(int cdMoeda) {
		this.cdMoeda = cdMoeda;
	}

	public String getDsMoeda() {
		return dsMoeda;
	}

	public void setDsMoeda(String dsMoeda) {
		this.dsMoeda = dsMoeda;
	}

	public float getVlTotal() {
		return vlTotal;
	}

	public void setVlTotal(float vlTotal) {
		this.vlTotal = vlTotal;
	}

	public float getVlDesconto() {
		return vlDesconto;
	}

	public void setVlDesconto(float vlDesconto) {
		this.vlDesconto = vlDesconto;
	}

	public float getVlEstorno() {
		return vlEstorno;
	}

	public void setVlEstorno(float vlEstorno) {
		this.vlEstorno = vlEstorno;
	}

	public float getVlDescontoICMS() {
		return vlDescontoICMS;
	}

	public void setVlDescontoICMS(float vlDescontoICMS) {
		this.vlDescontoICMS = vlDescontoICMS;
	}

	public float getVlAcrescimo() {
		return vlAcrescimo;
	}

	public void setVlAcrescimo(float vlAcrescimo) {
		this.vlAcrescimo = vlAcrescimo;
	}

	public String getDsCidade() {
		return DsCidade;
	}

	public void setDsCidade(String dsCidade) {
		DsCidade = dsCidade;
	}

	/**
	 * Replaces the list reference; the previous list is neither copied nor cleared.
	 */
	public void setTitulos(ArrayList<TituloModel> titulos) {
		this.titulos = titulos;
	}

	/**
	 * Returns the live list, not a copy; additions made through it change this fatura.
	 */
	public ArrayList<TituloModel> getTitulos() {
		return titulos;
	}

	public ArrayList<ConhecimentoModel> getConhecimentos() {
		return conhecimentos;
	}

	public void setConhecimentos(ArrayList<ConhecimentoModel> conhecimentos) {
		this.conhecimentos = conhecimentos;
	}

	/**
	 * Reachable only through this getter and its setter; both constructors leave it null.
	 */
	public String getDsFatGifPDF() {
		return dsFatGifPDF;
	}

	public void setDsFatGifPDF(String dsFatGifPDF) {
		this.dsFatGifPDF = dsFatGifPDF;
	}

	public int getInSituacao() {
		return inSituacao;
	}

	public void setInSituacao(int inSituacao) {
		this.inSituacao = inSituacao;
	}
	
	

}
