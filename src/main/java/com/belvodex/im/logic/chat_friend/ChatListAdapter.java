/*
 * Drives the chat message list. Each row is bound by the message's real type, and the adapter also
 * covers image previews, voice playback, send status and upload progress, and a multi-select mode
 * capped at 50 forwardable messages. getView inflates or reuses a ChatDataHelper.ViewHolder and
 * attaches one content listener, one avatar listener and one resend listener to each row view;
 * their stored position is refreshed on every bind. imgList mirrors the image messages in list
 * order and is rebuilt by notifyDataSetChanged, setListData and the add/remove overrides, while
 * showlist is the copy handed to the XPopup viewer. Subclasses supply the message list and the
 * resend and send behaviour, and forParentDestraoy releases the voice player.
 */
package com.belvodex.im.logic.chat_friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.support.v4.media.NetworkChecks;
import android.support.v4.media.DebugLog;
import android.support.v4.media.CurrentUser;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.CurrentUserChecks;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ixlefen.EmotionUtils;
import com.selsatec.android.HttpFileDownloadHelper;
import com.selsatec.android.VoicePlayer;
import com.selsatec.android.widget.AListAdapter;
import com.selsatec.android.widget.AsyncBitmapLoader;
import com.selsatec.android.widget.HBaseActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.dialog.CommonDialog;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.bean.UploadResult;
import com.belvodex.im.configure.AvatarLoader;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.custom.view.ControlClickSpanTextView;
import com.belvodex.im.eventbus.event.KouLingClickEvent;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.http.logic.dto.OfflineMsgDTO;
import com.belvodex.im.logic.alarm.MessageForwardHelper;
import com.belvodex.im.logic.chat_friend.meta.ChatImagePreviewEntry;
import com.belvodex.im.logic.chat_friend.meta.FileMeta;
import com.belvodex.im.logic.chat_friend.sendfile.ReceivedFileHelper;
import com.belvodex.im.logic.chat_friend.sendfile.SendFileHelper;
import com.belvodex.im.logic.chat_friend.sendimg.MultiImageSendHelper;
import com.belvodex.im.logic.chat_friend.sendimg.SendImageHelper;
import com.belvodex.im.logic.chat_friend.sendshortvideo.ReceivedShortVideoHelper;
import com.belvodex.im.logic.chat_friend.sendvoice.SendVoiceHelper;
import com.belvodex.im.logic.chat_friend.utils.ChatDataHelper;
import com.belvodex.im.logic.chat_friend.utils.MessageCollectHelper;
import com.belvodex.im.logic.chat_friend.utils.StickerCollectHelper;
import com.belvodex.im.logic.chat_friend.utils.VoicePlayerEx;
import com.belvodex.im.logic.more.UserInfoActivity;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.network.http.ChunkedResumableUploadEngine;
import com.belvodex.im.network.http.async.QueryFriendAsyc;
import com.belvodex.im.network.http.async.RedPacketAsyc;
import com.belvodex.im.network.http.bigfile.BigFileUploadManager;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.room.utils.UserAvatarUtil;
import com.belvodex.im.room.types.ChatType;
import com.belvodex.im.room.types.MsgType;
import com.belvodex.im.utils.AppUtils;
import com.belvodex.im.utils.DialogExplainUtils;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.IntentFactory;
import com.jalletia.devring.DevRing;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.util.MDateUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.lxj.xpopup.interfaces.XPopupImageLoader;


import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 聊天对话内容记录列表的适配器封装。
 */
public abstract class ChatListAdapter extends AListAdapter<Message> {
	/**
	 * Upload-heavy messages get one hour (60 × 60 × 1000 = 3,600,000 ms) before a still-sending
	 * message is marked failed; all other messages get five minutes (300,000 ms).
	 */
	private static final long SEND_FAIL_TIMEOUT_MEDIA_MS = 60 * 60 * 1000L;
	private static final String TAG = "ChatListAdapter";
	/**
	 * The list this adapter feeds. The constructor accepts null, but showLastItem and updataItem
	 * call it directly, so those two need a real list.
	 */
	protected ListView theListViewBtContact = null;
	/**
	 * Starts as true so that a selectionLastLine call made before any scroll event still jumps to
	 * the bottom; onScroll keeps it current afterwards.
	 */
	private boolean lastItemVisible = true; // 最后一行是否可见判断标志
	protected String friendUID = null;
	/**
	 * Image loader rooted at the sent-picture directory. getView passes it to ChatDataHelper for
	 * every row that is not a short video.
	 */
	protected AsyncBitmapLoader asyncLoader = null;
	/**
	 * Separate loader rooted at the received short-video directory, chosen in getView for both
	 * sent and received short-video rows.
	 */
	protected AsyncBitmapLoader asyncLoaderForShortVideo = null;
	/**
	 * Floating date label. The scroll listener shows it while the user drags or flings, hides it
	 * when scrolling stops, and fills it with the date of the first visible row.
	 */
	public TextView tvSendtime;
	/**
	 * Consulted by ContentOnClickListener.onLongClick only outside selection mode; when it is
	 * null, long presses are not consumed.
	 */
	private OnLongClick mOnLongClick;
	/**
	 * 群聊时，展示的是群成员的头像，这个时候需要得到这个群实体相关的信息。
	 */
	private Group groupEntity;

	/** 语音播放器包装类 */
	private VoicePlayerImpl voicePlayerWrapper = null;
	/** 当前正在播放的语音文件对应的消息实体 */
	private Message _currentVoicePlayingCME = null;
	/** 是否需要dump语音文件 */
	private boolean needDump = true;

	/** 使用方标识 */
	private String usedFor;
	/**
	 * Toggled only through setSelectionMode. getView reads it through bindSelectionUi to show or
	 * hide the per-row radio views.
	 */
	private boolean selectionMode = false;
	/**
	 * Keyed by the message fp. LinkedHashMap keeps insertion order, so getSelectedMessages returns
	 * messages in the order they were picked. Messages with an empty fp can never be stored.
	 */
	private final LinkedHashMap<String, Message> selectedMessages = new LinkedHashMap<>();
	private OnReplyQuoteClickListener replyQuoteClickListener;
	private OnSelectionChangedListener selectionChangedListener;
	/**
	 * Handed to every ImageLoader built for the previewer, which passes it to StickerCollectHelper
	 * when a sticker is added from a preview.
	 */
	private Runnable onStickersCollectedRunnable;

