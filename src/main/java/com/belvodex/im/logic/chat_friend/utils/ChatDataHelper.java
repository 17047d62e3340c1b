/*
 * Static helpers behind the friend chat screen: they fill a ViewHolder for one chat row according
 * to a numeric showType, clean up image and short-video addresses before handing them to Glide,
 * and keep single chats in line with block state by filtering, purging and hiding messages and
 * sessions. setChatMessageItemContentValue is the binding entry point and dispatches to the image,
 * contact, short-video, file, red-packet and text paths. inflateChattingListItemView uses the same
 * showType numbers to pick a layout. Async image results are checked against a message fp kept as
 * a view tag, because rows are recycled. Block handling rests on a friend's pullBlackTime,
 * normalized to milliseconds, and on its blocked-by-friend flag.
 */
package com.belvodex.im.logic.chat_friend.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.media.CurrentUser;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.CurrentUserChecks;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.ixlefen.EmotionUtils;
import com.selsatec.android.widget.AsyncBitmapLoader;
import com.selsatec.epc.common.util.CommonUtils;
import com.belvodex.im.IMClientManager;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.configure.AvatarLoader;
import com.belvodex.im.configure.ServerConfig;
import com.belvodex.im.custom.view.ControlClickSpanTextView;
import com.belvodex.im.custom.view.NoUnderlineSpan;
import com.belvodex.im.custom.view.chat.ImageClickHandler;
import com.belvodex.im.custom.view.chat.MultiImageCollageHelper;
import com.belvodex.im.custom.view.chat.MultiImageCollageLayout;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.alarm.AlarmMessageType;
import com.belvodex.im.logic.alarm.AlarmsProviders;
import com.belvodex.im.logic.chat_friend.ChatListAdapter;
import com.belvodex.im.logic.chat_friend.meta.FileMeta;
import com.belvodex.im.logic.chat_friend.sendfile.SendFileHelper;
import com.belvodex.im.logic.chat_friend.sendimg.SendImageHelper;
import com.belvodex.im.logic.chat_friend.sendshortvideo.ReceivedShortVideoHelper;
import com.belvodex.im.logic.chat_friend.sendshortvideo.ShortVideoBubbleDownloadHelper;
import com.belvodex.im.logic.chat_friend.sendvoice.SendVoiceHelper;
import com.belvodex.im.logic.more.AlbumVideoForwardHelper;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.room.DbSingleton;
import com.belvodex.im.room.entity.ChatSession;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.room.types.ChatType;
import com.belvodex.im.utils.AppWatchForeAndBack;
import com.belvodex.im.utils.ImageLayoutUtils;
import com.belvodex.im.utils.PreferencesToolkits;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.util.MDateUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;

import net.ralvolio.mobileimsdk.android.core.LocalUDPDataReciever;

/**
 * 好友聊天界面调用地方
 *
 * 主要完成：
 * 1、好友“本地 db 数据”修改、添加等动作
 * 2、修改 UI 列表数据集合
 */
public class ChatDataHelper {

	private static final String TAG = ChatDataHelper.class.getSimpleName();
	/**
	 * A single instance is set over the full text of every bubble bound in the default branch of
	 * setChatMessageItemContentValue. Every text bubble shares this one object; none gets its own
	 * per bind.
	 */
	private static NoUnderlineSpan mNoUnderlineSpan = new NoUnderlineSpan();
	/**
	 * Upper bound in pixels on each side of the probe decode in bindChatImageBubble, used when the
	 * stored size is unknown or a placeholder. fitCenter keeps the aspect ratio, so a 4000x3000
	 * source probes as 2048x1536 and still gives the right ratio for layout.
	 */
	private static final int CHAT_IMAGE_SIZE_PROBE_MAX = 2048;

	/**
	 * Holds the views of one chat row. The fields are public and are filled by whoever inflates
	 * the row. Each showType branch of setChatMessageItemContentValue casts and dereferences only
	 * the fields it uses, so those fields must be set for that row's layout.
	 */
	public static class ViewHolder {
		public int isComMsg = 5;

		public TextView mTvUserName;
		
		public TextView mTvMsgTime;

		public CircleImageView tvUserHead = null;
		
		public ImageView tvChatSendFaild = null;
		
		public ImageView mImgStatus;
		
		public TextView tvSendTime;
		
		public View mView = null;
		
		/** 布局根据type使用，msgType不会变 */
		public View tvContent = null;
		
		/** 消息内容上方的布局 */
		public ViewGroup tvContentMainLayout = null;
		
		/** 文本、红包、礼物等对话框内容布局控件  */
		public LinearLayout mViewContent;

		/** 网络多图九宫格（仅多图气泡） */
		public MultiImageCollageLayout multiImageCollage;
		/** 多图点击查看 */
		public MultiImageCollageLayout.OnImageClickListener multiImageClickListener;
		/**
		 * bindChatImageBubble installs this as the long-click handler of every collage tile and of
		 * the collage container itself. When it is null, long-click is switched off on both, so a
		 * stale handler from a recycled row cannot survive.
		 */
		public ChatListAdapter.ContentOnClickListener contentOnClickListener = null;
		/** 头像点击 */
		public View.OnClickListener headIconOnClickListener = null;
		public View.OnClickListener sendFialedOnClickListener = null;
		
		/** 二次发送消息的布局 */
		public View tvSendstatusSencondaryLayout = null;
		
		/** 二次发送消息的文本控件 */
		public TextView tvSendstatusSencondaryHintView = null;

        /** 播放状态图标 */
		public ImageView tvContent_playStatus = null;

		public ProgressBar tvProgressBar = null;

		public TextView tvPriceForSendView;
		public TextView tvDialogueForGiftView;
		public ImageView tvGiftRotateEfectView;
		public View redLayout;
		public TextView tvRedPacType;

		public TextView tv_redGetDesc = null;
		/*sourcetype for files begin*/
		public TextView tv_chatcontent_filesize_forFile;
		public ImageView tv_chatcontent_fileicon_forFile;
		/*sourcetype for files end*/

		/*sourcetype for shorvideo begin*/
		public ImageView tv_chatcontent_previewimg_forShorVideo;
		/** 短视频下载按钮 */
		public View shortVideoDownloadWrap;
		public ImageView shortVideoDownloadBtn;
		public ProgressBar shortVideoDownloadProgress;
		/** 短视频接收加载进度 */
		public View shortVideoReceiveLoadWrap;
		public ProgressBar shortVideoReceiveLoadProgress;
		/*sourcetype for shorvideo end*/
		/** 引用回复：引用块根容器 */
		public View chatReplyQuoteLayout;
		public TextView chatReplyQuoteTitle;
		public TextView chatReplyQuoteContent;
	}

