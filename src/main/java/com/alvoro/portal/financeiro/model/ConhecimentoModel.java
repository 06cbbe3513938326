/*
 * Holds one record as plain mutable fields, with getters and setters and no logic beyond
 * assignment. Ten constructors each fill a different subset of fields. Anything a constructor does
 * not take keeps the Java default of 0, 0f, false or null, so which getters return real data
 * depends on how the object was built. The last two constructors chain: the one taking a
 * CceRomanModel calls the one taking dtDigitacao and the romaneio dates, which calls the one
 * ending in nrTransporte and then adds its own fields. Lists, dates and nested models are stored
 * and returned as the same references, never copied.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements Serializable with no custom readObject or writeObject, so default serialization
 * writes every non-static field, including the nested models and lists. Writing an instance throws
 * NotSerializableException if any object it refers to has a class that is not Serializable.
 */
public class ConhecimentoModel implements Serializable{

	/**
	 * Fixed so that instances serialized before a compatible field change still deserialize.
	 * Changing the value makes reading older serialized instances fail with InvalidClassException.
	 * Under default serialization, fields added later are read back from older streams as their
	 * defaults.
	 */
	private static final long serialVersionUID = -5357159913802184794L;

	/**
	 * Fills only the two party names, cdEmpresa, nrDoctoFiscal, dtEmissao and gtcConCE, and it is
	 * the only constructor that sets gtcConCE. Everything else stays at its default, so for
	 * example getQtPeso() returns 0.0f, getCdTpDoctoFiscal() returns 0 and getGtcNf() returns
	 * null.
	 */
	public ConhecimentoModel(String dsRemetente, String dsDestinatario, int cdEmpresa, int nrDoctoFiscal,
			Date dtEmissao, GtcConCEModel gtcConCE) {
		this.dsRemetente = dsRemetente;
		this.dsDestinatario = dsDestinatario;
		this.cdEmpresa = cdEmpresa;
		this.nrDoctoFiscal = nrDoctoFiscal;
		this.dtEmissao = dtEmissao;
		this.gtcConCE = gtcConCE;
	}

	/**
	 * Fills the description, emission date, the two party names, qtPeso, vlLiquido, vlTrt,
	 * vlMercadoria and the note list. It is the only constructor that sets dsConhecimento.
	 * cdEmpresa and nrDoctoFiscal stay 0, so objects built here carry no numeric key of their own.
	 */
	public ConhecimentoModel(String dsConhecimento, Date dtEmissao, String dsRemetente, String dsDestinatario,
			float qtPeso, float vlLiquido, float vlTrt, float vlMercadoria, ArrayList<NotaFiscalModel> notasFiscais) {
		// Explicit call to the Object constructor. It has the same effect as the implicit call the
		// compiler inserts in constructors that do not start with this(...) or super(...).
		super();
		this.dsConhecimento = dsConhecimento;
		this.dtEmissao = dtEmissao;
		this.dsRemetente = dsRemetente;
		this.dsDestinatario = dsDestinatario;
		this.qtPeso = qtPeso;
		this.vlLiquido = vlLiquido;
		this.vlTrt = vlTrt;
		this.vlMercadoria = vlMercadoria;
		// The parameter notasFiscais lands in gtcNf by reference. Adding to or clearing the
		// caller's list afterwards changes what getGtcNf() returns, and a null argument leaves
		// getGtcNf() null.
		this.gtcNf = notasFiscais;
	}

	/**
	 * Sets the broad group of code, party, CEP, quantity, value, tax, route and romaneio fields,
	 * ending with nmMotorista, apMotorista, the three dsApelido names, qtKmPercurso and fgUrgente.
	 * It leaves inTipoEmissao, the ten values vlCap through vlDesc, dtEmissaoMan, dtSaida,
	 * hrSaida, dtChegada, dtPrevisaoEntrega and nrTransporte at their defaults.
	 */
	public ConhecimentoModel(int cdEmpresa, int nrSeqControle, int nrDoctoFiscal, int cdTpDoctoFiscal, Date dtEmissao,
			String cdInscricao, String dsPagador, int inTipoFatura, int inFatura, int inTipoFrete, String cdRemetente,
			String dsRemetente, String cdDestinatario, String dsDestinatario, String cdConsignatario,
			String dsConsignatario, String cdRedespacho, String dsRedespacho, SisCepModel nrCepColeta,
			SisCepModel nrCepEntrega, SisCepModel nrCepCalcAte, float vlMercadoria, float qtPeso, float qtVolume,
			int cdNatureza, String dsNatureza, int cdEspecie, String dsEspecie, float vlFretePeso, float vlFreteValor,
			float vlADEME, float vlITR, float vlSECCAT, float vlDespacho, float vlPedagio, float vlSuframa,
			float vlBalsa, float vlSeguro, float vlGris, float vltde, float vlOutros, float vlLiquido,
			float vlTotalPrestacao, float vlICMS, float vlBaseCalculo, float inIcms,
			ArrayList<GtcMovEnModel> gtcMovEnList, String dsPlacaVeiculo, String nrDoctoCartaFrete, Date dtEntrega,
			SisLocVeModel sisLocVe, ArrayList<NotaFiscalModel> gtcNf, String dsLocalEntrega, int nrBo,
			String nrProtocoloGRIS, FtrCftModel ftrCft, Date dtRomaneio, Date hrRomaneio, String nmMotorista,
			String apMotorista, String dsApelidoRem, String dsApelidoDes, String dsApelidoCon, float qtKmPercurso,
			int fgUrgente) {

		/*PARAMS*/
		this.cdEmpresa = cdEmpresa;
		this.nrSeqControle = nrSeqControle;
		this.nrDoctoFiscal = nrDoctoFiscal;
		this.cdTpDoctoFiscal = cdTpDoctoFiscal;
		this.dtEmissao = dtEmissao;
		this.cdInscricao = cdInscricao;
		this.dsPagador = dsPagador;
		this.inTipoFatura = inTipoFatura;
		this.inFatura = inFatura;
		this.inTipoFrete = inTipoFrete;
		this.cdRemetente = cdRemetente;
		this.dsRemetente = dsRemetente;
		this.cdDestinatario = cdDestinatario;
		this.dsDestinatario = dsDestinatario;
		this.cdConsignatario = cdConsignatario;
		this.dsConsignatario = dsConsignatario;
		this.cdRedespacho = cdRedespacho;
		this.dsRedespacho = dsRedespacho;
		this.nrCepColeta = nrCepColeta;
		this.nrCepEntrega = nrCepEntrega;
		this.nrCepCalcAte = nrCepCalcAte;
		this.vlMercadoria = vlMercadoria;
		this.qtPeso = qtPeso;
		this.qtVolume = qtVolume;
		this.cdNatureza = cdNatureza;
		this.dsNatureza = dsNatureza;
		this.cdEspecie = cdEspecie;
		this.dsEspecie = dsEspecie;
		this.vlFretePeso = vlFretePeso;
		this.vlFreteValor = vlFreteValor;
		this.vlADEME = vlADEME;
		this.vlITR = vlITR;
		this.vlSECCAT = vlSECCAT;
		this.vlDespacho = vlDespacho;
		this.vlPedagio = vlPedagio;
		this.vlSuframa = vlSuframa;
		this.vlBalsa = vlBalsa;
		this.vlSeguro = vlSeguro;
		this.vlGris = vlGris;
		// Parameter vltde, with a lower-case t, feeds field vlTde. The same mapping appears in the
		// other wide constructors and in setVlTde, so a rename has to touch all of them.
		this.vlTde = vltde;
		this.vlOutros = vlOutros;
		this.vlLiquido = vlLiquido;
		this.vlTotalPrestacao = vlTotalPrestacao;
		this.vlICMS = vlICMS;
		this.vlBaseCalculo = vlBaseCalculo;
		this.inIcms = inIcms;
		this.gtcMovEnList = gtcMovEnList;
		this.dsPlacaVeiculo = dsPlacaVeiculo;
		this.nrDoctoCartaFrete = nrDoctoCartaFrete;
		this.dtEntrega = dtEntrega;
		this.sisLocVe = sisLocVe;
		this.gtcNf = gtcNf;
		this.dsLocalEntrega = dsLocalEntrega;
		// Parameter nrBo feeds field nrBO; the two spellings differ only in case, and the same
		// pairing recurs in the other wide constructors.
		this.nrBO = nrBo;
		this.nrProtocoloGRIS = nrProtocoloGRIS;
		this.ftrCft = ftrCft;
		this.dtRomaneio = dtRomaneio;
		this.hrRomaneio = hrRomaneio;
		this.nmMotorista = nmMotorista;
		this.apMotorista = apMotorista;
		this.dsApelidoRem = dsApelidoRem;
		this.dsApelidoDes = dsApelidoDes;
		this.dsApelidoCon = dsApelidoCon;
		this.qtKmPercurso = qtKmPercurso;
		this.fgUrgente = fgUrgente;
	}
	
