package org.zkoss.pivot;

/**
 * Stand-in for the ZK Pivottable add-on: how a pivot table renders its cells. The stand-in table
 * renders plain text, so it declares nothing.
 */
public interface PivotRenderer {
}
