package com.belvodex.im.eventbus.event;

import com.belvodex.im.room.entity.Message;

/**
 * A password red-packet message was tapped in a chat list: the chat id, the message and what the
 * list is used for.
 */
public class KouLingClickEvent {

    private final String friendUID;
    private final Message entity;
    private final String usedFor;

    public KouLingClickEvent(String friendUID, Message entity, String usedFor) {
        this.friendUID = friendUID;
        this.entity = entity;
        this.usedFor = usedFor;
    }

    public String getFriendUID() {
        return friendUID;
    }

    public Message getEntity() {
        return entity;
    }

    public String getUsedFor() {
        return usedFor;
    }
}
