/*
 * Reads freight nature codes and descriptions from GTCNatur, either as a plain list or as a count
 * of matching notes per nature for a chart. The list query first tries to narrow the result to the
 * natures linked to the current user. If that returns nothing, it runs again without the user
 * filter. The chart query builds its WHERE clause from the date range, the note number and the
 * emitted/received flags, then groups the rows by nature. Both methods read and replace the shared
 * stConn field, so one instance should not serve parallel calls.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.acesso.control.UsuarioControl;
import com.alvoro.portal.financeiro.model.GtcNaturModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;

public class GtcNaturControl {
	
	/**
	 * When true, the connection belongs to the caller, and no method here opens or closes it. When
	 * false, each call opens its own connection and closes it.
	 */
	public boolean superConnection = false;
	public stConnection stConn = null;
	
	public GtcNaturControl() {
		
	}
	
	public GtcNaturControl(stConnection stConn) {
		this.stConn = stConn;
		superConnection = true;
	}
	
	public ArrayList<GtcNaturModel> getGtcMovEnList(int CdNatureza)
	{
		ArrayList<GtcNaturModel> gtcNaturList = new ArrayList<GtcNaturModel>();
		
		// Both the first query and the retry start from this bare SELECT. The filters below are
		// appended as text.
		String sql = " SELECT  \t\tA.CdNatureza," +
					 "\t\tA.DsNatureza  " +
					 "FROM\t\tGTCNatur A " + stDataBase.sqlWithNoLock();
		
		// A negative code means "natures of the current user". The WHERE clause tests a column of
		// B, so natures with no SISINFPR row for the user's CdInscricao are dropped despite the
		// LEFT JOIN.
		if (CdNatureza < 0)
			sql += " LEFT JOIN SISINFPR B " + stDataBase.sqlWithNoLock() +
					" ON A.CdNatureza = B.CdNatureza  " +
					" WHERE B.CdInscricao = '"+ new UsuarioControl().ReturnUser().getCdInscricao()+"' ";
		
		// A code of zero adds no filter and returns every nature. A positive code selects just
		// that one.
		if (CdNatureza > 0)
			sql += " WHERE A.CdNatureza = "+ CdNatureza;
		
		try
		{
			if (!superConnection)
				stConn = new stConnection();
			
			ResultSet rs = stConn.executaSqlDataBase(sql);
			while(rs.next())
			{
				gtcNaturList.add(new GtcNaturModel(rs.getInt("CdNatureza"), rs.getString("DsNatureza")));
			}
			
			if (!superConnection)
				stConn.closeConnection();
			
		}
		catch (Exception e)
		{
			// Errors are swallowed. An empty list then falls through to the unfiltered retry
			// below.
			if (!superConnection && stConn != null)
				stConn.closeConnection();
		}
		
		// nothing found: retry without the per-user filter
		if (gtcNaturList.size() <= 0)
		{
			
			// The retry leaves out the SISINFPR join. For example, CdNatureza = -1 with no linked
			// rows returns the whole table. For a positive code the retry repeats the same filter.
			sql = " SELECT  \t\tA.CdNatureza," +
					 "\t\tA.DsNatureza  " +
					 "FROM\t\tGTCNatur A " + stDataBase.sqlWithNoLock();
		
			if (CdNatureza > 0)
				sql += " WHERE A.CdNatureza = "+CdNatureza;
			
			try
			{
				if (!superConnection)
					stConn = new stConnection();
				
				ResultSet rs = stConn.executaSqlDataBase(sql);
				while(rs.next())
				{
					gtcNaturList.add(new GtcNaturModel(rs.getInt("CdNatureza"), rs.getString("DsNatureza")));
				}
				
				if (!superConnection)
					stConn.closeConnection();
			}
			catch (Exception e)
			{
				if (!superConnection && stConn != null)
					stConn.closeConnection();
			}
		}
		
		return gtcNaturList;
	}
	/**
	 * Counts GTCNF rows per nature as nrCargas. Only notes tied to a GTCConhe row whose
	 * InConhecimento is null or 0 are counted, because that join is an INNER JOIN.
	 */
	public ArrayList<GtcNaturModel> getGtcMovEnGrafico(Date dtEmissaoIni, Date dtEmissaoFim, String nrNotaFiscal, boolean emitidas, boolean recebidas)
	{
		
		String whereax = "";
		ArrayList<GtcNaturModel> gtcNaturList = new ArrayList<GtcNaturModel>();
		
		String sql = " SELECT    A.CdNatureza, z.DsNatureza, count(*) as nrCargas " +
					 "FROM GTCNF A " + stDataBase.sqlWithNoLock() +
					 " LEFT JOIN gtcNatur z " + stDataBase.sqlWithNoLock() +
					 " on A.CdNatureza = z.CdNatureza" +	
					 " Left Join SISCli B " + stDataBase.sqlWithNoLock() +
					 " on A.CdRemetente    = B.CdInscricao" +
					 " Left Join SISCli C " + stDataBase.sqlWithNoLock()+
					 " on A.CdDestinatario = C.CdInscricao" +
					 " Left Join GTCNfCon D " + stDataBase.sqlWithNoLock()+
					 " on A.CdRemetente = D.CdInscricao and A.NrNotaFiscal = D.NrNotaFiscal and A.NrSerie = D.NrSerie" +
					 " Inner Join GTCConhe E " + stDataBase.sqlWithNoLock()+
					 " on D.CdEmpresa = E.CdEmpresa and D.NrSeqControle = E.NrSeqControle" +
					 " Left Join SISLocVe F " + stDataBase.sqlWithNoLock() +
					 " on E.DsPlacaVeiculo = F.NrPlaca" +
					 " Where (E.InConhecimento is null or E.InConhecimento = 0)";
		
		if (dtEmissaoIni != null)
			sql += " AND A.DtEmissao >= "+stDataBase.dataSql(dtEmissaoIni);
		
		if (dtEmissaoFim != null)
			sql += " AND A.DtEmissao <= "+stDataBase.dataSql(dtEmissaoFim);
		
		// A null or non-numeric note number is caught as a RuntimeException and yields an empty
		// list. No connection is open yet.
		if (!"".equals(nrNotaFiscal))
		{
			long nrNota;
			try
			{
				nrNota = Long.parseLong(nrNotaFiscal.trim());
			}
			catch (RuntimeException ex)
			{
				return gtcNaturList;
			}
			sql += " AND A.NrNotaFiscal = "+ nrNota;
		}
		
		// The emitted filter matches notes where the user is the sender. It also matches senders
		// starting with seven characters of the user's CdInscricao (from the second character)
		// when the user's SISWEBUSU row has InConPrefixoCNPJ = 1, and senders listed in SISUSUCL
		// for the user.
		if (emitidas)
		{
			if (whereax != "")
				whereax += " or ";
			
			whereax += "  (A.CdRemetente = '" + new UsuarioControl().ReturnUser().getCdInscricao() + "' or " +
							"     (A.CdRemetente like '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(1, 8) + "%' and exists(select * from SISWEBUSU where CdInscricao = '"+ new UsuarioControl().ReturnUser().getCdInscricao() + "' and InConPrefixoCNPJ = 1)) or" +
							"     A.CdRemetente in (select Y.CdInscricao from SISWEBUSU X Left Join SISUSUCL Y on X.id = Y.id where X.CdInscricao = '"+ new UsuarioControl().ReturnUser().getCdInscricao() +"'))";
		}
		
		// whereax is still the initial empty literal when emitidas is false. So with both flags
		// false, the received filter is applied by default.
		if (recebidas || whereax == "")
		{
			if (whereax != "")
				whereax += " or ";
			
			whereax += " (A.CdDestinatario = '" + new UsuarioControl().ReturnUser().getCdInscricao() + "' or " +
							"           (A.CdDestinatario like '" + new UsuarioControl().ReturnUser().getCdInscricao().substring(1, 8) + "%' and exists(select * from SISWEBUSU where CdInscricao = '"+ new UsuarioControl().ReturnUser().getCdInscricao() + "' and InConPrefixoCNPJ = 1)) or " +
							"           A.CdDestinatario in (select Y.CdInscricao from SISWEBUSU X Left Join SISUSUCL Y on X.id = Y.id where X.CdInscricao = '"+ new UsuarioControl().ReturnUser().getCdInscricao() +"')" +
							")";
		}
		
		// The emitted and received groups are OR-ed inside one parenthesis, so the date and note
		// filters apply to both.
		sql += " AND  ("+ whereax + ")";
		
		sql += " group by A.CdNatureza, z.DsNatureza";
		
		if (!superConnection)
			stConn = new stConnection();
		
		try
		{
			ResultSet rs = stConn.executaSqlDataBase(sql);		
			while (rs.next())
				gtcNaturList.add(new GtcNaturModel(rs.getInt("CdNatureza"), rs.getString("DsNatureza"), rs.getInt("nrCargas")));
			
			if (!superConnection)
				stConn.closeConnection();
			
			return gtcNaturList;
		}
		catch (Exception ex)
		{
			// On failure, the rows read before the error are returned. No exception reaches the
			// caller.
			if (!superConnection)
				stConn.closeConnection();
			return gtcNaturList;
		}
	}
}
