/*
 * Body of a command that answers a friend request. It holds the requester's uid and the local
 * user's uid and nickname, each null until set.
 */
package com.belvodex.im.chatim.dto;

/**
 * 处理好友请求的指令协议.
 *
 */
public class CMDBody4ProcessFriendRequest
{
	/** 请求来源用户的uid. */
	protected String srcUserUid = null;
	
	/** 本地用户的uid. */
	protected String localUserUid = null;
	
	/** 本地用户的昵称. */
	protected String localUserNickName = null;

	public String getLocalUserNickName()
	{
		return localUserNickName;
	}

	public String getLocalUserUid()
	{
		return localUserUid;
	}

	public String getSrcUserUid()
	{
		return srcUserUid;
	}

	public void setLocalUserNickName(String localUserNickName)
	{
		this.localUserNickName = localUserNickName;
	}

	public void setLocalUserUid(String localUserUid)
	{
		this.localUserUid = localUserUid;
	}

	public void setSrcUserUid(String srcUserUid)
	{
		this.srcUserUid = srcUserUid;
	}

	/**
	 * Prints only srcUserUid and localUserUid; localUserNickName does not appear in the output.
	 */
	@Override
	public String toString()
	{
		return "srcUserUid=" + srcUserUid + ",localUserUid=" + localUserUid;
	}
}
