/*
 * Finds a company's next business day from database calendar tables and derives the earliest
 * delivery-scheduling date from it. getDiaUtil reads the company's calendar code from SISEMPRE and
 * lets an explicit SISCALEN entry for the date decide, falling back to weekday flags in SISNRCAL.
 * It moves one day forward recursively until a date qualifies.
 */
package com.alvoro.portal.utils;

import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class stCalendario 
{

	/**
	 * When supplied through the constructor this connection is reused; otherwise each getDiaUtil
	 * call opens a new one.
	 */
	private stConnection stConn = null;
	private boolean superConnection = false;
	
	public stCalendario(){}
	
	public stCalendario(stConnection stConn)
	{
		this.stConn = stConn;
		superConnection = true;
	}
	
	public Date getDataMinimaAgendamento(int cdEmpresa)
	{
		Date data = getDiaUtil(cdEmpresa);
		if(data == null) return null;
		// Example: on a Friday with weekends not flagged, Friday plus one is Saturday, which
		// resolves to Monday.
		data = stDateTime.addDias(data, 1);
		data = getDiaUtil(data,cdEmpresa);
		if(data == null) return null;
		Calendar calendario = new GregorianCalendar(TimeZone.getTimeZone("GMT-3"),new Locale("pt_BR"));
		calendario.get(Calendar.HOUR_OF_DAY);
    
		System.out.println("Horário do Agendamento: "+data.getHours()+". Data Atual (Calendar): "+calendario.get(Calendar.HOUR_OF_DAY));
    
		// The hour is read in GMT-3, so from noon there the date moves one more day and is
		// resolved again below.
		if(calendario.get(Calendar.HOUR_OF_DAY)>=12)
		{
			data = stDateTime.addDias(data, 1);
			System.out.println("Passou do meio dia, somou +1 : "+data);
		}
		
		data = getDiaUtil(data,cdEmpresa);
		
		return data;
	}
	
	public Date getDiaUtil(int cdEmpresa)
	{
		return getDiaUtil(new Date(),cdEmpresa);
	}	
	
	public Date getDiaUtil(Date Data, int cdEmpresa)
	{
		try{
			if(!superConnection)
				stConn = new stConnection();
			
			
			String sql = "Select CdCalendario From SISEMPRE "
							+ "Where CdEmpresa = "+cdEmpresa;
			
			ResultSet rsEmp = stConn.executaSqlDataBase(sql);
			
			// A company without a SISEMPRE row gets the date back unchanged.
			if(!rsEmp.next()) return Data;
			
			sql = "Select InUtilNaoUtil From SISCALEN  "
					+ "Where CdNrCalendario = "+rsEmp.getInt("CdCalendario")
					+"   and DtCalendario   = "+stDataBase.dataSql(Data);
      
			ResultSet rs = stConn.executaSqlDataBase(sql);
			
			if(rs.next())
			{
				// An explicit entry overrides the weekday flags: 1 skips to the next day, and any
				// other value accepts the date.
				if(rs.getInt("InUtilNaoUtil")==1)
				{
					return getDiaUtil(stDateTime.addDias(Data, 1),cdEmpresa);
				}
				else
					return Data;
			}
			
			String diaDaSemana = "";
			// getDay gives 0 for Sunday through 6 for Saturday, which selects the flag column to
			// test.
			switch (Data.getDay()) 
			{
				case 0: diaDaSemana = "FgDomingo";break;
				case 1: diaDaSemana = "FgSegunda";break;
				case 2: diaDaSemana = "FgTerca";break;
				case 3: diaDaSemana = "FgQuarta";break;
				case 4: diaDaSemana = "FgQuinta";break;
				case 5: diaDaSemana = "FgSexta";break;
				case 6: diaDaSemana = "FgSabado";break;
			}
			
			ResultSet rsDia = stConn.executaSqlDataBase("Select 1 From SISNRCAL Where "+diaDaSemana+" = 1 and CdNrCalendario = "+rsEmp.getInt("CdCalendario"));
			if(rsDia.next())
				return Data;
			else
				return getDiaUtil(stDateTime.addDias(Data, 1),cdEmpresa);
			
		}catch(Exception e){
			// A failure at any recursion depth yields null.
			e.printStackTrace();
			return null;
		}
		
	}
}
