package stubs.sqlserver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/**
 * Stand-in for the database function dbo.sp_calculanrdiasEntrega(CdEmpresa, NrSeqControle): the
 * delivery days of a CT-e, the days from its issue date (GTCCONHE.DtEmissao) to its delivery date,
 * or to today while it is not delivered (GtcMovEnControl calls it just before recording the
 * delivery). Null when the CT-e is unknown.
 */
public class sp_calculanrdiasEntrega {

	public static Integer calcula(Connection con, Integer cdEmpresa, Integer nrSeqControle) throws SQLException {
		try (PreparedStatement ps = con.prepareStatement(
				"SELECT DtEmissao, DtEntrega FROM GTCCONHE WHERE CdEmpresa = ? AND NrSeqControle = ?")) {
			ps.setObject(1, cdEmpresa);
			ps.setObject(2, nrSeqControle);
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next() || rs.getTimestamp(1) == null)
					return null;
				return (int) ChronoUnit.DAYS.between(dia(rs.getTimestamp(1)), rs.getTimestamp(2) == null ? LocalDate.now()
						: dia(rs.getTimestamp(2)));
			}
		}
	}

	static LocalDate dia(Timestamp t) {
		return t.toLocalDateTime().toLocalDate();
	}
}
