/*
 * Runs the launch screen. After a root check it shows a consent dialog when the stored privacy
 * value is empty, then builds the splash pager, starts NTP sync, shows any open-screen ad pages
 * and fetches server route lines. Every way out of the splash goes through goNext, whose next flag
 * lets only the first call through and cancels the pending timers. goNext's version check ends in
 * redirectTo, which opens login or restores the session and opens MainActivity, passing on the
 * intent's action and notification content.
 */
package com.belvodex.im.logic.launch;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.databinding.PagerBinding;

import com.alibaba.fastjson.JSON;
import com.ixlefen.StickerManager;
import com.selsatec.android.widget.BaseActivity;
import com.selsatec.android.widget.SkinUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.bean.OpenAdBean;
import com.belvodex.im.bean.lines.LineItem;
import com.belvodex.im.bean.lines.LineResult;
import com.belvodex.im.bean.lines.LineUtils;
import com.belvodex.im.bean.login.LoginExtra;
import com.belvodex.im.callback.PrivacyPolicyCallback;
import com.belvodex.im.configure.AppConfigManager;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.view.bottomview.fragment.TextViewClickListener;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.chat_friend.utils.NotificationPromptHelper;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.manager.LoginDataLoader;
import com.belvodex.im.manager.ResultCallback;
import com.belvodex.im.permission.PermissionManager;
import com.belvodex.im.room.NotReceiveMsgDaemon;
import com.belvodex.im.room.utils.UserAvatarUtil;
import com.belvodex.im.utils.AreaCodeSyncHelper;
import com.belvodex.im.utils.CheckVersionUtils;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.OfflineMsgDaemon;
import com.belvodex.im.utils.OpenAdManager;
import com.belvodex.im.utils.PreferenceUtils;
import com.jalletia.devring.ntp.NtpSync;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import net.ralvolio.mobileimsdk.android.ClientCoreSDK;
import net.ralvolio.mobileimsdk.android.core.ConnectDaemon;

import views.ViewFinder;

