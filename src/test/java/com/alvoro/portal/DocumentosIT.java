/*
 * Tests the GED proof upload, the proof protocols with their keyed HTML letter, the eSocial
 * monitor queries, and the file search, zip and PDF-merge utilities. Each test seeds its tables
 * with sql, calls a control method by name through chama, and then checks the reply together with
 * the rows or files the call left behind. The GED tests first seed a CT-e and a GED configuration
 * through conhecimentoEGed, and some tests log in through loga before calling. Files go under
 * target, in folders named with System.nanoTime, so each run writes to new paths.
 */
package com.alvoro.portal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvoro.portal.acesso.model.UsuarioModel;
import com.alvoro.portal.financeiro.model.CceCceItModel;
import com.alvoro.portal.financeiro.model.CceCceModel;
import com.alvoro.portal.financeiro.model.SisMonModel;
import com.alvoro.portal.utils.StPDFUtils;
import com.alvoro.portal.utils.stUtil;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import flex.messaging.FlexContext;
import flex.messaging.FlexSession;
import flex.messaging.io.amf.ASObject;
import flex.messaging.io.amf.client.AMFConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import org.junit.Test;

/** Scanned delivery proofs (GED), proof protocols, eSocial monitor, PDF merge and zip. */
public class DocumentosIT extends PortalIT {

	/**
	 * Full class path of the proof-upload method, used by every GED call here, while the other
	 * controls are named by their short class name.
	 */
	private static final String GED = "com.alvoro.erp.ged.control.GedMovControl.insereDigitalizacao";

	/**
	 * Seeds web user 7 with profile 3 and that profile's row, then authenticates through the
	 * control; the protocol test later reads the user stamp back as "WEB (7)" from this ID.
	 */
	private void loga() throws Exception {
		sql("INSERT INTO SISWEBUSU (ID, CdInscricao, DsLogin, DsSenha, CdPerfil) VALUES (7, '12345678000100', 'ana', 'segredo', 3)",
				"INSERT INTO SISPERWB (CdPerfil) VALUES (3)");
		chama("UsuarioControl.authenticateUser", "12345678000100", "ana", "segredo");
	}

	/** A CT-e (company 1, control 100) and the GED set to post occurrence 5 when a proof comes in. */
	private void conhecimentoEGed() throws Exception {
		sql("INSERT INTO GEDCFG (inOcorrEntrAuto, cdOcorrEntrAuto) VALUES (1, 5)",
				"INSERT INTO CCECFG (InAceitaDtEntrPost, InTpEntregaRessalva, InBaixaConheManifestado) VALUES (0, 1, 0)",
				"INSERT INTO GTCHISEN (CdHistoricoEntrega, DsHistoricoEntrega, InEntregue, InPermiteDtEntrPost) VALUES (5, 'COMPROVANTE RECEBIDO', 0, 1)",
				"INSERT INTO GTCCONHE (CdEmpresa, NrSeqControle, InConhecimento, DtEmissao, CdEmpresaDestino) VALUES (1, 100, 0, '03/01/2024', 2)");
	}

	/**
	 * A control reply may arrive as an Object[] array or as a List, and the asserts compare it
	 * with List.of, so an array is wrapped with Arrays.asList.
	 */
	private List<?> lista(Object o) {
		return o instanceof Object[] ? Arrays.asList((Object[]) o) : (List<?>) o;
	}

	/**
	 * Absolute target/ged folder, created if absent, so the paths sent to the upload are absolute
	 * and their parent exists.
	 */
	private File pastaGed() {
		File pasta = new File("target/ged").getAbsoluteFile();
		pasta.mkdirs();
		return pasta;
	}

	/**
	 * The count comes back as some Number subtype, so it is narrowed through intValue.
	 */
	private int conta(String tabela) throws Exception {
		return ((Number) valor("SELECT count(*) FROM " + tabela)).intValue();
	}

