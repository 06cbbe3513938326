/*
 * Reads routes (SISPERC rows) and picks the route and delivery deadline between an origin and a
 * destination. Both public methods follow one connection rule: when the class was built with a
 * caller's stConnection (superConnection true), that connection is used and left open; otherwise
 * each call opens its own stConnection and closes it in finally. getPercurso maps raw rows to
 * SISPercModel. getPrazoEntrega resolves each side to a list of quoted region codes, widens that
 * list with the parent regions of each hit, then runs one joined query and keeps only its first
 * row.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.SISPercModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.util.ArrayList;

public class SisPercControl {

	public SisPercControl() {

	}

	/**
	 * Marks the connection as caller-owned, so neither method closes it and the caller must close
	 * it after use.
	 */
	public SisPercControl(stConnection conn) {
		stConn = conn;
		superConnection = true;
	}

	public boolean superConnection = false;
	public stConnection stConn = null;

	// Escapes single quotes for use inside SQL string literals
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * A cdPercurso of zero or less drops the WHERE clause and returns every route. Errors are
	 * printed and the list built so far is returned, so an empty list can mean either no rows or a
	 * failure.
	 */
	public ArrayList<SISPercModel> getPercurso(int cdPercurso) {
		ArrayList<SISPercModel> arr = new ArrayList<SISPercModel>();
		String sql = " SELECT " +
				"	cdPercurso, " +
				" cdRota, " +
				" cdRegiaoOrigem, " +
				" cdRegiaoDestino, " +
				" dsPercurso, " +
				" dsApelido, " +
				" qtQuilometragem, " +
				" nrDiasEntrega, " +
				" qtHorasEntrega, " +
				" qtPedagios" +
				" FROM SISPERC " + stDataBase.sqlWithNoLock();
		if (cdPercurso > 0)
			sql += " WHERE cdPercurso = " + cdPercurso;

		try {
			if (superConnection == false) {
				stConn = new stConnection();
			}
			ResultSet rs = stConn.executaSqlDataBase(sql);
			while (rs.next()) {
				SISPercModel tp = new SISPercModel();
				tp.setCdPercurso(rs.getInt("cdPercurso"));
				tp.setCdRota(rs.getInt("cdRota"));
				tp.setCdRegiaoOrigem(rs.getInt("cdRegiaoOrigem"));
				tp.setCdRegiaoDestino(rs.getInt("cdRegiaoDestino"));
				tp.setDsPercurso(rs.getString("dsPercurso"));
				tp.setDsApelido(rs.getString("dsApelido"));
				tp.setQtQuilometragem(rs.getFloat("qtQuilometragem"));
				tp.setNrDiasEntrega(rs.getInt("nrDiasEntrega"));
				tp.setQtHorasEntrega(rs.getFloat("qtHorasEntrega"));
				tp.setQtPedagios(rs.getInt("qtPedagios"));
				arr.add(tp);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Errro getPercurso: " + e.getMessage());
		} finally {
			if (superConnection == false) {
				stConn.closeConnection();
			}
		}
		return arr;
	}

	/**
	 * Returns null when either side resolves to no region, when no route joins a collecting origin
	 * to a delivering destination, or when the flow fails. A non-null cepOrigem or cepDestino
	 * takes precedence over that side's UF and locality name.
	 */
	public SISPercModel getPrazoEntrega(String dsUfOrigem, String dsLocalOrigem, String dsUfDestino, String dsLocalDestino,
			String cepOrigem, String cepDestino, String cdInscricao) {
		SISPercModel sisPer = null;
		String SqlRegiaoOrigem = "";
		String SqlRegiaoDestino = "";

		String DsRegiaoOrigem = "";
		String DsRegiaoDestino = "";

		try {
			if (superConnection == false) {
				stConn = new stConnection();
			}
			String sql = " SELECT DISTINCT " +
					"	A.CdRegiao," +
					"	B.NrRegiao " +
					" FROM SISCEP A " + stDataBase.sqlWithNoLock() +
					" LEFT JOIN sisregia B " + stDataBase.sqlWithNoLock() +
					" on A.CdRegiao = B.CdRegiao " +
					" WHERE ";

			// With no origin CEP, the origin is found by UF plus locality name, which can match
			// several SISCEP rows; DISTINCT removes repeated region pairs.
			if (cepOrigem == null) {
				sql += "A.DsUF = '" +
						escapeSql(dsUfOrigem) + "'" +
						" and A.DsLocal = '" +
						escapeSql(dsLocalOrigem) + "'";
			} else {
				sql = sql + "A.NrCep = '" + escapeSql(cepOrigem) + "'";
			}

			// Errors in this block are only printed, so the destination lookup still runs; the
			// origin list may then be empty, and the final query is skipped.
			try {/* BUSCAR AS REGIOES A SEREM BUSCADOS */
				ResultSet rs = stConn.executaSqlDataBase(sql);
				while (rs.next()) {

					if (rs.getString("CdRegiao") != "" && rs.getString("CdRegiao") != null) {
						if (SqlRegiaoOrigem != "") {
							SqlRegiaoOrigem = SqlRegiaoOrigem + ",";
						}
						SqlRegiaoOrigem = SqlRegiaoOrigem + "'" + escapeSql(rs.getString("CdRegiao")) + "'";

						// Derives ancestor codes of NrRegiao by keeping the first i dot-separated
						// segments and turning each digit 1-9 of the remaining segments into 0.
						// For "1.2.3" this yields "1.0.0" and "1.2.0"; for "12.34" it yields
						// "12.00"; a single-segment code yields nothing.
						String[] nrRegiao = rs.getString("NrRegiao").split("\\.");
						for (int i = 1; i < nrRegiao.length; i++) {
							String reg = "";
							for (int x = 0; x < i; x++) {
								if (reg != "")
									reg = reg + ".";
								reg = reg + nrRegiao[x];
							}

							for (int y = i; y < nrRegiao.length; y++) {
								if (reg != "")
									reg = reg + ".";
								String aux = nrRegiao[y];
								for (int nr = 1; nr < 10; nr++) {
									String vl = nr + "";
									aux = aux.replace(vl, "0");
								}
								reg = reg + aux;
							}

							if (DsRegiaoOrigem != "") {
								DsRegiaoOrigem = DsRegiaoOrigem + ",";
							}
							DsRegiaoOrigem = DsRegiaoOrigem + "'" + escapeSql(reg) + "'";
						}
					}
				}
				// The ancestor codes are looked up in sisregia to get their CdRegiao, which are
				// added to the origin list so that routes defined for broader regions also match.
				if (DsRegiaoOrigem != "") {
					sql = " select Distinct A.CdRegiao from sisregia A " + stDataBase.sqlWithNoLock() + " where A.NrRegiao in(" + DsRegiaoOrigem + ")";
					rs = stConn.executaSqlDataBase(sql);
					while (rs.next()) {
						if (SqlRegiaoOrigem != "") {
							SqlRegiaoOrigem = SqlRegiaoOrigem + ",";
						}
						SqlRegiaoOrigem = SqlRegiaoOrigem + "'" + escapeSql(rs.getString("CdRegiao")) + "'";
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Repeats the origin steps for the destination, using cepDestino, dsUfDestino and
			// dsLocalDestino and filling SqlRegiaoDestino and DsRegiaoDestino.
			try {
				sql = " SELECT DISTINCT " +
						"	A.CdRegiao," +
						"	B.NrRegiao " +
						" FROM SISCEP A " + stDataBase.sqlWithNoLock() +
						" LEFT JOIN sisregia B " + stDataBase.sqlWithNoLock() +
						" on A.CdRegiao = B.CdRegiao " +
						" WHERE ";

				if (cepDestino == null) {
					sql += "A.DsUF = '" + escapeSql(dsUfDestino) + "'" +
							" and A.DsLocal = '" + escapeSql(dsLocalDestino) + "'";
				} else {
					sql = sql + "A.NrCep = '" + escapeSql(cepDestino) + "'";
				}

				ResultSet rs = stConn.executaSqlDataBase(sql);
				while (rs.next()) {

					if (rs.getString("CdRegiao") != "" && rs.getString("CdRegiao") != null) {
						if (SqlRegiaoDestino != "") {
							SqlRegiaoDestino = SqlRegiaoDestino + ",";
						}
						SqlRegiaoDestino = SqlRegiaoDestino + "'" + escapeSql(rs.getString("CdRegiao")) + "'";

						String[] nrRegiao = rs.getString("NrRegiao").split("\\.");
						for (int i = 1; i < nrRegiao.length; i++) {
							String reg = "";
							for (int x = 0; x < i; x++) {
								if (reg != "") {
									reg = reg + ".";
								}
								reg = reg + nrRegiao[x];
							}

							for (int y = i; y < nrRegiao.length; y++) {
								if (reg != "") {
									reg = reg + ".";
								}
								String aux = nrRegiao[y];
								for (int nr = 1; nr < 10; nr++) {
									String vl = nr + "";
									aux = aux.replace(vl, "0");
								}
								reg = reg + aux;
							}

							if (DsRegiaoDestino != "") {
								DsRegiaoDestino = DsRegiaoDestino + ",";
							}
							DsRegiaoDestino = DsRegiaoDestino + "'" + escapeSql(reg) + "'";
						}
					}
				}
				if (DsRegiaoDestino != "") {
					sql = " select Distinct A.CdRegiao from sisregia A " + stDataBase.sqlWithNoLock() + " where A.NrRegiao in(" + DsRegiaoDestino + ")";
					rs = stConn.executaSqlDataBase(sql);
					while (rs.next()) {
						if (SqlRegiaoDestino != "") {
							SqlRegiaoDestino = SqlRegiaoDestino + ",";
						}
						SqlRegiaoDestino = SqlRegiaoDestino + "'" + escapeSql(rs.getString("CdRegiao")) + "'";
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Both lists are pasted into IN ( ) clauses, so each side needs at least one code;
			// otherwise sisPer stays null.
			if (SqlRegiaoOrigem != "" && SqlRegiaoDestino != "") {
				boolean inDiasSemanaRegCalcDtPrev = false;
				// Only the first configuration row is read. When its InDiasSemanaRegCalcDtPrev
				// equals 1, the deadline range is computed in SQL and also drives the ordering.
				String sqlConfCCE = "SELECT InDiasSemanaRegCalcDtPrev from CCECFGEN";
				ResultSet rs = stConn.executaSqlDataBase(sqlConfCCE);
				if (rs.next())
					inDiasSemanaRegCalcDtPrev = rs.getInt("InDiasSemanaRegCalcDtPrev") == 1;

				// Both expressions get the same arguments: origin company, destination company and
				// route. They differ only in the leading 1 for the lower bound (prevDe) and 2 for
				// the upper bound (prevAte).
				String procedureDe  = stDataBase.funcaoRetornaPrazoSistema("1,B.CdEmpresa,C.CdEmpresa,A.CdPercurso,0,'',''");
				String procedureAte = stDataBase.funcaoRetornaPrazoSistema("2,B.CdEmpresa,C.CdEmpresa,A.CdPercurso,0,'',''");

				// A positive QtDiasEntrega from SISInfPe for this cdInscricao overrides the
				// route's own NrDiasEntrega; the LEFT JOIN keeps routes that have no such row.
				sql = 	" SELECT  "+
						"	A.CdPercurso," +
						"	A.CdRota," +
						"	A.CdRegiaoOrigem," +
						"	A.CdRegiaoDestino," +
						"	A.DsPercurso," +
						"	A.DsApelido," +
						"	A.QtQuilometragem," +
						"	case when D.QtDiasEntrega > 0 then D.QtDiasEntrega else A.NrDiasEntrega end as NrDiasEntrega," +
						"	A.QtHorasEntrega," +
						"	A.QtPedagios," +
						"	C.InEntDomingo," +
						"	C.InEntSegunda," +
						"	C.InEntTerca," +
						"	C.InEntQuarta," +
						"	C.InEntQuinta," +
						"	C.InEntSexta," +
						"	C.InEntSabado," +
						"	C.InFreteAPagar," +
						"	C.InColeta," +
						"	C.InEntrega," +
						"	C.InLocalDificilAcesso," +
						"   B.InLocalDificilAcesso as InLocalDificilColeta";
				if (inDiasSemanaRegCalcDtPrev)
					sql += ", " + procedureDe + " as prevDe, "+
							procedureAte + " as prevAte ";

				// Sorting NrRegiao descending puts regions with fewer zeroed segments first, e.g.
				// "1.2.3" before "1.2.0" before "1.0.0", so the most specific origin and
				// destination pair wins.
				sql += " FROM SISPerc A " + stDataBase.sqlWithNoLock() +
						" LEFT JOIN SISRegia B " + stDataBase.sqlWithNoLock() +
						" on  A.CdRegiaoOrigem  = B.CdRegiao " +
						" LEFT JOIN SISRegia C " + stDataBase.sqlWithNoLock() +
						" on  A.CdRegiaoDestino = C.CdRegiao " +
						" LEFT JOIN SISInfPe D " + stDataBase.sqlWithNoLock() +
						" on  A.cdPercurso      = D.cdPercurso and D.cdInscricao = '" + escapeSql(cdInscricao) + "'" +
						" WHERE A.CdRegiaoOrigem in (" + SqlRegiaoOrigem + ") " + 
						"   AND A.CdRegiaoDestino in (" + SqlRegiaoDestino + ") " +
						"   AND B.InColeta = 1 " +
						"   AND C.InEntrega = 1 " +
						" ORDER BY " +
						"	B.NrRegiao desc, " +
						"	C.NrRegiao desc, ";
						// The tiebreak is the computed upper bound prevAte when the flag is on;
						// otherwise it is the table column A.NrDiasEntrega.
						if (inDiasSemanaRegCalcDtPrev)
							sql += " prevAte";
						else
							sql += " A.NrDiasEntrega";
						
				rs = stConn.executaSqlDataBase(sql);
				try {
					// Only the first row is used. The flag is always copied onto the model, and
					// prevDe and prevAte are read only when those columns were selected.
					if (rs.next()) {
						sisPer = new SISPercModel(rs.getInt("CdPercurso"),
								rs.getInt("CdRota"),							
								rs.getInt("CdRegiaoOrigem"),							
								rs.getInt("CdRegiaoDestino"),							
								rs.getString("DsPercurso"),						
								rs.getString("DsApelido"),						
								rs.getFloat("QtQuilometragem"),					
								rs.getInt("NrDiasEntrega"),		
								rs.getFloat("QtHorasEntrega"),			
								rs.getInt("QtPedagios"),
								rs.getString("InFreteAPagar"),					
								rs.getString("InColeta"),						
								rs.getString("InEntrega"),							
								rs.getString("InLocalDificilAcesso"),				
								rs.getString("InEntDomingo"),						
								rs.getString("InEntSegunda"),					
								rs.getString("InEntTerca"),					
								rs.getString("InEntQuarta"),		
								rs.getString("InEntQuinta"),						
								rs.getString("InEntSexta"),						
								rs.getString("InEntSabado"),	
								rs.getString("InLocalDificilColeta")
								);
						sisPer.setInDiasSemanaRegCalcDtPrev(inDiasSemanaRegCalcDtPrev);
						if (inDiasSemanaRegCalcDtPrev) {
							sisPer.setPrazoDe(rs.getInt("prevDe"));
							sisPer.setPrazoAte(rs.getInt("prevAte"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro getPrazoEntrega: " + e.getMessage());
		} finally {
			if (superConnection == false) {
				stConn.closeConnection();
			}
		}
		return sisPer;

	}

}
