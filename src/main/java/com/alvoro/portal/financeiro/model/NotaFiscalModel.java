/*
 * Holds one nota fiscal as plain fields that callers fill either through the no-argument
 * constructor and setters or through one of five argument constructors, then read back through the
 * getters. The three full forms take the sender and recipient names as arguments. The two
 * code-only forms take just the codes and fetch both names from ClienteControl during
 * construction, so building them depends on those lookups succeeding. Which fields end up filled
 * depends on the constructor chosen, so a getter may return 0, 0.0f or null. Each getter returns
 * its field as stored, and getDtEmissao and getDtEmissaoConhe read the same field.
 */
package com.alvoro.portal.financeiro.model;

import com.alvoro.portal.financeiro.control.ClienteControl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * Serializable carrier for one nota fiscal. Each constructor fills a different subset of fields,
 * and anything it skips keeps the Java default (0, 0.0f or null) until a setter runs.
 */
public class NotaFiscalModel implements Serializable {		
	
	/**
	 * Declared explicitly, so the serialized form does not depend on a compiler-computed hash;
	 * with it fixed, a field added later reads back as its Java default from older streams.
	 */
	private static final long serialVersionUID = -6800215267645854288L;
	private String 				cdRemetente;
	private String 				dsRemetente;
	private String 				nrSerie;
	private String 				nrNotaFiscal;
	private String 				cdDestinatario;
	private String 				dsDestinatario;
	/**
	 * Also returned by getDtEmissaoConhe, so setDtEmissao changes both results; dtEmissaoNF is a
	 * separate field and is not touched here.
	 */
	private Date 				dtEmissao;
	/**
	 * A float keeps about seven significant digits, so 1234567.89 is held as 1234567.875. The same
	 * limit applies to every other float amount, weight and volume here.
	 */
	private float 				vlNotaFiscal;	
	private float 				qtPeso;		
	
	private int 				cdEmpresa;
	private int 				nrSeqControle;
	private int 				nrDoctoFiscal;
	private int 				cdTpDoctoFiscal;
	private String 				dsLocalizacao;
	private String 				dsTipoEmissao;
	private String 				nrPedido;
	private String 				nrConhec;
	private String 				nrTransporte;
	/**
	 * Filled from the qtVolume parameter of every argument constructor; qtVolumesNF is a separate
	 * count that only the first full form fills.
	 */
	private int 				qtVolumes;
	private int 				cdNatureza;
	private String 				dsNatureza;
	private int 				cdEspecie;
	private String 				dsEspecie;
	private Date 				dtEntrega;
	private Date 				dtPrevisaoEntrega;
	/**
	 * Stored by reference as passed, with no copy made. Later changes to the caller's list show up
	 * here, and changes here show up in the caller's list.
	 */
	private ArrayList<GtcMovEnModel>	gtcMovEnList;
	private String 				nrMarca;
	private GtcSitCgModel		gtcSitCg;
	/**
	 * No constructor sets this field, nor nrIdentificacaoCargaBeta, dsObs, vlMercadoria,
	 * qtDiasArmazenamento or dtTolerancia. They stay at their defaults until their setters are
	 * called.
	 */
	private int 				qtDiasAtraso;
	private String 				nrIdentificacaoCargaBeta; 
	/**
	 * Only the first full constructor sets this; every other constructor leaves it null.
	 */
	private SisCliPlModel 		planta;
	private String 				dsCidadeRemetente;
	private int 				cdTpTransporte;
	private float 				qtMetrosCubicos;
	private float 				qtPesoCubado;
	private int 				cdOperacaoFiscal; 
	/**
	 * Public as well as exposed through accessors, so direct writes and setNrCepEntrega change the
	 * same value. The same holds for dsLocalEntrega.
	 */
	public  String				nrCepEntrega;
	public  String				dsLocalEntrega;
	private Date 				dtMovimento;
	private String 				dsMarca;
	private String 				dsObs;
	private int 				inTipoFrete;
	private String 				cdConsignatario;
	private float 				vlMercadoria;
	private float 				vlDespacho;
	private float 				vlFreteValor;
	private float 				vlBaseCalcNf;
	private int 				qtVolumesNF;
	private int 				qtDiasArmazenamento;
	private Date 				dtTolerancia;
	private float 				vlLiquido;
	/**
	 * vlICMS, fatura, dtEmissaoNF, dsCidadeDestinatario and dsUFDestinatario are not set by any
	 * constructor either, so they hold 0.0f or null until their setters run.
	 */
	private float 				vlICMS;
	private FaturaModel 		fatura;
	private Date 				dtEmissaoNF;
	private String 				dsCidadeDestinatario;
	private String 				dsUFDestinatario;
	
