/*
 * Exercises the settings screen as reached from the main screen: summaries that track their
 * values, the back-press warning after a language or colour change, and how the main screen and
 * later screens pick up stored settings, including values that can't be parsed. openSettings taps
 * the main screen's menu item and builds the preferences activity from the intent it started. It
 * keeps that activity in the settings field, which back() reads, so back() only works after
 * openSettings. Helpers such as start, idle, set and type come from AppTestBase.
 */
package com.pelnedor.dico_universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.InputType;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.DialogFragment;
import androidx.preference.CheckBoxPreference;

import com.pelnedor.dico_svk_ger.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import ui.SettingsFragment;
import ui.WordListAdapter;

public class SettingsTest extends AppTestBase {

	/**
	 * Activity built by the latest openSettings call; each call replaces it.
	 */
	PreferencesActivity settings;

	SettingsFragment openSettings(DICoActivity activity) {
		menu(activity, R.id.preferences_cat);
		// Replaying the intent the main screen started for a result gives the preferences activity
		// the same extras as on a device.
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		settings = Robolectric.buildActivity(PreferencesActivity.class, intent).setup().get();
		// Started from the main screen, the settings are not the root of the task.
		shadowOf(settings).setIsTaskRoot(false);
		idle();
		// The cast passes null through if no fragment has that tag.
		return (SettingsFragment) settings.getSupportFragmentManager().findFragmentByTag("PreferenceFragment");
	}

	@Test
	public void summariesFollowTheValues() {
		SettingsFragment fragment = openSettings(start());
		// These expected summaries are the defaults of a fresh install.
		assertEquals("+0 sp", fragment.fontSizePref.getSummary().toString());
		assertEquals("System", fragment.localePref.getSummary().toString());
		assertEquals("Light", fragment.backgroundColorPref.getSummary().toString());
		assertEquals("Opens with a tap", fragment.contextMenuClickPref.getSummary().toString());
		assertEquals("Saved after 0.5 s without typing", fragment.historyDelayPref.getSummary().toString());
		assertEquals("Version 1.0", fragment.appNameVersionPref.getSummary().toString());
		assertEquals("Saves the search when the field is cleared or the app is left",
				fragment.historyTypePref.getSummary().toString());
		// The delay setting stays disabled until the history type is set to save after a pause.
		assertFalse(fragment.historyDelayPref.isEnabled());
		// Value "0" chooses pause-based saving, which changes the summary and enables the delay
		// setting.
		fragment.historyTypePref.setValue("0");
		fragment.fontSizePref.setValue("4");
		idle();
		assertEquals("Saves the search after a pause in typing", fragment.historyTypePref.getSummary().toString());
		assertTrue(fragment.historyDelayPref.isEnabled());
		assertEquals("+4 sp", fragment.fontSizePref.getSummary().toString());
	}

	DialogFragment back() {
		settings.onBackPressed();
		idle();
		// Gives null when back finished the screen without showing the warning.
		return (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("PreferencesWarningDialogFragment");
	}

	@Test
	public void backWarnsOnlyAfterALanguageOrColourChange() {
		DICoActivity activity = start();
		openSettings(activity).fontSizePref.setValue("2");
		idle();
		// Changing only the font size raises no warning, so back finishes at once.
		assertNull(back());
		assertTrue(settings.isFinishing());
		openSettings(activity).localePref.setValue("sk");
		idle();
		DialogFragment warning = back();
		assertFalse(settings.isFinishing());
		// Confirming the warning finishes the screen.
		dialog(warning).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void mainScreenTakesTheNewFontSizeAndInputType() {
		DICoActivity activity = start();
		SettingsFragment fragment = openSettings(activity);
		fragment.fontSizePref.setValue("6");
		((CheckBoxPreference) fragment.findPreference("enableSuggestions")).setChecked(true);
		back();
		// The main screen gets RESULT_CANCELED, yet the checks below show it still applies the new
		// settings.
		shadowOf(activity).receiveResult(new Intent(activity, PreferencesActivity.class), Activity.RESULT_CANCELED, null);
		idle();
		float density = activity.getResources().getDisplayMetrics().scaledDensity;
		// Value "6" adds 6 sp to the 16 sp default, giving 22 sp; the text size is in pixels,
		// hence the scaledDensity factor.
		assertEquals(22 * density, holder(activity, 0).value1Text.getTextSize(), 0.1);
		// With suggestions enabled, the field's input type is plain TYPE_CLASS_TEXT with no extra
		// flags.
		assertEquals(InputType.TYPE_CLASS_TEXT, activity.editText.getInputType());
	}

	@Test
	public void languageAndColourApplyToScreensCreatedAfterwards() {
		set("locale", "sk");
		set("backgroundColor", "1");
		// The stored values are set before start, so the first screen is created in Slovak with
		// the dark background.
		DICoActivity activity = start();
		MenuBuilder menu = new MenuBuilder(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals("Zmeniť smer", menu.findItem(R.id.switch_cat).getTitle().toString());
		assertEquals("Hľadať", activity.editText.getHint().toString());
		assertEquals(Configuration.UI_MODE_NIGHT_YES,
				activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
		assertEquals("#64b5f6", ((WordListAdapter) activity.listView.getAdapter()).pronunciation1Color);
		assertEquals("Veľkosť písma", openSettings(activity).fontSizePref.getTitle().toString());
	}

	@Test
	public void unparsableSettingsFallBackToTheirDefaults() {
		set("fontSize", "big");
		set("historyType", "x");
		DICoActivity activity = start();
		// "big" can't be parsed, so the size falls back to the 16 sp default.
		assertEquals(16 * activity.getResources().getDisplayMetrics().scaledDensity,
				holder(activity, 0).value1Text.getTextSize(), 0.1);
		type(activity, "dom");
		type(activity, "");
		// The invalid history type falls back to saving when the field is cleared, so "dom" is
		// saved once.
		assertEquals(1, activity.searchManager.history.size());
	}
}
