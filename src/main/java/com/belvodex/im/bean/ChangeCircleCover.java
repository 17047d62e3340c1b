/*
 * Mutable holder for a background address, an int id, a long update time and an int user uid, read
 * and written only through plain getters and setters with no validation or logic.
 */
package com.belvodex.im.bean;

public class ChangeCircleCover {
    private String backgroundAddress;

    private int id;

    /**
     * updateTime is a long and is stored exactly as given; nothing here converts it.
     */
    private long updateTime;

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
