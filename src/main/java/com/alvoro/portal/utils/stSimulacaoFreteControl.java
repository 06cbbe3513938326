package com.alvoro.portal.utils;

import com.alvoro.portal.acesso.model.UsuarioModel;
import com.alvoro.portal.ws.simulacaofrete.IWSSimulacaoFreteProxy;

import java.rmi.RemoteException;

import uWSSimulacaoFreteIntf.TSimulacaoFrete;

/**
 * Simulação de frete pelo webservice, com a chave de acesso gerada para o usuário
 */
public class stSimulacaoFreteControl {
	private UsuarioModel stUser;

	/**
	 * Construtor
	 * @param user - usuário logado
	 */
	public stSimulacaoFreteControl(UsuarioModel user){
		this.stUser = user;
	}

	/**
	 * Gera a chave de acesso e simula o frete
	 * @return resultado da simulação
	 */
	public TSimulacaoFrete getSimulacaoFrete(int cdEmpresa, String cdRemetente, String cdDestinatario, int nrCepColeta, int nrCepCalcAte,
			int inTipoFrete, int inICMS, int cdNatureza, int cdTransporte, int cdTipoVeiculo, double vlMercadoria, double qtPeso,
			double qtVolumes, double qtMetrosCubicos, double qtPares) throws RemoteException {
		String chaveAcesso = new stSimulacaoFrete(stUser).getChaveAcesso();
		return new IWSSimulacaoFreteProxy().simulacaoFrete(stUser.getCdInscricao(), stUser.getDsLogin(), chaveAcesso, cdEmpresa, cdRemetente,
				cdDestinatario, nrCepColeta, nrCepCalcAte, inTipoFrete, inICMS, cdNatureza, cdTransporte, cdTipoVeiculo, vlMercadoria, qtPeso,
				qtVolumes, qtMetrosCubicos, qtPares);
	}
}
