/*
 * Holds twenty-one mutable fields of one record, filled by setters or by one of two constructors
 * that cover different subsets of them. The five-argument constructor sets cdRemetente, nrSerie
 * and cdSequencia, the seventeen-argument one sets the other fifteen fields except dtAgendamento,
 * and both set nrNotaFiscal and cdEmpresa. dtAgendamento is set by neither, so it stays null until
 * setDtAgendamento is called; readers must know which constructor built an instance to know which
 * getters return filled values.
 */
package com.alvoro.portal.financeiro.model;

import java.util.Date;

public class GtcNfEntModel {

	private String cdRemetente;
	private String nrSerie;
	private int nrNotaFiscal;
	private int cdSequencia;
	private int cdEmpresa;
	private Date dtEntrega;
	private Date dtAgendamento;
	private int nrSeqControle;
	private String dsEndereco;
	/**
	 * A separate field from nrSerie: the seventeen-argument constructor fills this one and the
	 * five-argument one fills nrSerie, so code reading a series must pick the getter matching how
	 * the object was built.
	 */
	private String nrSerieNF;
	private Date dtEntregaProgramada;
	private String dsDestinatario;
	private String cdDestinatario;
	private String dsNumero;
	private String dsComplemento;
	private String dsBairro;
	private String dsLocal;
	private String dsUF;
	private String nrTelefone;
	/**
	 * Stored as an int, so a value written with leading zeros comes back without them, unlike the
	 * String fields.
	 */
	private int nrCEP;
	private String dsObservacao;

	public String getDsObservacao() {
		return dsObservacao;
	}

	public void setDsObservacao(String dsObservacao) {
		this.dsObservacao = dsObservacao;
	}

	public GtcNfEntModel() {
		super();
	}

	/**
	 * Constructor of the class
	 * 
	 * @param cdRemetente
	 * @param nrSerie
	 * @param nrNotaFiscal
	 * @param cdSequencia
	 * @param cdEmpresa
	 */
	public GtcNfEntModel(String cdRemetente, String nrSerie, int nrNotaFiscal, int cdSequencia, int cdEmpresa) {
		super();
		this.cdRemetente = cdRemetente;
		this.nrSerie = nrSerie;
		this.nrNotaFiscal = nrNotaFiscal;
		this.cdSequencia = cdSequencia;
		this.cdEmpresa = cdEmpresa;
	}

	/**
	 * Arguments are positional and include a run of six consecutive String parameters from
	 * dsNumero to nrTelefone, so a swapped pair compiles and lands in the wrong fields; the order
	 * also differs from the field declaration order.
	 */
	public GtcNfEntModel(String dsDestinatario, String cdDestinatario, int nrNotaFiscal, String nrSerieNF,
			String dsEndereco, Date dtEntrega, Date dtEntregaProgramada, int cdEmpresa, int nrSeqControle,
			String dsNumero, String dsComplemento, String dsBairro, String dsLocal, String dsUF, String nrTelefone,
			int nrCEP, String dsObservacao) {

		this.dsDestinatario = dsDestinatario;
		this.cdDestinatario = cdDestinatario;
		this.nrNotaFiscal = nrNotaFiscal;
		this.nrSerieNF = nrSerieNF;
		this.dsEndereco = dsEndereco;
		this.dtEntrega = dtEntrega;
		this.dtEntregaProgramada = dtEntregaProgramada;
		this.cdEmpresa = cdEmpresa;
		this.nrSeqControle = nrSeqControle;
		// The later fields go through setters rather than direct assignment; since the class is
		// not final, a subclass overriding any of these setters would have its override run during
		// construction.
		this.setDsNumero(dsNumero);
		this.setDsComplemento(dsComplemento);
		this.setDsBairro(dsBairro);
		this.setDsLocal(dsLocal);
		this.setDsUF(dsUF);
		this.setNrTelefone(nrTelefone);
		this.setNrCEP(nrCEP);
		this.setDsObservacao(dsObservacao);
	}

	/**
	 * @return the cdRemetente
	 */
	public String getCdRemetente() {
		return cdRemetente;
	}

