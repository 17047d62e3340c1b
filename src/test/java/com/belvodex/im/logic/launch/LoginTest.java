/*
 * Exercises the sign-in screens against the driver's server. Each test seeds accounts, then
 * reaches a screen by walking from the launch and privacy steps or by starting it directly with
 * "areaCode" and "mobile" extras. It fills fields by view id, taps buttons, and waits on toasts,
 * dialogs or server state. Success is judged by the download screen opening and by the stored
 * user's uid, refusal by the stored user staying null. Each test gets a fresh driver in setUp that
 * tearDown shuts down, so no server state or screen carries over between tests.
 */
package com.belvodex.im.logic.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvodex.im.R;
import com.belvodex.im.logic.register.RegisterActivity;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.testing.AppDriver;
import com.jalletia.devring.DevRing;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login screens: password, SMS code, calling code, registration, forgotten password. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginTest {

    AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() throws Exception {
        driver.shutdown();
    }

    /**
     * acceptPrivacy runs before nextOf because the phone-number screen is expected only after the
     * privacy prompt of a fresh launch.
     */
    private LoginByPhoneActivity phoneScreen() throws Exception {
        driver.launch();
        driver.acceptPrivacy();
        return driver.nextOf(LoginByPhoneActivity.class);
    }

    /** The showing dialog with this text (the line picker a screen asks for may show over it later). */
    private static Dialog shown(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing count, and the text is searched in the whole decor view,
            // so a dismissed dialog with the same text is skipped; null means no showing dialog
            // carries the text.
            if (dialog.isShowing() && AppDriver.withText(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Sets the field directly instead of simulating keystrokes; the cast assumes the id belongs to
     * an EditText.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** J4: phone and password log in; the account's data download follows. */
    @Test
    public void logInWithPassword() throws Exception {
        // addUser returns the new uid, which the last assertion compares with the uid the app
        // stores after login.
        String uid = driver.server.addUser("13900000004", "secret44", "Dora");
        LoginByPhoneActivity phone = phoneScreen();
        type(phone, R.id.login_page_phone_edit, "13900000004");
        driver.tap(phone.findViewById(R.id.login_page_phone_login_first_btn));
        LoginInputPwdActivity pwd = driver.nextOf(LoginInputPwdActivity.class);
        driver.linePicker(pwd); // the line choice is still open, so this screen offers it too
        type(pwd, R.id.login_page_input_password_edit, "secret44");
        driver.tap(pwd.findViewById(R.id.login_page_phone_login_btn));
        // Reaching the download screen is the sign that login went through; only then is the
        // stored user read.
        driver.nextOf(DataDownloadActivity.class);
        assertEquals(uid, UserInforManager.getInstance().getUserInfo().getUser_uid());
    }

    /** The login and new-password screens opened through their own launchers show the number given, and it logs in. */
    @Test
    public void launchersCarryThePhone() throws Exception {
        driver.server.addUser("13900000034", "secret44", "Dora");
        LoginByPhoneActivity phone = phoneScreen();
        // The launcher takes the calling code and the number separately; the screen is expected to
        // show them joined with no separator, so "86" and "13900000034" become "8613900000034".
        LoginByCodeActivity.mStartActivity(phone, "86", "13900000034", "ht_action", null);
        assertEquals("8613900000034", ((TextView) driver.nextOf(LoginByCodeActivity.class).findViewById(R.id.login_by_code_page_phone_number)).getText().toString());
        SetNewPwdActivity.mStartActivity(phone, "86", "13900000034", "ht_action", null);
        assertEquals("8613900000034", ((TextView) driver.nextOf(SetNewPwdActivity.class).findViewById(R.id.set_new_pwd_page_phone_number)).getText().toString());
        // Only the password is typed on this screen, so the login can succeed only with the number
        // the launcher passed in.
        LoginInputPwdActivity.mStartActivity(phone, "86", "13900000034", "ht_action", null);
        LoginInputPwdActivity pwd = driver.nextOf(LoginInputPwdActivity.class);
        type(pwd, R.id.login_page_input_password_edit, "secret44");
        driver.tap(pwd.findViewById(R.id.login_page_phone_login_btn));
        driver.nextOf(DataDownloadActivity.class);
    }

    /** A wrong password is refused with the server's message, and no one is logged in. */
    @Test
    public void wrongPasswordIsRefused() throws Exception {
        driver.server.addUser("13900000014", "secret44", "Dora");
        // Starting the screen directly with these two extras skips the phone screen and the
        // line-picker step that the walk-through tests go through.
        LoginInputPwdActivity pwd = (LoginInputPwdActivity) driver.start(new Intent(driver.app, LoginInputPwdActivity.class)
                .putExtra("areaCode", "86").putExtra("mobile", "13900000014"));
        type(pwd, R.id.login_page_input_password_edit, "wrong");
        driver.tap(pwd.findViewById(R.id.login_page_phone_login_btn));
        // The refusal is a toast carrying the server's message; String.valueOf turns a missing
        // toast into "null", so the comparison never throws while waiting.
        driver.waitUntil("the refusal", () -> "wrong account or password".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(UserInforManager.getInstance().getUserInfo());
    }

    /** A blocked account (code 1000) is refused at log-in: a notice, no one logged in, no download. */
    @Test
    public void blockedAccountIsRefused() throws Exception {
        // blockAccount takes the uid addUser returns, so the account exists with the right
        // password and only the block makes the login fail.
        driver.server.blockAccount(driver.server.addUser("13900000016", "secret44", "Dora"));
        LoginInputPwdActivity pwd = (LoginInputPwdActivity) driver.start(new Intent(driver.app, LoginInputPwdActivity.class)
                .putExtra("areaCode", "86").putExtra("mobile", "13900000016"));
        type(pwd, R.id.login_page_input_password_edit, "secret44");
        driver.tap(pwd.findViewById(R.id.login_page_phone_login_btn));
        // Any toast counts as the notice; its text is not checked.
        driver.waitUntil("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        // settle gives the app time to act on the refusal, so a late login or screen start would
        // show up in the two checks below.
        driver.settle(300);
        assertNull(UserInforManager.getInstance().getUserInfo());
        // Robolectric queues the intents of started activities; null means none is queued, so no
        // download screen was opened.
        assertNull(shadowOf(driver.app).getNextStartedActivity());
    }

    /** J5: from the phone screen to the SMS screen; the code sent to the phone logs in. */
    @Test
    public void logInWithSmsCode() throws Exception {
        String uid = driver.server.addUser("13900000005", "secret55", "Emil");
        LoginByPhoneActivity phone = phoneScreen();
        type(phone, R.id.login_page_phone_edit, "13900000005");
        // On the phone screen the choose-way button leads to the SMS screen instead of the
        // password screen.
        driver.tap(phone.findViewById(R.id.login_page_choose_way));
        LoginByCodeActivity code = driver.nextOf(LoginByCodeActivity.class);
        driver.linePicker(code); // the line choice is still open, so this screen offers it too
        driver.tap(code.findViewById(R.id.login_by_code_page_sms_send));
        // The code is read from the server rather than guessed, so the wait lasts until the send
        // request has reached the server.
        driver.waitUntil("the SMS code", () -> driver.server.smsCode("13900000005") != null);
        type(code, R.id.login_by_code_page_sms_edit, driver.server.smsCode("13900000005"));
        driver.tap(code.findViewById(R.id.login_by_code_page_ok_btn));
        driver.nextOf(DataDownloadActivity.class);
        assertEquals(uid, UserInforManager.getInstance().getUserInfo().getUser_uid());
    }

    /** A wrong SMS code is refused in the password screen's code mode. */
    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        driver.server.addUser("13900000015", "secret55", "Emil");
        LoginInputPwdActivity pwd = (LoginInputPwdActivity) driver.start(new Intent(driver.app, LoginInputPwdActivity.class)
                .putExtra("areaCode", "86").putExtra("mobile", "13900000015"));
        // Here the same choose-way id switches the password screen into its code mode, whose send
        // and code fields use register_page ids.
        driver.tap(pwd.findViewById(R.id.login_page_choose_way));
        driver.tap(pwd.findViewById(R.id.register_page_sms_send));
        driver.waitUntil("the SMS code", () -> driver.server.smsCode("13900000015") != null);
        // Picks a code sure to differ from the real one: if the server's code is "000000" the test
        // types "111111", otherwise "000000".
        type(pwd, R.id.register_page_sms_edit, "000000".equals(driver.server.smsCode("13900000015")) ? "111111" : "000000");
        driver.tap(pwd.findViewById(R.id.login_page_phone_login_btn));
        // In this mode the refusal is checked as a showing dialog, not as a toast.
        driver.waitUntil("the refusal", () -> shown("wrong verification code") != null);
        assertNull(UserInforManager.getInstance().getUserInfo());
    }

    /** J8: the calling-code picker lists the server's codes; the one picked shows on the login screen. */
    @Test
    public void pickCallingCode() throws Exception {
        LoginByPhoneActivity phone = phoneScreen();
        driver.tap(phone.findViewById(R.id.login_page_area_code_edit));
        AreaCodeActivity picker = driver.nextOf(AreaCodeActivity.class);
        // Searching "44" narrows the server's list until the adapter holds exactly one entry,
        // which the wait checks.
        type(picker, R.id.area_code_page_search_edit, "44");
        RecyclerView list = picker.findViewById(R.id.area_code_page_list);
        driver.waitUntil("the codes", () -> list.getAdapter().getItemCount() == 1);
        // The RecyclerView is never laid out on its own here, so it is measured and laid out by
        // hand at 1080 by 1920; without this, getChildAt(0) has no row to tap.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        driver.tap(list.getChildAt(0));
        assertEquals(AreaCodeActivity.RESULT_MOBILE_PREFIX_SUCCESS, shadowOf(picker).getResultCode());
        // Robolectric does not pass one activity's result to another, so the picker's result code
        // and intent are handed to the phone screen by hand, as onActivityResult would receive
        // them.
        shadowOf(phone).receiveResult(new Intent(phone, AreaCodeActivity.class), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        assertEquals(true, ((TextView) phone.findViewById(R.id.login_page_area_code_edit)).getText().toString().contains("44"));
    }

    /** J9: registering with the SMS code creates the account and hands the login back. */
    @Test
    public void register() throws Exception {
        LoginByPhoneActivity phone = phoneScreen();
        driver.tap(phone.findViewById(R.id.login_page_register_btn));
        RegisterActivity reg = driver.nextOf(RegisterActivity.class);
        driver.linePicker(reg); // the line choice is still open, so this screen offers it too
        type(reg, R.id.register_page_phone_edit, "13900000009");
        type(reg, R.id.register_page_nickname_edit, "Ida");
        type(reg, R.id.register_page_password_edit, "secret99");
        driver.tap(reg.findViewById(R.id.register_page_sms_send));
        driver.waitUntil("the SMS code", () -> driver.server.smsCode("13900000009") != null);
        type(reg, R.id.register_page_sms_edit, driver.server.smsCode("13900000009"));
        driver.tap(reg.findViewById(R.id.register_page_btn));
        // The account must exist on the server before the success dialog is awaited, tying the
        // dialog to a real registration.
        driver.waitUntil("the account", () -> driver.server.uidOf("13900000009") != null);
        driver.waitUntil("the success dialog", () -> shown(driver.app.getString(R.string.register_success_title)) != null);
        driver.tap(shown(driver.app.getString(R.string.register_success_title)).findViewById(R.id.btn_positive));
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        // The register screen's result intent is passed back by hand, and the phone screen is
        // expected to fill its number field from it with "13900000009".
        shadowOf(phone).receiveResult(new Intent(phone, RegisterActivity.class), Activity.RESULT_OK, shadowOf(reg).getResultIntent());
        assertEquals("13900000009", ((TextView) phone.findViewById(R.id.login_page_phone_edit)).getText().toString());
    }

    /** Registration: a number already registered is refused, and an invite code is required when the server asks for one. */
    @Test
    public void registrationRules() throws Exception {
        driver.server.addUser("13900000019", "secret99", "Ida");
        LoginByPhoneActivity phone = phoneScreen();
        driver.tap(phone.findViewById(R.id.login_page_register_btn));
        RegisterActivity reg = driver.nextOf(RegisterActivity.class);
        type(reg, R.id.register_page_phone_edit, "13900000019");
        type(reg, R.id.register_page_nickname_edit, "Ida");
        type(reg, R.id.register_page_password_edit, "secret99");
        // No code is requested; the refusal awaited is about the number being taken, so the typed
        // code is not what is judged.
        type(reg, R.id.register_page_sms_edit, "123456");
        driver.tap(reg.findViewById(R.id.register_page_btn));
        driver.waitUntil("the refusal", () -> shown("mobile already registered") != null);

        // The invite switch is turned on in the app_config cache before a second register screen
        // is started; none of the fields typed there supply an invite code.
        DevRing.cacheManager().spCache("app_config").put("inviteSwitch", "1");
        RegisterActivity invited = (RegisterActivity) driver.start(new Intent(driver.app, RegisterActivity.class));
        type(invited, R.id.register_page_phone_edit, "13900000029");
        type(invited, R.id.register_page_nickname_edit, "Ida");
        type(invited, R.id.register_page_password_edit, "secret99");
        type(invited, R.id.register_page_sms_edit, "123456");
        driver.tap(invited.findViewById(R.id.register_page_btn));
        // The toast is asserted right after the tap with no wait, so the refusal must come before
        // any request; the settle and the null uid then confirm no account was created.
        assertEquals(driver.app.getString(R.string.RegisterActivity12), String.valueOf(ShadowToast.getTextOfLatestToast()));
        driver.settle(500);
        assertNull(driver.server.uidOf("13900000029"));
    }

    /** J10: a wrong SMS code for the new password is refused, and no progress dialog stays over the screen. */
    @Test
    public void wrongCodeForNewPasswordIsRefused() throws Exception {
        driver.server.addUser("13900000020", "old-secret", "Jan");
        driver.tap(phoneScreen().findViewById(R.id.login_page_forget_password_btn));
        ForgetPwdActivity forget = driver.nextOf(ForgetPwdActivity.class);
        driver.linePicker(forget);
        type(forget, R.id.forget_pwd_page_phone_edit, "13900000020");
        driver.tap(forget.findViewById(R.id.forget_pwd_page_next_btn));
        SetNewPwdActivity set = driver.nextOf(SetNewPwdActivity.class);
        driver.linePicker(set); // the line choice is still open, so this screen offers it too
        driver.tap(set.findViewById(R.id.set_new_pwd_page_sms_send));
        // Both must hold: the server has a code, and the latest toast is the sending step's
        // message; this puts that toast behind the test before the refusal toast is awaited.
        driver.waitUntil("the SMS code", () -> driver.server.smsCode("13900000020") != null
                && set.getString(R.string.LoginActivity6).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Same choice as before: "111111" if the real code is "000000", otherwise "000000".
        type(set, R.id.set_new_pwd_page_sms_edit, "000000".equals(driver.server.smsCode("13900000020")) ? "111111" : "000000");
        type(set, R.id.set_new_pwd_page_input_password_edit, "new-secret");
        driver.tap(set.findViewById(R.id.set_new_pwd_page_ok_btn));
        driver.waitUntil("the refusal", () -> "wrong verification code".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Every shown dialog is checked after the refusal; one still showing and holding a
        // progressBar view fails the test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing() && dialog.findViewById(R.id.progressBar) != null);
        }
    }

    /** J10: a forgotten password is reset with the SMS code; the new one logs in. */
    @Test
    public void resetForgottenPassword() throws Exception {
        driver.server.addUser("13900000010", "old-secret", "Jan");
        LoginByPhoneActivity phone = phoneScreen();
        driver.tap(phone.findViewById(R.id.login_page_forget_password_btn));
        ForgetPwdActivity forget = driver.nextOf(ForgetPwdActivity.class);
        type(forget, R.id.forget_pwd_page_phone_edit, "13900000010");
        driver.tap(forget.findViewById(R.id.forget_pwd_page_next_btn));
        SetNewPwdActivity set = driver.nextOf(SetNewPwdActivity.class);
        driver.tap(set.findViewById(R.id.set_new_pwd_page_sms_send));
        driver.waitUntil("the SMS code", () -> driver.server.smsCode("13900000010") != null);
        type(set, R.id.set_new_pwd_page_sms_edit, driver.server.smsCode("13900000010"));
        type(set, R.id.set_new_pwd_page_input_password_edit, "new-secret");
        driver.tap(set.findViewById(R.id.set_new_pwd_page_ok_btn));
        String done = driver.app.getString(R.string.ForgetPassWordActivity13);
        // Besides the done dialog, the wait needs the server to hold no code for the number any
        // more, which ties the dialog to a completed reset.
        driver.waitUntil("the done dialog", () -> driver.server.smsCode("13900000010") == null && shown(done) != null);
        driver.tap(shown(done).findViewById(R.id.btn_positive));
        // Dismissing the done dialog leads back to the phone screen.
        driver.nextOf(LoginByPhoneActivity.class);
        // A directly started password screen then logs in with the new password; reaching the
        // download screen shows the server accepts it.
        LoginInputPwdActivity pwd = (LoginInputPwdActivity) driver.start(new Intent(driver.app, LoginInputPwdActivity.class)
                .putExtra("areaCode", "86").putExtra("mobile", "13900000010"));
        type(pwd, R.id.login_page_input_password_edit, "new-secret");
        driver.tap(pwd.findViewById(R.id.login_page_phone_login_btn));
        driver.nextOf(DataDownloadActivity.class);
    }
}
