/*
 * Shows the connected-call duration as mm:ss in the activity's duration label, reposting itself on
 * the activity's handler every second while the activity's isCallConnected flag stays true.
 */
package com.belvodex.im.logic.voice;

// 通话计时器任务
class CallTimerTask implements Runnable {
    private final VoiceCallActivity activity;
    private long startMillis;

    public CallTimerTask(VoiceCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Once isCallConnected turns false, this run neither updates the label nor reposts, so the
        // timer loop stops until something posts it again.
        if (activity.isCallConnected) {
            // 计时起点为首次接通后的第一次执行
            if (startMillis == 0L) startMillis = System.currentTimeMillis();
            long elapsedMillis = System.currentTimeMillis() - startMillis;
            // Minutes are not capped at 59, so elapsed 125000 ms gives 125 s and "02:05", while
            // 3700 s gives "61:40".
            long seconds = elapsedMillis / 1000L;
            long minutes = seconds / 60L;
            long remainingSeconds = seconds % 60L;

            // 格式化时间（mm:ss）
            String timeText = String.format("%02d:%02d", minutes, remainingSeconds);

            // 更新计时器文本
            activity.binding.voiceCallDuration.setText(timeText);

            // 每秒更新一次
            activity.handler.postDelayed(this, 1000L);
        }
    }
}
