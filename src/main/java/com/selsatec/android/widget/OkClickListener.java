/*
 * Click listener that calls an optional ActionListener with null on each click, and does nothing
 * when none was given.
 */
package com.selsatec.android.widget;

import android.view.View;

class OkClickListener implements View.OnClickListener {
	final ActionListener okAction;

	public OkClickListener(ActionListener l) {
		okAction = l;
	}

	public void onClick(View v) {
		if (okAction != null) {
			okAction.actionPerformed(null);
		}
	}
}
