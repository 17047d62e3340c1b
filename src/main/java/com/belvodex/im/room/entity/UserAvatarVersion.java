/*
 * Room entity for the "user_avatar_version" table that is also mapped by Gson, with one row per
 * account and user pair holding a tag time and a nickname. Each field has three names: the Java
 * field, the Gson key and the column, so accountId is read from JSON as "accountUid" and stored as
 * "account_uid". Room builds instances through the no-argument constructor and the setters, while
 * the five-argument constructor is for code that creates rows directly.
 */
package com.belvodex.im.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The unique pair index allows one row per user for each account, and the user_uid index lets
 * lookups by user alone avoid a table scan.
 */
@Entity(tableName = "user_avatar_version", indices = {
        @Index(value = {"user_uid"}),
        @Index(value = {"account_uid", "user_uid"}, unique = true)
})
public class UserAvatarVersion implements Serializable {
    // A fixed serialVersionUID keeps serialized instances readable after fields are added, as long
    // as the changes are compatible.
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    @Expose
    @PrimaryKey
    private Long id;

    // @Expose only takes effect when the Gson instance is built to exclude unexposed fields;
    // otherwise Gson maps the field anyway.
    @SerializedName("accountUid")
    @Expose
    @ColumnInfo(name = "account_uid")
    private String accountId;

    @SerializedName("userUid")
    @Expose
    @ColumnInfo(name = "user_uid")
    private String userUid;

    // tagTime is a boxed Long, so it can be null when the JSON omits the key.
    @SerializedName("tagTime")
    @Expose
    @ColumnInfo(name = "tag_time")
    private Long tagTime;

    @SerializedName("nickname")
    @Expose
    @ColumnInfo(name = "nickname")
    private String nickname;

    public String getAccountId() {
        return accountId;
    }

    public Long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public Long getTagTime() {
        return tagTime;
    }

    public String getUserUid() {
        return userUid;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setTagTime(Long tagTime) {
        this.tagTime = tagTime;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    // Room needs this constructor: the other one is marked @Ignore, so Room creates the object
    // here and then fills it through the setters.
    public UserAvatarVersion() {
    }

    @Ignore
    public UserAvatarVersion(Long id, String accountId, String userUid, Long tagTime, String nickname) {
        this.id = id;
        this.accountId = accountId;
        this.userUid = userUid;
        this.tagTime = tagTime;
        this.nickname = nickname;
    }

}
