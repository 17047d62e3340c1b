/*
 * Holds one search hit: a long date, a message text, a Group and a Friend entity, and the
 * fingerprint of a message to scroll to. Unlike most beans in this package it is not Serializable.
 */
package com.belvodex.im.bean;

import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.room.entity.Group;

public class SearchFriendResult {
    /**
     * The first four fields have package access, while scrollToMessageFp is private.
     */
    long date;
    Group groupEntity;
    String msg;
    Friend rosterElementEntity;
    private String scrollToMessageFp;

    public long getDate() {
        return date;
    }

    public Group getGroupEntity() {
        return groupEntity;
    }

    public String getMsg() {
        return msg;
    }

    public Friend getRosterElementEntity() {
        return rosterElementEntity;
    }

    public String getScrollToMessageFp() {
        return scrollToMessageFp;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setGroupEntity(Group groupEntity) {
        this.groupEntity = groupEntity;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRosterElementEntity(Friend rosterElementEntity) {
        this.rosterElementEntity = rosterElementEntity;
    }

    /**
     * Takes the fingerprint under the parameter name fp and stores it unchanged.
     */
    public void setScrollToMessageFp(String fp) {
        this.scrollToMessageFp = fp;
    }
}
