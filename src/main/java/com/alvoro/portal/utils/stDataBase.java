package com.alvoro.portal.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.sql.rowset.serial.SerialBlob;
import javax.sql.rowset.serial.SerialException;

import oracle.sql.BLOB;

/**
 * Classe de Métodos Genéricos para tratamento de informações em relação ao banco de dados 
 *
 */
public class stDataBase {

	public boolean superConnection = false;
	public stConnection stConn = null;
	private int ContaTabelaTemporaria = 0;

	public stDataBase() {}

	/**
	 * Marks the connection as shared so criaTabelaTemporaria reuses it instead of opening a new
	 * one.
	 */
	public stDataBase(stConnection stConn) {
		this.stConn = stConn;
		this.superConnection = true;
	}

	/**
	 * 
	 * Realiza tratamento do String para gravação no banco de dados.
	 * 
	 * @param Texto Texto de entrada da função
	 * @return Texto retornado pela função
	 * 
	 */
	public static String stringSQL(String Texto) {

		// Doubles every single quote so the text can sit inside a quoted SQL literal, e.g. O'Neil
		// becomes O''Neil. A null Texto throws NullPointerException.
		return Texto.replaceAll("'", "''");
	}

	/**
	 * 
	 * Realiza tratamento de um array de bytes retornando um Blob correspondente ao banco de dados
	 * 
	 * @param image Bytes de entrada da função
	 * @param conn conexão do banco de dados
	 * @return Objeto Blob
	 * 
	 */
	public static Blob getValueBlob(byte[] image, Connection conn) {
		// MSSQL gets an in-memory SerialBlob copy of the bytes, or null if building it fails.
		// Every other type goes through an Oracle temporary BLOB on conn.
		if (stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			try {
				return new SerialBlob(image);
			} catch (SerialException e) {
				e.printStackTrace();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return null;
		}

		Blob tempBlob = null;
		BLOB blob = null;
		try {
			tempBlob = BLOB.createTemporary(conn, false, 10);
			blob = (BLOB) tempBlob;
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}

		// Copies in 1024-byte chunks, e.g. 2500 bytes are written as 1024, 1024 and 452.
		byte[] bbuf = new byte[1024];
		InputStream bin = new ByteArrayInputStream(image);
		OutputStream bout = null;
		try {
			bout = blob.getBinaryOutputStream();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		int bytesRead = 0;
		try {
			while ((bytesRead = bin.read(bbuf)) != -1) {

				try {
					bout.write(bbuf, 0, bytesRead);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			bin.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The blob is returned only after its output stream has been closed.
		try {
			bout.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return tempBlob;
	}

	/**
	 * 
	 * Formata uma data para uso em instrução SQL de acordo com o banco de dados
	 * 
	 * @param dtToSql Data em Date
	 * @return Data tratada para o banco de dados
	 * 
	 */
	public static String dataSql(Date dtToSql) {

		// MSSQL and Firebird take a quoted month-first literal. Oracle wraps the same text in
		// TO_DATE with a matching mask. Any other type gets a quoted ISO yyyy-MM-dd literal.
		if (stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
			return "'" + df.format(dtToSql) + "'";
		}
		else if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
			SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
			return "TO_DATE('" + df.format(dtToSql) + "', 'MM/DD/YYYY')";
		}
		else if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
			SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
			return "'" + df.format(dtToSql) + "'";
		}
		else {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			return "'" + df.format(dtToSql) + "'";
		}

	}

	/**
	 * 
	 * Formata uma data juntamente com horário para uso em instrução SQL de acordo com o banco de dados
	 * 
	 * @param dtToSql Data em Date
	 * @return Data tratada para o banco de dados
	 * 
	 */
	public static String dataHoraSql(Date dtToSql) {

		if (stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			return "'" + df.format(dtToSql) + "'";
		} else if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
			// The Oracle mask HH24:MI:SS matches Java's 24-hour HH:mm:ss. Changing either side
			// alone breaks the parse.
			SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			return "TO_DATE('" + df.format(dtToSql)
					+ "', 'MM/dd/yyyy HH24:MI:SS')";
		}else if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
			SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			return "'" + df.format(dtToSql)+ "'" ;
		} else {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return "'" + df.format(dtToSql) + "'";
		}

	}
	
	/**
	 * 
	 * Realiza tratamento e formatação de acordo com o banco de dados passando uma data
	 * 
	 * @param dtToSql Data em Date
	 * @return Data tratada
	 * 
	 */
	public static String dataBr(Date dtToSql) {
		
		// A null date yields an empty string.
		if (dtToSql != null) {
			if (stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
				SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
				return  df.format(dtToSql);
			}
			else if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
				SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
				return df.format(dtToSql);
			}
			else if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
				SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
				return df.format(dtToSql);
			}
			else {
				SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
				return df.format(dtToSql);
			}
		}
		else {
			return "";
		}

	}
	
