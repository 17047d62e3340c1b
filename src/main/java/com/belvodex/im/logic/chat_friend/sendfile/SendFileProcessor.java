/*
 * Sends a local file into a chat. doSend first validates the path, then computes the file's MD5
 * off the main thread. doSendLogic then builds a file message, adds it to the chat, notifies that
 * chat's observers and hands the file to SendFileHelper's big-file upload. When the upload
 * observer fires with the uploaded path, the file message goes out through MessageHelper for
 * usedFor "0" or GMessageHelper for "2". The static processFileUpload path instead uploads through
 * SendImageHelper.ImageUploadAsync and records the outcome on the Message entity.
 */
package com.belvodex.im.logic.chat_friend.sendfile;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.WidgetUtils;
import com.belvodex.im.IMClientManager;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.bean.UploadResult;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.configure.ServerConfig;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.UserRemarkHelper;
import com.belvodex.im.logic.chat_friend.meta.FileMeta;
import com.belvodex.im.logic.chat_friend.sendimg.SendImageHelper;
import com.belvodex.im.logic.chat_friend.sendvoice.SendVoiceHelper;
import com.belvodex.im.logic.chat_friend.utils.ChatDataHelper;
import com.belvodex.im.logic.chat_friend.utils.MessageHelper;
import com.belvodex.im.logic.chat_group.utils.GMessageHelper;
import com.belvodex.im.room.MessageFactory;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.room.types.MsgType;
import com.belvodex.im.utils.ToolKits;
import com.jalletia.devring.other.RingLog;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import net.ralvolio.mobileimsdk.server.protocal.Protocal;

/**
 * Holds the parameters of one file send; create it, then call doSend, which reads these fields
 * through the static accessors below.
 */
public class SendFileProcessor{
	private static final String TAG = "SendFileProcessor";
	private Context context = null;
	/**
	 * Selects the chat kind: "0" and "2" are the only values the send branches handle, choosing
	 * MessageHelper or GMessageHelper respectively.
	 */
	private String usedFor;
	private String friendUid;
	private String filePath;
	/**
	 * Set on the created message for both kinds, and also passed to
	 * MessageHelper.sendFileMessageAsync when usedFor is "0".
	 */
	private String gid;

	public SendFileProcessor(Context context, String usedFor, String friendUid, String filePath,String gid)
	{
		super();
		this.context = context;
		this.usedFor = usedFor;
		this.friendUid = friendUid;
		this.filePath = filePath;
		this.gid = gid;
	}

	/**
	 * Returns true only when the path names an existing file that is not a directory and has a
	 * length above zero. Each rejection logs the reason and shows the same warning toast; an
	 * exception shows a different info toast and also yields false.
	 */
	public boolean beforeSend()
	{
		boolean ret = false;
		try
		{
			File file = new File(filePath);
			if (filePath == null || !file.exists())
			{
				String failMsg = "【SendFile】要发送的文件" + filePath + "不存在，本地发送没有继续！";
				Log.w(TAG, failMsg);
				WidgetUtils.showToast(context.getString(R.string.SendFileProcessor4), WidgetUtils.ToastType.WARN);
				return false;
			}
			if (file.isDirectory())
			{
				String failMsg = "【SendFile】要发送的" + filePath + "不是文件，本地发送没有继续！";
				Log.w(TAG, failMsg);
				WidgetUtils.showToast(context.getString(R.string.SendFileProcessor4), WidgetUtils.ToastType.WARN);
				return false;
			}
			long fileSize = file.length();
			// Zero-byte files are refused here, so no MD5 task or upload is started for empty
			// content.
			if (fileSize <= 0)
			{
				String failMsg = "【SendFile】要发送的文件" + filePath + "大小非法（空文件），本地发送没有继续！";
				Log.w(TAG, failMsg);
				WidgetUtils.showToast(context.getString(R.string.SendFileProcessor4), WidgetUtils.ToastType.WARN);
				return false;
			}

			ret = true;
		}
		catch (Exception e)
		{
			Log.e(TAG, "【SendFile】文件发送前的检查过程中出错了！", e);
			WidgetUtils.showToast(context.getString(R.string.SendFileProcessor8), WidgetUtils.ToastType.INFO);
		}
		return ret;
	}

