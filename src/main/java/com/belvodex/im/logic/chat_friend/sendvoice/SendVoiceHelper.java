/*
 * Collects the static steps for voice messages. It picks the directory where recordings are saved,
 * and it builds and parses file names whose digits before the first underscore hold a duration in
 * milliseconds. It uploads a file through VoiceUploadAsync on ServerConfig.backgroundExecutor. On
 * completion it either marks the Message as failed in SQLite, or rewrites its media to the
 * uploaded source file, saves it and sends it through the single-chat or group-chat helper.
 * Short-video duration lookup reuses the same file-name parsing and falls back to reading media
 * metadata from a local file or an md5-keyed cache file.
 */
package com.belvodex.im.logic.chat_friend.sendvoice;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Environment;
import android.support.v4.media.DebugLog;
import android.text.TextUtils;
import android.util.Log;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.WidgetUtils;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.bean.UploadResult;
import com.belvodex.im.configure.ServerConfig;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.chat_friend.sendshortvideo.ReceivedShortVideoHelper;
import com.belvodex.im.logic.chat_friend.utils.MessageHelper;
import com.belvodex.im.logic.chat_group.utils.GMessageHelper;
import com.belvodex.im.logic.profile.voice.VoiceStorage;
import com.belvodex.im.network.http.HttpFileUploadHelper;
import com.belvodex.im.room.entity.Message;
import com.jalletia.devring.other.RingLog;

import java.io.File;
import java.util.HashMap;

public class SendVoiceHelper {

	private static final String TAG = "SendVoiceHelper";

	/**
	 * 发送的语音留言的临时文件名前缀
	 */
	public static final String TEMP_VOICE_FILE_NAME_PREFIX = "temp_";

	/**
	 * 发送的语音留言的最短时长
	 */
	public static final long MIN_DURATION_FOR_SEND = 1L;

	/**
	 * 发送的语音留言的最长时长（毫秒）
	 */
	public static final long MAX_DURATION_FOR_SEND = 60 * 1000;

	/**
	 * 用于定时清理过久的语音留言文件时，认为的过久指的是多长时间前的。本常量就是表示这个时长（一小时）。
	 */
	public static final long MAX_TIME_FOR_OLD_VOICE_FILE = 60 * (60 * 1000);

	/**
	 * 语音文件的存储路径
	 * 
	 * @param context
	 * @return 语音文件目录，无法取得时返回null
	 */
	public static String getSendVoiceSavedDir(Context context) {
		// API 29 and above use the app-specific external files directory, or the internal files
		// directory when that is null. Older versions use the shared external storage root and
		// return null when it does not exist. Every branch appends the same subdirectory, and the
		// directory is only named here, never created.
		int sdkVersion = Build.VERSION.SDK_INT;
		String voiceDir = null;
		if (sdkVersion >= 29) {
			File file = context.getExternalFilesDir(null);
			if (file != null) {
				String s = file.getAbsolutePath();
				voiceDir = s + "/" + "babaoa/voice";
			} else {
				File f = context.getFilesDir();
				if (f != null) {
					String s = f.getAbsolutePath();
					voiceDir = s + "/" + "babaoa/voice";
				}
			}
		} else {
			// 外部存储不存在时返回null
			File file = Environment.getExternalStorageDirectory();
			if (file != null && file.exists()) {
				String s = file.getAbsolutePath();
				voiceDir = s + "/" + "babaoa/voice";
			}
		}
		DebugLog.log("声音路径---", voiceDir);
		return voiceDir;
	}
	/**
	 * 语音文件的存储路径（带有最后的斜杠）
	 * 
	 * @param context
	 * @return 语音文件目录（带斜杠），无法取得时返回null
	 */
	public static String getSendVoiceSavedDirHasSlash(Context context) {
		// Adds exactly one trailing slash so callers can append a bare file name. A null directory
		// stays null.
		String path = getSendVoiceSavedDir(context);
		if (path == null)
			return null;
		return path.concat("/");
	}

