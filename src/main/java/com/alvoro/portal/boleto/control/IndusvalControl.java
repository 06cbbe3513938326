/*
 * Turns the current row of a JDBC ResultSet into an Indusval boleto PDF at dirBol, and the caller
 * must position the cursor first. It builds the cedente with the fixed name "Banco Indusval", the
 * sacado with address, an account created from BancosSuportados.BANCO_BRADESCO, and a título whose
 * nosso número and digit come from NrRegistroBanco. The Boleto then gets printed texts formatted
 * from the account's own agency, account and carteira values, plus up to eight instruction lines.
 * It returns true after the PDF is written, and false after printing an SQLException's stack
 * trace.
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

public class IndusvalControl {
	public boolean gerarBoleto(ResultSet rs, String dirBol){
		DecimalFormat dfx = new DecimalFormat();
		dfx.applyPattern("#,##0.00");
		try {
			// The CNPJ comes from the row, but the name is always "Banco Indusval", which is also
			// printed in the cedente box.
			Cedente cedente = new Cedente(  "Banco Indusval", rs.getString("cnpjCedente") );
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
			contaBancaria.setNumeroDaConta(new NumeroDaConta(rs.getInt("CdCedente"),rs.getString("DsDigitoCedente")));
			contaBancaria.setCarteira(new Carteira(rs.getInt("CdCarteira")));
			contaBancaria.setAgencia(new Agencia(rs.getInt("CdAgenciaCedente"), rs.getString("DsDigitoAgencia") ));
			Titulo titulo = new Titulo(contaBancaria, sacado, cedente);
			titulo.setNumeroDoDocumento(rs.getString("CdTitulo"));
			// The last character of NrRegistroBanco is the digit, and the rest goes through
			// stString.addZeroEsquerda with 11. For example, "123457" splits into "12345" and "7".
			// An empty value throws StringIndexOutOfBoundsException, which is not caught here.
			titulo.setNossoNumero( stString.addZeroEsquerda(11,rs.getString("NrRegistroBanco").substring(0,rs.getString("NrRegistroBanco").length() - 1)));
			titulo.setDigitoDoNossoNumero( rs.getString("NrRegistroBanco").substring(rs.getString("NrRegistroBanco").length() - 1 , rs.getString("NrRegistroBanco").length()));
			double p = Math.pow(10d, 2d);
			// Rounds to cents as in the HSBC version: 10.126 becomes 10.13.
			titulo.setValor(BigDecimal.valueOf(Math.round(rs.getDouble("VlSaldo") * p)/p));
			titulo.setDataDoDocumento(rs.getDate("DtEmissao"));
			// DtVencimento is set as read from the row, and a null due date has no separate branch
			// here.
			titulo.setDataDoVencimento(rs.getDate("DtVencimento"));
			titulo.setTipoDeDocumento(TipoDeTitulo.DM_DUPLICATA_MERCANTIL);
			// The value must match an Aceite name exactly. Empty, null or the literal text
			// "null" give N.
			if(!"".equals(rs.getString("DsAceiteBloq")) && rs.getString("DsAceiteBloq") != null && !rs.getString("DsAceiteBloq").equalsIgnoreCase("null")){
				titulo.setAceite(Titulo.Aceite.valueOf(rs.getString("DsAceiteBloq")));
			}else
				titulo.setAceite(Titulo.Aceite.N);


			Boleto boleto = new Boleto(titulo);
			// The species text is taken from DsEspecieBloq first, then DsEspecieDoc, and otherwise
			// is empty. "Blank" means empty, NULL or the text "null".
			if(!"".equals(rs.getString("DsEspecieBloq")) && rs.getString("DsEspecieBloq") != null && !rs.getString("DsEspecieBloq").equalsIgnoreCase("null")){
				boleto.addTextosExtras("txtFcEspecieDocumento", rs.getString("DsEspecieBloq"));
			}else if(!"".equals(rs.getString("DsEspecieDoc")) && rs.getString("DsEspecieDoc") != null && !rs.getString("DsEspecieDoc").equalsIgnoreCase("null")){
				boleto.addTextosExtras("txtFcEspecieDocumento", rs.getString("DsEspecieDoc"));
			}else{
				boleto.addTextosExtras("txtFcEspecieDocumento", "");
			}
			boleto.addTextosExtras("txtFcCedente", "Banco Indusval");
			// The payment place is the bank code sized to 3 and the agency code sized to 4, both
			// with fill "0", then "-" and the agency description.
			boleto.setLocalPagamento(stString.setTamanho(3,rs.getString("LocalPgCdBanco"),"0") + "/" + 
					stString.setTamanho(4,rs.getString("LocalPgCdAgencia"),"0") + "-" + rs.getString("LocalPgDsAgencia") ); 
			boleto.addTextosExtras("txtFcEspecie", "R$"); 
			boleto.addTextosExtras("txtRsEspecie", "R$");
			boleto.addTextosExtras("txtFcCarteira", stString.setTamanho(2,rs.getString("CdCarteira"),"0"));
			// Both nosso número boxes read back from the built objects, as "<carteira sized to
			// 2>/<nosso número>-<digit>".
			boleto.addTextosExtras("txtRsNossoNumero", stString.setTamanho(2,contaBancaria.getCarteira().getCodigo().toString(),"0")+ "/" + 
					titulo.getNossoNumero() + "-" + titulo.getDigitoDoNossoNumero());
			boleto.addTextosExtras("txtFcNossoNumero", stString.setTamanho(2,contaBancaria.getCarteira().getCodigo().toString(),"0")+ "/" + 
					titulo.getNossoNumero() + "-" + titulo.getDigitoDoNossoNumero());
			// Both agency/code boxes read "<agency sized to 4>-<agency digit>/<account code sized
			// to 7>-<account digit>", using the values stored in contaBancaria.
			boleto.addTextosExtras("txtFcAgenciaCodigoCedente", stString.setTamanho(4,contaBancaria.getAgencia().getCodigo().toString(),"0")
					+ "-" + contaBancaria.getAgencia().getDigitoVerificador() + "/" + stString.setTamanho(7,contaBancaria.getNumeroDaConta().getCodigoDaConta().toString(),"0") + "-" +
					contaBancaria.getNumeroDaConta().getDigitoDaConta() );
			boleto.addTextosExtras("txtRsAgenciaCodigoCedente", stString.setTamanho(4,contaBancaria.getAgencia().getCodigo().toString(),"0") 
					+ "-" + contaBancaria.getAgencia().getDigitoVerificador() + "/" + stString.setTamanho(7,contaBancaria.getNumeroDaConta().getCodigoDaConta().toString(),"0") + "-" +
					contaBancaria.getNumeroDaConta().getDigitoDaConta());
			boleto.setInstrucaoAoSacado("");
			String[] inst = new String[8];
			// Daily mora is the monthly rate over 30 days: VlSaldo 300 and VlMoraMes 3 give 0.30,
			// placed in slot 0.
			if(rs.getFloat("VlMoraMes") > 0.0F){
				//30 = DIAS CORRIDOS
				inst[0] = "MORA DIÁRIA DE R$ " + String.valueOf(dfx.format(rs.getFloat("VlSaldo") * (rs.getFloat("VlMoraMes")/100)/30));
			}
			// The general DsInstrucoes lines are used only when neither DsInstrucao1 nor
			// DsInstrucao2 has text. Each value fills the first null slot and is dropped when all
			// eight slots are taken.
			boolean instGr = true;
			if(!"".equals(rs.getString("DsInstrucao1")) && rs.getString("DsInstrucao1") != null ){
				for(int i=0;i<8;i++){
					if(inst[i] == null){
						inst[i] = rs.getString("DsInstrucao1");
						i=8;
					}
				}
				instGr = false;
			}
			if(!"".equals(rs.getString("DsInstrucao2")) && rs.getString("DsInstrucao2") != null ){
				for(int i=0;i<8;i++){
					if(inst[i] == null){
						inst[i] = rs.getString("DsInstrucao2");
						i=8;
					}
				}
				instGr = false;
			}
			//CASO N TENHA AS INSTRUCIOES NORMAIS USA A GERAL
			if(  instGr && !"".equals(rs.getString("DsInstrucoes")) && rs.getString("DsInstrucoes") != null){
				// Each line of DsInstrucoes takes the next free slot. Any lines beyond eight slots
				// in total are lost.
				String[] conjunto = rs.getString("DsInstrucoes").split("\n"); 
				for(int y=0;y<conjunto.length;y++){
					for(int i=0;i<8;i++){
						if(inst[i] == null){
							inst[i] = conjunto[y];
							i=8;
						}
					}
				}
			}
			//DESCONTO PERCENTUAL ATE O VENCIMENTO
			if(!"".equals(rs.getString("InTipoDesconto")) && rs.getInt("InTipoDesconto")  == 0 
					&& !"".equals(rs.getString("VlPErcDesconto")) && rs.getFloat("VlPErcDesconto")>0){  
				// The amount is formatted with dfx, as the mora is.
				for(int i=0;i<8;i++){
					// A NULL InTipoDesconto passes the empty-string test, and JDBC getInt returns
					// 0 for NULL, so it counts as type 0. A 5 percent discount on 200 prints
					// 10.00.
					if(inst[i] == null){
						inst[i] = "Para pagamento até o vencimento aplicar desconto de " 
							+ String.valueOf(dfx.format(rs.getFloat("VlSaldo") * rs.getFloat("VlPErcDesconto")/100));
						i=8;
					}
				}
			}			
			// Slots are passed in order, and any that were never filled stay null.
			boleto.setInstrucao1(inst[0]);
			boleto.setInstrucao2(inst[1]);
			boleto.setInstrucao3(inst[2]);
			boleto.setInstrucao4(inst[3]);
			boleto.setInstrucao5(inst[4]);
			boleto.setInstrucao6(inst[5]);
			boleto.setInstrucao7(inst[6]);
			boleto.setInstrucao8(inst[7]);
			//prepara o boleto para ver
			BoletoViewer boletoViewer = new BoletoViewer(boleto);
			//gera o PDF no caminho informado
			boletoViewer.getPdfAsFile(dirBol);
			
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}
}
