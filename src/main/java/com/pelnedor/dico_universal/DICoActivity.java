/*
 * Runs the main dictionary screen. Each edit of the text field filters a word list through the
 * process-wide SearchManager. A tap or long press (per click mode) opens a context menu dialog,
 * whose choices come back through onContextItem. Every language switch follows the same order:
 * write the "mainLanguage" preference, update the search manager, reload words, refresh the list,
 * then update the menu button. Preferences (request 1000) and history (request 1001) are launched
 * for a result, and one-shot flags carry state from onActivityResult and the menu into the next
 * onResume, onStop and onRestart.
 */
package com.pelnedor.dico_universal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.text.style.CharacterStyle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.internal.view.SupportMenu;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnedor.dico_svk_ger.R;

import dictionary.DictionaryData;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import ui.DictionaryActivity;
import ui.HistoryManager;
import ui.LocaleActivity;
import ui.PreferenceStore;
import ui.SearchManager;
import ui.TouchListener;
import ui.WordItemListener;
import ui.WordListAdapter;

public class DICoActivity extends DictionaryActivity implements WordItemListener, ContextMenu.Listener {

	public RecyclerView listView;
	public EditText editText;
	public SearchManager searchManager;
	public MenuItem languageItem;
	public String locale;
	/**
	 * Set by onActivityResult so the next onResume keeps the cursor where it is instead of
	 * selecting all text; onResume clears it.
	 */
	public boolean skipFocusSelect = false;
   /**
    * Set when onActivityResult has already reloaded and filtered the list, so the next onResume
    * skips refreshing again; onResume clears it.
    */
   public boolean skipReload = false;
   /**
    * True while one of this app's own screens or the market page is being opened, so onStop does
    * not store the typed text in history; cleared in onResume.
    */
   public boolean launchingActivity = false;
   /**
    * One-shot guard read by onRestart: when true, the next restart is not counted in "runNo", and
    * onRestart then resets it.
    */
   public boolean skipRunCount = false;
   /**
    * Keeps updateEditorAction from attaching a second editor action listener.
    */
   public boolean listenerSet = false;
   public static final int NO_INDEX = 0;

