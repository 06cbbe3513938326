/*
 * Lists the freight letters from FTRCFT that the logged-in user may see, each as one row of summed
 * event values (freight, toll, extras, deductions, taxes, advance, balance) plus place, driver,
 * transport type and payment dates. The result is exposed as a model list, as an .xls file written
 * under the Tomcat temp folder, or as a zip of the matching PDF letters. The methods share the
 * stConn field: when a connection was passed to the constructor it is reused and never closed
 * here, otherwise getCTRBRPA and the PDF method open their own and close it in finally.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.financeiro.model.ConCTRBRPAModel;
import com.alvoro.portal.financeiro.model.GtcFunDpModel;
import com.alvoro.portal.financeiro.model.GtcTransModel;
import com.alvoro.portal.financeiro.model.SisCepModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;
import com.alvoro.portal.utils.stString;
import com.alvoro.portal.utils.stUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ConCTRBRPAControl {

    //**** PADRAO WEBTMS - Default SuperConnection	
    public boolean superConnection = false;
    /**
     * Connection used by every query: either the caller's, or one a method opens for itself while
     * superConnection is false.
     */
    public stConnection stConn = null;

    //**** PADRAO WEBTMS - Default Constructor	
    public ConCTRBRPAControl() {

    }

    //**** PADRAO WEBTMS - SuperConnectionConstructor
    public ConCTRBRPAControl(stConnection stConn) {
        // Marking the connection as shared keeps the methods from closing it, so the caller stays
        // in charge of its lifetime.
        this.stConn = stConn;
        this.superConnection = true;
    }

    /**
     * Monta a lista de arquivos que serao baixados
     *
     * @param array
     * @return caminho do arquivo compactado ou mensagem de erro
     */
    //**** PADRAO WEBTMS - Com SuperConnection		
    public String getArquivoPDFDownloadCTRBRPA(ArrayList<ConCTRBRPAModel> array) {
        // Builds each file name from the model and searches the configured folder. For example,
        // company 1 and letter 1234 give CartaFrete001-001234.pdf.
        try {
            long tempo = System.currentTimeMillis();
            //**** PADRAO WEBTMS - Com SuperConnection –
            if (!superConnection) {
                this.stConn = new stConnection();
            }

            List<File> arquivosEncontrados = new ArrayList<File>();

            for (int i = 0; array.size() > i; i++) {

                long tempo1 = System.currentTimeMillis();
                // The target folder is read again from the web configuration on every pass of the
                // loop.
                String DirPDF = new WebCfgControl().getWebCfg().getDsDirArqCTRBRPA();
                String arquivo = "CartaFrete"
                        + stString.addZeroEsquerda(3, String.valueOf(array.get(i).getCdEmpresa()))
                        + "-"
                        + stString.addZeroEsquerda(6, String.valueOf(array.get(i).getCdCartaFrete()))
                        + ".pdf";
                // The same list is passed for every model, and its size after the loop decides
                // whether anything gets compressed.
                stUtil.localizaArquivo(arquivosEncontrados, new File(DirPDF), arquivo);

                System.out.println("Tempo de Localizacao do Arquivo: " + array.get(i).getCdCartaFrete() + " " + (System.currentTimeMillis() - tempo1) + " ms");
            }

            System.out.println("Total de Arquivos encontrados " + arquivosEncontrados.size());
            System.out.println("Tempo Total: " + (System.currentTimeMillis() - tempo) + " ms");

            // The return value is either the result of compactar or a plain message, so callers
            // must tell a path apart from message text.
            if (arquivosEncontrados.size() > 0) {
                return stUtil.compactar(arquivosEncontrados, String.valueOf(stConnection.getRootTomcat()) + "/temp");
            } else {
                return "Nenhum arquivo encontrado";
            }

        } catch (Exception e) {
            System.out.println("Erro: getCTRBRPADownloadPDF");
            // Any failure becomes a fixed message, so this method hands back a String and never
            // throws.
            return "Erro ao buscar os arquivos";
        } finally {
            //**** PADRAO WEBTMS - Fim Com SuperConnection –
            if (!superConnection && this.stConn != null) {
                try {
                    this.stConn.closeConnection();
                } catch (Exception e) {
                    System.out.println("Erro: getCTRBRPADownloadPDF");
                }
            }
        }
    }

    //**** PADRAO WEBTMS - Com SuperConnection	
    public ArrayList<ConCTRBRPAModel> getCTRBRPA(Date dtEmiIni, Date dtEmiFim, String NrCTRBini, String NrCTRBfim, String NrPlaca, Date DtIniPag, Date DtFimPag) {
        ArrayList<ConCTRBRPAModel> CTRBRPA = new ArrayList<ConCTRBRPAModel>();
        // Every movement of a letter is summed once, and the single FTRCFG row (joined on 1 = 1)
        // supplies the event codes that sort each movement into a column. InTipoEvento 0 or null
        // counts as an earning and 1 as a deduction. VlTotal is earnings minus deductions, and
        // Saldo also subtracts the advances. For example, earnings 1000, deductions 150 and
        // advances 300 give a VlTotal of 850 and a Saldo of 550.
        String sql = " SELECT "
                + "   A.CdEmpresa, "
                + "   A.CdCartaFrete, "
                + "   A.DtEmissao, "
                + "   A.NrPlaca, "
                + "   A.CdTipoTransporte, "
                + "   A.NrCGCCPFMot, "
                + "   A.NrCepOrigem, "
                + "   A.NrCepDestino, "
                + "   A.QtPesoCarga, "
                + "   SUM(CASE WHEN H.CdEventoFrete = F.CdEvento OR (" + stDataBase.isNull() + "(G.InTipoEvento,0) = 0 AND " + stDataBase.isNull() + "(G.InFreteMotorista,0) = 1) OR " + stDataBase.isNull() + "(G.InTestarFrete, 0) = 1 THEN F.VlEvento ELSE 0 END) as VlFrete,"
                + "   SUM(CASE WHEN H.CdEventoPedagio = F.CdEvento THEN F.VlEvento ELSE 0 END) as VlPedagio,"
                + "   SUM(CASE WHEN G.InTipoEvento = 0 AND H.CdEventoFrete != F.CdEvento AND H.CdEventoPedagio != F.CdEvento THEN F.VlEvento ELSE 0 END) as VlAdicional,"
                + "   SUM(CASE WHEN G.InTipoEvento = 0 or G.InTipoEvento is null THEN VlEvento ELSE 0 END) as VlProventos,"
                + "   SUM(CASE WHEN G.InTipoEvento = 1 AND H.CdEventoAdto != F.CdEvento and (G.InFreteMotorista = 0 or G.InFreteMotorista is null) THEN F.VlEvento ELSE 0 END) as VlDescontos,"
                + "   SUM(CASE WHEN H.CdEventoIRRF = F.CdEvento THEN F.VlEvento ELSE 0 END) as VlIRRF,"
                + "   SUM(CASE WHEN H.CdEventoINSS = F.CdEvento THEN F.VlEvento ELSE 0 END) as VlINSS,"
                + "   SUM(CASE WHEN H.CdEventoSestSenat = F.CdEvento THEN F.VlEvento ELSE 0 END) as VlSESTSENAT,"
                + "   SUM(CASE WHEN G.InTipoEvento = 0 or G.InTipoEvento is null THEN VlEvento ELSE 0 END)"
                + "      - SUM(CASE WHEN G.InTipoEvento = 1 AND H.CdEventoAdto != F.CdEvento and (G.InFreteMotorista = 0 or G.InFreteMotorista is null) THEN F.VlEvento ELSE 0 END) as VlTotal,"
                + "   SUM(CASE WHEN H.CdEventoAdtoPedagio = F.CdEvento OR H.CdEventoAdto = F.CdEvento THEN F.VlEvento ELSE 0 END) as VlAdiantamento,"
                + "   SUM(CASE WHEN G.InTipoEvento = 0 or G.InTipoEvento is null THEN VlEvento ELSE 0 END)"
                + "      - SUM(CASE WHEN G.InTipoEvento = 1 AND H.CdEventoAdto != F.CdEvento and (G.InFreteMotorista = 0 or G.InFreteMotorista is null) THEN F.VlEvento ELSE 0 END)"
                + "      - SUM(CASE WHEN H.CdEventoAdtoPedagio = F.CdEvento OR H.CdEventoAdto = F.CdEvento THEN F.VlEvento ELSE 0 END) as Saldo"
                + " FROM FTRCFT A "
                + " LEFT JOIN FTRCFTMV F ON F.CdEmpresa    = A.CdEmpresa    AND F.CdCartaFrete  = A.CdCartaFrete "
                + " LEFT JOIN FTREVENT G ON G.CdEvento     = F.CdEvento "
                + " LEFT JOIN FTRCFG   H ON 1 = 1 "
                + " WHERE A.CdCartaFrete IS NOT NULL";
        // The ownership conditions are wrapped in parentheses so that their ORs cannot bypass the
        // date and other AND filters that follow.
        sql += " AND ( ";
        sql += "( A.NrCGCCPFPropr = '" + new UsuarioControl().ReturnUser().getCdInscricao() + "')";
        // With the prefix option on, any owner whose document starts with the first 8 characters
        // of the user's inscription also matches. The inscription must then be at least 8
        // characters long, otherwise substring throws before the try block.
        if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1) {
            sql += " or  ( A.NrCGCCPFPropr like '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%')";
        }
        // getSisUsuClSql appends further OR conditions on the owner column, still inside the
        // parentheses.
        sql += new UsuarioControl().getSisUsuClSql("A.NrCGCCPFPropr", "or");
        sql += ") ";
        // Both emission dates are required, and the range includes both ends.
        sql += "    AND A.DtEmissao BETWEEN " + stDataBase.dataSql(dtEmiIni) + " AND " + stDataBase.dataSql(dtEmiFim);

        // The range applies only when both bounds are given. The string arguments must not be
        // null, because isEmpty is called on them.
        if (!NrCTRBini.isEmpty() && !NrCTRBfim.isEmpty()) {
            // somente digitos entram no filtro numerico
            sql += "    AND A.CdCartaFrete BETWEEN " + NrCTRBini.replaceAll("[^0-9]", "") + " AND " + NrCTRBfim.replaceAll("[^0-9]", "");
        }

        // Single quotes are doubled so the plate is compared as a literal and must match exactly.
        if (!NrPlaca.isEmpty()) {
            sql += "    AND A.NrPlaca = '" + NrPlaca.replace("'", "''") + "'";
        }

        // The payment filter applies only when both dates are given. It keeps letters with at
        // least one linked title paid within the range.
        if (null != DtIniPag && DtFimPag != null) {
            sql += " AND exists (";
            sql += "SELECT Y.DtPagto FROM GFAFATCF X  LEFT JOIN GFATitu Y ON Y.NrFatura = X.NrFatura AND Y.CdInscricao = X.CdInscricao  WHERE X.CdCartaFrete = A.CdCartaFrete  AND X.CdEmpresaCF = A.CdEmpresa  "
                    + "AND Y.DtPagto BETWEEN " + stDataBase.dataSql(DtIniPag) + " AND " + stDataBase.dataSql(DtFimPag);
            sql += ") ";
        }

        // The GROUP BY lists every column that is not summed, so there is one row per letter.
        sql += " GROUP BY A.CdEmpresa, A.CdCartaFrete, A.DtEmissao, A.NrPlaca, A.CdTipoTransporte, A.NrCGCCPFMot, A.NrCepOrigem, A.NrCepDestino, A.QtPesoCarga";
        sql += " ORDER BY A.CdEmpresa, A.CdCartaFrete, A.DtEmissao";

        try {
            //**** PADRAO WEBTMS - Com SuperConnection
            if (!superConnection) {
                // The connection is opened only after the SQL is built, so the user lookups above
                // run before it exists.
                this.stConn = new stConnection();
            }

            ResultSet rs = stConn.executaSqlDataBase(sql);

            while (rs.next()) {
                Date dtPagtoAdiant = null, dtPagtoSaldo = null;
                // A second query lists the payment dates of the titles linked to this letter. It
                // has no ORDER BY, so rows come in whatever order the database returns.
                sql = "SELECT B.DtPagto FROM GFAFATCF A  LEFT JOIN GFATitu B ON B.NrFatura = A.NrFatura AND B.CdInscricao = A.CdInscricao  WHERE A.CdCartaFrete = " + rs.getString("CdCartaFrete") + " AND A.CdEmpresaCF = " + rs.getString("CdEmpresa");
                ResultSet rs2 = stConn.executaSqlDataBase(sql);

                // The lookups receive stConn, so they run on the same connection as the outer
                // result set.
                SisCepModel CEPOrigem = new SisCepControl(stConn).getSisCep(rs.getString("NrCepOrigem"));
                SisCepModel CEPDestino = new SisCepControl(stConn).getSisCep(rs.getString("NrCepDestino"));
                // Only the first driver and first transport entry are used. An empty list makes
                // get(0) throw, which the catch turns into a RuntimeException.
                ArrayList<GtcFunDpModel> motorista = new GtcFunDpControl(stConn).getMotorista(rs.getString("NrCGCCPFMot"));
                ArrayList<GtcTransModel> Transporte = new GtcTransControl(stConn).getTipoTransporte(rs.getInt("CdTipoTransporte"));

                // Rows are read in pairs (advance, balance), and a row that is last becomes the
                // balance date. One date gives only a balance date. Dates d1 and d2 give advance
                // d1 and balance d2. Dates d1, d2 and d3 give advance d1 and balance d3.
                while (rs2.next()) {
                    if (rs2.isLast()) {
                        dtPagtoSaldo = rs2.getDate("DtPagto");
                    } else {
                        dtPagtoAdiant = rs2.getDate("DtPagto");
                        rs2.next();
                        dtPagtoSaldo = rs2.getDate("DtPagto");
                    }
                }

                // Each inner statement is closed before the next letter, while the outer result
                // set stays open.
                rs2.getStatement().close();

                // Formatting and then parsing with dd/MM/yyyy drops the time of day, leaving
                // midnight of the same day as a java.util.Date.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                if (dtPagtoSaldo != null) {
                    dtPagtoSaldo = sdf.parse(sdf.format(dtPagtoSaldo));
                }
                if (dtPagtoAdiant != null) {
                    dtPagtoAdiant = sdf.parse(sdf.format(dtPagtoAdiant));
                }

                // Arguments are positional, so their order must match the model constructor. The
                // amounts are read as float.
                CTRBRPA.add(new ConCTRBRPAModel(
                        rs.getInt("CdEmpresa"),
                        rs.getInt("CdCartaFrete"),
                        rs.getDate("DtEmissao"),
                        rs.getString("NrPlaca"),
                        Transporte.get(0).getDsTransporte(),
                        motorista.get(0).getDsNome(),
                        CEPOrigem.getDsLocal(),
                        CEPDestino.getDsLocal(),
                        rs.getFloat("QtPesoCarga"),
                        rs.getFloat("VlFrete"),
                        rs.getFloat("VlPedagio"),
                        rs.getFloat("VlAdicional"),
                        rs.getFloat("VlDescontos"),
                        rs.getFloat("VlIRRF"),
                        rs.getFloat("VlINSS"),
                        rs.getFloat("VlSESTSENAT"),
                        rs.getFloat("VlTotal"),
                        rs.getFloat("VlAdiantamento"),
                        dtPagtoAdiant,
                        rs.getFloat("Saldo"),
                        dtPagtoSaldo));
            }
            // The outer statement is closed only after the loop, because the inner queries depend
            // on it staying open.
            rs.getStatement().close();
        } catch (Exception e) {
            System.out.println("Erro buscando CTRBRPA: " + e.getMessage() + "\n");
            // The exception is wrapped and rethrown, so callers get a RuntimeException. The
            // finally block still closes a connection this method opened.
            throw new RuntimeException("Erro buscando CTRBRPA", e);
        } finally {
            //**** PADRAO WEBTMS - Fim Com SuperConnection –
            if (!superConnection && this.stConn != null) {
                try {
                    this.stConn.closeConnection();
                } catch (Exception e) {
                    System.out.println("Erro buscando CTRBRPA: " + e.getMessage() + "\n");
                }
            }
        }
        // This line is reached only on success, since the catch block always throws.
        System.out.println("OK\n");
        return CTRBRPA;
    }

    //**** PADRAO WEBTMS - Com SuperConnection	
    public String exportToExcel(Date dtEmiIni, Date dtEmiFim, String NrCTRBini, String NrCTRBfim, String NrPlaca, Date DtIniPag, Date DtFimPag) throws IOException {
        try {
            // getCTRBRPA manages its own connection, and this method never touches stConn itself.
            ArrayList<ConCTRBRPAModel> lista = getCTRBRPA(dtEmiIni, dtEmiFim, NrCTRBini, NrCTRBfim, NrPlaca, DtIniPag, DtFimPag);

            System.out.println("Criando a planilha.");
            HSSFWorkbook wb = new HSSFWorkbook();
            HSSFSheet sheet1 = wb.createSheet("CTRBRPA");

            // Row 0 holds 21 headers in columns 0 to 20. The data rows below must keep the same
            // column order.
            HSSFRow row = sheet1.createRow(0);
            row.createCell(0).setCellValue("Empresa");
            row.createCell(1).setCellValue("Número");
            row.createCell(2).setCellValue("Data Emissão");
            row.createCell(3).setCellValue("Placa do Cavalo");
            row.createCell(4).setCellValue("Tipo de Transporte");
            row.createCell(5).setCellValue("Nome do Motorista");
            row.createCell(6).setCellValue("Cidade Origem");
            row.createCell(7).setCellValue("Cidade Destino");
            row.createCell(8).setCellValue("Peso Trnasportado");
            row.createCell(9).setCellValue("Valor do Frete");
            row.createCell(10).setCellValue("Valor do Pedagio");
            row.createCell(11).setCellValue("Valor Adicional");
            row.createCell(12).setCellValue("Valor de Descontos");
            row.createCell(13).setCellValue("Valor de IRRF");
            row.createCell(14).setCellValue("Valor de INSS");
            row.createCell(15).setCellValue("Valor de SESTSENAT");
            row.createCell(16).setCellValue("Valor Total");
            row.createCell(17).setCellValue("Valor do Adiantamento");
            row.createCell(18).setCellValue("Pagamento");
            row.createCell(19).setCellValue("Saldo");
            row.createCell(20).setCellValue("Data do Pagamento");

            System.out.println("Percorrendo: " + lista.size());
            for (int i = 0; i < lista.size(); i++) {
                // Data starts at row 1 so it does not overwrite the header row.
                row = sheet1.createRow(i + 1);
                // Appending "" writes every value as text, so numbers and dates are stored as
                // strings and a null value shows as the text null.
                row.createCell(0).setCellValue(lista.get(i).getCdEmpresa() + "");
                row.createCell(1).setCellValue(lista.get(i).getCdCartaFrete() + "");
                row.createCell(2).setCellValue(lista.get(i).getDtEmissao() + "");
                row.createCell(3).setCellValue(lista.get(i).getNrPlaca() + "");
                row.createCell(4).setCellValue(lista.get(i).getDsTransporte() + "");
                row.createCell(5).setCellValue(lista.get(i).getDsNome() + "");
                row.createCell(6).setCellValue(lista.get(i).getDsLocalOrig() + "");
                row.createCell(7).setCellValue(lista.get(i).getDsLocalDest() + "");
                row.createCell(8).setCellValue(lista.get(i).getQtPesoCarga() + "");
                row.createCell(9).setCellValue(lista.get(i).getVlFrete() + "");
                row.createCell(10).setCellValue(lista.get(i).getVlPedagio() + "");
                row.createCell(11).setCellValue(lista.get(i).getVlAdicional() + "");
                row.createCell(12).setCellValue(lista.get(i).getVlDescontos() + "");
                row.createCell(13).setCellValue(lista.get(i).getVlIRRF() + "");
                row.createCell(14).setCellValue(lista.get(i).getVlINSS() + "");
                row.createCell(15).setCellValue(lista.get(i).getVlSESTSENAT() + "");
                row.createCell(16).setCellValue(lista.get(i).getVlTotal() + "");
                row.createCell(17).setCellValue(lista.get(i).getVlAdiantamento() + "");
                row.createCell(18).setCellValue(lista.get(i).getPagamento() + "");
                row.createCell(19).setCellValue(lista.get(i).getSaldo() + "");
                row.createCell(20).setCellValue(lista.get(i).getDtPagto() + "");

            }

            // criando nome do arquivo com data no formato "ddMMyyyyHHmmssSSS"
            SimpleDateFormat formatoData = new SimpleDateFormat("ddMMyyyyHHmmssSSS");
            // Millisecond precision in the name keeps files from two exports in quick succession
            // apart.
            String data = formatoData.format(new java.util.Date());
            String arq = "CTRBRPA-" + data + ".xls";

            // Grava o arquivo em disco
            FileOutputStream stream = new FileOutputStream(String.valueOf(stConnection.getRootTomcat()) + "/temp/" + arq);
            wb.write(stream);
            stream.close();

            return "./temp/" + arq;
        } catch (Exception e) {
            System.out.println("Erro ao gerar planilha " + e.getMessage());
            e.getStackTrace();
            // Any failure, including an empty query result turned into an exception or a write
            // error, makes this method return null instead of throwing, so callers must check for
            // null.
            return null;
        }
    }

}
