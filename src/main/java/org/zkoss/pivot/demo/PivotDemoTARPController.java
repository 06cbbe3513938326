/*
 * Supplies the base pivot demo controller with a new persistent pivot model factory on each call,
 * built from the web application of the inherited desktop field.
 */
package org.zkoss.pivot.demo;

import com.alvoro.portal.cubo.PivotDemoBaseController;
import com.alvoro.portal.cubo.PivotModelFactory;

import org.zkoss.pivot.demo.impl.PersistentPivotModelFactory;

/**
 * PivotDemo TARP Controller
 */
public class PivotDemoTARPController extends PivotDemoBaseController {

	private static final long serialVersionUID = 3394316788916965902L;

	@Override
	protected PivotModelFactory getPivotModelFactory() {
		return new PersistentPivotModelFactory(desktop.getWebApp());
	}
}
