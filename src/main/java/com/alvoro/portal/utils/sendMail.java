/*
 * Sends mail with JavaMail, using SMTP settings from the XML file at stConnection.STCONFIG. Both
 * send methods first call getXmlMailParameters, which fills the host, auth flag, sender and CC
 * fields from the first mailServer element. Each method then builds a session whose authenticator
 * reads the SMTP user and password from the same file whenever credentials are requested.
 * enviaEmailAgendamento takes its recipients from two database queries, fills an HTML template
 * file with the client's, postal-code and first invoice's data plus a table of every invoice, and
 * swallows errors. enviarEmail sends a caller-supplied body to one recipient and lets errors reach
 * the caller.
 */
package com.alvoro.portal.utils;

import com.alvoro.portal.financeiro.control.Controls;
import com.alvoro.portal.financeiro.control.SisCepControl;
import com.alvoro.portal.financeiro.model.ClienteModel;
import com.alvoro.portal.financeiro.model.NotaFiscalModel;
import com.alvoro.portal.financeiro.model.SisCepModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Properties;
import java.util.regex.Matcher;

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

public class sendMail extends Controls{
	
	/**
	 * The ALVORO environment variable must be set when this class is loaded, or class
	 * initialization fails. Backslashes become forward slashes so a Windows-style path still
	 * resolves.
	 */
	public static final String FORMATOEMAIL = System.getProperty("ALVORO", System.getenv("ALVORO")).replace("\\", "/")+"/stEmailAgendamento.html";
	/**
	 * These six fields are filled by getXmlMailParameters. Each keeps its previous value (""
	 * before the first read) when its element can't be read.
	 */
	private  String smtpHost = "";
	private  String smtpAuth = "";
	private  String nameCC = "";
	private  String mailCC = "";
	private  String remMai = "";
	private  String remNom = "";
	/** Tipo de conteúdo da mensagem de enviarEmail ("text/html" para corpo em HTML). */
	public String tipoEmail = "text/plain";
	
