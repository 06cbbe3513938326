/*
 * Serializable bean holding an int code and its String description, read and written only through
 * its getters and setters; a new instance starts with 0 and null.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;

public class SISCVENCModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int cdCondicaoVencTo;
	private String dsCondicaoVencTo;

	public SISCVENCModel() {
	}

	public int getCdCondicaoVencTo() {
		return cdCondicaoVencTo;
	}

	public void setCdCondicaoVencTo(int cdCondicaoVencTo) {
		this.cdCondicaoVencTo = cdCondicaoVencTo;
	}

	public String getDsCondicaoVencTo() {
		return dsCondicaoVencTo;
	}

	public void setDsCondicaoVencTo(String dsCondicaoVencTo) {
		this.dsCondicaoVencTo = dsCondicaoVencTo;
	}
}
