/*
 * Approves or rejects supplier quote items and records each step in the approval history table
 * CMPORCAP, writing to CMPORC, CMPMATER and CMPORCAP through a shared stConnection. aprovaOrc
 * takes a batch of "empresa;orcamento;item;inscricao" strings and sends each one to
 * aprovaOrcamento or reprovaOrcamento. aprovaOrcamento reads the purchasing configuration and the
 * buyer's status, then asks VerificaValorPermitidoPorTipoItem whether the user's profile can give
 * final approval. That check either completes the approval or passes the item to the superior
 * profile. Final approvals email the requester through envEmailAprovOrc before the status updates
 * run.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.ClienteModel;
import com.alvoro.portal.financeiro.model.CmpItensModel;
import com.alvoro.portal.financeiro.model.CmpReqModel;
import com.alvoro.portal.financeiro.model.CmpReqOrModel;
import com.alvoro.portal.financeiro.model.SisFunModel;
import com.alvoro.portal.utils.sendMail;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;

public class CmpOrcApControl{
	/**
	 * Set by the second constructor, or created on first use by aprovaOrcamento or
	 * reprovaOrcamento and then kept for later calls on this instance.
	 */
	stConnection stConn;
	
	public CmpOrcApControl() {}
	public CmpOrcApControl(stConnection stConn) {
		this.stConn = stConn;
	}
	
	// Escapa aspas simples para uso do valor dentro de literal SQL
	private static String sqlStr(String valor) {
		// Doubling each quote keeps the value inside its literal, so d'agua becomes d''agua; a
		// null stays null and concatenates as the text null.
		return valor == null ? null : valor.replace("'", "''");
	}
	
	/**
	 * inSituacao 1 approves every item in the batch and any other value rejects every item;
	 * cdMotivo and dsObs are used only for rejections.
	 */
	public String aprovaOrc(ArrayList<String> itens, String DsUsuario, int inSituacao, int cdMotivo, String dsObs) {
		System.out.println("Chegou aqui");
		String retorno = "0";
		String item = "";
		for(int x = 0; x < itens.size(); x++) {
			item = itens.get(x);
			if(inSituacao == 1) {
				// Splitting "1;250;37;12345" gives empresa 1, orcamento 250, item 37 and inscricao
				// "12345"; approval takes inscricao last, while rejection takes it fourth.
				retorno =aprovaOrcamento(Integer.parseInt(item.split(";")[0]), Integer.parseInt(item.split(";")[1]), Integer.parseInt(item.split(";")[2]), DsUsuario, inSituacao, item.split(";")[3]);
			}else {
				// The result of a rejection is not kept, so retorno keeps its previous value and a
				// rejection never stops the loop.
				reprovaOrcamento(Integer.parseInt(item.split(";")[0]), Integer.parseInt(item.split(";")[1]), Integer.parseInt(item.split(";")[2]), item.split(";")[3], DsUsuario, cdMotivo, dsObs);
			}
			System.out.println("retorno: "+retorno);
			// Ends the batch once an approval returns something other than the "0" set on success,
			// for example the empty string when CMPCfg has no row or an exception was caught.
			if(retorno != "0")
				break;
		}
        return retorno;
	}
	
    /**
     * Builds an HTML notice and sends it to the employee who requested the purchase. Any failed
     * lookup or send is caught and printed here, so the caller's database updates still run.
     */
    public void envEmailAprovOrc(int CdEmpresa, int CdOrcamento, String DsUsuario, String CdInscricao, int CdItem, int InSituacao)
    {
      try
      {
    	System.out.println("Email Aprovação Orçamento");
        sendMail mail = new sendMail();
        String assunto = "";
        String corpoEm = "";
        // The lookups chain: the quote-to-requisition link gives the requisition, whose requester
        // code selects the SISFun record that holds the address.
        CmpReqOrModel cmpReqOr = new CmpReqOrControl(stConn).getCmpReqOr("cdEmpresaOrc = " + CdEmpresa + " and cdOrcamento = " + CdOrcamento);
        CmpReqModel cmpReq = new CmpReqControl(stConn).getRequisicao(cmpReqOr.getCdEmpresa(), cmpReqOr.getNrRequisicao());
        SisFunModel requisitante = new SisFunControl(stConn).getSisFun("CdFuncionario = " + cmpReq.getCdRequisitante());
        CmpItensModel item = new CmpItensControl(stConn).getItem(CdItem);
		ClienteModel fornec = new ClienteControl(stConn).getCliente(CdInscricao);
		
        corpoEm = "O orçamento " + CdEmpresa + "/" + CdOrcamento+" do Fornecedor "+fornec.getDsEntidade()+ "<BR/>para o Item: <p/> " + item.getCdItem() + " - " + item.getDsItem();
        if (InSituacao == 1) {
          assunto = "Orçamento [" + CdEmpresa + "-" + CdOrcamento + "] Aprovado";
          corpoEm = corpoEm + "<p/> Foi Aprovado pelo usuário " + DsUsuario;
        } else {
          assunto = "Orçamento [" + CdEmpresa + "-" + CdOrcamento + "] Reprovado";
          corpoEm = corpoEm + "<p/> Foi Reprovado pelo usuário " + DsUsuario;
        }
        corpoEm = corpoEm + "<br/><br/><i>Email enviado automaticamente pelo Portal AlvoRo";
        
        mail.tipoEmail = "text/html";
        // Passes the requester's address and name as both pairs of sendMail arguments.
        mail.enviarEmail(requisitante.getDsEmail(), requisitante.getDsNome(), requisitante.getDsEmail(), requisitante.getDsNome(), assunto, corpoEm);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
	
	/**
	 * Writes only while the quote item has no purchase order (CdEmpresaOrd and NrCompra both null
	 * or 0); otherwise it does nothing and reports nothing.
	 */
	public void reprovaOrcamento(int cdEmpresa, int cdOrcamento, int cdItem, String cdInscricao, String dsUsuario, int cdMotivo, String dsObs) {
		try {
			if(stConn == null)
				stConn = new stConnection();
			
			//Verificando o código do Perfil do usuário
			String sqlCdPerfil = "SELECT A.CdPerfil, B.DsPerfil "
					+ " FROM  SISUSUFU A "
					+ " LEFT JOIN EXPPERFI B  "
					+ "			ON A.CdPErfil = B.CdPerfil "
					+ " WHERE A.DsApelido = '"+sqlStr(dsUsuario)+"'";
			// Stays 0 when the user has no SISUSUFU row, so the CMPORCAP update then matches only
			// rows addressed to profile 0.
			int cdPerfil = 0;
			ResultSet rs = stConn.executaSqlDataBase(sqlCdPerfil);
			if(rs.next()) {
				cdPerfil = rs.getInt("CdPerfil");
			}
			
			//Sql Verificar se não há pedido pra esse item
			String sqlCMPORCIT = "SELECT CdEmpresa FROM CMPORCIT"
					+ " WHERE CdEmpresa = "
					+ cdEmpresa
					+ " and CdOrcamento = "
					+ cdOrcamento 
					+ " and CdItem = "
					+ cdItem
					+ " and "
					+ stDataBase.isNull()
					+ "(CdEmpresaOrd,0) = 0 "
					+ " and "
					+ stDataBase.isNull()
					+ "(NrCompra,0) = 0 ";
			ResultSet rsCMP = stConn.executaSqlDataBase(sqlCMPORCIT);
			if(rsCMP.next()) {
				//Grava CMPORC
				String sqlGravaCMPORC = "UPDATE CMPORC SET"
						+ " InAprovacao = 0"
						+ " WHERE CdEmpresa = "
						+ cdEmpresa
						+ " and CdOrcamento = "
						+ cdOrcamento;
				//Grava CMPMATER
				String sqlGravaCMPMATER = "UPDATE CMPMATER SET"
						+ " InAprovacao = 4 ,"
						+ " CdMotivo = "+cdMotivo+", DsComplMotivo = '"+sqlStr(dsObs)+"' "
						+ " WHERE CdEmpresa = "
						+ cdEmpresa
						+ " and CdOrcamento = "
						+ cdOrcamento
						+ " and CdItem = "
						+ cdItem
						+ " and CdInscricao = '"+sqlStr(cdInscricao)+"'";
				//Grava CMPORCAP
				String sqlGravaCMPORCAP = "UPDATE CMPORCAP SET InSituacao = 1, InVisualizada = 1, DsUsuarioSit = '"+sqlStr(dsUsuario)+"' "
						+ "WHERE CdEmpresa = "
						+ cdEmpresa
						+ " and CdOrcamento = "
						+ cdOrcamento
						+ " and CdItem = "
						+ cdItem
						+ " and "
						+ stDataBase.isNull()
						+ "(InSituacao,0) = 0"
						+ " and CdPerfilDestino = "
						+ cdPerfil;
				// Reopens the quote header (InAprovacao 0) and marks the supplier's item rejected
				// (4) with the reason. Then it closes the pending history row addressed to this
				// user's profile with situation 1.
				stConn.updateSqlDataBase(sqlGravaCMPORC);
				stConn.updateSqlDataBase(sqlGravaCMPMATER);
				stConn.updateSqlDataBase(sqlGravaCMPORCAP);
			}
		}catch(Exception e) {
			System.out.println("Erro reprovaOrcamento: ");
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Returns "0" whenever a CMPCfg row is found and no exception occurs, including when nothing
	 * is approved. It returns "" when there is no config row or a step throws.
	 */
	public String aprovaOrcamento(int cdEmpresa, int cdOrcamento, int cdItem, String dsUsuario, int inSituacao, String cdInscricao) {
		String retorno = "";
		int InDemitido = 0;
		int CdComprador = 0;
		int InAprova = 1;
		int cdPerfil = 0;
		try {
			if(stConn == null)
				stConn = new stConnection();
			
			String sqlSISUSUFu = "SELECT CdPerfil FROM SISUsuFu WHERE DsApelido = '"+sqlStr(dsUsuario)+"'";
			String sqlCMPCFG = "SELECT InObrigaInfTransOC, InTipoAutorizacaoOrc from CMPCfg ";
			String SqlCMPOrc = "SELECT CdComprador FROM CMPOrc WHERE CdEmpresa = "+cdEmpresa+" AND CdOrcamento = "+cdOrcamento;
			
			ResultSet rsSISUSUFU = stConn.executaSqlDataBase(sqlSISUSUFu);
			if(rsSISUSUFU.next()) {
				cdPerfil = rsSISUSUFU.getInt("CdPerfil");
			}
			
			//CONSULTA DE CONFIGURAÇÃO DE APROVAÇÃO
			ResultSet rsCMPCFG = stConn.executaSqlDataBase(sqlCMPCFG);
			if(rsCMPCFG.next()) {
				//VERIFICANDO SE ESTÁ CONFIGURADO O OBRIGA VÍNCULO DO FORNECEDOR COM A TRANSAÇÃO
				if(rsCMPCFG.getInt("InObrigaInfTransOC") == 1) {
					System.out.println("InObrigaInfTransOC = 0");
				}else{
					
					
					// Only mode 0 (approval limits by item type) is handled; other modes leave the
					// item untouched.
					if(rsCMPCFG.getInt("InTipoAutorizacaoOrc") == 0) {
						System.out.println("Autorizacao por Tipo de Item de Compra");
						//INFORMACOES SOBRE O ORCAMENTO
						
						//executa SQL de verificacao
						ResultSet rsSqlCMPOrc = stConn.executaSqlDataBase(SqlCMPOrc);
						if(rsSqlCMPOrc.next()) {
							CdComprador = rsSqlCMPOrc.getInt("CdComprador");
						}
						// CdComprador stays 0 when the quote row is missing, so the dismissal
						// check then reads employee 0.
						String SqlFunDemitido = "SELECT FgDemitido FROM SISFun WHERE CdFuncionario = "+CdComprador;
						
						ResultSet rsFunDemitido = stConn.executaSqlDataBase(SqlFunDemitido);
						if(rsFunDemitido.next()) {
							InDemitido = rsFunDemitido.getInt("FgDemitido");
						}
						
						System.out.println("InDemitido = "+InDemitido);
						// A dismissed buyer keeps the quote open: InAprova 0 skips the value check
						// and every write.
						if(InDemitido == 1) {
							// Orçamento deve permanecer em aberto
							InAprova = 0;
						}
						System.out.println("InAprova = "+InAprova);
						
						// Continua o processo de Aprovacao
						if(InAprova == 1) {
							//INFORMACOES SOBRE O ITEM
							System.out.println("Aprovando");
							String SqlCMPMATER = "SELECT VlTotal FROM CMPMATER "
									+ " 	WHERE CdOrcamento = "
									+ cdOrcamento
									+ " and   CdEmpresa = "
									+ cdEmpresa
									+ " and      CdItem = "
									+ cdItem;
							// Reads the item's total from CMPMATER without filtering on supplier,
							// so the first row returned is the value checked against the profile's
							// limit.
							float vlTotal = 0;
							ResultSet rsCMPMATER = stConn.executaSqlDataBase(SqlCMPMATER);
							if(rsCMPMATER.next()) {
								vlTotal = rsCMPMATER.getFloat("VlTotal");
							}
							
							// A false result means the step was passed to the superior profile or
							// could not be checked; the quote stays pending and no email goes out.
							if(VerificaValorPermitidoPorTipoItem(cdInscricao, cdEmpresa, cdOrcamento, cdItem, vlTotal, cdPerfil, dsUsuario)) {
									
								//GERAR RETORNO DE APROVADO
								System.out.println("Gravando como Aprovado");
								// The email is sent before the status updates and cannot stop
								// them, because it catches its own errors.
								envEmailAprovOrc( cdEmpresa, cdOrcamento, dsUsuario, cdInscricao, cdItem, inSituacao);
								// Marks the quote header and the supplier's item as approved (2)
								// and clears any earlier rejection reason.
								stConn.updateSqlDataBase("Update CMPORC SET InAprovacao = 2 WHERE CdOrcamento = "+cdOrcamento+" AND CdEmpresa = "+cdEmpresa);
	                            stConn.updateSqlDataBase("UPDATE CMPMATER set InAprovacao = 2 , CdMotivo = 0 , DsComplMotivo = '' WHERE CdOrcamento = "+cdOrcamento+" AND CdEmpresa = "+cdEmpresa+" AND CdInscricao = '"+sqlStr(cdInscricao)+"' AND CdItem = "+cdItem);
							}
							
							
							
						}
						
					}
					
				}
				retorno = "0";
			}
		}catch(Exception e) {
			System.out.println("Erro aprovaOrcamento: ");
			e.printStackTrace();
		}
		return retorno;
	}
	
	/**
	 * Returns true only when this profile gives final approval. Otherwise it closes the user's
	 * history row as approved, opens a new pending row for the superior profile, and returns
	 * false.
	 */
	public boolean VerificaValorPermitidoPorTipoItem(String aCdInscricao, int aCdEmpresa, int aCdOrcamento,int vCdItem, float vValor, int vCdPerfilUsuario, String dsUsuario) {
		
		boolean retorno = false;
        try {
        	
        float VlLimite = 0;
        int QtdadeMinimaAprovacao = 0;
        
        //Recupera tipo do item pela solicitacao de compras
        String sql = "SELECT CdTipoItem FROM CMPITENS WHERE CdItem = "+vCdItem;
        ResultSet rs = stConn.executaSqlDataBase(sql);
        // An item missing from CMPITENS leaves the result false and writes nothing.
        if(rs.next()) {
        	int vCdTipoItem = rs.getInt("CdTipoItem");
        	
        	// limite e qtd para o tipo de item do perfil
            String sqlSISPERAO = "SELECT VlLimite, QtAprovacao FROM SISPERAO WHERE CdPerfil = "+vCdPerfilUsuario+" and CdTipoItem = "+vCdTipoItem;
            ResultSet rsSISPERAO = stConn.executaSqlDataBase(sqlSISPERAO);
            if(rsSISPERAO.next()) {
            	// A limit of 0 or less on the item-type row, or a missing row, falls back to the
            	// profile's general row with CdTipoItem 0.
            	VlLimite = rsSISPERAO.getFloat("VlLimite");
            	QtdadeMinimaAprovacao = rsSISPERAO.getInt("QtAprovacao");
            	
            	//Se o limite nao foi estipulado
            	if(VlLimite <= 0) {
            		
            		//BUSCAR O PERFIL PARA O TIPO ITEM = 0
                    sqlSISPERAO = "SELECT VlLimite, QtAprovacao FROM SISPERAO WHERE CdPerfil = "+vCdPerfilUsuario+" and CdTipoItem = 0";
                    ResultSet rsSISPERAO2 = stConn.executaSqlDataBase(sqlSISPERAO);
                    if(rsSISPERAO2.next()) {
                    	VlLimite = rsSISPERAO2.getFloat("VlLimite");
                    	QtdadeMinimaAprovacao = rsSISPERAO2.getInt("QtAprovacao");
                    }
            		
            	}
            }else {
            	
            	//BUSCAR O PERFIL PARA O TIPO ITEM = 0
                sqlSISPERAO = "SELECT VlLimite, QtAprovacao FROM SISPERAO WHERE CdPerfil = "+vCdPerfilUsuario+" and CdTipoItem = 0";
                // If the general row is also missing, VlLimite stays 0 and QtdadeMinimaAprovacao
                // stays 0, so any positive value is escalated.
                ResultSet rsSISPERAO2 = stConn.executaSqlDataBase(sqlSISPERAO);
                if(rsSISPERAO2.next()) {
                	VlLimite = rsSISPERAO2.getFloat("VlLimite");
                	QtdadeMinimaAprovacao = rsSISPERAO2.getInt("QtAprovacao");
                }
            }
            
            //Verifica a quantidade de aprovacoes
            String sqlCMPORCAP = "SELECT Count(CdSequencia) as Contador FROM CMPORCAP "
            		+ "WHERE   CdEmpresa = "+aCdEmpresa
            		+ "  and CdOrcamento = "+aCdOrcamento
            		+ "  and CdInscricao = '"+sqlStr(aCdInscricao)+"'"
            		+ "  and CdItem = "+vCdItem+
            		"  and InSituacao = 2 ";
            ResultSet rsCMPORCAP = stConn.executaSqlDataBase(sqlCMPORCAP);
            if(rsCMPORCAP.next()) {

            	// Adding 1 counts the current user's approval together with those already recorded
            	// as situation 2.
            	int QtAprovado = rsCMPORCAP.getInt("Contador")+1;
                // With limit 5000 and minimum 2, a value of 3000 with no earlier approval gives
                // QtAprovado 1 < 2 and escalates. With one earlier approval it gives 2, which
                // passes.
                if(vValor > VlLimite || QtAprovado < QtdadeMinimaAprovacao) {
                	
                	// Closes the current user's step as approved (2) even when escalating, so it
                	// counts toward the next check.
                	String sqlGravaCMPORCAP = "UPDATE CMPORCAP SET InSituacao = 2, InVisualizada = 1, DsUsuarioSit = '"+sqlStr(dsUsuario)+"' WHERE "
                			+ " CdOrcamento = "+aCdOrcamento
                			+ " and CdInscricao = '"+sqlStr(aCdInscricao)+"'"
                			+ " and CdItem = "+vCdItem
                			+ " and CdPerfilDestino = "+vCdPerfilUsuario;
                	stConn.updateSqlDataBase(sqlGravaCMPORCAP);
                	// CdPerfilSuperior stays 0 when SISPERGFV has no row for this profile, and the
                	// new step is then addressed to profile 0.
                	String sqlSISPERGFV = "SELECT CdPerfilSuperior FROM SISPERGFV WHERE CdPerfil = "+vCdPerfilUsuario; 
                	ResultSet rsSISPERGFV = stConn.executaSqlDataBase(sqlSISPERGFV);
                	int CdPerfilSuperior = 0;
                	if(rsSISPERGFV.next()) {
                		CdPerfilSuperior = rsSISPERGFV.getInt("CdPerfilSuperior");
                	}
                	
                	String sqlMaximoCMPORCAP = "SELECT MAX(CdSequencia) as Maximo FROM CMPORCAP WHERE "
                			+ " CdEmpresa = "+aCdEmpresa
                			+ " and CdOrcamento = "+aCdOrcamento
                			+ " and CdInscricao = '"+sqlStr(aCdInscricao)+"'"
                			+ " and CdItem = "+vCdItem;
                	ResultSet rsMaximoCMPORCAP = stConn.executaSqlDataBase(sqlMaximoCMPORCAP);
                	int Maximo = 0;
                	if(rsMaximoCMPORCAP.next()) {
                		// The next sequence is the highest existing one plus 1 for this company,
                		// quote, supplier and item; with sequences 1 and 2 it becomes 3.
                		Maximo = rsMaximoCMPORCAP.getInt("Maximo")+1;
                	}
                	
                	// The new row is pending (InSituacao 0) and unseen (InVisualizada 0), stamped
                	// with the current date and time and the escalating user.
                	String sqlInsertCMPORCAP = "INSERT INTO CMPORCAP"
                			+ " ( CdEmpresa, CdOrcamento, CdInscricao, CdItem, CdSequencia, DtMovimento, DsUsuarioOrigem, CdPerfilDestino, InSituacao, InVisualizada ) "
                			+ "             VALUES ("+aCdEmpresa+","+
                			aCdOrcamento+",'"+sqlStr(aCdInscricao)+"',"+vCdItem+","+Maximo+","+
                			stDataBase.dataHoraSql(new Date())+",'"+sqlStr(dsUsuario)+"',"+
                			CdPerfilSuperior+",0,0)";
                	stConn.updateSqlDataBase(sqlInsertCMPORCAP);
                }else {
                    String sqlAprova = "UPDATE CMPORCAP SET InSituacao = 2, InVisualizada = 1, DsUsuarioSit = '"+sqlStr(dsUsuario)+"' WHERE "
                    		+ " CdOrcamento = "+aCdOrcamento
                			+ " and CdInscricao = '"+sqlStr(aCdInscricao)+"'"
                			+ " and CdItem = "+vCdItem
                			+ " and CdPerfilDestino = "+vCdPerfilUsuario;
                    stConn.updateSqlDataBase(sqlAprova);
                    // Only this branch makes the caller write the final approval to CMPORC and
                    // CMPMATER.
                    retorno = true;
                }
            }
        }
        
        }catch(Exception e) {
			System.out.println("Erro VerificaValorPermitidoPorTipoItem: ");
			e.printStackTrace();
		}
		return retorno;
	}
}
