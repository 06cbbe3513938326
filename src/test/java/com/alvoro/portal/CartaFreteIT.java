/*
 * Seeds one logged-in carrier user with two freight letters, their events, invoices and payments.
 * It then checks, through chama, that the letter search computes the money columns and narrows by
 * number range, plate and payment window, and that the same search parameters drive the
 * spreadsheet export and the PDF zip. cartas must run before any control call, because it writes
 * the configuration rows, including the PDF folder, and opens the session. busca supplies the
 * fixed issue window that holds both letters. The test deletes the files the controls write under
 * src/main/webapp itself.
 */
package com.alvoro.portal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvoro.portal.financeiro.model.ConCTRBRPAModel;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;

/** A carrier's freight letters (CTRB/RPA): search, Excel export and the zip of their PDFs. */
public class CartaFreteIT extends PortalIT {

	/**
	 * Month-first, the same order as the date literals in the seeded SQL, so parsed arguments and
	 * formatted results compare on equal terms.
	 */
	private static final SimpleDateFormat DATA = new SimpleDateFormat("MM/dd/yyyy");

	/**
	 * Letter 123 belongs to the logged user as owner (its NrCGCCPFPropr equals the user's
	 * inscription) and letter 124 to another owner, which is why a search sees at most one row.
	 * FTRCFG maps events 1 to 4 to freight, toll, advance and IRRF, and the two events of type 1
	 * are the ones the expected totals subtract. Letter 123 links to two invoices, each paid by
	 * one title on a different day.
	 */
	private void cartas(String dirPdf) throws Exception {
		sql("INSERT INTO SISWEBUSU (ID, CdInscricao, DsLogin, DsSenha, CdPerfil, InConPrefixoCNPJ) VALUES (9, '11222333000181', 'frota', 'segredo', 3, 0)",
				"INSERT INTO SISPERWB (CdPerfil, NrMaxDiasRastr) VALUES (3, 90)",
				"INSERT INTO WEBCFG (InImprSacadorFat, DsDirArqCTRBRPA) VALUES (0, '" + dirPdf + "')",
				"INSERT INTO FTRCFG (CdEventoFrete, CdEventoPedagio, CdEventoAdto, CdEventoAdtoPedagio, CdEventoIRRF, CdEventoINSS, CdEventoSestSenat)"
						+ " VALUES (1, 2, 3, 7, 4, 5, 6)",
				"INSERT INTO FTREVENT (CdEvento, InTipoEvento) VALUES (1, 0)",
				"INSERT INTO FTREVENT (CdEvento, InTipoEvento) VALUES (2, 0)",
				"INSERT INTO FTREVENT (CdEvento, InTipoEvento) VALUES (3, 1)",
				"INSERT INTO FTREVENT (CdEvento, InTipoEvento) VALUES (4, 1)",
				"INSERT INTO FTRCFT (CdEmpresa, CdCartaFrete, DtEmissao, NrPlaca, CdTipoTransporte, NrCGCCPFMot, NrCGCCPFPropr, NrCepOrigem, NrCepDestino, QtPesoCarga)"
						+ " VALUES (1, 123, '03/02/2026', 'ABC1234', 2, '12345678909', '11222333000181', '90010000', '01001000', 12000)",
				"INSERT INTO FTRCFT (CdEmpresa, CdCartaFrete, DtEmissao, NrPlaca, CdTipoTransporte, NrCGCCPFMot, NrCGCCPFPropr, NrCepOrigem, NrCepDestino, QtPesoCarga)"
						+ " VALUES (1, 124, '03/03/2026', 'XYZ9876', 2, '12345678909', '99888777000166', '90010000', '01001000', 5000)",
				"INSERT INTO FTRCFTMV (CdEmpresa, CdCartaFrete, CdEvento, VlEvento) VALUES (1, 123, 1, 1000)",
				"INSERT INTO FTRCFTMV (CdEmpresa, CdCartaFrete, CdEvento, VlEvento) VALUES (1, 123, 2, 100)",
				"INSERT INTO FTRCFTMV (CdEmpresa, CdCartaFrete, CdEvento, VlEvento) VALUES (1, 123, 3, 300)",
				"INSERT INTO FTRCFTMV (CdEmpresa, CdCartaFrete, CdEvento, VlEvento) VALUES (1, 123, 4, 15)",
				"INSERT INTO GFAFATCF (CdEmpresaCF, CdCartaFrete, NrFatura, CdInscricao) VALUES (1, 123, 501, '11222333000181')",
				"INSERT INTO GFAFATCF (CdEmpresaCF, CdCartaFrete, NrFatura, CdInscricao) VALUES (1, 123, 502, '11222333000181')",
				"INSERT INTO GFATITU (InPagarReceber, CdFilial, NrFatura, CdParcela, CdTitulo, CdInscricao, DtPagto) VALUES (0, 1, 501, 1, 'P1', '11222333000181', '03/05/2026')",
				"INSERT INTO GFATITU (InPagarReceber, CdFilial, NrFatura, CdParcela, CdTitulo, CdInscricao, DtPagto) VALUES (0, 1, 502, 1, 'P2', '11222333000181', '03/20/2026')",
				"INSERT INTO SISCEP (NrCep, DsLocal, DsUf) VALUES ('90010000', 'Porto Alegre', 'RS')",
				"INSERT INTO SISCEP (NrCep, DsLocal, DsUf) VALUES ('01001000', 'Sao Paulo', 'SP')",
				"INSERT INTO GTCFUNDP (NrCPF, CdFuncionario, DsNome) VALUES ('12345678909', 5, 'Joao Motorista')",
				"INSERT INTO GTCTRANS (CdTransporte, DsTransporte) VALUES (2, 'Rodoviario')");
		// The session opened by this login scopes the later calls to the inscription that owns
		// letter 123.
		chama("UsuarioControl.authenticateUser", "11222333000181", "frota", "segredo");
	}

