/*
 * Checks delivery deadlines, CEP lookups and the branches that serve regions, all against the
 * region tree seeded by regioes. That tree has parent regions (NrNivel 1), leaf regions whose
 * dotted NrRegiao shares the parent's prefix, CEPs in the leaves, and three routes between
 * regions. Route lookup prefers the most specific pair of regions and falls back to the parent
 * regions. The region's weekday flags and the customer's own days then adjust the deadline.
 * filialRio and each test's extra rows tie regions to branch companies, taxes, managers and
 * profile permissions.
 */
package com.alvoro.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvoro.portal.financeiro.model.FilialAtendeModel;
import com.alvoro.portal.financeiro.model.SISPercModel;
import com.alvoro.portal.financeiro.model.SisCepModel;
import com.alvoro.portal.financeiro.model.SisEmpreModel;
import com.alvoro.portal.financeiro.model.SisRegiaModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Delivery deadline and route, CEP and the branch that serves it, branches and their cities. */
public class LocalidadesIT extends PortalIT {

	/** Porto Alegre (region 11 under 10) and Rio (regions 21 and 22 under 20), routes 100 and 101. */
	private void regioes() throws Exception {
		// The weekday columns run from Sunday to Saturday. RS, Porto Alegre and RJ deliver Monday
		// to Friday, while Rio delivers only on Monday and Thursday. Niteroi and Ilha omit these
		// columns, and Ilha has InEntrega 0 while still taking collections.
		sql("INSERT INTO SISREGIA (CdRegiao, DsRegiao, NrRegiao, NrNivel, CdEmpresa, InColeta, InEntrega, InEntDomingo, InEntSegunda, InEntTerca, InEntQuarta, InEntQuinta, InEntSexta, InEntSabado)"
				+ " VALUES (10, 'RS', '4.3.0', 1, 1, 1, 1, 0, 1, 1, 1, 1, 1, 0)",
				"INSERT INTO SISREGIA (CdRegiao, DsRegiao, NrRegiao, NrNivel, CdEmpresa, InColeta, InEntrega, InEntDomingo, InEntSegunda, InEntTerca, InEntQuarta, InEntQuinta, InEntSexta, InEntSabado)"
						+ " VALUES (11, 'PORTO ALEGRE', '4.3.1', 0, 1, 1, 1, 0, 1, 1, 1, 1, 1, 0)",
				"INSERT INTO SISREGIA (CdRegiao, DsRegiao, NrRegiao, NrNivel, CdEmpresa, InColeta, InEntrega, InEntDomingo, InEntSegunda, InEntTerca, InEntQuarta, InEntQuinta, InEntSexta, InEntSabado)"
						+ " VALUES (20, 'RJ', '3.5.0', 1, 2, 1, 1, 0, 1, 1, 1, 1, 1, 0)",
				"INSERT INTO SISREGIA (CdRegiao, DsRegiao, NrRegiao, NrNivel, CdEmpresa, InColeta, InEntrega, InEntDomingo, InEntSegunda, InEntTerca, InEntQuarta, InEntQuinta, InEntSexta, InEntSabado)"
						+ " VALUES (21, 'RIO DE JANEIRO', '3.5.2', 0, 2, 1, 1, 0, 1, 0, 0, 1, 0, 0)",
				"INSERT INTO SISREGIA (CdRegiao, DsRegiao, NrRegiao, NrNivel, CdEmpresa, InColeta, InEntrega)"
						+ " VALUES (22, 'NITEROI', '3.5.3', 0, 2, 1, 1)",
				"INSERT INTO SISREGIA (CdRegiao, DsRegiao, NrRegiao, NrNivel, CdEmpresa, InColeta, InEntrega)"
						+ " VALUES (30, 'ILHA', '7.1.1', 0, 2, 1, 0)",
				"INSERT INTO SISCEP (CdCep, NrCep, DsLogradouros, DsLocal, DsUF, DsBairro, DsTipo, CdRegiao)"
						+ " VALUES (1, 90010000, 'RUA DOS ANDRADAS', 'PORTO ALEGRE', 'RS', 'CENTRO', 'RUA', 11)",
				"INSERT INTO SISCEP (CdCep, NrCep, DsLogradouros, DsLocal, DsUF, DsBairro, DsTipo, CdRegiao)"
						+ " VALUES (2, 20010000, 'RUA PRIMEIRO DE MARCO', 'RIO DE JANEIRO', 'RJ', 'CENTRO', 'RUA', 21)",
				"INSERT INTO SISCEP (CdCep, NrCep, DsLogradouros, DsLocal, DsUF, DsBairro, DsTipo, CdRegiao)"
						+ " VALUES (3, 24020000, 'RUA DA CONCEICAO', 'NITEROI', 'RJ', 'CENTRO', 'RUA', 22)",
				"INSERT INTO SISCEP (CdCep, NrCep, DsLogradouros, DsLocal, DsUF, DsBairro, DsTipo, CdRegiao)"
						+ " VALUES (4, 28990000, 'PRAIA', 'ILHA', 'RJ', 'PRAIA', 'RUA', 30)",
				"INSERT INTO SISPERC (CdPercurso, CdRota, CdRegiaoOrigem, CdRegiaoDestino, DsPercurso, DsApelido, QtQuilometragem, NrDiasEntrega, QtHorasEntrega, QtPedagios)"
						+ " VALUES (100, 7, 10, 20, 'RS-RJ', 'RSRJ', 1550, 5, 30, 12)",
				"INSERT INTO SISPERC (CdPercurso, CdRota, CdRegiaoOrigem, CdRegiaoDestino, DsPercurso, DsApelido, QtQuilometragem, NrDiasEntrega, QtHorasEntrega, QtPedagios)"
						+ " VALUES (101, 7, 11, 21, 'POA-RIO', 'POARIO', 1570, 3, 28, 12)",
				"INSERT INTO SISPERC (CdPercurso, CdRota, CdRegiaoOrigem, CdRegiaoDestino, DsPercurso, DsApelido, QtQuilometragem, NrDiasEntrega, QtHorasEntrega, QtPedagios)"
						+ " VALUES (102, 7, 10, 30, 'RS-ILHA', 'RSILHA', 1700, 6, 35, 14)");
	}

