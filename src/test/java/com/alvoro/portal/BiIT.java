/*
 * Integration tests for the BI chart and presentation listings and their per-user permissions.
 * Each test builds a folder of XML files on disk with pastaBi and logs user 7 in with loga, so the
 * server reads that folder from the profile. It then seeds WEBPERGR permission rows and checks the
 * tree markup, the flat file lists and the presentation's dashboard tags that the server returns.
 * arquivos reduces a list of file models to a sorted set of type:name strings, so comparisons
 * ignore order.
 */
package com.alvoro.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvoro.portal.financeiro.model.ArquivosBiModel;
import com.alvoro.portal.financeiro.model.WebPerGrModel;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

/** The user's BI charts and presentations, and the permissions on them. */
public class BiIT extends PortalIT {

	/** User 7 (profile 3) with BI folder dirBi (null: none); logs in on this test's session. */
	private void loga(String dirBi) throws Exception {
		// The profile row carries the folder path; a null argument writes SQL NULL, not the text
		// null, so the server falls back to its configured folder.
		sql("INSERT INTO SISWEBUSU (ID, CdInscricao, DsLogin, DsSenha, CdPerfil) VALUES (7, '12345678000100', 'ana', 'segredo', 3)",
				"INSERT INTO SISPERWB (CdPerfil, DsDiretorioGraficosBI) VALUES (3, " + (dirBi == null ? "NULL" : "'" + dirBi + "'") + ")");
		chama("UsuarioControl.authenticateUser", "12345678000100", "ana", "segredo");
	}

	/** A fresh BI folder: two charts (one in a subfolder, next to one more), a presentation, a text file. */
	private File pastaBi(String caminho) throws Exception {
		// Deletes whatever an earlier run left, so each test starts from exactly these files.
		File raiz = new File(caminho);
		apaga(raiz);
		new File(raiz, "regiao").mkdirs();
		Files.writeString(new File(raiz, "vendas.xml").toPath(), "<?xml version=\"1.0\"?>\n<chart caption=\"Vendas\"><set value=\"1\"/></chart>");
		Files.writeString(new File(raiz, "painel.xml").toPath(), "<apresentacao><dashboard src=\"vendas.xml\">Vendas</dashboard><dashboard src=\"regiao/sul.xml\"/></apresentacao>");
		Files.writeString(new File(raiz, "leiame.txt").toPath(), "nada");
		Files.writeString(new File(raiz, "regiao/sul.xml").toPath(), "<chart caption=\"Sul\"/>");
		Files.writeString(new File(raiz, "regiao/norte.xml").toPath(), "<chart caption=\"Norte\"/>");
		return raiz;
	}

	/**
	 * Depth-first delete: children go before their parent, because File.delete fails on a
	 * non-empty directory; listFiles returns null for a plain file or a missing path, which ends
	 * the recursion there.
	 */
	private static void apaga(File f) {
		File[] filhos = f.listFiles();
		if (filhos != null)
			for (File filho : filhos)
				apaga(filho);
		f.delete();
	}

	/**
	 * A TreeSet keyed by type and name, e.g. "Gráfico:regiao", so duplicates collapse and the
	 * order of the server's list does not matter.
	 */
	private static Set<String> arquivos(Object lista) {
		Set<String> nomes = new TreeSet<String>();
		for (Object o : (List<?>) lista)
			nomes.add(((ArquivosBiModel) o).getDsTipo() + ":" + ((ArquivosBiModel) o).getDsNome());
		return nomes;
	}

	@Test
	public void listaGraficosEApresentacoesDaPastaDoUsuario() throws Exception {
		File raiz = pastaBi("target/bi-it/ana");
		loga(raiz.getAbsolutePath());
		// the user (by id) may see the folder "regiao", its chart sul.xml and painel.xml, not norte.xml nor vendas.xml
		sql("INSERT INTO WEBPERGR (CdSequencia, DsUsuario, DsArquivoBI) VALUES (1, '7', 'regiao')",
				"INSERT INTO WEBPERGR (CdSequencia, DsUsuario, DsArquivoBI) VALUES (4, '7', 'painel.xml')",
				"INSERT INTO WEBPERGR (CdSequencia, DsUsuario, DsArquivoBI) VALUES (2, '7', 'SUL.XML')",
				"INSERT INTO WEBPERGR (CdSequencia, DsUsuario, DsArquivoBI) VALUES (3, '8', 'vendas.xml')");

		// The profile's absolute path comes back unchanged as the BI folder.
		assertEquals(raiz.getAbsolutePath(), chama("CarregaDiretorio.getDiretorioBI"));
		// Only the paths user 7 holds survive: regiao, and sul.xml, which was granted as SUL.XML,
		// so the match ignores case. norte.xml has no row and vendas.xml belongs to user 8. Labels
		// drop the .xml extension, and src is relative to the folder with a leading slash.
		assertEquals("\n<node label=\"regiao\">\n<node label=\"sul\" src=\"/regiao/sul.xml\" type=\"grafico\"/>\n</node>",
				chama("CarregaDiretorio.CarregaGraficosBI", ""));
		assertEquals("\n<node label=\"painel\" src=\"/painel.xml\" type=\"dashboard\"/>", chama("CarregaDiretorio.CarregaApresentacoesBI", ""));
		// the presentation's dashboards, one by one (src as listed above)
		assertEquals(List.of("<dashboard src=\"vendas.xml\" >Vendas", "<dashboard src=\"regiao/sul.xml\" >"),
				chama("CarregaDiretorio.getXMLApresentacao", "/painel.xml"));
		// the flat list holds every chart of the root and the folders holding a chart the user may see
		Set<String> graficos = Set.of("Gráfico:regiao", "Gráfico:vendas.xml");
		assertEquals(graficos, arquivos(chama("com.alvoro.portal.utils.ArquivosBiControl.carregaArquivos")));
		assertEquals(graficos, arquivos(chama("com.alvoro.portal.financeiro.control.ArquivosBiControl.carregaArquivos")));
		Set<String> todos = new TreeSet<String>(graficos);
		todos.add("Apresentação:painel.xml");
		// The combined list adds the presentation, typed apart from the charts.
		assertEquals(todos, arquivos(chama("CarregaDiretorio.carregaArquivos")));
	}

