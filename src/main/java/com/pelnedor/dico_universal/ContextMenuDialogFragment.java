/*
 * Builds the word menu for the headword in the "entry" argument as a list dialog titled with that
 * headword, and forwards the tapped row to the hosting activity.
 */
package com.pelnedor.dico_universal;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.pelnedor.dico_svk_ger.R;

import dictionary.DictionaryData;

import java.util.ArrayList;

import ui.HistoryManager;
import ui.PreferenceStore;

/**
 * The word menu: copy all translations, copy one, search an alternative in the other direction and,
 * with history type 3, add the word to the history.
 */
public class ContextMenuDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Bundle arguments = requireArguments();
		String entry = arguments.getString("entry");
		// Three parallel lists: the tapped row's position picks its label, type and action at the
		// same index, so every row must be added to all three.
		final ArrayList<String> labels = new ArrayList<>();
		final ArrayList<Integer> types = new ArrayList<>();
		final ArrayList<ContextMenu.Action> actions = new ArrayList<>();
		labels.add(getString(R.string.context_menu_copy_all));
		types.add(-1);
		actions.add(ContextMenu.Action.COPY);
		// isPrimary true reads the unreversed list; each translation becomes a Copy row with its
		// 1-based index, e.g. "das Auto" as type 1 and "der Wagen" as type 2.
		ArrayList<String> translations = DictionaryData.getTranslations(entry, !arguments.getBoolean("isPrimary"));
		for (int i = 0; i < translations.size(); i++) {
			labels.add(getString(R.string.context_menu_copy) + ": " + translations.get(i));
			types.add(i + 1);
			actions.add(ContextMenu.Action.COPY);
		}
		// Search rows restart at type 1, so a type only has a meaning together with its action.
		ArrayList<String> alternatives = DictionaryData.getAlternatives(entry);
		for (int i = 0; i < alternatives.size(); i++) {
			labels.add(getString(R.string.context_menu_search) + ": " + alternatives.get(i));
			types.add(i + 1);
			actions.add(ContextMenu.Action.SEARCH);
		}
		if (HistoryManager.isEnabledFor(3, PreferenceStore.getInstance(requireContext()).getInputMode())) {
			labels.add(getString(R.string.context_menu_add_history));
			types.add(-2);
			// The add-history row has no action; the listener tells it apart by type -2.
			actions.add(null);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
		builder.setTitle(entry);
		builder.setItems(labels.toArray(new String[0]), (dialog, which) ->
				((ContextMenu.Listener) requireActivity()).onContextItem(types.get(which), actions.get(which), arguments));
		return builder.create();
	}
}
