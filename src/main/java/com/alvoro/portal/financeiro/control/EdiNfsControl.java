/*
 * Turns a list of invoices into an EDI lot: one EDINFS header row plus one item per invoice,
 * written through EdiNfsItControl. Each method follows one connection rule: with a caller's
 * stConnection (superConnection true) it neither opens nor closes it, otherwise the call opens and
 * closes its own. geraLoteEDI relies on this by setting superConnection to true while it works, so
 * the lot number, header insert and item control all share its single connection, and it restores
 * the flag when it ends.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.financeiro.model.EdiNfsItModel;
import com.alvoro.portal.financeiro.model.EdiNfsModel;
import com.alvoro.portal.financeiro.model.NotaFiscalModel;
import com.alvoro.portal.utils.stCalendario;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;

public class EdiNfsControl {

	private stConnection stConn = null;
	/**
	 * True when stConn belongs to someone else and must not be closed here; geraLoteEDI also sets
	 * it for the length of its own run.
	 */
	private boolean superConnection = false;
	
	
	public EdiNfsControl(){}

	public EdiNfsControl( stConnection stConn ){
		this.stConn = stConn;
		this.superConnection = true;
	}
	
	/**
	 * Returns the highest cdLote plus one. The aggregate always yields one row, and on an empty
	 * table MAX gives NULL and NULL + 1 stays NULL, which getInt reads as 0, so the first lot gets
	 * number 0.
	 */
	public int getNextCdLote() throws SQLException{
		//Variaveis
		String sql = "";
		ResultSet rs = null;
		
		try {
			//Cria conexão se não houver 
			if (!superConnection)
				this.stConn = new stConnection();
			
			//sql que busca o próximo código de lote
			sql = "Select (Max(cdLote) + 1) as cdLote From EDINFS";
			
			//Executa pesquisa
			rs = this.stConn.executaSqlDataBase(sql);
	
			//verifica se trouxe registro
			if (!rs.next()) 
				return 0;
			else
				return rs.getInt("cdLote");
		
		}finally{
			//Fecha conexão, se for o caso
			if (!this.superConnection)
				this.stConn.closeConnection();
		}
		
	}
	
	/**
	 * Returns false when the update reports no affected row. That early return still passes
	 * through finally, so a connection it opened is closed either way.
	 */
	public boolean insertEdiNfs(EdiNfsModel Lote){
		
		try{
		//Cria conexão, se não houver
		if( !superConnection )
			stConn = new stConnection();	
		
		String sql = new StringBuilder(" INSERT INTO EDINFS (CdLote, "  )
			
			    .append("									 CdInscricao, "  )
			    .append("									 DsUsuario, ")
			    .append("                                    DtGeracaoArquivo, ")
			    .append("                                    HrGeracaoArquivo, ")
			    .append("                                    DtImportacao) ")
			    .append("            VALUES (").append( Lote.getCdLote() ).append(",")
			    .append(							   "'").append( textoSql( Lote.getCdInscricao() ) ).append("',")
			    .append("                          '").append( textoSql( Lote.getDsUsuario() ) ).append("',")
			    .append("                           ").append( stDataBase.dataSql(Lote.getDtGeracaoArquivo())).append(",")
			    .append("                           ").append( stDataBase.dataHoraSql(Lote.getHrGeracaoArquivo()) ).append(",")
			    .append("                           ").append( stDataBase.dataSql(Lote.getDtImportacao()) ).append(") ")
			    .toString();
			
		
		if( stConn.updateSqlDataBase( sql ) <= 0)
			return false;
		
		
		}finally{
			if( !superConnection )
				stConn.closeConnection();
				
		}
		
		return true;
	}
	
	/**
	 * Doubles single quotes so a value such as it's stays inside its SQL literal as it''s. A null
	 * passes through, and StringBuilder then writes the word null between the quotes.
	 */
	private static String textoSql( String valor ){
		return valor == null ? null : valor.replace("'", "''");
	}
	
	/**
	 * Returns true both when the lot is written and when the delivery date is rejected. It returns
	 * false on a failed insert or on any exception, and an empty list is one such case, since it
	 * fails at get(0).
	 */
	public boolean geraLoteEDI( ArrayList<NotaFiscalModel>NotasFiscais ){
		// Kept apart from superConnection because that flag is overwritten below and must be
		// restored from this value.
		boolean conexaoPropria = !this.superConnection;
		
		try{
			
		int cdEmpresaCli = new ClienteControl().getClienteUser().getCdEmpresa();
		// Only the first invoice's delivery date is moved to 23:59:59 and checked. It must fall
		// after the company's minimum scheduling date and equal the business day getDiaUtil gives
		// for it; otherwise nothing is written.
		NotasFiscais.get(0).getDtPrevisaoEntrega().setHours(23);
		NotasFiscais.get(0).getDtPrevisaoEntrega().setMinutes(59);
		NotasFiscais.get(0).getDtPrevisaoEntrega().setSeconds(59);
		
		//Somente insere lote para datas a partir do mínimo permitido. 
		if( !NotasFiscais.get(0).getDtPrevisaoEntrega().after( new stCalendario().getDataMinimaAgendamento(cdEmpresaCli )) || 
			!NotasFiscais.get(0).getDtPrevisaoEntrega().equals( new stCalendario().getDiaUtil(NotasFiscais.get(0).getDtPrevisaoEntrega(), cdEmpresaCli)))
			return true;
		
		//Abre uma conexão única para o lote e seus itens, se não houver
		if( conexaoPropria ){
			// With the flag set, getNextCdLote and insertEdiNfs reuse this connection instead of
			// opening and closing their own.
			this.stConn = new stConnection();
			this.superConnection = true;
		}
		
		//Cria Lote
		EdiNfsModel Lote = new EdiNfsModel();
		Lote.setCdLote(this.getNextCdLote());
		Lote.setCdInscricao(  new UsuarioControl().ReturnUser().getCdInscricao() );
		Lote.setDsUsuario("WEB");
		Lote.setDtGeracaoArquivo( new Date() );
		Lote.setHrGeracaoArquivo( new Time( new Date().getTime() ));
		Lote.setDtImportacao( new Date() );
		
		
		//Array que armazenará os itens para o insert
		ArrayList<EdiNfsItModel> NotasEDI = new ArrayList<EdiNfsItModel>();
		
		// Items are numbered upward from this start, so a start of 1 with three invoices gives 1,
		// 2 and 3. All items are built in memory first; the header is inserted next, and the items
		// only if that succeeds.
		int cdSequencia = new EdiNfsItControl( this.stConn ).getNextCdSequencia( Lote.getCdLote() );
		
		//Gera EDI para cada nota fiscal
		for( NotaFiscalModel NotaFiscal : NotasFiscais ){
			
			EdiNfsItModel NotaEDI = new EdiNfsItModel();
			NotaEDI.setCdLote(			Lote.getCdLote()	);
			NotaEDI.setCdSequencia(		cdSequencia			);
			NotaEDI.setCdRemetente(		NotaFiscal.getCdRemetente()		);
			NotaEDI.setCdDestinatario(	NotaFiscal.getCdDestinatario()	);
			NotaEDI.setNrSerieNF(		NotaFiscal.getNrSerie()			);
			NotaEDI.setNrNotaFiscal(	NotaFiscal.getNrNotaFiscal()	);
			NotaEDI.setDtEmissaoNF( 	new Date()	);
			NotaEDI.setInTipoPagto(      1									); 
			NotaEDI.setVlMercadoria(	NotaFiscal.getVlNotaFiscal()	);
			NotaEDI.setQtPeso( 			NotaFiscal.getQtPeso()		);
			NotaEDI.setQtVolumes( 		NotaFiscal.getQtVolumes()	);
			NotaEDI.setCdEspecie (NotaFiscal.getCdEspecie()  );
			NotaEDI.setCdNatureza(NotaFiscal.getCdNatureza());
			NotaEDI.setInTipoTransporte(NotaFiscal.getCdTpTransporte());
			NotaEDI.setQtMetrosCubicos(NotaFiscal.getQtMetrosCubicos());
			NotaEDI.setInTipoCarga(0);
			NotaEDI.setQtPesoCubado(NotaFiscal.getQtPesoCubado());
			NotaEDI.setCdOperacaoFiscal(NotaFiscal.getCdOperacaoFiscal());
			NotaEDI.setDtEntregaProgramada(NotaFiscal.getDtPrevisaoEntrega()); 
			NotaEDI.setDtEntrada(          NotaFiscal.getDtMovimento());
			NotaEDI.setHrEntrada(          NotaFiscal.getDtMovimento());
			NotaEDI.setNrPedido(           NotaFiscal.getNrPedido());
			NotaEDI.setDsObservacao(       NotaFiscal.getDsObs());
			NotaEDI.setInTipoPagto(        NotaFiscal.getInTipoFrete());
			NotaEDI.setNrCepEntrega(       NotaFiscal.getNrCepEntrega());
			NotaEDI.setDsLocalEntrega(     NotaFiscal.getDsLocalEntrega());
			 
			cdSequencia++;
			  
			//Insere nota fiscal em itens
			NotasEDI.add( NotaEDI );
			
		}

		//Insere lote
		if( !this.insertEdiNfs(Lote) )
			return false;
		
		//Insere Itens de Lote
		if( !new EdiNfsItControl( this.stConn ).geraItensLote( NotasEDI ) )
			return false;
		
		}catch( Exception e){
			// A failure in any step is logged and reported as false. Rows already written by an
			// earlier step are left as they are.
			e.printStackTrace();
			return false;
		}finally{
			// Only a connection opened by this object is closed; a rejected date opened none.
			this.superConnection = !conexaoPropria;
			if( conexaoPropria && this.stConn != null )
				this.stConn.closeConnection();
		}
		
		return true;
	}
}
