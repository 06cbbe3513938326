/*
 * Integration tests that print a boleto PDF for a receivable title through
 * BoletoBancarioControl.gerarBoleto. linhasBoleto builds one shared fixture: a branch, and a
 * customer with address and group. For each BANCOS row it adds a bank, a bearer with the same
 * code, an agreement, instructions, and a title whose invoice number is that code. Each test logs
 * in as the customer and asks for a title by branch, invoice and installment. It then checks the
 * returned path and the file written under src/main/webapp/boleto, and deletes the file
 * afterwards.
 */
package com.alvoro.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The boleto of a title, one per bank layout, through BoletoBancarioControl's dispatch. */
public class BoletoIT extends PortalIT {

	/** Bank, CdConvenio, InTipoConvenio, CdCedente, DsDigitoCedente, CdAgenciaCedente, DsDigitoAgencia,
	 *  CdCarteira, CdVariacaoCarteira, DsCarteiraBloq, NrPosto, CdOperacao, NrRadical, NrMatricula,
	 *  NrRegistroBanco, DsRegistroBanco. */
	static final String[][] BANCOS = {
		{ "1", "1234567", "0", "1234567", "0", "1234", "5", "18", "19", "18", "0", "0", "0", "0", "12345670000000001", "" },
		{ "33", "123456", "7", "1234567", "0", "1234", "0", "102", "0", "102", "0", "0", "0", "0", "000000000001", "5" },
		{ "41", "1234567", "0", "123456789", "1", "1234", "5", "1", "0", "1", "0", "0", "0", "0", "123456785", "2" },
		{ "104", "0", "0", "12345", "6", "1234", "0", "11", "0", "SR", "0", "870", "0", "0", "3000000001", "2" },
		{ "237", "0", "0", "1234567", "8", "1234", "5", "9", "0", "09", "0", "0", "0", "0", "00000000123", "4" },
		{ "246", "0", "0", "1234567", "8", "1234", "5", "9", "0", "09", "0", "0", "0", "0", "00000000124", "2" },
		{ "320", "0", "0", "1234567", "8", "1234", "5", "9", "0", "09", "0", "0", "1", "2", "000125", "0" },
		{ "341", "0", "0", "12345", "6", "1234", "0", "109", "0", "109", "0", "0", "0", "0", "12345678", "3" },
		{ "399", "0", "0", "1234567", "0", "1234", "0", "0", "CNR", "CNR", "0", "0", "0", "0", "123456789012345", "" },
		{ "637", "0", "0", "1234567", "0", "1234", "0", "0", "CNR", "CNR", "0", "0", "0", "0", "123456789012399", "" },
		{ "653", "0", "0", "1234567", "8", "1234", "5", "9", "0", "09", "0", "0", "0", "0", "000000001267", "" },
		{ "707", "0", "0", "1234567", "8", "1234", "5", "121", "0", "121", "0", "1234567", "0", "0", "0000000128", "3" },
		{ "748", "0", "0", "12345", "0", "1234", "0", "1", "0", "A", "12", "0", "0", "0", "21300001", "9" },
	};

