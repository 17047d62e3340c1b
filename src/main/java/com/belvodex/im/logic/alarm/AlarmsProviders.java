/*
 * Keeps the conversation list of the signed-in account. loadDataOnce fills an in-memory map from
 * the database, and the add, update, reset and remove methods change that map and write each
 * change back in the background. Most writes end in putAlarm, which replaces the row under its
 * unique key, recomputes totalFlagNum, stores a copy and tells the observers whether the row was
 * added or set. Single-chat and group rows follow one pattern: a prepare method returns the stored
 * row, or a new one not yet in the map, with its preview fields filled. The caller then sets the
 * unread count, pin or mention and calls putAlarm. Pending friend requests live only in friendsReq
 * and appear as one merged row under a fixed gId.
 */
package com.belvodex.im.logic.alarm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.CurrentUserChecks;

import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.eventbus.event.NotifiUnfirendEvent;
import com.belvodex.im.logic.chat_friend.utils.ChatDataHelper;
import com.belvodex.im.manager.ResultCallback;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.room.DbSingleton;
import com.belvodex.im.room.entity.ChatSession;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.room.thread.DbSingleThread;
import com.jalletia.devring.DevRing;
import com.jalletia.devring.util.MDateUtils;
import com.selsatec.android.DataObservable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The chat list ("alarms"): one ChatSession per conversation, keyed by gId + "-" + msgType, kept
 * in memory and in the chat_list table of the current account. Every change is handed to the
 * observers of getDataObservable() as a copy made by transformAlarm.
 */
public class AlarmsProviders {
    private static final String TAG = "AlarmsProviders";

    /** gId of the merged friend-request row (msgType 1). */
    private static final String FRIEND_REQ_GID = "1";

    /** Sum of the unread counts of all rows except the friend requests (the first tab's badge). */
    public static int totalFlagNum = 0;

    /**
     * Used for database access and for the string resources put into rows.
     */
    private final Context context;

    /**
     * Holds the live row instances; methods here change them in place, and only copies leave
     * through the observers and the database writes.
     */
    private final ConcurrentHashMap<String, ChatSession> alarmMap = new ConcurrentHashMap<>();

    private final DataObservable<ChatSession> dataObservable = new DataObservable<>();

    /**
     * Held in memory only; this class never writes it to the database.
     */
    private final ArrayList<Friend> friendsReq = new ArrayList<>();

    public AlarmsProviders(Context context) {
        this.context = context;
    }

    public DataObservable<ChatSession> getDataObservable() {
        return dataObservable;
    }

    /**
     * Hands out the live map, so a caller that changes a row through it skips the database write,
     * the total and the notifications.
     */
    public ConcurrentHashMap<String, ChatSession> getAlarmMap() {
        return alarmMap;
    }

    /**
     * A null key returns null because ConcurrentHashMap rejects null keys with an exception.
     */
    public ChatSession getAlarmMessage(String uniqueKey) {
        return uniqueKey == null ? null : alarmMap.get(uniqueKey);
    }

    public ChatSession getAlarmMessage(String gId, int msgType) {
        return getAlarmMessage(AlarmMessageType.getAlarmUniqueKey(gId, msgType));
    }

    /**
     * A copy of the row for the screens, so that a list can change its rows without touching the
     * ones held here.
     */
    public static ChatSession transformAlarm(ChatSession src) {
        if (src == null) {
            return null;
        }
        // Copies the fields one by one. The database row is also made by this copy, so a field
        // added to ChatSession but not here never reaches the screens or the table.
        ChatSession cs = new ChatSession();
        cs.setId(src.getId());
        cs.setAccount_uid(src.getAccount_uid());
        cs.setAlwaysTop(src.isAlwaysTop());
        cs.setChatId(src.getChatId());
        cs.setFid(src.getFid());
        cs.setTid(src.getTid());
        cs.setGId(src.getGId());
        cs.setName(src.getName());
        cs.setFp(src.getFp());
        cs.setFlagNum(src.getFlagNum());
        cs.setTime(src.getTime());
        cs.setMsg(src.getMsg());
        cs.setEdit(src.getEdit());
        cs.setRemind(src.getRemind());
        cs.setType(src.getType());
        cs.setMsgType(src.getMsgType());
        cs.setReceiveStatus(src.getReceiveStatus());
        return cs;
    }

