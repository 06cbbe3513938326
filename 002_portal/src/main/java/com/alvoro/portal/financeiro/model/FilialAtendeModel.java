/*
 * Serializable holder for one branch record: a company code and name, contact and address fields,
 * seven per-weekday int values and two more int values, plus a locality and state pair kept apart
 * from a second locality and state pair. Callers either fill every field through the
 * twenty-argument constructor or start from the empty one and use the setters. Nothing is derived
 * or checked, so each getter returns exactly what was last stored.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;

public class FilialAtendeModel implements Serializable{
	
	/**
	 * Fixed serialization id; changing it makes previously serialized instances fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 3467385818846300821L;
	
	/**
	 * dsLocalInformado and dsUFInformado are stored separately from dsLocal and dsUF below; the
	 * constructor fills each pair from its own parameters and no code here copies one into the
	 * other.
	 */
	private String		dsLocalInformado;
	private String		dsUFInformado;
	private int			cdEmpresa;
	private String		dsEmpresa;
	private String		dsEmail;
	private String		dsEndereco;
	/**
	 * One int per weekday, Sunday (domingo) through Saturday (sabado), stored as given with no
	 * range check; the constructor takes them in that same order.
	 */
	private int			inEntDomingo;
	private int			inEntSegunda;
	private int			inEntTerca;
	private int			inEntQuarta;
	private int			inEntQuinta;
	private int			inEntSexta;
	private int			inEntSabado;
	private String		nrTelefone;
	private String		dsLocal;
	private String		dsUF;
	private int			inColeta;
	private int			inEntrega;
	private String		nrCep;
	private String		dsBairro;
	
	/**
	 * Leaves every int at 0 and every String at null until the setters run.
	 */
	public FilialAtendeModel() {	
	}
	
	/**
	 * Many adjacent parameters share a type, so swapping, for example, dsEmail and dsEndereco or
	 * two of the weekday ints compiles without error and silently stores the values in the wrong
	 * fields.
	 */
	public FilialAtendeModel(String dsLocalInformado, String dsUFInformado,	int cdEmpresa, String dsEmpresa, String dsEmail, 
			String dsEndereco, int inEntDomingo, int inEntSegunda, int inEntTerca, int inEntQuarta, int inEntQuinta, 
			int inEntSexta, int inEntSabado, String nrTelefone, String dsLocal, String dsUF, int inColeta, int inEntrega, String nrCep, String dsBairro) {
		super();
		this.dsLocalInformado = dsLocalInformado;
		this.dsUFInformado = dsUFInformado;
		this.cdEmpresa = cdEmpresa;
		this.dsEmpresa = dsEmpresa;
		this.dsEmail = dsEmail;
		this.dsEndereco = dsEndereco;
		this.inEntDomingo =	inEntDomingo;
		this.inEntSegunda = inEntSegunda;
		this.inEntTerca =inEntTerca;
		this.inEntQuarta = inEntQuarta;
		this.inEntQuinta = inEntQuinta;
		this.inEntSexta = inEntSexta;
		this.inEntSabado = inEntSabado;
		this.nrTelefone	= nrTelefone;
		this.dsLocal = dsLocal;
		this.dsUF =	dsUF;
		this.inColeta =	inColeta;
		this.inEntrega = inEntrega;
		// nrCep and dsBairro are set through their public setters rather than assigned directly,
		// so a subclass that overrides either setter has its version run during construction.
		this.setNrCep(nrCep);
		this.setDsBairro(dsBairro);
	}	
	
	public String getDsLocalInformado() {
		return dsLocalInformado;
	}
	public void setDsLocalInformado(String dsLocalInformado) {
		this.dsLocalInformado = dsLocalInformado;
	}
	public String getDsUFInformado() {
		return dsUFInformado;
	}
	public void setDsUFInformado(String dsUFInformado) {
		this.dsUFInformado = dsUFInformado;
	}
	public int getCdEmpresa() {
		return cdEmpresa;
	}
	public void setCdEmpresa(int cdEmpresa) {
		this.cdEmpresa = cdEmpresa;
	}
	public String getDsEmpresa() {
		return dsEmpresa;
	}
	public void setDsEmpresa(String dsEmpresa) {
		this.dsEmpresa = dsEmpresa;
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
	public int getInEntDomingo() {
		return inEntDomingo;
	}
	public void setInEntDomingo(int inEntDomingo) {
		this.inEntDomingo = inEntDomingo;
	}
	public int getInEntSegunda() {
		return inEntSegunda;
	}
	public void setInEntSegunda(int inEntSegunda) {
		this.inEntSegunda = inEntSegunda;
	}
	public int getInEntTerca() {
		return inEntTerca;
	}
	public void setInEntTerca(int inEntTerca) {
		this.inEntTerca = inEntTerca;
	}
	public int getInEntQuarta() {
		return inEntQuarta;
	}
	public void setInEntQuarta(int inEntQuarta) {
		this.inEntQuarta = inEntQuarta;
	}
	public int getInEntQuinta() {
		return inEntQuinta;
	}
	public void setInEntQuinta(int inEntQuinta) {
		this.inEntQuinta = inEntQuinta;
	}
	public int getInEntSexta() {
		return inEntSexta;
	}
	public void setInEntSexta(int inEntSexta) {
		this.inEntSexta = inEntSexta;
	}
	public int getInEntSabado() {
		return inEntSabado;
	}
	public void setInEntSabado(int inEntSabado) {
		this.inEntSabado = inEntSabado;
	}
	public String getNrTelefone() {
		return nrTelefone;
	}
	public void setNrTelefone(String nrTelefone) {
		this.nrTelefone = nrTelefone;
	}
	public String getDsLocal() {
		return dsLocal;
	}
	public void setDsLocal(String dsLocal) {
		this.dsLocal = dsLocal;
	}
	public String getDsUF() {
		return dsUF;
	}
	public void setDsUF(String dsUF) {
		this.dsUF = dsUF;
	}
	public int getInColeta() {
		return inColeta;
	}
	public void setInColeta(int inColeta) {
		this.inColeta = inColeta;
	}
	public int getInEntrega() {
		return inEntrega;
	}
	public void setInEntrega(int inEntrega) {
		this.inEntrega = inEntrega;
	}

    /**
     * @param nrCep the nrCep to set
     */
    public void setNrCep(String nrCep) {
        this.nrCep = nrCep;
    }

    /**
     * @return the nrCep
     */
    public String getNrCep() {
        return nrCep;
    }

    /**
     * @param dsBairro the dsBairro to set
     */
    public void setDsBairro(String dsBairro) {
        this.dsBairro = dsBairro;
    }

    /**
     * @return the dsBairro
     */
    public String getDsBairro() {
        return dsBairro;
    }
	
}
