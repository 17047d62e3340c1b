package com.belvodex.im.logic.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.belvodex.im.R;
import com.belvodex.im.bean.lines.RouterChooseDialog;
import com.belvodex.im.testing.AppDriver;
import com.jalletia.devring.DevRing;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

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
}
