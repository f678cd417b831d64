/*
 * Activity base with helpers that switch this activity's resources to a chosen locale and set the
 * process-wide night mode.
 */
package ui;

import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import java.util.Locale;

public class LocaleActivity extends AppCompatActivity {

	/**
	 * "" keeps the system language; any other code gives this activity's resources that locale.
	 */
	public void applyLocale(String code) {
		if (code.equals(""))
			return;
		Resources resources = getResources();
		// Works on a copy of the current configuration so that only the locale changes.
		Configuration config = new Configuration(resources.getConfiguration());
		config.setLocale(new Locale(code));
		// Changes these Resources in place; strings read after this call use the new locale.
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}

	/**
	 * Sets AppCompat's default night mode, MODE_NIGHT_NO or MODE_NIGHT_YES.
	 */
	public static void applyTheme(int mode) {
		AppCompatDelegate.setDefaultNightMode(mode);
	}
}
