package com.belvodex.im.bean;

/**
 * One feedback thread: its id, topic, creation time ("yyyy-MM-dd HH:mm:ss") and status
 * (0 closed, 2 waiting for the user, anything else waiting for the admin).
 */
public class FeedBackBean {

    private String createTime;

    private int id;

    private int status;

    private String topic;

    public String getCreateTime() {
        return this.createTime;
    }

    public int getId() {
        return this.id;
    }

    public int getStatus() {
        return this.status;
    }

    public String getTopic() {
        return this.topic;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
