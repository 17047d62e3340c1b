/*
 * Records, for each account and group pair, the avatar version string last stored, as a Room row
 * in "group_avatar". The unique composite index allows one row per pair. The separate
 * single-column indexes on gId and account_uid cover lookups by either column alone.
 */
package com.belvodex.im.room.entity;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "group_avatar",
        indices = {@Index(value = "gId"), @Index(value = "account_uid"), @Index(value = {"account_uid", "gId"}, unique = true)})
public class GroupAvatar implements Serializable {

    // With autoGenerate, an id of 0 on insert lets SQLite assign the next value; rows are looked
    // up by account and group, not by this id.
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String gId;
    private String account_uid;
    private String avatarVersion;

    public String getAccount_uid() {
        return account_uid;
    }

    public String getAvatarVersion() {
        return avatarVersion;
    }

    public String getGId() {
        return gId;
    }

    public long getId() {
        return id;
    }

    public void setAccount_uid(String account_uid) {
        this.account_uid = account_uid;
    }

    public void setAvatarVersion(String avatarVersion) {
        this.avatarVersion = avatarVersion;
    }

    public void setGId(String gId) {
        this.gId = gId;
    }

    public void setId(long id) {
        this.id = id;
    }
}
