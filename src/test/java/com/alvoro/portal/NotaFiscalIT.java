/*
 * Checks the nota fiscal search and its exports against rows seeded through NotaFiscalBase. The
 * search filters by the user's role as sender, recipient or payer, and by delivery state. The
 * exports write .xls workbooks under the web root, which planilha opens and then deletes. The same
 * search runs in 12-, 11- and 10-argument forms. A retailer's stored notas are also listed and
 * exported with their storage dates.
 */
package com.alvoro.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvoro.portal.financeiro.model.ConhecimentoModel;
import com.alvoro.portal.financeiro.model.NotaFiscalModel;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

/** Track notas fiscais, export them (or their CT-e) to Excel, a retailer's notas. */
public class NotaFiscalIT extends NotaFiscalBase {

	/** The sheet of a workbook that an export wrote under the web root, which is then deleted. */
	static HSSFSheet planilha(Object caminho) throws Exception {
		String c = (String) caminho;
		assertTrue(c, c.startsWith("./temp/") && c.endsWith(".xls"));
		// The path starts with "./", so dropping its first two characters leaves temp/... under
		// src/main/webapp.
		File f = new File("src/main/webapp/" + c.substring(2));
		assertTrue(f.exists());
		try (FileInputStream in = new FileInputStream(f); HSSFWorkbook wb = new HSSFWorkbook(in)) {
			return wb.getSheetAt(0);
		} finally {
			// The file is deleted in finally, so a failed read does not leave it behind.
			f.delete();
		}
	}

	@Test
	public void rastreiaNotasFiscais() throws Exception {
		loga();
		nota(101, ANA, "99000000000199", "", 1, "null");
		// Fatura 555, with situation 0, bills CT-e (1, 1), and order PED-9 belongs to nota 101.
		sql("INSERT INTO GTCFATIT (CdEmpresa, CdFatura, CdParcela, CdEmpresaConhec, NrSeqControle) VALUES (1, 555, 1, 1, 1)",
				"INSERT INTO GTCFAT (CdEmpresa, CdFatura, InSituacao) VALUES (1, 555, 0)",
				"INSERT INTO GTCNFPED (CdRemetente, NrSerie, NrNotaFiscal, NrPedido) VALUES ('" + ANA + "', '1', 101, 'PED-9')");
		// Asks for notas ANA issued that are not yet delivered.
		List<?> l = lista(true, false, false, false, true, "");
		assertEquals(1, l.size());
		NotaFiscalModel nf = (NotaFiscalModel) l.get(0);
		assertEquals("101", nf.getNrNotaFiscal());
		assertEquals("Cliente Ana Ltda", nf.getDsRemetente());
		assertEquals("Loja Beta SA", nf.getDsDestinatario());
		assertEquals("Sao Paulo", nf.getDsCidadeDestinatario());
		assertEquals("SP", nf.getDsUFDestinatario());
		// The CT-e is shown as company/document number.
		assertEquals("1/801", nf.getNrConhec());
		assertEquals("PED-9", nf.getNrPedido());
		assertEquals(data("03/01/2024"), nf.getDtEmissaoNF());
		// The expected date is the CT-e's issue date of 03/02/2024 plus route 5's 3 days.
		assertEquals(data("03/05/2024"), nf.getDtPrevisaoEntrega());
		assertEquals(210.40f, nf.getVlLiquido(), 0.001);
		assertEquals(25.20f, nf.getVlICMS(), 0.001);
		assertEquals(555, nf.getFatura().getCdFatura());
		assertEquals("Em transito", nf.getGtcSitCg().getDsSituacaoCarga());
		// The same search, narrowed to nota 101 and fatura 555.
		assertEquals(1, ((List<?>) chama("NotaFiscalControl.getNotaFiscalList", data("03/01/2024"), data("03/31/2024"), "101",
				true, false, false, "", "", false, true, "", "555")).size());

		// the older 11- and 10-argument forms of the same search
		assertEquals(1, ((List<?>) chama("NotaFiscalControl.getNotaFiscalList", data("03/01/2024"), data("03/31/2024"), "",
				true, false, false, "", "", false, true, "801")).size());
		assertEquals(1, ((List<?>) chama("NotaFiscalControl.getNotaFiscalList", data("03/01/2024"), data("03/31/2024"), "101",
				true, true, false, "", "", false, true)).size());

		// the notas of one CT-e, and the CT-e of the notas with their notas and faturas
		List<?> daConhe = (List<?>) chama("NotaFiscalControl.getNotaFiscalConhecimento", 1, 1);
		assertEquals("101", ((NotaFiscalModel) daConhe.get(0)).getNrNotaFiscal());
		List<?> conhes = (List<?>) chama("NotaFiscalControl.buscaConhecimentosNotasFiscais", data("03/01/2024"), data("03/31/2024"), "",
				true, false, false, "", "", false, true, "", "");
		ConhecimentoModel ce = (ConhecimentoModel) conhes.get(0);
		assertEquals(801, ce.getNrDoctoFiscal());
		assertEquals("101", ((NotaFiscalModel) ce.getGtcNf().get(0)).getNrNotaFiscal());
		// The CT-e carries fatura 555.
		assertEquals(1, ce.getFaturas().size());
		assertEquals("Consulta de notas fiscais do portal.", chama("NotaFiscalControl.getObsRodape"));
	}

