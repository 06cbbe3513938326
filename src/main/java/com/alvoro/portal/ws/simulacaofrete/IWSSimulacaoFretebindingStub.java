/*
 * Implements each webservice operation by passing its arguments, with a matching array of
 * parameter names, to one private helper that builds a fresh Axis Call for every request. The
 * helper sets the endpoint, the RPC/encoded SOAP 1.1 style, the SOAPAction and the operation name,
 * registers bean mapping for TSimulacaoFrete, and declares each parameter with an XSD type taken
 * from the runtime class of its value. The two-suffixed operations send a longer parameter list
 * than the plain ones. The JSON operations return the server's string unchanged, while the others
 * return a deserialized TSimulacaoFrete.
 */
package com.alvoro.portal.ws.simulacaofrete;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.client.Call;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.encoding.XMLType;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;

import uWSSimulacaoFreteIntf.TSimulacaoFrete;

/**
 * Stub SOAP (rpc/encoded) do webservice IWSSimulacaoFrete.
 */
public class IWSSimulacaoFretebindingStub extends org.apache.axis.client.Stub implements IWSSimulacaoFrete {
	/**
	 * Namespace of the TSimulacaoFrete XML type, used to build TIPO_SIMULACAO and its bean
	 * mapping.
	 */
	static final String NS_TIPOS = "urn:uWSSimulacaoFreteIntf";
	/**
	 * Used both for the operation QName and as the SOAPAction prefix, so simulacaoFrete is sent
	 * with SOAPAction "urn:uWSSimulacaoFreteIntf-IWSSimulacaoFrete#simulacaoFrete".
	 */
	static final String NS_OPERACOES = "urn:uWSSimulacaoFreteIntf-IWSSimulacaoFrete";
	private static final QName TIPO_SIMULACAO = new QName(NS_TIPOS, "TSimulacaoFrete");
	/**
	 * Eighteen names whose order must match the argument order passed to chama, because chama
	 * pairs nomes[i] with valores[i].
	 */
	private static final String[] PARAMETROS = {"CNPJ", "usuario", "chaveAcesso", "cdEmpresa", "cdRemetente", "cdDestinatario", "nrCepColeta", "nrCepCalcAte",
			"inTipoFrete", "inICMS", "cdNatureza", "cdTransporte", "cdTipoVeiculo", "vlMercadoria", "qtPeso", "qtVolumes", "qtMetrosCubicos", "qtPares"};
	/**
	 * Twenty names: PARAMETROS plus cdConsignatario after cdDestinatario and qtPesoCubado after
	 * qtPeso.
	 */
	private static final String[] PARAMETROS2 = {"CNPJ", "usuario", "chaveAcesso", "cdEmpresa", "cdRemetente", "cdDestinatario", "cdConsignatario", "nrCepColeta", "nrCepCalcAte",
			"inTipoFrete", "inICMS", "cdNatureza", "cdTransporte", "cdTipoVeiculo", "vlMercadoria", "qtPeso", "qtPesoCubado", "qtVolumes", "qtMetrosCubicos", "qtPares"};

