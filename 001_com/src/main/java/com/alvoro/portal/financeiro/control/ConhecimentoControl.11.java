package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.acesso.model.UsuarioModel;
import com.alvoro.portal.financeiro.model.ConhecimentoModel;
import com.alvoro.portal.financeiro.model.GtcSitCgModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;
import com.alvoro.portal.utils.stDateTime;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;

public class ConhecimentoControl {
	
	public boolean superConnection = false;
	public stConnection stConn = null;
	
	public float getQtKmPercursoMes(int mes, int ano) {
		String sql = " 	SELECT 		ISNULL(SUM(B.QtQuilometragem),0) as qtKm" +
					" 	FROM gtcConhe A " + stDataBase.sqlWithNoLock() + " " +
					"	LEFT JOIN SISPERC B " + stDataBase.sqlWithNoLock() + 
					" ON A.CdPercurso = B.CdPercurso" +
					" 	where month(dtEmissao) = " + mes + " AND year(dtEmissao) = " + ano + " ";
		
		try {
			if (!superConnection)
				stConn = new stConnection();

			ResultSet rs = stConn.executaSqlDataBase(sql);
			
			while (rs.next())
				return rs.getFloat("qtKm");
			
			if (rs != null)
				rs.getStatement().close();
			
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro: getQtKmPercursoMes: "+e.getMessage());
		} finally {
			if (!superConnection)
				stConn.closeConnection();
		}
		return 0.0f;
	}

