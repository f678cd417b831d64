/*
 * Lists the stored history entries and hands the tapped one back to the caller. The result holds
 * the converted text in "HISTORY_DATA" and its language flag in "HISTORY_MAIN_LANGUAGE", sent with
 * RESULT_OK before the activity finishes. The HistoryManager is built from the shared
 * PreferenceStore, and the entries are re-read in every onResume. Clearing all history goes
 * through a confirmation dialog whose yes listener receives this activity.
 */
package com.pelnedor.dico_universal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnedor.dico_svk_ger.R;

import dictionary.DictionaryData;

import java.util.ArrayList;

import ui.ClearHistoryNoListener;
import ui.ClearHistoryYesListener;
import ui.HistoryAdapter;
import ui.HistoryEntry;
import ui.HistoryManager;
import ui.LocaleActivity;
import ui.PreferenceStore;
import ui.WordItemListener;

/**
 * Activity for viewing history entries
 * 
 */
public class HistoryActivity extends LocaleActivity implements WordItemListener {

   public static final int DEFAULT_ID = 0;
   public HistoryManager history;
   public PreferenceStore preferences;
   public RecyclerView listView;
   public ArrayList<HistoryEntry> entries;
   /**
    * Self-reference, set in onCreate.
    */
   public HistoryActivity activity;

   @Override
   public final boolean onCreateOptionsMenu(Menu menu) {
      getMenuInflater().inflate(R.menu.history, menu);
      return true;
   }
   
   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      int id = item.getItemId();
      if (id == R.id.clear_all) {
         AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setTitle(getResources().getString(
            R.string.history_dialog_title));
         builder.setMessage(getResources().getString(
            R.string.history_dialog_message));
         // Not cancelable, so only the two buttons close the dialog.
         builder.setCancelable(false);
         builder.setNegativeButton(getResources().getString(
            R.string.history_dialog_no), 
            new ClearHistoryNoListener()
         );
         builder.setPositiveButton(getResources().getString(
            R.string.history_dialog_yes), 
            new ClearHistoryYesListener(0, this)
         );
         AlertDialog alert = builder.create();
         alert.show();
         return true;
      }
      return super.onOptionsItemSelected(item);
   }
   
   /**
    * Maps the list index back to a slot in the 250-entry ring to read that entry's language.
    * Counting starts from currentIndex, or from size() when currentIndex is -1, then steps back
    * index mod 250 slots and wraps below zero. Example: currentIndex 3 and index 5 give 3 - 5 =
    * -2, which wraps to 248.
    */
   @Override
   public final void onItemClick(int index) {
      Intent returnIntent = new Intent();
      String historyData = entries.get(index).text;
      // The entry text passes through toHistoryData before it is returned.
      returnIntent.putExtra("HISTORY_DATA", DictionaryData.toHistoryData(historyData));
      int position = (history.currentIndex == -1)
         ? history.size()
         : history.currentIndex;
      // entries are kept in a ring buffer of 250 items
      position -= index % 250;
      if (position < 0)
         position += 250;
      returnIntent.putExtra("HISTORY_MAIN_LANGUAGE",
         history.isPrimaryAt(position));
      setResult(Activity.RESULT_OK, returnIntent);
      finish();
   }
   
   /**
    * Long presses are not consumed here.
    */
   @Override
   public final boolean onItemLongClick(int index) {
      return false;
   }
   
   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      activity = this;
      preferences = PreferenceStore.getInstance(getApplicationContext());
      // A new HistoryManager is built over the shared PreferenceStore each time this screen is
      // created.
      history = new HistoryManager(preferences);
      applyLocale(preferences.prefs.getString("locale", ""));
      int theme = preferences.getThemeId();
      applyTheme(theme);
      setContentView(R.layout.activity_history);
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
         actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
         actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME, ActionBar.DISPLAY_SHOW_HOME);
         actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE, ActionBar.DISPLAY_SHOW_TITLE);
         actionBar.setIcon(R.mipmap.ic_launcher_actionbar);
         actionBar.setTitle(getResources().getString(R.string.title_activity_history));
      }
      listView = findViewById(R.id.listView1);
      listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
      listView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
   }
   
   @Override
   public final void onResume() {
      super.onResume();
      // Re-reading in onResume keeps the adapter and entries in step, which onItemClick relies on
      // when it indexes entries.
      entries = history.getEntries();
      HistoryAdapter adapter = new HistoryAdapter(this, entries, preferences.getFontSize(), this);
      listView.setAdapter(adapter);
   }
}
