/*
 * Reads typed settings from string preferences through a shared instance created on first use.
 */
package ui;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

/**
 * The app's settings, kept in the default SharedPreferences that the settings screen writes. A
 * value that does not parse gives the default.
 */
public class PreferenceStore {

	public static PreferenceStore instance;
	public final SharedPreferences prefs;

	public PreferenceStore(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static PreferenceStore getInstance(Context context) {
		// The first caller's context builds the shared instance; later calls ignore their context.
		if (instance == null)
			instance = new PreferenceStore(context);
		return instance;
	}

	private int getInt(String key, int defaultValue) {
		try {
			// Values are stored as strings; a missing key reads as "" and reaches the default
			// through NumberFormatException.
			return Integer.parseInt(prefs.getString(key, ""));
		} catch (NumberFormatException ex) {
			return defaultValue;
		}
	}

	/**
	 * The sp added to the list's font size.
	 */
	public int getFontSize() {
		return getInt("fontSize", 0);
	}

	/**
	 * The night mode of the background colour setting, for AppCompatDelegate.
	 */
	public int getThemeId() {
		// Only backgroundColor 1 turns night mode on; any other value, or none, gives
		// MODE_NIGHT_NO.
		return getInt("backgroundColor", 0) == 1 ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO;
	}

	public int getClickMode() {
		return getInt("contextMenuClick", 0);
	}

	/**
	 * The history type: when a search is recorded.
	 */
	public int getInputMode() {
		// Type 2 when the setting is unset.
		return getInt("historyType", 2);
	}

	public int getDelay() {
		return getInt("historyDelay", 0);
	}

	/**
	 * true while the Slovak list is shown.
	 */
	public boolean isMainLanguage() {
		return prefs.getBoolean("mainLanguage", true);
	}
}
