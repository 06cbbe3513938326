/*
 * Builds a ZK pivot model from a cube query kept in the SIGCub table. getData fetches the cube's
 * stored SQL, fills in its filters, runs it and turns each row into a list. getColumns reads the
 * column names from the metadata that this run left behind. The connection, cube id and metadata
 * sit in static fields shared by all callers, so build must run before the default configurator,
 * which reuses them to mark each field as row, column or data.
 */
package com.alvoro.portal.cubo;

import com.alvoro.portal.cubo.control.SIGCubFiControl;
import com.alvoro.portal.cubo.control.SIGCubItControl;
import com.alvoro.portal.cubo.model.SIGCubItModel;
import com.alvoro.portal.utils.stConnection;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.zkoss.pivot.PivotField;
import org.zkoss.pivot.PivotRenderer;
import org.zkoss.pivot.Pivottable;
import org.zkoss.pivot.impl.SimplePivotRenderer;
import org.zkoss.pivot.impl.TabularPivotModel;

/**
 * A class to build PivotModel from a 2-dim data set
 **/
public class StaticPivotModelFactory implements PivotModelFactory {
	private static final long TODAY = new Date().getTime();
	private static final long DAY = 86400 * 1000L;
	private static ResultSetMetaData metaData = null;
	private static stConnection stConn = null;
	private static int cdCubo =0;
	public static final StaticPivotModelFactory INSTANCE = new StaticPivotModelFactory();

	private StaticPivotModelFactory() {
	}

	@Override
	public TabularPivotModel build() {
		try {
			// Arguments are evaluated left to right, so getData sets metaData before getColumns
			// reads it.
			return new TabularPivotModel(getData(), getColumns());
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		} finally {
			// Closes the connection that getData opened, whether or not the query succeeded.
			stConn.closeConnection();
		}
	}

	public static List<List<Object>> getData() throws SQLException {
		// The cube id is always reset to 0 before the lookup, so only cube 0 is queried.
		cdCubo = 0;
		String dsCondicao = "";

		stConn = new stConnection();
		ResultSet rs = stConn.executaSqlDataBase("Select DsSQL From SIGCub Where CdCubo = "+cdCubo);
		dsCondicao = new SIGCubFiControl(stConn).getFiltros(cdCubo);
		System.out.println(dsCondicao);
		if (rs.next()) {
			// Substitutes the cube filters into the stored query
			String SQL = rs.getString("DsSQL").replace("#CONDICAO1#", dsCondicao);
			// replace inserts the filter text literally, including any '$' or '\'.
			rs = stConn.executaSqlDataBase(SQL);
			return resultSetToList(rs);
		} else {
			// With no stored query for the cube, there are no rows, and metaData keeps any value
			// from an earlier run.
			return new ArrayList<List<Object>>();
		}
	}

	public static List<String> getColumns() throws SQLException {
		ArrayList<String> colunas = new ArrayList<String>();
		// Null metaData, before any query has run, yields an empty list.
		for (int i = 1; metaData != null && i <= metaData.getColumnCount(); i++) {
			colunas.add(metaData.getColumnName(i));
		}

		return colunas;
	}

	/**
	 * Offsets the class-load time by whole days, so dt(2) is TODAY plus 172,800,000 ms.
	 */
	private static Date dt(int days) {
		return new Date(TODAY + days * DAY);
	}

	@Override
	public PivotConfigurator getDefaultConfigurator() {
		return CONFIG_PRIMITIVE;
	}

	@Override
	public PivotConfigurator[] getConfigurators() {
		return new PivotConfigurator[] {};
	}

	public static final PivotConfigurator CONFIG_PRIMITIVE = new SimplePivotConfigurator(
			"Primitive") {
		@Override
		public void configure(TabularPivotModel model) {
			try{
				// Reads the cube id and connection left by the last getData, so build must run
				// first. The connection, closed by build, opens again here and is closed after.
				ArrayList<SIGCubItModel> campos=new SIGCubItControl(stConn).getCampos(cdCubo);
				for(SIGCubItModel campo:campos){
					// InTipo 1 with InPosicao 0 becomes a column field, InTipo 1 with any other
					// position a row field, and any other InTipo a data field.
					if(campo.getInTipo() == 1){
					    if(campo.getInPosicao() == 0){
					    	model.setFieldType(campo.getDsCampo(), PivotField.Type.COLUMN);	
					    }else{
					    	model.setFieldType(campo.getDsCampo(), PivotField.Type.ROW);
					    }
					}else{
						model.setFieldType(campo.getDsCampo(), PivotField.Type.DATA);
					}

				}

			}catch(Exception e){
				// Errors are only printed, so the model keeps whatever field types were set before
				// the failure.
				e.printStackTrace();
			}finally{
				stConn.closeConnection();
			}
		}
	};

	public void configure(Pivottable table) {
		// Lays the data fields out along the columns.
		table.setDataFieldOrient("column");
	}

	public PivotRenderer getRenderer() {
		return _SALES_RACE_RENDERER;
	}

	private static final PivotRenderer _SALES_RACE_RENDERER = new SimplePivotRenderer() {

	};

	private static ArrayList<List<Object>> resultSetToList(ResultSet rs)
			throws SQLException {
		ArrayList<List<Object>> list = new ArrayList<List<Object>>();

		metaData = rs.getMetaData();

		while (rs.next()) {
			ArrayList<Object> row = new ArrayList<Object>();
			for (int col = 1; col <= metaData.getColumnCount(); col++) {
				// JDBC getFloat and getInt return 0 for SQL NULL, so null numeric cells become 0;
				// TIMESTAMP columns come back as java.sql.Date from getDate.
				if (metaData.getColumnType(col) == Types.NUMERIC) {
					row.add(rs.getFloat(col));
				} else if (metaData.getColumnType(col) == Types.INTEGER
						|| metaData.getColumnType(col) == Types.SMALLINT) {
					row.add(rs.getInt(col));
				} else if (metaData.getColumnType(col) == Types.VARCHAR) {
					row.add(rs.getString(col));
				} else if (metaData.getColumnType(col) == Types.TIMESTAMP) {
					row.add(rs.getDate(col));
				} else {
					row.add(rs.getObject(col));
				}
			}

			list.add(row);
		}

		return list;
	}
}
