package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.GedMovModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;

public class GedMovControl {

	public boolean superConnection = false;
	public stConnection stConn = null;

	public GedMovControl(){
	}
	
	public GedMovControl(stConnection stConn){
		this.stConn = stConn;
		this.superConnection = true;

	}
	
	/**
	 * Returns the digitization date and file path of the proof for this document. It returns null
	 * when there is none or on error, and only the first row is used.
	 */
	public GedMovModel buscaComprovante(int cdEmpresa, int nrSeqControle){
		
		//Cria conexão caso não exista
		if( !superConnection )
			this.stConn = new stConnection();
		
		//Variaveis
		GedMovModel retorno = null;
		
		try{
		
		//Busca no banco de dados a data e o caminho do arquivo
		String sql = new StringBuilder("SELECT dtDigitalizacao, dsCaminhoArquivo")
						.append(" FROM GEDMOV  WHERE cdEmpresa = ")
						.append(cdEmpresa).append(" AND nrSeqControle = ").append(nrSeqControle)
						.toString();

		//Executa consulta
		ResultSet rs = this.stConn.executaSqlDataBase( sql );

		if( rs.next() ){

				//Cria novo objeto
				retorno = new GedMovModel();
				retorno.setCdEmpresa(cdEmpresa);
				retorno.setNrSeqControle(nrSeqControle);
				// getDate keeps only the date, not the time.
				retorno.setDtDigitalizacao(  rs.getDate("dtDigitalizacao") ) ;
				retorno.setDsCaminhoArquivo( rs.getString("dsCaminhoArquivo") );

		}else{
			
			//Não existe nenhum comprovante registrado na base de dados:
			retorno = null;
		}
		
		//Fecha result set
		rs.getStatement().close();

		}catch( Exception e ){
			e.printStackTrace();
			retorno = null;
		}
		
		//Encerra conexão caso não seja pre-existente
		if( !superConnection )
		this.stConn.closeConnection();

		//retorna objeto
		return retorno;
	}
}