	/**
	 * Every field stays at its Java default, so an object built this way is filled only through
	 * the setters and the two public fields.
	 */
	public NotaFiscalModel() { }

	/**
	 * Full form with no client lookups. vlDespacho, qtPesoCubado and vlBase are three adjacent
	 * floats, and many int parameters sit side by side, so a swapped argument compiles without
	 * error. vlFreteValor, dsMarca, nrSeqControle is set, but cdTpTransporte, qtMetrosCubicos and
	 * the delivery fields keep their defaults.
	 */
	public NotaFiscalModel(String cdRemet, String dsRemet, String nrSerie,
							String nrNotaFiscal, String cdDest, String dsDest,
							Date dtEmis, float vlNNF, float qtPeso,
							int cdEmp, int nrSeqCtrle, int nrDoctoFiscal,
							int cdTpDoctoFiscal, String dsLocalizacao,
							String dsTipoEmissao, String nrPedido,
							String nrConhec, String nrTransporte, int qtVolume,
							int cdNatureza, String dsNatureza, int cdEspecie,
							String dsEspecie, Date dtEntrega, Date dtPrevEntrega,
							ArrayList<GtcMovEnModel> gtcMovEnList, String nrMarca,
							GtcSitCgModel gtcSitCg, SisCliPlModel Planta,
							String DsCidadeRemetente, float vlDespacho, float qtPesoCubado,
							float vlBase, int qtVolumesNF) {
		this.cdRemetente = cdRemet;
		this.dsRemetente = dsRemet;
		this.nrSerie = nrSerie;
		this.nrNotaFiscal = nrNotaFiscal;
		this.cdDestinatario = cdDest;
		this.dsDestinatario = dsDest;
		this.dtEmissao = dtEmis;
		this.vlNotaFiscal = vlNNF;
		this.qtPeso = qtPeso;		
		this.cdEmpresa = cdEmp; 
		this.nrSeqControle = nrSeqCtrle;
		this.nrDoctoFiscal = 	nrDoctoFiscal;
		this.cdTpDoctoFiscal = cdTpDoctoFiscal;
		this.dsLocalizacao = dsLocalizacao;
		this.dsTipoEmissao = dsTipoEmissao;
		this.nrPedido = nrPedido;
		this.nrConhec = nrConhec;
		this.nrTransporte = nrTransporte;
		this.qtVolumes = qtVolume;
		this.cdNatureza = cdNatureza;
		this.dsNatureza = dsNatureza;
		this.cdEspecie = cdEspecie;
		this.dsEspecie = dsEspecie;
		this.dtEmissao = dtEmis;
		// Goes through the setter, which only assigns, so the result equals a direct field write;
		// the same holds for the list and planta below.
		this.setDtPrevisaoEntrega(dtPrevEntrega);
		this.dtEntrega = dtEntrega;
		this.setGtcMovEnList(gtcMovEnList);
		this.nrMarca = nrMarca;
		this.gtcSitCg = gtcSitCg;
		this.setPlanta(Planta); 
		this.dsCidadeRemetente = DsCidadeRemetente;
		// The parameter named vlBase lands in vlBaseCalcNf, and qtVolumesNF below is kept apart
		// from the qtVolumes count set above.
		this.vlBaseCalcNf = vlBase;
		this.vlDespacho = vlDespacho;
		this.qtPesoCubado = qtPesoCubado;
		this.qtVolumesNF = qtVolumesNF;
	}

