/*
 * Room entity for the chat_list table, one row per conversation in an account's session list. Each
 * row holds the pin flag, draft text, latest message preview and receive status. A conversation is
 * identified by its group id together with msgType: equals, hashCode and getUniqueKey all use that
 * pair. The unique index adds account_uid, so each account holds at most one row per pair.
 * setGroupInfo and setSingleChatInfo fill name, ids and type from a Group or a Friend, with the
 * current user as sender.
 */
package com.belvodex.im.room.entity;

import android.text.TextUtils;

import androidx.recyclerview.widget.CurrentUserChecks;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.belvodex.im.http.logic.dto.OfflineMsgDTO;
import com.belvodex.im.logic.alarm.AlarmMessageType;
import com.belvodex.im.manager.UserInforManager;

import java.io.Serializable;

/**
 * 会话列表
 */
@Entity(indices = {@Index(value = "gId"), @Index(value = "account_uid"), @Index(value = "time"), @Index(value = "is_top"), @Index(value = "msgType"), @Index(unique = true, value = {"account_uid", "gId", "msgType"})},
        tableName = "chat_list")
public class ChatSession implements Serializable {

    // Primitive long, so 0 means the row is not yet inserted and Room assigns the next value.
    @PrimaryKey(autoGenerate = true)
    private long id;// 本地自增主键

    // Pin flag, persisted in the indexed is_top column.
    @ColumnInfo(name = "is_top")
    private boolean alwaysTop;
    private String account_uid;// 账号id

    @Ignore
    private String chatId; // 会话列表的通讯id，不入库
    private String fid;// 发送用户
    private String tid;// 接收用户
    private String gId;// 群组id

    private String name; // 会话名称（单聊用户备注 || 群聊群名称）

    private String fp;
    @ColumnInfo(name = "num")
    private String flagNum;
    private Long time; // 会话时间

    private String msg;// 显示具体内容
    @ColumnInfo(name = "edit")
    private String edit;// 编辑内容
    private String remind;// 最新提醒
    private int type; // 会话类型 (单聊0/群聊2)

    private int msgType;
    // Starts at NONE until a caller sets another ReciveStatus value.
    private int receiveStatus = ReciveStatus.NONE;

    @Override
    public boolean equals(Object obj) {
        // Only gId and msgType are compared, so sessions of different accounts with the same pair
        // count as equal. This matches hashCode.
        if (obj instanceof ChatSession) {
            if (TextUtils.equals(gId, ((ChatSession) obj).getGId()) && msgType == ((ChatSession) obj).getMsgType()) {
                return true;
            }
        }
        return false;
    }

    public String getAccount_uid() {
        return account_uid;
    }

    public String getChatId() {
        return chatId;
    }

    public String getDateHuman() {
        String message = "";
        try {
            // Comparing with 0 unboxes time, so a null time throws and the empty catch leaves the
            // empty string. Any other time is formatted as hours and minutes, for example 14:05.
            if (0 != time) {
                message = OfflineMsgDTO.getTimeString(OfflineMsgDTO.getDateTime(time), "HH:mm");
            }
        } catch (Exception e) {
        }
        return message;
    }

    public String getEdit() {
        return edit;
    }

    public String getFid() {
        return fid;
    }

    public String getFlagNum() {
        return flagNum;
    }

    public String getFp() {
        return fp;
    }

    public String getGId() {
        return gId;
    }

    public long getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getName() {
        return name;
    }

    public int getReceiveStatus() {
        return receiveStatus;
    }

    public String getRemind() {
        return remind;
    }

    public String getTid() {
        return tid;
    }

    public Long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getUId() {
        // Returns the other party: tid when CurrentUserChecks.isMe accepts fid, otherwise fid.
        if (CurrentUserChecks.isMe(fid)) {
            return tid;
        } else {
            return fid;
        }
    }

    public String getUniqueKey() {
        return AlarmMessageType.getAlarmUniqueKey(gId, msgType);
    }

    public String getUniqueKey1() {
        return gId;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals so equal sessions hash alike. A null gId counts as 0: gId
        // null with msgType 3 gives 3.
        return (this.gId == null ? 0 : this.gId.hashCode()) * 31 + this.msgType;
    }

    public boolean isAlwaysTop() {
        return alwaysTop;
    }

    public void setAccount_uid(String account_uid) {
        this.account_uid = account_uid;
    }

    public void setAlwaysTop(boolean alwaysTop) {
        this.alwaysTop = alwaysTop;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setEdit(String edit) {
        this.edit = edit;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setFlagNum(String flagNum) {
        this.flagNum = flagNum;
    }

    public void setFp(String fp) {
        this.fp = fp;
    }

    public void setGId(String gId) {
        this.gId = gId;
    }

    // Type 2 marks a group chat. gId and tid both take the group id, and fid is the logged-in
    // user's uid.
    public void setGroupInfo(Group mGroup) {
        this.name = mGroup.getGroupName();
        this.gId = mGroup.getGId();
        this.type = 2;
        this.fid = UserInforManager.getInstance().getUserUid();
        this.tid = mGroup.getGId();
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReceiveStatus(int status) {
        this.receiveStatus = status;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    // Type 0 marks a single chat. The name comes from the friend's remark and tid is the friend's
    // uid.
    public void setSingleChatInfo(Friend mFriend) {
        this.name = mFriend.getRemark();
        this.gId = mFriend.getGId();
        this.type = 0;
        this.fid = UserInforManager.getInstance().getUserUid();
        this.tid = mFriend.getUserUid();
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    // Values stored in receiveStatus.
    static public class ReciveStatus {
        public static final int NONE = 0;   // 没有接收
        public static final int RECIVE = 1; // 接收
    }

}
