/*
 * Holds the fields that every chat message body shares and sends as JSON: sender, receiver,
 * content, two extension strings, nickname, the chat kind cy and the message kind ty. Subclass
 * constructors fix cy (0 for friend, 1 for guest, 2 for group), and ty takes one of the TYPE_
 * constants. parseFromSender turns received JSON back into a body.
 */
package com.belvodex.im.chatim.dto;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

/**
 * 聊天消息体的基础数据结构定义（以json形式传输）.
 */
public class MsgBodyRoot {
	/** 聊天文本 */
	public static final int TYPE_TEXT = 0;
	/** 聊天图片 */
	public static final int TYPE_IMAGE = 1;
	/** 聊天语音 */
	public static final int TYPE_VOICE = 2;
	/** 聊天礼物发送 */
	public static final int TYPE_GIFT_SEND = 3;
	/** 聊天礼物领取 */
	public static final int TYPE_GIFT_GET = 4;
	/** 聊天文件 */
	public static final int TYPE_FILE = 5;
	/** 聊天小视频 */
	public static final int TYPE_SHORTVIDEO = 6;
	/** 聊天红包 */
	public static final int TYPE_REDPACKET = 7;

	/** 系统通知类消息. */
	public static final int TYPE_SYSTEAM_INFO = 90;

	/** 聊天类型：好友聊天. */
	public static final int CHAT_TYPE_FREIDN_CHAT = 0;

	/** 聊天类型：访客聊天. */
	public static final int CHAT_TYPE_GUEST_CHAT = 1;

	/** 聊天类型：群聊天. */
	public static final int CHAT_TYPE_GROUP_CHAT = 2;

	/** 用户昵称. */
	protected String nickName;

	/** 发出者的uid. */
	protected String f = null;

	/** 接收者的uid（群聊时为群id）. */
	protected String t = null;

	/** 聊天内容. */
	protected String m = null;

	/** 扩展内容. */
	protected String m2 = null;

	/** 用户头像版本号. */
	protected String m3 = null;

	/** 聊天类型（好友、访客、群）. */
	protected int cy = 0;

	/** 消息类型（文本消息、图片消息、语音消息等等）. */
	protected int ty = 0;

	/**
	 * Parses to a plain MsgBodyRoot whatever cy holds, so fields declared only in subclasses, such
	 * as the group u field, are not kept. Malformed JSON returns null through the caught
	 * JSONException instead of throwing.
	 */
	public static MsgBodyRoot parseFromSender(String sender) {
		try {
			return JSON.parseObject(sender, MsgBodyRoot.class);
		} catch (JSONException e) {
			return null;
		}
	}

	public int getCy()
	{
		return cy;
	}

	public String getF()
	{
		return f;
	}

	public String getM()
	{
		return m;
	}

	public String getM2(){
		return m2;
	}

	public String getM3()
	{
		return m3;
	}

	public String getNickName()
	{
		return nickName;
	}

	public String getT()
	{
		return t;
	}

	public int getTy()
	{
		return ty;
	}

	public void setCy(int cy)
	{
		this.cy = cy;
	}

	public void setF(String f)
	{
		this.f = f;
	}

	public void setM(String m)
	{
		this.m = m;
	}

	public void setM2(String m2) {
		this.m2 = m2;
	}

	public void setM3(String m3)
	{
		this.m3 = m3;
	}

	public void setNickName(String nickName)
	{
		this.nickName = nickName;
	}

	public void setT(String t)
	{
		this.t = t;
	}

	public void setTy(int ty)
	{
		this.ty = ty;
	}

}