	/**
	 * Validation runs on the calling thread; only if it passes is the MD5 task started, and only a
	 * non-null MD5 reaches doSendLogic.
	 */
	public void doSend()
	{
		// 先来检查 要发送的文件是否合理
		if (beforeSend())
		{
			final File willSendfile = new File(filePath);
			// 开始计算要发送文件的MD5，之后就正式去发送了
			new DataLoadingAsyncTask<String, Integer, String>(context, false)
			{
				@Override
				public String doInBackground(String... args)
				{
					try
					{
						// Hashing reads the whole file, so it runs in the background; an exception
						// is logged and null is returned, which onPostExecuteImpl treats as
						// failure.
						String md5 = ToolKits.getFileMD5(getFilePath(SendFileProcessor.this));
						return md5;
					}
					catch (Exception e)
					{
						Log.w(getTag(), e);
					}
					return null;
				}

				@Override
				public void onPostExecuteImpl(Object result)
				{
					if (result != null && result instanceof String)
					{
						String fileMD5 = (String) result;
						doSendLogic(context,getFriendUid(SendFileProcessor.this),getUsedFor(SendFileProcessor.this), getFilePath(SendFileProcessor.this), fileMD5,getGid(SendFileProcessor.this));
					}
					else
					{
						// Reached when hashing threw or gave null; the user sees a warning and no
						// message is created.
						WidgetUtils.showToast(context.getString(R.string.SendFileProcessor2), WidgetUtils.ToastType.WARN);
					}
				}
			}.execute();
		}
	}

	public static String getTag()
	{
		return TAG;
	}

	/**
	 * These static accessors read fields of the given processor; the anonymous task in doSend uses
	 * them to reach its enclosing instance's state.
	 */
	public static String getFilePath(SendFileProcessor me)
	{
		return me.filePath;
	}

	public static String getFriendUid(SendFileProcessor me)
	{
		return me.friendUid;
	}

	public static String getUsedFor(SendFileProcessor me)
	{
		return me.usedFor;
	}

	public static String getGid(SendFileProcessor me){
		return me.gid;
	}

	/**
	 * Marks both the secondary status (processFaild) and the main status (sendFaild), then writes
	 * the entity to SQLite under its tid so the failure survives a reload; usedFor is not read.
	 */
	public static void imgSendFaild(Message msgEntity, String usedFor)
	{
		msgEntity.setSendStatusSecondary(Message.SendStatusSecondary.processFaild);
		msgEntity.setSendStatus(Message.SendStatus.sendFaild);
		MyApplication.getInstance().getIMClientManager().messagesProvider.updateToSqlite(MyApplication.getInstance(), msgEntity.getTid(), msgEntity);
	}

	/**
	 * Marks processing OK, then continues by message type: images are sent through GMessageHelper
	 * for "2" or MessageHelper for "0", using the uploaded source file, the message's fingerprint
	 * and its width and height; voice is handed to SendVoiceHelper; other types only get the
	 * status change.
	 */
	public static void imgUploadSucess(Message msgEntity, final UploadResult result, final String usedFor)
	{
		msgEntity.setSendStatusSecondary(Message.SendStatusSecondary.processOk);
		int msgType = msgEntity.getRealMsgType();
		if (msgType == MsgType.toImage)
		{
			if (usedFor.equals("2"))
			{
				GMessageHelper.sendImageMessageAsync(MyApplication.getInstance().getApplicationContext(), msgEntity.getTid(), result.getSourceFile(), msgEntity.getFp(), null,msgEntity.getWidth(),msgEntity.getHeight());
			}
			else if(usedFor.equals("0"))
			{
				MessageHelper.sendImageMessageAsync(MyApplication.getInstance().getApplicationContext(), msgEntity.getTid(), result.getSourceFile(), msgEntity.getFp(), null,msgEntity.getWidth(),msgEntity.getHeight(),msgEntity.getGId());
			}
		}
		else if (msgType == MsgType.toVoice)
		{
			SendVoiceHelper.voiceUploadSucess(msgEntity, result, usedFor);
		}
	}

