/*
 * Room entity for the "offline_brief" table, where each row ties an account, a gId and a pair of
 * time strings to counts and paging values. The class only holds state: public getters and setters
 * expose every column, and Room builds and fills instances through them. The id is assigned by
 * SQLite on insert, and the composite unique index keeps one row per account, gId and time pair.
 */
package com.belvodex.im.room.entity;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "offline_brief", indices = {
        @Index(value = {"gId"}),
        @Index(value = {"account_uid"}),
        @Index(value = {"readTime"}),
        @Index(value = {"currTime"}),
        @Index(value = {"account_uid","gId","readTime","currTime"},unique = true)
})
public class OfflineMessageBrief implements Serializable {

    // autoGenerate on a primitive long means an id of 0 counts as unset, and Room lets SQLite
    // assign the next rowid on insert.
    @PrimaryKey(autoGenerate = true)
    private long id;

    private String account_uid;

    private String gId;

    private String gName;

    private String uId;

    // Both time fields are stored as TEXT, so the readTime and currTime indexes compare them as
    // strings, not as numbers.
    private String readTime;

    private String currTime;

    // page, sunPage and pageSize are plain ints with no range check here, so they default to 0
    // until set.
    private long num;

    private int page;

    private int sunPage;

    private int pageSize;

    private String chatType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    public String getAccount_uid() {
        return account_uid;
    }

    public void setAccount_uid(String account_uid) {
        this.account_uid = account_uid;
    }

    public String getGId() {
        return gId;
    }

    public void setGId(String gId) {
        this.gId = gId;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public long getNum() {
        return num;
    }

    public void setNum(long num) {
        this.num = num;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getCurrTime() {
        return currTime;
    }

    public void setCurrTime(String currTime) {
        this.currTime = currTime;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSunPage() {
        return sunPage;
    }

    public void setSunPage(int sunPage) {
        this.sunPage = sunPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getGName() {
        return gName;
    }

    public void setGName(String gName) {
        this.gName = gName;
    }
}
