/*
 * Routes pushed IM data and audio/video call events to roster updates, notifications, group
 * processors, local message delivery or UI observers, chosen by protocol type. onTransBuffer is
 * the main entry: one if/else chain on typeu, wrapped in a catch-all, so a packet that fails to
 * parse is logged and dropped instead of throwing. onReceiveEvent packs the event code, sender
 * account and payload into an android Message and posts it to vvEventHandler. The handler turns
 * codes 1 and 2 into the same private accept methods that the MT19 branch uses. Screens register
 * java.util.Observer callbacks through the setters, and every observer call is null-checked,
 * falling back to a log line or a system notification.
 */
package com.belvodex.im.network.ws;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.belvodex.im.IMClientManager;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.bean.message.RecallMessage;
import com.belvodex.im.bean.message.ShutUpMessage;
import com.belvodex.im.chatim.dto.MsgBody4Group;
import com.belvodex.im.chatim.dto.MsgBodyRoot;
import com.belvodex.im.common.dto.cnst.UserProtocalsType;
import com.belvodex.im.eventbus.event.FriendEvent;
import com.belvodex.im.eventbus.event.ShutUpEvent;
import com.belvodex.im.logic.chat_friend.utils.ChatDataHelper;
import com.belvodex.im.logic.chat_friend.utils.MessageHelper;
import com.belvodex.im.logic.chat_friend.utils.NotificationPromptHelper;
import com.belvodex.im.logic.chat_friend.utils.PromtHelper;
import com.belvodex.im.logic.chat_friend.utils.RealTimeVoiceMessageHelper;
import com.belvodex.im.logic.chat_group.utils.GChatDataHelper;
import com.belvodex.im.logic.chat_group.utils.GMessageHelper;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.room.utils.UserAvatarUtil;
import com.belvodex.im.utils.IntentFactory;
import com.belvodex.im.utils.language.GsonUtil;
import com.jalletia.devring.DevRing;
import com.jalletia.devring.other.RingLog;

import java.util.Observable;
import java.util.Observer;

import net.ralvolio.mobileimsdk.android.core.LocalUDPDataReciever;
import net.x52im.rainbowav.sdk.iface.IReceiveEventListener;

/**
 * 消息事件处理器实现类。
 */
public class ChatTransDataEventListener implements IReceiveEventListener {

    private static final String TAG = "ChatTransDataEventListener";
	/** 与消息界面交互的观察者对象 */
	private static Observer addMessagesObserver;
	/**
	 * Set once by the constructor and passed to the notification, prompt and group-processor
	 * helpers in onTransBuffer.
	 */
	private Context context = null;
	/**
	 * Each observer below stays null until its setter is called; a dispatch branch that finds its
	 * observer null logs or shows a notification instead.
	 */
	private Observer viodeoChatRequestObserver = null;
	private Observer realTimeVoiceChatRequestObserver = null;
	private Observer realTimeVoiceChatRequestForNotIntChatUIObserver = null;
	private Observer videoCallOutObserver = null;
	private Observer videoCallComeObserver = null;
	private Observer realTimeVoiceCallOutObserver = null;
	private Observer realTimeVoiceCallComeObserver = null;
	private Observer receivedGiftObserverForGiftToolsUI = null;
	private Observer receivedGiftObserverForCommonUI = null;

	/**
	 * vvEventHandler is built during construction with the no-argument Handler constructor, which
	 * binds it to the constructing thread's Looper, so the listener must be created on a thread
	 * that has one, such as the main thread; otherwise Android throws at construction.
	 */
	public ChatTransDataEventListener(Context context)
	{
		this.context = context;
	}

	/**
	 * Passes every argument straight to ChatDataHelper.addChatMessageDataOffline.
	 */
	public static void addChatMessageDataOffline(Context context, Friend friend, com.belvodex.im.room.entity.Message message, String gId, int isReadState)
	{
		ChatDataHelper.addChatMessageDataOffline(context, friend, message, gId, isReadState);
	}

	/**
	 * Calls the same ChatDataHelper.addChatMessageDataOffline helper with the same arguments, so
	 * data stored through this entry is handled exactly like the offline path.
	 */
	public static void addChatMessageDataSelf(Context context, Friend friend, com.belvodex.im.room.entity.Message message, String gId, int isReadState)
	{
		ChatDataHelper.addChatMessageDataOffline(context, friend, message, gId, isReadState);
	}

	/**
	 * Static bridge that lets the anonymous handler reach the private accept method of a given
	 * instance; fingerPrint here carries the sender account as text.
	 */
	public static void notifyRealTimeVoiceAccept(ChatTransDataEventListener instance, String fingerPrint)
	{
		instance.processRealTimeVoiceInteractProtocal_forAccept(fingerPrint);
	}
	public static void notifyVideoChatAccept(ChatTransDataEventListener instance, String fingerPrint)
	{
		instance.processVideoChatRequest_forAccept(fingerPrint);
	}

