/*
 * Drives the recording popup: it binds views through the abstract findViewById, wraps a
 * VoiceRecorder whose callbacks refresh the duration and volume views, and guards each recording
 * with a DelayedHandler timer. start() stops any earlier recording, shows the UI and arms the
 * timer on the UI thread, then opens a temp_ file in the background. stop() ends recording, hides
 * the UI and resets the shown duration. Sending stops without deleting and hands the path to an
 * UploadPVoiceProcessor, whose result reaches processUploadImpl. Cancelling stops with deletion
 * and calls closeUI.
 */
package com.belvodex.im.logic.profile.voice;

import android.app.Activity;
import android.os.AsyncTask;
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
import com.belvodex.im.logic.chat_friend.sendvoice.SendVoiceHelper;
import com.belvodex.im.logic.chat_friend.sendvoice.SendVoiceWrapper;
import com.belvodex.im.logic.chat_friend.utils.PromtHelper;
import fileutil.FileUtils;

/**
 * 录音用户界面实现。
 * 
 */
public abstract class UploadPVoiceWrapper {
	private static final String TAG = UploadPVoiceWrapper.class.getSimpleName();
	
	private Activity parentActivity;
	
	// 录音时的布局根视图对象
	private ViewGroup layoutOfRecording = null;
	// 录音过程的动画对象
	private Animation animLightEfect = null;
	
	// 录音时显示音量的视图对象
	private ImageView viewVolumn = null;
	// 录音过程显示的灯光闪烁对象
	private ImageView viewLightEfect = null;
	// 录音时显示录音时长的视图对象
	private TextView viewDuration = null;
	// 正在录音悬浮窗口中的发送按钮对象
	private View layoutSend = null;
	// 正在录音悬浮窗口中的取消按钮对象
	private Button btnCancel = null;
	
	// 录音时处理录音流程的对象
	private VoiceRecorder voiceRecorderWrapper = null;
	
	// 强制停止录音（当录音超时的时候）
	private DelayedHandler delayedHandler = null;
	
	/**
	 * initViews must run before initListeners, which sets click handlers on layoutSend and
	 * btnCancel. Because this runs inside the constructor, findViewById implementations are called
	 * before their own subclass fields are initialised.
	 */
	public UploadPVoiceWrapper(Activity parentActivity) {
		this.parentActivity = parentActivity;
		
		this.initVoiceRecorderWrapper();

		initViews();
		
		initListeners();
		
		// Clears old files through SendVoiceWrapper, passing 3600000 ms and the same temp_ prefix
		// that start() gives new recordings.
		SendVoiceWrapper.tryClearOldFilesAsync(this.parentActivity, 3600000L, "temp_");
	}

	/**
	 * 录音完成处理中应调用此实现以更新语音消息发送列表界面
	 * 
	 * @param fileUrl 语音文件的下载URL，通过它可以在任意设备上下载该文件
	 */
	public abstract void processUploadImpl(String fileUrl);
	
	/**
	 * 录音完成处理中应调用此实现来关闭当前UI
	 */
	public abstract void closeUI();
	
	/**
	 * 查找id对应的视图对象。
	 */
	public abstract View findViewById(int id);
	
	/**
	 * 请求取消语音录制
	 */
	private void cancelRecording(boolean close)
	{
		// With close true, the current recording is stopped and its file deleted first. The
		// timeout dialog passes false because the recording has already been stopped there.
		if(close)
			this.stop(true);
		
		this.closeUI();
	}
	
	/**
	 * 显示正在录音窗口
	 */
	private void showRecordingUI(boolean displayIt)
	{
		// 显示对话框时
		if(displayIt)
		{
			this.viewLightEfect.startAnimation(animLightEfect);
			// 设置匀速旋转
			this.animLightEfect.setInterpolator(new LinearInterpolator());
			this.layoutOfRecording.setVisibility(View.VISIBLE);
		}
		// 关闭对话框时
		else
		{
			// Hiding reverses the display branch: the view is gone, the animation is cleared and
			// the interpolator is reset to null.
			this.layoutOfRecording.setVisibility(View.GONE);
			
			this.viewLightEfect.clearAnimation();
			this.animLightEfect.setInterpolator(null);
		}
	}
	
