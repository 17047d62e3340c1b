/*
 * Sends a click to the handler for the held activity, picked by the type code: 0 and 1 go to the
 * two group-creation steps, and any other value goes to the feedback editor.
 */
package com.belvodex.im.logic.group;

import android.view.View;

import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.logic.more.FeedBackEditActivity;

/**
 * 按type把点击事件分发给对应界面的处理方法.
 */
public final class ActivityClickListener implements View.OnClickListener {

	public final int type;

	public final HBaseActivity mActivity;

	public ActivityClickListener(
			HBaseActivity mActivity, final int type) {
		this.type = type;
		this.mActivity = mActivity;
	}

	@Override
	public final void onClick(View v) {
		switch (type) {
			case 0:
				GroupCreateStepTwoActivity.handleClick((GroupCreateStepTwoActivity) mActivity, v);
				break;
			case 1:
				GroupCreateStepOneActivity.handleBackClick((GroupCreateStepOneActivity) mActivity, v);
				break;
			// Every type other than 0 or 1 lands here, so the held activity must then be a
			// FeedBackEditActivity or the cast throws ClassCastException.
			default:
				((FeedBackEditActivity) mActivity).handleSubmitClick(v);
				break;
		}
	}
}
