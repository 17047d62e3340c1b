/*
 * Runs a one-to-one chat screen. It builds and checks the layout, reads the peer's uid and
 * conversation id from the launching Intent, and loads stored history page by page on a
 * single-thread executor. Live message changes from a DataObservable are merged into the same list
 * the adapter draws. A shared fingerprint set stops the history loader and the observer path from
 * adding a message twice. Changes that arrive before the first load finishes wait in preChatList
 * and are replayed afterwards. Input from the bottom bar, long-press menu, multi-select,
 * favourites and activity results ends in MessageHelper or processor send calls that use the same
 * friend uid and gId.
 */
package com.belvodex.im.logic.chat_friend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.media.NetworkChecks;
import android.support.v4.media.CurrentUser;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.databinding.RefreshListTitleBinding;
import views.ViewFinder;

import com.alibaba.fastjson.JSON;
import com.ixlefen.EmotionLayout;
import com.ixlefen.bean.StickerBean;
import com.selsatec.android.DataObservable;
import com.selsatec.android.widget.HBaseActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.belvodex.im.IMClientManager;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.bean.ActionInEvent;
import com.belvodex.im.bean.EmptyBean;
import com.belvodex.im.bean.account.redpacket.RedPacketResult;
import com.belvodex.im.bean.collection.CollectionEvery;
import com.belvodex.im.bean.message.RecallMessage;
import com.belvodex.im.callback.CollectSendCallBack;
import com.belvodex.im.callback.ContactSendCallBack;
import com.belvodex.im.callback.RedPackResultCallBack;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.configure.AvatarLoader;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.custom.view.bottomview.CBFunctionLayout;
import com.belvodex.im.custom.view.bottomview.ChatBottomView;
import com.belvodex.im.custom.view.bottomview.ChatMoreToolView;
import com.belvodex.im.custom.view.bottomview.KeyboardRootLayout;
import com.belvodex.im.custom.view.bottomview.BottomViewHelper;
import com.belvodex.im.eventbus.event.CollectPreviewSendFromChatEvent;
import com.belvodex.im.eventbus.event.FriendEvent;
import com.belvodex.im.eventbus.event.RefreashMsgEvent;
import com.belvodex.im.eventbus.rxbus.support.Subscribe;
import com.belvodex.im.http.logic.dto.ExitGroupEvent;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.ChatBaseActivity;
import com.belvodex.im.logic.alarm.AlarmMessageType;
import com.belvodex.im.logic.alarm.ForwardActivity;
import com.belvodex.im.logic.alarm.MessageForwardHelper;
import com.belvodex.im.logic.alarm.ParamMapFactory;
import com.belvodex.im.logic.chat_friend.impl.ObserverProvider;
import com.belvodex.im.logic.chat_friend.impl.UnreadMessageBallonWrapper;
import com.belvodex.im.logic.chat_friend.sendfile.SendFileHelper;
import com.belvodex.im.logic.chat_friend.sendfile.SendFileProcessor;
import com.belvodex.im.logic.chat_friend.sendimg.PictureMediaPathUtil;
import com.belvodex.im.logic.chat_friend.sendimg.PreviewAndSendActivity;
import com.belvodex.im.logic.chat_friend.sendimg.SendImageWrapper;
import com.belvodex.im.logic.chat_friend.sendshortvideo.SendShortVideoHelper;
import com.belvodex.im.logic.chat_friend.sendshortvideo.SendShortVideoProcessor;
import com.belvodex.im.logic.chat_friend.sendvoice.SendVoiceDialog;
import com.belvodex.im.logic.chat_friend.sendvoice.SendVoiceProcessor;
import com.belvodex.im.logic.chat_friend.utils.ChatDataHelper;
import com.belvodex.im.logic.chat_friend.utils.ChatMessageLocateHelper;
import com.belvodex.im.logic.chat_friend.utils.FileSendHeper;
import com.belvodex.im.logic.chat_friend.utils.MessageHelper;
import com.belvodex.im.logic.chat_friend.utils.ReSendHelper;
import com.belvodex.im.logic.chat_friend.utils.StickerCollectHelper;
import com.belvodex.im.logic.more.CollectPreviewSendDedupe;
import com.belvodex.im.logic.more.CollectSendContentHelper;
import com.belvodex.im.logic.voice.VideoCallActivity;
import com.belvodex.im.logic.voice.VoiceCallActivity;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.manager.ResultCallback;
import com.belvodex.im.network.http.async.QueryFriendAsyc;
import com.belvodex.im.network.http.async.QueryOfflineChatMsgPresenter;
import com.belvodex.im.permission.PermissionManager;
import com.belvodex.im.room.DataBaseUtli;
import com.belvodex.im.room.DbSingleton;
import com.belvodex.im.room.entity.ChatSession;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.room.entity.OfflineMessageBrief;
import com.belvodex.im.room.types.ChatType;
import com.belvodex.im.room.types.MsgType;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.FloatMenuUtils;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.IntentFactory;
import com.belvodex.im.utils.ToolKits;
import com.belvodex.im.utils.pop.JerryTransformersTip;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;
import com.jalletia.devring.util.MDateUtils;
import com.luck.picture.lib.basic.IBridgePictureBehavior;
import com.luck.picture.lib.basic.PictureCommonFragment;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.noober.floatmenu.FloatMenu;
import com.noober.floatmenu.MenuItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.ralvolio.mobileimsdk.server.protocal.Protocal;

/**
 * Implements the bottom bar's keyboard and send callbacks and the picture selector's result
 * callback. Text, voice, sticker and picked-media input from those components comes back into this
 * activity, which sends it to friendUIDForInit in conversation gId.
 */
public class PrivateChatActivity extends ChatBaseActivity implements CBFunctionLayout.OnFuncKeyBoardListener, ChatBottomView.ChatBottomListener, IBridgePictureBehavior
{

	private final static String TAG = "PrivateChatActivity";

	RefreshListTitleBinding binding;

	private KeyboardRootLayout mKbRootLayout;
	private ChatBottomView mChatBottomView;
	private ChatMoreToolView mChatMoreToolView;
	EmotionLayout mEmotionLayout;
	/**
	 * This is the adapter's data. ChattingListAdapter.getChatMsgDatas returns this same list, so
	 * each change made here must be followed by notifyDataSetChanged. It is kept oldest first, and
	 * getCutTime treats index 0 as the oldest loaded message.
	 */
	private ArrayList<Message> mChatMsgList;
	/**
	 * 长按消息弹出的浮动菜单
	 */
	JerryTransformersTip popTips;
	private Point floatMenuShowPoint = new Point();
	/**
	 * 选择图片组件
	 */
	private SendImageWrapper menuWindowForSendPic = null;
	/**
	 * 发送语音组件
	 */
	private SendVoiceDialog sendVoiceDialog = null;

	private LinearLayout titlebarCenterInfo;
	private TextView nicknameView;
	private TextView statusView;
	private ImageView certView;

	private LinearLayout layoutChattingRoot = null;

	/**
	 * 好友user_uid。
	 */
	private String friendUIDForInit = null;
	/**
	 * Conversation id. It is passed to DB queries, sendAction and the send helpers, and it is
	 * matched against exit events. The live-message observable and the reload event are keyed by
	 * friendUIDForInit instead.
	 */
	private String gId = null;
	/**
	 * 是否在进入此页面时正在进行实时语音通信中。
	 */
	private boolean startupRealTimeVoiceBeCallingForInit = false;
	/**
	 * 进入此页面前已进行的实时语音通信时间。此属性用在startupRealTimeVoiceBeCallingForInit==true的情况下。
	 */
	private long startupRealTimeVoiceBeCallingTimeForInit = 0;

	/**
	 * Obtained in initToFriend. onDestroy detaches chattingDatasObserver from it, so it must stay
	 * non-null only after initToFriend has run.
	 */
	private DataObservable<Message> dataObservable = null;
	/**
	 * Fingerprints of the messages already merged into mChatMsgList, or deliberately skipped. Both
	 * loadHisData's post-execute step and observerChatChange read and write it, and that is how
	 * duplicates are caught. It is a set view backed by a ConcurrentHashMap.
	 */
	private Set<String> fingerPrintOfProtocalSet = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

	private Observer chattingDatasObserver = null;
	private Observer friendsLiveStatusChangeObs = createFriendsLiveStatusChangeObs();
	private Observer fileStatusChangedObserver = createFileStatusChangedObserver();
	/**
	 * Becomes true only when a loadHisData call with isFirstload=true completes. Until then
	 * chattingDatasObserver queues updates in preChatList instead of applying them.
	 */
	private boolean mfirstLoaded = false;
	//首次加载完成前收到的消息变更，加载完成后再处理
	private ArrayList<DataObservable.UpdateDataToObserver<Message>> preChatList = new ArrayList<>();

