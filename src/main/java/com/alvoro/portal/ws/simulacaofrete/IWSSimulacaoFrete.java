/*
 * Declares the remote calls of the freight simulation web service. There are two simulation pairs.
 * In each pair one call returns a TSimulacaoFrete and the other returns a String. A last call
 * takes simulation data as a String plus an e-mail target. Every call starts with the same CNPJ,
 * usuario, chaveAcesso and cdEmpresa parameters and may throw RemoteException.
 */
package com.alvoro.portal.ws.simulacaofrete;

import java.rmi.Remote;
import java.rmi.RemoteException;

import uWSSimulacaoFreteIntf.TSimulacaoFrete;

public interface IWSSimulacaoFrete extends Remote  {
	/**
	 * Takes the same parameters in the same order as simulacaoFrete, plus cdConsignatario after
	 * cdDestinatario and qtPesoCubado after qtPeso.
	 */
	TSimulacaoFrete simulacaoFrete2(String CNPJ, String usuario, String chaveAcesso, int cdEmpresa, String cdRemetente, String cdDestinatario, String cdConsignatario, int nrCepColeta,
			int nrCepCalcAte, int inTipoFrete, int inICMS, int cdNatureza, int cdTransporte, int cdTipoVeiculo, double vlMercadoria, double qtPeso, double qtPesoCubado, double qtVolumes, double qtMetrosCubicos, double qtPares)
			throws RemoteException;

	TSimulacaoFrete simulacaoFrete(String CNPJ, String usuario, String chaveAcesso, int cdEmpresa, String cdRemetente, String cdDestinatario, int nrCepColeta, int nrCepCalcAte,
			int inTipoFrete, int inICMS, int cdNatureza, int cdTransporte, int cdTipoVeiculo, double vlMercadoria, double qtPeso, double qtVolumes, double qtMetrosCubicos, double qtPares)
			throws RemoteException;

	/**
	 * Has the same parameter list as simulacaoFrete2 but returns a String instead of a
	 * TSimulacaoFrete.
	 */
	String simulacaoFreteJSON2(String CNPJ, String usuario, String chaveAcesso, int cdEmpresa, String cdRemetente, String cdDestinatario, String cdConsignatario, int nrCepColeta, int nrCepCalcAte,
			int inTipoFrete, int inICMS, int cdNatureza, int cdTransporte, int cdTipoVeiculo, double vlMercadoria, double qtPeso, double qtPesoCubado, double qtVolumes, double qtMetrosCubicos,
			double qtPares) throws RemoteException;

	/**
	 * Has the same parameter list as simulacaoFrete but returns a String.
	 */
	String simulacaoFreteJSON(String CNPJ, String usuario, String chaveAcesso, int cdEmpresa, String cdRemetente, String cdDestinatario, int nrCepColeta, int nrCepCalcAte, int inTipoFrete,
			int inICMS, int cdNatureza, int cdTransporte, int cdTipoVeiculo, double vlMercadoria, double qtPeso, double qtVolumes, double qtMetrosCubicos, double qtPares) throws RemoteException;

	/**
	 * Takes the simulation data as one String, dadosSimulacaoJSON, instead of the separate values
	 * the simulation calls take.
	 */
	String gerarCotacaoFreteJSON(String CNPJ, String usuario, String chaveAcesso, int cdEmpresa, String emailDestino, String dadosSimulacaoJSON)
			throws RemoteException;
}
