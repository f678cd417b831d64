/*
 * Feeds dictionary entries from DictionaryData into a RecyclerView. Each row shows the
 * HTML-formatted entry with pronunciation colours above its translation, and the reversed flag of
 * the data source chooses how both are formatted. The constructor loads a font asset, turns theme
 * colours into hex strings and reads margin and size resources. Each view holder applies these
 * when it is built. The item count is derived from groups of 1000 entries and may drop an empty
 * last group. Clicks and long clicks are forwarded to the listener with the holder's adapter
 * position.
 */
package ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnedor.dico_svk_ger.R;

import java.util.Vector;

import dictionary.DictionaryData;

import util.EntryFormatter;

public class WordListAdapter extends RecyclerView.Adapter<WordListAdapter.ItemViewHolder> {

	public final DictionaryData dataSource;
	public final WordItemListener listener;
	public final Typeface typeface;
	public final String pronunciation1Color;
	public final String pronunciation2Color;
	public final int itemMargin;
	public final int itemMarginLarge;
	public final int itemFontSize;

	/**
	 * Read only in the holder constructor, so a changed value reaches only holders created after
	 * the change.
	 */
	public int fontSize;

	/**
	 * Positions are passed straight to dataSource.getEntry, and onBindViewHolder casts the result
	 * to String.
	 */
	public Object getItem(int position) {
		return dataSource.getEntry(position);
	}

	public WordListAdapter(Context context, DictionaryData aDataSource, int aFontSize, WordItemListener aListener) {
		dataSource = aDataSource;
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSansCondensed.ttf");
		fontSize = aFontSize;
		listener = aListener;

		Resources.Theme theme = context.getTheme();
		TypedValue tv1, tv2;
		tv1 = new TypedValue();
		tv2 = new TypedValue();
		// Theme colours are turned into six-digit hex strings for the HTML markup, without their
		// alpha, e.g. 0xFF336699 becomes "#336699" and 0xFF0000FF "#0000ff".
		theme.resolveAttribute(R.attr.pronunciation1Color, tv1, true);
		theme.resolveAttribute(R.attr.pronunciation2Color, tv2, true);
		pronunciation1Color = String.format("#%06x", tv1.data & 0xffffff);
		pronunciation2Color = String.format("#%06x", tv2.data & 0xffffff);

		itemMargin = (int) context.getResources().getDimension(R.dimen.listItemMargin);
		itemMarginLarge = (int) context.getResources().getDimension(R.dimen.listItemMarginLarge);
		itemFontSize = context.getResources().getInteger(R.integer.listItemFontSize);
	}

	@Override
	public final ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
		return new ItemViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ItemViewHolder holder, int position) {

		String item = (String) getItem(position);

		// The two-argument Html.fromHtml exists from API 24 (N). FROM_HTML_MODE_LEGACY keeps the
		// parsing of the older one-argument form used below that level.
		Spanned s_value = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? Html.fromHtml(EntryFormatter.formatEntry(item, dataSource.reversed, pronunciation1Color, pronunciation2Color), Html.FROM_HTML_MODE_LEGACY)
				: Html.fromHtml(EntryFormatter.formatEntry(item, dataSource.reversed, pronunciation1Color, pronunciation2Color));

		holder.value1Text.setText(s_value);

		// The translation line is formatted with the inverse of the reversed flag used for the
		// entry line.
		String translation = EntryFormatter.formatTranslation(item, ! dataSource.reversed);
		holder.value2Text.setText(translation);
	}

	@Override
	public int getItemCount() {
		Vector<String> v;

		// Every group but the last counts as 1000 entries, e.g. three groups with 250 in the last
		// give 2250. An empty last group is dropped from the data source, and the new last group
		// is counted in its place.
		v = dataSource.groups.elementAt(dataSource.groups.size() - 1);
		// At most one empty trailing group is removed per call. If another empty group comes
		// before it, that group is counted with size 0.
		if (v.isEmpty())
		{
			dataSource.removeGroup(dataSource.groups.size() - 1);
			v = dataSource.groups.elementAt(dataSource.groups.size() - 1);
		}

		return v.size() + (dataSource.groups.size() - 1) * 1000;
	}

	public final class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
		public final TextView value1Text;
		public final TextView value2Text;

		public ItemViewHolder(View view) {
			super(view);

			value1Text = view.findViewById(R.id.list_value1);
			value1Text.setTypeface(typeface);
			value2Text = view.findViewById(R.id.list_value2);
			value2Text.setTypeface(typeface);

			// Text size in sp is the base resource size plus the user offset, e.g. an itemFontSize
			// of 16 and a fontSize of 2 give 18sp for both lines.
			value1Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + itemFontSize);
			value2Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + itemFontSize);

			view.setOnClickListener(this);
			view.setOnLongClickListener(this);

			// The cast requires the text views in list_item to sit in a LinearLayoutCompat,
			// otherwise a ClassCastException is thrown.
			LinearLayout.LayoutParams value1Params = (LinearLayoutCompat.LayoutParams) value1Text.getLayoutParams();
			LinearLayout.LayoutParams value2Params = (LinearLayoutCompat.LayoutParams) value2Text.getLayoutParams();

			// Both sides of the gap get the margin, so the space between the lines is twice its
			// value. The larger margin applies only when fontSize is positive.
			int margin = fontSize > 0 ? itemMarginLarge : itemMargin;
			value1Params.bottomMargin = margin;
			value2Params.topMargin = margin;

			value1Text.setLayoutParams(value1Params);
			value2Text.setLayoutParams(value2Params);
		}

		@Override
		public final void onClick(View view) {
			if (listener != null) {
				// When the item has been removed, the holder's position is
				// RecyclerView.NO_POSITION, and it is passed on unchanged.
				listener.onItemClick(getBindingAdapterPosition());
			}
		}

		@Override
		public final boolean onLongClick(View view) {
			if (listener != null) {
				// The returned value tells the view whether the long click was consumed. Without a
				// listener, false leaves it unhandled.
				return listener.onItemLongClick(getBindingAdapterPosition());
			} else {
				return false;
			}
		}
	}
}
