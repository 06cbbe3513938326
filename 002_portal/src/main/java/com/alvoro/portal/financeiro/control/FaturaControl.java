/*
 * Reads receivable invoice data for the logged-in portal user and renders a single invoice as a
 * PDF. getSearchFaturas lists titles in a date window around today, and getEspelhoFatura loads one
 * invoice header together with its titles and consignment notes. GeraHTML takes that FaturaModel,
 * builds an HTML page, converts it to a PDF in the Tomcat temp folder and returns its web-relative
 * path. The two query methods share the stConn field: a connection passed to the constructor is
 * used but never opened or closed here, while the no-argument form makes each query open and close
 * its own.
 */
package com.alvoro.portal.financeiro.control;

import com.lowagie.text.DocumentException;
import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.financeiro.model.ConhecimentoModel;
import com.alvoro.portal.financeiro.model.FaturaModel;
import com.alvoro.portal.financeiro.model.NotaFiscalModel;
import com.alvoro.portal.financeiro.model.TituloModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;
import com.alvoro.portal.utils.stDateTime;
import com.alvoro.portal.utils.stHtml2Pdf;
import com.alvoro.portal.utils.stString;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FaturaControl {
	/**
	 * True only when the connection came from the caller, who then owns its lifetime; the query
	 * methods check it before opening or closing.
	 */
	public boolean superConnection = false;
	public stConnection stConn = null; 
	
	public FaturaControl() {
		
	}
	/**
	 * Use this form to run several queries on one caller-managed connection, as getEspelhoFatura
	 * does for its nested controls.
	 */
	public FaturaControl(stConnection stConn) {
		this.stConn = stConn;
		this.superConnection = true;
	}

	/**
	 * Selects titles whose emission date lies within nrDias days on either side of now, so nrDias
	 * 30 spans 60 days. With both flags false no due-date filter is added. A null flag fails on
	 * unboxing inside the try, so the method returns an empty list.
	 */
	public List<TituloModel> getSearchFaturas(int nrDias, Boolean aVencer, Boolean vencidas) {

		List<TituloModel> faturalist = new ArrayList<TituloModel>();
		Date dataInicial;
		dataInicial = stDateTime.addDias(new Date(), -nrDias);

		Date dataFinal;
		dataFinal = stDateTime.addDias(new Date(), nrDias);
		
		String auxWhere = "";

		try {
			String sql = " SELECT";
			sql += " case when A.InPagarReceber = 0 then 'Pagar' else 'Receber' end as DsPagarReceber,";
			sql += " A.CdFilial, A.NrFatura, A.CdParcela,";
			sql += " A.DtEmissao,A.DtVencimento,A.DtPagto,";
			sql += " A.VlSaldo,A.VlOriginal,B.DsPortador,D.DsSituacao";
			sql += " FROM gfatitu A " + stDataBase.sqlWithNoLock();
			sql += " Left Join SISPorta B " + stDataBase.sqlWithNoLock() + " on A.CdPortador = B.CdPortador";
			sql += " Left Join SISBanco C " + stDataBase.sqlWithNoLock() + " on B.CdBanco = C.CdBanco ";
			sql += " Left Join GFASITUA D " + stDataBase.sqlWithNoLock() + " on A.CdSituacao = D.CdSituacao";
			// Only rows with InPagarReceber 1 are read, so the CASE column always evaluates to
			// 'Receber' here.
			sql += " where A.InPagarReceber = 1";
			sql += " and A.DtEmissao >= " + stDataBase.dataSql(dataInicial);
			sql += " and A.DtEmissao <= " + stDataBase.dataSql(dataFinal);
			// Builds a parenthesised OR group. It holds the exact inscription match, a prefix
			// match on its first 8 characters when the user's InConPrefixoCNPJ is 1, and whatever
			// clauses getSisUsuClSql adds with "or". The closing parenthesis appended after
			// getSisUsuClSql ends the group. substring(0, 8) throws if the inscription is shorter
			// than 8 characters.
			sql += " and (( A.CdInscricao = '" + new UsuarioControl().ReturnUser().getCdInscricao() + "')";
			if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1)
				sql += " or  ( A.CdInscricao like '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%')";
			sql += new UsuarioControl().getSisUsuClSql("A.CdInscricao", "or") + ")";
			sql += " and (A.InSituacao = 0 or A.InSituacao is null)";
			
			// vencidas adds unpaid titles due before today, and aVencer adds unpaid titles due
			// today or later. With both set, the two are OR'ed, which together cover every unpaid
			// title. The != "" tests compare references and rely on auxWhere still being the same
			// empty literal when nothing was added.
			if(vencidas)
				auxWhere = " A.DtPagto is null and A.DtVencimento < " + stDataBase.dataSql(new Date());
			if(aVencer)
				if(auxWhere != "")
					auxWhere += " or A.DtPagto is null and A.DtVencimento >= " + stDataBase.dataSql(new Date());
				else
					auxWhere = " A.DtPagto is null and A.DtVencimento >= " + stDataBase.dataSql(new Date());
			if(auxWhere != "")
				sql += " and (" + auxWhere + ")";
			sql += " Order By A.DtEmissao desc, A.NrFatura";

			// Opens a private connection only when none was injected; the matching close follows
			// the loop.
			if(!superConnection)
				stConn = new stConnection();
			
			ResultSet rs;
			rs = (this.stConn).executaSqlDataBase(sql);

			while (rs.next()) {
				// The second constructor argument is the fixed string "0". Both amounts go through
				// stString.Arredonda before they are stored.
				faturalist.add(new TituloModel(rs.getInt("CdFilial"), "0",
						rs.getInt("NrFatura"), rs.getInt("CdParcela"),
						rs.getDate("dtEmissao"), rs.getDate("dtVencimento"),
						rs.getDate("dtPagto"),
						stString.Arredonda(rs.getFloat("vlSaldo")),
						stString.Arredonda(rs.getFloat("vlOriginal")), 
						rs.getString("dsPortador"), rs.getString("dsSituacao")));
			}
			
			if(!superConnection)
				stConn.closeConnection();
			

		} catch (Exception e) {
			System.out.println("Erro: getSearchFaturas");
			if(!superConnection && stConn != null)
				try { stConn.closeConnection(); } catch (Exception ex) {}
		}

		return faturalist;
	}

	/**
	 * Looks up one invoice by company, invoice number and installment. Its titles and consignment
	 * notes are attached through TituloControl and ConhecimentoControl on the same connection. If
	 * the query fails or finds no row, the catch leaves the model from the no-argument FaturaModel
	 * constructor.
	 */
	public FaturaModel getEspelhoFatura(int CdEmpresa, int CdFatura, int CdParcela) {

		FaturaModel fatura = new FaturaModel();

		try {
			String sql = " SELECT " 
					+"		A.CdEmpresa," 
					+"		A.CdFatura,"
					+"		A.CdParcela,"
					+"		A.DtEmissao, " 
					+"		A.CdInscricao,"
					+"		B.DsEntidade,"
					+"		B.DsEndereco, "
					+"		B.DsBairro, "
					+"		B.NrCep,"
					+"		A.CdCondicaoVencto, "
					+"		C.DsCondicaoVencto,"
					+"		A.CdEspecieDocumento, "
					+"		E.DsEspecieDocumento, "
					+"		A.CdMoeda, "
					+"		D.DsMoeda, "
					+"		A.VlTotal,"
					+"		A.VlDesconto,"
					+"		A.VlEstorno,"
					+"		A.VlDescontoICMS,"
					+"		A.VlAcrescimo, " 
					+"		(select Max( X.DsLocal "+stDataBase.concatenar()+" ' - ' "+stDataBase.concatenar()+" X.DsUF) from siscep X where B.NrCep = X.NrCep) as DsCidade ";
			sql += " FROM GTCFAT A " + stDataBase.sqlWithNoLock() 
					+ " LEFT JOIN SISCLI 	B " + stDataBase.sqlWithNoLock() + " on A.CdInscricao 	= B.CdInscricao "
					+ " LEFT JOIN SISCVenc C " + stDataBase.sqlWithNoLock() + " on A.CdCondicaoVencto = C.CdCondicaoVencto" 
					+ " LEFT JOIN SISMOEDA D " +  stDataBase.sqlWithNoLock() + " on A.CdMoeda = D.CdMoeda" 
					+ " LEFT JOIN GFAESDOC E " + stDataBase.sqlWithNoLock() + " on A.CdEspecieDocumento = E.CdEspecieDocumento "
					+ " WHERE " 
					+"		A.CdEmpresa = " +CdEmpresa
					+"   and A.CdFatura  = " +CdFatura
					+"   and A.CdParcela = " +CdParcela;
			
			if(!superConnection)
				stConn = new stConnection();
			
			ResultSet rs = (this.stConn).executaSqlDataBase(sql);
			// The result of next() is not checked. When there is no row, the getters that follow
			// throw, and the catch handles it.
			rs.next();

			fatura = new FaturaModel(rs.getInt("CdEmpresa"), rs.getInt("CdFatura"), rs.getInt("CdParcela"), rs.getDate("DtEmissao"), rs.getString("CdInscricao"),
					rs.getString("DsEntidade"), rs.getString("DsEndereco"), rs.getString("DsBairro"), rs.getString("NrCep"), rs.getInt("CdCondicaoVencto"),
					rs.getString("DsCondicaoVencto"), rs.getInt("CdEspecieDocumento"), rs.getString("DsEspecieDocumento"), rs.getInt("CdMoeda"), 
					rs.getString("DsMoeda"), stString.Arredonda(rs.getFloat("VlTotal")), stString.Arredonda(rs.getFloat("VlDesconto")), 
					stString.Arredonda(rs.getFloat("VlEstorno")), stString.Arredonda(rs.getFloat("VlDescontoICMS")), 
					stString.Arredonda(rs.getFloat("VlAcrescimo")), rs.getString("DsCidade"), new TituloControl(this.stConn).getTitulosList(1, CdEmpresa, CdFatura, CdParcela),
					new ConhecimentoControl(this.stConn).getConhecimentoList(CdEmpresa, CdFatura, CdParcela));

			if(!superConnection)
				stConn.closeConnection();
			

		} catch (Exception e) {
			System.out.println("Erro: getEspelhoFatura");
			if(!superConnection && stConn != null)
				try { stConn.closeConnection(); } catch (Exception ex) {}
		}

		return fatura;
	}
	
	/**
	 * Returns "./temp/DetalhesFatura_<timestamp>.pdf" on success and null on any failure. The
	 * declared exceptions are caught inside. The timestamp has millisecond precision, so two calls
	 * in the same millisecond would write the same file name.
	 */
	public String GeraHTML (FaturaModel fatura) throws DocumentException, IOException {
		// The path is built with Windows backslash separators under the Tomcat root.
		String caminho = stConnection.getRootTomcat() + "\\temp\\";
		SimpleDateFormat formatoData = new SimpleDateFormat("ddMMyyyyHHmmssSSS");
		String agora = formatoData.format(new Date());
		
		try{
			String html = "<!DOCTYPE html>";
			html += "<html>";
			html += "<head>";
			
			html += "<title>" + fatura.getDsEntidade() + "</title>";
			
			html += "<style>body {margin: 0 0 0 0;font: 50% \"Trebuchet MS\", \"sans-serif\";}</style>";
			html += "</head>";
			html += "<body>";
			
			html += "<div style=\"border-style:solid; border-bottom-width: 1px; border-top-width:1px; border-left-width:1px;border-right-width:1px;  width: 670px;\">";
			html += "<table width=\"670\">";
			html += "<tr>";
			html += "<td><b> Cliente: </b></td><td colspan=\"3\">" + fatura.getDsEntidade() + "</td>";
			html += "</tr>";
			html += "<tr>";
			html += "<td>";
			html += "<b> Data Emissão: </b>";
			html += "</td>";
			html += "<td colspan=\"3\">";
			// toLocaleString formats with the JVM default locale. A null date throws here, and the
			// outer catch then makes the method return null.
			html += fatura.getDtEmissao().toLocaleString();
			html += "</td>";
			html += "</tr>";
			html += "<tr>";
			html += "<td>";
			html += "<b> Fatura: </b>";
			html += "</td>";
			html += "<td colspan=\"3\">";
			html += fatura.getCdFatura();
			html += "</td>";
			html += "</tr>";
			html += "</table><br />";
			html += "</div>";
			
			
			html += "<table  width=\"670\">";
			html += "<tr><td colspan=\"5\"><b>Desdobramento de Títulos</b></td></tr>";
			html += "<tr><th>Título</th><th>Data Vencimento</th><th>Data Pagamento</th><th>Valor</th><th>Saldo</th></tr>";
			for(TituloModel titulo : fatura.getTitulos()){
				html += "<tr><td>" + titulo.getCdTitulo() + "</td>";
				html += "<td>" + titulo.getDtVencimento().toLocaleString() + "</td>";
				// Payment date is concatenated directly, so an unpaid title shows the text "null"
				// and is not locale-formatted.
				html += "<td>" + titulo.getDtPagto() + "</td>";
				html += "<td>" + titulo.getVlOriginal() + "</td>";
				html += "<td>" + titulo.getVlSaldo() + "</td>";
				html += "</tr>";
			}
			html += "</table><br />";
			
			html += "<table  width=\"670\">";
			html += "<tr><td colspan=\"9\"><b>Conhecimentos da Fatura</b></td></tr>";
			html += "<tr><th>Conhecimento</th><th>Data Emissão</th><th>Remetente</th><th>Destinatário</th><th>Peso</th><th>Vl. Líguido</th><th>Vl. TRT</th><th>Vl. Arm.</th><th>Vl. Merc.</th></tr>";
			for(ConhecimentoModel conhecimento : fatura.getConhecimentos()){
				html += "<tr><td>" + conhecimento.getDsConhecimento() + "</td>";
				html += "<td>" + conhecimento.getDtEmissao().toLocaleString() + "</td>";
				html += "<td>" + conhecimento.getDsRemetente() + "</td>";
				html += "<td>" + conhecimento.getDsDestinatario() + "</td>";
				html += "<td>" + conhecimento.getQtPeso() + "</td>";
				html += "<td>" + conhecimento.getVlLiquido() + "</td>";
				html += "<td>" + conhecimento.getVlTrt() + "</td>";
				html += "<td>" + conhecimento.getVlTfb() + "</td>";
				html += "<td>" + conhecimento.getVlFreteValor() + "</td>";
				html += "</tr>";
				
				html += "<tr>";
				html += "<td>" + "</td>";
				html += "<td colspan=\"8\">";
				
				html += "<table width=\"570\">";
				html += "<tr>";
				html += "<td>" + "</td>";
				html += "<th>" + "N. Fiscal" + "</th>";
				html += "<th>" + "Emissão" + "</th>";
				html += "<th>" + "Vlr. Mercad." + "</th>";
				html += "<th>" + "Vlr. Nota" + "</th>";
				html += "<th>" + "Vlr. Armaz." + "</th>";
				html += "<th>" + "Peso" + "</th>";
				html += "<th>" + "Volumes" + "</th>";
				html += "</tr>";
				
				// The totals are reset for each consignment note and summed over only that note's
				// fiscal notes. For example, notes with 3 and 4 volumes give vlrVolumes 7. The
				// float sums can show rounding artifacts.
				int totalNf = 0;
				int vlrVolumes = 0;
				float vlrMercadoria = 0.0f;
				float vlrNF = 0.0f;
				float vlrArm = 0.0f;
				float vlrPeso = 0.0f;
				for(NotaFiscalModel notafiscal : conhecimento.getGtcNf()){
					totalNf++;
					vlrMercadoria += notafiscal.getVlMercadoria();
					vlrNF += notafiscal.getVlNotaFiscal();
					// The "Vlr. Armaz." column is fed by VlBaseCalcNf, both per row and in the
					// total.
					vlrArm += notafiscal.getVlBaseCalcNf();
					vlrPeso += notafiscal.getQtPeso();
					vlrVolumes += notafiscal.getQtVolumes();
					
					html += "<tr>";
					html += "<td></td><td>" + notafiscal.getNrNotaFiscal() + "</td>";
					html += "<td>" + notafiscal.getDtEmissao().toLocaleString() + "</td>";
					html += "<td>" + notafiscal.getVlMercadoria() + "</td>";
					html += "<td>" + notafiscal.getVlNotaFiscal() + "</td>";
					html += "<td>" + notafiscal.getVlBaseCalcNf() + "</td>";
					html += "<td>" + notafiscal.getQtPeso() + "</td>";
					html += "<td>" + notafiscal.getQtVolumes() + "</td>";
					html += "</tr>";
				}
				
				html += "<tr>";
				// The total row keeps the 8-cell layout of the header. The note count falls under
				// "Emissão", and each sum sits under its own column.
				html += "<td></td><td><b>Total:</b></td><td>" + totalNf + "</td>";
				html += "<td>" + vlrMercadoria + "</td>";
				html += "<td>" + vlrNF + "</td>";
				html += "<td>" + vlrArm + "</td>";
				html += "<td>" + vlrPeso + "</td>";
				html += "<td>" + vlrVolumes + "</td>";
				html += "</tr>";
				
				html += "</table>";
				html += "</td>";
				html += "</tr>";
				
			}
			html += "</table>\t";
			
			html += "</body>";
			html += "</html>";
			
			try {
				
				caminho += ("DetalhesFatura_" + agora + ".pdf");
				// The finally block closes the stream even when conversion throws, and the
				// exception then reaches the catch below.
				OutputStream os = new FileOutputStream(caminho);
				try {
					stHtml2Pdf.convert(html, os);
				} finally {
					os.close();
				}
				
				// The returned path is relative to the web root and matches the file written under
				// the Tomcat temp folder.
				return("./temp/DetalhesFatura_" + agora + ".pdf");
				
			} catch (Exception e) {
				System.out.println("Erro na geração do PDF: " + e.getMessage());
			}
		} catch(Exception e){
			System.out.println("Erro GeraHTML: " + e.getMessage());
			e.printStackTrace();
		}
		
		// Reached only after an exception, in either the HTML building or the PDF step.
		return null;
	}

}
