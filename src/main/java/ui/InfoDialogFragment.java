package ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.pelnedor.dico_svk_ger.R;

public class InfoDialogFragment extends DialogFragment {

	public static final int dialogId = 0;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
		builder.setTitle(requireContext().getString(R.string.pref_dialog_title));
		builder.setMessage(requireContext().getString(R.string.pref_dialog_message));
		// The dialog can be closed only through its button, not by back or an outside tap. The
		// fragment's own setting is the one applied to the dialog.
		setCancelable(false);
		// The listener receives 1 and this fragment.
		builder.setPositiveButton(requireContext().getString(R.string.pref_dialog_ok), new InfoDialogClickListener(1, this));

		return builder.create();
	}
}
