/*
 * Records a company code, nrSeqControle, a Date, a dsUsuario string and a file path in a
 * serializable bean, created only through the default constructor and filled field by field
 * through setters.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;
import java.util.Date;

public class GedMovModel implements Serializable
{
	/**
	 * Serialization version id; changing it breaks reading data serialized with the current value.
	 */
	private static final long serialVersionUID  = -701819759765568246L;
	
	private int cdEmpresa;
	private int nrSeqControle;
	private Date dtDigitalizacao; 
	private String dsUsuario;
	private String dsCaminhoArquivo;
	
	public int getCdEmpresa() 
	{
		return cdEmpresa;
	}
	
	public void setCdEmpresa(int cdEmpresa) 
	{
		this.cdEmpresa = cdEmpresa;
	}
	
	public int getNrSeqControle() 
	{
		return nrSeqControle;
	}
	
	public void setNrSeqControle(int nrSeqControle) 
	{
		this.nrSeqControle = nrSeqControle;
	}
	
	/**
	 * Returns the stored Date itself, so changes made to it affect this record.
	 */
	public Date getDtDigitalizacao() 
	{
		return dtDigitalizacao;
	}
	
	public void setDtDigitalizacao(Date dtDigitalizacao) 
	{
		this.dtDigitalizacao = dtDigitalizacao;
	}
	
	public String getDsUsuario() 
	{
		return dsUsuario;
	}
	
	public void setDsUsuario(String dsUsuario) 
	{
		this.dsUsuario = dsUsuario;
	}

	public String getDsCaminhoArquivo() {
		return dsCaminhoArquivo;
	}

	public void setDsCaminhoArquivo(String dsCaminhoArquivo) {
		this.dsCaminhoArquivo = dsCaminhoArquivo;
	}
	
	
}
