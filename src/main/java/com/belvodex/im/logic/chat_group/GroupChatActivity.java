/*
 * Runs the group chat screen. It checks and inflates the layout, sets up the message list, input
 * bar and title bar, fills the shared messages list from the local database in pages, and merges
 * live changes from the group's message observable into that list. The list, loadedMessageFps,
 * minTimeId and page are shared by all loading paths: getCutTime must run before
 * loadHistoryMessages so each query continues below the oldest loaded row. Live events that arrive
 * before the first load finishes are held in updateObservers and replayed afterwards. The group
 * entity comes from the in-memory provider, is refreshed over HTTP and by bus events, and decides
 * ban state, withdraw rights, the send-delay countdown and long-press items. Sending is handed to
 * helper classes, and onDestroy saves or clears the draft together with its @ targets.
 */
package com.belvodex.im.logic.chat_group;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.CurrentUser;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.CurrentUserChecks;

import app.databinding.ChatInputBinding2;
import app.databinding.TitleBarBinding;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.ixlefen.EmotionLayout;
import com.ixlefen.bean.StickerBean;
import com.selsatec.android.DataObservable;
import com.selsatec.android.widget.MyMarqueenTextView;
import com.selsatec.android.widget.WidgetUtils;
import com.belvodex.im.DelayTimer;
import com.belvodex.im.IMClientManager;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.adapter.FloatMenuAdapter;
import com.belvodex.im.bean.ActionInEvent;
import com.belvodex.im.bean.account.redpacket.RedPacketResult;
import com.belvodex.im.bean.collection.CollectionEvery;
import com.belvodex.im.callback.CollectSendCallBack;
import com.belvodex.im.callback.ContactSendCallBack;
import com.belvodex.im.callback.RedPackResultCallBack;
import com.belvodex.im.configure.AvatarLoader;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.custom.view.bottomview.BottomViewHelper;
import com.belvodex.im.custom.view.bottomview.CBFunctionLayout;
import com.belvodex.im.custom.view.bottomview.ChatBottomView;
import com.belvodex.im.custom.view.bottomview.ChatMoreToolView;
import com.belvodex.im.custom.view.bottomview.KeyboardRootLayout;
import com.belvodex.im.custom.view.bottomview.recordview.RecordManager;
import com.belvodex.im.custom.view.bottomview.recordview.RecordVoController;
import com.belvodex.im.custom.view.bottomview.recordview.VoiceRecordWindow;
import com.belvodex.im.eventbus.event.CollectPreviewSendFromChatEvent;
import com.belvodex.im.eventbus.event.KouLingClickEvent;
import com.belvodex.im.eventbus.event.RefreashMsgEvent;
import com.belvodex.im.eventbus.event.ShutUpEvent;
import com.belvodex.im.eventbus.event.ViewInfoEvent;
import com.belvodex.im.eventbus.rxbus.support.Subscribe;
import com.belvodex.im.http.logic.dto.ExitGroupEvent;
import com.belvodex.im.http.logic.dto.GroupMenu;
import com.belvodex.im.http.logic.dto.GroupNamChangeEvent;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.ChatBaseActivity;
import com.belvodex.im.logic.alarm.AlarmMessageType;
import com.belvodex.im.logic.alarm.ForwardActivity;
import com.belvodex.im.logic.alarm.MessageForwardHelper;
import com.belvodex.im.logic.chat_friend.ChatListAdapter;
import com.belvodex.im.logic.chat_friend.impl.UnreadMessageBallonWrapper;
import com.belvodex.im.logic.chat_friend.sendfile.SendFileHelper;
import com.belvodex.im.logic.chat_friend.sendfile.SendFileProcessor;
import com.belvodex.im.logic.chat_friend.sendimg.PictureMediaPathUtil;
import com.belvodex.im.logic.chat_friend.sendimg.PreviewAndSendActivity;
import com.belvodex.im.logic.chat_friend.sendimg.SendImageWrapper;
import com.belvodex.im.logic.chat_friend.sendshortvideo.SendShortVideoHelper;
import com.belvodex.im.logic.chat_friend.sendshortvideo.SendShortVideoProcessor;
import com.belvodex.im.logic.chat_friend.sendvoice.SendVoiceProcessor;
import com.belvodex.im.logic.chat_friend.utils.ChatDataHelper;
import com.belvodex.im.logic.chat_friend.utils.ChatMessageLocateHelper;
import com.belvodex.im.logic.chat_friend.utils.FileSendHeper;
import com.belvodex.im.logic.chat_friend.utils.MessageHelper;
import com.belvodex.im.logic.chat_group.impl.ProhibitSpeechCheckerRegistry;
import com.belvodex.im.logic.chat_group.utils.GChatDataHelper;
import com.belvodex.im.logic.chat_group.utils.GMessageHelper;
import com.belvodex.im.logic.chat_group.utils.GReSendHelper;
import com.belvodex.im.logic.group.GroupInfoActivity;
import com.belvodex.im.logic.more.CollectPreviewSendDedupe;
import com.belvodex.im.logic.more.CollectSendContentHelper;
import com.belvodex.im.manager.ResultCallback;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.network.http.async.QueryGroupAsyc;
import com.belvodex.im.network.http.async.QueryOfflineChatMsgPresenter;
import com.belvodex.im.network.http.async.RedPacketAsyc;
import com.belvodex.im.room.DataBaseUtli;
import com.belvodex.im.room.DbSingleton;
import com.belvodex.im.room.entity.ChatSession;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.room.entity.OfflineMessageBrief;
import com.belvodex.im.room.types.ChatType;
import com.belvodex.im.room.types.MsgType;
import com.belvodex.im.utils.FloatMenuUtils;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.IntentFactory;
import com.belvodex.im.utils.LogUtils;
import com.belvodex.im.utils.pop.JerryTransformersTip;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;
import com.jalletia.devring.util.MDateUtils;
import com.luck.picture.lib.basic.IBridgePictureBehavior;
import com.luck.picture.lib.basic.PictureCommonFragment;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.noober.floatmenu.MenuItem;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.ralvolio.mobileimsdk.server.protocal.Protocal;

import views.ViewFinder;

/**
 * 群对话界面
 */
public class GroupChatActivity extends ChatBaseActivity implements CBFunctionLayout.OnFuncKeyBoardListener, IBridgePictureBehavior, ChatBottomView.ChatBottomListener {
    /**
     * Serves as the empty count for the multi-select bar and as the starting brief page in
     * loadHistoryMessages.
     */
    public static final int zero = 0;
    /**
     * Upper bound on extra history pages that tryScrollToPendingMessageFpAfterLoad loads while
     * looking for scrollToFp. After 25 pages without a hit, the search is dropped and the list
     * jumps to the bottom.
     */
    private static final int SCROLL_MAX_RETRY = 25;

    /**
     * Pull-down container whose refresh gesture loads an older page. finishRefresh is called
     * either from loadHistoryMessages' onPostExecute or at once when a refresh is skipped.
     */
    @BindView(R.id.smartRefreshLayout_chat)
    SmartRefreshLayout mSmartRefresh;
    /**
     * Handed to ChattingListAdapter as its send-time view.
     */
    @BindView(R.id.tv_sendtime)
    TextView tvSendtime;
    /**
     * Views inside the title bar's center custom view, looked up in initView. memberCountView
     * stays null until then, which updateMemberCountView checks.
     */
    public TextView titleNameView, memberCountView;
    public ImageView certView;
    public MyMarqueenTextView noticeView;
    public KeyboardRootLayout keyboardRootLayout;
    public ChatBottomView chatBottomView;
    public ChatMoreToolView moreToolView;
    public EmotionLayout emotionLayout;
    public ListView listView;
    /**
     * Taken from the intent in initDataFromIntent. It is the chat id for database queries, the
     * message observable, the send helpers and the filtering of bus events.
     */
    public String groupId = null;
    public String groupName = null;
    /**
     * Backing list of ChattingListAdapter, since getChatMsgDatas returns it. Index 0 is read as
     * the oldest row by getCutTime, so rows are kept in ascending time order.
     */
    public ArrayList<Message> messages;
    /** at的用户id集，如果不是#则使用本集合中的id来构造at字符串，数据格式如：1,2,3,5*/
    public final ArrayList atUidList = new ArrayList<>();
    /**
     * The long-press popup that is showing or was last shown. Its tag holds the message fp, so a
     * remove event can close a popup for a deleted message.
     */
    public JerryTransformersTip floatMenuTip;
    /**
     * The message the last long-press menu was built for. applyGroupUpdate uses it to re-check the
     * withdraw item.
     */
    public Message selectedMessage;
    public TitleBarBinding titleBarBinding;
    /**
     * Events received before firstLoadDone is set. They are replayed in arrival order at the end
     * of loadHistoryMessages and then cleared.
     */
    public final ArrayList<DataObservable.UpdateDataToObserver<Message>> updateObservers = new ArrayList<>();
    /** 最近一次按下时的屏幕坐标 */
    public final Point touchPoint = new Point();
    /**
     * Fingerprints of messages already placed in the list, or read from a first page. Add events
     * and rows of older pages whose fp is here are dropped as duplicates. The set is backed by a
     * ConcurrentHashMap, so concurrent add and contains calls are allowed.
     */
    public final Set<String> loadedMessageFps = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Created in initView. It receives the camera result in onActivityResult.
     */
    public SendImageWrapper sendImageWrapper = null;
    /**
     * Fetched for this group right after the first history load is queued, and chatObserver is
     * attached to it. onDestroy detaches the observer again.
     */
    public DataObservable<Message> messageObservable = null;
    public Observer chatObserver = null;

