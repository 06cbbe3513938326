/*
 * Contract for a named pivot setup that configures both a tabular pivot model and its Pivottable,
 * and supplies the renderer to use.
 */
package org.zkoss.pivot.demo;

import org.zkoss.pivot.PivotRenderer;
import org.zkoss.pivot.Pivottable;
import org.zkoss.pivot.impl.TabularPivotModel;

/**
 * Pivot configurator
 *
 */
public interface PivotConfigurator {
	
	String getTitle();
	
	void configure(TabularPivotModel model);

	void configure(Pivottable pivot);
	
	PivotRenderer getRenderer();
	
}
