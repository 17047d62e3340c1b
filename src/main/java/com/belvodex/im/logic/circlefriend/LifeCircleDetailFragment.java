/*
 * Shows one friend-circle post in a list with pull-to-refresh, a title bar that turns opaque once
 * the list scrolls past its first row, and a chat input bar that is handed to the adapter.
 * initCreate reads the "uid" and "PublicMessage" arguments, styles a transparent title bar, then
 * runs initTouchListener, initView, initData and setListener in that order, because the later
 * steps use the adapter and layout manager built in initView. The isRefresh flag is shared by the
 * first load and the refresh and load-more handlers, and each checks it before starting a load. A
 * paged network loader keeps its first page in a text cache file that it reads back on failure,
 * and onDestroy writes the current list to that same file.
 */
package com.belvodex.im.logic.circlefriend;

import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.ixlefen.EmotionLayout;
import com.ixlefen.bean.StickerBean;
import com.selsatec.android.status.DensityHolder;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.belvodex.im.R;
import com.belvodex.im.base.BaseFragment;
import com.belvodex.im.bean.circle.PublicMessage;
import com.belvodex.im.bean.circle.PublicMessageCompat;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.custom.VideoClassicsFooter;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.custom.view.bottomview.CBFunctionLayout;
import com.belvodex.im.custom.view.bottomview.ChatBottomView;
import com.belvodex.im.custom.view.bottomview.KeyboardRootLayout;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import styling.ImageViewStyler;

/**
 * 朋友圈 动态详情
 *
 */
public class LifeCircleDetailFragment extends BaseFragment implements CBFunctionLayout.OnFuncKeyBoardListener, ChatBottomView.ChatBottomListener {

    /**
     * Request code for the compose screen; onActivityResult refreshes only when this code comes
     * back together with SEND_DYNAMIC_SAY_SUCESS as the result code.
     */
    public static final int SEND_DYNAMIC_SAY_GO = 5557;
    public static final int SEND_DYNAMIC_SAY_SUCESS = 5558;

    private final String TAG = "FriendCircleFragment";

    @BindView(R.id.life_circle_detail_title_bar)
    CommonTitleBar titleBar;
    @BindView(R.id.smartRefresh_layout)
    SmartRefreshLayout mSmartRefresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * The adapter owns the shown list; the code edits getData() in place and then calls
     * notifyDataSetChanged itself.
     */
    private FriendCircleAdapter friendCircleAdapter;
    ChangeCircleImgCoverDialog changeCircleImgCoverDialog;

    private LinearLayoutManager layoutManager;
    /**
     * One Point instance is shared with the adapter and updated in place, so the adapter always
     * reads the raw screen position of the latest ACTION_DOWN.
     */
    private Point touchPoint = new Point();
    //0为透明标题栏，1为着色标题栏
    private int titleBarState = 0;
    /**
     * 1-based page index: refresh resets it to 1 and each non-empty response increments it after
     * the rows are appended.
     */
    private int mPage = 1;
    private int mPgeSize = 20;
    /**
     * True while a load is marked in progress; the refresh and load-more handlers skip their
     * request while it is set, and the network callbacks clear it.
     */
    private boolean isRefresh = false;
    private String uid = "";
    private PublicMessage message;

    /**
     * One worker with an unbounded FIFO queue, so submitted tasks run one at a time in submission
     * order; onDestroy shuts it down.
     */
    private ExecutorService UpPicThread = new ThreadPoolExecutor(1, // coreSize
            1, // max  Size
            0L, // keepAliveTime
            TimeUnit.MILLISECONDS, // keepAlive时间单元
            new LinkedBlockingQueue<>(Integer.MAX_VALUE) // 工作队列，先进先出
    );
    /**
     * The one cache file name used for every save, read and delete in this fragment.
     */
    public static String getCustomerCacheFileName() {
        return "FriendCircleFragment" + ".txt";

    }

    public LifeCircleDetailFragment() {
    }

