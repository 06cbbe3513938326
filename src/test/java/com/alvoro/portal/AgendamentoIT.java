/*
 * Integration tests for delivery scheduling. They seed calendar, customer, configuration and EDI
 * tables with sql, call server methods by name through chama, and read the results back from the
 * tables with valor. Dates are built relative to today with dia and proximo and compared as
 * MM/dd/yyyy strings through US, so the time of day never affects an assertion. calendario puts
 * company 1 on calendar 7 with one holiday, and agendada builds the nota models that the
 * scheduling and EDI calls take.
 */
package com.alvoro.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alvoro.portal.financeiro.model.CCECfgModel;
import com.alvoro.portal.financeiro.model.ClienteModel;
import com.alvoro.portal.financeiro.model.GtcNfEntModel;
import com.alvoro.portal.financeiro.model.NotaFiscalModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** Schedule the delivery of notas (calendar, weight limit) and send their EDI lot. */
public class AgendamentoIT extends NotaFiscalBase {

	/**
	 * Shared formatter for the date literals written into SQL and for day-only comparisons;
	 * formatting drops the time, so a date and its own midnight give the same string.
	 */
	static final SimpleDateFormat US = new SimpleDateFormat("MM/dd/yyyy");

	/** Company 1 on calendar 7: Monday to Friday are working days, plus one holiday. */
	void calendario(Date feriado) throws Exception {
		// Company 1 points at calendar 7, whose weekday flags make Monday to Friday working days,
		// and the holiday is a SISCALEN row for that calendar; the last update moves every
		// customer to company 1, so lookups through a customer land on this calendar.
		sql("INSERT INTO SISEMPRE (CdEmpresa, DsEmpresa, DsApelido, CdCalendario) VALUES (1, 'Transportes Alvo', 'ALVO', 7)",
				"INSERT INTO SISNRCAL (CdNrCalendario, FgDomingo, FgSegunda, FgTerca, FgQuarta, FgQuinta, FgSexta, FgSabado) VALUES (7, 0, 1, 1, 1, 1, 1, 0)",
				"INSERT INTO SISCALEN (CdNrCalendario, DtCalendario, InUtilNaoUtil) VALUES (7, '" + US.format(feriado) + "', 1)",
				"UPDATE SISCLI SET CdEmpresa = 1");
	}

