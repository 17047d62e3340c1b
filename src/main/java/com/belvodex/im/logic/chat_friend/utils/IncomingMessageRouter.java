package com.belvodex.im.logic.chat_friend.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.CurrentUserChecks;

import com.belvodex.im.IMClientManager;
import com.belvodex.im.MyApplication;
import com.belvodex.im.http.logic.dto.ExitGroupEvent;
import com.belvodex.im.logic.alarm.AlarmMessageType;
import com.belvodex.im.logic.chat_group.utils.GChatDataHelper;
import com.belvodex.im.logic.chat_group.utils.GroupInfoSyncHelper;
import com.belvodex.im.logic.voice.VideoCallActivity;
import com.belvodex.im.logic.voice.VoiceCallActivity;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.network.http.async.QueryOfflineAddFriendsReqPresenter;
import com.belvodex.im.room.DbSingleton;
import com.belvodex.im.room.entity.ChatSession;
import com.belvodex.im.eventbus.event.FriendEvent;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.room.entity.NotReceiveMsgReq;
import com.belvodex.im.room.types.ChatType;
import com.belvodex.im.utils.IntentFactory;
import com.jalletia.devring.DevRing;
import com.jalletia.devring.other.RingLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Where a chat frame goes once the IM core has parsed it (route "2", or a message fetched later by
 * its seq). The core keeps the socket work (each fingerprint once, the receipt built by
 * MessageFactory.createRecivedBack); this class decides by msgType (Message.MsgTypes) what the app
 * does with the message:
 * <ul>
 * <li>98 recall: the recalled message (sourceFp) leaves the chat;</li>
 * <li>89 group info changed: the group is fetched again when gVersion is newer;</li>
 * <li>19-22 session controls from another device of this account: read/unread, pin, clear, mute
 * are applied to the chat-list row; they are not chat rows themselves;</li>
 * <li>92/95 removed from / left a group, 97 group deleted: when it is this account, the group
 * and its row go (as the offline brief does); a notice about someone else is shown;</li>
 * <li>9/10 friend requests, 30/31 deleted or blocked by a friend: requests and roster are brought
 * up to date;</li>
 * <li>99 token cleared: this device is logged out and shown the login screen;</li>
 * <li>23/24 call signals: start/agree are stored for the call screens (another user's start rings
 * this user, an agree lets the calling screen join), end/cancel are shown;</li>
 * <li>1/2 a friend's presence: the roster entry goes online/offline and the screens refresh;</li>
 * <li>every other type is stored and shown in its chat (single: ChatDataHelper, group:
 * GChatDataHelper), with tone, notification and unread count.</li>
 * </ul>
 * Connection-level types (0 sign-in, 3 ack, 4 keep-alive, 13 logout, 17 in/out) carry
 * nothing for the chats and are ignored here.
 */
public final class IncomingMessageRouter {

    private static final String TAG = "IncomingMessageRouter";

    private IncomingMessageRouter() {
    }

