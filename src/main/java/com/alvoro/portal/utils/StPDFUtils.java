package com.alvoro.portal.utils;

import com.lowagie.text.pdf.PdfCopyFields;
import com.lowagie.text.pdf.PdfReader;
import com.alvoro.portal.acesso.control.UsuarioControl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.List;

public class StPDFUtils {

	/**
	 * The login plus the current time in milliseconds keep temp names apart per user and per call.
	 */
	private String getNomeArquivoAgrupadoTemp() {
		UsuarioControl usrControl = new UsuarioControl();
		return stConnection.getRootTomcat() + "/temp/PDFAgrup" + usrControl.ReturnUser().getDsLogin() + 
			"_" + String.valueOf(new Date().getTime()).replace(".", "") + ".pdf";
	}
	
	private boolean isPDF(String fileName) {
		return stUtil.getFileExtension(fileName).equalsIgnoreCase("pdf");
	}

	/**
	 * Realiza o agrupamento de arquivos PDF separados em um único arquivo
	 * @param fileList
	 */
	public void agrupar(List<File> fileList) {
		// Changes fileList in place once the merge succeeds: every PDF is removed, other files keep
		// their order, and the merged file is appended at the end. On an error the list stays as it
		// was; errors are logged, not rethrown.
		try {
			System.out.println("Processo de agrupamento de PDF");
			
			if (fileList != null && fileList.size() > 0) {
				String nomeArquivo = this.getNomeArquivoAgrupadoTemp();
				int i = 0;
				FileOutputStream saida = new FileOutputStream(nomeArquivo);
				PdfCopyFields agrupado = new PdfCopyFields(saida);
				File file = null;
				boolean agrupouPDF = false;
				try {
				// os PDF agrupados so saem da lista depois que o agrupado fecha sem erro
				while (i < fileList.size()) {
					file = fileList.get(i);
					if (!this.isPDF(file.getName())) {
						i++;
						continue;
					}
					System.out.println("Agrupando arquivo PDF: " + file.getAbsolutePath());
					agrupado.addDocument(new PdfReader(file.getAbsolutePath()));
					agrupouPDF = true;
					i++;
				}
				if (!agrupouPDF) {
					saida.close();
					new File(nomeArquivo).delete();
					System.out.println("Nenhum arquivo PDF na lista");
					return;
				}
				// Closing finishes writing the merged file before it joins the list.
				agrupado.close();
				fileList.removeIf(arquivo -> this.isPDF(arquivo.getName()));
				} catch (Exception erro) {
					saida.close();
					new File(nomeArquivo).delete();
					throw erro;
				}
				fileList.add(new File(nomeArquivo));
				System.out.println("Criado o arquivo " + nomeArquivo + " com todos os PDF agrupados");
			} else {
				System.out.println("Lista de arquivos vazia");
			}
		} catch (Exception e) {
			System.err.println("Erro ao agrupar arquivos PDF em um único PDF: " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	
}
