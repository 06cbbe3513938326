/*
 * Holds one record keyed by cdEmpresa and nrRequisicao, with dates, status ints, buyer fields, a
 * SisDepModel reference and cdRequisitante. The 14-argument constructor assigns each field and
 * then derives the text label dsPrioridade from inPrioridade. The 15-argument constructor
 * delegates to it and then sets cdRequisitante. The label is derived only at construction: the
 * no-arg constructor leaves it null, and setInPrioridade does not refresh it.
 */
package com.alvoro.portal.financeiro.model;

import java.util.Date;

public class CmpReqModel {

	private int cdEmpresa, nrRequisicao;
	/**
	 * dtRequisicao and hrRequisicao are two independent Date references stored as passed; nothing
	 * here merges them into one instant.
	 */
	private Date dtRequisicao, hrRequisicao;
	private int fgBaixa;  

	private String dsObservacao;  
	private int inPrioridade;  
	private String dsPrioridade;
	
	private Date dtNecessarioPara;  
	private int inSitAutorizacao;  
	private int cdComprador;  
	private String dsComprador;  
	/**
	 * The SisDepModel reference is shared with whoever passed it in.
	 */
	private SisDepModel departamento;  
	private String dsEmpresa;  
	private int inAutorizado;

	/**
	 * Construtor da classe com todos os campos
	 */
	public CmpReqModel(int cdEmpresa, int nrRequisicao, Date dtRequisicao,
			Date hrRequisicao, int fgBaixa, String dsObservacao,
			int inPrioridade, Date dtNecessarioPara, int inSitAutorizacao,
			int cdComprador, String dsComprador, SisDepModel departamento,
			String dsEmpresa, int inAutorizado) {
		super();
		this.cdEmpresa = cdEmpresa;
		this.nrRequisicao = nrRequisicao;
		this.dtRequisicao = dtRequisicao;
		this.hrRequisicao = hrRequisicao;
		this.fgBaixa = fgBaixa;
		this.dsObservacao = dsObservacao;
		this.inPrioridade = inPrioridade;
		this.dtNecessarioPara = dtNecessarioPara;
		this.inSitAutorizacao = inSitAutorizacao;
		this.cdComprador = cdComprador;
		this.dsComprador = dsComprador;
		this.departamento = departamento;
		this.dsEmpresa = dsEmpresa;	
		// Every field is assigned before the switch, so the label is computed from the
		// inPrioridade value that was just stored.
		this.inAutorizado = inAutorizado;
		
		// Maps the number to a label: 0 gives "Alta", 1 the middle label, and 2 "Baixa". For
		// example, inPrioridade 2 yields "Baixa".
		switch (this.inPrioridade) {
			case 0:
				// The label is written through setDsPrioridade rather than assigned directly, so
				// anything that overrides that setter also sees this write.
				setDsPrioridade("Alta");
				break;
			case 1:
				setDsPrioridade("M\u00e9dia");
				break;
			case 2:
				setDsPrioridade("Baixa");
				break;
	
			// Catches every other int, negative or greater than 2. For example, 3 or -1 both yield
			// "Sem Prioridade".
			default:
				setDsPrioridade("Sem Prioridade");
				break;
		}
		
		
	}

	/**
	 * Leaves inPrioridade at 0 and dsPrioridade at null, unlike the full constructor, where 0
	 * yields "Alta". Callers using this constructor must set the label themselves.
	 */
	public CmpReqModel() {
		
	}

	/*------------------------------------------------------------*/

	/**
	 * Getter/Setter de cdEmpresa
	 */
	public int getCdEmpresa() {
		return cdEmpresa;
	}

	public void setCdEmpresa(int cdEmpresa) {
		this.cdEmpresa = cdEmpresa;
	}

	/*------------------------------------------------------------*/

	/**
	 * Getter/Setter de nrRequisicao
	 */
	public int getNrRequisicao() {
		return nrRequisicao;
	}

	public void setNrRequisicao(int nrRequisicao) {
		this.nrRequisicao = nrRequisicao;
	}

	/*------------------------------------------------------------*/

	/**
	 * Getter/Setter de dtRequisicao
	 */
	public Date getDtRequisicao() {
		return dtRequisicao;
	}

	public void setDtRequisicao(Date dtRequisicao) {
		this.dtRequisicao = dtRequisicao;
	}

	/*------------------------------------------------------------*/

	/**
	 * Getter/Setter de hrRequisicao
	 */
	public Date getHrRequisicao() {
		return hrRequisicao;
	}

	public void setHrRequisicao(Date hrRequisicao) {
		this.hrRequisicao = hrRequisicao;
	}

	/*------------------------------------------------------------*/

