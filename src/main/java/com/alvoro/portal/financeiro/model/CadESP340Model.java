/*
 * Holds two unrelated groups of values: codigo with descricao, and a set of fiscal-document
 * fields. Each constructor fills one group and leaves the other at 0, 0.0 or null. There is no
 * no-argument constructor, so every instance starts from one of the two groups.
 */
package com.alvoro.portal.financeiro.model;

public class CadESP340Model {

	private int codigo;

	private String descricao;
	
	private int CdEmpresa;
	
	/**
	 * Set only by the eleven-argument constructor or its setter, like every field below that
	 * begins with a capital letter.
	 */
	private int NrDoctoFiscal;
	
	private String DsRemetente;
	
	private String DsCidade;
	
	/**
	 * The only lower-case field in the document group; it is read through getDsuf and written
	 * through setDsuf.
	 */
	private String dsuf;
	
	private String DsDestinatario;
	
	private int NrNotaFiscal;
	
	/**
	 * VlNotaFiscal and QtPeso are float, so the values they hold carry single-precision rounding.
	 */
	private float VlNotaFiscal;
	
	private float QtPeso;
	
	/**
	 * NrPedido is kept as text, unlike the numeric NrNotaFiscal and NrDoctoFiscal.
	 */
	private String NrPedido;
	
	private int QtRealizada;
	
	/**
	 * Leaves codigo at 0 and descricao null.
	 */
	public CadESP340Model(int CdEmpresa, int NrDoctoFiscal, String DsRemetente, String DsCidade, String dsuf, String DsDestinatario, int NrNotaFiscal, float VlNotaFiscal, float QtPeso, String NrPedido,
			int QtRealizada) {
		this.CdEmpresa = CdEmpresa;
		this.NrDoctoFiscal = NrDoctoFiscal;
		this.DsRemetente = DsRemetente;
		this.DsCidade = DsCidade;
		this.dsuf = dsuf;
		this.DsDestinatario = DsDestinatario;
		this.NrNotaFiscal = NrNotaFiscal;
		this.VlNotaFiscal = VlNotaFiscal;
		this.QtPeso = QtPeso;
		this.NrPedido = NrPedido;
		this.QtRealizada = QtRealizada;
	}
	
	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Leaves every fiscal-document field at 0, 0.0 or null.
	 */
	public CadESP340Model(int codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public int getCdEmpresa() {
		return CdEmpresa;
	}

	public void setCdEmpresa(int cdEmpresa) {
		CdEmpresa = cdEmpresa;
	}

	public int getNrDoctoFiscal() {
		return NrDoctoFiscal;
	}

	public void setNrDoctoFiscal(int nrDoctoFiscal) {
		NrDoctoFiscal = nrDoctoFiscal;
	}

	public String getDsRemetente() {
		return DsRemetente;
	}

	public void setDsRemetente(String dsRemetente) {
		DsRemetente = dsRemetente;
	}

	public String getDsCidade() {
		return DsCidade;
	}

	public void setDsCidade(String dsCidade) {
		DsCidade = dsCidade;
	}

	public String getDsuf() {
		return dsuf;
	}

	public void setDsuf(String dsuf) {
		this.dsuf = dsuf;
	}

	public String getDsDestinatario() {
		return DsDestinatario;
	}

	public void setDsDestinatario(String dsDestinatario) {
		DsDestinatario = dsDestinatario;
	}

	public int getNrNotaFiscal() {
		return NrNotaFiscal;
	}

	public void setNrNotaFiscal(int nrNotaFiscal) {
		NrNotaFiscal = nrNotaFiscal;
	}

	public float getVlNotaFiscal() {
		return VlNotaFiscal;
	}

	public void setVlNotaFiscal(float vlNotaFiscal) {
		VlNotaFiscal = vlNotaFiscal;
	}

	public float getQtPeso() {
		return QtPeso;
	}

	public void setQtPeso(float qtPeso) {
		QtPeso = qtPeso;
	}

	public String getNrPedido() {
		return NrPedido;
	}

	public void setNrPedido(String nrPedido) {
		NrPedido = nrPedido;
	}
	
	public int getQtRealizada() {
		return QtRealizada;
	}

	public void setQtRealizada(int qtRealizada) {
		QtRealizada = qtRealizada;
	}

}
