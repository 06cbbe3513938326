/*
 * Holds one customer record: registration and contact data, its own address, a separate shipper
 * address, a time limit, several int codes and flags, and registration details. Each field is
 * filled either by one of the four constructors or by its plain getter and setter pair, and no
 * method checks, converts or derives any value. Because it is Serializable, every field, the Date
 * objects included, goes into the serialized form.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;
import java.util.Date;

/**
 * The three constructors fill different subsets of fields. Anything a constructor skips stays 0 or
 * null until a setter runs, and a stored 0 cannot be told apart from an unset int.
 */
public class ClienteModel implements Serializable {
	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 3848435294170730199L;
	/**
	 * Set by the six-, seven- and nineteen-argument constructors; the delivery-address constructor
	 * leaves it 0.
	 */
	private int cdEmpresa;
	private String cdInscricao;
	private String dsEntidade;
	private String dsApelido;
	private String dsEmail;
	private String dsEndereco;
	private String dsNome;
	private String nrTelefone;
	private String nrCep;
	private String dsBairro;
	/**
	 * The four shipper-address fields from here are filled only by the nineteen-argument
	 * constructor or by their setters.
	 */
	private String nrCepEmbarcador;
	private String dsEnderecoEmbarcador;
	private String dsBairroEmbarcador;
	private String dsProximidadeEmbarcador;
	/**
	 * Only the delivery-address and nineteen-argument constructors fill this.
	 */
	private String dsNumero;
	/**
	 * Only the nineteen-argument constructor or setHrLimite gives this a value; otherwise it is
	 * null.
	 */
	private Date hrLimite;
	private int cdNatureza;
	private int cdEspecie;
	/**
	 * Like cdNatureza and cdEspecie, this stays 0 unless the nineteen-argument constructor or its
	 * setter supplies it.
	 */
	private int inFrete;
	private String dsComplemento;

	/**
	 * No constructor sets the fields from here down; they get values only through their setters.
	 */
	private int inInscricao;
	private int inAtivo;
	private Date dtCadastro;
	private String dsUsuarioInc;
	private int inCadastro;
	private String nrCGCCPF;
	private String nrInscricaoEstadual;
	private int inClassificacaoFiscal;
	private int cdRamoAtividade;

	/**
	 * Every field starts at 0 or null, so the caller must set whatever later code reads.
	 */
	public ClienteModel() {
	}

	/**
	 * Every field other than these six stays at 0 or null.
	 */
	public ClienteModel(String cdInscricao, String dsEntidade, String dsEmail, String dsEndereco, int cdEmpresa,
			String nrCep) {
		this.cdInscricao = cdInscricao;
		this.dsEntidade = dsEntidade;
		this.dsEmail = dsEmail;
		this.dsEndereco = dsEndereco;
		this.cdEmpresa = cdEmpresa;
		this.nrCep = nrCep;
	}

	/**
	 * Chains to the six-argument form, then adds dsApelido, which sits between dsEmail and
	 * dsEndereco here. For example, arguments ("1", "E", "e@x", "Apel", "Rua", 5, "cep") give
	 * dsApelido "Apel" and dsEndereco "Rua".
	 */
	public ClienteModel(String cdInscricao, String dsEntidade, String dsEmail, String dsApelido, String dsEndereco,
			int cdEmpresa, String nrCep) {
		// The chained call must come first in a Java constructor, so dsApelido is assigned after
		// the six shared fields.
		this(cdInscricao, dsEntidade, dsEmail, dsEndereco, cdEmpresa, nrCep);
		this.dsApelido = dsApelido;
	}

	/**
	 * The delivery address of a customer, as getClienteAgendamento reads it; the query passes the
	 * address twice, and the last one is kept.
	 */
	public ClienteModel(String nrCep, String dsEndereco, String dsNumero, String nrTelefone, String dsComplemento,
			String dsEnderecoEntrega) {
		// All six parameters are String, while the six-argument constructor has an int in fifth
		// place, so argument types alone pick the overload. This one leaves cdEmpresa at 0 and
		// cdInscricao, dsEntidade and dsEmail null.
		this.nrCep = nrCep;
		this.dsNumero = dsNumero;
		this.nrTelefone = nrTelefone;
		this.dsComplemento = dsComplemento;
		// A null dsEnderecoEntrega falls back to dsEndereco: ("Rua A", null) stores "Rua A", and
		// ("Rua A", "Rua B") stores "Rua B". An empty string is not null, so it replaces
		// dsEndereco.
		this.dsEndereco = dsEnderecoEntrega != null ? dsEnderecoEntrega : dsEndereco;
	}

