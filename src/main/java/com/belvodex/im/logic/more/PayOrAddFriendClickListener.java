/*
 * Routes a click by an integer: 0 casts the held activity to PayWebViewActivity and calls its
 * backClick, and any other value passes it, cast to AddFriendSureActivity, to that class's static
 * finishActivity.
 */
package com.belvodex.im.logic.more;

import android.view.View;

import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.logic.sns.AddFriendSureActivity;

public final class PayOrAddFriendClickListener implements View.OnClickListener {
    public final int actionType;
    public final HBaseActivity activity;

    public PayOrAddFriendClickListener(HBaseActivity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionType) {
            case 0:
                ((PayWebViewActivity) this.activity).backClick(view);
                break;
            // Any value other than 0 lands here, so the activity passed in must be an
            // AddFriendSureActivity.
            default:
               AddFriendSureActivity.finishActivity((AddFriendSureActivity) this.activity);
        }
    }
}
