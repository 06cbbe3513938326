/*
 * Builds catalogues of the BI chart and presentation XML files under a root folder and reads their
 * contents. The root comes from getDiretorioBI, which prefers the current user's folder and
 * otherwise uses the directoryBI entry of stConfig.xml. CarregaGraficosBI and
 * CarregaApresentacoesBI walk folders recursively. They parse each .xml file through
 * getXMLArquivo, which runs SAX into an XMLHandler string, and keep the files whose root tag marks
 * a chart or a presentation. They emit nested node elements whose src is relative to the root, and
 * getXMLApresentacao takes such a relative path and splits that file's dashboard blocks out.
 */
package com.alvoro.portal.utils;

import com.alvoro.portal.acesso.control.UsuarioControl;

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
     * Set once at class load. ALVORO must be set, or initialization throws. Backslashes become
     * "/" so the path joins with "/". Example: C:\soft gives C:/soft/stConfig.xml.
     */
    public static final String STCONFIG = System.getenv("ALVORO").replace("\\", "/") + "/stConfig.xml";

    /**
     * Uses the nested node XML format.
     */
    public static String CarregaGraficosBI(String diretorio) {
        return CarregaGraficosBI(diretorio, true);
    }
    
    /**
     * Reads one folder level and recurses into subfolders, and an empty diretorio means the BI
     * root. With formatoXML false it returns a pipe-joined list of names instead, e.g.
     * "a.xml|b.xml|vendas", where a folder name appears when something below it matched.
     */
    public static String CarregaGraficosBI(String diretorio, boolean formatoXML) {
        System.out.println("CarregaGraficosBI");
        if ("".equals(diretorio))
            diretorio = getDiretorioBI();

        // The slash lets diretorio + name form a child path and leaves a clean relative src once
        // the root prefix is stripped.
        if (!diretorio.endsWith("/"))
            diretorio += "/";
                           
        try {
            int i = 0;
            File file = new File(diretorio);
            String[] arquivos = file.list();
            String Arquivos = new String();
            do {
                // XMLHandler puts a newline before each tag, so the parsed text is trimmed before
                // the root-tag test.
                if (arquivos[i].endsWith(".xml")) {
                    if (CarregaDiretorio.getXMLArquivo(diretorio + arquivos[i])
                                        .trim()
                                        .startsWith("<chart")) {
                        if (formatoXML) {
                            // The label is the name up to the first ".xml" and src is the path
                            // minus the root prefix. Example: root /bi/, folder /bi/vendas/ and
                            // file mensal.xml give label mensal and src vendas/mensal.xml.
                            Arquivos += "\n<node " + "label=\""
                                                   + escapaAtributo(arquivos[i].substring(0, arquivos[i].indexOf(".xml"))) +
                                                   '"'
                                                   + " src="
                                                   + '"'
                                                   + escapaAtributo(diretorio.replace(getDiretorioBI(), "") +                                                   
                                        arquivos[i]) + '"' + " type=" + '"' + "grafico" + '"' + "/>";
                        } else {
                           
                            Arquivos = (!Arquivos.equals("") ? Arquivos +
                                                               "|" : "") + arquivos[i];
                        }
                    }
                } else {
                    try {
                        // Anything not ending in .xml is tried as a folder; a plain file lists as
                        // null and is skipped, as is a folder with no entries.
                        File subDiretorio = new File(diretorio + arquivos[i]);
                        if (subDiretorio.list() != null && subDiretorio.list().length > 0) {
                            // The recursion takes the one-argument form, so it always builds XML;
                            // in list mode that text only decides whether the folder name is
                            // added.
                            String temp = CarregaGraficosBI(diretorio + arquivos[i]);
                            if (temp.trim().length() > 0) {
                                if (formatoXML) {
                                    // A folder with matches becomes a node that wraps its
                                    // children, e.g. <node label="vendas"> ... </node>, and
                                    // folders with no match anywhere below are left out.
                                    Arquivos += "\n<node " + "label=\"" + escapaAtributo(arquivos[i])
                                        + '"' + ">";
                                    Arquivos += temp;
                                    Arquivos += "\n</node>";
                                } else
                                    Arquivos =
                                            (!Arquivos.equals("") ? Arquivos + "|" : "") + arquivos[i];
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                i++;
            } while (i < arquivos.length);
            return Arquivos;
        } catch (Exception e) {
            // An exception raised while listing or parsing at this level is printed and gives an
            // empty string, so the parent call leaves this folder out.
            System.out.println("ERRO: " + e.getMessage());
            e.printStackTrace();
            return "";
        }
    }
        
    /**
     * Follows the same walk as the XML mode of CarregaGraficosBI, but keeps files whose root tag
     * is apresentacao, marks them type dashboard and has no list mode.
     */
    public static String CarregaApresentacoesBI(String diretorio) {
        if ("".equals(diretorio))
            diretorio = getDiretorioBI();

        if (!diretorio.endsWith("/"))
            diretorio += "/";


        try {
            int i = 0;
            File file = new File(diretorio);
            String[] arquivos = file.list();
            String Arquivos = new String();
            do {
                if (arquivos[i].endsWith(".xml")) {
                    if (CarregaDiretorio.getXMLArquivo(diretorio + arquivos[i])
                                        .trim()
                                        .startsWith("<apresentacao")) {
                        Arquivos += "\n<node " + "label=\"" +
                                    arquivos[i].substring(0, arquivos[i].indexOf(".xml")) +
                                    '"' + " src=" + '"' +
                                    diretorio.replace(getDiretorioBI(), "") +
                                    arquivos[i] + '"' + " type=" + '"' + "dashboard" +
                                    '"' + "/>";
                    }
                } else {
                    try {
                        File subDiretorio = new File(diretorio + arquivos[i]);
                        if (subDiretorio.list() != null && subDiretorio.list().length > 0) {
                            String temp = CarregaApresentacoesBI(diretorio + arquivos[i]);
                            if (temp.trim().length() > 0) {
                                Arquivos += "\n<node " + "label=\"" + arquivos[i] +
                                            '"' +
                                            ">";
                                Arquivos += temp;
                                Arquivos += "\n</node>";
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                i++;
            } while (i < arquivos.length);
            return Arquivos;
        } catch (Exception e) {
            System.out.println("ERRO: " + e.getMessage());
            e.printStackTrace();
            return "";
        }
    }
        

    /**
     * Nothing is cached: each call repeats the user lookup and, when needed, reparses
     * stConfig.xml, and the walkers call it again for every matching file.
     */
    public static String getDiretorioBI() {
        try {
            String diretorio = "";
            // A user value that is null, blank or fails to load counts as unset, and a set value
            // is returned trimmed as stored.
            try {
                diretorio =
new UsuarioControl().ReturnUser().getDsDiretorioGraficosBI();

                diretorio = (diretorio == null) ? "" : diretorio.trim();
            } catch (Exception e) {
                diretorio = "";
            }

            if (!diretorio.equals(""))
                return diretorio;

            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            // external entities and DTDs are never resolved
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder docBuilder = null;
            docBuilder = docBuilderFactory.newDocumentBuilder();

            Document doc = null;

            // Takes the text of the first directoryBI inside the first application element and
            // makes it end with "/", so "/dados/bi" becomes "/dados/bi/".
            doc = docBuilder.parse(new File(STCONFIG));
            doc.getDocumentElement().normalize();
            NodeList database = doc.getElementsByTagName("application");
            Node databaseNode = database.item(0);
            if (databaseNode.getNodeType() == Node.ELEMENT_NODE) {
                Element databaseElement = (Element)databaseNode;
                NodeList dbType =
                            databaseElement.getElementsByTagName("directoryBI");
                Element connectiondbType = (Element)dbType.item(0);
                NodeList textdbType = connectiondbType.getChildNodes();

                if (!textdbType.item(0).getNodeValue().trim().endsWith("/"))
                    return textdbType.item(0).getNodeValue().trim() + "/";
                else
                    return textdbType.item(0).getNodeValue().trim();
            }
            System.out.println("3 - " + diretorio);
            return "";
        } catch (Exception e) {
            // A missing file, tag or text node ends up here and gives an empty root.
            e.printStackTrace();
            System.out.println("Erro na leitura do xml de configuração - BIWeb");
            return "";
        }

    }
    /**
     * diretorio is relative to the BI root, like the src values the walkers emit. Each block runs
     * from "<dashboard" up to, but not including, its "</dashboard>" and is then cut out so the
     * next search finds the following block. Example: "<dashboard >x</dashboard>\n<dashboard
     * >y</dashboard>" gives "<dashboard >x" and "<dashboard >y".
     */
    public static ArrayList<String> getXMLApresentacao(String diretorio) {
        diretorio = getDiretorioBI() + diretorio;
        ArrayList<String> Apresentacao = new ArrayList<String>();
        Apresentacao.clear();
        String xml = new String();
        // A file whose root is not apresentacao gives an empty list.
        if (getXMLArquivo(diretorio).trim().startsWith("<apresentacao")) {
            xml = getXMLArquivo(diretorio);
            do {
                Apresentacao.add(xml.substring(xml.indexOf("<dashboard"),
                                               xml.indexOf("</dashboard>")));
                xml = xml.substring(0, xml.indexOf("<dashboard")) +
                      xml.substring(xml.indexOf("</dashboard>") + "</dashboard>".length());
            } while (xml.indexOf("<dashboard") > -1);
        }
        System.out.println(Apresentacao);
        return Apresentacao;
    }

    /**
     * Returns the file as rebuilt by XMLHandler, or null after printing the stack trace if the
     * parse or the parser setup fails.
     */
    public static String getXMLArquivo(String diretorio) {
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // external entities and DTDs are never resolved
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            SAXParser parser = spf.newSAXParser();
            // The file URI gives the parser a system id for the document.
            InputSource input = new InputSource(new File(diretorio).toURI().toString());
            XMLHandler handler = new XMLHandler();
            parser.parse(input, handler);
            return handler.getXml();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        return null;
        }

    /**
     * "&" is replaced first so the entities added by later steps are not escaped again; e.g. a"b&c
     * becomes a&quot;b&amp;c.
     */
    private static String escapaAtributo(String valor) {
        return valor.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
