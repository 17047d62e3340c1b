package com.belvodex.im.bean;

/**
 * One message in a feedback thread: its text, the comma-separated image URLs, the uid of the
 * user who wrote it and its time ("yyyy-MM-dd HH:mm:ss").
 */
public class FeedBackDetailsBean {

    private String content;

    private String createTime;

    private int creater;

    private String imageUrls;

    public String getContent() {
        return this.content;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public int getCreater() {
        return this.creater;
    }

    public String getImageUrls() {
        return this.imageUrls;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreater(int creater) {
        this.creater = creater;
    }

    public void setImageUrls(String imageUrls) {
        this.imageUrls = imageUrls;
    }
}
