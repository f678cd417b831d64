/*
 * Loads each direction's dictionary asset into a cache of 1000-line groups and answers lookups on
 * it: a line by flat index, a headword by index, the first prefix match, and the translations or
 * article-free alternatives of a headword. The static lists array is shared by every instance, so
 * the first constructor for a direction reads the file and later ones reuse the same vectors.
 * shown names the instance whose direction getAlternatives follows, and the history markers wrap
 * the query and translation of a history text.
 */
package dictionary;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Vector;

/**
 * One direction's word list: the lines of dictionary/primary.txt (Slovak headwords) or
 * dictionary/secondary.txt (German headwords), each "headword TAB pronunciation TAB translations"
 * with the translations separated by '|'. Each file is read once a process.
 */
public class DictionaryData {

	/**
	 * Leading articles that getAlternatives strips; a null one is skipped, so each stays unused
	 * until it is set.
	 */
	public static String primaryArticle1;
	public static String primaryArticle2;
	public static String primaryArticle3;
	public static String primaryArticle4;
	public static String secondaryArticle1;
	public static String secondaryArticle2;
	public static String secondaryArticle3;
	public static String secondaryArticle4;

	// Mark-up around the query and the translation of a history text, rendered by the history list.
	public static String historyMarker1 = "<b>";
	public static String historyMarker2 = "</b>";
	public static String historyMarker3 = "<br/><i>";
	public static String historyMarker4 = "</i>";

	/**
	 * The cache: index 0 holds primary.txt and index 1 secondary.txt, shared by every instance and
	 * filled by the first constructor of that direction.
	 */
	@SuppressWarnings("unchecked")
	private static final Vector<Vector<String>>[] lists = new Vector[2];
	// The list shown now, the one getAlternatives reads; SearchManager.loadWords sets it.
	public static DictionaryData shown;

	public final boolean reversed;
	/**
	 * The same vector as lists[n], not a copy, so a change made through one instance is seen by
	 * every instance of that direction.
	 */
	public final Vector<Vector<String>> groups;

	public DictionaryData(Context context, boolean aReversed) {
		reversed = aReversed;
		int n = reversed ? 1 : 0;
		if (lists[n] == null) {
			lists[n] = read(context, reversed ? "dictionary/secondary.txt" : "dictionary/primary.txt");
		}
		groups = lists[n];
	}

	private static Vector<Vector<String>> read(Context context, String path) {
		Vector<Vector<String>> groups = new Vector<>();
		try (BufferedReader reader = new BufferedReader(
				new InputStreamReader(context.getAssets().open(path), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.isEmpty())
					continue;
				// A new group starts before the 1001st line of the current one, so every group but
				// the last holds exactly 1000 lines; blank lines are skipped and take no index.
				if (groups.isEmpty() || groups.lastElement().size() == 1000)
					groups.add(new Vector<String>());
				groups.lastElement().add(line);
			}
		} catch (IOException ex) {
			// A missing or unreadable asset becomes an unchecked exception carrying the path,
			// thrown out of the constructor.
			throw new IllegalStateException(path, ex);
		}
		// An empty file still yields one empty group, so getWord's bounds check always has a group
		// 0 to read.
		if (groups.isEmpty())
			groups.add(new Vector<String>());
		return groups;
	}

	public String getEntry(int index) {
		return groups.get(index / 1000).get(index % 1000);
	}

	/**
	 * The headword of entry index, or null for an index outside the list.
	 */
	public String getWord(int index) {
		// The group and the line within it are checked separately because the last group can be
		// shorter than 1000.
		if (index < 0 || index / 1000 >= groups.size() || index % 1000 >= groups.get(index / 1000).size())
			return null;
		return getEntry(index).split("\t", -1)[0];
	}

	/**
	 * The index of the first headword that starts with text, ignoring case; 0 for empty text and
	 * -1 when none does.
	 */
	public int find(String text) {
		String prefix = text.toLowerCase();
		int index = 0;
		for (Vector<String> group : groups) {
			for (String line : group) {
				if (line.toLowerCase().startsWith(prefix))
					return index;
				index++;
			}
		}
		return -1;
	}

	public void removeGroup(int index) {
		// Removes from the shared cached vector, so every later flat index moves down by that
		// group's size.
		groups.remove(index);
	}

	/**
	 * The translations of word in the list of that direction, in file order; empty when absent.
	 */
	public static ArrayList<String> getTranslations(String word, boolean reversed) {
		ArrayList<String> result = new ArrayList<>();
		// Reads the cache directly, so a direction no constructor has loaded yet gives an empty
		// list.
		Vector<Vector<String>> list = lists[reversed ? 1 : 0];
		if (list == null)
			return result;
		for (Vector<String> group : list) {
			for (String line : group) {
				String[] fields = line.split("\t", -1);
				// The first line whose headword equals word exactly, case included, and that has a
				// third field wins; later lines with that headword are never read.
				if (fields[0].equals(word) && fields.length > 2) {
					// The pipe is escaped because split takes a regular expression; split also
					// drops trailing empty pieces.
					for (String translation : fields[2].split("\\|")) {
						result.add(translation);
					}
					return result;
				}
			}
		}
		return result;
	}

	public static String getAllTranslations(String word, boolean reversed) {
		return String.join(", ", getTranslations(word, reversed));
	}

	/**
	 * The translations of word in the list shown now, as headwords of the other list: a leading
	 * article of the translations' language is removed.
	 */
	public static ArrayList<String> getAlternatives(String word) {
		// The direction comes from the shown list, not from the caller; with nothing shown the
		// unreversed list is used.
		boolean reversed = shown != null && shown.reversed;
		// The Slovak list translates into German, so German articles are removed there.
		String[] articles = reversed
				? new String[]{primaryArticle1, primaryArticle2, primaryArticle3, primaryArticle4}
				: new String[]{secondaryArticle1, secondaryArticle2, secondaryArticle3, secondaryArticle4};
		ArrayList<String> result = new ArrayList<>();
		for (String translation : getTranslations(word, reversed)) {
			for (String article : articles) {
				// The article must be followed by a space, and only the first match is removed:
				// "das Auto" gives "Auto".
				if (article != null && translation.startsWith(article + " ")) {
					translation = translation.substring(article.length() + 1);
					break;
				}
			}
			result.add(translation);
		}
		return result;
	}

	/**
	 * The query part of a history text, with its markers.
	 */
	public static String toHistoryData(String text) {
		int end = text.indexOf(historyMarker2);
		// Cuts after the first closing marker: "<b>Hau</b><br/><i>Haus</i>" becomes "<b>Hau</b>";
		// text without that marker is returned whole.
		return end < 0 ? text : text.substring(0, end + historyMarker2.length());
	}
}