	@Test
	public void prazoEntregaPelosCepsComDiasDaRegiao() throws Exception {
		regioes();
		// The CCECFGEN flag turns on the weekday rule, and SISINFPE gives customer 12345678000100
		// 2 days on route 101.
		sql("INSERT INTO CCECFGEN (InDiasSemanaRegCalcDtPrev) VALUES (1)",
				"INSERT INTO SISINFPE (CdInscricao, CdPercurso, QtDiasEntrega) VALUES ('12345678000100', 101, 2)");
		// The four city arguments stay null; positions 5 and 6 are the origin and destination
		// CEPs, and the last argument is the customer.
		SISPercModel p = (SISPercModel) chama("SisPercControl.getPrazoEntrega", null, null, null, null, "90010000", "20010000", "12345678000100");
		// the most specific route wins; the customer's own days replace the route's
		assertEquals(101, p.getCdPercurso());
		assertEquals(2, p.getNrDiasEntrega());
		assertEquals("1", p.getInEntSegunda());
		assertEquals("0", p.getInEntTerca());
		// Rio takes deliveries on Mondays and Thursdays: 3 days plus up to 3 days of waiting
		assertTrue(p.isInDiasSemanaRegCalcDtPrev());
		assertEquals(3, p.getPrazoDe());
		assertEquals(6, p.getPrazoAte());

		// getPercurso with a code returns that route alone, and with 0 it returns all three
		// routes.
		List<?> percursos = (List<?>) chama("SisPercControl.getPercurso", 100);
		assertEquals(1, percursos.size());
		assertEquals("RS-RJ", ((SISPercModel) percursos.get(0)).getDsPercurso());
		assertEquals(3, ((List<?>) chama("SisPercControl.getPercurso", 0)).size());
	}

