/*
 * Holds the MediaRecorder, timer, audio-focus request and output path of a voice recording, and
 * ends a take in one of two ways. stopRecording releases the recorder, deletes the file and
 * reports onRecordCancel. cancelRecording releases the recorder and reports onRecordSuccess, or,
 * when 500 ms or less have passed since startTime, deletes the file and reports a too-short take.
 * Callbacks and view changes are posted to handler, which also turns volume messages (what 1) into
 * one of seven microphone images. The controller field must hold a RecordVoController, since every
 * posted callback casts it to that type to reach its window and listener.
 */
package com.belvodex.im.custom.view.bottomview.recordview;

import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.belvodex.im.R;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;

import java.io.File;
import java.util.Timer;

/**
 * Implements the audio-focus listener so that a permanent loss of focus ends the take the same way
 * a normal release does.
 */
public final class RecordManager implements AudioManager.OnAudioFocusChangeListener {

    static final String TAG = "RecordManager";

    /**
     * Shared instance created by the first RecordVoController; later controllers reuse it and
     * replace its controller.
     */
    public static RecordManager instance;


    /**
     * Built with no Looper given, so it is bound to the thread that constructs the manager; timer
     * ticks and end methods post their UI work here.
     */
    public final Handler handler;
    /**
     * The Timer made in the constructor is never scheduled; the controller replaces it with a
     * scheduled one at each start, and both end methods cancel whichever one is current.
     */
    public Timer timer;					//定时类
    public MediaRecorder recorder;			//android系统的文件录制类

    /**
     * Path of the current take; cancelRecording copies it before posting its success callback,
     * because the next take overwrites it.
     */
    public String filePath;				//存放录音文件的路径
    public String errorMessage;            //录音出错详情

    /**
     * Set again right after recorder.start() succeeds; cancelRecording measures the length of the
     * take from this value.
     */
    public long startTime;					//录音开始时间
    /**
     * True only between a successful start() and the next end call; it guards stop(), which is
     * valid only on a started recorder.
     */
    public boolean recording;

    /**
     * Last controller to attach; the posted runnables read it when they run, not when they are
     * posted.
     */
    public VoiceRecordMarker controller;

    /**
     * Built and requested by the controller at each start; both end methods and the controller's
     * start-failure path abandon it.
     */
    public AudioFocusRequest focusRequest;
    public AudioManager audioManager;