	/**
	 * Truncates d to local midnight before shifting, so the result is always a day boundary
	 * whatever the clock says; Calendar.add rolls over months and years, e.g. the last day of a
	 * month plus 1 gives the first of the next.
	 */
	static Date dia(Date d, int dias) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, dias);
		return c.getTime();
	}

	/** The first day from d on that falls on the given weekday (Calendar.MONDAY...). */
	static Date proximo(Date d, int diaDaSemana) {
		Date r = dia(d, 0);
		// Ends within seven steps, because DAY_OF_WEEK cycles through all seven values; if d
		// itself falls on that weekday, its own midnight is returned.
		while (true) {
			Calendar c = Calendar.getInstance();
			c.setTime(r);
			if (c.get(Calendar.DAY_OF_WEEK) == diaDaSemana)
				return r;
			r = dia(r, 1);
		}
	}

	/**
	 * Asks for the first working day from d for company 1 and formats it, so tests compare plain
	 * day strings.
	 */
	String diaUtil(Date d) throws Exception {
		return US.format((Date) chama("stCalendario.getDiaUtil", d, 1));
	}

	@Test
	public void calendarioDeAgendamento() throws Exception {
		// The first Wednesday at least ten days ahead becomes the holiday; the Saturday found next
		// from it is three days later.
		Date quarta = proximo(dia(new Date(), 10), Calendar.WEDNESDAY);
		calendario(quarta);
		Date sabado = proximo(quarta, Calendar.SATURDAY);
		// Saturday and Sunday are off on calendar 7, so Saturday moves two days to Monday; the
		// holiday Wednesday moves one day to Thursday; the Tuesday before it is already a working
		// day and stays.
		assertEquals(US.format(dia(sabado, 2)), diaUtil(sabado));
		assertEquals(US.format(dia(quarta, 1)), diaUtil(quarta));
		assertEquals(US.format(dia(quarta, -1)), diaUtil(dia(quarta, -1)));
		// a company without calendar keeps the date
		assertEquals(US.format(sabado), US.format((Date) chama("stCalendario.getDiaUtil", sabado, 2)));

		// every day working: tomorrow, or the day after from noon on
		sql("UPDATE SISNRCAL SET FgSabado = 1, FgDomingo = 1", "DELETE FROM SISCALEN");
		// With weekends working and no holidays, the expected minimum scheduling date depends only
		// on the hour: before noon it is tomorrow (1 day), from noon on the day after (2 days).
		int depois = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 12 ? 2 : 1;
		assertEquals(US.format(dia(new Date(), depois)), US.format((Date) chama("stCalendario.getDataMinimaAgendamento", 1)));
	}

	/** A nota of ANA to be delivered on the given day at CEP 90000000. */
	NotaFiscalModel agendada(int nr, Date entrega) {
		// Fills every field that the scheduling and EDI calls read: the same remetente, series 1,
		// company 1, delivery address and CEP, today as movement date, weight 120 and 4 volumes;
		// only the number and the delivery date vary.
		NotaFiscalModel n = new NotaFiscalModel();
		n.setCdRemetente(ANA);
		n.setCdDestinatario("99000000000199");
		n.setNrSerie("1");
		n.setNrNotaFiscal(String.valueOf(nr));
		n.setCdEmpresa(1);
		n.setNrSeqControle(1);
		n.setNrCepEntrega("90000000");
		n.setDsLocalEntrega("Rua da Entrega, 50");
		n.setDtPrevisaoEntrega(entrega);
		n.setDtMovimento(new Date());
		n.setDsObs("Entregar pela manha");
		n.setNrPedido("PED-1");
		n.setVlNotaFiscal(1500.5f);
		n.setQtPeso(120);
		n.setQtVolumes(4);
		return n;
	}

	@Test
	public void agendaEntregaDasNotas() throws Exception {
		loga();
		nota(101, ANA, "99000000000199", "", 1, "null");
		Date entrega = dia(new Date(), 5);
		// Seeds the history code 77 read from CCECFG, an existing GTCNFENT entry with sequence 1
		// for nota 101, the profile message, and the customer's address fields.
		sql("INSERT INTO CCECFG (CdEntregaProgramada) VALUES (77)",
				"INSERT INTO GTCNFENT (CdRemetente, NrSerie, NrNotaFiscal, CdSequencia, CdEmpresa) VALUES ('" + ANA + "', '1', 101, 1, 1)",
				"INSERT INTO ESP35305 (CdPerfil, InPermAltLocalEntrAgend, DsMsgPadAcessoAgendEntr) VALUES (3, 0, 'Agende pelo portal')",
				"UPDATE SISCLI SET DsEndereco = 'Rua A', DsNumero = '10', NrTelefone = '5133334444', DsComplemento = 'sala 2'");
		ArrayList<NotaFiscalModel> notas = new ArrayList<NotaFiscalModel>();
		notas.add(agendada(101, entrega));
		// The call rewrites the CEP and address on nota 101's GTCNF row from the model and adds a
		// GTCNFENT entry after the seeded one: sequence 2, history code 77, the model's delivery
		// date as scheduling date, and user WEB.
		assertEquals(Boolean.TRUE, chama("NotaFiscalControl.atualizaLocalEntrega", notas));
		assertEquals(90000000, inteiro(valor("SELECT NrCepEntrega FROM GTCNF WHERE NrNotaFiscal = 101")));
		assertEquals("Rua da Entrega, 50", valor("SELECT DsEndereco FROM GTCNF WHERE NrNotaFiscal = 101"));
		assertEquals(77, inteiro(valor("SELECT CdHistorico FROM GTCNFENT WHERE NrNotaFiscal = 101 AND CdSequencia = 2")));
		assertEquals(US.format(entrega), US.format(valor("SELECT DtAgendamento FROM GTCNFENT WHERE CdSequencia = 2")));
		assertEquals("WEB", valor("SELECT DsUsuario FROM GTCNFENT WHERE CdSequencia = 2"));
		GtcNfEntModel ent = (GtcNfEntModel) chama("GtcNfEntControl.getGtcNfEnt", ANA, "1", "101");
		assertEquals(1, ent.getCdEmpresa());
		// With sequences 1 and 2 in place, the next sequence for nota 101 is 3.
		assertEquals(3, inteiro(chama("GtcNfEntControl.getProxCdSequencia", agendada(101, entrega))));
		// a nota that is not in GTCNF is not scheduled
		notas.set(0, agendada(999, entrega));
		// Nota 999 was never created, so the call reports FALSE instead of writing an entry.
		assertEquals(Boolean.FALSE, chama("NotaFiscalControl.atualizaLocalEntrega", notas));

		assertEquals("Agende pelo portal", chama("ESP35305Control.getDsMsgPadAcessoAgendEntr"));
		assertEquals(77, ((CCECfgModel) chama("CCECfgControl.getCCECfgControl")).getCdEntregaProgramada());
		ClienteModel c = (ClienteModel) chama("ClienteControl.getClienteAgendamento", ANA);
		assertEquals("90000000", c.getNrCep());
		assertEquals("Rua A", c.getDsEndereco());
		assertEquals("10", c.getDsNumero());
		// An inscription with no customer row yields null rather than an empty model.
		assertNull(chama("ClienteControl.getClienteAgendamento", "00000000000000"));
	}

	@Test
	public void limiteDePesoPorDia() throws Exception {
		// Worked case: company 1 has a limit of 1000, and region 1, the region of the CEP, already
		// has 800 booked on dia.
		Date dia = dia(new Date(), 3);
		sql("INSERT INTO SISCEP (NrCep, DsLocal, DsUF, CdRegiao) VALUES ('90000000', 'Porto Alegre', 'RS', 1)",
				"INSERT INTO SISREGIA (CdRegiao, DsRegiao, CdEmpresa) VALUES (1, 'Grande POA', 1)",
				"INSERT INTO ESP35304 (CdEmpresa, QtMaxPesoAgendDia, DsMsgAgendExcedidos) VALUES (1, 1000, 'Limite de peso do dia atingido')",
				"INSERT INTO EDINFSIT (CdLote, CdSequencia, NrCepEntrega, QtPeso, DtEntregaProgramada) VALUES (1, 0, 90000000, 800, '" + US.format(dia) + "')");
		// 800 + 250 = 1050 exceeds 1000, so the configured message comes back. 800 + 200 = 1000
		// equals the limit and passes with an empty string. The next day has nothing booked, so
		// 900 passes.
		assertEquals("Limite de peso do dia atingido", chama("Esp35304Control.verificaLimitePeso", dia, 90000000, 250f));
		assertEquals("", chama("Esp35304Control.verificaLimitePeso", dia, 90000000, 200f));
		assertEquals("", chama("Esp35304Control.verificaLimitePeso", dia(dia, 1), 90000000, 900f));
		assertEquals(1000, inteiro(((com.alvoro.portal.financeiro.model.Esp35304Model) chama("Esp35304Control.getEsp35304", 1)).getQtMaxPesoAgendDia()));
	}

	@Test
	public void geraLoteEdiDasNotasAgendadas() throws Exception {
		loga();
		nota(101, ANA, "99000000000199", "", 1, "null");
		nota(102, ANA, "99000000000199", "", 2, "null");
		// Weekends are made working and the holiday is at least ten days out, so a delivery five
		// days ahead is a working day past the minimum date.
		Date feriado = proximo(dia(new Date(), 10), Calendar.WEDNESDAY);
		calendario(feriado);
		sql("UPDATE SISNRCAL SET FgSabado = 1, FgDomingo = 1");
		Date entrega = dia(new Date(), 5);
		ArrayList<NotaFiscalModel> notas = new ArrayList<NotaFiscalModel>();
		notas.add(agendada(101, entrega));
		notas.add(agendada(102, entrega));
		// Writes lot 0: one EDINFS header for the remetente and one EDINFSIT item per nota,
		// numbered from 0 in list order, so nota 102 is item 1. Afterwards the next lot is 1 and
		// the next item of lot 0 is 2.
		assertEquals(Boolean.TRUE, chama("EdiNfsControl.geraLoteEDI", notas));
		assertEquals(ANA, valor("SELECT CdInscricao FROM EDINFS WHERE CdLote = 0"));
		assertEquals(2, inteiro(valor("SELECT COUNT(*) FROM EDINFSIT WHERE CdLote = 0")));
		assertEquals(102, inteiro(valor("SELECT NrNotaFiscal FROM EDINFSIT WHERE CdLote = 0 AND CdSequencia = 1")));
		assertEquals("Rua da Entrega, 50", valor("SELECT DsLocalEntrega FROM EDINFSIT WHERE CdSequencia = 0"));
		assertEquals(US.format(entrega), US.format(valor("SELECT DtEntregaProgramada FROM EDINFSIT WHERE CdSequencia = 0")));
		assertEquals(1, inteiro(chama("EdiNfsControl.getNextCdLote")));
		assertEquals(2, inteiro(chama("EdiNfsItControl.getNextCdSequencia", 0)));

		// the scheduled notas of the period, not yet delivered
		List<?> agendadas = (List<?>) chama("GtcNfEntControl.getGtcNfEntList", dia(entrega, -1), dia(entrega, 1), 2);
		// The window runs from the day before the delivery date to the day after; with 2 as the
		// third argument both notas come back, with 1 none.
		assertEquals(2, agendadas.size());
		assertEquals("Loja Beta SA", ((GtcNfEntModel) agendadas.get(0)).getDsDestinatario());
		assertEquals(0, ((List<?>) chama("GtcNfEntControl.getGtcNfEntList", dia(entrega, -1), dia(entrega, 1), 1)).size());

		// before the minimum date, or on a holiday, no lot is written
		notas.get(0).setDtPrevisaoEntrega(dia(new Date(), 0));
		// Today comes before the minimum date, which is tomorrow at the earliest, and the holiday
		// is not a working day. Both calls still return TRUE, yet the header count stays at the
		// single lot written above.
		assertEquals(Boolean.TRUE, chama("EdiNfsControl.geraLoteEDI", notas));
		notas.get(0).setDtPrevisaoEntrega(feriado);
		assertEquals(Boolean.TRUE, chama("EdiNfsControl.geraLoteEDI", notas));
		assertEquals(1, inteiro(valor("SELECT COUNT(*) FROM EDINFS")));
	}
}
