/*
 * SOAP client stub that calls the geraChaveAcesso and geraChaveAcessoJSON operations through
 * Apache Axis in RPC/encoded style. Both public methods pass the same three Strings to chama.
 * chama builds a fresh Call, registers bean mappings for the two result types, declares the
 * parameters and invokes; the two methods differ only in operation name and expected return type.
 * The endpoint and Service are fixed at construction and shared by every call.
 */
package com.alvoro.portal.ws.gerachaveacesso;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.client.Call;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.encoding.XMLType;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;

import uwsGeraChaveAcessoIntf.TDadosAcesso;
import uwsGeraChaveAcessoIntf.TGeraChaveAcesso;

/**
 * Stub SOAP (rpc/encoded) do webservice IwsGeraChaveAcesso.
 */
public class IwsGeraChaveAcessobindingStub extends org.apache.axis.client.Stub implements IwsGeraChaveAcesso {
    /**
     * Namespace of the schema types. The operation namespace below is this value plus
     * -IwsGeraChaveAcesso, and both must match what the server expects.
     */
    static final String NS_TIPOS = "urn:uwsGeraChaveAcessoIntf";
    static final String NS_OPERACOES = "urn:uwsGeraChaveAcessoIntf-IwsGeraChaveAcesso";

    public IwsGeraChaveAcessobindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        // A null service is replaced by a new Axis Service, so chama can always call createCall.
        super.service = service != null ? service : new org.apache.axis.client.Service();
        super.cachedEndpoint = endpointURL;
    }

    public TGeraChaveAcesso geraChaveAcesso(java.lang.String CNPJ, java.lang.String usuario, java.lang.String senha) throws java.rmi.RemoteException {
        return (TGeraChaveAcesso) chama("geraChaveAcesso", new QName(NS_TIPOS, "TGeraChaveAcesso"), CNPJ, usuario, senha);
    }

    public java.lang.String geraChaveAcessoJSON(java.lang.String CNPJ, java.lang.String usuario, java.lang.String senha) throws java.rmi.RemoteException {
        // Same call with an XSD string as the return type, so the result is the raw String the
        // server sends, with no bean mapping applied to it.
        return (java.lang.String) chama("geraChaveAcessoJSON", XMLType.XSD_STRING, CNPJ, usuario, senha);
    }

    private Object chama(String operacao, QName tipoRetorno, String CNPJ, String usuario, String senha) throws java.rmi.RemoteException {
        try {
            // A new Call per invocation keeps one operation's parameters and type mappings out of
            // the other's, which lets both public methods share this helper.
            Call _call = (Call) super.service.createCall();
            _call.setTargetEndpointAddress(super.cachedEndpoint);
            _call.setOperationStyle(Style.RPC);
            _call.setOperationUse(Use.ENCODED);
            _call.setEncodingStyle(org.apache.axis.Constants.URI_SOAP11_ENC);
            _call.setUseSOAPAction(true);
            // SOAPAction is the operation namespace, a '#' and the operation name, for example
            // urn:uwsGeraChaveAcessoIntf-IwsGeraChaveAcesso#geraChaveAcesso.
            _call.setSOAPActionURI(NS_OPERACOES + "#" + operacao);
            _call.setOperationName(new QName(NS_OPERACOES, operacao));
            // Both bean types are registered on every call, including the JSON one, so Axis can
            // map either type wherever it appears in a response.
            registraTipo(_call, TGeraChaveAcesso.class, "TGeraChaveAcesso");
            registraTipo(_call, TDadosAcesso.class, "TDadosAcesso");
            // The declared names and order must match the invoke array below: CNPJ, usuario,
            // senha.
            _call.addParameter("CNPJ", XMLType.XSD_STRING, ParameterMode.IN);
            _call.addParameter("usuario", XMLType.XSD_STRING, ParameterMode.IN);
            _call.addParameter("senha", XMLType.XSD_STRING, ParameterMode.IN);
            _call.setReturnType(tipoRetorno);
            return _call.invoke(new Object[] {CNPJ, usuario, senha});
        } catch (javax.xml.rpc.ServiceException e) {
            // Only a failure to create the Call is wrapped here. Faults from invoke propagate
            // unchanged as RemoteException, which AxisFault extends.
            throw new org.apache.axis.AxisFault("Erro ao criar a chamada", e);
        }
    }

    private static void registraTipo(Call _call, Class<?> classe, String nome) {
        QName qn = new QName(NS_TIPOS, nome);
        // Binds the class to its QName in NS_TIPOS with Axis bean serializer and deserializer
        // factories, so the encoded fields map onto the class's bean properties.
        _call.registerTypeMapping(classe, qn, new BeanSerializerFactory(classe, qn), new BeanDeserializerFactory(classe, qn), false);
    }
}
