/*
 * Routes a view click to one of two activity handlers chosen by an integer: 0 casts the held
 * activity to AboutAppActivity and calls onCheckVersionClick, and any other value casts it to
 * FeedBackListActivity and calls handleAddClick.
 */
package com.belvodex.im.logic.more;

import android.view.View;

import com.selsatec.android.widget.HBaseActivity;

public final class ActivityClickListener implements View.OnClickListener {
    public final int actionType;
    public final HBaseActivity activity;

    public ActivityClickListener(HBaseActivity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionType) {
            case 0:
                ((AboutAppActivity) this.activity).onCheckVersionClick(view);
                break;
            // The activity passed in must match the type this branch casts to, or the click throws
            // ClassCastException.
            default:
                ((FeedBackListActivity) activity).handleAddClick(view);

        }
    }
}
