/*
 * Builds one-to-one chat bodies. The constructor sets cy to friend chat (0).
 * constructFriendChatMsgBody fills sender, receiver, content and type, then takes the avatar
 * version and nickname from UserInforManager's current user info.
 */
package com.belvodex.im.chatim.dto;

import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.manager.UserInforManager;

/**
 * 好友聊天的消息数据结构定义.
 *
 */
public class MsgBody4Friend extends MsgBodyRoot {

	public MsgBody4Friend() {
		super();
		super.setCy(MsgBodyRoot.CHAT_TYPE_FREIDN_CHAT);
	}

	/**
	 * 构造好友聊天消息队象.
	 * <p>
	 * 注意：尽管有uid和昵称，但没有用户头像文件名.
	 *
	 * @param fromUid           消息发送者的uid
	 * @param toUid             消息的接收者uid
	 * @param msgContent        消息的内容
	 * @param msgType           消息类型
	 * @return MsgBody4Friend
	 */
	public static MsgBody4Friend constructFriendChatMsgBody(String fromUid, String toUid
			, String msgContent, int msgType) {
		MsgBody4Friend cb = new MsgBody4Friend();
		cb.setF(fromUid);
		cb.setT(toUid);
		cb.setM(msgContent);
		cb.setTy(msgType);
		// 设置本地用户的头像版本号和昵称
		LUserInfo self = UserInforManager.getInstance().getUserInfo();
		// With no user info, m3 and nickName stay null. The ternary keeps a null nickname null
		// instead of letting String.valueOf turn it into the text "null".
		if(self != null) {
			cb.setM3(String.valueOf(self.getAvatarVersion()));
			cb.setNickName(self.getNickname() == null ? null : String.valueOf(self.getNickname()));
		}
		return cb;
	}
}