	/** A branch, its customer, and for each bank a bearer (portador) with its agreement and a title
	 *  of invoice number = bank code. */
	static List<String> linhasBoleto() {
		List<String> l = new ArrayList<>();
		// Company 1 is on calendar 1, whose flags make Monday to Friday working days.
		l.add("INSERT INTO SISEMPRE (CdEmpresa, DsEmpresa, DsApelido, NrCgcCpf, FgTpEmpresa, CdGrupo, CdCalendario) VALUES (1, 'Transportes Exemplo Ltda', 'MATRIZ', '11222333000181', 0, 1, 1)");
		l.add("INSERT INTO SISNRCAL (CdNrCalendario, FgDomingo, FgSegunda, FgTerca, FgQuarta, FgQuinta, FgSexta, FgSabado) VALUES (1, 0, 1, 1, 1, 1, 1, 0)");
		l.add("INSERT INTO WEBCFG (InImprSacadorFat) VALUES (1)");
		// The customer's CEP 90010000 lies inside the 90000000–90999999 range mapped below to
		// agency 15 of bank 653, and its SISCEP row supplies the city and state for the address.
		l.add("INSERT INTO SISCLI (CdInscricao, DsEntidade, NrCep, DsEndereco, DsNumero, DsBairro, NrCGCCPF) VALUES ('12345678000195', 'Cliente Ana Ltda', '90010000', 'Rua A', '10', 'Centro', '12345678000195')");
		l.add("INSERT INTO SISCEP (NrCep, DsLocal, DsUf) VALUES ('90010000', 'Porto Alegre', 'RS')");
		l.add("INSERT INTO SISCLIFA (CdInscricao, InTipoDesconto, VlPErcDesconto, CdGrupoCliente) VALUES ('12345678000195', 0, 2, 354)");
		l.add("INSERT INTO SISAGECP (CdBanco, CdAgencia, NrCepInicial, NrCepFinal) VALUES (653, 15, '90000000', '90999999')");
		l.add("INSERT INTO SISAGENC (CdBanco, CdAgencia, DsAgencia) VALUES (653, 15, 'Centro')");
		l.add("INSERT INTO GFAESDOC (CdEspecieDocumento, DsEspecieDocumento, DsApelido) VALUES (1, 'Duplicata', 'DM')");
		// Each row's columns follow the BANCOS javadoc order. b[0] doubles as CdBanco, CdPortador,
		// NrFatura and the B-prefixed title code, so bank 341's title is invoice 341 and prints as
		// B341.pdf.
		for (String[] b : BANCOS) {
			l.add("INSERT INTO SISBANCO (CdBanco, DsBanco) VALUES (" + b[0] + ", 'Banco " + b[0] + "')");
			l.add("INSERT INTO SISPORTA (CdPortador, DsPortador, CdBanco) VALUES (" + b[0] + ", 'Portador " + b[0] + "', " + b[0] + ")");
			// Columns 2, 4, 6, 8 and 9 are quoted as text because some rows hold letters there,
			// such as CNR, SR or A. The other columns are spliced in bare as numbers, so each row
			// must keep digits in them.
			l.add("INSERT INTO SISCONVE (CdPortador, CdConvenio, InTipoConvenio, CdCedente, DsDigitoCedente, CdAgenciaCedente, DsDigitoAgencia,"
					+ " CdCarteira, CdVariacaoCarteira, DsCarteiraBloq, NrPosto, CdOperacao, NrRadical, NrMatricula, DsAceiteBloq, DsEspecieBloq) VALUES ("
					+ b[0] + ", " + b[1] + ", '" + b[2] + "', " + b[3] + ", '" + b[4] + "', " + b[5] + ", '" + b[6] + "', " + b[7] + ", '" + b[8]
					+ "', '" + b[9] + "', " + b[10] + ", " + b[11] + ", " + b[12] + ", " + b[13] + ", 'N', 'DM')");
			// Every bearer gets the same instruction text, which the cents test later finds on the
			// printed page.
			l.add("INSERT INTO SISPORCF (CdPortador, DsInstrucoes, VlMoraMes, QtDiasInstrucao1) VALUES (" + b[0] + ", 'PROTESTAR APOS 5 DIAS', 3, 5)");
			// A receivable title (InPagarReceber 1) of branch 1, installment 1, with value and
			// balance 900, carrying the row's bank registration number and digit.
			l.add("INSERT INTO GFATITU (InPagarReceber, CdFilial, NrFatura, CdParcela, CdTitulo, CdInscricao, CdPortador, CdEspecieDocumento,"
					+ " DtEmissao, DtVencimento, VlOriginal, VlSaldo, NrRegistroBanco, DsRegistroBanco) VALUES (1, 1, " + b[0] + ", 1, 'B" + b[0]
					+ "', '12345678000195', " + b[0] + ", 1, '03/01/2026', '12/31/2026', 900, 900, '" + b[14] + "', '" + b[15] + "')");
		}
		return l;
	}

	/** The customer's own login; its group (354) sends Sicredi through the protest-date instructions. */
	private void logaCliente() throws Exception {
		// User 7 is tied to the same inscription as the seeded titles and customer.
		sql("INSERT INTO SISWEBUSU (ID, CdInscricao, DsLogin, DsSenha, CdPerfil, InConPrefixoCNPJ) VALUES (7, '12345678000195', 'ana', 'segredo', 3, 0)",
				"INSERT INTO SISPERWB (CdPerfil, NrMaxDiasRastr) VALUES (3, 90)");
		chama("UsuarioControl.authenticateUser", "12345678000195", "ana", "segredo");
	}

