/*
 * Only holds a stConnection, set by the second constructor; no other behavior.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.utils.stConnection;

public class CMPOrcControl {
	
	public stConnection stConn;

	public CMPOrcControl() {
		super();
	}


	public CMPOrcControl(stConnection stConn) {
		super();
		this.stConn = stConn;
	}
	
	
	
}
