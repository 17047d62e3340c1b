/*
 * Mutable holder with the same four fields and types as ChangeCircleCover: a String background
 * address, an int id, a long update time and an int user uid, all exposed through unchecked
 * getters and setters.
 */
package com.belvodex.im.bean;

public class CircleCoverBean {

    private String backgroundAddress;

    private int id;

    private long updateTime;

    /**
     * userUid is an int here, while other beans in this package keep it as a String or a long.
     */
    private int userUid;

    public String getBackgroundAddress() {
        return this.backgroundAddress;
    }

    public int getId() {
        return this.id;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public int getUserUid() {
        return this.userUid;
    }

    public void setBackgroundAddress(String backgroundAddress) {
        this.backgroundAddress = backgroundAddress;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserUid(int userUid) {
        this.userUid = userUid;
    }
}
