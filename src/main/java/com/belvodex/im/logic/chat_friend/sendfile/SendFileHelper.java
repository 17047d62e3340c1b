/*
 * Supports sending files in chat: it picks an icon by file extension, opens a single-file picker
 * rooted at the received-files directory, and starts chunked big-file uploads through the
 * application's upload manager. Upload callbacks go to an abstract listener bound to one chat
 * Message, which updates that message's status and progress, persists failures, and rebroadcasts
 * each change to the manager's shared status observer. processBigFileUpload supplies the success
 * hook that hands the server-side file name to the caller's observer. Each rejected start is
 * reported through onError, leaving the message marked failed.
 */
package com.belvodex.im.logic.chat_friend.sendfile;

import android.app.Activity;
import android.content.Context;
import android.support.v4.media.CurrentUser;
import android.util.Log;

import com.selsatec.android.widget.WidgetUtils;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.network.http.ChunkedResumableUploadEngine;
import com.belvodex.im.network.http.bigfile.BigFileUploadManager;
import com.belvodex.im.network.http.bigfile.BigFileUploadTask;
import com.belvodex.im.network.http.bigfile.BigFileUploadTaskListener;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.utils.language.LocalUtil;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.leon.lfilepickerlibrary.lang.FileSelectionConfig;
import com.jalletia.devring.other.RingLog;

import java.util.Observer;

import fileutil.FileUtils;

/**
 * 发送文件时的有关帮助类。
 * */
public class SendFileHelper {
	
	public final static String TAG = SendFileHelper.class.getSimpleName();
	
	// 以startActivityForResult((Intent))的形式启动了Activity的回调值
	public final static int CHOOSE_FILE_RESULT_FROM_ACTIVITY = 999;

	/**
	 * 根据指定的文件名返回其图标的资源ID。
	 * */
	public static int getFileIconDrawableId(String filePathItemText)
	{
		String fileType = FileUtils.getFileExtension(filePathItemText);
		if(fileType != null)
		{
			// Lowercasing lets a name like "Report.XLSX" match "xlsx" and get the Excel icon; a
			// name whose extension comes back null takes the else branch and gets the unknown
			// icon.
			fileType = fileType.toLowerCase();
			
		 // Only the listed extensions get a distinct icon, and several share one, e.g. "7z", "gz"
		 // and "tar" all map to the zip icon; anything unlisted reaches the final else.
		 if("xls".equals(fileType) || "xlsx".equals(fileType)) return R.drawable.file_type_excel;
		 else if("gif".equals(fileType) 
				 || "html".equals(fileType) || "htm".equals(fileType)
				 || "jpg".equals(fileType) || "jpeg".equals(fileType)
				 || "mp4".equals(fileType) || "pdf".equals(fileType)
				 || "png".equals(fileType) || "ppt".equals(fileType)|| "pptx".equals(fileType))
		 {
			 // 这些类型目前直接用未知图标
			 return R.drawable.file_type_unknow;
		 }
		 else if("rar".equals(fileType)) return R.drawable.file_type_rar;
		 else if("txt".equals(fileType)) return R.drawable.file_type_txt;
		 else if("apk".equals(fileType)) return R.drawable.file_type_apk;
		 else if("doc".equals(fileType) || "docx".equals(fileType)) return R.drawable.file_type_word;
		 else if("exe".equals(fileType)) return R.drawable.file_type_exe;
		 else if("json".equals(fileType)) return R.drawable.file_type_json;
		 else if("xml".equals(fileType)) return R.drawable.file_type_xml;
		 else if("ipa".equals(fileType)) return R.drawable.file_type_ipa;
		 else if("dmg".equals(fileType)) return R.drawable.file_type_dmg;
		 else if("zip".equals(fileType) || "7z".equals(fileType) || "gz".equals(fileType) || "tar".equals(fileType)) return R.drawable.file_type_zip;
		 else return R.drawable.file_type_unknow;
		}
		else
			return R.drawable.file_type_unknow;
	}
	
