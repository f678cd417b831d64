/*
 * Shows the preference screen and keeps each list preference's summary matching its current entry.
 * onCreatePreferences finds the preferences by key. onResume fills in every summary and registers
 * this fragment for shared-preference changes, and onPause unregisters it. While registered, each
 * change refreshes only the summary for its key. The history type value picks its summary text and
 * enables the delay preference only for type 0. A locale or background-colour change sets
 * warningShown, which is kept across recreation in the saved state.
 */
package ui;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.pelnedor.dico_svk_ger.R;

public class SettingsFragment extends PreferenceFragmentCompat
		implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Set by key lookup in onCreatePreferences, so these stay null until it has run; onResume and
	 * the change callback use them directly.
	 */
	public ListPreference fontSizePref;
	public ListPreference localePref;
	public ListPreference backgroundColorPref;
	public Preference appNameVersionPref;
	public ListPreference contextMenuClickPref;
	public ListPreference historyTypePref;
	public ListPreference historyDelayPref;
	/**
	 * Summary texts indexed by the numeric value stored for historyTypePref.
	 */
	public String[] historyTypeSummaries;

	public boolean warningShown; // set when locale or background color changes

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This runs after super.onCreate, which in PreferenceFragmentCompat calls
		// onCreatePreferences and its reset of warningShown to false. The restored value is
		// therefore the one kept.
		if (savedInstanceState != null) {
			warningShown = savedInstanceState.getBoolean("Warning", false);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Saved under the same "Warning" key that onCreate reads back.
		savedInstanceState.putBoolean("Warning", warningShown);
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		setPreferencesFromResource(R.xml.preferences, rootKey);

		fontSizePref = findPreference("fontSize");
		localePref = findPreference("locale");
		backgroundColorPref = findPreference("backgroundColor");
		contextMenuClickPref = findPreference("contextMenuClick");
		historyTypePref = findPreference("historyType");
		historyDelayPref = findPreference("historyDelay");
		appNameVersionPref = findPreference("appNameVersion");

		historyTypeSummaries = requireContext().getResources().getStringArray(R.array.history_type_summary_entries);

		warningShown = false;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Every summary is rebuilt on each resume, because changes made while paused reach no
		// listener.
		fontSizePref.setSummary(fontSizePref.getEntry());
		localePref.setSummary(localePref.getEntry());
		backgroundColorPref.setSummary(backgroundColorPref.getEntry());

		contextMenuClickPref.setSummary(requireContext().getString(R.string.pref_context_menu_click_summary) + " " + contextMenuClickPref.getEntry());

		String val = historyTypePref.getValue();
		// Type 2 is the fallback when the stored value is not a number or lies outside the summary
		// array. For example, "0" gives summary 0 and enables the delay, while "x" gives summary 2
		// and disables it.
		int rVal = 2;
		try {
			rVal = Integer.parseInt(val);
		} catch (NumberFormatException e) {
		}
		if (rVal < 0 || rVal >= historyTypeSummaries.length) {
			rVal = 2;
		}
		historyTypePref.setSummary(historyTypeSummaries[rVal]);
		historyDelayPref.setEnabled(rVal == 0);

		historyDelayPref.setSummary(requireContext().getString(R.string.pref_history_delay_summary_1) + " " + historyDelayPref.getEntry()
									+ " " + requireContext().getString(R.string.pref_history_delay_summary_2));

		appNameVersionPref.setSummary(requireContext().getString(R.string.app_version)
									  + " " + requireContext().getString(R.string.app_major_minor));

		//register change listener
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onPause() {
		//unregister change listener
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

		// Unregistering before the superclass pause means no change callback reaches this fragment
		// while it is paused.
		super.onPause();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Each key matches at most one branch. The history type branch repeats the parsing and
		// fallback rules used in onResume.
		if (key.equals("fontSize")) {
			fontSizePref.setSummary(fontSizePref.getEntry());
		}

		if (key.equals("locale")) {
			localePref.setSummary(localePref.getEntry());
			warningShown = true;
		}

		if (key.equals("backgroundColor")) {
			backgroundColorPref.setSummary(backgroundColorPref.getEntry());
			warningShown = true;
		}

		if (key.equals("contextMenuClick")) {
			contextMenuClickPref.setSummary(requireContext().getString(R.string.pref_context_menu_click_summary) + " " + contextMenuClickPref.getEntry());
		}

		if (key.equals("historyType")) {
			String val = historyTypePref.getValue();
			int rVal = 2;
			try {
				rVal = Integer.parseInt(val);
			} catch (NumberFormatException e) {
			}
			if (rVal < 0 || rVal >= historyTypeSummaries.length) {
				rVal = 2;
			}
			historyTypePref.setSummary(historyTypeSummaries[rVal]);
			historyDelayPref.setEnabled(rVal == 0);
		}

		if (key.equals("historyDelay")) {
			historyDelayPref.setSummary(requireContext().getString(R.string.pref_history_delay_summary_1) + " " + historyDelayPref.getEntry()
					+ " " + requireContext().getString(R.string.pref_history_delay_summary_2));
		}
	}
}
