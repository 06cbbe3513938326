/*
 * Integration tests for the reference lists behind the form drop-downs and for the configuration
 * records read with one call each. Tests seed tables with sql and call the controls by name
 * through chama. They inspect the results either as typed models or, through semTipos, as property
 * maps for models that cannot be instantiated. ds and campo pull one field from a returned list.
 * registrosDeConfiguracao checks what each configuration getter returns on empty tables and again
 * after rows are inserted.
 */
package com.alvoro.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alvoro.erp.ged.model.GedCfgModel;
import com.alvoro.erp.sis.model.SisEmpCnModel;
import com.alvoro.portal.acesso.model.UsuarioModel;
import com.alvoro.portal.financeiro.model.CfgEsp275Model;
import com.alvoro.portal.financeiro.model.CmpCFGModel;
import com.alvoro.portal.financeiro.model.ExpCfgModel;
import com.alvoro.portal.financeiro.model.GtcNaturModel;
import com.alvoro.portal.financeiro.model.GtcTpCarModel;
import com.alvoro.portal.financeiro.model.SisDepModel;
import com.alvoro.portal.financeiro.model.SisEmpCEModel;
import com.alvoro.portal.financeiro.model.SisFunModel;
import com.alvoro.portal.financeiro.model.SisTdfModel;
import com.alvoro.portal.financeiro.model.SisTpVeiModel;
import com.alvoro.portal.financeiro.model.SisUsuFuModel;
import com.alvoro.portal.financeiro.model.WebCfgModel;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The form drop-downs (reference lists) and the configuration records. */
public class CadastrosIT extends PortalIT {

	/**
	 * Reads the description of item i by reflection, trying getDsNatureza and then getDsEspecie,
	 * so one helper serves both nature and species models. A missing getter only moves on to the
	 * next name, and null means neither exists; any other failure of invoke propagates.
	 */
	private static String ds(Object lista, int i) throws Exception {
		Object m = ((List<?>) lista).get(i);
		for (String g : new String[] { "getDsNatureza", "getDsEspecie" })
			try {
				return (String) m.getClass().getMethod(g).invoke(m);
			} catch (NoSuchMethodException e) {
			}
		return null;
	}

	/**
	 * Calls a method whose models have no no-arg constructor (the Flex client builds its own
	 * objects): they come back as maps of their properties.
	 */
	protected Object semTipos(String destinoMetodo, Object... args) throws Exception {
		// Turns off type instantiation on the shared amf client for one call. The finally restores
		// it even when the call throws, so later chama calls in the same test still get typed
		// models.
		amf.setInstantiateTypes(false);
		try {
			return chama(destinoMetodo, args);
		} finally {
			amf.setInstantiateTypes(true);
		}
	}

	/**
	 * Expects a list whose items are maps of property names, as semTipos returns, e.g.
	 * campo(rotas, 0, "cdRota").
	 */
	private static Object campo(Object lista, int i, String nome) {
		return ((Map<?, ?>) ((List<?>) lista).get(i)).get(nome);
	}

