/*
 * Runs the voice-call screen for both the caller (bizType 1) and the callee (bizType 2),
 * coordinating IM call-signalling messages with entry into a Jitsi Meet conference. Intent extras
 * fill userId, roomId, gId, callFp and callTime; onCreate builds the view binding that initView
 * and initData use, and initView wires the buttons and, for a caller, sends the start message. The
 * fields gId, callFp, callTime and isCallConnected are shared by the hang-up, answer, back and
 * message-sending paths, which all fill an empty gId the same way: roomId for a group, otherwise
 * buildgId of both user ids. A caller registers itself in the static sOutgoingCallActivity under
 * sInstanceLock so notifyAgreeReceived can route the callee's agree to it. startJitsiMeet resolves
 * any missing call data, records it in JitsiCallManager, hands launch parameters to
 * JitsiCallLauncher and finishes this screen.
 */
package com.belvodex.im.logic.voice;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import databinding.VoiceCallBinding;

import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.logic.ChatBaseActivity;
import com.belvodex.im.logic.chat_friend.utils.MessageHelper;
import com.belvodex.im.room.DbSingleton;
import com.belvodex.im.room.MessageFactory;
import com.belvodex.im.room.entity.Message;

import java.util.List;

import views.ViewFinder;

/**
 * 点对点/群聊语音通话界面
 *
 * 通话流程：
 * 1. 主叫方：初始化时生成 gId（单聊：两个 userId 按字典序以 "_" 拼接，群聊：群ID）和 fp，
 *    发送 action="start" 的消息
 * 2. 被呼叫方点击接听后发送 action="agree" 的消息（msgType=23），并进入 Jitsi Meet 会议
 * 3. 主叫方收到接听通知后（notifyAgreeReceived）进入同一会议
 * 4. 挂断时根据通话是否已接通发送 end 或 cancel 消息
 */
public class VoiceCallActivity extends ChatBaseActivity {
    public String userId;//点对点通话数据(可能是被通话者的userId 也可能是 调用者的userId)
    public int bizType;//1：主动拨打 2：被拨打
    public String roomId;//群通话，通话房间
    public String gId;//会话ID
    public String callFp;//通话标识ID（用于IM消息中，标识同一通话会话）
    /**
     * For a callee this comes from the intent; for a caller initView overwrites it with the start
     * message's time. Hang-up uses it as the lower bound when looking for a sent agree, and the
     * answer path uses it as an exact-match key when looking up the start message's fp.
     */
    public long callTime;//记录通话开始的时间

    public VoiceCallBinding binding;
    public Handler handler;
    /**
     * Set true when the callee answers and false at the start of hang-up; it gates the
     * CallTimerTask loop and makes onBackPressed ignore the back key.
     */
    public boolean isCallConnected = false;//标识 一端（调用方 或 被调用方）要记录 一下通话是否接通
    
