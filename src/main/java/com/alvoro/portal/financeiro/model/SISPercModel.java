/*
 * Bundles the codes, distance, delivery time and toll count of one percurso, plus twelve text
 * flags and three values that only setters fill. The ten-argument constructor fills the route
 * values, and the twenty-two-argument one delegates to it for those before adding the twelve
 * flags. inDiasSemanaRegCalcDtPrev, prazoDe and prazoAte have no constructor parameter. No method
 * checks, converts or combines values; every accessor reads or writes one field as it stands.
 */
package com.alvoro.portal.financeiro.model;

import java.io.Serializable;

/**
 * Serializable description of a percurso between an origin and a destination region. Fields are
 * set together by the full constructor or one at a time through setters. The no-argument form
 * leaves every number at 0 and every text at null.
 */
public class SISPercModel implements Serializable {

	/**
	 * Fixed explicitly, so serialized instances do not depend on a compiler-computed version hash.
	 */
	private static final long serialVersionUID = 2044608851600080931L;
	
	
	private int 	cdPercurso;
	private int 	cdRota;
	private int 	cdRegiaoOrigem;
	private int 	cdRegiaoDestino;
	private String 	dsPercurso;
	private String 	dsApelido;
	/**
	 * A float, so a distance such as 1234.56 keeps only about seven significant digits.
	 */
	private float	qtQuilometragem;
	private int 	nrDiasEntrega;
	private float 	qtHorasEntrega;
	private int 	qtPedagios;
	/**
	 * Each in* value is a String rather than a boolean, and no method here reads its content; all
	 * twelve stay null when the ten-argument or no-argument constructor is used.
	 */
	private String	inFreteAPagar;
	private String	inColeta;
	private String	inEntrega;
	private String	inLocalDificilAcesso;
	private String	inEntDomingo;
	private String	inEntSegunda;
	private String	inEntTerca;
	private String	inEntQuarta;
	private String	inEntQuinta;
	private String	inEntSexta;
	private String	inEntSabado;
	private String	inLocalDificilColeta;
	/**
	 * The only boolean here; no constructor takes it, so it is false until
	 * setInDiasSemanaRegCalcDtPrev(true) runs.
	 */
	private boolean	inDiasSemanaRegCalcDtPrev;
	/**
	 * No constructor takes prazoDe or prazoAte, and their setters accept any int, including
	 * prazoDe greater than prazoAte.
	 */
	private int	prazoDe;
	private int	prazoAte;
	
	/**
	 * Every field keeps its default: 0, 0.0f, false or null.
	 */
	public SISPercModel() {	}
	
	
	/**
	 * The first four parameters are ints in the order percurso, rota, origin region, destination
	 * region, and swapping two of them compiles silently. The delivery time is held twice: nrDias
	 * as a whole number of days and qtHoras as a float.
	 */
	public SISPercModel(int cdPerc, int cdRota, int cdRegOrig, int cdRegDest, String dsPerc, String dsApelido, float qtKm, int nrDias, float qtHoras, int qtPedag) {
		this.cdPercurso = cdPerc;
		this.cdRota 	= cdRota;
		this.cdRegiaoOrigem 	= cdRegOrig;
		this.cdRegiaoDestino	= cdRegDest;
		this.dsPercurso			= dsPerc;
		this.dsApelido 			= dsApelido;
		this.qtQuilometragem 	= qtKm;
		this.nrDiasEntrega   	= nrDias;
		// Stored independently of nrDiasEntrega; neither value is derived from the other, so
		// callers setting one must keep the other consistent themselves.
		this.qtHorasEntrega 	= qtHoras;
		this.qtPedagios 		= qtPedag;
	}

	/**
	 * The route with the flags of its regions: whether the destination takes freight to be paid
	 * there, pickups, deliveries, is hard to reach, its delivery weekdays (Sunday to Saturday),
	 * and whether the origin is hard to reach for pickups.
	 */
	public SISPercModel(int cdPerc, int cdRota, int cdRegOrig, int cdRegDest, String dsPerc, String dsApelido, float qtKm, int nrDias, float qtHoras, int qtPedag,
			String inFreteAPagar, String inColeta, String inEntrega, String inLocalDificilAcesso, String inEntDomingo, String inEntSegunda, String inEntTerca, String inEntQuarta, String inEntQuinta, String inEntSexta, String inEntSabado, String inLocalDificilColeta) {
		// Delegating first fills the ten route values exactly as the shorter form does, so a
		// change there reaches both constructors.
		this(cdPerc, cdRota, cdRegOrig, cdRegDest, dsPerc, dsApelido, qtKm, nrDias, qtHoras, qtPedag);
		this.inFreteAPagar = inFreteAPagar;
		this.inColeta = inColeta;
		this.inEntrega = inEntrega;
		this.inLocalDificilAcesso = inLocalDificilAcesso;
		// The seven weekday flags are all String and passed in order from Domingo to Sabado, so an
		// argument list shifted by one still compiles.
		this.inEntDomingo = inEntDomingo;
		this.inEntSegunda = inEntSegunda;
		this.inEntTerca = inEntTerca;
		this.inEntQuarta = inEntQuarta;
		this.inEntQuinta = inEntQuinta;
		this.inEntSexta = inEntSexta;
		this.inEntSabado = inEntSabado;
		this.inLocalDificilColeta = inLocalDificilColeta;
	}


