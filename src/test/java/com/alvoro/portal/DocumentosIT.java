package com.alvoro.portal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** J53-J55, J57: scanned delivery proofs (GED), proof protocols, eSocial monitor, PDF merge and zip. */
public class DocumentosIT extends PortalIT {

	private static final String GED = "com.alvoro.erp.ged.control.GedMovControl.insereDigitalizacao";

	private void loga() throws Exception {
		sql("INSERT INTO SISWEBUSU (ID, CdInscricao, DsLogin, DsSenha, CdPerfil) VALUES (7, '12345678000100', 'ana', 'segredo', 3)",
				"INSERT INTO SISPERWB (CdPerfil) VALUES (3)");
		chama("UsuarioControl.authenticateUser", "12345678000100", "ana", "segredo");
	}

	/** A CT-e (company 1, control 100) and the GED set to post occurrence 5 when a proof comes in. */
	private void conhecimentoEGed(int inOcorrEntrAuto) throws Exception {
		sql("INSERT INTO GEDCFG (inOcorrEntrAuto, cdOcorrEntrAuto) VALUES (" + inOcorrEntrAuto + ", 5)",
				"INSERT INTO CCECFG (InAceitaDtEntrPost, InTpEntregaRessalva, InBaixaConheManifestado) VALUES (0, 1, 0)",
				"INSERT INTO GTCHISEN (CdHistoricoEntrega, DsHistoricoEntrega, InEntregue, InPermiteDtEntrPost) VALUES (5, 'COMPROVANTE RECEBIDO', 0, 1)",
				"INSERT INTO GTCCONHE (CdEmpresa, NrSeqControle, InConhecimento, DtEmissao, CdEmpresaDestino) VALUES (1, 100, 0, '03/01/2024', 2)");
	}

	private List<?> lista(Object o) {
		return o instanceof Object[] ? Arrays.asList((Object[]) o) : (List<?>) o;
	}

	private File pastaGed() {
		File pasta = new File("target/ged").getAbsoluteFile();
		pasta.mkdirs();
		return pasta;
	}

	private int conta(String tabela) throws Exception {
		return ((Number) valor("SELECT count(*) FROM " + tabela)).intValue();
	}

	@Test
	public void registraComprovanteEBaixaAEntrega() throws Exception {
		conhecimentoEGed(1);
		loga();
		File arquivo = new File(pastaGed(), "20240305-" + System.nanoTime() + "/CTe001-100.jpg");
		byte[] conteudo = "imagem do comprovante".getBytes("UTF-8");

		assertEquals(List.of("OK"), lista(chama(GED, 1, 100, "05/03/2024 10:20:30", "joao", arquivo.getPath(), conteudo)));
		assertArrayEquals(conteudo, Files.readAllBytes(arquivo.toPath()));
		assertEquals(arquivo.getPath(), valor("SELECT DsCaminhoArquivo FROM GEDMOV WHERE CdEmpresa = 1 AND NrSeqControle = 100"));
		assertEquals("joao", valor("SELECT DsUsuario FROM GEDMOV"));
		assertEquals("2024-03-05 10:20:30.0", valor("SELECT DtDigitalizacao FROM GEDMOV").toString());
		assertEquals(5, ((Number) valor("SELECT CdOcorrencia FROM GTCMOVEN WHERE CdEmpresa = 1 AND NrSeqControle = 100 AND CdSequencia = 1")).intValue());
		assertEquals("GED", valor("SELECT DsContato FROM GTCMOVEN"));
		assertEquals("Baixa automática pelo GED", valor("SELECT DsComplementoOcorr FROM GTCMOVEN"));
		assertEquals("WEB(7)", valor("SELECT DsUsuario FROM GTCMOVEN"));

		assertEquals(List.of("erro-existemovimentacao"), lista(chama(GED, 1, 100, "05/03/2024 11:00:00", "joao", arquivo.getPath())));
		assertEquals(1, conta("GTCMOVEN"));
	}

	@Test
	public void comprovanteRecusado() throws Exception {
		conhecimentoEGed(1);
		loga();
		// a folder two levels down that does not exist: only the last one is created
		File semPasta = new File(pastaGed(), "naoexiste-" + System.nanoTime() + "/20240305/CTe.jpg");
		assertEquals(List.of("erro-arquivoinvalido"), lista(chama(GED, 1, 100, "05/03/2024 10:20:30", "joao", semPasta.getPath(), new byte[] { 1 })));
		assertFalse(semPasta.exists());
		assertEquals(Arrays.asList((Object) null), lista(chama(GED, 1, 100, "2024-03-05", "joao", semPasta.getPath())));

		// an open B.O. (no final opinion) on the CT-e stops the posting and the record
		sql("INSERT INTO CCECTRCO (CdEmpresa, NrBO, CdEmpresaConhe, NrSeqControle) VALUES (1, 9, 1, 100)");
		String caminho = new File(pastaGed(), "CTe001-100-" + System.nanoTime() + ".jpg").getPath();
		assertEquals(List.of("erro-boaberto"), lista(chama(GED, 1, 100, "05/03/2024 10:20:30", "joao", caminho)));
		sql("DELETE FROM CCECTRCO");

		// a CT-e already delivered cannot be posted again
		sql("UPDATE GTCCONHE SET DtEntrega = '03/04/2024'");
		assertEquals(List.of("erro-baixaentrega"), lista(chama(GED, 1, 100, "05/03/2024 10:20:30", "joao", caminho)));
		assertEquals(0, conta("GEDMOV"));
		assertEquals(0, conta("GTCMOVEN"));

		// with the automatic posting off, the proof is recorded on its own
		sql("UPDATE GEDCFG SET inOcorrEntrAuto = 0");
		assertEquals(List.of("OK"), lista(chama(GED, 1, 100, "05/03/2024 10:20:30", "joao", caminho)));
		assertEquals(1, conta("GEDMOV"));
		assertEquals(0, conta("GTCMOVEN"));
	}
}