    /**
     * Reads the chat list of the current account from the database into memory, then reports 0.
     */
    public void loadDataOnce(final ResultCallback callback) {
        // The uid is read before the background work starts, so the query uses the account that
        // was current at the time of the call.
        final String uid = UserInforManager.getInstance().getUserUid();
        new DbSingleThread<List<ChatSession>>() {
            @Override
            public List<ChatSession> doInBackground() {
                // No signed-in account gives an empty list, so the map below is simply cleared.
                if (TextUtils.isEmpty(uid)) {
                    return new ArrayList<>();
                }
                return DbSingleton.getInstance(context).getDb().getChatSessionDao().getAllChatSession(uid);
            }

            @Override
            public void onPostExecute(List<ChatSession> result) {
                // Replaces the whole map, so rows put in memory while the query was running are
                // dropped.
                alarmMap.clear();
                if (result != null) {
                    for (ChatSession cs : result) {
                        // Rows without a gId are skipped, because the key is built from it.
                        if (cs != null && cs.getGId() != null) {
                            alarmMap.put(cs.getUniqueKey(), cs);
                        }
                    }
                }
                refreshTotalFlagNum();
                // A change of type unknow with no row is the signal sent whenever no single row
                // describes the change; setFriendsReq and removeFriendsReqNum send the same one.
                dataObservable.notifyObservers(new DataObservable.UpdateDataToObserver<ChatSession>(DataObservable.UpdateTypeToObserver.unknow, null));
                if (callback != null) {
                    // Reports 0 in every case, including when there is no account.
                    callback.onResult(0, null);
                }
            }
        }.execute();
    }

    /**
     * The time of the newest row of the account as text, or null when the list is empty.
     */
    public void getAlarmLastMsgTime(final ResultCallback<String> callback) {
        final String uid = UserInforManager.getInstance().getUserUid();
        new DbSingleThread<String>() {
            @Override
            public String doInBackground() {
                if (TextUtils.isEmpty(uid)) {
                    return null;
                }
                ChatSession last = DbSingleton.getInstance(context).getDb().getChatSessionDao().getLastChatSession(uid);
                // null both when the account has no rows and when the newest row has no time.
                return last == null || last.getTime() == null ? null : String.valueOf(last.getTime());
            }

            @Override
            public void onPostExecute(String result) {
                if (callback != null) {
                    callback.onResult(0, result);
                }
            }
        }.execute();
    }

    // ---------------------------------------------------------------- single chat rows (4)

    public void addChatMessageAlarm(Context ctx, String fid, int receiveStatus, Friend friend, String msg,
                                    int flagNumToAdd, Long time, int type) {
        ChatSession cs = prepareSingle(fid, receiveStatus, friend, msg, time, type);
        if (cs == null) {
            return;
        }
        // Adds to the stored count: a row at "3" that receives 2 more becomes "5". A row at "" or
        // a non-number counts as 0.
        cs.setFlagNum(String.valueOf(getFlag(cs) + flagNumToAdd));
        putAlarm(cs);
    }

    /**
     * From the offline brief: num is the whole unread count of the chat, and pin its pinned state.
     */
    public void addChatMessageAlarmWithNumPin(Context ctx, String fid, Friend friend, String msg, int num,
                                              Long time, boolean pin, int type) {
        ChatSession cs = prepareSingle(fid, ChatSession.ReciveStatus.RECIVE, friend, msg, time, type);
        if (cs == null) {
            return;
        }
        // Replaces the count instead of adding, because the brief carries the chat's full total: a
        // stored "3" with num 5 becomes "5".
        cs.setFlagNum(String.valueOf(num));
        cs.setAlwaysTop(pin);
        putAlarm(cs);
    }

    public void addChatMessageAlarmPin(Context ctx, String fid, int receiveStatus, Friend friend, String msg,
                                       int flagNumToAdd, Long time, boolean pin, int type) {
        ChatSession cs = prepareSingle(fid, receiveStatus, friend, msg, time, type);
        if (cs == null) {
            return;
        }
        cs.setFlagNum(String.valueOf(getFlag(cs) + flagNumToAdd));
        cs.setAlwaysTop(pin);
        putAlarm(cs);
    }

