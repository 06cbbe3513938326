/*
 * Puts a stub built by IWSSimulacaoFreteserviceLocator behind the IWSSimulacaoFrete interface and
 * creates that stub lazily. Each constructor tries to build the stub once. Each interface method
 * retries creation if the stub is still null, then throws RemoteException or forwards its
 * arguments unchanged. _endpoint and the stub's endpoint property are kept in step. A known
 * endpoint is pushed into the stub, and an unknown one is read back from it.
 */
package com.alvoro.portal.ws.simulacaofrete;

import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.Stub;

import uWSSimulacaoFreteIntf.TSimulacaoFrete;

public class IWSSimulacaoFreteProxy implements IWSSimulacaoFrete {
	/**
	 * Stays null until a constructor or setEndpoint supplies it, or until a created stub reports
	 * its own address.
	 */
	private String _endpoint = null;
	/**
	 * Null both before creation succeeds and when the locator returns null without throwing.
	 */
	private IWSSimulacaoFrete iWSSimulacaoFrete = null;
	/**
	 * Holds only the latest ServiceException; a later successful init does not clear it.
	 */
	private ServiceException _initError = null;

	/**
	 * Without an endpoint the stub keeps the locator's configured address, and _endpoint is then
	 * filled from the stub.
	 */
	public IWSSimulacaoFreteProxy() {
		_initIWSSimulacaoFreteProxy();
	}

	/**
	 * The endpoint is stored before init so that init writes it into the new stub instead of
	 * reading the default.
	 */
	public IWSSimulacaoFreteProxy(String endpoint) {
		_endpoint = endpoint;
		_initIWSSimulacaoFreteProxy();
	}

	/**
	 * A ServiceException here is kept and leaves iWSSimulacaoFrete null. Later calls retry
	 * initialization, and if the stub stays null they throw a RemoteException with it as cause.
	 */
	private void _initIWSSimulacaoFreteProxy() {
		try {
			iWSSimulacaoFrete = (new IWSSimulacaoFreteserviceLocator()).getIWSSimulacaoFretePort();
			if (iWSSimulacaoFrete != null) {
				// A caller-given address overrides the stub's; otherwise the stub's address is
				// copied so getEndpoint reports what is really used.
				if (_endpoint != null)
					((Stub) iWSSimulacaoFrete)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
				else
					_endpoint = (String) ((Stub) iWSSimulacaoFrete)._getProperty("javax.xml.rpc.service.endpoint.address");
			}

		} catch (ServiceException serviceException) {
			_initError = serviceException;
		}
	}

	/**
	 * Returns null if no endpoint was given and no stub has been created yet.
	 */
	public String getEndpoint() {
		return _endpoint;
	}

