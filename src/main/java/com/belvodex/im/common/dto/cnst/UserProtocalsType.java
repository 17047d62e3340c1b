/*
 * Integer codes for the instruction types carried in user protocol messages: presence, friend
 * chat, friend requests, video and voice calls, real-time voice, temporary chat, group chat and
 * group system notices. Many requests come in pairs, one code for the sender-to-server leg and one
 * for the server-to-recipient leg, such as 42 and 43 or 44 and 45. Values are distinct but not
 * contiguous, leaving 4, 13, 24 to 30 and 36 to 41 unused, and the number in a name does not
 * always match its value: the two reject-callback constants hold 54 and 55.
 */
package com.belvodex.im.common.dto.cnst;

/**
 * 用户协议指令类型。
 */
public interface UserProtocalsType
{
	/**
	 * Fields declared in an interface are implicitly public static final, so these two are
	 * constants just like the explicitly marked ones below.
	 */
	public int MT01_OF_ONLINE_NOTIVICATION = 1;
	public int MT02_OF_OFFLINE_NOTIVICATION = 2;

	/** 好友聊天 */
	public final static int MT03_OF_CHATTING_MESSAGE = 3;

	/** 添加好友的请求 */
	public final static int MT05_OF_ADD_FRIEND_REQUEST_A_TO_SERVER = 5;
	/** 添加好友的请求出错时的响应（服务器发往A） */
	public final static int MT06_OF_ADD_FRIEND_REQUEST_RESPONSE_FOR_ERROR_SERVER_TO_A = 6;
	/** 添加好友的请求信息（服务器发往B） */
	public final static int MT07_OF_ADD_FRIEND_REQUEST_INFO_SERVER_TO_B = 7;
	/** 处理好友请求（B对于A的好友添加请求，同意加A为好友时向server发出的请求） */
	public final static int MT08_OF_PROCESS_ADD_FRIEND_REQ_B_TO_SERVER_AGREE = 8;
	/** 处理好友请求（B对于A的好友添加请求，拒绝加A为好友时向server发出的请求） */
	public final static int MT09_OF_PROCESS_ADD_FRIEND_REQ_B_TO_SERVER_REJECT = 9;
	/** 好友添加成功后，从server向client发送好友的信息 **/
	public final static int MT10_OF_PROCESS_ADD_FRIEND_REQ_FRIEND_INFO_SERVER_TO_CLIENT = 10;
	/** B处理A的添加好友请求时，server处理出错，通知到B的反馈指令 */
	public final static int MT11_OF_PROCESS_ADD_FRIEND_REQ_RESPONSE_FOR_ERROR_SERVER_TO_B = 11;
	/** B处理A的添加好友请求时，被B拒绝加为好友，这时server通知A该结果 */
	public final static int MT12_OF_PROCESS_ADD_FRIEND_REQ_SERVER_TO_A_REJECT_RESULT = 12;
	
	/** 视频/语音聊天 结束聊天 */
	public final static int MT14_OF_VIDEO_VOICE_END_CHATTING = 14;
	/** 视频/语音聊天 通话中 切换为 语音模式 */
	public final static int MT15_OF_VIDEO_VOICE_SWITCH_TO_VOICE_ONLY = 15;
	/** 视频/语音聊天 通话中 重新切换为 视频+语音模式 */
	public final static int MT16_OF_VIDEO_VOICE_SWITCH_TO_VOICE_AND_VIDEO = 16;
	/** 视频/语音聊天 语音/视频通话指令：请求连接（A主动发起的） */
	public final static int MT17_OF_VIDEO_VOICE_REQUEST_REQUESTING_FROM_A = 17;
	/** 视频/语音聊天 语音/视频中断指令：中断请求（A发起的） */
	public final static int MT18_OF_VIDEO_VOICE_REQUEST_ABRORT_FROM_A = 18;
	/** 视频/语音聊天 语音/视频通话指令：响应请求连接同意请求（A邀请B通话时，B回复的同意响应） */
	public final static int MT19_OF_VIDEO_VOICE_REQUEST_ACCEPT_TO_A = 19;
	/** 视频/语音聊天 语音/视频通话指令：响应请求连接拒绝请求（A邀请B通话时，B回复的拒绝响应） */
	public final static int MT20_OF_VIDEO_VOICE_REQUEST_REJECT_TO_A = 20;

