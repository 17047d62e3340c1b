package com.belvodex.im.logic.chat_friend.RedPacket;

import android.view.View;

import com.belvodex.im.logic.circlefriend.DiscoverFragment;
import com.belvodex.im.logic.more.ContactPersionBlackListActivity;
import com.belvodex.im.logic.sns.SearchLocalFriendActivity;

/**
 * Sends a click to a static handler chosen by index: 0 to RedDetailsActivity, 1 to
 * DiscoverFragment, 2 to ContactPersionBlackListActivity, and any other index to
 * SearchLocalFriendActivity, which gets no view. target must match that type, or the cast fails.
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
                SearchLocalFriendActivity.routeClick((SearchLocalFriendActivity)this.target);
                return;
            }
            case 1: {
                DiscoverFragment.routeClick((DiscoverFragment)this.target, view);
                return;
            }
            case 2: {
                ContactPersionBlackListActivity.routeClick((ContactPersionBlackListActivity)this.target, view);
                return;
            }
            case 0: {
                RedDetailsActivity.routeClick((RedDetailsActivity)this.target, view);
                return;
            }
        }
    }
}
