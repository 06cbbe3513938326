/*
 * Exercises the customer controls against seeded SISCLI and related rows. It covers name and
 * inscription lookups with and without the logged user's restriction, insert-or-update of a new
 * customer with defaults drawn from COMCFGCL, and reads of plants, groups, negotiation and credit
 * data. It also covers the overdue check that decides whether a customer is blocked. clientes
 * seeds two customers of different companies and logs in as the user of ANA, so every test that
 * calls a user-scoped method runs it first; cadastraECorrigeUmCliente needs no login.
 */
package com.alvoro.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alvoro.portal.financeiro.model.ClienteModel;
import com.alvoro.portal.financeiro.model.GtcEspecModel;
import com.alvoro.portal.financeiro.model.SisCliFaModel;
import com.alvoro.portal.financeiro.model.SisCliNgModel;
import com.alvoro.portal.financeiro.model.SisCliPlModel;
import com.alvoro.portal.financeiro.model.SisConceModel;
import com.alvoro.portal.financeiro.model.SisGrupoModel;

import java.util.Date;
import java.util.List;

import org.junit.Test;

/** Find and read customers, register one, its side data, and the blocked-for-debt check. */
public class ClienteIT extends PortalIT {

	/**
	 * Two inscriptions whose customers sit in companies 1 and 2; only ANA has a web user.
	 */
	private static final String ANA = "12345678000195";
	private static final String BRUNO = "99888777000166";

	/**
	 * The CCEEMBAR row gives ANA a shipper record with its own CEP and address, separate from its
	 * SISCLI data, which the embarcador lookups return.
	 */
	private void clientes() throws Exception {
		sql("INSERT INTO SISCLI (CdInscricao, DsEntidade, DsApelido, DsEmail, DsEndereco, CdEmpresa, NrCep, DsNumero, DsBairro)"
				+ " VALUES ('" + ANA + "', 'Cliente Ana Ltda', 'ANA', 'ana@cliente', 'Rua A', 1, '90010000', '10', 'Centro')",
				"INSERT INTO SISCLI (CdInscricao, DsEntidade, DsEmail, DsEndereco, CdEmpresa, NrCep)"
						+ " VALUES ('" + BRUNO + "', 'Cliente Bruno SA', 'bruno@cliente', 'Rua B', 2, '01001000')",
				"INSERT INTO CCEEMBAR (CdInscricao, DsNome, NrTelefone, NrCep, DsEndereco, DsBairro, CdNatureza, CdEspecie, InFrete, CdEmpresa)"
						+ " VALUES ('" + ANA + "', 'Doca da Ana', '5133330000', '90020000', 'Av Embarque', 'Porto', 3, 4, 1, 1)",
				"INSERT INTO SISWEBUSU (ID, CdInscricao, DsLogin, DsSenha, CdPerfil, InConPrefixoCNPJ) VALUES (7, '" + ANA + "', 'ana', 'segredo', 3, 0)",
				"INSERT INTO SISPERWB (CdPerfil, NrMaxDiasRastr) VALUES (3, 90)");
		chama("UsuarioControl.authenticateUser", ANA, "ana", "segredo");
	}

	@Test
	public void encontraELeClientes() throws Exception {
		clientes();
		// Without the flag, both names starting with "Cliente" come back. Passing false keeps only
		// ANA, the customer the logged user may see, and the PorCNPJUser form gives the same
		// single row.
		assertEquals(2, ((List<?>) chama("ClienteControl.getClienteNomeList", "Cliente")).size());
		List<?> permitidos = (List<?>) chama("ClienteControl.getClienteNomeList", "Cliente", false);
		assertEquals(1, permitidos.size());
		assertEquals(ANA, ((ClienteModel) permitidos.get(0)).getCdInscricao());
		assertEquals(1, ((List<?>) chama("ClienteControl.getClienteNomeListPorCNPJUser", "Cliente")).size());

		assertEquals("Cliente Bruno SA", ((ClienteModel) chama("ClienteControl.getCliente", BRUNO)).getDsEntidade());
		// With false, BRUNO is outside the user's reach and the model comes back with no fields
		// filled, while ANA's still carries its nickname.
		assertNull(((ClienteModel) chama("ClienteControl.getCliente", BRUNO, false)).getDsEntidade());
		assertEquals("ANA", ((ClienteModel) chama("ClienteControl.getCliente", ANA, false)).getDsApelido());
		assertEquals("Cliente Ana Ltda", ((ClienteModel) chama("ClienteControl.getClienteUser")).getDsEntidade());
		// Here a null answer, not an empty model, marks an inscription other than the user's.
		assertNull(chama("ClienteControl.getClientePorCNPJUser", BRUNO));
		assertEquals("Cliente Ana Ltda", ((ClienteModel) chama("ClienteControl.getClientePorCNPJUser", ANA)).getDsEntidade());

		ClienteModel embarque = (ClienteModel) chama("ClienteControl.getClienteCCEEmbar", ANA);
		assertEquals("Doca da Ana", embarque.getDsNome());
		assertEquals("Av Embarque", embarque.getDsEnderecoEmbarcador());
		// The same method also accepts a name: "Cliente A" starts ANA's DsEntidade but not
		// BRUNO's, so the match yields ANA's inscription.
		assertEquals(ANA, ((ClienteModel) chama("ClienteControl.getClienteCCEEmbar", "Cliente A")).getCdInscricao());
		// The reverse forms read the CCEEMBAR row, whose CEP differs from the SISCLI one.
		assertEquals("90020000", ((ClienteModel) chama("ClienteControl.getClienteCCEEmbarReversa", ANA)).getNrCepEmbarcador());
		assertEquals(1, ((List<?>) chama("ClienteControl.getClienteCCEEmbarReversaList", ANA)).size());
	}

