package com.alvoro.portal.financeiro.model;

public class GtcFunDpModel {

	/**
	 * Held as text, so leading zeros are kept; an int field such as cdFuncionario would drop them.
	 */
	private String nrCpf;
	private int cdFuncionario;
	private String dsNome;
	private String dsApelido;
	
	/**
	 * Constructor of the class that fills all the attributes
	 * @param nrCpf
	 * @param cdFuncionario
	 * @param dsNome
	 * @param dsApelido
	 */
	public GtcFunDpModel(String nrCpf, int cdFuncionario, String dsNome, String dsApelido) {
		// Values are stored as given, with no check on the CPF format or on null names. The
		// no-argument form leaves cdFuncionario at 0 and the strings null.
		this.nrCpf = nrCpf;
		this.cdFuncionario = cdFuncionario;
		this.dsNome = dsNome;
		this.dsApelido = dsApelido;
	}
	
	/**
	 * Standard builder
	 */
	public GtcFunDpModel () {}

	/**
	 * @return the nrCpf
	 */
	public String getNrCpf() {
		return nrCpf;
	}

	/**
	 * @param nrCpf the nrCpf to set
	 */
	public void setNrCpf(String nrCpf) {
		this.nrCpf = nrCpf;
	}

	/**
	 * @return the cdFuncionario
	 */
	public int getCdFuncionario() {
		return cdFuncionario;
	}

	/**
	 * @param cdFuncionario the cdFuncionario to set
	 */
	public void setCdFuncionario(int cdFuncionario) {
		this.cdFuncionario = cdFuncionario;
	}

	/**
	 * @return the dsNome
	 */
	public String getDsNome() {
		return dsNome;
	}

	/**
	 * @param dsNome the dsNome to set
	 */
	public void setDsNome(String dsNome) {
		this.dsNome = dsNome;
	}

	/**
	 * @return the dsApelido
	 */
	public String getDsApelido() {
		return dsApelido;
	}

	/**
	 * @param dsApelido the dsApelido to set
	 */
	public void setDsApelido(String dsApelido) {
		this.dsApelido = dsApelido;
	}
	
	
	
}