	@Test
	public void naturezasEEspeciesDoCliente() throws Exception {
		sql("INSERT INTO GTCNATUR (CdNatureza, DsNatureza) VALUES (1, 'MOVEIS')",
				"INSERT INTO GTCNATUR (CdNatureza, DsNatureza) VALUES (2, 'ALIMENTOS')",
				"INSERT INTO GTCNATUR (CdNatureza, DsNatureza) VALUES (3, 'CALCADOS')",
				"INSERT INTO GTCTPCAR (CdEspecie, DsEspecie) VALUES (1, 'CAIXA')",
				"INSERT INTO GTCTPCAR (CdEspecie, DsEspecie) VALUES (2, 'PALETE')",
				"INSERT INTO SISINFPR (CdInscricao, CdNatureza, CdEspecie) VALUES ('12345678000100', 3, 2)",
				"INSERT INTO SISINFPR (CdInscricao, CdNatureza, CdEspecie) VALUES ('12345678000100', 1, 0)");
		// Code 0 returns every nature, ordered by description as the next assertion shows:
		// ALIMENTOS, CALCADOS, MOVEIS. A positive code returns just that nature.
		List<?> todas = (List<?>) chama("GtcNaturControl.getGtcMovEnList", 0);
		assertEquals(3, todas.size());
		assertEquals("ALIMENTOS", ds(todas, 0));
		assertEquals("CALCADOS", ds(chama("GtcNaturControl.getGtcMovEnList", 3), 0));
		UsuarioModel ana = new UsuarioModel();
		ana.setCdInscricao("12345678000100");
		// With -1 and a user, only the customer's SISINFPR natures come back, 3 and 1, so CALCADOS
		// precedes MOVEIS.
		List<?> doCliente = (List<?>) chama("GtcNaturControl.getGtcMovEnList", -1, ana);
		assertEquals(2, doCliente.size());
		assertEquals("CALCADOS", ds(doCliente, 0));
		assertEquals("MOVEIS", ds(chama("GtcNaturControl.getNaturezasCliente", "12345678000100"), 1));
		// a customer with no natures of its own sees them all
		assertEquals(3, ((List<?>) chama("GtcNaturControl.getNaturezasCliente", "99888777000166")).size());
		// The same fallback to all natures holds through getGtcMovEnList with -1.
		UsuarioModel outro = new UsuarioModel();
		outro.setCdInscricao("99888777000166");
		assertEquals(3, ((List<?>) chama("GtcNaturControl.getGtcMovEnList", -1, outro)).size());

		// The customer's SISINFPR rows name species 2 and 0; the list holds only species 2,
		// PALETE.
		List<?> especies = (List<?>) chama("GtcTpCarControl.getGtcMovEnList", -1, ana);
		assertEquals(1, especies.size());
		assertEquals(2, ((GtcTpCarModel) especies.get(0)).getCdEspecie());
		assertEquals("PALETE", ds(especies, 0));
		assertEquals("CAIXA", ds(chama("GtcTpCarControl.getGtcMovEnList", 0), 0));
		// A positive code together with a user returns that nature, here 1.
		assertEquals(1, ((GtcNaturModel) ((List<?>) chama("GtcNaturControl.getGtcMovEnList", 1, ana)).get(0)).getCdNatureza());
	}

