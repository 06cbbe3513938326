/*
 * Builds a tabular pivot model and offers one default configurator plus an array of further
 * configurators for it.
 */
package org.zkoss.pivot.demo;

import org.zkoss.pivot.impl.TabularPivotModel;

/**
 * Pivot Model Factory
 */
public interface PivotModelFactory {
	
	TabularPivotModel build();
	
	PivotConfigurator getDefaultConfigurator();
	
	PivotConfigurator[] getConfigurators();

}