	/**
	 * 从“毫秒时长_xxx”形式的文件名中解析出时长（秒），解析失败时返回0。
	 */
	public static int getDurationFromVoiceFileName(String filePath) {
		if (TextUtils.isEmpty(filePath))
			return 0;
		// Only the last path segment is parsed. With no slash, lastIndexOf gives -1, so the whole
		// string is kept.
		int start = filePath.lastIndexOf("/");
		String name = filePath.substring(start + 1);
		RingLog.i("name--" + name);
		int duration = 0;
		if (!TextUtils.isEmpty(name) && name.contains("_")) {
			// For example, "15300_abc.amr" gives 15300 ms, which is truncated to 15 seconds, and
			// "800_x.amr" gives 0. A prefix that is not a number, such as "temp_x", makes
			// parseLong throw, and the result stays 0.
			int index = name.indexOf("_");
			String timeStr = name.substring(0, index);
			try {
				long time = Long.parseLong(timeStr);
				duration = (int) (time / 1000);
			} catch (Exception e) {

			}

		}

		return duration;
	}

	/**
	 * 根据给定的录音所用的文件的不带后缀部分，构造一个标准（上传时使用的）的语音留言文件名称（带后缀）。
	 * 
	 * @param fileNameNoExt
	 *            录音所用的文件的不带后缀部分
	 * @return 录音文件全名称（带后缀）
	 */
	public static String constructVoiceFileName(String fileNameNoExt) {
		if (fileNameNoExt == null) {
			Log.w(TAG, "无效的参数：fileNameNoExt == null!");
			return null;
		}
		// A null input yields null, which processVoiceUpload turns into an immediate failure.
		return fileNameNoExt + ".amr";
	}

	/***
	 * 构造带时间前缀的录音文件名字
	 * 
	 */
	public static String constructVoiceFileName(long time, String fileNameNoExt) {
		if (fileNameNoExt == null) {
			Log.w(TAG, "无效的参数：fileNameNoExt == null!");
			return null;
		}
		// For example, time 15300 and "abc" give "15300_abc.amr", which
		// getDurationFromVoiceFileName reads back as 15 seconds.
		return time + "_" + fileNameNoExt + ".amr";
	}
	public static void prepareVoiceEntityAfterUpload(Message entity, UploadResult imageUploadResult) {
		// Before the upload, media holds a bare local file name. Any value that is not an http(s)
		// URL is therefore expanded to a full path under the send directory and stored as
		// mediaFilePath before media is overwritten with the uploaded source file.
		String media = entity.getMedia();
		String file = imageUploadResult.getSourceFile();

		MyApplication baseApp = MyApplication.getInstance();
		Context context = baseApp.getApplicationContext();

		// 上传前media存放的是本地文件名，此时记下其本地全路径
		if (!TextUtils.isEmpty(media) && !(media.startsWith("http://") || media.startsWith("https://"))) 
		{
			entity.setMediaFilePath(getSendVoiceSavedDirHasSlash(context) + media);
		}

		entity.setMedia(file);
		entity.setSendStatusSecondary(Message.SendStatusSecondary.processOk);
	
	}
	/**
	 * 进行语音文件上传的工作。
	 * 
	 * @param context
	 * @param fileName
	 *            要上传的语音留言的文件名称（本不含路径，上传前会加上路径的）
	 * @param result
	 * @param useTempManRecordVoicePath
	 *            - true：使用VoiceStorage的语音目录,false：使用getSendVoiceSavedDirHasSlash()的目录
	 */
	public static void processVoiceUpload(Context context, String fileName, Message.SendStatusSecondaryResult result,
			boolean useTempManRecordVoicePath) {
		// Reports processing() first, then at most one of processFaild or processOk through
		// result, which may be null. The failure paths are a null name, a file over 1 MB (1048576
		// bytes), no current user, a failed upload, or an exception. An exception during the size
		// check is only logged, and the upload goes ahead.
		DebugLog.log("发送的语音voiceFileName===", fileName);
		if (result != null) {
			result.processing();
		}

		if (fileName == null) {
			RingLog.i("【SendVoice】要上传的语音留言文件名居然是null!");
			if (result != null) {
				result.processFaild();
			}
			return;
		}

		try {
			// The flag chooses VoiceStorage's directory instead of the send directory. Either path
			// is joined to fileName directly, so it must already end in a slash.
			String dirName =useTempManRecordVoicePath?VoiceStorage.getVoiceDirWithSlash():getSendVoiceSavedDirHasSlash(context);
			File f = new File(dirName + fileName);
			try {
				// 文件超过1MB时不允许上传
				if (f.length() > 1048576L) {
					WidgetUtils.showToast(context.getString(R.string.chat_sendvoice_voice_is_so_big),
							WidgetUtils.ToastType.WARN);
					if (result != null) {
						result.processFaild();
					}
					return;
				}
			} catch (Exception e) {
				RingLog.i("【SendVoice】尝试将音留言临时文件数据读取出来时出错了，" + e.getMessage() + "，上传将不能继续！", e);
			}

			MyApplication baseApp = MyApplication.getInstance();
			// An upload needs a logged-in user; without one the result gets processFaild and
			// nothing is uploaded.
			LUserInfo user = baseApp.getIMClientManager().getCurrentUser();
			RingLog.i("【SendVoice】========================filePath=" + f.getAbsolutePath());
			if (user != null) {
				// The cast sits inside the outer try, so a context that is not an Activity throws
				// ClassCastException, which is caught below and reported as a failure. The four
				// arguments are the file name, the user uid, the absolute path and an empty
				// string. The empty string passes doInBackground's non-null check as serverURL.
				new VoiceUploadAsync((Activity) context) {
					@Override
					public void afterFaild() {
						if (result != null) {
							result.processFaild();
						}
					}

					@Override
					public void afterSucess(UploadResult uploadResult) {
						if (result != null) {
							result.processOk(uploadResult);
						}
					}
				}.executeOnExecutor(ServerConfig.backgroundExecutor, fileName, user.getUser_uid(), f.getAbsolutePath(), "");
			} else {
				if (result != null) {
					result.processFaild();
				}
			}
		} catch (Exception e) {
			if (result != null) {
				result.processFaild();
			}
			RingLog.i("【SendVoice】出错了。", e);
		}
	}

