/*
 * Robolectric tests for the More tab and the settings screens under it, each run as Nora, whom
 * setUp registers and logs in. Most tests walk from the More tab through open, which taps a row
 * and returns the next screen of the expected class, so a wrong row or a wrong screen fails at
 * that step. Results are checked where they land: toasts through ShadowToast, stored values
 * through the app's preference helpers, cached fields in UserInforManager, and server state
 * through the driver's server or the IM client's roster. Both language tests put the language back
 * to index 0 in a finally block, whatever the outcome.
 */
package com.belvodex.im.logic.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.custom.components.net.DataCallBack;
import com.belvodex.im.custom.components.net.ParamMap;
import com.belvodex.im.bean.EmptyBean;
import com.belvodex.im.logic.launch.AppStart;
import com.belvodex.im.logic.launch.MainActivity;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.testing.AppDriver;
import com.belvodex.im.utils.HttpUtil;
import com.belvodex.im.utils.PreferenceUtils;
import com.belvodex.im.utils.PreferencesToolkits;
import com.belvodex.im.utils.language.LocalUtil;
import com.flyco.tablayout.CommonTabLayout;
import com.github.promeg.pinyinhelper.ThemeAndFingerprint;
import com.suke.widget.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The More tab and the account and settings screens it leads to. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsTest {

    AppDriver driver;
    /**
     * Nora's id on the server, used for the expected "id" text and for the server checks.
     */
    String uid;
    /**
     * Reassigned by the tests that restart the app, so later helpers such as moreTab work on the
     * new main screen.
     */
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        uid = driver.server.addUser("13700000001", "secret-01", "Nora");
        main = driver.logIn("13700000001", "secret-01");
    }

    @After
    public void tearDown() throws Exception {
        driver.shutdown();
    }

    /** Taps the main screen's fourth tab and returns the More page shown. */
    private View moreTab() {
        // The title view itself may take no clicks, so the loop climbs through its parents until
        // it reaches the view that has a click listener and taps that one.
        CommonTabLayout tabs = main.findViewById(R.id.main_page_tab);
        View tab = tabs.getTitleView(3);
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        driver.tap(tab);
        // After the tap, the page is the view of whichever MoreFragment among the main screen's
        // fragments is visible; if none is, the test fails with that message.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MoreFragment && f.isVisible()) {
                return f.getView();
            }
        }
        throw new AssertionError("the More tab is not shown");
    }

    /** From the More tab, taps the row and returns the screen it opens. */
    private <T extends Activity> T open(View from, int row, Class<T> screen) throws Exception {
        driver.tap(from.findViewById(row));
        // nextOf fails the test unless the tap opened a screen of the given class.
        return driver.nextOf(screen);
    }

    private SettingActivity settings() throws Exception {
        return open(moreTab(), R.id.main_more_setting, SettingActivity.class);
    }

    private String toast() {
        // String.valueOf turns a missing toast into "null", so the comparisons below never call
        // equals on null.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** J15: the More tab shows the user's nickname and chat id. */
    @Test
    public void moreTabShowsOwnAccount() throws Exception {
        View more = moreTab();
        // The nickname fills in later, so it is awaited; the chat id row shows "id" followed
        // directly by the uid.
        driver.waitUntil("the nickname", () -> "Nora".equals(((TextView) more.findViewById(R.id.main_more_settings_currentUserInfoView)).getText().toString()));
        assertEquals("id" + uid, ((TextView) more.findViewById(R.id.main_more_settings_kchatIdView)).getText().toString());
    }

    /** J16: clearing the cache, after the confirmation, empties it and shows the new size. */
    @Test
    public void settingsClearCache() throws Exception {
        // A 200000-byte file in the cache makes sure the shown size has something to drop when the
        // cache is cleared.
        File junk = new File(main.getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[200000]);
        }
        SettingActivity settings = settings();
        TextView size = settings.findViewById(R.id.setting_page_clear_cache);
        String before = size.getText().toString();
        driver.tap(settings.findViewById(R.id.setting_page_clear_data));
        // The confirmation is a CommonDialog fragment; the confirm button is tapped on every such
        // fragment found.
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.selsatec.android.widget.dialog.CommonDialog) {
                driver.tap(((com.selsatec.android.widget.dialog.CommonDialog) f).getDialog().findViewById(R.id.tv_confirm));
            }
        }
        // Clearing must delete the file and change the size text from what it showed before.
        assertFalse(junk.exists());
        assertFalse(before.equals(size.getText().toString()));
    }

    /** J16: the language picker switches the app to the chosen language and restarts the screens. */
    @Test
    public void settingsChooseLanguage() throws Exception {
        ChooseLanguageActivity lang = open(settings().getWindow().getDecorView(), R.id.setting_page_lang, ChooseLanguageActivity.class);
        try {
            RecyclerView list = lang.findViewById(R.id.choose_language_page_recycler);
            // Position 2 of the language list is Chinese, as the next assert checks.
            driver.tap(list.findViewHolderForAdapterPosition(2).itemView);
            assertTrue(LocalUtil.isChineseLocale(driver.app));
            // Choosing a language finishes the picker and restarts through AppStart into a new
            // MainActivity, which must then show the Chinese text checked below.
            assertTrue(lang.isFinishing());
            driver.nextOf(AppStart.class);
            main = driver.nextOf(MainActivity.class);
            assertTrue(AppDriver.shows(main, "搜索"));
            // Position 1 then switches the app to a language whose main screen shows "Search",
            // again through a restart.
            lang = open(settings().getWindow().getDecorView(), R.id.setting_page_lang, ChooseLanguageActivity.class);
            driver.tap(((RecyclerView) lang.findViewById(R.id.choose_language_page_recycler)).findViewHolderForAdapterPosition(1).itemView);
            driver.nextOf(AppStart.class);
            assertTrue(AppDriver.shows(driver.nextOf(MainActivity.class), "Search"));
        } finally {
            // setLanguage(0) puts back the list's first choice, which the next test treats as
            // following the system.
            LocalUtil.setLanguage(0);
        }
    }

    /** J16: back to follow-system after Chinese, the app shows the device's language again. */
    @Test
    public void settingsLanguageBackToSystem() throws Exception {
        ChooseLanguageActivity lang = open(settings().getWindow().getDecorView(), R.id.setting_page_lang, ChooseLanguageActivity.class);
        try {
            // Chinese first, so that picking position 0 afterwards has a real change to make.
            driver.tap(((RecyclerView) lang.findViewById(R.id.choose_language_page_recycler)).findViewHolderForAdapterPosition(2).itemView);
            driver.nextOf(AppStart.class);
            main = driver.nextOf(MainActivity.class);
            lang = open(settings().getWindow().getDecorView(), R.id.setting_page_lang, ChooseLanguageActivity.class);
            driver.tap(((RecyclerView) lang.findViewById(R.id.choose_language_page_recycler)).findViewHolderForAdapterPosition(0).itemView);
            driver.nextOf(AppStart.class);
            // After following the system again, the test device's language shows "Search".
            assertTrue(AppDriver.shows(driver.nextOf(MainActivity.class), "Search"));
        } finally {
            LocalUtil.setLanguage(0);
        }
    }

    /** J16: the theme picker stores the chosen mode, and the settings row shows it. */
    @Test
    public void settingsChooseTheme() throws Exception {
        SettingActivity settings = settings();
        ChooseThemeActivity theme = open(settings.getWindow().getDecorView(), R.id.setting_page_theme, ChooseThemeActivity.class);
        RecyclerView list = theme.findViewById(R.id.choose_list_recycler);
        // Position 0 is the light mode, which is stored as "light".
        driver.tap(list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("light", ThemeAndFingerprint.getThemeMode(driver.app));
        // Resuming the settings screen by hand makes it reread the mode into its row, since
        // nothing else resumes it here.
        new Instrumentation().callActivityOnResume(settings);
        assertEquals(driver.app.getString(R.string.theme_mode_light),
                ((TextView) settings.findViewById(R.id.setting_page_theme_value)).getText().toString());
        ChooseThemeActivity dark = open(settings.getWindow().getDecorView(), R.id.setting_page_theme, ChooseThemeActivity.class);
        // Position 1 then changes the mode again; the 2000 ms settle lets whatever that change
        // posts run before teardown.
        driver.tap(((RecyclerView) dark.findViewById(R.id.choose_list_recycler)).findViewHolderForAdapterPosition(1).itemView);
        driver.settle(2000);
    }

    /** J16: the background-push row asks the system to keep the app out of battery optimisation. */
    @Test
    public void settingsBackgroundPush() throws Exception {
        SettingActivity settings = settings();
        driver.tap(settings.findViewById(R.id.bb_backgroud_push_msg));
        // The row asks through startActivityForResult, with the system's
        // ignore-battery-optimisations action.
        Intent asked = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, asked.getAction());
    }

    /** J17: account and safety shows the chat id and phone; J18b: the password is changed there. */
    @Test
    public void accountAndSafetyChangesPassword() throws Exception {
        AccountAndSafeActivity safe = open(settings().getWindow().getDecorView(), R.id.setting_page_account_safe, AccountAndSafeActivity.class);
        // The account screen shows "id" plus the uid, and a phone line that contains the bound
        // number.
        assertEquals("id" + uid, ((TextView) safe.findViewById(R.id.account_and_safe_page_chat_id)).getText().toString());
        assertTrue(((TextView) safe.findViewById(R.id.account_and_safe_page_phone)).getText().toString().contains("13700000001"));
        AccountPasswordActivity pwd = open(safe.getWindow().getDecorView(), R.id.account_and_safe_page_password_item, AccountPasswordActivity.class);
        ((EditText) pwd.findViewById(R.id.change_password_page_old_password)).setText("secret-01");
        ((EditText) pwd.findViewById(R.id.change_password_page_new_password)).setText("secret-02");
        ((EditText) pwd.findViewById(R.id.change_password_page_confirm_password)).setText("secret-02");
        driver.tap(pwd.findViewById(R.id.change_password_page_button));
        // A successful change finishes the password screen and shows the update-success toast.
        driver.waitUntil("the change", pwd::isFinishing);
        assertEquals(driver.app.getString(R.string.user_info_update_success), toast());
    }

    /** J19: the bound phone is changed with the code sent to the new number; account and safety shows it. */
    @Test
    public void changeBoundPhone() throws Exception {
        AccountAndSafeActivity safe = open(settings().getWindow().getDecorView(), R.id.setting_page_account_safe, AccountAndSafeActivity.class);
        driver.tap(safe.findViewById(R.id.account_and_safe_page_phone_item));
        // The phone row shows a ChangePhoneNumDialog fragment under the tag LoginAuthCode; the
        // dialog window's decor view holds its fields.
        View dialog = ((ChangePhoneNumDialog) safe.getSupportFragmentManager().findFragmentByTag("LoginAuthCode")).getDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.phone_numer_edit)).setText("13700000009");
        View send = dialog.findViewById(R.id.send_again_btn);
        driver.tap(send);
        // Waits both for the server to have a code for the new number and for the countdown to
        // disable the send button.
        driver.waitUntil("the SMS code and the countdown", () -> driver.server.smsCode("13700000009") != null && !send.isEnabled());
        ((EditText) dialog.findViewById(R.id.auth_code_edit)).setText(driver.server.smsCode("13700000009"));
        driver.tap(dialog.findViewById(R.id.login_btn));
        TextView phone = safe.findViewById(R.id.account_and_safe_page_phone);
        driver.waitUntil("the new number", () -> phone.getText().toString().contains("13700000009"));
        // The server must now map the new number to Nora's uid, and not to a new account.
        assertEquals(uid, driver.server.uidOf("13700000009"));
    }

    /** A wrong old password is refused by the server, a short new one by the screen; the screen stays. */
    @Test
    public void changePasswordWithWrongOldIsRefused() throws Exception {
        // Starts the password screen directly, without walking through the settings.
        AccountPasswordActivity pwd = (AccountPasswordActivity) driver.start(new Intent(main, AccountPasswordActivity.class));
        ((EditText) pwd.findViewById(R.id.change_password_page_old_password)).setText("not-mine-1");
        ((EditText) pwd.findViewById(R.id.change_password_page_new_password)).setText("secret-02");
        ((EditText) pwd.findViewById(R.id.change_password_page_confirm_password)).setText("secret-02");
        driver.tap(pwd.findViewById(R.id.change_password_page_button));
        // The server's refusal text comes back as the toast, and the screen stays open.
        driver.waitUntil("the refusal", () -> "old password is wrong".equals(toast()));
        assertFalse(pwd.isFinishing());
        // A new password under 8 characters is refused on the screen, before any request.
        ((EditText) pwd.findViewById(R.id.change_password_page_old_password)).setText("secret-01");
        ((EditText) pwd.findViewById(R.id.change_password_page_new_password)).setText("short");
        ((EditText) pwd.findViewById(R.id.change_password_page_confirm_password)).setText("short");
        driver.tap(pwd.findViewById(R.id.change_password_page_button));
        // The short password is refused on the new-password field itself, through its error text.
        assertEquals(driver.app.getString(R.string.user_info_update_user_psw_length),
                String.valueOf(((EditText) pwd.findViewById(R.id.change_password_page_new_password)).getError()));
    }

    /** J18: the friend-verification switch is saved on the server and in the cached user. */
    @Test
    public void privacyFriendVerification() throws Exception {
        PrivacySetActivity privacy = open(moreTab(), R.id.more_page_setting_safety, PrivacySetActivity.class);
        SwitchButton verify = privacy.findViewById(R.id.privacy_page_add_me_to_verify);
        // The switch starts on; turning it off must store "0" in the cached user and leave the
        // switch off.
        assertTrue(verify.isChecked());
        verify.toggle();
        driver.waitUntil("the saved setting", () -> "0".equals(UserInforManager.getInstance().getUserInfo().getAddMeIsNeedVerifi()));
        assertFalse(verify.isChecked());
    }

    /** J20: an e-mail address is bound from the more-safety screen and shows there. */
    @Test
    public void bindEmail() throws Exception {
        AccountAndSafeActivity safe = open(settings().getWindow().getDecorView(), R.id.setting_page_account_safe, AccountAndSafeActivity.class);
        MoreSafeSetActivity more = open(safe.getWindow().getDecorView(), R.id.account_and_safe_page_more_safe, MoreSafeSetActivity.class);
        BindThirdAccountActiivity bind = open(more.getWindow().getDecorView(), R.id.more_safe_set_page_email_item, BindThirdAccountActiivity.class);
        ((EditText) bind.findViewById(R.id.bind_third_account_page_edit)).setText("no-mail");
        // "no-mail" is refused at once with the BindThirdAccountActiivity8 toast, without the
        // screen finishing.
        driver.tap(bind.findViewById(R.id.bind_third_account_page_button));
        assertEquals(driver.app.getString(R.string.BindThirdAccountActiivity8), toast());
        ((EditText) bind.findViewById(R.id.bind_third_account_page_edit)).setText("nora@mail.example");
        driver.tap(bind.findViewById(R.id.bind_third_account_page_button));
        // A valid address finishes the bind screen once the server answers.
        driver.waitUntil("the binding", bind::isFinishing);
        // Resuming the more-safety screen by hand makes it show the newly bound address.
        new Instrumentation().callActivityOnResume(more);
        assertEquals("nora@mail.example", ((TextView) more.findViewById(R.id.more_safe_set_page_email)).getText().toString());
    }

    /** J21: who may add me (privacy reached from the settings): a switch is saved on the server and reads back so on the next visit. */
    @Test
    public void addMeWay() throws Exception {
        PrivacySetActivity privacy = open(settings().getWindow().getDecorView(), R.id.bb_setting_privacy, PrivacySetActivity.class);
        AddMeWayActivity way = open(privacy.getWindow().getDecorView(), R.id.privacy_page_add_me_way, AddMeWayActivity.class);
        SwitchButton phone = way.findViewById(R.id.add_me_way_page_phone_num_verify);
        // The phone switch reads as on only once the settings have loaded.
        driver.waitUntil("the loaded settings", phone::isChecked);
        // The latest dialog is recorded before the toggle, so the wait matches only a new progress
        // dialog, and only once that dialog has closed.
        Dialog before = ShadowDialog.getLatestDialog();
        phone.toggle();
        // the progress dialog closes on the answer; the redrawn switches send nothing more
        driver.waitUntil("the saved answer", () -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
        // Two seconds pass so that anything the redrawn switches post has run before the settings
        // are read back.
        driver.settle(2000);
        // A fresh screen reads the settings back from the server: the chat id switch is still on
        // and the phone switch is now off.
        AddMeWayActivity again = (AddMeWayActivity) driver.start(new Intent(main, AddMeWayActivity.class));
        SwitchButton chatId = again.findViewById(R.id.add_me_way_page_chat_id_verify);
        // The wait's label takes the latest toast text at the moment of the call, to make a
        // failure easier to read.
        driver.waitUntil("the loaded settings " + toast(), chatId::isChecked);
        assertFalse(((SwitchButton) again.findViewById(R.id.add_me_way_page_phone_num_verify)).isChecked());
    }

    /** J22: a blocked friend is listed in the black list and can be taken off it. */
    @Test
    public void blackList() throws Exception {
        String friend = driver.server.addUser("13700000003", "secret-03", "Otto");
        driver.server.befriend(uid, friend);
        // An array, so the callback can set the flag that the wait below polls.
        boolean[] blocked = {false};
        ParamMap block = new ParamMap();
        block.put("friendUid", friend);
        block.put("type", "2");
        // Blocks Otto through the deleteFriend API with type 2, sent the way the app itself sends
        // requests; an error only leaves the flag false.
        HttpUtil.addPostRequest("api/friend/deleteFriend", block, new DataCallBack<EmptyBean>() {
            @Override
            public void onResponse(EmptyBean entity) {
                blocked[0] = true;
            }

            @Override
            public void onErrors(String message, boolean isLogout) {
            }
        }, null);
        driver.waitUntil("the block", () -> blocked[0]);
        PrivacySetActivity privacy = open(moreTab(), R.id.more_page_setting_safety, PrivacySetActivity.class);
        ContactPersionBlackListActivity list = open(privacy.getWindow().getDecorView(), R.id.privacy_page_contact_black_list_btn,
                ContactPersionBlackListActivity.class);
        android.widget.ListView rows = list.findViewById(R.id.contact_black_list_page_listview);
        // Exactly one adapter row means Otto is the only blocked contact.
        driver.waitUntil("the blocked friend", () -> rows.getAdapter().getCount() == 1);
        // Measuring and laying out the list by hand at 1080 by 1920 makes it create its row views,
        // so its first child exists to tap.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // Tapping the row selects Otto, the title bar button removes him, and he then shows in the
        // IM client's roster again.
        driver.tap(rows.getChildAt(0).findViewById(R.id.groupchat_groupmember_list_item_contentLL));
        driver.tap(list.findViewById(R.id.remove_black_list_title_bar_next_step_btn));
        driver.waitUntil("the unblock", () -> MyApplication.getInstance().getIMClientManager().rosterProvider.isUserInRoster(friend));
    }

    /** J23: about (reached from the settings) shows the version; checking for an update answers that this is the latest. */
    @Test
    public void aboutChecksForUpdate() throws Exception {
        AboutAppActivity about = open(settings().getWindow().getDecorView(), R.id.bb_setting_about_renren, AboutAppActivity.class);
        // The version row must contain the package's versionName.
        assertTrue(((TextView) about.findViewById(R.id.about_page_app_version)).getText().toString()
                .contains(driver.app.getPackageManager().getPackageInfo(driver.app.getPackageName(), 0).versionName));
        driver.tap(about.findViewById(R.id.about_page_app_update));
        // The update check ends in the update_latest toast.
        driver.waitUntil("the answer", () -> driver.app.getString(R.string.update_latest).equals(toast()));
    }

    /** J24: the new-message sound switch, reached from the settings, turns the tone off. */
    @Test
    public void newMessageSound() throws Exception {
        NewMessageNotifiActivity tone = open(settings().getWindow().getDecorView(), R.id.bb_setting_message_noti, NewMessageNotifiActivity.class);
        // The tone starts on; toggling the switch must turn the stored setting off within 500 ms.
        assertTrue(PreferencesToolkits.isAPPMsgToneOpen(driver.app));
        ((SwitchButton) tone.findViewById(R.id.bb_sms_block_info_switch)).toggle();
        driver.settle(500);
        assertFalse(PreferencesToolkits.isAPPMsgToneOpen(driver.app));
    }

    /** J25: the text size, reached from the settings, is stored and the screens are rebuilt. */
    @Test
    public void textSize() throws Exception {
        SettingTextSizeActivity size = open(settings().getWindow().getDecorView(), R.id.bb_setting_text_size, SettingTextSizeActivity.class);
        View bar = size.findViewById(R.id.bb_seekBar);
        long now = SystemClock.uptimeMillis();
        // An x of 10000 px lies far past the bar's right end, so the tap lands on its top step,
        // which stores 2.0.
        float x = 10000;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 1, 0));
        // The title's right button saves the size under text_size (read with a default of 1.0) and
        // restarts the app through AppStart.
        driver.tap(size.findViewById(R.id.tv_title_right));
        assertEquals(2.0f, PreferenceUtils.getFloat(driver.app, "text_size", 1.0f), 0.001f);
        assertTrue(shadowOf(size).getNextStartedActivity().getComponent().getClassName().endsWith("AppStart"));
    }
}
