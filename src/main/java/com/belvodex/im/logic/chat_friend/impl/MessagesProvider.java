/*
 * Keeps one DataObservable of messages per conversation key and a "ghost" map of the user's own
 * sent messages, keyed by fingerprint, that still await a receipt. Each put, receive, remove,
 * recall or failure first notifies the conversation's observable on the calling thread. It then
 * updates the ghost map and queues the database write on a DbSingleThread task. Before any insert,
 * mergeReplyFpFromLocal fills a missing replyFp from the ghost entry or the stored row with the
 * same fingerprint. A receipt, a timeout, a send failure, a removal or a recall clears the ghost
 * entry.
 */
package com.belvodex.im.logic.chat_friend.impl;

import android.content.Context;
import android.support.v4.media.DebugLog;
import android.support.v4.media.CurrentUser;
import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.CurrentUserChecks;

import com.selsatec.android.DataObservable;
import com.belvodex.im.MyApplication;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.room.DbSingleton;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.room.thread.DbSingleThread;
import com.jalletia.devring.other.RingLog;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @remark 所有消息的集合
 */
public class MessagesProvider {
    private static final String TAG = "MessagesProvider";
    /**
     * Conversation key (friend uid or group id, as callers pass it) to its observable; entries are
     * only added, through putIfAbsent in getDataObervable, and never removed here.
     */
    private ConcurrentHashMap<String, DataObservable<Message>> allFriendsMessages = new ConcurrentHashMap<>();
    // 消息QoS保证--增加一个ghost机制
    private ConcurrentHashMap<String, Message> allFriendsMessagesGhostForNoReceived = new ConcurrentHashMap<>();

    public MessagesProvider() {
    }

    // 删除本地单个聊天对象的聊天记录
    public void deleteChatMessageHistory(Context ctx, String gId) {
        // Deletes every row for gId under the current account uid on the DB thread; failures are
        // only logged and the caller gets no completion signal.
        new DbSingleThread<Object>() {
            @Override
            public Object doInBackground() {
                try {
                    DbSingleton.getInstance(ctx).getDb().getMessageDao().deleteMessageByGId(gId,
                            UserInforManager.getInstance().getUserUid());
                } catch (Exception e) {
                    Log.w(TAG, e);
                }
                return null;
            }
        }.execute();
    }

    public void deleteToSqlite(Context ctx, final Message chatMsgEntity) {
        // The account is read before queuing, so with no logged-in user nothing is deleted, and
        // the task uses that captured uid even if the user changes before it runs.
        final LUserInfo localRee = CurrentUser.getUserInfo();
        if (localRee == null) {
            return;
        }
        new DbSingleThread<Object>() {
            @Override
            public Object doInBackground() {
                try {
                    DbSingleton.getInstance(ctx).getDb().getMessageDao().deleteMessageByfp(
                            chatMsgEntity.getFp(), localRee.getUser_uid());
                } catch (Exception e) {
                    Log.w(TAG, e);
                }
                return null;
            }
        }.execute();
    }

    /**
     * 接收到好友的消息回执，将该消息从ghost列表中移除。
     *
     * @param fingerPrint 唯一性标识指纹，消息的唯一id，两端一致
     */
    public void friendReceivedMessage(String fingerPrint) {
        // ConcurrentHashMap rejects null keys, hence the null check; remove returns non-null only
        // if an entry existed, so a duplicate receipt is silent.
        if (fingerPrint != null &&
                allFriendsMessagesGhostForNoReceived.remove(fingerPrint) != null) {
            Log.w(TAG, "【QoS------------R1】fingerPrint=" + fingerPrint
                    + "已收到应答，已从ghost中删除！"
                    + allFriendsMessagesGhostForNoReceived.size());
        }
    }

    /**
     * Returns the live map, not a copy, so callers can add or remove ghost entries directly.
     */
    public ConcurrentHashMap<String, Message> getAllFriendsMessagesGhostForNoReceived() {
        return allFriendsMessagesGhostForNoReceived;
    }

