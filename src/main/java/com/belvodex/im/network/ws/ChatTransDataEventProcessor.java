/*
 * Routes group-related messages pushed by the server into local message storage and the local
 * group cache. Most handlers resolve the target group from the id in the parsed body, using an
 * empty placeholder group for the world chat and the groupsProvider cache otherwise, then record
 * the message through GChatDataHelper and apply side effects such as removing a group, its alarm
 * or its avatar cache. Chat messages for a group missing from the cache go to queryGroup, which
 * fetches the group over HTTP, caches it and records the message once the response arrives. System
 * notices for unknown groups are only logged, except recalls, which are recorded with an empty
 * group name.
 */
package com.belvodex.im.network.ws;

import android.content.Context;
import android.support.v4.media.NetworkChecks;
import android.text.TextUtils;
import android.util.Log;

import com.selsatec.epc.common.util.CommonUtils;
import com.belvodex.im.MyApplication;
import com.belvodex.im.chatim.dto.CMDBody4GroupNameChangedNotification;
import com.belvodex.im.chatim.dto.MsgBody4Group;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.logic.alarm.AlarmMessageType;
import com.belvodex.im.logic.alarm.ParamMapFactory;
import com.belvodex.im.logic.chat_group.impl.GroupsProvider;
import com.belvodex.im.logic.chat_group.utils.GChatDataHelper;
import com.belvodex.im.logic.chat_group.utils.GMessageHelper;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.room.utils.UserAvatarUtil;
import com.belvodex.im.utils.BroadcastToolKits;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.other.RingLog;

/**
 * 聊天相关服务器返回数据的处理器实现类。
 */
public class ChatTransDataEventProcessor {
	private final static String TAG = ChatTransDataEventProcessor.class.getSimpleName();

	/**
	 * 服务器转发过来的群聊消息（MT22）。
	 *
	 * @param context    Context
	 * @param msgBody4Group 消息内容
	 * @param fingerPrint 消息指纹
	 */
	public static void processMT22_OF_GROUP_CHAT_MSG_SERVER_TO_B(Context context,
																 MsgBody4Group msgBody4Group ,String fingerPrint){
		// Null bodies are dropped without logging or recording anything.
		if (msgBody4Group == null) {
			return;
		}
		RingLog.i("群聊json转化为对象---" + msgBody4Group.toString());
		// 群id
		String gid = msgBody4Group.getT();
		RingLog.i("群组toGid---" + gid);
		Group ge = null;
		// The world chat is never looked up in the cache; an empty placeholder group stands in so
		// the message can still be recorded.
		if (Group.isWorldChat(gid)) {
			ge = GroupsProvider.createEmptyGroup();
		} else {
			ge = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(gid);
		}

		// When the body carries an M3 value, it is passed with the sender's nickname and id to
		// update avatar data, whether or not the group turns out to be known.
		if(!TextUtils.isEmpty(msgBody4Group.getM3())){
			UserAvatarUtil.dealWithAvatarTime(msgBody4Group.getM3(),msgBody4Group.getNickName(),msgBody4Group.getF());
		}

		RingLog.i("ge===" + ge);
		// 目标群在本地群列表中

		if (ge != null) {
			Log.e("ChatDataHelper", "22撤回将数据放入" + ge.getRole());
			// Only roles "0" and "1" get the message recorded; for example role "2" drops it with
			// no query and nothing logged beyond the line above.
			if (TextUtils.equals(ge.getRole(), "0") || TextUtils.equals(ge.getRole(), "1")) {
				GChatDataHelper.addChatMessageData(context, GMessageHelper.toGroupMessage(msgBody4Group, fingerPrint), ge.getGroupName(), true, true);
			}
		} else {
			// 本地群列表中找不到目标群时，向服务器查询该群信息
			queryGroup(context, gid, msgBody4Group ,fingerPrint ,true);


			// This log runs before the query's asynchronous response, which may still record the
			// message if the user is in the group and, with the flag true here, holds role 0 or 1.
			Log.e("ChatDataHelper", "本条群消息将被忽略");

			RingLog.i("来自userid=" + msgBody4Group.getF() + "的群聊消息虽收到，但目标群" + gid
					+ "并不在我的群列表里，本条群消息将被忽略！！");
		}
	}


