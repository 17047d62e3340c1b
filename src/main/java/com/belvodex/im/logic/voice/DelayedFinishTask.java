/*
 * A Runnable that finishes the given VoiceCallActivity when run, unless that activity is already
 * finishing.
 */
package com.belvodex.im.logic.voice;

import android.util.Log;

class DelayedFinishTask implements Runnable {
    private final VoiceCallActivity activity;

    public DelayedFinishTask(VoiceCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            Log.d("VoiceCallActivity", "延迟 finish()");
            activity.finish();
        }
    }
}