	/**
	 * Steps run in order: mark processing, require an MD5, require a logged-in user, then start
	 * the upload task on ServerConfig.taskExecutor with MD5, user uid, local path and upload URL.
	 * fileLength and resend are not read. The context is cast to Activity for the task.
	 */
	public static void processFileUpload(final Context context, String fileLocalPath, long fileLength, String fileMd5, final Message.SendStatusSecondaryResult result, boolean resend, final Message entity, final String usedFor,
										 final Observer observerForFileUploadProcessOK)
	{
		if (result != null)
		{
			entity.setSendStatusSecondary(Message.SendStatusSecondary.processing);
			result.processing();

		}
		// A missing MD5 fails immediately: the failure is persisted and the listener gets
		// processFaild before returning.
		if (fileMd5 == null)
		{
			RingLog.i("【SendPic】要上传的图片文件名居然是null!");
			imgSendFaild(entity, usedFor);
			if (result != null)
			{
				result.processFaild();
			}
			return;
		}
		try
		{
			LUserInfo user = IMClientManager.getCurrentUser();
			RingLog.i(TAG, "【SendPic】========================filePath=" + fileLocalPath);
			if (user != null)
			{
				RingLog.i("准备上传--");
				new SendImageHelper.ImageUploadAsync((Activity) context)
				{
					@Override
					public void afterSucess(UploadResult resultObj)
					{
						imgUploadSucess(entity, resultObj, usedFor);
						if (result != null)
						{
							result.processOk(resultObj);
						}
						// The extra observer is notified with null arguments, and only after a
						// successful upload.
						if (observerForFileUploadProcessOK != null)
						{
							observerForFileUploadProcessOK.update(null, null);
						}
					}

					@Override
					public void afterFaild()
					{
						imgSendFaild(entity, usedFor);
						if (result != null)
						{
							result.processFaild();
						}
					}
				}.executeOnExecutor(ServerConfig.taskExecutor, fileMd5, user.getUser_uid(), fileLocalPath, ApiUrls.fileUploadUrl);
			}
		}
		catch (Exception e)
		{
			// Exceptions while starting the upload, such as a ClassCastException when the context
			// is not an Activity, get the same failure handling as afterFaild.
			imgSendFaild(entity, usedFor);
			if (result != null)
			{
				result.processFaild();
			}
			Log.e(TAG, "【SendPic】出错了。", e);
		}
	}



	/**
	 * A fresh fingerprint is generated here. The same value is captured by the upload observer and
	 * passed to the final send, tying that send to the chat entry created below.
	 */
	public static void doSendLogic(final Context context, final String to, final String usedFor, final String filePath, final String fileMD5, final String gid)
	{
		File file = new File(filePath);
		final String fileName = file.getName();
		final long fileLength = file.length();
		FileMeta fileMeta = new FileMeta(fileName,fileMD5,fileLength,filePath);
		final String fingerPring = Protocal.genFingerPrint();

		Message msg = null;
		if(usedFor.equals("2"))
		{
			// The trailing argument, 2 or 0, mirrors usedFor; fileMeta was built without an
			// uploaded URL, so getFileUrl supplies whatever FileMeta holds before upload.
			msg = MessageFactory.createFileMessage(UserRemarkHelper.getCurrentUserRemark(), androidx.activity.result.UidStrings.appendMyUid(new StringBuilder(), ""), to, fingerPring, System.currentTimeMillis(), fileMeta.getFileUrl(), fileMeta.getFileName(), fileMeta.getFileMd5(), fileMeta.getFileLength(), fileMeta.getFilePath(), 2);
			msg.setGId(gid);
		}
		else if(usedFor.equals("0"))
		{
			msg = MessageFactory.createFileMessage(UserRemarkHelper.getCurrentUserRemark(), androidx.activity.result.UidStrings.appendMyUid(new StringBuilder(), ""), to, fingerPring, System.currentTimeMillis(), fileMeta.getFileUrl(), fileMeta.getFileName(), fileMeta.getFileMd5(), fileMeta.getFileLength(), fileMeta.getFilePath(), 0);
			msg.setGId(gid);
		}
		Log.e("filepath"," filepath "+msg.getMediaFilePath());
		// addMsgItemToChat may return a different instance; the reassigned msg is the one notified
		// and handed to the upload.
		msg = ChatDataHelper.addMsgItemToChat(context,to,msg);
		MyApplication.getInstance().getIMClientManager().messagesProvider.getDataObervable(context, to).notifySet(msg, true);
		// The upload runs before the chat message is sent; the message itself is sent only from
		// the observer's update callback.
		SendFileHelper.processBigFileUpload(context, fileName, filePath, fileMD5, msg, new Observer()
		{
			@Override
			public void update(Observable o, Object uploadedPath)
			{
				// A null uploaded path becomes an empty string, so the FileMeta below always
				// receives a non-null path string.
				String myfilePath = uploadedPath!=null?(String) uploadedPath:"";
				Log.e("notificateFile"," myfilePath "+myfilePath );
				// This FileMeta constructor takes the local path before the length, plus the
				// uploaded path, unlike the four-argument form used above.
				FileMeta blob = new FileMeta(fileName, fileMD5, filePath, fileLength, myfilePath);
				if ("0".equals(usedFor))
				{
					// The context is cast to Activity here, so this callback needs an Activity
					// context.
					MessageHelper.sendFileMessageAsync((Activity) context, to, blob, fingerPring, null,gid);
				}
				else if ("2".equals(usedFor))
				{
					GMessageHelper.sendFileMessageAsync((Activity) context, to, blob, fingerPring, null);
				}
			}
		}, usedFor, null);
	}

