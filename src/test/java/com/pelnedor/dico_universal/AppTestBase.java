/*
 * Base of the app's Robolectric tests. Before each test it resets the static singletons and
 * AppCompat's night mode state; its helpers then start the launcher activity and drive the search
 * field, menus, word list and dialogs, running the main looper after each step so that posted work
 * has finished before the assertions.
 */
package com.pelnedor.dico_universal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;

import java.lang.reflect.Field;
import java.util.Collection;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ui.PreferenceStore;
import ui.SearchManager;
import ui.WordListAdapter;

/**
 * Starts the app from its launcher intent in a fresh process state, and acts on it as a user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	public Context context;
	public ActivityController<DICoActivity> controller;

	@Before
	public void newProcess() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// Static singletons outlive a test within one JVM; clearing them makes the next
		// getInstance bind to this test's application.
		PreferenceStore.instance = null;
		SearchManager.instance = null;
		// A new process has no activities of earlier tests for a night mode change to recreate.
		Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
		delegates.setAccessible(true);
		((Collection<?>) delegates.get(null)).clear();
		// Back to unspecified so a night mode set in one test does not carry into the next.
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
	}

	public void set(String key, String value) {
		// commit writes synchronously, so the value is in place before the activity or a menu
		// reads it.
		PreferenceStore.getInstance(context).prefs.edit().putString(key, value).commit();
	}

	public DICoActivity start() {
		// Starts whichever activity the manifest makes the launcher, as a tap on the app icon
		// would.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		controller = Robolectric.buildActivity(DICoActivity.class, intent).setup();
		idle();
		return controller.get();
	}

	public static void idle() {
		// Runs every task queued on the paused main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void type(DICoActivity activity, String text) {
		activity.editText.setText(text);
		idle();
	}

	public static void menu(DICoActivity activity, int id) {
		shadowOf(activity).clickMenuItem(id);
		idle();
	}

	public static WordListAdapter.ItemViewHolder holder(DICoActivity activity, int position) {
		// Null when the row at that position is not laid out.
		return (WordListAdapter.ItemViewHolder) activity.listView.findViewHolderForAdapterPosition(position);
	}

	/**
	 * Taps or long-presses a word; the word menu it opened, or null.
	 */
	public static DialogFragment openMenu(DICoActivity activity, int position, boolean longPress) {
		if (longPress) {
			holder(activity, position).itemView.performLongClick();
		} else {
			holder(activity, position).itemView.performClick();
		}
		idle();
		// The tag the word menu is shown under; null when the click opened no menu.
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ContextMenuDialogFragment");
	}

	public static void choose(DialogFragment menu, int item) {
		// Calls the list's item click handler with position and id item, which the dialog passes
		// on as which.
		dialog(menu).getListView().performItemClick(null, item, item);
		idle();
	}

	public static AlertDialog dialog(DialogFragment fragment) {
		return (AlertDialog) fragment.getDialog();
	}

	/**
	 * The labels of a list dialog's items.
	 */
	public static String labels(Dialog dialog) {
		ListView list = ((AlertDialog) dialog).getListView();
		StringBuilder labels = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			labels.append(list.getAdapter().getItem(i)).append('|');
		}
		return labels.toString();
	}
}
