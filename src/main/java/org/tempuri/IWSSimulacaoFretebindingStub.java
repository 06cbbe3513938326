package org.tempuri;

/**
 * Stub SOAP do webservice IWSSimulacaoFrete na interface antiga (simulacaoFrete e
 * simulacaoFreteJSON): as operações são as do stub de com.alvoro.portal.ws.simulacaofrete.
 */
public class IWSSimulacaoFretebindingStub extends com.alvoro.portal.ws.simulacaofrete.IWSSimulacaoFretebindingStub implements org.tempuri.IWSSimulacaoFrete {

    public IWSSimulacaoFretebindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        super(endpointURL, service);
    }
}