	public final static int MT21_OF_CHATTING_SINGLE_RECALL = 21;
	
	public final static int MT22_OF_CHATTING_GROUP_RECALL = 22;
	
	public final static int MT23_OF_SHUTUP_OPEN = 23;

	/** 实时对讲语音请求连接指令：请求连接（A主动发起的） */
	public final static int MT31_OF_REAL_TIME_VOICE_REQUEST_REQUESTING_FROM_A = 31;
	/** 实时对讲语音中断指令：请求连接（A中断请求） */
	public final static int MT32_OF_REAL_TIME_VOICE_REQUEST_ABRORT_FROM_A = 32;
	/** 实时对讲语音指令：响应请求连接，同意请求（A邀请B通话时，B回复的同意响应） */
	public final static int MT33_OF_REAL_TIME_VOICE_REQUEST_ACCEPT_TO_A = 33;
	/** 实时对讲语音指令：响应请求连接，拒绝请求（A邀请B通话时，B回复的拒绝响应） */
	public final static int MT34_OF_REAL_TIME_VOICE_REQUEST_REJECT_TO_A = 34;
	/** 实时对讲语音指令：结束对讲 */
	public final static int MT35_OF_REAL_TIME_VOICE_END_CHATTING = 35;

	/** 临时聊天消息（A发往服务器） */
	public final static int MT42_OF_TEMP_CHAT_MSG_A_TO_SERVER = 42;
	/** 临时聊天消息（服务器发往B） */
	public final static int MT43_OF_TEMP_CHAT_MSG_SERVER_TO_B = 43;

	/**
	 * Group chat follows the same two-leg pattern as temporary chat: 44 goes from A to the server
	 * and 45 from the server to B.
	 */
	public final static int MT44_OF_GROUP_CHAT_MSG_A_TO_SERVER = 44;
	public final static int MT45_OF_GROUP_CHAT_MSG_SERVER_TO_B = 45;

	/** 系统/控制指令：被邀请进了一个群 */
	public final static int MT46_OF_GROUP_SYSCMD_MYSELF_BE_INVITE_FROM_SERVER = 46;

	/** 系统/控制指令：服务端发来的通用通知信息 */
	public final static int MT47_OF_GROUP_SYSCMD_COMMON_INFO_FROM_SERVER = 47;
	/** 系统/控制指令：服务端通知client解散群 */
	public final static int MT48_OF_GROUP_SYSCMD_DISMISSED_FROM_SERVER = 48;
	/** 系统/控制指令：服务端通知client你被踢出群了 */
	public final static int MT49_OF_GROUP_SYSCMD_YOU_BE_KICKOUT_FROM_SERVER = 49;
	/** 系统/控制指令：服务端通知client某人被移出群了 */
	public final static int MT50_OF_GROUP_SYSCMD_SOMEONEB_REMOVED_FROM_SERVER = 50;
	/** 系统/控制指令：群名被修改时，通知群成员更新界面上的群名显示 */
	public final static int MT51_OF_GROUP_SYSCMD_GROUP_NAME_CHANGED_FROM_SERVER = 51;
	
	/**
	 * 52 is the last code that appears in ascending order; 53, the offline notice, is declared
	 * after the constant holding 54, so reading this block top to bottom does not give sorted
	 * values.
	 */
	public final static int MT52_OF_PLAN = 52;

	/**
	 * 聊天消息回调-拒绝收消息
	 */
	public final static int MT53_OF_MESSAGE_REJECT$CHAT$MSG_SERVER$TO$B = 54;
	/**
	 * 系统：下线通知
	 */
	public final static int MT53_OF_OFFLINE = 53;
	/**
	 * 聊天消息回调-拒绝群收消息
	 */
	public final static int MT54_OF_GROUP_MESSAGE_REJECT$CHAT$MSG_SERVER$TO$B = 55;
}
