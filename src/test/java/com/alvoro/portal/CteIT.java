/*
 * Integration tests that seed the tracking tables for CT-e freight documents with SQL, then call
 * controller methods by name and check the models, strings and changed rows they return. Private
 * helpers build shared fixtures. conhecimento inserts the base CT-e with its parties and nota.
 * prazo adds the route and the delivery-day region that together give an expected delivery date of
 * 03/07. outrosConhecimentos adds controls 11 and 12. logaDestinatario authenticates as the
 * recipient so that later calls act as that login. Tests call the helpers in that order before
 * adding their own rows, and delete the temp copies and zips they write under src/main/webapp.
 */
package com.alvoro.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvoro.portal.financeiro.model.ConhecimentoModel;
import com.alvoro.portal.financeiro.model.FaturaModel;

import com.alvoro.portal.financeiro.model.GedMovModel;
import com.alvoro.portal.financeiro.model.GtcFunDpModel;
import com.alvoro.portal.financeiro.model.GtcManHiModel;
import com.alvoro.portal.financeiro.model.GtcManModel;
import com.alvoro.portal.financeiro.model.GtcConCEModel;
import com.alvoro.portal.financeiro.model.GtcHisEnModel;
import com.alvoro.portal.financeiro.model.GtcMovEnModel;
import com.alvoro.portal.financeiro.model.GtcMveDgModel;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipFile;

import org.junit.Test;

/** CT-e tracking. */
public class CteIT extends PortalIT {

	/** Customers and one CT-e (branch 1, control 10, number 500) with one nota fiscal. */
	private void conhecimento() throws Exception {
		// Dates in these inserts are month/day/year, as '02/28/2024' shows, so the CT-e is issued
		// March 1 and its nota February 28. The sender and the payer are the same CNPJ. GTCNFCON
		// links the nota to branch 1, control 10, and the nota lists and charts below join through
		// that link.
		sql("INSERT INTO SISCLI (CdInscricao, DsEntidade, DsApelido, NrCep) VALUES ('11111111000111', 'Remetente SA', 'REM', '90000000')",
				"INSERT INTO SISCLI (CdInscricao, DsEntidade, DsApelido, NrCep) VALUES ('22222222000122', 'Destinatario Ltda', 'DES', '01000000')",
				"INSERT INTO GTCCONHE (CdEmpresa, NrSeqControle, NrDoctoFiscal, CdTpDoctoFiscal, DtEmissao, CdInscricao, CdRemetente, CdDestinatario,"
						+ " QtPeso, QtVolume, VlMercadoria, VlLiquido, VlTrt, VlFretePeso, CdNatureza, CdEspecie, CdPercurso, CdEmpresaDestino, InTipoEmissao)"
						+ " VALUES (1, 10, 500, 57, '03/01/2024', '11111111000111', '11111111000111', '22222222000122',"
						+ " 120.5, 3, 5000, 350.25, 10, 300, 1, 2, 7, 2, 0)",
				"INSERT INTO GTCNF (CdRemetente, NrSerie, NrNotaFiscal, CdDestinatario, DtEmissao, VlNotaFiscal, QtPeso, qtVolume, CdNatureza, CdEspecie, NrTransporte)"
						+ " VALUES ('11111111000111', '1', 4321, '22222222000122', '02/28/2024', 5000, 120.5, 3, 1, 2, 'TR-9')",
				"INSERT INTO GTCNFCON (CdEmpresa, NrSeqControle, CdInscricao, NrSerie, NrNotaFiscal) VALUES (1, 10, '11111111000111', '1', 4321)",
				"INSERT INTO GTCNATUR (CdNatureza, DsNatureza) VALUES (1, 'Pecas')",
				"INSERT INTO GTCTPCAR (CdEspecie, DsEspecie) VALUES (2, 'Caixas')");
	}

