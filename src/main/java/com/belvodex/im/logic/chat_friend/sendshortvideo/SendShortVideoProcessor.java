/*
 * Sends a short video as a chat message. The local file is checked first, and a placeholder
 * message is added to the chat straight away. A background task then computes the file MD5,
 * renames recorded videos to a name built from the MD5 and duration, and saves a scaled
 * first-frame thumbnail. When the task finishes, the placeholder is filled in and the upload
 * starts; the observer handed to the upload sends the single or group message once it is notified.
 * The static doSendLogic overloads skip preparation because the caller already has the MD5, and
 * any preparation failure marks the placeholder as failed in SQLite and in the chat view.
 */
package com.belvodex.im.logic.chat_friend.sendshortvideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.selsatec.android.BitmapLoader;
import com.selsatec.android.BitmapUtils;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.logic.UserRemarkHelper;
import com.belvodex.im.logic.chat_friend.meta.FileMeta;
import com.belvodex.im.logic.chat_friend.sendvoice.SendVoiceHelper;
import com.belvodex.im.logic.chat_friend.utils.ChatDataHelper;
import com.belvodex.im.logic.chat_friend.utils.MessageHelper;
import com.belvodex.im.logic.chat_group.utils.GMessageHelper;
import com.belvodex.im.room.MessageFactory;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.utils.ToolKits;
import com.jalletia.devring.other.RingLog;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import net.ralvolio.mobileimsdk.server.protocal.Protocal;

public class SendShortVideoProcessor {
	private final static String TAG = SendShortVideoProcessor.class.getSimpleName();
	private String friendUid;
	/**
	 * Compared with "0" (single chat) and "2" (group chat) in the upload observer;
	 * createVideoMessageEntity treats any value other than "2" as single chat.
	 */
	private String usedFor;
	private String originalPath;
	/**
	 * Milliseconds: values of zero or less make the runtime be recomputed from the file, and the
	 * raw value is also passed to renameUseMD5 to build the file name.
	 */
	private long originalDuration;
	/**
	 * When true, the prepared file is renamed to its MD5-based name; when false, the original name
	 * and path are kept.
	 */
	private boolean record;
	private boolean reachedMaxRecordTime;
	private String gid;
	private Context context;

	public SendShortVideoProcessor(Context ctx, boolean fromRecord, String usedFor, String friendUid, String originalPath, long originalDuration, boolean reachedMaxRecordTime, String gid) {
		this.context = ctx;
		this.record = fromRecord;
		this.usedFor = usedFor;
		this.friendUid = friendUid;
		this.originalPath = originalPath;
		this.originalDuration = originalDuration;
		this.reachedMaxRecordTime = reachedMaxRecordTime;
		this.gid = gid;
	}

	/**
	 * The observer captures the placeholder message and its fingerprint, so the message sent after
	 * upload reuses the same fp as the row already shown. The ctx is cast to Activity, so it must
	 * be an Activity.
	 */
	private static Observer createUploadSuccessObserver(Context ctx, String friendUid, String usedFor, String gid,
														Message cme, String fp){

		Observer uploadObserver = new Observer() {
			@Override
			public void update(Observable observable, Object data) {
				String uPicUrl = "";
				String name = "";
				// Non-null data is read as a two-element String array: element 0 is the uploaded
				// file name and element 1 the thumbnail URL. With null data the local media name
				// is used and the thumbnail URL stays empty.
				if(data != null){
					name = ((String[]) data)[0];
					uPicUrl = ((String[]) data)[1];
				} else {
					name = cme.getMediaName();
				}
				RingLog.i("上传成功---update---"+name+"---uPicUrl---"+uPicUrl);

				// 上传完成后发送短视频消息（"0"单聊，"2"群聊）
				FileMeta meta = new FileMeta(cme.getMediaName()
						, cme.getMediaMd5()
						, cme.getMediaFileLength()
						, cme.getMediaFilePath()
						, uPicUrl);
				// The file URL is overwritten with the uploaded name, so the sent message refers
				// to the server-side name.
				meta.setFileUrl(name);
				// Any usedFor other than "0" or "2" sends nothing.
				if("0".equals(usedFor)){
					MessageHelper.sendShortVideoMessageAsync((Activity) ctx, friendUid, meta, fp, null, gid, cme.getWidth(), cme.getHeight());
				} else if("2".equals(usedFor)){
					GMessageHelper.sendShortVideoMessageAsync((Activity) ctx, friendUid, meta, fp, null, cme.getWidth(), cme.getHeight());
				}
			}
		};
		return uploadObserver;
	}

