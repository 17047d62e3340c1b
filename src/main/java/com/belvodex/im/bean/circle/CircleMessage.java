/*
 * Plain mutable holder for one circle message entry: the message id, the owning user, the
 * publishing user and the publish timestamp. Its getters and setters store and return each field
 * unchanged with no checks, so null ids and a zero time are kept as given.
 */
package com.belvodex.im.bean.circle;

public class CircleMessage {
    private int id;
    /**
     * message id
     */
    private String msgId;
    /**
     * 信息所属用户id
     */
    private String ownerId;
    /**
     * 发布时间戳
     */
    private long time;
    /**
     * 发布者id
     */
    private String userId;

    public String getMsgId() {
        return msgId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public long getTime() {
        return time;
    }

    public String getUserId() {
        return userId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
