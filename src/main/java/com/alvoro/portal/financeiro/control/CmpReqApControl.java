/*
 * Runs the approval workflow for purchase requisition items: it lists the pending approval steps
 * (CMPREQAP rows) addressed to a user's profile, and it records approvals or refusals.
 * aprovaRequisicao splits each "company;requisition;item" key and calls gravaSituacaoReq, which
 * returns "0" on success or a message. The approval path checks configuration, the monthly limit
 * and whether the buyer is dismissed, then calls VerificaValorPermitidoPorTipoItem. That method
 * either closes the chain and emails the requester, or inserts the next step for a superior
 * profile and emails it. All methods share the stConn field, and the Verifica* and EnviaEmail*
 * methods never open it, so they only work while a caller holds it open.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.CmpReqApModel;
import com.alvoro.portal.utils.sendMail;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;

public class CmpReqApControl {
	
	/**
	 * True when the connection came from the caller; then no method here opens or closes it, and
	 * the caller owns its lifetime.
	 */
	private boolean			superConnection = false;
	/**
	 * Shared by every method; getCmpReqApList and gravaSituacaoReq replace it with a new
	 * connection on each call when none was injected.
	 */
	private stConnection 	stConn			= null;
	
	/**
	 * With this constructor each public entry method opens and closes its own connection per call.
	 */
	public CmpReqApControl() {
		
	}
	
	/**
	 * Reuses the caller's connection so that several controllers can work on the same connection.
	 */
	public CmpReqApControl(stConnection aStConn) {
		stConn = aStConn;
		superConnection = true;
	}
	
	// Duplica as aspas simples para uso do valor dentro de um literal SQL
	private static String escapaSql(String valor) {
		// Only string values go through this; numeric parameters are concatenated directly. For
		// example, d'agua becomes d''agua, and a null input gives null.
		return valor == null ? null : valor.replace("'", "''");
	}
	
	/**
	 * Returns pending steps (inSituacao 0) whose destination profile is linked to dsUsuario,
	 * ordered by company and requisition. If an error occurs, it returns the rows collected so far
	 * instead of failing.
	 */
	public ArrayList<CmpReqApModel> getCmpReqApList(String dsUsuario){
		
		ArrayList<CmpReqApModel> lista = new ArrayList<>();
		
		// SISUsuFu is joined twice: D links the destination profile to the logged user, and F/G
		// give the name of the user who created the step. The inner joins drop steps whose origin
		// login has no SISUsuFu row, and the observation is cut to 500 characters with the
		// database-specific substring function.
		String sql = "SELECT DISTINCT A.cdEmpresa,A.nrRequisicao,A.cdItem,c.qtItem,c.vlUnitario,b.dtRequisicao,a.cdPerfilDestino, "
				+"\t        g.dsNome AS dsNomeReq,c.dsCompItem,B.dtNecessarioPara,e.dsNome AS dsNomeAut ,"+
				"\t\t\t  "+stDataBase.substring()+"(b.dsObservacao,0,500) as dsObservacao "+
				"\tFROM   cmpreqap A LEFT JOIN CMPReq    B ON A.cdEmpresa = B.cdEmpresa "+
				"\t                                       AND A.nrRequisicao = B.nrRequisicao "+
				"\t                  LEFT JOIN CMPReqIt  C ON A.cdEmpresa = C.cdEmpresa "+
				"\t                                       AND A.nrRequisicao = C.nrRequisicao "+
				"\t                                       AND A.cdItem = C.cdItem "+
				"\t                  INNER JOIN SISUsuFu D ON A.cdPerfilDestino = D.cdPerfil "+
				"\t                  LEFT  JOIN SISFun   E ON D.cdFuncionario = E.cdFuncionario "+
				"\t                  INNER JOIN SISUsuFu F ON A.dsUsuarioOrigem = F.dsApelido "+
				"\t                  LEFT  JOIN SISFun   G ON G.cdFuncionario = F.cdFuncionario "+
				"\tWHERE D.dsApelido = '"+escapaSql(dsUsuario)+"' "+
				"\t  AND A.inSituacao = 0 "+
				"\tORDER BY A.cdEmpresa, A.nrRequisicao  ";
		// A connection is only created when none was injected, matching the close in the finally
		// block.
		if (!superConnection) {
			stConn			= new stConnection();
		}
		try {
			ResultSet rs = stConn.executaSqlDataBase(sql);
			
			while (rs.next()) {
				// Each row triggers two more lookups (company nickname, item) on the same
				// connection. The total is computed here as quantity times unit price, so 4 × 2.5
				// gives 10.0.
				lista.add(new CmpReqApModel(rs.getInt("cdEmpresa"),new SisEmpreControl(stConn).getApelidoEmpresa(rs.getInt("cdEmpresa")), 
						rs.getInt("nrRequisicao"), new CmpItensControl(stConn).getItem(rs.getInt("cdItem")), rs.getFloat("qtItem"), rs.getFloat("qtItem")*rs.getFloat("vlUnitario"),
						rs.getDate("dtRequisicao"), rs.getString("dsNomeReq"), rs.getString("dsCompItem"), rs.getDate("dtNecessarioPara"),
						rs.getString("dsNomeAut"),rs.getString("dsObservacao")));
			}
			
			return lista;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The connection is closed only when this object opened it, including after an early
			// return.
			if (!superConnection) {
				stConn.closeConnection();
			}
		}
		
		return lista;
	}
	
	/**
	 * Any inSituacao other than 2 follows the approval path, and 2 follows the refusal path. The
	 * result is the literal "0" on success, or a message string that makes aprovaRequisicao stop.
	 */
	public String  gravaSituacaoReq (int cdEmpresa, int nrRequisicao, int cdItem, String dsUsuario, int inSituacao) {
		
		String 	retorno		 		= "0";
		
		// InDemitido comes from the buyer's employee row, and InAprova drops to 0 only when that
		// buyer is dismissed.
		int 	InDemitido 			= 0;
		int 	InAprova 			= 1;
		int 	vCodigoPerfilUsuario= 0;
		int 	InAutRequisicao		= 0;
		// This value is only used to build the limit messages; the actual limit comparison is done
		// again in VerificaTotalMensalAprovacoes.
		int 	VlMensalAprovReq	= 0;
		int		CdComprador			= 0;
		
		//CRIAÇÃO DA CONEXAO
		if (!superConnection) {
			stConn			= new stConnection();
		}
		
		//CRIAÇÃO DAS SELECT UTILIZADAS.
		
		String 	SqlCMPCFG 			= "SELECT * FROM CMPCFG";
		
		// This is a prefix: the profile code is appended at execution time once it is known.
		String 	SqlSISPERGFV 		=  "SELECT VlMensalAprovReq,InPermGerarOrcamento FROM SISPERGFV WHERE CdPerfil = ";
									   
		String	SqlSISUSUFU			=  "SELECT A.CdPerfil, B.DsPerfil FROM  SISUSUFU A LEFT JOIN EXPPERFI B " + 
									   " 			ON A.CdPErfil = B.CdPerfil "+ 
									   " WHERE A.DsApelido = '"+escapaSql(dsUsuario)+"'";
		String	SqlCMPREQ			= "SELECT CdComprador FROM CMPREQ WHERE CdEmpresa = "+cdEmpresa
								  	 +" AND NrRequisicao = "+nrRequisicao;
		//Pega o Código do Perfil
		try {
			// Only the first profile row for the login is used. If no row exists or the query
			// fails, profile 0 is used, which matches no SISPERGFV or SISPERAR configuration.
			ResultSet rsSISUSUFU = stConn.executaSqlDataBase(SqlSISUSUFU);
			if (rsSISUSUFU.next()){						
				vCodigoPerfilUsuario = rsSISUSUFU.getInt("CdPerfil");
			}
		} catch (Exception e) {
			vCodigoPerfilUsuario = 0;
			System.out.println("Erro Try vCodigoPerfilUsuario:");			
			e.printStackTrace();
		}
		
		// This outer try exists only so that the finally block closes an owned connection, even
		// after the early returns below.
		try {
		if (inSituacao != 2) {
			
			try {
				
				ResultSet rsCMPCFG = stConn.executaSqlDataBase(SqlCMPCFG);
				if (rsCMPCFG.next()){						
					InAutRequisicao = rsCMPCFG.getInt("InAutRequisicao");
				}
				
				ResultSet rsSISPERGFV = stConn.executaSqlDataBase(SqlSISPERGFV + vCodigoPerfilUsuario);
				
				if (rsSISPERGFV.next()) {
					VlMensalAprovReq = rsSISPERGFV.getInt("VlMensalAprovReq");
				}
				
				// Approval is only possible when the CMPCFG setting equals 2; otherwise a message
				// is returned before any update.
				if (InAutRequisicao != 2) {
					retorno = "O Sistema n\ufffdo est\ufffd Configurado para Al\ufffdadas de Aprova\ufffd\ufffdo de Requisi\ufffd\ufffdes.";
					return retorno;
				} else {
					// Passing 0 checks whether the user is already over the monthly limit, before
					// this item's value is considered.
					if (!VerificaTotalMensalAprovacoes(0, vCodigoPerfilUsuario, dsUsuario)) {
						retorno = "Seu limite Mensal para Aprova\ufffd\ufffdo de Requisi\ufffd\ufffdes j\ufffd foi ultrapassado (R$ "+VlMensalAprovReq+"). N\ufffdo ser\ufffd permitido Aprovar mais Requisi\ufffd\ufffdes nesse m\ufffds.";
						return retorno;
					}
				}
				
				// The same ResultSet variable is reused to read the requisition's buyer; without a
				// row, CdComprador stays 0.
				rsSISPERGFV = stConn.executaSqlDataBase(SqlCMPREQ);
				if (rsSISPERGFV.next()) {
					CdComprador = rsSISPERGFV.getInt("CdComprador");
				}
				
				// Não permite a aprovação quando o comprador estiver demitido
				String SqlFunDemitido = "SELECT FgDemitido FROM SISFun WHERE CdFuncionario = "+CdComprador;
			    ResultSet rsFunDemitido = stConn.executaSqlDataBase(SqlFunDemitido);

			    if (rsFunDemitido.next()) {						
			    	InDemitido = rsFunDemitido.getInt("FgDemitido");
			    }
			    
			    if (InDemitido == 1) {						
			    	InAprova = 0;
				}
			    
			    if (InAprova==1){
			    	
					// The item total is computed in SQL; if the item row is missing, the total
					// stays 0.
					String 		SqlCMPREQIT  	= " SELECT (VlUnitario * QtItem) as VlTotal FROM CMPREQIT " +"	WHERE" +
												" NrRequisicao = "+nrRequisicao +
												" and   CdEmpresa = " +cdEmpresa	+
												" and      CdItem = "+cdItem;
					float	vlTotal				= 0;
					rsSISPERGFV  = stConn.executaSqlDataBase(SqlCMPREQIT);
					
					if (rsSISPERGFV.next()){						
						vlTotal = rsSISPERGFV.getFloat("VlTotal"); 
					}
					
					// This second check adds the item's value. For example, 800 already approved
					// this month, plus 300 for this item, against a limit of 1000 gives 1100 >
					// 1000, so the item is refused.
					if (!VerificaTotalMensalAprovacoes(vlTotal, vCodigoPerfilUsuario, dsUsuario)) {
						retorno = "N\ufffdo \ufffd permitido a aprova\ufffd\ufffdo desse item porque ir\ufffd ultrapassar seu limite Mensal para Aprova\ufffd\ufffdo de Requisi\ufffd\ufffdes que \ufffd de R$ "+VlMensalAprovReq+".";
						return retorno;
					}
					//Verifica se valor ultrapassa permitido para o tipo de Item
					if (!VerificaValorPermitidoPorTipoItem(cdEmpresa, nrRequisicao, cdItem, vlTotal, vCodigoPerfilUsuario, dsUsuario)){
						retorno = "Voc\ufffd n\ufffdo tem permiss\ufffdo para aprovar o item.";
						return retorno;
					}else{
						//Inclui inclusão da AP DO item
						String SqlInsertCMPREQIT = "Update CMPREQIT SET InAprovacao = 1 "+
												  "  WHERE NrRequisicao = "+nrRequisicao+
												  "        AND CdEmpresa = "+cdEmpresa+
												  "        AND CdItem   = "+cdItem;
						stConn.updateSqlDataBase(SqlInsertCMPREQIT);
					}
					
					// After marking the item, this looks for items of the requisition still
					// pending (null or 0) or in state 99.
					SqlCMPREQIT  = "Select CdEmpresa From CMPREQIT "+ 
							       " Where CdEmpresa = "+cdEmpresa + 
								   "   and NrRequisicao = "+nrRequisicao+
								   "   and "+stDataBase.isNull()+"(InAprovacao,0) in (0,99)";
					rsSISPERGFV  = stConn.executaSqlDataBase(SqlCMPREQIT);
					
					// Only when no such item remains is the whole requisition authorized. Refused
					// items (3) do not block this.
					if (!rsSISPERGFV.next()) {
		
						/*          
						 * Verifica se todos os itens da requisição encontram-se aprovados.
						 */
		
						String SqlInsereCMPREQ = "Update CMPREQ SET InSitAutorizacao = 1, "+
												 " DsUsuarioAut = '"+escapaSql(dsUsuario)+"', "+
												 " DtAutorizacao = "+stDataBase.dataHoraSql(new Date())+
												  " WHERE CdEmpresa = "+cdEmpresa +
												  "     AND NrRequisicao = "+nrRequisicao;
						stConn.updateSqlDataBase(SqlInsereCMPREQ);
					}					
				}else{
					// This branch runs when the buyer is dismissed: it applies the same value and
					// monthly checks, then marks the item 99. A 99 item keeps the requisition from
					// ever passing the all-items check above.
					String 		SqlCMPREQIT  	= " SELECT (VlUnitario * QtItem) as VlTotal FROM CMPREQIT " +"	WHERE" +
					" NrRequisicao = "+nrRequisicao +
					" and   CdEmpresa = " +cdEmpresa	+
					" and      CdItem = "+cdItem;
							float	vlTotal				= 0;
							rsSISPERGFV  = stConn.executaSqlDataBase(SqlCMPREQIT);
							
							if (rsSISPERGFV.next()){						
								vlTotal = rsSISPERGFV.getFloat("VlTotal"); 
							}
							
							if (!VerificaTotalMensalAprovacoes(vlTotal, vCodigoPerfilUsuario, dsUsuario)) {
								retorno = "N\ufffdo \ufffd permitido a aprova\ufffd\ufffdo desse item porque ir\ufffd ultrapassar seu limite Mensal para Aprova\ufffd\ufffdo de Requisi\ufffd\ufffdes que \ufffd de R$ "+VlMensalAprovReq+".";
								return retorno;
							}
							//inclui reprovação do item, sem aprovar a alçada (CMPREQAP) nem enviar emails
							String SqlInsertCMPREQIT = "Update CMPREQIT SET InAprovacao = 99 "+
													  "  WHERE NrRequisicao = "+nrRequisicao+
													  "        AND CdEmpresa = "+cdEmpresa+
													  "        AND CdItem   = "+cdItem;
							stConn.updateSqlDataBase(SqlInsertCMPREQIT);
				}
				// Montar String de erro para FUNCIONÁRIO DEMITIDO
				 if (InDemitido == 1){
					retorno = "Existem requisi\ufffd\ufffdes na lista que n\ufffdo podem ser aprovadar pois o funcion\ufffdrio j\ufffd foi demitido.";
					return retorno;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// On error the message is kept, and the finally block still closes an owned
				// connection.
				retorno = "Erro ao gravar a aprovacao da requisicao.";
			}
			

		} else {
			try {
				// Only items not yet linked to an order (CdEmpresaOrd) or a quotation
				// (CdOrcamento) can be refused. Otherwise nothing is updated, but "0" is still
				// returned.
				String 	SqlCMPREQIT = "Select CdEmpresa From CMPREQIT "
					+ " Where CdEmpresa = "+cdEmpresa
					+ "   and NrRequisicao = "+nrRequisicao
					+ " and CdItem = "+cdItem
					+ " and "+stDataBase.isNull()+"(CdEmpresaOrd,0) = 0 "
					+ " and "+stDataBase.isNull()+"(CdOrcamento,0)=0";
				ResultSet rs = stConn.executaSqlDataBase(SqlCMPREQIT);
				if (rs.next()) {
					
					// The item becomes 3, and only the pending step addressed to the user's own
					// profile becomes 2.
					String SqlInsereCMPREQIT = "Update CMPREQIT SET InAprovacao = 3 "
						+ " WHERE NrRequisicao = "+nrRequisicao
						+ "    AND CdEmpresa = "+cdEmpresa
						+ "    AND CdItem = "+cdItem;
					String SqlInsereCMPREQ = "Update CMPREQAP SET InSituacao = 2, "
						+ " DsUsuarioSit = '"+escapaSql(dsUsuario)+"', "
						+ " DtAprovacao = "+stDataBase.dataHoraSql(new Date())
						+ " WHERE CdEmpresa = "+cdEmpresa
						+ "     AND NrRequisicao = "+nrRequisicao
						+ "     and CdItem = "+cdItem
						+ "     and CdPerfilDestino = "+vCodigoPerfilUsuario
						+ "     and "+stDataBase.isNull()+"(InSituacao,0) = 0 ";
					stConn.updateSqlDataBase(SqlInsereCMPREQIT);
					stConn.updateSqlDataBase(SqlInsereCMPREQ);
				}
				
				// Whichever action clears the last pending item decides the requisition's state.
				// With two items, if one is approved and the other is refused last, the
				// requisition gets 2; if the approval comes last, it gets 1.
				SqlCMPREQIT  = "Select CdEmpresa From CMPREQIT "
					+ " Where CdEmpresa = "+cdEmpresa
					+ "   and NrRequisicao = "+nrRequisicao
					+ " and "+stDataBase.isNull()+"(InAprovacao,0) in (0,99)";
				
			    rs  = stConn.executaSqlDataBase(SqlCMPREQIT);
				if (!rs.next()) {
					String SqlInsereCMPREQ = "Update CMPREQ SET InSitAutorizacao = 2, "
						+" DsUsuarioAut = '"+escapaSql(dsUsuario)+"', "
						+" DtAutorizacao = "+stDataBase.dataHoraSql(new Date())
						+" WHERE CdEmpresa = "+cdEmpresa
						+"     AND NrRequisicao = "+nrRequisicao;
					stConn.updateSqlDataBase(SqlInsereCMPREQ);
				}
				
				return "0";
			} catch (Exception e) {
				e.printStackTrace();
				retorno = "Erro ao gravar a reprovacao da requisicao.";
			}
		
		}		
		
		//ENCERRA CONEXAO
		
		} finally {
		if (!superConnection) {
			stConn.closeConnection();
		}
		}
		
		return retorno;
		
	}
	
	/**
	 * Each entry is "company;requisition;item", so "1;250;7" gives company 1, requisition 250 and
	 * item 7. An empty list returns "0".
	 */
	public String aprovaRequisicao( ArrayList<String> itens, String DsUsuario, int inSituacao ){

		String retorno 	= "0";
		String item		= "";
		
		for (int x = 0; x < itens.size(); x++){
			
			item = itens.get(x);
			
			retorno = gravaSituacaoReq(Integer.parseInt(item.split(";")[0]), 
									   Integer.parseInt(item.split(";")[1]), 
									   Integer.parseInt(item.split(";")[2]), 
									   DsUsuario, 
									   inSituacao );
			
			// Every success result of gravaSituacaoReq is the literal "0", so any message ends the
			// loop, while items already processed stay written.
			if (retorno != "0"){
				break;
			}
		}	

		return retorno;
	}
	
	/**
	 * Verifica se o TOTAL MENSAL DE APROVAÇÕES do funcionário ultrapassou o máximo permitido pelo perfil
	 * @param vValor
	 * @param vCodigoPerfilUsuario
	 * @param dsUsuario
	 * @return
	 */
	public boolean VerificaTotalMensalAprovacoes(float vValor, int vCodigoPerfilUsuario, String dsUsuario){
		
		// Starts as allowed: a missing profile row, a limit of 0 or less, or a query error all
		// leave the result true.
		boolean retorno = true;
		
		float VlMensalAprovReq = 0;
		float VlTotalMensal = 0;
		
		String SqlSISPERGFV = "SELECT VlMensalAprovReq FROM SISPERGFV WHERE CdPerfil = "+vCodigoPerfilUsuario;
		String SqlCMPREQIT = "";
		
		try {
			ResultSet rs = stConn.executaSqlDataBase(SqlSISPERGFV);
			if (rs.next()) {
				VlMensalAprovReq = rs.getFloat("VlMensalAprovReq");
			}
			
			// A limit above 0 is treated as configured; otherwise the monthly total is not checked
			// at all.
			if (VlMensalAprovReq > 0) {
				//Significa que existe configuração
				SqlCMPREQIT = "SELECT SUM(A.VlUnitario * A.QtItem) as VlTotalMensal FROM\t" +
								"CMPREQIT A Left Join CMPREQAP B on A.CdEmpresa = B.CdEmpresa and A.NrRequisicao = B.NrRequisicao and A.CdItem = B.CdItem " +
								" WHERE B.InSituacao = 1\t and B.DsUsuarioSit = '"+escapaSql(dsUsuario)+"'"+
								"  and B.DtAprovacao between "+stDataBase.dataHoraSql(CmpReqControl.inicioMes())+
								"  and "+stDataBase.dataHoraSql(CmpReqControl.fimMes());
				// Sums the value of item steps this user approved (InSituacao 1) between the month
				// bounds given by CmpReqControl. A SUM over no rows is SQL NULL, which getFloat
				// reads as 0.
				ResultSet rsCMPREQIT = stConn.executaSqlDataBase(SqlCMPREQIT);
				
				if (rsCMPREQIT.next()) {
					VlTotalMensal = rsCMPREQIT.getFloat("VlTotalMensal");
				}
				
				// For example, with 800 approved and a limit of 1000, a value of 0 gives 800,
				// which is allowed, while a value of 250 gives 1050, which is refused.
				if (VlTotalMensal + vValor > VlMensalAprovReq) {
					retorno = false;
				}
			
			}
		} catch (Exception e) {
			// Errors are only logged, and the default true is returned.
			System.out.println("Erro VerificaTotalMensalAprovacoes:");
			e.printStackTrace();
		}
		
		
		return retorno;
	}
	
	/**
	 * Records this profile's approval on the item's pending step, then decides whether the chain
	 * ends. The result is true only for a final approval; escalation, an item missing from
	 * CMPITENS, or any exception (swallowed silently) gives false.
	 */
	public boolean VerificaValorPermitidoPorTipoItem(int aCdEmpresa, int aNrRequisicao, int vCdItem, float vValor, int vCodigoPerfilUsuario, String dsUsuario){
		
		boolean retorno = false;
		
		int vCdTipoItem = 0;
		int vCdDepartamento = 0;
		int CdPerfilDestino = 0;
		
		float VlLimite = 0;
		int QtAprovado = 0;
		int QtdadeMinimaAprovacao = 0;
		
		String SqlCMPITENS = "SELECT CdTipoItem FROM CMPITENS WHERE CdItem = "+vCdItem;
		try {
			ResultSet rsCMPITENS = stConn.executaSqlDataBase(SqlCMPITENS);
			if (rsCMPITENS.next()) {
				
				String SqlCMPREQ = "SELECT CdDepartamento FROM CMPREQ WHERE CdEmpresa = "+aCdEmpresa+
								   " and NrRequisicao = "+aNrRequisicao;
				ResultSet rsCMPREQ = stConn.executaSqlDataBase(SqlCMPREQ);
				
				// The item type is only taken when the requisition row exists; otherwise it stays
				// 0, and the general rules apply.
				if (rsCMPREQ.next()) {
					vCdDepartamento = rsCMPREQ.getInt("CdDepartamento");
					vCdTipoItem = rsCMPITENS.getInt("CdTipoItem");
				}
				
				String SqlCMPTPITM = "SELECT DsTipoItem FROM CMPTPITM WHERE CdTipoItem = "+vCdTipoItem; 
				ResultSet rsCMPTPITM = stConn.executaSqlDataBase(SqlCMPTPITM);
				rsCMPTPITM.next();
				
				// The limit is taken from the profile's row for this item type. If that row's
				// limit is 0 or less, or the row does not exist, the row with CdTipoItem 0 is used
				// instead. With neither row, the limit and the minimum approval count both stay 0.
				String SqlSISPERAR = "SELECT VlLimite, QtAprovacao FROM SISPERAR WHERE CdPerfil = "+vCodigoPerfilUsuario+" AND "+
									 "CdTipoItem = "+vCdTipoItem;
				ResultSet rsSISPERAR = stConn.executaSqlDataBase(SqlSISPERAR);
				if (rsSISPERAR.next()) {
					VlLimite = rsSISPERAR.getFloat("VlLimite");
					QtdadeMinimaAprovacao = rsSISPERAR.getInt("QtAprovacao");
					if (!(VlLimite > 0)){
						//Verifica se tem configuração para todos os tipos de item
						SqlSISPERAR = "SELECT VlLimite, QtAprovacao FROM SISPERAR WHERE CdPerfil = "+vCodigoPerfilUsuario+"" +" AND "+
										 "CdTipoItem = 0"; 
						rsSISPERAR = stConn.executaSqlDataBase(SqlSISPERAR);
						if (rsSISPERAR.next()) {
							VlLimite = rsSISPERAR.getFloat("VlLimite");
							QtdadeMinimaAprovacao = rsSISPERAR.getInt("QtAprovacao");
						}
					}
				}else{
					
					SqlSISPERAR = "Select VlLimite, QtAprovacao From SISPERAR "+
								    "Where CdPerfil   = "+vCodigoPerfilUsuario+
					                "   and CdTipoItem = 0 "; 
					rsSISPERAR = stConn.executaSqlDataBase(SqlSISPERAR);
					if (rsSISPERAR.next()) {
						VlLimite = rsSISPERAR.getFloat("VlLimite");
						QtdadeMinimaAprovacao = rsSISPERAR.getInt("QtAprovacao");
					}
												
				}
				
			
				// The count is read before the update below, so +1 counts the current approval.
				// With one earlier approval, QtAprovado becomes 2.
				String sqlCMPREQAP = "Select Count(CdSequencia) as Contador From CMPREQAP "+
							    	 "Where CdEmpresa    = "+aCdEmpresa+
							    	 "   and NrRequisicao = "+aNrRequisicao+
							    	 "   and CdItem       = "+vCdItem+
							    	 "   and InSituacao   = 1 ";
				ResultSet rsCMPREQAP = stConn.executaSqlDataBase(sqlCMPREQAP);
				rsCMPREQAP.next();
				
				QtAprovado = rsCMPREQAP.getInt("Contador") + 1;				

				// Approves only this profile's still-pending step. It stores a date rather than a
				// date-time, and the monthly sum later matches on this value.
				String SqlCMPREQIT = "UPDATE CMPREQAP SET InSituacao = 1, "+
							  "DsUsuarioSit = '"+escapaSql(dsUsuario)+"', "+
							  "DtAprovacao = "+stDataBase.dataSql(new Date())+
						 	  " Where CdEmpresa       = "+aCdEmpresa+
							  "   and NrRequisicao    = "+aNrRequisicao+
							  "   and CdItem          = "+vCdItem+
							  "   and CdPerfilDestino = "+vCodigoPerfilUsuario+
							  "   and "+stDataBase.isNull()+"(InSituacao,0) = 0 ";
				stConn.updateSqlDataBase(SqlCMPREQIT);
				
				// For example, with a limit of 5000, a minimum of 1 approval and a value of 3000,
				// the chain ends here; a value of 6000 escalates. With no configuration (limit 0),
				// any positive value escalates.
				if (!(vValor > VlLimite) && (QtAprovado >= QtdadeMinimaAprovacao)) { 
				
					//Se aprovou Envia Email
					EnviaEmailUltimaAprovacao(aCdEmpresa, aNrRequisicao, dsUsuario);
					
					retorno = true;
										
				} else {
					// The next step's sequence is the item's current maximum plus 1, so existing
					// steps 1 and 2 lead to step 3.
					sqlCMPREQAP = "Select Max(CdSequencia) as Maximo From CMPREQAP "+
						    	  "Where CdEmpresa    = "+aCdEmpresa+
						    	  "   and NrRequisicao = "+aNrRequisicao+
						    	  "   and CdItem       = "+vCdItem;
					rsCMPREQAP = stConn.executaSqlDataBase(sqlCMPREQAP);
					rsCMPREQAP.next();
					
					//Verificar Regras de precedência em SISPERAR
					SqlSISPERAR = "Select CdPerfilSuperiorReq" + 
								  " From SISPERAR "+
								  "Where CdTipoItem     = "+vCdTipoItem+
								  "   and CdDepartamento = "+vCdDepartamento+
								  "   and CdPerfil       = "+vCodigoPerfilUsuario+
								  " Order by VlLimite asc";
					// The superior profile is searched from most to least specific: type and
					// department, type with department 0, type 0 with the department, then both 0.
					// In each case the row with the lowest VlLimite wins, and with no match the
					// destination stays 0.
					rsSISPERAR = stConn.executaSqlDataBase(SqlSISPERAR);
					if (rsSISPERAR.next()) {
						CdPerfilDestino = rsSISPERAR.getInt("CdPerfilSuperiorReq");
					} else {
						SqlSISPERAR = "Select CdPerfilSuperiorReq" + 
							  		  " From SISPERAR "+
							  		  "Where CdTipoItem     = "+vCdTipoItem+
							          "   and CdDepartamento = 0 "+
							  		  "   and CdPerfil       = "+vCodigoPerfilUsuario+
							  		  " Order by VlLimite asc";
						rsSISPERAR = stConn.executaSqlDataBase(SqlSISPERAR);
						
						if (rsSISPERAR.next()) {
							CdPerfilDestino = rsSISPERAR.getInt("CdPerfilSuperiorReq");
						} else {
							SqlSISPERAR = "Select CdPerfilSuperiorReq" + 
								  				  " From SISPERAR "+
								  				  "Where CdTipoItem     = 0 "+
								                  "   and CdDepartamento = "+vCdDepartamento+
								  		          "   and CdPerfil       = "+vCodigoPerfilUsuario+
								                  " Order by VlLimite asc";
							rsSISPERAR = stConn.executaSqlDataBase(SqlSISPERAR);
							if (rsSISPERAR.next()) {
								CdPerfilDestino = rsSISPERAR.getInt("CdPerfilSuperiorReq");
							} else {
								SqlSISPERAR = "Select CdPerfilSuperiorReq" + 
									  				  " From SISPERAR "+
									  				  "Where CdTipoItem     = 0 "+
									                  "   and CdDepartamento = 0 "+
									  		          "   and CdPerfil       = "+vCodigoPerfilUsuario+
									          		  " Order by VlLimite asc";
								rsSISPERAR = stConn.executaSqlDataBase(SqlSISPERAR);							
								if (rsSISPERAR.next()) {
									CdPerfilDestino = rsSISPERAR.getInt("CdPerfilSuperiorReq");
								}
							}
						}
					}
					
					// Inserts the new pending step (situation 0) from this user to the superior
					// profile, which then appears in that profile's getCmpReqApList.
					stConn.updateSqlDataBase("INSERT INTO CMPREQAP (CdEmpresa, NrRequisicao, CdItem, CdSequencia," +
											 				       " DtMovimento, DsUsuarioOrigem, CdPerfilDestino, InSituacao)"+
											 				  " VALUES("+aCdEmpresa+","+aNrRequisicao+","+vCdItem+","+(rsCMPREQAP.getInt("Maximo") + 1)+","+
											 				  stDataBase.dataSql(new Date())+",'"+escapaSql(dsUsuario)+"',"+CdPerfilDestino+",0)");
					EnviaEmailPorAprovacao(CdPerfilDestino, aCdEmpresa, aNrRequisicao, dsUsuario);
				}
			}
		} catch (Exception e) {
		}
		
		return retorno;
	}
	
	/**
	 * Envia email para informar o perfil de destino da requisição que tem que aprovar
	 * @param vCdPerfilDestino
	 * @param vCdEmpresa
	 * @param vNrRequisicao
	 * @param vDsUsuario
	 */
	public void EnviaEmailPorAprovacao(int vCdPerfilDestino,int vCdEmpresa, int vNrRequisicao, String vDsUsuario){
		
		
		// The same CMPCFG flag controls both this email and the final-approval email.
		String SqlCMPCFG 		= "SELECT InEmailUltimaAprov FROM CMPCFG";
	    String corpo 			= "";
		String assunto 			= "";
		String dsEmail 			= "";
		
		try {
			 /*
		     * Verifica se está habilitado o envio de emails de aprovação das requisições
		     */
			ResultSet rsCMPCFG = stConn.executaSqlDataBase(SqlCMPCFG);
		    // CMPCFG is assumed to have a row; without one, getInt throws, the outer catch logs
		    // it, and no email is sent.
		    rsCMPCFG.next();
		    if (rsCMPCFG.getInt("InEmailUltimaAprov")==1) {
		    	
		    	// Every employee holding the destination profile is notified; two such employees
		    	// produce their two addresses joined by a semicolon.
		    	String SqlSISFun = "SELECT DsEmail FROM SISFUN WHERE CdPerfil = "+vCdPerfilDestino;
		    	ResultSet rsSISFun = stConn.executaSqlDataBase(SqlSISFun);
		    	
		    	while (rsSISFun.next()){
		    		if(dsEmail.isEmpty()){
		    			dsEmail = rsSISFun.getString("DsEmail");
		    		} else {
		    			dsEmail = dsEmail +";"+rsSISFun.getString("DsEmail");
		    		}
		    	}
		    	
		    	// When no address was found, the method ends without sending.
		    	if (!dsEmail.isEmpty()) {
			    	sendMail email = new sendMail();
			        try {
			     		corpo = "Requisição Aprovada pelo usuário "+vDsUsuario+
			     				"<br />"+"Empresa : " +vCdEmpresa+" Requisição: "+vNrRequisicao+"<br /><i>" +
			     				"Email enviado automaticamente pelo Portal Exemplo";
			     		assunto = "Ref. Aprovação da Requisição Num.  " + vNrRequisicao;
			     		
			     		email.tipoEmail = "text/html";
			     		// The joined address string is passed as all four address arguments of
			     		// sendMail.enviarEmail, and the body is sent as HTML.
			     		email.enviarEmail(dsEmail, dsEmail, dsEmail, dsEmail, assunto, corpo);
			     	  } catch (Exception e) {
			     		 System.out.println("Erro envio de email EnviaEmailUltimaAprovacao:");
			     	     e.printStackTrace();  
			     	  }
		    	}
		    	
		    }
		} catch (Exception e) {
			 // Any failure before sending is only logged, so the approval flow that called this
			 // method goes on.
			 System.out.println("");
  		     e.printStackTrace();  
  		   
		}
	}
	
	
	/**
	 * Envia email para informar que a requisição foi aprovada para o criador inicial da requisição
	 * @param vCdEmpresa
	 * @param vNrRequisicao
	 * @param vDsUsuario
	 */
	public void EnviaEmailUltimaAprovacao(int vCdEmpresa, int vNrRequisicao, String vDsUsuario) {
		
		String SqlCMPCFG 		= "SELECT InEmailUltimaAprov FROM CMPCFG";
	    String corpo 			= "";
		String assunto 			= "";
		String dsEmail 			= "";
		
		try {
			 /*
		     * Verifica se está habilitado o envio de emails para o criador inicial da requisição que foi aprovada
		     */
			ResultSet rsCMPCFG = stConn.executaSqlDataBase(SqlCMPCFG);
		    // As in the other email method, CMPCFG is assumed to have a row, and failures end in
		    // the outer catch.
		    rsCMPCFG.next();
		    if (rsCMPCFG.getInt("InEmailUltimaAprov")==1) {
		    	
		    	// The recipient is the requisition's requester, found through
		    	// CMPREQ.CdRequisitante and that employee's SISFUN row.
		    	String SqlCMPREQ = "SELECT CdRequisitante FROM CMPREQ WHERE CdEmpresa = "+ vCdEmpresa +" AND NrRequisicao = "+vNrRequisicao;
		    	ResultSet rsCMPREQ = stConn.executaSqlDataBase(SqlCMPREQ);
		    	rsCMPREQ.next();
		    	
		    	String SqlSISFun = "SELECT DsEmail FROM SISFUN WHERE CdFuncionario = "+rsCMPREQ.getInt("CdRequisitante");
		    	ResultSet rsSISFun = stConn.executaSqlDataBase(SqlSISFun);
		    	
		    	rsSISFun.next();
		    	
		    	// If the requester has no row or a null address, a later call throws, and the
		    	// outer catch ends the method without sending.
		    	dsEmail = rsSISFun.getString("DsEmail");
		    	
		    	if (!dsEmail.isEmpty()) {
			    	sendMail email = new sendMail();
			        try {
			     		corpo = "Requisição Aprovada pelo usuário "+vDsUsuario+
			     				"<br />"+"Empresa : " +vCdEmpresa+" Requisição: "+vNrRequisicao+"<br /><i>" +
			     				"Email enviado automaticamente pelo Portal Exemplo";
			     		assunto = "Ref. Aprovação da Requisição Num.  " + vNrRequisicao;
			     		
			     		email.tipoEmail = "text/html";
			     		// This method is reached only when VerificaValorPermitidoPorTipoItem
			     		// decides that the approval is final.
			     		email.enviarEmail(dsEmail, dsEmail, dsEmail, dsEmail, assunto, corpo);
			     	  } catch (Exception e) {
			     		 System.out.println("Erro envio de email EnviaEmailUltimaAprovacao:");
			     	     e.printStackTrace();  
			     	  }
		    	}
		    	
		    }
		} catch (Exception e) {
			 System.out.println("");
     		     e.printStackTrace();  
		}

	}
	
}