	/**
	 * Checks run in order: missing, then directory, then empty file, and the first one that fails
	 * shows its own toast. A null path makes the File constructor throw, so that case ends in the
	 * catch branch with the generic toast.
	 */
	public boolean beforeSend() {
		try {
			File f = new File(originalPath);
			if(originalPath == null || !f.exists()){
				Log.w(TAG, "【SendShortVideo】要发送的短视频文件"+originalPath+"不存在，本地发送没有继续！");
				WidgetUtils.showToast(context.getString(R.string.SendShortVideoProcessor6), WidgetUtils.ToastType.WARN);
				return false;
			}
			if(f.isDirectory()){
				Log.w(TAG, "【SendShortVideo】要发送的"+originalPath+"不是文件，本地发送没有继续！");
				WidgetUtils.showToast(context.getString(R.string.SendShortVideoProcessor7), WidgetUtils.ToastType.WARN);
				return false;
			}
			if(f.length() <= 0){
				Log.w(TAG, "【SendShortVideo】要发送的短视频文件"+originalPath+"大小非法（空文件），本地发送没有继续！");
				WidgetUtils.showToast(context.getString(R.string.SendShortVideoProcessor2), WidgetUtils.ToastType.WARN);
				return false;
			}
		} catch (Exception e) {
			RingLog.i("【SendShortVideo】短视频文件发送前的检查过程中出错了！", e);

			WidgetUtils.showToast(context.getString(R.string.SendShortVideoProcessor11), WidgetUtils.ToastType.INFO);
			return false;
		}

		return true;
	}

	/**
	 * A null or missing path stops here with a confirm dialog instead of a toast; the empty-file
	 * check happens later in beforeSend.
	 */
	public void doSend() {
		// 0.检查文件有效性
		if(originalPath == null)
		{
			WidgetUtils.showConfirmDialog(context, context.getString(R.string.general_tip), context.getString(R.string.SendShortVideoProcessor2));
			return;
		}
		File f = new File(originalPath);
		if(!f.exists() || f.isDirectory())
		{
			WidgetUtils.showConfirmDialog(context, context.getString(R.string.general_tip), context.getString(R.string.SendShortVideoProcessor1));
			return;
		}

		doSendImpl();
	}

