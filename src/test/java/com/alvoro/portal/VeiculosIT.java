/*
 * Checks, through AMF, the portal's vehicle tracking, vehicle checklists and international CRTs
 * over rows inserted into the rebuilt database. Models without a no-arg constructor are read
 * through semTipos as property maps, and the others come back typed. In the SQL literals the month
 * comes first. The vehicle test reads its range with a day-first format, so both name the same
 * days. The CRT test first logs a user into the test's Flex session, because the CRT list filters
 * on that user's CNPJs.
 */
package com.alvoro.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvoro.portal.financeiro.model.GtcCrtMtModel;
import com.alvoro.portal.financeiro.model.GtcCrtMvModel;
import com.alvoro.portal.financeiro.model.SisLocVeModel;
import com.alvoro.portal.financeiro.model.SisPosModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Vehicle positions and history, vehicle checklists, international CRTs. */
public class VeiculosIT extends PortalIT {

	/**
	 * Calls a method whose models have no no-arg constructor (the Flex client builds its own
	 * objects): they come back as maps of their properties.
	 */
	protected Object semTipos(String destinoMetodo, Object... args) throws Exception {
		// The setting belongs to the shared connection. The finally block restores it even when
		// the call fails, so later calls in the same test get typed models again.
		amf.setInstantiateTypes(false);
		try {
			return chama(destinoMetodo, args);
		} finally {
			amf.setInstantiateTypes(true);
		}
	}

	/**
	 * The cast fails unless the list came back through semTipos, because only those elements are
	 * maps.
	 */
	private static Map<?, ?> item(Object lista, int i) {
		return (Map<?, ?>) ((List<?>) lista).get(i);
	}

