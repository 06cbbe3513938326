package org.zkoss.pivot.impl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zkoss.pivot.PivotField;

/**
 * Stand-in for the ZK Pivottable add-on: a pivot model over rows of data whose columns are named
 * by columns; setFieldType places a field (a column name, as the query names it) in the row,
 * column or data area.
 */
public class TabularPivotModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private final List<? extends List<?>> data;
	private final List<String> columns;
	private final Map<String, PivotField.Type> tipos = new HashMap<String, PivotField.Type>();

	public TabularPivotModel(List<? extends List<?>> data, List<String> columns) {
		this.data = data;
		this.columns = columns;
	}

	public void setFieldType(String field, PivotField.Type type) {
		tipos.put(field, type);
	}

	/** The rows of data, as given. */
	public List<? extends List<?>> getRawData() {
		return data;
	}

	/** The column names, as given. */
	public List<String> getColumns() {
		return columns;
	}

	/** The area of a field, or null when it is in none. */
	public PivotField.Type getFieldType(String field) {
		return tipos.get(field);
	}
}