	/**
	 * Envia o e-mail de agendamento de entrega para os contatos da empresa
	 * e para os responsáveis EDI do remetente das notas fiscais
	 * @param NotasFiscais
	 * @param Cliente
	 */
	public void enviaEmailAgendamento(ArrayList<NotaFiscalModel> NotasFiscais, ClienteModel Cliente)
	{
		getXmlMailParameters();
		
		// A copy that falls back to the JVM-wide properties, so the SMTP host and auth flag put
		// here stay out of every other mail session in the process.
		Properties props = new Properties(System.getProperties());
		
	    props.put("mail.smtp.host", smtpHost);
	    props.put("mail.smtp.auth", smtpAuth);

	    // Credentials are not cached: every request re-parses the config file. A missing file or
	    // element yields an empty user or password instead of an error.
	    Authenticator auth = new Authenticator(){
	    	public PasswordAuthentication getPasswordAuthentication() {
	            return new PasswordAuthentication(getUserAuth(), getPassAuth());
	    	}
	    	
	    	public String getUserAuth()
	    	{
	    		String user = "";
	    		try
	    		{
	    			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
	    			// With external entities switched off, the parser does not resolve external
	    			// resources referenced from the config file.
	    			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    			DocumentBuilder docBuilder = null;
					docBuilder = docBuilderFactory.newDocumentBuilder();
					Document doc = null;
					doc = docBuilder.parse (new File(stConnection.STCONFIG));
					// normalize text representation
					doc.getDocumentElement ().normalize ();
					NodeList mailServer = doc.getElementsByTagName("mailServer");
					// Only the first mailServer element is used. If there is none, item(0) is
					// null, the exception is caught, and the user stays empty.
					Node mailServerNode = mailServer.item(0);
					if(mailServerNode.getNodeType() == Node.ELEMENT_NODE){
						Element mailServerElement = (Element)mailServerNode;
						NodeList usuario = mailServerElement.getElementsByTagName("smtpUser");
						Element connectionUsuario = (Element) usuario.item(0);
						NodeList textUsuario = connectionUsuario.getChildNodes();
						// The value is the element's first child text, trimmed. An empty smtpUser
						// element has no child, so this fails into the catch.
						user =  textUsuario.item(0).getNodeValue().trim();
					}
	    		} catch (Exception e){
	    			System.out.println("Erro na leitura do xml de configuração de email");
	    		}
	    		
	    		return user;
	    	}
	    	
	    	public String getPassAuth()
	    	{
	    		String pass = "";
	    		try
	    		{
	    			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
	    			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    			DocumentBuilder docBuilder = null;
					docBuilder = docBuilderFactory.newDocumentBuilder();
					Document doc = null;
					doc = docBuilder.parse (new File(stConnection.STCONFIG));
					// normalize text representation
					doc.getDocumentElement ().normalize ();
					NodeList mailServer = doc.getElementsByTagName("mailServer");
					Node mailServerNode = mailServer.item(0);
					if(mailServerNode.getNodeType() == Node.ELEMENT_NODE){
						Element mailServerElement = (Element)mailServerNode;
						NodeList senha = mailServerElement.getElementsByTagName("smtpPass");
						Element connectionSenha = (Element) senha.item(0);
						NodeList textSenha = connectionSenha.getChildNodes();
						// The password is the trimmed first child text of smtpPass. As with the
						// user, any failure leaves it empty.
						pass = textSenha.item(0).getNodeValue().trim();
					}	
	    		} catch (Exception e){
	    			System.out.println("Erro na leitura do xml de configuração de email");
	    		}
	    		return pass;
	    	}
	    };
	    
	    try	{
	    	 
	        Session session = Session.getInstance(props, auth);
	 
	        MimeMessage message = new MimeMessage(session);
	        message.setFrom(new InternetAddress(remMai, remNom));
	        
	        // A connection is opened here only when none was supplied. The finally block closes it
	        // under the same condition, so a shared connection stays open for its owner.
	        if(!superConnection)
	        {
	        	stConn = new stConnection();
	        }
	        
	        String emailDest = "contato@empresa.example;";
	        String nomeDest = "Contato;";
	        
	        // Both lookups use only the first invoice, so the list must not be empty. An empty
	        // list makes get(0) throw, and the catch below means nothing is sent.
	        String sql = "Select DsEmail1, DsContato1 From SisEmpre Where CdEmpresa = "+NotasFiscais.get(0).getCdEmpresa();
	        // Doubling single quotes keeps an apostrophe in the sender code from ending the SQL
	        // string literal. For example, O'B becomes 'O''B'.
	        String sqlCli = "Select DsEmail, DsContato From SISConta Where InRespEDI = 1 and CdInscricao = '"+String.valueOf(NotasFiscais.get(0).getCdRemetente()).replace("'", "''")+"'";

	        ResultSet rs = stConn.executaSqlDataBase(sql);
	        ResultSet rsCli = stConn.executaSqlDataBase(sqlCli);
	        // Every company contact row and every EDI-responsible row for the sender becomes a TO
	        // recipient. If both queries return nothing, the message has no TO address and the
	        // send fails into the catch.
	        while(rs.next())
	        {
	        	emailDest = rs.getString("DsEmail1");
	        	nomeDest = rs.getString("DsContato1");
	        	
		        message.addRecipient(Message.RecipientType.TO,
		        		new InternetAddress(emailDest,nomeDest));
	        }
	        
	        while(rsCli.next())
	        {
	        	emailDest = rsCli.getString("DsEmail");
	        	nomeDest = rsCli.getString("DsContato");
	        	
		        message.addRecipient(Message.RecipientType.TO,
		        		new InternetAddress(emailDest,nomeDest));
	        }

	        // A CC is added only when both the address and the name were read from the config.
	        if((!mailCC.equals(""))&&(!nameCC.equals("")))
	        	message.addRecipient(Message.RecipientType.CC,new InternetAddress(mailCC,nameCC));
	        message.setSubject("Agendamento de Entrega - "
	        			+NotasFiscais.get(0).getDsRemetente() );
	        
	        // The template's lines are concatenated with no separator between them.
	        BufferedReader reader = new BufferedReader(new FileReader(new File(FORMATOEMAIL)));
	        String mail = "";
	        while (reader.ready())
	            mail += reader.readLine();
	        
	        reader.close();
		    
	        // The postal-code record comes from the first invoice's delivery CEP. It supplies the
	        // city, CEP, state and neighbourhood placeholders.
	        SisCepModel CEP = new SisCepControl(stConn).getSisCep(NotasFiscais.get(0).getNrCepEntrega());
	        // Each value is HTML-escaped, then passed through quoteReplacement so that $ and \ in
	        // the data are inserted literally by replaceAll. Example: a client named "A & B $1"
	        // appears as "A &amp; B $1". All occurrences of a placeholder are replaced.
	        mail = mail.replaceAll("#CLIENTE#", Matcher.quoteReplacement(escapeHtml(Cliente.getDsEntidade())));
		    mail = mail.replaceAll("#DTENTREGA#", Matcher.quoteReplacement(escapeHtml(stDataBase.dataBr(NotasFiscais.get(0).getDtPrevisaoEntrega()))));
		    mail = mail.replaceAll("#CNPJCPF#", Matcher.quoteReplacement(escapeHtml(Cliente.getCdInscricao())));
		    mail = mail.replaceAll("#ENDERECO#", Matcher.quoteReplacement(escapeHtml(Cliente.getDsEndereco())));
		    mail = mail.replaceAll("#CIDADE#", Matcher.quoteReplacement(escapeHtml(CEP.getDsLocal())));
		    mail = mail.replaceAll("#CEP#", Matcher.quoteReplacement(escapeHtml(CEP.getNrCep())));
		    mail = mail.replaceAll("#ESTADO#", Matcher.quoteReplacement(escapeHtml(CEP.getDsUf())));
		    mail = mail.replaceAll("#BAIRRO#", Matcher.quoteReplacement(escapeHtml(CEP.getDsBairro())));
		    mail = mail.replaceAll("#TELEFONE#", Matcher.quoteReplacement(escapeHtml(Cliente.getNrTelefone())));
		    mail = mail.replaceAll("#COMPLEMENTO#", Matcher.quoteReplacement(escapeHtml(Cliente.getDsComplemento())));
		    mail = mail.replaceAll("#LOCALENTREGA#", Matcher.quoteReplacement(escapeHtml(NotasFiscais.get(0).getDsLocalEntrega())));
		    mail = mail.replaceAll("#OBSERVACAO#", Matcher.quoteReplacement(escapeHtml(NotasFiscais.get(0).getDsObs())));

		    // The table has a header row and then one row per invoice, in list order.
		    // String.valueOf turns each value into text before escaping, so a null object shows as
		    // the word null.
		    String notas= "";
		    
		    notas += "<TABLE border='1'>";
		    notas += "   <TR> ";
		    notas += "\t\t<TD>Nota</TD> ";
		    notas += "\t\t<TD>Remetente</TD> ";
		    notas += "\t\t<TD>Destinatário</TD> ";
		    notas += "\t\t<TD>Volumes</TD> ";
		    notas += "\t</TR> ";
		    
		    for (NotaFiscalModel notaFiscal : NotasFiscais) 
		    {
		    	notas += "\t<TR>";
			    notas += "\t\t<TD>"+escapeHtml(String.valueOf(notaFiscal.getNrNotaFiscal()))+"</TD>";
		    	notas += "\t\t<TD>"+escapeHtml(String.valueOf(notaFiscal.getDsRemetente()))+"</TD>";
		    	notas += "\t\t<TD>"+escapeHtml(String.valueOf(notaFiscal.getDsDestinatario()))+"</TD>";
		    	notas += "\t\t<TD>"+escapeHtml(String.valueOf(notaFiscal.getQtVolumes()))+"</TD>";
		    	notas += "\t</TR>";
			    
			}
		    
		    notas += "</TABLE>";
		    
		    // The table markup is inserted unescaped because it is built here; only its cell
		    // values were escaped above.
		    mail = mail.replaceAll("#NOTASFISCAIS#", Matcher.quoteReplacement(notas));
		    
		    // This message is always sent as UTF-8 HTML; tipoEmail is not consulted.
		    message.setContent(mail, "text/html; charset=UTF-8");
	        
	        Transport.send(message);
	 
	    } catch (Exception e) {
	        // Failures are printed and swallowed, so the caller can't tell whether the mail went
	        // out.
	        e.printStackTrace();
	    } finally {
	    	
	    	if(!superConnection)
	    	stConn.closeConnection();
	    }
	}

