/*
 * Turns the current row of a result set into a Banco do Brasil boleto PDF. gerarBoleto builds the
 * jrimum objects in order: cedente, then sacado with its address, then the bank account, then the
 * título that the Boleto wraps. A BoletoViewer then writes the file. Up to eight instruction lines
 * are collected in a local array before being copied to the boleto. The class has no fields, so
 * each call depends only on the cursor's current row and the output path.
 */
package com.alvoro.portal.boleto.control;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;

import org.jrimum.bopepo.BancosSuportados;
import org.jrimum.bopepo.Boleto;
import org.jrimum.bopepo.view.BoletoViewer;
import org.jrimum.domkee.comum.pessoa.endereco.CEP;
import org.jrimum.domkee.comum.pessoa.endereco.Endereco;
import org.jrimum.domkee.comum.pessoa.endereco.UnidadeFederativa;
import org.jrimum.domkee.financeiro.banco.febraban.Agencia;
import org.jrimum.domkee.financeiro.banco.febraban.Carteira;
import org.jrimum.domkee.financeiro.banco.febraban.Cedente;
import org.jrimum.domkee.financeiro.banco.febraban.ContaBancaria;
import org.jrimum.domkee.financeiro.banco.febraban.NumeroDaConta;
import org.jrimum.domkee.financeiro.banco.febraban.Sacado;
import org.jrimum.domkee.financeiro.banco.febraban.TipoDeTitulo;
import org.jrimum.domkee.financeiro.banco.febraban.Titulo;