	/**
	 * 服务器转发过来的群聊消息内容。
	 *
	 * @param context    Context
	 * @param msgBodyJson 消息内容（json）
	 * @param fingerPrint 消息指纹
	 */
	public static void processMT45_OF_GROUP_CHAT_MSG_SERVER_TO_B(Context context,
			String msgBodyJson, String fingerPrint){
		// A null parse result is stopped by the null check in the object overload below.
		MsgBody4Group msgBody4Group = GMessageHelper.parseGroupChatMsg_SERVER_TO_B_Message(msgBodyJson);
		processMT45_OF_GROUP_CHAT_MSG_SERVER_TO_B( context ,msgBody4Group, fingerPrint);
	}

	/**
	 * 服务器转发过来的群聊消息内容。
	 *
	 * @param context    Context
	 * @param msgBody4Group 消息内容
	 * @param fingerPrint 消息指纹
	 */
	public static void processMT45_OF_GROUP_CHAT_MSG_SERVER_TO_B(Context context,
																 MsgBody4Group msgBody4Group ,String fingerPrint){
		if (msgBody4Group == null) {
			return;
		}
		RingLog.i("群聊json转化为对象---" + msgBody4Group.toString());
		// 群id
		String gid = msgBody4Group.getT();
		RingLog.i("群组toGid---" + gid);
		Group ge = null;
		if (Group.isWorldChat(gid)) {
			ge = GroupsProvider.createEmptyGroup();
		} else {
			ge = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(gid);
		}

		if(!TextUtils.isEmpty(msgBody4Group.getM3())){
			UserAvatarUtil.dealWithAvatarTime(msgBody4Group.getM3(),msgBody4Group.getNickName(),msgBody4Group.getF());
		}

		RingLog.i("ge===" + ge);
		// 目标群在本地群列表中

		if (ge != null) {
			// Unlike MT22, no role check applies here, so the message is recorded for any role.
			GChatDataHelper.addChatMessageData(context, GMessageHelper.toGroupMessage(msgBody4Group, fingerPrint), ge.getGroupName(), true, true);
		} else {
			// 本地群列表中找不到目标群时，向服务器查询该群信息
			queryGroup(context, gid, msgBody4Group ,fingerPrint ,false);


			// The query above passes false, so a fetched group records the message regardless of
			// role; this log runs before that response arrives.
			Log.e("ChatDataHelper", "本条群消息将被忽略");

			RingLog.i("来自userid=" + msgBody4Group.getF() + "的群聊消息虽收到，但目标群" + gid
					+ "并不在我的群列表里，本条群消息将被忽略！！");
		}
	}


	/**
	 * 服务器转发过来的群系统指令——被邀请加入新群的通知。
	 *
	 * @param context Context
	 * @param description 消息描述
	 * @param fingerPrint 消息指纹
	 */
	public static void processMT46_OF_GROUP_SYSCMD_MYSELF_BE_INVITE_FROM_SERVER(Context context,
                                                                                String description, String fingerPrint) {
		// The description itself is parsed into a full group, so no HTTP query is needed; a null
		// result is only logged.
		Group ge = GMessageHelper.parseResponse4GroupSysCMD4MyselfBeInvited(description);
		Log.d(TAG, ge != null ? ge.toString() : "null");
		if (ge != null) {
			// 受邀加入新群成功后，将该群加入本地群列表
			MyApplication.getInstance().getIMClientManager().groupsProvider.addGroup(context, ge);
		} else {
			Log.w(TAG, "来自description=" + description + "的加群成功后通知，但ge==null，本条通知将被忽略！！");
		}
	}

