/*
 * Handles portal login and per-user access rules on a Flex session. authenticateUser matches
 * registration, login and password against the user table joined with profile tables, builds a
 * UsuarioModel, attaches the registrations linked in SISUSUCL, stores the model under
 * "AlvoroUserSession" and stamps the last-access time. ReturnUser, validateAccess,
 * permiteConsultarCnpj, getPermUserLog and the one-argument getSisUsuClSql read that attribute, so
 * a login must come first in the same session, and closeAccess removes it. changePassword rewrites
 * the password and logs in again to refresh the stored model, while the SQL builders return WHERE
 * fragments that limit queries to registrations the user may see.
 */
package com.alvoro.portal.acesso.control;

import com.alvoro.portal.acesso.model.UsuarioModel;
import com.alvoro.portal.financeiro.control.ClienteControl;
import com.alvoro.portal.financeiro.model.ClienteModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import flex.messaging.FlexContext;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;

public class UsuarioControl {
	
	public UsuarioControl() {} 
	
	/**
	 * Prints a fixed text to standard output and returns a constant label; no other method here
	 * calls it.
	 */
	public String getVersion() {
		System.out.print("Testando valores");
		return "AlvoroWeb 3.0";
	}

	/**
	 * Autentica o login do usuario e guarda o objeto na sessao do navegador
	 * @param cnpj
	 * @param user
	 * @param pass
	 * @return
	 */
	public UsuarioModel authenticateUser (String cnpj, String user, String pass) {
		// Placeholder only: a found row replaces it, and every failing path returns null, so this
		// empty model is never stored in the session.
		UsuarioModel stUser = new UsuarioModel();
		
		try {
			// Profile tables B to E come in through LEFT JOINs on CdPerfil, so a user whose
			// profile has no row in them still matches; their columns then come back as SQL NULL,
			// which getInt reads as 0 and getString or getDate read as null.
			String sql = 
				" SELECT "+
	 				" A.ID, "+
					"A.CdInscricao, "+
					"A.DsLogin, "+
					"A.DsEmail, "+
					"A.CdPerfil, "+
					"A.DtUltimoAcesso, "+
					"A.CdFuncionario, "+
					"A.InConPrefixoCNPJ, "+ 
					"B.NrMaxDiasFinanc, "+ 
					"B.NrDiasPadraoFinanc, "+ 
					"B.InPermiteConsAVencer, "+ 
					"B.InPermiteConsVencido, "+
				    "B.NrMaxDiasRastr, "+ 
					"B.NrDiasPadraoRastr, "+ 
					"B.QtMaxDiasHistRastr, "+ 
					"B.InPermiteConsRecebidos, "+ 
					"B.InPermiteConsEmitidos, "+ 
					"B.InPermiteConsPagos, "+
					"B.InPermConsRedespacho, "+
					"B.NrMaxDiasColeta, "+ 
					"B.NrDiasPadraoColeta, "+ 
					"B.InPermiteConsColeta, "+ 
					"B.InPermiteCadColeta, "+ 
					"B.InPermiteConsRastr, "+ 
					"B.InPermiteConsFinanc, "+ 
					"B.InPermiteAltCadastro, "+ 
					"B.InPermCadMovEntrega, "+ 
					"B.InExigePeso, "+ 
					"B.InExigeQtdeVolumes,"+
					"B.InMostraDiasAtrasEnt, "+ 
					"B.InMostraGrafEfiEntr, "+ 
					"B.InMostraGrafSitConh, "+ 
					"B.InExigeNotaFiscal, "+ 
					"B.InPermAcessoBI,"+
					"C.InObrigaInfFilialEnt,"+
					"D.QtCTRCLimiteConsulta, "+
					"A.InExigeMudancaSenha, "+
					"B.dtLimiteConsultaWeb,"+
					"B.DsDiretorioGraficosBI,"+
					"C.InObrigaInfContato, "+
					"E.InTestarRegiaoCliente "+ 
					" FROM SISWEBUSU A "+ 
					"	 "+ stDataBase.sqlWithNoLock() + 
					" LEFT JOIN SISPERWB  B "+ stDataBase.sqlWithNoLock() + " ON A.CdPerfil = B.CdPerfil"+
					" LEFT JOIN SISPERCCE C "+ stDataBase.sqlWithNoLock() + " ON A.CdPerfil = C.CdPerfil"+
					" LEFT JOIN EXPPERCN  D "+ stDataBase.sqlWithNoLock() + " ON A.CdPerfil = D.CdPerfil"+
					" LEFT JOIN CCEPERFI  E "+ stDataBase.sqlWithNoLock() + " ON A.CdPerfil = E.CdPerfil"+
					" WHERE  CDINSCRICAO = '"+ stDataBase.sqlInjectionTratament(cnpj) + "'"+
					"    and DSLOGIN     = '"+ stDataBase.sqlInjectionTratament(user) + "'"+
					"	 and DSSENHA     = '"+ stDataBase.sqlInjectionTratament(pass) + "'";
			
			stConnection stConn = new stConnection();
			ResultSet rs = stConn.executaSqlDataBase(sql);
			// No matching row means wrong credentials; returning here leaves the session
			// untouched, so any user already stored stays logged in.
			if (!rs.next()) {
				stConn.closeConnection();
				return null;
			}
			// Columns are read by name, so their order here follows the UsuarioModel constructor's
			// parameters rather than the SELECT list (InPermConsRedespacho, for instance, comes
			// later here).
			stUser = new UsuarioModel(	rs.getInt("ID"),
										rs.getString("CdInscricao"),
										rs.getString("DsLogin"),
										rs.getString("DsEmail"),
										rs.getInt("CdPerfil"),
										rs.getTimestamp("DtUltimoAcesso"),
										rs.getInt("CdFuncionario"),
										rs.getInt("NrMaxDiasFinanc"),
										rs.getInt("NrDiasPadraoFinanc"),
										rs.getInt("InPermiteConsAVencer"),
										rs.getInt("InPermiteConsVencido"),
										rs.getInt("NrMaxDiasRastr"),
										rs.getInt("NrDiasPadraoRastr"),
										rs.getInt("QtMaxDiasHistRastr"),
										rs.getInt("InPermiteConsRecebidos"),
										rs.getInt("InPermiteConsEmitidos"),
										rs.getInt("InPermiteConsPagos"),
										rs.getInt("NrMaxDiasColeta"),
										rs.getInt("NrDiasPadraoColeta"),
										rs.getInt("InPermiteConsColeta"),
										rs.getInt("InPermiteCadColeta"),
										rs.getInt("InPermiteConsRastr"),
										rs.getInt("InPermiteConsFinanc"),
										rs.getInt("InPermiteAltCadastro"),
										rs.getInt("InPermCadMovEntrega"),
										rs.getInt("InPermConsRedespacho"),
										rs.getInt("InExigePeso"),
										rs.getInt("InExigeQtdeVolumes"),
										rs.getInt("InMostraDiasAtrasEnt"),
										rs.getInt("InMostraGrafEfiEntr"),
										rs.getInt("InMostraGrafSitConh"),
										rs.getInt("InExigeNotaFiscal"),
										rs.getInt("InPermAcessoBI"),
										rs.getInt("InObrigaInfFilialEnt"),
										rs.getInt("InExigeMudancaSenha"),
										rs.getInt("QtCTRCLimiteConsulta"),
										rs.getDate("dtLimiteConsultaWeb"),
										rs.getString("DsDiretorioGraficosBI"),
			     						rs.getInt("InObrigaInfContato"),
			     						rs.getInt("InTestarRegiaoCliente")
									 );
			
			// InConPrefixoCNPJ is not a constructor argument; it turns on the eight-character
			// prefix matching used by permiteConsultarCnpj and montaSqlRestricaoCnpjUsuario.
			stUser.setInConPrefixoCNPJ(rs.getInt("InConPrefixoCNPJ"));
			
			// Lists the registrations linked to this user; through the LEFT JOIN a user with no
			// links yields one row with a null CdInscricao, which the getSisUsuClSql loops skip.
			String sqlx = 
				" SELECT "+
		 				"B.CdInscricao "+
					" FROM SISWEBUSU A "+ 
					"	 "+ stDataBase.sqlWithNoLock() + 
					" LEFT JOIN SISUSUCL B "+ stDataBase.sqlWithNoLock() + " ON A.ID = B.ID "+
					" WHERE  A.CDINSCRICAO = '"+ stDataBase.sqlInjectionTratament(cnpj) + "'"+
					"    AND A.ID = " + stUser.getId();
			
			// Runs on the same connection as the first query, so the single close below releases
			// both.
			ResultSet rsx = stConn.executaSqlDataBase(sqlx);
			ArrayList<String> arr = new ArrayList<String>();
			while(rsx.next()){
				arr.add(rsx.getString("CdInscricao"));
			}
			stUser.setSisUsuCl(arr);
			
			
			stConn.closeConnection();
		}
		catch (Exception e) {
			// Any failure, in either query, returns null before the session is written.
			System.out.println("Erro: authenticateUser");
			return null;
		}

		//Cria(seta) a variavel stUser na Sessao do navegador
		//Caso o atributo ja exista, o mesmo sera substituido.
		FlexContext.getFlexSession().setAttribute("AlvoroUserSession", stUser);

		// Atualiza a data do ultimo acesso do usuario
		if (stUser != null) {
			// Uses a fresh connection; the model just stored still holds the DtUltimoAcesso read
			// before this update, so the session shows the previous access time.
			String sql = "Update SISWEBUSU set " +
					     "DtUltimoAcesso = " + stDataBase.dataHoraSql(new Date()) + " " +
					     "where id= " + stUser.getId();
				stConnection stConn = new stConnection();
				stConn.updateSqlDataBase(sql);
				stConn.closeConnection();
		}
	
		return stUser;
	}