	@Test
	public void filtraEmitidasRecebidasPagasEEntrega() throws Exception {
		loga();
		// ANA is the sender of nota 1, the recipient of nota 2 and the payer of nota 3, which is
		// the only one delivered, on 03/04/2024. She has no role in nota 4.
		nota(1, ANA, "99000000000199", "", 1, "null");
		nota(2, "99000000000199", ANA, "", 2, "null");
		nota(3, "99000000000199", "99000000000199", ANA, 3, "'03/04/2024'");
		nota(4, "99000000000199", "99000000000199", "", 4, "null");
		// The flags run in order: issued, received, paid, delivered, not delivered. Nota 4 appears
		// in none of these results.
		assertEquals("1", nrs(lista(true, false, false, true, true, "")));
		assertEquals("2", nrs(lista(false, true, false, true, true, "")));
		assertEquals("3", nrs(lista(false, false, true, true, true, "")));
		assertEquals("1,2,3", nrs(lista(true, true, true, true, true, "")));
		// Only nota 3 has a delivery date, so asking for delivered notas alone keeps just nota 3.
		assertEquals("3", nrs(lista(true, true, true, true, false, "")));
		assertEquals("1,2", nrs(lista(true, true, true, false, true, "")));
		// a cancelled fatura hides its CT-e
		sql("INSERT INTO GTCFATIT (CdEmpresa, CdFatura, CdParcela, CdEmpresaConhec, NrSeqControle) VALUES (1, 9, 1, 1, 2)",
				"INSERT INTO GTCFAT (CdEmpresa, CdFatura, InSituacao) VALUES (1, 9, 1)");
		// Fatura 9, with situation 1, bills CT-e sequence 2, so nota 2 drops out.
		assertEquals("1", nrs(lista(true, true, true, false, true, "")));
	}

	/**
	 * Sorts the nota numbers as text and joins them with commas, so the order of the results does
	 * not matter. With single-digit numbers, text order equals numeric order.
	 */
	static String nrs(List<?> l) {
		List<String> r = new ArrayList<String>();
		for (Object o : l)
			r.add(((NotaFiscalModel) o).getNrNotaFiscal());
		r.sort(null);
		return String.join(",", r);
	}

