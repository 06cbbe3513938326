/*
 * Reads and writes SISCLIFA rows keyed by the client registration code CdInscricao, building the
 * SQL text and running it through an stConnection. Each method opens its own stConnection and
 * closes it in finally, unless one was passed to the constructor; in that case the caller owns it
 * and it stays open. Failures print a stack trace and come back as false, an empty model or an
 * empty list instead of being thrown.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.SisCliFaModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.util.ArrayList;

public class SisCliFaControl extends Controls{

	public SisCliFaControl() {
		
	}
	
	/**
	 * With a caller's connection, superConnection is set so no method here creates or closes it,
	 * and several controls can work on the same open connection.
	 */
	public SisCliFaControl(stConnection stConn) {
		this.superConnection = true;
		this.stConn = stConn;
	}
	
	/**
	 * Changes only the address, district and CEP of the row matching CdInscricao. It returns true
	 * only when updateSqlDataBase reports at least one affected row, so a code with no row gives
	 * false.
	 */
	public boolean updateSisCliFa(SisCliFaModel SisCLiFa) {

		if (!this.superConnection)
			stConn = new stConnection();

		try {

			// Each text value passes through stDataBase.stringSQL before it is wrapped in single
			// quotes; the tabs inside the literals only become whitespace in the SQL.
			String sql = "UPDATE SISCLIFA SET " +
						 "dsEndereco = '"+stDataBase.stringSQL(SisCLiFa.getDsEndereco())+"', " +
						 "\t\t\t\t\t\t\t dsBairro = '"+stDataBase.stringSQL(SisCLiFa.getDsBairro())+"', " +
						 "\t\t\t\t\t\t\t nrCep = '"+stDataBase.stringSQL(SisCLiFa.getNrCep())+"'"+
						 " WHERE CdInscricao = '"+stDataBase.stringSQL(SisCLiFa.getCdInscricao())+"'";

			if (this.stConn.updateSqlDataBase(sql) <= 0) 
				return false;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// finally also runs on the early returns, so an owned connection is closed after
			// success, after zero rows and after an exception.
			if (!this.superConnection)
				stConn.closeConnection();
		}
		
		return true;
		
	}
	
	/**
	 * Inserts all seven columns. cdRamoAtividade is appended unquoted as a number, so 12 becomes
	 * "12) " at the end of the VALUES list. Zero affected rows or an exception gives false.
	 */
	public boolean insertSisCliFa(SisCliFaModel SisCLiFa){
		
		if (!this.superConnection)
			this.stConn = new stConnection();
		
		try {
			
			String sql = "INSERT INTO SISCLIFA ( CdInscricao, " +
						 "\t\t\t\t\t\t\t\t dsEndereco, " +
						 "\t\t\t\t\t\t\t\t dsBairro, " +
						 "\t\t\t\t\t\t\t\t nrCep, " +
						 "\t\t\t\t\t\t\t\t nrCGCCPF, " +
						 "\t\t\t\t\t\t\t\t nrInscricaoEstadual, " +
						 "\t\t\t\t\t\t\t\t cdRamoAtividade)" +
						 "             VALUES ( '"+stDataBase.stringSQL(SisCLiFa.getCdInscricao())+"', " +
						 "\t\t\t\t\t\t\t  '"+stDataBase.stringSQL(SisCLiFa.getDsEndereco())+"', " +
						 "\t\t\t\t\t\t\t  '"+stDataBase.stringSQL(SisCLiFa.getDsBairro())+"', " +
						 "\t\t\t\t\t\t\t  '"+stDataBase.stringSQL(SisCLiFa.getNrCep())+"', " +
						 "\t\t\t\t\t\t\t  '"+stDataBase.stringSQL(SisCLiFa.getNrCGCCPF())+"', " +
						 "\t\t\t\t\t\t\t  '"+stDataBase.stringSQL(SisCLiFa.getNrInscricaoEstadual())+"', " +
						 "\t\t\t\t\t\t\t\t"+SisCLiFa.getCdRamoAtividade()+") " ;
					
			if (this.stConn.updateSqlDataBase(sql) <=0) 
				return false;

								
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		finally{
			if (!this.superConnection)
				stConn.closeConnection();
		}
		
		return true;

	}
	
	/**
	 * Only the first matching row is used. A missing row or an exception returns a model from the
	 * no-argument constructor, never null, so callers must inspect its fields.
	 */
	public SisCliFaModel getSisCliFa(String cdInscricao) {
		
		if (!this.superConnection)
			stConn = new stConnection();
		
		try {
			String sql = "Select cdInscricao, dsEndereco, dsBairro, nrCep, nrCGCCPF, nrInscricaoEstadual, " + 
						 "       cdRamoAtividade, cdConceitoCliente, cdGrupoCliente From SISCLIFa "+ 
					     " Where CdInscricao = '"+stDataBase.stringSQL(cdInscricao)+"' ";

			ResultSet rs = stConn.executaSqlDataBase(sql);

			if (rs.next())
				return new SisCliFaModel(rs.getString("cdInscricao"), 
										 rs.getString("dsEndereco"), 
										 rs.getString("dsBairro"), 
										 rs.getString("nrCep"), 
										 rs.getString("nrCGCCPF"),
										 rs.getString("nrInscricaoEstadual"),
										 rs.getInt("cdRamoAtividade"), 
										 rs.getInt("cdConceitoCliente"), 
										 rs.getInt("cdGrupoCliente"));
					
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (!this.superConnection)
				stConn.closeConnection();
		}
		
		// Reached when rs.next() finds no row or the query threw.
		return new SisCliFaModel();
		
	}

	/**
	 * Returns every row whose CdGrupoCliente equals the given int, which is appended unquoted. If
	 * reading fails partway, the rows already added stay in the list.
	 */
	public ArrayList<SisCliFaModel> getClientesGrupo(int cdGrupoCliente) {
		
		// Created before the try so there is always a list to return, even when the query fails.
		ArrayList<SisCliFaModel> clientes = new ArrayList<>();

		if (!this.superConnection)
			stConn = new stConnection();
		
		try {
			String sql = "Select cdInscricao, dsEndereco, dsBairro, nrCep, nrCGCCPF, nrInscricaoEstadual, " + 
						 "       cdRamoAtividade, cdConceitoCliente, cdGrupoCliente From SISCLIFa "+ 
					     " Where CdGrupoCliente = "+cdGrupoCliente;

			ResultSet rs = stConn.executaSqlDataBase(sql);

			while (rs.next())
				clientes.add(new SisCliFaModel(rs.getString("cdInscricao"), 
											   rs.getString("dsEndereco"), 
											   rs.getString("dsBairro"), 
											   rs.getString("nrCep"), 
											   rs.getString("nrCGCCPF"),
											   rs.getString("nrInscricaoEstadual"),
											   rs.getInt("cdRamoAtividade"), 
											   rs.getInt("cdConceitoCliente"), 
											   rs.getInt("cdGrupoCliente")));
					
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (!this.superConnection)
				stConn.closeConnection();
		}
		
		return clientes;

		
	}
	
}