	@Test
	public void posicaoEHistoricoDosVeiculos() throws Exception {
		sql("INSERT INTO SISLOCVE (NrPlaca, CdSequencia, DsLocalizacao, DtAtualizacao, HrAtualizacao, InSituacaoVeiculo, DsLatitude, DsLongitude)"
				+ " VALUES ('ABC1234', 1, 'PORTO ALEGRE', '03/01/2024', '03/01/2024 08:00:00', 1, '-30.03', '-51.23')",
				"INSERT INTO SISLOCVE (NrPlaca, CdSequencia, DsLocalizacao, DtAtualizacao, HrAtualizacao, InSituacaoVeiculo, DsLatitude, DsLongitude)"
						+ " VALUES ('ABC1234', 2, 'CURITIBA', '03/02/2024', '03/02/2024 10:00:00', 1, '-25.43', '-49.27')",
				"INSERT INTO SISLOCVE (NrPlaca, CdSequencia, DsLocalizacao, DtAtualizacao, HrAtualizacao, InSituacaoVeiculo, DsLatitude, DsLongitude)"
						+ " VALUES ('XYZ9876', 1, 'SAO PAULO', '03/02/2024', '03/02/2024 09:00:00', 2, '-23.55', '-46.63')",
				"INSERT INTO GTCVEIDP (NrPlaca, NrIdWap) VALUES ('ABC1234', 555)",
				"INSERT INTO GTCVEIDP (NrPlaca, NrIdWap) VALUES ('SEM0001', 556)",
				"INSERT INTO SISLOCID (NrPlaca, NrAutoTrac) VALUES ('ABC1234', 0)",
				"INSERT INTO SISLOCID (NrPlaca, NrAutoTrac) VALUES ('XYZ9876', 777)",
				"INSERT INTO SISVEICU (CdVeiculo, NrPlaca) VALUES (41, 'ABC1234')",
				"INSERT INTO SISVEICU (CdVeiculo, NrPlaca) VALUES (42, 'SEM0001')",
				"INSERT INTO GTCFUNDP (NrCpf, DsNome) VALUES ('11122233344', 'Motorista Carlos')",
				"INSERT INTO GTCCONHE (CdEmpresa, NrSeqControle, DtEmissao, InConhecimento, DsPlacaVeiculo, CdMotorista, NrDoctoCartaFrete)"
						+ " VALUES (1, 900, '03/01/2024', 0, 'ABC1234', '11122233344', 'CF-77')",
				"INSERT INTO SISPOS (NrTelefone, DtAtualizacao, QtLatitude, QtLongitude) VALUES ('555', '03/01/2024 08:00:00', '-30.03', '-51.23')",
				"INSERT INTO SISPOS (NrTelefone, DtAtualizacao, QtLatitude, QtLongitude) VALUES ('555', '03/02/2024 18:00:00', '-25.43', '-49.27')",
				"INSERT INTO SISPOS (NrTelefone, DtAtualizacao, QtLatitude, QtLongitude) VALUES ('555', '03/05/2024 08:00:00', '-22.90', '-43.17')",
				"INSERT INTO SISPOSMC (NrTelefone, DtGravacao, InTipoMacro) VALUES ('999', '03/02/2024 07:00:00', 3)");

		SisLocVeModel ultima = (SisLocVeModel) chama("SisLocVeControl.getUltimaLocalizacaoVeiculo", "ABC1234");
		assertEquals(2, ultima.getCdSequencia());
		assertEquals("CURITIBA", ultima.getDsLocalizacao());
		// ABC1234 has a WAP id of 555 and an AutoTrac id of 0, and the answer is the WAP id.
		// XYZ9876 has only AutoTrac 777, which is what the next line gets.
		assertEquals("555", ultima.getNrRastreador());
		assertEquals("777", ((SisLocVeModel) chama("SisLocVeControl.getUltimaLocalizacaoVeiculo", "XYZ9876")).getNrRastreador());
		// a vehicle with no position gives an empty model
		assertNull(((SisLocVeModel) chama("SisLocVeControl.getUltimaLocalizacaoVeiculo", "SEM0001")).getNrPlaca());

		String xml = (String) chama("SisLocVeControl.getLocalizacaoVeiculosXML");
		// Splitting on the opening tag yields one more piece than the number of tags.
		assertEquals(3, xml.split("<veiculo>").length - 1);
		// The fragment ties SISVEICU's code 41 to the latitude of ABC1234's newest location. It
		// also fixes the exact tab layout of the XML.
		assertTrue(xml, xml.contains("<idVeiculo>\t\t41</idVeiculo>\t<plVeiculo>\t\tABC1234</plVeiculo>\t<latitude>\t\t-25.43</latitude>"));

		SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
		// The position recorded at 18:00 on the last day is included, so the end date counts as
		// the whole day. The position three days later is left out.
		List<?> historico = (List<?>) chama("SisPosControl.getHistoricoVeiculo", "555", "999", f.parse("01/03/2024"), f.parse("02/03/2024"));
		assertEquals(3, historico.size());
		// The newest entry comes first: the evening position (type 1), then the morning macro
		// message from the second phone (type 2, macro 3). The earliest position comes last.
		SisPosModel primeiro = (SisPosModel) historico.get(0);
		assertEquals("-25.43", primeiro.getQtLatitude());
		assertEquals(1, primeiro.getTipoMsg());
		assertEquals(2, ((SisPosModel) historico.get(1)).getTipoMsg());
		assertEquals(3, ((SisPosModel) historico.get(1)).getInTipoMacro());

		List<?> veiculo = (List<?>) semTipos("SisVeicuControl.getVeiculo", "ABC1234");
		assertEquals(1, veiculo.size());
		// AMF sends the int as a double, hence inteiro.
		assertEquals(41, inteiro(item(veiculo, 0).get("cdVeiculo")));
		// The freight document and the control number come from the GTCCONHE row with the same
		// plate. The driver name comes from GTCFUNDP through the CPF stored as CdMotorista.
		assertEquals("CF-77", item(veiculo, 0).get("nrDoctoCartaFrete"));
		assertEquals("Motorista Carlos", item(veiculo, 0).get("nmMotorista"));
		assertEquals(900, inteiro(item(veiculo, 0).get("nrSeqControle")));
		assertEquals("CURITIBA", ((Map<?, ?>) item(veiculo, 0).get("sisLocVe")).get("dsLocalizacao"));
		// An empty plate lists every SISVEICU vehicle. SEM0001 has no GTCCONHE row, so its freight
		// document is null.
		List<?> todos = (List<?>) semTipos("SisVeicuControl.getVeiculo", "");
		assertEquals(2, todos.size());
		assertEquals("SEM0001", item(todos, 1).get("nrPlaca"));
		assertNull(item(todos, 1).get("nrDoctoCartaFrete"));
	}