	@Test
	public void registraComprovanteEBaixaAEntrega() throws Exception {
		// a scanning client, with no portal login
		conhecimentoEGed();
		// The date-named subfolder does not exist yet; one missing level is created by the upload,
		// as the asserted file content shows.
		File arquivo = new File(pastaGed(), "20240305-" + System.nanoTime() + "/CTe001-100.jpg");
		byte[] conteudo = "imagem do comprovante".getBytes("UTF-8");

		// Arguments are company, control number, scan time as dd/MM/yyyy HH:mm:ss, user, path and
		// bytes; with automatic posting enabled in GEDCFG, the reply is the single-element list
		// "OK" and occurrence 5 is posted as sequence 1.
		assertEquals(List.of("OK"), lista(chama(GED, 1, 100, "05/03/2024 10:20:30", "joao", arquivo.getPath(), conteudo)));
		assertArrayEquals(conteudo, Files.readAllBytes(arquivo.toPath()));
		assertEquals(arquivo.getPath(), valor("SELECT DsCaminhoArquivo FROM GEDMOV WHERE CdEmpresa = 1 AND NrSeqControle = 100"));
		assertEquals("joao", valor("SELECT DsUsuario FROM GEDMOV"));
		// The argument 05/03/2024 10:20:30 is stored as a timestamp whose toString is 2024-03-05
		// 10:20:30.0, so the day comes first in the input.
		assertEquals("2024-03-05 10:20:30.0", valor("SELECT DtDigitalizacao FROM GEDMOV").toString());
		assertEquals(5, ((Number) valor("SELECT CdOcorrencia FROM GTCMOVEN WHERE CdEmpresa = 1 AND NrSeqControle = 100 AND CdSequencia = 1")).intValue());
		assertEquals("GED", valor("SELECT DsContato FROM GTCMOVEN"));
		assertEquals("Baixa automática pelo GED", valor("SELECT DsComplementoOcorr FROM GTCMOVEN"));
		assertEquals("joao", valor("SELECT DsUsuario FROM GTCMOVEN"));

		// A second upload for the same CT-e, this time without bytes, is refused as already
		// recorded, and the count shows that no second occurrence was posted.
		assertEquals(List.of("erro-existemovimentacao"), lista(chama(GED, 1, 100, "05/03/2024 11:00:00", "joao", arquivo.getPath())));
		assertEquals(1, conta("GTCMOVEN"));
	}

	@Test
	public void comprovanteRecusado() throws Exception {
		conhecimentoEGed();
		loga();
		// a folder two levels down that does not exist: only the last one is created
		File semPasta = new File(pastaGed(), "naoexiste-" + System.nanoTime() + "/20240305/CTe.jpg");
		// With two missing folder levels the upload answers erro-arquivoinvalido, and the file is
		// not written.
		assertEquals(List.of("erro-arquivoinvalido"), lista(chama(GED, 1, 100, "05/03/2024 10:20:30", "joao", semPasta.getPath(), new byte[] { 1 })));
		assertFalse(semPasta.exists());
		// A date in yyyy-MM-dd form, instead of dd/MM/yyyy HH:mm:ss, yields a list holding one
		// null rather than an error code.
		assertEquals(Arrays.asList((Object) null), lista(chama(GED, 1, 100, "2024-03-05", "joao", semPasta.getPath())));

		// an open B.O. (no final opinion) on the CT-e stops the posting and the record
		sql("INSERT INTO CCECTRCO (CdEmpresa, NrBO, CdEmpresaConhe, NrSeqControle) VALUES (1, 9, 1, 100)");
		// Path directly in the existing GED folder, reused by every remaining call of this test.
		String caminho = new File(pastaGed(), "CTe001-100-" + System.nanoTime() + ".jpg").getPath();
		assertEquals(List.of("erro-boaberto"), lista(chama(GED, 1, 100, "05/03/2024 10:20:30", "joao", caminho)));
		sql("DELETE FROM CCECTRCO");

		// a CT-e already delivered cannot be posted again
		sql("UPDATE GTCCONHE SET DtEntrega = '03/04/2024'");
		assertEquals(List.of("erro-baixaentrega"), lista(chama(GED, 1, 100, "05/03/2024 10:20:30", "joao", caminho)));
		// Neither refusal above left a GEDMOV or a GTCMOVEN row.
		assertEquals(0, conta("GEDMOV"));
		assertEquals(0, conta("GTCMOVEN"));

		// with the automatic posting off, the proof is recorded on its own
		sql("UPDATE GEDCFG SET inOcorrEntrAuto = 0");
		// The CT-e still has its delivery date and GEDMOV is empty, yet the upload succeeds once
		// automatic posting is off.
		assertEquals(List.of("OK"), lista(chama(GED, 1, 100, "05/03/2024 10:20:30", "joao", caminho)));
		assertEquals(1, conta("GEDMOV"));
		assertEquals(0, conta("GTCMOVEN"));
		// and so it is with no GED configuration at all
		sql("DELETE FROM GEDMOV", "DELETE FROM GEDCFG");
		assertEquals(List.of("OK"), lista(chama(GED, 1, 100, "05/03/2024 10:20:30", "joao", caminho)));
		assertEquals(1, conta("GEDMOV"));
	}

