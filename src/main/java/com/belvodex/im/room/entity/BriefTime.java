/*
 * Room entity for the brief_time table that pairs an account with a read time and a current time,
 * both kept as strings. Each persisted field uses the same key for fastjson (@JSONField) and Gson
 * (@SerializedName). Because of that, both libraries read and write the same JSON keys, and for
 * account_uid, read_time and curr_time those keys match the table's column names.
 */
package com.belvodex.im.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 消息摘要时间
 */
@Entity(tableName = "brief_time")
public class BriefTime implements Serializable {

    /**
     * Fixed version for Java serialization, so serialized instances stay readable while the field
     * set is unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 标记id
     */
    @JSONField(name = "id")
    @PrimaryKey
    @Expose
    @SerializedName("id")
    private Long id;

    /**
     * Stored as account_uid in the table and in both JSON formats.
     */
    @JSONField(name = "account_uid")
    @ColumnInfo(name = "account_uid")
    @Expose
    @SerializedName("account_uid")
    private String accountId;


    /**
     * 已读时间
     */
    @JSONField(name = "read_time")
    @ColumnInfo(name = "read_time")
    @Expose
    @SerializedName("read_time")
    private String readTime;

    /**
     * 当前时间
     */
    @JSONField(name = "curr_time")
    @ColumnInfo(name = "curr_time")
    @Expose
    @SerializedName("curr_time")
    private String currTime;

    /**
     * Plain accessors follow; none of them validates or converts the stored strings.
     */
    public String getAccountId() {
        return accountId;
    }

    public String getCurrTime() {
        return currTime;
    }

    public Long getId() {
        return id;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setCurrTime(String currTime) {
        this.currTime = currTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public BriefTime(){}

    public BriefTime(Long id, String accountId, String readTime, String currTime) {
        this.id = id;
        this.accountId = accountId;
        this.readTime = readTime;
        this.currTime = currTime;
    }
}
