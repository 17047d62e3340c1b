/*
 * Binds the group chat activity's refresh layout and send-time label from the given root view and
 * clears them again on unbind.
 */
package com.belvodex.im.logic.chat_group;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvodex.im.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GroupChatActivity_ViewBinding implements Unbinder {
    public GroupChatActivity target;

    @UiThread
    public GroupChatActivity_ViewBinding(GroupChatActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the view id is missing or the view is of another type;
        // the quoted field name is used in that error message.
        target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout_chat,
            "field 'mSmartRefresh'", SmartRefreshLayout.class);
        target.tvSendtime = Utils
            .findRequiredViewAsType(source, R.id.tv_sendtime, "field 'tvSendtime'",
                TextView.class);
    }

    @Override
    @CallSuper
    public final void unbind() {
        GroupChatActivity target = this.target;
        // target is cleared before the fields, so a second unbind call throws instead of nulling
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSmartRefresh = null;
        target.tvSendtime = null;
    }
}
