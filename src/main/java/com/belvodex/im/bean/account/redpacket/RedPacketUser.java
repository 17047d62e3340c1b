/*
 * Describes one receipt of a red packet with plain string fields, bound by name except
 * receiveMoney, which reads the JSON key amountReceived under both fastjson and Gson. getIsMax is
 * the only accessor that converts: it reports true only when isMax is exactly "1", so "0", any
 * other value or null all give false.
 */
package com.belvodex.im.bean.account.redpacket;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 领取红包用户
 */
public class RedPacketUser implements Serializable {
    String fromId;//发送方uid
    String id;//领取记录id
    String isMax;//是否是领取该红包最大金额，1代表是0反之
    @JSONField(name = "amountReceived")
    @SerializedName("amountReceived")
    String receiveMoney;   // 领取金额
    /**
     * These fields carry no annotation and bind to JSON keys of the same spelling.
     */
    String timeStamp;
    String toId;
    String toNickname;
    String fromNickname;

    public String getFromId() {
        return fromId;
    }

    public String getFromNickname() {
        return fromNickname;
    }

    public String getId() {
        return id;
    }

    public boolean getIsMax() {
        return TextUtils.equals(isMax, "1");
    }

    public String getReceiveMoney() {
        return receiveMoney;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getToId() {
        return toId;
    }

    public String getToNickname() {
        return toNickname;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setFromNickname(String fromNickname) {
        this.fromNickname = fromNickname;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The setter takes the raw string code while the getter returns a boolean, so setIsMax("1")
     * makes getIsMax() return true.
     */
    public void setIsMax(String isMax) {
        this.isMax = isMax;
    }

    public void setReceiveMoney(String receiveMoney) {
        this.receiveMoney = receiveMoney;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }
}
