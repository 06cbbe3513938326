package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.utils.stConnection;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.ResultSet;

import javax.imageio.ImageIO;

public class GFVITEControl {
	
	//Variaveis
	private boolean superConnection = false;
	private stConnection stConn;
	
	/**
	 * Construtor padrão de Controle
	 */
	public GFVITEControl(){}
	
	public GFVITEControl( stConnection stConn ){
		this.stConn = stConn;
		this.superConnection = true;
	}
	
	/**
	 * Pesquisa no banco de dados item pelo Código de Item e retorna uma Imagem
	 * @param CdItem código do item
	 * @return bytes da imagem em jpg, ou null se não encontrada
	 */
	public byte[] getImagemItem( int CdItem ){
		
		// Caminho para a imagem
		String caminho = stConnection.getRootTomcat() + "/temp/";

		try {

			// SQL de consulta
			String sql = new StringBuilder("Select IMFOTO from GFVITEFt Where CDITEM = ").append( CdItem ).toString();

			if (!this.superConnection)
				this.stConn = new stConnection();
			
			// Executa consulta
			ResultSet rs = stConn.executaSqlDataBase(sql);

			if (rs.next()) {
				// Buscar Blob
				Blob blob = rs.getBlob("IMFOTO");

				// Buscar array de bytes
				byte[] imgBytes = blob.getBytes(1, (int) blob.length());
				
				//Arquivo de entrada
				File input  = File.createTempFile("item" + CdItem + "_", ".bmp", new File(caminho));
				//Arquivo de saida
				File output = File.createTempFile("item" + CdItem + "_", ".jpg", new File(caminho));
				
				//Caminho da imagem
				caminho = input.getPath();

				try {
					// Cria arquivo temporario no ROOT do TOMCAT
					OutputStream out = new FileOutputStream(caminho);
					try {
						// Escreve os bytes da imagem
						out.write(imgBytes);
					} finally {
						// Fecha arquivo
						out.close();
					}
					
					//Carrega bmp
					BufferedImage image = ImageIO.read(input);

					//Transforma bmp em jpg
					// ImageIO.read returns null for an unreadable format. write then throws, and the
					// method ends with null.
					ImageIO.write(image, "jpg", output);
					
					//Armazena imagem.jpg em bytes
					InputStream is = null;
					is = new FileInputStream(output);
					byte[] buffer;
					try {
						buffer = new byte[is.available()];
						is.read(buffer);
					} finally {
						is.close();
					}
					
					//retorna o array em bytes com a imagem
					return buffer;
				} finally {
					//Apaga arquivo em bmp
					input.delete();
					
					//Apaga arquivo em jpg
					output.delete();
				}
			}

			// Reached only when no row was found.
			rs.close();

		} catch (Exception e) {
			System.out.println("Erro carregar Imagem: " + e.getMessage());
			e.printStackTrace();
		} finally {
			if (!this.superConnection)
				this.stConn.closeConnection();
		}

		// Null when the item has no photo or on any error.
		return null;
	}
}
