package com.pelnedor.dico_universal;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.u;
import androidx.fragment.app.y_2;

import com.pelnedor.dico_svk_ger.R;

import d.z_2;

import ui.InfoDialogFragment;
import ui.LocaleActivity;
import ui.PreferenceStore;
import ui.SettingsFragment;

/**
 * preference activity
 * 
 */
public class PreferencesActivity extends LocaleActivity {
	
	@Override
	public final void onBackPressed() {
	   // The fragment is found by the tag it was added under in onCreate.
	   SettingsFragment prefFragment = (SettingsFragment) r().E("PreferenceFragment");
	   if (prefFragment != null) {
	      // only warn while the fragment is visible
	      u host = prefFragment.u;
	      if (host != null && prefFragment.m && !prefFragment.A) {
	         View view = prefFragment.G;
	         // The warning appears only when the fragment's view is attached to a window and
	         // visible, and the fragment has set warningShown. Showing it consumes back and keeps
	         // the screen open.
	         if (view != null && view.getWindowToken() != null && view.getVisibility() == View.VISIBLE
	               && prefFragment.warningShown) {
               InfoDialogFragment dlg = new InfoDialogFragment();
      		   dlg.c0(r(), "PreferencesWarningDialogFragment");
               return;
	         }
	      }
	   }
	   super.onBackPressed();
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The locale is applied before super.onCreate runs.
		PreferenceStore preferences = PreferenceStore.getInstance(getApplicationContext());
		applyLocale(preferences.prefs.getString("locale", ""));
		super.onCreate(savedInstanceState);
		int theme = preferences.getThemeId();
		applyTheme(theme);
		// The fragment is added only on first creation. After recreation the fragment manager
		// restores it, so adding it again would duplicate it.
		if (savedInstanceState == null) {
			y_2 fragmentManager = r();
			androidx.fragment.app.a_2 fragmentTransaction = new androidx.fragment.app.a_2(fragmentManager);
			fragmentTransaction.d(android.R.id.content, new SettingsFragment(), "PreferenceFragment");
			fragmentTransaction.f(false);
		}
		d.a_2 actionBar = v();
		if (actionBar != null) {
			z_2 decorActionBar = (z_2) actionBar;
			decorActionBar.e(16, 16);
			decorActionBar.e(2, 2);
			decorActionBar.e(8, 8);
         decorActionBar.e.setIcon(R.mipmap.ic_launcher_actionbar);
			String str = getResources().getString(R.string.app_name_full);
	      decorActionBar.e.setTitle(str);
		}
	}
}
