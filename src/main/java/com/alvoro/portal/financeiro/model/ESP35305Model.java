/*
 * Holds a profile code, a message text and an int flag as a mutable value with plain accessors;
 * with no no-arg constructor, every instance must be created with all three values.
 */
package com.alvoro.portal.financeiro.model;

public class ESP35305Model {

	
	private int CdPerfil;
	private String DsMsgPadAcessoAgendE;
	/**
	 * Stored as a plain int, so any value is accepted; no range is checked here.
	 */
	private int InPermAltLocalEntrAg;
	
	public ESP35305Model(int cdPerfil, String dsMsgPadAcessoAgendE,
			int inPermAltLocalEntrAg) {
		super();
		CdPerfil = cdPerfil;
		DsMsgPadAcessoAgendE = dsMsgPadAcessoAgendE;
		InPermAltLocalEntrAg = inPermAltLocalEntrAg;
	}
	public int getCdPerfil() {
		return CdPerfil;
	}
	public void setCdPerfil(int cdPerfil) {
		CdPerfil = cdPerfil;
	}
	public String getDsMsgPadAcessoAgendE() {
		return DsMsgPadAcessoAgendE;
	}
	public void setDsMsgPadAcessoAgendE(String dsMsgPadAcessoAgendE) {
		DsMsgPadAcessoAgendE = dsMsgPadAcessoAgendE;
	}
	public int getInPermAltLocalEntrAg() {
		return InPermAltLocalEntrAg;
	}
	public void setInPermAltLocalEntrAg(int inPermAltLocalEntrAg) {
		InPermAltLocalEntrAg = inPermAltLocalEntrAg;
	}
	
	
	
	
	
}
