/*
 * Shows a translucent, title-less dialog and hands the recording work to a SendVoiceWrapper that
 * is built when the dialog is first created. Showing the dialog starts the wrapper, and hiding or
 * dismissing it calls stop(false) on the wrapper. The wrapper looks up its views through this
 * dialog and closes the interface by hiding the dialog, so one wrapper instance serves every later
 * show.
 */
package com.belvodex.im.logic.chat_friend.sendvoice;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.belvodex.im.R;

/**
 * 一个实现录音功能的对话框。
 * 
 */
public class SendVoiceDialog extends Dialog
{
	private static final String TAG = SendVoiceDialog.class.getSimpleName();
	
	/** 使用者所在的Acrtivity（本类的作用就是在使用者所在的Activity的UI界面上加一个录音界面）*/
	private Activity parentActivity = null;
	/** 对方uid */
	private String friendUid = "";
	/** 标识录音消息由哪种类型UI界面使用，可用于录音消息入库时使用 */
	private String usedFor = "";
	/**
	 * Never assigned in this class, so the wrapper always receives an empty gid.
	 */
	private String gid = "";
	
	protected SendVoiceWrapper sendVoiceWrapper = null;
	
	/**
	 * @param parent 使用者所在的Acrtivity
	 */
	public SendVoiceDialog(Activity parent, String friendUid,String usedFor)
	{
		// The translucent, title-less theme leaves the parent Activity visible behind the
		// recording popup.
		super(parent, android.R.style.Theme_Translucent_NoTitleBar);
		this.parentActivity = parent;
		this.friendUid = friendUid;
		this.usedFor = usedFor;
	}
	
	private void init()
	{
		// 初始化ui
		initViews();
		// 初始化监听器
		initListeners();
	}

	@Override
	public void dismiss()
	{
		if (sendVoiceWrapper != null)
			sendVoiceWrapper.stop(false);
		super.dismiss();
	}

	@Override
	public void hide()
	{
		super.hide();
		if (sendVoiceWrapper != null)
			sendVoiceWrapper.stop(false);
	}

	public void initListeners(){
		
	}

	public void initViews()
	{
		this.setContentView(R.layout.chatting_list_view_voice_recording_popup);
		this.setCanceledOnTouchOutside(false);
		
		// The wrapper exists only after onCreate has run, so show depends on it being set here;
		// hide and dismiss skip it until then.
		sendVoiceWrapper = new SendVoiceWrapper(parentActivity, friendUid,usedFor, gid)
		{
			@Override
			public void closeUI()
			{
				// Hiding rather than dismissing keeps the dialog and its wrapper for the next
				// show; hide() also stops the wrapper.
				SendVoiceDialog.this.hide();
			}

			@Override
			public View findViewById(int id)
			{
				return SendVoiceDialog.this.findViewById(id);
			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	 	super.onCreate(savedInstanceState);
	 	init();
	}
	
	@Override
	public void show()
	{
		super.show();
		
		// On the first show, super.show() runs onCreate, so the wrapper exists by the time this
		// line runs.
		sendVoiceWrapper.start();
	}
}
