package com.belvodex.im.logic.chat_friend.RedPacket;

import android.view.View;

import com.belvodex.im.logic.circlefriend.DiscoverFragment;
import com.belvodex.im.logic.more.WalletActivity;

/**
 * Sends a click to a handler chosen by index: 0 to RedDetailsActivity (the record link), 1 to
 * DiscoverFragment, and any other index to WalletActivity. target must match that type, or the
 * cast throws ClassCastException.
 */
public final class IndexedClickDispatcher implements View.OnClickListener {
    public final int index;
    public final Object target;

    public IndexedClickDispatcher(final int index, final Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.index) {
            default: {
                ((WalletActivity) this.target).onClick(view);
                return;
            }
            case 1: {
                ((DiscoverFragment) this.target).onClick(view);
                return;
            }
            case 0: {
                ((RedDetailsActivity) this.target).openRecord(view);
                return;
            }
        }
    }
}
