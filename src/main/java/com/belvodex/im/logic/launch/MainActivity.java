package com.belvodex.im.logic.launch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.databinding.TabFrameBinding;

import com.selsatec.android.IntentHelper;
import com.selsatec.android.DataObservable;
import com.selsatec.android.widget.HBaseActivity;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.widget.MsgView;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.bean.BankCardBean;
import com.belvodex.im.bean.MainTabEntity;
import com.belvodex.im.bean.UserInfoUpdateEvent;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.eventbus.event.NotifiUnfirendEvent;
import com.belvodex.im.eventbus.rxbus.support.Subscribe;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.alarm.AlarmsProviders;
import com.belvodex.im.logic.alarm.HomeFragment;
import com.belvodex.im.logic.chat_friend.FriendFragment;
import com.belvodex.im.logic.chat_friend.impl.ChatOldMessageClear;
import com.belvodex.im.logic.circlefriend.DiscoverFragment;
import com.belvodex.im.logic.more.MoreFragment;
import com.belvodex.im.logic.more.WalletActivity;
import com.belvodex.im.logic.more.WebViewActivity;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.network.http.async.QueryFriendAsyc;
import com.belvodex.im.network.http.async.QueryGroupUtil;
import com.belvodex.im.room.entity.ChatSession;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.OpenAdManager;
import com.belvodex.im.utils.PublicIdUtils;
import com.belvodex.im.window.WindowShowService;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import views.ViewFinder;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends HBaseActivity {

    public static final String H5_ACTION = "ht_action";
    /**
     * True from initView until onDestroy.
     */
    public static boolean isInStack = false;
    private static final String KEY_MAIN_TAB_INDEX = "main_tab_index";
    TabFrameBinding binding;
    private final int[] mIconUnselectIds = {
            R.mipmap.main_tab_home_unselect, R.mipmap.main_tab_contact_unselect, R.mipmap.main_tab_moment_unselect, R.mipmap.main_tab_me_unselect};
    private final int[] mIconSelectIds = {
            R.mipmap.main_tab_home_select, R.mipmap.main_tab_contact_select, R.mipmap.main_tab_moment_select, R.mipmap.main_tab_me_select};
    private final ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private final ArrayList<Fragment> mFragments = new ArrayList<>();
    private int mCurrtTabId;
    private int mRestoreTabIndex = 0;
    private long mDuringStart = 0;
    private int mLastFragmentId;
    private final String TAG = "MainActivity";
    private Observer listDatasObserver = null;
    boolean showExplore = false;
    private ArrayList<MyTouchListener> myTouchListeners = new ArrayList<>();

    private void changeFragment(int id) {
        if (mLastFragmentId == id) return;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(id));
        if (!fragment.isAdded())
            ft.add(R.id.main_page_content, fragment, String.valueOf(id));
        Fragment lastfragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(mLastFragmentId));
        if (lastfragment != null)
            ft.hide(lastfragment);
        ft.show(fragment);
        ft.commit();
        mLastFragmentId = id;
    }

    private void clearIntentInfo() {
        getIntent().removeExtra(H5_ACTION);
    }

    private void clearIntentInfoUM() {
        getIntent().removeExtra("notifyDataContent");
    }

    /**
     * Collects every fragment hosted in main_page_content into one transaction. The transaction is
     * created lazily, so nothing is committed when no fragment matches.
     */
    private void clearRestoredMainFragments() {
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        if (fragments == null || fragments.isEmpty()) return;
        FragmentTransaction tx = null;
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.getId() == R.id.main_page_content) {
                if (tx == null) tx = fm.beginTransaction();
                tx.remove(fragment);
            }
        }
        if (tx != null) tx.commit();
    }

    public static void refreshFromObserver(MainActivity mMainActivity) {
        mMainActivity.refresh();
    }

    private void goVertifyUser() {
        {
            LUserInfo mineUserInfo = UserInforManager.getInstance().getUserInfo();
            if (UserInforManager.getInstance().verifyUserEnabled) {
                // Only statuses "0" and "2" open verification. Any other status does nothing.
                if (TextUtils.equals(mineUserInfo.getAuthStatus(), "0") ||
                        TextUtils.equals(mineUserInfo.getAuthStatus(), "2")) {
                    VertifyUserActivity.goActivity(this, mineUserInfo, true, mineUserInfo.getAuthStatus());
                }
            }
        }
    }

    public static void mStartActivity(Context context, String actionKey, String actionValue) {
        // Does nothing unless a user is logged in. An empty actionValue adds no extra.
        if (!UserInforManager.getInstance().hasUserInfo()) return;
        Intent intent = new Intent(context, MainActivity.class);
        if (!TextUtils.isEmpty(actionValue)) {
            intent.putExtra(actionKey, actionValue);
        }
        // CLEAR_TOP removes activities above an existing MainActivity in the task instead of
        // stacking a second copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Same as the three-argument form, but also passes notifyData through the notifyDataContent
     * extra when it is non-empty.
     */
    public static void mStartActivity(Context context, String actionKey, String actionValue, String notifyData) {
        if (!UserInforManager.getInstance().hasUserInfo()) return;
        Intent intent = new Intent(context, MainActivity.class);
        if (!TextUtils.isEmpty(actionValue)) {
            intent.putExtra(actionKey, actionValue);
        }
        Log.e("PushHelper", "mStartActivity launchApp: " + notifyData);
        if (!TextUtils.isEmpty(notifyData)) {
            intent.putExtra("notifyDataContent", notifyData);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void mStartActivityChangeLanguage(Context context) {
        if (!UserInforManager.getInstance().hasUserInfo()) return;
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private void refresh() {
        // Tab 0 shows the total flag count. When the count is 0 or less, the badge view is hidden.
        if (AlarmsProviders.totalFlagNum > 0) {
            binding.tabLayout.showMsg(0, AlarmsProviders.totalFlagNum);
            binding.tabLayout.setMsgMargin(0, -8, 8);
        } else {
            // 隐藏第 0 个 tab 的消息提示，下标不超出 tab 数量
            int index = 0 >= binding.tabLayout.getTabCount() ? binding.tabLayout.getTabCount() - 1 : 0;
            MsgView rtv = binding.tabLayout.getMsgView(index);
            if (rtv != null)
                rtv.setVisibility(View.GONE);
        }
        setFriendsAgreeNum();
    }

    private void requestUserBankList() {
        final ParamMap paramMap = new ParamMap();
        // Errors are ignored, so a failed request leaves the stored bank card list unchanged.
        HttpUtil.addPostRequest(ApiUrls.USER_BANK_LIST, paramMap, new DataCallBack<List<BankCardBean>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onErrors(String msg, boolean is_need_login) {
            }

            @Override
            public void onResponse(List<BankCardBean> data) {
                UserInforManager.getInstance().setBankCards(data);
            }
        }, mActivity);
    }

    private void setFriendsAgreeNum() {
        // Tab 1 shows the number of pending friend requests.
        int reqNum  = MyApplication.getInstance().getIMClientManager().alarmsProvider.getFriendsReq().size();
        if (reqNum > 0) {
            binding.tabLayout.showMsg(1, reqNum);
            binding.tabLayout.setMsgMargin(1, -8, 8);
        } else {
            // 隐藏第 1 个 tab 的消息提示，下标不超出 tab 数量
            int index = 1 >= binding.tabLayout.getTabCount() ? binding.tabLayout.getTabCount() - 1 : 1;
            MsgView rtv = binding.tabLayout.getMsgView(index);
            if (rtv != null)
                rtv.setVisibility(View.GONE);
        }
    }

    private void userPay() {
        startActivity(new Intent(this, WalletActivity.class));
    }

    @Subscribe
    public void NotifiUnfirendEvent(NotifiUnfirendEvent event) {
        setFriendsAgreeNum();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // mDuringStart starts at 0, so the first back press always lands here. Returning false
            // without calling super keeps the key from reaching normal back handling.
            if (System.currentTimeMillis() - mDuringStart > 2000) {
                MyApplication.getInstance().getApplicationContext();
                RingToast.show(getString(R.string.PortalActivity1));
                mDuringStart = System.currentTimeMillis();
                return false;
            } else {
                try {
                    // A second press within 2000 ms sends the task to the home screen instead of
                    // finishing. finish() runs only when that launch throws.
                    startActivity(IntentHelper.createHomeIntent());
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }

                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Listeners see every touch before normal dispatch and cannot consume it. They must not
        // register or unregister during this loop, or the iteration throws
        // ConcurrentModificationException.
        for (MyTouchListener listener : myTouchListeners)
        {
            listener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    public void hiddenTabView() {
        // This is the measured height at call time. It is 0 if the bar is already hidden, and then
        // the slide covers no distance.
        int h =  binding.tabLayout.getHeight();
        Animation translate = new TranslateAnimation(
                0,0,0,h);
        translate.setDuration(300);
        translate.setFillAfter(true);
        binding.tabLayout.startAnimation(translate);
        ViewGroup.LayoutParams params =  binding.tabLayout.getLayoutParams();
        params.height = 0;
        binding.tabLayout.setLayoutParams(params);
        // Weight 1 with height 0 lets the page container take the space the tab bar gives up.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        binding.frameContainer.setLayoutParams(params1);
    }

    @Override
    public void initData() {
        super.initData();
        OpenAdManager.getInstance().getOpenAdNet();
    }

    @Override
    public void initView() {
        super.initView();

        View root = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        int id = R.id.main_page_content;
        FrameLayout frameLayout = (FrameLayout) ViewFinder.findChildViewById(R.id.main_page_content, root);
        if (frameLayout != null) {
            id = R.id.main_page_tab;
            CommonTabLayout commonTabLayout = (CommonTabLayout) ViewFinder.findChildViewById(R.id.main_page_tab, root);
            if (commonTabLayout != null) {
                // The root of activity_main must be a LinearLayout, or this cast throws.
                LinearLayout resultView = (LinearLayout) root;
                binding = new TabFrameBinding(resultView, frameLayout, commonTabLayout);
                setContentView(resultView);
                final String[] mTitles = new String[]{getString(R.string.main_tab_home_string),
                        getString(R.string.main_tab_contact_string), getString(R.string.main_tab_moment_string), getString(R.string.main_tab_me_string)};

                // The titles, both icon arrays and the fragments added below must each have four
                // entries in the same order. Tab index i is fragment i.
                for (int i = 0; i < 4; i++) {
                    mTabEntities.add(new MainTabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
                }

                // 重启恢复：页面被异常回收时恢复上次选中的 tab，并清理系统保存的 fragment 实例
                if (savedInstanceState != null) {
                    mRestoreTabIndex = savedInstanceState.getInt(KEY_MAIN_TAB_INDEX, 0);
                    // Runs before the new fragments are built and handed to the tab layout, so the
                    // four fresh instances are the only ones in main_page_content.
                    clearRestoredMainFragments();
                }

                HomeFragment fragment0 = new HomeFragment();
                mFragments.add(fragment0);
                FriendFragment fragment1 = new FriendFragment();
                mFragments.add(fragment1);
                DiscoverFragment fragment2 = new DiscoverFragment();
                mFragments.add(fragment2);
                MoreFragment fragment3 = new MoreFragment();
                mFragments.add(fragment3);
                binding.tabLayout.setTabData(mTabEntities, this, R.id.main_page_content, mFragments);

                // 设置要恢复的 tab（使用下标）
                final int targetIndex = Math.max(0, Math.min(mRestoreTabIndex, mFragments.size() - 1));
                // Posted rather than called directly because this runnable runs later, when the
                // activity may already be finishing or torn down. The guard makes a late run do
                // nothing.
                binding.tabLayout.post(() -> {
                    if (binding == null || isFinishing()) return;
                    binding.tabLayout.setCurrentTab(targetIndex);
                });

                isInStack = true;
                RingLog.i("PortalActivity--onCreate");

                listDatasObserver = new Observer() {
                    @Override
                    public void update(Observable observable, Object data) {
                        MainActivity.refreshFromObserver(MainActivity.this);
                    }
                };

                // The observable is reached through the application instance and can outlive this
                // activity. The observer must be removed in onDestroy.
                MyApplication.getInstance().getIMClientManager().alarmsProvider.getDataObservable().addObserver(listDatasObserver);

                requestUserBankList();

                return;
            }
        }
        // Reached only when a required view is absent. id holds the ID looked up last, so
        // the message names the view that was missing.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public boolean isUseEventBus() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null mActivity means teardown already ran, so this block runs at most once.
        if(mActivity == null){
            return;
        }
        isInStack = false;
         AlarmsProviders alarmsProviders = MyApplication.getInstance().getIMClientManager().alarmsProvider;
        DataObservable<ChatSession> observable = alarmsProviders != null
            ? alarmsProviders.getDataObservable() : null;
        if (observable != null && listDatasObserver != null) {
            observable.removeObserver(listDatasObserver);
        }
        mActivity = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        if(intent.getBooleanExtra("changeLanguage", false))
        {
           setContentView(getLayoutId());
        }
        super.onNewIntent(intent);
        // onResume reads extras from getIntent(), so the new intent must replace the old one
        // before the next resume.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        // Clears the call request observers while this screen is not in the foreground.
        MyApplication.getInstance().getIMClientManager().chatTransDataEventListener.setViodeoChatRequestObserver(null);
        MyApplication.getInstance().getIMClientManager().chatTransDataEventListener.setRealTimeVoiceChatRequestForNotIntChatUIObserver(null);
        super.onPause();
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle state) {
        super.onRestoreInstanceState(state);
        mCurrtTabId = state.getInt("mCurrtTabId");
        mRestoreTabIndex = state.getInt(KEY_MAIN_TAB_INDEX, mRestoreTabIndex);
        // May run after initView has already posted a tab. Re-posting only when the fragments
        // exist keeps setCurrentTab inside the tab count.
        if (binding != null && binding.tabLayout != null && !mFragments.isEmpty()) {
            final int targetIndex = Math.max(0, Math.min(mRestoreTabIndex, mFragments.size() - 1));
            binding.tabLayout.post(() -> {
                if (binding == null || isFinishing()) return;
                binding.tabLayout.setCurrentTab(targetIndex);
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (WebViewActivity.isShow()) {
            startService(new Intent(this,WindowShowService.class));
        }
        ChatOldMessageClear.chatOldMsgClear();
        refresh();
        Intent intent = getIntent();
        // The action is cleared after one attempt, even when parsing fails, so a later resume does
        // not repeat it. Example payload: {"type":"user","id":"..."}.
        if (intent.hasExtra(H5_ACTION)) {
            String ht_action = intent.getStringExtra(H5_ACTION);
            if (!TextUtils.isEmpty(ht_action)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(ht_action);
                    if(jsonObject.has("type")){
                        String type = jsonObject.getString("type");
                        if(!TextUtils.isEmpty(type)) {
                            switch (type) {
                                case "user":
                                    if (jsonObject.has("id")) {
                                        String publicId = jsonObject.getString("id");
                                        String addWay = "qrcode";
                                        // A public ID is reported as added by public ID. Any other
                                        // ID is treated as scanned from a QR code.
                                        if (PublicIdUtils.isPublicId(publicId)) {
                                            addWay = "publicId";
                                        }
                                        new QueryFriendAsyc(mActivity).searchFriend(publicId, addWay);
                                    }
                                    break;
                                case "group":
                                    if (jsonObject.has("id") ) {
                                        String id = jsonObject.getString("id");
                                        // getString throws when inviteId is absent. The catch
                                        // below then drops the whole action.
                                        String inviteId = jsonObject.getString("inviteId");
                                        QueryGroupUtil.getNetGroupInfo(mActivity,id, ""+inviteId);
                                    }
                                    break;
                                case "recharge":
                                    userPay();
                                    break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            clearIntentInfo();
        }
        Log.e("HTTP", "goVertifyUser onResume");
        goVertifyUser();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Falls back to tab 0 when the views were never built.
        int currTab = binding != null && binding.tabLayout != null ? binding.tabLayout.getCurrentTab() : 0;
        outState.putInt(KEY_MAIN_TAB_INDEX, currTab);
        outState.putInt("mCurrtTabId", mCurrtTabId);
        super.onSaveInstanceState(outState);
    }

    public void registerMyTouchListener(MyTouchListener listener)
    {
        myTouchListeners.add(listener);
    }

    public void showTabView() {
        // Uses the dimension resource, not getHeight(), because hiddenTabView left the bar with
        // height 0.
        int h = getResources().getDimensionPixelSize(R.dimen.main_page_tab_height);
        Animation translate = new TranslateAnimation(
                0,0,h,0);
        translate.setDuration(300);
        translate.setFillAfter(true);
        binding.tabLayout.startAnimation(translate);
        ViewGroup.LayoutParams params = binding.tabLayout.getLayoutParams();
        params.height = h;
        binding.tabLayout.setLayoutParams(params);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        binding.frameContainer.setLayoutParams(params1);

    }

    public void unRegisterMyTouchListener(MyTouchListener listener)
    {
        myTouchListeners.remove(listener);
    }

    @Subscribe
    public void userInfoUpdateEvent(UserInfoUpdateEvent event) {
        goVertifyUser();
        Log.e("HTTP", "goVertifyUser userInfoUpdateEvent");
    }

    public interface MyTouchListener
    {
        public void onTouchEvent(MotionEvent ev);
    }
}
