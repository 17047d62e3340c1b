/*
 * One listener serving two hosts. Switch changes go to AddMeWayActivity's QR-code-verify toggle,
 * and multi-select count changes go to GroupChatActivity's selection bar.
 */
package com.belvodex.im.logic.chat_group;

import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.logic.chat_friend.ChatListAdapter;
import com.belvodex.im.logic.more.AddMeWayActivity;
import com.suke.widget.SwitchButton;

/**
 * 聊天选择监听器
 */
public final class ChatSelectionListener implements ChatListAdapter.OnSelectionChangedListener,
    SwitchButton.OnCheckedChangeListener {
    /**
     * 宿主Activity
     */
    public final HBaseActivity activity;

    /**
     * 构造聊天选择监听器
     *
     * @param activity HBaseActivity实例
     */
    public ChatSelectionListener(final HBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final SwitchButton view, final boolean isChecked) {
        // Each callback casts activity to a different type, so only attach this listener as the
        // callback matching its host's type, or the cast throws ClassCastException.
        AddMeWayActivity.toggleQrCodeVerify((AddMeWayActivity) activity, view, isChecked);
    }

    @Override
    public final void onSelectionChanged(final int selectedCount) {
        ((com.belvodex.im.logic.chat_group.GroupChatActivity) activity).updateMultiSelectBar(selectedCount);
    }
}
