/*
 * Drives the pickup-order controls over seeded tables. It covers registering normal, reverse and
 * extended reverse pickups, the working-day and region checks, the pickup and romaneio lists with
 * their spreadsheets, and the JSON entry points, which take credentials in their arguments instead
 * of needing loga. base seeds the customer, its user, two companies on one Monday-to-Friday
 * calendar, and the nature and species rows. coletas adds five fixed pickups with orders, notas
 * and status history, and conhecimento ties nota 1001 of pickup 10 to a conhecimento on a
 * manifest. Tests that use the session call loga after seeding, and semTipo and lista read answers
 * whose models are used as property maps.
 */
package com.alvoro.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.alvoro.portal.financeiro.model.CceColetDsModel;
import com.alvoro.portal.financeiro.model.CceColetModel;
import com.alvoro.portal.financeiro.model.NotaFiscalModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Pickup orders (coletas), reverse pickups, lists, exports and the JSON API. */
public class ColetaIT extends PortalIT {

	/**
	 * ANA is the logged customer, DEST is a recipient in company 2, and EMB is a shipper in
	 * company 1 with no CCEEMBAR row.
	 */
	static final String ANA = "12345678000100", DEST = "99888777000166", EMB = "55444333000122";

	/** The customer ana (company 1, Monday-Friday calendar), a recipient and a shipper. */
	private void base() throws Exception {
		// Both companies point to calendar 1, where Saturday and Sunday are the only days flagged
		// 0. A recipient in company 2 therefore follows the same working days as the customer.
		sql("INSERT INTO SISWEBUSU (ID, CdInscricao, DsLogin, DsSenha, DsEmail, CdPerfil, CdFuncionario, InConPrefixoCNPJ, InExigeMudancaSenha)"
				+ " VALUES (7, '" + ANA + "', 'ana', 'segredo', 'ana@cliente', 3, 0, 0, 0)",
				"INSERT INTO SISPERWB (CdPerfil, NrMaxDiasRastr, InPermiteConsColeta, DtLimiteConsultaWeb) VALUES (3, 90, 2, '12/31/2030')",
				"INSERT INTO SISCLI (CdInscricao, DsEntidade, DsApelido, DsEmail, DsEndereco, CdEmpresa, NrCep, DsBairro)"
						+ " VALUES ('" + ANA + "', 'Cliente Ana Ltda', 'ANA', 'ana@cliente', 'Rua A, 10', 1, '90010000', 'Centro')",
				"INSERT INTO SISCLI (CdInscricao, DsEntidade, DsApelido, CdEmpresa, NrCep) VALUES ('" + DEST + "', 'Destino SA', 'DEST', 2, '01310100')",
				"INSERT INTO SISCLI (CdInscricao, DsEntidade, DsApelido, CdEmpresa, NrCep) VALUES ('" + EMB + "', 'Embarcador Sul', 'EMB', 1, '90010000')",
				"INSERT INTO CCEEMBAR (CdInscricao, DsNome, NrTelefone, NrCep, DsEndereco, DsBairro, CdNatureza, CdEspecie, InFrete, CdEmpresa)"
						+ " VALUES ('" + ANA + "', 'Ana Embarques', '5133330000', '90010000', 'Rua A, 10', 'Centro', 1, 2, 1, 1)",
				"INSERT INTO SISEMPRE (CdEmpresa, DsApelido, CdCalendario) VALUES (1, 'POA', 1)",
				"INSERT INTO SISEMPRE (CdEmpresa, DsApelido, CdCalendario) VALUES (2, 'SPO', 1)",
				"INSERT INTO SISNRCAL (CdNrCalendario, FgDomingo, FgSegunda, FgTerca, FgQuarta, FgQuinta, FgSexta, FgSabado) VALUES (1, 0, 1, 1, 1, 1, 1, 0)",
				"INSERT INTO GTCNATUR (CdNatureza, DsNatureza) VALUES (1, 'Pecas')",
				"INSERT INTO GTCTPCAR (CdEspecie, DsEspecie) VALUES (2, 'Caixas')");
	}