	/**
	 * Retorna o objeto de usuario que esta na sessao do navegador
	 * @return
	 */
	public UsuarioModel ReturnUser() {
		// Prints the session's attribute names, then returns the stored model, or null before a
		// login or after closeAccess.
		System.out.println(FlexContext.getFlexSession().getAttributeNames());
		return (UsuarioModel) FlexContext.getFlexSession().getAttribute("AlvoroUserSession");
	}
	
	/**
	 * Retorna o cliente da inscricao informada
	 * @param cdInscricao
	 * @return
	 */
	public ClienteModel getCustomer(String cdInscricao) {
		// Lookup is handed to ClienteControl.getCliente; nothing from the session is used.
		ClienteControl customer = new ClienteControl(); 
		return customer.getCliente(cdInscricao);
	}
	
	/**
	 * Trocar senha do usuario, primeiro verifica se a senha atual digitada confere com a senha do usuario, depois guarda no banco dados a nova senha
	 * @param user
	 * @param password
	 * @param newPassword
	 * @return
	 */
	public String changePassword(UsuarioModel user, String password, String newPassword){
			
		try{

			// The id comes from the passed model, not the session, and the row must still hold the
			// typed current password for the change to proceed.
			String sql = 
				" SELECT DsSenha "+
					" FROM SISWEBUSU "+ stDataBase.sqlWithNoLock() +
					" WHERE  id = '"+ user.getId() + "'"+
					"	 and DSSENHA = '"+ stDataBase.sqlInjectionTratament(password) +"'";

			stConnection stConn = new stConnection();
			ResultSet rs = stConn.executaSqlDataBase(sql);
			
			if (!rs.next()) {
				stConn.closeConnection();
				return "Senha atual digitada não confere com a cadastrada!";
			}
	
			// The forced-change flag is cleared only when the passed model has it at 1, so a user
			// made to change the password is not asked again after this update.
			sql = "Update SISWEBUSU set DsSenha = '" + stDataBase.sqlInjectionTratament(newPassword) + "'";
			if(user.getInExigeMudancaSenha() == 1){
				sql += " ,InExigeMudancaSenha = 0 ";
			}
			sql += " where id= " + user.getId();
			
			stConn.updateSqlDataBase(sql);
			stConn.closeConnection();
	
			// Logs in again with the new password so the session holds a fresh model with the
			// cleared flag; its result is ignored, so "OK" is returned even if this lookup yields
			// null.
			authenticateUser(user.getCdInscricao(), user.getDsLogin(), newPassword);
																
		}
		catch (Exception e) {
			// Any failure, including a null user, returns this message instead of "OK".
			return "Ocorreu um erro ao tentar alterar a senha!";
		}	 

		return "OK";
	}

