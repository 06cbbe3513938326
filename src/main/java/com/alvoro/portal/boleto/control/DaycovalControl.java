/*
 * Generates one boleto PDF for the bank set up by BancosSuportados.BANCO_DAYCOVAL from the current
 * row of the caller's ResultSet, using jrimum Bopepo. The row supplies the issuer, the payer and
 * the payer's address, the account, the title numbers, the value, the dates and the instruction
 * texts. The method maps these onto a Titulo, wraps it in a Boleto, fills the extra text fields,
 * packs up to eight instruction lines and writes the PDF to the given path.
 */
package com.alvoro.portal.boleto.control;

import com.alvoro.portal.financeiro.control.BoletoBancarioControl;
import com.alvoro.portal.utils.stString;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;

import org.jrimum.bopepo.BancosSuportados;
import org.jrimum.bopepo.Boleto;
import org.jrimum.bopepo.parametro.ParametroBancoDaycoval;
import org.jrimum.bopepo.view.BoletoViewer;
import org.jrimum.domkee.banco.Agencia;
import org.jrimum.domkee.banco.Carteira;
import org.jrimum.domkee.banco.Cedente;
import org.jrimum.domkee.banco.ContaBancaria;
import org.jrimum.domkee.banco.NumeroDaConta;
import org.jrimum.domkee.banco.ParametrosBancariosMap;
import org.jrimum.domkee.banco.Sacado;
import org.jrimum.domkee.banco.TipoDeTitulo;
import org.jrimum.domkee.banco.Titulo;
import org.jrimum.domkee.pessoa.CEP;
import org.jrimum.domkee.pessoa.Endereco;
import org.jrimum.domkee.pessoa.UnidadeFederativa;

/**
 * Builds a Banco Daycoval (707) boleto PDF with jrimum Bopepo from one row of a query result.
 */
public class DaycovalControl {
	
