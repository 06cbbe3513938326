/*
 * Service contract for the key-generation port: returns its configured address, or a stub bound
 * either to that address or to an explicit URL.
 */
package com.alvoro.portal.ws.gerachaveacesso;

public interface IwsGeraChaveAcessoservice extends javax.xml.rpc.Service {
    public java.lang.String getIwsGeraChaveAcessoPortAddress();

    public com.alvoro.portal.ws.gerachaveacesso.IwsGeraChaveAcesso getIwsGeraChaveAcessoPort() throws javax.xml.rpc.ServiceException;

    public com.alvoro.portal.ws.gerachaveacesso.IwsGeraChaveAcesso getIwsGeraChaveAcessoPort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