	@Test
	public void listasDeReferencia() throws Exception {
		sql("INSERT INTO GTCTRANS (CdTransporte, DsTransporte) VALUES (1, 'RODOVIARIO')",
				"INSERT INTO GTCTRANS (CdTransporte, DsTransporte) VALUES (2, 'AEREO')",
				"INSERT INTO SISTPVEI (CdTpVeiculo, DsTpVeiculo) VALUES (1, 'TRUCK')",
				"INSERT INTO SISTPVEI (CdTpVeiculo, DsTpVeiculo) VALUES (2, 'CARRETA')",
				"INSERT INTO SISROTA (CdRota, DsRota, DsApelido) VALUES (7, 'SUL-SUDESTE', 'SS')",
				"INSERT INTO SISROTA (CdRota, DsRota, DsApelido) VALUES (8, 'NORDESTE', 'NE')",
				"INSERT INTO SISTDF (CdTpDoctoFiscal, DsTpDoctoFiscal, DsApelido, NrSerie) VALUES (57, 'CONHECIMENTO ELETRONICO', 'CTE', '1')",
				"INSERT INTO SISTDF (CdTpDoctoFiscal, DsTpDoctoFiscal, DsApelido, NrSerie) VALUES (8, 'CONHECIMENTO', 'CTRC', 'U')",
				"INSERT INTO SISEMPCN (CdEmpresa, CdTpDoctoFiscal) VALUES (1, 57)",
				"INSERT INTO SISDEP (CdDepartamento, DsDepartamento) VALUES (3, 'EXPEDICAO')",
				"INSERT INTO SISFUN (CdFuncionario, DsNome, DsEmail, CdEmpresa) VALUES (5, 'Joao', 'joao@transp', 1)",
				"INSERT INTO SISUSUFU (CdFuncionario, DsApelido) VALUES (5, 'JOAO')");
		// Transport types come back as maps; code 0 lists both, code 2 only AEREO.
		assertEquals(2, ((List<?>) semTipos("GtcTransControl.getTipoTransporte", 0)).size());
		assertEquals("AEREO", campo(semTipos("GtcTransControl.getTipoTransporte", 2), 0, "dsTransporte"));

		assertEquals(2, ((List<?>) chama("SisTpVeiControl.getTipoVeiculoList")).size());
		// With code 0, getTipoVeiculo looks up by description, so CARRETA gives 2; otherwise it
		// looks up by code. Code 1 with description CARRETA, which belong to different rows, gives
		// a model whose description is null rather than a null result.
		assertEquals(2, ((SisTpVeiModel) chama("SisTpVeiControl.getTipoVeiculo", 0, "CARRETA")).getCdTpVeiculo());
		assertEquals("TRUCK", ((SisTpVeiModel) chama("SisTpVeiControl.getTipoVeiculo", 1, "")).getDsTpVeiculo());
		assertNull(((SisTpVeiModel) chama("SisTpVeiControl.getTipoVeiculo", 1, "CARRETA")).getDsTpVeiculo());

		// An int code returns one route as a map, and an unknown code returns null. A string
		// searches by name, and SUL matches only SUL-SUDESTE.
		assertEquals("NE", ((Map<?, ?>) semTipos("SisRotaControl.getRota", 8)).get("dsApelido"));
		assertNull(chama("SisRotaControl.getRota", 9));
		List<?> rotas = (List<?>) semTipos("SisRotaControl.getRota", "SUL");
		assertEquals(1, rotas.size());
		assertEquals(7, inteiro(campo(rotas, 0, "cdRota")));

		// Two controls share the name SisTdfControl in different packages. The portal one filters
		// by code, with 0 for all. The ERP one lists all types with the code-8 row first, as its
		// NrSerie U shows.
		assertEquals(2, ((List<?>) chama("com.alvoro.portal.financeiro.control.SisTdfControl.getTpDoctoFiscal", 0)).size());
		assertEquals("CTE", ((SisTdfModel) ((List<?>) chama("com.alvoro.portal.financeiro.control.SisTdfControl.getTpDoctoFiscal", 57)).get(0)).getDsApelido());
		List<?> tdfs = (List<?>) chama("com.alvoro.erp.sis.control.SisTdfControl.listaTpDoctoFiscal");
		assertEquals("U", ((com.alvoro.erp.sis.model.SisTdfModel) tdfs.get(0)).getNrSerie());
		// Company 1's default fiscal document type is 57, from SISEMPCN; a company without a row
		// gives null.
		assertEquals(57, ((SisEmpCnModel) chama("SisEmpCnControl.buscaTpDoctoFiscalPadrao", 1)).getCdTpDoctoFiscal());
		assertNull(chama("SisEmpCnControl.buscaTpDoctoFiscalPadrao", 2));

		assertEquals("EXPEDICAO", ((SisDepModel) chama("SisDepControl.getDepartamento", 3)).getDsDepartamento());
		assertNull(chama("SisDepControl.getDepartamento", 4));
		// These two getters take a raw SQL condition. SisUsuFu returns an empty model with code 0
		// when nothing matches, while SisDep above returns null.
		assertEquals("joao@transp", ((SisFunModel) chama("SisFunControl.getSisFun", "CdFuncionario = 5")).getDsEmail());
		assertEquals(5, ((SisUsuFuModel) chama("SisUsuFuControl.getSisUsuFu", "DsApelido = 'JOAO'")).getCdFuncionario());
		assertEquals(0, ((SisUsuFuModel) chama("SisUsuFuControl.getSisUsuFu", "DsApelido = 'ANA'")).getCdFuncionario());
	}

