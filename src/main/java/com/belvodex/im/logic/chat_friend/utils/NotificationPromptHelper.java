/*
 * Builds and posts system notifications for friend, group and call events, and clears them again.
 * Each show method loads localized strings, fills their placeholders with MessageFormat, builds
 * the tap Intent through IntentFactory, and passes everything to
 * NotificationHelperEx.addNotificaction under one of the fixed integer IDs declared at the top.
 * cancalAllNotification cancels the same IDs through the system NotificationManager, so a
 * notification is only cleared there if it was posted under one of those constants. Apart from
 * those constants the class holds no state, and its methods can be called in any order.
 */
package com.belvodex.im.logic.chat_friend.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.selsatec.epc.common.util.CommonUtils;
import com.belvodex.im.R;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.utils.IntentFactory;

import java.text.MessageFormat;

public class NotificationPromptHelper{
	/**
	 * Notification IDs shared by the show methods and cancalAllNotification; a show method and the
	 * cancel must use the same value for the cancel to reach it. The values run 1 to 12 with no
	 * constant set to 8.
	 */
	public final static int NOTIFICATION_UNIQE_IDENT_ID_ADD$FRIEND$REQUEST = 1;
	public final static int NOTIFICATION_UNIQE_IDENT_ID_ADD$FRIEND$REQUEST_RESPONSE$FOR$ERROR_SERVER$TO$A = 2;
	public final static int NOTIFICATION_UNIQE_IDENT_ID_NEW$FRIEND$ADD$SUCESS = 3;
	public final static int NOTIFICATION_UNIQE_IDENT_ID_ADD$FRIEND$BE$REJECT = 4;
	public final static int NOTIFICATION_UNIQE_IDENT_ID_VOICE$VIDEO$CHAT$REQUEST = 5;
	public final static int NOTIFICATION_UNIQE_IDENT_ID_RECIEVED$FRIEND$SCENSE$CMD = 6;
	public final static int NOTIFICATION_UNIQE_IDENT_ID_RECIEVED$FRIEND$MESSAGE = 7;
	public final static int NOTIFICATION_UNIQE_IDENT_ID_REAL$TIME$VOICE$CHAT$REQUEST = 9;
	public final static int NOTIFICATION_UNIQE_IDENT_ID_RECIEVED$TEMP$MESSAGE = 10;
	/**
	 * Non-BBS group messages in showAGroupChatMsgNotivication are posted under this ID as well.
	 */
	public final static int NOTIFICATION_UNIQE_IDENT_ID_RECIEVED$BBS$MESSAGE = 11;
	public final static int NOTIFICATION_UNIQE_IDENT_ID_MYSELF$BE$INVITED = 12;


