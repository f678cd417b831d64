/*
 * One history row: the stored text with its HTML markers.
 */
package ui;

public class HistoryEntry {

	public final String text;

	public HistoryEntry(String aText) {
		text = aText;
	}
}
