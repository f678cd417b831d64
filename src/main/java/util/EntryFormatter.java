/*
 * Turns one tab-separated dictionary line into the headword markup and the translation text of a
 * word list row.
 */
package util;

/**
 * Formats a dictionary line ("headword TAB pronunciation TAB translations") for the word list.
 */
public class EntryFormatter {

	/**
	 * HTML: the headword in bold, then the pronunciation in brackets in colour1 for the Slovak list
	 * and colour2 for the German one.
	 */
	public static String formatEntry(String line, boolean reversed, String colour1, String colour2) {
		// Limit -1 keeps empty trailing fields, so an empty pronunciation still counts as a field
		// and is then left out.
		String[] fields = line.split("\t", -1);
		String html = "<b>" + fields[0] + "</b>";
		if (fields.length > 1 && !fields[1].isEmpty()) {
			html += " <font color=\"" + (reversed ? colour2 : colour1) + "\">[" + fields[1] + "]</font>";
		}
		return html;
	}

	/**
	 * The translations of the line as one plain line.
	 */
	public static String formatTranslation(String line, boolean reversed) {
		String[] fields = line.split("\t", -1);
		// "das Auto|der Wagen" gives "das Auto, der Wagen"; a line with no third field gives an
		// empty string.
		return fields.length > 2 ? fields[2].replace("|", ", ") : "";
	}
}
