/*
 * Holds a flat set of 70 values, all of them private, with strings for codes and text, ints for
 * codes and flags, floats for amounts and quantities, and java.util.Date for dates and times. Each
 * field has one getter and one setter, which read or write it directly with no checks, conversion,
 * copying or side effects. Fields do not depend on each other, and setters can be called in any
 * order. The class holds no reference to EdiNfsModel, even though both share field names such as
 * cdLote and inProcessado.
 */
package com.alvoro.portal.financeiro.model;

import java.util.Date;

/**
 * No constructor is declared, so only the implicit no-arg one exists. A new instance has every int
 * at 0, every float at 0.0f, and every String and Date at null until its setter runs. Callers
 * cannot tell an unset int or float from one set to zero.
 */
public class EdiNfsItModel {
	
	/**
	 * cdLote and cdSequencia are plain ints with no uniqueness or range rule here, so duplicates,
	 * zero and negatives are all accepted as given.
	 */
	private int    cdLote;
	private int    cdSequencia;
	/**
	 * These codes are held as String, so they keep whatever text the caller passes, including
	 * leading zeros, spaces or null.
	 */
	private String cdRemetente;
	private String cdDestinatario;
	private String nrSerieNF;
	private String nrNotaFiscal;
	/**
	 * Date fields keep the very object passed to the setter, and the getter hands back that same
	 * object. A later change to that Date through any holder is therefore seen here too.
	 */
	private Date   dtEmissaoNF;
	private int    inTipoPagto;
	private int    cdTransporte;
	/**
	 * Amounts and quantities are single-precision floats holding about seven significant digits.
	 * For example, 1234567.89 is held as the nearest float, 1234567.875.
	 */
	private float  vlMercadoria; 
	private float  qtPeso;
	private float  qtVolumes;
	private int    cdEspecie;
	private int    cdNatureza;
	private Date   dtEntrada;
	/**
	 * hrEntrada is a full java.util.Date, kept separately from dtEntrada. Nothing here keeps the
	 * two consistent, and each carries both a date and a time part.
	 */
	private Date   hrEntrada;
	private String cdRedespacho;
	private String dsRedespacho;      
	private String nrCNPJRedespacho;
	private String dsEnderecoRedespacho;
	/**
	 * As an int, this value drops leading zeros: a digit string "01310100" parsed into it reads
	 * back as 1310100. Compare nrCepEntrega, which is held as String.
	 */
	private int    nrCepRedespacho;
	/**
	 * As an int, this value is limited to at most 2147483647, so longer digit sequences cannot be
	 * stored in it.
	 */
	private int    nrInscrEstRedespacho;
	private int    inTipoPagtoRedespacho;
	private String cdConsignatario;
	private float  vlFretePeso;
	private float  vlFreteValor;
	/**
	 * The lowercase t carries into the accessors getVltaxas and setVltaxas, so JavaBeans-style
	 * tools see the property name vltaxas.
	 */
	private float  vltaxas;
	/**
	 * vlFrete is stored on its own. No code here sums or derives it from vlFretePeso,
	 * vlFreteValor, vltaxas, vlSeguro or vlPedagio, so callers must set each one.
	 */
	private float  vlFrete;
	private float  vlSeguro;
	/**
	 * This int and the String nrIdentificacaoCargaBeta further down are independent fields.
	 * Setting one leaves the other unchanged.
	 */
	private int    nrIdentificacaoCarga;
	private int    nrLiberacaoCarga;
	private int    inTipoTransporte;
	private float  qtMetrosCubicos;
	private int    inTipoVeiculo;
	private int    nrLocalExp;
	private String nrPlaca;
	/**
	 * Flag and type fields prefixed in are plain ints. Any int value is accepted, with no
	 * enumeration or range check.
	 */
	private int    inIncideICMS;
	private int    inTipoCarga;
	private int    inSituacao;
	private String nrOperadorLogistico;
	private int    nrConheOpLog;
	private String nrSerieConheOpLog;
	private float  qtPesoCubado;
	/**
	 * inProcessado starts at 0 and changes only through its setter.
	 */
	private int    inProcessado;
	private Date   dtEmissaoConhec;
	private int    inTipoDocumento;
	private String nrIdentificacaoCargaBeta;
	private int    inFreteCombinado;
	/**
	 * This percentage is not tied to inFreteCombinado. Either can be set without the other, and no
	 * calculation uses them here.
	 */
	private float  vlPercFreteCombinado;
	private String dsAWB;
	private String dsDEP;
	private float  vlPedagio;
	private int    cdLRID;
	private String dsNUMLR;
	private int    cdOperacaoFiscal;
	private String dsObservacao;
	private int    inTipoNF;
	private String nrOcorrenciaKraft;
	private String nrSimulado;
	/**
	 * Held as String, unlike nrCepRedespacho, so leading zeros and formatting characters survive
	 * as given.
	 */
	private String nrCepEntrega;
	private int    nrCFOP;
	private int    inAmostra;
	private String nrCNPJCPFCOLENT;
	/**
	 * Stored as given, with no length or format check, so null and empty strings are accepted.
	 */
	private String nrChaveAcessoNFe;
	private String dsLocalEntrega;
	/**
	 * qtPares is an int while qtVolumes is a float, so fractional values fit only in qtVolumes.
	 */
	private int    qtPares;
	private String nrMarca;
	private float  vlCalculoNF;
	private Date   dtEntregaProgramada;
	private String nrPedido;
	
	
	public int getCdLote() {
		return cdLote;
	}
	public void setCdLote(int cdLote) {
		this.cdLote = cdLote;
	}
	public int getCdSequencia() {
		return cdSequencia;
	}
	public void setCdSequencia(int cdSequencia) {
		this.cdSequencia = cdSequencia;
	}
	public String getCdRemetente() {
		return cdRemetente;
	}
	public void setCdRemetente(String cdRemetente) {
		this.cdRemetente = cdRemetente;
	}
	public String getCdDestinatario() {
		return cdDestinatario;
	}
	public void setCdDestinatario(String cdDestinatario) {
		this.cdDestinatario = cdDestinatario;
	}
	public String getNrSerieNF() {
		return nrSerieNF;
	}
	public void setNrSerieNF(String nrSerieNF) {
		this.nrSerieNF = nrSerieNF;
	}
	public String getNrNotaFiscal() {
		return nrNotaFiscal;
	}
	public void setNrNotaFiscal(String nrNotaFiscal) {
		this.nrNotaFiscal = nrNotaFiscal;
	}
	public Date getDtEmissaoNF() {
		return dtEmissaoNF;
	}
	/**
	 * Keeps the caller's Date object itself rather than a copy, so a later setTime on that object
	 * also changes this field.
	 */
	public void setDtEmissaoNF(Date dtEmissaoNF) {
		this.dtEmissaoNF = dtEmissaoNF;
	}
	public int getInTipoPagto() {
		return inTipoPagto;
	}
	public void setInTipoPagto(int inTipoPagto) {
		this.inTipoPagto = inTipoPagto;
	}
	public int getCdTransporte() {
		return cdTransporte;
	}
	public void setCdTransporte(int cdTransporte) {
		this.cdTransporte = cdTransporte;
	}
	public float getVlMercadoria() {
		return vlMercadoria;
	}
	public void setVlMercadoria(float vlMercadoria) {
		this.vlMercadoria = vlMercadoria;
	}
	public float getQtPeso() {
		return qtPeso;
	}
	public void setQtPeso(float qtPeso) {
		this.qtPeso = qtPeso;
	}
	public float getQtVolumes() {
		return qtVolumes;
	}
	public void setQtVolumes(float qtVolumes) {
		this.qtVolumes = qtVolumes;
	}
	public int getCdEspecie() {
		return cdEspecie;
	}
	public void setCdEspecie(int cdEspecie) {
		this.cdEspecie = cdEspecie;
	}
	public int getCdNatureza() {
		return cdNatureza;
	}
	public void setCdNatureza(int cdNatureza) {
		this.cdNatureza = cdNatureza;
	}
	public Date getDtEntrada() {
		return dtEntrada;
	}
	public void setDtEntrada(Date dtEntrada) {
		this.dtEntrada = dtEntrada;
	}
	public Date getHrEntrada() {
		return hrEntrada;
	}
	public void setHrEntrada(Date hrEntrada) {
		this.hrEntrada = hrEntrada;
	}
	public String getDsEnderecoRedespacho() {
		return dsEnderecoRedespacho;
	}
	public void setDsEnderecoRedespacho(String dsEnderecoRedespacho) {
		this.dsEnderecoRedespacho = dsEnderecoRedespacho;
	}
	public String getCdRedespacho() {
		return cdRedespacho;
	}
	public void setCdRedespacho(String cdRedespacho) {
		this.cdRedespacho = cdRedespacho;
	}
	public String getDsRedespacho() {
		return dsRedespacho;
	}
	public void setDsRedespacho(String dsRedespacho) {
		this.dsRedespacho = dsRedespacho;
	}
	public String getNrCNPJRedespacho() {
		return nrCNPJRedespacho;
	}
	public void setNrCNPJRedespacho(String nrCNPJRedespacho) {
		this.nrCNPJRedespacho = nrCNPJRedespacho;
	}
	public int getNrCepRedespacho() {
		return nrCepRedespacho;
	}
	/**
	 * Takes an int, so any leading zeros in the source are already gone by the time the value
	 * reaches this setter.
	 */
	public void setNrCepRedespacho(int nrCepRedespacho) {
		this.nrCepRedespacho = nrCepRedespacho;
	}
	public int getNrInscrEstRedespacho() {
		return nrInscrEstRedespacho;
	}
	public void setNrInscrEstRedespacho(int nrInscrEstRedespacho) {
		this.nrInscrEstRedespacho = nrInscrEstRedespacho;
	}
	public int getInTipoPagtoRedespacho() {
		return inTipoPagtoRedespacho;
	}
	public void setInTipoPagtoRedespacho(int inTipoPagtoRedespacho) {
		this.inTipoPagtoRedespacho = inTipoPagtoRedespacho;
	}
	public String getCdConsignatario() {
		return cdConsignatario;
	}
	public void setCdConsignatario(String cdConsignatario) {
		this.cdConsignatario = cdConsignatario;
	}
	public float getVlFretePeso() {
		return vlFretePeso;
	}
	public void setVlFretePeso(float vlFretePeso) {
		this.vlFretePeso = vlFretePeso;
	}
	public float getVlFreteValor() {
		return vlFreteValor;
	}
	public void setVlFreteValor(float vlFreteValor) {
		this.vlFreteValor = vlFreteValor;
	}
	public float getVltaxas() {
		return vltaxas;
	}
	public void setVltaxas(float vltaxas) {
		this.vltaxas = vltaxas;
	}
	public float getVlFrete() {
		return vlFrete;
	}
	public void setVlFrete(float vlFrete) {
		this.vlFrete = vlFrete;
	}
	public float getVlSeguro() {
		return vlSeguro;
	}
	public void setVlSeguro(float vlSeguro) {
		this.vlSeguro = vlSeguro;
	}
	public int getNrIdentificacaoCarga() {
		return nrIdentificacaoCarga;
	}
	public void setNrIdentificacaoCarga(int nrIdentificacaoCarga) {
		this.nrIdentificacaoCarga = nrIdentificacaoCarga;
	}
	public int getNrLiberacaoCarga() {
		return nrLiberacaoCarga;
	}
	public void setNrLiberacaoCarga(int nrLiberacaoCarga) {
		this.nrLiberacaoCarga = nrLiberacaoCarga;
	}
	public int getInTipoTransporte() {
		return inTipoTransporte;
	}
	public void setInTipoTransporte(int inTipoTransporte) {
		this.inTipoTransporte = inTipoTransporte;
	}
	public float getQtMetrosCubicos() {
		return qtMetrosCubicos;
	}
	public void setQtMetrosCubicos(float qtMetrosCubicos) {
		this.qtMetrosCubicos = qtMetrosCubicos;
	}
	public int getInTipoVeiculo() {
		return inTipoVeiculo;
	}
	public void setInTipoVeiculo(int inTipoVeiculo) {
		this.inTipoVeiculo = inTipoVeiculo;
	}
	public int getNrLocalExp() {
		return nrLocalExp;
	}
	public void setNrLocalExp(int nrLocalExp) {
		this.nrLocalExp = nrLocalExp;
	}
	public String getNrPlaca() {
		return nrPlaca;
	}
	public void setNrPlaca(String nrPlaca) {
		this.nrPlaca = nrPlaca;
	}
	public int getInIncideICMS() {
		return inIncideICMS;
	}
	public void setInIncideICMS(int inIncideICMS) {
		this.inIncideICMS = inIncideICMS;
	}
	public int getInTipoCarga() {
		return inTipoCarga;
	}
	public void setInTipoCarga(int inTipoCarga) {
		this.inTipoCarga = inTipoCarga;
	}
	public int getInSituacao() {
		return inSituacao;
	}
	public void setInSituacao(int inSituacao) {
		this.inSituacao = inSituacao;
	}
	public String getNrOperadorLogistico() {
		return nrOperadorLogistico;
	}
	public void setNrOperadorLogistico(String nrOperadorLogistico) {
		this.nrOperadorLogistico = nrOperadorLogistico;
	}
	public int getNrConheOpLog() {
		return nrConheOpLog;
	}
	public void setNrConheOpLog(int nrConheOpLog) {
		this.nrConheOpLog = nrConheOpLog;
	}
	public String getNrSerieConheOpLog() {
		return nrSerieConheOpLog;
	}
	public void setNrSerieConheOpLog(String nrSerieConheOpLog) {
		this.nrSerieConheOpLog = nrSerieConheOpLog;
	}
	public float getQtPesoCubado() {
		return qtPesoCubado;
	}
	public void setQtPesoCubado(float qtPesoCubado) {
		this.qtPesoCubado = qtPesoCubado;
	}
	public int getInProcessado() {
		return inProcessado;
	}
	public void setInProcessado(int inProcessado) {
		this.inProcessado = inProcessado;
	}
	public Date getDtEmissaoConhec() {
		return dtEmissaoConhec;
	}
	public void setDtEmissaoConhec(Date dtEmissaoConhec) {
		this.dtEmissaoConhec = dtEmissaoConhec;
	}
	public int getInTipoDocumento() {
		return inTipoDocumento;
	}
	public void setInTipoDocumento(int inTipoDocumento) {
		this.inTipoDocumento = inTipoDocumento;
	}
	public String getNrIdentificacaoCargaBeta() {
		return nrIdentificacaoCargaBeta;
	}
	public void setNrIdentificacaoCargaBeta(String nrIdentificacaoCargaBeta) {
		this.nrIdentificacaoCargaBeta = nrIdentificacaoCargaBeta;
	}
	public int getInFreteCombinado() {
		return inFreteCombinado;
	}
	public void setInFreteCombinado(int inFreteCombinado) {
		this.inFreteCombinado = inFreteCombinado;
	}
	public float getVlPercFreteCombinado() {
		return vlPercFreteCombinado;
	}
	public void setVlPercFreteCombinado(float vlPercFreteCombinado) {
		this.vlPercFreteCombinado = vlPercFreteCombinado;
	}
	public String getDsAWB() {
		return dsAWB;
	}
	public void setDsAWB(String dsAWB) {
		this.dsAWB = dsAWB;
	}
	public String getDsDEP() {
		return dsDEP;
	}
	public void setDsDEP(String dsDEP) {
		this.dsDEP = dsDEP;
	}
	public float getVlPedagio() {
		return vlPedagio;
	}
	public void setVlPedagio(float vlPedagio) {
		this.vlPedagio = vlPedagio;
	}
	public int getCdLRID() {
		return cdLRID;
	}
	public void setCdLRID(int cdLRID) {
		this.cdLRID = cdLRID;
	}
	public String getDsNUMLR() {
		return dsNUMLR;
	}
	public void setDsNUMLR(String dsNUMLR) {
		this.dsNUMLR = dsNUMLR;
	}
	public int getCdOperacaoFiscal() {
		return cdOperacaoFiscal;
	}
	public void setCdOperacaoFiscal(int cdOperacaoFiscal) {
		this.cdOperacaoFiscal = cdOperacaoFiscal;
	}
	public String getDsObservacao() {
		return dsObservacao;
	}
	public void setDsObservacao(String dsObservacao) {
		this.dsObservacao = dsObservacao;
	}
	public int getInTipoNF() {
		return inTipoNF;
	}
	public void setInTipoNF(int inTipoNF) {
		this.inTipoNF = inTipoNF;
	}
	public String getNrOcorrenciaKraft() {
		return nrOcorrenciaKraft;
	}
	public void setNrOcorrenciaKraft(String nrOcorrenciaKraft) {
		this.nrOcorrenciaKraft = nrOcorrenciaKraft;
	}
	public String getNrSimulado() {
		return nrSimulado;
	}
	public void setNrSimulado(String nrSimulado) {
		this.nrSimulado = nrSimulado;
	}
	public String getNrCepEntrega() {
		return nrCepEntrega;
	}
	public void setNrCepEntrega(String nrCepEntrega) {
		this.nrCepEntrega = nrCepEntrega;
	}
	public int getNrCFOP() {
		return nrCFOP;
	}
	public void setNrCFOP(int nrCFOP) {
		this.nrCFOP = nrCFOP;
	}
	public int getInAmostra() {
		return inAmostra;
	}
	public void setInAmostra(int inAmostra) {
		this.inAmostra = inAmostra;
	}
	public String getNrCNPJCPFCOLENT() {
		return nrCNPJCPFCOLENT;
	}
	public void setNrCNPJCPFCOLENT(String nrCNPJCPFCOLENT) {
		this.nrCNPJCPFCOLENT = nrCNPJCPFCOLENT;
	}
	public String getNrChaveAcessoNFe() {
		return nrChaveAcessoNFe;
	}
	public void setNrChaveAcessoNFe(String nrChaveAcessoNFe) {
		this.nrChaveAcessoNFe = nrChaveAcessoNFe;
	}
	public String getDsLocalEntrega() {
		return dsLocalEntrega;
	}
	public void setDsLocalEntrega(String dsLocalEntrega) {
		this.dsLocalEntrega = dsLocalEntrega;
	}
	public int getQtPares() {
		return qtPares;
	}
	public void setQtPares(int qtPares) {
		this.qtPares = qtPares;
	}
	public String getNrMarca() {
		return nrMarca;
	}
	public void setNrMarca(String nrMarca) {
		this.nrMarca = nrMarca;
	}
	public float getVlCalculoNF() {
		return vlCalculoNF;
	}
	/**
	 * Only stores the value; vlCalculoNF is never computed from vlMercadoria or any other field in
	 * this class.
	 */
	public void setVlCalculoNF(float vlCalculoNF) {
		this.vlCalculoNF = vlCalculoNF;
	}
	public Date getDtEntregaProgramada() {
		return dtEntregaProgramada;
	}
	/**
	 * Like the other Date setters, it stores the given reference, and null simply clears the
	 * field.
	 */
	public void setDtEntregaProgramada(Date dtEntregaProgramada) {
		this.dtEntregaProgramada = dtEntregaProgramada;
	}
	public String getNrPedido() {
		return nrPedido;
	}
	/**
	 * The last accessor pair; nrPedido is free text with no format rule.
	 */
	public void setNrPedido(String nrPedido) {
		this.nrPedido = nrPedido;
	}
	
	
}
