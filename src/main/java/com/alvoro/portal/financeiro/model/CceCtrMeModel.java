/*
 * Serializable class with no fields; an instance carries no data beyond its type.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;

public class CceCtrMeModel implements Serializable {
	private static final long serialVersionUID = 1L;

	public CceCtrMeModel() {
	}
}
