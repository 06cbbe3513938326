/*
 * Serializable flat record of parties, addresses and cargo details. For each party or place,
 * meaning the origin company, sender, recipient, collection point, delivery point and destination
 * company, it keeps a numeric code or CEP next to descriptive strings. It also holds cargo nature,
 * weight, volumes, order number, dates, route and identification numbers. Only the no-argument
 * constructor exists, so an instance starts empty and is filled through setters; unset ints and
 * doubles read as 0 and unset strings and dates as null. Getters return fields exactly as stored
 * with no formatting, so any layout of the values is left to the caller.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;
import java.util.Date;

public class InfEtiquetaModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The int code, the ds description and the dsApelido short name are set independently, so
	 * nothing keeps the three consistent with each other.
	 */
	private int cdEmpresaOrigem;
	private String dsEmpresaOrigem;
	private String dsApelidoEmpresaOrigem;
	private String cdRemetente;
	private String dsRemetente;
	private String cdDestinatario;
	private String dsDestinatario;
	/**
	 * Four region pairs are held, for origem, destino, coleta and, further down, entrega, each as
	 * an int code with its own description.
	 */
	private int cdRegiaoOrigem;
	private String dsRegiaoOrigem;
	private int cdRegiaoDestino;
	private String dsRegiaoDestino;
	private int cdRegiaoColeta;
	private String dsRegiaoColeta;
	/**
	 * CEPs are stored as int, so an eight-digit value with a leading zero such as 01310100 reads
	 * back as 1310100, which has seven digits.
	 */
	private int nrCepEntrega;
	private String dsLocalEntrega;
	private String dsRuaEntrega;
	private String dsUfEntrega;
	/**
	 * The destination address mixes suffixes: the CEP and bairro fields say Destinatario while the
	 * locality, street and UF fields say Destino, so a search for destination fields must cover
	 * both names.
	 */
	private int nrCepDestinatario;
	private String dsLocalDestino;
	private String dsBairroDestinatario;
	private String dsRuaDestino;
	private String dsUfDestino;
	/**
	 * The collection and delivery address blocks have no bairro field, unlike the sender and
	 * recipient blocks, so only those two blocks carry a bairro.
	 */
	private int nrCepColeta;
	private String dsLocalColeta;
	private String dsRuaColeta;
	private String dsUfColeta;
	private int nrCepRemetente;
	private String dsLocalRemetente;
	private String dsRuaRemetente;
	private String dsBairroRemetente;
	private String dsUfRemetente;
	private int cdNatureza;
	private String dsNatureza;
	/**
	 * Weight and volume count are doubles, so a count of 3 reads back as 3.0; CceColetModel holds
	 * the same kinds of values as a float and an int.
	 */
	private double qtPeso;
	private double qtVolumes;
	private String dsMarca;
	private String nrPedido;
	/**
	 * Both dates are stored by reference, so mutating a Date object after setting it also changes
	 * what this record returns.
	 */
	private Date dtEmissao;
	private Date dtDigitacao;
	private int cdRotaEntrega;
	private String dsRotaEntrega;
	private String dsApelidoRotaEntrega;
	private int nrDoctoFiscal;
	/**
	 * A single delivery-address string that sits beside the separate street, locality and UF
	 * fields; setting one never updates the others.
	 */
	private String dsEnderecoEntrega;
	private String dsApelidoPercurso;
	private int cdEmpresaDestino;
	private String dsEmpresaDestino;
	private String dsApelidoEmpresaDestino;
	private int cdRegiaoEntrega;
	private String dsRegiaoEntrega;
	/**
	 * The lower-case t gives the accessors getNrtransporte and setNrtransporte, so JavaBeans
	 * introspection names this property nrtransporte rather than nrTransporte.
	 */
	private String nrtransporte;
	/**
	 * Identification is held twice, once as a String and once as an int; the two are independent,
	 * and nothing converts one into the other.
	 */
	private String nrIdentificacaoCargaBeta;
	private int nrIdentificacaoCarga;

	public InfEtiquetaModel() {
	}

	public int getCdEmpresaOrigem() {
		return cdEmpresaOrigem;
	}

	public void setCdEmpresaOrigem(int cdEmpresaOrigem) {
		this.cdEmpresaOrigem = cdEmpresaOrigem;
	}

	public String getDsEmpresaOrigem() {
		return dsEmpresaOrigem;
	}

	public void setDsEmpresaOrigem(String dsEmpresaOrigem) {
		this.dsEmpresaOrigem = dsEmpresaOrigem;
	}

	public String getDsApelidoEmpresaOrigem() {
		return dsApelidoEmpresaOrigem;
	}

	public void setDsApelidoEmpresaOrigem(String dsApelidoEmpresaOrigem) {
		this.dsApelidoEmpresaOrigem = dsApelidoEmpresaOrigem;
	}

	public String getCdRemetente() {
		return cdRemetente;
	}

	public void setCdRemetente(String cdRemetente) {
		this.cdRemetente = cdRemetente;
	}

	public String getDsRemetente() {
		return dsRemetente;
	}

	public void setDsRemetente(String dsRemetente) {
		this.dsRemetente = dsRemetente;
	}

	public String getCdDestinatario() {
		return cdDestinatario;
	}

	public void setCdDestinatario(String cdDestinatario) {
		this.cdDestinatario = cdDestinatario;
	}

	public String getDsDestinatario() {
		return dsDestinatario;
	}

	public void setDsDestinatario(String dsDestinatario) {
		this.dsDestinatario = dsDestinatario;
	}

	public int getCdRegiaoOrigem() {
		return cdRegiaoOrigem;
	}

	public void setCdRegiaoOrigem(int cdRegiaoOrigem) {
		this.cdRegiaoOrigem = cdRegiaoOrigem;
	}

	public String getDsRegiaoOrigem() {
		return dsRegiaoOrigem;
	}

	public void setDsRegiaoOrigem(String dsRegiaoOrigem) {
		this.dsRegiaoOrigem = dsRegiaoOrigem;
	}

	public int getCdRegiaoDestino() {
		return cdRegiaoDestino;
	}

	public void setCdRegiaoDestino(int cdRegiaoDestino) {
		this.cdRegiaoDestino = cdRegiaoDestino;
	}

	public String getDsRegiaoDestino() {
		return dsRegiaoDestino;
	}

	public void setDsRegiaoDestino(String dsRegiaoDestino) {
		this.dsRegiaoDestino = dsRegiaoDestino;
	}

	public int getCdRegiaoColeta() {
		return cdRegiaoColeta;
	}

	public void setCdRegiaoColeta(int cdRegiaoColeta) {
		this.cdRegiaoColeta = cdRegiaoColeta;
	}

	public String getDsRegiaoColeta() {
		return dsRegiaoColeta;
	}

	public void setDsRegiaoColeta(String dsRegiaoColeta) {
		this.dsRegiaoColeta = dsRegiaoColeta;
	}

	public int getNrCepEntrega() {
		return nrCepEntrega;
	}

	public void setNrCepEntrega(int nrCepEntrega) {
		this.nrCepEntrega = nrCepEntrega;
	}

	public String getDsLocalEntrega() {
		return dsLocalEntrega;
	}

	public void setDsLocalEntrega(String dsLocalEntrega) {
		this.dsLocalEntrega = dsLocalEntrega;
	}

	public String getDsRuaEntrega() {
		return dsRuaEntrega;
	}

	public void setDsRuaEntrega(String dsRuaEntrega) {
		this.dsRuaEntrega = dsRuaEntrega;
	}

	public String getDsUfEntrega() {
		return dsUfEntrega;
	}

	public void setDsUfEntrega(String dsUfEntrega) {
		this.dsUfEntrega = dsUfEntrega;
	}

	public int getNrCepDestinatario() {
		return nrCepDestinatario;
	}

	public void setNrCepDestinatario(int nrCepDestinatario) {
		this.nrCepDestinatario = nrCepDestinatario;
	}

	public String getDsLocalDestino() {
		return dsLocalDestino;
	}

	public void setDsLocalDestino(String dsLocalDestino) {
		this.dsLocalDestino = dsLocalDestino;
	}

	public String getDsBairroDestinatario() {
		return dsBairroDestinatario;
	}

	public void setDsBairroDestinatario(String dsBairroDestinatario) {
		this.dsBairroDestinatario = dsBairroDestinatario;
	}

	public String getDsRuaDestino() {
		return dsRuaDestino;
	}

	public void setDsRuaDestino(String dsRuaDestino) {
		this.dsRuaDestino = dsRuaDestino;
	}

	public String getDsUfDestino() {
		return dsUfDestino;
	}

	public void setDsUfDestino(String dsUfDestino) {
		this.dsUfDestino = dsUfDestino;
	}

	public int getNrCepColeta() {
		return nrCepColeta;
	}

	public void setNrCepColeta(int nrCepColeta) {
		this.nrCepColeta = nrCepColeta;
	}

	public String getDsLocalColeta() {
		return dsLocalColeta;
	}

	public void setDsLocalColeta(String dsLocalColeta) {
		this.dsLocalColeta = dsLocalColeta;
	}

	public String getDsRuaColeta() {
		return dsRuaColeta;
	}

	public void setDsRuaColeta(String dsRuaColeta) {
		this.dsRuaColeta = dsRuaColeta;
	}

	public String getDsUfColeta() {
		return dsUfColeta;
	}

	public void setDsUfColeta(String dsUfColeta) {
		this.dsUfColeta = dsUfColeta;
	}

	public int getNrCepRemetente() {
		return nrCepRemetente;
	}

	public void setNrCepRemetente(int nrCepRemetente) {
		this.nrCepRemetente = nrCepRemetente;
	}

	public String getDsLocalRemetente() {
		return dsLocalRemetente;
	}

	public void setDsLocalRemetente(String dsLocalRemetente) {
		this.dsLocalRemetente = dsLocalRemetente;
	}

	public String getDsRuaRemetente() {
		return dsRuaRemetente;
	}

	public void setDsRuaRemetente(String dsRuaRemetente) {
		this.dsRuaRemetente = dsRuaRemetente;
	}

	public String getDsBairroRemetente() {
		return dsBairroRemetente;
	}

	public void setDsBairroRemetente(String dsBairroRemetente) {
		this.dsBairroRemetente = dsBairroRemetente;
	}

	public String getDsUfRemetente() {
		return dsUfRemetente;
	}

	public void setDsUfRemetente(String dsUfRemetente) {
		this.dsUfRemetente = dsUfRemetente;
	}

	public int getCdNatureza() {
		return cdNatureza;
	}

	public void setCdNatureza(int cdNatureza) {
		this.cdNatureza = cdNatureza;
	}

	public String getDsNatureza() {
		return dsNatureza;
	}

	public void setDsNatureza(String dsNatureza) {
		this.dsNatureza = dsNatureza;
	}

	/**
	 * Returns the double as stored with no rounding, so a weight set to 12.345 reads back as
	 * 12.345 and any display formatting is left to the caller.
	 */
	public double getQtPeso() {
		return qtPeso;
	}

	public void setQtPeso(double qtPeso) {
		this.qtPeso = qtPeso;
	}

	public double getQtVolumes() {
		return qtVolumes;
	}

	public void setQtVolumes(double qtVolumes) {
		this.qtVolumes = qtVolumes;
	}

	public String getDsMarca() {
		return dsMarca;
	}

	public void setDsMarca(String dsMarca) {
		this.dsMarca = dsMarca;
	}

	public String getNrPedido() {
		return nrPedido;
	}

	public void setNrPedido(String nrPedido) {
		this.nrPedido = nrPedido;
	}

	public Date getDtEmissao() {
		return dtEmissao;
	}

	public void setDtEmissao(Date dtEmissao) {
		this.dtEmissao = dtEmissao;
	}

	public Date getDtDigitacao() {
		return dtDigitacao;
	}

	public void setDtDigitacao(Date dtDigitacao) {
		this.dtDigitacao = dtDigitacao;
	}

	public int getCdRotaEntrega() {
		return cdRotaEntrega;
	}

	public void setCdRotaEntrega(int cdRotaEntrega) {
		this.cdRotaEntrega = cdRotaEntrega;
	}

	public String getDsRotaEntrega() {
		return dsRotaEntrega;
	}

	public void setDsRotaEntrega(String dsRotaEntrega) {
		this.dsRotaEntrega = dsRotaEntrega;
	}

	public String getDsApelidoRotaEntrega() {
		return dsApelidoRotaEntrega;
	}

	public void setDsApelidoRotaEntrega(String dsApelidoRotaEntrega) {
		this.dsApelidoRotaEntrega = dsApelidoRotaEntrega;
	}

	public int getNrDoctoFiscal() {
		return nrDoctoFiscal;
	}

	public void setNrDoctoFiscal(int nrDoctoFiscal) {
		this.nrDoctoFiscal = nrDoctoFiscal;
	}

	public String getDsEnderecoEntrega() {
		return dsEnderecoEntrega;
	}

	public void setDsEnderecoEntrega(String dsEnderecoEntrega) {
		this.dsEnderecoEntrega = dsEnderecoEntrega;
	}

	public String getDsApelidoPercurso() {
		return dsApelidoPercurso;
	}

	public void setDsApelidoPercurso(String dsApelidoPercurso) {
		this.dsApelidoPercurso = dsApelidoPercurso;
	}

	public int getCdEmpresaDestino() {
		return cdEmpresaDestino;
	}

	public void setCdEmpresaDestino(int cdEmpresaDestino) {
		this.cdEmpresaDestino = cdEmpresaDestino;
	}

	public String getDsEmpresaDestino() {
		return dsEmpresaDestino;
	}

	public void setDsEmpresaDestino(String dsEmpresaDestino) {
		this.dsEmpresaDestino = dsEmpresaDestino;
	}

	public String getDsApelidoEmpresaDestino() {
		return dsApelidoEmpresaDestino;
	}

	public void setDsApelidoEmpresaDestino(String dsApelidoEmpresaDestino) {
		this.dsApelidoEmpresaDestino = dsApelidoEmpresaDestino;
	}

	public int getCdRegiaoEntrega() {
		return cdRegiaoEntrega;
	}

	public void setCdRegiaoEntrega(int cdRegiaoEntrega) {
		this.cdRegiaoEntrega = cdRegiaoEntrega;
	}

	public String getDsRegiaoEntrega() {
		return dsRegiaoEntrega;
	}

	public void setDsRegiaoEntrega(String dsRegiaoEntrega) {
		this.dsRegiaoEntrega = dsRegiaoEntrega;
	}

	public String getNrtransporte() {
		return nrtransporte;
	}

	public void setNrtransporte(String nrtransporte) {
		this.nrtransporte = nrtransporte;
	}

	public String getNrIdentificacaoCargaBeta() {
		return nrIdentificacaoCargaBeta;
	}

	public void setNrIdentificacaoCargaBeta(String nrIdentificacaoCargaBeta) {
		this.nrIdentificacaoCargaBeta = nrIdentificacaoCargaBeta;
	}

	/**
	 * Returns 0 when the int identification was never set, even if the String form in
	 * nrIdentificacaoCargaBeta holds a value.
	 */
	public int getNrIdentificacaoCarga() {
		return nrIdentificacaoCarga;
	}

	public void setNrIdentificacaoCarga(int nrIdentificacaoCarga) {
		this.nrIdentificacaoCarga = nrIdentificacaoCarga;
	}
}
