/*
 * Integration tests for the purchasing flows: supplier quotation entry, quotation and requisition
 * approvals, purchase-order authorization, and the e-mails these flows send. Each test seeds rows
 * with sql. It then invokes portal operations by their "Control.method" name through chama and
 * reads results back with valor and inteiro. Outgoing mail is captured by a GreenMail SMTP server
 * that is started fresh for every test. Most tests call cadastros first, so the supplier is logged
 * in and the shared master data exists before any control call.
 */
package com.alvoro.portal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvoro.portal.financeiro.model.CMPMEOModel;
import com.alvoro.portal.financeiro.model.CmpDobModel;
import com.alvoro.portal.financeiro.model.CmpItensModel;
import com.alvoro.portal.financeiro.model.CmpMaterModel;
import com.alvoro.portal.financeiro.model.CmpOrcItModel;
import com.alvoro.portal.financeiro.model.CmpOrdModel;
import com.alvoro.portal.financeiro.model.CmpReqApModel;
import com.alvoro.portal.financeiro.model.CmpReqItModel;
import com.alvoro.portal.financeiro.model.CmpReqModel;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Quotation by the supplier, quotation and requisition approvals, purchase order, and their
 * e-mails: the mails they send reach GreenMail on the port the portal sends to.
 */
public class CompraIT extends PortalIT {

	/**
	 * Supplier registration number used as the key in SISCLI, CMPMATER, CMPFORN, SISCONTA and
	 * SISWEBUSU rows and in approval keys, so all seeded rows join on this one value.
	 */
	private static final String FORN = "11222333000144";
	/**
	 * A new server is created per test, so messages left over from one test never count toward
	 * another test's wait or length checks.
	 */
	private GreenMail smtp;

	@Before
	public void iniciaSmtp() {
		// The port comes from the system property it.smtp.port and defaults to 3025. It must match
		// the port the portal sends to, or recebidas times out after five seconds.
		smtp = new GreenMail(new ServerSetup(Integer.parseInt(System.getProperty("it.smtp.port", "3025")), "localhost", "smtp"));
		smtp.start();
	}

	@After
	public void paraSmtp() {
		// Stopping releases the port so the next test's start can bind it again.
		smtp.stop();
	}

	/** The messages that arrived (one per recipient), after waiting for n of them. */
	private MimeMessage[] recebidas(int n) {
		// waitForIncomingEmail waits up to 5000 ms for at least n messages, and the assertion
		// fails with the expected count if they do not arrive. GreenMail stores one copy per
		// recipient, so a mail with a TO and a CC counts as 2. Both copies carry the same headers,
		// which is why callers read index 0.
		assertTrue("e-mails esperados: " + n, smtp.waitForIncomingEmail(5000, n));
		return smtp.getReceivedMessages();
	}

	private static String endereco(Address a) {
		// The cast assumes JavaMail returns InternetAddress instances here. getAddress drops any
		// display name, so "Ana <ana@cliente>" compares as "ana@cliente".
		return ((InternetAddress) a).getAddress();
	}

	private static List<Object> lista(Object resposta) {
		// Controls may answer with either an array or a List, and both become a List<Object>. A
		// null answer is not an array, so it reaches new ArrayList<>(null) and throws
		// NullPointerException, failing the test.
		return resposta instanceof Object[] ? Arrays.asList((Object[]) resposta) : new ArrayList<>((List<?>) resposta);
	}

	private static String data(LocalDate d) {
		// Month-first pattern: 2026-03-31 becomes "03/31/2026", the same layout as the literal
		// dates seeded elsewhere, such as '03/01/2026'.
		return d.format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
	}

