/*
 * Declares the JAX-RPC service view that hands out IWSSimulacaoFrete ports at the configured
 * address or at a given URL.
 */
package com.alvoro.portal.ws.simulacaofrete;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface IWSSimulacaoFreteservice extends Service {
	public String getIWSSimulacaoFretePortAddress();

	public IWSSimulacaoFrete getIWSSimulacaoFretePort() throws ServiceException;

	public IWSSimulacaoFrete getIWSSimulacaoFretePort(URL portAddress) throws ServiceException;
}