	@Test
	public void prazoEntregaPelaCidadeUsaORotaDaRegiaoMaior() throws Exception {
		regioes();
		// Niteroi (3.5.3) has no route of its own: the route to RJ (3.5.0) serves it
		SISPercModel p = (SISPercModel) chama("SisPercControl.getPrazoEntrega", "RS", "PORTO ALEGRE", "RJ", "NITEROI", null, null, "");
		// Route 100, RS to RJ, keeps its own 5 days because no customer is given.
		assertEquals(100, p.getCdPercurso());
		assertEquals(5, p.getNrDiasEntrega());
		// There is no CCECFGEN row here, so the weekday rule is off and PrazoAte stays 0.
		assertFalse(p.isInDiasSemanaRegCalcDtPrev());
		assertEquals(0, p.getPrazoAte());
		// a city in two regions keeps the parent regions of both
		sql("INSERT INTO SISREGIA (CdRegiao, DsRegiao, NrRegiao, NrNivel, CdEmpresa, InColeta, InEntrega) VALUES (40, 'INTERIOR', '8.1.1', 0, 1, 1, 1)",
				"INSERT INTO SISCEP (CdCep, NrCep, DsLogradouros, DsLocal, DsUF, DsBairro, DsTipo, CdRegiao) VALUES (5, 94010000, 'RUA A', 'GRAVATAI', 'RS', 'CENTRO', 'RUA', 11)",
				"INSERT INTO SISCEP (CdCep, NrCep, DsLogradouros, DsLocal, DsUF, DsBairro, DsTipo, CdRegiao) VALUES (6, 94020000, 'RUA B', 'GRAVATAI', 'RS', 'MORADA', 'RUA', 40)");
		// Gravatai lies in regions 11 and 40. Region 40 has no parent row, yet RS, the parent of
		// region 11, still finds route 100.
		assertEquals(100, ((SISPercModel) chama("SisPercControl.getPrazoEntrega", "RS", "GRAVATAI", "RJ", "NITEROI", null, null, "")).getCdPercurso());
		// an unknown CEP, and a region that takes no deliveries, have no deadline
		assertNull(chama("SisPercControl.getPrazoEntrega", null, null, null, null, "90010000", "99999999", ""));
		// Route 102 runs from RS to region 30, so this null comes from Ilha's InEntrega 0 rather
		// than from a missing route.
		assertNull(chama("SisPercControl.getPrazoEntrega", null, null, null, null, "90010000", "28990000", ""));
	}

	/** The Rio branch (2) at CEP 20010000, serving regions 20 to 30. */
	private void filialRio() throws Exception {
		// The branch's CEP 20010000 lies in region 21, one of the regions with CdEmpresa 2.
		sql("INSERT INTO SISEMPRE (CdEmpresa, DsEmpresa, DsApelido, DsEndereco, DsNumero, DsBairro, NrCep, NrCgcCpf, NrTelefone, DsEmail)"
				+ " VALUES (2, 'Filial Rio', 'RIO', 'Av. Brasil', '500', 'Caju', 20010000, '11222333000144', '2133334444', 'rio@transp')");
	}

	@Test
	public void cepEFilialQueAtende() throws Exception {
		regioes();
		filialRio();
		// getSisCep takes the CEP as text and returns its city and its leaf region.
		SisCepModel cep = (SisCepModel) chama("SisCepControl.getSisCep", "24020000");
		assertEquals("NITEROI", cep.getDsLocal());
		assertEquals(22, cep.getCdRegiao());
		assertNull(chama("SisCepControl.getSisCep", "99999999"));
		List<?> ufs = (List<?>) chama("SisCepControl.getSisCepUF");
		// Two states, sorted with RJ before RS.
		assertEquals(2, ufs.size());
		assertEquals("RJ", ((SisCepModel) ufs.get(0)).getDsUf());
		List<?> cidades = (List<?>) chama("SisCepControl.getSisCepCidade", "RJ");
		// RJ has three cities, with ILHA first in alphabetical order.
		assertEquals(3, cidades.size());
		assertEquals("ILHA", ((SisCepModel) cidades.get(0)).getDsLocal());

		// By CEP, region 21 belongs to company 2. The weekday flags also come from region 21:
		// Thursday 1 and Tuesday 0.
		FilialAtendeModel f = (FilialAtendeModel) chama("SisCepControl.getFilialAtendimento", "20010000", null, null);
		assertEquals(2, f.getCdEmpresa());
		assertEquals("Filial Rio", f.getDsEmpresa());
		assertEquals("RIO DE JANEIRO", f.getDsLocalInformado());
		assertEquals("RIO DE JANEIRO", f.getDsLocal());
		assertEquals("20010000", f.getNrCep());
		assertEquals(1, f.getInEntQuinta());
		assertEquals(0, f.getInEntTerca());
		// Searching by state and city instead of CEP reaches the same branch for Niteroi.
		f = (FilialAtendeModel) chama("SisCepControl.getFilialAtendimento", null, "RJ", "NITEROI");
		assertEquals(2, f.getCdEmpresa());
		assertEquals("NITEROI", f.getDsLocalInformado());
		assertNull(chama("SisCepControl.getFilialAtendimento", "99999999", null, null));

		// The second argument picks the service. Ilha has InColeta 1 and InEntrega 0, which
		// matches the expected 1 for argument 1 and 0 for argument 2. An unknown CEP gives 0.
		assertEquals(1, inteiro(chama("SisCepControl.isRegiaoAtendidaParaColetasEntregas", "28990000", 1)));
		assertEquals(0, inteiro(chama("SisCepControl.isRegiaoAtendidaParaColetasEntregas", "28990000", 2)));
		assertEquals(0, inteiro(chama("SisCepControl.isRegiaoAtendidaParaColetasEntregas", "99999999", 1)));
	}