	/**
	 * Supplier, company, buyer, items and approvers shared by the purchasing jobs; the supplier is
	 * logged in, so the portal may show its name (ClienteControl.getCliente).
	 */
	private void cadastros() throws Exception {
		// Buyer 10 and requester 11 are employees with e-mail addresses. GERENTE maps to profile 5
		// through employee 20, which has no SISFUN row, and DIRETOR maps to profile 6 through
		// employee 21. Both items are of type 3, which is the type the approval limits below are
		// keyed on.
		sql("INSERT INTO SISCLI (CdInscricao, DsEntidade, DsApelido, CdEmpresa) VALUES ('" + FORN + "', 'Fornecedor Alfa Ltda', 'ALFA', 1)",
				"INSERT INTO SISEMPRE (CdEmpresa, DsEmpresa, DsApelido) VALUES (1, 'Alvoro Matriz', 'MATRIZ')",
				"INSERT INTO SISFUN (CdFuncionario, DsNome, DsEmail, CdEmpresa, CdPerfil, FgDemitido) VALUES (10, 'Bruno Comprador', 'bruno@empresa', 1, 4, 0)",
				"INSERT INTO SISFUN (CdFuncionario, DsNome, DsEmail, CdEmpresa, CdPerfil, FgDemitido) VALUES (11, 'Rita Requisitante', 'rita@empresa', 1, 4, 0)",
				"INSERT INTO SISFUN (CdFuncionario, DsNome, DsEmail, CdEmpresa, CdPerfil, FgDemitido) VALUES (21, 'Diretor', 'diretor@empresa', 1, 6, 0)",
				"INSERT INTO SISUSUFU (DsApelido, CdPerfil, CdFuncionario) VALUES ('JOAO', 4, 11)",
				"INSERT INTO SISUSUFU (DsApelido, CdPerfil, CdFuncionario) VALUES ('GERENTE', 5, 20)",
				"INSERT INTO SISUSUFU (DsApelido, CdPerfil, CdFuncionario) VALUES ('DIRETOR', 6, 21)",
				"INSERT INTO CMPCFG (InAprovacaoEletronica, InObrigaInfTransOC, InTipoAutorizacaoOrc, InAutRequisicao, InEmailUltimaAprov) VALUES (1, 0, 0, 2, 1)",
				"INSERT INTO CMPITENS (CdItem, DsItem, DsApelido, CdUnidadeMedida, CdTipoItem) VALUES (700, 'Parafuso', 'PAR', 'UN', 3)",
				"INSERT INTO CMPITENS (CdItem, DsItem, DsApelido, CdUnidadeMedida, CdTipoItem) VALUES (701, 'Porca', 'POR', 'CX', 3)",
				"INSERT INTO CMPTPITM (CdTipoItem, DsTipoItem) VALUES (3, 'Material')",
				"INSERT INTO SISWEBUSU (ID, CdInscricao, DsLogin, DsSenha, CdPerfil) VALUES (1, '" + FORN + "', 'alfa', 'x', 1)");
		// Logs in with the SISWEBUSU row inserted just above (FORN, "alfa", "x"), so it must run
		// after the inserts.
		chama("UsuarioControl.authenticateUser", FORN, "alfa", "x");
	}

	/** Quotation 1/50 of item 700 by the supplier, for requisition 1/30 of Rita. */
	private void cotacao(float vlTotal, int inAprovacao) throws Exception {
		// The unit price is vlTotal / 100 because the quoted quantity is 100: 250 gives "2.5" and
		// 5000 gives "50.0". CMPREQOR links requisition 30 to quotation 50, which is how Rita
		// (employee 11) becomes reachable from the quotation. Contact 1 gives the supplier an
		// e-mail address.
		sql("INSERT INTO CMPORC (CdEmpresa, CdOrcamento, CdComprador, InAprovacao) VALUES (1, 50, 10, " + inAprovacao + ")",
				"INSERT INTO CMPORCIT (CdEmpresa, CdOrcamento, CdItem, QtItem, DsCompItem) VALUES (1, 50, 700, 100, 'inox')",
				"INSERT INTO CMPMATER (CdEmpresa, CdOrcamento, CdInscricao, CdItem, QtOrcada, QtCotada, VlCotado, VlTotal, InAprovacao)"
						+ " VALUES (1, 50, '" + FORN + "', 700, 100, 100, " + vlTotal / 100 + ", " + vlTotal + ", " + inAprovacao + ")",
				"INSERT INTO CMPFORN (CdEmpresa, CdOrcamento, CdInscricao, CdContato) VALUES (1, 50, '" + FORN + "', 1)",
				"INSERT INTO SISCONTA (CdInscricao, CdContato, DsContato, DsEmail) VALUES ('" + FORN + "', 1, 'Carlos', 'carlos@alfa')",
				"INSERT INTO CMPREQ (CdEmpresa, NrRequisicao, CdRequisitante, CdComprador) VALUES (1, 30, 11, 10)",
				"INSERT INTO CMPREQOR (CdEmpresa, NrRequisicao, CdEmpresaOrc, CdOrcamento) VALUES (1, 30, 1, 50)");
	}

