/*
 * Holds one group member's data as the server sends it, with each field bound to its JSON key for
 * both fastjson and Gson, and extends GroupMember4Cache. Alongside the server fields it keeps
 * transient local state: a chat id, an online status and a selection flag. Several getters
 * normalize raw values. Nicknames never come back null, and the group nickname falls back to the
 * plain nickname. The raw ban state string becomes a boolean that GroupMemberMuteDisplay reads
 * together with the ban end time.
 */
package com.belvodex.im.http.logic.dto;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.belvodex.im.cache.dto.GroupMember4Cache;

/**
 * 群组成员基础信息
 * 
 */
public class GroupMemberEntity extends GroupMember4Cache {

	@JSONField(name = "userAvatarFileName")
	@SerializedName("userAvatarFileName")
	private String userAvatarFileName;

	public String getAvatarVersion() {
		return avatarVersion;
	}

	public String getBuddyRemark() {
		return buddyRemark;
	}

	public String getG_id() {
		return g_id;
	}

	/**
	 * Local-only fields marked transient, so Java serialization and Gson's default mapping skip
	 * them; localLiveStatus is an Integer and stays null until setLocalLiveStatus is called.
	 */
	private transient String localChatId;
	private transient Integer localLiveStatus; // 本地字段，用于在线状态存储

	public String getLocalChatId() {
		return localChatId;
	}

	public Integer getLocalLiveStatus() {
		return localLiveStatus;
	}

	public String getMemberBannedEndTime() {
		return memberBannedEndTime;
	}

	/**
	 * @return {@code true}：成员处于禁言状态
	 */
	public boolean getMemberBannedState() {
		// True only when the raw state is exactly "0"; null, empty or any other string yields
		// false, and GroupMemberMuteDisplay.badgeText then shows no badge.
		return TextUtils.equals("0",memberBannedState);
	}

	public String getNickname() {
		// Null and empty both become "", so callers never get null.
		if(TextUtils.isEmpty(nickname)){
			return "";
		}
		return nickname;
	}

	/**
	 * 在群里时的昵称，为空时使用昵称
	 */
	public String getNickname_ingroup() {
		// The fallback is written into the field, so it sticks. With nickname_ingroup null and
		// nickname "Ann", the field becomes "Ann". A later setNickname no longer changes this
		// result until setNickname_ingroup is called.
		if(TextUtils.isEmpty(nickname_ingroup)){
			nickname_ingroup = getNickname();
		}
		if(TextUtils.isEmpty(nickname_ingroup)){
			return "";
		}
		return nickname_ingroup;
	}

	public String getPublicId() {
		return publicId;
	}

	public String getRole() {
		return role;
	}

	public int getType() {
		return type;
	}

	public String getUserAvatarFileName() {
		return userAvatarFileName;
	}

	private transient boolean selected = false;

	public boolean isSelected() {
		return selected;
	}

	/**
	 * 群组id
	 */
	@JSONField(name = "gId")
	@SerializedName("gId")
	private String g_id;

	/**
	 * 群昵称
	 */
	@JSONField(name = "nicknameIngroup")
	@SerializedName("nicknameIngroup")
	private String nickname_ingroup;

	@JSONField(name = "nickname")
	@SerializedName("nickname")
	private String nickname;

	@JSONField(name = "buddyRemark")
	@SerializedName("buddyRemark")
	private String buddyRemark;

	/**
	 * 群成员角色
	 */
	@JSONField(name = "role")
	@SerializedName("role")
	private String role;

	/**
	 * 群成员公开id
	 */
	@JSONField(name = "publicId")
	@SerializedName("publicId")
	private String publicId;

	@JSONField(name = "avatarVersion")
	@SerializedName("avatarVersion")
	private String avatarVersion;

	/**
	 * Has no JSON annotation, so it is mapped under its own field name and starts at 0.
	 */
	private int type = 0;

	@JSONField(name = "memberBannedState")
	@SerializedName("memberBannedState")
	private String memberBannedState;

	/**
	 * Kept as a raw string; GroupMemberMuteDisplay.parseToEpochMillis reads it as seconds or
	 * milliseconds depending on its size.
	 */
	@JSONField(name = "memberBannedEndTime")
	@SerializedName("memberBannedEndTime")
	private String memberBannedEndTime;

	public void setAvatarVersion(String avatarVersion) {
		this.avatarVersion = avatarVersion;
	}

	public void setBuddyRemark(String buddyRemark) {
		this.buddyRemark = buddyRemark;
	}

	public void setG_id(String g_id) {
		this.g_id = g_id;
	}

	public void setLocalChatId(String localChatId) {
		this.localChatId = localChatId;
	}

	public void setLocalLiveStatus(Integer localLiveStatus) {
		this.localLiveStatus = localLiveStatus;
	}

	public void setMemberBannedEndTime(String memberBannedEndTime) {
		this.memberBannedEndTime = memberBannedEndTime;
	}

	public void setMemberBannedState(String memberBannedState) {
		this.memberBannedState = memberBannedState;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setNickname_ingroup(String nickname_ingroup) {
		this.nickname_ingroup = nickname_ingroup;
	}

	public void setPublicId(String publicId) {
		this.publicId = publicId;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserAvatarFileName(String userAvatarFileName) {
		this.userAvatarFileName = userAvatarFileName;
	}

}
