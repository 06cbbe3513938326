package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.financeiro.model.ConhecimentoModel;
import com.alvoro.portal.financeiro.model.WebCfgModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;
import com.alvoro.portal.utils.stDateTime;
import com.alvoro.portal.utils.stString;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;

public class ConhecimentoControl {

	public boolean superConnection = false;
	
	public stConnection stConn = null;
	
		
	/** 
     * @param  inRemDes 0 Pessoa do Filtro é Consignatario, 1 = Remetente 2 = Destinatario
     */
    public ArrayList<ConhecimentoModel> getLocalizacaoPorNF(int inRemDes, String cdInscricao, 
    		int nrNotaFiscal, String nrTransporte, boolean fgSomenteCPFDest) {
		
		ArrayList<ConhecimentoModel> conhecList = new ArrayList<ConhecimentoModel>();
		
		if(!this.superConnection) stConn = new stConnection();
	
		String inTipoMascaraManif 	= new ExpCfg2Control(stConn).getConfig("InTipoMascaraManif");
		String manSubtring			= "1,5";
		
		if(inTipoMascaraManif == null) {
			inTipoMascaraManif = "0";
		}else if ( inTipoMascaraManif.equalsIgnoreCase("1")) {
			manSubtring			= "1,7";
		}
		
		String sql = " SELECT"
					+ "\t\tB.CdEmpresa,"
					+ "\t\tB.NrSeqControle,"
					+ "\t\tB.NrDoctoFiscal,"
					+ "\t\tB.CdTpDoctoFiscal,"
					+ "\t\tB.DtEmissao,"
					+ "\t\tB.DtDigitacao,"
					+ "     B.DsLocalEntrega,"
					+ "\t\tB.CdInscricao,"
					+ "\t\tF.DsEntidade as DsPagador,"
					+ "\t\t" + stDataBase.isNull() + "(B.InTipoFatura,0) as InTipoFatura,"
					+ "       " + stDataBase.isNull() + "(B.InFatura,0) as InFatura, "
					+ "\t\t" + stDataBase.isNull() + "(B.InTipoFrete,0) as InTipoFrete, "
					+ "\t\tB.CdRemetente,"
					+ "\t\tC.DsEntidade as DsRemetente, "
					+ "\t\tB.CdDestinatario, "
					+ "\t\tD.DsEntidade as DsDestinatario,"
					+ "     B.CdConsignatario,"
					+ "\t\t'' as DsConsignatario1, "
					+ "\t\tB.CdRedespacho, "
					+ "\t\t'' as DsRedespacho, "
					+ "\t\tB.NrCepColeta, "
					+ "\t\tB.NrCepEntrega, "
					+ "\t\tB.NrCepCalcAte,"
					+ "       " + stDataBase.isNull() + "(B.VlMercadoria,0) as VlMercadoria,"
					+ " \t    " + stDataBase.isNull() + "(B.QtPeso,0) as QtPeso, "
					+ " \t    " + stDataBase.isNull() + "(B.QtVolume,0) as QtVolume, "
					+ "\t\tB.CdNatureza,"
					+ "\t\t'' as DsNatureza, "
					+ "\t\tB.CdEspecie, "
					+ "\t\t'' AS DsEspecie,"
					+ "       B.VlFretePeso, "
					+ "\t\tB.VlFreteValor, "
					+ "\t\tB.VlADEME, "
					+ "\t\tB.VlITR, "
					+ "\t\tB.VlSECCAT, "
					+ "\t\tB.VlDespacho, "
					+ "\t\tB.VlPedagio, "
					+ "\t\tB.VlSuframa, "
					+ "\t\tB.VlBalsa, "
					+ "\t\tB.VlSeguro, "
					+ "\t\tB.VlGris, "
					+ "\t\tB.VLTDE, "
					+ "\t\tB.VlOutros,"
					+ "\t\tB.VlLiquido, "
					+ "\t\tB.VlTotalPrestacao, "
					+ "       k.dsapelido AS DsConsignatario, "
					+ "\t\tB.VlICMS, "
					+ "\t\tB.VlBaseCalculo, "
					+ "\t\tB.InIcms, "
					+ "\t\tB.DsPlacaVeiculo,"
					+ "\t\tB.NrDoctoCartaFrete,"
					+ "\t\tB.DtEntrega, "
					+ "     E.NrTransporte, "
					+ "     B.InTipoEmissao,"
					+ "     B.CdEmpresaColeta,"
					+ "     B.NrColeta,"
					+ "     A.NrSeqControle AS NrSeqControleGTCNFCON,"
					+ "     A.CdEmpresa AS CdEmpresaGTCNFCON,"
					+ "     ( select min(Y.DtEmissao) FROM GTCManCn X "
					+ "\t       left Join GTCMan Y on X.NrManifesto = Y.NrManifesto"
					+ "   \t    left Join GTCItine Z on " + stDataBase.substring() + "(Y.NrManifesto," + manSubtring + ")=Z.CdItinerario"
					+ "       \twhere X.CdEmpresa = A.CdEmpresa"
					+ "\t       and X.NrSeqControle = A.NrSeqControle"
					+ "   \t    and (X.InSituacao = 0 or X.InSituacao is null)"
					+ "     ) as DtEmissaoMan,"
					+ "     ( select min(Y.DtSaida)"
					+ "\t         from GTCManCn X"
					+ "          left Join GTCMan Y on X.NrManifesto = Y.NrManifesto"
					+ "          left Join GTCItine Z on " + stDataBase.substring() + "(Y.NrManifesto," + manSubtring + ")=Z.CdItinerario and Z.CdEmpresa = X.CdEmpresa"
					+ "          where X.CdEmpresa = A.CdEmpresa"
					+ "          and X.NrSeqControle = A.NrSeqControle"
					+ "          and (X.InSituacao = 0 or X.InSituacao is null)"
					+ "     ) as DtSaida,"   
					+ "     ( select min(Y.HrSaida)"
					+ "\t         from GTCManCn X"
					+ "          left Join GTCMan Y on X.NrManifesto = Y.NrManifesto"
					+ "          left Join GTCItine Z on " + stDataBase.substring() + " (Y.NrManifesto," + manSubtring + ")=Z.CdItinerario and Z.CdEmpresa = X.CdEmpresa"
					+ "          where X.CdEmpresa = A.CdEmpresa"
					+ "          and X.NrSeqControle = A.NrSeqControle"
					+ "          and (X.InSituacao = 0 or X.InSituacao is null)"
					+ "      ) as HrSaida,"
					+ "      ( select min(Y.DtChegada)"
					+ "\t        from GTCManCn X"
					+ "         left Join GTCMan Y on X.NrManifesto = Y.NrManifesto"
					+ "         left Join GTCItine Z on " + stDataBase.substring() + "(Y.NrManifesto," + manSubtring + ")=Z.CdItinerario"
					+ "         Where Z.CdEmpresaDestino = B.CdEmpresaDestino"
					+ "         and X.CdEmpresa = A.CdEmpresa"
					+ "\t      \tand X.NrSeqControle = A.NrSeqControle"
					+ "         and (X.InSituacao = 0 or X.InSituacao is null)"
					+ "      ) as DtChegada,"
					+ "      ( select min(Y.HrChegada)"
					+ "\t        from GTCManCn X"
					+ "         left Join GTCMan Y on X.NrManifesto = Y.NrManifesto"
					+ "         left Join GTCItine Z on " + stDataBase.substring() + "(Y.NrManifesto," + manSubtring + ")=Z.CdItinerario"
					+ "         Where Z.CdEmpresaDestino = B.CdEmpresaDestino"
					+ "         and X.CdEmpresa = A.CdEmpresa"
					+ "\t      \tand X.NrSeqControle = A.NrSeqControle"
					+ "         and (X.InSituacao = 0 or X.InSituacao is null)"
					+ "      ) as HrChegada,"
					+ "\t\tB.CdMotorista,"
					+ "\t\t(SELECT " + stDataBase.isNull() + "(count(*),0) from CCECTRCO aa where aa.NrSeqControle = A.NrSeqControle) as nrBo, ";

		if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {

			sql += "(select DtPrevisao from SP_CALCDTPREVENTPERCREG(B.DtEmissao,B.CdEmpresaDestino,B.CdPercurso"
					+ ",B.CdTransporte,B.CdRemetente,B.CdDestinatario) )as DtPrevisaoEntrega";
		} else if (stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")) {			
			
			sql += " " + stDataBase.prefixoDb() + "SP_CALCDTPREVENTPERCREG(B.DtEmissao,B.CdEmpresaDestino,B.CdPercurso"
					+ ",B.CdTransporte,B.CdRemetente,B.CdDestinatario,B.CdEmpresa, B.NrSeqControle) as DtPrevisaoEntrega ";
			
		} else {
			
			sql += " " + stDataBase.prefixoDb() + "SP_CalculaDtPrevisaoEntregaPercReg(B.DtEmissao,B.CdEmpresaDestino"
					+ ",B.CdPercurso"
					+ ",B.CdTransporte,B.CdRemetente,B.CdDestinatario,B.CdEmpresa, B.NrSeqControle) as DtPrevisaoEntrega ";
		}
		
		sql     += " FROM GTCNFCON A " + stDataBase.sqlWithNoLock()
					+ " LEFT JOIN GTCCONHE B " + stDataBase.sqlWithNoLock() + " on A.CdEmpresa = B.CdEmpresa "
					+ "    and A.NrSeqControle = B.NrSeqControle "
					+ "                                                    LEFT JOIN SISCli F " + stDataBase.sqlWithNoLock()
					+ "   on B.CdInscricao = F.CdInscricao"
					+ "                                                    LEFT JOIN SISCLI C " + stDataBase.sqlWithNoLock()
					+ "   on B.CdRemetente = C.CdInscricao"
					+ "                                                    LEFT JOIN SISCLI D " + stDataBase.sqlWithNoLock()
					+ "   on B.CdDestinatario = D.CdInscricao"
					+ "                                                    LEFT JOIN siscli k " + stDataBase.sqlWithNoLock()
					+ "   ON B.cdconsignatario = k.cdinscricao "
					+ "                                                    LEFT JOIN GTCNF E  " + stDataBase.sqlWithNoLock()
					+ "   on A.CdInscricao = E.CdRemetente "
					+ "   and A.NrNotaFiscal = E.NrNotaFiscal "
					+ "\t  and A.NrSerie = E.NrSerie "
					+ " WHERE " + stDataBase.isNull() + "(B.InConhecimento,0) = 0 ";

		if (!cdInscricao.equals("")) {

			if (nrTransporte != null && !nrTransporte.equals("")) {

				sql = sql + " and E.NrTransporte = '" + nrTransporte.replace("'", "''") + "'";

				sql = sql + " and (E.CdRemetente    = '" + cdInscricao.replace("'", "''") + "'";
				sql = sql + "  or  E.CdDestinatario = '" + cdInscricao.replace("'", "''") + "')";

			} else {

				if(nrNotaFiscal > 0) {				

					sql = sql + " and A.NrNotaFiscal = " + nrNotaFiscal;
					
				} else if(!fgSomenteCPFDest) {
					
					//Busca os últimos 10 dias.
					sql += " and B.DtEmissao >  " + stDataBase.dataSql(stDateTime.addDias(new Date(), -10));
					
				} else {
					
					//Busca os últimos 45 dias.
					sql += " and B.DtEmissao >  " + stDataBase.dataSql(stDateTime.addDias(new Date(), -45));
				}

				if (inRemDes == 1) {

					sql = sql + " and E.CdRemetente = '" + cdInscricao.replace("'", "''") + "'";

				} else if (inRemDes == 2) {

					sql = sql + " and E.CdDestinatario = '" + cdInscricao.replace("'", "''") + "'";
					
					if(fgSomenteCPFDest) {
						
						sql += " and (D.InInscricao = 1 OR D.InInscricao = 3) ";
					}
					
				} else {
					sql = sql + " and E.CdConsignatario = '" + cdInscricao.replace("'", "''") + "'";
				}
			}

		} else {

			if (nrTransporte != null && !nrTransporte.equals("")) {

				sql = sql + " and E.NrTransporte = '" + nrTransporte.replace("'", "''") + "'";

				sql = sql + " and (E.CdRemetente    = '" + cdInscricao + "'";
				sql = sql + "  or  E.CdDestinatario = '" + cdInscricao + "'";
				sql = sql + "  or E.CdConsignatario = '" + cdInscricao + "'";
				
				if(new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1) {					
					sql += " or E.CdRemetente LIKE '"	  + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%'";				
					sql += " or E.CdDestinatario LIKE '"  + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%'";
					sql += " or E.CdConsignatario LIKE '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%'";
				}				
				
				sql += new UsuarioControl().getSisUsuClSql("E.CdDestinatario", "or");
				sql += new UsuarioControl().getSisUsuClSql("E.CdRemetente", "or");
				sql += new UsuarioControl().getSisUsuClSql("E.CdConsignatario", "or");
				
				sql = sql + ")";

			} else {
				
				if(nrNotaFiscal > 0) {
					sql = sql + " and A.NrNotaFiscal = " + nrNotaFiscal;
				} else {
					sql += " and B.DtEmissao >  " + stDataBase.dataSql(stDateTime.addDias(new Date(), -10));
				}

				if (inRemDes == 1) {

					sql += getCdInscricaoUsuario("E.CdRemetente");
					
				} else if (inRemDes == 2) {

					sql += getCdInscricaoUsuario("E.CdDestinatario");					
				} else {

					sql += getCdInscricaoUsuario("E.CdConsignatario");
				}
			}
		}

		sql = sql + " ORDER BY A.NrNotaFiscal,B.DtEmissao";

		try {

			WebCfgModel webcfg = null;

			webcfg = new WebCfgControl(stConn).getWebCfg();

			ResultSet 		rs = stConn.executaSqlDataBase(sql);

			while ( rs.next() ) {

				ConhecimentoModel conhe = new ConhecimentoModel(
						rs.getInt("CdEmpresa"),
						rs.getInt("NrSeqControle"),
						rs.getInt("NrDoctoFiscal"),
						rs.getInt("CdTpDoctoFiscal"),
						rs.getDate("DtEmissao"),
						rs.getTime("DtDigitacao"),
						rs.getString("CdInscricao") ,
						rs.getString("DsPagador"),
						rs.getInt("InTipoFatura"),
						rs.getInt("InFatura"),
						rs.getInt("InTipoFrete"),

						rs.getString("CdRemetente"),
						rs.getString("DsRemetente"),
						rs.getString("CdDestinatario"),
						rs.getString("DsDestinatario"),
						rs.getString("CdConsignatario"),
						rs.getString("DsConsignatario"),
						rs.getString("CdRedespacho"),
						rs.getString("DsRedespacho"),

						new SisCepControl(stConn).getSisCep(rs.getString("NrCepColeta")),
						new SisCepControl(stConn).getSisCep(rs.getString("NrCepEntrega")),
						new SisCepControl(stConn).getSisCep(rs.getString("NrCepCalcAte")),
						stString.Arredonda(rs.getFloat("VlMercadoria"), 2),
						rs.getFloat("QtPeso"),
						rs.getFloat("QtVolume"),
						rs.getInt("CdNatureza"),
						rs.getString("DsNatureza"),
						rs.getInt("CdEspecie"),
						rs.getString("DsEspecie"),

						stString.Arredonda(rs.getFloat("VlFretePeso") , 2),
						stString.Arredonda(rs.getFloat("VlFreteValor") , 2),
						stString.Arredonda(rs.getFloat("VlADEME") , 2),
						stString.Arredonda(rs.getFloat("VlITR") , 2),
						stString.Arredonda(rs.getFloat("VlSECCAT") , 2),
						stString.Arredonda(rs.getFloat("VlDespacho") , 2),
						stString.Arredonda(rs.getFloat("VlPedagio") , 2),
						stString.Arredonda(rs.getFloat("VlSuframa") , 2),
						stString.Arredonda(rs.getFloat("VlBalsa") , 2),
						stString.Arredonda(rs.getFloat("VlSeguro") , 2),
						stString.Arredonda(rs.getFloat("VlGris") , 2),
						stString.Arredonda(rs.getFloat("Vltde") , 2),
						stString.Arredonda(rs.getFloat("VlOutros") , 2),
						stString.Arredonda(rs.getFloat("VlLiquido") , 2),
						stString.Arredonda(rs.getFloat("VlTotalPrestacao") , 2),
						stString.Arredonda(rs.getFloat("VlICMS") , 2),
						stString.Arredonda(rs.getFloat("VlBaseCalculo") , 2),

						rs.getInt("InIcms"),
						new GtcMovEnControl(stConn).getGtcMovEnList(rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle")),
						rs.getString("DsPlacaVeiculo"),
						rs.getString("NrDoctoCartaFrete"),
						rs.getTimestamp("DtEntrega"),
						new SisLocVeControl(stConn).getUltimaLocalizacaoVeiculo(rs.getString("DsPlacaVeiculo")) ,
						new NotaFiscalControl(stConn).getNotaFiscalConhecimento(rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle")) ,
						rs.getInt("InTipoEmissao"),/*InTipoEmissao*/
						rs.getTimestamp("DtEmissaoMan"),
						rs.getTimestamp("DtSaida"),
						rs.getTimestamp("HrSaida"),
						rs.getTimestamp("DtChegada"),
						rs.getTimestamp("HrChegada"),rs.getString("dsLocalEntrega"), rs.getInt("nrBo"),
						new GtcGrisControl(stConn).GtcGrisNrProtocoloGris(rs.getString("CdMotorista")), 
						new CceRomanControl(stConn).buscaRomaneioMaisRecenteNota(rs.getInt("CdEmpresaGTCNFCON"), rs.getInt("NrSeqControleGTCNFCON")),
						rs.getTimestamp("DtPrevisaoEntrega"), rs.getString("NrTransporte"), rs.getInt("CdEmpresaColeta"), rs.getInt("NrColeta")
						
						);

				if(!fgSomenteCPFDest && webcfg != null && webcfg.getInPermDownloadDoctosEntrConNf() == 1) {
					
					conhe.setGtcConCE(new GtcConCEControl(stConn).getCdChaveAcesso(conhe.getCdEmpresa(), conhe.getNrSeqControle()));
					conhe.setComprovanteEntrega(new GedMovControl(stConn).buscaComprovante(conhe.getCdEmpresa(), conhe.getNrSeqControle()));
					conhe.setImgsComprovanteApp(new GtcMveDgControl(stConn).getComprovanteList(conhe.getCdEmpresa(), conhe.getNrSeqControle(), 0));
					
				}

				conhecList.add( conhe );
			}// fim do while

			if(rs!=null) rs.getStatement().close();

		} catch ( Exception e ) {

			e.printStackTrace();

			System.out.println("Erro: getLocalizacaoPorNF: " + e.getMessage());

		} finally {
			if(!superConnection) stConn.closeConnection();
		}

		return conhecList;
	}
}
