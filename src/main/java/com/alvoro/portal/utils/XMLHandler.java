/*
 * Rebuilds a parsed XML document as text in xml, which getXml returns, as the SAX parser calls
 * back for each tag and text run.
 */
package com.alvoro.portal.utils;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class XMLHandler extends DefaultHandler {
    private StringBuffer galhoAtual = new StringBuffer(200);
    public String xml = "";

    public XMLHandler() {
        super();
    }

    @Override
    public void startElement(String uri, String localName, String tag,
                             Attributes atributos) {
        // galhoAtual is a scratch buffer; substring(1) drops its "<", which is added back after a
        // newline, so <chart a="1"> becomes "\n<chart a="1" >" and a tag without attributes
        // becomes "\n<chart >".
        galhoAtual.delete(0, galhoAtual.length());
        galhoAtual.append("<" + tag + " ");
        String atrib = "";
        for (int i = 0; i < atributos.getLength(); i++) {
            atrib += atributos.getQName(i) + '=' + '"' +
                     atributos.getValue(i) + '"' +
                     ' ';
        }
        xml +=
"\n<" + galhoAtual.substring(1) + (atributos.getLength() != 0 ? atrib : "") +
">";
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        galhoAtual.delete(0, galhoAtual.length());
        galhoAtual.append(ch, start, length);
        // Text is appended as it arrives, so a run the parser splits over several calls still
        // joins up in order.
        xml += galhoAtual;
    }

    @Override
    public void endElement(String uri, String localName, String tag) {
        xml += "</" + tag + ">";
    }

    public String getXml() {
        return xml;
    }
}