    /**
     * Registered with the big-file upload manager in onResume and removed in onPause. A status
     * change only redraws the list, and the redraw is posted with runOnUiThread because the
     * adapter must be notified on the UI thread.
     */
    public final Observer fileStatusObserver = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    };

    /**
     * Set once the load started with isFirstload true completes. Until then, live events are
     * buffered and pull-to-refresh is ignored.
     */
    public boolean firstLoadDone = false;
    /**
     * True while a history task is queued or running. It is volatile because doInBackground clears
     * it from the worker thread when the query throws.
     */
    public volatile boolean loadingHistory = false;
    /**
     * Page 1 means the next load replaces the list, and any other value means the load prepends.
     * It is raised only after a non-empty result, and onRefreashMsgEvent resets it to 1.
     */
    public int page = 1;
    /**
     * Time of the oldest loaded row, or -1 for an empty list, set by getCutTime. With -1 the task
     * reads the most recent batch instead of rows older than this time. The worker thread reads
     * it, hence volatile.
     */
    public volatile long minTimeId = 0;

    /**
     * Current group entity, null until the provider or the server supplies one. Its role, ban
     * states, withdraw and delay permissions drive the long-press menu and the input bar.
     */
    public Group group;

    // 滚动定位：待定位的消息 fp 及重试次数
    public String scrollToFp;
    /**
     * scrollToFp is the message the screen should scroll to, set from the search intent or a reply
     * quote. scrollToFpPending is set with it only for reply quotes, and when it matches on
     * success the unread balloon is reset as well.
     */
    public String scrollToFpPending;
    /**
     * Counts history pages loaded for the current search. It is compared with SCROLL_MAX_RETRY and
     * reset whenever a search ends or starts.
     */
    public int scrollRetryCount = 0;
    /**
     * The latest password-red-packet event for this group. If the next text sent equals its text,
     * sendTextMessage also opens that packet.
     */
    public KouLingClickEvent pendingKouLingEvent;

    /**
     * One worker thread with an unbounded queue, so history queries run one at a time, in order.
     * Scroll retries are queued here as well, behind any query still waiting. onDestroy shuts it
     * down.
     */
    public final ThreadPoolExecutor singleExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE));

    /**
     * Inflates activity_group_chat and checks the required children in a fixed order. missingId
     * always names the view being checked, so the first absent one is named in the exception. Only
     * when all nine lookups succeed is the root set as content, with the title bar wrapped in
     * TitleBarBinding.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        View view = getLayoutInflater().inflate(R.layout.activity_group_chat, null, false);
        int missingId = R.id.bb_chatting_list_view_chatBottomView;
        if ((ChatBottomView) ViewFinder.findChildViewById(R.id.bb_chatting_list_view_chatBottomView, view) != null) {
            missingId = R.id.bb_multi_chatting_list_view_listView;
            if ((ListView) ViewFinder.findChildViewById(R.id.bb_multi_chatting_list_view_listView, view) != null) {
                missingId = R.id.bb_multi_chatting_list_view_rootLL;
                if ((LinearLayout) ViewFinder.findChildViewById(R.id.bb_multi_chatting_list_view_rootLL, view) != null) {
                    missingId = R.id.bb_tv_mt;
                    if ((MyMarqueenTextView) ViewFinder.findChildViewById(R.id.bb_tv_mt, view) != null) {
                        missingId = R.id.group_chat_page_title_bar;
                        CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(R.id.group_chat_page_title_bar, view);
                        if (titleBar != null) {
                            missingId = R.id.kb_root_layout;
                            if ((KeyboardRootLayout) ViewFinder.findChildViewById(R.id.kb_root_layout, view) != null) {
                                missingId = R.id.multi_chatting_list_view_unreadBallonBtn;
                                if ((TextView) ViewFinder.findChildViewById(R.id.multi_chatting_list_view_unreadBallonBtn, view) != null) {
                                    missingId = R.id.smartRefreshLayout_chat;
                                    if ((SmartRefreshLayout) ViewFinder.findChildViewById(R.id.smartRefreshLayout_chat, view) != null) {
                                        missingId = R.id.tv_sendtime;
                                        if ((TextView) ViewFinder.findChildViewById(R.id.tv_sendtime, view) != null) {
                                            // The layout's root is cast to FrameLayout, so the
                                            // layout's top element has to be one.
                                            FrameLayout root = (FrameLayout) view;
                                            titleBarBinding = new TitleBarBinding(root, titleBar);
                                            setContentView(root);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the id into its resource
        // name for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * parseBBSChatIntent returns a list whose first item is the group id and whose second is the
     * group name. A non-null scrollToFp makes the first load skip the jump to the bottom and start
     * the search for that message instead.
     */
    @Override
    public final void initDataFromIntent() {
        ArrayList data = IntentFactory.parseBBSChatIntent(getIntent());
        groupId = (String) data.get(0);
        groupName = (String) data.get(1);
        // 消息搜索入口：记录待定位消息 fp
        scrollToFp = getIntent().getStringExtra("__scroll_to_message_fp__");
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_group_chat;
    }

    @Override
    public final void initView() {
        super.initView();

        // A new list each time initView runs, with the fingerprint set cleared so the two stay
        // matched.
        messages = new ArrayList<Message>();
        loadedMessageFps.clear();

        // 拖动刷新
        mSmartRefresh.setEnableRefresh(true);
        // Only pull-down is used. Dragging moves at half the finger's speed, and the low trigger
        // rate starts a load after a short pull.
        mSmartRefresh.setEnableLoadMore(false);
        mSmartRefresh.setDragRate(0.5f);
        mSmartRefresh.setHeaderHeight(40.0f);
        mSmartRefresh.mHeaderTriggerRate = 0.1f;
        // 下拉刷新
        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 如果正在滚动定位或会话初始化，跳过刷新
                if (scrollToFp != null || !firstLoadDone) {
                    mSmartRefresh.finishRefresh();
                    return;
                }
                // getCutTime has to run first so the query continues below the current oldest row.
                // Passing false for showLastItem keeps the reading position after the prepend.
                getCutTime();
                loadHistoryMessages(groupId, false, false);
            }
        });

        // 设置群聊标题栏信息
        LinearLayout centerInfoLayout = (LinearLayout) titleBarBinding.titleBar.getCenterCustomView().findViewById(R.id.chat_header_center_info);
        titleNameView = (TextView) titleBarBinding.titleBar.getCenterCustomView().findViewById(R.id.chat_header_center_nickname);
        memberCountView = (TextView) titleBarBinding.titleBar.getCenterCustomView().findViewById(R.id.chat_header_center_live_status);
        certView = (ImageView) titleBarBinding.titleBar.getCenterCustomView().findViewById(R.id.chat_header_center_cert);

        noticeView = (MyMarqueenTextView) findViewById(R.id.bb_tv_mt);

        keyboardRootLayout = (KeyboardRootLayout) findViewById(R.id.kb_root_layout);

        chatBottomView = (ChatBottomView) findViewById(R.id.bb_chatting_list_view_chatBottomView);
        chatBottomView.getEditView();
        moreToolView = new ChatMoreToolView(mActivity);
        chatBottomView.showFunctionView(2001, moreToolView);
        emotionLayout = new EmotionLayout(mActivity);
        chatBottomView.showFunctionView(2000, emotionLayout);
        // The activity registers itself as keyboard listener, whose OnFuncPop keeps the last row
        // in view, and as listener of the bottom bar.
        chatBottomView.addKeyBoardListener(this);
        chatBottomView.setSoftKeyboardStateHelper(keyboardRootLayout);
        chatBottomView.setChatBottomListener(this);

        moreToolView.setOnItemClickListener(new ChatMoreItemClickListener(this));

        View rightCustomView = titleBarBinding.titleBar.getRightCustomView();
        if (rightCustomView != null) {
            ImageView voiceView = (ImageView) rightCustomView.findViewById(R.id.private_chat_header_right_voice);
            ImageView videoView = (ImageView) rightCustomView.findViewById(R.id.private_chat_header_right_video);
            if (voiceView != null) {
                voiceView.setVisibility(View.VISIBLE);
                voiceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            if (videoView != null) {
                videoView.setVisibility(View.VISIBLE);
                videoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            // 群聊中不显示语音、视频按钮
            voiceView.setVisibility(View.INVISIBLE);
            videoView.setVisibility(View.INVISIBLE);
        }

        // 计算标题栏中间区域的位置与宽度
        DisplayMetrics metrics = new DisplayMetrics();
        // The center area is pinned to the left just after the back button. Its width is the
        // screen minus both side paddings, the back button, its right padding, two icon buttons,
        // the two video margins and 50 more pixels. Example: width 1080, padding 20, back 100,
        // padding 10, icons 80, margins 10 and 10 gives 1080 - 40 - 100 - 10 - 160 - 20 - 50 =
        // 700.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int iconPadding = getResources().getDimensionPixelSize(R.dimen.common_title_bar_icon_padding_left_right);
        int backBtnWidth = getResources().getDimensionPixelSize(R.dimen.common_title_bar_back_btn_wight);
        int leftIconPaddingRight = getResources().getDimensionPixelSize(R.dimen.common_title_bar_left_icon_padding_right);
        int iconBtnWidth = getResources().getDimensionPixelSize(R.dimen.common_title_bar_icon_btn_wight);
        int videoMarginLeft = getResources().getDimensionPixelSize(R.dimen.common_title_bar_icon_video_margin_left);
        int videoMarginRight = getResources().getDimensionPixelSize(R.dimen.common_title_bar_icon_video_margin_right);
        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        centerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        centerParams.setMargins(iconPadding + backBtnWidth + leftIconPaddingRight, 0, 0, 0);
        titleBarBinding.titleBar.getCenterCustomView().setLayoutParams(centerParams);
        // getLayoutParams returns the params just set, so only the width changes here.
        ViewGroup.LayoutParams layoutParams = titleBarBinding.titleBar.getCenterCustomView().getLayoutParams();
        layoutParams.width = screenWidth - iconPadding * 2 - backBtnWidth - leftIconPaddingRight
                - iconBtnWidth * 2 - videoMarginLeft - videoMarginRight - 50;
        titleBarBinding.titleBar.getCenterCustomView().setLayoutParams(layoutParams);

        // 设置头像图片
        CircleImageView avatarIV = (CircleImageView) titleBarBinding.titleBar.getCenterCustomView().findViewById(R.id.friend_info_avatar);

        // 群聊信息（里面包含了members成员列表哦）
        group = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(groupId);
        Log.i("GroupChatActivity", "进入群聊，内存群信息 gid=" + groupId + ", group=" + JSON.toJSONString(group));

        // group comes from the in-memory provider, so menus, avatar and ban state can show before
        // loadGroupInfo's server reply. It can be null for a group not yet cached, which every use
        // below checks.
        if (group != null) {
            List<GroupMenu> list = group.getMenus();
            moreToolView.setData(list);
        }

        // The bottom view is set up for a group with no friend id, and it gets the group entity
        // even when that entity is null.
        chatBottomView.setToGroupId(groupId);
        chatBottomView.setToFriendId(null);
        chatBottomView.setGroupEntity(group);
        // Red packets chosen from the bottom sheet are sent the same way as the request-2 branch
        // of onActivityResult.
        chatBottomView.setRedPackResultCallBack(new RedPackResultCallBack() {
            @Override
            public void sendRedPack(RedPacketResult redPacketResult) {
                chatBottomView.dismissSheet();
                // 收到群红包回调，触发发送群红包消息
                RingLog.i("发送群红包消息==" + redPacketResult);
                GMessageHelper.sendRedPacketMessageAsync(GroupChatActivity.this, groupId, redPacketResult, null);
            }
        });

        // Collections picked in the sheet go through sendCollectMessage. A null pick returns
        // before dismissSheet, so the sheet stays open.
        chatBottomView.setCollectSendCallBack(new CollectSendCallBack() {
            @Override
            public void sendCollect(CollectionEvery collection) {
                if (collection == null) {
                    return;
                }
                chatBottomView.dismissSheet();
                sendCollectMessage(collection);
            }
        });

        // A null contact is ignored without closing the sheet. Any other contact closes it and is
        // sent as a card.
        chatBottomView.setContactSendCallBack(new ContactSendCallBack() {
            @Override
            public void sendContact(Friend friend) {
                if (friend == null) {
                    return;
                }
                chatBottomView.dismissSheet();
                sendContactCard(friend);
            }
        });

        // The avatar uses the group's own gid and falls back to the intent's groupId when the
        // group is unknown or its gid is empty.
        if (group != null && !TextUtils.isEmpty(group.getGId())) {
            // 设置群聊头像
            AvatarLoader.loadGroupAvatar(avatarIV, group.getGId());
        } else {
            // 设置群聊头像
            AvatarLoader.loadGroupAvatar(avatarIV, this.groupId);
        }

        // The certified badge needs a known group whose isCert is 1. Any other case hides it
        // without keeping its space.
        if (group != null && group.getIsCert() == 1) {
            certView.setVisibility(View.VISIBLE);
        } else {
            certView.setVisibility(View.GONE);
        }

        // 初始化消息列表组件
        this.listView = (ListView) findViewById(R.id.bb_multi_chatting_list_view_listView);
        // Must run before the observer and the history load below, since both call listAdapter.
        initListViewAndAdapter();

        LinearLayout rootLL = (LinearLayout) findViewById(R.id.bb_multi_chatting_list_view_rootLL);
        sendImageWrapper = new SendImageWrapper(this, rootLL, groupId, "2", groupId);

        // Sends the "in" action for this group. onResume and ActionInEvent send it again, and
        // onDestroy sends "out".
        MessageHelper.sendAction(groupId, "in", 2);

        chatObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // The cast expects the observable to deliver only UpdateDataToObserver payloads.
                DataObservable.UpdateDataToObserver<Message> updateDataToObserver = (DataObservable.UpdateDataToObserver<Message>) arg;
                // An add event with null data, or with data where CurrentUserChecks.isMe(fid) is false, goes
                // through the admin-only filter. An add with null data is then dropped. Every
                // other event is passed on. Until the first load is done, events are buffered in
                // updateObservers instead of touching the list.
                if ((updateDataToObserver.getExtraData() == null || !CurrentUserChecks.isMe(updateDataToObserver.getExtraData().getFid()))
                        && updateDataToObserver.getUpdateType() == DataObservable.UpdateTypeToObserver.add) {
                    // Rows flagged with showCus 1 are hidden when the group is unknown or its role
                    // is "2". loadHistoryMessages and observerChatChange apply the same rule, so
                    // all three must change together.
                    if (updateDataToObserver.getExtraData() != null) {
                        // 小黄条逻辑
                        if (updateDataToObserver.getExtraData().getShowCusMsgType() && updateDataToObserver.getExtraData().getShowCus() == 1) {
                            // 管理员可见
                            if (group == null || TextUtils.equals(group.getRole(), "2")) {
                                return;
                            }
                        }
                        if (!firstLoadDone) {
                            updateObservers.add(updateDataToObserver);
                        } else {
                            observerChatChange(updateDataToObserver);
                        }
                    }
                } else {
                    if (!firstLoadDone) {
                        updateObservers.add(updateDataToObserver);
                    } else {
                        observerChatChange(updateDataToObserver);
                    }
                }
            }
        };
        // The group's session entry is forced to group type and saved back. Its edit field then
        // restores any saved draft into the input.
        ChatSession chatSession = MyApplication.getInstance().getIMClientManager().alarmsProvider.getAlarmMessage(AlarmMessageType.getAlarmUniqueKey(groupId, AlarmMessageType.groupChatMessage));
        if (chatSession != null) {
            chatSession.setType(ChatType.CHATTYPE_GROUP);
            MyApplication.getInstance().getIMClientManager().alarmsProvider.updateChatMessageAlarm(chatSession);
        }
        // 恢复草稿
        if (chatSession != null && !TextUtils.isEmpty(chatSession.getEdit())) {
            chatBottomView.getEditView().setText(chatSession.getEdit());
            // The cursor goes to the trimmed length of the draft, so with a draft of "hi " the
            // selection is 2 and the cursor sits before the trailing space.
            chatBottomView.getEditView().setSelection(chatSession.getEdit().trim().length());
        }

        // 加载聊天记录
        getCutTime();
        // Both flags are true, so this load replaces the list and sets firstLoadDone. minTimeId
        // becomes -1 here because messages is still empty.
        loadHistoryMessages(groupId, true, true);

        // The observer is attached after the load is queued. Events that come before the load
        // finishes are buffered by chatObserver rather than lost.
        messageObservable = MyApplication.getInstance().getIMClientManager().messagesProvider.getDataObervable(GroupChatActivity.this, groupId);
        messageObservable.addObserver(chatObserver);

        // 获取电源锁（PowerManager.WakeLock）
        wakeLock = powerManager.newWakeLock(26, "RainbowChat:My Lock GroupChattingAc");

        // 刷新标题
        refreshTitle();

        // Applies the cached group's ban state right away. loadGroupInfo applies it again with the
        // server's data.
        applyBannedState(group);

        // Refreshes the group from the server. The reply replaces group, title, notice, menus and
        // ban state.
        loadGroupInfo();

        QueryOfflineChatMsgPresenter.fetchChatMsgFailedBrief(groupId);
    }

    /**
     * Merges withdraw, delay, member-count-view permission and member count from another Group
     * object into both the screen's group and the provider's cached copy. Updates for other
     * groups, or that arrive before any group is known, are ignored. The old withdraw and delay
     * values are read first, so the later blocks act only when those values change.
     */
    public final void applyGroupUpdate(Group groupEntity) {
        if (groupEntity == null || group == null || !TextUtils.equals(groupEntity.getGId(), group.getGId())) {
            return;
        }
        final String OldWithdrawMsgPermission = group.getWithdrawMsgPermission();
        final long oldDelaySendMsgPermission = group.getDelaySendMsgPermission();
        // An empty withdraw permission is stored as "0", so the comparison below always sees a
        // concrete value.
        String withdrawMsgPermission = TextUtils.isEmpty(groupEntity.getWithdrawMsgPermission()) ? "0" : groupEntity.getWithdrawMsgPermission();
        group.setWithdrawMsgPermission(withdrawMsgPermission);
        group.setDelaySendMsgPermission(groupEntity.getDelaySendMsgPermission());
        // A null view permission or an empty member count in the update keeps the old value
        // instead of clearing it.
        if (groupEntity.getViewMemberCountPermission() != null) {
            group.setViewMemberCountPermission(groupEntity.getViewMemberCountPermission());
        }
        if (!TextUtils.isEmpty(groupEntity.getGroupMemberCount())) {
            group.setGroupMemberCount(groupEntity.getGroupMemberCount());
        }
        // The provider's copy may be another object than group, so the same fields are written to
        // it too. A null return means the group is not cached and only group is updated.
        Group tempGroup = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(group.getGId());
        if (tempGroup != null) {
            tempGroup.setWithdrawMsgPermission(withdrawMsgPermission);
            tempGroup.setDelaySendMsgPermission(groupEntity.getDelaySendMsgPermission());
            if (groupEntity.getViewMemberCountPermission() != null) {
                tempGroup.setViewMemberCountPermission(groupEntity.getViewMemberCountPermission());
            }
            if (!TextUtils.isEmpty(groupEntity.getGroupMemberCount())) {
                tempGroup.setGroupMemberCount(groupEntity.getGroupMemberCount());
            }
        }
        if (listAdapter != null) {
            listAdapter.setGroupEntity(group);
        }

        // 撤回权限变化时，同步刷新正在显示的长按菜单
        if (!TextUtils.equals(OldWithdrawMsgPermission, group.getWithdrawMsgPermission())
                && floatMenuTip != null && floatMenuTip.isShowing() && selectedMessage != null) {
            // Only a visible popup for a selected message is patched. The tag_secong item is added
            // right after the tag_first item, or at index 0 when there is none, or it is removed,
            // to match what canWithdrawMessage now returns.
            View contentView = floatMenuTip.getContentView();
            if (contentView != null) {
                RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.home_page_float_menu_recycler_view);
                if (recyclerView.getAdapter() instanceof FloatMenuAdapter) {
                    FloatMenuAdapter adapter = (FloatMenuAdapter) recyclerView.getAdapter();
                    // A copy of the adapter's items is edited and then swapped in, so the adapter
                    // never holds a half-changed list.
                    ArrayList<MenuItem> currentItems = new ArrayList<>(adapter.items);
                    int withdrawIndex = -1;
                    for (int i = 0; i < currentItems.size(); i++) {
                        if (currentItems.get(i).getItemActionId() == R.id.tag_secong) {
                            withdrawIndex = i;
                            break;
                        }
                    }
                    boolean shouldShowWithdraw = canWithdrawMessage(selectedMessage);
                    // changed ends up false when the item's presence already matches, and then no
                    // redraw or realign happens.
                    boolean changed = true;
                    if (shouldShowWithdraw && withdrawIndex < 0) {
                        int insertIndex = 0;
                        for (int i = 0; i < currentItems.size(); i++) {
                            if (currentItems.get(i).getItemActionId() == R.id.tag_first) {
                                insertIndex = i + 1;
                                break;
                            }
                        }
                        currentItems.add(insertIndex, createWithdrawMenuItem());
                    } else if (!shouldShowWithdraw && withdrawIndex >= 0) {
                        currentItems.remove(withdrawIndex);
                    } else {
                        changed = false;
                    }
                    if (changed) {
                        adapter.items = currentItems;
                        adapter.notifyDataSetChanged();
                        // The grid is laid out again for the new item count, and the popup is
                        // realigned since its size can change.
                        FloatMenuUtils.applyFloatMenuGridLayout(recyclerView, currentItems.size());
                        floatMenuTip.realign();
                    }
                }
            }
        }

        // Only a change in delay permission is acted on. Roles "0" and "1" never get a countdown,
        // as in startSendDelayTimer.
        if (oldDelaySendMsgPermission != group.getDelaySendMsgPermission() && group != null && chatBottomView != null) {
            if (!TextUtils.equals(group.getRole(), "0") && !TextUtils.equals(group.getRole(), "1")) {
                // With a delay of 0 or less, the gid/uid key that recordSendDelay uses is passed
                // to MMKV, the group's DelayTimer listener is removed and the input is restored. A
                // positive delay makes startSendDelayTimer resume any countdown whose end time has
                // not passed.
                if (group.getDelaySendMsgPermission() <= 0) {
                    MMKV.defaultMMKV().p("gid" + group.getGId() + "_uid" + IMClientManager.getCurrentUserId());
                    DelayTimer.getInstance().listeners.remove(group.getGId());
                    chatBottomView.restoreInputState();
                } else {
                    startSendDelayTimer();
                }
            }
        }
        // Runs last so the title shows any new count or view permission.
        updateMemberCountView();
    }

    /**
     * Shared by the long-press menu and applyGroupUpdate so both build the same withdraw item. Its
     * action id tag_secong is how applyGroupUpdate finds it again.
     */
    public final MenuItem createWithdrawMenuItem() {
        return new MenuItem().setItem(getString(R.string.ChatActivity2))
                .setItemActionId(R.id.tag_secong)
                .setItemResId(R.drawable.ic_longpress_chehui);
    }

    /**
     * Posts the group id to api/group/groupInformation. On a reply, the server's Group becomes the
     * screen's group and the adapter, title, delay countdown, menus and notice are refreshed.
     * Errors are ignored, so the cached group stays in use. Called from initView and when a
     * ShutUpEvent names this group.
     */
    public final void loadGroupInfo() {
        AbstractMap<String, String> map = new ParamMap();
        map.put("groupId", groupId);
        HttpUtil.addPostRequest("api/group/groupInformation", map, new DataCallBack<Group>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(Group response) {
                // Read before group is replaced. Both branches store the reply in the group
                // provider; only when the user is still in the group are notification settings and
                // ban state applied too.
                boolean myselfIsInGroup = response.myselfIsInGroup();
                group = response;
                listAdapter.setGroupEntity(group);
                groupName = response.getGroupName();
                refreshTitle();
                startSendDelayTimer();

                if (group != null) {
                    List<GroupMenu> list = group.getMenus();
                    moreToolView.setData(list);
                }

                // A notice starts the marquee by setting the view selected, posted so it runs
                // after layout. No notice hides the bar without keeping its space.
                if (response.getNotice() != null && !TextUtils.isEmpty(response.getNotice())) {
                    noticeView.setText(response.getNotice());
                    noticeView.setVisibility(View.VISIBLE);
                    noticeView.post(new Runnable() {
                        @Override
                        public void run() {
                            noticeView.setSelected(true);
                        }
                    });
                } else {
                    noticeView.setVisibility(View.GONE);
                }

                if (!myselfIsInGroup) {
                    RingLog.i("【查询群信息】gid=" + response.getGId() + " ,【结果：NO-我已不在此群内！】(尝试清除群列表缓存中的记录）");
                    MyApplication.getInstance().getIMClientManager().groupsProvider.addGroup(getApplicationContext(), response);
                } else {
                    GChatDataHelper.setUnnotify(group);
                    RingLog.i("【查询群信息】gid=" + response.getGId() + ", 【结果：YES-我在此群内】(尝试更新群列表缓存中的信息为最新）");
                    MyApplication.getInstance().getIMClientManager().groupsProvider.addGroup(getApplicationContext(), response);

                    applyBannedState(response);
                }
            }

            @Override
            public void onErrors(String message, boolean isNetError) {
            }
        }, mActivity);
    }

    /**
     * Builds the long-press menu for the row at postion from the message type, group role,
     * withdraw rule and whether the message can be forwarded, then shows it anchored to the row
     * view. Invalid positions, null messages or an empty item list show nothing. Without a group,
     * only the tag_first item for text can appear.
     */
    public final void showMessageLongPressMenu(final int postion, final View view) {
        if (!listAdapter.checkIndexValid(postion)) {
            return;
        }

        final Message message = (Message) listAdapter.getListData().get(postion);
        if (message == null) {
            return;
        }
        final ArrayList<MenuItem> items = new ArrayList<MenuItem>();
        // The tag_first item is offered only for sent and received text.
        if (message.getRealMsgType() == MsgType.comeText || message.getRealMsgType() == MsgType.toText) {
            items.add(new MenuItem().setItem(getString(R.string.ChatActivity1)).setItemActionId(R.id.tag_first).setItemResId(R.drawable.ic_longpress_copy));
        }

        // 群组已解散或阅后即焚、音视频通话消息不显示其它菜单
        if (group != null && message.getRealMsgType() != MsgType.toRedPacket && message.getRealMsgType() != MsgType.comeRedPacket) {
            // Red-packet messages and screens without a group get none of the items in this block.
            if (canWithdrawMessage(message)) {
                items.add(createWithdrawMenuItem());
            }
            // Reply needs a non-empty fingerprint to refer to the quoted message.
            if (!TextUtils.isEmpty(message.getFp()) && message.getRealMsgType() != MsgType.toRedPacket && message.getRealMsgType() != MsgType.comeRedPacket) {
                items.add(new MenuItem().setItem(getString(R.string.chat_message_reply)).setItemActionId(R.id.tag_nine).setItemResId(R.drawable.ic_longpress_reply));
            }
            // tag_third and tag_four items appear only for roles other than "2", on messages that
            // are not one of the listed outgoing types, and that are not from the group owner.
            if (!TextUtils.equals(group.getRole(), "2") && message.getRealMsgType() != MsgType.toText
                    && message.getRealMsgType() != MsgType.toImage
                    && message.getRealMsgType() != MsgType.toFile
                    && message.getRealMsgType() != MsgType.toVoice && message.getRealMsgType() != MsgType.toShortVideo
                    && !TextUtils.equals(message.getOtherUid(), group.getOwnerUserUid())) {
                items.add(new MenuItem().setItem(getString(R.string.GroupChattingActivity2)).setItemActionId(R.id.tag_third).setItemResId(R.drawable.ic_longpress_read));
                items.add(new MenuItem().setItem(getString(R.string.GroupChattingActivity3)).setItemActionId(R.id.tag_four).setItemResId(R.drawable.ic_longpress_forward));
            }
            // Images, sent or received, also get the tag_six item.
            if (message.getRealMsgType() == MsgType.comeImage || message.getRealMsgType() == MsgType.toImage) {
                items.add(new MenuItem().setItem(getString(R.string.ChatActivity5)).setItemActionId(R.id.tag_six).setItemResId(R.drawable.ic_longpress_multi));
            }
            // tag_five, tag_seven and tag_eight items are always added in this block. Multi-select
            // is added only when MessageForwardHelper allows forwarding the message.
            items.add(new MenuItem().setItem(getString(R.string.ChatActivity4)).setItemActionId(R.id.tag_five).setItemResId(R.drawable.ic_longpress_forward));
            items.add(new MenuItem().setItem(getString(R.string.ChatActivity6)).setItemActionId(R.id.tag_seven).setItemResId(R.drawable.ic_longpress_delete));
            items.add(new MenuItem().setItem(getString(R.string.ChatActivity7)).setItemActionId(R.id.tag_eight).setItemResId(R.drawable.ic_longpress_collect));
            if (MessageForwardHelper.canForward(message)) {
                items.add(new MenuItem().setItem(getString(R.string.chat_message_multi_select)).setItemActionId(R.id.tag_multi_select).setItemResId(R.drawable.ic_longpress_multi));
            }
        }
        if (items.size() == 0) {
            return;
        }

        // Outgoing and incoming rows use different gravity flags and top margins, 272 and 80 dp.
        // The values go straight to FloatMenuUtils.
        int anchorTopMarginDp;
        int gravity;
        if (message.isOutgoing()) {
            anchorTopMarginDp = 272;
            gravity = 257;
        } else {
            anchorTopMarginDp = 80;
            gravity = 65;
        }
        floatMenuTip = FloatMenuUtils.createTopFloatMenus(items, view, gravity, new FloatMenuUtils.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int itemId, View v) {
                // The actions of the menu items live in MessageMenuItemClickListener, which takes
                // the item's index in the menu.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getItemActionId() == itemId) {
                        new MessageMenuItemClickListener(GroupChatActivity.this, items, message, postion).onClick(v, i);
                        break;
                    }
                }
                // The popup closes after every click, whether or not an item matched.
                floatMenuTip.dismissTip();
            }
        }, 0, -6, anchorTopMarginDp).show();
        // The fp tag lets observerChatChange close this popup if the message is removed.
        // selectedMessage lets applyGroupUpdate re-check its withdraw item.
        floatMenuTip.setTag(message.getFp());
        selectedMessage = message;
    }

    /**
     * Reads a page of messages from Room on singleExecutor and merges it in onPostExecute. With
     * minTimeId -1 it reads the newest batch; otherwise it reads rows older than minTimeId, so
     * getCutTime must run first. Page 1 replaces the list, and later pages prepend only unseen
     * fingerprints. Then it replays buffered events, may request the next offline page for a
     * brief, and continues any pending scroll search.
     */
    @SuppressLint("StaticFieldLeak")
    public final void loadHistoryMessages(final String friendUIDForInit, final boolean showLastItem, final boolean isFirstload) {
        // Read on the UI thread before the task starts. The worker only uses its user uid.
        final LUserInfo currentUser = MyApplication.getInstance().getIMClientManager().getCurrentUser();
        Log.e("queryMsgBrief", " loadHisData ");
        // Set before queuing. It is cleared in onPostExecute, or in doInBackground when the query
        // throws.
        loadingHistory = true;
        AsyncTask<Object, Object, List<Message>> task = new AsyncTask<Object, Object, List<Message>>() {

            @Override
            protected List<Message> doInBackground(Object... params) {
                // An exception is logged and gives a null result. onPostExecute treats null like
                // an empty page: nothing is merged and page stays the same.
                try {
                    List<Message> list = null;
                    if (minTimeId == -1) {
                        LogUtils.e("tvSendtime", "mMinTimeId -1");
                        //根据群id和登陆者id获取最近的一百条数据
                        list = DbSingleton.getInstance(MyApplication.getInstance()).getDb().getMessageDao()
                                .loadLimitWebSendMessagesByChatId100(friendUIDForInit, currentUser.getUser_uid());
                    } else {
                        LogUtils.e("tvSendtime", "mMinTimeId " + minTimeId);
                        //根据群id、登陆者id和当前列表最早一条消息的时间戳查询更早的数据
                        list = DbSingleton.getInstance(MyApplication.getInstance()).getDb().getMessageDao()
                                .loadLimitMessagesByGId(friendUIDForInit, currentUser.getUser_uid(), minTimeId);
                    }
                    ChatDataHelper.logDbHistoryReplyFpMessages("group", friendUIDForInit, list);
                    return list;

                } catch (Exception e) {
                    Log.w("GroupChatActivity", e);
                    loadingHistory = false;
                }
                return null;
            }

            @Override
            protected void onPostExecute(List<Message> result) {
                super.onPostExecute(result);

                // The task can outlive the screen, so no field or view is touched once the
                // activity is destroyed.
                if (mActivity == null || isDestroyed()) return;

                loadingHistory = false;
                if (mSmartRefresh == null) {
                    return;
                }
                mSmartRefresh.finishRefresh();

                // Records the brief id and page of the first row that has a brief, met while
                // scanning the result from its end.
                String attentionMessageBriefId = "";
                int attentionMessageBriefPage = zero;
                if (result != null && !result.isEmpty()) {
                    // First page: the list and fingerprint set are rebuilt. The loop runs
                    // backwards so result.remove(a) does not shift indices still to be visited.
                    // Every fp is recorded, even for revoked or hidden rows, so later add events
                    // for them are dropped.
                    if (page == 1) {
                        messages.clear();
                        loadedMessageFps.clear();

                        for (int a = result.size() - 1; a >= 0; a--) {
                            loadedMessageFps.add(result.get(a).getFp());
                            if (TextUtils.isEmpty(attentionMessageBriefId) && !TextUtils.isEmpty(result.get(a).getBriefId())) {
                                attentionMessageBriefPage = result.get(a).getBriefPage();
                                attentionMessageBriefId = result.get(a).getBriefId();
                            }

                            if (result.get(a).isRevoked()) {
                                result.remove(a);
                            } else {
                                if (result.get(a).getShowCusMsgType() && result.get(a).getShowCus() == 1) {
                                    // 管理员可见
                                    if (group != null) {
                                        if (TextUtils.equals(group.getRole(), "2")) {
                                            result.remove(a);
                                        }
                                    } else {
                                        result.remove(a);
                                    }
                                }
                            }
                        }
                        // The filtered result keeps its query order. The list jumps to its end
                        // only when no scroll target is pending, so a search keeps its place.
                        messages.addAll(result);
                        listAdapter.notifyDataSetChanged();
                        if (TextUtils.isEmpty(scrollToFp)) {
                            listAdapter.showLastItem();
                        }
                    } else {
                        // Later pages: unseen rows are collected newest-first by the backward
                        // loop, then reversed back to query order and put at the front. Example:
                        // result [m1, m2, m3] with m2 already loaded gives [m3, m1], reversed to
                        // [m1, m3].
                        ArrayList<Message> moreMsgs = new ArrayList<>();
                        for (int a = result.size() - 1; a >= 0; a--) {
                            if (TextUtils.isEmpty(attentionMessageBriefId)
                                    && !TextUtils.isEmpty(result.get(a).getBriefId())) {
                                attentionMessageBriefPage = result.get(a).getBriefPage();
                                attentionMessageBriefId = result.get(a).getBriefId();
                            }
                            if (!loadedMessageFps.contains(result.get(a).getFp())) {
                                loadedMessageFps.add(result.get(a).getFp());
                                if (!result.get(a).isRevoked()) {
                                    // Here a showCus-1 row is kept only when the group is known
                                    // and its role is not "2", the same rule as page 1 with the
                                    // test inverted.
                                    if (result.get(a).getShowCusMsgType() && result.get(a).getShowCus() == 1) {
                                        // 管理员可见
                                        if (group != null && !TextUtils.equals(group.getRole(), "2")) {
                                            moreMsgs.add(result.get(a));
                                        }
                                    } else {
                                        moreMsgs.add(result.get(a));
                                    }
                                }
                            }
                        }

                        Collections.reverse(moreMsgs);
                        // Returning here skips page++, the first-load flag, the replay of buffered
                        // events and the brief lookup below. The scroll attempt still runs.
                        if (moreMsgs.size() <= 0) {
                            tryScrollToPendingMessageFpAfterLoad();
                            return;
                        }
                        messages.addAll(0, moreMsgs);
                        listAdapter.notifyDataSetChanged();
                        if (showLastItem) {
                            listAdapter.showLastItem();
                        } else {
                            // setSelectionFromTop(moreMsgs.size()) puts the row that was first
                            // before the prepend back at the top, so the view does not jump.
                            listView.setSelectionFromTop(moreMsgs.size(), 0);
                        }
                        LogUtils.e("tvSendtime1", "result " + moreMsgs.size());
                    }

                    // 加载完成后 page++
                    page++;
                }

                // Only the load started with isFirstload true opens the gate for live events.
                // loadedMessageFps is complete by now, so buffered adds for rows already shown are
                // skipped.
                if (isFirstload) {
                    firstLoadDone = true;
                }

                // Buffered adds whose fp is empty or already loaded are dropped. All other event
                // types are replayed in order.
                if (updateObservers != null && updateObservers.size() > 0) {
                    for (int a = 0; a < updateObservers.size(); a++) {
                        if (updateObservers.get(a).getUpdateType() == DataObservable.UpdateTypeToObserver.add) {
                            Message message = updateObservers.get(a).getExtraData();
                            if (message != null && !TextUtils.isEmpty(message.getFp())) {
                                if (!loadedMessageFps.contains(message.getFp())) {
                                    observerChatChange(updateObservers.get(a));
                                }
                            }
                        } else {
                            observerChatChange(updateObservers.get(a));
                        }
                    }
                }
                updateObservers.clear();

                // If the loaded page had no brief, up to 51 list rows are scanned for one, from
                // index min(size - 1, 50) down to 0. Example: 120 rows gives indices 50..0, and 10
                // rows gives 9..0.
                if (!TextUtils.isEmpty(attentionMessageBriefId)) {
                } else {
                    if (messages.size() > 0) {
                        int cnt = messages.size() - 1;
                        int max = cnt;
                        cnt = cnt > 50 ? 50 : max;
                        for (int a = cnt; a >= 0; a--) {
                            if (TextUtils.isEmpty(attentionMessageBriefId)
                                    && !TextUtils.isEmpty(messages.get(a).getBriefId())) {
                                attentionMessageBriefPage = messages.get(a).getBriefPage();
                                attentionMessageBriefId = messages.get(a).getBriefId();
                            }
                        }
                    }
                }
                LogUtils.e("tvSendtime", "page 777777 " + page + " briefId " + attentionMessageBriefId);
                if (!TextUtils.isEmpty(attentionMessageBriefId)) {
                    final int attentionPage = attentionMessageBriefPage;
                    final String uid = MyApplication.getInstance().getIMClientManager().getCurrentUserId();
                    DataBaseUtli.queryMsgBrief(uid, attentionMessageBriefId, new ResultCallback<OfflineMessageBrief>() {

                        public void onProgress(int progress) {
                        }

                        @Override
                        public void onResult(int code, final OfflineMessageBrief entity) {
                            if (entity != null) {
                                Log.e("queryMsgBrief", "groupchatting  " + entity.getSunPage() + " " + attentionPage + " " + entity.getId() + "  " + entity.getPage() + "  readtime is " + entity.getReadTime());
                                LogUtils.e("tvSendtime", "queryMsgBrief " + attentionPage);
                                // The next offline page is requested when attentionPage + 2
                                // exceeds the brief's page and that page is not past sunPage.
                                // Example: attentionPage 3, page 4, sunPage 6 gives 5 > 4 and 4 <=
                                // 6, so page 5 is queried.
                                if (attentionPage + 2 > entity.getPage() && entity.getPage() <= entity.getSunPage()) {
                                    QueryOfflineChatMsgPresenter.msgQuery(uid,
                                            entity.getReadTime(), entity.getCurrTime(),
                                            entity.getGName(), entity.getChatType(),
                                            entity.getGId(), entity.getUId(), entity.getPage() + 1, entity.getPageSize(), false, 2);
                                }
                            }
                        }
                    });
                }
                // Runs at the end of every load that reaches here, so a pending search checks the
                // new rows or asks for another page.
                tryScrollToPendingMessageFpAfterLoad();
            }
        };
        // Runs on the single-thread pool instead of AsyncTask's default executor, so queries stay
        // in submission order.
        task.executeOnExecutor(singleExecutor);
    }

    /**
     * Shows the member count in the title when the group allows viewing it and a count is known.
     * If group is null, the cached entry is used; if the count is empty, the provider cache is
     * checked. Every other case blanks the view and makes it INVISIBLE, which keeps its space in
     * the title.
     */
    public final void updateMemberCountView() {
        if (memberCountView == null) {
            return;
        }
        Group local = group;
        if (local == null && !TextUtils.isEmpty(groupId)) {
            local = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(groupId);
        }
        if (local == null) {
            memberCountView.setText("");
            memberCountView.setCompoundDrawables(null, null, null, null);
            memberCountView.setVisibility(View.INVISIBLE);
            return;
        }
        if (!local.canViewMemberCount()) {
            memberCountView.setText("");
            memberCountView.setCompoundDrawables(null, null, null, null);
            memberCountView.setVisibility(View.INVISIBLE);
            return;
        }
        String memberCount = local.getGroupMemberCount();
        if (TextUtils.isEmpty(memberCount)) {
            Group cachedGroup = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(local.getGId());
            if (cachedGroup != null) {
                memberCount = cachedGroup.getGroupMemberCount();
            }
        }
        if (TextUtils.isEmpty(memberCount)) {
            memberCountView.setText("");
            memberCountView.setCompoundDrawables(null, null, null, null);
            memberCountView.setVisibility(View.INVISIBLE);
            return;
        }
        memberCountView.setCompoundDrawables(null, null, null, null);
        memberCountView.setText(getString(R.string.group_info_member_count_format, memberCount));
        memberCountView.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the group and member ban states from groupEntity into group, registers a checker that
     * answers whether this group is silenced, and sets the input bar to match. It does nothing
     * before a group is known, and a null groupEntity reapplies the current state. The checker
     * reads the group field each time it is called, so a later replacement of group is seen;
     * onDestroy unregisters it.
     */
    public final void applyBannedState(Group groupEntity) {
        RingLog.i("禁言===");
        if (group == null) {
            return;
        }
        if (groupEntity != null) {
            group.setGroupBannedState(groupEntity.getGroupBannedState());
            group.setMemberBannedState(groupEntity.getMemberBannedState());
        }
        // others ask the registry whether this account may speak in the open group
        ProhibitSpeechCheckerRegistry.getInstance().register(group.getGId(), () -> group != null && !group.isSpeak());
        if (group.isSpeak()) {
            Log.e("groupEntity", "打开");
            chatBottomView.restoreInputState();
        } else {
            Log.e("groupEntity", "关闭");
            ChatBottomView bottomView = this.chatBottomView;
            Group bannedGroup = this.group;
            // While speaking is off, voice, emoji and media toggles are disabled and faded to half
            // alpha, send is disabled, the input is emptied and locked, and the ban button is
            // shown in their place.
            bottomView.speakEnabled = false;
            bottomView.resetFunctionState();
            ChatInputBinding2 inputBinding = bottomView.binding;
            EditText editText = inputBinding.chatBottomMsgEdit;
            // 正处于按住说话状态时切回文本输入并停止录音
            if (inputBinding.chatBottomSpeak.getVisibility() == View.VISIBLE) {
                inputBinding.chatBottomSpeak.setVisibility(View.GONE);
                editText.setVisibility(View.VISIBLE);
                RecordVoController recordVoController = bottomView.recordController;
                VoiceRecordWindow recordWindow = recordVoController.views;
                if (recordWindow != null) {
                    recordWindow.dismissIfShowing();
                }
                RecordManager recordManager = recordVoController.manager;
                if (recordManager != null) {
                    recordManager.stopRecording();
                }
            }
            View voiceToggleView = inputBinding.chatBottomVoice;
            voiceToggleView.setEnabled(false);
            voiceToggleView.setAlpha(0.5f);
            View emotionToggleView = inputBinding.chatBottomEmoji;
            emotionToggleView.setEnabled(false);
            emotionToggleView.setAlpha(0.5f);
            View moreToggleView = inputBinding.chatBottomMediaMenu;
            moreToggleView.setEnabled(false);
            moreToggleView.setAlpha(0.5f);
            moreToggleView.setEnabled(false);
            inputBinding.chatBottomSendBtn.setEnabled(false);
            editText.setText("");
            Button bannedTipButton = inputBinding.chatBottomBanSpeech;
            bannedTipButton.setVisibility(View.VISIBLE);
            // A group ban state of "0" shows the total_banned text. Any other value shows
            // you_banned.
            boolean totalBanned = TextUtils.equals(bannedGroup.getGroupBannedState(), "0");
            Context context = bottomView.context;
            if (totalBanned) {
                bannedTipButton.setText(context.getResources().getString(R.string.total_banned));
            } else {
                bannedTipButton.setText(context.getResources().getString(R.string.you_banned));
            }
            editText.setEnabled(false);
        }
    }

    /**
     * Sets the title only when both the name and the view exist, then refreshes the member count
     * either way.
     */
    public final void refreshTitle() {
        if (groupName != null && titleNameView != null)
            titleNameView.setText(groupName);
        updateMemberCountView();
    }

    /**
     * Runs before each send. It computes now plus the group's delay in seconds and passes it to
     * MMKV under a key of gid and uid, then starts the countdown. Example: a delay of 30 at time T
     * gives an end time of T + 30000 ms. A delay of 0 gives an end time of now, and no countdown
     * starts.
     */
    public final void recordSendDelay() {
        if (group == null) {
            return;
        }
        int seconds = (int) group.getDelaySendMsgPermission();
        long endTime = System.currentTimeMillis() + seconds * 1000;
        MMKV.defaultMMKV().h(endTime, "gid" + group.getGId() + "_uid" + IMClientManager.getCurrentUserId());
        startSendDelayTimer();
    }

    /**
     * Resumes a send countdown from the end time kept under the same gid/uid key as
     * recordSendDelay, for roles other than "0" and "1". Remaining seconds round up by one: 4500
     * ms left gives 4 + 1 = 5, and 4000 ms also gives 5. The group's old DelayTimer listener is
     * removed before the new countdown starts.
     */
    public final void startSendDelayTimer() {
        if (group == null || TextUtils.equals(group.getRole(), "0") || TextUtils.equals(group.getRole(), "1")) {
            return;
        }
        long endTime = MMKV.defaultMMKV().d("gid" + group.getGId() + "_uid" + IMClientManager.getCurrentUserId());
        int remaining = 0;
        long left = endTime - System.currentTimeMillis();
        if (left > 0) {
            remaining = (int) (left / 1000 + 1);
        }
        if (remaining > 0) {
            DelayTimer.getInstance().listeners.remove(group.getGId());
            chatBottomView.startCountdown(group, remaining);
            DelayTimer.getInstance().startCountDown(remaining, group.getGId());
        }
    }

    /**
     * 判断当前消息是否可撤回（仅群聊）
     *
     * @param message 待判断的消息
     * @return 可撤回返回 true，否则 false
     */
    public final boolean canWithdrawMessage(Message message) {
        // Others' messages can be withdrawn by any role but "2". Own messages need a positive send
        // time within the last 2 minutes (120000 ms), and role "2" also needs the group's withdraw
        // permission. Example: an own message sent 90 s ago by role "1" returns true, while at 130
        // s it returns false.
        if (group == null || message == null) {
            return false;
        }
        if (!CurrentUserChecks.isMe(message.getFid())) {
            return !TextUtils.equals(group.getRole(), "2");
        }
        Long messageTime = message.getTime();
        if (messageTime == null || messageTime <= 0) {
            return false;
        }
        long elapsed = System.currentTimeMillis() - messageTime;
        if (elapsed > 2 * 60 * 1000) {
            return false;
        }
        if (TextUtils.equals(group.getRole(), "2")) {
            return group.isWithdrawMsgPermission();
        }
        return true;
    }

    @Override
    public final void OnFuncClose() {
    }

    /**
     * Posted so the relayout and the jump to the last row happen after the keyboard or panel has
     * changed the list's height.
     */
    @Override
    public final void OnFuncPop(int height) {
        if (listAdapter != null) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.requestLayout();
                    listAdapter.showLastItem();
                }
            });
        }
    }

    /**
     * Sends the "in" action for this group again on each ActionInEvent while the screen exists.
     */
    @Subscribe
    public void OnInEvdent(ActionInEvent event) {
        if (isDestroyed()) {
            return;
        }
        if (!isDestroyed() && !TextUtils.isEmpty(groupId)) {
            MessageHelper.sendAction(groupId, "in", 2);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // 返回键抬起时，多选模式下先退出多选
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && exitMessageSelectionModeIfNeeded()) {
            return true;
        }
        // In full-screen mode the bottom bar sees the key first. Only a key it does not consume
        // goes on to normal dispatch.
        if (BottomViewHelper.isFullScreen(this)) {
            boolean consumed = chatBottomView.handleKeyEvent(event);
            return !consumed ? super.dispatchKeyEvent(event) : consumed;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN updates touchPoint, and the event always continues to normal dispatch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchPoint.x = (int) event.getRawX();
            touchPoint.y = (int) event.getRawY();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Applies one observable event to messages. Add drops known fingerprints and hidden showCus
     * rows, then appends, inserts by time, or prepends on short lists. Remove, setFaild and set
     * find their row by fp, scanning from the end. Afterwards own messages jump to the bottom,
     * while others follow only when the last row is visible; otherwise they change the unread
     * balloon count.
     */
    public final void observerChatChange(DataObservable.UpdateDataToObserver<Message> updateDataToObserver) {
        switch (updateDataToObserver.getUpdateType()) {
            // Precondition: the add event carries data, since getExtraData is read directly.
            // chatObserver and the replay loop pass only adds that have data.
            case add: {
                if (loadedMessageFps.contains(updateDataToObserver.getExtraData().getFp())) {
                    return;
                }
                if (updateDataToObserver.getExtraData().getShowCusMsgType() && updateDataToObserver.getExtraData().getShowCus() == 1) {
                    // 管理员可见
                    if (group == null || TextUtils.equals(group.getRole(), "2")) {
                        return;
                    }
                }
                // The fp is recorded before the row is placed, so a repeated add is ignored.
                loadedMessageFps.add(updateDataToObserver.getExtraData().getFp());
                // With 20 or more rows, a message older than the first row is not shown and is
                // left for paging. Example: rows span times 100..900; an add at 50 is skipped, one
                // at 900 or later is appended, and one at 500 is appended and then sorted into
                // place.
                if (messages.size() >= 20) {
                    long messageAdd = updateDataToObserver.getExtraData().getTime();
                    long firstTime = messages.get(0).getTime();
                    long lastTime = messages.get(messages.size() - 1).getTime();
                    if (messageAdd < firstTime) {
                        // Older than the loaded range: not inserted now, so paging must still load it.
                        loadedMessageFps.remove(updateDataToObserver.getExtraData().getFp());
                    }
                    if (messageAdd >= lastTime) {
                        messages.add(updateDataToObserver.getExtraData());
                        listAdapter.notifyDataSetChanged();
                    }
                    if (firstTime <= messageAdd && messageAdd < lastTime) {
                        messages.add(updateDataToObserver.getExtraData());
                        if (messages != null && messages.size() > 1) {
                            try {
                                // Sorting by time places the new row. Collections.sort can throw
                                // IllegalArgumentException for a comparator that breaks its
                                // contract; the catch only prints it.
                                Collections.sort(messages, new Comparator<Message>() {
                                    @Override
                                    public int compare(Message o1, Message o2) {
                                        return o1.getTime().compareTo(o2.getTime());
                                    }

                                });
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                        listAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Below 20 rows, an older message is put at the front instead of being
                    // skipped. An empty list takes any message as its only row.
                    if (messages.size() > 0 && messages.size() < 20) {
                        long messageAdd = updateDataToObserver.getExtraData().getTime();
                        long firstTime = messages.get(0).getTime();
                        long lastTime = messages.get(messages.size() - 1).getTime();
                        if (messageAdd < firstTime) {
                            messages.add(0, updateDataToObserver.getExtraData());
                            listAdapter.notifyDataSetChanged();
                        }
                        if (messageAdd >= lastTime) {
                            messages.add(updateDataToObserver.getExtraData());
                            listAdapter.notifyDataSetChanged();
                        }
                        if (firstTime <= messageAdd && messageAdd < lastTime) {
                            messages.add(updateDataToObserver.getExtraData());
                            if (messages != null && messages.size() > 1) {
                                try {
                                    Collections.sort(messages, new Comparator<Message>() {
                                        @Override
                                        public int compare(Message o1, Message o2) {
                                            return o1.getTime().compareTo(o2.getTime());
                                        }
                                    });
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                }
                            }
                            listAdapter.notifyDataSetChanged();
                        }
                    } else if (messages.size() == 0) {
                        messages.add(updateDataToObserver.getExtraData());
                        listAdapter.notifyDataSetChanged();
                    }
                }
            }
            break;
            // Removing the fp from the set lets a later add of the same message show again. An
            // open popup for that message is closed before the row goes.
            case remove: {
                if (updateDataToObserver.getExtraData() == null) {
                    break;
                }
                loadedMessageFps.remove(updateDataToObserver.getExtraData().getFp());
                if (floatMenuTip != null && floatMenuTip.isShowing()) {
                    if (TextUtils.equals(floatMenuTip.getTag(), updateDataToObserver.getExtraData().getFp())) {
                        floatMenuTip.dismissTip();
                    }
                }
                if (messages.size() > 0) {
                    int i = messages.size() - 1;
                    Message message = updateDataToObserver.getExtraData();
                    // Only the last matching row, found from the end, is removed.
                    while (i >= 0) {
                        Message candidate = messages.get(i);
                        RingLog.i("i====" + i + "===aaa===" + candidate.getFp());
                        if (TextUtils.equals(candidate.getFp(), message.getFp())) {
                            messages.remove(candidate);
                            listAdapter.notifyDataSetChanged();
                            break;
                        }
                        i--;
                    }
                }
            }
            break;
            // Marks the matching row's send status as failed in place. The list is redrawn even
            // when no row matched.
            case setFaild:
                if (updateDataToObserver.getExtraData() == null) {
                    break;
                }
                if (messages.size() > 0) {
                    int i = messages.size() - 1;
                    Message message = updateDataToObserver.getExtraData();
                    while (i >= 0) {
                        Message candidate = messages.get(i);
                        if (candidate != null && TextUtils.equals(candidate.getFp(), message.getFp())) {
                            candidate.setSendStatus(Message.SendStatus.sendFaild);
                            break;
                        }
                        i--;
                    }
                }
                listAdapter.notifyDataSetChanged();
                break;
            // Replaces the matching row with the new object after Message.mergeReplyFpIfMissing
            // and mergeOutboundImageState combine it with the old row. A message with a reply
            // reference is also saved to SQLite. getChatMsgDatas returns messages itself, so
            // set(i) updates the list directly.
            case set:
                if (updateDataToObserver.getExtraData() == null) {
                    break;
                }
                Log.e("debug11", "群聊 set  更新tppe " + updateDataToObserver.getExtraData().getFp());
                if (messages.size() > 0) {
                    int i = messages.size() - 1;
                    Message message = updateDataToObserver.getExtraData();

                    while (i >= 0) {
                        Message candidate = messages.get(i);
                        if (candidate != null && TextUtils.equals(candidate.getFp(), message.getFp())) {
                            loadedMessageFps.add(message.getFp());
                            Message.mergeReplyFpIfMissing(message, candidate);
                            Message.mergeOutboundImageState(message, candidate);
                            listAdapter.getChatMsgDatas().set(i, message);
                            if (message.hasReplyReference()) {
                                MyApplication.getInstance().getIMClientManager().messagesProvider.saveToSqlite(GroupChatActivity.this, message);
                            }
                            break;
                        }
                        i--;
                    }
                }
                listAdapter.notifyDataSetChanged();
                break;
            // Only redraws the list.
            case unknow:
                listAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }

        // For messages where CurrentUserChecks.isMe(fid) holds, the list jumps to the bottom unless realMsgType is
        // 14, and the unread balloon is left unchanged.
        if (updateDataToObserver.getExtraData() != null &&
                CurrentUserChecks.isMe(updateDataToObserver.getExtraData().getFid())) {
            if (listAdapter != null && updateDataToObserver.getExtraData().getRealMsgType() != MsgType.systemText) {
                listAdapter.showLastItem();
            }
            return;
        }
        // For others' messages: while the user is scrolled up, an add raises the unread balloon by
        // 1 and a remove lowers it by 1. At the bottom, the list follows new content and any
        // long-press popup is closed.
        if (!listAdapter.isLastItemVisible()) {
            if (updateDataToObserver.getUpdateType() == DataObservable.UpdateTypeToObserver.add) {
                if (unreadMessageBallonWrapper != null) {
                    unreadMessageBallonWrapper.addUnreadCount(1);
                }
            } else if (updateDataToObserver.getUpdateType() == DataObservable.UpdateTypeToObserver.remove) {
                if (unreadMessageBallonWrapper != null) {
                    unreadMessageBallonWrapper.addUnreadCount(-1);
                }
            }
        } else {
            if (listAdapter != null) {
                listAdapter.showLastItem();
                if (floatMenuTip != null) {
                    floatMenuTip.dismissTip();
                }
            }
        }
    }

    /**
     * Routes results by request code. 3 inserts an @ mention, the photo and file codes go to their
     * helpers, and 1 finishes the screen when the group was dismissed or left. The short-video
     * code sends the recording, 2 sends a red packet, and 980 sends a picked file.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
            // 选择 @ 的群成员
            String callName = data.getStringExtra("call_name");
            String callUserId = data.getStringExtra("call_userId");
            // While speaking is off, the picked member is dropped.
            if (group != null && !group.isSpeak()) {
                return;
            }
            if (chatBottomView.getEditView() != null && !TextUtils.isEmpty(callName) && !TextUtils.isEmpty(callUserId)) {
                // The uid joins atUidList, and the text from the last "@" onward becomes "@name ".
                // Example: "hi @" with name Amy becomes "hi @Amy ". With no "@", substring(0, -1)
                // throws, the catch keeps the whole text, and the mention is appended.
                atUidList.add(callUserId);
                String text = chatBottomView.getEditView().getText().toString();
                try {
                    text = text.substring(0, text.lastIndexOf("@"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String newText = text + ("@" + callName + " ");
                chatBottomView.getEditView().setText(newText);
                try {
                    chatBottomView.getEditView().setSelection(chatBottomView.getEditView().getText().length());
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        // Only a successful camera result reaches the wrapper.
        if (requestCode == SendImageWrapper.REQUEST_CODE_TAKE_PHOTO) {
            if (resultCode != RESULT_OK) {
                return;
            }
            if (requestCode == SendImageWrapper.REQUEST_CODE_TAKE_PHOTO) {
                sendImageWrapper.onParantActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == SendFileHelper.CHOOSE_FILE_RESULT_FROM_ACTIVITY) {
            // Only the first chosen path is sent. A null intent is logged and nothing is sent.
            if (data != null) {
                List paths = data.getStringArrayListExtra("paths");
                if (paths != null && paths.size() > 0) {
                    Log.i("GroupChatActivity", "【文件选择】选中了发送的文件" + (String) paths.get(0));
                    new SendFileProcessor(this, "2", groupId, (String) paths.get(0), groupId).doSend();
                }
            } else {
                Log.w("GroupChatActivity", "没有选中有效的文件路径，发送没有继续！");
            }
        } else if (requestCode == 1) {
            // Request 1 results with the dismiss or quit code from GroupInfoActivity finish this
            // chat screen.
            if (resultCode == GroupInfoActivity.RESULT_CODE_FOR_DISMISS_GROUP || resultCode == GroupInfoActivity.RESULT_CODE_FOR_QUIT_GROUP) {
                finish();
            }
        } else if (requestCode == SendShortVideoHelper.SHORTVIDEO_RECORD_RESULT_FROM_ACTIVITY) {
            if (data != null) {
                String path = data.getStringExtra("path");
                long duration = data.getLongExtra("duration", 0L);
                boolean reachedMaxRecordTime = data.getBooleanExtra("reachedMaxRecordTime", false);
                Log.i("GroupChatActivity", "【短视频录制完成回调】录制完成(时长：" + duration + "ms)，存放路径为：" + path);
                // Duration arrives in milliseconds. This call passes true as the second argument,
                // while picked videos in onSelectFinish pass false.
                new SendShortVideoProcessor(this, true, "2", groupId, path, duration, reachedMaxRecordTime, groupId).doSend();
            } else {
                Log.w("GroupChatActivity", "无效的回调数据，发送短视频没有继续！");
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            RedPacketResult redPacketResult = (RedPacketResult) data.getSerializableExtra("sendresult");
            RingLog.i("发送群红包消息==" + redPacketResult);
            GMessageHelper.sendRedPacketMessageAsync(this, groupId, redPacketResult, null);
        } else if (requestCode == 980 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            // A file: uri is sent by its path directly. Other schemes first go through
            // FileSendHeper.getPath to get a path.
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                new SendFileProcessor(this, "2", groupId, uri.getPath(), groupId).doSend();
                return;
            }
            String path = FileSendHeper.getPath(this, uri);
            new SendFileProcessor(this, "2", groupId, path, groupId).doSend();
        }
    }

    /**
     * Sends a collection chosen on a preview screen, but only when it targets this group and
     * matches this activity's identity hash (0 accepts any activity). CollectPreviewSendDedupe
     * must not flag it as a duplicate. JSON that fails to parse is logged instead of thrown.
     */
    @Subscribe
    public void onCollectPreviewSendFromChat(CollectPreviewSendFromChatEvent event) {
        if (!isDestroyed() && event != null && !TextUtils.isEmpty(event.getCollectItemJson())) {
            if (TextUtils.isEmpty(event.getExpectGroupGid())) {
                return;
            }
            if (!TextUtils.equals(groupId, event.getExpectGroupGid())) {
                return;
            }
            if (event.getExpectHostActivityIdentity() != 0
                    && System.identityHashCode(this) != event.getExpectHostActivityIdentity()) {
                return;
            }
            if (CollectPreviewSendDedupe.shouldSkipDuplicate(event)) {
                return;
            }
            try {
                sendCollectMessage(JSON.parseObject(event.getCollectItemJson(), CollectionEvery.class));
            } catch (Exception e) {
                RingLog.e("GroupChatActivity", "onCollectPreviewSendFromChat", e);
            }
        }
    }

    /**
     * Finishes the screen only when the exited group's gid equals groupId.
     */
    @Subscribe
    public void onExitGroupEvent(ExitGroupEvent event) {
        if (isDestroyed()) {
            return;
        }
        if (event != null && !TextUtils.isEmpty(event.getGid()) && TextUtils.equals(event.getGid(), groupId)) {
            finish();
        }
    }

    /**
     * A ban change for this group reloads the group from the server, and the reply reapplies the
     * ban state.
     */
    @Subscribe
    public void onGetEvent(ShutUpEvent event) {
        if (event != null && event.getGroupEntity() != null) {
            if (isDestroyed()) {
                return;
            }
            if (TextUtils.equals(event.getGroupEntity().getGId(), groupId)) {
                loadGroupInfo();
            }
        }
    }

    /**
     * Updates the title when the renamed group is the current one. The gid is read from group, so
     * group must already be set.
     */
    @Subscribe
    public void onGroupNameChangeEvent(GroupNamChangeEvent event) {
        if (isDestroyed()) {
            return;
        }
        if (event != null && !TextUtils.isEmpty(event.getName()) && TextUtils.equals(event.getgId(), group.getGId())) {
            group.setGroupName(event.getName());
            groupName = group.getGroupName();
            refreshTitle();
        }
    }

    /**
     * A refresh request for this group, with chat type "2", resets minTimeId and page. The next
     * load then rebuilds the list from the newest rows as a first load.
     */
    @Subscribe
    public void onRefreashMsgEvent(RefreashMsgEvent event) {
        if (isDestroyed()) {
            return;
        }
        if (TextUtils.equals(event.getChatType(), "2") && TextUtils.equals(event.getGidOrUid(), groupId)) {
            minTimeId = -1;
            page = 1;
            loadHistoryMessages(groupId, true, true);
        }
    }

    /**
     * Group updates from elsewhere go through applyGroupUpdate, which ignores other groups.
     */
    @Subscribe
    public void onViewUserInfo(ViewInfoEvent event) {
        if (isDestroyed()) {
            return;
        }
        if (event != null && event.getGroupEntity() != null) {
            applyGroupUpdate(event.getGroupEntity());
        }
    }

    /**
     * Keeps the event for sendTextMessage. When speaking is allowed, it also fills the input with
     * the red packet's text and puts the cursor at its trimmed end.
     */
    @Subscribe
    public void getKoulinClick(KouLingClickEvent event) {
        if (isDestroyed()) {
            return;
        }
        if (event != null && TextUtils.equals(event.getFriendUID(), groupId)) {
            pendingKouLingEvent = event;
            if (group.isSpeak()) {
                chatBottomView.getEditView().setText(event.getEntity().getTxt());
                String text = chatBottomView.getEditView().getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    chatBottomView.getEditView().setSelection(text.length());
                }
            }
        }
    }

    /**
     * Marks this group as the open session, sends "in" again, attaches the upload observer and
     * clears the group's notification count. It then re-reads the cached group: with the same gid,
     * the entry is merged through applyGroupUpdate; otherwise it replaces group outright and the
     * countdown is resumed.
     */
    @Override
    public final void onResume() {
        super.onResume();

        hiddenSoftKeyBoard = false;// reset

        Log.d("APP异常现场检查", "onResume");

        // 设置当前聊天界面id，以便实现在收到信息时如果是处于当前聊天界面时不处理
        MyApplication.getInstance().getIMClientManager().sessionId = groupId;

        if (!TextUtils.isEmpty(MyApplication.getInstance().getIMClientManager().sessionId)) {
            MessageHelper.sendAction(groupId, "in", 2);
        }
        MyApplication.getInstance().getBigFileUploadManager().setFileStatusChangedObserver(fileStatusObserver);

        // 清零通知栏的未读数
        MyApplication.getInstance().getIMClientManager().alarmsProvider.resetChatMessageFlagNum(groupId, 9);
        if (group != null) {
            groupName = group.getGroupName();
            refreshTitle();
        }

        if (!TextUtils.isEmpty(groupId)) {
            Group newGroup = MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(groupId);
            if (newGroup != null) {
                if (group != null && TextUtils.equals(group.getGId(), newGroup.getGId())) {
                    applyGroupUpdate(newGroup);
                } else {
                    group = newGroup;
                    if (listAdapter != null) {
                        listAdapter.setGroupEntity(group);
                    }
                    groupName = group.getGroupName();
                    refreshTitle();
                    startSendDelayTimer();
                }
            }
        }
    }

    /**
     * Undoes what onResume set: the session id and the upload observer.
     */
    @Override
    public final void onPause() {
        super.onPause();

        // 取消设置当前聊天界面
        MyApplication.getInstance().getIMClientManager().sessionId = null;
        MyApplication.getInstance().getBigFileUploadManager().setFileStatusChangedObserver(null);
    }

    /**
     * Shuts down the history executor, then returns early when mActivity is null. Otherwise it
     * sends "out", unregisters the ban checker and handles the draft. Non-empty text is saved with
     * its @ targets as remindStr; empty input clears any saved draft and puts the last message
     * back as the session preview. Finally it tells the adapter and detaches the observer.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // shutdown accepts no new tasks but lets queued loads finish. Their onPostExecute returns
        // once the screen is destroyed.
        singleExecutor.shutdown();

        if (mActivity == null) {
            Log.d("APP异常现场检查", "mActivity==null");
            return;
        }

        MessageHelper.sendAction(groupId, "out", 2);
        ProhibitSpeechCheckerRegistry.getInstance().unregister(groupId);
        loadedMessageFps.clear();

        final String remindStr;
        String remindMsg = chatBottomView.getEditView().getText().toString().trim();
        // remindStr is "-1" when "#" is among the targets; otherwise it is the uids joined by
        // commas, so [7, 9] gives "7,9". The list is cleared either way.
        if (atUidList != null && atUidList.size() > 0) {
            if (atUidList.contains("#")) {
                remindStr = "-1";
            } else {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < atUidList.size(); i++) {
                    String uid = (String) atUidList.get(i);
                    if (i == atUidList.size() - 1)
                        stringBuffer.append(uid);
                    else
                        stringBuffer.append(uid + ",");
                }
                remindStr = stringBuffer.toString();
            }
            //重置成员列表
            atUidList.clear();
        } else {
            remindStr = "";
        }
        // The draft is saved through addAGroupEditMsgAlarm with the text in both message slots and
        // the current time.
        if (!TextUtils.isEmpty(remindMsg)) {
            // 保存草稿
            Log.e("showAtStr11", " 00 ");
            MyApplication.getInstance().getIMClientManager().alarmsProvider.
                    addAGroupEditMsgAlarm(98,
                            groupId,
                            groupName,
                            "", remindMsg, remindMsg, remindStr, MDateUtils.currentTimMillis(), 0, 2);
        } else {
            // With no text, a saved draft is cleared and the session preview is rebuilt from the
            // newest stored message. When the chat has no messages, the preview is left empty with
            // the current time.
            ChatSession chatSession = MyApplication.getInstance().getIMClientManager().alarmsProvider.
                    getAlarmMessage(AlarmMessageType.getAlarmUniqueKey(groupId, AlarmMessageType.groupChatMessage));
            if (chatSession != null && !TextUtils.isEmpty(chatSession.getEdit())) {
                Log.e("showAtStr11", " 22 ");
                chatSession.setEdit("");
                chatSession.setReceiveStatus(0);
                Message lastMessage = DbSingleton.getInstance(MyApplication.getInstance()).getDb().getMessageDao().getLastMessagesByChatId(groupId, UserInforManager.getInstance().getUserUid());
                if (lastMessage != null) {
                    chatSession.setMsg(ChatDataHelper.parseMessageForShow(MyApplication.getInstance(), lastMessage.getTxt(), lastMessage.getMsgType()));
                    chatSession.setRemind(lastMessage.getRemind());
                    chatSession.setTime(lastMessage.getTime());
                    Log.e("showAtStr", " back gid " + lastMessage.getGId() + " getRemind " + chatSession.getRemind());
                    MyApplication.getInstance().getIMClientManager().alarmsProvider.addSameGroupChatMsgDTO(chatSession, lastMessage.getMsgType(), groupId,
                            groupName, lastMessage.getName(), remindMsg, lastMessage.getRemind() != null ? lastMessage.getRemind() : "", lastMessage.getTime(), 0, 2);
                } else {
                    Log.e("showAtStr11", " 33 ");
                    chatSession.setMsg("");
                    long currentTimMillis = MDateUtils.currentTimMillis();
                    chatSession.setTime(currentTimMillis);
                    MyApplication.getInstance().getIMClientManager().alarmsProvider.addSameGroupChatMsgDTO(chatSession,
                            98, groupId, groupName, "", remindMsg, "", currentTimMillis, 0, 2);
                }
            }
        }
        if (listAdapter != null) {
            listAdapter.forParentDestraoy();
        }

        // Detaching stops events for the destroyed screen, and buffered events are dropped as
        // well.
        if (messageObservable != null && chatObserver != null) {
            messageObservable.removeObserver(chatObserver);
        }
        if (updateObservers != null) {
            updateObservers.clear();
        }
    }

    /**
     * Returning false shows no options menu.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * Handles picker results. Videos are sent one at a time as short videos, images are collected
     * and sent together through PreviewAndSendActivity, and items with no usable path are skipped
     * with a toast. The sheet is closed in every case.
     */
    @Override
    public final void onSelectFinish(PictureCommonFragment.SelectorResult result) {
        if (result == null) {
            chatBottomView.dismissSheet();
            return;
        }
        ArrayList<LocalMedia> selectedList = PictureSelector.obtainSelectorList(result.mResultData);
        Log.i(getClass().toString(), JSON.toJSONString(selectedList));
        ArrayList<PreviewAndSendActivity.SelectedImage> images = new ArrayList<>();
        for (LocalMedia media : selectedList) {
            String path = PictureMediaPathUtil.resolveUploadPath(mActivity, media);
            if (TextUtils.isEmpty(path)) {
                WidgetUtils.showToast("Your sdcard has problems, please try again!", WidgetUtils.ToastType.WARN);
                continue;
            }
            if (PictureMediaPathUtil.isVideo(media)) {
                new SendShortVideoProcessor(this, false, "2", groupId, path, media.getDuration(), false, groupId)
                        .doSend();
                continue;
            }
            images.add(new PreviewAndSendActivity.SelectedImage(path, media.getWidth(), media.getHeight()));
        }
        if (!images.isEmpty()) {
            PreviewAndSendActivity.doSendMultiImageLogic(this, groupId, "2", images, groupId);
        }
        chatBottomView.dismissSheet();
    }

    /**
     * Takes minTimeId from the first row, which loadHistoryMessages treats as the oldest. An empty
     * list gives -1, which means load the newest batch.
     */
    public final void getCutTime() {
        if (messages != null && messages.size() > 0) {
            minTimeId = messages.get(0).getTime();
        } else {
            minTimeId = -1;
        }
    }

    /**
     * Creates the unread balloon, which jumps to the bottom when tapped, and the adapter over
     * messages. It wires the reply-quote, sticker and selection callbacks and hooks up the buttons
     * of the multi-select bar.
     */
    public final void initListViewAndAdapter() {
        // UI组件：显示有多少条新消息的泡泡按钮
        unreadMessageBallonWrapper = new UnreadMessageBallonWrapper(this, R.id.multi_chatting_list_view_unreadBallonBtn) {
            @Override
            public void fireOnClickBallon() {
                if (listAdapter != null)
                    listAdapter.showLastItem();
            }
        };

        listAdapter = new ChattingListAdapter(this, this.listView, tvSendtime);

        // A quote already in messages is scrolled to and highlighted after a 100 ms delay.
        // Otherwise it becomes the scroll target, and older pages are loaded until it appears or
        // retries run out.
        listAdapter.setOnReplyQuoteClickListener(quote -> {
            if (TextUtils.isEmpty(quote)) {
                return;
            }

            String targetFp = quote;
            boolean exists = false;
            for (int pos = 0; pos < messages.size(); pos++) {
                Message m = messages.get(pos);
                if (m != null && targetFp.equals(m.getFp())) {
                    exists = true;
                    break;
                }
            }

            if (exists) {
                final String targetFpFinal = targetFp;
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ChatMessageLocateHelper.scrollToAndHighlight(listView,
                                ChatMessageLocateHelper.findMessagePosition(messages, targetFpFinal));
                    }
                }, 100);
                return;
            }

            scrollToFp = targetFp;
            scrollToFpPending = targetFp;
            scrollRetryCount = 0;
            LogUtils.e("tvSendtime", "onReplyQuoteClick 33333333");
            tryScrollToPendingMessageFpAfterLoad();
        });

        // Collecting a sticker refreshes the emotion panel so it shows there at once.
        listAdapter.setOnStickersCollectedListener(() -> emotionLayout.refreshStickers());

        listAdapter.setOnSelectionChangedListener(selectedCount -> {
            updateMultiSelectBar(selectedCount);
        });

        listView.setAdapter(listAdapter);

        View cancelBtn = findViewById(R.id.chat_multi_select_cancel);
        View forwardBtn = findViewById(R.id.chat_multi_select_forward);
        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(v -> exitMessageSelectionMode());
        }
        if (forwardBtn != null) {
            forwardBtn.setOnClickListener(v -> forwardSelectedMessages());
        }
        // Starts the bar at a count of 0, which also disables the forward button.
        updateMultiSelectBar(zero);
    }

    /**
     * A title tap queries the group when user info exists, and the left view finishes the screen.
     * A long press opens the message menu. Touching the list hides the cursor and closes open
     * panels, and it returns false so the list still scrolls.
     */
    @Override
    public final void setListener() {
        this.titleNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CurrentUser.getUserInfo() != null)
                    new QueryGroupAsyc(mActivity).queryGroup(groupId);
            }
        });
        titleBarBinding.titleBar.getLeftCustomView().setOnClickListener(v -> finish());

        // 设置长按监听器，会显示出菜单按钮
        listAdapter.setOnLongClick(new ChatListAdapter.OnLongClick() {
            @Override
            public boolean ItemLongClick(int position, View v) {
                showMessageLongPressMenu(position, v);
                return true;
            }
        });

        this.listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                chatBottomView.getEditView().setCursorVisible(false);//屏蔽掉光标
                chatBottomView.resetFunctionState();
                return false;
            }
        });
        chatBottomView.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Typing "@" at the end opens the member picker; the pick comes back as request 3.
        chatBottomView.getEditView().addTextChangedListener(new MentionTextWatcher(this));
    }

    /**
     * Stops any voice message that is playing before recording starts.
     */
    @Override
    public final void startRecordVoice() {
        listAdapter.stopVoice();
    }

    /**
     * Ignores null and sends the contact card asynchronously, without an observer.
     */
    public final void sendContactCard(Friend friend) {
        if (friend == null) {
            return;
        }
        GMessageHelper.sendContactCardMessageAsync(mActivity, groupId, friend, null);
    }

    /**
     * Hides the input bar, shows the selection bar and turns on selection in the adapter,
     * pre-selecting message when one is given. A toast explains a failed pre-select: not supported
     * when it can neither be selected nor forwarded, or the 50-message limit when it is unselected
     * and 50 are already chosen.
     */
    public final void enterMessageSelectionMode(Message message) {
        if (listAdapter == null) {
            return;
        }

        if (chatBottomView != null) {
            chatBottomView.resetFunctionState();
            chatBottomView.setVisibility(View.GONE);
        }
        View selectBar = findViewById(R.id.chat_multi_select_bar);
        if (selectBar != null) {
            selectBar.setVisibility(View.VISIBLE);
        }

        listAdapter.setSelectionMode(true);
        if (message != null) {
            boolean canSelect = listAdapter.selectMessage(message);
            if (!canSelect && !MessageForwardHelper.canForward(message)) {
                WidgetUtils.showToast(getString(R.string.chat_multi_select_not_supported),
                        WidgetUtils.ToastType.WARN);
            } else if (!listAdapter.isMessageSelected(message.getFp()) && listAdapter.getSelectedCount() >= 50) {
                WidgetUtils.showToast(getString(R.string.chat_multi_select_limit, 50),
                        WidgetUtils.ToastType.WARN);
            }
        }
        updateMultiSelectBar(listAdapter.getSelectedCount());
    }

    /**
     * Reverses enterMessageSelectionMode and resets the bar count to 0.
     */
    public final void exitMessageSelectionMode() {
        if (listAdapter != null) {
            listAdapter.setSelectionMode(false);
        }
        View selectBar = findViewById(R.id.chat_multi_select_bar);
        if (selectBar != null) {
            selectBar.setVisibility(View.GONE);
        }
        if (chatBottomView != null) {
            chatBottomView.setVisibility(View.VISIBLE);
        }
        updateMultiSelectBar(zero);
    }

    /**
     * Lets dispatchKeyEvent use Back to leave selection mode first. It returns true only when it
     * did leave.
     */
    public final boolean exitMessageSelectionModeIfNeeded() {
        if (listAdapter != null && listAdapter.isSelectionMode()) {
            exitMessageSelectionMode();
            return true;
        }
        return false;
    }

    /**
     * Forward is enabled and opaque only for a count above 0. At 0 it is disabled and faded to 0.4
     * alpha.
     */
    public final void updateMultiSelectBar(int selectedCount) {
        TextView countView = (TextView) findViewById(R.id.chat_multi_select_count);
        TextView forwardBtn = (TextView) findViewById(R.id.chat_multi_select_forward);
        if (countView != null) {
            countView.setText(getString(R.string.chat_multi_select_count, selectedCount));
        }
        if (forwardBtn != null) {
            forwardBtn.setEnabled(selectedCount > zero);
            forwardBtn.setAlpha(selectedCount > zero ? 1.0f : 0.4f);
        }
    }

    /**
     * Forwards the adapter's selected messages and leaves selection mode. An empty selection shows
     * a warning and stays in the mode.
     */
    public final void forwardSelectedMessages() {
        if (listAdapter == null) {
            return;
        }
        ArrayList<Message> selected = listAdapter.getSelectedMessages();
        if (selected.isEmpty()) {
            WidgetUtils.showToast(getString(R.string.chat_multi_select_empty),
                    WidgetUtils.ToastType.WARN);
            return;
        }
        ForwardActivity.goForwardActivity(this, selected);
        exitMessageSelectionMode();
    }

    /**
     * 在当前数据中定位 scrollToFp；未命中时继续加载更早的历史，超过重试上限则放弃并滚动到底部。
     */
    public final void tryScrollToPendingMessageFpAfterLoad() {
        // Needs a target, the list and the list view. Without any of them there is nothing to
        // search.
        if (TextUtils.isEmpty(scrollToFp) || messages == null || listView == null) {
            return;
        }
        final String targetFp = scrollToFp;

        // 遍历当前数据源匹配
        for (int i = 0; i < messages.size(); i++) {
            Message m = messages.get(i);
            if (m != null && targetFp.equals(m.getFp())) {
                // sessionCompleted is true only for searches started by a reply quote, which set
                // scrollToFpPending. Those searches also reset the unread balloon.
                final boolean sessionCompleted = targetFp.equals(scrollToFpPending);
                final int position = i;
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(position);
                        if (sessionCompleted && unreadMessageBallonWrapper != null) {
                            unreadMessageBallonWrapper.resetUnreadCount();
                        }
                    }
                });
                // Target state is cleared at once, before the posted scroll runs, so a later load
                // does not search again.
                scrollToFp = null;
                scrollToFpPending = null;
                scrollRetryCount = 0;
                return;
            }
        }

        // 上限保护
        if (scrollRetryCount >= SCROLL_MAX_RETRY) {
            scrollToFp = null;
            scrollToFpPending = null;
            scrollRetryCount = 0;
            if (listAdapter != null) {
                listAdapter.showLastItem();
            }
            return;
        }

        // 未命中：排队后继续加载更早的历史
        singleExecutor.execute(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The retry was queued on singleExecutor behind any query still waiting,
                        // then moved to the UI thread. It is dropped if the screen is gone or
                        // another target replaced this one. Otherwise it counts a retry and loads
                        // the page older than the current first row.
                        if (isDestroyed() || !TextUtils.equals(targetFp, scrollToFp)) {
                            return;
                        }
                        scrollRetryCount++;
                        getCutTime();
                        loadHistoryMessages(groupId, false, false);
                    }
                });
            }
        });
    }

    /**
     * Sends a collected item by its type: 1 and 4 as text, 2 and 5 as images, 3 as a short video,
     * and 6 as a file built from the same parsed meta. An empty payload, a failed parse or an
     * unknown type shows a toast instead.
     */
    public final void sendCollectMessage(CollectionEvery collection) {
        if (collection == null) {
            return;
        }
        int collectType = collection.getType();
        String json = collection.getCollectContent();
        if (TextUtils.isEmpty(json)) {
            RingToast.show(getString(R.string.collect_failed), RingToast.ERROR);
            return;
        }
        switch (collectType) {
            case 1:
            case 4:
                // Text goes through sendTextMessage, so it also gets the send delay, @ targets,
                // any pending password red packet and any quoted reply.
                sendTextMessage(CollectSendContentHelper.resolveTextPayload(json));
                return;
            case 2:
            case 5:
                if (!CollectSendContentHelper.sendCollectedImageMessage(
                        mActivity, groupId, groupId, 2, json, true)) {
                    RingToast.show(getString(R.string.collect_failed), RingToast.ERROR);
                }
                return;
            case 3: {
                CollectSendContentHelper.CollectedShortVideo video = CollectSendContentHelper.parseCollectedShortVideo(json);
                if (video != null && video.fileMeta != null) {
                    // Protocal.genFingerPrint gives the new message its own fingerprint.
                    String fp = Protocal.genFingerPrint();
                    GMessageHelper.sendShortVideoMessageAsync(
                            mActivity, groupId, video.fileMeta, fp, null,
                            video.width, video.height, video.mediaRuntimeSec);
                } else {
                    RingToast.show(getString(R.string.collect_failed), RingToast.ERROR);
                }
                return;
            }
            case 6: {
                CollectSendContentHelper.CollectedShortVideo file = CollectSendContentHelper.parseCollectedShortVideo(json);
                if (file != null && file.fileMeta != null) {
                    String fp = Protocal.genFingerPrint();
                    GMessageHelper.sendFileMessageAsync(mActivity, groupId, file.fileMeta, fp, null);
                } else {
                    RingToast.show(getString(R.string.collect_failed), RingToast.ERROR);
                }
                return;
            }
            default:
                RingToast.show(getString(R.string.collect_not_supported), RingToast.WARN);
                break;
        }
    }

    /**
     * Starts the send delay first, then sends the sticker image with its id and set id as strings.
     * Width and height are passed as 0.
     */
    @Override
    public final void sendStick(StickerBean bean) {
        recordSendDelay();
        String fp = Protocal.genFingerPrint();
        GMessageHelper.sendStickImageMessageAsync(mActivity, groupId, bean.getImage(), fp, null, 0, 0, "" + bean.getId(),
                "" + bean.getEmojiSetId());
    }

    /**
     * Ignores blank text. Otherwise it records the send delay and opens a pending password red
     * packet whose text matches. It then builds remindStr and takes any quoted reply from the
     * bottom bar before sending asynchronously. The observer empties the input when the helper
     * notifies it.
     */
    @Override
    public final void sendTextMessage(String text) {
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
            recordSendDelay();
            // 发送的文本与口令红包一致时，同时领取该红包
            if (pendingKouLingEvent != null && TextUtils.equals(text.trim(), pendingKouLingEvent.getEntity().getTxt().trim())) {
                // kouLingFp is compared in the callback, so pendingKouLingEvent is cleared only if
                // no newer event has replaced it in the meantime.
                final String kouLingFp = pendingKouLingEvent.getEntity().getFp();
                new RedPacketAsyc(this, pendingKouLingEvent.getFriendUID(), pendingKouLingEvent.getEntity(), pendingKouLingEvent.getUsedFor(),
                        new RedPacketAsyc.RedPacketCallBack() {
                            @Override
                            public void suces() {
                                listAdapter.notifyDataSetChanged();
                                if (TextUtils.equals(kouLingFp, pendingKouLingEvent.getEntity().getFp())) {
                                    pendingKouLingEvent = null;
                                }
                            }
                        }).openRedPacket(pendingKouLingEvent.getEntity());
            }
            Observer sentObserver = new Observer() {
                @Override
                public void update(Observable observable, Object data) {
                    if (chatBottomView == null) {
                        return;
                    }
                    chatBottomView.getEditView().setText("");
                }
            };
            String remindStr;
            // With targets, remindStr is "-1" if "#" is among them, or else the comma-joined uids,
            // and atUidList is then cleared. Without targets, any remind saved on the group's
            // session is reused.
            if (atUidList != null && atUidList.size() > 0) {
                remindStr = "-1";
                if (!atUidList.contains("#")) {
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < atUidList.size(); i++) {
                        String uid = (String) atUidList.get(i);
                        if (TextUtils.equals("#", uid)) {
                            uid = "-1";
                        }
                        if (i == atUidList.size() - 1)
                            stringBuffer.append(uid);
                        else
                            stringBuffer.append(uid + ",");
                    }
                    remindStr = stringBuffer.toString();
                }
                atUidList.clear();
                LogUtils.i("GroupChatActivity", String.format("send remindStr=%s", remindStr));
            } else {
                ChatSession chatSession = MyApplication.getInstance().getIMClientManager().alarmsProvider.getAlarmMessage(groupId, AlarmMessageType.groupChatMessage);
                remindStr = chatSession != null && !TextUtils.isEmpty(chatSession.getRemind()) ? chatSession.getRemind() : "";
            }
            Log.i("Aaaaaaaaa3", remindStr);
            // The quoted reply fp, if any, comes from the bottom bar. Null sends a plain message.
            String replyFp = chatBottomView != null ? chatBottomView.consumeQuote() : null;
            GMessageHelper.sendPlainTextMessageAsyncWithReply(this, groupId, text, remindStr, sentObserver, replyFp);
        }
    }

    /**
     * Records the send delay even when the path is null. Duration goes from seconds to
     * milliseconds, so 7 becomes 7000.
     */
    @Override
    public final void sendVoice(String voiceFilePath, int durationSeconds) {
        recordSendDelay();
        if (voiceFilePath != null) {
            new SendVoiceProcessor(mActivity, "2", groupId, voiceFilePath, durationSeconds * 1000, groupId).doSend();
        } else {
            WidgetUtils.showToast(mActivity.getString(R.string.chat_sendvoice_voice_file_invalid), WidgetUtils.ToastType.WARN);
        }
    }

    /**
     * Adapter over the activity's messages list, so changes the activity makes there show after
     * notifyDataSetChanged. Positions outside the list report view type -1.
     */
    public class ChattingListAdapter extends ChatListAdapter {
        public ChattingListAdapter(Activity activity, ListView listView, TextView sendTimeView) {
            super(activity, listView, sendTimeView, GroupChatActivity.this.groupId, false, "2");
        }

        /**
         * True for 0 through size - 1; false with no data or a negative index. Example: with size
         * 3, only 0, 1 and 2 pass.
         */
        private boolean positionValid(int position) {
            if (getChatMsgDatas() != null && position >= 0) {
                return position <= getChatMsgDatas().size() - 1;
            }
            return false;
        }

        @Override
        public ArrayList<Message> getChatMsgDatas() {
            return messages;
        }

        @Override
        public int getItemViewType(int position) {
            if (positionValid(position)) {
                return super.getItemViewType(position);
            }
            return -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return super.getView(position, convertView, parent);
        }

        @Override
        public boolean longHeadClick(Message message) {
            // 长按头像 @ 该成员
            if (group != null && !group.isSpeak()) {
                return true;
            }
            if (chatBottomView.getEditView() != null && message != null) {
                atUidList.add(message.getOtherUid());
                String text = chatBottomView.getEditView().getText().toString() + ("@" + message.getName() + " ");
                chatBottomView.getEditView().setText(text);
                try {
                    chatBottomView.getEditView().setSelection(chatBottomView.getEditView().getText().length());
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        /**
         * Reaching the bottom of the list clears the unread balloon.
         */
        @Override
        public void onScrollToBottom() {
            if (unreadMessageBallonWrapper != null) {
                unreadMessageBallonWrapper.resetUnreadCount();
            }
        }

        /**
         * Failed messages are sent again through GReSendHelper for this group.
         */
        @Override
        public void reSendImpl(Message message) {
            GReSendHelper.reSend(mActivity, message, groupId);
        }

        @Override
        public void sendImageOrVoiceMessageAsyncImpl(int type, String path, String fingerPrint) {
        }
    }
}
