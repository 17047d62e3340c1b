package com.belvodex.im.eventbus.event;

import com.belvodex.im.room.entity.Message;

import java.util.List;

/**
 * A page of offline messages of one chat was stored: chat type, gid or uid, the messages and the
 * page.
 */
public class RefreashMsgEvent {

    private final String chatType;
    private final String gidOrUid;
    private final List<Message> messages;
    private final int page;

    public RefreashMsgEvent(String chatType, String gidOrUid, List<Message> messages, int page) {
        this.chatType = chatType;
        this.gidOrUid = gidOrUid;
        this.messages = messages;
        this.page = page;
    }

    public String getChatType() {
        return chatType;
    }

    public String getGidOrUid() {
        return gidOrUid;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public int getPage() {
        return page;
    }
}