    /**
     * Keeps the text left in the input of a single chat as the row's draft.
     */
    public void addEidtAtMessageAlarm(Context ctx, Friend friend, String msg, String edit, int flagNumToAdd,
                                      long time, int type) {
        if (friend == null || friend.getGId() == null) {
            return;
        }
        // An existing row keeps its last message and sender, and only its draft, time and count
        // change; msg is used only when the row has to be created.
        ChatSession cs = getAlarmMessage(friend.getGId(), AlarmMessageType.reviceMessage);
        if (cs == null) {
            // Cannot return null here, because the friend and its gId were checked above.
            cs = prepareSingle(UserInforManager.getInstance().getUserUid(), ChatSession.ReciveStatus.NONE, friend, msg, time, type);
        }
        cs.setEdit(edit);
        // Moves the row's time to the draft's time even for an existing row, which changes where
        // the row sorts by time.
        cs.setTime(time);
        cs.setFlagNum(String.valueOf(getFlag(cs) + flagNumToAdd));
        putAlarm(cs);
    }

    public void updateChatMessageAlarm(ChatSession chatSession) {
        if (chatSession == null || chatSession.getGId() == null) {
            return;
        }
        // Stores the given instance as is; it replaces whatever row already had the same key,
        // without changing the unread count.
        putAlarm(chatSession);
    }

    public void updateChatMessageAlarm(ChatSession chatSession, Friend friend, String msg, int flagNumToAdd,
                                       Long time, int type) {
        if (chatSession == null || chatSession.getGId() == null) {
            return;
        }
        if (friend != null) {
            // The row's title follows the friend's remark whenever a friend is given.
            chatSession.setName(friend.getRemark());
        }
        chatSession.setMsg(msg);
        chatSession.setTime(time);
        chatSession.setType(type);
        chatSession.setFlagNum(String.valueOf(getFlag(chatSession) + flagNumToAdd));
        putAlarm(chatSession);
    }

    /** The row of a message this user sent to a friend. */
    public static void addChatMsgAlarmForLocal(Context ctx, Friend friend, String txt, int msgType, Long time, int type) {
        // Goes through the application's provider and does nothing while that provider is not yet
        // set.
        AlarmsProviders provider = MyApplication.getInstance().getIMClientManager().alarmsProvider;
        if (provider == null) {
            return;
        }
        // Turns the raw content into the preview text for its message kind before it is stored as
        // the row's message.
        String msg = ChatDataHelper.parseMessageForShow(ctx, txt, msgType);
        // The sender is this account, the row is marked as not received, and no unread count is
        // added.
        provider.addChatMessageAlarm(ctx, UserInforManager.getInstance().getUserUid(), ChatSession.ReciveStatus.NONE,
                friend, msg, 0, time, type);
    }

    /** A friend was added: the new chat gets its row. */
    public void addChatMsgAlarmForAddSuccess(Context ctx, Friend friend) {
        addChatMessageAlarm(ctx, friend.getUserUid(), ChatSession.ReciveStatus.RECIVE, friend,
                ctx.getString(R.string.alarms_add_friend_success), 0, MDateUtils.currentTimMillis(), 0);
    }

    /**
     * An existing row is returned untouched; only a missing one is created, with an empty preview
     * and the current time.
     */
    public ChatSession ensureEmptySingleChatSession(Friend friend) {
        if (friend == null || friend.getGId() == null) {
            return null;
        }
        ChatSession cs = getAlarmMessage(friend.getGId(), AlarmMessageType.reviceMessage);
        if (cs == null) {
            cs = prepareSingle(UserInforManager.getInstance().getUserUid(), ChatSession.ReciveStatus.NONE, friend, "",
                    MDateUtils.currentTimMillis(), 0);
            // prepareSingle never sets the count, so a new row would otherwise be stored with no
            // count at all.
            cs.setFlagNum("0");
            putAlarm(cs);
        }
        return cs;
    }

