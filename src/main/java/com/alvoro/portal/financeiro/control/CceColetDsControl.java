/*
 * Computes the next CdSequencia for a collection number by reading the current maximum from
 * CCEColetDs and adding one, on a caller-supplied connection or one it opens and closes itself.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;

public class CceColetDsControl {

	public boolean superConnection;
	public stConnection stConn;

	public CceColetDsControl() {
		superConnection = false;
		stConn = null;
	}

	public CceColetDsControl(stConnection stConn) {
		this.stConn = stConn;
		superConnection = true;
	}

	public int getProxCdSequencia(int nrColeta) {
		String sql = " Select Max(CdSequencia) as CdSequencia" +
				" FROM CCEColetDs " +
				" WHERE NrColeta = "+nrColeta;
		if(!superConnection)
			stConn = new stConnection();
		try {
			ResultSet rs = stConn.executaSqlDataBase(sql);
			if(rs.next()){
				// With no rows MAX yields NULL, which getInt reads as 0, so the first sequence is
				// 1; 0 comes back only on error.
				int cdSequencia = rs.getInt("cdSequencia")+1;
				rs.getStatement().close();
				return cdSequencia;
			}
			rs.getStatement().close();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro getProxCdSequencia:"+e.getMessage());
		} finally {
			if(!superConnection)
				stConn.closeConnection();
		}
		return 0;
	}
}
