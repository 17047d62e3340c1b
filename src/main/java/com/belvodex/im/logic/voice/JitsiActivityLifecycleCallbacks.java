/*
 * Watches every activity in the app but reacts only when the class name is the Jitsi meet
 * activity. Creation, start and stop are just logged. Destruction schedules a task on the main
 * thread that runs 500 ms later, sends an "end" voice call message built from the call fields of
 * the shared JitsiCallManager, and then wipes those fields. It reads and writes the manager's
 * public fields directly, so gId, callFp and toUserId must already be set, for example through
 * setCurrentCallInfo, before the meeting screen is destroyed, or no end message goes out.
 */
package com.belvodex.im.logic.voice;

import android.text.TextUtils;
import android.util.Log;

import com.belvodex.im.logic.chat_friend.utils.MessageHelper;

/**
 * Application 级别的 Activity 生命周期监听器
 * 用于监听 JitsiMeetActivity，在会议结束后发送 end 消息并清除当前通话信息
 */
class JitsiActivityLifecycleCallbacks implements android.app.Application.ActivityLifecycleCallbacks {

    private final JitsiCallManager manager;

    public JitsiActivityLifecycleCallbacks(JitsiCallManager manager) {
        this.manager = manager;
    }

    @Override
    public void onActivityCreated(android.app.Activity activity, android.os.Bundle savedInstanceState) {
        // 检测到 JitsiMeetActivity
        if ("org.jitsi.meet.sdk.JitsiMeetActivity".equals(activity.getClass().getName())) {
            Log.d("JitsiCallManager", "JitsiMeetActivity 已创建");
        }
    }

    @Override
    public void onActivityStarted(android.app.Activity activity) {
        // 检测到 JitsiMeetActivity
        if ("org.jitsi.meet.sdk.JitsiMeetActivity".equals(activity.getClass().getName())) {
            Log.d("JitsiCallManager", "JitsiMeetActivity 已启动");
        }
    }

    @Override
    public void onActivityResumed(android.app.Activity activity) {
        // 不需要实现
    }

    @Override
    public void onActivityPaused(android.app.Activity activity) {
        // 不需要实现
    }

    @Override
    public void onActivityStopped(android.app.Activity activity) {
        // 检测到 JitsiMeetActivity 被停止
        if ("org.jitsi.meet.sdk.JitsiMeetActivity".equals(activity.getClass().getName())) {
            Log.d("JitsiCallManager", "JitsiMeetActivity 已停止");
        }
    }

    @Override
    public void onActivitySaveInstanceState(android.app.Activity activity, android.os.Bundle outState) {
        // 不需要实现
    }

    @Override
    public void onActivityDestroyed(android.app.Activity activity) {
        // 检测到 JitsiMeetActivity 被销毁（会议已结束）
        if ("org.jitsi.meet.sdk.JitsiMeetActivity".equals(activity.getClass().getName())) {
            Log.d("JitsiCallManager", "JitsiMeetActivity 已销毁，会议已结束");
            // 延迟发送 end 消息并清除通话信息
            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // All three ids must be non-empty to send; if any is null or "", only a
                    // warning is logged.
                    if (!TextUtils.isEmpty(manager.gId) && !TextUtils.isEmpty(manager.callFp)
                            && !TextUtils.isEmpty(manager.toUserId)) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // An agreeTime of zero or below means it was never set, so it is filled
                        // with the current time.
                        if (manager.agreeTime <= 0L) {
                            manager.agreeTime = currentTimeMillis;
                        }
                        Log.d("JitsiCallManager", "发送 end 消息: gId=" + manager.gId + ", toUserId=" + manager.toUserId
                                + ", fp=" + manager.callFp + " (使用 start 消息的 fp), time=" + currentTimeMillis);
                        // The end message reuses the fp stored for the call and is stamped with
                        // the current time, not with agreeTime.
                        MessageHelper.sendVoiceCallMessageAsync(null, manager.toUserId, manager.gId, "end",
                                manager.chatType, manager.callFp, currentTimeMillis);
                    } else {
                        Log.w("JitsiCallManager", "通话信息不完整，无法发送 end 消息: gId=" + manager.gId
                                + ", callFp=" + manager.callFp + ", toUserId=" + manager.toUserId);
                    }
                    // Clearing runs in both branches, so a later destruction of the meeting
                    // activity finds empty fields and only logs the warning.
                    manager.gId = null;
                    manager.callFp = null;
                    manager.toUserId = null;
                    manager.chatType = 0;
                    manager.agreeTime = 0L;
                    Log.d("JitsiCallManager", "清除当前通话信息");
                }
            }, 500); // 延迟 500ms
        }
    }
}
