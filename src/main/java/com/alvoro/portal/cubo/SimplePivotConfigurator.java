package com.alvoro.portal.cubo;

import org.zkoss.pivot.PivotRenderer;
import org.zkoss.pivot.Pivottable;
import org.zkoss.pivot.impl.TabularPivotModel;

/**
 * A configurator with a title that leaves the model and the table as they are; subclasses
 * override what they configure.
 */
public class SimplePivotConfigurator implements PivotConfigurator {
	private String title;

	public SimplePivotConfigurator(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void configure(TabularPivotModel model) {
	}

	public void configure(Pivottable table) {
	}

	public PivotRenderer getRenderer() {
		return null;
	}
}
