/*
 * Reads a company's directory and URL settings from SisEmpCE, taking only the row with
 * InVersaoAtual = 1. Both methods return null when there is no such row or the query throws. For
 * an owned connection they close the JDBC Connection taken from the result set's statement in
 * finally; with a shared stConn that variable stays null and nothing is closed.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.SisEmpCEModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.Connection;
import java.sql.ResultSet;

public class SisEmpCEControl {
	
	private boolean superConnection = false;
	private stConnection stConn = null;

	
	public SisEmpCEControl(stConnection stConn) {
		this.stConn = stConn;
		this.superConnection = true;
	}
	
	public SisEmpCEControl() {}
	
	/**
	 * The model is built through its two-argument constructor from the certificate and PDF
	 * directory columns.
	 */
	public SisEmpCEModel getDirRetornoProducao(int cdEmpresa) {
		
		String sql = "SELECT DsDirProdCTeCert, "  
				+ "       DsDirProdCTePDF, "
				+ "DsURLCTePDFEnvEmail "
				+ "FROM   SisEmpCE "
				+ "WHERE  CdEmpresa ="  + cdEmpresa  
				+ " AND InVersaoAtual = 1";
		
		if (!this.superConnection)
			this.stConn = new stConnection();
		
		Connection conn = null;
		try {
	
			ResultSet rs =  stConn.executaSqlDataBase(sql);
			// The connection is captured only when this object created stConn, so finally never
			// closes a caller's connection.
			if (!this.superConnection)
				conn = rs.getStatement().getConnection();
			
			if (rs.next()) {
				SisEmpCEModel ModelCE = new SisEmpCEModel(rs.getString("DsDirProdCTeCert"), rs.getString("DsDirProdCTePDF"));
				// The statement is closed here only when a row was found.
				rs.getStatement().close();
				return ModelCE;
			}
			else {
				return null;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro: SisEmpCEControl getDirRetornoProducao");
			return null;
		} finally {
			if (conn != null)
				try { conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
		}
	}
	
	/**
	 * Fills the model through setters with the directory and URL used for sending the PDF by
	 * email, taken from the current-version row.
	 */
	public SisEmpCEModel getDsDirURLCTePDFEnvEmail(int cdEmpresa) {
		
		String sql = "SELECT DsURLCTePDFEnvEmail, "
				+ "DsDirProdCTePDFEnv "
				+ "FROM   SisEmpCE "
				+ "WHERE  CdEmpresa ="  + cdEmpresa  
				+ " AND InVersaoAtual = 1";
		
		if (!this.superConnection)
			this.stConn = new stConnection();
		
		Connection conn = null;
		try {
			
			ResultSet rs =  stConn.executaSqlDataBase(sql);
			if (!this.superConnection)
				conn = rs.getStatement().getConnection();
			
			if (rs.next()) {
				SisEmpCEModel ModelCE = new SisEmpCEModel();
				ModelCE.setDsDirProdCTePDFEnv(rs.getString("DsDirProdCTePDFEnv"));
				ModelCE.setDsURLCTePDFEnvEmail(rs.getString("DsURLCTePDFEnvEmail"));
				rs.getStatement().close();
				return ModelCE;
			}
			else 
				return null;
			
		} catch (Exception e) {
			System.out.println("Erro: getDsURLCTePDFEnvEmail");
			e.printStackTrace();
			
			return null;
		} finally {
			if (conn != null)
				try { conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
		}
		
	}
	
}
