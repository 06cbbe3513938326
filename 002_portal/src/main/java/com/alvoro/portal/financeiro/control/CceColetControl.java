/*
 * Reads and writes collection orders in CCECOLET, with their destination rows in CCECOLETDS,
 * invoice rows in GTCNFCOL and extra data in ESP34002, building every SQL statement by string
 * concatenation. The constructor chosen decides who owns the connection. The no-arg constructor
 * makes each public method open its own stConnection and close it in finally. The stConnection
 * constructor sets superConnection, so methods reuse the caller's connection and leave it open.
 * Insert methods take the next order number from getNrNextCceColet and pass stConn to the controls
 * they chain to, so each chain runs on one connection. The list queries filter rows by the user
 * that UsuarioControl.ReturnUser returns.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.acesso.model.UsuarioModel;
import com.alvoro.portal.financeiro.model.CceColetDsModel;
import com.alvoro.portal.financeiro.model.CceColetModel;
import com.alvoro.portal.financeiro.model.ClienteModel;
import com.alvoro.portal.financeiro.model.NotaFiscalModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;
import com.alvoro.portal.utils.stDateTime;
import com.alvoro.portal.utils.stString;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CceColetControl {

	/**
	 * Set to true only by the stConnection constructor; while true, no method creates or closes
	 * stConn.
	 */
	public boolean superConnection = false;
	/**
	 * When superConnection is false, each method replaces this with a fresh connection at its
	 * start and closes it in its finally block.
	 */
	public stConnection stConn=null;  
	public CceColetControl() {
		super();
	} 		
	/**
	 * The caller keeps ownership of stConn and must close it, because no method of this instance
	 * will.
	 */
	public CceColetControl(stConnection stConn) { 
		super();
		this.stConn	= stConn;
		superConnection = true;
	}

	/**
	 * Doubles every apostrophe so the value can sit inside a quoted SQL literal, e.g. rua d'agua
	 * becomes rua d''agua. Because valor is passed to String.valueOf(Object), a null value becomes
	 * the four-letter text null rather than SQL NULL.
	 */
	private static String textoSql(String valor) {
		return String.valueOf(valor).replace("'", "''");
	}
	
	/**
	 * Loads one order by company and order number for display. It returns the filled model, or
	 * null when no row matches or any exception occurs.
	 */
	public CceColetModel getEspelhoOrdemColeta(int cdEmpresa,int nrColeta){
		
		CceColetModel ordColeta = new CceColetModel();
		
		// Every join is a LEFT JOIN, so a missing company, nature, cargo species or destination
		// leaves that description null instead of dropping the order. The CCECOLETDS join can
		// yield one row per destination, and only the first row returned is read below.
		String sql= " SELECT \t"+
					"\t   A.CdEmpresa,"+ 
					" \t   B.DsApelido,"+
					"\t     \tA.NrColeta,"+ 
					"      \tA.DtEmissao,"+
					"\t     \tA.HrEmissao,"+
					"\t\t\tA.CdNatureza,"+
					"      \tC.DsNatureza,"+
					"\t\t\tA.CdEspecieCarga,"+
					"\t     \tD.DsEspecie,"+
					"      \tA.NrCep,"+
					"\t\t\tA.DsEndereco,"+
					"\t\t\tA.DsBairro,"+
					"\t\t\tA.DsProximidade,"+
					"\t\t\tA.HrLimite,"+
					"\t\t\tA.DtAgendamento,"+
					"\t\t\tA.HrAgendamento,"+
					"\t\t\tA.InFrete,"+
					"\t\t\tA.QtVolume,"+
					"\t\t\tA.QtPeso,"+
					"\t\t\tA.DsObservacao,"+
					"\t\t\tE.CdDestinatario"+
					"\t\t    FROM CCECOLET A "+stDataBase.sqlWithNoLock()+
					"\t    LEFT JOIN SISEMPRE   B "+stDataBase.sqlWithNoLock()+" ON A.CdEmpresa = B.CdEmpresa"+
					"     LEFT JOIN GTCNATUR   C "+stDataBase.sqlWithNoLock()+" ON A.CdNatureza = C.CdNatureza"+
					"     LEFT JOIN GTCTPCAR   D "+stDataBase.sqlWithNoLock()+" ON A.CdEspecieCarga = D.CdEspecie"+
					"     LEFT JOIN CCECOLETDS E "+stDataBase.sqlWithNoLock()+" ON A.CdEmpresa = E.CdEmpresa"+
					"                                                             and A.NrColeta = E.NrColeta"+
					" WHERE A.CdEmpresa = "+cdEmpresa+" AND A.NrColeta = "+nrColeta;
			
		
		try{		
			
			if(!superConnection){
				stConn	= new stConnection();
			}
			ResultSet rs = stConn.executaSqlDataBase(sql);
	        
	        if(rs.next()){
	        	
	        	ordColeta.setCdEmpresa(rs.getInt("CdEmpresa"));
	        	ordColeta.setDsApelido(rs.getString("DsApelido"));
	        	ordColeta.setNrColeta(rs.getInt("NrColeta"));
	        	ordColeta.setDtEmissao(rs.getDate("DtEmissao"));
	        	ordColeta.setHrEmissao(rs.getTimestamp("HrEmissao"));
	        	ordColeta.setCdNatureza(rs.getInt("CdNatureza"));
	        	ordColeta.setDsNatureza(rs.getString("DsNatureza"));
	        	ordColeta.setCdEspecieCarga(rs.getInt("CdEspecieCarga"));
	        	ordColeta.setDsEspecie(rs.getString("DsEspecie"));
	        	ordColeta.setNrCep(rs.getString("NrCep"));
	        	ordColeta.setNrCep(rs.getString("NrCep"));
	        	ordColeta.setDsEndereco(rs.getString("DsEndereco"));
	        	ordColeta.setDsBairro(rs.getString("DsBairro"));
	        	ordColeta.setDsProximidade(rs.getString("DsProximidade"));
	        	ordColeta.setHrLimite(rs.getTimestamp("HrLimite"));
	        	ordColeta.setDtAgendamento(rs.getDate("DtAgendamento"));
	        	ordColeta.setHrAgendamento(rs.getTimestamp("HrAgendamento"));
	        	ordColeta.setInFrete(rs.getInt("InFrete"));
	        	ordColeta.setQtVolume(rs.getInt("QtVolume"));        	
	        	ordColeta.setQtPeso(rs.getFloat("QtPeso"));
	        	ordColeta.setDsObservacao(rs.getString("DsObservacao"));
	        	ordColeta.setCdDestinatario(rs.getString("CdDestinatario"));
	        	// CceSitClControl is created without a connection, so it opens its own rather than
	        	// reusing stConn; the situation is keyed by the same company and order number.
	        	ordColeta.setCceSitCl(new CceSitClControl().getCceSitCl(rs.getInt("CdEmpresa"), rs.getInt("NrColeta")));
	        	return ordColeta;
	       }
		}
		catch(Exception e){
			e.printStackTrace();		
			System.out.println("Erro getEspelhoOrdemColeta: "+e.getMessage());
			return null;
		}
		finally{
			// Runs after the returns above as well, so an owned connection is closed on found,
			// not-found and error paths alike.
			if(!superConnection){
				stConn.closeConnection();
			}
		}
		return null;		
	}
	
	/**
	 * Lists the orders the logged user may see, optionally limited by an emission-date range and a
	 * collection-type filter. On error it returns whatever was collected before the failure, which
	 * may be an empty list.
	 */
	public ArrayList<CceColetModel> getOrdemColetaList(Date dtEmissaoIni,Date dtEmissaoFim, int inTipoColeta){
		
		String sql = "SELECT \t\t"+
					"A.CdEmpresa, "+
					"\t    B.DsApelido,"+
					"\t    A.NrColeta,"+ 
					"      A.DtEmissao,"+ 
					"      E.DsEntidade as DsRemetente, "+
					"\t\tE.DsApelido  as DsApelidoRem, "+
					"\t    A.HrEmissao,"+ 
					"      C.DsNatureza,"+
					"\t    D.DsEspecie,"+
					"\t\tA.QtPeso,"+
					"\t\tA.QtVolume,"+
					"\t\tF.CdDestinatario,"+
					"      A.InFaseColeta "+
					" FROM CCECOLET A " +stDataBase.sqlWithNoLock()+
					"\t\tLEFT JOIN SISEMPRE   B " +stDataBase.sqlWithNoLock()+" ON A.CdEmpresa = B.CdEmpresa"+
					"    LEFT JOIN GTCNATUR   C " +stDataBase.sqlWithNoLock()+" ON A.CdNatureza = C.CdNatureza"+
					"    LEFT JOIN GTCTPCAR   D " +stDataBase.sqlWithNoLock()+" ON A.CdEspecieCarga = D.CdEspecie"+
					" \tLEFT JOIN SISCli     E " +stDataBase.sqlWithNoLock()+" ON A.CdInscricao = E.CdInscricao"+
					"    LEFT JOIN CCECOLETDS F " +stDataBase.sqlWithNoLock()+" ON A.CdEmpresa = F.CdEmpresa"+
					"                                                             and A.NrColeta = F.NrColeta"+
					" WHERE ";
		// Opens an OR group whose first alternative is the user's own inscricao as requester. The
		// value is placed in the literal without textoSql.
		sql += "(( A.CdInscricao = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"')";
		if(new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1){
			// Also matches any inscricao that starts with the user's first 8 characters. substring
			// throws when the inscricao has fewer than 8 characters, and because this runs before
			// the try block, that exception reaches the caller.
			sql += " or  ( A.CdInscricao like '"+ new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8)+"%')";
		}
		// With InPermiteConsColeta 2, orders where the user appears as a destination in CCECOLETDS
		// are included as well, using the same exact and prefix rules.
		if(new UsuarioControl().ReturnUser().getInPermiteConsColeta() == 2){			
			sql += "or (F.CdDestinatario = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"')";
			
			if(new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1){
				sql += " or  ( F.CdDestinatario like '"+ new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8)+"%')";
			}
			sql += new UsuarioControl().getSisUsuClSql("F.CdDestinatario", "or");
		}	
		// The trailing parenthesis closes the OR group opened at the first condition, so the AND
		// filters that follow apply to every alternative.
		sql += new UsuarioControl().getSisUsuClSql("A.CdInscricao", "or") + ") ";
				
		// Only orders whose inSituacao is 0 or null are listed.
		sql += " and  (A.inSituacao = 0  or   A.inSituacao   is null)";
		if(dtEmissaoIni != null){
			sql += " and A.DtEmissao >= "+stDataBase.dataHoraSql(dtEmissaoIni);
		}
		if(dtEmissaoFim != null){
			// The end bound is moved one day forward, so for a chosen end day D the filter
			// compares against D plus one day. This lets orders emitted during day D pass the <=
			// test.
			sql += " and A.DtEmissao <= "+stDataBase.dataHoraSql(stDateTime.addDias(dtEmissaoFim, 1));
		}
		// Filter value 1 excludes collection types 1 and 3, value 2 keeps only those, and any
		// other value applies no type filter.
		if(inTipoColeta == 1){
			sql += " and A.InTipoColeta not in (1,3) ";
		}else if(inTipoColeta == 2){
			sql += " and A.InTipoColeta in (1,3) ";
		}
		sql += " Order By A.CdEmpresa,A.NrColeta ";		

		ArrayList<CceColetModel> ordemColetaList = new ArrayList<CceColetModel>();

		try{
			
			if(!superConnection){
				stConn	= new stConnection();
			}
			ResultSet rs = stConn.executaSqlDataBase(sql);

			// One model is built per result row, so an order joined to several CCECOLETDS rows
			// appears once per destination.
			while(rs.next()){
				ordemColetaList.add(
						new CceColetModel(rs.getInt("CdEmpresa"),
								rs.getString("DsApelido"),
								rs.getInt("NrColeta"),
								rs.getTimestamp("DtEmissao"),
								rs.getTimestamp("HrEmissao"),
								rs.getString("DsNatureza"),
								rs.getString("DsEspecie"),
								rs.getString("DsRemetente"),
								rs.getString("DsApelidoRem"),
								rs.getFloat("QtPeso"),
								rs.getInt("QtVolume"),
								rs.getString("CdDestinatario"),
								rs.getInt("InFaseColeta")
								) );
			}
		}catch(Exception e){
			e.printStackTrace();		
			System.out.println("Erro getOrdemColetaList: "+e.getMessage());
		}finally{
			if(!superConnection){
				stConn.closeConnection();
			}
		}
		return ordemColetaList;		
	}

	//Sem controle de concorrencia: o numero e obtido por max+1
	public int getNrNextCceColet(int cdEmpresa) {

		// The database's null-replacement function turns an empty table into 0, so the first order
		// of a company gets 1; if the highest NrColeta is 57, the result is 58. The method returns
		// 0 when no row comes back or on error.
		String sql = " SELECT  "+stDataBase.isNull()+"(max(NrColeta),0)+1 as NrColeta from CCECOLET "+stDataBase.sqlWithNoLock()+
					 " WHERE CdEmpresa = "+cdEmpresa;
		try{
			if(!superConnection){
				stConn	= new stConnection();
			}
			ResultSet rs = stConn.executaSqlDataBase(sql);	
			if (rs.next()) {
				return rs.getInt("NrColeta");
			} else {
				if(!superConnection){
					stConn.closeConnection();
				}
				return 0;
			}

		}catch(Exception e){
			e.printStackTrace();		
			System.out.println("Erro getNrNextCceColet: "+e.getMessage());
			return 0;
		}finally{
			if(!superConnection){
				stConn.closeConnection();
			}
		}
	}

		/**
		 * Creates an order for the logged user's client and returns the new order number. It
		 * returns -1 when the scheduled date is not a working day in the company calendar, and 0
		 * when the header insert fails or an exception occurs.
		 */
		public int insertCceColet(CceColetModel colet) {
			
			UsuarioModel usr = new UsuarioControl().ReturnUser();
			// The client returned here supplies the company whose calendar is checked and under
			// which the order and its destinations are numbered and stored.
			ClienteModel cli = new ClienteControl().getClienteCCEEmbar(usr.getCdInscricao());
			boolean dtOk = true;
			
			try{
				if(!superConnection){
					stConn	= new stConnection();
				}
				// Reads the weekday flags of the calendar linked to the client's company in
				// SISEMPRE.
				String sqlx = " SELECT B.* FROM SISEMPRE A  LEFT JOIN SISNRCAL B ON A.CdCalendario = B.CdNrCalendario"+
							  " WHERE A.CdEmpresa = "+cli.getCdEmpresa();	
				System.out.println(sqlx);
				ResultSet rsx = stConn.executaSqlDataBase(sqlx);
				
				if (rsx.next()) {
					Calendar cal = Calendar.getInstance();
					cal.setTime(colet.getDtAgendamento());	
					// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. A weekday
					// flag of 0 marks that day as unavailable, e.g. a Sunday date with FgDomingo 0
					// is rejected.
					int diaSemana = cal.get(Calendar.DAY_OF_WEEK);
										
					if (diaSemana == 1){ //Domingo 
						if (rsx.getInt("FgDomingo") == 0){
							dtOk = false;
						}
					}
					if (diaSemana == 2){ //Segunda
						if (rsx.getInt("FgSegunda") == 0){
							dtOk = false;
						}
					}
					if (diaSemana == 3){ //Terca
						if (rsx.getInt("FgTerca") == 0){
							dtOk = false;
						}
					}
					if (diaSemana == 4){ //Quarta
						if (rsx.getInt("FgQuarta") == 0){
							dtOk = false;
						}
					}
					if (diaSemana == 5){ //Quinta
						if (rsx.getInt("FgQuinta") == 0){
							dtOk = false;
						}
					}
					if (diaSemana == 6){ //Sexta
						if (rsx.getInt("FgSexta") == 0){
							dtOk = false;
						}
					}
					if (diaSemana == 7){ //Sabado
						if (rsx.getInt("FgSabado") == 0){
							dtOk = false;
						}
					}
					
				} 
				// Uses CdNrCalendario from the calendar row read above, so this check depends on
				// rsx still being positioned on that row.
				String sqly = " select * from siscalen WHERE CdNrCalendario = "+rsx.getInt("CdNrCalendario")+
							  " and DtCalendario = "+stDataBase.dataSql(colet.getDtAgendamento())+
							  " and InUtilNaoUtil = 1";
				ResultSet rsy = stConn.executaSqlDataBase(sqly);	
				if(rsy.next()){
					//Caso encontre a data agendada no registro, a mesma nao e util.
					dtOk = false;
				}
				
				
				// Returning -1, not 0, lets callers tell a rejected date apart from a failed
				// insert.
				if (!dtOk){
					return -1;
				}
				// A second instance sharing stConn makes getNrNextCceColet run on this connection
				// and leave it open for the inserts that follow.
				int nrColeta = new CceColetControl(stConn).getNrNextCceColet(cli.getCdEmpresa());
				
				String sql = " INSERT INTO CCECOLET "+
							 "\t\t(CdEmpresa, "+
							 "\t\t NrColeta,"+
							 "\t\t CdInscricao,"+
							 "\t\t DtEmissao,"+
							 "\t\t HrEmissao,"+
							 "\t\t CdNatureza,"+
							 "\t\t CdEspecieCarga,"+
							 "\t\t QtPeso,"+
							 "\t\t QtVolume,"+
							 "\t\t NrTelefone,"+
							 "  \t     HrLimite,"+
							 "\t\t InFrete,"+
							 "\t\t DsNome,"+
							 "\t\t NrCep,"+
							 "\t\t DsEndereco,"+
							 "\t\t DsBairro,"+
							 "\t\t DsProximidade,"+
							 "\t\t DtCadastro,"+
							 "\t\t DtAgendamento,"+
							 "\t\t HrAgendamento,"+
							 "\t\t DsUsuario,"+
							 "\t\t FgUrgente,"+
							 "\t\t FgRomaneioColeta,"+
							 "\t\t inFaseColeta,"+
							 "\t\t DsContato,"+
							 "\t\t DsObservacao,"+
							 "        InOrigemInclusao"+
							 "        )";
				
				// CdInscricao is the logged user, DsNome is the client's entity name, and
				// emission, emission hour and registration all take the current moment. DsUsuario
				// records WEB- plus the user id, and InOrigemInclusao is fixed at 2.
				sql+= " VALUES ("+cli.getCdEmpresa()+","+
						   "\t\t  "+nrColeta+","+
						   "\t\t  '"+textoSql(usr.getCdInscricao())+"',"+
						   "\t\t  "+stDataBase.dataHoraSql(new Date())+","+
						   "\t\t  "+stDataBase.dataHoraSql(new Date())+","+
						   "\t\t  "+colet.getCdNatureza()+","+
						   "\t\t  "+colet.getCdEspecieCarga()+","+
						   "\t\t  "+colet.getQtPeso()+","+
						   "\t\t  "+colet.getQtVolume()+","+
						   "\t\t  '"+textoSql(colet.getNrTelefone())+"',"+
						   "\t\t  "+stDataBase.dataHoraSql(colet.getHrLimite())+","+
						   "\t\t  "+colet.getInFrete()+","+
						   "\t\t  '"+textoSql(cli.getDsEntidade())+"',"+
						   "\t\t  '"+textoSql(colet.getNrCep())+"',"+
						   "\t\t  '"+textoSql(colet.getDsEndereco())+"',"+
						   "\t\t  '"+textoSql(colet.getDsBairro())+"',"+
						   "\t\t  '"+textoSql(colet.getDsProximidade())+"',"+
						   "\t\t  "+stDataBase.dataHoraSql(new Date())+","+
						   "\t\t  "+stDataBase.dataSql(colet.getDtAgendamento())+","+
						   "\t\t  "+stDataBase.dataHoraSql(colet.getHrAgendamento())+","+
						   "        'WEB-"+usr.getId()+"',"+
						   "\t\t  "+colet.getFgUrgente()+","+
						   "\t\t  "+colet.getFgRomaneioColeta()+","+
						   "\t\t  "+colet.getInFaseColeta()+","+
						   "\t\t  '"+textoSql(colet.getDsContato())+"',"+
						   "\t\t '"+textoSql(colet.getDsObservacao())+"',"+
						   "       2"+
						   ")\t\t  ";
				// Destination rows are written only when the header insert reports exactly one
				// affected row; any other count makes the method return 0.
				if(stConn.updateSqlDataBase(sql)==1){	
					
					int i=0;
					// The empty check is required because the do-while below runs its body once
					// before testing the size.
					if(colet.getArrDestinatario().isEmpty()){
						
					}	
					else{	
						do{
							
							CceColetDsModel coletds = (CceColetDsModel) colet.getArrDestinatario().get(i);	
						 	// The destination client is looked up to obtain the inscricao and
						 	// company that are stored as CdDestinatario and CdEmpresaDestino.
						 	ClienteModel clm = new ClienteControl().getCliente(((CceColetDsModel) colet.getArrDestinatario().get(i)).getCdDestinatario());
							  sql = " INSERT INTO CCECOLETDS "+
									   "\t\t(CdEmpresa, "+
									   "\t\t NrColeta,"+
									   "\t\t CdDestinatario,"+
									   "\t\t CdEmpresaDestino,"+
									   "\t\t QtVolumes,"+
									   "\t\t QtPeso,"+
									   "\t\t InEmbarqueUrgente,"+
									   "\t\t NrCepRegiaoDestin,"+
									   "\t\t CdSequencia)";
																	
							  // InEmbarqueUrgente is fixed at 0, and CdSequencia is computed per
							  // row for this order number through CceColetDsControl on the same
							  // connection.
							  sql+= " VALUES ( "+cli.getCdEmpresa()+","+
										   "\t\t     "+nrColeta+","+
										   "\t\t    '"+textoSql(clm.getCdInscricao())+"',"+
										   "\t\t     "+clm.getCdEmpresa()+","+
										   "\t\t     "+coletds.getQtVolumes()+","+
										   "\t\t     "+coletds.getQtPeso()+","+
										   "\t\t     0,"+
										   " \t\t    '"+textoSql(((CceColetDsModel) colet.getArrDestinatario().get(i)).getNrCEPRegiaoDestin())+"',"+
										   "\t\t\t "+new CceColetDsControl(stConn).getProxCdSequencia(nrColeta)+")\t\t     ";
							  // The row count is not checked, so the method still returns nrColeta
							  // when a destination row is not written.
							  stConn.updateSqlDataBase(sql);	
							i++;
						}while(colet.getArrDestinatario().size()>i);
					}
				}
				else{
					return 0;
				}				
				
				return nrColeta;
				
			}catch(Exception e){
				e.printStackTrace();		
				System.out.println("Erro insertCceColet: "+e.getMessage());
				return 0;
			}finally{
				if(!superConnection){
					stConn.closeConnection();
				}
			}
	}
	
		/**
		 * Creates an order on behalf of the requester named in colet.getCdInscricao. It has no
		 * calendar check and also writes InTipoColeta and NrTelefoneContato. It returns the new
		 * number, or 0 when the header insert does not report one row or an exception occurs.
		 */
		public int insertCceColetRev (CceColetModel colet) {
			
			try{
	
				UsuarioModel usr = new UsuarioControl().ReturnUser();
		
				ClienteModel cli = new ClienteControl().getCliente(usr.getCdInscricao()); //PRESTADOR
				ClienteModel emb = new ClienteControl().getCliente(colet.getCdInscricao()); //SOLICITANTES
				// The number is fetched before this method opens its own connection below; without
				// a shared connection, getNrNextCceColet opens and closes a separate one.
				int nrColeta = getNrNextCceColet(emb.getCdEmpresa());
						
				String sql = " INSERT INTO CCECOLET "+
							 "\t\t(CdEmpresa, "+
							 "\t\t NrColeta,"+
							 "\t\t CdInscricao,"+
							 "\t\t DtEmissao,"+
							 "\t\t HrEmissao,"+
							 "\t\t CdNatureza,"+
							 "\t\t CdEspecieCarga,"+
							 "\t\t QtPeso,"+
							 "\t\t QtVolume,"+
							 "\t\t NrTelefone,"+
							 "  \t\t HrLimite,"+
							 "\t\t InFrete,"+
							 "\t\t DsNome,"+
							 "\t\t NrCep,"+
							 "\t\t DsEndereco,"+
							 "\t\t DsBairro,"+
							 "\t\t DsProximidade,"+
							 "\t\t DtCadastro,"+
							 "\t\t DtAgendamento,"+
							 "\t\t HrAgendamento,"+
							 "\t\t DsUsuario,"+
							 "\t\t FgUrgente,"+
							 "\t\t FgRomaneioColeta,"+
							 "\t\t InFaseColeta,"+
							 "\t\t InTipoColeta,"+
							 "\t\t DsContato,"+
							 "\t\t NrTelefoneContato, "+
							 "\t\t DsObservacao)";
				
				// Name, address, district and landmark go through stString.tamanhoMaximo with
				// limits 40, 40, 20 and 50. The order is stored under the requester's company and
				// inscricao, not the logged user's.
				sql+= " VALUES ("+emb.getCdEmpresa()+","+
							    	  "\t\t  "+nrColeta+","+  
							    	  "\t\t  '"+textoSql(emb.getCdInscricao())+"',"+ 
							    	  "\t\t  "+stDataBase.dataHoraSql(new Date())+","+ 
							    	  "\t\t  "+stDataBase.dataHoraSql(new Date())+","+ 
							    	  "\t\t  "+colet.getCdNatureza()+","+ 	
							    	  "\t\t  "+colet.getCdEspecieCarga()+","+ 			
							    	  "\t\t  "+colet.getQtPeso()+","+					
							    	  "\t\t  "+colet.getQtVolume()+","+ 	
							    	  "\t\t  '"+textoSql(colet.getNrTelefone())+"',"+ 				
								 	  "\t\t  "+stDataBase.dataHoraSql(colet.getHrLimite())+","+ 		
								 	  "\t\t  "+colet.getInFrete()+","+ 			
								 	  "\t\t  '"+textoSql(stString.tamanhoMaximo( emb.getDsEntidade() ,40))+"',"+ 	
								 	  "\t\t  '"+textoSql(colet.getNrCep())+"',"+ 	
								 	  "\t\t  '"+textoSql(stString.tamanhoMaximo(colet.getDsEndereco()   ,40))+"',"+ 	
								 	  "\t\t  '"+textoSql(stString.tamanhoMaximo(colet.getDsBairro()     ,20))+"',"+ 	
								 	  "\t\t  '"+textoSql(stString.tamanhoMaximo(colet.getDsProximidade(),50))+"',"+ 	
								 	  "\t\t  "+stDataBase.dataHoraSql(new Date())+","+ 
								 	  "\t\t  "+stDataBase.dataSql(colet.getDtAgendamento())+","+ 
								 	  "\t\t  "+stDataBase.dataHoraSql(colet.getHrAgendamento())+","+ 
								 	  "        'WEB-"+usr.getId()+"',"+
								 	  "\t\t  "+colet.getFgUrgente()+","+
								 	  "\t\t  "+colet.getFgRomaneioColeta()+","+
								 	  "\t\t  "+colet.getInFaseColeta()+","+
								 	  "       "+colet.getInTipoColeta()+","+
								 	  "\t\t '"+textoSql(colet.getDsContato())+"',"+ 
								 	  "\t\t '"+textoSql(colet.getNrTelefoneContato())+"',"+ 
								 	  "\t\t '"+textoSql(colet.getDsObservacao())+"'"+
								 	  ")\t\t  ";
				if(!superConnection){
					stConn	= new stConnection();
				}
				
				if (stConn.updateSqlDataBase(sql) == 1) {
					ArrayList<NotaFiscalModel> arr = colet.getArrNotasFiscais();
					// Each invoice becomes one GTCNFCOL row tied to the order by CdColeta. The
					// note's CdDestinatario goes into CdInscricao and the logged user's inscricao
					// goes into CdDestinatario. An empty invoice list writes no rows.
					for (int i=0; i < arr.size(); i++) {
					sql = " INSERT INTO GTCNFCOL "+
								 "\t\t(CdInscricao, "+
								 "\t\t NrSerie,"+
								 "\t\t NrNotaFiscal,"+
								 "\t\t CdColeta,"+
								 "\t\t CdDestinatario,"+
								 "\t\t DtEmissao,"+
								 "\t\t CdNatureza,"+
								 "\t\t CdEspecie,"+
								 "\t\t CdEmpresa)";
					sql+= " VALUES ('"+textoSql(arr.get(i).getCdDestinatario())+"',"+
						    	  "\t\t  '"+textoSql(arr.get(i).getNrSerie())+"',"+  
						    	  "\t\t  '"+textoSql(arr.get(i).getNrNotaFiscal())+"',"+ 
						    	  "\t\t   "+nrColeta+","+ 
						    	  "\t\t  '"+textoSql(cli.getCdInscricao())+"',"+ 
						    	  "\t\t   "+stDataBase.dataHoraSql(new Date())+","+ 
						    	  "\t\t   "+colet.getCdNatureza()+","+ 
						    	  "\t\t   "+colet.getCdEspecieCarga()+","+ 
						    	  " \t\t   "+emb.getCdEmpresa()+""+
						    	  ")\t\t  ";
					stConn.updateSqlDataBase(sql);
					}
					
					// Runs only when the order names a destination. The single row stored uses the
					// logged user's client as destination, with that client's company and CEP and
					// the whole order's volume and weight.
					if (colet.getCdDestinatario() != null && !colet.getCdDestinatario().isEmpty()) {			
						sql = " INSERT INTO CCECOLETDS "+
							   "\t\t(CdEmpresa, "+
							   "\t\t NrColeta,"+
							   "\t\t CdDestinatario,"+
							   "\t\t CdEmpresaDestino,"+
							   "\t\t QtVolumes,"+
							   "\t\t QtPeso,"+
							   "\t\t InEmbarqueUrgente,"+
							   "\t\t NrCepRegiaoDestin,"+
							   "\t\t CdSequencia)";
																			
						sql+= " VALUES ( "+emb.getCdEmpresa()+","+		
								   "\t\t   "+nrColeta+","+ 		
								   "\t\t  '"+textoSql(cli.getCdInscricao())+"',"+
								   "\t\t   "+cli.getCdEmpresa()+","+	
								   "\t\t   "+colet.getQtVolume()+","+
								   "\t\t   "+colet.getQtPeso()+","+
								   "\t\t   "+"0,"+
								   " \t\t  '"+textoSql(cli.getNrCep())+"',"+
								   "\t\t\t"+new CceColetDsControl(stConn).getProxCdSequencia(nrColeta)+")\t\t   ";	
						stConn.updateSqlDataBase(sql);
						
					}
					return nrColeta;
				}
			}catch(Exception e){
				e.printStackTrace();		
				System.out.println("Erro insertCceColetRev: "+e.getMessage());
				return 0;
			}finally{
				if(!superConnection){
					stConn.closeConnection();
				}
			}
			// Reached when the header insert does not report exactly one row.
			return 0;				
	}
	
	
	
	/**
	 * Lists the logged user's orders that are still in phase 0 or null and situation 0 or null.
	 * The visibility rules are the same as getOrdemColetaList, but without destination matching or
	 * a type filter. Here the substring call sits inside the try block, so a short inscricao
	 * yields an empty list.
	 */
	public ArrayList<CceColetModel> getOrdemColetaSeqtra(Date dtEmissaoIni,Date dtEmissaoFim) {
		
		ArrayList<CceColetModel> arrOrdem = new ArrayList<CceColetModel>();
		try{
				
			String sql= " SELECT \t"+
						"\t   A.CdEmpresa,"+ 
						" \t   B.DsApelido,"+
						"\t       A.NrColeta,"+ 
						"        A.DtEmissao,"+ 
						"        E.DsEntidade as DsRemetente, "+
						"\t\t   E.DsApelido  as DsApelidoRem, "+
						"\t       A.HrEmissao,"+ 
						"        C.DsNatureza,"+
						"\t       D.DsEspecie,"+
						"\t\t   A.QtPeso,"+
						"\t\t   A.QtVolume"+
						"\t\t   \t FROM CCECOLET A "+stDataBase.sqlWithNoLock()+
						"\t\tLEFT JOIN SISEMPRE B "+stDataBase.sqlWithNoLock()+" ON A.CdEmpresa = B.CdEmpresa"+
						"     LEFT JOIN GTCNATUR C "+stDataBase.sqlWithNoLock()+" ON A.CdNatureza = C.CdNatureza"+
						"     LEFT JOIN GTCTPCAR D "+stDataBase.sqlWithNoLock()+" ON A.CdEspecieCarga = D.CdEspecie"+
						" \tLeft Join SISCli E "+stDataBase.sqlWithNoLock()+" ON A.CdInscricao = E.CdInscricao";
			sql += " WHERE ";
			sql += "(( A.CdInscricao = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"')";
			if(new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1){
				sql += " or  ( A.CdInscricao like '"+ new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8)+"%')";
			}
			sql += new UsuarioControl().getSisUsuClSql("A.CdInscricao", "or") + ") ";
					
			sql += " and (inFaseColeta  = 0  or   inFaseColeta is null) and  (inSituacao = 0  or   inSituacao   is null)";
			if(dtEmissaoIni != null){
				sql += " and A.DtEmissao >= "+stDataBase.dataHoraSql(dtEmissaoIni);
			}
			if(dtEmissaoFim != null){
				sql += " and A.DtEmissao <= "+stDataBase.dataHoraSql(stDateTime.addDias(dtEmissaoFim, 1));
			}
					
			sql += " Order By A.CdEmpresa,A.NrColeta ";	
			
			if(!superConnection){
				stConn	= new stConnection();
			}
			
			ResultSet rs = stConn.executaSqlDataBase(sql);
	    	
	        while(rs.next()){
	        	// No destination is joined in this query, so an empty string is passed as the
	        	// destination.
	        	arrOrdem.add( 
	        			new CceColetModel(rs.getInt("CdEmpresa"),
	        							  rs.getString("DsApelido"),
	        							  rs.getInt("NrColeta"),
	        							  rs.getTimestamp("DtEmissao"),
	        							  rs.getTimestamp("HrEmissao"),
	        							  rs.getString("DsNatureza"),
	        							  rs.getString("DsEspecie"),
	        							  rs.getString("DsRemetente"),
	        							  rs.getString("DsApelidoRem"),
	        							  rs.getFloat("QtPeso"),
	        							  rs.getInt("QtVolume"),"") );
	        }
	 
		}
		catch(Exception e){
			e.printStackTrace();		
			System.out.println("Erro getOrdemColetaSeqtra "+e.getMessage());
		}
		finally{
			// The null check covers an exception thrown before stConn was assigned.
			if(!superConnection && stConn != null){
				stConn.closeConnection();
			}
		} 
		return arrOrdem;
		
	}
	
	/**
	 * Returns the first day after today that the company calendar accepts, keeping the current
	 * time of day. It returns null on SQLException.
	 */
	public Date getNextUtilDay(int cdEmpresa) {
	
		boolean dtOk = false;
		Date dt = new Date();
		
		try{
			if(!superConnection){
				stConn	= new stConnection();
			}
			// Each pass advances one day and starts by assuming the day is valid. For example, if
			// it is called on a Friday with FgSabado and FgDomingo set to 0, Saturday and Sunday
			// are rejected and Monday is returned, unless siscalen lists Monday as non-working.
			while(dtOk == false){
				dtOk = true;
				dt = stDateTime.addDias(dt, 1);
				// The calendar row is re-read on every pass because the result set is consumed by
				// next() each time.
				String sqlx = " SELECT B.* FROM SISEMPRE A  LEFT JOIN SISNRCAL B ON A.CdCalendario = B.CdNrCalendario"+
							  " WHERE A.CdEmpresa = "+cdEmpresa;	
				ResultSet rsx = stConn.executaSqlDataBase(sqlx);
				
				// When the company has no calendar row, dtOk stays true and tomorrow is returned.
				if (rsx.next()) {
					Calendar cal = Calendar.getInstance();
					cal.setTime(dt);	
					int diaSemana = cal.get(Calendar.DAY_OF_WEEK);
										
					if (diaSemana == 1){ //Domingo 
						if (rsx.getInt("FgDomingo") == 0){
							dtOk = false;
						}
					}
					if (diaSemana == 2){ //Segunda
						if (rsx.getInt("FgSegunda") == 0){
							dtOk = false;
						}
					}
					if (diaSemana == 3){ //Terca
						if (rsx.getInt("FgTerca") == 0){
							dtOk = false;
						}
					}
					if (diaSemana == 4){ //Quarta
						if (rsx.getInt("FgQuarta") == 0){
							dtOk = false;
						}
					}
					if (diaSemana == 5){ //Quinta
						if (rsx.getInt("FgQuinta") == 0){
							dtOk = false;
						}
					}
					if (diaSemana == 6){ //Sexta
						if (rsx.getInt("FgSexta") == 0){
							dtOk = false;
						}
					}
					if (diaSemana == 7){ //Sabado
						if (rsx.getInt("FgSabado") == 0){
							dtOk = false;
						}
					}
					
					String sqly = " select * from siscalen WHERE CdNrCalendario = "+rsx.getInt("CdNrCalendario")+
								  " and DtCalendario = "+stDataBase.dataSql(dt)+
								  " and InUtilNaoUtil = 1";
					ResultSet rsy = stConn.executaSqlDataBase(sqly);	
					if(rsy.next()){
						//Caso encontre a data agendada no registro, a mesma nao e util.
						dtOk = false;
					}
					
				} 
			
			}
				return dt;
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			if(!superConnection){
				stConn.closeConnection();
			}
		}
		return null;
	}
	
	/**
	 * Creates an order through insertCceColetRev and then records plant, cost centre,
	 * extra-collection motive and vehicle type for it in ESP34002. It returns the order number, or
	 * 0 when no order was created.
	 */
	public int insertCceColetRev340 (CceColetModel colet, int Planta, int CentroCusto, int Motivo, int cdTpVeiculo) {
		
		try{
			if (!superConnection) {
				stConn = new stConnection();
			}
			int nrColeta = 0;
			
			// dsCCusto stays empty when the cost centre is not found.
			String sql = "select DsCentroCusto from ESP34003 where CdCentroCusto = "+CentroCusto;
			ResultSet rs = stConn.executaSqlDataBase(sql);
			String dsCCusto = ""; 
			if (rs.next()){
				dsCCusto = rs.getString("DsCentroCusto");
			}
			// Changes colet in place before the insert, so the stored observation carries the
			// plant, cost-centre and vehicle-type descriptions. A null observation is concatenated
			// as the text null.
			colet.setDsObservacao(colet.getDsObservacao()+" | Planta: "+ new SisCliPlControl().getPlanta(colet.getCdInscricao(), Planta, "").getDsPlanta() +" | Centro de Custo: "+dsCCusto + " | Tipo de Ve\u00edculo: " + new SisTpVeiControl().getTipoVeiculo(cdTpVeiculo, "").getDsTpVeiculo());
			
			// A shared-connection instance is used so insertCceColetRev does not close stConn
			// before the ESP34002 insert.
			nrColeta = new CceColetControl(stConn).insertCceColetRev(colet);
			// The requester is looked up again only to get the company that ESP34002 is keyed by.
			ClienteModel emb = new ClienteControl(stConn).getCliente(colet.getCdInscricao());

			System.out.println(nrColeta);
			if (nrColeta == 0) {
				return nrColeta;
			} else {
				
				try {
					sql = "Insert into ESP34002 (CdEmpresa, NrColeta, CdPlanta, CdCentroCusto, CdMotivoColetaExtra, CdTpVeiculo) " +
							"Values ("+emb.getCdEmpresa()+", "+nrColeta+", "+Planta+", "+CentroCusto+", "+Motivo+","+cdTpVeiculo+")";
					// The affected-row count is not checked; the order number is returned either
					// way.
					stConn.updateSqlDataBase(sql);
					return nrColeta;
				} catch (Exception e) {
					// falha na gravacao do ESP34002: a coleta ja gravada e devolvida
					e.printStackTrace();
					System.out.println("Erro insertCceColetRev340: "+e.getMessage());
					return nrColeta;
				}
			}	
		}catch(Exception e){
			e.printStackTrace();		
			System.out.println("Erro insertCceColetRev340: "+e.getMessage());
			return 0;
		} finally {
			if (!superConnection) {
				stConn.closeConnection();
			}
		}
		return 0;
	}
}
