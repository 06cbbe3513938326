package com.alvoro.portal.financeiro.model;

import java.util.Date;

/**
 * Holds one purchase order as plain fields. The only derived value is dsAPagarPago, and only the
 * full constructor fills it. All other fields are stored as given, with no checks for null, range
 * or sign.
 */
public class CmpOrdModel {

	/*Campos para identificar a ordem de compra*/
	private int cdEmpresa, nrCompra;	

	private String dsEmpresa;
	/*Campo para identificar se a ordem de compra é um orçamento*/
	private int inOrcamento; 	
	
	/* Campo para informar a descrição de um orçamento*/
	private String dsTipoOrcamento; 

	/*Campo para identificar o comprador*/
	private int cdComprador;

	/*Campos para identificar a filial orçada*/
	private int cdFilialOrcada;
	private String dsFilialOrcada;

	/*Campo para identificar o código do orçamento*/
	private int cdOrcamento;

	/*Campo para identificação do fornecedor*/
	private ClienteModel fornecedor;

	/*Campos para informar a data de emissão, e data de entrega do orçamento*/
	private Date dtEmissao, dtEntrega;

	/*Campo para informar o local de entrega*/
	private String dsLocalEntrega;

	/*Campo para informar o percentual de desconto*/
	private float vlPercDesconto;

	/*Campos para o motivo e observação*/
	private String dsMotivo, dsObservacao;

	/*Campo de controle autorizar*/
	private int inAutorizado;

	/*Campo para identificar se esta ordem é uma a pagar ou paga*/
	private int inAPagarPago;

	/*Campo para informar o valor do orçamento*/
	private float vlTotal;

	/*Campo para informar descricao vencimento*/
	private String dsCondicaoVencto;	

	/*Campo para apresentar a descrição de a pagar e pago*/
	private String dsAPagarPago;

	/**
	 * Construtor da classe com todos os campos
	 */
	public CmpOrdModel(int cdEmpresa, String dsEmpresa, int nrCompra,
			int inOrcamento, String dsTipoOrcamento, int cdComprador,
			int cdFilialOrcada, String dsFilialOrcada, int cdOrcamento,
			ClienteModel fornecedor, Date dtEmissao, String dsLocalEntrega,
			float vlPercDesconto, Date dtEntrega, String dsMotivo,
			String dsObservacao, int inAutorizado, int inAPagarPago,
			float vlTotal, String dsCondicaoVencto) {
		// The arguments follow this list, not the field declarations: dsEmpresa comes second and
		// dtEntrega after vlPercDesconto. Many neighbouring arguments share a type (int, String,
		// Date), so a swapped call still compiles.
		super();
		this.cdEmpresa = cdEmpresa;
		setDsEmpresa(dsEmpresa);
		this.nrCompra = nrCompra;
		this.inOrcamento = inOrcamento;
		this.dsTipoOrcamento = dsTipoOrcamento;
		this.cdComprador = cdComprador;
		this.cdFilialOrcada = cdFilialOrcada;
		setDsFilialOrcada(dsFilialOrcada);
		this.cdOrcamento = cdOrcamento;
		setFornecedor(fornecedor);
		this.dtEmissao = dtEmissao;
		this.dsLocalEntrega = dsLocalEntrega;
		this.vlPercDesconto = vlPercDesconto;
		this.dtEntrega = dtEntrega;
		this.dsMotivo = dsMotivo;
		this.dsObservacao = dsObservacao;
		this.inAutorizado = inAutorizado;
		// This must run before the check below, which reads the field and not the argument.
		setInAPagarPago(inAPagarPago);
		this.vlTotal = vlTotal;
		this.dsCondicaoVencto = dsCondicaoVencto;

		// Any positive value gives "Pago", and zero or a negative gives "A Pagar". For example 1
		// or 2 yield "Pago", while 0 and -1 yield "A Pagar".
		if (this.inAPagarPago > 0){
			this.dsAPagarPago = "Pago";

		}else{
			this.dsAPagarPago = "A Pagar";
		}		 
	}

	/**
	 * Construtor padrão de CmpOrd
	 */
	public CmpOrdModel(){

	}					

	/*-----------------------------------------------------------------------------------------*/

	/**
	 * Getter/Setter de cdEmpresa
	 */
	public int getCdEmpresa(){
		return cdEmpresa;		
	}

	public void setCdEmpresa(int cdEmpresa){
		this.cdEmpresa = cdEmpresa;
	}

	/*-----------------------------------------------------------------------------------------*/

	/**
	 * Getter/Setter de nrCompra
	 */
	public int getNrCompra(){
		return nrCompra;		
	}

	public void setNrCompra(int nrCompra){
		this.nrCompra = nrCompra;
	}

	/*-----------------------------------------------------------------------------------------*/

	/**
	 * Getter/Setter de inOrcamento
	 */
	public int getInOrcamento(){
		return inOrcamento;		
	}

	public void setInOrcamento(int inOrcamento){
		this.inOrcamento = inOrcamento;
	}

	/*-----------------------------------------------------------------------------------------*/

	/**
	 * Getter/Setter de dsTipoOrcamento
	 */
	public String getDsTipoOrcamento(){
		return dsTipoOrcamento;		
	}

	public void setDsTipoOrcamento(String dsTipoOrcamento){
		this.dsTipoOrcamento = dsTipoOrcamento;
	}

	/*-----------------------------------------------------------------------------------------*/

	/**
	 * Getter/Setter de cdComprador
	 */
	public int getCdComprador(){
		return cdComprador;		
	}

	public void setCdComprador(int cdComprador){
		this.cdComprador = cdComprador;
	}

	/*-----------------------------------------------------------------------------------------*/