	@Test
	public void checklistMaisRecenteDoVeiculo() throws Exception {
		sql("INSERT INTO TRACKL (NrCheckList, DsPlacaVeiculo, DtEmissao) VALUES (10, 'ABC1234', '03/01/2024')",
				"INSERT INTO TRACKL (NrCheckList, DsPlacaVeiculo, DtEmissao) VALUES (11, 'ABC1234', '03/02/2024')",
				"INSERT INTO TRACHKGR (CdCheckList, CdGrupo, DsGrupo) VALUES (1, 1, 'FREIOS')",
				"INSERT INTO TRACHKGR (CdCheckList, CdGrupo, DsGrupo) VALUES (1, 2, 'CABINE')",
				"INSERT INTO TRACHKIT (CdCheckList, CdGrupo, CdItem, DsItem) VALUES (1, 1, 1, 'PASTILHAS')",
				"INSERT INTO TRACHKIT (CdCheckList, CdGrupo, CdItem, DsItem) VALUES (1, 2, 1, 'CINTOS')",
				"INSERT INTO TRACHKRE (CdCheckList, CdGrupo, CdItem, CdResposta, DsResposta) VALUES (1, 1, 1, 1, 'OK')",
				"INSERT INTO TRACHKRE (CdCheckList, CdGrupo, CdItem, CdResposta, DsResposta) VALUES (1, 1, 1, 2, 'GASTAS')",
				"INSERT INTO TRACHKRE (CdCheckList, CdGrupo, CdItem, CdResposta, DsResposta) VALUES (1, 2, 1, 1, 'OK')",
				"INSERT INTO TRACKLVE (NrCheckList, CdCheckList, CdGrupo, CdItem, CdResposta) VALUES (10, 1, 1, 1, 1)",
				"INSERT INTO TRACKLVE (NrCheckList, CdCheckList, CdGrupo, CdItem, CdResposta) VALUES (11, 1, 1, 1, 2)",
				"INSERT INTO TRACKLVE (NrCheckList, CdCheckList, CdGrupo, CdItem, CdResposta) VALUES (11, 1, 2, 1, 1)");
		// Only checklist 11, the newer one, is used. That is why the PASTILHAS answer is GASTAS
		// and not checklist 10's OK.
		List<?> itens = (List<?>) semTipos("TraChkControl.getTraChkList", "ABC1234");
		assertEquals(2, itens.size());
		assertEquals("CABINE", item(itens, 0).get("dsGrupo"));
		assertEquals("PASTILHAS", item(itens, 1).get("dsItem"));
		assertEquals("GASTAS", item(itens, 1).get("dsResposta"));
		assertEquals(0, ((List<?>) semTipos("TraChkControl.getTraChkList", "SEM0001")).size());
	}

	private static final String TODOS = "GtcCrtControl.getCRTList";

	/**
	 * The numbers are sorted and joined with spaces, so an assertion compares one string and does
	 * not depend on the order the server returns.
	 */
	private String crts(Object... filtros) throws Exception {
		List<String> nrs = new ArrayList<String>();
		for (Object c : (List<?>) semTipos(TODOS, filtros))
			nrs.add((String) ((Map<?, ?>) c).get("nrCrt"));
		Collections.sort(nrs);
		return String.join(" ", nrs);
	}

	private static String crt(String nr, int tipo, String remetente, String destinatario, String fatura) {
		// Every CRT gets the same issue date, instruction IE-5, route 7 and places. Only number,
		// type, sender, recipient and commercial invoice vary.
		return "INSERT INTO GTCCRT (NrCrt, InTipoCrt, CdSequencia, DtEmissao, DsInstrucaoEmbarque, CdRemetente, CdDestinatario, CdRota, DsLocalEntrega, DsLocalResp, NrFaturaComercial)"
				+ " VALUES ('" + nr + "', " + tipo + ", 1, '03/01/2024', 'IE-5', '" + remetente + "', '" + destinatario + "', 7, 'ASSUNCION', 'URUGUAIANA', '" + fatura + "')";
	}

	private static String movimento(String nr, int ocorrencia, String quando) {
		// All movements go to type 1, sequence 1. The one timestamp fills date, hour and
		// registration, so movements are ordered only by this value.
		return "INSERT INTO GTCCRTMV (NrCrt, InTipoCrt, CdSequenciaCrt, CdOcorrencia, DtMovimento, HrMovimento, DtCadastro)"
				+ " VALUES ('" + nr + "', 1, 1, " + ocorrencia + ", '" + quando + "', '" + quando + "', '" + quando + "')";
	}

