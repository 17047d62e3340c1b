/*
 * Touch listener that resets the chat bottom bar's function state on every down, up or move event.
 */
package com.belvodex.im.logic.chat_group;

import android.view.MotionEvent;
import android.view.View;

/**
 * 底部栏触摸事件监听器
 */
class ChatBottomTouchListener implements View.OnTouchListener {
    private final GroupChatActivity activity;

    ChatBottomTouchListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                activity.chatBottomView.resetFunctionState();
                break;
        }
        // Returning false leaves the event unconsumed, so the touched view still handles its own
        // touches and scrolling.
        return false;
    }
}