	@Test
	public void exportaNotasEConhecimentosParaExcel() throws Exception {
		loga();
		nota(101, ANA, "99000000000199", "", 1, "null");
		// The twelve-argument export.
		HSSFSheet s = planilha(chama("NotaFiscalControl.exportToExcel", data("03/01/2024"), data("03/31/2024"), "",
				true, false, false, "", "", false, true, "", ""));
		assertEquals("Valor ICMS", s.getRow(0).getCell(14).getStringCellValue());
		assertEquals("101", s.getRow(1).getCell(1).getStringCellValue());
		// Dates come out as dd/MM/yyyy text.
		assertEquals("01/03/2024", s.getRow(1).getCell(2).getStringCellValue());
		assertEquals("Loja Beta SA", s.getRow(1).getCell(4).getStringCellValue());
		assertEquals(25.2, s.getRow(1).getCell(14).getNumericCellValue(), 0.001);
		// A last row index of 1 means the header plus the one nota.
		assertEquals(1, s.getLastRowNum());

		// The CT-e export puts the nota in column 0, the CT-e in column 7 and its total of 235.60
		// in column 19.
		s = planilha(chama("NotaFiscalControl.exportToExcelConhecimentosNota", data("03/01/2024"), data("03/31/2024"), "",
				true, false, false, "", "", false, true, "", ""));
		assertEquals("101", s.getRow(1).getCell(0).getStringCellValue());
		assertEquals("1/801", s.getRow(1).getCell(7).getStringCellValue());
		assertEquals(235.6, s.getRow(1).getCell(19).getNumericCellValue(), 0.001);

		// The 11- and 10-argument forms export the same nota. The 10-argument sheet shows the
		// recipient's apelido, BETA, in column 3.
		s = planilha(chama("NotaFiscalControl.exportToExcel", data("03/01/2024"), data("03/31/2024"), "",
				true, false, false, "", "", false, true, ""));
		assertEquals("101", s.getRow(1).getCell(1).getStringCellValue());
		s = planilha(chama("NotaFiscalControl.exportToExcel", data("03/01/2024"), data("03/31/2024"), "",
				true, false, false, "", "", false, true));
		assertEquals("BETA", s.getRow(1).getCell(3).getStringCellValue());
	}

	@Test
	public void notasArmazenadasDoLojistaEExportacao() throws Exception {
		loga();
		nota(101, "99000000000199", ANA, "", 1, "null");
		nota(102, "99000000000199", ANA, "", 2, "null");
		// Ten days ago, in the MM/dd/yyyy form the SQL literals use.
		String dezDiasAtras = new SimpleDateFormat("MM/dd/yyyy").format(new Date(System.currentTimeMillis() - 10 * 86400000L));
		// Every CT-e gets InTipoFrete 0, history code 50 goes into CdOcorArmazDepDestin, and ANA
		// gets 3 free days with InMercArmDepFilDest 1.
		sql("UPDATE GTCCONHE SET InTipoFrete = 0",
				"INSERT INTO EXPCFGCN (CdOcorArmazDepDestin) VALUES (50)",
				"INSERT INTO SISCLING (CdInscricao, QtDiasLimSemCustoDep, InMercArmDepFilDest) VALUES ('" + ANA + "', 3, 1)",
				// 101: stored at the destination depot as its latest entry; 102: moved on afterwards
				"INSERT INTO GTCNFENT (CdRemetente, NrSerie, NrNotaFiscal, CdSequencia, CdEmpresa, NrSeqControle, DtMovimento, CdHistorico)"
						+ " VALUES ('99000000000199', '1', 101, 1, 1, 1, '" + dezDiasAtras + "', 50)",
				"INSERT INTO GTCNFENT (CdRemetente, NrSerie, NrNotaFiscal, CdSequencia, CdEmpresa, NrSeqControle, DtMovimento, CdHistorico)"
						+ " VALUES ('99000000000199', '1', 102, 1, 1, 2, '" + dezDiasAtras + "', 50)",
				"INSERT INTO GTCNFENT (CdRemetente, NrSerie, NrNotaFiscal, CdSequencia, CdEmpresa, NrSeqControle, DtMovimento, CdHistorico)"
						+ " VALUES ('99000000000199', '1', 102, 2, 1, 2, '" + dezDiasAtras + "', 10)");
		List<?> l = (List<?>) chama("NotaFiscalControl.getNotasLojista", ANA);
		assertEquals("101", nrs(l));
		assertEquals("Loja Beta SA", ((NotaFiscalModel) l.get(0)).getDsRemetente());
		// The sender, Beta, gets no notas.
		assertEquals(0, ((List<?>) chama("NotaFiscalControl.getNotasLojista", "99000000000199")).size());

		HSSFSheet s = planilha(chama("NotaFiscalControl.exportToExcelNotaLojista", ANA));
		assertEquals("101", s.getRow(1).getCell(3).getStringCellValue());
		assertEquals("01/03/2024", s.getRow(1).getCell(4).getStringCellValue());
		// Column 10 is the entry date ten days ago plus ANA's 3 free days, which is seven days
		// ago. Column 11's "10 dias" matches the ten days since the entry.
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() - 7 * 86400000L)),
				s.getRow(1).getCell(10).getStringCellValue());
		assertEquals("10 dias", s.getRow(1).getCell(11).getStringCellValue());
	}
}
