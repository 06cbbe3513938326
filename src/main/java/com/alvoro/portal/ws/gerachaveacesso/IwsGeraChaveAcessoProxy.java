/*
 * Client-side wrapper that gets a binding stub from IwsGeraChaveAcessoserviceLocator and forwards
 * both key-generation calls to it. The stub is created in the constructor and, if that failed,
 * again on each call until it exists. When _endpoint is set it overrides the stub's address; when
 * it is not, the address is read back from the stub. A creation failure is kept in _initException
 * and becomes the cause of the RemoteException thrown when no stub is available.
 */
package com.alvoro.portal.ws.gerachaveacesso;

import java.rmi.RemoteException;

import uwsGeraChaveAcessoIntf.TGeraChaveAcesso;

public class IwsGeraChaveAcessoProxy implements IwsGeraChaveAcesso {
    private String _endpoint = null;
    private IwsGeraChaveAcesso iwsGeraChaveAcesso = null;
    private javax.xml.rpc.ServiceException _initException = null;
    
    public IwsGeraChaveAcessoProxy() {
        _initIwsGeraChaveAcessoProxy();
    }
    
    public IwsGeraChaveAcessoProxy(String endpoint) {
        _endpoint = endpoint;
        _initIwsGeraChaveAcessoProxy();
    }
    
    /**
     * The locator returns null instead of throwing when Axis rejects the stub, so
     * iwsGeraChaveAcesso can stay null here with _initException unchanged; a later call then
     * throws a RemoteException whose cause may be null.
     */
    private void _initIwsGeraChaveAcessoProxy() {
        try {
            iwsGeraChaveAcesso = (new IwsGeraChaveAcessoserviceLocator()).getIwsGeraChaveAcessoPort();
            if (iwsGeraChaveAcesso != null) {
                if (_endpoint != null)
                    ((javax.xml.rpc.Stub)iwsGeraChaveAcesso)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
                else
                    _endpoint = (String)((javax.xml.rpc.Stub)iwsGeraChaveAcesso)._getProperty("javax.xml.rpc.service.endpoint.address");
            }
            
        }
        catch (javax.xml.rpc.ServiceException serviceException) {
            _initException = serviceException;
        }
    }
    
    public String getEndpoint() {
        return _endpoint;
    }
    
    /**
     * If no stub exists yet, the address is only stored; the next initialization applies it
     * because _endpoint is then non-null.
     */
    public void setEndpoint(String endpoint) {
        _endpoint = endpoint;
        if (iwsGeraChaveAcesso != null)
            ((javax.xml.rpc.Stub)iwsGeraChaveAcesso)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
        
    }
    
    public IwsGeraChaveAcesso getIwsGeraChaveAcesso() {
        if (iwsGeraChaveAcesso == null)
            _initIwsGeraChaveAcessoProxy();
        return iwsGeraChaveAcesso;
    }
    
    public TGeraChaveAcesso geraChaveAcesso(java.lang.String CNPJ, java.lang.String usuario, java.lang.String senha) throws RemoteException{
        if (iwsGeraChaveAcesso == null)
            _initIwsGeraChaveAcessoProxy();
        if (iwsGeraChaveAcesso == null)
            throw new RemoteException("Service stub could not be created", _initException);
        return iwsGeraChaveAcesso.geraChaveAcesso(CNPJ, usuario, senha);
    }
    
    public java.lang.String geraChaveAcessoJSON(java.lang.String CNPJ, java.lang.String usuario, java.lang.String senha) throws RemoteException{
        if (iwsGeraChaveAcesso == null)
            _initIwsGeraChaveAcessoProxy();
        if (iwsGeraChaveAcesso == null)
            throw new RemoteException("Service stub could not be created", _initException);
        return iwsGeraChaveAcesso.geraChaveAcessoJSON(CNPJ, usuario, senha);
    }
    
    
}
