/*
 * Serializable holder pairing a user UID and nickname with an avatar tag time.
 */
package com.belvodex.im.http.logic.dto;

import com.belvodex.im.room.utils.UserAvatarUtil;

import java.io.Serializable;

/**
 * 用户头像标记.
 */
public class UserAvatarTag implements Serializable
{
	private String userUid;
    /**
     * Starts at UserAvatarUtil.defaultAvatarTimeVersion, so a tag built with the no-arg
     * constructor carries that version until setTagTime replaces it.
     */
    private long tagTime = UserAvatarUtil.defaultAvatarTimeVersion;// 初始化默认值
	private String nickName;

	public UserAvatarTag(){}

	public String getUserUid() {
		return userUid;
	}

	public void setUserUid(String userUid) {
		this.userUid = userUid;
	}

    public long getTagTime() {
        return tagTime;
    }

    public void setTagTime(long tagTime) {
        this.tagTime = tagTime;
    }

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