	@Test
	public void crtsDoClienteComSituacaoEMovimentos() throws Exception {
		sql("INSERT INTO SISWEBUSU (ID, CdInscricao, DsLogin, DsSenha, CdPerfil) VALUES (7, '12345678000100', 'ana', 'segredo', 3)",
				"INSERT INTO SISUSUCL (ID, CdInscricao) VALUES (7, '77666555000144')",
				"INSERT INTO SISCLI (CdInscricao, DsEntidade, DsApelido) VALUES ('12345678000100', 'Cliente Ana Ltda', 'ANA')",
				"INSERT INTO SISCLI (CdInscricao, DsEntidade, DsApelido) VALUES ('99888777000166', 'Importadora Paraguai SA', 'IMPPY')",
				"INSERT INTO SISROTA (CdRota, DsRota, DsApelido) VALUES (7, 'MERCOSUL', 'MS')",
				"INSERT INTO GTCSITCG (CdSituacaoCarga, DsSituacaoCarga) VALUES (1, 'EM TRANSITO')",
				"INSERT INTO GTCSITCG (CdSituacaoCarga, DsSituacaoCarga) VALUES (2, 'ENTREGUE')",
				"INSERT INTO GTCHISEN (CdHistoricoEntrega, DsHistoricoEntrega, CdSituacaoCarga, InEntregue) VALUES (1, 'SAIDA DA FRONTEIRA', 1, 0)",
				"INSERT INTO GTCHISEN (CdHistoricoEntrega, DsHistoricoEntrega, CdSituacaoCarga, InEntregue) VALUES (2, 'ENTREGA REALIZADA', 2, 1)",
				crt("BR001", 1, "12345678000100", "99888777000166", "FC-10"),
				crt("BR002", 1, "55444333000122", "12345678000100", "FC-20"),
				crt("BR003", 1, "55444333000122", "99888777000166", "FC-30"),
				crt("BR004", 2, "12345678000100", "99888777000166", "FC-40"),
				crt("BR005", 1, "77666555000144", "99888777000166", "FC-50"),
				movimento("BR001", 1, "03/01/2024 10:00:00"), movimento("BR001", 2, "03/03/2024 15:00:00"),
				movimento("BR002", 1, "03/02/2024 09:00:00"), movimento("BR003", 1, "03/02/2024 09:00:00"),
				movimento("BR005", 1, "03/02/2024 11:00:00"),
				"INSERT INTO GTCCRTMT (NrCrt, InTipoCrt, CdSequenciaCrt, CdMotorista, DsPlacaVeiculo, DtEmbarque) VALUES ('BR001', 1, 1, '111', 'ABC1234', '03/01/2024')",
				"INSERT INTO GTCCRTMT (NrCrt, InTipoCrt, CdSequenciaCrt, CdMotorista, DsPlacaVeiculo, DtEmbarque) VALUES ('BR001', 1, 1, '222', 'XYZ9876', '03/02/2024')");
		// The session now belongs to user 7. The CRT list below is limited to that user's CNPJ and
		// the CNPJ linked to it in SISUSUCL.
		chama("UsuarioControl.authenticateUser", "12345678000100", "ana", "segredo");
		List<?> lista = (List<?>) semTipos(TODOS, "BR001", "", "", "", null, null, "", 2);
		assertEquals(1, lista.size());
		Map<?, ?> br001 = item(lista, 0);
		// BR001's latest movement is occurrence 2, whose GTCHISEN row points to situation 2,
		// ENTREGUE.
		assertEquals("ENTREGUE", br001.get("dsStatus"));
		assertEquals("Importadora Paraguai SA", ((Map<?, ?>) br001.get("destinatario")).get("dsEntidade"));
		assertEquals("MERCOSUL", ((Map<?, ?>) br001.get("rota")).get("dsRota"));
		// BR001 has two embarkations. The answer is driver 222 from the later one.
		assertEquals("222", ((Map<?, ?>) br001.get("gtcCrtMt")).get("cdMotorista"));
		// the user's own CNPJ as sender or recipient, and the CNPJs linked to the user; type 1 only
		assertEquals("BR001 BR002 BR005", crts("", "", "", "", null, null, "", 2));
		// delivered (1) or still travelling (0) by the latest movement
		assertEquals("BR001", crts("", "", "", "", null, null, "IE-5", 1));
		// BR002 and BR005 have only occurrence 1, which has InEntregue 0. BR003 would match too,
		// but it is outside the user's CNPJs.
		assertEquals("BR002 BR005", crts("", "", "", "", null, null, "", 0));
		// The fragment FC-2 matches only FC-20.
		assertEquals("BR002", crts("", "FC-2", "", "12345678000100", null, null, "", 2));

		List<?> movimentos = (List<?>) chama("GtcCrtMvControl.getMovimentosCRT", "BR001", 1, 1);
		// The movements come back oldest first. Each description comes from the GTCHISEN row whose
		// code equals the occurrence.
		assertEquals(2, movimentos.size());
		assertEquals("SAIDA DA FRONTEIRA", ((GtcCrtMvModel) movimentos.get(0)).getDsHistoricoEntrega());
		assertEquals("ENTREGA REALIZADA", ((GtcCrtMvModel) movimentos.get(1)).getDsHistoricoEntrega());
		assertEquals("XYZ9876", ((GtcCrtMtModel) chama("GtcCrtMtControl.getMotoristaCrt", "BR001", 1, 1)).getDsPlacaVeiculo());
		// A CRT with no embarkation gives an empty model, not null.
		assertNull(((GtcCrtMtModel) chama("GtcCrtMtControl.getMotoristaCrt", "BR002", 1, 1)).getNrCrt());
	}
}
