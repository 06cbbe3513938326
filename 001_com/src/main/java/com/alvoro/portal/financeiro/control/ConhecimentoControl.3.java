package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.financeiro.model.ConhecimentoModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;
import com.alvoro.portal.utils.stString;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;

/**
 * Handles freight documents (conhecimentos): delay in days for a document and
 * search of documents filtered by date, plate and user permissions.
 */
public class ConhecimentoControl {
	
	/**
	 * When true, stConn belongs to the caller and stays open after each method returns.
	 */
	public boolean superConnection = false;
	public stConnection stConn = null;
	
	/**
	 * Returns the days between delivery and the reference date. The reference is the latest
	 * scheduling date in GTCMOVEN, or the computed expected delivery date when none exists. For
	 * example, delivered on day 10 and scheduled for day 7 gives 3. Delivered on day 5 and
	 * scheduled for day 7 gives -2, which is reported as 0. It also returns 0 when the document
	 * has no delivery date or the query fails.
	 */
	public int getDiasAtraso(int CdEmpresa, int NrSeqControle){
		int retorno = 0;
		
		try{
			String sql = " Select Cast(A.DtEntrega - " +
							     " (CaSe " +
							     " When (Select Max(X.DtAgEndamento) " +
							     " 		From GTCMOVEN X " +
							     " 		Where X.CdEmpresa = A.CdEmpresa " +
							     " 		and X.NrSeqControle = A.NrSeqControle " +
							     " 		and X.DtAgEndamento is not null) is not null " +
							     " then " +
							     " 		(Select Max(X.DtAgEndamento) " +
							     " 		From GTCMOVEN X " +
							     " 		Where   X.CdEmpresa = A.CdEmpresa " +
							     " 		and X.NrSeqControle = A.NrSeqControle " +
							     " 		and X.DtAgEndamento is not null) " +
							     "  else " + stDataBase.funcaoCalcDtPrevEntPerc("A","") + " end) as Integer) as QtDiasAtraso" +

						" From Gtcconhe A" +
						" where NrSeqControle = " + NrSeqControle +
						"   and CdEmpresa = " + CdEmpresa +
						"   and DtEntrega is not null";
			
			// This method never opens a connection itself, so stConn must already be set by the
			// caller. It is closed afterwards unless superConnection is true.
			ResultSet rs = stConn.executaSqlDataBase(sql);
			
			if(rs.next()){
				if(rs.getInt("QtDiasAtraso") < 0){
					retorno = 0;
				}else{
					retorno = rs.getInt("QtDiasAtraso");
				}
			}
			
			if(rs != null){
				rs.getStatement().close();
			}
			if(superConnection != true){
				stConn.closeConnection();
			}
			
		}catch(Exception e){
			e.printStackTrace();
			retorno = 0;
		}
		
		return retorno;
	}
	
