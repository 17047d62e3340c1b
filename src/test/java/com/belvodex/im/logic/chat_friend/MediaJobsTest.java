package com.belvodex.im.logic.chat_friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.Manifest;
import android.app.AppOpsManager;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodex.im.R;
import com.belvodex.im.custom.view.bottomview.ChatBottomView;
import com.belvodex.im.logic.ChatSteps;
import com.belvodex.im.logic.chat_friend.sendfile.BigFileViewerActivity;
import com.belvodex.im.logic.chat_friend.sendfile.ReceivedFileHelper;
import com.belvodex.im.logic.chat_friend.sendshortvideo.ReceivedShortVideoHelper;
import com.belvodex.im.testing.AppDriver;
import com.selsatec.android.shortvideo.ShortVideoPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

/** Media jobs of a private chat from the app's start: files, and a received file opened. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MediaJobsTest {

    private ChatSteps s;

    @Before
    public void setUp() throws Exception {
        s = new ChatSteps();
        s.logIn();
    }

    @After
    public void tearDown() throws Exception {
        s.driver.shutdown();
    }

    /** A file in the device's downloads, as the files tab lists it. */
    private static File download(String name, String content) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content.getBytes("UTF-8"));
        }
        return f;
    }

    /** Picks the file in the input bar's files tab and sends it; returns the file frame. */
    private JSONObject sendFile(PrivateChatActivity chat, String name) throws Exception {
        View sheet = s.sheetTab(chat, chat.getString(R.string.chat_bottom_files_string));
        s.driver.waitUntil("the file listed", () -> AppDriver.withText(sheet, name) != null);
        s.driver.tapText(sheet, name);
        s.driver.tap(sheet.findViewById(R.id.file_send_button));
        s.driver.waitUntil("the file frame", () -> s.sentFrame(14) != null);
        return s.sentFrame(14);
    }

    /** A file from the phone is uploaded and goes out as a file message naming it. */
    @Test
    public void sendFile() throws Exception {
        download("report.txt", "quarterly numbers");
        JSONObject f = sendFile(s.openChat(), "report.txt");
        assertEquals("report.txt", f.getString("mediaName"));
        assertNotNull(f.getString("media"));
    }

    /** With the storage permission granted but no all-files access, the files tab still lists the phone's files. */
    @Test
    public void filesTabWithStoragePermission() throws Exception {
        download("notes.txt", "agenda");
        shadowOf(s.driver.app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                s.driver.app.getApplicationInfo().uid, s.driver.app.getPackageName(), AppOpsManager.MODE_IGNORED);
        shadowOf(s.driver.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        PrivateChatActivity chat = s.openChat();
        View sheet = s.sheetTab(chat, chat.getString(R.string.chat_bottom_files_string));
        s.driver.waitUntil("the file listed", () -> AppDriver.withText(sheet, "notes.txt") != null);
    }

    /** A received file is downloaded from its message and opened with the device's viewer. */
    @Test
    public void openReceivedFile() throws Exception {
        download("report.txt", "quarterly numbers");
        PrivateChatActivity chat = s.openChat();
        JSONObject mine = sendFile(chat, "report.txt");
        // the friend sends the same stored file back under another name
        s.driver.server.peerSend(s.friend, s.me, 0, 14, mine.getString("txt"), "media", mine.getString("media"),
                "mediaName", "minutes.txt", "mediaMd5", mine.getString("mediaMd5"), "mediaFileLength", mine.getLongValue("mediaFileLength"));
        s.driver.waitUntil("the received file", () -> AppDriver.shows(chat, "minutes.txt"));
        s.driver.tapText(chat.getWindow().getDecorView(), "minutes.txt");
        BigFileViewerActivity viewer = s.driver.nextOf(BigFileViewerActivity.class);
        s.driver.tap(viewer.findViewById(R.id.big_file_viewer_activity_oprBtn));
        File saved = new File(ReceivedFileHelper.getReceivedFileSavedDirHasSlash() + "minutes.txt");
        s.driver.waitUntil("the download", () -> saved.length() == "quarterly numbers".length());
        s.driver.settle(300);
        s.driver.tap(viewer.findViewById(R.id.big_file_viewer_activity_oprBtn));
        Intent open = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
    }

    /** A held talk button records a voice message, sent with its length when let go. */
    @Test
    public void sendVoice() throws Exception {
        shadowOf(s.driver.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PrivateChatActivity chat = s.openChat();
        ChatBottomView bar = ChatSteps.bar(chat);
        s.driver.tap(bar.binding.chatBottomVoice);
        View talk = bar.binding.chatBottomSpeak;
        s.driver.settle(200);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        s.driver.settle(100);
        // the device's recorder writes the take to the file the app named
        String path = bar.recordController.manager.filePath;
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[2048]);
        }
        s.driver.settle(2200);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 2200, MotionEvent.ACTION_UP, 5, 5, 0));
        s.driver.waitUntil("the voice frame", () -> s.sentFrame(15) != null);
        // the length goes in whole seconds
        assertTrue(s.sentFrame(15).getIntValue("mediaRuntime") >= 1);
        assertNotNull(s.sentFrame(15).getString("media"));
    }

    /** In the input bar's photos tab (the device's gallery), ticks the first item and taps send. */
    private PrivateChatActivity sendFromGallery() throws Exception {
        shadowOf(s.driver.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        PrivateChatActivity chat = s.openChat();
        View sheet = s.sheetTab(chat, chat.getString(R.string.chat_bottom_photos_string));
        // the grid holds the camera cell first, then the gallery's items
        s.driver.waitUntil("the gallery", () -> grid(sheet) != null && grid(sheet).getChildCount() > 1);
        for (int i = 1; i < grid(sheet).getChildCount(); i++) {
            s.driver.tap(grid(sheet).getChildAt(i).findViewById(com.luck.picture.lib.R.id.btnCheck));
        }
        s.driver.waitUntil("the item ticked", () -> grid(sheet).getChildAt(1).findViewById(com.luck.picture.lib.R.id.tvCheck).isSelected());
        // the picker's send view keeps its unselected look here (a styling matter of the library), so it is clicked as is
        sheet.findViewById(com.luck.picture.lib.R.id.ps_complete_select).performClick();
        s.driver.settle(300);
        return chat;
    }

    private static RecyclerView grid(View sheet) {
        return ChatSteps.find(sheet, RecyclerView.class);
    }

    /** Two pictures picked in the input bar's gallery are uploaded and go out as one image message; the same received shows. */
    @Test
    public void sendImage() throws Exception {
        DeviceMediaStore.install();
        DeviceMediaStore.addPicture(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"),
                "beach.jpg", 0xFF2196F3);
        DeviceMediaStore.addPicture(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"),
                "dunes.jpg", 0xFFFF9800);
        sendFromGallery();
        s.driver.waitUntil("the image frame", () -> s.sentFrame(6) != null);
        assertEquals(2, s.sentFrame(6).getJSONArray("medias").size());
        assertNotNull(s.sentFrame(6).getJSONArray("medias").getJSONObject(0).getString("url"));
        // the friend sends the two pictures back
        s.driver.server.peerSend(s.friend, s.me, 0, 6, "", "medias", s.sentFrame(6).getJSONArray("medias"));
        s.driver.waitUntil("the received pictures", () -> s.stored().stream().anyMatch(m -> m.getMsgType() == 6 && s.friend.equals(m.getFid())));
        s.driver.settle(500);
    }

    /** A clip picked in the gallery is uploaded and goes out as a short-video message with its length. */
    @Test
    public void sendShortVideo() throws Exception {
        DeviceMediaStore.install();
        DeviceMediaStore.addClip(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"),
                "party.mp4", 4000);
        PrivateChatActivity chat = sendFromGallery();
        s.driver.waitUntil("the short-video frame", () -> s.sentFrame(16) != null);
        assertNotNull(s.sentFrame(16).getString("media"));
        // the sent clip's bubble plays it
        s.driver.tap(chat.findViewById(R.id.chat_content_main_layout));
        ShortVideoPlayerActivity player = s.driver.nextOf(ShortVideoPlayerActivity.class);
        assertTrue(player.findViewById(R.id.bb_common_short_video_player_ac_videoView).isShown());
    }

    /** A received clip whose download breaks off midway leaves no file under its md5 in the cache. */
    @Test
    public void brokenVideoDownloadIsNotCached() throws Exception {
        MockWebServer host = new MockWebServer();
        host.enqueue(new MockResponse().setBody(new Buffer().write(new byte[64 * 1024]))
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        host.start();
        String md5 = "0cc175b9c0f1b6a831c399e269772661";
        PrivateChatActivity chat = s.openChat();
        s.driver.server.peerSend(s.friend, s.me, 0, 16, "", "media", host.url("/clip.mp4").toString(),
                "mediaName", "clip.mp4", "mediaMd5", md5, "mediaFileLength", 64 * 1024);
        s.driver.waitUntil("the received clip", () -> chat.findViewById(R.id.chat_content_main_layout) != null);
        s.driver.tap(chat.findViewById(R.id.chat_content_main_layout));
        ShortVideoPlayerActivity player = s.driver.nextOf(ShortVideoPlayerActivity.class);
        s.driver.waitUntil("the failed download", () -> AppDriver.shows(player, player.getString(R.string.ShortVideoPlayerActivity_load_failed)));
        host.shutdown();
        assertFalse(new File(ReceivedShortVideoHelper.getShortVideoCachePathByMd5(player, md5)).exists());
    }

    /** A player closed while its clip still downloads plays nothing afterwards and leaves no part of the clip in the cache. */
    @Test
    public void closedPlayerDuringDownloadPlaysNothing() throws Exception {
        MockWebServer host = new MockWebServer();
        host.enqueue(new MockResponse().setBody(new Buffer().write(new byte[128 * 1024]))
                .throttleBody(8 * 1024, 100, TimeUnit.MILLISECONDS));
        host.start();
        String md5 = "92eb5ffee6ae2fec3ad71c777531578f";
        PrivateChatActivity chat = s.openChat();
        s.driver.server.peerSend(s.friend, s.me, 0, 16, "", "media", host.url("/clip.mp4").toString(),
                "mediaName", "clip.mp4", "mediaMd5", md5, "mediaFileLength", 128 * 1024);
        s.driver.waitUntil("the received clip", () -> chat.findViewById(R.id.chat_content_main_layout) != null);
        s.driver.tap(chat.findViewById(R.id.chat_content_main_layout));
        ActivityController<ShortVideoPlayerActivity> screen = Robolectric.buildActivity(ShortVideoPlayerActivity.class,
                s.driver.started(ShortVideoPlayerActivity.class)).setup();
        ShortVideoPlayerActivity player = screen.get();
        File cached = new File(ReceivedShortVideoHelper.getShortVideoCachePathByMd5(player, md5));
        s.driver.waitUntil("the download under way", () -> cached.length() > 0);
        s.driver.tap(player.findViewById(R.id.bb_common_short_video_player_ac_closeBtn));
        // the system ends the closed screen
        screen.pause().stop().destroy();
        s.driver.settle(3000);
        host.shutdown();
        assertNotEquals(View.VISIBLE, player.findViewById(R.id.bb_common_short_video_player_ac_viewVideoFL).getVisibility());
        assertFalse(cached.exists());
    }
}