    /**
     * Lazily creates the observable; if two threads both see null, putIfAbsent lets one win, the
     * other returns the winner's instance, and history loading runs once per key.
     */
    public DataObservable<Message> getDataObervable(final Context ctx, String friendUserUid) {
        Log.e("getDataObervable", "" + friendUserUid);
        DataObservable<Message> da = allFriendsMessages.get(friendUserUid);
        if (da == null) {
            da = new DataObservable<>();
            DataObservable<Message> existing = allFriendsMessages.putIfAbsent(friendUserUid, da);
            if (existing != null) {
                return existing;
            }
            loadChatMessageHistory(ctx, da, friendUserUid);
        }
        return da;
    }

    public void loadChatMessageHistory(final Context ctx, final DataObservable<Message> da, String friendUserUid) {
    }

    /**
     * Posted to the main handler so observers run on that thread; the ConcurrentHashMap key
     * iterator tolerates concurrent puts and never throws ConcurrentModificationException.
     */
    public void notifyAllObserver() {
        MyApplication.getInstance().getIMClientManager().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Iterator iter = allFriendsMessages.keySet().iterator();
                while (iter.hasNext()) {
                    String the_friend_user_id = (String) iter.next();
                    DataObservable<Message> da = allFriendsMessages.get(the_friend_user_id);
                    if (da != null) {
                        // The "unknow" update carries a null payload, so observers must handle a
                        // null message.
                        da.notifyObservers(new DataObservable.UpdateDataToObserver<Message>(DataObservable.UpdateTypeToObserver.unknow, null));
                    }
                }
            }
        });
    }

    /**
     * Unlike getDataObervable this never creates an observable; with no entry for the key, nothing
     * is notified.
     */
    public void notifySingleObserver(Message ce, String friend_user_id) {
        DataObservable<Message> da = allFriendsMessages.get(friend_user_id);
        if (da != null) {
            da.notifyObservers(new DataObservable.UpdateDataToObserver<Message>(DataObservable.UpdateTypeToObserver.set, ce));
        }
    }

    /**
     * Runs the replyFp merge on the caller's thread, which may read the database when the ghost
     * entry has no replyFp.
     */
    public void prepareMessageForDbInsert(Context ctx, Message me) {
        if (me == null) {
            return;
        }
        mergeReplyFpFromLocal(ctx, me);
    }

    /**
     * A null or empty list is a no-op, and null elements are skipped by prepareMessageForDbInsert.
     */
    public void prepareMessagesForDbInsert(Context ctx, List<Message> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (Message me : list) {
            prepareMessageForDbInsert(ctx, me);
        }
    }

    /**
     * @param friendUserUid 对方Uid
     * @param isCome        消息方向标识
     * @param gId           群id
     */
    public void putMessage(Context ctx, String friendUserUid, Message me, String gId, int isCome) {
        // Only persists: observers are not notified, the ghost map is untouched, and friendUserUid
        // is used only for logging.
        if (me == null) {
            return;
        }
        DebugLog.log("saveToSqlite开始---", friendUserUid);
        saveToSqlite(ctx, me, gId, isCome);// 保存到SqlLite
    }

    public void putMessage(Context ctx, String friendUserUid, Message me) {
        if (me == null) {
            return;
        }
        Log.e("getDataObervable", "000 " + friendUserUid);
        // Observers see the message before the asynchronous save is queued. The ghost entry, keyed
        // by fp, is added only when CurrentUserChecks.isMe accepts the fid, and a later receipt, failure or removal
        // clears it.
        this.getDataObervable(ctx, friendUserUid).notifyAdd(me);
        if (CurrentUserChecks.isMe(me.getFid())) {
            allFriendsMessagesGhostForNoReceived.put(me.getFp(), me);
        }
        saveToSqlite(ctx, me);
    }

    /**
     * 放入“需要确保被收到”的消息列表 中以确保“回执”机制
     */
    public void putMessageForNoReceived(Message message) {
        // message must be non-null; only messages whose sender CurrentUserChecks.isMe accepts are
        // tracked for a receipt.
        if (CurrentUserChecks.isMe(message.getFid())) {
            allFriendsMessagesGhostForNoReceived.put(message.getFp(), message);
        }
    }

    public void putReceiveMessage(Context ctx, String friend, Message message) {
        if (message == null) {
            return;
        }
        // Merging before notifyAdd lets observers see a restored replyFp; saveToSqlite merges
        // again on the DB thread, which finds it already set.
        mergeReplyFpFromLocal(ctx, message);
        Log.e("getDataObervable", "111 " + friend);
        this.getDataObervable(ctx, friend).notifyAdd(message);
        // Incoming messages are never added to the ghost map.
        saveToSqlite(ctx, message);
    }

    public void removeMessage(Context ctx, String friend, String fp) {
        // A message holding only fp is enough, since the observable removal and deleteByfp both
        // match on fingerprint.
        Message me = new Message();
        me.setFp(fp);
        this.removeMessage(ctx, friend, me);
    }

    public void removeMessages(Context ctx, String user_id_local, String friendUserUid, boolean is_remove_sqlite) {
        DataObservable<Message> da = allFriendsMessages.get(user_id_local);
        // Only the database is touched, and only when is_remove_sqlite is true; observers are not
        // notified.
        if (is_remove_sqlite) {
            deleteChatMessageHistory(ctx, friendUserUid);
        }
    }

    public void removeMessagesG(Context ctx, String gId, boolean is_remove_sqlite) {
        DataObservable<Message> da = allFriendsMessages.get(gId);
        if (is_remove_sqlite) {
            deleteChatMessageHistory(ctx, gId);
        }
    }

    /**
     * 将本地消息更新为撤回状态，并广播刷新 UI。
     * 找不到消息时仍用占位对象广播移除，以刷新聊天列表。
     *
     * @param ctx          上下文
     * @param friendUserId 联系人 Uid（私聊）或 groupId（群聊）
     * @param msgForRemove 仅含 fp 的占位对象
     */
    public void removeRecallMessage(Context ctx, String friendUserId, Message msgForRemove) {
        if (msgForRemove == null) {
            return;
        }
        if (TextUtils.isEmpty(msgForRemove.getFp())) {
            RingLog.w(TAG, "removeRecallMessage: fp 为空，跳过");
            return;
        }
        LUserInfo localRee = UserInforManager.getInstance().getUserInfo();
        if (localRee == null) return;

        final String fp = msgForRemove.getFp();

        // Unlike the other methods, this lookup and the write below run synchronously on the
        // caller's thread; the DB row is preferred, then the ghost entry.
        Message existing = DbSingleton.getInstance(ctx).getDb().getMessageDao()
                .getMessageByfp(fp, localRee.getUser_uid());

        if (existing == null) {
            existing = allFriendsMessagesGhostForNoReceived.get(fp);
        }

        // Example: a recall for fp X that is neither stored nor pending broadcasts a revoked
        // placeholder with fp X so lists still drop it.
        if (existing == null) {
            // 本地找不到消息，用占位对象触发 DataObservable 刷新列表
            RingLog.w(TAG, "removeRecallMessage: 未在 DB/ghost 找到 fp=" + fp + "，使用占位对象刷新列表");
            Message placeholder = new Message();
            placeholder.setFp(fp);
            placeholder.setRevoked(true);
            this.getDataObervable(ctx, friendUserId).notifyRemove(placeholder, true);
            return;
        }

        existing.setRevoked(true);
        // Writes the revoked flag back through insertMessage, then notifies, and only then clears
        // the ghost entry.
        DbSingleton.getInstance(ctx).getDb().getMessageDao().insertMessage(existing);
        this.getDataObervable(ctx, friendUserId).notifyRemove(existing, true);
        allFriendsMessagesGhostForNoReceived.remove(fp);
    }

    /**
     * Order: observers first, then ghost cleanup, then the asynchronous delete; a null fp skips
     * the ghost removal because ConcurrentHashMap rejects null keys.
     */
    public void removeMessage(Context ctx, String friend, Message me) {
        if (me == null) {
            return;
        }
        Log.e("getDataObervable", "333 " + friend);
        this.getDataObervable(ctx, friend).notifyRemove(me, true);
        if (me.getFp() != null) {
            allFriendsMessagesGhostForNoReceived.remove(me.getFp());
        }
        deleteToSqlite(ctx, me);
    }

    public void removeMessage(Context ctx, String user_id_local, String friend, Message me) {
        if (me == null) {
            return;
        }
        // Sends the same removal to both conversation keys, creating either observable if it does
        // not exist yet.
        this.getDataObervable(ctx, user_id_local).notifyRemove(me, true);
        this.getDataObervable(ctx, friend).notifyRemove(me, true);
        if (me.getFp() != null) {
            allFriendsMessagesGhostForNoReceived.remove(me.getFp());
        }
        deleteToSqlite(ctx, me);
    }

    /**
     * 消息发送失败时将其从ghost列表中移除
     *
     * @param fingerPrint 消息指纹
     */
    public void sendToFriendFaild(String fingerPrint) {
        // Logs even when no ghost entry existed for the fingerprint.
        if (fingerPrint != null) {
            allFriendsMessagesGhostForNoReceived.remove(fingerPrint);
            Log.w(TAG, "【QoS------------R2】fingerPrint=" + fingerPrint
                    + "未收到应答且超时了，已从ghost中删除！"
                    + allFriendsMessagesGhostForNoReceived.size());
        }
    }

    public void upDateMessage(Context ctx, String friend, String finger) {
        Message me = new Message();
        me.setFp(finger);
        Log.e("getDataObervable", "222 " + friend);
        // The failure update carries an fp-only message, so observers must locate the shown
        // message by fingerprint.
        this.getDataObervable(ctx, friend).notifyObservers(new DataObservable.UpdateDataToObserver<Message>(DataObservable.UpdateTypeToObserver.setFaild, me));
        //  发出消息失败时，从ghost追踪map中删除相关消息即可哦
        if (me.getFp() != null) {
            allFriendsMessagesGhostForNoReceived.remove(me.getFp());
            RingLog.i("【QoS------------A0】" + "fingerPrint=" + me.getFp()
                    + "已发出，正在放入ghost列表中哦."
                    + allFriendsMessagesGhostForNoReceived.size());
        }
        updateToSqliteFaild(ctx, finger);
    }

    /**
     * 更新红包消息的状态
     *
     * @param ctx 上下文
     * @param me  Message对象
     */
    public void updateRedPacketStatusToSqlite(Context ctx, final Message me) {
        // With no logged-in user the red packet status is not written.
        final LUserInfo localRee = CurrentUser.getUserInfo();
        if (localRee == null) {
            return;
        }
        new DbSingleThread<Object>() {
            @Override
            public Object doInBackground() {
                try {
                    Log.e("debug11", " 红包更改状态前 status " + me.getStatus() + " isrecevie " + me.getIsReceive());
                    DbSingleton.getInstance(ctx).getDb().getMessageDao().updateRedPacketMessageStatus(me.getFp(), localRee.getUser_uid(), me.getStatus(), me.getIsReceive());
                    // The row is re-read only to log the stored values; any exception, including
                    // from a missing row, is caught and logged.
                    Message message = DbSingleton.getInstance(ctx).getDb().getMessageDao().getMessageByfp(me.getFp(), localRee.getUser_uid());
                    Log.e("debug11", " 红包更改之后状态 status " + message.getStatus() + " isrecevie " + message.getIsReceive());
                } catch (Exception e) {
                    Log.w(TAG, e);
                }
                return null;
            }
        }.execute();
    }

    public void updateToSqlite(Context ctx, String gId, final Message me) {
        final LUserInfo localRee = CurrentUser.getUserInfo();
        if (localRee == null) {
            return;
        }
        if (me == null) {
            return;
        }
        new DbSingleThread<Object>() {
            @Override
            public Object doInBackground() {
                try {
                    // The account uid and merged replyFp are set on the caller's Message object
                    // itself, on the DB thread.
                    me.setAccount_uid(localRee.getUser_uid());
                    mergeReplyFpFromLocal(ctx, me);
                    DbSingleton.getInstance(ctx).getDb().getMessageDao().insertMessage(me);
                } catch (Exception e) {
                    Log.w(TAG, e);
                }
                return null;
            }
        }.execute();
    }

    /**
     * 更新发送失败状态
     *
     * @param finger 返回的指纹
     */
    public void updateToSqliteFaild(Context ctx, final String finger) {
        final LUserInfo localRee = CurrentUser.getUserInfo();
        if (localRee == null) {
            return;
        }
        new DbSingleThread<Object>() {
            @Override
            public Object doInBackground() {
                try {
                    Log.e("debug11", finger + " 写入的 失败状态 sendStatus ");
                    // Writes status value 2 for this fingerprint under the captured account uid.
                    DbSingleton.getInstance(ctx).getDb().getMessageDao().updateMessageStatus(finger, localRee.getUser_uid(), 2);
                } catch (Exception e) {
                    Log.w(TAG, e);
                }
                return null;
            }
        }.execute();
    }

    public void saveToSqlite(Context ctx, Message me) {
        // The account check happens before queuing, so a message put while logged out is shown to
        // observers but never stored.
        final LUserInfo localRee = CurrentUser.getUserInfo();
        if (localRee == null) {
            return;
        }
        if (me == null) {
            return;
        }
        new DbSingleThread<Object>() {
            @Override
            public Object doInBackground() {
                try {
                    me.setAccount_uid(localRee.getUser_uid());
                    // On the DB thread the merge may see a ghost entry already cleared by a
                    // receipt and then falls back to the stored row.
                    mergeReplyFpFromLocal(ctx, me);
                    DbSingleton.getInstance(ctx).getDb().getMessageDao().insertMessage(me);
                } catch (Exception e) {
                    Log.w(TAG, e);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Unlike the two-argument form there is no null check on me; putMessage checks it before
     * calling.
     */
    public void saveToSqlite(Context ctx, Message me, String gId, int isCome) {
        final LUserInfo localRee = CurrentUser.getUserInfo();
        if (localRee == null) {
            return;
        }
        new DbSingleThread<Object>() {
            @Override
            public Object doInBackground() {
                try {
                    me.setAccount_uid(localRee.getUser_uid());
                    mergeReplyFpFromLocal(ctx, me);
                    DbSingleton.getInstance(ctx).getDb().getMessageDao().insertMessage(me);
                } catch (Exception e) {
                    Log.w(TAG, e);
                }
                return null;
            }
        }.execute();
    }

    /**
     * 缺少 replyFp 时，先从 ghost 列表、再从本地数据库中补全。
     */
    private void mergeReplyFpFromLocal(Context ctx, Message message) {
        if (message == null) return;
        // Only acts when replyFp is empty and fp is present; a message that already has a replyFp
        // only gets logged.
        if (TextUtils.isEmpty(message.getReplyFp()) && !TextUtils.isEmpty(message.getFp())) {
            // Example: an incoming copy of fp A with no replyFp, and a ghost entry for A with
            // replyFp B, becomes replyFp B with no database read.
            Message ghostMsg = allFriendsMessagesGhostForNoReceived.get(message.getFp());
            Message.mergeReplyFpIfMissing(message, ghostMsg);
            if (!TextUtils.isEmpty(message.getReplyFp())) {
                RingLog.i("MsgReplyQuote", "merge replyFp from ghost msg=" + message.getFp() + ", replyFp=" + message.getReplyFp());
                return;
            }
            LUserInfo localRee = CurrentUser.getUserInfo();
            if (localRee == null) {
                return;
            }
            try {
                // Falls back to the stored row for the same fp under the current account;
                // mergeReplyFpIfMissing receives null when there is no such row.
                Message dbMsg = DbSingleton.getInstance(ctx).getDb().getMessageDao().getMessageByfp(message.getFp(), localRee.getUser_uid());
                Message.mergeReplyFpIfMissing(message, dbMsg);
                if (!TextUtils.isEmpty(message.getReplyFp())) {
                    RingLog.i("MsgReplyQuote", "merge replyFp from db msg=" + message.getFp() + ", replyFp=" + message.getReplyFp());
                }
            } catch (Exception e) {
                Log.w(TAG, e);
            }
            return;
        }
        if (message != null && !TextUtils.isEmpty(message.getReplyFp())) {
            RingLog.i("MsgReplyQuote", "receive msg=" + message.getFp() + ", replyFp=" + message.getReplyFp()
                    + ", gId=" + message.getGId() + ", txt=" + message.getTxt());
        }
    }
}
