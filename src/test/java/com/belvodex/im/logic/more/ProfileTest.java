/*
 * Robolectric tests for the user's own profile, avatar, QR codes and album. setUp registers Cleo
 * and Dan, creates a group named Hikers for Cleo with Dan in it, logs Cleo in and opens the fourth
 * tab, so each test begins on the More page. Changes made in the UI are checked against the
 * server, read back as Cleo through self, and against the app's cached user in UserInforManager.
 * Sharing and forwarding are checked through the intent they start.
 */
package com.belvodex.im.logic.more;

import com.belvodex.im.testing.Peer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.belvodex.im.R;
import com.belvodex.im.logic.InstantMessageActivity;
import com.belvodex.im.logic.group.GroupInfoActivity;
import com.belvodex.im.logic.launch.MainActivity;
import com.belvodex.im.logic.sns.ContactSteps;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.testing.AppDriver;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

/** Profile: edit my profile, change my avatar, my QR code, my album. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProfileTest {

    /**
     * Cleo's phone number, used both to log in and for the Peer in self.
     */
    private static final String MOBILE = "13800000301";
    private AppDriver d;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        d = new AppDriver();
        String me = d.server.addUser(MOBILE, Me.PASSWORD, "Cleo");
        // Dan is registered here as well, which lets takenChatIdRefused give him a chat id and
        // groupQrCode find a group with a member.
        d.server.createGroup(me, "Hikers", d.server.addUser("13800000303", Me.PASSWORD, "Dan"));
        main = d.logIn(MOBILE, Me.PASSWORD);
        d.tab(main, 3);
    }

    @After
    public void tearDown() throws Exception {
        d.shutdown();
    }

    private UserInfoActivity openProfile() throws Exception {
        // The right view of the More page's title bar opens the profile screen.
        d.tap(((CommonTitleBar) main.findViewById(R.id.more_page_title_bar)).getRightCustomView());
        return d.nextOf(UserInfoActivity.class);
    }

    private JSONObject self() throws Exception {
        // querySelf, called as Cleo, returns her stored profile as a fastjson JSONObject.
        return (JSONObject) new Peer(d.server, MOBILE, "Cleo").call("api/auth/querySelf");
    }

    @Test
    public void editProfile() throws Exception {
        UserInfoActivity profile = openProfile();
        ((EditText) profile.findViewById(R.id.user_info_page_name_text)).setText("Cleo Park");
        ((EditText) profile.findViewById(R.id.user_info_page_update_whatsup_text)).setText("Out hiking");
        // The sex row opens a dialog; tapping its male entry picks it, and the server then holds
        // "1" for userSex.
        d.tap(profile.findViewById(R.id.user_info_page_sex_btn));
        d.tap(AppDriver.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(R.string.general_male)));
        d.tap(profile.findViewById(R.id.common_title_bar_updata_btn));
        // Only after the save toast are the server and the cached user both checked for the new
        // values.
        d.waitUntil("saved", () -> profile.getString(R.string.user_info_update_success).equals(ShadowToast.getTextOfLatestToast()));
        JSONObject me = self();
        assertEquals("Cleo Park", me.getString("nickname"));
        assertEquals("Out hiking", me.getString("whatsUp"));
        assertEquals("1", me.getString("userSex"));
        assertEquals("Cleo Park", UserInforManager.getInstance().getUserInfo().getNickname());
    }

    @Test
    public void takenChatIdRefused() throws Exception {
        // Dan takes the chat id dan_k first, so Cleo's save of the same id must be refused.
        new Peer(d.server, "13800000303", "Dan").call("api/auth/updateUser", "chatId", "dan_k");
        UserInfoActivity profile = openProfile();
        ((EditText) profile.findViewById(R.id.user_info_page_uid_text)).setText("dan_k");
        d.tap(profile.findViewById(R.id.common_title_bar_updata_btn));
        d.waitUntil("refused", () -> profile.getString(R.string.user_info_update_failure).equals(ShadowToast.getTextOfLatestToast()));
        // Neither the server (under the lower-case key chatid) nor the cached user may hold the
        // refused id.
        assertNotEquals("dan_k", self().getString("chatid"));
        assertNotEquals("dan_k", UserInforManager.getInstance().getUserInfo().getChatId());
    }

    @Test
    public void changeAvatar() throws Exception {
        UserInfoActivity profile = openProfile();
        // The cached avatar version before the change; a saved upload has to change it.
        long before = UserInforManager.getInstance().getUserInfo().getAvatarVersion();
        d.tap(profile.findViewById(R.id.user_info_page_main_more_settings_avatar_view));
        Me.pick(d, Me.photo(d, "me.png", Color.MAGENTA));
        // The cached version must change, and then match the version the server reports.
        d.waitUntil("the avatar saved", () -> UserInforManager.getInstance().getUserInfo().getAvatarVersion() != before);
        assertEquals(UserInforManager.getInstance().getUserInfo().getAvatarVersion(), self().getLongValue("avatarVersion"));
    }

    @Test
    public void avatarOver2MbRefused() throws Exception {
        UserInfoActivity profile = openProfile();
        // The server's avatar version before the attempt, used to prove that nothing new was
        // stored.
        long version = self().getLongValue("avatarVersion");
        File big = new File(d.app.getCacheDir(), "big.png");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // 2097153 bytes is one byte over 2 MB (2 × 1024 × 1024 = 2097152), the smallest size
            // the name's limit refuses.
            f.setLength(2097153);
        }
        d.tap(profile.findViewById(R.id.user_info_page_main_more_settings_avatar_view));
        Me.pick(d, big);
        // The refusal toast is checked right after the pick, with no wait; after 500 ms the server
        // still holds the old version.
        assertEquals(profile.getString(R.string.user_info_avatar_upload_faild2), ShadowToast.getTextOfLatestToast());
        d.settle(500);
        assertEquals(version, self().getLongValue("avatarVersion"));
    }

    @Test
    public void showSaveAndShareMyQrCode() throws Exception {
        d.tap(main.findViewById(R.id.more_page_title_bar_qr_code));
        QRCodeActivity qr = d.nextOf(QRCodeActivity.class);
        assertTrue(AppDriver.shows(qr, "Cleo"));
        // The code image arrives after the screen opens, hence the wait before saving.
        d.waitUntil("the code image", () -> qr.binding.qrImage.getDrawable() != null);
        d.tap(qr.findViewById(R.id.qrcode_page_save));
        assertEquals(qr.getString(R.string.qrcode_save_success), ShadowToast.getTextOfLatestToast());
        d.tap(qr.findViewById(R.id.qrcode_page_share));
        // Share starts InstantMessageActivity with msgType 4 and a messageContext holding the path
        // of a file that must exist.
        Intent share = d.started(InstantMessageActivity.class);
        assertEquals(4, share.getIntExtra("msgType", 0));
        assertTrue(new File(share.getStringExtra("messageContext")).isFile());
    }

    @Test
    public void albumForwardsAPhoto() throws Exception {
        // Cleo posts a moment with contentType 2 and one resource under the server's files path,
        // so her album has a photo to show.
        String url = d.server.apiUrl() + "/files/0/hill.png";
        new Peer(d.server, MOBILE, "Cleo").call("api/circle/release", "contentType", "2",
                "resources", "[{\"resourceUrl\":\"" + url + "\"}]");
        d.tap(main.findViewById(R.id.main_more_album));
        CircleAlbumActivity album = d.nextOf(CircleAlbumActivity.class);
        // The item view exists only once the album has loaded; tapping it opens the dialog that
        // holds the forward entry.
        d.waitUntil("the photo", () -> album.findViewById(R.id.item_item_fiv) != null);
        d.tap(album.findViewById(R.id.item_item_fiv));
        d.tap(AppDriver.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), album.getString(R.string.xpopup_forward)));
        // Forwarding starts InstantMessageActivity with msgType 4 and the photo's URL unchanged as
        // messageContext.
        Intent forward = d.started(InstantMessageActivity.class);
        assertEquals(4, forward.getIntExtra("msgType", 0));
        assertEquals(url, forward.getStringExtra("messageContext"));
    }

    @Test
    public void groupQrCode() throws Exception {
        // Reaches the Hikers group's info screen from the contacts through the ContactSteps
        // helpers.
        GroupInfoActivity info = ContactSteps.groupInfo(d, ContactSteps.contacts(d, main), "Hikers");
        d.tap(info.findViewById(R.id.bb_groupchat_groupinfo_qrcode_btn));
        QRCodeActivity qr = d.nextOf(QRCodeActivity.class);
        assertTrue(AppDriver.shows(qr, "Hikers"));
        // The group's code screen shows the QRCodeActivity1 string as well as the group's name.
        assertTrue(AppDriver.shows(qr, qr.getString(R.string.QRCodeActivity1)));
        d.waitUntil("the group's code image", () -> qr.binding.qrImage.getDrawable() != null);
    }
}
