/*
 * Closes the clear-history confirmation and leaves the history unchanged.
 */
package ui;

import android.content.DialogInterface;

public class ClearHistoryNoListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
