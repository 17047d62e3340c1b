package com.belvodex.im.logic.alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.belvodex.im.R;
import com.belvodex.im.logic.ChatSteps;
import com.belvodex.im.testing.AppDriver;
import com.belvodex.im.logic.chat_group.GroupAddActivity;
import com.belvodex.im.logic.chat_group.GroupChatActivity;
import com.belvodex.im.logic.sns.FriendInfoActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** From the app's start: the scanner reads a user's or a group's QR code off the camera. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ScanJobsTest {

    private ChatSteps s;
    private String carol;
    private String dave;
    private String club;

    @Before
    public void setUp() throws Exception {
        s = new ChatSteps();
        carol = s.driver.server.addUser("13800000003", "secret3", "Carol");
        dave = s.driver.server.addUser("13800000004", "secret4", "Dave");
        club = s.driver.server.createGroup(dave, "Club", s.friend);
        shadowOf(s.driver.app).grantPermissions(Manifest.permission.CAMERA);
        s.logIn();
    }

    @After
    public void tearDown() throws Exception {
        s.driver.shutdown();
    }

    /** Discover tab, scan: the scanner's camera preview shows the code, one frame is decoded. */
    private void scan(String code) throws Exception {
        s.driver.tab(s.main, 2);
        s.driver.tap(s.main.findViewById(R.id.discover_page_scan_qr_code));
        ScanningActivity scanner = s.driver.nextOf(ScanningActivity.class);
        SurfaceView preview = scanner.findViewById(R.id.scan_preview);
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(preview.getHolder());
        }
        Camera camera = scanner.getCameraManager().camera;
        Camera.Size size = camera.getParameters().getPreviewSize();
        s.driver.settle(200);
        shadowOf(camera).invokePreviewCallback(frame(code, size.width, size.height));
    }

    /**
     * A landscape NV21 preview frame (w x h) whose picture, seen upright as the portrait scanner
     * turns it, holds the QR code in its middle on white.
     */
    private static byte[] frame(String code, int w, int h) throws Exception {
        int side = Math.min(w, h) * 6 / 10;
        BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, side, side);
        byte[] data = new byte[w * h * 3 / 2];
        Arrays.fill(data, (byte) 255);
        // the portrait picture is h wide and w tall; its pixel (px, py) is landscape (py, h-1-px)
        int left = (h - side) / 2;
        int top = (w - side) / 2;
        for (int py = 0; py < side; py++) {
            for (int px = 0; px < side; px++) {
                if (qr.get(px, py)) {
                    int x = top + py;
                    int y = h - 1 - (left + px);
                    data[x + y * w] = 0;
                }
            }
        }
        return data;
    }

    /** A user's code opens that user's profile, from where the friend request goes. */
    @Test
    public void scanUserCode() throws Exception {
        scan(s.driver.server.apiUrl() + "/api/general/getQRcode/" + carol + "/user");
        FriendInfoActivity info = s.driver.nextOf(FriendInfoActivity.class);
        s.driver.waitUntil("Carol's profile", () -> AppDriver.shows(info, "Carol"));
    }

    /** A group's code opens the join screen; joining makes this user a member and opens the group chat. */
    @Test
    public void scanGroupCodeAndJoin() throws Exception {
        scan(s.driver.server.apiUrl() + "/api/general/getQRcode/" + club + "/group/" + dave);
        GroupAddActivity join = s.driver.nextOf(GroupAddActivity.class);
        s.driver.waitUntil("the group's name", () -> AppDriver.shows(join, "Club"));
        s.driver.tap(join.findViewById(R.id.bb_btn_join));
        GroupChatActivity group = s.driver.nextOf(GroupChatActivity.class);
        assertEquals(club, group.groupId);
    }

    /** Another device's login code opens the confirm screen; confirming logs that device in as this user. */
    @Test
    public void scanLoginCodeAndConfirm() throws Exception {
        String uuid = s.driver.server.qrLoginCode();
        scan(s.driver.server.apiUrl() + "/qrcodelogin?type=qrcodelogin&uuid=" + uuid);
        QrloginActivity login = s.driver.nextOf(QrloginActivity.class);
        s.driver.tapText(login.getWindow().getDecorView(), login.getString(R.string.qrlogin_confirm));
        s.driver.waitUntil("the confirmation", () -> login.getString(R.string.qrlogin_done).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(s.me, s.driver.server.qrLoginConfirmedBy(uuid));
    }
}