	/**
	 * @param cdRemetente
	 *            the cdRemetente to set
	 */
	public void setCdRemetente(String cdRemetente) {
		this.cdRemetente = cdRemetente;
	}

	/**
	 * @return the nrSerie
	 */
	public String getNrSerie() {
		return nrSerie;
	}

	/**
	 * @param nrSerie
	 *            the nrSerie to set
	 */
	public void setNrSerie(String nrSerie) {
		this.nrSerie = nrSerie;
	}

	/**
	 * @return the nrNotaFiscal
	 */
	public int getNrNotaFiscal() {
		return nrNotaFiscal;
	}

	/**
	 * @param nrNotaFiscal
	 *            the nrNotaFiscal to set
	 */
	public void setNrNotaFiscal(int nrNotaFiscal) {
		this.nrNotaFiscal = nrNotaFiscal;
	}

	/**
	 * @return the cdSequencia
	 */
	public int getCdSequencia() {
		return cdSequencia;
	}

	/**
	 * @param cdSequencia
	 *            the cdSequencia to set
	 */
	public void setCdSequencia(int cdSequencia) {
		this.cdSequencia = cdSequencia;
	}

	/**
	 * @return the cdEmpresa
	 */
	public int getCdEmpresa() {
		return cdEmpresa;
	}

	/**
	 * @param cdEmpresa
	 *            the cdEmpresa to set
	 */
	public void setCdEmpresa(int cdEmpresa) {
		this.cdEmpresa = cdEmpresa;
	}

	/**
	 * Dates are stored and returned by reference, so changing a Date after setting it, or one
	 * obtained from a getter, changes this object too.
	 */
	public void setDtEntrega(Date value) {
		this.dtEntrega = value;
	}

	public Date getDtEntrega() {
		return this.dtEntrega;
	}

	/**
	 * The only way to give dtAgendamento a value, as no constructor assigns it.
	 */
	public void setDtAgendamento(Date value) {
		this.dtAgendamento = value;
	}

	public Date getDtAgendamento() {
		return this.dtAgendamento;
	}

	public void setNrSeqControle(int value) {
		this.nrSeqControle = value;
	}

	public int getNrSeqControle() {
		return this.nrSeqControle;
	}

	public void setDsEndereco(String value) {
		this.dsEndereco = value;
	}

	public String getDsEndereco() {
		return this.dsEndereco;
	}

	public String getNrSerieNF() {
		return nrSerieNF;
	}

	public void setNrSerieNF(String nrSerieNF) {
		this.nrSerieNF = nrSerieNF;
	}

	public Date getDtEntregaProgramada() {
		return dtEntregaProgramada;
	}

	public void setDtEntregaProgramada(Date dtEntregaProgramada) {
		this.dtEntregaProgramada = dtEntregaProgramada;
	}

	public String getDsDestinatario() {
		return dsDestinatario;
	}

	public void setDsDestinatario(String dsDestinatario) {
		this.dsDestinatario = dsDestinatario;
	}

	public String getCdDestinatario() {
		return cdDestinatario;
	}

	public void setCdDestinatario(String cdDestinatario) {
		this.cdDestinatario = cdDestinatario;
	}

	public void setDsComplemento(String value) {
		this.dsComplemento = value;
	}

	public String getDsComplemento() {
		return this.dsComplemento;
	}

	public void setDsNumero(String value) {
		this.dsNumero = value;
	}

	public String getDsNumero() {
		return this.dsNumero;
	}

	public void setDsBairro(String value) {
		this.dsBairro = value;
	}

	public String getDsBairro() {
		return this.dsBairro;
	}

	public void setDsLocal(String value) {
		this.dsLocal = value;
	}

	public String getDsLocal() {
		return this.dsLocal;
	}

	public void setDsUF(String value) {
		this.dsUF = value;
	}

	public String getDsUF() {
		return this.dsUF;
	}

	public void setNrTelefone(String value) {
		this.nrTelefone = value;
	}

	public String getNrTelefone() {
		return this.nrTelefone;
	}

	public void setNrCEP(int value) {
		this.nrCEP = value;
	}

	public int getNrCEP() {
		return this.nrCEP;
	}
}
