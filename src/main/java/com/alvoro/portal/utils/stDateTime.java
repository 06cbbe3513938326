package com.alvoro.portal.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Rotinas de data e hora
 */
public class stDateTime {

	private static final String FORMATO_UTC = "yyyy-MM-dd'T'HH:mm:ss'Z'";

	/**
	 * Soma dias (negativos subtraem) a uma data
	 */
	public static Date addDias(Date data, int dias) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(data);
		cal.add(Calendar.DAY_OF_MONTH, dias);
		return cal.getTime();
	}

	/**
	 * Data no formato dd/MM/yyyy
	 */
	public static String formataData(Date data) {
		return data == null ? "" : new SimpleDateFormat("dd/MM/yyyy").format(data);
	}

	/**
	 * Hora no formato HH:mm:ss
	 */
	public static String formataHora(Date data) {
		return data == null ? "" : new SimpleDateFormat("HH:mm:ss").format(data);
	}

	/**
	 * Le uma data no formato dd/MM/yyyy
	 */
	public static Date formataDataBR(String data) throws ParseException {
		return new SimpleDateFormat("dd/MM/yyyy").parse(data);
	}

	/**
	 * Le uma data UTC no formato yyyy-MM-ddTHH:mm:ssZ, como a enviam os clientes JSON
	 */
	public static Date formataDataUTC(String data) throws ParseException {
		SimpleDateFormat df = new SimpleDateFormat(FORMATO_UTC);
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		return df.parse(data);
	}

	/**
	 * Escreve uma data UTC no formato yyyy-MM-ddTHH:mm:ssZ
	 */
	public static String formataDataUTCStr(Date data) {
		SimpleDateFormat df = new SimpleDateFormat(FORMATO_UTC);
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		return df.format(data);
	}
}