	/**
	 * 进行语音文件上传的工作，并在上传结束后更新消息实体及发送消息。
	 * 
	 * @param context
	 * @param fileName
	 *            要上传的语音留言的文件名称（本不含路径，上传前会加上路径的）
	 * @param result
	 * @param useTempManRecordVoicePath
	 *            - true：使用VoiceStorage的语音目录,false：使用getSendVoiceSavedDirHasSlash()的目录
	 * @param entity
	 *            对应的消息实体
	 * @param usedFor
	 *            "2"表示群聊，"0"表示单聊
	 */
	public static void processVoiceUpload(Context context, String fileName, Message.SendStatusSecondaryResult result,
			boolean useTempManRecordVoicePath, Message entity, String usedFor) {
		// Follows the same flow as the overload above. Every failure path also calls
		// voiceSendFaild on entity, and success calls voiceUploadSucess, each before the result
		// callback, so the stored message changes before listeners hear of it. On a failure path
		// entity must be non-null, because voiceSendFaild dereferences it.
		DebugLog.log("发送的语音voiceFileName===", fileName);
		if (result != null) {
			result.processing();
		}

		if (fileName == null) {
			RingLog.i("【SendVoice】要上传的语音留言文件名居然是null!");
			voiceSendFaild(entity, usedFor);
			if (result != null) {
				result.processFaild();
			}
			return;
		}

		try {
			String dirName =useTempManRecordVoicePath?VoiceStorage.getVoiceDirWithSlash():getSendVoiceSavedDirHasSlash(context);
			File f = new File(dirName + fileName);
			try {
				// 文件超过1MB时不允许上传
				if (f.length() > 1048576L) {
					WidgetUtils.showToast(context.getString(R.string.chat_sendvoice_voice_is_so_big),
							WidgetUtils.ToastType.WARN);
					voiceSendFaild(entity, usedFor);
					if (result != null) {
						result.processFaild();
					}
					return;
				}
			} catch (Exception e) {
				RingLog.i("【SendVoice】尝试将音留言临时文件数据读取出来时出错了，" + e.getMessage() + "，上传将不能继续！", e);
			}

			MyApplication baseApp = MyApplication.getInstance();
			LUserInfo user = baseApp.getIMClientManager().getCurrentUser();
			RingLog.i("【SendVoice】========================filePath=" + f.getAbsolutePath());
			if (user != null) {
				new VoiceUploadAsync((Activity) context) {
					@Override
					public void afterFaild() {
						SendVoiceHelper.voiceSendFaild(entity, usedFor);
						if (result != null) {
							result.processFaild();
						}
					}

					@Override
					public void afterSucess(UploadResult uploadResult) {
						SendVoiceHelper.voiceUploadSucess(entity, uploadResult, usedFor);
						if (result != null) {
							result.processOk(uploadResult);
						}
					}
				}.executeOnExecutor(ServerConfig.backgroundExecutor, fileName, user.getUser_uid(), f.getAbsolutePath(), "");
			} else {
				voiceSendFaild(entity, usedFor);
				if (result != null) {
					result.processFaild();
				}
			}
		} catch (Exception e) {
			voiceSendFaild(entity, usedFor);
			if (result != null) {
				result.processFaild();
			}
			RingLog.i("【SendVoice】出错了。", e);
		}
	}
	