public class AppStart
    extends BaseActivity {

    /**
     * Kept in fields so goNext can remove the exact instances posted to the pager, because
     * removeCallbacks matches by reference.
     */
    private NextRunnable nextRunnable;
    private VisiableRunnable visiableRunnable;
    PagerBinding binding;
    /**
     * Read from the intent in getIntentUM and passed as the ht_action extra to the login or main
     * screen.
     */
    private String ACTION_VALUE;
    /**
     * Starts true and goNext sets it false on its first call, so later calls from timers or taps
     * do nothing.
     */
    boolean next = true;
    String notifyDataContent;
    private PermissionManager.OnPermissionSettingsResult permissionCallback;

    /**
     * Each button passes its own value, "1" or "0", to the same MMKV call and then continues to
     * initView, so startup goes on whether the user accepts or denies.
     */
    PrivacyPolicyCallback callback = new PrivacyPolicyCallback() {
        @Override
        public void onAccept() {
            MMKV.defaultMMKV().i("privacy_policy", "1");
            initView();
        }

        @Override
        public void onDeny() {
            MMKV.defaultMMKV().i("privacy_policy", "0");
            initView();
        }
    };

    /**
     * Empty override, so calls to it on this screen do nothing.
     */
    @Override
    public void configStatusBarTextColorDark() {

    }

    /**
     * These static accessors let the anonymous page listener and other classes reach the private
     * runnable and action fields.
     */
    public static void setNextRunnable(AppStart appStart, NextRunnable nextRunnable) {
        appStart.nextRunnable = nextRunnable;
    }

    public static VisiableRunnable getVisiableRunnable(AppStart appStart) {
        return appStart.visiableRunnable;
    }

    public static String getActionValue(AppStart appStart) {
        return appStart.ACTION_VALUE;
    }

    public static void setVisiableRunnable(AppStart appStart, VisiableRunnable visiableRunnable) {
        appStart.visiableRunnable = visiableRunnable;
    }

    public void goNext() {
        if (next) {
            next = false;
            // binding is null if goNext runs before initView has built it. Removing both runnables
            // stops a pending timer from firing after a skip tap.
            if (binding != null && binding.viewPager != null) {
                binding.viewPager.removeCallbacks(visiableRunnable);
                binding.viewPager.removeCallbacks(nextRunnable);
            }
            checkVersion();
        }
    }

    /**
     * The redirect happens in the GoToLogin callback, after UserAvatarUtil.queryAllMap, and both
     * boolean flags passed to checkVersion are false.
     */
    private void checkVersion() {
        com.belvodex.im.utils.CheckVersionUtils checkVersionUtil = new com.belvodex.im.utils.CheckVersionUtils();
        checkVersionUtil.setLogin(new CheckVersionUtils.GoToLogin() {
            @Override
            public void login() {
                UserAvatarUtil.queryAllMap(MyApplication.getInstance());
                redirectTo();
            }
        });
        checkVersionUtil.checkVersion(mActivity, false, false);
    }

    /**
     * Lets other classes rerun the storage permission request, which ends in checkVersion.
     */
    public static void requestStoragePermissionAgain(AppStart appStart) {
        appStart.runStoragePermissionGuide();
    }

    private void runStoragePermissionGuide() {
        requestStoragePermissionWithGuide();
    }

    /**
     * Binds the splash layout by hand: bb_mTvJump and bb_mViewpager must both exist, and the
     * NullPointerException names the first one found missing. The binding must exist before
     * loadAdImg and goNext use binding.viewPager and binding.label.
     */
    public void initView() {
        final LayoutInflater inflater = getLayoutInflater();
        final View _rootView = inflater.inflate(R.layout.activity_splash, null, false);
        int _id = R.id.bb_mViewpager;
        TextView _jumpView = (TextView) ViewFinder.findChildViewById(R.id.bb_mTvJump, _rootView);
        if (_jumpView == null) {
            _id = R.id.bb_mTvJump;
        } else {
            final ViewPager _viewPager = (ViewPager) ViewFinder.findChildViewById(R.id.bb_mViewpager, _rootView);
            if (_viewPager == null) {
            } else {
                final FrameLayout _root = (FrameLayout) _rootView;
                binding = new PagerBinding(_root, _jumpView, _viewPager);
                setContentView(_root);
                // Reads the notification content and action extras that redirectTo forwards later.
                getIntentUM();
                if (mActivity == null) {
                    return;
                }
                // Starts NTP sync only when no refresh is already running.
                if (!NtpSync.getInstance().hasRefershing()) {
                    NtpSync.getInstance().start(true);
                }
                // An activity brought to the front of an existing task closes at once instead of
                // running the splash again.
                if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)!= 0) {
                    finish();
                    return;
                }
                // Hiding the bars can throw. The error is printed and startup goes on.
                try {
                    ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                topicColor();
                MyApplication.appHearthCheckFlag=1;
                PreferenceUtils.putBoolean(this, "app_hearth_ok", true);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // Ad display and the route line request start together, and the route response
                // does not wait for the ad.
                loadAdImg();
                requestServerJson();
                return;
            }
        }
        final String _missingId = _rootView.getResources().getResourceName(_id);
        throw new NullPointerException("Missing required view with ID: ".concat(_missingId));
    }

    /**
     * With no current ad or no image URLs it calls nextStep at once. Otherwise one page is shown
     * per URL, and leaving waits for the timers or a tap on binding.label.
     */
    private void loadAdImg() {

        final OpenAdBean info = OpenAdManager.getInstance().getOpenAdNow();
        if (info != null) {
            final String[] adUrls = OpenAdManager.getInstance().getOpenAdUrls(info);
            if (adUrls == null || adUrls.length == 0) {
                nextStep();
                return;
            }
            List<View> viewList = new ArrayList<>();
            LayoutInflater inflater = LayoutInflater.from(this);
            for (int i = 0; i < adUrls.length; i++) {
                View view = inflater.inflate(R.layout.layout_image, null);
                ImageView imageView = view.findViewById(R.id.mImg);

                OpenAdManager.getInstance().loadOpenAdImg(adUrls[i], imageView);
                viewList.add(view);
            }
            final MyViewPagerAdapter adapter = new MyViewPagerAdapter(viewList);
            binding.viewPager.setAdapter(adapter);
            // Keeps every page attached, e.g. 3 URLs give a limit of 3, so no ad page is destroyed
            // and reloaded while swiping.
            binding.viewPager.setOffscreenPageLimit(viewList.size());

            // A one-element array gives the anonymous listener a flag it can change while the
            // variable itself stays final.
            final boolean isFirst[] = new boolean[1];
            isFirst[0] = true;
            binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Only the first scroll callback schedules binding.label to appear and the
                    // move on after the ad's duration (at least minDuration). Both are in seconds,
                    // e.g. 3 becomes a 3000 ms delay.
                    if (isFirst[0]) {
                        isFirst[0] = false;
                        setVisiableRunnable(AppStart.this, new VisiableRunnable(binding.label));
                        binding.viewPager.postDelayed(getVisiableRunnable(AppStart.this), info.getMinDuration() * 1000);
                        setNextRunnable(AppStart.this, new NextRunnable());
                        binding.viewPager.postDelayed(nextRunnable, Math.max(info.getDuration(), info.getMinDuration()) * 1000);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                }
            });
            // Tapping the label skips the ad, and goNext then cancels both pending runnables.
            binding.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nextStep();
                }
            });
            binding.viewPager.setCurrentItem(0);
        } else {
            nextStep();
        }

    }

    /**
     * Pages are the prebuilt views, and each view is its own key object, which isViewFromObject
     * checks by identity. Destroyed pages stay in the list and are added again on the next
     * instantiateItem.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private List<View> mListViews;

        public MyViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;// 构造方法，参数是我们的页卡，这样比较方便。
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.i("app start 2", "" + mListViews.size());
            container.removeView(mListViews.get(position));// 删除页卡
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
            container.addView(mListViews.get(position), 0);// 添加页卡
            Log.i("app start 3", "" + mListViews.size());
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();// 返回页卡的数量
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Posted on binding.viewPager for after the ad duration. It only calls nextStep, so it does
     * nothing once goNext has run.
     */
    public class NextRunnable implements Runnable {
        @Override
        public void run() {
            nextStep();
        }
    }

    /**
     * Posted to show the skip label after the ad's minimum duration.
     */
    public class VisiableRunnable implements Runnable {
        TextView mTvJump;

        public VisiableRunnable(TextView mTvJump) {
            this.mTvJump = mTvJump;
        }

        @Override
        public void run() {
            mTvJump.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as goNext. The timers, the skip label and the no-ad path all call it.
     */
    public void nextStep() {
        goNext();
    }

    public static void redirectToStart(AppStart appStart) {
        appStart.redirectTo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Root 设备者润出
        if (MyApplication.blockIfRooted()) {
            finish();
            return;
        }
        //初始化隐私政策

        if (TextUtils.isEmpty(MMKV.defaultMMKV().decodeString("privacy_policy", ""))) {
            // An empty or missing privacy_policy value shows the consent dialog, and initView then
            // runs from its buttons.
            setPrivacyPolicy();
        } else initView();
    }

    private void setPrivacyPolicy() {
        // 计算55%窗口高度
        int windowHeight = getResources().getDisplayMetrics().heightPixels;
        // Caps the dialog at 55% of the screen height, e.g. 2000 px gives 1100 px. Back and
        // outside taps are disabled below, so a button must be chosen.
        int desiredHeight = (int) (windowHeight * 0.55f);


        // 创建一个 XPopup 构建器
        BasePopupView basePopupView = new XPopup.Builder(this)
                // 禁用返回键关闭
                .dismissOnBackPressed(false)
                // 禁用点击空白关闭
                .dismissOnTouchOutside(false)
                // 设置最大高度为55%
                .maxHeight(desiredHeight)
                .asConfirm(
                        // 设置标题
                        getString(R.string.privacy_policy_title),
                        Html.fromHtml(getString(R.string.privacy_policy_message), Html.FROM_HTML_MODE_COMPACT),
                        // 设置取消按钮文本
                        getString(R.string.privacy_deny),
                        // 设置确认按钮文本
                        getString(R.string.privacy_accept),
                        // 设置确认按钮点击事件
                        () -> {
                            if (callback != null) {
                                callback.onAccept();
                            }
                        },
                        // 设置取消按钮点击事件
                        () -> {
                            if (callback != null) {
                                callback.onDeny();
                            }
                        },
                        false
                );
        basePopupView.show();
        // 获取内容视图中的 TextView 对象
        try {
            // Any exception in this setup is printed and the dialog stays open.
            TextView tvContent = basePopupView.getPopupContentView().findViewById(R.id.tv_content);
            // 设置可点击和滚动属性
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            // 设置最大高度
            int maxHeight = (int) (240 * getResources().getDisplayMetrics().density); // 计算实际像素值
            // Converts 240 dp to pixels by display density, e.g. 240 × 3.0 = 720 px. Longer text
            // scrolls within this height through the movement method.
            tvContent.setMaxHeight(maxHeight);
            // 设置滚动条样式
            tvContent.setVerticalScrollBarEnabled(true);
            tvContent.setOnClickListener(new TextViewClickListener(2, tvContent));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A public static entry so outside listeners can reach the private logger.
     */
    public static void onLinkClicked(TextView tvContent, View widget) {
        logLinkClick(tvContent, widget);
    }

    // Logs the URL of the link at the current selection of the TextView.
    private static void logLinkClick(TextView textView, View widget) {
        // The text must be Spannable, or this cast throws ClassCastException.
        Spannable spannable = (Spannable) textView.getText();
        int selection = textView.getSelectionStart();

        // An empty range at the selection start finds the spans covering that offset. Only the
        // first match is logged, and no match logs nothing.
        URLSpan[] spans = spannable.getSpans(selection, selection, URLSpan.class);
        if (spans.length > 0) {
            try {
                // Reads the URL from the span's private mURL field by reflection. Any failure is
                // printed and nothing is logged.
                Field urlField = URLSpan.class.getDeclaredField("mURL");
                urlField.setAccessible(true);
                String url = (String) urlField.get(spans[0]);
                Log.d("Link", "Clicked URL: " + url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void requestServerJson() {
        // Both outcomes feed applyServerLineConfig: a failure passes null to the same parser a
        // success uses with the response body. onResponse is empty, so results arrive through
        // onNext.
        HttpUtil.addGetRequest(ApiUrls.ROUTE_LINES_URL, new DataCallBack<String>() {
            @Override
            public void onErrors(String error, boolean isNetError) {
                LineResult result = LineUtils.parseLineResultOrDefault(null);
                AppStart.this.applyServerLineConfig(result);
            }

            @Override
            public void onResponse(String data) {
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onNext(String response) {
                LineResult result = LineUtils.parseLineResultOrDefault(response);

                AppStart.this.applyServerLineConfig(result);
            }
        }, null);
    }

    /**
     * New lines are applied when no router value is found yet, or when the result's version
     * differs from the one read under line_version. For example, stored 3 and server 4 applies,
     * while stored 4 and server 4 does nothing. A null result changes nothing.
     */
    private void applyServerLineConfig(LineResult result) {
        if (result == null) {
            return;
        }
        String version = result.getVersion();

        MMKV mmkv = MMKV.defaultMMKV();
        String localVersion = mmkv.decodeString("line_version", "");
        String currentRouter = mmkv.decodeString("line_router", "");
        if (TextUtils.isEmpty(currentRouter)) {
            setRouterLines(mmkv, result);
            return;
        }

        if (!TextUtils.equals(version, localVersion)) {
            setRouterLines(mmkv, result);
        }
    }

    /**
     * Only the first server entry is used. Its version and IM address are passed to MMKV under
     * line_version and line_router, it is set as the active line, and then a fresh version check
     * runs with no activity. A null server list returns before any of this.
     */
    public void setRouterLines(MMKV mmkv, LineResult result) {
        if (result.getServer() == null) {
            return;
        }
        Log.i("app start 1", JSON.toJSONString(result.getServer()));

        LineItem line = (LineItem) result.getServer().get(0);
        mmkv.i("line_version", result.getVersion());
        mmkv.i("line_router", line.getImAddr());
        LineUtils.setLine(line);
        new CheckVersionUtils().checkVersion(null, false, false);
    }

    public static String SHAREDPREFERENCES_NAME = "first_pref";

    private void redirectTo() {
        SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
        // isFirstIn defaults to true when the key is absent, so a first run also starts the area
        // code download.
        boolean isFirstIn = true;
        if (preferences.contains("isFirstIn")) {
            isFirstIn = preferences.getBoolean("isFirstIn", true);
        }

        if (isFirstIn) {
            PreferenceUtils.getString(this, "MOBILE_PREFIX", "");
            downloadAreaCode();
        }

        LUserInfo localUser = UserInforManager.getInstance().getUserInfo();

        // A missing user or an empty uid goes to the login screen with the deep link action.
        // Otherwise the session is restored before MainActivity opens.
        if (localUser == null || TextUtils.isEmpty(localUser.getUser_uid())) {
            LoginByPhoneActivity.mStartActivity(mActivity, "ht_action", ACTION_VALUE);
            finish();
        } else {
            AppConfigManager.getInstance();
            // When c returns false for app_login, notifications are cancelled and local user data
            // cleared before going to login.
            if (!MMKV.defaultMMKV().c("app_login")) {
                NotificationPromptHelper.cancalAllNotification(MyApplication.getInstance());
                UserInforManager.getInstance().clearUserData();
                LoginByPhoneActivity.mStartActivity(mActivity, "ht_action", ACTION_VALUE);
                finish();
                return;
            }
            StickerManager.getInstance().refresh(true);
            // The IM client's current user id is set from the stored uid before the post-login
            // load starts.
            ClientCoreSDK.getInstance().currentUserId = localUser.getUser_uid();
            String token = localUser.getToken();
            new LoginExtra(token).toString();

            new LoginDataLoader().loadAfterLogin(new ResultCallback() {
                public void onProgress(int percent) {
                }

                // Runs for any result code. Roster and groups refresh, the connect task is moved
                // to run at once, the resend, offline and not-received daemons start, and
                // MainActivity opens with the action and notification content.
                @Override
                public void onResult(int result, Object data) {
                    MyApplication.getInstance().getIMClientManager().rosterProvider.refreshRosterAsync(MyApplication.getInstance());
                    MyApplication.getInstance().getIMClientManager().groupsProvider.refreshGroupsAsync(MyApplication.getInstance());

                    ConnectDaemon daemon = ConnectDaemon.getInstance(MyApplication.getInstance());
                    // Removing the queued connect task first keeps it from being queued twice when
                    // it is posted again with zero delay.
                    daemon.handler.removeCallbacks(daemon.connectTask);
                    daemon.handler.postDelayed(daemon.connectTask, 0L);
                    net.ralvolio.mobileimsdk.android.core.MessageResendDaemon.getInstance(MyApplication.getInstance()).start();
                    OfflineMsgDaemon.getInstance().start(true);
                    NotReceiveMsgDaemon.getInstance().start(true);
                    UserInforManager.getInstance().reportUserData(localUser);
                    UserInforManager.getInstance().needRelogin = false;
                    UserInforManager.getInstance().checkLogin();

                    MainActivity.mStartActivity(mActivity, "ht_action", ACTION_VALUE, notifyDataContent);
                    finish();
                }
            });
        }
    }

    private void downloadAreaCode() {
        AreaCodeSyncHelper.fetchWorldPhoneCodesToDb(this, false, null);
    }

    /**
     * Both observers run checkVersion, so startup continues to the version check whichever one
     * requestStorageAccess calls.
     */
    private void requestStoragePermissionWithGuide() {
        PermissionManager.requestStorageAccess(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                AppStart.this.checkVersion();
            }
        }, this, new PermissionSettingsReturn(this), new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                AppStart.this.checkVersion();
            }
        });
    }

    private void getIntentUM() {
        // The notification content is forwarded to MainActivity by redirectTo.
        notifyDataContent = getIntent().getStringExtra("notifyDataContent");
        // A deep link's action (ht_action JSON) goes on to the login or main screen.
        ACTION_VALUE = getIntent().getStringExtra(MainActivity.H5_ACTION);
        Log.e("PushHelper", "AppStart launchApp: " + notifyDataContent);
    }


    /**
     * Stores the primary color of the fifth skinList entry, at index 4, under KEY_SKIN_COLOR, so
     * skinList needs at least five entries.
     */
    private void topicColor() {
        PreferenceUtils.putInt(this, "KEY_SKIN_COLOR",
                SkinUtils.skinList.get(4).getPrimaryColor());
    }


    @Override
    public void onDestroy() {
        if (mActivity == null) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The settings callback fires once, on the first resume after it is set, and is then
        // cleared so later resumes skip it.
        if (permissionCallback != null) {
            permissionCallback.onReturnFromSettings();
            permissionCallback = null;
        }
    }

    /**
     * Stores the callback that onResume runs once when the activity resumes, e.g. on returning
     * from a settings screen.
     */
    public void setPermissionSettingsCallback(PermissionManager.OnPermissionSettingsResult callback) {
        permissionCallback = callback;
    }

}
