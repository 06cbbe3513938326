package stubs.sqlserver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;

/**
 * Stand-in for the database function dbo.SP_CalculaDtPrevisaoEntregaPercReg(DtEmissao,
 * CdEmpresaDestino, CdPercurso, CdTransporte, CdRemetente, CdDestinatario, CdEmpresa,
 * NrSeqControle): the route's expected delivery date (SP_CalculaDtPrevisaoEntregaPercurso), moved
 * on to the next weekday on which the recipient's region is served by the destination branch
 * (SISCLI.NrCep, SISCEP.CdRegiao, SISREGIA.InEntSegunda..InEntDomingo). A region with no row or
 * no day marked leaves the date as it is.
 */
public class SP_CalculaDtPrevisaoEntregaPercReg {

	private static final String[] DIAS = { "InEntSegunda", "InEntTerca", "InEntQuarta", "InEntQuinta", "InEntSexta",
			"InEntSabado", "InEntDomingo" };

	public static Timestamp calcula(Connection con, Timestamp dtEmissao, Integer cdEmpresaDestino, Integer cdPercurso,
			Integer cdTransporte, String cdRemetente, String cdDestinatario, Integer cdEmpresa, Integer nrSeqControle)
			throws SQLException {
		LocalDate data = SP_CalculaDtPrevisaoEntregaPercurso.previsao(con, dtEmissao, cdPercurso);
		if (data == null)
			return null;
		boolean[] entrega = diasDeEntrega(con, cdEmpresaDestino, cdDestinatario);
		if (entrega != null)
			while (!entrega[data.getDayOfWeek().getValue() - 1])
				data = data.plusDays(1);
		return Timestamp.valueOf(data.atStartOfDay());
	}

	/** The weekdays (Monday first) the region delivers on, or null when none is set. */
	private static boolean[] diasDeEntrega(Connection con, Integer cdEmpresaDestino, String cdDestinatario)
			throws SQLException {
		String sql = "SELECT R." + String.join(", R.", DIAS) + " FROM SISCLI C"
				+ " JOIN SISCEP P ON P.NrCep = C.NrCep"
				+ " JOIN SISREGIA R ON R.CdRegiao = P.CdRegiao AND R.CdEmpresa = ?"
				+ " WHERE C.CdInscricao = ?";
		try (PreparedStatement ps = con.prepareStatement(sql)) {
			ps.setObject(1, cdEmpresaDestino);
			ps.setString(2, cdDestinatario);
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next())
					return null;
				boolean[] dias = new boolean[7];
				boolean algum = false;
				for (int i = 0; i < 7; i++)
					algum |= dias[i] = rs.getInt(i + 1) == 1;
				return algum ? dias : null;
			}
		}
	}
}