	/**
	 * Variant that takes vlFreteValor and dsMarca but no planta, vlDespacho, qtPesoCubado,
	 * vlBaseCalcNf or qtVolumesNF. Those fields stay at their defaults.
	 */
	public NotaFiscalModel(String cdRemet, String dsRemet, String nrSerie,
							String nrNotaFiscal, String cdDest, String dsDest,
							Date dtEmis, float vlNNF, float qtPeso,
							int cdEmp, int nrSeqCtrle, int nrDoctoFiscal,
							int cdTpDoctoFiscal, String dsLocalizacao,
							String dsTipoEmissao, String nrPedido,
							String nrConhec, String nrTransporte, int qtVolume,
							int cdNatureza, String dsNatureza, int cdEspecie,
							String dsEspecie, Date dtEntrega, Date dtPrevEntrega,
							float VlFreteValor, ArrayList<GtcMovEnModel> gtcMovEnList, String nrMarca,
							GtcSitCgModel gtcSitCg,
							String DsCidadeRemetente, String dsMarca) {
		this.cdRemetente = cdRemet;
		this.dsRemetente = dsRemet;
		this.nrSerie = nrSerie;
		this.nrNotaFiscal = nrNotaFiscal;
		this.cdDestinatario = cdDest;
		this.dsDestinatario = dsDest;
		this.dtEmissao = dtEmis;
		this.vlNotaFiscal = vlNNF;
		this.qtPeso = qtPeso;		
		this.cdEmpresa = cdEmp; 
		this.nrSeqControle = nrSeqCtrle;
		this.nrDoctoFiscal = 	nrDoctoFiscal;
		this.cdTpDoctoFiscal = cdTpDoctoFiscal;
		this.dsLocalizacao = dsLocalizacao;
		this.dsTipoEmissao = dsTipoEmissao;
		this.nrPedido = nrPedido;
		this.nrConhec = nrConhec;
		this.nrTransporte = nrTransporte;
		this.qtVolumes = qtVolume;
		this.cdNatureza = cdNatureza;
		this.dsNatureza = dsNatureza;
		this.cdEspecie = cdEspecie;
		this.dsEspecie = dsEspecie;
		this.dtEmissao = dtEmis;
		this.setDtPrevisaoEntrega(dtPrevEntrega);
		// vlFreteValor is set only by this form and by the vlLiquido form that delegates to it.
		this.setVlFreteValor(VlFreteValor);
		this.dtEntrega = dtEntrega;
		this.setGtcMovEnList(gtcMovEnList);
		this.nrMarca = nrMarca;		
		this.gtcSitCg = gtcSitCg;
		this.dsCidadeRemetente = DsCidadeRemetente;
		// dsMarca is stored in addition to nrMarca; the two are separate fields and neither is
		// copied from the other.
		this.dsMarca = dsMarca;
	}

	/**
	 * The form above plus vlLiquido, the conhecimento's net freight.
	 */
	public NotaFiscalModel(String cdRemet, String dsRemet, String nrSerie,
							String nrNotaFiscal, String cdDest, String dsDest,
							Date dtEmis, float vlNNF, float qtPeso,
							int cdEmp, int nrSeqCtrle, int nrDoctoFiscal,
							int cdTpDoctoFiscal, String dsLocalizacao,
							String dsTipoEmissao, String nrPedido,
							String nrConhec, String nrTransporte, int qtVolume,
							int cdNatureza, String dsNatureza, int cdEspecie,
							String dsEspecie, Date dtEntrega, Date dtPrevEntrega,
							float VlFreteValor, ArrayList<GtcMovEnModel> gtcMovEnList, String nrMarca,
							GtcSitCgModel gtcSitCg,
							String DsCidadeRemetente, String dsMarca, float vlLiquido) {
		// The delegation must come first, so every field of the form above is set before
		// vlLiquido; vlLiquido is the one field this form adds, and no other constructor sets it.
		this(cdRemet, dsRemet, nrSerie, nrNotaFiscal, cdDest, dsDest, dtEmis, vlNNF, qtPeso,
				cdEmp, nrSeqCtrle, nrDoctoFiscal, cdTpDoctoFiscal, dsLocalizacao, dsTipoEmissao,
				nrPedido, nrConhec, nrTransporte, qtVolume, cdNatureza, dsNatureza, cdEspecie,
				dsEspecie, dtEntrega, dtPrevEntrega, VlFreteValor, gtcMovEnList, nrMarca, gtcSitCg,
				DsCidadeRemetente, dsMarca);
		this.vlLiquido = vlLiquido;
	}

