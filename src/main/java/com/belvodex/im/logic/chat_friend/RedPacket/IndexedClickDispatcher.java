/*
 * Routes a click to one of four targets chosen by the stored index. Index 0 calls
 * RedDetailsActivity.openRecord, 1 calls DiscoverFragment.onClick and 2 calls
 * WalletActivity.onClick. Any other value hands the view to WindowUtil.dispatchClick.
 */
package com.belvodex.im.logic.chat_friend.RedPacket;

import android.view.View;

import com.belvodex.im.logic.circlefriend.DiscoverFragment;
import com.belvodex.im.logic.more.WalletActivity;
import com.belvodex.im.window.WindowUtil;

public final class IndexedClickDispatcher implements View.OnClickListener {
    public final int index;
    /**
     * Held as Object and cast only in onClick, so a target of the wrong type for its index fails
     * with ClassCastException on the click.
     */
    public final Object target;

    public IndexedClickDispatcher(final int index, final Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.index) {
            default: {
                WindowUtil.dispatchClick((WindowUtil)this.target, view);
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
            case 2: {
                ((WalletActivity) this.target).onClick(view);
                return;
            }
        }
    }
}
