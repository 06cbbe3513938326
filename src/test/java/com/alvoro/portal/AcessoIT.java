/*
 * Integration tests that seed tables with sql, call control methods by "Class.method" name through
 * chama, and check return values and stored rows with valor and inteiro. They cover one login
 * session from start to close, a rejected password, a password change, ERP login against an
 * encoded password, and web log sequencing. Most tests run usuario first, because authentication
 * and the asserted user fields depend on those rows.
 */
package com.alvoro.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvoro.erp.acesso.control.UsuarioCFGControl;
import com.alvoro.portal.acesso.model.UsuarioModel;
import com.alvoro.portal.financeiro.model.ClienteModel;

import java.util.List;

import org.junit.Test;

/** Log in and keep the session, change the password, ERP login, web log. */
public class AcessoIT extends PortalIT {

	/**
	 * Seeds user 7, "ana", under profile 3. The profile rows give the values asserted later: 90
	 * tracking days, a limit of 500 CTRCs, "bi/ana", one extra linked CNPJ, and companies 1 and 4
	 * with routine type 2 against company 5 with type 1. InExigeMudancaSenha starts at 1.
	 */
	private void usuario() throws Exception {
		sql("INSERT INTO SISWEBUSU (ID, CdInscricao, DsLogin, DsSenha, DsEmail, CdPerfil, CdFuncionario, InConPrefixoCNPJ, InExigeMudancaSenha)"
				+ " VALUES (7, '12345678000100', 'ana', 'segredo', 'ana@cliente', 3, 0, 1, 1)",
				"INSERT INTO SISPERWB (CdPerfil, NrMaxDiasRastr, InPermiteConsColeta, DtLimiteConsultaWeb, DsDiretorioGraficosBI)"
						+ " VALUES (3, 90, 1, '12/31/2030', 'bi/ana')",
				"INSERT INTO EXPPERCN (CdPerfil, QtCTRCLimiteConsulta) VALUES (3, 500)",
				"INSERT INTO SISUSUCL (ID, CdInscricao) VALUES (7, '99888777000166')",
				"INSERT INTO EXPPEREM (CdPerfil, CdEmpresa, InTipoRotina) VALUES (3, 1, 2)",
				"INSERT INTO EXPPEREM (CdPerfil, CdEmpresa, InTipoRotina) VALUES (3, 4, 2)",
				"INSERT INTO EXPPEREM (CdPerfil, CdEmpresa, InTipoRotina) VALUES (3, 5, 1)",
				"INSERT INTO SISCLI (CdInscricao, DsEntidade, DsApelido, DsEmail, DsEndereco, CdEmpresa, NrCep)"
						+ " VALUES ('12345678000100', 'Cliente Ana Ltda', 'ANA', 'ana@cliente', 'Rua A, 10', 1, '90000000')");
	}

	@Test
	public void logaEMantemASessao() throws Exception {
		usuario();
		// another user of the same customer, with a CNPJ of her own
		sql("INSERT INTO SISWEBUSU (ID, CdInscricao, DsLogin, DsSenha, DsEmail, CdPerfil, CdFuncionario, InConPrefixoCNPJ, InExigeMudancaSenha)"
				+ " VALUES (8, '12345678000100', 'bia', 'outra', 'bia@cliente', 3, 0, 1, 0)",
				"INSERT INTO SISUSUCL (ID, CdInscricao) VALUES (8, '77666555000144')");
		// Without authentication there is no session yet.
		assertEquals(Boolean.FALSE, chama("UsuarioControl.validateAccess"));
		UsuarioModel u = (UsuarioModel) chama("UsuarioControl.authenticateUser", "12345678000100", "ana", "segredo");
		assertEquals(7, u.getId());
		assertEquals(90, u.getNrMaxDiasRastr());
		assertEquals(500, u.getQtCTRCLimiteConsulta());
		assertEquals("bi/ana", u.getDsDiretorioGraficosBI());
		assertEquals(1, u.getInConPrefixoCNPJ());
		// Only CNPJs linked to ID 7 are loaded, so bia's CNPJ under ID 8 must be absent even
		// though both users share the customer.
		assertTrue(u.getSisUsuCl().contains("99888777000166"));
		assertFalse(u.getSisUsuCl().contains("77666555000144"));
		// A successful authentication stamps the last-access date.
		assertNotNull(valor("SELECT DtUltimoAcesso FROM SISWEBUSU WHERE ID = 7"));

		assertEquals(Boolean.TRUE, chama("UsuarioControl.validateAccess"));
		assertEquals("ana", ((UsuarioModel) chama("UsuarioControl.ReturnUser")).getDsLogin());
		// Routine type 2 selects companies 1 and 4 from EXPPEREM, and company 5, which has type 1,
		// is left out.
		assertEquals(List.of(1, 4), chama("UsuarioControl.getPermUserLog", 2));
		ClienteModel c = (ClienteModel) chama("UsuarioControl.getCustomer", "12345678000100");
		assertEquals("Cliente Ana Ltda", c.getDsEntidade());
		assertEquals("AlvoroWeb 3.0", chama("UsuarioControl.getVersion"));
		assertEquals("v3.17.00", chama("stInfoPortal.getVersaoPortal"));

		// Closing ends the session, so validateAccess goes back to FALSE.
		chama("UsuarioControl.closeAccess");
		assertEquals(Boolean.FALSE, chama("UsuarioControl.validateAccess"));
	}

