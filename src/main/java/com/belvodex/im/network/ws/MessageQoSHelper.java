/*
 * Applies server acknowledgements and loss notices to outgoing messages held in the pending
 * "ghost" map of MessagesProvider, which is keyed by fingerprint. An acknowledgement marks the
 * matched message beReceived, saves it to SQLite, notifies the observer registered for its chat
 * id, and then calls friendReceivedMessage. A loss list is walked from the end. Each matched entry
 * is marked sendFaild unless it was already received, then saved, notified, removed from the list
 * and reported through sendToFriendFaild. Unmatched entries stay in the list so the other chat
 * kind's handler can try them. Failed file and short-video messages also cancel their chunked
 * uploads by their getMediaMd5 value.
 */
package com.belvodex.im.network.ws;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belvodex.im.MyApplication;
import com.belvodex.im.logic.chat_friend.impl.MessagesProvider;
import com.belvodex.im.network.http.ChunkedResumableUploadEngine;
import com.belvodex.im.network.http.bigfile.BigFileUploadManager;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.room.types.MsgType;
import com.jalletia.devring.other.RingLog;

import java.util.ArrayList;

/**
 * QoS 应答包与丢包通知的辅助工具类
 */
public class MessageQoSHelper {
    private final static String TAG = "MessageQoSHelper";

    /**
     * 当消息发送失败时，检查并取消对应的大文件上传任务。
     *
     * @param message 已被标记为发送失败的 Message 对象
     */
    private static void cancelBigFileUploadIfMessageFailed(Message message) {
        // A null message is ignored, so callers can pass a lookup result without checking it
        // first.
        if (message == null) return;
        int msgType = message.getRealMsgType();
        // 仅处理类型为 12、15 的大文件消息
        if (msgType != MsgType.toFile && msgType != MsgType.toShortVideo) return;
        String fileMd5 = message.getMediaMd5();
        // Both upload cancellers are keyed by this hash, so with no hash there is nothing to look
        // up and the method returns.
        if (TextUtils.isEmpty(fileMd5)) return;
        // 同时清理 ChunkedResumableUploadEngine（静态）和 BigFileUploadManager（实例）中的任务
        ChunkedResumableUploadEngine.requestCancelByFileMd5(fileMd5);
        // If the application has no manager instance, only the static engine-side cancel takes
        // effect.
        BigFileUploadManager manager = MyApplication.getInstance().getBigFileUploadManager();
        if (manager != null) {
            manager.cancelUploadTask(fileMd5);
        }
    }

    /**
     * Returns true only when the fingerprint matches a pending message; the listener calls this
     * after the lover-chat lookup found nothing, so false means the acknowledgement matched
     * nothing at all.
     */
    public static boolean processMessagesBeReceived_forGroupChat(Context context, String finger)
    {
        boolean result = false;

        // 1. 在待决消息ghost列表中查找该指纹对应的消息，并更新其发送状态
        MessagesProvider messagesProvider = MyApplication.getInstance().getIMClientManager().messagesProvider;
        if (messagesProvider == null) return result;


        // The same pending map serves both chat kinds, so a match here does not by itself prove
        // the message is a group message.
        Message mTmpc = messagesProvider.getAllFriendsMessagesGhostForNoReceived().get(finger);
        if (mTmpc != null)
        {
            result = true;
            mTmpc.setSendStatus(Message.SendStatus.beReceived);

            // The group variant saves and notifies under getGId, so the row and observer for the
            // group are updated rather than those for a single peer.
            MyApplication.getInstance().getIMClientManager().messagesProvider.updateToSqlite(MyApplication.getInstance(),mTmpc.getGId(), mTmpc);
            messagesProvider.notifySingleObserver(mTmpc, mTmpc.getGId());
            RingLog.i("【QoS】[BBS/群聊]指纹是"
                    + finger + "的应答包在待决聊天消息ghost列表里，本次成功匹配到应答包目标哦.");
        }
        else
        {
            RingLog.i("【QoS】[BBS/群聊]指纹是"
                    + finger + "的应答包在待决聊天消息ghost列表【QoS】[BBS/群聊]指纹是"
                    + finger + "的应答包不在待决聊天消息ghost列表里.");
        }


        // 2.
        // 如果确实是收到了本地离线消息表里的消息的应答包(表明此包不是误报的)，
        // 就给之一个positively的处理
        if (result)
        {
            // This runs only after the status has been saved and observers told, so the provider's
            // received handling sees the message already marked beReceived.
            messagesProvider.friendReceivedMessage(finger);//收到应答包
        }

        return result;
    }

    /**
     * Same flow as the group variant, but it also sets the secondary status to processOk and keys
     * the save and notification by getTid instead of the group id.
     */
    public static boolean processMessagesBeReceived_forLoverChat(Context context, String finger)
    {
        boolean result = false;

        // 1. 在待决消息ghost列表中查找该指纹对应的消息，并更新其发送状态
        Message mTmpc = MyApplication.getInstance().getIMClientManager().messagesProvider.getAllFriendsMessagesGhostForNoReceived().get(finger);
        if(mTmpc != null)
        {
            result = true;
            mTmpc.setSendStatus(Message.SendStatus.beReceived);
            mTmpc.setSendStatusSecondary(Message.SendStatusSecondary.processOk);
            MyApplication.getInstance().getIMClientManager().messagesProvider.updateToSqlite(MyApplication.getInstance(),mTmpc.getTid(),mTmpc);
            MyApplication.getInstance().getIMClientManager().messagesProvider.notifySingleObserver(mTmpc, mTmpc.getTid());
            RingLog.i("【QoS】[正式聊天]指纹是"
                    + finger + "的应答包在待决聊天消息ghost列表里，本次成功匹配到应答包目标哦.");

        }
        else
        {
            RingLog.i("【QoS】[正式聊天]指纹是"
                    + finger + "的应答包不在待决聊天消息ghost列表里.");
        }


        // 2. 如果确实是收到了本地离线消息表里的消息的应答包(表明此包不是误报的)，
        // 就给之一个positively的处理
        if(result)
        {
            MyApplication.getInstance().getIMClientManager().messagesProvider.friendReceivedMessage(finger);//收到应答包
        }

        return result;
    }

