/*
 * Receives QoS callbacks and routes them to MessageQoSHelper. An acknowledgement is tried against
 * lover chat first and against group chat only if that found no match. A loss notice first
 * triggers a user prompt; the lover-chat handler then runs, and the group handler runs on whatever
 * it leaves. Both handlers remove matched entries from the same list, and each is skipped when the
 * list is empty.
 */
package com.belvodex.im.network.ws;

import android.content.Context;
import android.support.v4.media.DebugLog;

import com.belvodex.im.logic.chat_friend.utils.PromtHelper;
import com.belvodex.im.room.entity.Message;
import com.jalletia.devring.other.RingLog;

import qos.JitsiCallLauncher;

import java.util.ArrayList;

public class MessageQoSListener implements JitsiCallLauncher {
	private final static String TAG = "MessageQoSListener";

	private Context context;

	public MessageQoSListener(Context context) {
		this.context = context;
	}

	@Override
	public void messagesBeReceived(String fingerPrint) {
		DebugLog.log("messagesBeReceived消息已经被用户收到--------", fingerPrint);
		// A null fingerprint skips both lookups.
		if(fingerPrint != null) {
			boolean processed = false;

			// 先按爱恋聊天处理，未匹配时再按群聊处理(群聊或爱恋2者只要有一个为true即可)
			processed = MessageQoSHelper.processMessagesBeReceived_forLoverChat(context, fingerPrint);
			// The ternary keeps a lover-chat match, so the group lookup runs only when that
			// returned false.
			processed = processed ? processed : MessageQoSHelper.processMessagesBeReceived_forGroupChat(context, fingerPrint);

			// 如果本地应答都没有找到，证明此应答包无效（或“过期”），应直接忽略之
			if(!processed) {


				RingLog.i("【QoS】指纹是"
						+ fingerPrint + "的应答包没有找到匹配目标，意味着目前应用层不用理会此类应答包，忽略之...");
				return;
			}
		}
	}

	@Override
	public void messagesLost(ArrayList<Message> messagesLost) {


		RingLog.i("【QoS丢包通知】收到系统的未实时送达消息通知，当前共有" + messagesLost.size()
				+ "个包QoS保证机制结束，判定为【无法实时送达】！");



		// 丢包提醒
		PromtHelper.tixintPromt(context);


		// 依次交由正式聊天和群聊处理丢包
		if (messagesLost.size() > 0)
		{
			MessageQoSHelper.processMessagesLost_forLoverChat(context, messagesLost);
		}

		// The size is checked again because the lover-chat handler may have removed every entry.
		if (messagesLost.size() > 0)
		{
			MessageQoSHelper.processMessagesLost_forGroupChat(context, messagesLost);
		}
	}
}