	/**
	 * If the stub does not exist yet, the value is only stored; a later init applies it because
	 * _endpoint is then non-null.
	 */
	public void setEndpoint(String endpoint) {
		_endpoint = endpoint;
		if (iWSSimulacaoFrete != null)
			((Stub) iWSSimulacaoFrete)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);

	}

	/**
	 * May return null when creation fails, unlike the forwarding methods, which throw instead.
	 */
	public IWSSimulacaoFrete getIWSSimulacaoFrete() {
		if (iWSSimulacaoFrete == null)
			_initIWSSimulacaoFreteProxy();
		return iWSSimulacaoFrete;
	}

	public TSimulacaoFrete simulacaoFrete2(String CNPJ, String usuario, String chaveAcesso, int cdEmpresa, String cdRemetente, String cdDestinatario, String cdConsignatario, int nrCepColeta,
			int nrCepCalcAte, int inTipoFrete, int inICMS, int cdNatureza, int cdTransporte, int cdTipoVeiculo, double vlMercadoria, double qtPeso, double qtPesoCubado, double qtVolumes,
			double qtMetrosCubicos, double qtPares) throws RemoteException {
		// Retries creation on each call, so a service that failed at construction can still be
		// reached later.
		if (iWSSimulacaoFrete == null)
			_initIWSSimulacaoFreteProxy();
		// If the locator returned null without throwing, _initError may be null, and the
		// RemoteException then has no cause.
		if (iWSSimulacaoFrete == null)
			throw new RemoteException("IWSSimulacaoFrete stub could not be created", _initError);
		return iWSSimulacaoFrete.simulacaoFrete2(CNPJ, usuario, chaveAcesso, cdEmpresa, cdRemetente, cdDestinatario, cdConsignatario, nrCepColeta, nrCepCalcAte, inTipoFrete, inICMS, cdNatureza, cdTransporte, cdTipoVeiculo, vlMercadoria, qtPeso, qtPesoCubado, qtVolumes, qtMetrosCubicos, qtPares);
	}

	/**
	 * Uses the same null check, retry and forward steps as simulacaoFrete2.
	 */
	public TSimulacaoFrete simulacaoFrete(String CNPJ, String usuario, String chaveAcesso, int cdEmpresa, String cdRemetente, String cdDestinatario, int nrCepColeta, int nrCepCalcAte,
			int inTipoFrete, int inICMS, int cdNatureza, int cdTransporte, int cdTipoVeiculo, double vlMercadoria, double qtPeso, double qtVolumes, double qtMetrosCubicos, double qtPares)
			throws RemoteException {
		if (iWSSimulacaoFrete == null)
			_initIWSSimulacaoFreteProxy();
		if (iWSSimulacaoFrete == null)
			throw new RemoteException("IWSSimulacaoFrete stub could not be created", _initError);
		return iWSSimulacaoFrete.simulacaoFrete(CNPJ, usuario, chaveAcesso, cdEmpresa, cdRemetente, cdDestinatario, nrCepColeta, nrCepCalcAte, inTipoFrete, inICMS, cdNatureza, cdTransporte, cdTipoVeiculo, vlMercadoria, qtPeso, qtVolumes, qtMetrosCubicos, qtPares);
	}
	
	/**
	 * Forwards all twenty arguments unchanged after the same null check and retry.
	 */
	public String simulacaoFreteJSON2(String CNPJ, String usuario, String chaveAcesso, int cdEmpresa, String cdRemetente, String cdDestinatario, String cdConsignatario, int nrCepColeta, int nrCepCalcAte,
			int inTipoFrete, int inICMS, int cdNatureza, int cdTransporte, int cdTipoVeiculo, double vlMercadoria, double qtPeso, double qtPesoCubado, double qtVolumes, double qtMetrosCubicos,
			double qtPares) throws RemoteException {
		if (iWSSimulacaoFrete == null)
			_initIWSSimulacaoFreteProxy();
		if (iWSSimulacaoFrete == null)
			throw new RemoteException("IWSSimulacaoFrete stub could not be created", _initError);
		return iWSSimulacaoFrete.simulacaoFreteJSON2(CNPJ, usuario, chaveAcesso, cdEmpresa, cdRemetente, cdDestinatario, cdConsignatario, nrCepColeta, nrCepCalcAte, inTipoFrete, inICMS, cdNatureza, cdTransporte, cdTipoVeiculo, vlMercadoria, qtPeso, qtPesoCubado, qtVolumes, qtMetrosCubicos, qtPares);
	}

	/**
	 * Forwards all eighteen arguments unchanged after the same null check and retry.
	 */
	public String simulacaoFreteJSON(String CNPJ, String usuario, String chaveAcesso, int cdEmpresa, String cdRemetente, String cdDestinatario, int nrCepColeta, int nrCepCalcAte, int inTipoFrete,
			int inICMS, int cdNatureza, int cdTransporte, int cdTipoVeiculo, double vlMercadoria, double qtPeso, double qtVolumes, double qtMetrosCubicos, double qtPares) throws RemoteException {
		if (iWSSimulacaoFrete == null)
			_initIWSSimulacaoFreteProxy();
		if (iWSSimulacaoFrete == null)
			throw new RemoteException("IWSSimulacaoFrete stub could not be created", _initError);
		return iWSSimulacaoFrete.simulacaoFreteJSON(CNPJ, usuario, chaveAcesso, cdEmpresa, cdRemetente, cdDestinatario, nrCepColeta, nrCepCalcAte, inTipoFrete, inICMS, cdNatureza, cdTransporte, cdTipoVeiculo, vlMercadoria, qtPeso, qtVolumes, qtMetrosCubicos, qtPares);
	}

	/**
	 * Uses the same lazy creation and failure path as the simulation calls.
	 */
	public String gerarCotacaoFreteJSON(String CNPJ, String usuario, String chaveAcesso, int cdEmpresa, String emailDestino, String dadosSimulacaoJSON) throws RemoteException {
		if (iWSSimulacaoFrete == null)
			_initIWSSimulacaoFreteProxy();
		if (iWSSimulacaoFrete == null)
			throw new RemoteException("IWSSimulacaoFrete stub could not be created", _initError);
		return iWSSimulacaoFrete.gerarCotacaoFreteJSON(CNPJ, usuario, chaveAcesso, cdEmpresa, emailDestino, dadosSimulacaoJSON);
	}

}
