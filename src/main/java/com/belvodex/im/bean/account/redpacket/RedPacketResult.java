/*
 * Models a single red packet record with every value kept as a string, and renames the JSON keys
 * amountReceived and myAmount onto differently named fields for fastjson and Gson. Several getters
 * derive their result. The amount and description getters fill an empty value with a default and
 * store it. The status and receive checks compare against fixed codes, and getTypeName turns the
 * type code into a string resource through the application instance. Because defaults are written
 * back into the fields, the object's state and its toString output change after those getters run.
 */
package com.belvodex.im.bean.account.redpacket;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.configure.AppConfigManager;

import java.io.Serializable;

/**
 * 红包实体类
 */
public class RedPacketResult implements Serializable {
    String id;//红包id
    String redid;//红包uid
    String fromId;//发送方uid
    String toId;//接送方uid
    String fromNickname;//发送方昵称
    String toNickname;//接收方昵称
    String counts;  //领取人数
    String timeStamp;//红包发送时间
    String expirationDate;//红包过期时间
    String description;//红包留言
    String money;//红包金额
    @JSONField(name = "amountReceived")
    @SerializedName("amountReceived")
    String receiveMoney;//领取的红包的总金额
    @JSONField(name = "myAmount")
    @SerializedName("myAmount")
    String myReceiveMoney;//领取的红包金额
    String status;//红包状态，1是领取完，2是已过期
    String type;//红包类型
    /**
     * Defaults to "1", so when the JSON has no isReceive key, isGetRed reports true.
     */
    @JSONField(name = "isReceive")
    @SerializedName("isReceive")
    String isReceive = "1";

    /**
     * Parses a single JSON object with fastjson; parse errors are not caught here.
     */
    public static RedPacketResult fromJSON(String ss) {
        return JSON.parseObject(ss, RedPacketResult.class);
    }

    public String getCounts() {
        return counts;
    }

    /**
     * A null or empty description is replaced by the configured red packet hint, which is then
     * kept, so AppConfigManager is asked again only while the stored value is still empty.
     */
    public String getDescription() {
        if (TextUtils.isEmpty(description))
            description = AppConfigManager.getInstance().getRedPacketHint();
        return description;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getFromId() {
        return fromId;
    }

    public String getFromNickname() {
        return fromNickname;
    }

    public String getId() {
        return id;
    }

    public String getIsReceive() {
        return isReceive;
    }

    public String getMoney() {
        return money;
    }

    /**
     * Example: a null or "" value becomes "0.00", which is stored, so later reads and toString
     * show it.
     */
    public String getMyReceiveMoney() {
        if (TextUtils.isEmpty(myReceiveMoney))
            myReceiveMoney = "0.00";
        return myReceiveMoney;
    }

    /**
     * Uses the same write-back default as getMyReceiveMoney, here for the total received amount.
     */
    public String getReceiveMoney() {
        if (TextUtils.isEmpty(receiveMoney))
            receiveMoney = "0.00";
        return receiveMoney;
    }

    public String getRedid() {
        return redid;
    }

    public String getStatus() {
        return status;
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

    public String getType() {
        return type;
    }

    /**
     * Codes "1" to "4" each pick their own string resource; any other value, null included, falls
     * back to the text for "1".
     */
    public String getTypeName() {
        if (TextUtils.equals(type, "1")) {
            return MyApplication.getInstance().getString(R.string.RedPacketResult1);
        } else if (TextUtils.equals(type, "2")) {
            return MyApplication.getInstance().getString(R.string.RedPacketResult2);
        } else if (TextUtils.equals(type, "3")) {
            return MyApplication.getInstance().getString(R.string.RedPacketResult3);
        } else if (TextUtils.equals(type, "4")) {
            return MyApplication.getInstance().getString(R.string.RedPacketResult4);
        }
        return MyApplication.getInstance().getString(R.string.RedPacketResult1);
    }

    /**
     * Only status "1" counts as complete; any value other than "1" and "2", including null, makes
     * both isComplete and isExpiration false.
     */
    public boolean isComplete() {
        return TextUtils.equals(status, "1");
    }

    public boolean isExpiration() {
        return TextUtils.equals(status, "2");
    }

    /**
     * Compares isReceive with "1", so the result falls back on the field's default when the key
     * was absent.
     */
    public boolean isGetRed() {
        return TextUtils.equals(isReceive, "1");
    }

    public void setCounts(String counts) {
        this.counts = counts;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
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

    public void setIsReceive(String isReceive) {
        this.isReceive = isReceive;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setMyReceiveMoney(String myReceiveMoney) {
        this.myReceiveMoney = myReceiveMoney;
    }

    public void setReceiveMoney(String receiveMoney) {
        this.receiveMoney = receiveMoney;
    }

    public void setRedid(String redid) {
        this.redid = redid;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Prints the fields directly, so description and the amounts show their defaults only after
     * the matching getter has run once.
     */
    @Override
    public String toString() {
        return "RedPacketResult{" +
                "id='" + id + '\'' +
                ", redid='" + redid + '\'' +
                ", fromId='" + fromId + '\'' +
                ", toId='" + toId + '\'' +
                ", fromNickname='" + fromNickname + '\'' +
                ", toNickname='" + toNickname + '\'' +
                ", counts='" + counts + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", expirationDate='" + expirationDate + '\'' +
                ", description='" + description + '\'' +
                ", money='" + money + '\'' +
                ", receiveMoney='" + receiveMoney + '\'' +
                ", myReceiveMoney='" + myReceiveMoney + '\'' +
                ", status='" + status + '\'' +
                ", type='" + type + '\'' +
                ", isReceive='" + isReceive + '\'' +
                '}';
    }
}
