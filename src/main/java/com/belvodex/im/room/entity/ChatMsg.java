/*
 * Room entity for the chat_msg table that caches one chat message per row. Each row is keyed by an
 * id the caller supplies and scoped to an account through account_uid. Every field except the id
 * is a String, so values such as is_come_msg, send_status and update_time are stored as text and
 * interpreted by their readers. msgBriefId and msgBriefPage record the summary id and the summary
 * page tied to the message. Both the no-argument constructor with setters and the full constructor
 * cover the same twelve fields.
 */
package com.belvodex.im.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 缓存消息
 */

@Entity(tableName = "chat_msg")
public class ChatMsg implements Serializable {

    /**
     * Fixed serialization version, so serialized instances stay compatible while the fields are
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("id")
    @PrimaryKey
    private Long id;

    /**
     * Account that owns the cached message, stored and serialized as account_uid.
     */
    @Expose
    @SerializedName("account_uid")
    @ColumnInfo(name = "account_uid")
    private String accountId;

    /**
     * Stored under the same key uid in the table and in Gson output.
     */
    @Expose
    @SerializedName("uid")
    @ColumnInfo(name = "uid")
    private String uid;

    /**
     * 昵称
     */
    @Expose
    @SerializedName("name")
    @ColumnInfo(name = "name")
    private String name;

    @Expose
    @SerializedName("date")
    @ColumnInfo(name = "date")
    private String date;

    /**
     * 消息体，与date共用同一列名
     */
    @Expose
    @SerializedName("date")
    @ColumnInfo(name = "date")
    private String text;


    @Expose
    @SerializedName("is_come_msg")
    @ColumnInfo(name = "is_come_msg")
    private String isComeMsg;

    /**
     * Kept under the same snake_case key in the table and in Gson output.
     */
    @Expose
    @SerializedName("finger_print_of_protocol")
    @ColumnInfo(name = "finger_print_of_protocol")
    private String fingerPrintOfProtocol;

    /**
     * Stored as text, so any status check on it is a string comparison rather than a numeric one.
     */
    @Expose
    @SerializedName("send_status")
    @ColumnInfo(name = "send_status")
    private String sendStatus;

    /**
     * Text column, so SQLite orders it lexically; values sort in time order only when they all
     * share one fixed-width format.
     */
    @Expose
    @SerializedName("update_time")
    @ColumnInfo(name = "update_time")
    private String updateTime;

    /**
     * 摘要的id
     */
    @Expose
    @SerializedName("msg_brief_id")
    @ColumnInfo(name = "msg_brief_id")
    private String msgBriefId;

    /**
     * 摘要的page
     */
    @Expose
    @SerializedName("msg_brief_page")
    @ColumnInfo(name = "msg_brief_page")
    private String msgBriefPage;

    /**
     * The accessors below return stored values unchanged, so a field that was never set comes back
     * as null.
     */
    public String getAccountId() {
        return accountId;
    }

    public String getDate() {
        return date;
    }

    public String getFingerPrintOfProtocol() {
        return fingerPrintOfProtocol;
    }

    public Long getId() {
        return id;
    }

    public String getIsComeMsg() {
        return isComeMsg;
    }

    public String getMsgBriefId() {
        return msgBriefId;
    }

    public String getMsgBriefPage() {
        return msgBriefPage;
    }

    public String getName() {
        return name;
    }

    public String getSendStatus() {
        return sendStatus;
    }

    public String getText() {
        return text;
    }

    public String getUid() {
        return uid;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFingerPrintOfProtocol(String fingerPrintOfProtocol) {
        this.fingerPrintOfProtocol = fingerPrintOfProtocol;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsComeMsg(String isComeMsg) {
        this.isComeMsg = isComeMsg;
    }

    public void setMsgBriefId(String msgBriefId) {
        this.msgBriefId = msgBriefId;
    }

    public void setMsgBriefPage(String msgBriefPage) {
        this.msgBriefPage = msgBriefPage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSendStatus(String sendStatus) {
        this.sendStatus = sendStatus;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public ChatMsg(){}

    /**
     * Copies all twelve values in parameter order with no checks, so a null argument leaves its
     * matching column null.
     */
    public ChatMsg(Long id, String accountId, String uid, String name, String date, String text, String isComeMsg, String fingerPrintOfProtocol, String sendStatus, String updateTime, String msgBriefId, String msgBriefPage) {
        this.id = id;
        this.accountId = accountId;
        this.uid = uid;
        this.name = name;
        this.date = date;
        this.text = text;
        this.isComeMsg = isComeMsg;
        this.fingerPrintOfProtocol = fingerPrintOfProtocol;
        this.sendStatus = sendStatus;
        this.updateTime = updateTime;
        this.msgBriefId = msgBriefId;
        this.msgBriefPage = msgBriefPage;
    }


}