	/**
	 * The arguments are positional and mostly String, so swapping two of them still compiles.
	 * cdEmpresa comes after inFrete here, not first. The fields declared after cdRamoAtividade's
	 * group (inInscricao onward) stay at 0 or null.
	 */
	public ClienteModel(String cdInscricao, String dsEntidade, String dsEmail, String dsEndereco, String dsNome,
			String nrTelefone, String nrCep, String dsBairro, String nrCepEmbarcador, String dsEnderecoEmbarcador,
			String dsBairroEmbarcador, String dsProximidadeEmbarcador, Date hrLimite, int cdNatureza, int cdEspecie,
			int inFrete, int cdEmpresa, String dsNumero, String dsComplemento) {
		// dsApelido is not a parameter here, so it stays null after this constructor.
		this.cdInscricao = cdInscricao;
		this.dsEntidade = dsEntidade;
		this.dsEmail = dsEmail;
		this.dsEndereco = dsEndereco;
		this.dsNome = dsNome;
		this.nrTelefone = nrTelefone;
		this.nrCep = nrCep;
		this.dsBairro = dsBairro;
		this.nrCepEmbarcador = nrCepEmbarcador;
		this.dsEnderecoEmbarcador = dsEnderecoEmbarcador;
		this.dsBairroEmbarcador = dsBairroEmbarcador;
		this.dsProximidadeEmbarcador = dsProximidadeEmbarcador;
		// hrLimite is stored by reference, so later changes to the caller's Date object show up
		// here.
		this.hrLimite = hrLimite;
		this.cdNatureza = cdNatureza;
		this.cdEspecie = cdEspecie;
		this.inFrete = inFrete;
		// Unlike the other constructors, cdEmpresa arrives in the seventeenth position, after
		// inFrete.
		this.cdEmpresa = cdEmpresa;
		this.dsNumero = dsNumero;
		this.dsComplemento = dsComplemento;
	}

	public String getDsComplemento() {
		return dsComplemento;
	}

	public void setDsComplemento(String dsComplemento) {
		this.dsComplemento = dsComplemento;
	}

	public String getDsNumero() {
		return dsNumero;
	}

