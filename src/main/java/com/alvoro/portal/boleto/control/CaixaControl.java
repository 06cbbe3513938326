/*
 * Builds a Caixa Econômica Federal boleto with the JRimum Bopepo library from the current row of
 * the given ResultSet and writes it as a PDF to dirBol. Cedente, sacado, account and título are
 * filled from named columns, and the Caixa operation code is passed as a bank parameter. Several
 * layout fields are set directly as extra texts keyed by name: the agency/cedente code, espécie,
 * carteira, currency and a cash-payment due date. The eight instruction lines are assembled in the
 * order mora, free-text instructions, then discount. The caller must position rs on a row; it is
 * never advanced or closed.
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
import org.jrimum.domkee.pessoa.CNPJ;
import org.jrimum.domkee.banco.ParametrosBancariosMap;
import org.jrimum.domkee.banco.Agencia;
import org.jrimum.domkee.banco.Carteira;
import org.jrimum.domkee.banco.Cedente;
import org.jrimum.domkee.banco.ContaBancaria;
import org.jrimum.domkee.banco.NumeroDaConta;
import org.jrimum.domkee.banco.Sacado;
import org.jrimum.domkee.banco.TipoDeTitulo;
import org.jrimum.domkee.banco.Titulo;

public class CaixaControl {
	
	@SuppressWarnings("deprecation")
	public boolean gerarBoleto(int cdEmpresa, ResultSet rs, String dirBol){
		DecimalFormat dfx = new DecimalFormat(); 
    	dfx.applyPattern("#,##0.00");
		try {
			Cedente cedente = new Cedente(rs.getString("DsEmpresa"), rs.getString("cnpjCedente"));
			// The CPRF is set explicitly as a CNPJ parsed from cnpjCedente, the same column
			// already passed to the constructor.
			cedente.setCPRF(new CNPJ(rs.getString("cnpjCedente")));
			
			Sacado sacado = new Sacado(rs.getString("DsEntidade"), rs.getString("NrCGCCPF"));
 
            Endereco enderecoSac = new Endereco();
            enderecoSac.setUF(UnidadeFederativa.valueOfSigla(rs.getString("DsUf")));
            enderecoSac.setLocalidade(rs.getString("DsLocal"));
            enderecoSac.setCep(new CEP(rs.getString("NrCep")));
            enderecoSac.setBairro(rs.getString("DsBairro"));
            enderecoSac.setLogradouro(rs.getString("DsEndereco"));
            // The street number comes from DsNumero rather than being left empty.
            enderecoSac.setNumero(rs.getString("DsNumero"));
            sacado.addEndereco(enderecoSac);
			
            ContaBancaria contaBancaria = new ContaBancaria(BancosSuportados.CAIXA_ECONOMICA_FEDERAL.create());
            // The account number is built from CdCedente alone, with no digit argument.
            contaBancaria.setNumeroDaConta(new NumeroDaConta(rs.getInt("CdCedente")));
            contaBancaria.setCarteira(new Carteira(rs.getInt("CdCarteira")));
            contaBancaria.setAgencia(new Agencia(rs.getInt("CdAgenciaCedente")));

            Titulo titulo = new Titulo(contaBancaria, sacado, cedente);
            titulo.setSacadorAvalista(new BoletoBancarioControl().getSacadorAvalista(cdEmpresa));
            titulo.setNumeroDoDocumento(rs.getString("CdTitulo"));
            titulo.setNossoNumero(rs.getString("NrRegistroBanco"));
            titulo.setDigitoDoNossoNumero(rs.getString("DsRegistroBanco"));
    		// The operation code from CdOperacao travels as a bank parameter under
    		// CODIGO_OPERACAO; getInt turns a NULL into 0.
    		titulo.setParametrosBancarios(new ParametrosBancariosMap(org.jrimum.bopepo.parametro.ParametroCaixaEconomicaFederal.CODIGO_OPERACAO, new Integer(rs.getInt("CdOperacao"))));
            double p = Math.pow(10, 2);
        	// Rounds to cents: 57.891 becomes 5789.1, then 5789, then 57.89.
        	titulo.setValor(BigDecimal.valueOf(Math.round(rs.getDouble("VlSaldo")*p)/p));
            titulo.setDataDoDocumento(rs.getDate("DtEmissao"));
            titulo.setDataDoVencimento(rs.getDate("DtVencimento"));
            titulo.setTipoDeDocumento(TipoDeTitulo.DM_DUPLICATA_MERCANTIL);
            String aceite = "";
            // An empty value, SQL NULL or the literal text "null" in any case falls back to "N".
            // Any other text must exactly match an Aceite constant name, or valueOf throws an
            // IllegalArgumentException that the catch does not handle.
            if (!"".equals(rs.getString("DsAceiteBloq")) && rs.getString("DsAceiteBloq") != null && !rs.getString("DsAceiteBloq").equalsIgnoreCase("null"))
            	aceite = rs.getString("DsAceiteBloq");
            else
            	aceite = "N";
      
            titulo.setAceite(Titulo.Aceite.valueOf(aceite));
            
            Boleto boleto = new Boleto(titulo);
           
            boleto.setLocalPagamento("PAGAVEL AT\u00c9 O VENCIMENTO EM QUALQUER BANCO. AP\u00d3S, SOMENTE NAS AG\u00caNCIAS DA CAIXA");
            boleto.setInstrucaoAoSacado("");
            // The same code text is stored under two keys, txtRs and txtFc. It is built as the
            // agency passed through stString.setTamanho with width 4 and fill "0", then ".870.",
            // then CdCedente with width 8, then "-" and DsDigitoCedente. A NULL digit ends up as
            // the text "null" through string concatenation.
            boleto.addTextosExtras("txtRsAgenciaCodigoCedente", stString.setTamanho(4, rs.getString("CdAgenciaCedente"), "0")+".870."+
            						stString.setTamanho(8, rs.getString("CdCedente"), "0")+"-"+
            						rs.getString("DsDigitoCedente"));
            
            boleto.addTextosExtras("txtFcAgenciaCodigoCedente", stString.setTamanho(4, rs.getString("CdAgenciaCedente"), "0")+".870."+
					stString.setTamanho(8, rs.getString("CdCedente"), "0")+"-"+
					rs.getString("DsDigitoCedente"));
            
            // Espécie is taken from DsEspecieBloq first, then DsEspecieDoc, then empty. Each must
            // be non-empty, non-null and not the text "null" in any case.
            if (!"".equals(rs.getString("DsEspecieBloq")) && rs.getString("DsEspecieBloq") != null && !rs.getString("DsEspecieBloq").equalsIgnoreCase("null"))
            	boleto.addTextosExtras("txtFcEspecieDocumento", rs.getString("DsEspecieBloq"));
            else
            if (!"".equals(rs.getString("DsEspecieDoc")) && rs.getString("DsEspecieDoc") != null && !rs.getString("DsEspecieDoc").equalsIgnoreCase("null"))
            	boleto.addTextosExtras("txtFcEspecieDocumento", rs.getString("DsEspecieDoc"));
            else
            	boleto.addTextosExtras("txtFcEspecieDocumento", "");
            
            // The key is set only when the due date is NULL; that same NULL was already passed to
            // setDataDoVencimento.
            if (rs.getDate("DtVencimento") == null){
            	boleto.addTextosExtras("txtFcDataVencimento", "\u00c0 VISTA");
            }
            // DsCarteiraBloq is passed without any check, so a NULL goes through as null.
            boleto.addTextosExtras("txtFcCarteira", rs.getString("DsCarteiraBloq"));   
            boleto.addTextosExtras("txtFcEspecie", "R$");   
            boleto.addTextosExtras("txtRsEspecie", "R$");   
             
            // Slot 0 takes the daily mora text when VlMoraMes > 0: VlSaldo 450 and VlMoraMes 2
            // give 450*0.02/30 = 0.30, shown with two decimals.
            String[] inst = new String[8];
            
            //MORA
            if (rs.getFloat("VlMoraMes") > 0)
            	inst[0] = "Acr\u00e9scimos Legais por dia R$ "+String.valueOf(dfx.format((rs.getFloat("VlSaldo") * (rs.getFloat("VlMoraMes") / 100))/30));
            
            // DsInstrucoes is read only when both DsInstrucao1 and DsInstrucao2 are empty or NULL.
            boolean instGr = true;
            //INSTRUCOES
            if (!"".equals(rs.getString("DsInstrucao1")) && rs.getString("DsInstrucao1") != null){
            	// Fills the first null slot and sets i to 8 to stop; with all slots taken, the
            	// text is dropped.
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
            	// Each line goes to the next free slot; lines beyond the eighth filled slot are
            	// lost.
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
            	// VlSaldo 80 and VlPErcDesconto 2.5 give 80*2.5/100 = 2, shown as 2.00. This line
            	// is dropped when no slot is free.
            	for (int i=0; i < 8; i++){
            		if (inst[i] == null){
            			inst[i] = "Para pagamento at\u00e9 o vencimento aplicar desconto de "+String.valueOf(dfx.format((rs.getFloat("VlSaldo") * rs.getFloat("VlPErcDesconto")) / 100));
            			i=8;
            		}
            	}
            }
            // Slots never filled are passed on as null.
            boleto.setInstrucao1(inst[0]);
            boleto.setInstrucao2(inst[1]);
            boleto.setInstrucao3(inst[2]);
            boleto.setInstrucao4(inst[3]);
            boleto.setInstrucao5(inst[4]);
            boleto.setInstrucao6(inst[5]);
            boleto.setInstrucao7(inst[6]);
            boleto.setInstrucao8(inst[7]);

            
			BoletoViewer boletoViewer = new BoletoViewer(boleto);
			// Runs only after every column read has succeeded.
			boletoViewer.getPdfAsFile(dirBol);
	
			return true;
			
		} catch (SQLException e1) {
			// The caller learns of the failure only through the false result.
			e1.printStackTrace();
			return false;
		} 
	}

}
