package com.belvodex.im.logic.alarm;

import com.belvodex.im.room.entity.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages being forwarded, handed from a chat to the forward screens (a list of messages is
 * too big for an Intent). Cleared once a forward has been sent.
 */
public class ForwardMessageHolder {

    private static final ArrayList<Message> messages = new ArrayList<>();

    public static synchronized void setMessages(List<Message> list) {
        messages.clear();
        if (list != null) {
            messages.addAll(list);
        }
    }

    /** The held messages, left in the holder. */
    public static synchronized ArrayList<Message> peekMessages() {
        return new ArrayList<>(messages);
    }

    public static synchronized void clear() {
        messages.clear();
    }
}
