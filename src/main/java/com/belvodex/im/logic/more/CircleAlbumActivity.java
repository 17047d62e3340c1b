/*
 * Shows the current user's album as a vertical list of month groups, each holding a three-column
 * grid of images and videos. Pages of 40 items are posted to the album list endpoint, and each
 * page is merged into a year-to-month map. That map is flattened back into the full group list and
 * handed to the outer adapter. Page 1 is also cached to a file and read back when a first-page
 * request fails. The isRefresh flag lets only one request run at a time, and mPage advances only
 * after a non-empty page. Tapping a thumbnail opens a pager image viewer, and video items can also
 * be played or forwarded into chat.
 */
package com.belvodex.im.logic.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.media.CurrentUser;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.RefreshFooterBinding;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.selsatec.android.IntentFactory;
import com.selsatec.android.status.DensityHolder;
import com.selsatec.android.widget.HBaseActivity;
import com.google.gson.reflect.TypeToken;
import com.belvodex.im.IMClientManager;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.base.BBClsEmptyAdapter;
import com.belvodex.im.bean.AlbumTimeBean;
import com.belvodex.im.bean.CircleAlbumBean;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.custom.VideoClassicsFooter;
import com.belvodex.im.custom.WalletEmptyView;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.custom.view.NoMoreDataFooterView;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.InstantMessageActivity;
import com.belvodex.im.logic.chat_friend.sendshortvideo.ReceivedShortVideoHelper;
import com.belvodex.im.logic.chat_friend.utils.ChatDataHelper;
import com.belvodex.im.logic.circlefriend.FullyGridLayoutManager;
import com.belvodex.im.logic.circlefriend.LifeCircleActivity;
import com.belvodex.im.utils.ToolKits;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.MTimeUtils;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import views.ViewFinder;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Activity hosting the album list: views are found in onCreate, wired in initView, given listeners
 * in setListener, and the first page is loaded from initData.
 */
public class CircleAlbumActivity extends HBaseActivity {

    /** 携带相册视频地址的 Intent 附加键 */
    public static final String EXTRA_ALBUM_FORWARD_VIDEO_URL = "__albumForwardVideoUrl__";

    /**
     * Holds the views found in onCreate; initView dereferences it, so it must be set before
     * initView runs.
     */
    RefreshFooterBinding binding;

    LinearLayout mLinLifeCircle;

    NoMoreDataFooterView mNoMoreDataFooterView;

    SmartRefreshLayout mSmartRefresh;

    RecyclerView recyclerView;

    /**
     * Next page to request, 1-based. It is reset to 1 on pull-to-refresh and incremented only
     * after a non-empty page has been applied to the adapter, so a failed or empty request retries
     * the same page.
     */
    private int mPage = 1;

    /**
     * Busy flag rather than a pull state. It is set before every requestData call and cleared in
     * both network callbacks, so a refresh or load-more while a request is pending is ignored and
     * its animation closed at once.
     */
    private boolean isRefresh = false;

    private CircleAlbumAdapter circleAlbumAdapter;

    /**
     * resourceType value that marks a video; items with other values fall back to the URL checks
     * in isVideoUrl.
     */
    private static final int RESOURCE_TYPE_VIDEO = 2;

    /**
     * Null is not a video, a resourceType of 2 is, and anything else is judged by its URL. Grid
     * binding, the viewer overlay and forwarding all use this, so the play button, icon and
     * forward code stay consistent.
     */
    public static boolean isVideoResource(CircleAlbumBean circleAlbumBean) {
        if (circleAlbumBean == null) {
            return false;
        }
        if (circleAlbumBean.getResourceType() == RESOURCE_TYPE_VIDEO) {
            return true;
        }
        return isVideoUrl(circleAlbumBean.getResourceUrl());
    }

