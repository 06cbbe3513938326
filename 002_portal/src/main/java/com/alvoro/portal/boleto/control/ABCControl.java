/*
 * Builds a boleto PDF from the current row of a JDBC ResultSet with the jrimum Bopepo library.
 * gerarBoleto reads the cedente, the sacado and their address, the bank account, the título and
 * the extra display texts from named columns. It then fills up to eight instruction slots and
 * writes the PDF to the path dirBol. The caller must place rs on a row first, because the method
 * only reads columns from it. A SQLException is printed and gives false, and true follows the call
 * that writes the file.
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

public class ABCControl {

	/**
	 * Only SQLException is caught. Runtime exceptions, such as an aceite name with no matching
	 * enum constant, reach the caller.
	 */
	public boolean gerarBoleto(ResultSet rs, String dirBol) {
		// Pattern gives grouping and exactly two decimals, using the default locale's symbols;
		// here it formats only the daily interest text.
		DecimalFormat dfx = new DecimalFormat();
		dfx.applyPattern("#,##0.00");
				
		try {
			
			Cedente cedente = new Cedente(rs.getString("DsEmpresa"), rs.getString("cnpjCedente"));
	        Sacado sacado = new Sacado(rs.getString("DsEntidade"), rs.getString("NrCGCCPF"));
	        
	        Endereco enderecoSac = new Endereco();
	        enderecoSac.setUF(UnidadeFederativa.valueOfSigla(rs.getString("DsUf")));
	        enderecoSac.setLocalidade(rs.getString("DsLocal"));
	        enderecoSac.setCep(new CEP(rs.getString("NrCep")));
	        enderecoSac.setBairro(rs.getString("DsBairro"));
	        enderecoSac.setLogradouro(rs.getString("DsEndereco"));
	        enderecoSac.setNumero(rs.getString("DsNumero"));
	        sacado.addEndereco(enderecoSac);
	        
	        /*
	         * Conta bancária
	         */
	        ContaBancaria contaBancaria = new ContaBancaria(BancosSuportados.BANCO_BRADESCO.create());
	        // CdCedente is read as an int, so any leading zeros are lost in the account object;
	        // the agency/account display text below pads the code back with stString.setTamanho to
	        // width 7.
	        contaBancaria.setNumeroDaConta(new NumeroDaConta(rs.getInt("CdCedente"), rs.getString("DsDigitoCedente")));
	        contaBancaria.setCarteira(new Carteira(rs.getInt("CdCarteira")));	  
	        contaBancaria.setAgencia(new Agencia(rs.getInt("CdAgenciaCedente"), rs.getString("DsDigitoAgencia")));
	        
	        /*
	         * Título
	         */
	        Titulo titulo = new Titulo(contaBancaria, sacado, cedente);
	        
	        titulo.setNumeroDoDocumento(rs.getString("CdTitulo"));
	        titulo.setNossoNumero(stString.addZeroEsquerda(11, rs.getString("NrRegistroBanco")));
	        titulo.setDigitoDoNossoNumero(rs.getString("DsRegistroBanco"));
	 
	        //Arredonda o valor para duas casas decimais
	        double p = Math.pow(10d, 2);
	        // Rounds the double balance to cents before it becomes a BigDecimal. For example,
	        // 1234.567 becomes 123456.7, which rounds to 123457 and gives 1234.57.
	        titulo.setValor(BigDecimal.valueOf(((double)Math.round(rs.getDouble("VlSaldo") * p)) / p));
	        
	        titulo.setDataDoDocumento(rs.getDate("DtEmissao"));
	        titulo.setDataDoVencimento(rs.getDate("DtVencimento"));
	        titulo.setTipoDeDocumento(TipoDeTitulo.DM_DUPLICATA_MERCANTIL);
	        
	        // Null, blank and the text "null" in any case fall back to N. A null value gets past
	        // the first test because "".equals(null) is false, and is stopped by the second. Any
	        // other value must match an EnumAceite constant exactly, or valueOf throws
	        // IllegalArgumentException.
	        if(!"".equals(rs.getString("DsAceiteBloq")) && rs.getString("DsAceiteBloq") != null && !rs.getString("DsAceiteBloq").equalsIgnoreCase("null")) {
	        
	        	titulo.setAceite(Titulo.EnumAceite.valueOf(rs.getString("DsAceiteBloq")));
	        }else {
	        	
	        	titulo.setAceite(Titulo.EnumAceite.N);
	        }

	        /*
	         * Boleto
	         */
	        Boleto boleto = new Boleto(titulo);
	        
	        // DsEspecieBloq wins over DsEspecieDoc. Each is skipped when null, blank or "null",
	        // and if both are skipped the field gets empty text.
	        if(!"".equals(rs.getString("DsEspecieBloq")) && rs.getString("DsEspecieBloq") != null && !rs.getString("DsEspecieBloq").equalsIgnoreCase("null")) {
	        
	        	boleto.addTextosExtras("txtFcEspecieDocumento", rs.getString("DsEspecieBloq"));
	        }else if(!"".equals(rs.getString("DsEspecieDoc")) && rs.getString("DsEspecieDoc") != null && !rs.getString("DsEspecieDoc").equalsIgnoreCase("null")) {
	        	
	        	boleto.addTextosExtras("txtFcEspecieDocumento", rs.getString("DsEspecieDoc"));
	        }else {
	        	
	        	boleto.addTextosExtras("txtFcEspecieDocumento", "");
	        }
	        	       
	        boleto.addTextosExtras("txtFcCedente", rs.getString("DsEmpresa") + ", CNPJ: " + cedente.getCPRF().getCodigoFormatado());

	        boleto.setLocalPagamento("Pagável preferencialmente nas Agências Bradesco");

	        boleto.addTextosExtras("txtFcUsoBanco", "Expressa");
	        
	        boleto.addTextosExtras("txtFcEspecie", "R$");
	        boleto.addTextosExtras("txtRsEspecie", "R$");
	        
	        boleto.addTextosExtras("txtFcCarteira", stString.setTamanho(2, rs.getString("CdCarteira"), "0"));
	        
	        // Receipt and payment-slip fields carry the same text: the carteira code through
	        // setTamanho with width 2 and fill "0", a slash, the nosso número, a dash and its
	        // digit.
	        boleto.addTextosExtras("txtRsNossoNumero", 
	        		stString.setTamanho(2, contaBancaria.getCarteira().getCodigo().toString(), "0")+ "/" + titulo.getNossoNumero() + "-" + titulo.getDigitoDoNossoNumero());
	        
	        boleto.addTextosExtras("txtFcNossoNumero", 
	        		stString.setTamanho(2, contaBancaria.getCarteira().getCodigo().toString(), "0")+ "/" + titulo.getNossoNumero() + "-" + titulo.getDigitoDoNossoNumero());
	        
	        // Agency code at width 4 with its digit, then the account code at width 7 with its
	        // digit, both read back from the account object built above.
	        boleto.addTextosExtras("txtFcAgenciaCodigoCedente",
	        		stString.setTamanho(4, contaBancaria.getAgencia().getCodigo().toString(), "0") + "-" + contaBancaria.getAgencia().getDigitoVerificador() +
	        		"/" + stString.setTamanho(7, contaBancaria.getNumeroDaConta().getCodigoDaConta().toString(), "0") + "-" + contaBancaria.getNumeroDaConta().getDigitoDaConta());
	        
	        boleto.addTextosExtras("txtRsAgenciaCodigoCedente",
	        		stString.setTamanho(4, contaBancaria.getAgencia().getCodigo().toString(), "0") + "-" + contaBancaria.getAgencia().getDigitoVerificador() +
	        		"/" + stString.setTamanho(7, contaBancaria.getNumeroDaConta().getCodigoDaConta().toString(), "0") + "-" + contaBancaria.getNumeroDaConta().getDigitoDaConta());
	        
	        /*
	         * Instruções: cada texto ocupa a primeira posição livre das oito.
	         */
	        
	        boleto.setInstrucaoAoSacado("");
	        
	        // One slot per instruction setter, filled in priority order; slots left unfilled stay
	        // null and are passed on as null.
	        String inst[] = new String[8];
	        // Daily interest is the monthly percentage spread over 30 days. For example, balance
	        // 300 at 3 per month gives 300 * 0.03 / 30 = 0.30, formatted to two decimals. When
	        // present it always takes slot 0.
	        if( rs.getFloat("VlMoraMes") > 0){
	        	inst[0] = "MORA DIÁRIA DE R$ " + String.valueOf(dfx.format((rs.getFloat("VlSaldo") * (rs.getFloat("VlMoraMes")/100)/30)));	        	
	        }
	        
	        // instGr stays true only when neither DsInstrucao1 nor DsInstrucao2 was used, and only
	        // then is the free text DsInstrucoes read.
	        boolean instGr = true;
	        if(!"".equals(rs.getString("DsInstrucao1")) && rs.getString("DsInstrucao1") != null) {
	        	
	        	for (int i = 0; i < 8; i++) {
	        		
	        		if(inst[i] == null) {
	        			
	        			inst[i] = rs.getString("DsInstrucao1");
	        			// Setting i to 8 ends the search, so each text takes exactly one slot, the
	        			// first free one.
	        			i = 8;
	        		}
	        	}
	        	instGr = false;
	        }
	        	        
	        if(!"".equals(rs.getString("DsInstrucao2")) && rs.getString("DsInstrucao2") != null) {
	        	
	        	for (int i = 0; i < 8; i++) {
	        		
	        		if(inst[i] == null) {
	        			
	        			inst[i] = rs.getString("DsInstrucao2");
	        			i = 8;
	        		}
	        	}
	        	instGr = false;
	        }
	        
	        if(instGr && !"".equals(rs.getString("DsInstrucoes")) && rs.getString("DsInstrucoes") != null) {	        
		        // Each line of DsInstrucoes takes the next free slot; once all eight are full, the
		        // remaining lines find none and are dropped.
		        String conjunto[] = rs.getString("DsInstrucoes").split("\n");
		        for (int y = 0; y < conjunto.length; y++) {
		        	for (int i = 0; i < 8; i++) {
		        		
		        		if(inst[i] == null) {
		        			
		        			inst[i] = conjunto[y];
		        			i = 8;
		        		}
		        	}
				}
	        }
	        
	        // A SQL NULL InTipoDesconto passes the blank test and getInt returns 0 for it, so NULL
	        // counts as type 0. The amount is not run through dfx: balance 200 at 5 percent gives
	        // 200 * 5 / 100 = 10.0 as plain float text.
	        if(!"".equals(rs.getString("InTipoDesconto")) && rs.getInt("InTipoDesconto") == 0
	        		&& !"".equals(rs.getString("VlPErcDesconto")) && rs.getFloat("VlPErcDesconto") > 0) {
	        	
	        	for (int i = 0; i < 8; i++) {
	        		
	        		if(inst[i] == null) {
	        			
	        			inst[i] = "Para pagamento até o vencimento aplicar desconto de " 
	        					+ String.valueOf((rs.getFloat("VlSaldo") * rs.getFloat("VlPErcDesconto")/100));
	        			i = 8;
	        		}
	        	}
	        }
	        
	        // Slots map one to one onto the eight instruction lines in order.
	        boleto.setInstrucao1(inst[0]);
			boleto.setInstrucao2(inst[1]);
			boleto.setInstrucao3(inst[2]);
			boleto.setInstrucao4(inst[3]);
			boleto.setInstrucao5(inst[4]);
			boleto.setInstrucao6(inst[5]);
			boleto.setInstrucao7(inst[6]);
			boleto.setInstrucao8(inst[7]);
	         
			BoletoViewer boletoViewer = new BoletoViewer(boleto);
			
			boletoViewer.getPdfAsFile(dirBol);
			
			return true;

		} catch (SQLException e) {
			
			// The error is only printed, and the method then returns false.
			e.printStackTrace();
		}
		
		return false;
	}		
}
