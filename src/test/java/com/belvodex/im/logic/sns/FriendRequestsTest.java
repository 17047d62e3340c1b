/*
 * Covers friend requests sent to Alice. setUp files one request from Carl to Alice on the server
 * before any login. Tests then log in, open the new-friends list from the contacts tab with
 * openRequests and the first request with openRequest, and answer it. Each answer is checked in
 * the list, in the local roster, and on the server through whether it relays Carl's messages to
 * Alice.
 */
package com.belvodex.im.logic.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.logic.chat_friend.FriendFragment;
import com.belvodex.im.logic.launch.MainActivity;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.widget.MsgView;
import com.belvodex.im.testing.AppDriver;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Friend requests: the pending list, accepting one, refusing one. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FriendRequestsTest {

    private AppDriver d;
    private String me;
    private String carl;
    /**
     * Set again by each openRequests call, so it always holds the newest list screen.
     */
    private FriendAddRequestActivity requests;

    @Before
    public void setUp() throws Exception {
        d = new AppDriver();
        me = d.server.addUser("13600000001", "pass1234", "Alice");
        carl = d.server.addUser("13600000002", "pass1234", "Carl");
        // The request exists before login, so the app learns about it while loading.
        d.server.requestFriend(carl, me, "hi, Carl here");
    }

    @After
    public void tearDown() throws Exception {
        d.shutdown();
    }

    /** The contacts tab counts the pending request; the new-friends list shows who asked. */
    @Test
    public void pendingRequests() throws Exception {
        MainActivity main = d.logIn("13600000001", "pass1234");
        // Index 1 is the contacts tab, whose badge counts pending requests.
        MsgView badge = ((CommonTabLayout) main.findViewById(R.id.main_page_tab)).getMsgView(1);
        d.waitUntil("the request badge", () -> badge.isShown() && "1".equals(badge.getText().toString()));
        FriendFragment contacts = ContactSteps.contacts(d, main);
        TextView count = contacts.getView().findViewById(R.id.main_alarms_list_item_flagNumView);
        // The contacts page header shows the same count on the new-friends row.
        d.waitUntil("the contacts header count", () -> count.isShown() && "1".equals(count.getText().toString()));
        openRequests(contacts);
        assertNotNull(AppDriver.withText(requests.listView, "Carl"));
    }

    /** Accepting with a remark makes Carl a friend here and on the server; the request leaves the list. */
    @Test
    public void acceptRequest() throws Exception {
        openRequests(ContactSteps.contacts(d, d.logIn("13600000001", "pass1234")));
        FriendReqProcessActivity process = openRequest();
        // The greeting Carl sent with his request appears on its detail screen.
        assertTrue("Carl's greeting shows", AppDriver.shows(process, "hi, Carl here"));
        d.tap(process.findViewById(R.id.friend_request_process_page_form_agreeBtn));
        VertifiSureActivity verify = d.nextOf(VertifiSureActivity.class);
        ((EditText) verify.findViewById(R.id.verify_friend_page_remark)).setText("Carl from work");
        d.tap(((CommonTitleBar) verify.findViewById(R.id.verify_friend_page_title_bar)).getRightCustomView()
                .findViewById(R.id.verify_friend_page_title_bar_confirm_btn));
        // Screens close innermost first: the verify screen returns to the detail screen, which
        // returns to the list.
        d.returnTo(process, verify);
        d.returnTo(requests, process);
        assertEquals(0, requests.adapter.getCount());
        assertTrue(MyApplication.getInstance().getIMClientManager().rosterProvider.isUserInRoster(carl));
        assertEquals("Carl from work", MyApplication.getInstance().getIMClientManager().rosterProvider
                .getFriendInfoByUid(carl).getBuddyRemark());
        // The server now relays Carl's message to Alice, which it refused before they were
        // friends.
        assertNotNull("the server relays Carl's chat now", d.server.peerSend(carl, me, 0, 0, "hello"));
    }

    /** Refusing removes the request here and on the server; Carl is no friend. */
    @Test
    public void refuseRequest() throws Exception {
        FriendFragment contacts = ContactSteps.contacts(d, d.logIn("13600000001", "pass1234"));
        openRequests(contacts);
        FriendReqProcessActivity process = openRequest();
        d.tap(process.findViewById(R.id.friend_request_process_page_form_rejectBtn));
        d.returnTo(requests, process);
        assertEquals(0, requests.adapter.getCount());
        // With no request left, the header count is hidden.
        assertTrue("the header count goes", !contacts.getView().findViewById(R.id.main_alarms_list_item_flagNumView).isShown());
        assertTrue(!MyApplication.getInstance().getIMClientManager().rosterProvider.isUserInRoster(carl));
        assertNull("not friends on the server", d.server.peerSend(carl, me, 0, 0, "hello"));
        requests.finish();
        openRequests(contacts);
        // A fresh list loaded after the refusal confirms the server has dropped the request too.
        assertEquals("the server no longer lists it", 0, requests.adapter.getCount());
    }

    /** A refused accept (the request was withdrawn meanwhile) shows the server's message and keeps the screen. */
    @Test
    public void acceptWithdrawnRequestIsRefused() throws Exception {
        openRequests(ContactSteps.contacts(d, d.logIn("13600000001", "pass1234")));
        FriendReqProcessActivity process = openRequest();
        // The refusal removes the request on the server while the detail screen's buttons can
        // still be tapped.
        d.tap(process.findViewById(R.id.friend_request_process_page_form_rejectBtn));
        d.waitUntil("the refusal", process::isFinishing);
        // Accepting the request that no longer exists must fail at the server.
        d.tap(process.findViewById(R.id.friend_request_process_page_form_agreeBtn));
        VertifiSureActivity verify = d.nextOf(VertifiSureActivity.class);
        View confirm = ((CommonTitleBar) verify.findViewById(R.id.verify_friend_page_title_bar)).getRightCustomView()
                .findViewById(R.id.verify_friend_page_title_bar_confirm_btn);
        d.tap(confirm);
        // The toast shows the server's refusal text as it was returned.
        d.waitUntil("the refusal toast", () -> "no such friend request".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        // The confirm button is disabled while the request is out and must come back on after a
        // failure.
        assertTrue("the confirm button is enabled again", confirm.isEnabled());
        assertTrue(!verify.isFinishing());
        assertTrue(!MyApplication.getInstance().getIMClientManager().rosterProvider.isUserInRoster(carl));
    }

    /**
     * Waits for the list to load, whether it ends with requests or with the no-requests layout, so
     * it also works after a refusal.
     */
    private void openRequests(FriendFragment contacts) throws Exception {
        d.tap(contacts.getView().findViewById(R.id.friend_page_top_menu_new_friend));
        requests = d.nextOf(FriendAddRequestActivity.class);
        d.waitUntil("Carl's request listed", () -> requests.adapter.getCount() > 0 || requests.noRequestsLayout.isShown());
        d.settle(300);
    }

    private FriendReqProcessActivity openRequest() throws Exception {
        ListView list = requests.listView;
        // Clicks the first row through the list's item click path with a view built by the
        // adapter, as a tap would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return d.nextOf(FriendReqProcessActivity.class);
    }
}
