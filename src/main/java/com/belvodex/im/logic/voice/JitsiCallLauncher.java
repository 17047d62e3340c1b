/*
 * Holds two static helpers for the call screen. One walks the activity list kept by DevRing's
 * activity list manager and finishes each Jitsi meet activity that is not already finishing; any
 * exception is logged and swallowed. The other, given non-null params, logs the room name and
 * shows a short toast saying the Jitsi SDK is unavailable.
 */
package com.belvodex.im.logic.voice;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.belvodex.im.R;
import com.jalletia.devring.DevRing;

import java.util.List;

/**
 * Jitsi 通话启动器
 * 负责关闭 Jitsi 会议页面，并在 SDK 未集成时提示无法启动通话
 */
public final class JitsiCallLauncher {

    public static void finishJitsiMeetActivities() {
        try {
            List<Activity> activityList = DevRing.activityListManager().getActivityList();
            if (activityList == null) {
                return;
            }
            // Null entries are skipped, and the isFinishing check avoids calling finish on an
            // activity that is already closing.
            for (Activity activity : activityList) {
                if (activity == null) {
                    continue;
                }
                if ("org.jitsi.meet.sdk.JitsiMeetActivity".equals(activity.getClass().getName())) {
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }
        } catch (Exception e) {
            Log.w("JitsiMeetLauncher", "关闭 Jitsi Meet Activity 失败", e);
        }
    }

    public static void showJitsiUnavailable(Context context, VoiceCallLaunchParams params) {
        if (params == null) {
            return;
        }
        Log.w("JitsiMeetLauncher", "Jitsi SDK 未集成，无法启动通话 room=" + params.roomName);
        Toast.makeText(context, R.string.voice_call_jitsi_unavailable, Toast.LENGTH_SHORT).show();
    }
}