	/**
	 * Getter/Setter de cdFilialOrcada
	 */
	public int getCdFilialOrcada(){
		return cdFilialOrcada;		
	}

	public void setCdFilialOrcada(int cdFilialOrcada){
		this.cdFilialOrcada = cdFilialOrcada;
	}

	/*-----------------------------------------------------------------------------------------*/

	/**
	 * Getter/Setter de cdOrcamento
	 */
	public int getCdOrcamento(){
		return cdOrcamento;		
	}

	public void setCdOrcamento(int cdOrcamento){
		this.cdOrcamento = cdOrcamento;
	}

	/*-----------------------------------------------------------------------------------------*/

	/**
	 * Getter/Setter de dtEmissao
	 */
	public Date getDtEmissao(){
		return dtEmissao;		
	}

	/**
	 * Date is mutable and is kept by reference, so changing the passed object afterwards also
	 * changes this order's date. The same holds for dtEntrega.
	 */
	public void setDtEmissao(Date dtEmissao){
		this.dtEmissao = dtEmissao;
	}

	/*-----------------------------------------------------------------------------------------*/

	/**
	 * Getter/Setter de dsLocalEntrega
	 */
	public String getDsLocalEntrega(){
		return dsLocalEntrega;		
	}

	public void setDsLocalEntrega(String dsLocalEntrega){
		this.dsLocalEntrega = dsLocalEntrega;
	}

	/*-----------------------------------------------------------------------------------------*/

	/**
	 * Getter/Setter de vlPercDesconto
	 */
	public float getVlPercDesconto(){
		return vlPercDesconto;		
	}

	/**
	 * Stored as float, which keeps about seven significant digits, and the same limit applies to
	 * vlTotal. For example 123456.78f is held as 123456.78125.
	 */
	public void setVlPercDesconto(float vlPercDesconto){
		this.vlPercDesconto = vlPercDesconto;
	}

	/*-----------------------------------------------------------------------------------------*/

	/**
	 * Getter/Setter de dtEntrega
	 */
	public Date getDtEntrega(){
		return dtEntrega;		
	}

	public void setDtEntrega(Date dtEntrega){
		this.dtEntrega = dtEntrega;
	}

	/*-----------------------------------------------------------------------------------------*/

	/**
	 * Getter/Setter de dsMotivo
	 */
	public String getDsMotivo(){
		return dsMotivo;		
	}

	public void setDsMotivo(String dsMotivo){
		this.dsMotivo = dsMotivo;
	}

	/*-----------------------------------------------------------------------------------------*/

	/**
	 * Getter/Setter de dsObservacao
	 */
	public String getDsObservacao(){
		return dsObservacao;		
	}

	public void setDsObservacao(String dsObservacao){
		this.dsObservacao = dsObservacao;
	}

	/*-----------------------------------------------------------------------------------------*/

	/**
	 * Getter/Setter de dsEmpresa
	 */
	public String getDsEmpresa() {
		return dsEmpresa;
	}

	public void setDsEmpresa(String dsEmpresa) {
		this.dsEmpresa = dsEmpresa;
	}

	/*-----------------------------------------------------------------------------------------*/

	/**
	 * Getter/Setter de dsFilialOrcada
	 */
	public String getDsFilialOrcada() {
		return dsFilialOrcada;
	}

	public void setDsFilialOrcada(String dsFilialOrcada) {
		this.dsFilialOrcada = dsFilialOrcada;
	}


	/*-----------------------------------------------------------------------------------------*/

	/**
	 * Getter/Setter de fornecedor
	 */
	public ClienteModel getFornecedor() {
		return fornecedor;
	}

	/**
	 * Keeps the reference passed in, not a copy, so later changes to that ClienteModel show
	 * through here. Null is accepted.
	 */
	public void setFornecedor(ClienteModel fornecedor) {
		this.fornecedor = fornecedor;
	}

	/*-----------------------------------------------------------------------------------------*/

	/**
	 * Getter/Setter de inAutorizado
	 */
	public int getInAutorizado(){
		return inAutorizado;		
	}

	public void setInAutorizado(int inAutorizado){
		this.inAutorizado = inAutorizado;
	}

	/*-----------------------------------------------------------------------------------------*/

	/**
	 * Getter/Setter de inAPagarPago
	 */
	public int getInAPagarPago(){
		return inAPagarPago;		
	}

	/**
	 * Does not refresh dsAPagarPago. After construction, call setDsAPagarPago as well, or the two
	 * fields disagree.
	 */
	public void setInAPagarPago(int inAPagarPago){
		this.inAPagarPago = inAPagarPago;
	}

	/*-----------------------------------------------------------------------------------------*/

	/**
	 * Getter/Setter de vlTotal
	 */
	public float getVlTotal() {
		return vlTotal;
	}

	public void setVlTotal(float vlTotal) {
		this.vlTotal = vlTotal;
	}

	/*-----------------------------------------------------------------------------------------*/

	/**
	 * Getter/Setter de dsCondicaoVencto
	 */
	public String getDsCondicaoVencto(){
		return dsCondicaoVencto;		
	}

	public void setDsCondicaoVencto(String dsCondicaoVencto){
		this.dsCondicaoVencto = dsCondicaoVencto;
	}

	/*-----------------------------------------------------------------------------------------*/

	/**
	 * Getter/Setter de dsAPagarPago
	 */
	public String getDsAPagarPago(){
		// Null after the default constructor until setDsAPagarPago is called, since only the full
		// constructor derives it.
		return dsAPagarPago;		
	}

	public void setDsAPagarPago(String dsAPagarPago){
		this.dsAPagarPago = dsAPagarPago;
	}

	/*-----------------------------------------------------------------------------------------*/

}