	/**
	 * Verificar se usuario esta logado no sistema
	 * @return
	 */
	public boolean validateAccess(){

		// Being logged in means only that the session attribute is present; its content is not
		// checked.
		UsuarioModel usrVal = (UsuarioModel) FlexContext.getFlexSession().getAttribute("AlvoroUserSession");
		boolean ret = false;
		
		if (usrVal != null)
			ret = true;		
		
		return ret;
	}

	/**
	 * Fechar acesso do usuario no sistema
	 */
	public void closeAccess(){

		// Afterwards ReturnUser yields null, so the one-argument getSisUsuClSql throws and
		// getPermUserLog returns null until the next login.
		FlexContext.getFlexSession().removeAttribute("AlvoroUserSession");
		
	}
	
	/**
	 * Monta o filtro SQL com as inscricoes vinculadas ao usuario logado
	 * @param campo
	 * @param con
	 * @return
	 */
	public String getSisUsuClSql (String campo, String con){
		
		// Needs a logged-in user. With con "or", campo "X.Cd" and links ["111", "null", ""], the
		// result is "or ( X.Cd = '111' ) ", because null, empty and the text "null" in any case
		// are skipped; an empty list gives "".
		ArrayList<String> arr = ReturnUser().getSisUsuCl();
		String sql = "";
		for (int i = 0 ; i < arr.size() ; i++){
			if (arr.get(i) != null && !arr.get(i).isEmpty() && !arr.get(i).equalsIgnoreCase("null")){
				sql += con + " ( " + campo + " = '"+ arr.get(i) +"' ) ";
			}
		}

		return sql;
	}
	
