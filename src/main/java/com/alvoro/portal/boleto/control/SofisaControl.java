/*
 * Turns one database row into a boleto (bank slip) PDF with the JRimum Bopepo library. gerarBoleto
 * reads columns from the current row of the given ResultSet and builds a Cedente, a Sacado with
 * one address, and a bank account. From these it builds a Titulo with number, value, dates and
 * acceptance, wraps it in a Boleto, replaces several printed texts, fills up to eight instruction
 * lines and writes the PDF to the given path. The caller must position the cursor on a row first,
 * since the method only reads columns and never moves the cursor.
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
import org.jrimum.domkee.pessoa.CNPJ;
import org.jrimum.domkee.banco.ParametrosBancariosMap;
import org.jrimum.domkee.banco.Agencia;
import org.jrimum.domkee.banco.Carteira;
import org.jrimum.domkee.banco.Cedente;
import org.jrimum.domkee.banco.ContaBancaria;
import org.jrimum.domkee.banco.NumeroDaConta;
import org.jrimum.domkee.banco.Sacado;
import org.jrimum.domkee.banco.TipoDeCobranca;
import org.jrimum.domkee.banco.TipoDeTitulo;
import org.jrimum.domkee.banco.Titulo;
import org.jrimum.domkee.banco.TipoIdentificadorCNR;

public class SofisaControl {

public SofisaControl () { }


/**
 * Returns true once the PDF is written and false on SQLException. Other runtime exceptions, such
 * as a null carteira column or a bad aceite value, are not caught and reach the caller.
 */