	// what == 1：对方同意了视频聊天；what == 2：对方同意了实时语音聊天
	private Handler vvEventHandler = new Handler()
	{
		// Runs on the handler's Looper thread, so observer callbacks reach the UI thread when the
		// listener was built there; codes other than 1 and 2 fall through with no effect.
		@Override
		public void handleMessage(Message msg)
		{
			// Defaults to 0 when the bundle has no fromAccount, and 0 is then treated as an
			// invalid sender by both branches.
			final long fromAccount = msg.getData().getLong("fromAccount", 0);
			if(msg.what == 1)
			{
				System.out.println("NTMD:2\u540c\u610f\u4e86\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");

				RingLog.i("《VV》《VEDEO》收到来自"+fromAccount+"的实时视频聊天\"同意\"指令。。。");

				// Example: fromAccount 10023 becomes the string "10023", and notifyVideoChatAccept
				// ends in videoCallOutObserver.update(null, 1).
				if(fromAccount != 0)
				{
					// 通知上层视频聊天界面进入视频聊天的UI
					notifyVideoChatAccept(ChatTransDataEventListener.this, String.valueOf(fromAccount));
				}
				else
				{
					RingLog.i("《VV》《VEDEO》收到来自"+fromAccount+"的实时视频聊天\"同意\"指令，可是fromAccount=0！");
				}
			}
			else if(msg.what == 2)
			{
				RingLog.i("《VV》《VOICE》收到来自"+fromAccount+"的实时语音聊天\"同意\"指令。。。");
				if(fromAccount != 0)
				{
					// 通知上层实时语音聊天界面进入实时语音聊天的UI
					notifyRealTimeVoiceAccept(ChatTransDataEventListener.this, String.valueOf(fromAccount));
				}
				else
				{
					RingLog.i("《VV》《VOICE》收到来自"+fromAccount+"的实时语音聊天\"同意\"指令，可是fromAccount=0！");
				}
			}
		}
	};

	/**
	 * A null sender does nothing; otherwise the outgoing-voice observer gets 1 for accepted, while
	 * the MT34 reject branch sends 0 to the same observer, so the observer tells the outcome by
	 * that number.
	 */
	private void processRealTimeVoiceInteractProtocal_forAccept(String fingerPrint)
	{
		if(fingerPrint == null)
		{
			return;
		}

		// 避免因没初始化UI观察者而导致程序崩溃
		if(this.realTimeVoiceCallOutObserver != null)
		{
			this.realTimeVoiceCallOutObserver.update(null, 1);
		}
		else
		{
			RingLog.i("收到了来自"+fingerPrint+"的同意实时语音聊天请求，但realTimeVoiceCallOutObserver==null，无法进入实时语音聊天!");
		}
	}

	/**
	 * Same shape as the voice version, for video; reached both from handler code 1 and from the
	 * MT19 packet branch.
	 */
	private void processVideoChatRequest_forAccept(String fromUserUid) {
		if(fromUserUid == null)
			return;

		// 避免因没初始化UI观察者而导致程序崩溃
		if (this.videoCallOutObserver != null) {
			this.videoCallOutObserver.update(null, 1);
		} else {
			RingLog.i("收到了来自" + fromUserUid + "的同意视频聊天请求，但videoCallOutObserver==null，无法进入视频聊天!");
		}
	}

	/**
	 * The getters return the current registrations, which may be null if no screen has set them.
	 */
	public Observer getAddMessagesObserver() {
		return addMessagesObserver;
	}

	public Observer getRealTimeVoiceCallComeObserver() {
		return realTimeVoiceCallComeObserver;
	}

	public Observer getRealTimeVoiceCallOutObserver() {
		return realTimeVoiceCallOutObserver;
	}

	public Observer getRealTimeVoiceChatRequestForNotIntChatUIObserver() {
		return realTimeVoiceChatRequestForNotIntChatUIObserver;
	}

	public Observer getRealTimeVoiceChatRequestObserver() {
		return realTimeVoiceChatRequestObserver;
	}

	public Observer getReceivedGiftObserverForCommonUI() {
		return receivedGiftObserverForCommonUI;
	}

	public Observer getReceivedGiftObserverForGiftToolsUI() {
		return receivedGiftObserverForGiftToolsUI;
	}

	public Observer getVideoCallComeObserver() {
		return videoCallComeObserver;
	}

	public Observer getVideoCallOutObserver() {
		return videoCallOutObserver;
	}

	public Observer getViodeoChatRequestObserver() {
		return viodeoChatRequestObserver;
	}

	/**
	 * Only logs the server error; no state or observer is touched.
	 */
	public void onErrorResponse(int errorCode, String errorMsg)
	{
		RingLog.i("收到了服务端返回的错误信息：errorCode="+errorCode+", errorMsg="+errorMsg);
	}

	@Override
    public void onReceiveEvent(int what, long fromAccount, byte[] data) {
	    RingLog.i("接收消息事件onReceiveEvent==="+what);
		Message msg = new Message();
		msg.what = what;
		Bundle bundle = new Bundle();
		bundle.putLong("fromAccount", fromAccount);
		bundle.putByteArray("detail", data);
		msg.setData(bundle);
		vvEventHandler.sendMessage(msg);

	}