	/**
	 * rs must already be on a row. Returns false only on SQLException; other exceptions reach the
	 * caller.
	 */
	public boolean gerarBoleto(int cdEmpresa, ResultSet rs, String dirBol){		
		// Uses the JVM default locale for the separators. With a Brazilian locale, 1234.5 prints
		// as 1.234,50.
		DecimalFormat dfx = new DecimalFormat();			
		dfx.applyPattern("#,##0.00");
		
		try {
			// Every column label read below must exist in the caller's query. A missing label
			// throws SQLException, and the method returns false before the PDF is written.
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
			
			// The bank comes from the library constant; account, wallet and agency come from the
			// row.
			ContaBancaria contaBancaria = new ContaBancaria(BancosSuportados.BANCO_DAYCOVAL.create());			
			
			contaBancaria.setNumeroDaConta(new NumeroDaConta(rs.getInt("CdCedente"), rs.getString("DsDigitoCedente")));
			contaBancaria.setCarteira(new Carteira(rs.getInt("CdCarteira")));
			contaBancaria.setAgencia(new Agencia(rs.getInt("CdAgenciaCedente"), rs.getString("DsDigitoAgencia")));
			
			Titulo titulo = new Titulo(contaBancaria, sacado, cedente);
			
			titulo.setSacadorAvalista(new BoletoBancarioControl().getSacadorAvalista(cdEmpresa));
			
			titulo.setNumeroDoDocumento(rs.getString("CdTitulo"));
			// Daycoval's nosso número has 10 digits, plus one check digit.
			titulo.setNossoNumero(stString.addZeroEsquerda(10, rs.getString("NrRegistroBanco")));
			titulo.setDigitoDoNossoNumero(rs.getString("DsRegistroBanco"));
			// The bank's operation code goes in the campo livre.
			titulo.setParametrosBancarios(new ParametrosBancariosMap(ParametroBancoDaycoval.OPERACAO, rs.getInt("CdOperacao")));
			
			// BigDecimal.valueOf goes through the double's decimal text, so 10.005 stays 10.005
			// and HALF_UP rounds it to 10.01.
			titulo.setValor(BigDecimal.valueOf(rs.getDouble("VlSaldo")).setScale(2, RoundingMode.HALF_UP));
			
			titulo.setDataDoDocumento(rs.getDate("DtEmissao"));
			titulo.setDataDoVencimento(rs.getDate("DtVencimento"));
			titulo.setTipoDeDocumento(TipoDeTitulo.DM_DUPLICATA_MERCANTIL);
			// Any non-blank value other than the text null must name an Aceite constant, or
			// valueOf throws an IllegalArgumentException that this method does not catch. A null
			// column fails the second test, because "".equals(null) is false, and falls through to
			// N.
			if(!"".equals(rs.getString("DsAceiteBloq"))&&rs.getString("DsAceiteBloq")!=null&&!rs.getString("DsAceiteBloq").equalsIgnoreCase("null")){
				titulo.setAceite(Titulo.Aceite.valueOf(rs.getString("DsAceiteBloq")));
			}else{
				titulo.setAceite(Titulo.Aceite.N);				
			}			
			
			Boleto boleto = new Boleto(titulo);
			
			// Takes the first usable species text: DsEspecieBloq, then DsEspecieDoc, otherwise an
			// empty field.
			if(!"".equals(rs.getString("DsEspecieBloq"))&&rs.getString("DsEspecieBloq")!=null&&!rs.getString("DsEspecieBloq").equalsIgnoreCase("null")){
				boleto.addTextosExtras("txtFcEspecieDocumento", rs.getString("DsEspecieBloq"));	
			}else if(!"".equals(rs.getString("DsEspecieDoc"))&&rs.getString("DsEspecieDoc")!=null&&!rs.getString("DsEspecieDoc").equalsIgnoreCase("null")){
				boleto.addTextosExtras("txtFcEspecieDocumento", rs.getString("DsEspecieDoc"));	
			}else{
				boleto.addTextosExtras("txtFcEspecieDocumento", "");	
			}			
			
			// Without a due date, the printed due-date field is replaced by a cash-payment text.
			if (rs.getDate("DtVencimento") == null){
				boleto.addTextosExtras("txtFcDataVencimento", "\u00c0 VISTA");
			}
			
			boleto.addTextosExtras("txtFcCedente", rs.getString("DsEmpresa")+", CNPJ: "+cedente.getCPRF().getCodigoFormatado());		
			
			boleto.setLocalPagamento("PAGAVEL EM QUALQUER AG\u00caNCIA BANCARIA AT\u00c9 O VENCIMENTO.");
			
			boleto.addTextosExtras("txtFcEspecie", "R$");
			boleto.addTextosExtras("txtRsEspecie", "R$");
			boleto.addTextosExtras("txtFcCarteira", stString.setTamanho(3, rs.getString("CdCarteira"),"0"));
			
			boleto.addTextosExtras("txtRsNossoNumero", titulo.getNossoNumero()+"-"+titulo.getDigitoDoNossoNumero());
			boleto.addTextosExtras("txtFcNossoNumero", titulo.getNossoNumero()+"-"+titulo.getDigitoDoNossoNumero());
			
			boleto.addTextosExtras("txtFcAgenciaCodigoCedente",
					stString.setTamanho(4, contaBancaria.getAgencia().getCodigo().toString(),"0")+"/"+
					stString.setTamanho(7, contaBancaria.getNumeroDaConta().getCodigoDaConta().toString(),"0")+"-"+
					contaBancaria.getNumeroDaConta().getDigitoDaConta());
			boleto.addTextosExtras("txtRsAgenciaCodigoCedente",
					stString.setTamanho(4, contaBancaria.getAgencia().getCodigo().toString(),"0")+"/"+
					stString.setTamanho(7, contaBancaria.getNumeroDaConta().getCodigoDaConta().toString(),"0")+"-"+
					contaBancaria.getNumeroDaConta().getDigitoDaConta());
			
			boleto.setInstrucaoAoSacado("");
			
			// Eight instruction slots; each text takes the first free one.
			String[] inst = new String[8];
			
			if(rs.getFloat("VlMoraMes") > 0){
				// Daily interest is the monthly percentage of the balance spread over 30 days. A
				// balance of 900 with VlMoraMes 3 gives 900 × 0.03 / 30 = 0.90. When present it
				// always takes slot 0, so it prints first.
				inst[0] =	"MORA DI\u00c1RIA DE R$ " + String.valueOf(dfx.format((rs.getFloat("VlSaldo") * (rs.getFloat("VlMoraMes")/100))/30f));
			}
			
			// Instruções específicas do título têm prioridade sobre as instruções gerais
			boolean instGr = true;
			
			// Each loop writes the text into the first null slot and then sets i to 8 to stop. If
			// all eight slots are already full, nothing is written.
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
			
			if(instGr){
				if((!"".equals(rs.getString("DsInstrucoes")))&&(rs.getString("DsInstrucoes")!=null)){
					// Each line takes one slot, and lines left over once the slots are full are
					// dropped without notice.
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
			
			// A null InTipoDesconto also passes this test: getString returns null, which does not
			// equal "", and getInt returns 0 for SQL NULL. The discount is balance times
			// percentage over 100, so 200 at 5 gives 10.00.
			if(!"".equals(rs.getString("InTipoDesconto"))&&rs.getInt("InTipoDesconto")==0){
				if(!"".equals(rs.getString("VlPErcDesconto"))&&rs.getFloat("VlPErcDesconto")>0){
					for (int i = 0; i < 8; i++) {
						if(inst[i]==null){
							inst[i] = "Para pagamento at\u00e9 o vencimento aplicar desconto de R$ " + dfx.format((rs.getDouble("VlSaldo")*rs.getDouble("VlPErcDesconto"))/100.0);
							i = 8;
						}
					}
				}
			}
			
			// Unused slots stay null and are passed to the boleto as null.
			boleto.setInstrucao1(inst[0]);
			boleto.setInstrucao2(inst[1]);
			boleto.setInstrucao3(inst[2]);
			boleto.setInstrucao4(inst[3]);
			boleto.setInstrucao5(inst[4]);
			boleto.setInstrucao6(inst[5]);
			boleto.setInstrucao7(inst[6]);
			boleto.setInstrucao8(inst[7]);
			
			BoletoViewer boletoViewer = new BoletoViewer(boleto);			
			// dirBol is the full output file path given to the viewer.
			boletoViewer.getPdfAsFile(dirBol);
			
			return true;				
		} catch (SQLException e) {			
			e.printStackTrace();
			return false;
		}
		
	}
	
}