	/**
	 * 来自服务器的群系统通用指令和通知（MT47）。
	 *
	 * @param context Context
	 * @param fromUserId 管理员用户id
	 * @param msgBodyJson 消息内容（json）
	 * @param fingerPrint 消息指纹
	 */
	public static void processMT47_OF_GROUP_SYSCMD_COMMON_INFO_FROM_SERVER(Context context,
			String fromUserId, String msgBodyJson, String fingerPrint) {
		MsgBody4Group msgBody4Group = GMessageHelper.parseGroupChatMsg_SERVER_TO_B_Message(msgBodyJson);
		Log.d(TAG, msgBody4Group!=null?msgBody4Group.toString():"null");
		if (msgBody4Group == null) {
			return;
		}

		// 群id
		String gid = msgBody4Group.getT();
		Group ge = null;
		if (Group.isWorldChat(gid)) {
			ge = GroupsProvider.createEmptyGroup();
		} else {
			ge = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(gid);
		}
		// 目标群在本地群列表中
		if (ge != null) {
			// MT47 neither updates avatar data nor queries unknown groups, so a notice for a group
			// missing from the cache is lost after the warning below.
			GChatDataHelper.addChatMessageData(context, GMessageHelper.toGroupMessage(msgBody4Group, fingerPrint), ge.getGroupName(), true, true);
		} else{
			Log.w(TAG, "来自userid=" + fromUserId + "的群聊系统MT47指令/通知虽收到，但目标群" + gid
					+ "并不在我的群列表里，本条群消息将被忽略！！");
		}
	}

	/**
	 * 来自服务器的群解散通知（MT48）。
	 *
	 * @param context Context
	 * @param fromUserId 管理员用户id
	 * @param msgBodyJson 消息内容（json）
	 * @param fingerPrint 消息指纹
	 */
	public static void processMT48_OF_GROUP_SYSCMD_DISMISSED_FROM_SERVER(Context context,
			String fromUserId, String msgBodyJson, String fingerPrint) {
		MsgBody4Group msgBody4Group = GMessageHelper.parseGroupChatMsg_SERVER_TO_B_Message(msgBodyJson);
		Log.d(TAG, msgBody4Group!=null?msgBody4Group.toString():"null");
		if (msgBody4Group == null) {
			return;
		}

		// 群id
		String gid = msgBody4Group.getT();
		Group ge = null;
		if (Group.isWorldChat(gid)) {
			ge = GroupsProvider.createEmptyGroup();
		} else {
			ge = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(gid);
		}
		// 目标群在本地群列表中
		if (ge != null) {
			// 显示相应的群通知消息
			GChatDataHelper.addChatMessageData(context, GMessageHelper.toGroupMessage(msgBody4Group, fingerPrint), ge.getGroupName(), true, true);

			// 本地程序执行群解散的实现流程
			MyApplication.getInstance().getIMClientManager().alarmsProvider.removeAlarm(ge.getGId(), AlarmMessageType.groupChatMessage);
			// The cache entry is removed only after the notice and alarm are handled; a repeated
			// notice for the same non-world-chat id then finds no group and is only logged.
			MyApplication.getInstance().getIMClientManager().groupsProvider.removeGroup(ge.getGId());
		} else{
			Log.w(TAG, "来自userid=" + fromUserId + "的群聊系统MT48指令/通知虽收到，但目标群" + gid
					+ "并不在我的群列表里，本条群消息将被忽略！！");
		}
	}

