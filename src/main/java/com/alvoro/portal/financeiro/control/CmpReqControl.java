/*
 * Reads a purchase requisition and decides whether a user may still approve requisitions this
 * month. getRequisicao joins the buyer name from SisFun and gets the department and company name
 * from other controls on the same connection. gravaAutorizacaoReq finds the user's profile, the
 * approval mode in CMPCFG and the profile's monthly limit. When mode 2 is set, it asks
 * VerificaTotalMensalAprovacoes whether this month's approvals, bounded by inicioMes and fimMes,
 * stay within that limit.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.CmpReqModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Date;

public class CmpReqControl {

	private boolean superConnection = false;
	private stConnection stConn = null;

	public CmpReqControl(){
	}

	public CmpReqControl( stConnection stConn ){
		this.stConn = stConn;
		superConnection = true;
	}

	public CmpReqModel getRequisicao( int cdEmpresa, int nrRequisicao ){
		// The left join keeps requisitions without a matching buyer; dsComprador is then null.
		String sql = "Select A.cdEmpresa, A.nrRequisicao, A.dtRequisicao, A.hrRequisicao, A.fgBaixa, A.dsObservacao, A.inPrioridade, A.dtNecessarioPara,"+
				"        A.inSitAutorizacao, A.cdComprador, B.DsNome as dsComprador, A.cdDepartamento, A.dtAutorizacao, InSitAutorizacao, A.cdRequisitante "+
				" From CmpReq A Left Join SisFun B on A.CdComprador = B.CdFuncionario "+
				" Where A.CdEmpresa = "+cdEmpresa+
				"   and A.NrRequisicao = "+nrRequisicao;
		if( ! superConnection ) stConn = new stConnection();

		try {
			ResultSet rs = stConn.executaSqlDataBase( sql );
			// Only the first row counts; no match or any exception yields null.
			if( rs.next() ){
				return new CmpReqModel(  rs.getInt( "cdEmpresa" )
						,rs.getInt(  "nrRequisicao" )
						,rs.getDate(  "dtRequisicao" )
						,rs.getTime(  "hrRequisicao" )
						,rs.getInt( "fgBaixa" )
						,rs.getString(  "dsObservacao" )
						,rs.getInt(  "inPrioridade" )
						,rs.getDate(  "dtNecessarioPara" )
						,rs.getInt(  "inSitAutorizacao" )
						,rs.getInt(  "cdComprador" )
						,rs.getString(  "dsComprador" )
						,new SisDepControl( stConn ).getDepartamento( rs.getInt( "cdDepartamento" ) )
						,new SisEmpreControl( stConn ).getDsEmpresa( rs.getInt( "cdEmpresa" ) )
						,rs.getInt(  "inSitAutorizacao" )
						,rs.getInt(  "cdRequisitante" )
						);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String gravaAutorizacaoReq( int cdEmpresa, int nrRequisicao, String dsUsuario ){
		// An empty string means approval is allowed; any other value is the message to show.
		String retorno = "";
		int vCodigoPerfilUsuario = 0;
		int InAutRequisicao = 0;
		int VlMensalAprovReq = 0;

		String SqlCMPCFG = "SELECT * FROM CMPCFG";
		String SqlSISPERGFV = "SELECT VlMensalAprovReq,InPermGerarOrcamento FROM SISPERGFV WHERE CdPerfil = ";
		// Single quotes are doubled; a null username yields the quoted text null, which is
		// compared as a name.
		String SqlSISUSUFU = "SELECT A.CdPerfil, B.DsPerfil FROM  SISUSUFU A LEFT JOIN EXPPERFI B "+ 
                " \t\t\tON A.CdPErfil = B.CdPerfil "+
				" WHERE A.DsApelido = '"+(dsUsuario == null ? null : dsUsuario.replace("'", "''"))+"'";

		if( ! superConnection ) stConn = new stConnection();
		try {
			ResultSet rsSISUSUFU = stConn.executaSqlDataBase( SqlSISUSUFU );
			// If the user is not found the profile stays 0, so the limit lookup runs with CdPerfil
			// = 0.
			if( rsSISUSUFU.next() ){
				vCodigoPerfilUsuario = rsSISUSUFU.getInt( "CdPerfil" );
			}


			ResultSet rsCMPCFG = stConn.executaSqlDataBase( SqlCMPCFG );
			if( rsCMPCFG.next() ){
				// Only the first CMPCFG row is read, and its InAutRequisicao selects the approval
				// mode.
				InAutRequisicao = rsCMPCFG.getInt( "InAutRequisicao" );
			}

			// The limit is read as int here only for the message text; the check rereads it as
			// float.
			ResultSet rsSISPERGFV = stConn.executaSqlDataBase( SqlSISPERGFV + vCodigoPerfilUsuario );
			if( rsSISPERGFV.next() ){
				VlMensalAprovReq = rsSISPERGFV.getInt( "VlMensalAprovReq" );
			}

			// Only mode 2 enables monthly limits; every other mode returns the not-configured
			// message.
			if( InAutRequisicao == 2 ){
				// Passing 0 as the new value tests whether the month's approved total alone
				// exceeds the limit, e.g. limit 1000 with 1200 approved gives false and the limit
				// message.
				if( VerificaTotalMensalAprovacoes( 0, vCodigoPerfilUsuario, dsUsuario ) ){
					retorno = "";
				}else{
					retorno = "Seu limite Mensal para Aprova\ufffd\ufffdo de Requisi\ufffd\ufffdes j\ufffd foi ultrapassado (R$ "+VlMensalAprovReq+"). N\ufffdo ser\ufffd permitido Aprovar mais Requisi\ufffd\ufffdes nesse m\ufffds.";
				}
			}else{
				retorno = "O Sistema n\ufffdo est\ufffd Configurado para Al\ufffdadas de Aprova\ufffd\ufffdo de Requisi\ufffd\ufffdes.";
			}
		} catch (Exception e) {
			// Any exception returns the empty string, the same value as an allowed approval.
			retorno = "";
		}

		return retorno;
	}
	
	/**
	 * Returns true unless the profile has a positive monthly limit and the month's approved total
	 * plus vValor exceeds it; no profile row or a limit of 0 means no limit. Example: limit 500,
	 * approved 450, vValor 60 gives 510 > 500, so false; vValor 50 reaches exactly 500 and stays
	 * true.
	 */
	public boolean VerificaTotalMensalAprovacoes (float vValor, int vCodigoPerfilUsuario, String dsUsuario ){
		boolean retorno = true;
		
		float VlMensalAprovReq = 0;
		float VlTotalMensal = 0;
		
		String SqlSISPERGFV = "SELECT VlMensalAprovReq FROM SISPERGFV WHERE CdPerfil = "+vCodigoPerfilUsuario;
		String SqlCMPREQIT = "";
		
		try{
			ResultSet rs = stConn.executaSqlDataBase( SqlSISPERGFV );
			
			if( rs.next() ) VlMensalAprovReq = rs.getFloat( "VlMensalAprovReq" );
			
			if( VlMensalAprovReq > 0 ){
				// Sums price times quantity over items approved (InSituacao 1) by this user within
				// the current month; the conditions on B drop items without an approval row.
				SqlCMPREQIT = "SELECT SUM(A.VlUnitario * A.QtItem) as VlTotalMensal FROM\tCMPREQIT A "+ 
											"Left Join CMPREQAP B on A.CdEmpresa = B.CdEmpresa and A.NrRequisicao = B.NrRequisicao and A.CdItem = B.CdItem "+
											" WHERE B.InSituacao = 1\t and B.DsUsuarioSit = '" + (dsUsuario == null ? null : dsUsuario.replace("'", "''")) + "'"+		 
											"  and B.DtAprovacao between " + stDataBase.dataHoraSql( inicioMes() ) 
											+ "  and " + stDataBase.dataHoraSql ( fimMes() );
				
				ResultSet rsCMPREQIT = stConn.executaSqlDataBase( SqlCMPREQIT );
				// With no matching items SUM is null, and getFloat reads it as 0.
				if( rsCMPREQIT.next() ) VlTotalMensal = rsCMPREQIT.getFloat( "VlTotalMensal" );
				
				if( (VlTotalMensal + vValor) > VlMensalAprovReq ){
					retorno = false;
				}
			}
		} catch (Exception e) {
			// Errors are printed and the result stays true.
			System.out.println("Erro VerificaTotalMensalAprovacoes:");
			e.printStackTrace();
		}
		
		return retorno;
	}
	
	// Primeiro instante do mês corrente
	static Date inicioMes(){
		// MILLISECOND is not set, so the result keeps the current millisecond.
		Calendar mes = Calendar.getInstance();
		mes.set( Calendar.DAY_OF_MONTH, 1 );
		mes.set( Calendar.HOUR_OF_DAY, 0 );
		mes.set( Calendar.MINUTE, 0 );
		mes.set( Calendar.SECOND, 0 );
		return mes.getTime();
	}

	// Último segundo do mês corrente
	static Date fimMes(){
		Calendar mes = Calendar.getInstance();
		// Adding one month to day 1 at 00:00:00 reaches day 1 of the next month, and minus one
		// second gives the last day at 23:59:59, whatever the month's length.
		mes.setTime( inicioMes() );
		mes.add( Calendar.MONTH, 1 );
		mes.add( Calendar.SECOND, -1 );
		return mes.getTime();
	}
}
