package com.belvodex.im.http.logic.dto;

/**
 * Posted on the bus when this user has left (or lost) a group; open chats of that group close.
 */
public class ExitGroupEvent {
    private final String gid;

    public ExitGroupEvent(String gid) {
        this.gid = gid;
    }

    public String getGid() {
        return gid;
    }
}