	public int getCdPercurso() {
		return cdPercurso;
	}


	public void setCdPercurso(int cdPercurso) {
		this.cdPercurso = cdPercurso;
	}


	public int getCdRota() {
		return cdRota;
	}


	public void setCdRota(int cdRota) {
		this.cdRota = cdRota;
	}


	public int getCdRegiaoOrigem() {
		return cdRegiaoOrigem;
	}


	public void setCdRegiaoOrigem(int cdRegiaoOrigem) {
		this.cdRegiaoOrigem = cdRegiaoOrigem;
	}


	public int getCdRegiaoDestino() {
		return cdRegiaoDestino;
	}


	public void setCdRegiaoDestino(int cdRegiaoDestino) {
		this.cdRegiaoDestino = cdRegiaoDestino;
	}


	public String getDsPercurso() {
		return dsPercurso;
	}


	public void setDsPercurso(String dsPercurso) {
		this.dsPercurso = dsPercurso;
	}


	public String getDsApelido() {
		return dsApelido;
	}


	public void setDsApelido(String dsApelido) {
		this.dsApelido = dsApelido;
	}


	public float getQtQuilometragem() {
		return qtQuilometragem;
	}


	public void setQtQuilometragem(float qtQuilometragem) {
		this.qtQuilometragem = qtQuilometragem;
	}


	public int getNrDiasEntrega() {
		// Whole days only; a part-day time is held in qtHorasEntrega.
		return nrDiasEntrega;
	}


	public void setNrDiasEntrega(int nrDiasEntrega) {
		this.nrDiasEntrega = nrDiasEntrega;
	}


	public float getQtHorasEntrega() {
		return qtHorasEntrega;
	}


	public void setQtHorasEntrega(float qtHorasEntrega) {
		this.qtHorasEntrega = qtHorasEntrega;
	}


	public int getQtPedagios() {
		return qtPedagios;
	}


	public void setQtPedagios(int qtPedagios) {
		this.qtPedagios = qtPedagios;
	}


	public String getInFreteAPagar() {
		return inFreteAPagar;
	}


	public void setInFreteAPagar(String inFreteAPagar) {
		this.inFreteAPagar = inFreteAPagar;
	}


	public String getInColeta() {
		return inColeta;
	}


	public void setInColeta(String inColeta) {
		this.inColeta = inColeta;
	}


	public String getInEntrega() {
		return inEntrega;
	}


	public void setInEntrega(String inEntrega) {
		this.inEntrega = inEntrega;
	}


	public String getInLocalDificilAcesso() {
		return inLocalDificilAcesso;
	}


	public void setInLocalDificilAcesso(String inLocalDificilAcesso) {
		this.inLocalDificilAcesso = inLocalDificilAcesso;
	}


	public String getInEntDomingo() {
		return inEntDomingo;
	}


	public void setInEntDomingo(String inEntDomingo) {
		this.inEntDomingo = inEntDomingo;
	}


	public String getInEntSegunda() {
		return inEntSegunda;
	}


	public void setInEntSegunda(String inEntSegunda) {
		this.inEntSegunda = inEntSegunda;
	}


	public String getInEntTerca() {
		return inEntTerca;
	}


	public void setInEntTerca(String inEntTerca) {
		this.inEntTerca = inEntTerca;
	}


	public String getInEntQuarta() {
		return inEntQuarta;
	}


	public void setInEntQuarta(String inEntQuarta) {
		this.inEntQuarta = inEntQuarta;
	}


	public String getInEntQuinta() {
		return inEntQuinta;
	}


	public void setInEntQuinta(String inEntQuinta) {
		this.inEntQuinta = inEntQuinta;
	}


	public String getInEntSexta() {
		return inEntSexta;
	}


	public void setInEntSexta(String inEntSexta) {
		this.inEntSexta = inEntSexta;
	}


	public String getInEntSabado() {
		return inEntSabado;
	}


	public void setInEntSabado(String inEntSabado) {
		this.inEntSabado = inEntSabado;
	}


	public String getInLocalDificilColeta() {
		return inLocalDificilColeta;
	}


	public void setInLocalDificilColeta(String inLocalDificilColeta) {
		this.inLocalDificilColeta = inLocalDificilColeta;
	}


	public boolean isInDiasSemanaRegCalcDtPrev() {
		// Returns false for any object whose setter was never called.
		return inDiasSemanaRegCalcDtPrev;
	}


	public void setInDiasSemanaRegCalcDtPrev(boolean inDiasSemanaRegCalcDtPrev) {
		this.inDiasSemanaRegCalcDtPrev = inDiasSemanaRegCalcDtPrev;
	}


	public int getPrazoDe() {
		return prazoDe;
	}


	public void setPrazoDe(int prazoDe) {
		this.prazoDe = prazoDe;
	}


	public int getPrazoAte() {
		// 0 unless setPrazoAte ran, since no constructor fills it.
		return prazoAte;
	}


	public void setPrazoAte(int prazoAte) {
		this.prazoAte = prazoAte;
	}

}
