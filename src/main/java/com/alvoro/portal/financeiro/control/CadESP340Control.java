/*
 * Reads collection data through stConnection and returns it as CadESP340Model lists or writes it
 * into an Excel sheet. Two code lists come from ESP34004 and ESP34003 as code and description
 * pairs. Detail rows come from one of two joined queries chosen by tipoOp. Value 1 selects by
 * company, route and romaneio, starting at cceromit. Value 2 selects by manifest number, starting
 * at gtcmancn. The export method runs extended copies of the same two queries, writes each row
 * into an HSSF workbook and saves it in the temp folder under the Tomcat root; every method
 * follows the connection rule held in superConnection.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.CadESP340Model;
import com.alvoro.portal.utils.stConnection;

import java.io.FileOutputStream;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class CadESP340Control {

	/**
	 * True only when the connection was handed in; methods then use it as is and never close it.
	 * False makes every call replace stConn with a new stConnection and close it in finally.
	 */
	public boolean superConnection;
	public stConnection stConn;


	/**
	 * No connection given, so each method call opens and closes its own.
	 */
	public CadESP340Control() {
		superConnection = false;
		stConn = null;
	}

	/**
	 * The caller owns this connection; every method reuses it and none closes it.
	 */
	public CadESP340Control(stConnection stConn) {
		this.stConn = stConn;
		superConnection = true;
	}

	// duplica as aspas simples para uso dentro de literal SQL
	private static String escapaSql(String valor) {
		// Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. AB'12
		// becomes AB''12; null stays null and then concatenates as the text null.
		return valor == null ? null : valor.replace("'", "''");
	}

	/**
	 * Each ESP34004 row becomes a model holding code and description. On any error the message is
	 * printed and the rows read so far are returned, possibly none, so the result is never null.
	 */
	public ArrayList<CadESP340Model> getMotivoColetaExtraList() {
		ArrayList<CadESP340Model> motivo = new ArrayList<CadESP340Model>();
		try {
			if(!superConnection)
				stConn = new stConnection();
			String sql = "Select CdMotivoColetaExtra,DsMotivoCOletaExtra from ESP34004";
			ResultSet rs = stConn.executaSqlDataBase(sql);
			while(rs.next()){
				motivo.add(new CadESP340Model(rs.getInt("CdMotivoColetaExtra"), rs.getString("DsMotivoColetaExtra")));
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("ocorrreu um erro ao obter a lista de Motivos de COleta Extra: "+e.getMessage());
		} finally {
			if(!superConnection && stConn != null)
				stConn.closeConnection();
		}
		return motivo;
	}

	/**
	 * Same pattern as the motive list, reading cost-center code and description pairs from
	 * ESP34003.
	 */
	public ArrayList<CadESP340Model> getCentroCustoList() {
		ArrayList<CadESP340Model> motivo = new ArrayList<CadESP340Model>();
		String sql = "Select CdCentroCusto,DsCentroCusto from ESP34003";
		try {
			if(!superConnection)
				stConn = new stConnection();
			ResultSet rs = stConn.executaSqlDataBase(sql);
			while(rs.next()){
				motivo.add(new CadESP340Model(rs.getInt("CdCentroCusto"), rs.getString("DsCentroCusto")));
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("ocorrreu um erro ao obter a lista de Motivos de COleta Extra: "+e.getMessage());
		} finally {
			if(!superConnection && stConn != null)
				stConn.closeConnection();
		}
		return motivo;
	}

	/**
	 * Returns the detail rows for one romaneio (tipoOp 1, using CdEmpresa, CdRota and CdRomaneio)
	 * or one manifest (tipoOp 2, using NrManifesto). Returns null on any error.
	 */
	public ArrayList<CadESP340Model> getDetalhesRoman(int CdRota, int CdRomaneio, int CdEmpresa, String NrManifesto, int tipoOp) {
		try{
			// Route query: goes from the romaneio items to each collection, then its sender with
			// CEP, destination, order items and the matching invoice. CdEmpresa and NrDoctoFiscal
			// are selected as NULL, so getInt later reads them as 0. The subquery keeps only the
			// highest cdcep for the sender's CEP number, giving one city row per sender. Because
			// that test sits in WHERE, rows with no matching CEP drop out despite the LEFT JOINs.
			String sqlPrimeiro =
				"SELECT NULL         AS CdEmpresa,"+
				"        NULL         AS NrDoctoFiscal,"+
				"        C.dsentidade AS DsRemetente,"+
				"        D.dslocal    AS DsCidade,"+
				"        D.dsuf,"+
				"        F.dsentidade AS DsDestinatario,"+
				"        H.nrnotafiscal,"+
				"        H.vlnotafiscal,"+
				"        H.qtpeso,"+
				"        G.nrpedido,"+
				"        G.qtcolrealizada," +
				"		  B.NrColeta "+
				"FROM   cceromit A"+
				"        LEFT JOIN ccecolet B"+
				"               ON B.cdempresa = A.cdempresacoletaentrega"+
				"                  AND B.nrcoleta = A.nrcoleta"+
				"        LEFT JOIN siscli C"+
				"               ON C.cdinscricao = B.cdinscricao"+
				"        LEFT JOIN siscep D"+
				"               ON D.nrcep = C.nrcep"+
				"        LEFT JOIN ccecoletds E"+
				"               ON E.cdempresa = B.cdempresa"+
				"                  AND E.nrcoleta = B.nrcoleta"+
				"        LEFT JOIN siscli F"+
				"               ON F.cdinscricao = E.cddestinatario"+
				"        LEFT JOIN ccecolpe G"+
				"               ON G.cdempresa = B.cdempresa"+
				"                  AND G.nrcoleta = B.nrcoleta"+
				"        LEFT JOIN gtcnfcol H"+
				"               ON H.cdempresa = B.cdempresa"+
				"                  AND H.cdcoleta = B.nrcoleta"+
				"                  AND H.cdinscricao = G.cdremetente"+
				"                  AND H.nrserie = G.nrserie"+
				"                  AND H.nrnotafiscal = G.nrnotafiscal"+
				" WHERE  A.cdempresa = "+CdEmpresa+
				"       AND A.cdrota = "+CdRota+
				"       AND A.cdromaneio = "+CdRomaneio+
				"       AND D.cdcep = (SELECT Max(X.cdcep) "+
				"                      FROM   siscep X "+
				"                      WHERE  X.nrcep = C.nrcep) ";

			// Manifest query: starts from the manifest's documents in gtcconhe and joins sender,
			// destination, the document's invoices in GTCNf and the order items, matched by
			// sender, series and invoice number. The manifest number is the only quoted value and
			// passes through escapaSql; the same CEP filter applies.
			String sqlSegundo =
				"SELECT A.cdempresa," +
				"        B.nrdoctofiscal," +
				"        C.dsentidade AS DsRemetente," +
				"        D.dslocal    AS DsCidade," +
				"        D.dsuf," +
				"        E.dsentidade AS DsDestinatario," +
				"        X.nrnotafiscal," +
				"        X.vlnotafiscal," +
				"        X.qtpeso," +
				"        H.nrpedido," +
				"        H.QtColRealizada         AS QtColRealizada," +
				"		  B.NrColeta "+
				"FROM   gtcmancn A " +
				"	       LEFT JOIN gtcconhe B" +
				"               ON B.cdempresa = A.cdempresa" +
				"                  AND B.nrseqcontrole = A.nrseqcontrole" +
				"        LEFT JOIN siscli C" +
				"                ON C.cdinscricao = B.cdremetente" +
				"        LEFT JOIN siscep D" +
				"                ON D.nrcep = C.nrcep" +
				"        LEFT JOIN siscli E" +
				"                ON E.cdinscricao = B.cddestinatario" +
				"        LEFT JOIN GTCNFCon F" +
				"			ON b.CdEmpresa = f.CdEmpresa" +
				"			AND B.NrSeqControle = f.NrSeqControle" +
				"        LEFT JOIN GTCNf X" +
				"			ON F.CdInscricao = X.CdRemetente" +
				"			AND F.NrSerie = x.NrSerie" +
				"			AND F.NrNotaFiscal = x.NrNotaFiscal" +
				"        LEFT JOIN ccecolpe H" +
				"			ON F.CdInscricao = h.CdRemetente" +
				"	  		AND f.NrSerie = h.NrSerie " +
				"	  		AND F.NrNotaFiscal = h.NrNotaFiscal " +
				"   WHERE  A.nrmanifesto = '"+ escapaSql(NrManifesto) +"' " +
				"       AND D.cdcep = (SELECT Max(X.cdcep) " +
				"                      FROM   siscep X " +
				"                      WHERE  X.nrcep = C.nrcep) ";
			
			if(!superConnection)
				stConn = new stConnection();
			ArrayList<CadESP340Model> cceroman = new ArrayList<CadESP340Model>();
			ResultSet rs = null;
			// Any tipoOp other than 1 or 2 leaves rs null. rs.next() then throws a
			// NullPointerException, which the catch logs before the method returns null.
			if(tipoOp == 1)
				rs = stConn.executaSqlDataBase(sqlPrimeiro);
			else if (tipoOp == 2)
				rs = stConn.executaSqlDataBase(sqlSegundo);
			while(rs.next()){
				// JDBC matches column labels without regard to case, so dsuf and NrNotaFiscal
				// match the aliases in either query; NULL numeric columns come back as 0.
				cceroman.add(
					new CadESP340Model(
						rs.getInt("CdEmpresa"), 
						rs.getInt("NrDoctoFiscal"), 
						rs.getString("DsRemetente"), 
						rs.getString("DsCidade"), 
						rs.getString("dsuf"), 
						rs.getString("DsDestinatario"), 
						rs.getInt("NrNotaFiscal"), 
						rs.getFloat("VlNotaFiscal"), 
						rs.getFloat("QtPeso"), 
						rs.getString("NrPedido"), 
						rs.getInt("QtColRealizada")
					));
			}
			// All rows are read before returning; the finally block closes a private connection
			// only after that.
			return cceroman;
		}catch (Exception e) {
			System.out.println("Erro getDetalhesRoman: "+e.getMessage());
			e.printStackTrace();
		} finally {
			if(!superConnection && stConn != null)
				stConn.closeConnection();
		}
		return null;
	}
    
    
    /**
     * Builds the export sheet: a header row, then one row per query result with the caller's plate
     * and trailer repeated on each line. Returns the relative path of the saved file, or null on
     * any error.
     */
    public String exportToExcelPartNumberList(int CdRota, int CdRomaneio, int CdEmpresa, String NrManifesto, int tipoOp, String placa, String reboque, String ordemColeta) {
		try{
			
            // Only used for the arrival column when tipoOp is 2.
            DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm");
			
            //instancia o workbook e a sheet
            HSSFWorkbook wb = new HSSFWorkbook();
            // Row 0 holds sixteen header cells, columns 0 to 15, matching the cells written for
            // each data row.
            HSSFSheet sheet1 = wb.createSheet("NF X PartNumbers");
            
            //instancia uma row para o título e grava o título
            HSSFRow row = sheet1.createRow(0);
            row.createCell((short) 0).setCellValue("Numero da Viagem");
            row.createCell((short) 1).setCellValue("Placa");
            row.createCell((short) 2).setCellValue("Reboque");
            row.createCell((short) 3).setCellValue("Ordem Coleta");
            row.createCell((short) 4).setCellValue("Conhecimento");
            row.createCell((short) 5).setCellValue("CNPJ do Rementente");
            row.createCell((short) 6).setCellValue("Remetente do Conhecimento");
            row.createCell((short) 7).setCellValue("Cidade do Remetente");
            row.createCell((short) 8).setCellValue("CNPJ do Destinat\ufffdrio");
            row.createCell((short) 9).setCellValue("Destinat\ufffdrio do Conhecimento");
            row.createCell((short) 10).setCellValue("Nota Fiscal");
            row.createCell((short) 11).setCellValue("Valor da NF");
            row.createCell((short) 12).setCellValue("Peso da NF");
            row.createCell((short) 13).setCellValue("Part Number");
            row.createCell((short) 14).setCellValue("Quantidade");
            row.createCell((short) 15).setCellValue("Data Previs\ufffdo");
            
            
            
           // Same route query as in getDetalhesRoman, plus the sender and destination codes and
           // the expected arrival from CCERoman. The date and time columns are turned into text in
           // styles 102 and 108, joined with a space and converted back to DATETIME.
           String sqlPrimeiro =
               "SELECT NULL         AS CdEmpresa,"+
               "        NULL         AS NrDoctoFiscal,"+
               "        C.dsentidade AS DsRemetente,"+
               "        D.dslocal    AS DsCidade,"+
               "        D.dsuf,"+
               "        F.dsentidade AS DsDestinatario,"+
               "        H.nrnotafiscal,"+
               "        H.vlnotafiscal,"+
               "        H.qtpeso,"+
               "        G.nrpedido,"+
               "        G.qtcolrealizada," +
               "		  B.NrColeta, "+
               "		  B.CdInscricao AS CdRemetente, "+
               "	      E.CdDestinatario AS CdDestinatario,"+
               "        Convert(DATETIME, convert(VARCHAR, I.DtPrevChegada, 102)+' '+convert(VARCHAR, I.HrPrevChegada, 108),102) AS DtPrevisaoChegada "+
               "FROM   cceromit A"+
               "        LEFT JOIN ccecolet B"+
               "               ON B.cdempresa = A.cdempresacoletaentrega"+
               "                  AND B.nrcoleta = A.nrcoleta"+
               "        LEFT JOIN siscli C"+
               "               ON C.cdinscricao = B.cdinscricao"+
               "        LEFT JOIN siscep D"+
               "               ON D.nrcep = C.nrcep"+
               "        LEFT JOIN ccecoletds E"+
               "               ON E.cdempresa = B.cdempresa"+
               "                  AND E.nrcoleta = B.nrcoleta"+
               "        LEFT JOIN siscli F"+
               "               ON F.cdinscricao = E.cddestinatario"+
               "        LEFT JOIN ccecolpe G"+
               "               ON G.cdempresa = B.cdempresa"+
               "                  AND G.nrcoleta = B.nrcoleta"+
               "        LEFT JOIN gtcnfcol H"+
               "               ON H.cdempresa = B.cdempresa"+
               "                  AND H.cdcoleta = B.nrcoleta"+
               "                  AND H.cdinscricao = G.cdremetente"+
               "                  AND H.nrserie = G.nrserie"+
               "                  AND H.nrnotafiscal = G.nrnotafiscal"+
               "		  LEFT JOIN CCERoman I"+
               "               ON I.CdEmpresa = A.CdEmpresa"+
               "                  AND I.CdRota = A.CdRota"+
               "                  AND I.CdRomaneio = A.CdRomaneio"+
               " WHERE  A.cdempresa = "+CdEmpresa+
               "       AND A.cdrota = "+CdRota+
               "       AND A.cdromaneio = "+CdRomaneio+
               "       AND D.cdcep = (SELECT Max(X.cdcep) "+
               "                      FROM   siscep X "+
               "                      WHERE  X.nrcep = C.nrcep) ";
           
           // Manifest variant adding the document's sender and destination codes and the arrival
           // from GTCMan, combined the same way.
           String sqlSegundo =
               "SELECT A.cdempresa," +
               "        B.nrdoctofiscal," +
               "        C.dsentidade AS DsRemetente," +
               "        D.dslocal    AS DsCidade," +
               "        D.dsuf," +
               "        E.dsentidade AS DsDestinatario," +
               "        X.nrnotafiscal," +
               "        X.vlnotafiscal," +
               "        X.qtpeso," +
               "        H.nrpedido," +
               "        H.QtColRealizada         AS QtColRealizada," +
               "		  B.NrColeta, "+
               "        B.CdRemetente,"+
               "        B.CdDestinatario,  "+
               "	  Convert(DATETIME, convert(VARCHAR, I.DtPrevisaoChegada, 102)+' '+convert(VARCHAR, I.HrPrevisaoChegada, 108),102) AS DtPrevisaoChegada "+
               "FROM   gtcmancn A " +
               "	       LEFT JOIN gtcconhe B" +
               "               ON B.cdempresa = A.cdempresa" +
               "                  AND B.nrseqcontrole = A.nrseqcontrole" +
               "        LEFT JOIN siscli C" +
               "                ON C.cdinscricao = B.cdremetente" +
               "        LEFT JOIN siscep D" +
               "                ON D.nrcep = C.nrcep" +
               "        LEFT JOIN siscli E" +
               "                ON E.cdinscricao = B.cddestinatario" +
               "        LEFT JOIN GTCNFCon F" +
               "			ON b.CdEmpresa = f.CdEmpresa" +
               "			AND B.NrSeqControle = f.NrSeqControle" +
               "        LEFT JOIN GTCNf X" +
               "			ON F.CdInscricao = X.CdRemetente" +
               "			AND F.NrSerie = x.NrSerie" +
               "			AND F.NrNotaFiscal = x.NrNotaFiscal" +
               "        LEFT JOIN ccecolpe H" +
               "			ON F.CdInscricao = h.CdRemetente" +
               "	  		AND f.NrSerie = h.NrSerie " +
               "	  		AND F.NrNotaFiscal = h.NrNotaFiscal "+
               "		  LEFT JOIN GTCMan I" +
               "           ON I.NrManifesto = a.NrManifesto"+
               "   WHERE  A.nrmanifesto = '"+ escapaSql(NrManifesto) +"' " +
               "       AND D.cdcep = (SELECT Max(X.cdcep) " +
               "                      FROM   siscep X " +
               "                      WHERE  X.nrcep = C.nrcep) ";
               
			if(!superConnection)
				stConn = new stConnection();
			ResultSet rs = null;
			// Same selection as getDetalhesRoman. Other tipoOp values leave rs null and end in the
			// catch with a null result, after the header was built but before any file is written.
			if(tipoOp == 1)
				rs = stConn.executaSqlDataBase(sqlPrimeiro);
			else if (tipoOp == 2)
				rs = stConn.executaSqlDataBase(sqlSegundo);
            
			// Trip number column: CdRota 0 is treated as a manifest export, so NrManifesto is
			// shown; otherwise the route is shown, e.g. CdRota 15 gives 15.
			String nViagem = null;
			if (CdRota==0) {
				nViagem = NrManifesto;
			} else {
				nViagem = Integer.toString(CdRota);
			}
            
			// Rows are created at i+1 starting from i=1, so the first result lands in row 2 and
			// row 1 stays empty.
			int i=1;
			while(rs.next()){
				// grava o conteudo
				row = sheet1.createRow(i+1);
				// Plate and trailer come from the caller and repeat on every row.
				row.createCell((short) 0).setCellValue(nViagem);
				row.createCell((short) 1).setCellValue(placa);
				row.createCell((short) 2).setCellValue(reboque);
				row.createCell((short) 3).setCellValue(rs.getString("NrColeta"));
				row.createCell((short) 4).setCellValue(rs.getString("NrDoctoFiscal"));
				row.createCell((short) 5).setCellValue(rs.getString("CdRemetente"));
				row.createCell((short) 6).setCellValue(rs.getString("DsRemetente"));
				// City and state are joined as City - UF; a NULL part appears as the text null.
				row.createCell((short) 7).setCellValue(rs.getString("DsCidade")+" - "+rs.getString("dsuf"));
				row.createCell((short) 8).setCellValue(rs.getString("CdDestinatario"));
				row.createCell((short) 9).setCellValue(rs.getString("DsDestinatario"));
				row.createCell((short) 10).setCellValue(rs.getString("NrNotaFiscal"));
				// Value and weight are written as numbers; getDouble reads NULL as 0.
				row.createCell((short) 11).setCellValue(rs.getDouble("VlNotaFiscal"));
				row.createCell((short) 12).setCellValue(rs.getDouble("QtPeso"));
				row.createCell((short) 13).setCellValue(rs.getString("NrPedido"));
				// Quantity is read as text, so this cell holds a string, not a number.
				row.createCell((short) 14).setCellValue(rs.getString("QtColRealizada"));
                // For tipoOp 1 the arrival is written in the driver's text form. Otherwise it is
                // formatted as dd/MM/yyyy HH:mm, and a NULL arrival leaves the cell empty.
                if (tipoOp==1) {
                    row.createCell((short) 15).setCellValue(rs.getString("DtPrevisaoChegada"));	
                } else {
				    Date dtPrevisaoChegada = rs.getTimestamp("DtPrevisaoChegada");
				    row.createCell((short) 15).setCellValue(dtPrevisaoChegada == null ? "" : df.format(dtPrevisaoChegada));
                }
				i++;
			}
			
			//gerando aquivo em disco
			SimpleDateFormat formatoData = new SimpleDateFormat("ddMMyyyyHHmmssSSS");
			// The name carries a timestamp down to milliseconds in the pattern day, month, year,
			// hour, minute, second, millisecond.
			String data = formatoData.format(new Date());
			String arq = "Coletas-"+data+".xls"; 
			// Writes into the temp folder under the root returned by stConnection. That folder
			// must already exist, or FileOutputStream throws and the method returns null.
			FileOutputStream stream = new FileOutputStream(stConnection.getRootTomcat()+"/temp/"+arq);
			// The inner finally closes the stream even when writing fails; the outer catch then
			// reports the error.
			try {
				wb.write(stream);
			} finally {
				stream.close();
			}
			// The caller gets the relative ./temp path, not the absolute disk path used for
			// writing.
			return "./temp/"+arq;

		}catch (Exception e) {
		    System.out.println("Erro exportToExcelPartNumberList: "+e.getMessage());
			e.printStackTrace();
		} finally {
			// Closes a private connection whether the export succeeded or failed; a shared one is
			// left open.
			if(!superConnection && stConn != null)
				stConn.closeConnection();
		}
		return null;
	}
}