	/**
	 * Repeats every assignment of the constructor ending in fgUrgente, then adds the ten float
	 * values vlCap through vlDesc and inTipoEmissao. Neither constructor delegates to the other. A
	 * change to a shared assignment has to be made in both, or objects built through the two
	 * routes will disagree on that field.
	 */
	public ConhecimentoModel(int cdEmpresa, int nrSeqControle, int nrDoctoFiscal, int cdTpDoctoFiscal, Date dtEmissao,
			String cdInscricao, String dsPagador, int inTipoFatura, int inFatura, int inTipoFrete, String cdRemetente,
			String dsRemetente, String cdDestinatario, String dsDestinatario, String cdConsignatario,
			String dsConsignatario, String cdRedespacho, String dsRedespacho, SisCepModel nrCepColeta,
			SisCepModel nrCepEntrega, SisCepModel nrCepCalcAte, float vlMercadoria, float qtPeso, float qtVolume,
			int cdNatureza, String dsNatureza, int cdEspecie, String dsEspecie, float vlFretePeso, float vlFreteValor,
			float vlADEME, float vlITR, float vlSECCAT, float vlDespacho, float vlPedagio, float vlSuframa,
			float vlBalsa, float vlSeguro, float vlGris, float vltde, float vlOutros, float vlLiquido,
			float vlTotalPrestacao, float vlICMS, float vlBaseCalculo, float inIcms,
			ArrayList<GtcMovEnModel> gtcMovEnList, String dsPlacaVeiculo, String nrDoctoCartaFrete, Date dtEntrega,
			SisLocVeModel sisLocVe, ArrayList<NotaFiscalModel> gtcNf, String dsLocalEntrega, int nrBo,
			String nrProtocoloGRIS, FtrCftModel ftrCft, Date dtRomaneio, Date hrRomaneio, String nmMotorista,
			String apMotorista, String dsApelidoRem, String dsApelidoDes, String dsApelidoCon, float qtKmPercurso,
			int fgUrgente, float vlCap, float vlCad, float vlTep, float vlTfb, float vlTas, float vlTce, float vlTdc,
			float vlTda, float vlTrt, float vlDesc, int inTipoEmissao) {

		/*PARAMS*/
		this.cdEmpresa = cdEmpresa;
		this.nrSeqControle = nrSeqControle;
		this.nrDoctoFiscal = nrDoctoFiscal;
		this.cdTpDoctoFiscal = cdTpDoctoFiscal;
		this.dtEmissao = dtEmissao;
		this.cdInscricao = cdInscricao;
		this.dsPagador = dsPagador;
		this.inTipoFatura = inTipoFatura;
		this.inFatura = inFatura;
		this.inTipoFrete = inTipoFrete;
		this.cdRemetente = cdRemetente;
		this.dsRemetente = dsRemetente;
		this.cdDestinatario = cdDestinatario;
		this.dsDestinatario = dsDestinatario;
		this.cdConsignatario = cdConsignatario;
		this.dsConsignatario = dsConsignatario;
		this.cdRedespacho = cdRedespacho;
		this.dsRedespacho = dsRedespacho;
		this.nrCepColeta = nrCepColeta;
		this.nrCepEntrega = nrCepEntrega;
		this.nrCepCalcAte = nrCepCalcAte;
		this.vlMercadoria = vlMercadoria;
		this.qtPeso = qtPeso;
		this.qtVolume = qtVolume;
		this.cdNatureza = cdNatureza;
		this.dsNatureza = dsNatureza;
		this.cdEspecie = cdEspecie;
		this.dsEspecie = dsEspecie;
		this.vlFretePeso = vlFretePeso;
		this.vlFreteValor = vlFreteValor;
		this.vlADEME = vlADEME;
		this.vlITR = vlITR;
		this.vlSECCAT = vlSECCAT;
		this.vlDespacho = vlDespacho;
		this.vlPedagio = vlPedagio;
		this.vlSuframa = vlSuframa;
		this.vlBalsa = vlBalsa;
		this.vlSeguro = vlSeguro;
		this.vlGris = vlGris;
		this.vlTde = vltde;
		this.vlOutros = vlOutros;
		this.vlLiquido = vlLiquido;
		this.vlTotalPrestacao = vlTotalPrestacao;
		this.vlICMS = vlICMS;
		this.vlBaseCalculo = vlBaseCalculo;
		this.inIcms = inIcms;
		this.gtcMovEnList = gtcMovEnList;
		this.dsPlacaVeiculo = dsPlacaVeiculo;
		this.nrDoctoCartaFrete = nrDoctoCartaFrete;
		this.dtEntrega = dtEntrega;
		this.sisLocVe = sisLocVe;
		this.gtcNf = gtcNf;
		this.dsLocalEntrega = dsLocalEntrega;
		this.nrBO = nrBo;
		this.nrProtocoloGRIS = nrProtocoloGRIS;
		this.ftrCft = ftrCft;
		this.dtRomaneio = dtRomaneio;
		this.hrRomaneio = hrRomaneio;
		this.nmMotorista = nmMotorista;
		this.apMotorista = apMotorista;
		this.dsApelidoRem = dsApelidoRem;
		this.dsApelidoDes = dsApelidoDes;
		this.dsApelidoCon = dsApelidoCon;
		this.qtKmPercurso = qtKmPercurso;
		this.fgUrgente = fgUrgente;
		// The ten extra values are assigned in parameter order. Of them, only vlTrt is also set by
		// another constructor, the short one taking a note list.
		this.vlCap = vlCap;
		this.vlCad = vlCad;
		this.vlTep = vlTep;
		this.vlTfb = vlTfb;
		this.vlTas = vlTas;
		this.vlTce = vlTce;
		this.vlTdc = vlTdc;
		this.vlTda = vlTda;
		this.vlTrt = vlTrt;
		this.vlDesc = vlDesc;
		// Objects from the constructor ending in fgUrgente report 0 for getInTipoEmissao(). Only
		// this constructor, the one ending in nrTransporte and the two that delegate to it assign
		// this field.
		this.inTipoEmissao = inTipoEmissao;
	}