	/**
	 * Builds a protocol item for a company-1 CT-e with situation 1 and a delivery date parsed as
	 * dd/MM/yyyy; the letter's period spans the earliest and latest of these dates.
	 */
	private CceCceItModel item(int nrSeqControle, String dtEntrega) throws Exception {
		CceCceItModel it = new CceCceItModel();
		it.setCdEmpresaConhec(1);
		it.setNrSeqControle(nrSeqControle);
		it.setIsSituacao(1);
		it.setDtEntrega(new SimpleDateFormat("dd/MM/yyyy").parse(dtEntrega));
		return it;
	}

	@Test
	public void protocoloDeComprovantesESuaCarta() throws Exception {
		loga();
		// Company 1 supplies the letter header and company 2 the destination; both CT-es have
		// document type 57 and fiscal numbers 1234 and 1235, and protocol 41 already exists for
		// company 1.
		sql("INSERT INTO SISEMPRE (CdEmpresa, DsEmpresa, DsEndereco, NrCep, NrCgcCpf, NrTelefone, NrFax, NrInscrEstadual)"
				+ " VALUES (1, 'Transportes Matriz', 'Rua A, 1', '90000000', '11222333000144', '5133330000', '5133330001', '123')",
				"INSERT INTO SISEMPRE (CdEmpresa, DsEmpresa) VALUES (2, 'Filial Destino')",
				"INSERT INTO SISTDF (CdTpDoctoFiscal, DsTpDoctoFiscal) VALUES (57, 'CT-e')",
				"INSERT INTO GTCCONHE (CdEmpresa, NrSeqControle, CdTpDoctoFiscal, NrDoctoFiscal) VALUES (1, 100, 57, 1234)",
				"INSERT INTO GTCCONHE (CdEmpresa, NrSeqControle, CdTpDoctoFiscal, NrDoctoFiscal) VALUES (1, 101, 57, 1235)",
				"INSERT INTO CCECCE (CdEmpresa, CdProtocolo) VALUES (1, 41)");
		CceCceModel cce = new CceCceModel();
		cce.setCdEmpresa(1);
		cce.setCdEmpresaDestino(2);
		cce.setDsObservacao("Segue o lote de março");
		// Items go in with 101 before 100; the read-back keeps 101 first, and the letter lists
		// 001235 before 001234.
		cce.setCceIt(new ArrayList<CceCceItModel>(List.of(item(101, "07/03/2024"), item(100, "05/03/2024"))));

		// The insert returns the number after the stored 41, that is 42, and the next free number
		// is then 43.
		assertEquals(42, inteiro(chama("CceCceControl.insertCceCce", cce)));
		assertEquals(43, inteiro(chama("CceCceControl.getNrNextProtocolo", 1)));
		CceCceModel lido = (CceCceModel) chama("CceCceControl.getCceCce", 1, 42);
		// The user is stamped as WEB with the ID 7 of the user that loga logged in.
		assertEquals("WEB (7)", lido.getDsUsuario());
		assertEquals(2, lido.getCdEmpresaDestino());
		assertEquals(2, lido.getCceIt().size());
		CceCceItModel it = lido.getCceIt().get(0);
		assertEquals(101, it.getNrSeqControle());
		// The fiscal number and the type text are not set on the item: they are joined in from
		// GTCCONHE and SISTDF.
		assertEquals(1235, it.getNrDoctoFiscal());
		assertEquals("CT-e", it.getDsTpDoctoFiscal());

		// The key is lowercase hex, and getHtmlReport needs nothing else to find the protocol.
		String chave = (String) chama("CceCceControl.gerarChaveRelatorio", 1, 42);
		assertTrue(chave.matches("[0-9a-f]+"));
		String carta = (String) chama("CceCceControl.getHtmlReport", chave);
		assertTrue(carta, carta.startsWith("<tr><td><b>Transportes Matriz</b><td></tr><tr><td>Rua A, 1, 90000000<td></tr>"));
		assertTrue(carta, carta.contains("<tr><td>Filial Destino<td></tr>"));
		assertTrue(carta, carta.contains("período de 05/03/2024 a 07/03/2024"));
		// Each CT-e is written as 001 - followed by its fiscal number padded to six digits, so
		// 1235 becomes 001235.
		assertTrue(carta, carta.contains("001 - 001235, 001 - 001234"));
		assertTrue(carta, carta.contains("<tr><td>Segue o lote de março<td></tr>"));
	}

