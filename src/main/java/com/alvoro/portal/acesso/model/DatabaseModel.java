/*
 * Carries the settings needed to reach one database: type, JDBC driver class, server, port,
 * database name, user, password, a class name and a debug flag. Every field starts as null or
 * false and is written and read only through its own accessor pair, with no checks or derived
 * values.
 */
package com.alvoro.portal.acesso.model;

import java.io.Serializable;

public class DatabaseModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Free text; nothing here compares it with a list of known database types.
	 */
	private String dbType;
	private String jdbcDriver;
	private String serverName;
	/**
	 * Held as text, so a caller that needs a number must parse it.
	 */
	private String port;
	private String databaseName;
	private String userName;
	private String password;
	private String className;
	/**
	 * Stays false until setDbDebug is called.
	 */
	private boolean dbDebug;

	public DatabaseModel() {
	}

	public String getDbType() {
		return dbType;
	}

	public void setDbType(String dbType) {
		this.dbType = dbType;
	}

	public String getJdbcDriver() {
		return jdbcDriver;
	}

	public void setJdbcDriver(String jdbcDriver) {
		this.jdbcDriver = jdbcDriver;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public boolean getDbDebug() {
		return dbDebug;
	}

	public void setDbDebug(boolean dbDebug) {
		this.dbDebug = dbDebug;
	}
}
