/*
 * Axis client service that creates IwsGeraChaveAcessobindingStub instances for its single port,
 * IwsGeraChaveAcessoPort. Each instance takes its port address from
 * stConnection.getEnderecoWebService, passing the key "chaveAcesso" and a literal SOAP address,
 * and setEndpointAddress can replace that address by port name. Each stub is built with the
 * address current at creation, so a later change affects only stubs created afterwards.
 * IwsGeraChaveAcessoProxy builds its stub through the no-argument getIwsGeraChaveAcessoPort.
 */
package com.alvoro.portal.ws.gerachaveacesso;

public class IwsGeraChaveAcessoserviceLocator extends org.apache.axis.client.Service implements IwsGeraChaveAcessoservice {
    
    public IwsGeraChaveAcessoserviceLocator() {
    }
    
    
    public IwsGeraChaveAcessoserviceLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }
    
    public IwsGeraChaveAcessoserviceLocator(java.lang.String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }
    
    // Use to get a proxy class for IwsGeraChaveAcessoPort
    private java.lang.String IwsGeraChaveAcessoPort_address = com.alvoro.portal.utils.stConnection.getEnderecoWebService("chaveAcesso", "http://soap-host.example:90/WsChaveAcesso.dll/soap/IwsGeraChaveAcesso");
    
    public java.lang.String getIwsGeraChaveAcessoPortAddress() {
        return IwsGeraChaveAcessoPort_address;
    }
    
    // The WSDD service name defaults to the port name.
    private java.lang.String IwsGeraChaveAcessoPortWSDDServiceName = "IwsGeraChaveAcessoPort";
    
    public java.lang.String getIwsGeraChaveAcessoPortWSDDServiceName() {
        return IwsGeraChaveAcessoPortWSDDServiceName;
    }
    
    public void setIwsGeraChaveAcessoPortWSDDServiceName(java.lang.String name) {
        IwsGeraChaveAcessoPortWSDDServiceName = name;
    }
    
    /**
     * A malformed stored address comes back as a ServiceException that wraps the
     * MalformedURLException.
     */
    public com.alvoro.portal.ws.gerachaveacesso.IwsGeraChaveAcesso getIwsGeraChaveAcessoPort() throws javax.xml.rpc.ServiceException {
        java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(IwsGeraChaveAcessoPort_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getIwsGeraChaveAcessoPort(endpoint);
    }
    
    /**
     * An AxisFault while building the stub is swallowed and null is returned, so callers get no
     * exception for that failure and must check for null.
     */
    public com.alvoro.portal.ws.gerachaveacesso.IwsGeraChaveAcesso getIwsGeraChaveAcessoPort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            IwsGeraChaveAcessobindingStub _stub = new IwsGeraChaveAcessobindingStub(portAddress, this);
            _stub.setPortName(getIwsGeraChaveAcessoPortWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }
    
    public void setIwsGeraChaveAcessoPortEndpointAddress(java.lang.String address) {
        IwsGeraChaveAcessoPort_address = address;
    }
    
    
    // Use to get a proxy class for IwsGeraChaveAcessoPort
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // Only IwsGeraChaveAcesso or a subtype of it gets a stub. Anything thrown while building
        // it, such as an AxisFault or a bad URL, is rethrown wrapped in a ServiceException, and
        // any other interface reaches the final throw.
        try {
            if (com.alvoro.portal.ws.gerachaveacesso.IwsGeraChaveAcesso.class.isAssignableFrom(serviceEndpointInterface)) {
                IwsGeraChaveAcessobindingStub _stub = new IwsGeraChaveAcessobindingStub(new java.net.URL(IwsGeraChaveAcessoPort_address), this);
                _stub.setPortName(getIwsGeraChaveAcessoPortWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }
    
    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        // Only the local part of the QName is compared, so any namespace whose local name is
        // "IwsGeraChaveAcessoPort" takes the named-port path, which can return null on an
        // AxisFault. Other names get a stub chosen by interface, which is then relabelled with the
        // given port name.
        java.lang.String inputPortName = portName.getLocalPart();
        if ("IwsGeraChaveAcessoPort".equals(inputPortName)) {
            return getIwsGeraChaveAcessoPort();
        }
        else  {
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }
    
    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("http://tempuri.org/", "IwsGeraChaveAcessoservice");
    }
    
    private java.util.HashSet ports = null;
    
    /**
     * The set is built on the first call and reused afterwards; it holds just the one port QName.
     */
    public java.util.Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("http://tempuri.org/", "IwsGeraChaveAcessoPort"));
        }
        return ports.iterator();
    }
    
    /**
     * Set the endpoint address for the specified port name.
     */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        
        // Only the one known port name is accepted; any other name raises a ServiceException and
        // leaves the address unchanged.
        if ("IwsGeraChaveAcessoPort".equals(portName)) {
            setIwsGeraChaveAcessoPortEndpointAddress(address);
        }
        else
        { // Unknown Port Name
            throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }
    
    /**
     * Set the endpoint address for the specified port name.
     */
    public void setEndpointAddress(javax.xml.namespace.QName portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        setEndpointAddress(portName.getLocalPart(), address);
    }
    
    
}
