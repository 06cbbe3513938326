/*
 * Builds a Banco do Brasil boleto with the JRimum Bopepo library from the current row of the given
 * ResultSet and writes it as a PDF to dirBol. The cedente, sacado and address, the bank account
 * and the título are filled from named columns. The sacador avalista is fetched through
 * BoletoBancarioControl by company code. Up to eight instruction lines are then assembled: mora,
 * free-text instructions and discount, in that order. The caller must position rs on a row before
 * the call; the method never advances or closes it.
 */
package com.alvoro.portal.boleto.control;

import com.alvoro.portal.financeiro.control.BoletoBancarioControl;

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

public class BrasilControl {
	
	/**
	 * Returns true once the PDF call has run and false only when a SQLException occurs. Runtime
	 * exceptions, such as an unknown UF sigla or Aceite name, propagate to the caller.
	 */
	public boolean gerarBoleto(int cdEmpresa, ResultSet rs, String dirBol){
		// Formats the mora and discount amounts with digit grouping and exactly two decimals,
		// using the default locale's symbols.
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
            // The street number is always empty here, so the address shows only what DsEndereco
            // holds.
            enderecoSac.setNumero("");
            sacado.addEndereco(enderecoSac);
			
            ContaBancaria contaBancaria = new ContaBancaria(BancosSuportados.BANCO_DO_BRASIL.create());
            contaBancaria.setNumeroDaConta(new NumeroDaConta(rs.getInt("CdConvenio"), rs.getString("InTipoConvenio")));
            contaBancaria.setCarteira(new Carteira(rs.getInt("CdCarteira")));
            contaBancaria.setAgencia(new Agencia(rs.getInt("CdAgenciaCedente")));

            Titulo titulo = new Titulo(contaBancaria, sacado, cedente);
           
            titulo.setNumeroDoDocumento(rs.getString("CdTitulo"));
            titulo.setNossoNumero(rs.getString("NrRegistroBanco"));
            titulo.setDigitoDoNossoNumero(rs.getString("DsRegistroBanco"));
            // Rounds the balance to cents, e.g. 123.456 becomes 12345.6, then 12346, then 123.46.
            // BigDecimal.valueOf goes through Double.toString, so the value reads 123.46 and not a
            // long binary expansion.
            double p = Math.pow(10, 2);
        	titulo.setValor(BigDecimal.valueOf(Math.round(rs.getDouble("VlSaldo")*p)/p));
            titulo.setDataDoDocumento(rs.getDate("DtEmissao"));
            titulo.setDataDoVencimento(rs.getDate("DtVencimento"));
            titulo.setTipoDeDocumento(TipoDeTitulo.DM_DUPLICATA_MERCANTIL);
            
            String aceite = "";
            // An empty value, SQL NULL or the literal text "null" in any case falls back to "N".
            // Any other text must exactly match an Aceite constant name, or valueOf throws an
            // IllegalArgumentException that the catch below does not handle.
            if (!"".equals(rs.getString("DsAceiteBloq")) && rs.getString("DsAceiteBloq") != null && !rs.getString("DsAceiteBloq").equalsIgnoreCase("null"))
            	aceite = rs.getString("DsAceiteBloq");
            else
            	aceite = "N";
      
            titulo.setAceite(Titulo.Aceite.valueOf(aceite));
            
            // The printed discount, deduction, mora, surcharge and charged value are all zero; the
            // real mora and discount appear only as instruction text below.
            titulo.setDesconto(BigDecimal.ZERO);
            titulo.setDeducao(BigDecimal.ZERO);
            titulo.setMora(BigDecimal.ZERO);
            titulo.setAcrecimo(BigDecimal.ZERO);
            titulo.setValorCobrado(BigDecimal.ZERO);
            titulo.setSacadorAvalista(new BoletoBancarioControl().getSacadorAvalista(cdEmpresa));
            
            Boleto boleto = new Boleto(titulo);
           
            boleto.setLocalPagamento("PAGAVEL EM QUALQUER AG\u00caNCIA BANCARIA AT\u00c9 O VENCIMENTO.");
            boleto.setInstrucaoAoSacado("");
            String[] inst = new String[8];
            
            //MORA
            if (rs.getFloat("VlMoraMes") > 0)
            	inst[0] = "MORA DI\u00c1RIA DE R$ "+String.valueOf(dfx.format((rs.getFloat("VlSaldo") * (rs.getFloat("VlMoraMes") / 100))/30));
            
            // Stays true only while neither DsInstrucao1 nor DsInstrucao2 has text, so
            // DsInstrucoes is used only in place of them and never together with them.
            boolean instGr = true;
            //INSTRUCOES
            if (!"".equals(rs.getString("DsInstrucao1")) && rs.getString("DsInstrucao1") != null){
            	// Each fill loop writes into the first null slot and sets i to 8 to leave; if all
            	// eight slots are taken, the text is silently dropped.
            	for (int i=0; i < 8; i++){
            		if (inst[i] == null){
            			inst[i] = rs.getString("DsInstrucao1");
            			i=8;
            		}
            	}
            	
            	instGr = false;
            }
            if (!"".equals(rs.getString("DsInstrucao2")) && rs.getString("DsInstrucao2") != null){
            	for (int i=0; i < 8; i++){
            		if (inst[i] == null){
            			inst[i] = rs.getString("DsInstrucao2");
            			i=8;
            		}
            	}
            	
            	instGr  =false;
            }
            
            if (instGr && !"".equals(rs.getString("DsInstrucoes")) && rs.getString("DsInstrucoes") != null){
            	// Each newline-separated line takes its own slot in order, and lines past the last
            	// free slot are dropped. With "\r\n" separators, every line keeps a trailing "\r".
            	String[] conjunto = rs.getString("DsInstrucoes").split("\n");
            	
            	for (int y=0; y < conjunto.length; y++){
	            	for (int i=0; i < 8; i++){
	            		if (inst[i] == null){
	            			inst[i] = conjunto[y];
	            			i=8;
	            		}
	            	}
            	}
            }

            //DESCONTO
            if (!"".equals(rs.getString("InTipoDesconto")) && rs.getInt("InTipoDesconto") == 0 && !"".equals(rs.getString("VlPErcDesconto")) && rs.getFloat("VlPErcDesconto") > 0){
            	// getInt reads SQL NULL as 0, so a NULL InTipoDesconto also counts as type 0. The
            	// amount is formatted with dfx, as the mora is.
            	for (int i=0; i < 8; i++){
            		if (inst[i] == null){
            			// VlSaldo 200 and VlPErcDesconto 5 give 200*5/100 = 10, shown as 10.00.
            			// The discount line comes last, so it is lost when mora and instructions
            			// already fill all eight slots.
            			inst[i] = "Para pagamento at\u00e9 o vencimento aplicar desconto de "+String.valueOf(dfx.format((rs.getFloat("VlSaldo") * rs.getFloat("VlPErcDesconto")) / 100));
            			i=8;
            		}
            	}
            }
            
            // Unused slots stay null and are handed to the boleto as null.
            boleto.setInstrucao1(inst[0]);
            boleto.setInstrucao2(inst[1]);
            boleto.setInstrucao3(inst[2]);
            boleto.setInstrucao4(inst[3]);
            boleto.setInstrucao5(inst[4]);
            boleto.setInstrucao6(inst[5]);
            boleto.setInstrucao7(inst[6]);
            boleto.setInstrucao8(inst[7]);
			
			BoletoViewer boletoViewer = new BoletoViewer(boleto);
			// The PDF is produced only after every field is set; a SQLException on any earlier
			// column read means no file is written.
			boletoViewer.getPdfAsFile(dirBol);
	
			return true;
			
		} catch (SQLException e1) {
			// Failure is reported only through the stack trace and the false result.
			e1.printStackTrace();
			return false;
		} 
	}
	
}