	/**
	 * Two paths. A message with more than one media item gets a collage of tiles built from
	 * scratch, and the method returns. Otherwise the single preview ImageView is sized from the
	 * stored dimensions and loaded. If those dimensions are missing or look like a placeholder,
	 * the image is first decoded once as a probe to learn its real size, and then loaded again at
	 * the fitted size.
	 */
	public static void bindChatImageBubble(Context context, ViewHolder mHolder, com.belvodex.im.room.entity.Message message) {
		if (mHolder == null || message == null) {
			return;
		}
		if (message.hasMedias() && message.getMedias().size() > 1) {
			View textContent = mHolder.tvContent;
			if (textContent != null) {
				textContent.setVisibility(View.GONE);
			}
			View titleContent = mHolder.multiImageCollage;
			if (titleContent != null) {
				titleContent.setVisibility(View.VISIBLE);
				final MultiImageCollageLayout container = mHolder.multiImageCollage;
				final MultiImageCollageLayout.OnImageClickListener imgClick = mHolder.multiImageClickListener;
				final ChatListAdapter.ContentOnClickListener contentLongClick = mHolder.contentOnClickListener;
				// Rows are recycled, so the tiles from a previous bind are dropped before the
				// current message's tiles are added.
				container.removeAllViews();
				final List<Message.Media> medias = message.getMedias();
				if (medias == null || medias.isEmpty()) {
					container.setVisibility(View.GONE);
				} else {
					ArrayList<MultiImageCollageHelper.Slot> slots = new ArrayList<>();
					Context c = container.getContext();
					// The slot helper is given a square bound of the maximum preview width for
					// both sides. computeBounds then returns the collage's total {width, height},
					// which becomes the container size.
					if (c != null && !medias.isEmpty()) {
						int maxW = ImageLayoutUtils.getMaxPreviewWidthPx(c);
						slots = MultiImageCollageHelper.createCollageSlots(c, maxW, maxW, medias);
					}
					int[] cs = MultiImageCollageHelper.computeBounds(slots);
					// A zero or negative extent, for example when no slots were produced, hides
					// the whole collage instead of laying out an empty box.
					if (cs[0] <= 0 || cs[1] <= 0) {
						container.setVisibility(View.GONE);
					} else {
						// The cast assumes the container sits in a FrameLayout. When there are no
						// params yet, new ones are made at the computed size.
						FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
						if (lp == null) {
							lp = new FrameLayout.LayoutParams(cs[0], cs[1]);
						} else {
							lp.width = cs[0];
							lp.height = cs[1];
						}
						container.setLayoutParams(lp);
						container.setBackgroundColor(ContextCompat.getColor(
								container.getContext(), R.color.chat_multi_image_bubble_bg));
						// One options object serves every tile. Each tile adds its own signature
						// through rq.signature(...) at load time, so cache keys stay per tile.
						RequestOptions rq = new RequestOptions()
								.placeholder(R.drawable.chatting_send_pic_defalt)
								.error(R.drawable.chatting_send_pic_faild)
								.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
								.centerCrop();
						// Corner radius is 6dp and the spinner badge is 36dp. At density 3 that is
						// an 18px radius and a 108x108px spinner.
						float radiusPx = 6f * container.getResources().getDisplayMetrics().density;
						int badgePx = (int) (36f * container.getResources().getDisplayMetrics().density);
						// Each tile is a FrameLayout stacking, from bottom to top, the cropped
						// image, a translucent black overlay and a centred spinner. Overlay and
						// spinner start hidden and are switched on below from the media item's
						// upload fields.
						for (MultiImageCollageHelper.Slot s : slots) {
							FrameLayout wrap = new FrameLayout(container.getContext());
							ImageView iv = new ImageView(container.getContext());
							iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
							MultiImageCollageLayout.setRoundCorners(iv, radiusPx);
							wrap.addView(iv, new FrameLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT));
							View overlay = new View(container.getContext());
							overlay.setBackgroundColor(0x66000000);
							overlay.setVisibility(View.GONE);
							wrap.addView(overlay, new FrameLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT));
							ProgressBar spinner = new ProgressBar(container.getContext(), null,
									android.R.attr.progressBarStyle);
							spinner.setIndeterminate(true);
							spinner.setVisibility(View.GONE);
							FrameLayout.LayoutParams spinLp = new FrameLayout.LayoutParams(
									badgePx, badgePx);
							spinLp.gravity = Gravity.CENTER;
							wrap.addView(spinner, spinLp);
							Message.Media med = null;
							// A slot index outside the media list leaves med null, so the tile
							// gets no overlay or spinner. The load spec for that index then
							// resolves to null and the tile shows Glide's error drawable.
							if (s.index >= 0 && s.index < medias.size()) {
								med = medias.get(s.index);
							}
							if (med == null) {
								overlay.setVisibility(View.GONE);
								spinner.setVisibility(View.GONE);
							} else {
								// Upload status 2 shows overlay plus indeterminate spinner. Status
								// 4 shows the overlay alone. Status 1 with progress above zero
								// shows a determinate spinner clamped to 0..100, so a progress of
								// 130 displays as 100. Status 1 with no progress, and any other
								// status, shows neither.
								int upSt = med.getUploadStatus();
								if (upSt == 2) {
									overlay.setVisibility(View.VISIBLE);
									spinner.setVisibility(View.VISIBLE);
									spinner.setIndeterminate(true);
								} else if (upSt == 4) {
									overlay.setVisibility(View.VISIBLE);
									spinner.setVisibility(View.GONE);
								} else if (upSt == 1
										&& med.getUploadProgress() <= 0) {
									overlay.setVisibility(View.GONE);
									spinner.setVisibility(View.GONE);
								} else if (upSt == 1
										&& med.getUploadProgress() > 0) {
									overlay.setVisibility(View.VISIBLE);
									spinner.setVisibility(View.VISIBLE);
									spinner.setIndeterminate(false);
									spinner.setMax(100);
									spinner.setProgress(Math.min(100, Math.max(0,
											med.getUploadProgress())));
								} else {
									overlay.setVisibility(View.GONE);
									spinner.setVisibility(View.GONE);
								}
							}
							// Each tile is placed by margins inside the FrameLayout container.
							// Slot x and y become left and top offsets, and slot w and h become
							// its size.
							FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(s.w, s.h);
							fl.leftMargin = s.x;
							fl.topMargin = s.y;
							container.addView(wrap, fl);
							// The signature combines the tile index with the resolved address, or
							// "empty" when there is none. Two tiles showing the same address at
							// different positions therefore get separate cache entries.
							String url = resolveMessageImageLoadSpec(message, container.getContext(), s.index);
							String sig = s.index + ":" + (url != null ? url : "empty");
							Glide.with(iv).load(url).apply(rq.signature(new ObjectKey(sig))).into(iv);
							final int idx = s.index;
							// The media index is stored on the tile and given to the click
							// handler, so a tap reports which image in the collage was chosen.
							wrap.setTag(R.id.tag_media_index, Integer.valueOf(idx));
							wrap.setOnClickListener(new ImageClickHandler(imgClick, idx));
							if (contentLongClick != null) {
								wrap.setOnLongClickListener(contentLongClick);
								wrap.setLongClickable(true);
							} else {
								wrap.setOnLongClickListener(null);
								wrap.setLongClickable(false);
							}
						}
						if (contentLongClick != null) {
							container.setOnLongClickListener(contentLongClick);
							container.setLongClickable(true);
						} else {
							container.setOnLongClickListener(null);
							container.setLongClickable(false);
						}
						container.setVisibility(View.VISIBLE);
					}
				}
				// This runs even when the collage was hidden above. The parent and grandparent
				// then take whatever width and height the container's params hold.
				syncImageBubbleCardSize(mHolder.multiImageCollage);
			}
			// Returning here keeps the single-image code below from also binding this row.
			return;
		}
		// Single-image path: the collage from a recycled multi-image row is hidden first.
		View title = mHolder.multiImageCollage;
		if (title != null) {
			title.setVisibility(View.GONE);
		}
		View imgView = mHolder.tvContent;
		// Layouts whose content view is not an ImageView get no preview binding.
		if (!(imgView instanceof ImageView)) {
			return;
		}
		ImageView previewImageView = (ImageView) imgView;
		previewImageView.setVisibility(View.VISIBLE);
		previewImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The message fp is tagged on the view before any async work starts.
		// isChatImageBindCurrent compares it later, so a probe finishing after the row was rebound
		// to another message is ignored.
		final String bindMsgFp = message.getFp();
		previewImageView.setTag(R.id.tv_chatcontent, bindMsgFp);
		final String loadSpec = resolveMessageImageLoadSpec(message, context);
		// With no load spec the view is left visible and tagged, and no Glide request starts.
		if (TextUtils.isEmpty(loadSpec)) {
			return;
		}
		final int pw = message.resolveImageWidth();
		final int ph = message.resolveImageHeight();

		applyChatImageLayout(context, previewImageView, pw, ph);
		syncImageBubbleCardSize(previewImageView);
		// A trusted size means one load at the fitted size. Only unknown or placeholder sizes pay
		// for the extra probe decode below.
		if (!isLikelyPlaceholderImageSize(pw, ph)) {
			int[] fitWh = ImageLayoutUtils.calcPreviewImageSize(context, pw, ph);
			loadChatImageScaled(context, previewImageView, loadSpec, fitWh[0], fitWh[1]);
			return;
		}
		// 尺寸未知或为占位尺寸时，先解码一次取真实宽高再按比例加载
		RequestOptions probeOptions = new RequestOptions()
				.diskCacheStrategy(DiskCacheStrategy.DATA)
				.override(CHAT_IMAGE_SIZE_PROBE_MAX, CHAT_IMAGE_SIZE_PROBE_MAX)
				.fitCenter();
		// The probe goes into a CustomTarget, not into the view, so the placeholder stays on
		// screen until the sized load below replaces it.
		Glide.with(context)
				.asBitmap()
				.load(loadSpec)
				.apply(probeOptions)
				.into(new CustomTarget<Bitmap>() {
					@Override
					public void onResourceReady(@NonNull Bitmap resource,
							@Nullable Transition<? super Bitmap> transition) {
						if (!isChatImageBindCurrent(previewImageView, bindMsgFp)) {
							return;
						}
						// A recycled bitmap cannot be measured, so nothing more is done with this
						// result.
						if (resource.isRecycled()) {
							return;
						}
						int decodedW = resource.getWidth();
						int decodedH = resource.getHeight();
						// A decode that reports no size falls back to a 200dp square load.
						if (decodedW <= 0 || decodedH <= 0) {
							loadChatImageScaled(context, previewImageView, loadSpec,
									ImageLayoutUtils.dpToPx(context, 200),
									ImageLayoutUtils.dpToPx(context, 200));
							return;
						}
						// The decoded size is written onto the Message object, and onto its first
						// media item, so a later bind of the same object can take the known-size
						// path. A decoded size of exactly 200x200 or 400x400 still counts as a
						// placeholder next time.
						persistResolvedImageSize(message, decodedW, decodedH);
						applyChatImageLayout(context, previewImageView, decodedW, decodedH);
						syncImageBubbleCardSize(previewImageView);
						int[] actualFit = ImageLayoutUtils.calcPreviewImageSize(context, decodedW, decodedH);
						loadChatImageScaled(context, previewImageView, loadSpec,
								actualFit[0], actualFit[1]);
					}

					@Override
					public void onLoadFailed(@Nullable Drawable errorDrawable) {
						if (!isChatImageBindCurrent(previewImageView, bindMsgFp)) {
							return;
						}
						// A failed probe still attempts the real load at a 200dp square, which
						// lets Glide show its error drawable in the view.
						loadChatImageScaled(context, previewImageView, loadSpec,
								ImageLayoutUtils.dpToPx(context, 200),
								ImageLayoutUtils.dpToPx(context, 200));
					}

					@Override
					public void onLoadCleared(@Nullable Drawable placeholder) {
					}
				});
	}

	private static void applyChatImageLayout(final Context context, final ImageView previewImageView,
			int pw, int ph) {
		ImageLayoutUtils.applyPreviewImageSizeWithParent(context, previewImageView, pw, ph);
	}

	/** 200x200、400x400 或无效尺寸视为占位尺寸 */
	private static boolean isLikelyPlaceholderImageSize(int pw, int ph) {
		// Any non-positive side counts as a placeholder. For example 0x500 is a placeholder,
		// 200x300 is trusted, and 400x400 is a placeholder.
		if (pw <= 0 || ph <= 0) {
			return true;
		}
		return (pw == 200 && ph == 200) || (pw == 400 && ph == 400);
	}

	/**
	 * Writes to the first media item as well as to the message, so either source of the image size
	 * sees the decoded value. Missing or non-positive input is ignored.
	 */
	private static void persistResolvedImageSize(Message message, int pw, int ph) {
		if (message == null || pw <= 0 || ph <= 0) {
			return;
		}
		if (message.hasMedias() && !message.getMedias().isEmpty()) {
			Message.Media first = message.getMedias().get(0);
			if (first != null) {
				first.setWidth(pw);
				first.setHeight(ph);
			}
		}
		message.setWidth(pw);
		message.setHeight(ph);
	}

	/**
	 * Copies the bubble's layout width and height onto its parent and then onto its grandparent,
	 * so the card around the image matches it. For example, a 600x400 collage makes both ancestors
	 * 600x400. Any WRAP_CONTENT or MATCH_PARENT value is copied as is.
	 */
	private static void syncImageBubbleCardSize(final View bubbleView) {
		if (bubbleView == null || bubbleView.getLayoutParams() == null) {
			return;
		}
		int cardW = bubbleView.getLayoutParams().width;
		int cardH = bubbleView.getLayoutParams().height;
		View layoutMain = bubbleView.getParent() instanceof View ? (View) bubbleView.getParent() : null;
		if (layoutMain != null && layoutMain.getLayoutParams() != null) {
			layoutMain.getLayoutParams().width = cardW;
			layoutMain.getLayoutParams().height = cardH;
			layoutMain.setLayoutParams(layoutMain.getLayoutParams());
		}
		View layoutRoot = layoutMain != null && layoutMain.getParent() instanceof View
				? (View) layoutMain.getParent() : null;
		if (layoutRoot != null && layoutRoot.getLayoutParams() != null) {
			layoutRoot.getLayoutParams().width = cardW;
			layoutRoot.getLayoutParams().height = cardH;
			layoutRoot.setLayoutParams(layoutRoot.getLayoutParams());
		}
	}

	/**
	 * A null expected fp counts as current, so messages without an fp are never treated as stale.
	 * Otherwise the tag must equal the fp captured at bind time.
	 */
	private static boolean isChatImageBindCurrent(ImageView iv, String expectedMsgFp) {
		if (iv == null) {
			return false;
		}
		Object tagFp = iv.getTag(R.id.tv_chatcontent);
		if (expectedMsgFp == null) {
			return true;
		}
		return tagFp != null && expectedMsgFp.equals(tagFp);
	}

	private static void loadChatImageScaled(final Context context, final ImageView previewImageView,
			String loadSpec, int targetW, int targetH) {
		if (context == null || previewImageView == null || TextUtils.isEmpty(loadSpec)) {
			return;
		}
		// Glide's override needs positive sizes, so a requested 0 or negative size becomes 1
		// pixel.
		int safeW = Math.max(1, targetW);
		int safeH = Math.max(1, targetH);
		RequestOptions requestOptions = new RequestOptions()
				.placeholder(R.drawable.chatting_send_pic_defalt)
				.error(R.drawable.chatting_send_pic_faild)
				.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
				.override(safeW, safeH)
				.fitCenter();
		Glide.with(context)
				.load(loadSpec)
				.apply(requestOptions)
				.into(previewImageView);
	}

	/**
	 * Returns the absolute path only when localPath names an existing regular file. A path that is
	 * set but missing on disk gives null, so the caller falls back to the URL.
	 */
	private static String resolveMediaItemLocalLoadSpec(Message.Media media) {
		if (media == null || TextUtils.isEmpty(media.getLocalPath())) {
			return null;
		}
		File localFile = new File(media.getLocalPath().trim());
		if (localFile.isFile() && localFile.exists()) {
			return localFile.getAbsolutePath();
		}
		return null;
	}

	/**
	 * Single-image callers read the first media item.
	 */
	public static String resolveMessageImageLoadSpec(Message message, Context context) {
		return resolveMessageImageLoadSpec(message, context, 0);
	}

	/**
	 * 解析消息图片的加载地址：多图取指定下标的媒体项，否则取 media / mediaAlbum；
	 * 本地文件优先，无协议的相对名拼接发送图片目录。
	 */
	public static String resolveMessageImageLoadSpec(Message message, Context context, int mediaIndex) {
		if (message == null) {
			return null;
		}
		String spec = null;
		boolean fromMediaList = false;
		// When the index is in range, fromMediaList is set even if the item is null or has no
		// address. That blocks the message-level media and mediaAlbum fallback, so a collage tile
		// never borrows the message's own image.
		if (message.hasMedias()) {
			List<Message.Media> medias = message.getMedias();
			if (mediaIndex >= 0 && mediaIndex < medias.size()) {
				Message.Media media = medias.get(mediaIndex);
				if (media != null) {
					spec = resolveMediaItemLocalLoadSpec(media);
					if (TextUtils.isEmpty(spec)) {
						if (!TextUtils.isEmpty(media.getUrl())) {
							spec = media.getUrl();
						} else if (!TextUtils.isEmpty(media.getLocalPath())) {
							spec = media.getLocalPath();
						} else {
							spec = null;
						}
					}
				}
				fromMediaList = true;
			}
		}
		if (TextUtils.isEmpty(spec) && !fromMediaList) {
			spec = message.getMedia();
		}
		if (TextUtils.isEmpty(spec) && !fromMediaList) {
			spec = message.getMediaAlbum();
		}
		if (TextUtils.isEmpty(spec)) {
			return null;
		}
		// Normalization order: trim, drop a leading byte-order mark, peel known API prefixes and
		// nested addresses, then make a protocol-relative "//" value into https.
		String trimmed = spec.trim();
		String cleaned = stripAccidentalNestedHttpUrl(
				trimmed.startsWith("\uFEFF") ? trimmed.substring(1).trim() : trimmed);
		if (cleaned.startsWith("//")) {
			cleaned = "https:" + cleaned;
		}
		// This check runs after cleanup but before the scheme checks, so an existing file at
		// mediaFilePath beats even a valid remote address.
		String mediaFilePath = message.getMediaFilePath();
		// An existing file at the message's mediaFilePath is returned ahead of any URL, unless the
		// message has several media items.
		if (!TextUtils.isEmpty(mediaFilePath)
				&& !(message.hasMedias() && message.getMedias().size() > 1)) {
			File localFile = new File(mediaFilePath.trim());
			if (localFile.isFile() && localFile.exists()) {
				return localFile.getAbsolutePath();
			}
		}
		if (!cleaned.contains("://") && !cleaned.startsWith("content://")) {
			if (looksLikeBareHostPathWithoutScheme(cleaned)) {
				return "https://" + cleaned;
			}
			File plainFile = new File(cleaned);
			if (plainFile.isFile() && plainFile.exists()) {
				return plainFile.getAbsolutePath();
			}
			String picDir = null;
			if (context != null) {
				picDir = SendImageHelper.getSendPicSavedDirHasSlash(context);
			}
			if (TextUtils.isEmpty(picDir)) {
				picDir = SendImageHelper.getSendPicSavedDirHasSlash();
			}
			if (!TextUtils.isEmpty(picDir)) {
				return picDir + cleaned;
			}
		}
		// Values that already carry a scheme, and relative names when no directory is known, come
		// back as cleaned.
		return cleaned;
	}

	/**
	 * Shows the message text, or the name when the text is empty. The avatar is loaded from the
	 * message uid into the contact_card_avatar view found under the main layout. Without that
	 * layout only the text is bound.
	 */
	public static void bindContactCardBubble(Context context, ViewHolder mHolder, com.belvodex.im.room.entity.Message message) {
		if (mHolder == null || message == null) {
			return;
		}
		String text = message.getTxt();
		if (TextUtils.isEmpty(text)) {
			text = message.getName();
		}
		if (mHolder.tvContent instanceof TextView) {
			((TextView) mHolder.tvContent).setText(text);
		}
		ViewGroup mainLayout = mHolder.tvContentMainLayout;
		if (mainLayout == null) {
			return;
		}
		CircleImageView card = mainLayout.findViewById(R.id.contact_card_avatar);
		if (card != null) {
			message.getMedia();
			AvatarLoader.loadUserAvatar(card, message.getUid());
		}
	}

	/**
	 * Log tag shared by all reply-quote binding, lookup and history logging below.
	 */
	public static final String LOG_TAG_MSG_REPLY_QUOTE = "MsgReplyQuote";

	/** 短视频专用日志，过滤 tag：HelaShortVideoMsg */
	public static final String LOG_TAG_SHORT_VIDEO_MSG = "HelaShortVideoMsg";

	/**
	 * 补全引用块控件：tvContentMainLayout 为空时，沿 tvContent 的父级向上查找包含引用块的容器。
	 */
	private static void ensureReplyQuoteViews(ViewHolder mHolder) {
		if (mHolder == null) {
			return;
		}
		if (mHolder.chatReplyQuoteLayout != null && mHolder.chatReplyQuoteTitle != null
				&& mHolder.chatReplyQuoteContent != null) {
			return;
		}
		View main = mHolder.tvContentMainLayout;
		if (main == null && mHolder.tvContent != null) {
			View p = (View) mHolder.tvContent.getParent();
			while (p != null) {
				if (p.findViewById(R.id.chat_reply_quote_layout) != null) {
					main = p;
					break;
				}
				if (!(p.getParent() instanceof View)) {
					break;
				}
				p = (View) p.getParent();
			}
		}
		if (main == null) {
			return;
		}
		mHolder.chatReplyQuoteLayout = main.findViewById(R.id.chat_reply_quote_layout);
		mHolder.chatReplyQuoteTitle = main.findViewById(R.id.chat_reply_quote_title);
		mHolder.chatReplyQuoteContent = main.findViewById(R.id.chat_reply_quote_content);
	}

	/**
	 * Order matters. The views are located first. Messages without a reply reference hide the
	 * quote and reset its widths for the recycled row. Otherwise the referenced message is looked
	 * up and the texts are chosen. The width is then measured from those texts, and the click
	 * handler is set last.
	 */
	private static void bindReplyQuoteView(Context context, ViewHolder mHolder, Message message, BaseAdapter adapter) {
		ensureReplyQuoteViews(mHolder);
		if (mHolder.chatReplyQuoteLayout == null) {
			RingLog.w(LOG_TAG_MSG_REPLY_QUOTE,
					"bind skip quoteLayout=null, msg=" + formatReplyMessageForLog(message));
			return;
		}
		if (!message.hasReplyReference()) {
			mHolder.chatReplyQuoteLayout.setVisibility(View.GONE);
			resetReplyQuoteWidth(mHolder);
			return;
		}
		RingLog.i(LOG_TAG_MSG_REPLY_QUOTE, "bind start msg=" + formatReplyMessageForLog(message));
		Message refMessage = resolveReplyReferenceMessage(context, message.getReplyFp(), adapter);
		String quoteTitle;
		String quotePreview;
		// When the quote layout exists, the title and content views are expected to be set too;
		// both are used without a null check.
		mHolder.chatReplyQuoteLayout.setVisibility(View.VISIBLE);
		if (refMessage != null) {
			quoteTitle = refMessage.getName();
			if (TextUtils.isEmpty(quoteTitle)) {
				quoteTitle = "";
			}
			// The quoted preview goes through parseMessageForShow, so a quoted image or call shows
			// its bracketed label rather than raw text.
			quotePreview = parseMessageForShow(context, refMessage.getTxt(), refMessage.getMsgType());
			mHolder.chatReplyQuoteTitle.setVisibility(View.VISIBLE);
			mHolder.chatReplyQuoteTitle.setText(quoteTitle);
			mHolder.chatReplyQuoteContent.setText(quotePreview);
			RingLog.i(LOG_TAG_MSG_REPLY_QUOTE,
					"bind ok quoteTitle=" + quoteTitle + ", quotePreview=" + quotePreview
							+ ", ref=" + formatReplyMessageForLog(refMessage));
		} else {
			mHolder.chatReplyQuoteTitle.setVisibility(View.GONE);
			mHolder.chatReplyQuoteTitle.setText("");
			quoteTitle = "";
			// When the referenced message cannot be found in the list or the database, the title
			// is hidden and cleared, and the content shows a not-found string. Both empty title
			// and string then feed the width measurement.
			quotePreview = context.getString(R.string.chat_message_reply_not_found);
			mHolder.chatReplyQuoteContent.setText(quotePreview);
			RingLog.w(LOG_TAG_MSG_REPLY_QUOTE,
					"bind refNotFound msg=" + formatReplyMessageForLog(message));
		}
		adjustReplyQuoteWidth(context, mHolder, quoteTitle, quotePreview);
		bindReplyQuoteClickListener(mHolder, message, adapter);
	}

	/**
	 * The adapter's listener and the target fp are read once at bind time and captured by the
	 * lambda. A later change to the adapter's listener takes effect only when the row is rebound.
	 */
	private static void bindReplyQuoteClickListener(ViewHolder mHolder, Message message, BaseAdapter adapter) {
		if (mHolder.chatReplyQuoteLayout == null) {
			return;
		}
		if (!message.hasReplyReference()) {
			mHolder.chatReplyQuoteLayout.setOnClickListener(null);
			return;
		}
		final ChatListAdapter.OnReplyQuoteClickListener clickListener;
		if (adapter instanceof ChatListAdapter) {
			clickListener = ((ChatListAdapter) adapter).getReplyQuoteClickListener();
		} else {
			clickListener = null;
		}
		final String targetFp = message.getReplyFp();
		mHolder.chatReplyQuoteLayout.setOnClickListener(v -> onReplyQuoteClick(clickListener, targetFp, v));
	}

	/**
	 * Does nothing without a listener or a target fp. The clicked view is not used.
	 */
	public static void onReplyQuoteClick(
			ChatListAdapter.OnReplyQuoteClickListener clickListener, String targetFp, View v) {
		if (clickListener == null || TextUtils.isEmpty(targetFp)) {
			return;
		}
		clickListener.onReplyQuoteClick(targetFp);
	}

	/**
	 * Looks in the adapter's in-memory list first, a linear scan by fp, and then in the database
	 * by fp and account uid. Without an account uid, or when the query throws, it returns null,
	 * which the caller shows as the not-found quote.
	 */
	private static Message resolveReplyReferenceMessage(Context context, String replyFp, BaseAdapter adapter) {
		if (TextUtils.isEmpty(replyFp)) {
			return null;
		}
		if (adapter instanceof ChatListAdapter) {
			ArrayList<Message> chatMsgDatas = ((ChatListAdapter) adapter).getChatMsgDatas();
			if (chatMsgDatas != null) {
				for (Message item : chatMsgDatas) {
					if (replyFp.equals(item.getFp())) {
						RingLog.i(LOG_TAG_MSG_REPLY_QUOTE,
								"resolve hit=list, ref=" + formatReplyMessageForLog(item));
						return item;
					}
				}
			}
		}
		String accountUid = UserInforManager.getInstance().getUserUid();
		if (TextUtils.isEmpty(accountUid)) {
			RingLog.w(LOG_TAG_MSG_REPLY_QUOTE,
					"resolve miss accountUid empty, replyFp=" + replyFp);
			return null;
		}
		try {
			Message dbItem = DbSingleton.getInstance(context).getDb()
					.getMessageDao().getMessageByfp(replyFp, accountUid);
			if (dbItem != null) {
				RingLog.i(LOG_TAG_MSG_REPLY_QUOTE,
						"resolve hit=db, ref=" + formatReplyMessageForLog(dbItem));
			} else {
				RingLog.w(LOG_TAG_MSG_REPLY_QUOTE,
						"resolve miss=db, replyFp=" + replyFp);
			}
			return dbItem;
		} catch (Exception e) {
			RingLog.e(LOG_TAG_MSG_REPLY_QUOTE,
					"resolve failed replyFp=" + replyFp, e);
			return null;
		}
	}

	/**
	 * Logs one line per message that has a reply reference, followed by a summary with total and
	 * reply counts. A null or empty list logs a single zero summary.
	 */
	public static void logDbHistoryReplyFpMessages(String scene, String chatId, List<Message> messages) {
		if (messages == null || messages.isEmpty()) {
			RingLog.i(LOG_TAG_MSG_REPLY_QUOTE, "loadDb scene=" + scene
					+ ", chatId=" + chatId + ", total=0, replyCount=0");
			return;
		}
		int replyCount = 0;
		for (Message msg : messages) {
			if (msg != null && msg.hasReplyReference()) {
				replyCount++;
				RingLog.i(LOG_TAG_MSG_REPLY_QUOTE,
						"loadDb scene=" + scene + ", chatId=" + chatId
								+ ", item=" + formatReplyMessageForLog(msg));
			}
		}
		RingLog.i(LOG_TAG_MSG_REPLY_QUOTE,
				"loadDb scene=" + scene + ", chatId=" + chatId
						+ ", total=" + messages.size() + ", replyCount=" + replyCount);
	}

	private static String formatReplyMessageForLog(Message message) {
		if (message == null) {
			return "null";
		}
		return "fp=" + message.getFp()
				+ ", replyFp=" + message.getReplyFp()
				+ ", gId=" + message.getGId()
				+ ", fid=" + message.getFid()
				+ ", name=" + message.getName()
				+ ", msgType=" + message.getMsgType()
				+ ", txt=" + message.getTxt();
	}

	/**
	 * The quote's minimum width is the measured text width clamped between the quote minimum and
	 * the bubble maximum. With a 120px minimum and a 600px maximum, measured 300 gives 300,
	 * measured 900 gives 600 and measured 50 gives 120. The parent is forced to left-to-right
	 * layout.
	 */
	private static void adjustReplyQuoteWidth(Context context, ViewHolder mHolder, String quoteTitle, String quotePreview) {
		if (mHolder.chatReplyQuoteLayout == null) {
			return;
		}
		android.content.res.Resources res = context.getResources();
		int bubbleMaxWidth = res.getDimensionPixelSize(R.dimen.chat_item_text_msg_max_width);
		int minWidth = res.getDimensionPixelSize(R.dimen.chat_reply_quote_min_width);
		int measuredWidth = measureQuoteTextBlockWidth(context, quoteTitle, quotePreview);
		int replyWidth = Math.max(minWidth, Math.min(measuredWidth, bubbleMaxWidth));
		mHolder.chatReplyQuoteLayout.setMinimumWidth(replyWidth);
		View bubbleContent = (View) mHolder.chatReplyQuoteLayout.getParent();
		if (bubbleContent != null) {
			bubbleContent.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		}
	}

	/**
	 * Gives 0 for a missing or non-visible quote, so the text layout does not widen bubbles that
	 * show no quote.
	 */
	private static int getReplyQuoteTargetWidth(ViewHolder mHolder) {
		if (mHolder.chatReplyQuoteLayout == null
				|| mHolder.chatReplyQuoteLayout.getVisibility() != View.VISIBLE) {
			return 0;
		}
		return mHolder.chatReplyQuoteLayout.getMinimumWidth();
	}

	/**
	 * Recycled rows keep their old minimum widths, so both the quote and its parent are set back
	 * to 0 when the current message has no quote.
	 */
	private static void resetReplyQuoteWidth(ViewHolder mHolder) {
		if (mHolder.chatReplyQuoteLayout == null) {
			return;
		}
		mHolder.chatReplyQuoteLayout.setMinimumWidth(0);
		View bubbleContent = (View) mHolder.chatReplyQuoteLayout.getParent();
		if (bubbleContent != null) {
			bubbleContent.setMinimumWidth(0);
		}
	}

	/**
	 * Measures the title and preview at 12sp as single lines without wrapping, takes the wider
	 * one, rounds up and adds the extra padding dimension. A title of 80.2px, a preview of 150.6px
	 * and 24px extra give 151 + 24 = 175.
	 */
	private static int measureQuoteTextBlockWidth(Context context, String quoteTitle, String quotePreview) {
		float densityScaledPx = context.getResources().getDisplayMetrics().scaledDensity;
		Paint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(12f * densityScaledPx);
		float titleW = TextUtils.isEmpty(quoteTitle) ? 0f : paint.measureText(quoteTitle);
		float contentW = TextUtils.isEmpty(quotePreview) ? 0f : paint.measureText(quotePreview);
		float textW = Math.max(titleW, contentW);
		int extraPx = context.getResources().getDimensionPixelSize(R.dimen.chat_reply_quote_extra_width);
		return (int) Math.ceil(textW) + extraPx;
	}

	/**
	 * 按末行宽度与时间面板宽度决定文本气泡的单行/多行排版。
	 */
	private static void applyTextBubbleTimeLayout(Context context, ViewHolder mHolder
			, SpannableString messageContentForShow, boolean hasReplyQuote, int bubbleMaxWidthPx) {
		if (mHolder == null || mHolder.mViewContent == null || mHolder.tvContent == null) {
			return;
		}
		TextView mTVContent = (TextView) mHolder.tvContent;

		int paddingBottomPx = context.getResources()
				.getDimensionPixelSize(R.dimen.chat_item_text_msg_padding_bottom);

		int timeMinWidthPx = context.getResources()
				.getDimensionPixelSize(R.dimen.chat_item_msg_time_panel_width);
		// 4dp converted to pixels and rounded to nearest, for example 12 at density 3 or 11 at
		// density 2.75.
		int gapPx = (int) (context.getResources().getDisplayMetrics().density * 4f + 0.5f);

		// 末行需要为时间面板预留的宽度
		int singleLineMax = timeMinWidthPx + gapPx;
        int quoteMinWidth = hasReplyQuote ? getReplyQuoteTargetWidth(mHolder) : 0;
		TextPaint paint = mTVContent.getPaint();
		// The measuring layout copies the TextView's paint, line spacing and font padding, so its
		// line breaks match what the TextView will draw. The width is kept at 1 or more because
		// StaticLayout rejects a non-positive width.
		StaticLayout measuredLayout = StaticLayout.Builder
				.obtain(
						messageContentForShow == null ? "" : messageContentForShow,
						0,
						messageContentForShow == null ? 0 : messageContentForShow.length(),
						paint,
						Math.max(1, bubbleMaxWidthPx))
				.setAlignment(Layout.Alignment.ALIGN_NORMAL)
				.setLineSpacing(mTVContent.getLineSpacingExtra(), mTVContent.getLineSpacingMultiplier())
				.setIncludePad(mTVContent.getIncludeFontPadding())
				.build();
		// Empty text still counts as one line, so index lineCount - 1 is always valid.
		int lineCount = Math.max(1, measuredLayout.getLineCount());
		float lastLineWidth = measuredLayout.getLineWidth(lineCount - 1);
		float maxLineWidth = 0f;
		for (int i = 0; i < lineCount; i++) {
			maxLineWidth = Math.max(maxLineWidth, measuredLayout.getLineWidth(i));
		}
		boolean oneLine = (lastLineWidth + singleLineMax) <= bubbleMaxWidthPx;
		ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mHolder.mViewContent.getLayoutParams();
		if (oneLine) {
			// 时间面板与末行同排：若有引用块，气泡宽度至少与引用块一致
			int oneLineMinWidth = Math.max((int) Math.ceil(Math.max(maxLineWidth, lastLineWidth + singleLineMax)), quoteMinWidth);
			oneLineMinWidth = Math.min(bubbleMaxWidthPx, oneLineMinWidth);
			if (marginLayoutParams != null) {
				marginLayoutParams.setMargins(gapPx, 0, gapPx, gapPx);
				mHolder.mViewContent.setLayoutParams(marginLayoutParams);
			}
			// In one-line mode the time panel sits beside the text, so any bottom padding left
			// from a multi-line bind of this recycled view is cleared.
			mTVContent.setPadding(0, 0, 0, 0);
			mTVContent.setMinWidth(oneLineMinWidth);
			if (hasReplyQuote) {
				applyReplyQuoteBodyMinWidth(mHolder, oneLineMinWidth);
			}
		} else {
			if (marginLayoutParams != null) {
				marginLayoutParams.setMargins(gapPx, paddingBottomPx, gapPx, gapPx);
				mHolder.mViewContent.setLayoutParams(marginLayoutParams);
			}
			// In multi-line mode the text is at least as wide as its widest line or the quote, and
			// bottom padding leaves a row below it for the time panel.
			int multiLineMinWidth = Math.max(quoteMinWidth, (int) Math.ceil(maxLineWidth));
			mTVContent.setMinWidth(multiLineMinWidth);
            mTVContent.setPadding(0, 0, 0, paddingBottomPx);
			if (hasReplyQuote && quoteMinWidth > 0) {
				applyReplyQuoteBodyMinWidth(mHolder, quoteMinWidth);
			}
		}
	}

	/**
	 * Sets the minimum width on the quote's parent, the body that holds both quote and text, so
	 * the quote and the text share one width.
	 */
	private static void applyReplyQuoteBodyMinWidth(ViewHolder mHolder, int minWidth) {
		if (mHolder.chatReplyQuoteLayout == null) {
			return;
		}
		View bubbleBody = (View) mHolder.chatReplyQuoteLayout.getParent();
		if (bubbleBody != null) {
			bubbleBody.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
			bubbleBody.setMinimumWidth(minWidth);
		}
	}

	/**
	 * 给聊天列表单条消息的 ViewHolder 填充内容
	 */
	public static void setChatMessageItemContentValue(Context context
			, BaseAdapter listAdapter, ViewHolder mHolder, Message data
			, int showType, AsyncBitmapLoader asyncBitmapLoader, String redAllClickStatus)
	{
		int msgType = data.getMsgType();
		RingLog.d(TAG, "setChatMessageItemContentValue: msgType=" + showType
				+ ", originalMsgType=" + msgType + ", txt=" + data.getTxt() + ", action=" + data.getAction());

		// 内容部分
		switch (showType)
		{
			// showType 4 and 5 are the values inflateChattingListItemView maps to the image
			// layouts.
			case 4:
			case 5:
			{
				bindChatImageBubble(context, mHolder, data);
			}
				break;
			// Shows the runtime followed by two apostrophes, for example 12 becomes "12''".
			case 6:
			case 7:
				{
					((TextView)mHolder.tvContent).setText(String.valueOf(data.getMediaRuntime()) + "''");
				}
				break;
			// showType 15 and 16 map to the short-video layouts. This branch sizes the preview,
			// chooses the duration label, sets up the download button and loads the thumbnail.
			case 15:
			case 16:
			{
                FileMeta fileMeta = new FileMeta(
                        data.getMediaName(),
						data.getMediaMd5(),
						data.getMediaFileLength(),
						data.getMediaFilePath(),
						data.getMediaAlbum());

                // The preview view's existing params are edited in place and reapplied below. When
                // no size is known they keep whatever the layout or a previous bind left.
                ViewGroup.LayoutParams layoutParams = mHolder.tv_chatcontent_previewimg_forShorVideo.getLayoutParams();

                // At density 3 the box is at most 600px and at least 240px per side. For 1920x1080
                // the scale is 0.3125, giving 600x338. A 100x50 source is not enlarged at first,
                // then falls below the minimum on both sides, so it is scaled by 4.8 to 480x240.
                // For a 1000x100 strip the maximum caps run last, so it ends at 600x60 and stays
                // below the minimum.
                if (data.getWidth()!=0 && data.getHeight()!=0){
					// 按比例缩放到最大边以内，过小时再按比例放大到最小边
					float density = context.getResources().getDisplayMetrics().density;
					int maxSidePx = (int) (200f * density + 0.5f);
					int minSidePx = (int) (density * 80f + 0.5f);
					int originalW = data.getWidth();
					int originalH = data.getHeight();
					String orientationDesc = originalW > originalH ? "横屏" : "竖屏";
					float scale = Math.min(maxSidePx / (float) originalW, maxSidePx / (float) originalH);
					if (scale > 1.0f) scale = 1.0f;
					int displayW = (int)(originalW * scale + 0.5f);
					int displayH = (int)(originalH * scale + 0.5f);

					if (displayW < minSidePx && displayH < minSidePx){
						float scaleUp = Math.max(minSidePx / (float) originalW, minSidePx / (float) originalH);
						displayW = (int)(originalW * scaleUp + 0.5f);
						displayH = (int)(originalH * scaleUp + 0.5f);
					} else if (displayW < minSidePx){
						displayH = minSidePx * originalH / originalW;
						displayW = minSidePx;
					} else if (displayH < minSidePx){
						displayW = minSidePx * originalW / originalH;
						displayH = minSidePx;
					}
					if (displayW > maxSidePx) {
						displayH = maxSidePx * originalH / originalW;
						displayW = maxSidePx;
					}
					if (displayH > maxSidePx) {
						displayW = maxSidePx * originalW / originalH;
						displayH = maxSidePx;
					}
					layoutParams.width=displayW;
					layoutParams.height=displayH;

					RingLog.d(TAG, "【视频尺寸】视频原始宽高=" + originalW + "x" + originalH
							+ ", 视频方向=" + orientationDesc
							+ ", 初始缩放比例=" + scale
							+ ", ImageView最终尺寸=" + layoutParams.width + "x" + layoutParams.height
							+ ", 最大限制=" + maxSidePx + "x" + maxSidePx
							+ ", 最小限制=" + minSidePx + "x" + minSidePx);
                } else {
					RingLog.d(TAG, "【视频尺寸】没有宽高信息，使用默认尺寸");
                }
                mHolder.tv_chatcontent_previewimg_forShorVideo.setLayoutParams(layoutParams);

				String fileName = fileMeta.getFileName();
				String uiThumbName = fileMeta.getThumbnail();
				String mediaFilePath = data.getMediaFilePath();
				String mediaUrl = data.getMedia();
				String mediaAlbum = data.getMediaAlbum();

				// 本地缩略图文件名与完整路径
				String imageFileNameForLocal = ReceivedShortVideoHelper.constructShortVideoThumbName_localSaved(fileName);
				String thumbLocalPath = ReceivedShortVideoHelper.getReceivedShortVideoSavedDirHasSlash() + imageFileNameForLocal;

				// A positive stored runtime wins and is clamped to int range. Otherwise the
				// duration is resolved from the media name, file path and md5.
				int durationSec;
				if (data.getMediaRuntime() > 0) {
					durationSec = (int) Math.min(data.getMediaRuntime(), Integer.MAX_VALUE);
				} else {
					durationSec = SendVoiceHelper.resolveShortVideoDurationSec(
							context, fileName, mediaFilePath, data.getMediaMd5());
				}
				int durationFromFileNameOnly = SendVoiceHelper.getDurationFromVoiceFileName(fileName);
				String durationLabel = formatVideoDurationHms(durationSec);
				RingLog.i(LOG_TAG_SHORT_VIDEO_MSG,
					  "fp=" + data.getFp()
					+ " | msgType=" + showType
						+ " sendStatus=" + data.getSendStatus()
						+ " sendStatusSecondary=" + data.getSendStatusSecondary()
						+ " | mediaRuntime=" + data.getMediaRuntime()
						+ " durationSec(resolved)=" + durationSec
						+ " durationFromFileNameOnly=" + durationFromFileNameOnly
						+ " durationLabel=" + durationLabel
						+ " | w=" + data.getWidth() + " h=" + data.getHeight()
						+ " | mediaName=" + fileName
						+ " | mediaMd5=" + data.getMediaMd5()
						+ " | mediaFilePath=" + mediaFilePath
						+ " | media(url)=" + mediaUrl
						+ " | mediaAlbum=" + mediaAlbum
						+ " | picUrl(thumbnail)=" + uiThumbName
						+ " | thumbLocal=" + thumbLocalPath);

				TextView tvContent = (TextView) mHolder.tvContent;
				// On showType 15 the label is hidden while the send status is 0 or 2, and whenever
				// there is no label. On other types only an empty label hides it.
				if (showType == 15) {
					int sendPhase = data.getSendStatus();
					boolean hideDurationDuringSend = sendPhase == 0 || sendPhase == 2;
					if (hideDurationDuringSend) {
						tvContent.setVisibility(View.GONE);
					} else if (TextUtils.isEmpty(durationLabel)) {
						tvContent.setVisibility(View.GONE);
					} else {
						tvContent.setVisibility(View.VISIBLE);
						tvContent.setText(durationLabel);
					}
				} else {
					if (TextUtils.isEmpty(durationLabel)) {
						tvContent.setVisibility(View.GONE);
					} else {
						tvContent.setVisibility(View.VISIBLE);
						tvContent.setText(durationLabel);
					}
				}

				bindShortVideoDownloadButton(context, listAdapter, mHolder, data, showType);

				// The thumbnail falls back through the local thumbnail, the FileMeta thumbnail
				// address and then the video file path itself.
				loadThumbImageForShortVideo(context, listAdapter
					, mHolder.tv_chatcontent_previewimg_forShorVideo
					, uiThumbName, imageFileNameForLocal, mediaFilePath);
			}
				break;

			// File rows show the name from FileMeta, its size formatted by CommonUtils with 2 as
			// the second argument, and an icon chosen from the file name.
			case 8:
			case 9:
			case 12:
			case 13:
			{
				FileMeta fileMeta = new FileMeta(
						data.getMediaName(),
						data.getMediaMd5(),
						data.getMediaFilePath(),
						data.getMediaFileLength(),
						data.getMedia());
				
				String realFileName = fileMeta.getFileName();
				String realFileMd5 = fileMeta.getFileMd5();
				long realFileLength= fileMeta.getFileLength();
				
				((TextView)mHolder.tvContent).setText(realFileName);
				mHolder.tv_chatcontent_filesize_forFile.setText(CommonUtils.getConvenientFileSize(realFileLength, 2));
				// 按文件类型显示图标
				mHolder.tv_chatcontent_fileicon_forFile.setImageDrawable(context.getResources().getDrawable(SendFileHelper.getFileIconDrawableId(realFileName)));
			}
				break;
			// redAllClickStatus must not be null here. With status "0", full opacity depends on
			// the message status being "0". With "2" it depends on isGetRed. Any other value
			// leaves the red-packet views as a recycled row had them.
			case 17:
				if(redAllClickStatus.equals("0"))
				{
					((TextView)mHolder.tvContent).setText(data.getTxt());
					if("0".equals(data.getStatus()))
					{
						mHolder.redLayout.setAlpha(1f);
						mHolder.tv_redGetDesc.setVisibility(View.GONE);
					}
					else
					{
						mHolder.redLayout.setAlpha(0.6f);
						mHolder.tv_redGetDesc.setVisibility(View.GONE);
					}
				}
				else if(redAllClickStatus.equals("2"))
				{
					((TextView)mHolder.tvContent).setText(data.getTxt());
					if(data.isGetRed())
					{
						mHolder.redLayout.setAlpha(1f);
						mHolder.tv_redGetDesc.setVisibility(View.GONE);
					}
					else
					{
						mHolder.redLayout.setAlpha(0.6f);
						mHolder.tv_redGetDesc.setVisibility(View.GONE);
					}
				}
				break;
            // Same pattern as showType 17, except that in state "0" a packet not yet taken also
            // shows a description line naming the sender.
            case 18:
				if(redAllClickStatus.equals("0"))
				{
					((TextView)mHolder.tvContent).setText(data.getTxt());
					if(data.isGetRed())
					{
						mHolder.redLayout.setAlpha(1f);
						mHolder.tv_redGetDesc.setVisibility(View.GONE);
					}
					else
					{
						mHolder.redLayout.setAlpha(0.6f);
						mHolder.tv_redGetDesc.setVisibility(View.VISIBLE);
						// The sender name is HTML-escaped before Html.fromHtml, so markup in a
						// name shows as text. The inline font tag colours only the trailing packet
						// label.
						mHolder.tv_redGetDesc.setText(Html.fromHtml(MyApplication.getInstance().getString(R.string.ChatDataHelper7)+ TextUtils.htmlEncode(String.valueOf(data.getName())) +MyApplication.getInstance().getString(R.string.ChatDataHelper8) + "<font color='#E55D5D'>"+MyApplication.getInstance().getString(R.string.general_redpacket_desc)+"</font>"));
					}
				}
				else if(redAllClickStatus.equals("2"))
				{
					((TextView)mHolder.tvContent).setText(data.getTxt());
					if(data.isGetRed())
					{
						mHolder.redLayout.setAlpha(1f);
						mHolder.tv_redGetDesc.setVisibility(View.GONE);
					}
					else
					{
						mHolder.redLayout.setAlpha(0.6f);
						mHolder.tv_redGetDesc.setVisibility(View.GONE);
					}
				}
				break;

			// 用户分享名片消息内容布局赋值
			case 19:
			// Contact-card rows bind through bindContactCardBubble, which handles its own null
			// checks.
			case 20: {
				bindContactCardBubble(context, mHolder, data);
			}
			break;
			default:{
				RingLog.d(TAG, "进入 default case, msgType=" + showType);
				ControlClickSpanTextView mTVContent = (ControlClickSpanTextView)mHolder.tvContent;
				mTVContent.setLinkIsResponseLongClick(false);
				String txt = data.getTxt();
				RingLog.d(TAG, "default case: originalMsgType=" + msgType + ", msgType=" + showType + ", txt="
						+ txt + ", action=" + data.getAction());
				
				// 双人通话事件消息（start/agree/cancel/end）
				if (msgType == Message.MsgTypes.VOICE_MSG || msgType == Message.MsgTypes.VIDEO_MSG) {
					String action = data.getAction();
					RingLog.d(TAG, "处理语音/视频通话消息, originalMsgType=" + msgType + ", action=" + action + ", fp=" + data.getFp());
					
					if ("cancel".equals(action)) {
						txt = "取消通话";
					} else if ("end".equals(action)) {
						// 结束通话，显示 "通话结束，时长 X分钟"
						long callDuration = 0;
						String fp = data.getFp();
						String chatId = data.getGId();
						if (!TextUtils.isEmpty(fp) && !TextUtils.isEmpty(chatId)) {
							try {
								String accountUid = UserInforManager.getInstance().getUserUid();
								if (!TextUtils.isEmpty(accountUid)) {
									List<Message> list = DbSingleton.getInstance(context).getDb().getMessageDao()
											.loadLimitWebSendMessagesByChatId100(chatId, accountUid);
									if (list != null && !list.isEmpty()) {
										// 找到对应的 start 消息（使用时间最早的那个）
										Message startMsg = null;
										long earliestStartTime = Long.MAX_VALUE;
										for (Message msg : list) {
											int name = msg.getMsgType();
											String action2 = msg.getAction();
											if (fp.equals(msg.getFp()) && 
												(name == 23 || name == 24) && 
												"start".equals(action2)) {
												if (msg.getTime() != null && msg.getTime() < earliestStartTime) {
													earliestStartTime = msg.getTime();
													startMsg = msg;
												}
											}
										}
										if (startMsg != null && startMsg.getTime() != null && data.getTime() != null) {
											callDuration = (data.getTime() - startMsg.getTime()) / 1000;
										}
									}
								}
							} catch (Exception e) {
								RingLog.e(TAG, "计算通话时长失败", e);
								callDuration = 0;
							}
						}
						txt = "通话结束，时长 " + formatCallDurationInMinutes(callDuration);
					} else if ("start".equals(action) || "agree".equals(action)) {
						// start 和 agree 消息不显示内容
						txt = "";
					}
				}
				
				String messageContent = txt;
				if (messageContent == null) {
					messageContent = "";
				}
				
				// Must run before applyTextBubbleTimeLayout, which reads the quote's minimum width
				// set here through getReplyQuoteTargetWidth.
				bindReplyQuoteView(context, mHolder, data, listAdapter);
				boolean isReplyQuoteBubble = data.hasReplyReference();
				SpannableString messageContentForMainShow = EmotionUtils.buildEmojiText((TextView) mHolder.tvContent
						, messageContent);
				// Clears the minimum width a recycled row may have kept, before the new width is
				// worked out.
				mTVContent.setMinWidth(0);

				int bubbleMaxWidthPx = context.getResources().getDimensionPixelSize(R.dimen.chat_item_text_msg_max_width);

				mTVContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.chat_item_text_msg_font_size));
				mTVContent.setMaxWidth(bubbleMaxWidthPx);
				ViewGroup.LayoutParams bubbleContentLayoutParams = mTVContent.getLayoutParams();
				if (bubbleContentLayoutParams != null) {
					bubbleContentLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					mTVContent.setLayoutParams(bubbleContentLayoutParams);
				}
				mTVContent.setGravity(Gravity.TOP | Gravity.START);
				mTVContent.setText(messageContentForMainShow);
				// Removes link underlines over the whole text, including any link spans the emoji
				// builder or the view produced.
				if(mTVContent.getText() instanceof Spannable) {
					Spannable s = (Spannable) mTVContent.getText();
					s.setSpan(mNoUnderlineSpan, 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}

				applyTextBubbleTimeLayout(context, mHolder, messageContentForMainShow, isReplyQuoteBubble, bubbleMaxWidthPx);
			}
				break;
		}
	}

	/**
	 * Splits seconds into hours, minutes and seconds, each zero-padded to two digits. 3725 gives
	 * "01:02:05" and 90 gives "00:01:30". Zero or negative gives an empty string, which callers
	 * treat as "hide the label".
	 */
	public static String formatVideoDurationHms(int durationSec) {
		if (durationSec <= 0) {
			return "";
		}
		int hours = durationSec / 3600;
		int minutes = durationSec % 3600 / 60;
		int seconds = durationSec % 60;
		return String.format(Locale.getDefault(), "%02d:%02d:%02d",
				Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds));
	}

	/**
	 * 计算文本按给定宽度排版后最后一行的宽度。
	 */
	public static float getLastLineWidthForMultilineText(SpannableString text, int layoutWidth, float textSize){

		TextPaint paint = new TextPaint();
		paint.setTextSize(textSize);
		if(TextUtils.isEmpty(text)) {
			return 0;
		}
		StaticLayout layout = new StaticLayout(text, paint, layoutWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);

	   return layout.getLineWidth(layout.getLineCount() - 1);
	}

	/**
	 * Negative durations count as 0. Seconds are rounded up to whole minutes with a floor of 1, so
	 * 0 and 60 give 1 minute and 61 gives 2.
	 */
	private static String formatCallDurationInMinutes(long rawDurationSeconds) {
		long durationSeconds = rawDurationSeconds >= 0L ? rawDurationSeconds : 0L;
		long minutes = (durationSeconds + 59L) / 60L;
		if (minutes == 0L) {
			minutes = 1L;
		}
		return minutes + "分钟";
	}

	/**
	 * Call start and agree events are written straight to SQLite and returned without putMessage.
	 * Every other message, including a null one, goes through putMessage for the given user. The
	 * same object is always returned.
	 */
	public static Message addMsgItemToChat(Context contextApp, String userId, Message messageData)
	{
        if (messageData != null) {
            int msgType = messageData.getMsgType();
            String action = messageData.getAction();
            // 双人通话开始和同意消息：只保存到数据库，不显示
            if ((msgType == Message.MsgTypes.VOICE_MSG || msgType == Message.MsgTypes.VIDEO_MSG) 
                    && ("start".equals(action) || "agree".equals(action))) {
                MyApplication.getInstance().getIMClientManager().messagesProvider.saveToSqlite(contextApp, messageData);
                RingLog.d(TAG, "start/agree 消息已保存到数据库但不显示, msgType=" + msgType + ", action=" + action + ", fp=" + messageData.getFp());

                return messageData;
            }
        }
        
		MyApplication.getInstance().getIMClientManager().messagesProvider.putMessage(contextApp, userId, messageData);
		return messageData;
	}

	/**
	 * 通过异步加载器加载消息图片，未加载出时显示默认图。
	 */
	@SuppressWarnings("unused")
	public static void loadImageForMessage(final Context context, BaseAdapter listAdapter, ImageView previewImageView
			, String imageUrl, String imageFileNameForLocal, AsyncBitmapLoader asyncBitmapLoader){
		// 加载图片
		Bitmap bitmap = asyncBitmapLoader.loadBitmap(previewImageView, imageUrl, imageFileNameForLocal,
			new AsyncBitmapLoader.ImageCallBack() {
				@Override
				public void imageLoad(ImageView imageView, Bitmap bitmap) {
					imageView.setImageBitmap(bitmap);
					// 刷新列表显示
					listAdapter.notifyDataSetChanged();
				}
				@Override
				public void imageLoadFaild(ImageView imageView){
					imageView.setImageResource(R.drawable.chatting_send_pic_faild);
				}
			}
		); 
		
		if(bitmap == null){// 尚未加载出图片时
			previewImageView.setImageResource(R.drawable.chatting_send_pic_defalt);
		}else{	// 加载出图片时
			previewImageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Inflates without a parent, so the layout root's own layout attributes are not applied until
	 * the list attaches the view. Any inflation error gives null.
	 */
	public static View inflateChattingListDefaultView(LayoutInflater inflater) {
		View view = null;
		try {
			view = inflater.inflate(R.layout.chatting_list_item_default, null);
		} catch (Exception e) {
			Log.d(TAG, "未知类型和数据");
		}
		return view;
	}

	/**
	 * Every showType without a case here, such as 1, 3, 8 or 9, gives null, as does an inflation
	 * failure. Callers must handle null.
	 */
	public static View inflateChattingListItemView(LayoutInflater inflater, int showType) {
		int layoutId;
		switch (showType) {
			case 0:
				layoutId = R.layout.chat_list_item_txt_msg_right;
				break;
			case 2:
				layoutId = R.layout.chat_list_item_txt_msg_left;
				break;
			case 4:
				layoutId = R.layout.chat_list_item_image_right;
				break;
			case 5:
				layoutId = R.layout.chat_list_item_left_image;
				break;
			case 6:
				layoutId = R.layout.chat_list_item_voice_msg_right;
				break;
			case 7:
				layoutId = R.layout.chat_list_item_left_voice;
				break;
			case 12:
				layoutId = R.layout.chat_list_item_file_msg_right;
				break;
			case 13:
				layoutId = R.layout.chat_list_item_left_file;
				break;
			case 14:
				layoutId = R.layout.chatting_list_item_systeminfo;
				break;
			case 15:
				layoutId = R.layout.chat_list_item_short_video_right;
				break;
			case 16:
				layoutId = R.layout.chat_list_item_short_video_left;
				break;
			case 17:
				layoutId = R.layout.chat_list_item_red_packet_right;
				break;
			case 18:
				layoutId = R.layout.chat_list_item_red_packet_left;
				break;
			case 19:
				layoutId = R.layout.chat_list_item_contact_right;
				break;
			case 20:
				layoutId = R.layout.chat_list_item_contact_left;
				break;
			default:
				return null;
		}
		try {
			return inflater.inflate(layoutId, null);
		} catch (Exception e) {
			Log.w(TAG, e);
			return null;
		}
	}

    private static void bindShortVideoDownloadButton(Context ctx, BaseAdapter listAdapter
			, ViewHolder mHolder, Message data, int showType) {
        // The download and progress views of the short-video row are bound by
        // ShortVideoBubbleDownloadHelper.bind, with the same adapter and showType.
        ShortVideoBubbleDownloadHelper.bind(ctx, listAdapter, mHolder, data, showType);
    }

	/**
	 * Same as the six-argument loader with no video file path, so the frame-from-video fallbacks
	 * are skipped.
	 */
	public static void loadThumbImageForShortVideo(Context context, BaseAdapter listAdapter, ImageView previewImageView
			, String imageUrl, String imageFileNameForLocal) {
		loadThumbImageForShortVideo(context, listAdapter, previewImageView, imageUrl, imageFileNameForLocal, null);
	}

	/**
	 * 短视频预览图加载：本地缩略图 → 网络封面（视频 URL 则取首帧）→ 视频文件取帧 → 默认图。
	 */
	public static void loadThumbImageForShortVideo(Context context, BaseAdapter listAdapter, ImageView previewImageView
			, String imageUrl, String imageFileNameForLocal, String videoFilePath) {
		RingLog.e("==========【视频预览图加载开始】==========");
		RingLog.e("【视频预览图加载】imageUrl=" + imageUrl);
		RingLog.e("【视频预览图加载】imageFileNameForLocal=" + imageFileNameForLocal);
		String thumbDir;
		String localThumbPath;
		// A local thumbnail path is built only when a file name is given and the received-video
		// directory is known. The file's existence is checked separately below.
		if (imageFileNameForLocal != null
				&& (thumbDir = ReceivedShortVideoHelper.getReceivedShortVideoSavedDirHasSlash()) != null) {
			localThumbPath = thumbDir.concat(imageFileNameForLocal);
			RingLog.e("【视频预览图加载】预览图完整本地路径=" + localThumbPath);
			RingLog.e("【视频预览图加载】本地预览图文件是否存在=" + new File(localThumbPath).exists());
		} else {
			localThumbPath = null;
		}
		if (localThumbPath != null) {
			File thumbFile = new File(localThumbPath);
			if (thumbFile.exists()) {
				RingLog.e("【视频预览图加载】本地预览图存在，使用Glide从本地文件加载：".concat(localThumbPath));
				RequestOptions options = new RequestOptions()
						.placeholder(R.drawable.common_default_img_no_border_fail_120dp_3x)
						.error(R.drawable.common_default_img_no_border_fail_120dp_3x)
						.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
				Glide.with(context).load(thumbFile).apply(options).into(previewImageView);
				RingLog.e("==========【视频预览图加载结束】==========");
				return;
			}
		}
		String thumbUrl = imageUrl != null ? imageUrl.trim() : "";
		if (!TextUtils.isEmpty(thumbUrl)) {
			String normalized = normalizeHttpPlayUrl(thumbUrl);
			if (!TextUtils.isEmpty(normalized)) {
				thumbUrl = normalized;
			}
		}
		if (!TextUtils.isEmpty(thumbUrl) && (thumbUrl.startsWith("http://") || thumbUrl.startsWith("https://"))) {
			RequestOptions options = new RequestOptions()
					.placeholder(R.drawable.common_default_img_no_border_fail_120dp_3x)
					.error(R.drawable.common_default_img_no_border_fail_120dp_3x)
					.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
			if (AlbumVideoForwardHelper.isLikelyVideoUrl(thumbUrl)) {
				RingLog.e("【视频预览图加载】mediaAlbum 为视频 URL，从视频取首帧：".concat(thumbUrl));
				// frame(0L) asks Glide's video decoder for the frame at time zero, so a video
				// address can act as its own cover.
				options = options.frame(0L);
				Glide.with(context).load(thumbUrl).apply(options).into(previewImageView);
				RingLog.e("==========【视频预览图加载结束】==========");
				return;
			}
			RingLog.e("【视频预览图加载】使用 Glide 从网络加载，imageUrl=".concat(thumbUrl));
			final String thumbLoadUrl = thumbUrl;
			Glide.with(context).load(thumbUrl).apply(options).listener(new RequestListener<Drawable>() {
				@Override
				public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
						boolean isFirstResource) {
					RingLog.e("【视频预览图加载】Glide 加载失败，imageUrl=" + thumbLoadUrl
							+ ", error=" + (e != null ? e.getMessage() : "unknown"));
					if (e != null && e.getCause() != null) {
						RingLog.e("【视频预览图加载】失败原因：" + e.getCause().getMessage());
					}
					// Returning false lets Glide go on to show the error drawable in the view.
					return false;
				}

				@Override
				public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
						DataSource dataSource, boolean isFirstResource) {
					RingLog.e("【视频预览图加载】Glide 加载成功，imageUrl=" + thumbLoadUrl);
					if (listAdapter != null && dataSource == DataSource.REMOTE) {
						// Only this network path refreshes the adapter, and only after a remote fetch.
						listAdapter.notifyDataSetChanged();
					}
					// Returning false lets Glide set the drawable on the view itself.
					return false;
				}
			}).into(previewImageView);
			RingLog.e("==========【视频预览图加载结束】==========");
			return;
		}
		// Without a usable thumbnail address, the video path is tried as an existing local file
		// for a first frame. Failing that, it is tried as a normalized remote video address.
		// Otherwise the default picture is set.
		if (!TextUtils.isEmpty(videoFilePath)) {
			File videoFile = new File(videoFilePath);
			if (videoFile.isFile() && videoFile.exists()) {
				RingLog.e("【视频预览图加载】本地缩略图未生成，从视频文件取帧：" + videoFilePath);
				RequestOptions options = new RequestOptions()
						.placeholder(R.drawable.common_default_img_no_border_fail_120dp_3x)
						.error(R.drawable.common_default_img_no_border_fail_120dp_3x)
						.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
						.frame(0L);
				Glide.with(context).load(videoFile).apply(options).into(previewImageView);
				RingLog.e("==========【视频预览图加载结束】==========");
				return;
			}
			String videoUrl = normalizeHttpPlayUrl(videoFilePath.trim());
			if (AlbumVideoForwardHelper.isLikelyVideoUrl(videoUrl)) {
				RingLog.e("【视频预览图加载】无封面 URL，从 mediaFilePath 视频取首帧：" + videoUrl);
				RequestOptions options = new RequestOptions()
						.placeholder(R.drawable.common_default_img_no_border_fail_120dp_3x)
						.error(R.drawable.common_default_img_no_border_fail_120dp_3x)
						.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
						.frame(0L);
				Glide.with(context).load(videoUrl).apply(options).into(previewImageView);
				RingLog.e("==========【视频预览图加载结束】==========");
				return;
			}
		}
		RingLog.e("【视频预览图加载】imageUrl 为空或非 http(s) 且本地预览图不存在，显示默认图片，imageUrl=" + imageUrl);
		previewImageView.setImageResource(R.drawable.common_default_img_no_border_fail_120dp_3x);
		RingLog.e("==========【视频预览图加载结束】==========");
	}

    /**
     * A video counts as playable from local storage in four cases, checked in order. The first is
     * a non-empty file at fileFilePath. The second is a non-empty file in the received-video
     * directory named after the media name, with the path and query removed, so "a/b/c.mp4?x=1"
     * becomes "c.mp4". The third is a valid md5 cache entry. The fourth is a valid cache entry for
     * the resolved http address. data must not be null.
     */
    public static boolean hasLocalShortVideoPlayable(Context ctx, Message data
			, String fileMediaName, String fileFilePath, String fileDownloadUrl) {
        if (!TextUtils.isEmpty(fileFilePath)) {
            File t = new File(fileFilePath);
            if (t.exists() && t.length() > 0L) {
                return true;
            }

        }
        String n = fileMediaName;
        if (!TextUtils.isEmpty(n) && n.contains("/")) {
            n = n.substring(n.lastIndexOf('/') + 1);
        }
        if (!TextUtils.isEmpty(n) && n.contains("?")) {
            n = n.substring(0, n.indexOf('?'));
        }

        String dir = ReceivedShortVideoHelper.getReceivedShortVideoSavedDirHasSlash();
        if (!TextUtils.isEmpty(dir) && !TextUtils.isEmpty(n)) {
            File row = new File(dir + n);
            if (row.exists() && row.length() > 0L) {
                return true;
            }
        }
        if (!TextUtils.isEmpty(data.getMediaMd5())) {
            String u = ReceivedShortVideoHelper.getShortVideoCachePathByMd5(ctx, data.getMediaMd5());
            if (ReceivedShortVideoHelper.isCacheFileValid(u)) {
                return true;
            }
        }
        String httpUrl = resolveMessageShortVideoHttpUrl(data);
        if (!TextUtils.isEmpty(httpUrl)) {
            String cachePath = ReceivedShortVideoHelper.getShortVideoCachePathByUrl(ctx, httpUrl);
            return ReceivedShortVideoHelper.isCacheFileValid(cachePath);
        }
        return false;
    }

    /**
     * Tries media, then media name, then media file path, and returns the first that normalizes to
     * http(s). If none does, the result is null.
     */
    public static String resolveMessageShortVideoHttpUrl(Message data) {
        if (data == null) {
            return null;
        }
        String m = normalizeHttpPlayUrl(data.getMedia());
        if (!TextUtils.isEmpty(m)) {
            return m;
        }
        String mn = normalizeHttpPlayUrl(data.getMediaName());
        if (!TextUtils.isEmpty(mn)) {
            return mn;
        }
        return normalizeHttpPlayUrl(data.getMediaFilePath());
    }

    /**
     * 将可能多重嵌套的播放地址还原为单层 http(s) 地址，无法还原时返回 null。
     */
    public static String normalizeHttpPlayUrl(String rawIn) {
        if (TextUtils.isEmpty(rawIn)) {
            return null;
        }
        String t = rawIn.trim();
        if (t.startsWith("\uFEFF")) {
            t = t.substring(1).trim();
        }
        if (TextUtils.isEmpty(t)) {
            return null;
        }
        t = stripAccidentalNestedHttpUrl(t);
        if (TextUtils.isEmpty(t)) {
            return null;
        }
        if (t.startsWith("//")) {
            t = "https:" + t;
        }
        if (t.startsWith("http://") || t.startsWith("https://")) {
            return t;
        }
        if (looksLikeBareHostPathWithoutScheme(t)) {
            return "https://" + t;
        }
        return null;
    }

    /**
     * True only when the text does not start with "/" or ".", has a slash after the first
     * character, and has a dot before that slash. "a.b/c" passes, while "abc/d" and "file.jpg" (no
     * slash) do not.
     */
    private static boolean looksLikeBareHostPathWithoutScheme(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        if (s.startsWith("/") || s.startsWith(".")) {
            return false;
        }
        int slash = s.indexOf('/');
        if (slash <= 0) {
            return false;
        }
        String host = s.substring(0, slash);
        return host.contains(".");
    }

    private static String stripAccidentalNestedHttpUrl(String rawIn) {
        if (TextUtils.isEmpty(rawIn)) {
            return rawIn;
        }
        String cur = rawIn;
        for (int i = 0; i < 8; i++) {
            String next = tryStripOneKnownApiPrefix(cur);
            next = next.trim();
            if (next.equals(cur) || TextUtils.isEmpty(next)) {
                cur = next;
                break;
            }
            cur = next;
        }
        int apii = cur.lastIndexOf("https://");
        if (apii > 0) {
            cur = cur.substring(apii);
        } else {
            int hi = cur.lastIndexOf("http://");
            if (hi > 0) {
                cur = cur.substring(hi);
            }
        }
        return cur.trim();
    }

    /**
     * Strips the first root that matches. A root matches either as an exact prefix, or without its
     * trailing slash when followed by the end or by "/", in which case that slash is also cut.
     * With a root "R/", "R/x" becomes "x" and "R" becomes "", while "Rx" is not stripped.
     */
    private static String tryStripOneKnownApiPrefix(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        // Two roots come from runtime configuration and two are fixed strings. Empty or null roots
        // are skipped, so an unset configuration value strips nothing.
        String[] roots = {
                ApiUrls.apiRoot,
                ServerConfig.apiHost,
                "https://api.chatapp.example",
                "https://oss.chatapp.example/avatar/"
        };
        for (String rootRaw : roots) {
            if (TextUtils.isEmpty(rootRaw)) {
                continue;
            }
            if (s.startsWith(rootRaw)) {
                return s.substring(rootRaw.length());
            }
            String root = rootRaw;
            if (root.endsWith("/")) {
                root = root.substring(0, root.length() - 1);
            }
            if (s.startsWith(root)) {
                if (s.length() == root.length() || s.charAt(root.length()) == '/') {
                    int cut = root.length();
                    if (cut < s.length() && s.charAt(cut) == '/') {
                        cut++;
                    }
                    return s.substring(cut);
                }
            }
        }
        return s;
    }

	/**
	 * Same cleanup without a chat id, so the gId falls back to the session lookup.
	 */
	public static void applyOfflineBlockCleanup(Friend Friend) {
		applyOfflineBlockCleanup(Friend, null);
	}
	/**
	 * 被好友拉黑：标记本地好友黑名单状态并清理待拉取请求。
	 */
	public static void handleBlockedByFriendNotice(String peerUid, String gId) {
		if (TextUtils.isEmpty(peerUid)) {
			return;
		}
		IMClientManager mim = MyApplication.getInstance().getIMClientManager();
		if (mim == null || mim.rosterProvider == null) {
			return;
		}
		Friend Friend = mim.rosterProvider.getFriendInfoByUid(peerUid);
		if (Friend == null) {
			Friend = resolveFriendForOfflineSync(peerUid);
		}
		if (Friend == null) {
			Friend = new Friend();
			Friend.setUserUid(peerUid);
			Friend.setIsFriend(1);
		}
		ensureFriendGId(Friend, gId);
		Friend.setBlockedByFriend(true);
		Friend.setPullBlackTime(String.valueOf(System.currentTimeMillis()));
		mim.rosterProvider.putFriend(Friend);
		clearPendingSeqRequestsForBlockedChat(Friend.getGId());
	}

	/**
	 * 解除拉黑：清理拉黑时间之前的离线消息、同步会话并清理待拉取请求。
	 */
	public static void onBlockedByFriendUnblocked(Friend Friend) {
		if (Friend == null) {
			return;
		}
		ensureFriendGId(Friend, null);
		if (parsePullBlackTimeMillis(Friend) <= 0L) {
			return;
		}
		purgeOfflineMessagesBeforePullBlackTime(Friend);
		syncOfflineSingleChatSessionAfterPurge(Friend);
		clearPendingSeqRequestsForBlockedChat(Friend.getGId());
	}

	/**
	 * Only the strings "0" and "1" count. null and any other value give false.
	 */
	public static boolean isSingleChatType(String chatType) {
		return TextUtils.equals(chatType, "0")
				|| TextUtils.equals(chatType, "1");
	}

	/**
	 * A friend who has blocked us has its session removed. Otherwise, if a pull-black time is
	 * recorded, older messages are deleted and the session is checked. Nothing is done with no
	 * friend or no time.
	 */
	public static void applyOfflineBlockCleanup(Friend Friend, String chatId) {
		if (Friend == null) {
			return;
		}
		ensureFriendGId(Friend, chatId);
		if (Friend.isBlockedByFriend()) {
			clearOfflineSingleChatWhenBlocked(Friend);
			return;
		}
		if (parsePullBlackTimeMillis(Friend) > 0L) {
			purgeOfflineMessagesBeforePullBlackTime(Friend);
			syncOfflineSingleChatSessionAfterPurge(Friend);
		}
	}

	/** 删除本地早于拉黑时间的单聊消息 */
	public static void purgeOfflineMessagesBeforePullBlackTime(Friend Friend) {
		if (Friend == null || Friend.isBlockedByFriend()) {
			return;
		}
		ensureFriendGId(Friend, null);
		long pullBlackTimeMs = parsePullBlackTimeMillis(Friend);
		if (pullBlackTimeMs <= 0L || TextUtils.isEmpty(Friend.getGId())) {
			return;
		}
		String accountUid = UserInforManager.getInstance().getUserUid();
		if (TextUtils.isEmpty(accountUid)) {
			return;
		}
		try {
			DbSingleton.getInstance(MyApplication.getInstance())
					.getDb()
					.getMessageDao()
					.deleteMessageByTime(Friend.getGId(), accountUid, pullBlackTimeMs - 1L);
		} catch (Exception e) {
			Log.w(TAG, e);
		}
	}

	/** 清理后若最后一条消息不存在或早于拉黑时间，则移除该单聊会话 */
	public static void syncOfflineSingleChatSessionAfterPurge(Friend Friend) {
		if (Friend == null || Friend.isBlockedByFriend()) {
			return;
		}
		ensureFriendGId(Friend, null);
		long pullBlackTimeMs = parsePullBlackTimeMillis(Friend);
		if (pullBlackTimeMs <= 0L || TextUtils.isEmpty(Friend.getGId())) {
			return;
		}
		String accountUid = UserInforManager.getInstance().getUserUid();
		if (TextUtils.isEmpty(accountUid)) {
			return;
		}
		try {
			Message lastMessage = DbSingleton.getInstance(MyApplication.getInstance())
					.getDb()
					.getMessageDao()
					.getLastMessagesByGId(Friend.getGId(), accountUid);
			if (lastMessage == null || getMessageTimeMillis(lastMessage) < pullBlackTimeMs) {
				IMClientManager mim = MyApplication.getInstance().getIMClientManager();
				if (mim != null) {
					mim.alarmsProvider.removeAlarm(Friend.getGId(), 4, false);
				}
			}
		} catch (Exception e) {
			Log.w(TAG, e);
		}
	}

	/**
	 * Prefers the database record for the current user, merges block fields from the in-memory
	 * roster copy into it, and keeps the roster's gId when it has one. With no current user, no
	 * database record or a database error, the roster copy, possibly null, is returned.
	 */
	public static Friend resolveFriendForOfflineSync(String peerUid) {
		if (TextUtils.isEmpty(peerUid)) {
			return null;
		}
		IMClientManager mim = MyApplication.getInstance().getIMClientManager();
		if (mim == null || mim.rosterProvider == null) {
			return null;
		}
		Friend memory = mim.rosterProvider.getFriendInfoByUid(peerUid);
		LUserInfo uc = IMClientManager.getCurrentUser();
		if (uc == null) {
			return memory;
		}
		try {
			Friend db = DbSingleton.getInstance(MyApplication.getInstance())
					.getDb()
					.getFriendsDao()
					.getFriendByUuid(uc.getUser_uid(), peerUid);
			if (db == null) {
				return memory;
			}
			if (memory == null) {
				return db;
			}
			mergeBlockedFieldsFromExisting(db, memory);
			if (!TextUtils.isEmpty(memory.getGId())) {
				db.setGId(memory.getGId());
			}
			return db;
		} catch (Exception e) {
			Log.w(TAG, e);
			return memory;
		}
	}

	/**
	 * Only the pin and mute info types count. createSingleAlarm and its variants still build the
	 * session entry for these but do not store the message itself.
	 */
	public static boolean isSessionControlMessage(Message message) {
		if (message == null) {
			return false;
		}
		int type = message.getMsgType();
		return type == Message.MsgTypes.INFO_PIN
				|| type == Message.MsgTypes.INFO_MUTE;
	}

	/**
	 * Both times go through the seconds-to-milliseconds normalization, so mixed units compare
	 * correctly. A blocked friend gives false here because callers test the flag first. A message
	 * with no usable time is never treated as older.
	 */
	public static boolean isMessageBeforePullBlackTime(Friend Friend, Message message) {
		if (Friend == null || Friend.isBlockedByFriend()) {
			return false;
		}
		long pullBlackTimeMs = parsePullBlackTimeMillis(Friend);
		if (pullBlackTimeMs <= 0L) {
			return false;
		}
		long messageTimeMs = getMessageTimeMillis(message);
		return messageTimeMs > 0L && messageTimeMs < pullBlackTimeMs;
	}

	public static boolean canReplyToMessage(Friend Friend, Message message) {
		return !shouldSkipOfflineSingleChatMessage(Friend, message);
	}

	public static boolean canReplyToMessage(String peerUid, Message message) {
		return !shouldSkipOfflineSingleChatMessage(resolveFriendForOfflineSync(peerUid), message);
	}

	/**
	 * Walks from the end so that removing index i does not shift elements that have not been
	 * checked yet.
	 */
	public static void filterOfflineSingleChatMessages(Friend Friend, List<Message> messages) {
		if (Friend == null || messages == null || messages.isEmpty()) {
			return;
		}
		for (int i = messages.size() - 1; i >= 0; i--) {
			if (shouldSkipOfflineSingleChatMessage(Friend, messages.get(i))) {
				messages.remove(i);
			}
		}
	}

	/**
	 * 是否跳过单聊离线消息（好友拉黑，或消息早于拉黑时间）
	 */
	public static boolean shouldSkipOfflineSingleChatMessage(Friend Friend, Message message) {
		// With no friend or no message nothing is skipped, so unknown peers' messages pass
		// through.
		if (Friend == null || message == null) {
			return false;
		}
		if (Friend.isBlockedByFriend()) {
			return true;
		}
		return isMessageBeforePullBlackTime(Friend, message);
	}

	/** 等同于 {@link #shouldSkipOfflineSingleChatMessage(Friend, Message)} */
	public static boolean shouldSkipOfflineSingleChatBrief(Friend Friend, Message message) {
		return shouldSkipOfflineSingleChatMessage(Friend, message);
	}

	/** 单聊是否应从会话列表/最近聊天中隐藏（被好友拉黑） */
	public static boolean shouldHideSingleChatSession(Friend Friend) {
		return shouldSkipBlockedSingleChatStorage(Friend);
	}

	/** 单聊是否应从会话列表/最近聊天中隐藏（被好友拉黑） */
	public static boolean shouldHideSingleChatSession(String peerUid) {
		return shouldSkipBlockedSingleChatStorage(peerUid);
	}

	/**
	 * Only single-chat sessions are checked, by the session's uid. Group and other sessions are
	 * never hidden here.
	 */
	public static boolean shouldHideSingleChatSessionFromAlarm(ChatSession lcm) {
		if (lcm == null || lcm.getType() != ChatType.CHATTYPE_SINGLE) {
			return false;
		}
		return shouldHideSingleChatSession(lcm.getUId());
	}

	/** 是否被好友拉黑 */
	public static boolean shouldSkipBlockedSingleChatStorage(Friend Friend) {
		return Friend != null && Friend.isBlockedByFriend();
	}

	/**
	 * Resolves the friend from the database and roster first, so the flag stored on disk counts
	 * even when the roster copy is stale.
	 */
	public static boolean shouldSkipBlockedSingleChatStorage(String peerUid) {
		return shouldSkipBlockedSingleChatStorage(resolveFriendForOfflineSync(peerUid));
	}

	/**
	 * Acts only on a friend that is blocked and has a gId. It removes the chat's session with a
	 * true flag, unlike the false flag used after a purge. Errors are logged.
	 */
	public static void clearOfflineSingleChatWhenBlocked(Friend Friend) {
		if (Friend == null || !Friend.isBlockedByFriend()) {
			return;
		}
		ensureFriendGId(Friend, null);
		try {
			IMClientManager mim = MyApplication.getInstance().getIMClientManager();
			if (mim == null || TextUtils.isEmpty(Friend.getGId())) {
				return;
			}
			mim.alarmsProvider.removeAlarm(Friend.getGId(), 4, true);
		} catch (Exception e) {
			Log.w(TAG, e);
		}
	}

	/**
	 * Deletes stored pending fetch requests for this chat under the logged-in uid, so a blocked
	 * chat is not fetched again. Without a chat id or uid nothing is deleted.
	 */
	private static void clearPendingSeqRequestsForBlockedChat(String chatId) {
		if (TextUtils.isEmpty(chatId)) {
			return;
		}
		LUserInfo uc = UserInforManager.getInstance().getUserInfo();
		if (uc == null || TextUtils.isEmpty(uc.getUser_uid())) {
			return;
		}
		try {
			DbSingleton.getInstance(MyApplication.getInstance())
					.getDb()
					.getNotReceiveMsgReqDao()
					.deletePendingByChatId(uc.getUser_uid(), chatId);
		} catch (Exception e) {
			Log.w(TAG, e);
		}
	}

	/**
	 * 收到离线（缓存）消息内容时调用，把内容存放到本地数据库
	 */
	public static void  addChatMessageDataOffline(Context ctx, Friend Friend, Message messageData, String timeSendCache, int messageType)
	{
		if (shouldSkipOfflineSingleChatMessage(Friend, messageData)) {
			return;
		}
		
		// 归档式消息接收
		MyApplication.getInstance().getIMClientManager().messagesProvider.putMessage(ctx, Friend.getUserUid(), messageData);
	}
	/**
	 * 收到单聊消息时调用：入库、提示音、通知并更新聊天列表条目
	 */
	public static void addChatMessageData(final Context ctx, Friend Friend, Message messageData
			, long updateuserHeadPortraitCache, boolean isFreshDataList, boolean isAlarmPop
			, Observer ob, boolean isSelfSend) {
		if (messageData == null) {
			RingLog.w(TAG, "【接收消息】addChatMessageData - 消息为空，跳过处理");
			return;
		}
		
		String logFriendName = (Friend != null) ? Friend.getBuddyRemark() : "null";
		String logFriendUid = (Friend != null) ? Friend.getUserUid() : "null";
		RingLog.i(TAG, "【接收消息】addChatMessageData - friendUid=" + logFriendUid + ", friendName=" + logFriendName +
				", msgType=" + messageData.getMsgType() + ", type=" + messageData.getType() + ", fp=" + messageData.getFp() +
				", fid=" + messageData.getFid() + ", tid=" + messageData.getTid() + ", gId=" + messageData.getGId() +
				", txt=" + messageData.getTxt() + ", time=" + messageData.getTime() + ", isSelfSend=" + isSelfSend);
		
		// The statuses are set before storing, so the saved row already carries the received
		// state.
		messageData.setSendStatusSecondary(Message.SendStatusSecondary.none);
		messageData.setSendStatus(Message.SendStatus.beReceived);
		
		// 归档式消息接收
		MyApplication.getInstance().getIMClientManager().messagesProvider.putReceiveMessage(ctx, Friend.getUserUid(), messageData);
		RingLog.i(TAG, "【接收消息】addChatMessageData - 消息已添加到数据库，userUid=" + Friend.getUserUid());

		// 声音和震动
		if(isFreshDataList && PreferencesToolkits.isAPPMsgToneOpen(ctx) && PreferencesToolkits.isSingleMsgToneOpen(ctx, Friend.getGId())){
			PromtHelper.messagePromt(ctx, messageData.getTime());
		}

		String messageContentForShow = ChatDataHelper.parseMessageForShow(ctx, messageData.getTxt(), messageData.getMsgType());
		RingLog.i(TAG, "【接收消息】addChatMessageData - 消息显示内容: " + messageContentForShow + ", 原始txt=" + messageData.getTxt() + ", msgType=" + messageData.getMsgType());
		Log.e("messageContentForShow"," 单聊text "+ messageData.getTxt()+" msgType "+messageData.getMsgType());

		int unreadToAdd = 0;
		// 非与自己的会话
		if (MyApplication.getInstance().getIMClientManager().userId == null
				|| !MyApplication.getInstance().getIMClientManager().userId.equals(Friend.getUserUid())) {
			if (!TextUtils.equals(messageData.getFid(), MyApplication.getInstance().getIMClientManager().getCurrentUserId())
					&& !LocalUDPDataReciever.localMessageChats.containsKey(messageData.getGId())) {
				unreadToAdd = 1;
			}
			// 应用在后台且消息较新时弹出通知
			if (isAlarmPop && !AppWatchForeAndBack.getInstance().isAppForeground()
					&& Math.abs(MDateUtils.currentTimMillis() - messageData.getTime()) < 5000) {
				NotificationPromptHelper.showRecievedFriendMessageNotivication(ctx, Friend.getUserUid(), Friend.getBuddyRemark(), Friend.getGId(), messageContentForShow);
			}
		}

		//创建聊天列表单条条目
		MyApplication.getInstance().getIMClientManager().alarmsProvider.addChatMessageAlarm(ctx, messageData.getFid(), 1,
				Friend, messageContentForShow, unreadToAdd,
				messageData.getTime(), messageData.getType());

		// The observer gets null for both arguments. It serves only as a "something changed"
		// signal.
		if (ob != null){
			ob.update(null,null);
		}
	}

	/**
	 * Turns the per-chat tone on exactly when the friend is not muted, keyed by the friend's gId.
	 */
	public static void setUnnotify(Friend Friend){
		if(Friend==null)
			return;
		if(!Friend.isMute())
			PreferencesToolkits.setSingleMsgToneOpen(MyApplication.getInstance(),true,Friend.getGId());
		else
			PreferencesToolkits.setSingleMsgToneOpen(MyApplication.getInstance(),false,Friend.getGId());
	}

	/**
	 * Static synchronized, so it shares the class lock with the other two alarm variants and
	 * cannot run alongside them. The session entry is updated with pin state before the message is
	 * stored. Control messages update only the session. messageData must not be null once the skip
	 * check passes.
	 */
	public static synchronized void createSingleAlarm(Context ctx, Friend Friend, Message messageData, int ChatType){
		ensureFriendGId(Friend, messageData != null ? messageData.getGId() : null);
		if (shouldSkipOfflineSingleChatMessage(Friend, messageData)) {
			return;
		}
		String messageContentForShow = parseMessageForShow(ctx, messageData.getTxt(), messageData.getMsgType());
		Log.e("withNum", "createSingleAlarm flagNumToAdd " + ChatType);
		
		MyApplication.getInstance().getIMClientManager().alarmsProvider.addChatMessageAlarmWithNumPin(ctx, messageData.getFid(), Friend
				, messageContentForShow, ChatType,messageData.getTime(), messageData.isPin(), messageData.getType());
		
		messageData.setSendStatusSecondary(Message.SendStatusSecondary.none);
		messageData.setSendStatus(Message.SendStatus.beReceived);
		
		// 会话控制消息不入库
		if (!isSessionControlMessage(messageData)) {
			// 归档式消息接收
			MyApplication.getInstance().getIMClientManager().messagesProvider.putReceiveMessage(ctx, messageData.getOtherUid(), messageData);
		}
	}
	/**
	 * Same flow as createSingleAlarm, but uses the pinned alarm call that takes an extra leading
	 * argument of 1.
	 */
	public static synchronized void createSingleAlarmold(Context ctx, Friend Friend, Message messageData, int ChatType){
		ensureFriendGId(Friend, messageData != null ? messageData.getGId() : null);
		if (shouldSkipOfflineSingleChatMessage(Friend, messageData)) {
			return;
		}
		String messageContentForShow = parseMessageForShow(ctx, messageData.getTxt(), messageData.getMsgType());
		
		MyApplication.getInstance().getIMClientManager().alarmsProvider.addChatMessageAlarmPin(ctx, messageData.getFid(), 1, Friend
				, messageContentForShow, ChatType,messageData.getTime(), messageData.isPin(), messageData.getType());
		
		messageData.setSendStatusSecondary(Message.SendStatusSecondary.none);
		messageData.setSendStatus(Message.SendStatus.beReceived);
		
		// 会话控制消息不入库
		if (!isSessionControlMessage(messageData)) {
			// 归档式消息接收
			MyApplication.getInstance().getIMClientManager().messagesProvider.putReceiveMessage(ctx, messageData.getOtherUid(), messageData);
		}
	}
	/**
	 * Same flow again, without pin state.
	 */
	public static synchronized void createSingleAlarmoldnoPin(Context ctx, Friend Friend, Message messageData, int ChatType){
		ensureFriendGId(Friend, messageData != null ? messageData.getGId() : null);
		if (shouldSkipOfflineSingleChatMessage(Friend, messageData)) {
			return;
		}
		String messageContentForShow = parseMessageForShow(ctx, messageData.getTxt(), messageData.getMsgType());
		
		// Uses ThemeAndFingerprint.timeOfFingerprint(fp) as the time instead of getTime(), the same fallback getMessageTimeMillis
		// uses.
		MyApplication.getInstance().getIMClientManager().alarmsProvider.addChatMessageAlarm(ctx, messageData.getFid(), 1, Friend
				, messageContentForShow, ChatType,com.github.promeg.pinyinhelper.ThemeAndFingerprint.timeOfFingerprint(messageData.getFp()), messageData.getType());
		
		messageData.setSendStatusSecondary(Message.SendStatusSecondary.none);
		messageData.setSendStatus(Message.SendStatus.beReceived);
		
		// 会话控制消息不入库
		if (!isSessionControlMessage(messageData)) {
			// 归档式消息接收
			MyApplication.getInstance().getIMClientManager().messagesProvider.putReceiveMessage(ctx, messageData.getOtherUid(), messageData);
		}
	}
	/**
	 * An existing gId is never replaced. Otherwise the preferred id is used, and failing that, a
	 * lookup by uid through sessions.
	 */
	public static void ensureFriendGId(Friend Friend, String preferredGId) {
		if (Friend == null || !TextUtils.isEmpty(Friend.getGId())) {
			return;
		}
		if (!TextUtils.isEmpty(preferredGId)) {
			Friend.setGId(preferredGId);
			return;
		}
		String resolved = lookupGIdForFriendUid(Friend.getUserUid());
		if (!TextUtils.isEmpty(resolved)) {
			Friend.setGId(resolved);
		}
	}
	/** 合并本地/内存好友的 pullBlackTime 与黑名单标记 */
	public static void mergeBlockedFieldsFromExisting(Friend incoming, Friend existing) {
		if (incoming == null || existing == null) {
			return;
		}
		long inBlack = parsePullBlackTimeMillis(incoming);
		long exBlack = parsePullBlackTimeMillis(existing);
		if (exBlack > inBlack) {
			incoming.setPullBlackTime(existing.getPullBlackTime());
		} else if (inBlack <= 0 && !TextUtils.isEmpty(existing.getPullBlackTime())) {
			incoming.setPullBlackTime(existing.getPullBlackTime());
		}
		if (existing.isBlockedByFriend() && !incoming.isBlockedByFriend()) {
			incoming.setBlockedByFriend(false);
		} else {
			incoming.setBlockedByFriend(incoming.isBlockedByFriend() || existing.isBlockedByFriend());
		}
	}
	/**
	 * Empty or non-numeric text gives -1, which every caller reads as "no pull-black time". Values
	 * parse as seconds or milliseconds through normalizeToMillis.
	 */
	public static long parsePullBlackTimeMillis(Friend Friend) {
		if (Friend == null || TextUtils.isEmpty(Friend.getPullBlackTime())) {
			return -1L;
		}
		try {
			return normalizeToMillis(Long.parseLong(Friend.getPullBlackTime()));
		} catch (NumberFormatException e) {
			return -1L;
		}
	}

	/** 秒级时间戳转换为毫秒 */
	private static long normalizeToMillis(long timeValue) {
		if (timeValue <= 0) {
			return timeValue;
		}
		if (timeValue < 1000000000000L) {
			return timeValue * 1000L;
		}
		return timeValue;
	}

	/**
	 * A positive stored time wins. Otherwise the time is taken from the fp, and -1 is returned
	 * when neither is available. Both paths are normalized to milliseconds.
	 */
	public static long getMessageTimeMillis(Message message) {
		if (message == null) {
			return -1L;
		}
		if (message.getTime() != null && message.getTime() > 0) {
			return normalizeToMillis(message.getTime());
		}
		Long timeFromFp = com.github.promeg.pinyinhelper.ThemeAndFingerprint.timeOfFingerprint(message.getFp());
		return timeFromFp != null ? normalizeToMillis(timeFromFp) : -1L;
	}

	/**
	 * Searches in-memory sessions first, requiring a single chat of the received-message kind with
	 * this uid. It then searches all stored sessions of the current user, requiring only single
	 * type and uid. The first match wins. ConcurrentHashMap iteration order is unspecified, so
	 * with several matches any one may be returned.
	 */
	public static String lookupGIdForFriendUid(String Uid) {
		if (TextUtils.isEmpty(Uid)) {
			return null;
		}
		IMClientManager mim = MyApplication.getInstance().getIMClientManager();
		if (mim == null) {
			return null;
		}
		AlarmsProviders alarmsProvider = mim.alarmsProvider;
		if (alarmsProvider != null) {
			ConcurrentHashMap<String, ChatSession> alarmMap = alarmsProvider.getAlarmMap();
			if (alarmMap != null) {
				for (ChatSession lcm : alarmMap.values()) {
					if (lcm != null
							&& lcm.getType() == ChatType.CHATTYPE_SINGLE
							&& lcm.getMsgType() == AlarmMessageType.reviceMessage
							&& TextUtils.equals(Uid, lcm.getUId())) {
						return lcm.getGId();
					}
				}
			}
		}
		LUserInfo uc = IMClientManager.getCurrentUser();
		if (uc != null) {
			try {
				for (ChatSession lcm : DbSingleton.getInstance(MyApplication.getInstance())
						.getDb().getChatSessionDao().getAllChatSession(uc.getUser_uid())) {
					if (lcm != null && lcm.getType() == ChatType.CHATTYPE_SINGLE
							&& TextUtils.equals(Uid, lcm.getUId())) {
						return lcm.getGId();
					}
				}
			} catch (Exception e) {
				Log.w(TAG, e);
			}
		}
		return null;
	}

    /**
     * The removal call gets only a stub carrying the recalled message's source fp, keyed by the
     * group id. The single-chat version below keys by the other party's uid instead.
     */
    public static void recallChatMessageDataGroup(Context ctx, Message messageData){
        Message msg = new Message();
        msg.setFp(messageData.getSourceFp());

        MyApplication.getInstance().getIMClientManager().messagesProvider.removeRecallMessage(ctx, messageData.getGId(), msg);
	}

	public static void recallChatMessageDataSingle(Context ctx, Message messageData){
		Message msg = new Message();
		msg.setFp(messageData.getSourceFp());
		MyApplication.getInstance().getIMClientManager().messagesProvider.removeRecallMessage(ctx,messageData.getOtherUid() , msg);
	}

	/**
	 * 构建消息显示内容<br>
	 * 主要是区分图片、红包、文件、通话、短视频、名片等的文字显示描述
	 */
	public static String parseMessageForShow(Context ctx, String textMessage, int messageType)
	{
		String shownMessageStr = textMessage;//原始文本
		if (shownMessageStr == null){
			shownMessageStr = "";
		}

		// 对非普通文本消息进行判断（根据getMsgType）
		switch (messageType)
		{
			// 图片
			case 6:{
				shownMessageStr = "["+ctx.getString(R.string.general_image_desc)+"]";
				break;
			}
			// 红包
			case 7: {
				shownMessageStr = "["+ctx.getString(R.string.general_redpacket_desc)+"]";
				break;
			}
			// 文件
			case 14:{
				FileMeta fileMeta = FileMeta.fromJSON(shownMessageStr);
				shownMessageStr = "["+ctx.getString(R.string.general_bigfile_desc)+"]" + (fileMeta != null ? " "+fileMeta.getFileName() : "");
				break;
			}
			case 15:
				shownMessageStr = "["+ctx.getString(R.string.friend_info_call_string)+"]";
				break;
			case 16:{// 短视频
				shownMessageStr = "["+ctx.getString(R.string.general_shortvideo_desc)+"]";
				break;
			}
			case 23:
				shownMessageStr = "语音通话";
				break;
			
			// 视频
			case 24:
				shownMessageStr = "视频通话";
				break;

			// 好友分享的名片
			case 25:{
				shownMessageStr = "["+ctx.getString(R.string.chat_bottom_contact_string)+"]";
				break;
			}
			default:
				break;
		}
		return shownMessageStr;
	}

	/** 是否为群系统提示消息 */
	public static boolean isGroupAlarmSystemMessage(int msgType) {
		return msgType == 14;
	}

	/** 群系统提示消息不带发送者 fid */
	public static String resolveGroupAlarmFid(String fid, int msgType) {
		if (isGroupAlarmSystemMessage(msgType)) {
			return "";
		}
		return fid;
	}

	/**
	 * The logged-in user gets their own nickname. A friend gets the buddy remark, then the plain
	 * remark. Empty values fall through, and null means no name was found.
	 */
	public static String resolveGroupAlarmSenderNickname(String uid) {
		if (TextUtils.isEmpty(uid)) {
			return null;
		}
		if (CurrentUserChecks.isMe(uid)) {
			LUserInfo info = CurrentUser.getUserInfo();
			if (info != null && !TextUtils.isEmpty(info.getNickname())) {
				return info.getNickname();
			}
		}
		IMClientManager mim = MyApplication.getInstance().getIMClientManager();
		if (mim != null && mim.rosterProvider != null) {
			Friend friend = mim.rosterProvider.getFriendInfoByUid(uid);
			if (friend != null) {
				String name = friend.getBuddyRemark();
				if (TextUtils.isEmpty(name)) {
					name = friend.getRemark();
				}
				if (!TextUtils.isEmpty(name)) {
					return name;
				}
			}
		}
		return null;
	}

	/**
	 * 构建群在「聊天」列表中的预览文案：昵称 + 分隔符 + 消息内容。
	 */
	public static String buildGroupAlarmPreviewMsg(Context ctx, String senderName, String rawTxt, int msgType) {
		String body = parseMessageForShow(ctx, rawTxt, msgType);
		if (isGroupAlarmSystemMessage(msgType)) {
			return body;
		}
		String nickname = senderName;
		if (TextUtils.isEmpty(nickname)) {
			LUserInfo info = CurrentUser.getUserInfo();
			if (info != null && !TextUtils.isEmpty(info.getNickname())) {
				nickname = info.getNickname();
			}
		}
		if (TextUtils.isEmpty(nickname)) {
			return body;
		}
		return nickname
				+ ctx.getString(R.string.NotificationPromptHelper5)
				+ body;
	}

	/**
	 * Non-group or empty previews come back unchanged with no nickname. Otherwise the stored text
	 * is split at the first separator into nickname and body. When there is no separator, the
	 * nickname is looked up from the session's fid.
	 */
	public static GroupSessionPreview resolveGroupSessionPreview(Context ctx, ChatSession lcm) {
		GroupSessionPreview preview = new GroupSessionPreview();
		preview.displayMsg = lcm != null && lcm.getMsg() != null ? lcm.getMsg() : "";
		preview.senderNickname = null;
		if (lcm == null || lcm.getType() != ChatType.CHATTYPE_GROUP) {
			return preview;
		}
		if (TextUtils.isEmpty(preview.displayMsg)) {
			return preview;
		}
		String separator = ctx.getString(R.string.NotificationPromptHelper5);
		int idx = preview.displayMsg.indexOf(separator);
		if (idx >= 0) {
			preview.senderNickname = preview.displayMsg.substring(0, idx).trim();
			preview.displayMsg = preview.displayMsg.substring(idx + separator.length()).trim();
		} else {
			preview.senderNickname = resolveGroupAlarmSenderNickname(lcm.getFid());
		}
		return preview;
	}

	/**
	 * Result pair for group previews. senderNickname may be null when no name is known, and
	 * displayMsg is never null.
	 */
	public static class GroupSessionPreview {
		public String senderNickname;
		public String displayMsg;
	}

	/**
	 * With a session and a group id the stored per-group setting decides. Without them a missing
	 * group counts as tone on, and a known group as the opposite of its mute flag.
	 */
	public static boolean resolveGroupChatToneOpen(Context context, ChatSession lcm, Group Group) {
		if (lcm == null || Group == null || TextUtils.isEmpty(Group.getGId())) {
			return Group == null ? true : !Group.isMute();
		}
		return PreferencesToolkits.isGroupMsgToneOpen(context, Group.getGId());
	}

	/**
	 * Same rule as the group version, using the friend's gId and mute flag.
	 */
	public static boolean resolveSingleChatToneOpen(Context context, ChatSession lcm, Friend Friend) {
		if (lcm == null || Friend == null || TextUtils.isEmpty(Friend.getGId())) {
			return Friend == null ? true : !Friend.isMute();
		}
		return PreferencesToolkits.isSingleMsgToneOpen(context, Friend.getGId());
	}

	/** 置顶状态优先以 ChatSession 为准 */
	public static boolean resolvePinnedState(ChatSession lcm, Group Group) {
		if (lcm != null) {
			return lcm.isAlwaysTop();
		}
		return Group != null && Group.isTop();
	}

	/**
	 * A session's always-top flag wins. Without a session the friend's own top flag is used, and a
	 * missing friend counts as not pinned.
	 */
	public static boolean resolvePinnedState(ChatSession lcm, Friend Friend) {
		if (lcm != null) {
			return lcm.isAlwaysTop();
		}
		return Friend != null && Friend.isTop();
	}

	/**
	 * Turns the per-chat tone on exactly when isMute is false, keyed by the given gId, with no
	 * friend record needed.
	 */
	public static void setUnnotify(String gId, boolean isMute){
		if(!isMute)
			PreferencesToolkits.setSingleMsgToneOpen(MyApplication.getInstance(),true,gId);
		else
			PreferencesToolkits.setSingleMsgToneOpen(MyApplication.getInstance(),false,gId);
	}
}
