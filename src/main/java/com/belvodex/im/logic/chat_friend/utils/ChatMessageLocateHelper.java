package com.belvodex.im.logic.chat_friend.utils;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import com.belvodex.im.room.entity.Message;

import java.util.List;

/**
 * Finds a message in a loaded chat list by its fp and brings its row into view with a short
 * highlight, as used for jumping to a quoted or searched message.
 */
public class ChatMessageLocateHelper {

    private static final int HIGHLIGHT_COLOR = Color.argb(0x55, 0xff, 0xc1, 0x07);
    private static final long HIGHLIGHT_MILLIS = 1500;

    /** Index of the message with this fp, or -1. */
    public static int findMessagePosition(List<Message> messages, String fp) {
        if (messages == null || fp == null) {
            return -1;
        }
        for (int i = 0; i < messages.size(); i++) {
            Message m = messages.get(i);
            if (m != null && fp.equals(m.getFp())) {
                return i;
            }
        }
        return -1;
    }

    public static Message findMessageByFp(List<Message> messages, String fp) {
        int index = findMessagePosition(messages, fp);
        return index < 0 ? null : messages.get(index);
    }

    /** Scrolls the row to the top of the list and tints it for a moment. */
    public static void scrollToAndHighlight(final ListView listView, final int position) {
        if (listView == null || position < 0) {
            return;
        }
        listView.setSelection(position);
        listView.post(new Runnable() {
            @Override
            public void run() {
                final View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
                if (row == null) {
                    return;
                }
                row.setBackgroundColor(HIGHLIGHT_COLOR);
                row.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        row.setBackgroundColor(Color.TRANSPARENT);
                    }
                }, HIGHLIGHT_MILLIS);
            }
        });
    }
}