	/**
	 * A null service is replaced by a new Axis Service, so chama can always call createCall. No
	 * Call is created or kept here.
	 */
	public IWSSimulacaoFretebindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
		super.service = service != null ? service : new org.apache.axis.client.Service();
		super.cachedEndpoint = endpointURL;
	}

	/**
	 * Primitive arguments are boxed to Integer or Double on their way into chama, which is how
	 * they get xsd:int or xsd:double instead of xsd:string.
	 */
	public TSimulacaoFrete simulacaoFrete2(String CNPJ, String usuario, String chaveAcesso, int cdEmpresa, String cdRemetente, String cdDestinatario, String cdConsignatario, int nrCepColeta,
			int nrCepCalcAte, int inTipoFrete, int inICMS, int cdNatureza, int cdTransporte, int cdTipoVeiculo, double vlMercadoria, double qtPeso, double qtPesoCubado, double qtVolumes,
			double qtMetrosCubicos, double qtPares) throws java.rmi.RemoteException {
		return (TSimulacaoFrete) chama("simulacaoFrete2", TIPO_SIMULACAO, PARAMETROS2, CNPJ, usuario, chaveAcesso, cdEmpresa, cdRemetente, cdDestinatario, cdConsignatario, nrCepColeta,
				nrCepCalcAte, inTipoFrete, inICMS, cdNatureza, cdTransporte, cdTipoVeiculo, vlMercadoria, qtPeso, qtPesoCubado, qtVolumes, qtMetrosCubicos, qtPares);
	}

	public TSimulacaoFrete simulacaoFrete(String CNPJ, String usuario, String chaveAcesso, int cdEmpresa, String cdRemetente, String cdDestinatario, int nrCepColeta, int nrCepCalcAte,
			int inTipoFrete, int inICMS, int cdNatureza, int cdTransporte, int cdTipoVeiculo, double vlMercadoria, double qtPeso, double qtVolumes, double qtMetrosCubicos, double qtPares)
			throws java.rmi.RemoteException {
		return (TSimulacaoFrete) chama("simulacaoFrete", TIPO_SIMULACAO, PARAMETROS, CNPJ, usuario, chaveAcesso, cdEmpresa, cdRemetente, cdDestinatario, nrCepColeta, nrCepCalcAte,
				inTipoFrete, inICMS, cdNatureza, cdTransporte, cdTipoVeiculo, vlMercadoria, qtPeso, qtVolumes, qtMetrosCubicos, qtPares);
	}

	/**
	 * Same arguments as simulacaoFrete2, but the reply is declared as xsd:string and returned as
	 * sent by the server.
	 */
	public String simulacaoFreteJSON2(String CNPJ, String usuario, String chaveAcesso, int cdEmpresa, String cdRemetente, String cdDestinatario, String cdConsignatario, int nrCepColeta,
			int nrCepCalcAte, int inTipoFrete, int inICMS, int cdNatureza, int cdTransporte, int cdTipoVeiculo, double vlMercadoria, double qtPeso, double qtPesoCubado, double qtVolumes,
			double qtMetrosCubicos, double qtPares) throws java.rmi.RemoteException {
		return (String) chama("simulacaoFreteJSON2", XMLType.XSD_STRING, PARAMETROS2, CNPJ, usuario, chaveAcesso, cdEmpresa, cdRemetente, cdDestinatario, cdConsignatario, nrCepColeta,
				nrCepCalcAte, inTipoFrete, inICMS, cdNatureza, cdTransporte, cdTipoVeiculo, vlMercadoria, qtPeso, qtPesoCubado, qtVolumes, qtMetrosCubicos, qtPares);
	}

	public String simulacaoFreteJSON(String CNPJ, String usuario, String chaveAcesso, int cdEmpresa, String cdRemetente, String cdDestinatario, int nrCepColeta, int nrCepCalcAte,
			int inTipoFrete, int inICMS, int cdNatureza, int cdTransporte, int cdTipoVeiculo, double vlMercadoria, double qtPeso, double qtVolumes, double qtMetrosCubicos, double qtPares)
			throws java.rmi.RemoteException {
		return (String) chama("simulacaoFreteJSON", XMLType.XSD_STRING, PARAMETROS, CNPJ, usuario, chaveAcesso, cdEmpresa, cdRemetente, cdDestinatario, nrCepColeta, nrCepCalcAte,
				inTipoFrete, inICMS, cdNatureza, cdTransporte, cdTipoVeiculo, vlMercadoria, qtPeso, qtVolumes, qtMetrosCubicos, qtPares);
	}

	/**
	 * cdEmpresa is the only int here, so it alone goes out as xsd:int and the other five go out as
	 * xsd:string.
	 */
	public String gerarCotacaoFreteJSON(String CNPJ, String usuario, String chaveAcesso, int cdEmpresa, String emailDestino, String dadosSimulacaoJSON) throws java.rmi.RemoteException {
		return (String) chama("gerarCotacaoFreteJSON", XMLType.XSD_STRING, new String[] {"CNPJ", "usuario", "chaveAcesso", "cdEmpresa", "emailDestino", "dadosSimulacaoJSON"},
				CNPJ, usuario, chaveAcesso, cdEmpresa, emailDestino, dadosSimulacaoJSON);
	}

	/**
	 * valores must hold one value per entry of nomes, in the same order, or the loop below fails
	 * with ArrayIndexOutOfBoundsException.
	 */
	private Object chama(String operacao, QName tipoRetorno, String[] nomes, Object... valores) throws java.rmi.RemoteException {
		try {
			// A new Call per request keeps parameters declared for one operation from being added
			// to the next.
			Call _call = (Call) super.service.createCall();
			_call.setTargetEndpointAddress(super.cachedEndpoint);
			_call.setOperationStyle(Style.RPC);
			_call.setOperationUse(Use.ENCODED);
			_call.setEncodingStyle(org.apache.axis.Constants.URI_SOAP11_ENC);
			_call.setUseSOAPAction(true);
			_call.setSOAPActionURI(NS_OPERACOES + "#" + operacao);
			_call.setOperationName(new QName(NS_OPERACOES, operacao));
			// Registered on every call so that a TSimulacaoFrete reply is deserialized into the
			// bean. It has no effect on the string-returning operations.
			_call.registerTypeMapping(TSimulacaoFrete.class, TIPO_SIMULACAO, new BeanSerializerFactory(TSimulacaoFrete.class, TIPO_SIMULACAO),
					new BeanDeserializerFactory(TSimulacaoFrete.class, TIPO_SIMULACAO), false);
			for (int i = 0; i < nomes.length; i++) {
				// For example, cdEmpresa 1 arrives as Integer and is sent as xsd:int, qtPeso 2.5
				// arrives as Double and is sent as xsd:double, and a String or null value is sent
				// as xsd:string.
				QName tipo = valores[i] instanceof Integer ? XMLType.XSD_INT : valores[i] instanceof Double ? XMLType.XSD_DOUBLE : XMLType.XSD_STRING;
				_call.addParameter(nomes[i], tipo, ParameterMode.IN);
			}
			// Either TIPO_SIMULACAO or xsd:string, which matches the cast done by the public
			// caller.
			_call.setReturnType(tipoRetorno);
			return _call.invoke(valores);
		} catch (javax.xml.rpc.ServiceException e) {
			// Only a failure to create the Call is wrapped here. AxisFault is a RemoteException,
			// so callers get one exception type for this and for faults from invoke.
			throw new org.apache.axis.AxisFault("Erro ao criar a chamada", e);
		}
	}
}
