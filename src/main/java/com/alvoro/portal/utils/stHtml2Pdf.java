package com.alvoro.portal.utils;

import com.lowagie.text.DocumentException;

import java.io.OutputStream;

import org.jsoup.Jsoup;
import org.jsoup.helper.W3CDom;
import org.xhtmlrenderer.pdf.ITextRenderer;

/**
 * Converte uma página HTML em PDF (Flying Saucer sobre iText). O HTML é lido de forma tolerante
 * (tags sem fechamento, como &lt;hr&gt;) e transformado em XHTML antes da renderização.
 */
public class stHtml2Pdf {

	public static void convert(String html, OutputStream os) throws DocumentException {
		ITextRenderer renderer = new ITextRenderer();
		renderer.setDocument(new W3CDom().fromJsoup(Jsoup.parse(html)), null);
		renderer.layout();
		renderer.createPDF(os);
	}
}
