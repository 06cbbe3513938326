/*
 * Turns the current row of a JDBC ResultSet into an HSBC boleto PDF written to the path dirBol.
 * gerarBoleto never moves the cursor, so the caller must position it on the row first. The row
 * fills, in order, the cedente and sacado, the bank account and carteira, and the título with its
 * nosso número, value and dates. It then fills the Boleto with extra printed texts and up to eight
 * instruction lines, which BoletoViewer renders to the file. It returns true once the PDF is
 * written, and false after printing the stack trace of an SQLException; any other exception
 * propagates to the caller.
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

public class HSBCControl {
	public boolean gerarBoleto(ResultSet rs, String dirBol){
		DecimalFormat dfx = new DecimalFormat();
		dfx.applyPattern("#,##0.00");
		try {
			Cedente cedente = new Cedente( rs.getString("DsEmpresa"), rs.getString("cnpjCedente") );
			cedente.setCPRF( new CNPJ(rs.getString("cnpjCedente") ));
			Sacado sacado = new Sacado(rs.getString("DsEntidade"), rs.getString("NrCGCCPF"));
			Endereco enderecoSac = new Endereco();
			enderecoSac.setUF(UnidadeFederativa.valueOfSigla(rs.getString("DsUf")));
			enderecoSac.setLocalidade(rs.getString("DsLocal"));
			enderecoSac.setCep(new CEP(rs.getString("NrCep")));
			enderecoSac.setBairro(rs.getString("DsBairro"));
			enderecoSac.setLogradouro(rs.getString("DsEndereco"));
			enderecoSac.setNumero(rs.getString("DsNumero"));
			sacado.addEndereco(enderecoSac);
			ContaBancaria contaBancaria = new ContaBancaria(BancosSuportados.HSBC.create());
			contaBancaria.setNumeroDaConta(new NumeroDaConta(rs.getInt("CdCedente"),rs.getString("DsDigitoCedente")));
			contaBancaria.setAgencia(new Agencia(rs.getInt("CdAgenciaCedente")));
			// The carteira type is chosen from CdVariacaoCarteira or DsCarteiraBloq, ignoring
			// case: CNR gives SEM_REGISTRO and CSB gives COM_REGISTRO. With neither, a message is
			// printed and no carteira is set on the account.
			if(rs.getString("CdVariacaoCarteira").equalsIgnoreCase("CNR") || rs.getString("DsCarteiraBloq").equalsIgnoreCase("CNR")){
				contaBancaria.setCarteira(new Carteira(rs.getInt("CdCarteira"), TipoDeCobranca.SEM_REGISTRO));
			}else if(rs.getString("CdVariacaoCarteira").equalsIgnoreCase("CSB") || rs.getString("DsCarteiraBloq").equalsIgnoreCase("CSB")){
				contaBancaria.setCarteira(new Carteira(rs.getInt("CdCarteira"), TipoDeCobranca.COM_REGISTRO));
			}else{System.out.println("Erro:Deve ser Configurada a Descrição da Carteira para CNR(Cobrança Não Registrada) ou CSB(Cobrança Registrada)");} 
			Titulo titulo = new Titulo(contaBancaria, sacado, cedente);
			titulo.setNumeroDoDocumento(rs.getString("CdTitulo"));
			titulo.setNossoNumero(rs.getString("NrRegistroBanco"));
			// The same CNR/CSB test picks the nosso número. CNR drops the last two characters of
			// NrRegistroBanco, so "123456789" becomes "1234567" and the value needs at least two
			// characters. CSB keeps the value set just above.
			if(rs.getString("CdVariacaoCarteira").equalsIgnoreCase("CNR") || rs.getString("DsCarteiraBloq").equalsIgnoreCase("CNR")){
				titulo.setNossoNumero(
						rs.getString("NrRegistroBanco").substring(0,rs.getString("NrRegistroBanco").length() - 2 ));
			}else if(rs.getString("CdVariacaoCarteira").equalsIgnoreCase("CSB") || rs.getString("DsCarteiraBloq").equalsIgnoreCase("CSB")){
				titulo.setNossoNumero(rs.getString("NrRegistroBanco"));
			}
			titulo.setDigitoDoNossoNumero( rs.getString("DsRegistroBanco") );
			// The value is rounded to cents before it becomes a BigDecimal: 10.126 * 100 = 1012.6,
			// which rounds to 1013 and divides back to 10.13.
			double p = Math.pow(10d, 2d);
			titulo.setValor(BigDecimal.valueOf(Math.round(rs.getDouble("VlSaldo") * p)/p));
			titulo.setDataDoDocumento(rs.getDate("DtEmissao"));
			// A null DtVencimento marks the CNR identifier as SEM_VENCIMENTO and leaves the due
			// date unset. The same null later prints "À VISTA" as the due date text.
			if(rs.getDate("DtVencimento") == null){
				 titulo.setParametrosBancarios(
						 new ParametrosBancariosMap(org.jrimum.bopepo.parametro.ParametroHSBC.IDENTIFICADOR_CNR, TipoIdentificadorCNR.SEM_VENCIMENTO.getConstante())); 
			}else{
				titulo.setParametrosBancarios(
						new ParametrosBancariosMap(org.jrimum.bopepo.parametro.ParametroHSBC.IDENTIFICADOR_CNR, TipoIdentificadorCNR.COM_VENCIMENTO.getConstante()));
				titulo.setDataDoVencimento(rs.getDate("DtVencimento"));
			}
			titulo.setTipoDeDocumento(TipoDeTitulo.DM_DUPLICATA_MERCANTIL);
			// DsAceiteBloq must match an Aceite constant name exactly. An empty value, SQL NULL or
			// the literal text "null" falls back to N.
			if(!"".equals(rs.getString("DsAceiteBloq")) && rs.getString("DsAceiteBloq") != null && !rs.getString("DsAceiteBloq").equalsIgnoreCase("null")){
				titulo.setAceite(Titulo.Aceite.valueOf(rs.getString("DsAceiteBloq")));
			}else
				titulo.setAceite(Titulo.Aceite.N);
			Boleto boleto = new Boleto(titulo);
			
			boleto.setLocalPagamento("PAGAR PREFERENCIALMENTE EM AGÊNCIA DO HSBC");
			boleto.setInstrucaoAoSacado("");
			String AgenciaCodigoCedente ;
			// The text for both agency/code boxes depends on which columns are filled. With an
			// agency, it is built from the agency sized to 4 with fill "0", CdCedente and, when
			// present, DsDigitoCedente. Without an agency it is CdCedente plus the optional digit.
			// "Blank" means empty, NULL or the text "null".
			if(!"".equals(rs.getString("CdAgenciaCedente")) && rs.getString("CdAgenciaCedente") != null && !rs.getString("CdAgenciaCedente").equalsIgnoreCase("null")){
				if(!"".equals(rs.getString("DsDigitoCedente")) && rs.getString("DsDigitoCedente") != null && !rs.getString("DsDigitoCedente").equalsIgnoreCase("null")){
						//CODIGO DA AGENCIA + CODIGO DO CEDENTE + DV DO CEDENTE
						AgenciaCodigoCedente = stString.setTamanho(4,rs.getString("CdAgenciaCedente"),"0") + "/" +
								stString.setTamanho(4,rs.getString("CdAgenciaCedente"),"0") + rs.getString("CdCedente") + rs.getString("DsDigitoCedente");
				}else{
					AgenciaCodigoCedente = stString.setTamanho(4,rs.getString("CdAgenciaCedente"),"0") + "/" +
							stString.setTamanho(4,rs.getString("CdAgenciaCedente"),"0") + rs.getString("CdCedente");
				}
			}else{
				if(!"".equals(rs.getString("DsDigitoCedente")) && rs.getString("DsDigitoCedente") != null && !rs.getString("DsDigitoCedente").equalsIgnoreCase("null")){
					AgenciaCodigoCedente = rs.getString("CdCedente") + rs.getString("DsDigitoCedente"); 
				}else{
					AgenciaCodigoCedente = rs.getString("CdCedente");
				}
			}
			boleto.addTextosExtras("txtRsAgenciaCodigoCedente", AgenciaCodigoCedente);
			boleto.addTextosExtras("txtFcAgenciaCodigoCedente", AgenciaCodigoCedente);
			// The cedente box shows DsEmpresa followed by the CNPJ as the CNPJ object renders it.
			boleto.addTextosExtras("txtFcCedente", rs.getString("DsEmpresa") + " CNPJ: "  + cedente.getCPRF());
			// The species text is taken from DsEspecieBloq first, then DsEspecieDoc, and otherwise
			// is an empty string.
			if(!"".equals(rs.getString("DsEspecieBloq")) && rs.getString("DsEspecieBloq") != null && !rs.getString("DsEspecieBloq").equalsIgnoreCase("null")){
				boleto.addTextosExtras("txtFcEspecieDocumento", rs.getString("DsEspecieBloq"));
			}else if(!"".equals(rs.getString("DsEspecieDoc")) && rs.getString("DsEspecieDoc") != null && !rs.getString("DsEspecieDoc").equalsIgnoreCase("null")){
				boleto.addTextosExtras("txtFcEspecieDocumento", rs.getString("DsEspecieDoc"));
			}else{
				boleto.addTextosExtras("txtFcEspecieDocumento", "");
			}
			if(rs.getDate("DtVencimento")==null){
				boleto.addTextosExtras("txtFcDataVencimento", "À VISTA");
			}
			// Both nosso número boxes print the full NrRegistroBanco followed by DsRegistroBanco.
			// This holds even for CNR, where the título holds a trimmed value.
			boleto.addTextosExtras("txtRsNossoNumero", rs.getString("NrRegistroBanco") + rs.getString("DsRegistroBanco"));
			boleto.addTextosExtras("txtFcNossoNumero", rs.getString("NrRegistroBanco") + rs.getString("DsRegistroBanco"));
			
			boleto.addTextosExtras("txtFcCarteira", rs.getString("DsCarteiraBloq"));
			boleto.addTextosExtras("txtFcEspecie", "R$"); 
			boleto.addTextosExtras("txtRsEspecie", "R$");
			
			//INSTRUCOES
			String[] inst = new String[8];
			// inst holds the eight instruction lines, and null means a free slot. Monthly mora
			// becomes a daily amount over 30 days: VlSaldo 300 and VlMoraMes 3 give 300 * 0.03 /
			// 30 = 0.3, printed with two decimals. The separators follow the default locale.
			if(rs.getFloat("VlMoraMes") > 0.0F){
				//30 = DIAS CORRIDOS
				inst[0] = "MORA DIÁRIA DE R$ " + String.valueOf(dfx.format(rs.getFloat("VlSaldo") * (rs.getFloat("VlMoraMes")/100)/30));
			}
			// instGr stays true only when neither DsInstrucao1 nor DsInstrucao2 has text. Only in
			// that case are the general DsInstrucoes lines used.
			boolean instGr = true;
			if(!"".equals(rs.getString("DsInstrucao1")) && rs.getString("DsInstrucao1") != null ){
				// Each value goes into the first null slot, and setting i to 8 ends the scan. When
				// all eight slots are taken, the value is dropped.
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
				// Each line of DsInstrucoes, split on "\n", takes the next free slot in order.
				// Lines beyond the free slots are dropped.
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
			if(!"".equals(rs.getString("InTipoDesconto")) && rs.getString("InTipoDesconto") != null && rs.getInt("InTipoDesconto")  == 0 
					&& !"".equals(rs.getString("VlPErcDesconto")) && rs.getFloat("VlPErcDesconto")>0){  
				// The amount is formatted with dfx, as the mora is.
				for(int i=0;i<8;i++){
					// The discount applies only when InTipoDesconto is 0 and VlPErcDesconto is
					// positive. VlSaldo 200 with 5 percent gives 200 * 5 / 100 = 10, printed as
					// 10.00 in the next free slot.
					if(inst[i] == null){
						inst[i] = "Para pagamento até o vencimento aplicar desconto de " 
							+ String.valueOf(dfx.format(rs.getFloat("VlSaldo") * rs.getFloat("VlPErcDesconto")/100));
						i=8;
					}
				}
			}			
			// Slots are handed to the boleto in order, so unused slots pass null.
			boleto.setInstrucao1(inst[0]);
			boleto.setInstrucao2(inst[1]);
			boleto.setInstrucao3(inst[2]);
			boleto.setInstrucao4(inst[3]);
			boleto.setInstrucao5(inst[4]);
			boleto.setInstrucao6(inst[5]);
			boleto.setInstrucao7(inst[6]);
			boleto.setInstrucao8(inst[7]);	
			BoletoViewer boletoViewer = new BoletoViewer(boleto);
			// The PDF is written to dirBol before true is returned. A failure while writing is not
			// caught here.
			boletoViewer.getPdfAsFile(dirBol);
			
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}
}
