/*
 * Splits a pipe-separated string of chart file names into entries, each tagged with type
 * "Gráfico", and returns them as a list.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.ArquivosBiModel;
import com.alvoro.portal.utils.CarregaDiretorio;

import java.util.ArrayList;

public class ArquivosBiControl {

	/**
	 * The list is never cleared, so each call to carregaArquivos appends the same files again.
	 */
	private ArrayList<ArquivosBiModel> lista = new ArrayList<>();

	private void addArquivosLista(String[] arquivos, String dsTipo) {

		System.out.println("Vai carregar a listínea");
		System.out.println("Arquivíneos: " + arquivos.toString());

		for (String arquivo : arquivos) {
			ArquivosBiModel arqModel = new ArquivosBiModel();
			arqModel.setDsNome(arquivo);
			arqModel.setDsTipo(dsTipo);
			this.lista.add(arqModel);
		}
	}

	public ArrayList<ArquivosBiModel> carregaArquivos() {
		try {

			System.out.println("Entrou para carregar os arquivos");

			System.out.println("Arquivos: " + CarregaDiretorio.CarregaGraficosBI("", false));

			// File names come back separated by a literal pipe
			addArquivosLista(CarregaDiretorio.CarregaGraficosBI("", false).split("\\|"), "Gráfico");

		} catch (Exception e) {

			// On failure the list is still returned, holding whatever earlier calls added.
			System.out.println("Erro em carregaArquivos: " + e.getMessage());
			e.printStackTrace();
		}

		return lista;
	}
}
