/*
 * Checks a logged customer's titles and invoices. titulo seeds GFATITU rows with due dates
 * relative to today, and fatura seeds one GTCFAT invoice with its lookup rows; the tests then read
 * them back through FaturaControl. Each test starts with loga, which seeds the customer, web user,
 * profile and bearer and then logs in. The invoice PDF and the fetched invoice file are written
 * under src/main/webapp/temp, and each test deletes them. A local HTTP server answers the invoice
 * link check.
 */
package com.alvoro.portal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alvoro.portal.financeiro.model.FaturaModel;
import com.alvoro.portal.financeiro.model.TituloModel;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** Titles due and overdue, an invoice with its PDF and its link. */
public class FaturaIT extends PortalIT {

	private static final String ANA = "12345678000195";

	/**
	 * Returns today shifted by dias days, in the MM/dd/yyyy form the SQL literals use. The L
	 * suffix makes the product a long, so dias * 86400000 cannot overflow an int, which it would
	 * from 25 days on.
	 */
	private static String dia(int dias) {
		return new SimpleDateFormat("MM/dd/yyyy").format(new Date(System.currentTimeMillis() + dias * 86400000L));
	}

	/**
	 * Inserts one title of fatura nrFatura, parcel 1, with code "nrFatura-1". It is issued ten
	 * days ago and due vencimento days from today, with original value and balance 100. A null
	 * dtPagto is written as SQL NULL, which leaves the title unpaid.
	 */
	private void titulo(int nrFatura, String cdInscricao, int vencimento, String dtPagto) throws Exception {
		sql("INSERT INTO GFATITU (InPagarReceber, CdFilial, NrFatura, CdParcela, CdTitulo, CdInscricao, CdPortador, DtEmissao, DtVencimento, DtPagto, VlOriginal, VlSaldo)"
				+ " VALUES (1, 1, " + nrFatura + ", 1, '" + nrFatura + "-1', '" + cdInscricao + "', 5, '" + dia(-10) + "', '" + dia(vencimento) + "', "
				+ (dtPagto == null ? "NULL" : "'" + dtPagto + "'") + ", 100, 100)");
	}

	private void loga() throws Exception {
		sql("INSERT INTO SISCLI (CdInscricao, DsEntidade, DsEndereco, NrCep) VALUES ('" + ANA + "', 'Cliente Ana Ltda', 'Rua A', '90010000')",
				"INSERT INTO SISWEBUSU (ID, CdInscricao, DsLogin, DsSenha, CdPerfil, InConPrefixoCNPJ) VALUES (7, '" + ANA + "', 'ana', 'segredo', 3, 0)",
				"INSERT INTO SISPERWB (CdPerfil, NrMaxDiasRastr) VALUES (3, 90)",
				"INSERT INTO SISPORTA (CdPortador, DsPortador, CdBanco) VALUES (5, 'Banco Cinco', 237)");
		// The login runs only after the rows it reads are in place.
		chama("UsuarioControl.authenticateUser", ANA, "ana", "segredo");
	}

	@Test
	public void titulosAVencerEVencidos() throws Exception {
		loga();
		// Title 1 is overdue and open, title 2 falls due in five days, title 3 is overdue but was
		// paid yesterday, and title 4 is overdue but belongs to another CNPJ.
		titulo(1, ANA, -3, null);
		titulo(2, ANA, 5, null);
		titulo(3, ANA, -3, dia(-1));
		titulo(4, "99888777000166", -3, null);
		// With 30 days, the flags false and true ask for overdue titles only. That yields title 1
		// alone, since title 3 is paid and title 4 belongs to another CNPJ.
		List<?> vencidos = (List<?>) chama("FaturaControl.getSearchFaturas", 30, false, true, "");
		assertEquals(1, vencidos.size());
		TituloModel t = (TituloModel) vencidos.get(0);
		assertEquals(1, t.getCdFatura());
		// The inscription and the name are joined by "- ".
		assertEquals(ANA + "- Cliente Ana Ltda", t.getDsInscricaoEntidade());
		assertEquals("Banco Cinco", t.getDsPortador());
		assertEquals(2, ((TituloModel) ((List<?>) chama("FaturaControl.getSearchFaturas", 30, true, false, ANA)).get(0)).getCdFatura());
		// Both flags together give titles 1 and 2.
		assertEquals(2, ((List<?>) chama("FaturaControl.getSearchFaturas", 30, true, true, "")).size());
		// Both flags false give three rows; title 4 never shows for this user, as the next line
		// asserts.
		assertEquals(3, ((List<?>) chama("FaturaControl.getSearchFaturas", 30, false, false, "")).size());
		assertEquals(0, ((List<?>) chama("FaturaControl.getSearchFaturas", 30, true, true, "99888777000166")).size());
		// The three-argument form gives the same result as the call with an empty CNPJ.
		assertEquals(2, ((List<?>) chama("FaturaControl.getSearchFaturas", 30, true, true)).size());
	}