	/**
	 * typeu selects the protocol branch, userid is the sending account, and fingerPrint is passed
	 * along to the processors and used to build local message ids.
	 */
	public void onTransBuffer(String fingerPrint, String userid, String dataContent, int typeu) {
		// Any exception in a branch, including a null dereference when a parser returns null, ends
		// here and is only logged, so the remaining steps of that branch are skipped.
		try {
			Log.i("receive_msg", "[typeu=" + typeu + "] IM通道收到来自对象" + userid + "的数据dataContent=" + dataContent);
			RingLog.i(TAG,"【接收消息】WebSocket - typeu="+typeu+", userid="+userid+", fingerPrint="+fingerPrint+", dataContent="+dataContent);
			// Online and offline notices update the cached Friend and post a FriendEvent on the
			// bus so list screens can refresh; an id missing from the roster posts nothing.
			if(typeu == UserProtocalsType.MT01_OF_ONLINE_NOTIVICATION){
				//对方定义为在线
				String otherId = MessageHelper.pareseRecieveOnlineNotivication(dataContent);
				Friend friend = MyApplication.getInstance().getIMClientManager().getRosterProvider().getFriendInfoByUid(otherId);
				if (null != friend){
					friend.online();
					FriendEvent event = new FriendEvent();
					DevRing.busManager().postEvent(event);
				}
			}else if(typeu == UserProtocalsType.MT02_OF_OFFLINE_NOTIVICATION){
				//对方定义为离线
				String otherId = MessageHelper.pareseRecieveOfflineNotivication(dataContent);
				Friend friend = MyApplication.getInstance().getIMClientManager().getRosterProvider().getFriendInfoByUid(otherId);
				if (null != friend){
					friend.offline();
					FriendEvent event = new FriendEvent();
					DevRing.busManager().postEvent(event);
				}
			}else if (typeu == UserProtocalsType.MT43_OF_TEMP_CHAT_MSG_SERVER_TO_B){
				return;
			} else if (typeu == UserProtocalsType.MT45_OF_GROUP_CHAT_MSG_SERVER_TO_B) {
				Log.e("ChatDataHelper", "群聊");
				// Group chat and group system commands are handed whole to
				// ChatTransDataEventProcessor along with context and fingerPrint.
				ChatTransDataEventProcessor.processMT45_OF_GROUP_CHAT_MSG_SERVER_TO_B(context, dataContent, fingerPrint);
			} else if (typeu == UserProtocalsType.MT46_OF_GROUP_SYSCMD_MYSELF_BE_INVITE_FROM_SERVER) {
				ChatTransDataEventProcessor.processMT46_OF_GROUP_SYSCMD_MYSELF_BE_INVITE_FROM_SERVER(context, dataContent, fingerPrint);
			} else if (typeu == UserProtocalsType.MT47_OF_GROUP_SYSCMD_COMMON_INFO_FROM_SERVER) {
				ChatTransDataEventProcessor.processMT47_OF_GROUP_SYSCMD_COMMON_INFO_FROM_SERVER(context, userid, dataContent, fingerPrint);
			} else if (typeu == UserProtocalsType.MT48_OF_GROUP_SYSCMD_DISMISSED_FROM_SERVER) {
				ChatTransDataEventProcessor.processMT48_OF_GROUP_SYSCMD_DISMISSED_FROM_SERVER(context, userid, dataContent, fingerPrint);
			} else if (typeu == UserProtocalsType.MT49_OF_GROUP_SYSCMD_YOU_BE_KICKOUT_FROM_SERVER) {
				ChatTransDataEventProcessor.processMT49_OF_GROUP_SYSCMD_YOU_BE_KICKOUT_FROM_SERVER(context, userid, dataContent, fingerPrint);
			} else if (typeu == UserProtocalsType.MT50_OF_GROUP_SYSCMD_SOMEONEB_REMOVED_FROM_SERVER) {
				ChatTransDataEventProcessor.processMT50_OF_GROUP_SYSCMD_SOMEONEB_REMOVED_FROM_SERVER(context, userid, dataContent, fingerPrint);
			} else if (typeu == UserProtocalsType.MT51_OF_GROUP_SYSCMD_GROUP_NAME_CHANGED_FROM_SERVER) {
				ChatTransDataEventProcessor.processMT51_OF_GROUP_SYSCMD_GROUP_NAME_CHANGED_FROM_SERVER(context, dataContent, fingerPrint);
			} else if (typeu == UserProtocalsType.MT52_OF_PLAN) {
				// 本类型不做任何处理
				return;
			}
			else if(typeu == UserProtocalsType.MT06_OF_ADD_FRIEND_REQUEST_RESPONSE_FOR_ERROR_SERVER_TO_A)
			{
				// The error text is parsed twice, once for the log and once for the notification.
				RingLog.i(MessageHelper.parseAddFriendRequestResponse_for$error_server$to$a(dataContent));

				NotificationPromptHelper.showAddFriendRequest_RESPONSE$FOR$ERROR_SERVER$TO$ANotivication(context, MessageHelper.parseAddFriendRequestResponse_for$error_server$to$a(dataContent));
			}
			else if(typeu == UserProtocalsType.MT07_OF_ADD_FRIEND_REQUEST_INFO_SERVER_TO_B)
			{
                // If the parser returns null, the log line below throws and the outer catch
                // swallows it, so no notification is shown.
                Friend friend = MessageHelper.parseAddFriendRequestInfo_server$to$b(dataContent);

				RingLog.i("收到了来自"+friend.getBuddyRemark()+"("+friend.getUserUid()+")"+"的加好友请求！！！");
                // 弹出系统通知
                NotificationPromptHelper.showAddFriendRequestNotivication(context, friend);
            }
			else if(typeu == UserProtocalsType.MT10_OF_PROCESS_ADD_FRIEND_REQ_FRIEND_INFO_SERVER_TO_CLIENT)
			{
				Friend friend = MessageHelper.parseProcessAdd_Friend_Req_friend_Info_Server_To_ClientMessage(dataContent);

				RingLog.i("新好友"+friend.getBuddyRemark()+"("+friend.getUserUid()+")"+"已成功添加在好友列表中，可以聊天了！");

				// The friend is put into the roster before the prompt and the alarm are created,
				// so later lookups by uid in this branch and elsewhere find the new friend.
				MyApplication.getInstance().getIMClientManager().getRosterProvider().putFriend(friend);

				PromtHelper.newFriendAddSucessPromt(context);

				// 在“消息”界面里生成系统通知类型的消息
				MyApplication.getInstance().getIMClientManager().getAlarmsProvider().addChatMsgAlarmForAddSuccess(context, friend);

				MsgBodyRoot friendMsgBodyRoot = new MsgBodyRoot();
				friendMsgBodyRoot.setM(friend.getNickname() + MyApplication.getInstance().getString(R.string.alarmsProviders2));
				friendMsgBodyRoot.setTy(Integer.parseInt(friend.getUserUid()));
			}
			else if(typeu == UserProtocalsType.MT12_OF_PROCESS_ADD_FRIEND_REQ_SERVER_TO_A_REJECT_RESULT)
			{
				// A rejection plays a prompt, shows a system notification and then records a
				// system alarm, in that order.
				Friend friend = MessageHelper.parseProcessAdd$Friend$Req_SERVER$TO$A_REJECT_RESULTMessage(dataContent);

				RingLog.i(friend.getBuddyRemark()+"("+friend.getUserUid()+")"+"拒绝了你的加好友请求哦！");

				PromtHelper.tixintPromt(context);
				NotificationPromptHelper.showAddFriendBeRejectNotivication(context, friend);

				// 生成好友被拒绝加友的系统通知消息
				MyApplication.getInstance().getIMClientManager().getAlarmsProvider().addAddFriendBeRejectAlarm(friend);
			}
			else if(typeu == UserProtocalsType.MT19_OF_VIDEO_VOICE_REQUEST_ACCEPT_TO_A)
			{
				// A server-relayed video acceptance takes the same path as handler code 1 and ends
				// in videoCallOutObserver.update(null, 1).
				final String fromUserId = MessageHelper.pareseVideoAndVoiceRequest$Accept_to$a(dataContent);
				this.processVideoChatRequest_forAccept(fromUserId);
			}
            else if(typeu == UserProtocalsType.MT20_OF_VIDEO_VOICE_REQUEST_REJECT_TO_A)
            {
                System.out.println("NTMD:\u6536\u5230\u62d2\u7edd\u4e86\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");

                // The parsed account is used only for logging; the observer just receives 0 for
                // rejected.
                final String fromAccount = MessageHelper.pareseVideoAndVoiceRequest$Reject_to$a(dataContent);

                // 避免因没初始化UI观察者而导致程序崩溃
                if(this.videoCallOutObserver != null)
                {
                    this.videoCallOutObserver.update(null, 0);
                }
                else
                {
                    RingLog.i("收到了来自"+fromAccount+"的同意视频聊天请求，但videoCallOutObserver==null，无法进入视频聊天!");
                }
            }
		    else if(typeu == UserProtocalsType.MT17_OF_VIDEO_VOICE_REQUEST_REQUESTING_FROM_A)
		    {
		        // Incoming video request: an open chat screen's observer gets the requester uid;
		        // otherwise a system notification is raised.
		        final String fromUserUid = MessageHelper.pareseVideoAndVoiceRequest$Requestting_from$a(dataContent);

				if(fromUserUid != null)
				{
					// 避免因没初始化UI观察者而导致程序崩溃
					if(this.viodeoChatRequestObserver != null)
					{
						this.viodeoChatRequestObserver.update(null, fromUserUid);
					}
					else
						{
							Friend friend = MyApplication.getInstance().getIMClientManager().getRosterProvider()
									.getFriendInfoByUid(fromUserUid);
							// Example: uid "10023" absent from the roster gives the label
							// "null(10023)" and a null gId.
							NotificationPromptHelper.showVoiceAndVideoRequestNotivication(context, fromUserUid, friend != null? friend.getRemark() : "null(" + fromUserUid + ")", friend != null ? friend.getGId() : null);
						}
				}
				else
					RingLog.i("收到了好友的视频聊天请求，但传过来的UID="+fromUserUid+",这中间肯定出错了！");
		    }
            else if(typeu == UserProtocalsType.MT18_OF_VIDEO_VOICE_REQUEST_ABRORT_FROM_A)
            {
                // Unlike the accept and reject paths, the incoming-call observer receives the
                // aborting account string, not 0 or 1.
                final String fromAccount = MessageHelper.pareseVideoAndVoiceRequest$Abort_from$a(dataContent);

                // 通知上层界面对方取消了视频聊天请求
                // 避免因没初始化UI观察者而导致程序崩溃
                if(this.videoCallComeObserver != null)
                {
                    this.videoCallComeObserver.update(null, fromAccount);
                }
                else
                {
                    RingLog.i("收到了来自"+fromAccount+"的取消视频聊天请求，但videoCallOutObserver==null，无法通知上层界面!");
                }
            }
			else if(typeu == UserProtocalsType.MT34_OF_REAL_TIME_VOICE_REQUEST_REJECT_TO_A)
			{
				// Voice rejection sends 0 to the same outgoing-voice observer that receives 1 on
				// acceptance.
				final String fromAccount = RealTimeVoiceMessageHelper.pareseRealTimeVoiceRequest$Reject_to$a(dataContent);
				// 避免因没初始化UI观察者而导致程序崩溃
				if(this.realTimeVoiceCallOutObserver != null)
				{
					this.realTimeVoiceCallOutObserver.update(null, 0);
				}
				else
				{
					RingLog.i("收到了来自"+fromAccount+"的同意实时语音聊天请求，但realTimeVoiceCallOutObserver==null，无法进入实时语音聊天!");
				}
			}
			else if(typeu == UserProtocalsType.MT31_OF_REAL_TIME_VOICE_REQUEST_REQUESTING_FROM_A)
			{
				// Three-level fallback: the chat-screen observer, then the observer used outside
				// the chat screen, then a system notification.
				final String fromUserUid = RealTimeVoiceMessageHelper.pareseRealTimeVoiceRequest$Requestting_from$a(dataContent);
				if(fromUserUid != null)
				{
					// 避免因没初始化UI观察者而导致程序崩溃
					if(this.realTimeVoiceChatRequestObserver != null)
					{
						this.realTimeVoiceChatRequestObserver.update(null, fromUserUid);
					}
					else
					{
						if(this.realTimeVoiceChatRequestForNotIntChatUIObserver != null)
						{
							this.realTimeVoiceChatRequestForNotIntChatUIObserver.update(null, fromUserUid);
						}
						else
						{
							Friend friend = MyApplication.getInstance().getIMClientManager().getRosterProvider().getFriendInfoByUid(fromUserUid);
							NotificationPromptHelper.showVoiceAndVideoRequestNotivication(context, fromUserUid, friend != null? friend.getRemark() : "null(" + fromUserUid + ")", friend != null ? friend.getGId() : null);
						}

					}
				}
				else
					RingLog.i("收到了好友的实时语音聊天请求，但传过来的UID="+fromUserUid+",这中间肯定出错了！");
			}
			else if(typeu == UserProtocalsType.MT32_OF_REAL_TIME_VOICE_REQUEST_ABRORT_FROM_A)
			{
				// The incoming-voice observer receives the aborting account string.
				final String fromAccount = RealTimeVoiceMessageHelper.pareseRealTimeVoiceRequest$Abort_from$a(dataContent);

				// 通知上层界面对方取消了实时语音聊天请求
				// 避免因没初始化UI观察者而导致程序崩溃
				if(this.realTimeVoiceCallComeObserver != null)
				{
					this.realTimeVoiceCallComeObserver.update(null, fromAccount);
				}
				else
				{
					RingLog.i("收到了来自"+fromAccount+"的取消实时语音聊天请求，但realTimeVoiceCallComeObserver==null，无法通知上层界面!");
				}
			}
			else if(typeu == UserProtocalsType.MT21_OF_CHATTING_SINGLE_RECALL)
			{
				// One-to-one recall: the outer body's m holds a RecallMessage as JSON, decoded
				// with fastjson; a null at either step stops the branch.
				MsgBodyRoot msgBodyRoot = MsgBodyRoot.parseFromSender(dataContent);
				if (null == msgBodyRoot) {
					return;
				}

				RecallMessage recallMessage = JSON.parseObject(msgBodyRoot.getM(), RecallMessage.class);
				if (null == recallMessage) {
					return;
				}

				Friend dealWithFriend;
				if (TextUtils.equals(UserInforManager.getInstance().getUserUid(), msgBodyRoot.getF())) {
					dealWithFriend = MyApplication.getInstance().getIMClientManager().getRosterProvider().getFriendInfoByUid(msgBodyRoot.getT());
				} else {
					dealWithFriend = MyApplication.getInstance().getIMClientManager().getRosterProvider().getFriendInfoByUid(msgBodyRoot.getF());
				}
				if (null == dealWithFriend) {
					return;
				}

				msgBodyRoot.setM(recallMessage.getMessage());
			}

			else if(typeu == UserProtocalsType.MT22_OF_CHATTING_GROUP_RECALL)
			{
				// Group recall: the stored group message is recalled first, then the body's m is
				// replaced by the recall text before the processor sees it.
				MsgBody4Group msgBodyRoot = GMessageHelper.parseGroupChatMsg_SERVER_TO_B_Message(dataContent);
				if (null == msgBodyRoot) {
					return;
				}

				RecallMessage recallMessage = JSON.parseObject(msgBodyRoot.getM(), RecallMessage.class);
				if (null == recallMessage) {
					return;
				}

				String gId = msgBodyRoot.getT();
				GChatDataHelper.recallChatMessageData(context, gId, recallMessage);

				msgBodyRoot.setM(recallMessage.getMessage());

				ChatTransDataEventProcessor.processMT22_OF_GROUP_CHAT_MSG_SERVER_TO_B(context, msgBodyRoot, fingerPrint);

			}

			else if(typeu == UserProtocalsType.MT03_OF_CHATTING_MESSAGE) // 聊天消息
			{
				// For my own message the friend is found by the target t, for anyone else's by the
				// sender userid; a sender not in the roster is only logged.
				MsgBodyRoot msgBodyRoot = MsgBodyRoot.parseFromSender(dataContent);
				if (null == msgBodyRoot) {
					return;
				}
				Friend dealWithFriend;
				if (TextUtils.equals(userid, MyApplication.getInstance().getIMClientManager().getCurrentUserId())) {
					// 自己发的消息，要根据消息寻找对应好友
					dealWithFriend = MyApplication.getInstance().getIMClientManager().getRosterProvider().getFriendInfoByUid(msgBodyRoot.getT());
				} else {
					dealWithFriend = MyApplication.getInstance().getIMClientManager().getRosterProvider().getFriendInfoByUid(userid);
				}
				RingLog.i("收到消息后的ree==" + dealWithFriend);
				if (null != dealWithFriend) { // 排除不是好友的消息
					// When m3 is present it is passed with the friend's nickname and the sender f
					// to UserAvatarUtil.dealWithAvatarTime.
					if (!TextUtils.isEmpty(msgBodyRoot.getM3())) {
						UserAvatarUtil.dealWithAvatarTime(
								msgBodyRoot.getM3(),
								dealWithFriend.getNickname(),
								msgBodyRoot.getF());
					}

					Log.e("ChatDataHelper", "单聊");
				} else {
					RingLog.i("来自userid=" + userid + "的一对一聊天消息虽收到，但此此人不在好友列表中，本条消息处将被忽略！");
				}
			}
			else if(typeu == UserProtocalsType.MT53_OF_MESSAGE_REJECT$CHAT$MSG_SERVER$TO$B) // 消息发送rejected
			{
				// Send rejected: the parsed body is used without a null check, so a failed parse
				// lands in the outer catch; the stored message keyed by m2 under friend t is
				// updated first.
				MsgBodyRoot msgBodyRoot = MsgBodyRoot.parseFromSender(dataContent);
				Log.e("MsgBodyRoot", " 0000 " + msgBodyRoot.getM());
				String friendId = msgBodyRoot.getT();
				// This Friend only carries the uid for the closing log line.
				Friend dealWithFriend = new Friend();
				dealWithFriend.setUserUid(friendId);
				MyApplication.getInstance().getIMClientManager().getMessagesProvider().upDateMessage(
						MyApplication.getInstance(), friendId, msgBodyRoot.getM2());

				// 解析消息对象
				com.belvodex.im.room.entity.Message rejectMessage = null;
				try {
					// The whole packet is also tried as a Message; a Gson failure is only logged
					// and leaves rejectMessage null.
					rejectMessage = GsonUtil.fromJson(dataContent, com.belvodex.im.room.entity.Message.class);
				} catch (Exception e) {
					RingLog.w(TAG, "MT53 解析为 Message 失败: " + e.getMessage());
				}

				// A parsed not-friend alert is delivered locally as it is, with a default hint
				// filled in when its text is empty.
				if (null != rejectMessage && rejectMessage.getMsgType() == com.belvodex.im.room.entity.Message.MsgTypes.SYSTEM_ALERT_NOT_FRIEND) {
					if (TextUtils.isEmpty(rejectMessage.getTxt())) {
						rejectMessage.setTxt(MyApplication.getInstance().getString(R.string.chat_send_rejected_by_peer_default_hint));
					}
					LocalUDPDataReciever.deliverLocal(rejectMessage);
				} else {
					// 解析失败或类型不是 90 时，新建一条 90 类型的消息
					// 通过 friendId 查找 friendInfo，取其 gId
					Friend friendInfo = MyApplication.getInstance().getIMClientManager().getRosterProvider().getFriendInfoByUid(friendId);
					com.belvodex.im.room.entity.Message newMessage = new com.belvodex.im.room.entity.Message();
					newMessage.setMsgType(com.belvodex.im.room.entity.Message.MsgTypes.SYSTEM_ALERT_NOT_FRIEND);
					newMessage.setType(0);
					// txt 取自 MsgBodyRoot 的 m
					newMessage.setTxt(TextUtils.isEmpty(msgBodyRoot.getM()) ? MyApplication.getInstance().getString(R.string.chat_send_rejected_by_peer_default_hint) : msgBodyRoot.getM());
					newMessage.setTime(System.currentTimeMillis());
					// fp 使用传入的 fingerPrint 加 _mt53 后缀
					newMessage.setFp(TextUtils.isEmpty(fingerPrint) ? System.currentTimeMillis() + "_mt53" : fingerPrint + "_mt53");
					newMessage.setFid(UserInforManager.getInstance().getUserUid());
					newMessage.setTid(friendId);

					// gId preference: the roster friend's gId, then the parsed message's gId, else
					// the friend uid itself.
					if (null != friendInfo && !TextUtils.isEmpty(friendInfo.getGId())) {
						newMessage.setGId(friendInfo.getGId());
					} else if (null != rejectMessage && !TextUtils.isEmpty(rejectMessage.getGId())) {
						newMessage.setGId(rejectMessage.getGId());
					} else {
						newMessage.setGId(friendId);
					}
					LocalUDPDataReciever.deliverLocal(newMessage);
					// After this reassignment rejectMessage is non-null on both paths, so the gId
					// check below can read it.
					rejectMessage = newMessage;
				}

				// Clears the local chat mark for the conversation when a gId is present.
				if (!TextUtils.isEmpty(rejectMessage.getGId())) {
					LocalUDPDataReciever.unmarkLocalChat(rejectMessage.getGId());
				}
				Log.e("MsgBodyRoot", " start userid " + dealWithFriend.getUserUid() + "  " + UserInforManager.getInstance().getUserUid());

			}
			else if(typeu == UserProtocalsType.MT54_OF_GROUP_MESSAGE_REJECT$CHAT$MSG_SERVER$TO$B) // 群消息发送rejected
			{

				// Group send rejected: a null parse stops the branch; otherwise the stored message
				// keyed by m2 under group t is updated before the processor runs.
				MsgBody4Group msgBody4Group = GMessageHelper.parseGroupChatMsg_SERVER_TO_B_Message(dataContent);
				Log.e("msgBody4Group", " 0000 ");
				if (null == msgBody4Group) {
					return;
				}
				String groupId = msgBody4Group.getT();
				MyApplication.getInstance().getIMClientManager().getMessagesProvider().upDateMessage(
						MyApplication.getInstance(), groupId,msgBody4Group.getM2());
				ChatTransDataEventProcessor.processMT54_OF_GROUP_MESSAGE_REJECT$CHAT$MSG_SERVER$TO$B(
						context, msgBody4Group, fingerPrint);
			}

			else if (typeu == UserProtocalsType.MT23_OF_SHUTUP_OPEN) {
                MsgBody4Group msgBody4Group = GMessageHelper.parseGroupChatMsg_SERVER_TO_B_Message(dataContent);
                if (null == msgBody4Group) {
                    return;
                }
                ShutUpMessage shutUpMessage = JSON.parseObject(msgBody4Group.getM(), ShutUpMessage.class);
                if (null == shutUpMessage) {
                    return;
                }

                String gId = msgBody4Group.getT();

                // A group missing from the provider makes the setters below throw, which the outer
                // catch swallows.
                Group group = MyApplication.getInstance().getIMClientManager().getGroupsProvider().getGroup(gId);

                if (TextUtils.equals(shutUpMessage.getType(), "1")) { // 禁言全部
                    group.setGroupBannedState(shutUpMessage.getStatus());

                } else if (TextUtils.equals(shutUpMessage.getShutUpUserId(), UserInforManager.getInstance().getUserUid())) {
                    group.setMemberBannedState(shutUpMessage.getStatus());
                }
                // The group is saved and a ShutUpEvent posted even when the notice targeted
                // another member and nothing changed.
                MyApplication.getInstance().getIMClientManager().getGroupsProvider().addGroup(context, group);
                ShutUpEvent event = new ShutUpEvent(group);
                DevRing.busManager().postEvent(event);
                msgBody4Group.setM(shutUpMessage.getMessage());
            } else if (typeu == UserProtocalsType.MT53_OF_OFFLINE) { // 登出并跳转登录页
                // Logs out, then the callback opens the login screen; NEW_TASK is needed because
                // the application context is not an Activity, and CLEAR_TASK drops the existing
                // back stack.
                UserInforManager.getInstance().logout(MyApplication.getInstance(), new Observer() {
                    @Override
                    public void update(Observable o, Object arg) {
                        // 登出后跳转到登录页
                        Context context = MyApplication.getInstance();
                        Intent intent = IntentFactory.createLoginIntent(context);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("showOffline", true);
                        RingLog.i("切换登录--");
                        context.startActivity(intent);
                    }
                });
            } else {
                // Any typeu not matched above is only logged.
                RingLog.i("【非法】来自" + userid + "的未定义typeu=" + typeu + "数据包，无法继续处理，请核实协议定义！！！");
            }
		} catch (Exception e) {
			e.printStackTrace();
			RingLog.i("收到消息崩溃---"+e.getMessage());
		}
	}

