/*
 * Handles a dialog's confirming button; kind 0 empties the history shown by the given history
 * screen.
 */
package ui;

import android.content.DialogInterface;

import com.pelnedor.dico_universal.HistoryActivity;

public class ClearHistoryYesListener implements DialogInterface.OnClickListener {

	public final int kind;
	public final HistoryActivity activity;

	public ClearHistoryYesListener(int aKind, HistoryActivity anActivity) {
		kind = aKind;
		activity = anActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Kind 0 empties the history and shows the empty list.
		if (kind == 0) {
			activity.history.clear();
			// Re-reads the now empty entries and sets a new adapter so the list drops its old
			// rows.
			activity.entries = activity.history.getEntries();
			activity.listView.setAdapter(new HistoryAdapter(activity, activity.entries,
					activity.preferences.getFontSize(), activity));
		}
	}
}
