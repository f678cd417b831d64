/*
 * A LocaleActivity that carries the app's settings store for its subclasses.
 */
package ui;

public class DictionaryActivity extends LocaleActivity {

	public PreferenceStore preferences;
}
