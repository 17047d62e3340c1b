/*
 * Sends a click either to the friend-circle fragment's send-dynamic action (type 0) or, for any
 * other type, to the feedback detail reply.
 */
package com.belvodex.im.logic.circlefriend;

import android.view.View;

import com.belvodex.im.logic.more.FeedBackDetailActivity;

public final class CircleClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public CircleClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        // Only 0 is tested, so every nonzero type takes the reply branch and the click view is
        // dropped there.
        if (i == 0) {
            ((FriendCircleFragment) this.target).startSendDynamic(view);
        } else {
            ((FeedBackDetailActivity) this.target).sendReply();
        }
    }
}
