package com.alvoro.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvoro.portal.cubo.model.SIGCubModel;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

/** The cube page (cubo.zul) shows the pivot built from the cube's stored query. */
public class CuboIT extends PortalIT {

	/**
	 * Cube 0 over SISCLI: customer as row field, company as column field, CEP as data field, the
	 * address a field of another kind (not placed). The fields are spelt as the stored query spells
	 * its columns (mixed case).
	 */
	private void cubo() throws Exception {
		sql("INSERT INTO SISCLI (CdInscricao, DsApelido, DsEndereco, CdEmpresa, NrCep) VALUES ('111', 'UMLTDA', 'RuaUm', 1, '90000001')",
				"INSERT INTO SISCLI (CdInscricao, DsApelido, DsEndereco, CdEmpresa, NrCep) VALUES ('222', 'DOISSA', 'RuaDois', 2, '90000002')",
				"INSERT INTO SISCLI (CdInscricao, DsApelido, DsEndereco, CdEmpresa, NrCep) VALUES ('333', 'TRESME', 'RuaTres', 1, '90000003')",
				"INSERT INTO SIGCUB (CdCubo, DsCubo, DsSQL) VALUES (0, 'Clientes', 'Select DsApelido, CdEmpresa, DsEndereco, NrCep From SISCLI Where 1 = 1 #CONDICAO1#')",
				"INSERT INTO SIGCUBIT (CdCubo, CdOrdenacao, DsCampo, InPosicao, InTipo) VALUES (0, 1, 'DsApelido', 1, 1)",
				"INSERT INTO SIGCUBIT (CdCubo, CdOrdenacao, DsCampo, InPosicao, InTipo) VALUES (0, 2, 'CdEmpresa', 0, 1)",
				"INSERT INTO SIGCUBIT (CdCubo, CdOrdenacao, DsCampo, InPosicao, InTipo) VALUES (0, 3, 'NrCep', 0, 2)",
				"INSERT INTO SIGCUBIT (CdCubo, CdOrdenacao, DsCampo, InPosicao, InTipo) VALUES (0, 4, 'DsEndereco', 0, 3)");
	}

	/** The page as a browser gets it (ZK writes the components, with their texts, into it). */
	private String pagina() throws Exception {
		try (InputStream in = new URL("http://localhost:" + System.getProperty("it.port", "8080") + "/cubo.zul").openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void paginaDoCuboMostraAsLinhasFiltradas() throws Exception {
		cubo();
		sql("INSERT INTO SIGCUBFI (CdCubo, DsCondicao, InCondComparacao, DsCampo, DsFiltro, InTipoCampo, InCondicao) VALUES (0, 'A', 5, 'CdEmpresa', '1', 0, 1)");
		List<?> cubos = (List<?>) chama("SIGCubControl.getCubosList");
		assertEquals("Clientes", ((SIGCubModel) cubos.get(0)).getDsCubo());

		String html = pagina();
		assertTrue(html, html.contains("label:'DsApelido'") && html.contains("label:'CdEmpresa'") && html.contains("label:'NrCep'"));
		assertTrue(html, html.contains("value:'UMLTDA'") && html.contains("value:'90000001'") && html.contains("value:'TRESME'"));
		// company 2 is filtered out; the address is in no area of the pivot
		assertFalse(html, html.contains("DOISSA"));
		assertFalse(html, html.contains("DsEndereco") || html.contains("RuaUm"));
	}

	@Test
	public void cuboSemFiltrosMostraTodasAsLinhas() throws Exception {
		cubo();
		String html = pagina();
		assertTrue(html, html.contains("value:'UMLTDA'") && html.contains("value:'DOISSA'") && html.contains("value:'TRESME'"));
	}
}
