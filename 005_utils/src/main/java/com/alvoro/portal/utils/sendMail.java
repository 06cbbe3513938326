/*
 * Sends one plain-text email over SMTP using settings from the mailServer element of the shared
 * stConfig.xml file. enviarEmail first calls getXmlMailParameters to fill the host, auth flag,
 * optional fixed sender and optional CC fields. It then builds a JavaMail session whose
 * Authenticator reads smtpUser and smtpPass from the same file whenever the session asks for
 * credentials. Failures while reading the file are printed and leave values empty instead of
 * throwing; only building or sending the message throws to the caller.
 */
package com.alvoro.portal.utils;

import java.io.File;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class sendMail 
{
	/**
	 * Passed as mail.smtp.host and mail.smtp.auth. Both are read in one try block, so if smtpHost
	 * can't be read, smtpAuth is skipped too and each keeps its last value, which starts empty.
	 */
	private String smtpHost = "";
	private String smtpAuth = "";
	
	/**
	 * An empty value means not configured. getXmlMailParameters fills these and nothing resets
	 * them, so on a reused instance a value from an earlier read stays if a later read fails.
	 */
	private String nameCC = "";
	private String mailCC = "";
	private String remMai = "";
	private String remNom = "";
	
	public void enviarEmail(
			String emailDest,
			String nomeDest,
			String emailRemet,
			String nomeRemet,
			String assunto,
			String corpo) throws Exception
	{
		// Must run before the properties are built, since they copy smtpHost and smtpAuth.
		this.getXmlMailParameters();
		
		// Método para enviar e-mails
		Properties props = new Properties(System.getProperties());
		// The system properties act only as defaults, so any other mail.* system property still
		// applies while these two keys override theirs.
		props.put("mail.smtp.host", smtpHost);
		props.put("mail.smtp.auth", smtpAuth); 

		// JavaMail asks this for credentials when the session has to authenticate, as with
		// mail.smtp.auth set to true; each request parses the configuration file twice, once for
		// the user and once for the password.
		Authenticator auth = new Authenticator()
		{
			public PasswordAuthentication getPasswordAuthentication()
			{
				return new PasswordAuthentication(getUserAuth(), getPassAuth());
			}
			
			// Returns the trimmed text of the first smtpUser inside the first mailServer element,
			// or an empty string when anything fails, such as a missing element causing a
			// NullPointerException that the catch absorbs.
			public String getUserAuth()
			{
				String user = "";
				try{
					DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
					DocumentBuilder docBuilder = null;
					docBuilder = docBuilderFactory.newDocumentBuilder();
					Document doc = null;
					doc = docBuilder.parse (new File(stConnection.STCONFIG));	
				        
					doc.getDocumentElement ().normalize ();
        
					NodeList database = doc.getElementsByTagName("mailServer");
					Node databaseNode = database.item(0);

					if(databaseNode.getNodeType() == Node.ELEMENT_NODE)
					{
						Element databaseElement = (Element) databaseNode ;
						NodeList serverName=databaseElement.getElementsByTagName("smtpUser");
						Element connectionserverName=(Element)serverName.item(0);
						NodeList textserverName=connectionserverName.getChildNodes();
						user = ((Node)textserverName.item(0)).getNodeValue().trim();									
					}

				}catch(Exception e){
					System.out.println("Erro na leitura do xml de configuração de email");
				}
				return user;
			}
			// Same lookup as getUserAuth, for smtpPass; any failure gives an empty string.
			public String getPassAuth()
			{
				String pass = "";
				try{
					DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
					DocumentBuilder docBuilder = null;
					docBuilder = docBuilderFactory.newDocumentBuilder();
					Document doc = null;
					doc = docBuilder.parse (new File(stConnection.STCONFIG));	
				        
					doc.getDocumentElement ().normalize ();
        
					NodeList database = doc.getElementsByTagName("mailServer");
					Node databaseNode = database.item(0);

					if(databaseNode.getNodeType() == Node.ELEMENT_NODE)
					{
						Element databaseElement = (Element) databaseNode ;
						NodeList port=databaseElement.getElementsByTagName("smtpPass");
						Element connectionport=(Element)port.item(0);
						NodeList textport=connectionport.getChildNodes();
						pass = ((Node)textport.item(0)).getNodeValue().trim();								
					}

				}catch(Exception e){
					System.out.println("Erro na leitura do xml de configuração de email");
				}
				return pass;
			}
		};

		Session session = Session.getInstance(props, auth);
		// The sender below is smtpRemMai with smtpRemNom when the file sets it, else the caller's
		// emailRemet and nomeRemet. remNom is read just before remMai in one try block, so a set
		// remMai means remNom was read too. Likewise the CC is added only when both nameCC and
		// mailCC are non-empty.
		MimeMessage message = new MimeMessage(session);

		// Se o remetente estiver definefinido no arquivo xml utilize as informações vinculadas a ele.
		if (remMai.equalsIgnoreCase(""))
			message.setFrom(new InternetAddress(emailRemet, nomeRemet));
		else
			message.setFrom(new InternetAddress(remMai, remNom));
		// Destinatário principal
		message.addRecipient(Message.RecipientType.TO,new InternetAddress(emailDest, nomeDest));
		
		// Adiciona cópia, se configurada no xml
		if (!mailCC.equals("") && !nameCC.equals(""))
			message.addRecipient(Message.RecipientType.CC,new InternetAddress(mailCC,nameCC));

		message.setSubject(assunto);
		// The body is declared text/plain in UTF-8, so any markup in corpo arrives as literal
		// text.
		message.setContent(corpo, "text/plain; charset=UTF-8");

		//Método de envio abaixo
		Transport.send(message);
	}
	
	/**
	 * Three separate try blocks read host and auth, then sender, then CC, so a failure in one
	 * group leaves the others intact; inside a group, a missing first element skips the second.
	 * The outer catch covers an unreadable file or a missing mailServer element, whose item(0) is
	 * null.
	 */
	public void getXmlMailParameters()
	{
		try{
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = null;
			docBuilder = docBuilderFactory.newDocumentBuilder();
			Document doc = null;
			doc = docBuilder.parse (new File(stConnection.STCONFIG));	
		        
			doc.getDocumentElement ().normalize ();
        
			NodeList database = doc.getElementsByTagName("mailServer");
			Node databaseNode = database.item(0);

			if(databaseNode.getNodeType() == Node.ELEMENT_NODE)
			{
				Element databaseElement = (Element) databaseNode ;
				try{
					NodeList dbType=databaseElement.getElementsByTagName("smtpHost");
					Element connectiondbType=(Element)dbType.item(0);
					NodeList textdbType=connectiondbType.getChildNodes();
					this.smtpHost = ((Node)textdbType.item(0)).getNodeValue().trim();
				
					NodeList jdbcDriver=databaseElement.getElementsByTagName("smtpAuth");
					Element connectionjdbcDriver=(Element)jdbcDriver.item(0);
					NodeList textjdbcDriver=connectionjdbcDriver.getChildNodes();
					this.smtpAuth = ((Node)textjdbcDriver.item(0)).getNodeValue().trim();
				}catch(Exception e){System.out.println("Erro leitura Cofigurações de Envio");}
				
				try{
					NodeList remNom=databaseElement.getElementsByTagName("smtpRemNom");
					Element connectionRemNom=(Element)remNom.item(0);
					NodeList textRemNam=connectionRemNom.getChildNodes();
					this.remNom = ((Node)textRemNam.item(0)).getNodeValue().trim();
				
					NodeList remMai=databaseElement.getElementsByTagName("smtpRemMai");
					Element connectionRemMai=(Element)remMai.item(0);
					NodeList textRemMai=connectionRemMai.getChildNodes();
					this.remMai = ((Node)textRemMai.item(0)).getNodeValue().trim();
				}catch(Exception e){}

				try{
					NodeList databaseName=databaseElement.getElementsByTagName("nameCC");
					Element connectiondatabaseName=(Element)databaseName.item(0);
					NodeList textdatabaseName=connectiondatabaseName.getChildNodes();
					this.nameCC = ((Node)textdatabaseName.item(0)).getNodeValue().trim();
				
					NodeList userName=databaseElement.getElementsByTagName("mailCC");
					Element connectionuserName=(Element)userName.item(0);
					NodeList textuserName=connectionuserName.getChildNodes();
					this.mailCC = ((Node)textuserName.item(0)).getNodeValue().trim();
				}catch(Exception e){}
			}

		}catch(Exception e){
			System.out.println("Erro na leitura do xml de configuração de email");
		}
	}
}