	/**
	 * 来自服务器的被踢出群通知（MT49）。
	 *
	 * @param context Context
	 * @param fromUserId 管理员用户id
	 * @param msgBodyJson 消息内容（json）
	 * @param fingerPrint 消息指纹
	 */
	public static void processMT49_OF_GROUP_SYSCMD_YOU_BE_KICKOUT_FROM_SERVER(Context context,
			String fromUserId, String msgBodyJson, String fingerPrint) {
		MsgBody4Group msgBody4Group = GMessageHelper.parseGroupChatMsg_SERVER_TO_B_Message(msgBodyJson);
		Log.d(TAG, msgBody4Group!=null?msgBody4Group.toString():"null");
		if (msgBody4Group == null) {
			return;
		}

		// 群id
		String gid = msgBody4Group.getT();
		Group ge = null;
		if (Group.isWorldChat(gid)) {
			ge = GroupsProvider.createEmptyGroup();
		} else {
			ge = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(gid);
		}
		// 目标群在本地群列表中
		if (ge != null) {
			// 显示相应的群通知消息
			GChatDataHelper.addChatMessageData(context, GMessageHelper.toGroupMessage(msgBody4Group, fingerPrint), ge.getGroupName(), true, true);

			// 本地程序执行"被踢出群"的实现流程
			MyApplication.getInstance().getIMClientManager().alarmsProvider.removeAlarm(ge.getGId(), AlarmMessageType.groupChatMessage);
			// Same sequence as dismissal: notice recorded, alarm removed, then the group dropped
			// from the cache.
			MyApplication.getInstance().getIMClientManager().groupsProvider.removeGroup(ge.getGId());
		} else{
			Log.w(TAG, "来自userid=" + fromUserId + "的群聊系统MT49指令/通知虽收到，但目标群" + gid
					+ "并不在我的群列表里，本条群消息将被忽略！！");
		}
	}

	/**
	 * 来自服务器的群成员被移除通知（MT50）。
	 *
	 * @param context Context
	 * @param fromUserId 管理员用户id
	 * @param msgBodyJson 消息内容（json）
	 * @param fingerPrint 消息指纹
	 */
	public static void processMT50_OF_GROUP_SYSCMD_SOMEONEB_REMOVED_FROM_SERVER(Context context,
			String fromUserId, String msgBodyJson, String fingerPrint) {
		MsgBody4Group msgBody4Group = GMessageHelper.parseGroupChatMsg_SERVER_TO_B_Message(msgBodyJson);
		Log.d(TAG, msgBody4Group!=null?msgBody4Group.toString():"null");
		if (msgBody4Group == null) {
			return;
		}

		// 群id
		String gid = msgBody4Group.getT();
		Group ge = null;
		if (Group.isWorldChat(gid)) {
			ge = GroupsProvider.createEmptyGroup();
		} else {
			ge = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(gid);
		}
		// 目标群在本地群列表中
		if (ge != null) {
			GChatDataHelper.addChatMessageData(context, GMessageHelper.toGroupMessage(msgBody4Group, fingerPrint), ge.getGroupName(), true, true);

			// Membership changed, so the group's avatar cache is reset by broadcast while the
			// group itself stays cached.
			BroadcastToolKits.resetGroupAvatarCache_SEND(context, ge.getGId());
		} else{
			Log.w(TAG, "来自userid=" + fromUserId + "的群聊系统MT50指令/通知虽收到，但目标群" + gid
					+ "并不在我的群列表里，本条群消息将被忽略！！");
		}
	}

	/**
	 * 来自服务器的群名被修改通知（MT51）。
	 *
	 * @param context Context
	 * @param description 消息描述
	 * @param fingerPrint 消息指纹
	 */
	public static void processMT51_OF_GROUP_SYSCMD_GROUP_NAME_CHANGED_FROM_SERVER(Context context,
			String description, String fingerPrint) {
		CMDBody4GroupNameChangedNotification cbgnc = GMessageHelper.parseResponse4GroupSysCMD4GroupNameChanged(description);
		Log.d(TAG, cbgnc!=null?cbgnc.toString():"null");
		if (cbgnc == null) {
			return;
		}

		// 群id
		String gid = cbgnc.getGid();

		// No world-chat placeholder is used here, so the id must already be cached for the rename
		// to apply.
		Group ge = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(gid);
		// 目标群在本地群列表中
		if (ge != null) {
			// 更新本地群列表中的群名
			if(!CommonUtils.isStringEmpty(cbgnc.getNnewGroupName(), true)) {
				ge.setGroupName(cbgnc.getNnewGroupName());
				MyApplication.getInstance().getIMClientManager().groupsProvider.updateGroupAvatar(context, ge);
			}
			cbgnc.getNotificationContent();
		} else{
			Log.w(TAG, "来自gid=" + gid + "的群名被改通知，但ge==null，本条通知将被忽略！！");
		}
	}

