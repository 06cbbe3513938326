/*
 * Reads a company's daily weight limit for scheduled deliveries from ESP35304 and checks a new
 * shipment against it. verificaLimitePeso resolves the delivery CEP to its region and then its
 * company. It sums the weight already scheduled that day across that company's regions and
 * compares the total with the limit that getEsp35304 reads over the same connection.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.Esp35304Model;
import com.alvoro.portal.financeiro.model.SisCepModel;
import com.alvoro.portal.financeiro.model.SisRegiaModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.Date;
import java.sql.ResultSet;

public class Esp35304Control extends Controls{
	
	
	public Esp35304Control(){
		super();
	}
	
	public Esp35304Control( stConnection stConn){
		this.superConnection = true;
		this.stConn = stConn;
	}
	
	/**
	 * When the company has no row or the query fails, the model comes back unfilled rather than
	 * null.
	 */
	public Esp35304Model getEsp35304( int cdEmpresa ){
		
		Esp35304Model configuracoes = new Esp35304Model();
		
		if( !this.superConnection )
			this.stConn = new stConnection();
		
		try{
			
		String sql = new StringBuilder(" Select qtMaxPesoAgendDia, dsMsgAgendExcedidos")
			.append( " From ESP35304" )
			.append( " Where CdEmpresa = "     ).append( cdEmpresa )
			.toString();
		
		ResultSet rs = this.stConn.executaSqlDataBase(sql);
		
		if( rs.next() ){
			configuracoes.setQtMaxPesoAgendDia( rs.getInt("qtMaxPesoAgendDia") );
			configuracoes.setDsMsgAgendExcedidos( rs.getString("dsMsgAgendExcedidos") );	
		}
		}catch( Exception e ){
			e.printStackTrace();
		}
		
		if( !this.superConnection )
				this.stConn.closeConnection();
		
		return configuracoes;
	}
	
	/**
	 * Returns the configured message when the limit would be exceeded; otherwise it returns an
	 * empty string.
	 */
	public String verificaLimitePeso( Date dia, int nrCep, float qtPeso ){
		
		//Variáveis
		String mensagem = "";
		int    pesoAgendado = 0;
		
		
		if( !this.superConnection )
			this.stConn = new stConnection();
		
		//Variaveis Complementares:
		SisCepModel sisCep      = new SisCepControl(this.stConn).getSisCep( String.valueOf( nrCep) );
		SisRegiaModel sisRegia  = new SisRegiaControl( this.stConn ).getSisRegia( sisCep.getCdRegiao() );
		
		// A day with nothing scheduled sums to NULL, which getInt reads as 0.
		String sql = new StringBuilder( " Select sum(QtPeso) as QtPeso From EDINFSIT A " )
		.append( "							 Inner Join SISCEP B   on A.NrCepEntrega = B.NrCep "                                             ).append(" ")
		.append( "							 Inner Join SISRegia C on B.CdRegiao = C.CdRegiao ").append( "  " )
		.append( " Where A.DtEntregaProgramada = " ).append( stDataBase.dataSql(dia) ).append( "  " )
		.append( "   and C.CdEmpresa = "           ).append( sisRegia.getCdEmpresa() )
		.toString();
		
		try{
		//Executa pesquisa de pesos já programados
		ResultSet rs = this.stConn.executaSqlDataBase(sql);
		
		//Verifica se existem pesos agendados
		if( rs.next() )
			pesoAgendado = rs.getInt("qtPeso");
		
		//Busca Configurações
		Esp35304Model configEsp = new Esp35304Control( this.stConn ).getEsp35304(sisRegia.getCdEmpresa());
		
		// A limit of zero or less turns the check off. With a limit of 1000 and 800 already
		// scheduled, a qtPeso of 250 gives 1050 and returns the message, while 200 gives exactly
		// 1000 and passes.
		if( ( configEsp.getQtMaxPesoAgendDia() > 0 ) && (qtPeso + pesoAgendado) > configEsp.getQtMaxPesoAgendDia()){
			mensagem = configEsp.getDsMsgAgendExcedidos();
		}
		
		}catch( Exception e ){
			e.printStackTrace();
		}
		
		if( !this.superConnection )
			this.stConn.closeConnection();
		
		return mensagem;
	}
	
}