	public void setDsNumero(String dsNumero) {
		this.dsNumero = dsNumero;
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

	public String getDsEmail() {
		return dsEmail;
	}

	public void setDsEmail(String dsEmail) {
		this.dsEmail = dsEmail;
	}

	public String getDsEndereco() {
		return dsEndereco;
	}

	public void setDsEndereco(String dsEndereco) {
		this.dsEndereco = dsEndereco;
	}

	public void setDsNome(String dsNome) {
		this.dsNome = dsNome;
	}

	public String getDsNome() {
		return dsNome;
	}

	public void setInFrete(int inFrete) {
		this.inFrete = inFrete;
	}

	public int getInFrete() {
		return inFrete;
	}

	public void setCdEspecie(int cdEspecie) {
		this.cdEspecie = cdEspecie;
	}

	public int getCdEspecie() {
		return cdEspecie;
	}

	public void setCdNatureza(int cdNatureza) {
		this.cdNatureza = cdNatureza;
	}

	public int getCdNatureza() {
		return cdNatureza;
	}

	/**
	 * The Date is stored by reference, so changing the caller's object afterwards changes this
	 * field too.
	 */
	public void setHrLimite(Date hrLimite) {
		this.hrLimite = hrLimite;
	}

	/**
	 * Returns the stored Date itself, so a caller that mutates it alters this object's value.
	 */
	public Date getHrLimite() {
		return hrLimite;
	}

	public void setDsBairro(String dsBairro) {
		this.dsBairro = dsBairro;
	}

	public String getDsBairro() {
		return dsBairro;
	}

	public void setDsProximidadeEmbarcador(String dsProximidadeEmbarcador) {
		this.dsProximidadeEmbarcador = dsProximidadeEmbarcador;
	}

	public String getDsProximidadeEmbarcador() {
		return dsProximidadeEmbarcador;
	}

	public void setNrCepEmbarcador(String nrCepEmbarcador) {
		this.nrCepEmbarcador = nrCepEmbarcador;
	}

	public String getNrCepEmbarcador() {
		return nrCepEmbarcador;
	}

	public void setNrCep(String nrCep) {
		this.nrCep = nrCep;
	}

	public String getNrCep() {
		return nrCep;
	}

	public void setNrTelefone(String nrTelefone) {
		this.nrTelefone = nrTelefone;
	}

	public String getNrTelefone() {
		return nrTelefone;
	}

	public void setDsEnderecoEmbarcador(String dsEnderecoEmbarcador) {
		this.dsEnderecoEmbarcador = dsEnderecoEmbarcador;
	}

	public String getDsEnderecoEmbarcador() {
		return dsEnderecoEmbarcador;
	}

	public void setDsBairroEmbarcador(String dsBairroEmbarcador) {
		this.dsBairroEmbarcador = dsBairroEmbarcador;
	}

	public String getDsBairroEmbarcador() {
		return dsBairroEmbarcador;
	}

	/**
	 * With the delivery-address constructor or the no-arg one, this setter is how cdEmpresa gets a
	 * value.
	 */
	public void setCdEmpresa(int cdEmpresa) {
		this.cdEmpresa = cdEmpresa;
	}

	public int getCdEmpresa() {
		return cdEmpresa;
	}

	/**
	 * No constructor sets inInscricao, inAtivo, inCadastro, inClassificacaoFiscal or
	 * cdRamoAtividade, so each reads 0 until its setter runs.
	 */
	public int getInInscricao() {
		return inInscricao;
	}

	public void setInInscricao(int inInscricao) {
		this.inInscricao = inInscricao;
	}

	public int getInAtivo() {
		return inAtivo;
	}

	public void setInAtivo(int inAtivo) {
		this.inAtivo = inAtivo;
	}

	public Date getDtCadastro() {
		return dtCadastro;
	}

	/**
	 * Stored by reference, like hrLimite, so later changes to the passed Date show here.
	 */
	public void setDtCadastro(Date dtCadastro) {
		this.dtCadastro = dtCadastro;
	}

	public String getDsUsuarioInc() {
		return dsUsuarioInc;
	}

	public void setDsUsuarioInc(String dsUsuarioInc) {
		this.dsUsuarioInc = dsUsuarioInc;
	}

	public int getInCadastro() {
		return inCadastro;
	}

	public void setInCadastro(int inCadastro) {
		this.inCadastro = inCadastro;
	}

	public String getNrCGCCPF() {
		return nrCGCCPF;
	}

	public void setNrCGCCPF(String nrCGCCPF) {
		this.nrCGCCPF = nrCGCCPF;
	}

	public String getNrInscricaoEstadual() {
		return nrInscricaoEstadual;
	}

	public void setNrInscricaoEstadual(String nrInscricaoEstadual) {
		this.nrInscricaoEstadual = nrInscricaoEstadual;
	}

	public int getInClassificacaoFiscal() {
		return inClassificacaoFiscal;
	}

	public void setInClassificacaoFiscal(int inClassificacaoFiscal) {
		this.inClassificacaoFiscal = inClassificacaoFiscal;
	}

	public int getCdRamoAtividade() {
		return cdRamoAtividade;
	}

	public void setCdRamoAtividade(int cdRamoAtividade) {
		this.cdRamoAtividade = cdRamoAtividade;
	}

	/**
	 * Non-null only after the seven-argument constructor or setDsApelido.
	 */
	public String getDsApelido() {
		return dsApelido;
	}

	public void setDsApelido(String dsApelido) {
		this.dsApelido = dsApelido;
	}
}
