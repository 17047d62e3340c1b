package com.belvodex.im.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belvodex.im.R;
import com.belvodex.im.auth.AuthTokenManager;
import com.belvodex.im.auth.AuthTokenStore;
import com.belvodex.im.bean.lines.LineItem;
import com.belvodex.im.bean.lines.LineUtils;
import com.belvodex.im.configure.ApiUrls;
import com.belvodex.im.logic.circlefriend.UiUtils;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.network.http.async.QueryOfflineChatMsgPresenter;
import com.belvodex.im.room.DbSingleton;
import com.luck.picture.lib.utils.DoubleUtils;
import com.tencent.mmkv.MMKV;
import com.belvodex.im.bean.lines.RouterChooseDialog;
import com.belvodex.im.logic.launch.DataDownloadActivity;
import com.belvodex.im.logic.launch.LoginByPhoneActivity;
import com.belvodex.im.logic.launch.LoginInputPwdActivity;
import com.belvodex.im.logic.launch.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Drives the app under Robolectric as a user would: points its server line at the backend stand-in
 * through the app's own line setting, launches the manifest's launcher activity, follows the screens
 * the app starts, and waits for answers from the stand-in while the main looper runs.
 */
public final class AppDriver {

    public final StubServer server;
    public final Application app;

    public AppDriver() throws Exception {
        // Robolectric makes a new Application per test but keeps static state: the stores and the
        // cached user an earlier test left are dropped, so each test starts as a fresh install.
        MMKV.defaultMMKV().clearAll();
        AuthTokenStore.getStore().clearAll();
        UserInforManager.getInstance().userInfo = null;
        UserInforManager.getInstance().loggedIn = false;
        QueryOfflineChatMsgPresenter.nullTime = 0;
        AuthTokenManager.lastRefreshTime = 0;
        // The double-tap guards (the picker library's, the moments screens') keep the last tap in
        // statics, and Robolectric's clock starts again in every test.
        for (Class<?> c : new Class<?>[]{DoubleUtils.class, UiUtils.class}) {
            Field f = c.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0);
        }
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        DbSingleton.getInstance(app).getDb().clearAllTables();
        // Robolectric's media player plays any sound the app names (new-message tones) as silence.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // The app's own line switch (LineUtils.setLine) writes the server-line settings.
        LineItem line = LineUtils.parseLineResult("{\"name\":\"test\",\"version\":\"1\",\"server\":[{\"name\":\"stub\","
                + "\"apiUrl\":\"" + server.apiUrl() + "\",\"uploadUrl\":\"" + server.apiUrl() + "\","
                + "\"imAddr\":\"" + server.imUrl() + "\",\"imPort\":\"" + server.port() + "\"}]}").getServer().get(0);
        LineUtils.setLine(line);
        ApiUrls.cardCheckHost = server.apiUrl() + "/";
    }

    public void shutdown() throws Exception {
        server.shutdown();
        // The screens go as the system ends a process, so no late answer lays one out in the next test.
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished by the app itself
            }
        }
    }

    private final java.util.List<ActivityController<? extends Activity>> screens = new java.util.ArrayList<>();

    /** Runs the main looper until the condition holds; background threads (network) run meanwhile. */
    public void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets queued work run for a while (the main looper's clock moves on too). */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity the manifest names as launcher, as the home screen does. */
    public Activity launch() throws Exception {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** The next screen the app started (from any activity), now created and shown; null if none. */
    public Activity next() throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : start(intent);
    }

    /** Waits until the app starts a screen of the given class, and shows it. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T nextOf(Class<T> cls) throws Exception {
        return (T) start(started(cls));
    }

    /** Waits until the app starts a screen of the given class; returns its intent without showing it. */
    public Intent started(Class<?> cls) {
        final Intent[] found = {null};
        waitUntil("the app to start " + cls.getSimpleName(), () -> {
            Intent i;
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits for a screen started for a result to close, and hands its result to the screen that started it. */
    public void returnTo(Activity parent, Activity child) {
        waitUntil(child.getClass().getSimpleName() + " to close", child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle(200);
    }

    /** On the launched start screen, taps the accept button of the privacy dialog a fresh install shows. */
    public void acceptPrivacy() {
        waitUntil("the privacy dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(withText(dialog.getWindow().getDecorView(), app.getString(R.string.privacy_accept)));
    }

    /**
     * From the start to the main screen as a user goes: launch, accept the privacy dialog, the
     * splash's line config and version check, the phone screen (close the line picker, type the
     * phone, next), the password screen (close the picker, type the password, log in), the data
     * download; returns the main screen shown. The user (registered on the stand-in) is marked as
     * one who has passed identity verification, which the app otherwise puts over the main screen.
     */
    public MainActivity logIn(String mobile, String password) throws Exception {
        server.verifyIdentity(server.uidOf(mobile));
        launch();
        acceptPrivacy();
        LoginByPhoneActivity phone = nextOf(LoginByPhoneActivity.class);
        tap(linePicker(phone).getDialog().findViewById(R.id.choose_router_page_img_close));
        ((EditText) phone.findViewById(R.id.login_page_phone_edit)).setText(mobile);
        tap(phone.findViewById(R.id.login_page_phone_login_first_btn));
        LoginInputPwdActivity pwd = nextOf(LoginInputPwdActivity.class);
        tap(linePicker(pwd).getDialog().findViewById(R.id.choose_router_page_img_close));
        ((EditText) pwd.findViewById(R.id.login_page_input_password_edit)).setText(password);
        tap(pwd.findViewById(R.id.login_page_phone_login_btn));
        nextOf(DataDownloadActivity.class);
        MainActivity main = nextOf(MainActivity.class);
        Intent over;
        while ((over = shadowOf(app).getNextStartedActivity()) != null) {
            if (over.getComponent() != null && !over.getComponent().getClassName().equals(MainActivity.class.getName())) {
                throw new AssertionError("the app opened " + over.getComponent().getShortClassName() + " over the main screen");
            }
        }
        return main;
    }

    /** Waits until the screen shows the server-line picker the login screens offer, and returns it. */
    public RouterChooseDialog linePicker(FragmentActivity screen) {
        RouterChooseDialog[] picker = {null};
        waitUntil("the line picker", () -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof RouterChooseDialog && ((RouterChooseDialog) f).isShowing()) {
                    picker[0] = (RouterChooseDialog) f;
                }
            }
            return picker[0] != null;
        });
        return picker[0];
    }

    /** Taps one of the main screen's bottom tabs (0 chats, 1 contacts, 2 discover, 3 me) and lets its page load. */
    public void tab(MainActivity main, int index) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_page_tab)).getChildAt(0);
        tap(tabs.getChildAt(index));
        settle(200);
    }

    /** Taps a view (it must be shown and enabled, as for a user), then lets the main looper run. */
    public void tap(View view) {
        if (view == null || !view.isShown() || !view.isEnabled()) {
            throw new AssertionError("not tappable: " + view);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view under root whose text is the given one, or null. */
    public static TextView withText(View root, CharSequence text) {
        if (root instanceof TextView && root.isShown() && text.toString().contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text as a user does: the nearest clickable view around it, or its list row. */
    public void tapText(View root, String text) {
        View v = withText(root, text);
        if (v == null) {
            throw new AssertionError("not shown: " + text);
        }
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners() || v.isClickable()) {
                tap(v);
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                settle(100);
                return;
            }
        }
        throw new AssertionError("nothing to tap around " + text);
    }

    /** Whether the screen shows this text. */
    public static boolean shows(Activity a, String text) {
        return withText(a.getWindow().getDecorView(), text) != null;
    }

    public static boolean shows(View root, String text) {
        return withText(root, text) != null;
    }

    /** The row of a list (the list's direct child) that shows this text; null if none. */
    public static View row(ViewGroup list, String text) {
        View v = withText(list, text);
        while (v != null && v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Saves what the activity shows as a PNG. */
    public static File screenshot(Activity activity, File dir) throws Exception {
        return screenshot(activity.getWindow(), activity.getClass().getSimpleName(), dir);
    }

    /** Saves what a window (an activity's or a dialog's) shows as a PNG. */
    public static File screenshot(Window window, String name, File dir) throws Exception {
        View root = window.getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