public boolean gerarBoleto (ResultSet rs, String dirBol) {

	
	// The pattern gives grouping and two fixed decimals, with the default locale's symbols; for
	// example 1234.5 prints as 1,234.50 or 1.234,50.
	DecimalFormat dfx = new DecimalFormat();  
	dfx.applyPattern("#,##0.00");
	try
	{	

		// CRIA INFORMAÇÕES DO CEDENTE //
		Cedente cedente = new Cedente("BANCO SOFISA S/A", rs.getString("cnpjCedente"));
		// The CNPJ comes from the same column that was passed to the Cedente constructor.
		cedente.setCPRF(new CNPJ(rs.getString("cnpjCedente")));


		
		// CRIA INFORMAÇÕES DO SACADO //
		Sacado sacado = new Sacado(rs.getString("DsEntidade"), rs.getString("NrCGCCPF"));
			
		Endereco enderecoSac = new Endereco();
		enderecoSac.setUF(UnidadeFederativa.valueOfSigla(rs.getString("DsUf")));
		enderecoSac.setLocalidade(rs.getString("DsLocal"));
		enderecoSac.setCep(new CEP(rs.getString("NrCep")));
		enderecoSac.setBairro(rs.getString("DsBairro"));
		enderecoSac.setLogradouro(rs.getString("DsEndereco"));
		enderecoSac.setNumero(rs.getString("DsNumero"));
	
		sacado.addEndereco(enderecoSac);
	
		// CRIA INFORMAÇÕES DA CONTA BANCÁRIA //
		ContaBancaria contaBancaria = new ContaBancaria(BancosSuportados.HSBC.create());
		// CdCedente is read as an int here but as a string later for the printed agency/code text.
		contaBancaria.setNumeroDaConta(new NumeroDaConta(rs.getInt("CdCedente"),rs.getString("DsDigitoCedente"))); //conta com dígito
		contaBancaria.setAgencia(new Agencia(rs.getInt("CdAgenciaCedente")));
				
		
		// CdVariacaoCarteira and DsCarteiraBloq must both be non-null, because equalsIgnoreCase is
		// called on each value directly. The CNR check comes first, so a row that has CNR in one
		// column and CSB in the other is taken as CNR.
		if ((rs.getString("CdVariacaoCarteira").equalsIgnoreCase("CNR")) || 
		    (rs.getString("DsCarteiraBloq").equalsIgnoreCase("CNR"))){
			contaBancaria.setCarteira(new Carteira(rs.getInt("CdCarteira"), TipoDeCobranca.SEM_REGISTRO));
		} else if ((rs.getString("CdVariacaoCarteira").equalsIgnoreCase("CSB")) || 
			       (rs.getString("DsCarteiraBloq").equalsIgnoreCase("CSB"))){
			contaBancaria.setCarteira(new Carteira(rs.getInt("CdCarteira"), TipoDeCobranca.COM_REGISTRO));
		} else {
				// In this case no carteira is set on the account, and the method goes on to build
				// the title and the PDF anyway.
				System.out.println("Erro:Deve ser Configurada a Descrição da Carteira para CNR(Cobrança Não Registrada) ou CSB(Cobrança Registrada)");
		} 
		
		
		// CRIA INFORMAÇÕES BÁSICAS DO TÍTULO //		
		Titulo titulo = new Titulo(contaBancaria, sacado, cedente);
		titulo.setNumeroDoDocumento(rs.getString("CdTitulo"));
		
		// This value stays in place when neither CNR nor CSB matches; the branches below may
		// replace it.
		titulo.setNossoNumero(rs.getString("NrRegistroBanco"));
		
		if ((rs.getString("CdVariacaoCarteira").equalsIgnoreCase("CNR")) || 
			(rs.getString("DsCarteiraBloq").equalsIgnoreCase("CNR"))){
			
			// For CNR the last two characters are removed, so 1234567 becomes 12345. The value
			// must have at least two characters, or substring throws an exception that is not
			// caught here.
			titulo.setNossoNumero(rs.getString("NrRegistroBanco").substring(0, rs.getString("NrRegistroBanco").length() - 2));
			
		} else if ((rs.getString("CdVariacaoCarteira").equalsIgnoreCase("CSB")) || 
			   (rs.getString("DsCarteiraBloq").equalsIgnoreCase("CSB"))){
			titulo.setNossoNumero(rs.getString("NrRegistroBanco"));
		} 
		
		titulo.setDigitoDoNossoNumero(rs.getString("DsRegistroBanco"));
		
		// Rounds the balance to two decimals, so 10.456 becomes 1045.6, then 1046, then 10.46. The
		// read is a double, so the input carries double precision.
		double p = Math.pow(10, 2);  
	    titulo.setValor(BigDecimal.valueOf(Math.round(rs.getDouble("VlSaldo") * p) / p));  
		
		titulo.setDataDoDocumento(rs.getDate("DtEmissao"));
		
		if(rs.getDate("DtVencimento") == null){
			 // A missing due date selects the SEM_VENCIMENTO CNR identifier and leaves the title's
			 // due date unset.
			 titulo.setParametrosBancarios(new ParametrosBancariosMap(org.jrimum.bopepo.parametro.ParametroHSBC.IDENTIFICADOR_CNR, TipoIdentificadorCNR.SEM_VENCIMENTO.getConstante()));
		 } else {
			 titulo.setParametrosBancarios(new ParametrosBancariosMap(org.jrimum.bopepo.parametro.ParametroHSBC.IDENTIFICADOR_CNR, TipoIdentificadorCNR.COM_VENCIMENTO.getConstante()));
			 titulo.setDataDoVencimento(rs.getDate("DtVencimento")); 
		 }
		titulo.setTipoDeDocumento(TipoDeTitulo.DM_DUPLICATA_MERCANTIL);
        
		
			if(!"".equals(rs.getString("DsAceiteBloq")) && rs.getString("DsAceiteBloq") != null 
					&& !rs.getString("DsAceiteBloq").equalsIgnoreCase("null")){
				// The text must match a Titulo.Aceite constant name exactly, case included, or
				// valueOf throws.
				titulo.setAceite(Titulo.Aceite.valueOf(rs.getString("DsAceiteBloq")));
			} else {
				titulo.setAceite(Titulo.Aceite.N);
			}
			
		
		
		// CRIA O BOLETO A PARTIR DO TÍTULO //
		Boleto boleto = new Boleto(titulo);
		
		boleto.setLocalPagamento("Pagável em qualquer agência bancária até o vencimento.");
		boleto.setInstrucaoAoSacado("");
		
		String AgenciaCodigoCedente;
		// Substituição Texto do Agencia/Código Cedente
		if (!"".equals(rs.getString("CdAgenciaCedente")) && rs.getString("CdAgenciaCedente") != null && 
		    !rs.getString("CdAgenciaCedente").equalsIgnoreCase("null")){

			if(!"".equals(rs.getString("DsDigitoCedente")) && rs.getString("DsDigitoCedente") != null && 
			   !rs.getString("DsDigitoCedente").equalsIgnoreCase("null")){
				// The agency goes through stString.setTamanho with width 4 and fill "0", and the
				// cedente code and digit are appended after it.
				AgenciaCodigoCedente = stString.setTamanho(4, rs.getString("CdAgenciaCedente"), "0")+"/"+
									   stString.setTamanho(4, rs.getString("CdAgenciaCedente"), "0")+
				                       rs.getString("CdCedente")+rs.getString("DsDigitoCedente");				
			} else {
				AgenciaCodigoCedente = stString.setTamanho(4, rs.getString("CdAgenciaCedente"), "0")+"/"+
				   				       stString.setTamanho(4, rs.getString("CdAgenciaCedente"), "0")+
				                       rs.getString("CdCedente");
			}
		} else {
			//Se não vier Agência
			
			if(!"".equals(rs.getString("DsDigitoCedente")) && rs.getString("DsDigitoCedente") != null && 
			   !rs.getString("DsDigitoCedente").equalsIgnoreCase("null")){
				AgenciaCodigoCedente = rs.getString("CdCedente")+rs.getString("DsDigitoCedente");
			} else {
				AgenciaCodigoCedente = rs.getString("CdCedente");
			}	
		}
			
		// The same text fills both the receipt (txtRs) field and the payment slip (txtFc) field.
		boleto.addTextosExtras("txtRsAgenciaCodigoCedente", AgenciaCodigoCedente);
		boleto.addTextosExtras("txtFcAgenciaCodigoCedente", AgenciaCodigoCedente);
		//Substituição Texto de Espécie Documento
		
		
		if(!"".equals(rs.getString("DsEspecieBloq")) && rs.getString("DsEspecieBloq") != null && 
           !rs.getString("DsEspecieBloq").equalsIgnoreCase("null")){ 
			// DsEspecieBloq has priority over DsEspecieDoc, and an empty text is used when neither
			// is set.
			boleto.addTextosExtras("txtFcEspecieDocumento", rs.getString("DsEspecieBloq"));
		 }else if (!"".equals(rs.getString("DsEspecieDoc")) && rs.getString("DsEspecieDoc") != null && 
				 !rs.getString("DsEspecieDoc").equalsIgnoreCase("null")){
			boleto.addTextosExtras("txtFcEspecieDocumento", rs.getString("DsEspecieDoc"));
		} else {
			boleto.addTextosExtras("txtFcEspecieDocumento", "");
		}
		
		//Substituição Texto de Vencimento
		if(rs.getDate("DtVencimento") == null){
			// The field is overridden only when there is no due date; otherwise the layout's own
			// date is printed.
			boleto.addTextosExtras("txtFcDataVencimento", "À VISTA");
		}
		//Substituição Texto de Nosso Número
		boleto.addTextosExtras("txtRsNossoNumero", rs.getString("NrRegistroBanco")+rs.getString("DsRegistroBanco"));
		boleto.addTextosExtras("txtFcNossoNumero", rs.getString("NrRegistroBanco")+rs.getString("DsRegistroBanco"));
		//Substituição Texto de Carteira
		boleto.addTextosExtras("txtFcCarteira", rs.getString("DsCarteiraBloq"));
		//Substituição Texto de Moeda
		boleto.addTextosExtras("txtFcEspecie", "R$");
		boleto.addTextosExtras("txtRsEspecie", "R$");
		
		// The eight slots map to setInstrucao1 to setInstrucao8. instGr stays true only if neither
		// DsInstrucao1 nor DsInstrucao2 is used, and only then is DsInstrucoes read.
		String inst[] = new String[8];
		boolean instGr = true;
		
		if(rs.getFloat("VlMoraMes") > 0){
			// The daily interest is the balance times the monthly percentage, divided by 30. For
			// example, a balance of 300 at 3% gives 300 × 0.03 / 30 = 0.30.
			inst[0] = "MORA DIÁRIA DE R$ "+dfx.format((rs.getFloat("VlSaldo") * (rs.getFloat("VlMoraMes") / 100)) / 30);
		}	
			
		if((!"".equals(rs.getString("DsInstrucao1")) && rs.getString("DsInstrucao1") != null)){
			// Each of these loops writes to the first empty slot and then sets i to 8 to stop.
			// When all eight slots are full, the text is dropped.
			for(int i=0; i<8;i++){
				if(inst[i] == null){
					inst[i]	 = rs.getString("DsInstrucao1");
					i = 8;
				}
			}
			instGr = false;
		}
		
		if((!"".equals(rs.getString("DsInstrucao2")) && rs.getString("DsInstrucao2") != null)){
			for(int i=0; i<8;i++){
				if(inst[i] == null){
					inst[i]	= rs.getString("DsInstrucao2");
					i = 8;
				}
					
			}
			instGr = false;
		}
		
		if(instGr && (!"".equals(rs.getString("DsInstrucoes")) && rs.getString("DsInstrucoes") != null)){
			// Each line of DsInstrucoes takes its own slot, in order, until the slots run out.
			String conjunto[] = rs.getString("DsInstrucoes").split("\n");
			for(int y = 0; y< conjunto.length;y++){
				for(int i=0; i<8;i++){
					if(inst[i] == null){								
							inst[i] = conjunto[y];
							i = 8;
						}
				}
				
			}
			
		}
		
		// The discount line is added only when InTipoDesconto is 0 and the percentage is positive.
		// The amount is formatted with dfx, as the mora is.
		if((!"".equals(rs.getString("InTipoDesconto")) && rs.getInt("InTipoDesconto") == 0) && (!"".equals(rs.getString("VlPErcDesconto")) && rs.getFloat("VlPErcDesconto") > 0)){
			for(int i=0; i<8;i++){
				if(inst[i] == null){
					// For example, a balance of 200 and a percentage of 5 give 200 × 5 / 100 =
					// 10.00.
					inst[i]	    = "Para pagamento até o vencimento aplicar desconto de "+dfx.format((rs.getFloat("VlSaldo") * rs.getFloat("VlPErcDesconto")) / 100);
					i = 8;
				}
					
			}
		}
		
		// Slots that were never filled are passed as null.
		boleto.setInstrucao1(inst[0]);
		boleto.setInstrucao2(inst[1]);
		boleto.setInstrucao3(inst[2]);
		boleto.setInstrucao4(inst[3]);
		boleto.setInstrucao5(inst[4]);
		boleto.setInstrucao6(inst[5]);
		boleto.setInstrucao7(inst[6]);
		boleto.setInstrucao8(inst[7]);
		
		
		// INSTANCIA O OBJETO GERADOR DO BOLETO BANCÁRIO //
		BoletoViewer boletoViewer = new BoletoViewer(boleto);
		// GERA O BOLETO BANCÁRIO (PDF) NO ARQUIVO INFORMADO //
		
		boletoViewer.getPdfAsFile(dirBol);
		// The PDF has been written to dirBol by getPdfAsFile before true is returned.
		return true;
		
	 }
    	catch (SQLException se) 
    {
		// Any column read that fails lands here; the stack trace is printed and no file is
		// produced if the failure came before the PDF step.
		se.printStackTrace();
		return false;
    }

 	
}
}
