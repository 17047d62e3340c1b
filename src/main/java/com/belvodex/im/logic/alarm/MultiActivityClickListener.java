/*
 * One click listener shared by several activities, with kind choosing the target: 0 goes to
 * SearchMsgActivity's cancel handler, 1 and 2 go to the static handlers of
 * GroupCreateStepTwoActivity and MapPickerActivity, and any other value goes to
 * FeedBackEditActivity's back handler. The activity passed to the constructor (activity first,
 * then kind) must be the type its kind expects, or the cast in onClick throws ClassCastException.
 */
package com.belvodex.im.logic.alarm;

import android.view.View;

import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.logic.group.GroupCreateStepTwoActivity;
import com.belvodex.im.logic.map.MapPickerActivity;
import com.belvodex.im.logic.more.FeedBackEditActivity;

public final class MultiActivityClickListener implements View.OnClickListener {
    public final int kind;
    public final HBaseActivity activity;

    public MultiActivityClickListener(HBaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((SearchMsgActivity) this.activity).onCancelClick(view);
                return;
            case 1:
                GroupCreateStepTwoActivity.handleClick((GroupCreateStepTwoActivity) this.activity, view);
                return;
            case 2:
                MapPickerActivity.handleClick((MapPickerActivity) this.activity, view);
                return;
            default:
                ((FeedBackEditActivity) this.activity).handleBackClick(view);
                return;
        }
    }
}
