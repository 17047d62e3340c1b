/*
 * Base body for guest chat. The constructor sets cy to CHAT_TYPE_GUEST_CHAT (1), and the class
 * adds an avatar file name that is held only in memory.
 */
package com.belvodex.im.chatim.dto;

/**
 * 访客聊天的消息数据结构定义.
 *
 */
public class MsgBody4Guest extends MsgBodyRoot
{

	/** 用户头像文件名称（不参与序列化）. */
	protected transient String userAvatarFileName = null;

	public MsgBody4Guest()
	{
		setCy(MsgBodyRoot.CHAT_TYPE_GUEST_CHAT);
	}
	

	/**
	 * This override and setNickName read and write the inherited nickName field directly.
	 */
	@Override
	public String getNickName()
	{
		return nickName;
	}
	
	public String getUserAvatarFileName()
	{
		return userAvatarFileName;
	}

	@Override
	public void setNickName(String nickName)
	{
		this.nickName = nickName;
	}
	
	public void setUserAvatarFileName(String userAvatarFileName)
	{
		this.userAvatarFileName = userAvatarFileName;
	}
	
	/**
	 * Builds the log text from the inherited sender, nickname, receiver, type and content fields;
	 * the avatar file name is left out.
	 */
	@Override
	public String toString()
	{
		StringBuffer s = new StringBuffer();
		s.append("[user_uid=");
		s.append(f);
		s.append(",nickName=");
		s.append(nickName);
		s.append(",friend_user_uid=");
		s.append(t);
		s.append(",msg_type=");
		s.append(ty);
		s.append(",msg_content=");
		s.append(m);
		s.append(",]");
		return s.toString();
	}

}
