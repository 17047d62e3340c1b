package com.belvodex.im.logic.chat_friend.impl;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * The "new messages" balloon of a chat screen: counts messages that arrive while the user reads
 * older ones, shows the count, and brings the list to the end when tapped (fireOnClickBallon).
 */
public abstract class UnreadMessageBallonWrapper {

    private final TextView ballonView;
    private int unreadCount = 0;

    public UnreadMessageBallonWrapper(Activity activity, int ballonViewId) {
        ballonView = (TextView) activity.findViewById(ballonViewId);
        ballonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fireOnClickBallon();
                resetUnreadCount();
            }
        });
        refresh();
    }

    public abstract void fireOnClickBallon();

    public void addUnreadCount(int delta) {
        unreadCount = Math.max(0, unreadCount + delta);
        refresh();
    }

    public void resetUnreadCount() {
        unreadCount = 0;
        refresh();
    }

    private void refresh() {
        ballonView.setText(String.valueOf(unreadCount));
        ballonView.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
    }
}