	/**
	 * Monta o filtro SQL com as inscricoes vinculadas ao usuario informado
	 */
	public String getSisUsuClSql (String campo, String con, UsuarioModel usr){
		
		// Same loop as the session-based overload, but reads the given model, which lets
		// montaSqlRestricaoCnpjUsuario work without a session.
		ArrayList<String> arr = usr.getSisUsuCl();
		String sql = "";
		for (int i = 0 ; i < arr.size() ; i++){
			if (arr.get(i) != null && !arr.get(i).isEmpty() && !arr.get(i).equalsIgnoreCase("null")){
				sql += con + " ( " + campo + " = '"+ arr.get(i) +"' ) ";
			}
		}

		return sql;
	}
	
	/**
	 * Retorna as empresas permitidas ao perfil do usuario logado para o tipo de rotina
	 * @param inTipoRotina
	 * @return
	 */
	public ArrayList<Integer> getPermUserLog(int inTipoRotina){
		stConnection stConn = null;
		try{
			ArrayList<Integer> arr = new ArrayList<Integer>();

			
			// A new UsuarioControl is used only to read the session user; filtering on
			// B.InTipoRotina drops the null rows the LEFT JOIN gives a profile with no companies,
			// which yields an empty list.
			String sql = 
				" SELECT "+
			 				"	B.CdEmpresa "+
						" FROM  SISWEBUSU A LEFT JOIN EXPPEREM B "+ " on A.CdPerfil = B.CdPerfil" +
						"  WHERE A.Id = " + new UsuarioControl().ReturnUser().getId() + 
						" AND   B.InTipoRotina = " + inTipoRotina;
			
			stConn = new stConnection();
			ResultSet rs = stConn.executaSqlDataBase(sql);
			
			while(rs.next()){
				arr.add(rs.getInt("CdEmpresa"));
			}
			stConn.closeConnection();

			return arr;				
		}
		catch (Exception e) {
			System.out.println("Erro: getPermUserLog");
			// Closes the connection if it was opened and returns null, which callers can tell
			// apart from an empty list.
			if (stConn != null) stConn.closeConnection();
			return null;
		}	 
	}


