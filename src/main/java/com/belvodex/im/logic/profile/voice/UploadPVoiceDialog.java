/*
 * Hosts the profile voice recording popup as a dialog and ties its lifecycle to an
 * UploadPVoiceWrapper. The wrapper is created in onCreate after the layout is set, and recording
 * starts on each show(). dismiss() and hide() stop recording without deleting the file. Subclasses
 * receive the uploaded file URL through processUploadVoice, which the wrapper's processUploadImpl
 * forwards to.
 */
package com.belvodex.im.logic.profile.voice;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.belvodex.im.R;

/**
 * 开始录音用户界面实现。
 * 
 */
public abstract class UploadPVoiceDialog extends Dialog {
	private static final String TAG = UploadPVoiceDialog.class.getSimpleName();
	private Activity parentActivity;
	
	/**
	 * Null until onCreate runs; dismiss, hide and show dereference it, so they rely on onCreate
	 * having run first.
	 */
	protected UploadPVoiceWrapper sendVoiceWrapper = null;
	
	public UploadPVoiceDialog(Activity parentActivity)
	{
		super(parentActivity, R.style.MyDialog5);
		this.parentActivity=parentActivity;
	}

	private void init() {
		initViews();
		
		initListeners();
	}
	
	@Override
	public void dismiss() {
		this.sendVoiceWrapper.stop(false);
		
		super.dismiss();
	}
	
	@Override
	public void hide() {
		super.hide();
		
		// The wrapper's closeUI calls hide, so stop often runs after the wrapper has already
		// stopped; stopImpl then finds nothing recording and returns null.
		this.sendVoiceWrapper.stop(false);
	}
	
	/**
	 * 界面文件上传完成后的处理。
	 * 
	 * @param voiceFileUrl 语音文件的下载URL，通过它可以在任意设备上下载该文件
	 */
	public abstract void processUploadVoice(String voiceFileUrl);

	public void initListeners() {
	}

	public void initViews() {
		setContentView(R.layout.main_more_profile_pvoice_recording_popup);
		setCanceledOnTouchOutside(false);

		// 使用沉浸式状态栏库
		ImmersionBar bar = ImmersionBar.with(this.parentActivity);
		bar.transparentStatusBar();
		bar.init();

		// 通过自定义的wrapper实现录音界面
		this.sendVoiceWrapper = new UploadPVoiceWrapper(this.parentActivity) {
			@Override
			public void processUploadImpl(String voiceFileUrl) {
				processUploadVoice(voiceFileUrl);
			}

			@Override
			public void closeUI() {
				// 录音完成处理中应调用此实现来关闭当前UI
				UploadPVoiceDialog.this.hide();
			}

			@Override
			public View findViewById(int id) {
				return UploadPVoiceDialog.this.findViewById(id);
			}
		};
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void show() {
		// On the first call, super.show() creates the dialog and runs onCreate, so
		// sendVoiceWrapper exists before start() is called below.
		super.show();
		
		// 在需要的时候再启动录音
		this.sendVoiceWrapper.start();
	}
}
