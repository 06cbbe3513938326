/*
 * Supplies the base pivot controller with the shared static factory instance.
 */
package com.alvoro.portal.cubo;

public class CuboController extends PivotDemoBaseController {
	private static final long serialVersionUID = 235379681017185124L;

	@Override
	protected PivotModelFactory getPivotModelFactory() {
		return StaticPivotModelFactory.INSTANCE;
	}
}
