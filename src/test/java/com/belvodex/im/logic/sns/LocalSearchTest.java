/*
 * Forwards a message through the local search of friends and groups. A ChatSteps set up with one
 * friend gets a second friend, Carl, and a group called Carpool. The friend's message is then
 * forwarded from its long-press menu through new chat and search. The search for "Car" must list
 * both Carl and Carpool. Picking Carl must send the message to him, which the server records among
 * Alice's frames.
 */
package com.belvodex.im.logic.sns;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.belvodex.im.R;
import com.belvodex.im.logic.ChatSteps;
import com.belvodex.im.logic.alarm.ChooseForWardSessionActivity;
import com.belvodex.im.logic.alarm.ForwardActivity;
import com.belvodex.im.logic.chat_friend.PrivateChatActivity;
import com.belvodex.im.testing.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The local search of friends and groups, reached from forwarding a message. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LocalSearchTest {

    /**
     * Made inside the test, not in a setUp method, and shut down in tearDown.
     */
    private ChatSteps s;

    @After
    public void tearDown() throws Exception {
        s.driver.shutdown();
    }

    /** Forward, new chat, search: "Car" finds friend Carl and group Carpool; picking Carl forwards the message to him. */
    @Test
    public void searchFriendsAndGroupsToForward() throws Exception {
        s = new ChatSteps();
        String carl = s.addFriend("13800000003", "Carl");
        // The group name shares the prefix "Car" with Carl, so one search matches a friend and a
        // group.
        s.driver.server.createGroup(s.me, "Carpool", s.friend);
        s.logIn();
        // The message comes from the friend, so it shows in the chat opened next.
        s.driver.server.peerSend(s.friend, s.me, 0, 5, "the plan");
        PrivateChatActivity chat = s.openChat();
        s.driver.waitUntil("the message", () -> AppDriver.shows(chat, "the plan"));
        // Picks the forward item from the message's long-press menu.
        s.menu(chat.getWindow().getDecorView(), "the plan", chat.getString(R.string.ChatActivity4));
        ForwardActivity forward = s.driver.nextOf(ForwardActivity.class);
        s.driver.tap(forward.findViewById(R.id.bb_mTvCreateNew));
        ChooseForWardSessionActivity choose = s.driver.nextOf(ChooseForWardSessionActivity.class);
        // The search row is added after the session list has loaded.
        s.driver.waitUntil("the search row", () -> choose.findViewById(R.id.bb_head_search) != null);
        s.driver.tap(choose.findViewById(R.id.bb_head_search));
        SearchLocalFriendActivity search = s.driver.nextOf(SearchLocalFriendActivity.class);
        search.searchEdit.setText("Car");
        ViewGroup results = search.recyclerView;
        s.driver.waitUntil("both found", () -> AppDriver.row(results, "Carl") != null && AppDriver.row(results, "Carpool") != null);
        s.driver.tapText(results, "Carl");
        // A frame sent from Alice to Carl's id with the same text is the forwarded message.
        s.driver.waitUntil("the message forwarded to Carl", () -> {
            for (JSONObject f : s.driver.server.framesFrom(s.me)) {
                if (carl.equals(f.getString("tid")) && "the plan".equals(f.getString("txt"))) {
                    return true;
                }
            }
            return false;
        });
        // The search screen closes itself once the message has been forwarded.
        assertTrue(search.isFinishing());
    }
}