	@Test
	public void protocoloQueNaoExiste() throws Exception {
		loga();
		// A missing protocol reads back as null, and a key made for it gives an empty letter
		// rather than an error.
		assertNull(chama("CceCceControl.getCceCce", 1, 99));
		assertEquals("", chama("CceCceControl.getHtmlReport", chama("CceCceControl.gerarChaveRelatorio", 1, 99)));
		sql("INSERT INTO SISEMPRE (CdEmpresa, DsEmpresa) VALUES (1, 'Transportes Matriz')",
				"INSERT INTO CCECCE (CdEmpresa, CdProtocolo, CdEmpresaDestino) VALUES (1, 42, 1)");
		String chave = (String) chama("CceCceControl.gerarChaveRelatorio", 1, 42);
		assertTrue(((String) chama("CceCceControl.getHtmlReport", chave)).contains("Transportes Matriz"));
		// a key changed in one digit does not open the protocol
		char c = chave.charAt(chave.length() - 1);
		// The last hex digit becomes 0, or 1 when it already is 0, so the key differs in exactly
		// one digit.
		assertEquals("", chama("CceCceControl.getHtmlReport", chave.substring(0, chave.length() - 1) + (c == '0' ? '1' : '0')));
	}

	@Test
	public void monitorDoESocial() throws Exception {
		// Three requests with different statuses and file types; request 1 also gets two log rows,
		// inserted with sequence 2 first.
		sql("INSERT INTO SISMON (NrRequisicao, InStatus, NrProtocolo, DtRequisicao, DtRetorno, DsUsuario) VALUES (1, 3, 'P-1', '03/05/2024', '03/06/2024', 'rh')",
				"INSERT INTO SISMON (NrRequisicao, InStatus, NrProtocolo, DtRequisicao, DsUsuario) VALUES (2, 2, 'P-2', '03/10/2024', 'rh')",
				"INSERT INTO SISMON (NrRequisicao, InStatus, NrProtocolo, DtRequisicao, DsUsuario) VALUES (3, 0, 'P-3', '04/01/2024', 'rh')",
				"INSERT INTO SISMONES (NrRequisicao, InTpArquivo, CdEmpresa, CdFuncionario) VALUES (1, 11, 1, 30)",
				"INSERT INTO SISMONES (NrRequisicao, InTpArquivo, CdEmpresa, CdFuncionario) VALUES (2, 0, 1, 30)",
				"INSERT INTO SISMONES (NrRequisicao, InTpArquivo, CdEmpresa, CdFuncionario) VALUES (3, 35, 1, 30)",
				"INSERT INTO SISEMPRE (CdEmpresa, DsEmpresa, NrCgcCpf) VALUES (1, 'Transportes Matriz', '11222333000144')",
				"INSERT INTO SISFUN (CdFuncionario, DsNome, CdMatricula) VALUES (30, 'Maria Silva', 4455)",
				"INSERT INTO SISMONLG (NrRequisicao, NrSequencia, CdOcorrencia, DsOcorrencia, DtOcorrencia) VALUES (1, 2, '201', 'Lote processado', '03/06/2024')",
				"INSERT INTO SISMONLG (NrRequisicao, NrSequencia, CdOcorrencia, DsOcorrencia, DtOcorrencia) VALUES (1, 1, '101', 'Lote recebido', '03/05/2024')");
		SimpleDateFormat br = new SimpleDateFormat("dd/MM/yyyy");
		// the model has no no-arg constructor (the Flex client maps it to its own class): read its rows as maps
		AMFConnection.registerAlias(SisMonModel.class.getName(), ASObject.class.getName());

		assertEquals(3, lista(chama("SisMonControl.getMovimento", "Todos", "Todos", null, null)).size());
		// The category and the date range leave only request 1; its status 3 and file type 11 come
		// back as the texts Autorizado and S-2200 Admissão de Trabalhador.
		List<?> marco = lista(chama("SisMonControl.getMovimento", "Todos", "Eventos Trabalhistas", br.parse("01/03/2024"), br.parse("31/03/2024")));
		assertEquals(1, marco.size());
		Map<?, ?> m = (Map<?, ?>) marco.get(0);
		assertEquals(1, inteiro(m.get("nrRequisicao")));
		assertEquals("Autorizado", m.get("inStatus"));
		assertEquals("S-2200 Admissão de Trabalhador", m.get("inTpArquivo"));
		assertEquals("P-1", m.get("nrProtocolo"));
		// Rejeitados selects request 2, the one with status 2, and its type 0 reads as S-1000.
		Map<?, ?> rejeitado = (Map<?, ?>) lista(chama("SisMonControl.getMovimento", "Rejeitados", "Todos", null, null)).get(0);
		assertEquals(2, inteiro(rejeitado.get("nrRequisicao")));
		assertEquals("S-1000 Informações do Empregador", rejeitado.get("inTpArquivo"));
		// The only authorized request, number 1, is not in Eventos Iniciais, so this combination
		// returns nothing.
		assertEquals(0, lista(chama("SisMonControl.getMovimento", "Autorizados", "Eventos Iniciais", null, null)).size());
		// Request 3, with status 0 and type 35, is listed under Pendentes in the payroll category.
		assertEquals(3, inteiro(((Map<?, ?>) lista(chama("SisMonControl.getMovimento", "Pendentes", "Folha de Pagamento e Outras Informações", null, null)).get(0)).get("nrRequisicao")));

		// The request number leads to employee 30 and company 1 through its SISMONES row, whose
		// name, registration and tax number come back as map keys.
		Map<?, ?> func = (Map<?, ?>) lista(chama("SisMonControl.getDadosFunc", 1)).get(0);
		assertEquals("Maria Silva", func.get("dsNome"));
		assertEquals(4455, inteiro(func.get("cdMatricula")));
		assertEquals("Transportes Matriz", func.get("dsEmpresa"));
		assertEquals("11222333000144", func.get("nrCGCCPF"));

		// Log rows come back in sequence order, so sequence 1 comes first although it was inserted
		// second; an unknown request gives an empty list.
		List<?> log = lista(chama("SisMonControl.getLog", 1));
		assertEquals(2, log.size());
		assertEquals("Lote recebido", ((Map<?, ?>) log.get(0)).get("dsOcorrencia"));
		assertEquals("201", ((Map<?, ?>) log.get(1)).get("cdOcorrencia"));
		assertEquals(0, lista(chama("SisMonControl.getLog", 9)).size());
	}

