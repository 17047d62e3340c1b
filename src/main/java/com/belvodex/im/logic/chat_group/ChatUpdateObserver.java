/*
 * Receives chat data updates and either queues them until the activity's first load finishes or
 * applies them right away through observerChatChange.
 */
package com.belvodex.im.logic.chat_group;

import com.selsatec.android.DataObservable;

import java.util.Observable;
import java.util.Observer;

/**
 * 聊天数据更新观察者
 */
class ChatUpdateObserver implements Observer {
    private final GroupChatActivity activity;

    ChatUpdateObserver(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(Observable arg0, Object arg1) {
        // Updates are dropped when the activity reference or the payload is missing; a payload of
        // another type would fail the cast below.
        if (activity.mActivity == null)
            return;
        if (arg1 == null)
            return;
        DataObservable.UpdateDataToObserver newMsgs = (DataObservable.UpdateDataToObserver) arg1;
        // 首次加载未完成时先缓存更新
        if (activity.firstLoadDone == false) {
            activity.updateObservers.add(newMsgs);
        } else {
            activity.observerChatChange(newMsgs);
        }
    }
}