	/**
	 * 
	 * Realiza tratamento e formatação de acordo com o banco de dados passando uma hora
	 * 
	 * @param dtToSql Hora em Date
	 * @return Hora tratada
	 * 
	 */
	public static String horaBr(Date dtToSql) {
		
		// MSSQL and Oracle attach the time to a fixed base day so it can be stored as a full
		// date-time. Firebird and the fallback return just the quoted time. A null date yields an
		// empty string.
		if (dtToSql != null) {
			if (stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
				SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
				return "'12/30/1899 " + df.format(dtToSql) + "'";
			}else if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
					SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
					return "TO_DATE('12/30/1899 " + df.format(dtToSql)
						+ "', 'MM/dd/yyyy HH24:MI:SS')";
			}else if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
					SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
					return "'" + df.format(dtToSql) + "'";
			} else {
				SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
				return "'" + df.format(dtToSql) + "'";
			}
		}
		else {
			return "";
		}
	}

	/**
	 * 
	 * Função para concatenar Strings na instrução SQL de acordo com o banco de dados
	 * 
	 * @return || para Oracle e Firebird e + para os demais
	 * 
	 */
	public static String concatenar() {
		if (stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			return "+";
		}else if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
			return "||";
		}else if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
			return "||";
		} else {
			return "+";
		}
	}

	public static String isNull() {
		if (stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			return "ISNULL";
		}else if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
			return "NVL";
		}else if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
			return "COALESCE";
		} else {
			return "ISNULL";
		}
	}

	/**
	 * 
	 * Função para pegar a data e hora do sistema
	 * 
	 * @return String referente a instrução SQL para consultar o banco de dados
	 * 
	 */
	public static String getDate() {
		if (stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			return "getdate()";
		}else if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
			return "sysdate";
		}else if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
			return "current_timestamp";
		} else {
			return "getdate()";
		}
	}

	/**
	 * 
	 * Função para buscar substrings de acordo com o banco de dados
	 * 
	 * @return String referente a instrução SQL para consultar o banco de dados
	 * 
	 */
	public static String substring() {
		if (stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			return "SUBSTRING";
		}else if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
			return "SUBSTR";
		}else if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
			return "SUBSTR";
		} else {
			return "SUBSTRING";
		}
	}

	/**
	 * 
	 * Trecho referente a Diferença de tabela procedures e tebala do próprio software de acordo com o banco de dados a ser utilizado
	 * 
	 * @return prefixo de acordo com o banco de dados utilizado
	 * 
	 */
	public static String prefixoDb() {
		// MSSQL and the fallback qualify objects with dbo. This prefix is also prepended in
		// funcaoCalcDtPrevEntPerc, funcaoRetornaPrazoSistema and funcaoProximoDiaUtil.
		if (stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			return "dbo.";
		}else if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
			return "";
		}else if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
			return "";
		} else {
			return "dbo.";
		}
	}

	/**
	 * 
	 * Trecho refente as primeiras informações no banco de dados.
	 * 
	 * @return Inicio do SQL para Primieras informações no banco de dados
	 * 
	 */
	public static String numRowsInicio(int nr) {
		// Goes right after SELECT on MSSQL and Firebird, e.g. nr 10 gives " Top 10" or "FIRST 10".
		// Every other type relies on numRowsFim.
		if (stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			return " Top " + nr;
		}else if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
			return "FIRST " + nr;
		} else {
			return " ";
		}
	}
	
	/**
	 * 
	 * 
	 * Trecho referente ao final do SQL para primeiras informações no banco de dados.
	 * 
	 * @return Final SQL de das primeiras informações no banco de dados
	 * 
	 */	
	public static String numRowsFim(int nr) {
		// Appends an "and" condition on Oracle, so the query must already have a WHERE clause. Use
		// it together with numRowsInicio; each returns a blank for the types it does not cover.
		if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
			return " and RowNum <= " + nr + " ";
		}else {
			return " ";
		}
	}
	
	/**
	 * 
	 * Realiza tratamento de texto removendo caracteres e palavras usados em injeção de SQL
	 * 
	 * @param txt Texto de entrada 
	 * @return retorna o texto sem os caracteres e palavras removidos.
	 * 
	 */
	public static String sqlInjectionTratament(String txt) {
		// Each call is a case-sensitive regex replace over the whole text, applied in this order.
		// Keywords are removed only in uppercase and followed by a space, e.g. "SELECT x" becomes
		// "x". A null txt throws NullPointerException.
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
	 * 
	 * Trecho referente a função para o cálculo de Nr dias de atraso de acordo com o banco de dados utilizado.
	 * 
	 * @param campos Texto da instução
	 * @return texto com as informações formatadas de acordo com o banco de dados utilizado
	 * 
	 */
	public static String funcaoCalcNrDiasAtraso(String campos) {
		if (stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			return "dbo.sp_calcNrDiasAtraso(" + campos + ")";
		}else if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
			return "SP_CALCNRDIASATRASO(" + campos + ")";
		} else {
			return "dbo.sp_calcNrDiasAtraso(" + campos + ")";
		}
	}
	
	/**
	 * 
	 * Trecho referente a função para o cálculo de Nr dias de entrega
	 * 
	 * @return texto com as informações formatadas de acordo com o banco de dados utilizado
	 * 
	 */
	public static String funcaoNrDiasEntrega() {
		if (stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			// MSSQL and Oracle call the function twice and map non-positive results to 1. The
			// Firebird form selects from a procedure, and the enclosing query must expose the
			// table under the name GTCCONHE.
			return " case when dbo.sp_calculanrdiasEntrega(CdEmpresa,NrSeqControle) > 0 then dbo.sp_calculanrdiasEntrega(CdEmpresa,NrSeqControle) else 1 end " ;
		}else if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
			return " case when SP_CALCULANRDIASENTREGA(CdEmpresa,NrSeqControle) > 0 then SP_CALCULANRDIASENTREGA(CdEmpresa,NrSeqControle) else 1 end " ;
		}else if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
			return " (select case when NrDiasENtrega > 0 then NrDiasEntrega else 1 end from sp_calculanrdiasEntrega(GTCCONHE.CdEmpresa,GTCCONHE.NrSeqControle)) " ;
		} else {
			return " case when dbo.sp_calculanrdiasEntrega(CdEmpresa,NrSeqControle) > 0 then dbo.sp_calculanrdiasEntrega(CdEmpresa,NrSeqControle) else 1 end " ;
		}
	}
	
	/**
	 * 
	 * Trecho refente ao calculo de data prevista de acordo com o banco de dados utilizado
	 * 
	 * @param aliasDb alias da tabela
	 * @param nrReturn apelido da coluna retornada
	 * @return texto com as informações formatadas de acordo com o banco de dados utilizado
	 * 
	 */
	public static String funcaoCalcDtPrevEntPerc(String aliasDb, String nrReturn) {
		// An empty nrReturn adds no column alias.
		String apelido = "";
		if (!"".equals(nrReturn)) {
			apelido = " as " + nrReturn;
		}
		if (stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			return " "+prefixoDb()+"SP_CalculaDtPrevisaoEntregaPercReg(" + aliasDb + ".DtEmissao,"+ aliasDb + ".CdEmpresaDestino,"
					+ aliasDb + ".CdPercurso," + aliasDb + ".CdTransporte," + aliasDb + ".CdRemetente," + aliasDb
					+ ".CdDestinatario," + aliasDb + ".CdEmpresa," + aliasDb + ".NrSeqControle)" + apelido + " ";
		}else if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
			return " "+prefixoDb()+"SP_CALCDTPREVENTPERCREG(" + aliasDb + ".DtEmissao,"
					+ aliasDb + ".CdEmpresaDestino," + aliasDb + ".CdPercurso," + aliasDb + ".CdTransporte,"
					+ aliasDb + ".CdRemetente," + aliasDb + ".CdDestinatario," + aliasDb + ".CdEmpresa,"
					+ aliasDb + ".NrSeqControle)" + apelido+ " ";
		}else if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
			// The Firebird procedure receives only the first six columns and is read through its
			// DtPrevisao column.
			return " (select DtPrevisao from SP_CALCDTPREVENTPERC(" + aliasDb + ".DtEmissao,"
				+ aliasDb + ".CdEmpresaDestino," + aliasDb + ".CdPercurso," + aliasDb + ".CdTransporte,"
				+ aliasDb + ".CdRemetente," + aliasDb + ".CdDestinatario) )" + apelido+ " ";
		} else {
			return " "+prefixoDb()+"SP_CalculaDtPrevisaoEntregaPercReg(" + aliasDb + ".DtEmissao,"+ aliasDb + ".CdEmpresaDestino,"
					+ aliasDb + ".CdPercurso," + aliasDb + ".CdTransporte," + aliasDb + ".CdRemetente," + aliasDb
					+ ".CdDestinatario," + aliasDb + ".CdEmpresa," + aliasDb + ".NrSeqControle)" + apelido + " ";
		}
	}
	
	
	public static String funcaoRetornaPrazoSistema(String campos) {
		if (stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			return " "+prefixoDb()+"SP_RetornaPrazoSistema(" + campos + ") " ;
		}else if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
			return " "+prefixoDb()+"SP_RetornaPrazoSistema(" + campos + ") " ;
		} 
		else if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
			// Firebird reads the procedure as a subquery on DtPrevisao; the other types call it as
			// a scalar function.
			return " (select DtPrevisao from SP_RetornaPrazoSistema(" + campos + ") ) " ;
		} else {
			return " "+prefixoDb()+"SP_RetornaPrazoSistema(" + campos + ") " ;
		}
	}
	
	/**
	 * 
	 * Trecho referente a comandos que não necessitam de transações
	 * 
	 * @return|para MSSQL 'WITH (NOLOCK)' o restante espaço vazio
	 * 
	 */
	public static String sqlWithNoLock() {
		// Only MSSQL gets the NOLOCK table hint; other types get a blank so concatenation still
		// works.
		if (stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			return " WITH (NOLOCK) ";
		}else if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
			return " ";
		} else {
			return " ";
		}
	}

	/**
	 * 
	 * Trecho referente a Criação de tabelas temporárias de acordo com o banco de dados utilizado
	 * 
	 * @param Campo - Campo da Tabela
	 * @param Chave - Chave única primária 
	 * @return |Nome de acordo com banco de dados utilizado
	 * 
	 */
	public String criaTabelaTemporaria(String Campo, String Chave) {
		int MaxTabelaTemp = 300;
		// Primeiro verificamos a cfg do Sistema:
		String sql = "";

		// Without a shared connection, each call opens its own stConnection. ContaTabelaTemporaria
		// lives per instance, so a fresh stDataBase starts probing again from the first name.
		if (!superConnection) {
			stConn = new stConnection();
		}

		ResultSet rs;
		try {
			sql = "select NrQtTabelasTemp from SISCFG";

			rs = stConn.executaSqlDataBase(sql);
			if (rs.next()) {
				MaxTabelaTemp = rs.getInt("NrQtTabelasTemp");
			}
			rs.getStatement().close();
		} catch (Exception e) {
			// If reading SISCFG throws or finds no row, the limit is 300.
			MaxTabelaTemp = 300;
		}

		String DsPrefixo = "TABTMP";

		// The counter wraps back to 0 once it reaches the configured maximum. The loop increments
		// before use, so probed names run from 1 to MaxTabelaTemp, e.g. a maximum of 300 gives
		// TABTMP plus 1..300 formatted with "000".
		if (ContaTabelaTemporaria >= MaxTabelaTemp) {
			ContaTabelaTemporaria = 0;
		}

		boolean FgOk = false;

		// Probes candidate names in sequence. A name whose SELECT succeeds is taken as in use and
		// skipped. The first name whose SELECT throws is treated as free and created.
		while (FgOk == false) {
			// Percorrer todas as tabelas temporárias que podem ser criadas:
			ContaTabelaTemporaria = ContaTabelaTemporaria + 1;

			// Once the counter passes the maximum, no name is left to try, and the method returns
			// "" instead of a table name.
			if (ContaTabelaTemporaria <= MaxTabelaTemp) {
				try {
					sql = "SELECT * from " + DsPrefixo + stString.FormatInt("000", ContaTabelaTemporaria);
					if (stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
						sql = "SELECT TOP 1 *  from " + DsPrefixo
								+ stString.FormatInt("000", ContaTabelaTemporaria) + " "
								+ sqlWithNoLock() + "";
					}
					if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
						sql = "SELECT * from " + DsPrefixo
								+ stString.FormatInt("000", ContaTabelaTemporaria)
								+ " Where Rownum <= 1";
					}
					if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
						sql = "SELECT FIRST 1 * from " + DsPrefixo
								+ stString.FormatInt("000", ContaTabelaTemporaria);
					}
					// Uma falha na consulta indica que a tabela ainda não existe
					try {
						rs = stConn.executaSqlDataBase(sql);
						rs.next();
						rs.getStatement().close();
					} catch (Exception e) {
						FgOk = true;
					}
					System.out.println(FgOk);
					if (FgOk) {
						// An empty Campo skips CREATE TABLE, but the name is still returned as if
						// it had been created.
						if (Campo.trim().equals("") == false) {
							sql = "CREATE TABLE " + DsPrefixo
									+ stString.FormatInt("000", ContaTabelaTemporaria)
									+ " (" + Campo + ")";
							stConn.updateSqlDataBase(sql);
						}

						if (Chave.trim().equals("") == false) {
							// Oracle gets a unique index, Firebird a primary key, other types a
							// clustered primary key constraint. All use the table name with a
							// trailing 0 as the object name.
							if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
								stConn.updateSqlDataBase("Create UNIQUE Index "
										+ DsPrefixo
										+ stString.FormatInt("000", ContaTabelaTemporaria)
										+ "0 on TABTMP"
										+ stString.FormatInt("000", ContaTabelaTemporaria)
										+ "(" + Chave + ")");
							} else if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
								stConn.updateSqlDataBase("ALTER TABLE " + DsPrefixo + stString.FormatInt("000", ContaTabelaTemporaria)
										+ " ADD CONSTRAINT TABTMP" + stString.FormatInt("000", ContaTabelaTemporaria) + "0 PRIMARY KEY (" + Chave + ")");
							} else {
								stConn.updateSqlDataBase("ALTER TABLE "
										+ DsPrefixo
										+ stString.FormatInt("000", ContaTabelaTemporaria)
										+ " WITH NOCHECK ADD "
										+ "CONSTRAINT TABTMP"
										+ stString.FormatInt("000", ContaTabelaTemporaria)
										+ "0 PRIMARY KEY CLUSTERED " + "(" + Chave + ")");
							}
						}

						FgOk = true;
						return DsPrefixo
								+ stString.FormatInt("000", ContaTabelaTemporaria);
					}
				} catch (Exception e) {
					FgOk = false;
				}
			} else {
				System.out.println(ContaTabelaTemporaria + " - " + MaxTabelaTemp);

				System.out.println("N\u00e3o foi poss\u00edvel criar uma tabela tempor\u00e1ria.\n"
						+ "A quantidade de tabelas tempor\u00e1rias poss\u00edveis de serem criadas foi ultrapassada.");

				System.out.println("N\u00e3o foi poss\u00edvel criar uma tabela tempor\u00e1ria.\n"
						+ "A quantidade de tabelas tempor\u00e1rias poss\u00edveis de serem criadas foi ultrapassada.");
				break;
			}
		}
		return "";
	}

	/**
	 * 
	 * Deleta a tabela especificada
	 * 
	 * @param tabela Nome da tabela a ser deletada 
	 * 
	 */
	public void deletaTabelaTemporaria(String tabela) {
		String sql = "Select * from " + tabela;
				
		// Uses stConn directly, so it must be set, either by the constructor or by an earlier
		// criaTabelaTemporaria. The DROP runs whenever the Select finds the table, empty or not.
		ResultSet rs = stConn.executaSqlDataBase(sql);
		try {
			if (rs != null) {
				sql = "DROP TABLE " + tabela;
				stConn.updateSqlDataBase(sql);
			}
			rs.getStatement().close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 
	 * Retorna Função Sql para Próximo Dia Útil.
	 * 
	 * @param CdFilial código da filial
	 * @param data data base
	 * @param dias quantidade de dias a somar
	 * @return função Sql
	 */
	public static String funcaoProximoDiaUtil(String CdFilial, String data, String dias) {
		// Types other than MSSQL and Oracle get an empty string, so callers on those types receive
		// no expression.
		if (stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			return prefixoDb()+"sp_ProximoDiaUtil("+CdFilial+",dateadd(day,"+dias+","+data+"))";
		}else if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
			return "sp_ProximoDiaUtil("+CdFilial+",to_date("+dias+" + "+data+"))";
		} else {
			return "";
		}
	}
	
	/** 
	 * 
	 * Retorna a função SQL de posição de um texto em um campo conforme o banco de dados.
	 * 
	 * 
	 * @param texto Texto procurado.
	 * @param campo Campo onde o texto é procurado.
	 * @return expressão SQL com a posição do texto no campo.
	 */
	public static String posSql(String texto, String campo) {
		// texto is placed between quotes as given, so quotes inside it must already be doubled,
		// e.g. with stringSQL. Argument order differs: CHARINDEX takes the text first, INSTR takes
		// the field first.
		if (stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			return "CHARINDEX('"+texto+"',"+campo+")";
		}else if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
			return "INSTR("+campo+",'"+texto+"')";
		} else {
			return "StrPos("+campo+",'"+texto+"')";
		}
	}
	
	/**
	 * 
	 * Método para tratamento genérico de comando EXCEPT conforme o banco de dados.
	 * 
	 *  
	 * @return EXCEPT para o Microsoft Sql Server, MINUS para Oracle e vazio para os demais
	 */
	public static String sqlExcept() {
		// Types other than MSSQL and Oracle get an empty string.
		String result = "";
		
		if (stConnection.getDataBaseType().equalsIgnoreCase("MSSQL")) {
			result = " EXCEPT ";
		}else if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {
			result = " MINUS ";
		}
		
		return result;
	}
}