	/**
	 * Escapes the five HTML-significant characters; null passes through as null. Example: "a<b &
	 * 'c'" becomes "a&lt;b &amp; &#39;c&#39;".
	 */
	private static String escapeHtml(String texto)
	{
		if(texto == null)
			return null;
		// The input length is only a starting capacity; escapes make the output longer.
		StringBuilder sb = new StringBuilder(texto.length());
		for (char c : texto.toCharArray())
		{
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Sends a message to one recipient, plus the configured CC, with the content type in
	 * tipoEmail (plain text unless the caller sets it). Unlike
	 * enviaEmailAgendamento, failures are thrown to the caller.
	 */
	public void enviarEmail(String emailDest, 
							String nomeDest, 
							String emailRemet,
							String nomeRemet,
							String assunto,
							String corpo) throws Exception 
	{
		
		// Re-reading the config on every send means changes to the file apply without a restart.
		getXmlMailParameters();
		
		Properties props = new Properties(System.getProperties());
		
	    props.put("mail.smtp.host", smtpHost);
	    props.put("mail.smtp.auth", smtpAuth);

	    // This is the same on-demand credential lookup used for the scheduling mail, with the same
	    // empty-string fallback.
	    Authenticator auth = new Authenticator(){
	    	public PasswordAuthentication getPasswordAuthentication() {
	            return new PasswordAuthentication(getUserAuth(), getPassAuth());
	    	}
	    	
	    	public String getUserAuth()
	    	{
	    		String user = "";
	    		try
	    		{
	    			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
	    			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    			DocumentBuilder docBuilder = null;
					docBuilder = docBuilderFactory.newDocumentBuilder();
					Document doc = null;
					doc = docBuilder.parse (new File(stConnection.STCONFIG));
					// normalize text representation
					doc.getDocumentElement ().normalize ();
					NodeList mailServer = doc.getElementsByTagName("mailServer");
					Node mailServerNode = mailServer.item(0);
					if(mailServerNode.getNodeType() == Node.ELEMENT_NODE){
						Element mailServerElement = (Element)mailServerNode;
						NodeList usuario = mailServerElement.getElementsByTagName("smtpUser");
						Element connectionUsuario = (Element) usuario.item(0);
						NodeList textUsuario = connectionUsuario.getChildNodes();
						user =  textUsuario.item(0).getNodeValue().trim();
					}
	    		} catch (Exception e){
	    			System.out.println("Erro na leitura do xml de configuração de email");
	    		}
	    		
	    		return user;
	    	}
	    	
	    	public String getPassAuth()
	    	{
	    		String pass = "";
	    		try
	    		{
	    			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
	    			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    			DocumentBuilder docBuilder = null;
					docBuilder = docBuilderFactory.newDocumentBuilder();
					Document doc = null;
					doc = docBuilder.parse (new File(stConnection.STCONFIG));
					// normalize text representation
					doc.getDocumentElement ().normalize ();
					NodeList mailServer = doc.getElementsByTagName("mailServer");
					Node mailServerNode = mailServer.item(0);
					if(mailServerNode.getNodeType() == Node.ELEMENT_NODE){
						Element mailServerElement = (Element)mailServerNode;
						NodeList senha = mailServerElement.getElementsByTagName("smtpPass");
						Element connectionSenha = (Element) senha.item(0);
						NodeList textSenha = connectionSenha.getChildNodes();
						pass = textSenha.item(0).getNodeValue().trim();
					}	
	    		} catch (Exception e){
	    			System.out.println("Erro na leitura do xml de configuração de email");
	    		}
	    		return pass;
	    	}
	    };
	    
        // Unlike the scheduling mail, there is no try block here: address, session and transport
        // errors propagate to the caller.
        Session session = Session.getInstance(props, auth);
 
        MimeMessage message = new MimeMessage(session);
        
        // The configured sender takes precedence. emailRemet and nomeRemet are used only when
        // smtpRemMai was never read, for example when smtpRemNom is missing and the read stops
        // before it.
        if(remMai.equalsIgnoreCase(""))
        	message.setFrom(new InternetAddress(emailRemet,nomeRemet));
        else
        	message.setFrom(new InternetAddress(remMai,remNom));
        
        message.addRecipient(Message.RecipientType.TO,new InternetAddress(emailDest,nomeDest));

        if((!mailCC.equals(""))&&(!nameCC.equals("")))
        	message.addRecipient(Message.RecipientType.CC,new InternetAddress(mailCC,nameCC));
        message.setSubject(assunto);
        
        // The charset is appended to the caller's type, so tipoEmail "text/html" becomes
        // "text/html; charset=UTF-8".
        message.setContent(corpo, tipoEmail + "; charset=UTF-8");
        
        Transport.send(message);
	}
	
	/**
	 * The settings are read in three independent groups (host and auth, sender, CC), each in its
	 * own try. A missing group does not stop the later ones, but within a group the first failure
	 * skips the rest. Fields that can't be read keep the values from any earlier call.
	 */
	public void getXmlMailParameters()
	{
		try {
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder docBuilder = null;
			docBuilder = docBuilderFactory.newDocumentBuilder();
			Document doc = null;
			doc = docBuilder.parse (new File(stConnection.STCONFIG));
			// normalize text representation
			doc.getDocumentElement ().normalize ();
			NodeList mailServer = doc.getElementsByTagName("mailServer");
			Node mailServerNode = mailServer.item(0);
			// Without a mailServer element, item(0) is null and the outer catch prints the error;
			// no field changes.
			if(mailServerNode.getNodeType() == Node.ELEMENT_NODE){
				Element mailServerElement = (Element)mailServerNode;
				try
				{
					NodeList host = mailServerElement.getElementsByTagName("smtpHost");
					Element connectionHost = (Element) host.item(0);
					NodeList textHost = connectionHost.getChildNodes();
					smtpHost = textHost.item(0).getNodeValue().trim();
				
					NodeList autenticacao = mailServerElement.getElementsByTagName("smtpAuth");
					Element connectionAutenticacao = (Element) autenticacao.item(0);
					NodeList textAutenticacao = connectionAutenticacao.getChildNodes();
					smtpAuth = textAutenticacao.item(0).getNodeValue().trim();
				}
				catch(Exception e)
				{
					// If smtpHost can't be read, smtpAuth is not read either, and both keep their
					// earlier values.
					System.out.println("Erro leitura Cofigurações de Envio");
				}
				
				try
				{
					// These locals share the field names, so the assignments need this. to reach
					// the fields.
					NodeList remNom = mailServerElement.getElementsByTagName("smtpRemNom");
					Element connectionRemNom = (Element) remNom.item(0);
					NodeList textRemNam = connectionRemNom.getChildNodes();
			        this.remNom = textRemNam.item(0).getNodeValue().trim();
			        
			        NodeList remMai = mailServerElement.getElementsByTagName("smtpRemMai");
			        Element connectionRemMai = (Element) remMai.item(0);
			        NodeList textRemMai = connectionRemMai.getChildNodes();
			        this.remMai = textRemMai.item(0).getNodeValue().trim();
				}
				catch(Exception e){}
				
				try
				{
				
			        NodeList databaseName = mailServerElement.getElementsByTagName("nameCC");
			        Element connectiondatabaseName = (Element) databaseName.item(0);
			        NodeList textdatabaseName = connectiondatabaseName.getChildNodes();
			        // If nameCC is missing, mailCC is not read either, so no CC is added in that
			        // case.
			        nameCC =  textdatabaseName.item(0).getNodeValue().trim();
		
			        NodeList userName = mailServerElement.getElementsByTagName("mailCC");
			        Element connectionuserName = (Element) userName.item(0);
			        NodeList textuserName = connectionuserName.getChildNodes();
			        mailCC =  textuserName.item(0).getNodeValue().trim();
				}
				catch(Exception e){}
			}
		} catch (Exception e){
			System.out.println("Erro na leitura do xml de configuração de email");
		}	
	}
}
