package org.zkoss.pivot.impl;

import org.zkoss.pivot.PivotRenderer;

/**
 * Stand-in for the ZK Pivottable add-on: the default renderer, which the portal subclasses
 * without overriding anything.
 */
public class SimplePivotRenderer implements PivotRenderer {
}
