/*
 * Searches the GTCConhe table with optional filters and builds one model per matching row, and
 * also checks whether a given document has any linked CCECCEIT row. getConsultaAvancada builds one
 * SQL string: a fixed column list and joins, then a WHERE clause grown piece by piece from its
 * arguments. It runs the query, and for each row it calls other control classes for notes,
 * manifest, travel sheet, company and romaneio to fill a ConhecimentoModel. Both methods share the
 * connection through the public fields. When superConnection is false, each call opens its own
 * stConnection and closes it at the end; when it is true, the caller must set stConn first and
 * keeps ownership of it.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.acesso.model.UsuarioModel;
import com.alvoro.portal.financeiro.model.CceColetModel;
import com.alvoro.portal.financeiro.model.ConhecimentoModel;
import com.alvoro.portal.financeiro.model.GtcManModel;
import com.alvoro.portal.financeiro.model.NotaFiscalModel;
import com.alvoro.portal.financeiro.model.SisEmpreModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;
import java.sql.ResultSet;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;

public class ConhecimentoControl {
    /**
     * When true, methods use the stConn already set and never open or close it. When false, every
     * call replaces stConn with a new connection and closes it in its finally block.
     */
    public boolean superConnection = false;
    /**
     * Connection used by every query here. It is also passed to the helper controls built inside
     * the result loop, so their queries run on this same connection.
     */
    public stConnection stConn = null;

    /**
     * Returns the matching rows as models, or null if building the SQL, running it or filling any
     * model throws. Int filters apply only when greater than zero, Date and Time filters only when
     * not null, and String filters are tested against the empty-string literal. The int switch
     * arguments add a condition only for the values they list. dsObservacao is not read.
     */
    public ArrayList<ConhecimentoModel> getConsultaAvancada(
        int cdEmpresa,
        int cdEmpresaDestino,
        String cdInscricao,
        String cdClienteEntrega,
        String cdRemetente,
        String cdDestinatario,
        String cdConsignatario,
        String cdRedespacho,
        String nrPlacaCarretaManif,
        String nrPlacaCavaloManif,
        String nrCpfMotoristaManif,
        int cdRotaManif,
        String nrManifestoIni,
        String nrManifestoFim,
        Date dtSaidaManifIni,
        Date dtSaidaManifFim,
        Time hrSaidaManifIni,
        Time hrSaidaManifFim,
        Date dtEmissaoIni,
        Date dtEmissaoFim,
        Date dtEntregaIni,
        Date dtEntregaFim,
        Date dtPrevisaoIni,
        Date dtPrevisaoFim,
        int nrDoctoFiscalIni,
        int nrDoctoFiscalFim,
        int cdTpDoctoFiscal,
        int nrNotaFiscal,
        String dsUFDestino,
        String cdTransporte,
        int nrFichaViagem,
        String dsPlanta,
        int cdOrdemColeta,
        int cdGrupoCliente,
        int cdGrupoRemetente,
        int cdGrupoDestinatario,
        int cdNaturezaCarga,
        int cdEspecieCarga,
        String nrPlaca,
        String nrCpfMotorista,
        int cdPercurso,
        int cdTipoTransporte,
        int cdOrigemInclusao,
        int inTipoPagamentoFrete,
        int inSituacaoEntrega,
        int inSituacaoConhe,
        int inConheManif,
        String nrIdCarga,
        int dsObservacao,
        String inTipoEmissao,
        int inRomaneio
    )
    {
        // The outer try covers SQL building and the inner try covers execution, so each failure
        // stage logs its own message before the method returns null.
        try {
            String sql = " select ";

            // A positive per-user QtCTRCLimiteConsulta inserts the prefix from
            // stDataBase.numRowsInicio right after select, before the first column; zero or less
            // adds nothing. ReturnUser is called once for the test and again for the value.
            if ( new UsuarioControl().ReturnUser().getQtCTRCLimiteConsulta() > 0 )
                sql += stDataBase.numRowsInicio( new UsuarioControl().ReturnUser().getQtCTRCLimiteConsulta() );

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
            // nrBo counts the CCECTRCO rows with this NrSeqControle. The isNull wrapper from
            // stDataBase yields 0 instead of null.
            sql += "\t\t(SELECT " + stDataBase.isNull() + "(count(*),0) from CCECTRCO aa where aa.NrSeqControle = A.NrSeqControle) as nrBo,";
            sql += " A.CdMotorista, ";
            // Expression built by stDataBase.funcaoCalcDtPrevEntPerc over alias A. It needs the
            // trailing comma here because more columns follow, unlike the final call before From.
            sql += stDataBase.funcaoCalcDtPrevEntPerc( "A", "DtPrevisaoEntrega" ) + ", ";
            sql += " A.vlademe, ";
            sql += " A.nrcepcalcate, ";
            sql += " G.DsPercurso,";
            sql += " A.CdEmpresaDestino,";
            sql += " A.CdTransporte,";
            sql += " A.CdEmpresaColeta, A.NrColeta, ";
            // numRowsInicio(1) and numRowsFim(1) are paired around the subquery, so whichever part
            // the database syntax needs carries the one-row limit; removing either side breaks the
            // pair. The scalar subquery picks one manifest number linked through GTCManCn for this
            // company and sequence.
            sql += " ( SELECT " + stDataBase.numRowsInicio( 1 ) + " YY.NrManifesto ";
            sql += "   FROM GTCManCn XX ";
            sql += "   LEFT JOIN GTCMan YY on XX.NrManifesto = YY.NrManifesto ";
            sql += "   WHERE A.CdEmpresa     = XX.CdEmpresa ";
            sql += "     AND A.NrSeqControle = XX.NrSeqControle ";
            sql += stDataBase.numRowsFim( 1 ) + " ) NrManifesto,";
            // Same one-row pattern, taking one HrMovimento from GTCMOVEN for the row's company and
            // sequence; the loop below reads it as hrEntrega.
            sql += "       (SELECT " + stDataBase.numRowsInicio( 1 );
            sql += "                W.HrMovimento FROM GTCMOVEN W";
            sql += "        WHERE W.CdEmpresa     = A.CdEmpresa";
            sql += "          AND W.NrSeqControle = A.NrSeqControle ";
            sql += stDataBase.numRowsFim( 1 ) + ") as HrEntrega,";
            // Last select item, so it has no trailing comma before From.
            sql += stDataBase.funcaoCalcDtPrevEntPerc( "A", "DtPrevisao" );
            // sqlWithNoLock appends the hint text that stDataBase supplies for GTCConhe. Every
            // join is LEFT, so a row missing any lookup is still returned, with null descriptions.
            sql += "       From GTCConhe A "+ stDataBase.sqlWithNoLock() +" LEFT JOIN SISCLI   B ON A.CdInscricao = B.CdInscricao";
            sql += "                       LEFT JOIN SISTDF  AB ON A.CdTpDoctoFiscal = AB.CdTpDoctoFiscal";
            sql += "                       LEFT JOIN SISCLI   C ON A.CdRemetente = C.CdInscricao";
            sql += "                       LEFT JOIN SISCLI   D ON A.CdDestinatario = D.CdInscricao";
            sql += "\t\t\t\t\t\t\t\t LEFT JOIN SISCLI   M ON A.CdConsignatario = M.CdInscricao ";
            sql += "\t\t\t\t\t\t\t\t LEFT JOIN SISCLI   N On A.cdredespacho = N.CdINscricao ";
            sql += "                       LEFT JOIN GTCNatur E ON A.CdNatureza = E.CdNatureza";
            sql += "                       LEFT JOIN GTCTpCar F ON A.CdEspecie = F.CdEspecie";
            sql += "                       LEFT JOIN SISPerc  G ON A.CdPercurso = G.CdPercurso";
            // I, J and K add no columns. They exist only for the client-group filters further
            // down, keyed on CdInscricao, CdRemetente and CdDestinatario.
            sql += "                       LEFT JOIN SISCLIFA I ON A.CdInscricao    = I.CdInscricao";
            sql += "                       LEFT JOIN SISCLIFA J ON A.CdRemetente    = J.CdInscricao";
            sql += "                       LEFT JOIN SISCLIFA K ON A.CdDestinatario = K.CdInscricao";

            // SISCEP is joined under the same test that later adds the L.DsUF condition. The two
            // must stay in step, because that condition refers to alias L.
            if (dsUFDestino != "") {
            sql += "                    LEFT JOIN SISCEP L ON A.NrCepEntrega = L.NrCep";
            }

            // Always-true predicate, so every optional filter can start with AND no matter which
            // ones apply.
            sql += " Where 1 = 1 ";

            if (dtEmissaoIni != null) {
                // Dates become SQL literals through stDataBase.dataHoraSql, and both the lower and
                // upper bounds are inclusive.
                sql += " AND A.DtEmissao >= " + stDataBase.dataHoraSql( dtEmissaoIni );
            }

            if (dtEmissaoFim != null) {
                sql += " AND A.DtEmissao <= " + stDataBase.dataHoraSql( dtEmissaoFim );
            }

            if (dtEntregaIni != null) {
                sql += " AND A.DtEntrega >= " + stDataBase.dataHoraSql( dtEntregaIni );
            }

            if (dtEntregaFim != null) {
                sql += " AND A.DtEntrega <= " + stDataBase.dataHoraSql( dtEntregaFim );
            }

            if (cdEmpresa > 0) {
                sql += " AND A.CdEmpresa = " + cdEmpresa;
            }

            if (nrDoctoFiscalIni > 0) {
                sql += " AND A.NrDoctoFiscal >= " + nrDoctoFiscalIni;
            }

            if (nrDoctoFiscalFim > 0) {
                sql += " AND A.NrDoctoFiscal <= " + nrDoctoFiscalFim;
            }

            if (cdTpDoctoFiscal > 0) {
                sql += " AND A.CdTpDoctoFiscal = " + cdTpDoctoFiscal;
            }

            if (cdEmpresaDestino > 0) {
                sql += " AND A.CdEmpresaDestino = " + cdEmpresaDestino;
            }

            if (cdInscricao != "") {
                // Single quotes are doubled before the value is embedded, so an input of D'AGUA
                // becomes 'D''AGUA' inside the literal. All quoted text filters below use the same
                // escaping.
                sql += " AND A.CdInscricao = '" + String.valueOf( cdInscricao ).replace( "'", "''" ) + "'";
            }

            // cdClienteEntrega and cdDestinatario both filter A.CdDestinatario. When both are
            // given, both equalities must hold.
            if (cdClienteEntrega != "") {
                sql += " AND A.CdDestinatario = '" + String.valueOf( cdClienteEntrega ).replace( "'", "''" ) + "'";
            }

            if (cdRemetente != "") {
                sql += " AND A.CdRemetente = '" + String.valueOf( cdRemetente ).replace( "'", "''" ) + "'";
            }

            if (cdDestinatario != "") {
                sql += " AND A.CdDestinatario = '" + String.valueOf( cdDestinatario ).replace( "'", "''" ) + "'";
            }

            if (cdRedespacho != "") {
                sql += " AND A.CdRedespacho = '" + String.valueOf( cdRedespacho ).replace( "'", "''" ) + "'";
            }

            if (cdConsignatario != "") {
                sql += " AND A.CdConsignatario = '" + String.valueOf( cdConsignatario ).replace( "'", "''" ) + "'";
            }

            // Value 0 keeps rows whose InTipoFrete is 1. Value 1 keeps rows whose InTipoFrete is 0
            // or null, because isNull maps null to 0. Any other value adds no condition.
            switch (inTipoPagamentoFrete) {
                case 0:
                    sql +=  " AND " + stDataBase.isNull() + "(A.InTipoFrete,0) = 1";
                    break;

                case 1:
                    sql +=  " AND " + stDataBase.isNull() + "(A.InTipoFrete,0) = 0";
                    break;
            }
            
            if (cdOrigemInclusao > 0) {
                sql += " AND A.InOrigemConhec = " + cdOrigemInclusao;
            }
            
            // The bounds apply to the computed expression from funcaoCalcDtPrevEntPerc, called
            // here with an empty second argument, not to a plain column of A.
            if (dtPrevisaoIni != null) {
                sql += " AND " + stDataBase.funcaoCalcDtPrevEntPerc( "A", "" ) + " >= " + stDataBase.dataHoraSql( dtPrevisaoIni );
            }
            
            if (dtPrevisaoFim != null) {
                sql += " AND " + stDataBase.funcaoCalcDtPrevEntPerc( "A", "" ) + " <= " + stDataBase.dataHoraSql( dtPrevisaoFim );
            }
            
            if (cdNaturezaCarga > 0) {
                sql += " AND A.CdNatureza = " + cdNaturezaCarga;
            }
            
            if (cdEspecieCarga > 0) {
                sql += " AND A.CdEspecie = " + cdEspecieCarga;
            }
            
            if (nrPlaca != "") {
                sql += " AND A.DsPlacaVeiculo = '" + String.valueOf( nrPlaca ).replace( "'", "''" ) + "'";
            }
            
            if (nrCpfMotorista != "") {
                sql += " AND A.CdMotorista = '" + String.valueOf( nrCpfMotorista ).replace( "'", "''" ) + "'";
            }
            
            if (cdPercurso > 0) {
                sql += " AND A.CdPercurso = " + cdPercurso;
            }
            
            if (cdTipoTransporte > 0) {
                sql += " AND A.CdTransporte = " + cdTipoTransporte;
            }
            
            // Value 1 keeps rows without a DtEntrega and value 2 keeps rows that have one; values
            // not listed add nothing.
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
            
            // Value 1 keeps rows with InConhecimento above zero and value 2 keeps rows where it is
            // zero or null; values not listed add nothing.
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
            
            if (cdGrupoCliente > 0) {
                sql += " AND I.CdGrupoCliente = " + cdGrupoCliente;
            }
            
            if (cdGrupoRemetente > 0) {
                sql += " AND J.CdGrupoCliente = " + cdGrupoRemetente;
            }
            
            if (cdGrupoDestinatario > 0) {
                sql += " AND K.CdGrupoCliente = " + cdGrupoDestinatario;
            }
            
            if (dsUFDestino != "") {
                // listaUF turns the comma-separated input into a quoted list for IN.
                sql += " AND L.DsUF in (" + listaUF( dsUFDestino ) + ")";
            }
            
            // each of the 14 characters flags whether the emission type with that index is included
            if (inTipoEmissao != "") {
            	// Starts from the false predicate 1=2, so the OR chain matches only the types
            	// whose digit is above zero; with all fourteen digits zero, no row passes.
            	// Example: 01000000000001 gives (1=2 OR A.InTipoEmissao = 1 OR A.InTipoEmissao =
            	// 13). Position 0 also matches null through isNull. A shorter string or a
            	// non-digit makes substring or parseInt throw, and the outer catch returns null.
            	sql += " AND ( 1=2 ";
	            if (Integer.parseInt(inTipoEmissao.substring(0, 1)) > 0) {
	            	sql += " OR " + stDataBase.isNull() + "(A.InTipoEmissao, 0) = 0";
	            }
	
	            if (Integer.parseInt(inTipoEmissao.substring(1, 2)) > 0) {
	            	sql += " OR A.InTipoEmissao = 1";
	            }
	
	            if (Integer.parseInt(inTipoEmissao.substring(2, 3)) > 0) {
	            	sql += " OR A.InTipoEmissao = 2";
	            }
	
	            if (Integer.parseInt(inTipoEmissao.substring(3, 4)) > 0) {
	            	sql += " OR A.InTipoEmissao = 3";
	            }
	
	            if (Integer.parseInt(inTipoEmissao.substring(4, 5)) > 0) {
	            	sql += " OR A.InTipoEmissao = 4";
	            }
	
	            if (Integer.parseInt(inTipoEmissao.substring(5, 6)) > 0) {
	            	sql += " OR A.InTipoEmissao = 5";
	            }
	
	            if (Integer.parseInt(inTipoEmissao.substring(6, 7)) > 0) {
	            	sql += " OR A.InTipoEmissao = 6";
	            }
	
	            if (Integer.parseInt(inTipoEmissao.substring(7, 8)) > 0) {
	            	sql += " OR A.InTipoEmissao = 7";
	            }
	
	            if (Integer.parseInt(inTipoEmissao.substring(8, 9)) > 0) {
	            	sql += " OR A.InTipoEmissao = 8";
	            }
	
	            if (Integer.parseInt(inTipoEmissao.substring(9, 10)) > 0) {
	            	sql += " OR A.InTipoEmissao = 9";
	            }
	
	            if (Integer.parseInt(inTipoEmissao.substring(10, 11)) > 0) {
	            	sql += " OR A.InTipoEmissao = 10";
	            }
	
	            if (Integer.parseInt(inTipoEmissao.substring(11, 12)) > 0) {
	            	sql += " OR A.InTipoEmissao = 11";
	            }
	            
	            if (Integer.parseInt(inTipoEmissao.substring(12, 13)) > 0) {
	            	sql += " OR A.InTipoEmissao = 12";
	            }
	            
	            if (Integer.parseInt(inTipoEmissao.substring(13, 14)) > 0) {
	            	sql += " OR A.InTipoEmissao = 13";
	            }
	            
	            sql += ")";
            }
            
            // Value 1 requires at least one CCEROMIT item for this company and sequence, and value
            // 2 requires none; other values skip the filter.
            if (inRomaneio == 1) {
            	sql += " AND EXISTS(Select CdRomaneio From CCEROMIT WHERE CdEmpresaColetaEntrega = A.CdEmpresa and NrSeqControle = A.NrSeqControle)";
            } else if (inRomaneio == 2) {
            	sql += " AND NOT EXISTS(Select CdRomaneio From CCEROMIT WHERE CdEmpresaColetaEntrega = A.CdEmpresa and NrSeqControle = A.NrSeqControle)";
            }
			
			// Only GTCMANCN links whose InSituacao is 0 or null count. Value 1 demands such a link
			// and value 2 demands that none exists.
			if (inConheManif == 1) {
				sql += " AND exists( select Man.CdEmpresa from GTCMANCN Man ";
				sql += "                   where  Man.CdEmpresa      = A.CdEmpresa";
				sql += "                   and    Man.NrSeqControle = A.NrSeqControle";
				sql += "                   and    (Man.InSituacao = 0 or Man.InSituacao is null))";
			}
			if (inConheManif == 2) {
				sql += " AND not exists( select Man.CdEmpresa from GTCMANCN Man ";
				sql += "                       where  Man.CdEmpresa      = A.CdEmpresa";
				sql += "                       and    Man.NrSeqControle = A.NrSeqControle";
				sql += "                       and    (Man.InSituacao = 0 or Man.InSituacao is null))";
				
			}
			
			if (cdOrdemColeta > 0) {
				sql += " AND A.NrColeta = " + cdOrdemColeta;
			}
            
			System.out.println( nrCpfMotoristaManif );
            // The manifest-detail filter is added only when at least one manifest field is set and
            // inConheManif is 0 or 1. It is therefore never combined with the not-exists filter of
            // value 2.
            if ( ( nrPlacaCarretaManif != "" || nrPlacaCavaloManif != "" || nrCpfMotoristaManif != "" || cdRotaManif > 0 || nrManifestoIni != "" || nrManifestoFim != "" || dtSaidaManifIni != null || dtSaidaManifFim != null || hrSaidaManifIni != null || hrSaidaManifFim != null ) && ( inConheManif == 1 || inConheManif == 0 ) ) {
	            // All YY conditions sit inside one EXISTS, so every given manifest field must
	            // match the same manifest linked to the row, not different ones.
	            sql += " AND exists ( select top 1 YY.NrManifesto ";
	            sql += "                     from GTCManCn XX ";
	            sql += "                left Join GTCMan YY on XX.NrManifesto = YY.NrManifesto ";
	            sql += "                    where A.CdEmpresa     = XX.CdEmpresa ";
	            sql += "                      and A.NrSeqControle = XX.NrSeqControle ";
	            
				if (nrPlacaCarretaManif != "") {
					sql += " AND YY.NrPlacaCarreta = '" + String.valueOf( nrPlacaCarretaManif ).replace( "'", "''" ) + "'";
				}
					            	
				if (nrPlacaCavaloManif != "") {
					sql += " AND YY.NrPlaca = '" + String.valueOf( nrPlacaCavaloManif ).replace( "'", "''" ) + "'";
				}
				
				if (nrCpfMotoristaManif != "") {
					sql += " AND YY.CdMotorista = '" + String.valueOf( nrCpfMotoristaManif ).replace( "'", "''" ) + "'";
				}
				
				if (cdRotaManif > 0) {
					sql += " AND YY.CdRota = " + cdRotaManif;
				}
			
				if (nrManifestoIni != "") {
					// Manifest numbers are compared as quoted strings, so the range follows text
					// order; for example, '9' sorts after '10'.
					sql += " AND YY.NrManifesto >= '" + String.valueOf( nrManifestoIni ).replace( "'", "''" ) + "'";
				}
				
				if (nrManifestoFim != "") {
					sql += " AND YY.NrManifesto <= '" + String.valueOf( nrManifestoFim ).replace( "'", "''" ) + "'";
				}
				
				if (dtSaidaManifIni != null) {
					sql += " AND YY.DtSaida >= '" + stDataBase.dataHoraSql( dtSaidaManifIni ) + "'";
				}
				
				if (dtSaidaManifFim != null) {
					sql += " AND YY.DtSaida <= '" + stDataBase.dataHoraSql( dtSaidaManifFim ) + "'";
				}
				
				if (hrSaidaManifIni != null) {
					sql += " AND YY.HrSaida >= '" + stDataBase.dataHoraSql( hrSaidaManifIni ) + "'";
				}
				
				if (hrSaidaManifFim != null) {
					sql += " AND YY.HrSaida <= '" + stDataBase.dataHoraSql( hrSaidaManifFim ) + "'";
				}
	            
	            sql += " order by YY.DtSaida desc )";
            }
            
            if (nrFichaViagem > 0) {
	            sql += " AND   ( case when isnull(( select top 1 FV.NrFicha ";
	            sql += "                                  from GTCFVROM FV ";
	            sql += "                             Left Join CCEROMIT R On R.CdEMpresa  = FV.CdEmpresaRom ";
	            sql += "                                                 and R.CdRota     = FV.CdRota ";
	            sql += "                                                 and R.CdROmaneio = FV.CdRomaneio ";
	            sql += "                                 where R.CdEmpresaColetaEntrega = A.CdEmpresaColeta ";
	            sql += "                                    and R.NrColeta = A.NrColeta),0) > 0 ) { ";
	            sql += "           ( select top 1 FV.NrFicha ";
	            sql += "               from GTCFVROM FV ";
	            sql += "          Left Join CCEROMIT R On R.CdEMpresa = FV.CdEmpresaRom ";
	            sql += "\t        \t  and R.CdRota = FV.CdRota ";
	            sql += "\t      \t  and R.CdROmaneio = FV.CdRomaneio ";
	            sql += "              where R.CdEmpresaColetaEntrega = A.CdEmpresaColeta ";
	            sql += "                and R.NrColeta = A.NrColeta) ";
	            sql += "                 else ";
	            sql += "           ( Select top 1 FC.NrFicha ";
	            sql += "               From GTCFVCLT FC ";
	            sql += "              where FC.CdEmpColeta = A.CdEmpresaColeta ";
	            sql += "                and FC.NrColeta = A.NrColeta) ";
	            sql += "            end ) = '+Trim(edFichaIni.text) ";
            }
            
            // One EXISTS over GTCNFCON serves both the plant and note-number filters. The GTCNF
            // and SISCLIPL joins are added only when a plant is given, since only that condition
            // reads PL.
            if (dsPlanta != "" || nrNotaFiscal > 0) {
            	sql += " AND  exists( select gtc.NrNotaFiscal from GTCNFCON gtc   ";
            	
            	if (dsPlanta != "") {
            		sql += "                   LEFT JOIN GTCNF nf on nf.CdRemetente  = gtc.CdInscricao ";
            		sql += "                                     and nf.NrSerie      = gtc.NrSerie ";
            		sql += "                                     and nf.NrNotaFiscal = gtc.NrNotaFiscal ";
                	sql += "                   LEFT JOIN SISCLIPL PL ON PL.CdInscricao = nf.CdRemetente ";
                    sql += "                                        and PL.CdPlanta    = nf.Cdplanta";
            	}
            	
            	sql += "                   where  gtc.CdEmpresa      = A.CdEmpresa    ";
            	sql += "                      and gtc.NrSeqControle  = A.NrSeqControle ";
            	
			    	if (dsPlanta != "") {
			    // The plant matches as a substring, with % on both sides, so NORTE matches a
			    // DsPlanta of PLANTA NORTE 2.
			    sql +=  "\t\t\t\t\t\t\tand PL.DsPlanta like '%" + String.valueOf( dsPlanta ).replace( "'", "''" ) + "%'";
			    	}

			    	if (nrNotaFiscal > 0) {
            	sql += " AND  gtc.NrNotaFiscal = " + nrNotaFiscal;
			    	}
            	
            	sql += " ) ";
            }
            
            if (cdTransporte != "") {
            	 sql += " AND  exists(select 1 from GTCNFCON XX";
            	 sql += " LEFT JOIN GTCNF YY on XX.NrNotaFiscal   = YY.NrNotaFiscal";
            	 sql += " and XX.NrSerie        = YY.NrSerie";
            	 sql += " and XX.CdInscricao    = YY.CdRemetente";
            	 sql += " Where A.CdEmpresa = XX.CdEmpresa";
            	 sql += " and A.NrSeqControle = XX.NrSeqControle";
            	 // Both sides go through Upper, so the substring match ignores letter case.
            	 sql +=  " and Upper(YY.NrTransporte) like Upper('%"+ String.valueOf( cdTransporte ).replace( "'", "''" ) +"%') )";
            }
            
            if (nrIdCarga != "") {
           	 // Aliases A1 and A2 keep this subquery's tables apart from the outer alias A.
           	 sql += " AND  exists(select 1 from GTCNFCON A1";
           	 sql += " LEFT JOIN GTCNF A2 on A1.NrNotaFiscal   = A2.NrNotaFiscal";
           	 sql += " and A1.NrSerie        = A2.NrSerie";
           	 sql += " and A1.CdInscricao    = A2.CdRemetente";
           	 sql += " Where A.CdEmpresa = A1.CdEmpresa";
           	 sql += " and A.NrSeqControle = A1.NrSeqControle";
           	 sql +=  " and Upper(A2.NrIdentificacaoCargaBeta) like Upper('%"+ String.valueOf( nrIdCarga ).replace( "'", "''" ) +"%') )";
            }
            
            // When the user's DtLimiteConsultaWeb is set, it adds a lower bound on DtEmissao. This
            // comes after all other filters and uses the date-only dataSql rather than
            // dataHoraSql.
            UsuarioModel user = new UsuarioControl().ReturnUser();

            if (user.getDtLimiteConsultaWeb() != null)
                sql += " and A.DtEmissao >= " + stDataBase.dataSql( user.getDtLimiteConsultaWeb() );

            try {
                // A connection is opened here only when none was supplied. Any stConn value set
                // earlier is then overwritten by the new connection.
                if (!superConnection)
                    stConn = new stConnection();

                // The full SQL string is sent as built; no parameters are bound.
                ResultSet rs = stConn.executaSqlDataBase(sql);
                ArrayList<ConhecimentoModel> conhe = new ArrayList<>();
                // Each row triggers several further queries through helper controls that share
                // stConn, so the work grows with the number of rows returned.
                while (rs.next()) {
                    CceColetModel colet = new CceColetModel();
                    colet.setNrColeta( rs.getInt( "nrColeta" ) );
                    colet.setCdEmpresa( rs.getInt( "cdEmpresaColeta" ) );
                    
                    // Notes are fetched by the row's cdEmpresa and nrSeqControle. JDBC matches
                    // column labels without regard to case, so nrSeqControle reads the
                    // NrSeqControle column.
                    ArrayList<NotaFiscalModel> notas = new NotaFiscalControl(stConn).getNotaFiscalConhecimento( rs.getInt( "cdEmpresa" ), rs.getInt( "nrSeqControle" ) );
                    
                    if ( !notas.isEmpty() ) {
	                    NotaFiscalModel nota = notas.get(0);
	                    
	                    // Folds the other note numbers into the first model, in list order. For
	                    // notes 100, 205 and 310, the first note ends up with 100/205/310. The
	                    // first model in the list is changed in place.
	                    for (int i=1; i< notas.size(); i++) {
	                    	nota.setNrNotaFiscal( nota.getNrNotaFiscal() + "/" + notas.get(i).getNrNotaFiscal() );
	                    }
	                    
	                    // get(0) on the manifest and company lists expects at least one element.
	                    // An empty list throws; the inner catch logs the error and the method
	                    // returns null.
	                    conhe.add(new ConhecimentoModel(
	                        rs.getInt( "cdEmpresa" ),
	                        rs.getInt( "nrDoctoFiscal" ),
	                        rs.getInt( "cdTpDoctoFiscal" ),
	                        rs.getDate( "dtEmissao" ),
	                        (GtcManModel) new GtcManControl(stConn).getManifesto( rs.getInt( "cdEmpresa" ), rs.getInt( "nrSeqControle" ) ).get( 0 ),
	                        nota,
	                        colet,
	                        new GtcFvControl(stConn).getFichaViagem( rs.getInt( "cdEmpresaColeta" ), rs.getInt( "nrColeta" ) ),
	                        rs.getDate( "dtPrevisao" ),
	                        rs.getDate( "dtEntrega" ),
	                        rs.getTime( "hrEntrega" ),
	                        rs.getInt( "nrBO" ),
	                        ((SisEmpreModel) new SisEmpreControl(stConn).getSisEmpreList( rs.getInt( "cdEmpresaDestino" ) ).get( 0 )).getDsEmpresa(),
	                        rs.getString( "dsRemetente" ),
	                        rs.getString( "dsDestinatario" ),
	                        rs.getString( "dsPercurso" ),
	                        rs.getFloat( "qtPeso" ),
	                        rs.getFloat( "qtPesoCubado" ),
	                        rs.getFloat( "qtVolume" ),
	                        rs.getInt( "inTipoFrete" ),
	                        rs.getString( "dsNatureza" ),
	                        rs.getString( "dsEspecie" ),
	                        new CceRomanControl(stConn).getRomaneioConhe( rs.getInt( "cdEmpresa" ), rs.getInt( "nrSeqControle" ) ),
	                        rs.getFloat( "vlMercadoria" ),
	                        rs.getFloat( "vlNFCobrada" ),
	                        rs.getFloat( "vlLiquido" ),
	                        rs.getFloat( "vlICMS" )
	                    ) );
                    }
                    else {
	                    // Same construction as the branch above, but with an empty NotaFiscalModel
	                    // because the row has no linked notes.
	                    conhe.add(new ConhecimentoModel(
	                        rs.getInt( "cdEmpresa" ),
	                        rs.getInt( "nrDoctoFiscal" ),
	                        rs.getInt( "cdTpDoctoFiscal" ),
	                        rs.getDate( "dtEmissao" ),
	                        (GtcManModel) new GtcManControl(stConn).getManifesto( rs.getInt( "cdEmpresa" ), rs.getInt( "nrSeqControle" ) ).get( 0 ),
	                        new NotaFiscalModel(),
	                        colet,
	                        new GtcFvControl(stConn).getFichaViagem( rs.getInt( "cdEmpresaColeta" ), rs.getInt( "nrColeta" ) ),
	                        rs.getDate( "dtPrevisao" ),
	                        rs.getDate( "dtEntrega" ),
	                        rs.getTime( "hrEntrega" ),
	                        rs.getInt( "nrBO" ),
	                        ((SisEmpreModel) new SisEmpreControl(stConn).getSisEmpreList( rs.getInt( "cdEmpresaDestino" ) ).get( 0 )).getDsEmpresa(),
	                        rs.getString( "dsRemetente" ),
	                        rs.getString( "dsDestinatario" ),
	                        rs.getString( "dsPercurso" ),
	                        rs.getFloat( "qtPeso" ),
	                        rs.getFloat( "qtPesoCubado" ),
	                        rs.getFloat( "qtVolume" ),
	                        rs.getInt( "inTipoFrete" ),
	                        rs.getString( "dsNatureza" ),
	                        rs.getString( "dsEspecie" ),
	                        new CceRomanControl(stConn).getRomaneioConhe( rs.getInt( "cdEmpresa" ), rs.getInt( "nrSeqControle" ) ),
	                        rs.getFloat( "vlMercadoria" ),
	                        rs.getFloat( "vlNFCobrada" ),
	                        rs.getFloat( "vlLiquido" ),
	                        rs.getFloat( "vlICMS" )
	                    ) );                    	
                    }
                }

                // Reached only when every row was built; any exception skips this and ends at the
                // final return null.
                return conhe;
            }catch (Exception e) {
                // Errors from the query or from model building are logged here. Control then
                // passes through finally and falls to return null.
                e.printStackTrace();
                System.out.println("Errro getConsultaAvancada Connection: " + e.getMessage());
            }finally {
                // Closes only a connection this call opened; a supplied connection stays open for
                // the caller.
                if (!superConnection)
                    stConn.closeConnection();
            }
        } catch (Exception e) {
            // Catches failures while building the SQL, such as a malformed inTipoEmissao; no
            // connection has been opened at that point.
            e.printStackTrace();
            System.out.println("Errro getConsultaAvancada SQL: " + e.getMessage());
        }
        
        return null;
    }

    /**
     * Builds the body of an IN list from a comma-separated input. Each item is trimmed, loses one
     * leading and one trailing quote if present, has inner quotes doubled and is wrapped in
     * quotes. Example: SP, 'RJ' becomes 'SP','RJ'. Empty items in the middle stay as '', but
     * trailing empty items vanish because split drops them, so SP,RJ, gives 'SP','RJ'.
     */
    private static String listaUF(String dsUF) {
        StringBuilder lista = new StringBuilder();
        // String.valueOf turns a null argument into the text null, which then becomes the single
        // item 'null'.
        for (String uf : String.valueOf( dsUF ).split( "," )) {
            String valor = uf.trim();
            if (valor.startsWith( "'" ))
                valor = valor.substring( 1 );
            if (valor.endsWith( "'" ))
                valor = valor.substring( 0, valor.length() - 1 );
            if (lista.length() > 0)
                lista.append( "," );
            lista.append( "'" ).append( valor.replace( "'", "''" ) ).append( "'" );
        }
        return lista.toString();
    }

    /**
     * Returns 1 if the document with this company, fiscal number and document type has at least
     * one CCECCEIT row linked by company and sequence. It returns 0 if there is none, and 2 when
     * any exception occurs, including a failed connection.
     */
    public int vereficaconheprotocolo(int cdEmpresa, int nrDoctoFiscal, int cdTpDoctoFiscal) {

        // The inner join means a document with no CCECCEIT link yields no rows, which gives the
        // result 0.
        String sql = " select B.CdProtocolo from gtcconhe A inner join ccecceit B on B.cdempresaconhec = A.CdEmpresa ";
        sql += "\t\t\t\t\t\t\t\t\t\t\t\t  \t\t     and B.nrseqcontrole = A.NrSeqControle  ";
        sql += "WHERE A.CdEmpresa     = " + cdEmpresa;
        sql += "   AND A.NrDoctoFiscal = " + nrDoctoFiscal;
        sql += " \t AND A.CdTpDoctoFiscal = " +cdTpDoctoFiscal;
        try {
            if (!superConnection){
                stConn = new stConnection();
            }
            
            ResultSet rs = stConn.executaSqlDataBase(sql);
            // Only whether a first row exists matters; the selected CdProtocolo is never read.
            if (rs.next()) {
                return 1;
            }
            
            return 0;
        }
        catch (Exception e) {
            return 2;
        }
        finally {
            // Same ownership rule as above: only a connection opened by this call is closed.
            if (!superConnection)
                stConn.closeConnection();

        }
    }
}
