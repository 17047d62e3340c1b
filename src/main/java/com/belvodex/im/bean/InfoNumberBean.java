/*
 * Serializable holder pairing a chat type, a group id and a user uid with an int count and a long
 * sequence value.
 */
package com.belvodex.im.bean;

import java.io.Serializable;

public class InfoNumberBean implements Serializable {
    /**
     * The fields have package access, so classes in this package can read them directly without
     * the getters.
     */
    int chatType;
    String gId;
    int num;
    long seq;
    long userUid;

    public int getChatType() {
        return chatType;
    }

    public String getGId() {
        return gId;
    }

    public int getNum() {
        return num;
    }

    public long getSeq() {
        return seq;
    }

    public long getUserUid() {
        return userUid;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setGId(String gId) {
        this.gId = gId;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public void setUserUid(long userUid) {
        this.userUid = userUid;
    }
}
