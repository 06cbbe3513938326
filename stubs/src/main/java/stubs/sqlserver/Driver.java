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
 * SQL Server's US date literals ('MM/dd/yyyy' and 'MM/dd/yyyy HH:mm:ss') are rewritten to ISO,
 * and the styled conversions the portal uses, convert(VARCHAR, x, 102|108) and
 * convert(DATETIME, text, 102), to H2's FORMATDATETIME and CAST; everything else goes to H2
 * unchanged. On first use it creates the schema (db/schema.sql)
 * and the dbo functions (stubs/sqlserver/functions.sql).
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
				+ ";MODE=MSSQLServer;IGNORECASE=TRUE;AUTO_SERVER=TRUE";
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

	/** 'MM/dd/yyyy[ HH:mm:ss]' becomes 'yyyy-MM-dd[ HH:mm:ss]'. */
	public static String traduz(String sql) {
		if (sql == null)
			return null;
		Matcher m = DATA_US.matcher(sql);
		StringBuilder sb = new StringBuilder();
		while (m.find()) {
			String hora = m.group(4) == null ? "" : m.group(4);
			m.appendReplacement(sb, Matcher.quoteReplacement(String.format("'%s-%02d-%02d%s'",
					m.group(3), Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), hora)));
		}
		m.appendTail(sb);
		return converte(sb.toString());
	}

	/** SQL Server's styles for convert(VARCHAR, date, style) as H2 FORMATDATETIME patterns. */
	private static final java.util.Map<String, String> ESTILOS = java.util.Map.of("102", "yyyy.MM.dd", "108", "HH:mm:ss");
	private static final Pattern CONVERT = Pattern.compile("(?i)\\bconvert\\s*\\(");

	/**
	 * convert(VARCHAR[(n)], x, 102|108) becomes FORMATDATETIME(x, 'yyyy.MM.dd'|'HH:mm:ss') and
	 * convert(DATETIME, text, 102) becomes CAST(REPLACE(text, '.', '-') AS TIMESTAMP), inner calls
	 * first; any other convert is left as it is.
	 */
	static String converte(String sql) {
		Matcher m = CONVERT.matcher(sql);
		int desde = 0;
		while (m.find(desde)) {
			if (dentroDeTexto(sql, m.start())) {
				desde = m.end();
				continue;
			}
			java.util.List<String> args = new java.util.ArrayList<>();
			int nivel = 0, inicio = m.end(), i = m.end();
			boolean texto = false;
			for (; i < sql.length(); i++) {
				char c = sql.charAt(i);
				if (c == '\'')
					texto = !texto;
				else if (!texto && c == '(')
					nivel++;
				else if (!texto && c == ')' && nivel-- == 0)
					break;
				else if (!texto && c == ',' && nivel == 0) {
					args.add(sql.substring(inicio, i));
					inicio = i + 1;
				}
			}
			if (i >= sql.length())
				break;
			args.add(sql.substring(inicio, i));
			String novo = null;
			if (args.size() == 3) {
				String tipo = args.get(0).trim().toUpperCase(), estilo = args.get(2).trim(), valor = converte(args.get(1));
				if (tipo.matches("VARCHAR(\\s*\\(\\s*\\d+\\s*\\))?") && ESTILOS.containsKey(estilo))
					novo = "FORMATDATETIME(" + valor + ", '" + ESTILOS.get(estilo) + "')";
				else if (tipo.equals("DATETIME") && estilo.equals("102"))
					novo = "CAST(REPLACE(" + valor + ", '.', '-') AS TIMESTAMP)";
			}
			if (novo == null) {
				desde = m.end();
				continue;
			}
			desde = m.start() + novo.length();
			sql = sql.substring(0, m.start()) + novo + sql.substring(i + 1);
			m = CONVERT.matcher(sql);
		}
		return sql;
	}

	/** Whether position pos of sql lies inside a quoted literal. */
	private static boolean dentroDeTexto(String sql, int pos) {
		boolean texto = false;
		for (int i = 0; i < pos; i++)
			if (sql.charAt(i) == '\'')
				texto = !texto;
		return texto;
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
