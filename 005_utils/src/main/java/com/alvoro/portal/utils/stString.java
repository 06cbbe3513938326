/*
 * Small text helpers for numbers: left zero-padding, DecimalFormat patterns (FormatInt("000",7)
 * gives "007") and float rounding done by formatting and parsing back.
 */
package com.alvoro.portal.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class stString 
{
	public static String addZeroEsquerda(int nrZeros,String str)
	{
		String newStr="";
		// Pads up to nrZeros total characters: (5,"42") gives "00042", and a longer str is
		// returned unchanged.
		for(int x=str.length();x<nrZeros;x++){
			newStr+="0";
		}
		return newStr+str;
	}
	public static String FormatString(String Formato,String valor){
		DecimalFormat decF = new DecimalFormat(Formato);
		return decF.format(new BigDecimal(valor));
	}
	public static String FormatInt(String Formato,int valor){
		DecimalFormat decF = new DecimalFormat(Formato);
		return decF.format(valor);
	}
	public static float Arredonda(Float valor,int casas){
	    String format = "0";
	    if (casas > 0)format += ".";
	    for(int i = 0;i < casas;i++)format += "0"; 
	    return Float.parseFloat(new DecimalFormat(format).format(valor).replaceAll(",", "."));
	}
	public static float Arredonda(Float valor){
	    return Arredonda(valor,2);
	}
	
}
