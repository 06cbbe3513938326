/*
 * Checks the portal's SOAP clients for the access key and the freight simulation against two local
 * SOAP servers, ServidorChaveAcesso on port 8091 and ServidorSimulacaoFrete on port 8092. The
 * servers start before each test, after the base class has rebuilt the database and opened the AMF
 * connection, and stop after it. Some calls go through AMF into the portal's proxies, and others
 * run the client classes in the test JVM. Every route must reach the same servers and get the same
 * key and freight.
 */
package com.alvoro.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvoro.portal.acesso.model.UsuarioModel;
import com.alvoro.portal.utils.stSimulacaoFrete;
import com.alvoro.portal.utils.stSimulacaoFreteControl;

import com.alvoro.portal.ws.gerachaveacesso.IwsGeraChaveAcessoProxy;
import com.alvoro.portal.ws.simulacaofrete.IWSSimulacaoFreteProxy;

import java.rmi.RemoteException;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.soap.ServidorChaveAcesso;
import stubs.soap.ServidorSimulacaoFrete;
import uWSSimulacaoFreteIntf.TSimulacaoFrete;

/** Access key and freight simulation through the SOAP clients, against the stand-in servers. */
public class SimulacaoFreteIT extends PortalIT {

	private static final String CNPJ = "12819161000190";
	/**
	 * JUnit builds a new instance for each test, so each test gets fresh servers and the quotation
	 * counter starts again at zero.
	 */
	private ServidorChaveAcesso chaves = new ServidorChaveAcesso();
	private ServidorSimulacaoFrete simulacoes = new ServidorSimulacaoFrete();

	@Before
	public void iniciaServidores() throws Exception {
		chaves.inicia(8091, ServidorChaveAcesso.CAMINHO);
		simulacoes.inicia(8092, ServidorSimulacaoFrete.CAMINHO);
	}

	@After
	public void paraServidores() {
		chaves.para();
		simulacoes.para();
	}

	private static UsuarioModel usuario() {
		UsuarioModel user = new UsuarioModel();
		user.setId(1);
		user.setCdInscricao(CNPJ);
		user.setDsLogin("usuario.teste");
		return user;
	}

	private String chave() throws Exception {
		// The key server takes any non-empty password and derives the key only from CNPJ and user,
		// so this key matches the one the user model gets.
		return new JSONObject((String) chama("IwsGeraChaveAcessoProxy.geraChaveAcessoJSON", CNPJ, "usuario.teste", "MQ==")).getString("chave");
	}

	@Test
	public void geraAChaveDeAcesso() throws Exception {
		String chave = new stSimulacaoFrete(usuario()).getChaveAcesso();
		// This assertion is needed because an empty key on both sides would make the next
		// comparison pass.
		assertNotEquals("", chave);
		assertEquals(chave, chave());
	}

	@Test
	public void simulaOFreteComAChaveDoUsuario() throws Exception {
		TSimulacaoFrete retorno = new stSimulacaoFreteControl(usuario()).getSimulacaoFrete(2, "47090782000160", "03840986002140",
				7232050, 12240540, 1, 0, 52, 1, 0, 1028.99, 27.126, 7, 0, 0);
		assertTrue(retorno.getVlFrete() > 0);
		// This proxy runs in the test JVM with a key fetched through AMF, and the result must
		// match what the portal-side client got.
		String antigo = new org.tempuri.IWSSimulacaoFreteProxy().simulacaoFreteJSON(CNPJ, "usuario.teste", chave(), 2, "47090782000160",
				"03840986002140", 7232050, 12240540, 1, 0, 52, 1, 0, 1028.99, 27.126, 7, 0, 0);
		assertEquals(retorno.getVlFrete(), new JSONObject(antigo).getDouble("vlFrete"), 0.001);
	}

	@Test
	public void simulaECotaPeloProxy() throws Exception {
		String chave = chave();
		// This call has two more arguments than simulacaoFreteJSON, an empty string and a cubed
		// weight of 80.0. The server charges 0.85 per unit of the larger weight.
		String json2 = (String) chama("IWSSimulacaoFreteProxy.simulacaoFreteJSON2", CNPJ, "usuario.teste", chave, 2, "47090782000160",
				"03840986002140", "", 7232050, 12240540, 1, 0, 52, 1, 0, 1028.99, 27.126, 80.0, 7, 0, 0);
		String json = (String) chama("IWSSimulacaoFreteProxy.simulacaoFreteJSON", CNPJ, "usuario.teste", chave, 2, "47090782000160",
				"03840986002140", 7232050, 12240540, 1, 0, 52, 1, 0, 1028.99, 27.126, 7, 0, 0);
		// the cubed weight (80) is above the real one: the freight goes up
		assertTrue(new JSONObject(json2).getDouble("vlFrete") > new JSONObject(json).getDouble("vlFrete"));
		String cotacao = (String) chama("IWSSimulacaoFreteProxy.gerarCotacaoFreteJSON", CNPJ, "usuario.teste", chave, 2, "cliente@local", json);
		assertEquals("cliente@local", new JSONObject(cotacao).getString("emailDestino"));
	}

	@Test
	public void senhaVaziaOuChaveErradaSaoRecusadas() throws Exception {
		try {
			new IwsGeraChaveAcessoProxy().geraChaveAcesso(CNPJ, "usuario.teste", "");
			fail("senha vazia aceita");
		} catch (RemoteException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("senha"));
		}
		try {
			// The server checks the key before the operation or the numbers, so these arbitrary
			// values are never read.
			new IWSSimulacaoFreteProxy().simulacaoFrete(CNPJ, "usuario.teste", "errada", 2, "1", "2", 1, 2, 1, 0, 52, 1, 0, 10.0, 1.0, 1, 0, 0);
			fail("chave errada aceita");
		} catch (RemoteException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Chave de acesso invalida"));
		}
	}
}
