package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.GtcConCEModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;

public class GtcConCEControl {
	
	private boolean superConnection = false;
	private stConnection stConn = null;

	public GtcConCEControl(stConnection stConn) {
		this.stConn = stConn;
		this.superConnection = true;
	}
	
	public GtcConCEControl() {}
	
	/**
	 * Returns the access key only for the row with InSituacaoOperacao = 2. It returns null when
	 * there is none or on error.
	 */
	public GtcConCEModel getCdChaveAcesso(int cdEmpresa, int nrSeqControle) {
		
		//Variaveis
		GtcConCEModel retorno = null;
		
		//SQL
		String sql = new StringBuilder("SELECT CdChaveAcesso ")
			.append("FROM   GtcConCE ")
			.append("WHERE  CdEmpresa =").append(cdEmpresa)
			.append("       AND NrSeqControle =").append(nrSeqControle)
			.append("       AND InSituacaoOperacao = 2")
			.toString();
		
		if (!this.superConnection)
			this.stConn = new stConnection();
		
		// A shared connection is never closed here; its own connection is closed after the read,
		// whether it succeeds or fails.
		try {
			
			//Executa consulta
			ResultSet rs = this.stConn.executaSqlDataBase(sql);

			if (rs.next()) {
				retorno = new GtcConCEModel(rs.getString("CdChaveAcesso"));
			}
			
			//Fechar result set
			rs.getStatement().close();
			
			//fechar conexão
			if (!this.superConnection)
				this.stConn.closeConnection();

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro: GtcConCEControl getCdChaveAcesso");
			retorno = null;
			
			//fechar conexão
			if (!this.superConnection) {
				try {
					this.stConn.closeConnection();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		return retorno;
	}

}