    public static void route(Context context, Message message) {
        if (message == null) {
            return;
        }
        Context ctx = context != null ? context.getApplicationContext() : MyApplication.getInstance();
        IMClientManager im = MyApplication.getInstance().getIMClientManager();
        if (im == null || im.messagesProvider == null) {
            return;
        }
        boolean group = message.getType() == ChatType.CHATTYPE_GROUP;
        int msgType = message.getMsgType();
        switch (msgType) {
            case Message.MsgTypes.ONLINE_NOTIFY:
            case Message.MsgTypes.OFFLINE_NOTIFY:
                presence(im, message.getFid(), msgType == Message.MsgTypes.ONLINE_NOTIFY);
                return;

            case Message.MsgTypes.SIGN_IN:
            case Message.MsgTypes.ACK_NOTIFY:
            case Message.MsgTypes.KEEP_ALIVE:
            case Message.MsgTypes.LOGOUT_MSG:
            case Message.MsgTypes.CHATROOM_IN_OUT:
                return;

            case Message.MsgTypes.REVOKE_MSG:
                if (group) {
                    ChatDataHelper.recallChatMessageDataGroup(ctx, message);
                } else {
                    ChatDataHelper.recallChatMessageDataSingle(ctx, message);
                }
                return;

            case Message.MsgTypes.GROUP_INFO_CHANGE_NOTIFY:
                GroupInfoSyncHelper.handleGroupInfoVersionMessage(ctx, message);
                return;

            case Message.MsgTypes.INFO_CLEAR_UNREAD:
            case Message.MsgTypes.INFO_PIN:
            case Message.MsgTypes.INFO_CLEAN:
            case Message.MsgTypes.INFO_MUTE:
                applySessionControl(ctx, im, message, group);
                return;

            case Message.MsgTypes.SYSTEM_ALERT_GROUP_REMOVE_USER:
            case Message.MsgTypes.MEMBER_EXIT_GROUP:
                if (group && CurrentUserChecks.isMe(message.getUid())) {
                    leaveGroup(im, message.getGId());
                    return;
                }
                break;

            case Message.MsgTypes.DELETE_GROUP:
                leaveGroup(im, message.getGId());
                return;

            case Message.MsgTypes.REQ_ADD_FRIEND_MSG:
                // the pending requests are fetched as after login, so the badge and list agree
                new QueryOfflineAddFriendsReqPresenter(ctx).getOfflineFriend();
                return;

            case Message.MsgTypes.AGREE_ADD_FRIEND_MSG:
                if (im.rosterProvider != null) {
                    im.rosterProvider.refreshRosterAsync(ctx);
                }
                return;

            case Message.MsgTypes.DELETE_FRIEND_MSG:
                removeFriend(im, message.getFid(), message.getGId());
                return;

            case Message.MsgTypes.BLOCK_FRIEND_MSG:
                ChatDataHelper.handleBlockedByFriendNotice(message.getFid(), message.getGId());
                postExit(message.getGId());
                return;

            case Message.MsgTypes.SYSTEM_ALERT_CLEAR_TOKEN:
                forceLogout(message.getTxt());
                return;

            case Message.MsgTypes.VOICE_MSG:
            case Message.MsgTypes.VIDEO_MSG:
                if ("start".equals(message.getAction()) || "agree".equals(message.getAction())) {
                    // the call screens read these from the database; they are no chat rows
                    im.messagesProvider.saveToSqlite(ctx, message);
                    if (!CurrentUserChecks.isMe(message.getFid())) {
                        call(message, group);
                    }
                    return;
                }
                break;

            default:
                break;
        }
        show(ctx, im, message, group);
    }

    /**
     * Another user's call signal: a start rings this user (the call screen as the one called), an
     * agree lets the ringing outgoing call screen join the meeting.
     */
    private static void call(Message message, boolean group) {
        long time = message.getTime() == null ? 0 : message.getTime();
        if ("agree".equals(message.getAction())) {
            VoiceCallActivity.notifyAgreeReceived(message.getGId(), message.getFp(), time, message.getFid(), message.getType());
            VideoCallActivity.notifyAgreeReceived(message.getGId(), message.getFp(), time, message.getFid(), message.getType());
            return;
        }
        Context app = MyApplication.getInstance();
        Intent intent = new Intent(app, message.getMsgType() == Message.MsgTypes.VIDEO_MSG ? VideoCallActivity.class : VoiceCallActivity.class);
        intent.putExtra("user_id", message.getFid());
        intent.putExtra("call_type", 2);
        if (group) {
            intent.putExtra("group_id", message.getGId());
        }
        intent.putExtra("gId", message.getGId());
        intent.putExtra("callFp", message.getFp());
        intent.putExtra("callTime", time);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }

    /** Stores the message in its chat and shows it (row, tone, notification, unread count). */
    private static void show(Context ctx, IMClientManager im, Message message, boolean group) {
        noteMissedSeqs(ctx, message);
        if (group) {
            Group g = im.groupsProvider == null ? null : im.groupsProvider.getGroup(message.getGId());
            GChatDataHelper.addChatMessageData(ctx, message, g != null ? g.getGroupName() : message.getGName(), true, true);
            return;
        }
        boolean selfSent = CurrentUserChecks.isMe(message.getFid());
        String peer = selfSent ? message.getTid() : message.getFid();
        Friend friend = ChatDataHelper.resolveFriendForOfflineSync(peer);
        if (friend == null) {
            RingLog.w(TAG, "message from a user outside the roster ignored: " + peer);
            return;
        }
        ChatDataHelper.ensureFriendGId(friend, message.getGId());
        ChatDataHelper.addChatMessageData(ctx, friend, message, 0, true, true, null, selfSent);
    }

    /**
     * A seq past the next one the chat awaits (its highest stored seq + 1) leaves the seqs between
     * as not_receive_msg_seq rows, which NotReceiveMsgDaemon fetches by seq.
     */
    private static void noteMissedSeqs(Context ctx, Message message) {
        String uid = UserInforManager.getInstance().getUserUid();
        List<Message> last = DbSingleton.getInstance(ctx).getDb().getMessageDao().loadLimitWebSendMessagesBySeq(message.getGId(), uid);
        long max = last.isEmpty() ? 0 : last.get(last.size() - 1).getSeq();
        List<NotReceiveMsgReq> missed = new ArrayList<>();
        for (long seq = max + 1; max > 0 && seq < message.getSeq(); seq++) {
            NotReceiveMsgReq req = new NotReceiveMsgReq();
            req.setAccount_uid(uid);
            req.setChatId(message.getGId());
            req.setSeq(seq);
            req.setType(message.getType());
            missed.add(req);
        }
        if (!missed.isEmpty()) {
            DbSingleton.getInstance(ctx).getDb().getNotReceiveMsgReqDao().insertNotReceiveMsgReq(missed);
        }
    }

