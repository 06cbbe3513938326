/*
 * Turns the current row of a result set into a boleto PDF whose cedente carries a fixed BICBANCO
 * name, on an account built from the BANCO_BRADESCO entry. gerarBoleto fills the jrimum objects in
 * sequence: cedente, then sacado and address, then account, then título, then boleto. It then sets
 * named extra texts for the espécie, cedente, carteira, nosso número and agência/código fields.
 * The nosso número and agência texts read values back from the account and título, so those must
 * be set first. Up to eight instruction lines are collected in a local array and copied to the
 * boleto before the viewer writes the file.
 */
package com.alvoro.portal.boleto.control;

import com.alvoro.portal.utils.stString;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;

import org.jrimum.bopepo.BancosSuportados;
import org.jrimum.bopepo.Boleto;
import org.jrimum.bopepo.view.BoletoViewer;
import org.jrimum.domkee.pessoa.CEP;
import org.jrimum.domkee.pessoa.Endereco;
import org.jrimum.domkee.pessoa.UnidadeFederativa;
import org.jrimum.domkee.banco.Agencia;
import org.jrimum.domkee.banco.Carteira;
import org.jrimum.domkee.banco.Cedente;
import org.jrimum.domkee.banco.ContaBancaria;
import org.jrimum.domkee.banco.NumeroDaConta;
import org.jrimum.domkee.banco.Sacado;
import org.jrimum.domkee.banco.TipoDeTitulo;
import org.jrimum.domkee.banco.Titulo;