    @BindView(R.id.chatting_list_view_chatBottomView)
    ChatBottomView mChatBottomView;

    @BindView(R.id.kb_root_layout)
    KeyboardRootLayout mKbRootLayout;

    private LifeCircleDetailActivity.MyTouchListener myTouchListener;

    /**
     * Stores the raw coordinates of each ACTION_DOWN that the host activity forwards. The host
     * must be a LifeCircleDetailActivity, or the cast throws, and onDestroyView removes the
     * listener again.
     */
    private void initTouchListener() {
        myTouchListener = new LifeCircleDetailActivity.MyTouchListener() {
            @Override
            public void onTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchPoint.x = (int) event.getRawX();
                    touchPoint.y = (int) event.getRawY();
                }
            }
        };
        ((LifeCircleDetailActivity) getActivity()).registerMyTouchListener(myTouchListener);
    }

    @Override
    public int getInflateView() {
        return R.layout.fragment_lifecircle_detail;
    }

    @Override
    public void initCreate() {
        // Arguments must be set before the fragment is created; if they are missing,
        // getArguments() returns null and this line throws.
        uid = getArguments().getString("uid");
        message = (PublicMessage) getArguments().getSerializable("PublicMessage");

        // The bar starts fully transparent with no title, which matches titleBarState 0; the
        // scroll listener switches between the two looks.
        titleBar.setBackgroundColor(mActivity.getResources().getColor(R.color.black_trans_00));
        titleBar.getCenterTextView().setText("");
        View leftCustomView = titleBar.getLeftCustomView();
        if (leftCustomView != null) {
            leftCustomView.setOnClickListener(this::onBackClick);
        }
        ImageViewStyler.applyStyle(titleBar);

        initTouchListener();
        initView();
        initData();
        setListener();
    }

    /**
     * Starts the first load only when no load is marked in progress, and marks one as started
     * first.
     */
    public void initData() {
        if(isRefresh){
            return;
        }
        isRefresh = true;
        requestData();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();

        ImmersionBar.with(this)
                .titleBar(titleBar)
                .transparentStatusBar()
                .init();
    }

    public void initView() {
        // The custom footer is the spinner that load-more shows.
        mSmartRefresh.setHeaderHeight(80f);
        mSmartRefresh.setRefreshFooter(new VideoClassicsFooter(mActivity));
        // The adapter receives the shared touchPoint by reference, not a copy of its values.
        friendCircleAdapter = new FriendCircleAdapter(mActivity, touchPoint);
        layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(friendCircleAdapter);


        // The emoji panel and keyboard helper are set up once, and the bar stays hidden until the
        // adapter, which is given the bar, shows it.
        EmotionLayout layout = new EmotionLayout(mActivity);
        // 设置显示表情
        layout.setNeedEmojiType(6000);
        mChatBottomView.showEmotionLayout(layout);
        mChatBottomView.addKeyBoardListener(this);
        mChatBottomView.setSoftKeyboardStateHelper(mKbRootLayout);
        mChatBottomView.setVisibility(View.GONE);
        friendCircleAdapter.setChatBottomView(mChatBottomView);

    }

    /**
     * Loads nothing from the network: it appends the post passed in through the arguments to the
     * adapter's list and redraws, so each call adds the entry once more.
     */
    private void requestData() {

        List<PublicMessage> addData = new ArrayList();
        addData.add(message);
        friendCircleAdapter.getData().addAll(addData);
        friendCircleAdapter.notifyDataSetChanged();
    }

    /**
     * Posts one page of a user's posts; pageIndex and pageSize go through putEncode, while userUid
     * goes through plain put.
     */
    private void requestDataFriend() {

        ParamMap params = new ParamMap();
        params.put("userUid", uid);
        params.putEncode("pageIndex", mPage + "");
        params.putEncode("pageSize", mPgeSize + "");
        HttpUtil.addPostRequest(ApiUrls.URL_USER_CIRCLE_LIST, params, new DataCallBack<List<PublicMessage>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onErrors(String errorMsg, boolean isNet) {
                // The callback can arrive after the fragment has left its activity; in that case
                // it returns before touching any views.
                if (mActivity == null) {
                    return;
                }
                finishRefresh();
                isRefresh = false;
                RingToast.show(errorMsg);
                // Only a failed first page falls back to the cache. If reading or parsing throws,
                // the file is deleted so the same bad content is not read again.
                if (mPage == 1) {
                    try {
                        String content = DensityHolder.readCache(mActivity, getCustomerCacheFileName());
                        showCacheData(content);
                    } catch (Exception e) {
                        e.printStackTrace();
                        DensityHolder.deleteCache(mActivity, getCustomerCacheFileName());

                    }
                }
            }

            @Override
            public void onResponse(List<PublicMessage> data) {
                if (mActivity == null) {
                    return;
                }
                finishRefresh();
                isRefresh = false;
                // An empty first page clears the list and deletes the cache, so the cleared state
                // is not replaced by old cached rows later.
                if (null != data && data.size() == 0) {//数据为空
                    if (mPage == 1) {
                        friendCircleAdapter.getData().clear();
                        friendCircleAdapter.notifyDataSetChanged();
                        DensityHolder.deleteCache(mActivity, getCustomerCacheFileName());
                    }

                }

                // A null or empty page beyond the first marks no more data; it returns without
                // incrementing mPage, so the same page would be asked for again.
                if (null == data || data.isEmpty()) {
                    if (mPage > 1 && mSmartRefresh != null) {
                        mSmartRefresh.setNoMoreData(true);
                    }
                    return;
                } else {
                    // The first page replaces the list and is cached as JSON, while any later page
                    // appends and then sets no-more-data. For example, page 1 with 20 rows gives
                    // 20 rows and mPage 2; page 2 with 5 rows gives 25 rows, no more data, and
                    // mPage 3.
                    if (mPage == 1) {
                        friendCircleAdapter.getData().clear();
                        mSmartRefresh.setNoMoreData(false);
                        String content = JSON.toJSONString(data);
                        DensityHolder.saveCache(mActivity, content, getCustomerCacheFileName());

                    } else {
                        mSmartRefresh.setNoMoreData(true);
                    }

                    if (friendCircleAdapter != null) {
                        friendCircleAdapter.getData().addAll(data);
                        friendCircleAdapter.notifyDataSetChanged();
                        mPage++;
                    }

                }
            }
        }, mActivity);
    }

    /**
     * Parses the cached JSON with fastjson, using the Type from a Gson TypeToken, and normalizes
     * the entries. It replaces the list only when at least one entry parses; empty text or an
     * empty result leaves the list unchanged.
     */
    private void showCacheData(String content) {
        if (TextUtils.isEmpty(content))
            return;

        RingLog.d("xyz", TAG + " showCacheData data:" + content);
        List<PublicMessage> data = JSON.parseObject(content, new TypeToken<ArrayList<PublicMessage>>() {
        }.getType());
        PublicMessageCompat.normalizeList(data);


        if (data != null && !data.isEmpty()) {
            friendCircleAdapter.getData().clear();
            friendCircleAdapter.getData().addAll(data);
            friendCircleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stops both the refresh and load-more spinners; the null check covers calls made after the
     * views have been unbound.
     */
    public void finishRefresh() {
        if (mSmartRefresh != null) {
            mSmartRefresh.finishRefresh();
            mSmartRefresh.finishLoadMore();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // autoRefresh shows the header and calls the onRefresh listener set in setListener.
        if (requestCode == SEND_DYNAMIC_SAY_GO && resultCode == SEND_DYNAMIC_SAY_SUCESS) {
            // 刷新页面
            mSmartRefresh.autoRefresh();
        }
    }

    /**
     * Caches at most the first 20 entries. For example, 35 entries save entries 0 to 19, while 12
     * entries are saved whole.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (UpPicThread != null) {
            UpPicThread.shutdown();
        }
        if (friendCircleAdapter != null) {
            List<PublicMessage> mss = friendCircleAdapter.getData();
            if (!mss.isEmpty() && mss.size() > 0 && mss.size() <= mPgeSize) {
                String content = JSON.toJSONString(mss);
                DensityHolder.saveCache(mActivity, content, getCustomerCacheFileName());
            }
            if (!mss.isEmpty() && mss.size() > 0 && mss.size() > mPgeSize) {
                List<PublicMessage> msToSave = mss.subList(0, 20);
                String content = JSON.toJSONString(msToSave);
                DensityHolder.saveCache(mActivity, content, getCustomerCacheFileName());
            }

        }
    }

    /**
     * Unregisters from the same activity it registered with in initCreate, so the activity stops
     * holding this fragment's listener.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (myTouchListener != null) {
            ((LifeCircleDetailActivity) getActivity()).unRegisterMyTouchListener(myTouchListener);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Closes any open keyboard or emoji panel of the input bar when the screen loses focus.
        mChatBottomView.resetFunctionState();
    }

    public void setListener() {
        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh resets paging and the no-more-data flag before loading. If a load is
                // already marked in progress, it ends the spinner at once so the header does not
                // stay stuck.
                if (!isRefresh) {
                    isRefresh = true;
                    mPage = 1;
                    if (mSmartRefresh != null) {
                        mSmartRefresh.setNoMoreData(false);
                    }
                    requestData();
                } else {
                    mSmartRefresh.finishRefresh();
                }
            }
        });
        mSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more follows the same guard as refresh but keeps mPage unchanged.
                if (!isRefresh) {
                    isRefresh = true;
                    requestData();
                } else {
                    mSmartRefresh.finishLoadMore();
                }
            }
        });


        // Any down, move or up on the list closes and hides the input bar. The event is then
        // passed to the activity, and its result decides whether the list consumes the touch.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                        mChatBottomView.resetFunctionState();
                        mChatBottomView.setVisibility(View.GONE);
                        break;
                }
                return mActivity.onTouchEvent(event);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // titleBarState makes each style change run only on a transition. For example,
                // when the first visible row goes from 0 to 1, the bar turns opaque and shows the
                // title; when it returns to 0, the bar clears.
                int position = layoutManager.findFirstVisibleItemPosition();
                if (position >= 1 && titleBarState == 0) {
                    int color = ContextCompat.getColor(mActivity, R.color.colorBackground);
                    titleBar.setBackgroundColor(color);
                    titleBar.setStatusBarColor(color);
                    titleBar.getCenterTextView().setText(getString(R.string.friend_circle));
                    // The styler is applied again after every background change, matching the call
                    // in initCreate.
                    ImageViewStyler.applyStyle(titleBar);

                    titleBarState = 1;
                } else if (position == 0 && titleBarState == 1) {
                    int color = ContextCompat.getColor(mActivity, R.color.black_trans_00);
                    titleBar.setBackgroundColor(color);
                    titleBar.setStatusBarColor(color);
                    titleBar.getCenterTextView().setText("");
                    ImageViewStyler.applyStyle(titleBar);
                    titleBarState = 0;
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });
    }

    /**
     * The back button closes the whole host activity, not just this fragment.
     */
    public void onBackClick(View v) {
        mActivity.finish();
    }

    @Override
    public void OnFuncPop(int height) {

    }

    @Override
    public void OnFuncClose() {

    }

    @Override
    public void sendTextMessage(String message) {

    }

    @Override
    public void sendStick(StickerBean bean) {

    }

    @Override
    public void startRecordVoice() {

    }

    @Override
    public void sendVoice(String path, int duration) {

    }

    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Returns empty extras, so ViewModel factories get no default arguments from this
        // fragment.
        return CreationExtras.Empty.INSTANCE;
    }
}
