package com.alvoro.portal.cubo;

import org.zkoss.pivot.impl.TabularPivotModel;

/**
 * The interface to create pivot model and its configurator.
 *
 */
public interface PivotModelFactory {
	/**
	 * It builds the pivot model.
	 */
	public TabularPivotModel build();

	/**
	 * Returns the default configurator.
	 */
	public PivotConfigurator getDefaultConfigurator();

	/**
	 * Returns all available configurators.
	 */
	public PivotConfigurator[] getConfigurators();
}
