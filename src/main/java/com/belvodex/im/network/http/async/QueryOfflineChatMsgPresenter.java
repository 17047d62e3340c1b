/*
 * Fetches offline chat messages in two stages. getMsgBrief posts a time window (readTime to
 * currTime) to api/msg/brief. goQuery then walks each conversation summary: it sets unread counts,
 * applies clean times, handles group exits and friend block or delete states, and for each friend
 * or group the user still belongs to it stores an OfflineMessageBrief and starts msgQuery, which
 * pages through api/msg/query. Each page goes through nextquery, which filters, marks and inserts
 * messages and may request the next page. Static readTime and nullTime, plus the MMKV keys
 * uid+"LastMsgTime" and uid+"UpdateTime", throttle brief requests through canBiref.
 * fetchOfflineMsg must refresh readTime before offlineIndex reads it.
 */
package com.belvodex.im.network.http.async;

import android.content.Context;
import android.support.v4.media.NetworkChecks;
import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.CurrentUserChecks;

import com.alibaba.fastjson.JSON;
import com.belvodex.im.IMClientManager;
import com.belvodex.im.MyApplication;
import com.belvodex.im.base.BaseAsyc;
import com.belvodex.im.bean.InfoNumberBean;
import com.belvodex.im.bean.OfflineDataBean;
import com.belvodex.im.bean.OfflineResult;
import com.belvodex.im.bean.RosterStatusBean;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.eventbus.event.RefreashMsgEvent;
import com.belvodex.im.http.logic.dto.ExitGroupEvent;
import com.belvodex.im.logic.alarm.AlarmMessageType;
import com.belvodex.im.logic.alarm.ParamMapFactory;
import com.belvodex.im.logic.chat_friend.impl.RosterProvider;
import com.belvodex.im.logic.chat_friend.utils.ChatDataHelper;
import com.belvodex.im.logic.chat_friend.utils.ModletypeUtil;
import com.belvodex.im.logic.chat_group.utils.GChatDataHelper;
import com.belvodex.im.manager.ResultCallback;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.room.DataBaseUtli;
import com.belvodex.im.room.DbSingleton;
import com.belvodex.im.room.MessageThread;
import com.belvodex.im.room.entity.ChatSession;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.room.entity.OfflineMessageBrief;
import com.belvodex.im.room.entity.TimeBrief;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.LogUtils;
import com.jalletia.devring.DevRing;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.util.MDateUtils;
import com.tencent.mmkv.MMKV;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * Every member except the constructor is static, so state such as readTime and nullTime is shared
 * by all instances and by every caller in the process.
 */
public class QueryOfflineChatMsgPresenter extends BaseAsyc {

    /**
     * Start of the current offline window, set only by resetLastTime from the newest alarm time.
     * Null means the window starts from the beginning; getReadTimeDBStr stores that as "-1" and
     * getReadTimeHTTPStr turns "-1" back into null for requests.
     */
    public static String readTime;
    public static int PageSize = 100;

    /**
     * The Context is only handed to BaseAsyc; the offline logic below never reads instance state.
     */
    public QueryOfflineChatMsgPresenter(Context context) {
        super(context);
    }

