package com.belvodex.im.logic.chat_friend.RedPacket;

import com.belvodex.im.logic.sns.SearchLocalFriendActivity;
import com.belvodex.im.logic.circlefriend.DiscoverFragment;
import android.view.View;

import com.belvodex.im.logic.more.ContactPersionBlackListActivity;

/**
 * Sends a back click to a handler chosen by index: 0 to RedDetailsActivity, 1 to DiscoverFragment,
 * 2 to ContactPersionBlackListActivity, and any other index finishes SearchLocalFriendActivity.
 * target must match that type, or the cast fails.
 */
public final class IndexedClickRouter implements View.OnClickListener {
    public final int index;
    public final Object target;

    public IndexedClickRouter(final int index, final Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.index) {
            default: {
                ((SearchLocalFriendActivity) this.target).finish();
                return;
            }
            case 1: {
                ((DiscoverFragment) this.target).onClick(view);
                return;
            }
            case 2: {
                ContactPersionBlackListActivity.onBackClick((ContactPersionBlackListActivity) this.target, view);
                return;
            }
            case 0: {
                ((RedDetailsActivity) this.target).goBack(view);
                return;
            }
        }
    }
}
