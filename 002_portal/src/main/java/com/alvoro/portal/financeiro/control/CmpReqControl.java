/*
 * Reads a purchase requisition header and settles its authorization from the approval state of its
 * items. getRequisicao fills in department and company through SisDepControl and SisEmpreControl
 * on the same connection. gravaAutorizacaoReq is called by CmpReqApControl after each item
 * decision and writes the header only once no item is still pending. Without a shared
 * stConnection, each method opens a new one.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.CmpReqModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.util.Date;

public class CmpReqControl {
	
	private boolean superConnection 	= false;
	private stConnection stConn 		= null;
	
	public CmpReqControl(){
	}

	public CmpReqControl(stConnection stConn){
		this.stConn = stConn;
		this.superConnection = true;
	}
	
	

	public CmpReqModel getRequisicao(int cdEmpresa, int nrRequisicao){
		String sql = "Select A.cdEmpresa, A.nrRequisicao, A.dtRequisicao, A.hrRequisicao, A.fgBaixa, A.dsObservacao, A.inPrioridade, A.dtNecessarioPara," +
				 "       A.inSitAutorizacao, A.cdComprador, B.DsNome as dsComprador, A.cdDepartamento, A.dtAutorizacao, InSitAutorizacao "+
				 " From CmpReq A "+
				 " Left Join SisFun B on A.CdComprador = B.CdFuncionario " +
				 " Where A.CdEmpresa = "+cdEmpresa+
				 "   and A.NrRequisicao = "+nrRequisicao;
		if (!superConnection){ stConn = new stConnection(); }	
		try {
			ResultSet rs = stConn.executaSqlDataBase(sql);
			if (rs.next()){
				return new CmpReqModel(
							rs.getInt("cdEmpresa"),
							rs.getInt("nrRequisicao"),
							rs.getDate("dtRequisicao"),
							rs.getTime("hrRequisicao"),
							rs.getInt("fgBaixa"),
							rs.getString("dsObservacao"),
							rs.getInt("inPrioridade"),
							rs.getDate("dtNecessarioPara"),
							rs.getInt("inSitAutorizacao"),
							rs.getInt("cdComprador"),
							rs.getString("dsComprador"),
							new SisDepControl(stConn).getDepartamento(rs.getInt("cdDepartamento")),
							new SisEmpreControl(stConn).getDsEmpresa(rs.getInt("cdEmpresa")),
							rs.getInt("inSitAutorizacao")
						);
			}
		} catch (Exception e) { e.printStackTrace(); } 
		// Null means no matching requisition or an exception was printed.
		return null;
	}
	
	public int gravaAutorizacaoReq(int cdEmpresa, int nrRequisicao, String dsUsuario){
		try {
			if (!superConnection){ stConn = new stConnection(); }	
			
			String sql =	" SELECT CdEmpresa "+
							" FROM   CMPREQIT "+
							" WHERE  CdEmpresa = "+cdEmpresa+
							"       AND NrRequisicao = "+nrRequisicao;
			
			// Se ainda houver item pendente de aprovacao (0 ou 99), a requisicao nao e concluida.
			String sqlIsnull =" AND ( "+stDataBase.isNull()+"(InAprovacao, 0) IN ( 0, 99 ) ) ";
			// Any item with InAprovacao null, 0 or 99 is still pending, so the method stops here
			// with 0 and nothing written.
			ResultSet rs = stConn.executaSqlDataBase(sql+sqlIsnull);
			if (rs.next()){
				return 0;
			} 
			
			// Todos os itens foram avaliados; havendo algum aprovado, a requisicao fica autorizada (1).
			String sqlAprovado =" AND InAprovacao = 1  ";
			rs = stConn.executaSqlDataBase(sql+sqlAprovado);
			// One approved item is enough, so items 1 and 2 give status 1. The DtAutorizacao
			// condition keeps an earlier authorization unchanged, and the update count is
			// returned.
			if (rs.next()){
				String sqlCmpReq = "Update CmpReq set DsUsuarioAut  = '"+escapaSql(dsUsuario.trim())+"'," +
				 "                           DtAutorizacao = "+stDataBase.dataHoraSql(new Date()) +"," +
				 "						      InSitAutorizacao = 1 "+
				 " Where cdEmpresa = "+cdEmpresa+
				 "   and nrRequisicao  = "+nrRequisicao+
				 "   and DtAutorizacao is null";
				return stConn.updateSqlDataBase(sqlCmpReq);
			}
			
			// Somente com todos os itens recusados (2) a requisicao fica recusada (2).
			String sqlNaoRecusado =" AND InAprovacao <> 2  ";
			// Reached only when no item is pending or approved; any remaining value other than 2,
			// such as 3, returns 0 without writing.
			rs = stConn.executaSqlDataBase(sql+sqlNaoRecusado);
			if (rs.next()){
				return 0;
			}
			
			// Every item is refused here, e.g. items 2 and 2 give status 2; a requisition with no
			// items also passes all three checks and lands here.
			String sqlCmpReq = "Update CmpReq set DsUsuarioAut  = '"+escapaSql(dsUsuario.trim())+"'," +
				 "                           DtAutorizacao = "+stDataBase.dataHoraSql(new Date()) +"," +
				 "						      InSitAutorizacao = 2 "+
				 " Where cdEmpresa = "+cdEmpresa+
				 "   and nrRequisicao  = "+nrRequisicao+
				 "   and DtAutorizacao is null";
			return stConn.updateSqlDataBase(sqlCmpReq);

		} catch (Exception e) { e.printStackTrace(); }
		return 0;
	}
	
	// Duplica aspas simples para uso seguro em literal SQL
	private static String escapaSql(String valor){
		return valor == null ? null : valor.replace("'", "''");
	}
	
}
