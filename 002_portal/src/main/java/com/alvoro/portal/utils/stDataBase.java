/*
 * Builds SQL fragments that differ between MSSQL, Oracle and Firebird. Each one is chosen by
 * comparing stConnection.getDataBaseType() case-insensitively, and any other value falls to a
 * default branch. Callers splice the returned text (operators, function names, date literals, row
 * limits, lock hints) into query strings they build themselves. The instance methods manage
 * numbered scratch tables named TABTMP plus a zero-padded number. criaTabelaTemporaria probes
 * numbers in turn until a probe query fails, then creates the table there, and
 * deletaTabelaTemporaria later drops it through the same stConn.
 */
package com.alvoro.portal.utils;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

public class stDataBase {

	/**
	 * True only when a connection was passed to the constructor; while false, criaTabelaTemporaria
	 * replaces stConn with a new stConnection on every call.
	 */
	public boolean superConnection = false;
	public stConnection stConn = null;

	/**
	 * Last scratch-table number handed out; it persists across calls on this instance, so the next
	 * search starts just after it.
	 */
	private int ContaTabelaTemporaria = 0;

	public stDataBase() {
		;
	}

	public stDataBase(stConnection con) {
		this.stConn = con;
		superConnection = true;
	}

	/**
	 * Doubles each single quote so the text can sit inside a quoted SQL literal, e.g. O'Neil
	 * becomes O''Neil; the caller adds the surrounding quotes.
	 */
	public static String stringSQL(String Texto) {
		return Texto.replaceAll("'", "''");
	}

