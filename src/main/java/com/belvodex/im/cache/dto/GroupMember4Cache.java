/*
 * Wraps one group member's uid for local storage. The class is Serializable, and Gson reads and
 * writes the single field under the JSON key userUid rather than under its Java name user_uid.
 */
package com.belvodex.im.cache.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 群成员一些保存在本地的信息.
 *
 */
public class GroupMember4Cache
		implements Serializable {
	@SerializedName("userUid")
	private String user_uid;

	public static GroupMember4Cache create(String user_uid) {
		GroupMember4Cache g = new GroupMember4Cache();
		g.setUser_uid(user_uid);
		return g;
	}

	public String getUser_uid() {
		return this.user_uid;
	}

	public void setUser_uid(String user_uid) {
		this.user_uid = user_uid;
	}

	@Override
	public String toString() {
		return "[user_uid=" + this.user_uid + "]";
	}
}