	/**
	 * Takes the same leading parameters up to gtcNf, then inTipoEmissao, dtEmissaoMan, dtSaida,
	 * hrSaida, dtChegada, dsLocalEntrega, nrBo, nrProtocoloGRIS, dtRomaneio, hrRomaneio,
	 * dtPrevisaoEntrega and nrTransporte. It does not set ftrCft, nmMotorista, apMotorista, the
	 * dsApelido names, qtKmPercurso, fgUrgente or vlCap through vlDesc, which stay at their
	 * defaults. The constructor taking dtDigitacao delegates here, so edits to these assignments
	 * reach that route as well.
	 */
	public ConhecimentoModel(int cdEmpresa, int nrSeqControle, int nrDoctoFiscal, int cdTpDoctoFiscal, Date dtEmissao,
			String cdInscricao, String dsPagador, int inTipoFatura, int inFatura, int inTipoFrete, String cdRemetente,
			String dsRemetente, String cdDestinatario, String dsDestinatario, String cdConsignatario,
			String dsConsignatario, String cdRedespacho, String dsRedespacho, SisCepModel nrCepColeta,
			SisCepModel nrCepEntrega, SisCepModel nrCepCalcAte, float vlMercadoria, float qtPeso, float qtVolume,
			int cdNatureza, String dsNatureza, int cdEspecie, String dsEspecie, float vlFretePeso, float vlFreteValor,
			float vlADEME, float vlITR, float vlSECCAT, float vlDespacho, float vlPedagio, float vlSuframa,
			float vlBalsa, float vlSeguro, float vlGris, float vltde, float vlOutros, float vlLiquido,
			float vlTotalPrestacao, float vlICMS, float vlBaseCalculo, float inIcms,
			ArrayList<GtcMovEnModel> gtcMovEnList, String dsPlacaVeiculo, String nrDoctoCartaFrete, Date dtEntrega,
			SisLocVeModel sisLocVe, ArrayList<NotaFiscalModel> gtcNf, int inTipoEmissao, Date dtEmissaoMan,
			Date dtSaida, Date hrSaida, Date dtChegada, String dsLocalEntrega, int nrBo, String nrProtocoloGRIS,
			Date dtRomaneio, Date hrRomaneio, Date dtPrevisaoEntrega, String nrTransporte) {

		/*PARAMS*/
		this.cdEmpresa = cdEmpresa;
		this.nrSeqControle = nrSeqControle;
		this.nrDoctoFiscal = nrDoctoFiscal;
		this.cdTpDoctoFiscal = cdTpDoctoFiscal;
		this.dtEmissao = dtEmissao;
		this.cdInscricao = cdInscricao;
		this.dsPagador = dsPagador;
		this.inTipoFatura = inTipoFatura;
		this.inFatura = inFatura;
		this.inTipoFrete = inTipoFrete;
		this.cdRemetente = cdRemetente;
		this.dsRemetente = dsRemetente;
		this.cdDestinatario = cdDestinatario;
		this.dsDestinatario = dsDestinatario;
		this.cdConsignatario = cdConsignatario;
		this.dsConsignatario = dsConsignatario;
		this.cdRedespacho = cdRedespacho;
		this.dsRedespacho = dsRedespacho;
		this.nrCepColeta = nrCepColeta;
		this.nrCepEntrega = nrCepEntrega;
		this.nrCepCalcAte = nrCepCalcAte;
		this.vlMercadoria = vlMercadoria;
		this.qtPeso = qtPeso;
		this.qtVolume = qtVolume;
		this.cdNatureza = cdNatureza;
		this.dsNatureza = dsNatureza;
		this.cdEspecie = cdEspecie;
		this.dsEspecie = dsEspecie;
		this.vlFretePeso = vlFretePeso;
		this.vlFreteValor = vlFreteValor;
		this.vlADEME = vlADEME;
		this.vlITR = vlITR;
		this.vlSECCAT = vlSECCAT;
		this.vlDespacho = vlDespacho;
		this.vlPedagio = vlPedagio;
		this.vlSuframa = vlSuframa;
		this.vlBalsa = vlBalsa;
		this.vlSeguro = vlSeguro;
		this.vlGris = vlGris;
		this.vlTde = vltde;
		this.vlOutros = vlOutros;
		this.vlLiquido = vlLiquido;
		this.vlTotalPrestacao = vlTotalPrestacao;
		this.vlICMS = vlICMS;
		this.vlBaseCalculo = vlBaseCalculo;
		this.inIcms = inIcms;
		this.gtcMovEnList = gtcMovEnList;
		this.dsPlacaVeiculo = dsPlacaVeiculo;
		this.nrDoctoCartaFrete = nrDoctoCartaFrete;
		this.dtEntrega = dtEntrega;
		this.sisLocVe = sisLocVe;
		this.gtcNf = gtcNf;
		// inTipoEmissao is assigned here, right after gtcNf. Order has no effect, since each line
		// reads only a parameter.
		this.inTipoEmissao = inTipoEmissao;
		this.dtEmissaoMan = dtEmissaoMan;
		this.dtSaida = dtSaida;
		this.hrSaida = hrSaida;
		this.dtChegada = dtChegada;
		this.dsLocalEntrega = dsLocalEntrega;
		this.nrBO = nrBo;
		this.nrProtocoloGRIS = nrProtocoloGRIS;
		this.dtRomaneio = dtRomaneio;
		this.hrRomaneio = hrRomaneio;
		this.dtPrevisaoEntrega = dtPrevisaoEntrega;
		// Goes through setNrTransporte, which only assigns the field, so the result matches a
		// direct assignment.
		this.setNrTransporte(nrTransporte);
	}

	/**
	 * Built from linked models rather than codes: gtcMan, cceColet, gtcFv and cceRoman, plus
	 * dates, weights and values. It is the only constructor that sets dtPrevisao, hrEntrega,
	 * gtcMan, cceColet, gtcFv, dsEmpresaDestino, dsPercurso, qtPesoCubado and vlNFCobrada. It
	 * leaves nrSeqControle at 0 and every cd party code null.
	 */
	public ConhecimentoModel(int cdEmpresa, int nrDoctoFiscal, int cdtpDoctoFiscal, Date dtEmissao, GtcManModel gtcMan,
			NotaFiscalModel gtcNf, CceColetModel cceColet, GtcFvModel gtcFv, Date dtPrevisao, Date dtEntrega,
			Time hrEntrega, int nrBO, String dsEmpresaDestino, String dsRemetente, String dsDestinatario,
			String dsPercurso, float qtPeso, float qtPesoCubado, float qtVolume, int inTipoFrete, String dsNatureza,
			String dsEspecie, CceRomanModel cceRoman, float vlMercadoria, float vlNFCobrada, float vlLiquido,
			float vlICMS) {

		this.cdEmpresa = cdEmpresa;
		this.nrDoctoFiscal = nrDoctoFiscal;
		this.dtEmissao = dtEmissao;
		this.gtcMan = gtcMan;
		// The single NotaFiscalModel passed as gtcNf goes to ultimaNota, not to the gtcNf list. On
		// objects from this constructor getGtcNf() returns null, while getUltimaNota() returns the
		// argument.
		this.ultimaNota = gtcNf;
		this.cceColet = cceColet;
		this.gtcFv = gtcFv;
		this.dtPrevisao = dtPrevisao;
		this.dtEntrega = dtEntrega;
		// Uses the setter, which only assigns, so the java.sql.Time is kept as given and a null
		// argument leaves getHrEntrega() null.
		this.setHrEntrega(hrEntrega);
		this.nrBO = nrBO;
		this.dsEmpresaDestino = dsEmpresaDestino;
		this.dsRemetente = dsRemetente;
		this.dsDestinatario = dsDestinatario;
		this.dsPercurso = dsPercurso;
		this.qtPeso = qtPeso;
		this.qtPesoCubado = qtPesoCubado;
		this.qtVolume = qtVolume;
		this.inTipoFrete = inTipoFrete;
		this.dsNatureza = dsNatureza;
		this.dsEspecie = dsEspecie;
		this.cceRoman = cceRoman;
		// Parameter cdtpDoctoFiscal, with a lower-case t, feeds cdTpDoctoFiscal. Its position
		// after cceRoman does not matter, because the assignments read only parameters and never
		// each other.
		this.cdTpDoctoFiscal = cdtpDoctoFiscal;
		this.vlMercadoria = vlMercadoria;
		this.vlNFCobrada = vlNFCobrada;
		this.vlLiquido = vlLiquido;
		this.vlICMS = vlICMS;
	}
	
