package com.alvoro.portal.financeiro.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * Holds one invoice with its titulos and conhecimentos lists. Every field is stored as given;
 * nothing here computes, validates or checks that the amounts agree with the lists.
 */
public class FaturaModel implements Serializable {
	/**
	 * Kept fixed so that streams written before compatible edits, such as adding a field, still
	 * load. Changing a field's type still makes old streams unreadable, and changing this value
	 * rejects every old stream.
	 */
	private static final long serialVersionUID = 2036930205734737088L;

	private int					cdEmpresa;
	private int 				cdFatura;
	private int 				cdParcela;
	private Date 				dtEmissao;
	private String 				cdInscricao;
	private String 				dsEntidade;
	private String 				dsEndereco; 
	private String 				dsBairro; 
	private String 				nrCep;
	private int 				cdCondicaoVencto;
	private String				dsCondicaoVencto;
	private int 				cdEspecieDocumento;
	private String				dsEspecieDocumento;
	private int 				cdMoeda;
	private String				dsMoeda;
	/**
	 * The amounts are float, which holds about seven significant digits. For example, 1234567.89
	 * is stored as 1234567.875, because floats between 2^20 and 2^21 are spaced 0.125 apart.
	 */
	private float 				vlTotal;
	private float 				vlDesconto;
	private float 				vlEstorno;
	private float 				vlDescontoICMS;
	private float 				vlAcrescimo;
	/**
	 * This field is capitalised unlike the others. The accessors below still expose it as the
	 * property dsCidade.
	 */
	private String              DsCidade;
	/**
	 * Serializing this object requires every element in both lists to be serializable. Otherwise
	 * writing throws NotSerializableException.
	 */
	private ArrayList<TituloModel>		titulos;
	private ArrayList<ConhecimentoModel>		conhecimentos;
	
	/**
	 * Leaves every reference null, including both lists, and every number zero. getTitulos and
	 * getConhecimentos return null until a list is set.
	 */
	public FaturaModel () {		
	}
	
	/**
	 * The long runs of int, String and float parameters mean two same-typed arguments passed in
	 * swapped order still compile. For example, swapping vlDesconto and vlEstorno goes unnoticed.
	 */
	public FaturaModel(int cdEmpresa, int cdFatura, int cdParcela, Date dtEmissao, String cdInscricao, String dsEntidade, String dsEndereco,
			String dsBairro, String nrCep, int cdCondicaoVencto, String dsCondicaoVencto, int cdEspecieDocumento, String dsEspecieDocumento,
			int cdMoeda, String dsMoeda, float vlTotal, float vlDesconto, float vlEstorno, float vlDescontoICMS, float vlAcrescimo,
			String DsCidade, ArrayList<TituloModel> titulos, ArrayList<ConhecimentoModel> conhecimentos) {
		super();
		this.cdEmpresa = cdEmpresa;
		this.cdFatura = cdFatura;
		this.cdParcela = cdParcela;
		this.dtEmissao = dtEmissao;
		this.cdInscricao = cdInscricao;
		this.dsEntidade = dsEntidade;
		this.dsEndereco = dsEndereco;
		this.dsBairro = dsBairro;
		this.nrCep = nrCep;
		this.cdCondicaoVencto = cdCondicaoVencto;
		this.dsCondicaoVencto = dsCondicaoVencto;
		this.cdEspecieDocumento = cdEspecieDocumento;
		this.dsEspecieDocumento = dsEspecieDocumento;
		this.cdMoeda = cdMoeda;
		this.dsMoeda = dsMoeda;
		this.vlTotal = vlTotal;
		this.vlDesconto = vlDesconto;
		this.vlEstorno = vlEstorno;
		this.vlDescontoICMS = vlDescontoICMS;
		this.vlAcrescimo = vlAcrescimo;
		this.DsCidade = DsCidade;	
		// The lists, like dtEmissao, are kept by reference, not copied. Later changes by the
		// caller show up in this object, and changes here show up for the caller.
		this.titulos = titulos;
		this.conhecimentos = conhecimentos;
	}
        
        /**
         * @return the cdEmpresa
         */
        public int getCdEmpresa() {
            return cdEmpresa;
        }
        
        /**
         * @param cdEmpresa the cdEmpresa to set
         */
        public void setCdEmpresa(int cdEmpresa) {
            this.cdEmpresa = cdEmpresa;
        }
        
        /**
         * @return the cdFatura
         */
        public int getCdFatura() {
            return cdFatura;
        }
        
        /**
         * @param cdFatura the cdFatura to set
         */
        public void setCdFatura(int cdFatura) {
            this.cdFatura = cdFatura;
        }
        
        /**
         * @return the cdParcela
         */
        public int getCdParcela() {
            return cdParcela;
        }
        
        /**
         * @param cdParcela the cdParcela to set
         */
        public void setCdParcela(int cdParcela) {
            this.cdParcela = cdParcela;
        }
        
        /**
         * @return the dtEmissao
         */
        public Date getDtEmissao() {
            return dtEmissao;
        }
        
        /**
         * @param dtEmissao the dtEmissao to set
         */
        public void setDtEmissao(Date dtEmissao) {
            this.dtEmissao = dtEmissao;
        }
        
        /**
         * @return the cdInscricao
         */
        public String getCdInscricao() {
            return cdInscricao;
        }
        
        /**
         * @param cdInscricao the cdInscricao to set
         */
        public void setCdInscricao(String cdInscricao) {
            this.cdInscricao = cdInscricao;
        }
        
        /**
         * @return the dsEntidade
         */
        public String getDsEntidade() {
            return dsEntidade;
        }
        
