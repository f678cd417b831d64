/*
 * Each entry is kept under history<slot> with its direction under historyPrimary<slot>, and
 * historyIndex names the newest slot. addEntry reads historyIndex afresh and writes the next slot,
 * getEntries walks backwards from it until a slot is empty, and clear removes every key.
 */
package ui;

import android.content.SharedPreferences;

import dictionary.DictionaryData;

import java.util.ArrayList;

/**
 * The search history: a ring of 250 slots kept in the preferences, so that every manager over the
 * same store sees one history. currentIndex is the newest slot, -1 while the history is empty.
 */
public class HistoryManager {

	public static final int SIZE = 250;
	public final PreferenceStore preferences;
	public int currentIndex;

	public HistoryManager(PreferenceStore aPreferences) {
		preferences = aPreferences;
		// Only a cached copy; addEntry and getEntries read historyIndex again before they use it.
		currentIndex = preferences.prefs.getInt("historyIndex", -1);
	}

	public int size() {
		int size = 0;
		for (int slot = 0; slot < SIZE; slot++) {
			if (preferences.prefs.contains("history" + slot))
				size++;
		}
		return size;
	}

	public void addEntry(String query, String translation, boolean mainLanguage) {
		String text = DictionaryData.historyMarker1 + query + DictionaryData.historyMarker2;
		if (translation != null && !translation.equals(query)) {
			text += DictionaryData.historyMarker3 + translation + DictionaryData.historyMarker4;
		}
		// Another manager may have written or emptied the history since this one last looked.
		currentIndex = (preferences.prefs.getInt("historyIndex", -1) + 1) % SIZE;
		// One editor writes text, direction and index together, so they are applied as one change.
		preferences.prefs.edit()
				.putString("history" + currentIndex, text)
				.putBoolean("historyPrimary" + currentIndex, mainLanguage)
				.putInt("historyIndex", currentIndex)
				.apply();
	}

	/**
	 * The entries newest first: entry i stands in slot currentIndex - i, wrapped.
	 */
	public ArrayList<HistoryEntry> getEntries() {
		currentIndex = preferences.prefs.getInt("historyIndex", -1);
		ArrayList<HistoryEntry> entries = new ArrayList<>();
		// Stops at the first missing slot, so before the ring fills only the slots written so far
		// are returned.
		for (int i = 0; currentIndex >= 0 && i < SIZE; i++) {
			String text = preferences.prefs.getString("history" + ((currentIndex - i + SIZE) % SIZE), null);
			if (text == null)
				break;
			entries.add(new HistoryEntry(text));
		}
		return entries;
	}

	public boolean isPrimaryAt(int slot) {
		// A slot with no stored direction counts as the primary list.
		return preferences.prefs.getBoolean("historyPrimary" + slot, true);
	}

	public void clear() {
		SharedPreferences.Editor editor = preferences.prefs.edit();
		for (int slot = 0; slot < SIZE; slot++) {
			editor.remove("history" + slot).remove("historyPrimary" + slot);
		}
		// With historyIndex removed, the next addEntry reads -1 and starts again at slot 0.
		editor.remove("historyIndex").apply();
		currentIndex = -1;
	}

	public boolean isEnabled(int kind) {
		return isEnabledFor(kind, preferences.getInputMode());
	}

	/**
	 * Whether history kind is recorded under history type mode.
	 */
	public static boolean isEnabledFor(int kind, int mode) {
		// Kinds and modes share one numbering: history type 2 records only kind 2.
		return kind == mode;
	}
}
