/*
 * Holds the main screen's search state over the shared dictionary cache and the history. The
 * constructor loads the list of the saved direction; filterWords moves the selection to the first
 * prefix match and, when allowed, swaps lookup and the saved direction to the other list. search
 * and SuggestionTask pass the text and the selected headword to HistoryManager.
 */
package ui;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dictionary.DictionaryData;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The search state of the main screen, one per process: the list shown, the selected word and what
 * the history has still to record.
 */
public class SearchManager {

	public static SearchManager instance;
	public final Context context;
	public final PreferenceStore preferences;
	public final HistoryManager history;
	/**
	 * The list shown; loadWords replaces it and also publishes it as DictionaryData.shown for
	 * getAlternatives.
	 */
	public DictionaryData lookup;
	public WordItemListener listener;
	/**
	 * Flat index of the selected headword in lookup, and where refreshList scrolls to.
	 */
	public int selectedIndex;
	public Timer timer;
	/**
	 * The latest text; a SuggestionTask records only when its own text still equals it as it runs.
	 */
	public String pendingText;
	public String lastQuery = "";
	public String lastTranslation;
	public boolean lastMainLanguage;
	public boolean languageChanged;

	public SearchManager(Context aContext) {
		context = aContext;
		preferences = PreferenceStore.getInstance(context);
		history = new HistoryManager(preferences);
		loadWords(isMainLanguage());
	}

	public boolean isMainLanguage() {
		return preferences.isMainLanguage();
	}

	/**
	 * Saves the direction; the selection starts again at the top of the new list.
	 */
	public void updateLanguage(boolean isMain) {
		SharedPreferences.Editor editor = preferences.prefs.edit();
		editor.putBoolean("mainLanguage", isMain);
		editor.apply();
		selectedIndex = 0;
	}

	public void loadWords(boolean isMain) {
		// The main language is the unreversed list, so isMain true loads primary.txt.
		lookup = new DictionaryData(context, !isMain);
		DictionaryData.shown = lookup;
	}

	public void refreshList(RecyclerView list) {
		// A new adapter each time, then the selected row is put at the top of the view.
		list.setAdapter(new WordListAdapter(list.getContext(), lookup, preferences.getFontSize(), listener));
		((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(selectedIndex, 0);
	}

	/**
	 * Selects the first headword that starts with text and scrolls the list to it; false when none
	 * does. Unless keepLanguage is set, a text found only in the other list switches to that list.
	 */
	public boolean filterWords(String text, boolean keepLanguage, RecyclerView list) {
		languageChanged = false;
		int index = lookup.find(text);
		// The other direction is tested with a throwaway instance, which reuses that direction's
		// cache after its first read.
		if (index < 0 && !keepLanguage && new DictionaryData(context, !lookup.reversed).find(text) >= 0) {
			boolean isMain = !isMainLanguage();
			updateLanguage(isMain);
			loadWords(isMain);
			languageChanged = true;
			// Searched again in the newly loaded list, since index came from the old one and was
			// -1.
			selectedIndex = lookup.find(text);
			refreshList(list);
			return true;
		}
		if (index < 0)
			return false;
		selectedIndex = index;
		((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(index, 0);
		return true;
	}

	/**
	 * History kind 1: records the text with the selected word.
	 */
	public void search(String text) {
		if (history.isEnabled(1)) {
			// getWord gives null when selectedIndex lies outside the list, and then only the query
			// is stored.
			history.addEntry(text, lookup.getWord(selectedIndex), isMainLanguage());
		}
	}

	/**
	 * History kind 0: records the text when no other edit came after it.
	 */
	public class SuggestionTask extends TimerTask {
		public final String text;
		public final String selectedWord;
		public final boolean mainLanguage;

		public SuggestionTask(String aText, String aSelectedWord, boolean aMainLanguage) {
			text = aText;
			selectedWord = aSelectedWord;
			mainLanguage = aMainLanguage;
		}

		@Override
		public void run() {
			// An empty text, or one replaced by a later edit, is not recorded.
			if (text.equals(pendingText) && !text.isEmpty()) {
				history.addEntry(text, selectedWord, mainLanguage);
			}
		}
	}
}