	/**
	 * Short form that is passed only the party codes. Both names are fetched through
	 * ClienteControl, so every construction makes one lookup per party.
	 */
	public NotaFiscalModel(String cdRemet, String cdDest, String nrSerie,
							String nrNotaFiscal, Date dtEmis, float vlNNF,
							float qtPeso, int qtVolume) {
		super();
		this.cdRemetente = cdRemet;
		// A null from getCliente throws NullPointerException here, and no object is created.
		this.dsRemetente = new ClienteControl().getCliente(cdRemet).getDsEntidade();
		this.cdDestinatario = cdDest;
		// A second ClienteControl is created for the recipient; if this lookup returns null, the
		// exception is thrown even though the sender name was already fetched, and the object is
		// discarded.
		this.dsDestinatario = new ClienteControl().getCliente(cdDest).getDsEntidade();
		this.nrSerie = nrSerie;
		this.nrNotaFiscal = nrNotaFiscal;
		this.dtEmissao = dtEmis;
		this.vlNotaFiscal = vlNNF;
		this.qtPeso = qtPeso;
		// Everything else, including cdEmpresa, nrPedido, gtcMovEnList and the delivery dates,
		// stays at its default.
		this.qtVolumes = qtVolume;
	}
	
	/**
	 * Makes the same two client lookups as the short form, plus freight, cube and delivery data.
	 * Only the codes cdEspecie and cdNatureza are taken, so dsEspecie and dsNatureza stay null.
	 * Several int parameters are adjacent (cdEspecie, cdNatureza, cdTpTransporte,
	 * cdOperacaoFiscal), so the compiler does not catch a swapped order.
	 */
	public NotaFiscalModel(String cdRemet, String cdDest, String nrSerie,
							String nrNotaFiscal, Date dtEmis, float vlNNF,
							float qtPeso, int qtVolume, int cdEspecie, 
							int cdNatureza, int cdTpTransporte, float qtMetrosCubicos,
							float qtPesoCubado, int cdOperacaoFiscal,
							String nrPedido, String nrCepEntrega,
							String dsLocalEntrega, Date dtMovimento,
							String dsMarca, int cdEmpresa,
							int inTipoFrete, String cdConsignatario ) {
		super();
		this.cdRemetente = cdRemet;
		// Same two lookups and the same NullPointerException case as the short code-only form.
		this.dsRemetente = new ClienteControl().getCliente(cdRemet).getDsEntidade();
		this.cdDestinatario = cdDest;
		this.dsDestinatario = new ClienteControl().getCliente(cdDest).getDsEntidade();
		this.nrSerie = nrSerie;
		this.nrNotaFiscal = nrNotaFiscal;
		this.dtEmissao = dtEmis;
		this.vlNotaFiscal = vlNNF;
		this.qtPeso = qtPeso;
		this.qtVolumes = qtVolume;
		this.cdEspecie = cdEspecie;
		this.cdNatureza = cdNatureza;
		// cdTpTransporte, qtMetrosCubicos and cdOperacaoFiscal are filled only by this
		// constructor.
		this.cdTpTransporte = cdTpTransporte;
		this.qtMetrosCubicos = qtMetrosCubicos;
		this.qtPesoCubado = qtPesoCubado;
		this.cdOperacaoFiscal = cdOperacaoFiscal;
		this.nrPedido = nrPedido;
		// nrCepEntrega, dsLocalEntrega, dtMovimento, inTipoFrete and cdConsignatario are likewise
		// filled only here.
		this.nrCepEntrega = nrCepEntrega;
		this.dsLocalEntrega = dsLocalEntrega;
		this.dtMovimento = dtMovimento;
		this.setDsMarca(dsMarca);
		this.cdEmpresa = cdEmpresa;
		this.inTipoFrete = inTipoFrete;
		this.cdConsignatario = cdConsignatario;
	}

	public String getCdRemetente() {
		return cdRemetente;
	}

