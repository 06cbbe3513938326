package com.alvoro.portal.utils;

/**
 * Classe utilitária para informações do portal
*/
public class stInfoPortal {
	/**
	 * Single value returned by getVersaoPortal.
	 */
	public static final String VERSAO_PORTAL = "v3.17.00";

	public static String getVersaoPortal(){
		return VERSAO_PORTAL;
	}
}
