/*
 * Reads vehicle location rows from SISLOCVE and left-joins two tracker id tables. It returns
 * either the newest row for one plate as a SisLocVeModel or every row as an XML string. Both
 * methods manage the connection the same way: built with no arguments, each call opens its own
 * stConnection and closes it in finally; built with a connection, the caller keeps it open and
 * must close it. Exceptions are printed and swallowed, so callers get an empty model or an XML
 * document cut short rather than an error.
 */
package com.alvoro.portal.financeiro.control;

import com.alvoro.portal.financeiro.model.SisLocVeModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;

public class SisLocVeControl {

	/**
	 * When true, the connection was supplied from outside, and no method here creates or closes
	 * it.
	 */
	public boolean superConnection = false ;
	public stConnection stConn 	= null;
	
	public SisLocVeControl() {}
	

	/**
	 * Passing a connection lets several controls share it; the caller stays responsible for
	 * closing it.
	 */
	public SisLocVeControl(stConnection stConn) {
		this.stConn 			= stConn;
		this.superConnection	= true;
	}

	// Doubles single quotes so a value can be placed inside a SQL string literal.
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	// Escapes XML special characters so a value can be placed inside an element.
	private static String escapeXml(String value) {
		return value == null ? null : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	/**
	 * Ordering by date, then time, descending and reading only the first row yields the latest fix
	 * for the plate. If no row matches or the query fails, the model from the no-argument
	 * constructor is returned.
	 */
	public SisLocVeModel getUltimaLocalizacaoVeiculo(String nrPlaca){		
		SisLocVeModel sisLocVe	= new SisLocVeModel();
		try{
			if(!superConnection){
				this.stConn = new stConnection();
			}				

			String sql ="";			
			sql = " SELECT \t\t"
					   + "   A.NrPlaca, \t"
					   + "   A.CdSequencia,\t"
					   + "       A.DsLocalizacao,"
					   + "        A.DtAtualizacao,\t"
					   + "       A.HrAtualizacao,"
					   + "        A.DtRecepcao,\t"
					   + "       A.HrRecepcao,"
					   + "        A.InSituacaoVeiculo,\t"
					   + "       A.DsLatitude,\t"
					   + "       A.DsLongitude,\t\t"
					   + "   "+ stDataBase.isNull() + "(B.NrIdWap,0) as NrIdWap,"
					   + "\t\t   "+ stDataBase.isNull() + "(C.NrAutoTrac,0) as NrAutoTrac "
					   + " FROM SISLOCVE A " + stDataBase.sqlWithNoLock()
					   + " LEFT JOIN GTCVEIDP B " + stDataBase.sqlWithNoLock()
					   + " ON B.NrPlaca = A.NrPlaca "
					   + " LEFT JOIN SISLOCID C " + stDataBase.sqlWithNoLock()
					   + " ON C.NrPlaca = A.NrPlaca "
					   + " WHERE A.NrPlaca = '" + escapeSql(nrPlaca) + "'";

				sql += " Order By A.DtAtualizacao DESC, A.HrAtualizacao DESC ";

			ResultSet rs = this.stConn.executaSqlDataBase(sql);

			if (rs.next()) {
				String nrRastreador = "";
				// The AutoTrac id wins. When it reads "0", the WAP id is used instead, and that
				// can also be "0". Example: NrAutoTrac "0" and NrIdWap "123" give nrRastreador
				// "123".
				if (rs.getString("NrAutoTrac").equalsIgnoreCase("0")){
					nrRastreador = rs.getString("NrIdWap");
				}else{
					nrRastreador = rs.getString("NrAutoTrac");
				}
				sisLocVe = new SisLocVeModel(rs.getString("NrPlaca"),
												rs.getInt("CdSequencia"),
												rs.getString("DsLocalizacao"),
												rs.getTimestamp("DtAtualizacao"),
												rs.getTimestamp("HrAtualizacao"),
												rs.getTimestamp("DtRecepcao"),
												rs.getTimestamp("HrRecepcao"),
												rs.getInt("InSituacaoVeiculo"),
												rs.getString("DsLatitude"),
												rs.getString("DsLongitude"),
												nrRastreador,
												rs.getString("NrIdWap"));
			}
		}catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro SisLocVe: " + e.getMessage() );
		} finally{
			// Closes only a connection this call opened itself.
			if(!this.superConnection){
				this.stConn.closeConnection();
			}
		}		
		return sisLocVe;
	}

