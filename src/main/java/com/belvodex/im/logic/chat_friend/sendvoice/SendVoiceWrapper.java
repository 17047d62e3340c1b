/*
 * Drives the voice recording panel: it starts and stops a VoiceRecorder, updates a duration label
 * and a volume image from the recorder's callbacks, and hands finished recordings to
 * SendVoiceProcessor. Subclasses supply findViewById and closeUI. The constructor builds the
 * recorder, binds views, wires the send and cancel buttons, and schedules background removal of
 * stale "temp_" files. start() resets state on the UI thread, arms a 60-second limit timer, and
 * then starts recording on a background thread. The send button and the timer's confirm dialog
 * both end in stop(false) followed by sendVoiceImpl. Dialogs cast parentActivity to
 * FragmentActivity, so the activity must be one.
 */
package com.belvodex.im.logic.chat_friend.sendvoice;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.media.DebugLog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.selsatec.android.DelayedHandler;
import com.selsatec.android.VoiceRecorder;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.dialog.CommonDialog;
import com.belvodex.im.R;
import com.belvodex.im.logic.chat_friend.utils.PromtHelper;
import com.jalletia.devring.other.RingLog;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import fileutil.FileUtils;

/**
 * The abstract findViewById and closeUI are called from this class's constructor, before any
 * subclass constructor body has run, so their implementations must not rely on subclass fields set
 * there.
 */
public abstract class SendVoiceWrapper {
	private static final String TAG = SendVoiceWrapper.class.getSimpleName();

	// 用于录音和发送声音文件的UI
	private ViewGroup layoutOfRecording = null;
	private Animation animLightEfect = null;
	private ImageView viewVolumn = null;
	private ImageView viewLightEfect = null;
	private TextView viewDuration = null;
	private View layoutSend = null;
	private Button btnCancel = null;

	/**
	 * Its getDuration() is read after stopping to give SendVoiceProcessor the recording length in
	 * milliseconds.
	 */
	private VoiceRecorder voiceRecorderWrapper = null;
	private Activity parentActivity = null;
	private String friendUid;
	private String usedFor;
	private String gid;

    /** 用于自动延时结束录音使用的句柄 */
	private DelayedHandler delayedHandler = null;

	/** 声音时长格式化显示用的格式化器 */
	public static  final SimpleDateFormat duraionFormatter = new SimpleDateFormat(
			"mm:ss");

