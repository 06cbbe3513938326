/*
 * Supplies JavaMail with one fixed user name and password, printing a line each time credentials
 * are requested.
 */
package com.alvoro.portal.utils;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public class Autenticacao extends Authenticator
{
	protected PasswordAuthentication getPasswordAuthentication()
	{
		System.out.println("Autenticando…");
		return new PasswordAuthentication("usuario@mail.example", "CHANGE_ME");
	}
}
