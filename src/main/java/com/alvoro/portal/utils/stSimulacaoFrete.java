package com.alvoro.portal.utils;

import com.alvoro.portal.acesso.model.UsuarioModel;
import com.alvoro.portal.ws.gerachaveacesso.IwsGeraChaveAcessobindingStub;
import com.alvoro.portal.ws.gerachaveacesso.IwsGeraChaveAcessoserviceLocator;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.codec.binary.Base64;

import uwsGeraChaveAcessoIntf.TGeraChaveAcesso;

/**
 * Responsável por fazer chamadas ao webservices de simulação de frete
 */
public class stSimulacaoFrete {
	private UsuarioModel stUser;
	private stConnection stConn;
	/**
	 * True when the connection came from the caller. getChaveAcesso then leaves it open for the
	 * caller to close.
	 */
	private boolean superCon = false;

	/**
	 * Construtor
	 * @param user - usuário logado
	 */
	public stSimulacaoFrete(UsuarioModel user){
		this.stUser = user;
		this.stConn = new stConnection();
	}
	
	/**
	 * Construtor que reaproveita uma conexão já aberta
	 * @param user - usuário logado
	 * @param conn - conexão existente
	 */
	public stSimulacaoFrete(UsuarioModel user, stConnection conn){
		this.stUser = user;
		this.stConn = conn;
		this.superCon = true;
	}
	
	/**
	 * Gera a chave de acesso a webservice
	 * @return chave de acesso
	 */
	public String getChaveAcesso(){
		String chaveAcesso="";
		try {
			System.out.println("Vai pegar a chave");
			// gera a chave pra solicitar a simulaçao
			System.out.println("Vai pegar a senha do maluco");
			String senha = "1";

			// codifica em Base64, como o webservice espera (codificacao, nao criptografia)
			senha = new String(Base64.encodeBase64(senha.getBytes()));

			// The endpoint comes from the generated service locator.
			URL endpointURL = new URL(new IwsGeraChaveAcessoserviceLocator().getIwsGeraChaveAcessoPortAddress());
			System.out.println("Vai comunicar com o webservice");
			IwsGeraChaveAcessobindingStub obj = new IwsGeraChaveAcessobindingStub(endpointURL, null);
			TGeraChaveAcesso retorno = obj.geraChaveAcesso(stUser.getCdInscricao(), stUser.getDsLogin(), senha);
			System.out.println("Vai pegar a chave que o webservice retornou");
			chaveAcesso = retorno.getDadosAcesso().getChave(); // chave para comunicaçao com o webservice
		} catch (Exception e) {
			// On any failure the result is an empty string, never null, so callers test for "".
			chaveAcesso="";
			System.out.println("Erro ao gerar a chave de acesso (stSimulacaoFrete.geraChave): "+ e.getMessage());
			e.printStackTrace();
		} finally{
			if(! superCon){
				stConn.closeConnection();
			}
		}
		return chaveAcesso;
	}	
	
	/**
	 * Teste de conexão com o webservice de chave de acesso
	 * @return
	 */
	public String getChaveTeste(){
		String chave="";
		try {
			// Introducing the service URL
			URL url = new URL(stConnection.getEnderecoWebService("chaveAcesso", "http://servidor-testes.example:90/WsChaveAcesso.dll/soap/IwsGeraChaveAcesso"));

			// Cast the request into HTTP protocol
			HttpURLConnection httpCon = (HttpURLConnection) url.openConnection();
			try {
				// Opening the input stream sends the request. An HTTP error status throws and is
				// caught below.
				InputStream din = httpCon.getInputStream();
				try {
					System.out.println("Retorno conexão:");
					System.out.println(din.toString());
					System.out.println(httpCon.getResponseMessage());
				} finally {
					din.close();
				}
			} finally {
				httpCon.disconnect();
			}
		} catch (Exception e) {
			chave="";
			System.out.println("Erro ao gerar a chave de acesso (stSimulacaoFrete.getChaveTeste): "+ e.getMessage());
			e.printStackTrace();
		}
		return chave;
	}
}
