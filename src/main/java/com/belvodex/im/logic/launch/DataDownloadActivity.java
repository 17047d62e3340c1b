/*
 * After login, downloads the friend list and the group list from the server, stores them locally,
 * and then moves on to the main page. startDownload fires only the requests not yet marked
 * successful. Each response handler updates the shared progress rate and its own status field,
 * then ends in endDownload, which waits until both statuses hold a result. A failure on either
 * side switches to the retry view, whose load event calls startDownload again. On success,
 * LoginDataLoader runs, the connection and message daemons start, the phone login screen closes
 * and MainActivity opens; a confirmed back press instead clears user data and stops the flow
 * through isGoToNext.
 */
package com.belvodex.im.logic.launch;

import android.content.Context;
import android.content.Intent;
import android.support.v4.media.DebugLog;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import app.databinding.ProgressLoadBinding;

import com.alibaba.fastjson.JSON;
import com.ixlefen.StickerManager;
import com.selsatec.android.AppActivityStack;
import com.selsatec.android.widget.DataLoadView;
import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.auth.AuthTokenManager;
import com.belvodex.im.auth.AuthTokenStore;
import com.belvodex.im.bean.login.LoginExtra;
import com.belvodex.im.configure.AppConfigManager;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.custom.view.progress.NumberProgressBar;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.chat_friend.utils.NotificationPromptHelper;
import com.belvodex.im.logic.chat_group.impl.GroupsProvider;
import com.belvodex.im.manager.LoginDataLoader;
import com.belvodex.im.manager.ResultCallback;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.room.DbSingleton;
import com.belvodex.im.room.GroupAvatarFactory;
import com.belvodex.im.room.NotReceiveMsgDaemon;
import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.utils.DialogExplainUtils;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.OfflineMsgDaemon;
import com.jalletia.devring.other.RingLog;
import com.tencent.mmkv.MMKV;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;

import net.ralvolio.mobileimsdk.android.ClientCoreSDK;
import net.ralvolio.mobileimsdk.android.core.ConnectDaemon;

import views.ViewFinder;

public class DataDownloadActivity extends HBaseActivity {
    private final static String TAG = DataDownloadActivity.class.getSimpleName();
    /**
     * Each list's status starts as no result and becomes failed or success from its callback.
     * endDownload acts only once neither status is no result.
     */
    private final int STATUS_NO_RESULT = 0;
    private final int STATUS_FAILED = 1;
    private final int STATUS_SUCCESS = 2;

    private int user_friend_download_status = STATUS_NO_RESULT;//好友列表下载状态
    private int user_room_download_status = STATUS_NO_RESULT;//群聊列表下载状态
    private String H5_ACTION_VALUE;
    /**
     * Each list that completes adds 50, so both together bring the progress bar to 100. A retry
     * after one list has succeeded adds only the missing 50.
     */
    private int rate; //下载进度
    /**
     * Cleared when the user confirms leaving. endDownload and the login loader callback check it,
     * so responses that arrive late do not open the main page.
     */
    private boolean isGoToNext = true;//是否向下执行
    /**
     * False while the group list is being saved and updated; doBack ignores the back key during
     * that time.
     */
    private boolean isCanBack = true; //是否可以返回
    private boolean isDestroyed = false;

    LUserInfo userAuthedInfo;// 用户授权响应的基础信息

    /**
     * The value is stored under the caller-chosen key only when it is non-empty. onResume reads
     * the key ht_action, so H5_ACTION_VALUE is filled only when callers pass that key.
     */
    public static void startDataDownloadActivity(Context context, String ht_action, String value, LUserInfo userAuthedInfo) {
        Intent intent = new Intent(context, DataDownloadActivity.class);
        if (!TextUtils.isEmpty(value)) intent.putExtra(ht_action, value);

        intent.putExtra("userAuthedInfo", userAuthedInfo);
        context.startActivity(intent);
    }

    ProgressLoadBinding binding;


    @Override
    public int getLayoutId() {
        return R.layout.activity_data_download;
    }