    /**
     * 19 read (num 0) or unread, 20 pin (pin), 21 clear the history (up to cleanTime when given),
     * 22 mute (mute): the chat-list row of the chat (kind 4 single, 9 group) follows.
     */
    private static void applySessionControl(Context ctx, IMClientManager im, Message message, boolean group) {
        String gId = message.getGId();
        if (TextUtils.isEmpty(gId) || im.alarmsProvider == null) {
            return;
        }
        int kind = group ? AlarmMessageType.groupChatMessage : AlarmMessageType.reviceMessage;
        ChatSession session = im.alarmsProvider.getAlarmMessage(gId, kind);
        switch (message.getMsgType()) {
            case Message.MsgTypes.INFO_CLEAR_UNREAD:
                if (session != null) {
                    im.alarmsProvider.setupReadOrUnread(ctx, session, message.getNum() <= 0);
                }
                break;
            case Message.MsgTypes.INFO_PIN:
                if (session != null) {
                    im.alarmsProvider.setAlwaysTop(ctx, message.isPin(), session);
                }
                break;
            case Message.MsgTypes.INFO_CLEAN:
                long cleanTime = parseLong(message.getCleanTime());
                if (cleanTime > 0) {
                    final String uid = UserInforManager.getInstance().getUserUid();
                    final long before = cleanTime;
                    new Thread(() -> DbSingleton.getInstance(ctx).getDb().getMessageDao()
                            .deleteMessageByTime(gId, uid, before)).start();
                } else {
                    im.messagesProvider.deleteChatMessageHistory(ctx, gId);
                }
                break;
            case Message.MsgTypes.INFO_MUTE:
                if (group) {
                    GChatDataHelper.setUnnotify(gId, message.isMute());
                } else {
                    ChatDataHelper.setUnnotify(gId, message.isMute());
                }
                break;
            default:
                break;
        }
    }

    /** 1/2: a friend (fid) came online or went offline; the roster follows and open screens refresh. */
    private static void presence(IMClientManager im, String uid, boolean online) {
        Friend friend = im.rosterProvider == null ? null : im.rosterProvider.getFriendInfoByUid(uid);
        if (friend == null) {
            return;
        }
        if (online) {
            friend.online();
        } else {
            friend.offline();
        }
        DevRing.busManager().postEvent(new FriendEvent());
    }

    /** This account is no longer in the group: its row and the group go, open screens close. */
    private static void leaveGroup(IMClientManager im, String gId) {
        if (TextUtils.isEmpty(gId)) {
            return;
        }
        if (im.alarmsProvider != null) {
            im.alarmsProvider.removeAlarm(gId, AlarmMessageType.groupChatMessage);
        }
        if (im.groupsProvider != null) {
            im.groupsProvider.removeGroup(gId);
        }
        postExit(gId);
    }

    /** The friend deleted this account: the row and the roster entry go (as the offline brief does). */
    private static void removeFriend(IMClientManager im, String friendUid, String gId) {
        if (TextUtils.isEmpty(friendUid)) {
            return;
        }
        if (im.alarmsProvider != null && !TextUtils.isEmpty(gId)) {
            im.alarmsProvider.removeAlarm(gId, AlarmMessageType.reviceMessage);
        }
        Friend friend = new Friend();
        friend.setUserUid(friendUid);
        friend.setGId(gId);
        if (im.rosterProvider != null) {
            im.rosterProvider.remove(friend, true);
        }
        DevRing.busManager().postEvent(friend);
        postExit(gId);
    }

    private static void postExit(String gId) {
        if (!TextUtils.isEmpty(gId)) {
            DevRing.busManager().postEvent(new ExitGroupEvent(gId));
        }
    }

    /** Token cleared by the server: log out here and open the login screen with the notice. */
    private static void forceLogout(final String notice) {
        UserInforManager.getInstance().logout(MyApplication.getInstance(), (o, arg) -> {
            Context context = MyApplication.getInstance();
            Intent intent = IntentFactory.createLoginIntent(context);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("showOffline", true);
            if (!TextUtils.isEmpty(notice)) {
                intent.putExtra("txt", notice);
            }
            context.startActivity(intent);
        });
    }

    private static long parseLong(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0L;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
