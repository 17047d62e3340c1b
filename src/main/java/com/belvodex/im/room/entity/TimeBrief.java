/*
 * Room entity for the "time_brief" table, which stores one read time and one current time per
 * account, both as strings. It has no logic beyond getters and setters. The unique index on
 * account and readTime allows each account many rows, each with a different readTime.
 */
package com.belvodex.im.room.entity;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * Inserting a second row with the same account_uid and readTime breaks the unique index; the
 * outcome depends on the DAO's conflict strategy. Rows with a null readTime do not collide,
 * because SQLite treats NULLs as distinct.
 */
@Entity(tableName = "time_brief", indices = {
        @Index(value = {"account_uid"}),
        @Index(value = {"account_uid","readTime"},unique = true)
})
public class TimeBrief implements Serializable {
    // An id of 0 lets SQLite assign a new rowid on insert.
    @PrimaryKey(autoGenerate = true)
    private long id;
    /**
     * uid
     */
    private String account_uid;
    /**
     * 读取时间
     */
    private String readTime;
    /**
     * 当前时间
     */
    private String currTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAccount_uid() {
        return account_uid;
    }

    public void setAccount_uid(String account_uid) {
        this.account_uid = account_uid;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public String getCurrTime() {
        return currTime;
    }

    public void setCurrTime(String currTime) {
        this.currTime = currTime;
    }
}
