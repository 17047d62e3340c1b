/*
 * Periodically looks up message sequence numbers recorded as not yet received, checks each one
 * against the local message table, and asks the server for the ones still missing. getInstance
 * builds one shared daemon whose init prepares one Handler and one Runnable. start posts that
 * Runnable, which launches an AsyncTask on keepAliveThread, and the task's onPostExecute posts it
 * again while keepAliveRunning is true, so the runs form a self-rescheduling chain. Each run marks
 * locally present messages as received, groups the rest by chat id and calls requestMsg once per
 * chat. The requestMsg callback passes returned messages to LocalUDPDataReciever and marks them
 * received as well.
 */
package com.belvodex.im.room;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.belvodex.im.MyApplication;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.room.entity.NotReceiveMsgReq;
import com.belvodex.im.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.ralvolio.mobileimsdk.android.core.LocalUDPDataReciever;

/**
 * 未接收消息守护者：定期从本地查询尚未收到的消息序号，按会话分组后向服务器请求补全。
 */
public class NotReceiveMsgDaemon {
    private static final String TAG = "NotReceiveMsgDaemon";
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed daemon.
     */
    private static volatile NotReceiveMsgDaemon instance = null;
    /**
     * Read each time the Runnable is posted, so a change takes effect from the next scheduled run;
     * 60000 ms is one minute.
     */
    public static int KEEP_ALIVE_INTERVAL = 60000;//默认60秒
    /**
     * 线程池
     */
    public static final ExecutorService keepAliveThread = new ThreadPoolExecutor(1, 2,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE));
    /**
     * 是否已经启动
     */
    private boolean keepAliveRunning = false;
    /**
     * Created on the thread that first calls getInstance and bound to that thread's Looper, so
     * that thread must have one; runnable always runs on that Looper's thread.
     */
    private Handler handler = null;
    /**
     * The one task that is posted, reposted after each run and removed by stop; removeCallbacks in
     * stop can only find it because the same instance is reused.
     */
    private Runnable runnable = null;
    /**
     * 标识是否正在执行
     */
    private volatile boolean _excuting = false;

    /**
     * Set once init has built handler and runnable; init is only called from the private
     * constructor, so with the singleton this happens once.
     */
    private boolean init = false;


    private NotReceiveMsgDaemon() {
        init();
    }

    /**
     * The unsynchronized check avoids locking once the instance exists, and the second check
     * inside the lock stops two threads that both saw null from building two daemons.
     */
    public static NotReceiveMsgDaemon getInstance() {
        if (instance == null) {
            synchronized (NotReceiveMsgDaemon.class) {
                if (instance == null) {
                    instance = new NotReceiveMsgDaemon();
                }
            }
        }
        return instance;
    }

    private void init() {
        if (!init) {
            if (handler == null) {
                handler = new Handler();
            }
            if (runnable == null) {
                runnable = new Runnable() {
                    @SuppressLint("StaticFieldLeak")
                    @Override
                    public void run() {
                        // If the previous task is still in flight, this tick does nothing and does
                        // not repost; that task's onPostExecute continues the chain, so at most
                        // one task runs at a time.
                        if (!_excuting) {
                            _excuting = true;
                            // doInBackground runs on keepAliveThread, away from the Handler's
                            // thread, while onPostExecute runs back on the main thread.
                            new AsyncTask<Object, Integer, Integer>() {
                                private boolean willStop = false;

                                @Override
                                public Integer doInBackground(Object... objects) {
                                    // 设置状态
                                    _excuting = true;

                                    // With no logged-in user nothing is queried and the task just
                                    // returns 0, but onPostExecute still reschedules the next run.
                                    LUserInfo localUserInfo = UserInforManager.getInstance().getUserInfo();
                                    if (localUserInfo != null) {
                                        HashMap<String, List<NotReceiveMsgReq>> noFpMsg = new HashMap<>();
                                        List<NotReceiveMsgReq> list = DbSingleton.getInstance(MyApplication.getInstance())
                                                .getDb()
                                                .getNotReceiveMsgReqDao()
                                                .loadLeastMsg(localUserInfo.getUser_uid());
                                        for (int i = 0; i < list.size(); i++) {
                                            NotReceiveMsgReq req = list.get(i);
                                            Message msg = DbSingleton.getInstance(MyApplication.getInstance())
                                                    .getDb()
                                                    .getMessageDao()
                                                    .getMessageByGidAndSeq(req.getChatId(), req.getSeq(), localUserInfo.getUser_uid());
                                            // A row counts as missing when no local message has
                                            // that chat id and seq, or the stored one has an empty
                                            // fp; otherwise the message arrived meanwhile and its
                                            // request row is marked successful below.
                                            if (msg == null || TextUtils.isEmpty(msg.getFp())) {
                                                //本地没有收到该消息，按会话分组
                                                Log.e("NotReceiveMsgReq", "历史数据 " + req.getSeq() + " gid " + req.getChatId());
                                                String chatId = req.getChatId();
                                                // For example, missing rows (A, 3), (A, 4), (B, 9)
                                                // give A -> [3, 4] and B -> [9], which leads to two
                                                // requestMsg calls below.
                                                if (noFpMsg.containsKey(chatId)) {
                                                    noFpMsg.get(chatId).add(req);
                                                } else {
                                                    List<NotReceiveMsgReq> newList = new ArrayList<>();
                                                    newList.add(req);
                                                    noFpMsg.put(chatId, newList);
                                                }
                                                continue;
                                            }
                                            DbSingleton.getInstance(MyApplication.getInstance()).getDb()
                                                    .getNotReceiveMsgReqDao()
                                                    .updateMessageStatusSuccess(req.getSeq(), localUserInfo.getUser_uid(), req.getChatId());
                                        }
                                        for (String key : noFpMsg.keySet()) {
                                            List<NotReceiveMsgReq> historyList = noFpMsg.get(key);
                                            if (historyList != null
                                                    && historyList.size() > 0) {
                                                // The chat type of the group's first row is sent for
                                                // the whole group.
                                                int type = historyList.get(0).getType();
                                                // The set collapses duplicate seq values, so two
                                                // rows for seq 4 in chat A ask for it once.
                                                Set<Long> notReceiveSeq = new HashSet<>();
                                                for (int i = 0; i < historyList.size(); i++) {
                                                    notReceiveSeq.add(historyList.get(i).getSeq());
                                                    Log.e("NotReceiveMsgReq", "历史数据单独 " + historyList.get(i).getSeq() + " gid " + historyList.get(i).getChatId());
                                                }
                                                if (notReceiveSeq.size() > 0) {
                                                    requestMsg(notReceiveSeq, localUserInfo.getUser_uid(), key, type + "");
                                                }
                                            }
                                        }
                                    }
                                    return 0;
                                }

                                @Override
                                public void onPostExecute(Integer code) {
                                    // 设置状态
                                    _excuting = false;
                                    // Rescheduling only after a run finishes keeps runs of this
                                    // chain from overlapping. A stop() issued while a run is in
                                    // flight prevents this repost.
                                    if (keepAliveRunning) {
                                        handler.postDelayed(runnable, KEEP_ALIVE_INTERVAL);
                                    }
                                }
                            }.executeOnExecutor(NotReceiveMsgDaemon.keepAliveThread, new Object[0]);
                        }

                    }
                };
            }
            init = true;
        }
    }


    /**
     * 网络请求,获取对应消息
     *
     * @param seq        sequence
     * @param accountUid 当前账号uid
     * @param gId        是哪个群
     * @param chatType   会话类型
     */
    public static void requestMsg(Set<Long> seq, final String accountUid, String gId, String chatType) {
        // Joins the seq values with commas and no trailing comma, e.g. {3, 4} gives "3,4" or
        // "4,3", since HashSet iteration order is not fixed.
        StringBuffer sequences = new StringBuffer();
        Iterator<Long> iterator = seq.iterator();
        while (iterator.hasNext()) {
            sequences.append(iterator.next());
            if (iterator.hasNext()) {
                sequences.append(",");
            }
        }
        ParamMap paramMap = new ParamMap();
        paramMap.put("gId", gId);
        paramMap.put("chatType", chatType);
        paramMap.put("seqs", sequences.toString());
        paramMap.put("addPostRequest2", "addPostRequest2");
        // Posts gId, chatType and seqs to queryMsgBySeq; the callback below decides which returned
        // messages count as received.
        HttpUtil.addPostRequest("/api/msg/queryMsgBySeq", paramMap, new DataCallBack<List<Message>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(List<Message> response) {
                for (int i = 0; i < response.size(); i++) {
                    Message msg = response.get(i);
                    //请求到的消息如果没有fp，则视为消息未接收到。
                    if (!TextUtils.isEmpty(msg.getFp())) {
                        // Hands the message to the same entry point used for live chat messages,
                        // then marks its request row done, keyed by the returned message's own seq
                        // and gId rather than the gId argument.
                        LocalUDPDataReciever.onChatMessage(msg,false);
                        //标记这条数据为已接收
                        Log.e("NotReceiveMsgReq","删除 "+msg.getSeq());
                        DbSingleton.getInstance(MyApplication.getInstance()).getDb()
                                .getNotReceiveMsgReqDao()
                                .updateMessageStatusSuccess(msg.getSeq(),accountUid,msg.getGId());
                    }
                }
            }

            @Override
            public void onErrors(String errors, boolean canRetry) {
                //无法获取离线消息
            }

        }, null);
    }

    public boolean isInit() {
        return init;
    }


    /**
     * 启动(或重启)定时器，isNow为true时立即执行
     */
    public void start(boolean isNow) {
        // Calling stop first removes any pending post, so repeated start calls leave one scheduled
        // run rather than several.
        stop();
        // Delay 0 runs the task as soon as the handler's Looper reaches it; otherwise the first
        // run waits one full interval.
        handler.postDelayed(runnable, isNow ? 0 : KEEP_ALIVE_INTERVAL);
        keepAliveRunning = true;
    }

    /**
     * 停止定时器
     */
    public void stop() {
        // Only removes a post that has not fired yet; a task already running finishes, and its
        // onPostExecute sees keepAliveRunning false and does not repost.
        handler.removeCallbacks(runnable);
        keepAliveRunning = false;
    }

    public boolean isKeepAliveRunning() {
        return keepAliveRunning;
    }
}
