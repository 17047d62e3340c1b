/*
 * Drives press-to-talk voice recording from a view's touch events. ACTION_DOWN checks the
 * microphone permission, shows the popup, requests audio focus, then configures and starts the
 * MediaRecorder of the shared RecordManager. It also schedules a 100 ms timer that posts elapsed
 * seconds and amplitude to the manager's handler. ACTION_MOVE switches between the recording and
 * cancel displays by how far the finger has moved up. ACTION_UP or ACTION_CANCEL then calls
 * stopRecording to discard the take or cancelRecording to keep it. The constructor attaches itself
 * to the singleton manager and deletes temp_ files older than an hour in the background.
 */
package com.belvodex.im.custom.view.bottomview.recordview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.logic.chat_friend.sendvoice.SendVoiceHelper;
import com.belvodex.im.utils.MPermissionUtils;
import com.jalletia.devring.DevRing;
import com.jalletia.devring.other.RingLog;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the touch listener and as the VoiceRecordMarker given to RecordManager as its
 * controller; the manager casts it back to reach views and recordListener.
 */
public final class RecordVoController implements View.OnTouchListener, VoiceRecordMarker {

    static final String TAG = "RecordVoController";

    /**
     * Always RecordManager.instance, so every controller in the process shares one recorder and
     * one recording flag.
     */
    public final RecordManager manager;

    public final VoiceRecordWindow views;
    public final Context context;

    /**
     * Whole seconds of the current take. The timer's posted runnable writes it and
     * cancelRecording's success callback reads it.
     */
    public int recordSeconds;
    /**
     * Y of the pressing finger in view coordinates; the swipe-up distance is measured from it.
     */
    public int touchStartY = 0;
    /**
     * Starts at construction time, so a press within 100 ms of creating the controller is ignored,
     * just like one right after a stop.
     */
    public long lastStopTime = System.currentTimeMillis();
    /**
     * False from the 60-second auto stop until the next up or cancel event, so a finger that is
     * still down can neither start nor end another take.
     */
    public boolean touchEnabled = true;
    public final String[] permissions = {Manifest.permission.RECORD_AUDIO};

    // 构造方法
    public RecordVoController(Context context) {
        this.context = context;

        this.views = new VoiceRecordWindow(context);

        // 共用单例 RecordManager
        if (RecordManager.instance == null) {
            // The first controller creates the manager; each later one then takes it over by
            // replacing controller, so callbacks reach the most recent controller.
            RecordManager.instance = new RecordManager();
        }
        manager = RecordManager.instance;
        manager.controller = this;


        // ACTION_DOWN checks the save directory again and reports an error if it cannot be
        // created.
        File recordDir = new File(SendVoiceHelper.getSendVoiceSavedDir(context));
        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }

        // 子线程清理过期的 temp_ 临时语音文件
        new AsyncTask<Object, Object, Object>() {
            @Override
            public Object doInBackground(Object... voids) {
                try {
                    File dir = new File(SendVoiceHelper.getSendVoiceSavedDir(context));
                    if (dir.exists()) {
                        // TempVoiceFilter keeps names beginning with temp_, the prefix given to
                        // each new take's name at ACTION_DOWN.
                        File[] files = dir.listFiles(new TempVoiceFilter("temp_"));
                        if (files != null && files.length > 0) {
                            for (File file : files) {
                                if (file.isFile()) {
                                    if (file.exists()) {
                                        // Runs off the main thread. For example, a file last
                                        // modified 61 minutes ago is 3,660,000 ms old, which
                                        // reaches the 3,600,000 ms limit, so it is deleted.
                                        long maxLifeTime = 60 * 60 * 1000; // 最大生命期 60 分钟
                                        long fileOldTime = System.currentTimeMillis() - file.lastModified(); // 当前时间 - 文件最后修改时间
                                        if (fileOldTime >= maxLifeTime) { // 毫秒单位判断
                                            Log.d(TAG, "文件" + file.getAbsolutePath() + "距今已" + fileOldTime + "毫秒(超过了最大生存期" + maxLifeTime + ")了，即将被删除！");
                                            file.delete();
                                        } else {
                                            Log.d(TAG, "文件" + file.getAbsolutePath() + "距今只有" + fileOldTime + "毫秒(没有超过最大生存期" + maxLifeTime + ")，无需被删除.");
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // 异常捕获
                    Log.d(TAG, "清理目录" + SendVoiceHelper.getSendVoiceSavedDir(context) + "下的临时语音文件时出错了，" + e.getMessage(), e);
                }
                return null;
            }
        }.execute();
    }


    // 触摸监听
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {// 触屏开始

            // Blocked after an auto stop until the finger lifts.
            if (!touchEnabled) return true;

            touchStartY = (int) event.getY();

            // 距上次结束录音超过 100 毫秒且当前未在录音
            if ((System.currentTimeMillis() - lastStopTime > 100) && !manager.recording) {

                // 检查录音权限
                if (!MPermissionUtils.hasSelfPermissions(context, permissions)) {
                    // Only requests the permission; the user has to press again after granting it.
                    DevRing.permissionManager().requestEach((Activity) context, null, permissions[0]); // 申请麦克风权限
                    return true;
                }

                // 在这里通知正在开启录音了
                if (recordListener != null) {
                    // Sent before the recorder is set up; if setup then fails, showError follows
                    // with onRecordCancel.
                    recordListener.onRecordStart();
                }

                // 设置UI
                views.microphoneLayout.setVisibility(View.VISIBLE);
                views.trashImage.setVisibility(View.GONE);
                views.tipText.setText(R.string.motalk_voice_chat_tip_3);
                views.tipText.setTextColor(views.context.getResources().getColor(R.color.white));
                views.secondsText.setText("0\'\'");

                // Labelled block: break record skips the rest of setup after showError, but the
                // event is still re-dispatched below. recording stays false in that case, so the
                // move branch returns at once.
                record:
                try {
                    // 停止并释放之前的录制
                    if (manager.recorder != null) {
                        // A leftover recorder is stopped and released in separate tries so that a
                        // failing stop still lets release run.
                        try {
                            if (manager.recording) {
                                manager.recorder.stop();
                            }
                        } catch (Exception e) {
                            RingLog.e(RecordManager.TAG, "停止之前的录音时出错: " + e.getMessage());
                        }

                        try {
                            manager.recorder.release();
                        } catch (Exception e) {
                            RingLog.e(RecordManager.TAG, "释放之前的MediaRecorder时出错: " + e.getMessage());
                        }

                        manager.recorder = null;
                    }

                    // 发给主线程去显示窗口
                    if (manager.controller != null) {
                        // Posted to the handler because showAtLocation needs the Activity window;
                        // the context must be an Activity, as it must be for the permission
                        // request.
                        manager.handler.post(new Runnable() {
                            public void run() {
                                VoiceRecordWindow popupViews = ((RecordVoController) manager.controller).views;
                                if (!popupViews.popupWindow.isShowing()) {
                                    // 用 decorView 做 parent
                                    popupViews.popupWindow.showAtLocation(
                                            ((Activity) popupViews.context).getWindow().getDecorView(),
                                            Gravity.CENTER,
                                            0, 0
                                    );
                                }
                            }
                        });
                    }

                    // 申请音频焦点
                    manager.audioManager = (AudioManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                    /**
                     * Focus changes arrive through a Handler on the thread handling the touch; a
                     * permanent loss makes the manager call cancelRecording.
                     */
                    manager.focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).setAcceptsDelayedFocusGain(true).setWillPauseWhenDucked(true).setOnAudioFocusChangeListener(manager, new Handler()).build();
                    manager.audioManager.requestAudioFocus(manager.focusRequest);
                    manager.audioManager.setMode(AudioManager.MODE_NORMAL);

                    /**
                     * MediaRecorder needs this order: audio source, then output format, then
                     * encoder, then output file, then prepare, then start.
                     */
                    manager.recorder = new MediaRecorder();
                    // 设置麦克风音源
                    manager.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    // 设置输出格式为 AMR_NB
                    manager.recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                    // 设置编码为 AMR_NB
                    manager.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

                    // 获取录音保存目录
                    String saveDir = SendVoiceHelper.getSendVoiceSavedDirHasSlash(MyApplication.getInstance().getApplicationContext());
                    RingLog.i(RecordManager.TAG, "录音保存目录: " + saveDir);

                    /**
                     * Each failure below logs the error, calls showError and leaves the block
                     * through break record.
                     */
                    if (TextUtils.isEmpty(saveDir)) {
                        String error = "录音保存目录为空";
                        RingLog.e(RecordManager.TAG, error);
                        manager.showError(error);
                        break record;
                    }

                    // 确保目录存在
                    File dirFile = new File(saveDir);
                    if (!dirFile.exists()) {
                        boolean created = dirFile.mkdirs();
                        RingLog.i(RecordManager.TAG, "创建录音目录: " + saveDir + ", 结果: " + created);
                        if (!created) {
                            String error = "创建录音目录失败: " + saveDir;
                            RingLog.e(RecordManager.TAG, error);
                            manager.showError(error);
                            break record;
                        }
                    }

                    // 创建录音文件路径
                    manager.filePath = saveDir + SendVoiceHelper.constructVoiceFileName("temp_" + System.currentTimeMillis());
                    RingLog.i(RecordManager.TAG, "录音文件路径: " + manager.filePath);

                    if (TextUtils.isEmpty(manager.filePath)) {
                        String error = "录音文件路径为空";
                        RingLog.e(RecordManager.TAG, error);
                        manager.showError(error);
                        break record;
                    }

                    // 设置输出文件
                    try {
                        manager.recorder.setOutputFile(manager.filePath);
                        RingLog.i(RecordManager.TAG, "设置输出文件成功");
                    } catch (Exception e) {
                        RingLog.e(RecordManager.TAG, "设置输出文件失败: " + e.getMessage(), e);
                        // Rethrown so that the outer catch releases the recorder and gives back
                        // audio focus; prepare and start do the same.
                        throw e;
                    }

                    // 准备录音
                    try {
                        manager.recorder.prepare();
                        RingLog.i(RecordManager.TAG, "MediaRecorder prepare 成功");
                    } catch (Exception e) {
                        RingLog.e(RecordManager.TAG, "MediaRecorder prepare 失败: " + e.getMessage(), e);
                        throw e;
                    }

                    if (manager.controller != null) {
                        manager.handler.post(new Runnable() {
                            public void run() {
                                // 准备完成后无需额外处理
                            }
                        });
                    }

                    // 开始录音
                    try {
                        manager.recorder.start();
                        RingLog.i(RecordManager.TAG, "MediaRecorder start 成功");
                    } catch (Exception e) {
                        RingLog.e(RecordManager.TAG, "MediaRecorder start 失败: " + e.getMessage(), e);
                        throw e;
                    }


                    /**
                     * Set only after start() succeeds, so a failed start never counts as
                     * recording.
                     */
                    manager.startTime = System.currentTimeMillis();
                    manager.recording = true;

                    // 每 100 毫秒更新一次录制时长和音量
                    manager.timer = new Timer();
                    manager.timer.schedule(new TimerTask() {
                                               public void run() {
                                                   // getMaxAmplitude returns the peak since its
                                                   // previous call, so each tick reports the loudest
                                                   // sample of the last 100 ms or so.
                                                   int volume = manager.recorder.getMaxAmplitude();
                                                   if (manager.controller != null) {
                                                       // 时长更新逻辑
                                                       long currentTime = System.currentTimeMillis();
                                                       // Whole seconds since start; for example, 2,750 ms
                                                       // gives 2.
                                                       final int seconds = (int) ((currentTime - manager.startTime) / 1000);

                                                       // 更新时长显示
                                                       manager.handler.post(new Runnable() {
                                                           public void run() {
                                                               RecordVoController recordController = (RecordVoController) manager.controller;
                                                               VoiceRecordWindow recordViews = recordController.views;
                                                               recordViews.secondsText.setText(seconds + "s");
                                                               // At 60 s, touch is disabled, lastStopTime is
                                                               // stamped and the take ends the way a release would:
                                                               // discarded if the cancel icon shows, kept
                                                               // otherwise.
                                                               if (seconds >= 60) {
                                                                   // 录音达到 60 秒上限，自动结束
                                                                   recordController.recordSeconds = 60;
                                                                   recordController.touchEnabled = false;
                                                                   RecordManager recordManager = recordController.manager;
                                                                   boolean isVisible = recordViews.trashImage.getVisibility() == View.VISIBLE;
                                                                   if (recordManager.recording) recordController.lastStopTime = System.currentTimeMillis();
                                                                   if (isVisible) {
                                                                       recordManager.stopRecording();
                                                                   } else {
                                                                       recordManager.cancelRecording();
                                                                   }
                                                               } else {
                                                                   recordController.recordSeconds = seconds;
                                                               }
                                                           }
                                                       });

                                                       // 音量更新逻辑
                                                       Message msg = new Message();
                                                       // what 1 is the only code the manager's handler acts
                                                       // on; it maps the amplitude to a level image.
                                                       msg.what = 1;
                                                       msg.obj = volume;
                                                       manager.handler.sendMessage(msg);
                                                   }
                                               }
                                           }, 0, 100
                    );

                } catch (Exception e) {
                    String error = "启动录音时出错: " + e.getMessage();
                    RingLog.e(RecordManager.TAG, error, e);

                    // 清理资源
                    if (manager.recorder != null) {
                        // Released without stop() because start() was either not reached or
                        // failed.
                        try {
                            manager.recorder.release();
                        } catch (Exception ex) {
                            RingLog.e(RecordManager.TAG, "释放MediaRecorder时出错: " + ex.getMessage());
                        }
                        manager.recorder = null;
                    }

                    try {
                        if (manager.audioManager != null && manager.focusRequest != null) {
                            manager.audioManager.abandonAudioFocusRequest(manager.focusRequest);
                        }
                    } catch (Exception ex) {
                        RingLog.e(RecordManager.TAG, "释放音频焦点时出错: " + ex.getMessage());
                    }

                    manager.showError(error);
                }

                // 转为移动事件继续分发
                event.setAction(MotionEvent.ACTION_MOVE);
                // The same event is sent again as a move, so the move branch runs at once with
                // zero distance and keeps the recording display.
                view.dispatchTouchEvent(event);
            }

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {// 手指移动

            // Moves are ignored unless a take is running.
            if (!touchEnabled || !manager.recording) return true;

            boolean isVisible = views.trashImage.getVisibility() == View.VISIBLE;
            if (!isVisible) {// 取消图标未显示 - 录音中
                int touchY = (int) event.getY();
                // More than 80 px above the press point switches to the cancel display. For
                // example, moving from 500 to 410 is 90 px and switches; exactly 80 px does not.
                boolean canTrash = touchStartY - touchY > 80; // 上滑超过 80 像素
                if (canTrash) {
                    views.microphoneLayout.setVisibility(View.GONE);
                    views.trashImage.setVisibility(View.VISIBLE);
                    views.trashImage.setImageResource(R.mipmap.cancel);
                    views.tipText.setText(R.string.motalk_voice_chat_tip_4);
                }
            } else {// 取消图标已显示 - 录音中
                int touchY = (int) event.getY();
                boolean canTrash = touchStartY - touchY > 80; // 上滑超过 80 像素
                // Coming back to 80 px or less restores the recording display; for example, 430
                // after a press at 500 is 70 px.
                if (!canTrash) {
                    views.microphoneLayout.setVisibility(View.VISIBLE);
                    views.trashImage.setVisibility(View.GONE);
                    views.tipText.setText(R.string.motalk_voice_chat_tip_3);
                    views.tipText.setTextColor(views.context.getResources().getColor(R.color.white));
                }
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {// 触屏结束

            touchStartY = 0;

            // The auto stop already ended the take; this lift only re-enables touch.
            if (!touchEnabled) {// 录音已因时长上限自动结束
                touchEnabled = true;
                return true;
            }

            // 录音中
            if (manager.recording) {
                // Stamped only for a real take, so the next press is accepted once 100 ms have
                // passed.
                lastStopTime = System.currentTimeMillis();
            }

            boolean isVisible = views.trashImage.getVisibility() == View.VISIBLE;
            // With the cancel icon shown the take is discarded; otherwise it is kept, and only
            // while a take is running.
            if (isVisible) {
                manager.stopRecording();
            } else {
                // 仅在录音中才结束录音
                if (manager.recording) manager.cancelRecording();
            }
        }
        // Every branch returns true, so the view consumes the whole gesture and keeps receiving
        // its move and up events.
        return true;
    }

    /**
     * Accepts file names that start with the given prefix; null names are rejected.
     */
    public static class TempVoiceFilter implements FilenameFilter {

        private String prefix;

        public TempVoiceFilter(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public boolean accept(File file, String name) {
            return isTemp(name);
        }

        public boolean isTemp(String name) {
            return name != null && name.startsWith(prefix);
        }

    }

    /**
     * Set by whoever owns the controller. RecordManager reads it through controller when its
     * callbacks run, and a null listener means those callbacks are skipped.
     */
    public RecordListener recordListener;


}