	/**
	 * Seeds invoice 123, parcel 1 of company 1, with total 1500.555 and discount 10, plus its
	 * lookup rows and an open title due in 20 days.
	 */
	private void fatura() throws Exception {
		loga();
		sql("INSERT INTO SISCVENC (CdCondicaoVencTo, DsCondicaoVencTo) VALUES (2, '30 dias')",
				"INSERT INTO SISMOEDA (CdMoeda, DsMoeda) VALUES (1, 'Real')",
				"INSERT INTO GFAESDOC (CdEspecieDocumento, DsEspecieDocumento, DsApelido) VALUES (1, 'Duplicata', 'DM')",
				"INSERT INTO SISCEP (NrCep, DsLocal, DsUf) VALUES ('90010000', 'Porto Alegre', 'RS')",
				"INSERT INTO GTCFAT (CdEmpresa, CdFatura, CdParcela, DtEmissao, CdInscricao, CdCondicaoVencto, CdEspecieDocumento, CdMoeda, VlTotal, VlDesconto, InSituacao)"
						+ " VALUES (1, 123, 1, '03/01/2026', '" + ANA + "', 2, 1, 1, 1500.555, 10, 0)");
		titulo(123, ANA, 20, null);
	}

	@Test
	public void espelhoDaFaturaESeuPdf() throws Exception {
		fatura();
		// The arguments are company, invoice and parcel.
		FaturaModel f = (FaturaModel) chama("FaturaControl.getEspelhoFatura", 1, 123, 1);
		assertEquals("Cliente Ana Ltda", f.getDsEntidade());
		assertEquals("30 dias", f.getDsCondicaoVencto());
		assertEquals("Real", f.getDsMoeda());
		assertEquals("Duplicata", f.getDsEspecieDocumento());
		assertEquals("Porto Alegre - RS", f.getDsCidade());
		// The stored 1500.555 reads back as 1500.56, at two decimals, and the discount of 10 is
		// not taken off.
		assertEquals(1500.56f, f.getVlTotal(), 0.001);
		assertEquals(1, f.getTitulos().size());
		assertNotNull(f.getConhecimentos());

		String pdf = (String) chama("FaturaControl.GeraHTML", f);
		// GeraHTML returns a path relative to the web root, so the file is looked up under
		// src/main/webapp.
		assertTrue(pdf, pdf.startsWith("./temp/DetalhesFatura_"));
		File arquivo = new File("src/main/webapp", pdf);
		// The first four bytes, read as ISO-8859-1 so that each byte becomes one char, must be the
		// PDF signature.
		assertEquals("%PDF", new String(Files.readAllBytes(arquivo.toPath()), 0, 4, "ISO-8859-1"));
		arquivo.delete();

		// The five-argument form with false, true stores the web view time on the invoice.
		chama("FaturaControl.getEspelhoFatura", 1, 123, 1, false, true);
		assertNotNull(valor("SELECT DtHrVisualFatWeb FROM GTCFAT WHERE CdFatura = 123"));
	}

	@Test
	public void linkDaFaturaNaUrlENaPasta() throws Exception {
		fatura();
		// Port 0 lets the system pick a free port. The handler answers 200 only for the file name
		// of invoice 123 and 404 for anything else; -1 means the response has no body.
		HttpServer servidor = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		servidor.createContext("/faturas/", troca -> {
			int codigo = troca.getRequestURI().getPath().endsWith("/FAT001000123018.pdf") ? 200 : 404;
			troca.sendResponseHeaders(codigo, -1);
			troca.close();
		});
		servidor.start();
		try {
			String url = "http://localhost:" + servidor.getAddress().getPort() + "/faturas";
			sql("INSERT INTO SISEMPCE (CdEmpresa, InVersaoAtual, DsURLCTePDFEnvEmail) VALUES (1, 1, '" + url + "')");
			// When the server answers 200, the link is the configured URL plus the invoice's file
			// name. Invoice 124 gets a 404 and so an empty string.
			assertEquals(url + "/FAT001000123018.pdf", chama("FaturaControl.getLinkFatura", 1, 123, 1));
			assertEquals("", chama("FaturaControl.getLinkFatura", 1, 124, 1));
		} finally {
			// The server is stopped in finally, so the port is freed even when an assertion fails.
			servidor.stop(0);
		}

		File pasta = Files.createTempDirectory("faturas").toFile();
		byte[] conteudo = "%PDF-1.4 fatura".getBytes("ISO-8859-1");
		Files.write(new File(pasta, "FAT001000123018.pdf").toPath(), conteudo);
		// With the URL cleared, the file is looked up in the DsDirProdCTePDFEnv folder instead.
		sql("UPDATE SISEMPCE SET DsURLCTePDFEnvEmail = NULL, DsDirProdCTePDFEnv = '" + pasta.getAbsolutePath() + "'");
		// The file is expected to be copied into the web root's temp folder, with the relative
		// path returned and the bytes unchanged.
		FaturaModel f = (FaturaModel) chama("FaturaControl.getFaturaFATGIF", "FAT001000123018.pdf");
		assertEquals("temp/FAT001000123018.pdf", f.getDsFatGifPDF());
		File copia = new File("src/main/webapp/temp/FAT001000123018.pdf");
		assertArrayEquals(conteudo, Files.readAllBytes(copia.toPath()));
		copia.delete();
		// Fetching the file also leaves the invoice's view time set.
		assertNotNull(valor("SELECT DtHrVisualFatWeb FROM GTCFAT WHERE CdFatura = 123"));
		// A file name with no matching file in the folder gives null.
		assertEquals(null, chama("FaturaControl.getFaturaFATGIF", "FAT001000123019.pdf"));
	}
}
