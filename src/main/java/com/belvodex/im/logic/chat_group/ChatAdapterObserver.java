/*
 * Observer that refreshes the group chat list by telling the activity's list adapter its data
 * changed whenever its observable notifies.
 */
package com.belvodex.im.logic.chat_group;

import java.util.Observable;
import java.util.Observer;

/**
 * 聊天适配器观察者
 */
class ChatAdapterObserver implements Observer {
    private final GroupChatActivity activity;

    ChatAdapterObserver(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(Observable arg0, Object arg1) {
        activity.listAdapter.notifyDataSetChanged();
    }
}