	/**
	 * Set before each history task starts and cleared when it finishes. While it is true, a
	 * pull-to-refresh is closed at once instead of starting a second, overlapping load.
	 */
	private volatile boolean isRefresh=false;
	/**
	 * When the value is 1, the next successful load replaces the whole list. Any other value means
	 * the load is prepended as an older page. It advances after each non-empty result, and
	 * onRefreashMsgEvent is the only place that sets it back to 1.
	 */
	private int mPage = 1;
	private int pageSize = 20;
	/**
	 * Paging boundary read on the background thread: the time of the oldest loaded message, or -1
	 * when nothing is loaded. With -1 the query fetches the latest batch. getCutTime must set it
	 * before each loadHisData call.
	 */
	private volatile long mMinTimeId = 0;
	/** 待定位的目标消息 fp（来自 Intent 或引用点击），未在列表中时等待分页加载命中。 */
	private String pendingScrollToMessageFp;
	/** 与 {@link #pendingScrollToMessageFp} 配套：定位到后需要高亮的消息 fp。 */
	private String pendingHighlightMessageFp;
	/**
	 * 为定位目标消息已翻页加载的次数，达到 {@link #MAX_SCROLL_FP_LOADS} 后放弃定位并
	 * {@link ChatListAdapter#showLastItem()} 收尾。
	 */
	private int scrollToFpLoadAttempts = 0;
	/**
	 * Upper bound on extra history pages loaded while hunting for a quoted or Intent-targeted
	 * message. Once it is reached the search is dropped and the list jumps to the end.
	 */
	private static final int MAX_SCROLL_FP_LOADS = 25;
	/**
	 * One worker thread with an unbounded queue. History tasks and pending-message lookups
	 * therefore run one at a time, in the order they were submitted. onDestroy shuts it down, and
	 * the default rejection policy refuses tasks submitted after that.
	 */
	public final ExecutorService dbExecutorService = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(Integer.MAX_VALUE));
	@Override
	public int getLayoutId() {
		return R.layout.activity_private_chat;
	}

	/**
	 * Inflates the layout by hand and checks the required views in nesting order. missingId is
	 * updated before each lookup, so the thrown NullPointerException names the first view that is
	 * absent. The binding is built and set as the content view only when every lookup succeeds. A
	 * null mActivity returns before any of this.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		if (mActivity == null) {
			return;
		}
		View rootView = getLayoutInflater().inflate(R.layout.activity_private_chat, null, false);
		int missingId = R.id.bb_chatting_list_view_rootLL;
		// The root LinearLayout, bottom view, unread balloon and keyboard root are only checked
		// for presence here. The binding keeps references to the refresh layout, send-time label,
		// list and title bar.
		if ((LinearLayout) ViewFinder.findChildViewById(R.id.bb_chatting_list_view_rootLL, rootView) != null) {
			missingId = R.id.bb_smartRefreshLayout_chat;
			SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewFinder.findChildViewById(R.id.bb_smartRefreshLayout_chat, rootView);
			if (refreshLayout != null) {
				missingId = R.id.bb_tv_sendtime;
				TextView sendTimeView = (TextView) ViewFinder.findChildViewById(R.id.bb_tv_sendtime, rootView);
				if (sendTimeView != null) {
					missingId = R.id.chatting_list_view_chatBottomView;
					if ((ChatBottomView) ViewFinder.findChildViewById(R.id.chatting_list_view_chatBottomView, rootView) != null) {
						missingId = R.id.chatting_list_view_unreadBallonBtn;
						if ((TextView) ViewFinder.findChildViewById(R.id.chatting_list_view_unreadBallonBtn, rootView) != null) {
							missingId = R.id.kb_root_layout;
							if ((KeyboardRootLayout) ViewFinder.findChildViewById(R.id.kb_root_layout, rootView) != null) {
								missingId = R.id.private_chat_list_view;
								ListView listView = (ListView) ViewFinder.findChildViewById(R.id.private_chat_list_view, rootView);
								if (listView != null) {
									missingId = R.id.private_chat_page_title_bar;
									CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(R.id.private_chat_page_title_bar, rootView);
									if (titleBar != null) {
										// The inflated root must be a FrameLayout, otherwise this
										// cast throws.
										FrameLayout rootLayout = (FrameLayout) rootView;
										binding = new RefreshListTitleBinding(rootLayout, refreshLayout, sendTimeView, listView, titleBar);
										setContentView(rootLayout);
										return;
									}
								}
							}
						}
					}
				}
			}
		}
		throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
	}

	/**
	 * parseChatIntent returns a positional list that is cast without checks: index 0 is the friend
	 * uid, 1 the conversation id, 2 a boolean and 3 a long. The order and types must match what
	 * the helper builds.
	 */
	@Override
	public void initDataFromIntent() {
		Intent i = getIntent();

		/* 取得聊天对象基本信息 */
		ArrayList datas = IntentFactory.parseChatIntent(i);
		this.friendUIDForInit = (String) datas.get(0);
		this.gId = (String) datas.get(1);
		this.startupRealTimeVoiceBeCallingForInit = (boolean) datas.get(2);
		this.startupRealTimeVoiceBeCallingTimeForInit = (long) datas.get(3);
		// An Intent target only sets the scroll fp and not the highlight fp, so it is scrolled to
		// without being highlighted. The first history load picks it up through
		// tryScrollToPendingMessageFpAfterLoad and skips its usual jump to the bottom.
		this.pendingScrollToMessageFp = i.getStringExtra("__scroll_to_message_fp__");
	}

	/**
	 * Looks up the header views inside the title bar's center custom view. refreshLiveStatusUI and
	 * refreshLiveStatusUIAuto use these fields, so they must not run before this.
	 */
	@Override
	public void initImmersionBar() {
		super.initImmersionBar();
		titlebarCenterInfo = (LinearLayout) binding.titleBar.getCenterCustomView().findViewById(R.id.chat_header_center_info);
		nicknameView = (TextView) binding.titleBar.getCenterCustomView().findViewById(R.id.chat_header_center_nickname);
		statusView = (TextView) binding.titleBar.getCenterCustomView().findViewById(R.id.chat_header_center_live_status);
		certView = (ImageView) binding.titleBar.getCenterCustomView().findViewById(R.id.chat_header_center_cert);
	}


	public void queryFriendOnClick(View view)
	{
		/* 实时从服务端查询好友资料 */
		new QueryFriendAsyc(mActivity).queryFriend(friendUIDForInit, false);
	}

	/**
	 * On the title-bar back button, the first press only leaves multi-select mode when it is
	 * active. Otherwise the activity finishes.
	 */
	public void exitOrFinish(View view)
	{
		if(exitMessageSelectionModeIfNeeded()) {
			return;
		}
		finish();
	}

	public void onMultiSelectCancel(View view) {
		exitMessageSelectionMode();
	}

	public void onMultiSelectForward(View view) {
		forwardSelectedMessages();
	}

	/**
	 * A quote already in the loaded list is scrolled to and highlighted at once. Otherwise the fp
	 * becomes both the scroll and the highlight target, the attempt counter restarts, and the
	 * search may page back through the database.
	 */
	void onReplyQuoteClick(String targetFp) {
		if(TextUtils.isEmpty(targetFp) || mChatMsgList == null || binding == null) {
			return;
		}
		int pos = ChatMessageLocateHelper.findMessagePosition(mChatMsgList, targetFp);
		if(pos >= 0) {
			ChatMessageLocateHelper.scrollToAndHighlight(binding.listView, pos);
		} else {
			pendingScrollToMessageFp = targetFp;
			pendingHighlightMessageFp = targetFp;
			scrollToFpLoadAttempts = 0;
			tryScrollToPendingMessageFpAfterLoad();
		}
	}

	/** 清空待定位的目标消息。 */
	private void clearPendingScrollState() {
		pendingScrollToMessageFp = null;
		pendingHighlightMessageFp = null;
	}

	/**
	 * Called after every history load and when a reply-quote search starts. A linear scan of the
	 * loaded list looks for the pending fp. If it is not present and the cap is not reached, the
	 * check moves to the database on dbExecutorService.
	 */
	private void tryScrollToPendingMessageFpAfterLoad()
	{
		if(TextUtils.isEmpty(pendingScrollToMessageFp) || mChatMsgList == null || binding == null) {
			return;
		}
		final String fpToLocate = pendingScrollToMessageFp;
		int index = -1;
		for(int i = 0; i < mChatMsgList.size(); i++) {
			Message m = mChatMsgList.get(i);
			if(m != null && fpToLocate.equals(m.getFp())) {
				index = i;
				break;
			}
		}
		if(index >= 0) {
			final int matchIndex = index;
			// The highlight is used only when the same fp was also set as the highlight target,
			// which onReplyQuoteClick does. Intent targets only smooth-scroll.
			final boolean highlight = fpToLocate.equals(pendingHighlightMessageFp);
			// Posted so the scroll runs after the list has processed any data change just made.
			// The pending fields are cleared right away, before the runnable runs, so a later load
			// does not find the target a second time.
			binding.listView.post(() -> {
				if(binding == null || binding.listView == null) return;
				if(highlight) {
					ChatMessageLocateHelper.scrollToAndHighlight(binding.listView, matchIndex);
				} else {
					binding.listView.smoothScrollToPosition(matchIndex);
				}
			});
			pendingScrollToMessageFp = null;
			pendingHighlightMessageFp = null;
			scrollToFpLoadAttempts = 0;
			return;
		}
		// 已到分页上限仍未命中：结束 pending，拉底
		if(scrollToFpLoadAttempts >= MAX_SCROLL_FP_LOADS) {
			pendingScrollToMessageFp = null;
			pendingHighlightMessageFp = null;
			scrollToFpLoadAttempts = 0;
			if(listAdapter != null) {
				listAdapter.showLastItem();
			}
			return;
		}
		// This runs behind any history task already queued, so the lookup sees the list state left
		// by that load.
		dbExecutorService.execute(() -> locatePendingMessageInDb(fpToLocate));
	}

	/** 后台查库：目标消息属于当前会话且早于已加载的首条时继续翻页，否则结束定位。 */
	private void locatePendingMessageInDb(String fpToLocate)
	{
		LUserInfo userInfo = CurrentUser.getUserInfo();
		// Without a logged-in user the search is dropped quietly. The list is not moved.
		if(userInfo == null) {
			runOnUiThread(() -> clearPendingScrollState());
			return;
		}
		Message target = DbSingleton.getInstance(MyApplication.getInstance()).getDb().getMessageDao().getMessageByfp(fpToLocate, userInfo.getUser_uid());
		// The target must exist for this user and belong to this conversation. Anything else ends
		// the search with a jump to the last item.
		if(target != null && TextUtils.equals(target.getGId(), gId)) {
			// The list and the attempt counter belong to the UI thread, so the checks run there.
			runOnUiThread(() -> {
				// A newer quote click may have replaced the target while this query waited in the
				// queue. The stale result is then ignored.
				if(!fpToLocate.equals(pendingScrollToMessageFp)) {
					return;
				}
				// With nothing loaded there is no oldest time to page back from, so the search
				// ends at the bottom.
				if(mChatMsgList.isEmpty()) {
					pendingScrollToMessageFp = null;
					pendingHighlightMessageFp = null;
					scrollToFpLoadAttempts = 0;
					if(listAdapter != null) {
						listAdapter.showLastItem();
					}
					return;
				}
				// The target is not older than the first loaded message but still was not found in
				// the list, so paging back cannot reach it. The search stops without moving. For
				// example, with the first loaded time at 1000, a target at 1200 stops here, while
				// one at 800 pages back.
				if(target.getTime() >= mChatMsgList.get(0).getTime()) {
					pendingScrollToMessageFp = null;
					pendingHighlightMessageFp = null;
					scrollToFpLoadAttempts = 0;
					return;
				}
				// Counted here on the UI thread; the cap is checked in
				// tryScrollToPendingMessageFpAfterLoad.
				scrollToFpLoadAttempts++;
				// This starts another older page. Its onPostExecute calls
				// tryScrollToPendingMessageFpAfterLoad again, which closes a loop bounded by
				// MAX_SCROLL_FP_LOADS.
				getCutTime();
				loadHisData(false, false);
			});
			return;
		}
		// The target is not in the database, or it belongs to another conversation. Either way the
		// search ends at the bottom of the list.
		runOnUiThread(() -> {
			pendingScrollToMessageFp = null;
			pendingHighlightMessageFp = null;
			scrollToFpLoadAttempts = 0;
			if(listAdapter != null) {
				listAdapter.showLastItem();
			}
		});
	}

	private void smartRefreshListens()
	{
		binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				// A pull-down loads the page older than the current first message. The send-time
				// label is hidden first. While a load is running, the refresh animation is closed
				// without loading.
				if(!isRefresh) {
					if(listAdapter!= null&& listAdapter.tvSendtime!= null)
					{
						listAdapter.tvSendtime.setVisibility(View.GONE);
					}
					getCutTime();
					loadHisData(false, false);
				}else {
					binding.refreshLayout.finishRefresh();
				}
			}
		});
	}
	/**
	 * Sets the paging boundary from the oldest loaded message at index 0. An empty or null list
	 * gives -1, which makes loadHisData fetch the latest batch instead.
	 */
	private void getCutTime() {
		if(mChatMsgList!= null&& mChatMsgList.size()>0) {
			mMinTimeId = mChatMsgList.get(0).getTime();
		}else {
			mMinTimeId = -1;
		}
	}

	/**
	 * Loads one batch of history. isFirstload marks the end of the initial load, which releases
	 * queued live updates. isFormSend makes a prepended page jump to the end instead of keeping
	 * the reading position. The query and filtering run on dbExecutorService, and list changes
	 * happen in onPostExecute on the UI thread.
	 */
	@SuppressLint("StaticFieldLeak")
	private void loadHisData(boolean isFormSend, boolean isFirstload) {
		// The user is read on the UI thread before the task starts. If it is null, the background
		// call to getUser_uid throws, the catch block logs it, and the task returns null.
		LUserInfo lUserInfo= CurrentUser.getUserInfo();
		isRefresh = true;
		AsyncTask<Object, Object, List<Message>> task = new AsyncTask<Object, Object, List<Message>>() {

			@Override
			protected List<Message> doInBackground(Object... params) {
				try {
					Friend resolvedFriend = ChatDataHelper.resolveFriendForOfflineSync(friendUIDForInit);
					List<Message> res;
					// -1 selects the latest-batch query. Any other value is the oldest loaded
					// time, which bounds the page query.
					if(mMinTimeId == -1) {
						res = DbSingleton.getInstance(MyApplication.getInstance()).getDb().getMessageDao().loadLimitWebSendMessagesByChatId100(gId,lUserInfo.getUser_uid());
					} else {
						res = DbSingleton.getInstance(MyApplication.getInstance()).getDb().getMessageDao().loadLimitMessagesByGId(gId, lUserInfo.getUser_uid(), mMinTimeId);
					}
					// Both helpers work on the fetched list before it leaves the background
					// thread.
					ChatDataHelper.filterOfflineSingleChatMessages(resolvedFriend, res);
					ChatDataHelper.logDbHistoryReplyFpMessages("single", gId, res);
					return res;
				} catch (Exception e) {
					Log.w(TAG, e);
				}
				// Reached only after an exception. onPostExecute clears the flag again in any
				// case.
				isRefresh = false;

				return null;
			}
			@Override
			protected void onPostExecute(List<Message> result) {
				super.onPostExecute(result);
				// The page may have been destroyed while the query ran. A null mActivity stops all
				// list work.
				if(mActivity == null) {
					return;
				}
				isRefresh = false;
				//因为是异步操作，返回的时候页面可能以及被销毁
				SmartRefreshLayout refreshLayout = binding.refreshLayout;
				if(refreshLayout==null)
				{
					return;
				}
				refreshLayout.finishRefresh();
				String briefId="";
				int briefPage=0;
				// An empty or failed result leaves the list and mPage untouched. It still goes on
				// to replay queued updates, run the brief lookup and retry the pending search.
				if(result==null || result.isEmpty()) {

				} else {
					if(mPage == 1) {
						// First page: the loaded list and the fingerprint set are rebuilt from
						// scratch. Every fetched fp is recorded, including messages dropped below.
						// A later live add of a dropped message is therefore ignored as a
						// duplicate.
						mChatMsgList.clear();
						// 重置指纹集合，避免重复加载时被误判为重复消息
						fingerPrintOfProtocalSet.clear();

						// 首屏：倒序从后往前遍历，移除通话信令消息和已撤回消息
						for (int i = result.size() - 1; i >= 0; i--) {
							Message msg = result.get(i);
							// 记录当前指纹到集合中
							fingerPrintOfProtocalSet.add(msg.getFp());
							// The brief id and page come from the first message carrying a brief
							// id, scanning from the end of the result.
							if(TextUtils.isEmpty(briefId)&& !TextUtils.isEmpty(msg.getBriefId())){
								briefId= msg.getBriefId();
								briefPage= msg.getBriefPage();
							}

							int imType = msg.getMsgType();
							String action = msg.getAction();
							// The result is walked backwards, so removing index i does not shift
							// the entries still to be visited. Types 23 and 24 with action start
							// or agree are dropped, and so is any revoked message.
							if ((imType == 23 || imType == 24)
									&& ("start".equals(action) || "agree".equals(action))) {
								result.remove(i); // 从列表中删除消息
							} else if (msg.isRevoked()) {
								result.remove(i); // 从列表中删除消息
							}
						}
						mChatMsgList.addAll(result);
						listAdapter.notifyDataSetChanged();
						// When a target is pending, the jump to the end is skipped. The
						// tryScrollToPendingMessageFpAfterLoad call at the end of this method
						// positions the list instead.
						if(TextUtils.isEmpty(pendingScrollToMessageFp)) {
							listAdapter.showLastItem();
						}
					} else {
						// Later pages add only messages whose fp is not yet in the set. As on the
						// first page, the fp of a filtered-out message is still recorded.
						ArrayList<Message> resutl = new ArrayList<>();
						// 分页加载：倒序从后往前遍历，移除通话信令消息和已撤回消息
						for (int i = result.size() - 1; i >= 0; i--) {
							if(TextUtils.isEmpty(briefId)&& !TextUtils.isEmpty(result.get(i).getBriefId())){
								briefId= result.get(i).getBriefId();
								briefPage= result.get(i).getBriefPage();
							}
							// 检查是否已存在相同指纹的消息，避免重复添加
							if (!fingerPrintOfProtocalSet.contains(result.get(i).getFp())) {
								fingerPrintOfProtocalSet.add(result.get(i).getFp());

								Message _msg = result.get(i);

								int imType = _msg.getMsgType();
								String action = _msg.getAction();
								if (
										((imType == 23||imType == 24 )
										 && ("start".equals(action)|| "agree".equals(action)))
								  		|| _msg.isRevoked()) {
									// 跳过不需要显示的消息，不添加
								} else {
									resutl.add(result.get(i)); // 正常消息才添加
								}
							}
						}
						// 翻页反转：从后往前遍历后反转保序（老消息在前）
						Collections.reverse(resutl);

						// Messages were collected newest first and then reversed, so they are back
						// in result order. For example, result [a,b,c] is collected as [c,b,a] and
						// reversed to [a,b,c] before being prepended.
						if(resutl.size()>0) {
							// 将新数据添加到消息列表顶部
							mChatMsgList.addAll(0,resutl);
							listAdapter.notifyDataSetChanged();
							if(isFormSend) {
								listAdapter.showLastItem();
							} else {
								// This keeps the message that was on top before the load at the
								// top of the screen. With 20 prepended messages, item 20, formerly
								// item 0, is placed at the top.
								binding.listView.setSelectionFromTop(resutl.size(), 0);
							}
						}else{
							// A page that added nothing new returns here. It skips mPage++, the
							// replay of queued updates and the brief lookup, but it still advances
							// the pending search, which ends at the cap.
							tryScrollToPendingMessageFpAfterLoad();
							return;
						}
					}
					// Advancing from 1 makes every later load prepend instead of replacing.
					mPage++;
				}
				// This is set even when the first query returned nothing or failed, so live
				// updates stop queuing once the initial load has finished.
				if(isFirstload)
				{
					mfirstLoaded = true;
				}
				// Queued updates are applied in arrival order. An add is skipped when its fp is
				// empty or already present from the database. Other update types are applied as
				// they are.
				if(preChatList!= null&&preChatList.size()>0)
				{
					for(int i =0;i<preChatList.size();i++)
					{
						if(preChatList.get(i).getUpdateType() == DataObservable.UpdateTypeToObserver.add)
						{
							Message _message = preChatList.get(i).getExtraData();
							if(_message!= null&& !TextUtils.isEmpty(_message.getFp())) 
							{//防止重复添加
								if(!fingerPrintOfProtocalSet.contains(_message.getFp()))
								{
									observerChatChange(preChatList.get(i));
								}								
							}

						}else 
						{
							observerChatChange(preChatList.get(i));
						}
						
					}
				}
				preChatList.clear();
				// No brief id in this batch: the loaded list is scanned from index min(size-1, 50)
				// down to 0. For example, with 80 loaded messages it checks indices 50 to 0, and
				// the highest index that has a brief id wins.
				if(TextUtils.isEmpty(briefId)&&mChatMsgList.size()>0)
				{
					int maxSize=50;
					int maxSizeIndex=mChatMsgList.size()-1;
					if(maxSizeIndex>maxSize)
					{
						maxSizeIndex=maxSize;
					}
					for (int i = maxSizeIndex; i >= 0; i--) {
						// 查找消息简报id
						if(TextUtils.isEmpty(briefId)&& !TextUtils.isEmpty(mChatMsgList.get(i).getBriefId())){
							briefPage= mChatMsgList.get(i).getBriefPage();
							briefId= mChatMsgList.get(i).getBriefId();
						}
					}

				}

				if(!TextUtils.isEmpty(briefId)){
					String userId = IMClientManager.getCurrentUserId();
					int finalBriefPage = briefPage;
					DataBaseUtli.queryMsgBrief(userId, briefId,new ResultCallback<OfflineMessageBrief>() {

						public void onProgress(int progress) {
						}

						@Override
						public void onResult(int code, OfflineMessageBrief codeMessage) {

							if(codeMessage!=null){
								Log.e("queryMsgBrief","chatting  "+codeMessage.getSunPage()+ " "+finalBriefPage+" "+codeMessage.getId()+ "  "+codeMessage.getPage()+"  readtime is "+codeMessage.getReadTime() );
								// Requests the next server page of offline messages when the
								// stored brief page is below briefPage+2 and does not exceed the
								// sum page. For example, briefPage 3, stored page 4 and sum page 6
								// give 5>4 and 4<=6, so page 5 is requested.
								if((finalBriefPage +2) > codeMessage.getPage()&& codeMessage.getPage()<=codeMessage.getSunPage()) {
									int pageNumberrr = codeMessage.getPage() + 1;
									int pageNumber = pageNumberrr;
									QueryOfflineChatMsgPresenter.msgQuery(userId, codeMessage.getReadTime(), codeMessage.getCurrTime(), codeMessage.getGName(),
											codeMessage.getChatType(), codeMessage.getGId(),
											codeMessage.getUId(), pageNumber,
											codeMessage.getPageSize(), false, 2);
								}
							}
						}
					});
				}
				// Each finished load ends by retrying the pending target, which is how the paging
				// search moves forward.
				tryScrollToPendingMessageFpAfterLoad();
			}
		};

		// Running on dbExecutorService instead of the default AsyncTask executor keeps history
		// loads in order with the pending-message DB lookups.
		task.executeOnExecutor(dbExecutorService);
	}


	/**
	 * Sends more-tool panel clicks into chatMoreToolItemClick by their item id.
	 */
	private void chatBottomViewListener()
	{
		mChatMoreToolView.setOnItemClickListener(new ChatMoreToolView.OnItemClickListener() {
			@Override
			public void onItemClick(int moreItemMeta, ChatMoreToolView.Item item) {
				chatMoreToolItemClick(moreItemMeta);
			}
		});
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initChatFunctionsLisnter() {

		// Any down, move or up on the message list collapses the bottom bar's open panel or
		// keyboard state.
		binding.listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_MOVE:
						mChatBottomView.resetFunctionState();
						break;
				}
				// The return value comes from the activity's onTouchEvent. When that is false, the
				// ListView still handles the gesture itself.
				return PrivateChatActivity.super.onTouchEvent(event);
			}
		});
	}

	/**
	 * Ids come from ChatMoreToolView items, and ids not listed here do nothing. The request codes
	 * started here are matched in onActivityResult: the recorder result by
	 * SHORTVIDEO_RECORD_RESULT_FROM_ACTIVITY and the system file picker by 980.
	 */
	private void chatMoreToolItemClick(int moreItemMeta) {
		switch (moreItemMeta) {
			case 3001: // 相册
				usePhotoAlbum(1);
				break;
			case 3002: { // 拍照
				menuWindowForSendPic.doTakePhoto();
			}
			break;
			case 3007: // 录制短视频
				// The recorder starts only from the permission callback, after camera and
				// microphone have been granted.
				PermissionManager.requestCameraAndMicrophone(this, new Observer() {
					@Override
					public void update(Observable o, Object arg) {
						startActivityForResult(IntentFactory.createShortVideoRecordActivityIntent(PrivateChatActivity.this), SendShortVideoHelper.SHORTVIDEO_RECORD_RESULT_FROM_ACTIVITY);
					}
				});
				break;
			case 3008: { // 红包
				if(mChatBottomView!= null)
				{
					mChatBottomView.showRedPackSheet();
				}
			}
			break;
			case 3006: { // 文件
				Intent newIntent = new Intent(Intent.ACTION_GET_CONTENT);
				newIntent.setType("*/*");
				newIntent.addCategory(Intent.CATEGORY_OPENABLE);
				startActivityForResult(newIntent, 980);
			}
			break;
		}
	}

	/**
	 * Announces entry with an in action, restores any saved draft and the peer's badge and online
	 * state, then starts the first history load before subscribing to live changes. Registration
	 * happens on the UI thread before the load's onPostExecute can run, so changes arriving in
	 * between are queued instead of lost.
	 */
	private void initToFriend(){
		// 通知进入会话
		MessageHelper.sendAction(gId, "in", 0);

		Friend friend = MyApplication.getInstance().getIMClientManager().rosterProvider.getFriendInfoByUid(friendUIDForInit);

		ChatSession chatSession = MyApplication.getInstance().getIMClientManager().alarmsProvider.getAlarmMessage(AlarmMessageType.getAlarmUniqueKey(gId, AlarmMessageType.reviceMessage));
		if (chatSession != null) {
			if (!TextUtils.isEmpty(chatSession.getEdit())) {
				mChatBottomView.getEditView().setText(chatSession.getEdit());
				// The cursor goes to the trimmed length. For a draft "hi  " of length 4 it lands
				// at 2, not after the trailing spaces.
				mChatBottomView.getEditView().setSelection(chatSession.getEdit().trim().length());
			}
		}

		if (friend != null) {
			if (friend.getIsCert() == 1) {
				certView.setVisibility(View.VISIBLE);
			} else {
				certView.setVisibility(View.GONE);
			}
			refreshLiveStatusUI(friend.isOnline());
		}

		chattingDatasObserver = new Observer() {
			@Override
			public void update(Observable o, Object arg) {
				//页面已销毁则不再处理
				if (mActivity == null) {
					return;
				}
				if(arg== null) return;
				DataObservable.UpdateDataToObserver<Message> _message =  (DataObservable.UpdateDataToObserver<Message>) arg;
				// Until the initial load completes, updates are only queued. onPostExecute replays
				// them after the list is built, so they cannot be overwritten by the first page's
				// clear.
				if(!mfirstLoaded)
				{
					preChatList.add(_message);
				}else 
				{
					observerChatChange(_message);
				}
				
			}
		};
		// 加载历史消息
		getCutTime();
		loadHisData(true, true);
		// The observable is obtained by friend uid, not by gId.
		dataObservable = MyApplication.getInstance().getIMClientManager().messagesProvider.getDataObervable(this, friendUIDForInit);
		dataObservable.addObserver(chattingDatasObserver);
	}

	/** 观察模式更新列表信息 */
	private void observerChatChange(DataObservable.UpdateDataToObserver<Message> upateDataObserver) {
		// 变更集合中的数据
		switch (upateDataObserver.getUpdateType()) {
			// Drops an add whose fp is already merged, then records the fp and places the message
			// by time against the loaded range. Messages are read as oldest first at index 0 and
			// newest last.
			case add:
				// 防呆：该指纹消息已经存在于集合中
				if (fingerPrintOfProtocalSet.contains(upateDataObserver.getExtraData().getFp())) {
					return;
				}
				// 新消息加入集合
				fingerPrintOfProtocalSet.add(upateDataObserver.getExtraData().getFp());

				// 按消息时间控制消息插入列表的位置
				if (mChatMsgList.size() >= 20) {
					// 当前时间
					long time = upateDataObserver.getExtraData().getTime();
					// 上次加载的消息里最小时间
					long minLoadTime = mChatMsgList.get(0).getTime();
					// With a full first page loaded, a message older than everything shown is not
					// inserted, and its fp is removed again so a later page can load it. For
					// example, with loaded times 1000 to 5000, a message at 800 is dropped here,
					// 6000 is appended and 3000 is appended and then sorted.
					if (time < minLoadTime) {
						// Older than the loaded range: not inserted now, so paging must still load it.
						fingerPrintOfProtocalSet.remove(upateDataObserver.getExtraData().getFp());
					}
					// 上次加载的消息里最大时间，即列表最后一条
					long maxLoadTime = mChatMsgList.get(mChatMsgList.size() - 1).getTime();
					if (time >= maxLoadTime) {
						// 增加消息
						mChatMsgList.add(upateDataObserver.getExtraData());
						listAdapter.notifyDataSetChanged();
					}
					if (minLoadTime <= time && time < maxLoadTime) {
						// 增加消息后，重新排序
						mChatMsgList.add(upateDataObserver.getExtraData());
						sortList();
						listAdapter.notifyDataSetChanged();
					}
				} else if (mChatMsgList.size() > 0 && mChatMsgList.size() < 20) {
					// 当前时间
					long time = upateDataObserver.getExtraData().getTime();
					// 上次加载的消息里最小时间
					long minLoadTime = mChatMsgList.get(0).getTime();
					// 上次加载的消息里最大时间，即列表最后一条
					long maxLoadTime = mChatMsgList.get(mChatMsgList.size() - 1).getTime();
					// With fewer than 20 messages loaded, an older message is put at the front
					// instead of being dropped.
					if (time < minLoadTime) {
						mChatMsgList.add(0, upateDataObserver.getExtraData());
						listAdapter.notifyDataSetChanged();
					}
					if (time >= maxLoadTime) {
						// 增加消息
						mChatMsgList.add(upateDataObserver.getExtraData());
						listAdapter.notifyDataSetChanged();
					}
					if (minLoadTime <= time && time < maxLoadTime) {
						// 增加消息后，重新排序
						mChatMsgList.add(upateDataObserver.getExtraData());
						sortList();
						listAdapter.notifyDataSetChanged();
					}
				} else if (mChatMsgList.size() == 0) {
					mChatMsgList.add(upateDataObserver.getExtraData());
					listAdapter.notifyDataSetChanged();
				}
				break;
			// Replaces the matching entry, searching from the newest. Before the swap, the
			// incoming copy takes the reply fp and outbound image state from the listed message,
			// because the callback copy may lack them. It is written to the database only when it
			// carries a reply reference.
			case set:
				if (upateDataObserver.getExtraData() == null)
					break;
				if (mChatMsgList.size() > 0) {
					Message extraData = upateDataObserver.getExtraData();
					for (int i = mChatMsgList.size() - 1; i >= 0; i--) {
						Message chatMsg = mChatMsgList.get(i);
						if (chatMsg != null && TextUtils.equals(chatMsg.getFp(), extraData.getFp())) {
							fingerPrintOfProtocalSet.add(extraData.getFp());
							// 回调中的消息可能缺少 replyFp；以列表中该条消息补齐后写库。
							Message.mergeReplyFpIfMissing(extraData, chatMsg);
							Message.mergeOutboundImageState(extraData, chatMsg);
							listAdapter.getChatMsgDatas().set(i, extraData);
							if (extraData.hasReplyReference()) {
								MyApplication.getInstance().getIMClientManager().messagesProvider.saveToSqlite(mActivity, extraData);
							}
							listAdapter.notifyDataSetChanged();
							break;
						}
					}
				}
				listAdapter.notifyDataSetChanged();
				break;
			// A failed send only marks the existing entry in place. The message object is not
			// replaced.
			case setFaild:
				if (upateDataObserver.getExtraData() == null)
					break;
				if (mChatMsgList.size() > 0) {
					Message extraData = upateDataObserver.getExtraData();
					for (int i = mChatMsgList.size() - 1; i >= 0; i--) {
						Message chatMsg = mChatMsgList.get(i);
						if (chatMsg != null && TextUtils.equals(chatMsg.getFp(), extraData.getFp())) {
							chatMsg.setSendStatus(Message.SendStatus.sendFaild);
							break;
						}

					}
				}
				listAdapter.notifyDataSetChanged();
				break;
			// The fp leaves the set so the message can be merged again later. A long-press menu
			// opened for this message is closed, matched through the fp tag set in itemLongClick.
			case remove:
				if (upateDataObserver.getExtraData() == null)
					break;
				fingerPrintOfProtocalSet.remove(upateDataObserver.getExtraData().getFp());

				if ((popTips != null && popTips.isShowing())) {
					if (TextUtils.equals(popTips.getTag(), upateDataObserver.getExtraData().getFp())) {
						popTips.dismissTip();
					}
				}
				if (mChatMsgList.size() > 0) {
					Message extraData = upateDataObserver.getExtraData();
					for (int i = mChatMsgList.size() - 1; i >= 0; i--) {
						Message chatMsg = mChatMsgList.get(i);
						RingLog.i("i====" + i + "===aaa===" + chatMsg.getFp());
						if (TextUtils.equals(chatMsg.getFp(), extraData.getFp())) {
							mChatMsgList.remove(chatMsg);
							listAdapter.notifyDataSetChanged();
							break;
						}
					}
				}
				break;
			case unknow:
				listAdapter.notifyDataSetChanged();
				break;
		}

		// For messages whose fid passes CurrentUserChecks.isMe the list always jumps to the end, except for real
		// type 14.
		if (upateDataObserver.getExtraData() != null && androidx.recyclerview.widget.CurrentUserChecks.isMe(upateDataObserver.getExtraData().getFid())) {
			// For the current user's own messages the list jumps to the end, except for real type
			// systemText.
			if (listAdapter != null && upateDataObserver.getExtraData().getRealMsgType() != MsgType.systemText)
				listAdapter.showLastItem();
		} else {

			// 是否位于ListView的最底部
			if (!listAdapter.isLastItemVisible()) {
				// 当前ListView处于翻看聊天记录状态则不滚动列表，只累计未读数并给用户提示

				if (upateDataObserver.getUpdateType() == DataObservable.UpdateTypeToObserver.add) {
					// The user is scrolled away from the end, so the list is not moved. An add
					// counts +1 unread in the balloon, a remove counts -1, and other types leave
					// the count alone.
					if (unreadMessageBallonWrapper != null) {
						unreadMessageBallonWrapper.addUnreadCount(1);
					}
				} else if (upateDataObserver.getUpdateType() == DataObservable.UpdateTypeToObserver.remove) {
					if (unreadMessageBallonWrapper != null) {
						unreadMessageBallonWrapper.addUnreadCount(-1);
					}
				}

			} else {
				// At the end of the list, new activity keeps the view at the last item and closes
				// any open long-press menu.
				if (listAdapter != null) {
					// 显示最后一页
					listAdapter.showLastItem();
					//保证消息删除时，显示最后一页
					if (popTips != null) {
						popTips.dismissTip();
					}
				}
			}
		}
	}

	/**
	 * Sorts the loaded list by message time, ascending, with null entries first. Collections.sort
	 * can throw IllegalArgumentException for a comparator that breaks its contract; that exception
	 * is caught and logged, and the list may then be left partly sorted.
	 */
	private void sortList() {
		if (mChatMsgList != null && mChatMsgList.size() > 1) {
			try {
				Collections.sort(mChatMsgList, new Comparator<Message>() {
					@Override
					public int compare(Message o1, Message o2) {
						int result = 0;
						// 当两个均同时为null时认为相等
						if (o1 == null && o2 == null) {
							result = 0;
						} else if (o1 == null) {
							result = -1;
						} else if (o2 == null) {
							result = 1;
						} else {
							result = o1.getTime().compareTo(o2.getTime());
						}
						return result;
					}
				});
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	/** 长按菜单入口：引用回复 */
	private void startReplyMessage(Message message) {
		// The quote shown in the bottom bar is consumed by sendPlainTextMessageImpl on the next
		// text send.
		if (mChatBottomView != null && canReplyMessage(message)) {
			mChatBottomView.showQuote(message);
		}
	}

	/**
	 * A message can be quoted only if it has an fp, ChatDataHelper accepts it for this friend, and
	 * it is not one of the two red-packet types.
	 */
	private boolean canReplyMessage(Message message) {
		if (message == null || TextUtils.isEmpty(message.getFp())) {
			return false;
		}
		if (!ChatDataHelper.canReplyToMessage(friendUIDForInit, message)) {
			return false;
		}
		int realType = message.getRealMsgType();
		// 类型 17、18 不展示「回复」入口
		return realType != MsgType.toRedPacket
				&& realType != MsgType.comeRedPacket;
	}

	/**
	 * 从服务端查询好友资料
	 * */
	public void queryFriend(final String friendUID)
	{
		// Offline devices skip the request and do nothing.
		if(!NetworkChecks.isNetworkAvailable() )
		{
			return;
		}
		ParamMap params = ParamMapFactory.createMap("userUid", friendUID);
		HttpUtil.addPostRequest("api/friend/personalInformation", params, new DataCallBack<Friend>() {
			@Override
			public void onErrors(String errorMsg, boolean ishowMore) {

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onResponse(Friend ret) {
				RingLog.i("请求查询好友成功onResponse--"+ret);
				if(ret==null) return;
				// Only a confirmed friend is written back. The roster entry is replaced, the
				// session row is renamed to the remark and marked as single chat, and the header
				// is refreshed. Errors are ignored.
				if (ret.getIsFriend() == 1) {
					ChatDataHelper.setUnnotify(ret);
					MyApplication.getInstance().getIMClientManager().rosterProvider.putFriend(ret);
					ChatSession chatSession= MyApplication.getInstance().getIMClientManager().alarmsProvider.getAlarmMessage(ret.getGId(),AlarmMessageType.reviceMessage);
					if (chatSession != null) {
					chatSession.setName(ret.getRemark());
					chatSession.setType(ChatType.CHATTYPE_SINGLE);
					MyApplication.getInstance().getIMClientManager().alarmsProvider.updateChatMessageAlarm(chatSession);
					}
					refreshLiveStatusUIAuto();
				}
			}
		}, null);
	}

	private void scrollToBottom() {
		binding.listView.requestLayout();
		binding.listView.post(new Runnable() {
			@Override
			public void run() {
				binding.listView.setSelection(binding.listView.getBottom());
			}
		});
	}

	@Override
	public void OnFuncClose() {
	}

	/**
	 * When the keyboard or a panel opens, the jump to the last item is posted after a relayout so
	 * the newest message stays visible above it.
	 */
	@Override
	public void OnFuncPop(int height) {
		if (listAdapter != null) {
			binding.listView.requestLayout();
			binding.listView.post(new Runnable() {
				@Override
				public void run() {
					listAdapter.showLastItem();
				}
			});
		}
	}

	/**
	 * Back on key-up leaves multi-select mode first and consumes the key.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 多选模式下返回键先退出多选
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && exitMessageSelectionModeIfNeeded()) {
			return true;
		}
		// In full-screen mode the bottom view gets first chance at the key. It reaches the default
		// handling only if the bottom view did not consume it.
		if (BottomViewHelper.isFullScreen(this)) {
			boolean consumed = mChatBottomView.handleKeyEvent(event);
			return !consumed ? super.dispatchKeyEvent(event) : consumed;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Returning false keeps the options menu from being shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	/**
	 * Undoes what onResume registers: the current-chat uid, the call request observers and the
	 * big-file observer. The voice dialog is hidden, not dismissed.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mChatBottomView.resetFunctionState();
		//清除当前正在聊天的uid
		MyApplication.getInstance().getIMClientManager().userId=null;
		//取消视频聊天观察者
		MyApplication.getInstance().getIMClientManager().chatTransDataEventListener.setViodeoChatRequestObserver(null);
		//取消语音聊天观察者
		MyApplication.getInstance().getIMClientManager().chatTransDataEventListener.setRealTimeVoiceChatRequestObserver(null);
		//关闭全局大文件传输信息回调
		MyApplication.getInstance().getBigFileUploadManager().setFileStatusChangedObserver(null);

		if(sendVoiceDialog!=null)
			sendVoiceDialog.hide();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// These two steps run before the mActivity check, so the pending search is cleared and the
		// executor stops even on the early-return path.
		clearPendingScrollState();
		dbExecutorService.shutdown();

		if(mActivity==null)
		{
			Log.d("APP异常现场检查","mActivity==null");
			return;
		}
		
		// 通知离开会话
		MessageHelper.sendAction(gId, "out", 0);
		// The rest saves state for the session list, releases the adapter and detaches observers.
		// It runs only when mActivity is still set.
		fingerPrintOfProtocalSet.clear();

		// A non-empty trimmed input is kept as the session's draft. An empty input clears a
		// previously saved draft and rebuilds the session preview from the last stored message, or
		// from an empty text stamped with the current time if the database has none.
		String edit = mChatBottomView.getEditView().getText().toString().trim();
		Friend friend = MyApplication.getInstance().getIMClientManager().rosterProvider.getFriendInfoByUid(friendUIDForInit);
		if (friend != null) {
			if (edit.length() > 0) {
				MyApplication.getInstance().getIMClientManager().alarmsProvider.addEidtAtMessageAlarm(getApplicationContext(), friend, edit, edit, 0, MDateUtils.currentTimMillis(), 0);
			} else {
				// 查询提醒列表中此好友
				ChatSession chatSession = MyApplication.getInstance().getIMClientManager().alarmsProvider.getAlarmMessage(AlarmMessageType.getAlarmUniqueKey(gId, AlarmMessageType.reviceMessage));
				if (chatSession != null && !TextUtils.isEmpty(chatSession.getEdit())) {
					chatSession.setEdit("");
					//用最后一条消息更新会话显示
					Message message = DbSingleton.getInstance(MyApplication.getInstance()).getDb().getMessageDao()
							.getLastMessagesByChatId(gId,
									UserInforManager.getInstance().getUserUid());
					if (message != null) {
						String msg = ChatDataHelper.parseMessageForShow(MyApplication.getInstance(), message.getTxt(), message.getMsgType());
						chatSession.setMsg(msg);
						chatSession.setTime(message.getTime());
						chatSession.setReceiveStatus(0);
						MyApplication.getInstance().getIMClientManager().alarmsProvider
								.updateChatMessageAlarm(chatSession, friend, msg, 0, message.getTime(),0);
					} else {
						chatSession.setMsg("");
						long currentTimMillis = MDateUtils.currentTimMillis();
						chatSession.setTime(currentTimMillis);
						chatSession.setReceiveStatus(0);
						MyApplication.getInstance().getIMClientManager().alarmsProvider
								.updateChatMessageAlarm(chatSession, friend, "", 0, currentTimMillis,0);
					}
				}
			}
		}


		if (sendVoiceDialog != null)
			sendVoiceDialog.dismiss();

		if (listAdapter != null)
			listAdapter.forParentDestraoy();

		if (this.dataObservable != null) {
			if (this.chattingDatasObserver != null) {
				this.dataObservable.removeObserver(this.chattingDatasObserver);
			}
		}

		if (preChatList != null) {
			preChatList.clear();
		}

		if(MyApplication.getInstance().getIMClientManager()!=null&&MyApplication.getInstance().getIMClientManager().chatTransDataEventListener!= null)
		{
			//销毁拆红包观察者对象
			MyApplication.getInstance().getIMClientManager().chatTransDataEventListener.setReceivedGiftObserverForCommonUI(null);
		}
	}

	/**
	 * Re-announces entry into this conversation when the event fires, as long as the page is alive
	 * and gId is known.
	 */
	@Subscribe
	public void OnInEvdent(ActionInEvent event) {
		if (isDestroyed()) return;

		if (isDestroyed() || TextUtils.isEmpty(gId)) {
		} else {
			MessageHelper.sendAction(gId, "in", 0);
		}
	}

	/**
	 * Closes the screen only when the event's gid matches this conversation.
	 */
	@Subscribe
	public void onExitEvent(ExitGroupEvent event) {
		if (isDestroyed()) {
			return;
		}
		if (event != null && !TextUtils.isEmpty(event.getGid()) && TextUtils.equals(event.getGid(), gId)) {
			finish();
		}
	}

	@Subscribe
	public void onGetEvent(FriendEvent event) {
		RingLog.i("好友刷新事件");
		refreshLiveStatusUIAuto();
	}

	@Subscribe
	public void onRefreashMsgEvent(RefreashMsgEvent listEvent) {
		if (isDestroyed()) return;

		// Only chat type "0" events for this friend uid cause a reload.
		if (TextUtils.equals(listEvent.getChatType(), "0") && TextUtils.equals(listEvent.getGidOrUid(), friendUIDForInit)) {
			// A full reset: -1 fetches the latest batch and page 1 makes that batch replace the
			// list and the fingerprint set.
			mMinTimeId = -1;
			mPage = 1;
			loadHisData(true, true);
		}
	}

	/**
	 * Sends a favourite picked from the preview screen. The event is rejected when it names a
	 * group, another friend or another activity instance (compared by identity hash). Each empty
	 * or zero expectation field accepts any value. Duplicates are filtered by
	 * CollectPreviewSendDedupe before the JSON is parsed.
	 */
	@Subscribe
	public void onCollectPreviewSendFromChat(CollectPreviewSendFromChatEvent collectEvent) {
		if (isDestroyed()) {
			return;
		}
		if (collectEvent == null || TextUtils.isEmpty(collectEvent.getCollectItemJson())) {
			return;
		}
		if (!TextUtils.isEmpty(collectEvent.getExpectGroupGid())) {
			return;
		}
		if (!TextUtils.isEmpty(collectEvent.getExpectFriendUid())
				&& !TextUtils.equals(friendUIDForInit, collectEvent.getExpectFriendUid())) {
			return;
		}
		if (collectEvent.getExpectHostActivityIdentity() != 0
				&& System.identityHashCode(this) != collectEvent.getExpectHostActivityIdentity()) {
			return;
		}
		if (CollectPreviewSendDedupe.shouldSkipDuplicate(collectEvent)) {
			return;
		}
		try {
			CollectionEvery collect = JSON.parseObject(collectEvent.getCollectItemJson(), CollectionEvery.class);
			sendCollectMessage(collect);
		} catch (Exception e) {
			RingLog.e(TAG, "onCollectPreviewSendFromChat", e);
		}
	}

	@Override
	public void onResume() {
		super.onResume();


		// Sets the current-chat uid and registers the observers that onPause removes. It also
		// resets this conversation's unread count and requests fresh friend data each time the
		// page resumes.
		hiddenSoftKeyBoard = false;
		//设置当前用户正在聊天的uid
		MyApplication.getInstance().getIMClientManager().userId=friendUIDForInit;
		// 通知进入会话
		if (!TextUtils.isEmpty(gId)) {
			MessageHelper.sendAction(gId, "in", 0);
		}

		// Also re-sends the in action each time the page resumes, not only at creation.
		Friend.setLiveStatusChangeObs(friendsLiveStatusChangeObs, Friend.CHAT_TYPE);
		//监听大文件状态
		MyApplication.getInstance().getBigFileUploadManager().setFileStatusChangedObserver(fileStatusChangedObserver);

		// 更新到未读数量为0
		MyApplication.getInstance().getIMClientManager().alarmsProvider.resetChatMessageFlagNum(gId,4);

		refreshLiveStatusUIAuto();

		// 查询对方信息
		queryFriend(friendUIDForInit);
	}

	/**
	 * 初始化数据
	 * */
	@Override
	public void initView() {
		// Order matters: the list and the fingerprint set must exist before the adapter is
		// created, and initListViewAndAdapter must run before initToFriend, whose load and
		// observer use listAdapter.
		super.initView();
		mChatMsgList = new ArrayList<>();
		fingerPrintOfProtocalSet.clear();

		// Pull-down is the only paging gesture here; load-more at the bottom is turned off.
		binding.refreshLayout.setEnableRefresh(true);
		binding.refreshLayout.setEnableLoadMore(false);
		binding.refreshLayout.setDragRate(0.5f);
		binding.refreshLayout.setHeaderHeight(40.0f);
		binding.refreshLayout.mHeaderTriggerRate = 0.1f;
		smartRefreshListens();

		mKbRootLayout = (KeyboardRootLayout) findViewById(R.id.kb_root_layout);
		mChatBottomView = (ChatBottomView) findViewById(R.id.chatting_list_view_chatBottomView);
		mChatMoreToolView = new ChatMoreToolView(mActivity);
		chatBottomViewListener();
		// 绑定功能显示的view
		mChatBottomView.showFunctionView(2001, mChatMoreToolView);

		// 2001 and 2000 key the more-tools and emotion panels inside the bottom view.
		mEmotionLayout = new EmotionLayout(mActivity);
		mChatBottomView.showFunctionView(2000, mEmotionLayout);

		mChatBottomView.addKeyBoardListener(this);
		//设置软键盘监听
		mChatBottomView.setSoftKeyboardStateHelper(mKbRootLayout);
		// 设置onTextChanged、sendText监听
		mChatBottomView.setChatBottomListener(this);
		mChatBottomView.setToGroupId(null);
		mChatBottomView.setToFriendId(friendUIDForInit);
		mChatBottomView.setGroupEntity(null);

		// Red-packet, favourite and contact-card sheets close themselves before sending to this
		// friend.
		mChatBottomView.setRedPackResultCallBack(new RedPackResultCallBack() {
			@Override
			public void sendRedPack(RedPacketResult redPacketResult)
			{
				//红包发送成功,关闭弹框
				mChatBottomView.dismissSheet();
				sendRedPacketImpl(redPacketResult);
			}
		});
		mChatBottomView.setCollectSendCallBack(new CollectSendCallBack() {
			@Override
			public void sendCollect(CollectionEvery item) {
				if (item == null) {
					return;
				}
				mChatBottomView.dismissSheet();
				sendCollectMessage(item);
			}
		});
		mChatBottomView.setContactSendCallBack(new ContactSendCallBack() {
			@Override
			public void sendContact(Friend friend) {
				if (friend == null) {
					return;
				}
				mChatBottomView.dismissSheet();
				sendContactCardMessage(friend);
			}
		});

		initListViewAndAdapter();
		initToFriend();
		
		 // 获取屏幕分辨率对象
        DisplayMetrics metrics = new DisplayMetrics();
        // 获取当前具备Activity功能的Display对象
        this.getWindowManager().getDefaultDisplay() .getMetrics(metrics);

        int radioLr = getResources().getDimensionPixelSize(R.dimen.common_title_bar_icon_padding_left_right);
        int backIconWight = getResources().getDimensionPixelSize(R.dimen.common_title_bar_back_btn_wight);
        int backIconRightMargin = getResources().getDimensionPixelSize(R.dimen.common_title_bar_left_icon_padding_right);
        int centerIconWight = getResources().getDimensionPixelSize(R.dimen.common_title_bar_icon_btn_wight);

        int rightVideoIconLeftMargin = getResources().getDimensionPixelSize(R.dimen.common_title_bar_icon_video_margin_left);
        int rightVideoIconRightMargin = getResources().getDimensionPixelSize(R.dimen.common_title_bar_icon_video_margin_right);
		
		// 初始化标题栏中间的view
		RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rlp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// The center view is anchored left and shifted past the padding, back button and its
		// margin.
		rlp1.setMargins(radioLr+backIconWight+backIconRightMargin, 0, 0, 0);
		binding.titleBar.getCenterCustomView().setLayoutParams(rlp1);

		//根据屏幕宽度计算标题栏中间view的宽度
        ViewGroup.LayoutParams layoutParams = binding.titleBar.getCenterCustomView().getLayoutParams();
		// The width is the screen width minus the left parts, two icon widths, the video icon
		// margins and a fixed 50 px. For example, 1080 - 60 - 60 - 10 - 120 - 20 - 20 - 50 = 740
		// with padding 30, back 60, back margin 10, icons 60, margins 20.
		layoutParams.width = metrics.widthPixels - 2*radioLr - backIconWight - backIconRightMargin  - centerIconWight*2 - rightVideoIconLeftMargin - rightVideoIconRightMargin-50  ;
        binding.titleBar.getCenterCustomView().setLayoutParams(layoutParams);

        CircleImageView titleBarAvatar = binding.titleBar.getCenterCustomView().findViewById(R.id.friend_info_avatar);
        AvatarLoader.loadUserAvatar(titleBarAvatar, friendUIDForInit);

        setupVoiceVideoCallButtons();
        
		// The same "0" chat-type string is also given to the adapter and to the file, short-video
		// and voice processors here.
		menuWindowForSendPic = new SendImageWrapper(this, layoutChattingRoot,
				friendUIDForInit, "0", gId);

		wakeLock = powerManager.newWakeLock(26, "Rainbowchat:My Lock");

		QueryOfflineChatMsgPresenter.fetchChatMsgFailedBrief(gId);
	}

	private void setupVoiceVideoCallButtons() {
		// 获取右侧自定义视图中的语音和视频通话按钮
		View rightCustomView = binding.titleBar.getRightCustomView();
		if (rightCustomView != null) {
			ImageView voiceCallButton = rightCustomView.findViewById(R.id.private_chat_header_right_voice);
			ImageView videoCallButton = rightCustomView.findViewById(R.id.private_chat_header_right_video);


			// 为语音通话按钮设置点击监听器
			if (voiceCallButton != null) {
				// Each button present in the right custom view is made visible and starts a call
				// screen for this friend.
				voiceCallButton.setVisibility(View.VISIBLE);
				voiceCallButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 启动语音通话界面
						startVoiceCall();
					}
				});
			}

			// 为视频通话按钮设置点击监听器
			if (videoCallButton != null) {
				videoCallButton.setVisibility(View.VISIBLE);
				videoCallButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 启动视频通话界面
						startVideoCall();
					}
				});
			}
		}
	}

	/**
	 * Does nothing without a friend uid. Otherwise it passes that uid and call_type 1 to the call
	 * screen.
	 */
	private void startVoiceCall() {
		if (TextUtils.isEmpty(friendUIDForInit)) {
			return;
		}
		Intent intent = new Intent(this, VoiceCallActivity.class);
		intent.putExtra("user_id", friendUIDForInit);
		intent.putExtra("call_type", 1);
		startActivity(intent);
	}

	private void startVideoCall() {
		if (TextUtils.isEmpty(friendUIDForInit)) {
			return;
		}
		Intent intent = new Intent(this, VideoCallActivity.class);
		intent.putExtra("user_id", friendUIDForInit);
		intent.putExtra("call_type", 1);
		startActivity(intent);
	}

	private void refreshLiveStatusUI(boolean isOnline) {
		// The enabled state follows online status, so the view can be styled from it, alongside
		// the text and icon.
		statusView.setEnabled(isOnline);
		if (isOnline) {
			statusView.setText(R.string.chat_activity_livestatus_onlie_desc);
			ToolKits.setDrawLeft(this, R.drawable.sns_friend_list_form_item_status_online_ico2, statusView);
		} else {
			statusView.setText(R.string.general_offline);
			ToolKits.setDrawLeft(this, R.drawable.sns_friend_list_form_item_status_offline_ico2, statusView);
		}
	}

	private void refreshLiveStatusUIAuto() {
		Friend friend = MyApplication.getInstance().getIMClientManager().rosterProvider.getFriendInfoByUid(friendUIDForInit);
		if (friend != null) {
			refreshLiveStatusUI(friend.isOnline());
			// The buddy remark is preferred and the remark is used only when it is empty. An
			// unknown friend shows offline with an empty name.
			String showName = TextUtils.isEmpty(friend.getBuddyRemark()) ? friend.getRemark() : friend.getBuddyRemark();
			nicknameView.setText(showName);
		} else {
			refreshLiveStatusUI(false);
			nicknameView.setText("");
		}
	}

	/**
	 * listView及其适配器初始化。
	 */
	private void initListViewAndAdapter() {
		// A tap on the unread balloon jumps to the last item. The balloon's count is adjusted in
		// observerChatChange and reset when the list reaches the bottom.
		unreadMessageBallonWrapper = new UnreadMessageBallonWrapper(PrivateChatActivity.this, R.id.chatting_list_view_unreadBallonBtn) {
			@Override
			public void fireOnClickBallon() {
				if (listAdapter != null) {
					listAdapter.showLastItem();
				}
			}
		};

		// The adapter calls back into this activity for collected stickers, which refresh the
		// emotion panel, for quote taps, which run the search in onReplyQuoteClick, and for
		// selection changes, which update the multi-select bar.
		listAdapter = new ChattingListAdapter(this, binding.listView, binding.statusText, friendUIDForInit);
		listAdapter.setOnStickersCollectedListener(() -> mEmotionLayout.refreshStickers());
		listAdapter.setOnReplyQuoteClickListener(this::onReplyQuoteClick);
		listAdapter.setOnSelectionChangedListener(this::updateMultiSelectBar);
		binding.listView.setAdapter(listAdapter);
		setupMultiSelectBar();
	}

	/**
	 * Adapter bound to this activity's state. Its data is mChatMsgList, and resend and
	 * scroll-to-bottom go through the activity's friend uid and unread balloon.
	 */
	public class ChattingListAdapter extends ChatListAdapter {
		public ChattingListAdapter(Activity context, ListView listview, TextView statusTextView, String chatUserUid) {
			super(context, listview, statusTextView, chatUserUid, true, "0");
		}

		@Override
		public void reSendImpl(Message message) {
			ReSendHelper.reSend(mActivity, message, friendUIDForInit);
		}

		@Override
		public void onScrollToBottom() {
			if (unreadMessageBallonWrapper != null) {
				unreadMessageBallonWrapper.resetUnreadCount();
			}
		}

		/**
		 * Valid positions are 0 to size-1. For example, with 5 messages, position 5 is rejected
		 * and getItemViewType returns -1 for it.
		 */
		private boolean positionValid(int position) {
			if (getChatMsgDatas() == null || position < 0 || position > getChatMsgDatas().size() - 1) {
				return false;
			} else {
				return true;
			}
		}

		@Override
		public int getItemViewType(int position) {
			return positionValid(position) ? super.getItemViewType(position) : -1;
		}

		@Override
		public ArrayList<Message> getChatMsgDatas() {
			return mChatMsgList;
		}

		@Override
		public void sendImageOrVoiceMessageAsyncImpl(final int voiceTime, String path, final String fingerPrint) {

		}

	}

	/**
	 * 注册监听器。
	 */
	@Override
	public void setListener() {
		// The center title queries the friend's profile and the left view acts as back. Long
		// presses on messages open the menu from itemLongClick, so listAdapter must already exist.
		binding.titleBar.getCenterCustomView().setOnClickListener(v -> queryFriendOnClick(v));
		binding.titleBar.getLeftCustomView().setOnClickListener(v -> exitOrFinish(v));
		//没有事件
		binding.titleBar.getRightCustomView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		initChatFunctionsLisnter();
		listAdapter.setOnLongClick(new ChatListAdapter.OnLongClick() {
			@Override
			public boolean ItemLongClick(final int itemListPosition, View ItemView) {
				return itemLongClick(itemListPosition, ItemView);
			}
		});
	}

	/** 长按消息弹出操作菜单。 */
	private boolean itemLongClick(final int itemListPosition, View ItemView) {
		// Returns true on every path, so the long press is consumed even when no menu appears.
		if (!listAdapter.checkIndexValid(itemListPosition)) {
			return true;
		}
		final Message chatEntity = (Message) listAdapter.getListData().get(itemListPosition);
		if (chatEntity == null) {
			return true;
		}
		// Items are added only when the message type allows them. Forward, delete, collect and
		// recall are all left out for the two red-packet types.
		final ArrayList<MenuItem> menuItems = new ArrayList<>();
		// 转发
		if (chatEntity.getRealMsgType() != MsgType.toRedPacket && chatEntity.getRealMsgType() != MsgType.comeRedPacket) {
			menuItems.add(new MenuItem().setItem(getString(R.string.ChatActivity4))
					.setItemActionId(R.id.tag_four).setItemResId(R.drawable.ic_longpress_forward));
		}
		// 删除
		if (chatEntity.getRealMsgType() != MsgType.toRedPacket && chatEntity.getRealMsgType() != MsgType.comeRedPacket) {
			menuItems.add(new MenuItem().setItem(getString(R.string.ChatActivity6))
					.setItemActionId(R.id.tag_seven).setItemResId(R.drawable.ic_longpress_delete));
		}
		// 收藏
		if (chatEntity.getRealMsgType() != MsgType.toRedPacket && chatEntity.getRealMsgType() != MsgType.comeRedPacket) {
			menuItems.add(new MenuItem().setItem(getString(R.string.ChatActivity7))
					.setItemActionId(R.id.tag_eight).setItemResId(R.drawable.ic_longpress_collect));
		}
		// 复制
		if (chatEntity.getRealMsgType() == MsgType.comeText || chatEntity.getRealMsgType() == MsgType.toText) {
			menuItems.add(new MenuItem().setItem(getString(R.string.ChatActivity1))
					.setItemActionId(R.id.tag_first).setItemResId(R.drawable.ic_longpress_copy));
		}

		// Recall is offered only for the current user's own messages up to 120000 ms old. For
		// example, a message sent 119 s ago shows it and one sent 121 s ago does not.
		if (canReplyMessage(chatEntity)) {
			menuItems.add(new MenuItem().setItem(getString(R.string.chat_message_reply))
					.setItemActionId(R.id.tag_nine).setItemResId(R.drawable.ic_longpress_reply));
		}

		//2分钟以内可撤回
		if (androidx.recyclerview.widget.CurrentUserChecks.isMe(chatEntity.getFid()) && System.currentTimeMillis() - chatEntity.getTime() <= 1000 * 60 * 2) {  //两分钟
			if (chatEntity.getRealMsgType() != MsgType.toRedPacket && chatEntity.getRealMsgType() != MsgType.comeRedPacket) {
				menuItems.add(new MenuItem().setItem(getString(R.string.ChatActivity2))
						.setItemActionId(R.id.tag_secong).setItemResId(R.drawable.ic_longpress_chehui));
			}
		}

		if (chatEntity.getRealMsgType() == MsgType.comeImage || chatEntity.getRealMsgType() == MsgType.toImage) {
			menuItems.add(new MenuItem().setItem(getString(R.string.ChatActivity5))
					.setItemActionId(R.id.tag_six).setItemResId(R.drawable.ic_longpress_multi));
		}
		// 多选
		if (MessageForwardHelper.canForward(chatEntity)) {
			menuItems.add(new MenuItem().setItem(getString(R.string.chat_message_multi_select))
					.setItemActionId(R.id.tag_multi_select).setItemResId(R.drawable.ic_longpress_multi));
		}
		// No applicable items means no menu.
		if (menuItems.size() == 0) {
			return true;
		}
		int l = 0;
		int r = 0;

		// Outgoing and incoming messages use different horizontal values for the menu placement.
		if (chatEntity.isOutgoing()) {
			l = 257;
			r = 272;
		} else {
			l = 65;
			r = 80;
		}

		popTips = FloatMenuUtils.createTopFloatMenus(menuItems, ItemView, l, new FloatMenu.OnItemClickListener() {
			@Override
			public void onClick(View view, int position) {
				MenuItem item = menuItems.get(position);
				if (item != null) {
					switch (item.getItemActionId()) {  //通过ID添加事件
						case R.id.tag_secong: { //撤回
							DialogProgressUtils.getInstance().showProgressDialog(mActivity);
							sendRecallMessageImpl(chatEntity, UserInforManager.getInstance().getNickname(), new Observer() {
								@Override
								public void update(Observable o, Object arg) {
									DialogProgressUtils.getInstance().dismissProgressDialog();
								}
							});
							break;
						}
						case R.id.tag_first: { //复制
							com.selsatec.android.ClipboardUtils.copyText(PrivateChatActivity.this, chatEntity.getTxt());
							WidgetUtils.showToast(getString(R.string.ChatActivity3), WidgetUtils.ToastType.OK);
							break;
						}

						case R.id.tag_four: { //转发
							ForwardActivity.goForwardActivity(PrivateChatActivity.this, chatEntity);
							break;
						}

						case R.id.tag_six: {
							StickerCollectHelper.addStickersFromMessage(chatEntity, PrivateChatActivity.this, mActivity, () -> mEmotionLayout.refreshStickers());
							break;
						}
						// Delete removes the message from storage and from the adapter by its list
						// position.
						case R.id.tag_seven:  //删除
						case R.id.tag_third: {
							MyApplication.getInstance().getIMClientManager().messagesProvider.removeMessage(PrivateChatActivity.this, chatEntity.getGId(), chatEntity);
							listAdapter.removeItem(itemListPosition);
							break;
						}
						case R.id.tag_eight: {
							requestAddCollect(chatEntity, PrivateChatActivity.this);
							break;
						}
						case R.id.tag_nine: {
							startReplyMessage(chatEntity);
							break;
						}
						case R.id.tag_multi_select: {
							enterMessageSelectionMode(chatEntity);
							break;
						}
					}
				}
			}
		}, 0, -6, r).show();
		// The fp tag lets a later remove update close the menu when its message disappears.
		popTips.setTag(chatEntity.getFp());


		return true;
	}

	private boolean exitMessageSelectionModeIfNeeded() {
		if (listAdapter != null && listAdapter.isSelectionMode()) {
			exitMessageSelectionMode();
			return true;
		}
		return false;
	}

	/**
	 * Hides and resets the bottom bar and shows the selection bar, then tries to preselect the
	 * long-pressed message.
	 */
	private void enterMessageSelectionMode(Message firstMessage) {
		if (listAdapter == null) {
			return;
		}
		if (mChatBottomView != null) {
			mChatBottomView.resetFunctionState();
			mChatBottomView.setVisibility(View.GONE);
		}
		View multiSelectBar = findViewById(R.id.chat_multi_select_bar);
		if (multiSelectBar != null) {
			multiSelectBar.setVisibility(View.VISIBLE);
		}
		listAdapter.setSelectionMode(true);
		if (firstMessage != null) {
			// A warning appears when the message could not be selected and cannot be forwarded. A
			// limit warning appears when it was not selected because 50 are already chosen.
			if (!listAdapter.selectMessage(firstMessage) && !MessageForwardHelper.canForward(firstMessage)) {
				WidgetUtils.showToast(getString(R.string.chat_multi_select_not_supported), WidgetUtils.ToastType.WARN);
			} else if (!listAdapter.isMessageSelected(firstMessage.getFp())
					&& listAdapter.getSelectedCount() >= 50) {
				WidgetUtils.showToast(getString(R.string.chat_multi_select_limit, 50),
						WidgetUtils.ToastType.WARN);
			}
		}
		updateMultiSelectBar(listAdapter.getSelectedCount());
	}

	/**
	 * Reverses enterMessageSelectionMode and resets the count shown to zero.
	 */
	private void exitMessageSelectionMode() {
		if (listAdapter != null) {
			listAdapter.setSelectionMode(false);
		}
		View multiSelectBar = findViewById(R.id.chat_multi_select_bar);
		if (multiSelectBar != null) {
			multiSelectBar.setVisibility(View.GONE);
		}
		if (mChatBottomView != null) {
			mChatBottomView.setVisibility(View.VISIBLE);
		}
		updateMultiSelectBar(0);
	}

	private void setupMultiSelectBar() {
		View cancel = findViewById(R.id.chat_multi_select_cancel);
		View forward = findViewById(R.id.chat_multi_select_forward);
		if (cancel != null) {
			cancel.setOnClickListener(v -> onMultiSelectCancel(v));
		}
		if (forward != null) {
			forward.setOnClickListener(v -> onMultiSelectForward(v));
		}
		updateMultiSelectBar(0);
	}

	private void updateMultiSelectBar(int count) {
		TextView title = (TextView) findViewById(R.id.chat_multi_select_count);
		TextView forward = (TextView) findViewById(R.id.chat_multi_select_forward);
		if (title != null) {
			title.setText(getString(R.string.chat_multi_select_count, count));
		}
		if (forward != null) {
			// Forward is disabled and dimmed to 0.4 alpha while nothing is selected.
			forward.setEnabled(count > 0);
			forward.setAlpha(count > 0 ? 1.0f : 0.4f);
		}
	}

	private void forwardSelectedMessages() {
		if (listAdapter == null) {
			return;
		}
		ArrayList<Message> selected = listAdapter.getSelectedMessages();
		if (selected.isEmpty()) {
			WidgetUtils.showToast(getString(R.string.chat_multi_select_empty), WidgetUtils.ToastType.WARN);
			return;
		}
		// The selected messages are handed to the forward screen before selection mode is cleared.
		ForwardActivity.goForwardActivity(this, selected);
		exitMessageSelectionMode();
	}

	/**
	 * 收藏消息，不支持的消息类型只给出提示。
	 */
	private void requestAddCollect(com.belvodex.im.room.entity.Message message, Context context) {
		// Maps the message type to a favourite type code: 1 for text, 2 for image, 3 for short
		// video, 6 for file. Any other type only shows a warning. The whole message is sent as
		// JSON content, and the context must be an HBaseActivity because of the casts below.
		if (message == null) {
			return;
		}
		int realMsgType = message.getRealMsgType();
		int collectType;
		switch (realMsgType) {
			case MsgType.toText:
			case MsgType.comeText:
				collectType = 1;
				break;
			case MsgType.toImage:
			case MsgType.comeImage:
				collectType = 2;
				break;
			case MsgType.toShortVideo:
			case MsgType.comeShortVideo:
				collectType = 3;
				break;
			case MsgType.toFile:
			case MsgType.comeFile:
				collectType = 6;
				break;
			default:
				RingLog.w("Collect", "不支持的消息类型: " + realMsgType);
				RingToast.show(context.getString(R.string.collect_not_supported), RingToast.WARN);
				return;
		}
		//收藏的json字段
		String json = JSON.toJSONString(message);
		if (TextUtils.isEmpty(json)) {
			RingLog.e("Collect", "收藏内容为空 - msgType=" + realMsgType);
			RingToast.show(context.getString(R.string.collect_failed), RingToast.ERROR);
			return;
		}
		// A missing user uid fails before any request is made.
		if (TextUtils.isEmpty(UserInforManager.getInstance().getUserUid())) {
			RingToast.show(context.getString(R.string.collect_failed), RingToast.ERROR);
			return;
		}
		ParamMap params = new ParamMap();
		params.putEncode("type", String.valueOf(collectType));
		params.putEncode("content", json);
		HttpUtil.addPostRequest(ApiUrls.COLLECT_ADD, params, new DataCallBack<EmptyBean>() {
			@Override
			public void onErrors(String errorMsg, boolean ishowMore) {
				RingToast.show(errorMsg);
				DialogProgressUtils.getInstance().dismissProgressDialog();
			}

			@Override
			public void onStart() {
				DialogProgressUtils.getInstance().showProgressDialog((HBaseActivity) context);
			}

			@Override
			public void onResponse(EmptyBean ret) {
				DialogProgressUtils.getInstance().dismissProgressDialog();
				RingToast.show(context.getString(R.string.collect_success), RingToast.OK);
			}
		}, (HBaseActivity) context);
	}

	/** 按收藏卡 collectType 在当前单聊会话重新组装并发送消息 */
	private void sendCollectMessage(CollectionEvery item) {
		// Rebuilds a message from a saved favourite. Types 1 and 4 are sent as text, 2 and 5 as
		// images, 3 as a short video and 6 as a file. The file case reuses the short-video parser
		// only for its fileMeta. Each media send gets a fresh fingerprint.
		if (item == null) {
			return;
		}
		int type = item.getType();
		String content = item.getCollectContent();
		if (TextUtils.isEmpty(content)) {
			RingToast.show(getString(R.string.collect_failed), RingToast.ERROR);
			return;
		}
		if (type == 1
				|| type == 4) {
			sendTextMessage(CollectSendContentHelper.resolveTextPayload(content));
			return;
		}
		if (type == 2
				|| type == 5) {
			if (!CollectSendContentHelper.sendCollectedImageMessage(
					mActivity, friendUIDForInit, gId, 0, content, false)) {
				RingToast.show(getString(R.string.collect_failed), RingToast.ERROR);
			}
			return;
		}
		if (type == 3) {
			CollectSendContentHelper.CollectedShortVideo payload =
					CollectSendContentHelper.parseCollectedShortVideo(content);
			if (payload == null || payload.fileMeta == null) {
				RingToast.show(getString(R.string.collect_failed), RingToast.ERROR);
				return;
			}
			String fp = Protocal.genFingerPrint();
			MessageHelper.sendShortVideoMessageAsync(
					mActivity,
					friendUIDForInit,
					payload.fileMeta,
					fp,
					null,
					gId,
					payload.width,
					payload.height,
					payload.mediaRuntimeSec);
			return;
		}
		if (type == 6) {
			CollectSendContentHelper.CollectedShortVideo payload =
					CollectSendContentHelper.parseCollectedShortVideo(content);
			if (payload == null || payload.fileMeta == null) {
				RingToast.show(getString(R.string.collect_failed), RingToast.ERROR);
				return;
			}
			String fp = Protocal.genFingerPrint();
			MessageHelper.sendFileMessageAsync(
					mActivity,
					friendUIDForInit,
					payload.fileMeta,
					fp,
					null,
					gId);
			return;
		}
		RingToast.show(getString(R.string.collect_not_supported), RingToast.WARN);
	}

	/**
	 * 发送名片消息。
	 */
	private void sendContactCardMessage(Friend friend) {
		// Sends the chosen friend as a contact card into this conversation.
		if (friend == null) {
			return;
		}
		MessageHelper.sendContactCardMessageAsync(mActivity, friendUIDForInit, gId, friend, null);
	}

	/**
	 * 选择图片处理
	 */
	public void usePhotoAlbum(int tag) {
	}

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches are checked in order, and the earlier ones return. The camera result is used
		// only when the result is OK.
		if(requestCode == SendImageWrapper.REQUEST_CODE_TAKE_PHOTO)
		{
			if(resultCode != Activity.RESULT_OK) return;
			if(requestCode == SendImageWrapper.REQUEST_CODE_TAKE_PHOTO)
			{
				menuWindowForSendPic.onParantActivityResult(requestCode, resultCode, data);
			}
			return;
		}

		// Only the first returned path is sent.
		if(requestCode == SendFileHelper.CHOOSE_FILE_RESULT_FROM_ACTIVITY) {
			if(data != null) {
				List<String> paths = data.getStringArrayListExtra("paths");
				if(paths != null && paths.size() > 0)
				{
					RingLog.i("【文件选择】选中了发送的文件"+paths.get(0));
					SendFileProcessor sendProcessor = new SendFileProcessor(PrivateChatActivity.this, "0", friendUIDForInit, paths.get(0), gId);
					sendProcessor.doSend();
				}
			} else {
				RingLog.i("没有选中有效的文件路径，发送没有继续！");
			}
			return;
		}

		if (requestCode == SendShortVideoHelper.SHORTVIDEO_RECORD_RESULT_FROM_ACTIVITY) {
			if (data != null) {
				String path = data.getStringExtra("path");
				long duration = data.getLongExtra("duration", 0);
				boolean reachedMaxRecordTime = data.getBooleanExtra("reachedMaxRecordTime", false);

				RingLog.i("【短视频录制完成回调】录制完成(时长：" + duration + "ms)，存放路径为：" + path);
				SendShortVideoProcessor sendProcessor = new SendShortVideoProcessor(PrivateChatActivity.this
						, true, "0"
						, friendUIDForInit, path, duration, reachedMaxRecordTime, gId);
				sendProcessor.doSend();
			} else {
				RingLog.i("无效的回调数据，发送短视频没有继续！");
			}

			return;
		}
		

        // The red-packet result is read from the Intent under the sendresult key.
        if (requestCode==1  && resultCode == Activity.RESULT_OK )
        {
			RedPacketResult  redPacketResult =  (RedPacketResult) data.getSerializableExtra("sendresult");
			sendRedPacketImpl(redPacketResult);
        }

		// Result of the system file picker started with 980. A file-scheme Uri gives its path
		// directly; other schemes are resolved through FileSendHeper.getPath.
		if (requestCode == 980 && resultCode == Activity.RESULT_OK) {
			Uri uri = data.getData();
			String scheme = uri.getScheme();
			if ("file".equalsIgnoreCase(scheme)) {
				String filePath = uri.getPath();
				SendFileProcessor sendProcessor = new SendFileProcessor(PrivateChatActivity.this, "0",friendUIDForInit, filePath, gId);
				sendProcessor.doSend();
			} else {
				String filePath = FileSendHeper.getPath(this, uri);
				SendFileProcessor sendProcessor = new SendFileProcessor(PrivateChatActivity.this, "0",friendUIDForInit, filePath, gId);
				sendProcessor.doSend();
			}
		}
	}

    /**
     * 发送纯文本消息。
     *
     * @see #sendTextMessage(String)
     */
    public void sendPlainTextMessageImpl(String content, final Observer callback)
    {
		// Consuming the quote clears it from the bottom bar even if it is then discarded. The
		// reply fp is kept only when ChatDataHelper accepts the quoted message found in the loaded
		// list. Otherwise the text goes out without a reply reference.
		String replyFpRaw = mChatBottomView != null ? mChatBottomView.consumeQuote() : null;
		String replyFp = null;
		if (!TextUtils.isEmpty(replyFpRaw)) {
			Message quoted = ChatMessageLocateHelper.findMessageByFp(mChatMsgList, replyFpRaw);
			if (ChatDataHelper.canReplyToMessage(friendUIDForInit, quoted)) {
				replyFp = replyFpRaw;
			}
		}
		MessageHelper.sendPlainTextMessageAsyncWithReply(
				mActivity, friendUIDForInit, gId, content, callback, replyFp);
    }

	/**
	 * 发送撤回消息
	 */
	public void sendRecallMessageImpl(Message recallSourceMessage, String fromNickname, final Observer callback) {
		// The recall carries only the original fp and the sender's nickname.
		RecallMessage recallMessage = new RecallMessage(recallSourceMessage.getFp(), fromNickname);
		MessageHelper.sendRecallMessageAsync(this, friendUIDForInit, recallMessage, callback);
	}

    /**
     * 发送红包消息。
     */
    public void sendRedPacketImpl(RedPacketResult redPacketResult)
    {
    	MessageHelper.sendRedPacketMessageAsync(mActivity, friendUIDForInit, redPacketResult, null);
    }

	@Override
	public void onSelectFinish(PictureCommonFragment.SelectorResult result) {
		// A null result only closes the sheet.
		if (result == null) {
			mChatBottomView.dismissSheet();
			return;
		}
		List<LocalMedia> selectList = PictureSelector.obtainSelectorList(result.mResultData);
		Log.i(this.getClass().toString(), JSON.toJSONString(selectList));
		ArrayList<PreviewAndSendActivity.SelectedImage> imageList = new ArrayList<>();
		// Items whose upload path cannot be resolved are skipped with a warning. Videos are sent
		// one by one as they are met, while images are collected and sent as one batch after the
		// loop.
		for (LocalMedia media : selectList) {
			String path = PictureMediaPathUtil.resolveUploadPath(mActivity, media);
			if (TextUtils.isEmpty(path)) {
				WidgetUtils.showToast("Your sdcard has problems, please try again!", WidgetUtils.ToastType.WARN);
				continue;
			}
			if (PictureMediaPathUtil.isVideo(media)) {
				SendShortVideoProcessor sendProcessor = new SendShortVideoProcessor(PrivateChatActivity.this
						, false
						, "0"
						, friendUIDForInit, path, media.getDuration(), false, gId);
				sendProcessor.doSend();
				continue;
			}
			imageList.add(new PreviewAndSendActivity.SelectedImage(path, media.getWidth(), media.getHeight()));
		}
		if (!imageList.isEmpty()) {
			PreviewAndSendActivity.doSendMultiImageLogic(PrivateChatActivity.this, friendUIDForInit, "0", imageList, gId);
		}
		mChatBottomView.dismissSheet();
	}

	@Override
	public void sendTextMessage(String text) {
		// Blank or whitespace-only text is not sent. The input field is cleared from the send
		// callback.
		if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
			sendPlainTextMessageImpl(text, new Observer() {
				@Override
				public void update(Observable o, Object arg) {
					if (mChatBottomView == null) {
						return;
					}
					// 清空输入框
					mChatBottomView.getEditView().setText("");
				}
			});
		}
	}

	@Override
	public void startRecordVoice() {
		// 停止播放语音消息
		listAdapter.stopVoice();
	}

	@Override
	public void sendVoice(String filePath, int recordingTime) {
		if (filePath != null) {
			// The recording time arrives in seconds and is passed on in milliseconds, so 5 becomes
			// 5000.
			SendVoiceProcessor sendProcessor = new SendVoiceProcessor(mActivity
					, "0"
					, friendUIDForInit
					, filePath
					, recordingTime * 1000
					, gId);
			sendProcessor.doSend();
		} else {
			WidgetUtils.showToast(mActivity.getString(R.string.chat_sendvoice_voice_file_invalid), WidgetUtils.ToastType.WARN);
		}
	}
	@Override
	public void sendStick(StickerBean stickerBean) {
		// Sticker and sticker-set ids are turned into strings by concatenation.
		String fp = Protocal.genFingerPrint();
		MessageHelper.sendStickImageMessageAsync(mActivity, friendUIDForInit, stickerBean.getImage(), fp, null, 0,0,""+stickerBean.getId(),""+stickerBean.getEmojiSetId());
	}

	// 创建好友在线状态变化的Observer对象
	private Observer createFriendsLiveStatusChangeObs() {
		// Created when the field is initialised and registered in onResume. The callbacks update
		// the header's online state from the event alone.
		return new ObserverProvider.FriendLiveStatusChangeObs() {
			@Override
			public void fireOnline(String uid, String nickName) {
				refreshLiveStatusUI(true);
				RingLog.i(MessageFormat.format(mActivity.getResources().getString(R.string.chat_friend_on_line), uid));
			}
			@Override
			public void fireOffline(String uid, String nickName) {
				refreshLiveStatusUI(false);
				RingLog.i(MessageFormat.format(mActivity.getResources().getString(R.string.chat_friend_off_line), uid));
			}
		};
	}

	// 创建大文件状态更新Observer对象
	private Observer createFileStatusChangedObserver() {
		// Registered in onResume and cleared in onPause. Any big-file status change redraws the
		// whole list.
		return new Observer() {
			@Override
			public void update(Observable observable, Object data) {
				//刷新数据UI
				listAdapter.notifyDataSetChanged();
			}
		};
	}

}
