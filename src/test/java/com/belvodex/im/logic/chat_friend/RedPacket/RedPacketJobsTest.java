package com.belvodex.im.logic.chat_friend.RedPacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvodex.im.R;
import com.google.android.material.tabs.TabLayout;
import com.belvodex.im.custom.view.SeparatedGridPasswordView;
import com.belvodex.im.logic.ChatSteps;
import com.belvodex.im.testing.AppDriver;
import com.belvodex.im.logic.chat_friend.PrivateChatActivity;
import com.belvodex.im.logic.chat_group.GroupChatActivity;
import com.belvodex.im.testing.Peer;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.im.utils.RedDialog;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.logic.chat_friend.utils.Md5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Red-packet jobs from the app's start: the pay password, sending to a friend, and the checks on it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RedPacketJobsTest {

    private static final String PAY = "246810";

    private ChatSteps s;
    private PrivateChatActivity chat;

    @Before
    public void setUp() throws Exception {
        s = new ChatSteps();
        s.driver.server.createGroup(s.me, "Team", s.friend);
        s.logIn();
    }

    @After
    public void tearDown() throws Exception {
        s.driver.shutdown();
    }

    private static void type(Activity a, String digits) {
        ((SeparatedGridPasswordView) a.findViewById(R.id.gpvPassword)).getInputView().setText(digits);
    }

    /** Opens the red-packet tab; a user without a pay password is sent to set one first, here PAY. */
    private View openRedPacketTab() throws Exception {
        chat = s.openChat();
        View sheet = s.sheetTab(chat, chat.getString(R.string.chat_bottom_red_pack_string));
        ChangePayPasswordActivity set = s.driver.nextOf(ChangePayPasswordActivity.class);
        type(set, PAY);
        s.driver.settle(100);
        type(set, PAY);
        s.driver.settle(100);
        s.driver.tap(set.findViewById(R.id.tvFinish));
        s.driver.waitUntil("the pay password set", () -> set.isFinishing());
        return sheet;
    }

    /** Back to the main screen from the friend chat, then the group chat's red-packet tab (first kind). */
    private GroupChatActivity group;

    private View openGroupRedPacketTab() throws Exception {
        chat.finish();
        group = s.openGroup("Team");
        View sheet = s.sheetTab(group, group.getString(R.string.chat_bottom_red_pack_string));
        s.driver.settle(300);
        return sheet;
    }

    /** The shown view with this id under root (pages of a pager hold the same ids), or null. */
    private static View shown(View root, int id) {
        if (root.getId() == id && root.isShown() && root.getGlobalVisibleRect(new android.graphics.Rect())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View v = shown(((android.view.ViewGroup) root).getChildAt(i), id);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Types an amount in the friend red-packet tab, taps send and enters the pay password. */
    private void send(View sheet, String amount, String pay) {
        ((EditText) sheet.findViewById(R.id.bb_edit_money)).setText(amount);
        ((EditText) sheet.findViewById(R.id.bb_edit_blessing)).setText("lucky");
        s.driver.tap(sheet.findViewById(R.id.bb_btn_sendRed));
        android.app.Dialog verify = ShadowDialog.getLatestDialog();
        ((SeparatedGridPasswordView) verify.findViewById(R.id.gpvPassword)).getInputView().setText(pay);
        s.driver.settle(100);
    }

    /** The pay password: the one set on the way to the first red packet is the server's and the app's. */
    @Test
    public void setPayPassword() throws Exception {
        openRedPacketTab();
        assertEquals(Md5Util.toMD5(PAY), UserInforManager.getInstance().getUserInfo().getPayPassword());
    }

    /** A red packet to a friend is paid from the wallet and goes out as a red-packet message. */
    @Test
    public void sendToFriend() throws Exception {
        s.driver.server.giveBalance(s.me, "10");
        View sheet = openRedPacketTab();
        send(sheet, "1.5", PAY);
        s.driver.waitUntil("the red-packet frame", () -> s.sentFrame(7) != null);
        assertNotNull(s.sentFrame(7).getString("redId"));
        assertEquals(s.friend, s.sentFrame(7).getString("tid"));
        s.driver.waitUntil("the red packet in the chat", () -> s.stored().stream().anyMatch(m -> m.getMsgType() == 7));
    }

    /** An unpaid wallet (the billing stand-in's default) refuses the packet: no message goes out. */
    @Test
    public void sendRefusedWithoutBalance() throws Exception {
        View sheet = openRedPacketTab();
        send(sheet, "1.5", PAY);
        s.driver.waitUntil("the refusal", () -> "insufficient balance".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(s.sentFrame(7));
    }

    /** A refused packet closes the progress shown while it was sent, so the user can go on. */
    @Test
    public void refusedPacketClosesProgress() throws Exception {
        View sheet = openRedPacketTab();
        send(sheet, "1.5", PAY);
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        s.driver.waitUntil("the refusal", () -> "insufficient balance".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
    }

    /** A wrong pay password is refused by the server: no message goes out. */
    @Test
    public void sendRefusedWithWrongPayPassword() throws Exception {
        s.driver.server.giveBalance(s.me, "10");
        View sheet = openRedPacketTab();
        send(sheet, "1.5", "135791");
        s.driver.waitUntil("the refusal", () -> "wrong pay password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(s.sentFrame(7));
    }

    /**
     * The canGet rule and the red-packet records: the sender of a friend's red packet cannot open it, its
     * details show instead, and from there the records list it among the sent packets.
     */
    @Test
    public void ownFriendPacketDetailsAndRecords() throws Exception {
        s.driver.server.giveBalance(s.me, "10");
        View sheet = openRedPacketTab();
        send(sheet, "1.5", PAY);
        s.driver.waitUntil("the red packet in the chat", () -> AppDriver.shows(chat, "lucky"));
        s.driver.tapText(chat.getWindow().getDecorView(), "lucky");
        RedDetailsActivity details = s.driver.nextOf(RedDetailsActivity.class);
        s.driver.tap(details.binding.subtitleText);
        RedPacketRecordActivity records = s.driver.nextOf(RedPacketRecordActivity.class);
        s.driver.waitUntil("the sent packet in the records",
                () -> AppDriver.shows(records, "-1.50" + records.getString(R.string.RedDetailsActivity12)));
    }

    /** A red packet to a group (two random shares) goes out as the group's red-packet message. */
    @Test
    public void sendToGroup() throws Exception {
        s.driver.server.giveBalance(s.me, "10");
        openRedPacketTab();
        View sheet = openGroupRedPacketTab();
        // the lucky kind (random shares)
        s.driver.tapText(sheet, group.getString(R.string.RedPacketResult2));
        s.driver.settle(300);
        ((EditText) shown(sheet, R.id.edit_money)).setText("2");
        ((EditText) shown(sheet, R.id.red_num)).setText("2");
        ((EditText) shown(sheet, R.id.edit_blessing)).setText("for all");
        s.driver.tap(shown(sheet, R.id.btn_sendRed));
        ((SeparatedGridPasswordView) ShadowDialog.getLatestDialog().findViewById(R.id.gpvPassword)).getInputView().setText(PAY);
        s.driver.waitUntil("the group red-packet frame", () -> s.sentFrame(7) != null);
        assertEquals(2, s.sentFrame(7).getIntValue("type"));
        s.driver.waitUntil("the red packet in the chat", () -> AppDriver.shows(group, "for all"));
    }

    /** The third kind ("3") is named as such, on the group chat's red-packet tab and on the send screen. */
    @Test
    public void thirdKindTabNamed() throws Exception {
        openRedPacketTab();
        View sheet = openGroupRedPacketTab();
        String third = group.getString(R.string.RedPacketResult3);
        assertEquals(third, ((TabLayout) sheet.findViewById(R.id.red_pack_tab_layout)).getTabAt(2).getText().toString());
        Activity send = s.driver.start(new Intent(group, SendMcRedPacketActivity.class)
                .putExtra("toGroupId", group.group.getGId()).putExtra("groupEntity", group.group));
        assertEquals(third, ((TabLayout) send.findViewById(R.id.bb_tablayout)).getTabAt(2).getText().toString());
    }

    /** An unpaid wallet refuses the group packet: the refusal shows and the progress dialog goes. */
    @Test
    public void groupSendRefusedWithoutBalance() throws Exception {
        openRedPacketTab();
        View sheet = openGroupRedPacketTab();
        ((EditText) shown(sheet, R.id.edit_money)).setText("2");
        ((EditText) shown(sheet, R.id.red_num)).setText("2");
        s.driver.tap(shown(sheet, R.id.btn_sendRed));
        ((SeparatedGridPasswordView) ShadowDialog.getLatestDialog().findViewById(R.id.gpvPassword)).getInputView().setText(PAY);
        s.driver.waitUntil("the refusal", () -> "insufficient balance".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(s.sentFrame(7));
    }

    /** A friend's red packet is opened from the chat; the share lands in this user's details. */
    @Test
    public void openFriendsPacket() throws Exception {
        s.driver.server.giveBalance(s.friend, "10");
        Peer bob = new Peer(s.driver.server, "13800000002", "Bob", "secret2");
        bob.call("api/auth/apiUpdatePayPassword", "oldPassword", "", "password", "112233");
        JSONObject packet = (JSONObject) bob.call("api/redpacks/sendRedPack", "count", "1", "description", "for you",
                "money", "3", "payPassword", "112233", "toId", s.me, "type", "1");
        s.driver.server.peerSend(s.friend, s.me, 0, 7, "for you", "redId", packet.getString("id"), "redPackType", "1",
                "status", "0", "isReceive", "1");
        PrivateChatActivity chat = s.openChat();
        s.driver.waitUntil("the red packet in the chat", () -> AppDriver.shows(chat, "for you"));
        s.driver.tapText(chat.getWindow().getDecorView(), "for you");
        s.driver.waitUntil("the open dialog", () -> ShadowDialog.getLatestDialog() instanceof RedDialog);
        // a readable width: at least half the screen's
        assertTrue(ShadowDialog.getLatestDialog().getWindow().getDecorView().getWidth() >= chat.getResources().getDisplayMetrics().widthPixels / 2);
        s.driver.tap(((RedDialog) ShadowDialog.getLatestDialog()).openButton);
        // the details open after the dialog's animation (at least 1.4 s after the tap)
        s.driver.settle(2000);
        RedDetailsActivity details = s.driver.nextOf(RedDetailsActivity.class);
        assertEquals("3.00", ((TextView) details.findViewById(R.id.bb_get_money_tv)).getText().toString());
    }

    /** The status rule: a group packet another member has taken up opens its details, not the open dialog, and is stored as taken. */
    @Test
    public void takenGroupPacketShowsDetails() throws Exception {
        s.driver.server.addUser("13800000003", "secret3", "Carol");
        Peer carol = new Peer(s.driver.server, "13800000003", "Carol", "secret3");
        String party = s.driver.server.createGroup(s.friend, "Party", s.me, carol.uid);
        s.driver.server.giveBalance(s.friend, "10");
        Peer bob = new Peer(s.driver.server, "13800000002", "Bob", "secret2");
        bob.call("api/auth/apiUpdatePayPassword", "oldPassword", "", "password", "112233");
        JSONObject packet = (JSONObject) bob.call("api/redpacks/sendRedPack", "count", "1", "description", "first come",
                "money", "1", "payPassword", "112233", "toId", party, "type", "2");
        String id = packet.getString("id");
        carol.call("api/redpacks/openRedPacks", "redPackId", id, "toNickname", "Carol", "fromNickname", "Bob");
        s.driver.server.peerSend(s.friend, party, 2, 7, "first come", "redId", id, "redPackType", "2",
                "status", "0", "isReceive", "1");
        GroupChatActivity party1 = s.openGroup("Party");
        s.driver.waitUntil("the red packet in the chat", () -> AppDriver.shows(party1, "first come"));
        s.driver.tapText(party1.getWindow().getDecorView(), "first come");
        s.driver.nextOf(RedDetailsActivity.class);
        assertFalse(ShadowDialog.getLatestDialog() instanceof RedDialog);
        s.driver.waitUntil("the packet stored as taken", () -> "1".equals(s.storedText("first come").getStatus()));
    }
}
