/*
 * Defines group chat bodies and adds a free-form u field to the guest body it extends.
 * constructGroupChatMsgBody fills sender, nickname, group id, content and type.
 * constructGroupSystenMsgBody reuses that builder for system notices.
 */
package com.belvodex.im.chatim.dto;

import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.manager.UserInforManager;

/**
 * 消息数据结构定义-群组消息.
 *
 */
public class MsgBody4Group extends MsgBody4Guest
{
	/** 额外信息段. */
	public String u;

	/**
	 * The MsgBody4Guest constructor runs first and sets cy to 1; this constructor then overwrites
	 * it with 2, the value of CHAT_TYPE_GROUP_CHAT.
	 */
	public MsgBody4Group()
	{
		cy = 2;
	}

	/**
	 * 构造群聊天消息队象.
	 * <p>
	 * 注意：尽管有uid和昵称，但没有用户头像文件名.
	 * 
	 * @param msgType 消息类型 {@link MsgBodyRoot#TYPE_TEXT}
	 * @param fromBeanUid
	 *            消息发送者的uid
	 * @param fromNickName
	 *            消息发送者的昵称
	 * @param groupId
	 *            消息的接收者群id
	 * @param msgContent
	 *            消息的内容
	 * @return MsgBody4Group
	 */
	public static MsgBody4Group constructGroupChatMsgBody(int msgType, String fromBeanUid, String fromNickName, String groupId
	        , String msgContent)
	{
		MsgBody4Group cb = new MsgBody4Group();
		cb.setF(fromBeanUid);
		cb.setNickName(fromNickName);
		cb.setT(groupId);
		cb.setM(msgContent);
		cb.setTy(msgType);
		
		// 设置发送者的用户头像版本号
		LUserInfo u = UserInforManager.getInstance().getUserInfo();
		// Only the avatar version comes from the local user info. The nickname is the caller's
		// fromNickName, so a null argument stays null.
		if(u != null) {
			cb.setM3(String.valueOf(u.getAvatarVersion()));
		}

		return cb;
	}

	/**
	 * 特定new的一个系统通知队象.
	 *
	 * @param groupId 群id
	 * @param msgContent 消息（通知）内容
	 * @return 模型队象
	 */
	public static MsgBody4Group constructGroupSystenMsgBody(String groupId, String msgContent)
	{
		// Uses type 90 with the sender uid "0" and an empty nickname. Because it goes through the
		// same builder, the notice also gets the local user's avatar version when user info
		// exists.
		MsgBody4Group cb = constructGroupChatMsgBody(MsgBodyRoot.TYPE_SYSTEAM_INFO, "0", "", groupId, msgContent);
		return cb;
	}

	public String getU()
	{
		return u;
	}

	public void setU(String u)
	{
		this.u = u;
	}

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
		s.append(",u=");
		s.append(u);
		s.append("]");
		return s.toString();
	}
}
