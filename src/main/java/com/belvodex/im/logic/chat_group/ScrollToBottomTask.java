/*
 * Runnable that jumps the chat list to its last row; with 10 rows it selects index 9.
 */
package com.belvodex.im.logic.chat_group;

/**
 * 滚动到底部任务
 */
class ScrollToBottomTask implements Runnable {
    private final GroupChatActivity activity;

    ScrollToBottomTask(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.setSelection(activity.listView.getCount() - 1);
    }
}
