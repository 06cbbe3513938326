/*
 * Shared setup for the nota fiscal and label tests. loga seeds the web user ANA, her profile, the
 * web configuration, two cities and clients, a cargo situation and route 5, and then logs her in.
 * nota adds a nota fiscal, its CT-e and the link between them. nota's CT-e refers to the route,
 * situation and clients that loga seeds, so tests call loga before nota. lista and data run the
 * nota search over March 2024, using the MM/dd/yyyy dates the seeded rows use.
 */
package com.alvoro.portal;

import static org.junit.Assert.assertNotNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Rows and the logged user that the notas fiscais tests share. */
public abstract class NotaFiscalBase extends PortalIT {

	static final String ANA = "12345678000100";

	/** The logged user ANA (no access to every CNPJ) and the lookup rows the queries join. */
	void loga() throws Exception {
		// CdScpEtiqueta 1 matches the SISETIQ CdEtiqueta 1 that the label tests insert. Route 5
		// has the 3 delivery days that nota's CT-e uses.
		sql("INSERT INTO SISWEBUSU (ID, CdInscricao, DsLogin, DsSenha, CdPerfil, CdFuncionario, InConPrefixoCNPJ, InExigeMudancaSenha)"
				+ " VALUES (7, '" + ANA + "', 'ana', 'segredo', 3, 0, 0, 0)",
				"INSERT INTO SISPERWB (CdPerfil, NrMaxDiasRastr) VALUES (3, 90)",
				"INSERT INTO WEBCFG (InTpDsCliente, CdScpEtiqueta) VALUES (0, 1)",
				"INSERT INTO SISCEP (NrCep, DsLocal, DsUF, CdRegiao) VALUES ('90000000', 'Porto Alegre', 'RS', 1)",
				"INSERT INTO SISCEP (NrCep, DsLocal, DsUF, CdRegiao) VALUES ('01000000', 'Sao Paulo', 'SP', 2)",
				"INSERT INTO SISCLI (CdInscricao, DsEntidade, DsApelido, NrCep) VALUES ('" + ANA + "', 'Cliente Ana Ltda', 'ANA', '90000000')",
				"INSERT INTO SISCLI (CdInscricao, DsEntidade, DsApelido, NrCep) VALUES ('99000000000199', 'Loja Beta SA', 'BETA', '01000000')",
				"INSERT INTO GTCSITCG (CdSituacaoCarga, DsSituacaoCarga, DsApelido) VALUES (1, 'Em transito', 'TRANS')",
				"INSERT INTO SISPERC (CdPercurso, NrDiasEntrega) VALUES (5, 3)");
		assertNotNull(chama("UsuarioControl.authenticateUser", ANA, "ana", "segredo"));
	}

	/** A nota nr of remetente rem to destinatário dest, on CT-e (1, seq) paid by cons. */
	void nota(int nr, String rem, String dest, String cons, int seq, String dtEntrega) throws Exception {
		// The nota is dated 03/01/2024 in MM/dd order, with four volumes and weight 120. Its CT-e
		// is company 1, number seq, issued 03/02/2024, with document number 800 + seq, so seq 1
		// gives 801. dtEntrega goes into the SQL unquoted, so callers pass "null" or an already
		// quoted date.
		sql("INSERT INTO GTCNF (CdRemetente, NrSerie, NrNotaFiscal, CdDestinatario, DtEmissao, VlNotaFiscal, QtPeso, QtVolume)"
				+ " VALUES ('" + rem + "', '1', " + nr + ", '" + dest + "', '03/01/2024', 1500.50, 120, 4)",
				"INSERT INTO GTCNFCON (CdInscricao, NrSerie, NrNotaFiscal, CdEmpresa, NrSeqControle) VALUES ('" + rem + "', '1', " + nr + ", 1, " + seq + ")",
				"INSERT INTO GTCCONHE (CdEmpresa, NrSeqControle, NrDoctoFiscal, DtEmissao, DtEntrega, CdRemetente, CdDestinatario, CdConsignatario,"
						+ " CdPercurso, CdSituacaoCarga, QtPeso, QtVolume, VlLiquido, VlICMS, VlTotalPrestacao)"
						+ " VALUES (1, " + seq + ", " + (800 + seq) + ", '03/02/2024', " + dtEntrega + ", '" + rem + "', '" + dest + "', '" + cons + "',"
						+ " 5, 1, 120, 4, 210.40, 25.20, 235.60)");
	}

	/**
	 * Runs the twelve-argument search over 03/01 to 03/31/2024, with every text filter empty
	 * except nrFatura.
	 */
	List<?> lista(boolean emitidas, boolean recebidas, boolean pagos, boolean entregue, boolean naoEntregue, String nrFatura) throws Exception {
		return (List<?>) chama("NotaFiscalControl.getNotaFiscalList", data("03/01/2024"), data("03/31/2024"), "",
				emitidas, recebidas, pagos, "", "", entregue, naoEntregue, "", nrFatura);
	}

	static Date data(String d) throws Exception {
		return new SimpleDateFormat("MM/dd/yyyy").parse(d);
	}

}