	/**
	 * Getter/Setter de fgBaixa
	 */
	public int getFgBaixa() {
		return fgBaixa;
	}

	public void setFgBaixa(int fgBaixa) {
		this.fgBaixa = fgBaixa;
	}

	/*------------------------------------------------------------*/
	
	/**
	 * Getter/Setter de dsObservacao
	 */
	public String getDsObservacao() {
		return dsObservacao;
	}

	public void setDsObservacao(String dsObservacao) {
		this.dsObservacao = dsObservacao;
	}
	
	/*------------------------------------------------------------*/
	
	/**
	 * Getter/Setter de inPrioridade
	 */
	public int getInPrioridade() {
		return inPrioridade;
	}

	/**
	 * Changes only the number; dsPrioridade keeps its previous label. Call setDsPrioridade too if
	 * the two must stay in step.
	 */
	public void setInPrioridade(int inPrioridade) {
		this.inPrioridade = inPrioridade;
	}

	/*------------------------------------------------------------*/
	
	/**
	 * Getter/Setter de dtNecessarioPara
	 */
	public Date getDtNecessarioPara() {
		return dtNecessarioPara;
	}

	public void setDtNecessarioPara(Date dtNecessarioPara) {
		this.dtNecessarioPara = dtNecessarioPara;
	}

	/*------------------------------------------------------------*/
	
	/**
	 * Getter/Setter de inSitAutorizacao
	 */
	public int getInSitAutorizacao() {
		return inSitAutorizacao;
	}

	public void setInSitAutorizacao(int inSitAutorizacao) {
		// Stored with no range check; the class itself never reads the value.
		this.inSitAutorizacao = inSitAutorizacao;
	}

	/*------------------------------------------------------------*/
	
	/**
	 * Getter/Setter de cdComprador
	 */
	public int getCdComprador() {
		return cdComprador;
	}

	public void setCdComprador(int cdComprador) {
		this.cdComprador = cdComprador;
	}

	/*------------------------------------------------------------*/
	
	/**
	 * Getter/Setter de dsComprador
	 */
	public String getDsComprador() {
		return dsComprador;
	}

	public void setDsComprador(String dsComprador) {
		this.dsComprador = dsComprador;
	}

	/*------------------------------------------------------------*/
	
	/**
	 * Getter/Setter de departamento
	 */
	public SisDepModel getDepartamento() {
		return departamento;
	}

	public void setDepartamento(SisDepModel departamento) {
		this.departamento = departamento;
	}

	/*------------------------------------------------------------*/
	
	/**
	 * Getter/Setter de dsEmpresa
	 */
	public String getDsEmpresa() {
		return dsEmpresa;
	}

	public void setDsEmpresa(String dsEmpresa) {
		this.dsEmpresa = dsEmpresa;
	}
	
	/*------------------------------------------------------------*/

	/**
	 * Getter/Setter de dsPrioridade
	 */
	public String getDsPrioridade() {
		return dsPrioridade;
	}

	/**
	 * Overwrites the label with no check that it matches inPrioridade.
	 */
	public void setDsPrioridade(String dsPrioridade) {
		this.dsPrioridade = dsPrioridade;
	}

	/*------------------------------------------------------------*/
	
	/**
	 * Getter/Setter de inAutorizado
	 */
	public int getInAutorizado() {
		return inAutorizado;
	}
	
	public void setInAutorizado(int inAutorizado) {
		this.inAutorizado = inAutorizado;
	}

	

		
	
	/**
	 * Set only by the 15-argument constructor or its setter. Objects built through the other two
	 * constructors keep it at 0.
	 */
	private int cdRequisitante;

	/**
	 * Construtor com o requisitante (hora da requisição lida como java.sql.Time)
	 */
	public CmpReqModel(int cdEmpresa, int nrRequisicao, Date dtRequisicao,
			Date hrRequisicao, int fgBaixa, String dsObservacao,
			int inPrioridade, Date dtNecessarioPara, int inSitAutorizacao,
			int cdComprador, String dsComprador, SisDepModel departamento,
			String dsEmpresa, int inAutorizado, int cdRequisitante) {
		// The delegating call must be the first statement. It runs the whole 14-argument
		// constructor, including the priority label switch, before cdRequisitante is assigned.
		this(cdEmpresa, nrRequisicao, dtRequisicao, hrRequisicao, fgBaixa, dsObservacao, inPrioridade,
				dtNecessarioPara, inSitAutorizacao, cdComprador, dsComprador, departamento, dsEmpresa, inAutorizado);
		this.cdRequisitante = cdRequisitante;
	}

	public int getCdRequisitante() {
		return cdRequisitante;
	}

	public void setCdRequisitante(int cdRequisitante) {
		this.cdRequisitante = cdRequisitante;
	}

}