    /**
     * Set only on the caller path in initView and cleared in onDestroy only while it still points
     * at the instance being destroyed.
     */
    public static VoiceCallActivity sOutgoingCallActivity;//保存拨出通话的Activity实例，用于收到接听通知后进入会议
    public static final Object sInstanceLock = new Object();//用于同步访问sOutgoingCallActivity

    
    //=========================== 初始化
    @Override
    public final void initDataFromIntent() {
        Intent intent = getIntent();
        userId = intent.getStringExtra("user_id");
        // A missing extra defaults to 1, so the screen then behaves as the caller and sends a
        // start message.
        bizType = intent.getIntExtra("call_type", 1);
        roomId = intent.getStringExtra("group_id");
        // 从 Intent 中获取提前生成的 gId 和 fp
        gId = intent.getStringExtra("gId");
        callFp = intent.getStringExtra("callFp");
        callTime = intent.getLongExtra("callTime", 0);
        
        // 如果没有传入 gId，生成一个
        if (TextUtils.isEmpty(gId)) {
            // With roomId "g1" the gId is "g1"; with no roomId and users "bob" and "alice" it is
            // "alice_bob"; if either user id is empty buildgId returns "" and gId stays empty.
            String accountUid = MyApplication.getInstance().getIMClientManager().getCurrentUser().getUser_uid();
            // 群聊使用群ID，单聊使用双方 userId 生成
            gId = !TextUtils.isEmpty(roomId) ? roomId : buildgId(accountUid, userId);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_voice_call;
    }

    @Override
    public final void initView() {
        super.initView();
        //获取唤醒锁（防止息屏）
        if (powerManager != null && wakeLock == null) {
            // The lock is only created here, once per instance; onPause and onDestroy release it
            // only when it is held.
            wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "VoiceCall:My Lock");
        }
        // Bound to the main looper, so runnables posted on it, such as CallTimerTask, run on the
        // UI thread.
        handler = new Handler(Looper.getMainLooper());
        // Reads binding, so the binding built in onCreate must exist before this point.
        initData();

        //挂断通话
        binding.voiceCallBtnHangup.setOnClickListener(view -> {
            // The flag is captured before clearing it because the end-or-cancel choice below still
            // needs the connected state; clearing it also stops the timer from rescheduling.
            boolean wasCallConnected = isCallConnected;
            isCallConnected = false;
            // 关闭所有 Jitsi Meet 相关的 Activity
            JitsiCallLauncher.finishJitsiMeetActivities();
            
            // 从 JitsiCallManager 获取当前会话的 gId
            JitsiCallManager callManager = JitsiCallManager.getInstance();
            // This is the session JitsiCallManager recorded in startJitsiMeet; a match with this
            // screen's gId means the conference was entered.
            String currentGId = callManager.gId;
            Log.d("VoiceCallActivity", "endCall() - currentGId: " + currentGId + ", gId: " + gId + ", isCallConnected: " + isCallConnected);
            
            // Decision order: a JitsiCallManager session with the same gId, then isCallConnected,
            // then an agree message of type 23 or 24 stored for this gId since this call's start.
            // Anything else counts as an unanswered call and sends cancel.
            boolean shouldSendEnd = false;
            // 如果 JitsiCallManager 中有当前会话信息且 gId 匹配，说明正在通话，发送 end
            if (!TextUtils.isEmpty(currentGId) && currentGId.equals(gId)) {
                Log.d("VoiceCallActivity", "检测到 Jitsi Meet 正在运行，将发送 end 消息");
                shouldSendEnd = true;
            } else if (wasCallConnected) {
                Log.d("VoiceCallActivity", "isCallConnected 为 true，将发送 end 消息");
                shouldSendEnd = true;
            } else {
                // 检查自己是否已发送 agree 消息
                try {
                    // The lookup needs both the account uid and gId; if either is empty no query
                    // runs and the call is treated as unanswered.
                    String accountUid = MyApplication.getInstance().getIMClientManager().getCurrentUser().getUser_uid();
                    if (!TextUtils.isEmpty(accountUid) && !TextUtils.isEmpty(gId)) {
                        List<Message> gIdMessages = DbSingleton.getInstance(this).getDb().getMessageDao()
                                .loadLimitWebSendMessagesByChatId100(gId, accountUid);
                        if (gIdMessages != null && !gIdMessages.isEmpty()) {
                            for (Message msg : gIdMessages) {
                                int msgType = msg.getMsgType();
                                String action = msg.getAction();
                                // With callTime 0 every stored agree that has a time qualifies,
                                // since any such time is at least 0; with callTime 5000 an agree
                                // stamped 4999 is ignored as belonging to an earlier call.
                                if ((msgType == Message.MsgTypes.VOICE_MSG || msgType == Message.MsgTypes.VIDEO_MSG) && "agree".equals(action)
                                        && msg.getTime() != null && msg.getTime() >= callTime) {
                                    // 如果自己已发送 agree 消息，说明已接通，应该发送 end
                                    shouldSendEnd = true;
                                    Log.d("VoiceCallActivity", "检测到已发送 agree 消息，将发送 end 消息");
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failing query leaves shouldSendEnd false, so a database error results in a
                    // cancel rather than an end.
                    Log.e("VoiceCallActivity", "查询 agree 消息失败", e);
                }
            }
            
            if (shouldSendEnd) {
                Log.d("VoiceCallActivity", "发送 end 消息");
                sendEndMessage();
            } else {
                // 如果不在通话中，发送 cancel 消息
                Log.d("VoiceCallActivity", "发送 cancel 消息");
                sendCancelMessage();
            }
            // The screen closes after either message is handed off, whether or not the send later
            // succeeds.
            finish();
        });
        //接受通话
        binding.voiceCallBtnAnswer.setOnClickListener(view -> {
            // 确保 gId 有效
            if (TextUtils.isEmpty(gId)) {
                // Same gId rule as initDataFromIntent, repeated in case the intent gave no gId and
                // derivation failed there.
                String accountUid = MyApplication.getInstance().getIMClientManager().getCurrentUser().getUser_uid();
                gId = !TextUtils.isEmpty(roomId) ? roomId : buildgId(accountUid, userId);
            }
            // The target prefers userId over roomId while chatType below is decided by roomId
            // alone, so when both are set the message goes to the user id with chatType 2.
            String toUserId = !TextUtils.isEmpty(userId) ? userId : roomId;
            // 单聊时，chatType 为 0(默认)，群聊时为 2
            int chatType = !TextUtils.isEmpty(roomId) ? 2 : 0;
            // 记录接受通话的时间
            long agreeTime = System.currentTimeMillis();
            
            // 创建 agree 消息以生成 fp
            Message agreeMessage = MessageFactory.createVoiceCallMessage(toUserId, gId, "agree", chatType, null);
            // The factory message is built only to obtain an fp; this object itself is not passed
            // on, only its fp and the agree time are given to sendVoiceCallMessageAsync.
            agreeMessage.setMsgType(Message.MsgTypes.VOICE_MSG);
            agreeMessage.setTime(agreeTime);
            String agreeFp = agreeMessage.getFp();
            Log.d("VoiceCallActivity", "接听方发送 agree 消息给拨打方, msgType: 23, gId: " + gId + ", toUserId: " + toUserId + " (拨打方ID), fp: " + agreeFp + ", time: " + agreeTime + " (使用 start 消息的 time)");
            // Sent asynchronously, so entering the conference below does not wait for delivery.
            MessageHelper.sendVoiceCallMessageAsync(this, toUserId, gId, "agree", chatType, 
                    agreeFp, agreeTime);
            
            // The boxed value is never null and currentTimeMillis is positive, so the branch below
            // is taken whenever gId is non-empty; an empty gId falls to the else branch, where
            // startJitsiMeet retries the gId derivation.
            Long finalAgreeTime = agreeTime;
            // 更新通话连接状态
            isCallConnected = true;
            // Being connected here keeps CallTimerTask running and blocks the back key until the
            // screen is finished.
            Log.d("VoiceCallActivity", "接听通话，设置 isCallConnected = true");
            if (finalAgreeTime != null && finalAgreeTime > 0 && !TextUtils.isEmpty(gId)) {
                Log.d("VoiceCallActivity", "接听方使用 agree 消息的 gId 和 time 进入会议, gId: " + gId + " (agree消息的gId), agreeTime: " + finalAgreeTime + " (agree消息的time)");
                String finalGid = gId;
                long agreeTimeValue = finalAgreeTime;
                String finalToUserId = !TextUtils.isEmpty(userId) ? userId : roomId;
                int finalChatType = !TextUtils.isEmpty(roomId) ? 2 : 0;
                // Fallback order for the fp: the intent's callFp, then a stored start message
                // whose time equals the intent's callTime to the millisecond. If neither is found,
                // startJitsiMeet tries its own lookup.
                String startFp = callFp;
                
                // fp 为空时，从数据库查询 time 与 callTime 相同的 start 消息的 fp
                if (TextUtils.isEmpty(startFp)) {
                    // The match on callTime is exact: an intent callTime of 5000 only picks a
                    // start message stamped 5000, and with callTime 0 only a start stamped 0 would
                    // match.
                    try {
                        String accountUid = MyApplication.getInstance().getIMClientManager().getCurrentUser().getUser_uid();
                        if (!TextUtils.isEmpty(accountUid) && !TextUtils.isEmpty(finalGid)) {
                            List<Message> gIdMessages = DbSingleton.getInstance(this).getDb().getMessageDao()
                                    .loadLimitWebSendMessagesByChatId100(finalGid, accountUid);
                            if (gIdMessages != null && !gIdMessages.isEmpty()) {
                                for (Message msg : gIdMessages) {
                                    int msgType = msg.getMsgType();
                                    String action = msg.getAction();
                                    if ((msgType == Message.MsgTypes.VOICE_MSG || msgType == Message.MsgTypes.VIDEO_MSG) && "start".equals(action)
                                            && msg.getTime() != null && msg.getTime().equals(callTime)) {
                                        startFp = msg.getFp();
                                        Log.d("VoiceCallActivity", "从数据库查询到 start 消息的 fp: " + startFp);
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("VoiceCallActivity", "查询 start 消息的 fp 失败", e);
                    }
                }
                // The agree time, not callTime, is passed, so the conference room name is built
                // from gId and the moment this side answered.
                startJitsiMeet(finalGid, startFp, agreeTimeValue, finalToUserId, finalChatType);
            } else {
                // This path only runs when gId is empty, so startJitsiMeet gets the field values
                // and does its own gId derivation and lookups.
                Log.w("VoiceCallActivity", "agreeTime 或 gId 无效，使用默认方式进入会议");
                startJitsiMeet(gId, callFp, callTime, !TextUtils.isEmpty(userId) ? userId : roomId,
                        !TextUtils.isEmpty(roomId) ? 2 : 0);
            }
        });
        //扬声器
        binding.voiceCallBtnSpeaker.setOnClickListener(view -> {

        });
        //静音
        binding.voiceCallBtnMute.setOnClickListener(view -> {

        });
        //根据通话类型更新UI
        if (bizType == 2) {
            //被叫
            binding.voiceCallStatus.setText("语音通话");
            // 显示取消按钮和接受按钮
            binding.voiceCallBtnHangup.setVisibility(View.VISIBLE);
            // Only the callee sees the answer button; the mute and speaker row is hidden for both
            // roles.
            binding.voiceCallBtnAnswer.setVisibility(View.VISIBLE);
            binding.voiceCallFunctionButtons.setVisibility(View.GONE);
        } else {
            //主叫
            binding.voiceCallStatus.setText("正在呼叫...");
            // 只显示取消按钮
            binding.voiceCallBtnHangup.setVisibility(View.VISIBLE);
            // The caller can only hang up; it waits for notifyAgreeReceived to move it into the
            // conference.
            binding.voiceCallBtnAnswer.setVisibility(View.GONE);
            binding.voiceCallFunctionButtons.setVisibility(View.GONE);
        }
        
        // 如果是拨出方（bizType == 1），保存实例并发送start消息
        if (bizType == 1) {
            // Registration happens under the lock because notifyAgreeReceived may read the static
            // from another thread.
            synchronized (sInstanceLock) {
                sOutgoingCallActivity = this;
                Log.d("VoiceCallActivity", "保存拨出通话实例, gId: " + gId + ", callFp: " + callFp);
            }
            
            // 确保 gId 有效
            if (TextUtils.isEmpty(gId)) {
                // An empty gId after this still lets the start message go out, but with an empty
                // session id.
                String accountUid = MyApplication.getInstance().getIMClientManager().getCurrentUser().getUser_uid();
                gId = !TextUtils.isEmpty(roomId) ? roomId : buildgId(accountUid, userId);
            }
            
            // Same target and chatType rule as the answer path.
            String toUserId = !TextUtils.isEmpty(userId) ? userId : roomId;
            // 单聊时，chatType 为 0(默认)，群聊时为 2
            int chatType = !TextUtils.isEmpty(roomId) ? 2 : 0;
            
            // 先使用工厂方法创建消息实例，提前生成 fp
            Message startMessage = MessageFactory.createVoiceCallMessage(toUserId, gId, "start", chatType, null);
            
            // 保存 fp，供后续使用
            callFp = startMessage.getFp();
            
            // 设置 callTime
            callTime = startMessage.getTime() != null ? startMessage.getTime() : System.currentTimeMillis();
            // callFp and callTime now hold this call's identity; hang-up and the lookups compare
            // against them, and they are passed explicitly to the async send because the factory
            // message object is not sent.
            startMessage.setTime(callTime);
            
            // This log is the last point before the async send; the fp and time it prints are what
            // the callee later sees in its intent or database.
            Log.d("VoiceCallActivity", "发送 start 消息, gId: " + gId + ", fp: " + callFp + ", time: " + callTime);
            
            // 使用异步方式发送消息，不阻塞UI
            MessageHelper.sendVoiceCallMessageAsync(this, toUserId, gId, "start", chatType,
                    callFp, callTime);
        }
    }

    @Override
    public final void initData() {
        // The label is chosen by userId first, then roomId, then a generic title, so a screen with
        // both set shows the one-to-one label.
        if (!TextUtils.isEmpty(userId)) {
            // 点对点通话
            binding.voiceCallNickname.setText("用户");
        } else if (!TextUtils.isEmpty(roomId)) {
            // 群聊通话
            binding.voiceCallNickname.setText("群聊语音通话");
        } else {
            binding.voiceCallNickname.setText("语音通话");
        }
    }

    @Override
    public final void onBackPressed() {
        // While connected the back key does nothing; hanging up is then the only way to leave
        // through this screen.
        if (isCallConnected) {
            // 通话已连接时不允许返回
            return;
        }
        // A back press before connection sends cancel for either role, so a callee pressing back
        // also cancels the call.
        sendCancelMessage();
        super.onBackPressed();
    }

    
    /**
     * 根据两个userId生成唯一的会话ID（gId）
     * 按字典序排序，确保双方生成的会话ID相同
     */
    public final String buildgId(String user1, String user2) {
        // An empty id on either side yields "", which callers treat like a missing gId.
        if (TextUtils.isEmpty(user1) || TextUtils.isEmpty(user2)) {
            return "";
        }
        // 按字典序排序，确保唯一
        if (user1.compareTo(user2) < 0) {
            // compareTo orders by UTF-16 code units, so ids "9" and "10" give "10_9" because '1'
            // sorts before '9'; both sides get the same string whatever order they pass the ids
            // in.
            return user1 + "_" + user2;
        } else {
            return user2 + "_" + user1;
        }
    }
    
    /**
     * 对方接听的通知，拨出通话界面收到后进入会议
     * 
     * @param gId 会话ID
     * @param fp 通话标识ID
     * @param callTime 接听时间
     * @param toUserId 对方ID
     * @param chatType 会话类型（0:单聊, 2:群聊）
     */
    public static void notifyAgreeReceived(String gId, String fp, long callTime, String toUserId, int chatType) {
        // The gId, fp, callTime, toUserId and chatType come from the agree notification and are
        // passed straight to startJitsiMeet on the caller's screen.
        Log.d("VoiceCallActivity", "notifyAgreeReceived 被调用, gId: " + gId + ", fp: " + fp);
        // The lock only guards reading the static; the posted lambda runs later on the UI thread,
        // outside the lock, against the instance captured here.
        synchronized (sInstanceLock) {
            if (sOutgoingCallActivity != null) {
                Log.d("VoiceCallActivity", "找到拨出通话界面实例, 当前 gId: " + sOutgoingCallActivity.gId);
                VoiceCallActivity activity = sOutgoingCallActivity;
                // 在主线程中执行
                activity.runOnUiThread(() -> {
                    // 首先检查界面是否存活
                    if (activity == null || activity.isFinishing()) {
                        // A caller screen that is already finishing drops the notification, so no
                        // conference is entered from it.
                        Log.w("VoiceCallActivity", "Activity 已销毁或正在销毁，无法启动 Jitsi Meet");
                        return;
                    }
                    
                    // 检查是否是当前会话的通知
                    Log.d("VoiceCallActivity", "检查 gId 匹配: finalGId=" + gId + ", activity.gId=" + activity.gId);
                    // A notification is ignored only when both gIds are non-empty and differ; an
                    // empty gId on either side lets it through, so "a_b" versus "a_c" is ignored
                    // while "" versus "a_b" proceeds.
                    if (!TextUtils.isEmpty(gId) && !TextUtils.isEmpty(activity.gId) && 
                            !gId.equals(activity.gId)) {
                        // gId 不匹配，不处理
                        Log.w("VoiceCallActivity", "gId 不匹配，忽略. finalGId=" + gId + ", activity.gId=" + activity.gId);
                        return;
                    }
                    
                    Log.d("VoiceCallActivity", "gId 匹配，启动 Jitsi Meet 并关闭拨打界面");
                    // On the caller side the agree message's time becomes the conference time, so
                    // both sides build the same room name from gId plus that time.
                    activity.startJitsiMeet(gId, fp, callTime, toUserId, chatType);
                });
            } else {
                Log.w("VoiceCallActivity", "sOutgoingCallActivity 为 null，无法通知拨出通话界面");
            }
        }
    }
    
    /**
     * 启动 Jitsi Meet 会议
     * 使用 gId 和 agree 消息的 time 拼接 roomName
     * 
     * @param gId 会话ID
     * @param fp 通话标识ID
     * @param callTime agree 消息的 time
     * @param toUserId 对方ID
     * @param chatType 会话类型
     */
    public final void startJitsiMeet(String gId, String fp, long callTime, String toUserId, int chatType) {
        // 获取必要参数（如果参数为空，从类字段中获取）
        String finalGId = !TextUtils.isEmpty(gId) ? gId : this.gId;
        // Each argument falls back to the matching field when empty, and callTime falls back when
        // it is 0 or negative.
        String finalFp = !TextUtils.isEmpty(fp) ? fp : this.callFp;
        // The target falls back to userId, then roomId, the same preference used when sending
        // messages.
        String finalToUserId = !TextUtils.isEmpty(toUserId) ? toUserId : (!TextUtils.isEmpty(userId) ? userId : roomId);
        // Any positive value passed in wins over the field, so a caller entering via an agree uses
        // the agree time rather than its own start time.
        long finalCallTime = callTime > 0 ? callTime : this.callTime;
        
        // 如果 gId 为空，尝试生成
        if (TextUtils.isEmpty(finalGId)) {
            // Only reached when both the argument and the field are empty.
            String accountUid = MyApplication.getInstance().getIMClientManager().getCurrentUser().getUser_uid();
            finalGId = !TextUtils.isEmpty(roomId) ? roomId : buildgId(accountUid, userId);
        }
        
        // Returning here leaves the screen open and JitsiCallManager untouched; unlike the later
        // failure path, nothing is finished.
        if (TextUtils.isEmpty(finalGId)) {
            Log.e("VoiceCallActivity", "gId 为空，无法启动 Jitsi Meet");
            return;
        }
        
        // 没有时间时，从数据库查询最早的 agree 消息的 time，查不到则使用当前时间
        if (finalCallTime <= 0) {
            // Every fallback path in this block, including an exception, ends with the current
            // time, so finalCallTime is always positive after it.
            try {
                String accountUid = MyApplication.getInstance().getIMClientManager().getCurrentUser().getUser_uid();
                if (!TextUtils.isEmpty(accountUid) && !TextUtils.isEmpty(finalGId)) {
                    List<Message> gIdMessages = DbSingleton.getInstance(this).getDb().getMessageDao()
                            .loadLimitWebSendMessagesByChatId100(finalGId, accountUid);
                    
                    if (gIdMessages != null && !gIdMessages.isEmpty()) {
                        Message earliestAgree = null;
                        // Tracks the smallest agree time among the returned messages: agrees
                        // stamped 9000 and 7000 give 7000, whatever order the query returns them
                        // in.
                        long earliestTime = Long.MAX_VALUE;
                        for (Message msg : gIdMessages) {
                            int msgType = msg.getMsgType();
                            String action = msg.getAction();
                            if ((msgType == Message.MsgTypes.VOICE_MSG || msgType == Message.MsgTypes.VIDEO_MSG) &&
                                "agree".equals(action) && msg.getTime() != null && msg.getTime() < earliestTime) {
                                earliestTime = msg.getTime();
                                earliestAgree = msg;
                            }
                        }
                        
                        if (earliestAgree != null) {
                            finalCallTime = earliestAgree.getTime();
                            Log.d("VoiceCallActivity", "从数据库查询到 agree 消息, time: " + finalCallTime);
                        } else {
                            Log.w("VoiceCallActivity", "未找到 agree 消息, gId: " + finalGId);
                            // Falling back to the current time means the room name will differ
                            // from the other side's unless that side picks the same millisecond.
                            finalCallTime = System.currentTimeMillis();
                        }
                    } else {
                        finalCallTime = System.currentTimeMillis();
                    }
                } else {
                    finalCallTime = System.currentTimeMillis();
                }
            } catch (Exception e) {
                Log.e("VoiceCallActivity", "查询 agree 消息失败", e);
                finalCallTime = System.currentTimeMillis();
            }
        }
        
        // 如果 fp 为空，查询 time 相同的 start 消息的 fp
        if (TextUtils.isEmpty(finalFp)) {
            // An fp is only found when a start message's time equals finalCallTime to the
            // millisecond; otherwise finalFp stays empty and the launch proceeds with it empty.
            try {
                String accountUid = MyApplication.getInstance().getIMClientManager().getCurrentUser().getUser_uid();
                if (!TextUtils.isEmpty(accountUid) && !TextUtils.isEmpty(finalGId)) {
                    // 查询该 gId 的所有消息
                    List<Message> gIdMessages = DbSingleton.getInstance(this).getDb().getMessageDao()
                            .loadLimitWebSendMessagesByChatId100(finalGId, accountUid);
                    if (gIdMessages != null && !gIdMessages.isEmpty()) {
                        for (Message msg : gIdMessages) {
                            int msgType = msg.getMsgType();
                            String action = msg.getAction();
                            if ((msgType == Message.MsgTypes.VOICE_MSG || msgType == Message.MsgTypes.VIDEO_MSG) &&
                                "start".equals(action) && msg.getTime() != null && msg.getTime().equals(finalCallTime)) {
                                finalFp = msg.getFp();
                                Log.d("VoiceCallActivity", "从数据库查询到 start 消息的 fp: " + finalFp);
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("VoiceCallActivity", "查询 start 消息的 fp 失败", e);
            }
        }
        
        try {
            // 使用 gId 和 time 拼接 roomname
            String roomName = finalGId + finalCallTime;
            // Jitsi会议服务器
            String serverUrl = "https://meet.example";
            
            // Only the parameters above are logged; nothing here depends on the log output.
            Log.d("VoiceCallActivity", "准备启动 Jitsi Meet, roomName: " + roomName + " (使用 agree 消息的 gId 和 time), server: " + serverUrl);
            Log.d("VoiceCallActivity", "参数: gId=" + finalGId + " (agree消息的gId), fp=" + finalFp + ", toUserId=" + finalToUserId + ", agreeTime=" + finalCallTime + " (agree消息的time)");
            Log.d("VoiceCallActivity", "Activity: " + this + ", isFinishing: " + this.isFinishing());
            
            // 最后一次检查 Activity 状态
            if (this.isFinishing() || this.isDestroyed()) {
                // Checked after the database lookups, which can take time, so a screen closed
                // meanwhile does not record call info or launch.
                Log.e("VoiceCallActivity", "Activity 已销毁，无法启动 Jitsi Meet");
                return;
            }
            
            // 更新 JitsiCallManager 的通话信息，用于发送 end 消息
            JitsiCallManager.getInstance().setCurrentCallInfo(finalGId, finalFp, finalCallTime, finalToUserId, chatType);
            // JitsiCallManager now holds this session, which the hang-up handler checks by gId and
            // sendEndMessage reads for a missing fp.
            Log.d("VoiceCallActivity", "已设置 JitsiCallManager 通话信息");
            
            // Audio-only with video muted, carrying the same gId, fp, time and room name that were
            // recorded in JitsiCallManager.
            VoiceCallLaunchParams.Builder builder = new VoiceCallLaunchParams.Builder()
                    .gId(finalGId)
                    .fp(finalFp)
                    .toUserId(finalToUserId)
                    .chatType(chatType)
                    .agreeTime(finalCallTime)
                    .roomName(roomName)
                    .serverUrl(serverUrl)
                    .audioOnly(true)
                    .videoMuted(true);
            // The built parameters are handed to JitsiCallLauncher here; this screen does not
            // track what happens to them afterwards.
            JitsiCallLauncher.showJitsiUnavailable(this, builder.build());
            
            // This screen closes right after handing off, so its onDestroy also clears
            // sOutgoingCallActivity for a caller.
            finish();
            
        } catch (Exception e) {
            // Any exception in the launch block still ends in finish, so the screen does not stay
            // up after a failed hand-off.
            Log.e("VoiceCallActivity", "启动 Jitsi Meet 失败", e);
            e.printStackTrace();
            // 即使失败也关闭Activity
            finish();
        }
    }
    
    // 发送挂断通话消息（action="end"）
    private void sendEndMessage() {
        // Called only from the hang-up handler, after isCallConnected has already been cleared.
        Log.d("VoiceCallActivity", "sendEndMessage() 被调用, callFp: " + callFp + ", gId: " + gId);
        if (TextUtils.isEmpty(gId)) {
            String accountUid = MyApplication.getInstance().getIMClientManager().getCurrentUser().getUser_uid();
            gId = !TextUtils.isEmpty(roomId) ? roomId : buildgId(accountUid, userId);
            Log.d("VoiceCallActivity", "gId 为空，已生成: " + gId);
        }
        // 单聊：toUserId=对方用户ID，chatType=0；群聊：toUserId=群ID，chatType=2
        String toUserId = !TextUtils.isEmpty(userId) ? userId : roomId;
        // Target and chatType follow the same rule as the other senders.
        int chatType = !TextUtils.isEmpty(roomId) ? 2 : 0;
        
        // 确保 callFp 有效（如果为空，尝试从 JitsiCallManager 或数据库获取）
        String finalCallFp = callFp;
        // fp resolution order: the field, then JitsiCallManager when its gId matches, then the
        // first start message in the stored results, then one more identical database pass.
        if (TextUtils.isEmpty(finalCallFp)) {
            Log.w("VoiceCallActivity", "callFp 为空，尝试从 JitsiCallManager 获取");
            // 尝试从 JitsiCallManager 中获取 fp（如果当前会话匹配）
            try {
                JitsiCallManager callManager = JitsiCallManager.getInstance();
                String currentGId = callManager.gId;
                if (!TextUtils.isEmpty(currentGId) && currentGId.equals(gId)) {
                    String managerFp = callManager.callFp;
                    if (!TextUtils.isEmpty(managerFp)) {
                        finalCallFp = managerFp;
                        // Writing the found fp back to the field means a later call on this
                        // instance skips the lookups.
                        callFp = managerFp;
                        Log.d("VoiceCallActivity", "从 JitsiCallManager 获取到 callFp: " + finalCallFp);
                    } else {
                        Log.w("VoiceCallActivity", "JitsiCallManager 中的 callFp 也为空");
                    }
                } else {
                    Log.w("VoiceCallActivity", "JitsiCallManager 中的 gId 不匹配或为空, currentGId: " + currentGId + ", gId: " + gId);
                }
            } catch (Exception e) {
                Log.e("VoiceCallActivity", "从 JitsiCallManager 获取信息失败", e);
            }
        }
        
        // Reached when JitsiCallManager had no fp or belonged to another gId.
        if (TextUtils.isEmpty(finalCallFp)) {
            Log.w("VoiceCallActivity", "callFp 仍为空，尝试从数据库查询 start 消息, gId: " + gId);
            try {
                String accountUid = MyApplication.getInstance().getIMClientManager().getCurrentUser().getUser_uid();
                if (!TextUtils.isEmpty(accountUid) && !TextUtils.isEmpty(gId)) {
                    List<Message> startMessages = DbSingleton.getInstance(this).getDb().getMessageDao()
                            .loadLimitWebSendMessagesByChatId100(gId, accountUid);
                    Log.d("VoiceCallActivity", "从数据库查询到 " + (startMessages != null ? startMessages.size() : 0) + " 条消息");
                    if (startMessages != null && !startMessages.isEmpty()) {
                        for (Message msg : startMessages) {
                            int msgType = msg.getMsgType();
                            String action = msg.getAction();
                            Log.d("VoiceCallActivity", "检查消息: msgType=" + msgType + ", action=" + action + ", fp=" + msg.getFp());
                            // Unlike the answer path, this match ignores the message time, so the
                            // first start message in the order the query returns is used,
                            // whichever call it came from.
                            if ((msgType == Message.MsgTypes.VOICE_MSG || msgType == Message.MsgTypes.VIDEO_MSG) &&
                                "start".equals(action)) {
                                finalCallFp = msg.getFp();
                                callFp = finalCallFp;
                                // callTime is only filled from the start message when still unset,
                                // so a value from the intent or the caller's own start wins.
                                if (callTime <= 0 && msg.getTime() != null) {
                                    callTime = msg.getTime();
                                }
                                Log.d("VoiceCallActivity", "从数据库查询到 start 消息, fp: " + finalCallFp + ", time: " + callTime);
                                break;
                            }
                        }
                    } else {
                        Log.w("VoiceCallActivity", "数据库中没有找到消息, gId: " + gId + ", accountUid: " + accountUid);
                    }
                } else {
                    Log.w("VoiceCallActivity", "accountUid 或 gId 为空, accountUid: " + accountUid + ", gId: " + gId);
                }
            } catch (Exception e) {
                Log.e("VoiceCallActivity", "从数据库查询 start 消息失败", e);
                e.printStackTrace();
            }
        }
        
        // 记录 end 消息的 time
        long endTime = System.currentTimeMillis();
        // If nothing set callTime, the end time becomes callTime, so the field is always positive
        // after this method.
        if (callTime <= 0) {
            // callTime 未设置，将 endTime 作为 callTime
            callTime = endTime;
        }
        
        // This pass repeats the earlier query with the same condition, so it only finds something
        // if the stored messages changed in between.
        if (TextUtils.isEmpty(finalCallFp)) {
            Log.w("VoiceCallActivity", "callFp 仍为空，最后一次尝试从数据库查询 start 消息");
            try {
                String accountUid = MyApplication.getInstance().getIMClientManager().getCurrentUser().getUser_uid();
                if (!TextUtils.isEmpty(accountUid) && !TextUtils.isEmpty(gId)) {
                    List<Message> startMessages = DbSingleton.getInstance(this).getDb().getMessageDao()
                            .loadLimitWebSendMessagesByChatId100(gId, accountUid);
                    if (startMessages != null && !startMessages.isEmpty()) {
                        for (Message msg : startMessages) {
                            int msgType = msg.getMsgType();
                            String action = msg.getAction();
                            if ((msgType == Message.MsgTypes.VOICE_MSG || msgType == Message.MsgTypes.VIDEO_MSG) && "start".equals(action)) {
                                finalCallFp = msg.getFp();
                                callFp = finalCallFp;
                                Log.d("VoiceCallActivity", "最后一次查询到 start 消息的 fp: " + finalCallFp);
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("VoiceCallActivity", "最后一次查询 start 消息失败", e);
            }
        }
        
        // 即使 fp 为空，也要发送消息
        if (TextUtils.isEmpty(finalCallFp)) {
            // The end message is sent even without an fp; the send still carries gId and the end
            // time.
            Log.w("VoiceCallActivity", "callFp 仍为空，将使用 MessageFactory 生成新的 fp（这不是最佳实践，但确保消息能发送）");
        }
        
        // endTime, not callTime, is the time carried by the end message.
        Log.d("VoiceCallActivity", "准备发送 end 消息, gId: " + gId + ", toUserId: " + toUserId + ", fp: " + finalCallFp + ", time: " + endTime + ", chatType: " + chatType);
        try {
            // The try keeps a send failure from escaping the click handler, so the screen still
            // finishes afterwards.
            MessageHelper.sendVoiceCallMessageAsync(this, toUserId, gId, "end", chatType, finalCallFp, endTime);
            Log.d("VoiceCallActivity", "已调用 MessageHelper.sendVoiceCallMessageAsync 发送 end 消息");
        } catch (Exception e) {
            Log.e("VoiceCallActivity", "发送 end 消息失败", e);
            e.printStackTrace();
        }
    }
    
    // 发送取消呼叫消息（action="cancel"）
    private void sendCancelMessage() {
        // Same gId derivation as the other senders, so an empty gId here is filled before sending.
        if (TextUtils.isEmpty(gId)) {
            String accountUid = MyApplication.getInstance().getIMClientManager().getCurrentUser().getUser_uid();
            gId = !TextUtils.isEmpty(roomId) ? roomId : buildgId(accountUid, userId);
        }
        // cancel 消息发送到对方（单聊）或群（群聊）
        String toUserId = !TextUtils.isEmpty(userId) ? userId : roomId;
        // 单聊时 chatType 为 0(默认)，群聊时为 2
        int chatType = !TextUtils.isEmpty(roomId) ? 2 : 0;
        
        Log.d("VoiceCallActivity", "发送 cancel 消息, gId: " + gId + ", toUserId: " + toUserId);
        // Unlike sendEndMessage there is no fp lookup: the field is sent as it stands, which is
        // empty for a callee whose intent carried no callFp.
        MessageHelper.sendVoiceCallMessageAsync(this, toUserId, gId, "cancel", chatType, callFp, System.currentTimeMillis());
    }

    @Override
    public final void onPause() {
        super.onPause();
        //释放唤醒锁
        if (wakeLock != null && wakeLock.isHeld()) {
            // Released on every pause, so leaving the screen even briefly drops the lock.
            wakeLock.release();
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // With no mActivity the method returns before any layout or binding is set up.
        if(mActivity == null){
            return;
        }
        // 绑定布局中的控件，缺少任一必需控件时抛出异常
        View rootView = getLayoutInflater().inflate(R.layout.activity_voice_call, null, false);
        // id is set before each lookup so that, after a break, it still names the view that was
        // missing.
        int id;
        // Every lookup that fails breaks out of this block; the success path returns inside it, so
        // the throw after the block is reached only through a break.
        missingId:
        {
            // Action buttons, avatar, bottom controls and top info are not kept in the binding,
            // but their absence still aborts setup.
            id = R.id.voice_call_action_buttons;
            if (ViewFinder.findChildViewById(id, rootView) == null) {
                break missingId;
            }
            id = R.id.voice_call_avatar;
            if (ViewFinder.findChildViewById(id, rootView) == null) {
                break missingId;
            }
            id = R.id.voice_call_background;
            View voiceCallBackground = ViewFinder.findChildViewById(id, rootView);
            if (voiceCallBackground == null) {
                break missingId;
            }
            id = R.id.voice_call_bottom_controls;
            if (ViewFinder.findChildViewById(id, rootView) == null) {
                break missingId;
            }
            id = R.id.voice_call_btn_answer;
            ImageView voiceCallBtnAnswer = (ImageView) ViewFinder.findChildViewById(id, rootView);
            if (voiceCallBtnAnswer == null) {
                break missingId;
            }
            id = R.id.voice_call_btn_hangup;
            ImageView voiceCallBtnHangup = (ImageView) ViewFinder.findChildViewById(id, rootView);
            if (voiceCallBtnHangup == null) {
                break missingId;
            }
            id = R.id.voice_call_btn_mute;
            ImageView voiceCallBtnMute = (ImageView) ViewFinder.findChildViewById(id, rootView);
            if (voiceCallBtnMute == null) {
                break missingId;
            }
            id = R.id.voice_call_btn_speaker;
            ImageView voiceCallBtnSpeaker = (ImageView) ViewFinder.findChildViewById(id, rootView);
            if (voiceCallBtnSpeaker == null) {
                break missingId;
            }
            id = R.id.voice_call_duration;
            TextView voiceCallDuration = (TextView) ViewFinder.findChildViewById(id, rootView);
            if (voiceCallDuration == null) {
                break missingId;
            }
            id = R.id.voice_call_function_buttons;
            LinearLayout voiceCallFunctionButtons = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
            if (voiceCallFunctionButtons == null) {
                break missingId;
            }
            id = R.id.voice_call_nickname;
            TextView voiceCallNickname = (TextView) ViewFinder.findChildViewById(id, rootView);
            if (voiceCallNickname == null) {
                break missingId;
            }
            id = R.id.voice_call_status;
            TextView voiceCallStatus = (TextView) ViewFinder.findChildViewById(id, rootView);
            if (voiceCallStatus == null) {
                break missingId;
            }
            id = R.id.voice_call_top_info;
            if (ViewFinder.findChildViewById(id, rootView) == null) {
                break missingId;
            }
            // The layout root is cast to RelativeLayout, so a layout with a different root type
            // fails here with a ClassCastException.
            RelativeLayout root = (RelativeLayout) rootView;
            binding = new VoiceCallBinding(root, voiceCallBackground, voiceCallBtnAnswer, voiceCallBtnHangup,
                    voiceCallBtnMute, voiceCallBtnSpeaker, voiceCallDuration, voiceCallFunctionButtons,
                    voiceCallNickname, voiceCallStatus);
            // The inflated view with the checked children becomes the content, so the binding's
            // views are the ones on screen.
            setContentView(root);
            // 设置屏幕常亮
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Besides keeping the screen on, the window goes fullscreen for the whole call screen.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Returning here skips the throw below.
            return;
        }
        // If the duration label is absent, for example, id holds R.id.voice_call_duration and
        // getResourceName puts its resource name in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public final void onDestroy() {
        // The base class runs its teardown first; the lock release and window flag clearing
        // follow.
        super.onDestroy();

        //释放唤醒锁
        if (wakeLock != null && wakeLock.isHeld()) {
            // Guarded by isHeld, so a lock already released in onPause is not released twice.
            wakeLock.release();
        }

        //取消屏幕常亮
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 清除保存的Activity实例
        synchronized (sInstanceLock) {
            // Clearing only when the static still points at this instance keeps a newer outgoing
            // call's registration from being wiped when an older screen is destroyed.
            if (sOutgoingCallActivity == this) {
                sOutgoingCallActivity = null;
            }
        }
    }
}
