package stubs.sqlserver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Stand-in for the database function dbo.SP_CalculaDtPrevisaoEntregaPercurso(DtEmissao,
 * CdEmpresaDestino, CdPercurso, CdTransporte, CdRemetente, CdDestinatario): the emission date
 * plus the delivery days of the route (SISPERC.NrDiasEntrega); the emission date when the route
 * has no row.
 */
public class SP_CalculaDtPrevisaoEntregaPercurso {

	public static Timestamp calcula(Connection con, Timestamp dtEmissao, Integer cdEmpresaDestino,
			Integer cdPercurso, Integer cdTransporte, String cdRemetente, String cdDestinatario)
			throws SQLException {
		if (dtEmissao == null)
			return null;
		int dias = 0;
		try (PreparedStatement ps = con.prepareStatement("SELECT NrDiasEntrega FROM SISPERC WHERE CdPercurso = ?")) {
			ps.setObject(1, cdPercurso);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next())
					dias = rs.getInt(1);
			}
		}
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(dtEmissao.getTime());
		c.add(Calendar.DAY_OF_MONTH, dias);
		return new Timestamp(c.getTimeInMillis());
	}
}
