/*
 * Checks the four history types, the history screen's return to the main screen, the 250-slot ring
 * and clearing, by acting on the started activity and reading the stored history back.
 */
package com.pelnedor.dico_universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.pelnedor.dico_svk_ger.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ui.HistoryEntry;
import ui.HistoryManager;

public class HistoryTest extends AppTestBase {

	String history() {
		StringBuilder texts = new StringBuilder();
		// A fresh manager reads the stored slots, so this shows exactly what was saved, newest
		// first.
		for (HistoryEntry entry : new HistoryManager(controller.get().preferences).getEntries()) {
			texts.append(entry.text).append('|');
		}
		return texts.toString();
	}

	@Test
	public void typeTwoRecordsOnClearingAndOnLeaving() {
		DICoActivity activity = start();
		type(activity, "do");
		type(activity, "");
		type(activity, "dom");
		type(activity, "");
		type(activity, "pe");
		// Neither "do" nor "pe" is expected in the history, though each was cleared or left; only
		// "dom" and "pes" are.
		controller.pause().stop().restart().resume();
		type(activity, "pes");
		controller.pause().stop();
		assertEquals("<b>pes</b>|<b>dom</b>|", history());
	}

	@Test
	public void typeOneRecordsOnEnterOrDone() {
		set("historyType", "1");
		DICoActivity activity = start();
		type(activity, "Hau");
		// Done records "Hau" with the selected headword Haus, which differs from the text, so the
		// translation part is kept.
		activity.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
		type(activity, "dom");
		type(activity, "");
		activity.editText.setText("dom");
		// Enter records "dom" alone because its selected headword equals the text; the clearing
		// before it records nothing under this type.
		activity.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("<b>dom</b>|<b>Hau</b><br/><i>Haus</i>|", history());
	}

	@Test
	public void typeZeroRecordsTheLastTextAfterAPause() throws Exception {
		set("historyType", "0");
		DICoActivity activity = start();
		type(activity, "mo");
		type(activity, "mor");
		// Gives the timer thread time to run; only "mor" is expected, since the task for "mo"
		// finds pendingText changed.
		Thread.sleep(1000);
		assertEquals("<b>mor</b><br/><i>more</i>|", history());
	}

	@Test
	public void typeThreeRecordsFromTheWordMenuOnly() {
		set("historyType", "3");
		DICoActivity activity = start();
		// Row 1 is brat; menu item 3 is its Add to history row, after Copy all, one Copy row and
		// one Search row.
		choose(openMenu(activity, 1, false), 3);
		type(activity, "dom");
		type(activity, "");
		assertEquals("<b>brat</b>|", history());
	}

	HistoryActivity openHistory(DICoActivity activity) {
		menu(activity, R.id.history_cat);
		// The history screen is started for a result, so the test builds it from that intent and
		// later feeds its result back.
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
		idle();
		return history;
	}

	static void returnFrom(HistoryActivity history, DICoActivity activity) {
		shadowOf(activity).receiveResult(new Intent(activity, HistoryActivity.class),
				shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
		idle();
	}

	@Test
	public void tappedEntryReturnsToTheMainScreenAndBackKeepsTheField() {
		DICoActivity activity = start();
		type(activity, "hund");
		type(activity, "");
		type(activity, "pes");
		HistoryActivity history = openHistory(activity);
		// Back returns no entry, so the field keeps pes.
		history.onBackPressed();
		returnFrom(history, activity);
		assertEquals("pes", activity.editText.getText().toString());
		history = openHistory(activity);
		history.listView.findViewHolderForAdapterPosition(0).itemView.performClick();
		returnFrom(history, activity);
		assertEquals("hund", activity.editText.getText().toString());
		// Returning also applies the entry's stored direction, the German list in which hund was
		// typed.
		assertFalse(activity.preferences.isMainLanguage());
		assertEquals("Hund", activity.searchManager.lookup.getWord(activity.searchManager.selectedIndex));
	}

	@Test
	public void ringKeepsTheNewest250AndMapsTapsBack() {
		DICoActivity activity = start();
		for (int i = 0; i < 260; i++) {
			// Odd i is stored with the secondary direction; 260 writes wrap the ring, w250 to w259
			// overwrite slots 0 to 9 and leave the newest slot at 9.
			activity.searchManager.history.addEntry("w" + i, null, i % 2 == 0);
		}
		HistoryActivity history = openHistory(activity);
		assertEquals(250, history.entries.size());
		assertEquals("<b>w259</b>", history.entries.get(0).text);
		// Entry 12 is slot (9 - 12 + 250) % 250 = 247, which holds w247; 247 is odd, so its
		// direction is false.
		history.onItemClick(12);
		Intent result = shadowOf(history).getResultIntent();
		assertEquals("<b>w247</b>", result.getStringExtra("HISTORY_DATA"));
		assertFalse(result.getBooleanExtra("HISTORY_MAIN_LANGUAGE", true));
		// Entry 11 is slot 248, holding the even w248, so its direction is true.
		history.onItemClick(11);
		assertTrue(shadowOf(history).getResultIntent().getBooleanExtra("HISTORY_MAIN_LANGUAGE", false));
	}

	@Test
	public void clearAllAsksAndYesEmptiesTheHistory() {
		DICoActivity activity = start();
		type(activity, "dom");
		type(activity, "");
		HistoryActivity history = openHistory(activity);
		shadowOf(history).clickMenuItem(R.id.clear_all);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The confirmation cannot be cancelled by back or an outside tap, only closed by its
		// buttons.
		assertFalse(shadowOf(dialog).isCancelable());
		// No only closes the dialog; the stored history is unchanged.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertEquals("<b>dom</b>|", history());
		// Asked again and confirmed with Yes, the stored slots are cleared and the list gets an
		// empty adapter.
		shadowOf(history).clickMenuItem(R.id.clear_all);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("", history());
		assertEquals(0, history.listView.getAdapter().getItemCount());
	}
}