    /**
     * 合并"客户端本地 readTime"与"服务端 joinTime"。
     *
     * <p>规则：
     * <ul>
     *   <li>joinTime 不为空 且 joinTime > readTime → 用 joinTime</li>
     *   <li>joinTime 为空 或 joinTime <= readTime 或解析失败 → 保持 readTime 不变</li>
     * </ul>
     */
    private static String getGRealReadTime(String readTime, String joinTime) {
        if (TextUtils.isEmpty(joinTime)) {
            return readTime;
        }
        try {
            // A null or empty readTime means fetching from the start, so joinTime is used. A
            // non-numeric readTime makes parsing throw, so the original readTime is kept.
            if (TextUtils.isEmpty(readTime)) {
                return joinTime;
            }
            // Worked example: readTime "1000" and joinTime "2000" give "2000", so a group joined
            // later is not queried for messages sent before joining; joinTime "500" keeps "1000".
            long readTimeLong = Long.parseLong(readTime);
            long joinTimeLong = Long.parseLong(joinTime);
            // joinTime 只在比 readTime 新时才覆盖
            if (joinTimeLong > readTimeLong) {
                return joinTime;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return readTime;
    }


    /**
     * readTime 为 null 时上一次请求成功的时间
     */
    public static long nullTime;

    /**
     * Decides whether a brief request, or the handling of its response, may go ahead. gLastMsgTime
     * is the readTime of the last accepted brief and gmmkvTime is when it was accepted. The same
     * readTime is allowed again only when no time was recorded, when the recorded time cannot be
     * parsed, or after more than 16 seconds. Example: stored "1700" accepted 10 s ago and readTime
     * "1700" gives false; at 17 s it gives true.
     */
    public static boolean canBiref(String gLastMsgTime, String gmmkvTime, String readTime) {
        if (TextUtils.equals(gLastMsgTime, readTime)) {
            if (TextUtils.isEmpty(gmmkvTime)) {
                return true;
            }
            try {
                long mmkvTime = Long.parseLong(gmmkvTime);
                if (System.currentTimeMillis() - mmkvTime > 16 * 1000) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        } else {
            // A different readTime that is null is limited by nullTime instead: allowed only more
            // than 5 seconds after the last accepted brief. nullTime starts at 0, so the first
            // such request passes.
            if (readTime == null) {
                try {
                    if (System.currentTimeMillis() - nullTime > 5 * 1000) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }

            } else {
                // Any other non-null readTime that differs from the stored one always passes, so a
                // window with a new start is never throttled.
                return true;
            }
        }


        return false;
    }

    /**
     * Encodes a missing start time for the database: null or "" become "-1", and any other value
     * is stored unchanged.
     */
    public static String getReadTimeDBStr(String readTime) {
        return TextUtils.isEmpty(readTime) ? "-1" : readTime;
    }

    /**
     * Inverse of getReadTimeDBStr for request parameters: "-1" becomes null, so a window read back
     * from the database as "-1" is sent as "fetch from the start".
     */
    public static String getReadTimeHTTPStr(String readTime) {
        return TextUtils.equals("-1", readTime) ? null : readTime;
    }

    /**
     * 分页拉取某个会话的离线消息
     *
     * @param curPage        当前分页
     * @param pageSize       每页条数
     */
    public static void msgQuery(String currentUserUid, final String readTime, final String currTime, final String gname, final String chatType, final String gId, final String uId, final int curPage, final int pageSize, final boolean isLast, int mCount) {
        // Same as the full overload with no extra callback, so only the storage work in the
        // response runs.
        msgQuery(currentUserUid, readTime, currTime, gname, chatType, gId, uId, curPage, pageSize, isLast, mCount, null);
    }

    /**
     * Requests one page of a conversation's messages. curPage starts at 1. mCount is how many
     * pages this call may still start, counting itself: it is lowered by one before paging, so the
     * common value 1 fetches page 1 only, and 3 allows pages 1 to 3 unless the server reports the
     * last page first. An optional back callback sees start, errors and the raw response.
     */
    public static void msgQuery(String currentUserUid, final String readTime, final String currTime, final String gname,
                                 final String chatType, final String gId, final String uId, final int curPage,
                                 final int pageSize, final boolean isLast, int mCount, DataCallBack<OfflineResult> back) {

        AbstractMap<String, String> arrayMap = new ParamMap();

        arrayMap.put("chatType", chatType + "");
        arrayMap.put("gId", gId);
        arrayMap.put("pageIndex", curPage + "");
        arrayMap.put("pageSize", pageSize + "");
        arrayMap.put("modleType", ModletypeUtil.getModletypeStr());
        // readTime may arrive as the stored "-1" and is sent as null in that case.
        arrayMap.put("readTime", getReadTimeHTTPStr(readTime));
        arrayMap.put("currTime", currTime);


        HttpUtil.addPostRequest("api/msg/query", arrayMap, new DataCallBack<OfflineResult>() {
            @Override
            public void onErrors(String msg, boolean isNetError) {
                if (back != null) {
                    back.onErrors(msg, isNetError);
                }
            }

            @Override
            public void onStart() {
                if (back != null) {
                    back.onStart();
                }
            }

            @Override
            public void onResponse(final OfflineResult response) {
                // The outside callback is notified before any filtering or storage, so it sees
                // pages that are later dropped for blocked friends.
                if (back != null) {
                    back.onResponse(response);
                }
                // Database writes and roster or group lookups run on a MessageThread background
                // task rather than in the HTTP callback.
                new MessageThread<Object>() {
                    @Override
                    public Object doInBackground() {
                        // For a single chat with a friend whose storage must be skipped, the whole
                        // page is ignored, including the page-1 brief record, so no retry entry is
                        // kept for it.
                        Friend blockFriend = ChatDataHelper.resolveFriendForOfflineSync(uId);
                        if (ChatDataHelper.isSingleChatType(chatType)
                                && ChatDataHelper.shouldSkipBlockedSingleChatStorage(blockFriend)) {
                            return null;
                        }
                        // 每页插入数据库
                        if (curPage == 1) {
                            String offType = chatType + "";
                            String readTimeSt = getReadTimeDBStr(readTime);
                            int total = response != null ? response.getTotal() : 0;
                            int pagecount = 1 + (total / pageSize);
                            DataBaseUtli.insertOfflineMsg(0, offType,
                                    gId, uId,
                                    currentUserUid,
                                    readTimeSt, currTime
                                    , pageSize, pagecount, 0, gname);

                        }

                        // Remaining page budget passed down the chain; nextquery only asks for
                        // page curPage+1 while this is above 0.
                        int mCount2 = mCount - 1;
                        Log.e("offlineBean", " mCount " + mCount2 + " page " + curPage + "  islast " + isLast);
                        if (response != null && response.getContent() != null && response.getContent().size() > 0) {
                            Log.e("offlineBean", " uid" + uId + gname  +" size "+  response.getContent().size() );

                            LogUtils.e("tvSendtime", " msgQuery ");
                            //群离线消息
                            if (TextUtils.equals(chatType, "2")) {//群聊

                                Group group = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(uId);
                                if (group != null && group.myselfIsInGroup()) {
                                    LogUtils.e("tvSendtime", " 在群里面 ");
                                    String offType = chatType + "";
                                    // Local group data already shows membership, so the page is
                                    // stored without asking the server.
                                    nextquery(offType, readTime, currTime, gId, gId, currentUserUid, curPage, response, mCount2, gname, pageSize);
                                } else {
                                    LogUtils.e("tvSendtime", " 查询在不在群里面再处理 ");
                                    String offType = chatType + "";
                                    // Unknown or non-member group: queryGroupMsg asks the server
                                    // and stores this same page only if membership is confirmed.
                                    queryGroupMsg(response, currentUserUid, readTime, currTime, offType, gId, curPage, pageSize, response.isLast(), mCount2);
                                }
                            } else {//好友离线消息


                                // Friend path: only the first message's sender (fid) or receiver
                                // (tid) is checked against the local roster. If either is present
                                // the page is stored directly; otherwise queryFriendMsg fetches
                                // the profile and continues only for a confirmed friend.
                                RosterProvider rosterProvider = MyApplication.getInstance().getIMClientManager().rosterProvider;
                                Message firstMessage = response.getContent().get(0);
                                if (rosterProvider != null && rosterProvider.isUserInRoster(firstMessage.getFid())) {
                                    /**从本地查询是不是已经成为好友，如果是继续，如果不是就请求接口，请求好了以后继续 **/
                                    nextquery(chatType, readTime, currTime, gId, uId, currentUserUid, curPage, response, mCount2, "", pageSize);
                                } else if (rosterProvider != null && rosterProvider.isUserInRoster(firstMessage.getTid())) {
                                    nextquery(chatType, readTime, currTime, gId, uId, currentUserUid, curPage, response, mCount2, "", pageSize);
                                } else {
                                    queryFriendMsg(response, currentUserUid, readTime, currTime, "", chatType, gId, uId, curPage, pageSize, response.isLast(), mCount2);
                                }
                            }


                        } else {
                            // An empty page still updates the brief's page progress, but the
                            // callback does nothing and no further page is requested.
                            String readTimeSt = getReadTimeDBStr(readTime);
                            DataBaseUtli.updataOfflineMsgPage(chatType, readTimeSt, currTime, gId, uId, currentUserUid, curPage, new ResultCallback<OfflineMessageBrief>() {
                                @Override
                                public void onProgress(int progress) {

                                }

                                @Override
                                public void onResult(int resultCode, OfflineMessageBrief result) {

                                }
                            });
                        }//response.getContent().size()<=0

                        return null;
                    }
                }.execute();
            }

        }, null);


    }

    /**
     * Stores one fetched page. updataOfflineMsgPage records progress and returns the brief; its id
     * and page are stamped on every kept message. The remaining work runs in that callback, so a
     * null brief drops the page. Kept messages are inserted, a refresh event is posted for page 1,
     * and msgQuery is called for the next page while mCount2 is above 0 and the response is not
     * the last page.
     */
    public static void nextquery(final String chatType, final String readTime, final String currTime, final String gId, final String uId, final String userUid, final int curPage, final OfflineResult response,
                                  final int mCount2, final String gname, final int pageSize) {

        new MessageThread<Object>() {
            @Override
            public Object doInBackground() {
                String readTimeSt = getReadTimeDBStr(readTime);
                DataBaseUtli.updataOfflineMsgPage(chatType, readTimeSt, currTime, gId, uId, userUid, curPage, new ResultCallback<OfflineMessageBrief>() {
                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onResult(int resultCode, OfflineMessageBrief result) {
                        if (result == null) {
                            return;
                        }
                        // Blocked single chats are checked again here because queryFriendMsg and
                        // the roster path reach this method without the check in msgQuery.
                        if (ChatDataHelper.isSingleChatType(chatType)) {
                            Friend blockFriend = ChatDataHelper.resolveFriendForOfflineSync(uId);
                            if (ChatDataHelper.shouldSkipBlockedSingleChatStorage(blockFriend)) {
                                return;
                            }
                        }
                        // Looked up again for per-message filtering below; when this is null, no
                        // message is dropped for friend reasons.
                        Friend offlineFriend = ChatDataHelper.resolveFriendForOfflineSync(uId);

                        String briefId = result.getId() + "";
                        int briefPage = result.getPage();

                        Log.e("offlineBean", " 0000 sunpage is " + result.getSunPage() + " id is" + result.getId() + " page is " + result.getPage() + " curPage is " + curPage + " readtime is " + result.getReadTime());


                        LogUtils.e("tvSendtime", "briefId 000 " + briefId + "  briefPage " + briefPage);
                        List<Message> messages = response.getContent();
                        List<Message> keptMessages = new ArrayList<>();
                        // Session control messages and messages the friend rules reject are left
                        // out; every other message is marked as received for this account before
                        // being kept.
                        for (int i = 0; i < messages.size(); i++) {
                            Message message = messages.get(i);
                            if (ChatDataHelper.isSessionControlMessage(message)) {
                                continue;
                            }
                            if (offlineFriend != null && ChatDataHelper.shouldSkipOfflineSingleChatMessage(offlineFriend, message)) {
                                continue;
                            }
                            message.setBriefId(briefId);
                            message.setBriefPage(briefPage);
                            message.setAccount_uid(UserInforManager.getInstance().getUserUid());
                            message.setSendStatusSecondary(Message.SendStatusSecondary.none);
                            message.setSendStatus(Message.SendStatus.beReceived);
                            // The pending-receive record for each kept message is marked
                            // successful by seq, the given user uid and the message's group id,
                            // before the messages are inserted.
                            DbSingleton.getInstance(MyApplication.getInstance())
                                    .getDb().getNotReceiveMsgReqDao().updateMessageStatusSuccess(message.getSeq(), userUid, message.getGId());

                            keptMessages.add(message);

                        }

                        // Even when every message was filtered out, paging continues while budget
                        // remains and the server has more pages, because later pages may hold
                        // messages to keep.
                        if (keptMessages.isEmpty()) {
                            if (mCount2 > 0 && !response.isLast()) {
                                msgQuery(userUid, readTime, currTime, gname,
                                        chatType,
                                        gId, uId, (curPage + 1), pageSize, false, mCount2);
                            }
                            return;
                        }
                        LogUtils.e("tvSendtime", "通知UI ");
                        // The group and single branches store the same way; they differ only in
                        // the key of the refresh event: gId for groups, uId for single chats.
                        if (TextUtils.equals(chatType, "2")) {
                            MyApplication.getInstance().getIMClientManager().messagesProvider.prepareMessagesForDbInsert(MyApplication.getInstance(), keptMessages);
                            DbSingleton.getInstance(MyApplication.getInstance())
                                    .getDb()
                                    .getMessageDao().insertMessages(keptMessages);
                            if (curPage == 1 && !keptMessages.isEmpty()) {
                                // Only page 1 notifies the UI; later pages are written to the
                                // database without an event.
                                DevRing.busManager().postEvent(new RefreashMsgEvent(chatType, gId, keptMessages, curPage));
                            }
                        } else {
                            MyApplication.getInstance().getIMClientManager().messagesProvider.prepareMessagesForDbInsert(MyApplication.getInstance(), keptMessages);
                            DbSingleton.getInstance(MyApplication.getInstance())
                                    .getDb()
                                    .getMessageDao().insertMessages(keptMessages);


                            if (curPage == 1 && !keptMessages.isEmpty()) {
                                DevRing.busManager().postEvent(new RefreashMsgEvent(chatType, uId, keptMessages, curPage));
                            }
                        }

                        LogUtils.e("tvSendtime", "写入数据库 ");
                        // Same paging rule as the empty case: with the usual mCount 1, mCount2 is
                        // 0 and no second page is requested.
                        if (mCount2 > 0) {

                            Log.e("offlineBean", " mCount " + mCount2 + " next curPage " + (curPage + 1));
                            if (!response.isLast()) {
                                msgQuery(userUid, readTime, currTime, gname,
                                        chatType,
                                        gId, uId, (curPage + 1), pageSize, false, mCount2);
                            }
                        }
                    }
                });
                return null;
            }
        }.

                execute();
    }

    /**
     * 重新设置服务器查询时间
     */
    public static void resetLastTime(final ResultCallback<String> resultCallback) {
        // Sets the static readTime to the newest alarm time. It records a time brief from that
        // start to now, then calls the callback. Without a current user id nothing is set and the
        // callback is never called.
        MyApplication.getInstance().getIMClientManager().alarmsProvider.getAlarmLastMsgTime(new ResultCallback<String>() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onResult(int resultCode, String result) {
                String uid = MyApplication.getInstance().getIMClientManager().getCurrentUserId();
                if (TextUtils.isEmpty(uid)) {
                    return;
                }
                readTime = result;
                //在这里更新一下readTime 时间
                Log.e("offlineBean", "更新时间 readtime " + getReadTimeDBStr(readTime) + " currenttime " + MDateUtils.currentTimMillis());

                // The time brief keeps this window so fetchDataBaseOfflineMsg can replay it;
                // goQuery deletes it once the brief response has been handled.
                DataBaseUtli.insertTimebrief(uid, getReadTimeDBStr(readTime), MDateUtils.currentTimMillis() + "");

                if (resultCallback != null) {
                    resultCallback.onResult(0, result);
                }
            }
        });
    }

    /**
     * 先重置查询时间，再请求一次 offlineIndex
     */
    public static void fetchOfflineMsg() {
        // The order matters: offlineIndex reads the static readTime, so it only runs from
        // resetLastTime's callback, after readTime has been updated.
        Log.e("offlineBean", "fetchOfflineMsg ");

        // 先重置时间
        resetLastTime(new ResultCallback<String>() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onResult(int resultCode, String result) {
                offlineIndex();
            }
        });
    }

    /**
     * 请求接口获取有多少条消息的数据
     **/
    public static void offlineIndex() {
        // Starts a brief request for the window from readTime to now unless canBiref throttles it.
        // No user id means no request.
        String uid = MyApplication.getInstance().getIMClientManager().getCurrentUserId();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        MMKV mmkv = MMKV.defaultMMKV();

        String lastMsgTime = mmkv.decodeString(uid + "LastMsgTime", "");
        String updateTime = mmkv.decodeString(uid + "UpdateTime", "");

        // The same throttle is checked again when the response arrives, because several requests
        // may be in flight.
        if (!canBiref(lastMsgTime, updateTime, readTime)) {
            return;
        }
        // old=false: getMsgBrief stores a new time brief and goQuery creates alarms with real
        // unread counts.
        getMsgBrief(uid, readTime, MDateUtils.currentTimMillis() + "", false);


    }


    /**
     * 重新拉取某个会话在数据库中记录的离线消息
     **/
    public static void fetchChatMsgFailedBrief(String gid) {

        // Replays the stored briefs of one conversation. Each starts again at page 1 with budget
        // 1, so only the first page is fetched per brief.
        String uid = MyApplication.getInstance().getIMClientManager().getCurrentUserId();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        DataBaseUtli.queryMsgFailedBrief(uid, gid, new ResultCallback<List<OfflineMessageBrief>>() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onResult(int resultCode, List<OfflineMessageBrief> result) {
                if (result == null) {
                    return;
                }
                for (int i = 0; i < result.size(); i++) {
                    OfflineMessageBrief mb = result.get(i);
                    Log.e("offlineBean", " 进群查询getReadTime " + mb.getReadTime() + " getCurrTime " + mb.getCurrTime());
                    // The stored readTime may be "-1", which msgQuery sends as null.
                    msgQuery(uid, mb.getReadTime(), mb.getCurrTime(),
                            mb.getGName(),
                            mb.getChatType(),
                            mb.getGId(), mb.getUId(), 1, mb.getPageSize(), false, 1);
                }
            }
        });
    }

