/*
 * Describes a mute or unmute notice for a group, read from short JSON keys, and applies it to a
 * Group before announcing the change. setShutUpStatus writes status into either the group-wide or
 * the member ban state, and then posts a ShutUpEvent that carries the same group on the event bus.
 */
package com.belvodex.im.bean.message;

import android.text.TextUtils;

import androidx.recyclerview.widget.CurrentUserChecks;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.belvodex.im.eventbus.event.ShutUpEvent;
import com.belvodex.im.room.entity.Group;
import com.jalletia.devring.DevRing;

public class ShutUpMessage {
    /**
     * The JSON keys are one or two letters long, so each field's wire name comes only from its
     * annotations.
     */
    @JSONField(name = "g")
    @SerializedName("g")
    String type;//禁言类型  1.群禁言

    @JSONField(name = "p")
    @SerializedName("p")
    String time;//操作时间

    @JSONField(name = "message")
    @SerializedName("message")
    String message;

    @JSONField(name = "sn")
    @SerializedName("sn")
    String   superviseNickName;//操作人昵称

    @JSONField(name = "ou")
    @SerializedName("ou")
    String superviseId;//操作人userId

    @JSONField(name = "u")
    @SerializedName("u")
    String shutUpUserId;//禁言用户id

    @JSONField(name = "un")
    @SerializedName("un")
    String shutUpUserName;//禁言用户nickname

    /**
     * Passed unchanged to the Group setters. This class does not check its value.
     */
    @JSONField(name = "s")
    @SerializedName("s")
    String status;

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getSuperviseNickName() {
        return superviseNickName;
    }

    public String getSuperviseId() {
        return superviseId;
    }

    public String getShutUpUserId() {
        return shutUpUserId;
    }

    public String getStatus() {
        return status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuperviseNickName(String superviseNickName) {
        this.superviseNickName = superviseNickName;
    }

    public void setSuperviseId(String superviseId) {
        this.superviseId = superviseId;
    }

    public void setShutUpUserId(String shutUpUserId) {
        this.shutUpUserId = shutUpUserId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Only type "1" sets the group-wide state. A null or other type sets the member state, but
     * only when CurrentUserChecks.isMe accepts shutUpUserId. Group must be non-null.
     */
    public void setShutUpStatus(Group  group) {
        // TextUtils.equals compares without throwing when type is null.
        if(TextUtils.equals(type,"1")){//全体禁言
            group.setGroupBannedState(status);
        }else {
            if(CurrentUserChecks.isMe(shutUpUserId)){//个人禁言
                group.setMemberBannedState(status);
            }
        }

        // The event is posted on every call, even when neither ban state changed, for example type
        // "2" aimed at another member.
        ShutUpEvent shutUpEvent = new ShutUpEvent(group);
        // Posted after the group is updated, so subscribers see the new state on the same object.
        DevRing.busManager().postEvent(shutUpEvent);
    }
}
