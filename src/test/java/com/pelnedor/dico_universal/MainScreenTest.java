/*
 * Checks the main screen end to end against the bundled dictionary: the list's content and row
 * formatting, prefix search and the switch between lists, the word menu's rows and actions, the
 * search field's clear mark, the rate item and the property that fades a group's children.
 */
package com.pelnedor.dico_universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ObjectAnimator;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnedor.dico_svk_ger.R;

import dictionary.DictionaryData;

import java.util.Vector;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ui.WordListAdapter;
import ui.alpha.ChildrenAlphaProperty;

public class MainScreenTest extends AppTestBase {

	static int firstShown(DICoActivity activity) {
		// The adapter position of the top row on screen, where filterWords scrolls the selection
		// to offset 0.
		return ((LinearLayoutManager) activity.listView.getLayoutManager()).findFirstVisibleItemPosition();
	}

	static String word(DICoActivity activity, int position) {
		// Reads the headword from the adapter's own list, so it follows a change of direction.
		return ((WordListAdapter) activity.listView.getAdapter()).dataSource.getWord(position);
	}

	@Test
	public void startShowsTheSlovakListAndTheSearchField() {
		DICoActivity activity = start();
		assertNotNull(activity.getSupportActionBar().getCustomView().findViewById(R.id.edit_text));
		// The bundled Slovak list holds 31 lines, flat indices 0 to 30.
		assertEquals(31, activity.listView.getAdapter().getItemCount());
		// An empty last group is dropped, and the group before it is counted in its place.
		((WordListAdapter) activity.listView.getAdapter()).dataSource.groups.add(new Vector<String>());
		assertEquals(31, activity.listView.getAdapter().getItemCount());
		// Row 0 is auto: one bold span covers the headword, characters 0 to 4, and a coloured span
		// the pronunciation after the space.
		Spanned entry = (Spanned) holder(activity, 0).value1Text.getText();
		assertEquals("auto [ˈau̯tɔ]", entry.toString());
		assertEquals(1, entry.getSpans(0, 4, StyleSpan.class).length);
		ForegroundColorSpan[] colour = entry.getSpans(5, entry.length(), ForegroundColorSpan.class);
		// The alpha byte is masked off so only the RGB part is compared.
		assertEquals(0x1565c0, colour[0].getForegroundColor() & 0xffffff);
		// The second text is the translations with '|' turned into ", ".
		assertEquals("das Auto, der Wagen", holder(activity, 0).value2Text.getText().toString());
		assertEquals(1, activity.preferences.prefs.getInt("runNo", 0));
	}

	@Test
	public void typingScrollsToTheFirstMatchOrTurnsTheFieldRed() {
		DICoActivity activity = start();
		type(activity, "Dom");
		// Matching ignores case, so "Dom" selects dom.
		assertEquals("dom", word(activity, firstShown(activity)));
		assertEquals(R.drawable.apptheme_edit_text_holo_dark,
				shadowOf(activity.editText.getBackground()).getCreatedFromResId());
		type(activity, "domx");
		// With no match the selection and scroll stay on dom; only the field's background turns
		// red.
		assertEquals("dom", word(activity, firstShown(activity)));
		assertEquals(R.drawable.apptheme_edit_text_holo_dark_red,
				shadowOf(activity.editText.getBackground()).getCreatedFromResId());
	}

	@Test
	public void typingAWordOfTheOtherListSwitchesToIt() {
		DICoActivity activity = start();
		type(activity, "hun");
		// "hun" starts no Slovak line but does start Hund, so filterWords switches and saves the
		// secondary direction.
		assertFalse(activity.preferences.isMainLanguage());
		assertEquals("Hund", word(activity, firstShown(activity)));
		assertEquals("DE → SK", activity.languageItem.getTitle().toString());
		assertEquals(R.drawable.language_button2, shadowOf(activity.languageItem.getIcon()).getCreatedFromResId());
	}

	@Test
	public void languageButtonSwitchesAndFiltersWithoutSwitchingBack() {
		DICoActivity activity = start();
		type(activity, "pes");
		menu(activity, R.id.language_button_cat);
		assertFalse(activity.preferences.isMainLanguage());
		// updateLanguage reset the selection to 0, so the German list opens at its first headword.
		assertEquals("Apfel", word(activity, 0));
		assertEquals("DE → SK", activity.languageItem.getTitle().toString());
		// "pes" stands only in the Slovak list: the field turns red, the German list stays.
		assertEquals(R.drawable.apptheme_edit_text_holo_dark_red,
				shadowOf(activity.editText.getBackground()).getCreatedFromResId());
		menu(activity, R.id.switch_cat);
		assertTrue(activity.preferences.isMainLanguage());
		// Back in the Slovak list, the field's "pes" matches again and is scrolled to the top.
		assertEquals("pes", word(activity, firstShown(activity)));
		assertEquals("SK → DE", activity.languageItem.getTitle().toString());
	}

