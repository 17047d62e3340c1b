/*
 * Shows a paged feed of PublicMessage posts under a header that holds a cover image, an avatar and
 * a nickname. The feed is either the general feed (TYPE_ALL) or one user's posts fetched by uid
 * (TYPE_SELF and TYPE_OHTER). onCreateView builds the ChatBinding that every later step reads, and
 * initCreate then reads the arguments and runs initTouchListener, initView, initData and
 * setListener in that order. Pull-to-refresh and load-more share the mPage counter and the
 * isRefresh flag, which keeps a single list request in flight and is cleared in each response or
 * error callback. The first page is cached in a per-type file: it is shown at start and after a
 * first-page error, and rewritten on destroy. On the user's own feeds, tapping the cover opens an
 * image picker; the chosen image is uploaded on a single-thread executor and its URL is posted to
 * the server as the new cover.
 */
package com.belvodex.im.logic.circlefriend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.media.CurrentUser;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ChatBinding;

import com.alibaba.fastjson.JSON;
import com.ixlefen.EmotionLayout;
import com.ixlefen.bean.StickerBean;
import com.selsatec.android.status.DensityHolder;
import com.selsatec.android.widget.HBaseActivity;
import com.google.gson.reflect.TypeToken;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.base.BaseFragment;
import com.belvodex.im.bean.ChangeCircleCover;
import com.belvodex.im.bean.UploadResult;
import com.belvodex.im.bean.circle.PublicMessage;
import com.belvodex.im.bean.circle.PublicMessageCompat;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.configure.AvatarLoader;
import com.belvodex.im.custom.VideoClassicsFooter;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.custom.view.NoMoreDataFooterView;
import com.belvodex.im.custom.view.bottomview.CBFunctionLayout;
import com.belvodex.im.custom.view.bottomview.ChatBottomView;
import com.belvodex.im.custom.view.bottomview.KeyboardRootLayout;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.chat_friend.sendimg.SendImageHelper;
import com.belvodex.im.logic.more.UserInfoActivity;
import com.belvodex.im.logic.more.avatar.GlideEngine;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.utils.DialogProgressUtils;
import com.belvodex.im.utils.HttpUtil;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

import styling.ImageViewStyler;

