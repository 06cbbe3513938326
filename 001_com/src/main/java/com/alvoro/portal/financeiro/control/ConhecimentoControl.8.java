/*
 * Finds the freight documents the logged-in user may see and packs their XML, PDF and
 * delivery-proof files into one zip. getListaCteProd builds a SQL query from optional filters plus
 * the user's access rules, then turns each row into a ConhecimentoModel, fetching the access key
 * over the same connection. getArquivoZipDownloadCteXMLPDF takes the chosen entries, looks up each
 * company's output directories, searches dated history folders, may add one extra file from the
 * Tomcat root, and compresses everything found. Both methods open and close their own connection
 * unless superConnection is set.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.financeiro.model.ConhecimentoModel;
import com.alvoro.portal.financeiro.model.GedMovModel;
import com.alvoro.portal.financeiro.model.GtcConCEModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;
import com.alvoro.portal.utils.stDateTime;
import com.alvoro.portal.utils.stUtil;

import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ConhecimentoControl {

	/**
	 * When true, both methods use the caller's stConn and leave it open for the caller to close.
	 * When false, each call replaces stConn with a new connection and closes it in finally.
	 */
	public boolean superConnection = false;
	public stConnection stConn = null;

	/**
	 * A null date, or a number of zero or less, switches that filter off. The method throws
	 * RuntimeException if the query fails.
	 */
	public ArrayList<ConhecimentoModel> getListaCteProd(Date dtEmissaoIni, Date dtEmissaoFim, int nrDoctoFiscal, int nrNotaFiscal, int cdFatura) {

		ArrayList<ConhecimentoModel> conhecList = new ArrayList<ConhecimentoModel>();
		// Because the WHERE clause tests B.InSituacaoOperacao, rows with no matching GTCCONCE
		// record are dropped despite the LEFT JOIN. DISTINCT removes duplicates that the joins to
		// invoice items and notes can produce.
		String sql = " SELECT         DISTINCT 		B.CdChaveAcesso, 	A.CdRemetente,  D.dsentidade  AS DsRemetente,"
				+ " A.cddestinatario, E.dsentidade AS DsDestinatario, 	A.CdEmpresa,	A.NrDoctoFiscal, 	A.NrSeqControle, 	A.DtEmissao"
				+ "  FROM  GTCCONHE A"
				+ "		LEFT JOIN GTCCONCE B ON B.CdEmpresa = A.CdEmpresa"
				+ " 		AND B.NrSeqControle = A.NrSeqControle"
				+ "		LEFT JOIN GTCFATIT C ON C.CdEmpresaConhec = A.CdEmpresa"
				+ " 		AND A.NrSeqControle = C.NrSeqControle"
				+ "		LEFT JOIN SISClI D ON D.CdInscricao = A.CdRemetente"
				+ "		LEFT JOIN SISClI E ON E.CdInscricao = A.CdDestinatario"
				+ "		LEFT JOIN GTCNFCON F ON F.CdEmpresa= A.CdEmpresa"
				+ " 		AND F.NrSeqControle= A.NrSeqControle"
				+ "  WHERE B.InSituacaoOperacao = 2 "
				+ " AND   " + stDataBase.isNull() + "(A.InConhecimento,0) = 0";

		if (dtEmissaoIni != null) {
			sql += " AND A.DtEmissao >= " + stDataBase.dataSql(dtEmissaoIni);
		}
		if (dtEmissaoFim != null) {
			// The end date is pushed one day forward so that documents issued at any time on the
			// last day still match. For example, an end of 10/03 becomes "< 11/03".
			sql += " AND A.DtEmissao < " + stDataBase.dataSql(stDateTime.addDias(dtEmissaoFim, 1));
		}
		if (nrNotaFiscal > 0) {
			sql += " " + " AND F.nrNotaFiscal = " + nrNotaFiscal;
		}
		if (nrDoctoFiscal > 0) {
			sql += " " + " AND A.nrDoctoFiscal = " + nrDoctoFiscal;
		}
		if (cdFatura > 0) {
			sql += " " + " AND C.cdFatura = " + cdFatura;
		}
		// The user's filter is one OR group over sender, recipient and CdInscricao. Each field
		// gets an exact match on the user's inscription, a LIKE on its first eight characters when
		// InConPrefixoCNPJ is 1, and any extra clauses from getSisUsuClSql.
		sql += " " + " AND ( ";

		sql += "( A.CdRemetente = '" + new UsuarioControl().ReturnUser().getCdInscricao() + "')";
		if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1)
			sql += " or  ( A.CdRemetente like '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%')";

		sql += new UsuarioControl().getSisUsuClSql("A.CdRemetente", "or");
		sql += " " + " OR ";

		sql += "( A.CdDestinatario = '" + new UsuarioControl().ReturnUser().getCdInscricao() + "')";
		if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1)
			sql += " " + " or  ( A.CdDestinatario like '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%')";

		sql += new UsuarioControl().getSisUsuClSql("A.CdDestinatario", "or");
		sql += " " + " OR ";

		sql += "( A.CdInscricao = '" + new UsuarioControl().ReturnUser().getCdInscricao() + "')";
		if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1)
			sql += " " + " or  ( A.CdInscricao like '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%')";

		sql += new UsuarioControl().getSisUsuClSql("A.CdInscricao", "or");
		sql += " ) ";

		sql += " ORDER BY A.CdEmpresa, A.NrDoctoFiscal, A.DtEmissao";
		ResultSet rs;
		try {
			if (!superConnection) {
				stConn = new stConnection();
			}
			rs = stConn.executaSqlDataBase(sql);
			while (rs.next()) {

				// Each row runs a second lookup for the access key on the open connection, so
				// stConn must stay open for the whole loop.
				conhecList.add(new ConhecimentoModel(rs.getString("DsRemetente"), rs.getString("DsDestinatario"), rs.getInt("CdEmpresa"), rs.getInt("NrDoctoFiscal"), rs.getDate("DtEmissao"),
						new GtcConCEControl(stConn).getCdChaveAcesso(rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle"))));
			}
			// Closing the statement releases the result set before finally closes the connection.
			rs.getStatement().close();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro: getCteDownloadXMLPDF");
			// The exception is wrapped and rethrown, but finally still closes a connection that
			// this method opened.
			throw new RuntimeException("Erro: getCteDownloadXMLPDF", e);
		} finally {
			if (!superConnection && stConn != null) {
				try {
					stConn.closeConnection();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return conhecList;
	}

	public String getArquivoZipDownloadCteXMLPDF(ArrayList<GtcConCEModel> array) {

		// An empty name means no extra file is added.
		return getArquivoZipDownloadCteXMLPDF(array, "");
	}

	/**
	 * Returns the zip path from stUtil.compactar. On any exception it returns the text "Nenhum
	 * arquivo encontrado" instead, so callers can only tell failure apart by that string.
	 */
	public String getArquivoZipDownloadCteXMLPDF(ArrayList<GtcConCEModel> array, String dsArquivoFATGIF) {
		try {
			long tempo = System.currentTimeMillis();
			if (!superConnection) {
				stConn = new stConnection();
			}

			List<File> arquivosEncontrados = new ArrayList<File>();
			for (int i = 0; array.size() > i; i++) {
				long tempo1 = System.currentTimeMillis();
				String DirXML = new SisEmpCEControl(stConn).getDirRetornoProducao(array.get(i).getCdEmpresa()).getDsDirProdCTeCert();
				String DirPDF = new SisEmpCEControl(stConn).getDirRetornoProducao(array.get(i).getCdEmpresa()).getDsDirProdCTePDF();
				String arquivo = array.get(i).getCdChaveAcesso();

				// getDataBusca is expected as dd/MM/yyyy. Folders are named Historico-dd-MM-yyyy,
				// and the next day's folder is also searched. For example, 31/01 searches 31-01
				// and then 01-02 of the same year.
				String dataCTe = array.get(i).getDataBusca().replace("/", "-");
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

				Calendar data = Calendar.getInstance();
				// A date in another format throws ParseException. The outer catch then stops the
				// whole batch and returns the message string.
				data.setTime(sdf.parse(array.get(i).getDataBusca()));
				data.add(Calendar.DATE, 1); // numero de dias a ser acrescentado
				String proxDataCte = sdf.format(data.getTime()).replace("/", "-");
				if (array.get(i).isDownloadXML()) {
					stUtil.localizaArquivo(arquivosEncontrados, new File(DirXML + "/Historico-" + dataCTe), arquivo);
					stUtil.localizaArquivo(arquivosEncontrados, new File(DirXML + "/Historico-" + proxDataCte), arquivo);
				}
				if (array.get(i).isDownloadPDF()) {
					stUtil.localizaArquivo(arquivosEncontrados, new File(DirPDF + "/Historico-" + dataCTe), arquivo);
					stUtil.localizaArquivo(arquivosEncontrados, new File(DirPDF + "/Historico-" + proxDataCte), arquivo);
				}
				if (array.get(i).isDownloadCompEntrega()) {
					GedMovModel modelGed = new GedMovControl().buscaComprovante(array.get(i).getCdEmpresa(), array.get(i).getNrSeqControle());
					// The stored path is split on backslashes, and its last piece is the file
					// name. For "D:\ged\a.pdf" that gives the file "a.pdf" and the directory
					// "D:\ged\".
					if (modelGed != null && !modelGed.getDsCaminhoArquivo().isEmpty() && !modelGed.getDsCaminhoArquivo().equals("")) {
						String[] caminhoComp = modelGed.getDsCaminhoArquivo().split("\\\\");
						String arquivoComp = caminhoComp[caminhoComp.length - 1];
						String dirComp = modelGed.getDsCaminhoArquivo().replace(arquivoComp, "");
						stUtil.localizaArquivo(arquivosEncontrados, new File(dirComp), arquivoComp);
					}
				}
				System.out.println("Tempo de Localizacao do Arquivo: " + array.get(i).getCdChaveAcesso() + " " + (System.currentTimeMillis() - tempo1) + " ms");

			}
			
			// The extra file is added only if it exists and its resolved path lies under the
			// Tomcat root. A name whose ".." segments lead outside the root is therefore ignored.
			if (dsArquivoFATGIF != null && !dsArquivoFATGIF.equals("")){
				File arquivoFatGif = new File(stConnection.getRootTomcat()+"\\"+dsArquivoFATGIF);
				if(arquivoFatGif.exists() && estaDentroDoDiretorio(new File(stConnection.getRootTomcat()), arquivoFatGif))
					arquivosEncontrados.add(arquivoFatGif);
			}

			System.out.println("Total de Arquivos encontrados " + arquivosEncontrados.size());
			System.out.println("Tempo Total: " + (System.currentTimeMillis() - tempo) + " ms");

			// The zip is written to the temp folder under the Tomcat root.
			return stUtil.compactar(arquivosEncontrados, stConnection.getRootTomcat() + "/temp");

		} catch (Exception e) {
			System.out.println("Erro: getCteDownloadXMLPDF: " + e.getMessage());
			return "Nenhum arquivo encontrado";
		} finally {
			if (!superConnection && stConn != null) {
				try {
					stConn.closeConnection();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	}

	/**
	 * Both paths are made canonical, which resolves ".." and links. Path.startsWith compares whole
	 * name elements, so a sibling folder such as "rootX" does not count as inside "root".
	 */
	private static boolean estaDentroDoDiretorio(File diretorioBase, File arquivo) throws IOException {
		return arquivo.getCanonicalFile().toPath().startsWith(diretorioBase.getCanonicalFile().toPath());
	}

}
