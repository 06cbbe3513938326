/*
 * Holds four int settings: two cdRamoAtividade values and two inClaFis values. The no-arg
 * constructor leaves all four at zero. The four-argument constructor assigns them in its parameter
 * order. The setters store any int without validation, and nothing else in the class derives or
 * combines them.
 */
package com.alvoro.portal.financeiro.model;

public class ComCfgClModel {
	
	private int cdRamoAtividadePF, cdRamoAtividadePJ; 
	private int inClaFiscalPF, inClaFisPJSemInscEst; 
	
	public ComCfgClModel() {

	}
	
	/**
	 * Parameters follow the field declaration order. Because all four are ints, swapping arguments
	 * still compiles and silently stores the values in the wrong fields.
	 */
	public ComCfgClModel(int cdRamoAtividadePF, int cdRamoAtividadePJ, 
			int inClaFiscalPF, int inClaFisPJSemInscEst) {
		
		this.cdRamoAtividadePF = cdRamoAtividadePF;
		this.cdRamoAtividadePJ = cdRamoAtividadePJ;
		this.inClaFiscalPF = inClaFiscalPF;
		this.inClaFisPJSemInscEst = inClaFisPJSemInscEst;
	}

	/**
	 * Getter/Setter de cdRamoAtividadePF
	 */
	public int getCdRamoAtividadePF() {
		return cdRamoAtividadePF;
	}

	public void setCdRamoAtividadePF(int cdRamoAtividadePF) {
		this.cdRamoAtividadePF = cdRamoAtividadePF;
	}

	/*------------------------------------------------------------*/
	
	/**
	 * Getter/Setter de cdRamoAtividadePJ
	 */
	public int getCdRamoAtividadePJ() {
		return cdRamoAtividadePJ;
	}

	public void setCdRamoAtividadePJ(int cdRamoAtividadePJ) {
		this.cdRamoAtividadePJ = cdRamoAtividadePJ;
	}

	/*------------------------------------------------------------*/
	
	/**
	 * Getter/Setter de inClaFisPJSemInscEst
	 */
	public int getInClaFisPJSemInscEst() {
		return inClaFisPJSemInscEst;
	}

	public void setInClaFisPJSemInscEst(int inClaFisPJSemInscEst) {
		// Any int is accepted, including zero or negatives.
		this.inClaFisPJSemInscEst = inClaFisPJSemInscEst;
	}

	/*------------------------------------------------------------*/
	
	/**
	 * Getter/Setter de inClaFiscalPF
	 */
	public int getInClaFiscalPF() {
		return inClaFiscalPF;
	}

	public void setInClaFiscalPF(int inClaFiscalPF) {
		this.inClaFiscalPF = inClaFiscalPF;
	}

}