	/**
	 * Cancels every declared ID one by one, whether or not anything is currently shown under it.
	 */
	public static void cancalAllNotification(Context context) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// getSystemService can return null, for example on a context that has no notification
		// service, in which case nothing is cancelled.
		if (notificationManager != null) {
			// 各类通知消息
			{
				notificationManager.cancel(NotificationPromptHelper.NOTIFICATION_UNIQE_IDENT_ID_ADD$FRIEND$REQUEST);
				notificationManager.cancel(NotificationPromptHelper.NOTIFICATION_UNIQE_IDENT_ID_ADD$FRIEND$REQUEST_RESPONSE$FOR$ERROR_SERVER$TO$A);
				notificationManager.cancel(NotificationPromptHelper.NOTIFICATION_UNIQE_IDENT_ID_NEW$FRIEND$ADD$SUCESS);
				notificationManager.cancel(NotificationPromptHelper.NOTIFICATION_UNIQE_IDENT_ID_ADD$FRIEND$BE$REJECT);
				notificationManager.cancel(NotificationPromptHelper.NOTIFICATION_UNIQE_IDENT_ID_VOICE$VIDEO$CHAT$REQUEST);
				notificationManager.cancel(NotificationPromptHelper.NOTIFICATION_UNIQE_IDENT_ID_RECIEVED$FRIEND$SCENSE$CMD);
				notificationManager.cancel(NotificationPromptHelper.NOTIFICATION_UNIQE_IDENT_ID_RECIEVED$FRIEND$MESSAGE);
				notificationManager.cancel(NotificationPromptHelper.NOTIFICATION_UNIQE_IDENT_ID_REAL$TIME$VOICE$CHAT$REQUEST);
				notificationManager.cancel(NotificationPromptHelper.NOTIFICATION_UNIQE_IDENT_ID_RECIEVED$TEMP$MESSAGE);
				notificationManager.cancel(NotificationPromptHelper.NOTIFICATION_UNIQE_IDENT_ID_RECIEVED$BBS$MESSAGE);
				notificationManager.cancel(NotificationPromptHelper.NOTIFICATION_UNIQE_IDENT_ID_MYSELF$BE$INVITED);
			}
		}
	}

	/*** -------------------------- 消息预览对象 ---start----------------------------------**/
	public static void showAGroupChatMsgNotivication(Context context, boolean isBBSRoom, int msgType, String txtContent,
			String chatFromFriendOrGroupUserNickName, String groupId, String groupName) {
		// The raw content is replaced by ChatDataHelper's display form before any text is built,
		// so both the BBS template and the plain group text show the parsed form for msgType.
		txtContent =ChatDataHelper.parseMessageForShow(context, txtContent, msgType);

		// A missing nickname only changes the non-BBS text; the BBS branch passes the nickname
		// into its template either way.
		boolean isUserNameEmpty = CommonUtils.isStringEmpty(chatFromFriendOrGroupUserNickName, true);
		// BBS rooms get their own ticker and a fixed title, while ordinary groups use the group
		// name as the title.
		String tickerTextStr = isBBSRoom?context.getResources().getString(R.string.notification_bbs_text_chatting_message_ticker_text):context.getString(R.string.NotificationPromptHelper4);
		String titleContentStr = isBBSRoom?context.getResources().getString(R.string.notification_bbs_text_chatting_message_info_title):groupName;
		// For a group message from "Ann" with content "hi", the text is "[Ann]" +
		// NotificationPromptHelper5 + "hi"; with an empty nickname it is just "hi". For BBS rooms
		// the template receives the nickname as {0} and the content as {1}.
		String textContentStr = isBBSRoom
				? MessageFormat.format(context.getResources().getString(R.string.notification_bbs_text_chatting_message_info_text)
						, chatFromFriendOrGroupUserNickName, txtContent)
				:(isUserNameEmpty?"":("[" + chatFromFriendOrGroupUserNickName + "]"+context.getString(R.string.NotificationPromptHelper5)))+txtContent;
		// Tapping opens the group chat for groupId; the BBS ID is used whether or not the room is
		// a BBS room.
		NotificationHelperEx.addNotificaction(NOTIFICATION_UNIQE_IDENT_ID_RECIEVED$BBS$MESSAGE,
				context,
				IntentFactory.createGroupChatIntent(context, groupId, groupName),
				R.drawable.main_alarms_bbschat_message_icon,
				tickerTextStr,
				titleContentStr,
				textContentStr,
				true, true);
	}

	public static void showATempChatMsgNotivication(Context context, int msgType, String txtContent,
			String chatFromUserNickName, String chatFromUserUid) {
		ChatDataHelper.parseMessageForShow(context, txtContent, msgType);
	}

	/**
	 * The ticker and body both format the friend's getRemark() into their templates, and a tap
	 * opens that friend's info screen with the last IntentFactory flag set to false.
	 */
	public static void showAddFriendBeRejectNotivication(Context context, Friend friendObj) {
		// 发送通知消息
		NotificationHelperEx.addNotificaction(
				NOTIFICATION_UNIQE_IDENT_ID_ADD$FRIEND$BE$REJECT,
				context,
				IntentFactory.createFriendInfoIntent(context, friendObj, false),
				R.drawable.main_alarms_sns_addfriendreject2r_message_icon,
				MessageFormat.format(context.getResources().getString(R.string.notification_sns_add_friend_reject_ticker_text)
						, friendObj.getRemark()),
				context.getResources().getString(R.string.notification_sns_add_friend_reject_info_title),
				MessageFormat.format(context.getResources().getString(R.string.notification_sns_add_friend_reject_info_text)
						, friendObj.getRemark()),
				true,true);
	}

	/**
	 * Uses getBuddyRemark() rather than getRemark() for the name, and a tap opens the screen for
	 * handling the friend request.
	 */
	public static void showAddFriendRequestNotivication(Context context, Friend friendObj) {
		// 发送通知消息
		NotificationHelperEx.addNotificaction(
				NOTIFICATION_UNIQE_IDENT_ID_ADD$FRIEND$REQUEST,
				context,
				IntentFactory.createFriendReqProcessIntent(context, friendObj),
				R.drawable.main_alarms_sns_addfriendrequest_message_icon,
				MessageFormat.format(context.getResources().getString(R.string.notification_sns_add_friend_reauest_ticker_text)
						, friendObj.getBuddyRemark()),
				context.getResources().getString(R.string.notification_sns_add_friend_reauest_info_title),
				MessageFormat.format(context.getResources().getString(R.string.notification_sns_add_friend_reauest_info_text)
						, friendObj.getBuddyRemark()),
				true,true);
	}

	/**
	 * Passes a bare new Intent() instead of an IntentFactory intent, and shows the server-returned
	 * text unchanged as the body. Repeated calls use the same ID.
	 */
	public static void showAddFriendRequest_RESPONSE$FOR$ERROR_SERVER$TO$ANotivication(Context context,
			String showMeg$Mag$Return$Form$Server) {
		// 此通知可以复用
		NotificationHelperEx.addNotificaction(
				NOTIFICATION_UNIQE_IDENT_ID_ADD$FRIEND$REQUEST_RESPONSE$FOR$ERROR_SERVER$TO$A,
				context,
				new Intent(),
				R.drawable.main_alarms_system_message_icon,
				context.getResources().getString(R.string.notification_sns_add_friend_response_from_server_error_ticker_text),
				context.getResources().getString(R.string.notification_sns_add_friend_response_from_server_error_info_title),
				showMeg$Mag$Return$Form$Server,
				true, true);
	}

	/**
	 * 显示自己被拉到群的消息
	 *
	 * @param context
	 * @param groupName
	 * @param groupId
	 */
	public static void showMyselfBeInvitedGroupNotivication(Context context,
			String groupName, String groupId) {
		// 发送通知消息
		NotificationHelperEx.addNotificaction(
				NOTIFICATION_UNIQE_IDENT_ID_MYSELF$BE$INVITED,
				context,
				IntentFactory.createGroupChatIntent(context, groupId, groupName),
				R.drawable.main_alarms_sns_addgroupok_cmd_icon,
				context.getString(R.string.NotificationPromptHelper1) + "\"" + groupName + "\"",
				context.getString(R.string.NotificationPromptHelper2),
				context.getString(R.string.NotificationPromptHelper1) + "\"" + groupName + "\"" + context.getString(R.string.NotificationPromptHelper3),
				true, true);
	}

	/**
	 * The display name is substituted as {0} into both the ticker and body templates, and a tap
	 * opens the one-to-one chat identified by the uid and chatGuidKey.
	 */
	public static void showNewFriendAddSucessNotivication(Context context
			, String showNameForAdd$Friend$Sucess
			, String chatFromFriendOrGroupUserUID
			, String chatGuidKey) {
		// 发送通知消息
		NotificationHelperEx.addNotificaction(
				NOTIFICATION_UNIQE_IDENT_ID_NEW$FRIEND$ADD$SUCESS,
				context,
				IntentFactory.createChatIntent(context, chatFromFriendOrGroupUserUID, chatGuidKey),
				R.drawable.main_alarms_sns_addfriendok_message_icon,
				MessageFormat.format(context.getResources().getString(R.string.notification_sns_add_friend_success_ticker_text)
						, showNameForAdd$Friend$Sucess),
				context.getResources().getString(R.string.notification_sns_add_friend_success_info_title),
				MessageFormat.format(context.getResources().getString(R.string.notification_sns_add_friend_success_info_text)
						, showNameForAdd$Friend$Sucess),
				true,true);
	}

	/**
	 * The nickname and content fill {0} and {1} in the ticker, the title gets only the nickname,
	 * and the body is the content unchanged. The final flag is false here, unlike every other
	 * addNotificaction call in this class.
	 */
	public static void showRecievedFriendMessageNotivication(Context context, String chatFromFriendOrGroupUserUID,
			String chatFromFriendOrGroupUserNickName, String chatGuidKey,
			String txtContent) {
		// 发送通知消息
		NotificationHelperEx.addNotificaction(
				NOTIFICATION_UNIQE_IDENT_ID_RECIEVED$FRIEND$MESSAGE,
				context,
				IntentFactory.createChatIntent(context, chatFromFriendOrGroupUserUID, chatGuidKey),
				R.drawable.main_alarms_chat_message_icon,
				MessageFormat.format(context.getResources().getString(R.string.notification_text_chatting_message_ticker_text)
						, chatFromFriendOrGroupUserNickName, txtContent),
				MessageFormat.format(context.getResources().getString(R.string.notification_text_chatting_message_info_title)
						, chatFromFriendOrGroupUserNickName),
				txtContent,
				true,false);
	}

	/**
	 * The nickname is the only value formatted into the ticker and body, and a tap opens the chat
	 * with the caller.
	 */
	public static void showVoiceAndVideoRequestNotivication(Context context, String chatFromFriendOrGroupUserUID,
			String chatFromFriendOrGroupUserNickName, String chatGuidKey) {
		// 发送通知消息(音视频聊天请求)
		NotificationHelperEx.addNotificaction(
				NOTIFICATION_UNIQE_IDENT_ID_VOICE$VIDEO$CHAT$REQUEST,
				context,
				IntentFactory.createChatIntent(context, chatFromFriendOrGroupUserUID, chatGuidKey),
				R.drawable.main_alarms_chat_opr_realtime_video_icon,
				MessageFormat.format(context.getResources().getString(R.string.notification_video_and_voice_chat_request_ticker_text)
						, chatFromFriendOrGroupUserNickName),
				context.getResources().getString(R.string.notification_video_and_voice_chat_request_info_title),
				MessageFormat.format(context.getResources().getString(R.string.notification_video_and_voice_chat_request_info_text)
						, chatFromFriendOrGroupUserNickName),
				true, true);
	}
	/*** -------------------------- 消息预览对象 ---end----------------------------------**/
}