	/**
	 * 打开选文件对话框（使用文件选择器 {@link LFilePicker}），
	 * 结果以{@link #CHOOSE_FILE_RESULT_FROM_ACTIVITY}为请求码回调给activity。
	 * 
	 * @param activity 当前activity的上下文
	 * */
	public static void openFileChooser(final Activity activity)
	{
		// Single-select mode returns one path, delivered to the activity's onActivityResult under
		// request code 999, which the caller must match; the start directory comes from
		// ReceivedFileHelper and is null when that directory cannot be created.
		new LFilePicker()
        .withActivity(activity)
        .withRequestCode(CHOOSE_FILE_RESULT_FROM_ACTIVITY)
        .withMutilyMode(false)
        // 语言
        .setFileLanguageConfig(FileSelectionConfig.getInstance().setLanguage(LocalUtil.getFileLanguageType()))
        .withMyDefualtDir(ReceivedFileHelper.getReceivedFileSavedDir())
        .start();
	}
	
	
	/**
	 * 启动大文件上传任务，上传成功后将通知observerForFileUploadProcessOK。
	 * 
	 * */
	public static void processBigFileUpload(final android.content.Context context, final String fileName
			, final String filePath, final String fileMd5, Message entityInChatListView, final Observer observerForFileUploadProcessOK
			, final String usedFor, Message.SendStatusSecondaryResult sendStatusSecondaryResultCallBack)
	{
		// The file name doubles as the file ID passed to onError, so failure logs and the status
		// broadcast carry the name rather than the MD5.
		String fileIdAlsoTheSavedFileName = fileName;
		Log.e("notificateFile", " processBigFileUpload ");
		
		
		// The anonymous subclass fills in the success hook: it marks the message processOk,
		// rebroadcasts its status, and passes the server-side file name to the caller's observer
		// when one was given.
		BigFileUploadTaskListenerForChat bigFileUploadTaskListener = new BigFileUploadTaskListenerForChat(context, entityInChatListView, usedFor) {
			
			@Override
			public void notificateFileUploaedSucessObserver(String serverSaveFileName) {
				Log.e("notificateFile", " FileUploaedSucess ");
				entityInChatListView.setSendStatusSecondary(Message.SendStatusSecondary.processOk);
				notificateStatusChangedObserver(fileName, fileMd5, filePath);
				
				// 通知观察者该文件已上传完成，外部收到这个消息后可做余下的事
				if (observerForFileUploadProcessOK != null) {
					RingLog.i("文件上传已完成，通知观察者可以做余下的事了：");
					observerForFileUploadProcessOK.update(null, serverSaveFileName);
				}
			}
		};
		
		
		// Every branch below that does not add a task calls onError, so a rejected start leaves
		// the message marked failed and saved instead of stuck in a sending state.
		BigFileUploadManager bfum = MyApplication.getInstance().getBigFileUploadManager();
	    if(bfum != null)
	    {
			// The MD5 is the task key, so a second request for the same content while it is still
			// uploading is rejected rather than queued.
			if (bfum.isUploading(fileMd5)) {
				String msg = "【大文件上传】要上传大文件：" + filePath + "， 已存在相同的上传任务，本次任务没有继续！";
				Log.w(TAG, msg);
				
				bigFileUploadTaskListener.onError(fileIdAlsoTheSavedFileName, fileMd5, filePath, -1, -1, -1);
				return;
			} else {
				// Any null among these three values refuses the upload.
				if (filePath != null && fileName != null && fileMd5 != null) {
					// 上传前需要有本地用户
					boolean online = CurrentUser.getUserInfo() != null;
					
					// 在后台开启本次上传任务
					if(online)
					{
						//① 创建bigFileUploadTask对象
						BigFileUploadTask.Builder builder = new BigFileUploadTask.Builder();
						//② 准备好需要的参数
						builder.setId(fileMd5);
						builder.setUrl("");
						builder.setFilePath(filePath);
						builder.setFileName(fileName);
						
						// Chunk numbering starts at 1; the listener logs subtract one, so this
						// first chunk prints as 0.
						builder.setChunck(1);
						
						builder.setFileMd5(fileMd5);
						
						builder.setListener(bigFileUploadTaskListener);
						
						// 正式添加上传任务之前，这里要先把“取消上传的标志”给清掉
						ChunkedResumableUploadEngine.clearCancelRequestForFileMd5(fileMd5);
						
						// The listener is attached to the task, so every later progress, success
						// and error report for this upload reaches the subclass built above.
						bfum.addUploadTask(builder.build());
						Log.e("notificateFile", " addUploadTask ");
					}
					else
					{
						String msg = "【大文件上传】上传大文件时，localUser不应为null，本次上传取消!";
						Log.w(TAG, msg);
						
						bigFileUploadTaskListener.onError(fileIdAlsoTheSavedFileName, fileMd5, filePath, -1, -1, -1);
					}
				} else {
					String msg = "【大文件上传】相关参数不能为空，本次上传取消（filePath="+filePath+", fileName="
							+fileName+", fileMd5="+fileMd5+"）!";
					Log.w(TAG, msg);
					
					bigFileUploadTaskListener.onError(fileIdAlsoTheSavedFileName, fileMd5, filePath, -1, -1, -1);
				}
			}
		}
		else
		{
			// The failure is recorded on the message and saved before the user sees the notice.
			bigFileUploadTaskListener.onError(fileIdAlsoTheSavedFileName, fileMd5, filePath, -1, -1, -1);
			// The dialog needs a FragmentActivity; from any other context the notice is a toast.
			if (context instanceof androidx.fragment.app.FragmentActivity) {
				WidgetUtils.showConfirmDialog(context, context.getString(R.string.general_tip), context.getString(R.string.SendFileHelper1));
			} else {
				com.jalletia.devring.other.toast.RingToast.show(context.getString(R.string.SendFileHelper1));
			}
		}
	}
	