	private void sendVoiceImpl(String voicePath) {
		// 如果录制的语音路径有效时
		if(voicePath != null)
		{
			// 构造本地语音处理对象（其中将处理发送语音操作）
			UploadPVoiceProcessor processor = new UploadPVoiceProcessor(this.parentActivity, voicePath, this.voiceRecorderWrapper.getDuration()) {
				@Override
				public void processUpload(String fileUrl) {
					processUploadImpl(fileUrl);
				}
			};
			
			// 处理发送语音消息
			processor.doSend();
		}
		else
			// 提示：语音录制过程中出错没能定义新文件路径时
			WidgetUtils.showToast(this.parentActivity.getString(R.string.main_more_profile_pvoice_upload_validpath), WidgetUtils.ToastType.WARN);
	}

	/**
	 * 设置最长录音时间限制
	 */
	private void startupMaxTimeDelayer() {
		// Cancels any earlier timer first, so each wrapper has at most one pending limit.
		this.stopMaxTimeDelayer();
		
		// 60000 is the limit handed to DelayedHandler. When fireRun runs, it stops the recording
		// but keeps the file, so the user can still choose to send it.
		delayedHandler = new DelayedHandler(60000){
			@Override
			public void fireRun() {
				// 先停止录音
				final String voicePath = UploadPVoiceWrapper.this.stop(false);
				
				// parentActivity must be a FragmentActivity here, or this cast throws
				// ClassCastException; the same holds in onPostExecute of start().
				FragmentActivity fragmentActivity = (FragmentActivity) parentActivity;

				// 显示警示提示
				new CommonDialog.Builder()
						.setTitle(R.string.general_prompt)
						.setMessage(parentActivity.getString(
								R.string.main_more_profile_pvoice_upload_timesolong_hint))
						.setCancelBtn(R.string.general_no,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Discards by closing the UI without deleting the file.
										// cancelRecording(false) skips stop because recording has
										// already ended.
										UploadPVoiceWrapper.this.closeUI();
										// 退出录音UI
										cancelRecording(false);
									}
								})
						.setConfirmBtn(parentActivity.getString(R.string.send),
								new View.OnClickListener() {
									public void onClick(View v) {
										UploadPVoiceWrapper.this.closeUI();

										// 直接发送语音
										sendVoiceImpl(voicePath);
									}
								}).build().show(fragmentActivity.getSupportFragmentManager());
			}
		};
	}

	private String stopImpl(boolean deleteFile)
	{
		// 结束录音时要停止计时
		this.stopMaxTimeDelayer();
		
		if (this.voiceRecorderWrapper.isRecording()) {
			try {
				String path = this.voiceRecorderWrapper.stop();
				
				// A failed delete is only logged. The path is still returned even after a
				// successful delete, so callers passing true should not use it.
				if (deleteFile) {
					try {
						FileUtils.deleteFile(path);
					} catch (Exception e) {
						Log.e(TAG, e.getMessage(), e);
					}
				}
				
				return path;
			} catch (Exception ex) {
				// An error from the recorder's stop falls through to return null, which
				// sendVoiceImpl treats as an invalid path.
				Log.e(TAG, "停止录音时出错了：" + ex.getMessage(), ex);
			}
		}
		
		return null;
	}
	
	private void stopMaxTimeDelayer()
	{
		// Repeated calls find the field null and do nothing.
		if(this.delayedHandler != null)
		{
			this.delayedHandler.stop();
			this.delayedHandler = null;
		}
	}
	
	public void initListeners() {
		this.layoutSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendVoice();
			}
		});
		this.btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelRecording(true);
			}
		});
	}
	
	public void initViews() {
		this.layoutOfRecording = (ViewGroup) this.findViewById(R.id.main_more_profile_pvoice_recording_popup_llRecording);
		this.animLightEfect = AnimationUtils.loadAnimation(parentActivity, R.anim.chatting_list_view_voice_recording_light_rotate);
		this.layoutSend = this.findViewById(R.id.main_more_profile_pvoice_recording_popup_llSend);
		this.viewVolumn = (ImageView) this.findViewById(R.id.main_more_profile_pvoice_recording_popup_viewVolumn);
		this.viewLightEfect = (ImageView) this.findViewById(R.id.main_more_profile_pvoice_recording_popup_viewLightEfect);
		this.viewDuration = (TextView) this.findViewById(R.id.main_more_profile_pvoice_recording_popup_viewDuration);
		this.btnCancel = (Button) this.findViewById(R.id.main_more_profile_pvoice_recording_popup_btnCalcel);
	}
	
	/**
	 * 初始化录音处理包装器。
	 */
	public void initVoiceRecorderWrapper() {
		// The callbacks read viewDuration and viewVolumn at the time they are invoked, so they see
		// the views that initViews binds later in the constructor.
		this.voiceRecorderWrapper = new VoiceRecorder(this.parentActivity) {
			@Override
			public void durationChanged(long duration) {
				SendVoiceWrapper.refreshDurationToUI(SendVoiceWrapper.duraionFormatter, viewDuration, duration);
			}

			@Override
			public void volumnCaptured(double volumn) {
				SendVoiceWrapper.refreshVolumnAnimationToUI(viewVolumn, volumn);
			}
		};
	}

	/**
	 * 用户在点发送按钮后的实现。
	 */
	public void sendVoice() {
		// Passes false so the file is kept for sendVoiceImpl; the UI is closed before the upload
		// starts.
		String voicePath = this.stop(false);
		
		this.closeUI();
		
		this.sendVoiceImpl(voicePath);
	}

	/**
	 * 开始录音。
	 */
	public void start() {
		// onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker
		// thread, so all view and timer work stays out of doInBackground.
		new AsyncTask<Object, Boolean, Boolean>() {
			@Override
			public void onPreExecute() {
				// 先停止原来的录音
				stopImpl(false);
				
				voiceRecorderWrapper.resetDuration();
				SendVoiceWrapper.refreshDurationToUI(SendVoiceWrapper.duraionFormatter, viewDuration, voiceRecorderWrapper.getDuration());
				
				// 显示UI
				showRecordingUI(true);
				
				// 增加消息提示
				PromtHelper.voiceRecordingPromt(parentActivity);
				
				// 设置最长录音时间限制
				startupMaxTimeDelayer();
			}

			@Override
			public Boolean doInBackground(Object... paramArrayOfParams) {
				try {
					// 构造临时存放语音文件的绝对路径
					String fileUrl = VoiceStorage.getVoiceDirWithSlash() 
							+ SendVoiceHelper.constructVoiceFileName("temp_" + System.currentTimeMillis()); 
					
					voiceRecorderWrapper.start(fileUrl);
					return true;
				} catch (Exception ex) {
					Log.e(TAG, "开启录音时出错了：" + ex.getMessage(), ex);
					return false;
				}
			}

			@Override
			public void onPostExecute(Boolean success) {
				// 开始录音失败了
				if(success != null && !success)
				{
					// 取消最大时间限制
					stopMaxTimeDelayer();
					
					// 隐藏UI
					showRecordingUI(false);
					
					FragmentActivity fragmentActivity = (FragmentActivity) parentActivity;
					
					// 显示警示提示
					new CommonDialog.Builder()
							.setTitle(R.string.general_prompt)
							.setMessage(parentActivity.getString(R.string.main_more_profile_pvoice_upload_startfaild))
							.setConfirmBtn(R.string.general_ok, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Deletes any partly written file before closing.
									UploadPVoiceWrapper.this.stop(true);
									UploadPVoiceWrapper.this.closeUI();
								}
							})
							.build().show(fragmentActivity.getSupportFragmentManager());
				}
			}
		}.execute();
	}

	/**
	 * 停止录音并隐藏录音窗口界面。
	 * 
	 * @param deleteFile 停止后要删除本地录制的文件
	 * @return 本地录制的语音文件路径，未在录音或出错时返回null
	 */
	public String stop(boolean deleteFile) {
		// Whatever stopImpl returns, the UI is hidden and the shown duration is reset to 0. The
		// returned path is null when nothing was recording or stopping failed.
		String voicePath = this.stopImpl(deleteFile);
		
		// 隐藏UI
		this.showRecordingUI(false);
		
		// 恢复语音录制时长
		SendVoiceWrapper.refreshDurationToUI(SendVoiceWrapper.duraionFormatter, this.viewDuration, 0);

		return voicePath;
	}
}
