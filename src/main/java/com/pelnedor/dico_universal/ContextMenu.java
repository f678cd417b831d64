/*
 * Names the word menu's two actions and the callback through which the hosting activity receives a
 * chosen row's type, action and the dialog's arguments.
 */
package com.pelnedor.dico_universal;

import android.os.Bundle;

/**
 * The word menu's choices, as ContextMenuDialogFragment hands them to its activity.
 */
public final class ContextMenu {

	public enum Action {
		COPY, SEARCH
	}

	public interface Listener {
		/**
		 * type -1 copies all translations, -2 adds to history; from 1 it is the 1-based index of
		 * the translation (COPY) or the alternative (SEARCH). bundle holds the dialog's arguments.
		 */
		void onContextItem(int type, Action action, Bundle bundle);
	}
}
