/*
 * Serializable holder of a friend id, a group id and a state, all Strings with plain accessors;
 * OfflineDataBean carries a list of these.
 */
package com.belvodex.im.bean;

import java.io.Serializable;

public class RosterStatusBean implements Serializable {
    private String friendId;
    private String gId;
    /**
     * state is free text; no set of values is checked here.
     */
    private String state;

    public String getFriendId() {
        return friendId;
    }

    public String getGId() {
        return gId;
    }

    public String getState() {
        return state;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setGId(String gId) {
        this.gId = gId;
    }

    public void setState(String state) {
        this.state = state;
    }
}
