/*
 * Builds a user with a fixed id, registration number and login, passes it to
 * stSimulacaoFreteControl, asks for one freight simulation with literal arguments and prints the
 * returned TSimulacaoFrete. Any exception from that call is caught and printed instead of being
 * rethrown.
 */
package com.alvoro.portal.utils;

import com.alvoro.portal.acesso.model.UsuarioModel;

import junit.framework.TestCase;

import org.junit.Test;

import uWSSimulacaoFreteIntf.TSimulacaoFrete;

public class stSimulacaoFreteTest extends TestCase {

	@Test
	public void test() {
		try {
			UsuarioModel user = new UsuarioModel();
			user.setId(1);
			user.setCdInscricao("12819161000190");
			user.setDsLogin("usuario.teste");
			
			stSimulacaoFreteControl cotacao = new stSimulacaoFreteControl(user);
			
			TSimulacaoFrete retorno = cotacao.getSimulacaoFrete(2, "47090782000160", "03840986002140", 7232050, 12240540, 1, 0, 52, 1, 0, 1028.99, 27.126, 7, 0, 0);
			System.out.println("Retornou do WebService: "+retorno);
			System.out.println(retorno);
			
		} catch (Exception e) {
			System.out.println("Deu pau: "+e.getMessage());
			e.printStackTrace();
		}
		
		fail("Not yet implemented");
	}

}
