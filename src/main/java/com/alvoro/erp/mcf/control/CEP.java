/*
 * Reads postal-code rows from SISCEP and returns either one route code or a JSON document. An
 * instance either borrows a connection given to its constructor, which the caller opens and
 * closes, or opens a new one per call and closes it in that method's finally block. Failures are
 * printed and swallowed, so callers get an empty result instead of an exception.
 */
package com.alvoro.erp.mcf.control;

import com.alvoro.erp.mcf.model.CEPModel;
import com.alvoro.portal.utils.stConnection;
import com.alvoro.portal.utils.stDataBase;

import java.sql.ResultSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class CEP {

	/**
	 * True only when the connection came from the constructor. Every method checks it to decide
	 * whether to open and close its own connection.
	 */
	public boolean superConnection = false;
	public stConnection stConn = null;

	public CEP() {
	}

	public CEP(stConnection stConn) {
		super();
		this.stConn = stConn;
		superConnection = true;
	}

	/**
	 * Left-justifies str in a field num characters wide and turns every space into '0', including
	 * spaces inside str. For "0123" and 8 the result is "01230000". A longer str is not cut.
	 */
	public static String rightPadZeros(String str, int num) {
		return String.format("%1$-" + num + "s", str).replace(' ', '0');
	}

	/**
	 * Same padding with '9', so "0123" and 8 give "01239999", the top of the range the zero-padded
	 * value starts.
	 */
	public static String rightPadNoves(String str, int num) {
		return String.format("%1$-" + num + "s", str).replace(' ', '9');
	}

	public String retornaCdRotaColeta(String Cep) {

		String sql = "";
		String CdRota = "";

		try {
			if (!superConnection)
				stConn = new stConnection();

			// An empty code skips the query; a null code throws inside the try. Both end with the
			// empty string.
			if (!Cep.equals("")) {
				// aspas simples duplicadas para nao quebrar o literal SQL
				sql = "select CdRotaColeta from SISCEP WHERE NrCep = '" + Cep.replace("'", "''") + "'";
				
				ResultSet rs = stConn.executaSqlDataBase(sql);
				if (rs.next())
					CdRota = rs.getString("CdRotaColeta").toString();
				rs.getStatement().close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (!superConnection)
				stConn.closeConnection();
		}

		// Empty string when no row matched or any error occurred.
		return CdRota;
	}

	public String retornaCeps(String cep, String cdInscricao) {

		JSONArray jsonArrayCep = new JSONArray();
		JSONObject mainObj = new JSONObject();

		try {

			if (!superConnection)
				stConn = new stConnection();

			ResultSet rs;
			String sql = "";

			if (cdInscricao.equals("")) {

				// The prefix is read as text so a leading zero keeps its place; the bounds go to the
				// SQL as numbers.
				int cepIni = Integer.parseInt(rightPadZeros(cep, 8));
				// With "0123" the query scans 1230000 through 1239999. A prefix with non-digits
				// fails to parse, skips the query and yields an empty list.
				int cepFim = Integer.parseInt(rightPadNoves(cep, 8));

				// MSSQL caps the rows with TOP, other databases with ROWNUM; both stop at 30 rows.
				if (stConnection.getDataBaseType().equalsIgnoreCase("MSSQL"))
					sql = "SELECT top 30 NrCep,DsLogradouros,DsBairro,DsLocal FROM SISCEP "
							+ stDataBase.sqlWithNoLock() + "WHERE NrCep between " + cepIni + " and " + cepFim;
				else
					sql = "SELECT NrCep,DsLogradouros,DsBairro,DsLocal FROM SISCEP " + stDataBase.sqlWithNoLock()
							+ "WHERE NrCep between " + cepIni + " and " + cepFim + " and  ROWNUM <= 30 ";
				
				rs = stConn.executaSqlDataBase(sql);
				
				while (rs.next()) {

					CEPModel cepModel = new CEPModel(rs.getInt("NrCep"), rs.getString("DsLogradouros"),
							rs.getString("DsBairro"), rs.getString("DsLocal"));

					JSONObject jsonCep = new JSONObject();

					jsonCep.put("NrCep", cepModel.getNrCep());
					jsonCep.put("DsLogradouros", cepModel.getDsLogradouros());
					jsonCep.put("DsBairro", cepModel.getDsBairro());
					jsonCep.put("DsLocal", cepModel.getDsLocal());
					
					jsonArrayCep.put(jsonCep);
				}

				rs.getStatement().close();

			} else {

				// With an inscription code the range search is skipped, and the client's own
				// address is read by joining its CEP to SISCEP.
				sql = "select cep.DsLocal, cli.NrCEP, cli.DsEndereco, cli.DsBairro, cli.DsComplemento, cli.DsNumero from siscli cli Inner Join SISCEP cep on cep.NrCep = cli.NrCEP WHERE CdInscricao = '"
						+ cdInscricao.replace("'", "''") + "'";

				rs = stConn.executaSqlDataBase(sql);

				while (rs.next()) {

					CEPModel cepModel = new CEPModel(rs.getInt("NrCep"),
							rs.getString("DsEndereco"), rs.getString("DsBairro"),
							rs.getString("DsComplemento"), rs.getString("DsNumero"), rs.getString("DsLocal"));

					JSONObject jsonCep = new JSONObject();

					jsonCep.put("NrCep", cepModel.getNrCep());
					jsonCep.put("DsLogradouros", cepModel.getDsLogradouros());
					jsonCep.put("DsBairro", cepModel.getDsBairro());
					jsonCep.put("DsComplemento", cepModel.getDsComplemento());
					jsonCep.put("DsNumero", cepModel.getDsNumero());
					jsonCep.put("DsLocal", cepModel.getDsLocal());
					
					jsonArrayCep.put(jsonCep);
				}

				rs.getStatement().close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (!superConnection)
				stConn.closeConnection();
		}

		// The response always has the shape {"ceps": [...]}, holding whatever rows were read
		// before any error.
		mainObj.put("ceps", jsonArrayCep);

		return mainObj.toString();
	}
}
