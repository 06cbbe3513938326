/*
 * Supplies a fixed account name and password to JavaMail each time a mail session asks this
 * authenticator for credentials.
 */
package com.alvoro.portal.utils;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public class Autenticacao extends Authenticator {
	protected PasswordAuthentication getPasswordAuthentication() {
		System.out.println("Autenticando\ufffd");
		return new PasswordAuthentication("teste@mail.example", "PASSWORD_PLACEHOLDER");
	}
}