    /**
     * Returns the stored instance changed in place, or a new one that is not yet in the map;
     * either way the caller must still call putAlarm. The pin is taken from the friend only when
     * the row is created, and the count is never touched here.
     */
    private ChatSession prepareSingle(String fid, int receiveStatus, Friend friend, String msg, Long time, int type) {
        if (friend == null || friend.getGId() == null) {
            return null;
        }
        ChatSession cs = getAlarmMessage(friend.getGId(), AlarmMessageType.reviceMessage);
        if (cs == null) {
            cs = new ChatSession();
            cs.setGId(friend.getGId());
            cs.setMsgType(AlarmMessageType.reviceMessage);
            cs.setAlwaysTop(friend.isTop());
        }
        String myUid = UserInforManager.getInstance().getUserUid();
        cs.setName(friend.getRemark());
        cs.setFid(fid);
        // The receiver is the other side of the message: the friend when fid passes isMe,
        // otherwise this account.
        cs.setTid(CurrentUserChecks.isMe(fid) ? friend.getUserUid() : myUid);
        cs.setMsg(msg);
        cs.setTime(time);
        cs.setType(type);
        cs.setReceiveStatus(receiveStatus);
        return cs;
    }

    // ---------------------------------------------------------------- group rows (9)

    public void addAGroupChatMsgAlarm(String fid, int receiveStatus, int msgType, String gId, String gName, String name,
                                      String txt, String remind, Long time, int flagNumToAdd, int type) {
        ChatSession cs = prepareGroup(fid, receiveStatus, msgType, gId, gName, name, txt, time, type);
        if (cs == null) {
            return;
        }
        // The mention is checked before the count changes, using only the amount being added.
        addRemind(cs, remind, flagNumToAdd);
        cs.setFlagNum(String.valueOf(getFlag(cs) + flagNumToAdd));
        putAlarm(cs);
    }

    /**
     * From the offline brief: num is the whole unread count of the group, and pin its pinned state.
     */
    public void addAGroupChatMsgAlarmWithNumPin(String fid, int msgType, String gId, String gName, String name, String txt,
                                                String remind, Long time, int num, boolean pin, int type) {
        ChatSession cs = prepareGroup(fid, ChatSession.ReciveStatus.RECIVE, msgType, gId, gName, name, txt, time, type);
        if (cs == null) {
            return;
        }
        // With num 0 the stored mention stays, even though the count is replaced.
        addRemind(cs, remind, num);
        cs.setFlagNum(String.valueOf(num));
        cs.setAlwaysTop(pin);
        putAlarm(cs);
    }

    public void addAGroupChatMsgAlarmPin(String fid, int receiveStatus, int msgType, String gId, String gName, String name,
                                         String txt, String remind, Long time, int flagNumToAdd, boolean pin, int type) {
        ChatSession cs = prepareGroup(fid, receiveStatus, msgType, gId, gName, name, txt, time, type);
        if (cs == null) {
            return;
        }
        addRemind(cs, remind, flagNumToAdd);
        cs.setFlagNum(String.valueOf(getFlag(cs) + flagNumToAdd));
        cs.setAlwaysTop(pin);
        putAlarm(cs);
    }

    /** The row of a message this user sent to a group. */
    public static void addAGroupChatMsgAlarmForLocal(Context ctx, int msgType, String gId, String gName, String txt,
                                                     String remind, Long time) {
        AlarmsProviders provider = MyApplication.getInstance().getIMClientManager().alarmsProvider;
        if (provider == null) {
            return;
        }
        // Passes no sender name and no mention, adds 0 unread and sets type 2; with a null mention
        // addRemind does nothing, so an existing mention survives.
        provider.addAGroupChatMsgAlarm(UserInforManager.getInstance().getUserUid(), ChatSession.ReciveStatus.NONE, msgType,
                gId, gName, null, txt, null, time, 0, 2);
    }

    /**
     * Keeps the text left in the input of a group chat (and the members it mentions) as the row's
     * draft; the row's last message stays.
     */
    public void addAGroupEditMsgAlarm(int msgType, String gId, String gName, String name, String msg, String edit,
                                      String remind, long time, int flagNumToAdd, int type) {
        if (gId == null) {
            return;
        }
        // An existing row keeps its last message; a new row gets a preview built from empty text.
        ChatSession cs = getAlarmMessage(gId, AlarmMessageType.groupChatMessage);
        if (cs == null) {
            cs = prepareGroup(UserInforManager.getInstance().getUserUid(), ChatSession.ReciveStatus.NONE, msgType, gId, gName,
                    name, "", time, type);
        }
        cs.setEdit(edit);
        // Unlike addRemind, this sets the mention in every case, so a null or empty remind clears
        // a stored mention.
        cs.setRemind(remind);
        cs.setTime(time);
        cs.setFlagNum(String.valueOf(getFlag(cs) + flagNumToAdd));
        putAlarm(cs);
    }

