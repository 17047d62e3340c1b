/*
 * Holds the current call's group id, fp, peer user id, chat type and agree time in a lazily
 * created shared instance. setCurrentCallInfo fills all five fields at once, and
 * JitsiActivityLifecycleCallbacks later reads them and resets them when the meeting activity is
 * destroyed.
 */
package com.belvodex.im.logic.voice;

import android.util.Log;

/**
 * Jitsi 通话信息管理器
 * 保存当前通话的 gId、fp、对方用户 ID 等信息
 */
public final class JitsiCallManager {

    public static JitsiCallManager instance;

    public String gId;

    public String callFp;

    public String toUserId;

    public int chatType;

    public long agreeTime;

    public JitsiCallManager() {
    }

    /**
     * Because the method is synchronized, two first calls on different threads cannot each create
     * an instance through this path.
     */
    public static synchronized JitsiCallManager getInstance() {
        if (instance == null) {
            instance = new JitsiCallManager();
        }
        return instance;
    }

    public final void setCurrentCallInfo(String gId, String fp, long agreeTime, String toUserId, int chatType) {
        this.gId = gId;
        this.callFp = fp;
        this.toUserId = toUserId;
        this.chatType = chatType;
        this.agreeTime = agreeTime;
        Log.d("JitsiCallManager", "设置当前通话信息: gId=" + gId + ", callFp=" + fp + ", toUserId=" + toUserId);
    }

}
