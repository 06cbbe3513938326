/*
 * Static string helpers for left padding, truncation, DecimalFormat number formatting and
 * rounding, and splitting text into fixed-width lines. setTamanho combines truncation with
 * addValorEsquerda padding.
 */
package com.alvoro.portal.utils;

import java.text.DecimalFormat;

public class stString {

	/**
	 * Prepends zeros until the length reaches nrZeros, e.g. 4 and "7" give "0007"; longer input
	 * comes back unchanged.
	 */
	public static String addZeroEsquerda(int nrZeros, String str) {
		String newStr = "";
		for (int x = str.length(); x < nrZeros; x++) {
			newStr += "0";
		}
		newStr += str;
		return newStr;
	}

	/**
	 * Prepends valor once per missing character, so a multi-character valor makes the result
	 * longer than tamanho.
	 */
	public static String addValorEsquerda(int tamanho, String str, String valor) {
		String newStr = "";
		for (int x = str.length(); x < tamanho; x++) {
			newStr += valor;
		}
		newStr += str;
		return newStr;
	}

	public static String FormatString(String Formato, String valor) {
		DecimalFormat decF = new DecimalFormat(Formato);
		return decF.format(Double.parseDouble(valor));
	}

	public static String FormatInt(String Formato, int valor) {
		DecimalFormat decF = new DecimalFormat(Formato);
		return decF.format(valor);
	}

	/**
	 * Rounds by formatting, e.g. casas 2 builds the pattern 0.00. Commas become dots before
	 * parsing, so locales that format with a decimal comma still parse.
	 */
	public static float Arredonda(Float valor, int casas) {
		String format = "0";
		if (casas > 0) {
			format = format + ".";
		}
		for (int i = 0; i < casas; i++) {
			format = format + "0";
		}
		DecimalFormat decF = new DecimalFormat(format);
		return Float.parseFloat(decF.format(valor).replaceAll(",", "."));
	}

	public static float Arredonda(Float valor) {
		return Arredonda(valor, 2);
	}
	
	public static String setTamanho(int tamanho, String str, String valorEsquerda) {
		if (str.length() > tamanho) {
			return str.substring(0, tamanho);
		} else {
			return addValorEsquerda(tamanho, str, valorEsquerda);
		}
	}

	public static String  tamanhoMaximo(String valor, int tamanho) {
		if (valor.length() > tamanho) {
			return valor.substring(0, tamanho);
		} else {
			return valor;
		}
	}
	
	/**
	 * Cuts texto into tamanho-character lines, with any remainder on a final line; e.g. 10
	 * characters with tamanho 4 give 4, 4 and 2 characters.
	 */
	public static String quebraLinha(String texto, int tamanho){
		   String aux = "";
		   int contFim = 0;
		   int contIni = 0;
		   int div = texto.length() / tamanho;
		   if(texto.length() > tamanho && texto != null && texto != "")
		   {             
		       for (int i = 0; i < div; i++) {
		           contIni = contIni + tamanho;               
		           aux = aux + texto.substring(contIni - tamanho, contFim + tamanho) + "\n";
		           contFim = contFim + tamanho;
		        }
		       aux = aux + texto.substring(contFim, texto.length());      
		       return aux;
		   }
		   else
		   {
		       return texto;
		   }
		 }
}