	/**
	 * 发送短视频：先在本地显示消息，再异步计算文件md5（录制的视频以md5重命名）
	 * 并生成首帧缩略图，完成后上传文件。
	 */
	private void doSendImpl() {
		// 发送前的一些基本检查
		if(!beforeSend()) {
			return;
		}

		File f = new File(originalPath);
		final String fileName = f.getName();
		long filesize = f.length();
		// Runtime in whole seconds; see resolveVideoRuntimeSecFromPicker for the rounding.
		final long runTime = resolveVideoRuntimeSecFromPicker(originalDuration, fileName, originalPath);

		// This empty string fills the MD5 slot of the placeholder entity. The real MD5, name, path
		// and size are set on cme in onPostExecuteImpl, and width and height start at 0.
		final String uPicName = "";

		// 提前生成消息指纹ID，这样就能在文件异步上传执行前就将消息立即存入本地数据库且刷到窗口上去
		final String fp = Protocal.genFingerPrint();

		// 创建短视频消息实体
		final Message cme = createVideoMessageEntity(friendUid, usedFor, gid, fp, fileName, uPicName, filesize, originalPath, null, runTime, 0, 0);
		// 本地消息立即显示
		ChatDataHelper.addMsgItemToChat(context, friendUid, cme);
		// 喊醒聊天界面以即时显示自已刚发送的消息
		MyApplication.getInstance().getIMClientManager().messagesProvider.getDataObervable(context, friendUid).notifySet(cme, true);

		// Created before the task so that both the post-execute step and the upload share the same
		// cme and fp.
		final Observer uploadObserver = createUploadSuccessObserver(context, friendUid, usedFor, gid, cme, fp);

		// 通过异步任务的方式来准备短视频（文件md5计算和重命名均有IO动作，不放在UI线程中执行）
		DataLoadingAsyncTask<Void, Integer, ShortVideoPrepareResult> sendSVT = new DataLoadingAsyncTask<Void, Integer, ShortVideoPrepareResult>(context, false) {
			@Override
			public ShortVideoPrepareResult doInBackground(Void... params) {
				// Width and height default to 0 and stay 0 if the first frame can't be read or
				// scaled.
				ShortVideoPrepareResult resultVo = new ShortVideoPrepareResult();
				resultVo.width = 0;
				resultVo.height = 0;
				try {
					// 文件MD5值计算
					String fileMD5 = ToolKits.getFileMD5(originalPath);
					// md5为null，说一下文件有非法嫌疑，则消息也不让发了
					if(fileMD5 == null) {
						resultVo.md5Failed = true;
						return resultVo;
					}
					resultVo.fileMD5 = fileMD5;
					// In the record branch, renameUseMD5 gets originalDuration in milliseconds as
					// its time length.
					File fileTarget = null;
					if (record){
						// 录制的视频以md5重命名
						fileTarget = renameUseMD5(new File(originalPath), fileMD5, originalDuration);
						// 重命名后的文件对象是否合法
						if(fileTarget == null){
							RingLog.i("【SendShortVideo】要发送的短视频文件重命名失败！");
							// 通知到外层UI线程中去
							resultVo.renameFailed = true;
							return resultVo;
						} else {
							RingLog.i("【SendShortVideo】要发送的短视频文件重命名完成.");

							resultVo.fileName = fileTarget.getName();
							resultVo.filePath = fileTarget.getAbsolutePath();
						}
					} else {
						resultVo.fileName = new File(originalPath).getName();
						resultVo.filePath = originalPath;
					}

					//-- 提取首帧缩略图并保存
					try
					{
						// 提取首帧
						Bitmap firstFrame = BitmapLoader.loadBitmap(resultVo.filePath);
						if(firstFrame != null)
						{
							// 对首帧图片进行尺寸压缩
							firstFrame = BitmapUtils.scaleBitmap(firstFrame);
							if(firstFrame != null)
							{
								resultVo.width = firstFrame.getWidth();
								resultVo.height = firstFrame.getHeight();
								RingLog.i("firstFrame.getWidth()--"+firstFrame.getWidth());
								RingLog.i("firstFrame.getHeight()--"+firstFrame.getHeight());
								// The thumbnail name is derived from the final file name, so a
								// renamed recording gets a thumbnail matching its MD5-based name.
								String thumbFileName = ReceivedShortVideoHelper.constructShortVideoThumbName_localSaved(resultVo.fileName);
								File thumbFile = new File(ReceivedShortVideoHelper.getReceivedShortVideoSavedDirHasSlash()+thumbFileName);
								// The receive-side directory may not exist yet; mkdirs creates it
								// before saving.
								if(!thumbFile.getParentFile().exists())
									thumbFile.getParentFile().mkdirs();
								if(BitmapUtils.saveBitmapToFile(firstFrame, 75, thumbFile))
								{
									Log.i(TAG, "【短视频上传-首帧预览图生成】首帧保存文件成功【OK】（位置："+thumbFile.getAbsolutePath()+"）");
								}
							}
							else
							{
								Log.w(TAG, "【短视频上传-首帧预览图生成】视频"+resultVo.filePath+"的首帧图片尺寸压缩失败了，结果为null，本次首帧处理提前结束！");
							}
						}
						else
						{
							Log.w(TAG, "【短视频上传-首帧预览图生成】视频"+resultVo.filePath+"的首帧预览图保存失败！");
						}
					}
					catch(OutOfMemoryError e)
					{
						Log.w(TAG, "【短视频上传-首帧预览图生成】视频"+resultVo.filePath+"的首帧图片尺寸压缩时OOM了", e);
					}
					catch (Exception e)
					{
						Log.w(TAG, "【短视频上传-首帧预览图生成】视频"+resultVo.filePath+"的首帧生成过程中出错了，原因："+e.getMessage(), e);
					}

					// Reached only after the MD5 succeeded and, for recordings, the rename
					// succeeded; the outcome of the thumbnail step doesn't affect it.
					resultVo.success = true;

				} catch (Exception e) {
					Log.w(getTag(), e);
					resultVo.md5Failed = true;
					return resultVo;
				}

				return resultVo;
			}

			@Override
			public void onPostExecuteImpl(Object ret) {
				// 结果类型不对
				if(!(ret instanceof ShortVideoPrepareResult))
				{
					markPrepareFailed(cme, getFriendUid(SendShortVideoProcessor.this));
					// 显示一个toast说明失败
					WidgetUtils.showToast(context.getString(R.string.SendShortVideoProcessor5), WidgetUtils.ToastType.WARN);
					return;
				}

				final ShortVideoPrepareResult resultVo = (ShortVideoPrepareResult) ret;

				// md5为null，说一下文件有非法嫌疑，则消息也不让发了
				if(resultVo.md5Failed) {
					markPrepareFailed(cme, getFriendUid(SendShortVideoProcessor.this));
					// 显示一个toast说明失败
					WidgetUtils.showToast(context.getString(R.string.SendShortVideoProcessor5), WidgetUtils.ToastType.WARN);
					return;
				}

				// 重命名后的文件对象是否合法
				if(resultVo.renameFailed){
					markPrepareFailed(cme, getFriendUid(SendShortVideoProcessor.this));
					// 显示一个toast说明失败
					WidgetUtils.showToast(context.getString(R.string.SendShortVideoProcessor4), WidgetUtils.ToastType.INFO);
					return;
				}

				// The placeholder is updated and the view is refreshed before the upload starts,
				// so the chat row already shows the final name and dimensions while uploading.
				if (resultVo.success) {
					cme.setMediaMd5(resultVo.fileMD5);
					cme.setMediaName(resultVo.fileName);
					cme.setMediaFilePath(resultVo.filePath);
					cme.setWidth(resultVo.width);
					cme.setHeight(resultVo.height);
					// 喊醒聊天界面以即时显示自已刚发送的消息
					MyApplication.getInstance().getIMClientManager().messagesProvider.getDataObervable(context, getFriendUid(SendShortVideoProcessor.this)).notifySet(cme, true);

					SendShortVideoHelper.processShortVideoUpload(context, resultVo.fileName, resultVo.filePath, resultVo.fileMD5, cme, uploadObserver
							, getUsedFor(SendShortVideoProcessor.this));
				}

			}
		};
		sendSVT.execute();
	}