	/**
	 * Same flow as the other overload, except the caller supplies the fingerprint and an empty or
	 * null path returns before any File is built.
	 */
	public static void doSendLogic(final Context context, final String to, final String usedFor, final String filePath, final String fileMD5,String fingerPring,  final String gid)
	{
		if(TextUtils.isEmpty(filePath))return;
		File file = new File(filePath);
		final String fileName = file.getName();
		final long fileLength = file.length();
		Log.e("BigFileViewerActivity"," filePath "+filePath );
		FileMeta fileMeta = new FileMeta(fileName,fileMD5,fileLength,filePath);

		Message msg = null;
		if(usedFor.equals("2"))
		{
			msg = MessageFactory.createFileMessage(UserRemarkHelper.getCurrentUserRemark(), androidx.activity.result.UidStrings.appendMyUid(new StringBuilder(), ""), to, fingerPring, System.currentTimeMillis(), fileMeta.getFileUrl(), fileMeta.getFileName(), fileMeta.getFileMd5(), fileMeta.getFileLength(), fileMeta.getFilePath(), 2);
			msg.setGId(gid);
		}
		else if(usedFor.equals("0"))
		{
			msg = MessageFactory.createFileMessage(UserRemarkHelper.getCurrentUserRemark(), androidx.activity.result.UidStrings.appendMyUid(new StringBuilder(), ""), to, fingerPring, System.currentTimeMillis(), fileMeta.getFileUrl(), fileMeta.getFileName(), fileMeta.getFileMd5(), fileMeta.getFileLength(), fileMeta.getFilePath(), 0);
			msg.setGId(gid);
		}
		msg = ChatDataHelper.addMsgItemToChat(context,to,msg);
		MyApplication.getInstance().getIMClientManager().messagesProvider.getDataObervable(context, to).notifySet(msg, true);
		// A final copy of the fingerprint gives the anonymous observer a captured value to send
		// with.
		final String finalFingerPring = fingerPring;
		SendFileHelper.processBigFileUpload(context, fileName, filePath, fileMD5, msg, new Observer()
		{
			@Override
			public void update(Observable o, Object uploadedPath)
			{
				String myfilePath = uploadedPath!=null?(String) uploadedPath:"";
				Log.e("notificateFile"," myfilePath "+myfilePath );
				FileMeta blob = new FileMeta(fileName, fileMD5, filePath, fileLength, myfilePath);
				if ("0".equals(usedFor))
				{
					MessageHelper.sendFileMessageAsync((Activity) context, to, blob, finalFingerPring, null,gid);
				}
				else if ("2".equals(usedFor))
				{
					GMessageHelper.sendFileMessageAsync((Activity) context, to, blob, finalFingerPring, null);
				}
			}
		}, usedFor, null);
	}

}