	@Test
	public void fornecedorPreencheACotacao() throws Exception {
		cadastros();
		cotacao(0, 0);
		// A 4x3 image is written as BMP in memory and hex-encoded two uppercase digits per byte,
		// so a byte of -1 becomes "FF". This makes the X'...' literal store a real image for item
		// 700.
		BufferedImage img = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream bmp = new ByteArrayOutputStream();
		ImageIO.write(img, "bmp", bmp);
		StringBuilder hex = new StringBuilder();
		for (byte b : bmp.toByteArray())
			hex.append(String.format("%02X", b));
		sql("INSERT INTO GFVITEFT (CdItem, ImFoto) VALUES (700, X'" + hex + "')",
				"INSERT INTO SISCVENC (CdCondicaoVencto, DsCondicaoVencto) VALUES (2, '30 dias')");

		// At this point only item 700 belongs to quotation 50, so exactly one row is expected.
		List<Object> itens = lista(chama("CmpOrcItControl.getListaItens", 1, 50, FORN));
		assertEquals(1, itens.size());
		assertEquals("Parafuso", ((CmpOrcItModel) itens.get(0)).getItem().getDsItem());
		assertEquals(3, ((CmpItensModel) chama("CmpItensControl.getItem", 700)).getCdTipoItem());
		// getArrayItens lists every item in CMPITENS, here 700 and 701.
		assertEquals(2, lista(chama("CmpItensControl.getArrayItens")).size());
		byte[] jpg = (byte[]) chama("GFVITEControl.getImagemItem", 700);
		// The stored bytes are BMP, yet the answer must begin with the JPEG start-of-image marker
		// FF D8. The first two bytes therefore prove getImagemItem re-encodes the image rather
		// than returning it raw.
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD8 }, Arrays.copyOf(jpg, 2));

		// The quotation is 100 units at 2.5 each, giving 250.0, with "Marca X" as the brand. The
		// call answers 1, and reading it back must show the same total and brand.
		assertEquals(1, inteiro(chama("CmpMaterControl.gravaCotacaoItem", 1, 50, FORN, 700, 100, 2.5, 250.0, "Marca X", 10.0, 0.0)));
		CmpMaterModel cot = (CmpMaterModel) chama("CmpMaterControl.getCotacaoItem", 1, 50, FORN, 700);
		assertEquals(250f, cot.getVlTotal(), 0.001);
		assertEquals("Marca X", cot.getDsMarca());
		// The 5.0 discount appears in the history with buyer 10, the CdComprador of quotation 50
		// in CMPORC.
		assertEquals(1, inteiro(chama("CmpOrcItControl.gravaDesconto", 1, 50, 5.0, FORN, 700)));
		CmpDobModel desc = (CmpDobModel) lista(chama("CmpDobControl.getHistoricoDescontos", FORN, 700, 1, 50)).get(0);
		assertEquals(10, desc.getCdComprador());
		assertEquals(5f, desc.getVlDesconto(), 0.001);
		// Sets payment condition 2 on the supplier's CMPFORN row; that condition is the SISCVENC
		// row seeded above.
		assertEquals(Boolean.TRUE, chama("CmpFornControl.atualizaOrcamento", 1, 50, 2, 1));
		assertEquals(2, inteiro(valor("SELECT CdCondicaoVencto FROM CMPFORN WHERE CdOrcamento = 50")));
		// Adding item 701 with quantity 20 copies its unit "CX" from CMPITENS into CMPORCIT and
		// creates a CMPMATER row with QtOrcada 20.
		assertEquals(Boolean.TRUE, chama("CmpOrcItControl.setNovoItem", 1, 50, 701, 20, FORN));
		assertEquals("CX", valor("SELECT CdUnidadeMedida FROM CMPORCIT WHERE CdItem = 701"));
		assertEquals(20, inteiro(valor("SELECT QtOrcada FROM CMPMATER WHERE CdItem = 701")));

		// Two copies arrive, and TO is bruno, the quotation's buyer. Only the subject suffix is
		// matched. The HTML body must show the supplier name and the item in a table cell.
		chama("CmpMaterControl.enviaEmailCotacao", 50, 1, FORN);
		MimeMessage m = recebidas(2)[0];
		assertEquals("bruno@empresa", endereco(m.getRecipients(Message.RecipientType.TO)[0]));
		assertTrue(m.getSubject(), m.getSubject().endsWith("amento 50 finalizado."));
		assertTrue(m.getContentType(), m.getContentType().startsWith("text/html"));
		String corpo = String.valueOf(m.getContent());
		assertTrue(corpo, corpo.contains("Fornecedor Alfa Ltda") && corpo.contains("<td>Parafuso</td>"));

		// items approved in this quotation are left out, while another quotation holds them pending
		sql("UPDATE CMPMATER SET InAprovacao = 2 WHERE CdOrcamento = 50",
				"INSERT INTO CMPMATER (CdEmpresa, CdOrcamento, CdInscricao, CdItem, QtOrcada, InAprovacao) VALUES (1, 51, '" + FORN + "', 700, 5, 0)");
		assertEquals(0, lista(chama("CmpOrcItControl.getListaItens", 1, 50, FORN)).size());
	}

	@Test
	public void aprovaACotacao() throws Exception {
		cadastros();
		// Total 250 with CMPORC and CMPMATER both at InAprovacao 1, meaning awaiting approval.
		cotacao(250, 1);
		// Profile 5 may approve type-3 items up to 1000 with one approval, and step 1 from JOAO
		// waits for profile 5. Since 250 ≤ 1000, a GERENTE approval completes the chain.
		sql("INSERT INTO SISPERAO (CdPerfil, CdTipoItem, VlLimite, QtAprovacao) VALUES (5, 3, 1000, 1)",
				"INSERT INTO CMPORCAP (CdEmpresa, CdOrcamento, CdInscricao, CdItem, CdSequencia, DsUsuarioOrigem, CdPerfilDestino, InSituacao)"
						+ " VALUES (1, 50, '" + FORN + "', 700, 1, 'JOAO', 5, 0)",
				"INSERT INTO CMPMEO (CdMotivo, DsMotivo, DsApelido) VALUES (3, 'Preco alto', 'PRECO')");
		assertEquals("Preco alto", ((CMPMEOModel) lista(chama("CMPMEOControl.getMotivos")).get(0)).getDsMotivo());
		// GERENTE resolves to profile 5 through SISUSUFU and finds the one pending step. The model
		// also carries the supplier name and the company's nickname.
		List<Object> pendentes = lista(chama("CmpMaterControl.getOrcApList", "GERENTE"));
		assertEquals(1, pendentes.size());
		CmpMaterModel p = (CmpMaterModel) pendentes.get(0);
		assertEquals("Fornecedor Alfa Ltda", p.getFornecedor().getDsEntidade());
		assertEquals("MATRIZ", p.getEmpresa().getDsApelido());

		// Each key is "company;quotation;item;supplier". The arguments 1, 0, "" are the action,
		// the reason code and the complement; reprovaACotacaoComOMotivo passes 2, 3 and text. The
		// answer "0" is followed by quotation, item and step all moving to 2, so the list empties.
		assertEquals("0", chama("CmpOrcApControl.aprovaOrc", new ArrayList<>(List.of("1;50;700;" + FORN)), "GERENTE", 1, 0, ""));
		assertEquals(2, inteiro(valor("SELECT InAprovacao FROM CMPORC WHERE CdOrcamento = 50")));
		assertEquals(2, inteiro(valor("SELECT InAprovacao FROM CMPMATER WHERE CdOrcamento = 50")));
		assertEquals(2, inteiro(valor("SELECT InSituacao FROM CMPORCAP WHERE CdPerfilDestino = 5")));
		assertEquals(0, lista(chama("CmpMaterControl.getOrcApList", "GERENTE")).size());
		// Rita is employee 11, requester of requisition 30, which CMPREQOR ties to quotation 50.
		// The subject ends with "[company-quotation] Aprovado".
		MimeMessage m = recebidas(2)[0];
		assertEquals("rita@empresa", endereco(m.getRecipients(Message.RecipientType.TO)[0]));
		assertTrue(m.getSubject(), m.getSubject().endsWith("[1-50] Aprovado"));
		assertTrue(m.getContentType(), m.getContentType().startsWith("text/html"));
		assertTrue(String.valueOf(m.getContent()).contains("Fornecedor Alfa Ltda"));
	}

	@Test
	public void cotacaoAcimaDoLimiteDoTipoVaiAoPerfilSuperior() throws Exception {
		cadastros();
		// A total of 5000 exceeds profile 5's 1000 limit, so SISPERGFV escalates 5 to 6. A new
		// step 2 waits for profile 6, CMPORC stays at 1, and DIRETOR now sees it pending.
		cotacao(5000, 1);
		sql("INSERT INTO SISPERAO (CdPerfil, CdTipoItem, VlLimite, QtAprovacao) VALUES (5, 3, 1000, 1)",
				"INSERT INTO SISPERGFV (CdPerfil, CdPerfilSuperior) VALUES (5, 6)",
				"INSERT INTO CMPORCAP (CdEmpresa, CdOrcamento, CdInscricao, CdItem, CdSequencia, DsUsuarioOrigem, CdPerfilDestino, InSituacao)"
						+ " VALUES (1, 50, '" + FORN + "', 700, 1, 'JOAO', 5, 0)");
		assertEquals("0", chama("CmpOrcApControl.aprovaOrc", new ArrayList<>(List.of("1;50;700;" + FORN)), "GERENTE", 1, 0, ""));
		assertEquals(1, inteiro(valor("SELECT InAprovacao FROM CMPORC WHERE CdOrcamento = 50")));
		assertEquals(0, inteiro(valor("SELECT InSituacao FROM CMPORCAP WHERE CdPerfilDestino = 6 AND CdSequencia = 2")));
		assertEquals(1, lista(chama("CmpMaterControl.getOrcApList", "DIRETOR")).size());
		// Read without waiting, so it checks that nothing had arrived by the time the call
		// returned.
		assertEquals(0, smtp.getReceivedMessages().length);
	}

	@Test
	public void reprovaACotacaoComOMotivo() throws Exception {
		cadastros();
		cotacao(250, 1);
		sql("INSERT INTO CMPORCAP (CdEmpresa, CdOrcamento, CdInscricao, CdItem, CdSequencia, DsUsuarioOrigem, CdPerfilDestino, InSituacao)"
				+ " VALUES (1, 50, '" + FORN + "', 700, 1, 'JOAO', 5, 0)");
		// Action 2 with reason 3 marks the item 4 and stores the reason and its text. It returns
		// the quotation to 0 and marks step 1 as 1, with GERENTE recorded as who decided.
		assertEquals("0", chama("CmpOrcApControl.aprovaOrc", new ArrayList<>(List.of("1;50;700;" + FORN)), "GERENTE", 2, 3, "Preco acima do mercado"));
		assertEquals(4, inteiro(valor("SELECT InAprovacao FROM CMPMATER WHERE CdOrcamento = 50")));
		assertEquals(3, inteiro(valor("SELECT CdMotivo FROM CMPMATER WHERE CdOrcamento = 50")));
		assertEquals("Preco acima do mercado", valor("SELECT DsComplMotivo FROM CMPMATER WHERE CdOrcamento = 50"));
		assertEquals(0, inteiro(valor("SELECT InAprovacao FROM CMPORC WHERE CdOrcamento = 50")));
		assertEquals("GERENTE", valor("SELECT DsUsuarioSit FROM CMPORCAP WHERE InSituacao = 1"));
	}

	/** Requisition 1/30 of Rita: 10 x 25 of item 700, waiting for profile 5 (GERENTE). */
	private void requisicao(float vlLimiteTipo) throws Exception {
		// The total is 10 x 25 = 250. Profile 5 has a monthly approval budget of 1000 and a
		// per-type limit of vlLimiteTipo for department 0, escalating to profile 6.
		sql("INSERT INTO CMPREQ (CdEmpresa, NrRequisicao, DtRequisicao, CdComprador, CdDepartamento, CdRequisitante, InSitAutorizacao, InPrioridade)"
				+ " VALUES (1, 30, '03/01/2026', 10, 2, 11, 0, 1)",
				"INSERT INTO CMPREQIT (CdEmpresa, NrRequisicao, CdItem, QtItem, VlUnitario, CdUnidadeMedida, DsCompItem, InAprovacao)"
						+ " VALUES (1, 30, 700, 10, 25, 'UN', 'inox', 0)",
				"INSERT INTO CMPREQAP (CdEmpresa, NrRequisicao, CdItem, CdSequencia, DsUsuarioOrigem, CdPerfilDestino, InSituacao)"
						+ " VALUES (1, 30, 700, 1, 'JOAO', 5, 0)",
				"INSERT INTO SISPERGFV (CdPerfil, VlMensalAprovReq) VALUES (5, 1000)",
				"INSERT INTO SISPERAR (CdPerfil, CdTipoItem, CdDepartamento, VlLimite, QtAprovacao, CdPerfilSuperiorReq)"
						+ " VALUES (5, 3, 0, " + vlLimiteTipo + ", 1, 6)");
	}

	/** An item of 10 x vlUnitario approved by GERENTE on the given day (requisition nr). */
	private void aprovadaEm(int nr, float vlUnitario, LocalDate dia) throws Exception {
		// Each call adds 10 x vlUnitario of approved value dated dia, which feeds the
		// monthly-limit checks. For example, vlUnitario 80 gives 800.
		sql("INSERT INTO CMPREQIT (CdEmpresa, NrRequisicao, CdItem, QtItem, VlUnitario, InAprovacao) VALUES (1, " + nr + ", 700, 10, " + vlUnitario + ", 1)",
				"INSERT INTO CMPREQAP (CdEmpresa, NrRequisicao, CdItem, CdSequencia, DsUsuarioOrigem, CdPerfilDestino, InSituacao, DsUsuarioSit, DtAprovacao)"
						+ " VALUES (1, " + nr + ", 700, 1, 'JOAO', 5, 1, 'GERENTE', '" + data(dia) + "')");
	}

	@Test
	public void aprovaARequisicao() throws Exception {
		cadastros();
		requisicao(500);
		// The date is the last day of the previous month (a run on 2026-03-15 gives 2026-02-28).
		// The 900 falls outside this month, so the 250 fits in the 1000 budget.
		aprovadaEm(20, 90, LocalDate.now().withDayOfMonth(1).minusDays(1));
		List<Object> pendentes = lista(chama("CmpReqApControl.getCmpReqApList", "GERENTE"));
		assertEquals(1, pendentes.size());
		CmpReqApModel p = (CmpReqApModel) pendentes.get(0);
		assertEquals("MATRIZ", p.getDsEmpresa());
		assertEquals("Rita Requisitante", p.getDsNomeReq());
		// 250 is quantity 10 times unit price 25 from the CMPREQIT row.
		assertEquals(250f, p.getVlTotal(), 0.001);
		assertEquals(11, ((CmpReqModel) chama("CmpReqControl.getRequisicao", 1, 30)).getCdRequisitante());
		assertEquals(25f, ((CmpReqItModel) lista(chama("CmpReqItControl.getItensRequisicao", 1, 30)).get(0)).getVlUnitario(), 0.001);
		// An empty answer means no limit message: nothing has been approved this month yet.
		assertEquals("", chama("CmpReqControl.gravaAutorizacaoReq", 1, 30, "GERENTE"));

		// Keys are "company;requisition;item" and action 1 approves. After "0", item and header
		// both move to 1, with GERENTE recorded as authorizer.
		assertEquals("0", chama("CmpReqApControl.aprovaRequisicao", new ArrayList<>(List.of("1;30;700")), "GERENTE", 1));
		assertEquals(1, inteiro(valor("SELECT InAprovacao FROM CMPREQIT WHERE NrRequisicao = 30")));
		assertEquals(1, inteiro(valor("SELECT InSitAutorizacao FROM CMPREQ WHERE NrRequisicao = 30")));
		assertEquals("GERENTE", valor("SELECT DsUsuarioAut FROM CMPREQ WHERE NrRequisicao = 30"));
		assertEquals(0, lista(chama("CmpReqApControl.getCmpReqApList", "GERENTE")).size());
		MimeMessage m = recebidas(2)[0];
		assertEquals("rita@empresa", endereco(m.getRecipients(Message.RecipientType.TO)[0]));
		// The subject is matched on its suffix, which has two spaces before the number.
		assertTrue(m.getSubject(), m.getSubject().endsWith("Num.  30"));
		assertTrue(m.getContentType(), m.getContentType().startsWith("text/html"));
	}

	@Test
	public void limiteMensalDoPerfil() throws Exception {
		cadastros();
		requisicao(500);
		// 800 already approved today plus this 250 makes 1050, above 1000. The approval is refused
		// with a message ending "R$ 1000." and the item stays at 0.
		aprovadaEm(20, 80, LocalDate.now());
		String r = (String) chama("CmpReqApControl.aprovaRequisicao", new ArrayList<>(List.of("1;30;700")), "GERENTE", 1);
		assertTrue(r, r.contains("limite Mensal") && r.endsWith("R$ 1000."));
		assertEquals(0, inteiro(valor("SELECT InAprovacao FROM CMPREQIT WHERE NrRequisicao = 30")));
		// At 800 approved this month gravaAutorizacaoReq still answers empty. After 300 more (1100
		// > 1000), it answers with the monthly-limit message.
		assertEquals("", chama("CmpReqControl.gravaAutorizacaoReq", 1, 30, "GERENTE"));
		aprovadaEm(21, 30, LocalDate.now());
		r = (String) chama("CmpReqControl.gravaAutorizacaoReq", 1, 30, "GERENTE");
		assertTrue(r, r.startsWith("Seu limite Mensal") && r.contains("(R$ 1000)"));
		assertEquals(0, smtp.getReceivedMessages().length);
	}

	@Test
	public void compradorDemitidoReprovaOItemSemAprovarAAlcada() throws Exception {
		cadastros();
		requisicao(500);
		// Marks buyer 10, the requisition's CdComprador, as dismissed. The item becomes 99, step 1
		// stays 0, and no mail is sent.
		sql("UPDATE SISFUN SET FgDemitido = 1 WHERE CdFuncionario = 10");
		String r = (String) chama("CmpReqApControl.aprovaRequisicao", new ArrayList<>(List.of("1;30;700")), "GERENTE", 1);
		assertTrue(r, r.contains("demitido"));
		assertEquals(99, inteiro(valor("SELECT InAprovacao FROM CMPREQIT WHERE NrRequisicao = 30")));
		assertEquals(0, inteiro(valor("SELECT InSituacao FROM CMPREQAP WHERE NrRequisicao = 30")));
		assertEquals(0, smtp.getReceivedMessages().length);
	}

	@Test
	public void requisicaoAcimaDoLimiteDoTipoVaiAoPerfilSuperior() throws Exception {
		cadastros();
		// A per-type limit of 200 is below the 250 total. Profile 5's step is marked 1 while the
		// item stays 0, DIRETOR sees a new pending step, and the notice goes to employee 21's
		// address.
		requisicao(200);
		String r = (String) chama("CmpReqApControl.aprovaRequisicao", new ArrayList<>(List.of("1;30;700")), "GERENTE", 1);
		assertTrue(r, r.contains("para aprovar o item."));
		assertEquals(0, inteiro(valor("SELECT InAprovacao FROM CMPREQIT WHERE NrRequisicao = 30")));
		assertEquals(1, inteiro(valor("SELECT InSituacao FROM CMPREQAP WHERE CdPerfilDestino = 5")));
		assertEquals(1, lista(chama("CmpReqApControl.getCmpReqApList", "DIRETOR")).size());
		MimeMessage m = recebidas(2)[0];
		assertEquals("diretor@empresa", endereco(m.getRecipients(Message.RecipientType.TO)[0]));
	}

	@Test
	public void autorizaAOrdemDeCompra() throws Exception {
		cadastros();
		// The two lines of order 900 total 100 + 150 = 250, which must equal VlTotal on the model.
		sql("INSERT INTO SISCVENC (CdCondicaoVencto, DsCondicaoVencto) VALUES (2, '30 dias')",
				"INSERT INTO CMPORD (CdEmpresa, NrCompra, InOrcamento, CdComprador, CdFilialOrcada, CdOrcamento, CdInscricao, DtEmissao, CdCondicaoVencto)"
						+ " VALUES (1, 900, 1, 10, 1, 50, '" + FORN + "', '03/02/2026', 2)",
				"INSERT INTO CMPORDIT (CdEmpresa, NrCompra, CdItem, QtItem, VlUnitario, VlTotal) VALUES (1, 900, 700, 10, 10, 100)",
				"INSERT INTO CMPORDIT (CdEmpresa, NrCompra, CdItem, QtItem, VlUnitario, VlTotal) VALUES (1, 900, 701, 5, 30, 150)");
		CmpOrdModel oc = (CmpOrdModel) chama("CmpOrdControl.getOrdemCompra", 1, 900);
		assertEquals(250f, oc.getVlTotal(), 0.001);
		assertEquals("30 dias", oc.getDsCondicaoVencto());
		// Only the first six characters of the type description are compared.
		assertEquals("Sem Or", oc.getDsTipoOrcamento().substring(0, 6));
		assertEquals(0, oc.getInAutorizado());
		assertEquals(2, lista(chama("CmpOrdItControl.getItensOrdemCompra", 1, 900)).size());

		// The user is passed with surrounding spaces and stored as "GERENTE". A second
		// authorization by another user answers 0, and the order then reads as authorized.
		assertEquals(1, inteiro(chama("CmpOrdControl.gravaAutorizacaoOC", 1, 900, " GERENTE ", "chave")));
		assertEquals("GERENTE", valor("SELECT DsUsuarioAut FROM CMPORD WHERE NrCompra = 900"));
		assertEquals(0, inteiro(chama("CmpOrdControl.gravaAutorizacaoOC", 1, 900, "OUTRO", "chave")));
		assertEquals(1, ((CmpOrdModel) chama("CmpOrdControl.getOrdemCompra", 1, 900)).getInAutorizado());
	}

	@Test
	public void enviaEmail() throws Exception {
		// No cadastros here: the mail is sent directly. From and CC are both portal@localhost, not
		// the sender argument. The CC is why two copies arrive, and the body stays plain text.
		chama("sendMail.enviarEmail", "ana@cliente", "Ana", "remetente@x", "Remetente", "Assunto", "Corpo simples");
		MimeMessage[] m = recebidas(2);
		assertEquals(2, m.length);
		assertEquals("Assunto", m[0].getSubject());
		assertEquals("portal@localhost", endereco(m[0].getFrom()[0]));
		assertEquals("ana@cliente", endereco(m[0].getRecipients(Message.RecipientType.TO)[0]));
		assertEquals("portal@localhost", endereco(m[0].getRecipients(Message.RecipientType.CC)[0]));
		assertTrue(m[0].getContentType(), m[0].getContentType().startsWith("text/plain"));
		assertEquals("Corpo simples", m[0].getContent());
	}
}
