/*
 * Reads and updates invoice records (notas fiscais) and the freight documents linked to them, by
 * building SQL text and running it on an stConnection. Each query method maps result rows into
 * NotaFiscalModel objects. getNotaFiscalList and getNotasLojista each feed a method that writes
 * their lists to an .xls file under the server's temp folder and returns its relative path.
 * Connection handling is shared: with a connection passed in, every method reuses it and never
 * closes it; otherwise each call opens its own and closes it in a finally block. getObsRodape
 * reads a footer text from the XML configuration file instead of the database.
 */
package com.alvoro.portal.financeiro.control;

import br.com.nordestefomento.jrimum.utilix.DateUtil;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.financeiro.model.GtcSitCgModel;
import com.alvoro.portal.financeiro.model.NotaFiscalModel;
import com.alvoro.portal.financeiro.model.WebCfgModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;
import com.alvoro.portal.utils.stDateTime;
import com.alvoro.portal.utils.stString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NotaFiscalControl {
	/**
	 * True only when a caller supplied the connection; methods then neither open nor close it, so
	 * the caller owns its lifetime.
	 */
	public boolean superConnection = false;
	/**
	 * Shared by all methods; without a supplied connection, each method replaces it with a fresh
	 * one and closes that before returning.
	 */
	public stConnection stConn = null;
	
	
	/**
	 * Leaves superConnection false, so every call opens and closes a connection of its own.
	 */
	public NotaFiscalControl() {
		
	}
	
	/**
	 * Lets this object run inside a caller's connection, for example alongside other controls that
	 * take the same stConnection.
	 */
	public NotaFiscalControl(stConnection stConn) {
		this.stConn = stConn;
		this.superConnection = true;
	}

	/**
	 * Doubles each single quote so the value fits inside a quoted SQL string, e.g. D'Agua becomes
	 * D''Agua; null passes through as null.
	 */
	private static String sqlTexto(String valor) {
		return valor == null ? null : valor.replace("'", "''");
	}

	/**
	 * Gives a complete SQL literal: null becomes the bare keyword null, anything else is turned to
	 * text, quote-doubled and wrapped, e.g. 123 becomes '123'.
	 */
	private static String sqlLiteral(Object valor) {
		return valor == null ? "null" : "'" + sqlTexto(String.valueOf(valor)) + "'";
	}

	/**
	 * For each note, in list order, sets the delivery CEP and address on its GTCNF row, then
	 * records an entry event for it. It stops at the first note whose update touches zero rows or
	 * whose event insert fails. Notes handled before that point keep their changes, since this
	 * method issues no rollback. An empty list returns true without touching the database.
	 */
	public boolean atualizaLocalEntrega(ArrayList<NotaFiscalModel> Notas){
		try {
			String sql;
			GtcNfEntControl NfEntControl;
			if(!superConnection)
		         stConn = new stConnection();
			for(NotaFiscalModel Nota : Notas) {
				//Atualizando o local de entrega desta nota
				sql = "UPDATE GTCNF SET NrCepEntrega = " +  sqlLiteral(Nota.getNrCepEntrega()) +  
						", DsEndereco = '" + sqlTexto(Nota.getDsLocalEntrega()) + "' " +
						" Where CdRemetente  = '" + sqlTexto(Nota.getCdRemetente()) + "' " + 
						"   and NrSerie      = '" + sqlTexto(Nota.getNrSerie()) + "' " + 
						"	  and NrNotaFiscal =  " + sqlLiteral(Nota.getNrNotaFiscal());
				// Zero rows updated means no GTCNF row matched remetente, série and number, so the
				// event is not written for a missing note.
				if(stConn.updateSqlDataBase(sql) == 0)
					return false;
				//Gravando a Nota na tabela de eventos
				NfEntControl = new GtcNfEntControl(stConn);
				// The event writer is given the same connection, so both statements run on one
				// session.
				if(!NfEntControl.insertGtcNfEnt(Nota))
					return false;
			}
		}catch (Exception e) {
	          // Any exception, including a failed connection, is reported only as false.
	          return false;
		} finally {
			// Runs on every exit, including the early false returns inside the loop.
			if(!superConnection)
				stConn.closeConnection();
		}
		return true;
	}
	
	/**
	 * Builds one SELECT over invoices joined to their freight documents, adds filters from the
	 * arguments, and maps every row into a NotaFiscalModel. Each row also triggers extra queries
	 * on the same connection: the movement list and the days of delay. The string filters are
	 * compared with equals, so an empty string means no filter and each must be non-null. On any
	 * error the stack trace is printed, and the rows read so far are returned.
	 */
	public ArrayList<NotaFiscalModel> getNotaFiscalList(Date dtEmissaoIni, Date dtEmissaoFim, String nrNotaFiscal, boolean emitidas, boolean recebidas, boolean pagos,
			                                            String cdRemetente, String cdDestinatario, boolean entregue, boolean naoEntregue, String nrDoctoFiscal){
		ResultSet rs;
		String sql;
		ArrayList<NotaFiscalModel> notaFiscalList = new ArrayList<NotaFiscalModel>();
		// The configuration decides which client column labels remetente and destinatário: 1 picks
		// DsApelido, any other value DsEntidade.
		WebCfgModel webConfig = new WebCfgControl().getWebCfg();
		
		String TpDsCliente;
		
		if (webConfig.getInTpDsCliente() == 1){
			TpDsCliente = "DsApelido";
		}else{
			TpDsCliente = "DsEntidade";
		}
		
		// Collects the ownership conditions for emitted, received and paid documents, joined with
		// or; it is wrapped in one AND group further down.
		String whereax = "";
		
		/** Build Query */
		
		sql =  " SELECT  " + 
			   "	A.CdRemetente, " + 
			   "		A.NrIdentificacaoCargaBeta, " +
			   "    B." + TpDsCliente + " as DsRemetente, " + 
			   "		A.NrSerie, " + 
			   "		A.NrNotaFiscal," + 
			   "    A.CdDestinatario, " + 
			   "		A.NrTransporte," +
			   "C." + TpDsCliente + " as DsDestinatario ," +
			   "    K.DsLocal as DsCidadeDestinatario, " +
			   "    K.DsUf as DsUFDestinatario, " + 
			   "    E.DtEmissao, " +
			   "		A.VlNotaFiscal, " + 
			   "		A.QtPeso, " + 
			   "		A.CdNatureza," + 
			   "		G.DsNatureza, " + 
			   "		A.CdEspecie, " + 
			   "		H.DsEspecie," +
			   "		E.CdEmpresa, " + 
			   "		E.NrSeqControle, " +
			   "		E.NrDoctoFiscal, " + 
			   "		E.CdTpDoctoFiscal, " + 
			   "		(SELECT dslocalizacao " + 
			   " FROM   sislocve F " + 
			   " WHERE  f.nrplaca = e.dsplacaveiculo " +
			   "  AND    cdsequencia =   " + 
			   "                  (SELECT Max(cdsequencia) " + 
			   "                   FROM   sislocve FF" + 
			   "                   WHERE ff.nrplaca=f.nrplaca)) AS dslocalizacao," +
			   "		E.DtEntrega," +
			   "		I.CdSituacaoCarga," +
			   "		I.DsSituacaoCarga," +
			   "		I.DsApelido," +
			   "		A.DsMarca," +
			   "    J.DsLocal As DsCidadeRemetente," + 
			   "    E.vlFreteValor," +
			   "    E.VlLiquido," + 
			   "		A.QtVolume as QtVolumes,	" +
			   "    case when E.InTipoEmissao is null or E.InTipoEmissao = 0    then 'Normal' " +
			   "    when E.InTipoEmissao = 1                          then 'Dev. Total' " +
			   "    when E.InTipoEmissao = 2                          then 'Reentrega' " +
			   "    when E.InTipoEmissao = 3                          then 'Dev. Parcial' " +
			   "    when E.InTipoEmissao = 4                          then 'Complementar' " +
			   "    when E.InTipoEmissao = 5                          then 'Cota\ufffd\ufffdo de Frete' " +
			   "    when E.InTipoEmissao = 6                          then 'Armazenagem' " +
			   "    when E.InTipoEmissao = 7                          then 'Complementar - Paletiza\ufffd\ufffdo' " +
			   "    when E.InTipoEmissao = 8                          then 'Di\ufffdria' " +
			   "    when E.InTipoEmissao = 9                          then 'Redespacho Pr\ufffdprio' " +
			   "    when E.InTipoEmissao = 10                         then 'Agendamento' " +
			   "    when E.InTipoEmissao = 11                         then 'Redespacho' " +
			   "    when E.InTipoEmissao = 12                         then 'Sub-Contrato' " +
			   "    when E.InTipoEmissao = 13                         then 'Refaturamento'  end as DsTipoEmissao," +
			   "		(select max(NrPedido) from GTCNFPED X where X.CdRemetente = A.CdRemetente and X.NrSerie = A.NrSerie and X.NrNotaFiscal = A.NrNotaFiscal) as NrPedido," +
			   "		(cast(E.CdEmpresa as Varchar(4)) " + stDataBase.concatenar() + " '/' " + stDataBase.concatenar() + " Cast(E.NrDoctoFiscal as VarChar(10))) as NrConhec," ;
		
		// -- Calculo da Data de Previsao de Entrega por Região --
		
		if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")){
			// The expected delivery date comes from a database routine whose name and call form
			// depend on the database type. Firebird selects from a procedure taking six arguments;
			// Oracle and the default branch call a function with eight arguments, the last two
			// being company and control sequence.
			sql = sql + 
					"(select DtPrevisao from SP_CALCDTPREVENTPERC(E.DtEmissao,E.CdEmpresaDestino,E.CdPercurso,E.CdTransporte,E.CdRemetente,E.CdDestinatario) )as DtPrevisaoEntrega"; 
			
		}else if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")){
			sql = sql + " " + stDataBase.prefixoDb() + "SP_CALCDTPREVENTPERCREG(E.DtEmissao" + 
					",E.CdEmpresaDestino" + 
					",E.CdPercurso" + 
					",E.CdTransporte" + 
					",E.CdRemetente" + 
					",E.CdDestinatario" + 
					",E.CdEmpresa" + 
					",E.NrSeqControle) as DtPrevisaoEntrega "; 
			     
		}else{
			sql = sql + " " + stDataBase.prefixoDb() + "SP_CalculaDtPrevisaoEntregaPercReg(E.DtEmissao" + 
		                                            ",E.CdEmpresaDestino" +  
		                                            ",E.CdPercurso" +      
		                                            ",E.CdTransporte" +    
		                                            ",E.CdRemetente" +     
		                                            ",E.CdDestinatario" +  
							                        ",E.CdEmpresa" + 
							                        ",E.NrSeqControle) as DtPrevisaoEntrega "; 
		}
			   
		// GTCConhe is inner-joined on the columns of the left-joined GTCNfCon, so only notes
		// linked to a freight document are returned. The WHERE also keeps only documents whose
		// InConhecimento is null or 0.
		sql = sql +
			   "	FROM GTCNF A " +
			   stDataBase.sqlWithNoLock() + 
			   " Left Join SISCli B " +
			   stDataBase.sqlWithNoLock() + 
			   " on A.CdRemetente    = B.CdInscricao" +
			   " Left Join SISCli C " +
			   stDataBase.sqlWithNoLock() + 
			   " on A.CdDestinatario = C.CdInscricao" +
			   " Left Join GTCNfCon D " +
			   stDataBase.sqlWithNoLock() + 
			   " on A.CdRemetente = D.CdInscricao" +
               " 					and A.NrNotaFiscal = D.NrNotaFiscal" +
               " 					and A.NrSerie = D.NrSerie " + 
               " Inner Join GTCConhe E " + 
               stDataBase.sqlWithNoLock() + 			   
               " on D.CdEmpresa = E.CdEmpresa" +
               " 					 and D.NrSeqControle = E.NrSeqControle " + 
               "	Left Join GTCNatur G " + 
               stDataBase.sqlWithNoLock() + 
               " on A.CdNatureza = G.CdNatureza" +
               "	Left Join GTCTPCAR H " +
               stDataBase.sqlWithNoLock() + 
               " on A.CdEspecie = H.CdEspecie" + 
               " LEFT JOIN GtcSitCg I " +
               stDataBase.sqlWithNoLock() + 
               " on I.CdSituacaoCarga = E.CdSituacaoCarga" + 
               " Left Join SISCEP J " + 
               stDataBase.sqlWithNoLock() + 
               " on B.NrCep    = J.NrCep" +
               " Left Join SISCEP K " + 
               stDataBase.sqlWithNoLock() + 
               " on C.NrCep    = K.NrCep" + 
			   	                           " Where (E.InConhecimento is null or E.InConhecimento = 0)";
		
		
		// ------ PARÂMETROS DE FILTRO --------
		if(dtEmissaoIni != null)
			sql = sql + " AND E.DtEmissao >= " + stDataBase.dataSql(dtEmissaoIni);
		
		// Each date bound is optional; with both set, the range includes both ends.
		if(dtEmissaoFim != null)
			sql = sql + " AND E.DtEmissao <= " + stDataBase.dataSql(dtEmissaoFim);
		
		// nrNotaFiscal and nrDoctoFiscal are passed through sqlLiteral, so the values are compared
		// as quoted text.
		if(!nrNotaFiscal.equals(""))
			sql = sql + " AND A.NrNotaFiscal = " + sqlLiteral(nrNotaFiscal);

		if(!nrDoctoFiscal.equals(""))
			sql = sql + " AND E.NrDoctoFiscal = " + sqlLiteral(nrDoctoFiscal);
		
		// Emitted documents are those whose remetente is the logged-in user's inscrição. More
		// matches come from a prefix search and from getSisUsuClSql, which adds its own clauses
		// joined with or.
		if(emitidas){
			if(!whereax.equals(""))
				whereax = whereax + " or ";
			
			whereax = whereax + 
					  "( E.CdRemetente = '" + sqlTexto(new UsuarioControl().ReturnUser().getCdInscricao()) + "')";
			
			// When InConPrefixoCNPJ is 1, any remetente sharing the first eight characters also
			// matches, e.g. inscrição 12345678000199 adds like '12345678%'. The inscrição must be
			// at least eight characters long for substring to work.
			if(new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1){
				whereax = whereax + " or  ( E.CdRemetente like '" +
					      sqlTexto(new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8)) + "%')";
			}
			
			whereax = whereax + new UsuarioControl().getSisUsuClSql("E.CdRemetente", "or");
		}
		
		// Same pattern as the emitted block, applied to the destinatário column.
		if(recebidas){
			if(!whereax.equals(""))
				whereax = whereax + " or ";
			
			whereax = whereax + 
			          "( E.CdDestinatario = '" + sqlTexto(new UsuarioControl().ReturnUser().getCdInscricao()) + "')";

			if(new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1){
				whereax = whereax + " or  ( E.CdDestinatario like '" +
					      sqlTexto(new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8)) + "%')";
			}
			
			whereax = whereax + new UsuarioControl().getSisUsuClSql("E.CdDestinatario", "or");
		}
		
		// Same pattern again, applied to the consignatário column, so paid documents are those
		// where the user is consignee.
		if(pagos){
			if(!whereax.equals(""))
				whereax = whereax + " or ";
		
			whereax = whereax + 
		              "( E.CdConsignatario = '" + sqlTexto(new UsuarioControl().ReturnUser().getCdInscricao()) + "')";
		
			if(new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1){
				whereax = whereax + " or  ( E.CdConsignatario like '" +
					      sqlTexto(new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8)) + "%')";
			}
			
			whereax = whereax + new UsuarioControl().getSisUsuClSql("E.CdConsignatario", "or");
		}
		
		// Parentheses keep the or-joined ownership conditions from mixing with the surrounding AND
		// filters.
		sql = sql + " AND  (" + whereax + ")";		
		
		if(!cdRemetente.equals(""))
			sql = sql + " AND E.CdRemetente = '" + sqlTexto(cdRemetente) + "'";
		
		if(!cdDestinatario.equals(""))
			sql = sql + " AND E.CdDestinatario = '" + sqlTexto(cdDestinatario) + "'";
		
		// Both flags true adds no delivery filter. Only entregue true keeps delivered rows, those
		// with DtEntrega set. Every other case, including both false, keeps only undelivered rows.
		if(entregue && naoEntregue){
		}else{
			if(entregue)
				sql = sql + " AND E.DtEntrega is not null ";
			else
				sql = sql + " AND E.DtEntrega is null ";
				
		}
		// Sorts by position in the select list: column 7 is NrTransporte, descending, and column 4
		// is NrSerie.
		sql = sql + "  Order by 7 desc, 4";
		
		/** Execute Query */
		
		try {
			 if(!superConnection)
		         stConn = new stConnection();
	         
			 rs = stConn.executaSqlDataBase(sql);
        
			 while (rs.next()) {
				 NotaFiscalModel NF = new NotaFiscalModel(
	            		   rs.getString("CdRemetente"),
	                       rs.getString("DsRemetente"),
	                       rs.getString("NrSerie"),
	                       rs.getString("NrNotaFiscal"),
	                       rs.getString("CdDestinatario"),
	                       rs.getString("DsDestinatario"),
	                       rs.getDate("DtEmissao"),
	                       stString.Arredonda(rs.getFloat("VlNotaFiscal"),2),
	                       rs.getFloat("QtPeso"),
	                       rs.getInt("CdEmpresa"),
	                       rs.getInt("NrSeqControle"),
	                       rs.getInt("NrDoctoFiscal"),
	                       rs.getInt("CdTpDoctoFiscal"),
	                       rs.getString("DsLocalizacao"),
	                       rs.getString("DsTipoEmissao"),
	                       rs.getString("NrPedido"),
	                       rs.getString("NrConhec"),
	                       rs.getString("NrTransporte"),
	                       rs.getInt("QtVolumes"),
	                       rs.getInt("CdNatureza"),
	                       rs.getString("DsNatureza"),
	                       rs.getInt("CdEspecie"),
	                       rs.getString("DsEspecie"),
	                       rs.getDate("DtEntrega"),
	                       rs.getDate("DtPrevisaoEntrega"),
	                       rs.getFloat("vlFreteValor"),
	                       (new GtcMovEnControl(stConn)).getGtcMovEnList(rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle")),
	                       null,
	                       new GtcSitCgModel(rs.getInt("CdSituacaoCarga"), rs.getString("DsSituacaoCarga"), rs.getString("DsApelido")),
	                       rs.getString("DsCidadeRemetente"),
	                       rs.getString("dsMarca"),
	                       stString.Arredonda(rs.getFloat("VlLiquido"),2));
	                
				 // Runs one query per row on the shared connection, so a long result also means
				 // many extra round trips.
				 NF.setQtDiasAtraso(new ConhecimentoControl(stConn).getDiasAtraso(rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle")));
				 NF.setNrIdentificacaoCargaBeta(rs.getString("nrIdentificacaoCargaBeta"));
				 NF.setDsCidadeDestinatario(rs.getString("DsCidadeDestinatario"));
				 NF.setDsUFDestinatario(rs.getString("DsUFDestinatario"));
            	   
				 notaFiscalList.add(NF);
			 }
			 // Closing the statement also releases its result set, which JDBC ties to the
			 // statement.
			 rs.getStatement().close();
        
		 } catch (Exception e) {
			 // The error is only logged; callers can't tell a failed query from an empty result.
			 e.printStackTrace();
		     System.out.println("Errro getNotaFiscalList: " + e.getMessage());
		 } finally {
		     if(!superConnection)
		         stConn.closeConnection();
		 }
		 
		 return notaFiscalList;
	}
	
	/**
	 * Runs getNotaFiscalList with the same arguments and writes one header row plus one row per
	 * note to a sheet named Rastreamento. It saves the workbook under the server root's temp
	 * folder and returns the path relative to the web root. Errors from the query are swallowed
	 * upstream, so a failure still yields a file with only the header.
	 */
	public String exportToExcel(Date dtEmissaoIni, Date dtEmissaoFim, String nrNotaFiscal, boolean emitidas, boolean recebidas, boolean pagos,
            String cdRemetente, String cdDestinatario, boolean entregue, boolean naoEntregue, String nrDoctoFiscal) throws IOException{
		
//		 Define o array de notas
		ArrayList<NotaFiscalModel> arr = this.getNotaFiscalList(dtEmissaoIni, dtEmissaoFim, nrNotaFiscal, emitidas, recebidas, pagos, cdRemetente, cdDestinatario, entregue, naoEntregue, nrDoctoFiscal);
        
		/*
		 * Cria um novo Workbook
		 */
		HSSFWorkbook wb = new HSSFWorkbook();
		/*
		 * Cria a aba e o nome dela
		 */
		HSSFSheet sheet1 = wb.createSheet("Rastreamento");
		/*
		 * Cria p header.
		 */
		HSSFRow row = sheet1.createRow(0);
		
		// Fourteen header cells, indexes 0 to 13; the data loop below fills the same indexes, so
		// any new column must be added in both places.
		row.createCell((short) 0).setCellValue("Remetente");
		row.createCell((short) 1).setCellValue("Nota Fiscal");
		row.createCell((short) 2).setCellValue("Conhecimento");
		row.createCell((short) 3).setCellValue("Destinatário");
		row.createCell((short) 4).setCellValue("Cidade Destino");
		row.createCell((short) 5).setCellValue("UF Destino");
		row.createCell((short) 6).setCellValue("Data Emissão");
		row.createCell((short) 7).setCellValue("Data Prev.");
		row.createCell((short) 8).setCellValue("Data Entrega");
		row.createCell((short) 9).setCellValue("Valor");
		row.createCell((short) 10).setCellValue("Peso");
		row.createCell((short) 11).setCellValue("Volumes");
		row.createCell((short) 12).setCellValue("Valor Frete");
		row.createCell((short) 13).setCellValue("Situação");
		
		// Data rows start at index 1 because row 0 holds the headers.
		for (int i = 0; i < arr.size(); i = i + 1) {
			row = sheet1.createRow(i + 1);
			row.createCell((short) 0).setCellValue(arr.get(i).getDsRemetente());
			row.createCell((short) 1).setCellValue(arr.get(i).getNrNotaFiscal());
			row.createCell((short) 2).setCellValue(arr.get(i).getNrDoctoFiscal());
			row.createCell((short) 3).setCellValue(arr.get(i).getDsDestinatario());
			row.createCell((short) 4).setCellValue(arr.get(i).getDsCidadeDestinatario());
			row.createCell((short) 5).setCellValue(arr.get(i).getDsUFDestinatario());
			// Dates go through stDataBase.dataBr and are written as text cells, not as spreadsheet
			// date values.
			row.createCell((short) 6).setCellValue(stDataBase.dataBr(arr.get(i).getDtEmissao()));
			row.createCell((short) 7).setCellValue(stDataBase.dataBr(arr.get(i).getDtPrevisaoEntrega()));
			row.createCell((short) 8).setCellValue(stDataBase.dataBr(arr.get(i).getDtEntrega()));
			row.createCell((short) 9).setCellValue(arr.get(i).getVlNotaFiscal());
			row.createCell((short) 10).setCellValue(arr.get(i).getQtPeso());
			row.createCell((short) 11).setCellValue(arr.get(i).getQtVolumes());
			row.createCell((short) 12).setCellValue(arr.get(i).getVlLiquido());
			row.createCell((short) 13).setCellValue(arr.get(i).getGtcSitCg().getDsSituacaoCarga());
		}
		
		// The file name gets a timestamp from day down to milliseconds, so exports made at
		// different moments don't overwrite each other.
		SimpleDateFormat formatoData = new SimpleDateFormat("ddMMyyyyHHmmssSSS");
		String data = formatoData.format(new Date());
		
		
		String arq = "Rastreamento-"+ data +".xls";
	    
	      // The stConnection root path is used as the base folder; the temp folder must already
	      // exist there.
	      FileOutputStream stream = new FileOutputStream(stConnection.getRootTomcat() + "/temp/"+ arq +"");
	      wb.write(stream);
	      stream.close();
	      
	    // The path is relative to the web root, matching the folder the file was written to.
	    return "./temp/"+ arq +""; 
		
	}
	
	/**
	 * Lists the notes linked to one freight document, identified by company and control sequence,
	 * together with remetente, destinatário, nature, species and the last vehicle location. It
	 * adds each note's plant, looked up on the same connection. Errors are printed, and the
	 * partial list is returned.
	 */
	public ArrayList<NotaFiscalModel> getNotaFiscalConhecimento(int cdEmpresa, int nrSeqControle){
		ResultSet rs;
		String sql;
		ArrayList<NotaFiscalModel> notaFiscalList = new ArrayList<NotaFiscalModel>();
		
		/** Build Query */
		
		sql =  " SELECT  " + 
			   "	A.CdRemetente, " + 
			   "		B.DsApelido as DsRemetente," +
			   "		A.NrSerie," + 
			   "     A.CdPlanta, " +
			   "		A.NrNotaFiscal," + 
			   "     A.CdDestinatario, " + 
			   "		A.NrTransporte, " + 
			   "		C.DsApelido as DsDestinatario," + 
			   "     A.DtEmissao, " + 
			   "		A.CdNatureza," + 
			   "		G.DsNatureza, " + 
			   "		A.CdEspecie, " + 
			   "		H.DsEspecie," +
			   "		A.VlNotaFiscal, " + 
			   "		A.QtPeso, " + 
			   "		E.CdEmpresa, " + 
			   "		E.NrSeqControle, " +
			   "		E.NrDoctoFiscal, " + 
			   "		E.CdTpDoctoFiscal, " + 
			   "		F.DsLocalizacao," +	
			   "		A.vlBaseCalcNf, " +
			   "		E.VlDespacho," +
			   "		A.QtPesoCubado," + 
               "    J.DsLocal As DsCidadeRemetente," +
               "		A.qtVolume as qtVolumesNF, " +
			   "		(SELECT SUM(bb.QtVolume) FROM GTCNfCon aa" + stDataBase.sqlWithNoLock() + 
			   "		LEFT JOIN GTCConhe bb " + stDataBase.sqlWithNoLock() + 
			   " ON aa.CdEmpresa = bb.CdEmpresa and aa.NrSeqControle = bb.NrSeqControle" +
			   "		WHERE A.CdRemetente = aa.CdInscricao and A.NrNotaFiscal = aa.NrNotaFiscal and A.NrSerie = aa.NrSerie) as QtVolumes,	" +
			   "    case when E.InTipoEmissao is null or E.InTipoEmissao = 0  then 'Normal' " +
			   "            when E.InTipoEmissao = 1                          then 'Dev. Total' " +
			   "            when E.InTipoEmissao = 2                          then 'Reentrega' " +
			   "            when E.InTipoEmissao = 3                          then 'Dev. Parcial' " +
			   "            when E.InTipoEmissao = 4                          then 'Complementar' " +
			   "            when E.InTipoEmissao = 5                          then 'Cota\ufffd\ufffdo de Frete' " +
			   "            when E.InTipoEmissao = 6                          then 'Armazenagem' " +
			   "            when E.InTipoEmissao = 7                          then 'Complementar - Paletiza\ufffd\ufffdo' " +
			   "            when E.InTipoEmissao = 8                          then 'Di\ufffdria' " +
			   "            when E.InTipoEmissao = 9                          then 'Redespacho Pr\ufffdprio'  end as DsTipoEmissao," +
			   "		(select max(NrPedido) from GTCNFPED X where X.CdRemetente = A.CdRemetente and X.NrSerie = A.NrSerie and X.NrNotaFiscal = A.NrNotaFiscal) as NrPedido," +
			   "		(cast(D.CdEmpresa as Varchar(4)) " + stDataBase.concatenar() + " '/' " + stDataBase.concatenar() + " Cast(D.NrSeqControle as VarChar(10))) as NrConhec" +
			   "  FROM GTCNF A " + stDataBase.sqlWithNoLock() + " Left Join SISCli B " + stDataBase.sqlWithNoLock() + 
			   " on A.CdRemetente    = B.CdInscricao" +
			   " Left Join SISCli C " + stDataBase.sqlWithNoLock() + 
			   " on A.CdDestinatario = C.CdInscricao" +
			   " Left Join GTCNfCon D " + stDataBase.sqlWithNoLock() + 
			   " on A.CdRemetente = D.CdInscricao" +
               " 					and A.NrNotaFiscal = D.NrNotaFiscal" +
               " 					and A.NrSerie = D.NrSerie " + 
               " Inner Join GTCConhe E " +
               stDataBase.sqlWithNoLock() + 			   
               " on D.CdEmpresa = E.CdEmpresa" + 
               " 					 and D.NrSeqControle = E.NrSeqControle " + 
               " Left Join SISLocVe F " + 
               stDataBase.sqlWithNoLock() + 
               " on E.DsPlacaVeiculo = F.NrPlaca " + 
               "	Left Join GTCNatur G " + 
               stDataBase.sqlWithNoLock() + 
               " on A.CdNatureza = G.CdNatureza" + 
               "	Left Join GTCTPCAR H " + 
               stDataBase.sqlWithNoLock() + 
               " on A.CdEspecie = H.CdEspecie" +
               "  Left Join SISCEP J " + 
               stDataBase.sqlWithNoLock() + 
               " on B.NrCep    = J.NrCep" +
			   " Where F.cdsequencia = (SELECT MAX(CdSequencia) FROM sislocve ff WHERE ff.nrplaca = F.nrplaca) ";

		
		// ------ PARÂMETROS DE FILTRO --------
		sql = sql + " AND D.CdEmpresa = " + cdEmpresa + " AND D.NrSeqControle = " + nrSeqControle;

		// Only rows whose vehicle-location row F has the highest CdSequencia for its plate are
		// kept, so a document with no location row returns nothing. QtVolumes sums volumes over
		// every freight document the note is linked to, while qtVolumesNF is the note's own count.
		// The sort uses select positions: 7 is NrTransporte, descending, and 4 is CdPlanta.
		sql = sql + "  Order by 7 desc, 4";
		
		/** Execute Query */
		
		try {
			 if(!superConnection)
		         stConn = new stConnection();
	         
			 rs = stConn.executaSqlDataBase(sql);
        
			 while (rs.next()) {
				 // Delivery, forecast and movement data are passed as null or an empty string;
				 // this constructor form carries plant, dispatch value, calculation base and cubed
				 // weight instead.
				 notaFiscalList.add(new NotaFiscalModel(
	            		   rs.getString("CdRemetente"),
	                       rs.getString("DsRemetente"),
	                       rs.getString("NrSerie"),
	                       rs.getString("NrNotaFiscal"),
	                       rs.getString("CdDestinatario"),
	                       rs.getString("DsDestinatario"),
	                       rs.getDate("DtEmissao"),
	                       rs.getFloat("VlNotaFiscal"),
	                       rs.getFloat("QtPeso"),
	                       rs.getInt("CdEmpresa"),
	                       rs.getInt("NrSeqControle"),
	                       rs.getInt("NrDoctoFiscal"),
	                       rs.getInt("CdTpDoctoFiscal"),
	                       rs.getString("DsLocalizacao"),
	                       rs.getString("DsTipoEmissao"),
	                       rs.getString("NrPedido"),
	                       rs.getString("NrConhec"),
	                       rs.getString("NrTransporte"),
	                       rs.getInt("QtVolumes"),
	                       rs.getInt("CdNatureza"),
	                       rs.getString("DsNatureza"),
	                       rs.getInt("CdEspecie"),
	                       rs.getString("DsEspecie"),
	                       null,
	                       null,
	                       null,
	                       "",
	                       null,
	                       new SisCliPlControl(stConn).getPlanta(rs.getString("CdRemetente"), rs.getInt("CdPlanta")),
	                       rs.getString("DsCidadeRemetente"),
	                       rs.getFloat("VlDespacho"),
	                       rs.getFloat("vlBaseCalcNf"),
	                       rs.getFloat("QtPesoCubado"),
	                       rs.getInt("qtVolumesNF")));
			 }
			 
             // rs is always set when this line is reached, because a failed query jumps to the
             // catch first.
             if(rs != null)
            	 rs.getStatement().close();
        
		 } catch (Exception e) {
			 e.printStackTrace();
		     System.out.println("Erro: getNotaFiscalConhecimento: " + e.getMessage());
		 } finally {
		     if(!superConnection)
		         stConn.closeConnection();
		 }
		 
		 return notaFiscalList;
	}
	
	/**
	 * Reads the footer observation text from the XML file at stConnection.STCONFIG. It takes the
	 * first ConNotaFiscal element, then its first obsRodape child, and returns that child's first
	 * text node, trimmed. A missing file, element or text ends in an exception and a null result.
	 */
	public String getObsRodape(){
		DocumentBuilderFactory docBuilderFactory;
        DocumentBuilder docBuilder;
        
        NodeList database;
        NodeList dbType;
		try {
		
	        // 	Get the XML Node
		    docBuilderFactory = DocumentBuilderFactory.newInstance();
		    // Both SAX features are turned off, so external general and parameter entities in the
		    // config file are not expanded during parsing.
		    docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        docBuilder        = null;
	    
	        docBuilder = docBuilderFactory.newDocumentBuilder();
	        
	        Document doc       = null;
	        
	        String obsRodape;
	        
			doc       = docBuilder.parse(new File(stConnection.STCONFIG));
               
            // normalize text representation
            doc.getDocumentElement().normalize();
            database = doc.getElementsByTagName("ConNotaFiscal");

    
            // If no ConNotaFiscal element exists, item(0) is null, and the next call throws into
            // the catch, which returns null.
            Node databaseNode = database.item(0);
            if(databaseNode.getNodeType() == Node.ELEMENT_NODE){
               
                Element databaseElement = (Element)databaseNode;
               
                dbType = databaseElement.getElementsByTagName("obsRodape");
                
                // Only the first obsRodape element is read; any later ones are ignored.
                Element connectiondbType = (Element)dbType.item(0);
               
                NodeList textdbType = connectiondbType.getChildNodes();
       
                // Obtendo o Texto
                obsRodape = ((Node)textdbType.item(0)).getNodeValue().trim();
                
                return obsRodape;
            }
   
		} catch (Exception e) {
			// Every parsing or lookup failure is collapsed into this single message and a null
			// result.
			System.out.println("Erro na leitura do xml de configura\ufffd\ufffdo de conex\ufffdo");
			return null;
		}
		// Reached only when the first ConNotaFiscal node isn't an element node.
		return null;
	}
	
/**
 * Lists the notes stored at the destination depot that concern one shop client (lojista).
 * Exceptions from the configuration query propagate as SQLException; errors in the main query are
 * only printed, and the notes read so far are returned. The connection is closed in the finally
 * whenever this method opened it.
 */
public ArrayList<NotaFiscalModel> getNotasLojista(String CdLojista) throws SQLException
	{
		ArrayList<NotaFiscalModel> notas = new ArrayList<NotaFiscalModel>();
		
		if(!superConnection)
	         stConn = new stConnection();
		
		try {
		// The storage occurrence code comes from EXPCFGCN. Only the first row is read, and if the
		// table is empty the code stays 0.
		ResultSet cfg = stConn.executaSqlDataBase("(Select CdOcorArmazDepDestin From EXPCFGCN)");
		
		int CdOcorArmazDepDestin = 0;
		if(cfg.next()) {
			CdOcorArmazDepDestin = cfg.getInt("CdOcorArmazDepDestin");	
		}
		
		cfg.getStatement().close();
		
		// The client code is quote-escaped once and reused in every comparison of the query.
		String cdLojistaSql = sqlTexto(CdLojista);
		
		// A note qualifies when its latest GTCNFEnt event, the one with the highest CdSequencia,
		// carries the storage code, and its document's InTipoFatura is not 2. The client must
		// match by freight type. With InTipoFrete 0 it must be the consignee or the destinatário,
		// and that party must have InMercArmDepFilDest 1. With InTipoFrete 1 it must be the
		// destinatário with no consignee, the remetente or the consignee, again with that party's
		// flag 1. DISTINCT drops duplicates caused by several order rows.
		String sql = "Select distinct B.CdRemetente, " + 
				" B.CdDestinatario, " + 
				"  B.NrSerie, " + 
				"       B.NrNotaFiscal, " + 
				"					 		 B.DtEmissao, " + 
				"   B.VlNotaFiscal, " + 
				"    B.QtPeso, " + 
				"        B.QtVolume, " +  
				"						 B.CdEspecie, " + 
				"   B.CdNatureza, " + 
				"       B.CdTpTransporte, " + 
				"        B.QtMetrosCubicos, " + 
				" 						 B.QtPesoCubado, " + 
				"       B.CdOperacaoFiscal, " + 
				" C.NrPedido, " +
				"       A.DtMovimento, " + 
				"				 						 B.DsMarca , " +
				"    D.CdEmpresaDestino, " +
				"    D.InTipoFrete, " +
				"    D.CdConsignatario " +
				"	From GTCNFEnt A" +
				" Left Join GTCNf     B on A.CdRemetente = B.CdRemetente" + 
				" 	                                     and A.NrSerie = B.NrSerie" + 
				" 	                                     and A.NrNotaFiscal = B.NrNotaFiscal" + 
				"                 Left Join GTCNfPed  C on B.CdRemetente = C.CdRemetente" +
				" 	                                      and B.NrSerie = C.NrSerie" + 
				"                                       and B.NrNotaFiscal = C.NrNotaFiscal" + 
				"                 Inner Join GTCConhe D on A.CdEmpresa = D.CdEmpresa" +
				"                                        and A.NrSeqControle = D.NrSeqControle" + 
				"                 Left Join SISCLINg E on E.CdInscricao = D.CdDestinatario" +
				"                 Left Join SISCLINg F on F.CdInscricao = D.CdRemetente" +
				"                  Left Join SISCLINg G on G.CdInscricao = D.CdConsignatario" +
				" Where A.CdHistorico = "+ CdOcorArmazDepDestin +
				"   and A.CdSequencia = (Select Max(CdSequencia) From GTCNFEnt X" + 
				" 						 Where A.CdRemetente = X.CdRemetente" + 
				" 						   and A.NrSerie = X.NrSerie" + 
				" 						   and A.NrNotaFiscal = X.NrNotaFiscal)" +
				"	  and (D.InTipoFatura is null or D.InTipoFatura <> 2)	" + 
				"   and((D.InTipoFrete = 0 and ((D.CdConsignatario  = '"+ cdLojistaSql +"' and G.InMercArmDepFilDest = 1) " + 
				" 							or (D.CdDestinatario  = '"+ cdLojistaSql +"'  and E.InMercArmDepFilDest = 1 ))) " + 
				"   or (D.InTipoFrete = 1 and (((D.CdConsignatario = '' or D.CdConsignatario is null) and E.InMercArmDepFilDest = 1 and D.CdDestinatario = '"+ cdLojistaSql +"')" + 
				"										  or (F.InMercArmDepFilDest = 1 and D.CdRemetente = '"+ cdLojistaSql +"')" + 
				"									  or (G.InMercArmDepFilDest = 1 and D.CdConsignatario = '"+ cdLojistaSql +"'))))" ;
					
	
	ResultSet rs = null;
	try {
		rs = stConn.executaSqlDataBase(sql);
		
		while(rs.next()){
			
			
			// The number of days in storage and the tolerance date are not set here;
			// exportToExcelNotaLojista fills them in afterwards.
			notas.add( new NotaFiscalModel(rs.getString("cdRemetente"),
					rs.getString("cdDestinatario"),
					rs.getString("nrSerie"),
					rs.getString("nrNotaFiscal"),
					rs.getDate("dtEmissao"),
					rs.getFloat("vlNotaFiscal"),
					rs.getFloat("qtPeso"),
					rs.getInt("qtVolume"),
					rs.getInt("cdEspecie"),
					rs.getInt("cdNatureza"),
					rs.getInt("cdTpTransporte"),
					rs.getFloat("qtMetrosCubicos"),
					rs.getFloat("qtPesoCubado"),
					rs.getInt("cdOperacaoFiscal"),
					rs.getString("NrPedido"),
					"",
					null,
					rs.getDate("DtMovimento"),
					rs.getString("dsMarca"),
					rs.getInt("CdEmpresaDestino"),
					rs.getInt("InTipoFrete"), 
					rs.getString("CdConsignatario")));
				
		}
		
	}catch (Exception e) {
		// Errors are printed and the loop ends, but the method still returns the list built so
		// far.
		e.printStackTrace();
	}
	// rs stays null only if executaSqlDataBase itself threw.
	if(rs != null)
		rs.getStatement().close();
		} finally {
			if(!superConnection)
				stConn.closeConnection();
		}
	return notas;
}

/**
 * Exports the lojista's notes to a sheet named Agendamento and returns its path relative to the
 * web root. Before writing, each note gets its days in storage, counted from DtMovimento to now,
 * and a tolerance date. That date is DtMovimento plus the client's negotiated days of storage
 * without cost. A SQLException from the query or the negotiation lookup ends in a null result
 * instead of a path.
 */
public String exportToExcelNotaLojista(String CdLojista) throws IOException	{    
	 
		try {		
				// Define o arry Notas
				ArrayList<NotaFiscalModel> arr = this.getNotasLojista(CdLojista);
				
				// getNotasLojista has already closed its own connection, so a second one is opened
				// for the negotiation lookups.
				if(!superConnection)
					stConn = new stConnection();
				try {
				// The client's negotiation is read again for each note, although CdLojista is the
				// same throughout the loop.
				for (NotaFiscalModel NFResult : arr) {
					// The day difference is cast to int, e.g. a movement 3 days ago gives 3.
					NFResult.setQtDiasArmazenamento( (int) DateUtil.calculeDiferencaEmDias(NFResult.getDtMovimento(),new java.util.Date()) );
					// Tolerance is the movement date plus the free-storage days, e.g. a movement
					// date with QtDiasLimSemCustoDep 5 gives that date plus 5 days.
					NFResult.setDtTolerancia(stDateTime.addDias(NFResult.getDtMovimento(), new SisCliNgControl(stConn).getNegociacaoCliente(CdLojista).getQtDiasLimSemCustoDep()));
				}
				} finally {
					// The connection is closed before the workbook is built, since the spreadsheet
					// part needs no database access.
					if(!superConnection)
						stConn.closeConnection();
				}
				
				/*
				 * Cria um novo Workbook
				 */
				HSSFWorkbook wb = new HSSFWorkbook();
				/*
				 * Cria a aba e o nome dela
				 */
				HSSFSheet sheet1 = wb.createSheet("Agendamento");
				/*
				 * Cria p header.
				 */
				HSSFRow row = sheet1.createRow(0);
				
				// Twelve header cells, indexes 0 to 11, each matched by a cell of the same index
				// in the data loop.
				row.createCell((short) 0).setCellValue("Remetente");
				row.createCell((short) 1).setCellValue("Destinat\ufffdrio");
				row.createCell((short) 2).setCellValue("S\ufffdrie");
				row.createCell((short) 3).setCellValue("Nota Fiscal");
				row.createCell((short) 4).setCellValue("Data Emiss\ufffdo");
				row.createCell((short) 5).setCellValue("Valor.");
				row.createCell((short) 6).setCellValue("Peso");
				row.createCell((short) 7).setCellValue("Qt.Volumes");
				row.createCell((short) 8).setCellValue("Nr.Pedido");
				row.createCell((short) 9).setCellValue("Ordem de Compra");
				row.createCell((short) 10).setCellValue("Toler\ufffdncia at\ufffd");
				row.createCell((short) 11).setCellValue("Armazenamento");
				
				for (int i = 0; i < arr.size(); i = i + 1) {
					row = sheet1.createRow(i + 1);
					row.createCell((short) 0).setCellValue(arr.get(i).getCdRemetente());
					row.createCell((short) 1).setCellValue(arr.get(i).getCdDestinatario());
					row.createCell((short) 2).setCellValue(arr.get(i).getNrSerie());
					row.createCell((short) 3).setCellValue(arr.get(i).getNrNotaFiscal());
					row.createCell((short) 4).setCellValue(stDataBase.dataBr(arr.get(i).getDtEmissao()));
					row.createCell((short) 5).setCellValue(arr.get(i).getVlNotaFiscal());
					row.createCell((short) 6).setCellValue(arr.get(i).getQtPeso());
					row.createCell((short) 7).setCellValue(arr.get(i).getQtVolumes());
					row.createCell((short) 8).setCellValue(arr.get(i).getNrPedido());
					// The Ordem de Compra column shows the note's DsMarca value.
					row.createCell((short) 9).setCellValue(arr.get(i).getDsMarca());
					row.createCell((short) 10).setCellValue(stDataBase.dataBr(arr.get(i).getDtTolerancia()));
					// Chooses the singular only for exactly 1, so 0 reads "0 dias" and 1 reads "1
					// dia".
					if(arr.get(i).getQtDiasArmazenamento() != 1) {
						row.createCell((short) 11).setCellValue(arr.get(i).getQtDiasArmazenamento() + " dias");
					}else {
						row.createCell((short) 11).setCellValue(arr.get(i).getQtDiasArmazenamento() + " dia");
					}
				}
				
				SimpleDateFormat formatoData = new SimpleDateFormat("ddMMyyyyHHmmssSSS");
				String data = formatoData.format(new Date());
				
				String arq = "Agendamento-"+ data +".xls";
			    
			      // Same naming and location rule as the other export: a timestamped name under
			      // the server root's temp folder.
			      FileOutputStream stream = new FileOutputStream(stConnection.getRootTomcat() + "/temp/"+ arq +"");
			      wb.write(stream);
			      stream.close();
			      
			    return "./temp/"+ arq +"";
			
		} catch (SQLException e) {
		// The exception is not printed or logged; callers only see the null result.
		e.getStackTrace();
		return null;
		}
    
	}

}
