/*
 * Routes a click to one of three activity handlers, chosen by an integer kind fixed at
 * construction, after casting the stored activity to the type that kind expects.
 */
package com.selsatec.android.widget;

import android.view.View;

import com.belvodex.im.logic.group.GroupCreateStepOneActivity;
import com.belvodex.im.logic.launch.AreaCodeActivity;

public final class ActivityClickListener implements View.OnClickListener {
	public final int kind;
	public final HBaseActivity activity;
	
	public ActivityClickListener(HBaseActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}
	
	@Override
	final public void onClick(View v) {
		// Kinds 0 and 1 go to static handlers, and any other value, negative ones included, calls
		// onBackPressed. A kind paired with an activity of another type throws ClassCastException
		// only when the click happens.
		switch (kind) {
		case 0:
			ImageViewActivity.handleViewClick((ImageViewActivity)activity, v);
			break;
		case 1:
			GroupCreateStepOneActivity.handleBackClick((GroupCreateStepOneActivity)activity, v);
			break;
		default:
			((AreaCodeActivity)activity).onBackPressed();
		}
	}
}