	/**
	 * 群聊撤回
	 */
	public static void processMT54_OF_GROUP_MESSAGE_REJECT$CHAT$MSG_SERVER$TO$B(Context context, MsgBody4Group msgBody4Group, String fingerPrint) {

		if (msgBody4Group == null) {
			return;
		}
		RingLog.i("群聊json转化为对象---" + msgBody4Group.toString());
		// 群id
		String gid = msgBody4Group.getT();
		RingLog.i("群组toGid---" + gid);
		Group ge = null;
		if (Group.isWorldChat(gid)) {
			ge = GroupsProvider.createEmptyGroup();
		} else {
			ge = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(gid);
		}
		if(!TextUtils.isEmpty(msgBody4Group.getM3())){
			UserAvatarUtil.dealWithAvatarTime(msgBody4Group.getM3(),msgBody4Group.getNickName(),msgBody4Group.getF());
		}
		RingLog.i("ge===" + ge);
		// 目标群在本地群列表中
		if (ge != null) {
			Log.e("msgBody4Group", " 1111 ");
			// Recall notices are recorded as a system entry keyed by gid with the body's M text
			// rather than through addChatMessageData.
			GChatDataHelper.addSystemNotInGroup(context, gid, ge.getGroupName(), msgBody4Group.getM(), fingerPrint);
		} else {
			Log.e("msgBody4Group", " 并不在我的群列表里 ");
			// Unknown groups get the same entry with an empty group name and no HTTP query.
			GChatDataHelper.addSystemNotInGroup(context, gid, "", msgBody4Group.getM(), fingerPrint);


			RingLog.i("来自userid=" + msgBody4Group.getF() + "的群聊消息虽收到，但目标群" + gid
					+ "并不在我的群列表里，本条群消息将被忽略！！");
		}
	}



	/**
	 * 向服务器查询群信息
	 */

	public static void queryGroup(Context context, String gid, MsgBody4Group msgBody4Group ,String fingerPrint ,boolean isChehui) {
		// When NetworkChecks.isNetworkAvailable() returns false, no request is sent and the message is not recorded.
		if (!NetworkChecks.isNetworkAvailable()) {
			return;
		}
		// The request posts groupId to api/group/groupInformation; the error and start callbacks
		// do nothing, so a failed request leaves the message unrecorded.
		HttpUtil.addPostRequest("api/group/groupInformation", ParamMapFactory.createMap("groupId", gid), new DataCallBack<Group>() {
			@Override
			public void onErrors(String error, boolean isNetError) {

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onResponse(Group group) {
				// A null group ends handling with the message unrecorded.
				if (group == null) {
					return;
				} else {
					RingLog.i("请求群组信息成功onResponse--" + group);
					// When the server shows the user is no longer a member, the group is removed
					// from the cache and the message is discarded.
					if (!group.myselfIsInGroup()) {
						RingLog.i("【查询群信息】gid=" + group.getGId() + " ,【结果：NO-我已不在此群内！】(尝试清除群列表缓存中的记录）");
						MyApplication.getInstance().getIMClientManager().groupsProvider.removeGroup(group.getGId());
					} else {
						// The fetched group is cached before the message is recorded, so later
						// messages for this id find it locally and skip the query.
						GChatDataHelper.setUnnotify(group);
						// 将最新的群信息加入本地群列表
						MyApplication.getInstance().getIMClientManager().groupsProvider.addGroup(context,group);
						// 显示相应的群通知消息
						if (isChehui) {
							// The isChehui flag, passed as true only by the MT22 handler, applies
							// that handler's role filter: roles "0" and "1" pass, any other role
							// drops the message.
							if (TextUtils.equals(group.getRole(), "0") || TextUtils.equals(group.getRole(), "1")) {
								GChatDataHelper.addChatMessageData(context, GMessageHelper.toGroupMessage(msgBody4Group, fingerPrint), group.getGroupName(), true, true);
							}
						} else {
							GChatDataHelper.addChatMessageData(context, GMessageHelper.toGroupMessage(msgBody4Group, fingerPrint), group.getGroupName(), true, true);
						}

					}
				}
			}
		} , null);
	}

}