    /**
     * Stores a group row whose message the caller has already set, with the given draft text.
     */
    public void addSameGroupChatMsgDTO(ChatSession chatSession, int msgType, String gId, String gName, String name,
                                       String edit, String remind, Long time, int flagNumToAdd, int type) {
        // prepareGroup is not used here, so the sender, receiver, message and receive status all
        // come from the given row. That row then replaces the stored one under its key.
        if (chatSession == null || gId == null) {
            return;
        }
        chatSession.setGId(gId);
        chatSession.setMsgType(AlarmMessageType.groupChatMessage);
        // The name is only replaced when a new one is given.
        if (!TextUtils.isEmpty(gName)) {
            chatSession.setName(gName);
        }
        chatSession.setEdit(edit);
        chatSession.setRemind(remind);
        chatSession.setTime(time);
        chatSession.setType(type);
        chatSession.setFlagNum(String.valueOf(getFlag(chatSession) + flagNumToAdd));
        putAlarm(chatSession);
    }

    public ChatSession ensureEmptyGroupChatSession(Group group) {
        if (group == null || group.getGId() == null) {
            return null;
        }
        ChatSession cs = getAlarmMessage(group.getGId(), AlarmMessageType.groupChatMessage);
        // Only a missing row is created, with empty text, a count of 0, the current time and the
        // group's pin; an existing row is returned unchanged.
        if (cs == null) {
            cs = new ChatSession();
            cs.setGroupInfo(group);
            cs.setMsgType(AlarmMessageType.groupChatMessage);
            cs.setMsg("");
            cs.setFlagNum("0");
            cs.setTime(MDateUtils.currentTimMillis());
            cs.setAlwaysTop(group.isTop());
            putAlarm(cs);
        }
        return cs;
    }

    /**
     * The group counterpart of prepareSingle: it returns the stored row or a new one outside the
     * map, fills the sender, receiver, preview, time, type and receive status, and leaves the
     * count, mention and pin to the caller.
     */
    private ChatSession prepareGroup(String fid, int receiveStatus, int msgType, String gId, String gName, String name,
                                     String txt, Long time, int type) {
        if (gId == null) {
            return null;
        }
        ChatSession cs = getAlarmMessage(gId, AlarmMessageType.groupChatMessage);
        if (cs == null) {
            cs = new ChatSession();
            cs.setGId(gId);
            cs.setMsgType(AlarmMessageType.groupChatMessage);
        }
        // A stored name survives an empty gName: "Team" stays "Team" when gName is "". A row with
        // no name yet takes gName even when that is empty.
        if (!TextUtils.isEmpty(gName) || TextUtils.isEmpty(cs.getName())) {
            cs.setName(gName);
        }
        cs.setFid(ChatDataHelper.resolveGroupAlarmFid(fid, msgType));
        // For group rows the receiver is the group itself.
        cs.setTid(gId);
        cs.setMsg(ChatDataHelper.buildGroupAlarmPreviewMsg(context, name, txt, msgType));
        cs.setTime(time);
        cs.setType(type);
        cs.setReceiveStatus(receiveStatus);
        return cs;
    }

    // A mention is kept until the row is read; a message that adds no unread count leaves it.
    private static void addRemind(ChatSession cs, String remind, int flagNum) {
        // A message that adds unread, say 1 with mention "@me", sets the mention. An empty mention
        // or a count of 0 leaves the stored one as it was.
        if (flagNum > 0 && !TextUtils.isEmpty(remind)) {
            cs.setRemind(remind);
        }
    }

    // ---------------------------------------------------------------- friend requests (1, 2)

    public ArrayList<Friend> getFriendsReq() {
        // Returns the live list; changes made to it send no notification.
        return friendsReq;
    }

    public void setFriendsReq(List<Friend> list) {
        // Replaces the whole list, then notifies both the row observers and the bus. The merged
        // request row is not changed here.
        friendsReq.clear();
        if (list != null) {
            friendsReq.addAll(list);
        }
        dataObservable.notifyObservers(new DataObservable.UpdateDataToObserver<ChatSession>(DataObservable.UpdateTypeToObserver.unknow, null));
        DevRing.busManager().postEvent(new NotifiUnfirendEvent());
    }