	@Test
	public void senhaErradaNaoLoga() throws Exception {
		usuario();
		// A wrong password gives null and does not open a session.
		assertNull(chama("UsuarioControl.authenticateUser", "12345678000100", "ana", "errada"));
		assertEquals(Boolean.FALSE, chama("UsuarioControl.validateAccess"));
	}

	@Test
	public void trocaASenha() throws Exception {
		usuario();
		UsuarioModel u = (UsuarioModel) chama("UsuarioControl.authenticateUser", "12345678000100", "ana", "segredo");
		// A mismatched current password returns a message instead of "OK" and leaves the password
		// as it was.
		assertEquals("Senha atual digitada não confere com a cadastrada!", chama("UsuarioControl.changePassword", u, "outra", "nova"));
		assertEquals("OK", chama("UsuarioControl.changePassword", u, "segredo", "nova"));
		// After the change, the old password no longer authenticates.
		assertNull(chama("UsuarioControl.authenticateUser", "12345678000100", "ana", "segredo"));
		UsuarioModel novo = (UsuarioModel) chama("UsuarioControl.authenticateUser", "12345678000100", "ana", "nova");
		// Changing the password clears the must-change flag that usuario set to 1.
		assertEquals(0, novo.getInExigeMudancaSenha());
	}

	@Test
	public void loginDoErp() throws Exception {
		// NrSenha is stored in the form criptografa produces, so efetuaLogin can match the plain
		// "abc" against it.
		long nrSenha = new UsuarioCFGControl().criptografa("abc");
		sql("INSERT INTO SOFUSU (DsApelido, DsNome, InAtivo, NrSenha) VALUES ('JOAO', 'Joao', 1, " + nrSenha + ")",
				"INSERT INTO SOFUSU (DsApelido, DsNome, InAtivo, NrSenha) VALUES ('INATIVO', 'Velho', 0, " + nrSenha + ")");
		assertEquals(Boolean.TRUE, chama("UsuarioCFGControl.efetuaLogin", "JOAO", "abc"));
		assertEquals(Boolean.FALSE, chama("UsuarioCFGControl.efetuaLogin", "JOAO", "abd"));
		// An inactive user is rejected even with the right password.
		assertEquals(Boolean.FALSE, chama("UsuarioCFGControl.efetuaLogin", "INATIVO", "abc"));
	}

	@Test
	public void gravaLogWeb() throws Exception {
		usuario();
		// Authenticates first so the log row records "ana" as DsUsuario.
		chama("UsuarioControl.authenticateUser", "12345678000100", "ana", "segredo");
		// With WEBLOG empty the next sequence is 1. After one insert with sequence 1 it becomes 2.
		assertEquals(1, inteiro(chama("WebLogControl.getNextCdSequencia")));
		assertEquals(1, inteiro(chama("WebLogControl.insertWebLog", "consulta de teste", 0)));
		assertEquals("ana", valor("SELECT DsUsuario FROM WEBLOG WHERE CdSequencia = 1"));
		assertEquals(2, inteiro(chama("WebLogControl.getNextCdSequencia")));
	}
}
