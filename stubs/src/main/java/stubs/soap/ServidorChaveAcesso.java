package stubs.soap;

import java.util.Map;

/**
 * Stand-in (stubs/) for the access-key SOAP server (IwsGeraChaveAcesso): the key is derived from
 * the CNPJ and the user; an empty password is answered with a fault.
 * Run: java -cp target/classes stubs.soap.ServidorChaveAcesso 8091
 */
public class ServidorChaveAcesso extends ServidorSoap {

	public static final String CAMINHO = "/WsChaveAcesso.dll/soap/IwsGeraChaveAcesso";

	String namespaceOperacoes() {
		return "urn:uwsGeraChaveAcessoIntf-IwsGeraChaveAcesso";
	}

	String namespaceTipos() {
		return "urn:uwsGeraChaveAcessoIntf";
	}

	String responde(String operacao, Map<String, String> p) throws Falha {
		String senha = p.get("senha");
		if (senha == null || senha.isEmpty())
			throw new Falha("Usuario ou senha invalidos");
		String chave;
		try {
			chave = chave(p.get("CNPJ"), p.get("usuario"));
		} catch (Exception e) {
			throw new Falha(e.getMessage());
		}
		if (operacao.equals("geraChaveAcessoJSON"))
			return "<return xsi:type=\"xsd:string\">" + xml("{\"chave\":" + json(chave) + "}") + "</return>";
		if (!operacao.equals("geraChaveAcesso"))
			throw new Falha("Operacao desconhecida: " + operacao);
		return "<return xsi:type=\"NS2:TGeraChaveAcesso\"><dadosAcesso xsi:type=\"NS2:TDadosAcesso\"><chave xsi:type=\"xsd:string\">"
				+ chave + "</chave></dadosAcesso></return>";
	}

	public static void main(String[] args) throws Exception {
		new ServidorChaveAcesso().inicia(Integer.parseInt(args[0]), CAMINHO);
	}
}
