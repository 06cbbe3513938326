/*
 * Turns the '|'-separated name string from CarregaDiretorio.CarregaGraficosBI into ArquivosBiModel
 * entries typed "Gráfico", appending them to one list kept per instance.
 */
package com.alvoro.portal.utils;

import com.alvoro.portal.financeiro.model.ArquivosBiModel;

import java.util.ArrayList;

public class ArquivosBiControl {
	
	private ArrayList<ArquivosBiModel> lista;
	
	public ArquivosBiControl(){
		lista = new ArrayList<ArquivosBiModel>();
	}
	
	/**
	 * Adds one entry per name, in array order; an empty array adds nothing.
	 */
	private void addArquivosLista(String[] arquivos, String dsTipo){
		
		System.out.println("Vai carregar a listínea");
		System.out.println("Arquivíneos: " + arquivos.toString());

		for (String arquivo : arquivos) {
			ArquivosBiModel arqModel = new ArquivosBiModel();
			arqModel.setDsNome(arquivo);
			arqModel.setDsTipo(dsTipo);
			lista.add(arqModel);
		}
		
		
	}
	
	public ArrayList<ArquivosBiModel> carregaArquivos(){
		try{
			System.out.println("Entrou para carregar os arquivos");
			System.out.println("Arquivos: " + CarregaDiretorio.CarregaGraficosBI("", false));
			// the file names come separated by '|'
			addArquivosLista(CarregaDiretorio.CarregaGraficosBI("", false).split( "\\|" ), "Gráfico");
		}
		catch(Exception e){
			System.out.println("Erro em carregaArquivos: " + e.getMessage());
			e.printStackTrace();
		}
		
		// On any exception the error is printed, and the same list comes back holding only entries
		// added before the failure; repeated calls keep appending to it.
		return lista;
	}

}