	/** 长按群成员头像 */
	private View.OnLongClickListener headlongClick = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View view) {
			Message entity = (Message) view.getTag(R.id.tag_first);
			return longHeadClick(entity);
		}
	};

	/**
	 * Receives the stable number of a quoted message; this adapter only stores the listener and
	 * exposes it through getReplyQuoteClickListener.
	 */
	public interface OnReplyQuoteClickListener {
		void onReplyQuoteClick(String stableNo);
	}

	/**
	 * Called with the new selected count after every change that mutates selectedMessages or
	 * leaves selection mode.
	 */
	public interface OnSelectionChangedListener {
		void onSelectionChanged(int selectedCount);
	}

	/**
	 * Opens the previewer on the first media of a message; used when a multi-image bubble is
	 * tapped as a whole.
	 */
	public static void showImagePreviewAtStart(ChatListAdapter adapter, ChatDataHelper.ViewHolder holder, Message message) {
		adapter.showImagePreview(message, 0, holder);
	}

	/**
	 * Opens the previewer on one media of a multi-image message; getView binds this to the collage
	 * click with the tapped index.
	 */
	public static void showImagePreviewAt(int mediaIndex, ChatListAdapter adapter, ChatDataHelper.ViewHolder holder, Message message) {
		adapter.showImagePreview(message, mediaIndex, holder);
	}

	/**
	 * Preview sources in list order. A single-image message is stored as itself; a message with
	 * medias is stored as one ChatImagePreviewEntry per media index.
	 */
	List<Object> imgList = new ArrayList<>();
	/**
	 * Cleared and refilled from imgList just before each preview opens, so the viewer works on a
	 * snapshot while imgList may be rebuilt underneath.
	 */
	List<Object> showlist = new ArrayList<>();

	/**
	 * Stops any upload keyed by the message's media md5, for raw types 12 and 15 only. Null
	 * messages, other types and an empty md5 return without doing anything. Both the chunked
	 * engine and the big-file manager are told to cancel by the same md5.
	 */
	private static void cancelOngoingBigFileUploadIfNeeded(Message message) {
		if (message == null) {
			return;
		}
		int rmt = message.getRealMsgType();
		if (rmt != 12 && rmt != 15) {
			return;
		}
		String fileMd5 = message.getMediaMd5();
		if (TextUtils.isEmpty(fileMd5)) {
			return;
		}
		// 取消按 md5 标识的分片上传
		ChunkedResumableUploadEngine.requestCancelByFileMd5(fileMd5);
		// 取消按 md5 标识的大文件上传任务
		BigFileUploadManager manager = MyApplication.getInstance().getBigFileUploadManager();
		if (manager != null) {
			manager.cancelUploadTask(fileMd5);
		}
	}

	/**
	 * Chooses the send-failure timeout from the raw type. For example, an image still sending
	 * after 10 minutes is within its one-hour limit, while a text message still sending after 6
	 * minutes (360,000 ms) is over its 300,000 ms limit.
	 */
	private static long sendFailTimeoutMsForMessage(Message message) {
		if (message == null) {
			return 5 * 60 * 1000L;
		}
		int rmt = message.getRealMsgType();
		// 文件、短视频、图片、语音消息的上传阶段可能持续较久
		if (rmt == 12 || rmt == 15 || rmt == 4 || rmt == 6) {
			return SEND_FAIL_TIMEOUT_MEDIA_MS;
		}
		return 5 * 60 * 1000L;
	}

	/**
	 * Returns true when an outgoing file, short video, image or voice message should not yet be
	 * judged failed, however old it is. Pending or processing uploads always defer. Non-media
	 * types and null never defer.
	 */
	private static boolean shouldDeferSendFailTimeoutForUploading(Message message) {
		if (message == null) {
			return false;
		}
		int rmt = message.getRealMsgType();
		boolean bigMedia = rmt == MsgType.toFile || rmt == MsgType.toShortVideo || rmt == MsgType.toImage || rmt == MsgType.toVoice;
		if (!bigMedia) {
			return false;
		}
		int sec = message.getSendStatusSecondary();
		if (sec == Message.SendStatusSecondary.pending || sec == Message.SendStatusSecondary.processing) {
			return true;
		}
		// 图片、语音已上传完但消息尚未发出时，暂不判定为发送失败
		return (message.getRealMsgType() == MsgType.toImage || message.getRealMsgType() == MsgType.toVoice)
				&& sec == Message.SendStatusSecondary.processOk && message.getSendStatus() == Message.SendStatus.sending;
	}

	/**
	 * Two preview items match when they are the same object, or when both are entries with the
	 * same mediaIndex whose messages are the same object or share a non-empty fp. Example: entries
	 * (A, 2) and (copy of A with the same fp, 2) match, but (A, 1) and (A, 2) do not. Two distinct
	 * plain Message objects never match here.
	 */
	private static boolean isSamePreviewItem(Object first, Object second) {
		if (first == second) {
			return true;
		}
		if (first instanceof ChatImagePreviewEntry && second instanceof ChatImagePreviewEntry) {
			ChatImagePreviewEntry firstEntry = (ChatImagePreviewEntry) first;
			ChatImagePreviewEntry secondEntry = (ChatImagePreviewEntry) second;
			Message firstMessage = firstEntry.message;
			Message secondMessage = secondEntry.message;
			if (firstMessage == secondMessage) {
				return firstEntry.mediaIndex == secondEntry.mediaIndex;
			}
			if (firstMessage != null && secondMessage != null && !TextUtils.isEmpty(firstMessage.getFp())
					&& TextUtils.equals(firstMessage.getFp(), secondMessage.getFp())) {
				return firstEntry.mediaIndex == secondEntry.mediaIndex;
			}
		}
		return false;
	}

	/**
	 * Only messages whose MsgType is IMG_MSG contribute. A message with three medias adds entries
	 * for indexes 0, 1 and 2 in that order.
	 */
	private void appendImagePreviewItems(Message message) {
		if (message != null && message.getMsgType() == Message.MsgTypes.IMG_MSG) {
			if (message.hasMedias()) {
				for (int i = 0; i < message.getMedias().size(); i++) {
					imgList.add(new ChatImagePreviewEntry(message, i));
				}
			} else {
				imgList.add(message);
			}
		}
	}

	/**
	 * Removal mirrors appendImagePreviewItems. Single-image messages are removed by object. For
	 * messages with medias, the loop walks backwards so that removing index i does not shift
	 * entries still to be checked.
	 */
	private void removeImagePreviewItems(Message message) {
		if (message == null) {
			return;
		}
		if (!message.hasMedias()) {
			imgList.remove(message);
			return;
		}
		// Entries are matched by message reference, not by fp.
		for (int i = imgList.size() - 1; i >= 0; i--) {
			Object entry = imgList.get(i);
			if (entry instanceof ChatImagePreviewEntry && ((ChatImagePreviewEntry) entry).message == message) {
				imgList.remove(i);
			}
		}
	}

	/**
	 * Does nothing without a message or a holder.
	 */
	private void showImagePreview(Message item, int mediaIndex, ChatDataHelper.ViewHolder viewHolder) {
		if (item == null || viewHolder == null) {
			return;
		}
		showlist.clear();
		// Falls back to 0 when the selected item is not in imgList. If several entries match, the
		// last match wins.
		int index = 0;
		Object selectedObj = item.hasMedias() ? new ChatImagePreviewEntry(item, mediaIndex) : item;
		for (int k = 0; k < imgList.size(); k++) {
			Object entry = imgList.get(k);
			showlist.add(entry);
			if (isSamePreviewItem(entry, selectedObj)) {
				index = k;
			}
		}
		// For multi-image messages the animation starts from the tapped collage cell, but only
		// when the collage is visible.
		final ImageView sourceView = item.hasMedias() && viewHolder.multiImageCollage != null
				&& viewHolder.multiImageCollage.getVisibility() == View.VISIBLE
				? viewHolder.multiImageCollage.findImageByIndex(mediaIndex) : null;
		ImageView targetView = sourceView != null ? sourceView
				: (viewHolder.tvContent instanceof ImageView ? (ImageView) viewHolder.tvContent : null);
		// Without an ImageView to animate from, the preview is skipped entirely.
		if (targetView == null) {
			return;
		}

		new XPopup.Builder(context)
				.setPopupCallback(new SimpleCallback() {
					@Override
					public void onShow(BasePopupView popupView) {
					}

					@Override
					public void onDismiss(BasePopupView popupView) {
						// Dismissal runs a full notifyDataSetChanged, which also rebuilds imgList
						// from the current data.
						notifyDataSetChanged();
					}
				})
				.hasStatusBar(false)
				.asImageViewer(targetView, index, showlist, false, false, -1, -1, -1, true, false, null,
						new ImageLoader(context, onStickersCollectedRunnable)).isShowAddStickerButton(true)
				.isShowCollectButton(true)
				.show();
	}

	/**
	 * 语音播放器包装类。
	 */
	public class VoicePlayerImpl {
		private VoicePlayer voicePlayer = null;

		public VoicePlayerImpl() {
			super();
			// The completion observer clears the playing state and refreshes rows, so the animated
			// icon stops when playback ends on its own.
			voicePlayer = new VoicePlayerEx(context, true);
			voicePlayer.setOnCompletionObserver(new Observer() {
				/**
				 * 语音播放完成后清除播放状态。
				 */
				@Override
				public void update(Observable observable, Object data) {
					clearPlayingStatus(true);
				}
			});
		}

		/**
		 * Reference equality with the outer field; a null entity never counts as playing because
		 * the field is checked for null first.
		 */
		private boolean isEntityVoicePlaying(Message entity) {
			return _currentVoicePlayingCME != null
					&& _currentVoicePlayingCME == entity;
		}

		/**
		 * 设置语音播放状态。
		 * @param entity 播放哪条记录
		 * @param refreshUI 刷新UI
		 */
		private void setPlayingStatus(Message entity, boolean refreshUI) {
			// Refreshes with notifyDataSetChangedNotSelectLastLine, so only row bindings change
			// and imgList is not rebuilt.
			setCurrentVoicePlayingMessage(ChatListAdapter.this, entity);

			if(refreshUI) {
				notifyDataSetChangedNotSelectLastLine();
			}
		}

		/**
		 * 清空播放的状态
		 * @param refreshUI 刷新UI
		 */
		private void clearPlayingStatus(boolean refreshUI) {
			setPlayingStatus(null, refreshUI);
		}

		/**
		 * The state is cleared before stopping the player, so the icon resets even when stop
		 * throws.
		 */
		private void stopVoice() {
			clearPlayingStatus(true);
			try {
				// 停止播放
				voicePlayer.stop();
			} catch (Exception e) {
				Log.w(getLogTag(), e);
			}
		}

		/**
		 * Precondition: the caller sets _currentVoicePlayingCME first; the media path is read from
		 * that field, not from entity. Local lookup order: the sent message's mediaFilePath, then
		 * the voice directory plus the bare file name, then media itself as a path when it is not
		 * a URL. Returns true when local playback starts, when a sent voice download starts, or
		 * when streaming a received URL succeeds.
		 */
		private boolean playVoice(final Message entity, boolean needDump) {
			if (_currentVoicePlayingCME == null) {
				return false;
			}

			//语音文件路径(可能是本地路径，也可能是语音文件的外网地址)
			String voiceFileName = _currentVoicePlayingCME.getMedia();

			if (voiceFileName == null) {
				Log.w(getLogTag(), "【语音播放】voiceFileName 为空");
				return false;
			}

			// 类型 7 为收到的语音消息
			final boolean isReceived = entity.getRealMsgType() == MsgType.comeVoice;

			Log.d(getLogTag(), "【语音播放】========== 开始播放语音 ==========");
			Log.d(getLogTag(), "【语音播放】消息类型：" + (isReceived ? "接收" : "发送"));
			Log.d(getLogTag(), "【语音播放】voiceFileName (entity.getMedia()): " + voiceFileName);
			Log.d(getLogTag(), "【语音播放】entity.getMediaFilePath(): " + entity.getMediaFilePath());
			Log.d(getLogTag(), "【语音播放】SendVoiceHelper.getSendVoiceSavedDirHasSlash(): " + SendVoiceHelper.getSendVoiceSavedDirHasSlash(context));

			// 如果 media 字段是 URL，提取文件名
			String actualFileName = voiceFileName;
			// For URLs only the last path segment is used to look in the local voice directory. A
			// value ending in /dir/v1.amr yields v1.amr, while a value ending in a slash keeps the
			// whole string.
			final boolean isUrl = voiceFileName.startsWith("http://") || voiceFileName.startsWith("https://");

			if (isUrl) {
				try {
					int lastSlashIndex = voiceFileName.lastIndexOf('/');
					if (lastSlashIndex >= 0 && lastSlashIndex < voiceFileName.length() - 1) {
						actualFileName = voiceFileName.substring(lastSlashIndex + 1);
						Log.d(getLogTag(), "【语音播放】从 URL 提取文件名: " + actualFileName);
					}
				} catch (Exception e) {
					Log.w(getLogTag(), "【语音播放】提取文件名失败: " + e.getMessage());
				}
			}

			// 对于发送消息，优先使用 mediaFilePath（本地文件路径）
			String playFileName = null;
			File voiceFile = null;

			if (!isReceived) {
				String mediaFilePath = entity.getMediaFilePath();
				Log.d(getLogTag(), "【语音播放】发送消息，检查 mediaFilePath: " + mediaFilePath);

				if (mediaFilePath != null && !mediaFilePath.isEmpty()) {
					File mediaFile = new File(mediaFilePath);
					boolean mediaFileExists = mediaFile.exists();

					Log.d(getLogTag(), "【语音播放】mediaFilePath 文件存在: " + mediaFileExists + "，路径: " + mediaFilePath);

					if (mediaFileExists) {
						playFileName = mediaFilePath;
						voiceFile = mediaFile;
						Log.d(getLogTag(), "【语音播放】发送消息，使用 mediaFilePath：" + playFileName);
					}
				} else {
					Log.d(getLogTag(), "【语音播放】mediaFilePath 为空或null");
				}
			}

			// 如果 mediaFilePath 不可用，使用默认目录拼接 actualFileName
			if (playFileName == null || voiceFile == null || !voiceFile.exists()) {
				String localFilePath = SendVoiceHelper.getSendVoiceSavedDirHasSlash(context) + actualFileName;
				File localFile = new File(localFilePath);
				boolean localFileExists = localFile.exists();

				Log.d(getLogTag(), "【语音播放】尝试默认路径：" + localFilePath);
				Log.d(getLogTag(), "【语音播放】默认路径文件存在: " + localFileExists);

				playFileName = localFilePath;
				voiceFile = localFile;
				if (localFileExists) {
					Log.d(getLogTag(), "【语音播放】默认路径文件大小: " + voiceFile.length() + " 字节");
				}
			}

			// 兜底逻辑：如果上面两个路径都不存在，检查 voiceFileName 是否是一个有效的本地文件路径
			if ((playFileName == null || !voiceFile.exists()) && !isUrl) {
				try {
					File potentialLocalFile = new File(voiceFileName);
					if (potentialLocalFile.exists()) {
						Log.d(getLogTag(), "【语音播放】兜底使用 media 作为本地路径：" + voiceFileName);
						playFileName = voiceFileName;
						voiceFile = potentialLocalFile;
					} else {
						Log.d(getLogTag(), "【语音播放】兜底本地路径不存在：" + voiceFileName);
					}
				} catch (Exception e) {
					Log.w(getLogTag(), "【语音播放】兜底本地路径检查异常: " + e.getMessage(), e);
				}
			}

			// 文件存在则直接播放本地文件
			if (voiceFile != null && voiceFile.exists()) {
				Log.d(getLogTag(), "【语音播放】文件存在，准备播放：" + playFileName);
				Log.d(getLogTag(), "【语音播放】文件大小: " + voiceFile.length() + " 字节");
				try {
					// A play failure shows a toast and returns false, and onClicks then clears the
					// playing state.
					voicePlayer.play(playFileName);
					Log.d(getLogTag(), "【语音播放】播放成功：" + playFileName);
					return true;
				} catch (Exception e) {
					Log.e(getLogTag(), "【语音播放】播放失败：" + e.getMessage(), e);
					WidgetUtils.showToast(context.getString(R.string.chat_playvoice_play_faild), WidgetUtils.ToastType.WARN);
					return false;
				}
			}

			// 如果文件不存在
			Log.w(getLogTag(), "【语音播放】========== 文件不存在 ==========");
			Log.w(getLogTag(), "【语音播放】最终尝试的路径：" + playFileName);
			Log.w(getLogTag(), "【语音播放】voiceFileName: " + voiceFileName);
			Log.w(getLogTag(), "【语音播放】actualFileName: " + actualFileName);
			Log.w(getLogTag(), "【语音播放】isUrl: " + isUrl);
			Log.w(getLogTag(), "【语音播放】消息类型：" + (isReceived ? "接收" : "发送"));

			if (!isReceived) {
				// 发送的语音文件不存在
				if (isUrl) {
					Log.d(getLogTag(), "【语音播放】发送的语音文件是 URL，尝试从服务器下载并播放：" + voiceFileName);
					// The file is downloaded into the voice directory and played from the returned
					// path. Progress is only logged; the message's download state is not touched
					// for sent voices.
					new HttpFileDownloadHelper.DownloadAsyncRoot((Activity) context, voiceFileName, SendVoiceHelper
							.getSendVoiceSavedDir(context)) {
						@Override
						public void onPreExecute() {
							RingLog.i("【语音播放】开始下载发送的语音文件---onPreExecute");
						}

						@Override
						public void onProgressUpdate(Integer... values) {
							RingLog.i("【语音播放】下载中---onProgressUpdate: " + values[0] + "%");
						}

						@Override
						public void onPostExecute_onException(Exception e) {
							RingLog.e("【语音播放】下载异常---onPostExecute_onException: " + e.getMessage());
							WidgetUtils.showToast(ChatListAdapter.this.context.getString(R.string.chat_playvoice_play_faild4), WidgetUtils.ToastType.WARN);
							clearPlayingStatus(true);
						}

						@Override
						public void onPostExecute_onSucess(String savedFileName) {
							DebugLog.log("【语音播放】下载成功---onPostExecute_onSucess: ", savedFileName);
							// 下载成功后播放
							try {
								voicePlayer.play(savedFileName);
								// Marks the message as playing again without a refresh. Playback
								// has already been started by this point.
								setPlayingStatus(entity, false);
								Log.d(getLogTag(), "【语音播放】从服务器下载后播放成功：" + savedFileName);
							} catch (Exception e) {
								Log.e(getLogTag(), "【语音播放】从服务器下载后播放失败：" + e.getMessage(), e);
								WidgetUtils.showToast(ChatListAdapter.this.context.getString(R.string.chat_playvoice_play_faild3), WidgetUtils.ToastType.WARN);
								clearPlayingStatus(true);
							}
						}
					}.execute();
					// True keeps the playing state that onClicks set while the download runs.
					return true; // 已启动下载
				} else {
					Log.w(getLogTag(), "【语音播放】发送的语音文件不存在（不是URL）：" + playFileName);
					WidgetUtils.showToast(context.getString(R.string.chat_playvoice_play_faild2), WidgetUtils.ToastType.INFO);
				}
			} else {
				if (isUrl) {
					// 收到的语音是 URL，先尝试直接在线播放
					try {
						Log.d(getLogTag(), "【语音播放】收到的语音是 URL，尝试在线播放：" + voiceFileName);
						// Received URLs are streamed first; success marks the message downloaded
						// (2) so the progress bar hides.
						voicePlayer.play(voiceFileName);
						entity.setDownloadStatus(2);
						notifyDataSetChangedNotSelectLastLine();
						return true; // 播放成功
					} catch (Exception e) {
						Log.e(getLogTag(), "【语音播放】在线播放失败，回退到下载播放：" + e.getMessage(), e);
						// 在线播放失败，继续执行下载逻辑
					}
				}

				// 下载后播放
				new HttpFileDownloadHelper.DownloadAsyncRoot((Activity) context, voiceFileName, SendVoiceHelper
						.getSendVoiceSavedDir(context)) {
					@Override
					public void onPreExecute() {
						RingLog.i("开始下载---onPreExecute");
						entity.setDownloadStatus(1);
						notifyDataSetChangedNotSelectLastLine();
					}

					@Override
					public void onProgressUpdate(Integer... values) {
						RingLog.i("下载中---onProgressUpdate");
						// 更新下载进度到消息实体，用于在UI上显示
						entity.setProgress(values[0]);
						notifyDataSetChangedNotSelectLastLine();
					}

					@Override
					public void onPostExecute_onException(Exception ex) {
						RingLog.i("下载异常---onPostExecute_onException");
						WidgetUtils.showToast(ChatListAdapter.this.context.getString(R.string.chat_playvoice_play_faild4), WidgetUtils.ToastType.WARN);

						// 标记为下载出错
						entity.setDownloadStatus(3);
						clearPlayingStatus(true);
					}

					@Override
					public void onPostExecute_onSucess(String returnValue) {
						// 下载完成后播放该文件
						RingLog.i("下载成功---onPostExecute_onSucess");
						try {
							voicePlayer.play(returnValue);
							// Re-marks the message as playing, because onClicks cleared the state
							// when this method returned false.
							setPlayingStatus(entity, false);
							// 标记为下载完成
							entity.setDownloadStatus(2);
							notifyDataSetChangedNotSelectLastLine();
						} catch (Exception e) {
							WidgetUtils.showToast(ChatListAdapter.this.context.getString(R.string.chat_playvoice_play_faild3), WidgetUtils.ToastType.WARN);
							clearPlayingStatus(true);
						}
					}
				}.execute();
				// False while the download is still running, so the caller resets the icon until
				// onPostExecute_onSucess starts playback.
				return false;
			}

			return false;
		}

		private void release() {
			voicePlayer.release();
		}
	}

	/**
	 * super is given -1 because rows are inflated per type in getView rather than from one layout.
	 * The loaders and the voice player are created before the scroll listener, which reads the
	 * message list through getChatMsgDatas.
	 */
	public ChatListAdapter(Activity context, ListView lv, TextView tvSendtime, String friendUID, boolean needDump, String usedFor) {
		super(context, -1);
		this.theListViewBtContact = lv;
		this.tvSendtime = tvSendtime;
		this.friendUID = friendUID;
		this.needDump = needDump;
		this.asyncLoader = new AsyncBitmapLoader(SendImageHelper.getSendPicSavedDirHasSlash(context));
		this.asyncLoaderForShortVideo = new AsyncBitmapLoader(ReceivedShortVideoHelper.getReceivedShortVideoSavedDirHasSlash());
		this.voicePlayerWrapper = new VoicePlayerImpl();
		this.usedFor = usedFor;
		// 设置listview滚动监听器
		if (lv != null) {
			// The listener uses the tvSendtime parameter, so a non-null label is required whenever
			// a list is passed.
			lv.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view,
												 int scrollState) {
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						tvSendtime.setVisibility(View.GONE);
					} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
						tvSendtime.setVisibility(View.VISIBLE);
					} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
						tvSendtime.setVisibility(View.VISIBLE);
					}else{
						tvSendtime.setVisibility(View.GONE);
					}
					Log.e("SSSSSSSS", "【A】scrollState！！！"+scrollState);
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					Log.e("SSSSSSSS", "【onScroll！！！");
					// 滑到顶部时隐藏时间提示
					if (firstVisibleItem == 0) {
						Log.e("SSSSSSSS", "【A】已滑到顶部！！！");
						tvSendtime.setVisibility(View.GONE);
					}
					// The floating label follows the first visible row; an index past the data, as
					// can happen while the list is being replaced, is skipped.
					if (getChatMsgDatas().size() > firstVisibleItem) {
						Message item = getChatMsgDatas().get(firstVisibleItem);
						if (item != null) {
							tvSendtime.setText(item.getDateHuman());
						}
					}
					// 如果滑到最底可以等同于知道现在屏幕上最后一行是可见的，哪怕它不完全可见。
					if ((visibleItemCount + firstVisibleItem) == totalItemCount) {
						setLastItemVisible(true);
						onScrollToBottom();
					} else {
						setLastItemVisible(false);
					}
				}
			});
		}
	}

	/**
	 * 群主发出的消息在头像上显示群主角标。
	 */
	private void bindGroupOwnerBadge(View rootView, Message entity) {
		if (rootView == null) {
			return;
		}

		ViewGroup headLayout = rootView.findViewById(R.id.chat_user_head_layout);
		if (headLayout == null) {
			return;
		}

		TextView badgeView = headLayout.findViewById(R.id.chat_group_owner_badge);

		/*
			只有当：
			1. 是群消息 (getType() == 2)
			2. 当前适配器持有的群实体不为空，且群主 UID 不为空
			3. 消息发送人的 UID 与群主 UID 完全一致
			4. 头像容器不是隐藏状态
			才显示角标。
		 */
		boolean isOwnerMessage =
				entity != null
						&& entity.getType() == ChatType.CHATTYPE_GROUP
						&& groupEntity != null
						&& !TextUtils.isEmpty(groupEntity.getOwnerUserUid())
						&& TextUtils.equals(entity.getFid(), groupEntity.getOwnerUserUid())
						&& headLayout.getVisibility() == View.VISIBLE;

		// Recycled rows from other senders must hide a badge created for an earlier owner message,
		// which is why the badge is looked up before the check.
		if (!isOwnerMessage) {
			if (badgeView != null) {
				badgeView.setVisibility(View.GONE);
			}
			return;
		}

		// 第一次创建：添加角标视图
		if (badgeView == null) {
			float density = context.getResources().getDisplayMetrics().density;
			TextView badge = new TextView(context);
			badge.setId(R.id.chat_group_owner_badge);
			badge.setText(R.string.chat_group_owner_badge);
			badge.setTextColor(Color.WHITE);
			badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f);
			badge.setIncludeFontPadding(false);
			badge.setGravity(Gravity.CENTER);
			badge.setSingleLine(true);
			badge.setBackgroundResource(R.drawable.bg_chat_group_owner_badge);

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			// A negative margin lets the badge overhang the avatar bottom, for example -6 px at
			// density 3. This only shows because clipping is turned off on the avatar container
			// and its parent below.
			params.bottomMargin = (int) (density * -2.0f);
			// 头像容器不裁剪子视图，让突出的角标露出来
			headLayout.setClipChildren(false);
			headLayout.setClipToPadding(false);

			// 外层父容器一并设为不裁剪
			if (headLayout.getParent() instanceof ViewGroup) {
				ViewGroup parentGroup = (ViewGroup) headLayout.getParent();
				parentGroup.setClipChildren(false);
				parentGroup.setClipToPadding(false);
			}

			headLayout.addView(badge, params);
		} else {
			badgeView.setVisibility(View.VISIBLE);
			// 列表复用视图时，确保角标始终在头像最上方
			badgeView.bringToFront();
		}
	}

	/**
	 * Runs on every bind of a non-skipped row, so every layout change it makes is undone on the
	 * non-selection path. Sizes are in dp: at density 2 the box is 44 px, spacing 16 px and the
	 * fallback padding 72 px.
	 */
	private void bindSelectionUi(View rootView, Message entity) {
		if (!(rootView instanceof ViewGroup)) {
			return;
		}

		ViewGroup row = (ViewGroup) rootView;
		float density = context.getResources().getDisplayMetrics().density;
		int checkboxSizePx = (int) (22 * density);
		int checkboxSpacingPx = (int) (8 * density);

		int checkboxEndMarginPx = (int) (36 * density); // 选择框占位的左侧内边距
		row.setClipToPadding(false);
		row.setClipChildren(false);

		ImageView checkBox = ensureSelectionRadioView(row, checkboxSizePx, checkboxSpacingPx);

		// Leaving selection mode removes the row click listener, restores the avatar's default
		// start margin and zeroes any start padding added for the box.
		if (!selectionMode) {
			checkBox.setVisibility(View.GONE);
			rootView.setOnClickListener(null);
			rootView.setClickable(false);
			// 退出选择模式后恢复头像左边距
			restoreAvatarStartMargin(rootView.findViewById(R.id.chat_user_head_layout));
			if (rootView.getPaddingStart() != 0) {
				rootView.setPaddingRelative(0, rootView.getPaddingTop(), rootView.getPaddingEnd(), rootView.getPaddingBottom());
			}
			return;
		}

		// Rows that cannot be forwarded still get a box, drawn disabled, and a click handler that
		// explains why.
		boolean selectable = MessageForwardHelper.canForward(entity);
		boolean selected = selectable && entity != null && isMessageSelected(entity.getFp());

		if (selectable) {
			checkBox.setVisibility(View.VISIBLE);
			checkBox.setEnabled(true);
			checkBox.setAlpha(1f);
			checkBox.setImageResource(selected ? R.drawable.chat_msg_radio_on : R.drawable.chat_msg_radio_off);

			// 确保圆框在内容视觉顶部，防止被内容遮挡
			if (checkBox.getParent() instanceof RelativeLayout || checkBox.getParent() instanceof FrameLayout) {
				checkBox.bringToFront();
				checkBox.setElevation(6f);
			} else {
				checkBox.setElevation(0f);
			}

			// In a horizontal row the box must come before the avatar. A box found after it, or
			// missing, is moved to the avatar's index.
			if (checkBox.getParent() instanceof LinearLayout && ((LinearLayout) checkBox.getParent()).getOrientation() == LinearLayout.HORIZONTAL) {
				View headLayout = rootView.findViewById(R.id.chat_user_head_layout);
				LinearLayout rowLayout = (LinearLayout) checkBox.getParent();
				if (headLayout != null && headLayout.getParent() == rowLayout) {
					int headIndex = rowLayout.indexOfChild(headLayout);
					int checkIndex = rowLayout.indexOfChild(checkBox);
					if (checkIndex < 0 || checkIndex > headIndex) {
						rowLayout.removeView(checkBox);
						rowLayout.addView(checkBox, Math.max(headIndex, 0));
					}
					applyAvatarStartMargin(headLayout, true);
				}
				if (rootView.getPaddingStart() != 0) {
					rootView.setPaddingRelative(0, rootView.getPaddingTop(), rootView.getPaddingEnd(), rootView.getPaddingBottom());
				}
			} else {
				// 容器无法直接承载选择框时，给内容容器左侧补一段内边距，为选择框预留显示空间。
				rootView.setPaddingRelative(
						checkboxEndMarginPx,
						rootView.getPaddingTop(),
						rootView.getPaddingEnd(),
						rootView.getPaddingBottom());
			}
			// Row clicks toggle selection. A failed toggle for an unselected message with 50
			// already picked shows the limit toast; other failures stay silent.
			rootView.setOnClickListener(v -> {
				if (!selectionMode || entity == null) {
					return;
				}
				if (!MessageForwardHelper.canForward(entity)) {
					int tipRes = MessageForwardHelper.isRedPacketMessage(entity)
							? R.string.chat_multi_select_red_packet_not_supported
							: R.string.chat_multi_select_not_supported;
					WidgetUtils.showToast(context.getString(tipRes), WidgetUtils.ToastType.WARN);
					return;
				}
				boolean success = toggleMessageSelection(entity);
				if (!success && !isMessageSelected(entity.getFp())
						&& selectedMessages.size() >= 50) {
					WidgetUtils.showToast(
							context.getString(R.string.chat_multi_select_limit, 50),
							WidgetUtils.ToastType.WARN);
				}
			});
		} else {
			// INVISIBLE keeps the box's layout space, so disabled rows stay aligned with
			// selectable ones.
			checkBox.setVisibility(View.INVISIBLE);
			checkBox.setEnabled(false);
			checkBox.setAlpha(0.35f);
			checkBox.setImageResource(R.drawable.chat_msg_radio_off);
			rootView.setOnClickListener(v -> {
				if (!selectionMode || entity == null) {
					return;
				}
				int tipRes = MessageForwardHelper.isRedPacketMessage(entity)
						? R.string.chat_multi_select_red_packet_not_supported
						: R.string.chat_multi_select_not_supported;
				WidgetUtils.showToast(context.getString(tipRes), WidgetUtils.ToastType.WARN);
			});
			if (checkBox.getParent() instanceof LinearLayout && ((LinearLayout) checkBox.getParent()).getOrientation() == LinearLayout.HORIZONTAL) {
				if (rootView.getPaddingStart() != 0) {
					rootView.setPaddingRelative(0, rootView.getPaddingTop(), rootView.getPaddingEnd(), rootView.getPaddingBottom());
				}
			} else {
				rootView.setPaddingRelative(
						checkboxEndMarginPx,
						rootView.getPaddingTop(),
						rootView.getPaddingEnd(),
						rootView.getPaddingBottom());
			}
			if (checkBox.getParent() instanceof LinearLayout && ((LinearLayout) checkBox.getParent()).getOrientation() == LinearLayout.HORIZONTAL) {
				// 不可转发时同样收起头像左边距
				applyAvatarStartMargin(rootView.findViewById(R.id.chat_user_head_layout), true);
			}
		}
	}

	/**
	 * Returns the row's box, creating it when no ImageView with that id exists. A non-ImageView
	 * using the id is detached first. Placement: in a horizontal LinearLayout that holds the
	 * avatar, the box goes before the avatar; in a RelativeLayout it is aligned to the avatar, the
	 * send time or the top; otherwise it is inserted as the first child.
	 */
	private ImageView ensureSelectionRadioView(ViewGroup row, int sizePx, int checkboxSpacingPx) {
		View existingView = row.findViewById(R.id.chat_msg_select_cb);
		ImageView checkBox;
		if (existingView instanceof ImageView) {
			checkBox = (ImageView) existingView;
		} else {
			if (existingView != null) {
				((ViewGroup) existingView.getParent()).removeView(existingView);
			}
			checkBox = new ImageView(context);
			checkBox.setId(R.id.chat_msg_select_cb);
			checkBox.setScaleType(ImageView.ScaleType.FIT_XY);
			checkBox.setClickable(false);
			checkBox.setFocusable(false);
		}

		// 头像位于水平 LinearLayout 中时，把选择框插在头像前面
		View headLayoutProbe = row.findViewById(R.id.chat_user_head_layout);
		if (headLayoutProbe != null
				&& headLayoutProbe.getParent() instanceof LinearLayout
				&& ((LinearLayout) headLayoutProbe.getParent()).getOrientation() == LinearLayout.HORIZONTAL) {
			View headLayout = headLayoutProbe;
			LinearLayout rowLayout = (LinearLayout) headLayout.getParent();

			// The box is re-parented only when it is not already in the avatar's row, so repeated
			// binds do not keep re-adding it.
			if (checkBox.getParent() != rowLayout) {
				if (checkBox.getParent() instanceof ViewGroup) {
					((ViewGroup) checkBox.getParent()).removeView(checkBox);
				}
				LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(sizePx, sizePx);
				checkBoxParams.gravity = Gravity.TOP | Gravity.START;
				checkBoxParams.setMarginStart(checkboxSpacingPx);
				checkBoxParams.setMarginEnd(checkboxSpacingPx);
				// Centres the box on a fixed avatar height; for example, a 48 px avatar with a 44
				// px box gives 2 px. A wrap or match height falls back to 6 dp.
				checkBoxParams.topMargin = (int) (headLayout.getLayoutParams().height > 0
						? (headLayout.getLayoutParams().height - sizePx) / 2f
						: (6 * context.getResources().getDisplayMetrics().density));

				rowLayout.addView(checkBox, Math.max(rowLayout.indexOfChild(headLayout), 0), checkBoxParams);
			}
			// 选择模式下去掉头像左边距，给选择框让位
			applyAvatarStartMargin(headLayout, selectionMode);
			return checkBox;
		}

		if (row instanceof RelativeLayout) {
			if (checkBox.getParent() != row) {
				if (checkBox.getParent() instanceof ViewGroup) {
					((ViewGroup) checkBox.getParent()).removeView(checkBox);
				}
				RelativeLayout.LayoutParams checkBoxParams = new RelativeLayout.LayoutParams(sizePx, sizePx);
				checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_START);
				View headLayout = row.findViewById(R.id.chat_user_head_layout);
				if (headLayout != null) {
					checkBoxParams.addRule(RelativeLayout.ALIGN_TOP, R.id.chat_user_head_layout);
					// Math.max keeps the margin at zero or above when the avatar height is not a
					// positive fixed value.
					checkBoxParams.topMargin = Math.max((headLayout.getLayoutParams().height - sizePx) / 2, 0);
				} else {
					View sendTimeView = row.findViewById(R.id.tv_sendtime);
					if (sendTimeView != null) {
						checkBoxParams.addRule(RelativeLayout.BELOW, R.id.tv_sendtime);
						checkBoxParams.topMargin = checkboxSpacingPx;
					} else {
						checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						checkBoxParams.topMargin = checkboxSpacingPx;
					}
				}
				checkBoxParams.setMarginStart(checkboxSpacingPx);
				row.addView(checkBox, checkBoxParams);
			} else {
				// Reused params have the alignment rules from earlier branches removed before new
				// ones are added, so a row that gained an avatar since its last bind is not still
				// anchored below the send time.
				RelativeLayout.LayoutParams checkBoxParams = (RelativeLayout.LayoutParams) checkBox.getLayoutParams();
				checkBoxParams.width = sizePx;
				checkBoxParams.height = sizePx;
				checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_START);
				checkBoxParams.removeRule(RelativeLayout.CENTER_VERTICAL);
				checkBoxParams.removeRule(RelativeLayout.BELOW);
				checkBoxParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);

				View headLayout = row.findViewById(R.id.chat_user_head_layout);
				if (headLayout != null) {
					checkBoxParams.addRule(RelativeLayout.ALIGN_TOP, R.id.chat_user_head_layout);
					checkBoxParams.topMargin = Math.max((headLayout.getLayoutParams().height - sizePx) / 2, 0);
				} else {
					View sendTimeView = row.findViewById(R.id.tv_sendtime);
					if (sendTimeView != null) {
						checkBoxParams.addRule(RelativeLayout.BELOW, R.id.tv_sendtime);
						checkBoxParams.topMargin = checkboxSpacingPx;
					} else {
						checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						checkBoxParams.topMargin = checkboxSpacingPx;
					}
				}
				checkBoxParams.setMarginStart(checkboxSpacingPx);
				checkBox.setLayoutParams(checkBoxParams);
			}
			return checkBox;
		}

		if (checkBox.getParent() != row) {
			if (checkBox.getParent() instanceof ViewGroup) {
				((ViewGroup) checkBox.getParent()).removeView(checkBox);
			}
			ViewGroup.MarginLayoutParams addParams = new ViewGroup.MarginLayoutParams(
					sizePx,
					sizePx);
			addParams.setMarginStart(checkboxSpacingPx);
			row.addView(checkBox, 0, addParams);
		}
		return checkBox;
	}

	/**
	 * 恢复头像默认的左边距。
	 */
	private void restoreAvatarStartMargin(View headLayout) {
		applyAvatarStartMargin(headLayout, false);
	}

	/**
	 * Sets the avatar's start margin to 0 in selection mode or to the chat_item_avatar_margin_left
	 * dimension otherwise. Layout params are only reassigned when the value changes, because
	 * setLayoutParams requests a new layout.
	 */
	private void applyAvatarStartMargin(View headLayout, boolean selectionMode) {
		if (headLayout == null
				|| !(headLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
			return;
		}
		ViewGroup.MarginLayoutParams blP = (ViewGroup.MarginLayoutParams) headLayout.getLayoutParams();
		int defaultMarginStart = this.context.getResources()
				.getDimensionPixelSize(R.dimen.chat_item_avatar_margin_left);
		int targetMarginStart = selectionMode ? 0 : defaultMarginStart;
		if (blP.getMarginStart() != targetMarginStart) {
			blP.setMarginStart(targetMarginStart);
			headLayout.setLayoutParams(blP);
		}
	}

	/** 单聊对方消息不显示头像时，调整内容布局的位置与边距 */
	private void applyIncomingNoAvatarMargins(LinearLayout contentLayout) {
		if(contentLayout == null) {
			return;
		}
		int startReserve = this.context.getResources().getDimensionPixelSize(
				R.dimen.chat_item_msg_main_panel_no_avatar_margin_end);
		ViewGroup.LayoutParams cwlP = contentLayout.getLayoutParams();
		if (cwlP instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams cwBlP = (RelativeLayout.LayoutParams) cwlP;
			cwBlP.removeRule(RelativeLayout.END_OF);
			cwBlP.removeRule(RelativeLayout.RIGHT_OF);
			cwBlP.removeRule(RelativeLayout.ALIGN_TOP);
			cwBlP.addRule(RelativeLayout.ALIGN_PARENT_START);
			cwBlP.addRule(RelativeLayout.BELOW, R.id.tv_sendtime);
			cwBlP.setMarginStart(startReserve);
			cwBlP.setMarginEnd(0);
			cwBlP.topMargin = 0;
			cwBlP.bottomMargin = 0;
			contentLayout.setLayoutParams(cwBlP);
		} else if (cwlP instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams cwBlP = (ViewGroup.MarginLayoutParams) cwlP;
			cwBlP.setMarginStart(startReserve);
			contentLayout.setLayoutParams(cwBlP);
		}
	}

	/**
	 * Returns "" when CurrentUser has no user info. Callers check that the message fid is
	 * non-empty before comparing with this value.
	 */
	private static String getLocalUserUid() {
		LUserInfo userInfo = CurrentUser.getUserInfo();
		return userInfo != null ? userInfo.getUser_uid() : "";
	}

	private void notifySelectionChanged() {
		if (selectionChangedListener != null) {
			selectionChangedListener.onSelectionChanged(selectedMessages.size());
		}
	}

	/**
	 * Switches on the raw secondary status of an outgoing file. Values 1 and 2 show the progress
	 * layout; only 2 and 3 write progress, clamped to 0..100 (for example 130 becomes 100 and -5
	 * becomes 0). Values 0 and 3 also reset the stored progress to 0, and values outside 0..4
	 * change nothing.
	 */
	private static void processBigFileMessageOfSentForGetView(Context context, Message message,
			ChatDataHelper.ViewHolder holder) {
		switch (message.getSendStatusSecondary()) {
			case 0:
				holder.tvSendstatusSencondaryLayout.setVisibility(View.GONE);
				message.setSendStatusSecondaryProgress(0);
				break;
			case 1:
				holder.tvSendstatusSencondaryLayout.setVisibility(View.VISIBLE);
				break;
			case 2:
				holder.tvSendstatusSencondaryLayout.setVisibility(View.VISIBLE);
				if (holder.tvProgressBar != null) {
					holder.tvProgressBar.setMax(100);
					holder.tvProgressBar.setProgress(Math.min(100, Math.max(0, message.getSendStatusSecondaryProgress())));
				}
				break;
			case 3:
				if (holder.tvProgressBar != null) {
					holder.tvProgressBar.setMax(100);
					holder.tvProgressBar.setProgress(Math.min(100, Math.max(0, message.getSendStatusSecondaryProgress())));
				}
				holder.tvSendstatusSencondaryLayout.setVisibility(View.GONE);
				message.setSendStatusSecondaryProgress(0);
				break;
			case 4:
				holder.tvSendstatusSencondaryLayout.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * While the secondary status is pending, binding itself starts the upload. The upload goes to
	 * the first matching helper: multi-image, image, voice, then file. The callbacks update the
	 * layout captured here; a failure triggers a full refresh so the next bind shows the new
	 * status.
	 */
	private void processFileMessageOfSentForGetView(Context context, Message message, View tvSendstatusSencondaryLayout,
			TextView tvSendstatusSencondaryHintView, Observer observer, int msgType) {
		int sendStatusSecondary = message.getSendStatusSecondary();
		if (sendStatusSecondary == Message.SendStatusSecondary.pending) {
			setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView,
					true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_pending));
			if (message.getMedia() != null) {
				String fileName = message.getMedia();
				Message.SendStatusSecondaryResult uploadResult = new Message.SendStatusSecondaryResult() {
					@Override
					public void processFaild() {
						notifyDataSetChanged();
					}

					@Override
					public void processOk(UploadResult result) {
						hideSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView);
						RingLog.i("上传成功FileName==" + result.getSourceFile());
					}

					@Override
					public void processing() {
						showSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView,
								context.getString(R.string.chat_sendpic_send_status_sencondary_hint_sending));
					}
				};
				if (message.hasMedias()) {
					MultiImageSendHelper.processMultiImageUpload(context, message, uploadResult, usedFor);
					return;
				}
				if (msgType == MsgType.toImage) {
					RingLog.i("发送图片消息111111imageOrVoiceFileName==" + fileName);
					RingLog.i("发送图片消息111111sendStatusSecondaryResult==" + uploadResult);
					SendImageHelper.processImageUpload(context, fileName, uploadResult, false, message, usedFor);
					return;
				}
				if (msgType == MsgType.toVoice) {
					SendVoiceHelper.processVoiceUpload(context, fileName, uploadResult, false, message, usedFor);
					return;
				}
				if (message.getRealMsgType() == MsgType.toFile) {
					// The file branch is chosen by the message's own real type rather than the
					// msgType argument.
					FileMeta meta = new FileMeta(message.getMediaName(), message.getMediaMd5(),
							message.getMediaFilePath(), message.getMediaFileLength(), message.getMedia());
					Log.e("notificateFile", " 发送文件消息000 ");
					SendFileHelper.processBigFileUpload(context, meta.getFileName(), meta.getFilePath(),
							meta.getFileMd5(), message, null, usedFor, uploadResult);
				}
			}
		} else if (sendStatusSecondary == Message.SendStatusSecondary.processing) {
			setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView,
					true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_sending));
		} else if (sendStatusSecondary == Message.SendStatusSecondary.processFaild) {
			setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView,
					true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_faild));
		} else if (sendStatusSecondary == Message.SendStatusSecondary.none || sendStatusSecondary == Message.SendStatusSecondary.processOk) {
			setVisibleForImageAndVoiceMessageSecondaryProgress(tvSendstatusSencondaryLayout,
					tvSendstatusSencondaryHintView, false);
		}
	}

	/**
	 * Same state rendering as the file variant. A multi-image message starts its upload even
	 * without a media value, and its progress layout is hidden at the end regardless of status.
	 */
	private void processImageOrVoiceMessageOfSentForGetView(Context context, Message message,
			View tvSendstatusSencondaryLayout, TextView tvSendstatusSencondaryHintView, Observer observer, int msgType) {
		boolean hasMedias = message.hasMedias();
		int sendStatusSecondary = message.getSendStatusSecondary();
		if (sendStatusSecondary == Message.SendStatusSecondary.pending) {
			setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView,
					true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_pending));
			// Multi-image uploads are checked before getMedia, so they proceed even when media is
			// null.
			if (msgType == MsgType.toImage && message.hasMedias()) {
				MultiImageSendHelper.processMultiImageUpload(context, message,
						new Message.SendStatusSecondaryResult() {
							@Override
							public void processFaild() {
								notifyDataSetChanged();
							}

							@Override
							public void processOk(UploadResult result) {
								hideSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView);
								if (result != null) {
									RingLog.i("上传成功imageOrVoiceFileName==" + result.getSourceFile());
								}
							}

							@Override
							public void processing() {
								showSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView,
										context.getString(R.string.chat_sendpic_send_status_sencondary_hint_sending));
							}
						}, usedFor);
			} else if (message.getMedia() != null) {
				String fileName = message.getMedia();
				Message.SendStatusSecondaryResult uploadResult = new Message.SendStatusSecondaryResult() {
					@Override
					public void processFaild() {
						notifyDataSetChanged();
					}

					@Override
					public void processOk(UploadResult result) {
						hideSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView);
						if (result != null) {
							RingLog.i("上传成功imageOrVoiceFileName==" + result.getSourceFile());
						}
					}

					@Override
					public void processing() {
						showSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView,
								context.getString(R.string.chat_sendpic_send_status_sencondary_hint_sending));
					}
				};
				if (msgType == MsgType.toImage) {
					DebugLog.log("发送图片消息111111imageOrVoiceFileName==", fileName);
					SendImageHelper.processImageUpload(context, fileName, uploadResult, false, message, usedFor);
				} else if (msgType == MsgType.toVoice) {
					Log.e("getDataObervable", "RrlChatListAdapter " + message.getGId());
					SendVoiceHelper.processVoiceUpload(context, fileName, uploadResult, false, message, usedFor);
				}
			}
		} else if (sendStatusSecondary == Message.SendStatusSecondary.processing) {
			setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView,
					true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_sending));
		} else if (sendStatusSecondary == Message.SendStatusSecondary.processFaild) {
			setVisibleForImageMessageSecondaryProgress(tvSendstatusSencondaryLayout, tvSendstatusSencondaryHintView,
					true, context.getString(R.string.chat_sendpic_send_status_sencondary_hint_faild));
		} else if (sendStatusSecondary == Message.SendStatusSecondary.none || sendStatusSecondary == Message.SendStatusSecondary.processOk) {
			setVisibleForImageAndVoiceMessageSecondaryProgress(tvSendstatusSencondaryLayout,
					tvSendstatusSencondaryHintView, false);
		}
		// 多图消息不显示二次上传提示
		if (hasMedias && tvSendstatusSencondaryLayout != null) {
			tvSendstatusSencondaryLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows upload progress as text, for example progress 42 is displayed as "%42". A failed or
	 * finished upload hides the layout, and only the finished case clears the text.
	 */
	private static void processShortVideoMessageOfSentForGetView(Context context, Message message,
			ChatDataHelper.ViewHolder holder) {
		int sendStatusSecondary = message.getSendStatusSecondary();
		if (sendStatusSecondary == Message.SendStatusSecondary.pending) {
			holder.tvSendstatusSencondaryLayout.setVisibility(View.VISIBLE);
			holder.tvSendstatusSencondaryHintView.setText("%0");
		} else if (sendStatusSecondary == Message.SendStatusSecondary.processing) {
			holder.tvSendstatusSencondaryLayout.setVisibility(View.VISIBLE);
			holder.tvSendstatusSencondaryHintView.setText("%" + message.getSendStatusSecondaryProgress());
		} else if (sendStatusSecondary == Message.SendStatusSecondary.processFaild) {
			holder.tvSendstatusSencondaryLayout.setVisibility(View.GONE);
		} else if (sendStatusSecondary == Message.SendStatusSecondary.none || sendStatusSecondary == Message.SendStatusSecondary.processOk) {
			holder.tvSendstatusSencondaryLayout.setVisibility(View.GONE);
			holder.tvSendstatusSencondaryHintView.setText("");
		}
	}

	public static void hideSecondaryProgress(View layout, TextView hintView) {
		setVisibleForImageAndVoiceMessageSecondaryProgress(layout, hintView, false);
	}

	public static void showSecondaryProgress(View layout, TextView hintView, String hint) {
		setVisibleForImageMessageSecondaryProgress(layout, hintView, true, hint);
	}

	private static void setVisibleForImageAndVoiceMessageSecondaryProgress(View layout, TextView hintView, boolean visible) {
		setVisibleForImageMessageSecondaryProgress(layout, hintView, visible, null);
	}

	/**
	 * A null layout or a null hint is skipped, so the hide helpers leave the previous hint text in
	 * place.
	 */
	private static void setVisibleForImageMessageSecondaryProgress(View layout, TextView hintView, boolean visible, String hint) {
		if (layout != null) {
			if (visible) {
				layout.setVisibility(View.VISIBLE);
			} else {
				layout.setVisibility(View.GONE);
			}
		}
		if (hintView != null && hint != null) {
			hintView.setText(hint);
		}
	}

	public Group getGroupEntity() {
		return groupEntity;
	}

	public void setGroupEntity(Group groupEntity) {
		this.groupEntity = groupEntity;
	}

	public static String getLogTag() {
		return ChatListAdapter.TAG;
	}

	/**
	 * These static accessors expose private adapter state through an adapter instance; the inner
	 * listeners use several of them.
	 */
	public static Message getCurrentVoicePlayingMessage(ChatListAdapter adapter) {
		return adapter._currentVoicePlayingCME;
	}

	public static Group getGroupEntityOf(ChatListAdapter adapter) {
		return adapter.groupEntity;
	}

	public static OnLongClick getOnLongClickOf(ChatListAdapter adapter) {
		return adapter.mOnLongClick;
	}

	public static Runnable getStickersCollectedRunnable(ChatListAdapter adapter) {
		return adapter.onStickersCollectedRunnable;
	}

	public static LinkedHashMap<String, Message> getSelectedMessagesMap(ChatListAdapter adapter) {
		return adapter.selectedMessages;
	}

	public static VoicePlayerImpl getVoicePlayerWrapper(ChatListAdapter adapter) {
		return adapter.voicePlayerWrapper;
	}

	/**
	 * Writes the shared playing message directly; unlike setPlayingStatus it triggers no refresh.
	 */
	public static void setCurrentVoicePlayingMessage(ChatListAdapter adapter, Message _currentVoicePlayingCME) {
		adapter._currentVoicePlayingCME = _currentVoicePlayingCME;
	}

	public static void setLastItemVisibleOf(ChatListAdapter adapter, boolean lastItemVisible) {
		adapter.setLastItemVisible(lastItemVisible);
	}

	public boolean isLastItemVisible() {
		return lastItemVisible;
	}

	private void setLastItemVisible(boolean lastItemVisible) {
		this.lastItemVisible = lastItemVisible;
	}

	public static String getUsedFor(ChatListAdapter adapter) {
		return adapter.usedFor;
	}

	/**
	 * Hook called from onScroll each time the last row is reached; empty by default.
	 */
	public void onScrollToBottom() {
	}

	/**
	 * 父界面销毁时释放语音播放器。
	 */
	public void forParentDestraoy() {
		if (this.voicePlayerWrapper != null) {
			this.voicePlayerWrapper.release();
		}
	}

	public static boolean isSelectionModeOf(ChatListAdapter adapter) {
		return adapter.selectionMode;
	}

	public boolean isSelectionMode() {
		return selectionMode;
	}

	/**
	 * Null or empty ids are never selected.
	 */
	public boolean isMessageSelected(String messageId) {
		return !TextUtils.isEmpty(messageId) && selectedMessages.containsKey(messageId);
	}

	/**
	 * No-op when the mode does not change. Leaving the mode drops the whole selection; either way
	 * every row is rebound so bindSelectionUi shows or hides the boxes.
	 */
	public void setSelectionMode(boolean selectionMode) {
		if (this.selectionMode == selectionMode) {
			return;
		}
		this.selectionMode = selectionMode;
		if (!selectionMode) {
			selectedMessages.clear();
		}
		notifyDataSetChanged();
		notifySelectionChanged();
	}

	public void clearSelection() {
		// An empty selection returns early, so listeners are not notified for a no-op clear.
		if (selectedMessages.isEmpty()) {
			return;
		}
		selectedMessages.clear();
		notifyDataSetChanged();
		notifySelectionChanged();
	}

	public int getSelectedCount() {
		return selectedMessages.size();
	}

	/**
	 * Re-checks canForward at read time, so an entry that no longer passes is left out while
	 * staying in selectedMessages and in getSelectedCount.
	 */
	public ArrayList<Message> getSelectedMessages() {
		ArrayList<Message> messages = new ArrayList<>();
		for (Message message : selectedMessages.values()) {
			if (MessageForwardHelper.canForward(message)) {
				messages.add(message);
			}
		}
		return messages;
	}

	/**
	 * Returns true without a refresh when the fp is already selected. It returns false for null,
	 * an empty fp, messages that cannot be forwarded, or a full selection of 50.
	 */
	public boolean selectMessage(Message message) {
		if (message == null || TextUtils.isEmpty(message.getFp()) || !MessageForwardHelper.canForward(message)) {
			return false;
		}
		if (selectedMessages.containsKey(message.getFp())) {
			return true;
		}
		if (selectedMessages.size() >= 50) {
			return false;
		}
		selectedMessages.put(message.getFp(), message);
		notifyDataSetChanged();
		notifySelectionChanged();
		return true;
	}

	/**
	 * Returns false only for null, an empty fp, messages that cannot be forwarded, or adding past
	 * 50. Removing always succeeds, so callers tell the cap case apart by checking that the
	 * message is unselected and the map holds 50.
	 */
	public boolean toggleMessageSelection(Message message) {
		if (message == null || TextUtils.isEmpty(message.getFp())) {
			return false;
		}
		if (!MessageForwardHelper.canForward(message)) {
			return false;
		}
		String fp = message.getFp();
		if (selectedMessages.containsKey(fp)) {
			selectedMessages.remove(fp);
			notifyDataSetChanged();
			notifySelectionChanged();
			return true;
		}
		if (selectedMessages.size() >= 50) {
			return false;
		}
		selectedMessages.put(fp, message);
		notifyDataSetChanged();
		notifySelectionChanged();
		return true;
	}

	public OnReplyQuoteClickListener getReplyQuoteClickListener() {
		return replyQuoteClickListener;
	}

	public void setOnReplyQuoteClickListener(OnReplyQuoteClickListener replyQuoteClickListener) {
		this.replyQuoteClickListener = replyQuoteClickListener;
	}

	public void setOnSelectionChangedListener(OnSelectionChangedListener selectionChangedListener) {
		this.selectionChangedListener = selectionChangedListener;
	}

	public void setOnStickersCollectedListener(Runnable onStickersCollectedRunnable) {
		this.onStickersCollectedRunnable = onStickersCollectedRunnable;
	}

	public void setOnLongClick(OnLongClick mOnLongClick) {
		this.mOnLongClick = mOnLongClick;
	}

	/**
	 * 刷新数据并重建图片预览列表。
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		imgList.clear();
		for (int i = 0; i < getChatMsgDatas().size(); i++) {
			appendImagePreviewItems(getChatMsgDatas().get(i));
		}
		Log.e("asImageViewer", "111list size is" + imgList.size());
	}

	/**
	 * 只刷新数据，不重建图片预览列表
	 */
	public void notifyDataSetChangedNotSelectLastLine() {
		super.notifyDataSetChanged();
	}

	/**
	 * imgList is rebuilt from the list argument, so list must be non-null.
	 */
	@Override
	public void setListData(List<Message> list) {
		super.setListData(list);
		imgList.clear();
		for (int i = 0; i < list.size(); i++) {
			appendImagePreviewItems(list.get(i));
		}
		Log.e("asImageViewer", "000list size is" + imgList.size());
	}

	/**
	 * The full refresh afterwards rebuilds imgList, so the replaced message's preview entries
	 * follow the swap.
	 */
	public void setItem(int position, Message message) {
		listData.set(position, message);
		notifyDataSetChanged();
	}

	/** True when position indexes a row of the current list. */
	public boolean checkIndexValid(int position) {
		return listData != null && position >= 0 && position < listData.size();
	}

	/**
	 * New preview entries go to the end of imgList regardless of position; a later
	 * notifyDataSetChanged restores list order.
	 */
	@Override
	public void addItem(Message message) {
		super.addItem(message);
		appendImagePreviewItems(message);
	}

	@Override
	public void addItem(int position, Message message) {
		super.addItem(position, message);
		appendImagePreviewItems(message);
	}

	/**
	 * Out-of-range positions are ignored. The message is read before removal so its preview
	 * entries can be dropped afterwards.
	 */
	@Override
	public void removeItem(int position) {
		if (position >= 0 && position < listData.size()) {
			Message message = listData.get(position);
			super.removeItem(position);
			removeImagePreviewItems(message);
		}
	}

	/**
	 * 如果底部可见就选择最后一行。
	 */
	public void selectionLastLine() {
		// Keeps the view at the newest row only when the user was already at the bottom, so
		// reading older history is not interrupted.
		if (isLastItemVisible()){
			this.showLastItem();
		}
	}

	/**
	 * 选择listview的最后一行。
	 */
	public void showLastItem() {
		int lastPosition = theListViewBtContact.getCount() - 1;
		theListViewBtContact.setSelection(lastPosition);
	}

	/**
	 * 只在该行可见时重新绑定该行视图。
	 */
	public void updataItem(int position) {
		int firstVisiblePosition = theListViewBtContact.getFirstVisiblePosition();
		int lastVisiblePosition = theListViewBtContact.getLastVisiblePosition();
		if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
			getView(position, theListViewBtContact.getChildAt(position - firstVisiblePosition), null);
		}
	}

	/**
	 * 获取聊天消息数据列表。
	 */
	public abstract ArrayList<Message> getChatMsgDatas();

	public abstract void reSendImpl(Message message);

	public abstract void sendImageOrVoiceMessageAsyncImpl(int msgType, String fileName, String filePath);

	@Override
	public ArrayList<Message> createListData() {
		return getChatMsgDatas();
	}

	@Override
	public int getViewTypeCount() {
		// Matches the type codes 0 to 20 that getItemViewType returns. Adapter view types must
		// stay below this count for recycling to work.
		return 21;
	}

	@Override
	public int getItemViewType(int position) {
		if (getChatMsgDatas() != null && getChatMsgDatas().size() > 0) {
			// The raw message type is used directly as the view type, so rows are only recycled
			// between messages of the same type.
			return getChatMsgDatas().get(position).getRealMsgType();
		}
		// -1 is the adapter's ignore value, so such views are never recycled.
		return -1;
	}

	private boolean positionValid(int position) {
		return getChatMsgDatas() != null && position >= 0 && position <= (getChatMsgDatas().size() - 1);
	}

	/**
	 * For a valid position: a view is inflated for the message type, or the recycled one is
	 * reused. Listeners are wired once per new view, and each bind updates their position and
	 * fills the content, status, date header, badge and selection box.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (!positionValid(position)) {
			if (convertView == null) {
				convertView = ChatDataHelper.inflateChattingListDefaultView(layoutInflater);
				convertView.setTag(new ChatDataHelper.ViewHolder());
			}
			return convertView;
		}
		Message message = getChatMsgDatas().get(position);
		int realMsgType = message.getRealMsgType();
		ChatDataHelper.ViewHolder holder;
		if (convertView == null) {
			// A null inflation returns a default view without a holder tag; it has type -1
			// behaviour only by convention of inflateChattingListDefaultView.
			convertView = ChatDataHelper.inflateChattingListItemView(layoutInflater, realMsgType);
			if (convertView == null) {
				return ChatDataHelper.inflateChattingListDefaultView(layoutInflater);
			}
			// Type 1 and codes outside 0..20 get an empty holder and no binding at all; recycled
			// views of these types are returned as they are below.
			if (realMsgType < 0 || realMsgType > 20 || realMsgType == 1) {
				convertView.setTag(new ChatDataHelper.ViewHolder());
				return convertView;
			}
			holder = new ChatDataHelper.ViewHolder();
			if (realMsgType == MsgType.systemText) {
				holder.tvSendTime = convertView.findViewById(R.id.tv_sendtime);
				holder.tvContent = convertView.findViewById(R.id.tv_chatcontent);
				holder.mTvMsgTime = convertView.findViewById(R.id.mTvMsgTime);
			} else {
				holder.tvSendTime = convertView.findViewById(R.id.tv_sendtime);
				holder.mTvMsgTime = convertView.findViewById(R.id.mTvMsgTime);
				holder.mImgStatus = convertView.findViewById(R.id.mImgStatus);
				holder.tvContentMainLayout = convertView.findViewById(R.id.chat_content_main_layout);
				holder.tvContent = convertView.findViewById(R.id.tv_chatcontent);
				holder.multiImageCollage = convertView.findViewById(R.id.multi_image_collage);
				holder.tvChatSendFaild = convertView.findViewById(R.id.chat_msg_send_failed);
				holder.isComMsg = realMsgType;
				holder.mTvUserName = convertView.findViewById(R.id.tv_user_name);
				holder.mView = convertView.findViewById(R.id.mView);
				if (realMsgType == MsgType.toText || realMsgType == MsgType.comeText || realMsgType == MsgType.toContactCard) {
					holder.mViewContent = convertView.findViewById(R.id.mViewContent);
					holder.chatReplyQuoteLayout = convertView.findViewById(R.id.chat_reply_quote_layout);
					holder.chatReplyQuoteTitle = convertView.findViewById(R.id.chat_reply_quote_title);
					holder.chatReplyQuoteContent = convertView.findViewById(R.id.chat_reply_quote_content);
				}
				if (realMsgType == MsgType.comeText || realMsgType == MsgType.comeImage || realMsgType == MsgType.comeRedPacket || realMsgType == MsgType.comeShortVideo || realMsgType == MsgType.comeVoice
						|| realMsgType == MsgType.comeFile || realMsgType == MsgType.comeContactCard) {
					// Nicknames are shown on incoming rows only when usedFor is "2".
					if (usedFor.equals("2")) {
						if (holder.mTvUserName != null) {
							holder.mTvUserName.setVisibility(View.VISIBLE);
						}
					} else {
						holder.mTvUserName.setVisibility(View.GONE);
					}
				}
				holder.tvSendstatusSencondaryLayout = convertView.findViewById(R.id.chat_content_voice_second_tip);
				holder.tvSendstatusSencondaryHintView = convertView.findViewById(R.id.chat_content_voice_second_tip_txt);
				holder.tvContent_playStatus = convertView.findViewById(R.id.chat_content_voice_play_status);
				holder.tv_chatcontent_fileicon_forFile = convertView.findViewById(R.id.tv_chatcontent_fileicon_forFile);
				holder.tv_chatcontent_filesize_forFile = convertView.findViewById(R.id.tv_chatcontent_filesize_forFile);
				holder.tv_chatcontent_previewimg_forShorVideo = convertView.findViewById(R.id.tv_chatcontent_previewimg_forShortVideo);
				holder.shortVideoDownloadWrap = convertView.findViewById(R.id.short_video_download_wrap);
				holder.shortVideoDownloadBtn = convertView.findViewById(R.id.short_video_download_btn);
				holder.shortVideoDownloadProgress = convertView.findViewById(R.id.short_video_download_progress);
				holder.shortVideoReceiveLoadWrap = convertView.findViewById(R.id.short_video_receive_load_wrap);
				holder.shortVideoReceiveLoadProgress = convertView.findViewById(R.id.short_video_receive_load_progress);
				holder.tvProgressBar = convertView.findViewById(R.id.tv_chatcontent_Progress);
				holder.tv_redGetDesc = convertView.findViewById(R.id.tv_lingqu);
				holder.redLayout = convertView.findViewById(R.id.rl_red_layout);

				// One listener instance per row view; setPosition and setViewHolder are called
				// again on each bind so taps act on the message currently shown.
				ContentOnClickListener contentListener = new ContentOnClickListener(needDump);
				contentListener.setContentView(convertView);
				contentListener.setViewHolder(holder);
				holder.tvContentMainLayout.setOnClickListener(contentListener);
				holder.tvContentMainLayout.setOnLongClickListener(contentListener);
				if (ChatBubbleHelper.isBubbleType(realMsgType)) {
					ChatBubbleHelper.applyBubble(holder.tvContentMainLayout, ChatBubbleHelper.isIncomingType(realMsgType));
				}
				holder.contentOnClickListener = contentListener;
				if (realMsgType == MsgType.toShortVideo || realMsgType == MsgType.comeShortVideo) {
					if (holder.tvContent != null) {
						holder.tvContent.setOnClickListener(contentListener);
						holder.tvContent.setOnLongClickListener(contentListener);
					}
				}
				if (holder.tvContent instanceof ControlClickSpanTextView) {
					ControlClickSpanTextView spanTextView = (ControlClickSpanTextView) holder.tvContent;
					if (!spanTextView.isClickable()) {
						spanTextView.setOnLongClickListener(contentListener);
					}
				}
				HeadIconOnClickListener headIconListener = new HeadIconOnClickListener();
				holder.headIconOnClickListener = headIconListener;
				// Avatar wiring is decided from the first message bound to the new view. Incoming
				// single-chat rows hide the avatar and shift content; group rows get avatar click
				// and long-click handlers.
				if (!TextUtils.isEmpty(message.getFid()) && !TextUtils.equals(message.getFid(), getLocalUserUid())) {
					if (message.getType() == ChatType.CHATTYPE_SINGLE) {
						// 单聊对方消息不显示头像
						View headLayout = convertView.findViewById(R.id.chat_user_head_layout);
						if (headLayout != null) {
							headLayout.setVisibility(View.GONE);
						}
						LinearLayout contentLayout = convertView.findViewById(R.id.chat_content_left_main_layout);
						if (contentLayout != null) {
							applyIncomingNoAvatarMargins(contentLayout);
						}
					} else {
						holder.tvUserHead = convertView.findViewById(R.id.chat_user_avatar);
						holder.tvUserHead.setOnClickListener(headIconListener);
						holder.tvUserHead.setOnLongClickListener(headlongClick);
					}
				}
				if (holder.tvChatSendFaild != null) {
					SendFailedImageOnClickListener sendFailedListener = new SendFailedImageOnClickListener();
					holder.tvChatSendFaild.setOnClickListener(sendFailedListener);
					holder.sendFialedOnClickListener = sendFailedListener;
				}
			}
			convertView.setTag(holder);
		} else {
			if (realMsgType < 0 || realMsgType > 20 || realMsgType == 1) {
				return convertView;
			}
			holder = (ChatDataHelper.ViewHolder) convertView.getTag();
		}

		if (realMsgType == MsgType.systemText) {
			holder.tvSendTime.setText(message.getDateShow());
			holder.mTvMsgTime.setText(message.getDateShow());
			TextView contentView = (TextView) holder.tvContent;
			contentView.setText("" + message.getTxt());
			contentView.setText(EmotionUtils.buildEmojiText(contentView, "" + message.getTxt()));
		} else {
			ContentOnClickListener contentListener = holder.contentOnClickListener;
			contentListener.setPosition(position);
			contentListener.setViewHolder(holder);
			((HeadIconOnClickListener) holder.headIconOnClickListener).setPosition(position);
			if (holder.tvChatSendFaild != null) {
				((SendFailedImageOnClickListener) holder.sendFialedOnClickListener).setPosition(position);
			}
			LUserInfo userInfo = CurrentUser.getUserInfo();
			if (userInfo != null && !TextUtils.isEmpty(message.getFid()) && !message.getFid().equals(userInfo.getUser_uid())
					&& message.getType() == ChatType.CHATTYPE_GROUP) {
				// Stored so headlongClick can find the message behind a long-pressed group avatar.
				holder.tvUserHead.setTag(R.id.tag_first, message);
			}
			holder.mTvMsgTime.setText(message.getDateShow());
			// 与上一条消息不在同一天时显示日期
			if (position > 0) {
				Message previous = getChatMsgDatas().get(position - 1);
				if (!OfflineMsgDTO.isSameDay(message.getTime(), previous.getTime())) {
					holder.tvSendTime.setText(message.getDateHuman());
					holder.tvSendTime.setVisibility(View.VISIBLE);
					message.setShowtime(true);
				} else {
					holder.tvSendTime.setVisibility(View.GONE);
				}
			} else {
				holder.tvSendTime.setVisibility(View.VISIBLE);
				holder.tvSendTime.setText(message.getDateHuman());
				message.setShowtime(true);
			}
			setupSendStatusForGetView(message, holder.tvChatSendFaild, holder.mImgStatus);
			setupPlayStatusForVoiceView(message, holder.tvContent_playStatus);
			boolean isShortVideo = message.getRealMsgType() == MsgType.comeShortVideo || message.getRealMsgType() == MsgType.toShortVideo;
			// The lambda captures this bind's holder and message, so collage taps always preview
			// the message currently bound.
			holder.multiImageClickListener = index -> showImagePreviewAt(index, this, holder, message);
			ChatDataHelper.setChatMessageItemContentValue(context, this, holder, message, message.getRealMsgType(),
					isShortVideo ? asyncLoaderForShortVideo : asyncLoader, usedFor);
			if (holder.tvContentMainLayout != null) {
				int msgType = message.getRealMsgType();
				if (ChatBubbleHelper.isBubbleType(msgType)) {
					ChatBubbleHelper.applyBubble(holder.tvContentMainLayout, ChatBubbleHelper.isIncomingType(msgType));
				}
			}
			if (holder.tvContent instanceof TextView) {
				TextView textView = (TextView) holder.tvContent;
				int msgType = message.getRealMsgType();
				if (ChatBubbleHelper.isBubbleType(msgType)
						&& (msgType == MsgType.toText || msgType == MsgType.comeText || msgType == MsgType.toContactCard || msgType == MsgType.comeContactCard)) {
					int colorRes = ChatBubbleHelper.isIncomingType(msgType) ? R.color.chat_bubble_incoming_text
							: R.color.chat_bubble_outgoing_text;
					textView.setTextColor(ContextCompat.getColor(textView.getContext(), colorRes));
				}
			}
			// Re-applied on every bind because a recycled view may have been inflated for a
			// different sender.
			if (ChatBubbleHelper.isIncomingType(message.getRealMsgType()) && message.getType() == ChatType.CHATTYPE_SINGLE && !TextUtils.isEmpty(message.getFid())
					&& !TextUtils.equals(message.getFid(), getLocalUserUid())) {
				View headLayout = convertView.findViewById(R.id.chat_user_head_layout);
				if (headLayout != null) {
					headLayout.setVisibility(View.GONE);
				}
				View contentLayout = convertView.findViewById(R.id.chat_content_left_main_layout);
				if (contentLayout instanceof LinearLayout) {
					applyIncomingNoAvatarMargins((LinearLayout) contentLayout);
				}
			}
			// Upload state is rendered and, when pending, the upload is started for outgoing
			// images and voices; files and short videos only render progress.
			if (message.getRealMsgType() == MsgType.toImage || message.getRealMsgType() == MsgType.toVoice) {
				processImageOrVoiceMessageOfSentForGetView(context, message, holder.tvSendstatusSencondaryLayout,
						holder.tvSendstatusSencondaryHintView, null, message.getRealMsgType());
			}
			if (message.getRealMsgType() == MsgType.toFile) {
				processBigFileMessageOfSentForGetView(context, message, holder);
			}
			if (message.getRealMsgType() == MsgType.toShortVideo) {
				processShortVideoMessageOfSentForGetView(context, message, holder);
			}
			if (!TextUtils.isEmpty(message.getFid()) && !TextUtils.equals(message.getFid(), getLocalUserUid())
					&& message.getType() == ChatType.CHATTYPE_GROUP) {
				setupHeadIconForGetView(message, holder.tvUserHead);
			}
			setupUserNickName(message, holder.mTvUserName);
		}
		// The label text comes from the raw red packet type string: "4", "3" and "2" pick separate
		// strings, and any other value reuses the "3" string.
		if (realMsgType == MsgType.comeRedPacket || realMsgType == MsgType.toRedPacket) {
			holder.tvRedPacType = convertView.findViewById(R.id.tv_type);
			if (holder.tvRedPacType != null) {
				String redPackType = message.getRedPackType();
				if (TextUtils.equals(redPackType, "4")) {
					holder.tvRedPacType.setText(context.getString(R.string.ChatListAdapter1));
				} else if (TextUtils.equals(redPackType, "3")) {
					holder.tvRedPacType.setText(context.getString(R.string.ChatListAdapter2));
				} else if (TextUtils.equals(redPackType, "2")) {
					holder.tvRedPacType.setText(context.getString(R.string.ChatListAdapter3));
				} else {
					holder.tvRedPacType.setText(context.getString(R.string.ChatListAdapter2));
				}
			}
		}
		// Runs for system rows too, so a recycled row always has its badge and box state reset.
		bindGroupOwnerBadge(convertView, message);
		bindSelectionUi(convertView, message);
		return convertView;
	}

	/**
	 * Feeds the XPopup viewer. Items may be a ChatImagePreviewEntry, a Message, or a list indexed
	 * by position modulo its size (position 7 in a list of 5 gives index 2); the image address
	 * comes from ChatDataHelper.resolveMessageImageLoadSpec.
	 */
	public static class ImageLoader implements XPopupImageLoader {

		private final Context context;
		private final Runnable onStickersAdded;

		public ImageLoader(Context context) {
			this(context, null);
		}

		public ImageLoader(Context context, Runnable onStickersAdded) {
			this.context = context;
			this.onStickersAdded = onStickersAdded;
		}

		@Override
		public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
			Message message = null;
			int mediaIndex = 0;
			if (uri instanceof ChatImagePreviewEntry) {
				ChatImagePreviewEntry entry = (ChatImagePreviewEntry) uri;
				message = entry.message;
				mediaIndex = entry.mediaIndex;
			} else if (uri instanceof Message) {
				message = (Message) uri;
			} else if (uri instanceof List<?>) {
				List<?> list = (List<?>) uri;
				Object item = list.get(position % list.size());
				if (item instanceof ChatImagePreviewEntry) {
					ChatImagePreviewEntry entry = (ChatImagePreviewEntry) item;
					message = entry.message;
					mediaIndex = entry.mediaIndex;
				} else if (item instanceof Message) {
					message = (Message) item;
				}
			}
			if (message != null) {
				String spec = ChatDataHelper.resolveMessageImageLoadSpec(
						message, imageView.getContext(), mediaIndex);
				if (!TextUtils.isEmpty(spec)) {
					// Loads at original size with data-level disk caching, so the full-resolution
					// source is cached rather than resized variants.
					Glide.with(imageView)
							.load(spec)
							.apply(new RequestOptions()
									.diskCacheStrategy(DiskCacheStrategy.DATA)
									.override(Target.SIZE_ORIGINAL))
							.into(imageView);
				}
			}
		}

		@Override
		public File getImageFile(@NonNull Context context, @NonNull Object uri) {
			try {
				Message m = null;
				int mediaIndex = 0;
				if (uri instanceof ChatImagePreviewEntry) {
					ChatImagePreviewEntry entry = (ChatImagePreviewEntry) uri;
					m = entry.message;
					mediaIndex = entry.mediaIndex;
				} else if (uri instanceof Message) {
					m = (Message) uri;
				}
				if (m != null) {
					String spec = ChatDataHelper.resolveMessageImageLoadSpec(m, context, mediaIndex);
					if (!TextUtils.isEmpty(spec)) {
						return Glide.with(context).downloadOnly().load(spec).submit().get();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void collectMessage(int position, Object uri) {
			// Collecting and sticker adding need an HBaseActivity context; other contexts silently
			// ignore the action.
			if (!(context instanceof HBaseActivity)) {
				return;
			}
			MessageCollectHelper.collectFromPreviewItem(uri, context, (HBaseActivity) context);
		}

		@Override
		public void addSticker(int position, Object uri) {
			if (!(context instanceof HBaseActivity)) {
				return;
			}
			StickerCollectHelper.addStickerFromPreviewItem(uri, context, (HBaseActivity) context, onStickersAdded);
		}

		@Override
		public void forward(int position, Object uri) {
			// 暂不支持
		}
	}

	/**
	 * 消息条目长按回调。
	 */
	public interface OnLongClick {
		boolean ItemLongClick(int position, View view);
	}

	/**
	 * 聊天记录列表中每一项内容的点击、长按事件。
	 */
	public class ContentOnClickListener implements View.OnClickListener,
			View.OnLongClickListener {

		private View contentView;
		private int position = 0;
		private ChatDataHelper.ViewHolder viewHolder;
		/**
		 * 是否需要dump语音文件
		 */
		private boolean needDump;

		public ContentOnClickListener(boolean needDump) {
			super();
			this.needDump = needDump;
		}

		public void setContentView(View contentView) {
			this.contentView = contentView;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		/**
		 * @param viewHolder the viewHolder to set
		 */
		public void setViewHolder(ChatDataHelper.ViewHolder viewHolder) {
			this.viewHolder = viewHolder;
		}

		/**
		 * Time of the last tap. It is updated even for ignored taps, so tapping every 200 ms stays
		 * ignored until a 300 ms gap occurs: taps at 1000 and 1450 are handled only if none landed
		 * in between.
		 */
		long mDuringStart = 0;

		@Override
		public void onClick(View v) {
			onClicks();
		}

		public void onClicks() {
			// 300ms 内的重复点击忽略
			if (System.currentTimeMillis() - mDuringStart < 300) {
				mDuringStart = System.currentTimeMillis();
				return;
			}
			mDuringStart = System.currentTimeMillis();
			Message chatMsgEntity = ChatListAdapter.this.getItem(this.position);
			// In selection mode a tap only toggles selection; the message's normal action does not
			// run.
			if (isSelectionModeOf(ChatListAdapter.this)) {
				if (chatMsgEntity == null) {
					return;
				}
				if (!MessageForwardHelper.canForward(chatMsgEntity)) {
					int tipRes = MessageForwardHelper.isRedPacketMessage(chatMsgEntity)
							? R.string.chat_multi_select_red_packet_not_supported
							: R.string.chat_multi_select_not_supported;
					WidgetUtils.showToast(context.getString(tipRes), WidgetUtils.ToastType.WARN);
					return;
				}
				boolean success = toggleMessageSelection(chatMsgEntity);
				if (!success && !isMessageSelected(chatMsgEntity.getFp())
						&& getSelectedMessagesMap(ChatListAdapter.this).size() >= 50) {
					WidgetUtils.showToast(
							context.getString(R.string.chat_multi_select_limit, 50),
							WidgetUtils.ToastType.WARN);
				}
				return;
			}
			// For a single sent image the index is found by object identity in imgList, defaulting
			// to 0. The previewer opens only when media is non-null; received images also require
			// it to be non-empty.
			if (chatMsgEntity.getRealMsgType() == MsgType.toImage) {
				if (chatMsgEntity.hasMedias()) {
					showImagePreviewAtStart(ChatListAdapter.this, viewHolder, chatMsgEntity);
				} else {
					if (!(viewHolder.tvContent instanceof ImageView)) {
						return;
					}
					String fileName = chatMsgEntity.getMedia();
					showlist.clear();
					int index = 0;
					for (int i = 0; i < imgList.size(); i++) {
						showlist.add(imgList.get(i));
						if (chatMsgEntity == imgList.get(i)) {
							index = i;
						}
					}
					if (fileName != null) {
						new XPopup.Builder(context)
								.setPopupCallback(new SimpleCallback() {
									@Override
									public void onShow(BasePopupView popupView) {

									}

									@Override
									public void onDismiss(BasePopupView popupView) {
										ChatListAdapter.this.notifyDataSetChanged();
									}
								})
								.hasStatusBar(false)
								.asImageViewer((ImageView) viewHolder.tvContent, index, showlist, false, false, -1, -1, -1, true, false, null, new ImageLoader(context, ChatListAdapter.getStickersCollectedRunnable(ChatListAdapter.this))).isShowAddStickerButton(true)
								.isShowCollectButton(true)
								.show();
					}
				}
			} else if (chatMsgEntity.getRealMsgType() == MsgType.comeImage) {
				if (chatMsgEntity.hasMedias()) {
					showImagePreviewAtStart(ChatListAdapter.this, viewHolder, chatMsgEntity);
				} else {
					if (!(viewHolder.tvContent instanceof ImageView)) {
						return;
					}
					String fileName = chatMsgEntity.getMedia();
					showlist.clear();
					int index = 0;
					for (int i = 0; i < imgList.size(); i++) {
						showlist.add(imgList.get(i));
						if (chatMsgEntity == imgList.get(i)) {
							index = i;
						}
					}
					if (!TextUtils.isEmpty(fileName)) {
						new XPopup.Builder(context)
								.setPopupCallback(new SimpleCallback() {
									@Override
									public void onShow(BasePopupView popupView) {

									}

									@Override
									public void onDismiss(BasePopupView popupView) {
										ChatListAdapter.this.notifyDataSetChanged();
									}
								})
								.hasStatusBar(false)
								.asImageViewer((ImageView) viewHolder.tvContent, index, showlist, false, false, -1, -1, -1, true, false, null, new ImageLoader(context, ChatListAdapter.getStickersCollectedRunnable(ChatListAdapter.this))).isShowAddStickerButton(true)
								.isShowCollectButton(true)
								.show();
					}
				}
			} else if (chatMsgEntity.getRealMsgType() == MsgType.toVoice
					|| chatMsgEntity.getRealMsgType() == MsgType.comeVoice) {
				VoicePlayerImpl voicePlayerWrapper = ChatListAdapter.getVoicePlayerWrapper(ChatListAdapter.this);

				// 正在播放这条语音时停止播放
				if (voicePlayerWrapper.isEntityVoicePlaying(chatMsgEntity)) {
					voicePlayerWrapper.stopVoice();
				}
				else {
					voicePlayerWrapper.setPlayingStatus(chatMsgEntity, true);
					if (!voicePlayerWrapper.playVoice(chatMsgEntity, needDump)) {
						voicePlayerWrapper.clearPlayingStatus(true); //播不了语音，重置状态
					}
				}
			} else if (chatMsgEntity.getRealMsgType() == MsgType.toFile || chatMsgEntity.getRealMsgType() == MsgType.comeFile) {
				try {
					String FileNname = chatMsgEntity.getMediaName();
					String fileMd5 = chatMsgEntity.getMediaMd5();
					long fileLen = chatMsgEntity.getMediaFileLength();
					String filePath = chatMsgEntity.getMediaFilePath();
					String fileUrl = chatMsgEntity.getMedia();

					// 判断是接收的文件还是发出的文件，使用对应的目录
					boolean isReceivedFile = (chatMsgEntity.getRealMsgType() == MsgType.comeFile);

					String savedDir = null;

					// 对于接收的文件，使用 ReceivedFileHelper 获取目录
					if (isReceivedFile) {
						savedDir = ReceivedFileHelper.getReceivedFileSavedDirHasSlash();
					} else {
						// 对于发出的文件，尝试从 filePath 获取目录，获取失败时使用接收文件目录
						try {
							File file = new File(filePath);
							savedDir = file.getParentFile().getAbsolutePath();
						} catch (Exception e) {
							e.printStackTrace();
							savedDir = ReceivedFileHelper.getReceivedFileSavedDirHasSlash();
						}
					}
					Intent intent = IntentFactory.createBigFileViewerIntent((Activity) context, FileNname,
							savedDir, fileMd5, fileUrl, fileLen, isReceivedFile);
					((Activity) context).startActivity(intent);
				} catch (Exception e) {
					Log.w(getLogTag(), e);
				}
			} else if (chatMsgEntity.getRealMsgType() == MsgType.toShortVideo || chatMsgEntity.getRealMsgType() == MsgType.comeShortVideo) {
				// Lookup order: mediaFilePath when it is a non-empty file; the saved directory
				// plus the bare name, with path and query stripped (clips/v9.mp4?x=1 becomes
				// v9.mp4) and sizes compared when fileLen is above 0; the md5 cache; then the
				// http(s) address. If none works, a toast is shown.
				try {
					String FileNname = chatMsgEntity.getMediaName();
					String fileMd5 = chatMsgEntity.getMediaMd5();
					long fileLen = chatMsgEntity.getMediaFileLength();
					String filePath = chatMsgEntity.getMediaFilePath();
					String fileUrl = ChatDataHelper.resolveMessageShortVideoHttpUrl(chatMsgEntity);
					if (TextUtils.isEmpty(fileUrl)) {
						fileUrl = "";
					}
					// 接收与发送均使用的下载目录
					String shortVideoSavedDir = ReceivedShortVideoHelper.getReceivedShortVideoSavedDirHasSlash();
					// baseDir falls back to the app's external movies directory and then its cache
					// directory; it is required only for network playback.
					String baseDir = ReceivedShortVideoHelper.getReceivedShortVideoSavedDir();
					if (TextUtils.isEmpty(baseDir)) {
						File externalDir = ((Activity) context).getExternalFilesDir(Environment.DIRECTORY_MOVIES);
						if (externalDir == null) {
							externalDir = ((Activity) context).getCacheDir();
						}
						if (externalDir != null) {
							baseDir = externalDir.getAbsolutePath();
						}
					}
					String dirForLog = baseDir;

					RingLog.i(getLogTag(),
							"【短视频加载】点击 "
									+ "消息类型=" + (chatMsgEntity.getRealMsgType() == MsgType.toShortVideo ? "发出" : "收到")
									+ ", mediaName=" + FileNname
									+ ", mediaFilePath=" + filePath
									+ ", media(URL)=" + fileUrl
									+ ", fileLen=" + fileLen
									+ ", saveDir=" + dirForLog);

					if (!TextUtils.isEmpty(filePath)) {
						File file = new File(filePath);
						if (file.exists() && file.length() > 0) {
							RingLog.i(getLogTag(), "【短视频加载】使用本地路径播放 加载地址=" + filePath);
							((Activity) context).startActivity(com.selsatec.android.IntentFactory.createShortVideoPlayerIntentForLocalFile(context, filePath));
							return;
						}
						RingLog.w("【视频播放】mediaFilePath 无效或文件不存在，filePath=" + filePath);
					}

					// 如果 FileNname 是 URL，提取文件名
					String localFileName = FileNname;
					if (!TextUtils.isEmpty(FileNname) && FileNname.contains("/")) {
						localFileName = FileNname.substring(FileNname.lastIndexOf('/') + 1);
					}
					// 如果文件名包含查询参数，只取文件名部分
					if (!TextUtils.isEmpty(localFileName) && localFileName.contains("?")) {
						localFileName = localFileName.substring(0, localFileName.indexOf('?'));
					}

					// 1. 尝试下载目录中同名的本地文件
					if (!TextUtils.isEmpty(shortVideoSavedDir) && !TextUtils.isEmpty(localFileName)) {
						String localPath = shortVideoSavedDir + localFileName;
						File localFile = new File(localPath);
						RingLog.i(getLogTag(), "【短视频加载】尝试拼接本地路径 localFileName=" + localFileName
								+ ", constructedPath=" + localPath + ", exists=" + localFile.exists()
								+ ", length=" + (localFile.exists() ? localFile.length() : 0));

						if (localFile.exists() && localFile.length() > 0) {
							// 如果提供了文件大小，额外验证文件大小
							if (fileLen <= 0 || localFile.length() == fileLen) {
								RingLog.i(getLogTag(), "【短视频加载】使用拼接本地路径播放 加载地址=" + localPath);
								((Activity) context).startActivity(com.selsatec.android.IntentFactory.createShortVideoPlayerIntentForLocalFile(context, localPath));
								return;
							}
						}
					}

					// 2. 如果提供了 MD5，尝试在缓存目录中查找匹配 MD5 的文件
					if (!TextUtils.isEmpty(fileMd5)) {
						String md5CachePath = ReceivedShortVideoHelper.getShortVideoCachePathByMd5(context, fileMd5);
						if (md5CachePath != null) {
							File md5CacheFile = new File(md5CachePath);
							if (md5CacheFile.exists() && md5CacheFile.length() > 0) {
								RingLog.i(getLogTag(), "【短视频加载】使用 MD5 缓存播放 md5=" + fileMd5
										+ ", path=" + md5CachePath);
								((Activity) context).startActivity(com.selsatec.android.IntentFactory.createShortVideoPlayerIntentForLocalFile(context, md5CachePath));
								return;
							}
						}
					}

					// 3. 如果本地文件不存在且 fileUrl 是有效的 HTTP URL，从网络加载
					if (!TextUtils.isEmpty(fileUrl) && (fileUrl.startsWith("http://") || fileUrl.startsWith("https://"))) {
						if (TextUtils.isEmpty(baseDir)) {
							WidgetUtils.showToast(context.getString(R.string.ShortVideoPlayerActivity5), WidgetUtils.ToastType.WARN);
							return;
						}
						RingLog.i(getLogTag(), "【短视频加载】从网络加载 加载地址(URL)=" + fileUrl
								+ ", saveDir=" + dirForLog
								+ ", md5=" + fileMd5);
						Intent intent = com.selsatec.android.IntentFactory.createShortVideoPlayerIntentForUrl(
								context,
								fileUrl,
								baseDir,
								fileMd5);
						((Activity) context).startActivity(intent);
						return;
					}

					// 4. 所有方式都失败
					RingLog.e("【视频播放】无有效本地文件且视频地址无效，无法播放。fileUrl=" + fileUrl);
					WidgetUtils.showToast(context.getString(R.string.ShortVideoPlayerActivity5), WidgetUtils.ToastType.WARN);
				} catch (Exception e) {
					Log.w(getLogTag(), "【视频播放】点击短视频异常", e);
					WidgetUtils.showToast(context.getString(R.string.ShortVideoPlayerActivity5), WidgetUtils.ToastType.WARN);
				}
			} else if (chatMsgEntity.getRealMsgType() == MsgType.toRedPacket || chatMsgEntity.getRealMsgType() == MsgType.comeRedPacket) {
				// For red packet type "4" already marked by isGetRed, an event is posted instead
				// of a new request; all other cases request through RedPacketAsyc and refresh on
				// success.
				if (TextUtils.equals(chatMsgEntity.getRedPackType(), "4")) {
					if (chatMsgEntity.isGetRed()) {
						DevRing.busManager().postEvent(new KouLingClickEvent(friendUID, chatMsgEntity, getUsedFor(ChatListAdapter.this)));
					} else {
						//发起请求 - 领取红包
						RedPacketAsyc redPacketAsyc = new RedPacketAsyc(context, friendUID, chatMsgEntity, getUsedFor(ChatListAdapter.this), new RedPacketAsyc.RedPacketCallBack() {
							@Override
							public void suces() {
								notifyDataSetChanged();
							}
						});
						redPacketAsyc.clickRedpacket(chatMsgEntity);
					}
				} else {
					//发起请求 - 领取红包
					RedPacketAsyc redPacketAsyc = new RedPacketAsyc(context, friendUID, chatMsgEntity, getUsedFor(ChatListAdapter.this), new RedPacketAsyc.RedPacketCallBack() {
						@Override
						public void suces() {
							notifyDataSetChanged();
						}
					});
					redPacketAsyc.clickRedpacket(chatMsgEntity);
				}
			} else if (chatMsgEntity.getRealMsgType() == MsgType.toContactCard
					|| chatMsgEntity.getRealMsgType() == MsgType.comeContactCard) {
				// Contact cards without a uid do nothing on tap.
				if (!TextUtils.isEmpty(chatMsgEntity.getUid())) {
					QueryFriendAsyc queryFriendAsyc = new QueryFriendAsyc(ChatListAdapter.this.context);
					queryFriendAsyc.queryFriend(chatMsgEntity.getUid(), false);
				}
			}
		}

		@Override
		public boolean onLongClick(View v) {
			if (isSelectionModeOf(ChatListAdapter.this)) {
				onClicks();
				return true;
			}
			if (ChatListAdapter.getOnLongClickOf(ChatListAdapter.this) != null) {
				return ChatListAdapter.getOnLongClickOf(ChatListAdapter.this).ItemLongClick(position, this.viewHolder.mView);
			} else {
				return false;
			}
		}
	}

	/**
	 * 头像点击的事件。
	 */
	public class HeadIconOnClickListener implements View.OnClickListener {
		private int position = 0;

		private HeadIconOnClickListener() {
		}

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Message chatMsgEntity = ChatListAdapter.this.getItem(this.position);
			if (!CurrentUserChecks.isMe(chatMsgEntity.getFid())) {
				if (chatMsgEntity.getType() == ChatType.CHATTYPE_GROUP) {
					if (getGroupEntityOf(ChatListAdapter.this) != null && getGroupEntityOf(ChatListAdapter.this).getGId() != null) {
						// The fromGroup flag is true only when usedFor is "2", and queryFriend
						// sends the group id only in that case.
						queryFriend(chatMsgEntity.getFid(),
								(getUsedFor(ChatListAdapter.this).equals("2")),
								getGroupEntityOf(ChatListAdapter.this).getGId());
					}// 没有群实体时不带群id
					else {
						queryFriend(chatMsgEntity.getFid(),
								(getUsedFor(ChatListAdapter.this).equals("2")), "");
					}
				} else {
					if (friendUID != null) {
						if (getGroupEntityOf(ChatListAdapter.this) != null && getGroupEntityOf(ChatListAdapter.this).getGId() != null) {
							queryFriend(friendUID, (getUsedFor(ChatListAdapter.this).equals("2")),
									getGroupEntityOf(ChatListAdapter.this).getGId());
						}// 没有群实体时不带群id
						else {
							queryFriend(friendUID, (getUsedFor(ChatListAdapter.this).equals("2")), "");
						}
					}
				}
			} else {
				Intent intent = new Intent(ChatListAdapter.this.context, UserInfoActivity.class);
				ChatListAdapter.this.context.startActivity(intent);
			}
		}

	}

	/**
	 * 发送失败再重发的事件。
	 */
	public class SendFailedImageOnClickListener implements View.OnClickListener {
		private int position = 0;

		private SendFailedImageOnClickListener() {
		}

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View arg0) {
			final Message entity = getItem(position);

			if (entity != null) {
				if (CurrentUserChecks.isMe(entity.getFid())) {
					FragmentActivity activity = (FragmentActivity)ChatListAdapter.this.context;
					new CommonDialog.Builder()
							.setTitle(ChatListAdapter.this.context.getResources().getString(R.string.chat_resend_prompt_title))
							.setMessage(ChatListAdapter.this.context.getResources().getString(R.string.chat_resend_prompt_msg))
							.setCancelBtn(ChatListAdapter.this.context.getResources().getString(R.string.general_no),null)
							.setConfirmBtn(ChatListAdapter.this.context.getResources().getString(R.string.general_ok), new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									reSendImpl(entity);
								}
							}).build().show(activity.getSupportFragmentManager());
				}
			} else {
				Log.w(getLogTag(), "entity是null，消息重发不能继续哦。");
			}
		}
	}

	public void stopVoice() {
		if (this.voicePlayerWrapper != null) {
			this.voicePlayerWrapper.stopVoice();
		}
	}

	/** 点击头像，异步连接服务器获取好友详情信息 */
	public void queryFriend(String userUid, boolean fromGroup, String groupId) {
		if (!NetworkChecks.isNetworkAvailable()){
			return;
		}
		RingLog.i("查询好友--"+userUid);
		ParamMap paramMap = new ParamMap();
		paramMap.put("userUid", userUid);
		// The group id is sent only when fromGroup is true.
		if (fromGroup) {
			paramMap.put("groupId", groupId);
		}
		HttpUtil.addPostRequest("api/friend/personalInformation", paramMap, new DataCallBack<Friend>(){
			@Override
			public void onStart() {
				DialogProgressUtils.getInstance().showProgressDialog((Activity)context);
			}

			@Override
			public void onErrors(String errors, boolean isNetError) {
				DialogProgressUtils.getInstance().dismissProgressDialog();
				RingLog.i("请求查询好友失败--"+errors);
				DialogExplainUtils.getInstance().showCustomDialog(context,
						DialogExplainUtils.getInstance().getMap(context.getString(R.string.general_tip),
								errors, null, context.getString(R.string.general_ok)));
			}

			@Override
			public void onResponse(Friend computer) {
				if(null == computer){
					DialogProgressUtils.getInstance().dismissProgressDialog();
					return;
				}
				RingLog.i("请求查询好友成功onResponse--"+computer);
				String headPortraitTimestamp = AppUtils.getValueByName(computer.getAvatarUrl(), "timestamp");
				// The stored version is read before dealWithAvatarTime records the new one. A
				// newer timestamp, for example 150 against a stored 100, therefore triggers a list
				// refresh.
				long version = UserAvatarUtil.getAvatarTimeVersion(computer.getUserUid());
				if (!TextUtils.isEmpty(headPortraitTimestamp)) {
					UserAvatarUtil.dealWithAvatarTime(headPortraitTimestamp, computer.getNickname(), computer.getUserUid());
					if (Long.valueOf(headPortraitTimestamp) > version) {
						notifyDataSetChanged(); //刷新到列表
					}
				}
				ChatDataHelper.setUnnotify(computer);
				DialogProgressUtils.getInstance().dismissProgressDialog();
				((Activity) context).startActivity(
						IntentFactory.createFriendInfoIntent((Activity) context, computer, fromGroup));
			}

		},(HBaseActivity)context);
	}

	/**
	 * 语音消息的播放状态图标。
	 * @param currentMessage
	 * @param chatItemVoiceStatus
	 */
	public void setupPlayStatusForVoiceView(Message currentMessage, ImageView chatItemVoiceStatus) {
		if (currentMessage.getRealMsgType() == MsgType.comeVoice
				|| currentMessage.getRealMsgType() == MsgType.toVoice
		) {
			if (voicePlayerWrapper.isEntityVoicePlaying(currentMessage)) {
				// 播放中的动画图标
				int resId = 0;
				if (currentMessage.getRealMsgType() == MsgType.comeVoice) {
					resId = R.drawable.chatting_voice_playing_anim_l;
				} else if (currentMessage.getRealMsgType() == MsgType.toVoice) {
					resId = R.drawable.chatting_voice_playing_anim_r;
				}
				if (resId != 0) {
					chatItemVoiceStatus.setImageResource(resId);
					AnimationDrawable animationDrawable = (AnimationDrawable) chatItemVoiceStatus.getDrawable();
					animationDrawable.start();
				}
			} else {
				// 改变播放图标为原图
				int resId = 0;
				if (currentMessage.getRealMsgType() == MsgType.comeVoice) {
					resId = R.drawable.chatting_voice_normal_l;
				} else if (currentMessage.getRealMsgType() == MsgType.toVoice) {
					resId = R.drawable.chatting_voice_normal_r;
				}
				chatItemVoiceStatus.setImageResource(resId);
			}
		}
	}

	/**
	 * 收到的语音消息的下载状态。
	 * @param entity
	 * @param detailProgressBar 下载进度条
	 */
	public void setupDownloadStatusForVoiceView(Message entity, ProgressBar detailProgressBar) {
		if (entity.getRealMsgType() == MsgType.comeVoice) {
			switch (entity.getDownloadStatus()) {
				case 0: /** 未下载 */
					detailProgressBar.setVisibility(View.GONE);
					break;
				case 1: /** 下载中 */
					detailProgressBar.setVisibility(View.VISIBLE);
					// 进度更新
					detailProgressBar.setProgress(entity.getProgress());
					break;
				case 2: /** 下载已成功完成 */
				case 3: /** 下载出错 */
				{
					detailProgressBar.setVisibility(View.GONE);
				}
				break;
			}
		}
	}

	/**
	 * 显示发出消息的发送状态图标。
	 *
	 * @param currentMessage
	 * @param chatItemSendStatus 发送中或发送失败的状态图标
	 * @param ivProgressBt       发送成功的状态图标
	 */
	public void setupSendStatusForGetView(Message currentMessage, ImageView chatItemSendStatus, ImageView ivProgressBt) {
		if (currentMessage.isOutgoing()) {
			int sendStatus = currentMessage.getSendStatus();
			RingLog.i("消息发送状态---" + sendStatus);
			if (sendStatus == 2) {// 当前为发送失败
				// 显示重发图标
				chatItemSendStatus.setImageResource(R.drawable.chatting_list_view_item_msg_send_error);
				chatItemSendStatus.setVisibility(View.VISIBLE);
				if (ivProgressBt != null) {
					ivProgressBt.setVisibility(View.GONE);
				}
			} else if (sendStatus == 1) {// 当前为发送成功
				chatItemSendStatus.setImageDrawable(null);
				chatItemSendStatus.setVisibility(View.GONE);
				if (ivProgressBt != null) {
					ivProgressBt.setVisibility(View.VISIBLE);
					ivProgressBt.setImageResource(R.mipmap.message_send_success);
				}
			} else {

				if (ivProgressBt != null) {
					ivProgressBt.setVisibility(View.GONE);
				}

				// 发送超时则标记为发送失败
				if (!shouldDeferSendFailTimeoutForUploading(currentMessage)
						&& MDateUtils.currentTimMillis() - currentMessage.getTime() > sendFailTimeoutMsForMessage(currentMessage)) {
					cancelOngoingBigFileUploadIfNeeded(currentMessage);
					chatItemSendStatus.setImageResource(R.drawable.chatting_list_view_item_msg_send_error);
					chatItemSendStatus.setVisibility(View.VISIBLE);
					currentMessage.setSendStatus(Message.SendStatus.sendFaild);
					MyApplication.getInstance().getIMClientManager().messagesProvider
							.updateToSqlite(MyApplication.getInstance(), currentMessage.getGId(), currentMessage);
				} else {
					chatItemSendStatus.setImageResource(R.drawable.common_loading_small1);
					chatItemSendStatus.setVisibility(View.VISIBLE);
				}
			}
			// Starts whichever icon was set if it is animated, so the loading spinner runs after
			// rebinding.
			if (chatItemSendStatus.getDrawable() != null && chatItemSendStatus.getDrawable() instanceof AnimationDrawable) {
				AnimationDrawable animationDrawable = (AnimationDrawable) chatItemSendStatus.getDrawable();
				animationDrawable.start();
			}
		}
	}

	/**
	 * 群聊中显示发送者的昵称。
	 * @param currentMessage 当前消息实体对象
	 * @param mTvUserName    显示用户昵称的控件
	 */
	public void setupUserNickName(Message currentMessage, TextView mTvUserName) {
		if ((currentMessage.getRealMsgType() == MsgType.comeText
				|| currentMessage.getRealMsgType() == MsgType.comeImage
				|| currentMessage.getRealMsgType() == MsgType.comeRedPacket
				|| currentMessage.getRealMsgType() == MsgType.comeShortVideo
				|| currentMessage.getRealMsgType() == MsgType.comeVoice
				|| currentMessage.getRealMsgType() == MsgType.comeFile
				|| currentMessage.getRealMsgType() == MsgType.comeContactCard
		) && usedFor.equals("2") && mTvUserName != null) {
			// String concatenation turns a null name into the text "null".
			mTvUserName.setText(currentMessage.getName() + "");
		}
	}

	public void setupHeadIconForGetView(Message currentMessage, ImageView headIconView) {
		// Own messages load the own avatar only when UserInforManager has user info; everyone
		// else's avatar is loaded by fid.
		if (CurrentUserChecks.isMe(currentMessage.getFid())) {
			if (UserInforManager.getInstance().getUserInfo() != null) {
				AvatarLoader.loadOwnAvatar(headIconView);
			}
		} else {
			Log.e("pFromServer", "content " + currentMessage.getTxt());
			AvatarLoader.loadUserAvatar(headIconView, currentMessage.getFid());
		}
	}

	/**
	 * Returns false so the long press is not consumed; subclasses can override it to act on the
	 * tagged message.
	 */
	public boolean longHeadClick(Message entity) {
		RingLog.i("onLongClick111====");
		return false;
	}
}
