package com.alvoro.portal.cubo;

import org.zkoss.pivot.Pivottable;
import org.zkoss.pivot.impl.TabularPivotModel;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.util.GenericForwardComposer;

/**
 * Composer of a cube page: the window that applies it holds the pivot table "pivot". The
 * subclass gives the factory; the model it builds gets the default configurator and renderer and
 * is handed to the pivot table.
 */
public abstract class PivotDemoBaseController extends GenericForwardComposer<Component> {
	private static final long serialVersionUID = 1L;

	protected Pivottable pivot;

	protected abstract PivotModelFactory getPivotModelFactory();

	@Override
	public void doAfterCompose(Component comp) throws Exception {
		super.doAfterCompose(comp);
		PivotModelFactory factory = getPivotModelFactory();
		// build runs first: the configurators read what it leaves
		TabularPivotModel model = factory.build();
		PivotConfigurator configurator = factory.getDefaultConfigurator();
		configurator.configure(model);
		configurator.configure(pivot);
		pivot.setPivotRenderer(configurator.getRenderer());
		pivot.setModel(model);
	}
}
