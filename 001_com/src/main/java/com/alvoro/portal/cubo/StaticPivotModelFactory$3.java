/*
 * Assigns columns 1, 2 and 3 of the shared source, read through
 * StaticPivotModelFactory.access$0(), to a pivot model's column, row and data fields, and lays the
 * table's data fields out along rows.
 */
package com.alvoro.portal.cubo;

import org.zkoss.pivot.PivotField;
import org.zkoss.pivot.Pivottable;
import org.zkoss.pivot.impl.TabularPivotModel;

class StaticPivotModelFactory$3 extends SimplePivotConfigurator
{
  StaticPivotModelFactory$3(String name)
  {
    super(name); }

  /**
   * If any step throws, the later field types stay unset and the error is only printed.
   */
  public void configure(TabularPivotModel model) { try { model.setFieldType(StaticPivotModelFactory.access$0().getColumnName(1), PivotField.Type.COLUMN);
      model.setFieldType(StaticPivotModelFactory.access$0().getColumnName(2), PivotField.Type.ROW);
      model.setFieldType(StaticPivotModelFactory.access$0().getColumnName(3), PivotField.Type.DATA);
    }
    catch (Exception e) {
      e.printStackTrace();
    } }

  public void configure(Pivottable table)
  {
    table.setDataFieldOrient("row");
  }
}