	/**
	 * The query has no WHERE clause, so a plate appears once per SISLOCVE row (and per joined
	 * match). idMensagem is a running counter starting at 0.
	 */
	public String getLocalizacaoVeiculosXML(){		
		int cont				= 0;
		String xmlFomat			= "<sisLocVeic>";
		
		try{
			if(!this.superConnection){
				this.stConn = new stConnection();
			}

			String sql ="";

			sql = " SELECT \t\t"
					+ "   A.NrPlaca, \t"
					+ "   A.CdSequencia,\t"
					+ "       A.DsLocalizacao,"
					+ "        A.DtAtualizacao,\t"
					+ "       A.HrAtualizacao,"
					+ "        A.DtRecepcao,\t"
					+ "       A.HrRecepcao,"
					+ "        A.InSituacaoVeiculo,\t"
					+ "       A.DsLatitude,\t"
					+ "       A.DsLongitude,\t\t"
					+ "   "+ stDataBase.isNull() + "(B.NrIdWap,0) as NrIdWap,"
					+ "\t\t   "+ stDataBase.isNull() + "(C.NrAutoTrac,0) as NrAutoTrac, "
					+ "\t\t   D.CdVeiculo\t"
					+ " FROM SISLOCVE A " + stDataBase.sqlWithNoLock()
					+ " LEFT JOIN GTCVEIDP B " + stDataBase.sqlWithNoLock()
					+ " ON B.NrPlaca = A.NrPlaca "
					+ " LEFT JOIN SISLOCID C " + stDataBase.sqlWithNoLock()
					+ " ON C.NrPlaca = A.NrPlaca "
					+ " LEFT JOIN SISVEICU D " + stDataBase.sqlWithNoLock()
					+ " ON D.NrPlaca = A.NrPlaca ";

				ResultSet rs = this.stConn.executaSqlDataBase(sql);

			while (rs.next()){
				xmlFomat +=  " <veiculo>";
				xmlFomat +=  "\t<idMensagem>\t" + cont + "</idMensagem>";
				// Only the text columns go through escapeXml; the date goes straight from
				// dataHoraSql into the element.
				xmlFomat +=  "\t<dateTime>\t\t" +  stDataBase.dataHoraSql(rs.getTimestamp("DtAtualizacao")) + "</dateTime>";
				xmlFomat +=  "\t<idVeiculo>\t\t" +  escapeXml(rs.getString("CdVeiculo")) + "</idVeiculo>";
				xmlFomat +=  "\t<plVeiculo>\t\t" +  escapeXml(rs.getString("NrPlaca")) + "</plVeiculo>";
				xmlFomat +=  "\t<latitude>\t\t" +  escapeXml(rs.getString("DsLatitude")) + "</latitude>";
				xmlFomat +=  "\t<longitude>\t\t" +  escapeXml(rs.getString("DsLongitude")) + "</longitude>";
				xmlFomat +=  "\t<localizacao>\t" +  escapeXml(rs.getString("DsLocalizacao")) + "</localizacao>";
				xmlFomat +=  " </veiculo>";
				cont++;
			}
			
		}catch (Exception e) {
			e.printStackTrace();
			System.out.println("Erro getLocalizacaoVeiculosXML: " + e.getMessage() );
		} finally{
			if(!this.superConnection){
				this.stConn.closeConnection();
			}
		}
		
		// The closing tag is appended after finally, so a failed query still yields
		// "<sisLocVeic></sisLocVeic>".
		xmlFomat +=  "</sisLocVeic>";
		
		return xmlFomat;
	}
}
