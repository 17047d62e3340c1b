/*
 * Sends one group message on a background executor and then does the local follow-up work.
 * doInBackground takes the observer from its first argument and writes the group id onto the
 * message. It also adds the group entry's nickname when that is set, then sends the message
 * synchronously. Non-revoke messages are recorded through MessageHelper.dispatchOutboundMessage,
 * while revoke messages go to putMessageForNoReceived. It then posts NotifyGroupSuccessRunnable to
 * the main handler, which reads the observer back through getSucessObs, adds a local group alarm
 * for non-revoke messages, and posts an error toast when the send code is not zero.
 */
package com.belvodex.im.logic.chat_friend.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.selsatec.android.widget.WidgetUtils;
import com.github.promeg.pinyinhelper.ThemeAndFingerprint;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.logic.alarm.AlarmsProviders;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.room.entity.Message;

import java.util.Observer;

/**
 * 群聊发送的异步发送任务
 */
class GroupSendTask extends AsyncTask<Object, Integer, Integer> {
    final Message message;
    /**
     * finalGId is written onto the message, and gId is the key used for dispatch and the alarm;
     * MessageHelper.sendMessageAsyncG passes the same value for both.
     */
    final String finalGId;
    final Group currentChattingGroup;
    final String gId;
    final Context context;
    /**
     * Assigned only inside doInBackground, before NotifyGroupSuccessRunnable is posted to read it
     * on the main thread; it stays null when the caller passed a null observer.
     */
    private Observer sucessObs = null;

    public GroupSendTask(Message message, String finalGId, Group currentChattingGroup, String gId, Context context) {
        this.message = message;
        this.finalGId = finalGId;
        this.currentChattingGroup = currentChattingGroup;
        this.gId = gId;
        this.context = context;
    }

    public static Observer getSucessObs(GroupSendTask task) {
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
            // executeOnExecutor is called with a single observer argument, so obj holds one
            // element, which may be null.
            sucessObs = (Observer) obj[0];
        }

        message.setGId(finalGId);
        if (currentChattingGroup != null && !TextUtils.isEmpty(
                currentChattingGroup.getNicknameIngroup()))  {
            message.setName(currentChattingGroup.getNicknameIngroup());
            android.util.Log.e("pFromServer", " 发送群昵称 "+  currentChattingGroup.getNicknameIngroup());

        }
        android.util.Log.e("getDataObervable", "000gid " +gId);
        android.util.Log.i("Aaaaaaaaa", String.valueOf(message.toJSONString()));

        android.util.Log.i("Aaaaaaaaa8", String.valueOf(JSON.toJSONString(message)));
        android.util.Log.i("Aaaaaaaaa9", String.valueOf (message.getRemind()));

        int state = MessageHelper.sendMessage(context, message);

        if (message.getMsgType() != Message.MsgTypes.REVOKE_MSG) {
            MessageHelper.dispatchOutboundMessage(context, gId, message);
        } else {
            MyApplication.getInstance().getIMClientManager().messagesProvider.putMessageForNoReceived(message);
        }

        // The observer is notified after every send, including one with a non-zero code, and
        // update receives null for both arguments, so it cannot tell the outcome from them.
        MyApplication.getInstance().getIMClientManager().mainHandler.post(new NotifyGroupSuccessRunnable(this));

        // Both branches skip revoke messages; without a known group the alarm gets an empty group
        // name.
        if (currentChattingGroup != null) {
            if (message.getMsgType() != Message.MsgTypes.REVOKE_MSG) {
                AlarmsProviders.addAGroupChatMsgAlarmForLocal(
                        context,
                        message.getMsgType(),
                        gId,
                        currentChattingGroup.getGroupName(),
                        message.getTxt(),
                        message.getRemind(),
                        ThemeAndFingerprint.timeOfFingerprint(message.getFp())
                );
            }
        } else {
            if (message.getMsgType() != Message.MsgTypes.REVOKE_MSG) {
                AlarmsProviders.addAGroupChatMsgAlarmForLocal(
                        context,
                        message.getMsgType(),
                        gId,
                        "",
                        message.getTxt(),
                        message.getRemind(),
                        ThemeAndFingerprint.timeOfFingerprint(message.getFp())
                );
            }
        }

        // Zero counts as success; any other code only adds a log entry and a main-thread toast,
        // because the message has already been dispatched above.
        if (state != 0) {
            Log.e(MessageHelper.getTag(), "网络发送数据失败，错误码：code=" + state);
            MyApplication.getInstance().getIMClientManager().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    WidgetUtils.showToast(context.getString(R.string.chat_message_send_error), WidgetUtils.ToastType.ERROR);

                }
            });
        }

        return state;
    }
}
