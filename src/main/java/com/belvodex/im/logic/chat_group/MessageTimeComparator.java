/*
 * Orders messages by their time values in ascending order. Null messages are placed before all
 * others, and two nulls count as equal.
 */
package com.belvodex.im.logic.chat_group;

import com.belvodex.im.room.entity.Message;

import java.util.Comparator;

/**
 * 消息时间比较器
 */
class MessageTimeComparator implements Comparator<Message> {
    private final GroupChatActivity activity;

    MessageTimeComparator(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Message lhs, Message rhs) {
        if (lhs == null && rhs == null)
            return 0;
        if (lhs == null)
            return -1;
        if (rhs == null)
            return 1;
        return lhs.getTime().compareTo(rhs.getTime());
    }
}
