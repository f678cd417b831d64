/*
 * Hosts the settings screen and can block the back key. SettingsFragment is added under the tag
 * "PreferenceFragment" only on first creation. Back is replaced by a warning dialog while that
 * fragment is on screen and its warningShown flag is set. Locale is applied before super.onCreate,
 * and theme after.
 */
package com.pelnedor.dico_universal;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelnedor.dico_svk_ger.R;

import ui.InfoDialogFragment;
import ui.LocaleActivity;
import ui.PreferenceStore;
import ui.SettingsFragment;

/**
 * preference activity
 * 
 */
public class PreferencesActivity extends LocaleActivity {
	
	/**
	 * Every condition must hold for the warning: the fragment is found by tag, has a host, is
	 * added and not hidden, and its view is attached to a window and visible. Then the dialog is
	 * shown and back is consumed; otherwise normal back handling runs.
	 */
	@Override
	public final void onBackPressed() {
	   SettingsFragment prefFragment = (SettingsFragment) getSupportFragmentManager().findFragmentByTag("PreferenceFragment");
	   if (prefFragment != null) {
	      // only warn while the fragment is visible
	      Object host = prefFragment.getHost();
	      if (host != null && prefFragment.isAdded() && !prefFragment.isHidden()) {
	         View view = prefFragment.getView();
	         if (view != null && view.getWindowToken() != null && view.getVisibility() == View.VISIBLE
	               && prefFragment.warningShown) {
               InfoDialogFragment dlg = new InfoDialogFragment();
      		   dlg.show(getSupportFragmentManager(), "PreferencesWarningDialogFragment");
               return;
	         }
	      }
	   }
	   super.onBackPressed();
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		PreferenceStore preferences = PreferenceStore.getInstance(getApplicationContext());
		applyLocale(preferences.prefs.getString("locale", ""));
		super.onCreate(savedInstanceState);
		int theme = preferences.getThemeId();
		applyTheme(theme);
		// After recreation the FragmentManager restores the fragment, so adding it again would
		// place a second copy in the content view.
		if (savedInstanceState == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(android.R.id.content, new SettingsFragment(), "PreferenceFragment");
			fragmentTransaction.commit();
		}
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME, ActionBar.DISPLAY_SHOW_HOME);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE, ActionBar.DISPLAY_SHOW_TITLE);
         actionBar.setIcon(R.mipmap.ic_launcher_actionbar);
			actionBar.setTitle(getResources().getString(R.string.app_name_full));
		}
	}
}