	/**
	 * Lists undelivered documents (DtEntrega null, InConhecimento 0) issued between dtIni and
	 * DtFim inclusive, limited to those the current user may see.
	 */
	public ArrayList<ConhecimentoModel> getSearchConhecimentos(Date dtIni,Date DtFim,int nrPlan,String nrPlaca,String nrDt){
		ArrayList<ConhecimentoModel> conhecList = new ArrayList<ConhecimentoModel>();
		
		try{	 
			// With superConnection set, the caller owns stConn, and this method neither opens nor
			// closes it.
			if(superConnection != true) stConn = new stConnection();
			 
			String sql = " SELECT 	" +
							" A.CdEmpresa," +
							"		A.NrSeqControle," +
							"		A.NrDoctoFiscal," +
							"		A.cdTpDoctoFiscal," +
							"		A.DtEmissao," +
							"		A.CdInscricao," +
							"		A.DsLocalEntrega," +
							"		B.DsEntidade as DsPagador," +
							"		"+stDataBase.isNull()+"(A.InTipoFatura,0) as InTipoFatura," +
							"     "+stDataBase.isNull()+"(InFatura,0) as InFatura, " +
							"		"+stDataBase.isNull()+"(InTipoFrete,0) as InTipoFrete, " +
							"		A.CdRemetente," +
							"		C.DsEntidade as DsRemetente, " +
							"		C.DsApelido  as DsApelidoRem," +							
							"		A.CdDestinatario, " +
							"		D.DsEntidade as DsDestinatario," +
							"		D.DsApelido  as DsApelidoDes," +
							"       A.CdConsignatario," +
							"		E.DsEntidade as DsConsignatario, " +
							"		E.DsApelido  as DsApelidoCon," +
							"		A.CdRedespacho, " +
							"		F.DsRedespacho, " +
							"		A.NrCepColeta, " +
							"		A.NrCepEntrega, " +
							"		A.NrCepCalcAte," +
							"     "+stDataBase.isNull()+"(A.VlMercadoria,0) as VlMercadoria," +
							" 	"+stDataBase.isNull()+"(A.QtPeso,0) as QtPeso, " +
							" 	"+stDataBase.isNull()+"(A.QtVolume,0) as QtVolume, " +
							"		A.CdNatureza," +
							"		G.DsNatureza, " +
							"		A.CdEspecie, " +
							"		H.DsEspecie," +
							"     A.VlFretePeso, " +
							"		A.VlFreteValor, " +
							"		A.VlADEME, " +
							"		A.VlITR, " +
							"		A.VlSECCAT, " +
							"		A.VlDespacho, " +
							"		A.VlPedagio, " +
							"		A.VlSuframa, " +
							"		A.VlBalsa, " +
							"		A.VlSeguro, " +
							"		A.VlGris, " +
							"		A.VLTDE, " +
							"		A.VlOutros," +
							"		A.VlLiquido, " +
							"		A.VlTotalPrestacao, " +
							"		A.VlICMS, " +
							"		A.VlBaseCalculo, " +
							"		A.InIcms, " +
							"		A.DsPlacaVeiculo," +
							"		A.NrDoctoCartaFrete," +
							"		A.DtEntrega," +
							"		A.CdMotorista," +
							"		(SELECT pp.QtQuilometragem FROM SISPERC pp where pp.CdPercurso  = A.CdPercurso) as QtKmPercComer, " +
							"		I.DsNome," +
							"		I.DsApelido, " +
							"		(SELECT "+stDataBase.isNull()+"(count(*),0) from CCECTRCO aa where aa.NrSeqControle = A.NrSeqControle) as nrBo," +
							"		(SELECT "+stDataBase.isNull()+"(FgUrgente,0) from CCECOLET bb where bb.CdEmpresa = A.CdEmpresa and bb.NrColeta = A.NrColeta) as fgUrgente" +
						" FROM  GTCCONHE A"+stDataBase.sqlWithNoLock()+" " +
						" 		LEFT JOIN SISCli B "+stDataBase.sqlWithNoLock()+" ON A.CdInscricao = B.CdInscricao" +
						" 		LEFT JOIN SISCli C "+stDataBase.sqlWithNoLock()+" ON A.CdRemetente = C.CdInscricao" +
						" 		LEFT JOIN SISCli D "+stDataBase.sqlWithNoLock()+" ON A.CdDestinatario = D.CdInscricao" +
						" 		LEFT JOIN SISCli E "+stDataBase.sqlWithNoLock()+" ON A.CdConsignatario = E.CdInscricao" +
						" 		LEFT JOIN GTCRed F "+stDataBase.sqlWithNoLock()+" ON A.CdRedespacho = F.CdRedespacho" +
						" 		LEFT JOIN GTCNatur G "+stDataBase.sqlWithNoLock()+" ON A.CdNatureza = G.CdNatureza" +
						" 		LEFT JOIN GTCTPCAR H "+stDataBase.sqlWithNoLock()+" ON A.CdEspecie = H.CdEspecie " +
						"			LEFT JOIN GTCFUNDP I "+stDataBase.sqlWithNoLock()+" ON A.CdMotorista = I.NrCpf " +
						"			LEFT JOIN SISLOCVE J "+stDataBase.sqlWithNoLock()+" ON J.NrPlaca = A.DsPlacaVeiculo" +
					" WHERE (J.cdsequencia = (select max(cdsequencia) from sislocve jj where jj.nrplaca = J.nrplaca) or J.CdSequencia is null) " +
					"	AND A.InConhecimento = 0	" +
					"	and A.DtEntrega is null " +
					"	and	A.DtEmissao >= " + stDataBase.dataSql(dtIni)  + 
					"	and A.DtEmissao <= " + stDataBase.dataSql(DtFim);
					
					// An optional plate filter, escaped by sqlInjectionTratament before being
					// quoted into the SQL. Null or empty means any plate.
					if(nrPlaca != null && !nrPlaca.isEmpty()){
						sql += " and A.DsPlacaVeiculo = '" + stDataBase.sqlInjectionTratament(nrPlaca) + "'";
					}
					
					// The optional transport number is parsed as a BigDecimal, so a non-numeric
					// value throws and the method returns an empty list. toPlainString keeps it
					// free of exponent notation, so "1E+3" is written as 1000. A document matches
					// when at least one of its linked notes carries that NrTransporte.
					if(nrDt != null && !nrDt.isEmpty()){
						sql += " and (select count(*) from GTCNF aa " + 
								" Inner Join GTCNfCon bb on aa.CdRemetente = bb.CdInscricao and aa.NrNotaFiscal = bb.NrNotaFiscal and aa.NrSerie = bb.NrSerie" + 
								" where  bb.CdEmpresa = A.CdEmpresa and  bb.NrSeqControle = A.NrSeqControle and aa.NrTransporte = "+ new BigDecimal(nrDt.trim()).toPlainString() +") > 0";
					}
					
					// The permission conditions are ORed inside one parenthesised group. Without
					// the brackets, each OR would bypass the date, status and plate filters above.
					sql += " AND ( ";
					
					// The user sees documents where they are sender, recipient or payer
					// (CdInscricao). Whatever getSisUsuClSql returns for each column lands inside
					// this same group.
					sql += "( A.CdRemetente = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"')";
				
					// With InConPrefixoCNPJ set to 1, any inscription sharing the first 8
					// characters also matches. For example, 12345678000199 becomes like
					// '12345678%'. An inscription shorter than 8 characters throws here, and the
					// method returns an empty list.
					if(new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1){
						sql += " or  ( A.CdRemetente like '"+new UsuarioControl().ReturnUser().getCdInscricao().substring(0,8)+"%')";
					}
					
					sql += new UsuarioControl().getSisUsuClSql("A.CdRemetente","or");
					
					sql += " OR ";
					
					sql += "( A.CdDestinatario = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"')";
					
					if(new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1){
						sql += " or  ( A.CdDestinatario like '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0,8)+"%')";
					}
					    
					sql += new UsuarioControl().getSisUsuClSql("A.CdDestinatario","or");
					
					sql += " OR ";
						
					sql += "( A.CdInscricao = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"')";
					
					if(new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1){
						sql += " or  ( A.CdInscricao like '"+new UsuarioControl().ReturnUser().getCdInscricao().substring(0,8)+"%')";
					}
								
					sql += new UsuarioControl().getSisUsuClSql("A.CdInscricao","or");
					
					sql += " ) "; 
					
					// Documents whose vehicle location was updated most recently come first.
					sql += "ORDER BY J.DtAtualizacao DESC";
					
			ResultSet rs = stConn.executaSqlDataBase(sql);
			
			// Each row runs several further lookups on the same stConn. The connection must stay
			// open until the loop ends, and it is closed only in the finally block.
			while(rs.next()){
				conhecList.add(new ConhecimentoModel(rs.getInt("CdEmpresa"),
												    rs.getInt("NrSeqControle"),
												    rs.getInt("NrDoctoFiscal"),
												    rs.getInt("CdTpDoctoFiscal"),
												    rs.getDate("DtEmissao"),
												    rs.getString("CdInscricao"),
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
												    rs.getFloat("VlMercadoria"),
												    rs.getFloat("QtPeso"),
												    rs.getFloat("QtVolume"),
												    rs.getInt("CdNatureza"),
												    rs.getString("DsNatureza"),
												    rs.getInt("CdEspecie"),
												    rs.getString("DsEspecie"),
												    stString.Arredonda(rs.getFloat("VlFretePeso"),2),
												    stString.Arredonda(rs.getFloat("VlFreteValor"),2),
												    stString.Arredonda(rs.getFloat("VlADEME"),2),
												    stString.Arredonda(rs.getFloat("VlITR"),2),
												    stString.Arredonda(rs.getFloat("VlSECCAT"),2),
												    stString.Arredonda(rs.getFloat("VlDespacho"),2),
												    stString.Arredonda(rs.getFloat("VlPedagio"),2),
												    stString.Arredonda(rs.getFloat("VlSuframa"),2),
												    stString.Arredonda(rs.getFloat("VlBalsa"),2),
												    stString.Arredonda(rs.getFloat("VlSeguro"),2),
												    stString.Arredonda(rs.getFloat("VlGris"),2),
												    stString.Arredonda(rs.getFloat("Vltde"),2),
												    stString.Arredonda(rs.getFloat("VlOutros"),2),
												    stString.Arredonda(rs.getFloat("VlLiquido"),2),
												    stString.Arredonda(rs.getFloat("VlTotalPrestacao"),2),
												    stString.Arredonda(rs.getFloat("VlICMS"),2),
												    stString.Arredonda(rs.getFloat("VlBaseCalculo"),2),
												    rs.getInt("InIcms"),
												    new GtcMovEnControl(stConn).getGtcMovEnList(rs.getInt("CdEmpresa"),rs.getInt("NrSeqControle")),
												    rs.getString("DsPlacaVeiculo"),
												    rs.getString("NrDoctoCartaFrete"),
												    rs.getTimestamp("DtEntrega"),
												    new SisLocVeControl(stConn).getUltimaLocalizacaoVeiculo(rs.getString("DsPlacaVeiculo")),
												    new NotaFiscalControl(stConn).getNotaFiscalConhecimento(rs.getInt("CdEmpresa"),rs.getInt("NrSeqControle")),	
												    rs.getString("DsLocalEntrega"),
												    rs.getInt("nrBo"),
												    new GtcGrisControl(stConn).GtcGrisNrProtocoloGris(rs.getString("CdMotorista")),
												    new FtrCftControl(stConn).getCartaFreteConhecimento(rs.getInt("CdEmpresa"),rs.getInt("NrSeqControle")),
												    null,
												    null,
											        rs.getString("DsNome"),
											        rs.getString("DsApelido"),
											        rs.getString("DsApelidoRem"),
											        rs.getString("DsApelidoDes"),
											        rs.getString("DsApelidoCon"),
											        rs.getFloat("QtKmPercComer"),
											        rs.getInt("FgUrgente")
												    ));
			}
			
			// Closing the statement also closes its ResultSet.
			if(rs != null){
				rs.getStatement().close();
			}
		}catch(Exception e){			
			// On failure the list keeps any rows already added, so callers may get a partial
			// result.
			e.printStackTrace();
			System.out.println("Erro: getSearchConhecimentos: " + e.getMessage());
		}finally{
			if(superConnection != true){
				stConn.closeConnection();
			}
		}
		return conhecList;

	}
	
	
 
}
