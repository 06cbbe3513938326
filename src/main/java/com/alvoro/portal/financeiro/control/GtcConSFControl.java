/*
 * Reads the generation date that table GtcConSF holds for one company and control sequence,
 * wrapping it in a GtcConSFModel. It uses either a connection passed to its constructor, which it
 * leaves open, or one it opens and closes for the call.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.GtcConSFModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class GtcConSFControl {
	
	private boolean superConnection = false;
	private stConnection stConn = null;

	public GtcConSFControl(stConnection stConn) {
		this.stConn = stConn;
		this.superConnection = true;
	}
	
	public GtcConSFControl(){}

	/**
	 * Returns the generation date only for the row with InSituacaoSefaz = 100. It returns null
	 * when there is none or on error.
	 */
	public GtcConSFModel getDtGeracao(int cdEmpresa, int nrSeqControle) {
		
		//Variaveis
		String sql = new StringBuilder("SELECT DtGeracao ")
				.append("FROM   GtcConSF ")
				.append("WHERE  CdEmpresa =").append(cdEmpresa)
				.append("       AND NrSeqControle =").append(nrSeqControle)
				.append("       AND InSituacaoSefaz = 100")
				.toString();
		
		// The finally block closes this connection through the result set's statement, not through
		// stConn.
		if (!this.superConnection)
			this.stConn = new stConnection();
		
		ResultSet rs = null;
		try {
			
			//Executa consulta
			rs = stConn.executaSqlDataBase(sql);
			
			//Verifica se encontrou
			if (!rs.next())
				return null;
			
			//Instancia retorno
			return new GtcConSFModel(rs.getDate("DtGeracao"));

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro: GtcConSFControl getDtGeracao");
			return null;
		} finally {
			// With a shared connection nothing is closed here, so the caller keeps using it.
			if (!this.superConnection && rs != null) {
				try {
					Statement st = rs.getStatement();
					// The connection is fetched before the statement closes, since getConnection
					// fails on a closed statement.
					Connection conn = st != null ? st.getConnection() : null;
					rs.close();
					if (st != null) {
						st.close();
						if (conn != null)
							conn.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