public class BrasilControl{

	
	/**
	 * The cursor must already sit on a row, since every getter reads the current one. dirBol is
	 * handed to the viewer as the PDF's output file path. An SQLException is printed and turned
	 * into false; any other exception, such as one from EnumAceite.valueOf or the viewer, reaches
	 * the caller.
	 */
	public boolean gerarBoleto(ResultSet rs, String dirBol){
				
		// The pattern gives grouping and exactly two decimals, so 1234.5 prints as 1,234.50 in an
		// English locale; the separators follow the JVM default locale.
		DecimalFormat dfx = new DecimalFormat();
    	dfx.applyPattern("#,##0.00");
		
		try{
			//Emitindo cedente
			Cedente cedente = new Cedente(rs.getString("DsEmpresa"), rs.getString("cnpjCedente"));
				
			//Emitindo sacado
			Sacado sacado = new Sacado(rs.getString("DsEntidade"), rs.getString("NrCGCCPF"));
	
			//Finalizando endereco
			Endereco enderecoSac = new Endereco();
			enderecoSac.setUF(UnidadeFederativa.valueOfSigla(rs.getString("DsUf")));
			enderecoSac.setLocalidade(rs.getString("DsLocal"));
			enderecoSac.setCep(new CEP(rs.getString("NrCep")));
			enderecoSac.setBairro(rs.getString("DsBairro"));
			enderecoSac.setLogradouro(rs.getString("DsEndereco"));
			// The house number is always blank here; no column feeds it.
			enderecoSac.setNumero("");
			
			sacado.addEndereco(enderecoSac);
			
			//Incluindo banco
			final ContaBancaria contaBancaria = new ContaBancaria(BancosSuportados.BANCO_DO_BRASIL.create());
			
			// A NULL numeric column reads as 0 through getInt, so a missing convênio, carteira or
			// agência becomes code 0 rather than an error.
			contaBancaria.setNumeroDaConta(new NumeroDaConta(Integer.valueOf(rs.getInt("CdConvenio")),rs.getString("InTipoConvenio")));
			contaBancaria.setCarteira(new Carteira(Integer.valueOf(rs.getInt("CdCarteira"))));
			contaBancaria.setAgencia(new Agencia(Integer.valueOf(rs.getInt("CdAgenciaCedente"))));
			
			//Finalizando titulo
			Titulo titulo = new Titulo(contaBancaria, sacado, cedente);
			
			titulo.setNumeroDoDocumento(rs.getString("CdTitulo"));
			titulo.setNossoNumero(rs.getString("NrRegistroBanco"));
			titulo.setDigitoDoNossoNumero(rs.getString("DsRegistroBanco"));
			
			double p = Math.pow(10,2);
			
			// Rounds to cents: the float is widened to double, scaled by 100, rounded to a long
			// and divided back, e.g. 1234.567 gives 123456.7, rounded to 123457, so 1234.57.
			// Widening error under half a cent is absorbed the same way.
			titulo.setValor(BigDecimal.valueOf( (Math.round(rs.getFloat("VlSaldo")*p))/p));
			
			titulo.setDataDoDocumento(rs.getDate("DtEmissao"));
			
			titulo.setDataDoVencimento(rs.getDate("DtVencimento"));
			
			titulo.setTipoDeDocumento(TipoDeTitulo.DM_DUPLICATA_MERCANTIL);
			
			// Empty, NULL or the literal text null in any case falls back to N. Other text must
			// match an EnumAceite constant exactly, or valueOf throws an exception that is not
			// caught here.
			if(!"".equals(rs.getString("DsAceiteBloq")) && rs.getString("DsAceiteBloq") != null  && !rs.getString("DsAceiteBloq").equalsIgnoreCase("null")){
				titulo.setAceite(Titulo.EnumAceite.valueOf(rs.getString("DsAceiteBloq")));
			}else{
				titulo.setAceite(Titulo.EnumAceite.N);
			}
			
			//Valores e Tarifas
			titulo.setDesconto(BigDecimal.valueOf(0));
			// These title amounts all stay zero; the mora and discount computed below reach the
			// boleto only as instruction text.
			titulo.setDeducao(BigDecimal.valueOf(0));
			titulo.setMora(BigDecimal.valueOf(0));
			titulo.setAcrecimo(BigDecimal.valueOf(0));
			titulo.setValorCobrado(BigDecimal.valueOf(0));
			
			//Finalizando o Boleto
			Boleto boleto = new Boleto(titulo);
			
			boleto.setLocalPagamento(
					"PAGAVEL EM QUALQUER AGÊNCIA BANCARIA ATÉ O VENCIMENTO.");
			
			// The sacado message stays blank. When VlMoraMes is positive, slot 0 takes a daily
			// mora of balance × monthly percent / 100 / 30, e.g. 1500 at 3% gives 1500 × 0.03 / 30
			// = 1.50.
			boleto.setInstrucaoAoSacado("");
						
			
			/*########Conjunto Instrucoes###########################################*/
			String[] inst = new String[8];
						
			//ADICIONANDO O JURO DIARIO NA PRIMEIRA INSTRUCAO
			
			if(rs.getFloat("VlMoraMes") > 0)
				inst[0] = "MORA DIÁRIA DE R$ " +
						String.valueOf(dfx.format((rs.getFloat("VlSaldo")*(rs.getFloat("VlMoraMes")/100))/30));
			
			//Instrucoes 01 ou 02 
			boolean instGr = true;
			// Each loop fills the first null slot and sets i to 8 to stop. With a mora line
			// present, DsInstrucao1 lands in slot 1, otherwise in slot 0. NULL is skipped by the
			// null test, because "".equals(null) is false.
			if(!"".equals(rs.getString("DsInstrucao1")) && rs.getString("DsInstrucao1") != null){
				for(int i = 0; i < 8; i++){
					if(inst[i] == null){
						inst[i] = rs.getString("DsInstrucao1");
						i = 8;
					}
				}
				// Either single instruction being present rules out the DsInstrucoes block below.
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
					// Lines split on a newline take free slots in order; lines left over once all
					// eight slots are full are dropped, and a blank line still takes a slot
					// because it is not null.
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
				// Added only when InTipoDesconto reads 0, NULL included. Formatted with dfx, like
				// the mora amount.
				if(!"".equals(rs.getString("VlPErcDesconto")) && rs.getFloat("VlPErcDesconto") > 0){
					// E.g. balance 1500 with VlPErcDesconto 2 gives 1500 × 2 / 100 = 30, shown as
					// 30.00. If every slot is already taken, this loop changes nothing.
					for(int i = 0; i < 8; i++){
						if(inst[i] == null){
							inst[i] = "Para pagamento até o vencimento aplicar desconto de "+String.valueOf(dfx.format(rs.getFloat("VlSaldo")*rs.getFloat("VlPErcDesconto")/100));
							i = 8;
						}
					}
				}
			}
			
			
			// Slots that were never filled are passed on as null.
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
			
			//Arquivo Gerado
			boletoViewer.getPdfAsFile(dirBol);
			
			// Reached only when the viewer call returns without throwing.
			return true;
		}catch(SQLException e){
			e.printStackTrace();
			return false;
		}
	}
}
