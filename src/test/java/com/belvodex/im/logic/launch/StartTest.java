package com.belvodex.im.logic.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belvodex.im.R;
import com.belvodex.im.bean.OpenAdBean;
import com.belvodex.im.bean.OpenAdBeanList;
import com.belvodex.im.bean.lines.RouterChooseDialog;
import com.belvodex.im.testing.AppDriver;
import com.belvodex.im.utils.OpenAdManager;
import com.jalletia.devring.DevRing;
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

import java.security.Permission;
import java.util.Collections;

/** The start: privacy choice, splash with line config and version check, the line picker. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartTest {

    AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() throws Exception {
        driver.shutdown();
    }

    private int build() throws Exception {
        return driver.app.getPackageManager().getPackageInfo(driver.app.getPackageName(), 0).versionCode;
    }

    /** Waits for the version check's update dialog and returns it. */
    private Dialog updateDialog() {
        driver.waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.version_desc) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** J1: a fresh install asks for the privacy choice; accepting stores it and the start goes on. */
    @Test
    public void privacyChoiceIsStoredAndStartGoesOn() throws Exception {
        driver.launch();
        driver.acceptPrivacy();
        assertEquals("1", MMKV.defaultMMKV().decodeString("privacy_policy", ""));
        driver.nextOf(LoginByPhoneActivity.class);
    }

    /** J2: the splash applies the server's line config, stores the app config and goes to login. */
    @Test
    public void splashAppliesLineConfigAndVersionCheckLeadsToLogin() throws Exception {
        driver.launch();
        driver.acceptPrivacy();
        driver.nextOf(LoginByPhoneActivity.class);
        assertEquals("stand-in-" + driver.server.port(), MMKV.defaultMMKV().decodeString("line_version", ""));
        assertEquals(driver.server.imUrl(), MMKV.defaultMMKV().decodeString("line_router", ""));
        assertEquals("3", DevRing.cacheManager().spCache("app_config").getString("payJump", ""));
    }

    /** J2: a stored open ad shows on the splash, and the start goes on by itself once the ad's time is up. */
    @Test
    public void openAdEndsByItself() throws Exception {
        OpenAdBean ad = new OpenAdBean();
        ad.setId("ad1");
        ad.setUrls(driver.server.apiUrl() + "/ad1.jpg");
        ad.setDuration(3);
        ad.setMinDuration(1);
        ad.setShowCount(5);
        ad.setStartTime("2000-01-01 00:00:00");
        ad.setEndTime("2999-01-01 00:00:00");
        OpenAdManager.getInstance().saveOpenAd(new OpenAdBeanList(Collections.singletonList(ad)));
        Activity start = driver.launch();
        driver.acceptPrivacy();
        assertEquals(1, ((ViewPager) start.findViewById(R.id.bb_mViewpager)).getAdapter().getCount());
        driver.settle(2000);
        driver.nextOf(LoginByPhoneActivity.class);
    }

    /** J6: on a fresh install the login screen offers the server lines; confirming records the choice. */
    @Test
    public void freshInstallOffersLinePicker() throws Exception {
        driver.launch();
        driver.acceptPrivacy();
        LoginByPhoneActivity phone = driver.nextOf(LoginByPhoneActivity.class);
        RouterChooseDialog picker = driver.linePicker(phone);
        assertNotNull(AppDriver.withText(picker.getDialog().getWindow().getDecorView(), "stand-in"));
        driver.tap(picker.getDialog().findViewById(R.id.choose_router_page_ok_btn));
        assertEquals("1", MMKV.defaultMMKV().decodeString("login_frist_guide", ""));
    }

    /** A forced update stays in force: its dialog has no cancel, back does not close it, and the start goes no further. */
    @Test
    public void forcedUpdateStaysInForce() throws Exception {
        driver.server.releaseVersion(build() + 1, true, "Fixes#@More");
        driver.launch();
        driver.acceptPrivacy();
        Dialog update = updateDialog();
        assertEquals("Fixes\nMore", ((TextView) update.findViewById(R.id.version_desc)).getText().toString());
        assertFalse(update.findViewById(R.id.btn_negative).isShown());
        update.onBackPressed();
        driver.settle(1000);
        assertTrue(update.isShowing());
        assertNull(shadowOf(driver.app).getNextStartedActivity());
    }

    /** J6: picking another line and confirming applies it: the app checks its version on that line (a release is offered). */
    @Test
    public void choosingAnotherLineAppliesIt() throws Exception {
        driver.server.addLine("second");
        driver.launch();
        driver.acceptPrivacy();
        RouterChooseDialog picker = driver.linePicker(driver.nextOf(LoginByPhoneActivity.class));
        View row = (View) AppDriver.withText(picker.getDialog().getWindow().getDecorView(), "second").getParent();
        driver.tap(row);
        driver.server.releaseVersion(build() + 1, false, "News");
        driver.tap(picker.getDialog().findViewById(R.id.choose_router_page_ok_btn));
        assertEquals("News", ((TextView) updateDialog().findViewById(R.id.version_desc)).getText().toString());
    }

    /** The root block stays in force: with a root manager installed the start shows the notice, goes no further and ends the process. */
    @Test
    public void rootedDeviceIsBlocked() throws Exception {
        PackageInfo root = new PackageInfo();
        root.packageName = "com.topjohnwu.magisk";
        shadowOf(driver.app.getPackageManager()).installPackage(root);
        SecurityManager before = System.getSecurityManager();
        // the block ends with System.exit, which must not end the test's JVM
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ShadowProcess.clearKilledProcesses();
            Activity start = driver.launch();
            assertTrue(start.isFinishing());
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
            assertEquals(driver.app.getString(R.string.security_rooted_device_blocked), String.valueOf(ShadowToast.getTextOfLatestToast()));
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            System.setSecurityManager(before);
        }
    }
}
