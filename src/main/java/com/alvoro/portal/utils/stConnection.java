/*
 * Keeps the database settings and a single JDBC connection per instance, plus static helpers that
 * read other sections of stConfig.xml. Settings come from the Flex session attribute
 * sessionStConnection when present, otherwise from the database element of the file, after which
 * they are stored in the session for later instances. getConnection opens the connection lazily
 * from a URL built per dbType; executaSqlDataBase, updateSqlDataBase and getcdGrupoCliente call it
 * first and reuse stInstConn, which stays open until closeConnection. Errors are mostly printed
 * and turned into null, 0 or default results rather than thrown.
 */
package com.alvoro.portal.utils;

import com.alvoro.portal.acesso.model.DatabaseModel;
import com.alvoro.portal.acesso.model.UsuarioModel;

import flex.messaging.FlexContext;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class stConnection
{	
	/**
	 * This is evaluated once, when the class loads, and needs the ALVORO variable to be set. For
	 * example, C:\st becomes C:/st/stConfig.xml.
	 */
	public static final String STCONFIG = System.getProperty("ALVORO", System.getenv("ALVORO")).replace("\\","/") + "/stConfig.xml";
	/**
	 * Opened by getConnection and reused by every query method on this instance; null means not
	 * yet opened, or closed.
	 */
	public Connection stInstConn = null;
	/**
	 * Settings used to build the URL; null until taken from the session or read from the file.
	 */
	public DatabaseModel stConn = null;
	
	/**
	 * Outside a Flex request the session lookup throws and is ignored, so the settings are then
	 * read from the file.
	 */
	public stConnection()
	{
		try{stConn = (DatabaseModel) FlexContext.getFlexSession().getAttribute("sessionStConnection");}catch(Exception e){}

		if (null==stConn)
		{
			this.getXmlConnectionParameters();
		}
	}
	
	/**
	 * For callers that run without a Flex session (the ERP side): with leXml the settings are read
	 * from stConfig.xml at once, without looking at the session.
	 */
	public stConnection(boolean leXml)
	{
		// With false, stConn stays null until getConnection reads the file.
		if (leXml)
			this.getXmlConnectionParameters();
	}
	
	/**
	 * Builds the URL from jdbcDriver, serverName, port and databaseName: server:port/database for
	 * MSSQL, server:port:database for ORACLE, server/port:database for FIREBIRD, each after the
	 * jdbcDriver prefix. For example, with ORACLE, server srv, port 1521 and database db give
	 * srv:1521:db after the prefix. Any other dbType leaves stInstConn null, so executaSqlDataBase
	 * then returns null and updateSqlDataBase returns 0.
	 */
	public void getConnection()
	{
		String urlCon = "";

		if (null==stConn)
			this.getXmlConnectionParameters();

		try{
			// An open connection is reused, so settings changed afterwards only take effect after
			// closeConnection.
			if(stInstConn == null)
			{
				Class.forName(stConn.getClassName());
				if(this.stConn.getDbType().equalsIgnoreCase("MSSQL"))
				{
					urlCon = stConn.getJdbcDriver() + stConn.getServerName() + ":" + stConn.getPort();
					urlCon = urlCon	+ "/" + stConn.getDatabaseName();
					stInstConn =
						DriverManager.getConnection(urlCon,
							stConn.getUserName(),
							stConn.getPassword());
				}else
				if(this.stConn.getDbType().equalsIgnoreCase("ORACLE"))
				{
					urlCon = stConn.getJdbcDriver() + stConn.getServerName() + ":" + stConn.getPort();
					urlCon = urlCon	+ ":" + stConn.getDatabaseName();
					stInstConn =
						DriverManager.getConnection(urlCon,
							stConn.getUserName(),
							stConn.getPassword());
							
					// Configura o formato de data da sessão
					ResultSet rsSessao = executaSqlDataBase("ALTER SESSION SET NLS_DATE_FORMAT='MM/DD/YYYY HH24:MI:SS'");
					if (rsSessao != null) rsSessao.close();
				}else
				if(this.stConn.getDbType().equalsIgnoreCase("FIREBIRD"))
				{
					urlCon = stConn.getJdbcDriver() + stConn.getServerName() + "/" + stConn.getPort();
					urlCon = urlCon + ":" + stConn.getDatabaseName();
					
					stInstConn = DriverManager.getConnection(urlCon, stConn.getUserName(), stConn.getPassword());
				}else
					System.out.println("dbType definido não configurado!");
					
				if (stInstConn != null && this.stConn.getDbDebug())
				{
	        		System.out.println("Connection Successful!");
				}
			}
	    } catch (Exception e) {
	   		e.printStackTrace();
			System.out.println("Error Trace in getConnection() : " + e.getMessage());
	    }
	}
	
	// Function exec SQL in dataBase
	public ResultSet executaSqlDataBase(String sql)
	{	
		// Returns the open ResultSet, or null when the connection or query fails; getConnection
		// catches its own errors, so a failed connection surfaces as a null stInstConn caught in
		// the second try. closeOnCompletion closes the statement once the caller closes the result
		// set, so the caller must close it; the connection stays open.
		Statement stmt=null;
		ResultSet rs=null;
		try{
			getConnection();
		}catch(Exception e)
		{
			System.out.println("Erro de conexão do Banco de Dados");
		}
		if (this.stConn.getDbDebug()) System.out.println("DEBUGSQL: " + sql);
		try{
			stmt = stInstConn.createStatement();
			rs = stmt.executeQuery(sql);
			stmt.closeOnCompletion();
		}catch(Exception e)
		{   		
			e.printStackTrace();
			System.out.println("Erro de execução do Sql no Database: \n SQL: " + sql);
			try{ if (stmt != null) stmt.close(); }catch(Exception e2){}
		}
		return rs;
	}
	
	// Function exec update SQL in dataBase
	public int updateSqlDataBase(String sql)
	{	
		// Returns the row count from executeUpdate, or 0 when the connection or statement fails,
		// which looks the same as an update touching no rows. The statement is closed in finally;
		// the connection stays open.
		Statement stmt=null;
		int rs = 0;
		try{
			getConnection();
		}catch(Exception e)
		{
			System.out.println("Erro de conexão do Banco de Dados");
		}
		if (this.stConn.getDbDebug()) System.out.println("DEBUGSQL: " + sql);
		try{
			stmt = stInstConn.createStatement();
			rs = stmt.executeUpdate(sql);
		}catch(Exception e)
		{   		
			e.printStackTrace();
			System.out.println("Erro de execução do update no Database: \n SQL: " + sql);
		}finally
		{
			try{ if (stmt != null) stmt.close(); }catch(Exception e){}
		}
		if (this.stConn.getDbDebug())
			System.out.println("Return insert = " + rs);
		return rs;
	}
	
	/**
	 * Grupo de cliente (SISCliFa.CdGrupoCliente) do cliente do usuário logado; 0 sem usuário
	 * logado ou sem grupo.
	 */
	public int getcdGrupoCliente()
	{
		int cdGrupoCliente = 0;
		try{
			// No Flex session or no logged user gives 0: the first throws and is caught, the
			// second returns early.
			UsuarioModel user = (UsuarioModel) FlexContext.getFlexSession().getAttribute("AlvoroUserSession");
			if (user == null)
				return 0;
			getConnection();
			// The inscription is bound as a parameter; closing the statement at the end of this
			// block also closes its result set under JDBC rules.
			try (PreparedStatement ps = stInstConn.prepareStatement("Select CdGrupoCliente From SISCliFa Where CdInscricao = ?"))
			{
				ps.setString(1, user.getCdInscricao());
				ResultSet rs = ps.executeQuery();
				if (rs.next())
					cdGrupoCliente = rs.getInt("CdGrupoCliente");
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return cdGrupoCliente;
	}
	
	//Close connection
	public void closeConnection()
	{ 
		// Nulling the field lets the next getConnection open a fresh connection; if close throws,
		// the old reference is kept.
		try{
			if(stInstConn != null)
			{ 
				stInstConn.close ();
			}
			stInstConn=null;
		}catch (Exception e){ 
	    	e.printStackTrace (); 
		} 
	} 
	
	/**
	 * Parses the first database element and needs dbType, jdbcDriver, serverName, port,
	 * databaseName, userName, password, className and dbDebug, each read from its first text
	 * child. A missing one throws and ends the read, leaving stConn partly filled and not stored
	 * in the session; an unreadable file leaves it empty.
	 */
	public void getXmlConnectionParameters()
	{
		try{
			// Cria o objeto stConn
			stConn = new DatabaseModel();

			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = null;
			docBuilder = docBuilderFactory.newDocumentBuilder();
			Document doc = null;
			doc = docBuilder.parse (new File(STCONFIG));	
				        
			doc.getDocumentElement ().normalize ();
        
			NodeList database = doc.getElementsByTagName("database");
			Node databaseNode = database.item(0);
			stConn = new DatabaseModel();
			if(databaseNode.getNodeType() == Node.ELEMENT_NODE)
			{
				Element databaseElement = (Element) databaseNode ;
				NodeList dbType=databaseElement.getElementsByTagName("dbType");
				Element connectiondbType=(Element)dbType.item(0);
				NodeList textdbType=connectiondbType.getChildNodes();
				stConn.setDbType ( textdbType.item(0).getNodeValue().trim() );
				
				NodeList jdbcDriver=databaseElement.getElementsByTagName("jdbcDriver");
				Element connectionjdbcDriver=(Element)jdbcDriver.item(0);
				NodeList textjdbcDriver=connectionjdbcDriver.getChildNodes();
				stConn.setJdbcDriver ( textjdbcDriver.item(0).getNodeValue().trim() );

				NodeList serverName=databaseElement.getElementsByTagName("serverName");
				Element connectionserverName=(Element)serverName.item(0);
				NodeList textserverName=connectionserverName.getChildNodes();
				stConn.setServerName ( textserverName.item(0).getNodeValue().trim() );

				NodeList port=databaseElement.getElementsByTagName("port");
				Element connectionport=(Element)port.item(0);
				NodeList textport=connectionport.getChildNodes();
				stConn.setPort ( textport.item(0).getNodeValue().trim() );

				NodeList databaseName=databaseElement.getElementsByTagName("databaseName");
				Element connectiondatabaseName=(Element)databaseName.item(0);
				NodeList textdatabaseName=connectiondatabaseName.getChildNodes();
				stConn.setDatabaseName ( textdatabaseName.item(0).getNodeValue().trim() );

				NodeList userName=databaseElement.getElementsByTagName("userName");
				Element connectionuserName=(Element)userName.item(0);
				NodeList textuserName=connectionuserName.getChildNodes();
				stConn.setUserName ( textuserName.item(0).getNodeValue().trim() );

				NodeList password=databaseElement.getElementsByTagName("password");
				Element connectionpassword=(Element)password.item(0);
				NodeList textpassword=connectionpassword.getChildNodes();
				stConn.setPassword ( textpassword.item(0).getNodeValue().trim() );

				NodeList className=databaseElement.getElementsByTagName("className");
				Element classNameElement=(Element)className.item(0);
				NodeList textClsName=classNameElement.getChildNodes();
				stConn.setClassName ( textClsName.item(0).getNodeValue().trim() );

				NodeList dbDebug=databaseElement.getElementsByTagName("dbDebug");
				Element dbDebugElement=(Element)dbDebug.item(0);
				NodeList textdbDebug=dbDebugElement.getChildNodes();
				// parseBoolean gives true only for the word true in any letter case; yes or 1 give
				// false.
				stConn.setDbDebug ( Boolean.parseBoolean(textdbDebug.item(0).getNodeValue().trim()) );
			}
			//Imprime as informações
			if (stConn.getDbDebug())
			{
				System.out.println(" ++ - Leitura do xml de Conexão: \n" 
				+ " ** - DbType         : "  + stConn.getDbType()			+ " \n"
				+ " ** - JdbcDriver     : "  + stConn.getJdbcDriver() 	+ " \n"
				+ " ** - ServerName     : "  + stConn.getServerName() 	+ " \n"
				+ " ** - Port           : "  + stConn.getPort()			+ " \n"
				+ " ** - DatabaseName   : "  + stConn.getDatabaseName()	+ " \n"
				+ " ** - UserName       : "  + stConn.getUserName()		+ " \n"
				+ " ** - Password       : "  + "****"					+ " \n"
				+ " ** - ClassName      : "  + stConn.getClassName()		+ " \n"
				+ " ** - DbDebug        : " + "True");
			}
			try{
				// Storing the settings lets later instances in the same session skip the file;
				// without a Flex session the store is skipped silently.
				FlexContext.getFlexSession().setAttribute("sessionStConnection",stConn);
			}catch(Exception e){}
		} catch (Exception e) {
			System.out.println("Erro na leitura do xml de configuração de conexão");
		}
	}

	/**
	 * Returns dbType from the session's settings, or, when the session has none, from a new
	 * stConnection whose no-arg constructor reads the file.
	 */
	public static String getDataBaseType()
	{
		DatabaseModel infCon = null;
		try{ 
			infCon = (DatabaseModel) FlexContext.getFlexSession().getAttribute("sessionStConnection");
		}catch(Exception e){}
		if (null==infCon) 
		{
			stConnection conn = new stConnection();
			infCon = conn.stConn;
		}
		return infCon.getDbType();
	}
	
	/**
	 * Returns the trimmed text of the first directory inside the first application element, or
	 * null when the file, element or text is missing.
	 */
	public static String getRootTomcat()
	{
		try{
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = null;
			docBuilder = docBuilderFactory.newDocumentBuilder();
			Document doc = null;
			doc = docBuilder.parse (new File(STCONFIG));	
			        
			doc.getDocumentElement ().normalize ();

			NodeList application = doc.getElementsByTagName("application");
			Node applicationNode = application.item(0);

			if(applicationNode.getNodeType() == Node.ELEMENT_NODE)
			{
				Element applicationElement = (Element) applicationNode ;
				NodeList directory=applicationElement.getElementsByTagName("directory");
				Element connectionDirectory=(Element)directory.item(0);
				NodeList textDirectory=connectionDirectory.getChildNodes();
				return  textDirectory.item(0).getNodeValue().trim();
			}
		} catch (Exception e) {
			System.out.println("Erro na leitura do xml de configuração de conexão");
		}
		return null ;
	}

	/**
	 * Endereco de um webservice: o servidor (http://host:porta) lido de
	 * webServices/<servico> no stConfig.xml toma o lugar do servidor do endereco padrao.
	 * Sem a configuracao, vale o endereco padrao.
	 */
	public static String getEnderecoWebService(String servico, String enderecoPadrao)
	{
		// Unlike the other readers this one doesn't normalize and uses getTextContent, which joins
		// all text beneath the element.
		try{
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(STCONFIG));
			NodeList servidor = doc.getElementsByTagName("webServices");
			if (servidor.getLength() > 0)
			{
				NodeList no = ((Element) servidor.item(0)).getElementsByTagName(servico);
				if (no.getLength() > 0)
				{
					// getFile keeps the default's path and query, so a configured server S with a
					// default whose path and query are /ws/Svc?wsdl gives S followed by
					// /ws/Svc?wsdl. A malformed default throws and falls back to the default
					// itself.
					java.net.URL padrao = new java.net.URL(enderecoPadrao);
					return no.item(0).getTextContent().trim() + padrao.getFile();
				}
			}
		} catch (Exception e) {
			System.out.println("Erro na leitura do xml de configuração dos webservices");
		}
		return enderecoPadrao;
	}
}