	// 大文件上传相关的监听器
	public static abstract class BigFileUploadTaskListenerForChat implements BigFileUploadTaskListener
	{
		/** 正在发送的这条消息 */
		protected Message entityInChatListView;
		/** 记录本次上传是为了一个什么目的（如：本次上传是为了完成聊天文件发送） */
		protected String usedFor;
		protected Context context;
		
		public BigFileUploadTaskListenerForChat(Context context, Message entityInChatListView, String usedFor) {
			super();
			this.context = context;
			this.entityInChatListView = entityInChatListView;
			this.usedFor = usedFor;
		}

		
		@Override
		public void onError(String fileID, String fileMd5, String filePath, int responseCode, int chunck, int chuncks) {
			Log.w(TAG, "【大文件上传-onError】errorCode="+responseCode
					+ ","+"file="+fileID+", chunk/chunks="+(chunck-1)+"/"+chuncks);
			
			// Both the secondary process status and the main send status become failed;
			// onUploading checks the main status and ignores any later progress for this message.
			entityInChatListView.setSendStatusSecondary(Message.SendStatusSecondary.processFaild);
			entityInChatListView.setSendStatus(Message.SendStatus.sendFaild);
			// 上面两行设置好后，下面更新一下数据库，以保存对应消息的状态
			MyApplication.getInstance().getIMClientManager().messagesProvider.updateToSqlite(MyApplication.getInstance(), entityInChatListView.getGId(), entityInChatListView);
			
			// The fileID fills the fileName slot of the broadcast array.
			notificateStatusChangedObserver(fileID, fileMd5, filePath);
		}

		@Override
		public void onPause(String fileID, String fileMd5, String filePath, int chunck, int chuncks) {
			// Pausing only logs; the message keeps its last status and progress.
			Log.w(TAG, "【大文件上传-onPause】"+fileID+", chunk/chunks="+(chunck-1)+"/"+chuncks);
		}

		@Override
		public void onUploadSuccess(String result, String fileIdAlsoTheSavedFileName, String fileName, String fileMd5, String filePath, int chunck, int chuncks) {
			Log.w(TAG, "【大文件上传-onUploadSuccess】"+fileName+", chunk/chunks="+(chunck-1)+"/"+chuncks);
			
			// Progress is forced to 100 even if the last onUploading reported less; the status
			// broadcast goes out before the subclass hook runs with the server result.
			entityInChatListView.setSendStatusSecondary(Message.SendStatusSecondary.processOk);
			entityInChatListView.setSendStatusSecondaryProgress(100);

			notificateStatusChangedObserver(fileName, fileMd5, filePath);

			// 文件上传成功的回调
			notificateFileUploaedSucessObserver(result);

			Log.e("notificateFile", " 上传成功回调 ");

			Log.e(TAG, "TODO 【大文件上传成功了，该向对方发送文件消息了！！！！！！】");
		}

		@Override
		public void onUploading(String fileName, String fileMd5, String filePath, int progress, int currentChunck, int chuncks) {
			// A message already marked failed keeps that state; without this check a late progress
			// report would flip it back to processing.
			if (entityInChatListView.getSendStatus() == Message.SendStatus.sendFaild) {
				// 当此消息发送失败过，就不再更新它的状态了
				return;
			}

			// For example, currentChunck 3 of 10 at 25 percent logs "[2/10]-%25".
			Log.w(TAG, "【大文件上传-onUploading-["+ (currentChunck-1) +"/"+chuncks+"]-%"+progress+"】"+fileName+",上传进度："+progress);
			
			entityInChatListView.setSendStatusSecondary(Message.SendStatusSecondary.processing);
			entityInChatListView.setSendStatusSecondaryProgress(progress);

			notificateStatusChangedObserver(fileName, fileMd5, filePath);
		}
		
		/**
		 * 发出一个通知（通知所有观察者）。
		 * 目的：让所有想知道文件发送状态的类知道文件的发送状态（及结果）。
		 * */
		public void notificateStatusChangedObserver(String fileName, String fileMd5, String filePath)
		{
			// With no manager or no registered observer, nothing is sent and the status change
			// goes unreported.
			BigFileUploadManager manager = MyApplication.getInstance().getBigFileUploadManager();
			if(manager == null)
				return;
			Observer observer = manager.getFileStatusChangedObserver();
			// Observers get a null Observable and an Object[] of fileName, fileMd5 and filePath in
			// that order, so receivers must unpack it by position.
			if(observer != null)
				observer.update(null, new Object[]{fileName, fileMd5, filePath});
		}
		
		/**
		 * 文件上传成功时被调用，外部可借此做后续的操作（如发送文件消息给对方）。
		 * @param result 上传结果
		 * */
		public abstract void notificateFileUploaedSucessObserver(String result);
	}
}
