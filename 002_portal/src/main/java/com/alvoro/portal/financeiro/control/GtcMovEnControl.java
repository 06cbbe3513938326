/*
 * Reads and records delivery movements of a conhecimento in GTCMOVEN. getGtcMovEnList lists its
 * visible movements within a day window taken from the logged-in user's settings, and
 * getInManifesto reads its manifest indicator from GTCCONHE. insertGtcMovEn runs a chain of checks
 * (configuration, manifest, open B.O., occurrence flags, conhecimento state and dates, branch
 * permission), each only while no error message is set. It then inserts the movement with the next
 * free sequence and, for a delivering occurrence, closes the conhecimento and its romaneio item.
 * The superConnection flag decides whether each call uses its own connection or the shared one,
 * which is left open.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.financeiro.model.GtcMovEnModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;
import com.alvoro.portal.utils.stDateTime;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;

public class GtcMovEnControl {

	/**
	 * Set only by the connection constructor; while it is true, no method opens or closes stConn.
	 */
	public boolean superConnection = false;
	public stConnection stConn = null;

	public GtcMovEnControl(){

	}

	public GtcMovEnControl(stConnection stConn){
		this.stConn = stConn ;
		this.superConnection  = true ;
	}

	public ArrayList<GtcMovEnModel> getGtcMovEnList(int cdEmpresa, int nrSeqControle){

		ArrayList<GtcMovEnModel> gtcMovEnList = new ArrayList<GtcMovEnModel>() ;
		// Stays 0 when access is not validated, which turns off the date filter below.
		int qtMaxDiasHistRastr = 0 ;
		
		if(new UsuarioControl().validateAccess()){
			qtMaxDiasHistRastr = new UsuarioControl().ReturnUser().getQtMaxDiasHistRastr();
		}
		
		// With 30 days, for example, the window runs from 30 days before now to 30 days after now.
		Date dataInicial = stDateTime.addDias(new Date(),-qtMaxDiasHistRastr) ;
		Date dataFinal = stDateTime.addDias(new Date(), qtMaxDiasHistRastr) ;

		String sql =  " SELECT "
					+ "		A.CdSequencia, "
					+ "		A.DtMovimento,"
					+ "		A.CdOcorrencia,"
					+ "		B.DsHistoricoEntrega,"
					+ "		B.InDtAgendamento,"
					+ "		B.InEntregue,"
					+ "		A.DtAgendamento,"
					+ "		A.HrMovimento,"
					+ "		A.DsContato,"
					+ "		B.InResponsabilidade  "
					+ " FROM 	GTCMovEn A "+stDataBase.sqlWithNoLock() +" LEFT JOIN GTCHiSEn B " + stDataBase.sqlWithNoLock()
					+ " on A.CdOcorrencia = B.CdHistoricoEntrega "
					+ " WHERE A.CdEmpresa = " + cdEmpresa
					+ "   and A.NrSeqControle = " + nrSeqControle
					+ "   and B.InExibeHist = 0 ";

		if(qtMaxDiasHistRastr>0){
			sql = sql + "   and A.DtMovimento >=" + stDataBase.dataSql(dataInicial)
					  + "   and A.DtMovimento <=" + stDataBase.dataSql(dataFinal);  
		}

		sql = sql+" ORDER BY A.DtMovimento ";


		try {

			if(!superConnection){
				stConn = new stConnection();
			}
			ResultSet rs = stConn.executaSqlDataBase(sql);

			while(rs.next()){

				gtcMovEnList.add(new GtcMovEnModel(rs.getInt("CdSequencia"),rs.getDate("DtMovimento"),rs.getInt("CdOcorrencia"),rs.getString("DsHistoricoEntrega"),rs.getInt("InDtAgendamento"),rs.getDate("DtAgendamento"),rs.getInt("InEntregue"),rs.getTimestamp("HrMovimento"),rs.getString("DsContato"), rs.getInt("inResponsabilidade")));
			}

			return gtcMovEnList;

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro getGtcMovEnList: "+e.getMessage());
		}finally{
			if(!superConnection){
				stConn.closeConnection();		
			}
		}
		return gtcMovEnList;
	}

	/**
	 * Returns null when no conhecimento row exists or the query fails.
	 */
	public String getInManifesto(int cdEmpresa, int nrSeqControle){

		try {
			
			if(!superConnection){				
				stConn = new stConnection();				
			}

			String sql = "SELECT InManifesto FROM   GTCCONHE "+stDataBase.sqlWithNoLock()
						+ "WHERE  CdEmpresa =" + cdEmpresa
						+ "       AND NrSeqControle ="+ nrSeqControle ;
			ResultSet rs = stConn.executaSqlDataBase(sql);

			if(!rs.next()){
				return null;
			}
						
			return rs.getString("InManifesto");

		} catch (Exception e) {			
			e.printStackTrace();
			System.out.println("Errro getInManifesto: "+e.getMessage());
		}finally{

			if(!superConnection){				
				stConn.closeConnection();				
			}
		}

		return null ;
	}	

	/**
	 * The next sequence is the current maximum plus one for this conhecimento: 4 when 1 to 3
	 * exist, 1 when none do. It needs stConn already open and is called only by the insert retry.
	 */
	private int nextCdSequencia(int cdEmpresa, int nrSeqControle) throws Exception {
		ResultSet rs = stConn.executaSqlDataBase(" SELECT  "+stDataBase.isNull()+ "(max(CdSequencia),0)+ 1 as MaxCdSequencia "
				+ " FROM GTCMOVEN "+stDataBase.sqlWithNoLock()
				+ " WHERE CdEmpresa     = "+cdEmpresa
				+ "   and NrSeqControle = "+nrSeqControle);
		return rs.next() ? rs.getInt("MaxCdSequencia") : 0;
	}

	/**
	 * Returns an empty string on success, otherwise the message of a failed check; within the
	 * conhecimento checks a later failure overwrites an earlier message.
	 */
	public String insertGtcMovEn(int cdEmpresa, int nrSeqControle, Date dtMovimento,
								 Date hrMovimento, int cdOcorrencia, String dsComplementoOcorr, 
								 Date dtAgendamento, int cdAgencia, String dsContato){

		String sql = "" ;
		String error = "" ;
		int CCECFGinPermiteDtEntrPost = 0;
		int CCECFGInTpEntregaRessalva = 0 ;
		int CCECFGInBaixaConheManifestado = 0; 
		int inEntregue = 0;
		int inPermiteDtEntrPost = 0;
		int inSituacaoBaixa = 0 ;
		int cdSituacaoCarga = 0;
		int cdEmpresaDestino = 0;
		int cdSequencia = 0 ;
		try {

			if(!superConnection){
				stConn = new stConnection();				
			}

			// Only the first configuration row is read; with no row every flag stays 0, so no
			// manifest check runs and ressalva type 0 applies.
			sql = "SELECT InAceitaDtEntrPost,InTpEntregaRessalva,InBaixaConheManifestado FROM CCECFG "+stDataBase.sqlWithNoLock();
			ResultSet rs = stConn.executaSqlDataBase(sql);


			if(rs.next()){
				CCECFGinPermiteDtEntrPost = rs.getInt("InAceitaDtEntrPost");
				CCECFGInTpEntregaRessalva = rs.getInt("InTpEntregaRessalva");
				CCECFGInBaixaConheManifestado = rs.getInt("InBaixaConheManifestado");

			}

			if(error=="" && CCECFGInBaixaConheManifestado==1){
				
				// A new instance is used, so this lookup opens and closes its own connection,
				// apart from stConn.
				String InManifesto = new GtcMovEnControl().getInManifesto(cdEmpresa, nrSeqControle);

				// A null, "0" or empty indicator means the conhecimento is not on a manifest.
				if(InManifesto == null || InManifesto.equalsIgnoreCase("0") || InManifesto.equalsIgnoreCase("")){
					error = "N\u00e3o \u00e9 possivel baixar conhecimento n\u00e3o manifestado";
				}
			}

			if(error==""){
				String DsVerificaBO = "" ;
				
				// Type 0 looks for B.O.s only when the occurrence's InEntregue is null, and type 2
				// only when it is not 2. Type 1, or any other value, looks for them whatever the
				// occurrence.
				switch (CCECFGInTpEntregaRessalva) {
				case 0:			
					DsVerificaBO = " INNER JOIN GTCHISEN B ON B.CdHistoricoEntrega  = "+cdOcorrencia  
									+"                      AND B.InEntregue is null";
					break;
				case 1:
					DsVerificaBO = "";
					break;
				case 2:
					DsVerificaBO = " INNER JOIN GTCHISEN B ON B.CdHistoricoEntrega  = "+cdOcorrencia 
									+"                      And B.InEntregue <> 2";
					break;
				}

				// A B.O. counts as open when the InTipo of its newest parecer is not 2, with a
				// missing value counting as 0. The newest parecer has the latest emission date and
				// the latest time on that date. Any such row blocks the movement.
				sql = " SELECT A.CdEmpresa, A.NrBO FROM CCECTRCO A "
						+ DsVerificaBO
						+ " WHERE A.CdEmpresaConhe = "+cdEmpresa
						+ " and A.NrSeqControle = "+nrSeqControle
						+ " and  ( "+stDataBase.isNull()+"(" 
						+ "               (select Max(InTipo) from CCECTRAC B left Join CCEPAREC C on B.CdParecer = C.CdParecer"
						+ "                Where A.CdEmpresa = B.CdEmpresa"
						+ "                  and A.NrBO      = B.NrBo"
						+ "                  and B.DtEmissao = (select max(X.DtEmissao) from CCECTRAC X"
						+ "                                     where X.CdEmpresa = B.CdEmpresa"
						+ "                                     and X.NrBo      = B.NrBO)"
						+ "                  and B.HrEmissao = (select max(Y.HrEmissao) from CCECTRAC Y"
						+ "                                     where Y.CdEmpresa = B.CdEmpresa"
						+ "                                       and Y.NrBo      = B.NrBO"
						+ "                                       and Y.DtEmissao = (select max(X.DtEmissao) from CCECTRAC X"
						+ "                                                          where X.CdEmpresa = B.CdEmpresa"
						+ "                                                            and X.NrBo      = B.NrBO))"
						+ "),0) <> 2 )";

				rs = stConn.executaSqlDataBase(sql);

				if (rs.next()) {
					error = "N\u00e3o pode ser Lan\u00e7ado Movimento de Entrega para este Conhecimento, pois existe B.O. em Aberto e n\u00e3o conclu\u00eddo para ele";        
				}
			}

			if(error == ""){
				sql = "SELECT  InEntregue,InPermiteDtEntrPost,CdSituacaoCarga FROM GTCHISEN "+stDataBase.sqlWithNoLock()+" WHERE CdHistoricoEntrega = "+cdOcorrencia;
				rs   = stConn.executaSqlDataBase(sql);

				if(rs.next()){
					inEntregue = rs.getInt("InEntregue");
					inPermiteDtEntrPost = rs.getInt("InPermiteDtEntrPost");
					cdSituacaoCarga = rs.getInt("CdSituacaoCarga");
				}		

				// Occurrences flagged 1 or 2 are deliveries and later set the delivery date; with
				// no matching occurrence the flags stay 0.
				if(inEntregue==1 || inEntregue==2){
					inSituacaoBaixa = 1 ;
				}
			}

			if(error == ""){
				sql = "select InConhecimento,CdEmpresa,DtEmissao,DtEntrega,CdEmpresaDestino from gtcconhe "+stDataBase.sqlWithNoLock()
					 + " WHERE CdEmpresa     = "+cdEmpresa
					 + " and   NrSeqControle = "+nrSeqControle;

				rs = stConn.executaSqlDataBase(sql);          

				if(rs.next()){
					
					cdEmpresaDestino = rs.getInt("CdEmpresaDestino");

					// These checks run in turn and each overwrites error, so when several fail the
					// message of the last one is returned.
					if(rs.getInt("InConhecimento")==1){
						error = "Conhecimento Cancelado!";
					}

					if(rs.getDate("DtEntrega") != null){
						error = "Conhecimento j\u00e1 Entregue!";
					}


					Date dtMov = dtMovimento ;
					Date agora = new Date();

					// A future movement date is rejected when the occurrence's flag is 0, or when
					// it is 2, the occurrence is flagged 1 or 3 and the configuration flag is 1;
					// with a flag of 1, for example, the date is accepted.
					if(dtMov.after(agora)){
						if( (inPermiteDtEntrPost==0) || (inPermiteDtEntrPost==2 && (inEntregue==1 || inEntregue==3) && CCECFGinPermiteDtEntrPost==1)){
							error = "A Data da Baixa n\u00e3o Pode ser Posterior a Data Atual!";
						}
					}

					if(dtMov.before(rs.getDate("DtEmissao"))){
						error = "A Data da Baixa n\u00e3o Pode ser Anterior a Data de Emiss\u00e3o do Conhecimento!";
					}
				}else{
					error = "O Conhecimento Informado n\u00e3o Existe!";
				}
			}
			
			// A branch code above 0 requires the user's profile to grant routine type 19 for that
			// branch.
			if(error == "" && cdAgencia > 0){

				sql =  " SELECT  		*  FROM  SISWEBUSU A "+stDataBase.sqlWithNoLock()
						+ " LEFT JOIN EXPPEREM B "+stDataBase.sqlWithNoLock()+" on A.CdPerfil = B.CdPerfil "
						+ " WHERE A.CdInscricao  = '"+String.valueOf(new UsuarioControl().ReturnUser().getCdInscricao()).replace("'", "''")+"'"
						+ "   and A.DsLogin      = '"+String.valueOf(new UsuarioControl().ReturnUser().getDsLogin()).replace("'", "''")+"'"
						+ "	 and B.InTipoRotina = 19 "
						+ "	 and B.CdEmpresa    = "+cdAgencia ;

				rs = stConn.executaSqlDataBase(sql);
				if (!rs.next()) {
					error = "O usu\u00e1rio "+new UsuarioControl().ReturnUser().getDsLogin()+" n\u00e3o tem permiss\u00e3o para baixar Conhecimentos com Filial Destino "+cdAgencia+"!";
				}
			}
			
			if(error == ""){
				// Initial sequence, computed the same way as in nextCdSequencia.
				sql =  " SELECT  "+stDataBase.isNull()+ "(max(CdSequencia),0)+ 1 as MaxCdSequencia "
						+ " FROM GTCMOVEN "+stDataBase.sqlWithNoLock()  
						+ " WHERE CdEmpresa     = "+cdEmpresa 
						+ "   and NrSeqControle = "+nrSeqControle  ;

				rs = stConn.executaSqlDataBase(sql);


				if (rs.next()) {
					cdSequencia = rs.getInt("MaxCdSequencia") ;
				}
			}
			
			if(error == ""){

				// Without a scheduling date, the null reference is concatenated as the word null,
				// which the database reads as NULL.
				String dtAgend = null ;
				if(dtAgendamento!=null){
					dtAgend = stDataBase.dataSql(dtAgendamento) ;

				}

				while(true){
				sql = " INSERT INTO GTCMOVEN"
					+ "	(CdEmpresa,NrSeqControle,CdSequencia,DtMovimento,HrMovimento,CdOcorrencia,DtDigitacao,DsUsuario,DtCadastro,"
					+ "	DsComplementoOcorr,DtAgendamento, CdAgencia, DsContato) "
					+ " VALUES "
					+ "	( "+cdEmpresa+","
					+ " 	  "+nrSeqControle+","
					+ " 	  "+cdSequencia+","
					+ " 	  "+stDataBase.dataSql(dtMovimento)+","
					+ " 	  "+stDataBase.dataHoraSql(hrMovimento)+","
					+ " 	  "+cdOcorrencia+","
					+ " 	  "+stDataBase.dataHoraSql(new Date())+","
					+ " 	 'WEB("+new UsuarioControl().ReturnUser().getId()+")',"
					+ " 	  "+stDataBase.dataHoraSql(new Date())+","
					+ " 	 '"+String.valueOf(dsComplementoOcorr).replace("'", "''")+"',"
					+ " 	  "+dtAgend+","
					+ "	  "+cdAgencia+","
					+ "	  '"+String.valueOf(dsContato).replace("'", "''")+"')" ;
					boolean gravado = false;
					Exception falhaInsert = null;
					try {
						gravado = stConn.updateSqlDataBase(sql) == 1;
					} catch (Exception eInsert) {
						falhaInsert = eInsert;
					}
					// A row count other than 1, or a thrown insert, first looks for a higher free
					// sequence; only when there is none is the exception rethrown or the generic
					// message set.
					if(!gravado){
						// A sequence taken meanwhile by another movement is replaced by the next free one.
						int proximaSequencia = nextCdSequencia(cdEmpresa, nrSeqControle);
						if(proximaSequencia > cdSequencia){
							cdSequencia = proximaSequencia;
							continue;
						}
						if(falhaInsert != null){
							throw falhaInsert;
						}
						error = "Erro ao execular o SQL";
					}
					break;
				}

					// A given branch replaces the destination company read from the conhecimento.
					if(cdAgencia > 0){
						cdEmpresaDestino = cdAgencia ;
					}

					// For deliveries only, the conhecimento gets the delivery date, the day count
					// from the database expression, the occurrence's load situation and the
					// destination company.
					if(inSituacaoBaixa==1){

						sql = " UPDATE GTCCONHE SET 	 DtEntrega         = "+stDataBase.dataSql(dtMovimento)+","
							+ "   NrDiasEntrega     = "+stDataBase.funcaoNrDiasEntrega()+","
							+ "   CdSituacaoCarga   = "+cdSituacaoCarga+","
							+ "   CdEmpresaDestino  = "+cdEmpresaDestino
							+ " WHERE CdEmpresa     = "+cdEmpresa
							+ "   and NrSeqControle = "+nrSeqControle;

							if(stConn.updateSqlDataBase(sql)!= 1){
								error = "Erro ao execular o SQL";							
							}

							// Ordering by date ascending and time descending makes the first row
							// the earliest pending romaneio item dated on or before the movement.
							// With no such item, all four keys stay 0 for the update below.
							sql = " SELECT A.CdEmpresa,		   A.CdRota,			A.CdRomaneio,			B.CdSequencia "
								+ "      FROM CCEROMAN A  "+stDataBase.sqlWithNoLock()
								+ " LEFT JOIN CCEROMIT B  "+stDataBase.sqlWithNoLock()
								+ " on A.CdEmpresa = B.CdEmpresa "
								+ "								 and A.CdRomaneio = B.CdRomaneio "
								+ "								 and A.CdRota = B.CdRota "
								+ " WHERE A.DtRomaneio <= "+stDataBase.dataSql(dtMovimento)
								+ " 	 and B.CdEmpresaColetaEntrega = "+cdEmpresa
								+ "   and B.NrSeqControle = "+nrSeqControle
								+ "	 and "+stDataBase.isNull()+"(B.InSituacao,0) = 0 "
								+ " ORDER BY A.DtRomaneio,A.HrRomaneio desc ";

								rs = stConn.executaSqlDataBase(sql);

								int cdEmpresaRom     = 0;
								int cdRota           = 0; 
								int cdRomaneio       = 0; 
								int cdSequenciaRom   = 0; 

								if(rs.next()){
									cdEmpresaRom     = rs.getInt("CdEmpresa");
									cdRota           = rs.getInt("CdRota"); 
									cdRomaneio       = rs.getInt("CdRomaneio"); 
									cdSequenciaRom   = rs.getInt("CdSequencia"); 
								}


								// Marks the item with the delivery situation and links it to the
								// new movement's sequence.
								sql = " UPDATE CCEROMIT SET 		"
									+ "InSituacao 				 = "+inSituacaoBaixa+","
									+ " 		CdSequenciaColetaEntrega = "+cdSequencia
									+ " WHERE Cdempresa 				 = "+cdEmpresaRom
									+ "	 AND CdRota	  				 = "+cdRota
									+ "   AND CdRomaneio 				 = "+cdRomaneio
									+ "   AND Cdsequencia            = "+cdSequenciaRom 
									+ "   AND CdEmpresacoletaEntrega = "+cdEmpresa
									+ "   AND NrSeqControle          = "+nrSeqControle ;

								stConn.updateSqlDataBase(sql);
					}	         

			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Errro insertGtcMovEn: "+e.getMessage());			
			error = "N\u00e3o Foi Poss\u00edvel Gravar o Registro!" ;
		}finally{
			if(!superConnection){				
				stConn.closeConnection();				
			}
		}
		return error ;
	}

}
