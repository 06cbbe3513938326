/*
 * Carries one history entry as an int code, a text and four int fields, filled by the six-argument
 * constructor or by setters after the empty one; getters hand back the stored values and nothing
 * is validated. It is Serializable and uses the same serialVersionUID number as GtcMovEnModel,
 * which is allowed for different classes but must stay fixed here for old serialized instances to
 * load.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;

/**
 * Classe Modelo da Tabela de Historico de entrega
 */
public class GtcHisEnModel implements Serializable {

	/**
	 * Serialize Id
	 */
	private static final long serialVersionUID = 3848435294170730199L;
	/**
	 * Atribute cdHistoricoEntrega
	 */
	private int cdHistoricoEntrega;
	/**
	 * Atribute dsHistoricoEntrega
	 */
	private String dsHistoricoEntrega;
	/**
	 * Atribute inDtAgendamento
	 */
	private int inDtAgendamento;
	/**
	 * Atribute inEntregue
	 */
	private int inEntregue;
	/**
	 * Atribute inPermiteDtEntrPost
	 */
	private int inPermiteDtEntrPost;
	/**
	 * Atribute inExibeContatoFone
	 */
	private int inExibeContatoFone;

	/**
	 * Constructor
	 */
	public GtcHisEnModel() {

	}

	/**
	 * Constructor
	 * 
	 * @param cdHistoricoEntrega
	 * @param dsHistoricoEntrega
	 * @param inDtAgendamento
	 * @param inEntregue
	 * @param inPermiteDtEntrPost
	 * @param inExibeContatoFone
	 */
	public GtcHisEnModel(int cdHistoricoEntrega, String dsHistoricoEntrega, int inDtAgendamento, int inEntregue,
			int inPermiteDtEntrPost, int inExibeContatoFone) {
		// The four trailing int arguments are positional only, so passing them in another order
		// compiles and stores them under the wrong fields.
		this.cdHistoricoEntrega = cdHistoricoEntrega;
		this.dsHistoricoEntrega = dsHistoricoEntrega;
		this.inDtAgendamento = inDtAgendamento;
		this.inEntregue = inEntregue;
		this.inPermiteDtEntrPost = inPermiteDtEntrPost;
		this.inExibeContatoFone = inExibeContatoFone;
	}

	/**
	 * Methods of access
	 */
	public void setCdHistoricoEntrega(int value) {
		this.cdHistoricoEntrega = value;
	}

	public int getCdHistoricoEntrega() {
		return this.cdHistoricoEntrega;
	}

	public void setDsHistoricoEntrega(String value) {
		this.dsHistoricoEntrega = value;
	}

	public String getDsHistoricoEntrega() {
		return this.dsHistoricoEntrega;
	}

	public void setInDtAgendamento(int value) {
		this.inDtAgendamento = value;
	}

	public int getInDtAgendamento() {
		return this.inDtAgendamento;
	}

	/**
	 * Same name and type as inEntregue in GtcMovEnModel; neither class copies the value from the
	 * other.
	 */
	public void setInEntregue(int value) {
		this.inEntregue = value;
	}

	public int getInEntregue() {
		return this.inEntregue;
	}

	public void setInPermiteDtEntrPost(int value) {
		this.inPermiteDtEntrPost = value;
	}

	public int getInPermiteDtEntrPost() {
		return this.inPermiteDtEntrPost;
	}

	public void setInExibeContatoFone(int value) {
		this.inExibeContatoFone = value;
	}

	public int getInExibeContatoFone() {
		return this.inExibeContatoFone;
	}
}