	public void queryFriend(final MsgBodyRoot msgBodyRoot, boolean isSendDirect, final String userId, final String fingerPrint){

		final IMClientManager im = MyApplication.getInstance().getIMClientManager();
		im.isLoggedIn();
	}

	/**
	 * 设置与消息界面交互的观察者对象
	 *
	 * @param addMessagesObserver 观察者对象
	 */
	public void setAddMessagesObserver(Observer addMessagesObserver) {
		// The field is static, so this replaces the registration seen by every instance.
		ChatTransDataEventListener.addMessagesObserver = addMessagesObserver;
	}

	/**
	 * 设置实时语音UI中用来监听来自对方“实时语音请求”接受结果的观察者对象
	 *
	 * @param realTimeVoiceCallOutObserver
	 */
	public void setRealTimeVoiceCallOutObserver(Observer realTimeVoiceCallOutObserver)
	{
		// Receives 1 when the callee accepts and 0 on the MT34 rejection; passing null makes those
		// events log only.
		this.realTimeVoiceCallOutObserver = realTimeVoiceCallOutObserver;
	}

	/**
	 * 设置实时语音UI中用来监听来自对方“实时语音请求”来访的观察者对象
	 *
	 * @param realTimeVoiceCallComeObserver
	 */
	public void setRealTimeVoiceCallComeObserver(Observer realTimeVoiceCallComeObserver)
	{
		// Receives the account string of a caller who aborts a voice request (MT32).
		this.realTimeVoiceCallComeObserver = realTimeVoiceCallComeObserver;
	}

