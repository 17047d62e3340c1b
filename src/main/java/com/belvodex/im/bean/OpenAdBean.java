/*
 * Serializable holder for an opening ad entry: start and end times, title, creator uid, creation
 * time and id as Strings, duration, minimum duration and show count as ints, and urls as a single
 * String. toString lists all ten fields.
 */
package com.belvodex.im.bean;

import java.io.Serializable;

public class OpenAdBean implements Serializable {
    /**
     * Start and end times are kept as text; this class does no parsing and no ordering check
     * between them.
     */
    private String startTime;
    private String endTime;
    /**
     * duration and minDuration are independent ints; no rule such as minDuration not exceeding
     * duration is enforced here.
     */
    private int duration;
    private int minDuration;
    /**
     * urls holds one String and is returned exactly as set; no splitting is done here.
     */
    private String urls;
    private String title;
    private int showCount;
    private String createTime;
    private String createUid;
    private String id;

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUid() {
        return createUid;
    }

    public int getDuration() {
        return duration;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public int getShowCount() {
        return showCount;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public String getUrls() {
        return urls;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUid(String createUid) {
        this.createUid = createUid;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    /**
     * Quotes the String fields and prints the ints bare, so a null title renders as title='null';
     * OpenAdBeanList.toString reuses this output for each element.
     */
    @Override
    public String toString() {
        return "OpenAdBean{" +
                "startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", duration=" + duration +
                ", minDuration=" + minDuration +
                ", urls='" + urls + '\'' +
                ", title='" + title + '\'' +
                ", showCount=" + showCount +
                ", createTime='" + createTime + '\'' +
                ", createUid='" + createUid + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