    public RecordManager() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (controller != null) {
                        // obj is the boxed amplitude that the controller's timer gets from
                        // getMaxAmplitude.
                        int volume = (int) msg.obj;
                        RecordVoController recordController = (RecordVoController) controller;
                        // 每 300 的振幅为一级音量，范围 1~7
                        int level = volume / 300;
                        // Example: amplitude 1000 gives 1000/300 = 3 and image v3; 200 gives 0,
                        // which is raised to 1; 2500 gives 8, which is capped at 7.
                        if (level >= 1) {
                            if (level > 7) {
                                level = 7;
                            }
                        } else {
                            level = 1;
                        }
                        ImageView volumeView = recordController.views.microphoneLevelImage;
                        switch (level) {
                            case 1:
                                volumeView.setImageResource(R.mipmap.v1);
                                break;
                            case 2:
                                volumeView.setImageResource(R.mipmap.v2);
                                break;
                            case 3:
                                volumeView.setImageResource(R.mipmap.v3);
                                break;
                            case 4:
                                volumeView.setImageResource(R.mipmap.v4);
                                break;
                            case 5:
                                volumeView.setImageResource(R.mipmap.v5);
                                break;
                            case 6:
                                volumeView.setImageResource(R.mipmap.v6);
                                break;
                            case 7:
                                volumeView.setImageResource(R.mipmap.v7);
                                break;
                            default:
                                break;
                        }
                    }
                }
                // Returning false lets Handler.handleMessage run as well, and on a plain Handler
                // that does nothing.
                return false;
            }
        });
        startTime = System.currentTimeMillis();
        timer = new Timer();

        recording = false;
    }

    // 取消录音：停止并释放 MediaRecorder，删除录音文件
    public synchronized void stopRecording() {
        // Discards the take; cancelling the timer first means no further ticks are scheduled
        // against the recorder that is about to be released.
        if (timer != null) {
            timer.cancel();
        }

        if (recorder != null) {
            try {
                // 释放音频焦点
                if (audioManager != null && focusRequest != null) {
                    audioManager.abandonAudioFocusRequest(focusRequest);
                }
                if (recording) {
                    // stop() has its own catch because MediaRecorder throws from stop() when, for
                    // example, almost no audio was captured; release() still has to run after
                    // that.
                    try {
                        recorder.stop();
                    } catch (Exception e) {
                        RingLog.e(TAG, "取消录音时停止MediaRecorder出错: " + e.getMessage());
                    }
                }
                recorder.release();
            } catch (Exception e) {
                RingLog.e(TAG, "取消录音时释放MediaRecorder出错: " + e.getMessage(), e);
            } finally {
                // Cleared in finally so that the next ACTION_DOWN never reuses a released
                // recorder.
                recorder = null;
            }

            // The file is removed because this path reports a cancel, not a result.
            if (filePath != null) {
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            }

            // 回调，录音取消
            if (controller != null) {
                // Posted so that the window and listener are touched on the handler's thread; the
                // file deletion and this callback happen only when a recorder existed.
                handler.post(new Runnable() {
                    public void run() {
                        RecordVoController recordController = (RecordVoController) controller;
                        recordController.views.dismissIfShowing();
                        RecordListener listener = recordController.recordListener;
                        if (listener != null) {
                            listener.onRecordCancel();
                        }
                    }
                });
            }
        }
        // 清除状态
        recording = false;
    }

    /**
     * Reports a failed start. It stores the message, then on the handler's thread dismisses the
     * window, sends onRecordCancel and shows a toast. The toast includes the detail when the
     * detail is non-empty. Each call in RecordVoController passes a non-empty text, so the generic
     * tip appears only after a null or empty message.
     */
    public void showError(String message) {
        errorMessage = message;
        handler.post(new Runnable() {
            public void run() {
                RecordVoController recordController = (RecordVoController) controller;
                recordController.views.dismissIfShowing();
                RecordListener listener = recordController.recordListener;
                if (listener != null) {
                    listener.onRecordCancel();
                }
                String detail = recordController.manager.errorMessage;
                if (!TextUtils.isEmpty(detail)) {
                    RingLog.e(RecordVoController.TAG, "录音出错详情: " + detail);
                    RingToast.show(recordController.context.getString(R.string.tip_voice_record_error_detail, detail));
                } else {
                    RingToast.show(R.string.tip_voice_record_error);
                }
            }
        });
    }

    // 结束录音并回调结果
    public synchronized void cancelRecording() {
        // Finishes the take and keeps its result. It is called on release without the cancel icon,
        // on the 60-second limit and on focus loss.
        if (timer != null) {
            timer.cancel();
        }

        if (recorder != null) {
            try {
                // 释放音频焦点
                if (audioManager != null && focusRequest != null) {
                    audioManager.abandonAudioFocusRequest(focusRequest);
                }
                if (recording) {
                    recorder.stop(); // 停止录音
                }
                recorder.release(); // 释放 MediaRecorder
            } catch (Exception e) {
                RingLog.e(TAG, "停止录音时出错: " + e.getMessage(), e);
            } finally {
                recorder = null;
            }

            // 处理录音结果
            long duration = System.currentTimeMillis() - startTime;
            // startTime is set only after start() succeeds. A 450 ms or exactly 500 ms take is
            // reported as too short, and its file is deleted here.
            if (duration <= 0.5 * 1000) { // 时间不足
                if (filePath != null) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                if (controller != null) {
                    handler.post(new Runnable() { // 回调，录音时长过短
                        public void run() {
                            RecordVoController recordController = (RecordVoController) controller;
                            recordController.views.dismissIfShowing();
                            RecordListener listener = recordController.recordListener;
                            if (listener != null) {
                                listener.onRecordCancel();
                            }
                            RingToast.show(R.string.tip_record_time_too_short);
                        }
                    });
                }
            } else { // 正常录音完成
                // Copied before posting because the runnable runs later, and by then a new
                // ACTION_DOWN may already have set filePath for the next take.
                final String savedPath = filePath;
                if (controller != null) {
                    handler.post(new Runnable() { // 回调，录音成功
                        public void run() {
                            RecordVoController recordController = (RecordVoController) controller;
                            recordController.views.dismissIfShowing();
                            RecordListener listener = recordController.recordListener;
                            if (listener != null) {
                                // recordSeconds holds the whole seconds from the last timer tick.
                                // An 800 ms take passes the 500 ms check yet reports 0 seconds,
                                // and the 60-second auto stop reports 60.
                                listener.onRecordSuccess(savedPath, recordController.recordSeconds);
                            }
                        }
                    });
                }
            }
        } else { // 从未开启过录音
            // Reached when no recorder exists, for example on an end call after the recorder was
            // already released; only the cancel callback is sent.
            if (controller != null) {
                handler.post(new Runnable() { // 回调，录音取消
                    public void run() {
                        RecordVoController recordController = (RecordVoController) controller;
                        recordController.views.dismissIfShowing();
                        RecordListener listener = recordController.recordListener;
                        if (listener != null) {
                            listener.onRecordCancel();
                        }
                    }
                });
            }
        }
        // Cleared in all three branches so that the next ACTION_DOWN can start a new take.
        recording = false;
    }

    /**
     * Only AUDIOFOCUS_LOSS ends the take, and it goes through cancelRecording, so audio recorded
     * so far is kept when it is long enough; transient losses and ducking are ignored.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        // 处理焦点丢失
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            // 焦点丢失，结束录音
            cancelRecording();
        }
    }

}
