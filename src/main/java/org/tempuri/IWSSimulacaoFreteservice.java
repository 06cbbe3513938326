/*
 * Service contract for obtaining IWSSimulacaoFrete stubs, either at the configured port address or
 * at an explicit URL.
 */
package org.tempuri;

/**
 * Classe IWSSimulacaoFreteservice
 */
public interface IWSSimulacaoFreteservice extends javax.xml.rpc.Service
{
    String getIWSSimulacaoFretePortAddress();
    
    IWSSimulacaoFrete getIWSSimulacaoFretePort() throws javax.xml.rpc.ServiceException;
    
    IWSSimulacaoFrete getIWSSimulacaoFretePort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
