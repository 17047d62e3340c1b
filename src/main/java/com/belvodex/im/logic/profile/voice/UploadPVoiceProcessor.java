/*
 * Runs the upload step for a finished recording. doSend hands the temp file path and duration to
 * SendVoiceProcessor.beforeSend and captures the server-side file name passed to its observer. On
 * success it plays a prompt and passes that name to the subclass's processUpload.
 */
package com.belvodex.im.logic.profile.voice;

import android.content.Context;

import com.belvodex.im.logic.chat_friend.sendvoice.SendVoiceProcessor;
import com.belvodex.im.logic.chat_friend.utils.PromtHelper;

import java.util.Observable;
import java.util.Observer;

/**
 * 录音完成后的上传处理。
 * 
 */
public abstract class UploadPVoiceProcessor {
	private Context context = null;
	// 待发送的语音的本地临时文件路径
	private String tempVoicePath = null;
	/**
	 * 录音时长，单位：毫秒
	 */
	private long duration = 0L;
	// 服务器端返回的处理后的文件名
	private String processedFileName = null;
	
	/**
	 * 准备完成后的发送实现。
	 * 
	 * @param fileUrl 语音文件的下载URL，通过它可以在任意设备上下载该文件
	 */
	public abstract void processUpload(String fileUrl);
	
	public UploadPVoiceProcessor(Context context, String tempVoicePath, long duration) {
		this.context = context;
		
		this.tempVoicePath = tempVoicePath;
		
		this.duration = duration;
	}
	
	public void doSend() {
		// processUpload later gets whatever the observer last stored, or null if the observer was
		// not called before beforeSend returned.
		boolean mOK = SendVoiceProcessor.beforeSend(context, tempVoicePath, duration, 1, new Observer() {
			public void update(Observable o, Object arg) {
				// 服务器端返回的处理后的文件名
				UploadPVoiceProcessor.this.processedFileName = (String)arg;
			}
		});
		
		// 发送成功了才要通知对方
		if(mOK) {
			// 增加消息提示
			PromtHelper.voiceSendPromt(this.context);
			
			// 通知语音消息发送完成并传递远程存放文件的名称
			this.processUpload(this.processedFileName);
		}
	}
}
