/*
 * Queries the SisEmpre company table and related tables, returning company lists, single
 * descriptions or an XML fragment of branch details. Every method builds its SQL with a
 * StringBuilder, adds the text from stDataBase.sqlWithNoLock() after each table, and runs it
 * through stConn.executaSqlDataBase. When no connection was passed to the constructor, each method
 * opens one before the query and closes it in finally. Errors are printed and swallowed, so
 * callers get an empty list, an empty string or the XML built so far instead of an exception.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.financeiro.model.SisEmpreModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.util.ArrayList;

public class SisEmpreControl 
{

	
	//Atributos
	public boolean superConnection = false;
	public stConnection stConn = null;
	
	// Construtor
	public SisEmpreControl(){}
	public SisEmpreControl(stConnection conn){
		this.stConn = conn;
		this.superConnection = true;
	}	
	
	public ArrayList<SisEmpreModel> getSisEmpreList(int cdEmpresa)
	{

		ArrayList<SisEmpreModel> sisEmpreList = new ArrayList<SisEmpreModel>();

		StringBuilder sql = new StringBuilder();
		sql.append(" SELECT  ");
		sql.append("\t\tCdEmpresa,");
		sql.append("\t\tDsEmpresa, ");
		sql.append("\t\tDsApelido,");
		sql.append("\t\tDsEndereco,");
		sql.append("\t\tDsBairro,");
		sql.append("\t\tNrCep,");
		sql.append("\t\tNrCgcCpf ");
		sql.append(" FROM ");
		sql.append("\t\tSisEmpre ").append(stDataBase.sqlWithNoLock());
		
		// A cdEmpresa of zero or less omits the WHERE clause, so every company is returned.
		if (cdEmpresa > 0) {
			sql.append(" WHERE CdEmpresa = ").append(cdEmpresa);
		}

		try {

			// Caso não tenha sido enviado uma conexão devemos criar uma valida
			// localmente.
			if (this.superConnection != true) {
				this.stConn = new stConnection();
			}

			ResultSet rs = this.stConn.executaSqlDataBase(sql.toString());

			while (rs.next()) {

				SisEmpreModel emp = new SisEmpreModel();

				emp.setCdEmpresa(rs.getInt("CdEmpresa"));
				emp.setDsEmpresa(rs.getString("DsEmpresa"));
				emp.setDsApelido(rs.getString("DsApelido"));
				emp.setDsEndereco(rs.getString("DsEndereco"));
				emp.setDsBairro(rs.getString("DsBairro"));
				emp.setNrCep(rs.getString("NrCep"));
				emp.setNrCgcCpf(rs.getString("NrCgcCpf"));

				sisEmpreList.add(emp);
			}

		} catch (Exception ex) {

			ex.printStackTrace();
			System.out.println("Errro getSisEmpreList: " + ex.getMessage());

		} finally {

			if (this.superConnection != true) {
				this.stConn.closeConnection();
			}

		}

		return sisEmpreList;

	}
	
	
	/**
	 * Returns the DsEmpresa of one company, or an empty string when no row matches or the query
	 * fails.
	 */
	public String getDsEmpresa(int cdEmpresa)
	{

		String dsEmpresa = "";
		
		StringBuilder sql = new StringBuilder();
		sql.append(" SELECT  DsEmpresa");		
		sql.append(" FROM \t\tSisEmpre ").append(stDataBase.sqlWithNoLock());
		sql.append(" WHERE CdEmpresa = ").append(cdEmpresa);

		try {

			// Caso não tenha sido enviado uma conexão devemos criar uma valida
			// localmente.
			if (this.superConnection != true) {
				this.stConn = new stConnection();
			}

			ResultSet rs = this.stConn.executaSqlDataBase(sql.toString());

			if (rs.next()) {
				
				dsEmpresa = rs.getString("dsEmpresa");
			}

		} catch (Exception ex) {

			ex.printStackTrace();
			System.out.println("Errro getDsEmpresa: " + ex.getMessage());

		} finally {

			if (this.superConnection != true) {
				this.stConn.closeConnection();
			}
		}

		return dsEmpresa;
	}
	
	/**
	 * Same lookup as getDsEmpresa but for DsApelido, with the same empty-string result for a
	 * missing row or an error.
	 */
	public String getApelidoEmpresa(int cdEmpresa)
	{

		String DsApelido = "";
		
		StringBuilder sql = new StringBuilder();
		sql.append(" SELECT  DsApelido");		
		sql.append(" FROM \t\tSisEmpre ").append(stDataBase.sqlWithNoLock());
		sql.append(" WHERE CdEmpresa = ").append(cdEmpresa);

		try {

			// Caso não tenha sido enviado uma conexão devemos criar uma valida
			// localmente.
			if (this.superConnection != true) {
				this.stConn = new stConnection();
			}

			ResultSet rs = this.stConn.executaSqlDataBase(sql.toString());

			if (rs.next()) {
				
				DsApelido = rs.getString("DsApelido");
			}

		} catch (Exception ex) {

			ex.printStackTrace();
			System.out.println("Errro getApelidoEmpresa: " + ex.getMessage());

		} finally {

			if (this.superConnection != true) {
				this.stConn.closeConnection();
			}
		}

		return DsApelido;
	}

	
	/**
	 * Lists the companies linked to the logged-in user's profile. It joins the user row in
	 * SISWEBUSU to EXPPEREM by CdPerfil, then to SISEMPRE by CdEmpresa.
	 */
	public ArrayList<SisEmpreModel> getSisEmprePermPerfil()
	{

		ArrayList<SisEmpreModel> sisEmpreList = new ArrayList<SisEmpreModel>();

		StringBuilder sql = new StringBuilder();
		sql.append(" SELECT");
		sql.append("       C.CdEmpresa,");
		sql.append("      C.DsEmpresa");
		sql.append(" FROM  SISWEBUSU A ").append(stDataBase.sqlWithNoLock());
		sql.append(" LEFT JOIN EXPPEREM B ").append(stDataBase.sqlWithNoLock());
		sql.append(" ON A.CdPerfil = B.CdPerfil");
		sql.append(" LEFT JOIN SISEMPRE C ").append(stDataBase.sqlWithNoLock());
		sql.append(" ON B.CdEmpresa = C.CdEmpresa");
		sql.append(" WHERE");
		// Inscription and login each come from a separate UsuarioControl().ReturnUser() call. The
		// condition on B in WHERE drops rows without an EXPPEREM match, so the LEFT JOIN to B acts
		// as an inner join here; only rows whose B.InTipoRotina is 19 are kept.
		sql.append(" \t\tA.CdInscricao = '").append(new UsuarioControl().ReturnUser().getCdInscricao()).append("'");
		sql.append("       and A.DsLogin = '"  ).append(new UsuarioControl().ReturnUser().getDsLogin()   ).append("'");
		sql.append("       and B.InTipoRotina = 19");
	
		try {

			// Caso não tenha sido enviado uma conexão devemos criar uma valida
			// localmente.
			if (this.superConnection != true) {
				this.stConn = new stConnection();
			}

			ResultSet rs = this.stConn.executaSqlDataBase(sql.toString());

			while (rs.next()) {

				SisEmpreModel emp = new SisEmpreModel();

				emp.setCdEmpresa(rs.getInt("CdEmpresa"));
				emp.setDsEmpresa(rs.getString("DsEmpresa"));

				sisEmpreList.add(emp);
			}

		} catch (Exception ex) {

			ex.printStackTrace();
			System.out.println("Errro getSisEmprePermPerfil: " + ex.getMessage());

		} finally {

			if (this.superConnection != true) {
				this.stConn.closeConnection();
			}

		}

		return sisEmpreList;

	}
	
	/**
	 * Builds an XML fragment with no root element. Each company gets a run of elements from Codigo
	 * to NomeGerente, followed by a LocalidadesAtendidas list of its regions. A cdEmpresa of zero
	 * or less includes every company.
	 */
	public String getXmlFiliaisRegiao(int cdEmpresa){
		
		
		String xml = "";
	
		StringBuilder sql = new StringBuilder();
		sql.append(" SELECT");
		
		sql.append(" \t\tA.CdEmpresa,");
		sql.append("\t\tA.DsEmpresa,");
     	sql.append("      A.DsApelido,");
     	sql.append("      A.DsEndereco,");
     	sql.append("      A.DsBairro,");
     	sql.append("      C.DsLocal,");
     	sql.append("      C.DsUf,");
     	sql.append("      A.NrCep,");     	
     	// Optional columns are wrapped in the function named by stDataBase.isNull(), with a
     	// fallback of '' (0 for DsNumero), so these fields read as empty rather than null.
     	sql.append("      ").append(stDataBase.isNull()).append("(A.NrTelefone,'') as NrTelefone,");
     	sql.append("      ").append(stDataBase.isNull()).append("(A.NrFax,'') as NrFax,");
     	sql.append("      ").append(stDataBase.isNull()).append("(A.DsEmail,'') as DsEmail,");
     	sql.append("      ").append(stDataBase.isNull()).append("(B.DsNome,'') as DsNome, ");
     	sql.append("      ").append(stDataBase.isNull()).append("(F.DsNome,'') as DsNomeGerCom,");
     	sql.append(" \t  ").append(stDataBase.isNull()).append("(A.DsNumero,0) as DsNumero");     	
     	
        sql.append(" FROM SISEMPRE A ").append(stDataBase.sqlWithNoLock());
        // SISEMPRC is joined only to reach the commercial manager code. SISFUN is joined twice: as
        // B for the branch manager and as F for the commercial manager.
        sql.append(" LEFT JOIN SISEMPRC D ").append(stDataBase.sqlWithNoLock());
        sql.append(" ON D.CdEmpresa = A.CdEmpresa ");
        sql.append(" LEFT JOIN SISFUN B ").append(stDataBase.sqlWithNoLock());        
        sql.append(" ON B.CdFuncionario = A.CdGerenteFilial");
        sql.append(" LEFT JOIN SISCEP C ").append(stDataBase.sqlWithNoLock());
        sql.append(" ON C.NrCep = A.NrCep");
        sql.append(" LEFT JOIN SISFUN F ").append(stDataBase.sqlWithNoLock());
        sql.append(" ON F.CdFuncionario = D.CdGerenteComercial ");
		
		if (cdEmpresa > 0) {
			sql.append(" WHERE A.CdEmpresa = ").append(cdEmpresa);
		}

		try {

			// Caso não tenha sido enviado uma conexão devemos criar uma valida
			// localmente.
			if (this.superConnection != true) {
				this.stConn = new stConnection();
			}

			ResultSet rs = this.stConn.executaSqlDataBase(sql.toString());

			
			while (rs.next()) {
				// String concatenation grows xml row by row. An exception partway through leaves
				// the elements added so far, and the method still returns them.
				xml += "<Codigo>" + rs.getString("CdEmpresa").trim() + "</Codigo>";
				xml += "<Descricao>" + xmlText(rs.getString("DsEmpresa")).trim() + "</Descricao>";
				xml += "<Apelido>" + xmlText(rs.getString("DsApelido")).trim() + "</Apelido>";
				
				xml += "<Rua>" + xmlText(rs.getString("DsEndereco")).trim() + "</Rua>";
				xml += "<Numero>" + xmlText(rs.getString("DsNumero")).trim() + "</Numero>";
				xml += "<Bairro>" + xmlText(rs.getString("DsBairro")).trim() + "</Bairro>";
				xml += "<Cidade>" + xmlText(rs.getString("DsLocal")).trim() + "</Cidade>";
				xml += "<UF>" + xmlText(rs.getString("DsUf")).trim() + "</UF>";
				// The CEP is left-padded to eight digits, so 1310100 becomes 01310100. A value
				// that is not a plain integer throws NumberFormatException and ends the loop
				// through the catch.
				xml += "<CEP>" + (rs.getString("NrCep") == null ? "" : String.format("%08d", Integer.parseInt(rs.getString("NrCep"))).trim()) + "</CEP>";
				xml += "<Fone>" + xmlText(rs.getString("NrTelefone")).trim() + "</Fone>";
				xml += "<Fax>" + xmlText(rs.getString("NrFax")).trim() + "</Fax>";
				xml += "<Email>" + xmlText(rs.getString("DsEmail")).trim() + "</Email>";
				xml += "<GerUnidade>" + xmlText(rs.getString("DsNome")).trim() + "</GerUnidade>";
				xml += "<NomeGerente>" + xmlText(rs.getString("DsNomeGerCom")).trim() + "</NomeGerente>";				
				xml += "<LocalidadesAtendidas>";
				
				// A second query runs on the same connection while rs is still being read. It
				// selects the NrNivel 0 regions of the current company in alphabetical order.
				String sql2 = " SELECT DsRegiao FROM SISRegia WHERE  NrNivel = 0 and CdEmpresa = " + rs.getString("CdEmpresa") 
										+ " ORDER BY DsRegiao";
				ResultSet rs2 = this.stConn.executaSqlDataBase(sql2);
				
				while (rs2.next()) {
					// Region names are escaped but, unlike the fields above, not trimmed.
					xml += "<Cidade>" + xmlText(rs2.getString("DsRegiao")) + "</Cidade>";
				}				
				
				xml += "</LocalidadesAtendidas>";
			}

		} catch (Exception ex) {

			ex.printStackTrace();
			System.out.println("Errro getXmlFiliaisRegiao: " + ex.getMessage());

		} finally {

			if (this.superConnection != true) {
				this.stConn.closeConnection();
			}

		}
		// The whole fragment is also written to standard output before being returned.
		System.out.print(xml);
		return xml;
			
	}
	
	/**
	 * Escapes &, < and > for XML text and maps null to an empty string; quotes are left unchanged.
	 * The ampersand is replaced first so the entities added for < and > are not escaped again: a<b
	 * becomes a&lt;b rather than a&amp;lt;b.
	 */
	private static String xmlText(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	
}
