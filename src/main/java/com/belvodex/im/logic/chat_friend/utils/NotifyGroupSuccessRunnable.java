/*
 * Runs on the main handler after a group send and calls the task's observer, if one was given,
 * with null arguments.
 */
package com.belvodex.im.logic.chat_friend.utils;

/**
 * 发送消息通知后的回调Runnable
 */
class NotifyGroupSuccessRunnable implements Runnable {
    final GroupSendTask task;

    public NotifyGroupSuccessRunnable(GroupSendTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (GroupSendTask.getSucessObs(task) != null) {
            GroupSendTask.getSucessObs(task).update(null, null);
        }
    }
}
