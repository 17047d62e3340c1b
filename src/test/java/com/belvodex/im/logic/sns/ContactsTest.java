/*
 * Drives the contacts screens end to end through AppDriver and its server, logged in as Alice, who
 * starts with Bob and Zoe as friends. Tests that need more users add them on the server before
 * logging in. Each test then reaches its screen from the main activity's contacts tab with
 * ContactSteps, or starts it directly, and checks views, toasts or the next activity opened. The
 * main looper is paused, so the driver's waitUntil, settle and nextOf stand between each action
 * and the check that depends on its result.
 */
package com.belvodex.im.logic.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.custom.view.SideBar;
import com.belvodex.im.logic.alarm.ScanningActivity;
import com.belvodex.im.logic.chat_friend.FriendFragment;
import com.belvodex.im.logic.launch.MainActivity;
import com.belvodex.im.testing.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.text.MessageFormat;

/** Contacts: the list with its index, finding a user, a profile, and a friend request. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ContactsTest {

    /**
     * A new driver is made before each test and shut down after it, so no server state carries
     * over between tests.
     */
    private AppDriver d;
    /**
     * User ids handed back by the server; me is Alice, whose number logIn() uses.
     */
    private String me;
    private String bob;
    private String zoe;

    @Before
    public void setUp() throws Exception {
        d = new AppDriver();
        me = d.server.addUser("13700000001", "pass1234", "Alice");
        bob = d.server.addUser("13700000002", "pass1234", "Bob");
        zoe = d.server.addUser("13700000003", "pass1234", "Zoe");
        // Both friendships are set on the server before any login, so the contacts list has them
        // from its first load.
        d.server.befriend(me, bob);
        d.server.befriend(me, zoe);
    }

    @After
    public void tearDown() throws Exception {
        d.shutdown();
    }

    private MainActivity logIn() throws Exception {
        return d.logIn("13700000001", "pass1234");
    }

    /** The contacts tab lists the friends by letter; the side index jumps to a letter's row. */
    @Test
    public void contactsListWithIndex() throws Exception {
        // Each name gets a distinct number from its length and first char: "Cat" gives 1000 +
        // 3*100 + 67 = 1367, so "13700001367", and "Bea" gives 1366. None of these clash with the
        // three numbers from setUp.
        for (String name : new String[]{"Cat", "Dan", "Eve", "Finn", "Gus", "Hal", "Ian", "Jo", "Bram", "Bea", "邹静"}) {
            d.server.befriend(me, d.server.addUser("1370000" + (1000 + name.length() * 100 + name.charAt(0)), "pass1234", name));
        }
        FriendFragment contacts = ContactSteps.contacts(d, logIn());
        RecyclerView list = contacts.getView().findViewById(R.id.recylerview);
        d.waitUntil("Bob listed", () -> AppDriver.row(list, "Bob") != null);
        // Names under one letter must keep their own alphabetical order, compared by their
        // position among the list's laid-out children.
        assertTrue("Bea, Bob, Bram under B", list.indexOfChild(AppDriver.row(list, "Bea")) < list.indexOfChild(AppDriver.row(list, "Bob"))
                && list.indexOfChild(AppDriver.row(list, "Bob")) < list.indexOfChild(AppDriver.row(list, "Bram")));
        // Rows exist only while on screen, so with thirteen friends plus letter headers Zoe's row
        // is not yet built.
        assertNull("Zoe is out of sight before the jump", AppDriver.row(list, "Zoe"));
        SideBar index = contacts.getView().findViewById(R.id.sidebar);
        // The vertical centre of slot 25 when the index's height is split evenly among LETTERS;
        // the assertion below expects that slot to be Z.
        float zRow = index.getHeight() * 25.5f / SideBar.LETTERS.length;
        // A single down event at the index's horizontal centre is all the jump needs here.
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, index.getWidth() / 2f, zRow, 0));
        // Lets the scroll and the letter overlay update run on the paused looper.
        d.settle(300);
        assertEquals("Z", ((TextView) contacts.getView().findViewById(R.id.friend_page_list_index_show)).getText().toString());
        assertNotNull("Zoe's row shows after the jump", AppDriver.row(list, "Zoe"));
        // The footer is the adapter's last item, and it is built only once scrolled into view.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Thirteen is Bob and Zoe plus the eleven names added above.
        d.waitUntil("the footer counts thirteen friends", () -> AppDriver.row(list, "13" + d.app.getString(R.string.FriendFragment2)) != null);
        // The Chinese name must sort after Zoe, under Z.
        assertTrue("邹静 (Zou) after Zoe", AppDriver.row(list, "邹静") != null
                && list.indexOfChild(AppDriver.row(list, "Zoe")) < list.indexOfChild(AppDriver.row(list, "邹静")));
    }

    /** The find-friends form (no route leads there) states the friend limit; a random search lists a stranger. */
    @Test
    public void findFriends() throws Exception {
        // Carl is no friend of Alice, so the random search has a stranger to list.
        d.server.addUser("13700000009", "pass1234", "Carl");
        logIn();
        // Started by intent because no screen in the app opens this form.
        FindFriendFormActivity form = (FindFriendFormActivity) d.start(new Intent(d.app, FindFriendFormActivity.class));
        // The hint is the string resource with the friend limit filled in; the test expects 5000.
        assertTrue(AppDriver.shows(form, MessageFormat.format(d.app.getString(R.string.sns_find_firend_form_random_search_hint), "5000")));
        d.tap(form.searchButton);
        FindFriendResultActivity2 result = d.nextOf(FindFriendResultActivity2.class);
        d.waitUntil("Carl listed", () -> AppDriver.row(result.recyclerView, "Carl") != null);
    }

    /** Add friend (title menu) finds a user by phone number and opens the profile. */
    @Test
    public void searchUserOpensProfile() throws Exception {
        String carl = d.server.addUser("13700000009", "pass1234", "Carl");
        FriendFragment contacts = ContactSteps.contacts(d, logIn());
        SearchFriendActivity search = openSearch(contacts);
        d.tap(search.findViewById(R.id.bb_mLinSearch));
        search.searchEdit.setText("13700000009");
        // Fires the keyboard's search action, which is what starts the lookup.
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        FriendInfoActivity profile = d.nextOf(FriendInfoActivity.class);
        // The profile must be for the uid the server gave Carl, not only a user with his name.
        assertEquals(carl, profile.friend.getUserUid());
        assertEquals("Carl", ((TextView) profile.findViewById(R.id.friend_info_nickname)).getText().toString());
        // Only a non-friend's profile shows the add button; friendProfile checks the reverse for
        // Bob.
        assertTrue("a stranger gets the add button", profile.findViewById(R.id.friend_info_add_friend_btn).isShown());
    }

    /** Add friend refused: an unknown number shows the server's message in place of the hint row. */
    @Test
    public void searchUnknownUserShowsMessage() throws Exception {
        SearchFriendActivity search = openSearch(ContactSteps.contacts(d, logIn()));
        d.tap(search.findViewById(R.id.bb_mLinSearch));
        search.searchEdit.setText("13799999999");
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView empty = search.findViewById(R.id.bb_mTvEmpty);
        d.waitUntil("the not-found message", empty::isShown);
        // The text is the server's own refusal, not a string from the app.
        assertEquals("user not found", empty.getText().toString());
    }

    /** Tapping a friend's avatar in the list opens the friend's profile with the remark row. */
    @Test
    public void friendProfile() throws Exception {
        FriendInfoActivity profile = ContactSteps.profileOf(d, ContactSteps.contacts(d, logIn()), "Bob");
        assertEquals("Bob", ((TextView) profile.findViewById(R.id.friend_info_nickname)).getText().toString());
        assertTrue(profile.findViewById(R.id.friend_info_remark).isShown());
        // Bob is already a friend, so the remark row shows and the add button does not.
        assertTrue(!profile.findViewById(R.id.friend_info_add_friend_btn).isShown());
    }

    /** From a stranger's profile, the add form sends the request; the form closes with OK. */
    @Test
    public void sendFriendRequest() throws Exception {
        d.server.addUser("13700000009", "pass1234", "Carl");
        SearchFriendActivity search = openSearch(ContactSteps.contacts(d, logIn()));
        d.tap(search.findViewById(R.id.bb_mLinSearch));
        search.searchEdit.setText("13700000009");
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        FriendInfoActivity profile = d.nextOf(FriendInfoActivity.class);
        d.tap(profile.findViewById(R.id.friend_info_add_friend_btn));
        AddFriendSureActivity form = d.nextOf(AddFriendSureActivity.class);
        ((EditText) form.findViewById(R.id.bb_mEditText)).setText("hello from Alice");
        d.tap(form.findViewById(R.id.bb_submit));
        // Submitting sends the request first, and the form finishes only once the server has
        // accepted it.
        d.waitUntil("the form to close", form::isFinishing);
        // The form reports its success to the profile through its result code.
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(form).getResultCode());
    }

    /** The contacts menu's scan reads a user's QR code off the camera and opens that user's profile. */
    @Test
    public void scanUserCode() throws Exception {
        String carl = d.server.addUser("13700000009", "pass1234", "Carl");
        // Granted before login so the scan screen finds the camera permission already held.
        org.robolectric.Shadows.shadowOf(d.app).grantPermissions(android.Manifest.permission.CAMERA);
        FriendFragment contacts = ContactSteps.contacts(d, logIn());
        d.tap(((com.wuhenzhizao.titlebar.widget.CommonTitleBar) contacts.getView().findViewById(R.id.friend_page_title_bar)).getRightCustomView());
        PopupWindow menu = org.robolectric.Shadows.shadowOf(d.app).getLatestPopupWindow();
        d.tapText(menu.getContentView(), d.app.getString(R.string.home_menu_scan_qrcode_string));
        ScanningActivity scan = d.nextOf(ScanningActivity.class);
        android.view.SurfaceView preview = scan.findViewById(R.id.scan_preview);
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = org.robolectric.Shadows.shadowOf(preview).getFakeSurfaceHolder();
        // The fake surface never reports itself ready, so each registered callback is told by
        // hand; the screen's camera is read only after this.
        for (android.view.SurfaceHolder.Callback c : holder.getCallbacks()) {
            c.surfaceCreated(holder);
        }
        android.hardware.Camera camera = scan.getCameraManager().camera;
        // The frame must match the preview size the screen set, or the decoder would read the
        // bytes with the wrong row width.
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        // The code carries the server's user QR link for Carl and is sized to 60% of the shorter
        // side, for instance 288 pixels on a 640x480 preview.
        com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter().encode(
                d.server.apiUrl() + "/api/general/getQRcode/" + carl + "/user/" + carl,
                com.google.zxing.BarcodeFormat.QR_CODE, Math.min(w, h) * 6 / 10, Math.min(w, h) * 6 / 10);
        // One NV21 preview frame, the camera's default format: w*h luminance bytes, then half as
        // many chroma bytes.
        byte[] frame = new byte[w * h * 3 / 2];
        // All bytes are set to full brightness, so the background reads as white.
        java.util.Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // Writes the code centred in the luminance plane, black for set modules; on
                // 640x480 with a 288 code it starts at row 96, column 176.
                frame[(y + (h - code.getHeight()) / 2) * w + x + (w - code.getWidth()) / 2] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        // Delivers the frame to the screen's preview callback, which decodes it.
        org.robolectric.Shadows.shadowOf(camera).invokePreviewCallback(frame);
        FriendInfoActivity profile = d.nextOf(FriendInfoActivity.class);
        assertEquals(carl, profile.friend.getUserUid());
        // The profile records that it was opened from a scan.
        assertTrue("added by scan", profile.isScanCode);
    }

    /**
     * Opens the contacts title bar's right menu and picks add friend, which leads to the user
     * search.
     */
    private SearchFriendActivity openSearch(FriendFragment contacts) throws Exception {
        d.tap(((com.wuhenzhizao.titlebar.widget.CommonTitleBar) contacts.getView().findViewById(R.id.friend_page_title_bar)).getRightCustomView());
        PopupWindow menu = org.robolectric.Shadows.shadowOf(d.app).getLatestPopupWindow();
        d.tapText(menu.getContentView(), d.app.getString(R.string.home_menu_add_friend_string));
        return d.nextOf(SearchFriendActivity.class);
    }
}
