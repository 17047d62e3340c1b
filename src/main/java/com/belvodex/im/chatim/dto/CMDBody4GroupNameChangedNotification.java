/*
 * Body of a group-renamed notification: the group id, the uid that made the change, the new name
 * and a notification text. Gson maps each field by its @SerializedName key, so the field
 * nnewGroupName travels under the key newGroupName.
 */
package com.belvodex.im.chatim.dto;

import com.google.gson.annotations.SerializedName;

/**
 * 群名称被修改的通知信息.
 *
 */
public class CMDBody4GroupNameChangedNotification
{
	/** 群的gid. */
	@SerializedName("gid")
	private String gid;

	@SerializedName("changedByUid")
	private String changedByUid;

	@SerializedName("newGroupName") //新群名称
	private String nnewGroupName;

	/**
	 * Starts as null, so if the key is absent from the JSON it stays null after parsing.
	 */
	@SerializedName("notificationContent")
	private String notificationContent = null;
	

	public String getChangedByUid() {
		return changedByUid;
	}

	public String getGid()
	{
		return gid;
	}

	public String getNnewGroupName() {
		return nnewGroupName;
	}

	public String getNotificationContent() {
		return notificationContent;
	}

	public void setChangedByUid(String changedByUid) {
		this.changedByUid = changedByUid;
	}

	public void setGid(String gid)
	{
		this.gid = gid;
	}

	public void setNnewGroupName(String groupName) {
		this.nnewGroupName = groupName;
	}

	public void setNotificationContent(String notificationContent) {
		this.notificationContent = notificationContent;
	}
}
