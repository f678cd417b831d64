/*
 * Shows history texts in a RecyclerView, one built-in single-line row per entry, and reports taps
 * to the listener by adapter position.
 */
package ui;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnedor.dico_svk_ger.R;

import java.util.ArrayList;

/**
 * The history list: each entry's text with its mark-up rendered, at the list's font size.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.EntryViewHolder> {

	public final ArrayList<HistoryEntry> entries;
	public final int textSize;
	public final WordItemListener listener;

	public HistoryAdapter(Context context, ArrayList<HistoryEntry> someEntries, int fontSize, WordItemListener aListener) {
		entries = someEntries;
		// The setting is an offset added to a resource base size: e.g. a base of 16 and a setting
		// of 2 give 18 sp.
		textSize = fontSize + context.getResources().getInteger(R.integer.listItemFontSize);
		listener = aListener;
	}

	@Override
	public EntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new EntryViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(android.R.layout.simple_list_item_1, parent, false));
	}

	@Override
	public void onBindViewHolder(EntryViewHolder holder, int position) {
		// Legacy HTML mode turns the history markers into bold and italic spans with a line break
		// between them.
		holder.text.setText(Html.fromHtml(entries.get(position).text, Html.FROM_HTML_MODE_LEGACY));
	}

	@Override
	public int getItemCount() {
		return entries.size();
	}

	public final class EntryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public final TextView text;

		public EntryViewHolder(View view) {
			super(view);
			// text1 is the TextView inside android.R.layout.simple_list_item_1.
			text = view.findViewById(android.R.id.text1);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// The position is read at tap time; RecyclerView gives NO_POSITION (-1) when the
			// holder is no longer bound.
			listener.onItemClick(getBindingAdapterPosition());
		}
	}
}
