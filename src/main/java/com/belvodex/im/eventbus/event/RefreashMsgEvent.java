package com.belvodex.im.eventbus.event;

import com.belvodex.im.room.entity.Message;

import java.util.List;

/**
 * A page of offline messages of one chat was stored; the open chat of that type and gid or uid
 * reloads.
 */
public class RefreashMsgEvent {

    private final String chatType;
    private final String gidOrUid;

    public RefreashMsgEvent(String chatType, String gidOrUid, List<Message> messages, int page) {
        this.chatType = chatType;
        this.gidOrUid = gidOrUid;
    }

    public String getChatType() {
        return chatType;
    }

    public String getGidOrUid() {
        return gidOrUid;
    }
}
