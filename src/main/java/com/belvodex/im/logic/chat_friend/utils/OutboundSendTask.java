/*
 * Sends one one-to-one message on a background executor and then does the local follow-up work.
 * doInBackground takes the observer from its first argument, writes the resolved gId onto the
 * message and sends it synchronously. Non-revoke messages are recorded through
 * MessageHelper.dispatchOutboundMessage, and revoke messages go to putMessageForNoReceived. It
 * then posts NotifySuccessRunnable and adds a local chat alarm when the friend is known. When the
 * send code is not zero it logs the code and posts an error toast.
 */
package com.belvodex.im.logic.chat_friend.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.selsatec.android.widget.WidgetUtils;
import com.github.promeg.pinyinhelper.ThemeAndFingerprint;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.logic.alarm.AlarmsProviders;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.room.entity.Message;

import java.util.Observer;

/**
 * 单聊消息的异步发送任务
 */
class OutboundSendTask extends AsyncTask<Object, Integer, Integer> {
    final Message message;
    final String finalGId;
    final String friendUID;
    final Context context;
    final Friend finalCurrentChattingUser;
    /**
     * Assigned in doInBackground before NotifySuccessRunnable is posted; that runnable reads it on
     * the main thread through getSucessObs.
     */
    private Observer sucessObs = null;

    public OutboundSendTask(Message message, String finalGId, String friendUID, Context context, Friend finalCurrentChattingUser) {
        this.message = message;
        this.finalGId = finalGId;
        this.friendUID = friendUID;
        this.context = context;
        this.finalCurrentChattingUser = finalCurrentChattingUser;
    }

    public static Observer getSucessObs(OutboundSendTask task) {
        return task.sucessObs;
    }


    /**
     * Nothing runs after the send here; failure feedback is posted from doInBackground itself.
     */
    @Override
    public void onPostExecute(Integer code) {
    }

    @Override
    public Integer doInBackground(Object... obj) {
        if (obj != null) {
            sucessObs = (Observer) obj[0];
        }

        message.setGId(finalGId);
        
        Log.d("MessageHelper", "准备发送消息: msgType=" + message.getMsgType() + ", action=" + message.getAction() + ", fp=" + message.getFp() + ", gId=" + finalGId + ", toUserId=" + friendUID);
        
        // The dispatch and notification below run whatever this code is, so a failed message is
        // still recorded locally and the observer is still called.
        int code = MessageHelper.sendMessage(context, message);
        
        Log.d("MessageHelper", "消息发送完成，返回码: " + code + ", msgType=" + message.getMsgType() + ", action=" + message.getAction());

        if (message.getMsgType() != Message.MsgTypes.REVOKE_MSG) {
            MessageHelper.dispatchOutboundMessage(context, friendUID, message);
        } else {
            MyApplication.getInstance().getIMClientManager().messagesProvider.putMessageForNoReceived(message);
        }

        MyApplication.getInstance().getIMClientManager().mainHandler.post(new NotifySuccessRunnable(this));

        // Unlike the group task, revoke messages also get an alarm here; an unknown friend gets
        // none.
        if (finalCurrentChattingUser != null) {
            AlarmsProviders.addChatMsgAlarmForLocal(
                    context,
                    finalCurrentChattingUser,
                    message.getTxt(),
                    message.getMsgType(),
                    ThemeAndFingerprint.timeOfFingerprint(message.getFp()),
                    message.getType());
        }

        if (code != 0) {
            Log.e(MessageHelper.getTag(), "网络发送数据失败，错误码：code=" + code);
            MyApplication.getInstance().getIMClientManager().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    WidgetUtils.showToast(context.getString(R.string.chat_message_send_error), WidgetUtils.ToastType.ERROR);
                }
            });
        }

        return code;
    }
}
