/*
 * Wraps a lazily created SOAP stub for IWSSimulacaoFrete and forwards both simulation calls to it.
 * Construction asks the service locator for a stub and either pushes a caller-given endpoint onto
 * it or reads the stub's own endpoint back into _endpoint. If creation fails, the error is kept,
 * and each later call retries creation before giving up with a RemoteException.
 */
package org.tempuri;

/* Classe IWSSimulacaoFreteProxy */
public class IWSSimulacaoFreteProxy implements org.tempuri.IWSSimulacaoFrete
{
    /**
     * Endpoint address shared with the stub; it is null until a caller gives one or it is read
     * from a freshly created stub.
     */
    private String _endpoint = null;
    private org.tempuri.IWSSimulacaoFrete iWSSimulacaoFrete = null;
    /**
     * Last ServiceException from stub creation, used as the cause when a call cannot get a stub; a
     * later successful retry does not clear it.
     */
    private javax.xml.rpc.ServiceException _initError = null;
    
    public IWSSimulacaoFreteProxy() {
        _initIWSSimulacaoFreteProxy();
    }
    
    public IWSSimulacaoFreteProxy(String endpoint) {
        _endpoint = endpoint;
        _initIWSSimulacaoFreteProxy();
    }
    
    private void _initIWSSimulacaoFreteProxy() {
        try {
            iWSSimulacaoFrete = (new org.tempuri.IWSSimulacaoFreteserviceLocator()).getIWSSimulacaoFretePort();
            if (iWSSimulacaoFrete != null) {
                // A caller-chosen endpoint wins over the locator default; otherwise the default is
                // copied out so that getEndpoint reports the address actually in use.
                if (_endpoint != null)
                    ((javax.xml.rpc.Stub)iWSSimulacaoFrete)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
                else
                    _endpoint = (String)((javax.xml.rpc.Stub)iWSSimulacaoFrete)._getProperty("javax.xml.rpc.service.endpoint.address");
            }
        }
        catch (javax.xml.rpc.ServiceException serviceException) { _initError = serviceException; }
    }
    
    public String getEndpoint() {
        return _endpoint;
    }
    
    /**
     * Before a stub exists the address is only stored, and the next lazy initialisation applies it
     * because _endpoint is then non-null.
     */
    public void setEndpoint(String endpoint) {
        _endpoint = endpoint;
        if (iWSSimulacaoFrete != null)
            ((javax.xml.rpc.Stub)iWSSimulacaoFrete)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
    }
    
    public org.tempuri.IWSSimulacaoFrete getIWSSimulacaoFrete() {
        if (iWSSimulacaoFrete == null)
            _initIWSSimulacaoFreteProxy();
        return iWSSimulacaoFrete;
    }
    
    public uWSSimulacaoFreteIntf.TSimulacaoFrete simulacaoFrete(String CNPJ, String usuario, String chaveAcesso, int cdEmpresa, String cdRemetente, String cdDestinatario, int nrCepColeta, int nrCepCalcAte, int inTipoFrete, int inICMS, int cdNatureza, int cdTransporte, int cdTipoVeiculo, double vlMercadoria, double qtPeso, double qtVolumes, double qtMetrosCubicos, double qtPares) throws java.rmi.RemoteException{
        // Creation is retried on every call while the stub is missing; the locator can return null
        // without throwing, in which case the cause passed below may be null.
        if (iWSSimulacaoFrete == null)
            _initIWSSimulacaoFreteProxy();
        if (iWSSimulacaoFrete == null)
            throw new java.rmi.RemoteException("IWSSimulacaoFrete stub could not be created", _initError);
        return iWSSimulacaoFrete.simulacaoFrete(CNPJ, usuario, chaveAcesso, cdEmpresa, cdRemetente, cdDestinatario, nrCepColeta, nrCepCalcAte, inTipoFrete, inICMS, cdNatureza, cdTransporte, cdTipoVeiculo, vlMercadoria, qtPeso, qtVolumes, qtMetrosCubicos, qtPares);
    }
    
    public String simulacaoFreteJSON(String CNPJ, String usuario, String chaveAcesso, int cdEmpresa, String cdRemetente, String cdDestinatario, int nrCepColeta, int nrCepCalcAte, int inTipoFrete, int inICMS, int cdNatureza, int cdTransporte, int cdTipoVeiculo, double vlMercadoria, double qtPeso, double qtVolumes, double qtMetrosCubicos, double qtPares) throws java.rmi.RemoteException{
        // Follows the same retry-then-forward path as simulacaoFrete.
        if (iWSSimulacaoFrete == null)
            _initIWSSimulacaoFreteProxy();
        if (iWSSimulacaoFrete == null)
            throw new java.rmi.RemoteException("IWSSimulacaoFrete stub could not be created", _initError);
        return iWSSimulacaoFrete.simulacaoFreteJSON(CNPJ, usuario, chaveAcesso, cdEmpresa, cdRemetente, cdDestinatario, nrCepColeta, nrCepCalcAte, inTipoFrete, inICMS, cdNatureza, cdTransporte, cdTipoVeiculo, vlMercadoria, qtPeso, qtVolumes, qtMetrosCubicos, qtPares);
    }
    
}
