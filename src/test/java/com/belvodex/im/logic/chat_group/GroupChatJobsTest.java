package com.belvodex.im.logic.chat_group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.belvodex.im.R;
import com.belvodex.im.logic.ChatSteps;
import com.belvodex.im.logic.chat_friend.DeviceMediaStore;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.testing.AppDriver;
import com.belvodex.im.logic.group.GroupMemberCallActivity;
import com.belvodex.im.testing.Peer;
import com.belvodex.im.custom.view.bottomview.ChatBottomView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.File;

/** Group chat jobs from the app's start: messages with @-mentions, receiving, recall. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GroupChatJobsTest {

    private ChatSteps s;
    private String gId;

    @Before
    public void setUp() throws Exception {
        s = new ChatSteps();
        gId = s.driver.server.createGroup(s.me, "Team", s.friend);
        s.logIn();
    }

    @After
    public void tearDown() throws Exception {
        s.driver.shutdown();
    }

    /** The group chat turned (made again from its saved state) while the input bar's red-packet tab is open comes back. */
    @Test
    public void turnWithRedPacketTabOpen() throws Exception {
        GroupChatActivity group = s.openGroup("Team");
        s.sheetTab(group, group.getString(R.string.chat_bottom_red_pack_string));
        Bundle saved = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(group, saved);
        GroupChatActivity turned = Robolectric.buildActivity(GroupChatActivity.class, group.getIntent()).setup(saved).get();
        s.driver.settle(300);
        assertNull(turned.getSupportFragmentManager().findFragmentByTag("BottomSheet"));
    }

    /** A typed @ picks a member; the message goes to the group with that member reminded. */
    @Test
    public void mentionMember() throws Exception {
        GroupChatActivity group = s.openGroup("Team");
        EditText input = ChatSteps.bar(group).getEditView();
        input.setText("hi ");
        input.append("@");
        GroupMemberCallActivity pick = s.driver.nextOf(GroupMemberCallActivity.class);
        s.driver.waitUntil("the members", () -> AppDriver.shows(pick, "Bob"));
        s.driver.tapText(pick.getWindow().getDecorView(), "Bob");
        s.driver.returnTo(group, pick);
        assertEquals("hi @Bob ", input.getText().toString());
        s.driver.tap(ChatSteps.bar(group).getSendButton());
        s.driver.waitUntil("the group frame", () -> s.sentFrame(5) != null);
        assertEquals(gId, s.sentFrame(5).getString("gId"));
        assertEquals(s.friend, s.sentFrame(5).getString("remind"));
    }

    /** Receiving in a group: a member's message shows on the chat list and in the group chat. */
    @Test
    public void receiveInGroup() throws Exception {
        s.driver.server.peerSend(s.friend, gId, 2, 5, "hello team");
        s.driver.waitUntil("the group row", () -> AppDriver.shows(s.main, "hello team"));
        s.driver.tapText(s.main.getWindow().getDecorView(), "hello team");
        GroupChatActivity group = s.driver.nextOf(GroupChatActivity.class);
        s.driver.waitUntil("the message in the group", () -> AppDriver.shows(group, "hello team"));
    }

    /** A 4 s clip picked in the group's gallery tab shows as 4 s long in the sender's chat while it uploads. */
    @Test
    public void sendVideoFromGallery() throws Exception {
        shadowOf(s.driver.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        DeviceMediaStore.install();
        DeviceMediaStore.addClip(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"),
                "party.mp4", 4000);
        GroupChatActivity group = s.openGroup("Team");
        View sheet = s.sheetTab(group, group.getString(R.string.chat_bottom_photos_string));
        s.driver.waitUntil("the gallery", () -> ChatSteps.find(sheet, RecyclerView.class) != null
                && ChatSteps.find(sheet, RecyclerView.class).getChildCount() > 1);
        s.driver.tap(ChatSteps.find(sheet, RecyclerView.class).getChildAt(1).findViewById(com.luck.picture.lib.R.id.btnCheck));
        sheet.findViewById(com.luck.picture.lib.R.id.ps_complete_select).performClick();
        // the bubble shows at once; the upload's answer comes later
        s.driver.waitUntil("the video in the chat", () -> group.messages.stream().anyMatch(m -> m.getMsgType() == 16));
        Message shown = group.messages.stream().filter(m -> m.getMsgType() == 16).findFirst().get();
        assertEquals(4, shown.getMediaRuntime());
        s.driver.waitUntil("the short-video frame", () -> s.sentFrame(16) != null);
    }

    /** A member's message marks the group's row with the mention only when it mentions this user. */
    @Test
    public void mentionedByMember() throws Exception {
        s.driver.server.peerSend(s.friend, gId, 2, 5, "@Carl look", "remind", "99999");
        s.driver.waitUntil("the plain row", () -> AppDriver.shows(s.main, "@Carl look"));
        s.driver.server.peerSend(s.friend, gId, 2, 5, "@Alice look", "remind", s.me);
        s.driver.waitUntil("the marked row",
                () -> AppDriver.shows(s.main, "[" + s.main.getString(R.string.MsgBody4Group2) + "] @Alice look"));
    }

    /** A recall in the group sends the recall frame and takes the message out of the chat. */
    @Test
    public void recallInGroup() throws Exception {
        GroupChatActivity group = s.openGroup("Team");
        s.send(group, "wrong team");
        s.driver.waitUntil("the ack", () -> s.storedText("wrong team") != null && s.storedText("wrong team").getSendStatus() == 1);
        String fp = s.storedText("wrong team").getFp();
        s.menu(group.getWindow().getDecorView(), "wrong team", group.getString(R.string.ChatActivity2));
        s.driver.waitUntil("the recall frame", () -> s.sentFrame(98) != null);
        assertEquals(fp, s.sentFrame(98).getString("sourceFp"));
        s.driver.waitUntil("the message gone from the chat", () -> !AppDriver.shows(group, "wrong team"));
    }

    /** Ban rule: in a group the owner silenced, a member's input is replaced by the ban tip and cannot send. */
    @Test
    public void bannedGroupSilencesMember() throws Exception {
        String bobs = s.driver.server.createGroup(s.friend, "Bobs", s.me);
        new Peer(s.driver.server, "13800000002", "Bob", "secret2")
                .call("api/group/groupBanned", "bannedGroupId", bobs, "bannedType", "0");
        GroupChatActivity group = s.openGroup("Bobs");
        ChatBottomView bar = ChatSteps.bar(group);
        s.driver.waitUntil("the ban tip", () -> bar.binding.chatBottomBanSpeech.isShown()
                && group.getString(R.string.total_banned).contentEquals(bar.binding.chatBottomBanSpeech.getText()));
        assertFalse(bar.getSendButton().isEnabled());
        assertFalse(bar.getEditView().isEnabled());
    }

    /** Send-delay rule: in a group with a send interval, a member's send starts the countdown that holds the next one. */
    @Test
    public void sendDelayHoldsNextSend() throws Exception {
        String bobs = s.driver.server.createGroup(s.friend, "Bobs", s.me);
        new Peer(s.driver.server, "13800000002", "Bob", "secret2")
                .call("api/group/setDelaySendMsgPermission", "groupId", bobs, "delaySecond", "30");
        GroupChatActivity group = s.openGroup("Bobs");
        s.send(group, "first");
        s.driver.waitUntil("the first frame", () -> s.sentFrame(5) != null);
        ChatBottomView bar = ChatSteps.bar(group);
        bar.getEditView().setText("second");
        s.driver.waitUntil("the send held", () -> !bar.getSendButton().isEnabled());
    }
}
