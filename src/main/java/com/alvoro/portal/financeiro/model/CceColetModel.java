/*
 * Serializable record for one coleta, used both as an input form with address, schedule and cargo
 * fields and as a row of query results. Four constructors fill different subsets of fields. The
 * twelve-argument one sets the core listing fields; the thirteen- and fifteen-argument ones chain
 * to it with this(...) and add the phase and then the order and invoice text. The
 * nineteen-argument one fills a separate set for the part-number query. Fields that the chosen
 * constructor does not name keep Java defaults, 0 for numbers and null for objects, until a setter
 * runs.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class CceColetModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * No constructor sets these two lists, so they stay null until their setters run, and code
	 * reading them after construction alone must handle null.
	 */
	private ArrayList<NotaFiscalModel> arrNotasFiscais;
	private ArrayList<CceColetDsModel> arrDestinatario;
	/**
	 * Date and time are kept in two separate Date fields here, and likewise dtEmissao and
	 * hrEmissao below, so a caller that needs the full moment must read both.
	 */
	private Date dtAgendamento;
	private Date hrAgendamento;
	private int cdNatureza;
	private int cdEspecieCarga;
	/**
	 * Weight is a float here, while CceColetDsModel keeps its weight as a Number and
	 * InfEtiquetaModel as a double, so moving values between them can need unboxing or change
	 * precision.
	 */
	private float qtPeso;
	private int qtVolume;
	private String nrTelefone;
	private Date hrLimite;
	private int inFrete;
	private String nrCep;
	private String dsEndereco;
	private String dsBairro;
	private String dsProximidade;
	private String dsObservacao;
	private String dsContato;
	private String cdRota;
	private int cdEmpresa;
	private int nrColeta;
	private String dsApelido;
	private Date dtEmissao;
	private Date hrEmissao;
	private String dsRemetente;
	private String nrPedidoCol;
	private String dsNotasFiscaisColeta;
	private String dsNatureza;
	private String dsEspecie;
	private String cdDestinatario;
	/**
	 * Null until setCceSitCl is called, because no constructor fills it.
	 */
	private ArrayList<CceSitClModel> cceSitCl;
	private int fgUrgente;
	private int fgRomaneioColeta;
	private int inFaseColeta;
	private String cdInscricao;
	/**
	 * Distinct from inTipo further down; the part-number constructor sets only inTipo, and nothing
	 * copies one field into the other.
	 */
	private int inTipoColeta;
	private String nrTelefoneContato;
	private String dsDestinatario;
	private int nrNotaFiscal;
	private String serieNotaFiscal;
	private String dsSituacao;
	private int nrDoctoFiscal;
	private String nrPlaca;
	private String nrPedido;
	/**
	 * Stored as a double although the part-number constructor takes an int, so rows built there
	 * always hold whole numbers, for example 3 becomes 3.0.
	 */
	private double qtColRealizada;
	private String dsApelidoRem;
	private int inTipo;
	private int cdEmpresaConhec;
	private String placaReboque;

	public CceColetModel() {
	}

	/**
	 * Core constructor that both longer constructors below run first; the schedule, address, list
	 * and part-number fields stay at their defaults after it.
	 */
	public CceColetModel(int cdEmpresa, String dsApelido, int nrColeta, Date dtEmissao, Date hrEmissao, String dsNatureza, String dsEspecie, String dsRemetente, String dsApelidoRem, float qtPeso, int qtVolume, String cdDestinatario) {
		this.cdEmpresa = cdEmpresa;
		this.dsApelido = dsApelido;
		this.nrColeta = nrColeta;
		this.dtEmissao = dtEmissao;
		this.hrEmissao = hrEmissao;
		this.dsNatureza = dsNatureza;
		this.dsEspecie = dsEspecie;
		this.dsRemetente = dsRemetente;
		this.dsApelidoRem = dsApelidoRem;
		this.qtPeso = qtPeso;
		this.qtVolume = qtVolume;
		this.cdDestinatario = cdDestinatario;
	}

	public CceColetModel(int cdEmpresa, String dsApelido, int nrColeta, Date dtEmissao, Date hrEmissao, String dsNatureza, String dsEspecie, String dsRemetente, String dsApelidoRem, float qtPeso, int qtVolume, String cdDestinatario, int inFaseColeta) {
		// Delegates to the twelve-argument constructor so the shared assignments live in one
		// place, and then adds only inFaseColeta.
		this(cdEmpresa, dsApelido, nrColeta, dtEmissao, hrEmissao, dsNatureza, dsEspecie, dsRemetente, dsApelidoRem, qtPeso, qtVolume, cdDestinatario);
		this.inFaseColeta = inFaseColeta;
	}

	public CceColetModel(int cdEmpresa, String dsApelido, int nrColeta, Date dtEmissao, Date hrEmissao, String dsNatureza, String dsEspecie, String dsRemetente, String dsApelidoRem, float qtPeso, int qtVolume, String cdDestinatario, int inFaseColeta, String nrPedidoCol, String dsNotasFiscaisColeta) {
		// Chains through the thirteen-argument constructor, so a call with phase 2 has
		// inFaseColeta set to 2 before the order and invoice strings are stored.
		this(cdEmpresa, dsApelido, nrColeta, dtEmissao, hrEmissao, dsNatureza, dsEspecie, dsRemetente, dsApelidoRem, qtPeso, qtVolume, cdDestinatario, inFaseColeta);
		this.nrPedidoCol = nrPedidoCol;
		this.dsNotasFiscaisColeta = dsNotasFiscaisColeta;
	}

	/**
	 * Linha da consulta de coletas por part number (getColetaList): a data/hora da coleta fica em
	 * DtEmissao/HrEmissao, a previsao de entrega em DtAgendamento e o ultimo historico em DsSituacao,
	 * como a planilha os le.
	 */
	public CceColetModel(int inTipo, String cdInscricao, String cdDestinatario, int nrNotaFiscal, int cdEmpresa, int nrColeta, Date dtColeta, Date hrColeta, int cdEmpresaConhec, int nrDoctoFiscal, Date dtPrevisao, String nrPlaca, String dsHisto, String nrPedido, int qtColRealizada, String serieNotaFiscal, String dsRemetente, String dsDestinatario, String placaReboque) {
		// No other constructor is called from here, so dsApelido, dsNatureza, dsEspecie,
		// dsApelidoRem, qtPeso, qtVolume and inFaseColeta keep their defaults for rows built this
		// way.
		this.inTipo = inTipo;
		this.cdInscricao = cdInscricao;
		this.cdDestinatario = cdDestinatario;
		this.nrNotaFiscal = nrNotaFiscal;
		this.cdEmpresa = cdEmpresa;
		this.nrColeta = nrColeta;
		this.dtEmissao = dtColeta;
		this.hrEmissao = hrColeta;
		this.cdEmpresaConhec = cdEmpresaConhec;
		this.nrDoctoFiscal = nrDoctoFiscal;
		// Only dtAgendamento receives the forecast, and hrAgendamento stays null, so only the date
		// half of the schedule is filled for these rows.
		this.dtAgendamento = dtPrevisao;
		this.nrPlaca = nrPlaca;
		this.dsSituacao = dsHisto;
		// This is nrPedido, not nrPedidoCol; nrPedidoCol is set only by the fifteen-argument
		// constructor, and the two are never copied into each other.
		this.nrPedido = nrPedido;
		// The int argument widens to double, which is exact for every int value.
		this.qtColRealizada = qtColRealizada;
		this.serieNotaFiscal = serieNotaFiscal;
		this.dsRemetente = dsRemetente;
		this.dsDestinatario = dsDestinatario;
		this.placaReboque = placaReboque;
	}

	public ArrayList<NotaFiscalModel> getArrNotasFiscais() {
		return arrNotasFiscais;
	}

	public void setArrNotasFiscais(ArrayList<NotaFiscalModel> arrNotasFiscais) {
		this.arrNotasFiscais = arrNotasFiscais;
	}

	public ArrayList<CceColetDsModel> getArrDestinatario() {
		return arrDestinatario;
	}

	public void setArrDestinatario(ArrayList<CceColetDsModel> arrDestinatario) {
		this.arrDestinatario = arrDestinatario;
	}

	public Date getDtAgendamento() {
		return dtAgendamento;
	}

	public void setDtAgendamento(Date dtAgendamento) {
		this.dtAgendamento = dtAgendamento;
	}

	public Date getHrAgendamento() {
		return hrAgendamento;
	}

	public void setHrAgendamento(Date hrAgendamento) {
		this.hrAgendamento = hrAgendamento;
	}

	public int getCdNatureza() {
		return cdNatureza;
	}

	public void setCdNatureza(int cdNatureza) {
		this.cdNatureza = cdNatureza;
	}

	public int getCdEspecieCarga() {
		return cdEspecieCarga;
	}

	public void setCdEspecieCarga(int cdEspecieCarga) {
		this.cdEspecieCarga = cdEspecieCarga;
	}

	/**
	 * Returns the float exactly as stored; rows built by the part-number constructor read 0.0 here
	 * because it never sets qtPeso.
	 */
	public float getQtPeso() {
		return qtPeso;
	}

	public void setQtPeso(float qtPeso) {
		this.qtPeso = qtPeso;
	}

	public int getQtVolume() {
		return qtVolume;
	}

	public void setQtVolume(int qtVolume) {
		this.qtVolume = qtVolume;
	}

	public String getNrTelefone() {
		return nrTelefone;
	}

	public void setNrTelefone(String nrTelefone) {
		this.nrTelefone = nrTelefone;
	}

	public Date getHrLimite() {
		return hrLimite;
	}

	public void setHrLimite(Date hrLimite) {
		this.hrLimite = hrLimite;
	}

	public int getInFrete() {
		return inFrete;
	}

	public void setInFrete(int inFrete) {
		this.inFrete = inFrete;
	}

	public String getNrCep() {
		return nrCep;
	}

	public void setNrCep(String nrCep) {
		this.nrCep = nrCep;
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

	public String getDsProximidade() {
		return dsProximidade;
	}

	public void setDsProximidade(String dsProximidade) {
		this.dsProximidade = dsProximidade;
	}

	public String getDsObservacao() {
		return dsObservacao;
	}

	public void setDsObservacao(String dsObservacao) {
		this.dsObservacao = dsObservacao;
	}

	public String getDsContato() {
		return dsContato;
	}

	public void setDsContato(String dsContato) {
		this.dsContato = dsContato;
	}

	public String getCdRota() {
		return cdRota;
	}

	public void setCdRota(String cdRota) {
		this.cdRota = cdRota;
	}

	public int getCdEmpresa() {
		return cdEmpresa;
	}

	public void setCdEmpresa(int cdEmpresa) {
		this.cdEmpresa = cdEmpresa;
	}

	public int getNrColeta() {
		return nrColeta;
	}

	public void setNrColeta(int nrColeta) {
		this.nrColeta = nrColeta;
	}

	public String getDsApelido() {
		return dsApelido;
	}

	public void setDsApelido(String dsApelido) {
		this.dsApelido = dsApelido;
	}

	public Date getDtEmissao() {
		return dtEmissao;
	}

	public void setDtEmissao(Date dtEmissao) {
		this.dtEmissao = dtEmissao;
	}

	public Date getHrEmissao() {
		return hrEmissao;
	}

	public void setHrEmissao(Date hrEmissao) {
		this.hrEmissao = hrEmissao;
	}

	public String getDsRemetente() {
		return dsRemetente;
	}

	public void setDsRemetente(String dsRemetente) {
		this.dsRemetente = dsRemetente;
	}

	public String getNrPedidoCol() {
		return nrPedidoCol;
	}

	public void setNrPedidoCol(String nrPedidoCol) {
		this.nrPedidoCol = nrPedidoCol;
	}

	public String getDsNotasFiscaisColeta() {
		return dsNotasFiscaisColeta;
	}

	public void setDsNotasFiscaisColeta(String dsNotasFiscaisColeta) {
		this.dsNotasFiscaisColeta = dsNotasFiscaisColeta;
	}

	public String getDsNatureza() {
		return dsNatureza;
	}

	public void setDsNatureza(String dsNatureza) {
		this.dsNatureza = dsNatureza;
	}

	public String getDsEspecie() {
		return dsEspecie;
	}

	public void setDsEspecie(String dsEspecie) {
		this.dsEspecie = dsEspecie;
	}

	public String getCdDestinatario() {
		return cdDestinatario;
	}

	public void setCdDestinatario(String cdDestinatario) {
		this.cdDestinatario = cdDestinatario;
	}

	/**
	 * Returns the stored list itself, so changes made through the returned list reach this object.
	 */
	public ArrayList<CceSitClModel> getCceSitCl() {
		return cceSitCl;
	}

	public void setCceSitCl(ArrayList<CceSitClModel> cceSitCl) {
		this.cceSitCl = cceSitCl;
	}

	public int getFgUrgente() {
		return fgUrgente;
	}

	public void setFgUrgente(int fgUrgente) {
		this.fgUrgente = fgUrgente;
	}

	public int getFgRomaneioColeta() {
		return fgRomaneioColeta;
	}

	public void setFgRomaneioColeta(int fgRomaneioColeta) {
		this.fgRomaneioColeta = fgRomaneioColeta;
	}

	public int getInFaseColeta() {
		return inFaseColeta;
	}

	public void setInFaseColeta(int inFaseColeta) {
		this.inFaseColeta = inFaseColeta;
	}

	public String getCdInscricao() {
		return cdInscricao;
	}

	public void setCdInscricao(String cdInscricao) {
		this.cdInscricao = cdInscricao;
	}

	public int getInTipoColeta() {
		return inTipoColeta;
	}

	public void setInTipoColeta(int inTipoColeta) {
		this.inTipoColeta = inTipoColeta;
	}

	public String getNrTelefoneContato() {
		return nrTelefoneContato;
	}

	public void setNrTelefoneContato(String nrTelefoneContato) {
		this.nrTelefoneContato = nrTelefoneContato;
	}

	public String getDsDestinatario() {
		return dsDestinatario;
	}

	public void setDsDestinatario(String dsDestinatario) {
		this.dsDestinatario = dsDestinatario;
	}

	public int getNrNotaFiscal() {
		return nrNotaFiscal;
	}

	public void setNrNotaFiscal(int nrNotaFiscal) {
		this.nrNotaFiscal = nrNotaFiscal;
	}

	public String getSerieNotaFiscal() {
		return serieNotaFiscal;
	}

	public void setSerieNotaFiscal(String serieNotaFiscal) {
		this.serieNotaFiscal = serieNotaFiscal;
	}

	public String getDsSituacao() {
		return dsSituacao;
	}

	public void setDsSituacao(String dsSituacao) {
		this.dsSituacao = dsSituacao;
	}

	public int getNrDoctoFiscal() {
		return nrDoctoFiscal;
	}

	public void setNrDoctoFiscal(int nrDoctoFiscal) {
		this.nrDoctoFiscal = nrDoctoFiscal;
	}

	public String getNrPlaca() {
		return nrPlaca;
	}

	public void setNrPlaca(String nrPlaca) {
		this.nrPlaca = nrPlaca;
	}

	public String getNrPedido() {
		return nrPedido;
	}

	public void setNrPedido(String nrPedido) {
		this.nrPedido = nrPedido;
	}

	/**
	 * May return a whole number widened from the part-number constructor's int argument, or any
	 * fractional value passed to setQtColRealizada.
	 */
	public double getQtColRealizada() {
		return qtColRealizada;
	}

	public void setQtColRealizada(double qtColRealizada) {
		this.qtColRealizada = qtColRealizada;
	}

	public String getDsApelidoRem() {
		return dsApelidoRem;
	}

	public void setDsApelidoRem(String dsApelidoRem) {
		this.dsApelidoRem = dsApelidoRem;
	}

	public int getInTipo() {
		return inTipo;
	}

	public void setInTipo(int inTipo) {
		this.inTipo = inTipo;
	}

	public int getCdEmpresaConhec() {
		return cdEmpresaConhec;
	}

	public void setCdEmpresaConhec(int cdEmpresaConhec) {
		this.cdEmpresaConhec = cdEmpresaConhec;
	}

	public String getPlacaReboque() {
		return placaReboque;
	}

	/**
	 * The setter stores the value as given, so placaReboque can be null, either when null was
	 * passed here or when a constructor other than the part-number one was used.
	 */
	public void setPlacaReboque(String placaReboque) {
		this.placaReboque = placaReboque;
	}
}