	@Test
	public void geraOBoletoDeCadaBanco() throws Exception {
		sql(linhasBoleto().toArray(new String[0]));
		logaCliente();
		for (String[] b : BANCOS) {
			// Any leftover PDF is deleted first, so the size and header checks can only pass on a
			// file written by this call.
			File pdf = new File("src/main/webapp/boleto/B" + b[0] + ".pdf");
			pdf.delete();
			// The arguments are branch 1, invoice b[0] and installment 1. With an empty title
			// code, the expected name is the title's CdTitulo, B plus the bank code.
			assertEquals("banco " + b[0], "./boleto/B" + b[0] + ".pdf", chama("BoletoBancarioControl.gerarBoleto", 1, Integer.parseInt(b[0]), 1, ""));
			assertTrue("banco " + b[0], pdf.length() > 1000);
			// A PDF starts with the bytes %PDF. ISO-8859-1 maps each byte to one character, so the
			// first four bytes become exactly four characters.
			assertEquals("banco " + b[0], "%PDF", new String(Files.readAllBytes(pdf.toPath()), 0, 4, "ISO-8859-1"));
			pdf.delete();
		}
	}

	@Test
	public void boletoTrazOsCentavosEAsInstrucoes() throws Exception {
		sql(linhasBoleto().toArray(new String[0]));
		// Only bank 104's title gets this balance, so only its boleto is checked for the amount.
		sql("UPDATE GFATITU SET VlSaldo = 987654.33 WHERE NrFatura = 104");
		logaCliente();
		File pdf = new File("src/main/webapp/boleto/B104.pdf");
		assertEquals("./boleto/B104.pdf", chama("BoletoBancarioControl.gerarBoleto", 1, 104, 1, ""));
		com.itextpdf.text.pdf.PdfReader leitor = new com.itextpdf.text.pdf.PdfReader(pdf.getPath());
		// The text is read from page 1, and the reader is closed before the file is deleted.
		String texto = com.itextpdf.text.pdf.parser.PdfTextExtractor.getTextFromPage(leitor, 1);
		leitor.close();
		pdf.delete();
		// The balance must print with a dot for thousands and a comma for decimals, so 987654.33
		// becomes 987.654,33 and keeps both cents digits.
		assertTrue(texto, texto.contains("987.654,33"));
		assertTrue(texto, texto.contains("PROTESTAR APOS 5 DIAS"));
	}

	@Test
	public void portadorCorrespondenteSemLayoutETituloInexistente() throws Exception {
		sql(linhasBoleto().toArray(new String[0]));
		// A bearer that collects through Bradesco's agreement (SISPORBC) prints Bradesco's layout.
		sql("INSERT INTO SISPORTA (CdPortador, DsPortador, CdBanco) VALUES (50, 'Correspondente', 237)",
				"INSERT INTO SISPORBC (CdPortador, CdPortadorCorresp) VALUES (50, 237)",
				"INSERT INTO GFATITU (InPagarReceber, CdFilial, NrFatura, CdParcela, CdTitulo, CdInscricao, CdPortador, DtEmissao, DtVencimento, VlSaldo, NrRegistroBanco, DsRegistroBanco)"
						+ " VALUES (1, 1, 50, 1, 'C50', '12345678000195', 50, '03/01/2026', '12/31/2026', 75, '00000000150', '1')");
		File pdf = new File("src/main/webapp/boleto/C50.pdf");
		// Bearer 50 is linked to bearer 237, whose agreement comes from the fixture. Its title is
		// asked for by passing C50 as the last argument, and the file takes that name.
		assertEquals("./boleto/C50.pdf", chama("BoletoBancarioControl.gerarBoleto", 1, 50, 1, "C50"));
		assertTrue(pdf.length() > 1000);
		pdf.delete();

		sql("INSERT INTO SISBANCO (CdBanco, DsBanco) VALUES (999, 'Sem layout')",
				"INSERT INTO SISPORTA (CdPortador, DsPortador, CdBanco) VALUES (999, 'Outro', 999)",
				"INSERT INTO GFATITU (InPagarReceber, CdFilial, NrFatura, CdParcela, CdTitulo, CdInscricao, CdPortador, DtEmissao, DtVencimento, VlSaldo)"
						+ " VALUES (1, 1, 999, 1, 'X999', '12345678000195', 999, '03/01/2026', '12/31/2026', 10)");
		// Bank 999 has a bearer and a title but no layout, so the call returns the marker nolayout
		// instead of a path. Invoice 555 has no title at all and yields null.
		assertEquals("nolayout", chama("BoletoBancarioControl.gerarBoleto", 1, 999, 1, ""));
		assertNull(chama("BoletoBancarioControl.gerarBoleto", 1, 555, 1, ""));
	}
}
