package com.alvoro.portal.cubo;

import org.zkoss.pivot.PivotRenderer;
import org.zkoss.pivot.Pivottable;
import org.zkoss.pivot.impl.TabularPivotModel;

/**
 * 
 * The interface of pivot configurators.
 */
public interface PivotConfigurator {
	/**
	 * It returns the title of this configurator.
	 */
	public String getTitle();

	/**
	 * Configures the specified pivot model.
	 */
	public void configure(TabularPivotModel model);

	/**
	 * Configures the specified pivot table.
	 */
	public void configure(Pivottable table);

	/**
	 * Returns the pivot renderer to use.
	 */
	public PivotRenderer getRenderer();
}
