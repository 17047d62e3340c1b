/*
 * Adapts one stored activity to three callback interfaces, each forwarding to a different activity
 * class through a cast. Only the callback matching the activity's actual class can fire without a
 * ClassCastException, so one instance serves just one of these roles.
 */
package com.belvodex.im.logic.circlefriend;

import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.logic.circlefriend.impl.OnItemLongClickListener;
import com.belvodex.im.logic.more.AccountAndSafeActivity;
import com.belvodex.im.logic.more.FeedBackListActivity;
import com.belvodex.im.logic.more.adapter.FeedBackListAdapter;

public final class ActivityEventListener implements OnItemLongClickListener, ActivityResultCallback, FeedBackListAdapter.OnItemClickListener {
    public final HBaseActivity activity;

    public ActivityEventListener(HBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes the holder, position and pressed view through unchanged to the send-dynamic screen's
     * selection handler.
     */
    @Override // com.belvodex.im.logic.circlefriend.impl.OnItemLongClickListener
    public final void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position, View view) {
        ((SendDynamicSayActivity) this.activity).handleSelectItemClick(viewHolder, position, view);
    }

    /**
     * The callback is implemented raw, so the result arrives as Object and must be cast to
     * ActivityResult before the area-code picker handler sees it.
     */
    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object result) {
        ((AccountAndSafeActivity) this.activity).onAreaCodePickerResult((ActivityResult) result);
    }

    /**
     * The adapter, view and position are forwarded as given to the feedback list's item handler.
     */
    @Override // com.belvodex.im.logic.more.adapter.FeedBackListAdapter.OnItemClickListener
    public final void onItemClick(FeedBackListAdapter feedBackListAdapter, View view, int position) {
        ((FeedBackListActivity) this.activity).handleItemClick(feedBackListAdapter, view, position);
    }
}