	/**
	 * 语音消息发送失败后的一系列操作。
	 * @param messageEntity 对应的消息实体
	 * @param usedFor 使用场景标识
	 */
	public static void voiceSendFaild(Message messageEntity, String usedFor)
	{
		// 标记为语音上传失败
		messageEntity.setSendStatusSecondary(Message.SendStatusSecondary.processFaild);

		// 更新发送状态为失败
		messageEntity.setSendStatus(Message.SendStatus.sendFaild);
		// 更新数据库
		MyApplication.getInstance().getIMClientManager().messagesProvider
				.updateToSqlite(MyApplication.getInstance(), messageEntity.getTid(), messageEntity);
	}
	public static void voiceUploadSucess(Message messageEntity, UploadResult imageUploadResult, String usedFor) {
		// A null upload result or an empty source file counts as a failure. A null entity just
		// returns, because there is nothing to mark.
		if (messageEntity == null || imageUploadResult == null || TextUtils.isEmpty((imageUploadResult.getSourceFile()))) {
			if (messageEntity != null) {
				voiceSendFaild(messageEntity, usedFor);
			}

			return;
		}

		// The entity is rewritten and saved before sending, so the stored row already points at
		// the uploaded file even if no send branch matches.
		prepareVoiceEntityAfterUpload(messageEntity, imageUploadResult);

		// 上传结束后更新数据库
		MyApplication baseApp = MyApplication.getInstance();
		baseApp.getIMClientManager().messagesProvider.updateToSqlite(MyApplication.getInstance(), messageEntity.getTid(), messageEntity);
		
		// Type 4 is sent as an image message with the stored width and height, and type 6 as a
		// voice message. usedFor "2" selects GMessageHelper and "0" selects MessageHelper. Any
		// other type, or any other non-null usedFor, sends nothing.
		int msgtype=messageEntity.getRealMsgType();
		switch (msgtype) {
		case 4:
			if (usedFor.equals("2")) {
				GMessageHelper.sendImageMessageAsync(MyApplication.getInstance().getApplicationContext(), messageEntity.getTid(), imageUploadResult.getSourceFile(), messageEntity.getFp(), null, messageEntity.getWidth(), messageEntity.getHeight());
			}            
			else if (usedFor.equals("0")) {
				MessageHelper.sendImageMessageAsync(MyApplication.getInstance().getApplicationContext(), messageEntity.getTid(), imageUploadResult.getSourceFile(), messageEntity.getFp(), null, messageEntity.getWidth(), messageEntity.getHeight(),messageEntity.getGId());
			}
			break;
			
		case 6:
			if (usedFor.equals("2")) {
				Log.e("getDataObervable", "voiceUploadSucess "+messageEntity.getGId());
				GMessageHelper.sendVoiceMessageAsync(MyApplication.getInstance().getApplicationContext(), messageEntity.getTid(), messageEntity, null);
			} else if (usedFor.equals("0")) {
				MessageHelper.sendVoiceMessageAsync(MyApplication.getInstance().getApplicationContext(), messageEntity.getTid(), messageEntity, null, messageEntity.getGId());
			}
			break;
		}
	}
	
	
	/**录音到语音文件上传AsyncTask
	 * 
	 */
	public abstract static class VoiceUploadAsync extends DataLoadingAsyncTask<Object, Integer, UploadResult>{
		/**
		 * @param context
		 */
		public VoiceUploadAsync(Activity context) {
			
			super(context, false);
		}
		public abstract void afterSucess(UploadResult uploadResult);
		public abstract void afterFaild();

