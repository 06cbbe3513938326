package stubs.soap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Base of the stand-ins (stubs/) for the company's SOAP servers, which cannot be had here: a small
 * HTTP server on localhost that reads an rpc/encoded SOAP 1.1 request and answers in the same
 * wire format. Subclasses compute the answer of each operation from its parameters.
 */
public abstract class ServidorSoap {

	/** A SOAP fault the server answers with. */
	static class Falha extends Exception {
		private static final long serialVersionUID = 1L;

		Falha(String mensagem) {
			super(mensagem);
		}
	}

	private HttpServer servidor;

	/** Namespace of the operations, e.g. urn:uwsGeraChaveAcessoIntf-IwsGeraChaveAcesso. */
	abstract String namespaceOperacoes();

	/** Namespace of the types, e.g. urn:uwsGeraChaveAcessoIntf. */
	abstract String namespaceTipos();

	/** The content of the <return> element (with its xsi:type) for an operation. */
	abstract String responde(String operacao, Map<String, String> parametros) throws Falha;

	/** Starts listening on localhost at the port, on the path of the service. */
	public void inicia(int porta, String caminho) throws IOException {
		servidor = HttpServer.create(new InetSocketAddress("localhost", porta), 0);
		servidor.createContext(caminho, this::atende);
		servidor.start();
	}

	public void para() {
		servidor.stop(0);
	}

	private void atende(HttpExchange troca) throws IOException {
		String resposta;
		int status = 200;
		try {
			DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
			fabrica.setNamespaceAware(true);
			Element corpo = (Element) fabrica.newDocumentBuilder().parse(troca.getRequestBody())
					.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
			Element operacao = primeiroElemento(corpo);
			Map<String, Element> referencias = new HashMap<String, Element>();
			for (Node n = corpo.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element && ((Element) n).hasAttribute("id"))
					referencias.put("#" + ((Element) n).getAttribute("id"), (Element) n);
			Map<String, String> parametros = new LinkedHashMap<String, String>();
			for (Node n = operacao.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element) {
					// SOAP encoding may send a value apart (multiRef), pointed at by href
					String href = ((Element) n).getAttribute("href");
					parametros.put(n.getLocalName(), (href.isEmpty() ? n : referencias.get(href)).getTextContent());
				}
			String retorno = responde(operacao.getLocalName(), parametros);
			resposta = envelope("<NS1:" + operacao.getLocalName() + "Response xmlns:NS1=\"" + namespaceOperacoes()
					+ "\" xmlns:NS2=\"" + namespaceTipos() + "\">" + retorno + "</NS1:" + operacao.getLocalName() + "Response>");
		} catch (Falha f) {
			status = 500;
			resposta = envelope("<SOAP-ENV:Fault><faultcode>SOAP-ENV:Server</faultcode><faultstring>" + xml(f.getMessage())
					+ "</faultstring></SOAP-ENV:Fault>");
		} catch (Exception e) {
			status = 500;
			resposta = envelope("<SOAP-ENV:Fault><faultcode>SOAP-ENV:Client</faultcode><faultstring>" + xml(String.valueOf(e))
					+ "</faultstring></SOAP-ENV:Fault>");
		}
		byte[] bytes = resposta.getBytes(StandardCharsets.UTF_8);
		troca.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		troca.sendResponseHeaders(status, bytes.length);
		try (OutputStream saida = troca.getResponseBody()) {
			saida.write(bytes);
		}
	}

	private static Element primeiroElemento(Element pai) {
		for (Node n = pai.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				return (Element) n;
		throw new IllegalArgumentException("SOAP Body vazio");
	}

	private static String envelope(String corpo) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\">"
				+ "<SOAP-ENV:Body SOAP-ENV:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">" + corpo
				+ "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
	}

	static String xml(String texto) {
		return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static String json(String texto) {
		return "\"" + texto.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	/** The access key of a CNPJ and user: the first 32 hex digits of SHA-256("CNPJ|usuario"). */
	static String chave(String cnpj, String usuario) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-256").digest((cnpj + "|" + usuario).getBytes(StandardCharsets.UTF_8)))
			hex.append(String.format("%02x", b));
		return hex.substring(0, 32);
	}
}
