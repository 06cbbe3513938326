/*
 * Returns the default scheduled-delivery access message for the logged-in user's profile, reading
 * only rows where InPermAltLocalEntrAgend is 0. A connection passed to the constructor is reused
 * and left open; otherwise one is opened for the call and closed in finally.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;

public class ESP35305Control {
	
    //**** PADRAO WEBTMS - Default SuperConnection	
    public boolean superConnection = false;
    public stConnection stConn = null;

    //**** PADRAO WEBTMS - Default Constructor	
    public ESP35305Control() {
    	
    }

    //**** PADRAO WEBTMS - SupperConnection Constructor
    public ESP35305Control(stConnection stConn) {
        this.stConn = stConn;
        this.superConnection = true;
    }
    
    
	public String getDsMsgPadAcessoAgendEntr(){

		try {
			
			String sql =
					" SELECT " +
					"     DsMsgPadAcessoAgendEntr " +
                    " FROM ESP35305 " +
                    " WHERE InPermAltLocalEntrAgend = 0 AND CdPerfil = " + new UsuarioControl().ReturnUser().getCdPerfil();
			
			
			//**** PADRAO WEBTMS - Com SuperConnection		
			if (!this.superConnection) {
				this.stConn = new stConnection();
			}
			
			ResultSet rs = stConn.executaSqlDataBase(sql);
			
			String dsMsgPadAcessoAgendEntr = "";
			
			// Only the first matching row is used. When no row matches, the result is an empty
			// string, and any error returns null.
			if (rs.next()) {
				dsMsgPadAcessoAgendEntr = rs.getString("DsMsgPadAcessoAgendEntr");
			}
			
			return dsMsgPadAcessoAgendEntr;
			
		} catch (Exception e) {
			System.out.println("Erro getDsMsgPadAcessoAgendEntr: " + e.getMessage());
			e.printStackTrace();
			return null;
		} finally {
			if (!this.superConnection && stConn != null) {
				stConn.closeConnection();
			}
		}
		
	}
    
}
