package stubs.sqlserver;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Stand-in for the database function dbo.SP_CalculaDtPrevisaoEntregaPercReg(DtEmissao,
 * CdEmpresaDestino, CdPercurso, CdTransporte, CdRemetente, CdDestinatario, CdEmpresa,
 * NrSeqControle): the expected delivery date of a CT-e, its emission date plus the delivery days
 * of its route (SISPERC.NrDiasEntrega). Without a route row the emission date is returned.
 */
public class SP_CalculaDtPrevisaoEntregaPercReg {

	public static Timestamp calcula(Connection con, Timestamp dtEmissao, Integer cdEmpresaDestino,
			Integer cdPercurso, Integer cdTransporte, String cdRemetente, String cdDestinatario,
			Integer cdEmpresa, Integer nrSeqControle) throws SQLException {
		return SP_CalculaDtPrevisaoEntregaPercurso.calcula(con, dtEmissao, cdEmpresaDestino, cdPercurso,
				cdTransporte, cdRemetente, cdDestinatario);
	}
}
