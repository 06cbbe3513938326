/*
 * Walks a BI directory tree and finds XML files whose text starts with a chart or apresentacao
 * tag. For each call it builds either nested node markup, filtered by the logged-in user's
 * permission list, or a pipe-separated list of names. The base directory comes from the user's own
 * setting, or else from the directoryBI entry of stConfig.xml under the ALVORO path. getXMLArquivo
 * supplies each file's text for the prefix checks here and in getXMLApresentacao. carregaArquivos
 * turns the two plain lists into typed ArquivosBiModel entries. Most errors are printed rather
 * than thrown.
 */
package com.alvoro.portal.utils;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.acesso.model.UsuarioModel;
import com.alvoro.portal.financeiro.control.WebPerGrControl;
import com.alvoro.portal.financeiro.model.ArquivosBiModel;
import com.alvoro.portal.financeiro.model.WebPerGrModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class CarregaDiretorio {
	
	/**
	 * Requires the ALVORO environment variable. It is read once, when the class loads, and
	 * backslashes become forward slashes.
	 */
	public static final String STCONFIG = System.getProperty("ALVORO", System.getenv("ALVORO")).replace("\\", "/") + "/stConfig.xml";
	
	/**
	 * Same as the two-argument form with node-markup output.
	 */
	public static String CarregaGraficosBI(String diretorio) {
		return CarregaGraficosBI(diretorio,true);
	}
	
	/**
	 * An empty diretorio means the base BI directory. Subdirectories are always read through the
	 * one-argument form, so they come back as node markup.
	 */
	public static String CarregaGraficosBI(String diretorio, boolean formatoXML) {
		
		if("".equals(diretorio)) {
			diretorio = getDiretorioBI();
		}
		
		// Adds a trailing slash, so "/bi/vendas" becomes "/bi/vendas/" and diretorio + s[i] forms
		// a valid child path.
		if (diretorio.endsWith("/") == false)
			diretorio = diretorio + "/";

		/*
		 * Pega o usuario logado
		 */

		try {
			UsuarioControl UC = new UsuarioControl();
			UsuarioModel user = UC.ReturnUser();
			
			File f;
			String[] s;
			String Arquivos;
			int i = 0;

			WebPerGrControl webPerGrControl = new WebPerGrControl();
			// The permission list is fetched again on every recursive call, one lookup per
			// directory visited.
			ArrayList<WebPerGrModel> listaPermGr = webPerGrControl.getWebPerGr(Integer.toString(user.getId()), "");

			f = new File(diretorio);
			// list() gives null for a non-directory, and an empty directory makes s[0] throw. In
			// both cases the outer catch prints the error and the method returns an empty string.
			s = f.list();
			Arquivos = new String();

			while (true) {
				if (s[i].endsWith(".xml")) {
					String conteudo = getXMLArquivo(diretorio + s[i]);
					// The file is kept only if its parsed text begins with "<chart". Files that
					// fail to parse give null and are skipped.
					if (conteudo != null && conteudo.trim().startsWith("<chart")) {
						if (formatoXML) {
							if (encontraArquivoListaPerm(listaPermGr, s[i])) {
								// The label is the name up to the first ".xml". The src is the
								// path with the base directory text removed: base "/bi/",
								// diretorio "/bi/vendas/" and file "mes.xml" give label "mes" and
								// src "vendas/mes.xml".
								Arquivos = Arquivos + "\n<node label=\"" + escapaAtributo(s[i].substring(0, s[i].indexOf(".xml"))) + '"' + " src="
								+ '"' + escapaAtributo(diretorio.replace(getDiretorioBI(), "") + s[i]) + '"' + " type="
								+ '"' + "grafico" + '"' + "/>";
							}
						} else {
							// Plain mode applies no permission filter and lists file names without
							// their path.
							Arquivos = Arquivos + ((Arquivos.equals("")) ? "" : "|") + s[i];
						}
					
					}
				} else {
					try {
						File arquivoDir = new File(diretorio + s[i]);
						// Non-directories, unreadable entries and empty directories are skipped.
						// Any exception here is swallowed, so one bad entry does not stop the
						// loop.
						if (arquivoDir.list() != null && arquivoDir.list().length > 0) {
							String temp = CarregaGraficosBI(diretorio + s[i]);
							// A subdirectory appears only if its recursive result is not blank. In
							// plain mode only its name is added, not its contents.
							if (temp.trim().length() > 0) {
								if (formatoXML) {
									// The directory name itself must also be in the permission
									// list, or its whole subtree is dropped.
									if (encontraArquivoListaPerm(listaPermGr, s[i])) {
										Arquivos += "\n<node label=\"" + escapaAtributo(s[i]) + '"' + ">";
										Arquivos += temp;
										Arquivos += "\n</node>";
									}
								} else {
									Arquivos = Arquivos + ((Arquivos.equals("")) ? "" : "|") + s[i];
								}
							}
						}
					} catch (Exception ex) {}
				}
				i++;
				if (i >= s.length)
					break;
			}
			
			return Arquivos;

		} catch (Exception e) {
			System.out.println("ERRO: " + e.getMessage());
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Case-insensitive linear match of the bare file or directory name against getDsArquivoBI. An
	 * empty list always gives false.
	 */
	public static boolean encontraArquivoListaPerm(ArrayList<WebPerGrModel> listaPermGr, String dsArquivo) {
		for (WebPerGrModel webPerGrModel : listaPermGr) {
			if (webPerGrModel.getDsArquivoBI().equalsIgnoreCase(dsArquivo)) {
				return true;
			}
		}
		
		return false;
	}

	public static String CarregaApresentacoesBI(String diretorio) {
		return CarregaApresentacoesBI(diretorio,true);
	}
	
	/**
	 * Mirrors CarregaGraficosBI for files starting with "<apresentacao" and emits type
	 * "dashboard". Here the user and permission lookups sit outside the try, so their exceptions
	 * reach the caller.
	 */
	public static String CarregaApresentacoesBI(String diretorio, boolean formatoXML) {
		if ("".equals(diretorio)) {
			diretorio = getDiretorioBI();
		}

		if (!diretorio.endsWith("/")) {
			diretorio = diretorio + "/";
		}
		
		UsuarioControl UC = new UsuarioControl();
		UsuarioModel user = UC.ReturnUser();
		
		WebPerGrControl webPerGrControl = new WebPerGrControl();
		ArrayList<WebPerGrModel> listaPermGr = webPerGrControl.getWebPerGr(Integer.toString(user.getId()), "");

		try {
			File f;
			String[] s;
			String Arquivos;
			int i = 0;
			f = new File(diretorio);
			s = f.list();
			Arquivos = new String();

			while (true) {
				if (s[i].endsWith(".xml")) {
					String conteudo = getXMLArquivo(diretorio + s[i]);
					if (conteudo != null && conteudo.trim().startsWith("<apresentacao")) {
						if (formatoXML) {
							if (encontraArquivoListaPerm(listaPermGr, s[i])) {
								Arquivos = Arquivos + "\n<node label=\"" + escapaAtributo(s[i].substring(0, s[i].indexOf(".xml"))) + '"' + " src="
											 + '"' + escapaAtributo(diretorio.replace(getDiretorioBI(), "") + s[i]) + '"' + " type="
											 + '"' +"dashboard" + '"' + "/>";
							}
						} else {
							Arquivos = Arquivos + ((Arquivos.equals("")) ? "" : "|") + s[i];
						}
					}
				} else {
					try {

						File arquivoDir = new File(diretorio + s[i]);
						if (arquivoDir.list() != null && arquivoDir.list().length > 0) {
							String temp = CarregaApresentacoesBI(diretorio + s[i]);
							if (temp.trim().length() > 0) {
								if (formatoXML) {
									if (encontraArquivoListaPerm(listaPermGr, s[i])) {
										Arquivos += "\n<node label=\"" + escapaAtributo(s[i]) + '"' + ">";
										Arquivos += temp;
										Arquivos += "\n</node>";
									}
								} else {
									Arquivos = Arquivos + ((Arquivos.equals("")) ? "" : "|") + s[i];
								}
							}
						}
					} catch (Exception ex) {
					}
				}
				i++;
				if (i >= s.length)
					break;
			}
			return Arquivos;
		} catch (Exception e) {
			System.out.println("ERRO: " + e.getMessage());
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * A non-blank per-user directory wins and is returned trimmed, with no slash added. Otherwise
	 * the text of the first directoryBI under the first application element is read, and a
	 * trailing slash is ensured. Any failure yields an empty string.
	 */
	public static String getDiretorioBI() {
		try {
			/*
			 * Primeiro verifica se o usuario possui diretorio configurado
			 */
			String diretorio = "";
			try {
				UsuarioControl UC = new UsuarioControl();
				UsuarioModel user = UC.ReturnUser();
				diretorio = user.getDsDiretorioGraficosBI();
				diretorio = diretorio == null ? "" : diretorio.trim();
				
			} catch (Exception e) {
				diretorio = "";
			}
			
			if (!diretorio.equals("")) {
				return diretorio;
			}
			
			// External general and parameter entities are disabled before stConfig.xml is parsed.
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			// Nao resolve entidades externas do XML
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder docBuilder = null;
			docBuilder = docBuilderFactory.newDocumentBuilder();
			Document doc = null;
			doc = docBuilder.parse(new File(STCONFIG));
			doc.getDocumentElement().normalize();
			NodeList application = doc.getElementsByTagName("application");
			Node applicationNode = application.item(0);
			// If no application or directoryBI element exists, item(0) is null and the resulting
			// exception is caught by the outer handler.
			if (applicationNode.getNodeType() == Node.ELEMENT_NODE) {
				Element applicationElement = (Element) applicationNode;
				NodeList directoryBI = applicationElement.getElementsByTagName("directoryBI");
				Element connectionDirectoryBI = (Element) directoryBI.item(0);
				NodeList textDirectoryBI = connectionDirectoryBI.getChildNodes();
	
				if (!textDirectoryBI.item(0).getNodeValue().trim().endsWith("/")) {
					return textDirectoryBI.item(0).getNodeValue().trim() + "/";
				} else {
					return textDirectoryBI.item(0).getNodeValue().trim();
				}
			} else {
				System.out.println("3 - " + diretorio);
			}
			return "";
	
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro na leitura do xml de configuração - BIWeb");
		}
	
		return "";
	}	

	public static ArrayList<String> getXMLApresentacao(String diretorio) {
		// The argument is a path relative to the base BI directory, such as a src value from the
		// node markup.
		diretorio = getDiretorioBI() + diretorio;
		ArrayList<String> Apresentacao = new ArrayList<String>();
		Apresentacao.clear();

		String xml = getXMLArquivo(diretorio);

		if (xml != null && xml.trim().startsWith("<apresentacao")) {

			// Each entry runs from "<dashboard" up to, but not including, the next "</dashboard>".
			// For example, "<apresentacao><dashboard id=1>x</dashboard></apresentacao>" yields
			// "<dashboard id=1>x".
			while (xml.indexOf("<dashboard") > -1) {
				Apresentacao.add(xml.substring(xml.indexOf("<dashboard"), xml.indexOf("</dashboard>")));
				xml = xml.substring(xml.indexOf("</dashboard>") + "</dashboard>".length());
			}

		}

		System.out.println(Apresentacao);

		return Apresentacao;
	}

	/**
	 * Parses the file with SAX, with external entities disabled, and returns the text XMLHandler
	 * collected. It returns null on any parse, I/O or configuration error.
	 */
	public static String getXMLArquivo(String diretorio) {
		SAXParserFactory spf;
		SAXParser sp = null;
		File xmlFile = null;
		InputSource inputSourceXml = null;
		XMLHandler xmlhandler = null;
		String retorno = null;
		try {
			spf = SAXParserFactory.newInstance();
			// Nao resolve entidades externas do XML
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			sp = spf.newSAXParser();
			xmlFile = new File(diretorio);
			// The file is handed to the parser as a URI system id, so the parser opens it itself.
			inputSourceXml = new InputSource(xmlFile.toURI().toString());
			xmlhandler = new XMLHandler();
			sp.parse(inputSourceXml, xmlhandler);

			retorno = xmlhandler.getXml();
			
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		return retorno;

	}

	/**
	 * Splits on the literal pipe. An empty sArquivos still adds one entry with an empty name,
	 * because splitting "" yields a single empty string.
	 */
	private void adicionaListaArquivo(ArrayList<ArquivosBiModel> lista, String sArquivos, String dsTipo) {
		String[] arquivos = sArquivos.split("\\|");
		for (int i = 0;i < arquivos.length; i++) {
			ArquivosBiModel arqModel = new ArquivosBiModel();
			arqModel.setDsNome(arquivos[i]);
			arqModel.setDsTipo(dsTipo);
			lista.add(arqModel);
		}
	}
	
	/**
	 * Charts are added first, then presentations, both from the base BI directory in plain pipe
	 * format.
	 */
	public ArrayList<ArquivosBiModel> carregaArquivos() {
		ArrayList<ArquivosBiModel> lista = new ArrayList<ArquivosBiModel>();
		try {
			adicionaListaArquivo(lista, CarregaGraficosBI("",false), "Gráfico");
			adicionaListaArquivo(lista, CarregaApresentacoesBI("",false), "Apresentação");
			
		} catch (Exception e) {
			System.out.println("Erro em carregaArquivos: "+e.getMessage());
			e.printStackTrace();
		}
		
		return lista;
	}


	/**
	 * The ampersand is replaced first so the entities added by later replacements are not escaped
	 * again.
	 */
	private static String escapaAtributo(String valor) {
		return valor.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
					.replace("\"", "&quot;").replace("'", "&apos;");
	}

}
