/*
 * Forwards two list callbacks to the one activity it holds: an item long-press goes to a
 * CollectListActivity and a reply-quote tap goes to a PrivateChatActivity.
 */
package com.belvodex.im.logic.chat_friend;

import android.view.View;

import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.logic.more.CollectListActivity;

public final class CollectAndReplyListener implements ChatListAdapter.OnReplyQuoteClickListener, CollectListActivity.OnItemLongClickListener {
    public final HBaseActivity activity;

    public CollectAndReplyListener(HBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(int position, View view) {
        // The result is returned unchanged, so the activity's handler decides whether the
        // long-press was consumed; the cast throws ClassCastException if the held activity is not
        // a CollectListActivity.
        return ((CollectListActivity) activity).onAdapterItemLongClick(position, view);
    }

    @Override
    public final void onReplyQuoteClick(final String originFingerPrint) {
        ((PrivateChatActivity) activity).onReplyQuoteClick(originFingerPrint);
    }
}