	/**
	 * A new absolute folder under target, named with nanoTime, so each test starts without
	 * leftover files.
	 */
	private File pastaNova() {
		File pasta = new File("target/documentos-" + System.nanoTime()).getAbsoluteFile();
		pasta.mkdirs();
		return pasta;
	}

	/**
	 * Writes a one-page PDF holding a single paragraph; close ends the document and writes it to
	 * the file.
	 */
	private File pdf(File pasta, String nome, String texto) throws Exception {
		File arquivo = new File(pasta, nome);
		Document doc = new Document();
		PdfWriter.getInstance(doc, new FileOutputStream(arquivo));
		doc.open();
		doc.add(new Paragraph(texto));
		doc.close();
		return arquivo;
	}

	/** The file search, zip and PDF-merge helpers have no caller in the portal: they are called here directly. */
	@Test
	public void localizaECompactaArquivos() throws Exception {
		File pasta = pastaNova();
		Files.write(new File(pasta, "CTe001-000100.xml").toPath(), "<cte/>".getBytes("UTF-8"));
		Files.write(new File(pasta, "outro.txt").toPath(), "texto".getBytes("UTF-8"));
		// The extension is the text after the last dot, with its case kept.
		assertEquals("PDF", stUtil.getFileExtension("CTe.001.PDF"));

		List<File> achados = new ArrayList<File>();
		// localizaArquivo appends matches to the given list and returns whether it found any; both
		// a full file name and a name without its extension match.
		assertTrue(stUtil.localizaArquivo(achados, pasta, "CTe001-000100.xml"));
		assertTrue(stUtil.localizaArquivo(achados, pasta, "outro"));
		assertEquals(List.of(new File(pasta, "CTe001-000100.xml"), new File(pasta, "outro.txt")), achados);
		// Misses, including a folder that does not exist, return false and leave the list at its
		// two files.
		assertFalse(stUtil.localizaArquivo(achados, pasta, "CTe001-000999"));
		assertFalse(stUtil.localizaArquivo(achados, new File(pasta, "naoexiste"), "outro"));
		assertEquals(2, achados.size());

		// The returned path is ./temp/ followed by 17 digits and .zip, but the file lies directly
		// in the given folder, so substring(7) drops the seven characters of ./temp/ to open it.
		String zip = stUtil.compactar(achados, pasta.getPath());
		assertTrue(zip, zip.matches("\\./temp/\\d{17}\\.zip"));
		try (ZipFile z = new ZipFile(new File(pasta, zip.substring(7)))) {
			// Each entry name starts with the file's index in the list, 0 then 1.
			assertEquals("<cte/>", new String(z.getInputStream(z.getEntry("0CTe001-000100.xml")).readAllBytes(), "UTF-8"));
			assertEquals("texto", new String(z.getInputStream(z.getEntry("1outro.txt")).readAllBytes(), "UTF-8"));
		}
		// An empty list and a missing file both come back as message strings, not as exceptions.
		assertEquals("Não foram encontrados arquivos para compactação", stUtil.compactar(new ArrayList<File>(), pasta.getPath()));
		String erro = stUtil.compactar(List.of(new File(pasta, "sumiu.pdf")), pasta.getPath());
		assertTrue(erro, erro.startsWith("Erro: Arquivo para Compactacao não encontrado"));
	}