    /**
     * Handles only entries whose protocol type is 2; other types are logged and left in the list.
     */
    public static void processMessagesLost_forGroupChat(Context context, ArrayList<Message> messagesLost)
    {
        MessagesProvider messagesProvider = MyApplication.getInstance().getIMClientManager().messagesProvider;
        if (messagesProvider == null) return;


        // Walking backwards lets remove(i) drop an entry without shifting the ones still to be
        // visited; with three entries, removing index 2 and then 1 leaves index 0 where it was.
        for (int i = messagesLost.size() - 1; i >= 0; i--)
        {


            Message ml = messagesLost.get(i);
            boolean lost = false;
            if(ml != null)
            {
                if (ml.getType() == 2)
                {
                    RingLog.i("【QoS】[BBS/群聊]====当前待决消息ghost列表中共有" + messagesProvider.getAllFriendsMessagesGhostForNoReceived().size() + "条未决的消息=====");

                    Message mTmpc = messagesProvider.getAllFriendsMessagesGhostForNoReceived().get(ml.getFp());
                    if (mTmpc != null) {
                        // A message already acknowledged keeps beReceived, but it is still counted
                        // as lost below, saved, removed from the list and passed to
                        // sendToFriendFaild.
                        if (mTmpc.getSendStatus() != Message.SendStatus.beReceived) {
                            mTmpc.setSendStatus(Message.SendStatus.sendFaild);
                            // 消息标记为发送失败时，同步取消对应的大文件上传任务
                            cancelBigFileUploadIfMessageFailed(mTmpc);
                        }
                        lost = true;
                        RingLog.i("【QoS】[BBS/群聊]指纹是"
                                + ml.getFp() + "的丢包在待决消息ghost列表里，本次成功匹配到丢包目标哦.");
                        MyApplication.getInstance().getIMClientManager().messagesProvider.updateToSqlite(MyApplication.getInstance(),mTmpc.getGId(), mTmpc);
                        messagesProvider.notifySingleObserver(mTmpc, mTmpc.getGId());
                    }
                    else
                    {
                        RingLog.i("【QoS】[BBS/群聊]指纹是"
                                + ml.getFp() + "的丢包不在AllFriendsMessagesGhostForNoReceived的消息记录里.");
                    }
                }
                else
                {


                    RingLog.i("【QoS】[BBS/群聊]目前不能支持协议类型="
                            + ml.getType() + "的丢包处理哦~！！");
                }

                // Removing the entry keeps a handler that runs later on the same list from
                // processing it again.
                if(lost)
                {
                    messagesLost.remove(i);
                    messagesProvider.sendToFriendFaild(ml.getFp());
                }
            }

        }

    }

    /**
     * Lover-chat loss handling mirrors the group version but accepts only protocol type 0 and keys
     * the save and notification by getTid.
     */
    public static void processMessagesLost_forLoverChat(Context context,ArrayList<Message> messagesLost  )
    {
        for (int i = messagesLost.size() - 1; i >= 0; i--)
        {
            Message ml = messagesLost.get(i);
            boolean lost = false;
            if(ml != null)
            {
                if (ml.getType() == 0)
                {
                    RingLog.i("【QoS】[正式聊天]====当前待决消息ghost列表中共有" + MyApplication.getInstance().getIMClientManager().messagesProvider.getAllFriendsMessagesGhostForNoReceived().size() + "条未决的消息=====");

                    Message mTmpc = MyApplication.getInstance().getIMClientManager().messagesProvider.getAllFriendsMessagesGhostForNoReceived().get(ml.getFp());
                    if (mTmpc != null) {
                        if (mTmpc.getSendStatus() != Message.SendStatus.beReceived) {
                            mTmpc.setSendStatus(Message.SendStatus.sendFaild);
                            // 消息标记为发送失败时，同步取消对应的大文件上传任务
                            cancelBigFileUploadIfMessageFailed(mTmpc);
                        }
                        Log.e("debug11","设置失败 333");

                        lost = true;
                        RingLog.i("【QoS】[正式聊天]指纹是"
                                + ml.getFp() + "的丢包在待决消息ghost列表里，本次成功匹配到丢包目标哦.");
                        MyApplication.getInstance().getIMClientManager().messagesProvider.updateToSqlite(MyApplication.getInstance(),mTmpc.getTid(), mTmpc);
                        MyApplication.getInstance().getIMClientManager().messagesProvider.notifySingleObserver(mTmpc, mTmpc.getTid());
                    }
                    else
                    {
                        RingLog.i("【QoS】[正式聊天][正式聊天]指纹是"
                                + ml.getFp() + "的丢包不在AllFriendsMessagesGhostForNoReceived的消息记录里.");
                    }
                }
                else
                {


                    RingLog.i("【QoS】[正式聊天]目前不能支持协议类型="
                            + ml.getType() + "的丢包处理哦~！！");
                }

                // A matched entry leaves the shared list here, so the group handler that the
                // listener runs next sees only the entries this method did not claim.
                if(lost)
                {
                    messagesLost.remove(i);
                    MyApplication.getInstance().getIMClientManager().messagesProvider.sendToFriendFaild(ml.getFp());
                }
            }

        }
    }
}
