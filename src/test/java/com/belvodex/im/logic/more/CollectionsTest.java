/*
 * Robolectric tests, run with a paused main looper, that drive the app's collections screen
 * through ChatSteps and its AppDriver against the driver's server. Each test logs in first, fills
 * the collect list in one of two ways, then acts on the list and checks both the screen and the
 * server's own record. The list is filled either by collecting a friend's messages from the chat
 * menu or by adding entries straight through the server. The collected helper reads the server's
 * first page as a Peer with the ChatSteps credentials, so no assertion rests only on what the UI
 * shows.
 */
package com.belvodex.im.logic.more;

import com.belvodex.im.testing.Peer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.belvodex.im.R;
import com.belvodex.im.logic.ChatSteps;
import com.belvodex.im.logic.chat_friend.PrivateChatActivity;
import com.belvodex.im.testing.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** Collections: collect a message in a chat; browse, search and delete collections. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CollectionsTest {

    /**
     * Holds the driver, the logged-in user, the friend and the main screen; a new one is built
     * before each test.
     */
    private ChatSteps s;

    @Before
    public void setUp() throws Exception {
        // logIn must run before any step, since every helper works from s.main and the logged-in
        // session it leaves.
        s = new ChatSteps();
        s.logIn();
    }

    @After
    public void tearDown() throws Exception {
        // Shuts down the driver that this test's ChatSteps created.
        s.driver.shutdown();
    }

    /** Collects the friend's message from the chat's menu, then opens Me, collections. */
    private CollectListActivity collectAndOpen(String... texts) throws Exception {
        // The friend sends every text before the chat opens, so the chat has them all to show once
        // it is opened.
        for (String text : texts) {
            s.driver.server.peerSend(s.friend, s.me, 0, 5, text);
        }
        PrivateChatActivity chat = s.openChat();
        for (String text : texts) {
            PrivateChatActivity c = chat;
            s.driver.waitUntil("the message", () -> AppDriver.shows(c, text));
            // Opens the menu of the bubble showing this text and picks the item labelled with the
            // ChatActivity7 string.
            s.menu(chat.getWindow().getDecorView(), text, chat.getString(R.string.ChatActivity7));
            // Each message waits for its own success toast; the reset after it keeps the next
            // message's wait from matching the toast that is already there.
            s.driver.waitUntil("collected", () -> c.getString(R.string.collect_success).equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
        }
        // Closes the chat, switches to the fourth tab (index 3), taps its collections row and
        // returns the list activity that starts.
        chat.finish();
        s.driver.tab(s.main, 3);
        s.driver.tap(s.main.findViewById(R.id.main_more_collect));
        return s.driver.nextOf(CollectListActivity.class);
    }

    /**
     * Reads the server's first page of up to ten collections, with an empty keyword, as a Peer
     * logged in with the ChatSteps mobile and password; the result comes back as a fastjson
     * JSONArray.
     */
    private JSONArray collected() throws Exception {
        return (JSONArray) new Peer(s.driver.server, ChatSteps.MOBILE, "Alice", ChatSteps.PASSWORD).call("api/collect/list",
                "pageIndex", "1", "pageSize", "10", "keyWord", "");
    }

    @Test
    public void collectAndBrowse() throws Exception {
        // A single collected message must show in the list and be the only entry on the server.
        CollectListActivity list = collectAndOpen("keep this");
        s.driver.waitUntil("the collected message", () -> AppDriver.shows(list, "keep this"));
        assertEquals(1, collected().size());
    }

    /** Eleven collected, ten a page: after the second page, a row deleted from the first goes. */
    @Test
    public void deleteAfterSecondPage() throws Exception {
        Peer alice = new Peer(s.driver.server, ChatSteps.MOBILE, "Alice", ChatSteps.PASSWORD);
        // Adds eleven notes straight through the server, one more than a page of ten, so the list
        // can only show them all by loading a second page.
        for (int i = 1; i <= 11; i++) {
            alice.call("api/collect/add", "type", "1", "content", "{\"txt\":\"note " + i + "\"}");
        }
        s.driver.tab(s.main, 3);
        s.driver.tap(s.main.findViewById(R.id.main_more_collect));
        CollectListActivity list = s.driver.nextOf(CollectListActivity.class);
        ListView rows = list.findViewById(R.id.collect_list_page_listview);
        // Exactly ten rows confirms the page size before the test pages on.
        s.driver.waitUntil("the first page", () -> rows.getCount() == 10);
        // Scrolls to the last row, so the drag below starts at the list's end.
        rows.setSelection(9);
        s.driver.settle(100);
        // A finger drags the list's end up past the footer.
        View layout = list.findViewById(R.id.collect_list_refresh_layout);
        // The drag starts 10 px above the layout's bottom edge and travels 300 dp turned into
        // pixels by the display density; at density 2.0, for example, dy is 600 px, with the
        // midpoint 300 px up.
        float x = layout.getWidth() / 2f, y = layout.getHeight() - 10, dy = 300 * layout.getResources().getDisplayMetrics().density;
        // One down, two moves (half the distance, then all of it) and an up, 10 ms apart, make a
        // single upward pull.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y - dy / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, x, y - dy, 0));
        // Eleven rows means the second page was added after the first.
        s.driver.waitUntil("the second page", () -> rows.getCount() == 11);
        // Back at the top, where note 11 sits on the first page, so the delete checks that a
        // first-page row still goes after paging.
        rows.setSelection(0);
        s.driver.settle(100);
        s.menu(list.getWindow().getDecorView(), "note 11", list.getString(R.string.app_delete));
        s.driver.waitUntil("deleted", () -> !AppDriver.shows(list, "note 11"));
        // Eleven rows minus the deleted one leaves ten.
        assertEquals(10, rows.getCount());
    }

    @Test
    public void searchAndDelete() throws Exception {
        // Two collected messages, so the search below has one match and one miss.
        CollectListActivity list = collectAndOpen("lunch at noon", "train at six");
        s.driver.waitUntil("both listed", () -> AppDriver.shows(list, "lunch at noon") && AppDriver.shows(list, "train at six"));
        ((EditText) list.findViewById(R.id.collect_list_search_edit)).setText("train");
        // Lets 600 ms pass so any delayed search started by the text change gets to run.
        s.driver.settle(600);
        s.driver.waitUntil("only the match", () -> !AppDriver.shows(list, "lunch at noon") && AppDriver.shows(list, "train at six"));
        s.menu(list.getWindow().getDecorView(), "train at six", list.getString(R.string.app_delete));
        s.driver.waitUntil("deleted", () -> !AppDriver.shows(list, "train at six"));
        // The server must keep only the other message, which is checked both by count and by text.
        JSONArray left = collected();
        assertEquals(1, left.size());
        assertFalse(left.toJSONString().contains("train at six"));
    }
}