        /**
         * @param dsEntidade the dsEntidade to set
         */
        public void setDsEntidade(String dsEntidade) {
            this.dsEntidade = dsEntidade;
        }
        
        /**
         * @return the dsEndereco
         */
        public String getDsEndereco() {
            return dsEndereco;
        }
        
        /**
         * @param dsEndereco the dsEndereco to set
         */
        public void setDsEndereco(String dsEndereco) {
            this.dsEndereco = dsEndereco;
        }
        
        /**
         * @return the dsBairro
         */
        public String getDsBairro() {
            return dsBairro;
        }
        
        /**
         * @param dsBairro the dsBairro to set
         */
        public void setDsBairro(String dsBairro) {
            this.dsBairro = dsBairro;
        }
        
        /**
         * @return the nrCep
         */
        public String getNrCep() {
            return nrCep;
        }
        
        /**
         * @param nrCep the nrCep to set
         */
        public void setNrCep(String nrCep) {
            this.nrCep = nrCep;
        }
        
        /**
         * @return the cdCondicaoVencto
         */
        public int getCdCondicaoVencto() {
            return cdCondicaoVencto;
        }
        
        /**
         * @param cdCondicaoVencto the cdCondicaoVencto to set
         */
        public void setCdCondicaoVencto(int cdCondicaoVencto) {
            this.cdCondicaoVencto = cdCondicaoVencto;
        }
        
        /**
         * @return the dsCondicaoVencto
         */
        public String getDsCondicaoVencto() {
            return dsCondicaoVencto;
        }
        
        /**
         * @param dsCondicaoVencto the dsCondicaoVencto to set
         */
        public void setDsCondicaoVencto(String dsCondicaoVencto) {
            this.dsCondicaoVencto = dsCondicaoVencto;
        }
        
        /**
         * @return the cdEspecieDocumento
         */
        public int getCdEspecieDocumento() {
            return cdEspecieDocumento;
        }
        
        /**
         * @param cdEspecieDocumento the cdEspecieDocumento to set
         */
        public void setCdEspecieDocumento(int cdEspecieDocumento) {
            this.cdEspecieDocumento = cdEspecieDocumento;
        }
        
        /**
         * @return the dsEspecieDocumento
         */
        public String getDsEspecieDocumento() {
            return dsEspecieDocumento;
        }
        
        /**
         * @param dsEspecieDocumento the dsEspecieDocumento to set
         */
        public void setDsEspecieDocumento(String dsEspecieDocumento) {
            this.dsEspecieDocumento = dsEspecieDocumento;
        }
        
        /**
         * @return the cdMoeda
         */
        public int getCdMoeda() {
            return cdMoeda;
        }
        
        /**
         * @param cdMoeda the cdMoeda to set
         */
        public void setCdMoeda(int cdMoeda) {
            this.cdMoeda = cdMoeda;
        }
        
        /**
         * @return the dsMoeda
         */
        public String getDsMoeda() {
            return dsMoeda;
        }
        
        /**
         * @param dsMoeda the dsMoeda to set
         */
        public void setDsMoeda(String dsMoeda) {
            this.dsMoeda = dsMoeda;
        }
        
        /**
         * @return the vlTotal
         */
        public float getVlTotal() {
            return vlTotal;
        }
        
        /**
         * @param vlTotal the vlTotal to set
         */
        public void setVlTotal(float vlTotal) {
            this.vlTotal = vlTotal;
        }
        
        /**
         * @return the vlDesconto
         */
        public float getVlDesconto() {
            return vlDesconto;
        }
        
        /**
         * @param vlDesconto the vlDesconto to set
         */
        public void setVlDesconto(float vlDesconto) {
            this.vlDesconto = vlDesconto;
        }
        
        /**
         * @return the vlEstorno
         */
        public float getVlEstorno() {
            return vlEstorno;
        }
        
        /**
         * @param vlEstorno the vlEstorno to set
         */
        public void setVlEstorno(float vlEstorno) {
            this.vlEstorno = vlEstorno;
        }
        
        /**
         * @return the vlDescontoICMS
         */
        public float getVlDescontoICMS() {
            return vlDescontoICMS;
        }
        
        /**
         * @param vlDescontoICMS the vlDescontoICMS to set
         */
        public void setVlDescontoICMS(float vlDescontoICMS) {
            this.vlDescontoICMS = vlDescontoICMS;
        }
        
        /**
         * @return the vlAcrescimo
         */
        public float getVlAcrescimo() {
            return vlAcrescimo;
        }
        
        /**
         * @param vlAcrescimo the vlAcrescimo to set
         */
        public void setVlAcrescimo(float vlAcrescimo) {
            this.vlAcrescimo = vlAcrescimo;
        }
        
        /**
         * @return the dsCidade
         */
        public String getDsCidade() {
            return DsCidade;
        }
        
        /**
         * @param dsCidade the dsCidade to set
         */
        public void setDsCidade(String dsCidade) {
            // The parameter differs from the field only in case, so this is not a self-assignment.
            // Renaming the parameter to DsCidade would make it one, and the field would never
            // change.
            DsCidade = dsCidade;
        }
	
	public void setTitulos(ArrayList<TituloModel> titulos) {
		this.titulos = titulos;
	}
	/**
	 * Returns the stored list itself, so adding to or clearing the result changes this invoice.
	 */
	public ArrayList<TituloModel> getTitulos() {		
		return this.titulos;
	}
	
	public ArrayList<ConhecimentoModel> getConhecimentos() {
		return conhecimentos;
	}

	public void setConhecimentos(ArrayList<ConhecimentoModel> conhecimentos) {
		this.conhecimentos = conhecimentos;
	}
    
}
