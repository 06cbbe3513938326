/*
 * Loads one SISConce row by cdConceito into a SisConceModel holding its three credit-block flags.
 * superConnection and stConn are inherited from Controls and follow the same own-or-borrow
 * connection rule as the other controls.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.SisConceModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;

public class SisConceControl extends Controls {

	
	public SisConceControl(stConnection conn) {
		this.superConnection = true;
		this.stConn = conn;
	}	
	
	public SisConceControl() {	
	}

	
	public SisConceModel getConceito(int cdConceito) {

		if (this.superConnection != true) {
			this.stConn = new stConnection();
		}	
		
		try {
			StringBuilder sql = new StringBuilder();
			
			sql.append("Select ");
			sql.append("cdConceito, ");
			sql.append("fgBloqueiaCredito, ");
			sql.append("inBloqCredVista, ");
			sql.append("inBloqCredCortesia ");
			sql.append(" From SISConce ");
			sql.append("Where cdConceito = ").append(cdConceito);
			
			ResultSet rs = this.stConn.executaSqlDataBase(sql.toString());
			
			if(rs.next()){
				return new SisConceModel(rs.getInt("cdConceito")
										,rs.getInt("fgBloqueiaCredito")
										,rs.getInt("inBloqCredVista")
										,rs.getInt("inBloqCredCortesia")
										);
			}
			
		} catch (Exception ex) {
			// Failures are rethrown as IllegalStateException naming the code, and the finally
			// block still closes a locally opened connection.
			ex.printStackTrace();	
			throw new IllegalStateException("Erro ao carregar conceito " + cdConceito, ex);
			
		} finally {
			
			if (this.superConnection != true) {
				this.stConn.closeConnection();
			}
			
		}	
		// Reached only when no row matches: a default-constructed model is returned instead of
		// null.
		return new SisConceModel();
	}	
}
