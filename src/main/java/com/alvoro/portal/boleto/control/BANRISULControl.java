/*
 * Builds a boleto PDF from the current ResultSet row with the jrimum Bopepo library, for one bank
 * from the library's supported list, whose logo is set from a classpath image. gerarBoleto links
 * the cedente, a bank account with its carteira, the sacado and the título into a Boleto. It then
 * adds display texts, fills eight instruction slots in priority order and writes the PDF to
 * dirBol. Several display fields are built from raw column text rather than from the library
 * objects, so they show the stored values exactly as read. A SQLException is printed and gives
 * false.
 */
package com.alvoro.portal.boleto.control;

import org.jrimum.bopepo.BancosSuportados;
import org.jrimum.bopepo.Boleto;
import org.jrimum.bopepo.view.BoletoViewer;
import org.jrimum.domkee.pessoa.CEP;
import org.jrimum.domkee.pessoa.Endereco;
import org.jrimum.domkee.pessoa.UnidadeFederativa;
import org.jrimum.domkee.banco.Agencia;
import org.jrimum.domkee.banco.Banco;
import org.jrimum.domkee.banco.Carteira;
import org.jrimum.domkee.banco.Cedente;
import org.jrimum.domkee.banco.ContaBancaria;
import org.jrimum.domkee.banco.NumeroDaConta;
import org.jrimum.domkee.banco.Sacado;
import org.jrimum.domkee.banco.TipoDeCobranca;
import org.jrimum.domkee.banco.TipoDeTitulo;
import org.jrimum.domkee.banco.Titulo;

import com.alvoro.portal.utils.stString;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;

import javax.swing.ImageIcon;

import org.jrimum.utilix.ClassLoaders;

public class BANRISULControl {

