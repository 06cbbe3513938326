package stubs.sqlserver;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;

/**
 * Stand-in for the dbo function sp_ProximoDiaUtil(CdFilial, data) of the company's SQL Server:
 * the given date when it is a working day of the branch's calendar, else the next working day.
 * As stCalendario reads the calendar: SISEMPRE.CdCalendario names it; a SISCALEN row for the
 * date decides (InUtilNaoUtil 1 = not a working day), otherwise the weekday flag of SISNRCAL
 * (FgDomingo … FgSabado = 1 means working). A branch with no calendar keeps the date.
 */
public class sp_ProximoDiaUtil {

	private static final String[] DIAS = { "FgSegunda", "FgTerca", "FgQuarta", "FgQuinta", "FgSexta", "FgSabado", "FgDomingo" };

	public static Date proximoDiaUtil(Connection con, Integer cdFilial, java.sql.Timestamp data) throws SQLException {
		if (cdFilial == null || data == null)
			return null;
		LocalDate dia = data.toLocalDateTime().toLocalDate();
		Integer cdCalendario = null;
		try (PreparedStatement ps = con.prepareStatement("SELECT CdCalendario FROM SISEMPRE WHERE CdEmpresa = ?")) {
			ps.setInt(1, cdFilial);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next())
					cdCalendario = (Integer) rs.getObject(1);
			}
		}
		if (cdCalendario == null)
			return Date.valueOf(dia);
		for (int n = 0; n < 366; n++, dia = dia.plusDays(1))
			if (util(con, cdCalendario, dia))
				return Date.valueOf(dia);
		return Date.valueOf(dia);
	}

	private static boolean util(Connection con, int cdCalendario, LocalDate dia) throws SQLException {
		try (PreparedStatement ps = con.prepareStatement("SELECT InUtilNaoUtil FROM SISCALEN WHERE CdNrCalendario = ? AND DtCalendario = ?")) {
			ps.setInt(1, cdCalendario);
			ps.setDate(2, Date.valueOf(dia));
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next())
					return rs.getInt(1) != 1;
			}
		}
		String coluna = DIAS[dia.getDayOfWeek().getValue() - 1];
		try (PreparedStatement ps = con.prepareStatement("SELECT 1 FROM SISNRCAL WHERE " + coluna + " = 1 AND CdNrCalendario = ?")) {
			ps.setInt(1, cdCalendario);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next();
			}
		}
	}
}
