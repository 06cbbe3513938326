/*
 * Checks, through AMF, how the portal lists an invoice's titles and its payment terms, over rows
 * inserted directly into the freshly rebuilt database. The four titles differ in one attribute
 * each: paid or open, payable or receivable, and branch. This lets each filter combination be
 * counted.
 */
package com.alvoro.portal;

import static org.junit.Assert.assertEquals;

import com.alvoro.portal.financeiro.model.SISCVENCModel;
import com.alvoro.portal.financeiro.model.TituloModel;

import java.util.List;

import org.junit.Test;

/** The titles of an invoice and the payment terms. */
public class TituloIT extends PortalIT {

	@Test
	public void listaTitulosECondicoesDeVencimento() throws Exception {
		sql("INSERT INTO SISPORTA (CdPortador, DsPortador, CdBanco) VALUES (5, 'Banco Cinco', 237)",
				"INSERT INTO GFASITUA (CdSituacao, DsSituacao) VALUES (1, 'Em carteira')",
				"INSERT INTO GFATITU (InPagarReceber, CdFilial, NrFatura, CdParcela, CdTitulo, CdPortador, CdSituacao, DtEmissao, DtVencimento, VlOriginal, VlSaldo)"
						+ " VALUES (1, 1, 700, 1, '700-1', 5, 1, '03/01/2026', '04/01/2026', 250.456, 100)",
				"INSERT INTO GFATITU (InPagarReceber, CdFilial, NrFatura, CdParcela, CdTitulo, CdPortador, DtEmissao, DtVencimento, DtPagto, VlOriginal, VlSaldo)"
						+ " VALUES (1, 1, 700, 2, '700-2', 5, '03/01/2026', '05/01/2026', '04/20/2026', 250, 0)",
				"INSERT INTO GFATITU (InPagarReceber, CdFilial, NrFatura, CdParcela, CdTitulo, DtEmissao, DtVencimento, VlOriginal, VlSaldo)"
						+ " VALUES (0, 1, 700, 1, 'PAGAR', '03/01/2026', '04/01/2026', 80, 80)",
				"INSERT INTO GFATITU (InPagarReceber, CdFilial, NrFatura, CdParcela, CdTitulo, DtEmissao, DtVencimento, VlOriginal, VlSaldo)"
						+ " VALUES (1, 2, 700, 1, 'OUTRA', '03/01/2026', '04/01/2026', 90, 90)",
				"INSERT INTO SISCVENC (CdCondicaoVencTo, DsCondicaoVencTo) VALUES (1, '30 dias')",
				"INSERT INTO SISCVENC (CdCondicaoVencTo, DsCondicaoVencTo) VALUES (2, '30/60 dias')");

		// The result holds two rows: branch 1's receivable titles of invoice 700. The payable
		// title and the branch 2 title are left out.
		List<?> titulos = (List<?>) chama("TituloControl.getTitulosList", 1, 1, 700, 0);
		assertEquals(2, titulos.size());
		TituloModel t = (TituloModel) titulos.get(0);
		assertEquals("Receber", t.getDsPagarReceber());
		assertEquals("Banco Cinco", t.getDsPortador());
		assertEquals("Em carteira", t.getDsSituacao());
		// The value was inserted as 250.456 and comes back as 250.46, rounded to two places. The
		// unrounded value would be 0.004 off and fail.
		assertEquals(250.46f, t.getVlOriginal(), 0.001);
		assertEquals(1, ((List<?>) chama("TituloControl.getTitulosList", 1, 1, 700, 2)).size());
		// With -1 and 0 in the first two positions, every type and branch is included: all four
		// rows.
		assertEquals(4, ((List<?>) chama("TituloControl.getTitulosList", -1, 0, 700, 0)).size());
		assertEquals("Pagar", ((TituloModel) ((List<?>) chama("TituloControl.getTitulosList", 0, 1, 700, 1)).get(0)).getDsPagarReceber());

		List<?> condicoes = (List<?>) chama("SISCVENCControl.getSISCVENCList");
		assertEquals(2, condicoes.size());
		assertEquals("30 dias", ((SISCVENCModel) condicoes.get(0)).getDsCondicaoVencTo());
		assertEquals("30/60 dias", chama("SISCVENCControl.getDsVecto", 2));
		// An unknown term code gives an empty string, not null.
		assertEquals("", chama("SISCVENCControl.getDsVecto", 3));
	}
}
