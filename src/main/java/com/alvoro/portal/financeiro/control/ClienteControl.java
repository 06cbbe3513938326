/*
 * Reads and writes customer rows in the SISCLI table, some joined with CCEEmbar, by building SQL
 * text, running it through an stConnection and mapping each row into a ClienteModel. Every method
 * follows the same connection rule: if no connection came through the constructor it opens its own
 * stConnection and closes it in finally, otherwise it reuses the caller's and leaves it open.
 * Several queries limit results to the logged-in user's CdInscricao from
 * UsuarioControl.ReturnUser(), optionally widened by an 8-character prefix and by extra clauses
 * from getSisUsuClSql. Errors are caught and printed, so readers get an empty list, an empty model
 * or null instead of an exception, and insertSisCli reports false.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.financeiro.model.ClienteModel;
import com.alvoro.portal.financeiro.model.ComCfgClModel;
import com.alvoro.portal.financeiro.model.SisCliFaModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;
import com.alvoro.portal.utils.stString;

import java.sql.ResultSet;
import java.util.ArrayList;

public class ClienteControl {
	
	/**
	 * True means stConn belongs to the caller, and no method here creates or closes it; false
	 * means each method replaces stConn with a fresh connection and closes it before returning.
	 */
	public boolean superConnection = false;
	public stConnection stConn = null;
	
	/**
	 * superConnection stays false here, so every call opens and closes its own connection.
	 */
	public ClienteControl(){
		
	}
	
	/**
	 * Lets several calls run on one stConnection, for example inside one unit of work; the caller
	 * is responsible for closing it.
	 */
	public ClienteControl(stConnection stConn){
        this.stConn = stConn;
        this.superConnection = true;
    }
	
	/**
	 * Delegates with consultaPublica true, so no per-row permission check is made.
	 */
	public ArrayList<ClienteModel> getClienteNomeList(String DsEntidade){
		return getClienteNomeList(DsEntidade, true);
	}
	
	/**
	 * Prefix search: the filter text is followed by % in a LIKE, so "ACME" matches "ACME LTDA".
	 * When consultaPublica is false, rows are still fetched and then dropped in Java if
	 * permiteConsultarCnpj rejects their CdInscricao. Returns an empty list when nothing matches
	 * or on error.
	 */
	public ArrayList<ClienteModel> getClienteNomeList(String DsEntidade, boolean consultaPublica){
		ResultSet rs; 
		ArrayList<ClienteModel> customer = new ArrayList<ClienteModel>();
		// Created once and reused for the permission check of every row.
		UsuarioControl stUserCtrl = new UsuarioControl();
		String sql = "Select CdInscricao,DsEntidade,DsEmail,DsEndereco,CdEmpresa,NrCep from SISCLI " + stDataBase.sqlWithNoLock() + " " +
					 " where DsEntidade LIKE '" + stDataBase.sqlInjectionTratament(DsEntidade) + "%' " ;

		
		try{
			// The new connection is kept in the field stConn, which the finally block closes; the
			// field is shared by all methods of the instance.
			if(superConnection == false){
				stConn = new stConnection();
			}
			rs = stConn.executaSqlDataBase(sql);
			while (rs.next()) {
				// consultaPublica is tested first, so permiteConsultarCnpj is only called in
				// restricted mode.
				if (!consultaPublica && !stUserCtrl.permiteConsultarCnpj(rs.getString("CdInscricao")))
					continue;
				// Uses the six-argument ClienteModel constructor; dsApelido is not selected by
				// this query.
				customer.add(new ClienteModel(rs.getString("CdInscricao"),rs.getString("DsEntidade"),rs.getString("DsEmail"),rs.getString("DsEndereco"),rs.getInt("CdEmpresa"),rs.getString("NrCep")));
			}
			
			
		}catch(Exception e)
		{
			// The error is only printed, and rows added before the failure stay in the returned
			// list.
			e.printStackTrace();
		}
		finally{
			// Closes only a connection this method opened itself.
			if(superConnection == false)
				stConn.closeConnection();
		}
		
		return customer;
	}
	
	/**
	 * Same DsEntidade prefix search, but limited in SQL to clients linked to the current user: the
	 * name condition is ANDed with a parenthesised OR group of the user's own CdInscricao, an
	 * optional prefix match and the clauses from getSisUsuClSql.
	 */
	public ArrayList<ClienteModel> getClienteNomeListPorCNPJUser(String DsEntidade){
		ResultSet rs; 
		ArrayList<ClienteModel> customer = new ArrayList<ClienteModel>();
		String sql = "Select CdInscricao,DsEntidade,DsEmail,DsEndereco,CdEmpresa,NrCep from SISCLI " + stDataBase.sqlWithNoLock() + " " +
					 " where DsEntidade LIKE '" + stDataBase.sqlInjectionTratament(DsEntidade) + "%'";
		
		sql += " AND (";
		// ReturnUser() is called anew for each clause that needs the current user.
		sql += " ( SISCLI.CdInscricao = '" + new UsuarioControl().ReturnUser().getCdInscricao()+ "')";    				
		
		// When InConPrefixoCNPJ is 1, any CdInscricao starting with the user's first 8 characters
		// matches, e.g. 12345678000190 admits 12345678%. substring(0, 8) needs at least 8
		// characters, and being outside the try, a shorter value throws to the caller.
		if(new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1){
			sql+= " or  ( SISCLI.CdInscricao like '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%')";
		}        				
		
		// Whatever getSisUsuClSql returns for the column and the "or" connector is placed inside
		// the OR group before it is closed.
		sql += new UsuarioControl().getSisUsuClSql("SISCLI.CdInscricao", "or");
			
		// Closing the group keeps the OR alternatives together, so the DsEntidade LIKE condition
		// applies to every one of them.
		sql += " ) ";
		
		try{
			if(superConnection == false){
				stConn = new stConnection();
			}
			rs = stConn.executaSqlDataBase(sql);
			while (rs.next()) {
				
				customer.add(new ClienteModel(rs.getString("CdInscricao"),rs.getString("DsEntidade"),rs.getString("DsEmail"),rs.getString("DsEndereco"),rs.getInt("CdEmpresa"),rs.getString("NrCep")));
			}
			
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		finally{
			if(superConnection == false)
				stConn.closeConnection();
		}
		
		return customer;
	}
	
	/**
	 * Delegates with consultaPublica true, so the permission check is skipped.
	 */
	public ClienteModel getCliente(String cdInscricao ) {
		return getCliente(cdInscricao, true);
	}
	
	/**
	 * Returns an empty ClienteModel, never null, when access is denied, no row matches or an error
	 * occurs, so callers cannot tell these cases apart by a null test. Unlike the other lookups it
	 * also reads dsApelido and uses the seven-argument constructor.
	 */
	public ClienteModel getCliente(String cdInscricao, boolean consultaPublica ) {

		ResultSet rs; 
		ClienteModel customer = new ClienteModel();
		UsuarioControl stUserCtrl = new UsuarioControl();
		
		//Evitar Falha de segurança
		if (!consultaPublica && !stUserCtrl.permiteConsultarCnpj(cdInscricao))
			return customer;
		
		String sql = "Select CdInscricao,DsEntidade, DsEmail, dsApelido, DsEndereco,CdEmpresa,NrCep   from SISCLI " + stDataBase.sqlWithNoLock() +
					 " where CdInscricao = '" + stDataBase.sqlInjectionTratament(cdInscricao) + "'" ;
		
		try{
			if(superConnection == false){
				stConn = new stConnection();
			}
			
			rs = stConn.executaSqlDataBase(sql);
			
			// Only the first row is read, since an equality match on CdInscricao is expected to
			// give at most one.
			if (rs.next()) 
				customer = new ClienteModel(rs.getString("CdInscricao"),rs.getString("DsEntidade"),rs.getString("DsEmail"),rs.getString("DsApelido"),rs.getString("DsEndereco"),rs.getInt("CdEmpresa"),rs.getString("NrCep"));
				
			// Closes the statement behind the result set; an exception before this line skips it.
			rs.getStatement().close();
			
		}catch(Exception e)
		{
			e.printStackTrace();
			
			System.out.println("Erro getCliente: " + e.getMessage());
		}
		finally{
			if(superConnection == false)
            	stConn.closeConnection();
		}
		
		return customer;
	}
	
	/**
	 * Reads only the address and phone fields; returns null when no row matches or on error.
	 */
	public ClienteModel getClienteAgendamento(String cdInscricao ) {

		ResultSet rs; 
		ClienteModel customer = null;
		String sql = "Select nrCep, dsNumero, nrTelefone, dsComplemento, DsEndereco   from SISCLI " + stDataBase.sqlWithNoLock() +
					 " where CdInscricao = '" + stDataBase.sqlInjectionTratament(cdInscricao) + "'" ;
		
		try{
			if(superConnection == false){
				stConn = new stConnection();
			}
			
			rs = stConn.executaSqlDataBase(sql);
			
			if (rs.next()){ 
				// JDBC column labels are case-insensitive, so "dsEndereco" and "DsEndereco" read
				// the same column, and the address is passed as both the second and the sixth
				// argument.
				customer = new ClienteModel(
												rs.getString("nrCep"),
												rs.getString("dsEndereco"),
												rs.getString("dsNumero"),
												rs.getString("nrTelefone"),
												rs.getString("dsComplemento"),
                                                rs.getString("DsEndereco")
											);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
			System.out.println("Erro getClienteAgendamento: " + e.getMessage());
			
		}
		finally{
			if(superConnection == false)
            	stConn.closeConnection();
		}
		
		return customer;
	}
	
	/**
	 * Loads the current user's own record through the unrestricted getCliente path.
	 */
	public ClienteModel getClienteUser(){
		return getCliente(new UsuarioControl().ReturnUser().getCdInscricao());
	}
	
	/**
	 * Exact CdInscricao lookup combined with the same user restriction as
	 * getClienteNomeListPorCNPJUser, so a key outside the user's scope yields null. SELECT * is
	 * used, but only six columns are mapped.
	 */
	public ClienteModel getClientePorCNPJUser(String cdInscricao ) {

		ResultSet rs; 
		ClienteModel customer = null;
		String sql = "Select * from SISCLI " + stDataBase.sqlWithNoLock() +
					 " where CdInscricao = '" + stDataBase.sqlInjectionTratament(cdInscricao) + "'" ;
		
		sql += " AND (";
		sql += " ( SISCLI.CdInscricao = '" + new UsuarioControl().ReturnUser().getCdInscricao()+ "')";    				
		
		if(new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1){
			sql+= " or  ( SISCLI.CdInscricao like '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%')";
		}        				
		
		sql += new UsuarioControl().getSisUsuClSql("SISCLI.CdInscricao", "or");
			
		sql += " ) ";
		
		try{
			if(superConnection == false){
				stConn = new stConnection();
			}
			
			rs = stConn.executaSqlDataBase(sql);
			
			if (rs.next()) 
				customer = new ClienteModel(rs.getString("CdInscricao"),rs.getString("DsEntidade"),rs.getString("DsEmail"),rs.getString("DsEndereco"),rs.getInt("CdEmpresa"),rs.getString("NrCep"));
			
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		finally{
			if(superConnection == false)
				stConn.closeConnection();
		}
		
		return customer;
	}
	
	/**
	 * INNER JOIN means a client with no CCEEmbar row gives null. The argument picks the filter: ""
	 * uses the current user's CdInscricao, an all-digit value such as "123" is an exact key,
	 * anything else such as "ACME" becomes DsEntidade LIKE 'ACME%'.
	 */
	public ClienteModel getClienteCCEEmbar(String cdInscricao) {

		ResultSet rs; 
		ClienteModel customer = null;
		
		String sql = " SELECT  " + 
				     "\t\tA.CdInscricao," + 
				     "\t\tB.DsNome," +
				     "        A.DsNumero," +
				     "        A.DsEmail,"+
				     "       A.DsEndereco," + 
				     "\t\tB.DsNome," + 
				     "\t\tB.NrTelefone," + 
				     "\t\tA.NrCep, " + 
				     "\t\tA.DsBairro,"+ 
				     "       A.DsComplemento," + 
				     "\t\tB.NrCep as NrCepEmbarcador," +
				     "\t\tB.DsEndereco as DsEnderecoEmbarcador," +
				     "\t\tB.DsBairro as DsBairroEmbarcador, " +
				     "\t\tB.DsProximidade as DsProximidadeEmbarcador," +
				     "\t\tB.HrLimite, " +
				     "\t\tB.CdNatureza," +
				     "\t\tB.CdEspecie," +
				     "\t\tB.InFrete," +
				     "\t\tB.Cdempresa"+
				     " FROM siscli A "+ stDataBase.sqlWithNoLock() +
				     "\t   INNER JOIN CCEEmbar B " + stDataBase.sqlWithNoLock() + " on A.CdInscricao = B.CdInscricao" +
				     " WHERE ";
		
		// cdInscricao must not be null, since equals is called on it before the try.
		if(cdInscricao.equals(""))
			sql += "\t\tA.CdInscricao =  '" + new UsuarioControl().ReturnUser().getCdInscricao() + "'";
		else if (stString.soContemNumeros(cdInscricao))
			sql += "\t\tA.CdInscricao =  '" + cdInscricao + "'";
		else
			sql += "\t\tA.DsEntidade LIKE '" + stDataBase.sqlInjectionTratament(cdInscricao) + "%'";
		

		
		try{
			if(superConnection == false){
				stConn = new stConnection();
			}
			
			rs = stConn.executaSqlDataBase(sql);
			
			// With a name prefix several rows can match, but only the first is kept; no ORDER BY
			// is given, so the database decides which. DsNome from CCEEmbar fills both the second
			// and the fifth constructor arguments.
			if (rs.next()) 
				customer = new ClienteModel(
                        rs.getString("CdInscricao"),
                        rs.getString("DsNome"),
                        rs.getString("DsEmail"),
						rs.getString("DsEndereco"),
						rs.getString("DsNome"),
						rs.getString("NrTelefone"),
						rs.getString("NrCep"),
						rs.getString("DsBairro"),
						rs.getString("NrCepEmbarcador"),
						rs.getString("DsEnderecoEmbarcador"),
						rs.getString("DsBairroEmbarcador"),
						rs.getString("DsProximidadeEmbarcador"),
						rs.getDate("HrLimite"),
						rs.getInt("CdNatureza"),
						rs.getInt("CdEspecie"),
						rs.getInt("InFrete"),
                        rs.getInt("CdEmpresa"),
                        rs.getString("DsNumero"),
                        rs.getString("DsComplemento"));
			
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		finally{
			if(superConnection == false)
				stConn.closeConnection();
		}
		
		return customer;
	}
	
	/**
	 * LEFT JOIN keeps clients without a CCEEmbar row; their B columns come back null, and getInt
	 * on a null column yields 0 under JDBC. The name comes from SISCLI.DsEntidade and CdEmpresa
	 * from SISCLI, unlike getClienteCCEEmbar.
	 */
	public ClienteModel getClienteCCEEmbarReversa(String cdInscricao) {

		ResultSet rs; 
		ClienteModel customer = null;
		
		String sql = " SELECT  " + 
						"\t\tA.CdInscricao," + 
						"\t\tA.DsEntidade," +
						"       A.DsEmail,"+
						"       A.DsEndereco," + 
						"\t\tB.DsNome," + 
						"\t\tB.NrTelefone," + 
						"\t\tA.NrCep, " + 
						"\t\tA.DsBairro,"+ 
						"       A.DsComplemento," + 
						"\t\tB.NrCep as NrCepEmbarcador," +
						"\t\tB.DsEndereco as DsEnderecoEmbarcador," +
						"\t\tB.DsBairro as DsBairroEmbarcador, " +
						"\t\tB.DsProximidade as DsProximidadeEmbarcador," +
						"\t\tB.HrLimite, " +
						"\t\tB.CdNatureza," +
						"\t\tB.CdEspecie," +
						"\t\tB.InFrete," +
						"\t\tA.CdEmpresa,"+
						"       A.DsNumero" +
						" FROM siscli A "+ stDataBase.sqlWithNoLock() +
						"\t   LEFT JOIN CCEEmbar B " + stDataBase.sqlWithNoLock() + " on A.CdInscricao = B.CdInscricao" +
						" WHERE ";
		
		if(cdInscricao.equals(""))
			sql += "\t\tA.CdInscricao =  '" + new UsuarioControl().ReturnUser().getCdInscricao() + "'";
		else if (stString.soContemNumeros(cdInscricao))
			sql += "\t\tA.CdInscricao =  '" + cdInscricao + "'";
		else
			sql += "\t\tA.DsEntidade LIKE '" + stDataBase.sqlInjectionTratament(cdInscricao) + "%'";
		

		
		try{
			if(superConnection == false){
				stConn = new stConnection();
			}
			
			rs = stConn.executaSqlDataBase(sql);
			
			if (rs.next()) 
				customer = new ClienteModel(
						rs.getString("CdInscricao"),
						rs.getString("DsEntidade"),
						rs.getString("DsEmail"),
						rs.getString("DsEndereco"),
						rs.getString("DsNome"),
						rs.getString("NrTelefone"),
						rs.getString("NrCep"),
						rs.getString("DsBairro"),
						rs.getString("NrCepEmbarcador"),
						rs.getString("DsEnderecoEmbarcador"),
						rs.getString("DsBairroEmbarcador"),
						rs.getString("DsProximidadeEmbarcador"),
						rs.getDate("HrLimite"),
						rs.getInt("CdNatureza"),
						rs.getInt("CdEspecie"),
						rs.getInt("InFrete"),
						rs.getInt("CdEmpresa"),
						rs.getString("DsNumero"),
						rs.getString("DsComplemento"));
			
			
		}catch(Exception e)
		{
			// Only the message is printed here, without the stack trace.
			System.out.println(e.getMessage());
		}
		finally{
			if(superConnection == false)
				stConn.closeConnection();
		}
		
		return customer;
	}
	
	/**
	 * List form of getClienteCCEEmbarReversa using the same filter rules, returning every matching
	 * row, which matters for name prefixes; empty on no match or error.
	 */
	public ArrayList<ClienteModel> getClienteCCEEmbarReversaList(String cdInscricao) {

		ResultSet rs; 
		ArrayList<ClienteModel> customer = new ArrayList<ClienteModel>();
		
		String sql = " SELECT  " + 
						"\t\tA.CdInscricao," + 
						"\t\tA.DsEntidade," +
						"       A.DsEmail,"+
						"       A.DsEndereco," + 
						"\t\tB.DsNome," + 
						"\t\tB.NrTelefone," + 
						"\t\tA.NrCep, " + 
						"\t\tA.DsBairro,"+ 
						"       A.DsComplemento," + 
						"\t\tB.NrCep as NrCepEmbarcador," +
						"\t\tB.DsEndereco as DsEnderecoEmbarcador," +
						"\t\tB.DsBairro as DsBairroEmbarcador, " +
						"\t\tB.DsProximidade as DsProximidadeEmbarcador," +
						"\t\tB.HrLimite, " +
						"\t\tB.CdNatureza," +
						"\t\tB.CdEspecie," +
						"\t\tB.InFrete," +
						"\t\tA.CdEmpresa,"+
						"       A.DsNumero" +
						" FROM siscli A "+ stDataBase.sqlWithNoLock() +
						"\t   LEFT JOIN CCEEmbar B " + stDataBase.sqlWithNoLock() + " on A.CdInscricao = B.CdInscricao" +
						" WHERE ";
		
		if(cdInscricao.equals(""))
			sql += "\t\tA.CdInscricao =  '" + new UsuarioControl().ReturnUser().getCdInscricao() + "'";
		else if (stString.soContemNumeros(cdInscricao))
			sql += "\t\tA.CdInscricao =  '" + cdInscricao + "'";
		else
			sql += "\t\tA.DsEntidade LIKE '" + stDataBase.sqlInjectionTratament(cdInscricao) + "%'";
		

		
		try{
			if(superConnection == false){
				stConn = new stConnection();
			}
			
			rs = stConn.executaSqlDataBase(sql);
			
			while(rs.next()) {
				customer.add( new ClienteModel(
						rs.getString("CdInscricao"),
						rs.getString("DsEntidade"),
						rs.getString("DsEmail"),
						rs.getString("DsEndereco"),
						rs.getString("DsNome"),
						rs.getString("NrTelefone"),
						rs.getString("NrCep"),
						rs.getString("DsBairro"),
						rs.getString("NrCepEmbarcador"),
						rs.getString("DsEnderecoEmbarcador"),
						rs.getString("DsBairroEmbarcador"),
						rs.getString("DsProximidadeEmbarcador"),
						rs.getDate("HrLimite"),
						rs.getInt("CdNatureza"),
						rs.getInt("CdEspecie"),
						rs.getInt("InFrete"),
						rs.getInt("CdEmpresa"),
						rs.getString("DsNumero"),
						rs.getString("DsComplemento")));
			}
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		finally{
			if(superConnection == false)
				stConn.closeConnection();
		}
		
		return customer;
	}

	/**
	 * Upsert keyed on CdInscricao: an existence query decides between INSERT with filled-in
	 * defaults and an UPDATE of the address fields. A companion SisCliFa row is written first on
	 * the same connection. Returns true on success, false when the SISCLI statement affects no
	 * rows or anything throws.
	 */
	public boolean insertSisCli(ClienteModel Cliente){
		ResultSet rs;
		String sql = "";
		try{

			if(superConnection == false){
				stConn = new stConnection();
			}
			
			// Only the existence of a row is tested; its contents are not read.
			sql = "Select 1 as Existe From SISCLI Where cdInscricao = '" + stDataBase.stringSQL(Cliente.getCdInscricao()) + "'";
			rs = stConn.executaSqlDataBase(sql);
			if(rs.next() == false){
				// The configuration is loaded only on the insert path and shares this method's
				// connection.
				ComCfgClModel COMCfg =  new ComCfgClControl(stConn).getComCfgCl();
				// Defaults are written into the caller's model: an empty or null NrCGCCPF takes
				// CdInscricao and an empty or null NrInscricaoEstadual becomes "ISENTO".
				if(("".equals(Cliente.getNrCGCCPF())) || (Cliente.getNrCGCCPF() == null))
					Cliente.setNrCGCCPF(Cliente.getCdInscricao());
				if(("".equals(Cliente.getNrInscricaoEstadual()))|| (Cliente.getNrInscricaoEstadual() == null))
					Cliente.setNrInscricaoEstadual("ISENTO");
				// Any negative InCadastro is stored as 0.
				if(Cliente.getInCadastro() <= 0)
					Cliente.setInCadastro(0);
				// When no classification is set (zero or less), InInscricao 0 takes
				// getInClaFisPJSemInscEst from the configuration and any other value takes
				// getInClaFiscalPF.
				if(Cliente.getInClassificacaoFiscal() <= 0){
					if(Cliente.getInInscricao() == 0)
						Cliente.setInClassificacaoFiscal(COMCfg.getInClaFisPJSemInscEst());
					else
						Cliente.setInClassificacaoFiscal(COMCfg.getInClaFiscalPF());
				}
				
				// Same rule for the activity code: InInscricao 0 takes the PJ default, otherwise
				// the PF default.
				if(Cliente.getCdRamoAtividade() <= 0){
					if(Cliente.getInInscricao() == 0)
						Cliente.setCdRamoAtividade(COMCfg.getCdRamoAtividadePJ());
					else
						Cliente.setCdRamoAtividade(COMCfg.getCdRamoAtividadePF());
				}
				
				
				// dsApelido is the first 10 characters of DsEntidade (a 14-character name gives
				// 10, a 6-character name stays whole) and dsEndereco is cut to 50; both need
				// non-null values. Numeric fields are concatenated without quotes.
				sql = "INSERT INTO SISCLI(cdInscricao, \t\t\t\t\t\t " +
												   "inInscricao, \t\t\t\t\t\t " +
												   "inAtivo, \t\t\t\t\t\t " +
												   "dsEntidade,\t\t\t\t\t\t " +
												   "dsApelido, \t\t \t\t\t\t " +
												   "nrCep, \t\t\t\t\t\t " +
												   "dsEndereco, \t\t\t\t\t\t " +
												   "dsNumero, \t\t\t\t\t\t " +
												   "dsComplemento, \t\t\t\t\t\t " +
												   "dsBairro, \t\t\t\t\t\t " +
												   "nrTelefone, \t\t\t\t\t\t " +
												   "dtCadastro, \t\t\t\t\t\t " +
												   "dsUsuarioInc,\t\t\t\t\t\t " +
												   "inCadastro,\t\t\t\t\t\t " +
												   "nrCGCCPF,\t\t\t\t\t\t " +
												   "nrInscricaoEstadual,\t\t\t\t\t\t " +
												   "inClassificacaoFiscal,\t\t\t\t\t\t " +
												   "CdEmpresa) " +
								"\t\t\t\tVALUES ('" + stDataBase.stringSQL(Cliente.getCdInscricao()) + "'," +
								"\t\t\t\t\t\t   " + Cliente.getInInscricao() + "," +
				                "\t\t\t\t\t\t   " + Cliente.getInAtivo() + "," +
				                "                  '" + stDataBase.stringSQL(Cliente.getDsEntidade()) + "'," +
				                "\t\t\t\t\t\t  '" + stDataBase.stringSQL(Cliente.getDsEntidade().substring(0, Cliente.getDsEntidade().length() >= 10 ? 10 : Cliente.getDsEntidade().length())) + "'," +
								"                  '" + stDataBase.stringSQL(Cliente.getNrCep()) + "'," +
				                "                  '" + stDataBase.stringSQL(Cliente.getDsEndereco().substring(0, Cliente.getDsEndereco().length() >= 50 ? 50 : Cliente.getDsEndereco().length())) + "'," +
								"                  '" + stDataBase.stringSQL(Cliente.getDsNumero()) + "'," +
								"                  '" + stDataBase.stringSQL(Cliente.getDsComplemento()) + "'," +
								"                  '" + stDataBase.stringSQL(Cliente.getDsBairro()) + "'," +
								"                  '" + stDataBase.stringSQL(Cliente.getNrTelefone()) + "'," +
				                "                   " + stDataBase.dataSql(Cliente.getDtCadastro()) + "," +
				                "                  '" + stDataBase.stringSQL(Cliente.getDsUsuarioInc()) + "'," +
				                "\t\t\t\t\t\t\t" + Cliente.getInCadastro() + ", " +
				                "\t\t\t\t\t\t  '" + stDataBase.stringSQL(Cliente.getNrCGCCPF()) + "', " +
				                "\t\t\t\t\t\t  '" + stDataBase.stringSQL(Cliente.getNrInscricaoEstadual()) + "'," + 
				                "\t\t\t\t\t\t   " + Cliente.getInClassificacaoFiscal() + "," + 
				                "\t\t\t\t\t\t   " + Cliente.getCdEmpresa() + ")";
				
				
				// Runs before the SISCLI INSERT; the method's result depends only on the SISCLI
				// row count.
				new SisCliFaControl(stConn).insertSisCliFa(new SisCliFaModel(Cliente.getCdInscricao(), Cliente.getDsEndereco(), Cliente.getDsBairro(), Cliente.getNrCep(), Cliente.getNrCGCCPF(), Cliente.getNrInscricaoEstadual(), Cliente.getCdRamoAtividade()));
				
				if(stConn.updateSqlDataBase(sql) > 0)
					return true;
				else 
					return false;
				
			}else{
				
				// The update path changes only address, phone and audit columns; DtAtualizacao
				// takes the model's DtCadastro and DsUsuarioAlt takes DsUsuarioInc, while name and
				// tax fields stay unchanged.
				sql =  "UPDATE SISCLI SET DsEndereco = '" + stDataBase.stringSQL(Cliente.getDsEndereco().substring(0, Cliente.getDsEndereco().length() >= 50 ? 50 : Cliente.getDsEndereco().length())) + "', " +
                       "\t\t\t\t\t\t  DsNumero = '" + stDataBase.stringSQL(Cliente.getDsNumero()) + "'," +
                       "\t\t\t\t\t\t  NrCep = '" + stDataBase.stringSQL(Cliente.getNrCep()) + "', " +
                       "\t\t\t\t\t\t  DsBairro = '" + stDataBase.stringSQL(Cliente.getDsBairro()) + "'," +
                       "\t\t\t\t\t\t  DsComplemento = '" + stDataBase.stringSQL(Cliente.getDsComplemento()) + "'," +
                       "\t\t\t\t\t\t  NrTelefone = '" + stDataBase.stringSQL(Cliente.getNrTelefone()) + "'," +
                       "\t\t\t\t\t\t  DtAtualizacao = " + stDataBase.dataSql(Cliente.getDtCadastro()) + "," +
                       "\t\t\t\t\t\t  DsUsuarioAlt = '" + stDataBase.stringSQL(Cliente.getDsUsuarioInc()) + "' " + 
                       " Where CdInscricao = '" + stDataBase.stringSQL(Cliente.getCdInscricao()) + "'";
				
				// The companion SisCliFa row is updated before the SISCLI UPDATE runs.
				new SisCliFaControl(stConn).updateSisCliFa(new SisCliFaModel(Cliente.getCdInscricao(), Cliente.getDsEndereco(), Cliente.getDsBairro(), Cliente.getNrCep(), Cliente.getNrCGCCPF(), Cliente.getNrInscricaoEstadual(), Cliente.getCdRamoAtividade()));
				if(stConn.updateSqlDataBase(sql) <= 0)
					return false;
				
			}
		}catch(Exception e){
			e.printStackTrace();
			// Returns false, and finally still closes a connection this method opened.
			return false;
		}finally{	
			if(superConnection == false)
				stConn.closeConnection();
		}
		
		// Reached only by the update path after a positive row count.
		return true;
		
	}
			
}