	public void setCdRemetente(String cdRemetente) {
		// Changes only the code; dsRemetente keeps the name passed or fetched earlier, so code and
		// name can disagree until setDsRemetente is called.
		this.cdRemetente = cdRemetente;
	}

	public String getDsRemetente() {
		return dsRemetente;
	}

	public void setDsRemetente(String dsRemetente) {
		this.dsRemetente = dsRemetente;
	}

	public String getNrSerie() {
		return nrSerie;
	}

	public void setNrSerie(String nrSerie) {
		this.nrSerie = nrSerie;
	}

	public String getNrNotaFiscal() {
		return nrNotaFiscal;
	}

	public void setNrNotaFiscal(String nrNotaFiscal) {
		this.nrNotaFiscal = nrNotaFiscal;
	}

	public String getCdDestinatario() {
		return cdDestinatario;
	}

	public void setCdDestinatario(String cdDestinatario) {
		// As with the sender, the stored recipient name is not refreshed when the code changes.
		this.cdDestinatario = cdDestinatario;
	}

	public String getDsDestinatario() {
		return dsDestinatario;
	}

	public void setDsDestinatario(String dsDestinatario) {
		this.dsDestinatario = dsDestinatario;
	}

	public Date getDtEmissao() {
		return dtEmissao;
	}

	public void setDtEmissao(Date dtEmissao) {
		// Also changes what getDtEmissaoConhe returns, since both read dtEmissao.
		this.dtEmissao = dtEmissao;
	}

	public float getVlNotaFiscal() {
		return vlNotaFiscal;
	}

	public void setVlNotaFiscal(float vlNotaFiscal) {
		this.vlNotaFiscal = vlNotaFiscal;
	}

	public float getQtPeso() {
		return qtPeso;
	}

	public void setQtPeso(float qtPeso) {
		this.qtPeso = qtPeso;
	}	

	public int getCdEmpresa() {
		// 0 for objects built with the no-argument or the short code-only constructor, neither of
		// which takes a company code.
		return cdEmpresa;
	}

	public void setCdEmpresa(int cdEmpresa) {
		this.cdEmpresa = cdEmpresa;
	}

	public int getNrSeqControle() {
		// Set only by the three full forms; 0 from the code-only forms.
		return nrSeqControle;
	}

	public void setNrSeqControle(int nrSeqControle) {
		this.nrSeqControle = nrSeqControle;
	}

	public String getDsLocalizacao() {
		return dsLocalizacao;
	}

	public void setDsLocalizacao(String dsLocalizacao) {
		this.dsLocalizacao = dsLocalizacao;
	}

	public String getDsTipoEmissao() {
		return dsTipoEmissao;
	}

	public void setDsTipoEmissao(String dsTipoEmissao) {
		this.dsTipoEmissao = dsTipoEmissao;
	}

	public String getNrPedido() {
		return nrPedido;
	}

	public void setNrPedido(String nrPedido) {
		this.nrPedido = nrPedido;
	}

	public String getNrConhec() {
		return nrConhec;
	}

	public void setNrConhec(String nrConhec) {
		this.nrConhec = nrConhec;
	}
	
	public void setNrTransporte(String nrTransporte) {
		this.nrTransporte = nrTransporte;
	}

	public String getNrTransporte() {
		return nrTransporte;
	}

	public void setQtVolumes(int qtVolumes) {
		this.qtVolumes = qtVolumes;
	}

	public int getQtVolumes() {
		return qtVolumes;
	}

	public void setCdNatureza(int cdNatureza) {
		this.cdNatureza = cdNatureza;
	}

	public int getCdNatureza() {
		return cdNatureza;
	}

	public void setDsNatureza(String dsNatureza) {
		this.dsNatureza = dsNatureza;
	}

	public String getDsNatureza() {
		return dsNatureza;
	}

	public void setCdEspecie(int cdEspecie) {
		this.cdEspecie = cdEspecie;
	}

	public int getCdEspecie() {
		return cdEspecie;
	}

	public void setDsEspecie(String dsEspecie) {
		this.dsEspecie = dsEspecie;
	}

	public String getDsEspecie() {
		return dsEspecie;
	}

	public void setDtEntrega(Date dtEntrega) {
		this.dtEntrega = dtEntrega;
	}

