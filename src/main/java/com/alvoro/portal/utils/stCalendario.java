package com.alvoro.portal.utils;

import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Classe utilitário de calendário (Retorna datas válidas de acordo com a empresa
 * + calendario)
*/
public class stCalendario {
	/**
	 * Holds the caller's connection when superConnection is true; otherwise getDiaUtil creates
	 * one stConnection on first use and reuses it for later calls.
	 */
	private stConnection stConn;
	private boolean superConnection;

	public stCalendario() { 
        stConn = null;
        superConnection = false;
	}
	
	public stCalendario(stConnection conector) { 
        stConn = conector;
        superConnection = true;
	}
	
	/**
	 * Retorna a data mínima de agendamento, baseado no calendário da EMPRESA
	 * @param cdEmpresa
	 * @return
	 */
	@SuppressWarnings({ "unchecked", "deprecation" })
	public Date getDataMinimaAgendamento(int cdEmpresa) {
		// Today's working day, then the next working day after it. Example: with Saturday and
		// Sunday as non-working days, Friday at 10h gives Monday.
		Date data = this.getDiaUtil(cdEmpresa); // D+0
		if (data == null) return null;
		data = stDateTime.addDias(data, 1);		// D+1
		data = this.getDiaUtil(data, cdEmpresa);
		if (data == null) return null;
		// Regra de agendamento conforme hora atual
		Calendar calendario = new GregorianCalendar(TimeZone.getDefault(),new Locale("pt_BR"));
		int horaAtual = calendario.get(Calendar.HOUR_OF_DAY);
		System.out.println("GMT Default: " + TimeZone.getDefault());
		System.out.println("Hor\ufffdrio do Agendamento: " + data.getHours() + ". Data Atual (Calendar): " + horaAtual);
		// From 12h on, in the default time zone, one more day is added. Friday at 14h gives
		// Tuesday.
		if (horaAtual >= 12){
			data = stDateTime.addDias(data, 1); // D+2
			System.out.println("Passou do meio dia, somou +1 : "+data);
		}
		// Checked again because the extra day may fall on a non-working day.
		data = this.getDiaUtil(data, cdEmpresa);
		return data;
	}
	
	/**
	 * Retorna o Dia atual, baseado no calendário da empresa
	 * @param cdEmpresa
	 * @return
	 */
	public Date getDiaUtil(int cdEmpresa) { 
		return this.getDiaUtil(new Date(), cdEmpresa); 
	}
	
	/**
	 * Retorna a data informada caso seja um dia útil conforme o calendário
	 * da empresa, ou o próximo dia útil. Retorna a própria data caso a
	 * empresa não seja encontrada, e <b>null</b> caso ocorra algum erro.
	 * @param Data - Data a ser verificada
	 * @param cdEmpresa - Código da empresa cujo calendário será consultado
	 * @return Date - dia útil encontrado, ou <b>null</b> em caso de erro.
	 */
	public Date getDiaUtil(Date Data, int cdEmpresa) {
		try {
			if (!superConnection && stConn == null){ 
				stConn = new stConnection(); 
			}
			ResultSet rsEmp, rs;
			String sql;
			sql = "Select CdCalendario From SISEMPRE Where CdEmpresa = " + cdEmpresa;
			rsEmp = stConn.executaSqlDataBase(sql);
			if (rsEmp.next()) {
				String diaDaSemana = "";
				// An explicit SISCALEN entry for the date overrides the weekday flags: 1 means
				// non-working, any other value keeps the date.
				sql = "Select InUtilNaoUtil From SISCALEN  Where CdNrCalendario = " + rsEmp.getInt("CdCalendario") + "   and DtCalendario   = " + stDataBase.dataSql(Data);
				rs = stConn.executaSqlDataBase(sql);
				if (rs.next()) {
					int inUtilNaoUtil = rs.getInt("InUtilNaoUtil");
					rs.close();
					rsEmp.close();
					if (inUtilNaoUtil == 1) {
						// Nao é dia util, vê se o proximo dia é util
						return this.getDiaUtil(stDateTime.addDias(Data, 1), cdEmpresa);
					}else{ return Data; }
				}
				rs.close();
				// getDay is 0 for Sunday through 6 for Saturday, mapped to the matching SISNRCAL
				// flag column.
				switch (Data.getDay()) {
				case 0:
					diaDaSemana = "FgDomingo";
					break;
				case 1:
					diaDaSemana = "FgSegunda";
					break;
				case 2:
					diaDaSemana = "FgTerca";
					break;
				case 3:
					diaDaSemana = "FgQuarta";
					break;
				case 4:
					diaDaSemana = "FgQuinta";
					break;
				case 5:
					diaDaSemana = "FgSexta";
					break;
				case 6:
					diaDaSemana = "FgSabado";
					break;
				}
				// A row exists only when the weekday flag is 1, that is, a working weekday.
				sql = "Select 1 From SISNRCAL Where " + diaDaSemana + " = 1 and CdNrCalendario = " + rsEmp.getInt("CdCalendario");
				rsEmp.close();
				ResultSet rsDia = stConn.executaSqlDataBase(sql);
				boolean diaUtil = rsDia.next();
				rsDia.close();
				if (diaUtil) {
					return Data;
				} else {
					// Nao é dia util, vê se o proximo dia é util
					return this.getDiaUtil(stDateTime.addDias(Data, 1), cdEmpresa);
				}
			} // Nao encontrou a empresa...
			// Unknown company: the date is returned unchanged.
			rsEmp.close();
			return Data;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (!superConnection && stConn != null)
				stConn.closeConnection();
		}
		// Any exception makes the result null.
		return null;
	}
}