	/**
	 * Returns a quoted date literal with no time part: month-first for MSSQL and Firebird, wrapped
	 * in TO_DATE with a matching mask for Oracle, and yyyy-MM-dd for any other type.
	 */
	public static String dataSql(Date dtToSql) {
		SimpleDateFormat df;
		if (stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			df = new SimpleDateFormat("MM/dd/yyyy");
			return "'" + df.format(dtToSql) + "'";
		} else if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
			df = new SimpleDateFormat("MM/dd/yyyy");
			return "TO_DATE('" + df.format(dtToSql) + "', 'MM/DD/YYYY')";
		} else if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
			df = new SimpleDateFormat("MM/dd/yyyy");
			return "'" + df.format(dtToSql) + "'";
		}
		df = new SimpleDateFormat("yyyy-MM-dd");
		return "'" + df.format(dtToSql) + "'";
	}

	/**
	 * Same dialect split as dataSql with a 24-hour time appended; the Oracle mask HH24:MI:SS
	 * mirrors the Java pattern HH:mm:ss so TO_DATE parses exactly what was formatted.
	 */
	public static String dataHoraSql(Date dtToSql) {
		SimpleDateFormat df;
		if (stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			return "'" + df.format(dtToSql) + "'";
		} else if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
			df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			return "TO_DATE('" + df.format(dtToSql) + "', 'MM/DD/YYYY HH24:MI:SS')";
		} else if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
			df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			return "'" + df.format(dtToSql) + "'";
		}
		df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return "'" + df.format(dtToSql) + "'";
	}

	/**
	 * Every branch uses the same day-first pattern, so the result does not depend on the database
	 * type; a null date gives an empty string instead of an exception.
	 */
	public static String dataBr(Date dtToSql) {
		SimpleDateFormat df;
		if (dtToSql != null) {
			if (stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
				df = new SimpleDateFormat("dd/MM/yyyy");
				return df.format(dtToSql);
			} else if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
				df = new SimpleDateFormat("dd/MM/yyyy");
				return df.format(dtToSql);
			} else if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
				df = new SimpleDateFormat("dd/MM/yyyy");
				return df.format(dtToSql);
			}
			df = new SimpleDateFormat("dd/MM/yyyy");
			return df.format(dtToSql);
		} else {
			return "";
		}
	}

	/**
	 * Hours and minutes on a 24-hour clock, the same in every branch; null gives an empty string.
	 */
	public static String horaBr(Date dtToSql) {
		SimpleDateFormat df;
		if (dtToSql != null) {
			if (stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
				df = new SimpleDateFormat("HH:mm");
				return df.format(dtToSql);
			} else if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
				df = new SimpleDateFormat("HH:mm");
				return df.format(dtToSql);
			} else if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
				df = new SimpleDateFormat("HH:mm");
				return df.format(dtToSql);
			}
			df = new SimpleDateFormat("HH:mm");
			return df.format(dtToSql);
		} else {
			return "";
		}
	}

	/**
	 * Concatenation operator: + for MSSQL and unknown types, || for Oracle and Firebird.
	 */
	public static String concatenar() {
		if (stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			return "+";
		} else if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
			return "||";
		} else if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
			return "||";
		}
		return "+";
	}

	/**
	 * Only the function name is returned; the caller writes the parentheses and both arguments.
	 */
	public static String isNull() {
		if (stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			return "ISNULL";
		} else if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
			return "NVL";
		} else if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
			return "COALESCE";
		}
		return "ISNULL";
	}

	public static String getDate() {
		if (stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			return "getdate()";
		} else if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
			return "getdate()";
		} else if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
			return "current_timestamp";
		}
		return "ISNULL";
	}

	public static String substring() {
		if (stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			return "SUBSTRING";
		} else if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
			return "SUBSTR";
		} else if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
			return "SUBSTR";
		}
		return "SUBSTRING";
	}

	/**
	 * Schema qualifier placed before function names: dbo. for MSSQL and unknown types, empty for
	 * Oracle and Firebird.
	 */
	public static String prefixoDb() {
		if (stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			return "dbo.";
		} else if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
			return "";
		} else if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
			return "";
		}
		return "dbo.";
	}

	/**
	 * Row limit placed right after SELECT: TOP n for MSSQL, FIRST n for Firebird and a single
	 * space otherwise; Oracle's limit comes from numRowsFim instead.
	 */
	public static String numRowsInicio(int nr) {
		if (stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			return " Top " + nr;
		} else if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
			return "FIRST " + nr;
		}
		return " ";
	}

	/**
	 * The Oracle limit starts with "and", so the query must already have a WHERE clause; e.g. nr
	 * 10 gives " and RowNum <= 10 ". Other types get a space.
	 */
	public static String numRowsFim(int nr) {
		if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
			return " and RowNum <= " + nr + " ";
		}
		return " ";
	}

	/**
	 * Removes the listed symbols first, then the listed keywords, in order. Keyword patterns are
	 * upper case and end with a space, so only upper-case words followed by a space are removed.
	 */
	public static String sqlInjectionTratament(String txt) {
		txt = txt.replaceAll("'", "");
		txt = txt.replaceAll("--", "");
		txt = txt.replaceAll(";", "");
		txt = txt.replaceAll("=", "");

		txt = txt.replaceAll(">", "");
		txt = txt.replaceAll("<", "");
		txt = txt.replaceAll("!", "");
		txt = txt.replaceAll("#", "");
		txt = txt.replaceAll("//", "");

		txt = txt.replaceAll("SELECT ", "");
		txt = txt.replaceAll("UPDATE ", "");
		txt = txt.replaceAll("DELETE ", "");
		txt = txt.replaceAll("INSERT ", "");

		txt = txt.replaceAll("WHERE ", "");
		txt = txt.replaceAll("JOIN ", "");
		txt = txt.replaceAll("LEFT ", "");
		txt = txt.replaceAll("INNER ", "");
		txt = txt.replaceAll("LIKE ", "");

		txt = txt.replaceAll("TRUNCATE ", "");
		txt = txt.replaceAll("DROP ", "");
		txt = txt.replaceAll("CREATE ", "");
		txt = txt.replaceAll("ALTER ", "");
		txt = txt.replaceAll("DELIMITER ", "");

		return txt;

	}

	/**
	 * Days-to-delivery expression, forced to 1 when the function returns 0 or less. The Firebird
	 * form reads NrDiasEntrega from a selectable procedure qualified by GTCCONHE, so that table
	 * name must be visible in the query.
	 */
	public static String funcaoNrDiasEntrega() {
		String sql = "";
		if (stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			sql = " case when dbo.sp_calculanrdiasEntrega(CdEmpresa,NrSeqControle) > 0 then dbo.sp_calculanrdiasEntrega(CdEmpresa,NrSeqControle) else 1 end ";
		} else if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
			sql = " case when SP_CALCULANRDIASENTREGA(CdEmpresa,NrSeqControle) > 0 then SP_CALCULANRDIASENTREGA(CdEmpresa,NrSeqControle) else 1 end ";
		} else if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
			sql = " (select case when NrDiasENtrega > 0 then NrDiasEntrega else 1 end from sp_calculanrdiasEntrega(GTCCONHE.CdEmpresa,GTCCONHE.NrSeqControle)) ";
		} else {
			sql = " case when dbo.sp_calculanrdiasEntrega(CdEmpresa,NrSeqControle) > 0 then dbo.sp_calculanrdiasEntrega(CdEmpresa,NrSeqControle) else 1 end ";
		}
		return sql;
	}

	/**
	 * Expected delivery date from six columns of the table aliased aliasDb; an empty nrReturn adds
	 * no column alias, e.g. nrReturn DtPrev ends the text with " as DtPrev ". Firebird reads
	 * DtPrevisao from a selectable procedure inside a subquery.
	 */
	public static String funcaoCalcDtPrevEntPerc(String aliasDb, String nrReturn) {
		String sql = "";
		String apelido = "";
		if (!"".equals(nrReturn)) {
			apelido = " as " + nrReturn;
		}
		if (stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			sql = " " + stDataBase.prefixoDb() + "SP_CalculaDtPrevisaoEntregaPercurso(" + aliasDb + ".DtEmissao," + aliasDb + ".CdEmpresaDestino," + aliasDb + ".CdPercurso,"
					+ aliasDb + ".CdTransporte," + aliasDb + ".CdRemetente," + aliasDb + ".CdDestinatario)" + apelido + " ";
		} else if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
			sql = " " + stDataBase.prefixoDb() + "SP_CALCDTPREVENTPERC(" + aliasDb + ".DtEmissao," + aliasDb + ".CdEmpresaDestino," + aliasDb + ".CdPercurso,"
					+ aliasDb + ".CdTransporte," + aliasDb + ".CdRemetente," + aliasDb + ".CdDestinatario)" + apelido + " ";
		} else if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
			sql = " (select DtPrevisao from SP_CALCDTPREVENTPERC(" + aliasDb + ".DtEmissao," + aliasDb + ".CdEmpresaDestino," + aliasDb + ".CdPercurso," + aliasDb + ".CdTransporte,"
					+ aliasDb + ".CdRemetente," + aliasDb + ".CdDestinatario) )" + apelido + " ";
		} else {
			sql = " " + stDataBase.prefixoDb() + "SP_CalculaDtPrevisaoEntregaPercurso(" + aliasDb + ".DtEmissao," + aliasDb + ".CdEmpresaDestino," + aliasDb + ".CdPercurso,"
					+ aliasDb + ".CdTransporte," + aliasDb + ".CdRemetente," + aliasDb + ".CdDestinatario)" + apelido + " ";
		}
		return sql;
	}

	/**
	 * Table hint to follow a table name: WITH (NOLOCK) for MSSQL, a single space for every other
	 * type.
	 */
	public static String sqlWithNoLock() {
		String sql = " ";
		if (stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			sql = " WITH (NOLOCK) ";
		} else if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
			sql = " ";
		}
		return sql;
	}

	/**
	 * Campo holds column definitions and Chave the key columns, both spliced raw into DDL; a blank
	 * Campo skips CREATE TABLE and a blank Chave skips the key. Returns the table name, or an
	 * empty string when no number is found.
	 */
	public String criaTabelaTemporaria(String Campo, String Chave) {

		int MaxTabelaTemp = 0;
		String sql = "";

		if (!superConnection) {
			stConn = new stConnection();
		}

		// The maximum number of scratch tables comes from SISCFG. A failed query falls back to
		// 300; with no row the maximum stays 0, and the loop then stops on its first pass.
		try {
			sql = "select NrQtTabelasTemp from SISCFG";
			ResultSet rs = stConn.executaSqlDataBase(sql);
			if (rs.next()) {
				MaxTabelaTemp = rs.getInt("NrQtTabelasTemp");
			}
		} catch (Exception e) {
			MaxTabelaTemp = 300;
		}

		String DsPrefixo = "TABTMP";
		// Once the counter has reached the maximum it restarts, so this search begins at 1.
		if (ContaTabelaTemporaria >= MaxTabelaTemp) {
			ContaTabelaTemporaria = 0;
		}

		boolean FgOk = false;
		while (FgOk == false) {
			// FormatInt pads to three digits, e.g. 7 gives TABTMP007; numbers above 999 simply get
			// more digits.
			ContaTabelaTemporaria++;

			// The search only moves upward from the counter and does not wrap, so it ends here
			// even when lower numbers are free.
			if (ContaTabelaTemporaria > MaxTabelaTemp) {
				System.out.println(ContaTabelaTemporaria + " - " + MaxTabelaTemp);
				System.out.println("Não foi possível criar uma tabela temporária.\nA quantidade de tabelas temporárias possíveis de serem criadas foi ultrapassada.");
				break;
			} else {
				try {

					if (stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
						sql = "SELECT TOP 1 *  from " + DsPrefixo + stString.FormatInt("000", ContaTabelaTemporaria) + " WITH (NOLOCK) ";
					}
					if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
						sql = "SELECT * from " + DsPrefixo + stString.FormatInt("000", ContaTabelaTemporaria) + " Where Rownum <= 1";
					}
					if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
						sql = "SELECT FIRST 1 * from " + DsPrefixo + stString.FormatInt("000", ContaTabelaTemporaria);
					}

					// A failing query means the table does not exist yet, so this slot is free
					try {
						ResultSet rs = stConn.executaSqlDataBase(sql);
						rs.next();
					} catch (Exception e) {
						FgOk = true;
					}

					System.out.println(FgOk);

					if (FgOk) {
						// Campos
						if (!Campo.trim().equals("")) {
							sql = "CREATE TABLE " + DsPrefixo + stString.FormatInt("000", ContaTabelaTemporaria) + " (" + Campo + ")";
							stConn.updateSqlDataBase(sql);
						}

						// CHave
						if (!Chave.trim().equals("")) {
							// Oracle gets a unique index named after the table with a trailing 0;
							// other types add a clustered primary-key constraint with that same
							// name.
							if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
								sql = "Create UNIQUE Index " + DsPrefixo + stString.FormatInt("000", ContaTabelaTemporaria) + "0 on TABTMP" + stString.FormatInt("000", ContaTabelaTemporaria) + "("
										+ Chave + ")";
								stConn.updateSqlDataBase(sql);
							} else {
								sql = "ALTER TABLE " + (DsPrefixo + stString.FormatInt("000", ContaTabelaTemporaria)) + " WITH NOCHECK ADD " + "CONSTRAINT TABTMP"
										+ stString.FormatInt("000", ContaTabelaTemporaria) + "0 PRIMARY KEY CLUSTERED " + "(" + Chave + ")";
								stConn.updateSqlDataBase(sql);
							}
						}
						break;
					}

				} catch (Exception e) {
					// Any DDL failure moves the search on to the next number, and the counter
					// stays advanced.
					FgOk = false;
					continue;
				}
			}
		}
		if (FgOk == true) {
			return DsPrefixo + stString.FormatInt("000", ContaTabelaTemporaria);
		} else {
			return "";
		}

	}

	/**
	 * Needs stConn to be set already, as it is after criaTabelaTemporaria or with the connection
	 * constructor. The select only checks that a result set came back, and errors from the drop
	 * are swallowed.
	 */
	public void deletaTabelaTemporaria(String tabela) {
		String sql = "Select * from " + tabela;
		ResultSet rs = stConn.executaSqlDataBase(sql);
		try {
			if (rs != null) {
				sql = "DROP TABLE " + tabela;
				stConn.updateSqlDataBase(sql);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Next-business-day expression for branch CdFilial, dias days after data. MSSQL takes data as
	 * an SQL expression, Oracle quotes it into to_date, and any other type gets an empty string.
	 */
	public static String funcaoProximoDiaUtil(String CdFilial, String data, String dias) {
		if (stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			return prefixoDb() + "sp_ProximoDiaUtil(" + CdFilial + ",dateadd(day," + dias + "," + data + "))";
		} else if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
			return "sp_ProximoDiaUtil(" + CdFilial + ",DateADD('dd' ," + dias + ",to_date('" + data + "'))";
		}
		return "";
	}

	/**
	 * Position of texto within campo: CHARINDEX for MSSQL, INSTR for Oracle, StrPos otherwise,
	 * with differing argument order. texto goes inside quotes exactly as given.
	 */
	public static String posSql(String texto, String campo) {
		if (stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			return "CHARINDEX('" + texto + "'," + campo + ")";
		} else if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
			return "INSTR(" + campo + ",'" + texto + "')";
		}
		return "StrPos(" + campo + ",'" + texto + "')";
	}

}