	/**
	 * 设置不在聊天界面时用来监听实时语音聊天请求的观察者对象
	 *
	 * @param realTimeVoiceChatRequestForNotIntChatUIObserver 观察者对象
	 */
	public void setRealTimeVoiceChatRequestForNotIntChatUIObserver(Observer realTimeVoiceChatRequestForNotIntChatUIObserver) {
		// Consulted for MT31 only when realTimeVoiceChatRequestObserver is null; if both are null
		// a system notification is shown.
		this.realTimeVoiceChatRequestForNotIntChatUIObserver = realTimeVoiceChatRequestForNotIntChatUIObserver;
	}

	/**
	 * 设置实时语音UI中用来监听来自对方实时语音聊天请求的交互的观察者对象
	 *
	 * @param realTimeVoiceChatRequestObserver 观察者对象
	 */
	public void setRealTimeVoiceChatRequestObserver(Observer realTimeVoiceChatRequestObserver) {
		// Takes priority over the observer used outside the chat screen for incoming voice
		// requests.
		this.realTimeVoiceChatRequestObserver = realTimeVoiceChatRequestObserver;
	}

	/**
	 * 设置礼物赠送有关UI中用来监听收到来自对方礼物数据的观察者对象
	 *
	 * @param receivedGiftObserverForCommonUI
	 */
	public void setReceivedGiftObserverForCommonUI(Observer receivedGiftObserverForCommonUI)
	{
		this.receivedGiftObserverForCommonUI = receivedGiftObserverForCommonUI;
	}