	/**
	 * Invoice 77, parcel 1, holds CT-e 10. The access key row exists from the start, so the null
	 * check after the first call shows the key is loaded only when the extra true flag is passed.
	 */
	@Test
	public void conhecimentosDaFatura() throws Exception {
		conhecimento();
		sql("INSERT INTO GTCFATIT (CdEmpresa, CdFatura, CdParcela, CdEmpresaConhec, NrSeqControle) VALUES (1, 77, 1, 1, 10)",
				"INSERT INTO GTCCONCE (CdEmpresa, NrSeqControle, CdChaveAcesso, InSituacaoOperacao) VALUES (1, 10, '43240311111111000111570010000005001000000107', 2)");
		List<?> lista = (List<?>) chama("ConhecimentoControl.getConhecimentoList", 1, 77, 1);
		assertEquals(1, lista.size());
		ConhecimentoModel c = (ConhecimentoModel) lista.get(0);
		// The description joins branch and document number with " / ", here 1 and 500.
		assertEquals("1 / 500", c.getDsConhecimento());
		assertEquals("Remetente SA", c.getDsRemetente());
		// VlLiquido is a float, so the check allows a small tolerance.
		assertEquals(350.25f, c.getVlLiquido(), 0.001);
		assertEquals(1, c.getGtcNf().size());
		assertEquals("4321", c.getGtcNf().get(0).getNrNotaFiscal());
		assertNull(c.getGtcConCE());
		c = (ConhecimentoModel) ((List<?>) chama("ConhecimentoControl.getConhecimentoList", 1, 77, 1, true)).get(0);
		assertEquals("43240311111111000111570010000005001000000107", c.getGtcConCE().getCdChaveAcesso());
		// Invoice 78, parcel 0 has no items, so an empty list comes back rather than null.
		assertTrue(((List<?>) chama("ConhecimentoControl.getConhecimentoList", 1, 78, 0)).isEmpty());
		// and the invoices of the CT-e
		assertEquals(77, ((FaturaModel) ((List<?>) chama("FaturaControl.getFaturasConhecimento", 1, 10, "")).get(0)).getCdFatura());
		// The last argument narrows by invoice number: "" applies no filter, while "78" excludes
		// invoice 77.
		assertTrue(((List<?>) chama("FaturaControl.getFaturasConhecimento", 1, 10, "78")).isEmpty());
	}
	@Test
	public void espelhoDoConhecimento() throws Exception {
		conhecimento();
		// The update gives the CT-e a pickup CEP, a driver CPF and pickup 3. The mirror can then
		// resolve Porto Alegre, the driver's name and the urgent flag of CCECOLET row (1, 3).
		sql("UPDATE GTCCONHE SET NrCepColeta = '90000000', CdMotorista = '12345678901', NrColeta = 3, InManifesto = 1 WHERE NrSeqControle = 10",
				"INSERT INTO SISCEP (CdCep, NrCep, DsLocal, DsUF, CdRegiao) VALUES (1, '90000000', 'Porto Alegre', 'RS', 4)",
				"INSERT INTO SISPERC (CdPercurso, DsPercurso, QtQuilometragem, NrDiasEntrega) VALUES (7, 'POA-SP', 1100, 3)",
				"INSERT INTO GTCFUNDP (NrCpf, DsNome, DsApelido) VALUES ('12345678901', 'Joao Motorista', 'JOAO')",
				"INSERT INTO CCECTRCO (NrSeqControle) VALUES (10)",
				"INSERT INTO CCECOLET (CdEmpresa, NrColeta, FgUrgente) VALUES (1, 3, 1)",
				"INSERT INTO GTCHISEN (CdHistoricoEntrega, DsHistoricoEntrega, InExibeHist, InEntregue) VALUES (1, 'Entregue', 0, 1)",
				"INSERT INTO GTCMOVEN (CdEmpresa, NrSeqControle, CdSequencia, DtMovimento, CdOcorrencia) VALUES (1, 10, 1, '03/04/2024', 1)",
				"INSERT INTO GTCGRIS (CdFreteiro, NrProtocoloGris, DtConsulta) VALUES ('12345678901', 'G-1', '01/01/2024')",
				"INSERT INTO GTCGRIS (CdFreteiro, NrProtocoloGris, DtConsulta) VALUES ('12345678901', 'G-2', '02/01/2024')",
				"INSERT INTO FTRCFT (CdEmpresa, CdCartaFrete, DtEmissao, VlCarga, NrPlaca, InSituacao) VALUES (1, 55, '03/01/2024', 123456.78, 'ABC1234', 0)",
				"INSERT INTO FTRCFTCN (CdEmpresa, CdCartaFrete, NrSeqControle) VALUES (1, 55, 10)",
				"INSERT INTO GEDMOV (CdEmpresa, NrSeqControle, DtDigitalizacao, DsCaminhoArquivo) VALUES (1, 10, '03/05/2024', 'ged/comprovante10.pdf')",
				"INSERT INTO GTCMVEDG (CdEmpresa, NrSeqControle, CdSequencia, DsNomeArquivo, DsTipoArquivo) VALUES (1, 10, 1, 'foto.jpg', 'jpg')",
				"INSERT INTO GTCCONSF (CdEmpresa, NrSeqControle, DtGeracao, InSituacaoSefaz) VALUES (1, 10, '03/01/2024', 100)");
		// A single call fills the mirror model with joined descriptions, route, driver, GRIS,
		// freight letter, notas, movements and both kinds of delivery proof.
		ConhecimentoModel c = (ConhecimentoModel) chama("ConhecimentoControl.getEspelhoConhecimento", 1, 10);
		assertEquals(500, c.getNrDoctoFiscal());
		assertEquals("Remetente SA", c.getDsRemetente());
		assertEquals("Pecas", c.getDsNatureza());
		assertEquals("Caixas", c.getDsEspecie());
		assertEquals("Porto Alegre", c.getNrCepColeta().getDsLocal());
		assertEquals(1100f, c.getQtKmPercurso(), 0.001);
		// One CCECTRCO row carries control 10, and the mirror is expected to report 1 for it.
		assertEquals(1, c.getNrBO());
		assertEquals(1, c.getFgUrgente());
		assertEquals("Joao Motorista", c.getNmMotorista());
		// The driver has two GRIS consultations. The one dated 02/01/2024 is the later, so its
		// protocol G-2 is expected.
		assertEquals("G-2", c.getNrProtocoloGRIS());
		assertEquals(55, c.getFtrCft().getCdCartaFrete());
		// VlCarga is compared as a double with zero tolerance.
		assertEquals(123456.78, c.getFtrCft().getVlCarga(), 0);
		assertEquals(1, c.getGtcNf().size());
		assertEquals("Entregue", c.getGtcMovEnList().get(0).getDsHistoricoEntrega());
		assertEquals("ged/comprovante10.pdf", c.getComprovanteEntrega().getDsCaminhoArquivo());
		assertEquals("foto.jpg", c.getImgsComprovanteApp().get(0).getDsNomeArquivo());
		// Called with the full class name, it returns the manifest flag that the update set to 1,
		// as the string "1".
		assertEquals("1", chama("com.alvoro.portal.financeiro.control.GtcMovEnControl.getInManifesto", 1, 10));
		assertNotNull(chama("GtcConSFControl.getDtGeracao", 1, 10));
		// Control 11 has no GTCCONSF row, so no generation date is returned.
		assertNull(chama("GtcConSFControl.getDtGeracao", 1, 11));
		// A missing CT-e yields an empty model whose document number is 0, not null.
		assertEquals(0, ((ConhecimentoModel) chama("ConhecimentoControl.getEspelhoConhecimento", 1, 11)).getNrDoctoFiscal());
	}
	/** Route 7 takes 4 days; the recipient's region (4) is served by branch 2 on Mondays and Thursdays. */
	private void prazo() throws Exception {
		// Route 7 here takes 4 days but has no mileage, which matters for the monthly km total
		// checked in conhecimentosDaFilial.
		sql("INSERT INTO SISPERC (CdPercurso, DsPercurso, NrDiasEntrega) VALUES (7, 'POA-SP', 4)",
				"INSERT INTO SISCEP (CdCep, NrCep, DsLocal, DsUF, CdRegiao) VALUES (2, '01000000', 'Sao Paulo', 'SP', 4)",
				"INSERT INTO SISREGIA (CdEmpresa, CdRegiao, InEntSegunda, InEntQuinta) VALUES (2, 4, 1, 1)");
	}

	@Test
	public void rastreiaPorNotaFiscal() throws Exception {
		conhecimento();
		prazo();
		// The manifest departs 03/02 and arrives 03/03, and its itinerary ends at branch 2. The
		// lookup takes its departure and arrival dates from it.
		sql("INSERT INTO GTCMAN (NrManifesto, CdEmpresa, DtEmissao, DtSaida, DtChegada) VALUES (12345, 1, '03/01/2024', '03/02/2024', '03/03/2024')",
				"INSERT INTO GTCMANCN (NrManifesto, CdEmpresa, NrSeqControle, InSituacao) VALUES (12345, 1, 10, 0)",
				"INSERT INTO GTCITINE (CdItinerario, CdEmpresa, CdEmpresaDestino) VALUES (12345, 1, 2)");
		// The first argument picks the side the CNPJ is matched on: 1 matches the sender and 2 the
		// recipient.
		List<?> lista = (List<?>) chama("ConhecimentoControl.getLocalizacaoPorNF", 1, "11111111000111", 4321, "");
		assertEquals(1, lista.size());
		ConhecimentoModel c = (ConhecimentoModel) lista.get(0);
		assertEquals(500, c.getNrDoctoFiscal());
		assertEquals("TR-9", c.getNrTransporte());
		// issued Friday 03/01, 4 days gives Tuesday 03/05, moved to the region's next delivery day
		assertEquals("2024-03-07", new java.sql.Date(c.getDtPrevisaoEntrega().getTime()).toString());
		assertNotNull(c.getDtSaida());
		assertNotNull(c.getDtChegada());
		// the recipient and the transport number find it too; the wrong side does not
		assertEquals(1, ((List<?>) chama("ConhecimentoControl.getLocalizacaoPorNF", 2, "22222222000122", 4321, "")).size());
		// With side 0 and nota 0, the CT-e is still found through its transport number 'TR-9'.
		assertEquals(1, ((List<?>) chama("ConhecimentoControl.getLocalizacaoPorNF", 0, "22222222000122", 0, "TR-9")).size());
		assertTrue(((List<?>) chama("ConhecimentoControl.getLocalizacaoPorNF", 2, "11111111000111", 4321, "")).isEmpty());
		// the newest form adds the access key and proofs when WEBCFG allows downloads
		sql("INSERT INTO WEBCFG (InPermDownloadDoctosEntrConNf) VALUES (1)",
				"INSERT INTO GTCCONCE (CdEmpresa, NrSeqControle, CdChaveAcesso, InSituacaoOperacao) VALUES (1, 10, 'CHAVE10', 2)");
		// The trailing false selects the newest overload. With the WEBCFG download flag set and an
		// authorized key row present, that overload fills in the access key.
		c = (ConhecimentoModel) ((List<?>) chama("ConhecimentoControl.getLocalizacaoPorNF", 1, "11111111000111", 4321, "", false)).get(0);
		assertEquals("CHAVE10", c.getGtcConCE().getCdChaveAcesso());
		// only CPF recipients (InInscricao 1 or 3) with fgSomenteCPFDest
		assertTrue(((List<?>) chama("ConhecimentoControl.getLocalizacaoPorNF", 2, "22222222000122", 4321, "", true)).isEmpty());
	}
	/** Logs in as the recipient 22222222000122 (profile 3). */
	private void logaDestinatario() throws Exception {
		// The user row ties login ID 7 to the recipient's CNPJ under profile 3. The profile rows
		// limit tracking to 90 days and cap queries at 500 CT-e.
		sql("INSERT INTO SISWEBUSU (ID, CdInscricao, DsLogin, DsSenha, CdPerfil, CdFuncionario, InConPrefixoCNPJ, InExigeMudancaSenha)"
				+ " VALUES (7, '22222222000122', 'dest', 'segredo', 3, 0, 0, 0)",
				"INSERT INTO SISPERWB (CdPerfil, NrMaxDiasRastr, DtLimiteConsultaWeb) VALUES (3, 90, '01/01/2020')",
				"INSERT INTO EXPPERCN (CdPerfil, QtCTRCLimiteConsulta) VALUES (3, 500)");
		// A non-null result means the login succeeded. Later calls in the same test act as user 7,
		// which is why a movement records DsUsuario 'WEB(7)'.
		assertNotNull(chama("UsuarioControl.authenticateUser", "22222222000122", "dest", "segredo"));
	}