	public Date getDtEntrega() {
		return dtEntrega;
	}

	public void setDtPrevisaoEntrega(Date dtPrevisaoEntrega) {
		this.dtPrevisaoEntrega = dtPrevisaoEntrega;
	}

	public Date getDtPrevisaoEntrega() {
		// Set by the three full forms only; null from the code-only forms unless the setter runs.
		return dtPrevisaoEntrega;
	}

	public void setGtcMovEnList(ArrayList<GtcMovEnModel> gtcMovEnList) {
		this.gtcMovEnList = gtcMovEnList;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it alter this object.
	 */
	public ArrayList<GtcMovEnModel> getGtcMovEnList() {
		// Null unless a full form or setGtcMovEnList supplied a list, so a caller that iterates
		// the result must check for null first.
		return gtcMovEnList;
	}

	public void setNrMarca(String nrMarca) {
		this.nrMarca = nrMarca;
	}

	public String getNrMarca() {
		// nrMarca comes from the three full forms, while dsMarca comes from the second and third
		// full forms and the longer code-only form.
		return nrMarca;
	}

	public void setNrDoctoFiscal(int nrDoctoFiscal) {
		this.nrDoctoFiscal = nrDoctoFiscal;
	}

	public int getNrDoctoFiscal() {
		return nrDoctoFiscal;
	}

	public void setCdTpDoctoFiscal(int cdTpDoctoFiscal) {
		this.cdTpDoctoFiscal = cdTpDoctoFiscal;
	}

	public int getCdTpDoctoFiscal() {
		return cdTpDoctoFiscal;
	}

	public void setGtcSitCg(GtcSitCgModel gtcSitCg) {
		this.gtcSitCg = gtcSitCg;
	}

	public GtcSitCgModel getGtcSitCg() {
		// Set only by the three full forms; null otherwise.
		return gtcSitCg;
	}

	public void setQtDiasAtraso(int qtDiasAtraso) {
		this.qtDiasAtraso = qtDiasAtraso;
	}

	public int getQtDiasAtraso() {
		return qtDiasAtraso;
	}
	
	public String getNrIdentificacaoCargaBeta() {
		return nrIdentificacaoCargaBeta;
	}

	public void setNrIdentificacaoCargaBeta(String nrIdentificacaoCargaBeta) {
		this.nrIdentificacaoCargaBeta = nrIdentificacaoCargaBeta;
	}

	public SisCliPlModel getPlanta() {
		return planta;
	}

	public void setPlanta(SisCliPlModel planta) {
		this.planta = planta;
	}

	public String getDsCidadeRemetente() {
		// Filled by the three full forms; the recipient city has no constructor path and is filled
		// only by its setter.
		return dsCidadeRemetente;
	}

	public void setDsCidadeRemetente(String dsCidadeRemetente) {
		this.dsCidadeRemetente = dsCidadeRemetente;
	}

	public int getCdTpTransporte() {
		return cdTpTransporte;
	}

	public void setCdTpTransporte(int cdTpTransporte) {
		this.cdTpTransporte = cdTpTransporte;
	}

	public float getQtMetrosCubicos() {
		return qtMetrosCubicos;
	}

	public void setQtMetrosCubicos(float qtMetrosCubicos) {
		this.qtMetrosCubicos = qtMetrosCubicos;
	}

	public float getQtPesoCubado() {
		// Set by the first full form and the longer code-only form; 0.0f from the rest.
		return qtPesoCubado;
	}

	public void setQtPesoCubado(float qtPesoCubado) {
		this.qtPesoCubado = qtPesoCubado;
	}	

	public int getCdOperacaoFiscal() {
		return cdOperacaoFiscal;
	}

	public void setCdOperacaoFiscal(int cdOperacaoFiscal) {
		this.cdOperacaoFiscal = cdOperacaoFiscal;
	}

	public String getNrCepEntrega() {
		return nrCepEntrega;
	}

	public void setNrCepEntrega(String nrCepEntrega) {
		this.nrCepEntrega = nrCepEntrega;
	}

	public String getDsLocalEntrega() {
		return dsLocalEntrega;
	}

	public void setDsLocalEntrega(String dsLocalEntrega) {
		this.dsLocalEntrega = dsLocalEntrega;
	}

	public Date getDtMovimento() {
		return dtMovimento;
	}

	public void setDtMovimento(Date dtMovimento) {
		this.dtMovimento = dtMovimento;
	}

	public String getDsMarca() {
		return dsMarca;
	}

	public void setDsMarca(String dsMarca) {
		this.dsMarca = dsMarca;
	}

	public String getDsObs() {
		return dsObs;
	}

	public void setDsObs(String dsObs) {
		this.dsObs = dsObs;
	}

	public int getInTipoFrete() {
		return inTipoFrete;
	}

	public void setInTipoFrete(int inTipoFrete) {
		this.inTipoFrete = inTipoFrete;
	}

	public String getCdConsignatario() {
		return cdConsignatario;
	}

	public void setCdConsignatario(String cdConsignatario) {
		this.cdConsignatario = cdConsignatario;
	}

	public float getVlMercadoria() {
		return vlMercadoria;
	}

	public void setVlMercadoria(float vlMercadoria) {
		this.vlMercadoria = vlMercadoria;
	}

	public float getVlDespacho() {
		// Only the first full form sets this value.
		return vlDespacho;
	}

	public void setVlDespacho(float vlDespacho) {
		this.vlDespacho = vlDespacho;
	}

	public void setVlFreteValor(float vlFreteValor) {
		this.vlFreteValor = vlFreteValor;
	}

	public float getVlFreteValor() {
		// Set by the second and third full forms; 0.0f from the others unless the setter runs.
		return vlFreteValor;
	}

	public float getVlBaseCalcNf() {
		return vlBaseCalcNf;
	}

	public void setVlBaseCalcNf(float vlBaseCalcNf) {
		this.vlBaseCalcNf = vlBaseCalcNf;
	}

	public int getQtVolumesNF() {
		return qtVolumesNF;
	}

	public void setQtVolumesNF(int qtVolumesNF) {
		this.qtVolumesNF = qtVolumesNF;
	}
	
	public void setQtDiasArmazenamento(int qtDiasArmazenamento) {
		this.qtDiasArmazenamento = qtDiasArmazenamento;
	}

	public int getQtDiasArmazenamento() {
		return qtDiasArmazenamento;
	}

	public void setDtTolerancia(Date dtTolerancia) {
		this.dtTolerancia = dtTolerancia;
	}

	public Date getDtTolerancia() {
		return dtTolerancia;
	}

	public float getVlLiquido() {
		return vlLiquido;
	}

	public void setVlLiquido(float vlLiquido) {
		this.vlLiquido = vlLiquido;
	}

	public float getVlICMS() {
		return vlICMS;
	}

	public void setVlICMS(float vlICMS) {
		this.vlICMS = vlICMS;
	}

	public FaturaModel getFatura() {
		// Null unless setFatura ran, because no constructor takes an invoice.
		return fatura;
	}

	public void setFatura(FaturaModel fatura) {
		this.fatura = fatura;
	}

	public Date getDtEmissaoNF() {
		// Separate from dtEmissao: setDtEmissao does not change it and getDtEmissaoConhe does not
		// read it.
		return dtEmissaoNF;
	}

	public void setDtEmissaoNF(Date dtEmissaoNF) {
		this.dtEmissaoNF = dtEmissaoNF;
	}

	/** The date the list queries read from the conhecimento (E.DtEmissao) into dtEmissao. */
	public Date getDtEmissaoConhe() {
		// Reads dtEmissao, the field getDtEmissao also returns; no separate field holds this date.
		return dtEmissao;
	}

	public String getDsCidadeDestinatario() {
		return dsCidadeDestinatario;
	}

	public void setDsCidadeDestinatario(String dsCidadeDestinatario) {
		this.dsCidadeDestinatario = dsCidadeDestinatario;
	}

	public String getDsUFDestinatario() {
		// Null unless setDsUFDestinatario ran.
		return dsUFDestinatario;
	}

	public void setDsUFDestinatario(String dsUFDestinatario) {
		this.dsUFDestinatario = dsUFDestinatario;
	}
}
