/*
 * Runs on the main handler after a one-to-one send and calls the task's observer, if one was
 * given, with null arguments.
 */
package com.belvodex.im.logic.chat_friend.utils;

/**
 * 发送消息通知后的回调Runnable
 */
class NotifySuccessRunnable implements Runnable {
    final OutboundSendTask task;

    public NotifySuccessRunnable(OutboundSendTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (OutboundSendTask.getSucessObs(task) != null) {
            OutboundSendTask.getSucessObs(task).update(null, null);
        }
    }
}
