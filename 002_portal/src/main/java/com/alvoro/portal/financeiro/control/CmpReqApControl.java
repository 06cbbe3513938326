/*
 * Serves the requisition approval queue: it lists item approvals waiting for a given user and
 * records a decision on one item. gravaSituacaoReq writes the decision to CmpReqAp and copies it
 * onto the requisition item. It then lets CmpReqControl decide whether the whole requisition is
 * settled, all on the same connection. Without a shared stConnection, each method opens a new one.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.CmpReqApModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;

public class CmpReqApControl {
	
	private boolean superConnection 	= false;
	private stConnection stConn 		= null;
	
	public CmpReqApControl(){
		
	}

	public CmpReqApControl(stConnection stConn){
		this.stConn = stConn;
		this.superConnection = true;
	}
	
	
	public ArrayList<CmpReqApModel> getCmpReqApList(String dsUsuario){
		//Lista os itens de requisicao pendentes de aprovacao do usuario
		ArrayList<CmpReqApModel> lista = new ArrayList<CmpReqApModel>();
		
		// D links the approval's destination profile to the user's login, so only rows routed to a
		// profile of that user appear. F and G resolve the requester's name from dsUsuarioOrigem,
		// and E resolves the approver's name. The observation is cut to 500 characters through the
		// dialect's substring function.
		String sql = "SELECT DISTINCT A.cdEmpresa,A.nrRequisicao,A.cdItem,c.qtItem,c.vlUnitario,b.dtRequisicao,a.cdPerfilDestino, "+
					 "        g.dsNome AS dsNomeReq,c.dsCompItem,B.dtNecessarioPara,e.dsNome AS dsNomeAut , "+
					 "			  "+stDataBase.substring()+"(b.dsObservacao,0,500) as dsObservacao "+
					 "	FROM   cmpreqap A LEFT JOIN CMPReq    B ON A.cdEmpresa = B.cdEmpresa "+
					 "	                                       AND A.nrRequisicao = B.nrRequisicao "+
					 "	                  LEFT JOIN CMPReqIt  C ON A.cdEmpresa = C.cdEmpresa "+
					 "	                                       AND A.nrRequisicao = C.nrRequisicao "+
					 "	                                       AND A.cdItem = C.cdItem "+
					 "	                  INNER JOIN SISUsuFu D ON A.cdPerfilDestino = D.cdPerfil "+
					 "	                  LEFT  JOIN SISFun   E ON D.cdFuncionario = E.cdFuncionario "+
					 "	                  INNER JOIN SISUsuFu F ON A.dsUsuarioOrigem = F.dsApelido "+
					 "	                  LEFT  JOIN SISFun   G ON G.cdFuncionario = F.cdFuncionario "+
					 "	WHERE D.dsApelido = '"+escapaSql(dsUsuario)+"' "+
					 "	  AND A.inSituacao = 0 "+
					 "	ORDER BY A.cdEmpresa, A.nrRequisicao  ";	
		if (!superConnection){ stConn = new stConnection(); }
		try {
			ResultSet rs = stConn.executaSqlDataBase(sql);
			while (rs.next()) { 
				lista.add( new CmpReqApModel(
						rs.getInt("cdEmpresa"),
						new SisEmpreControl(stConn).getApelidoEmpresa(rs.getInt("cdEmpresa")),
						rs.getInt("nrRequisicao"),
						new CmpItensControl(stConn).getItem(rs.getInt("cdItem")),
						rs.getFloat("qtItem"),
						rs.getFloat("qtItem") * rs.getFloat("vlUnitario"),
						rs.getDate("dtRequisicao"),
						rs.getString("dsNomeReq"),
						rs.getString("dsCompItem"),
						rs.getDate("dtNecessarioPara"),
						rs.getString("dsNomeAut"),
						rs.getString("dsObservacao")));
			}
		} catch (Exception e) { e.printStackTrace(); }
		// After an exception, the list holds the rows read before it.
		return lista;
	}
	
	public int gravaSituacaoReq(int cdEmpresa, int nrRequisicao, int cdItem, String dsUsuario,int inSituacao){
		String sql = "Update CmpReqAp set InSituacao = "+inSituacao+", "+
				 	 " 							DtAprovacao = "+stDataBase.dataHoraSql(new Date())+","+
				 	 "							DsUsuarioSit = '"+escapaSql(dsUsuario)+"'"+
				 	 " Where cdEmpresa = "+cdEmpresa+
				 	 "   and nrRequisicao = "+nrRequisicao+
				 	 "   and cdItem = "+cdItem;
		if (!superConnection){ stConn = new stConnection(); }
		int rst = stConn.updateSqlDataBase(sql);
		// The item and the requisition are only touched when the approval row was actually
		// updated.
		if (rst > 0){
			sql = "Update CmpReqIt set InAprovacao = "+inSituacao+
							  " Where cdEmpresa = "+cdEmpresa+
							  "   and nrRequisicao = "+nrRequisicao+
							  "   and cdItem = "+cdItem;
			rst = stConn.updateSqlDataBase(sql);
			// Runs after the item update because it decides from the items' InAprovacao values;
			// its own result is not returned.
			new CmpReqControl(stConn).gravaAutorizacaoReq(cdEmpresa, nrRequisicao, dsUsuario);
			return rst;
		}
		return rst;
	}
	
	// Duplica aspas simples para uso seguro em literal SQL
	private static String escapaSql(String valor){
		return valor == null ? null : valor.replace("'", "''");
	}
	
}
