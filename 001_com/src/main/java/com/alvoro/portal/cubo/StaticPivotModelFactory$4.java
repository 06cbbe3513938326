/*
 * Renderer that adds nothing to the library's simple pivot renderer.
 */
package com.alvoro.portal.cubo;

import org.zkoss.pivot.impl.SimplePivotRenderer;

class StaticPivotModelFactory$4 extends SimplePivotRenderer
{
}