	/**
	 * Handles only dialogs tagged with menuId 2000, as both click handlers build them. Type -2
	 * adds the entry to history, and type -1 copies all translations. A positive type is a 1-based
	 * index: into the translations for COPY, or into the alternatives for SEARCH. For example,
	 * type 2 with COPY copies getTranslations(...).get(1).
	 */
	@Override
	public final void onContextItem(int type, ContextMenu.Action action, Bundle bundle) {
		int menuId = bundle.getInt("menuId");
		if (menuId == 2000) {
			String translation;
			String entry = bundle.getString("entry");
			boolean isPrimary = bundle.getBoolean("isPrimary");
			switch (type) {
			case -2:
				HistoryManager history = searchManager.history;
				// History mode 3 governs entries added from this menu.
				if (history.isEnabled(3)) {
					history.addEntry(entry, entry, searchManager.isMainLanguage());
				}
				break;
			case -1:
				// isPrimary is passed negated, the same way as in the single-translation copy
				// below.
				translation = DictionaryData.getAllTranslations(entry, !isPrimary);
				ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				ClipData myClip = ClipData.newPlainText("All translations", translation);
				myClipboard.setPrimaryClip(myClip);
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.list_view_context_menu_copy_toast) + translation,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				try {
					if (type > 0 && action == ContextMenu.Action.COPY) {
						translation = DictionaryData.getTranslations(entry, !isPrimary).get(type - 1);
						ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
						ClipData clip = ClipData.newPlainText("Selected translation", translation);
						clipboard.setPrimaryClip(clip);
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.list_view_context_menu_copy_toast) + translation,
								Toast.LENGTH_SHORT).show();
					} else if (type > 0 && action == ContextMenu.Action.SEARCH) {
						// SEARCH flips the main language and then puts the chosen alternative into
						// the field. setText fires the TextWatcher, which filters the freshly
						// loaded list.
						ArrayList<String> list = DictionaryData.getAlternatives(entry);
						// switch the main language and reload the list
						PreferenceStore store = searchManager.preferences;
						boolean mainLanguage = !store.isMainLanguage();
						SharedPreferences.Editor editor = store.prefs.edit();
						editor.putBoolean("mainLanguage", mainLanguage);
						editor.apply();
						boolean isMain = store.isMainLanguage();
						searchManager.updateLanguage(isMain);
						searchManager.loadWords(isMain);
						searchManager.refreshList(listView);
						updateLanguageButton();
						String replacement = list.get(type - 1);
						// An empty alternative clears the field instead of setting text; the
						// selection below is then 0.
						if (replacement.equals("")) {
							TextKeyListener.clear(editText.getText());
						} else {
							editText.setText(replacement);
						}
						editText.setSelection(replacement.length());
					}
				} catch (IndexOutOfBoundsException ex) {
					ex.printStackTrace();
				} catch (NullPointerException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Acts only in click mode 1 and opens the same dialog as a tap in mode 0. Returning true
	 * consumes the long press even when no word is found. In other modes it returns false, so the
	 * press is not consumed.
	 */
	@Override
	public final boolean onItemLongClick(int index) {
		if (preferences.getClickMode() == 1) {
			// A null word opens no dialog.
			String entry = searchManager.lookup.getWord(index);
			if (entry != null) {
				boolean isPrimary = searchManager.isMainLanguage();
				ContextMenuDialogFragment dialog = new ContextMenuDialogFragment();
				Bundle bundle = new Bundle();
				bundle.putString("entry", entry);
				bundle.putBoolean("isPrimary", isPrimary);
				bundle.putInt("selectedIndex", -1);
				bundle.putInt("menuId", 2000);
				dialog.setArguments(bundle);
				dialog.show(getSupportFragmentManager(), "ContextMenuDialogFragment");
			}
			return true;
		}
		return false;
	}

	/**
	 * Mode 0 counterpart of onItemLongClick: a tap opens the context menu dialog.
	 */
	@Override
	public final void onItemClick(int index) {
		if (preferences.getClickMode() == 0) {
			String entry = searchManager.lookup.getWord(index);
			if (entry != null) {
				boolean isPrimary = searchManager.isMainLanguage();
				ContextMenuDialogFragment dialog = new ContextMenuDialogFragment();
				Bundle bundle = new Bundle();
				bundle.putString("entry", entry);
				bundle.putBoolean("isPrimary", isPrimary);
				bundle.putInt("selectedIndex", -1);
				bundle.putInt("menuId", 2000);
				dialog.setArguments(bundle);
				dialog.show(getSupportFragmentManager(), "ContextMenuDialogFragment");
			}
		}
	}

	/**
	 * Request 1000 (preferences) always rebuilds the adapter, reapplies the suggestion input type
	 * and re-filters the current text. It sets both skip flags so onResume neither repeats this
	 * work nor selects all text. Request 1001 (history) reloads only on RESULT_OK with data;
	 * otherwise it just keeps the cursor. The super call runs for every request code.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1000: {
			// reload the word list with the current settings
			PreferenceStore store = searchManager.preferences;
			searchManager.loadWords(store.isMainLanguage());
			WordListAdapter adapter = new WordListAdapter(listView.getContext(), searchManager.lookup,
					store.getFontSize(), searchManager.listener);
			adapter.fontSize = store.getFontSize();
			listView.setAdapter(adapter);
			if (preferences.prefs.getBoolean("enableSuggestions", false)) {
			   editText.setInputType(InputType.TYPE_CLASS_TEXT);
			} else {
			   editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT);
			}
			updateSuggestions(editText.getText().toString());
			skipFocusSelect = true;
			skipReload = true;
			// Attaches the enter-key listener if the new input mode enables it; a listener already
			// attached stays attached.
			updateEditorAction();
			break;
		}
		case 1001:
			if (resultCode == Activity.RESULT_OK && data != null) {
				// reload the word list with the current settings
				PreferenceStore store = searchManager.preferences;
				searchManager.loadWords(store.isMainLanguage());
				WordListAdapter adapter = new WordListAdapter(listView.getContext(), searchManager.lookup,
						store.getFontSize(), searchManager.listener);
				adapter.fontSize = store.getFontSize();
				listView.setAdapter(adapter);
				String selectedEntry = data.getStringExtra("HISTORY_DATA");
				// A missing language extra counts as the main language.
				boolean isPrimary = data.getBooleanExtra("HISTORY_MAIN_LANGUAGE", true);
				// Switches language before filling in the text, so the TextWatcher filters the
				// list of the language the entry was recorded in.
				if (searchManager.isMainLanguage() != isPrimary) {
					// switch the main language and reload the list
					PreferenceStore languageStore = searchManager.preferences;
					boolean mainLanguage = !languageStore.isMainLanguage();
					SharedPreferences.Editor editor = languageStore.prefs.edit();
					editor.putBoolean("mainLanguage", mainLanguage);
					editor.apply();
					boolean isMain = languageStore.isMainLanguage();
					searchManager.updateLanguage(isMain);
					searchManager.loadWords(isMain);
					searchManager.refreshList(listView);
					updateLanguageButton();
				}
				if (selectedEntry != null) {
					if (selectedEntry.equals("")) {
						TextKeyListener.clear(editText.getText());
					} else {
					   // The four history markers are removed before the text reaches the field;
					   // setText then triggers filtering.
					   selectedEntry = selectedEntry.replace(DictionaryData.historyMarker1, "");
						selectedEntry = selectedEntry.replace(DictionaryData.historyMarker2, "");
						selectedEntry = selectedEntry.replace(DictionaryData.historyMarker3, "");
						selectedEntry = selectedEntry.replace(DictionaryData.historyMarker4, "");
						editText.setText(selectedEntry);
					}
					// Puts the cursor at the end; after the clear branch this is position 0.
					editText.setSelection(selectedEntry.length());
				}
				// skipFocusSelect stays false here, so onResume selects the restored text and
				// refocuses the field.
				skipReload = true;
			} else {
				skipFocusSelect = true;
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A launch that only brings the existing task to front finishes this new instance before
		// any setup.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}
		// The store must be fetched before the theme, run count and locale below read it.
		preferences = PreferenceStore.getInstance(getApplicationContext());
		int theme = preferences.getThemeId();
		LocaleActivity.applyTheme(theme);
		// Only a fresh creation counts a run. Setting skipRunCount makes the next onRestart skip
		// its own count once.
		if (savedInstanceState == null) {
			// count this run
			PreferenceStore store = PreferenceStore.instance;
			// A missing "runNo" reads as 0, so the first run stores 1.
			int runNo = store.prefs.getInt("runNo", 0) + 1;
			SharedPreferences.Editor editor = store.prefs.edit();
			editor.putInt("runNo", runNo);
			editor.apply();
			skipRunCount = true;
		}
		locale = preferences.prefs.getString("locale", "");
		applyLocale(locale);
		setContentView(R.layout.main);
		// Up to four article strings are copied; unfilled slots stay null. For example, a 2-item
		// array leaves primaryArticle3 and primaryArticle4 null, and a 6-item array drops the last
		// two.
		String[] articles = getResources().getStringArray(R.array.primary_articles);
		final String[] primaryArticles = new String[]{null,null,null,null};
    	System.arraycopy(articles, 0, primaryArticles, 0, Math.min(articles.length, 4));
      DictionaryData.primaryArticle1 = primaryArticles[0];
      DictionaryData.primaryArticle2 = primaryArticles[1];
      DictionaryData.primaryArticle3 = primaryArticles[2];
      DictionaryData.primaryArticle4 = primaryArticles[3];
      articles = getResources().getStringArray(R.array.secondary_articles);
      final String[] secondaryArticles = new String[]{null,null,null,null};
      System.arraycopy(articles, 0, secondaryArticles, 0, Math.min(articles.length, 4));
      DictionaryData.secondaryArticle1 = secondaryArticles[0];
      DictionaryData.secondaryArticle2 = secondaryArticles[1];
      DictionaryData.secondaryArticle3 = secondaryArticles[2];
      DictionaryData.secondaryArticle4 = secondaryArticles[3];
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setCustomView(R.layout.actionbar_view);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME, ActionBar.DISPLAY_SHOW_HOME);
			actionBar.getCustomView().findViewById(R.id.language_button_cat);
			actionBar.setIcon(R.mipmap.ic_launcher_actionbar);
		}
		listView = findViewById(R.id.listView1);
		listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		listView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
		Context appContext = getApplicationContext();
		// One SearchManager is kept per process and reused by later instances of this screen. Its
		// listener is rebound each time so callbacks reach the live activity.
		if (SearchManager.instance == null)
			SearchManager.instance = new SearchManager(appContext);
		searchManager = SearchManager.instance;
		searchManager.listener = this;
		searchManager.refreshList(listView);
		editText = findViewById(R.id.edit_text);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				final String text = s.toString();
				Object[] spans = s.getSpans(0, s.length(), Object.class);
				for (Object span : spans) {
					if (span instanceof CharacterStyle) {
						s.removeSpan(span);
					}
				}
				updateSuggestions(text);
				HistoryManager history = searchManager.history;
				// Each keystroke cancels the pending timer and starts a new one, so only text left
				// unchanged for the whole delay runs the task. The delay is 500 ms × (getDelay() +
				// 1): a setting of 0 gives 500 ms, and a setting of 3 gives 2000 ms. Nothing is
				// scheduled when no word is selected.
				if (history.isEnabled(0)) {
					if (searchManager.timer != null) {
						searchManager.timer.cancel();
					}
					searchManager.timer = new Timer();
	            searchManager.pendingText = text;
					String selectedWord = searchManager.lookup.getWord(searchManager.selectedIndex);
					if (selectedWord != null) {
   					TimerTask task = searchManager.new SuggestionTask(
   					   text, selectedWord, searchManager.isMainLanguage());
   					searchManager.timer.schedule(task, 500 * (history.preferences.getDelay() + 1));
					}
				}
				HistoryManager hmgr = searchManager.history;
				// lastQuery follows the text as it grows and is kept while characters are deleted.
				// Example: typing "h", "ho", "hou" stores "hou". Backspacing to "ho" keeps "hou",
				// because "hou" starts with "ho". Clearing the field then records "hou", since it
				// is longer than 2 characters.
				if (hmgr.isEnabled(2)) {
					if (text.equals("")) {
						if (!searchManager.lastQuery.equals("") && searchManager.lastQuery.length() > 2) {
							hmgr.addEntry(searchManager.lastQuery, searchManager.lastTranslation, searchManager.lastMainLanguage);
						}
					} else if (searchManager.lastQuery.equals("") ||
					           !searchManager.lastQuery.startsWith(text)) {
						searchManager.lastQuery = text;
						searchManager.lastTranslation = searchManager.lookup.getWord(searchManager.selectedIndex);
						searchManager.lastMainLanguage = searchManager.isMainLanguage();
						// Returning here skips the reset below, so lastQuery survives until the
						// field is emptied.
						return;
					} else {
						return;
					}
				}
				// Reached when the field was emptied or mode 2 is off; the next query starts from
				// scratch.
				searchManager.lastQuery = "";
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
			}
		});
		editText.setOnTouchListener(new TouchListener(0, this));
		updateEditorAction();
		if (preferences.prefs.getBoolean("enableSuggestions", false)) {
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
		} else {
			editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT);
		}
		// Input type is set before focus is requested, so the keyboard opens with the chosen
		// suggestion mode.
		editText.requestFocus();
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Applies the locale again so the menu titles use the chosen language.
		applyLocale(locale);
		getMenuInflater().inflate(R.menu.menu, menu);
		// Group dividers are enabled through the support menu interface, or on API 28 and up
		// through the platform menu.
		if (menu instanceof SupportMenu) {
         ((SupportMenu) menu).setGroupDividerEnabled(true);
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
         menu.setGroupDividerEnabled(true);
      }
		// Stored so updateLanguageButton can change the icon later; until this runs, that method
		// does nothing.
		languageItem = menu.findItem(R.id.language_button_cat);
		if (preferences.isMainLanguage()) {
		   languageItem.setIcon(R.drawable.language_button1);
			languageItem.setTitle(R.string.language_button_title1);
		} else {
		   languageItem.setIcon(R.drawable.language_button2);
			languageItem.setTitle(R.string.language_button_title2);
		}
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		int id = item.getItemId();
		switch (id) {
		// If no app can open the market link, the exception is swallowed and the flags stay
		// unchanged.
		case R.id.rate_app_cat:
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(getResources().getString(R.string.market_link)));
			try {
				startActivity(i);
				launchingActivity = true;
				skipRunCount = true;
			} catch (ActivityNotFoundException ex) {
			}
			return true;
		case R.id.preferences_cat:
         // Set before starting the activity, so the onStop that follows sees them.
         launchingActivity = true;
         skipRunCount = true;
			intent = new Intent(DICoActivity.this, PreferencesActivity.class);
			startActivityForResult(intent, 1000);
			return true;
      case R.id.history_cat:
         launchingActivity = true;
         skipRunCount = true;
		   intent = new Intent(DICoActivity.this, HistoryActivity.class);
         startActivityForResult(intent, 1001);
         return true;
		// After the switch, the current text is filtered again in the new language and the field
		// background reflects the result. If history mode 2 is on and lastQuery equals the current
		// text, its translation and language are refreshed so a later history entry records the
		// switched side.
		case R.id.switch_cat:
		case R.id.language_button_cat:
			// switch the main language and reload the list
			PreferenceStore store = searchManager.preferences;
			boolean mainLanguage = !store.isMainLanguage();
			SharedPreferences.Editor editor = store.prefs.edit();
			editor.putBoolean("mainLanguage", mainLanguage);
			editor.apply();
			boolean isMain = store.isMainLanguage();
			searchManager.updateLanguage(isMain);
			searchManager.loadWords(isMain);
			searchManager.refreshList(listView);
			updateLanguageButton();
			final String text = editText.getEditableText().toString();
			setInputBackground(searchManager.filterWords(text, true, listView));
			HistoryManager hmgr = searchManager.history;
			if (!hmgr.isEnabled(2)) {
				searchManager.lastQuery = "";
			} else if (!searchManager.lastQuery.equals("") &&
			           searchManager.lastQuery.equals(text)) {
					searchManager.lastQuery = text;
					searchManager.lastTranslation = searchManager.lookup.getWord(searchManager.selectedIndex);
					searchManager.lastMainLanguage = searchManager.isMainLanguage();
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Counts a run on each return from the background unless skipRunCount is set. The flag is
	 * cleared either way, so it skips only one restart.
	 */
	@Override
	public final void onRestart() {
		super.onRestart();
		if (!skipRunCount) {
		   // count this run
		   PreferenceStore store = PreferenceStore.instance;
		   int runNo = store.prefs.getInt("runNo", 0) + 1;
		   SharedPreferences.Editor editor = store.prefs.edit();
		   editor.putInt("runNo", runNo);
		   editor.apply();
		}
		skipRunCount = false;
	}

	/**
	 * When the app is left for something other than its own screens, text longer than 2 characters
	 * is stored in history mode 2 with the selected word. For example, "ab" is not stored, but
	 * "abc" is.
	 */
	@Override
	public final void onStop() {
		super.onStop();
		if (!launchingActivity) {
  	      if (editText.getText().toString().length() > 2) {
  	         String text = editText.getText().toString();
  	         HistoryManager history = searchManager.history;
  	         if (history.isEnabled(2)) {
  	            history.addEntry(text, searchManager.lookup.getWord(searchManager.selectedIndex),
  	               searchManager.isMainLanguage());
  	         }
  	      }
		}
   }
	
   /**
    * The boolean returned by filterWords picks the field background. The language button is
    * refreshed when the search manager reports a language change during filtering.
    */
   public final void updateSuggestions(final String text) {
      setInputBackground(searchManager.filterWords(text, false, listView));
      if (searchManager.languageChanged) {
         updateLanguageButton();
      }
   }
	
   /**
    * true gives the normal field background, and false the red variant.
    */
   public final void setInputBackground(boolean mode) {
	   if (mode) {
	      editText.setBackground(getResources().getDrawable(
         R.drawable.apptheme_edit_text_holo_dark));
	   } else {
	      editText.setBackground(getResources().getDrawable(
         R.drawable.apptheme_edit_text_holo_dark_red));
	   }
	}
	
	public final void updateLanguageButton() {
		// The menu may not exist yet when this is called from onCreate or the TextWatcher.
		if (languageItem == null)
			return;
		if (searchManager.isMainLanguage()) {
		   languageItem.setIcon(R.drawable.language_button1);
			languageItem.setTitle(R.string.language_button_title1);
		} else {
		   languageItem.setIcon(R.drawable.language_button2);
			languageItem.setTitle(R.string.language_button_title2);
		}
	}
	
	/**
	 * Consumes both one-shot flags. Unless they were set, it refreshes the list, re-filters, and
	 * selects all text so the next typing replaces it. The clearFocus and requestFocus pair
	 * refocuses the field.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		if (!skipReload) {
			searchManager.refreshList(listView);
			updateSuggestions(editText.getText().toString());
		}
		skipReload = false;
		if (!skipFocusSelect) {
			editText.setSelection(0, editText.getText().toString().length());
			editText.clearFocus();
			editText.requestFocus();
		}
		skipFocusSelect = false;
		launchingActivity = false;
	}
	
	/**
	 * Attaches the listener at most once, and only when input mode enables flag 1; a later mode
	 * change does not remove it. The soft keyboard's Done (no event) or a hardware Enter press
	 * (IME_NULL with ACTION_DOWN) runs a search. Every path returns false, so the event is never
	 * reported as consumed.
	 */
	public final void updateEditorAction() {
	   int mode = preferences.getInputMode();
	   if (!listenerSet && HistoryManager.isEnabledFor(1, mode)) {
	      editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	         @Override
	         public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            if (event == null) {
	               if (actionId == EditorInfo.IME_ACTION_DONE) {
	                  searchManager.search(editText.getText().toString());
                  } else {
                     return false;
                  }
               } else if (actionId == EditorInfo.IME_NULL &&
		            event.getAction() == KeyEvent.ACTION_DOWN) {
		            searchManager.search(editText.getText().toString());
	            } else {
	               return false;
	            }
               return false;
	         }
	      });
	      listenerSet = true;
	   }
	}
}
