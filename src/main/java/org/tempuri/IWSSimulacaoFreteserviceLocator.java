/*
 * Axis service locator that builds IWSSimulacaoFretebindingStub instances for the single port
 * IWSSimulacaoFretePort. The port address is held in a field that is read each time a stub is
 * built, so changing it affects only stubs created afterwards. Lookup by interface and lookup by
 * qualified name both end in constructing a stub that has this locator as its service and carries
 * the current WSDD port name.
 */
package org.tempuri;

/**
 * Classe IWSSimulacaoFreteserviceLocator
 */
public class IWSSimulacaoFreteserviceLocator extends org.apache.axis.client.Service implements org.tempuri.IWSSimulacaoFreteservice
{
    public IWSSimulacaoFreteserviceLocator() {}
    
    public IWSSimulacaoFreteserviceLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }
    
    public IWSSimulacaoFreteserviceLocator(String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }
    
    /**
     * The initial address comes from stConnection.getEnderecoWebService, called with the key
     * "simulacaoFrete" and a literal URL; setIWSSimulacaoFretePortEndpointAddress or
     * setEndpointAddress can replace it.
     */
    private String IWSSimulacaoFretePort_address = com.alvoro.portal.utils.stConnection.getEnderecoWebService("simulacaoFrete", "http://ws-host.example:90/WsCotacao.dll/soap/IWSSimulacaoFrete");
    
    public String getIWSSimulacaoFretePortAddress() {
        return IWSSimulacaoFretePort_address;
    }
    
    /**
     * Port name given to each new stub; changing it does not rename stubs already handed out.
     */
    private String IWSSimulacaoFretePortWSDDServiceName = "IWSSimulacaoFretePort";
    
    public String getIWSSimulacaoFretePortWSDDServiceName() {
        return IWSSimulacaoFretePortWSDDServiceName;
    }
    
    public void setIWSSimulacaoFretePortWSDDServiceName(String name) {
        IWSSimulacaoFretePortWSDDServiceName = name;
    }
    
    public org.tempuri.IWSSimulacaoFrete getIWSSimulacaoFretePort() throws javax.xml.rpc.ServiceException {
        java.net.URL endpoint;
        try {
            // A malformed address surfaces here as a ServiceException wrapping the
            // MalformedURLException, before any stub is built.
            endpoint = new java.net.URL(IWSSimulacaoFretePort_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getIWSSimulacaoFretePort(endpoint);
    }
    
    public org.tempuri.IWSSimulacaoFrete getIWSSimulacaoFretePort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            org.tempuri.IWSSimulacaoFretebindingStub _stub = new org.tempuri.IWSSimulacaoFretebindingStub(portAddress, this);
            _stub.setPortName(getIWSSimulacaoFretePortWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            // An AxisFault while building the stub yields null rather than an exception, so
            // callers such as the proxy must check for null.
            return null;
        }
    }
    
    public void setIWSSimulacaoFretePortEndpointAddress(String address) {
        IWSSimulacaoFretePort_address = address;
    }
    
    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // Accepts IWSSimulacaoFrete itself or any subinterface of it; other interfaces fall
            // through to the ServiceException below.
            if (org.tempuri.IWSSimulacaoFrete.class.isAssignableFrom(serviceEndpointInterface)) {
                org.tempuri.IWSSimulacaoFretebindingStub _stub = new org.tempuri.IWSSimulacaoFretebindingStub(new java.net.URL(IWSSimulacaoFretePort_address), this);
                _stub.setPortName(getIWSSimulacaoFretePortWSDDServiceName());
                return _stub;
            }
        }
        catch (Throwable t) {
            // Any failure is rethrown wrapped in a ServiceException, including a bad address URL
            // or a null interface argument that makes isAssignableFrom throw.
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }
    
    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    @Override
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // Without a port name, the lookup is by interface alone.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        String inputPortName = portName.getLocalPart();
        // Only the local part is compared, so the namespace of the given name is ignored; a match
        // returns the plain port stub, which may be null.
        if ("IWSSimulacaoFretePort".equals(inputPortName)) {
            return getIWSSimulacaoFretePort();
        }
        else  {
            // For any other name, the stub is chosen by interface and then given the caller's port
            // name, so a non-matching interface raises ServiceException here.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }
    
    @Override
    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("http://tempuri.org/", "IWSSimulacaoFreteservice");
    }
    
    private java.util.HashSet ports = null;
    
    @Override
    public java.util.Iterator getPorts() {
        // The port set is built once on first use and holds exactly one name.
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("http://tempuri.org/", "IWSSimulacaoFretePort"));
        }
        return ports.iterator();
    }
    
    /**
     * Set the endpoint address for the specified port name.
     */
    public void setEndpointAddress(String portName, String address) throws javax.xml.rpc.ServiceException {
        // Only the one known port accepts an address; any other name is rejected with a
        // ServiceException.
        if ("IWSSimulacaoFretePort".equals(portName)) {
            setIWSSimulacaoFretePortEndpointAddress(address);
        }
        else  {
            // Unknown Port Name
            throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }
    
    /**
     * Set the endpoint address for the specified port name.
     */
    public void setEndpointAddress(javax.xml.namespace.QName portName, String address) throws javax.xml.rpc.ServiceException {
        // Delegates on the local part only, so a qualified name with any namespace but the right
        // local part is accepted.
        setEndpointAddress(portName.getLocalPart(), address);
    }
    
}