	@Test
	public void agrupaPdfs() throws Exception {
		// agrupar names the merged file after the logged user of the Flex session
		UsuarioModel ana = new UsuarioModel();
		ana.setDsLogin("ana");
		// A minimal anonymous session implementing only isPushSupported and getId; it carries the
		// user under AlvoroUserSession and is bound to this thread so agrupar can read the login.
		FlexSession sessao = new FlexSession() {
			public boolean isPushSupported() {
				return false;
			}

			public String getId() {
				return "documentos";
			}
		};
		sessao.setAttribute("AlvoroUserSession", ana);
		FlexContext.setThreadLocalSession(sessao);
		File pasta = pastaNova();
		File leia = new File(pasta, "leia.txt");
		Files.write(leia.toPath(), "nota".getBytes("UTF-8"));
		// Two PDFs, one with an uppercase extension, placed around a text file.
		List<File> arquivos = new ArrayList<File>(List.of(pdf(pasta, "a.pdf", "primeira"), leia, pdf(pasta, "b.PDF", "segunda")));
		try {
			// The PDFs in the list are replaced by one merged file placed after the files that are
			// not PDFs, which stay where they were.
			new StPDFUtils().agrupar(arquivos);
			assertEquals(2, arquivos.size());
			assertEquals(leia, arquivos.get(0));
			File agrupado = arquivos.get(1);
			// The name is PDFAgrup followed by the session login, an underscore and digits.
			assertTrue(agrupado.getName(), agrupado.getName().matches("PDFAgrupana_\\d+\\.pdf"));
			// The merged file is written to src/main/webapp/temp, relative to the working folder.
			assertEquals(new File("src/main/webapp/temp").getCanonicalFile(), agrupado.getParentFile().getCanonicalFile());
			// One page from each source PDF.
			assertEquals(2, new PdfReader(agrupado.getPath()).getNumberOfPages());

			// a PDF that does not exist: no merged file joins the list, and no PDF leaves it
			File a = new File(pasta, "a.pdf");
			arquivos = new ArrayList<File>(List.of(a, new File(pasta, "sumiu.pdf")));
			new StPDFUtils().agrupar(arquivos);
			assertEquals(List.of(a, new File(pasta, "sumiu.pdf")), arquivos);
		} finally {
			// The thread's session is unbound and the merged files are deleted even when an assert
			// fails, so later tests see neither.
			FlexContext.setThreadLocalSession(null);
			for (File f : new File("src/main/webapp/temp").listFiles())
				if (f.getName().startsWith("PDFAgrupana_"))
					f.delete();
		}
	}
}
