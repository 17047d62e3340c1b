/*
 * Runs the screen for one voice call in one of two roles, chosen by callType from the launching
 * Intent: the caller (1) creates and sends a start message and waits, while the callee (2) gets an
 * answer button. A call is identified by gId (derived when absent) plus callFp and callTime, which
 * the start, agree, cancel and end messages share; when they are missing they are recovered from
 * JitsiCallManager or from stored messages. The caller publishes itself in the static
 * outgoingActivity and registers an agree broadcast receiver, so an agree either closes the screen
 * or, through notifyAgreeReceived, launches the conference. Answering sends agree and calls
 * startJitsiMeet, which builds the room name from gId and time, stores the call in
 * JitsiCallManager, hands launch parameters to JitsiCallLauncher and finishes. Hangup chooses
 * between end and cancel, and onCreate must build binding before initView uses it.
 */
package com.belvodex.im.logic.voice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import views.ViewFinder;

import app.databinding.VideoCallBinding;

import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.logic.ChatBaseActivity;
import com.belvodex.im.logic.chat_friend.utils.MessageHelper;
import com.belvodex.im.room.DbSingleton;
import com.belvodex.im.room.MessageFactory;
import com.belvodex.im.room.entity.Message;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 语音通话拨打界面
 */
public class VideoCallActivity extends ChatBaseActivity {

    /**
     * Assigned only in onCreate, and only once every required child view has been found; it stays
     * null until then, and initView, initData and the click handlers all dereference it.
     */
    public VideoCallBinding binding;

    /**
     * Peer user for a one-to-one call; when non-empty it is the message recipient and the
     * toUserId, and groupId takes that role only when userId is empty.
     */
    public String userId;
    /**
     * 1 marks the caller, which sends start and listens for agree; 2 marks the callee, which gets
     * the answer button. Any other value shows the caller layout but sends nothing from initView.
     */
    public int callType;
    /**
     * A non-empty groupId switches chatType to 2 (0 otherwise) and becomes gId itself whenever gId
     * has to be derived.
     */
    public String groupId;
    /**
     * Compared with the gId in agree broadcasts, with notifyAgreeReceived's gId and with
     * JitsiCallManager.gId, and used as the prefix of the conference room name.
     */
    public String gId;  // 通话ID：两个人聊天是两个人ID下划线拼接，群聊是群ID
    /**
     * The caller sets it from the start message it creates; when empty, sendCancelMessage sends
     * nothing, while sendEndMessage, answerCall and startJitsiMeet each try to recover it.
     */
    public String callFp;  // 通话fp
    /**
     * 0 when the intent lacks it; any value <= 0 is treated as unset and replaced by the current
     * time in the send and launch paths, and the value becomes the room name's suffix.
     */
    public long callTime;  // 通话时间（start消息的time）
    
    // 标记对方是否已接通
    public boolean callConnected = false;
    
    // 存储当前拨打界面的 Activity 实例（用于接收 agree 消息时处理）
    public static VideoCallActivity outgoingActivity;
    
    // 锁：用于同步访问 outgoingActivity
    public static final Object lock = new Object();
    
