package org.zkoss.pivot;

/**
 * Stand-in for the ZK Pivottable add-on (a paid component that no registry here serves): a field
 * of the pivot model, with only the areas the portal places fields in.
 */
public interface PivotField {

	public enum Type {
		ROW, COLUMN, DATA
	}
}
