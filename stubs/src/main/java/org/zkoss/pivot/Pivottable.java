package org.zkoss.pivot;

import java.util.List;

import org.zkoss.pivot.impl.TabularPivotModel;
import org.zkoss.zul.Column;
import org.zkoss.zul.Columns;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Label;
import org.zkoss.zul.Row;
import org.zkoss.zul.Rows;

/**
 * Stand-in for the ZK Pivottable add-on's component (tag pivottable, see
 * metainfo/zk/lang-addon.xml): it shows the model's rows as a plain grid, with one column per
 * field placed in the row, column or data area (in the model's column order, headed by the field
 * name) and one grid row per row of data, without grouping or totals.
 */
public class Pivottable extends Grid {
	private static final long serialVersionUID = 1L;

	private String dataFieldOrient = "column";
	private PivotRenderer pivotRenderer;

	public void setDataFieldOrient(String orient) {
		dataFieldOrient = orient;
	}

	public void setPivotRenderer(PivotRenderer renderer) {
		pivotRenderer = renderer;
	}

	public void setModel(TabularPivotModel model) {
		getChildren().clear();
		List<String> campos = model.getColumns();
		Columns colunas = new Columns();
		for (String campo : campos)
			if (model.getFieldType(campo) != null)
				colunas.appendChild(new Column(campo));
		appendChild(colunas);
		Rows linhas = new Rows();
		for (List<?> dados : model.getRawData()) {
			Row linha = new Row();
			for (int i = 0; i < campos.size(); i++)
				if (model.getFieldType(campos.get(i)) != null)
					linha.appendChild(new Label(dados.get(i) == null ? "" : String.valueOf(dados.get(i))));
			linhas.appendChild(linha);
		}
		appendChild(linhas);
	}
}
