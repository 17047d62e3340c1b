package com.selsatec.android;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Records a voice message to a file, reporting its length and loudness about ten times a second
 * while it records.
 */
public class VoiceRecorder {

    private static final int TICK_MS = 100;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private long duration;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            duration = System.currentTimeMillis() - startTime;
            durationChanged(duration);
            int amplitude = 0;
            try {
                amplitude = recorder.getMaxAmplitude();
            } catch (Exception ignored) {
            }
            volumnCaptured(amplitude > 1 ? 20 * Math.log10(amplitude) : 0);
            handler.postDelayed(this, TICK_MS);
        }
    };

    public VoiceRecorder(Activity activity) {
        this.activity = activity;
    }

    /** The recording length so far, in milliseconds. */
    public void durationChanged(long duration) {
    }

    /** The current loudness in decibels. */
    public void volumnCaptured(double volumn) {
    }

    /** Starts recording into filePath (AMR); throws when the microphone cannot be opened. */
    public void start(String filePath) throws Exception {
        stop();
        this.filePath = filePath;
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            throw e;
        }
        startTime = System.currentTimeMillis();
        handler.post(tick);
    }

    /** Ends the recording and returns its file path (null when nothing was recording or it failed). */
    public String stop() {
        handler.removeCallbacks(tick);
        if (recorder == null) {
            return null;
        }
        duration = System.currentTimeMillis() - startTime;
        String path = filePath;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            Log.w("VoiceRecorder", "stop failed", e);
            path = null;
        }
        recorder.release();
        recorder = null;
        return path;
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public long getDuration() {
        return duration;
    }

    public void resetDuration() {
        duration = 0;
    }
}
