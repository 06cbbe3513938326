/*
 * Supplies the base pivot demo controller with the shared static pivot model factory instance, so
 * every controller of this type uses the same factory object.
 */
package org.zkoss.pivot.demo;

import com.alvoro.portal.cubo.PivotDemoBaseController;
import com.alvoro.portal.cubo.PivotModelFactory;
import com.alvoro.portal.cubo.StaticPivotModelFactory;

/**
 * PivotDemo Airline Controller
 */
public class PivotDemoAirlineController extends PivotDemoBaseController {

	private static final long serialVersionUID = 235379681017185124L;

	@Override
	protected PivotModelFactory getPivotModelFactory() {
		return StaticPivotModelFactory.INSTANCE;
	}
}
