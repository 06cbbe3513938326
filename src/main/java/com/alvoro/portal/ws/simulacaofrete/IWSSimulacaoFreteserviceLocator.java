/*
 * Builds Axis binding stubs for IWSSimulacaoFrete and answers the generic JAX-RPC service queries
 * for its single port. Each stub is made from the current address field and then named after the
 * current port name. Changing either value therefore affects only stubs built afterwards.
 */
package com.alvoro.portal.ws.simulacaofrete;

import java.net.MalformedURLException;
import java.rmi.Remote;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.EngineConfiguration;
import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;

public class IWSSimulacaoFreteserviceLocator extends Service implements IWSSimulacaoFreteservice {

	public IWSSimulacaoFreteserviceLocator() {
	}

	public IWSSimulacaoFreteserviceLocator(EngineConfiguration config) {
		super(config);
	}

	public IWSSimulacaoFreteserviceLocator(String wsdlLoc, QName sName) throws ServiceException {
		super(wsdlLoc, sName);
	}

	/**
	 * Set from stConnection.getEnderecoWebService under the key "simulacaoFrete" with a fallback
	 * URL. It is read each time a stub is built.
	 */
	private String IWSSimulacaoFretePort_address = com.alvoro.portal.utils.stConnection.getEnderecoWebService("simulacaoFrete", "http://ws-server.example:90/WsCotacao.dll/soap/IWSSimulacaoFrete");

	public String getIWSSimulacaoFretePortAddress() {
		return IWSSimulacaoFretePort_address;
	}

	/**
	 * Applied as the port name of every stub that getIWSSimulacaoFretePort or getPort(Class)
	 * builds.
	 */
	private String IWSSimulacaoFretePortWSDDServiceName = "IWSSimulacaoFretePort";

	public String getIWSSimulacaoFretePortWSDDServiceName() {
		return IWSSimulacaoFretePortWSDDServiceName;
	}

	public void setIWSSimulacaoFretePortWSDDServiceName(String name) {
		IWSSimulacaoFretePortWSDDServiceName = name;
	}

	/**
	 * A malformed address surfaces as a ServiceException wrapping the MalformedURLException.
	 */
	public IWSSimulacaoFrete getIWSSimulacaoFretePort() throws ServiceException {
		java.net.URL endpoint;
		try {
			endpoint = new java.net.URL(IWSSimulacaoFretePort_address);
		} catch (MalformedURLException e) {
			throw new ServiceException(e);
		}
		return getIWSSimulacaoFretePort(endpoint);
	}

	/**
	 * An AxisFault while building the stub yields null rather than an exception, so callers must
	 * check for null.
	 */
	public IWSSimulacaoFrete getIWSSimulacaoFretePort(java.net.URL portAddress) throws ServiceException {
		try {
			IWSSimulacaoFretebindingStub _stub = new IWSSimulacaoFretebindingStub(portAddress, this);
			_stub.setPortName(getIWSSimulacaoFretePortWSDDServiceName());
			return _stub;
		} catch (org.apache.axis.AxisFault aft) {
			return null;
		}
	}

	public void setIWSSimulacaoFretePortEndpointAddress(String address) {
		IWSSimulacaoFretePort_address = address;
	}

	/**
	 * Accepts IWSSimulacaoFrete or any of its supertypes, such as Remote. Any failure, including a
	 * bad address or a null argument, is rethrown wrapped in a ServiceException.
	 */
	public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
		try {
			if (IWSSimulacaoFrete.class.isAssignableFrom(serviceEndpointInterface)) {
				IWSSimulacaoFretebindingStub _stub = new IWSSimulacaoFretebindingStub(new java.net.URL(IWSSimulacaoFretePort_address), this);
				_stub.setPortName(getIWSSimulacaoFretePortWSDDServiceName());
				return _stub;
			}
		} catch (Throwable t) {
			throw new ServiceException(t);
		}
		throw new ServiceException("There is no stub implementation for the interface:  "
				+ (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
	}

	/**
	 * Matches only the local part of the name, so the namespace is ignored. Any other name builds
	 * the stub through getPort(Class) and renames its port to the given QName.
	 */
	public Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws ServiceException {
		if (portName == null)
			return getPort(serviceEndpointInterface);
		String inputPortName = portName.getLocalPart();
		if ("IWSSimulacaoFretePort".equals(inputPortName)) {
			// Unlike getPort(Class), this path returns null instead of throwing when the stub
			// cannot be built.
			return getIWSSimulacaoFretePort();
		} else {
			Remote _stub = getPort(serviceEndpointInterface);
			((Stub) _stub).setPortName(portName);
			return _stub;
		}
	}

	public javax.xml.namespace.QName getServiceName() {
		return new javax.xml.namespace.QName("http://tempuri.org/", "IWSSimulacaoFreteservice");
	}

	private java.util.HashSet ports = null;

	/**
	 * Builds the one-element set on first call and reuses it afterwards.
	 */
	public java.util.Iterator getPorts() {
		if (ports == null) {
			ports = new java.util.HashSet();
			ports.add(new javax.xml.namespace.QName("http://tempuri.org/", "IWSSimulacaoFretePort"));
		}
		return ports.iterator();
	}

	/**
	 * Only "IWSSimulacaoFretePort" is accepted, and the new address affects only stubs created
	 * after the change.
	 */
	public void setEndpointAddress(String portName, String address) throws ServiceException {
		if ("IWSSimulacaoFretePort".equals(portName)) {
			setIWSSimulacaoFretePortEndpointAddress(address);
		} else
		{ // Unknown Port Name
			throw new ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
		}
	}

	/**
	 * Drops the namespace and delegates to the String overload, so any namespace with the right
	 * local part is accepted.
	 */
	public void setEndpointAddress(javax.xml.namespace.QName portName, String address) throws ServiceException {
		setEndpointAddress(portName.getLocalPart(), address);
	}

	private static final long serialVersionUID = 4255236016058489254L;

}
