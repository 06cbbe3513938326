package stubs.soap;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in (stubs/) for the freight-simulation SOAP server (IWSSimulacaoFrete): it checks the
 * access key that ServidorChaveAcesso derives and computes the freight from the weight (the larger
 * of real and cubed), the goods value and the volumes of the call.
 * Run: java -cp target/classes stubs.soap.ServidorSimulacaoFrete 8092
 */
public class ServidorSimulacaoFrete extends ServidorSoap {

	public static final String CAMINHO = "/WsCotacao.dll/soap/IWSSimulacaoFrete";
	private final AtomicInteger cotacoes = new AtomicInteger();

	String namespaceOperacoes() {
		return "urn:uWSSimulacaoFreteIntf-IWSSimulacaoFrete";
	}

	String namespaceTipos() {
		return "urn:uWSSimulacaoFreteIntf";
	}

	String responde(String operacao, Map<String, String> p) throws Falha {
		try {
			if (!chave(p.get("CNPJ"), p.get("usuario")).equals(p.get("chaveAcesso")))
				throw new Falha("Chave de acesso invalida");
		} catch (Falha f) {
			throw f;
		} catch (Exception e) {
			throw new Falha(e.getMessage());
		}
		if (operacao.equals("gerarCotacaoFreteJSON"))
			return texto("{\"nrCotacao\":" + cotacoes.incrementAndGet() + ",\"emailDestino\":" + json(p.get("emailDestino")) + "}");
		if (!operacao.startsWith("simulacaoFrete"))
			throw new Falha("Operacao desconhecida: " + operacao);
		double peso = Math.max(numero(p, "qtPeso"), numero(p, "qtPesoCubado"));
		double vlFrete = Math.round((peso * 0.85 + numero(p, "vlMercadoria") * 0.003 + numero(p, "qtVolumes") * 1.5) * 100) / 100.0;
		if (operacao.contains("JSON"))
			return texto("{\"vlFrete\":" + vlFrete + "}");
		return "<return xsi:type=\"NS2:TSimulacaoFrete\"><vlFrete xsi:type=\"xsd:double\">" + vlFrete + "</vlFrete></return>";
	}

	private static double numero(Map<String, String> p, String nome) {
		return p.containsKey(nome) ? Double.parseDouble(p.get(nome)) : 0;
	}

	private static String texto(String valor) {
		return "<return xsi:type=\"xsd:string\">" + xml(valor) + "</return>";
	}

	public static void main(String[] args) throws Exception {
		new ServidorSimulacaoFrete().inicia(Integer.parseInt(args[0]), CAMINHO);
	}
}