	@Test
	public void regioesPelaFaixaDeCep() throws Exception {
		regioes();
		// These are two overlapping CEP ranges: region 21 covers 20000000 to 20099999, and region
		// 20 covers 20000000 to 28999999.
		sql("INSERT INTO SISCEPEQ (CdRegiao, NrCepIni, NrCepFim) VALUES (21, 20000000, 20099999)",
				"INSERT INTO SISCEPEQ (CdRegiao, NrCepIni, NrCepFim) VALUES (20, 20000000, 28999999)");
		// 20099999 is the upper bound of both ranges and both regions match, so the bounds are
		// inclusive.
		List<?> regioes = (List<?>) chama("SisRegiaControl.getRegioesPorCep", 20099999);
		assertEquals(2, regioes.size());
		// 24020000 falls only in region 20's range.
		assertEquals(1, ((List<?>) chama("SisRegiaControl.getRegioesPorCep", 24020000)).size());
		// The upper bound 28999999 alone gives region 20 and its company 2.
		SisRegiaModel r = (SisRegiaModel) chama("SisRegiaControl.getRegiaoPorCep", 28999999);
		assertEquals(20, r.getCdRegiao());
		assertEquals(2, r.getCdEmpresa());
		// 90010000 has a SISCEP row in region 11 but no range, so the range lookup finds nothing.
		assertNull(chama("SisRegiaControl.getRegiaoPorCep", 90010000));
		assertEquals("NITEROI", ((SisRegiaModel) chama("SisRegiaControl.getSisRegia", 22)).getDsRegiao());
		// An unknown region returns an empty model with code 0 rather than null.
		assertEquals(0, ((SisRegiaModel) chama("SisRegiaControl.getSisRegia", 99)).getCdRegiao());
	}

