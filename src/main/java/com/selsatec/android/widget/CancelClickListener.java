/*
 * Click listener that forwards each click to an optional ActionListener with a null argument, and
 * ignores the click when no listener was given.
 */
package com.selsatec.android.widget;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final ActionListener cancelAction;

	public CancelClickListener(ActionListener l) {
		cancelAction = l;
	}

	public void onClick(View v) {
		if (cancelAction != null) {
			cancelAction.actionPerformed(null);
		}
	}
}
