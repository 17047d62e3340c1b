/*
 * Stores one server sequence number per row in the Room table not_receive_msg_seq, together with
 * the chat, account, status code and type code it belongs to. The unique (account_uid, chatId,
 * seq) index allows only one row per account, chat and sequence number. The single-column indexes
 * cover lookups by chatId, account_uid, seq, type and status.
 */
package com.belvodex.im.room.entity;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(
    tableName = "not_receive_msg_seq",
    indices = {
            @Index(value = {"chatId"}),
            @Index(value = {"account_uid"}),
            @Index(value = {"seq"}),
            @Index(value = {"type"}),
            @Index(value = {"status"}),
            @Index(value={"account_uid", "chatId", "seq"}, unique = true),
    }
)
public class NotReceiveMsgReq implements Serializable {
    // Room assigns this id on insert; duplicates are instead rejected on the (account_uid, chatId,
    // seq) triple.
    @PrimaryKey(autoGenerate = true)
    private long id;
    //该消息对应的chatId，群id或者用户id
    private String chatId;
    //对应服务器的seq序列id
    private long seq;
    //当前的消息状态
    private int status;
    //该消息对应的用户
    private String account_uid;
    //消息类型
    private int type;

    public String getAccount_uid() {
        return this.account_uid;
    }

    public String getChatId() {
        return this.chatId;
    }

    public long getId() {
        return this.id;
    }

    public long getSeq() {
        return this.seq;
    }

    public int getStatus() {
        return this.status;
    }

    public int getType() {
        return this.type;
    }

    public void setAccount_uid(String account_uid) {
        this.account_uid = account_uid;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }
}