	/** A second CT-e (control 11) of another recipient, and a delivered one (control 12). */
	private void outrosConhecimentos() throws Exception {
		// Control 11 goes to a third CNPJ that has no SISCLI row. Control 12 goes to the logged
		// recipient and has a delivery date. The update marks control 10 with InConhecimento 0 and
		// plate ABC1234, which the plate search later matches.
		sql("INSERT INTO GTCCONHE (CdEmpresa, NrSeqControle, NrDoctoFiscal, DtEmissao, CdInscricao, CdRemetente, CdDestinatario, CdPercurso, InConhecimento)"
				+ " VALUES (1, 11, 501, '03/01/2024', '11111111000111', '11111111000111', '33333333000133', 7, 0)",
				"INSERT INTO GTCCONHE (CdEmpresa, NrSeqControle, NrDoctoFiscal, DtEmissao, DtEntrega, CdInscricao, CdRemetente, CdDestinatario,"
						+ " CdPercurso, CdEmpresaDestino, InConhecimento) VALUES (1, 12, 502, '03/01/2024', '03/10/2024', '11111111000111', '11111111000111',"
						+ " '22222222000122', 7, 2, 0)",
				"UPDATE GTCCONHE SET InConhecimento = 0, DsPlacaVeiculo = 'ABC1234' WHERE NrSeqControle = 10");
	}

	@Test
	public void conhecimentosNaoEntreguesEAtraso() throws Exception {
		conhecimento();
		prazo();
		outrosConhecimentos();
		logaDestinatario();
		// The window covers February and March, so it takes in all three issue dates.
		java.util.Date ini = java.sql.Date.valueOf("2024-02-01"), fim = java.sql.Date.valueOf("2024-03-31");
		// Of the three CT-e, only control 10 is both addressed to the logged recipient and
		// undelivered, so only document 500 is expected.
		List<?> lista = (List<?>) chama("ConhecimentoControl.getConsultaConhecimento", ini, fim, "", true, true, false, "", "", false, true);
		assertEquals(1, lista.size());
		assertEquals(500, ((ConhecimentoModel) lista.get(0)).getNrDoctoFiscal());
		// The plate filter matches the DsPlacaVeiculo set on control 10.
		lista = (List<?>) chama("ConhecimentoControl.getSearchConhecimentos", ini, fim, 0, "ABC1234", "");
		assertEquals(1, lista.size());
		assertTrue(((List<?>) chama("ConhecimentoControl.getSearchConhecimentos", ini, fim, 0, "XYZ9999", "")).isEmpty());
		// An April window holds none of the 03/01 issues.
		assertEquals(0, ((List<?>) chama("ConhecimentoControl.getSearchConhecimentos", java.sql.Date.valueOf("2024-04-01"), java.sql.Date.valueOf("2024-04-30"), 0, "", "")).size());
		// delivered 03/10, expected 03/07 (route of 4 days moved to the region's Thursday)
		assertEquals(3, inteiro(chama("ConhecimentoControl.getDiasAtraso", 1, 12)));
		// a scheduled date takes the place of the expected one
		sql("INSERT INTO GTCMOVEN (CdEmpresa, NrSeqControle, CdSequencia, DtMovimento, CdOcorrencia, DtAgendamento) VALUES (1, 12, 1, '03/05/2024', 9, '03/09/2024')");
		// The scheduled 03/09 replaces the expected 03/07, so the delay becomes 03/10 minus 03/09,
		// which is 1 day.
		assertEquals(1, inteiro(chama("ConhecimentoControl.getDiasAtraso", 1, 12)));
		// Control 10 has no delivery date and counts no delay.
		assertEquals(0, inteiro(chama("ConhecimentoControl.getDiasAtraso", 1, 10)));
	}
	/** The 51 arguments of getConsultaAvancada, all empty (any freight payer), with the given ones set (position from 1). */
	private Object[] filtros(Object... posicaoValor) {
		// Each letter types one argument in order. 'I' gets 0, 'S' gets "", and any other letter
		// (here 'D', for the date filters) gets null. The string has 51 letters, one per argument.
		String tipos = "IISSSSSSSSSISSDDDDDDDDDDIIIISSISIIIIIISSIIIIIIISISI";
		Object[] args = new Object[tipos.length()];
		for (int i = 0; i < args.length; i++)
			args[i] = tipos.charAt(i) == 'I' ? (Object) 0 : tipos.charAt(i) == 'S' ? "" : null;
		// Position 44 (index 43) is an integer filter whose default is 2 instead of 0.
		// consultaAvancada tests 0 and 1 there separately.
		args[43] = 2;
		// Pairs are (position, value) with positions counted from 1, so (28, 4321) writes
		// args[27]. A later pair for the same position overwrites an earlier one, and an odd count
		// throws on the missing value.
		for (int i = 0; i < posicaoValor.length; i += 2)
			args[(Integer) posicaoValor[i] - 1] = posicaoValor[i + 1];
		return args;
	}

	private List<?> avancada(Object... posicaoValor) throws Exception {
		// The built array goes straight to amf.call with the method name.
		return (List<?>) amf.call("ConhecimentoControl.getConsultaAvancada", filtros(posicaoValor));
	}