    /**
     * Case-insensitive heuristic on the URL text only; an empty or null URL is never a video.
     */
    private static boolean isVideoUrl(String resourceUrl) {
        if (TextUtils.isEmpty(resourceUrl)) {
            return false;
        }
        String low = resourceUrl.toLowerCase(Locale.US);
        int que = low.indexOf('?');
        String pathPart = que >= 0 ? low.substring(0, que) : low;
        if (pathPart.endsWith(".mp4") || pathPart.endsWith(".mov")
                || pathPart.endsWith(".3gp") || pathPart.endsWith(".mkv")
                || pathPart.endsWith(".webm") || pathPart.endsWith(".m4v")
                || pathPart.endsWith(".m3u8")) {
            return true;
        }
        // Path keywords catch video URLs that carry no known extension; these checks and the next
        // run on the whole lowercased URL, query included.
        if (low.contains("/video/") || low.contains("shortvideo") || low.contains("short_video")) {
            return true;
        }
        // Query-style hints are the last resort, so '...?type=video' also counts as a video.
        return low.contains("type=video") || low.contains("mime=video") || low.contains("format=mp4");
    }

    /**
     * Maps a year key to month keys to that month's group, both in insertion order, so groups keep
     * the order in which their first item arrived. It survives across pages so later pages extend
     * existing months, and is cleared only when page 1 succeeds with data.
     */
    private LinkedHashMap<String, LinkedHashMap<String, AlbumTimeBean>> yearMap = new LinkedHashMap<>();

    public void onBackClick(View view) {
        mActivity.finish();
    }

