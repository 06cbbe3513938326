/*
 * Reads, updates and exports invoice records through SQL strings run on a single stConnection held
 * in a field. Each data method opens its own connection when none was handed to the constructor,
 * and closes it in a finally block only in that case. getNotaFiscalList filters invoices by date,
 * number, the logged-in user's role and delivery state, and adds per-row data from other controls;
 * exportToExcel writes that list to a sheet under the server's temp folder. getNotasLojista finds
 * invoices whose latest entry event matches a configured storage code, and
 * exportToExcelNotaLojista adds storage days and tolerance dates before writing its own sheet.
 * getObsRodape reads a footer text from the XML configuration file.
 */
package com.alvoro.portal.financeiro.control;

import org.jrimum.utilix.DateUtil;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.financeiro.model.GtcSitCgModel;
import com.alvoro.portal.financeiro.model.NotaFiscalModel;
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
	 * Connection used by every query in this class; when the class owns it, each public method
	 * replaces it with a fresh connection.
	 */
	public stConnection stConn;
	/**
	 * True only when the caller supplied the connection; methods then neither open nor close it,
	 * so several calls can share one connection that the caller closes.
	 */
	public boolean superConnection = false ;
	
	/**
	 * Borrows the caller's connection; the caller stays responsible for closing it.
	 */
	public NotaFiscalControl(stConnection superConn)
	{
		stConn = superConn;
		superConnection = true;
		
	}
	
	/**
	 * Leaves the connection null; each data method opens one and closes it when done.
	 */
	public NotaFiscalControl()
	{
		stConn = null;
	}
	
	// Doubles single quotes so the value can be embedded in a SQL string literal
	private static String escapeSql(String valor)
	{
		return valor == null ? null : valor.replace("'", "''");
	}
	
	/**
	 * Updates the delivery CEP and address of each invoice, keyed by sender, series and number,
	 * then records an entry through GtcNfEntControl on the same connection. Returns true for an
	 * empty list. Returns false at the first invoice whose update touches no rows or whose insert
	 * fails, or on any exception; updates already run for earlier invoices are not undone here.
	 */
	public boolean atualizaLocalEntrega(ArrayList<NotaFiscalModel> Notas)
	{
		String sql = "";
		try
		{
			if (superConnection == false)
			{
				stConn = new stConnection();
			}

			for (NotaFiscalModel Nota : Notas){
			
				sql ="UPDATE GTCNF SET NrCepEntrega = "+Nota.getNrCepEntrega()+", DsEndereco = '"+ escapeSql(Nota.getDsLocalEntrega())+"' "+ 
						" Where CdRemetente  = '"+ Nota.getCdRemetente() +"' "+
						"   and NrSerie      = '"+ Nota.getNrSerie()     +"' "+
						"	  and NrNotaFiscal =  "+ Nota.getNrNotaFiscal();
				
				
				// Zero affected rows means no invoice matched the key, so the remaining invoices
				// are not processed.
				if(stConn.updateSqlDataBase(sql) == 0)
				{
					return false;
				}
				else
				{
					
					// Passing stConn keeps the insert on the same connection as the update.
					if(new GtcNfEntControl(stConn).insertGtcNfEnt(Nota) == false){
						return false;
					}
				}		
			
					
			} 
			return true;
		} catch (Exception e) {
			
			return false;
		} finally {
			// Runs after the early returns too, closing only a connection this method opened.
			if (superConnection == false)
			{
				stConn.closeConnection();
			}
		}
		
	}

	/**
	 * Builds one query from the filters, runs it and maps each row to a NotaFiscalModel, querying
	 * movements, late days and status per row. On a query or mapping error it logs and returns
	 * whatever rows were already read.
	 */
	public ArrayList<NotaFiscalModel> getNotaFiscalList(Date dtEmissaoIni,  Date dtEmissaoFim, String nrNotaFiscal, boolean emitidas, boolean recebidas, boolean pagos, String cdRemetente, String cdDestinatario, boolean entregue, boolean naoEntregue)
	{
		ArrayList<NotaFiscalModel> notaFiscalList = new ArrayList<NotaFiscalModel>();
		String sql = "";

		
		String whereax = "";

		
		// Names use the nickname when it is non-empty, else the full entity name. QtVolumes sums
		// volumes over every consignment note linked to the invoice. InTipoEmissao codes 0 to 13
		// map to labels, with null read as 0, 'Normal'. NrConhec joins company and sequence, so 12
		// and 3456 give "12/3456".
		sql = " SELECT  "+
			  "	A.CdRemetente, "+
			  "		A.NrIdentificacaoCargaBeta,  "+
			  "	CASE WHEN B.DsApelido is not null and B.DsApelido <> ''   then B.DsApelido "+
			  "   		 else B.DsEntidade end as DsRemetente,"+
				
			  "		A.NrSerie, "+
			  "		A.NrNotaFiscal,     "+
			  "   A.CdDestinatario, "+
		      "		A.NrTransporte, "+
			  "	CASE WHEN C.DsApelido is not null and C.DsApelido <> ''   then C.DsApelido "+
			  "   		 else C.DsEntidade end as DsDestinatario,"+				      
			  "   E.DtEmissao, "+
			  "		A.VlNotaFiscal, "+
			  "		A.QtPeso, "+
			  "		A.CdNatureza,"+
			  "		G.DsNatureza, "+
			  " 	A.CdEspecie, "+
			  "		H.DsEspecie,"+
			  "		E.CdEmpresa, "+
			  "		E.NrSeqControle, "+
			  "		E.NrDoctoFiscal, "+
			  "		E.CdTpDoctoFiscal, "+
			  "		F.DsLocalizacao, "+
			  "		E.DtEntrega, "+
			  "		I.CdSituacaoCarga,"+
			  "		I.DsSituacaoCarga,"+
			  "		I.DsApelido, "+
			  "		A.DsMarca,   "+    
		      "   J.DsLocal As DsCidadeRemetente,  "+
			  "   E.vlFreteValor,"+
			  "		(SELECT SUM(bb.QtVolume) FROM GTCNfCon aa "+stDataBase.sqlWithNoLock()+
			  "		LEFT JOIN GTCConhe bb "+stDataBase.sqlWithNoLock() +" ON aa.CdEmpresa = bb.CdEmpresa and aa.NrSeqControle = bb.NrSeqControle"+
			  "		WHERE A.CdRemetente = aa.CdInscricao and A.NrNotaFiscal = aa.NrNotaFiscal and A.NrSerie = aa.NrSerie) as QtVolumes,				"+	
		  	  " 	 case when E.InTipoEmissao is null or E.InTipoEmissao = 0    then 'Normal' "+
		  	  "				when E.InTipoEmissao = 1                          then 'Dev. Total' "+
		  	  "				when E.InTipoEmissao = 2                          then 'Reentrega' "+
		  	  "				when E.InTipoEmissao = 3                          then 'Dev. Parcial' "+
		  	  "				when E.InTipoEmissao = 4                          then 'Complementar' "+
		  	  "				when E.InTipoEmissao = 5                          then 'Cota\u00e7\u00e3o de Frete' "+
		  	  "				when E.InTipoEmissao = 6                          then 'Armazenagem' "+
		  	  "				when E.InTipoEmissao = 7                          then 'Complementar - Paletiza\u00e7\u00e3o' "+
		  	  "				when E.InTipoEmissao = 8                          then 'Di\u00e1ria' "+
		  	  "				when E.InTipoEmissao = 9                          then 'Redespacho Pr\u00f3prio' "+
		  	  "				when E.InTipoEmissao = 10                         then 'Agendamento' "+
		  	  "				when E.InTipoEmissao = 11                         then 'Redespacho' "+
		  	  "				when E.InTipoEmissao = 12                         then 'Sub-Contrato' "+
		  	  "				when E.InTipoEmissao = 13                         then 'Refaturamento'  end as DsTipoEmissao,"+
		  	  "	   (select max(NrPedido) from GTCNFPED X where X.CdRemetente = A.CdRemetente and X.NrSerie = A.NrSerie and X.NrNotaFiscal = A.NrNotaFiscal) as NrPedido,"+
		  	  "	   (cast(D.CdEmpresa as Varchar(4)) "+stDataBase.concatenar()+" '/' "+stDataBase.concatenar()+" Cast(D.NrSeqControle as VarChar(6))) as NrConhec,";
		  	  
		  	 // The delivery forecast comes from a database routine whose name and call form depend
		  	 // on the database type: a selectable procedure in a subquery on Firebird, a prefixed
		  	 // function on Oracle, and a longer-named function otherwise.
		  	 if(stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")){
		  		sql += "(select DtPrevisao from SP_CALCDTPREVENTPERC(E.DtEmissao,E.CdEmpresaDestino,E.CdPercurso,E.CdTransporte,E.CdRemetente,E.CdDestinatario) )as DtPrevisaoEntrega";
		  	}else if(stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")){
		  		sql += " "+stDataBase.prefixoDb()+"SP_CALCDTPREVENTPERC(E.DtEmissao,E.CdEmpresaDestino,E.CdPercurso,E.CdTransporte,E.CdRemetente,E.CdDestinatario) as DtPrevisaoEntrega ";
		  	}else{
		  		sql += " "+stDataBase.prefixoDb()+"SP_CalculaDtPrevisaoEntregaPercurso(E.DtEmissao,E.CdEmpresaDestino,E.CdPercurso,E.CdTransporte,E.CdRemetente,E.CdDestinatario) as DtPrevisaoEntrega ";
		  	}
		  	  
			 // The inner join to GTCConhe keeps only invoices linked to a consignment note, and an
			 // invoice linked to several notes yields one row per note. Notes with a nonzero
			 // InConhecimento are excluded.
			 sql +=	" FROM GTCNF A "+stDataBase.sqlWithNoLock()+
					" Left Join SISCli B "+stDataBase.sqlWithNoLock()+" on A.CdRemetente    = B.CdInscricao"+
					" Left Join SISCli C "+stDataBase.sqlWithNoLock()+" on A.CdDestinatario = C.CdInscricao"+
				      " Left Join GTCNfCon D "+stDataBase.sqlWithNoLock()+" on A.CdRemetente = D.CdInscricao"+
					" 					and A.NrNotaFiscal = D.NrNotaFiscal" +     
					" 					and A.NrSerie = D.NrSerie "+  		    	  	  
					" Inner Join GTCConhe E "+stDataBase.sqlWithNoLock()+" on D.CdEmpresa = E.CdEmpresa"+
					" 					 and D.NrSeqControle = E.NrSeqControle "+
				" Left Join SISLocVe F "+stDataBase.sqlWithNoLock()+" on E.DsPlacaVeiculo = F.NrPlaca " +
				"	Left Join GTCNatur G "+stDataBase.sqlWithNoLock()+" on A.CdNatureza = G.CdNatureza"+
				"	Left Join GTCTPCAR H "+stDataBase.sqlWithNoLock()+" on A.CdEspecie = H.CdEspecie"+
				" LEFT JOIN GtcSitCg I "+stDataBase.sqlWithNoLock()+" on I.CdSituacaoCarga = E.CdSituacaoCarga"+
				" Left Join SISCEP J "+stDataBase.sqlWithNoLock()+" on B.NrCep    = J.NrCep"+
				" Where (E.InConhecimento is null or E.InConhecimento = 0)";

		// Both date bounds are inclusive and each is applied only when given.
		if(dtEmissaoIni != null)
			sql += " AND E.DtEmissao >= "+stDataBase.dataSql(dtEmissaoIni);
		if(dtEmissaoFim != null)
			sql += " AND E.DtEmissao <= "+stDataBase.dataSql(dtEmissaoFim);
		// An empty number skips this filter. A null or non-numeric value makes parseLong throw, so
		// the method returns an empty list without querying. " 123 " trims to 123, and only the
		// parsed long reaches the SQL.
		if(!"".equals(nrNotaFiscal))
		{
			long nrNota;
			try
			{
				nrNota = Long.parseLong(nrNotaFiscal == null ? null : nrNotaFiscal.trim());
			}
			catch (NumberFormatException e)
			{
				System.out.println("Errro getNotaFiscalList: " + e.getMessage());
				return notaFiscalList;
			}
			sql += " AND A.NrNotaFiscal = "+nrNota;
		}

		// Each selected role adds, joined by "or": an exact match on the user's inscription, a
		// match on its first eight characters when InConPrefixoCNPJ is 1, and extra clauses from
		// getSisUsuClSql for that column.
		if(emitidas)
		{
			if(whereax != "")
				whereax += " or ";
			whereax += "( E.CdRemetente = '"+ new UsuarioControl().ReturnUser().getCdInscricao()+"')";
			if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1){
				whereax += " or  ( E.CdRemetente like '"+new UsuarioControl().ReturnUser().getCdInscricao().substring(0,8)+"%')";
			}
			whereax += new UsuarioControl().getSisUsuClSql("E.CdRemetente", "or");
		}
		
		if(recebidas)
		{
			if(whereax != "")
				whereax += " or ";
			whereax += "( E.CdDestinatario = '"+  new UsuarioControl().ReturnUser().getCdInscricao() +"')";
			if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1){
				whereax += " or  ( E.CdDestinatario like '"+new UsuarioControl().ReturnUser().getCdInscricao().substring(0,8)+"%')";
			}
			whereax += new UsuarioControl().getSisUsuClSql("E.CdDestinatario", "or");
		}
		
		if(pagos)
		{
			if(whereax != "")
				whereax += " or ";
			whereax += "( E.CdConsignatario = '"+  new UsuarioControl().ReturnUser().getCdInscricao() +"')";
			if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1){
				whereax += " or  ( E.CdConsignatario like '"+new UsuarioControl().ReturnUser().getCdInscricao().substring(0,8)+"%')";
			}
			whereax += new UsuarioControl().getSisUsuClSql("E.CdConsignatario", "or");
		}
		// Parentheses keep the "or" role conditions from mixing with the surrounding "AND"
		// filters.
		sql += " AND  ("+whereax+")";
		
		if (!"".equals(cdRemetente)){
			sql += " AND E.CdRemetente = '"+escapeSql(cdRemetente)+"'";
		}
		
		if (!"".equals(cdDestinatario)){
			sql += " AND E.CdDestinatario = '"+escapeSql(cdDestinatario)+"'";
		}
		
		// Both flags true adds no filter; only entregue keeps delivered notes; every other case,
		// including both flags false, keeps only notes with no delivery date.
		if (entregue == true && naoEntregue == true)
			sql += "";
		else if (entregue == true )
			sql += " AND E.DtEntrega is not null ";
		else 
			sql += " AND E.DtEntrega is null ";
		
		// Sorts by select-list position: column 7 is NrTransporte, descending, then column 4,
		// NrSerie.
		sql += "  Order by 7 desc, 4";
		

		try
		{
		if (superConnection == false)
		{
			stConn = new stConnection();
		}
			
			// The extra lookups for each row run on this same connection while the result set is
			// still being read.
			ResultSet rs = stConn.executaSqlDataBase(sql);
			while(rs.next())
			{
				// The invoice value is rounded to two decimals here, and a GtcSitCgModel is always
				// built from the status columns.
				NotaFiscalModel NF = new NotaFiscalModel(rs.getString("CdRemetente"), rs.getString("DsRemetente"),
						rs.getString("NrSerie"), rs.getString("NrNotaFiscal"), rs.getString("CdDestinatario"), rs.getString("DsDestinatario"),
						rs.getDate("DtEmissao"), stString.Arredonda(rs.getFloat("VlNotaFiscal"),2), rs.getFloat("QtPeso"), rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle"), 
						rs.getInt("NrDoctoFiscal"), rs.getInt("CdTpDoctoFiscal"), rs.getString("DsLocalizacao"), rs.getString("DsTipoEmissao"), 
						rs.getString("NrPedido"), rs.getString("NrConhec"), rs.getString("NrTransporte"), rs.getInt("QtVolumes"),
						rs.getInt("CdNatureza"), rs.getString("DsNatureza"), rs.getInt("CdEspecie"), rs.getString("DsEspecie"), 
						rs.getDate("DtEntrega"), rs.getDate("DtPrevisaoEntrega"), rs.getFloat("vlFreteValor"), new GtcMovEnControl(stConn).getGtcMovEnList(rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle"))
						, null, new GtcSitCgModel(rs.getInt("CdSituacaoCarga"), rs.getString("DsSituacaoCarga"), rs.getString("DsApelido")), rs.getString("DsCidadeRemetente"),
						rs.getString("dsMarca"));
				
				
				
				// Late days and the carrier identification are set after construction because the
				// constructor does not take them.
				NF.setQtDiasAtraso(new ConhecimentoControl(stConn).getDiasAtraso(rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle")));
				NF.setNrIdentificacaoCargaBeta(rs.getString("nrIdentificacaoCargaBeta"));
				notaFiscalList.add(NF);
				
			}
			
		}
		catch (Exception e)
		{
			// The error is only logged, so callers cannot tell a failed query from one that
			// matched nothing.
			e.printStackTrace();
			System.out.println("Errro getNotaFiscalList: " + e.getMessage());
		}finally{

			if (superConnection == false)
			{
				stConn.closeConnection();
			}			
		}
		return notaFiscalList;
	}

	/**
	 * Runs getNotaFiscalList with the same filters and writes one sheet: headers in row 0 and item
	 * i in row i+1. Returns the file's path relative to the web root, under ./temp/.
	 */
	public String exportToExcel(Date dtEmissaoIni,  Date dtEmissaoFim, String nrNotaFiscal, boolean emitidas, boolean recebidas, boolean pagos, String cdRemetente, String cdDestinatario, boolean entregue, boolean naoEntregue) throws IOException
	{
		ArrayList<NotaFiscalModel> arr = getNotaFiscalList(dtEmissaoIni, dtEmissaoFim, nrNotaFiscal, emitidas, recebidas, pagos, cdRemetente, cdDestinatario, entregue, naoEntregue);

		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet1 = wb.createSheet("Rastreamento");
		
		HSSFRow row = sheet1.createRow(0);
		
		row.createCell((short)0).setCellValue("Remetente");
		row.createCell((short)1).setCellValue("Nota Fiscal");
		row.createCell((short)2).setCellValue("Conhecimento");
		row.createCell((short)3).setCellValue("Destinat\u00e1rio");
		row.createCell((short)4).setCellValue("Data Emiss\u00e3o");
		row.createCell((short)5).setCellValue("Data Prev.");
		row.createCell((short)6).setCellValue("Data Entrega");
		row.createCell((short)7).setCellValue("Valor");
		row.createCell((short)8).setCellValue("Peso");
		row.createCell((short)9).setCellValue("Volumes");
		row.createCell((short)10).setCellValue("Situa\u00e7\u00e3o");
		
		for(int i=0; i < arr.size(); i++)
		{
			row = sheet1.createRow(i+1);
			row.createCell((short)0).setCellValue(arr.get(i).getDsRemetente());
			row.createCell((short)1).setCellValue(arr.get(i).getNrNotaFiscal());
			// The "Conhecimento" column shows the document number NrDoctoFiscal, not the
			// company/sequence pair.
			row.createCell((short)2).setCellValue(arr.get(i).getNrDoctoFiscal());
			row.createCell((short)3).setCellValue(arr.get(i).getDsDestinatario());
			row.createCell((short)4).setCellValue(stDataBase.dataBr(arr.get(i).getDtEmissao()));
			// Forecast and delivery cells are left out entirely when the date is null, so those
			// cells stay blank.
			if(arr.get(i).getDtPrevisaoEntrega() != null){
			row.createCell((short)5).setCellValue(stDataBase.dataBr(arr.get(i).getDtPrevisaoEntrega()));
			}
			if(arr.get(i).getDtEntrega() != null){
			row.createCell((short)6).setCellValue(stDataBase.dataBr(arr.get(i).getDtEntrega()));
			}
			row.createCell((short)7).setCellValue(arr.get(i).getVlNotaFiscal());
			row.createCell((short)8).setCellValue(arr.get(i).getQtPeso());
			row.createCell((short)9).setCellValue(arr.get(i).getQtVolumes());
			// getNotaFiscalList passes a GtcSitCgModel to every model it builds.
			row.createCell((short)10).setCellValue(arr.get(i).getGtcSitCg().getDsSituacaoCarga());
			
		}
		
		// Day, month, year, hours, minutes, seconds and milliseconds give a 17-digit stamp, so
		// exports made in different milliseconds get different file names.
		SimpleDateFormat formatoData = new SimpleDateFormat("ddMMyyyyHHmmssSSS");
		String data = formatoData.format(new Date());
		String arq = "Rastreamento-"+data+".xls";
		// The file goes into the temp folder under the server root returned by getRootTomcat,
		// matching the relative path returned below.
		FileOutputStream stream = new FileOutputStream(stConnection.getRootTomcat()+"/temp/"+arq);
		wb.write(stream);
		stream.close();
		
		return "./temp/"+arq;
	
	}
	
	/**
	 * Lists the invoices linked to one consignment note, given its company and control sequence.
	 * Unlike getNotaFiscalList, names use only the nickname with no fallback, type labels stop at
	 * code 9, the value is not rounded, and no user or delivery filter applies.
	 */
	public ArrayList<NotaFiscalModel> getNotaFiscalConhecimento(int cdEmpresa, int nrSeqControle)
	{
		ArrayList<NotaFiscalModel> notaFiscalList = new ArrayList<NotaFiscalModel>();
		String sql = "";


		sql = " SELECT  "+
			  "	A.CdRemetente, "+
			  "		B.DsApelido as DsRemetente,"+
			  "		A.NrSerie,     "+
              "   A.CdPlanta, "+
			  "		A.NrNotaFiscal,     "+
			  "   A.CdDestinatario, "+
		      "		A.NrTransporte, "+
			  "		C.DsApelido as DsDestinatario,     "+				      
			  "   A.DtEmissao, "+
			  "		A.CdNatureza,"+
			  "		G.DsNatureza, "+
			  " 	A.CdEspecie, "+
			  "		H.DsEspecie,"+
              "		A.VlNotaFiscal, "+
              "		A.QtPeso, "+
			  "		E.CdEmpresa, "+
			  "		E.NrSeqControle, "+
			  "		E.NrDoctoFiscal, "+
			  "		E.CdTpDoctoFiscal, "+
			  "		F.DsLocalizacao,"+
			  "		A.vlBaseCalcNf, "+
			  "		E.VlDespacho,"+
			  "		A.QtPesoCubado,      "+
		      "   J.DsLocal As DsCidadeRemetente,"+
			  "		A.qtVolume as qtVolumesNF, "+
			  "		(SELECT SUM(bb.QtVolume) FROM GTCNfCon aa"+stDataBase.sqlWithNoLock()+"		LEFT JOIN GTCConhe bb "+stDataBase.sqlWithNoLock() +" ON aa.CdEmpresa = bb.CdEmpresa and aa.NrSeqControle = bb.NrSeqControle		WHERE A.CdRemetente = aa.CdInscricao and A.NrNotaFiscal = aa.NrNotaFiscal and A.NrSerie = aa.NrSerie) as QtVolumes,				"+	
		  	  " 	 case when E.InTipoEmissao is null or E.InTipoEmissao = 0  then 'Normal' "+
		  	  "				when E.InTipoEmissao = 1                          then 'Dev. Total' "+
		  	  "				when E.InTipoEmissao = 2                          then 'Reentrega' "+
		  	  "				when E.InTipoEmissao = 3                          then 'Dev. Parcial' "+
		  	  "				when E.InTipoEmissao = 4                          then 'Complementar' "+
		  	  "				when E.InTipoEmissao = 5                          then 'Cota\u00e7\u00e3o de Frete' "+
		  	  "				when E.InTipoEmissao = 6                          then 'Armazenagem' "+
		  	  "				when E.InTipoEmissao = 7                          then 'Complementar - Paletiza\u00e7\u00e3o' "+
		  	  "				when E.InTipoEmissao = 8                          then 'Di\u00e1ria' "+
		  	  "				when E.InTipoEmissao = 9                          then 'Redespacho Pr\u00f3prio'  end as DsTipoEmissao,"+
		  	  "	   (select max(NrPedido) from GTCNFPED X where X.CdRemetente = A.CdRemetente and X.NrSerie = A.NrSerie and X.NrNotaFiscal = A.NrNotaFiscal) as NrPedido,"+
		  	  "	   (cast(D.CdEmpresa as Varchar(4)) "+stDataBase.concatenar()+" '/' "+stDataBase.concatenar()+" Cast(D.NrSeqControle as VarChar(6))) as NrConhec"+
		  	  "  FROM GTCNF A "+stDataBase.sqlWithNoLock()+" Left Join SISCli B "+stDataBase.sqlWithNoLock()+" on A.CdRemetente    = B.CdInscricao"+
		  	  " Left Join SISCli C "+stDataBase.sqlWithNoLock()+" on A.CdDestinatario = C.CdInscricao"+
		  	  " Left Join GTCNfCon D "+stDataBase.sqlWithNoLock()+" on A.CdRemetente = D.CdInscricao"+
		  	  " 					and A.NrNotaFiscal = D.NrNotaFiscal" +     
		  	  " 					and A.NrSerie = D.NrSerie "+  		    	  	  
		  	  " Inner Join GTCConhe E "+stDataBase.sqlWithNoLock()+" on D.CdEmpresa = E.CdEmpresa"+
		  	  " 					 and D.NrSeqControle = E.NrSeqControle "+
		  	  " Left Join SISLocVe F "+stDataBase.sqlWithNoLock()+" on E.DsPlacaVeiculo = F.NrPlaca " +
		  	  "	Left Join GTCNatur G "+stDataBase.sqlWithNoLock()+" on A.CdNatureza = G.CdNatureza"+
		  	  "	Left Join GTCTPCAR H "+stDataBase.sqlWithNoLock()+" on A.CdEspecie = H.CdEspecie"+
		  	  "  Left Join SISCEP J "+stDataBase.sqlWithNoLock()+" on B.NrCep    = J.NrCep"+
		  	  " Where 1 = 1 ";

		// "Where 1 = 1" above lets these conditions start with AND.
		sql += " AND D.CdEmpresa = "+cdEmpresa+" AND D.NrSeqControle = "+nrSeqControle;
		// Here column 7 is NrTransporte and column 4 is CdPlanta, so the order differs from
		// getNotaFiscalList.
		sql += "  Order by 7 desc, 4";

		try
		{
			
			if (superConnection == false)
			{
				stConn = new stConnection();
			}
			
			ResultSet rs = stConn.executaSqlDataBase(sql);
			while(rs.next())
			{
				// The plant is looked up per row through SisCliPlControl on the same connection,
				// using the sender and CdPlanta.
				notaFiscalList.add(new NotaFiscalModel(rs.getString("CdRemetente"), rs.getString("DsRemetente"),
						rs.getString("NrSerie"), rs.getString("NrNotaFiscal"), rs.getString("CdDestinatario"), rs.getString("DsDestinatario"),
						rs.getDate("DtEmissao"), rs.getFloat("VlNotaFiscal"), rs.getFloat("QtPeso"), rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle"), 
						rs.getInt("NrDoctoFiscal"), rs.getInt("CdTpDoctoFiscal"), rs.getString("DsLocalizacao"), rs.getString("DsTipoEmissao"), 
						rs.getString("NrPedido"), rs.getString("NrConhec"), rs.getString("NrTransporte"), rs.getInt("QtVolumes"),
						rs.getInt("CdNatureza"), rs.getString("DsNatureza"),rs.getInt("CdEspecie"), rs.getString("DsEspecie"), null, null, 
						null, "", null, new SisCliPlControl(stConn).getPlanta(rs.getString("CdRemetente"), rs.getInt("CdPlanta")), 
						rs.getString("DsCidadeRemetente"), rs.getFloat("VlDespacho"), rs.getFloat("vlBaseCalcNf"), 
						rs.getFloat("QtPesoCubado"), rs.getInt("qtVolumesNF") ));
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// As in getNotaFiscalList, the error is only logged and the rows read so far are
			// returned.
			System.out.println("Erro: getNotaFiscalConhecimento: " + e.getMessage());
		}finally{

			if (superConnection == false)
			{
				stConn.closeConnection();
			}			
		}
		return notaFiscalList;
	}
	
	
    /**
     * Parses the file at stConnection.STCONFIG and returns the trimmed text of the first obsRodape
     * inside the first ConNotaFiscal element. A missing file, element or text node raises an
     * exception that is caught, so the result is null.
     */
    public String getObsRodape() {
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = null;
		
		try {
			// These settings stop the parser from loading external entities referenced in the
			// configuration file.
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setExpandEntityReferences(false);
			docBuilder = docBuilderFactory.newDocumentBuilder();
		Document doc = null;

		doc = docBuilder.parse(new File(stConnection.STCONFIG));
		
		doc.getDocumentElement().normalize();

		NodeList database = doc.getElementsByTagName("ConNotaFiscal");
		Node databaseNode = database.item(0);
		if (databaseNode.getNodeType() == Node.ELEMENT_NODE)
		{
			Element databaseElement = (Element) databaseNode;
			NodeList dbType = databaseElement.getElementsByTagName("obsRodape");
			Element connectiondbType = (Element) dbType.item(0);
			NodeList textdbType = connectiondbType.getChildNodes();
			return ((Node) textdbType.item(0)).getNodeValue().trim();

				
			}}catch (Exception e) {
				System.out.println("Erro na leitura do xml de configura\u00e7\u00e3o de conex\u00e3o");
				return null;
			}return null;
    }
    
	/**
	 * Reads the storage occurrence code from EXPCFGCN, using 0 when no row exists, then selects
	 * invoices for the given retailer. Query errors are printed and rethrown as SQLException, and
	 * the owned connection is closed in the outer finally.
	 */
	public ArrayList<NotaFiscalModel> getNotasLojista(String CdLojista) throws SQLException
	{
		ArrayList<NotaFiscalModel> notas = new ArrayList<NotaFiscalModel>();
		
		
		if (superConnection == false)
		{
			stConn = new stConnection();
		}
		

		try {
		ResultSet cfg = stConn.executaSqlDataBase("(Select CdOcorArmazDepDestin From EXPCFGCN)");
		int CdOcorArmazDepDestin = 0;
		// Only the first configuration row is used.
		if(cfg.next()){
			CdOcorArmazDepDestin = cfg.getInt("CdOcorArmazDepDestin");
		}
		
		// An invoice qualifies only if its entry with the highest CdSequencia has the configured
		// history code and its note is not InTipoFatura 2. With InTipoFrete 0 the retailer must be
		// the consignee with G's flag set, or the recipient with E's flag set. With InTipoFrete 1
		// it may be the recipient when there is no consignee, or the sender or consignee with the
		// matching flag set.
		String sql =  "Select distinct B.CdRemetente,  B.CdDestinatario,   B.NrSerie,        B.NrNotaFiscal, 						B.DtEmissao,    B.VlNotaFiscal,     B.QtPeso,         B.QtVolume, 						B.CdEspecie,    B.CdNatureza,       B.CdTpTransporte, B.QtMetrosCubicos, 						B.QtPesoCubado, B.CdOperacaoFiscal, C.NrPedido,       A.DtMovimento, 						B.DsMarca ,     D.CdEmpresaDestino, D.InTipoFrete,    D.CdConsignatario 	From GTCNFEnt A Left Join GTCNf     B on A.CdRemetente = B.CdRemetente 	                                     and A.NrSerie = B.NrSerie 	                                     and A.NrNotaFiscal = B.NrNotaFiscal                   Left Join GTCNfPed  C on B.CdRemetente = C.CdRemetente 	                                      and B.NrSerie = C.NrSerie                                       and B.NrNotaFiscal = C.NrNotaFiscal                   Inner Join GTCConhe D on A.CdEmpresa = D.CdEmpresa                                        and A.NrSeqControle = D.NrSeqControle                   Left Join SISCLINg E on E.CdInscricao = D.CdDestinatario                   Left Join SISCLINg F on F.CdInscricao = D.CdRemetente                    Left Join SISCLINg G on G.CdInscricao = D.CdConsignatario  Where A.CdHistorico = "+CdOcorArmazDepDestin+"   and A.CdSequencia = (Select Max(CdSequencia) From GTCNFEnt X  							  Where A.CdRemetente = X.CdRemetente 								and A.NrSerie = X.NrSerie 								and A.NrNotaFiscal = X.NrNotaFiscal) 		and (D.InTipoFatura is null or D.InTipoFatura <> 2)	"+
		" and((D.InTipoFrete = 0 and ((D.CdConsignatario  = '"+escapeSql(CdLojista)+"' and G.InMercArmDepFilDest = 1) 							                                                 or (D.CdDestinatario  = '"+escapeSql(CdLojista)+"' and E.InMercArmDepFilDest = 1)))   "+
		"    or (D.InTipoFrete = 1 and (((D.CdConsignatario = '' or D.CdConsignatario is null) and E.InMercArmDepFilDest = 1 and D.CdDestinatario = '"+escapeSql(CdLojista)+"')"+
		"										  or (F.InMercArmDepFilDest = 1 and D.CdRemetente = '"+escapeSql(CdLojista)+"')"+
		"									  	  or (G.InMercArmDepFilDest = 1 and D.CdConsignatario = '"+escapeSql(CdLojista)+"'))))";
		
		 try {
			 
			ResultSet rs = stConn.executaSqlDataBase(sql);
			
			while(rs.next())
			{
				// Fields this query does not supply are passed as "" or null.
				notas.add(new NotaFiscalModel(rs.getString("cdRemetente"), rs.getString("cdDestinatario"), rs.getString("nrSerie"), rs.getString("nrNotaFiscal"), rs.getDate("dtEmissao"), rs.getFloat("vlNotaFiscal"), rs.getFloat("qtPeso"), rs.getInt("qtVolume"), rs.getInt("cdEspecie"), rs.getInt("cdNatureza"), rs.getInt("cdTpTransporte"), rs.getFloat("qtMetrosCubicos"), rs.getFloat("qtPesoCubado"), rs.getInt("cdOperacaoFiscal"), rs.getString("NrPedido"), "", null, rs.getDate("DtMovimento"), rs.getString("dsMarca"), rs.getInt("CdEmpresaDestino"), rs.getInt("InTipoFrete"), rs.getString("CdConsignatario") ));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new SQLException(e);
		}
		} finally {
			if (superConnection == false)
			{
				stConn.closeConnection();
			}
		}
		
		return notas;
	}
	
	
	/**
	 * Loads the retailer's invoices, works out storage days and tolerance dates, and writes them
	 * to a sheet in the temp folder. Returns the relative path, or null if loading failed with
	 * SQLException; an IOException from writing propagates.
	 */
	public String exportToExcelNotaLojista(String CdLojista) throws IOException{
		try {
			ArrayList<NotaFiscalModel> arr = getNotasLojista(CdLojista);

			// This connection is opened only after getNotasLojista returns, because that method
			// assigns and closes stConn itself when the class owns the connection.
			if (superConnection == false)
			{
				stConn = new stConnection();
			}
			try {
			for (NotaFiscalModel NFResult : arr) {
				// Storage days are the day difference between the movement date and now, cast to
				// int.
				NFResult.setQtDiasArmazenamento((int) DateUtil.calculeDiferencaEmDias(NFResult.getDtMovimento(), new Date()));
				// Tolerance date is the movement date plus the retailer's QtDiasLimSemCustoDep;
				// the negotiation is fetched again for every invoice.
				NFResult.setDtTolerancia(stDateTime.addDias(NFResult.getDtMovimento(), (new SisCliNgControl(stConn).getNegociacaoCliente(CdLojista).getQtDiasLimSemCustoDep())));
			}
			} finally {
				if (superConnection == false)
				{
					stConn.closeConnection();
				}
			}
			
			
			HSSFWorkbook wb = new HSSFWorkbook();
			HSSFSheet sheet1 = wb.createSheet("Agendamento");
			
			HSSFRow row = sheet1.createRow(0);
			
			row.createCell((short)0).setCellValue("Remetente");
			row.createCell((short)1).setCellValue("Destinat\u00e1rio");
			row.createCell((short)2).setCellValue("S\u00e9rie");
			row.createCell((short)3).setCellValue("Nota Fiscal");
			row.createCell((short)4).setCellValue("Data Emiss\u00e3o");
			row.createCell((short)5).setCellValue("Valor.");
			row.createCell((short)6).setCellValue("Peso");
			row.createCell((short)7).setCellValue("Qt.Volumes");
			row.createCell((short)8).setCellValue("Nr.Pedido");
			row.createCell((short)9).setCellValue("Ordem de Compra");		
			row.createCell((short)10).setCellValue("Toler\u00e2ncia at\u00e9");
			row.createCell((short)11).setCellValue("Armazenamento");		
			for(int i=0; i < arr.size(); i++)
			{
				row = sheet1.createRow(i+1);
				row.createCell((short)0).setCellValue(arr.get(i).getCdRemetente());
				row.createCell((short)1).setCellValue(arr.get(i).getCdDestinatario());
				row.createCell((short)2).setCellValue(arr.get(i).getNrSerie());
				row.createCell((short)3).setCellValue(arr.get(i).getNrNotaFiscal());
				row.createCell((short)4).setCellValue(stDataBase.dataBr(arr.get(i).getDtEmissao()));
				row.createCell((short)5).setCellValue(arr.get(i).getVlNotaFiscal());
				row.createCell((short)6).setCellValue(arr.get(i).getQtPeso());
				row.createCell((short)7).setCellValue(arr.get(i).getQtVolumes());
				row.createCell((short)8).setCellValue(arr.get(i).getNrPedido());
				row.createCell((short)9).setCellValue(arr.get(i).getDsMarca());
				row.createCell((short)10).setCellValue(stDataBase.dataBr(arr.get(i).getDtTolerancia()));
				// Only exactly 1 takes the singular, so 0 shows "0 dias" and 1 shows "1 dia".
				if(arr.get(i).getQtDiasArmazenamento() != 1){
					row.createCell((short)11).setCellValue(arr.get(i).getQtDiasArmazenamento() +" dias");
				}else{
					row.createCell((short)11).setCellValue(arr.get(i).getQtDiasArmazenamento() +" dia");
				}	
				
			}
			
			SimpleDateFormat formatoData = new SimpleDateFormat("ddMMyyyyHHmmssSSS");
			String data = formatoData.format(new Date());
			String arq = "Agendamento-"+data+".xls";
			FileOutputStream stream = new FileOutputStream(stConnection.getRootTomcat()+"/temp/"+arq);
			wb.write(stream);
			stream.close();
			
			return "./temp/"+arq;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return null;
	
	
	}
}