	@Test
	public void cadastraECorrigeUmCliente() throws Exception {
		// The 14-digit inscription below is treated as a company, so ramo 22 and fiscal class 4
		// from the PJ columns apply rather than 11 and 3.
		sql("INSERT INTO COMCFGCL (CdRamoAtividadePF, CdRamoAtividadePJ, InClaFiscalPF, InClaFisPJSemInscEst) VALUES (11, 22, 3, 4)");
		ClienteModel novo = new ClienteModel();
		novo.setCdInscricao("55444333000122");
		novo.setDsEntidade("Nova Empresa Comercial Ltda");
		novo.setDsEndereco("Rua Nova");
		novo.setDsNumero("5");
		novo.setDsComplemento("");
		novo.setDsBairro("Industrial");
		novo.setNrTelefone("5130000000");
		novo.setNrCep("93000000");
		novo.setDsUsuarioInc("ana");
		novo.setDtCadastro(new Date());
		novo.setCdEmpresa(1);
		novo.setInAtivo(1);
		// A first call inserts the customer. With no nickname set, the first ten characters of
		// DsEntidade become DsApelido, and with no state registration the value ISENTO is written;
		// the SISCLIFA row is written in the same call.
		assertEquals(Boolean.TRUE, chama("ClienteControl.insertSisCli", novo));
		assertEquals("Nova Empre", valor("SELECT DsApelido FROM SISCLI WHERE CdInscricao = '55444333000122'"));
		assertEquals("ISENTO", valor("SELECT NrInscricaoEstadual FROM SISCLI WHERE CdInscricao = '55444333000122'"));
		assertEquals(4, valor("SELECT InClassificacaoFiscal FROM SISCLI WHERE CdInscricao = '55444333000122'"));
		SisCliFaModel fa = (SisCliFaModel) chama("SisCliFaControl.getSisCliFa", "55444333000122");
		assertEquals(22, fa.getCdRamoAtividade());
		assertEquals("55444333000122", fa.getNrCGCCPF());

		novo.setDsEndereco("Rua Mudada");
		// A second call with the same inscription updates both SISCLI and SISCLIFA instead of
		// failing on the existing key, and still returns TRUE.
		assertEquals(Boolean.TRUE, chama("ClienteControl.insertSisCli", novo));
		assertEquals("Rua Mudada", valor("SELECT DsEndereco FROM SISCLI WHERE CdInscricao = '55444333000122'"));
		assertEquals("Rua Mudada", ((SisCliFaModel) chama("SisCliFaControl.getSisCliFa", "55444333000122")).getDsEndereco());
		// a CEP is text: its leading zero stays
		novo.setNrCep("01310100");
		assertEquals(Boolean.TRUE, chama("ClienteControl.insertSisCli", novo));
		assertEquals("01310100", valor("SELECT NrCep FROM SISCLI WHERE CdInscricao = '55444333000122'"));
		assertEquals("01310100", ((SisCliFaModel) chama("SisCliFaControl.getSisCliFa", "55444333000122")).getNrCep());
	}

