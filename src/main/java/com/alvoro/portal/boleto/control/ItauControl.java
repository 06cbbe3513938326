/*
 * Builds one Itaú boleto from the ResultSet's current row and writes it as a PDF to the given
 * path. The row supplies the cedente, the sacado with an address, the bank account, the title data
 * and up to eight instruction lines. These feed a jrimum Titulo, then a Boleto, then a
 * BoletoViewer that renders the file. The caller must position the ResultSet on a row first,
 * because the method only reads columns and never advances it.
 */
package com.alvoro.portal.boleto.control;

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

public class ItauControl {
	
	/**
	 * Returns true once the PDF is written to dirBol, and false when any column read throws
	 * SQLException. Other runtime exceptions propagate to the caller.
	 */
	public boolean gerarBoleto(ResultSet rs, String dirBol){
		
		DecimalFormat dfx = new DecimalFormat();
		// The pattern gives grouping and two decimals, with separators from the default locale, so
		// 1234.5 prints as 1,234.50 or 1.234,50.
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
			enderecoSac.setNumero("");
			sacado.addEndereco(enderecoSac);
			
			ContaBancaria contaBancaria = new ContaBancaria(BancosSuportados.BANCO_ITAU
					.create());
			contaBancaria.setNumeroDaConta(new NumeroDaConta(rs.getInt("CdCedente"),rs.getString("DsDigitoCedente")));
			contaBancaria.setCarteira(new Carteira(rs.getInt("CdCarteira")));
			contaBancaria.setAgencia(new Agencia(rs.getInt("CdAgenciaCedente")));
			
			org.jrimum.domkee.banco.Titulo titulo = new org.jrimum.domkee.banco.Titulo(contaBancaria, sacado, cedente);
			titulo.setNumeroDoDocumento(rs.getString("CdTitulo"));
			titulo.setNossoNumero(rs.getString("NrRegistroBanco"));
			titulo.setDigitoDoNossoNumero(rs.getString("DsRegistroBanco"));
			double p = Math.pow(10, 2);
			// Rounds the balance to cents before wrapping it: 123.456 becomes 12345.6, rounds to
			// 12346, then becomes 123.46.
			titulo.setValor(BigDecimal.valueOf(Math.round(rs.getDouble("VlSaldo") * p) / p ));
			titulo.setDataDoDocumento(rs.getDate("DtEmissao"));
			titulo.setDataDoVencimento(rs.getDate("DtVencimento"));
			titulo.setTipoDeDocumento(TipoDeTitulo.DM_DUPLICATA_MERCANTIL);
			// Empty text, SQL null or the literal text null fall back to Aceite N. Any other value
			// must equal an Aceite constant name, or valueOf throws.
			if (!"".equals(rs.getString("DsAceiteBloq")) && rs.getString("DsAceiteBloq") != null  && !rs.getString("DsAceiteBloq").equalsIgnoreCase("null"))
				titulo.setAceite(Titulo.Aceite.valueOf(rs.getString("DsAceiteBloq")));
			else	
				titulo.setAceite(Titulo.Aceite.N);
			
			titulo.setDesconto(BigDecimal.ZERO);
			titulo.setDeducao(BigDecimal.ZERO);
			titulo.setMora(BigDecimal.ZERO);
			titulo.setAcrecimo(BigDecimal.ZERO);
			titulo.setValorCobrado(BigDecimal.ZERO);
			Boleto boleto = new Boleto(titulo);
			boleto.setLocalPagamento("PAGAVEL EM QUALQUER AGÊNCIA BANCARIA ATÉ O VENCIMENTO.");
			boleto.setInstrucaoAoSacado("");
			
			// The eight slots map to the boleto's eight instruction lines. Slots left null are
			// passed on as null, and each filler below takes the first null slot.
			String[] inst = new String[8];
			
		    // Daily interest is the monthly percentage spread over 30 days: a balance of 1000 at 2
		    // per month gives 1000 * 0.02 / 30, shown as 0.67.
		    if (rs.getFloat("VlMoraMes") > 0)
		        inst[0] = "MORA DIÁRIA DE R$ " +  String.valueOf(dfx.format(rs.getFloat("VlSaldo") * (rs.getFloat("VlMoraMes") / 100) / 30));			
			
		    // Stays true only when neither single instruction column is filled, so the multi-line
		    // instructions serve only as a fallback.
		    boolean instGr = true;
			
		    //1a Instrução
		    if (!"".equals(rs.getString("DsInstrucao1")) &&  rs.getString("DsInstrucao1") != null) {
		        for (int tt = 0; tt < 8; tt++)
		            if (inst[tt] == null) {
		                inst[tt] = rs.getString("DsInstrucao1");
		                // Setting tt to 8 ends the search after the first free slot is filled.
		                tt = 8;
		            }		
		        instGr = false;
		    }

		    //2a Instrução
		    if (!"".equals(rs.getString("DsInstrucao2")) &&  rs.getString("DsInstrucao2") != null) {
		        for (int tt = 0; tt < 8; tt++)
		            if (inst[tt] == null) {
		                inst[tt] = rs.getString("DsInstrucao2");
		                tt = 8;
		            }		
		        instGr = false;
		    }					
			
		    //Instruções
		    if (instGr && !"".equals(rs.getString("DsInstrucoes")) &&  rs.getString("DsInstrucoes") != null) {
		        // Each line takes its own slot in order. Lines left over once all eight slots are
		        // taken are dropped.
		        String[] conjunto = rs.getString("DsInstrucoes").split("\n");
		        for (int y = 0; y < conjunto.length; y++)
		        	for (int tt = 0; tt < 8; tt++)
		            	if (inst[tt] == null) {
		                	inst[tt] = conjunto[y];
		                	tt = 8;
		            	}
		    }			
			
			//Desconto
		    if (!"".equals(rs.getString("InTipoDesconto")) &&  rs.getInt("InTipoDesconto") == 0) 
		        if (!"".equals(rs.getString("VlPErcDesconto")) &&  rs.getFloat("VlPErcDesconto") > 0)
		            for (int tt = 0; tt < 8; tt++)
		                if (inst[tt] == null) {
		                    inst[tt] = "Para pagamento até o vencimento aplicar desconto de " + String.valueOf(dfx.format(rs.getFloat("VlSaldo") * rs.getFloat("VlPErcDesconto") / 100));
		                    tt = 8;
		                }
		    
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
			e.printStackTrace();
			return false;
		}

	}
	
}
