/*
 * Loads every cube's code and description from SIGCUB, sorted by description.
 */
package com.alvoro.portal.cubo.control;

import com.alvoro.portal.cubo.model.SIGCubModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class SIGCubControl {
	private stConnection stConn = null;
	/**
	 * True when the caller passed the stConnection and so owns it; otherwise getCubosList opens
	 * its own on each call and closes the JDBC connection.
	 */
	private boolean superConnection = false;

	public SIGCubControl(stConnection stConn) {
		super();
		this.stConn = stConn;
		this.superConnection = true;
	}

	public SIGCubControl() {
		super();
	}

	public ArrayList<SIGCubModel> getCubosList() throws SQLException {
		ArrayList<SIGCubModel> cubos = new ArrayList<SIGCubModel>();

		if (!superConnection)
			stConn = new stConnection();

		String sql = "Select CdCubo, DsCubo From SIGCUB Order By DsCubo";

		ResultSet rs = stConn.executaSqlDataBase(sql);

		try {
			while (rs.next()) {
				// JDBC column labels are case-insensitive, so cdCubo matches CdCubo in the query.
				cubos.add(new SIGCubModel(rs.getInt("cdCubo"), rs.getString("dsCubo")));
			}
		} finally {
			// The connection is found through the statement before the result set closes, and it
			// is closed only when this class created the stConnection.
			Statement st = rs.getStatement();
			java.sql.Connection con = st != null ? st.getConnection() : null;
			rs.close();
			if (!superConnection && con != null)
				con.close();
		}
		return cubos;
	}
}