	public ConhecimentoModel getConhecimentoEntrega(int cdEmpresa, int nrDoctoFiscal, int cdTpDoctoFiscal) {
		
		ConhecimentoModel conhe = null;
		
		String sql = " SELECT 		" +
					 "A.CdEmpresa," +
					 "		A.NrSeqControle," +
					 "		A.DtEmissao," +
					 "		A.DtEntrega," +
					 "		A.NrDiasEntrega," +
					 "		D.NrDiasEntrega as NrDiasEntregaPerc," +
					 "		B.CdInscricao as CdRemetente," +
					 "		B.DsEntidade as DsRemetente," +
					 "		A.NrCepColeta, " +
					 "		C.CdInscricao as CdDestinatario, " +
					 "		C.DsEntidade as DsDestinatario, " +
					 "		A.NrCepEntrega " +
					 " FROM 		GTCCONHE A " + stDataBase.sqlWithNoLock() + 
					 " LEFT JOIN SISCLI   B " + stDataBase.sqlWithNoLock() + " on A.CdRemetente = B.CdInscricao " +
					 " LEFT JOIN SISCLI   C " + stDataBase.sqlWithNoLock() + " on A.CdDestinatario = C.CdInscricao " +
					 " LEFT JOIN SISPERC  D " + stDataBase.sqlWithNoLock() + " on A.CdPercurso = D.CdPercurso " + 
					 " WHERE A.CdEmpresa = " + cdEmpresa + 
					 "   AND A.NrDoctoFiscal = " + nrDoctoFiscal + " " +
					 "	AND A.CdTpDoctoFiscal = " + cdTpDoctoFiscal;
		try {
			if (!superConnection)
				stConn = new stConnection();
			
			ResultSet rs = stConn.executaSqlDataBase(sql);
			
			if (rs.next()) {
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
			
			if (rs != null)
				rs.getStatement().close();
			
		} catch (Exception e) {
			System.out.println("Erro: getConhecimentoEntrega: "+e.getLocalizedMessage());
		} finally {
			if (!superConnection)
				stConn.closeConnection();
		}
		
		return conhe;
	}
	
	public ArrayList<ConhecimentoModel> getCtrcFilial(Date dtEmissaoIni, Date dtEmissaoFim, int cdEmpresa, int nrDoctoFiscal, int cdTpDoctoFiscal, String cdRemetente, String cdDestinatario, String nrNotaFiscal, boolean entregue, boolean naoEntregue) {
		ArrayList<ConhecimentoModel> ctrcList = new ArrayList<ConhecimentoModel>();
		
		String sql = "	SELECT DISTINCT		A.CdEmpresa, " +
					 "     A.NrSeqControle, " +
					 "     A.CdTpDoctoFiscal, " +
					 "     A.NrDoctoFiscal, " +
					 "     A.CdRemetente, " +
					 "     CASE WHEN B.DsApelido is not null and B.DsApelido <> ''  then B.DsApelido else B.DsEntidade end as DsRemetente, " +
					 "     A.CdDestinatario, " +
					 "     CASE WHEN C.DsApelido is not null and C.DsApelido <> ''  then C.DsApelido else C.DsEntidade end as DsDestinatario, " +
			 		 "     A.DtEmissao, " +
					 "     A.DtEntrega, " +
					 "     A.VlTotalPrestacao, " +
					 "     A.QtPeso, " +
					 "     A.QtVolume, " +
					 "     D.DsSituacaoCarga, A.DsPlacaVeiculo, " +
					 stDataBase.funcaoCalcDtPrevEntPerc("A", "DtPrevisaoEntrega") + " " +
					 "	FROM GTCCONHE      A " + stDataBase.sqlWithNoLock() +
					 "	LEFT JOIN SISCLI   B " + stDataBase.sqlWithNoLock() + " ON A.CdRemetente    = B.CdInscricao" +
					 "	LEFT JOIN SISCLI   C " + stDataBase.sqlWithNoLock() + " ON A.CdDestinatario = C.CdInscricao" +
					 "	LEFT JOIN GTCSITCG D " + stDataBase.sqlWithNoLock() + " ON A.CdSituacaoCarga = D.CdSituacaoCarga" + 
					 " LEFT JOIN GTCNFCON E " + stDataBase.sqlWithNoLock() + " ON A.CdEmpresa = E.CdEmpresa AND A.NrSeqControle = E.NrSeqControle" +
                     "	WHERE" +
                     "	"+ stDataBase.isNull() +"(A.InConhecimento,0) = 0";

		// Restrict to documents issued by or destined to the companies the user may access
		ArrayList<Integer> arrPerEmp = new UsuarioControl().getPermUserLog(19);
		if (arrPerEmp.size() > 0){
			sql += " AND (( A.CdEmpresa = " + arrPerEmp.get(0);
			for (int i = 1; i < arrPerEmp.size(); i++)
				sql += " OR A.CdEmpresa = " + arrPerEmp.get(i);
			sql += " ) or ";
			sql += " ( A.CdEmpresaDestino = " + arrPerEmp.get(0);
			for (int i = 1; i < arrPerEmp.size(); i++)
				sql += " OR A.CdEmpresaDestino = " + arrPerEmp.get(i);
			sql += " )) ";
		}
		if (dtEmissaoIni != null)
			sql += " AND A.DtEmissao >= " + stDataBase.dataSql(dtEmissaoIni);
		if (dtEmissaoFim != null)
			sql += " AND A.DtEmissao <= " + stDataBase.dataSql(stDateTime.addDias(dtEmissaoFim, 1));
		
		if (cdEmpresa > 0)
			sql += " AND A.CdEmpresa = " + cdEmpresa;
		if (nrDoctoFiscal > 0)
			sql += " AND A.NrDoctoFiscal = " + nrDoctoFiscal;
		if (cdTpDoctoFiscal > 0)
			sql += " AND A.CdTpDoctoFiscal = " + cdTpDoctoFiscal;
		if (!cdRemetente.equals(""))
			sql += " AND A.CdRemetente = '" + cdRemetente.replace("'", "''") + "'";
		if (!cdDestinatario.equals(""))
			sql += " AND A.CdDestinatario = '" + cdDestinatario.replace("'", "''") + "'";
		if (!nrNotaFiscal.equals(""))
			sql += " AND E.NrNotaFiscal = '" + nrNotaFiscal.replace("'", "''") + "'";
		
		if (!(entregue && naoEntregue)) {
			if (entregue)
				sql += " AND A.DtEntrega is not null ";
			else
				sql += " AND A.DtEntrega is null ";
		}
	
		UsuarioControl ObjUsu = new UsuarioControl();
		UsuarioModel ObjUsuModel = ObjUsu.ReturnUser();
	
		// Users without access to all CNPJs only see documents where their CNPJ takes part
		if (ObjUsuModel.getInPermTodosCNPJ() != 1){			
			sql += "  AND ( ";
			sql += "( A.CdRemetente = '"+ObjUsuModel.getCdInscricao()+"')";	
			if (ObjUsuModel.getInConPrefixoCNPJ() == 1) 
				sql += " or  ( A.CdRemetente like '"+ObjUsuModel.getCdInscricao().substring(0, 8)+"%')";
			sql += ObjUsu.getSisUsuClSql("A.CdRemetente", "or");
			sql += "  OR ";
			sql += "( A.CdDestinatario = '"+ObjUsuModel.getCdInscricao()+"')";	
			if (ObjUsuModel.getInConPrefixoCNPJ() == 1) 
				sql += "  or  ( A.CdDestinatario like '"+ObjUsuModel.getCdInscricao().substring(0, 8)+"%')";
			sql += ObjUsu.getSisUsuClSql("A.CdDestinatario", "or");
			sql += "  OR ";
			sql += "( A.CdInscricao = '"+ObjUsuModel.getCdInscricao()+"')";	
			if (ObjUsuModel.getInConPrefixoCNPJ() == 1)
				sql += "  or  ( A.CdInscricao like '"+ObjUsuModel.getCdInscricao().substring(0, 8)+"%')";
			sql += ObjUsu.getSisUsuClSql("A.CdInscricao", "or");
			sql += " ) ";	
		}
	
		sql += " ORDER BY A.DtEmissao ";
	
		String nrManifesto = null;
		try {
			if (!superConnection)
				stConn = new stConnection();
			
			ResultSet rs = stConn.executaSqlDataBase(sql);
			
			while (rs.next()) {
				
				ConhecimentoModel conhe = new ConhecimentoModel();
				conhe.setCdEmpresa(rs.getInt("CdEmpresa"));
				conhe.setNrSeqControle(rs.getInt("NrSeqControle"));
				conhe.setCdTpDoctoFiscal(rs.getInt("CdTpDoctoFiscal"));
				conhe.setNrDoctoFiscal(rs.getInt("NrDoctoFiscal"));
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
				
				// Vehicle location is only looked up while the load is on an open manifest
				nrManifesto = verificaManifestoDtChegada(rs.getInt("CdEmpresa"), rs.getInt("NrSeqControle"));
				if (nrManifesto != null && !nrManifesto.equals("")) {
					conhe.setSisLocVe(new SisLocVeControl(stConn).getUltimaLocalizacaoVeiculo(rs.getString("DsPlacaVeiculo")));
				}
				
				ctrcList.add(conhe);
			}
			
			if (rs != null)
				rs.getStatement().close();
			
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro getCtrcFilial: " + e.getMessage());
		} finally{
			if (!superConnection) 
				stConn.closeConnection();
		}
		return ctrcList;
	}
	
	public String verificaManifestoDtChegada(int cdEmpresa, int NrSeqControle) {
		StringBuilder sb = new StringBuilder();
		String nrManifesto = null;
		ResultSet rs = null;
		sb.append("SELECT A.NrManifesto");
		sb.append(" FROM GTCMANCN A INNER JOIN GTCMAN B on A.NrManifesto = B.NrManifesto ");
		sb.append(" WHERE A.CdEmpresa     = " + cdEmpresa);
		sb.append("   AND A.NrSeqControle = " + NrSeqControle);
		sb.append("   AND B.DtChegada is null");
		
		try {
			if (!superConnection)
				stConn = new stConnection();

			rs = stConn.executaSqlDataBase(sb.toString());

			while (rs.next()) {
				nrManifesto = rs.getString("NrManifesto");
			}
			
			if (rs != null)
				rs.getStatement().close();
			
			return nrManifesto;

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro verificaManifestoDtChegada: " + e.getMessage());
		} finally {
			if (!superConnection)
				stConn.closeConnection();
		}
		return nrManifesto;
	}
	
}