	/**
	 * Only SQLException becomes false. Runtime failures, such as a bad aceite name or an
	 * unparsable account code, reach the caller.
	 */
	public boolean gerarBoleto(ResultSet rs, String dirBol) {
		DecimalFormat dfx = new DecimalFormat();
		dfx.applyPattern("#,##0.00");		
		
		try {
			Cedente cedente = new Cedente(rs.getString("DsEmpresa"), rs.getString("cnpjCedente"));

			Banco banco = BancosSuportados.BANCO_DO_ESTADO_DO_RIO_GRANDE_DO_SUL.create();
			// The logo is set on the bank before the account is built from it, so the view that
			// draws this bank can use the image.
			banco.setImgLogo(new ImageIcon(ClassLoaders.getResource("./boletos/041.png")).getImage());
			
			ContaBancaria contaBancariaCed = new ContaBancaria(banco);
			
			// The last two characters of CdCedente are cut off before parsing, so 1234567 becomes
			// 12345. A value with fewer than three characters makes substring or parseInt throw.
			contaBancariaCed.setNumeroDaConta(new NumeroDaConta(
					Integer.parseInt(rs.getString("CdCedente").substring(0, rs.getString("CdCedente").length()-2))
					,rs.getString("DsDigitoCedente")));
			contaBancariaCed.setAgencia(new Agencia(rs.getInt("CdAgenciaCedente"), rs.getString("DsDigitoAgencia")));
			
			// The library's view prints the carteira's code, so the carteira gets CdCarteira and a
			// collection type.
			Carteira carteira = new Carteira(rs.getInt("CdCarteira"));
			carteira.setTipoCobranca(TipoDeCobranca.SEM_REGISTRO);
			
			contaBancariaCed.setCarteira(carteira);
			
			// The same account object is registered on the cedente and also passed to the título
			// below.
			cedente.addContaBancaria(contaBancariaCed);
			
			/*
			 * Sacado
			 */
			Sacado sacado = new Sacado(rs.getString("DsEntidade"), rs.getString("NrCGCCPF"));
			
			Endereco enderecoSac = new Endereco();
			enderecoSac.setUF(UnidadeFederativa.valueOf(rs.getString("DsUf")));
			enderecoSac.setLocalidade(rs.getString("DsLocal"));
			enderecoSac.setCep(new CEP(rs.getString("NrCep")));
			enderecoSac.setBairro(rs.getString("DsBairro"));
			enderecoSac.setLogradouro(rs.getString("DsEndereco"));
			enderecoSac.setNumero(rs.getString("DsNumero"));
			sacado.addEndereco(enderecoSac);

			/*
			 * Titulo
			 */
			Titulo titulo = new Titulo(contaBancariaCed, sacado, cedente);

			titulo.setNumeroDoDocumento(rs.getString("CdTitulo"));
			// Drops the last character of NrRegistroBanco for the nosso número, and the digit
			// comes from DsRegistroBanco. For example, 12345678 becomes 1234567, while an empty
			// value makes substring throw.
			titulo.setNossoNumero(
					rs.getString("NrRegistroBanco").substring(0, rs.getString("NrRegistroBanco").length() - 1));
			titulo.setDigitoDoNossoNumero(rs.getString("DsRegistroBanco"));

			// Arredonda o valor para duas casas decimais
			double p = Math.pow(10d, 2);
			// Math.round returns a long here, and dividing by the double p still yields cents:
			// 1234.567 gives 123457 / 100 = 1234.57.
			titulo.setValor(BigDecimal.valueOf(Math.round(rs.getDouble("VlSaldo") * p) / p));

			titulo.setDataDoDocumento(rs.getDate("DtEmissao"));
			titulo.setDataDoVencimento(rs.getDate("DtVencimento"));
			titulo.setTipoDeDocumento(TipoDeTitulo.DM_DUPLICATA_MERCANTIL);

			// Values of null, blank and "null" default to N. Any other value must exactly match an
			// Aceite constant name.
			if (!"".equals(rs.getString("DsAceiteBloq")) && rs.getString("DsAceiteBloq") != null
					&& !rs.getString("DsAceiteBloq").equalsIgnoreCase("null")) {

				titulo.setAceite(Titulo.Aceite.valueOf(rs.getString("DsAceiteBloq")));
			} else {

				titulo.setAceite(Titulo.Aceite.N);
			}
			
			/*
	         * Boleto
	         */
			Boleto boleto = new Boleto(titulo);
	        
			boleto.setLocalPagamento("ATE O VENCIMENTO PAGÁVEL EM QUALQUER BANCO.");
			
			boleto.addTextosExtras("txtFcCedente", rs.getString("DsEmpresa") + ", CNPJ: " + cedente.getCPRF().getCodigoFormatado());
			
			
			// DsEspecieBloq takes priority over DsEspecieDoc, each ignored when null, blank or
			// "null"; if neither is usable, the field gets empty text.
			if (!"".equals(rs.getString("DsEspecieBloq"))
					&& rs.getString("DsEspecieBloq") != null
					&& !rs.getString("DsEspecieBloq").equalsIgnoreCase("null")) {

				boleto.addTextosExtras("txtFcEspecieDocumento", rs.getString("DsEspecieBloq"));
			} else if (!"".equals(rs.getString("DsEspecieDoc"))
					&& rs.getString("DsEspecieDoc") != null
					&& !rs.getString("DsEspecieDoc").equalsIgnoreCase("null")) {

				boleto.addTextosExtras("txtFcEspecieDocumento", rs.getString("DsEspecieDoc"));
			} else {

				boleto.addTextosExtras("txtFcEspecieDocumento", "");
			}

			// A missing due date shows À VISTA in that field, while the título above still holds
			// the null date.
			if(rs.getDate("DtVencimento") == null) {
			    boleto.addTextosExtras("txtFcDataVencimento", "À VISTA");
			}
			
						
			// The display uses the full NrRegistroBanco plus DsRegistroBanco with no separator. So
			// 12345678 and 9 show as 123456789, even though the título's own value dropped the
			// last character.
			boleto.addTextosExtras("txtRsNossoNumero", 
					rs.getString("NrRegistroBanco") + rs.getString("DsRegistroBanco"));
			boleto.addTextosExtras("txtFcNossoNumero", 
			        rs.getString("NrRegistroBanco") + rs.getString("DsRegistroBanco"));
			boleto.addTextosExtras("txtFcCarteira", rs.getString("CdCarteira"));
			
			boleto.addTextosExtras("txtFcEspecie", "R$");
			boleto.addTextosExtras("txtRsEspecie", "R$");
						        
	        // Agency column through setTamanho with width 4 and fill "0", its digit with no dash,
	        // a slash, then CdConvenio as stored.
	        boleto.addTextosExtras("txtRsAgenciaCodigoCedente", 
	        stString.setTamanho(4, rs.getString("CdAgenciaCedente"), "0") + rs.getString("DsDigitoAgencia") + 
	        "/" + rs.getString("CdConvenio"));
	        
	        boleto.addTextosExtras("txtFcAgenciaCodigoCedente",
	              stString.setTamanho(4, rs.getString("CdAgenciaCedente"), "0") + rs.getString("DsDigitoAgencia") + 
	              "/" + rs.getString("CdConvenio"));
	        
	        
	        /*
	         * Instruções: cada texto ocupa a primeira posição livre das oito.
	         */
	        boleto.setInstrucaoAoSacado("");
	        
	        // Null slots reach the instruction setters unchanged; priority is interest, then
	        // DsInstrucao1, then DsInstrucao2 or else DsInstrucoes lines, then the discount.
	        String inst[] = new String[8];
	        // Daily interest: for example, balance 600 at 1.5 per month gives 600 * 0.015 / 30 =
	        // 0.30. When present it always fills slot 0.
	        if( rs.getFloat("VlMoraMes") > 0){
	        	inst[0] = "MORA DIÁRIA DE R$ " + String.valueOf(dfx.format((rs.getFloat("VlSaldo") * (rs.getFloat("VlMoraMes")/100)/30)));	        	
	        }
	        
	        // The free text DsInstrucoes is read only if both single-instruction columns were null
	        // or blank.
	        boolean instGr = true;
	        if(!"".equals(rs.getString("DsInstrucao1")) && rs.getString("DsInstrucao1") != null) {
	        	
	        	for (int i = 0; i < 8; i++) {
	        		
	        		if(inst[i] == null) {
	        			
	        			inst[i] = rs.getString("DsInstrucao1");
	        			// Forcing i to 8 stops the scan after the first empty slot is filled.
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
		        // Lines beyond the remaining free slots are silently skipped.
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
	        
	        // A SQL NULL InTipoDesconto passes the blank test and getInt reads it as 0, so it
	        // qualifies. The amount is formatted with dfx: 200 at 5 percent gives 10.00, written
	        // with the locale's separator.
	        if(!"".equals(rs.getString("InTipoDesconto")) && rs.getInt("InTipoDesconto") == 0
	        		&& !"".equals(rs.getString("VlPErcDesconto")) && rs.getFloat("VlPErcDesconto") > 0) {
	        	
	        	for (int i = 0; i < 8; i++) {
	        		
	        		if(inst[i] == null) {
	        			
	        			inst[i] = "Para pagamento até o vencimento aplicar desconto de " 
	        					+ String.valueOf(dfx.format(rs.getFloat("VlSaldo") * rs.getFloat("VlPErcDesconto")/100));
	        			i = 8;
	        		}
	        	}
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
			
			// The PDF is written to the path given in dirBol.
			boletoViewer.getPdfAsFile(dirBol);

			return true;
			
		}catch (SQLException e) {

			// Printing is the only handling, and the method then returns false.
			e.printStackTrace();
		}

		return false;
	}
}
