package stubs.sqlserver;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the company's SQL Server (stubs/): a JDBC driver over H2 in MSSQLServer mode.
 * URL: jdbc:sqlserver-stub://host:port/name, as stConnection builds it from stConfig.xml; host
 * and port are ignored and the database is the H2 file ./target/h2/name, opened with
 * AUTO_SERVER so that a second process can reach it while the portal runs.
 * SQL Server's US date literals ('MM/dd/yyyy' and 'MM/dd/yyyy HH:mm:ss') are rewritten to ISO;
 * isNull(x, number) keeps the type of x as in SQL Server (isNullTexto); a date column (Dt...)
 * compared with 0 means 1900-01-01; convert with a date style and '' as an In* flag are
 * rewritten (see traduz); everything else goes to H2 unchanged. On first use it
 * creates the schema (db/schema.sql) and the dbo functions (stubs/sqlserver/functions.sql).
 */
public class Driver implements java.sql.Driver {

	public static final String PREFIX = "jdbc:sqlserver-stub:";
	private static final Pattern DATA_US = Pattern.compile(
			"'(\\d{1,2})/(\\d{1,2})/(\\d{4})( \\d{1,2}:\\d{2}(?::\\d{2}(?:\\.\\d+)?)?)?'");

	static {
		try {
			DriverManager.registerDriver(new Driver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** The H2 URL of a database name. */
	public static String h2Url(String nome) {
		return "jdbc:h2:./target/h2/" + nome
				+ ";MODE=MSSQLServer;IGNORECASE=TRUE;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;AUTO_SERVER=TRUE";
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		String nome = url.substring(url.lastIndexOf('/') + 1);
		Connection h2 = DriverManager.getConnection(h2Url(nome), "sa", "");
		synchronized (Driver.class) {
			ResultSet rs = h2.createStatement().executeQuery("SELECT 1 FROM INFORMATION_SCHEMA.TABLES WHERE UPPER(TABLE_NAME) = 'SISWEBUSU'");
			if (!rs.next())
				criaBanco(h2);
			rs.close();
		}
		return (Connection) envolve(h2, Connection.class);
	}

	/** Runs the schema and the dbo functions on an empty database. */
	public static void criaBanco(Connection con) throws SQLException {
		executaScript(con, "db/schema.sql");
		executaScript(con, "stubs/sqlserver/functions.sql");
	}

	private static void executaScript(Connection con, String recurso) throws SQLException {
		try (InputStream in = Driver.class.getClassLoader().getResourceAsStream(recurso)) {
			if (in == null)
				throw new SQLException("recurso nao encontrado: " + recurso);
			String script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			try (Statement st = con.createStatement()) {
				for (String sql : script.split(";\\s*(\\r?\\n|$)"))
					if (!sql.replaceAll("(?m)^\\s*--.*$", "").isBlank())
						st.execute(sql);
			}
		} catch (java.io.IOException e) {
			throw new SQLException(e);
		}
	}

	/** A date column (Dt...) compared with 0, which SQL Server reads as its zero date 1900-01-01. */
	private static final Pattern DATA_ZERO = Pattern.compile(
			"(?i)(\\b(?:\\w+\\.)?Dt\\w*\\s*(?:>=|<=|<>|>|<|=)\\s*)0(?![\\w.])");

	/**
	 * SQL Server turns '' into 0 where a UNION makes it an int; H2 refuses. The portal selects ''
	 * as an In* flag (an int column) in UNIONs, so there the stand-in gives 0.
	 */
	private static final Pattern VAZIO_COMO_FLAG = Pattern.compile("''\\s+(?i:as)\\s+(In[A-Z]\\w*)");

	/**
	 * 'MM/dd/yyyy[ HH:mm:ss]' becomes 'yyyy-MM-dd[ HH:mm:ss]'; a Dt... column compared with 0 is
	 * compared with '1900-01-01'; '' as In* becomes 0 as In*; convert(type, x, style) as below.
	 */
	public static String traduz(String sql) {
		if (sql == null)
			return null;
		sql = DATA_ZERO.matcher(converte(sql)).replaceAll("$1'1900-01-01'");
		Matcher m = DATA_US.matcher(sql);
		StringBuilder sb = new StringBuilder();
		while (m.find()) {
			String hora = m.group(4) == null ? "" : m.group(4);
			m.appendReplacement(sb, Matcher.quoteReplacement(String.format("'%s-%02d-%02d%s'",
					m.group(3), Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), hora)));
		}
		m.appendTail(sb);
		return VAZIO_COMO_FLAG.matcher(isNullTexto(sb.toString())).replaceAll("0 as $1");
	}

	private static final Pattern CONVERT = Pattern.compile("(?i)\\bconvert\\s*\\(");

	/** SQL Server's date styles that the portal's SQL uses, as date patterns. */
	private static String estilo(String estilo, boolean leitura) {
		String hora = leitura ? "[ HH:mm:ss]" : "";
		switch (estilo.trim()) {
		case "101": return "MM/dd/yyyy";
		case "102": return "yyyy.MM.dd" + hora;
		case "103": return "dd/MM/yyyy";
		case "108": return "HH:mm:ss";
		case "112": return "yyyyMMdd";
		default: return "yyyy-MM-dd" + hora;
		}
	}

	/**
	 * convert(varchar, x, style) becomes FORMATDATETIME(x, pattern) and convert(datetime, text,
	 * style) PARSEDATETIME(text, pattern) as a DATETIME: H2 has no style argument. Two-argument converts stay.
	 */
	static String converte(String sql) {
		Matcher m = CONVERT.matcher(sql);
		if (!m.find())
			return sql;
		int ini = m.end(), nivel = 0, i = ini;
		boolean aspas = false;
		java.util.List<String> args = new java.util.ArrayList<>();
		for (; i < sql.length(); i++) {
			char c = sql.charAt(i);
			if (c == '\'')
				aspas = !aspas;
			else if (!aspas && c == '(')
				nivel++;
			else if (!aspas && c == ')' && nivel-- == 0)
				break;
			else if (!aspas && c == ',' && nivel == 0) {
				args.add(sql.substring(ini, i));
				ini = i + 1;
			}
		}
		if (i >= sql.length())
			return sql;
		args.add(sql.substring(ini, i));
		String resto = converte(sql.substring(i + 1));
		if (args.size() != 3)
			return sql.substring(0, m.end()) + converte(sql.substring(m.end(), i + 1)) + resto;
		boolean leitura = args.get(0).trim().toUpperCase().startsWith("DATETIME");
		return sql.substring(0, m.start()) + (leitura ? "CAST(PARSEDATETIME(" : "FORMATDATETIME(") + converte(args.get(1))
				+ ", '" + estilo(args.get(2), leitura) + (leitura ? "') AS DATETIME)" : "')") + resto;
	}

	private static final Pattern ISNULL = Pattern.compile("(?i)\\bisnull\\s*\\(");
	private static final Pattern NUMERO = Pattern.compile("\\s*-?\\d+(\\.\\d+)?\\s*");

	/**
	 * SQL Server's isNull(x, 0) has the type of x, so isNull(textColumn, 0) stays text; H2 takes
	 * the higher type (a number) and fails on text such as 'CNR'. A numeric literal as the second
	 * argument is written as a string literal, which H2 turns into the type of x.
	 */
	static String isNullTexto(String sql) {
		Matcher m = ISNULL.matcher(sql);
		StringBuilder sb = new StringBuilder();
		int copiado = 0;
		while (m.find()) {
			if (m.start() < copiado)
				continue;
			int nivel = 0, virgula = -1, i = m.end();
			boolean aspas = false;
			for (; i < sql.length(); i++) {
				char c = sql.charAt(i);
				if (c == '\'')
					aspas = !aspas;
				else if (aspas)
					continue;
				else if (c == '(')
					nivel++;
				else if (c == ')' && nivel-- == 0)
					break;
				else if (c == ',' && nivel == 0)
					virgula = i;
			}
			if (virgula < 0 || i >= sql.length() || !NUMERO.matcher(sql.substring(virgula + 1, i)).matches())
				continue;
			sb.append(sql, copiado, virgula + 1).append('\'').append(sql.substring(virgula + 1, i).trim()).append('\'');
			copiado = i;
		}
		return sb.append(sql.substring(copiado)).toString();
	}

	/** Wraps a JDBC object so that every SQL text it is given passes through traduz. */
	private static Object envolve(Object alvo, Class<?> tipo) {
		InvocationHandler h = (proxy, metodo, args) -> {
			if (args != null && args.length > 0 && args[0] instanceof String
					&& (metodo.getName().startsWith("execute") || metodo.getName().startsWith("prepare")
							|| metodo.getName().equals("addBatch") || metodo.getName().equals("nativeSQL")))
				args[0] = traduz((String) args[0]);
			Object r;
			try {
				r = metodo.invoke(alvo, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			Class<?> rt = metodo.getReturnType();
			if (r != null && rt.isInterface() && Statement.class.isAssignableFrom(rt))
				return envolve(r, rt);
			return r;
		};
		return Proxy.newProxyInstance(Driver.class.getClassLoader(), new Class<?>[] { tipo }, h);
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
