package com.belvodex.im.http.logic.dto;

/**
 * Posted on the bus when a group's name changed, with the new name and the group id.
 */
public class GroupNamChangeEvent {
    private final String name;
    private final String gId;

    public GroupNamChangeEvent(String name, String gId) {
        this.name = name;
        this.gId = gId;
    }

    public String getName() {
        return name;
    }

    public String getgId() {
        return gId;
    }
}
