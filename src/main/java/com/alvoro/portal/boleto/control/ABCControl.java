/*
 * Turns the current row of a caller's result set into a Bradesco bank slip and writes it as a PDF
 * to the given path. The row supplies the payer, beneficiary, account, amounts, dates and
 * instruction texts, and the guarantor comes from BoletoBancarioControl for the company code. The
 * method never advances the result set, so the caller must position it on a row first. Extra
 * template texts repeat the nosso número and agency/account strings under both txtRs and txtFc
 * keys, and up to eight instruction lines are filled in a fixed order of priority.
 */
package com.alvoro.portal.boleto.control;

import com.alvoro.portal.financeiro.control.BoletoBancarioControl;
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

public class ABCControl {
	
	/**
	 * Returns true once the PDF is written and false on SQLException; any other exception, such as
	 * an unknown aceite value, reaches the caller.
	 */
	public boolean gerarBoleto(int cdEmpresa, ResultSet rs, String dirBol){		
		// The pattern gives thousands grouping and exactly two decimals, with separators from the
		// default locale, so 1234.5 prints as 1,234.50 or 1.234,50.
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
			
			ContaBancaria contaBancaria = new ContaBancaria(BancosSuportados.BANCO_BRADESCO.create());			
			
			contaBancaria.setNumeroDaConta(new NumeroDaConta(rs.getInt("CdCedente"), rs.getString("DsDigitoCedente")));
			contaBancaria.setCarteira(new Carteira(rs.getInt("CdCarteira")));
			contaBancaria.setAgencia(new Agencia(rs.getInt("CdAgenciaCedente"), rs.getString("DsDigitoAgencia")));
			
			Titulo titulo = new Titulo(contaBancaria, sacado, cedente);
			
			titulo.setSacadorAvalista(new BoletoBancarioControl().getSacadorAvalista(cdEmpresa));
			
			titulo.setNumeroDoDocumento(rs.getString("CdTitulo"));
			titulo.setNossoNumero(stString.addZeroEsquerda(11, rs.getString("NrRegistroBanco")));
			titulo.setDigitoDoNossoNumero(rs.getString("DsRegistroBanco"));
			
			double p = Math.pow(10,2);
			// Rounds to cents: 1234.567 × 100 = 123456.7, which rounds to 123457, giving 1234.57.
			titulo.setValor(BigDecimal.valueOf(Math.round(rs.getDouble("VlSaldo")*p)/p));
			
			titulo.setDataDoDocumento(rs.getDate("DtEmissao"));
			titulo.setDataDoVencimento(rs.getDate("DtVencimento"));
			titulo.setTipoDeDocumento(TipoDeTitulo.DM_DUPLICATA_MERCANTIL);
			// Empty, null or the text "null" all fall back to N. Any other value must name an
			// Aceite constant, or valueOf throws, and that exception is not caught here.
			if(!"".equals(rs.getString("DsAceiteBloq"))&&rs.getString("DsAceiteBloq")!=null&&!rs.getString("DsAceiteBloq").equalsIgnoreCase("null")){
				titulo.setAceite(Titulo.Aceite.valueOf(rs.getString("DsAceiteBloq")));
			}else{
				titulo.setAceite(Titulo.Aceite.N);				
			}			
			
			Boleto boleto = new Boleto(titulo);
			
			// The species text prefers DsEspecieBloq, then DsEspecieDoc, and is blank when both
			// are empty, null or the text null.
			if(!"".equals(rs.getString("DsEspecieBloq"))&&rs.getString("DsEspecieBloq")!=null&&!rs.getString("DsEspecieBloq").equalsIgnoreCase("null")){
				boleto.addTextosExtras("txtFcEspecieDocumento", rs.getString("DsEspecieBloq"));	
			}else if(!"".equals(rs.getString("DsEspecieDoc"))&&rs.getString("DsEspecieDoc")!=null&&!rs.getString("DsEspecieDoc").equalsIgnoreCase("null")){
				boleto.addTextosExtras("txtFcEspecieDocumento", rs.getString("DsEspecieDoc"));	
			}else{
				boleto.addTextosExtras("txtFcEspecieDocumento", "");	
			}			
			
			// The beneficiary line repeats the company name with the formatted CNPJ taken from the
			// Cedente built above.
			boleto.addTextosExtras("txtFcCedente", rs.getString("DsEmpresa")+", CNPJ: "+cedente.getCPRF().getCodigoFormatado());		
			
			// Setando para preferência de pagamento em bancos
			boleto.setLocalPagamento("Pagável preferencialmente nas Agências Bradesco");
			
			// Segue imprimindo códigos especiais no próprio boleto para tratamento e adaptações apartir do título criado
			boleto.addTextosExtras("txtFcUsoBanco", "Expressa");
			boleto.addTextosExtras("txtFcEspecie", "R$");
			boleto.addTextosExtras("txtRsEspecie", "R$");
		
			boleto.addTextosExtras("txtFcCarteira", stString.setTamanho(2, rs.getString("CdCarteira"),"0"));
			
			// The same carteira/nossoNumero-digit text goes under the txtRs and txtFc keys; the
			// carteira code is read back from the account set earlier, so it follows CdCarteira.
			boleto.addTextosExtras("txtRsNossoNumero", 
					stString.setTamanho(2, contaBancaria.getCarteira().getCodigo().toString(),"0")+"/"+
					titulo.getNossoNumero()+"-"+
					titulo.getDigitoDoNossoNumero());
			
			boleto.addTextosExtras("txtFcNossoNumero", 
					stString.setTamanho(2, contaBancaria.getCarteira().getCodigo().toString(),"0")+"/"+
					titulo.getNossoNumero()+"-"+
					titulo.getDigitoDoNossoNumero());
			
			// The agency and account text is built as agency-digit/account-digit, with the codes
			// passed through setTamanho at widths 4 and 7 with filler 0, and is repeated under
			// txtRs below.
			boleto.addTextosExtras("txtFcAgenciaCodigoCedente",
					stString.setTamanho(4, contaBancaria.getAgencia().getCodigo().toString(),"0")+"-"+
					contaBancaria.getAgencia().getDigitoVerificador()+"/"+
					stString.setTamanho(7, contaBancaria.getNumeroDaConta().getCodigoDaConta().toString(),"0")+"-"+
					contaBancaria.getNumeroDaConta().getDigitoDaConta());
			
			boleto.addTextosExtras("txtRsAgenciaCodigoCedente",
					stString.setTamanho(4, contaBancaria.getAgencia().getCodigo().toString(),"0")+"-"+
					contaBancaria.getAgencia().getDigitoVerificador()+"/"+
					stString.setTamanho(7, contaBancaria.getNumeroDaConta().getCodigoDaConta().toString(),"0")+"-"+
					contaBancaria.getNumeroDaConta().getDigitoDaConta());
			
			boleto.setInstrucaoAoSacado("");
			
			// Eight instruction slots are filled front to back: each instruction takes the first
			// null slot, and any slot left unfilled passes null to its setter.
			String[] inst = new String[8];
			
			if(rs.getFloat("VlMoraMes") > 0){
				// Daily interest is the balance times the monthly percentage over 30, computed in
				// float: a balance of 300 with VlMoraMes 3 gives 300 × 0.03 / 30 = 0.30.
				inst[0] =	"MORA DIÁRIA DE R$ " + String.valueOf(dfx.format((rs.getFloat("VlSaldo") * (rs.getFloat("VlMoraMes")/100))/30f));
			}
			
			// Instruções específicas do título têm prioridade sobre as instruções gerais
			boolean instGr = true;
			
			// Setting i to 8 ends the loop after the first free slot is taken; if all eight were
			// full, the text would be dropped. Either specific instruction clears instGr.
			if((!"".equals(rs.getString("DsInstrucao1")))&&(rs.getString("DsInstrucao1")!=null)){
				for (int i = 0; i < 8; i++) {
					if(inst[i]==null){
						inst[i] = rs.getString("DsInstrucao1");
						i = 8;
					}
				}
				instGr = false;
			} 
			
			if((!"".equals(rs.getString("DsInstrucao2")))&&(rs.getString("DsInstrucao2")!=null)){
				for (int i = 0; i < 8; i++) {
					if(inst[i]==null){
						inst[i] = rs.getString("DsInstrucao2");
						i = 8;
					}
				}
				instGr = false;
			} 
			
			// General instructions are used only when both specific ones are absent; DsInstrucoes
			// is split on newlines, each line takes the next free slot, and lines left over once
			// all slots are full are skipped.
			if(instGr){
				if((!"".equals(rs.getString("DsInstrucoes")))&&(rs.getString("DsInstrucoes")!=null)){
					String[] conjunto = rs.getString("DsInstrucoes").split("\n");
					for(int y=0; y < conjunto.length;y++){
						for (int i = 0; i < 8; i++) {
							if(inst[i]==null){
								inst[i] = conjunto[y];
								i = 8;
							}
						}
					}
				} 
			}
			
			// Adds a discount line only when InTipoDesconto is 0 and the percentage is positive.
			// The value is formatted with dfx, as the mora is.
			if(!"".equals(rs.getString("InTipoDesconto"))&&rs.getInt("InTipoDesconto")==0){
				// The discount is the balance × percentage / 100, so a balance of 500 with
				// VlPErcDesconto 2 prints 10.00 (or 10,00).
				if(!"".equals(rs.getString("VlPErcDesconto"))&&rs.getFloat("VlPErcDesconto")>0){
					for (int i = 0; i < 8; i++) {
						if(inst[i]==null){
							inst[i] = "Para pagamento até o vencimento aplicar desconto de " + String.valueOf(dfx.format((rs.getFloat("VlSaldo")*rs.getFloat("VlPErcDesconto"))/100.0f));
							i = 8;
						}
					}
				}
			}
			
			// Slot order decides the printed order: mora first, then specific or general
			// instructions, then the discount line.
			boleto.setInstrucao1(inst[0]);
			boleto.setInstrucao2(inst[1]);
			boleto.setInstrucao3(inst[2]);
			boleto.setInstrucao4(inst[3]);
			boleto.setInstrucao5(inst[4]);
			boleto.setInstrucao6(inst[5]);
			boleto.setInstrucao7(inst[6]);
			boleto.setInstrucao8(inst[7]);
			
			BoletoViewer boletoViewer = new BoletoViewer(boleto);			
			
			// Renders the slip and writes the PDF to dirBol, which is used as a file path.
			boletoViewer.getPdfAsFile(dirBol);
			// Fim segue imprimindo códigos especiais no próprio boleto para tratamento e adaptações apartir do título criado
			
			return true;				
		} catch (SQLException e) {			
			// Only SQLExceptions from reading columns end here, reported as false.
			e.printStackTrace();
			return false;
		}
		
	}
	
}
