package com.alvoro.portal.utils;

import java.io.OutputStream;

import org.xhtmlrenderer.pdf.ITextRenderer;

import com.lowagie.text.DocumentException;

/**
 * Converte um HTML (XHTML bem formado) em PDF, gravado no stream informado.
 */
public class stHtml2Pdf {

	public static void convert(String html, OutputStream os) throws DocumentException {
		ITextRenderer renderer = new ITextRenderer();
		renderer.setDocumentFromString(html);
		renderer.layout();
		renderer.createPDF(os);
	}
}