    /**
     * Linear search that returns the first request from that uid, or null.
     */
    public Friend getAddFriendInfo(String uid) {
        for (Friend f : friendsReq) {
            if (f != null && TextUtils.equals(uid, f.getUserUid())) {
                return f;
            }
        }
        return null;
    }

    /** One request as a row of the request list (not stored). */
    public static ChatSession constructAddFriendReqAlarmSingle(Context ctx, Friend friend, int flagNum) {
        // friend must not be null; it is read at once. The row gets the current time and the given
        // count.
        ChatSession cs = new ChatSession();
        cs.setGId(FRIEND_REQ_GID);
        cs.setMsgType(AlarmMessageType.addFriendRequest);
        cs.setFid(friend.getUserUid());
        cs.setTid(UserInforManager.getInstance().getUserUid());
        // The nickname is shown when present, and the remark otherwise.
        cs.setName(TextUtils.isEmpty(friend.getNickname()) ? friend.getRemark() : friend.getNickname());
        cs.setMsg(TextUtils.isEmpty(friend.getUserDesc()) ? ctx.getString(R.string.alarms_friend_request_msg) : friend.getUserDesc());
        cs.setTime(MDateUtils.currentTimMillis());
        cs.setFlagNum(String.valueOf(flagNum));
        cs.setReceiveStatus(ChatSession.ReciveStatus.RECIVE);
        return cs;
    }

    /**
     * The one row that stands for all pending friend requests, showing the newest requester and
     * the number of requests.
     */
    public void addAddFriendReqMergeAlarm(Friend friend, int reqNum, boolean needNotify, boolean accumulate, long time) {
        if (friend == null) {
            return;
        }
        ChatSession cs = getAlarmMessage(FRIEND_REQ_GID, AlarmMessageType.addFriendRequest);
        // Read before the placeholder is made: a stored count of 2 plus reqNum 1 gives 3 when
        // accumulating, while a new row or accumulate false gives 1.
        int num = reqNum + (accumulate && cs != null ? getFlag(cs) : 0);
        if (cs == null) {
            cs = new ChatSession();
        }
        // A fresh row is built, then takes the stored row's id and pin, so replacing it keeps the
        // same record and pinned state.
        ChatSession single = constructAddFriendReqAlarmSingle(context, friend, num);
        single.setId(cs.getId());
        single.setAlwaysTop(cs.isAlwaysTop());
        single.setName(context.getString(R.string.alarms_friend_request_title));
        if (!TextUtils.isEmpty(friend.getNickname())) {
            // The preview names the newest requester, in the form "nickname: message".
            single.setMsg(friend.getNickname() + ": " + single.getMsg());
        }
        // A time of 0 or less keeps the current time set when the row was built.
        if (time > 0) {
            single.setTime(time);
        }
        putAlarm(single, needNotify);
    }

    public void removeFriendsReqNum(String uid) {
        // Walks backwards so that removing an entry does not skip the next one; every request from
        // that uid is removed.
        for (int i = friendsReq.size() - 1; i >= 0; i--) {
            if (friendsReq.get(i) != null && TextUtils.equals(uid, friendsReq.get(i).getUserUid())) {
                friendsReq.remove(i);
            }
        }
        DevRing.busManager().postEvent(new NotifiUnfirendEvent());
        // With no requests left, the merged row goes away. Otherwise its count becomes the number
        // of remaining requests, replacing any accumulated value.
        if (friendsReq.isEmpty()) {
            removeAlarm(FRIEND_REQ_GID, AlarmMessageType.addFriendRequest);
        } else {
            ChatSession cs = getAlarmMessage(FRIEND_REQ_GID, AlarmMessageType.addFriendRequest);
            if (cs != null) {
                cs.setFlagNum(String.valueOf(friendsReq.size()));
                putAlarm(cs);
            } else {
                // With no merged row to update, observers still get a whole-list change, since the
                // request list itself changed.
                dataObservable.notifyObservers(new DataObservable.UpdateDataToObserver<ChatSession>(DataObservable.UpdateTypeToObserver.unknow, null));
            }
        }
    }

