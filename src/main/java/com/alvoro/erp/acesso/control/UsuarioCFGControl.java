/*
 * Checks a login against the SOFUSU table. efetuaLogin matches the nickname, the number
 * criptografa derives from the password, and InAtivo = 1, then reports whether any row came back.
 * A connection given to the constructor is reused and left open. With the no-argument constructor,
 * each call opens its own connection and closes it in finally.
 */
package com.alvoro.erp.acesso.control;

import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;

/**
 * Rotinas de controle de Usuário
 */
public class UsuarioCFGControl
{
	public boolean superConnection = false;
	public stConnection stConn = null;
	
	public UsuarioCFGControl() {
	}
	
	public UsuarioCFGControl(stConnection stconn) {
		stConn = stconn;
		superConnection = true;
	}
	
	/**
	 * Verifica se é uma conexão com usuário correta.
	 */
	public boolean efetuaLogin(String dsUsuario, String dsSenha) {
		boolean retorno = false; 
		
		try {
			if(!superConnection) {
				stConn = new stConnection(true);
			}
			
			String sql = new StringBuilder(" SELECT")
			.append("		DsApelido,")
			.append("		DsNome,")
			.append("		InAtivo,")
			.append("		NrSenha")
			.append(" FROM SOFUSU ").append(stDataBase.sqlWithNoLock())
			.append(" WHERE ")
			.append(" DsApelido = '").append(stDataBase.sqlInjectionTratament(dsUsuario)).append("'")
			.append("   and NrSenha = ").append(criptografa(stDataBase.sqlInjectionTratament(dsSenha)))
			.append("   and InAtivo = 1").toString();

			ResultSet rs = stConn.executaSqlDataBase(sql);
			
			// True only if at least one row matches; any exception leaves it false.
			retorno = rs.next();
			
			rs.getStatement().close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (!superConnection)
				stConn.closeConnection();
		}
		
		return retorno;
	}	
	
	/**
	 * Calcula o valor numérico da senha, como gravado no campo NrSenha.
	 */
	public long criptografa(String dsSenha) {
		long resultado = 0;
		dsSenha = dsSenha.toUpperCase();
		for(int indice = 0;indice<dsSenha.length();indice++){
			// The cast keeps the low 8 bits of each char, weighted by position times 100. For
			// example, "ab" becomes "AB", giving 65*1*100 + 66*2*100 = 19700.
			resultado += (byte) dsSenha.charAt(indice)*(indice+1)*100;
		}
		
		return resultado;
	}	
}