	/**
	 * Every search uses the same issue window, which holds both letters; a null payment date is
	 * passed on as null, leaving that bound unset.
	 */
	private List<?> busca(String nrIni, String nrFim, String placa, String pagIni, String pagFim) throws Exception {
		return (List<?>) chama("ConCTRBRPAControl.getCTRBRPA", DATA.parse("03/01/2026"), DATA.parse("03/31/2026"), nrIni, nrFim, placa,
				pagIni == null ? null : DATA.parse(pagIni), pagFim == null ? null : DATA.parse(pagFim));
	}

	@Test
	public void buscaExportaECompactaCartasFrete() throws Exception {
		// The temporary folder becomes the PDF folder through DsDirArqCTRBRPA, so the zip step
		// finds the file written here.
		File dir = Files.createTempDirectory("cartas").toFile();
		byte[] pdf = "%PDF-1.4 carta 123".getBytes("ISO-8859-1");
		// The name joins company 1 padded to three digits and letter 123 padded to six; this is
		// the entry the zip holds, and letter 124 has no such file.
		Files.write(new File(dir, "CartaFrete001-000123.pdf").toPath(), pdf);
		cartas(dir.getAbsolutePath());

		// Empty number and plate strings and null payment dates apply no filter, so only ownership
		// and the issue window decide, leaving one letter.
		List<?> lista = busca("", "", "", null, null);
		assertEquals(1, lista.size());
		ConCTRBRPAModel c = (ConCTRBRPAModel) lista.get(0);
		assertEquals(123, c.getCdCartaFrete());
		assertEquals("Joao Motorista", c.getDsNome());
		assertEquals("Rodoviario", c.getDsTransporte());
		assertEquals("Porto Alegre", c.getDsLocalOrig());
		assertEquals("Sao Paulo", c.getDsLocalDest());
		// Worked totals: freight 1000 plus toll 100 minus IRRF 15 gives 1085, and minus the
		// advance of 300 gives the balance of 785.
		assertEquals(1000f, c.getVlFrete(), 0.01);
		assertEquals(100f, c.getVlPedagio(), 0.01);
		assertEquals(15f, c.getVlDescontos(), 0.01);
		assertEquals(1085f, c.getVlTotal(), 0.01);
		assertEquals(300f, c.getVlAdiantamento(), 0.01);
		assertEquals(785f, c.getSaldo(), 0.01);
		// getPagamento carries the earlier of the two title payments and getDtPagto the later one.
		assertEquals("03/05/2026", DATA.format(c.getPagamento()));
		assertEquals("03/20/2026", DATA.format(c.getDtPagto()));

		// The range 100 to 130 holds letter 123, and the payment window holds only the later
		// payment, which is still enough to keep the letter.
		assertEquals(1, busca("100", "130", "ABC1234", "03/15/2026", "03/25/2026").size());
		// Starting the range at 124 drops letter 123; the next two searches fail on the plate and
		// on a payment window with no payment in it.
		assertEquals(0, busca("124", "130", "", null, null).size());
		assertEquals(0, busca("", "", "OUTRA", null, null).size());
		assertEquals(0, busca("", "", "", "04/01/2026", "04/30/2026").size());

		// The export takes the same seven parameters as the search and returns a path relative to
		// src/main/webapp.
		String xls = (String) chama("ConCTRBRPAControl.exportToExcel", DATA.parse("03/01/2026"), DATA.parse("03/31/2026"), "", "", "", null, null);
		File planilha = new File("src/main/webapp", xls);
		byte[] cabecalho = new byte[4];
		try (FileInputStream in = new FileInputStream(planilha)) {
			in.read(cabecalho);
		}
		// Only the four leading bytes are checked, against the fixed signature of the spreadsheet
		// format the export writes.
		assertArrayEquals(new byte[] { (byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0 }, cabecalho);
		planilha.delete();

		ArrayList<ConCTRBRPAModel> escolhidas = new ArrayList<>();
		escolhidas.add(c);
		// The zip is built from the chosen models' company and letter numbers, and its path is
		// again relative to src/main/webapp.
		String zip = (String) chama("ConCTRBRPAControl.getArquivoPDFDownloadCTRBRPA", escolhidas);
		File arquivoZip = new File("src/main/webapp", zip);
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(arquivoZip))) {
			ZipEntry e = in.getNextEntry();
			assertTrue(e.getName().endsWith("CartaFrete001-000123.pdf"));
			assertArrayEquals(pdf, in.readAllBytes());
		}
		arquivoZip.delete();

		// Letter 124 has no PDF in the folder, so the same call returns a message string instead
		// of a path.
		escolhidas.get(0).setCdCartaFrete(124);
		assertEquals("Nenhum arquivo encontrado", chama("ConCTRBRPAControl.getArquivoPDFDownloadCTRBRPA", escolhidas));
	}
}
