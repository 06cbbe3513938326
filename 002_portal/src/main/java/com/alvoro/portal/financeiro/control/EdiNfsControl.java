/*
 * Builds and stores an EDI lot of invoice records. geraLoteEDI takes the next lot number from
 * EDINFS and fills a header with the logged-in user's inscription and the current date and time.
 * It converts each NotaFiscalModel into an EdiNfsItModel with consecutive sequence numbers, writes
 * the header through insertEdiNfs, then hands the items to EdiNfsItControl.geraItensLote. A
 * connection passed to the constructor is shared by every method and left open; without one, each
 * method opens its own and closes it before returning.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.financeiro.model.EdiNfsItModel;
import com.alvoro.portal.financeiro.model.EdiNfsModel;
import com.alvoro.portal.financeiro.model.NotaFiscalModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;

public class EdiNfsControl {

	/**
	 * Connection used by the queries; set by the constructor when supplied, otherwise replaced by
	 * a new one at the start of each method.
	 */
	private stConnection stConn = null;

	/**
	 * True only when the connection came from the caller, in which case no method here closes it.
	 */
	private boolean superConnection = false;

	
	public EdiNfsControl(){
	}
	
	public EdiNfsControl(stConnection stConn){
		this.stConn = stConn;
		superConnection = true;
	}

	public int getNextCdLote() throws SQLException{

		try{
			if(!superConnection){
				 stConn = new stConnection();
			}
			
			// An empty EDINFS gives NULL, which getInt reads as 0, so the first lot is 0; with a
			// highest lot of 41 the result is 42.
			String sql = "Select (Max(cdLote) + 1) as cdLote From EDINFS";
			ResultSet rs = stConn.executaSqlDataBase(sql);

			if (rs.next()) { return rs.getInt("cdLote"); }
					
			return 0;
			
		}finally{
			if(!superConnection){
				stConn.closeConnection();
			}
		}
		

	}

	/**
	 * Writes one EDINFS header row from the model and reports true only when the update count is
	 * above zero; text fields pass through stDataBase.stringSQL and dates through dataSql or
	 * dataHoraSql.
	 */
	public boolean insertEdiNfs(EdiNfsModel Lote) {
		try{
			
			if (!superConnection)
			{
				this.stConn = new stConnection();
			}
			
			String sql = "INSERT INTO EDINFS (CdLote, " + "							 CdInscricao, "
					+ "							 DsUsuario,"
					+ "                     DtGeracaoArquivo,"
					+ "                     HrGeracaoArquivo,"
					+ "                     DtImportacao)"
					+ "             VALUES (" + Lote.getCdLote() + ","
					+ "							'" + stDataBase.stringSQL(Lote.getCdInscricao()) 	+ "',"
					+ "                   '" + stDataBase.stringSQL(Lote.getDsUsuario()) 		+ "',"
					+ "                    " + stDataBase.dataSql(Lote.getDtGeracaoArquivo()) + ","
					+ "                    " + stDataBase.dataHoraSql(Lote.getHrGeracaoArquivo()) + ","
					+ "                    " + stDataBase.dataSql(Lote.getDtImportacao())+") ";
			
			if(stConn.updateSqlDataBase(sql)>0){
				return true;
			}else{
				return false;
			}

		}finally{
			if(!superConnection){	
				stConn.closeConnection();
			}
		}

	}

	public boolean geraLoteEDI(ArrayList<NotaFiscalModel> NotasFiscais) {
		stConnection itConn = null;
		try {
			EdiNfsModel Lote = new EdiNfsModel();

			// The lot number is read first because both the header and every item carry it.
			Lote.setCdLote(getNextCdLote());
			// Items are written over itConn, which is the shared connection when one was supplied
			// and a separate new one otherwise, while the header goes through insertEdiNfs on this
			// object's connection.
			itConn = superConnection ? stConn : new stConnection();
			// The header is attributed to the inscription of the user returned by UsuarioControl,
			// with the fixed user text "WEB".
			Lote.setCdInscricao(new UsuarioControl().ReturnUser().getCdInscricao());
			Lote.setDsUsuario("WEB");
			Lote.setDtGeracaoArquivo(new Date());
			Lote.setHrGeracaoArquivo(new Time((new Date()).getTime() ) );
			Lote.setDtImportacao(new Date());

			ArrayList<EdiNfsItModel> NotasEDI = new ArrayList<EdiNfsItModel>();

			// If no item rows carry this lot number yet, the Max is NULL and getInt yields 0, so
			// three notes get sequences 0, 1 and 2.
			int cdSequencia = new  EdiNfsItControl(itConn).getNextCdSequencia(Lote.getCdLote());

			for (NotaFiscalModel NotaFiscal : NotasFiscais) {
				EdiNfsItModel NotaEDI = new EdiNfsItModel();

				NotaEDI.setCdLote(Lote.getCdLote());
				NotaEDI.setCdSequencia(cdSequencia);
				
				NotaEDI.setCdRemetente(NotaFiscal.getCdRemetente());
				NotaEDI.setCdDestinatario(NotaFiscal.getCdDestinatario());
				NotaEDI.setNrSerieNF(NotaFiscal.getNrSerie());
				NotaEDI.setNrNotaFiscal(NotaFiscal.getNrNotaFiscal());
				// The emission date stored is the moment of generation, not a date taken from the
				// note.
				NotaEDI.setDtEmissaoNF(new Date());
				NotaEDI.setInTipoPagto(1);

				NotaEDI.setVlMercadoria(NotaFiscal.getVlNotaFiscal());
				NotaEDI.setQtPeso(NotaFiscal.getQtPeso());
				NotaEDI.setQtVolumes(NotaFiscal.getQtVolumes());

				NotaEDI.setCdEspecie(NotaFiscal.getCdEspecie());
				NotaEDI.setCdNatureza(NotaFiscal.getCdNatureza());
				NotaEDI.setInTipoTransporte(NotaFiscal.getCdTpTransporte());
				NotaEDI.setQtMetrosCubicos(NotaFiscal.getQtMetrosCubicos());

				NotaEDI.setInTipoCarga(0);
				NotaEDI.setQtPesoCubado(NotaFiscal.getQtPesoCubado());
				NotaEDI.setCdOperacaoFiscal(NotaFiscal.getCdOperacaoFiscal());

				NotaEDI.setDtEntregaProgramada(NotaFiscal.getDtPrevisaoEntrega());
				NotaEDI.setDtEntrada(NotaFiscal.getDtMovimento());
				// Entry date and entry time both come from the note's movement date; the item
				// writer formats the time part with dataHoraSql.
				NotaEDI.setHrEntrada(NotaFiscal.getDtMovimento());
				NotaEDI.setNrPedido(NotaFiscal.getNrPedido());
				NotaEDI.setDsObservacao(NotaFiscal.getDsObs());
				
				// This replaces the 1 set above, so the stored payment type is the note's freight
				// type.
				NotaEDI.setInTipoPagto(NotaFiscal.getInTipoFrete());
				NotaEDI.setNrCepEntrega(NotaFiscal.getNrCepEntrega());
				NotaEDI.setDsLocalEntrega(NotaFiscal.getDsLocalEntrega());

				cdSequencia++;

				NotasEDI.add(NotaEDI);
			}

			// The header is inserted before any item, and if it inserts no row the method returns
			// false with no item written.
			if (!insertEdiNfs(Lote)) {
				return false;
			}

			return new EdiNfsItControl(itConn).geraItensLote(NotasEDI);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally 
		{
			// itConn is closed only when this method opened it; a supplied connection stays open
			// for the caller.
			if(!superConnection && itConn != null){
				itConn.closeConnection();
			}
		}

	}

}
