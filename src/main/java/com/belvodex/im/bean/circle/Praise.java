/*
 * Serializable record of one like on a published entry, readable by both Gson and fastjson. Only
 * the praise id, the release id and the like flag carry explicit key annotations; the other fields
 * go by their own names. Equality and hashing use the praise id alone, so two Praise objects with
 * the same id are treated as the same like.
 */
package com.belvodex.im.bean.circle;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Praise implements Serializable {
    private static final long serialVersionUID = -7269886584765396602L;
    /**
     * 备注名称
     */
    private String buddyRemark;
    /**
     * 昵称
     */
    private String nickname;
    /**
     * 点赞记录Id
     */
    @SerializedName("id")
    @JSONField(name = "id")
    private String praiseId;
    /**
     * 发布记录id
     */
    @SerializedName("releaseId")
    @JSONField(name = "releaseId")
    private String publishId;
    /**
     * 用户头像
     */
    private String userAvatarFileName;
    /**
     * 用户UID
     */
    private String userUid;
    /**
     * 点赞与否
     */
    @SerializedName("whether")
    @JSONField(name = "whether")
    private int whether;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Compares only praise ids. It throws NullPointerException when this object's id is null and
     * returns false for a null id on the other object or for a non-Praise argument.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Praise) {
            return getPraiseId().equals(((Praise) obj).getPraiseId());
        }
        return false;
    }

    /**
     * Matches equals by hashing only the praise id; a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return praiseId == null ? 0 : praiseId.hashCode();
    }

    public String getBuddyRemark() {
        return buddyRemark;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPraiseId() {
        return praiseId;
    }

    public String getPublishId() {
        return publishId;
    }

    public String getUserAvatarFileName() {
        return userAvatarFileName;
    }

    public String getUserUid() {
        return userUid;
    }

    public int getWhether() {
        return whether;
    }

    public void setBuddyRemark(String buddyRemark) {
        this.buddyRemark = buddyRemark;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPraiseId(String praiseId) {
        this.praiseId = praiseId;
    }

    public void setPublishId(String publishId) {
        this.publishId = publishId;
    }

    public void setUserAvatarFileName(String userAvatarFileName) {
        this.userAvatarFileName = userAvatarFileName;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public void setWhether(int whether) {
        this.whether = whether;
    }
}
