package org.zkoss.pivot.demo.impl;

import com.alvoro.portal.cubo.PivotConfigurator;
import com.alvoro.portal.cubo.PivotModelFactory;
import com.alvoro.portal.cubo.StaticPivotModelFactory;

import org.zkoss.pivot.impl.TabularPivotModel;
import org.zkoss.zk.ui.WebApp;

/**
 * The cube's factory whose model is built once and then kept in the web application, so every
 * page of the application shares it.
 */
public class PersistentPivotModelFactory implements PivotModelFactory {
	private static final String ATRIBUTO = PersistentPivotModelFactory.class.getName();
	private static final Object LOCK = new Object();

	private WebApp webApp;

	public PersistentPivotModelFactory(WebApp webApp) {
		this.webApp = webApp;
	}

	public TabularPivotModel build() {
		synchronized (LOCK) {
			TabularPivotModel model = (TabularPivotModel) webApp.getAttribute(ATRIBUTO);
			if (model == null) {
				model = StaticPivotModelFactory.INSTANCE.build();
				webApp.setAttribute(ATRIBUTO, model);
			}
			return model;
		}
	}

	public PivotConfigurator getDefaultConfigurator() {
		return StaticPivotModelFactory.INSTANCE.getDefaultConfigurator();
	}

	public PivotConfigurator[] getConfigurators() {
		return StaticPivotModelFactory.INSTANCE.getConfigurators();
	}
}
