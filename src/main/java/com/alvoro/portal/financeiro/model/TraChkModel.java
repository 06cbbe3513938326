/*
 * Holds dsGrupo, dsItem and dsResposta, all set at once by its only constructor; with no
 * no-argument constructor and no Serializable, instances are built in code and then changed
 * through setters.
 */
package com.alvoro.portal.financeiro.model;

public class TraChkModel {

	private String dsGrupo;
	private String dsItem;
	private String dsResposta;
	
	public TraChkModel(	String dsGrupo,
						String dsItem,
						String dsResposta) {
		this.dsGrupo = dsGrupo;
		this.dsItem = dsItem;
		this.dsResposta = dsResposta;
	}

	public String getDsGrupo() {
		return dsGrupo;
	}

	public void setDsGrupo(String dsGrupo) {
		this.dsGrupo = dsGrupo;
	}

	public String getDsItem() {
		return dsItem;
	}

	public void setDsItem(String dsItem) {
		this.dsItem = dsItem;
	}

	public String getDsResposta() {
		return dsResposta;
	}

	public void setDsResposta(String dsResposta) {
		this.dsResposta = dsResposta;
	}
	
	
}
