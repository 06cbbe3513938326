package com.alvoro.erp.gtc.control;

import java.util.Date;

/**
 * Baixa de entrega pedida pelo ERP (GED). Lança a ocorrência no conhecimento pelo mesmo caminho
 * do portal, GtcMovEnControl.insertGtcMovEn (financeiro), com as mesmas verificações, mas grava o
 * movimento com o usuário informado (dsUsuario), sem login no portal.
 */
public class GtcMovEnControl {
	public static final int BAIXA_OK = 0;
	public static final int ERROSQL_BAIXA = 1;
	public static final int ERROBOABERTO_BAIXA = 2;

	public GtcMovEnControl() {
	}

	/**
	 * @return BAIXA_OK, ERROBOABERTO_BAIXA quando há B.O. em aberto para o conhecimento, ou
	 *         ERROSQL_BAIXA para qualquer outra recusa ou falha de insertGtcMovEn.
	 */
	public int baixaEntrega(String cdEmpresa, String nrSeqControle, String cdOcorrencia, String dsContato,
			String dsComplementoOcorr, Date dtMovimento, String dsUsuario) {
		com.alvoro.portal.financeiro.control.GtcMovEnControl movimento = new com.alvoro.portal.financeiro.control.GtcMovEnControl();
		movimento.dsUsuario = dsUsuario;
		String erro = movimento.insertGtcMovEn(
				Integer.parseInt(cdEmpresa), Integer.parseInt(nrSeqControle), dtMovimento, dtMovimento,
				Integer.parseInt(cdOcorrencia), dsComplementoOcorr, null, 0, dsContato);
		if (erro.equals(""))
			return BAIXA_OK;
		if (erro.contains("B.O. em Aberto"))
			return ERROBOABERTO_BAIXA;
		return ERROSQL_BAIXA;
	}
}
