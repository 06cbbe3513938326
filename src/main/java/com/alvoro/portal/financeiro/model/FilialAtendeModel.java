/*
 * Holds an informed place and UF next to a company's code, name, e-mail, address, phone, place,
 * UF, nrCep and bairro, seven inEnt ints, ints for coleta and entrega, and two double values, in a
 * serializable mutable bean. The full constructor leaves inAceitaFreteAVista, inFreteAPagar, vlTDE
 * and vlTDA at 0 and 0.0, so those must be set through their setters afterwards. Accessors only
 * store and return values.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;

public class FilialAtendeModel implements Serializable{
	
	/**
	 * Version id for Java serialization; keep it unchanged while previously serialized data must
	 * still be read.
	 */
	private static final long serialVersionUID = 3467385818846300821L;
	
	/**
	 * Kept separate from dsLocal and dsUF; the constructor takes both pairs as distinct arguments,
	 * so they can hold different values.
	 */
	private String dsLocalInformado;
	
	private String dsUFInformado;
	
	private int cdEmpresa;
	
	private String	dsEmpresa;
	
	private String	dsEmail;
	
	private String	dsEndereco;
	
	/**
	 * The seven inEnt fields, inEntDomingo through inEntSabado, are independent ints; nothing here
	 * restricts them to 0 or 1 or ties them to inEntrega.
	 */
	private int inEntDomingo;
	
	private int inEntSegunda; 
	
	private int inEntTerca;
	
	private int inEntQuarta;
	
	private int inEntQuinta;
	
	private int inEntSexta; 
	
	private int inEntSabado; 
	
	private String	nrTelefone;
	
	private String dsLocal;
	
	private String dsUF;
	
	private int inColeta;
	
	private int inEntrega;
	
	private String nrCep;	
		
	private String dsBairro;
	
	/**
	 * Not covered by the full constructor; stays 0 until setInAceitaFreteAVista is called, and the
	 * same holds for inFreteAPagar.
	 */
	private int inAceitaFreteAVista;
	
	private int inFreteAPagar; 
	
	/**
	 * Doubles, unlike the float amounts in the other models; both start at 0.0 and are set only
	 * through setVlTDE and setVlTDA.
	 */
	private double vlTDE;
	
	private double vlTDA;
	
	/**
	 * Empty instance for setter-based filling; strings start null and numbers at zero.
	 */
	public FilialAtendeModel(){
		
	}
	
	/**
	 * Takes 20 arguments; the seven inEnt ints are consecutive and positional, so they must be
	 * passed in the order inEntDomingo through inEntSabado or values land in the wrong field.
	 */
	public FilialAtendeModel(String dsLocalInformado, String dsUFInformado,
			int cdEmpresa, String dsEmpresa, String dsEmail, String dsEndereco,
			int inEntDomingo, int inEntSegunda, int inEntTerca, int inEntQuarta,
			int inEntQuinta, int inEntSexta, int inEntSabado, String nrTelefone,
			String dsLocal, String dsUF,int inColeta, int inEntrega, String nrCep, String dsBairro){
		
	
		this.dsLocalInformado = dsLocalInformado;
		this.dsUFInformado = dsUFInformado;
		this.cdEmpresa = cdEmpresa;
		this.dsEmpresa = dsEmpresa;
		this.dsEmail = dsEmail;
		this.dsEndereco = dsEndereco;
		this.inEntDomingo = inEntDomingo;
		this.inEntSegunda = inEntSegunda;
		this.inEntTerca = inEntTerca;
		this.inEntQuarta = inEntQuarta;
		this.inEntQuinta = inEntQuinta;
		this.inEntSexta = inEntSexta;
		this.inEntSabado = inEntSabado;
		this.nrTelefone = nrTelefone;
		this.dsLocal = dsLocal;
		this.dsUF = dsUF;
		this.inColeta = inColeta;
		this.inEntrega = inEntrega;
		// Goes through the setters rather than direct assignment; both setters only assign, so the
		// effect matches the lines above.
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
	 * Plain assignment with no format check, so any string, including null, is accepted.
	 */
	public void setNrCep(String nrCep) {
		this.nrCep = nrCep;
	}

	public String getNrCep() {
		return nrCep;
	}

	public void setDsBairro(String dsBairro) {
		this.dsBairro = dsBairro;
	}

	public String getDsBairro() {
		return dsBairro;
	}

	public int getInAceitaFreteAVista() {
		return inAceitaFreteAVista;
	}

	public void setInAceitaFreteAVista(int inAceitaFreteAVista) {
		this.inAceitaFreteAVista = inAceitaFreteAVista;
	}

	public int getInFreteAPagar() {
		return inFreteAPagar;
	}

	public void setInFreteAPagar(int inFreteAPagar) {
		this.inFreteAPagar = inFreteAPagar;
	}

	public double getVlTDE() {
		return vlTDE;
	}

	public void setVlTDE(double vlTDE) {
		this.vlTDE = vlTDE;
	}

	public double getVlTDA() {
		return vlTDA;
	}

	public void setVlTDA(double vlTDA) {
		this.vlTDA = vlTDA;
	}
	
	
	

}
