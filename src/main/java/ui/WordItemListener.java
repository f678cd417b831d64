/*
 * HistoryAdapter calls onItemClick with a tapped row's adapter position.
 */
package ui;

/**
 * Receives taps and long presses on the items of a list, by position.
 */
public interface WordItemListener {

	void onItemClick(int index);

	boolean onItemLongClick(int index);
}