    /**
     * Dereferences binding, mLinLifeCircle and mSmartRefresh, so onCreate and initView must have
     * run before this.
     */
    @Override
    public void setListener() {
        // Opens the life circle screen for the current user; it expects CurrentUser.getUserInfo to
        // return a user, as the uid is read from it directly.
        mLinLifeCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LUserInfo user = CurrentUser.getUserInfo();
                LifeCircleActivity.start(mActivity, 1, user.getUser_uid());
            }
        });
        binding.titleBar.getLeftCustomView().setOnClickListener(view -> onBackClick(view));


        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page 1 and clears the no-more-data state and
                // footer view so load-more works again. If a request is already running, the
                // header is closed straight away instead of starting a second request.
                if (!isRefresh) {
                    isRefresh = true;
                    mPage = 1;
                    if (mSmartRefresh != null) {
                        mSmartRefresh.setNoMoreData(false);
                    }
                    if (mNoMoreDataFooterView.getVisibility() == View.VISIBLE) {
                        mNoMoreDataFooterView.setVisibility(View.GONE);
                    }
                    requestData();
                } else {
                    mSmartRefresh.finishRefresh();
                }
            }
        });

        // Load-more requests mPage as it stands, which already points past the last applied page;
        // while busy, the footer is closed immediately.
        mSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (!isRefresh) {
                    isRefresh = true;
                    requestData();
                } else {
                    mSmartRefresh.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void onCreate() {
        View rootView = getLayoutInflater().inflate(R.layout.activity_circle_album, null, false);
        // Looks up the five required views in turn. Before each lookup, missingId is set to the ID
        // being looked up, so when any lookup returns null the nested checks fall through and the
        // exception names the first missing view.
        int missingId = R.id.circle_album_page_lin_life;
        LinearLayout linLife = (LinearLayout) ViewFinder.findChildViewById(R.id.circle_album_page_lin_life, rootView);
        if (linLife != null) {
            missingId = R.id.circle_album_page_no_more_data_footer_view;
            NoMoreDataFooterView footerView = (NoMoreDataFooterView) ViewFinder.findChildViewById(
                    R.id.circle_album_page_no_more_data_footer_view, rootView);
            if (footerView != null) {
                missingId = R.id.circle_album_page_recycler_view;
                RecyclerView albumRecyclerView = (RecyclerView) ViewFinder.findChildViewById(R.id.circle_album_page_recycler_view, rootView);
                if (albumRecyclerView != null) {
                    missingId = R.id.circle_album_page_smart_refresh_layout;
                    SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewFinder.findChildViewById(
                            R.id.circle_album_page_smart_refresh_layout, rootView);
                    if (refreshLayout != null) {
                        missingId = R.id.circle_album_page_title_bar;
                        CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(R.id.circle_album_page_title_bar, rootView);
                        if (titleBar != null) {
                            LinearLayout root = (LinearLayout) rootView;
                            // The binding is built and the content view set only when all five
                            // views exist, so this method never returns with binding null.
                            binding = new RefreshFooterBinding(root, linLife, footerView, albumRecyclerView, refreshLayout, titleBar);
                            setContentView(root);
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; missingId is resolved to its resource name for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }

    /**
     * Copies the binding's views into the fields used by the listeners and request code, sets a
     * bold title, and attaches the month-group adapter with an empty view for when there is no
     * data.
     */
    @Override
    public void initView() {
        super.initView();
        binding.titleBar.getCenterTextView().setText(MyApplication.getInstance().getString(R.string.main_more_profile_photo_viewforme));
        binding.titleBar.getCenterTextView().setTypeface(null, Typeface.BOLD);
        mSmartRefresh = binding.refreshLayout;
        mNoMoreDataFooterView = binding.footerView;
        recyclerView = binding.recyclerView;
        mLinLifeCircle = binding.contentLayout;

        mSmartRefresh.setHeaderHeight(80f);
        // The custom footer shows the load-more animation that finishRefresh closes.
        mSmartRefresh.setRefreshFooter(new VideoClassicsFooter(mActivity));

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        circleAlbumAdapter = new CircleAlbumAdapter(mActivity);
        circleAlbumAdapter.setEmptyView(new WalletEmptyView(mActivity));
        recyclerView.setAdapter(circleAlbumAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_album;
    }


    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    public void initData() {
        super.initData();
        // Starts the first page only if no request is in flight; the flag is set first, so pulls
        // made during the request are ignored.
        if (!isRefresh) {
            isRefresh = true;
            requestData();
        }
    }


    /**
     * Posts one page request for mPage. The user ID comes from UserInforManager when it has user
     * info, otherwise from IMClientManager if the IM client exists, and may stay empty. Both
     * callbacks return early once mActivity is null, leaving isRefresh set.
     */
    private void requestData() {
        ParamMap map = new ParamMap();
        String userUid = "";
        if (UserInforManager.getInstance().getUserInfo() != null) {
            userUid = UserInforManager.getInstance().getUserUid();
        }
        if (TextUtils.isEmpty(userUid) && MyApplication.getInstance().getIMClientManager() != null) {
            userUid = IMClientManager.getCurrentUserId();
        }
        map.putEncode("userUid", userUid);
        map.putEncode("resourceType", "1");
        map.putEncode("pageIndex", "" + mPage);
        map.putEncode("pageSize", "40");
        HttpUtil.addPostRequest(ApiUrls.CIRCLE_ALBUM_LIST, map, new DataCallBack<List<CircleAlbumBean>>() {
            @Override
            public void onErrors(String errorMsg, boolean isConnectNull) {
                if (mActivity == null) {
                    return;
                }
                // On failure the animations stop and the busy flag clears so the user can retry.
                // Only a failed first page falls back to the cached groups, so a failed load-more
                // keeps what is shown.
                finishRefresh();
                isRefresh = false;
                RingToast.show(errorMsg);
                if (mPage == 1) {
                    String data = DensityHolder.readCache(mActivity, getCustomerCacheFileName());
                    showCacheData(data);
                }
            }

            @Override
            public void onStart() {}

            @Override
            public void onResponse(List<CircleAlbumBean> response) {
                if (mActivity == null) {
                    return;
                }
                finishRefresh();
                isRefresh = false;
                if (response != null && !response.isEmpty()) {
                    // A non-empty page 1 replaces everything: adapter data and yearMap are cleared
                    // so the groups are rebuilt from this page alone.
                    if (mPage == 1) {
                        circleAlbumAdapter.getData().clear();
                        yearMap.clear();
                        mSmartRefresh.setNoMoreData(false);
                    } else {
                        mSmartRefresh.setNoMoreData(false);
                    }
                    // makeNewAlbum returns every group in yearMap, not just this page's, so
                    // setData gets the full merged list. For example, page 1 gives May and April
                    // groups; if page 2 holds more April items and one March item, setData
                    // receives May, then April with the extra items, then March.
                    List<AlbumTimeBean> albumTimeBeans = makeNewAlbum(response);
                    if (mPage == 1) {
                        // Only page 1 is cached, as the flattened groups serialized by fastjson;
                        // showCacheData reads the same file name back.
                        DensityHolder.saveCache(mActivity, JSON.toJSONString(albumTimeBeans), getCustomerCacheFileName());
                    }
                    if (circleAlbumAdapter != null) {
                        circleAlbumAdapter.setData(albumTimeBeans);
                        // The page advances only here, after data was applied, and only when the
                        // adapter exists.
                        mPage = mPage + 1;
                    }
                } else {
                    // An empty or null page beyond the first marks the end of the list. An empty
                    // first page leaves the screen and mPage as they were.
                    if (mPage > 1) {
                        if (mSmartRefresh != null) {
                            mSmartRefresh.setNoMoreData(true);
                        }
                    }
                }
            }
        }, mActivity);
    }

    /**
     * Restores the page-1 groups saved by requestData, and ignores an empty or missing cache. The
     * Gson TypeToken supplies the generic list type that fastjson parses into. Only a non-empty
     * result replaces the adapter data, and yearMap and mPage are left untouched.
     */
    private void showCacheData(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        RingLog.d("jdoe", "FriendCircleFragment showCacheData data:" + data);
        Type listMockBeanType = new TypeToken<ArrayList<AlbumTimeBean>>() {}.getType();
        List<AlbumTimeBean> albumTimeBeans = JSON.parseObject(data, listMockBeanType);
        if (albumTimeBeans != null && !albumTimeBeans.isEmpty()) {
            circleAlbumAdapter.getData().clear();
            circleAlbumAdapter.addData(albumTimeBeans);
        }
    }

    /**
     * Closes both the refresh header and the load-more footer, because callers do not track which
     * one started the request.
     */
    public void finishRefresh() {
        if (mSmartRefresh != null) {
            mSmartRefresh.finishRefresh();
            mSmartRefresh.finishLoadMore();
        }
    }

    /**
     * Groups items by the year and month of createTime, merges them into yearMap, then flattens
     * yearMap into one list. The first month group created for a year gets yearTimeIsShow 1 so its
     * row shows the year heading, and later months of that year get 0. An item already in its
     * month's list, by that list's contains check, is not added again.
     */
    public List<AlbumTimeBean> makeNewAlbum(List<CircleAlbumBean> data) {
        for (int i = 0; i < data.size(); i++) {
            CircleAlbumBean circleAlbumBean = data.get(i);
            String year = MTimeUtils.getYear(circleAlbumBean.getCreateTime());
            String month = MTimeUtils.getMonth(circleAlbumBean.getCreateTime());
            LinkedHashMap<String, AlbumTimeBean> stringAlbumTimeBeanLinkedHashMap = yearMap.get(year);
            if (stringAlbumTimeBeanLinkedHashMap != null) {
                AlbumTimeBean albumTimeBean = stringAlbumTimeBeanLinkedHashMap.get(month);
                if (albumTimeBean != null) {
                    List<CircleAlbumBean> resource = albumTimeBean.getResource();
                    if (!resource.contains(circleAlbumBean)) {
                        resource.add(circleAlbumBean);
                    }
                } else {
                    // New month in a year already seen, so this group shows no year heading.
                    AlbumTimeBean monthGroup = new AlbumTimeBean();
                    monthGroup.setCreateTime(circleAlbumBean.getCreateTime());
                    monthGroup.setYearTimeIsShow(0);
                    List<CircleAlbumBean> monthItems = new ArrayList<>();
                    monthItems.add(circleAlbumBean);
                    monthGroup.setResource(monthItems);
                    stringAlbumTimeBeanLinkedHashMap.put(month, monthGroup);
                }
            } else {
                // First item of a new year creates the year's map and its first month, with the
                // heading shown. For example, items from May, May and April of one year and
                // December of the year before give three groups: May with two items and a heading,
                // April without a heading, and December with one.
                AlbumTimeBean monthGroup = new AlbumTimeBean();
                monthGroup.setCreateTime(circleAlbumBean.getCreateTime());
                monthGroup.setYearTimeIsShow(1);
                List<CircleAlbumBean> monthItems = new ArrayList<>();
                monthItems.add(circleAlbumBean);
                monthGroup.setResource(monthItems);
                LinkedHashMap<String, AlbumTimeBean> albumTimeBeanLinkedHashMap = new LinkedHashMap<>();
                albumTimeBeanLinkedHashMap.put(month,monthGroup);
                yearMap.put(year,albumTimeBeanLinkedHashMap);
            }
        }

        // Walks years then months in insertion order, giving the outer adapter one row per month
        // group.
        List<AlbumTimeBean> resultAlbumList = new ArrayList<>();
        for (LinkedHashMap<String, AlbumTimeBean> stringAlbumTimeBeanLinkedHashMap : yearMap.values()) {
            Collection<AlbumTimeBean> albumTimeBeans = stringAlbumTimeBeanLinkedHashMap.values();
            Iterator<AlbumTimeBean> iterator = albumTimeBeans.iterator();
            while (iterator.hasNext()) {
                AlbumTimeBean next = iterator.next();
                resultAlbumList.add(next);
            }
        }
        return resultAlbumList;
    }



    /**
     * Fixed cache file name shared by the save in requestData and the read after a failed first
     * page.
     */
    public static String getCustomerCacheFileName() {
        return "CircleAlbumActivity.txt";
    }

    /**
     * Grid adapter for the items of one month group. It keeps the list it is given, which is the
     * group's own resource list. It also keeps the grid RecyclerView, which it uses to find the
     * thumbnail to animate back to when the viewer pages.
     */
    public static class ItemEmotionMoreItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context mContext;

        private List<CircleAlbumBean> mDatas = new ArrayList<>();
        private RequestOptions requestOptions = new RequestOptions();

        private RecyclerView recyclerView;

        public ItemEmotionMoreItemAdapter(Context context, List<CircleAlbumBean> datas, RecyclerView relativeMoreView) {
            this.mContext = context;
            this.mDatas = datas;
            this.recyclerView = relativeMoreView;
            // Thumbnails loaded here keep the downloaded source data in Glide's disk cache.
            requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        }

        /**
         * Play button handler; playAlbumVideo does nothing unless mContext is an Activity.
         */
        private void onVideoPlayClick(CircleAlbumBean emotionResource, View view) {
            CircleAlbumActivity.playAlbumVideo(mContext, emotionResource.getResourceUrl());
        }

        public List<CircleAlbumBean> getData() {
            return mDatas;
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemItemEmotionHolder) {
                ItemItemEmotionHolder itemHolder = (ItemItemEmotionHolder) holder;
                CircleAlbumBean circleAlbumBean = mDatas.get(position);
                final boolean isVideo = CircleAlbumActivity.isVideoResource(circleAlbumBean);
                Glide.with(mContext).load(circleAlbumBean.getResourceUrl()).centerCrop().apply(requestOptions).into(itemHolder.itemItemFiv);
                // The play button is shown and given a handler only for videos; otherwise its
                // listener is cleared because holders are reused across items.
                itemHolder.itemItemVideoPlay.setVisibility(isVideo ? View.VISIBLE : View.GONE);
                ((ItemItemEmotionHolder) holder).itemItemFiv.setTag(R.id.tag_1, position);
                if (isVideo) {
                    itemHolder.itemItemVideoPlay.setOnClickListener(v -> onVideoPlayClick(circleAlbumBean, v));
                } else {
                    itemHolder.itemItemVideoPlay.setOnClickListener(null);
                }
                ((ItemItemEmotionHolder) holder).itemItemFiv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Reads the position stored in the view's tag at bind time, then opens the
                        // viewer on a copy of this month's items, starting at that position.
                        int position = (int) view.getTag(R.id.tag_1);
                        ArrayList images = new ArrayList(mDatas);
                        // When the viewer pages, this listener retargets the closing animation to
                        // the matching grid cell, but only if that cell's holder is currently
                        // found in this grid.
                        new XPopup.Builder(mContext).hasStatusBar(false).asImageViewer((ImageView) view, position, images, false, false, -1, -1, -1, true, true, new OnSrcViewUpdateListener() {
                            @Override
                            public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                                // 作用是当Pager切换了图片，需要更新动画作用的imageView
                                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
                                if (viewHolder instanceof ItemItemEmotionHolder) {
                                    popupView.updateSrcView(((ItemItemEmotionHolder) viewHolder).itemItemFiv);
                                }
                            }
                        }, new ImageLoader(mContext)).show();
                    }
                });
            }
        }

        @Override
        public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_item_emotion_more_set, parent, false);
            return new ItemItemEmotionHolder(itemView);
        }

        public class ItemItemEmotionHolder extends RecyclerView.ViewHolder {
            ImageView itemItemFiv;
            ImageView itemItemVideoPlay;

            public ItemItemEmotionHolder(@NonNull View itemView) {
                super(itemView);
                itemItemFiv = itemView.findViewById(R.id.item_item_fiv);
                itemItemVideoPlay = itemView.findViewById(R.id.item_item_video_play);
            }
        }

        /**
         * Supplies page images, files and forwarding to the XPopup image viewer. The viewer may
         * pass either one CircleAlbumBean or the whole list as uri, and loadImage and forward
         * handle both forms.
         */
        public static class ImageLoader implements XPopupImageLoader {

            private Context mContext;

            public ImageLoader(Context context) {
                this.mContext = context;
            }

            @Override
            public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
                CircleAlbumBean circleAlbumBean = null;
                if (uri instanceof CircleAlbumBean) {
                    circleAlbumBean = (CircleAlbumBean) uri;
                } else if (uri instanceof List) {
                    List list = (List) uri;
                    // The position wraps modulo the list size, so position 41 on a 40-item list
                    // shows item 1.
                    int newP = position % list.size();
                    RingLog.d("foxfox", position + "");
                    circleAlbumBean = (CircleAlbumBean) list.get(newP);
                }
                // Nothing is loaded for an unknown uri type or for an item with no URL.
                if (circleAlbumBean == null || TextUtils.isEmpty(circleAlbumBean.getResourceUrl())) {
                    return;
                }
                // Full-size load with a gray placeholder, so the viewer shows the image at its own
                // resolution rather than thumbnail size.
                Glide.with(imageView).load(circleAlbumBean.getResourceUrl()).apply(new RequestOptions().placeholder(R.mipmap.default_gray)
                        .diskCacheStrategy(DiskCacheStrategy.DATA).override(Target.SIZE_ORIGINAL)).into(imageView);
                // Video items get a play icon as the foreground; it is cleared for other items so
                // an icon set earlier on this view does not stay.
                if (CircleAlbumActivity.isVideoResource(circleAlbumBean)) {
                    imageView.setForeground(ContextCompat.getDrawable(imageView.getContext(), R.mipmap.feed_main_player_play));
                } else {
                    imageView.setForeground(null);
                }
            }

            /**
             * Downloads the source through Glide and blocks until the file is ready. It returns
             * null for a list uri or when the download throws.
             */
            @Override
            public File getImageFile(@NonNull Context context, @NonNull Object uri) {
                try {
                    if (uri instanceof CircleAlbumBean) {
                        CircleAlbumBean circleAlbumBean = (CircleAlbumBean) uri;
                        return Glide.with(context).downloadOnly().load(circleAlbumBean.getResourceUrl()).submit().get();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            /**
             * Picks the item the same way loadImage does and opens InstantMessageActivity with its
             * URL, passing 15 for videos and 4 otherwise. Items without a URL are skipped, and any
             * exception is only printed.
             */
            @Override
            public void forward(int position, Object uri) {
                try {
                    CircleAlbumBean item = null;
                    if (uri instanceof CircleAlbumBean) {
                        item = (CircleAlbumBean) uri;
                    } else if (uri instanceof List) {
                        List<CircleAlbumBean> circleAlbumBeans = (List<CircleAlbumBean>) uri;
                        item = circleAlbumBeans.get(position % circleAlbumBeans.size());
                    }
                    if (item != null && !TextUtils.isEmpty(item.getResourceUrl())) {
                        if (CircleAlbumActivity.isVideoResource(item)) {
                            InstantMessageActivity.start(mContext, 15, item.getResourceUrl());
                        } else {
                            InstantMessageActivity.start(mContext, 4, item.getResourceUrl());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Outer adapter with one row per month group, from makeNewAlbum or the cache; each row has a
     * year heading, a month label and a nested grid.
     */
    public static class CircleAlbumAdapter extends BBClsEmptyAdapter<AlbumTimeBean> {

        public CircleAlbumAdapter(Context context) {
            super(context);
        }

        public CircleAlbumAdapter(List<AlbumTimeBean> datas, Context context) {
            super(datas, context);
        }

        @Override
        public RecyclerView.ViewHolder createMyViewHolder(ViewGroup parent, int viewType) {
            View ItemView = LayoutInflater.from(mContext).inflate(R.layout.circle_album_item1_layout, parent, false);
            CircleAlbumTimeHolder circleAlbumTimeHolder = new CircleAlbumTimeHolder(ItemView);
            // The grid layout and 8dp spacing are set once per holder here rather than in bind, so
            // rebinding does not stack decorations.
            FullyGridLayoutManager fullyGridLayoutManager = new FullyGridLayoutManager(mContext, 3, OrientationHelper.VERTICAL, false);
            circleAlbumTimeHolder.recyclerView.setLayoutManager(fullyGridLayoutManager);
            circleAlbumTimeHolder.recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ToolKits.dip2px(mContext, 8), false));
            return circleAlbumTimeHolder;
        }

        @Override
        public void bindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CircleAlbumTimeHolder) {
                CircleAlbumTimeHolder revHolder = (CircleAlbumTimeHolder) holder;
                AlbumTimeBean albumTimeBean = mData.get(position);
                // Only groups that makeNewAlbum flagged as the first month of their year show the
                // year heading.
                if (albumTimeBean.getYearTimeIsShow() == 1) {
                    // 复用的条目可能已隐藏年份
                    revHolder.yearTv.setVisibility(View.VISIBLE);
                    revHolder.yearTv.setText(MTimeUtils.getYear(albumTimeBean.getCreateTime())+MyApplication.getInstance().getString(R.string.CircleAlbumActivity2));
                } else {
                    revHolder.yearTv.setVisibility(View.GONE);
                }
                revHolder.monthTv.setText(MTimeUtils.getMonth(albumTimeBean.getCreateTime())+MyApplication.getInstance().getString(R.string.CircleAlbumActivity3));
                // A new grid adapter is made on each bind, backed directly by the group's own
                // resource list.
                ItemEmotionMoreItemAdapter circleAlbumItem1Adapter = new ItemEmotionMoreItemAdapter(mContext, albumTimeBean.getResource(), revHolder.recyclerView);
                revHolder.recyclerView.setAdapter(circleAlbumItem1Adapter);
            }
        }

        public class CircleAlbumTimeHolder extends RecyclerView.ViewHolder {

            TextView yearTv;
            TextView monthTv;
            RecyclerView recyclerView;

            public CircleAlbumTimeHolder(@NonNull View itemView) {
                super(itemView);
                yearTv = itemView.findViewById(R.id.year_tv);
                monthTv = itemView.findViewById(R.id.month_tvtv);
                recyclerView = itemView.findViewById(R.id.recyclerview);
            }
        }
    }

    /**
     * Starts the short-video player for an album item. Remote URLs are normalized by
     * ChatDataHelper; if that yields nothing, a trimmed http or https URL is kept. Remote playback
     * needs a short-video cache directory. Anything else is treated as a local file path and
     * played only if the file exists. Both intents carry the URL used under
     * EXTRA_ALBUM_FORWARD_VIDEO_URL.
     */
    private static void playAlbumVideo(Context context, String resourceUrl) {
        // Needs an Activity to start the player; other contexts and empty URLs return silently.
        // Every later failure, including exceptions, shows the same error toast.
        if (TextUtils.isEmpty(resourceUrl) || !(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        try {
            String playUrl = ChatDataHelper.normalizeHttpPlayUrl(resourceUrl);
            if (TextUtils.isEmpty(playUrl) && !TextUtils.isEmpty(resourceUrl)
                    && (resourceUrl.startsWith("http://") || resourceUrl.startsWith("https://"))) {
                playUrl = resourceUrl.trim();
            }
            if (!TextUtils.isEmpty(playUrl)) {
                String cacheDir = ReceivedShortVideoHelper.getShortVideoCacheDir(context);
                if (TextUtils.isEmpty(cacheDir)) {
                    RingToast.show(context.getString(R.string.ShortVideoPlayerActivity5));
                    return;
                }
                Intent intent = IntentFactory.createShortVideoPlayerIntentForUrl(activity, playUrl, cacheDir, null);
                intent.putExtra(EXTRA_ALBUM_FORWARD_VIDEO_URL, playUrl);
                activity.startActivity(intent);
            } else {
                File localFile = new File(resourceUrl);
                if (localFile.exists()) {
                    Intent intent = IntentFactory.createShortVideoPlayerIntentForLocalFile(activity, resourceUrl);
                    intent.putExtra(EXTRA_ALBUM_FORWARD_VIDEO_URL, resourceUrl);
                    activity.startActivity(intent);
                } else {
                    RingToast.show(context.getString(R.string.ShortVideoPlayerActivity5));
                }
            }
        } catch (Exception e) {
            RingLog.e("CircleAlbumActivity", "playAlbumVideo", e);
            RingToast.show(context.getString(R.string.ShortVideoPlayerActivity5));
        }
    }

}
