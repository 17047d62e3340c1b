/*
 * Wraps one response made of a packet record (key redRecord), a list of receivers (key
 * redReceiveds) and a receive flag, each bound under both fastjson and Gson. getRedPacketUsers
 * never returns null, and isCanGet turns the string flag into a boolean that is true only for "1".
 */
package com.belvodex.im.bean.account.redpacket;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取或拆領紅包返回的紅包数据
 */
public class RedPacket implements Serializable {
    @JSONField(name = "redRecord")
    @SerializedName("redRecord")
    RedPacketResult redPacketResult;
    @JSONField(name = "redReceiveds")
    @SerializedName("redReceiveds")
    List<RedPacketUser> redPacketUsers;
    @JSONField(name = "isReceive")
    @SerializedName("isReceive")
    String isReceive;

    public String getIsReceive() {
        return isReceive;
    }

    public RedPacketResult getRedPacketResult() {
        return redPacketResult;
    }

    public List<RedPacketUser> getRedPacketUsers() {
        // The new empty list is stored in the field, so items later added through the returned
        // list stay on this object.
        if (redPacketUsers == null) {
            redPacketUsers = new ArrayList<>();
        }
        return redPacketUsers;
    }

    /**
     * TextUtils.equals tolerates null, so a missing flag gives false instead of throwing.
     */
    public boolean isCanGet() {
        return TextUtils.equals(isReceive, "1");
    }

    public void setIsReceive(String isReceive) {
        this.isReceive = isReceive;
    }

    public void setRedPacketResult(RedPacketResult redPacketResult) {
        this.redPacketResult = redPacketResult;
    }

    public void setRedPacketUsers(List<RedPacketUser> redPacketUsers) {
        this.redPacketUsers = redPacketUsers;
    }
}
