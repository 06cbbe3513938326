package stubs.sqlserver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;

/**
 * Stand-in for the database function dbo.SP_CalculaDtPrevisaoEntregaPercurso(DtEmissao,
 * CdEmpresaDestino, CdPercurso, CdTransporte, CdRemetente, CdDestinatario): the expected delivery
 * date of a CT-e, its issue date plus the delivery days of its route (SISPERC.NrDiasEntrega).
 * Null when the date or the route is missing.
 */
public class SP_CalculaDtPrevisaoEntregaPercurso {

	public static Timestamp calcula(Connection con, Timestamp dtEmissao, Integer cdEmpresaDestino, Integer cdPercurso,
			Integer cdTransporte, String cdRemetente, String cdDestinatario) throws SQLException {
		LocalDate data = previsao(con, dtEmissao, cdPercurso);
		return data == null ? null : Timestamp.valueOf(data.atStartOfDay());
	}

	/** Issue date plus the route's delivery days, or null. */
	static LocalDate previsao(Connection con, Timestamp dtEmissao, Integer cdPercurso) throws SQLException {
		if (dtEmissao == null || cdPercurso == null)
			return null;
		try (PreparedStatement ps = con.prepareStatement("SELECT NrDiasEntrega FROM SISPERC WHERE CdPercurso = ?")) {
			ps.setInt(1, cdPercurso);
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next())
					return null;
				return dtEmissao.toLocalDateTime().toLocalDate().plusDays(rs.getInt(1));
			}
		}
	}
}
