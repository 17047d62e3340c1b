/*
 * Finishes the given VideoCallActivity when run, skipping the call if that activity is already
 * finishing, so a posted close does nothing once the screen is closing.
 */
package com.belvodex.im.logic.voice;

import android.util.Log;

/**
 * 延迟关闭 Activity 的 Runnable
 */
class DelayedFinishRunnable implements Runnable {
    private final VideoCallActivity activity;
    
    public DelayedFinishRunnable(VideoCallActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // Activity 未在关闭时才 finish
        if (!activity.isFinishing()) {
            Log.d("VideoCallActivity", "延迟 finish()");
            activity.finish();
        }
    }
}
