/*
 * Checks the printing of nota fiscal labels. A layout row in SISETIQ is filled once per volume, or
 * once per pallet when the nota has pallets. The filled layouts come back wrapped in "${" and "}$"
 * and joined by " \n ". A reprint request raises the reprint field of the listed volumes without
 * adding volume rows. The same tests also list a sender's notas for printing and read the name of
 * the printing company.
 */
package com.alvoro.portal;

import static org.junit.Assert.assertEquals;

import com.alvoro.portal.financeiro.model.NotaFiscalModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** The printer script of a nota's labels, one filled layout per volume. */
public class EtiquetaIT extends NotaFiscalBase {

	/**
	 * The &-fields are placeholders that the script fills in. The "N" and the pipes stay as
	 * literal text, as etiqueta shows.
	 */
	static final String LAYOUT = "N|&NOTAFISCAL|&VOLUME/&TOTALVOL|&CODBARRA29|&NOME_DEST|&CID_DEST|&DTEMI_NF|&DATAEMI|&REIMP";

	/**
	 * Expected label for one volume of the four-volume nota 101. Only the volume number changes:
	 * in the &VOLUME field, inside the &CODBARRA29 value, and in the reprint count. &DATAEMI is
	 * today's date, so the expectation has to be built at run time.
	 */
	String etiqueta(int volume, int reimp) {
		return "${N|101|" + volume + "/4|12345678000100000000101000" + volume + "004|Loja Beta SA|Sao Paulo|02/03/2024|"
				+ new SimpleDateFormat("dd/MM/yyyy").format(new Date()) + "|" + reimp + "}$";
	}

	@Test
	public void imprimeUmaEtiquetaPorVolume() throws Exception {
		loga();
		nota(101, ANA, "99000000000199", "", 1, "null");
		sql("INSERT INTO SISETIQ (CdEtiqueta, DsScpLayoutImp, DsScpCargaImagem) VALUES (1, '" + LAYOUT + "', '')");
		String todas = etiqueta(1, 0) + " \n " + etiqueta(2, 0) + " \n " + etiqueta(3, 0) + " \n " + etiqueta(4, 0);
		assertEquals(todas, chama("NotaFiscalControl.getScriptImpEtiqueta", ANA, "101", "1"));
		// The first print leaves one GTCETQVL row per volume, each with InImpresso 0.
		assertEquals(4, inteiro(valor("SELECT COUNT(*) FROM GTCETQVL WHERE NrNotaFiscal = 101 AND InImpresso = 0")));

		// a reprint reuses the volumes and counts the reprints of each
		sql("INSERT INTO CODREIMP (CdRemetente, NrSerie, NrNotaFiscal, NrVolumeIni, NrVolumeFim) VALUES ('" + ANA + "', '1', 101, 2, 3)");
		// The range 2 to 3 is inclusive: volumes 2 and 3 show a reprint count of 1, while volumes
		// 1 and 4 keep 0.
		assertEquals(etiqueta(1, 0) + " \n " + etiqueta(2, 1) + " \n " + etiqueta(3, 1) + " \n " + etiqueta(4, 0),
				chama("NotaFiscalControl.getScriptImpEtiqueta", ANA, "101", "1"));
		// There are still four rows, so the reprint reused the volume rows from the first call.
		assertEquals(4, inteiro(valor("SELECT COUNT(*) FROM GTCETQVL")));

		// the notas of a sender for printing, and the layout itself
		List<?> l = (List<?>) chama("NotaFiscalControl.getNotaFiscalListEtiqueta", ANA, "101", "");
		assertEquals(1, l.size());
		// The listing reports the nota's 4 volumes and the sender's name from SISCLI.
		assertEquals(4, ((NotaFiscalModel) l.get(0)).getQtVolumes());
		assertEquals("Cliente Ana Ltda", ((NotaFiscalModel) l.get(0)).getDsRemetente());
		assertEquals(LAYOUT, chama("EtiquetaControl.getScript"));
	}

	@Test
	public void etiquetaDeNotaSoDoEdiEPaletes() throws Exception {
		loga();
		// a nota known only from an EDI lot, palletised on two pallets
		sql("INSERT INTO EDINFSIT (CdLote, CdSequencia, CdRemetente, CdDestinatario, NrSerieNF, NrNotaFiscal, DtEmissaoNF, QtPeso, QtVolumes)"
				+ " VALUES (0, 0, '" + ANA + "', '99000000000199', '1', 202, '03/02/2024', 50, 3)",
				"INSERT INTO CODPALIT (CdPalet, CdInscricao, NrSerie, NrNotaFiscal) VALUES (1, '" + ANA + "', '1', 202)",
				"INSERT INTO CODPALIT (CdPalet, CdInscricao, NrSerie, NrNotaFiscal) VALUES (2, '" + ANA + "', '1', 202)",
				"INSERT INTO SISETIQ (CdEtiqueta, DsScpLayoutImp, DsScpCargaImagem) VALUES (1, '&NOTAFISCAL &VOLUME/&TOTALVOL &PESO_NF', '')");
		// with pallets, one label per pallet
		assertEquals("${202 1/2 50.0}$ \n ${202 2/2 50.0}$",
				chama("NotaFiscalControl.getScriptImpEtiqueta", ANA, "202", "1"));
		// The range 200 to 210 finds nota 202 from the EDI lot. It reports the lot's 3 volumes,
		// not the 2 pallets that drove the labels.
		List<?> l = (List<?>) chama("NotaFiscalControl.getNotaFiscalListEtiqueta", ANA, "200", "210");
		assertEquals(3, ((NotaFiscalModel) l.get(0)).getQtVolumes());
	}

	@Test
	public void empresaDaImpressao() throws Exception {
		loga();
		sql("INSERT INTO SISEMPRE (CdEmpresa, DsEmpresa, NrCep) VALUES (1, 'Transportes Alvo', '90000000')",
				"UPDATE SISCEP SET DsApelido = 'POA' WHERE NrCep = '90000000'",
				"INSERT INTO SISUSUFU (DsApelido, CdFuncionario, CdEmpresa) VALUES ('ana', 0, 1)");
		// The expected POA is the DsApelido of the CEP of company 1, which is the company SISUSUFU
		// gives to login ana.
		assertEquals("POA", chama("EtiquetaControl.getDsEmpresaImpressao"));
	}
}