	@Test
	public void consultaAvancada() throws Exception {
		conhecimento();
		prazo();
		outrosConhecimentos();
		logaDestinatario();
		// Every CT-e gets destination branch 2, which SISEMPRE names. Controls 10 and 11 go on
		// manifest 12345 of route 5, departing 03/02. Control 12 stays off any manifest.
		sql("INSERT INTO SISEMPRE (CdEmpresa, DsEmpresa, DsApelido) VALUES (2, 'Filial Sao Paulo', 'SAO')",
				"INSERT INTO SISROTA (CdRota, DsRota) VALUES (5, 'Rota Sul')",
				"INSERT INTO GTCMAN (NrManifesto, CdEmpresa, CdRota, NrPlaca, CdMotorista, DtSaida) VALUES (12345, 1, 5, 'ABC1234', '12345678901', '03/02/2024')",
				"INSERT INTO GTCMANCN (NrManifesto, CdEmpresa, NrSeqControle, InSituacao) VALUES (12345, 1, 10, 0)",
				"INSERT INTO GTCMANCN (NrManifesto, CdEmpresa, NrSeqControle, InSituacao) VALUES (12345, 1, 11, 0)",
				"UPDATE GTCCONHE SET CdEmpresaDestino = 2");
		// empty filters: the three CT-e, 502 with an empty manifest since it is on none yet
		List<?> todos = avancada();
		assertEquals(3, todos.size());
		// Only document 502 is checked. Its manifest model exists, but its number is null.
		for (Object o : todos)
			if (((ConhecimentoModel) o).getNrDoctoFiscal() == 502)
				assertNull(((ConhecimentoModel) o).getGtcMan().getNrManifesto());
		// Position 28 is the nota number, and 4321 matches only control 10.
		ConhecimentoModel c = (ConhecimentoModel) avancada(28, 4321).get(0);
		assertEquals(500, c.getNrDoctoFiscal());
		assertEquals("Filial Sao Paulo", c.getDsEmpresaDestino());
		assertEquals("12345", c.getGtcMan().getNrManifesto());
		// Nota 4321 is the only nota linked to control 10, so it is also the latest.
		assertEquals("4321", c.getUltimaNota().getNrNotaFiscal());
		// sender, recipient and delivery situation
		assertEquals(3, avancada(5, "11111111000111").size());
		assertEquals(2, avancada(6, "22222222000122").size());
		// With position 45 at 2, one CT-e is expected, and control 12 is the only one with a
		// delivery date. With 3, all three are expected.
		assertEquals(1, avancada(45, 2).size());
		assertEquals(3, avancada(45, 3).size());
		sql("UPDATE GTCCONHE SET InTipoFrete = 1 WHERE NrSeqControle = 11");
		// After control 11 gets InTipoFrete 1, position 44 set to 0 yields one CT-e and set to 1
		// yields two.
		assertEquals(1, avancada(44, 0).size());
		assertEquals(2, avancada(44, 1).size());
		// issue and manifest departure dates go to SQL as date literals (502, on no manifest, has no departure)
		assertEquals(3, avancada(19, java.sql.Date.valueOf("2024-03-01"), 20, java.sql.Date.valueOf("2024-03-01")).size());
		// Positions 15 and 16 bound the manifest departure. 03/02 lies within 03/01–03/03, so
		// controls 10 and 11 match.
		assertEquals(2, avancada(15, java.sql.Date.valueOf("2024-03-01"), 16, java.sql.Date.valueOf("2024-03-03")).size());
		assertTrue(avancada(15, java.sql.Date.valueOf("2024-03-05")).isEmpty());
		// transport number and UF
		assertEquals(1, avancada(30, "tr-9").size());
		sql("UPDATE GTCCONHE SET NrCepEntrega = '01000000' WHERE NrSeqControle = 12");
		// Only control 12 gets a delivery CEP, and its SISCEP row has UF SP.
		assertEquals(1, avancada(29, "SP").size());

		sql("INSERT INTO CCECCEIT (CdEmpresaConhec, NrSeqControle, CdProtocolo) VALUES (1, 10, 1)");
		// The lookup is by branch, document number and type. Document 500 with type 57 is control
		// 10, which has the CCECCEIT row; document 501 has none.
		assertEquals(1, inteiro(chama("ConhecimentoControl.vereficaconheprotocolo", 1, 500, 57)));
		assertEquals(0, inteiro(chama("ConhecimentoControl.vereficaconheprotocolo", 1, 501, 0)));
	}
	@Test
	public void conhecimentosDaFilial() throws Exception {
		conhecimento();
		prazo();
		outrosConhecimentos();
		logaDestinatario();
		// Profile 3 gets routine 19 on branch 1, and control 10 gets load situation 4 and type 57.
		// Plate ABC1234 gets a last known location. Manifest 12345 has a departure but no arrival.
		sql("INSERT INTO EXPPEREM (CdPerfil, CdEmpresa, InTipoRotina) VALUES (3, 1, 19)",
				"INSERT INTO GTCSITCG (CdSituacaoCarga, DsSituacaoCarga) VALUES (4, 'Em transito')",
				"UPDATE GTCCONHE SET CdSituacaoCarga = 4, CdTpDoctoFiscal = 57 WHERE NrSeqControle = 10",
				"INSERT INTO SISLOCVE (NrPlaca, CdSequencia, DsLocalizacao) VALUES ('ABC1234', 1, 'Curitiba')",
				"INSERT INTO GTCMAN (NrManifesto, CdEmpresa, DtSaida) VALUES (12345, 1, '03/02/2024')",
				"INSERT INTO GTCMANCN (NrManifesto, CdEmpresa, NrSeqControle) VALUES (12345, 1, 10)");
		java.util.Date ini = java.sql.Date.valueOf("2024-03-01"), fim = java.sql.Date.valueOf("2024-03-01");
		// With start and end both 03/01, the recipient's two CT-e issued that day (controls 10 and
		// 12) are returned.
		List<?> lista = (List<?>) chama("ConhecimentoControl.getCtrcFilial", ini, fim, 0, 0, 0, "", "", "", true, true);
		assertEquals(2, lista.size());
		// the end date takes in its own day, not the next one
		java.util.Date vespera = java.sql.Date.valueOf("2024-02-29");
		// February 29 alone returns nothing, so that end date does not reach into 03/01.
		assertTrue(((List<?>) chama("ConhecimentoControl.getCtrcFilial", vespera, vespera, 0, 0, 0, "", "", "", true, true)).isEmpty());
		// Branch 1, the sender CNPJ and nota 4321 leave only control 10. With the flag false here,
		// the sender is shown by its short name REM.
		lista = (List<?>) chama("ConhecimentoControl.getCtrcFilial", ini, fim, 1, 0, 0, "11111111000111", "", "4321", false, true);
		assertEquals(1, lista.size());
		ConhecimentoModel c = (ConhecimentoModel) lista.get(0);
		assertEquals("REM", c.getDsRemetente());
		assertEquals("Em transito", c.getGtcSitCg().getDsSituacaoCarga());
		// The expected date is again 03/07, from route 7 and region 4's Thursday.
		assertEquals("2024-03-07", new java.sql.Date(c.getDtPrevisaoEntrega().getTime()).toString());
		// manifest with no arrival date: the vehicle's last position
		assertEquals("Curitiba", c.getSisLocVe().getDsLocalizacao());
		// Control 10 is on manifest 12345, which has no arrival date, so that number comes back.
		// Control 12 is on no manifest.
		assertEquals("12345", chama("ConhecimentoControl.verificaManifestoDtChegada", 1, 10));
		assertNull(chama("ConhecimentoControl.verificaManifestoDtChegada", 1, 12));
		lista = (List<?>) chama("ConhecimentoControl.getCtrcFilial", ini, fim, 0, 0, 0, "", "", "", true, false);
		// With the last flag false, the first row is document 502, the delivered control 12.
		assertEquals(502, ((ConhecimentoModel) lista.get(0)).getNrDoctoFiscal());

		c = (ConhecimentoModel) chama("ConhecimentoControl.getConhecimentoEntrega", 1, 500, 57);
		assertEquals(10, c.getNrSeqControle());
		// The route's days come from route 7's 4.
		assertEquals(4, c.getNrDiasEntregaPerc());
		sql("INSERT INTO SISPERC (CdPercurso, QtQuilometragem) VALUES (8, 250)", "UPDATE GTCCONHE SET CdPercurso = 8 WHERE NrSeqControle = 11");
		// Only control 11 moves to route 8, which has 250 km, and route 7 has no mileage, so March
		// totals 250. April has no CT-e and gives 0.
		assertEquals(250f, ((Number) chama("ConhecimentoControl.getQtKmPercursoMes", 3, 2024)).floatValue(), 0.001);
		assertEquals(0f, ((Number) chama("ConhecimentoControl.getQtKmPercursoMes", 4, 2024)).floatValue(), 0.001);
	}
	/** Writes a file under target/, creating its folders. */
	private File arquivo(String caminho) throws Exception {
		// The file's content is its own relative path as bytes, so a later copy can be checked
		// against that path.
		File f = new File("target/cte-it/" + caminho);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), caminho.getBytes());
		return f;
	}

	@Test
	public void baixaXmlEPdfDosCteAutorizados() throws Exception {
		conhecimento();
		outrosConhecimentos();
		logaDestinatario();
		String chave = "43240311111111000111570010000005001000000107";
		// Control 10 has a key row with situation 2 and control 12 one with situation 1. SISEMPCE
		// points branch 1's XML and PDF folders into target/cte-it.
		sql("INSERT INTO GTCCONCE (CdEmpresa, NrSeqControle, CdChaveAcesso, InSituacaoOperacao) VALUES (1, 10, '" + chave + "', 2)",
				"INSERT INTO GTCCONCE (CdEmpresa, NrSeqControle, CdChaveAcesso, InSituacaoOperacao) VALUES (1, 12, 'CHAVE12', 1)",
				"INSERT INTO GTCFATIT (CdEmpresa, CdFatura, CdParcela, CdEmpresaConhec, NrSeqControle) VALUES (1, 77, 1, 1, 10)",
				"INSERT INTO SISEMPCE (CdEmpresa, DsDirProdCTeCert, DsDirProdCTePDF, InVersaoAtual) VALUES (1, 'target/cte-it/xml', 'target/cte-it/pdf', 1)",
				"INSERT INTO GEDMOV (CdEmpresa, NrSeqControle, DtDigitalizacao, DsCaminhoArquivo) VALUES (1, 10, '03/05/2024', 'target/cte-it/ged/comp10.pdf')");
		java.util.Date ini = java.sql.Date.valueOf("2024-03-01");
		// Filtering by invoice 77 keeps only control 10, whose key is then checked.
		List<?> lista = (List<?>) chama("ConhecimentoControl.getListaCteProd", ini, ini, 0, 0, 77);
		assertEquals(1, lista.size());
		assertEquals(chave, ((ConhecimentoModel) lista.get(0)).getGtcConCE().getCdChaveAcesso());
		// Document 500 with nota 4321 and the recipient's CNPJ finds the CT-e. The sender's CNPJ
		// in that last argument finds nothing.
		assertEquals(1, ((List<?>) chama("ConhecimentoControl.getListaCteProd", ini, ini, 500, 4321, 0, "22222222000122")).size());
		assertTrue(((List<?>) chama("ConhecimentoControl.getListaCteProd", ini, ini, 0, 0, 0, "11111111000111")).isEmpty());

		// the XML in the issue day's folder, the PDF only in the next day's, and the delivery proof
		arquivo("xml/Historico-01-03-2024/" + chave + "-procCTe.xml");
		arquivo("pdf/Historico-02-03-2024/" + chave + ".pdf");
		arquivo("ged/comp10.pdf");
		// The model carries the key, branch, control, a day/month/year search date and one
		// download flag each for XML, PDF and delivery proof.
		GtcConCEModel m = new GtcConCEModel(chave);
		m.setCdEmpresa(1);
		m.setNrSeqControle(10);
		m.setDataBusca("01/03/2024");
		m.setDownloadXML(true);
		m.setDownloadPDF(true);
		m.setDownloadCompEntrega(true);
		ArrayList<GtcConCEModel> cte = new ArrayList<>(Collections.singletonList(m));
		String zip = (String) chama("ConhecimentoControl.getArquivoZipDownloadCteXMLPDF", cte);
		assertTrue(zip, zip.startsWith("./temp/") && zip.endsWith(".zip"));
		// substring(2) drops the leading "./", so the path resolves under src/main/webapp.
		File f = new File("src/main/webapp/" + zip.substring(2));
		try (ZipFile z = new ZipFile(f)) {
			assertEquals(3, z.size());
			// Each entry name is the file name prefixed by 0, 1 or 2, for XML, PDF and proof in
			// that order.
			assertNotNull(z.getEntry("0" + chave + "-procCTe.xml"));
			assertNotNull(z.getEntry("1" + chave + ".pdf"));
			assertNotNull(z.getEntry("2comp10.pdf"));
		} finally {
			// The finally block deletes the zip even when an assertion fails.
			f.delete();
		}
		// A year-first search date with the extra "" argument finds no folder, so the message
		// string comes back instead of a path.
		m.setDataBusca("2024-03-01");
		assertEquals("Nenhum arquivo encontrado", chama("ConhecimentoControl.getArquivoZipDownloadCteXMLPDF", cte, ""));
	}
	@Test
	public void comprovantesDeEntrega() throws Exception {
		conhecimento();
		// Photo rows for controls 10 and 11 hold their bytes in DsArquivo. Only control 10 has a
		// GEDMOV proof.
		sql("INSERT INTO GEDMOV (CdEmpresa, NrSeqControle, DtDigitalizacao, DsCaminhoArquivo) VALUES (1, 10, '03/05/2024', 'target/cte-it/ged/comp10.pdf')",
				"INSERT INTO GTCMVEDG (CdEmpresa, NrSeqControle, CdSequencia, DsNomeArquivo, DsTipoArquivo, DsArquivo) VALUES (1, 10, 1, 'foto.jpg', 'jpg', X'466f746f')",
				"INSERT INTO GTCMVEDG (CdEmpresa, NrSeqControle, CdSequencia, DsNomeArquivo, DsTipoArquivo, DsArquivo) VALUES (1, 11, 1, 'outra.jpg', 'jpg', X'00')");
		GedMovModel ged = (GedMovModel) chama("com.alvoro.portal.financeiro.control.GedMovControl.buscaComprovante", 1, 10);
		assertEquals("target/cte-it/ged/comp10.pdf", ged.getDsCaminhoArquivo());
		// Control 11 has no GEDMOV row, so the result is null.
		assertNull(chama("com.alvoro.portal.financeiro.control.GedMovControl.buscaComprovante", 1, 11));

		// the scanned proof is copied to the web root's temp folder
		arquivo("ged/comp10.pdf");
		// The returned path is "temp/" plus the file name. The copy's content equals the path
		// written by arquivo, which shows it is a copy of that file.
		assertEquals("temp/comp10.pdf", chama("ConhecimentoControl.getArquivoDownloadComprovanteEntrega", ged.getDsCaminhoArquivo()));
		File copia = new File("src/main/webapp/temp/comp10.pdf");
		assertEquals("ged/comp10.pdf", new String(Files.readAllBytes(copia.toPath())));
		copia.delete();

		// the app photos are read from the database and written there too
		List<?> fotos = (List<?>) chama("GtcMveDgControl.getComprovanteList", 1, 10, 0);
		// Only control 10's photo is listed; control 11's is left out.
		assertEquals(1, fotos.size());
		assertEquals("foto.jpg", ((GtcMveDgModel) fotos.get(0)).getDsNomeArquivo());
		// Sequence 1 of control 10 returns the bytes stored in its row.
		assertEquals("Foto", new String((byte[]) chama("GtcMveDgControl.getConteudoArquivo", 1, 10, 1)));
		ArrayList<Object> lista = new ArrayList<>(fotos);
		List<?> caminhos = (List<?>) chama("ConhecimentoControl.getComprovantesApp", lista);
		// The written file name joins branch, control and sequence before the original name:
		// 1_10_1_foto.jpg.
		assertEquals("temp/1_10_1_foto.jpg", caminhos.get(0));
		File foto = new File("src/main/webapp/temp/1_10_1_foto.jpg");
		assertEquals("Foto", new String(Files.readAllBytes(foto.toPath())));
		foto.delete();
		// getCaminhosArquivos is expected to return the same paths and writes the file again,
		// which is why it is deleted a second time.
		assertEquals(caminhos, chama("GtcMveDgControl.getCaminhosArquivos", lista));
		foto.delete();
	}
	@Test
	public void registraEListaOcorrenciasDeEntrega() throws Exception {
		conhecimento();
		logaDestinatario();
		// History 1 delivers and sets situation 5. History 2 is an absence that takes a scheduling
		// date. History 3 is shown internally and is not offered on the web. Control 10 goes on
		// romaneio 9 of branch 3 and gets destination branch 2.
		sql("INSERT INTO CCECFG (InAceitaDtEntrPost, InTpEntregaRessalva, InBaixaConheManifestado) VALUES (0, 1, 0)",
				"INSERT INTO GTCSITCG (CdSituacaoCarga, DsSituacaoCarga) VALUES (5, 'Entregue ao destinatario')",
				"INSERT INTO GTCHISEN (CdHistoricoEntrega, DsHistoricoEntrega, InEntregue, InExibeHist, InDispMovtoWEB, CdSituacaoCarga) VALUES (1, 'Entrega realizada', 1, 0, 1, 5)",
				"INSERT INTO GTCHISEN (CdHistoricoEntrega, DsHistoricoEntrega, InEntregue, InExibeHist, InDispMovtoWEB, InDtAgendamento) VALUES (2, 'Cliente ausente', 0, 0, 1, 1)",
				"INSERT INTO GTCHISEN (CdHistoricoEntrega, DsHistoricoEntrega, InEntregue, InExibeHist, InDispMovtoWEB) VALUES (3, 'Interno', 0, 1, 0)",
				"INSERT INTO GTCCONIA (CdEmpresa, NrSeqControle) VALUES (1, 10)",
				"INSERT INTO CCEROMAN (CdEmpresa, CdRota, CdRomaneio, DtRomaneio) VALUES (3, 5, 9, '03/02/2024')",
				"INSERT INTO CCEROMIT (CdEmpresa, CdRota, CdRomaneio, CdSequencia, CdEmpresaColetaEntrega, NrSeqControle, InColetaEntrega) VALUES (3, 5, 9, 1, 1, 10, 1)",
				"UPDATE GTCCONHE SET InConhecimento = 0, CdEmpresaDestino = 2 WHERE NrSeqControle = 10");
		java.util.Date hora = java.sql.Timestamp.valueOf("2024-03-03 10:30:00");
		// A movement dated 02/28 precedes the 03/01 issue and is refused with this message.
		assertEquals("A Data da Baixa n\u00e3o Pode ser Anterior a Data de Emiss\u00e3o do Conhecimento!",
				chama("com.alvoro.portal.financeiro.control.GtcMovEnControl.insertGtcMovEn", 1, 10, java.sql.Date.valueOf("2024-02-28"), hora, 2, "", null, 0, ""));
		// Occurrence 2, with a note, scheduling date 03/04 and contact Maria, is accepted, which
		// the empty string signals.
		assertEquals("", chama("com.alvoro.portal.financeiro.control.GtcMovEnControl.insertGtcMovEn", 1, 10, java.sql.Date.valueOf("2024-03-03"), hora, 2, "portaria fechada",
				java.sql.Date.valueOf("2024-03-04"), 0, "Maria"));
		assertEquals("WEB(7)", valor("SELECT DsUsuario FROM GTCMOVEN WHERE CdSequencia = 1"));
		// History 2 is not a delivery, so the CT-e still has no delivery date.
		assertNull(valor("SELECT DtEntrega FROM GTCCONHE WHERE NrSeqControle = 10"));
		// a branch the profile may not close
		assertTrue(((String) chama("com.alvoro.portal.financeiro.control.GtcMovEnControl.insertGtcMovEn", 1, 10, java.sql.Date.valueOf("2024-03-04"), hora, 1, "", null, 4, ""))
				.contains("Filial Destino 4"));
		// the delivery closes the CT-e and its romaneio item
		assertEquals("", chama("com.alvoro.portal.financeiro.control.GtcMovEnControl.insertGtcMovEn", 1, 10, java.sql.Date.valueOf("2024-03-04"), hora, 1, "", null, 0, ""));
		// The delivery date is stored at midnight of the movement date; the time passed is not
		// kept there.
		assertEquals(java.sql.Timestamp.valueOf("2024-03-04 00:00:00"), valor("SELECT DtEntrega FROM GTCCONHE WHERE NrSeqControle = 10"));
		assertEquals(5, valor("SELECT CdSituacaoCarga FROM GTCCONHE WHERE NrSeqControle = 10"));
		// NrDiasEntrega counts days from the 03/01 issue to the current date, so the expected
		// value is computed at run time.
		assertEquals((int) java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.of(2024, 3, 1), java.time.LocalDate.now()),
				valor("SELECT NrDiasEntrega FROM GTCCONHE WHERE NrSeqControle = 10"));
		// The romaneio item becomes InSituacao 1, and GTCCONIA gets branch 3, the romaneio's
		// branch.
		assertEquals(1, valor("SELECT InSituacao FROM CCEROMIT WHERE CdRomaneio = 9"));
		assertEquals(3, valor("SELECT CdEmpresaEntrega FROM GTCCONIA WHERE NrSeqControle = 10"));
		// Any movement after delivery is refused.
		assertEquals("Conhecimento j\u00e1 Entregue!", chama("com.alvoro.portal.financeiro.control.GtcMovEnControl.insertGtcMovEn", 1, 10, java.sql.Date.valueOf("2024-03-05"), hora, 2, "", null, 0, ""));

		// an open B.O. on the CT-e blocks the movement
		sql("INSERT INTO CCECTRCO (CdEmpresa, NrBO, CdEmpresaConhe, NrSeqControle) VALUES (1, 7, 1, 11)");
		// The B.O. row on control 11 makes its movement fail with a message.
		assertTrue(((String) chama("com.alvoro.portal.financeiro.control.GtcMovEnControl.insertGtcMovEn", 1, 11, java.sql.Date.valueOf("2024-03-05"), hora, 2, "", null, 0, ""))
				.contains("B.O. em Aberto"));

		List<?> movimentos = (List<?>) chama("com.alvoro.portal.financeiro.control.GtcMovEnControl.getGtcMovEnList", 1, 10);
		// Control 10 has two movements. The absence comes first, with contact Maria; the delivery
		// second, with InEntregue 1.
		assertEquals(2, movimentos.size());
		assertEquals("Cliente ausente", ((GtcMovEnModel) movimentos.get(0)).getDsHistoricoEntrega());
		assertEquals("Maria", ((GtcMovEnModel) movimentos.get(0)).getDsContato());
		assertEquals(1, ((GtcMovEnModel) movimentos.get(1)).getInEntregue());

		assertEquals("Entrega realizada", chama("GtcHisEnControl.getDsHistorico", 1));
		// An unknown code gives "" rather than null.
		assertEquals("", chama("GtcHisEnControl.getDsHistorico", 9));
		assertEquals("Entregue ao destinatario", chama("GtcHisEnControl.getDsSituacaocarga", 1));
		// With 0, two of the three histories are listed. A text search for "Cliente" finds one. A
		// lookup by code returns even the internal history 3.
		assertEquals(2, ((List<?>) chama("GtcHisEnControl.getGtcHisEnList", 0)).size());
		assertEquals(1, ((List<?>) chama("GtcHisEnControl.getHistoricoConhe", "Cliente")).size());
		assertEquals("Interno", ((GtcHisEnModel) chama("GtcHisEnControl.getHistoricoConhePorCd", 3)).getDsHistoricoEntrega());
	}
	@Test
	public void manifestosEMotoristas() throws Exception {
		// Manifest 12345 has a driver, a trailer, an origin CEP and two history entries. Manifest
		// 12346 has only plate XYZ9999 and no history.
		sql("INSERT INTO GTCFUNDP (NrCpf, CdFuncionario, DsNome, DsApelido) VALUES ('12345678901', 40, 'Joao Motorista', 'JOAO')",
				"INSERT INTO GTCFUNDP (NrCpf, CdFuncionario, DsNome, DsApelido) VALUES ('98765432100', 41, 'Pedro', 'PEDRO')",
				"INSERT INTO SISROTA (CdRota, DsRota, DsApelido) VALUES (5, 'Rota Sul', 'SUL')",
				"INSERT INTO SISCEP (CdCep, NrCep, DsLocal, DsUF) VALUES (1, '90000000', 'Porto Alegre', 'RS')",
				"INSERT INTO GTCHISMN (CdHistorico, DsHistorico) VALUES (1, 'Saiu da filial')",
				"INSERT INTO GTCHISMN (CdHistorico, DsHistorico) VALUES (2, 'Chegou ao destino')",
				"INSERT INTO GTCMAN (NrManifesto, CdEmpresa, CdRota, NrPlaca, NrPlacaCarreta, CdMotorista, DtSaida, CdCepDe)"
						+ " VALUES (12345, 1, 5, 'ABC1234', 'CAR0001', '12345678901', '03/02/2024', '90000000')",
				"INSERT INTO GTCMAN (NrManifesto, CdEmpresa, CdRota, NrPlaca) VALUES (12346, 1, 5, 'XYZ9999')",
				"INSERT INTO GTCMANCN (NrManifesto, CdEmpresa, NrSeqControle) VALUES (12345, 1, 10)",
				"INSERT INTO GTCMANHI (NrManifesto, CdHistorico, DtLancamento, HrLancamento) VALUES (12345, 1, '03/02/2024', '03/02/2024 08:00:00')",
				"INSERT INTO GTCMANHI (NrManifesto, CdHistorico, DtLancamento, HrLancamento) VALUES (12345, 2, '03/03/2024', '03/03/2024 17:00:00')");
		List<?> lista = (List<?>) chama("GtcManControl.getManifesto", 1, 10);
		assertEquals(1, lista.size());
		GtcManModel m = (GtcManModel) lista.get(0);
		assertEquals("12345", m.getNrManifesto());
		assertEquals("CAR0001", m.getNrPlacaCarreta());
		assertEquals("Joao Motorista", m.getMotorista().getDsNome());
		assertEquals("Rota Sul", m.getRota().getDsRota());
		assertEquals("Porto Alegre", m.getCepOrigem().getDsLocal());
		// The last occurrence is the later entry, dated 03/03 17:00.
		assertEquals("Chegou ao destino", m.getDsUltOcorrencia());
		// An empty filter lists both manifests. For 12346, NrPlaca comes back as the tractor
		// plate.
		assertEquals(2, ((List<?>) chama("GtcManControl.getManifesto", "")).size());
		assertEquals("XYZ9999", ((GtcManModel) ((List<?>) chama("GtcManControl.getManifesto", "12346")).get(0)).getNrPlacaCavalo());
		assertEquals(2, ((GtcManHiModel) chama("GtcManHiControl.getUltimoHitoricoManif", "12345")).getCdHistorico());
		// A manifest with no history gives a model with CdHistorico 0, not null.
		assertEquals(0, ((GtcManHiModel) chama("GtcManHiControl.getUltimoHitoricoManif", "12346")).getCdHistorico());
		// A lookup by CPF finds employee 41; an empty CPF lists both drivers.
		List<?> motoristas = (List<?>) chama("GtcFunDpControl.getMotorista", "98765432100");
		assertEquals(41, ((GtcFunDpModel) motoristas.get(0)).getCdFuncionario());
		assertEquals(2, ((List<?>) chama("GtcFunDpControl.getMotorista", "")).size());
	}
	/** A chart's bars as description=count, in order. */
	private String barras(Object lista) {
		// nullsLast lets a null description be a key without throwing, sorted after the others.
		// The output is ordered alphabetically, for example "{Pecas=1, null=1}". A repeated
		// description keeps its last count.
		Map<String, Integer> m = new TreeMap<>(java.util.Comparator.nullsLast(java.util.Comparator.naturalOrder()));
		for (Object o : (List<?>) lista) {
			// Anything that is neither a situation bar nor a nature bar is cast as a species bar,
			// so any other type throws ClassCastException.
			if (o instanceof ConhecimentoModel)
				m.put(((ConhecimentoModel) o).getDsSituacao(), ((ConhecimentoModel) o).getQtSituacao());
			else if (o instanceof com.alvoro.portal.financeiro.model.GtcNaturModel)
				m.put(((com.alvoro.portal.financeiro.model.GtcNaturModel) o).getDsNatureza(), ((com.alvoro.portal.financeiro.model.GtcNaturModel) o).getNrCargas());
			else
				m.put(((com.alvoro.portal.financeiro.model.GtcTpCarModel) o).getDsEspecie(), ((com.alvoro.portal.financeiro.model.GtcTpCarModel) o).getNrCargas());
		}
		return m.toString();
	}

	@Test
	public void graficosDoPainel() throws Exception {
		conhecimento();
		prazo();
		outrosConhecimentos();
		logaDestinatario();
		// One temporary table is allowed. Control 10 is delivered 03/05 and carries nota 4321.
		// Nota 4400, nature 0 and species 2, links to control 12. Control 10 gets movements 50
		// then 1, control 11 gets 60, and control 12 gets 70.
		sql("INSERT INTO SISCFG (NrQtTabelasTemp) VALUES (1)",
				"UPDATE GTCCONHE SET DtEntrega = '03/05/2024', NrNotaFiscal = 4321 WHERE NrSeqControle = 10",
				"INSERT INTO GTCNF (CdRemetente, NrSerie, NrNotaFiscal, CdDestinatario, DtEmissao, CdNatureza, CdEspecie) VALUES ('11111111000111', '1', 4400, '22222222000122', '03/01/2024', 0, 2)",
				"INSERT INTO GTCNFCON (CdEmpresa, NrSeqControle, CdInscricao, NrSerie, NrNotaFiscal) VALUES (1, 12, '11111111000111', '1', 4400)",
				"INSERT INTO EXPCFG (CdOcorrenciaEmiConh) VALUES (50)",
				"INSERT INTO CCECFG (CdOcorrenciaRomInsCN) VALUES (70)",
				"INSERT INTO GTCHISEN (CdHistoricoEntrega, DsHistoricoEntrega, InGerarBO) VALUES (60, 'Avaria', 1)",
				"INSERT INTO GTCMOVEN (CdEmpresa, NrSeqControle, CdSequencia, CdOcorrencia) VALUES (1, 10, 1, 50)",
				"INSERT INTO GTCMOVEN (CdEmpresa, NrSeqControle, CdSequencia, CdOcorrencia) VALUES (1, 10, 2, 1)",
				"INSERT INTO GTCMOVEN (CdEmpresa, NrSeqControle, CdSequencia, CdOcorrencia) VALUES (1, 11, 1, 60)",
				"INSERT INTO GTCMOVEN (CdEmpresa, NrSeqControle, CdSequencia, CdOcorrencia) VALUES (1, 12, 1, 70)");
		java.util.Date ini = java.sql.Date.valueOf("2024-03-01"), fim = java.sql.Date.valueOf("2024-03-31");
		// CT-e 10 delivered 03/05 and 12 on 03/10, both expected 03/07
		assertEquals("{Atrasado=1, No Prazo=1}", barras(chama("ConhecimentoControl.getConhecGrafEficienciaEntrega", ini, fim, "", false, true)));
		// "4321" keeps only control 10, which is on time.
		assertEquals("{No Prazo=1}", barras(chama("ConhecimentoControl.getConhecGrafEficienciaEntrega", ini, fim, "4321", false, true)));
		// an empty chart gives its one temporary table back
		assertEquals("{}", barras(chama("ConhecimentoControl.getConhecGrafEficienciaEntrega", ini, fim, "77777", false, true)));
		// The first query repeated after the empty one must still work with only one temporary
		// table configured.
		assertEquals("{Atrasado=1, No Prazo=1}", barras(chama("ConhecimentoControl.getConhecGrafEficienciaEntrega", ini, fim, "", false, true)));
		// The newer overload gives the same split. With "502" it keeps only the late control 12.
		assertEquals("{Atrasado=1, No Prazo=1}", barras(chama("ConhecimentoControl.getConhecGrafEficienciaEntrega", ini, fim, false, true, false, "", "", true, true, "", "")));
		assertEquals("{Atrasado=1}", barras(chama("ConhecimentoControl.getConhecGrafEficienciaEntrega", ini, fim, false, true, false, "", "", true, true, "502", "")));
		// by the latest movement of each CT-e the user receives
		assertEquals("{Entregues=2}", barras(chama("ConhecimentoControl.getGraficoConhecSituacao", ini, fim, "", false, true)));
		sql("UPDATE GTCCONHE SET DtEntrega = NULL");
		// With delivery dates cleared, one CT-e is expected in each of the two bars.
		assertEquals("{Em Entregas=1, Em Tr\u00e2nsito=1}", barras(chama("ConhecimentoControl.getGraficoConhecSituacao", ini, fim, "", false, true)));
		assertEquals("{Em Entregas=1}", barras(chama("ConhecimentoControl.getGraficoConhecSituacao", ini, fim, false, true, false, "", "", true, true, "502", "")));
		// the sender sees its emitted CT-e, including the one in a B.O.
		sql("INSERT INTO SISWEBUSU (ID, CdInscricao, DsLogin, DsSenha, CdPerfil, CdFuncionario, InConPrefixoCNPJ, InExigeMudancaSenha)"
				+ " VALUES (8, '11111111000111', 'rem', 'segredo', 3, 0, 0, 0)");
		// Login 8 is the sender under the same profile 3.
		assertNotNull(chama("UsuarioControl.authenticateUser", "11111111000111", "rem", "segredo"));
		// The sender also sees control 11. Its only movement uses occurrence 60, whose history has
		// InGerarBO set.
		assertEquals("{Em B.O.=1, Em Entregas=1, Em Tr\u00e2nsito=1}", barras(chama("ConhecimentoControl.getGraficoConhecSituacao", ini, fim, "", true, false)));
		// the newer form counts only CT-e with notas (11 has none)
		assertEquals("{Em Entregas=1, Em Tr\u00e2nsito=1}", barras(chama("ConhecimentoControl.getGraficoConhecSituacao", ini, fim, true, false, false, "", "", true, true, "", "")));

		// notas by nature and by species (the older form filters on the nota's own date)
		assertEquals("{N\u00c3O INFORMADO=1, Pecas=1}", barras(chama("GtcNaturControl.getGtcMovEnGrafico", ini, fim, "", true, false, false, "", "", true, true, "", "")));
		// From 02/01, the older form takes in nota 4321 (02/28) and nota 4400 (03/01). Nature 0
		// has no description and appears as null, sorted last.
		assertEquals("{Pecas=1, null=1}", barras(chama("GtcNaturControl.getGtcMovEnGrafico", java.sql.Date.valueOf("2024-02-01"), fim, "", true, false)));
		// Both notas are species 2, Caixas.
		assertEquals("{Caixas=2}", barras(chama("GtcTpCarControl.getGtcMovEnGrafico", ini, fim, "", true, false, false, "", "", true, true, "", "")));
		// "4400" keeps only that nota.
		assertEquals("{Caixas=1}", barras(chama("GtcTpCarControl.getGtcMovEnGrafico", ini, fim, "4400", true, false)));
	}
}