	/**
	 * Carries only dsSituacao and qtSituacao and is the only constructor that sets either. On such
	 * an object getCdEmpresa() returns 0, getDtEmissao() returns null and getVlLiquido() returns
	 * 0.0f.
	 */
	public ConhecimentoModel(String dsSituacao, int qtSituacao) {
		this.dsSituacao = dsSituacao;
		this.qtSituacao = qtSituacao;
	}

	/*GETTERS E SETTERS*/
	public int getCdEmpresa() {
		return cdEmpresa;
	}

	/**
	 * Like every accessor in the class, this stores the argument without checks. Negatives, zero
	 * and null are kept as given, and a getter returns exactly what the last constructor or setter
	 * stored.
	 */
	public void setCdEmpresa(int cdEmpresa) {
		this.cdEmpresa = cdEmpresa;
	}

	public int getNrSeqControle() {
		return nrSeqControle;
	}

	public void setNrSeqControle(int nrSeqControle) {
		this.nrSeqControle = nrSeqControle;
	}

	/**
	 * Returns the stored java.util.Date itself. Date is mutable, so calling setTime on the result
	 * also changes this object's emission date.
	 */
	public Date getDtEmissao() {
		return dtEmissao;
	}

	public void setDtEmissao(Date dtEmissao) {
		this.dtEmissao = dtEmissao;
	}

	public String getCdInscricao() {
		return cdInscricao;
	}

	public void setCdInscricao(String cdInscricao) {
		this.cdInscricao = cdInscricao;
	}

	public String getDsPagador() {
		return dsPagador;
	}

	public void setDsPagador(String dsPagador) {
		this.dsPagador = dsPagador;
	}

	public int getInTipoFatura() {
		return inTipoFatura;
	}

	public void setInTipoFatura(int inTipoFatura) {
		this.inTipoFatura = inTipoFatura;
	}

	public int getInFatura() {
		return inFatura;
	}

	public void setInFatura(int inFatura) {
		this.inFatura = inFatura;
	}

	public int getInTipoFrete() {
		return inTipoFrete;
	}

	public void setInTipoFrete(int inTipoFrete) {
		this.inTipoFrete = inTipoFrete;
	}

	public String getCdRemetente() {
		return cdRemetente;
	}

	public void setCdRemetente(String cdRemetente) {
		this.cdRemetente = cdRemetente;
	}

	public String getDsRemetente() {
		return dsRemetente;
	}

	public void setDsRemetente(String dsRemetente) {
		this.dsRemetente = dsRemetente;
	}

	public String getCdDestinatario() {
		return cdDestinatario;
	}

	public void setCdDestinatario(String cdDestinatario) {
		this.cdDestinatario = cdDestinatario;
	}

	public String getDsDestinatario() {
		return dsDestinatario;
	}

	public void setDsDestinatario(String dsDestinatario) {
		this.dsDestinatario = dsDestinatario;
	}

	public String getCdConsignatario() {
		return cdConsignatario;
	}

	public void setCdConsignatario(String cdConsignatario) {
		this.cdConsignatario = cdConsignatario;
	}

	public String getDsConsignatario() {
		return dsConsignatario;
	}

