package com.alvoro.portal.financeiro.model;

public class WebCfgModel {

	private int inImprSacadorFat;
	private String dsDirArqCTRBRPA;
	private int inExigeNrPedidoColet;
	/**
	 * The name starts with a capital, unlike the other fields; the accessors and the four-argument
	 * constructor depend on that exact spelling.
	 */
	private int InTpDsCliente;
	private String dsWebServiceSimulaFrete;
	private int cdScpEtiqueta;
	private int cdTpTranspPadFrete;
	private int cdTpVeicPadFrete;
	private int inPermAltEmpEmiFrete;
	private int inPermDownloadDoctosEntrConNf;
	
	
	public int getInTpDsCliente() {
		return InTpDsCliente;
	}


	public void setInTpDsCliente(int inTpDsCliente) {
		// No "this." is needed because the parameter differs in case; renaming it to match the
		// field would turn this into a self-assignment.
		InTpDsCliente = inTpDsCliente;
	}


	/**
	 * Leaves every int at 0 and every String at null, so a 0 read back cannot be told apart from a
	 * value never set.
	 */
	public WebCfgModel(){}
	
	
	/**
	 * Only these four fields are set; the other six keep 0 or null until their setters run.
	 */
	public WebCfgModel(int inImprSacadorFat, String dsDirArqCTRBRPA,
			int inExigeNrPedidoColet, int InTpDsCliente) {
		super();
		this.inImprSacadorFat = inImprSacadorFat;
		this.dsDirArqCTRBRPA = dsDirArqCTRBRPA;
		this.inExigeNrPedidoColet = inExigeNrPedidoColet;
		// "this." is required here because the parameter has exactly the field's name.
		this.InTpDsCliente = InTpDsCliente;
	}



	/**
	 * @return the inImprSacadorFat
	 */
	public int getInImprSacadorFat() {
		return inImprSacadorFat;
	}

	/**
	 * @param inImprSacadorFat the inImprSacadorFat to set
	 */
	public void setInImprSacadorFat(int inImprSacadorFat) {
		this.inImprSacadorFat = inImprSacadorFat;
	}

	/**
	 * @return the dsDirArqCTRBRPA
	 */
	public String getDsDirArqCTRBRPA() {
		return dsDirArqCTRBRPA;
	}

	/**
	 * @param dsDirArqCTRBRPA the dsDirArqCTRBRPA to set
	 */
	public void setDsDirArqCTRBRPA(String dsDirArqCTRBRPA) {
		this.dsDirArqCTRBRPA = dsDirArqCTRBRPA;
	}

	/**
	 * @return the inExigeNrPedidoColet
	 */
	public int getInExigeNrPedidoColet() {
		return inExigeNrPedidoColet;
	}

	/**
	 * @param inExigeNrPedidoColet the inExigeNrPedidoColet to set
	 */
	public void setInExigeNrPedidoColet(int inExigeNrPedidoColet) {
		this.inExigeNrPedidoColet = inExigeNrPedidoColet;
	}


	/**
	 * @return the dsWebServiceSimulaFrete
	 */
	public String getDsWebServiceSimulaFrete() {
		return dsWebServiceSimulaFrete;
	}


	/**
	 * @param dsWebServiceSimulaFrete the dsWebServiceSimulaFrete to set
	 */
	public void setDsWebServiceSimulaFrete(String dsWebServiceSimulaFrete) {
		this.dsWebServiceSimulaFrete = dsWebServiceSimulaFrete;
	}


	/**
	 * @return the cdScpEtiqueta
	 */
	public int getCdScpEtiqueta() {
		return cdScpEtiqueta;
	}


	/**
	 * @param cdScpEtiqueta the cdScpEtiqueta to set
	 */
	public void setCdScpEtiqueta(int cdScpEtiqueta) {
		this.cdScpEtiqueta = cdScpEtiqueta;
	}


	/**
	 * @return the cdTpTranspPadFrete
	 */
	public int getCdTpTranspPadFrete() {
		return cdTpTranspPadFrete;
	}


	/**
	 * @param cdTpTranspPadFrete the cdTpTranspPadFrete to set
	 */
	public void setCdTpTranspPadFrete(int cdTpTranspPadFrete) {
		this.cdTpTranspPadFrete = cdTpTranspPadFrete;
	}


	/**
	 * @return the cdTpVeicPadFrete
	 */
	public int getCdTpVeicPadFrete() {
		return cdTpVeicPadFrete;
	}


	/**
	 * @param cdTpVeicPadFrete the cdTpVeicPadFrete to set
	 */
	public void setCdTpVeicPadFrete(int cdTpVeicPadFrete) {
		this.cdTpVeicPadFrete = cdTpVeicPadFrete;
	}


	/**
	 * @return the inPermAltEmpEmiFrete
	 */
	public int getInPermAltEmpEmiFrete() {
		return inPermAltEmpEmiFrete;
	}


	/**
	 * @param inPermAltEmpEmiFrete the inPermAltEmpEmiFrete to set
	 */
	public void setInPermAltEmpEmiFrete(int inPermAltEmpEmiFrete) {
		this.inPermAltEmpEmiFrete = inPermAltEmpEmiFrete;
	}


	public int getInPermDownloadDoctosEntrConNf() {
		return inPermDownloadDoctosEntrConNf;
	}


	public void setInPermDownloadDoctosEntrConNf(int inPermDownloadDoctosEntrConNf) {
		this.inPermDownloadDoctosEntrConNf = inPermDownloadDoctosEntrConNf;
	}
	
	
	
	
}
