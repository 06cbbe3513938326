/*
 * Reads and writes collection orders (CCECOLET rows) together with their destinatários, notas
 * fiscais and pedidos. It builds SQL text, runs it through an stConnection, and turns query
 * results into .xls sheets with Apache POI. The stConn and superConnection pair is the shared
 * state: an instance built around an existing connection reuses it and never closes it, while any
 * other instance opens a fresh connection in each public method and closes it in that method's
 * finally block. Helpers such as getNrPedido, getNrNotas and getNrNextCceColet are called through
 * new instances built on the caller's connection, so one operation stays on one connection. Most
 * queries limit rows to the logged-in user's CdInscricao, optionally widened by its 8-character
 * prefix and by UsuarioControl.getSisUsuClSql. Most methods catch failures, print them and return
 * null, 0 or the rows gathered so far instead of throwing.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.acesso.model.UsuarioModel;
import com.alvoro.portal.financeiro.model.CceColPeModel;
import com.alvoro.portal.financeiro.model.CceColetDsModel;
import com.alvoro.portal.financeiro.model.CceColetModel;
import com.alvoro.portal.financeiro.model.ClienteModel;
import com.alvoro.portal.financeiro.model.NotaFiscalModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;
import com.alvoro.portal.utils.stDateTime;
import com.alvoro.portal.utils.stString;

import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class CceColetControl 
{
	/**
	 * True only when a connection was handed in by the caller; methods then neither open nor close
	 * stConn and leave its lifetime to that caller.
	 */
	public boolean superConnection = false;
	/**
	 * Connection used by every query; when superConnection is false each method overwrites it with
	 * a new stConnection and closes it before returning.
	 */
	public stConnection stConn = null;
	
	/**
	 * Leaves superConnection false, so each method call opens and closes its own connection.
	 */
	public CceColetControl()
	{
		
	}

	/**
	 * Shares the caller's open connection; every method run on this instance uses it and leaves
	 * closing it to the caller, which is how nested lookups avoid closing a connection still in
	 * use.
	 */
	public CceColetControl(stConnection fConn)
	{
		stConn = fConn;
		superConnection = true;	
	}

	// Escapa aspas simples de valores textuais concatenados no SQL.
	private static String textoSql(Object valor)
	{
		// Doubling each single quote keeps a value such as rua d'água inside one SQL string
		// literal as rua d''água; null input is returned as null without conversion.
		return valor == null ? null : valor.toString().replace("'", "''");
	}

	// Aceita somente valores numéricos concatenados no SQL; valores inválidos viram null.
	private static String numeroSql(String valor)
	{
		// Null and blank input are returned as they are, without parsing.
		if(valor == null || valor.trim().isEmpty())
			return valor;
		try{
			// Parsing through Long and printing back normalises the text, so " 0042 " becomes 42;
			// non-numeric text such as 12a, or a number beyond the long range, yields the SQL
			// literal null instead.
			return String.valueOf(Long.parseLong(valor.trim()));
		}catch(NumberFormatException e){
			return "null";
		}
	}

	/**
	 * Loads one collection order by company and number, together with the names of its company,
	 * natureza and espécie, a destinatário code, its situation list, and its pedido and nota
	 * lists. Returns null when no row matches or on any error.
	 */
	public CceColetModel getEspelhoOrdemColeta(int CdEmpresa, int NrColeta)
	{
		CceColetModel ordColeta = new CceColetModel();
		// Both keys are ints, so concatenating them always produces plain numeric literals in the
		// WHERE clause.
		String Sql = " SELECT " +
		"		   A.CdEmpresa, " +
		"	   B.DsApelido," +
		"	     	A.NrColeta, " +
		"	     	A.DtEmissao," +
		"	     	A.HrEmissao," +
		"			A.CdNatureza, " +
		"	     	C.DsNatureza," +
		"			A.CdEspecieCarga," +
		"	     	D.DsEspecie, " +
		"	     	A.NrCep," +
		"			A.DsEndereco," +
		"			A.DsBairro," +
		"			A.DsProximidade," +
		"			A.HrLimite," +
		"			A.DtAgendamento," +
		"			A.HrAgendamento," +
		"			A.InFrete," +
		"			A.QtVolume," +
		"			A.QtPeso," +
		"			A.DsObservacao," +
		"			E.CdDestinatario" +
		"		    FROM CCECOLET A "+stDataBase.sqlWithNoLock()+
		"	    LEFT JOIN SISEMPRE   B "+stDataBase.sqlWithNoLock()+" ON A.CdEmpresa = B.CdEmpresa"+
		"     LEFT JOIN GTCNATUR   C "+stDataBase.sqlWithNoLock()+" ON A.CdNatureza = C.CdNatureza"+
		"     LEFT JOIN GTCTPCAR   D "+stDataBase.sqlWithNoLock()+" ON A.CdEspecieCarga = D.CdEspecie"+
		"     LEFT JOIN CCECOLETDS E "+stDataBase.sqlWithNoLock()+" ON A.CdEmpresa = E.CdEmpresa and A.NrColeta = E.NrColeta"+
		" WHERE A.CdEmpresa = "+CdEmpresa+" AND A.NrColeta = "+NrColeta;
	
		try
		{			
			// Opens a private connection only when none was handed in; the finally block repeats
			// the same test so that only a connection opened here is closed.
			if(!this.superConnection)		
				this.stConn = new stConnection(); 
			
			ResultSet rs = this.stConn.executaSqlDataBase(Sql);
			// Only the first row is used; the left join on CCECOLETDS can return one row per
			// destinatário, so CdDestinatario comes from whichever row the database returns first.
			if(rs.next())
			{				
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
				// Read as text from the joined CCECOLETDS row; it is null when the order has no
				// destinatário row.
				ordColeta.setCdDestinatario(rs.getString("CdDestinatario"));
				// The situation history comes from a separate control object, while the pedido and
				// nota lists go through new instances built on this same connection so that their
				// finally blocks leave it open.
				ordColeta.setCceSitCl(new CceSitClControl().getCceSitCl(rs.getInt("CdEmpresa"), rs.getInt("NrColeta")));
				ordColeta.setNrPedidoCol(new CceColetControl(this.stConn).getNrPedido(rs.getInt("CdEmpresa"), rs.getInt("NrColeta")));
				ordColeta.setDsNotasFiscaisColeta(new CceColetControl(this.stConn).getNrNotas(rs.getInt("CdEmpresa"), rs.getInt("NrColeta")));
				
				// Returning here skips the statement close below; the finally block still runs and
				// closes a private connection.
				return ordColeta;				
			}
			rs.getStatement().close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("Erro getEspelhoOrdemColeta: "+e.getMessage());
			return null;
		}finally
		{
			if(!this.superConnection)	
				this.stConn.closeConnection();
		}
		// Reached when the query returned no row.
		return null;
	}
	
	/**
	 * Same listing, with visibility decided by the logged-in user from
	 * UsuarioControl.ReturnUser().
	 */
	public ArrayList<CceColetModel> getOrdemColetaList(Date dtEmissaoIni, Date dtEmissaoFim, String nrPedido, int inTipoColeta, int inSituacao)
	{				
		return getOrdemColetaList(dtEmissaoIni, dtEmissaoFim, nrPedido,  inTipoColeta,  inSituacao, new UsuarioControl().ReturnUser());		
	}
	
	/**
	 * Lists the active collection orders visible to usr in a date window, optionally filtered by
	 * pedido, tipo and fase, each row carrying its comma-separated pedidos and notas. nrPedido
	 * must not be null; an empty string turns that filter off.
	 */
	public ArrayList<CceColetModel> getOrdemColetaList(Date dtEmissaoIni, Date dtEmissaoFim, String nrPedido, int inTipoColeta, int inSituacao, UsuarioModel usr)
	{			
		ArrayList<CceColetModel> ordemColetaList = new ArrayList<CceColetModel>();				
		String Sql = "SELECT " +
		"		A.CdEmpresa, " +
		"	    B.DsApelido," +
		"	    A.NrColeta, " +
		"     A.DtEmissao, " +
		"     E.DsEntidade as DsRemetente, " +
		"		E.DsApelido  as DsApelidoRem, " +
		"	    A.HrEmissao, " +
		"     C.DsNatureza," +
		"	    D.DsEspecie," +
		"		A.QtPeso," +
		"		A.QtVolume," +
		"     A.InFaseColeta    "+
		"	 FROM CCECOLET A "+stDataBase.sqlWithNoLock()+
		"	  LEFT JOIN SISEMPRE   B "+stDataBase.sqlWithNoLock()+" ON A.CdEmpresa = B.CdEmpresa"+
		"    LEFT JOIN GTCNATUR   C "+stDataBase.sqlWithNoLock()+" ON A.CdNatureza = C.CdNatureza"+
		"    LEFT JOIN GTCTPCAR   D "+stDataBase.sqlWithNoLock()+" ON A.CdEspecieCarga = D.CdEspecie"+
		" 	  LEFT JOIN SISCli     E "+stDataBase.sqlWithNoLock()+" ON A.CdInscricao = E.CdInscricao"+
		"    LEFT JOIN CCECOLETDS F "+stDataBase.sqlWithNoLock()+" ON A.CdEmpresa = F.CdEmpresa"+
		" AND A.NrColeta = F.NrColeta"+
		" WHERE " ;
		
		// Opens the visibility group with the exact remetente match; the group is closed after the
		// getSisUsuClSql fragment below.
		Sql +="(( A.CdInscricao = '"+usr.getCdInscricao()+"')" ;
					
		// In prefix mode the first 8 characters are matched with LIKE, so 12345678000199 also
		// admits every inscrição starting with 12345678; the user's inscrição must then have at
		// least 8 characters, or substring throws.
		if( usr.getInConPrefixoCNPJ() == 1){
			Sql +=" or  ( A.CdInscricao like '"+usr.getCdInscricao().substring(0,8)+"%')";		
		}
			
		// When InPermiteConsColeta is 2, orders where the user appears as destinatário in
		// CCECOLETDS also become visible, using the same exact and prefix rules plus whatever
		// getSisUsuClSql appends for that column.
		if( usr.getInPermiteConsColeta() == 2){				 			
				Sql +="or (F.CdDestinatario = '"+usr.getCdInscricao()+"')";			
			
				if( usr.getInConPrefixoCNPJ() == 1)
					Sql +=" or  ( F.CdDestinatario like '"+usr.getCdInscricao().substring(0,8)+"%')";		
					
				Sql += new UsuarioControl().getSisUsuClSql("F.CdDestinatario", "or", usr);
			}
			// Closes the parenthesised OR group so that the AND conditions that follow apply to
			// every visibility branch.
			Sql += new UsuarioControl().getSisUsuClSql("A.CdInscricao", "or", usr) + ") ";
		
		// Only orders whose inSituacao is 0 or null are listed.
		Sql += " and  (A.inSituacao = 0  or   A.inSituacao   is null)" ;		
					
		if(dtEmissaoIni != null)						
			Sql += " and A.DtEmissao >= "+ stDataBase.dataHoraSql(dtEmissaoIni);		
				
		// The end date is first pushed one day later with addDias, so orders issued during the
		// chosen last day still pass the <= test.
		if(dtEmissaoFim != null)			
			Sql += " and A.DtEmissao <= "+stDataBase.dataHoraSql(stDateTime.addDias(dtEmissaoFim, 1));			
			
		// A null nrPedido would throw here; an empty string skips the EXISTS test against
		// CCECOLPE.
		if(!nrPedido.equals(""))
		{
			Sql += " AND EXISTS ( SELECT 1 FROM CCECOLPE "+stDataBase.sqlWithNoLock()+" WHERE " +
					" CdEmpresa = A.CdEmpresa" +
					" AND NrColeta = A.NrColeta" +					
				  " AND NrPedido = '"+textoSql(nrPedido)+"'" +				   
				  ")";			
		}
			
		// inTipoColeta 1 excludes tipos 1 and 3, inTipoColeta 2 keeps only those two, and any
		// other value applies no tipo filter.
		if(inTipoColeta == 1)
			Sql += " and A.InTipoColeta not in (1,3) ";
		else if(inTipoColeta == 2)
			Sql += " and A.InTipoColeta in (1,3) ";
		
		// inSituacao 1 keeps fases of at most 1, inSituacao 2 keeps fases above 1, and other
		// values skip the fase filter.
		if(inSituacao == 1)
			Sql += " and A.InFaseColeta <= 1 ";
		else if(inSituacao == 2)
			Sql += " and A.InFaseColeta > 1 ";
		
		// Grouping by every selected column collapses the repeated rows that the CCECOLETDS join
		// produces when an order has several destinatários.
		Sql += " group by	"+
		"		A.CdEmpresa, " +
		"	    B.DsApelido," +
		"	    A.NrColeta, " +
		"     A.DtEmissao, " +
		"     E.DsEntidade, " +
		"		E.DsApelido, " +
		"	    A.HrEmissao, " +
		"     C.DsNatureza," +
		"	    D.DsEspecie," +
		"		A.QtPeso," +
		"		A.QtVolume," +
		"     A.InFaseColeta "+
		"";
		
		Sql += " Order By A.CdEmpresa,A.NrColeta ";

		try
		{			
			if(!this.superConnection)		
				this.stConn = new stConnection(); 
			
			ResultSet rs = this.stConn.executaSqlDataBase(Sql);			
			while(rs.next())
			{				
				// Each row triggers two more queries on the same connection, one for its pedido
				// list and one for its nota list; the destinatário slot is passed as an empty
				// string.
				ordemColetaList.add(new CceColetModel(
				rs.getInt("CdEmpresa"), 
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
				"",
				rs.getInt("InFaseColeta"),
				new CceColetControl(this.stConn).getNrPedido(rs.getInt("CdEmpresa"), rs.getInt("NrColeta")),
				new CceColetControl(this.stConn).getNrNotas(rs.getInt("CdEmpresa"), rs.getInt("NrColeta"))
				));				
			}
			// Closes the statement behind the result set; the connection itself is handled in
			// finally.
			rs.getStatement().close();
			return ordemColetaList;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("Erro getOrdemColetaList: "+e.getMessage());
		}finally
		{
			if(!this.superConnection)	
				this.stConn.closeConnection();
		}
		// Reached only after an exception, carrying whatever rows were added before it.
		return ordemColetaList;
	}
	
	/**
	 * Variant for the logged-in user without pedido or fase filters. It also selects
	 * F.CdDestinatario and has no GROUP BY, so an order with several destinatários appears once
	 * per destinatário, and it skips the pedido and nota lookups.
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
		// ReturnUser() is called afresh for every clause; apart from that, the clauses mirror the
		// overload above and use the getSisUsuClSql form that takes no user argument.
		sql += "(( A.CdInscricao = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"')";
		if(new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1){
			sql += " or  ( A.CdInscricao like '"+ new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8)+"%')";
		}
		if(new UsuarioControl().ReturnUser().getInPermiteConsColeta() == 2){			
			sql += "or (F.CdDestinatario = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"')";
			
			if(new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1){
				sql += " or  ( F.CdDestinatario like '"+ new UsuarioControl().ReturnUser().getCdInscricao().substring(0, 8)+"%')";
			}
			sql += new UsuarioControl().getSisUsuClSql("F.CdDestinatario", "or");
		}	
		sql += new UsuarioControl().getSisUsuClSql("A.CdInscricao", "or") + ") ";
				
		sql += " and  (A.inSituacao = 0  or   A.inSituacao   is null)";
		if(dtEmissaoIni != null){
			sql += " and A.DtEmissao >= "+stDataBase.dataHoraSql(dtEmissaoIni);
		}
		if(dtEmissaoFim != null){
			sql += " and A.DtEmissao <= "+stDataBase.dataHoraSql(stDateTime.addDias(dtEmissaoFim, 1));
		}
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
			// Rows are collected directly from the result set, with no per-row lookups.
			ResultSet rs = stConn.executaSqlDataBase(sql);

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
		// After a failure the list holds the rows read before the error.
		return ordemColetaList;		
	}
	
	/**
	 * Next collection number for a company: the highest NrColeta plus one, with the
	 * stDataBase.isNull() function replacing a null max by 0, so a company with no orders gets 1
	 * and one whose max is 157 gets 158.
	 */
	public int getNrNextCceColet(int CdEmpresa)
	{
		String Sql = " SELECT  "+stDataBase.isNull()+"(max(NrColeta),0)+1 as NrColeta from CCECOLET "+
		stDataBase.sqlWithNoLock()+" WHERE CdEmpresa = "+CdEmpresa;	
		
		try
		{			
			if(!this.superConnection)		
				this.stConn = new stConnection(); 
			
			ResultSet rs = this.stConn.executaSqlDataBase(Sql);
			// The aggregate query yields one row, so the method normally returns here; the finally
			// block still closes a private connection.
			if(rs.next())
				return rs.getInt("NrColeta");
			if(!this.superConnection)	
				this.stConn.closeConnection();
			rs.getStatement().close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("Erro getNrNextCceColet: "+e.getMessage());
			// 0 is the failure value seen by callers such as insertCceColet.
			return 0;
		}finally
		{
			if(!this.superConnection)	
				this.stConn.closeConnection();
		}
		return 0;
	}
	
	/**
	 * Uses the logged-in user as remetente.
	 */
	public int insertCceColet(CceColetModel colet)
	{
		return insertCceColet(colet, new UsuarioControl().ReturnUser());
	}
	
	
	
	/**
	 * Creates an order for usr as remetente after checking that DtAgendamento is a working day in
	 * the company calendar, then writes its destinatários, notas fiscais and CCECOLPE rows.
	 * Returns the new NrColeta; -1 when the date is closed; 0 on failure or when the main insert
	 * does not report exactly one row.
	 */
	public int insertCceColet(CceColetModel colet, UsuarioModel usr)
	{
		// The company that receives the order, and whose calendar is checked, comes from this
		// client record, not from colet.
		ClienteModel cli = new ClienteControl().getClienteCCEEmbar( usr.getCdInscricao() );
		boolean dtOk = true;
		try
		{
			if(!this.superConnection)		
				this.stConn = new stConnection(); 
			
			
			// Reads the weekday flags of the calendar linked to that company.
			String sqlx = " SELECT B.* FROM SISEMPRE A "+
			" LEFT JOIN SISNRCAL B ON A.CdCalendario = B.CdNrCalendario"+
			" WHERE A.CdEmpresa = "+cli.getCdEmpresa();

			System.out.println(sqlx);
			ResultSet rsx = this.stConn.executaSqlDataBase(sqlx);
			if(rsx.next())
			{
				// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and each value is
				// matched to its Fg flag, where 0 closes that day; a Sunday with FgDomingo 0 sets
				// dtOk to false. colet must carry a DtAgendamento for setTime to work.
				Calendar cal = Calendar.getInstance();
				cal.setTime(colet.getDtAgendamento());					
				int diaSemana = cal.get (Calendar.DAY_OF_WEEK);
				if(diaSemana == 1 && rsx.getInt("FgDomingo") == 0)
					dtOk = false;	
				if(diaSemana == 2 && rsx.getInt("FgSegunda") == 0)
					dtOk = false;
				if(diaSemana == 3 && rsx.getInt("FgTerca") == 0)
					dtOk = false;
				if(diaSemana == 4 && rsx.getInt("FgQuarta") == 0)
					dtOk = false;
				if(diaSemana == 5 && rsx.getInt("FgQuinta") == 0)
					dtOk = false;
				if(diaSemana == 6 && rsx.getInt("FgSexta") == 0)
					dtOk = false;
				if(diaSemana == 7 && rsx.getInt("FgSabado") == 0)
					dtOk = false;
			}		
			// Even an open weekday is rejected when siscalen lists that exact date with
			// InUtilNaoUtil 1 for the same calendar number.
			String sqly = " select * from siscalen WHERE CdNrCalendario = "+rsx.getInt("CdNrCalendario")+" and DtCalendario = "+
			stDataBase.dataSql(colet.getDtAgendamento())+" and InUtilNaoUtil = 1";
			rsx.getStatement().close();
			ResultSet rsy = this.stConn.executaSqlDataBase(sqly);
			if(rsy.next())
				dtOk = false;				
			rsy.getStatement().close();
			
			if(dtOk)
			{
				// The client name is trimmed and cut to at most 40 characters for DsNome.
				String dsEntidadeTrunc = cli.getDsEntidade().trim().length() >= 40 ? cli.getDsEntidade().trim().substring(0, 40) : cli.getDsEntidade().trim(); 
				// The number comes from a helper sharing this connection, so that helper's finally
				// block leaves the connection open for the inserts below.
				int nrColeta = new CceColetControl(this.stConn).getNrNextCceColet(cli.getCdEmpresa());
				String Sql = " INSERT INTO CCECOLET 		"+	
				"		(CdEmpresa, 		 NrColeta,		 CdInscricao,		 DtEmissao,		 HrEmissao,		 CdNatureza,		 CdEspecieCarga,		 QtPeso,		 QtVolume,		 NrTelefone,  	     HrLimite,		 InFrete,		 DsNome,		 NrCep,		 DsEndereco,		 DsBairro,		 DsProximidade,		 DtCadastro,		 DtAgendamento,		 HrAgendamento,		 DsUsuario,		 FgUrgente,		 FgRomaneioColeta,		 inFaseColeta,		 DsContato,		 DsObservacao,        InOrigemInclusao,        CdRota        )";
				// Issue date, issue time and registration date all use the current moment;
				// DsUsuario is WEB- followed by the user id, and InOrigemInclusao is fixed at 2.
				Sql += " VALUES ("+cli.getCdEmpresa()+","+
				"		  "+nrColeta+","+
				"		  '"+usr.getCdInscricao()+"',"+
				"		  "+stDataBase.dataHoraSql(new Date())+","+
				"		  "+stDataBase.dataHoraSql(new Date())+","+
				"		  "+colet.getCdNatureza()+","+
				"		  "+colet.getCdEspecieCarga()+","+
				"		  "+colet.getQtPeso()+","+
				"		  "+colet.getQtVolume()+","+
				"		  '"+textoSql(colet.getNrTelefone())+"',"+
				"		  "+stDataBase.dataHoraSql(colet.getHrLimite())+","+
				"		  "+colet.getInFrete()+","+
				"		  '"+textoSql(dsEntidadeTrunc)+"',"+
				"		  '"+textoSql(colet.getNrCep())+"',"+
				"		  '"+textoSql(colet.getDsEndereco())+"',"+
				"		  '"+textoSql(colet.getDsBairro())+"',"+
				"		  '"+textoSql(colet.getDsProximidade())+"',"+
				"		  "+stDataBase.dataHoraSql(new Date())+","+
				"		  "+stDataBase.dataSql(colet.getDtAgendamento())+","+
				"		  "+stDataBase.dataHoraSql(colet.getHrAgendamento())+","+
				"        'WEB-"+usr.getId()+"',"+
				"		  "+colet.getFgUrgente()+","+
				"		  "+colet.getFgRomaneioColeta()+","+
				"		  "+colet.getInFaseColeta()+","+
				"		  '"+textoSql(colet.getDsContato())+"',"+
				"		 '"+textoSql(colet.getDsObservacao())+"',"+
				"       2"+","+
				"		  "+colet.getCdRota()+")"+
				"		  ";
					
				// Child rows are written only when the order insert reports exactly one affected
				// row; otherwise the method falls through to return 0.
				if( this.stConn.updateSqlDataBase(Sql) == 1 )
				{
					// The do-while runs once per destinatário; the isEmpty guard keeps it from
					// reading index 0 of an empty list.
					if(!colet.getArrDestinatario().isEmpty()) {
						int i = 0;
						String cdDestCCECOLET = "";
						do{
							CceColetDsModel coletds = colet.getArrDestinatario().get(i);
							ClienteModel clm = new ClienteControl().getCliente(coletds.getCdDestinatario());
							// Remembers the first destinatário's inscrição for the order header's
							// CdDestinatario.
							if(cdDestCCECOLET == "") cdDestCCECOLET = clm.getCdInscricao();
							
							// Each destinatário row takes the receiving company from its own
							// client record and the next CdSequencia for this NrColeta.
							Sql = " INSERT INTO CCECOLETDS 		"+		 
							"		(CdEmpresa, 		 NrColeta,		 CdDestinatario,		 CdEmpresaDestino,		 QtVolumes,		 QtPeso,		 InEmbarqueUrgente,		 NrCepRegiaoDestin,		 CdSequencia)";
							Sql += " VALUES ( "+cli.getCdEmpresa()+","+						
							"		     "+nrColeta+","+
							"		    '"+clm.getCdInscricao()+"',"+
							"		     "+clm.getCdEmpresa()+","+
							"		     "+coletds.getQtVolumes()+","+
							"		     "+coletds.getQtPeso()+","+
							"		     0," +
							" 		    '"+textoSql(coletds.getNrCEPRegiaoDestin())+"',"+
							"			 "+new CceColetDsControl(this.stConn).getProxCdSequencia(nrColeta)+")"+
							"		     ";						
							this.stConn.updateSqlDataBase(Sql);
							i++;
						}
						while(colet.getArrDestinatario().size() > i);
						
						// Copies the first destinatário onto the order header once all CCECOLETDS
						// rows are written.
						Sql = "UPDATE CCECOLET set CdDestinatario = '"+cdDestCCECOLET+"'"+
												  " WHERE CdEmpresa = "+cli.getCdEmpresa()+
												  " AND NrColeta = "+nrColeta;
						this.stConn.updateSqlDataBase(Sql);
					}
					// Each nota fiscal gets a GTCNFCOL row with the user as sender and cli as
					// destinatário, plus a CCECOLPE row whose CdSequencia is the nota's list
					// index, starting at 0.
					ArrayList<NotaFiscalModel> arr = colet.getArrNotasFiscais();
					CceColPeModel cceColPe = new CceColPeModel();
					for(int i = 0; i < arr.size(); i++){
						Sql = " INSERT INTO GTCNFCOL 		"+		 
						"		(CdInscricao, 		 NrSerie,		 NrNotaFiscal,		 CdColeta,		 CdDestinatario,		 DtEmissao,		 CdNatureza,		 CdEspecie,		 CdEmpresa)";
						Sql += " VALUES ('"+usr.getCdInscricao()+"',"+						
						"		  '"+textoSql(arr.get(i).getNrSerie())+"',"+
						"		  '"+textoSql(arr.get(i).getNrNotaFiscal())+"',"+
						"		   "+nrColeta+","+
						"		  '"+cli.getCdInscricao()+"',"+
						"		   "+stDataBase.dataHoraSql(new Date())+","+
						"		   "+colet.getCdNatureza()+","+
						"		   "+colet.getCdEspecieCarga()+","+
						" 		   "+cli.getCdEmpresa()+")"+
						"		  ";						
						this.stConn.updateSqlDataBase(Sql);
						cceColPe.setCdEmpresa(cli.getCdEmpresa());
						cceColPe.setCdRemetente(usr.getCdInscricao());
						cceColPe.setCdSequencia(i);
						cceColPe.setNrColeta(nrColeta);
						cceColPe.setNrIdentColeta("");
						// NrNotaFiscal must be numeric text; otherwise Integer.valueOf throws and
						// the outer catch returns 0, even though the order row is already
						// inserted.
						cceColPe.setNrNotaFiscal(Integer.valueOf(arr.get(i).getNrNotaFiscal()));
						cceColPe.setNrPedido(arr.get(i).getNrPedido());
						cceColPe.setNrSerie(arr.get(i).getNrSerie());
						cceColPe.setQtColPrevista(0);
						cceColPe.setQtColRealizada(0);
						// The same CceColPeModel instance is refilled on each pass before it is
						// handed on.
						new CceColPeControl().insertCceColPeControl(cceColPe);
					}
					return nrColeta;
				}
			}else{
				// -1 tells the caller the scheduled date is not a working day; nothing was
				// inserted.
				return -1;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("Erro insertCceColet: "+e.getMessage());
		}finally
		{
			if(!this.superConnection)	
				this.stConn.closeConnection();
		}
		// 0 covers exceptions and a main insert that affected a row count other than one.
		return 0;
	}
	
	/**
	 * Creates an order on behalf of another remetente: colet.getCdInscricao() names the client
	 * whose company and name go on the header, while the logged-in user becomes the notas'
	 * destinatário and, when colet has a CdDestinatario, the CCECOLETDS destinatário. No calendar
	 * check is made. Returns the new number, or 0.
	 */
	public int insertCceColetRev(CceColetModel colet)
	{
		try
		{
			UsuarioModel usr = new UsuarioControl().ReturnUser();
			ClienteModel cli = new ClienteControl().getCliente( usr.getCdInscricao() );
			ClienteModel emb = new ClienteControl().getCliente(colet.getCdInscricao());
			// Called on this same instance: when superConnection is false, it opens and closes its
			// own connection before this method opens another one below.
			int nrColeta = getNrNextCceColet(emb.getCdEmpresa());
			String Sql = " INSERT INTO CCECOLET 		"+	
			"		(CdEmpresa, 		 NrColeta,		 CdInscricao,		 DtEmissao,		 HrEmissao,		 CdNatureza,		 CdEspecieCarga,		 QtPeso,		 QtVolume,		 NrTelefone,  		 HrLimite,		 InFrete,		 DsNome,		 NrCep,		 DsEndereco,		 DsBairro,		 DsProximidade,		 DtCadastro,		 DtAgendamento,		 HrAgendamento,		 DsUsuario,		 FgUrgente,		 FgRomaneioColeta,		 InFaseColeta,		 InTipoColeta,		 DsContato,		 NrTelefoneContato, 		 DsObservacao)";
			// Text columns are cut by stString.tamanhoMaximo to 40, 40, 20 and 50 characters
			// before escaping; unlike insertCceColet, this insert also stores InTipoColeta and
			// NrTelefoneContato.
			Sql += " VALUES ("+emb.getCdEmpresa()+","+
			"		  "+nrColeta+","+
			"		  '"+emb.getCdInscricao()+"',"+
			"		  "+stDataBase.dataHoraSql(new Date())+","+
			"		  "+stDataBase.dataHoraSql(new Date())+","+
			"		  "+colet.getCdNatureza()+","+
			"		  "+colet.getCdEspecieCarga()+","+
			"		  "+colet.getQtPeso()+","+
			"		  "+colet.getQtVolume()+","+
			"		  '"+textoSql(colet.getNrTelefone())+"',"+
			"		  "+stDataBase.dataHoraSql(colet.getHrLimite())+","+
			"		  "+colet.getInFrete()+","+
			"		  '"+textoSql(stString.tamanhoMaximo(emb.getDsEntidade(), 40))+"',"+
			"		  '"+textoSql(colet.getNrCep())+"',"+
			"		  '"+textoSql(stString.tamanhoMaximo(colet.getDsEndereco(), 40))+"',"+
			"		  '"+textoSql(stString.tamanhoMaximo(colet.getDsBairro(), 20))+"',"+
			"		  '"+textoSql(stString.tamanhoMaximo(colet.getDsProximidade(), 50))+"',"+
			"		  "+stDataBase.dataHoraSql(new Date())+","+
			"		  "+stDataBase.dataSql(colet.getDtAgendamento())+","+
			"		  "+stDataBase.dataHoraSql(colet.getHrAgendamento())+","+
			"        'WEB-"+usr.getId()+"',"+
			"		  "+colet.getFgUrgente()+","+
			"		  "+colet.getFgRomaneioColeta()+","+
			"		  "+colet.getInFaseColeta()+","+
			"       "+colet.getInTipoColeta()+","+
			"		 '"+textoSql(colet.getDsContato())+"',"+
			"		 '"+textoSql(colet.getNrTelefoneContato())+"',"+
			"		 '"+textoSql(colet.getDsObservacao())+"'"+")"+
			"		  ";
			
			if(!this.superConnection)		
				this.stConn = new stConnection(); 
			
			
			// Child rows follow only when exactly one order row was inserted; otherwise the method
			// returns 0.
			if( this.stConn.updateSqlDataBase(Sql) == 1 )
			{
				
				ArrayList<NotaFiscalModel> arr = colet.getArrNotasFiscais();
				CceColPeModel cceColPe = new CceColPeModel();
				for(int i = 0; i < arr.size(); i++){
					Sql = " INSERT INTO GTCNFCOL 		"+		 
					"		(CdInscricao, 		 NrSerie,		 NrNotaFiscal,		 CdColeta,		 CdDestinatario,		 DtEmissao,		 CdNatureza,		 CdEspecie,		 CdEmpresa)";
					// Here each nota's own CdDestinatario is stored as the sender (CdInscricao),
					// and the logged-in user as the destinatário.
					Sql += " VALUES ('"+textoSql(arr.get(i).getCdDestinatario())+"',"+						
					"		  '"+textoSql(arr.get(i).getNrSerie())+"',"+
					"		  '"+textoSql(arr.get(i).getNrNotaFiscal())+"',"+
					"		   "+nrColeta+","+
					"		  '"+cli.getCdInscricao()+"',"+
					"		   "+stDataBase.dataHoraSql(new Date())+","+
					"		   "+colet.getCdNatureza()+","+
					"		   "+colet.getCdEspecieCarga()+","+
					" 		   "+emb.getCdEmpresa()+")"+
					"		  ";						
					this.stConn.updateSqlDataBase(Sql);
					cceColPe.setCdEmpresa(emb.getCdEmpresa());
					cceColPe.setCdRemetente(arr.get(i).getCdDestinatario());
					cceColPe.setCdSequencia(i);
					cceColPe.setNrColeta(nrColeta);
					cceColPe.setNrIdentColeta("");
					cceColPe.setNrNotaFiscal(Integer.valueOf(arr.get(i).getNrNotaFiscal()));
					cceColPe.setNrPedido(arr.get(i).getNrPedido());
					cceColPe.setNrSerie(arr.get(i).getNrSerie());
					cceColPe.setQtColPrevista(0);
					cceColPe.setQtColRealizada(0);
					new CceColPeControl().insertCceColPeControl(cceColPe);
				}
				
				// A null or empty CdDestinatario on colet skips this row; otherwise the row uses
				// the logged-in user's inscrição, company and CEP together with the order's volume
				// and weight totals.
				if(colet.getCdDestinatario() != null && !colet.getCdDestinatario().equals("")){
					Sql = " INSERT INTO CCECOLETDS 		"+		 
					"		(CdEmpresa, 		 NrColeta,		 CdDestinatario,		 CdEmpresaDestino,		 QtVolumes,		 QtPeso,		 InEmbarqueUrgente,		 NrCepRegiaoDestin,		 CdSequencia)";
					Sql += " VALUES ( "+emb.getCdEmpresa()+","+						
					"		   "+nrColeta+","+
					"		  '"+cli.getCdInscricao()+"',"+
					"		   "+cli.getCdEmpresa()+","+
					"		   "+colet.getQtVolume()+","+
					"		   "+colet.getQtPeso()+","+
					"		   0," +
					" 		  '"+cli.getNrCep()+"',"+
					"			"+new CceColetDsControl(this.stConn).getProxCdSequencia(nrColeta)+")"+
					"		   ";						
					this.stConn.updateSqlDataBase(Sql);	
				}
				// Returns the new order number once the order and its child rows are written.
				return nrColeta;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("Erro insertCceColetRev: "+e.getMessage());
		}finally
		{
			if(!this.superConnection)	
				this.stConn.closeConnection();
		}
		return 0;
	}
	
	/**
	 * Lists the logged-in user's orders whose fase and situação are both 0 or null, within an
	 * optional emission-date window, with no destinatário, pedido or nota details.
	 */
	public ArrayList<CceColetModel> getOrdemColetaSeqtra(Date dtEmissaoIni, Date dtEmissaoFim)
	{
		ArrayList<CceColetModel> arrOrdem = new ArrayList<CceColetModel>();
		try
		{
		
			String Sql = " SELECT " +
			"		   A.CdEmpresa, " +
			"	   B.DsApelido," +
			"	       A.NrColeta, " +
			"        A.DtEmissao, " +
			"        E.DsEntidade as DsRemetente, " +
			"		   E.DsApelido  as DsApelidoRem, " +
			"	       A.HrEmissao, " +
			"        C.DsNatureza," +
			"	       D.DsEspecie," +
			"		   A.QtPeso," +
			"		   A.QtVolume	"+
			"		 FROM CCECOLET A "+stDataBase.sqlWithNoLock()+
			"		LEFT JOIN SISEMPRE B "+stDataBase.sqlWithNoLock()+" ON A.CdEmpresa = B.CdEmpresa"+
			"     LEFT JOIN GTCNATUR C "+stDataBase.sqlWithNoLock()+" ON A.CdNatureza = C.CdNatureza"+
			"     LEFT JOIN GTCTPCAR D "+stDataBase.sqlWithNoLock()+" ON A.CdEspecieCarga = D.CdEspecie"+
			" 	Left Join SISCli E "+stDataBase.sqlWithNoLock()+" ON A.CdInscricao = E.CdInscricao" +
			" WHERE ";
			Sql +="(( A.CdInscricao = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"')" ;
						
			if(new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1)
				Sql +=" or  ( A.CdInscricao like '"+new UsuarioControl().ReturnUser().getCdInscricao().substring(0,8)+"%')";		
				// This line runs whether or not the prefix clause was added, and it closes the
				// visibility group.
				Sql += new UsuarioControl().getSisUsuClSql("A.CdInscricao", "or") + ") ";
						
			// Both inFaseColeta and inSituacao must be 0 or null for an order to be listed.
			Sql +=" and (inFaseColeta  = 0  or   inFaseColeta is null) and  (inSituacao = 0  or   inSituacao   is null)"		;
								
			if(dtEmissaoIni != null)						
				Sql += " and A.DtEmissao >= "+ stDataBase.dataHoraSql(dtEmissaoIni);			
					
			// As in the other listings, the end date is moved one day later before the <=
			// comparison.
			if(dtEmissaoFim != null)
				Sql += " and A.DtEmissao <= "+stDataBase.dataHoraSql(stDateTime.addDias(dtEmissaoFim, 1));
			
			Sql += " Order By A.CdEmpresa,A.NrColeta ";

			if(!this.superConnection)		
				this.stConn = new stConnection(); 
			
			ResultSet rs = this.stConn.executaSqlDataBase(Sql);
			while(rs.next())
			{						
				arrOrdem.add(new CceColetModel(
					rs.getInt("CdEmpresa"), 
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
					""
				));				
			}
			rs.getStatement().close();
			return arrOrdem;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("Erro getOrdemColetaSeqtra "+e.getMessage());
			// On error, the rows gathered so far are returned rather than null.
			return arrOrdem;
		}finally
		{
			if(!this.superConnection)	
				this.stConn.closeConnection(); 
		}
	}
	
	/**
	 * Returns the first day after today that is open in the company calendar, stepping one day at
	 * a time through the same weekday and siscalen checks as insertCceColet. If today is Friday
	 * and both FgSabado and FgDomingo are 0, Monday comes back unless siscalen marks it
	 * InUtilNaoUtil 1. Returns null on an SQLException.
	 */
	public Date getNextUtilDay(int cdEmpresa){	
		boolean dtOk 	= false;
		Date	dt 		= new Date();
		try {
			if(!this.superConnection)	
				this.stConn = new stConnection(); 
			
			// dtOk is reset to true at the start of each pass; only the checks below can clear it.
			while(!dtOk){
				dtOk = true;
				// The count starts from the current moment, so today is never a candidate, and the
				// time of day is carried along.
				dt = stDateTime.addDias(dt, 1);
				String sqlx =
						" SELECT B.* FROM SISEMPRE A "+
						" LEFT JOIN SISNRCAL B ON A.CdCalendario = B.CdNrCalendario"+
						" WHERE A.CdEmpresa = "+cdEmpresa;

				ResultSet rsx = this.stConn.executaSqlDataBase(sqlx);
				// When the query returns no company row, the current candidate is accepted as it
				// is.
				if(rsx.next()) {
					Calendar cal = Calendar.getInstance();
					cal.setTime(dt);					
					int diaSemana = cal.get (Calendar.DAY_OF_WEEK);
					if(diaSemana == 1 	&& rsx.getInt("FgDomingo") == 0)
						dtOk = false;	
					if(diaSemana == 2 	&& rsx.getInt("FgSegunda") == 0)
						dtOk = false;
					if(diaSemana == 3 	&& rsx.getInt("FgTerca") == 0)
						dtOk = false;
					if(diaSemana == 4 	&& rsx.getInt("FgQuarta") == 0)
						dtOk = false;
					if(diaSemana == 5 	&& rsx.getInt("FgQuinta") == 0)
						dtOk = false;
					if(diaSemana == 6 	&& rsx.getInt("FgSexta") == 0)
						dtOk = false;
					if(diaSemana == 7	&& rsx.getInt("FgSabado") == 0)
						dtOk = false;

					String sqly = 
							" select * from siscalen WHERE CdNrCalendario = "+rsx.getInt("CdNrCalendario")+
							" and DtCalendario = "+stDataBase.dataSql(dt)+" and InUtilNaoUtil = 1";
					rsx.getStatement().close();
					ResultSet rsy = this.stConn.executaSqlDataBase(sqly);
					if(rsy.next()){
						dtOk = false;
					}

					rsy.getStatement().close();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			
			return null;
		}finally{
			if(!this.superConnection){	
				this.stConn.closeConnection();
			}
		}
		return dt;
	}
	
	/**
	 * Appends plant, cost-centre and vehicle-type descriptions to DsObservacao, creates the order
	 * through insertCceColetRev on this connection, then records the raw codes in ESP34002.
	 * Returns 0 when the order was not created; once the order exists, its number is returned even
	 * if the ESP34002 insert fails.
	 */
	public int insertCceColetRev340(CceColetModel colet, int Planta, int CentroCusto, int Motivo, int cdTpVeiculo)
	{
		try{
			if(!this.superConnection)		
				this.stConn = new stConnection(); 
					
			// An unknown CentroCusto leaves the description empty.
			String sql = "select DsCentroCusto from ESP34003 where CdCentroCusto = "+CentroCusto;
			ResultSet rs = this.stConn.executaSqlDataBase(sql);
			String dsCCusto = "";
			if(rs.next()){
				dsCCusto = rs.getString("DsCentroCusto");
			}
			rs.getStatement().close();
			
			// DsObservacao is rewritten on the caller's colet object, so the caller sees the
			// change after the call; a null observation becomes the text null at the start.
			colet.setDsObservacao(colet.getDsObservacao() + " | Planta: " + new SisCliPlControl().getPlanta(colet.getCdInscricao(), Planta, "").getDsPlanta() + " | Centro de Custo: " + dsCCusto + " | Tipo de Ve\ufffdculo: " + new SisTpVeiControl().getTipoVeiculo(cdTpVeiculo, "").getDsTpVeiculo());
			// The new instance shares this connection, so insertCceColetRev neither opens nor
			// closes one.
			int nrColeta = new CceColetControl(this.stConn).insertCceColetRev(colet);
			
			ClienteModel emb = new ClienteControl(stConn).getCliente( colet.getCdInscricao() );
			System.out.println(nrColeta);
			// 0 is insertCceColetRev's failure value, so no ESP34002 row is written.
			if(nrColeta == 0 )
				return nrColeta;
			// This inner catch keeps a failed ESP34002 insert from replacing the already created
			// order number with 0.
			try{
				sql = "Insert into ESP34002 (CdEmpresa, NrColeta, CdPlanta, CdCentroCusto, CdMotivoColetaExtra, CdTpVeiculo) Values ("+
						emb.getCdEmpresa()+", "+nrColeta+", "+Planta+", "+CentroCusto+", "+Motivo+","+cdTpVeiculo+")";
				this.stConn.updateSqlDataBase(sql);
				return nrColeta;
			}catch(Exception e){
				e.printStackTrace();
				System.out.println("Erro insertCceColetRev340: "+e.getMessage());
				return nrColeta;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("Erro insertCceColetRev340: "+e.getMessage());
		}finally
		{
			if(!this.superConnection)	
				this.stConn.closeConnection();
		}
		
		return 0;
	}
	
	/**
	 * tipoOp :
	 * 1 somente pelas coletas
	 * 2 Somente pelas notas
	 * 3 (ou outro valor) Pelas coletas e notas	
	 */
	
	public ArrayList<CceColetModel> getColetaList (Date dtIni, Date dtFim, String cdOrigem, String cdRemetente, String nFiscal, String partNumber, String DestNF, int tipoOp, int cdSitOrdemColeta, boolean inPartNumber){
		// Builds up to two queries and runs one of them or their UNION ALL according to tipoOp.
		// InTipo 1 rows come from collection orders, with pedidos, notas, romaneio, conhecimento
		// and latest situation; InTipo 2 rows come from conhecimentos, with notas, manifesto and
		// latest delivery occurrence. Both queries share the filters below plus the user and
		// client-group rules. Returns null on any error.
		ArrayList<CceColetModel> listaColetas = new ArrayList<CceColetModel>();
		
		try{
			// primeiroWhere feeds the order query and segundoWhere the conhecimento query; each
			// filter is written twice, with each query's own aliases.
			String primeiroWhere = "";
			String segundoWhere = "";
			/*
			 * Filtro de Datas;
			 */
			if(dtIni != null)
				if(dtFim != null){
					// A missing bound defaults to today: with only dtIni the window runs up to
					// today, with only dtFim it starts today, and with neither it covers today
					// alone. The order side compares DtAgendamento, falling back to DtEmissao when
					// that is null.
					primeiroWhere = "Isnull(A.dtagendamento, A.dtemissao) >= "+ stDataBase.dataSql(dtIni)+" "+
									"AND Isnull(A.dtagendamento, A.dtemissao) <= "+ stDataBase.dataSql(dtFim)+" ";
					
					// On the conhecimento side the window is tested on f.dtemissao, which in that
					// query is the manifesto's date, not the conhecimento's own dtemissao.
					segundoWhere = " f.dtemissao >= "+ stDataBase.dataSql(dtIni)+" AND f.dtemissao <= "+ stDataBase.dataSql(dtFim)+" ";
				}else{
					primeiroWhere = "Isnull(A.dtagendamento, A.dtemissao) >= "+ stDataBase.dataSql(dtIni)+" "+
							        "AND Isnull(A.dtagendamento, A.dtemissao) <= "+ stDataBase.dataSql(new Date())+" ";
					
					segundoWhere = " f.dtemissao >= "+ stDataBase.dataSql(dtIni)+" AND f.dtemissao <= "+ stDataBase.dataSql(new Date())+" ";
				}
			else
				if(dtFim != null){
					primeiroWhere = "Isnull(A.dtagendamento, A.dtemissao) >= "+ stDataBase.dataSql(new Date())+" "+
									"AND Isnull(A.dtagendamento, A.dtemissao) <= "+ stDataBase.dataSql(dtFim)+" ";
					
					segundoWhere = " f.dtemissao >= "+ stDataBase.dataSql(new Date())+" AND f.dtemissao <= "+ stDataBase.dataSql(dtFim)+" ";
				}else{
					primeiroWhere = "Isnull(A.dtagendamento, A.dtemissao) >= "+ stDataBase.dataSql(new Date())+" "+
							        "AND Isnull(A.dtagendamento, A.dtemissao) <= "+ stDataBase.dataSql(new Date())+" ";
					
					segundoWhere = " f.dtemissao >= "+ stDataBase.dataSql(new Date())+" AND f.dtemissao <= "+ stDataBase.dataSql(new Date())+" ";
				}
			/*
			 * Filtro de Origem.
			 */
			if(!cdOrigem.isEmpty()){
				// cdOrigem must be non-null; numeroSql normalises its digits before they reach the
				// SQL.
				primeiroWhere += "       and A.cdempresa = "+numeroSql(cdOrigem)+" ";
				segundoWhere += "       and A.cdempresa = "+numeroSql(cdOrigem)+" ";
			}
			/*
			 * Filtro de CNPJ Remetente;
			 */
			if(!cdRemetente.isEmpty()){
				// The remetente is A.cdinscricao on orders but A.cdremetente on conhecimentos.
				primeiroWhere += "  and A.cdinscricao = '"+textoSql(cdRemetente)+"' ";
				segundoWhere += " and A.cdremetente = '"+textoSql(cdRemetente)+"' ";
			}
			/*
			 * Filtro de Part Number;
			 */
			if(!partNumber.isEmpty()){
				// The order side filters B, its ccecolpe join that is always present; the
				// conhecimento side filters D, which is joined only when inPartNumber is true or
				// partNumber is non-empty.
				primeiroWhere += " and B.nrpedido = '"+textoSql(partNumber)+"' ";
				segundoWhere += " and D.nrpedido = '"+textoSql(partNumber)+"' ";
				
			}
			
			/*
			 * Filtro de Nota fiscal;
			 */
			if(!nFiscal.isEmpty()){
				// The nota number is checked on C (gtcnfcol) for orders and on B (gtcnfcon) for
				// conhecimentos.
				primeiroWhere += " and C.nrnotafiscal = "+numeroSql(nFiscal)+" ";
				segundoWhere += " and B.nrnotafiscal = "+numeroSql(nFiscal)+" ";
			}
			
			/*
			 * Filtro de Destinatario da nota fiscal;
			 */
			if(!DestNF.isEmpty()){
				// On orders, the destinatário is checked on CA, the GTCNf row matched by série and
				// número.
				primeiroWhere += " AND CA.CdDestinatario = '"+textoSql(DestNF)+"' ";
				segundoWhere += " AND C.cddestinatario = '"+textoSql(DestNF)+"' ";
			}
			
			/*
			 * Filtro de Situação da Ordem de Coleta
			 */
			if(cdSitOrdemColeta > 0){
				// Only the order side gets this filter. It compares the highest cdsituacao among
				// the ccesitcl rows at the latest dtcoleta and, within that date, the latest
				// hrcoleta: entries (day 5, 10:00, 3) and (day 5, 14:00, 7) give 7.
				primeiroWhere += "            and (select Max(X.cdsituacao)" +
								 "            from   ccesitcl X " +
								 "            where  X.cdempresa = A.cdempresa " +
								 "                   and X.nrcoleta = A.nrcoleta " +
								 "                   and X.dtcoleta = (select Max(Y.dtcoleta) " +
								 "                                     from   ccesitcl Y " +
								 "                                     where  X.cdempresa = Y.cdempresa " +
								 "                                            and X.nrcoleta = Y.nrcoleta) " +
								 "                   and X.hrcoleta = (select Max(Z.hrcoleta) " +
								 "                                     from   ccesitcl Z " +
								 "                                     where  X.cdempresa = Z.cdempresa " +
								 "                                            and X.nrcoleta = Z.nrcoleta " +
								 "                                            and Z.dtcoleta = " +
								 "                                                (select Max(Y.dtcoleta) " +
								 "                                                 from   ccesitcl Y " +
								 "                                                 where " +
								 "                                                Z.cdempresa = Y.cdempresa " +
								 "                                                and Z.nrcoleta = Y.nrcoleta))) = "+cdSitOrdemColeta+" ";
			}
			
			// These fragments stay a single space unless inPartNumber asks for the pedido and
			// realised-quantity columns.
			String campoPartNumberSql = " ";
			String campoPartNumberSqlDois = " ";
			String joinParNumerSql = " ";
			String joinPartNumerSqlDois = " ";
			
			// With inPartNumber set, both queries select nrpedido and qtcolrealizada in the same
			// position, which keeps the UNION ALL column lists aligned and lets the reading loop
			// fetch them by name.
			if(inPartNumber){
				campoPartNumberSql = " B.nrpedido,  B.qtcolrealizada, ";
				joinParNumerSql = " left join ccecolpe B               " +
						              "on B.cdempresa = A.cdempresa                   " +
						              "and B.nrcoleta = A.nrcoleta ";
							
				campoPartNumberSqlDois = " D.nrpedido,  D.QtColRealizada,";
			}
			// D is joined whenever a part number is selected or filtered, because segundoWhere may
			// reference D.nrpedido.
			if(inPartNumber || !partNumber.isEmpty()){
				joinPartNumerSqlDois = " left join CCEColpe D " +
										"              ON D.CdEmpresa = A.CdEmpresa "+
										"					AND D.nrColeta = A.NrColeta ";
			}
			
			// Aqui eu aplico todos os filtros na Query de Busca.
			String sqlBusca = "select Distinct 1  as InTipo,        " +
					"     AA.cdinscricao                       AS cdinscricao, 		" +
					"     AB.cdinscricao                       AS cddestinatario, 		" +
					"     AA.dsentidade                        AS dsentidade, 		" +
					"     AB.dsentidade                        AS dsdestinatario,        " +
					"C.nrnotafiscal as nrnotafiscal,       " +
					"C.NrSerie,        " +
					"A.cdempresa,        " +
					"A.nrcoleta as nrcoleta,        " +
					"Isnull(A.dtagendamento, A.dtemissao)  as DtColeta,        " +
					"Isnull(A.hragendamento, A.hremissao) as HrColeta,				" + 
					"G.cdempresa as CdEmpresaConhec,        " +
					"G.nrdoctofiscal,        " +
					"E.dtprevchegada as DtPrevisao,        " +
					"E.nrplaca as nrplaca,        " +
					"E.nrplacareboque1                    AS PlacaReboque, "+  
			        ""+campoPartNumberSql+""+
					"		  H.DsHistorico  as DsHisto " +
					"from   ccecolet A     " +
					"       left join ccecolpe B           " +
					"               on B.cdempresa = A.cdempresa               " +
					"                  and B.nrcoleta = A.nrcoleta             " +
					"       left join gtcnfcol C           " +
					"              on C.cdempresa = B.cdempresa               " +
					"                 and C.cdcoleta = B.nrcoleta             " +
					"                 and C.cdinscricao = B.cdremetente       " +
					"                 and C.nrserie = B.nrserie               " +
					"                 and C.nrnotafiscal = B.nrnotafiscal     " +
					"       left join cceromit D           " +
					"              on D.cdempresacoletaentrega = A.cdempresa  " +
					"                 and D.nrcoleta = A.nrcoleta             " +
					"       left join cceroman E           " +
					"              on E.cdempresa = A.cdempresa               " +
					"                 and E.cdrota = A.cdrota                 " +
					"                 and E.cdromaneio = D.cdromaneio         " +
					"       left join ccecoletds F         " +
					"               on F.cdempresa = A.cdempresa             " +
					"                  and F.nrcoleta = A.nrcoleta           " +
					"       left join gtcconhe G           " +
					"              on G.cdempresacoleta = A.cdempresa         " +
					"                 and G.nrcoleta = A.nrcoleta             " +
					"       left join ccehisto H           " +
					"			            on H.CdHistorico = (select Max(X.cdsituacao)    " +
					"		        from   ccesitcl X                                      " +
					"		        where  X.cdempresa = A.cdempresa                       " +
					"		               and X.nrcoleta = A.nrcoleta                     " +
					"		               and X.dtcoleta = (select Max(Y.dtcoleta)        " +
					"		                                 from   ccesitcl Y             " +
					"		                                 where  X.cdempresa = Y.cdempresa    " +
					"		                                        and X.nrcoleta = Y.nrcoleta) " + 
					"		               and X.hrcoleta = (select Max(Z.hrcoleta)                " +
					"		                                 from   ccesitcl Z                     " +
					"		                                 where  X.cdempresa = Z.cdempresa      " +
					"		                                        and X.nrcoleta = Z.nrcoleta    " +
					"		                                        and Z.dtcoleta = (select Max(Y.dtcoleta) " +
					"		                                                          from   ccesitcl Y      " +
					"		                                                          where " +
					"		                                            Z.cdempresa = Y.cdempresa " +
					"		                                            and Z.nrcoleta = Y.nrcoleta))) "+
					"	   LEFT JOIN SISCLI AA         			" +
					"    			ON AA.CdInscricao = A.cdinscricao 		" +
					"	   LEFT JOIN SISCLI AB 				    " +
					"            ON AB.CdInscricao =  C.cddestinatario " +
					"    LEFT JOIN SISCliFa BA 				" +
					"            ON BA.CdInscricao = aa.CdInscricao 	" +
					"    LEFT JOIN SISCliFa BB                  " +
					"            ON BB.CdInscricao = AB.CdInscricao     " +
					"    LEFT JOIN GTCNf CA                     " +
					"      	 ON CA.NrSerie = B.NrSerie 	    " +
					"     	 AND CA.NrNotaFiscal = B.NrNotaFiscal " +
					"where  "+primeiroWhere+" " ;
			// Visibility: the order's remetente or its header CdDestinatario must equal the user's
			// inscrição, match its 8-character prefix when prefix mode is on, or match a column
			// condition from getSisUsuClSql.
			sqlBusca += "  AND ( ";

			sqlBusca += "( A.cdinscricao = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"')" ;					
			if(new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1)
				sqlBusca +=" or  ( A.cdinscricao like '"+new UsuarioControl().ReturnUser().getCdInscricao().substring(0,8)+"%')";		
			sqlBusca += new UsuarioControl().getSisUsuClSql("A.cdinscricao", "or");
			sqlBusca += "  OR "; 					
			sqlBusca += "( A.CdDestinatario = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"')" ;					
			if(new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1)
				sqlBusca +="  or  ( A.CdDestinatario like '"+new UsuarioControl().ReturnUser().getCdInscricao().substring(0,8)+"%')";		
			sqlBusca += new UsuarioControl().getSisUsuClSql("A.CdDestinatario", "or");
			sqlBusca += "  ) ";
		
			// In addition, the remetente or the destinatário must have the same CdGrupoCliente in
			// SISCliFa as the user.
			sqlBusca += "  AND (BA.CdGrupoCliente = (SELECT SISCliFa.CdGrupoCliente FROM SISCliFa WHERE cdInscricao = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"')"; 
			sqlBusca += "  OR BB.CdGrupoCliente = (SELECT SISCliFa.CdGrupoCliente FROM SISCliFa WHERE cdInscricao = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"') )  ";
			
		
			// Conhecimento side: DtColeta is the conhecimento's dtemissao and HrColeta is null.
			// CdEmpresaConhec is its own company. DtPrevisao is one GTCMANHI entry, for the
			// historico flagged InAtualDtPrevChegada 1, with its date and time merged into one
			// datetime value.
			String sqlbuscaSegundo =
					"select Distinct 2 as InTipo,        "+
					"    AA.cdinscricao                       AS cdinscricao, 		  "+
					"    AB.cdinscricao                       AS cddestinatario, 		  "+
					"    AA.dsentidade                        AS dsentidade, 		  "+
					"    AB.dsentidade                        AS dsdestinatario,        "+
					"B.nrnotafiscal as nrnotafiscal,        "+
					"B.NrSerie,        "+
					"A.CdEmpresa  as CdEmpresa,        "+
					"A.NrColeta  as NrColeta,        "+
					"A.dtemissao as DtColeta,        "+
					"null as HrColeta,        "+
					"A.cdempresa as CdEmpresaConhec,        "+
					"A.nrdoctofiscal as nrdoctofiscal, "+
					" (SELECT TOP 1 Convert(DATETIME, convert(VARCHAR, DtLancamento, 102)+' '+convert(VARCHAR, HrLancamento, 108),102) AS DtLancamento"+
					" FROM GTCMANHI 																				"+
					" WHERE GTCMANHI.NrManifesto = F.NrManifesto 													"+
					" AND GTCMANHI.CdHistorico = (SELECT CdHistorico FROM GTCHISMN WHERE InAtualDtPrevChegada = 1)) AS DtPrevisao, "+       
					"F.nrplaca,        "+
					"F.nrplacareboque2 AS PlacaReboque, "+
					campoPartNumberSqlDois+
					"       H.DsHistoricoEntrega as DsHisto "+
					"from   gtcconhe A    "+
					"       left join gtcnfcon B            "+
					"               on B.cdempresa = A.cdempresa                "+
					"                  and B.nrseqcontrole = A.nrseqcontrole    "+
					"       left join gtcnf C               "+
					"              on C.cdremetente = B.cdinscricao             "+
					"                 and C.nrserie = B.nrserie                 "+
					"                 and C.nrnotafiscal = B.nrnotafiscal       "+
					""+joinPartNumerSqlDois+""+
					"       left join gtcmancn E            "+
					"              on E.cdempresa = A.cdempresa                 "+
					"                 and E.nrseqcontrole = A.nrseqcontrole   "+
					"       left join gtcman F              "+
					"              on E.nrmanifesto = F.nrmanifesto            "+
					"       left join gtchisen H            "+ //gtchismn =  Manifesto | gtchisen = Entrega
					"		              on H.CdHistoricoEntrega = (select Max(X.cdocorrencia)  "+      
					"		        from   gtcmoven X                                      "+
					"		        where  X.cdempresa = A.cdempresa                       "+
					"		               and X.nrseqcontrole = A.nrseqcontrole           "+
					"		               and X.dtmovimento = (select Max(Y.dtmovimento)  "+
					"		                                    from   gtcmoven Y          "+ 
					"		                                    where  X.cdempresa = Y.cdempresa "+ 
					"		                                           and X.nrseqcontrole = "+
					"		                                   Y.nrseqcontrole) "+
					"		               and X.hrmovimento = (select Max(Z.hrmovimento)  "+
					"		                                    from   gtcmoven Z          "+
					"                                    where  X.cdempresa = Z.cdempresa    "+
					"		                                           and X.nrseqcontrole = Z.nrseqcontrole    "+
					"		                                           and Z.dtmovimento =   "+
					"		                                               (select Max(Y.dtmovimento) "+
					"		                                                from   gtcmoven Y                "+
					"		                                                where                "+
					"		                                               Z.cdempresa = Y.cdempresa      "+          
					"		                                               and Z.nrseqcontrole =                       "+
					"		                                                   Y.nrseqcontrole)))"+
					"		  LEFT JOIN SISCLI AA         "+       
					"			    ON AA.CdInscricao = C.CdRemetente  "+      
					"		  LEFT JOIN SISCLI AB             "+
					"			    ON AB.CdInscricao =  C.CdDestinatario    "+
					"    LEFT JOIN SISCliFa BA             "+
					"            ON BA.CdInscricao = aa.CdInscricao  "+
					"    LEFT JOIN SISCliFa BB             "+
					"            ON BB.CdInscricao = AB.CdInscricao  "+
					"where  "+segundoWhere+"";
			
			
			// Only the conhecimento's A.cdinscricao is tested for visibility here; the
			// client-group rule below matches the one on the order side.
			sqlbuscaSegundo += "  AND ( ";
			
			sqlbuscaSegundo += "( A.cdinscricao = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"')" ;					
			if(new UsuarioControl().ReturnUser().getInConPrefixoCNPJ() == 1)
				sqlbuscaSegundo +=" or  ( A.cdinscricao like '"+new UsuarioControl().ReturnUser().getCdInscricao().substring(0,8)+"%')";		
			sqlbuscaSegundo += new UsuarioControl().getSisUsuClSql("A.cdinscricao", "or");
			sqlbuscaSegundo += "  )";
			
			sqlbuscaSegundo += "  AND (BA.CdGrupoCliente = (SELECT SISCliFa.CdGrupoCliente FROM SISCliFa WHERE cdInscricao = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"')"; 
			sqlbuscaSegundo += "       OR BB.CdGrupoCliente = (SELECT SISCliFa.CdGrupoCliente FROM SISCliFa WHERE cdInscricao = '"+new UsuarioControl().ReturnUser().getCdInscricao()+"') )";

			String sql = "";
			
			// tipoOp 1 runs only the order query, 2 only the conhecimento query, and any other
			// value runs both joined by UNION ALL; the shared ORDER BY relies on the common
			// aliases.
			if(tipoOp == 1)
				sql = sqlBusca + " ORDER BY DtColeta, nrcoleta, nrdoctofiscal, cdinscricao, cddestinatario, nrnotafiscal, dshisto,  dtprevisao, nrplaca       ";
			else if(tipoOp == 2)
				sql = sqlbuscaSegundo + " ORDER BY DtColeta, nrcoleta, nrdoctofiscal, cdinscricao, cddestinatario, nrnotafiscal, dshisto,  dtprevisao, nrplaca       ";
			else
				sql = sqlBusca + " union all "+ sqlbuscaSegundo + " ORDER BY DtColeta, nrcoleta, nrdoctofiscal, cdinscricao, cddestinatario, nrnotafiscal, dshisto,  dtprevisao, nrplaca       ";
			if(!this.superConnection)		
				this.stConn = new stConnection();
			
			ResultSet rs = this.stConn.executaSqlDataBase(sql);

			while(rs.next()){
				String nrPedido = "";
				int qtrealizada = 0;
				// Pedido and realised quantity are read only when those columns were selected;
				// otherwise they stay empty and 0.
				if(inPartNumber){
					nrPedido = rs.getString("NrPedido");
					qtrealizada = rs.getInt("QtColRealizada");
				}
				
				// getInt turns a null nota or conhecimento number into 0, and the values are
				// passed to the 19-argument constructor in this fixed order.
				listaColetas.add( 
						new CceColetModel(
								rs.getInt("InTipo"),
								rs.getString("cdInscricao"),
								rs.getString("cdDestinatario"),
								rs.getInt("nrNotaFiscal"),
								rs.getInt("cdEmpresa"),
								rs.getInt("nrColeta"),
								rs.getDate("DtColeta"),
								rs.getTimestamp("HrColeta"),
								rs.getInt("CdEmpresaConhec"),
								rs.getInt("NrDoctoFiscal"),
								rs.getTimestamp("DtPrevisao"),
								rs.getString("NrPlaca"),
								rs.getString("DsHisto"),
								nrPedido,
								qtrealizada,	
								rs.getString("NrSerie"),
								rs.getString("dsentidade"),
								rs.getString("dsdestinatario"),
								rs.getString("PlacaReboque")
								)
						);
			}

			rs.getStatement().close();
			
			return listaColetas;
		}catch(Exception e){
			System.out.println("Erro getColetaList");
			e.printStackTrace();
			// Callers get null rather than an empty list on failure; the spreadsheet export's
			// catch turns that into its own null result.
			return null;
		}finally
		{
			// The null test covers a failure before a private connection was ever assigned.
			if(!this.superConnection && this.stConn != null)
				this.stConn.closeConnection();
		}
	}
	
	/**
	 * Retorna os pedidos da coleta separados por vírgula.
	 */
	public String getNrPedido(int CdEmpresa, int NrColeta){
		// Pedidos are read with getInt, so a null pedido shows as 0, and they are listed in
		// whatever order the database returns. Pedidos 10 and 20 give "10,20"; no rows give an
		// empty string.
		String NrPedido = "";
		String Sql = "SELECT NrPedido FROM  CCECOLPE WHERE CdEmpresa = "+CdEmpresa+
					 " AND   NrColeta  = "+NrColeta;
		
		// Callers in this class build this instance on their own connection, so a shared
		// connection is neither opened nor closed here.
		if(!this.superConnection)		
			this.stConn = new stConnection();
		try{
			ResultSet rs = this.stConn.executaSqlDataBase(Sql);
			while(rs.next()){	
				// The empty starting value marks the first pedido, which is written without a
				// leading comma.
				if(NrPedido == "")
					NrPedido = NrPedido + rs.getInt("NrPedido");
				else
					NrPedido = NrPedido + "," + rs.getInt("NrPedido");
			}
			rs.getStatement().close();
		}catch(Exception ex){
			// Errors are printed, and the pedidos collected so far are returned.
			System.out.println("Erro ao carregar os pedidos " + ex.getMessage());
		}finally{
			if(!this.superConnection){
				this.stConn.closeConnection();
				}
		}
		
		return NrPedido;
	}
	
	/**
	 * Retorna as notas fiscais da coleta separadas por vírgula.
	 */
	public String getNrNotas(int CdEmpresa, int NrColeta){
		// Notas are matched on CdColeta in GTCNFCOL and read with getInt; notas 1234 and 1240 give
		// "1234,1240", and no rows give an empty string.
		String NrNota = "";
		String Sql = "SELECT NrNotaFiscal FROM  GTCNFCOL WHERE CdEmpresa = "+CdEmpresa+" AND CdColeta = "+NrColeta;
		
		if(!this.superConnection)		
			this.stConn = new stConnection();
		try{
			ResultSet rs = this.stConn.executaSqlDataBase(Sql);
			while(rs.next()){	
				// The empty starting value marks the first nota, which is written without a
				// leading comma.
				if(NrNota == "")
					NrNota = NrNota + rs.getInt("NrNotaFiscal");
				else
					NrNota = NrNota + "," + rs.getInt("NrNotaFiscal");
			}
			rs.getStatement().close();
		}catch(Exception ex){
			// Errors are printed, and the notas collected so far are returned.
			System.out.println("Erro ao carregar as Notas " + ex.getMessage());
		}finally{
			if(!this.superConnection){
				this.stConn.closeConnection();
				}
		}
		
		return NrNota;
	}
	
	/**
	 * Gera a planilha de PartNumbers das coletas e retorna o caminho do arquivo.
	 */
	public String exportToExcelPartNumberList(
			Date dtIni, 
			Date dtFim, 
			String cdOrigem, 
			String cdRemetente, 
			String nFiscal, 
			String partNumber, 
			String DestNF, 
			int tipoOp, 
			int cdSitOrdemColeta, 
			boolean inPartNumber) throws IOException{
		// Runs getColetaList with the same filters and writes one sheet: a header row plus one row
		// per result. The file is saved as Coletas followed by a timestamp under temp in the root
		// given by stConnection.getRootTomcat(); the method returns the relative ./temp path, or
		// null on any error.
		try
		{
			DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm"  );
			ArrayList<CceColetModel> coletas = getColetaList(dtIni, dtFim, cdOrigem, cdRemetente, nFiscal, partNumber, DestNF, tipoOp, cdSitOrdemColeta, inPartNumber);
			System.out.println("Criando a planilha...");
			HSSFWorkbook 	wb 		= new HSSFWorkbook();			
			
			HSSFSheet 		sheet1 = wb.createSheet("NF X PartNumbers");
			
			HSSFRow 		row 	= sheet1.createRow(0);		
			
			row.createCell((short) 0).setCellValue( "Remetente" );
			row.createCell((short) 1).setCellValue( "CNPJ Remetente" );
			row.createCell((short) 2).setCellValue( "Destinat\ufffdrio" );
			row.createCell((short) 3).setCellValue( "CNPJ Destinat\ufffdrio" );
			row.createCell((short) 4).setCellValue( "Nota Fiscal" );
			row.createCell((short) 5).setCellValue( "Ordem Coleta" );
			row.createCell((short) 6).setCellValue( "Data/Hora Coleta" );
			row.createCell((short) 7).setCellValue( "Situa\ufffd\ufffdo" );
			row.createCell((short) 8).setCellValue( "Conhecimento" );
			row.createCell((short) 9).setCellValue( "Previs\ufffdo de Entrega" );
			row.createCell((short) 10).setCellValue( "Placa" );
			row.createCell((short) 11).setCellValue( "Part Number" );
			row.createCell((short) 12).setCellValue( "Quantidade" );
			row.createCell((short) 13).setCellValue( "Dt. Previs\ufffdo" );
			
			System.out.println("Percorrendo: "+coletas.size());
			
			// Data rows start at row 1, below the header; each value is turned into text with +"",
			// so a null appears as the word null.
			for(int i = 0; i < coletas.size(); i++){
				row 	= sheet1.createRow(i+1);
				
				row.createCell((short) 0).setCellValue( coletas.get(i).getDsRemetente() +"");
				row.createCell((short) 1).setCellValue( coletas.get(i).getCdInscricao () +"");                                      
				row.createCell((short) 2).setCellValue( coletas.get(i).getDsDestinatario () +"");                                   
				row.createCell((short) 3).setCellValue( coletas.get(i).getCdDestinatario () +"");                                   
				// Nota and série are shown together, such as 1234-1.
				row.createCell((short) 4).setCellValue( coletas.get(i).getNrNotaFiscal()+"-"+coletas.get(i).getSerieNotaFiscal() );                                 
				row.createCell((short) 5).setCellValue( coletas.get(i).getNrColeta () +"");                                         
				// The timestamp is written as dd/MM/yyyy HH:mm; a null there throws, and the whole
				// export returns null.
				row.createCell((short) 6).setCellValue( df.format(coletas.get(i).getDtEmissao ()) +"");                            
				row.createCell((short) 7).setCellValue( coletas.get(i).getDsSituacao () +"");                                       
				row.createCell((short) 8).setCellValue( coletas.get(i).getNrDoctoFiscal () +"");                                    
				row.createCell((short) 9).setCellValue( coletas.get(i).getDtAgendamento () +"");                                    
				row.createCell((short) 10).setCellValue( coletas.get(i).getNrPlaca () +"");       
				row.createCell((short) 11).setCellValue( coletas.get(i).getNrPedido () +"");   
				row.createCell((short) 12).setCellValue( coletas.get(i).getQtColRealizada () +"");               
			}	
			
			//Fecha o fluxo.
			
			SimpleDateFormat formatoData = new SimpleDateFormat("ddMMyyyyHHmmssSSS");
		    // The file name carries the time down to milliseconds (ddMMyyyyHHmmssSSS), so repeated
		    // exports get distinct names unless they run in the same millisecond.
		    String data = formatoData.format(new Date());
		    
		    String arq = "Coletas-"+data+".xls";
		    
			FileOutputStream 	stream = new FileOutputStream( stConnection.getRootTomcat()+"/temp/"+arq );
			wb.write(stream);
			stream.close();	
			
			return "./temp/"+arq;
		} catch(Exception e){
			System.out.println("Erro ao gerar planilha "+e.getMessage());
			e.getStackTrace();
			return null;
		}		
	}
	
	/**
	 * Gera a planilha de PartNumbers de uma coleta e retorna o caminho do arquivo.
	 */
	public String exportToExcelPartNumberList(String remetente, String destinatario, String notaFiscal, String OrdemColeta, String DataHora, String Situacao, String Conhecimento, String PrevisaoEntrega, String Placa, int tipoOp, String NrSerie, String CdEmpresa) throws IOException{
		// Builds a sheet for one order from values the caller already has, adding one row per
		// pedido found. tipoOp 1 reads CCECOLPE for the order, 2 reads gtcnfped for the nota and
		// série, and any other value reads both. The caller's strings repeat on every row; only
		// nota, série, pedido and quantities come from the database.
		try
		{
			HSSFWorkbook 	wb 		= new HSSFWorkbook();						
			
			HSSFSheet 		sheet1 = wb.createSheet("NF X PartNumbers");
			
			HSSFRow 		row 	= sheet1.createRow(0);								
			
			row.createCell((short) 0).setCellValue( "Remetente" );
			row.createCell((short) 1).setCellValue( "Destinat\ufffdrio" );
			row.createCell((short) 2).setCellValue( "Nota Fiscal" );
			row.createCell((short) 3).setCellValue( "Ordem de Coleta" );
			row.createCell((short) 4).setCellValue( "Data/Hora da Coleta" );
			row.createCell((short) 5).setCellValue( "Situa\ufffd\ufffdo" );
			row.createCell((short) 6).setCellValue( "Conhecimento" );
			row.createCell((short) 7).setCellValue( "Previs\ufffdo de Entrega" );
			row.createCell((short) 8).setCellValue( "Placa" );
			row.createCell((short) 9).setCellValue( "Part Number" );
			row.createCell((short) 10).setCellValue( "Quantidade Prevista" );
			row.createCell((short) 11).setCellValue( "Quantidade Realizada" );
			
			// Grouping by every selected column removes repeated pedido lines for the same nota.
			String sqlprimeiro = "SELECT nrpedido, nrnotafiscal, nrserie,  qtcolprevista, qtcolrealizada FROM   ccecolpe WHERE  nrColeta = "+numeroSql(OrdemColeta)+"  AND CdEmpresa = "+numeroSql(CdEmpresa)+" GROUP BY NrNotaFiscal, NrSerie, NrPedido, QtColPrevista, QtColRealizada";
		    // gtcnfped has no quantities, so the query returns null columns, which getInt later
		    // writes as 0.
		    String sqlSegundo = "select NrPedido,  nrnotafiscal, nrserie, null as  QtColPrevista, null as QtColRealizada from gtcnfped  Where NrSerie = '"+textoSql(NrSerie)+"' and NrNotaFiscal = "+numeroSql(notaFiscal);
 			
									
			String sql = "";
			
			if(tipoOp == 1)
				sql = sqlprimeiro;
			else if(tipoOp == 2)
				sql = sqlSegundo;
			else
				sql = sqlprimeiro + " union all "+ sqlSegundo;
			
			if(!this.superConnection)		
				this.stConn = new stConnection(); 
			
			DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm"  );
						
			ResultSet rs = this.stConn.executaSqlDataBase(sql);	
			
			// Rows are numbered from 1 because row 0 holds the header.
			int i = 1;
			
			while(rs.next()){
				row 	= sheet1.createRow(i);
				System.out.println("Criando linhas com registros..."+i);
				
				row.createCell((short) 0).setCellValue( remetente );
				row.createCell((short) 1).setCellValue( destinatario);    
				row.createCell((short) 2).setCellValue( rs.getString("nrnotafiscal")+"-"+rs.getString("nrserie"));    
				row.createCell((short) 3).setCellValue( OrdemColeta ); 
				row.createCell((short) 4).setCellValue( DataHora );   
				row.createCell((short) 5).setCellValue( Situacao );
				row.createCell((short) 6).setCellValue( Conhecimento );
				row.createCell((short) 7).setCellValue( PrevisaoEntrega );
				row.createCell((short) 8).setCellValue( Placa );    
				row.createCell((short) 9).setCellValue( rs.getString("NrPedido"));                     
				row.createCell((short) 10).setCellValue( rs.getInt("QtColPrevista"));  
				row.createCell((short) 11).setCellValue( rs.getInt("QtColRealizada")); 		
				i++;
			}
			
			rs.getStatement().close();
			
			
			//Fecha o fluxo.			
			SimpleDateFormat formatoData = new SimpleDateFormat("ddMMyyyyHHmmssSSS");
		    String data = formatoData.format(new Date());		    
		    String arq = "Coletas-"+data+".xls";		    
			// Same timestamped naming as the list export, under the temp folder of the root given
			// by getRootTomcat.
			FileOutputStream 	stream = new FileOutputStream( stConnection.getRootTomcat()+"/temp/"+arq );
			wb.write(stream);
			stream.close();	
			
			return "./temp/"+arq;
		} catch(Exception e){
			System.out.println("Erro ao gerar planilha "+e.getMessage());
			e.getStackTrace();
			return null;
		}finally
		{
			// This export opens its own connection when none was handed in, and closes it here.
			if(!this.superConnection && this.stConn != null)
				this.stConn.closeConnection();
		}		
	}
}
