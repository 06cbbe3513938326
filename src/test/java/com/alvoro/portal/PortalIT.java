package com.alvoro.portal;

import flex.messaging.io.SerializationContext;
import flex.messaging.io.amf.client.AMFConnection;
import flex.messaging.validators.ClassDeserializationValidator;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;

import stubs.sqlserver.Driver;

/**
 * Base of the tests: a fresh stand-in database holding only the rows each test inserts, and an
 * AMF connection to the portal that jetty:start runs (port it.port), called as the Flex client
 * calls it.
 */
public abstract class PortalIT {

	protected AMFConnection amf;

	@Before
	public void abreConexoes() throws Exception {
		try (Connection con = DriverManager.getConnection(Driver.h2Url("portal"), "sa", "");
				Statement st = con.createStatement()) {
			st.execute("DROP ALL OBJECTS");
			Driver.criaBanco(con);
		}
		amf = new AMFConnection();
		SerializationContext contexto = new SerializationContext();
		ClassDeserializationValidator validador = new ClassDeserializationValidator();
		validador.addAllowClassPattern("com\\.alvoro\\..*");
		validador.addAllowClassPattern("java\\..*");
		contexto.setDeserializationValidator(validador);
		SerializationContext.setSerializationContext(contexto);
		amf.connect("http://localhost:" + System.getProperty("it.port", "8080") + "/messagebroker/amf", contexto);
	}

	@After
	public void fechaConexoes() {
		amf.close();
	}

	/** Runs SQL statements on the stand-in database; SQL Server's date literals are accepted. */
	protected void sql(String... comandos) throws Exception {
		try (Connection con = DriverManager.getConnection("jdbc:sqlserver-stub://localhost:1433/portal", "sa", "");
				Statement st = con.createStatement()) {
			for (String c : comandos)
				st.execute(c);
		}
	}

	/** The first column of the first row of a query, or null. */
	protected Object valor(String consulta) throws Exception {
		try (Connection con = DriverManager.getConnection("jdbc:sqlserver-stub://localhost:1433/portal", "sa", "");
				Statement st = con.createStatement(); ResultSet rs = st.executeQuery(consulta)) {
			return rs.next() ? rs.getObject(1) : null;
		}
	}

	/** A number answered through AMF (which sends int as a double) as an int. */
	protected int inteiro(Object numero) {
		return ((Number) numero).intValue();
	}

	/** Calls Destination.method as the Flex client does, in this test's Flex session. */
	protected Object chama(String destinoMetodo, Object... args) throws Exception {
		return amf.call(destinoMetodo, args);
	}
}
