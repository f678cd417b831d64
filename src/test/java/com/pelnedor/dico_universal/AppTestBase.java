package com.pelnedor.dico_universal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ui.PreferenceStore;
import ui.SearchManager;

/**
 * Starts the app from its launcher intent in a fresh process state, and acts on it as a user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	public Context context;
	public ActivityController<DICoActivity> controller;

	@Before
	public void newProcess() {
		context = RuntimeEnvironment.getApplication();
		PreferenceStore.instance = null;
		SearchManager.instance = null;
	}

	public void set(String key, String value) {
		PreferenceStore.getInstance(context).prefs.edit().putString(key, value).commit();
	}

	public DICoActivity start() {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		controller = Robolectric.buildActivity(DICoActivity.class, intent).setup();
		idle();
		return controller.get();
	}

	public static void idle() {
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
