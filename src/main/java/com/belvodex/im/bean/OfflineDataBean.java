/*
 * Serializable container gathering lists of roster status entries, Message records and per-chat
 * counts, along with a page size and two times kept as text.
 */
package com.belvodex.im.bean;

import com.belvodex.im.room.entity.Message;

import java.io.Serializable;
import java.util.List;

public class OfflineDataBean implements Serializable {
    /**
     * Setters store the caller's list reference without copying, so later changes to that list
     * show through the getter; every list stays null until it is set.
     */
    List<RosterStatusBean> blockOrDeleteFriends;
    /**
     * Java serialization of this object succeeds only if each list and every element it holds,
     * Message included, is serializable.
     */
    List<Message> brief;
    String currTime;
    List<InfoNumberBean> infoNumber;
    int pageSize;
    String readTime;

    public List<RosterStatusBean> getBlockOrDeleteFriends() {
        return blockOrDeleteFriends;
    }

    public List<Message> getBrief() {
        return brief;
    }

    public String getCurrTime() {
        return currTime;
    }

    public List<InfoNumberBean> getInfoNumber() {
        return infoNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setBlockOrDeleteFriends(List<RosterStatusBean> blockOrDeleteFriends) {
        this.blockOrDeleteFriends = blockOrDeleteFriends;
    }

    public void setBrief(List<Message> brief) {
        this.brief = brief;
    }

    public void setCurrTime(String currTime) {
        this.currTime = currTime;
    }

    public void setInfoNumber(List<InfoNumberBean> infoNumber) {
        this.infoNumber = infoNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }
}