    /**
     * 重新拉取数据库中记录的离线消息和离线时间段
     **/
    public static void fetchDataBaseOfflineMsg() {
        // Replays both kinds of saved progress. The two database queries are independent and no
        // order between them is enforced.
        String uid = MyApplication.getInstance().getIMClientManager().getCurrentUserId();
        Log.e("offlineBean", "userid " + uid);
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        DataBaseUtli.queryMsgFailedBrief(uid, new ResultCallback<List<OfflineMessageBrief>>() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onResult(int resultCode, List<OfflineMessageBrief> result) {
                if (result == null) {
                    return;
                }
                for (int i = 0; i < result.size(); i++) {
                    OfflineMessageBrief mb = result.get(i);
                    Log.e("offlineBean", " getReadTime " + mb.getReadTime() + " getCurrTime " + mb.getCurrTime());

                    // Each saved conversation brief is retried from page 1 with budget 1, so only
                    // its first page is fetched.
                    msgQuery(uid, mb.getReadTime(), mb.getCurrTime(),
                            mb.getGName(),
                            mb.getChatType(),
                            mb.getGId(), mb.getUId(), 1, mb.getPageSize(), false, 1);
                }
            }
        });


        // Saved time windows are requested again with old=true: no new time brief is inserted, and
        // alarms are created through the *old helpers with a count of 0.
        DataBaseUtli.queryTimeBrief(uid, new ResultCallback<List<TimeBrief>>() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onResult(int resultCode, List<TimeBrief> result) {
                if (result == null) {
                    return;
                }
                for (int i = 0; i < result.size(); i++) {
                    TimeBrief mb = result.get(i);
                    if (mb != null) {
                        Log.e("offlineBean", "查询时间 readtime " + mb.getReadTime() + " currenttime " + mb.getCurrTime());
                        getMsgBrief(uid, mb.getReadTime(), mb.getCurrTime(), true);
                    }
                }
            }
        });


    }


    // 好友和群调用同一个接口请求
    public static void getMsgBrief(final String uid, final String readTime, final String currTime, final boolean old) {

        //请求服务器
        AbstractMap<String, String> arrayMap = new ParamMap();

        // Friends and groups share this one request; the window start is sent as null when it was
        // stored as "-1".
        arrayMap.put("readTime", getReadTimeHTTPStr(readTime));
        arrayMap.put("currTime", currTime);

        // New windows are recorded before the request, so one that fails can later be replayed by
        // fetchDataBaseOfflineMsg; replays skip this to avoid a second copy.
        if (!old) {
            DataBaseUtli.insertTimebrief(uid, getReadTimeDBStr(readTime), currTime);
            Log.e("offlineBean", "插入时间 readtime " + readTime + " currenttime " + currTime + " old " + old);
        }
        Log.e("offlineBean", "请求" + " readtime " + readTime + " currenttime " + currTime + " old " + old);
        HttpUtil.addPostRequest("api/msg/brief", arrayMap, new DataCallBack<OfflineDataBean>() {
            @Override
            public void onErrors(String msg, boolean isNetError) {
                Log.e("offlineBean", "OFFLINE_INDEX onErrors: " + msg);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(final OfflineDataBean rp) {
                Log.e("offlineBean", "OFFLINE_INDEX request params: userUid=" + uid + ", readTime=" + readTime + ", currTime=" + currTime + ", old=" + old);
                Log.e("offlineBean", "OFFLINE_INDEX response: " + JSON.toJSONString(rp));
                RingLog.i("offlineBean", "offlineIndex ");
                if (rp == null) {
                    return;
                }

                MMKV mmkv = MMKV.defaultMMKV();
                String lastMsgTime = mmkv.decodeString(uid + "LastMsgTime", "");
                String updateTime = mmkv.decodeString(uid + "UpdateTime", "");
                // Rechecked on response: if a brief for the same readTime was accepted less than
                // 16 seconds ago, this response is dropped. Example: two responses for "1700"
                // arrive 3 s apart; the first stores LastMsgTime "1700" and UpdateTime, and the
                // second then fails canBiref.
                if (!canBiref(lastMsgTime, updateTime, readTime)) {
                    return;
                }

                Log.e("offlineBean", "请求成功更新时间" + readTime + " LastMsgTime " + lastMsgTime + " responsetime " + rp);
                long currentimte = System.currentTimeMillis();
                // The accepted readTime and the current time become the throttle state that
                // canBiref reads; nullTime is set too, so null windows are throttled for 5
                // seconds.
                mmkv.i(uid + "LastMsgTime", readTime);
                mmkv.i(uid + "UpdateTime", currentimte + "");
                nullTime = currentimte;

                new MessageThread<Object>() {
                    @Override
                    public Object doInBackground() {
                        //请求成功更新时间
                        synchronized (QueryOfflineChatMsgPresenter.class) {
                            // The class lock keeps goQuery runs from concurrent brief responses
                            // one at a time. It only covers goQuery's own synchronous work, not
                            // the HTTP requests it starts.
                            goQuery(readTime, currTime, rp, uid, MyApplication.getInstance(), old);
                        }

                        return null;
                    }
                }.execute();

            }
        }, null);
    }

    /**
     * Handles one brief response. For each conversation summary it sets the unread count, applies
     * the clean time, then sends friends to queryFriend. Group exit or delete notices remove the
     * group. Other group summaries go to msgQuery when local data shows membership, or to
     * queryGroup to ask the server. It then applies the friend block and delete states and deletes
     * the time brief for readTime.
     */
    public static void goQuery(String readTime, String currTime, OfflineDataBean rp, String currentUserUid, Context context, boolean old) {
        List<Message> brief = rp.getBrief();
        for (int i = 0; rp.getBrief() != null && i < brief.size(); i++) {
            final Message message = brief.get(i);
            if (rp.getInfoNumber() != null) {
                for (int j = 0; j < rp.getInfoNumber().size(); j++) {
                    InfoNumberBean infoNumberBean = rp.getInfoNumber().get(j);
                    // Only the first infoNumber entry with the same gId is used. Example: message
                    // seq 120 and info seq 100 give 20 unread; seq 90 gives 0.
                    if (TextUtils.equals(message.getGId(), infoNumberBean.getGId())) {
                        // 未读数为两者 seq 之差，不大于 0 时记为 0
                        long sub = message.getSeq() - infoNumberBean.getSeq();

                        if (sub > 0) {
                            message.setNum((int) sub);
                        } else {
                            message.setNum(0);

                        }
                        break;
                    }
                }
            }
            //清除时间
            String readTimeTmp = rp.getReadTime();
            if (!TextUtils.isEmpty(message.getCleanTime())) {
                try {
                    // If either time cannot be parsed, the exception skips the local deletion and
                    // session removal, and readTimeTmp keeps the response's readTime.
                    long readLong = Long.parseLong(rp.getReadTime());
                    long cleanLong = Long.parseLong(message.getCleanTime());
                    if (cleanLong > readLong) {
                        readTimeTmp = cleanLong + "";
                    }
                    /**删除小于某个时间的本地消息**/
                    DbSingleton.getInstance(MyApplication.getInstance())
                            .getDb().getMessageDao().deleteMessageByTime(message.getGId(), UserInforManager.getInstance().getUserUid(), cleanLong);

                    ChatSession tmp = null;
                    //size 为零时移除会话列表中的会话
                    if (message.getSize() == 0) {
                        if (message.getType() == 0) {
                            tmp = MyApplication.getInstance().getIMClientManager().alarmsProvider.getAlarmMessage(message.getGId(), AlarmMessageType.reviceMessage);
                        } else if (message.getType() == 2) {
                            tmp = MyApplication.getInstance().getIMClientManager().alarmsProvider.getAlarmMessage(message.getGId(), AlarmMessageType.groupChatMessage);
                        }
                        if (tmp != null) {
                            MyApplication.getInstance().getIMClientManager().alarmsProvider.removeAlarm(MyApplication.getInstance(), tmp, true, 1);
                            continue;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (TextUtils.equals(message.getGId(), "1081578321122164736")) {
                Log.e("offlineBean", "start readtime " + rp.getReadTime() + " gid " + "");
                Log.e("offlineBean", "cleanTime readtime " + message.getCleanTime());
                Log.e("offlineBean", "result readtime " + readTimeTmp);

            }
            // chatType holds message.getType(). 0 takes the friend path and any other value takes
            // the group path. uid is the other party's uid.
            int chatType = message.getType();
            final String uid = message.getOtherUid();
            String msg = message.getTxt();
            // Type 0 is a single chat: the mute flag is applied, then queryFriend confirms the
            // friendship with the server before any alarm or paging.
            if (chatType == 0) {// 好友

                ChatDataHelper.setUnnotify(message.getGId(), message.isMute());
                queryFriend(currentUserUid, chatType, rp, uid, message, msg, old);

            } else {
                GChatDataHelper.setUnnotify(message.getGId(), message.isMute());
                // Type 95 removes the group only when CurrentUserChecks.isMe accepts the message's uid. Type 97
                // always removes the group's session and cache entry and posts ExitGroupEvent.
                if (message.getMsgType() == Message.MsgTypes.MEMBER_EXIT_GROUP) {

                    if (CurrentUserChecks.isMe(message.getUid())) {
                        IMClientManager imClientManager = MyApplication.getInstance().getIMClientManager();

                        imClientManager.alarmsProvider.removeAlarm(message.getGId(), AlarmMessageType.groupChatMessage);
                        // 清空
                        imClientManager.groupsProvider.removeGroup(message.getGId());
                        //刷新
                        DevRing.busManager().postEvent(new ExitGroupEvent(message.getGId()));
                    }

                } else if (message.getMsgType() == Message.MsgTypes.DELETE_GROUP) {

                    IMClientManager imClientManager = MyApplication.getInstance().getIMClientManager();
                    imClientManager.alarmsProvider.removeAlarm(message.getGId(), AlarmMessageType.groupChatMessage);
                    // 清空
                    imClientManager.groupsProvider.removeGroup(message.getGId());
                    //刷新
                    DevRing.busManager().postEvent(new ExitGroupEvent(message.getGId()));
                } else {
                    // The local lookup uses the summary's other uid, while queryGroup asks the
                    // server by the summary's gId.
                    Group group = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(uid);
                    if (group != null && group.myselfIsInGroup()) {
                        //在里面
                        if (old) {
                            GChatDataHelper.createGroupAlarmsold(context, message, group.getGroupName(), 0);
                        } else {
                            GChatDataHelper.createGroupAlarms(context, message, group.getGroupName(), message.getNum());
                        }
                        // Paging starts at the later of the (possibly clean-adjusted) window start
                        // and the group's join time. The brief is recorded before page 1 is
                        // requested, with budget 1.
                        String readTimeBrief = getGRealReadTime(readTimeTmp, group.getJoinTime());
                        DataBaseUtli.insertOfflineMsg(0, chatType + "", message.getGId(), uid, currentUserUid, getReadTimeDBStr(readTimeBrief), rp.getCurrTime(), rp.getPageSize(), 1, 0, message.getName());
                        msgQuery(currentUserUid,
                                readTimeBrief, rp.getCurrTime(),
                                group.getGroupName(), chatType + "", message.getGId(), uid, 1, rp.getPageSize(), false, 1);
                    } else {
                        //先查询是否在群里面
                        queryGroup(currentUserUid, chatType, rp, message.getGId(), message, msg, old);
                    }

                }


            }

        }

        // States from the server: "1" clears a blocked-by-friend flag and saves the friend; "2"
        // applies the blocked-by-friend notice and posts ExitGroupEvent. "3" removes the friend's
        // alarm and roster entry, then posts the friend and an ExitGroupEvent. Any other state is
        // ignored.
        List<RosterStatusBean> blockOrDeleteFriends = rp.getBlockOrDeleteFriends();
        for (int j = 0; blockOrDeleteFriends != null && j < blockOrDeleteFriends.size(); j++) {

            RosterStatusBean rosterStatusBean = blockOrDeleteFriends.get(j);

            switch (rosterStatusBean.getState()) {
                case "1":
                    Friend blockClearedFriend = ChatDataHelper.resolveFriendForOfflineSync(rosterStatusBean.getFriendId());
                    if (blockClearedFriend != null && blockClearedFriend.isBlockedByFriend()) {
                        blockClearedFriend.setBlockedByFriend(false);
                        ChatDataHelper.ensureFriendGId(blockClearedFriend, rosterStatusBean.getGId());
                        IMClientManager blockClearedIMClientManager = MyApplication.getInstance().getIMClientManager();
                        if (blockClearedIMClientManager != null && blockClearedIMClientManager.rosterProvider != null) {
                            blockClearedIMClientManager.rosterProvider.putFriend(blockClearedFriend);
                        }
                    }
                    break;
                case "2":
                    ChatDataHelper.handleBlockedByFriendNotice(rosterStatusBean.getFriendId(), rosterStatusBean.getGId());
                    //刷新
                    DevRing.busManager().postEvent(new ExitGroupEvent(rosterStatusBean.getGId()));
                    break;
                case "3":
                    IMClientManager imClientManager = MyApplication.getInstance().getIMClientManager();
                    imClientManager.alarmsProvider.removeAlarm(rosterStatusBean.getGId(), AlarmMessageType.reviceMessage);
                    // Only uid and gId are set on this Friend; the roster removal and the posted
                    // event get no other fields.
                    Friend friend = new Friend();
                    friend.setUserUid(rosterStatusBean.getFriendId());
                    friend.setGId(rosterStatusBean.getGId());
                     imClientManager.rosterProvider.remove(friend,true);
                    DevRing.busManager().postEvent(friend);
                    DevRing.busManager().postEvent(new ExitGroupEvent(rosterStatusBean.getGId()));
                    break;
            }

        }
        Log.e("offlineBean", "删除时间 readtime " + getReadTimeDBStr(readTime));
        // The time brief is deleted once every conversation has been dispatched, not when their
        // pages finish. After this, retries depend on the per-conversation offline briefs.
        DataBaseUtli.deleteTimebrief(currentUserUid, getReadTimeDBStr(readTime));
    }

    /**
     * Brief-level friend handling. Without a network it returns with nothing stored. Otherwise it
     * fetches the profile and fills an empty gId from the message. Only when isFriend is 1 does it
     * save the friend and, unless blocked or skipped, create the alarm, record the brief and
     * request page 1. A failed request or a non-friend ends the chain for this conversation.
     */
    public static void queryFriend(final String currentUserUid, final int chatType, final OfflineDataBean rp, final String uid, final Message message, final String msg, final boolean old) {
        if (!NetworkChecks.isNetworkAvailable()) {
            return;
        }
        RingLog.i("查询好友--" + uid);
        AbstractMap<String, String> arrayMap = new ParamMap();
        arrayMap.put("userUid", uid);
        /**
         * 查询好友接口
         */
        HttpUtil.addPostRequest("api/friend/personalInformation", arrayMap, new DataCallBack<Friend>() {
            @Override
            public void onErrors(String msg, boolean isNetError) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(final Friend friend) {
                new MessageThread<Object>() {
                    @Override
                    public Object doInBackground() {
                        RingLog.i("请求查询好友成功onResponse--" + String.valueOf(friend));

                        if (friend == null) {
                            return null;
                        }

                        // The profile may come back without a gId; the summary's gId is copied in
                        // so the saved friend matches the conversation.
                        if (TextUtils.isEmpty(friend.getGId()) && !TextUtils.isEmpty(message.getGId())) {
                            friend.setGId(message.getGId());
                        }

                        if (friend.getIsFriend() == 1) {

                            //添加好友
                            MyApplication.getInstance().getIMClientManager().rosterProvider.putFriend(friend);


                            if (friend.isBlockedByFriend()) {
                                return null;
                            }
                            if (ChatDataHelper.shouldSkipOfflineSingleChatBrief(friend, message)) {
                                return null;
                            }

                            //生成提醒 已读未读
                            if (old) {
                                ChatDataHelper.createSingleAlarmold(MyApplication.getInstance(), friend, message, 0);

                            } else {
                                ChatDataHelper.createSingleAlarm(MyApplication.getInstance(), friend, message, message.getNum());
                            }
                            ChatDataHelper.setUnnotify(friend);
                            String offType = chatType + "";
                            String msgId = message.getGId();

                            // Uses the response's own readTime, not a clean-adjusted start, both
                            // for the stored brief and for the page-1 request.
                            DataBaseUtli.insertOfflineMsg(0, offType, msgId, uid, currentUserUid, getReadTimeDBStr(rp.getReadTime()), rp.getCurrTime(), rp.getPageSize(), 1, 0, message.getName());
                            msgQuery(currentUserUid, rp.getReadTime(),
                                    rp.getCurrTime(),
                                    message.getName(),
                                    chatType + "",
                                    message.getGId(), uid, 1, rp.getPageSize(), false, 1);


                        }
                        return null;
                    }
                }.execute();

            }
        }, null);
    }


    /**
     * Page-level friend handling, used when neither party of a fetched page is in the roster. It
     * fetches the profile and fills an empty gId. When isFriend is 1 and the friend is not
     * blocked, it hands the already fetched page to nextquery with the remaining budget.
     * Otherwise, or on a request error, the page is dropped.
     */
    public static void queryFriendMsg(final OfflineResult rp, final String currentUserUid, final String readTime, final String currTime, final String gname,
                                       final String chatType, final String gId, final String uId, final int curPage, final int pageSize, final boolean isLast, int mCount) {
        if (!NetworkChecks.isNetworkAvailable()) {
            return;
        }


        AbstractMap<String, String> arrayMap = ParamMapFactory.createMap("userUid", uId);
        /**
         * 查询好友接口
         */
        HttpUtil.addPostRequest("api/friend/personalInformation", arrayMap, new DataCallBack<Friend>() {
            @Override
            public void onErrors(String msg, boolean isNetError) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(final Friend friend) {
                new MessageThread<Object>() {
                    @Override
                    public Object doInBackground() {
                        RingLog.i("请求查询好友成功onResponse--" + String.valueOf(friend));

                        if (friend == null) {
                            return null;
                        }
                        if (TextUtils.isEmpty(friend.getGId()) && !TextUtils.isEmpty(gId)) {
                            friend.setGId(gId);
                        }

                        if (friend.getIsFriend() == 1) {

                            ChatDataHelper.setUnnotify(friend);
                            //添加好友
                            MyApplication.getInstance().getIMClientManager().rosterProvider.putFriend(friend);


                            if (friend.isBlockedByFriend()) {
                                return null;
                            }
                            nextquery(chatType, readTime, currTime, gId, uId, currentUserUid, curPage, rp, mCount, gname, pageSize);


                        }
                        return null;
                    }
                }.execute();

            }
        }, null);
    }

    /**
     * Page-level group handling for a group not known locally as joined. A non-member result
     * removes the group from the cache and drops the page. A member result applies the mute
     * setting, caches the group and stores the page through nextquery under the group's name,
     * using gId as both ids.
     */
    public static void queryGroupMsg(final OfflineResult rp, final String currentUserUid, final String readTime, final String currTime, final String chatType, final String gId, final int curPage, final int pageSize, final boolean isLast, int mCount) {
        if (!NetworkChecks.isNetworkAvailable()) {
            return;
        }

        AbstractMap<String, String> arrayMap = ParamMapFactory.createMap("groupId", gId);
        /**
         * 查询群组接口
         */
        HttpUtil.addPostRequest("api/group/groupInformation", arrayMap, new DataCallBack<Group>() {
            @Override
            public void onErrors(String msg, boolean isNetError) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(final Group groupInfo) {

                new MessageThread<Object>() {
                    @Override
                    public Object doInBackground() {
                        if (groupInfo == null) {
                            return null;
                        }

                        RingLog.i("请求群组信息成功onResponse--" + String.valueOf(groupInfo));
                        if (groupInfo != null) {

                            if (!groupInfo.myselfIsInGroup()) {
                                LogUtils.e("tvSendtime", " 我已不在此群里了000 ");
                                RingLog.i("【查询群信息】gid=" + groupInfo.getGId() + " ,【结果：NO-我已不在此群内！】(尝试清除群列表缓存中的记录）");
                                MyApplication.getInstance().getIMClientManager().groupsProvider.removeGroup(groupInfo.getGId());
                            } else {
                                GChatDataHelper.setUnnotify(groupInfo);
                                MyApplication.getInstance().getIMClientManager().groupsProvider.addGroup(MyApplication.getInstance(), groupInfo);
                                LogUtils.e("tvSendtime", " 放入消息 ");

                                //在群里面
                                nextquery(chatType, readTime, currTime, gId, gId, currentUserUid, curPage, rp, mCount, groupInfo.getGroupName(), pageSize);

                            }

                        }
                        return null;
                    }
                }.execute();

            }
        }, null);
    }

    /**
     * 查询群信息接口
     * 需要判断我在不再群里
     */
    public static void queryGroup(final String currentUserUid, final int chatType, final OfflineDataBean rp, final String groupId, final Message message, final String msg, final boolean old) {
        if (!NetworkChecks.isNetworkAvailable()) {
            return;
        }
        AbstractMap<String, String> arrayMap = ParamMapFactory.createMap("groupId", groupId);
        /**
         * 查询群组接口
         */
        HttpUtil.addPostRequest("api/group/groupInformation", arrayMap, new DataCallBack<Group>() {
            @Override
            public void onErrors(String msg, boolean isNetError) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(final Group groupInfo) {
                new MessageThread<Object>() {
                    @Override
                    public Object doInBackground() {
                        if (groupInfo == null) {
                            return null;
                        }
                        RingLog.i("请求群组信息成功onResponse--" + String.valueOf(groupInfo));
                        if (groupInfo != null) {

                            if (!groupInfo.myselfIsInGroup()) {

                                RingLog.i("【查询群信息】gid=" + groupInfo.getGId() + " ,【结果：NO-我已不在此群内！】(尝试清除群列表缓存中的记录）");
                                MyApplication.getInstance().getIMClientManager().groupsProvider.removeGroup(groupInfo.getGId());
                            } else {
                                //生成提醒 已读未读
                                GChatDataHelper.setUnnotify(groupInfo);
                                MyApplication.getInstance().getIMClientManager().groupsProvider.addGroup(MyApplication.getInstance(), groupInfo);
                                if (old) {
                                    GChatDataHelper.createGroupAlarmsold(MyApplication.getInstance(), message, groupInfo.getGroupName(), 0);

                                } else {
                                    GChatDataHelper.createGroupAlarms(MyApplication.getInstance(), message, groupInfo.getGroupName(), message.getNum());
                                }
                                // rp.getReadTime() is used here, so a clean time applied in
                                // goQuery does not move this start; only the join time can.
                                String readTimeBrief = getGRealReadTime(rp.getReadTime(), groupInfo.getJoinTime());
                                DataBaseUtli.insertOfflineMsg(0, chatType + "", message.getGId(), message.getOtherUid(), currentUserUid, getReadTimeDBStr(readTimeBrief), rp.getCurrTime(), rp.getPageSize(), 1, 0, message.getName());
                                msgQuery(currentUserUid, readTimeBrief,
                                        rp.getCurrTime(),
                                        groupInfo.getGroupName(),
                                        chatType + "",
                                        groupId, groupId, 1, rp.getPageSize(), false, 1);
                            }

                        }
                        return null;
                    }
                }.execute();

            }
        }, null);

    }

}
