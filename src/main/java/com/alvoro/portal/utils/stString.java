/*
 * Static string helpers for left-padding, truncating, decimal formatting and rounding, line
 * wrapping and digit checks.
 */
package com.alvoro.portal.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Classe utilitário de String
 */
public class stString {
 /**
  * Pads with '0' until the length reaches nrZeros, so (5,"42") gives "00042". Longer text is
  * returned unchanged and never cut.
  */
 public static String addZeroEsquerda(int nrZeros, String texto) {
  String newStr = "";
  for (int x = texto.length(); x< nrZeros; x++) {
   newStr += "0";
  }
  return newStr + texto;
 }
 
 /**
  * Appends valor once per missing position, so a multi-character valor overshoots: (4,"7","ab")
  * gives "ababab7".
  */
 public static String addValorEsquerda(int tamanho, String texto, String valor) {
  String newStr = "";
  for (int x = texto.length(); x< tamanho; x++) {
   newStr += valor;
  }
  return newStr + texto;
 }
 
 public static String FormatString(String Formato, String valor) {
  DecimalFormat decF = new DecimalFormat(Formato);
  // new BigDecimal throws NumberFormatException on text that is not a plain number.
  return decF.format(new BigDecimal(valor));
 }

 public static String FormatInt(String Formato, int valor) {
  DecimalFormat decF = new DecimalFormat(Formato);
  return decF.format(valor);
 }

 /**
  * casas=2 builds the pattern "0.00". The locale may print a comma separator, which is turned into
  * a dot so parseFloat accepts it.
  */
 public static float Arredonda(Float valor, int casas) {
  String format = "0";
  if (casas > 0) {
   format += ".";
  }
  
  for (int i = 0; i < casas; i++){
   format += "0";
  }
  DecimalFormat df = new DecimalFormat(format);
  return Float.parseFloat(df.format(valor).replaceAll(",", "."));
 }
 
 public static float Arredonda(Float valor) {
  return Arredonda(valor, 2);
 }
 
 public static String setTamanho(int tamanho, String texto, String valorEsquerda) {
  if (texto.length() > tamanho) {
   return new String(texto.substring(0, tamanho));
  } else {
   return addValorEsquerda(tamanho, texto, valorEsquerda);
  }
 }
 
 /**
  * Ajusta o texto para o tamanho especificado, sem adicionar caracteres extras
  *
  * @param valor
  * @param tamanho
  * @return
  */
 public static String tamanhoMaximo(String valor, int tamanho) {
  if (valor.length() > tamanho) {
   return new String(valor.substring(0, tamanho));
  } else {
   return valor;
  }
 }
 
 /**
  * Formata o texto de saída com quebras de linhas
  *
  * @param texto
  * @param tamanho
  * @return
  */
 public static String quebraLinha(String texto, int tamanho) {
  String aux="";
  int contFim=0,contIni=0;
  // With ("abcdefg",3), div=2 yields "abc\ndef\ng". A length that is an exact multiple ends with
  // "\n". A tamanho of zero throws ArithmeticException here.
  int div=texto==null?0:texto.length()/tamanho;
  if(texto!=null&&texto.length()>tamanho&&texto!=""){
   for(int i=0;i<div;i++){
    contIni+=tamanho;
    aux+=texto.substring(contIni-tamanho, contFim+tamanho)+"\n";
    contFim+=tamanho;
   }
   aux+=texto.substring(contFim, texto.length());
   return aux;
  }else{
  return texto;
  }
 }
 
 public static boolean soContemNumeros(String texto){
  if (texto==null||texto.equals(""))
   return false;
  // Only ASCII '0' to '9' pass.
  for (char letra : texto.toCharArray()){
   if (letra<'0'||letra>'9'){
    return false;
   }
  }
  return true;
 }
 
 public static String verificaNull(String value){
  // Treats the literal text "null", in any case, the same as a null reference.
  return (value!=null&&!value.equalsIgnoreCase("null"))?value:"";
 }
}