	@Test
	public void filiaisECidadesQueAtendem() throws Exception {
		regioes();
		filialRio();
		// These rows give branch 2 a unit manager (5) and a commercial manager (6). Two tax types
		// carry minimums of 35.5 for deliveries into region 21 and 20 for collections from it.
		// Profile 3 gets two permission rows, with routine types 19 and 2.
		sql("INSERT INTO SISEMPRE (CdEmpresa, DsEmpresa, DsApelido, DsEndereco, DsNumero, DsBairro, NrCep, NrCgcCpf)"
				+ " VALUES (1, 'Matriz Porto Alegre', 'POA', 'Rua A', '10', 'Centro', 90010000, '11222333000100')",
				"UPDATE SISEMPRE SET CdGerenteFilial = 5 WHERE CdEmpresa = 2",
				"INSERT INTO SISEMPRC (CdEmpresa, CdGerenteComercial) VALUES (2, 6)",
				"INSERT INTO SISFUN (CdFuncionario, DsNome, DsEmail, CdEmpresa) VALUES (5, 'Gerente Rio', 'g@transp', 2)",
				"INSERT INTO SISFUN (CdFuncionario, DsNome, DsEmail, CdEmpresa) VALUES (6, 'Comercial Rio', 'c@transp', 2)",
				"INSERT INTO EXPTTX (CdTipoTaxa, InTipoTaxa) VALUES (1, 12)",
				"INSERT INTO EXPTTX (CdTipoTaxa, InTipoTaxa) VALUES (2, 20)",
				"INSERT INTO EXPTAX (CdSequencia, CdTipoTaxa, CdRegiaoColeta, CdRegiaoEntrega) VALUES (1, 1, 0, 21)",
				"INSERT INTO EXPTAX (CdSequencia, CdTipoTaxa, CdRegiaoColeta, CdRegiaoEntrega) VALUES (2, 2, 21, 0)",
				"INSERT INTO EXPTAXCO (CdSequencia, VlMinimo) VALUES (1, 35.5)",
				"INSERT INTO EXPTAXCO (CdSequencia, VlMinimo) VALUES (2, 20)",
				"INSERT INTO SISWEBUSU (ID, CdInscricao, DsLogin, DsSenha, CdPerfil) VALUES (7, '12345678000100', 'ana', 'segredo', 3)",
				"INSERT INTO EXPPEREM (CdPerfil, CdEmpresa, InTipoRotina) VALUES (3, 2, 19)",
				"INSERT INTO EXPPEREM (CdPerfil, CdEmpresa, InTipoRotina) VALUES (3, 1, 2)");
		// The class name is fully qualified because a second SisEmpreControl in another package is
		// called below.
		String sisEmpre = "com.alvoro.portal.financeiro.control.SisEmpreControl";
		// Code 2 gives that branch alone; code 0 below lists both branches.
		List<?> filiais = (List<?>) chama(sisEmpre + ".getSisEmpreList", 2);
		assertEquals(1, filiais.size());
		SisEmpreModel rio = (SisEmpreModel) filiais.get(0);
		// The apelido and name are joined by "-". A fax that was never inserted reads as an empty
		// string, not null.
		assertEquals("RIO-Filial Rio", rio.getDsEmpresaApelido());
		assertEquals("", rio.getNrFax());
		assertEquals(2, ((List<?>) chama(sisEmpre + ".getSisEmpreList", 0)).size());
		// "Mat" matches only the Matriz name.
		assertEquals(1, ((List<?>) chama(sisEmpre + ".getSisEmpreDsList", "Mat")).size());
		assertEquals("Filial Rio", chama(sisEmpre + ".getDsEmpresa", 2));
		assertEquals("POA", chama(sisEmpre + ".getApelidoEmpresa", 1));
		// An unknown company gives an empty apelido.
		assertEquals("", chama(sisEmpre + ".getApelidoEmpresa", 9));

		// Returns the cities of branch 2's regions in alphabetical order: ILHA, NITEROI, RIO DE
		// JANEIRO. Ilha is included even though it takes no deliveries.
		List<?> cidades = (List<?>) chama(sisEmpre + ".getCidadesFilial", 2);
		assertEquals(3, cidades.size());
		FilialAtendeModel rioCidade = (FilialAtendeModel) cidades.get(2);
		assertEquals("RIO DE JANEIRO", rioCidade.getDsLocal());
		// VlTDE comes from the tax on deliveries into region 21 (35.5) and VlTDA from the tax on
		// collections from it (20). A city without a tax row gets 0.
		assertEquals(35.5, rioCidade.getVlTDE(), 0.001);
		assertEquals(20, rioCidade.getVlTDA(), 0.001);
		assertEquals(0, ((FilialAtendeModel) cidades.get(0)).getVlTDE(), 0.001);

		// The XML holds the branch's address, the city of its CEP, and the manager names taken
		// from SISFUN. The served cities follow in the same order as getCidadesFilial.
		String xml = (String) chama(sisEmpre + ".getXmlFiliaisRegiao", 2);
		assertTrue(xml, xml.startsWith("<Codigo>2</Codigo><Descricao>Filial Rio</Descricao><Apelido>RIO</Apelido><Rua>Av. Brasil</Rua><Numero>500</Numero>"));
		assertTrue(xml, xml.contains("<Cidade>RIO DE JANEIRO</Cidade><UF>RJ</UF><CEP>20010000</CEP>"));
		assertTrue(xml, xml.contains("<GerUnidade>Gerente Rio</GerUnidade><NomeGerente>Comercial Rio</NomeGerente>"));
		assertTrue(xml, xml.endsWith("<LocalidadesAtendidas><Cidade>ILHA</Cidade><Cidade>NITEROI</Cidade><Cidade>RIO DE JANEIRO</Cidade></LocalidadesAtendidas>"));
		// Two other entry points return exactly the same XML.
		assertEquals(xml, chama("empresa.regioesAtendidas", 2));
		assertEquals(xml, chama("empresax.ConsultaUnidade", 2));

		// The other SisEmpreControl lists every company with its own model type, with company 1
		// (POA) first.
		List<?> todas = (List<?>) chama("com.alvoro.erp.sis.control.SisEmpreControl.listaEmpresas");
		assertEquals("POA", ((com.alvoro.erp.sis.model.SisEmpreModel) todas.get(0)).getDsApelido());
		assertEquals(2, todas.size());

		// The permitted list depends on the logged user's profile, so the login comes first.
		assertNotNull(chama("UsuarioControl.authenticateUser", "12345678000100", "ana", "segredo"));
		List<?> permitidas = (List<?>) chama(sisEmpre + ".getSisEmprePermPerfil");
		// Of profile 3's two rows, only the one with routine type 19 yields a company, Filial Rio.
		assertEquals(1, permitidas.size());
		assertEquals("Filial Rio", ((SisEmpreModel) permitidas.get(0)).getDsEmpresa());
	}
}