	/**
	 * Static accessors taking an instance; the anonymous task uses them to read the processor's
	 * fields.
	 */
	public static String getFriendUid(SendShortVideoProcessor sendShortVideoProcessor) {
		return sendShortVideoProcessor.friendUid;
	}

	public static long getOriginalDuration(SendShortVideoProcessor sendShortVideoProcessor) {
		return sendShortVideoProcessor.originalDuration;
	}

	public static String getOriginalPath(SendShortVideoProcessor sendShortVideoProcessor) {
		return sendShortVideoProcessor.originalPath;
	}

	/**
	 * 发送短视频消息update-逻辑部分
	 *
	 * @param ctx 上下文
	 * @param friendUid 对方id
	 * @param usedFor 用途（"0"单聊，"2"群聊）
	 * @param mediaPath 文件路径
	 * @param mediaMd5 文件md5
	 * @param fp 消息指纹
	 * @param gid 群id
	 * @param width 图片宽
	 * @param height 图片高
	 */
	public static void doSendLogic(Context ctx
			, String friendUid
			, String usedFor
			, String mediaPath
			, String mediaMd5
			, String fp
			, String gid
			, int width
			, int height) {
		File f = new File(mediaPath);
		String fileName = f.getName();
		long filesize = f.length();
		// Duration is always recomputed from the file here, because no picker milliseconds are
		// available.
		long runTime = SendVoiceHelper.resolveShortVideoDurationSec(fileName, mediaPath);

		// 将消息存入本地并显示到聊天界面
		final Message cme = ChatDataHelper.addMsgItemToChat(ctx, friendUid,
				createVideoMessageEntity(friendUid, usedFor, gid, fp, fileName, mediaMd5, filesize, mediaPath, null, runTime, width, height));
		// 喊醒聊天界面以即时显示自已刚发送的消息
		MyApplication.getInstance().getIMClientManager().messagesProvider.getDataObervable(ctx, friendUid).notifySet(cme, true);

		//-- 先上传短视频文件，上传成功后再由回调发送消息
		SendShortVideoHelper.processShortVideoUpload(ctx, fileName, mediaPath, mediaMd5, cme, createUploadSuccessObserver(ctx, friendUid, usedFor, gid, cme, fp)
				, usedFor);
	}

