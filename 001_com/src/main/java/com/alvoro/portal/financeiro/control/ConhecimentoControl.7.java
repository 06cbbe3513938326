package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.acesso.model.UsuarioModel;
import com.alvoro.portal.financeiro.model.ConhecimentoModel;
import com.alvoro.portal.financeiro.model.GedMovModel;
import com.alvoro.portal.financeiro.model.GtcConCEModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;
import com.alvoro.portal.utils.stDateTime;
import com.alvoro.portal.utils.stUtil;

import java.io.File;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ConhecimentoControl 
{
	public stConnection stConn = null; 
	public boolean superConnection = false;
	
	
	
	/**
	 * Método para recuperar os conhecimentos (CT-e) com situação de operação 2, 
	 * filtrados pelos parâmetros informados e pelos cnpjs que o usuário pode consultar.
	 * @param dtEmissaoIni
	 * @param dtEmissaoFim
	 * @param nrDoctoFiscal
	 * @param nrNotaFiscal
	 * @param cdFatura
	 * @param cnpj
	 * @return ArrayList<ConhecimentoModel>
	 */ 
	public ArrayList<ConhecimentoModel> getListaCteProd(Date dtEmissaoIni, 
	        										    Date dtEmissaoFim, 
	        										    int nrDoctoFiscal, 
	        										    int nrNotaFiscal, 
	        										    int cdFatura, 
	        										    String cnpj)
	{
		ArrayList<ConhecimentoModel> conhecList = new ArrayList<ConhecimentoModel>();
		
		// DISTINCT is needed because the joins to GTCFATIT and GTCNFCON can return one row per
		// invoice item or per fiscal note, which would repeat the same conhecimento.
		StringBuilder sql = new StringBuilder(" SELECT DISTINCT ");
		sql.append("   B.CdChaveAcesso, A.CdRemetente, D.dsentidade  AS DsRemetente, ");  
		sql.append("  A.cddestinatario, E.dsentidade AS DsDestinatario, A.CdEmpresa, ");   
		sql.append("   A.NrDoctoFiscal, A.NrSeqControle, A.DtEmissao ");	
		sql.append(" FROM ");	
		sql.append(" GTCCONHE A "); 
		sql.append(" LEFT JOIN GTCCONCE B ");      
		sql.append("      ON B.CdEmpresa = A.CdEmpresa ");   
		sql.append("      AND B.NrSeqControle = A.NrSeqControle ");
		sql.append(" LEFT JOIN GTCFATIT C ");
		sql.append("      ON C.CdEmpresaConhec = A.CdEmpresa ");   
		sql.append("      AND A.NrSeqControle = C.NrSeqControle ");
		sql.append(" LEFT JOIN SISClI D ");
		sql.append("      ON D.CdInscricao = A.CdRemetente ");  
		sql.append(" LEFT JOIN SISClI E ");
		sql.append("      ON E.CdInscricao = A.CdDestinatario ");   
		sql.append(" LEFT JOIN GTCNFCON F ");
		sql.append("      ON F.CdEmpresa = A.CdEmpresa ");   
		sql.append("      AND F.NrSeqControle = A.NrSeqControle ");
		sql.append(" WHERE ");     
		sql.append(" B.InSituacaoOperacao = 2 ");  
		// A null InConhecimento is treated as 0, so those rows are still listed. The name of the
		// null function depends on the database, which is why it comes from stDataBase.
		sql.append(" AND ").append(stDataBase.isNull()).append("(A.InConhecimento,0) = 0 ");
		
		if (dtEmissaoIni != null) {
		    sql.append(" AND A.DtEmissao >= "+stDataBase.dataSql(dtEmissaoIni));		 
		}
		if (dtEmissaoFim != null) {
		    // Adds one day to the end date so that documents issued during the last day are
		    // included even when DtEmissao carries a time of day. For example, an end date of
		    // 10/03 gives "DtEmissao <= 11/03".
		    sql.append(" AND A.DtEmissao <= "+stDataBase.dataSql(stDateTime.addDias(dtEmissaoFim, 1)));
		}
		if (nrNotaFiscal > 0) {
			sql.append("  AND F.nrNotaFiscal = " + nrNotaFiscal);			
		}
		if (nrDoctoFiscal > 0) {
			sql.append("  AND A.nrDoctoFiscal = " + nrDoctoFiscal);			
		}
		if (cdFatura> 0) {
			sql.append("  AND C.cdFatura = " + cdFatura);			
		}
		
		// Verifica se usuário tem permissão para consultar o cnpj-----------------------
		UsuarioControl ctrlUsu = new UsuarioControl();
		UsuarioModel objUser = ctrlUsu.ReturnUser();
		// Users without the all-CNPJ permission are always filtered. Users with it are filtered
		// only when a cnpj is given, and a blank cnpj means no CNPJ filter at all.
		if (objUser.getInPermTodosCNPJ() != 1 ||   // Nao é todos os cnpjs
				(objUser.getInPermTodosCNPJ() == 1 && cnpj != null && !cnpj.trim().equals(""))) {  

					if (cnpj != null && !cnpj.trim().equals("")) {
						if (!ctrlUsu.permiteConsultarCnpj(cnpj)) {	
						    System.out.println("ERRO getListaCteProd: USU\u00c1RIO N\u00c3O TEM PERMISS\u00c3O DE CONSULTAR O CNPJ INFORMADO: "+cnpj);
							// An unauthorised cnpj returns an empty list without running the
							// query.
							return conhecList;
						}
						
						// escapa aspas simples para uso do cnpj no literal SQL
						String cnpjSql = cnpj.replace("'", "''");
						sql.append("  AND ( ");	
					    sql.append(" A.CdRemetente = '").append(cnpjSql).append("' ");
					    sql.append(" OR A.CdDestinatario = '").append(cnpjSql).append("' ");
					    sql.append(" OR A.CdInscricao = '").append(cnpjSql).append("' ");
						sql.append(" ) ");	
					} else {
					    sql.append("  AND ( ");
					    sql.append("( A.CdRemetente = '"+objUser.getCdInscricao()+"')");
					    if (objUser.getInConPrefixoCNPJ() == 1) {				 
					        // Requires CdInscricao to have at least 8 characters, or substring
					        // throws. The LIKE then matches every inscription that starts with the
					        // same 8 characters.
					        sql.append(" or  ( A.CdRemetente like '"+objUser.getCdInscricao().substring(0, 8)+"%')");
					    }     
					    sql.append(ctrlUsu.getSisUsuClSql("A.CdRemetente", "or"));   
					    sql.append(" " + " OR ");
						sql.append("( A.CdDestinatario = '"+objUser.getCdInscricao()+"')");
						if (objUser.getInConPrefixoCNPJ() == 1) {				 
						    sql.append("  or  ( A.CdDestinatario like '"+objUser.getCdInscricao().substring(0, 8)+"%')");
						}  
						sql.append(ctrlUsu.getSisUsuClSql("A.CdDestinatario", "or"));							
					    sql.append(" " + " OR ");
					    sql.append("( A.CdInscricao = '"+objUser.getCdInscricao()+"')");
					    if (objUser.getInConPrefixoCNPJ() == 1) {				 
					        sql.append("  or  ( A.CdInscricao like '"+objUser.getCdInscricao().substring(0, 8)+"%')");
					    }   
					    sql.append(ctrlUsu.getSisUsuClSql("A.CdInscricao", "or"));							
					    sql.append(" ) ");
					}
					
		
		}			
		
		sql.append(" ORDER BY A.CdEmpresa, A.NrDoctoFiscal, A.DtEmissao");
		
		try {
			
			// When superConnection is true, the caller supplies stConn and owns it, so this method
			// neither opens nor closes it.
			if (!superConnection)
				stConn = new stConnection();
			
			ResultSet rs  = stConn.executaSqlDataBase(sql.toString());
			
			while (rs.next())
				conhecList.add(new ConhecimentoModel(rs.getString("DsRemetente"), 
						  							 rs.getString("DsDestinatario"), 
						  							 rs.getInt("CdEmpresa"), rs.getInt("NrDoctoFiscal"), 
						  							 rs.getDate("DtEmissao"),										  
						  							 new GtcConCEControl(stConn).getCdChaveAcesso(rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle"))
						 							)
				 			   );
			
			if (rs != null)
				rs.getStatement().close();
			
			if (!superConnection)
				stConn.closeConnection();

			return conhecList;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro: getCteDownloadXMLPDF");
		}
		// After an exception, this returns whatever rows were read before the failure.
		return conhecList;
	}
	
	
	/**
	 * Builds the zip with no additional file.
	 */
	public String getArquivoZipDownloadCteXMLPDF(ArrayList<GtcConCEModel> array) {
		return this.getArquivoZipDownloadCteXMLPDF(array,"");
	}
	
	/**
	 * Método para localizar os arquivos XML, PDF e comprovantes de entrega dos ctes informados
	 * e compactá-los em um arquivo zip.
	 * @param array - ctes a serem baixados
	 * @param dsArquivoFATGIF - arquivo adicional, relativo à raiz do Tomcat, a incluir no zip
	 * @return String
	 */
	public String getArquivoZipDownloadCteXMLPDF(ArrayList<GtcConCEModel> array, String dsArquivoFATGIF)
	{
		try {
			long tempo = System.currentTimeMillis();

			if (!superConnection)
				stConn = new stConnection();
			
			List<File> arquivosEncontrados = new ArrayList<File>();	
			
			for (int i=0; array.size()  > i  ; i++ ) {	
				long tempo1 = System.currentTimeMillis();
				String DirXML = new SisEmpCEControl(stConn).getDirRetornoProducao(array.get(i).getCdEmpresa()).getDsDirProdCTeCert();
				String DirPDF = new SisEmpCEControl(stConn).getDirRetornoProducao(array.get(i).getCdEmpresa()).getDsDirProdCTePDF(); 						
				
				String arquivo = array.get(i).getCdChaveAcesso();
				// getDataBusca must be dd/MM/yyyy. Folders are named Historico-dd-MM-yyyy, so the
				// slashes become dashes.
				String dataCTe = array.get(i).getDataBusca().replace("/","-");			
				
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				Calendar data = Calendar.getInstance();				
				// A date in any other format throws here, and the whole download then falls into
				// the catch below.
				data.setTime(sdf.parse(array.get(i).getDataBusca()));
				// Calendar rolls over months and years, so the last day of a month gives the first
				// day of the next month.
				data.add(Calendar.DATE, 1);
				String proxDataCte = sdf.format(data.getTime()).replace("/","-");		
				
				if (array.get(i).isDownloadXML()) {
				    boolean fgLocDataCtr = stUtil.localizaArquivo(arquivosEncontrados, 
				            				           new File(DirXML+"/Historico-"+dataCTe), 
				            				           arquivo);
				    // The next day's folder is searched only when the file was not found in the
				    // issue-date folder.
				    if (!fgLocDataCtr)  // se nao encontrou verifica no dia seguinte
				        stUtil.localizaArquivo(arquivosEncontrados, 
                                               new File(DirXML+"/Historico-"+proxDataCte), 
                                               arquivo); // recupera arquivo xml
				}
				// Verifica se PDF está marcado
				if (array.get(i).isDownloadPDF())  {
				    boolean fgLocDataCtr = stUtil.localizaArquivo(arquivosEncontrados, 
				            				           new File(DirPDF+"/Historico-"+dataCTe), 
				            				           arquivo);
				    if (!fgLocDataCtr)  // se nao encontrou verifica no dia seguinte
				        stUtil.localizaArquivo(arquivosEncontrados, 
                                               new File(DirPDF+"/Historico-"+proxDataCte), 
                                               arquivo); // recupera arquivo pdf
				}
				
				if (array.get(i).isDownloadCompEntrega()) {
				    GedMovModel modelGed = new GedMovControl().buscaComprovante(array.get(i).getCdEmpresa(), array.get(i).getNrSeqControle());
				    if (modelGed != null && !modelGed.getDsCaminhoArquivo().isEmpty() && !modelGed.getDsCaminhoArquivo().equals("")) {
				        // The stored path uses backslashes, and its last segment is taken as the
				        // file name.
				        String caminhoComp[] = modelGed.getDsCaminhoArquivo().split("\\\\"); // ultimo item e o nome do arquivo
				        String arquivoComp = caminhoComp[caminhoComp.length-1];				        
				        String dirComp = modelGed.getDsCaminhoArquivo().replace(arquivoComp, "");
				        stUtil.localizaArquivo(arquivosEncontrados, 
		                        new File(dirComp), 
		                        arquivoComp);        
				    }				   
				}
								
				System.out.println("Tempo de Localizacao do Arquivo: "+ array.get(i).getCdChaveAcesso()  +" "+(System.currentTimeMillis() - tempo1)+" ms");				
			}
			
			// Rejects any segment made of two or more dots, so the extra file cannot climb above
			// the Tomcat root.
			if (dsArquivoFATGIF != null  && !dsArquivoFATGIF.equals("") && !contemDiretorioPai(dsArquivoFATGIF)) {
			    File arquivoFatGif = new File(stConnection.getRootTomcat()+"\\"+dsArquivoFATGIF);
			    if (arquivoFatGif.exists())
			        arquivosEncontrados.add(arquivoFatGif);
			}
			
			System.out.println("Total de Arquivos encontrados "+ arquivosEncontrados.size());
			System.out.println("Tempo Total: "+(System.currentTimeMillis() - tempo)+" ms");
			//compacta arquivos
			return stUtil.compactar(arquivosEncontrados, stConnection.getRootTomcat()+"/temp");				
			
		} catch (Exception e) {
			// Every failure, including a bad date, returns this fixed text instead of a zip path.
			System.out.println("Erro: getCteDownloadXMLPDF: "+e.getMessage());
			return "Nenhum arquivo encontrado";
		}	
		
	}

	/**
	 * Verifica se o caminho relativo possui algum segmento que referencia o diretório pai.
	 * @param caminho
	 * @return boolean
	 */
	private static boolean contemDiretorioPai(String caminho) {
		// Splits on both slash kinds. Spaces are removed before matching, so ". ." also counts as
		// a parent reference.
		for (String parte : caminho.split("[\\\\/]")) {
			if (parte.replace(" ", "").matches("\\.{2,}"))
				return true;
		}
		return false;
	}

}
