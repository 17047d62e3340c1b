/*
 * Serializable holder for one message record: source and destination uids, a fingerprint, content,
 * type, names, a count and a group id and name. All fields have package access and plain accessors
 * with no validation.
 */
package com.belvodex.im.bean;

import java.io.Serializable;

public class OfflineBean implements Serializable {
    /**
     * chatType is a String here, whereas InfoNumberBean keeps its chat type as an int.
     */
    String chatType;
    String destUid;
    String fingerprint;
    String msgContent;
    /**
     * Two time fields sit side by side, msgTime as text and msgTime2 as a long; this class derives
     * neither from the other, so each must be set on its own.
     */
    String msgTime;
    long msgTime2;
    int msgType;
    String name;
    String nickname;
    int num;
    String srcUid;
    /**
     * typeu is an int that its setter stores unchanged.
     */
    int typeu;
    String gId;
    String gName;

    public String getChatType() {
        return chatType;
    }

    public String getDestUid() {
        return destUid;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public long getMsgTime2() {
        return msgTime2;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public int getNum() {
        return num;
    }

    public String getSrcUid() {
        return srcUid;
    }

    public int getTypeu() {
        return typeu;
    }

    /**
     * The accessors for gId and gName put a lowercase g after get and set, unlike the getGId style
     * in InfoNumberBean and RosterStatusBean.
     */
    public String getgId() {
        return gId;
    }

    public String getgName() {
        return gName;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public void setDestUid(String destUid) {
        this.destUid = destUid;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public void setMsgTime2(long msgTime2) {
        this.msgTime2 = msgTime2;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSrcUid(String srcUid) {
        this.srcUid = srcUid;
    }

    public void setTypeu(int typeu) {
        this.typeu = typeu;
    }

    public void setgId(String gId) {
        this.gId = gId;
    }

    public void setgName(String gName) {
        this.gName = gName;
    }
}