	/**
	 * 发送短视频消息update-逻辑部分，含md5部分，不含重命名
	 */
	public static void doSendLogic(Context ctx
		, String friendUid
		, String usedFor
		, String mediaPath
		, String mediaMd5
		, String gid
		, int width
		, int height) {
		File f = new File(mediaPath);
		String fileName = f.getName();
		long filesize = f.length();
		// Same as the overload above, except that a new fingerprint is generated here.
		long runTime = SendVoiceHelper.resolveShortVideoDurationSec(fileName, mediaPath);

		// 提前生成消息指纹ID，这样就能在文件异步上传执行前就将消息立即存入本地数据库且刷到窗口上去
		final String fp = Protocal.genFingerPrint();
		// 将消息存入本地并显示到聊天界面
		final Message cme = ChatDataHelper.addMsgItemToChat(ctx, friendUid,
				createVideoMessageEntity(friendUid, usedFor, gid, fp, fileName, mediaMd5, filesize, mediaPath, null, runTime, width, height));
		// 喊醒聊天界面以即时显示自已刚发送的消息
		MyApplication.getInstance().getIMClientManager().messagesProvider.getDataObervable(ctx, friendUid).notifySet(cme, true);

		//-- 先上传短视频文件，上传成功后再由回调发送消息
		SendShortVideoHelper.processShortVideoUpload(ctx, fileName, mediaPath, mediaMd5, cme, createUploadSuccessObserver(ctx, friendUid, usedFor, gid, cme, fp)
				, usedFor);
	}

	/**
	 * 创建短视频消息实体.
	 *
	 * @param friendUid  对方uid
	 * @param usedFor 用途（"2"为群聊，其它为单聊）
	 * @param gid 群id
	 * @param fp 指纹
	 * @param fileName 文件名
	 * @param fileMd5 文件md5
	 * @param filesize 文件长度
	 * @param mediaPath 文件路径
	 * @param thumbnailName 图片名
	 * @param runTime 运行时间
	 * @param width 图片宽
	 * @param height 图片高
	 * @return 创建好的消息
	 */
	private static Message createVideoMessageEntity(String friendUid
			, String usedFor
			, String gid
			, String fp
			, String fileName
			, String fileMd5
			, long filesize
			, String mediaPath
			, String thumbnailName
			, long runTime
			, int width
			, int height) {
		// FileMeta only bundles the values here; the entity is built from its getters.
		FileMeta fm = new FileMeta(fileName,fileMd5,filesize,mediaPath,thumbnailName);

		Message cme;

		// The last argument to createVideoMessage is 2 for group chat and 0 otherwise, and gid is
		// set in both branches. A null usedFor throws at equals.
		if (usedFor.equals("2")) {
			// The sender id is built by appending the current user's uid to an empty
			// StringBuilder.
			cme = MessageFactory.createVideoMessage(UserRemarkHelper.getCurrentUserRemark(), androidx.activity.result.UidStrings.appendMyUid(new StringBuilder(), ""),
					friendUid, fp, System.currentTimeMillis(), fm.getFileUrl(), fm.getFileName(), fm.getFileMd5(),
					fm.getFileLength(), fm.getFilePath(), fm.getThumbnail(), runTime, 2);
			cme.setGId(gid);
		} else {
			cme = MessageFactory.createVideoMessage(UserRemarkHelper.getCurrentUserRemark(), androidx.activity.result.UidStrings.appendMyUid(new StringBuilder(), ""),
					friendUid, fp, System.currentTimeMillis(), fm.getFileUrl(), fm.getFileName(), fm.getFileMd5(),
					fm.getFileLength(), fm.getFilePath(), fm.getThumbnail(), runTime, 0);
			cme.setGId(gid);
		}

		cme.setWidth(width);
		cme.setHeight(height);
		return cme;
	}

	/**
	 * A null message is ignored. Otherwise both status fields are set to failed, the row is
	 * written to SQLite under the message's gid, and the chat observable for friendUid is
	 * notified.
	 */
	private static void markShortVideoPrepareFailed(Message cme, String friendUid) {
		if (cme == null) {
			return;
		}
		cme.setSendStatusSecondary(Message.SendStatusSecondary.processFaild);
		cme.setSendStatus(Message.SendStatus.sendFaild);
		MyApplication.getInstance().getIMClientManager().messagesProvider
				.updateToSqlite(MyApplication.getInstance(), cme.getGId(), cme);
		MyApplication.getInstance().getIMClientManager().messagesProvider
				.getDataObervable(MyApplication.getInstance(), friendUid)
				.notifySet(cme, true);
	}