	/**
	 * Diz se o usuario logado pode consultar a inscricao informada: a propria, as do mesmo
	 * prefixo (quando InConPrefixoCNPJ = 1), as vinculadas em SISUSUCL, ou todas quando
	 * InPermTodosCNPJ = 1.
	 * @param cdInscricao
	 * @return
	 */
	public boolean permiteConsultarCnpj(String cdInscricao){
		UsuarioModel usr = ReturnUser();
		if (usr == null || cdInscricao == null)
			return false;
		// InPermTodosCNPJ = 1 grants every registration; otherwise an exact match with the user's
		// own registration does.
		if (usr.getInPermTodosCNPJ() == 1 || cdInscricao.equals(usr.getCdInscricao()))
			return true;
		// The length check keeps substring from throwing; e.g. user "12345678000190" with the flag
		// set may query "12345678000270", which shares the prefix "12345678".
		if (usr.getInConPrefixoCNPJ() == 1 && usr.getCdInscricao().length() >= 8
				&& cdInscricao.startsWith(usr.getCdInscricao().substring(0, 8)))
			return true;
		// Last rule: the registration must appear among the links loaded at login.
		return usr.getSisUsuCl() != null && usr.getSisUsuCl().contains(cdInscricao);
	}

	/**
	 * Example: alias "C", only emitidas true, user "12345678000190", prefix flag 0, links ["111"]
	 * gives " AND  (( C.CdRemetente = '12345678000190')or ( C.CdRemetente = '111' ) )".
	 */
	public String montaSqlRestricaoCnpjUsuario(String aliasGTCConhe, boolean emitidas,
			boolean recebidas, boolean pagos, UsuarioModel stUser) {
		String whereax = "";
		if (emitidas && stUser.getInPermTodosCNPJ()!= 1) {
			// whereax is still empty in this first block; the same check in the later blocks joins
			// them with " or ".
			if (!whereax.equals("")) whereax += " or ";
			whereax += "( "+aliasGTCConhe+".CdRemetente = '"+stUser.getCdInscricao()+"')";
			// LIKE with the first eight characters plus "%" matches every registration sharing
			// that prefix.
			if (stUser.getInConPrefixoCNPJ() == 1)
				whereax += " or " +" ( "+aliasGTCConhe+".CdRemetente like '"+
						stUser.getCdInscricao().substring(0,8)+"%')";
			whereax += getSisUsuClSql(""+aliasGTCConhe+".CdRemetente", "or", stUser);
		}
		if (recebidas && stUser.getInPermTodosCNPJ()!= 1) {
			if (!whereax.equals("")) whereax += " or ";
			whereax += "( "+aliasGTCConhe+".CdDestinatario = '"+stUser.getCdInscricao()+"')";
			if (stUser.getInConPrefixoCNPJ() == 1)
				whereax += " or " +" ( "+aliasGTCConhe+".CdDestinatario like '"+
						stUser.getCdInscricao().substring(0,8)+"%')";
			whereax += getSisUsuClSql(aliasGTCConhe+".CdDestinatario", "or", stUser);	
		}
		if (pagos && stUser.getInPermTodosCNPJ()!= 1) {
			if (!whereax.equals("")) whereax += " or ";
			whereax += "( "+aliasGTCConhe+".CdConsignatario = '"+stUser.getCdInscricao()+"')";
			if (stUser.getInConPrefixoCNPJ() == 1)
				whereax += " or " +" ( "+aliasGTCConhe+".CdConsignatario like '"+
						stUser.getCdInscricao().substring(0,8)+"%')";
			whereax += getSisUsuClSql(aliasGTCConhe+".CdConsignatario", "or", stUser);
		}
		// Returns "" when InPermTodosCNPJ is 1 or no flag is true, leaving the caller's query
		// unrestricted.
		if(!whereax.equals("")) return " AND  ("+ whereax + ")"; else return "";
	}

}