    @Override
    public void initData() {
        super.initData();


        // The intent has to carry userAuthedInfo, because the calls below use it without a null
        // check.
        userAuthedInfo = (LUserInfo) getIntent().getSerializableExtra("userAuthedInfo");

        //初始化用户信息
        String token = AuthTokenStore.getAccessToken();
        AuthTokenStore.getRefreshToken();
        // Applies the stored access token to the login info, with zero for the two numeric
        // arguments, before the info goes to UserInforManager and its uid becomes the SDK's
        // current user.
        AuthTokenManager.applyTokensToUser(userAuthedInfo, token, 0, 0);
        UserInforManager.getInstance().updateUserInfo(userAuthedInfo);
        ClientCoreSDK.getInstance().currentUserId = (userAuthedInfo.getUser_uid());

        ClientCoreSDK sdk = ClientCoreSDK.getInstance();
        userAuthedInfo.getToken();
        sdk.getClass();

        StickerManager.getInstance().refresh(true);
        new LoginExtra(userAuthedInfo.getToken()).toString();
        ClientCoreSDK.getInstance().getClass();
        startDownload();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    public void initView() {
        /**
         * 失败后点击重新加载
         */
        binding.dataLoadView.setLoadingEvent(new DataLoadView.LoadingEvent() {
            @Override
            public void load() {
                // Retry path: only the lists whose status is not success are requested again.
                startDownload();
            }
        });

        //监听返回按钮
        binding.titleBar.getLeftCustomView().setOnClickListener(view -> onBackPressed());
    }

    @Override
    public boolean isDestroyed() {
        return super.isDestroyed();
    }

    /**
     * 返回时弹窗确认是否退出
     */
    private void doBack() {
        // While a group save is in progress, a back press is ignored completely and no dialog
        // appears.
        if (!isCanBack)
            return;
        DialogExplainUtils.getInstance().showCustomDialog(mActivity, DialogExplainUtils.getInstance().getMap(
                MyApplication.getInstance().getString(R.string.general_tip),
                MyApplication.getInstance().getResources().getString(R.string.data_not_update_exit),
                MyApplication.getInstance().getResources().getString(R.string.general_no),
                MyApplication.getInstance().getString(R.string.general_ok)),
                new DialogExplainUtils.OnDialogBtnClickListener() {
                    @Override
                    public void onPositiveClick() {//"退出"
                        // Cleared first so that any response still in flight stops at the
                        // isGoToNext checks instead of navigating after the user data has been
                        // wiped.
                        isGoToNext = false;
                        NotificationPromptHelper.cancalAllNotification(MyApplication.getInstance());
                        //清除用户数据
                        UserInforManager.getInstance().clearUserData();
                        finish();
                    }

                    @Override
                    public void onNegativeClick() {
                        //do nothing
                    }
                });
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        View view = getLayoutInflater().inflate(R.layout.activity_data_download, null, false);
        // 依次查找必需的子视图，缺失时报出对应的资源名
        int id = R.id.data_download_page_title_bar;
        CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(R.id.data_download_page_title_bar, view);
        // Same lookup pattern as the area code screen: id names the first missing child, and the
        // root has to be a RelativeLayout.
        if (titleBar != null) {
            id = R.id.data_download_page_view;
            DataLoadView dataLoadView = (DataLoadView) ViewFinder.findChildViewById(R.id.data_download_page_view, view);
            if (dataLoadView != null) {
                id = R.id.data_download_progress_bar;
                NumberProgressBar progressBar = (NumberProgressBar) ViewFinder.findChildViewById(R.id.data_download_progress_bar, view);
                if (progressBar != null) {
                    RelativeLayout root = (RelativeLayout) view;
                    binding = new ProgressLoadBinding(root, titleBar, dataLoadView, progressBar);
                    setContentView(root);
                    return;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mActivity == null)
            return;
        isDestroyed = true;
        // Dismisses the exit confirmation dialog when the activity is destroyed.
        DialogExplainUtils.getInstance().dismissCustomDialog();


    }


    @Override
    public void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // Only the literal ht_action key is read. Without it, H5_ACTION_VALUE stays null and that
        // null is what gets passed to MainActivity.
        if (intent.hasExtra("ht_action")) {
            H5_ACTION_VALUE = intent.getStringExtra("ht_action");

        }
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.dataLoadView.setVisibility(View.GONE);
        DataLoadView loadView = binding.dataLoadView;
        // loadState 1 marks loading; endDownload sets it to 2 and shows the failed view when a
        // list fails.
        loadView.loadState = 1;
        loadView.loadProgressBar.setVisibility(View.VISIBLE);
        loadView.loadFailedView.setVisibility(View.GONE);
        // Both requests are issued one after the other and complete independently; neither waits
        // for the other.
        if (user_friend_download_status != STATUS_SUCCESS) {
            downloadUserFriend();
        }
        if (user_room_download_status != STATUS_SUCCESS) {
            downloadRoom();
        }
    }

    private void downloadRoom() {
        ParamMap paramMap = new ParamMap();
        HttpUtil.addPostRequest("api/auth/getGroupInfoList", paramMap, new DataCallBack<ArrayList<Group>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(ArrayList<Group> response) {
                RingLog.i("DataDown请求群组列表成功--" + response.size());
                RingLog.i("getGroupInfoList response--" + JSON.toJSONString(response));
                // Progress is counted when the HTTP response arrives, before the groups are
                // written.
                rate += 50;
                binding.progressBar.setProgress(rate);
                for (int i = 0; i < response.size(); i++) {
                    Group group = response.get(i);
                    // Null groups get no avatar record.
                    if (group == null) {
                        continue;
                    }
                    // Stores one avatar record per group, built from the group's avatar version
                    // and id.
                    DbSingleton.getInstance(MyApplication.getInstance()).getDb().getGroupAvatarDao().insertGroupAvatar(GroupAvatarFactory.createLoginMessage(group.getGroupAvatarVersion(), group.getGId()));
                }


                GroupsProvider groupsProvider = MyApplication.getInstance().getIMClientManager().groupsProvider;
                // Saving starts only after the provider's one-time map query calls back.
                groupsProvider.queryAllMapOnce(MyApplication.getInstance().getApplicationContext(), new ResultCallback() {
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onResult(int code, final Object msgObj) {
                        if (mActivity == null)
                            return;

                        // Back is blocked from this point until updateGroups reports back.
                        isCanBack = false;
                        groupsProvider.saveGroups(MyApplication.getInstance().getApplicationContext(), response);
                        groupsProvider.updateGroups(response, new ResultCallback() {
                            @Override
                            public void onResult(int code, Object msgObj) {
                                if (mActivity == null)
                                    return;
                                isCanBack = true;
                                // Marked successful only now, with the save queued ahead of the load after login that reads the groups back.
                                user_room_download_status = STATUS_SUCCESS;
                                endDownload();
                            }

                            public void onProgress(int progress) {

                            }
                        });

                    }
                });

            }

            @Override
            public void onErrors(String msg, boolean isFromCache) {
                DebugLog.log("DataDown请求群组列表失败--", msg);
                // Marking the group list as failed lets endDownload show the retry view once the
                // friend list also has a result.
                user_room_download_status = STATUS_FAILED;
                endDownload();
            }
        }, mActivity);
    }

    private void downloadUserFriend() {
        ParamMap paramMap = new ParamMap();
        HttpUtil.addPostRequest("api/auth/getFriendsList", paramMap, new DataCallBack<ArrayList<Friend>>() {
            @Override
            public void onResponse(ArrayList<Friend> response) {

                rate += 50;
                binding.progressBar.setProgress(rate);
                // The friend status becomes success as soon as the HTTP response arrives, before
                // the local write finishes; endDownload is still called only from the write
                // callback below.
                user_friend_download_status = STATUS_SUCCESS;
                RingLog.i(TAG, "请求成功好友列表请求 成功 " + response.size());

                MyApplication.getInstance().getIMClientManager().rosterProvider.dbInsertOrReplace(MyApplication.getInstance().getApplicationContext(), response, new ResultCallback() {
                    @Override
                    public void onResult(int code, Object msgObj) {
                        if (mActivity == null)
                            return;
                        // endDownload runs only after the roster write reports back.
                        isCanBack = true;
                        endDownload();
                    }

                    public void onProgress(int progress) {
                    }
                });

            }

            @Override
            public void onErrors(String msg, boolean isFromCache) {
                // Calls endDownload so a failed friend list is shown as soon as the group side
                // also has a result.
                user_friend_download_status = STATUS_FAILED;
                RingLog.i(TAG, "DataDown请求成功好友列表请求失败--" + msg);
                endDownload();
            }
        }, mActivity);
    }

    private void endDownload() {
        // A null mActivity means the screen is gone, so nothing is shown or started.
        if (mActivity == null) {
            return;
        }
        //如果不能向下执行，即不需要进入门户页面
        if (!isGoToNext)
            return;
        // Waits for the other list. For example, if friends succeeded while groups still have no
        // result, this returns here, and the group callback calls endDownload again later.
        if (user_friend_download_status == STATUS_NO_RESULT || user_room_download_status == STATUS_NO_RESULT) {
            return;
        }
        // Either failure switches to the retry view. A list that succeeded keeps its status, so
        // the retry fetches only the failed one again.
        if (user_friend_download_status == STATUS_FAILED || user_room_download_status == STATUS_FAILED) {
            DataLoadView loadView = binding.dataLoadView;
            loadView.loadState = 2;
            loadView.loadProgressBar.setVisibility(View.GONE);
            loadView.loadFailedView.setVisibility(View.VISIBLE);
            binding.dataLoadView.setVisibility(View.VISIBLE);
            binding.progressBar.setVisibility(View.GONE);
            return;
        }
        // Calls the platform isDestroyed method, which this class overrides only to forward to
        // super.
        if (isDestroyed()) {
            return;
        }

        RingLog.i(TAG, "isGoToNext");
        // Both lists may answer before either is saved, so both saves end here: only the first
        // goes on to the main page.
        user_friend_download_status = STATUS_NO_RESULT;
        //好友列表和群列表同步完成
        final LoginDataLoader loginDataLoader = new LoginDataLoader();

        loginDataLoader.loadAfterLogin(new ResultCallback() {
            @Override
            public void onResult(int code, Object msgObj) {
                if (isGoToNext) {
                    RingLog.i(TAG, "前往门户主页");
                    ConnectDaemon clientCoreHelper = ConnectDaemon.getInstance(MyApplication.getInstance());
                    // Removing the task before posting it leaves a single pending connect task,
                    // which runs immediately.
                    clientCoreHelper.handler.removeCallbacks(clientCoreHelper.connectTask);
                    clientCoreHelper.handler.postDelayed(clientCoreHelper.connectTask, 0);
                    // The message resend daemon, offline message receiving and the not-received
                    // daemon start only after the login data has loaded.
                    net.ralvolio.mobileimsdk.android.core.MessageResendDaemon.getInstance(MyApplication.getInstance()).start();

                    //启动离线消息接收
                    OfflineMsgDaemon.getInstance().start(true);
                    NotReceiveMsgDaemon.getInstance().start(true);
                    AppConfigManager.getInstance().getClass();
                    MMKV mmkv = MMKV.defaultMMKV();
                    // Passes app_login and true to the default MMKV instance.
                    mmkv.j("app_login", true);
                    mmkv.r();
                    AppActivityStack.getInstance().getClass();
                    // Closes the phone login screen, opens MainActivity with the stored action
                    // value, and then finishes this screen.
                    AppActivityStack.finishActivity(LoginByPhoneActivity.class);
                    MainActivity.mStartActivity(mActivity, "ht_action", H5_ACTION_VALUE);
                    finish();
                }
            }

            public void onProgress(int progress) {
            }
        });
    }


}
