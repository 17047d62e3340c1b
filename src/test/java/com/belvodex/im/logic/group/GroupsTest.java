/*
 * Covers the group list, both ways of creating a group, the info screen, its paged member list and
 * the group's QR screen, each driven like a user under Robolectric's paused looper. Setup puts
 * Alice, Bob and Carl on the driver's server, with Alice befriended to both. Each test logs in as
 * Alice once through contacts() and reaches screens through ContactSteps or the contacts title
 * bar's popup menu. Results are checked in the views, in the local group cache and on the server,
 * where a non-null peerSend reply means the sender is accepted as a member.
 */
package com.belvodex.im.logic.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.logic.chat_friend.FriendFragment;
import com.belvodex.im.logic.chat_group.GroupChatActivity;
import com.belvodex.im.logic.more.QRCodeActivity;
import com.belvodex.im.logic.sns.ContactSteps;
import com.belvodex.im.room.entity.Group;
import com.belvodex.im.testing.AppDriver;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** Groups: my groups, creating one (both ways), its info, members and QR code. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GroupsTest {

    /**
     * Harness built fresh for each test; it holds the server, the application and the looper
     * helpers.
     */
    private AppDriver d;
    private String me;
    private String bob;
    private String carl;

    @Before
    public void setUp() throws Exception {
        d = new AppDriver();
        me = d.server.addUser("13400000001", "pass1234", "Alice");
        bob = d.server.addUser("13400000002", "pass1234", "Bob");
        carl = d.server.addUser("13400000003", "pass1234", "Carl");
        d.server.befriend(me, bob);
        d.server.befriend(me, carl);
    }

    @After
    public void tearDown() throws Exception {
        d.shutdown();
    }

    /**
     * Logs in again on every call, so each test calls it once.
     */
    private FriendFragment contacts() throws Exception {
        return ContactSteps.contacts(d, d.logIn("13400000001", "pass1234"));
    }

    /** My groups lists each group with its member count; the owner mark only on mine; a row opens the chat. */
    @Test
    public void myGroups() throws Exception {
        // Alice owns Climbers, and Bob owns Book club with Alice as a member, so only one row
        // should carry the owner mark.
        String mine = d.server.createGroup(me, "Climbers", bob, carl);
        d.server.createGroup(bob, "Book club", me);
        GroupsListActivity groups = ContactSteps.groups(d, contacts());
        ViewGroup list = groups.findViewById(R.id.groupchat_groups_list_listView);
        d.waitUntil("both groups listed", () -> AppDriver.row(list, "Climbers") != null && AppDriver.row(list, "Book club") != null);
        View climbers = AppDriver.row(list, "Climbers");
        // Alice, Bob and Carl give the count "3".
        assertEquals(d.app.getString(R.string.group_info_member_count_format, "3"),
                ((TextView) climbers.findViewById(R.id.groupchat_groups_list_item_membernumView)).getText().toString());
        assertEquals(View.VISIBLE, climbers.findViewById(R.id.groupchat_groups_list_item_ownerView).getVisibility());
        // For a group Alice does not own, the mark is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, AppDriver.row(list, "Book club").findViewById(R.id.groupchat_groups_list_item_ownerView).getVisibility());
        d.tapText(list, "Climbers");
        // Reads the intent Robolectric recorded for the started activity instead of waiting for
        // the chat screen.
        Intent chat = Shadows.shadowOf(d.app).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
        // The URI form of the intent includes its extras, so the group id must appear among them.
        assertTrue(chat.toUri(0).contains(mine));
    }

    /** Contacts' menu, pick two friends, name the group: it is created with us three and cached. */
    @Test
    public void createGroupFromMenu() throws Exception {
        GroupCreateStepOneActivity pick = stepOne();
        ViewGroup list = pick.findViewById(R.id.group_create_step_one_page_list);
        d.waitUntil("friends listed", () -> AppDriver.row(list, "Carl") != null);
        View next = ((CommonTitleBar) pick.findViewById(R.id.group_create_step_one_page_title_bar)).getRightCustomView()
                .findViewById(R.id.common_title_bar_next_step_btn);
        // The next button stays disabled until at least one friend is picked.
        assertTrue("nobody picked yet", !next.isEnabled());
        d.tapText(list, "Bob");
        d.tapText(list, "Carl");
        d.tap(next);
        GroupCreateStepTwoActivity name = d.nextOf(GroupCreateStepTwoActivity.class);
        // Pressing next with an empty name must show the toast and keep step two open.
        d.tap(name.titleBar.getRightCustomView().findViewById(R.id.common_title_bar_next_step_btn));
        assertEquals("a group needs a name", d.app.getString(R.string.create_group_name_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(!name.isFinishing());
        name.groupNameEdit.setText("Weekend");
        d.tap(name.titleBar.getRightCustomView().findViewById(R.id.common_title_bar_next_step_btn));
        d.nextOf(GroupChatActivity.class);
        // Returns to step one once step two has closed, to check that step one closed with it.
        d.returnTo(pick, name);
        assertTrue("step one closes with step two", pick.isFinishing());
        Group created = null;
        // Finds the new group by name among all cached groups; if several match, the last one
        // wins.
        for (Group g : MyApplication.getInstance().getIMClientManager().groupsProvider.getAllGroups()) {
            created = "Weekend".equals(g.getGroupName()) ? g : created;
        }
        assertNotNull(created);
        // Carl, picked in step one, must now be accepted by the server.
        assertNotNull("Carl is a member on the server", d.server.peerSend(carl, created.getGId(), 2, 0, "hi all"));
    }

    /** Group creation: typing a name quickly in step one's search lists each match once. */
    @Test
    public void createGroupSearchListsOnce() throws Exception {
        GroupCreateStepOneActivity pick = stepOne();
        ViewGroup list = pick.findViewById(R.id.group_create_step_one_page_list);
        d.waitUntil("friends listed", () -> AppDriver.row(list, "Carl") != null);
        EditText search = pick.findViewById(R.id.group_create_step_one_page_search);
        // Two quick edits, "B" and then "Bo", may leave two filters in flight.
        search.setText("B");
        search.setText("Bo");
        d.waitUntil("Bob found", () -> AppDriver.row(list, "Bob") != null && AppDriver.row(list, "Carl") == null);
        // The extra settle lets any late filter result land before the rows are counted.
        d.settle(500);
        // Exactly one row: Bob is listed once, not once per keystroke.
        assertEquals(1, ((android.widget.ListView) list).getAdapter().getCount());
    }

    /** Group creation: step one's back button closes it (it once cast the screen to another class). */
    @Test
    public void createGroupBackCloses() throws Exception {
        GroupCreateStepOneActivity pick = stepOne();
        // The title bar's left view is the back button.
        d.tap(((CommonTitleBar) pick.findViewById(R.id.group_create_step_one_page_title_bar)).getLeftCustomView());
        assertTrue(pick.isFinishing());
    }

    private GroupCreateStepOneActivity stepOne() throws Exception {
        FriendFragment contacts = contacts();
        // The right view of the contacts title bar opens a popup menu.
        d.tap(((CommonTitleBar) contacts.getView().findViewById(R.id.friend_page_title_bar)).getRightCustomView());
        // The popup is read from Robolectric's record of the latest one shown.
        PopupWindow menu = Shadows.shadowOf(d.app).getLatestPopupWindow();
        // The group chat entry of that menu opens step one of group creation.
        d.tapText(menu.getContentView(), d.app.getString(R.string.home_menu_group_chat_string));
        return d.nextOf(GroupCreateStepOneActivity.class);
    }

    /** An empty group list offers "create"; picking a friend and a name in the dialog creates it. */
    @Test
    public void createGroupFromEmptyList() throws Exception {
        GroupsListActivity groups = ContactSteps.groups(d, contacts());
        // This row, shown while Alice has no groups, opens the friend picker.
        d.tap(groups.findViewById(R.id.groupchat_groups_list_view_addGroupLL));
        GroupAddMemberActivity pick = d.nextOf(GroupAddMemberActivity.class);
        ViewGroup list = pick.findViewById(R.id.group_add_member_page_list);
        d.waitUntil("friends listed", () -> AppDriver.row(list, "Bob") != null);
        d.tapText(list, "Bob");
        d.tap(((CommonTitleBar) pick.findViewById(R.id.group_add_member_page_title_bar)).getRightCustomView()
                .findViewById(R.id.common_title_bar_next_step_btn));
        // Lets the name dialog appear before it is read as the latest dialog.
        d.settle(200);
        View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.create_group_name_edit)).setText("Duo");
        // Confirming creates the group and opens its chat.
        d.tap(dialog.findViewById(R.id.create_group_name_ok));
        d.nextOf(GroupChatActivity.class);
        // Back on the list, the new group must show up.
        d.returnTo(groups, pick);
        ViewGroup rows = groups.findViewById(R.id.groupchat_groups_list_listView);
        d.waitUntil("the new group listed", () -> AppDriver.row(rows, "Duo") != null);
        // The empty-state row is hidden once a group exists.
        assertTrue(!groups.findViewById(R.id.groupchat_groups_list_view_addGroupLL).isShown());
    }

    /** A friend picked among the search results, then unpicked in the full list, is left out of the group. */
    @Test
    public void createGroupUnpickAfterSearch() throws Exception {
        GroupsListActivity groups = ContactSteps.groups(d, contacts());
        d.tap(groups.findViewById(R.id.groupchat_groups_list_view_addGroupLL));
        GroupAddMemberActivity pick = d.nextOf(GroupAddMemberActivity.class);
        ViewGroup list = pick.findViewById(R.id.group_add_member_page_list);
        d.waitUntil("friends listed", () -> AppDriver.row(list, "Carl") != null);
        EditText search = pick.findViewById(R.id.group_add_member_page_search);
        search.setText("Bob");
        d.waitUntil("only Bob found", () -> AppDriver.row(list, "Bob") != null && AppDriver.row(list, "Carl") == null);
        // Bob is picked while only the search results are shown.
        d.tapText(list, "Bob");
        search.setText("");
        d.waitUntil("the full list", () -> AppDriver.row(list, "Carl") != null);
        // Tapping Bob again in the full list unpicks him. This only works if the pick from the
        // filtered view carried over to the full list.
        d.tapText(list, "Bob");
        d.tapText(list, "Carl");
        d.tap(((CommonTitleBar) pick.findViewById(R.id.group_add_member_page_title_bar)).getRightCustomView()
                .findViewById(R.id.common_title_bar_next_step_btn));
        d.settle(200);
        View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.create_group_name_edit)).setText("Duo");
        d.tap(dialog.findViewById(R.id.create_group_name_ok));
        d.nextOf(GroupChatActivity.class);
        String gid = null;
        for (Group g : MyApplication.getInstance().getIMClientManager().groupsProvider.getAllGroups()) {
            // Looks the group up by name in the local cache; if several match, the last one wins.
            gid = "Duo".equals(g.getGroupName()) ? g.getGId() : gid;
        }
        assertNotNull("Carl is a member", d.server.peerSend(carl, gid, 2, 0, "hi"));
        // The unpicked friend must not have been added.
        assertNull("Bob was unpicked", d.server.peerSend(bob, gid, 2, 0, "hi"));
    }

    /** The info screen (from the group chat's title) shows name, owner, count and the members with roles. */
    @Test
    public void groupInfo() throws Exception {
        // Bob owns the group, and Alice and Carl are members.
        d.server.createGroup(bob, "Book club", me, carl);
        GroupInfoActivity info = ContactSteps.groupInfo(d, contacts(), "Book club");
        assertEquals("Book club", ((TextView) info.findViewById(R.id.group_info_name)).getText().toString());
        ViewGroup members = info.findViewById(R.id.group_info_page_list);
        d.waitUntil("members listed", () -> AppDriver.row(members, "Carl") != null);
        assertEquals(d.app.getString(R.string.group_info_member_count_format, "3"),
                ((TextView) info.findViewById(R.id.group_info_member_count)).getText().toString());
        // The owner's row shows the CallListAdapter1 role label.
        assertEquals(d.app.getString(R.string.CallListAdapter1),
                ((TextView) AppDriver.row(members, "Bob").findViewById(R.id.mTvGroup)).getText().toString());
        // The edit view in the title bar is hidden for a plain member.
        assertTrue("a member can't edit", !((CommonTitleBar) info.findViewById(R.id.group_info_page_title_bar)).getRightCustomView().isShown());
    }

    /** The member list pages on: scrolling down through the first 20 members brings the rest. */
    @Test
    public void allMembers() throws Exception {
        // 24 others plus Alice make 25 members, more than one page of 20.
        String[] others = new String[24];
        for (int i = 0; i < others.length; i++) {
            // Each i gets its own phone number and a name from MemberA (i=0) to MemberX (i=23,
            // 'A'+23).
            others[i] = d.server.addUser("1341000" + (1000 + i), "pass1234", "Member" + (char) ('A' + i));
        }
        d.server.createGroup(me, "Crowd", others);
        GroupInfoActivity info = ContactSteps.groupInfo(d, contacts(), "Crowd");
        androidx.recyclerview.widget.RecyclerView members = info.findViewById(R.id.group_info_page_list);
        // The first load fills exactly 20 rows.
        d.waitUntil("the first page", () -> members.getAdapter().getItemCount() == 20);
        // The header already shows all 25 members while only 20 rows are loaded.
        assertEquals(d.app.getString(R.string.group_info_member_count_format, "25"),
                ((TextView) info.findViewById(R.id.group_info_member_count)).getText().toString());
        // Scrolls in small steps, at most 100 times, until the adapter holds all 25; each settle
        // lets a next-page load finish.
        for (int i = 0; i < 100 && members.getAdapter().getItemCount() < 25; i++) {
            members.scrollBy(0, 20);
            d.settle(20);
        }
        assertEquals(25, members.getAdapter().getItemCount());
        // Position 24 is the 25th and last item; the wait then checks MemberX's row is shown.
        members.scrollToPosition(24);
        d.waitUntil("the last member shown", () -> AppDriver.row(members, "MemberX") != null);
    }

    /** The QR row opens the QR screen for this group. */
    @Test
    public void groupQrCode() throws Exception {
        String gid = d.server.createGroup(me, "Climbers", bob);
        GroupInfoActivity info = ContactSteps.groupInfo(d, contacts(), "Climbers");
        // The QR button opens the QR screen for this group.
        d.tap(info.findViewById(R.id.bb_groupchat_groupinfo_qrcode_btn));
        QRCodeActivity qr = d.nextOf(QRCodeActivity.class);
        // The QR screen receives the group as the Serializable "groupEntity" inside the "bundle"
        // extra.
        Group shown = (Group) qr.getIntent().getBundleExtra("bundle").getSerializable("groupEntity");
        assertEquals(gid, shown.getGId());
    }
}
