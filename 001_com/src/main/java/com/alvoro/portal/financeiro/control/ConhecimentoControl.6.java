/*
 * Runs one SQL query that lists a user's undelivered conhecimentos and turns each row into a
 * ConhecimentoModel. The model is filled in with data from several other control classes, and all
 * of them use the same stConnection. The WHERE clause is assembled from the current user held by
 * UsuarioControl, so the rows depend on who is logged in. The connection is either opened and
 * closed inside the call or, when superConnection is set, taken from the caller and left open.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.financeiro.model.ConhecimentoModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;
import com.alvoro.portal.utils.stString;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;

public class ConhecimentoControl {
    /**
     * Database connection used by the main query and by every nested control built for each row.
     * When superConnection is false, each call overwrites it with a fresh connection.
     */
    public stConnection stConn = null;
    /**
     * When true, the caller must set stConn before calling; this class then neither opens nor
     * closes it, so the caller keeps ownership.
     */
    public boolean superConnection = false;

    /*
     * Lists the conhecimentos (freight documents) issued within the date range and not yet
     * delivered, where the current user is the sender, the recipient or the payer.
     */
    public ArrayList<ConhecimentoModel> getConsultaConhecimento(
            final Date dtEmissaoIni, final Date dtEmissaoFim, final String nrNotaFiscal, final boolean emitidas,
            final boolean recebidas, final boolean pagos, final String cdRemetente, final String cdDestinatario,
            final boolean entregue, final boolean naoEntregue) {
        // The list is always returned, even when no rows match; in that case it is empty rather
        // than null.
        final ArrayList<ConhecimentoModel> conhecList = new ArrayList<ConhecimentoModel>();
        // ISNULL-style wrappers turn null counts and flags into 0. Three correlated subqueries
        // supply the route kilometres, the number of CCECTRCO rows and the urgency flag of the
        // linked collection. Both date bounds are inclusive. Alias J (SISLOCVE) is joined only so
        // its DtAtualizacao can drive the final ordering.
        String sql = " SELECT \t\tA.CdEmpresa,\t\tA.NrSeqControle,\t\tA.NrDoctoFiscal,\t\tA.cdTpDoctoFiscal,\t\tA.DtEmissao,\t\tA.CdInscricao,\t\tA.DsLocalEntrega,\t\tB.DsEntidade as DsPagador,\t\t"
                + stDataBase.isNull() + "(A.InTipoFatura,0) as InTipoFatura," + "     " + stDataBase.isNull()
                + "(InFatura,0) as InFatura, " + "\t\t" + stDataBase.isNull()
                + "(InTipoFrete,0) as InTipoFrete, " + "\t\tA.CdRemetente," + "\t\tC.DsEntidade as DsRemetente, "
                + "\t\tC.DsApelido  as DsApelidoRem," + "\t\tA.CdDestinatario, "
                + "\t\tD.DsEntidade as DsDestinatario," + "\t\tD.DsApelido  as DsApelidoDes, "
                + "     A.CdConsignatario," + "\t\tE.DsEntidade as DsConsignatario, "
                + "\t\tE.DsApelido  as DsApelidoCon," + "\t\tA.CdRedespacho, " + "\t\tF.DsRedespacho, "
                + "\t\tA.NrCepColeta, " + "\t\tA.NrCepEntrega, " + "\t\tA.NrCepCalcAte," + "     "
                + stDataBase.isNull() + "(A.VlMercadoria,0) as VlMercadoria," + "\t\t" + stDataBase.isNull()
                + "(A.QtPeso,0) as QtPeso, " + " \t" + stDataBase.isNull() + "(A.QtVolume,0) as QtVolume, "
                + "\t\tA.CdNatureza," + "\t\tG.DsNatureza, " + "\t\tA.CdEspecie, " + "\t\tH.DsEspecie,"
                + "       A.VlFretePeso, " + "\t\tA.VlFreteValor, " + "\t\tA.VlADEME, " + "\t\tA.VlITR, "
                + "\t\tA.VlSECCAT, " + "\t\tA.VlDespacho, " + "\t\tA.VlPedagio, " + "\t\tA.VlSuframa, "
                + "\t\tA.VlBalsa, " + "\t\tA.VlSeguro, " + "\t\tA.VlGris, " + "\t\tA.VLTDE, "
                + "\t\tA.VlOutros," + "\t\tA.VlLiquido, " + "\t\tA.VlTotalPrestacao, " + "\t\tA.VlICMS, "
                + "\t\tA.VlBaseCalculo, " + "\t\tA.InIcms, " + "\t\tA.DsPlacaVeiculo," + "\t\tA.NrDoctoCartaFrete,"
                + "\t\tA.DtEntrega," + "\t\tA.CdMotorista,"
                + "\t\t(SELECT pp.QtQuilometragem FROM SISPERC pp where pp.CdPercurso  = A.CdPercurso) as QtKmPercComer, "
                + "\t\tI.DsNome," + "\t\tI.DsApelido, " + "\t\t(SELECT " + stDataBase.isNull()
                + "(count(*),0) from CCECTRCO aa where aa.NrSeqControle = A.NrSeqControle) as nrBo," + "\t\t("
                + "SELECT " + stDataBase.isNull() + "(FgUrgente,0) from CCECOLET bb where bb.CdEmpresa = A.CdEmpresa "
                + "and bb.NrColeta = A.NrColeta) as fgUrgente" + " FROM  GTCCONHE A " + stDataBase.sqlWithNoLock()
                + " LEFT JOIN SISCli B " + stDataBase.sqlWithNoLock() + " ON A.CdInscricao = B.CdInscricao"
                + " LEFT JOIN SISCli C " + stDataBase.sqlWithNoLock() + " ON A.CdRemetente = C.CdInscricao"
                + " LEFT JOIN SISCli D " + stDataBase.sqlWithNoLock() + " ON A.CdDestinatario = D.CdInscricao"
                + " LEFT JOIN SISCli E " + stDataBase.sqlWithNoLock() + " ON A.CdConsignatario = E.CdInscricao"
                + " LEFT JOIN GTCRed F " + stDataBase.sqlWithNoLock() + " ON A.CdRedespacho = F.CdRedespacho"
                + " LEFT JOIN GTCNatur G " + stDataBase.sqlWithNoLock() + " ON A.CdNatureza = G.CdNatureza"
                + " LEFT JOIN GTCTPCAR H " + stDataBase.sqlWithNoLock() + " ON A.CdEspecie = H.CdEspecie " + "\tLEFT JOIN GTCFUNDP I "
                + stDataBase.sqlWithNoLock() + " ON A.CdMotorista = I.NrCpf " + "\tLEFT JOIN SISLOCVE J "
                + stDataBase.sqlWithNoLock() + " ON J.NrPlaca = A.DsPlacaVeiculo" + " WHERE " + "\tA.InConhecimento = 0\t"
                + "\tand A.DtEntrega is null " + "\tand\tA.DtEmissao >= " + stDataBase.dataSql(dtEmissaoIni)
                + "\tand A.DtEmissao <= " + stDataBase.dataSql(dtEmissaoFim);
        // This parenthesis is closed later, after the three party tests. It makes the whole OR
        // group act as one term ANDed with the date and delivery filters. Without it, an OR branch
        // would return rows outside the date range.
        sql = String.valueOf(sql) + " AND ( ";
        // UsuarioControl is created again for every lookup. Every party test reads the same
        // current user's inscription code.
        sql = String.valueOf(sql) + "( A.CdRemetente = '" + new UsuarioControl().ReturnUser().getCdInscricao() + "')";
        // When the prefix flag is 1, the first eight characters are matched with LIKE, covering a
        // CNPJ's company root. For example, the code 12345678000199 also matches 12345678000280. A
        // code shorter than eight characters makes substring throw before any query runs.
        if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1) {
            sql = String.valueOf(sql) + " or  ( A.CdRemetente like '"
                    + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%')";
        }
        // Appends the extra condition fragment that UsuarioControl builds for this column, joined
        // with "or". The same three-step pattern repeats for the recipient and the payer.
        sql = String.valueOf(sql) + new UsuarioControl().getSisUsuClSql("A.CdRemetente", "or");
        sql = String.valueOf(sql) + " OR ";
        sql = String.valueOf(sql) + "( A.CdDestinatario = '" + new UsuarioControl().ReturnUser().getCdInscricao()
                + "')";
        if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1) {
            sql = String.valueOf(sql) + " or  ( A.CdDestinatario like '"
                    + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%')";
        }
        sql = String.valueOf(sql) + new UsuarioControl().getSisUsuClSql("A.CdDestinatario", "or");
        sql = String.valueOf(sql) + " OR ";
        // A.CdInscricao is the payer column; the B join reads DsPagador from it.
        sql = String.valueOf(sql) + "( A.CdInscricao = '" + new UsuarioControl().ReturnUser().getCdInscricao() + "')";
        if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1) {
            sql = String.valueOf(sql) + " or  ( A.CdInscricao like '"
                    + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%')";
        }
        sql = String.valueOf(sql) + new UsuarioControl().getSisUsuClSql("A.CdInscricao", "or");
        sql = String.valueOf(sql) + " ) ";
        // Rows whose plate has no SISLOCVE match have a null DtAtualizacao. Where they fall in the
        // order depends on how the database sorts nulls.
        sql = String.valueOf(sql) + "ORDER BY J.DtAtualizacao DESC";
        ResultSet rs = null;
        try {
            // With superConnection false, a new connection is opened per call, and the finally
            // block closes it.
            if (!this.superConnection) {
                this.stConn = new stConnection();
            }
            rs = this.stConn.executaSqlDataBase(sql);
            while (rs.next()) {
                // Each row sends several more queries through the same stConn: three CEP lookups,
                // movements, last vehicle location, invoices, the GRIS protocol and the freight
                // letter. Total work therefore grows with the row count. Monetary fields are
                // rounded to two decimals, but weight, volume and kilometres are not. The two
                // nulls fill constructor slots positionally, so the argument order must match
                // ConhecimentoModel exactly. JDBC column labels are looked up case-insensitively,
                // which lets "Vltde" and "FgUrgente" match the SQL aliases.
                conhecList
                        .add(new ConhecimentoModel(rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle"),
                                rs.getInt("NrDoctoFiscal"), rs.getInt("CdTpDoctoFiscal"), rs.getDate("DtEmissao"),
                                rs.getString("CdInscricao"), rs.getString("DsPagador"), rs.getInt("InTipoFatura"),
                                rs.getInt("InFatura"), rs.getInt("InTipoFrete"), rs.getString("CdRemetente"),
                                rs.getString("DsRemetente"), rs.getString("CdDestinatario"),
                                rs.getString("DsDestinatario"), rs.getString("CdConsignatario"),
                                rs.getString("DsConsignatario"), rs.getString("CdRedespacho"),
                                rs.getString("DsRedespacho"),
                                new SisCepControl(this.stConn).getSisCep(rs.getString("NrCepColeta")),
                                new SisCepControl(this.stConn).getSisCep(rs.getString("NrCepEntrega")),
                                new SisCepControl(this.stConn).getSisCep(rs.getString("NrCepCalcAte")),
                                stString.Arredonda(rs.getFloat("VlMercadoria"), 2), rs.getFloat("QtPeso"),
                                rs.getFloat("QtVolume"), rs.getInt("CdNatureza"), rs.getString("DsNatureza"),
                                rs.getInt("CdEspecie"), rs.getString("DsEspecie"),
                                stString.Arredonda(rs.getFloat("VlFretePeso"), 2),
                                stString.Arredonda(rs.getFloat("VlFreteValor"), 2),
                                stString.Arredonda(rs.getFloat("VlADEME"), 2),
                                stString.Arredonda(rs.getFloat("VlITR"), 2),
                                stString.Arredonda(rs.getFloat("VlSECCAT"), 2),
                                stString.Arredonda(rs.getFloat("VlDespacho"), 2),
                                stString.Arredonda(rs.getFloat("VlPedagio"), 2),
                                stString.Arredonda(rs.getFloat("VlSuframa"), 2),
                                stString.Arredonda(rs.getFloat("VlBalsa"), 2),
                                stString.Arredonda(rs.getFloat("VlSeguro"), 2),
                                stString.Arredonda(rs.getFloat("VlGris"), 2),
                                stString.Arredonda(rs.getFloat("Vltde"), 2),
                                stString.Arredonda(rs.getFloat("VlOutros"), 2),
                                stString.Arredonda(rs.getFloat("VlLiquido"), 2),
                                stString.Arredonda(rs.getFloat("VlTotalPrestacao"), 2),
                                stString.Arredonda(rs.getFloat("VlICMS"), 2),
                                stString.Arredonda(rs.getFloat("VlBaseCalculo"), 2), rs.getInt("InIcms"),
                                new GtcMovEnControl(this.stConn).getGtcMovEnList(rs.getInt("CdEmpresa"),
                                        rs.getInt("NrSeqControle")),
                                rs.getString("DsPlacaVeiculo"), rs.getString("NrDoctoCartaFrete"),
                                rs.getTimestamp("DtEntrega"),
                                new SisLocVeControl(this.stConn)
                                        .getUltimaLocalizacaoVeiculo(rs.getString("DsPlacaVeiculo")),
                                new NotaFiscalControl(this.stConn).getNotaFiscalConhecimento(rs.getInt("CdEmpresa"),
                                        rs.getInt("NrSeqControle")),
                                rs.getString("DsLocalEntrega"), rs.getInt("nrBo"),
                                new GtcGrisControl(this.stConn).GtcGrisNrProtocoloGris(rs.getString("CdMotorista")),
                                new FtrCftControl(this.stConn).getCartaFreteConhecimento(rs.getInt("CdEmpresa"),
                                        rs.getInt("NrSeqControle")),
                                null, null, rs.getString("DsNome"), rs.getString("DsApelido"),
                                rs.getString("DsApelidoRem"), rs.getString("DsApelidoDes"),
                                rs.getString("DsApelidoCon"), rs.getFloat("QtKmPercComer"), rs.getInt("FgUrgente")));
            }
        } catch (Exception e) {
            // Any failure, including one inside a nested control, is logged and then rethrown
            // unchecked. The caller therefore gets either the full list or an exception, never a
            // partial result.
            e.printStackTrace();
            System.out.println("Errro getConsultaConhecimento: " + e.getMessage());
            throw new RuntimeException(e);
        } finally {
            if (rs != null) {
                try {
                    // A failure while closing the result set is only printed, so the connection
                    // cleanup below still runs.
                    rs.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Closes only a connection this method opened. The null check covers a failure in the
            // stConnection constructor itself.
            if (!this.superConnection && this.stConn != null) {
                this.stConn.closeConnection();
            }
        }
        // Rows keep the order from the SQL ORDER BY clause.
        return conhecList;
    }

}
