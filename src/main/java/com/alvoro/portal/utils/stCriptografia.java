package com.alvoro.portal.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cifra informações curtas (ex.: "empresa;protocolo") para usá-las em links como texto hexadecimal.
 * AES/GCM com a chave derivada (SHA-256) do texto de chave informado; o vetor de 12 bytes vai na
 * frente do texto cifrado.
 */
public class stCriptografia {

	/** A chave com que CceCceControl.getHtmlReport decifra o que criptografaInform cifra. */
	private static final String CHAVE = "CHANGE_ME_KEY";

	public stCriptografia() {
	}

	/** Cifra a informação com a chave do relatório e devolve o texto hexadecimal. */
	public String criptografaInform(String informacao) throws Exception {
		return bytesToHex(encrypt(CHAVE, informacao));
	}

	public static byte[] encrypt(String chave, String texto) throws Exception {
		byte[] iv = new byte[12];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, chaveAES(chave), new GCMParameterSpec(128, iv));
		byte[] cifrado = cipher.doFinal(texto.getBytes(StandardCharsets.UTF_8));
		byte[] retorno = new byte[iv.length + cifrado.length];
		System.arraycopy(iv, 0, retorno, 0, iv.length);
		System.arraycopy(cifrado, 0, retorno, iv.length, cifrado.length);
		return retorno;
	}

	public static String decrypt(String chave, byte[] dados) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, chaveAES(chave), new GCMParameterSpec(128, dados, 0, 12));
		return new String(cipher.doFinal(dados, 12, dados.length - 12), StandardCharsets.UTF_8);
	}

	private static SecretKeySpec chaveAES(String chave) throws Exception {
		return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(chave.getBytes(StandardCharsets.UTF_8)), "AES");
	}

	public static String bytesToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes)
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}

	public static byte[] hexToBytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return bytes;
	}
}
