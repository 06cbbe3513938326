/*
 * Mutable item record that can be built four ways: empty, with only cdItem and dsItem, with four
 * descriptive fields, or with those four plus cdTipoItem.
 */
package com.alvoro.portal.financeiro.model;

public class CmpItensModel {

	private int cdItem;
	private String dsItem;
	private String dsApelido;
	private String cdUnidadeMedida;

	public CmpItensModel(int cdItem, String dsItem, String dsApelido, String cdUnidadeMedida) {
		this.cdItem = cdItem;
		this.dsItem = dsItem;
		this.dsApelido = dsApelido;
		this.cdUnidadeMedida = cdUnidadeMedida;

	}

	public CmpItensModel() {
	}

	public int getCdItem() {
		return cdItem;
	}

	public void setCdItem(int cdItem) {
		this.cdItem = cdItem;
	}

	public String getDsItem() {
		return dsItem;
	}

	public void setDsItem(String dsItem) {
		this.dsItem = dsItem;
	}

	public String getDsApelido() {
		return dsApelido;
	}

	public void setDsApelido(String dsApelido) {
		this.dsApelido = dsApelido;
	}

	public String getCdUnidadeMedida() {
		return cdUnidadeMedida;
	}

	public void setCdUnidadeMedida(String cdUnidadeMedida) {
		this.cdUnidadeMedida = cdUnidadeMedida;
	}

	/**
	 * Declared after the accessors but still an ordinary instance field; every constructor except
	 * the five-argument one leaves it at 0.
	 */
	private int cdTipoItem;

	/**
	 * Delegates to the four-argument constructor so those assignments stay in one place, then adds
	 * cdTipoItem.
	 */
	public CmpItensModel(int cdItem, String dsItem, String dsApelido, String cdUnidadeMedida, int cdTipoItem) {
		this(cdItem, dsItem, dsApelido, cdUnidadeMedida);
		this.cdTipoItem = cdTipoItem;
	}

	/**
	 * Sets only cdItem and dsItem, leaving dsApelido and cdUnidadeMedida null and cdTipoItem 0.
	 */
	public CmpItensModel(int cdItem, String dsItem) {
		this.cdItem = cdItem;
		this.dsItem = dsItem;
	}

	public int getCdTipoItem() {
		return cdTipoItem;
	}

	public void setCdTipoItem(int cdTipoItem) {
		this.cdTipoItem = cdTipoItem;
	}

}
