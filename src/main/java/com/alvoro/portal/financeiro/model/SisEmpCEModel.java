/*
 * Serializable bean holding four String values named for CTe certificate and PDF directories and
 * for a PDF e-mail URL. It has no behaviour beyond storage.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;

public class SisEmpCEModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String dsURLCTePDFEnvEmail;
	private String dsDirProdCTePDFEnv;
	private String dsDirProdCTeCert;
	private String dsDirProdCTePDF;

	public SisEmpCEModel() {
	}

	/**
	 * Only dsDirProdCTeCert and dsDirProdCTePDF are set here. dsDirProdCTePDFEnv and
	 * dsURLCTePDFEnvEmail stay null until their setters are called, so code that reads them must
	 * handle null.
	 */
	public SisEmpCEModel(String dsDirProdCTeCert, String dsDirProdCTePDF) {
		this.dsDirProdCTeCert = dsDirProdCTeCert;
		this.dsDirProdCTePDF = dsDirProdCTePDF;
	}

	public String getDsURLCTePDFEnvEmail() {
		return dsURLCTePDFEnvEmail;
	}

	public void setDsURLCTePDFEnvEmail(String dsURLCTePDFEnvEmail) {
		this.dsURLCTePDFEnvEmail = dsURLCTePDFEnvEmail;
	}

	public String getDsDirProdCTePDFEnv() {
		return dsDirProdCTePDFEnv;
	}

	public void setDsDirProdCTePDFEnv(String dsDirProdCTePDFEnv) {
		this.dsDirProdCTePDFEnv = dsDirProdCTePDFEnv;
	}

	public String getDsDirProdCTeCert() {
		return dsDirProdCTeCert;
	}

	public void setDsDirProdCTeCert(String dsDirProdCTeCert) {
		this.dsDirProdCTeCert = dsDirProdCTeCert;
	}

	public String getDsDirProdCTePDF() {
		return dsDirProdCTePDF;
	}

	public void setDsDirProdCTePDF(String dsDirProdCTePDF) {
		this.dsDirProdCTePDF = dsDirProdCTePDF;
	}
}