	public void setDsConsignatario(String dsConsignatario) {
		this.dsConsignatario = dsConsignatario;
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

	/**
	 * The three nrCep fields hold SisCepModel objects rather than numbers. Their getters return
	 * those references, which stay null unless a wide constructor or a setter filled them.
	 */
	public SisCepModel getNrCepColeta() {
		return nrCepColeta;
	}

	public void setNrCepColeta(SisCepModel nrCepColeta) {
		this.nrCepColeta = nrCepColeta;
	}

	public SisCepModel getNrCepEntrega() {
		return nrCepEntrega;
	}

	public void setNrCepEntrega(SisCepModel nrCepEntrega) {
		this.nrCepEntrega = nrCepEntrega;
	}

	public SisCepModel getNrCepCalcAte() {
		return nrCepCalcAte;
	}

	public void setNrCepCalcAte(SisCepModel nrCepCalcAte) {
		this.nrCepCalcAte = nrCepCalcAte;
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

	public float getQtVolume() {
		return qtVolume;
	}

	public void setQtVolume(float qtVolume) {
		this.qtVolume = qtVolume;
	}

	public int getCdNatureza() {
		return cdNatureza;
	}

	public void setCdNatureza(int cdNatureza) {
		this.cdNatureza = cdNatureza;
	}

	public String getDsNatureza() {
		return dsNatureza;
	}

	public void setDsNatureza(String dsNatureza) {
		this.dsNatureza = dsNatureza;
	}

	public int getCdEspecie() {
		return cdEspecie;
	}

	public void setCdEspecie(int cdEspecie) {
		this.cdEspecie = cdEspecie;
	}

	public String getDsEspecie() {
		return dsEspecie;
	}

	public void setDsEspecie(String dsEspecie) {
		this.dsEspecie = dsEspecie;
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

	public float getVlADEME() {
		return vlADEME;
	}

	public void setVlADEME(float vlADEME) {
		this.vlADEME = vlADEME;
	}

	public float getVlITR() {
		return vlITR;
	}

	public void setVlITR(float vlITR) {
		this.vlITR = vlITR;
	}

	public float getVlSECCAT() {
		return vlSECCAT;
	}

	public void setVlSECCAT(float vlSECCAT) {
		this.vlSECCAT = vlSECCAT;
	}

	public float getVlDespacho() {
		return vlDespacho;
	}

	public void setVlDespacho(float vlDespacho) {
		this.vlDespacho = vlDespacho;
	}

	public float getVlPedagio() {
		return vlPedagio;
	}

	public void setVlPedagio(float vlPedagio) {
		this.vlPedagio = vlPedagio;
	}

	public float getVlSuframa() {
		return vlSuframa;
	}

	public void setVlSuframa(float vlSuframa) {
		this.vlSuframa = vlSuframa;
	}

	public float getVlBalsa() {
		return vlBalsa;
	}

	public void setVlBalsa(float vlBalsa) {
		this.vlBalsa = vlBalsa;
	}

	public float getVlSeguro() {
		return vlSeguro;
	}

	public void setVlSeguro(float vlSeguro) {
		this.vlSeguro = vlSeguro;
	}

	public float getVlGris() {
		return vlGris;
	}

	public void setVlGris(float vlGris) {
		this.vlGris = vlGris;
	}

	public float getVlTde() {
		return vlTde;
	}

	/**
	 * Parameter vltde feeds vlTde, the same mapping the wide constructors use.
	 */
	public void setVlTde(float vltde) {
		this.vlTde = vltde;
	}

	public float getVlOutros() {
		return vlOutros;
	}

	public void setVlOutros(float vlOutros) {
		this.vlOutros = vlOutros;
	}

	public float getVlLiquido() {
		return vlLiquido;
	}

	public void setVlLiquido(float vlLiquido) {
		this.vlLiquido = vlLiquido;
	}

	public float getVlTotalPrestacao() {
		return vlTotalPrestacao;
	}

	public void setVlTotalPrestacao(float vlTotalPrestacao) {
		this.vlTotalPrestacao = vlTotalPrestacao;
	}

	public float getVlICMS() {
		return vlICMS;
	}

	public void setVlICMS(float vlICMS) {
		this.vlICMS = vlICMS;
	}

	public float getVlBaseCalculo() {
		return vlBaseCalculo;
	}

	public void setVlBaseCalculo(float vlBaseCalculo) {
		this.vlBaseCalculo = vlBaseCalculo;
	}

	/**
	 * inIcms is a float, unlike the int fields inTipoFatura, inFatura and inTipoFrete, so a
	 * fractional value such as 0.5f is kept rather than truncated.
	 */
	public float getInIcms() {
		return inIcms;
	}

	public void setInIcms(float inIcms) {
		this.inIcms = inIcms;
	}

	public String getDsConhecimento() {
		return dsConhecimento;
	}

	public void setDsConhecimento(String dsConhecimento) {
		this.dsConhecimento = dsConhecimento;
	}

	/**
	 * Returns the list the caller supplied, not a copy. It is null whenever the object came from a
	 * constructor without a gtcMovEnList parameter, such as the short ones or the one taking a
	 * single note.
	 */
	public ArrayList<GtcMovEnModel> getGtcMovEnList() {
		return gtcMovEnList;
	}

	public void setGtcMovEnList(ArrayList<GtcMovEnModel> gtcMovEnList) {
		this.gtcMovEnList = gtcMovEnList;
	}

	public String getDsPlacaVeiculo() {
		return dsPlacaVeiculo;
	}

	public void setDsPlacaVeiculo(String dsPlacaVeiculo) {
		this.dsPlacaVeiculo = dsPlacaVeiculo;
	}

	public String getNrDoctoCartaFrete() {
		return nrDoctoCartaFrete;
	}

	public void setNrDoctoCartaFrete(String nrDoctoCartaFrete) {
		this.nrDoctoCartaFrete = nrDoctoCartaFrete;
	}

	public Date getDtEntrega() {
		return dtEntrega;
	}

	public void setDtEntrega(Date dtEntrega) {
		this.dtEntrega = dtEntrega;
	}

	public SisLocVeModel getSisLocVe() {
		return sisLocVe;
	}

	public void setSisLocVe(SisLocVeModel sisLocVe) {
		this.sisLocVe = sisLocVe;
	}

	/**
	 * Returns the stored list itself. It is null after the constructor that takes a single
	 * NotaFiscalModel, which files that note under ultimaNota instead.
	 */
	public ArrayList<NotaFiscalModel> getGtcNf() {
		return gtcNf;
	}

	public void setGtcNf(ArrayList<NotaFiscalModel> gtcNf) {
		this.gtcNf = gtcNf;
	}

	public int getInTipoEmissao() {
		return inTipoEmissao;
	}

	public void setInTipoEmissao(int inTipoEmissao) {
		this.inTipoEmissao = inTipoEmissao;
	}

	public Date getDtEmissaoMan() {
		return dtEmissaoMan;
	}

	public void setDtEmissaoMan(Date dtEmissaoMan) {
		this.dtEmissaoMan = dtEmissaoMan;
	}

	public Date getDtSaida() {
		return dtSaida;
	}

	public void setDtSaida(Date dtSaida) {
		this.dtSaida = dtSaida;
	}

	/**
	 * hrSaida is a java.util.Date while hrEntrega is a java.sql.Time. A Time can be passed to
	 * setHrSaida because Time extends Date, but a Date from getHrSaida has to be converted before
	 * setHrEntrega accepts it.
	 */
	public Date getHrSaida() {
		return hrSaida;
	}

	public void setHrSaida(Date hrSaida) {
		this.hrSaida = hrSaida;
	}

	public Date getDtChegada() {
		return dtChegada;
	}

	public void setDtChegada(Date dtChegada) {
		this.dtChegada = dtChegada;
	}

	/**
	 * From here on, the pairs put the setter before the getter and read through this.; the
	 * behaviour is the same plain store and return.
	 */
	public void setDsLocalEntrega(String dsLocalEntrega) {
		this.dsLocalEntrega = dsLocalEntrega;
	}

	public String getDsLocalEntrega() {
		return this.dsLocalEntrega;
	}

	public void setNrBO(int nrBO) {
		this.nrBO = nrBO;
	}

	public int getNrBO() {
		return this.nrBO;
	}

	public void setNrProtocoloGRIS(String nrProtocoloGRIS) {
		this.nrProtocoloGRIS = nrProtocoloGRIS;
	}

	public String getNrProtocoloGRIS() {
		return this.nrProtocoloGRIS;
	}

	public void setFtrCft(FtrCftModel ftrCft) {
		this.ftrCft = ftrCft;
	}

	public FtrCftModel getFtrCft() {
		return this.ftrCft;
	}

	public void setDtRomaneio(Date dtRomaneio) {
		this.dtRomaneio = dtRomaneio;
	}

	public Date getDtRomaneio() {
		return this.dtRomaneio;
	}

	public void setHrRomaneio(Date hrRomaneio) {
		this.hrRomaneio = hrRomaneio;
	}

	public Date getHrRomaneio() {
		return this.hrRomaneio;
	}

	public void setNmMotorista(String nmMotorista) {
		this.nmMotorista = nmMotorista;
	}

	public String getNmMotorista() {
		return this.nmMotorista;
	}

	public void setApMotorista(String apMotorista) {
		this.apMotorista = apMotorista;
	}

	public String getApMotorista() {
		return this.apMotorista;
	}

	/**
	 * dtPrevisaoEntrega is a different field from dtPrevisao. The constructor ending in
	 * nrTransporte fills this one and the constructor taking a single note fills the other, so
	 * each getter returns null for objects built through the other route.
	 */
	public void setDtPrevisaoEntrega(Date dtPrevisaoEntrega) {
		this.dtPrevisaoEntrega = dtPrevisaoEntrega;
	}

	public Date getDtPrevisaoEntrega() {
		return this.dtPrevisaoEntrega;
	}

	public void setDsApelidoRem(String dsApelidoRem) {
		this.dsApelidoRem = dsApelidoRem;
	}

	public String getDsApelidoRem() {
		return this.dsApelidoRem;
	}

	public void setDsApelidoDes(String dsApelidoDes) {
		this.dsApelidoDes = dsApelidoDes;
	}

	public String getDsApelidoDes() {
		return this.dsApelidoDes;
	}

	public void setDsApelidoCon(String dsApelidoCon) {
		this.dsApelidoCon = dsApelidoCon;
	}

	public String getDsApelidoCon() {
		return this.dsApelidoCon;
	}

	public void setQtKmPercurso(float qtKmPercurso) {
		this.qtKmPercurso = qtKmPercurso;
	}

	public float getQtKmPercurso() {
		return this.qtKmPercurso;
	}

	public void setFgUrgente(int fgUrgente) {
		this.fgUrgente = fgUrgente;
	}

	public int getFgUrgente() {
		return this.fgUrgente;
	}

	public void setNrDoctoFiscal(int nrDoctoFiscal) {
		this.nrDoctoFiscal = nrDoctoFiscal;
	}

	public int getNrDoctoFiscal() {
		return this.nrDoctoFiscal;
	}

	public void setCdTpDoctoFiscal(int cdTpDoctoFiscal) {
		this.cdTpDoctoFiscal = cdTpDoctoFiscal;
	}

	public int getCdTpDoctoFiscal() {
		return this.cdTpDoctoFiscal;
	}

	public void setVlCap(float vlCap) {
		this.vlCap = vlCap;
	}

	public float getVlCap() {
		return this.vlCap;
	}

	public void setVlCad(float vlCad) {
		this.vlCad = vlCad;
	}

	public float getVlCad() {
		return this.vlCad;
	}

	public void setVlTfb(float vlTfb) {
		this.vlTfb = vlTfb;
	}

	public float getVlTfb() {
		return this.vlTfb;
	}

	public void setVlTep(float vlTep) {
		this.vlTep = vlTep;
	}

	public float getVlTep() {
		return this.vlTep;
	}

	public void setVlTas(float vlTas) {
		this.vlTas = vlTas;
	}

	public float getVlTas() {
		return this.vlTas;
	}

	public void setVlTce(float vlTce) {
		this.vlTce = vlTce;
	}

	public float getVlTce() {
		return this.vlTce;
	}

	public void setVlTdc(float vlTdc) {
		this.vlTdc = vlTdc;
	}

	public float getVlTdc() {
		return this.vlTdc;
	}

	public void setVlTda(float vlTda) {
		this.vlTda = vlTda;
	}

	public float getVlTda() {
		return this.vlTda;
	}

	public void setVlTrt(float vlTrt) {
		this.vlTrt = vlTrt;
	}

	public float getVlTrt() {
		return this.vlTrt;
	}

	public void setVlDesc(float vlDesc) {
		this.vlDesc = vlDesc;
	}

	public float getVlDesc() {
		return this.vlDesc;
	}

	/**
	 * cceCtrMe, impComp, nrDiasEntrega, nrDiasEntregaPerc, dsObservacaoColeta and gtcSitCg are set
	 * by no constructor. They hold null, false or 0 until their setters run.
	 */
	public void setCceCtrMe(ArrayList<CceCtrMeModel> cceCtrMe) {
		this.cceCtrMe = cceCtrMe;
	}

	public ArrayList<CceCtrMeModel> getCceCtrMe() {
		return this.cceCtrMe;
	}

	public void setImpComp(boolean impComp) {
		this.impComp = impComp;
	}

	/**
	 * Uses the JavaBeans is prefix for a primitive boolean; the value is false until
	 * setImpComp(true) is called.
	 */
	public boolean isImpComp() {
		return this.impComp;
	}

	public void setNrDiasEntrega(int nrDiasEntrega) {
		this.nrDiasEntrega = nrDiasEntrega;
	}

	public int getNrDiasEntrega() {
		return this.nrDiasEntrega;
	}

	public void setNrDiasEntregaPerc(int nrDiasEntregaPerc) {
		this.nrDiasEntregaPerc = nrDiasEntregaPerc;
	}

	public int getNrDiasEntregaPerc() {
		return this.nrDiasEntregaPerc;
	}

	public void setDsObservacaoColeta(String dsObservacaoColeta) {
		this.dsObservacaoColeta = dsObservacaoColeta;
	}

	public String getDsObservacaoColeta() {
		return this.dsObservacaoColeta;
	}

	public void setGtcSitCg(GtcSitCgModel gtcSitCg) {
		this.gtcSitCg = gtcSitCg;
	}

	public GtcSitCgModel getGtcSitCg() {
		return this.gtcSitCg;
	}

	/**
	 * qtSituacao and dsSituacao are filled only by the two-argument constructor or these setters.
	 * On objects from any other constructor they are 0 and null.
	 */
	public int getQtSituacao() {
		return qtSituacao;
	}

	public void setQtSituacao(int qtSituacao) {
		this.qtSituacao = qtSituacao;
	}

	public String getDsSituacao() {
		return dsSituacao;
	}

	public void setDsSituacao(String dsSituacao) {
		this.dsSituacao = dsSituacao;
	}

	public String getNrTransporte() {
		return nrTransporte;
	}

	/**
	 * The constructor ending in nrTransporte also calls this setter, so any change here affects
	 * that construction path and the two constructors that delegate to it.
	 */
	public void setNrTransporte(String nrTransporte) {
		this.nrTransporte = nrTransporte;
	}

	public Time getHrEntrega() {
		return hrEntrega;
	}

	/**
	 * The constructor taking a single note also calls this setter, so any change here affects
	 * construction as well as later updates.
	 */
	public void setHrEntrega(Time hrEntrega) {
		this.hrEntrega = hrEntrega;
	}

	public float getVlNFCobrada() {
		return vlNFCobrada;
	}

	public void setVlNFCobrada(float vlNFCobrada) {
		this.vlNFCobrada = vlNFCobrada;
	}

	public float getQtPesoCubado() {
		return qtPesoCubado;
	}

	public void setQtPesoCubado(float qtPesoCubado) {
		this.qtPesoCubado = qtPesoCubado;
	}

	public GtcManModel getGtcMan() {
		return gtcMan;
	}

	public void setGtcMan(GtcManModel gtcMan) {
		this.gtcMan = gtcMan;
	}

	public GtcFvModel getGtcFv() {
		return gtcFv;
	}

	public void setGtcFv(GtcFvModel gtcFv) {
		this.gtcFv = gtcFv;
	}

	/**
	 * ultimaNota is a separate reference. Setting it does not touch the gtcNf list, and changing
	 * gtcNf does not update it.
	 */
	public NotaFiscalModel getUltimaNota() {
		return ultimaNota;
	}

	public void setUltimaNota(NotaFiscalModel ultimaNota) {
		this.ultimaNota = ultimaNota;
	}

	public CceColetModel getCceColet() {
		return cceColet;
	}

	public void setCceColet(CceColetModel cceColet) {
		this.cceColet = cceColet;
	}

	public Date getDtPrevisao() {
		return dtPrevisao;
	}

	public void setDtPrevisao(Date dtPrevisao) {
		this.dtPrevisao = dtPrevisao;
	}

	public String getDsEmpresaDestino() {
		return dsEmpresaDestino;
	}

	public void setDsEmpresaDestino(String dsEmpresaDestino) {
		this.dsEmpresaDestino = dsEmpresaDestino;
	}

	public String getDsPercurso() {
		return dsPercurso;
	}

	public void setDsPercurso(String dsPercurso) {
		this.dsPercurso = dsPercurso;
	}

	/**
	 * Set by the constructor taking a single note and by the last constructor, which receives a
	 * CceRomanModel in place of the two romaneio dates. Every other route leaves it null.
	 */
	public CceRomanModel getCceRoman() {
		return cceRoman;
	}

	public void setCceRoman(CceRomanModel cceRoman) {
		this.cceRoman = cceRoman;
	}

	/*Amarrações*/
	private int cdEmpresa;
	/**
	 * Filled only by the wide constructors; the short ones, the single-note one and the
	 * two-argument one leave it at 0.
	 */
	private int nrSeqControle;
	private int nrDoctoFiscal;
	private int cdTpDoctoFiscal;
	private Date dtEmissao;
	private String cdInscricao;
	private String dsPagador;
	private int inTipoFatura;
	private int inFatura;
	private int inTipoFrete;
	private String cdRemetente;
	private String dsRemetente;
	private String cdDestinatario;
	private String dsDestinatario;
	private String cdConsignatario;
	private String dsConsignatario;
	private String cdRedespacho;
	private String dsRedespacho;
	private SisCepModel nrCepColeta;
	private SisCepModel nrCepEntrega;
	private SisCepModel nrCepCalcAte;
	private float vlMercadoria;
	/**
	 * Set only by the single-note constructor and its setter; 0.0f otherwise.
	 */
	private float vlNFCobrada;
	private float qtPeso;
	/**
	 * Like vlNFCobrada, this is filled only by the single-note constructor or its setter.
	 */
	private float qtPesoCubado;
	private float qtVolume;
	private int cdNatureza;
	private String dsNatureza;
	private int cdEspecie;
	private String dsEspecie;

	/*Calculo*/
	private float vlFretePeso;
	private float vlFreteValor;
	private float vlADEME;
	private float vlITR;
	private float vlSECCAT;
	private float vlDespacho;
	private float vlPedagio;
	private float vlSuframa;
	private float vlBalsa;
	private float vlSeguro;
	private float vlGris;
	private float vlTde;
	private float vlOutros;
	private float vlLiquido;
	/**
	 * Nothing in the class adds up the values above it. The total is whatever the caller passes,
	 * so it can differ from their sum.
	 */
	private float vlTotalPrestacao;

	/*Calculo impostos*/
	private float vlICMS;
	/**
	 * Stored as passed; nowhere in the class is vlICMS computed from this base or from inIcms.
	 */
	private float vlBaseCalculo;
	private float inIcms;

	/**
	 * Set only by the constructor taking a note list, or by its setter.
	 */
	private String dsConhecimento;

	private ArrayList<GtcMovEnModel> gtcMovEnList;
	private String dsPlacaVeiculo;
	private String nrDoctoCartaFrete;
	private Date dtEntrega;
	private SisLocVeModel sisLocVe;
	private ArrayList<NotaFiscalModel> gtcNf;
	private int inTipoEmissao;
	private Date dtEmissaoMan;
	private Date dtSaida;
	private Date hrSaida;
	private Date dtChegada;
	private String dsLocalEntrega;
	/**
	 * Filled by every wide constructor and by the single-note one; the three shortest constructors
	 * leave it at 0.
	 */
	private int nrBO;
	private String nrProtocoloGRIS;
	private FtrCftModel ftrCft;
	private Date dtRomaneio;
	private Date hrRomaneio;
	private String nmMotorista;
	private String apMotorista;
	private Date dtPrevisaoEntrega;
	private String dsApelidoRem;
	private String dsApelidoDes;
	private String dsApelidoCon;
	private float qtKmPercurso;
	private int fgUrgente;
	private float vlCap;
	private float vlCad;
	private float vlTep;
	private float vlTfb;
	private float vlTas;
	private float vlTce;
	private float vlTdc;
	private float vlTda;
	private float vlTrt;
	private float vlDesc;
	private ArrayList<CceCtrMeModel> cceCtrMe;
	private boolean impComp;
	private int nrDiasEntrega;
	private int nrDiasEntregaPerc;
	private String dsObservacaoColeta;
	private GtcSitCgModel gtcSitCg;
	private int qtSituacao;
	private String dsSituacao;
	private String nrTransporte;
	private Time hrEntrega;
	private GtcManModel gtcMan;
	private CceColetModel cceColet;
	private Date dtPrevisao;
	private GtcFvModel gtcFv;
	private String dsEmpresaDestino;
	private String dsPercurso;
	private CceRomanModel cceRoman;
	private NotaFiscalModel ultimaNota;
	/**
	 * No constructor sets this; it stays null until setCdChaveAcesso is called.
	 */
	private String cdChaveAcesso;
	/**
	 * Filled only by the first constructor, the one taking party names and this model, or by its
	 * setter.
	 */
	private GtcConCEModel gtcConCE;

	/**
	 * Leaves every field at its default, so this object holds only what its setters later store.
	 * For example, getGtcNf() returns null and getInTipoEmissao() returns 0.
	 */
	public ConhecimentoModel() {
	}

	public String getCdChaveAcesso() {
		return cdChaveAcesso;
	}

	public void setCdChaveAcesso(String cdChaveAcesso) {
		this.cdChaveAcesso = cdChaveAcesso;
	}

	public GtcConCEModel getGtcConCE() {
		return gtcConCE;
	}

	public void setGtcConCE(GtcConCEModel gtcConCE) {
		this.gtcConCE = gtcConCE;
	}

	/**
	 * Declared as the List interface, unlike the ArrayList fields elsewhere, so its setter accepts
	 * any List implementation. None of the fields in this group is set by a constructor.
	 */
	private List<FaturaModel> faturas;
	private float vlTag;
	private float vlISS;
	/**
	 * Kept apart from the int inTipoEmissao; neither is derived from the other, so setting one
	 * leaves the other as it was.
	 */
	private String dsInTipoEmissao;
	private String dsCidadeRemetente;
	private String dsCidadeDestinatario;
	private String dsUFDestinatario;
	/**
	 * comprovanteEntrega and imgsComprovanteApp are unrelated fields of different types. Nothing
	 * in the class fills one from the other.
	 */
	private GedMovModel comprovanteEntrega;
	private ArrayList<GtcMveDgModel> imgsComprovanteApp;

	public List<FaturaModel> getFaturas() {
		return faturas;
	}

	public void setFaturas(List<FaturaModel> faturas) {
		this.faturas = faturas;
	}

	public float getVlTag() {
		return vlTag;
	}

	public void setVlTag(float vlTag) {
		this.vlTag = vlTag;
	}

	public float getVlISS() {
		return vlISS;
	}

	public void setVlISS(float vlISS) {
		this.vlISS = vlISS;
	}

	public String getDsInTipoEmissao() {
		return dsInTipoEmissao;
	}

	public void setDsInTipoEmissao(String dsInTipoEmissao) {
		this.dsInTipoEmissao = dsInTipoEmissao;
	}

	public String getDsCidadeRemetente() {
		return dsCidadeRemetente;
	}

	public void setDsCidadeRemetente(String dsCidadeRemetente) {
		this.dsCidadeRemetente = dsCidadeRemetente;
	}

	public String getDsCidadeDestinatario() {
		return dsCidadeDestinatario;
	}

	public void setDsCidadeDestinatario(String dsCidadeDestinatario) {
		this.dsCidadeDestinatario = dsCidadeDestinatario;
	}

	public String getDsUFDestinatario() {
		return dsUFDestinatario;
	}

	public void setDsUFDestinatario(String dsUFDestinatario) {
		this.dsUFDestinatario = dsUFDestinatario;
	}

	public GedMovModel getComprovanteEntrega() {
		return comprovanteEntrega;
	}

	public void setComprovanteEntrega(GedMovModel comprovanteEntrega) {
		this.comprovanteEntrega = comprovanteEntrega;
	}

	public ArrayList<GtcMveDgModel> getImgsComprovanteApp() {
		return imgsComprovanteApp;
	}

	public void setImgsComprovanteApp(ArrayList<GtcMveDgModel> imgsComprovanteApp) {
		this.imgsComprovanteApp = imgsComprovanteApp;
	}

	/**
	 * These four fields are set only by the last two constructors, the second through the first,
	 * or by their setters. They are null or 0 on objects built any other way.
	 */
	private Date dtDigitacao;
	private Date hrChegada;
	private int cdEmpresaColeta;
	private int nrColeta;

	/**
	 * The search by nota fiscal: the constructor above plus the typing time, the arrival hour, the
	 * pickup order and the romaneio dates.
	 */
	public ConhecimentoModel(int cdEmpresa, int nrSeqControle, int nrDoctoFiscal, int cdTpDoctoFiscal, Date dtEmissao,
			Date dtDigitacao, String cdInscricao, String dsPagador, int inTipoFatura, int inFatura, int inTipoFrete, String cdRemetente,
			String dsRemetente, String cdDestinatario, String dsDestinatario, String cdConsignatario,
			String dsConsignatario, String cdRedespacho, String dsRedespacho, SisCepModel nrCepColeta,
			SisCepModel nrCepEntrega, SisCepModel nrCepCalcAte, float vlMercadoria, float qtPeso, float qtVolume,
			int cdNatureza, String dsNatureza, int cdEspecie, String dsEspecie, float vlFretePeso, float vlFreteValor,
			float vlADEME, float vlITR, float vlSECCAT, float vlDespacho, float vlPedagio, float vlSuframa,
			float vlBalsa, float vlSeguro, float vlGris, float vltde, float vlOutros, float vlLiquido,
			float vlTotalPrestacao, float vlICMS, float vlBaseCalculo, float inIcms,
			ArrayList<GtcMovEnModel> gtcMovEnList, String dsPlacaVeiculo, String nrDoctoCartaFrete, Date dtEntrega,
			SisLocVeModel sisLocVe, ArrayList<NotaFiscalModel> gtcNf, int inTipoEmissao, Date dtEmissaoMan,
			Date dtSaida, Date hrSaida, Date dtChegada, Date hrChegada, String dsLocalEntrega, int nrBo, String nrProtocoloGRIS,
			Date dtRomaneio, Date hrRomaneio, Date dtPrevisaoEntrega, String nrTransporte,
			int cdEmpresaColeta, int nrColeta) {
		// Passes everything except dtDigitacao, hrChegada, cdEmpresaColeta and nrColeta to the
		// constructor ending in nrTransporte, which has no slots for those four. Java requires
		// this call to come first, so the four are assigned only after all shared fields are in
		// place.
		this(cdEmpresa, nrSeqControle, nrDoctoFiscal, cdTpDoctoFiscal, dtEmissao, cdInscricao, dsPagador,
				inTipoFatura, inFatura, inTipoFrete, cdRemetente, dsRemetente, cdDestinatario, dsDestinatario,
				cdConsignatario, dsConsignatario, cdRedespacho, dsRedespacho, nrCepColeta, nrCepEntrega,
				nrCepCalcAte, vlMercadoria, qtPeso, qtVolume, cdNatureza, dsNatureza, cdEspecie, dsEspecie,
				vlFretePeso, vlFreteValor, vlADEME, vlITR, vlSECCAT, vlDespacho, vlPedagio, vlSuframa, vlBalsa,
				vlSeguro, vlGris, vltde, vlOutros, vlLiquido, vlTotalPrestacao, vlICMS, vlBaseCalculo, inIcms,
				gtcMovEnList, dsPlacaVeiculo, nrDoctoCartaFrete, dtEntrega, sisLocVe, gtcNf, inTipoEmissao,
				dtEmissaoMan, dtSaida, hrSaida, dtChegada, dsLocalEntrega, nrBo, nrProtocoloGRIS, dtRomaneio,
				hrRomaneio, dtPrevisaoEntrega, nrTransporte);
		// The delegated constructor never writes these four fields, so these assignments replace
		// only their defaults.
		this.dtDigitacao = dtDigitacao;
		this.hrChegada = hrChegada;
		this.cdEmpresaColeta = cdEmpresaColeta;
		this.nrColeta = nrColeta;
	}

	/**
	 * The same with the latest romaneio of the nota instead of its dates.
	 */
	public ConhecimentoModel(int cdEmpresa, int nrSeqControle, int nrDoctoFiscal, int cdTpDoctoFiscal, Date dtEmissao,
			Date dtDigitacao, String cdInscricao, String dsPagador, int inTipoFatura, int inFatura, int inTipoFrete, String cdRemetente,
			String dsRemetente, String cdDestinatario, String dsDestinatario, String cdConsignatario,
			String dsConsignatario, String cdRedespacho, String dsRedespacho, SisCepModel nrCepColeta,
			SisCepModel nrCepEntrega, SisCepModel nrCepCalcAte, float vlMercadoria, float qtPeso, float qtVolume,
			int cdNatureza, String dsNatureza, int cdEspecie, String dsEspecie, float vlFretePeso, float vlFreteValor,
			float vlADEME, float vlITR, float vlSECCAT, float vlDespacho, float vlPedagio, float vlSuframa,
			float vlBalsa, float vlSeguro, float vlGris, float vltde, float vlOutros, float vlLiquido,
			float vlTotalPrestacao, float vlICMS, float vlBaseCalculo, float inIcms,
			ArrayList<GtcMovEnModel> gtcMovEnList, String dsPlacaVeiculo, String nrDoctoCartaFrete, Date dtEntrega,
			SisLocVeModel sisLocVe, ArrayList<NotaFiscalModel> gtcNf, int inTipoEmissao, Date dtEmissaoMan,
			Date dtSaida, Date hrSaida, Date dtChegada, Date hrChegada, String dsLocalEntrega, int nrBo, String nrProtocoloGRIS,
			CceRomanModel cceRoman, Date dtPrevisaoEntrega, String nrTransporte,
			int cdEmpresaColeta, int nrColeta) {
		// Passes null for dtRomaneio and hrRomaneio to the constructor taking dtDigitacao. That
		// constructor has one more parameter than this one, so the call resolves there and not
		// back here. For example, with a CceRomanModel r, the chain sets both romaneio dates to
		// null, leaves ftrCft null and fgUrgente 0, and this body then stores r. As a result,
		// getCceRoman() returns r and getDtRomaneio() returns null.
		this(cdEmpresa, nrSeqControle, nrDoctoFiscal, cdTpDoctoFiscal, dtEmissao, dtDigitacao,
				cdInscricao, dsPagador, inTipoFatura, inFatura, inTipoFrete, cdRemetente, dsRemetente,
				cdDestinatario, dsDestinatario, cdConsignatario, dsConsignatario, cdRedespacho, dsRedespacho,
				nrCepColeta, nrCepEntrega, nrCepCalcAte, vlMercadoria, qtPeso, qtVolume, cdNatureza, dsNatureza,
				cdEspecie, dsEspecie, vlFretePeso, vlFreteValor, vlADEME, vlITR, vlSECCAT, vlDespacho,
				vlPedagio, vlSuframa, vlBalsa, vlSeguro, vlGris, vltde, vlOutros, vlLiquido, vlTotalPrestacao,
				vlICMS, vlBaseCalculo, inIcms, gtcMovEnList, dsPlacaVeiculo, nrDoctoCartaFrete, dtEntrega,
				sisLocVe, gtcNf, inTipoEmissao, dtEmissaoMan, dtSaida, hrSaida, dtChegada, hrChegada,
				dsLocalEntrega, nrBo, nrProtocoloGRIS, null, null, dtPrevisaoEntrega, nrTransporte,
				cdEmpresaColeta, nrColeta);
		// Nothing in the delegated chain assigns cceRoman, so this is its only write on this path.
		this.cceRoman = cceRoman;
	}

	/**
	 * Null unless one of the two constructors taking dtDigitacao, or this setter, supplied it.
	 */
	public Date getDtDigitacao() {
		return dtDigitacao;
	}

	public void setDtDigitacao(Date dtDigitacao) {
		this.dtDigitacao = dtDigitacao;
	}

	/**
	 * hrChegada is a java.util.Date, like hrSaida, and unlike the java.sql.Time used for
	 * hrEntrega.
	 */
	public Date getHrChegada() {
		return hrChegada;
	}

	public void setHrChegada(Date hrChegada) {
		this.hrChegada = hrChegada;
	}

	/**
	 * cdEmpresaColeta and nrColeta are stored independently, with no check against cdEmpresa or
	 * each other. Both stay 0 unless the constructors taking them, or these setters, filled them.
	 */
	public int getCdEmpresaColeta() {
		return cdEmpresaColeta;
	}

	public void setCdEmpresaColeta(int cdEmpresaColeta) {
		this.cdEmpresaColeta = cdEmpresaColeta;
	}

	public int getNrColeta() {
		return nrColeta;
	}

	public void setNrColeta(int nrColeta) {
		this.nrColeta = nrColeta;
	}
}
