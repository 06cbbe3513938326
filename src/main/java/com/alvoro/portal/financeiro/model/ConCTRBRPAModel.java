/*
 * Holds one record of company code, cdCartaFrete code, dates, plate, names, origin and
 * destination, cargo weight and a series of float amounts, as a mutable bean built either empty or
 * through one all-fields constructor. Every getter returns its field as is and every setter
 * overwrites it, with no validation, conversion or calculation across fields. Date fields are
 * shared by reference, so changing a Date obtained from a getter also changes the one held here.
 */
package com.alvoro.portal.financeiro.model;

import java.util.Date;

public class ConCTRBRPAModel 
{
	
	/**
	 * When the no-arg constructor is used, int fields start at 0 and float fields at 0.0f, so a
	 * zero read back can mean either a real zero or a value never set.
	 */
	private int cdEmpresa;
	private int cdCartaFrete;
	/**
	 * Left null by the no-arg constructor, as are all String and Date fields until their setters
	 * run.
	 */
	private Date dtEmissao;
	private String nrPlaca;
	private String dsTransporte;
	private String dsNome;
	private String dsLocalOrig;
	private String dsLocalDest;
	private float qtPesoCarga;
	private float vlFrete;
	private float vlPedagio;
	private float vlAdicional;
	private float vlDescontos;
	private float vlIRRF;
	private float vlINSS;
	private float vlSESTSENAT;
	/**
	 * vlTotal and saldo are stored exactly as supplied; nothing in this class derives them from
	 * vlFrete, vlPedagio, the deductions or vlAdiantamento, so any relation between them is up to
	 * the code that fills the object.
	 */
	private float vlTotal;
	private float vlAdiantamento;
	/**
	 * pagamento and dtPagto are two independent Date fields; setting one never touches the other.
	 */
	private Date pagamento;
	private float saldo;
	private Date dtPagto;
	
	/**
	 * Empty instance for code that fills the fields one by one through setters.
	 */
	public ConCTRBRPAModel() {}
	
	
	/**
	 * Copies all 21 arguments straight into the fields; the ten consecutive float parameters from
	 * qtPesoCarga to vlAdiantamento are positional, so swapping two of them still compiles and
	 * stores amounts in the wrong fields.
	 */
	public ConCTRBRPAModel(int cdEmpresa, int cdCartaFrete, Date dtEmissao, String nrPlaca, String dsTransporte,
			String dsNome, String dsLocalOrig, String dsLocalDest, float qtPesoCarga, float vlFrete, float vlPedagio,
			float vlAdicional, float vlDescontos, float vlIRRF, float vlINSS, float vlSESTSENAT, float vlTotal,
			float vlAdiantamento, Date pagamento, float saldo, Date dtPagto) 
	{
		super();
		this.cdEmpresa = cdEmpresa;
		this.cdCartaFrete = cdCartaFrete;
		this.dtEmissao = dtEmissao;
		this.nrPlaca = nrPlaca;
		this.dsTransporte = dsTransporte;
		this.dsNome = dsNome;
		this.dsLocalOrig = dsLocalOrig;
		this.dsLocalDest = dsLocalDest;
		this.qtPesoCarga = qtPesoCarga;
		this.vlFrete = vlFrete;
		this.vlPedagio = vlPedagio;
		this.vlAdicional = vlAdicional;
		this.vlDescontos = vlDescontos;
		this.vlIRRF = vlIRRF;
		this.vlINSS = vlINSS;
		this.vlSESTSENAT = vlSESTSENAT;
		this.vlTotal = vlTotal;
		this.vlAdiantamento = vlAdiantamento;
		this.pagamento = pagamento;
		this.saldo = saldo;
		this.dtPagto = dtPagto;
	}


	public int getCdEmpresa() 
	{
		return cdEmpresa;
	}

	public void setCdEmpresa(int cdEmpresa) 
	{
		this.cdEmpresa = cdEmpresa;
	}