    /** Someone refused this user's friend request. */
    public void addAddFriendBeRejectAlarm(Friend friend) {
        if (friend == null) {
            return;
        }
        ChatSession cs = new ChatSession();
        // Falls back to the friend's uid when there is no gId, so the row still has a key.
        cs.setGId(friend.getGId() != null ? friend.getGId() : friend.getUserUid());
        cs.setMsgType(AlarmMessageType.addFriendBeReject);
        cs.setFid(friend.getUserUid());
        cs.setTid(UserInforManager.getInstance().getUserUid());
        cs.setName(TextUtils.isEmpty(friend.getNickname()) ? friend.getRemark() : friend.getNickname());
        cs.setMsg(context.getString(R.string.alarms_add_friend_rejected));
        cs.setTime(MDateUtils.currentTimMillis());
        // A rejection always shows one unread.
        cs.setFlagNum("1");
        cs.setReceiveStatus(ChatSession.ReciveStatus.RECIVE);
        ChatSession old = getAlarmMessage(cs.getUniqueKey());
        if (old != null) {
            // A repeated rejection under the same key reuses the earlier row's id, so it replaces
            // that record.
            cs.setId(old.getId());
        }
        putAlarm(cs);
    }

    // ---------------------------------------------------------------- read state, pin, remove

    public void resetChatMessageFlagNum(String gId, int msgType) {
        ChatSession cs = getAlarmMessage(gId, msgType);
        if (cs == null) {
            return;
        }
        cs.setFlagNum("0");
        cs.setRemind("");
        putAlarm(cs);
    }

    public void resetALlChatMessageFlagNum() {
        for (ChatSession cs : alarmMap.values()) {
            // Skips the friend-request row and writes only rows that have something to clear, so
            // unchanged rows cause no database write or notification.
            if (cs.getMsgType() != AlarmMessageType.addFriendRequest && (getFlag(cs) != 0 || !TextUtils.isEmpty(cs.getRemind()))) {
                cs.setFlagNum("0");
                cs.setRemind("");
                putAlarm(cs);
            }
        }
    }

    /**
     * Clears the unread count and the mention of the row stored for the same chat as the given
     * (possibly copied) row.
     */
    public void clearUnreadAndAtRemindOnCanonicalSession(ChatSession chatSession) {
        if (chatSession == null) {
            return;
        }
        // The given row may be a copy held by a screen; it is cleared too, so that screen shows
        // the new state even though the stored row is cleared by key.
        chatSession.setFlagNum("0");
        chatSession.setRemind("");
        resetChatMessageFlagNum(chatSession.getGId(), chatSession.getMsgType());
    }

    /**
     * read clears the unread count and the mention; unread marks the row with one unread message.
     */
    public void setupReadOrUnread(Context ctx, ChatSession chatSession, boolean read) {
        if (chatSession == null) {
            return;
        }
        // The stored row is preferred; if there is none, the given row is changed and then stored.
        ChatSession cs = getAlarmMessage(chatSession.getUniqueKey());
        if (cs == null) {
            cs = chatSession;
        }
        cs.setFlagNum(read ? "0" : "1");
        if (read) {
            cs.setRemind("");
        }
        // Mirrors the result back into the given row, which may be a copy.
        chatSession.setFlagNum(cs.getFlagNum());
        chatSession.setRemind(cs.getRemind());
        putAlarm(cs);
    }

    /**
     * Marks the row pinned or not and stores it; the caller moves it in its list.
     */
    public void setAlwaysTop(Context ctx, boolean top, ChatSession chatSession) {
        if (chatSession == null) {
            return;
        }
        ChatSession cs = getAlarmMessage(chatSession.getUniqueKey());
        if (cs == null) {
            cs = chatSession;
            // A row that was missing goes straight into the map, without a notification and
            // without updating totalFlagNum.
            alarmMap.put(cs.getUniqueKey(), cs);
        }
        cs.setAlwaysTop(top);
        // Writes to the database only; observers are not told, which matches the caller moving the
        // row itself.
        saveToDb(cs);
    }

    public void removeAlarm(String gId, int msgType) {
        removeAlarm(gId, msgType, true);
    }

    public void removeAlarm(String gId, int msgType, boolean needNotify) {
        // The database delete and the new total happen even when no row was in memory; observers
        // are told only if one was removed.
        ChatSession cs = alarmMap.remove(AlarmMessageType.getAlarmUniqueKey(gId, msgType));
        deleteFromDb(gId, msgType);
        refreshTotalFlagNum();
        if (cs != null && needNotify) {
            dataObservable.notifyRemove(transformAlarm(cs), true);
        }
    }

