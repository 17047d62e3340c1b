/*
 * Shows a picked image for preview and, when the send button fires, turns it into an image message
 * added to the chat. fireOpr works out a local file from the previewed path or URI. If that file
 * is over 3 MB or does not exist, it re-saves the preview bitmap at quality 75 into the cache. It
 * then passes the resulting path and the bitmap size to doSendLogic and closes. The static send
 * methods map the chat type string to a number, build the message through MessageFactory and add
 * it through ChatDataHelper, with the multi-image variant building one media entry per selected
 * path.
 */
package com.belvodex.im.logic.chat_friend.sendimg;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.media.CurrentUser;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.selsatec.android.BitmapUtils;
import com.selsatec.android.UriFileHelper;
import com.selsatec.android.widget.ImageViewActivity;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.UserRemarkHelper;
import com.belvodex.im.logic.chat_friend.utils.ChatDataHelper;
import com.belvodex.im.room.MessageFactory;
import com.belvodex.im.room.entity.Message;
import com.jalletia.devring.other.RingLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import net.ralvolio.mobileimsdk.server.protocal.Protocal;

/**
 * 发送图片前的预览Activity，并提供点击发送的逻辑。
 */
public class PreviewAndSendActivity extends ImageViewActivity
{
	private static final String TAG = "PreviewAndSendActivity";

	/**
	 * Chat type strings that the send methods map to the numbers 0, 1 and 2; any unrecognised
	 * value is treated as 0.
	 */
	public static final String USED_FOR_LOVER_CHAT = "0";
	public static final String USED_FOR_TEMP_CHAT = "1";
	public static final String USED_FOR_BBS_CHAT = "2";

	/** 聊天图片压缩质量因子 */
	private final int COMPRESS_QUALITY = 75;
	
	/** 预览后可能被压缩过后保存的文件路径名 */
	private String processedFileName = null;

	/**
	 * 按指定质量压缩图片并保存到对应文件，成功时通过 observer 回传保存后的文件路径。
	 *
	 * @param imageDataType 0 表示本地文件路径，1 表示 URI
	 * @return 压缩保存成功返回 true
	 */
	public static boolean decreaseAndRenameSize(Context context, int imageDataType, String imageDataSrc, Bitmap bitmap, int quality, Observer observer)
	{
		// Returns false for a null bitmap, an unknown imageDataType, a null target file, a failed
		// save or any exception; the observer is notified only on success, with the absolute path.
		boolean success = false;
		if (bitmap == null)
			return false;

		try
		{
			File savedFile = null;
			if (imageDataType == 0)
			{
				// For a file path the bitmap is written back to that same file.
				savedFile = new File(imageDataSrc);
			}
			else if (imageDataType == 1)
			{
				savedFile = UriFileHelper.getSavingFile(context, Uri.parse(imageDataSrc));
			}
			else
			{
				Log.w(TAG, "无效的imageDataType=" + imageDataType);
			}

			if (savedFile != null)
			{
				if (BitmapUtils.saveBitmapToFile(bitmap, quality, savedFile))
				{
					Log.d(TAG, "【SendPic】质量压缩完成，压缩质量为：" + quality + ", 临时文件保存路径是：" + savedFile);
					if (observer != null)
						observer.update(null, savedFile.getAbsolutePath());
					success = true;
				}
				else
				{
					Log.w(TAG, "【SendPic】质量压缩失败！！！压缩质量为：" + quality + ", 将要保存路径是：" + savedFile);
				}
			}
			else
			{
				Log.e(TAG, "【SendPic】质量压缩时，压缩完成后将要保存的路径居然是null ？！savedPath=" + savedFile);
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, "【SendPic】降低图片质量的过程中出错了！", e);
		}
		return success;
	}
	