public class BICBancoControl{

	
	/**
	 * Builds one boleto PDF from the current row of rs and writes it to dirBol, so the cursor must
	 * already be on a row. Returns false only on SQLException; any other exception, such as one
	 * from Aceite.valueOf or the viewer, reaches the caller.
	 */
	public boolean gerarBoleto(ResultSet rs, String dirBol){
				
		// A new formatter is made per call, so nothing is shared between calls. The pattern gives
		// grouping and two decimals, with separators from the default locale.
		DecimalFormat dfx = new DecimalFormat();
    	dfx.applyPattern("#,##0.00");
		
		try{
			//Emitindo cedente
			Cedente cedente = new Cedente("BICBANCO - Banco Ind. e Com. S/A", rs.getString("cnpjCedente"));
				
			//Emitindo sacado
			Sacado sacado = new Sacado(rs.getString("DsEntidade"), rs.getString("NrCGCCPF"));
	
			//Finalizando endereco
			Endereco enderecoSac = new Endereco();
			enderecoSac.setUF(UnidadeFederativa.valueOfSigla(rs.getString("DsUf")));
			enderecoSac.setLocalidade(rs.getString("DsLocal"));
			enderecoSac.setCep(new CEP(rs.getString("NrCep")));
			enderecoSac.setBairro(rs.getString("DsBairro"));
			enderecoSac.setLogradouro(rs.getString("DsEndereco"));
			// The house number comes from the DsNumero column.
			enderecoSac.setNumero(rs.getString("DsNumero"));
			
			sacado.addEndereco(enderecoSac);
			
			//Incluindo banco
			final ContaBancaria contaBancaria = new ContaBancaria(BancosSuportados.BANCO_BRADESCO.create());
			
			// getInt turns a NULL code into 0; the check digits are taken as strings unchanged.
			contaBancaria.setNumeroDaConta(new NumeroDaConta(Integer.valueOf(rs.getInt("CdCedente")),rs.getString("DsDigitoCedente")));
			contaBancaria.setCarteira(new Carteira(Integer.valueOf(rs.getInt("CdCarteira"))));
			contaBancaria.setAgencia(new Agencia(Integer.valueOf(rs.getInt("CdAgenciaCedente")),rs.getString("DsDigitoAgencia")));
			
			//Finalizando titulo
			Titulo titulo = new Titulo(contaBancaria, sacado, cedente);
			
			titulo.setNumeroDoDocumento(rs.getString("CdTitulo"));
			// The nosso número is built from three parts in this order: NrRadical through
			// addZeroEsquerda with 2, NrMatricula through addZeroEsquerda with 3, and
			// NrRegistroBanco as read. The whole is then passed through addZeroEsquerda with 11.
			// DsRegistroBanco supplies the separate digit.
			titulo.setNossoNumero(stString.addZeroEsquerda(11,
									stString.addZeroEsquerda(2,rs.getString("NrRadical"))+
									stString.addZeroEsquerda(3,rs.getString("NrMatricula"))+
									rs.getString("NrRegistroBanco")
					));
			titulo.setDigitoDoNossoNumero(rs.getString("DsRegistroBanco"));
			
			double p = Math.pow(10,2);

			// Rounds to cents: 987.654 × 100 = 98765.4, Math.round gives 98765, and dividing back
			// gives 987.65.
			titulo.setValor(BigDecimal.valueOf((Math.round(rs.getDouble("VlSaldo")*p))/p));
			
			titulo.setDataDoDocumento(rs.getDate("DtEmissao"));
			
			titulo.setDataDoVencimento(rs.getDate("DtVencimento"));
			
			titulo.setTipoDeDocumento(TipoDeTitulo.DM_DUPLICATA_MERCANTIL);
			// Empty, NULL or the literal text "null" in any case falls back to N. Any other text
			// must match an Aceite constant exactly, since valueOf is case-sensitive.
			if(!"".equals(rs.getString("DsAceiteBloq")) && rs.getString("DsAceiteBloq") != null  && !rs.getString("DsAceiteBloq").equalsIgnoreCase("null")){
				titulo.setAceite(Titulo.Aceite.valueOf(rs.getString("DsAceiteBloq")));
			}else{
				titulo.setAceite(Titulo.Aceite.N);
			}
			
			//Finalizando o Boleto
			Boleto boleto = new Boleto(titulo);
			
			// The espécie text comes from DsEspecieBloq, else from DsEspecieDoc, else it is an
			// empty string. Each column is rejected when empty, NULL or the literal null in any
			// case, the same test used for aceite.
			if(!"".equals(rs.getString("DsEspecieBloq")) && rs.getString("DsEspecieBloq") != null  && !rs.getString("DsEspecieBloq").equalsIgnoreCase("null")){
				boleto.addTextosExtras("txtFcEspecieDocumento",rs.getString("DsEspecieBloq"));
			}else{
				if(!"".equals(rs.getString("DsEspecieDoc")) && rs.getString("DsEspecieDoc") != null  && !rs.getString("DsEspecieDoc").equalsIgnoreCase("null")){
					boleto.addTextosExtras("txtFcEspecieDocumento",rs.getString("DsEspecieDoc"));
				}else{
					boleto.addTextosExtras("txtFcEspecieDocumento","");
				}
			}
			
			// getCPRF reflects the cnpjCedente given to the Cedente constructor above, so this
			// text depends on that call.
			boleto.addTextosExtras("txtFcCedente",rs.getString("DsEmpresa")+", CNPJ: "+cedente.getCPRF().getCodigoFormatado());
			
			boleto.setLocalPagamento("Pagável em qualquer agência bancária até o vencimento.");

			boleto.addTextosExtras("txtFcUsoBanco",
								  "Expressa");
			
			// The same currency text is set under both the Fc and the Rs field names.
			boleto.addTextosExtras("txtFcEspecie","R$");
			boleto.addTextosExtras("txtRsEspecie","R$");
			// This passes the raw column string to setTamanho. The nosso número texts below use
			// the carteira's Integer code, which has already lost any leading zeros from the
			// column.
			boleto.addTextosExtras("txtFcCarteira",stString.setTamanho(2,rs.getString("CdCarteira"),"0"));
			
			// Built as setTamanho(2, carteira code), a slash, the nosso número, a dash and its
			// digit, all read back from the account and título. The Fc text in the next call uses
			// the identical expression.
			boleto.addTextosExtras("txtRsNossoNumero",stString.setTamanho(2,contaBancaria.getCarteira().getCodigo().toString(),"0")
													  +"/"
													  + titulo.getNossoNumero()
													  +"-"
													  +titulo.getDigitoDoNossoNumero());
			
			boleto.addTextosExtras("txtFcNossoNumero",stString.setTamanho(2,contaBancaria.getCarteira().getCodigo().toString(),"0")
					  								  +"/"
					  								  +titulo.getNossoNumero()
													  +"-"
													  +titulo.getDigitoDoNossoNumero());
			
			
			// Built as the agency code through setTamanho with 4, a dash and the DsDigitoAgencia
			// digit, a slash, then the account code through setTamanho with 7, a dash and the
			// DsDigitoCedente digit. The Rs text below repeats the same expression.
			boleto.addTextosExtras("txtFcAgenciaCodigoCedente",
									 stString.setTamanho(4,contaBancaria.getAgencia().getCodigo().toString(),"0")+
									 "-"+contaBancaria.getAgencia().getDigitoVerificador() +
									 "/"+
									 stString.setTamanho(7,contaBancaria.getNumeroDaConta().getCodigoDaConta().toString(),"0")+"-"+contaBancaria.getNumeroDaConta().getDigitoDaConta());

			boleto.addTextosExtras("txtRsAgenciaCodigoCedente",
					 				 stString.setTamanho(4,contaBancaria.getAgencia().getCodigo().toString(),"0")+
									 "-"+contaBancaria.getAgencia().getDigitoVerificador() +
									 "/"+
									 stString.setTamanho(7,contaBancaria.getNumeroDaConta().getCodigoDaConta().toString(),"0")+"-"+contaBancaria.getNumeroDaConta().getDigitoDaConta());
			
			//Ajustando mensagem ao sacado
			boleto.setInstrucaoAoSacado("");
						
			/*########Conjunto Instrucoes###########################################*/
			String[] inst = new String[8];
									
			//ADICIONANDO O JURO DIARIO NA PRIMEIRA INSTRUCAO				
			if(rs.getFloat("VlMoraMes") > 0)
				inst[0] = "MORA DIÁRIA DE R$ " +
						String.valueOf(dfx.format((rs.getFloat("VlSaldo")*(rs.getFloat("VlMoraMes")/100))/30));
								
			//Instrucoes 01 ou 02  
			boolean instGr = true;
			// Slot 0 already holds the mora line when VlMoraMes is positive: balance × monthly
			// percent / 100 / 30, e.g. 2000 at 1.5% gives 1.00. Each loop takes the first null
			// slot and sets i to 8 to stop; empty and NULL texts are skipped.
			if(!"".equals(rs.getString("DsInstrucao1")) && rs.getString("DsInstrucao1") != null){
				for(int i = 0; i < 8; i++){
					if(inst[i] == null){
						inst[i] = rs.getString("DsInstrucao1");
						i = 8;
					}
				}
				// Either single instruction being present rules out the DsInstrucoes block.
				instGr = false;
			}
			if(!"".equals(rs.getString("DsInstrucao2")) && rs.getString("DsInstrucao2") != null){
				for(int i = 0; i < 8; i++){
					if(inst[i] == null){
						inst[i] = rs.getString("DsInstrucao2");
						i = 8;
					}
				}		
				instGr = false;
			}
			//Demais Instrucoes
			if(instGr){
				if(!"".equals(rs.getString("DsInstrucoes")) && rs.getString("DsInstrucoes") != null){
					// Each line split on a newline fills the next free slot; surplus lines find no
					// null slot and are dropped, while an empty line still uses a slot.
					String[] conjunto = rs.getString("DsInstrucoes").split("\n");
					for(int y = 0; y < conjunto.length; y++){
						for(int i = 0; i < 8; i++){
							if(inst[i] == null){
								inst[i] = conjunto[y];
								i = 8;
							}
						}		
					}
				}
			}		
			//FIM - Instrucoes	
						
			//Desconto
			if(!"".equals(rs.getString("InTipoDesconto")) && rs.getInt("InTipoDesconto") == 0){
				// Added only when InTipoDesconto reads 0, which a NULL also does via getInt. The
				// amount is formatted with dfx, as the mora is. It is lost if all eight slots are full.
				if(!"".equals(rs.getString("VlPErcDesconto")) && rs.getFloat("VlPErcDesconto") > 0){
					for(int i = 0; i < 8; i++){
						if(inst[i] == null){
							// E.g. balance 2000 with VlPErcDesconto 5 gives 2000 × 5 / 100 = 100,
							// formatted as 100.00. Both inputs are read as float.
							inst[i] = "Para pagamento até o vencimento aplicar desconto de "+String.valueOf(dfx.format(rs.getFloat("VlSaldo")*rs.getFloat("VlPErcDesconto")/100));
							i = 8;
						}
					}
				}
			}
			// Slots left unfilled go to the boleto as null.
			boleto.setInstrucao1(inst[0]);//Instrução 1
			boleto.setInstrucao2(inst[1]);//Instrução 2
			boleto.setInstrucao3(inst[2]);//Instrução 3
			boleto.setInstrucao4(inst[3]);//Instrução 4
			boleto.setInstrucao5(inst[4]);//Instrução 5
			boleto.setInstrucao6(inst[5]);//Instrução 6
			boleto.setInstrucao7(inst[6]);//Instrução 7
			boleto.setInstrucao8(inst[7]);//Instrução 8
			/*#########Fim - Conjunto Instrucoes#################################*/
									
			BoletoViewer boletoViewer = new BoletoViewer(boleto);
						
			// dirBol is the target file path. A failure while writing is not an SQLException, so
			// it propagates instead of returning false.
			boletoViewer.getPdfAsFile(dirBol);	
			return true;
		}catch(SQLException e){
			e.printStackTrace();
			return false;
		}
	}
}