		/**
		 * A null value, whether from rejected parameters or from uploadFile, leads to afterFaild.
		 * Any non-null value is cast to UploadResult and passed to afterSucess.
		 */
		@Override
		public void onPostExecuteImpl(Object value)
		{
			if(value!=null){
				afterSucess((UploadResult)value);
			}else {
				afterFaild();
			}
		}
		@Override
		public UploadResult doInBackground(Object... params)
		{
			UploadResult result= null;
			// Exactly four parameters are required. Index 1, the user uid, is not read in this
			// method.
			if(params != null && params.length == 4)
			{
				String fileName=(String)params[0];
				DebugLog.log("上传文件名---",fileName);
				String filePath=(String)params[2];
				DebugLog.log("上传filePath---",filePath);
				String serverURL =(String) params[3];

				// A null argument skips the upload and returns null, which onPostExecuteImpl
				// reports as a failure.
				if(fileName != null && filePath != null && serverURL != null)
				{
					HashMap<String,String> fileBodys = new HashMap<>();
					// The file name is the only extra form field sent with the file.
					fileBodys.put("file_name", fileName);
									
					result = HttpFileUploadHelper.uploadFile(filePath,fileName, serverURL, fileBodys);
				}
				else
				{
					Log.e(VoiceUploadAsync.class.getSimpleName(), "无效的参数：fileName="+fileName
							+", filePath="+filePath
							+", serverURL="+serverURL);

				}
			}
			else
			{
				Log.e(VoiceUploadAsync.class.getSimpleName(), "无效的参数个数：" + (params != null? params.length: 0));
			}

			return result;
		}
	}

	/**
	 * 小视频时长（秒）：优先从文件名 getDurationFromVoiceFileName 解析；失败时用 fallbackPath 指向的本机文件解析。
	 *
	 * @param filePath 用于从文件名解析时长的路径
	 * @param fallbackPath 本机文件路径
	 */
	public static int resolveShortVideoDurationSec(String filePath, String fallbackPath) {
		// A file-name prefix of at least one second wins. Otherwise the duration comes from the
		// fallback file's metadata.
		int dur = getDurationFromVoiceFileName(filePath);
		if (dur > 0) {
			return dur;
		}
		if(TextUtils.isEmpty(fallbackPath)) {
			return 0;
		}
		File f = new File(fallbackPath);
		// Missing paths and directories both return 0 before a retriever is created.
		if(!f.isFile() || !f.exists()) {
			return 0;
		}
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(fallbackPath);
			String durStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			if(TextUtils.isEmpty(durStr)) {
				return 0;
			}
			long ms = Long.parseLong(durStr);
			if(ms <= 0) {
				return 0;
			}
			// The metadata value is in milliseconds and is rounded to the nearest second: 2499 ms
			// gives 2 and 2500 gives 3. The file-name route truncates instead.
			return (int) ((ms + 500) / 1000);
		} catch(Exception e) {
			return 0;
		} finally {
			// Release runs in finally, so the retriever is freed on every return path, and any
			// failure of release itself is ignored.
			try {
				retriever.release();
			} catch(Exception ignored) {
			}
		}
	}

	/**
	 * 小视频时长（秒）：先按 filePath/fallbackPath 解析，失败时再用 md5 对应的本地缓存文件解析。
	 */
	public static int resolveShortVideoDurationSec(Context context, String filePath, String fallbackPath, String videoMd5) {
		// The md5 cache only replaces the fallback path. filePath is parsed again but has already
		// failed, so the cache file's metadata decides the result, and an empty cache path returns
		// 0.
		int dur = resolveShortVideoDurationSec(filePath, fallbackPath);
		if (dur <= 0 && context != null && !TextUtils.isEmpty(videoMd5)) {
			String cachePath = ReceivedShortVideoHelper.getShortVideoCachePathByMd5(context, videoMd5);
			if (TextUtils.isEmpty(cachePath)) {
				return 0;
			}
			return resolveShortVideoDurationSec(filePath, cachePath);
		}
		return dur;
	}
}