	/**
	 * Public entry that delegates to the private marker above; the task's failure paths call it.
	 */
	public static void markPrepareFailed(Message cme, String friendUid) {
		markShortVideoPrepareFailed(cme, friendUid);
	}

	public static boolean isRecord(SendShortVideoProcessor sendShortVideoProcessor) {
		return sendShortVideoProcessor.record;
	}

	/**
	 * 将短视频文件按其md5和时长在原目录下重命名.
	 * 重命名出错时会删除原文件和目标文件.
	 *
	 * @param currentFile   要重命名的短视频文件
	 * @param shortVideoMD5 短视频文件的md5
	 * @param timeLength    短视频时长
	 * @return 重命名后的文件，出错时可能为null
	 */
	public static File renameUseMD5(File currentFile, String shortVideoMD5, long timeLength) {
		File f = null;

		if(shortVideoMD5 != null) {
			try {
				// 构造存盘文件的完整信息名
				String multiMediaFileName = ReceivedShortVideoHelper.constructShortVideoFileName(timeLength, shortVideoMD5);
				try {
					f = new File(currentFile.getParent() + "/" + multiMediaFileName);
					if(!currentFile.renameTo(f)) // 文件重命名
						return null;

					return f;
				} catch (Exception e) {
					RingLog.i("【SendShortVideo】将临时文件" + currentFile + "重命名失败了，上传将不能继续！", e);
				}

				// 重命名出错时删除目标文件和原文件
				try {
					f.delete();
					currentFile.delete();
				} catch (Exception e) {
				}
				f = null;
			} catch (Exception e) {
				RingLog.i("【SendShortVideo】重命名短视频文临时文件的逻辑中出错了，" + e.getMessage() + "，上传将不能继续！", e);
			}
		}

		return f;
	}

	/**
	 * Unlike renameUseMD5, the renameTo result is ignored and nothing is deleted. The target File
	 * is returned even if the rename did not happen, and null comes back only for a null MD5 or an
	 * exception.
	 */
	public static File renameUseMD5Choose(File currentFile, String shortVideoMD5, long timeLength) {
		File f = null;

		if(shortVideoMD5 != null) {
			try {
				// 构造存盘文件的完整信息名
				String multiMediaFileName = ReceivedShortVideoHelper.constructShortVideoFileName(timeLength, shortVideoMD5);

				try {
					f = new File(currentFile.getParent() + "/" + multiMediaFileName);
					currentFile.renameTo(f); // 文件重命名

					return f;
				} catch (Exception e) {
					RingLog.i("【SendShortVideo】将临时文件" + currentFile + "重命名失败了，上传将不能继续！", e);
				}
			} catch (Exception e) {
				RingLog.i("【SendShortVideo】重命名短视频文临时文件的逻辑中出错了，" + e.getMessage() + "，上传将不能继续！", e);
			}
		}

		return f;
	}

	/**
	 * Builds the name only; no file is touched.
	 */
	public static String getRenameUseMD5(String shortVideoMD5, long timeLength) {
		String multiMediaFileName = ReceivedShortVideoHelper.constructShortVideoFileName(timeLength, shortVideoMD5);

		return multiMediaFileName;
	}

	public static String getTag() {
		return TAG;
	}

	public static String getUsedFor(SendShortVideoProcessor sendShortVideoProcessor) {
		return sendShortVideoProcessor.usedFor;
	}

	/**
	 * 解析短视频时长
	 * 1.选择器上报毫秒
	 * 2.本地重新计算
	 * @param pickerMs 外部传入的短视频时长，没传时得本地计算
	 * @param displayName 对外展示的文件名
	 * @param path 文件有效路径
	 * @return 短视频时长
	 */
	private static long resolveVideoRuntimeSecFromPicker(long pickerMs,
														 String displayName,
														 String path) {
		// Worked examples: 1499 ms gives (1499+500)/1000 = 1 and 1500 ms gives 2, so values of a
		// second or more round half up. 300 ms gives (300+999)/1000 = 1, so a positive sub-second
		// duration never becomes 0. Zero or a negative value falls back to computing the duration
		// from the file.
		long secCeil;
		if (pickerMs > 0) {
			// 不小于1000时四舍五入换算成秒，否则向上取整换算成秒
			secCeil = pickerMs >= 1000 ? ((pickerMs + 500) / 1000) : ((pickerMs + 999) / 1000);
		} else {
			secCeil = SendVoiceHelper.resolveShortVideoDurationSec(displayName, path);
		}
		return secCeil;
	}

}
