package com.alvoro.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvoro.portal.financeiro.model.SisLocVeModel;
import com.alvoro.portal.financeiro.model.SisPosModel;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** J43-J45: vehicle positions and history, vehicle checklists, international CRTs. */
public class VeiculosIT extends PortalIT {

	/**
	 * Calls a method whose models have no no-arg constructor (the Flex client builds its own
	 * objects): they come back as maps of their properties.
	 */
	protected Object semTipos(String destinoMetodo, Object... args) throws Exception {
		amf.setInstantiateTypes(false);
		try {
			return chama(destinoMetodo, args);
		} finally {
			amf.setInstantiateTypes(true);
		}
	}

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
		assertEquals("555", ultima.getNrRastreador());
		assertEquals("777", ((SisLocVeModel) chama("SisLocVeControl.getUltimaLocalizacaoVeiculo", "XYZ9876")).getNrRastreador());
		// a vehicle with no position gives an empty model
		assertNull(((SisLocVeModel) chama("SisLocVeControl.getUltimaLocalizacaoVeiculo", "SEM0001")).getNrPlaca());

		String xml = (String) chama("SisLocVeControl.getLocalizacaoVeiculosXML");
		assertEquals(3, xml.split("<veiculo>").length - 1);
		assertTrue(xml, xml.contains("<idVeiculo>\t\t41</idVeiculo>\t<plVeiculo>\t\tABC1234</plVeiculo>\t<latitude>\t\t-25.43</latitude>"));

		SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
		List<?> historico = (List<?>) chama("SisPosControl.getHistoricoVeiculo", "555", "999", f.parse("01/03/2024"), f.parse("02/03/2024"));
		assertEquals(3, historico.size());
		SisPosModel primeiro = (SisPosModel) historico.get(0);
		assertEquals("-25.43", primeiro.getQtLatitude());
		assertEquals(1, primeiro.getTipoMsg());
		assertEquals(2, ((SisPosModel) historico.get(1)).getTipoMsg());
		assertEquals(3, ((SisPosModel) historico.get(1)).getInTipoMacro());

		List<?> veiculo = (List<?>) semTipos("SisVeicuControl.getVeiculo", "ABC1234");
		assertEquals(1, veiculo.size());
		assertEquals(41, inteiro(item(veiculo, 0).get("cdVeiculo")));
		assertEquals("CF-77", item(veiculo, 0).get("nrDoctoCartaFrete"));
		assertEquals("Motorista Carlos", item(veiculo, 0).get("nmMotorista"));
		assertEquals(900, inteiro(item(veiculo, 0).get("nrSeqControle")));
		assertEquals("CURITIBA", ((Map<?, ?>) item(veiculo, 0).get("sisLocVe")).get("dsLocalizacao"));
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
		List<?> itens = (List<?>) semTipos("TraChkControl.getTraChkList", "ABC1234");
		assertEquals(2, itens.size());
		assertEquals("CABINE", item(itens, 0).get("dsGrupo"));
		assertEquals("PASTILHAS", item(itens, 1).get("dsItem"));
		assertEquals("GASTAS", item(itens, 1).get("dsResposta"));
		assertEquals(0, ((List<?>) semTipos("TraChkControl.getTraChkList", "SEM0001")).size());
	}
}
