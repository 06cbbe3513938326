/*
 * Turns the current row of a ResultSet into a Sicredi boleto PDF with the JRimum model, so the
 * caller must already have placed the cursor on a row holding every column read here. Row values
 * build the cedente, the sacado with its address, the bank account and the titulo, which feed a
 * Boleto whose printed fields are partly overridden through extra texts. The client group from
 * stConnection picks one of two paths: a fixed sacador avalista with fixed instruction wording, or
 * instructions assembled from the row.
 */
package com.alvoro.portal.boleto.control;

import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDateTime;
import com.alvoro.portal.utils.stString;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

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
import org.jrimum.domkee.banco.SacadorAvalista;
import org.jrimum.domkee.banco.TipoDeCobranca;
import org.jrimum.domkee.banco.TipoDeTitulo;
import org.jrimum.domkee.banco.Titulo;

public class SicrediControl
{
    /**
     * Returns false only when reading the row throws SQLException; any other exception, such as
     * from Aceite.valueOf or substring, propagates to the caller.
     */
    public boolean gerarBoleto(ResultSet rs,String dirBol)
    {
        boolean controle = true;
	// One formatter with pattern #,##0.00 serves both the mora and the discount texts; it follows
	// the default locale, so 1.5 prints as 1.50 or 1,50.
	DecimalFormat formatter = new DecimalFormat();
        formatter.applyPattern("#,##0.00");
        try
        {
            stConnection connection = new stConnection();

            // Compared with the client group at three places below; when equal, the fixed sacador
            // avalista, cedente texts and instruction set are used.
            int cdTransito = 354;

            int igrupoCliente = connection.getcdGrupoCliente();

            String cpfcnpj = "";
            String dsCedente = "";
            cpfcnpj = rs.getString("cnpjCedente");
            dsCedente = rs.getString("DsEmpresa");
            
            // Crie uma representação do cedente (modelo JRimum)
            Cedente cedente = new Cedente(dsCedente,cpfcnpj);
            cedente.setCPRF(new CNPJ(cpfcnpj));
            //Falta setar os endereços na mão

            String cnpj = "";
            String nomeUser = "";
            
            cnpj = rs.getString("NrCGCCPF");
            nomeUser = rs.getString("DsEntidade");
            // Crie uma representação do sacado (modelo JRimum)
            Sacado sacado = new Sacado(nomeUser,cnpj);
            Endereco enderecoSac = new Endereco();
            enderecoSac.setUF(UnidadeFederativa.valueOfSigla(rs.getString("DsUf")));
            enderecoSac.setLocalidade(rs.getString("DsLocal"));
            enderecoSac.setCep(new CEP(rs.getString("NrCep")));
            enderecoSac.setBairro(rs.getString("DsBairro"));
            enderecoSac.setLogradouro(rs.getString("DsEndereco"));
            enderecoSac.setNumero(rs.getString("DsNumero"));
            sacado.addEndereco(enderecoSac);


            Boleto boleto = null;
            

            ContaBancaria contaBancaria = null;
            // Crie uma representação do banco (modelo JRimum)
            contaBancaria  = new ContaBancaria(BancosSuportados.BANCO_SICREDI.create());

            contaBancaria.setNumeroDaConta(new NumeroDaConta(rs.getInt("CdCedente")));
            // JDBC getInt returns 0 for SQL NULL, so a NULL or zero CdCarteira both fall back to
            // carteira 1.
            if(rs.getInt("CdCarteira") == 0)
            {
                contaBancaria.setCarteira(new Carteira(1,TipoDeCobranca.SEM_REGISTRO));
            }
            else
            {
                contaBancaria.setCarteira(new Carteira(rs.getInt("CdCarteira"),TipoDeCobranca.SEM_REGISTRO));
            }

            contaBancaria.setAgencia(new Agencia(rs.getInt("CdAgenciaCedente")));

            // Crie uma representação do títutlo (modelo JRimum)
            Titulo titulo = new Titulo(contaBancaria, sacado, cedente);
            //Adiciona o sacador/avalistadependendo do cliente
            if(igrupoCliente == cdTransito)
            {
                SacadorAvalista sacadorAvalista = new SacadorAvalista("EMPRESA EXEMPLO S.A.","00.000.000/0000-00");
                sacadorAvalista.addEndereco(new Endereco());
                titulo.setSacadorAvalista(sacadorAvalista);
            }

            titulo.setNumeroDoDocumento(rs.getString("CdTitulo"));
            // NrRegistroBanco goes through stString.setTamanho with width 8 and fill "0" before
            // becoming the nosso número; its check digit comes separately from DsRegistroBanco.
            titulo.setNossoNumero(stString.setTamanho(8, rs.getString("NrRegistroBanco"),"0"));
            titulo.setDigitoDoNossoNumero(rs.getString("DsRegistroBanco"));
            titulo.setParametrosBancarios(new ParametrosBancariosMap(org.jrimum.bopepo.parametro.ParametroBancoSicredi.POSTO_DA_AGENCIA,rs.getInt("NrPosto")));

            //Formata o valor para somente 2 casas decimais
            double p = Math.pow(10, 2);
            double vlSaldo = rs.getDouble("VlSaldo");
            // Multiplying by 100, rounding and dividing back keeps two decimals: 12.345 gives
            // 1234.5, rounds to 1235 and yields 12.35.
            titulo.setValor(BigDecimal.valueOf(Math.round(vlSaldo*p)/p));

            titulo.setDataDoDocumento(rs.getDate("DtEmissao"));
            titulo.setDataDoVencimento(rs.getDate("DtVencimento"));


            titulo.setTipoDeDocumento(org.jrimum.domkee.banco.TipoDeTitulo.DM_DUPLICATA_MERCANTIL);
            

            // A non-blank DsAceiteBloq must match an Aceite constant name exactly, case
            // included, or valueOf throws IllegalArgumentException, which is not caught here.
            // Null, empty or the literal text "null" falls back to N.
            if(rs.getString("DsAceiteBloq") != null && !rs.getString("DsAceiteBloq").isEmpty() && !rs.getString("DsAceiteBloq").equalsIgnoreCase("null"))
            {
                titulo.setAceite(Titulo.Aceite.valueOf(rs.getString("DsAceiteBloq")));
            }
            else
            {
                titulo.setAceite(Titulo.Aceite.N);
            }
                        
            boleto = new Boleto(titulo);

            boleto.setLocalPagamento("Pagavel até o vencimento em qualquer banco. Após, somente nas agencias do BANCO SICREDI");

            boleto.setInstrucaoAoSacado("");            
            //Força a informação da agência e código do cedente
            boleto.addTextosExtras("txtRsAgenciaCodigoCedente",stString.setTamanho(4, rs.getString("CdAgenciaCedente"),"0") +  ".08." + rs.getString("CdCedente"));
            boleto.addTextosExtras("txtFcAgenciaCodigoCedente",stString.setTamanho(4, rs.getString("CdAgenciaCedente"),"0") +  ".08." + rs.getString("CdCedente"));

            if(igrupoCliente == cdTransito)
            {
                // These texts replace the printed cedente name and document with the fixed sacador
                // avalista's, matching the SacadorAvalista set on the titulo.
                boleto.addTextosExtras("txtRsCpfCnpj","00.000.000/0000-00");
                boleto.addTextosExtras("txtRsCedente","EMPRESA EXEMPLO S.A.");
                boleto.addTextosExtras("txtFcCedente","EMPRESA EXEMPLO S.A. CNPJ: 00.000.000/0000-00");
            }


            //Forçando informaçoes no espaço da especie documento
            if(!"".equals(rs.getString("DsEspecieBloq")) && rs.getString("DsEspecieBloq") != null && !rs.getString("DsEspecieBloq").equalsIgnoreCase("null"))
            {
                boleto.addTextosExtras("txtFcEspecieDocumento", rs.getString("DsEspecieBloq"));
            }
            else
            {
                if(!"".equals(rs.getString("DsEspecieDoc")) && rs.getString("DsEspecieDoc") != null && !rs.getString("DsEspecieDoc").equalsIgnoreCase("null"))
                {
                    boleto.addTextosExtras("txtFcEspecieDocumento", rs.getString("DsEspecieDoc"));
                }
                else
                {
                    boleto.addTextosExtras("txtFcEspecieDocumento", "");
                }
            }


            // A NULL due date prints "À VISTA" in the due-date field, since the titulo was given a
            // null due date above.
            if(rs.getDate("DtVencimento") == null)
            {
                boleto.addTextosExtras("txtFcDataVencimento", "À VISTA");
            }

            // NrRegistroBanco is split after its first two characters, so "21000123" with digit
            // "5" prints as "21/000123-5"; fewer than two characters makes substring throw
            // StringIndexOutOfBoundsException, which is not caught. The raw column is used here,
            // not the value passed through setTamanho.
            boleto.addTextosExtras("txtRsNossoNumero", rs.getString("NrRegistroBanco").substring(0,2) + "/" + rs.getString("NrRegistroBanco").substring(2,rs.getString("NrRegistroBanco").length()) + "-" + rs.getString("DsRegistroBanco"));
            boleto.addTextosExtras("txtFcNossoNumero", rs.getString("NrRegistroBanco").substring(0,2) + "/" + rs.getString("NrRegistroBanco").substring(2,rs.getString("NrRegistroBanco").length()) + "-" + rs.getString("DsRegistroBanco"));
            boleto.addTextosExtras("txtFcCarteira",rs.getString("DsCarteiraBloq"));

            boleto.addTextosExtras("txtFcEspecie", "R$");
            boleto.addTextosExtras("txtRsEspecie", "R$");

            // txtFcCarteira was already added from DsCarteiraBloq and is added again here from
            // CdCarteira, or as empty when CdCarteira is 0 or NULL.
            if(rs.getInt("CdCarteira") == 0)
            {
                boleto.addTextosExtras("txtFcCarteira","");
            }
            else
            {
                boleto.addTextosExtras("txtFcCarteira",rs.getString("CdCarteira"));
            }


            //Alterando Instrução

            if(igrupoCliente == cdTransito)
            {
       
                SimpleDateFormat dtFormat = new SimpleDateFormat("dd/MM/yyyy");
                // Daily mora is balance times the monthly rate over 100, divided by 30: 1500 at 2%
                // gives 1500*0.02/30 = 1.00. It reads float columns, not the rounded titulo value,
                // and is printed even when the rate is 0.
                boleto.setInstrucao1("Acréscimos Legais por Dia R$ " + formatter.format((rs.getFloat("VlSaldo")*(rs.getFloat("VlMoraMes")/100)/30)));
                // The last acceptance date passes the due date and 3 to stDateTime.addDias and
                // prints it as dd/MM/yyyy.
                boleto.setInstrucao2("ATENÇÃO: RECEBER SOMENTE ATÉ: " + dtFormat.format(stDateTime.addDias(rs.getDate("DtVencimento"), 3)));
                boleto.setInstrucao3("Em " + dtFormat.format(rs.getDate("DataProtesto")) + " Será enviado ao cartório de protestos de Estrela – RS");
                boleto.setInstrucao4("com os devidos acréscimos ou SERASA (Pefin).");
                boleto.setInstrucao5("Expressamente proibido depósito(s) em conta corrente!");
                boleto.setInstrucao6("Praça de Pagamento: " + rs.getString("DsLocal") + " - " + rs.getString("DsUf") + " e ou Estrela-RS");
                boleto.setInstrucao7("");
                boleto.setInstrucao8("Lembrete: Evite despesas adicionais com cobrança via Serasa ou Cartório");
            }
            else
            {
                // Eight slots map to setInstrucao1 to setInstrucao8; each text below goes into the
                // first empty slot, setting i to 8 to stop after one store, and once all eight are
                // filled further texts are dropped.
                String[] instrucoes = new String[8];

                if(rs.getFloat("VlMoraMes") > 0)
                {
                    instrucoes[0] = "Acrécimos Legais por dia R$ " + formatter.format((rs.getFloat("VlSaldo")*(rs.getFloat("VlMoraMes")/100)/30));   
                }

                // instGr stays true only while neither DsInstrucao1 nor DsInstrucao2 had text; the
                // free-text DsInstrucoes lines are used only in that case.
                boolean instGr = true;
                if(!"".equals(rs.getString("DsInstrucao1")) && rs.getString("DsInstrucao1") != null)
                {
                    for (int i = 0; i < 8; i++)
                    {
                        if(instrucoes[i] == null)
                        {
                            instrucoes[i] = rs.getString("DsInstrucao1");
                            i = 8;
                        }
                    }
                    instGr = false;
                }

                if(!"".equals(rs.getString("DsInstrucao2")) && rs.getString("DsInstrucao2") != null)
                {
                    for (int i = 0; i < 8; i++)
                    {
                        if(instrucoes[i] == null)
                        {
                            instrucoes[i] = rs.getString("DsInstrucao2");
                            i = 8;
                        }
                    }
                    instGr = false;
                }

                int y = 0;
                String[] conjunto;

                if(instGr)
                {
                    if(!"".equals(rs.getString("DsInstrucoes")) && rs.getString("DsInstrucoes") != null)
                    {
                        // Each line of DsInstrucoes split on "\n" takes its own slot in order;
                        // with mora in slot 0, a three-line text fills slots 1 to 3.
                        conjunto = rs.getString("DsInstrucoes").split("\n");

                        for(y = 0;y < conjunto.length;y++)
                        {
                            for (int i = 0; i < 8; i++)
                            {
                                if(instrucoes[i] == null)
                                {
                                    instrucoes[i] = conjunto[y];
                                    i = 8;
                                }
                            }
                        }
                    }
                }

                // getString returns null for SQL NULL, which passes the empty-string test, and
                // getInt then returns 0, so a NULL InTipoDesconto counts as type 0; a NULL
                // percentage reads as 0 and skips the discount. With mora and DsInstrucao1 set,
                // the discount lands in slot 2.
                if(!"".equals(rs.getString("InTipoDesconto")) && rs.getInt("InTipoDesconto") == 0 && !"".equals(rs.getString("VlPErcDesconto")) && rs.getFloat("VlPErcDesconto") > 0)
                {
                    for (int i = 0; i < 8; i++)
                    {
                        if(instrucoes[i] == null)
                        {
                            // The discount is the balance times the percentage over 100, formatted as the mora is.
                            instrucoes[i] = "Para pagamento até o vencimento aplicar desconto de " + formatter.format(rs.getFloat("VlSaldo")*rs.getFloat("VlPErcDesconto")/100);
                            i = 8;
                        }
                    }
                }

                // Unfilled slots are printed as empty strings rather than null.
                boleto.setInstrucao1(instrucoes[0] == null ? "" : instrucoes[0]);
                boleto.setInstrucao2(instrucoes[1] == null ? "" : instrucoes[1]);
                boleto.setInstrucao3(instrucoes[2] == null ? "" : instrucoes[2]);
                boleto.setInstrucao4(instrucoes[3] == null ? "" : instrucoes[3]);
                boleto.setInstrucao5(instrucoes[4] == null ? "" : instrucoes[4]);
                boleto.setInstrucao6(instrucoes[5] == null ? "" : instrucoes[5]);
                boleto.setInstrucao7(instrucoes[6] == null ? "" : instrucoes[6]);
                boleto.setInstrucao8(instrucoes[7] == null ? "" : instrucoes[7]);
            }

            BoletoViewer boletoViewer = new BoletoViewer(boleto);

            // Renders the boleto and writes the PDF to the path given in dirBol.
            boletoViewer.getPdfAsFile(dirBol);


        }
        catch (SQLException e) {
            controle = false;
            e.printStackTrace();
        }
        return controle;
    }

}
