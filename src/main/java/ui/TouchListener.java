/*
 * Empties an EditText when a finger is lifted over the drawable at its end edge.
 */
package ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.method.TextKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Kind 0, on the search field: a tap on the clear mark at the field's end empties the field.
 */
public class TouchListener implements View.OnTouchListener {

	public final int kind;
	public final Activity activity;

	public TouchListener(int aKind, Activity anActivity) {
		kind = aKind;
		activity = anActivity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (kind == 0 && event.getAction() == MotionEvent.ACTION_UP) {
			EditText field = (EditText) view;
			// The relative order is start, top, end, bottom, so index 2 is the end drawable.
			Drawable mark = field.getCompoundDrawablesRelative()[2];
			// The hit area runs from the drawable's width before the end padding to the right
			// edge: width 400, padding 10 and a mark of 48 accept x from 342.
			if (mark != null && event.getX() >= field.getWidth() - field.getPaddingEnd() - mark.getBounds().width()) {
				TextKeyListener.clear(field.getText());
				return true;
			}
		}
		return false;
	}
}