    /**
     * deleteType 1 removes the row and the chat's messages on this device; 2 removes the messages
     * and empties the row.
     */
    public void removeAlarm(Context ctx, ChatSession chatSession, boolean needNotify, int deleteType) {
        if (chatSession == null || chatSession.getGId() == null) {
            return;
        }
        final String gId = chatSession.getGId();
        // Only chat and group rows have message history to delete; other row kinds lose just the
        // row.
        if (chatSession.getMsgType() == AlarmMessageType.reviceMessage || chatSession.getMsgType() == AlarmMessageType.groupChatMessage) {
            MyApplication.getInstance().getIMClientManager().messagesProvider.deleteChatMessageHistory(ctx, gId);
        }
        // Type 2 keeps the row with an empty preview, no unread and no mention, and does nothing
        // more when no row is stored. Any other value removes the row.
        if (deleteType == 2) {
            ChatSession cs = getAlarmMessage(chatSession.getUniqueKey());
            if (cs != null) {
                cs.setMsg("");
                cs.setFlagNum("0");
                cs.setRemind("");
                putAlarm(cs, needNotify);
            }
            return;
        }
        removeAlarm(gId, chatSession.getMsgType(), needNotify);
    }

    // ---------------------------------------------------------------- store and notify

    private void putAlarm(ChatSession cs) {
        putAlarm(cs, true);
    }

    private void putAlarm(ChatSession cs, boolean needNotify) {
        // Counts as new only when no row had that key; replacing a different instance under the
        // same key counts as set.
        boolean isNew = alarmMap.put(cs.getUniqueKey(), cs) == null;
        // The total is recomputed before the observers run, so a badge read during notification
        // already sees the new count.
        refreshTotalFlagNum();
        saveToDb(cs);
        if (needNotify) {
            dataObservable.notifyObservers(new DataObservable.UpdateDataToObserver<ChatSession>(
                    isNew ? DataObservable.UpdateTypeToObserver.add : DataObservable.UpdateTypeToObserver.set, transformAlarm(cs)));
        }
    }

    private void saveToDb(final ChatSession cs) {
        final String uid = UserInforManager.getInstance().getUserUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        // Stamps the account on the live row as well, then copies it so the background insert
        // works on a snapshot that later in-place changes cannot reach.
        cs.setAccount_uid(uid);
        final ChatSession row = transformAlarm(cs);
        new DbSingleThread<Object>() {
            @Override
            public Object doInBackground() {
                try {
                    DbSingleton.getInstance(context).getDb().getChatSessionDao().insertChatSession(row);
                } catch (Exception e) {
                    // A failed write is only logged; the in-memory change stays, so memory and the
                    // table can differ until the next load.
                    Log.w(TAG, e);
                }
                return null;
            }
        }.execute();
    }

    private void deleteFromDb(final String gId, final int msgType) {
        final String uid = UserInforManager.getInstance().getUserUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        new DbSingleThread<Object>() {
            @Override
            public Object doInBackground() {
                try {
                    // Deletes by gId, account and row type, the same parts that make up the key in
                    // memory.
                    DbSingleton.getInstance(context).getDb().getChatSessionDao().deleteChatSessionByGIdType(gId, uid, msgType);
                } catch (Exception e) {
                    Log.w(TAG, e);
                }
                return null;
            }
        }.execute();
    }

    private static int getFlag(ChatSession cs) {
        try {
            // Missing or bad counts read as 0: null and "" give 0, " 7 " gives 7 and "abc" gives
            // 0.
            return TextUtils.isEmpty(cs.getFlagNum()) ? 0 : Integer.parseInt(cs.getFlagNum().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void refreshTotalFlagNum() {
        int total = 0;
        for (Map.Entry<String, ChatSession> e : alarmMap.entrySet()) {
            // Rebuilt from every row on each change rather than adjusted step by step. Rows at "2"
            // and "3" plus a friend-request row at "4" give 5.
            if (e.getValue().getMsgType() != AlarmMessageType.addFriendRequest) {
                total += getFlag(e.getValue());
            }
        }
        totalFlagNum = total;
    }
}
