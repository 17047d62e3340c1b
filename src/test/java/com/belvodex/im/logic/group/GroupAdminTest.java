/*
 * Drives the group info screen end to end under Robolectric's paused looper. Each test puts users,
 * friendships and a group on the driver's server, logs in as Alice, reaches the group's info
 * screen and then taps through menus, dialogs and picker screens as a user would. Results are
 * checked both in the views and on the server. A null reply from peerSend marks a sender the
 * server refuses: not a member, muted, or the group is gone. info() fills the gid field, so it
 * must run before any assertion that names gid; d.settle and d.waitUntil advance the paused looper
 * between steps.
 */
package com.belvodex.im.logic.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.logic.chat_friend.FriendFragment;
import com.belvodex.im.logic.sns.ContactSteps;
import com.belvodex.im.utils.IntentFactory;
import com.belvodex.im.testing.AppDriver;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.suke.widget.SwitchButton;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Running a group from its info screen: edit, invite, remove, admins, mute, transfer, leave, dismiss, nickname, notice. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GroupAdminTest {

    /**
     * Harness built fresh for each test. It holds the server (d.server), the application (d.app)
     * and the looper helpers every step goes through.
     */
    private AppDriver d;
    /**
     * Uids returned by addUser. They are passed back to the server for befriend, createGroup and
     * peerSend, and compared with the owner uid and message fields the app stores.
     */
    private String me;
    private String bob;
    private String carl;
    private String dan;
    /**
     * Contacts screen kept from the last info() call, so nicknameInGroup can reopen the info
     * screen without logging in a second time.
     */
    private FriendFragment contacts;

    @Before
    public void setUp() throws Exception {
        d = new AppDriver();
        // Alice is the user every test logs in as; this number and password must match the d.logIn
        // calls in info() and groupForbidsAddingFriends.
        me = d.server.addUser("13300000001", "pass1234", "Alice");
        bob = d.server.addUser("13300000002", "pass1234", "Bob");
        carl = d.server.addUser("13300000003", "pass1234", "Carl");
        dan = d.server.addUser("13300000004", "pass1234", "Dan");
        // Dan is befriended but never put into the group info() builds, so he is the one friend
        // the invite tests can offer and add.
        d.server.befriend(me, bob);
        d.server.befriend(me, carl);
        d.server.befriend(me, dan);
    }

    @After
    public void tearDown() throws Exception {
        // Releases the driver after every test, whether it passed or failed, so no state carries
        // into the next one.
        d.shutdown();
    }

    /** Logs in and opens the info screen of a group as its owner (or as a member of Bob's group). */
    private GroupInfoActivity info(boolean mine) throws Exception {
        // With mine=true Alice owns the group and Bob and Carl are members; with mine=false Bob
        // owns it and Alice is a plain member. Either way the group has three members, which the
        // count assertions build on.
        String gid = mine ? d.server.createGroup(me, "Climbers", bob, carl) : d.server.createGroup(bob, "Climbers", me, carl);
        // Stored in the field because tests check the server and the local cache by this id after
        // the helper returns.
        this.gid = gid;
        // The group already exists on the server when Alice logs in, and the info screen is then
        // found by the name "Climbers".
        contacts = ContactSteps.contacts(d, d.logIn("13300000001", "pass1234"));
        return ContactSteps.groupInfo(d, contacts, "Climbers");
    }

    private String gid;

    private ViewGroup members(GroupInfoActivity info) {
        ViewGroup list = info.findViewById(R.id.group_info_page_list);
        // Waits for Carl's row because Carl is a member of both groups info() can build; callers
        // that look up other rows count on the list having loaded by then.
        d.waitUntil("the members listed", () -> AppDriver.row(list, "Carl") != null);
        return list;
    }

    /** Long-presses a member's row and picks an entry of the menu that opens. */
    private void memberMenu(GroupInfoActivity info, String name, int entry) {
        View row = AppDriver.row(members(info), name);
        // The long-press opens the member menu as a dialog; the settle gives it time to appear
        // before the latest dialog is read.
        row.performLongClick();
        d.settle(100);
        // The entry is matched by its localized text, so entry is a string resource id, not a view
        // id.
        d.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), d.app.getString(entry));
        // Gives the chosen action time to run before the caller checks views or the server.
        d.settle(300);
    }

    /** Opens the group operation menu ("more") and picks an entry. */
    private void operation(GroupInfoActivity info, int entry) {
        // "More" shows its menu as a dialog; the entry is then tapped by its string text, as in
        // memberMenu.
        d.tap(info.findViewById(R.id.group_info_more));
        d.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), d.app.getString(entry));
        d.settle(300);
    }

    /** The owner renames the group, sets a notice and silences everyone; the info screen shows the name. */
    @Test
    public void editGroupInfo() throws Exception {
        GroupInfoActivity info = info(true);
        // The title bar's right view opens the edit screen. groupInfo in GroupsTest asserts that
        // this view is hidden for a plain member.
        d.tap(((CommonTitleBar) info.findViewById(R.id.group_info_page_title_bar)).getRightCustomView());
        GroupInfoEditActivity edit = d.nextOf(GroupInfoEditActivity.class);
        ((EditText) edit.findViewById(R.id.group_info_page_name_text)).setText("Climbers 2");
        ((EditText) edit.findViewById(R.id.group_info_profile_notice)).setText("Meet at 8");
        // Saves the name and the notice. The dialog that follows is answered with its negative
        // button before the switch is touched.
        d.tap(((CommonTitleBar) edit.findViewById(R.id.group_info_page_title_bar)).getRightCustomView()
                .findViewById(R.id.common_title_bar_updata_btn));
        ContactSteps.confirmDialog(d, R.id.btn_negative);
        ((SwitchButton) edit.findViewById(R.id.bb_groupchat_groupinfo_group_speake_switch)).toggle();
        d.waitUntil("everyone silenced", () -> d.server.peerSend(carl, gid, 2, 0, "hi") == null);
        // Silencing everyone still lets the owner post, so this send must succeed.
        assertNotNull("the owner still speaks", d.server.peerSend(me, gid, 2, 0, "hi"));
        d.tap(((CommonTitleBar) edit.findViewById(R.id.group_info_page_title_bar)).getLeftCustomView());
        // Control comes back to the info screen once edit closes; its name and notice views must
        // now show the edited values.
        d.returnTo(info, edit);
        assertEquals("Climbers 2", ((TextView) info.findViewById(R.id.group_info_name)).getText().toString());
        assertEquals("Meet at 8", ((TextView) info.findViewById(R.id.bb_groupchat_groupinfo_noticeView)).getText().toString());
    }

    /** Permissions: the owner turns off adding friends in the group; a member's profile opened from the group offers no add button. */
    @Test
    public void groupForbidsAddingFriends() throws Exception {
        // Erin is created here and is not made Alice's friend, unlike the users from setUp.
        String erin = d.server.addUser("13300000005", "pass1234", "Erin");
        // The group is built directly rather than through info(), so the gid field stays unset in
        // this test.
        d.server.createGroup(me, "Climbers", bob, erin);
        GroupInfoActivity info = ContactSteps.groupInfo(d, ContactSteps.contacts(d, d.logIn("13300000001", "pass1234")), "Climbers");
        d.tap(((CommonTitleBar) info.findViewById(R.id.group_info_page_title_bar)).getRightCustomView());
        GroupInfoEditActivity edit = d.nextOf(GroupInfoEditActivity.class);
        ((SwitchButton) edit.findViewById(R.id.bb_groupchat_groupinfo_add_friend_switch)).toggle();
        // Toggling the switch saves on its own; the success toast is the signal waited for before
        // leaving the screen.
        d.waitUntil("the permission saved", () -> d.app.getString(R.string.app_handle_scues).equals(ShadowToast.getTextOfLatestToast()));
        d.tap(((CommonTitleBar) edit.findViewById(R.id.group_info_page_title_bar)).getLeftCustomView());
        d.returnTo(info, edit);
        ViewGroup list = info.findViewById(R.id.group_info_page_list);
        d.waitUntil("Erin listed", () -> AppDriver.row(list, "Erin") != null);
        d.tap(AppDriver.row(list, "Erin"));
        // Tapping a member row opens that member's profile screen.
        com.belvodex.im.logic.sns.FriendInfoActivity profile = d.nextOf(com.belvodex.im.logic.sns.FriendInfoActivity.class);
        assertTrue(AppDriver.shows(profile, "Erin"));
        // The add-friend button must be hidden on Erin's profile, who is not a friend, because the
        // group forbids adding friends.
        assertFalse(profile.binding.addFriendButton.isShown());
    }

    /** The owner picks a new group avatar (the picker's cropped file); it is uploaded and the group points at it. */
    @Test
    public void changeGroupAvatar() throws Exception {
        GroupInfoActivity info = info(true);
        d.tap(((CommonTitleBar) info.findViewById(R.id.group_info_page_title_bar)).getRightCustomView());
        GroupInfoEditActivity edit = d.nextOf(GroupInfoEditActivity.class);
        // Tapping the avatar opens the picture selector. Its result listener is then called
        // directly instead of picking through the selector's own UI.
        d.tap(edit.findViewById(R.id.group_info_page_main_more_settings_avatar_view));
        // Me.photo writes a solid cyan PNG; its absolute path is used as the picked and cropped
        // file.
        String cropped = com.belvodex.im.logic.more.Me.photo(d, "crop.png", android.graphics.Color.CYAN).getAbsolutePath();
        LocalMedia media = LocalMedia.generateLocalMedia(cropped, "image/png");
        // The cut path, the cut flag and the sandbox path all lead to the same file.
        media.setCutPath(cropped);
        media.setCut(true);
        media.setSandboxPath(cropped);
        // Delivers a one-item result through the selector config's listener, which starts the
        // upload.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(Arrays.asList(media)));
        d.waitUntil("the avatar saved", () -> d.app.getString(R.string.user_info_avatar_upload_sucess).equals(ShadowToast.getTextOfLatestToast()));
        // After this single upload the local cache records the group's avatar version as the
        // string "1".
        assertEquals("1", MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(gid).getGroupAvatarVersion());
    }

    /** The owner invites a friend who is not in the group; the count follows and the server has him. */
    @Test
    public void inviteMember() throws Exception {
        GroupInfoActivity info = info(true);
        // The add-member button opens the friend picker for this group.
        d.tap(info.findViewById(R.id.group_info_page_add_member));
        GroupCreateStepOneActivity pick = d.nextOf(GroupCreateStepOneActivity.class);
        ViewGroup list = pick.findViewById(R.id.group_create_step_one_page_list);
        d.waitUntil("Dan offered", () -> AppDriver.row(list, "Dan") != null);
        // Bob is already a member, so he must be left out while Dan is offered.
        assertNull("members are not offered", AppDriver.row(list, "Bob"));
        d.tapText(list, "Dan");
        // The next-step button sends the invite and closes the picker.
        d.tap(((CommonTitleBar) pick.findViewById(R.id.group_create_step_one_page_title_bar)).getRightCustomView()
                .findViewById(R.id.common_title_bar_next_step_btn));
        d.returnTo(info, pick);
        // The count format is filled with "4": the three members from info() plus Dan.
        assertEquals(d.app.getString(R.string.group_info_member_count_format, "4"),
                ((TextView) info.findViewById(R.id.group_info_member_count)).getText().toString());
        d.waitUntil("Dan listed", () -> AppDriver.row(members(info), "Dan") != null);
        // Dan's message is accepted only if the server now counts him as a member.
        assertNotNull("Dan is a member on the server", d.server.peerSend(dan, gid, 2, 0, "hi"));
    }

    /** The owner picks a friend among search results, clears the search and invites; the server has him. */
    @Test
    public void inviteMemberPickedInSearch() throws Exception {
        // Erin, a friend outside the group, gives the search something to filter out.
        d.server.befriend(me, d.server.addUser("13300000005", "pass1234", "Erin"));
        GroupInfoActivity info = info(true);
        d.tap(info.findViewById(R.id.group_info_page_add_member));
        GroupCreateStepOneActivity pick = d.nextOf(GroupCreateStepOneActivity.class);
        ViewGroup list = pick.findViewById(R.id.group_create_step_one_page_list);
        d.waitUntil("Erin offered", () -> AppDriver.row(list, "Erin") != null);
        EditText search = pick.findViewById(R.id.group_create_step_one_page_search);
        // Typing "Dan" narrows the list; the wait also checks that Erin vanished, not just that
        // Dan is still there.
        search.setText("Dan");
        d.waitUntil("only Dan found", () -> AppDriver.row(list, "Dan") != null && AppDriver.row(list, "Erin") == null);
        d.tapText(list, "Dan");
        // Clearing the search rebuilds the full list. The pick made in the filtered view must
        // survive this for Dan to be invited.
        search.setText("");
        d.waitUntil("the full list", () -> AppDriver.row(list, "Erin") != null);
        d.tap(((CommonTitleBar) pick.findViewById(R.id.group_create_step_one_page_title_bar)).getRightCustomView()
                .findViewById(R.id.common_title_bar_next_step_btn));
        // No returnTo here, so the test polls the server until the invite lands.
        d.waitUntil("Dan a member on the server", () -> d.server.peerSend(dan, gid, 2, 0, "hi") != null);
    }

    /** The owner removes a member from the list; the server drops him. */
    @Test
    public void removeMember() throws Exception {
        GroupInfoActivity info = info(true);
        memberMenu(info, "Carl", R.string.group_member_remove_member);
        ViewGroup list = info.findViewById(R.id.group_info_page_list);
        // Requiring Bob's row keeps an empty or unloaded list from passing as Carl's removal.
        d.waitUntil("Carl gone from the list", () -> AppDriver.row(list, "Bob") != null && AppDriver.row(list, "Carl") == null);
        // Three members minus Carl gives "2".
        assertEquals(d.app.getString(R.string.group_info_member_count_format, "2"),
                ((TextView) info.findViewById(R.id.group_info_member_count)).getText().toString());
        assertNull(d.server.peerSend(carl, gid, 2, 0, "hi"));
    }

    /** The member-list screen in manage mode: a member picked among search results, then the search cleared, is removed. */
    @Test
    public void removeMemberPickedInSearch() throws Exception {
        // The return value is not used; the call is made for the group id and the login.
        info(true);
        // Opens step one directly in the view-or-manage-members mode for this group, not through
        // the info screen.
        GroupCreateStepOneActivity pick = (GroupCreateStepOneActivity) d.start(IntentFactory.createGroupStepOneActivityIntent(
                d.app, GroupCreateStepOneActivity.USED_FOR_VIEW_OR_MANAGER_MEMBERS, gid, true));
        ViewGroup list = pick.findViewById(R.id.group_create_step_one_page_list);
        d.waitUntil("members listed", () -> AppDriver.row(list, "Bob") != null);
        EditText search = pick.findViewById(R.id.group_create_step_one_page_search);
        search.setText("Carl");
        d.waitUntil("only Carl found", () -> AppDriver.row(list, "Carl") != null && AppDriver.row(list, "Bob") == null);
        d.tapText(list, "Carl");
        // Clearing the search must keep Carl picked, or the next step would remove nobody.
        search.setText("");
        d.waitUntil("the full list", () -> AppDriver.row(list, "Bob") != null);
        d.tap(((CommonTitleBar) pick.findViewById(R.id.group_create_step_one_page_title_bar)).getRightCustomView()
                .findViewById(R.id.common_title_bar_next_step_btn));
        d.waitUntil("Carl removed on the server", () -> d.server.peerSend(carl, gid, 2, 0, "hi") == null);
        // Only the picked member is removed; Bob can still post.
        assertNotNull("Bob stays", d.server.peerSend(bob, gid, 2, 0, "hi"));
    }

    /** Removing a member refused: a plain member gets no member menu. */
    @Test
    public void memberCannotManageMembers() throws Exception {
        GroupInfoActivity info = info(false);
        // Remembers the latest dialog before the long-press. If a menu opened, getLatestDialog
        // would return a different instance.
        Dialog before = ShadowDialog.getLatestDialog();
        AppDriver.row(members(info), "Carl").performLongClick();
        d.settle(100);
        // The same instance means the long-press opened no menu for a plain member.
        assertTrue(ShadowDialog.getLatestDialog() == before);
    }

    /** The owner makes a member admin, then takes it back; the row's label follows. */
    @Test
    public void setAndRemoveAdmin() throws Exception {
        GroupInfoActivity info = info(true);
        memberMenu(info, "Bob", R.string.group_member_set_admin);
        // mTvGroup is the role label on a member row.
        TextView role = AppDriver.row(members(info), "Bob").findViewById(R.id.mTvGroup);
        // Bob counts as admin once the label is visible and reads the CallListAdapter2 string.
        d.waitUntil("Bob shown as admin", () -> role.isShown()
                && d.app.getString(R.string.CallListAdapter2).equals(role.getText().toString()));
        memberMenu(info, "Bob", R.string.group_member_remove_admin);
        // After the admin role is taken back, the label is hidden rather than given other text;
        // the row is looked up afresh on each poll.
        d.waitUntil("Bob a member again", () -> !AppDriver.row(members(info), "Bob").findViewById(R.id.mTvGroup).isShown());
    }

    /** The owner mutes a member for 30 minutes (the server refuses his messages), then lifts it. */
    @Test
    public void muteMember() throws Exception {
        GroupInfoActivity info = info(true);
        memberMenu(info, "Carl", R.string.groupchat_groupinfo7);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The mute length is picked in the sheet by its visible text.
        d.tapText(sheet.getWindow().getDecorView(), "30 minutes");
        d.waitUntil("Carl muted", () -> d.server.peerSend(carl, gid, 2, 0, "hi") == null);
        TextView badge = AppDriver.row(members(info), "Carl").findViewById(R.id.mTvMuteBadge);
        d.waitUntil("the mute badge", badge::isShown);
        // The badge text starts with "Muted until", followed by the mute's end.
        assertTrue(badge.getText().toString().startsWith("Muted until"));
        // Opening the same menu entry on a muted member gives a sheet whose no_gag view lifts the
        // mute.
        memberMenu(info, "Carl", R.string.groupchat_groupinfo7);
        d.tap(ShadowDialog.getLatestDialog().findViewById(R.id.no_gag));
        d.waitUntil("Carl may speak again", () -> d.server.peerSend(carl, gid, 2, 0, "hi") != null);
        d.waitUntil("the badge gone", () -> !AppDriver.row(members(info), "Carl").findViewById(R.id.mTvMuteBadge).isShown());
    }

    /** The owner hands the group to a member; the info screen closes and the server records it. */
    @Test
    public void transferOwnership() throws Exception {
        GroupInfoActivity info = info(true);
        // The transfer entry opens the member picker as GroupAddMemberActivity.
        operation(info, R.string.groupchat_groupinfo15);
        GroupAddMemberActivity pick = d.nextOf(GroupAddMemberActivity.class);
        ViewGroup list = pick.findViewById(R.id.group_add_member_page_list);
        d.waitUntil("members offered", () -> AppDriver.row(list, "Bob") != null);
        // The owner herself is never offered as the new owner.
        assertNull("not myself", AppDriver.row(list, "Alice"));
        d.tapText(list, "Bob");
        d.tap(((CommonTitleBar) pick.findViewById(R.id.group_add_member_page_title_bar)).getRightCustomView()
                .findViewById(R.id.common_title_bar_next_step_btn));
        d.returnTo(info, pick);
        // The info screen closes once ownership has passed.
        assertTrue(info.isFinishing());
        // The server's message log for the group must hold a message with msgType 96 whose uid is
        // Bob's.
        assertTrue("the server tells the group", d.server.messages(gid).stream()
                .anyMatch(m -> m.getIntValue("msgType") == 96 && bob.equals(m.getString("uid"))));
    }

    /** The member-list screen in transfer mode: the member tapped as the new owner shows checked, and gets the group. */
    @Test
    public void transferPickShowsChecked() throws Exception {
        info(true);
        // Opens step one directly in transfer mode for this group.
        GroupCreateStepOneActivity pick = (GroupCreateStepOneActivity) d.start(IntentFactory.createGroupStepOneActivityIntent(
                d.app, GroupCreateStepOneActivity.USED_FOR_TRANSFER, gid, true));
        ViewGroup list = pick.findViewById(R.id.group_create_step_one_page_list);
        d.waitUntil("members offered", () -> AppDriver.row(list, "Bob") != null);
        d.tapText(list, "Bob");
        ImageView check = AppDriver.row(list, "Bob").findViewById(R.id.groupchat_groupmember_list_item_selectCb);
        // Reads which resource the checkbox drawable was created from, through Robolectric's
        // drawable shadow, to see the checked state.
        assertEquals(R.mipmap.common_check_box_big_on, Shadows.shadowOf(check.getDrawable()).getCreatedFromResId());
        d.tap(((CommonTitleBar) pick.findViewById(R.id.group_create_step_one_page_title_bar)).getRightCustomView()
                .findViewById(R.id.common_title_bar_next_step_btn));
        // The picker finishing marks the transfer as done.
        d.waitUntil("the transfer done", pick::isFinishing);
        // The local group cache now names Bob as owner.
        assertEquals(bob, MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(gid).getOwnerUserUid());
    }

    /** A member leaves; the group leaves my list and the server's member list. */
    @Test
    public void leaveGroup() throws Exception {
        GroupInfoActivity info = info(false);
        operation(info, R.string.groupchat_groupinfo17);
        d.waitUntil("left", info::isFinishing);
        // The result code tells the caller that the user left the group.
        assertEquals(GroupInfoActivity.RESULT_CODE_FOR_QUIT_GROUP, Shadows.shadowOf(info).getResultCode());
        // The group is removed from the local cache.
        assertNull(MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(gid));
        // The server now refuses Alice's messages to the group.
        assertNull(d.server.peerSend(me, gid, 2, 0, "hi"));
    }

    /** The owner dismisses the group; nobody can write to it any more. */
    @Test
    public void dismissGroup() throws Exception {
        GroupInfoActivity info = info(true);
        operation(info, R.string.groupchat_groupinfo16);
        d.waitUntil("dismissed", info::isFinishing);
        // The dismiss result code is the one returned to the caller.
        assertEquals(GroupInfoActivity.RESULT_CODE_FOR_DISMISS_GROUP, Shadows.shadowOf(info).getResultCode());
        assertNull(MyApplication.getInstance().getIMClientManager().groupsProvider.getGroup(gid));
        // Bob, still a member until now, is refused as well, so the group is gone for everyone.
        assertNull(d.server.peerSend(bob, gid, 2, 0, "hi"));
    }

    /** A member's menu only offers leaving; dismiss is not there. */
    @Test
    public void memberCannotDismiss() throws Exception {
        GroupInfoActivity info = info(false);
        d.tap(info.findViewById(R.id.group_info_more));
        // The menu is read without tapping anything, to check only which entries it offers.
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Neither dismiss nor transfer is shown to a plain member; leave is.
        assertNull(AppDriver.withText(menu, d.app.getString(R.string.groupchat_groupinfo16)));
        assertNull(AppDriver.withText(menu, d.app.getString(R.string.groupchat_groupinfo15)));
        assertNotNull(AppDriver.withText(menu, d.app.getString(R.string.groupchat_groupinfo17)));
    }

    /** My nickname in the group is saved on the server and shown on the info screen. */
    @Test
    public void nicknameInGroup() throws Exception {
        GroupInfoActivity info = info(false);
        // The nickname button opens an editing sheet as a dialog.
        d.tap(info.findViewById(R.id.bb_groupchat_groupinfo_nickNameInGroupBtn));
        d.settle(200);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) sheet.findViewById(R.id.group_nickname_page_nickname_edit)).setText("Ali");
        d.tap(sheet.findViewById(R.id.group_nickname_page_save_btn));
        TextView shown = info.findViewById(R.id.bb_groupchat_groupinfo_nickNameInGroup_text);
        d.waitUntil("the nickname shown", () -> "Ali".equals(shown.getText().toString()));
        // Closes the screen and reopens it from the same contacts screen, so the nickname shown
        // comes from a fresh load, not from the old view.
        info.finish();
        GroupInfoActivity again = ContactSteps.groupInfo(d, contacts, "Climbers");
        assertEquals("the server keeps it", "Ali",
                ((TextView) again.findViewById(R.id.bb_groupchat_groupinfo_nickNameInGroup_text)).getText().toString());
    }

    /** The owner edits the notice from its row and announces it to the group with @all. */
    @Test
    public void groupNotice() throws Exception {
        GroupInfoActivity info = info(true);
        // Tapping the notice row opens the notice sheet, which the owner can edit.
        d.tap(info.findViewById(R.id.bb_groupchat_groupinfo_notice_LL));
        d.settle(200);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) sheet.findViewById(R.id.groupchat_groupinfo_edit_noticeView)).setText("Rope check on Friday");
        // The update button in the sheet's title bar saves the notice.
        d.tap(((CommonTitleBar) sheet.findViewById(R.id.group_notice_page_title_bar)).getRightCustomView()
                .findViewById(R.id.common_title_bar_updata_btn));
        TextView notice = info.findViewById(R.id.bb_groupchat_groupinfo_noticeView);
        d.waitUntil("the notice shown", () -> "Rope check on Friday".equals(notice.getText().toString()));
        // Answering this confirmation positively is what sends the notice to the group, which is
        // checked next.
        ContactSteps.confirmDialog(d, R.id.btn_positive);
        // String.valueOf turns a missing txt into the text "null", so messages without text simply
        // don't match.
        d.waitUntil("the notice sent to the group", () -> d.server.messages(gid).stream()
                .anyMatch(m -> String.valueOf(m.getString("txt")).contains("Rope check on Friday")));
    }

    /** A member sees the notice but can't change it. */
    @Test
    public void memberReadsNotice() throws Exception {
        GroupInfoActivity info = info(false);
        d.tap(info.findViewById(R.id.bb_groupchat_groupinfo_notice_LL));
        d.settle(200);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // For a member, the notice field is disabled and the save view in the title bar is hidden.
        assertFalse(sheet.findViewById(R.id.groupchat_groupinfo_edit_noticeView).isEnabled());
        assertFalse(((CommonTitleBar) sheet.findViewById(R.id.group_notice_page_title_bar)).getRightCustomView().isShown());
    }
}
