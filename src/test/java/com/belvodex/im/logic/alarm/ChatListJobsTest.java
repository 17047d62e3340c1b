/*
 * Drives the app's chat list from login in Robolectric with a paused looper, so each step is
 * followed by a wait on the driver. Setup adds a second friend, has both friends send a text
 * before the app logs in so the texts arrive as offline messages, and then waits until both show
 * in the list. Each test long-presses a row through the shared steps, picks a menu item by its
 * string resource, and checks the result in three places: the row's icon views, the friend's chat
 * session held by the IM client, or the messages stored in the database. Every test starts from
 * the same two chat rows, each with one unread message.
 */
package com.belvodex.im.logic.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.logic.ChatSteps;
import com.belvodex.im.testing.AppDriver;
import com.belvodex.im.logic.chat_friend.PrivateChatActivity;
import com.belvodex.im.room.entity.ChatSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * The chat list's jobs from the app's start: offline messages, search, mute, pin, read/unread,
 * delete a chat and clear its history.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatListJobsTest {

    /**
     * Per-test helper that holds the driver, the server, both user ids and the main screen once
     * logged in.
     */
    private ChatSteps s;
    /**
     * Uid of the second friend, used as a message sender, as a search hit and as the forward
     * target.
     */
    private String carol;

    @Before
    public void setUp() throws Exception {
        s = new ChatSteps();
        // Befriended before login, so the app finds this friend and its chat when it starts.
        carol = s.addFriend("13800000003", "Carol");
        // sent while the app is logged out: it comes with the offline messages after login
        s.driver.server.peerSend(s.friend, s.me, 0, 5, "hi alice");
        // The second chat row; pinChat depends on its row being newer than the friend's.
        s.driver.server.peerSend(carol, s.me, 0, 5, "newer");
        s.logIn();
        // Every test assumes both rows are already on screen, so the wait needs both texts, not
        // either one.
        s.driver.waitUntil("the chat rows", () -> AppDriver.shows(s.main, "hi alice") && AppDriver.shows(s.main, "newer"));
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, including failed ones, so nothing from one test leaks into the
        // next.
        s.driver.shutdown();
    }

    /**
     * The friend's session in the chat list, looked up by the friend's gid and the
     * received-message type; it is null once the chat has been deleted.
     */
    private ChatSession session() {
        return MyApplication.getInstance().getIMClientManager().alarmsProvider.getAlarmMessage(s.friendGId, AlarmMessageType.reviceMessage);
    }

    private ViewGroup list() {
        return s.main.findViewById(R.id.recylerview);
    }

    /**
     * False when no row carries the text, so a wait on the negation also passes if the row is gone
     * altogether.
     */
    private boolean rowShows(String text, int viewId) {
        View row = AppDriver.row(list(), text);
        return row != null && row.findViewById(viewId).isShown();
    }

    /** Muting a chat shows the silent mark on its row; the menu then offers unmute. */
    @Test
    public void muteChat() throws Exception {
        // Mute first, then unmute; each wait checks the silent icon's visibility, not the session.
        s.menu(s.main.getWindow().getDecorView(), "Bob", s.main.getString(R.string.alarmsfragment11));
        s.driver.waitUntil("the silent mark", () -> rowShows("Bob", R.id.main_alarms_list_item_silentIconView));
        s.menu(s.main.getWindow().getDecorView(), "Bob", s.main.getString(R.string.alarmsfragment10));
        s.driver.waitUntil("the silent mark gone", () -> !rowShows("Bob", R.id.main_alarms_list_item_silentIconView));
    }

    /** A pinned chat moves above a newer one and shows the pin mark. */
    @Test
    public void pinChat() throws Exception {
        // A third message from the second friend makes its row the newest, so it sorts above the
        // friend's row.
        s.driver.server.peerSend(carol, s.me, 0, 5, "newest");
        // A smaller top means higher on screen; this wait confirms the order before pinning, so
        // the later flip can only come from the pin.
        s.driver.waitUntil("Carol's row on top", () -> AppDriver.shows(s.main, "newest")
                && AppDriver.row(list(), "newest").getTop() < AppDriver.row(list(), "Bob").getTop());
        s.menu(s.main.getWindow().getDecorView(), "Bob", s.main.getString(R.string.alarmsfragment4));
        s.driver.waitUntil("Bob's row on top", () -> AppDriver.row(list(), "Bob").getTop() < AppDriver.row(list(), "newest").getTop());
        // The pin is checked both on the row's icon and in the stored session flag.
        assertTrue(rowShows("Bob", R.id.main_alarms_list_item_alwayTopIconView));
        assertTrue(session().isAlwaysTop());
    }

    /** The unread count goes with mark-read and comes back with mark-unread. */
    @Test
    public void markReadAndUnread() throws Exception {
        // The one offline message from setup is what makes the count visible here.
        assertTrue(rowShows("Bob", R.id.main_alarms_list_item_flagNumView));
        s.menu(s.main.getWindow().getDecorView(), "Bob", s.main.getString(R.string.alarmsfragment3));
        s.driver.waitUntil("the count gone", () -> !rowShows("Bob", R.id.main_alarms_list_item_flagNumView));
        // The session stores the unread count as a string, so the comparison is with "0".
        assertEquals("0", session().getFlagNum());
        s.menu(s.main.getWindow().getDecorView(), "Bob", s.main.getString(R.string.alarmsfragment12));
        s.driver.waitUntil("the count back", () -> rowShows("Bob", R.id.main_alarms_list_item_flagNumView));
    }

    /** Clearing the history keeps the row and drops the messages; deleting the chat drops the row. */
    @Test
    public void clearHistoryAndDeleteChat() throws Exception {
        s.menu(s.main.getWindow().getDecorView(), "Bob", s.main.getString(R.string.general_clear_chat));
        // The history must be gone from both the database and the screen before the row check
        // runs.
        s.driver.waitUntil("the history gone", () -> s.storedText("hi alice") == null && !AppDriver.shows(s.main, "hi alice"));
        // After clearing, the row itself stays.
        assertTrue(AppDriver.shows(s.main, "Bob"));
        s.menu(s.main.getWindow().getDecorView(), "Bob", s.main.getString(R.string.general_delete_chat));
        // Deleting drops the row and every stored message whose gid is the friend's.
        s.driver.waitUntil("the row and the messages gone", () -> !AppDriver.shows(s.main, "Bob")
                && s.stored().stream().noneMatch(m -> s.friendGId.equals(m.getGId())));
        assertNull(session());
    }

    /** A message sent while logged out shows after login, counted unread, and in its chat. */
    @Test
    public void offlineMessagesAfterLogin() throws Exception {
        // "1" comes from the single message the friend sent in setup.
        assertEquals("1", ((TextView) AppDriver.row(list(), "Bob").findViewById(R.id.main_alarms_list_item_flagNumView)).getText().toString());
        s.driver.tapText(s.main.getWindow().getDecorView(), "Bob");
        PrivateChatActivity chat = s.driver.nextOf(PrivateChatActivity.class);
        s.driver.waitUntil("the message in the chat", () -> AppDriver.shows(chat, "hi alice"));
    }

    /** The search finds contacts by name and chats by message text, and opens the chat. */
    @Test
    public void searchContactsAndMessages() throws Exception {
        EditText search = s.main.findViewById(R.id.home_page_search_edit);
        s.driver.tap(search);
        // "car" should match the second friend's name.
        search.setText("car");
        s.driver.waitUntil("the contact hit", () -> AppDriver.shows(s.main, "Carol"));
        // "alice" should match the friend's message text.
        search.setText("alice");
        s.driver.waitUntil("the message hit", () -> AppDriver.shows(s.main, "hi alice"));
        s.driver.tapText(s.main.getWindow().getDecorView(), "hi alice");
        PrivateChatActivity chat = s.driver.nextOf(PrivateChatActivity.class);
        s.driver.waitUntil("the chat with the message", () -> AppDriver.shows(chat, "hi alice"));
    }

    /** Behind "more", the full contact list and the full chat-record list open their fourth hit too. */
    @Test
    public void searchMoreOpensFourthHit() throws Exception {
        // The first three entries are display names, replaced in place by the uids addUser
        // returns; the last entry is already the second friend's uid, so the loop stops one short
        // of the end (i = 0 gives mobile "13800000010").
        String[] names = {"Carl", "Cary", "Carmen", carol};
        for (int i = 0; i < names.length - 1; i++) {
            names[i] = s.driver.server.addUser("1380000001" + i, "secret", names[i]);
            s.driver.server.befriend(s.me, names[i]);
        }
        // The friend, the second friend and the three new users make 5.
        s.driver.waitUntil("the new friends", () -> MyApplication.getInstance().getIMClientManager().rosterProvider.getRosterList().size() == 5);
        for (String uid : names) {
            // All four send the same text, so a search for "trip" finds four chats.
            s.driver.server.peerSend(uid, s.me, 0, 5, "road trip");
        }
        // Only the three new names need waiting for; the second friend's row is already on screen.
        s.driver.waitUntil("the new chats", () -> AppDriver.shows(s.main, "Carl") && AppDriver.shows(s.main, "Cary")
                && AppDriver.shows(s.main, "Carmen"));
        // Each pair holds the query and the label of its "more" row: four names contain "car", and
        // four chats contain "trip".
        String[][] searches = {{"car", s.main.getString(R.string.SearchFriendResultAdapter1)},
                {"trip", s.main.getString(R.string.SearchFriendResultAdapter2)}};
        for (String[] search : searches) {
            EditText edit = s.main.findViewById(R.id.home_page_search_edit);
            s.driver.tap(edit);
            edit.setText(search[0]);
            s.driver.waitUntil("the more row", () -> AppDriver.shows(s.main, search[1]));
            s.driver.tapText(s.main.getWindow().getDecorView(), search[1]);
            android.app.Activity full = s.driver.next();
            // The full list screen uses a different list id for contacts than for chat records.
            RecyclerView list = full.findViewById(search[0].equals("car") ? R.id.bb_recylerview : R.id.bb_recylerviewMsg);
            s.driver.waitUntil("four hits", () -> list.getAdapter().getItemCount() == 4);
            // A holder exists only for a bound position, so position 3 is scrolled into view
            // before it is looked up.
            list.scrollToPosition(3);
            s.driver.waitUntil("the fourth hit shown", () -> list.findViewHolderForAdapterPosition(3) != null);
            s.driver.tap(list.findViewHolderForAdapterPosition(3).itemView);
            // Passes only if the tapped hit started a private chat.
            s.driver.started(PrivateChatActivity.class);
        }
    }

    /** A message forwarded from one chat to another chat of the list goes out there. */
    @Test
    public void forwardMessage() throws Exception {
        // Tapping the message text in the chat list opens that chat.
        s.driver.tapText(s.main.getWindow().getDecorView(), "hi alice");
        PrivateChatActivity chat = s.driver.nextOf(PrivateChatActivity.class);
        s.driver.waitUntil("the message", () -> AppDriver.shows(chat, "hi alice"));
        s.menu(chat.getWindow().getDecorView(), "hi alice", chat.getString(R.string.ChatActivity4));
        ForwardActivity forward = s.driver.nextOf(ForwardActivity.class);
        s.driver.waitUntil("the chats to forward to", () -> AppDriver.shows(forward, "Carol"));
        s.driver.tapText(forward.getWindow().getDecorView(), "Carol");
        // sentFrame returns the last msgType 5 frame, so the checks see the forward, not an
        // earlier frame.
        s.driver.waitUntil("the forwarded frame", () -> s.sentFrame(5) != null);
        assertEquals(carol, s.sentFrame(5).getString("tid"));
        assertEquals("hi alice", s.sentFrame(5).getString("txt"));
    }
}
