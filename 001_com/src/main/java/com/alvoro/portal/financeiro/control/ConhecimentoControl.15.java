package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.acesso.model.UsuarioModel;
import com.alvoro.portal.financeiro.model.CceColetModel;
import com.alvoro.portal.financeiro.model.ConhecimentoModel;
import com.alvoro.portal.financeiro.model.GtcManModel;
import com.alvoro.portal.financeiro.model.GtcMveDgModel;
import com.alvoro.portal.financeiro.model.NotaFiscalModel;
import com.alvoro.portal.financeiro.model.SisEmpreModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;
import java.sql.ResultSet;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;

/**
 * Queries on the conhecimento table GTCConhe. When superConnection is false, each method opens its
 * own stConnection and closes it in finally. When it is true, the caller's stConn is used and left
 * open.
 */
public class ConhecimentoControl {

	/**
	 * Set to true only after assigning stConn. Otherwise the methods dereference a null
	 * connection.
	 */
	public boolean superConnection = false;
	public stConnection stConn = null;
	
    /**
     * Runs the filtered conhecimento search and returns one model per row. A zero int or a null
     * date leaves that filter out. Returns null when building or running the query throws, so null
     * means failure, while an empty list means nothing matched.
     */
    public ArrayList<ConhecimentoModel> getConsultaAvancada(int cdEmpresa, int cdEmpresaDestino, String cdInscricao, String cdClienteEntrega, String cdRemetente, String cdDestinatario,
														String cdConsignatario, String cdRedespacho, String nrPlacaCarretaManif, String nrPlacaCavaloManif, String nrCpfMotoristaManif, int cdRotaManif,
														String nrManifestoIni, String nrManifestoFim, Date dtSaidaManifIni, Date dtSaidaManifFim, Time hrSaidaManifIni, Time hrSaidaManifFim,
														Date dtEmissaoIni, Date dtEmissaoFim, Date dtEntregaIni, Date dtEntregaFim, Date dtPrevisaoIni, Date dtPrevisaoFim,
														int nrDoctoFiscalIni, int nrDoctoFiscalFim, int cdTpDoctoFiscal, int nrNotaFiscal, String dsUFDestino, String cdTransporte, int nrFichaViagem, String dsPlanta,
														int cdOrdemColeta, int cdGrupoCliente, int cdGrupoRemetente, int cdGrupoDestinatario, int cdNaturezaCarga, int cdEspecieCarga,
														String nrPlaca, String nrCpfMotorista, int cdPercurso, int cdTipoTransporte, int cdOrigemInclusao, int inTipoPagamentoFrete,
														int inSituacaoEntrega, int inSituacaoConhe, int inConheManif, String nrIdCarga, int dsObservacao, String inTipoEmissao, int inRomaneio) {
        try {
            String sql = " select ";

            // The row limit must be written right after "select" and before the column list. It is
            // added only when the user's limit is above zero.
            if (new UsuarioControl().ReturnUser().getQtCTRCLimiteConsulta() > 0)
                sql += stDataBase.numRowsInicio(new UsuarioControl().ReturnUser().getQtCTRCLimiteConsulta());

            sql += " A.CdEmpresa,";
            sql += " A.InTipoFrete,";
            sql += " A.NrSeqControle,";
            sql += " A.NrDoctoFiscal,";
            sql += " A.CdTpDoctoFiscal,";
            sql += " AB.DsApelido as DsTpDoctoFiscal,";
            sql += " A.Intipofatura,";
            sql += " A.CdInscricao,";
            sql += " A.DtEmissao,";
            sql += " A.DtEntrega,";
            sql += " A.infatura,";
            sql += " A.CdPercurso,";
            sql += " A.cdredespacho, ";
            sql += " A.CdRemetente,";
            sql += " A.CdDestinatario,";
            sql += " A.cdconsignatario,";
            sql += " A.QtPeso,";
            sql += " A.QtPesoCubado,";
            sql += " A.VlMercadoria,";
            sql += " A.InConhecimento,";
            sql += " A.VlNFCobrada,";
            sql += " A.VlLiquido,";
            sql += " A.VlBaseCalculo,";
            sql += " A.VlICMS,";
            sql += " A.VlAliqICMS,";
            sql += " A.QtVolume,";
            sql += " A.DsUsuario,";
            sql += " A.DtDigitacao,";
            sql += " A.NrNotaFiscal as NrNotaFiscalConhec,";
            sql += " A.CdNatureza,";
            sql += " A.CdEspecie,";
            sql += " B.DsEntidade As DsInscricao,";
            sql += " C.DsEntidade As DsRemetente,";
            sql += " D.DsEntidade As DsDestinatario ,";
            sql += " M.DsEntidade as DsConsignatario, ";
            sql += " N.DsEntidade as DsRedespacho, ";
            sql += " E.DsNatureza,";
            sql += " F.DsEspecie,";
            sql += " A.nrcepcoleta,";
            sql += " A.nrcepentrega, ";
            sql += " A.vlitr,";
            sql += " A.vlseccat, ";
            sql += " A.vldespacho,";
            sql += " A.vlfretepeso, ";
            sql += " A.vlfretevalor,";
            sql += " A.vlpedagio, ";
            sql += " A.vlsuframa, ";
            sql += " A.vlbalsa, ";
            sql += " A.vlseguro, ";
            sql += " A.vlgris, ";
            sql += " A.vltde, ";
            sql += " A.vloutros, ";
            sql += " A.vlliquido, ";
            sql += " A.vltotalprestacao, ";
            sql += " A.vlicms, ";
            sql += " A.vlbasecalculo, ";
            sql += " A.inicms, ";
            sql += " A.dsplacaveiculo, ";
            sql += " A.nrdoctocartafrete, ";
            sql += " A.dtentrega, ";
            sql += " A.intipoemissao, ";
            sql += " A.dslocalentrega, ";
            // Counts the CCECTRCO rows linked to the conhecimento; the result is read later as
            // nrBO.
            sql += "\t\t(SELECT " + stDataBase.isNull() + "(count(*),0) from CCECTRCO aa where aa.NrSeqControle = A.NrSeqControle) as nrBo,";
            sql += " A.CdMotorista, ";
            sql += stDataBase.funcaoCalcDtPrevEntPerc("A", "DtPrevisaoEntrega") + ", ";
            sql += " A.vlademe, ";
            sql += " A.nrcepcalcate, ";
            sql += " G.DsPercurso,";
            sql += " A.CdEmpresaDestino,";
            sql += " A.CdTransporte,";
            sql += " A.CdEmpresaColeta, A.NrColeta, ";
            // numRowsInicio(1) and numRowsFim(1) wrap this subquery so it yields at most one
            // manifest number. A scalar subquery returning several rows would fail the whole
            // query.
            sql += " ( SELECT " + stDataBase.numRowsInicio(1) + " YY.NrManifesto ";
            sql += "   FROM GTCManCn XX ";
            sql += "   LEFT JOIN GTCMan YY on XX.NrManifesto = YY.NrManifesto ";
            sql += "   WHERE A.CdEmpresa     = XX.CdEmpresa ";
            sql += "     AND A.NrSeqControle = XX.NrSeqControle ";
			sql += stDataBase.numRowsFim(1) + " ) NrManifesto,";
            sql += "       (SELECT " + stDataBase.numRowsInicio(1);
            sql += "                W.HrMovimento FROM GTCMOVEN W";
            sql += "        WHERE W.CdEmpresa     = A.CdEmpresa";
            sql += "          AND W.NrSeqControle = A.NrSeqControle ";
			sql += stDataBase.numRowsFim(1) + ") as HrEntrega,";
            // Last select item, so it has no trailing comma; the row loop reads it as dtPrevisao.
            sql += stDataBase.funcaoCalcDtPrevEntPerc("A", "DtPrevisao");
            sql += "       From GTCConhe A " + stDataBase.sqlWithNoLock() + " LEFT JOIN SISCLI   B ON A.CdInscricao = B.CdInscricao";
            sql += "                       LEFT JOIN SISTDF  AB ON A.CdTpDoctoFiscal = AB.CdTpDoctoFiscal";
            sql += "                       LEFT JOIN SISCLI   C ON A.CdRemetente = C.CdInscricao";
            sql += "                       LEFT JOIN SISCLI   D ON A.CdDestinatario = D.CdInscricao";
            sql += "\t\t\t\t\t\t\t\t LEFT JOIN SISCLI   M ON A.CdConsignatario = M.CdInscricao ";
            sql += "\t\t\t\t\t\t\t\t LEFT JOIN SISCLI   N On A.cdredespacho = N.CdINscricao ";
            sql += "                       LEFT JOIN GTCNatur E ON A.CdNatureza = E.CdNatureza";
            sql += "                       LEFT JOIN GTCTpCar F ON A.CdEspecie = F.CdEspecie";
            sql += "                       LEFT JOIN SISPerc  G ON A.CdPercurso = G.CdPercurso";
            sql += "                       LEFT JOIN SISCLIFA I ON A.CdInscricao    = I.CdInscricao";
            sql += "                       LEFT JOIN SISCLIFA J ON A.CdRemetente    = J.CdInscricao";
            sql += "                       LEFT JOIN SISCLIFA K ON A.CdDestinatario = K.CdInscricao";
            // Alias L is used only by the UF filter below. This join and that filter must keep the
            // same condition, or the query names an unknown alias.
            if (dsUFDestino != "")
                sql += "                    LEFT JOIN SISCEP L ON A.NrCepEntrega = L.NrCep";

            // Always true, so every optional filter can start with AND.
            sql += " Where 1 = 1 ";

            if (dtEmissaoIni != null)
                sql += " AND A.DtEmissao >= " + stDataBase.dataHoraSql(dtEmissaoIni);
            if (dtEmissaoFim != null)
                sql += " AND A.DtEmissao <= " + stDataBase.dataHoraSql(dtEmissaoFim);
            if (dtEntregaIni != null)
                sql += " AND A.DtEntrega >= " + stDataBase.dataHoraSql(dtEntregaIni);
            if (dtEntregaFim != null)
                sql += " AND A.DtEntrega <= " + stDataBase.dataHoraSql(dtEntregaFim);
            if (cdEmpresa > 0)
                sql += " AND A.CdEmpresa = " + cdEmpresa;
            if (nrDoctoFiscalIni > 0)
                sql += " AND A.NrDoctoFiscal >= " + nrDoctoFiscalIni;
            if (nrDoctoFiscalFim > 0)
                sql += " AND A.NrDoctoFiscal <= " + nrDoctoFiscalFim;
            if (cdTpDoctoFiscal > 0)
                sql += " AND A.CdTpDoctoFiscal = " + cdTpDoctoFiscal;
            if (cdEmpresaDestino > 0)
                sql += " AND A.CdEmpresaDestino = " + cdEmpresaDestino;
            if (cdInscricao != "")
                sql += " AND A.CdInscricao = '" + String.valueOf(cdInscricao).replace("'", "''") + "'";
            if (cdClienteEntrega != "")
                sql += " AND A.CdDestinatario = '" + String.valueOf(cdClienteEntrega).replace("'", "''") + "'";
            if (cdRemetente != "")
                sql += " AND A.CdRemetente = '" + String.valueOf(cdRemetente).replace("'", "''") + "'";
            if (cdDestinatario != "")
                sql += " AND A.CdDestinatario = '" + String.valueOf(cdDestinatario).replace("'", "''") + "'";
			if (cdRedespacho != "")
                sql += " AND A.CdRedespacho = '" + String.valueOf(cdRedespacho).replace("'", "''") + "'";
			if (cdConsignatario != "")
                sql += " AND A.CdConsignatario = '" + String.valueOf(cdConsignatario).replace("'", "''") + "'";
            // The mapping is crossed: 0 selects InTipoFrete 1 and 1 selects InTipoFrete 0. A null
            // InTipoFrete counts as 0. Any other value adds no filter.
            switch (inTipoPagamentoFrete) {
                case 0:
                    sql += " AND " + stDataBase.isNull() + "(A.InTipoFrete,0) = 1";
                    break;
                case 1:
                    sql += " AND " + stDataBase.isNull() + "(A.InTipoFrete,0) = 0";
                    break;
            }
            if (cdOrigemInclusao > 0)
                sql += " AND A.InOrigemConhec = " + cdOrigemInclusao;

            if (dtPrevisaoIni != null)
                sql += " AND " + stDataBase.funcaoCalcDtPrevEntPerc("A", "") + " >= " + stDataBase.dataHoraSql(dtPrevisaoIni);
            if (dtPrevisaoFim != null)
                sql += " AND " + stDataBase.funcaoCalcDtPrevEntPerc("A", "") + " <= " + stDataBase.dataHoraSql(dtPrevisaoFim);
            if (cdNaturezaCarga > 0)
                sql += " AND A.CdNatureza = " + cdNaturezaCarga;
            if (cdEspecieCarga > 0)
                sql += " AND A.CdEspecie = " + cdEspecieCarga;
            if (nrPlaca != "")
                sql += " AND A.DsPlacaVeiculo = '" + String.valueOf(nrPlaca).replace("'", "''") + "'";
            if (nrCpfMotorista != "")
                sql += " AND A.CdMotorista = '" + String.valueOf(nrCpfMotorista).replace("'", "''") + "'";
            if (cdPercurso > 0)
                sql += " AND A.CdPercurso = " + cdPercurso;
            if (cdTipoTransporte > 0)
                sql += " AND A.CdTransporte = " + cdTipoTransporte;

            // 1 keeps undelivered rows and 2 keeps delivered ones, judged only by DtEntrega being
            // null.
            switch (inSituacaoEntrega) {
                case 1:
                    sql += " AND A.DtEntrega is null";
                    break;
                case 2:
                    sql += " AND not (A.DtEntrega is null)";
                    break;
                case 3:
                    sql += " AND A.DtEntrega is null";
                    sql += " AND not (A.DtEntrega is null)";
                    break;
            }

            // 1 keeps InConhecimento above zero; 2 keeps zero or null.
            switch (inSituacaoConhe) {
                case 1:
                    sql += " AND A.InConhecimento > 0";
                    break;
                case 2:
                    sql += " AND (A.InConhecimento = 0 or A.InConhecimento is null)";
                    break;
                case 3:
                    sql += " AND A.InConhecimento > 0";
                    sql += " AND (A.InConhecimento = 0 or A.InConhecimento is null)";
                    break;
            }

            // I, J and K are SISCLIFA joined on customer, sender and recipient, so each group
            // filter applies to a different party.
            if (cdGrupoCliente > 0)
                sql += " AND I.CdGrupoCliente = " + cdGrupoCliente;
            if (cdGrupoRemetente > 0)
                sql += " AND J.CdGrupoCliente = " + cdGrupoRemetente;
            if (cdGrupoDestinatario > 0)
                sql += " AND K.CdGrupoCliente = " + cdGrupoDestinatario;

            // Expects UFs already joined by "','". For example, "SP','RJ" splits into SP and RJ,
            // each has its quotes doubled, and the result is rejoined as in ('SP','RJ').
            if (dsUFDestino != "") {
                String[] ufs = dsUFDestino.split("','", -1);
                for (int i = 0; i < ufs.length; i++)
                    ufs[i] = ufs[i].replace("'", "''");
                sql += " AND L.DsUF in ('" + String.join("','", ufs) + "')";
            }

            // inTipoEmissao is a flag string of at least 14 digits. A digit above zero at position
            // i (counting from 0) includes InTipoEmissao = i, and position 0 also includes null.
            // For example, "10100000000000" keeps types 0/null and 2. A shorter or non-numeric
            // string throws, and the method returns null.
            if (inTipoEmissao != "") {
                // "1=2" anchors the OR chain. With every flag at 0 the group matches no row.
                sql += " AND ( 1=2 ";
                if (Integer.parseInt(inTipoEmissao.substring(0, 1)) > 0)
                    sql += " OR " + stDataBase.isNull() + "(A.InTipoEmissao, 0) = 0";
                if (Integer.parseInt(inTipoEmissao.substring(1, 2)) > 0)
                    sql += " OR A.InTipoEmissao = 1";
                if (Integer.parseInt(inTipoEmissao.substring(2, 3)) > 0)
                    sql += " OR A.InTipoEmissao = 2";
                if (Integer.parseInt(inTipoEmissao.substring(3, 4)) > 0)
                    sql += " OR A.InTipoEmissao = 3";
                if (Integer.parseInt(inTipoEmissao.substring(4, 5)) > 0)
                    sql += " OR A.InTipoEmissao = 4";
                if (Integer.parseInt(inTipoEmissao.substring(5, 6)) > 0)
                    sql += " OR A.InTipoEmissao = 5";
                if (Integer.parseInt(inTipoEmissao.substring(6, 7)) > 0)
                    sql += " OR A.InTipoEmissao = 6";
                if (Integer.parseInt(inTipoEmissao.substring(7, 8)) > 0)
                    sql += " OR A.InTipoEmissao = 7";
                if (Integer.parseInt(inTipoEmissao.substring(8, 9)) > 0)
                    sql += " OR A.InTipoEmissao = 8";
                if (Integer.parseInt(inTipoEmissao.substring(9, 10)) > 0)
                    sql += " OR A.InTipoEmissao = 9";
                if (Integer.parseInt(inTipoEmissao.substring(10, 11)) > 0)
                    sql += " OR A.InTipoEmissao = 10";
                if (Integer.parseInt(inTipoEmissao.substring(11, 12)) > 0)
                    sql += " OR A.InTipoEmissao = 11";
                if (Integer.parseInt(inTipoEmissao.substring(12, 13)) > 0)
                    sql += " OR A.InTipoEmissao = 12";
                if (Integer.parseInt(inTipoEmissao.substring(13, 14)) > 0)
                    sql += " OR A.InTipoEmissao = 13";
                sql += ")";
            }

            // 1 keeps conhecimentos listed in a romaneio (CCEROMIT), 2 keeps those not listed, and
            // any other value adds no filter.
            if (inRomaneio == 1)
                sql += " AND EXISTS(Select CdRomaneio From CCEROMIT WHERE CdEmpresaColetaEntrega = A.CdEmpresa and NrSeqControle = A.NrSeqControle)";
            else if (inRomaneio == 2)
                sql += " AND NOT EXISTS(Select CdRomaneio From CCEROMIT WHERE CdEmpresaColetaEntrega = A.CdEmpresa and NrSeqControle = A.NrSeqControle)";

            // "In a manifest" means a GTCMANCN link whose InSituacao is 0 or null. Links with
            // other situations are not counted.
            if (inConheManif == 1) {
                sql +=" AND exists( select Man.CdEmpresa from GTCMANCN Man ";
                sql +="                   where  Man.CdEmpresa      = A.CdEmpresa";
                sql +="                   and    Man.NrSeqControle = A.NrSeqControle";
                sql +="                   and    (Man.InSituacao = 0 or Man.InSituacao is null))";
            }
            
            if (inConheManif == 2) {
                sql +=" AND not exists( select Man.CdEmpresa from GTCMANCN Man ";
                sql +="                       where  Man.CdEmpresa      = A.CdEmpresa";
                sql +="                       and    Man.NrSeqControle = A.NrSeqControle";
                sql +="                       and    (Man.InSituacao = 0 or Man.InSituacao is null))";
            }

            if (cdOrdemColeta > 0)
                sql += " AND A.NrColeta = " + cdOrdemColeta;

            System.out.println(nrCpfMotoristaManif);
            
            // Manifest filters apply only when inConheManif is 0 or 1. With 2 (no open manifest)
            // they are not added.
            if ((nrPlacaCarretaManif != ""  || nrPlacaCavaloManif != "" || nrCpfMotoristaManif != "" || cdRotaManif > 0 ||
                    nrManifestoIni != "" || nrManifestoFim != "" || dtSaidaManifIni != null || dtSaidaManifFim != null ||
                    hrSaidaManifIni != null || hrSaidaManifFim != null) && (inConheManif == 1 || inConheManif == 0)) {
                sql += " AND exists ( select top 1 YY.NrManifesto ";
                sql += "                     from GTCManCn XX ";
                sql += "                left Join GTCMan YY on XX.NrManifesto = YY.NrManifesto ";
                sql += "                    where A.CdEmpresa     = XX.CdEmpresa ";
                sql += "                      and A.NrSeqControle = XX.NrSeqControle ";

                if (nrPlacaCarretaManif != "")
                    sql += " AND YY.NrPlacaCarreta = '" + String.valueOf(nrPlacaCarretaManif).replace("'", "''") + "'";
                if (nrPlacaCavaloManif != "")
                    sql += " AND YY.NrPlaca = '" + String.valueOf(nrPlacaCavaloManif).replace("'", "''") + "'";
                if (nrCpfMotoristaManif != "")
                    sql += " AND YY.CdMotorista = '" + String.valueOf(nrCpfMotoristaManif).replace("'", "''") + "'";
                if (cdRotaManif > 0)
                    sql += " AND YY.CdRota = " + cdRotaManif;
                if (nrManifestoIni != "")
                    sql += " AND YY.NrManifesto >= '" + String.valueOf(nrManifestoIni).replace("'", "''") + "'";
                if (nrManifestoFim != "")
                    sql += " AND YY.NrManifesto <= '" + String.valueOf(nrManifestoFim).replace("'", "''") + "'";
                if (dtSaidaManifIni != null)
                    sql += " AND YY.DtSaida >= '" + stDataBase.dataHoraSql(dtSaidaManifIni) + "'";
                if (dtSaidaManifFim != null)
                    sql += " AND YY.DtSaida <= '" + stDataBase.dataHoraSql(dtSaidaManifFim) + "'";
                if (hrSaidaManifIni != null)
                    sql += " AND YY.HrSaida >= '" + stDataBase.dataHoraSql(hrSaidaManifIni) + "'";
                if (hrSaidaManifFim != null)
                    sql += " AND YY.HrSaida <= '" + stDataBase.dataHoraSql(hrSaidaManifFim) + "'";

                sql += " order by YY.DtSaida desc )";
            }
            // The travel sheet number is first looked up through the romaneio of the collection.
            // If that gives null or 0, it falls back to GTCFVCLT, and the result must equal
            // nrFichaViagem.
            if( nrFichaViagem > 0 ){
                sql +=" AND   ( case when isnull(( select top 1 FV.NrFicha ";
                sql +="                                  from GTCFVROM FV ";
                sql +="                             Left Join CCEROMIT R On R.CdEMpresa  = FV.CdEmpresaRom ";
                sql +="                                                 and R.CdRota     = FV.CdRota ";
                sql +="                                                 and R.CdROmaneio = FV.CdRomaneio ";
                sql +="                                 where R.CdEmpresaColetaEntrega = A.CdEmpresaColeta ";
                sql +="                                    and R.NrColeta = A.NrColeta),0) > 0 then ";
                sql +="           ( select top 1 FV.NrFicha ";
                sql +="               from GTCFVROM FV ";
                sql +="          Left Join CCEROMIT R On R.CdEMpresa = FV.CdEmpresaRom ";
                sql +="\t        \t  and R.CdRota = FV.CdRota ";
                sql +="\t      \t  and R.CdROmaneio = FV.CdRomaneio ";
                sql +="              where R.CdEmpresaColetaEntrega = A.CdEmpresaColeta ";
                sql +="                and R.NrColeta = A.NrColeta) ";
                sql +="                 else ";
                sql +="           ( Select top 1 FC.NrFicha ";
                sql +="               From GTCFVCLT FC ";
                sql +="              where FC.CdEmpColeta = A.CdEmpresaColeta ";
                sql +="                and FC.NrColeta = A.NrColeta) ";
                sql +="            end ) = " + nrFichaViagem + " ";
            }
            
			// The joins to GTCNF and SISCLIPL are added only for the plant filter, because alias
			// PL is referenced only then. Plant matches as a substring.
			if( dsPlanta != "" || nrNotaFiscal > 0 ){
                sql += " AND  exists( select gtc.NrNotaFiscal from GTCNFCON gtc   ";

				if( dsPlanta != "" ){
					sql += "                   LEFT JOIN GTCNF nf on nf.CdRemetente  = gtc.CdInscricao ";
					sql += "                                     and nf.NrSerie      = gtc.NrSerie ";
					sql += "                                     and nf.NrNotaFiscal = gtc.NrNotaFiscal ";
					sql += "                   LEFT JOIN SISCLIPL PL ON PL.CdInscricao = nf.CdRemetente ";
					sql += "                                        and PL.CdPlanta    = nf.Cdplanta";
				}
				
				sql += "                   where  gtc.CdEmpresa      = A.CdEmpresa    ";
				sql += "                      and gtc.NrSeqControle  = A.NrSeqControle ";
				
				if( dsPlanta != "" )				
					sql += "\t\t\t\t\t\t\tand PL.DsPlanta like '%" + String.valueOf(dsPlanta).replace("'", "''") + "%'";
				if( nrNotaFiscal > 0 ) 
					sql += " AND  gtc.NrNotaFiscal = " + nrNotaFiscal;
				sql += " ) ";
            }
            
			// Matches a case-insensitive substring of NrTransporte in any invoice of the
			// conhecimento.
			if( cdTransporte != "" ){
				sql += " AND  exists(select 1 from GTCNFCON XX";
				sql += " LEFT JOIN GTCNF YY on XX.NrNotaFiscal   = YY.NrNotaFiscal";
				sql += " and XX.NrSerie        = YY.NrSerie";
				sql += " and XX.CdInscricao    = YY.CdRemetente";
				sql += " Where A.CdEmpresa = XX.CdEmpresa";
				sql += " and A.NrSeqControle = XX.NrSeqControle";
				sql += " and Upper(YY.NrTransporte) like Upper('%" + String.valueOf(cdTransporte).replace("'", "''") + "%') )";
			}
			
			if( nrIdCarga != "" ){
				// The aliases A1/A2 are used so the outer alias A stays visible inside the
				// subquery.
				sql += " AND  exists(select 1 from GTCNFCON A1";
				sql += " LEFT JOIN GTCNF A2 on A1.NrNotaFiscal   = A2.NrNotaFiscal";
				sql += " and A1.NrSerie        = A2.NrSerie";
				sql += " and A1.CdInscricao    = A2.CdRemetente";
				sql += " Where A.CdEmpresa = A1.CdEmpresa";
				sql += " and A.NrSeqControle = A1.NrSeqControle";
				sql += " and Upper(A2.NrIdentificacaoCargaBeta) like Upper('%" + String.valueOf(nrIdCarga).replace("'", "''") + "%') )";
			}
			
            // The user's web query limit is an extra lower bound on DtEmissao, added on top of
            // dtEmissaoIni.
            UsuarioModel user = new UsuarioControl().ReturnUser();
            if (user.getDtLimiteConsultaWeb() != null)
                sql = sql + " and A.DtEmissao >= " + stDataBase.dataSql(user.getDtLimiteConsultaWeb());

			try {
				if (!superConnection)
					stConn = new stConnection();
				ResultSet rs = stConn.executaSqlDataBase(sql);

				ArrayList<ConhecimentoModel> conhe = new ArrayList<>();
				while(rs.next()){
					CceColetModel colet = new CceColetModel();
					colet.setNrColeta(rs.getInt("nrColeta"));
					colet.setCdEmpresa(rs.getInt("cdEmpresaColeta"));
					
					// These per-row lookups reuse stConn, so they must finish before finally
					// closes an owned connection.
					ArrayList<NotaFiscalModel> notas = new NotaFiscalControl(stConn).getNotaFiscalConhecimento( rs.getInt("cdEmpresa"), rs.getInt("nrSeqControle") );
                    // The first note is changed and passed on. With notes 101, 102 and 103, the
                    // model gets one note numbered "101/102/103", with every other field from note
                    // 101.
                    if (!notas.isEmpty()) {
                        NotaFiscalModel nota = notas.get(0);

                        // Joins all invoice numbers of the conhecimento into the first one, separated by "/"
                        for (int i = 1; i < notas.size(); i++)
                            nota.setNrNotaFiscal(nota.getNrNotaFiscal() + "/" + notas.get(i).getNrNotaFiscal());
                        
						// get(0) on the manifest list and the company list needs at least one
						// element. An empty list throws, and the whole search returns null.
						conhe.add(new ConhecimentoModel( rs.getInt("cdEmpresa"), rs.getInt("nrDoctoFiscal"), rs.getInt("cdTpDoctoFiscal"),
														 rs.getDate("dtEmissao"), 
														 (GtcManModel) new GtcManControl(stConn).getManifesto(rs.getInt("cdEmpresa"), rs.getInt("nrSeqControle")).get(0),
														 nota,
														 colet, new GtcFvControl(stConn).getFichaViagem(rs.getInt("cdEmpresaColeta"), rs.getInt("nrColeta")),
														 rs.getDate("dtPrevisao"),
														 rs.getDate("dtEntrega"),
														 rs.getTime("hrEntrega"),
														 rs.getInt("nrBO"),
														 ((SisEmpreModel) new SisEmpreControl(stConn).getSisEmpreList(rs.getInt("cdEmpresaDestino")).get(0)).getDsEmpresa(),
														 rs.getString("dsRemetente"),
														 rs.getString("dsDestinatario"),
														 rs.getString("dsPercurso"),
														 rs.getFloat("qtPeso"),
														 rs.getFloat("qtPesoCubado"),
														 rs.getFloat("qtVolume"),
														 rs.getInt("inTipoFrete"),
														 rs.getString("dsNatureza"),
														 rs.getString("dsEspecie"),
														 new CceRomanControl(stConn).getRomaneioConhe(rs.getInt("cdEmpresa"), rs.getInt("nrSeqControle")),
														 rs.getFloat("vlMercadoria"),
														 rs.getFloat("vlNFCobrada"),
														 rs.getFloat("vlLiquido"),
														 rs.getFloat("vlICMS")));
					}else
						conhe.add( new ConhecimentoModel( rs.getInt("cdEmpresa"), rs.getInt("nrDoctoFiscal"), rs.getInt("cdTpDoctoFiscal"),
														 rs.getDate("dtEmissao"), 
														 (GtcManModel) new GtcManControl(stConn).getManifesto(rs.getInt("cdEmpresa"), rs.getInt("nrSeqControle")).get(0),
														 new NotaFiscalModel(),
														 colet, new GtcFvControl(stConn).getFichaViagem(rs.getInt("cdEmpresaColeta"), rs.getInt("nrColeta")),
														 rs.getDate("dtPrevisao"),
														 rs.getDate("dtEntrega"),
														 rs.getTime("hrEntrega"),
														 rs.getInt("nrBO"),
														 ((SisEmpreModel) new SisEmpreControl(stConn).getSisEmpreList(rs.getInt("cdEmpresaDestino")).get(0)).getDsEmpresa(),
														 rs.getString("dsRemetente"),
														 rs.getString("dsDestinatario"),
														 rs.getString("dsPercurso"),
														 rs.getFloat("qtPeso"),
														 rs.getFloat("qtPesoCubado"),
														 rs.getFloat("qtVolume"),
														 rs.getInt("inTipoFrete"),
														 rs.getString("dsNatureza"),
														 rs.getString("dsEspecie"),
														 new CceRomanControl(stConn).getRomaneioConhe(rs.getInt("cdEmpresa"), rs.getInt("nrSeqControle")),
														 rs.getFloat("vlMercadoria"),
														 rs.getFloat("vlNFCobrada"),
														 rs.getFloat("vlLiquido"),
														 rs.getFloat("vlICMS")));
				}
				// Closing the statement also closes its ResultSet.
				if (rs != null)
					rs.getStatement().close();
				return conhe;
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("Errro getConsultaAvancada Connection: " + e.getMessage());
			} finally {
				// Only a connection opened here is closed; a shared stConn stays open for the
				// caller.
				if (!superConnection)
					stConn.closeConnection();
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Errro getConsultaAvancada SQL: " + e.getMessage());
		}
		// Reached only after an exception.
		return null;
	}
	
	// Returns 1 when the conhecimento has a protocol, 0 when it has none and 2 on error
	public int vereficaconheprotocolo(int cdEmpresa, int nrDoctoFiscal, int cdTpDoctoFiscal) {
		// The inner join means any CCECCEIT row for the conhecimento counts as a protocol,
		// whatever CdProtocolo holds.
		String sql =  " select B.CdProtocolo from gtcconhe A inner join ccecceit B on B.cdempresaconhec = A.CdEmpresa \t\t\t\t\t\t\t\t\t\t\t\t  \t\t     and B.nrseqcontrole = A.NrSeqControle  WHERE A.CdEmpresa     = " + cdEmpresa;
		sql+= 		  "   AND A.NrDoctoFiscal = " +  nrDoctoFiscal;
		sql+= 		  " \t AND A.CdTpDoctoFiscal = " +  cdTpDoctoFiscal;
		
		try {
			if( !superConnection )
				stConn  =  new stConnection();
			ResultSet rs = stConn.executaSqlDataBase( sql );
			// The first row is enough, since the answer is yes or no.
			if( rs.next() ){ return 1; }
			if(rs != null)
				rs.getStatement().close();
			return 0;		
		}catch( Exception e ) {
			// Any failure, including opening the connection, yields 2. Callers must not read 2 as
			// "no protocol".
			return 2;
		}finally{
			if( !superConnection )
				stConn.closeConnection();
		}
	}

    /**
     * Passes the current stConn without opening or closing it, unlike the other methods, so the
     * caller is responsible for its state.
     */
    public ArrayList<String> getComprovantesApp(ArrayList<GtcMveDgModel> comprovantes) {
        return new GtcMveDgControl(stConn).getCaminhosArquivos(comprovantes);
    }
}