	@Test
	public void leDadosComplementares() throws Exception {
		clientes();
		// Both plants belong to ANA. Both SISCLIFA rows share group 8 and concept 2, which the
		// group and concept reads below return.
		sql("INSERT INTO SISCLIPL (CdInscricao, CdPlanta, DsPlanta) VALUES ('" + ANA + "', 1, 'Planta Norte')",
				"INSERT INTO SISCLIPL (CdInscricao, CdPlanta, DsPlanta) VALUES ('" + ANA + "', 2, 'Planta Sul')",
				"INSERT INTO SISGRUPO (CdGrupoCliente, DsGrupoCliente) VALUES (8, 'Grupo Oito')",
				"INSERT INTO SISCLIFA (CdInscricao, CdGrupoCliente, CdConceitoCliente) VALUES ('" + ANA + "', 8, 2)",
				"INSERT INTO SISCLIFA (CdInscricao, CdGrupoCliente, CdConceitoCliente) VALUES ('" + BRUNO + "', 8, 2)",
				"INSERT INTO SISCLING (CdInscricao, InPedeDadosNFEntPortal, QtDiasLimSemCustoDep) VALUES ('" + ANA + "', 1, 15)",
				"INSERT INTO GTCESPEC (CdInscricao, VlLimiteCredito) VALUES ('" + ANA + "', 5000)",
				"INSERT INTO SISCONCE (CdConceito, FgBloqueiaCredito, InBloqCredVista, InBloqCredCortesia) VALUES (2, 0, 1, 0)");
		assertEquals(2, ((List<?>) chama("SisCliPlControl.getPlantaList", ANA)).size());
		// An empty inscription still returns both plants, which here are all ANA's.
		assertEquals(2, ((List<?>) chama("SisCliPlControl.getPlantaList", "")).size());
		assertEquals("Planta Sul", ((SisCliPlModel) chama("SisCliPlControl.getPlanta", ANA, 2)).getDsPlanta());
		// With code 0 the plant is found by its description instead, giving code 1.
		assertEquals(1, ((SisCliPlModel) chama("SisCliPlControl.getPlanta", ANA, 0, "Planta Norte")).getCdPlanta());
		assertEquals("Grupo Oito", ((SisGrupoModel) ((List<?>) chama("SisGrupoControl.getGrupoCliente", 8)).get(0)).getDsGrupoCliente());
		assertEquals(2, ((List<?>) chama("SisCliFaControl.getClientesGrupo", 8)).size());
		assertEquals(15, ((SisCliNgModel) chama("SisCliNgControl.getNegociacaoCliente", ANA)).getQtDiasLimSemCustoDep());
		assertEquals(5000f, ((GtcEspecModel) chama("GtcEspecControl.getNegociacao", ANA)).getVlLimiteCredito(), 0.01);
		assertEquals(1, ((SisConceModel) chama("SisConceControl.getConceito", 2)).getInBloqCredVista());
	}

	@Test
	public void bloqueiaClienteInadimplente() throws Exception {
		clientes();
		// Concept 9 blocks credit and belongs to BRUNO; concept 1 does not and belongs to ANA.
		// EXPCFG sets a general limit of 100, and ANA starts with one overdue title of 80.
		sql("INSERT INTO SISCONCE (CdConceito, FgBloqueiaCredito, InBloqCredVista, InBloqCredCortesia) VALUES (1, 0, 0, 0)",
				"INSERT INTO SISCONCE (CdConceito, FgBloqueiaCredito, InBloqCredVista, InBloqCredCortesia) VALUES (9, 1, 0, 0)",
				"INSERT INTO SISCLIFA (CdInscricao, CdConceitoCliente) VALUES ('" + ANA + "', 1)",
				"INSERT INTO SISCLIFA (CdInscricao, CdConceitoCliente) VALUES ('" + BRUNO + "', 9)",
				"INSERT INTO EXPCFG (VlLimiteCredito) VALUES (100)",
				"INSERT INTO GFATITU (InPagarReceber, CdFilial, NrFatura, CdParcela, CdTitulo, CdInscricao, DtEmissao, DtVencimento, VlSaldo)"
						+ " VALUES (1, 1, 10, 1, 'A1', '" + ANA + "', '01/05/2025', '02/05/2025', 80)");
		// The user form checks the logged customer, ANA: 80 stays within the limit of 100, so ANA
		// is not blocked. BRUNO is blocked by its concept alone, with no titles at all.
		assertEquals(Boolean.FALSE, chama("GfaTituControl.verificaInadimplenciaUser"));
		assertEquals(Boolean.TRUE, chama("GfaTituControl.verificaInadimplencia", BRUNO));

		sql("INSERT INTO GFATITU (InPagarReceber, CdFilial, NrFatura, CdParcela, CdTitulo, CdInscricao, DtEmissao, DtVencimento, VlSaldo)"
				+ " VALUES (1, 1, 11, 1, 'A2', '" + ANA + "', '01/05/2025', '03/05/2025', 50)",
				"INSERT INTO GFATITU (InPagarReceber, CdFilial, NrFatura, CdParcela, CdTitulo, CdInscricao, DtEmissao, DtVencimento, DtPagto, VlSaldo)"
						+ " VALUES (1, 1, 12, 1, 'A3', '" + ANA + "', '01/05/2025', '03/05/2025', '03/06/2025', 500)");
		// A second overdue title of 50 brings ANA's open amount to 130, past the limit of 100,
		// even though neither title passes it alone.
		assertEquals(Boolean.TRUE, chama("GfaTituControl.verificaInadimplencia", ANA));

		// A GTCESPEC credit limit of 1000 for ANA takes the place of the general 100, so the same
		// 130 no longer blocks.
		sql("INSERT INTO GTCESPEC (CdInscricao, VlLimiteCredito) VALUES ('" + ANA + "', 1000)");
		assertEquals(Boolean.FALSE, chama("GfaTituControl.verificaInadimplencia", ANA));
	}
}
