/*
 * Button handler for an information dialog that acts only for kind 1, finishing the activity that
 * hosts the fragment.
 */
package ui;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

public class InfoDialogClickListener implements DialogInterface.OnClickListener {

	public final int kind;
	public final DialogFragment fragment;

	public InfoDialogClickListener(int aKind, DialogFragment aFragment) {
		kind = aKind;
		fragment = aFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Kind 1 is the settings warning: its OK closes the settings screen.
		if (kind == 1) {
			fragment.requireActivity().finish();
		}
	}
}