	@Override
	public void fireOpr()
	{
		// 获取要展示的原图的宽高信息
		Bitmap bmPreviewedContent = this.mBmOriginalForView;
		// Width and height stay 0 when no preview bitmap is loaded.
		int bitmapWidth = 0;
		int bitmapHeight = 0;
		if (bmPreviewedContent != null)
		{
			bitmapWidth = bmPreviewedContent.getWidth();
			bitmapHeight = bmPreviewedContent.getHeight();
		}


		File willSavedFile = null;
		if (mImageDataType == 0)
		{
			String savingPath = mImageDataSrc;
			willSavedFile = new File(savingPath);
		}
		else if (mImageDataType == 1)
		{
			Uri mURI = Uri.parse(mImageDataSrc);
			
			// 根据预览的URI生成可保存的文件
			willSavedFile= UriFileHelper.getSavingFile(this, mURI);
		}
		else
		{
			Log.w(TAG, "无效的imageDataType="+this.mImageDataType);
		}

		try
		{
			// 原始图片超过 3M 时（或 URI 图片尚无本地文件时）降低质量后保存到缓存目录，不覆盖原图
			if (willSavedFile != null && (willSavedFile.length() > 3 * 1024 * 1024 || !willSavedFile.exists()))
			{
				// The compressed copy keeps the original file name but lives in the cache
				// directory; if saving fails, the original file is sent unchanged.
				File target = new File(getCacheDir(), willSavedFile.getName());
				if (BitmapUtils.saveBitmapToFile(bmPreviewedContent, COMPRESS_QUALITY, target))
					willSavedFile = target;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Falls back to the raw source string only when no file could be derived, for example with
		// an invalid data type.
		processedFileName = willSavedFile != null ? willSavedFile.getAbsolutePath() : mImageDataSrc;

		// The receiver id, chat type and group id arrive through the extra data fields mExData1,
		// mExData2 and mExData5.
		String toId = mExData1;
		String chatType = mExData2;
		String jPath = processedFileName;
		String groupId = mExData5;
		
		Log.e("bitmap"," width " +bitmapWidth+ "  height "+bitmapHeight);
		doSendLogic(this, toId, chatType, jPath, bitmapWidth, bitmapHeight,groupId);

		// The preview closes right after the message is handed to ChatDataHelper.
		this.finish();
	}

	@Override
	public void initView()
	{
		super.initView();

        // 显示标题栏文本
		this.commonTitleBar.getCenterTextView().setText(mActivity.getResources().getString(R.string.chat_sendpic_preview_and_send_title));

		getFunctionBarLayout().setVisibility(View.VISIBLE);
		getFunctionButton1().setVisibility(View.VISIBLE);
		getFunctionButton1().setText(getString(R.string.chat_sendpic_image_view_sendpic));

        // 隐藏“保存到手机”按钮
        mBtnSavePicToGalery.setVisibility(View.GONE);
	}
	
	/**
	 * 发送图片消息的逻辑入口方法。
	 * 
	 * @param context
	 * @param toId 接收方 id
	 * @param chatType 聊天类型，取值 USED_FOR_LOVER_CHAT、USED_FOR_TEMP_CHAT、USED_FOR_BBS_CHAT
	 * @param path 要发送的图片的本地路径
	 */
	public static void doSendLogic(Context context, String toId, String chatType, String path, int imgWidth, int imgHeight, String groupId)
	{
		RingLog.i("发送图片逻辑doSendLogic---" + path);
		String fp = Protocal.genFingerPrint();

		// For example, "1" gives 1 and "2" gives 2, while "0" and any other value give 0.
		int messageChatType = 0;
		if(!USED_FOR_LOVER_CHAT.equals(chatType))
			if(USED_FOR_TEMP_CHAT.equals(chatType))
				messageChatType = 1;
			else if(USED_FOR_BBS_CHAT.equals(chatType))
				messageChatType = 2;

		Message msg = MessageFactory.createImageMessage(UserRemarkHelper.getCurrentUserRemark(),androidx.activity.result.UidStrings.appendMyUid(new StringBuilder(), ""), toId, path, fp
				, System.currentTimeMillis(), messageChatType, imgWidth, imgHeight);
		msg.setGId(groupId);
		Log.e("debug11", " 发送消息入口 to "+toId);
		ChatDataHelper.addMsgItemToChat(context, toId, msg);
	}
	
	/**
	 * 发送图片消息的逻辑入口方法（使用指定的指纹码，并附带表情信息）。
	 */
	public static void doSendLogic(Context context, String toId, String chatType, String path, String fp, int imgWidth, int imgHeight, String groupId, String emojId, String emojGroupId)
	{
		RingLog.i("发送图片逻辑doSendLogic---" + path);

		int messageChatType = 0;
		if(!USED_FOR_LOVER_CHAT.equals(chatType))
			if(USED_FOR_TEMP_CHAT.equals(chatType))
				messageChatType = 1;
			else if(USED_FOR_BBS_CHAT.equals(chatType))
				messageChatType = 2;

		// Unlike the first overload, the caller supplies the fingerprint and the emoji ids.
		Message msg = MessageFactory.createImageMessage(UserRemarkHelper.getCurrentUserRemark(),androidx.activity.result.UidStrings.appendMyUid(new StringBuilder(), ""), toId, path, fp
				, System.currentTimeMillis(), messageChatType, imgWidth, imgHeight);
		msg.setEmojId(emojId);
		msg.setEmojGroupId(emojGroupId);
		msg.setGId(groupId);
		Log.e("debug11", " 发送消息入口 preview222");
		ChatDataHelper.addMsgItemToChat(context, toId, msg);
		// This overload also notifies the chat's observable directly after the message is added.
		MyApplication.getInstance().getIMClientManager().messagesProvider.getDataObervable(context,toId).notifySet(msg,true);
	}


	/**
	 * Path and pixel size of one picked image, fed to doSendMultiImageLogic.
	 */
	public static final class SelectedImage
	{
		public final String path;
		public final int width;
		public final int height;

		public SelectedImage(String path, int width, int height)
		{
			this.path = path;
			this.width = width;
			this.height = height;
		}
	}


	public static void doSendMultiImageLogic(Context context, String toId, String chatType,
			List<PreviewAndSendActivity.SelectedImage> images, String groupId)
	{
		// Nothing is sent for a null or empty list, nor when every entry is null or has an empty
		// path; otherwise such entries are simply skipped.
		if(images == null || images.isEmpty())
			return;

		RingLog.i("发送多图 doSendMultiImageLogic count=" + images.size());
		String fp = Protocal.genFingerPrint();
		// Same mapping as doSendLogic, written without the outer check: "1" gives 1, "2" gives 2,
		// anything else gives 0.
		int messageChatType = 0;
		if(USED_FOR_TEMP_CHAT.equals(chatType))
			messageChatType = 1;
		else if(USED_FOR_BBS_CHAT.equals(chatType))
			messageChatType = 2;

		ArrayList<Message.Media> mediaList = new ArrayList<Message.Media>(images.size());
		for(PreviewAndSendActivity.SelectedImage select : images)
		{
			if(select == null || TextUtils.isEmpty(select.path))
				continue;
			Message.Media media = new Message.Media();
			media.setLocalPath(select.path);
			media.setWidth(select.width);
			media.setHeight(select.height);
			// Each image starts at upload status 1, the same waiting value MultiImageSendHelper
			// resets unfinished images to.
			media.setUploadStatus(1);
			mediaList.add(media);
		}
		if(mediaList.isEmpty())
			return;

		// When CurrentUser.getUserInfo() returns null, the call logs and returns without creating a message.
		LUserInfo localUser = CurrentUser.getUserInfo();
		if(localUser == null)
		{
			RingLog.e(TAG, "doSendMultiImageLogic: localUser is null");
			return;
		}

		// One fingerprint covers the whole message; the sender's remark and avatar version come
		// from the current user, with the avatar version turned into a string.
		Message msg = MessageFactory.createMultiImageMessage(localUser.getRemark(),
				localUser.getAvatarVersion()+"", toId, mediaList, fp,
				System.currentTimeMillis(), messageChatType);
		msg.setGId(groupId);
		ChatDataHelper.addMsgItemToChat(context, toId, msg);
	}


}
