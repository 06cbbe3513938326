/*
 * Turns the current row of a result set into a Bradesco boleto PDF written to the given path.
 * gerarBoleto maps the row into the jrimum objects in sequence: cedente, then sacado with address,
 * then account, then a título with zeroed amounts. Last comes the boleto, with up to eight
 * instruction lines gathered in a local array. Nothing is kept between calls, and every value
 * comes from the cursor's current row.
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

public class BradescoControl{

	
	/**
	 * The row must already be current in rs, and dirBol is handed to the viewer as the output file
	 * path. An SQLException is printed and yields false; other exceptions, for example from
	 * Aceite.valueOf, propagate.
	 */
	public boolean gerarBoleto(ResultSet rs, String dirBol){
				
		// The pattern gives grouping and exactly two decimals, so 2500.5 prints as 2,500.50 in an
		// English locale; the separators follow the default locale.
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
			// The street number stays blank; no column feeds it.
			enderecoSac.setNumero("");
			
			sacado.addEndereco(enderecoSac);
			
			//Incluindo banco
			final ContaBancaria contaBancaria = new ContaBancaria(BancosSuportados.BANCO_BRADESCO.create());
			
			// A NULL in CdCedente, CdCarteira or CdAgenciaCedente reads as 0 through getInt; the
			// digit columns pass through as strings.
			contaBancaria.setNumeroDaConta(new NumeroDaConta(Integer.valueOf(rs.getInt("CdCedente")),rs.getString("DsDigitoCedente")));
			contaBancaria.setCarteira(new Carteira(Integer.valueOf(rs.getInt("CdCarteira"))));
			contaBancaria.setAgencia(new Agencia(Integer.valueOf(rs.getInt("CdAgenciaCedente")),rs.getString("DsDigitoAgencia")));
			
			//Finalizando titulo
			Titulo titulo = new Titulo(contaBancaria, sacado, cedente);
			
			titulo.setNumeroDoDocumento(rs.getString("CdTitulo"));
			// NrRegistroBanco goes through addZeroEsquerda with 11 before being stored;
			// DsRegistroBanco supplies the digit.
			titulo.setNossoNumero(stString.addZeroEsquerda(11,rs.getString("NrRegistroBanco")));
			titulo.setDigitoDoNossoNumero(rs.getString("DsRegistroBanco"));
			
			double p = Math.pow(10,2);

			// Rounds to cents: 3456.789 × 100 = 345678.9, Math.round gives 345679, and dividing
			// back gives 3456.79.
			titulo.setValor(BigDecimal.valueOf( (Math.round(rs.getDouble("VlSaldo")*p))/p));
			
			titulo.setDataDoDocumento(rs.getDate("DtEmissao"));
			
			titulo.setDataDoVencimento(rs.getDate("DtVencimento"));
			
			titulo.setTipoDeDocumento(TipoDeTitulo.DM_DUPLICATA_MERCANTIL);
			// Empty, NULL or the literal text null in any case gives N. Other text must match an
			// Aceite constant exactly, or valueOf throws an exception that is not caught here.
			if(!"".equals(rs.getString("DsAceiteBloq")) && rs.getString("DsAceiteBloq") != null  && !rs.getString("DsAceiteBloq").equalsIgnoreCase("null")){
				titulo.setAceite(Titulo.Aceite.valueOf(rs.getString("DsAceiteBloq")));
			}else{
				titulo.setAceite(Titulo.Aceite.N);
			}
			
			//Valores e Tarifas
			titulo.setDesconto(BigDecimal.valueOf(0));
			// All five amounts stay zero; the mora and discount below appear only as instruction
			// text.
			titulo.setDeducao(BigDecimal.valueOf(0));
			titulo.setMora(BigDecimal.valueOf(0));
			titulo.setAcrecimo(BigDecimal.valueOf(0));
			titulo.setValorCobrado(BigDecimal.valueOf(0));
			
			//Finalizando o Boleto
			Boleto boleto = new Boleto(titulo);
			
			boleto.setLocalPagamento(
					"PAGAVEL EM QUALQUER AGÊNCIA BANCARIA ATÉ O VENCIMENTO.");
						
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
			// When VlMoraMes is positive, slot 0 holds the daily mora, VlSaldo × VlMoraMes / 100 /
			// 30; e.g. 900 at 2% gives 0.60, so DsInstrucao1 lands in slot 1. Each loop fills the
			// first null slot and ends by setting i to 8.
			if(!"".equals(rs.getString("DsInstrucao1")) && rs.getString("DsInstrucao1") != null){
				for(int i = 0; i < 8; i++){
					if(inst[i] == null){
						inst[i] = rs.getString("DsInstrucao1");
						i = 8;
					}
				}
				// Setting either DsInstrucao1 or DsInstrucao2 skips DsInstrucoes entirely.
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
					// Lines take one free slot each, in order. Once all eight slots are full the
					// remaining lines are dropped, and blank lines still take a slot.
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
				// Added only when InTipoDesconto reads 0, which a NULL also does. The amount is
				// formatted with dfx, as the mora is. It is lost if no slot is free.
				if(!"".equals(rs.getString("VlPErcDesconto")) && rs.getFloat("VlPErcDesconto") > 0){
					// E.g. balance 900 with VlPErcDesconto 10 gives 900 × 10 / 100 = 90, shown as
					// 90.00.
					for(int i = 0; i < 8; i++){
						if(inst[i] == null){
							inst[i] = "Para pagamento até o vencimento aplicar desconto de "+String.valueOf(dfx.format(rs.getFloat("VlSaldo")*rs.getFloat("VlPErcDesconto")/100));
							i = 8;
						}
					}
				}
			}
			
			
			// Unused slots are passed on as null.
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
			
			
			// Reached only when the viewer returns normally.
			return true;
		}catch(SQLException e){
			e.printStackTrace();
			return false;
		}
	}
}