	static {
		// UTC keeps a millisecond count formatted as a date equal to elapsed time. For example,
		// 75000 shows as "01:15" with no local offset added.
		duraionFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	/**
	 * Static and single-threaded, so cleanups from every wrapper instance run one at a time in
	 * submission order.
	 */
	private static final ExecutorService CLEAR_OLD_FILES_EXECUTOR = Executors.newSingleThreadExecutor();

	/**
	 * The order matters: initListeners dereferences layoutSend and btnCancel, which initViews
	 * sets. 3600000 ms is one hour, and "temp_" is the same prefix start() uses for new
	 * recordings.
	 */
	public SendVoiceWrapper(Activity parentActivity,String friendUid,String usedFor,String gid) {
		super();
		this.parentActivity = parentActivity;
		this.friendUid = friendUid ;
		this.usedFor = usedFor ;
		this.gid = gid ;

		initVoiceRecorderWrapper();
		// 初始化要用到的UI
		initViews();
		// 初始化UI的事件监听器
		initListeners();

		// 尝试清理录音存放临时文件夹中旧的文件（超过一小时的临时文件）
		tryClearOldFilesAsync(parentActivity, 3600000L
				,"temp_");
	}

	// 便于xml界面的灵活使用，首先定义两个Views的查找方法
	public abstract View findViewById(int id);
	public abstract void closeUI();

	/**
	 * Passing true stops the recording and deletes its temp file. Passing false assumes the
	 * recording has already been stopped.
	 */
	private void cancelRecording(boolean stopRecording) {
		if (stopRecording)
			stop(true);
		closeUI();
	}

	/**
	 * 刷新UI中的语音时长。
	 *
	 * @param duraionFormatter
	 *            时长格式化器
	 * @param viewDuration
	 *            显示时长的UI
	 * @param duration
	 *            当前时长
	 */
	public static void refreshDurationToUI(SimpleDateFormat duraionFormatter,
			TextView viewDuration, long duration) {
		viewDuration.setText(duraionFormatter.format(duration));
	}

	/**
	 * 刷新动画UI中的音量大小的显示。
	 *
	 * @param viewVolumn
	 *            显示音量大小画的UI
	 * @param volume
	 *            当前时间对应的声音大小
	 */
	public static void refreshVolumnAnimationToUI(ImageView viewVolumn,
			double volume) {
		if (volume < 200.0) {
			viewVolumn.setImageResource(R.drawable.record_animate_01);
		} else if (volume >= 200.0 && volume < 400) {
			viewVolumn.setImageResource(R.drawable.record_animate_02);
		} else if (volume >= 400.0 && volume < 800) {
			viewVolumn.setImageResource(R.drawable.record_animate_03);
		} else if (volume >= 800.0 && volume < 1600) {
			viewVolumn.setImageResource(R.drawable.record_animate_04);
		} else if (volume >= 1600.0 && volume < 3200) {
			viewVolumn.setImageResource(R.drawable.record_animate_05);
		} else if (volume >= 3200.0 && volume < 5000) {
			viewVolumn.setImageResource(R.drawable.record_animate_06);
		} else if (volume >= 5000.0 && volume < 7000) {
			viewVolumn.setImageResource(R.drawable.record_animate_07);
		} else if (volume >= 7000.0 && volume < 10000.0) {
			viewVolumn.setImageResource(R.drawable.record_animate_08);
		} else if (volume >= 10000.0 && volume < 14000.0) {
			viewVolumn.setImageResource(R.drawable.record_animate_09);
		} else if (volume >= 14000.0 && volume < 17000.0) {
			viewVolumn.setImageResource(R.drawable.record_animate_10);
		} else if (volume >= 17000.0 && volume < 20000.0) {
			viewVolumn.setImageResource(R.drawable.record_animate_11);
		} else if (volume >= 20000.0 && volume < 24000.0) {
			viewVolumn.setImageResource(R.drawable.record_animate_12);
		} else if (volume >= 24000.0 && volume < 28000.0) {
			viewVolumn.setImageResource(R.drawable.record_animate_13);
		} else if (volume >= 28000.0) {
			viewVolumn.setImageResource(R.drawable.record_animate_14);
		}
	}

	/**
	 * A null path means stop found no active recording or failed to stop it. Duration is read from
	 * the recorder after stopping, so it is the final length.
	 */
	private void sendVoiceImpl(String tempVoicePath) {
	    if(tempVoicePath != null) {
			new SendVoiceProcessor(parentActivity,this.usedFor,this.friendUid,  tempVoicePath
					, voiceRecorderWrapper.getDuration(),gid).doSend();
	    }
	    // 语音文件的路径名居然为null，肯定是遇到问题了
	    else {
	    	WidgetUtils.showToast(parentActivity.getString(R.string.chat_sendvoice_voice_file_invalid)
	    			, WidgetUtils.ToastType.WARN);
	    }
	}

	/**
	 * 显示录音UI。
	 *
	 * @param show
	 *            true表示显示，否则不显示.
	 */
	private void showRecordingUI(boolean show) {
		// The interpolator is set after startAnimation and cleared when hiding, while the
		// animation object itself is reused across recordings.
		if (show) {
			viewLightEfect.startAnimation(animLightEfect);
			animLightEfect.setInterpolator(new LinearInterpolator());
			layoutOfRecording.setVisibility(View.VISIBLE);
		} else {
			layoutOfRecording.setVisibility(View.GONE);
			viewLightEfect.clearAnimation();
			animLightEfect.setInterpolator(null);
		}
	}

    /**
     * Any previous timer is cancelled first, so at most one limit timer exists. After 60000 ms it
     * stops without deleting the file and asks whether to send.
     */
    private void startupMaxTimeDelayer() {
        // 开启录音前先停下最大录音定时器（如果定时器不为null的话）
        stopMaxTimeDelayer();
        // 开启最大录音定时器（60秒）
        delayedHandler = new DelayedHandler(60000) {
            @Override
			public void fireRun() {
    			// 停止语音的录制
    			final String tempVoicePath = SendVoiceWrapper.this.stop(false);

                DebugLog.log("tempVoicePath==", tempVoicePath);
    			// 然后弹出窗口提示用户是否要发送语音了
    			FragmentActivity f = (FragmentActivity) parentActivity;
			    new CommonDialog.Builder()
                        .setTitle(R.string.general_prompt)
                        .setMessage(
                                parentActivity
                                        .getString(
                                                R.string.chat_playvoice_send_for_at_max_hint))
                        .setCancelBtn(R.string.general_no,
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // 关闭UI，并不发送语音录制
                                        closeUI();
                                        // Recording has already stopped, so false is passed. The
                                        // unsent file stays on disk under its temp_ name until
                                        // tryClearOldFiles removes it after an hour.
                                        cancelRecording(false);
                                    }
                                })
                        .setConfirmBtn(R.string.send,
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // 关闭UI，并发送已录制的语音
                                        closeUI();
                                        sendVoiceImpl(tempVoicePath);
                                    }
                                }).build().show(f.getSupportFragmentManager());
            }
        };
    }

	/**
	 * 停止真正的录音过程，并根据需要删除临时保存的文件。
	 *
	 * @return 如果成功停止了返回保存的临时录音文件名，否则返回null
	 */
	private String stopImpl(boolean isDeleteTempFile) {
		// 停止最大录音时长的定时器（以免手动停止了录制，定时器还要执行哦）
		stopMaxTimeDelayer();
		// 仅当现在处于录音状态下的时候才真正停止
		if (voiceRecorderWrapper.isRecording()) {
			// 声音文件保存的名字
			String tempVoicePath = null;
			// The timer is cancelled before this point so a manual stop is not followed by the
			// timeout prompt. If deleting the file fails, the path is still returned; when
			// deletion succeeds, the returned path points to a file that no longer exists.
			try {
				// 停止正在的录音
				tempVoicePath = voiceRecorderWrapper.stop();
				// 需要时删除录音产生的临时文件
				if (isDeleteTempFile) {
					try {
						FileUtils.deleteFile(tempVoicePath);
					} catch (Exception e) {
						Log.e(TAG, e.getMessage(), e);
					}
				}

				return tempVoicePath;
			} catch (Exception e) {
				Log.e(TAG, "停止录音时出错了：" + e.getMessage() + "("
						+ tempVoicePath + ")", e);
			}
		}

		return null;
	}

    /**
     * Safe to call repeatedly, because nulling the field makes later calls no-ops until a new
     * timer is created.
     */
    private void stopMaxTimeDelayer() {
		if (delayedHandler != null) {
            delayedHandler.stop();
            delayedHandler = null;
		}
	}

	/**
	 * 尝试清理录音临时文件存放目录下的旧文件。
	 * <p>
	 * <b>说明：</b><br>
	 * 正常情况下，录完的音语文件会被发送走或是被用户主动取消，但极端情况下出现异常导致未被删除的（
	 * 如正常录制结束后，自动触发的发送过程被底层操作系统或其它因素给干掉了），这里就要及时清除掉这些
	 * 在文件系统里占用了空间的垃圾了。
	 */
	public static void tryClearOldFiles(Context context,
			long MAX_TIME_FOR_OLD_VOICE_FILE, String TEMP_VOICE_FILE_PREFIX) {
		// Deletes prefix-matching files in the save directory whose age is at least the limit. For
		// example, with a one-hour limit, a file modified 90 minutes ago has age 5,400,000 ms and
		// is removed. An exception ends the whole pass and is only logged.
		try {
			File f = new File(SendVoiceHelper.getSendVoiceSavedDir(context));
			if (f.exists()) {
				final File[] files = f.listFiles(new TempVoiceFilter(TEMP_VOICE_FILE_PREFIX));
				if (files != null && files.length > 0) {
					for (File file : files) {
						// 再判断一次保险（哪怕有子目录或其它奇葩文件，也不至于出错）
						if (file.isFile() && file.exists()) {
							// 当前时间与文件生成的时间差
							long fileAge = System.currentTimeMillis() - file.lastModified();
							// lastModified returns 0 when it cannot be read, which gives a huge
							// age and so qualifies the file for deletion.
							if (fileAge >= MAX_TIME_FOR_OLD_VOICE_FILE) {
								Log.d(TAG, "文件" + file.getAbsolutePath()
										+ "距今已" + fileAge + "毫秒(超过了最大生存期"
										+ MAX_TIME_FOR_OLD_VOICE_FILE + ")了，即将被删除！");
								file.delete();
							} else {
								Log.d(TAG, "文件" + file.getAbsolutePath()
										+ "距今只有" + fileAge + "毫秒(没有超过最大生存期"
										+ MAX_TIME_FOR_OLD_VOICE_FILE + ")，无需被删除.");
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Log.d(TAG,"清理目录" + SendVoiceHelper.getSendVoiceSavedDir(context)
							+ "下的临时语音文件时出错了，" + e.getMessage(), e);
		}
	}

	/**
	 * Returns at once, and the task result is ignored.
	 */
	public static void tryClearOldFilesAsync(final Context context,
			final long MAX_TIME_FOR_OLD_VOICE_FILE, final String TEMP_VOICE_FILE_PREFIX) {
		// Runs on a shared single-thread executor, not on the default AsyncTask
		// executor.
		new AsyncTask<Object, Object, Object>() {
			@Override
			public Object doInBackground(Object... params) {
				tryClearOldFiles(context, MAX_TIME_FOR_OLD_VOICE_FILE, TEMP_VOICE_FILE_PREFIX);
				return null;
			}
		}.executeOnExecutor(CLEAR_OLD_FILES_EXECUTOR);
	}

	/**
	 * 录音存放临时文件夹中的文件过滤器，用户便于清理操作时仅操作这些特定文件。
	 *
	 */
	public static class TempVoiceFilter implements FilenameFilter {

		/**
		 * 文件名前缀。
		 */
		private String prefix = null;

		public TempVoiceFilter(String prefix) {
			super();
			this.prefix = prefix;
		}

		@Override
		public boolean accept(File dir, String filename) {
			return isTemp(filename);
		}

		/**
		 * A null filename is rejected rather than passed to startsWith.
		 */
		public boolean isTemp(String filename) {
			return filename != null && filename.startsWith(prefix);
		}
	}

	/**
	 * Must run after initViews, because both listeners are set on views that initViews looks up.
	 */
	public void initListeners(){
		layoutSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendVoice();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelRecording(true);
			}
		});
	}

	/**
	 * Each id must exist in the subclass's layout with the view type it is cast to, otherwise a
	 * ClassCastException occurs or a later call fails on null.
	 */
	public void initViews(){
		layoutOfRecording = (ViewGroup) findViewById(R.id.chatting_list_view_record_frame_llRecording);
		animLightEfect = AnimationUtils.loadAnimation(parentActivity,
				R.anim.chatting_list_view_voice_recording_light_rotate);
		layoutSend = findViewById(R.id.chatting_list_view_record_frame_llSend);
		viewVolumn = (ImageView) findViewById(R.id.chatting_list_view_record_frame_viewVolumn);
		viewLightEfect = (ImageView) findViewById(R.id.chatting_list_view_record_frame_viewLightEfect);
		viewDuration = (TextView) findViewById(R.id.chatting_list_view_record_frame_viewDuration);

		btnCancel = (Button) findViewById(R.id.chatting_list_view_record_frame_btnCalcel);

	}

	/**
	 * The recorder's callbacks reach back into this wrapper's views, so initViews must have run
	 * before recording begins.
	 */
	public void initVoiceRecorderWrapper(){
		voiceRecorderWrapper = new VoiceRecorder(parentActivity) {
			@Override
			public void durationChanged(long duration) {
				refreshDurationToUI(duraionFormatter, SendVoiceWrapper.this.viewDuration, duration);
			}

			@Override
			public void volumnCaptured(double volumn) {
				refreshVolumnAnimationToUI(SendVoiceWrapper.this.viewVolumn, volumn);
			}
		};
	}

	/**
	 * false keeps the recorded file so SendVoiceProcessor can rename and send it. The UI is closed
	 * before sending starts.
	 */
	public void sendVoice() {
		String tempVoicePath =  stop(false);
		RingLog.i("tempVoicePath===" + tempVoicePath);

		closeUI();

		// 然后真正把语音文件发出去
		sendVoiceImpl(tempVoicePath);
	}

	/**
	 * 异步开启录音。
	 */
	public void start() {
		// onPreExecute runs on the UI thread before the background start, so the 60-second timer
		// begins slightly before recording actually does. Any recording left from an earlier run
		// is stopped first without deleting its file.
		new AsyncTask<Object, Boolean, Boolean>() {
			@Override
			public void onPreExecute() {
				// 停止上一次有可能没有真正停止的录音
				stopImpl(false);

				// 重置录制时长（这样每次开启新录制的时候，长度就不会有前面的记录哦）
				voiceRecorderWrapper.resetDuration();
				// 刷新显示时长
				refreshDurationToUI(duraionFormatter, viewDuration,
						voiceRecorderWrapper.getDuration());

				// 录音启动前的UI处理
				showRecordingUI(true);

				// 提示声音
				PromtHelper.voiceRecordingPromt(parentActivity);

				// 开启最大录音定时器
				startupMaxTimeDelayer();
			}

			@Override
			public Boolean doInBackground(Object... params) {
				boolean processedOK = false;
				try {
					final String tempSavedPath = SendVoiceHelper
							.getSendVoiceSavedDirHasSlash(parentActivity)
						    + SendVoiceHelper
								.constructVoiceFileName("temp_"+ String.valueOf(System
										.currentTimeMillis()));

					RingLog.i("tempSavedPath====" + tempSavedPath);
					// 开始录音（真正的录制）
					voiceRecorderWrapper.start(tempSavedPath);

					processedOK = true;

				} catch (Exception e) {
					Log.e(TAG, "开启录音时出错了：" + e.getMessage(), e);
				}

				return processedOK;
			}

			@Override
			public void onPostExecute(Boolean result) {
				// 录音启动失败
				if (result != null && result == false) {
					// 关闭最大录音定时器
					stopMaxTimeDelayer();
					// 关闭正在录音的动画哦
					showRecordingUI(false);

					// 弹出对话框提示用户录音启动失败
					FragmentActivity f = (FragmentActivity) parentActivity;
					new CommonDialog.Builder()
							.setTitle(R.string.general_prompt)
							.setMessage(
									parentActivity
											.getString(
													R.string.chat_sendvoice_startup_recorder_faild))
							.setConfirmBtn(R.string.general_ok,
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// 先强制停录音（且删除掉已录制的有可能会有的临时文件）
											stop(true);
											// 关闭该录音录制面板
											closeUI();
										}
									}).build().show(f.getSupportFragmentManager());
				}
			}
		}.execute();
	}

	/**
	 * Hides the recording UI and resets the label to "00:00" whether or not a recording was
	 * active. The returned path comes straight from stopImpl and may be null.
	 */
	public String stop(boolean isDeleteTempFile) {
		String tempVoicePath = stopImpl(isDeleteTempFile);
		// 最后把正在录音的界面动画关闭掉
		showRecordingUI(false);
		// 刷新显示时长为0
		refreshDurationToUI(duraionFormatter,
				viewDuration, 0);
		return tempVoicePath;
	}
}
