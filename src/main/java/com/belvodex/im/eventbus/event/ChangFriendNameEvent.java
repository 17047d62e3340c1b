package com.belvodex.im.eventbus.event;

/**
 * A friend's remark changed: the chat gId and the new name.
 */
public class ChangFriendNameEvent {

    private final String gId;
    private final String name;

    public ChangFriendNameEvent(String gId, String name) {
        this.gId = gId;
        this.name = name;
    }

    public String getgId() {
        return gId;
    }

    public String getName() {
        return name;
    }
}