	@Test
	public void registrosDeConfiguracao() throws Exception {
		// with no rows: defaults, or null where the code says so
		assertEquals(0, ((ExpCfgModel) chama("ExpCfgControl.getExpCfg")).getVlLimiteCredito(), 0.001);
		// ExpCfg2 reads one column by name and returns its value as text.
		assertNull(chama("ExpCfg2Control.getConfig", "InTipoMascaraManif"));
		assertNull(chama("GedCfgControl.buscaConfiguracoes"));
		assertNull(chama("CfgEsp275Control.getCfgEsp275"));
		assertEquals(0, ((WebCfgModel) chama("WebCfgControl.getWebCfg")).getCdTpVeicPadFrete());

		// One row goes into each configuration table. SISEMPCE gets two rows for company 1, an old
		// one with InVersaoAtual 0 and a current one with 1, so the later lookups show which row
		// is picked.
		sql("INSERT INTO WEBCFG (InImprSacadorFat, DsDirArqCTRBRPA, InExigeNrPedidoColet, InTpDsCliente, DsWebServiceSimulaFrete, CdScpEtiqueta,"
				+ " CdTpTranspPadFrete, CdTpVeicPadFrete, InPermAltEmpEmiFrete, InPermDownloadDoctosEntrConNf)"
				+ " VALUES (1, 'ctrb', 1, 2, 'http://simula', 4, 1, 2, 1, 1)",
				"INSERT INTO EXPCFG (VlLimiteCredito) VALUES (1500.5)",
				"INSERT INTO EXPCFG2 (InTipoMascaraManif) VALUES (2)",
				"INSERT INTO ESP27511 (DsEndServidorComprovanteEntr) VALUES ('http://comprovantes')",
				"INSERT INTO CMPCFG (InAprovacaoEletronica, InObrigaInfTransOC, InTipoAutorizacaoOrc) VALUES (1, 0, 2)",
				"INSERT INTO SISEMPCE (CdEmpresa, InVersaoAtual, DsDirProdCTeCert, DsDirProdCTePDF, DsDirProdCTePDFEnv, DsURLCTePDFEnvEmail)"
						+ " VALUES (1, 0, 'velho/xml', 'velho/pdf', 'velho/env', 'http://velho')",
				"INSERT INTO SISEMPCE (CdEmpresa, InVersaoAtual, DsDirProdCTeCert, DsDirProdCTePDF, DsDirProdCTePDFEnv, DsURLCTePDFEnvEmail)"
						+ " VALUES (1, 1, 'cte/xml', 'cte/pdf', 'cte/env', 'http://cte')",
				"INSERT INTO GEDCFG (DsEnderecoFTP, DsUsuarioFTP, DsSenhaFTP, DsDiretorioComprovantes, InPermAltTpImg, InPermAltResolucao,"
						+ " InTpImgPadrao, NrResolucaoPadrao, NrTamMinImgKb, InOcorrEntrAuto, CdOcorrEntrAuto)"
						+ " VALUES ('ftp.transp', 'ged', 'senha', 'comprovantes', 1, 0, 2, 300, 50, 1, 1)");
		WebCfgModel web = (WebCfgModel) chama("WebCfgControl.getWebCfg");
		assertEquals("http://simula", web.getDsWebServiceSimulaFrete());
		assertEquals(2, web.getInTpDsCliente());
		assertEquals(2, web.getCdTpVeicPadFrete());
		assertEquals(1, web.getInPermDownloadDoctosEntrConNf());
		assertEquals(1500.5, ((ExpCfgModel) chama("ExpCfgControl.getExpCfg")).getVlLimiteCredito(), 0.001);
		// The numeric column comes back as the string "2", and a column name that does not exist
		// gives null rather than an error.
		assertEquals("2", chama("ExpCfg2Control.getConfig", "InTipoMascaraManif"));
		assertNull(chama("ExpCfg2Control.getConfig", "CampoInexistente"));
		assertEquals("http://comprovantes", ((CfgEsp275Model) chama("CfgEsp275Control.getCfgEsp275")).getDsEndServidorComprovanteEntrega());
		CmpCFGModel cmp = (CmpCFGModel) chama("CmpCfgControl.getCMPCfg");
		assertEquals(1, cmp.getInAprovacaoEletronica());
		assertEquals(2, cmp.getInTipoAutorizacaoOrc());
		// Both SISEMPCE getters return the InVersaoAtual 1 row, so the cte paths appear and the
		// velho ones do not; company 2 has no row and gives null.
		SisEmpCEModel ce = (SisEmpCEModel) chama("SisEmpCEControl.getDirRetornoProducao", 1);
		assertEquals("cte/xml", ce.getDsDirProdCTeCert());
		assertEquals("cte/pdf", ce.getDsDirProdCTePDF());
		assertEquals("http://cte", ((SisEmpCEModel) chama("SisEmpCEControl.getDsDirURLCTePDFEnvEmail", 1)).getDsURLCTePDFEnvEmail());
		assertNull(chama("SisEmpCEControl.getDirRetornoProducao", 2));
		// With a GEDCFG row present, the configuration is returned instead of null, carrying the
		// inserted server, directory, resolution and automatic-occurrence values.
		GedCfgModel ged = (GedCfgModel) chama("GedCfgControl.buscaConfiguracoes");
		assertEquals("ftp.transp", ged.getDsEnderecoFTP());
		assertEquals("senha", ged.getDsSenhaFTP());
		assertEquals("comprovantes", ged.getDsDiretorioComprovantes());
		assertEquals(1, ged.getInOcorrEntrAuto());
		assertEquals(300, ged.getNrResolucaoPadrao());
	}
}