	/**
	 * 设置礼物赠送有关UI中用来监听收到来自对方礼物数据的观察者对象
	 *
	 * @param receivedGiftObserverForGiftToolsUI
	 */
	public void setReceivedGiftObserverForGiftToolsUI(Observer receivedGiftObserverForGiftToolsUI)
	{
		this.receivedGiftObserverForGiftToolsUI = receivedGiftObserverForGiftToolsUI;
	}

	/**
	 * 设置视频聊天UI中用来监听来自对方“视频请求”接受结果的观察者对象
	 *
	 * @param videoCallOutObserver
	 */
	public void setVideoCallOutObserver(Observer videoCallOutObserver)
	{
		// Receives 1 on acceptance, via MT19 or handler code 1, and 0 on the MT20 rejection.
		this.videoCallOutObserver = videoCallOutObserver;
	}

	/**
	 * 设置视频聊天UI中用来监听来自对方“视频请求”来访的观察者对象
	 *
	 * @param videoCallComeObserver
	 */
	public void setVideoCallComeObserver(Observer videoCallComeObserver)
	{
		// Receives the account string of a caller who aborts a video request (MT18).
		this.videoCallComeObserver = videoCallComeObserver;
	}

	/**
	 * 设置与聊天界面交互的观察者对象
	 *
	 * @param viodeoChatRequestObserver 观察者对象
	 */
	public void setViodeoChatRequestObserver(Observer viodeoChatRequestObserver) {
		// Receives the requester uid for MT17; while it is null, incoming video requests raise a
		// system notification instead.
		this.viodeoChatRequestObserver = viodeoChatRequestObserver;
	}
}
