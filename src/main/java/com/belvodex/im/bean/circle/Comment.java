/*
 * Serializable record of one comment that maps to JSON through both Gson and fastjson. Each
 * annotated field carries the same key for both libraries, so either parser reads and writes the
 * same wire names. Identity comes from the comment id alone: equals and hashCode both use it, so
 * two comments with the same id count as duplicates in sets and maps even if their other fields
 * differ.
 */
package com.belvodex.im.bean.circle;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Comment implements Serializable {
    private static final long serialVersionUID = -540132570820293901L;
    @SerializedName("buddyRemark")
    @JSONField(name = "buddyRemark")
    private String buddyRemark;
    /**
     * 文本内容
     */
    @SerializedName("commentContent")
    @JSONField(name = "commentContent")
    private String commentContent;
    /**
     * 评论记录Id
     */
    @SerializedName("id")
    @JSONField(name = "id")
    private String commentId;
    /**
     * 评论时间戳
     */
    @SerializedName("createTime")
    @JSONField(name = "createTime")
    private long createTime;
    /**
     * 昵称
     */
    @SerializedName("nickname")
    @JSONField(name = "nickname")
    private String nickName;
    /**
     * Has no name annotation, so both libraries use their default property name for it rather than
     * a fixed key.
     */
    private String toNickname;
    /**
     * 接收评论者id
     */
    @SerializedName("toUserUId")
    @JSONField(name = "toUserUId")
    private String toUserUId;
    /**
     * 头像地址
     */
    @SerializedName("userAvatarFileName")
    @JSONField(name = "userAvatarFileName")
    private String userAvatarUrl;
    /**
     * The JSON key "userUid" is mapped onto userId.
     */
    @SerializedName("userUid")
    @JSONField(name = "userUid")
    private String userId;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Compares only the comment id. A null id on this object throws NullPointerException, and a
     * null id on the other object returns false; anything that is not a Comment returns false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Comment) {
            return getCommentId().equals(((Comment) obj).getCommentId());
        }
        return false;
    }

    /**
     * Kept in step with equals by hashing only the comment id; a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return commentId == null ? 0 : commentId.hashCode();
    }

    public String getBuddyRemark() {
        return buddyRemark;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCommentId() {
        return commentId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getNickName() {
        return nickName;
    }

    public String getToNickname() {
        return toNickname;
    }

    public String getToUserUId() {
        return toUserUId;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setBuddyRemark(String buddyRemark) {
        this.buddyRemark = buddyRemark;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public void setToUserUId(String toUserUId) {
        this.toUserUId = toUserUId;
    }

    public void setUserAvatarUrl(String userAvatarUrl) {
        this.userAvatarUrl = userAvatarUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