import views.ViewFinder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FriendCircleFragment extends BaseFragment implements CBFunctionLayout.OnFuncKeyBoardListener, ChatBottomView.ChatBottomListener {
    /**
     * The type picks the request and the permissions. TYPE_ALL posts to the general feed list,
     * while TYPE_SELF and TYPE_OHTER both post to the per-user list with uid. TYPE_OHTER also
     * hides the send button, disables the cover tap and, with a uid, gets its own cache file.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_SELF = 1;
    public static final int TYPE_OHTER = 2;

    /**
     * These defaults are overwritten in initCreate from the arguments. uid and url become null
     * when the arguments lack those keys, and the TextUtils.isEmpty checks treat null like an
     * empty string.
     */
    private int type = TYPE_ALL;
    private String uid = "";
    private String url = "";

    private final String TAG = FriendCircleFragment.class.getSimpleName();

    private View mHeadView;
    private TextView userNickname;
    private CircleImageView ivHead;
    private ImageView ivHeadBg;
    private FriendCircleAdapter friendCircleAdapter;
    /**
     * The listener writes the raw screen position of each ACTION_DOWN into touchPoint. The adapter
     * is given this same Point instance, so it always sees the latest position without being
     * called again.
     */
    private LifeCircleActivity.MyTouchListener myTouchListener;
    private Point touchPoint = new Point();
    /**
     * There is one worker and a queue bounded only by Integer.MAX_VALUE, so cover uploads run one
     * at a time in the order they were submitted. The executor is shut down in onDestroy, after
     * which new submissions are rejected.
     */
    private ExecutorService UpPicThread = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE));
    /**
     * This request code is used when opening SendDynamicSayActivity. onActivityResult reloads the
     * feed only when that activity returns SEND_DYNAMIC_SAY_SUCESS as its result code.
     */
    public static final int SEND_DYNAMIC_SAY_GO = 5557;
    public static final int SEND_DYNAMIC_SAY_SUCESS = 5558;

    private LinearLayoutManager layoutManager;
    /**
     * mPage is the next page to request. It starts at 1, advances only after a non-empty page is
     * added to the list, and is reset to 1 by pull-to-refresh. isRefresh stays true from the
     * moment a list request is sent until its callback runs.
     */
    private int mPage = 1;
    private int mPgeSize = 10;
    private boolean isRefresh = false;
    /**
     * The dialog is created on the first cover tap and reused afterwards, so its button listeners
     * are attached only once.
     */
    ChangeCircleImgCoverDialog changeCircleImgCoverDialog;

    /**
     * binding is assigned in onCreateView. Every method that touches views goes through it, so
     * none of them may run before onCreateView has returned.
     */
    private ChatBinding binding;

    /**
     * This fixed name differs from the per-type names that this fragment reads and writes.
     */
    public static String getCustomerCacheFileName(){
        return "FriendCircleFragment.txt";
    }

    /**
     * Another user's feed gets its own file, so feeds of different users do not overwrite each
     * other. For example, type 2 with uid 42 gives FriendCircleFragment_type_2_uid_42.txt, and
     * type 0 gives FriendCircleFragment_type_0.txt. A TYPE_OHTER page without a uid falls back to
     * FriendCircleFragment_type_2.txt.
     */
    private String getCustomerCacheFileNameForThisPage(){
        if(type == TYPE_OHTER && !TextUtils.isEmpty(uid)){
            return "FriendCircleFragment_type_"+type+"_uid_" + uid + ".txt";
        }
        return "FriendCircleFragment_type_"+type+".txt";
    }

    /**
     * Only ACTION_DOWN updates the point, so it holds where the current gesture began. The host
     * must be a LifeCircleActivity, or the cast throws. The listener is removed again in
     * onDestroyView.
     */
    private void initTouchListener() {
        myTouchListener = new LifeCircleActivity.MyTouchListener() {
            @Override
            public void onTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchPoint.x = (int) event.getRawX();
                    touchPoint.y = (int) event.getRawY();
                }
            }
        };
        ((LifeCircleActivity) getActivity()).registerMyTouchListener(myTouchListener);
    }

    /**
     * This returns CreationExtras.Empty, so no extras are supplied to view-model creation through
     * this fragment.
     */
    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    /**
     * This is the same layout that onCreateView inflates itself.
     */
    @Override
    public int getInflateView() {
        return R.layout.fragment_friend_circle;
    }

    /**
     * The arguments must be set, because a null from getArguments() would throw here. A missing
     * type key yields 0, which is TYPE_ALL, because Bundle.getInt defaults to 0.
     */
    @Override
    public void initCreate() {
        type = getArguments().getInt("type");
        uid = getArguments().getString("uid");
        url = getArguments().getString("url");

        // The title bar starts transparent over the cover. The scroll listener makes it opaque
        // once the header has scrolled off.
        binding.titleBar.setBackgroundColor(mActivity.getResources().getColor(R.color.black_trans_00));
        binding.titleBar.getCenterTextView().setText("");
        ImageViewStyler.applyStyle(binding.titleBar);

        View lefCustomtView = binding.titleBar.getLeftCustomView();
        if(lefCustomtView != null){
            lefCustomtView.setOnClickListener(view -> finishActivity(view));
        }


        View rightCustomView = binding.titleBar.getRightCustomView();
        if(rightCustomView != null){
            rightCustomView.setOnClickListener(view -> startSendDynamic(view));
        }

        // The order matters: initView creates the header views and the adapter that initData and
        // setListener then use.
        initTouchListener();
        initView();
        initData();
        setListener();
    }

    private void finishActivity(View view){
        mActivity.finish();
    }

    /**
     * The result comes back through onActivityResult under SEND_DYNAMIC_SAY_GO.
     */
    public void startSendDynamic(View view){
        Intent intent = new Intent(mActivity, SendDynamicSayActivity.class);
        startActivityForResult(intent, SEND_DYNAMIC_SAY_GO);
    }

    /**
     * Cached posts are shown before the network answers. If reading or parsing the cache fails,
     * the file is deleted so that the next start does not fail the same way.
     */
    public void initData() {
        try {
            String data = DensityHolder.readCache(mActivity, getCustomerCacheFileNameForThisPage());
            showCacheData(data);
        } catch (Exception e) {
            e.printStackTrace();
            DensityHolder.deleteCache(mActivity, getCustomerCacheFileNameForThisPage());
        }

        // For another user's feed, the cover passed in the arguments (or the default cover) is
        // shown; the server call below fetches only the current user's own cover.
        if (type == TYPE_OHTER && !TextUtils.isEmpty(uid)) {
            // 有封面地址才加载，否则显示默认封面
            if (!TextUtils.isEmpty(url)) {
                FriendCircleCoverHelper.loadCover(mActivity, ivHeadBg, url);
            } else {
                FriendCircleCoverHelper.showDefault(ivHeadBg);
            }
            // 再从服务器获取最新封面
            FriendCircleCoverHelper.fetchCoverFromServer(mActivity, ivHeadBg, uid);
        } else {
            // The user's own feeds show the locally cached cover first, then ask the server for
            // the current one without a uid.
            FriendCircleCoverHelper.loadCachedCover(mActivity, ivHeadBg);
            FriendCircleCoverHelper.fetchCoverFromServer(mActivity, ivHeadBg);
        }

        // TYPE_ALL and TYPE_SELF both show the logged-in user's avatar; only TYPE_OHTER uses the
        // uid argument.
        if (type == TYPE_ALL) {
            String uid = UserInforManager.getInstance().getUserInfo().getUser_uid();
            AvatarLoader.loadUserAvatar(ivHead, uid);
        } else if (type == TYPE_SELF) {
            String uid = UserInforManager.getInstance().getUserInfo().getUser_uid();
            AvatarLoader.loadUserAvatar(ivHead, uid);
        } else {
            AvatarLoader.loadUserAvatar(ivHead, uid);
        }

        // The first request is skipped if one is already running. The request callbacks clear the
        // flag again.
        if (!isRefresh) {
            isRefresh = true;
            requestData();
        }
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }

    public void initView() {
        View openPhotoChoseView = binding.titleBar.getRightCustomView();
        if (openPhotoChoseView != null) {
            // The send-post button is visible only on the user's own feeds.
            if (type == TYPE_ALL || type == TYPE_SELF) {
                openPhotoChoseView.setVisibility(View.VISIBLE);
            } else {
                openPhotoChoseView.setVisibility(View.GONE);
            }
        }

        // The footer set here is the refresh layout's load-more indicator. noMoreDataFooter is a
        // separate view in the layout, which onRefresh hides.
        binding.refreshLayout.setHeaderHeight(80.0F);
        binding.refreshLayout.setRefreshFooter(new VideoClassicsFooter(mActivity));

        // The header is inflated without a parent and handed to the adapter. The scroll listener
        // treats a first visible position of 0 as the header still being on screen.
        mHeadView = LayoutInflater.from(mActivity).inflate(R.layout.space_cover_view, null);
        ivHeadBg = mHeadView.findViewById(R.id.cover_img);
        ivHead = mHeadView.findViewById(R.id.avatar_img);
        userNickname = mHeadView.findViewById(R.id.friend_circle_page_nickname);

        // For another user, the name comes from the roster: the remark first, then the nickname,
        // otherwise blank. For example, an empty remark with a nickname set shows the nickname,
        // and a uid not in the roster shows nothing.
        if (type == TYPE_OHTER && !TextUtils.isEmpty(uid)) {
            Friend friendRemark = MyApplication.getInstance().getIMClientManager().rosterProvider.getFriendInfoByUid(uid);
            if(friendRemark != null && !TextUtils.isEmpty(friendRemark.getRemark())) {
                userNickname.setText(friendRemark.getRemark());
            } else if(friendRemark != null && !TextUtils.isEmpty(friendRemark.getNickname())) {
                userNickname.setText(friendRemark.getNickname());
            } else {
                userNickname.setText("");
            }
        }else{
            userNickname.setText(UserInforManager.getInstance().getUserInfo().getNickname());
        }

        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping another user's avatar does nothing; on the user's own feeds it opens the
                // profile screen.
                if (type == TYPE_OHTER) {
                    return;
                }
                if (UiUtils.isNormalClick(v)) {
                    Intent intent = new Intent(mActivity, UserInfoActivity.class);
                    mActivity.startActivity(intent);
                }
            }
        });

        friendCircleAdapter = new FriendCircleAdapter(mActivity, touchPoint);
        friendCircleAdapter.setHeadView(mHeadView);
        layoutManager = new LinearLayoutManager(mActivity);
        binding.messageList.setLayoutManager(layoutManager);
        binding.messageList.setAdapter(friendCircleAdapter);

        // The comment bar starts hidden and is handed to the adapter. The list's touch handler
        // resets and hides it again on any touch.
        EmotionLayout emotionLayout = new EmotionLayout(mActivity);
        emotionLayout.setNeedEmojiType(6000);
        binding.chatBottomView.showEmotionLayout(emotionLayout);
        binding.chatBottomView.addKeyBoardListener(this);
        binding.chatBottomView.setSoftKeyboardStateHelper(binding.keyboardRoot);
        binding.chatBottomView.setVisibility(View.GONE);
        binding.chatBottomView.setEditViewLength(150);
        friendCircleAdapter.setChatBottomView(binding.chatBottomView);
    }

    public void setListener() {
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener(){

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh gesture during an outstanding request only closes the header animation
                // instead of sending a second request. Otherwise the feed restarts from page 1,
                // the no-more-data state is cleared and the footer view is hidden.
                if (!isRefresh) {
                    isRefresh = true;
                    mPage = 1;
                    if (binding.refreshLayout != null) {
                        binding.refreshLayout.setNoMoreData(false);
                    }

                    if(binding.noMoreDataFooter.getVisibility() == View.VISIBLE){
                        binding.noMoreDataFooter.setVisibility(View.GONE);
                    }
                    requestData();
                } else {
                    binding.refreshLayout.finishRefresh();
                }
            }
        });

        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more uses the current mPage, which the last successful response has already
                // advanced. For example, once page 1 has arrived mPage is 2, so this asks for page
                // 2. A load-more while a request is running just stops the footer animation.
                if (!isRefresh) {
                    isRefresh = true;
                    requestData();
                } else {
                    binding.refreshLayout.finishLoadMore();
                }
            }
        });

        // Any down, move or up on the list resets and hides the comment bar. The event is then
        // passed to the activity's onTouchEvent, and if that returns true the RecyclerView's own
        // touch handling is skipped.
        binding.messageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_MOVE:
                        // 如果是输入法键盘之上的操作区，显示的话就隐藏
                        ChatBottomView et_content = binding.chatBottomView;
                        et_content.resetFunctionState();
                        et_content.setVisibility(View.GONE);
                        break;
                }
                return mActivity.onTouchEvent(event);
            }
        });

        binding.messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // titleBarState keeps the styling from being reapplied on every scroll tick. The
                // bar changes only when the first visible position crosses between 0 and 1 or
                // more, turning opaque with a title below the header and transparent again when
                // the header returns.
                if (firstVisibleItemPosition >= 1 && titleBarState == 0) {
                    int bg = ContextCompat.getColor(mActivity,R.color.colorBackground);
                    binding.titleBar.setBackgroundColor(bg);
                    binding.titleBar.setStatusBarColor(bg);
                    binding.titleBar.getCenterTextView().setText(getString(R.string.FriendCircleAdapter1));
                    ImageViewStyler.applyStyle(binding.titleBar);
                    titleBarState = 1;
                } else if (firstVisibleItemPosition == 0 && titleBarState == 1) {
                    int bg = ContextCompat.getColor(mActivity,R.color.black_trans_00);
                    binding.titleBar.setBackgroundColor(bg);
                    binding.titleBar.setStatusBarColor(bg);
                    binding.titleBar.getCenterTextView().setText("");
                    ImageViewStyler.applyStyle(binding.titleBar);
                    titleBarState = 0;
                }
            }
        });

        // The listener is set for every type and then cleared for other users' feeds, so only the
        // user's own feeds can open the cover dialog.
        ivHeadBg.setOnClickListener(view -> handleCoverClick(view));

        if (!(type == TYPE_ALL || type == TYPE_SELF)) {
            ivHeadBg.setOnClickListener(null);
        }
    }

    /**
     * The dialog and its listeners are built on the first tap only. Later taps reshow the same
     * dialog when it is hidden and do nothing when it is already showing.
     */
    private void handleCoverClick(View view) {
        if (!UiUtils.isNormalClick(view)) {
            return;
        }
        if (changeCircleImgCoverDialog == null) {
            changeCircleImgCoverDialog = new ChangeCircleImgCoverDialog(mActivity, R.style.BottomDialog);
            changeCircleImgCoverDialog.show();
            changeCircleImgCoverDialog.mChangeImgCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCoverPhotoAlbum();
                }
            });
            changeCircleImgCoverDialog.mCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeCircleImgCoverDialog.dismiss();
                }
            });
        } else if (!changeCircleImgCoverDialog.isShowing()) {
            changeCircleImgCoverDialog.show();
        }
    }

    /**
     * Returns early when the fragment has no activity. The picker allows a single image.
     */
    private void openCoverPhotoAlbum() {
        if (mActivity == null) {
            return;
        }

        PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
        PictureSelector.create(mActivity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(selectorStyle)
                .setMaxSelectNum(1)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    public void onResult(List<LocalMedia> result) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Only the first result is used. An item without a real path shows an
                        // error toast and uploads nothing.
                        if (result != null && !result.isEmpty()) {
                            LocalMedia media = result.get(0);
                            if (media == null) return;

                            String path = media.getRealPath();
                            if (TextUtils.isEmpty(path)) {
                                RingToast.show(mActivity.getString(R.string.FragmentHandPickEmotion2));
                                return;
                            }
                            uploadImage(path);
                        }
                    }
                });
    }

    /**
     * The progress dialog is shown before the upload starts. The task runs on UpPicThread with the
     * file name, the user uid, the absolute path and the upload URL as its arguments. A failure
     * ends with a toast and the dialog dismissed; a success passes the returned file URL to
     * requestChangeCover, whose callbacks dismiss the dialog.
     */
    public void uploadImage(String path) {
        LUserInfo friend = CurrentUser.getUserInfo();
        File file = new File(path);
        RingLog.i(TAG, "【SendPic】========================filePath=" + file.getAbsolutePath());
        DialogProgressUtils.getInstance().showProgressDialog(mActivity);
        if (friend != null) {
            RingLog.i("准备上传--");
                new SendImageHelper.ImageUploadAsync(mActivity) {
                    @Override
                    public void afterFaild() {
                        // The fragment may be detached by the time the upload ends. Without a
                        // context the toast is skipped, but the dialog is still dismissed.
                        Context ctx = FriendCircleFragment.this.getContext();
                        if (ctx != null) {
                            RingToast.show(ctx.getString(R.string.FragmentHandPickEmotion2));
                        }
                        DialogProgressUtils.getInstance().dismissProgressDialog();
                    }

                @Override
                public void afterSucess(UploadResult rk) {
                    // 调用 requestChangeCover 进行更换背景
                    requestChangeCover(rk.getFileUrl(), FriendCircleFragment.this.mActivity);
                }
            }.executeOnExecutor(UpPicThread, file.getName(), friend.getUser_uid(), file.getAbsolutePath(), ApiUrls.fileUploadUrl);
        }
    }

    public void usePhotoAlbum(int req) {
    }

    /**
     * Posts the uploaded URL as backgroundAddress. On success, the address the server returns, not
     * the uploaded one, is stored in the cached user info and loaded into the header. An empty
     * returned address leaves the cover unchanged but still closes both dialogs.
     */
    private void requestChangeCover(String url, Context act) {
        ParamMap paramMap = new ParamMap();
        paramMap.putEncode("backgroundAddress", url);
        HttpUtil.addPostRequest(ApiUrls.URL_CHANGE_CIRCLE_COVER, paramMap, new DataCallBack<ChangeCircleCover>() {
            @Override
            public void onErrors(String message, boolean isLoginInvalid) {
                RingToast.show(message);
                DialogProgressUtils.getInstance().dismissProgressDialog();
            }

            @Override
            public void onStart() {
                // The act argument must be an HBaseActivity, or this cast throws.
                DialogProgressUtils.getInstance().showProgressDialog((HBaseActivity) act);
            }

            @Override
            public void onResponse(ChangeCircleCover cover) {
                if (mActivity == null) {
                    return;
                }
                DialogProgressUtils.getInstance().dismissProgressDialog();
                if (changeCircleImgCoverDialog != null && changeCircleImgCoverDialog.isShowing()) {
                    changeCircleImgCoverDialog.dismiss();
                }
                if (cover == null || TextUtils.isEmpty(cover.getBackgroundAddress())) {
                    return;
                }

                LUserInfo userInfo = UserInforManager.getInstance().getUserInfo();
                userInfo.setFriendCircleCoverUrl(cover.getBackgroundAddress());
                UserInforManager.getInstance().saveUserToCache(userInfo);
                FriendCircleCoverHelper.loadCover(mActivity, ivHeadBg, cover.getBackgroundAddress());
            }
        }, mActivity);
    }

    /**
     * Ends both the refresh and the load-more animations, whichever of them started the request.
     */
    public void finishRefresh() {
        if (binding.refreshLayout != null) {
            binding.refreshLayout.finishRefresh();
            binding.refreshLayout.finishLoadMore();
        }
    }

    /**
     * Fetches page mPage of the general feed, mPgeSize (10) posts per page.
     */
    private void requestDataSelf() {
        ParamMap params = new ParamMap();
        params.putEncode("pageIndex", "" + mPage);
        params.putEncode("pageSize", "" + mPgeSize);
        HttpUtil.addPostRequest(ApiUrls.URL_FRIEND_CIRCLE_LIST, params, new DataCallBack<List<PublicMessage>>() {
            @Override
            public void onErrors(String message, boolean isLoginInvalid) {
                // On an error the flag is cleared so the next gesture can retry. A first-page
                // failure falls back to the cached list. On later pages the shown list stays as it
                // is and mPage is unchanged, so the next load-more asks for the same page again.
                if (mActivity == null) {
                    return;
                }
                finishRefresh();
                isRefresh = false;
                RingToast.show(message);
                if (mPage == 1) {
                    try {
                        String data = DensityHolder.readCache(mActivity, getCustomerCacheFileNameForThisPage());
                        showCacheData(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        DensityHolder.deleteCache(mActivity, getCustomerCacheFileNameForThisPage());
                    }
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(List<PublicMessage> circles) {
                if (mActivity == null) {
                    return;
                }
                finishRefresh();
                isRefresh = false;
                if (type == TYPE_OHTER && !TextUtils.isEmpty(uid) && circles != null && !circles.isEmpty()) {
                    ArrayList<PublicMessage> filterCircles = new ArrayList<>();
                    for (PublicMessage circle : circles) {
                        if (circle != null && uid.equals(circle.getUserId())) {
                            filterCircles.add(circle);
                        }
                    }
                    circles = filterCircles;
                }
                // An empty first page clears the list and deletes the cache, so a feed that has
                // become empty is not restored from an old file.
                if (circles != null && circles.size() == 0 && mPage == 1) {
                    friendCircleAdapter.getData().clear();
                    friendCircleAdapter.notifyDataSetChanged();
                    DensityHolder.deleteCache(mActivity, getCustomerCacheFileNameForThisPage());
                }

                // Only the first page is written to the cache, replacing the previous file; later
                // pages are appended. Each non-empty page advances mPage. For example, pages of
                // 10, 10 and 3 posts leave 23 items and mPage at 4.
                if (circles != null && !circles.isEmpty()) {
                    PublicMessageCompat.normalizeList(circles);
                    FriendCircleDataLog.logFeedResponse("FRIEND_CIRCLE", mPage, circles);
                    if (mPage == 1) {
                        friendCircleAdapter.getData().clear();
                        binding.refreshLayout.setNoMoreData(false);
                        DensityHolder.saveCache(mActivity, JSON.toJSONString(circles), getCustomerCacheFileNameForThisPage());
                    } else {
                        binding.refreshLayout.setNoMoreData(false);
                    }

                    if (friendCircleAdapter != null) {
                        friendCircleAdapter.getData().addAll(circles);
                        friendCircleAdapter.notifyDataSetChanged();
                        mPage++;
                    }
                } else {
                    // An empty page after the first tells the refresh layout that there is no more
                    // data; mPage stays where it is.
                    if (mPage > 1) {
                        if (binding.refreshLayout != null) {
                            binding.refreshLayout.setNoMoreData(true);
                        }
                    }
                }
            }
        }, mActivity);
    }

    /**
     * TYPE_SELF and TYPE_OHTER go through the same per-user request, which sends the uid argument.
     */
    private void requestData() {
        if (type == TYPE_ALL) {
            requestDataSelf();
        } else if (type == TYPE_SELF) {
            requestDataFriend();
        } else {
            requestDataFriend();
        }
    }

    /**
     * Follows the same paging, caching and error rules as requestDataSelf. It adds userUid with
     * put rather than putEncode and logs under USER_CIRCLE.
     */
    private void requestDataFriend() {
        ParamMap params = new ParamMap();
        params.put("userUid", uid);
        params.putEncode("pageIndex", "" + mPage);
        params.putEncode("pageSize", "" + mPgeSize);
        HttpUtil.addPostRequest(ApiUrls.URL_USER_CIRCLE_LIST, params, new DataCallBack<List<PublicMessage>>() {
            @Override
            public void onErrors(String message, boolean isLoginInvalid) {
                if (mActivity == null) {
                    return;
                }
                finishRefresh();
                isRefresh = false;
                RingToast.show(message);
                if (mPage == 1) {
                    try {
                        String data = DensityHolder.readCache(mActivity, getCustomerCacheFileNameForThisPage());
                        showCacheData(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        DensityHolder.deleteCache(mActivity, getCustomerCacheFileNameForThisPage());
                    }
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(List<PublicMessage> circles) {
                if (mActivity == null) {
                    return;
                }
                finishRefresh();
                isRefresh = false;
                if (circles != null && circles.size() == 0 && mPage == 1) {
                    friendCircleAdapter.getData().clear();
                    friendCircleAdapter.notifyDataSetChanged();
                    DensityHolder.deleteCache(mActivity, getCustomerCacheFileNameForThisPage());
                }

                if (circles != null && !circles.isEmpty()) {
                    PublicMessageCompat.normalizeList(circles);
                    FriendCircleDataLog.logFeedResponse("USER_CIRCLE", mPage, circles);
                    if (mPage == 1) {
                        friendCircleAdapter.getData().clear();
                        binding.refreshLayout.setNoMoreData(false);
                        DensityHolder.saveCache(mActivity, JSON.toJSONString(circles), getCustomerCacheFileNameForThisPage());
                    } else {
                        binding.refreshLayout.setNoMoreData(false);
                    }

                    if (friendCircleAdapter != null) {
                        friendCircleAdapter.getData().addAll(circles);
                        friendCircleAdapter.notifyDataSetChanged();
                        mPage++;
                    }
                } else {
                    if (mPage > 1) {
                        if (binding.refreshLayout != null) {
                            binding.refreshLayout.setNoMoreData(true);
                        }
                    }
                }
            }
        }, mActivity);
    }

    private void requestFriendCover() {
        if (type == TYPE_OHTER && !TextUtils.isEmpty(uid)) {
            FriendCircleCoverHelper.fetchCoverFromServer(mActivity, ivHeadBg, uid);
            return;
        }

        FriendCircleCoverHelper.fetchCoverFromServer(mActivity, ivHeadBg);
    }

    /**
     * Starts at 0 to match the transparent bar that initCreate sets.
     */
    private int titleBarState = 0;//0透明，1不透明背景

    /**
     * Looks up each required child in a fixed order and sets missingId before each lookup, so the
     * exception names the first view that was not found. The root itself is cast to
     * KeyboardRootLayout and passed twice: once as the binding root and once as keyboardRoot.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_circle, container, false);
        // 逐个查找必需的子视图，缺失时抛出异常
        int missingId = R.id.chatting_list_view_chatBottomView;
        ChatBottomView chatBottomView = (ChatBottomView) ViewFinder.findChildViewById(R.id.chatting_list_view_chatBottomView, view);
        if (chatBottomView != null) {
            missingId = R.id.friend_circle_title_bar;
            CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(R.id.friend_circle_title_bar, view);
            if (titleBar != null) {
                KeyboardRootLayout keyboardRoot = (KeyboardRootLayout) view;
                missingId = R.id.no_more_data_footerveiw;
                NoMoreDataFooterView noMoreDataFooter = (NoMoreDataFooterView) ViewFinder.findChildViewById(R.id.no_more_data_footerveiw, view);
                if (noMoreDataFooter != null) {
                    missingId = R.id.recyclerView;
                    RecyclerView messageList = (RecyclerView) ViewFinder.findChildViewById(R.id.recyclerView, view);
                    if (messageList != null) {
                        missingId = R.id.smartRefresh_layout;
                        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewFinder.findChildViewById(R.id.smartRefresh_layout, view);
                        if (refreshLayout != null) {
                            this.binding = new ChatBinding(keyboardRoot, chatBottomView, titleBar, keyboardRoot, noMoreDataFooter, messageList, refreshLayout);
                            return keyboardRoot;
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The cached JSON is parsed with fastjson, and the Gson TypeToken only builds the
     * ArrayList<PublicMessage> type. Parse errors propagate to the callers, which delete the file.
     * For another user's feed only posts whose userId equals uid are kept, and the adapter's list
     * is then replaced rather than appended to, even if no post matches.
     */
    private void showCacheData(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        RingLog.d("ktw", "FriendCircleFragment showCacheData data:" + data);
        java.lang.reflect.Type type = new TypeToken<ArrayList<PublicMessage>>() {
        }.getType();
        List<PublicMessage> beanList = JSON.parseObject(data, type);
        PublicMessageCompat.normalizeList(beanList);
        FriendCircleDataLog.logFeedResponse("CACHE", 1, beanList);
        if (beanList == null || beanList.isEmpty()) {
            return;
        }
        if (this.type == TYPE_OHTER && !TextUtils.isEmpty(uid)) {
            ArrayList<PublicMessage> filterBeanList = new ArrayList<>();
            for (PublicMessage item : beanList) {
                if (item != null && uid.equals(item.getUserId())) {
                    filterBeanList.add(item);
                }
            }
            beanList = filterBeanList;
        }
        friendCircleAdapter.getData().clear();
        friendCircleAdapter.getData().addAll(beanList);
        friendCircleAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnFuncPop(int height) {
    }

    @Override
    public void OnFuncClose() {
    }

    @Override
    public void sendVoice(String path, int length) {
    }

    @Override
    public void sendTextMessage(String content) {
    }

    @Override
    public void sendStick(StickerBean stickerBean) {
    }

    @Override
    public void startRecordVoice() {
    }

    /**
     * autoRefresh fires the refresh listener set in setListener, which reloads from page 1 unless
     * a request is already running.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SEND_DYNAMIC_SAY_GO && resultCode == SEND_DYNAMIC_SAY_SUCESS) {
            binding.refreshLayout.autoRefresh();
        }
    }

    /**
     * Writes at most the first mPgeSize loaded posts as the new cache, so the next start shows one
     * page. For example, with 25 posts loaded subList(0, 10) is written, and with 7 posts all 7
     * are written. An empty list leaves the existing file untouched.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (UpPicThread != null) {
            UpPicThread.shutdown();
        }
        if (friendCircleAdapter != null) {
            List<PublicMessage> loadedMessages = friendCircleAdapter.getData();
            if (!loadedMessages.isEmpty() && loadedMessages.size() > 0 && loadedMessages.size() <= mPgeSize) {
                DensityHolder.saveCache(mActivity, JSON.toJSONString(loadedMessages),getCustomerCacheFileNameForThisPage());
            }

            if (!loadedMessages.isEmpty() && loadedMessages.size() > 0 && loadedMessages.size() > mPgeSize) {
                List<PublicMessage> firstPage = loadedMessages.subList(0, mPgeSize);
                DensityHolder.saveCache(mActivity, JSON.toJSONString(firstPage),getCustomerCacheFileNameForThisPage());
            }
        }
    }

    /**
     * Removes the listener added in initTouchListener, so the activity stops writing touches into
     * this fragment's touchPoint after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (myTouchListener != null) {
            ((LifeCircleActivity) getActivity()).unRegisterMyTouchListener(myTouchListener);
        }
    }

    /**
     * The comment bar's function state is reset whenever the page is paused, just as the list's
     * touch handler does on each touch.
     */
    @Override
    public void onPause() {
        super.onPause();
        binding.chatBottomView.resetFunctionState();
    }
}
