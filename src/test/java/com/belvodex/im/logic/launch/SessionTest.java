/*
 * Covers a logged-in session from login to its end. setUp seeds one account whose uid every test
 * uses, and most tests log in through the driver and act on the main screen. The checks read the
 * user manager's in-memory user, the MMKV store, started intents, dialogs and toasts, or what the
 * driver's server recorded, such as the socket frames the user sent. Several tests first wait for
 * a server-side state, such as the socket login frame, an ended session or an expired token, so
 * that the next step meets the state it is meant to test.
 */
package com.belvodex.im.logic.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.IMClientManager;
import com.belvodex.im.auth.AuthTokenStore;
import com.belvodex.im.bean.EmptyBean;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.logic.chat_friend.FriendFragment;
import com.belvodex.im.logic.more.AddMeWayActivity;
import com.belvodex.im.logic.more.PrivacySetActivity;
import com.belvodex.im.logic.more.UserInfoActivity;
import com.belvodex.im.logic.sns.FriendInfoActivity;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.network.http.async.QueryOfflineChatMsgPresenter;
import com.belvodex.im.testing.AppDriver;
import com.belvodex.im.utils.HttpUtil;
import com.flyco.tablayout.CommonTabLayout;
import com.jalletia.devring.DevRing;
import com.suke.widget.SwitchButton;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** A session: download after login, auto-login, identity gate, main tabs, log out, exit, forced logout. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SessionTest {

    AppDriver driver;
    /**
     * Set anew before each test; used to seed friends and groups, to read the user's socket
     * frames, and to expire or kick the session.
     */
    String uid;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        uid = driver.server.addUser("13600000001", "secret-s1", "Pia");
    }

    @After
    public void tearDown() throws Exception {
        driver.shutdown();
    }

    private MainActivity logIn() throws Exception {
        return driver.logIn("13600000001", "secret-s1");
    }

    /**
     * Climbs from the tab's title view to the nearest ancestor with a click listener, since that
     * is the view the tap must reach.
     */
    private static void tapTab(AppDriver driver, MainActivity main, int index) {
        View tab = ((CommonTabLayout) main.findViewById(R.id.main_page_tab)).getTitleView(index);
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        driver.tap(tab);
    }

    /** J7: after login the account's friends and groups are downloaded into the app's store. */
    @Test
    public void loginDownloadsContactsAndGroups() throws Exception {
        String friend = driver.server.addUser("13600000002", "secret-s2", "Quin");
        driver.server.befriend(uid, friend);
        String group = driver.server.createGroup(uid, "Team", friend);
        logIn();
        IMClientManager im = MyApplication.getInstance().getIMClientManager();
        // The download runs after login asynchronously, so the test waits until the friend is in
        // the roster and the group can be found.
        driver.waitUntil("the downloaded friend and group", () -> im.rosterProvider.isUserInRoster(friend)
                && im.groupsProvider.getGroup(group) != null);
        assertTrue(MMKV.defaultMMKV().c("app_login"));
    }

    /** J3: a later start of the app goes straight to the main screen for the cached user. */
    @Test
    public void laterStartLogsInAutomatically() throws Exception {
        logIn();
        // Clearing the in-memory user means the uid checked after relaunch must come from the app
        // restoring the session.
        UserInforManager.getInstance().userInfo = null;
        driver.launch();
        driver.nextOf(MainActivity.class);
        assertEquals(uid, UserInforManager.getInstance().getUserInfo().getUser_uid());
    }

    /** J11: an unverified user gets the identity gate; the refused check keeps it, and back exits. */
    @Test
    public void identityGateStaysUntilVerified() throws Exception {
        driver.launch();
        driver.acceptPrivacy();
        LoginByPhoneActivity phone = driver.nextOf(LoginByPhoneActivity.class);
        // The line choice is closed with its close icon instead of picking a line, here and again
        // on the password screen.
        driver.tap(driver.linePicker(phone).getDialog().findViewById(R.id.choose_router_page_img_close));
        ((EditText) phone.findViewById(R.id.login_page_phone_edit)).setText("13600000001");
        driver.tap(phone.findViewById(R.id.login_page_phone_login_first_btn));
        LoginInputPwdActivity pwd = driver.nextOf(LoginInputPwdActivity.class);
        driver.tap(driver.linePicker(pwd).getDialog().findViewById(R.id.choose_router_page_img_close));
        ((EditText) pwd.findViewById(R.id.login_page_input_password_edit)).setText("secret-s1");
        driver.tap(pwd.findViewById(R.id.login_page_phone_login_btn));
        driver.nextOf(DataDownloadActivity.class);
        MainActivity main = driver.nextOf(MainActivity.class);
        // The gate opens over the main screen, which is why back on the gate is expected to finish
        // the main screen.
        VertifyUserActivity gate = driver.nextOf(VertifyUserActivity.class);
        ((EditText) gate.findViewById(R.id.vertify_page_name)).setText("Pia Example");
        ((EditText) gate.findViewById(R.id.vertify_page_card_id)).setText("110101199001011234");
        // The latest dialog is noted before the tap, so the wait can tell a new dialog from an old
        // one; the new dialog must also be dismissed by then.
        Dialog before = ShadowDialog.getLatestDialog();
        driver.tap(gate.findViewById(R.id.vertify_page_auth_btn));
        driver.waitUntil("the server's answer", () -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
        driver.waitUntil("the refusal told", () -> gate.getString(R.string.VertifyUserActivity4).equals(ShadowToast.getTextOfLatestToast()));
        // The refused check leaves the gate open and the auth status at "0".
        assertFalse(gate.isFinishing());
        assertEquals("0", UserInforManager.getInstance().getUserInfo().getAuthStatus());
        gate.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** J12: the tabs switch pages, a message badges the chats tab, and a deep link opens its user. */
    @Test
    public void mainTabsBadgeAndDeepLink() throws Exception {
        String friend = driver.server.addUser("13600000003", "secret-s3", "Rosa");
        driver.server.befriend(uid, friend);
        MainActivity main = logIn();
        tapTab(driver, main, 1);
        boolean contacts = false;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Tapping index 1 must have made a FriendFragment visible; any visible one is enough.
            contacts |= f instanceof FriendFragment && f.isVisible();
        }
        assertTrue(contacts);
        CommonTabLayout tabs = main.findViewById(R.id.main_page_tab);
        // Both positions are in window coordinates: the title's top must be at or below the bar's
        // top, and its bottom at or above the bar's bottom. For example, a bar at y 1800 with
        // height 120 holds a title at y 1830 with height 60, since 1890 is within 1920.
        int[] bar = new int[2], title = new int[2];
        tabs.getLocationInWindow(bar);
        tabs.getTitleView(1).getLocationInWindow(title);
        assertTrue(tabs.getTitleView(1).isShown() && tabs.getTitleView(1).getHeight() > 0 && title[1] >= bar[1] && title[1] + tabs.getTitleView(1).getHeight() <= bar[1] + tabs.getHeight());
        // The message is sent only after the user's socket has sent the server at least one frame,
        // so there is a live connection for it to arrive on.
        driver.waitUntil("the socket login", () -> !driver.server.framesFrom(uid).isEmpty());
        assertNotNull(driver.server.peerSend(friend, uid, 0, 5, "hello"));
        // The badge awaited is the message view of tab 0.
        driver.waitUntil("the unread badge", () -> tabs.getMsgView(0).getVisibility() == View.VISIBLE);

        // The link names type "user" and an id made of "id" plus the friend's uid, so a uid of 42
        // would give "id42".
        JSONObject link = new JSONObject();
        link.put("type", "user");
        link.put("id", "id" + friend);
        // Given to AppStart under H5_ACTION, the link is expected to open a new main screen and
        // then the friend's info screen, in that order.
        driver.start(new Intent(driver.app, AppStart.class).putExtra(MainActivity.H5_ACTION, link.toJSONString()));
        MainActivity linked = driver.nextOf(MainActivity.class);
        FriendInfoActivity info = driver.nextOf(FriendInfoActivity.class);
        assertNotNull(linked);
        assertNotNull(info);
    }

    /** J13: log out from the user screen: back to the login screen with the session gone. */
    @Test
    public void logOut() throws Exception {
        MainActivity main = logIn();
        driver.waitUntil("the socket login", () -> !driver.server.framesFrom(uid).isEmpty());
        // Tab 3 is expected to show the MoreFragment; its view is taken only while it is visible,
        // and its title bar's right-hand custom view opens the user screen.
        tapTab(driver, main, 3);
        View more = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.belvodex.im.logic.more.MoreFragment && f.isVisible()) {
                more = f.getView();
            }
        }
        driver.tap(((com.wuhenzhizao.titlebar.widget.CommonTitleBar) more.findViewById(R.id.more_page_title_bar)).getRightCustomView());
        UserInfoActivity me = driver.nextOf(UserInfoActivity.class);
        driver.tap(me.findViewById(R.id.user_info_page_log_out_btn));
        driver.nextOf(LoginByPhoneActivity.class);
        // The session is checked in three places: the manager's user, the MMKV entry under
        // "app_login", and a socket frame from the user whose route is "3".
        assertNull(UserInforManager.getInstance().userInfo);
        assertFalse(MMKV.defaultMMKV().c("app_login"));
        driver.waitUntil("the socket logout", () -> {
            for (JSONObject f : driver.server.framesFrom(uid)) {
                if ("3".equals(f.getString("route"))) {
                    return true;
                }
            }
            return false;
        });
    }

    /** J14: back on the login screen leaves the app. */
    @Test
    public void backOnLoginExits() throws Exception {
        driver.launch();
        driver.acceptPrivacy();
        LoginByPhoneActivity phone = driver.nextOf(LoginByPhoneActivity.class);
        // Cleared first, so the kill check sees only a kill caused by this back press.
        ShadowProcess.clearKilledProcesses();
        phone.onBackPressed();
        assertTrue(phone.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** Back twice on the main screen goes to the phone's home screen; the main screen stays. */
    @Test
    public void backTwiceOnMainGoesHome() throws Exception {
        MainActivity main = logIn();
        // Each pass sends a full down-and-up back key pair, and two passes make the double back.
        for (int i = 0; i < 2; i++) {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        // The started intent carries the home category, while the main screen itself is not
        // finished.
        assertTrue(shadowOf(driver.app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }

    /** A session the server has ended is logged out on its next call, to the login screen with a notice. */
    @Test
    public void endedSessionIsForcedOut() throws Exception {
        MainActivity main = logIn();
        boolean[] ended = {false};
        ParamMap params = new ParamMap();
        // The test calls the logout endpoint itself through the app's HTTP helper, so the server
        // ends the session while the app still holds it; only the success callback matters here.
        HttpUtil.addPostRequest("api/auth/logout", params, new DataCallBack<EmptyBean>() {
            @Override
            public void onResponse(EmptyBean entity) {
                ended[0] = true;
            }

            @Override
            public void onErrors(String message, boolean isLogout) {
            }
        }, null);
        driver.waitUntil("the session's end", () -> ended[0]);
        PrivacySetActivity privacy = (PrivacySetActivity) driver.start(new Intent(main, PrivacySetActivity.class));
        ((SwitchButton) privacy.findViewById(R.id.privacy_page_add_me_to_verify)).toggle();
        driver.settle(500);
        LoginByPhoneActivity login = driver.nextOf(LoginByPhoneActivity.class);
        // The showOffline extra marks that the login screen was opened by the forced logout.
        assertTrue(login.getIntent().getBooleanExtra("showOffline", false));
        assertNull(UserInforManager.getInstance().userInfo);
    }

    /** An expired access token is renewed through api/auth/refresh and the call retried: its result shows. */
    @Test
    public void expiredAccessIsRefreshed() throws Exception {
        MainActivity main = logIn();
        // The socket login's own calls (the offline brief and friend requests) carry the first
        // access token. The token runs out only once they are answered, so the settings call
        // is the one that meets it and has it refreshed.
        driver.waitUntil("the login's calls answered", () -> QueryOfflineChatMsgPresenter.nullTime != 0
                && DevRing.ringComponent().okHttpClient().dispatcher().runningCallsCount() == 0);
        // The token is saved before the expiry so the check after can show it was replaced.
        String before = AuthTokenStore.getAccessToken();
        driver.server.expireAccess(uid);
        AddMeWayActivity way = (AddMeWayActivity) driver.start(new Intent(main, AddMeWayActivity.class));
        // The switch turning on means the settings call returned its result despite meeting the
        // expired token.
        driver.waitUntil("the loaded settings", ((SwitchButton) way.findViewById(R.id.add_me_way_page_phone_num_verify))::isChecked);
        assertNotEquals(before, AuthTokenStore.getAccessToken());
        assertNotNull(UserInforManager.getInstance().userInfo);
    }

    /** The server's forced logout (typeu 53) ends the session: to the login screen with the offline notice. */
    @Test
    public void serverForcedLogout() throws Exception {
        logIn();
        // kick is retried until it returns true, so the kick lands once the server counts the user
        // as online.
        driver.waitUntil("the user online and kicked", () -> driver.server.kick(uid));
        LoginByPhoneActivity login = driver.nextOf(LoginByPhoneActivity.class);
        assertTrue(login.getIntent().getBooleanExtra("showOffline", false));
        assertNull(UserInforManager.getInstance().userInfo);
        assertFalse(MMKV.defaultMMKV().c("app_login"));
    }
}