	public int getCdCartaFrete() 
	{
		return cdCartaFrete;
	}

	public void setCdCartaFrete(int cdCartaFrete) 
	{
		this.cdCartaFrete = cdCartaFrete;
	}

	/**
	 * Returns the stored Date itself, not a copy, so mutating the result changes this record.
	 */
	public Date getDtEmissao() 
	{
		return dtEmissao;
	}

	/**
	 * Keeps the caller's Date reference; later changes the caller makes to that Date show up here.
	 */
	public void setDtEmissao(Date dtEmissao) 
	{
		this.dtEmissao = dtEmissao;
	}

	public String getNrPlaca() 
	{
		return nrPlaca;
	}

	public void setNrPlaca(String nrPlaca) 
	{
		this.nrPlaca = nrPlaca;
	}

	public String getDsTransporte() 
	{
		return dsTransporte;
	}

	public void setDsTransporte(String dsTransporte) 
	{
		this.dsTransporte = dsTransporte;
	}

	public String getDsNome() 
	{
		return dsNome;
	}

	public void setDsNome(String dsNome) 
	{
		this.dsNome = dsNome;
	}

	public String getDsLocalOrig()
	{
		return dsLocalOrig;
	}

	public void setDsLocalOrig(String dsLocalOrig) 
	{
		this.dsLocalOrig = dsLocalOrig;
	}

	public String getDsLocalDest() 
	{
		return dsLocalDest;
	}

	public void setDsLocalDest(String dsLocalDest) 
	{
		this.dsLocalDest = dsLocalDest;
	}

	public float getQtPesoCarga() 
	{
		return qtPesoCarga;
	}

	public void setQtPesoCarga(float qtPesoCarga) 
	{
		this.qtPesoCarga = qtPesoCarga;
	}

	public float getVlFrete() 
	{
		return vlFrete;
	}

	public void setVlFrete(float vlFrete) 
	{
		this.vlFrete = vlFrete;
	}

	public float getVlPedagio() 
	{
		return vlPedagio;
	}

	public void setVlPedagio(float vlPedagio) 
	{
		this.vlPedagio = vlPedagio;
	}

	public float getVlAdicional() 
	{
		return vlAdicional;
	}

	public void setVlAdicional(float vlAdicional) 
	{
		this.vlAdicional = vlAdicional;
	}

	public float getVlDescontos() 
	{
		return vlDescontos;
	}

	public void setVlDescontos(float vlDescontos) 
	{
		this.vlDescontos = vlDescontos;
	}

	public float getVlIRRF() 
	{
		return vlIRRF;
	}

	public void setVlIRRF(float vlIRRF) 
	{
		this.vlIRRF = vlIRRF;
	}

	public float getVlINSS() 
	{
		return vlINSS;
	}

	public void setVlINSS(float vlINSS) 
	{
		this.vlINSS = vlINSS;
	}

	public float getVlSESTSENAT() 
	{
		return vlSESTSENAT;
	}

	public void setVlSESTSENAT(float vlSESTSENAT) 
	{
		this.vlSESTSENAT = vlSESTSENAT;
	}

	public float getVlTotal() 
	{
		return vlTotal;
	}

	public void setVlTotal(float vlTotal) 
	{
		this.vlTotal = vlTotal;
	}

	public float getVlAdiantamento() 
	{
		return vlAdiantamento;
	}

	public void setVlAdiantamento(float vlAdiantamento) 
	{
		this.vlAdiantamento = vlAdiantamento;
	}

	public Date getPagamento() 
	{
		return pagamento;
	}

	public void setPagamento(Date pagamento) 
	{
		this.pagamento = pagamento;
	}

	public float getSaldo() 
	{
		return saldo;
	}

	public void setSaldo(float saldo) 
	{
		this.saldo = saldo;
	}

	public Date getDtPagto() 
	{
		return dtPagto;
	}

	public void setDtPagto(Date dtPagto) 
	{
		this.dtPagto = dtPagto;
	}
}