	@Test
	public void filterRules() {
		DICoActivity activity = start();
		RecyclerView list = activity.listView;
		ui.SearchManager search = activity.searchManager;
		// "dob" first matches at flat index 7.
		assertTrue(search.filterWords("dob", false, list));
		assertEquals(7, search.selectedIndex);
		assertTrue(search.filterWords("", false, list));
		assertEquals(0, search.selectedIndex);
		// No match keeps the selection; keepLanguage never switches.
		search.filterWords("pes", false, list);
		assertFalse(search.filterWords("hund", true, list));
		// pes stands at index 22; the failed search for hund kept both that selection and the
		// Slovak list.
		assertEquals(22, search.selectedIndex);
		assertTrue(search.isMainLanguage());
		// 31 is one past the last line, and a negative index is refused before any division.
		assertNull(search.lookup.getWord(31));
		assertNull(search.lookup.getWord(-1));
		assertEquals("[Haus, Heim]", DictionaryData.getAlternatives("dom").toString());
		// Only a leading article is removed: "nach Hause" keeps its first word.
		assertEquals("[Heimat, nach Hause]", DictionaryData.getAlternatives("domov").toString());
	}

	@Test
	public void clickModeChoosesTapOrLongPress() {
		DICoActivity activity = start();
		// Under the default click mode 0 a long press opens nothing and a tap opens the menu.
		assertNull(openMenu(activity, 0, true));
		DialogFragment menu = openMenu(activity, 0, false);
		assertEquals("auto", ((TextView) dialog(menu).findViewById(R.id.alertTitle)).getText().toString());
		menu.dismiss();
		idle();
		set("contextMenuClick", "1");
		// Mode 1 swaps the gestures; getClickMode reads the preference on each call, so the
		// running activity follows the change.
		assertNull(openMenu(activity, 0, false));
		assertNotNull(openMenu(activity, 0, true));
	}

	@Test
	public void menuItemsFollowTheTranslationsAndTheHistoryType() {
		DICoActivity activity = start();
		// Default history type 2 adds no Add row; Copy rows keep the articles, Search rows drop
		// them.
		assertEquals("Copy all translations|Copy: das Auto|Copy: der Wagen|Search: Auto|Search: Wagen|",
				labels(dialog(openMenu(activity, 0, false))));
		set("historyType", "3");
		// Row 1, brat, has one translation; type 3 appends the Add to history row.
		assertEquals("Copy all translations|Copy: der Bruder|Search: Bruder|Add to history|",
				labels(dialog(openMenu(activity, 1, false))));
	}

	@Test
	public void copyPutsTranslationsOnTheClipboard() {
		DICoActivity activity = start();
		ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
		// Item 0 is type -1: all translations joined with ", " go to the clipboard and into a
		// toast.
		choose(openMenu(activity, 0, false), 0);
		assertEquals("das Auto, der Wagen", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Copied: das Auto, der Wagen", ShadowToast.getTextOfLatestToast());
		// Item 2 is type 2, the second translation.
		choose(openMenu(activity, 0, false), 2);
		assertEquals("der Wagen", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void searchItemLooksTheAlternativeUpInTheOtherList() {
		DICoActivity activity = start();
		type(activity, "dom");
		// Row 8 is dom; item 3 is the first Search row, Haus, after Copy all and two Copy rows.
		choose(openMenu(activity, 8, false), 3);
		// Searching an alternative switches to the German list and puts the word in the field.
		assertFalse(activity.preferences.isMainLanguage());
		assertEquals("Haus", activity.editText.getText().toString());
		assertEquals("Haus", word(activity, firstShown(activity)));
	}

	@Test
	public void clearMarkEmptiesTheField() {
		DICoActivity activity = start();
		type(activity, "dom");
		// Two pixels inside the end padding, within the clear mark's width.
		int x = activity.editText.getWidth() - activity.editText.getPaddingEnd() - 2;
		long now = SystemClock.uptimeMillis();
		activity.editText.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
		activity.editText.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
		assertEquals("", activity.editText.getText().toString());
	}

	@Test
	public void rateOpensTheMarketLink() {
		DICoActivity activity = start();
		menu(activity, R.id.rate_app_cat);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(activity.getString(R.string.market_link), intent.getDataString());
		// Robolectric now throws ActivityNotFoundException for an intent nothing resolves, so the
		// second tap checks that the activity survives it without finishing.
		shadowOf(activity.getApplication()).checkActivities(true);
		menu(activity, R.id.rate_app_cat);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void childrenAlphaAnimatesEveryChild() {
		FrameLayout group = new FrameLayout(context);
		// An empty group reads as fully opaque.
		assertEquals(1f, ChildrenAlphaProperty.INSTANCE.get(group));
		group.addView(new TextView(context));
		group.addView(new TextView(context));
		ObjectAnimator animator = ObjectAnimator.ofFloat(group, ChildrenAlphaProperty.INSTANCE, 0.4f);
		animator.setDuration(10);
		animator.start();
		// end jumps the animation to its final value.
		animator.end();
		assertEquals(0.4f, group.getChildAt(1).getAlpha(), 0.001);
		assertEquals(0.4f, (Float) ChildrenAlphaProperty.INSTANCE.get(group), 0.001);
	}
}