	@Test
	public void arquivoQuebradoNaoEscondeOsOutros() throws Exception {
		File raiz = pastaBi("target/bi-it/quebrado");
		// An unclosed chart tag and a presentation with no dashboards sit next to the valid files;
		// the listing must still return the regiao branch, and the empty presentation gives an
		// empty list rather than an error.
		Files.writeString(new File(raiz, "quebrado.xml").toPath(), "<chart caption=\"x\">");
		Files.writeString(new File(raiz, "vazia.xml").toPath(), "<apresentacao/>");
		loga(raiz.getAbsolutePath());
		sql("INSERT INTO WEBPERGR (CdSequencia, DsUsuario, DsArquivoBI) VALUES (1, '7', 'regiao')",
				"INSERT INTO WEBPERGR (CdSequencia, DsUsuario, DsArquivoBI) VALUES (2, '7', 'sul.xml')");
		assertEquals("\n<node label=\"regiao\">\n<node label=\"sul\" src=\"/regiao/sul.xml\" type=\"grafico\"/>\n</node>",
				chama("CarregaDiretorio.CarregaGraficosBI", ""));
		assertEquals(List.of(), chama("CarregaDiretorio.getXMLApresentacao", "/vazia.xml"));
	}

	@Test
	public void usuarioSemPastaBiUsaAPastaDaConfiguracao() throws Exception {
		// The files go to target/bi, the same path expected back when the profile has no folder,
		// so the listing below reads them.
		pastaBi("target/bi");
		loga(null);
		assertEquals("target/bi/", chama("CarregaDiretorio.getDiretorioBI"));
		// with no permission on any chart, no folder is listed
		assertEquals(Set.of("Gráfico:vendas.xml"), arquivos(chama("com.alvoro.portal.utils.ArquivosBiControl.carregaArquivos")));
	}

	/**
	 * Only user and file are set; the sequence is assigned by insertWebPerGr.
	 */
	private static WebPerGrModel permissao(String usuario, String arquivo) {
		WebPerGrModel m = new WebPerGrModel();
		m.setDsUsuario(usuario);
		m.setDsArquivoBI(arquivo);
		return m;
	}

	@Test
	public void concedePermissoesDeGraficos() throws Exception {
		sql("INSERT INTO WEBPERGR (CdSequencia, DsUsuario, DsArquivoBI) VALUES (4, '7', 'antigo.xml')",
				"INSERT INTO WEBPERGR (CdSequencia, DsUsuario, DsArquivoBI) VALUES (5, '8', 'vendas.xml')");
		ArrayList<WebPerGrModel> lista = new ArrayList<WebPerGrModel>(List.of(permissao("7", "vendas.xml"), permissao("7", "regiao")));
		// the user's old permissions are replaced
		assertEquals(Boolean.TRUE, chama("WebPerGrControl.insertWebPerGr", lista, "7"));
		// Passing user 7 removed its row 4 and inserted both new rows. Their sequences continue
		// after the highest existing one, 5, giving 6 and 7, while user 8's row 5 stays.
		List<?> doUsuario = (List<?>) chama("WebPerGrControl.getWebPerGr", "7", "");
		assertEquals(2, doUsuario.size());
		Set<String> concedidas = new TreeSet<String>();
		for (Object o : doUsuario)
			concedidas.add(((WebPerGrModel) o).getCdSequencia() + ":" + ((WebPerGrModel) o).getDsArquivoBI());
		assertEquals(Set.of("6:vendas.xml", "7:regiao"), concedidas);
		// An empty user matches any user, so vendas.xml is held by users 7 and 8.
		assertEquals(2, ((List<?>) chama("WebPerGrControl.getWebPerGr", "", "vendas.xml")).size());
		assertEquals(1, ((List<?>) chama("WebPerGrControl.getWebPerGr", "8", "vendas.xml")).size());

		// without a user to clear, permissions are only added
		assertEquals(Boolean.TRUE, chama("WebPerGrControl.insertWebPerGr", new ArrayList<WebPerGrModel>(List.of(permissao("8", "regiao"))), ""));
		// With an empty user nothing is deleted: rows 5, 6 and 7 remain, and user 8's regiao is
		// added, four rows in all.
		assertEquals(4, inteiro(valor("SELECT COUNT(*) FROM WEBPERGR")));
		assertFalse(((List<?>) chama("WebPerGrControl.getWebPerGr", "8", "regiao")).isEmpty());
		assertTrue(((List<?>) chama("WebPerGrControl.getWebPerGr", "9", "")).isEmpty());
	}
}
