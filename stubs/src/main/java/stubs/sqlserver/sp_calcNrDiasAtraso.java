package stubs.sqlserver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/**
 * Stand-in for the database function dbo.sp_calcNrDiasAtraso(InTipo, CdEmpresa, NrSeqControle,
 * DtEmissao, DtEntrega, Ds): the days a CT-e is late, as ConhecimentoControl.getDiasAtraso counts
 * them: from the latest scheduled date (GTCMOVEN.DtAgendamento) or else the expected delivery date
 * (SP_CalculaDtPrevisaoEntregaPercReg) to the delivery date, or to today while it is not
 * delivered. Negative when early; null when no expected date can be computed. The first and last
 * arguments (1 and '' at the only caller) do not change the count.
 */
public class sp_calcNrDiasAtraso {

	public static Integer calcula(Connection con, Integer inTipo, Integer cdEmpresa, Integer nrSeqControle,
			Timestamp dtEmissao, Timestamp dtEntrega, String ds) throws SQLException {
		Timestamp prevista = null;
		try (PreparedStatement ps = con.prepareStatement("SELECT MAX(DtAgendamento) FROM GTCMOVEN"
				+ " WHERE CdEmpresa = ? AND NrSeqControle = ? AND DtAgendamento IS NOT NULL")) {
			ps.setObject(1, cdEmpresa);
			ps.setObject(2, nrSeqControle);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next())
					prevista = rs.getTimestamp(1);
			}
		}
		if (prevista == null)
			try (PreparedStatement ps = con.prepareStatement("SELECT CdEmpresaDestino, CdPercurso, CdTransporte,"
					+ " CdRemetente, CdDestinatario FROM GTCCONHE WHERE CdEmpresa = ? AND NrSeqControle = ?")) {
				ps.setObject(1, cdEmpresa);
				ps.setObject(2, nrSeqControle);
				try (ResultSet rs = ps.executeQuery()) {
					if (rs.next())
						prevista = SP_CalculaDtPrevisaoEntregaPercReg.calcula(con, dtEmissao, (Integer) rs.getObject(1),
								(Integer) rs.getObject(2), (Integer) rs.getObject(3), rs.getString(4), rs.getString(5),
								cdEmpresa, nrSeqControle);
				}
			}
		if (prevista == null)
			return null;
		LocalDate fim = dtEntrega == null ? LocalDate.now() : sp_calculanrdiasEntrega.dia(dtEntrega);
		return (int) ChronoUnit.DAYS.between(sp_calculanrdiasEntrega.dia(prevista), fim);
	}
}
