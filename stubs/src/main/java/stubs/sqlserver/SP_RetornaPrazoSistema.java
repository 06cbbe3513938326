package stubs.sqlserver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Stand-in (stubs/) for the dbo function SP_RetornaPrazoSistema of the company's SQL Server:
 * the delivery deadline, in days, of a route (SISPERC), counted with the weekdays on which the
 * destination region (SISREGIA.InEntDomingo … InEntSabado) takes deliveries.
 * Arguments as SisPercControl passes them: (tipo, CdEmpresa of the origin region, CdEmpresa of
 * the destination region, CdPercurso, QtDias, '', ''). tipo 1 answers the shortest deadline
 * ("de"), tipo 2 the longest ("até"). QtDias, when above zero, takes the place of the route's
 * NrDiasEntrega. The branches and the two texts do not change the count once the route is known.
 * With no such route the answer is null.
 */
public class SP_RetornaPrazoSistema {

	private static final String[] DIAS = { "InEntDomingo", "InEntSegunda", "InEntTerca", "InEntQuarta",
			"InEntQuinta", "InEntSexta", "InEntSabado" };

	public static Integer prazo(Connection con, Integer tipo, Integer cdEmpresaOrigem, Integer cdEmpresaDestino,
			Integer cdPercurso, Integer qtDias, String texto1, String texto2) throws SQLException {
		if (cdPercurso == null)
			return null;
		String sql = "SELECT A.NrDiasEntrega, B." + String.join(", B.", DIAS)
				+ " FROM SISPERC A LEFT JOIN SISREGIA B ON B.CdRegiao = A.CdRegiaoDestino WHERE A.CdPercurso = ?";
		try (PreparedStatement ps = con.prepareStatement(sql)) {
			ps.setInt(1, cdPercurso);
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next())
					return null;
				int dias = qtDias != null && qtDias > 0 ? qtDias : rs.getInt("NrDiasEntrega");
				boolean[] entrega = new boolean[7];
				boolean algum = false;
				for (int d = 0; d < 7; d++) {
					entrega[d] = rs.getInt(DIAS[d]) == 1;
					algum |= entrega[d];
				}
				if (!algum)
					return dias;
				// The cargo arrives after the route's days on any weekday and waits for the next
				// delivery day: "de" is the shortest wait, "até" the longest.
				int menor = 7, maior = 0;
				for (int chegada = 0; chegada < 7; chegada++) {
					int espera = 0;
					while (!entrega[(chegada + espera) % 7])
						espera++;
					menor = Math.min(menor, espera);
					maior = Math.max(maior, espera);
				}
				return dias + (tipo != null && tipo == 2 ? maior : menor);
			}
		}
	}
}
