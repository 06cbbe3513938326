/*
 * Reads attachment records from GTCMVEDG and can copy their stored contents into files under the
 * server's temp folder. getComprovanteList returns the metadata rows, getConteudoArquivo fetches
 * one row's blob, and getCaminhosArquivos calls getConteudoArquivo for each listed record and
 * writes the bytes to disk. With the connection-taking constructor every query reuses the caller's
 * connection and never closes it; otherwise each query opens its own connection and closes it in
 * its finally block.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.GtcMveDgModel;
import com.alvoro.portal.utils.stConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.ResultSet;
import java.util.ArrayList;

public class GtcMveDgControl {

	private stConnection stConn;
	
	/**
	 * Verifica se a conexão já vem pronto do metodo que chamou
	 * - se for sim não fecho a conexão
	 */
	private boolean superConn = false;
	
	/**
	 * Clause under construction; montaWhere clears it first, so the text from an earlier call
	 * never carries over.
	 */
	private String where = "";
	
	public GtcMveDgControl(){
		
	}
	public GtcMveDgControl(stConnection pStConn){
		this.stConn = pStConn;
		superConn = true;
	}
	
	/**
	 * The first condition gets " WHERE " and later ones " AND "; with company 5 and control 7 the
	 * result is " WHERE A.CdEmpresa = 5 AND  A.NrSeqControle = 7".
	 */
	private void whereAnd(String condicao){
		where += (where.equals("")? " WHERE " : " AND ") + condicao;
	}
	
	/**
	 * A value of zero or less drops that filter, so all three at zero give an empty clause and the
	 * query covers the whole table.
	 */
	private String montaWhere(int cdEmpresa, int nrSeqControle, int cdSequencia){
		
		where = "";
		
		if (cdEmpresa > 0)
			whereAnd("A.CdEmpresa = " + cdEmpresa);
		
		if (nrSeqControle > 0)
			whereAnd(" A.NrSeqControle = " + nrSeqControle);
		
		if (cdSequencia > 0)
			whereAnd(" A.CdSequencia = " + cdSequencia);
		
		return where;
	}
	
	
	public ArrayList<GtcMveDgModel> getComprovanteList(int cdEmpresa, int nrSeqControle, int cdSequencia) {
		ArrayList<GtcMveDgModel> retorno = new ArrayList<GtcMveDgModel>();
		
		try{
			
			String sql = " SELECT A.CdEmpresa," +  
							"   	  A.NrSeqControle," + 
							"		  A.CdSequencia," + 
							"         A.DsNomeArquivo," +
							" 		  A.DsTipoArquivo" +
							"  FROM GTCMVEDG A " + montaWhere(cdEmpresa, nrSeqControle, cdSequencia);
			
			if(!superConn) {
				stConn =  new stConnection();
			}
			
			ResultSet rs = stConn.executaSqlDataBase(sql);
			
			GtcMveDgModel model = null;
			while (rs.next()) {
				model = new GtcMveDgModel();
				model.setCdEmpresa(rs.getInt("CdEmpresa"));
				model.setNrSeqControle(rs.getInt("NrSeqControle"));
				model.setCdSequencia(rs.getInt("CdSequencia"));				
				model.setDsNomeArquivo(rs.getString("DsNomeArquivo"));
				model.setDsTipoArquivo(rs.getString("DsTipoArquivo"));
				retorno.add(model);
			}
			// Closing the statement behind the result set frees it even when the connection stays
			// open for the caller.
			rs.getStatement().close();
			
		}catch (Exception e) {
			// The returned list still holds any rows read before the failure.
			System.out.println("Erro getComprovanteList: " + e.getMessage());
			e.printStackTrace();
		}finally{
			if(!superConn) {
				stConn.closeConnection();
			}
		}
		
		
		return retorno;
	}
	
	
	public byte[] getConteudoArquivo(int cdEmpresa, int nrSeqControle, int cdSequencia) {

		byte[] conteudo = null;
		
		try{
			
			String sql = " SELECT A.DsArquivo FROM GTCMVEDG A " + montaWhere(cdEmpresa, nrSeqControle, cdSequencia);
		
			// When the borrowed connection is null, one is opened here and kept in stConn; the
			// finally block leaves it open because superConn stays true.
			if(!superConn) {
				stConn = new stConnection();
			}else if(stConn == null) {
				stConn = new stConnection();
			}
			
			ResultSet rs = stConn.executaSqlDataBase(sql);
			
			// Only the first matching row is read; the result is null when no row matches or the
			// query fails.
			if (rs.next()) {
				Blob blobCont = rs.getBlob("DsArquivo");
				// Blob positions start at 1, and the length is cast to int to size the array.
				conteudo = blobCont.getBytes(1, (int)blobCont.length());
			}		
			rs.getStatement().close();
			
		}catch (Exception e) {
			System.out.println("Erro getConteudoArquivo: " + e.getMessage());
			e.printStackTrace();
		}finally{
			if(!superConn) {
					stConn.closeConnection();
			}
		}
		
		
		return conteudo;
	}
	
	/**
	 * Returns null for an empty list or an error before the loop, otherwise paths relative to the
	 * server root such as "temp/1_200_3_nota.pdf".
	 */
	public ArrayList<String> getCaminhosArquivos(ArrayList<GtcMveDgModel> comprovantes) {
		ArrayList<String> caminhos = null;
		try {
			if (comprovantes.size() > 0) {				
				
				byte[] conteudo = null;
				OutputStream outArquivo = null;
				String raiz = stConnection.getRootTomcat() + "/temp";
				String caminho = "";
				String nomeArquivo = "";
				File arquivo = null;
				caminhos = new ArrayList<String>();
				
				for (GtcMveDgModel modelComp : comprovantes) {
					nomeArquivo = modelComp.getCdEmpresa() + "_" + modelComp.getNrSeqControle() + "_" + modelComp.getCdSequencia() + "_" + modelComp.getDsNomeArquivo();
					caminho = raiz + "/" + nomeArquivo;
					conteudo = getConteudoArquivo(modelComp.getCdEmpresa(), modelComp.getNrSeqControle(), modelComp.getCdSequencia());
					outArquivo = new FileOutputStream(caminho);
					try {
						// Null content makes write throw; the outer catch then ends the loop and
						// returns the paths gathered so far.
						outArquivo.write(conteudo);
					} finally {
						outArquivo.close();
					}
					arquivo = new File(caminho);
					// A path is only reported after the file is confirmed on disk.
					if (arquivo.exists()) {
						caminhos.add("temp/" + nomeArquivo);
					}
				}				
				
			}
		}catch (Exception e) {
			System.out.println("Erro getCaminhosArquivos: " + e.getMessage());
			e.printStackTrace();
		}
		return caminhos;
	}

}
