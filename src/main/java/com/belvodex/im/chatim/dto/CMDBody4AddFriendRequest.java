/*
 * Body of an add-friend request command, holding the local user's uid, the target friend's uid and
 * the request text. Each field is null until set, and toString prints all three for logs.
 */
package com.belvodex.im.chatim.dto;

/**
 * 添加好友的请求指令协议.
 *
 */
public class CMDBody4AddFriendRequest
{
	/** 本地用户的uid. */
	protected String localUserUid = null;
	
	/** 要添加的好友uid. */
	protected String friendUserUid = null;
	
	/** 添加好友的内容文字. */
	protected String desc = null;
	
	
	public String getDesc()
	{
		return desc;
	}

	public String getFriendUserUid()
	{
		return friendUserUid;
	}

	public String getLocalUserUid()
	{
		return localUserUid;
	}

	public void setDesc(String desc)
	{
		this.desc = desc;
	}

	public void setFriendUserUid(String friendUserUid)
	{
		this.friendUserUid = friendUserUid;
	}

	public void setLocalUserUid(String localUserUid)
	{
		this.localUserUid = localUserUid;
	}

	/**
	 * Null fields appear in the output as the text null.
	 */
	@Override
	public String toString()
	{
		return "[localUserUid="+localUserUid+",friendUserUid=" + friendUserUid + ",desc=" + desc +"]";
	}

}
