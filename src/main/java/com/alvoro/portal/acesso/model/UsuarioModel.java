/*
 * Holds the profile of one portal user: identity fields, day limits and defaults for the
 * financial, tracking and collection screens, many int permission and display flags, and the CNPJ
 * scope settings read by the conhecimento searches. It is a plain serializable bean. The long
 * constructor fills most fields in one call, and every field also has its own getter and setter,
 * with no validation or derived values. ConhecimentoControl reads it through
 * UsuarioControl.ReturnUser and tests inConPrefixoCNPJ and inPermTodosCNPJ against 1,
 * qtCTRCLimiteConsulta against 0 and dtLimiteConsultaWeb against null.
 */
package com.alvoro.portal.acesso.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class UsuarioModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Numeric key of the user. The long constructor sets it first, and nothing in this class keeps
	 * it unique.
	 */
	private int id;
	/**
	 * The user's inscription text. The conhecimento searches compare party columns with it. When
	 * inConPrefixoCNPJ is 1 they also take substring(0, 8) of it, so such a user needs at least
	 * eight characters here or those searches throw.
	 */
	private String cdInscricao;
	private String dsLogin;
	private String dsEmail;
	private int cdPerfil;
	/**
	 * Date fields are stored by reference. The getter hands out the same mutable Date object the
	 * setter or constructor received.
	 */
	private Date dtUltimoAcesso;
	private int cdFuncionario;
	/**
	 * The nrMax and nrDiasPadrao day fields are plain ints with no range check here. An instance
	 * made with the empty constructor holds 0 in each until a setter runs.
	 */
	private int nrMaxDiasFinanc;
	private int nrDiasPadraoFinanc;
	/**
	 * The in fields are int flags, not booleans. For the flags it reads, the shown conhecimento
	 * code treats only the value 1 as set, so any other number behaves as off there.
	 */
	private int inPermiteConsAVencer;
	private int inPermiteConsVencido;
	private int nrMaxDiasRastr;
	private int nrDiasPadraoRastr;
	private int qtMaxDiasHistRastr;
	private int inPermiteConsRecebidos;
	private int inPermiteConsEmitidos;
	private int inPermiteConsPagos;
	private int nrMaxDiasColeta;
	private int nrDiasPadraoColeta;
	private int inPermiteConsColeta;
	private int inPermiteCadColeta;
	private int inPermiteConsRastr;
	private int inPermiteConsFinanc;
	private int inPermiteAltCadastro;
	private int inPermCadMovEntrega;
	private int inPermConsRedespacho;
	private int inExigePeso;
	private int inExigeQtdeVolumes;
	private int inMostraDiasAtrasEnt;
	private int inMostraGrafEfiEntr;
	private int inMostraGrafSitConh;
	private int inExigeNotaFiscal;
	private int inPermAcessoBI;
	private int inObrigaInfFilialEnt;
	private int inExigeMudancaSenha;
	/**
	 * getConsultaAvancada adds a row limit through stDataBase.numRowsInicio only when this is
	 * above 0. Zero or a negative number leaves that search unlimited.
	 */
	private int qtCTRCLimiteConsulta;
	/**
	 * When not null, getConsultaAvancada adds it as an extra lower bound on DtEmissao, on top of
	 * any start date the caller gives. Null adds nothing.
	 */
	private Date dtLimiteConsultaWeb;
	/**
	 * Directory text kept exactly as given; nothing here checks that it exists.
	 */
	private String dsDiretorioGraficosBI;
	private int inObrigaInfContato;
	private int inTestarRegiaoCliente;
	/**
	 * When 1, the searches also accept any party code that starts with the first eight characters
	 * of cdInscricao. For example, 98765432000110 widens to LIKE '98765432%'.
	 */
	private int inConPrefixoCNPJ;
	/**
	 * When 1, getCtrcFilial and the eleven-argument chart methods add no party restriction. The
	 * six-argument getListaCteProd then adds one only for a cnpj it is given. Any other value
	 * keeps the user's own sender, recipient and payer restriction.
	 */
	private int inPermTodosCNPJ;
	/**
	 * Stored by reference: setSisUsuCl keeps the caller's list and getSisUsuCl returns that same
	 * list, so a change made on either side is seen by both. It is null until set, because neither
	 * constructor fills it.
	 */
	private ArrayList<String> sisUsuCl;

	/**
	 * Leaves every int at 0 and every object field at null.
	 */
	public UsuarioModel() {
	}

	/**
	 * Fills every field except inConPrefixoCNPJ, inPermTodosCNPJ and sisUsuCl, which stay 0, 0 and
	 * null. Callers that need the CNPJ scope must call those three setters afterwards. Most of the
	 * 40 parameters are ints, so two swapped arguments still compile; the order at the call site
	 * must match this list exactly.
	 */
	public UsuarioModel(int id, String cdInscricao, String dsLogin, String dsEmail, int cdPerfil, Date dtUltimoAcesso, int cdFuncionario, int nrMaxDiasFinanc, int nrDiasPadraoFinanc, int inPermiteConsAVencer, int inPermiteConsVencido, int nrMaxDiasRastr, int nrDiasPadraoRastr, int qtMaxDiasHistRastr, int inPermiteConsRecebidos, int inPermiteConsEmitidos, int inPermiteConsPagos, int nrMaxDiasColeta, int nrDiasPadraoColeta, int inPermiteConsColeta, int inPermiteCadColeta, int inPermiteConsRastr, int inPermiteConsFinanc, int inPermiteAltCadastro, int inPermCadMovEntrega, int inPermConsRedespacho, int inExigePeso, int inExigeQtdeVolumes, int inMostraDiasAtrasEnt, int inMostraGrafEfiEntr, int inMostraGrafSitConh, int inExigeNotaFiscal, int inPermAcessoBI, int inObrigaInfFilialEnt, int inExigeMudancaSenha, int qtCTRCLimiteConsulta, Date dtLimiteConsultaWeb, String dsDiretorioGraficosBI, int inObrigaInfContato, int inTestarRegiaoCliente) {
		this.id = id;
		this.cdInscricao = cdInscricao;
		this.dsLogin = dsLogin;
		this.dsEmail = dsEmail;
		this.cdPerfil = cdPerfil;
		this.dtUltimoAcesso = dtUltimoAcesso;
		this.cdFuncionario = cdFuncionario;
		this.nrMaxDiasFinanc = nrMaxDiasFinanc;
		this.nrDiasPadraoFinanc = nrDiasPadraoFinanc;
		this.inPermiteConsAVencer = inPermiteConsAVencer;
		this.inPermiteConsVencido = inPermiteConsVencido;
		this.nrMaxDiasRastr = nrMaxDiasRastr;
		this.nrDiasPadraoRastr = nrDiasPadraoRastr;
		this.qtMaxDiasHistRastr = qtMaxDiasHistRastr;
		this.inPermiteConsRecebidos = inPermiteConsRecebidos;
		this.inPermiteConsEmitidos = inPermiteConsEmitidos;
		this.inPermiteConsPagos = inPermiteConsPagos;
		this.nrMaxDiasColeta = nrMaxDiasColeta;
		this.nrDiasPadraoColeta = nrDiasPadraoColeta;
		this.inPermiteConsColeta = inPermiteConsColeta;
		this.inPermiteCadColeta = inPermiteCadColeta;
		this.inPermiteConsRastr = inPermiteConsRastr;
		this.inPermiteConsFinanc = inPermiteConsFinanc;
		this.inPermiteAltCadastro = inPermiteAltCadastro;
		this.inPermCadMovEntrega = inPermCadMovEntrega;
		this.inPermConsRedespacho = inPermConsRedespacho;
		this.inExigePeso = inExigePeso;
		this.inExigeQtdeVolumes = inExigeQtdeVolumes;
		this.inMostraDiasAtrasEnt = inMostraDiasAtrasEnt;
		this.inMostraGrafEfiEntr = inMostraGrafEfiEntr;
		this.inMostraGrafSitConh = inMostraGrafSitConh;
		this.inExigeNotaFiscal = inExigeNotaFiscal;
		this.inPermAcessoBI = inPermAcessoBI;
		this.inObrigaInfFilialEnt = inObrigaInfFilialEnt;
		this.inExigeMudancaSenha = inExigeMudancaSenha;
		this.qtCTRCLimiteConsulta = qtCTRCLimiteConsulta;
		this.dtLimiteConsultaWeb = dtLimiteConsultaWeb;
		this.dsDiretorioGraficosBI = dsDiretorioGraficosBI;
		this.inObrigaInfContato = inObrigaInfContato;
		this.inTestarRegiaoCliente = inTestarRegiaoCliente;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCdInscricao() {
		return cdInscricao;
	}

	public void setCdInscricao(String cdInscricao) {
		this.cdInscricao = cdInscricao;
	}

	public String getDsLogin() {
		return dsLogin;
	}

	public void setDsLogin(String dsLogin) {
		this.dsLogin = dsLogin;
	}

	public String getDsEmail() {
		return dsEmail;
	}

	public void setDsEmail(String dsEmail) {
		this.dsEmail = dsEmail;
	}

	public int getCdPerfil() {
		return cdPerfil;
	}

	public void setCdPerfil(int cdPerfil) {
		this.cdPerfil = cdPerfil;
	}

	public Date getDtUltimoAcesso() {
		return dtUltimoAcesso;
	}

	public void setDtUltimoAcesso(Date dtUltimoAcesso) {
		this.dtUltimoAcesso = dtUltimoAcesso;
	}

	public int getCdFuncionario() {
		return cdFuncionario;
	}

	public void setCdFuncionario(int cdFuncionario) {
		this.cdFuncionario = cdFuncionario;
	}

	public int getNrMaxDiasFinanc() {
		return nrMaxDiasFinanc;
	}

	public void setNrMaxDiasFinanc(int nrMaxDiasFinanc) {
		this.nrMaxDiasFinanc = nrMaxDiasFinanc;
	}

	public int getNrDiasPadraoFinanc() {
		return nrDiasPadraoFinanc;
	}

	public void setNrDiasPadraoFinanc(int nrDiasPadraoFinanc) {
		this.nrDiasPadraoFinanc = nrDiasPadraoFinanc;
	}

	public int getInPermiteConsAVencer() {
		return inPermiteConsAVencer;
	}

	public void setInPermiteConsAVencer(int inPermiteConsAVencer) {
		this.inPermiteConsAVencer = inPermiteConsAVencer;
	}

	public int getInPermiteConsVencido() {
		return inPermiteConsVencido;
	}

	public void setInPermiteConsVencido(int inPermiteConsVencido) {
		this.inPermiteConsVencido = inPermiteConsVencido;
	}

	public int getNrMaxDiasRastr() {
		return nrMaxDiasRastr;
	}

	public void setNrMaxDiasRastr(int nrMaxDiasRastr) {
		this.nrMaxDiasRastr = nrMaxDiasRastr;
	}

	public int getNrDiasPadraoRastr() {
		return nrDiasPadraoRastr;
	}

	public void setNrDiasPadraoRastr(int nrDiasPadraoRastr) {
		this.nrDiasPadraoRastr = nrDiasPadraoRastr;
	}

	public int getQtMaxDiasHistRastr() {
		return qtMaxDiasHistRastr;
	}

	public void setQtMaxDiasHistRastr(int qtMaxDiasHistRastr) {
		this.qtMaxDiasHistRastr = qtMaxDiasHistRastr;
	}

	public int getInPermiteConsRecebidos() {
		return inPermiteConsRecebidos;
	}

	public void setInPermiteConsRecebidos(int inPermiteConsRecebidos) {
		this.inPermiteConsRecebidos = inPermiteConsRecebidos;
	}

	public int getInPermiteConsEmitidos() {
		return inPermiteConsEmitidos;
	}

	public void setInPermiteConsEmitidos(int inPermiteConsEmitidos) {
		this.inPermiteConsEmitidos = inPermiteConsEmitidos;
	}

	public int getInPermiteConsPagos() {
		return inPermiteConsPagos;
	}

	public void setInPermiteConsPagos(int inPermiteConsPagos) {
		this.inPermiteConsPagos = inPermiteConsPagos;
	}

	public int getNrMaxDiasColeta() {
		return nrMaxDiasColeta;
	}

	public void setNrMaxDiasColeta(int nrMaxDiasColeta) {
		this.nrMaxDiasColeta = nrMaxDiasColeta;
	}

	public int getNrDiasPadraoColeta() {
		return nrDiasPadraoColeta;
	}

	public void setNrDiasPadraoColeta(int nrDiasPadraoColeta) {
		this.nrDiasPadraoColeta = nrDiasPadraoColeta;
	}

	public int getInPermiteConsColeta() {
		return inPermiteConsColeta;
	}

	public void setInPermiteConsColeta(int inPermiteConsColeta) {
		this.inPermiteConsColeta = inPermiteConsColeta;
	}

	public int getInPermiteCadColeta() {
		return inPermiteCadColeta;
	}

	public void setInPermiteCadColeta(int inPermiteCadColeta) {
		this.inPermiteCadColeta = inPermiteCadColeta;
	}

	public int getInPermiteConsRastr() {
		return inPermiteConsRastr;
	}

	public void setInPermiteConsRastr(int inPermiteConsRastr) {
		this.inPermiteConsRastr = inPermiteConsRastr;
	}

	public int getInPermiteConsFinanc() {
		return inPermiteConsFinanc;
	}

	public void setInPermiteConsFinanc(int inPermiteConsFinanc) {
		this.inPermiteConsFinanc = inPermiteConsFinanc;
	}

	public int getInPermiteAltCadastro() {
		return inPermiteAltCadastro;
	}

	public void setInPermiteAltCadastro(int inPermiteAltCadastro) {
		this.inPermiteAltCadastro = inPermiteAltCadastro;
	}

	public int getInPermCadMovEntrega() {
		return inPermCadMovEntrega;
	}

	public void setInPermCadMovEntrega(int inPermCadMovEntrega) {
		this.inPermCadMovEntrega = inPermCadMovEntrega;
	}

	public int getInPermConsRedespacho() {
		return inPermConsRedespacho;
	}

	public void setInPermConsRedespacho(int inPermConsRedespacho) {
		this.inPermConsRedespacho = inPermConsRedespacho;
	}

	public int getInExigePeso() {
		return inExigePeso;
	}

	public void setInExigePeso(int inExigePeso) {
		this.inExigePeso = inExigePeso;
	}

	public int getInExigeQtdeVolumes() {
		return inExigeQtdeVolumes;
	}

	public void setInExigeQtdeVolumes(int inExigeQtdeVolumes) {
		this.inExigeQtdeVolumes = inExigeQtdeVolumes;
	}

	public int getInMostraDiasAtrasEnt() {
		return inMostraDiasAtrasEnt;
	}

	public void setInMostraDiasAtrasEnt(int inMostraDiasAtrasEnt) {
		this.inMostraDiasAtrasEnt = inMostraDiasAtrasEnt;
	}

	public int getInMostraGrafEfiEntr() {
		return inMostraGrafEfiEntr;
	}

	public void setInMostraGrafEfiEntr(int inMostraGrafEfiEntr) {
		this.inMostraGrafEfiEntr = inMostraGrafEfiEntr;
	}

	public int getInMostraGrafSitConh() {
		return inMostraGrafSitConh;
	}

	public void setInMostraGrafSitConh(int inMostraGrafSitConh) {
		this.inMostraGrafSitConh = inMostraGrafSitConh;
	}

	public int getInExigeNotaFiscal() {
		return inExigeNotaFiscal;
	}

	public void setInExigeNotaFiscal(int inExigeNotaFiscal) {
		this.inExigeNotaFiscal = inExigeNotaFiscal;
	}

	public int getInPermAcessoBI() {
		return inPermAcessoBI;
	}

	public void setInPermAcessoBI(int inPermAcessoBI) {
		this.inPermAcessoBI = inPermAcessoBI;
	}

	public int getInObrigaInfFilialEnt() {
		return inObrigaInfFilialEnt;
	}

	public void setInObrigaInfFilialEnt(int inObrigaInfFilialEnt) {
		this.inObrigaInfFilialEnt = inObrigaInfFilialEnt;
	}

	public int getInExigeMudancaSenha() {
		return inExigeMudancaSenha;
	}

	public void setInExigeMudancaSenha(int inExigeMudancaSenha) {
		this.inExigeMudancaSenha = inExigeMudancaSenha;
	}

	public int getQtCTRCLimiteConsulta() {
		return qtCTRCLimiteConsulta;
	}

	public void setQtCTRCLimiteConsulta(int qtCTRCLimiteConsulta) {
		this.qtCTRCLimiteConsulta = qtCTRCLimiteConsulta;
	}

	public Date getDtLimiteConsultaWeb() {
		return dtLimiteConsultaWeb;
	}

	/**
	 * Stores the given Date object itself. A later change to that object outside this class also
	 * changes the limit seen by the searches.
	 */
	public void setDtLimiteConsultaWeb(Date dtLimiteConsultaWeb) {
		this.dtLimiteConsultaWeb = dtLimiteConsultaWeb;
	}

	public String getDsDiretorioGraficosBI() {
		return dsDiretorioGraficosBI;
	}

	public void setDsDiretorioGraficosBI(String dsDiretorioGraficosBI) {
		this.dsDiretorioGraficosBI = dsDiretorioGraficosBI;
	}

	public int getInObrigaInfContato() {
		return inObrigaInfContato;
	}

	public void setInObrigaInfContato(int inObrigaInfContato) {
		this.inObrigaInfContato = inObrigaInfContato;
	}

	public int getInTestarRegiaoCliente() {
		return inTestarRegiaoCliente;
	}

	public void setInTestarRegiaoCliente(int inTestarRegiaoCliente) {
		this.inTestarRegiaoCliente = inTestarRegiaoCliente;
	}

	public int getInConPrefixoCNPJ() {
		return inConPrefixoCNPJ;
	}

	public void setInConPrefixoCNPJ(int inConPrefixoCNPJ) {
		this.inConPrefixoCNPJ = inConPrefixoCNPJ;
	}

	public int getInPermTodosCNPJ() {
		return inPermTodosCNPJ;
	}

	public void setInPermTodosCNPJ(int inPermTodosCNPJ) {
		this.inPermTodosCNPJ = inPermTodosCNPJ;
	}

	/**
	 * Returns the live list held by this model, not a copy.
	 */
	public ArrayList<String> getSisUsuCl() {
		return sisUsuCl;
	}

	public void setSisUsuCl(ArrayList<String> sisUsuCl) {
		this.sisUsuCl = sisUsuCl;
	}
}