	/**
	 * The answer with its models read as property maps: some models have no no-argument
	 * constructor (the Flex client needs none).
	 */
	private Object semTipo(String destinoMetodo, Object... args) throws Exception {
		// Instantiation is off only for this call; the finally turns it back on even when the call
		// throws, because nrColetas and the other typed reads cast to model classes.
		amf.setInstantiateTypes(false);
		try {
			return chama(destinoMetodo, args);
		} finally {
			amf.setInstantiateTypes(true);
		}
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> lista(String destinoMetodo, Object... args) throws Exception {
		List<Map<String, Object>> r = new ArrayList<>();
		// The cast to a map holds because instantiation is off while the answer is read.
		for (Object o : (List<Object>) semTipo(destinoMetodo, args))
			r.add((Map<String, Object>) o);
		return r;
	}

	private void loga() throws Exception {
		chama("UsuarioControl.authenticateUser", ANA, "ana", "segredo");
	}

	/** The first day after d with the given week day, at noon. */
	private static Date dia(Date d, int diaSemana) {
		// Starting from the next day means d itself is never returned: from a Monday, MONDAY gives
		// the Monday seven days later and WEDNESDAY gives the day two days later.
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		// Every result carries the same noon hour, whatever time the test starts.
		c.set(Calendar.HOUR_OF_DAY, 12);
		c.add(Calendar.DAY_OF_MONTH, 1);
		while (c.get(Calendar.DAY_OF_WEEK) != diaSemana)
			c.add(Calendar.DAY_OF_MONTH, 1);
		return c.getTime();
	}

	private static String sqlData(Date d) {
		// The doubled quotes in the pattern print literal single quotes, so the result drops
		// straight into SQL as a quoted date, and two equal strings mean the same day.
		return new java.text.SimpleDateFormat("''MM/dd/yyyy''").format(d);
	}

	private static NotaFiscalModel nota(String nr, String pedido, String cdDestinatario) {
		NotaFiscalModel nf = new NotaFiscalModel();
		nf.setNrNotaFiscal(nr);
		nf.setNrSerie("1");
		nf.setNrPedido(pedido);
		nf.setCdDestinatario(cdDestinatario);
		return nf;
	}

	/**
	 * Fills every field the inserts read, with empty recipient and nota lists for callers to add
	 * to; the scheduled day is also used as the scheduled and limit hours.
	 */
	private static CceColetModel coleta(Date agendamento) {
		CceColetModel c = new CceColetModel();
		c.setDtAgendamento(agendamento);
		c.setHrAgendamento(agendamento);
		c.setHrLimite(agendamento);
		c.setCdNatureza(1);
		c.setCdEspecieCarga(2);
		c.setQtPeso(120.5f);
		c.setQtVolume(3);
		c.setNrTelefone("5133330000");
		c.setInFrete(1);
		c.setNrCep("90010000");
		c.setDsEndereco("Rua A, 10");
		c.setDsBairro("Centro");
		c.setDsProximidade("Praca");
		c.setDsContato("Ana");
		c.setDsObservacao("fragil");
		c.setArrDestinatario(new ArrayList<CceColetDsModel>());
		c.setArrNotasFiscais(new ArrayList<NotaFiscalModel>());
		return c;
	}

	@Test
	public void registraColeta() throws Exception {
		base();
		// dia never returns today, so this Monday is always ahead and can act as the holiday that
		// both getNextUtilDay and the insert must skip.
		Date segunda = dia(new Date(), Calendar.MONDAY);
		// InUtilNaoUtil 1 marks that Monday as a non-working day. Pickup 41 in company 1 makes the
		// next number 42, and since it belongs to EMB it stays out of the user's list.
		sql("INSERT INTO SISCALEN (CdNrCalendario, DtCalendario, InUtilNaoUtil) VALUES (1, " + sqlData(segunda) + ", 1)",
				"INSERT INTO CCECOLET (CdEmpresa, NrColeta, CdInscricao) VALUES (1, 41, '" + EMB + "')");
		loga();

		assertEquals(42, inteiro(chama("CceColetControl.getNrNextCceColet", 1)));
		// next working day: tomorrow or later, not a weekend, not the holiday
		Date util = (Date) chama("CceColetControl.getNextUtilDay", 1);
		// The expected day is rebuilt by the same rule: step one day at a time from today,
		// skipping Saturdays, Sundays and the stored Monday.
		Calendar esperado = Calendar.getInstance();
		do
			esperado.add(Calendar.DAY_OF_MONTH, 1);
		while (esperado.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || esperado.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
				|| sqlData(esperado.getTime()).equals(sqlData(segunda)));
		assertEquals(sqlData(esperado.getTime()), sqlData(util));

		// A Wednesday after today is always a working day here, since only the Monday was marked.
		CceColetModel c = coleta(dia(new Date(), Calendar.WEDNESDAY));
		c.setCdRota("12");
		CceColetDsModel ds = new CceColetDsModel();
		ds.setCdDestinatario(DEST);
		ds.setQtVolumes(3);
		ds.setQtPeso(120.5);
		// The region CEP is an int, so DEST's CEP loses its leading zero.
		ds.setNrCEPRegiaoDestin(1310100);
		c.getArrDestinatario().add(ds);
		c.getArrNotasFiscais().add(nota("1001", "555", null));
		c.getArrNotasFiscais().add(nota("1002", "556", null));

		// The insert returns the new number. DsNome comes from ANA's CCEEMBAR row, DsUsuario joins
		// WEB- with user ID 7, and the single recipient is also copied to the header.
		assertEquals(42, inteiro(chama("CceColetControl.insertCceColet", c)));
		assertEquals("Ana Embarques", valor("SELECT DsNome FROM CCECOLET WHERE CdEmpresa = 1 AND NrColeta = 42"));
		assertEquals(DEST, valor("SELECT CdDestinatario FROM CCECOLET WHERE NrColeta = 42"));
		assertEquals("WEB-7", valor("SELECT DsUsuario FROM CCECOLET WHERE NrColeta = 42"));
		// a pickup made in the portal is a normal one, listed under the normal-pickup filter
		assertEquals(List.of(42), nrColetas(chama("CceColetControl.getOrdemColetaList", null, null, "", 1, 0)));
		// The route text 12 is stored as a number, and DEST's company 2 becomes the recipient
		// row's destination company. Each nota yields a GTCNFCOL row under ANA, and each order
		// yields a CCECOLPE row.
		assertEquals(12, valor("SELECT CdRota FROM CCECOLET WHERE NrColeta = 42"));
		assertEquals(2, valor("SELECT CdEmpresaDestino FROM CCECOLETDS WHERE NrColeta = 42 AND CdSequencia = 1"));
		assertEquals(2L, valor("SELECT COUNT(*) FROM GTCNFCOL WHERE CdColeta = 42 AND CdInscricao = '" + ANA + "'"));
		assertEquals("556", valor("SELECT NrPedido FROM CCECOLPE WHERE NrColeta = 42 AND NrNotaFiscal = 1002"));
		// One recipient row exists, so the next sequence is 2.
		assertEquals(2, inteiro(chama("CceColetDsControl.getProxCdSequencia", 42)));

		// a Sunday and a holiday are refused with -1, and nothing is written
		assertEquals(-1, inteiro(chama("CceColetControl.insertCceColet", coleta(dia(new Date(), Calendar.SUNDAY)))));
		assertEquals(-1, inteiro(chama("CceColetControl.insertCceColet", coleta(segunda))));
		// The count is still 2, for pickups 41 and 42, so neither refusal wrote a row.
		assertEquals(2L, valor("SELECT COUNT(*) FROM CCECOLET"));
		assertNull(valor("SELECT NrColeta FROM CCECOLET WHERE NrColeta = 43"));
	}

	@Test
	public void regiaoNaoAtendida() throws Exception {
		// No base or login is needed, since the check reads only SISCEP and SISREGIA. CEP 90010000
		// lies in region 5, which takes pickups and deliveries; 95000000 lies in region 6, which
		// takes deliveries only.
		sql("INSERT INTO SISREGIA (CdRegiao, CdEmpresa, InColeta, InEntrega) VALUES (5, 1, 1, 1)",
				"INSERT INTO SISREGIA (CdRegiao, CdEmpresa, InColeta, InEntrega) VALUES (6, 1, 0, 1)",
				"INSERT INTO SISCEP (CdCep, NrCep, DsLocal, DsUf, CdRegiao) VALUES (1, 90010000, 'Porto Alegre', 'RS', 5)",
				"INSERT INTO SISCEP (CdCep, NrCep, DsLocal, DsUf, CdRegiao) VALUES (2, 95000000, 'Caxias', 'RS', 6)");
		assertEquals(1, inteiro(chama("SisCepControl.isRegiaoAtendidaParaColetasEntregas", "90010000", 1)));
		// With 1 the pickup flag decides, so region 6 answers 0; with 2 the delivery flag gives 1.
		// A CEP missing from SISCEP answers 0.
		assertEquals(0, inteiro(chama("SisCepControl.isRegiaoAtendidaParaColetasEntregas", "95000000", 1)));
		assertEquals(1, inteiro(chama("SisCepControl.isRegiaoAtendidaParaColetasEntregas", "95000000", 2)));
		assertEquals(0, inteiro(chama("SisCepControl.isRegiaoAtendidaParaColetasEntregas", "11111111", 1)));
	}

	@Test
	public void registraColetaReversaE340() throws Exception {
		base();
		// Plant 3 of EMB, cost centre 7, extra motive 2 and vehicle type 4 are the codes the 340
		// call passes.
		sql("INSERT INTO SISCLIPL (CdInscricao, CdPlanta, DsPlanta) VALUES ('" + EMB + "', 3, 'Planta Sul')",
				"INSERT INTO ESP34003 (CdCentroCusto, DsCentroCusto) VALUES (7, 'Manutencao')",
				"INSERT INTO ESP34004 (CdMotivoColetaExtra, DsMotivoColetaExtra) VALUES (2, 'Urgencia')",
				"INSERT INTO SISTPVEI (CdTpVeiculo, DsTpVeiculo) VALUES (4, 'Truck')");
		loga();
		// In this reverse pickup EMB is where the goods leave from, and ANA, the logged customer,
		// is the recipient.
		CceColetModel c = coleta(dia(new Date(), Calendar.WEDNESDAY));
		c.setCdInscricao(EMB);
		c.setInTipoColeta(1);
		c.setNrTelefoneContato("5199990000");
		c.setCdDestinatario(ANA);
		c.getArrNotasFiscais().add(nota("2001", "777", EMB));

		// No pickup exists yet, so this one gets number 1. EMB has no CCEEMBAR row, so DsNome
		// comes from its SISCLI name, and the recipient row takes ANA's SISCLI CEP.
		assertEquals(1, inteiro(chama("CceColetControl.insertCceColetRev", c)));
		assertEquals(EMB, valor("SELECT CdInscricao FROM CCECOLET WHERE NrColeta = 1"));
		assertEquals(1, valor("SELECT InTipoColeta FROM CCECOLET WHERE NrColeta = 1"));
		assertEquals("Embarcador Sul", valor("SELECT DsNome FROM CCECOLET WHERE NrColeta = 1"));
		assertEquals(ANA, valor("SELECT CdDestinatario FROM GTCNFCOL WHERE CdColeta = 1 AND CdInscricao = '" + EMB + "'"));
		assertEquals("777", valor("SELECT NrPedido FROM CCECOLPE WHERE NrColeta = 1"));
		assertEquals("90010000", valor("SELECT NrCepRegiaoDestin FROM CCECOLETDS WHERE NrColeta = 1 AND CdDestinatario = '" + ANA + "'"));

		// Both lists come back as maps whose description key is descricao.
		assertEquals("Urgencia", lista("CadESP340Control.getMotivoColetaExtraList").get(0).get("descricao"));
		assertEquals("Manutencao", lista("CadESP340Control.getCentroCustoList").get(0).get("descricao"));

		// the 340 variant notes plant, cost centre and vehicle, and keeps them in ESP34002;
		// an empty recipient sent by the client writes no recipient row
		c.setCdDestinatario("");
		// Number 2 follows pickup 1. The observation gets the descriptions of plant, cost centre
		// and vehicle, each looked up by its code, appended after the original text.
		assertEquals(2, inteiro(chama("CceColetControl.insertCceColetRev340", c, 3, 7, 2, 4)));
		assertEquals("fragil | Planta: Planta Sul | Centro de Custo: Manutencao | Tipo de Ve\ufffdculo: Truck",
				valor("SELECT DsObservacao FROM CCECOLET WHERE NrColeta = 2"));
		assertEquals(4, valor("SELECT CdTpVeiculo FROM ESP34002 WHERE CdEmpresa = 1 AND NrColeta = 2 AND CdPlanta = 3 AND CdCentroCusto = 7 AND CdMotivoColetaExtra = 2"));
		assertEquals(0L, valor("SELECT COUNT(*) FROM CCECOLETDS WHERE NrColeta = 2"));
	}

	/** Pickups of ana (10, 11, 14), one of another shipper for ana (12) and one not hers (13). */
	private void coletas() throws Exception {
		// Column list shared by the five pickup rows; each row adds its own values after company
		// 1.
		String col = "INSERT INTO CCECOLET (CdEmpresa, NrColeta, CdInscricao, DtEmissao, HrEmissao, CdNatureza, CdEspecieCarga, QtPeso, QtVolume,"
				+ " InTipoColeta, InFaseColeta, InSituacao, DtAgendamento, NrCep, DsEndereco, InFrete) VALUES (1, ";
		// Pickup 10 is the full one: normal, scheduled, with two order lines and two notas. Pickup
		// 11 is the only reverse pickup (InTipoColeta 1) and the only one in phase 2, 12 is EMB's
		// with ANA as recipient, 13 is EMB's for DEST, and 14 is the only one with InSituacao 1.
		// The two status rows of pickup 10 are inserted latest first.
		sql(col + "10, '" + ANA + "', '03/04/2024 09:30:00', '03/04/2024 09:30:00', 1, 2, 50, 2, 0, 0, 0, '03/06/2024', '90010000', 'Rua A, 10', 1)",
				col + "11, '" + ANA + "', '03/05/2024 10:00:00', '03/05/2024 10:00:00', 1, 2, 10, 1, 1, 2, 0, NULL, NULL, NULL, 0)",
				col + "12, '" + EMB + "', '03/05/2024 10:00:00', '03/05/2024 11:00:00', 1, 2, 10, 1, 0, 0, NULL, NULL, NULL, NULL, 0)",
				col + "13, '" + EMB + "', '03/05/2024 10:00:00', '03/05/2024 12:00:00', 1, 2, 10, 1, 0, 0, 0, NULL, NULL, NULL, 0)",
				col + "14, '" + ANA + "', '03/05/2024 10:00:00', '03/05/2024 13:00:00', 1, 2, 10, 1, 0, 0, 1, NULL, NULL, NULL, 0)",
				"INSERT INTO CCECOLETDS (CdEmpresa, NrColeta, CdSequencia, CdDestinatario) VALUES (1, 10, 1, '" + DEST + "')",
				"INSERT INTO CCECOLETDS (CdEmpresa, NrColeta, CdSequencia, CdDestinatario) VALUES (1, 12, 1, '" + ANA + "')",
				"INSERT INTO CCECOLETDS (CdEmpresa, NrColeta, CdSequencia, CdDestinatario) VALUES (1, 13, 1, '" + DEST + "')",
				"INSERT INTO CCECOLPE (CdEmpresa, NrColeta, CdSequencia, NrPedido, CdRemetente, NrSerie, NrNotaFiscal, QtColPrevista, QtColRealizada)"
						+ " VALUES (1, 10, 0, '555', '" + ANA + "', '1', 1001, 4, 3)",
				"INSERT INTO CCECOLPE (CdEmpresa, NrColeta, CdSequencia, NrPedido, CdRemetente, NrSerie, NrNotaFiscal, QtColPrevista, QtColRealizada)"
						+ " VALUES (1, 10, 1, '556', '" + ANA + "', '1', 1002, 2, 2)",
				"INSERT INTO GTCNFCOL (CdInscricao, NrSerie, NrNotaFiscal, CdColeta, CdDestinatario, CdEmpresa, VlNotaFiscal, QtPeso)"
						+ " VALUES ('" + ANA + "', '1', 1001, 10, '" + DEST + "', 1, 1500, 30)",
				"INSERT INTO GTCNFCOL (CdInscricao, NrSerie, NrNotaFiscal, CdColeta, CdDestinatario, CdEmpresa, VlNotaFiscal, QtPeso)"
						+ " VALUES ('" + ANA + "', '1', 1002, 10, '" + DEST + "', 1, 500, 20)",
				"INSERT INTO CCEHISTO (CdHistorico, DsHistorico, DsApelido, FgColetaBaixada) VALUES (1, 'Coleta agendada', 'COLAG', 0)",
				"INSERT INTO CCEHISTO (CdHistorico, DsHistorico, DsApelido, FgColetaBaixada) VALUES (3, 'Coleta realizada', 'COLRE', 1)",
				"INSERT INTO CCEHISTO (CdHistorico, DsHistorico, DsApelido, FgColetaBaixada) VALUES (9, 'Cancelada', 'CANC', 0)",
				"INSERT INTO CCESITCL (CdEmpresa, NrColeta, DtColeta, HrColeta, CdSituacao, DsObservacao) VALUES (1, 10, '03/06/2024', '03/06/2024 15:00:00', 3, 'ok')",
				"INSERT INTO CCESITCL (CdEmpresa, NrColeta, DtColeta, HrColeta, CdSituacao, DsObservacao) VALUES (1, 10, '03/04/2024', '03/04/2024 09:31:00', 1, NULL)");
	}

	private static Date data(int dia) {
		Calendar c = Calendar.getInstance();
		// clear drops the current time, so each value is midnight of the given day in the seeded
		// month.
		c.clear();
		c.set(2024, Calendar.MARCH, dia);
		return c.getTime();
	}

	private static List<Integer> nrColetas(Object lista) {
		List<Integer> r = new ArrayList<>();
		for (Object o : (List<?>) lista)
			r.add(((CceColetModel) o).getNrColeta());
		return r;
	}

	@Test
	public void listaColetasEspelhoEHistorico() throws Exception {
		base();
		coletas();
		loga();
		// Pickup 13 is not ANA's, and 14, the only one with InSituacao 1, is left out, which
		// leaves 10, 11 and 12.
		List<?> todas = (List<?>) chama("CceColetControl.getOrdemColetaList", data(1), data(10), "", 0, 0);
		assertEquals(List.of(10, 11, 12), nrColetas(todas));
		CceColetModel c10 = (CceColetModel) todas.get(0);
		// The orders and notas of pickup 10 come back joined with commas.
		assertEquals("555,556", c10.getNrPedidoCol());
		assertEquals("1001,1002", c10.getDsNotasFiscaisColeta());
		assertEquals("Cliente Ana Ltda", c10.getDsRemetente());
		assertEquals("Pecas", c10.getDsNatureza());
		// A fourth argument of 2 keeps only the reverse pickup 11, and a fifth argument of 2 keeps
		// only the phase-2 pickup, again 11.
		assertEquals(List.of(11), nrColetas(chama("CceColetControl.getOrdemColetaList", data(1), data(10), "", 2, 0)));
		assertEquals(List.of(11), nrColetas(chama("CceColetControl.getOrdemColetaList", data(1), data(10), "", 0, 2)));
		// Order 556 exists on pickup 10 only.
		assertEquals(List.of(10), nrColetas(chama("CceColetControl.getOrdemColetaList", data(1), data(10), "556", 0, 0)));
		// A window ending on the day pickup 10 was issued still holds it. A window starting on the
		// day 10 was scheduled holds nothing, because the window applies to the issue date.
		assertEquals(List.of(10), nrColetas(chama("CceColetControl.getOrdemColetaList", data(1), data(4), "", 0, 0)));
		assertEquals(List.of(), nrColetas(chama("CceColetControl.getOrdemColetaList", data(6), data(10), "", 0, 0)));
		// the older form (without order and phase filters) and the open pickups of the user
		List<?> antiga = (List<?>) chama("CceColetControl.getOrdemColetaList", data(1), data(10), 1);
		// The older form drops 11 but keeps 12, where ANA appears as the recipient.
		assertEquals(List.of(10, 12), nrColetas(antiga));
		assertEquals(ANA, ((CceColetModel) antiga.get(1)).getCdDestinatario());
		assertEquals(List.of(10), nrColetas(chama("CceColetControl.getOrdemColetaSeqtra", data(1), data(10))));
		assertEquals("555,556", chama("CceColetControl.getNrPedido", 1, 10));
		assertEquals("1001,1002", chama("CceColetControl.getNrNotas", 1, 10));

		// The history inside the mirror is ordered by date, so the scheduled status comes first
		// even though it was inserted second.
		Map<?, ?> espelho = (Map<?, ?>) semTipo("CceColetControl.getEspelhoOrdemColeta", 1, 10);
		assertEquals("POA", espelho.get("dsApelido"));
		assertEquals("Caixas", espelho.get("dsEspecie"));
		assertEquals(DEST, espelho.get("cdDestinatario"));
		assertEquals("555,556", espelho.get("nrPedidoCol"));
		List<?> historico = (List<?>) espelho.get("cceSitCl");
		assertEquals("Coleta agendada", ((Map<?, ?>) ((Map<?, ?>) historico.get(0)).get("cceHisto")).get("dsHistorico"));
		assertEquals("Coleta realizada", ((Map<?, ?>) ((Map<?, ?>) historico.get(1)).get("cceHisto")).get("dsHistorico"));

		// The same two status rows as the mirror's history, in the same date order.
		List<Map<String, Object>> sit = lista("CceSitClControl.getCceSitCl", 1, 10);
		assertEquals(2, sit.size());
		assertEquals("ok", sit.get(1).get("dsObservacao"));
		assertEquals(3, inteiro(sit.get(1).get("cdSituacao")));
		assertEquals("Coleta realizada", ((com.alvoro.portal.financeiro.model.CceHistoModel) chama("CceHistoControl.getHistoricoColeta", 3)).getDsHistorico());
		// Two of the three history nicknames start with COL.
		assertEquals(2, ((List<?>) chama("CceHistoControl.getHistoricoColetaList", "COL")).size());
	}

	/** A conhecimento of ana's nota 1001 (pickup 10) on manifest MAN01, in transit. */
	private void conhecimento() throws Exception {
		// Conhecimento 500, with fiscal number 9001, carries pickup 10 and nota 1001 and sits on
		// manifest MAN01. History 4 updates the expected arrival, so its launch time becomes the
		// conhecimento's scheduled time in the lists. Hours are stored on a fixed base day, so
		// only their time part counts.
		sql("INSERT INTO SISCLIFA (CdInscricao, CdGrupoCliente) VALUES ('" + ANA + "', 1)",
				"INSERT INTO GTCCONHE (CdEmpresa, NrSeqControle, NrDoctoFiscal, DtEmissao, CdInscricao, CdRemetente, CdDestinatario, CdEmpresaColeta, NrColeta)"
						+ " VALUES (1, 500, 9001, '03/07/2024', '" + ANA + "', '" + ANA + "', '" + DEST + "', 1, 10)",
				"INSERT INTO GTCNFCON (CdEmpresa, NrSeqControle, CdInscricao, NrSerie, NrNotaFiscal) VALUES (1, 500, '" + ANA + "', '1', 1001)",
				"INSERT INTO GTCNF (CdRemetente, NrSerie, NrNotaFiscal, CdDestinatario, VlNotaFiscal, QtPeso) VALUES ('" + ANA + "', '1', 1001, '" + DEST + "', 1500, 30)",
				"INSERT INTO GTCNFPED (NrSerie, NrNotaFiscal, NrPedido) VALUES ('1', 1001, '555')",
				"INSERT INTO GTCMANCN (NrManifesto, CdEmpresa, NrSeqControle) VALUES ('MAN01', 1, 500)",
				"INSERT INTO GTCMAN (NrManifesto, NrPlaca, NrPlacaReboque2, DtEmissao, DtSaida, DtPrevisaoChegada, HrPrevisaoChegada)"
						+ " VALUES ('MAN01', 'ABC1234', 'REB0002', '03/07/2024', '03/07/2024', '03/10/2024', '01/01/1900 09:00:00')",
				"INSERT INTO GTCHISMN (CdHistorico, InAtualDtPrevChegada) VALUES (4, 1)",
				"INSERT INTO GTCMANHI (NrManifesto, CdHistorico, DtLancamento, HrLancamento) VALUES ('MAN01', 4, '03/08/2024', '01/01/1900 14:30:00')",
				"INSERT INTO GTCHISEN (CdHistoricoEntrega, DsHistoricoEntrega) VALUES (2, 'Em transito')",
				"INSERT INTO GTCMOVEN (CdEmpresa, NrSeqControle, CdOcorrencia, DtMovimento, HrMovimento) VALUES (1, 500, 2, '03/07/2024', '01/01/1900 10:00:00')");
	}

	/** The sheet that an export wrote under the web root (the file is removed). */
	private static org.apache.poi.hssf.usermodel.HSSFSheet planilha(Object caminho) throws Exception {
		// The two leading characters of the returned path are dropped before it is resolved under
		// src/main/webapp.
		java.io.File f = new java.io.File("src/main/webapp", ((String) caminho).substring(2));
		// The finally deletes the file even when reading fails, so no export is left behind.
		try (java.io.FileInputStream in = new java.io.FileInputStream(f)) {
			return new org.apache.poi.hssf.usermodel.HSSFWorkbook(in).getSheetAt(0);
		} finally {
			f.delete();
		}
	}

	@Test
	public void coletasPorPartNumberEPlanilhas() throws Exception {
		base();
		coletas();
		conhecimento();
		// pickup 10 is in romaneio 71, one of the two of its route
		String rom = "INSERT INTO CCEROMAN (CdEmpresa, CdRota, CdRomaneio, NrPlaca) VALUES (1, 7, ";
		// Romaneio 70 has no item, so the plate must come from 71, the romaneio holding pickup 10.
		sql("UPDATE CCECOLET SET CdRota = 7 WHERE NrColeta = 10", rom + "70, 'ROM0070')", rom + "71, 'ROM0071')",
				"INSERT INTO CCEROMIT (CdEmpresa, CdRota, CdRomaneio, CdSequencia, CdEmpresaColetaEntrega, NrColeta) VALUES (1, 7, 71, 1, 1, 10)");
		loga();
		// by pickup (tipoOp 1): one row per order line of pickup 10, with its last status and its romaneio's plate
		List<?> porColeta = (List<?>) chama("CceColetControl.getColetaList", data(1), data(10), "1", ANA, "", "556", "", 1, 0, true);
		assertEquals(1, porColeta.size());
		CceColetModel l = (CceColetModel) porColeta.get(0);
		assertEquals(10, l.getNrColeta());
		assertEquals("ROM0071", l.getNrPlaca());
		assertEquals(1002, l.getNrNotaFiscal());
		assertEquals("Coleta realizada", l.getDsSituacao());
		assertEquals("Destino SA", l.getDsDestinatario());
		assertEquals(2.0, l.getQtColRealizada(), 0);

		// pickups and conhecimentos of nota 1001 (tipoOp 3), the pickup first
		List<?> ambos = (List<?>) chama("CceColetControl.getColetaList", data(1), data(10), "", "", "1001", "", "", 3, 0, true);
		assertEquals(3, ambos.size());
		CceColetModel conhe = (CceColetModel) ambos.get(2);
		assertEquals(2, conhe.getInTipo());
		assertEquals(9001, conhe.getNrDoctoFiscal());
		assertEquals("ABC1234", conhe.getNrPlaca());
		assertEquals("REB0002", conhe.getPlacaReboque());
		assertEquals("Em transito", conhe.getDsSituacao());
		// The conhecimento's scheduled time is the launch of manifest history 4, the history that
		// updates the expected arrival.
		assertEquals("08/03/2024 14:30", new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm").format(conhe.getDtAgendamento()));
		// a pickup of another status is left out
		assertEquals(0, ((List<?>) chama("CceColetControl.getColetaList", data(1), data(10), "", "", "1001", "", "", 1, 1, true)).size());
		// a part number filters the conhecimentos also without its columns
		assertEquals(1, ((List<?>) chama("CceColetControl.getColetaList", data(1), data(10), "", "", "", "555", "", 2, 0, false)).size());

		// The arguments match the tipoOp 3 list, so rows 1 to 3 follow it: nota and series joined
		// as 1001-1, pickup 10's schedule with a midnight time, and the conhecimento's fiscal
		// number in the last row.
		org.apache.poi.hssf.usermodel.HSSFSheet s = planilha(chama("CceColetControl.exportToExcelPartNumberList", data(1), data(10), "", "", "1001", "", "", 3, 0, true));
		assertEquals("Part Number", s.getRow(0).getCell(11).getStringCellValue());
		assertEquals("Cliente Ana Ltda", s.getRow(1).getCell(0).getStringCellValue());
		assertEquals("1001-1", s.getRow(1).getCell(4).getStringCellValue());
		assertEquals("06/03/2024 00:00", s.getRow(1).getCell(6).getStringCellValue());
		assertEquals("9001", s.getRow(3).getCell(8).getStringCellValue());
		assertEquals(3, s.getLastRowNum());

		// one pickup's order lines and the nota's orders (the 12-argument form)
		s = planilha(chama("CceColetControl.exportToExcelPartNumberList", "Cliente Ana Ltda", "Destino SA", "1001", "10", "06/03/2024 08:00",
				"Coleta realizada", "9001", "08/03/2024", "ABC1234", 3, "1", "1"));
		// Rows 1 and 3 both show order 555, and its planned quantity of 4 fills the numeric
		// column.
		assertEquals("06/03/2024 08:00", s.getRow(1).getCell(4).getStringCellValue());
		assertEquals("555", s.getRow(1).getCell(9).getStringCellValue());
		assertEquals(4.0, s.getRow(1).getCell(10).getNumericCellValue(), 0);
		assertEquals("555", s.getRow(3).getCell(9).getStringCellValue());
		assertEquals(3, s.getLastRowNum());
	}

	@Test
	public void detalhesDoRomaneioEPlanilha() throws Exception {
		base();
		coletas();
		conhecimento();
		// Two SISCEP rows share CEP 90010000, and the city shown below is the one from the row
		// with CdCep 1. Romaneio 70 holds pickup 10 as item 1 and conhecimento 500, in situation
		// 3, as item 2.
		sql("INSERT INTO SISCEP (CdCep, NrCep, DsLocal, DsUf, CdRegiao) VALUES (1, 90010000, 'Porto Alegre', 'RS', 5)",
				"INSERT INTO SISCEP (CdCep, NrCep, DsLocal, DsUf, CdRegiao) VALUES (0, 90010000, 'POA', 'RS', 5)",
				"INSERT INTO SISROTA (CdRota, CdEmpresaDestino) VALUES (7, 2)",
				"INSERT INTO CCEROMAN (CdEmpresa, CdRota, CdRomaneio, DtRomaneio, HrRomaneio, NrPlaca, NrPlacaReboque1, NrCPFMotorista, DsObservacao, DtPrevChegada, HrPrevChegada)"
						+ " VALUES (1, 7, 70, '03/06/2024', '01/01/1900 08:00:00', 'ROM0001', 'RRR0001', '12345678900', 'carga', '03/09/2024', '01/01/1900 16:00:00')",
				"INSERT INTO CCEROMIT (CdEmpresa, CdRota, CdRomaneio, CdSequencia, CdEmpresaColetaEntrega, NrColeta, InColetaEntrega, InSituacao) VALUES (1, 7, 70, 1, 1, 10, 0, 0)",
				"INSERT INTO CCEROMIT (CdEmpresa, CdRota, CdRomaneio, CdSequencia, CdEmpresaColetaEntrega, NrSeqControle, InColetaEntrega, InSituacao) VALUES (1, 7, 70, 2, 1, 500, 1, 3)");
		loga();
		// the romaneio's pickup lines (tipoOp 1) and the manifest's notas (tipoOp 2)
		List<Map<String, Object>> rom = lista("CadESP340Control.getDetalhesRoman", 7, 70, 1, "", 1);
		assertEquals(2, rom.size());
		assertEquals("Porto Alegre", rom.get(0).get("dsCidade"));
		assertEquals("Destino SA", rom.get(0).get("dsDestinatario"));
		// The row order is not fixed, so the row whose order is 555 is picked; its nota 1001 is
		// worth 1500.
		assertEquals(1500.0, ((Number) rom.get(rom.get(0).get("nrPedido").equals("555") ? 0 : 1).get("vlNotaFiscal")).doubleValue(), 0);
		// The manifest form is given zero route and romaneio and reads MAN01's single nota.
		List<Map<String, Object>> man = lista("CadESP340Control.getDetalhesRoman", 0, 0, 0, "MAN01", 2);
		assertEquals(1, man.size());
		assertEquals(9001, inteiro(man.get(0).get("nrDoctoFiscal")));
		assertEquals("555", man.get(0).get("nrPedido"));

		// Data starts at row 2, and rows 2 and 3 are pickup 10's two order lines. The arrival cell
		// joins the romaneio's date and hour in year-first text, unlike the day-first manifest
		// cell below.
		org.apache.poi.hssf.usermodel.HSSFSheet s = planilha(chama("CadESP340Control.exportToExcelPartNumberList", 7, 70, 1, "", 1, "ROM0001", "RRR0001", "10"));
		assertEquals("7", s.getRow(2).getCell(0).getStringCellValue());
		assertEquals(ANA, s.getRow(2).getCell(5).getStringCellValue());
		assertEquals("Porto Alegre - RS", s.getRow(2).getCell(7).getStringCellValue());
		assertEquals("2024-03-09 16:00:00", s.getRow(2).getCell(15).getStringCellValue().substring(0, 19));
		assertEquals(3, s.getLastRowNum());
		// In the manifest form the arrival joins GTCMAN's expected date and hour.
		s = planilha(chama("CadESP340Control.exportToExcelPartNumberList", 0, 0, 0, "MAN01", 2, "ABC1234", "", "10"));
		assertEquals("MAN01", s.getRow(2).getCell(0).getStringCellValue());
		assertEquals(1500.0, s.getRow(2).getCell(11).getNumericCellValue(), 0);
		assertEquals("10/03/2024 09:00", s.getRow(2).getCell(15).getStringCellValue());
		// a manifest with no expected arrival still gives the spreadsheet, with that cell empty
		sql("UPDATE GTCMAN SET DtPrevisaoChegada = NULL WHERE NrManifesto = 'MAN01'");
		s = planilha(chama("CadESP340Control.exportToExcelPartNumberList", 0, 0, 0, "MAN01", 2, "ABC1234", "", "10"));
		assertEquals("", s.getRow(2).getCell(15).getStringCellValue());

		// the romaneio of a conhecimento, the latest delivery romaneio of a nota, the romaneio list
		com.alvoro.portal.financeiro.model.CceRomanModel r = (com.alvoro.portal.financeiro.model.CceRomanModel) chama("CceRomanControl.getRomaneioConhe", 1, 500);
		assertEquals(70, r.getCdRomaneio());
		assertEquals(7, r.getCdRota());
		r = (com.alvoro.portal.financeiro.model.CceRomanModel) chama("CceRomanControl.buscaRomaneioMaisRecenteNota", 1, 500);
		assertEquals(70, r.getCdRomaneio());
		assertEquals(3, r.getItensRoman().get(0).getInSituacao());
		// The first call finds the romaneio that holds pickup 10, shown by its plate. The second,
		// given 1001, returns two entries, with the MAN01 one first.
		List<?> lista = (List<?>) chama("CceRomanControl.getRomaneioList", data(1), data(10), 1, 1, 0, 0, "");
		assertEquals(1, lista.size());
		assertEquals("ROM0001", ((com.alvoro.portal.financeiro.model.CceRomanModel) lista.get(0)).getNrPlaca());
		lista = (List<?>) chama("CceRomanControl.getRomaneioList", data(1), data(10), 0, 3, 0, 1001, "");
		assertEquals(2, lista.size());
		assertEquals("MAN01", ((com.alvoro.portal.financeiro.model.CceRomanModel) lista.get(0)).getNrManifesto());
	}

	private static String utc(Date d) {
		// Fixed UTC ISO text, the date form the JSON clients send.
		java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
		return f.format(d);
	}

	/** A pickup as the JSON clients send it; nota 3002 has no order. */
	private static org.json.JSONObject coletaJson() {
		// Nota 3001's order 900 is sent as a number, as is the recipient CEP, while the weight is
		// sent as a string.
		Date quarta = dia(new Date(), Calendar.WEDNESDAY);
		return new org.json.JSONObject().put("cdInscricao", ANA).put("dsLogin", "ana").put("dsSenha", "segredo")
				.put("arrNotasFiscais", new org.json.JSONObject().put("items", new org.json.JSONArray()
						.put(new org.json.JSONObject().put("nrNotaFiscal", "3001").put("nrSerie", "1").put("nrPedido", 900))
						.put(new org.json.JSONObject().put("nrNotaFiscal", "3002").put("nrSerie", "1"))))
				.put("arrDestinatario", new org.json.JSONObject().put("items", new org.json.JSONArray()
						.put(new org.json.JSONObject().put("cdInscricao", DEST).put("nrCep", 1310100).put("qtdeVolume", 2).put("peso", 12.5))))
				.put("dtAgendamento", utc(quarta)).put("hrAgendamento", utc(quarta)).put("hrLimite", utc(quarta))
				.put("cdNatureza", 1).put("cdEspecieCarga", 2).put("qtPeso", "12.5").put("qtVolume", 2).put("inFrete", 1)
				.put("nrCep", "90010000").put("dsEndereco", "Rua A, 10").put("dsBairro", "Centro").put("dsProximidade", "")
				.put("dsObservacao", "app").put("dsContato", "Ana");
	}

	@Test
	public void apiJsonDeColetas() throws Exception {
		base();
		coletas();
		// Each CEP row carries a pickup route: 90010000 has route 12, and DEST's CEP, stored
		// without its leading zero, has route 15.
		sql("INSERT INTO SISCEP (CdCep, NrCep, DsLogradouros, DsBairro, DsLocal, DsUf, CdRotaColeta) VALUES (1, 90010000, 'Rua A', 'Centro', 'Porto Alegre', 'RS', 12)",
				"INSERT INTO SISCEP (CdCep, NrCep, DsLogradouros, DsBairro, DsLocal, DsUf, CdRotaColeta) VALUES (2, 90019999, 'Rua B', 'Bom Fim', 'Porto Alegre', 'RS', 13)",
				"INSERT INTO SISCEP (CdCep, NrCep, DsLogradouros, DsBairro, DsLocal, DsUf, CdRotaColeta) VALUES (3, 90020000, 'Rua C', 'Azenha', 'Porto Alegre', 'RS', 14)",
				"INSERT INTO SISCEP (CdCep, NrCep, DsLogradouros, DsBairro, DsLocal, DsUf, CdRotaColeta) VALUES (4, 1310100, 'Av Paulista', 'Bela Vista', 'Sao Paulo', 'SP', 15)");
		// Credentials travel inside the JSON, so no loga is needed. The highest pickup in company
		// 1 is 14, so the new one is 15, and its route comes from the CdRotaColeta of its CEP.
		org.json.JSONObject r = new org.json.JSONObject((String) chama("ColetaControl.InsereColetaJSON", coletaJson().toString()));
		assertEquals(true, r.getBoolean("sucesso"));
		assertEquals(15, r.getInt("nrColeta"));
		assertEquals(12, valor("SELECT CdRota FROM CCECOLET WHERE NrColeta = 15"));
		// The recipient item's cdInscricao becomes CdDestinatario, nota 3001's order lands in
		// CCECOLPE, and both notas land in GTCNFCOL.
		assertEquals(DEST, valor("SELECT CdDestinatario FROM CCECOLETDS WHERE NrColeta = 15"));
		assertEquals("900", valor("SELECT NrPedido FROM CCECOLPE WHERE NrColeta = 15 AND NrNotaFiscal = 3001"));
		assertEquals(2L, valor("SELECT COUNT(*) FROM GTCNFCOL WHERE CdColeta = 15"));
		// a field left out: nothing is registered
		org.json.JSONObject semContato = coletaJson();
		semContato.remove("dsContato");
		// The failure answer still parses, with number 0 and a non-empty error, and no row 16
		// appears.
		org.json.JSONObject falha = new org.json.JSONObject((String) chama("ColetaControl.InsereColetaJSON", semContato.toString()));
		assertEquals(0, falha.getInt("nrColeta"));
		assertEquals(false, falha.getBoolean("sucesso"));
		assertNotEquals("", falha.getString("erro"));
		assertNull(valor("SELECT NrColeta FROM CCECOLET WHERE NrColeta = 16"));

		// This form takes day-first date strings and returns dates in the same form; order 556
		// picks pickup 10.
		org.json.JSONArray col = new org.json.JSONObject((String) chama("ColetaControl.RastrearColeta", ANA, "ana", "segredo", "01/03/2024", "10/03/2024", "556", 0, 0))
				.getJSONArray("coletas");
		assertEquals(1, col.length());
		assertEquals(10, col.getJSONObject(0).getInt("NrColeta"));
		assertEquals("04/03/2024", col.getJSONObject(0).getString("DtEmissao"));
		assertEquals("555,556", col.getJSONObject(0).getString("NrPedidoCol"));
		assertEquals("Pecas", col.getJSONObject(0).getString("DsNatureza"));
		assertEquals("06/03/2024", col.getJSONObject(0).getString("DtAgendamento"));
		// Ordered by date, the realised status comes second, with its hour given alone.
		org.json.JSONArray hist = new org.json.JSONObject((String) chama("ColetaControl.RetornaHistoricoColeta", 1, 10)).getJSONArray("historicoColeta");
		assertEquals(2, hist.length());
		assertEquals("Coleta realizada", hist.getJSONObject(1).getString("DsHistorico"));
		assertEquals("15:00:00", hist.getJSONObject(1).getString("HrColeta"));

		// A CEP missing from SISCEP gives an empty string, not an error.
		assertEquals("12", chama("CEP.retornaCdRotaColeta", "90010000"));
		assertEquals("", chama("CEP.retornaCdRotaColeta", "11111111"));
		// Prefix 9001 matches two of the three CEPs starting with 9, and the second of them is
		// 90019999.
		org.json.JSONArray ceps = new org.json.JSONObject((String) chama("CEP.retornaCeps", "9001", "")).getJSONArray("ceps");
		assertEquals(2, ceps.length());
		assertEquals("Bom Fim", ceps.getJSONObject(1).getString("DsBairro"));
		// a prefix with a leading zero
		ceps = new org.json.JSONObject((String) chama("CEP.retornaCeps", "0131", "")).getJSONArray("ceps");
		// CEP 1310100 is stored as a number yet matches the prefix 0131, so the match works on the
		// eight-digit padded form.
		assertEquals(1, ceps.length());
		assertEquals("Bela Vista", ceps.getJSONObject(0).getString("DsBairro"));
		// With an inscription, the street comes from that customer's own record, number included,
		// rather than from SISCEP, while the city comes from the CEP row.
		ceps = new org.json.JSONObject((String) chama("CEP.retornaCeps", "0", ANA)).getJSONArray("ceps");
		assertEquals(1, ceps.length());
		assertEquals("Rua A, 10", ceps.getJSONObject(0).getString("DsLogradouros"));
		assertEquals("Porto Alegre", ceps.getJSONObject(0).getString("DsLocal"));
	}
}
