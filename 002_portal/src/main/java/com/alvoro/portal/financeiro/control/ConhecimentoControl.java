package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.acesso.model.UsuarioModel;
import com.alvoro.portal.financeiro.model.CceColetModel;
import com.alvoro.portal.financeiro.model.ConhecimentoModel;
import com.alvoro.portal.financeiro.model.GtcConCEModel;
import com.alvoro.portal.financeiro.model.GtcManModel;
import com.alvoro.portal.financeiro.model.GtcSitCgModel;
import com.alvoro.portal.financeiro.model.NotaFiscalModel;
import com.alvoro.portal.financeiro.model.SisEmpreModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;
import com.alvoro.portal.utils.stDateTime;
import com.alvoro.portal.utils.stString;
import com.alvoro.portal.utils.stUtil;

import java.io.File;
import java.sql.ResultSet;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConhecimentoControl {
	
	public boolean superConnection = false;
	public stConnection stConn =  null;
	
	public ConhecimentoControl(){
		
	}
	
	public ConhecimentoControl(stConnection stConn){
		this.stConn = stConn;
		this.superConnection = true;
		
	}
	
	
	public ArrayList<ConhecimentoModel> getConhecimentoList(int CdFilial, int CdFatura, int CdParcela){
		
		ArrayList<ConhecimentoModel> conhecList = new ArrayList<ConhecimentoModel>();
	
		String sql =  
			" SELECT \t\t"+
			"(Cast(A.CdEmpresaConhec as VarChar(4)) " + stDataBase.concatenar() + " ' / ' " + stDataBase.concatenar() + " Cast(B.NrDoctoFiscal as VarChar(6))) as DsConhecimento, "+
			"\t\tB.DtEmissao, "+
			"\t\tC.DsEntidade as DsRemetente,"+
			"\t\tD.DsEntidade as DsDestinatario, "+
			"\t\tB.CdEmpresa,"+
			"\t\tB.NrSeqControle, " +
			"\t\tB.QtPeso, " +
			"\t\tB.vlTRT, " +
			"\t\tB.vlMercadoria, " +
			"\t\tB.VlLiquido " +
			" FROM  GTCFATIT A "+stDataBase.sqlWithNoLock() +
			   " LEFT JOIN GTCCOnhe B "+stDataBase.sqlWithNoLock()
			   +" on A.CdEmpresaConhec = B.CdEmpresa and A.NrSeqControle = B.NrSeqControle"+
		       " LEFT JOIN SISCLI   C "+stDataBase.sqlWithNoLock()+" on B.CdRemetente = C.CdInscricao "+
		       " LEFT JOIN SISCLI   D "+stDataBase.sqlWithNoLock()+" on B.CdDestinatario = D.CdInscricao "+
		       " WHERE A.NrSeqControle = A.NrSeqControle";
		if(CdFilial > 0)sql += " AND A.CdEmpresa = " + CdFilial;
		if(CdFatura > 0) sql += " AND A.CdFatura = " + CdFatura;
		if(CdParcela > 0) sql += " AND A.CdParcela = " + CdParcela;
		try {
			if(!this.superConnection)stConn = new stConnection();
			ResultSet rs = stConn.executaSqlDataBase(sql);
			
		   while(rs.next()){
			   conhecList.add(
					   new ConhecimentoModel
					   (
						rs.getString("DsConhecimento"),
						rs.getDate("DtEmissao"),
						rs.getString("DsRemetente"),
						rs.getString("DsDestinatario"),
						rs.getFloat("QtPeso"),
						rs.getFloat("VlLiquido"),
						rs.getFloat("vlTrt"),
						rs.getFloat("vlMercadoria"),
						new NotaFiscalControl(stConn).getNotaFiscalConhecimento(rs.getInt("cdEmpresa"), rs.getInt("nrSeqControle"))
					   )	  
			   );
		   }
		}catch (Exception e) {
			System.out.println("Erro: getConhecimentoList");
			return conhecList;
		}finally{
			if(!this.superConnection)stConn.closeConnection();
		}
		return conhecList;
	}

	public ArrayList<ConhecimentoModel> getConhecimentoList( int CdFilial, int CdFatura, int CdParcela, boolean incluiGtcConCE )
	{
		ArrayList<ConhecimentoModel> conhecList = new ArrayList<ConhecimentoModel>();
		
		String sql = " SELECT \t\t(Cast(A.CdEmpresaConhec as VarChar(4)) " + stDataBase.concatenar() + " ' / ' " + stDataBase.concatenar() + " Cast(B.NrDoctoFiscal as VarChar(6))) as DsConhecimento, " +
					 "\t\tB.DtEmissao, " +
					 "\t\tC.DsEntidade as DsRemetente,"+
					 "\t\tD.DsEntidade as DsDestinatario, " +
					 "\t\tB.CdEmpresa," +
					 "\t\tB.NrSeqControle, " +
					 "\t\tB.NrDoctoFiscal, " +
					 "\t\tB.QtPeso, " +
					 "\t\tB.vlTRT, " +
					 "\t\tB.vlMercadoria, " +
					 "\t\tB.VlLiquido " +
					 " FROM  GTCFATIT A " + stDataBase.sqlWithNoLock() +
					 " LEFT JOIN GTCCOnhe B " + stDataBase.sqlWithNoLock() + " on A.CdEmpresaConhec = B.CdEmpresa and A.NrSeqControle = B.NrSeqControle" +
					 " LEFT JOIN SISCLI   C " + stDataBase.sqlWithNoLock() + " on B.CdRemetente = C.CdInscricao " +
					 " LEFT JOIN SISCLI   D " + stDataBase.sqlWithNoLock() + " on B.CdDestinatario = D.CdInscricao " +
					 " WHERE A.NrSeqControle = A.NrSeqControle";
		
		if ( CdFilial > 0 )
		{
			sql += " AND A.CdEmpresa = " + CdFilial;
		}
		
		if ( CdFatura > 0 )
		{
			sql += " AND A.CdFatura = " + CdFatura;
		}
		
		if ( CdParcela > 0 )
		{
			sql += " AND A.CdParcela = " + CdParcela;
		}
		
		try
		{
			if ( !superConnection )
			{
				stConn = new stConnection();
			}
			
			ResultSet rs = stConn.executaSqlDataBase( sql );
			
			while( rs.next() )
			{
				ConhecimentoModel modelCE = new ConhecimentoModel( rs.getString("DsConhecimento"),
						                                           rs.getDate("DtEmissao"),
						                                           rs.getString("DsRemetente"),
						                                           rs.getString("DsDestinatario"),
						                                           rs.getFloat("QtPeso"),
						                                           rs.getFloat("VlLiquido"),
						                                           rs.getFloat("vlTrt"),
						                                           rs.getFloat("vlMercadoria"),
						                                           new NotaFiscalControl( this.stConn ).getNotaFiscalConhecimento( rs.getInt("cdEmpresa"), rs.getInt("nrSeqControle") ) );
				
				modelCE.setCdEmpresa( rs.getInt("cdEmpresa") );
				modelCE.setNrSeqControle( rs.getInt("nrSeqControle") );
				modelCE.setNrDoctoFiscal( rs.getInt("NrDoctoFiscal") );
				
				if ( incluiGtcConCE )
				{
					modelCE.setGtcConCE( new GtcConCEControl( this.stConn ).getCdChaveAcesso( rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle") ) );
				}
				
				conhecList.add( modelCE );
			}
			
			if ( rs != null )
			{
				rs.getStatement().close();
			}
		}
		catch( Exception e )
		{
			System.out.println( "Erro: getConhecimentoList" );
		}
		finally
		{
			if ( this.superConnection == false )
			{
				this.stConn.closeConnection();
			}
		}

		return conhecList;		
	}
	
	
	
	public ConhecimentoModel getEspelhoConhecimento(int cdEmpresa, int nrSeqControle){
		
		ConhecimentoModel espConhe = new ConhecimentoModel();
		
		String sql = 
			" SELECT "+
			"	A.CdEmpresa, "+
			"	A.NrSeqControle, "+
			"	A.NrDoctoFiscal, "+
			"	A.CdTpDoctoFiscal, "+
			"	A.DtEmissao, "+
			"	A.CdInscricao, "+
			"	A.DsLocalEntrega, "+
			"	B.DsEntidade as DsPagador, "+ 
			"	" + stDataBase.isNull() + "(A.InTipoFatura,0) as InTipoFatura," +
			"     " + stDataBase.isNull() + "(InFatura,0) as InFatura, " +
			"	"   + stDataBase.isNull() + "(InTipoFrete,0) as InTipoFrete, " + 
			"	A.CdRemetente,"+
			"	C.DsEntidade as DsRemetente, "+
			"	C.DsApelido  as DsApelidoRem, "+
			"	A.CdDestinatario, "+
			"	D.DsEntidade as DsDestinatario,"+
			" 	D.DsApelido  as DsApelidoDes, "+
			"     A.CdConsignatario,"+
			"	E.DsEntidade as DsConsignatario, "+
			"	E.DsApelido  as DsApelidoCon, "+
			"	A.CdRedespacho, "+
			"	F.DsRedespacho, "+
			"	A.NrCepColeta, "+
			"	A.NrCepEntrega, "+
			"	A.NrCepCalcAte,"+
			"     " + stDataBase.isNull() + "(A.VlMercadoria,0) as VlMercadoria,"+
			" 	" + stDataBase.isNull() + "(A.QtPeso,0) as QtPeso, "+
			" 	" + stDataBase.isNull() + "(A.QtVolume,0) as QtVolume, "+
			"	A.CdNatureza,"+
			"	G.DsNatureza, "+
			"	A.CdEspecie, "+
			"	H.DsEspecie,"+
			"     A.VlFretePeso, "+
			"	A.VlFreteValor, "+
			"	A.VlSECCAT, "+
			"	A.VlDespacho, "+
		    "	A.VlPedagio, "+ 
			"	A.VlADEME, "+
			"	A.VlGris, "+ 
			"	A.VlITR, "+ 
			"	A.VlSuframa, "+ 
			"	A.VlBalsa, "+ 
			"	A.VlSeguro, "+
		    "	A.VlCap, "+
		    "	A.VlCad, "+
		    "	A.VlTep, "+
		    "	J.VlTfb, "+
		    "	J.VlTas, "+
		    "	J.VlTce, "+
		    "	J.VlTdc, "+
		    "	J.VlTda, "+
			"	A.VlTde, "+
			"	A.VlTrt, "+
			"	A.VlDesc, "+
			"	A.VlOutros,"+ 
			"	A.VlLiquido, "+ 
			"	A.VlTotalPrestacao, "+ 
			"	A.VlICMS, "+
			"	A.VlBaseCalculo, "+ 
			"	A.InIcms, "+ 
			"	A.DsPlacaVeiculo,"+ 
			"	A.NrDoctoCartaFrete,"+ 
			"	A.DtEntrega, "+ 
			"	A.CdMotorista,"+ 
			"	(SELECT pp.QtQuilometragem FROM SISPERC pp where pp.CdPercurso  = A.CdPercurso) as QtKmPercComer, "+ 
			"	I.DsNome,"+
			"	I.DsApelido, "+
			"	(SELECT "+stDataBase.isNull()+"(count(*),0) from CCECTRCO aa where aa.NrSeqControle = A.NrSeqControle) as nrBo," + 
			"	(SELECT "+stDataBase.isNull()+"(FgUrgente,0) from CCECOLET bb where bb.CdEmpresa = A.CdEmpresa and bb.NrColeta = A.NrColeta) as fgUrgente," +
			"      A.InTipoEmissao "+
			" FROM  GTCCONHE A "+stDataBase.sqlWithNoLock() +
			" 	Left Join SISCli B "+stDataBase.sqlWithNoLock() +" on A.CdInscricao = B.CdInscricao"+
			" 	Left Join SISCli C "+stDataBase.sqlWithNoLock() +" on A.CdRemetente = C.CdInscricao"+
			" 	Left Join SISCli D "+stDataBase.sqlWithNoLock() +" on A.CdDestinatario = D.CdInscricao"+
			" 	Left Join SISCli E "+stDataBase.sqlWithNoLock() +" on A.CdConsignatario = E.CdInscricao"+
			" 	Left Join GTCRed F "+stDataBase.sqlWithNoLock() +" on A.CdRedespacho = F.CdRedespacho"+
			" 	Left Join GTCNatur G "+stDataBase.sqlWithNoLock() +" on A.CdNatureza = G.CdNatureza"+
			" 	Left Join GTCTPCAR H "+stDataBase.sqlWithNoLock() +" on A.CdEspecie = H.CdEspecie"+
			"       LEFT JOIN GTCFUNDP I "+stDataBase.sqlWithNoLock()+" ON A.CdMotorista = I.NrCpf "+
			"		LEFT JOIN GTCCONIA J "+stDataBase.sqlWithNoLock()+" ON J.CdEmpresa = A.CdEmpresa and J.NrSeqControle = A.NrSeqControle "+
			" WHERE "+
			"	A.CdEmpresa = " + cdEmpresa +
			"	and A.NrSeqControle = " + nrSeqControle;
		
		try {
			if(!this.superConnection)stConn = new stConnection();
			ResultSet rs = stConn.executaSqlDataBase(sql);
			if(rs.next()){
				espConhe = new ConhecimentoModel(
						rs.getInt("CdEmpresa"),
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
						stString.Arredonda(rs.getFloat("VlTde"), 2),
						stString.Arredonda(rs.getFloat("VlOutros"), 2),
						stString.Arredonda(rs.getFloat("VlLiquido"), 2),
						stString.Arredonda(rs.getFloat("VlTotalPrestacao"), 2),
						stString.Arredonda(rs.getFloat("VlICMS"), 2),
						stString.Arredonda(rs.getFloat("VlBaseCalculo"), 2),
						rs.getInt("InIcms"),
						new GtcMovEnControl(stConn).getGtcMovEnList(rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle")),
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
						rs.getInt("FgUrgente"),
						stString.Arredonda(rs.getFloat("VlCap"),2),
						stString.Arredonda(rs.getFloat("VlCad"),2),
						stString.Arredonda(rs.getFloat("VlTep"),2),
						stString.Arredonda(rs.getFloat("VlTfb"),2),
						stString.Arredonda(rs.getFloat("VlTas"),2),
						stString.Arredonda(rs.getFloat("VlTce"),2),
						stString.Arredonda(rs.getFloat("VlTdc"),2),
						stString.Arredonda(rs.getFloat("VlTda"),2),
						stString.Arredonda(rs.getFloat("VlTrt"),2),
						stString.Arredonda(rs.getFloat("VlDesc"),2),
						rs.getInt("InTipoEmissao")					
				);
			}
			if(!this.superConnection)stConn.closeConnection();
		} catch (Exception e) {
			System.out.println("Erro: getEspelhoConhecimento" + e.getMessage());
		}
		
		return espConhe;
	}
	
	public int getDiasAtraso(int CdEmpresa, int NrSeqControle) {
		try {
			String sql = 
					" Select Cast(A.DtEntrega - " +
					"(CaSe When (Select Max(X.DtAgEndamento) From GTCMOVEN X Where X.CdEmpresa = A.CdEmpresa " +
					"			       						 				and X.NrSeqControle = A.NrSeqControle " +
					"			       						 			   and X.DtAgEndamento is not null) is not null then  " +
					"                            (Select Max(X.DtAgEndamento) From GTCMOVEN X Where   X.CdEmpresa = A.CdEmpresa " +			
					" 			  						 									and X.NrSeqControle = A.NrSeqControle " + 			
					" 							      									and X.DtAgEndamento is not null) " +				   
					"              	else " + stDataBase.funcaoCalcDtPrevEntPerc("A", "") + " end) as Integer) as QtDiasAtraso" +
					" From Gtcconhe A" +
					" where NrSeqControle = " + NrSeqControle +
					"   and CdEmpresa = " + CdEmpresa +
					"   and DtEntrega is not null";
			
			ResultSet rs = stConn.executaSqlDataBase(sql);
			if (rs.next()) {
				if (rs.getInt("QtDiasAtraso") < 0)
					return 0;
				else 
					return rs.getInt("QtDiasAtraso");
			} else {
				if(!this.superConnection)stConn.closeConnection();
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
	
	
	
	public ArrayList<ConhecimentoModel> getSearchConhecimentos(Date dtIni, Date DtFim, int nrPlan, String nrPlaca, String nrDt){
		
		ArrayList<ConhecimentoModel> conhecList = new ArrayList<ConhecimentoModel>();
		try {
			if(!this.superConnection)stConn = new stConnection();
			
			String sql = 
				" SELECT "+
				"	A.CdEmpresa, "+
				"	A.NrSeqControle, "+
				"	A.NrDoctoFiscal, "+
				"	A.cdTpDoctoFiscal, "+
				"	A.DtEmissao, "+
				"	A.CdInscricao, "+
				"	A.DsLocalEntrega, "+
				"	B.DsEntidade as DsPagador, "+
				"	" + stDataBase.isNull() + "(A.InTipoFatura,0) as InTipoFatura," +
				"     " + stDataBase.isNull() + "(InFatura,0) as InFatura, " +
				"	" + stDataBase.isNull() + "(InTipoFrete,0) as InTipoFrete, " + 
				"	A.CdRemetente,"+
				"	C.DsEntidade as DsRemetente, "+
				"	C.DsApelido  as DsApelidoRem,"+
				"	A.CdDestinatario, "+
				"	D.DsEntidade as DsDestinatario,"+
				"	D.DsApelido  as DsApelidoDes, "+
				"       A.CdConsignatario,"+
				"	E.DsEntidade as DsConsignatario, "+
				"	E.DsApelido  as DsApelidoCon,"+
				"	A.CdRedespacho, "+
				"	F.DsRedespacho, "+
				"	A.NrCepColeta, "+
				"	A.NrCepEntrega, "+
				"	A.NrCepCalcAte,"+
				"     "+stDataBase.isNull() + "(A.VlMercadoria,0) as VlMercadoria,"+
				" 	" + stDataBase.isNull() + "(A.QtPeso,0) as QtPeso, "+
				" 	" + stDataBase.isNull() + "(A.QtVolume,0) as QtVolume, "+
				"	A.CdNatureza,"+
				"	G.DsNatureza, "+
				"	A.CdEspecie, "+
				"	H.DsEspecie,"+
				"     A.VlFretePeso, "+
				"	A.VlFreteValor, "+
				"	A.VlADEME, "+
				"	A.VlITR, "+
				"	A.VlSECCAT, "+
				"	A.VlDespacho, "+
			    "	A.VlPedagio, "+ 
				"	A.VlSuframa, "+
				"	A.VlBalsa, "+
				"	A.VlSeguro, "+ 
				"	A.VlGris, "+
				"	A.VLTDE, "+
				"	A.VlOutros,"+ 
				"	A.VlLiquido, "+ 
				"	A.VlTotalPrestacao, "+ 
				"	A.VlICMS, "+
				"	A.VlBaseCalculo, "+ 
				"	A.InIcms, "+ 
				"	A.DsPlacaVeiculo,"+ 
				"	A.NrDoctoCartaFrete,"+
				"	A.DtEntrega,"+ 
				"	A.CdMotorista,"+ 
				"	(SELECT pp.QtQuilometragem FROM SISPERC pp where pp.CdPercurso  = A.CdPercurso) as QtKmPercComer, "+
				"	I.DsNome,"+
				"	I.DsApelido, "+
				"	(SELECT "+stDataBase.isNull()+"(count(*),0) from CCECTRCO aa where aa.NrSeqControle = A.NrSeqControle) as nrBo," + 
				"	(SELECT "+stDataBase.isNull()+"(FgUrgente,0) from CCECOLET bb where bb.CdEmpresa = A.CdEmpresa and bb.NrColeta = A.NrColeta) as fgUrgente" +
				
				" FROM  GTCCONHE A"+stDataBase.sqlWithNoLock() +
				" 	LEFT JOIN SISCli B "+stDataBase.sqlWithNoLock() +" ON A.CdInscricao = B.CdInscricao"+
				" 	LEFT JOIN SISCli C "+stDataBase.sqlWithNoLock() +" ON A.CdRemetente = C.CdInscricao"+
				" 	LEFT JOIN SISCli D "+stDataBase.sqlWithNoLock() +" ON A.CdDestinatario = D.CdInscricao"+
				" 	LEFT JOIN SISCli E "+stDataBase.sqlWithNoLock() +" ON A.CdConsignatario = E.CdInscricao"+
				" 	LEFT JOIN GTCRed F "+stDataBase.sqlWithNoLock() +" ON A.CdRedespacho = F.CdRedespacho"+
				" 	LEFT JOIN GTCNatur G "+stDataBase.sqlWithNoLock() +" ON A.CdNatureza = G.CdNatureza"+
				" 	LEFT JOIN GTCTPCAR H "+stDataBase.sqlWithNoLock() +" ON A.CdEspecie = H.CdEspecie "+
				"		LEFT JOIN GTCFUNDP I "+stDataBase.sqlWithNoLock()+" ON A.CdMotorista = I.NrCpf "+
				"		LEFT JOIN SISLOCVE J "+stDataBase.sqlWithNoLock()+" ON J.NrPlaca = A.DsPlacaVeiculo"+
				" WHERE "+
				"	A.InConhecimento = 0	"+
				"	and A.DtEntrega is null "+
				"	and	A.DtEmissao >= " + stDataBase.dataSql(dtIni) +
				"	and A.DtEmissao <= " + stDataBase.dataSql(DtFim);
			if(nrPlaca != null && nrPlaca != ""){
				sql += " and A.DsPlacaVeiculo = '" + stDataBase.sqlInjectionTratament(nrPlaca)+ "'";
			}
			if(nrDt != null && nrDt != ""){
				sql += " and (select count(*) from GTCNF aa " +
					   " Inner Join GTCNfCon bb on aa.CdRemetente = bb.CdInscricao and aa.NrNotaFiscal = bb.NrNotaFiscal and aa.NrSerie = bb.NrSerie where "+
					   " bb.CdEmpresa = A.CdEmpresa and  bb.NrSeqControle = A.NrSeqControle and aa.NrTransporte = '" + stDataBase.sqlInjectionTratament(nrDt) +"') > 0";
			}
	
			sql += " AND ( ";
			sql += "( A.CdRemetente = '" + new UsuarioControl().ReturnUser().getCdInscricao() + "')";
			if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1)
			sql += " or  ( A.CdRemetente like '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%')";
			sql += new UsuarioControl().getSisUsuClSql("A.CdRemetente","or");
			sql += " OR ";
			sql += "( A.CdDestinatario = '" + new UsuarioControl().ReturnUser().getCdInscricao() + "')";
			if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1)
			sql += " or  ( A.CdDestinatario like '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%')";
			sql += new UsuarioControl().getSisUsuClSql("A.CdDestinatario","or");
			sql += " OR ";
			sql += "( A.CdInscricao = '" + new UsuarioControl().ReturnUser().getCdInscricao() + "')";
			if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1)
			sql += " or  ( A.CdInscricao like '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%')";
			sql += new UsuarioControl().getSisUsuClSql("A.CdInscricao","or");
			sql += " ) ";
	
			sql += "ORDER BY J.DtAtualizacao DESC";	
			
			
			ResultSet rs = stConn.executaSqlDataBase(sql);
			
			while(rs.next()){
				conhecList.add(
						new ConhecimentoModel(
								rs.getInt("CdEmpresa"),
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
								stString.Arredonda(rs.getFloat("VlBaseCalculo"), 2),
								rs.getInt("InIcms"),
								new GtcMovEnControl(stConn).getGtcMovEnList(rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle")),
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
								rs.getInt("FgUrgente")));
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro: getSearchConhecimentos: " + e.getMessage());
			return conhecList;
		}finally{
			if(!this.superConnection)stConn.closeConnection();
		}

		return conhecList;
	}
	
	
	
	public ArrayList<ConhecimentoModel> getConsultaConhecimento(Date dtEmissaoIni, Date dtEmissaoFim, String nrNotaFiscal, boolean emitidas, boolean recebidas, boolean pagos, String cdRemetente, String cdDestinatario, boolean entregue, boolean naoEntregue){
		ArrayList<ConhecimentoModel> conhecList = new ArrayList<ConhecimentoModel>();
		
		String sql =
			" SELECT "+
			"	A.CdEmpresa, "+
			"	A.NrSeqControle, "+
			"	A.NrDoctoFiscal, "+
			"	A.cdTpDoctoFiscal, "+
			"	A.DtEmissao, "+
			"	A.CdInscricao, "+
			"	A.DsLocalEntrega, "+
			"	B.DsEntidade as DsPagador, "+
			"	" + stDataBase.isNull() + "(A.InTipoFatura,0) as InTipoFatura," +
			"     " + stDataBase.isNull() + "(InFatura,0) as InFatura, " +
			"	" + stDataBase.isNull() + "(InTipoFrete,0) as InTipoFrete, " + 
			"	A.CdRemetente,"+
			"	C.DsEntidade as DsRemetente, "+
			"	C.DsApelido  as DsApelidoRem,"+
				
			"	A.CdDestinatario, "+
			"	D.DsEntidade as DsDestinatario,"+
			"	D.DsApelido  as DsApelidoDes, "+
			"     A.CdConsignatario,"+
			"	E.DsEntidade as DsConsignatario, "+
			"	E.DsApelido  as DsApelidoCon,"+

			"	A.CdRedespacho, "+
			"	F.DsRedespacho, "+
			"	A.NrCepColeta, "+
			"	A.NrCepEntrega, "+
			"	A.NrCepCalcAte,"+
			"     " + stDataBase.isNull() + "(A.VlMercadoria,0) as VlMercadoria,"+
			"	" + stDataBase.isNull() + "(A.QtPeso,0) as QtPeso, "+
			" 	" + stDataBase.isNull() + "(A.QtVolume,0) as QtVolume, "+
			"	A.CdNatureza,"+
			"	G.DsNatureza, "+
			"	A.CdEspecie, "+
			"	H.DsEspecie,"+
			"     A.VlFretePeso, "+
			"	A.VlFreteValor, "+
			"	A.VlADEME, "+
			"	A.VlITR, "+
			"	A.VlSECCAT, "+
			"	A.VlDespacho, "+
			"	A.VlPedagio, "+
			"	A.VlSuframa, "+ 
			"	A.VlBalsa, "+
			"	A.VlSeguro, "+
			"	A.VlGris, "+
			"	A.VLTDE, "+
			"	A.VlOutros,"+
			"	A.VlLiquido, "+
			"	A.VlTotalPrestacao, "+
			"	A.VlICMS, "+
			"	A.VlBaseCalculo, "+
			"	A.InIcms, "+
			"	A.DsPlacaVeiculo,"+
			"	A.NrDoctoCartaFrete,"+
			"	A.DtEntrega,"+
			"	A.CdMotorista,"+
			"	(SELECT pp.QtQuilometragem FROM SISPERC pp where pp.CdPercurso  = A.CdPercurso) as QtKmPercComer, "+
			"	I.DsNome,"+
			"	I.DsApelido, "+
			"	(SELECT "+stDataBase.isNull()+"(count(*),0) from CCECTRCO aa where aa.NrSeqControle = A.NrSeqControle) as nrBo," + 
			"	(SELECT "+stDataBase.isNull()+"(FgUrgente,0) from CCECOLET bb where bb.CdEmpresa = A.CdEmpresa and bb.NrColeta = A.NrColeta) as fgUrgente" +
			" FROM  GTCCONHE A "+stDataBase.sqlWithNoLock() +
			" LEFT JOIN SISCli B "+stDataBase.sqlWithNoLock() +" ON A.CdInscricao = B.CdInscricao"+
			" LEFT JOIN SISCli C "+stDataBase.sqlWithNoLock() +" ON A.CdRemetente = C.CdInscricao"+
			" LEFT JOIN SISCli D "+stDataBase.sqlWithNoLock() +" ON A.CdDestinatario = D.CdInscricao"+
			" LEFT JOIN SISCli E "+stDataBase.sqlWithNoLock() +" ON A.CdConsignatario = E.CdInscricao"+
			" LEFT JOIN GTCRed F "+stDataBase.sqlWithNoLock() +" ON A.CdRedespacho = F.CdRedespacho"+
			" LEFT JOIN GTCNatur G "+stDataBase.sqlWithNoLock() +" ON A.CdNatureza = G.CdNatureza"+
			" LEFT JOIN GTCTPCAR H "+stDataBase.sqlWithNoLock() +" ON A.CdEspecie = H.CdEspecie "+
			"	LEFT JOIN GTCFUNDP I "+stDataBase.sqlWithNoLock()+" ON A.CdMotorista = I.NrCpf "+
			"	LEFT JOIN SISLOCVE J "+stDataBase.sqlWithNoLock()+" ON J.NrPlaca = A.DsPlacaVeiculo"+
			" WHERE "+
			"	A.InConhecimento = 0	"+
			"	and A.DtEntrega is null "+
			"	and	A.DtEmissao >= " + stDataBase.dataSql(dtEmissaoIni) +
			"	and A.DtEmissao <= " + stDataBase.dataSql(dtEmissaoFim);
		
		sql += " AND ( ";
		sql += "( A.CdRemetente = '" + new UsuarioControl().ReturnUser().getCdInscricao() + "')";
		if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1)
			sql += " or  ( A.CdRemetente like '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%')";
		sql += new UsuarioControl().getSisUsuClSql("A.CdRemetente","or");
		sql += " OR ";
		sql += "( A.CdDestinatario = '" + new UsuarioControl().ReturnUser().getCdInscricao() + "')";
		if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1)
			sql += " or  ( A.CdDestinatario like '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%')";
		sql += new UsuarioControl().getSisUsuClSql("A.CdDestinatario","or");
		sql += " OR ";
		sql += "( A.CdInscricao = '" + new UsuarioControl().ReturnUser().getCdInscricao() + "')";
		if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1)
			sql += " or  ( A.CdInscricao like '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%')";
		sql += new UsuarioControl().getSisUsuClSql("A.CdInscricao","or");
		sql += " ) ";
		
		sql += "ORDER BY J.DtAtualizacao DESC";	
		try {
			if(!this.superConnection)stConn = new stConnection();
			
			ResultSet rs = stConn.executaSqlDataBase(sql); 
			while(rs.next()){
				conhecList.add(
						new ConhecimentoModel(
								rs.getInt("CdEmpresa"),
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
								stString.Arredonda(rs.getFloat("VlMercadoria"), 2),
								rs.getFloat("QtPeso"),
								rs.getFloat("QtVolume"),
								rs.getInt("CdNatureza"),
								rs.getString("DsNatureza"),
								rs.getInt("CdEspecie"),
								rs.getString("DsEspecie"),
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
								stString.Arredonda(rs.getFloat("VlBaseCalculo"), 2),
								rs.getInt("InIcms"),
								new GtcMovEnControl(stConn).getGtcMovEnList(rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle")),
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
						)
				);	
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Errro getConsultaConhecimento: " +e.getMessage());
			return conhecList;
		}finally{
			if(!this.superConnection)stConn.closeConnection();
		}
		return conhecList;		
	}
	
	
		
	public ArrayList<ConhecimentoModel> getListaCteProd(Date dtEmissaoIni, Date dtEmissaoFim, int nrDoctoFiscal, int nrNotaFiscal, int cdFatura){
		ArrayList<ConhecimentoModel> conhecList = new ArrayList<ConhecimentoModel>();
		
		String sql = 
			" SELECT "+        
			"        DISTINCT " +
			"        B.CdChaveAcesso, "+        
			"        A.CdRemetente, "+        
			"        CASE  "+        
			"          WHEN D.DsApelido IS NOT NULL "+        
			"               AND D.DsApelido <> '' THEN D.DsApelido "+        
			"          ELSE D.DsEntidade "+        
			"        END AS DsRemetente, "+        
			"        A.CdDestinatario, "+        
			"        CASE  "+        
			"          WHEN E.DsApelido IS NOT NULL "+        
			"               AND E.DsApelido <> '' THEN E.DsApelido "+        
			"          ELSE E.DsEntidade "+        
			"        END AS DsDestinatario, "+        
			"        A.CdEmpresa, "+        
			"        A.NrDoctoFiscal, "+        
			"        A.NrSeqControle, "+        
			"        A.DtEmissao "+        
			" FROM  GTCCONHE A "+
			"        LEFT JOIN GTCCONCE B "+        
			"          ON B.CdEmpresa = A.CdEmpresa "+        
			"             AND B.NrSeqControle = A.NrSeqControle "+        
			"        LEFT JOIN GTCFATIT C "+        
			"          ON C.CdEmpresaConhec = A.CdEmpresa "+        
			"             AND A.NrSeqControle = C.NrSeqControle "+        
			"        LEFT JOIN SISClI D "+        
			"          ON D.CdInscricao = A.CdRemetente "+        
			"        LEFT JOIN SISClI E "+        
			"          ON E.CdInscricao = A.CdDestinatario "+        
			"        LEFT JOIN GTCNFCON F "+        
			"          ON F.CdEmpresa = A.CdEmpresa "+        
			"             AND F.NrSeqControle = A.NrSeqControle "+        
			" WHERE B.InSituacaoOperacao = 2 "+ 
			" AND   " + stDataBase.isNull() + "(A.InConhecimento,0) = 0";
		if(dtEmissaoIni != null)
			sql += " AND A.DtEmissao >= " + stDataBase.dataSql(dtEmissaoIni);
		if(dtEmissaoFim != null)
			sql += " AND A.DtEmissao <= " + stDataBase.dataSql(stDateTime.addDias(dtEmissaoFim, 1));
		if(nrNotaFiscal > 0)
			sql += "  AND F.nrNotaFiscal = " + nrNotaFiscal;	
		if(nrDoctoFiscal > 0)
			sql += "  AND A.nrDoctoFiscal = " + nrDoctoFiscal;
		if(cdFatura > 0)
			sql += "  AND C.cdFatura = " + cdFatura;
		
		sql += "  AND ( ";
		sql += "( A.CdRemetente = '" + new UsuarioControl().ReturnUser().getCdInscricao() + "')";
		if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1)
			sql += " or  ( A.CdRemetente like '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%')";
		sql += new UsuarioControl().getSisUsuClSql("A.CdRemetente","or");
		sql += "  OR ";
		sql += "( A.CdDestinatario = '" + new UsuarioControl().ReturnUser().getCdInscricao() + "')";
		if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1)
			sql += "  or  ( A.CdDestinatario like '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%')";
		sql += new UsuarioControl().getSisUsuClSql("A.CdDestinatario","or");
		sql += "  OR ";
		sql += "( A.CdInscricao = '" + new UsuarioControl().ReturnUser().getCdInscricao() + "')";
		if (new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1)
			sql += "  or  ( A.CdInscricao like '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%')";
		sql += new UsuarioControl().getSisUsuClSql("A.CdInscricao","or");
		sql += " ) ";
		sql += " ORDER BY A.CdEmpresa, A.NrDoctoFiscal, A.DtEmissao";
	
		try {
			if(!this.superConnection)stConn = new stConnection();
			ResultSet rs = stConn.executaSqlDataBase(sql);
			while(rs.next()){
				conhecList.add(
						new ConhecimentoModel(
								rs.getString("DsRemetente"),
								rs.getString("DsDestinatario"),
								rs.getInt("CdEmpresa"),
								rs.getInt("NrDoctoFiscal"),
								rs.getDate("DtEmissao"),
								new GtcConCEControl(stConn).getCdChaveAcesso(rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle"))
								)
						);
			}
			if(!this.superConnection)stConn.closeConnection();	
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro: getCteDownloadXMLPDF");
			return conhecList;
		}
		return conhecList;
	}
	
	public String getArquivoZipDownloadCteXMLPDF(ArrayList<GtcConCEModel> array) {
		try {
			long tempo = System.currentTimeMillis();
			if(!this.superConnection)stConn = new stConnection();
			List<File> arquivosEncontrados = new ArrayList<>();
			String arquivo;
			String DirXML;
			String DirPDF;
			for (int i = 0; array.size() > i; i++) {
				long tempo1 = System.currentTimeMillis();
				DirXML = new SisEmpCEControl(stConn).getDirRetornoProducao(array.get(i).getCdEmpresa()).getDsDirProdCTeCert();
				DirPDF = new SisEmpCEControl(stConn).getDirRetornoProducao(array.get(i).getCdEmpresa()).getDsDirProdCTePDF();
				arquivo = array.get(i).getCdChaveAcesso();
				String dataCTe = array.get(i).getDataBusca().replace("/", "-");
				
				if (array.get(i).isDownloadXML()) {
					stUtil.localizaArquivo(arquivosEncontrados, new File(DirXML + "/Historico-" + dataCTe), arquivo);
				}	
				if (array.get(i).isDownloadPDF()) {
					stUtil.localizaArquivo(arquivosEncontrados, new File(DirPDF + "/Historico-" + dataCTe), arquivo);
				}
				System.out.println("Tempo de Localizacao do Arquivo: " + array.get(i).getCdChaveAcesso() + " " + (System.currentTimeMillis() - tempo1) + " ms");
			}
			
			
			
			System.out.println("Total de Arquivos encontrados " + arquivosEncontrados.size());
			System.out.println("Tempo Total: " + (System.currentTimeMillis() - tempo) + " ms");
			return stUtil.compactar(arquivosEncontrados, stConnection.getRootTomcat() + "/temp");
		} catch (Exception e) {
			System.out.println("Erro: getCteDownloadXMLPDF");
		}
		return "Erro getArquivoZipDownloadCteXMLPDF";
	}
	
	
	
	public ArrayList<ConhecimentoModel> getLocalizacaoPorNF(int inRemDes, String cdInscricao, int nrNotaFiscal, String nrTransporte){
		ArrayList<ConhecimentoModel> conhecList = new ArrayList<ConhecimentoModel>();
		if(!this.superConnection)stConn = new stConnection();
			String inTipoMascaraManif = new ExpCfg2Control(stConn).getConfig("InTipoMascaraManif");
			String manSubtring = "1,5";
			if(inTipoMascaraManif == null)inTipoMascaraManif ="0";
			else if(inTipoMascaraManif.equalsIgnoreCase("1")){
				manSubtring = "1,7";
			}	
			String sql = 
			" SELECT"+
			"		B.CdEmpresa,"+
			"		B.NrSeqControle,"+
			"		B.NrDoctoFiscal,"+
			"		B.CdTpDoctoFiscal,"+
			"		B.DtEmissao," +
			"       B.DsLocalEntrega,"+
			"		B.CdInscricao,"+
			"		F.DsEntidade as DsPagador,"+
			"		" + stDataBase.isNull() + "(B.InTipoFatura,0) as InTipoFatura," +
			"       " + stDataBase.isNull() + "(B.InFatura,0) as InFatura, " +
			"		" + stDataBase.isNull() + "(B.InTipoFrete,0) as InTipoFrete, " + 
			"		B.CdRemetente,"+
			"		C.DsEntidade as DsRemetente, "+
			"		B.CdDestinatario, "+
			"		D.DsEntidade as DsDestinatario,"+
			"       B.CdConsignatario,"+
			"		'' as DsConsignatario, "+
			"		B.CdRedespacho, "+
			"		'' as DsRedespacho, "+
			"		B.NrCepColeta, "+
			"		B.NrCepEntrega, "+
			"		B.NrCepCalcAte,"+
			"       " + stDataBase.isNull() + "(B.VlMercadoria,0) as VlMercadoria,"+
			" 	    " + stDataBase.isNull() + "(B.QtPeso,0) as QtPeso, "+
			" 	    " + stDataBase.isNull() + "(B.QtVolume,0) as QtVolume, "+
			"		B.CdNatureza,"+
			"		'' as DsNatureza, "+
			"		B.CdEspecie, "+
			"		'' AS DsEspecie,"+
			"       B.VlFretePeso, "+
			"		B.VlFreteValor, "+
			"		B.VlADEME, "+
			"		B.VlITR, "+
			"		B.VlSECCAT, "+
			"		B.VlDespacho, "+
			"		B.VlPedagio, "+
			"		B.VlSuframa, "+ 
			"		B.VlBalsa, "+
			"		B.VlSeguro, "+
			"		B.VlGris, "+
			"		B.VLTDE, "+
			"		B.VlOutros,"+
			"		B.VlLiquido, "+
			"		B.VlTotalPrestacao, "+
			"		B.VlICMS, "+
			"       B.VlBaseCalculo, "+
			"		B.InIcms, "+
			"		B.DsPlacaVeiculo,"+
			"		B.NrDoctoCartaFrete,"+
			"		B.DtEntrega, "+
			"    E.NrTransporte, "+
			"     B.InTipoEmissao,"+
			
			
			"     ( select min(Y.DtEmissao) FROM GTCManCn X"+
			"	       left Join GTCMan Y on X.NrManifesto = Y.NrManifesto"+
			"   	    left Join GTCItine Z on " + stDataBase.substring() + "(Y.NrManifesto,"+manSubtring+")=Z.CdItinerario"+
			"       	where X.CdEmpresa = A.CdEmpresa"+
			"	       and X.NrSeqControle = A.NrSeqControle"+
			"   	    and (X.InSituacao = 0 or X.InSituacao is null)"+
			"     ) as DtEmissaoMan,"+
			
			"     ( select min(Y.DtSaida)"+
			"	         from GTCManCn X"+
			"          left Join GTCMan Y on X.NrManifesto = Y.NrManifesto"+
			"          left Join GTCItine Z on " + stDataBase.substring() + "(Y.NrManifesto,"+manSubtring+")=Z.CdItinerario and Z.CdEmpresa = X.CdEmpresa"+
			"          where X.CdEmpresa = A.CdEmpresa"+
			"          and X.NrSeqControle = A.NrSeqControle"+
			"          and (X.InSituacao = 0 or X.InSituacao is null)"+
			"     ) as DtSaida,"+
			
			"     ( select min(Y.HrSaida)"+
			"	         from GTCManCn X"+
			"          left Join GTCMan Y on X.NrManifesto = Y.NrManifesto"+
			"          left Join GTCItine Z on " + stDataBase.substring() + " (Y.NrManifesto,"+manSubtring+")=Z.CdItinerario and Z.CdEmpresa = X.CdEmpresa"+
			"          where X.CdEmpresa = A.CdEmpresa"+
			"          and X.NrSeqControle = A.NrSeqControle"+
			"          and (X.InSituacao = 0 or X.InSituacao is null)"+
			"      ) as HrSaida,"+
			
			"      ( select min(Y.DtChegada)"+
			"	        from GTCManCn X"+
			"         left Join GTCMan Y on X.NrManifesto = Y.NrManifesto"+
			"         left Join GTCItine Z on " + stDataBase.substring() + "(Y.NrManifesto,"+manSubtring+")=Z.CdItinerario"+
			"         Where Z.CdEmpresaDestino = B.CdEmpresaDestino"+
			"         and X.CdEmpresa = A.CdEmpresa"+
			"	      	and X.NrSeqControle = A.NrSeqControle"+
			"         and (X.InSituacao = 0 or X.InSituacao is null)"+
			"      ) as DtChegada,"+
			"		B.CdMotorista,"+
			"		(SELECT "+stDataBase.isNull()+"(count(*),0) from CCECTRCO aa where aa.NrSeqControle = A.NrSeqControle) as nrBo, "+
			"		(SELECT MAX(aa.DtRomaneio) from CCEROMAN aa " +
			"		 INNER JOIN CCEROMIT bb ON aa.CdEmpresa = bb.CdEmpresa and aa.CdRota = bb.CdRota and aa.CdRomaneio = bb.CdRomaneio" +
			"		 WHERE bb.nrSeqControle = A.NrSeqControle and bb.CdEmpresaColetaEntrega = A.CdEmpresa and bb.InColetaEntrega = 1) as DtRomaneio,";
			if (stConnection.getDataBaseType().equalsIgnoreCase("FIREBIRD")) {
				sql += "(select DtPrevisao " + 
					   "from SP_CALCDTPREVENTPERC(B.DtEmissao,B.CdEmpresaDestino,B.CdPercurso,B.CdTransporte,B.CdRemetente,B.CdDestinatario) )as DtPrevisaoEntrega";
			}else if(stConnection.getDataBaseType().equalsIgnoreCase("ORACLE")){
				sql += " "+stDataBase.prefixoDb()+"SP_CALCDTPREVENTPERC(B.DtEmissao,B.CdEmpresaDestino,B.CdPercurso,B.CdTransporte,B.CdRemetente,B.CdDestinatario) as DtPrevisaoEntrega ";
			}else{
				sql += " "+stDataBase.prefixoDb()+"SP_CalculaDtPrevisaoEntregaPercurso(B.DtEmissao,B.CdEmpresaDestino,B.CdPercurso,B.CdTransporte,B.CdRemetente,B.CdDestinatario) as DtPrevisaoEntrega ";
			}
			
			sql += " FROM GTCNFCON A "+stDataBase.sqlWithNoLock()+"  LEFT JOIN GTCCONHE B "+stDataBase.sqlWithNoLock()+" on A.CdEmpresa = B.CdEmpresa "+
				   "																and A.NrSeqControle = B.NrSeqControle "+
				   "                                                    LEFT JOIN SISCli F "+stDataBase.sqlWithNoLock()+"   on B.CdInscricao = F.CdInscricao"+
				   "                                                    LEFT JOIN SISCLI C "+stDataBase.sqlWithNoLock()+"   on B.CdRemetente = C.CdInscricao"+
				   "                                                    LEFT JOIN SISCLI D "+stDataBase.sqlWithNoLock()+"   on B.CdDestinatario = D.CdInscricao"+
				   "                                                    LEFT JOIN GTCNF E  "+stDataBase.sqlWithNoLock()+"   on A.CdInscricao = E.CdRemetente "+
				   "                                                                                                           and A.NrNotaFiscal = E.NrNotaFiscal "+
				   "																										and A.NrSerie = E.NrSerie "+
				   " WHERE " + stDataBase.isNull() + "(B.InConhecimento,0) = 0 ";
			if(cdInscricao!=""){
				if(nrTransporte !=""){
					sql += " and E.NrTransporte = '" + stDataBase.sqlInjectionTratament(nrTransporte) + "'";
					sql += " and (E.CdRemetente    = '" + stDataBase.sqlInjectionTratament(cdInscricao) + "'";
					sql += "  or  E.CdDestinatario = '" + stDataBase.sqlInjectionTratament(cdInscricao) + "')";
				}else{
					if(nrNotaFiscal > 0)
						sql += " and A.NrNotaFiscal = " + nrNotaFiscal;
					else
						sql += " and B.DtEmissao >  " + stDataBase.dataSql(stDateTime.addDias(new Date(), -10));
					if(inRemDes == 1)
						sql += " and E.CdRemetente = '" + stDataBase.sqlInjectionTratament(cdInscricao) + "'";
					else
						sql += " and E.CdDestinatario = '" + stDataBase.sqlInjectionTratament(cdInscricao) + "'";
				}
			}else if(nrTransporte !=""){
				sql += " and E.NrTransporte = '" + stDataBase.sqlInjectionTratament(nrTransporte) + "'";
				sql += " and (E.CdRemetente    = '" + stDataBase.sqlInjectionTratament(cdInscricao) + "'";
				sql += "  or  E.CdDestinatario = '" + stDataBase.sqlInjectionTratament(cdInscricao) + "'";
				if(new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1) {
					sql += " or E.CdRemetente LIKE '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0 ,8) + "%')";
					sql += " or E.CdDestinatario LIKE '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0 ,8) + "%')";
				}
				sql += new UsuarioControl().getSisUsuClSql("E.CdDestinatario","or");
				sql += new UsuarioControl().getSisUsuClSql("E.CdRemetente","or");
				sql += ")";
				
			}else{
				if(nrNotaFiscal > 0)
					sql += " and A.NrNotaFiscal = " + nrNotaFiscal;
				else
					sql += " and B.DtEmissao >  " + stDataBase.dataSql(stDateTime.addDias(new Date(), -10));
				if(inRemDes == 1)
					sql += " and E.CdRemetente = '" + stDataBase.sqlInjectionTratament(cdInscricao) + "'";
				else
					sql += " and E.CdDestinatario = '" + stDataBase.sqlInjectionTratament(cdInscricao) + "'";
				
			}
	
			sql += " ORDER BY A.NrNotaFiscal,B.DtEmissao";
		try {
			ResultSet rs = stConn.executaSqlDataBase(sql);
			
			while(rs.next()){
				conhecList.add(
						new ConhecimentoModel(
								rs.getInt("CdEmpresa"),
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
								stString.Arredonda(rs.getFloat("VlMercadoria"), 2),
								rs.getFloat("QtPeso"),
								rs.getFloat("QtVolume"),
								rs.getInt("CdNatureza"),
								rs.getString("DsNatureza"),
								rs.getInt("CdEspecie"),
								rs.getString("DsEspecie"),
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
								stString.Arredonda(rs.getFloat("VlBaseCalculo"), 2),
								rs.getInt("InIcms"),
								new GtcMovEnControl(stConn).getGtcMovEnList(rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle")),
								rs.getString("DsPlacaVeiculo"),
								rs.getString("NrDoctoCartaFrete"),
								rs.getTimestamp("DtEntrega"),
								new SisLocVeControl(stConn).getUltimaLocalizacaoVeiculo(rs.getString("DsPlacaVeiculo")),
								new NotaFiscalControl(stConn).getNotaFiscalConhecimento(rs.getInt("CdEmpresa"),rs.getInt("NrSeqControle")),
								rs.getInt("InTipoEmissao"),
								rs.getTimestamp("DtEmissaoMan"),
								rs.getTimestamp("DtSaida"),
								rs.getTimestamp("HrSaida"),
								rs.getTimestamp("DtChegada"),
								rs.getString("dsLocalEntrega"),
								rs.getInt("nrBo"),
								new GtcGrisControl(stConn).GtcGrisNrProtocoloGris(rs.getString("CdMotorista")),
								rs.getTimestamp("DtRomaneio"),
								null,
								rs.getTimestamp("DtPrevisaoEntrega"),
								rs.getString("NrTransporte")
								));
			}
			
		} catch (Exception e) {
			e.printStackTrace();	
			System.out.println("Erro: getLocalizacaoPorNF: " +e.getMessage());
			return conhecList;
		}finally{
			if(!this.superConnection)stConn.closeConnection();
		}
		
		return conhecList;
	}
	
	public float getQtKmPercursoMes(int mes, int ano){
		
		String sql = 
		" 	SELECT "+
		"		ISNULL(SUM(B.QtQuilometragem),0) as qtKm"+
		" 	FROM gtcConhe A "+stDataBase.sqlWithNoLock()+" "+
		"	LEFT JOIN SISPERC B "+stDataBase.sqlWithNoLock()+" ON A.CdPercurso = B.CdPercurso "+
		"	where month(dtEmissao) = " + mes +" AND year(dtEmissao) = " + ano+ " ";
		
		try {
			if(!this.superConnection)stConn = new stConnection();
			ResultSet rs = stConn.executaSqlDataBase(sql);
			if(rs.next()){
				return rs.getFloat("qtKm");
			}else
				return 0;
			
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro: getQtKmPercursoMes: " +e.getMessage());
			return 0;
		}finally{
			if(!this.superConnection)stConn.closeConnection();
		}
		
	}
	
	
	public ConhecimentoModel getConhecimentoEntrega(int cdEmpresa, int nrDoctoFiscal, int cdTpDoctoFiscal){
		ConhecimentoModel conhe = null;
		
		String sql = 
		" SELECT "+
		"		A.CdEmpresa,"+
		"		A.NrSeqControle,"+
		"		A.DtEmissao,"+
		"		A.DtEntrega,"+
		"		A.NrDiasEntrega,"+
		"		D.NrDiasEntrega as NrDiasEntregaPerc,"+
		"		B.CdInscricao as CdRemetente,"+
		"		B.DsEntidade as DsRemetente,"+
		"		A.NrCepColeta, "+
		"		C.CdInscricao as CdDestinatario, "+
		"		C.DsEntidade as DsDestinatario,"+
		"		A.NrCepEntrega " +
		" FROM "+
		"		GTCCONHE A "+stDataBase.sqlWithNoLock()+" LEFT JOIN SISCLI   B "+stDataBase.sqlWithNoLock()+" on A.CdRemetente = B.CdInscricao "+
		"								LEFT JOIN SISCLI   C "+stDataBase.sqlWithNoLock()+" on A.CdDestinatario = C.CdInscricao "+
		"								LEFT JOIN SISPERC  D "+stDataBase.sqlWithNoLock()+" on A.CdPercurso = D.CdPercurso "+
		" WHERE A.CdEmpresa = " + cdEmpresa + 
		"   AND A.NrDoctoFiscal = "+ nrDoctoFiscal +
		" 	AND A.CdTpDoctoFiscal = " + cdTpDoctoFiscal;
		
		try {
			if(!this.superConnection)stConn = new stConnection();
			
			ResultSet rs = stConn.executaSqlDataBase(sql);
			if(rs.next()){
				conhe = new ConhecimentoModel();
				conhe.setCdEmpresa(rs.getInt("CdEmpresa"));
				conhe.setNrSeqControle(rs.getInt("NrSeqControle"));
				conhe.setDtEmissao(rs.getTimestamp("DtEmissao"));
				conhe.setDtEntrega(rs.getTimestamp("DtEntrega"));
				conhe.setNrDiasEntrega(rs.getInt("NrDiasEntrega"));
				conhe.setNrDiasEntregaPerc(rs.getInt("NrDiasEntregaPerc"));
				conhe.setCdRemetente(rs.getString("CdRemetente"));
				conhe.setDsRemetente(rs.getString("DsRemetente"));
				conhe.setNrCepColeta(new SisCepControl(stConn).getSisCep(rs.getString("NrCepColeta")));
				conhe.setCdDestinatario(rs.getString("CdDestinatario"));
				conhe.setDsDestinatario(rs.getString("DsDestinatario"));
				conhe.setNrCepEntrega(new SisCepControl(stConn).getSisCep(rs.getString("NrCepEntrega")));
			}
		} catch (Exception e) {
			System.out.println("Erro: getConhecimentoEntrega: " +e.getLocalizedMessage());
			return conhe;
		}finally{
			if(!this.superConnection)stConn.closeConnection();
		}	
		return conhe;
	}
	
	
	public ArrayList<ConhecimentoModel> getCtrcFilial(Date dtEmissaoIni, Date dtEmissaoFim, int cdEmpresa, int nrDoctoFiscal, int cdTpDoctoFiscal, String cdRemetente, String cdDestinatario, String nrNotaFiscal, boolean entregue, boolean naoEntregue){
		ArrayList<ConhecimentoModel> ctrcList = new ArrayList<ConhecimentoModel>();
	
		String sql = 
				"	SELECT DISTINCT"+
				"		A.CdEmpresa,"+
				"      A.NrSeqControle,"+
				"      A.CdTpDoctoFiscal,"+
				"      A.NrDoctoFiscal,"+
				"      A.CdRemetente,"+
				"      CASE WHEN B.DsApelido is not null and B.DsApelido <> ''  then B.DsApelido else B.DsEntidade end as DsRemetente,"+
				"      A.CdDestinatario,"+
				"      CASE WHEN C.DsApelido is not null and C.DsApelido <> ''  then C.DsApelido else C.DsEntidade end as DsDestinatario,"+
				"      A.DtEmissao,"+
				"      A.DtEntrega,"+
				"      A.VlTotalPrestacao,"+
				"      A.QtPeso,"+
				"      A.QtVolume,"+
				"      D.DsSituacaoCarga,"+
				stDataBase.funcaoCalcDtPrevEntPerc("A", "DtPrevisaoEntrega")+ " " +
				"	FROM GTCCONHE      A "+stDataBase.sqlWithNoLock()+"	LEFT JOIN SISCLI   B "+stDataBase.sqlWithNoLock()+" ON A.CdRemetente    = B.CdInscricao"+
				"	LEFT JOIN SISCLI   C "+stDataBase.sqlWithNoLock()+" ON A.CdDestinatario = C.CdInscricao"+
				"	LEFT JOIN GTCSITCG D "+stDataBase.sqlWithNoLock()+" ON A.CdSituacaoCarga = D.CdSituacaoCarga"+ 
				"  LEFT JOIN GTCNFCON E "+stDataBase.sqlWithNoLock()+" ON A.CdEmpresa = E.CdEmpresa AND A.NrSeqControle = E.NrSeqControle"+
				"	WHERE"+
				"	" + stDataBase.isNull() + "(A.InConhecimento,0) = 0";
		ArrayList<Integer> arrPerEmp = new UsuarioControl().getPermUserLog(19);
		if(arrPerEmp.size() > 0) {
			sql += " AND (( A.CdEmpresa = " + arrPerEmp.get(0);
			for(int i = 1; i <  arrPerEmp.size(); i ++)
				sql += " OR A.CdEmpresa = " + arrPerEmp.get(i);
			sql += " ) or ";
			sql += " ( A.CdEmpresaDestino = " + arrPerEmp.get(0);
			for(int i = 1; i <  arrPerEmp.size(); i ++)
				sql += " OR A.CdEmpresaDestino = " + arrPerEmp.get(i);
			sql += " )) ";
		}
		if(dtEmissaoIni != null)sql += " AND A.DtEmissao >= " +stDataBase.dataSql(dtEmissaoIni);
		if(dtEmissaoFim != null)sql += " AND A.DtEmissao <= " +stDataBase.dataSql(stDateTime.addDias(dtEmissaoFim, 1));
		if(cdEmpresa > 0)sql += " AND A.CdEmpresa = " +cdEmpresa;
		if(nrDoctoFiscal > 0)sql += " AND A.NrDoctoFiscal = " +nrDoctoFiscal;
		if(cdTpDoctoFiscal > 0)sql += " AND A.CdTpDoctoFiscal = " +cdTpDoctoFiscal;
		if(cdRemetente != "")sql += " AND A.CdRemetente = '" +stDataBase.sqlInjectionTratament(cdRemetente) + "'";
		if(cdDestinatario != "")sql += " AND A.CdDestinatario = '" +stDataBase.sqlInjectionTratament(cdDestinatario) + "'";
		if(nrNotaFiscal != "")sql += " AND E.NrNotaFiscal = '" +stDataBase.sqlInjectionTratament(nrNotaFiscal) + "'";
		if(entregue != true || naoEntregue != true){
			if(entregue) sql += " AND A.DtEntrega is not null ";
			else sql += " AND A.DtEntrega is null ";
		}
		sql += " ORDER BY A.DtEmissao ";
		
		try {
			if(!this.superConnection)stConn = new stConnection();
			
			ResultSet rs = stConn.executaSqlDataBase(sql); 
			
			while(rs.next()){
				ConhecimentoModel conhe = new ConhecimentoModel();
				conhe.setCdEmpresa(rs.getInt("CdEmpresa"));
				conhe.setNrSeqControle(rs.getInt("NrSeqControle"));
				conhe.setCdTpDoctoFiscal(rs.getInt("CdTpDoctoFiscal"));
				conhe.setNrDoctoFiscal(rs.getInt("NrDoctoFiscal"));
				conhe.setCdRemetente(rs.getString("CdRemetente"));
				conhe.setDsRemetente(rs.getString("DsRemetente"));
				conhe.setCdRemetente(rs.getString("CdRemetente"));
				conhe.setDsRemetente(rs.getString("DsRemetente"));
				conhe.setCdDestinatario(rs.getString("CdDestinatario"));
				conhe.setDsDestinatario(rs.getString("DsDestinatario"));
				conhe.setDtEmissao(rs.getDate("DtEmissao"));
				conhe.setDtEntrega(rs.getDate("DtEntrega"));
				conhe.setDtPrevisaoEntrega(rs.getDate("DtPrevisaoEntrega"));
				conhe.setVlTotalPrestacao(rs.getFloat("VlTotalPrestacao"));
				conhe.setQtPeso(rs.getFloat("QtPeso"));
				conhe.setQtVolume(rs.getInt("QtVolume"));
				
				GtcSitCgModel sit = new GtcSitCgModel();
				sit.setDsSituacaoCarga(rs.getString("DsSituacaoCarga"));
				conhe.setGtcSitCg(sit);
				
				ctrcList.add(	conhe);	
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Errro getCtrcFilial: " +e.getMessage());
			return ctrcList;
		}finally{
			if(!this.superConnection)stConn.closeConnection();
		}
		return ctrcList;	
	}
	
	public ArrayList<ConhecimentoModel> getConhecGrafEficienciaEntrega(Date dtEmissaoIni, Date dtEmissaoFim, String nrNotaFiscal, boolean emitidas, boolean recebidas){
		ArrayList<ConhecimentoModel> ConhecList = new ArrayList<ConhecimentoModel>();
		String whereax = "";
		String tabela  = "";
		stDataBase bd = new stDataBase();
		try {
			tabela = bd.criaTabelaTemporaria("dsSituacao VarChar(100) Null, qtSituacao Integer Null", "");
			
			String sql = 
					"Insert into " + tabela + " (qtSituacao,dsSituacao)"+
					" Select count(*) as qtSituacao," +
					"  case when" +
					"  Cast(A.DtEntrega -" +
					  "       (CaSe When (Select Max(X.DtAgEndamento) From GTCMOVEN X Where X.CdEmpresa = A.CdEmpresa " +
					  "                                                                 and X.NrSeqControle = A.NrSeqControle " + 
					  "                                                                 and X.DtAgEndamento is not null) is not null" +
					  "             { (Select Max(X.DtAgEndamento) From GTCMovEn X Where X.CdEmpresa = A.CdEmpresa " +
					  "                                                                 and X.NrSeqControle = A.NrSeqControle " +
					  "						                        and X.DtAgEndamento is not null)" +
					  "             else " + stDataBase.funcaoCalcDtPrevEntPerc("A", "") + " end)" +
					  "             as Integer) <= 0 { 'No Prazo'" +
					  " else 'Atrasado' end as dsSituacao" +

				      "   FROM GTCConhe A   "+stDataBase.sqlWithNoLock()+" "+	
				      "   left Join GTCManCN B  "+stDataBase.sqlWithNoLock()+" on B.CdEmpresa    = A.CdEmpresa " +
					  "                                   		and  B.NrSeqControle = A.NrSeqControle " + 
					  "                                    		and (B.InSituacao    = 0 or B.InSituacao is null) " +
				      "   left Join GTCMan   C  "+stDataBase.sqlWithNoLock()+" on C.NrManifesto    = B.NrManifesto " +
					  "                                    		and (C.InSituacao    = 0 or C.InSituacao is null) " +
				      " Where (A.InConhecimento is null or A.InConhecimento = 0)";
			if(dtEmissaoIni != null) 	sql += " AND A.DtEmissao >= " +stDataBase.dataSql(dtEmissaoIni);
			if(dtEmissaoFim != null) 	sql += " AND A.DtEmissao <= " +stDataBase.dataSql(dtEmissaoFim);
			if(nrNotaFiscal != "") 	sql += " AND A.NrNotaFiscal = '" +stDataBase.sqlInjectionTratament(nrNotaFiscal) + "'";
			
			if(emitidas){
				if(whereax != "") whereax += " or ";
				whereax += "  (A.CdRemetente = '" + new UsuarioControl().ReturnUser().getCdInscricao() + "' or " +
						   "     (A.CdRemetente like '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%' and exists(select * from SISWEBUSU where CdInscricao = '" + new UsuarioControl().ReturnUser().getCdInscricao() + "' and InConPrefixoCNPJ = 1)) or" +
						   "     A.CdRemetente in (select Y.CdInscricao from SISWEBUSU X Left Join SISUSUCL Y on X.id = Y.id where X.CdInscricao = '"+ new UsuarioControl().ReturnUser().getCdInscricao() + "'))";
				}
			if(recebidas || whereax == ""){
				if(whereax != "") whereax += " or ";
				whereax += " (A.CdDestinatario = '" + new UsuarioControl().ReturnUser().getCdInscricao() + "' or " +
						   " (A.CdDestinatario like '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%' " +
						   "  and exists(select * from SISWEBUSU where CdInscricao = '" + new UsuarioControl().ReturnUser().getCdInscricao() + "' " +
						   "                                       and InConPrefixoCNPJ = 1)) or "+
						   "  A.CdDestinatario in (select Y.CdInscricao from SISWEBUSU X Left Join SISUSUCL Y on X.id = Y.id " +
						   "                         where X.CdInscricao = '"+ new UsuarioControl().ReturnUser().getCdInscricao() + "')"+ 
						   ")";
			}
			sql += " AND  (" + whereax + ")";
			sql += "Group By A.NrDoctoFiscal, "+
					"        A.CdEmpresa, "+
					"        A.NrSeqControle, "+
					"         A.DtEntrega,"+
					stDataBase.funcaoCalcDtPrevEntPerc("A", "");
			
			if(!this.superConnection)stConn = new stConnection();
			stConn.updateSqlDataBase(sql);
			System.out.println(sql);
			ResultSet rs = stConn.executaSqlDataBase("select dsSituacao,sum(qtSituacao) as qtSituacao from " + tabela + " Group By dsSituacao");
			
			try{
				while(rs.next()){
					ConhecList.add(new ConhecimentoModel(rs.getString("dsSituacao"),rs.getInt("qtSituacao")));
				}
				return ConhecList;		
			}catch (Exception e) {
			}
		}finally{
			bd.deletaTabelaTemporaria(tabela);
		}	
		return ConhecList;
	}
	
	
	public ArrayList<ConhecimentoModel> getGraficoConhecSituacao(Date dtEmissaoIni, Date dtEmissaoFim, String nrNotaFiscal, boolean emitidas, boolean recebidas){
		ArrayList<ConhecimentoModel> Conhec = new ArrayList<ConhecimentoModel>();
		String sql = "";
		String whereax = "";
		String tabela  = "";
		stDataBase bd = new stDataBase();
		try {
			tabela = bd.criaTabelaTemporaria("dsSituacao VarChar(100) Null, qtSituacao Integer Null", "");
			sql = "Insert into " + tabela + " (dsSituacao, qtSituacao) ";
			sql += 
					"select case " +		
					"			 when max(CdOcorrencia) =  (select CdOcorrenciaEmiConh from EXPCFG) { 'Emitidos' " +
				    "			 when max(CdOcorrencia) in (select CdHistoricoEntrega from GTCHisEn where InGerarBO = 1) { 'Em B.O.' " + 
				    "			 when B.DtEntrega       is  not null { 'Entregues' " +
				    "			 when max(CdOcorrencia) =  (select CdOcorrenciaRomInsCN from CCECFG) { 'Em Entregas' " +
				    "		    else 'Em Trânsito' " +
				    "		   end as dsSituacao " +      
					
				    " ,count(*) as qtSituacao " +
					"from gtcmoven A Left Join GTCConhe B on A.CdEmpresa = B.CdEmpresa " +
					"                                                and A.NrSeqControle = B.NrSeqControle " +
					"  where A.CdOcorrencia = A.CdOcorrencia ";
			if(dtEmissaoIni != null) 	sql += " AND B.DtEmissao >= " +stDataBase.dataSql(dtEmissaoIni);
			if(dtEmissaoFim != null) 	sql += " AND B.DtEmissao <= " +stDataBase.dataSql(dtEmissaoFim);
			if(nrNotaFiscal != "") 	sql += " AND B.NrNotaFiscal = '" +stDataBase.sqlInjectionTratament(nrNotaFiscal) + "'";
			
			if(emitidas){
				if(whereax != "") whereax += " or ";
				whereax += "  (B.CdRemetente = '" + new UsuarioControl().ReturnUser().getCdInscricao() + "' or " +
						   "     (B.CdRemetente like '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%' and exists(select * from SISWEBUSU where CdInscricao = '" + new UsuarioControl().ReturnUser().getCdInscricao() + "' and InConPrefixoCNPJ = 1)) or" +
						   "     B.CdRemetente in (select Y.CdInscricao from SISWEBUSU X Left Join SISUSUCL Y on X.id = Y.id where X.CdInscricao = '"+ new UsuarioControl().ReturnUser().getCdInscricao() + "'))";
				}
			if(recebidas || whereax == ""){
				if(whereax != "") whereax += " or ";
				whereax += " (B.CdDestinatario = '" + new UsuarioControl().ReturnUser().getCdInscricao() + "' or " +
						   " (B.CdDestinatario like '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8) + "%' " +
						   "  and exists(select * from SISWEBUSU where CdInscricao = '" + new UsuarioControl().ReturnUser().getCdInscricao() + "' " +
						   "                                       and InConPrefixoCNPJ = 1)) or "+
						   "  B.CdDestinatario in (select Y.CdInscricao from SISWEBUSU X Left Join SISUSUCL Y on X.id = Y.id " +
						   "                         where X.CdInscricao = '"+ new UsuarioControl().ReturnUser().getCdInscricao() + "')"+ 
						   ")";
			}
			sql += " AND  (" + whereax + ")";
			sql += " Group By B.DtEntrega ";
			
			if(!this.superConnection)stConn = new stConnection();
			stConn.updateSqlDataBase(sql);
			System.out.println(sql);
			ResultSet rs = stConn.executaSqlDataBase("select dsSituacao,sum(qtSituacao) as qtSituacao from " + tabela + " Group By dsSituacao");
			
			try{
				while(rs.next()){
					Conhec.add(new ConhecimentoModel(rs.getString("dsSituacao"),rs.getInt("qtSituacao")));
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}finally{
			bd.deletaTabelaTemporaria(tabela);
		}	
		System.out.println(Conhec);
		return Conhec;
	}
	
    
    
    public ArrayList<ConhecimentoModel> getConsultaAvancada(int cdEmpresa, int cdEmpresaDestino, String cdInscricao, String cdClienteEntrega, String cdRemetente, String cdDestinatario, String cdConsignatario, String cdRedespacho, String nrPlacaCarretaManif, String nrPlacaCavaloManif, String nrCpfMotoristaManif, int cdRotaManif,
			                                  String nrManifestoIni, String nrManifestoFim, Date dtSaidaManifIni, Date dtSaidaManifFim,Time hrSaidaManifIni, Time hrSaidaManifFim, Date dtEmissaoIni, Date dtEmissaoFim, Date dtEntregaIni, Date dtEntregaFim,Date dtPrevisaoIni, Date dtPrevisaoFim,
										  int nrDoctoFiscalIni, int nrDoctoFiscalFim, int cdTpDoctoFiscal, int nrNotaFiscal, String dsUFDestino, String cdTransporte, int nrFichaViagem,
										  String dsPlanta, int cdOrdemColeta, int cdGrupoCliente, int cdGrupoRemetente, int cdGrupoDestinatario, int cdNaturezaCarga, int cdEspecieCarga, String nrPlaca, 
										  String nrCpfMotorista, int cdPercurso, int cdTipoTransporte, int cdOrigemInclusao, int inTipoPagamentoFrete, int inSituacaoEntrega, int inSituacaoConhe, int inConheManif,
										  String nrIdCarga, int dsObservacao, String inTipoEmissao, int inRomaneio) {
 	   try {
 		   
 		  String sql =
				  " select ";
		 if(new UsuarioControl().ReturnUser().getQtCTRCLimiteConsulta() > 0)
		       sql += stDataBase.numRowsInicio(new UsuarioControl().ReturnUser().getQtCTRCLimiteConsulta());
               sql +=
					  " A.CdEmpresa," +
					  " A.InTipoFrete," +
					  " A.NrSeqControle," +
					  " A.NrDoctoFiscal," +
					  " A.CdTpDoctoFiscal," +
					  " AB.DsApelido as DsTpDoctoFiscal," +
					  " A.Intipofatura," +
					  " A.CdInscricao," +
					  " A.DtEmissao," +
					  " A.DtEntrega," +
					  " A.infatura," +
					  " A.CdPercurso," +
					  " A.cdredespacho, " +
					  " A.CdRemetente," +
					  " A.CdDestinatario," +
					  " A.cdconsignatario," +
					  " A.QtPeso," +
					  " A.QtPesoCubado," +
					  " A.VlMercadoria," +
					  " A.InConhecimento," +
					  " A.VlNFCobrada," +
					  " A.VlLiquido," +
					  " A.VlBaseCalculo," +
					  " A.VlICMS," +
					  " A.VlAliqICMS," +
					  " A.QtVolume," +
					  " A.DsUsuario," +
					  " A.DtDigitacao," +
					  " A.NrNotaFiscal as NrNotaFiscalConhec," +
					  " A.CdNatureza," +
					  " A.CdEspecie," +
					  " B.DsEntidade As DsInscricao," +
					  " C.DsEntidade As DsRemetente," +
					  " D.DsEntidade As DsDestinatario ," +
					  " M.DsEntidade as DsConsignatario, " +
					  " N.DsEntidade as DsRedespacho, " +
					  " E.DsNatureza," +
					  " F.DsEspecie," +
					  " A.nrcepcoleta," +
					  " A.nrcepentrega, " +
					  " A.vlitr," +
					  " A.vlseccat, " +
					  " A.vldespacho," +
					  " A.vlfretepeso, " +
					  " A.vlfretevalor," +
					  " A.vlpedagio, " +
					  " A.vlsuframa, " +
					  " A.vlbalsa, " +
					  " A.vlseguro, " +
					  " A.vlgris, " +
					  " A.vltde, " +
					  " A.vloutros, " +
					  " A.vlliquido, " +
					  " A.vltotalprestacao, " +
					  " A.vlicms, " +
					  " A.vlbasecalculo, " +
					  " A.inicms, " +
					  " A.dsplacaveiculo, " +
					  " A.nrdoctocartafrete, " +
					  " A.dtentrega, " +
					  " A.intipoemissao, " +
					  " A.dslocalentrega, " +
					  "		(SELECT "+stDataBase.isNull()+"(count(*),0) from CCECTRCO aa where aa.NrSeqControle = A.NrSeqControle) as nrBo," + 
					  " A.CdMotorista, " +
					  stDataBase.funcaoCalcDtPrevEntPerc("A", "DtPrevisaoEntrega") + ", " +
					  " A.vlademe, " +
					  " A.nrcepcalcate, "   +
					  " G.DsPercurso," +
					  " A.CdEmpresaDestino," +
					  " A.CdTransporte," +
					  " A.CdEmpresaColeta, A.NrColeta, " +
						" ( SELECT " + stDataBase.numRowsInicio(new UsuarioControl().ReturnUser().getQtCTRCLimiteConsulta()) + " YY.NrManifesto " +            
						" 	 FROM GTCManCn XX " +
						"   LEFT JOIN GTCMan YY on XX.NrManifesto = YY.NrManifesto " +
						" 	 WHERE A.CdEmpresa     = XX.CdEmpresa " +            
						"      AND A.NrSeqControle = XX.NrSeqControle " +
						stDataBase.numRowsFim(new UsuarioControl().ReturnUser().getQtCTRCLimiteConsulta()) + " ) NrManifesto," +  
						"        (SELECT " + stDataBase.numRowsInicio(new UsuarioControl().ReturnUser().getQtCTRCLimiteConsulta()) +
						"                W.HrMovimento FROM GTCMOVEN W" +  
						"         WHERE W.CdEmpresa     = A.CdEmpresa" +
						"           AND W.NrSeqControle = A.NrSeqControle " +  
						stDataBase.numRowsFim(new UsuarioControl().ReturnUser().getQtCTRCLimiteConsulta()) +") as HrEntrega," +
						stDataBase.funcaoCalcDtPrevEntPerc("A", "DtPrevisao") +
					  "        From GTCConhe A " + stDataBase.sqlWithNoLock() +				  
					  "                        LEFT JOIN SISCLI   B ON A.CdInscricao = B.CdInscricao" +
					  "                        LEFT JOIN SISTDF  AB ON A.CdTpDoctoFiscal = AB.CdTpDoctoFiscal" +				                   				                  
					  "                        LEFT JOIN SISCLI   C ON A.CdRemetente = C.CdInscricao" +
					  "                        LEFT JOIN SISCLI   D ON A.CdDestinatario = D.CdInscricao" +
					  "						 LEFT JOIN SISCLI   M ON A.CdConsignatario = M.CdInscricao " +
					  "						 LEFT JOIN SISCLI   N On A.cdredespacho = N.CdINscricao " +									   
					  "                        LEFT JOIN GTCNatur E ON A.CdNatureza = E.CdNatureza" +
					  "                        LEFT JOIN GTCTpCar F ON A.CdEspecie = F.CdEspecie" +
					  "                        LEFT JOIN SISPerc  G ON A.CdPercurso = G.CdPercurso" +
					  "                        LEFT JOIN SISCLIFA I ON A.CdInscricao    = I.CdInscricao" +
					  "                        LEFT JOIN SISCLIFA J ON A.CdRemetente    = J.CdInscricao" +
					  "                        LEFT JOIN SISCLIFA K ON A.CdDestinatario = K.CdInscricao";
					  if(dsUFDestino != "")
						sql +=  "                    LEFT JOIN SISCEP L ON A.NrCepEntrega = L.NrCep";					 
				sql +=  " Where 1 = 1 ";
					  
					  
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
			   sql += " AND A.CdInscricao = '" + stDataBase.sqlInjectionTratament(cdInscricao) + "'";
 	       
 	      if (cdClienteEntrega != "")
 		  	  sql += " AND A.CdDestinatario = '" + stDataBase.sqlInjectionTratament(cdClienteEntrega) + "'";
 	      
 	      if (cdRemetente != "")
			   sql += " AND A.CdRemetente = '" + stDataBase.sqlInjectionTratament(cdRemetente) + "'";

	       if (cdDestinatario != "")
			   sql += " AND A.CdDestinatario = '" + stDataBase.sqlInjectionTratament(cdDestinatario) + "'";
	       if (cdRedespacho != "")
				  sql += " AND A.CdRedespacho = '" + stDataBase.sqlInjectionTratament(cdRedespacho) + "'";
			 if (cdConsignatario != "")
					sql += " AND A.CdConsignatario = '" + stDataBase.sqlInjectionTratament(cdConsignatario) + "'";
	       
	       switch(inTipoPagamentoFrete) {
			   case 0:
				   sql += " AND " + stDataBase.isNull() + "(A.InTipoFrete,0) = 1";
				   break;
			   case 1:
				   sql += " AND " + stDataBase.isNull() + "(A.InTipoFrete,0) = 0";
				   break;
			   default:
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
 			   sql += " AND A.DsPlacaVeiculo = '" + stDataBase.sqlInjectionTratament(nrPlaca) + "'";
   		   
   		   if (nrCpfMotorista != "")
  			   sql += " AND A.CdMotorista = '" + stDataBase.sqlInjectionTratament(nrCpfMotorista) + "'";
   		   
   		   if (cdPercurso > 0)
   			   sql += " AND A.CdPercurso = " + cdPercurso;
   		   
   		   if (cdTipoTransporte > 0)
 			   sql += " AND A.CdTransporte = " + cdTipoTransporte;
   		   
   		   switch(inSituacaoEntrega) {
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
			   default:
				   break;
   		   }

   	      switch(inSituacaoConhe) {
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
 			   
 		   default:
 			   break;
 	   	}
   		  
   		  if (cdGrupoCliente > 0)
   			  sql += " AND I.CdGrupoCliente = " + cdGrupoCliente;
   		  
   		  if (cdGrupoRemetente > 0)
  			  sql += " AND J.CdGrupoCliente = " + cdGrupoRemetente;
   		  
   		  if (cdGrupoDestinatario > 0)
  			  sql += " AND K.CdGrupoCliente = " + cdGrupoDestinatario;
   		  
   		  if (dsUFDestino != "")
 			  sql += " AND L.DsUF in ('" + montaListaSql(dsUFDestino) + "')";
   		  
   		   if (inTipoEmissao != "") {
		       sql += " AND ( 1=2 ";
				
			   if (Integer.parseInt(inTipoEmissao.substring(0,1)) > 0)
				   sql += " OR " + stDataBase.isNull() + "(A.InTipoEmissao, 0) = 0";
				
			   if (Integer.parseInt(inTipoEmissao.substring(1,2)) > 0)
				   sql += " OR A.InTipoEmissao = 1";
				
			   if (Integer.parseInt(inTipoEmissao.substring(2,3)) > 0)
				   sql += " OR A.InTipoEmissao = 2";
				
			   if (Integer.parseInt(inTipoEmissao.substring(3,4)) > 0)
				   sql += " OR A.InTipoEmissao = 3";
				
			   if (Integer.parseInt(inTipoEmissao.substring(4,5)) > 0)
				   sql += " OR A.InTipoEmissao = 4";
				
			   if (Integer.parseInt(inTipoEmissao.substring(5,6)) > 0)
				   sql += " OR A.InTipoEmissao = 5";
				
			   if (Integer.parseInt(inTipoEmissao.substring(6,7)) > 0)
				   sql += " OR A.InTipoEmissao = 6";
				
			   if (Integer.parseInt(inTipoEmissao.substring(7,8)) > 0)
				   sql += " OR A.InTipoEmissao = 7";
				
			   if (Integer.parseInt(inTipoEmissao.substring(8,9)) > 0)
				   sql += " OR A.InTipoEmissao = 8";
				
			   if (Integer.parseInt(inTipoEmissao.substring(9,10)) > 0)
				   sql += " OR A.InTipoEmissao = 9";
					
			   if (Integer.parseInt(inTipoEmissao.substring(10,11)) > 0)
				   sql += " OR A.InTipoEmissao = 10";
						
			   if (Integer.parseInt(inTipoEmissao.substring(11,12)) > 0)
				   sql += " OR A.InTipoEmissao = 11";
				
			   if (Integer.parseInt(inTipoEmissao.substring(12,13)) > 0)
				   sql += " OR A.InTipoEmissao = 12";
				
			   if (Integer.parseInt(inTipoEmissao.substring(13,14)) > 0)
				   sql += " OR A.InTipoEmissao = 13";
		
			   sql += ")";
		   }
   		  
   		   if (inRomaneio == 1)
			   sql += " AND EXISTS(Select CdRomaneio From CCEROMIT WHERE CdEmpresaColetaEntrega = A.CdEmpresa and NrSeqControle = A.NrSeqControle)";
		   else if (inRomaneio == 2)
				sql += " AND NOT EXISTS(Select CdRomaneio From CCEROMIT WHERE CdEmpresaColetaEntrega = A.CdEmpresa and NrSeqControle = A.NrSeqControle)";
		   
   		  if (inConheManif == 1){
				sql += " AND exists( select Man.CdEmpresa from GTCMANCN Man ";
				sql += "                   where  Man.CdEmpresa      = A.CdEmpresa";
				sql += "                   and    Man.NrSeqControle = A.NrSeqControle";
				sql += "                   and    (Man.InSituacao = 0 or Man.InSituacao is null))";
	  		  }
	  
			if(inConheManif == 2){
				sql += " AND not exists( select Man.CdEmpresa from GTCMANCN Man ";
				sql += "                       where  Man.CdEmpresa      = A.CdEmpresa";
				sql += "                       and    Man.NrSeqControle = A.NrSeqControle";
				sql += "                       and    (Man.InSituacao = 0 or Man.InSituacao is null))";
			}
			
			if (cdOrdemColeta > 0)
				sql += " AND A.NrColeta = " + cdOrdemColeta;
			
	
			System.out.println(nrCpfMotoristaManif);
			
		   if ((nrPlacaCarretaManif != "" || nrPlacaCavaloManif != "" || nrCpfMotoristaManif != "" || cdRotaManif > 0 ||
			   nrManifestoIni != "" || nrManifestoFim != "" || dtSaidaManifIni != null || dtSaidaManifFim != null || hrSaidaManifIni != null || hrSaidaManifFim != null) && (inConheManif == 1 || inConheManif == 0)) {
			   
			    sql += " AND exists ( select top 1 YY.NrManifesto ";          
				sql += "                     from GTCManCn XX ";
				sql += "                left Join GTCMan YY on XX.NrManifesto = YY.NrManifesto ";
				sql += "                    where A.CdEmpresa     = XX.CdEmpresa ";		
				sql += "                      and A.NrSeqControle = XX.NrSeqControle ";
				
				if(nrPlacaCarretaManif != "")
				    sql += " AND YY.NrPlacaCarreta = '" + stDataBase.sqlInjectionTratament(nrPlacaCarretaManif) + "'"; 
				
				if(nrPlacaCavaloManif != "")
				    sql += " AND YY.NrPlaca = '" + stDataBase.sqlInjectionTratament(nrPlacaCavaloManif) + "'";
				
				if(nrCpfMotoristaManif != "")
				    sql += " AND YY.CdMotorista = '" + stDataBase.sqlInjectionTratament(nrCpfMotoristaManif) + "'";
				
				if(cdRotaManif > 0)
				    sql += " AND YY.CdRota = " + cdRotaManif;
				
				if(nrManifestoIni != "")
				    sql += " AND YY.NrManifesto >= '" + stDataBase.sqlInjectionTratament(nrManifestoIni) + "'";
				
				if(nrManifestoFim != "")
				    sql += " AND YY.NrManifesto <= '" + stDataBase.sqlInjectionTratament(nrManifestoFim) + "'";
				
				if(dtSaidaManifIni != null)
				    sql += " AND YY.DtSaida >= '" + stDataBase.dataHoraSql(dtSaidaManifIni) + "'";
				
				if(dtSaidaManifFim != null)
				    sql += " AND YY.DtSaida <= '" + stDataBase.dataHoraSql(dtSaidaManifFim) + "'";
				
				if(hrSaidaManifIni != null)
				    sql += " AND YY.HrSaida >= '" + stDataBase.dataHoraSql(hrSaidaManifIni) + "'";
				
				if(hrSaidaManifFim != null)
				    sql += " AND YY.HrSaida <= '" + stDataBase.dataHoraSql(hrSaidaManifFim) + "'";
				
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
			   sql += "	        	  and R.CdRota = FV.CdRota ";
			   sql += "	      	  and R.CdROmaneio = FV.CdRomaneio ";
			   sql += "              where R.CdEmpresaColetaEntrega = A.CdEmpresaColeta ";
			   sql += "                and R.NrColeta = A.NrColeta) ";
			   sql += "                 else ";
			   sql += "           ( Select top 1 FC.NrFicha ";
			   sql += "               From GTCFVCLT FC ";
			   sql += "              where FC.CdEmpColeta = A.CdEmpresaColeta ";
			   sql += "                and FC.NrColeta = A.NrColeta) ";
			   sql += "            end ) = " + nrFichaViagem;
		   }
		   
		   if (dsPlanta != "" || nrNotaFiscal > 0) {
			    sql += " AND  exists( select gtc.NrNotaFiscal from GTCNFCON gtc   ";
			    if(dsPlanta != "") {
				    sql += "                   LEFT JOIN GTCNF nf on nf.CdRemetente  = gtc.CdInscricao ";
				    sql += "                                     and nf.NrSerie      = gtc.NrSerie ";
				    sql += "                                     and nf.NrNotaFiscal = gtc.NrNotaFiscal ";                
				    sql += "                   LEFT JOIN SISCLIPL PL ON PL.CdInscricao = nf.CdRemetente ";
				    sql += "                                        and PL.CdPlanta    = nf.Cdplanta";
			    }
				sql += "                   where  gtc.CdEmpresa      = A.CdEmpresa    ";
				sql += "                      and gtc.NrSeqControle  = A.NrSeqControle ";
				
				if(dsPlanta != "")
				    sql += "							and PL.DsPlanta like '%" + stDataBase.sqlInjectionTratament(dsPlanta) + "%'";
					
					
				if(nrNotaFiscal > 0)
				    sql += " AND  gtc.NrNotaFiscal = " + nrNotaFiscal;
				
				sql += " ) ";
		   }
		   
		   if(cdTransporte != "") {
				   sql += " AND " +
				          " exists(select 1 from GTCNFCON XX" +
				          " LEFT JOIN GTCNF YY on XX.NrNotaFiscal   = YY.NrNotaFiscal" + 
				          " and XX.NrSerie        = YY.NrSerie" + 
				          " and XX.CdInscricao    = YY.CdRemetente" + 
				          " Where A.CdEmpresa = XX.CdEmpresa" + 
				          " and A.NrSeqControle = XX.NrSeqControle" + 
				          " and Upper(YY.NrTransporte) like Upper('%"+ stDataBase.sqlInjectionTratament(cdTransporte) +"%') )";
		   }
		   
		   if (nrIdCarga != "") {
		       sql += " AND  exists(select 1 from GTCNFCON A1" + 
                      " LEFT JOIN GTCNF A2 on A1.NrNotaFiscal   = A2.NrNotaFiscal" + 
			      	  " and A1.NrSerie        = A2.NrSerie" + 
                      " and A1.CdInscricao    = A2.CdRemetente" + 
                      " Where A.CdEmpresa = A1.CdEmpresa" + 
                      " and A.NrSeqControle = A1.NrSeqControle" + 
                      " and Upper(A2.NrIdentificacaoCargaBeta) like Upper('%"+ stDataBase.sqlInjectionTratament(nrIdCarga) +"%') )";
		   }
				   
		   
		   UsuarioModel user = new UsuarioControl().ReturnUser();
		   if(user.getDtLimiteConsultaWeb() != null)
			   sql += " and A.DtEmissao >= " + stDataBase.dataSql(user.getDtLimiteConsultaWeb());
		   
		   
   			 try{
				if(!this.superConnection)stConn = new stConnection();
								
				ResultSet rs = stConn.executaSqlDataBase(sql);
				NotaFiscalModel nota;
				CceColetModel colet;
				ArrayList<ConhecimentoModel> conhe = new ArrayList<ConhecimentoModel>();
					
				while (rs.next()) {
					colet = new CceColetModel();
					colet.setNrColeta(rs.getInt("nrColeta"));
					colet.setCdEmpresa(rs.getInt("cdEmpresaColeta"));
					
					ArrayList<NotaFiscalModel> notas = new NotaFiscalControl(stConn).getNotaFiscalConhecimento(rs.getInt("cdEmpresa"), rs.getInt("nrSeqControle"));
					
					if(!notas.isEmpty()) {
						nota = notas.get(0);
						for(int i = 1;i < notas.size();i++)
							nota.setNrNotaFiscal(nota.getNrNotaFiscal() + "/" + notas.get(i).getNrNotaFiscal());
					
						conhe.add(new ConhecimentoModel(
				    							rs.getInt("cdEmpresa"),
				    							rs.getInt("nrDoctoFiscal"),
				    							rs.getInt("cdTpDoctoFiscal"),
												rs.getDate("dtEmissao"),
												(GtcManModel)new GtcManControl(stConn).getManifesto(rs.getInt("cdEmpresa"), rs.getInt("nrSeqControle")).get(0),
												nota,
												colet,
												new GtcFvControl(stConn).getFichaViagem(rs.getInt("cdEmpresaColeta"), rs.getInt("nrColeta")),
												rs.getDate("dtPrevisao"),
												rs.getDate("dtEntrega"),
												rs.getTime("hrEntrega"),
												rs.getInt("nrBO"),
												((SisEmpreModel)new SisEmpreControl(stConn).getSisEmpreList(rs.getInt("cdEmpresaDestino")).get(0)).getDsEmpresa(),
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
												rs.getFloat("vlICMS")
												));
						
					}else{
						conhe.add(new ConhecimentoModel(
								rs.getInt("cdEmpresa"),
								rs.getInt("nrDoctoFiscal"),
								rs.getInt("cdTpDoctoFiscal"),
								rs.getDate("dtEmissao"),
								(GtcManModel)new GtcManControl(stConn).getManifesto(rs.getInt("cdEmpresa"), rs.getInt("nrSeqControle")).get(0),
								new NotaFiscalModel(),
								colet,
								new GtcFvControl(stConn).getFichaViagem(rs.getInt("cdEmpresaColeta"), rs.getInt("nrColeta")),
								rs.getDate("dtPrevisao"),
								rs.getDate("dtEntrega"),
								rs.getTime("hrEntrega"),
								rs.getInt("nrBO"),
								((SisEmpreModel)new SisEmpreControl(stConn).getSisEmpreList(rs.getInt("cdEmpresaDestino")).get(0)).getDsEmpresa(),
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
								rs.getFloat("vlICMS")
								));
					}
				}
				return conhe;
					
			 }catch (Exception e) {
					e.printStackTrace();
					System.out.println("Errro getConsultaAvancada Connection: " + e.getMessage());
			 }finally{
				if(!this.superConnection)stConn.closeConnection();
			 }
	   } catch (Exception e) {
			e.printStackTrace();
			System.out.println("Errro getConsultaAvancada SQL: " +e.getMessage());
	   }
	   return null;
 }
	
	public int vereficaconheprotocolo(int cdEmpresa,int nrDoctoFiscal,int cdTpDoctoFiscal ) {
		
		
		String sql = " select B.CdProtocolo from gtcconhe A inner join ccecceit B on B.cdempresaconhec = A.CdEmpresa" +
                     "\t\t\t\t\t\t\t\t\t\t\t\t  \t\t     and B.nrseqcontrole = A.NrSeqControle "+
                     " WHERE A.CdEmpresa     = " + cdEmpresa +                     
                     "   AND A.NrDoctoFiscal = " + nrDoctoFiscal +
                     " \t AND A.CdTpDoctoFiscal = " + cdTpDoctoFiscal;
	  try {
			if(!this.superConnection)stConn = new stConnection();
	        ResultSet rs = stConn.executaSqlDataBase(sql);
	        if(rs.next()){
			    return 1;	        	
	        }else{
				return 0;
	        }
	       	        
		} catch (Exception e) {
			return 2;
		}finally{
			if(!this.superConnection)stConn.closeConnection();
		}
	}
	
	private static String montaListaSql(String valores) {
		String[] itens = valores.split("','", -1);
		StringBuilder lista = new StringBuilder();
		for (int i = 0; i < itens.length; i++) {
			if (i > 0) lista.append("','");
			lista.append(stDataBase.sqlInjectionTratament(itens[i]));
		}
		return lista.toString();
	}
}
