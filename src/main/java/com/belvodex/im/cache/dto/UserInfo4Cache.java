/*
 * Keeps a user's uid, nickname and iOS device token for local caching. create sets all three
 * fields through the setters in one call, and toString prints all three.
 */
package com.belvodex.im.cache.dto;

/**
 * 用户一些保存在本地的信息.
 *
 */
public class UserInfo4Cache
{
	/** 用户唯一ID. */
	private String uid;
	/** 用户昵称. */
	private String nickName;
	
	/**
	 * Has no field comment of its own; because toString includes it, any log line built from this
	 * object also carries the token value.
	 */
	private String iosDeviceToken;
	
	public static UserInfo4Cache create(String uid, String nickName, String iosDeviceToken)
	{
		UserInfo4Cache u = new UserInfo4Cache();
		u.setUid(uid);
		u.setNickName(nickName);
		u.setIosDeviceToken(iosDeviceToken);
		return u;
	}
	
	public String getIosDeviceToken()
	{
		return iosDeviceToken;
	}
	
	public String getNickName()
	{
		return nickName;
	}
	
	public String getUid()
	{
		return uid;
	}
	
	public void setIosDeviceToken(String iosDeviceToken)
	{
		this.iosDeviceToken = iosDeviceToken;
	}
	
	public void setNickName(String nickName)
	{
		this.nickName = nickName;
	}
	
	public void setUid(String uid)
	{
		this.uid = uid;
	}
	
	@Override
	public String toString()
	{
		return "[uid=" + uid + ",nickName=" + nickName + ", iosDeviceToken=" + iosDeviceToken  + "]";
	}
}