    // 广播接收器：用于接收 agree 消息广播
    public BroadcastReceiver agreeReceiver;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_video_call;
    }

    /**
     * Only fixed labels are shown, never the ids: userId wins over groupId, and with neither set
     * the generic label is used.
     */
    @Override
    public final void initData() {
        // 根据通话对象设置显示文本
        if (!TextUtils.isEmpty(userId)) {
            binding.videoCallNickname.setText("用户");
        } else if (!TextUtils.isEmpty(groupId)) {
            binding.videoCallNickname.setText("群聊语音通话");
        } else {
            binding.videoCallNickname.setText("语音通话");
        }
    }

    @Override
    public final void initDataFromIntent() {
        // Extras missing from the Intent leave the string fields null; callType defaults to 1
        // (caller) and callTime to 0.
        Intent intent = getIntent();
        userId = intent.getStringExtra("user_id");
        callType = intent.getIntExtra("call_type", 1);
        groupId = intent.getStringExtra("group_id");
        gId = intent.getStringExtra("gId");
        callFp = intent.getStringExtra("callFp");
        callTime = intent.getLongExtra("callTime", 0);
        
        // 如果未提供gId，则生成（两个人聊天是两个人ID下划线拼接，群聊是群ID）
        if (TextUtils.isEmpty(gId)) {
            // Runs only when the intent gave no gId: groupId "g9" yields "g9", while current user
            // "u2" calling "u1" yields "u1_u2" through buildGId.
            MyApplication app = MyApplication.getInstance();
            String currentUserId = app.getIMClientManager().getCurrentUser().getUser_uid();
            if (!TextUtils.isEmpty(groupId)) {
                // 群聊：使用群ID
                gId = groupId;
            } else {
                // 两个人聊天：两个人ID下划线拼接
                gId = buildGId(currentUserId, userId);
            }
        }
        
        Log.d("VideoCallActivity", "initDataFromIntent - userId: " + userId + ", groupId: " + groupId + ", gId: " + gId + ", callFp: " + callFp + ", callTime: " + callTime + ", callType: " + callType);
    }

    @Override
    public final void initView() {
        super.initView();
        
        // 创建 WakeLock
        if (powerManager != null && wakeLock == null) {
            // Created only when the base class supplied a PowerManager and no lock exists yet;
            // onPause and onDestroy release it only while it is held.
            wakeLock = powerManager.newWakeLock(
                PowerManager.FULL_WAKE_LOCK,
                "VideoCall:My Lock"
            );
        }

        new Handler(Looper.getMainLooper());
        
        // 初始化 UI 显示
        initData();
        
        // 设置挂断按钮点击事件
        binding.videoCallBtnHangup.setOnClickListener(view -> {
            // 标记通话已结束
            boolean wasConnected = callConnected;
            // Cleared first, so wasConnected keeps the earlier value for the end-versus-cancel
            // choice below.
            callConnected = false;
            
            // 关闭可能已启动的 Jitsi Meet Activity
            JitsiCallLauncher.finishJitsiMeetActivities();
            
            // 判断是正常挂断还是取消拨打
            // 检查 Jitsi Meet 是否已启动，同时检查对方是否已接通
            boolean shouldSendEnd = false;
            // Hangup sends "end" if any of three checks passes, tried in order: the manager's
            // active gId equals this gId, callConnected was set, or a type 23/24 "agree" message is
            // stored for this gId with this call's time. If none passes, it sends "cancel".
            String currentActiveGId = JitsiCallManager.getInstance().gId;
            
            Log.d("VideoCallActivity", "endCall() - currentGId: " + currentActiveGId + ", gId: " + gId + ", isCallConnected: " + callConnected);
            
            // 检查 Jitsi Meet 是否已启动
            if (!TextUtils.isEmpty(currentActiveGId) && currentActiveGId.equals(gId)) {
                // Jitsi Meet 正在运行中
                shouldSendEnd = true;
                Log.d("VideoCallActivity", "检测到 Jitsi Meet 正在运行，将发送 end 消息");
            } else if (wasConnected) {
                // 对方已接通，需要发送 end 消息
                shouldSendEnd = true;
                Log.d("VideoCallActivity", "isCallConnected 为 true，将发送 end 消息");
            } else {
                // 检查数据库中是否已发送 agree 消息（对方已接通）
                try {
                    // Any failure in this lookup, such as a missing current user, is caught below
                    // and leaves shouldSendEnd false, so the hangup falls back to cancel.
                    MyApplication app = MyApplication.getInstance();
                    String currentUserId = app.getIMClientManager().getCurrentUser().getUser_uid();
                    
                    if (!TextUtils.isEmpty(currentUserId) && !TextUtils.isEmpty(gId)) {
                        List<Message> messages = DbSingleton.getInstance(VideoCallActivity.this).getDb().getMessageDao().loadLimitWebSendMessagesByChatId100(gId, currentUserId);
                        
                        if (messages != null && !messages.isEmpty()) {
                            for (Message msg : messages) {
                                if ((msg.getMsgType() == Message.MsgTypes.VOICE_MSG || msg.getMsgType() == Message.MsgTypes.VIDEO_MSG)) {
                                    String action = msg.getAction();
                                    // The stored Long is compared with callTime boxed to Long, so
                                    // a stored time 5000 matches only callTime 5000; an agree from
                                    // an earlier call in the same gId does not count.
                                    if ("agree".equals(action) && msg.getTime() != null && msg.getTime().equals(callTime)) {
                                        // 检查是否有 agree 消息（对方已接通）
                                        shouldSendEnd = true;
                                        Log.d("VideoCallActivity", "检测到已发送 agree 消息，将发送 end 消息");
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("VideoCallActivity", "查询 agree 消息失败", e);
                }
            }
            
            // Exactly one message goes out per hangup: end for a connected or answered call,
            // otherwise cancel, which itself is skipped when callFp is empty.
            if (shouldSendEnd) {
                // 已接通或对方已接通（发送 agree），发送 end 消息
                Log.d("VideoCallActivity", "发送 end 消息");
                sendEndMessage();
            } else {
                // 未接通且未发送 agree，发送 cancel 消息（取消拨打）
                Log.d("VideoCallActivity", "发送 cancel 消息");
                sendCancelMessage();
            }
            
            // Runs right after the send call returns; onDestroy then unregisters the receiver and
            // clears outgoingActivity.
            finish();
        });
        
        // 设置接听按钮点击事件（接听方使用）
        binding.videoCallBtnAnswer.setOnClickListener(view -> {
            // The answer button is visible only for callType 2; answerCall sends agree and
            // launches the conference, which finishes this screen.
            answerCall();
        });
        
        // 设置麦克风按钮点击事件
        binding.videoCallBtnMute.setOnClickListener(view -> {
        });
        
        // 设置扬声器按钮点击事件
        binding.videoCallBtnSpeaker.setOnClickListener(view -> {
        });
        
        // 设置切换摄像头按钮点击事件
        binding.videoCallBtnSwitchCamera.setOnClickListener(view -> {
        });
        
        // 根据通话类型设置UI
        if (callType == 2) {
            // 接听方：显示接听和挂断按钮
            binding.videoCallStatus.setText("语音通话");
            binding.videoCallBtnHangup.setVisibility(View.VISIBLE);
            binding.videoCallBtnAnswer.setVisibility(View.VISIBLE);
            // The function-button row is hidden in both roles; only hangup, and answer for the
            // callee, are shown.
            binding.videoCallFunctionButtons.setVisibility(View.GONE);
        } else {
            // 拨打方：只显示挂断按钮
            binding.videoCallStatus.setText("正在呼叫...");
            binding.videoCallBtnHangup.setVisibility(View.VISIBLE);
            binding.videoCallBtnAnswer.setVisibility(View.GONE);
            binding.videoCallFunctionButtons.setVisibility(View.GONE);
        }
        
        // 如果是拨打方，发送 start 消息并注册广播接收器
        if (callType == 1) {
            // 保存当前拨出通话实例
            synchronized (lock) {
                // Published under lock so notifyAgreeReceived and closeOutgoingCall, which may run
                // on other threads, find this caller; a newer caller screen replaces an older one,
                // and onDestroy clears the reference only if it still points here.
                outgoingActivity = this;
                Log.d("VideoCallActivity", "保存拨出通话实例, gId: " + gId + ", callFp: " + callFp);
            }
            
            // 注册广播接收器（拨打方需要监听 agree 消息）
            if (agreeReceiver == null) {
                // Created once per instance; it finishes this screen when an agree broadcast
                // arrives for the same gId, and an empty gId on either side also counts as a
                // match.
                agreeReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if ("com.belvodex.im.action.VIDEO_CALL_AGREE_RECEIVED".equals(intent.getAction())) {
                            String broadcastGId = intent.getStringExtra("gId");
                            Log.d("VideoCallActivity", "收到 agree 消息广播，broadcastGId: " + broadcastGId + ", 当前 gId: " + gId);
                            
                            // 检查 gId 是否匹配（如果广播中有 gId，则必须匹配；如果为空，也允许关闭）
                            if (TextUtils.isEmpty(broadcastGId) || TextUtils.isEmpty(gId) || broadcastGId.equals(gId)) {
                                // 满足条件：关闭拨打界面
                                Log.d("VideoCallActivity", "gId 匹配或为空，关闭拨打界面");
                                // 检查 Activity 是否已经 finish
                                if (!isFinishing()) {
                                    // A receiver registered this way already runs onReceive on the
                                    // main thread, but the posted Runnable rechecks isFinishing
                                    // and isDestroyed because the activity may close before it
                                    // runs.
                                    runOnUiThread(() -> {
                                        if (!isFinishing() && !isDestroyed()) {
                                            Log.d("VideoCallActivity", "执行 finish()");
                                            finish();
                                        }
                                    });
                                }
                            } else {
                                Log.d("VideoCallActivity", "gId 不匹配，忽略广播");
                            }
                        }
                    }
                };
                IntentFilter filter = new IntentFilter("com.belvodex.im.action.VIDEO_CALL_AGREE_RECEIVED");
                // Registered with the two-argument form and unregistered in onDestroy; a non-null
                // agreeReceiver is what tells onDestroy there is something to remove.
                registerReceiver(agreeReceiver, filter);
                Log.d("VideoCallActivity", "已注册 agree 消息广播接收器, gId: " + gId + ", callType: " + callType);
            }
            
            // 确保 gId 已设置
            if (TextUtils.isEmpty(gId)) {
                MyApplication app = MyApplication.getInstance();
                String currentUserId = app.getIMClientManager().getCurrentUser().getUser_uid();
                // Fallback for an empty gId using the same rule as initDataFromIntent; it stays
                // empty when either id given to buildGId is empty.
                gId = !TextUtils.isEmpty(groupId) ? groupId : buildGId(currentUserId, userId);
            }
            
            // 确保 toUserId 已设置
            String toUserId = !TextUtils.isEmpty(userId) ? userId : groupId;
            // chatType 2 for a group call and 0 for one-to-one; the same two rules for recipient
            // and chatType recur in every send path.
            int chatType = !TextUtils.isEmpty(groupId) ? 2 : 0;
            
            // 创建并发送 start 消息，同时获取并记录 fp 和 time
            // 使用 MessageFactory.createVoiceCallMessage 创建消息对象，这样我们可以获取 fp 和 time
            Message startMessage = MessageFactory.createVoiceCallMessage(
                    toUserId,
                    gId,
                    "start",
                    chatType,
                    null);
            
            // 记录 fp 和 time
            callFp = startMessage.getFp();
            // The startMessage object only supplies fp and time; the send below passes these
            // values, not the object, and cancel, end and the agree time match all reuse them.
            Long startTime = startMessage.getTime();
            // A missing or non-positive time is replaced by the current time, so callTime is
            // always positive after a caller's initView.
            if (startTime == null || startTime <= 0) {
                startTime = System.currentTimeMillis();
                // 更新消息中的 time
                startMessage.setTime(startTime);
            }
            callTime = startTime;
            
            Log.d("VideoCallActivity", "发送 start 消息, gId: " + gId + ", toUserId: " + toUserId + ", fp: " + callFp + ", time: " + callTime);
            
            // 使用 MessageHelper 的方法发送消息
            MessageHelper.sendVoiceCallMessageAsync(VideoCallActivity.this, toUserId, gId, "start", chatType, callFp, callTime);
        }
    }
    
    /**
     * 构建 gId：两个人聊天是两个人ID下划线拼接（统一格式：小的ID_大的ID）
     */
    public final String buildGId(String userId1, String userId2) {
        // Returns "" when either id is null or empty; otherwise it orders by String.compareTo so
        // both sides get the same gId: ("u2","u1") and ("u1","u2") both give "u1_u2". The order is
        // lexicographic, so ("9","10") gives "10_9".
        if (TextUtils.isEmpty(userId1) || TextUtils.isEmpty(userId2)) {
            return "";
        }
        if (userId1.compareTo(userId2) < 0) {
            return userId1 + "_" + userId2;
        } else {
            return userId2 + "_" + userId1;
        }
    }

    /**
     * 发送取消消息（拨打方取消未接通的通话）
     */
    private void sendCancelMessage() {
        // 确保 gId 已设置
        if (TextUtils.isEmpty(gId)) {
            // Derives gId if it is still empty: group id first, otherwise the sorted pair of the
            // current user and userId.
            MyApplication app = MyApplication.getInstance();
            String currentUserId = app.getIMClientManager().getCurrentUser().getUser_uid();
            gId = !TextUtils.isEmpty(groupId) ? groupId : buildGId(currentUserId, userId);
        }
        
        // 如果 callFp 为空，说明还没有发送 start 消息，不需要发送 cancel
        if (TextUtils.isEmpty(callFp)) {
            // Returns without sending when callFp is empty; a back press or a hangup with no
            // answer both come here.
            Log.w("VideoCallActivity", "callFp 为空，无法发送 cancel 消息");
            return;
        }
        
        // 确定接收人ID（两个人聊天为userId，群聊为groupId）
        String toUserId = !TextUtils.isEmpty(userId) ? userId : groupId;
        int chatType = !TextUtils.isEmpty(groupId) ? 2 : 0;
        
        // 确保 callTime 已设置
        if (callTime <= 0) {
            // callTime <= 0 is replaced by the current time, so the cancel message always carries
            // a positive time.
            callTime = System.currentTimeMillis();
        }
        
        Log.d("VideoCallActivity", "发送 cancel 消息, gId: " + gId + ", toUserId: " + toUserId + ", fp: " + callFp + ", time: " + callTime);
        
        // 使用 MessageHelper 的方法发送消息
        MessageHelper.sendVoiceCallMessageAsync(VideoCallActivity.this, toUserId, gId, "cancel", chatType, callFp, callTime);
    }
    
    /**
     * 发送挂断消息
     */
    private void sendEndMessage() {
        // Looks for callFp in up to three sources, stopping at the first non-empty one:
        // JitsiCallManager when its gId matches, then the first stored start message, then the
        // same query once more. The end message is sent even if all three fail.
        Log.d("VideoCallActivity", "sendEndMessage() 被调用, callFp: " + callFp + ", gId: " + gId);
        
        // 确保 gId 已设置
        if (TextUtils.isEmpty(gId)) {
            MyApplication app = MyApplication.getInstance();
            String currentUserId = app.getIMClientManager().getCurrentUser().getUser_uid();
            gId = !TextUtils.isEmpty(groupId) ? groupId : buildGId(currentUserId, userId);
            Log.d("VideoCallActivity", "gId 为空，已生成: " + gId);
        }
        
        // 如果 callFp 为空，先尝试从 JitsiCallManager 获取
        if (TextUtils.isEmpty(callFp)) {
            Log.w("VideoCallActivity", "callFp 为空，尝试从 JitsiCallManager 获取");
            try {
                JitsiCallManager callManager = JitsiCallManager.getInstance();
                String currentActiveGId = callManager.gId;
                // The manager's fp is used only when its active gId equals this gId; a different
                // or empty active gId leaves callFp empty for the database pass.
                if (!TextUtils.isEmpty(currentActiveGId) && currentActiveGId.equals(gId)) {
                    String managerFp = callManager.callFp;
                    if (!TextUtils.isEmpty(managerFp)) {
                        callFp = managerFp;
                        Log.d("VideoCallActivity", "从 JitsiCallManager 获取到 callFp: " + callFp);
                    } else {
                        Log.w("VideoCallActivity", "JitsiCallManager 中的 callFp 也为空");
                    }
                } else {
                    Log.w("VideoCallActivity", "JitsiCallManager 中的 gId 不匹配或为空, currentGId: " + currentActiveGId + ", gId: " + gId);
                }
            } catch (Exception e) {
                // An exception here is logged and the database pass is tried next.
                Log.e("VideoCallActivity", "从 JitsiCallManager 获取信息失败", e);
            }
        }
        
        // 如果 callFp 仍为空，从数据库查询 start 消息
        if (TextUtils.isEmpty(callFp)) {
            Log.w("VideoCallActivity", "callFp 仍为空，尝试从数据库查询 start 消息, gId: " + gId);
            try {
                MyApplication app = MyApplication.getInstance();
                String currentUserId = app.getIMClientManager().getCurrentUser().getUser_uid();
                
                // Needs both a current user uid and a gId; otherwise the lookup is skipped with a
                // warning.
                if (!TextUtils.isEmpty(currentUserId) && !TextUtils.isEmpty(gId)) {
                    List<Message> messages = DbSingleton.getInstance(VideoCallActivity.this).getDb().getMessageDao().loadLimitWebSendMessagesByChatId100(gId, currentUserId);
                    Log.d("VideoCallActivity", "从数据库查询到 " + (messages != null ? messages.size() : 0) + " 条消息");
                    
                    if (messages != null && !messages.isEmpty()) {
                        for (Message msg : messages) {
                            int msgType = msg.getMsgType();
                            String action = msg.getAction();
                            Log.d("VideoCallActivity", "检查消息: msgType=" + msgType + ", action=" + action + ", fp=" + msg.getFp());
                            // Takes the first start message in the order the DAO returns, without
                            // checking its time, so when several calls share this gId that order
                            // decides which fp is used.
                            if ((msgType == Message.MsgTypes.VOICE_MSG || msgType == Message.MsgTypes.VIDEO_MSG) && "start".equals(action)) {
                                callFp = msg.getFp();
                                // callTime is filled from the message only while still unset, so a
                                // known callTime is never overwritten.
                                if (callTime <= 0 && msg.getTime() != null) {
                                    callTime = msg.getTime();
                                }
                                Log.d("VideoCallActivity", "从数据库查询到 start 消息, fp: " + callFp + ", time: " + callTime);
                                break;
                            }
                        }
                    } else {
                        Log.w("VideoCallActivity", "数据库中没有找到消息, gId: " + gId + ", accountUid: " + currentUserId);
                    }
                } else {
                    Log.w("VideoCallActivity", "accountUid 或 gId 为空, accountUid: " + currentUserId + ", gId: " + gId);
                }
            } catch (Exception e) {
                Log.e("VideoCallActivity", "从数据库查询 start 消息失败", e);
                e.printStackTrace();
            }
        }
        
        // 无论 callFp 是否为空，都要发送 end 消息（使用 fp 空字符串也可以）
        // 确定接收人ID（两个人聊天为userId，群聊为groupId）
        String toUserId = !TextUtils.isEmpty(userId) ? userId : groupId;
        int chatType = !TextUtils.isEmpty(groupId) ? 2 : 0;
        
        // end 消息使用当前时间；确保 callTime 已设置
        long currentTimeMillis = System.currentTimeMillis();
        // callTime is filled only for later use by this activity; the end message itself carries
        // currentTimeMillis, not callTime.
        if (callTime <= 0) {
            callTime = currentTimeMillis;
        }
        
        // 最后一次尝试从数据库查询 start 消息的 fp
        if (TextUtils.isEmpty(callFp)) {
            // Same query and first-start rule as the pass above, but here callTime is left
            // unchanged.
            Log.w("VideoCallActivity", "callFp 仍为空，最后一次尝试从数据库查询 start 消息");
            try {
                MyApplication app = MyApplication.getInstance();
                String currentUserId = app.getIMClientManager().getCurrentUser().getUser_uid();
                
                if (!TextUtils.isEmpty(currentUserId) && !TextUtils.isEmpty(gId)) {
                    List<Message> messages = DbSingleton.getInstance(VideoCallActivity.this).getDb().getMessageDao().loadLimitWebSendMessagesByChatId100(gId, currentUserId);
                    
                    if (messages != null && !messages.isEmpty()) {
                        for (Message msg : messages) {
                            if ((msg.getMsgType() == Message.MsgTypes.VOICE_MSG || msg.getMsgType() == Message.MsgTypes.VIDEO_MSG)) {
                                String action = msg.getAction();
                                if ("start".equals(action)) {
                                    callFp = msg.getFp();
                                    Log.d("VideoCallActivity", "最后一次查询到 start 消息的 fp: " + callFp);
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("VideoCallActivity", "最后一次查询 start 消息失败", e);
            }
        }
        
        // 如果 callFp 仍然为空，仅记录警告
        if (TextUtils.isEmpty(callFp)) {
            // Only logs; callFp may still be null or empty when it is passed to the send call.
            Log.w("VideoCallActivity", "callFp 仍为空，将使用 MessageFactory 生成新的 fp（这不是最佳实践，但确保消息能发送）");
            // 注意：这里不应该生成新的 fp，因为应该与 start 消息使用相同的 fp
            // 但是如果确实找不到，至少可以发送消息让对方知道通话已结束
        }
        
        Log.d("VideoCallActivity", "准备发送 end 消息, gId: " + gId + ", toUserId: " + toUserId + ", fp: " + callFp + ", time: " + currentTimeMillis + ", chatType: " + chatType);
        
        // 使用 MessageHelper 的方法发送消息
        try {
            // Exceptions thrown by the send call are caught, so the hangup handler still reaches
            // finish().
            MessageHelper.sendVoiceCallMessageAsync(VideoCallActivity.this, toUserId, gId, "end", chatType, callFp, currentTimeMillis);
            Log.d("VideoCallActivity", "已调用 MessageHelper.sendVoiceCallMessageAsync 发送 end 消息");
        } catch (Exception e) {
            Log.e("VideoCallActivity", "发送 end 消息失败", e);
            e.printStackTrace();
        }
    }
    
    /**
     * 接听通话（启动 Jitsi Meet）
     */
    private void answerCall() {
        // Callee path: sends agree using callTime as its time, marks the call connected, then
        // starts the conference in this process.
        Log.d("VideoCallActivity", "answerCall() 被调用, callType: " + callType);
        
        // 确保 gId 已设置（两个人聊天是两个人ID下划线拼接，群聊是群ID）
        if (TextUtils.isEmpty(gId)) {
            MyApplication app = MyApplication.getInstance();
            String currentUserId = app.getIMClientManager().getCurrentUser().getUser_uid();
            gId = !TextUtils.isEmpty(groupId) ? groupId : buildGId(currentUserId, userId);
        }
        String gIdToUse = gId;
        // After the replacement below agreeTime is always positive, so which branch runs later is
        // decided by gIdToUse alone.
        Long agreeTime = callTime;  // agree消息的时间（和start消息的一致）
        
        // Holds userId, or groupId when userId is empty; it is the agree recipient and the
        // toUserId given to the conference.
        String currentUserId = !TextUtils.isEmpty(userId) ? userId : groupId;
        int chatType = !TextUtils.isEmpty(groupId) ? 2 : 0;
        
        if (agreeTime <= 0) {
            agreeTime = System.currentTimeMillis();
        }
        
        // 创建并发送 agree 消息给拨打方
        Message agreeMessage = MessageFactory.createVoiceCallMessage(
                currentUserId,
                gIdToUse,
                "agree",
                chatType,
                null);
        // 更新 agree 消息的类型和 time（使用 start 消息的 time）
        agreeMessage.setMsgType(Message.MsgTypes.VOICE_MSG);
        // Overrides the factory's type with VOICE_MSG and its time with agreeTime; only this
        // object's fp is read afterwards and handed to the send call together with agreeTime.
        agreeMessage.setTime(agreeTime);
        String agreeFp = agreeMessage.getFp();
        Log.d("VideoCallActivity", "接听方发送 agree 消息给拨打方, msgType: 23, gId: " + gIdToUse + ", toUserId: " + currentUserId + " (拨打方ID), fp: " + agreeFp + ", time: " + agreeTime + " (使用 start 消息的 time)");
        
        // 使用 MessageHelper 发送 agree 消息
        MessageHelper.sendVoiceCallMessageAsync(VideoCallActivity.this, currentUserId, gIdToUse, "agree", chatType, agreeFp, agreeTime);
        
        // 标记通话已接通
        callConnected = true;
        // With callConnected set, a later hangup sends end and a back press sends no cancel.
        Log.d("VideoCallActivity", "接听通话，设置 isCallConnected = true");
        
        // 使用 agree 消息的 gId 和 agreeTime 进入会议
        if (agreeTime != null && agreeTime > 0 && !TextUtils.isEmpty(gIdToUse)) {
            Log.d("VideoCallActivity", "接听方使用 agree 消息的 gId 和 time 进入会议, gId: " + gIdToUse + " (agree消息的gId), agreeTime: " + agreeTime + " (agree消息的time)");
            String finalGIdToUse = gIdToUse;
            long finalAgreeTime = agreeTime;
            String finalCurrentUserId = !TextUtils.isEmpty(userId) ? userId : groupId;
            int finalChatType = !TextUtils.isEmpty(groupId) ? 2 : 0;
            
            // When callFp is empty it is looked up as the start message whose time equals
            // finalAgreeTime; no match leaves it empty, and startJitsiMeet tries again.
            String finalCallFp = callFp;
            // 如果 callFp 为空，尝试从数据库中查询 start 消息的 fp
            if (TextUtils.isEmpty(finalCallFp)) {
                try {
                    MyApplication app = MyApplication.getInstance();
                    String accountUid = app.getIMClientManager().getCurrentUser().getUser_uid();
                    
                    if (!TextUtils.isEmpty(accountUid) && !TextUtils.isEmpty(finalGIdToUse)) {
                        List<Message> messages = DbSingleton.getInstance(VideoCallActivity.this).getDb().getMessageDao().loadLimitWebSendMessagesByChatId100(finalGIdToUse, accountUid);
                        
                        if (messages != null && !messages.isEmpty()) {
                            for (Message msg : messages) {
                                if ((msg.getMsgType() == Message.MsgTypes.VOICE_MSG || msg.getMsgType() == Message.MsgTypes.VIDEO_MSG)) {
                                    String action = msg.getAction();
                                    if ("start".equals(action) && msg.getTime() != null && msg.getTime().equals(finalAgreeTime)) {
                                        // 找到匹配的 start 消息（通过 time 匹配）
                                        finalCallFp = msg.getFp();
                                        Log.d("VideoCallActivity", "从数据库查询到 start 消息的 fp: " + finalCallFp);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("VideoCallActivity", "查询 start 消息的 fp 失败", e);
                }
            }
            
            startJitsiMeet(finalGIdToUse, finalCallFp, finalAgreeTime, finalCurrentUserId, finalChatType);
        } else {
            // 如果无法获取 agree 消息的时间，使用默认方式
            Log.w("VideoCallActivity", "agreeTime 或 gId 无效，使用默认方式进入会议");
            // Reached only when gIdToUse is empty; startJitsiMeet then rebuilds gId and returns
            // early if it is still empty.
            String fallbackGId = gIdToUse;
            String fallbackCallFp = callFp;
            long fallbackCallTime = callTime;
            String fallbackCurrentUserId = !TextUtils.isEmpty(userId) ? userId : groupId;
            int fallbackChatType = !TextUtils.isEmpty(groupId) ? 2 : 0;
            startJitsiMeet(fallbackGId, fallbackCallFp, fallbackCallTime, fallbackCurrentUserId, fallbackChatType);
        }
    }
    
    /**
     * 启动 Jitsi Meet 进行音视频通话
     */
    public final void startJitsiMeet(String finalGId, String finalCallFp, long finalCallTime, String finalCurrentUserId, int finalChatType) {
        // 确保所有必要参数已设置（优先使用传入的参数，如果为空则使用成员变量）
        String gIdToUse = !TextUtils.isEmpty(finalGId) ? finalGId : gId;
        // Each argument falls back to the matching field when it is empty or non-positive:
        // finalGId "" with gId "u1_u2" uses "u1_u2", and finalCallTime 0 uses callTime.
        String callFpToUse = !TextUtils.isEmpty(finalCallFp) ? finalCallFp : callFp;
        String currentUserIdToUse = !TextUtils.isEmpty(finalCurrentUserId) ? finalCurrentUserId : 
                                    (!TextUtils.isEmpty(userId) ? userId : groupId);
        long callTimeToUse = finalCallTime > 0 ? finalCallTime : callTime;
        
        // Last gId fallback; if it is still empty, nothing is launched and the screen stays open.
        if (TextUtils.isEmpty(gIdToUse)) {
            MyApplication app = MyApplication.getInstance();
            String currentUserId = app.getIMClientManager().getCurrentUser().getUser_uid();
            gIdToUse = !TextUtils.isEmpty(groupId) ? groupId : buildGId(currentUserId, userId);
        }
        if (TextUtils.isEmpty(gIdToUse)) {
            Log.e("VideoCallActivity", "gId 为空，无法启动 Jitsi Meet");
            return;
        }
        
        // 重新获取 agree 消息的 time（如果 callTimeToUse 为 0 或无效）
        if (callTimeToUse <= 0) {
            // With no usable time it takes the agree message with the smallest time; an empty
            // list, missing ids, no agree or an exception all fall back to the current time.
            try {
                MyApplication app = MyApplication.getInstance();
                String accountUid = app.getIMClientManager().getCurrentUser().getUser_uid();
                
                if (!TextUtils.isEmpty(accountUid) && !TextUtils.isEmpty(gIdToUse)) {
                    List<Message> messages = DbSingleton.getInstance(VideoCallActivity.this).getDb().getMessageDao().loadLimitWebSendMessagesByChatId100(gIdToUse, accountUid);
                    
                    if (messages != null && !messages.isEmpty()) {
                        Message agreeMessage = null;
                        // Starting at Long.MAX_VALUE makes any stored time the first candidate,
                        // and the strict < keeps the earlier of two equal times.
                        long latestTime = Long.MAX_VALUE;
                        
                        for (Message msg : messages) {
                            if ((msg.getMsgType() == Message.MsgTypes.VOICE_MSG || msg.getMsgType() == Message.MsgTypes.VIDEO_MSG)) {
                                String action = msg.getAction();
                                if ("agree".equals(action) && msg.getTime() != null && msg.getTime() < latestTime) {
                                    // 找到 time 最小的 agree 消息
                                    latestTime = msg.getTime();
                                    agreeMessage = msg;
                                }
                            }
                        }
                        
                        if (agreeMessage != null) {
                            callTimeToUse = agreeMessage.getTime();
                            Log.d("VideoCallActivity", "从数据库查询到 agree 消息, time: " + callTimeToUse);
                        } else {
                            Log.w("VideoCallActivity", "未找到 agree 消息, gId: " + gIdToUse);
                            // 如果找不到 agree 消息，使用当前时间作为备选
                            callTimeToUse = System.currentTimeMillis();
                        }
                    } else {
                        // 如果数据库中没有消息，使用当前时间作为备选
                        callTimeToUse = System.currentTimeMillis();
                    }
                } else {
                    // 如果 accountUid 或 gId 为空，使用当前时间作为备选
                    callTimeToUse = System.currentTimeMillis();
                }
            } catch (Exception e) {
                Log.e("VideoCallActivity", "查询 agree 消息失败", e);
                // 如果查询失败，使用当前时间作为备选
                callTimeToUse = System.currentTimeMillis();
            }
        }
        
        // 重新获取 callFp（如果为空）
        if (TextUtils.isEmpty(callFpToUse)) {
            // A missing fp is taken from the first start message whose time equals callTimeToUse
            // exactly, so a time just set to the current time matches only a start stored in that
            // same millisecond.
            try {
                MyApplication app = MyApplication.getInstance();
                String accountUid = app.getIMClientManager().getCurrentUser().getUser_uid();
                
                if (!TextUtils.isEmpty(accountUid) && !TextUtils.isEmpty(gIdToUse)) {
                    List<Message> messages = DbSingleton.getInstance(VideoCallActivity.this).getDb().getMessageDao().loadLimitWebSendMessagesByChatId100(gIdToUse, accountUid);
                    
                    if (messages != null && !messages.isEmpty()) {
                        for (Message msg : messages) {
                            if ((msg.getMsgType() == Message.MsgTypes.VOICE_MSG || msg.getMsgType() == Message.MsgTypes.VIDEO_MSG)) {
                                String action = msg.getAction();
                                if ("start".equals(action) && msg.getTime() != null && msg.getTime().equals(callTimeToUse)) {
                                    // 找到匹配的 start 消息（通过 time 匹配）
                                    callFpToUse = msg.getFp();
                                    Log.d("VideoCallActivity", "从数据库查询到 start 消息的 fp: " + callFpToUse);
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("VideoCallActivity", "查询 start 消息的 fp 失败", e);
            }
        }
        
        // The room name is gId followed directly by the decimal time with no separator: "u1_u2"
        // and 5000 give "u1_u25000". Both sides reach the same room only when they use the same
        // gId and time.
        try {
            // 构建房间名：gId + agree消息的时间
            String roomName = gIdToUse + callTimeToUse;
            
            Log.d("VideoCallActivity", "准备启动 Jitsi Meet, roomName: " + roomName + " (使用 agree 消息的 gId 和 time), server: https://jitsi.voicecall.example");
            Log.d("VideoCallActivity", "参数: gId=" + gIdToUse + " (agree消息的gId), fp=" + callFpToUse + ", toUserId=" + currentUserIdToUse + ", agreeTime=" + callTimeToUse + " (agree消息的time)");
            Log.d("VideoCallActivity", "Activity: " + this + ", isFinishing: " + isFinishing());
            
            // 检查 Activity 是否已销毁
            if (isFinishing() || isDestroyed()) {
                // Checked after the database work because the activity may have started finishing
                // meanwhile; returning here skips both the manager update and the launch.
                Log.e("VideoCallActivity", "Activity 已销毁，无法启动 Jitsi Meet");
                return;
            }
            
            // 将通话信息保存到 JitsiCallManager
            JitsiCallManager.getInstance().setCurrentCallInfo(gIdToUse, callFpToUse, callTimeToUse, currentUserIdToUse, finalChatType);
            // The call details go to the manager before launch; the hangup handler and
            // sendEndMessage read its gId and callFp fields.
            Log.d("VideoCallActivity", "已设置 JitsiCallManager 通话信息");
            
            // 创建 Jitsi Meet 参数
            VoiceCallLaunchParams launchParams = new VoiceCallLaunchParams.Builder()
                    .gId(gIdToUse)
                    .fp(callFpToUse)
                    .toUserId(currentUserIdToUse)
                    .chatType(finalChatType)
                    .agreeTime(callTimeToUse)  // agree消息的时间（和start消息一致）
                    .roomName(roomName)  // 房间名：gId + agree消息的时间
                    .serverUrl("https://jitsi.voicecall.example")  // Jitsi-Meet服务地址
                    .audioOnly(true)
                    .videoMuted(true)
                    .build();
            
            // 将参数交给 JitsiMeetLauncher
            JitsiCallLauncher.showJitsiUnavailable(this, launchParams);
            
            // 关闭拨打界面
            finish();
        } catch (Exception e) {
            // Any failure while building or handing off the parameters is logged, and this screen
            // is still closed.
            Log.e("VideoCallActivity", "启动 Jitsi Meet 失败", e);
            e.printStackTrace();
            // 关闭当前 Activity
            finish();
        }
    }

    @Override
    public final void onCreate() {
        // binding is created only here, and initView and initData dereference it, so they depend
        // on this method having completed.
        super.onCreate();
        // 如果BaseActivity的initData失败，mActivity会为null
        if (mActivity == null) {
            // Returns with no layout set and binding still null when the base class left mActivity
            // null.
            return;
        }
        // 加载布局并逐个查找必需的子 View
        View rootView = getLayoutInflater().inflate(R.layout.activity_video_call, null, false);
        // id always holds the id being checked, so when a lookup fails and control leaves the
        // block, the thrown message names that view.
        int id;
        // Labeled block: any missing view breaks out to the throw below, and reaching its end sets
        // the content view and returns. Some views are only checked for presence and are not kept
        // in the binding.
        bind: {
            id = R.id.video_call_action_buttons;
            if ((LinearLayout) ViewFinder.findChildViewById(id, rootView) == null) {
                break bind;
            }
            id = R.id.video_call_avatar;
            if ((CircleImageView) ViewFinder.findChildViewById(id, rootView) == null) {
                break bind;
            }
            id = R.id.video_call_background;
            View background = ViewFinder.findChildViewById(id, rootView);
            if (background == null) {
                break bind;
            }
            id = R.id.video_call_bottom_controls;
            if ((LinearLayout) ViewFinder.findChildViewById(id, rootView) == null) {
                break bind;
            }
            id = R.id.video_call_btn_answer;
            ImageView btnAnswer = (ImageView) ViewFinder.findChildViewById(id, rootView);
            if (btnAnswer == null) {
                break bind;
            }
            id = R.id.video_call_btn_hangup;
            ImageView btnHangup = (ImageView) ViewFinder.findChildViewById(id, rootView);
            if (btnHangup == null) {
                break bind;
            }
            id = R.id.video_call_btn_mute;
            ImageView btnMute = (ImageView) ViewFinder.findChildViewById(id, rootView);
            if (btnMute == null) {
                break bind;
            }
            id = R.id.video_call_btn_speaker;
            ImageView btnSpeaker = (ImageView) ViewFinder.findChildViewById(id, rootView);
            if (btnSpeaker == null) {
                break bind;
            }
            id = R.id.video_call_btn_switch_camera;
            ImageView btnSwitchCamera = (ImageView) ViewFinder.findChildViewById(id, rootView);
            if (btnSwitchCamera == null) {
                break bind;
            }
            id = R.id.video_call_duration;
            if ((TextView) ViewFinder.findChildViewById(id, rootView) == null) {
                break bind;
            }
            id = R.id.video_call_function_buttons;
            LinearLayout functionButtons = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
            if (functionButtons == null) {
                break bind;
            }
            id = R.id.video_call_nickname;
            TextView nickname = (TextView) ViewFinder.findChildViewById(id, rootView);
            if (nickname == null) {
                break bind;
            }
            id = R.id.video_call_status;
            TextView status = (TextView) ViewFinder.findChildViewById(id, rootView);
            if (status == null) {
                break bind;
            }
            id = R.id.video_call_top_info;
            if ((LinearLayout) ViewFinder.findChildViewById(id, rootView) == null) {
                break bind;
            }
            // The cast requires the layout root to be a RelativeLayout; any other root type throws
            // ClassCastException here.
            RelativeLayout root = (RelativeLayout) rootView;
            // The binding is built by hand from the found views in constructor order; swapping two
            // arguments of the same type, such as the ImageViews or TextViews, still compiles but
            // wires the wrong views.
            binding = new VideoCallBinding(root, background, btnAnswer, btnHangup, btnMute, btnSpeaker,
                    btnSwitchCamera, functionButtons, nickname, status);
            setContentView(root);

            // 保持屏幕常亮
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            
            // 设置全屏模式
            getWindow().setFlags(
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
            return;
        }
        // Reached only through break bind; getResourceName turns the failing id into its resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // 释放 WakeLock
        if (wakeLock != null && wakeLock.isHeld()) {
            // Released whenever the activity leaves the foreground, and only while held, because
            // releasing a lock that is not held throws.
            wakeLock.release();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        
        // 注销广播接收器
        if (agreeReceiver != null) {
            // A failure such as an already-unregistered receiver is logged, and agreeReceiver is
            // reset only when unregistering succeeds.
            try {
                unregisterReceiver(agreeReceiver);
                agreeReceiver = null;
                Log.d("VideoCallActivity", "已注销 agree 消息广播接收器");
            } catch (Exception e) {
                Log.w("VideoCallActivity", "注销广播接收器失败", e);
            }
        }
        
        // 清除拨出通话实例引用
        synchronized (lock) {
            // Cleared only when the reference still points at this instance, so a newer caller
            // screen registered since then is kept.
            if (outgoingActivity == this) {
                outgoingActivity = null;
            }
        }
        
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Clears the keep-screen-on flag that onCreate added.
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    
    @Override
    public final void onBackPressed() {
        // 未接通时返回等同于取消呼叫
        if (!callConnected) {
            // Before connection a back press sends cancel, which is skipped when callFp is empty;
            // after connection nothing is sent before the default back handling.
            sendCancelMessage();
        }
        super.onBackPressed();
    }
    
    /**
     * 静态方法：关闭拨出通话界面
     */
    public static void closeOutgoingCall() {
        // Finishes the registered caller screen without any gId check; the lock guards only the
        // read of outgoingActivity, and the finish runs later on the UI thread after isFinishing
        // and isDestroyed are rechecked.
        synchronized (lock) {
            if (outgoingActivity != null) {
                Log.d("VideoCallActivity", "通过静态方法关闭拨出通话界面");
                // 在主线程中关闭 Activity
                final VideoCallActivity activity = outgoingActivity;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            Log.d("VideoCallActivity", "执行 finish()");
                            activity.finish();
                        }
                    }
                });
            }
        }
    }
    
    /**
     * 静态方法：通知接收到 agree 消息
     * @param finalGId agree 消息的 gId
     * @param callFp 通话fp
     * @param callTime 通话时间（agree消息的time，和start消息的一致）
     * @param currentUserId 接收人ID
     * @param chatType 聊天类型
     */
    public static void notifyAgreeReceived(String finalGId, String callFp, long callTime, String currentUserId, int chatType) {
        // Hands a received agree to the registered caller screen, which starts the conference on
        // its UI thread with the values passed in; with no registered screen the notification is
        // dropped with a warning.
        Log.d("VideoCallActivity", "notifyAgreeReceived 被调用, gId: " + finalGId + ", fp: " + callFp);
        
        synchronized (lock) {
            if (outgoingActivity != null) {
                Log.d("VideoCallActivity", "找到拨出通话界面实例, 当前 gId: " + outgoingActivity.gId);
                
                // 在主线程中启动 Jitsi Meet
                final VideoCallActivity activity = outgoingActivity;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null && !activity.isFinishing()) {
                            Log.d("VideoCallActivity", "检查 gId 匹配: finalGId=" + finalGId + ", activity.gId=" + activity.gId);
                            
                            // 检查 gId 是否匹配（如果 finalGId 和 activity.gId 都不为空，需要匹配）
                            if (TextUtils.isEmpty(finalGId) || TextUtils.isEmpty(activity.gId) || finalGId.equals(activity.gId)) {
                                Log.d("VideoCallActivity", "gId 匹配，启动 Jitsi Meet 并关闭拨打界面");
                                
                                activity.startJitsiMeet(finalGId, callFp, callTime, currentUserId, chatType);
                            } else {
                                Log.w("VideoCallActivity", "gId 不匹配，忽略. finalGId=" + finalGId + ", activity.gId=" + activity.gId);
                            }
                        } else {
                            Log.w("VideoCallActivity", "Activity 已销毁或正在销毁，无法启动 Jitsi Meet");
                        }
                    }
                });
            } else {
                Log.w("VideoCallActivity", "sOutgoingCallActivity 为 null，无法通知拨出通话界面");
            }
        }
    }
}
