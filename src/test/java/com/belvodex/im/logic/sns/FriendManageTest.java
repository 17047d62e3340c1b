/*
 * Checks what can be done from a friend's profile. setUp makes Alice and her friend Bob, logs in
 * as Alice and opens Bob's profile from the contacts tab, so every test starts on that profile.
 * Changes are checked in the local roster, alarms and preferences and, where the server is
 * involved, by the server itself. A refused peerSend between the two users, returned as null, is
 * the proof that they are no longer friends.
 */
package com.belvodex.im.logic.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.logic.chat_friend.FriendFragment;
import com.belvodex.im.logic.launch.MainActivity;
import com.belvodex.im.testing.AppDriver;
import com.belvodex.im.utils.PreferencesToolkits;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowPopupMenu;

/** A friend's profile: remark, delete, block, mute and pin. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FriendManageTest {

    private AppDriver d;
    private String me;
    private String bob;
    /**
     * Kept because setRemark goes back to this same fragment after closing the profile.
     */
    private FriendFragment contacts;
    private FriendInfoActivity profile;

    @Before
    public void setUp() throws Exception {
        d = new AppDriver();
        me = d.server.addUser("13500000001", "pass1234", "Alice");
        bob = d.server.addUser("13500000002", "pass1234", "Bob");
        d.server.befriend(me, bob);
        contacts = ContactSteps.contacts(d, d.logIn("13500000001", "pass1234"));
        profile = ContactSteps.profileOf(d, contacts, "Bob");
    }

    @After
    public void tearDown() throws Exception {
        d.shutdown();
    }

    /** A new remark is saved on the server, shown on the profile and in the contacts list. */
    @Test
    public void setRemark() throws Exception {
        FriendRemarkActivity edit = openRemark();
        edit.remarkEdit.setText("Bobby");
        d.tap(edit.updateButton);
        // Waits until the edit screen is gone and the profile is back in front.
        d.returnTo(profile, edit);
        assertEquals("Bobby", ((TextView) profile.findViewById(R.id.friend_info_remark_value)).getText().toString());
        profile.finish();
        // Calling onResume by hand makes the list reload so that the row now carries the new
        // remark.
        contacts.onResume();
        FriendInfoActivity again = ContactSteps.profileOf(d, contacts, "Bobby");
        // A new profile opened from the reloaded list reads the remark back from the server.
        assertEquals("the server keeps it", "Bobby", again.friend.getBuddyRemark());
    }

    /** The remark's save button works only for a changed, non-empty text. */
    @Test
    public void remarkSaveNeedsAChange() throws Exception {
        FriendRemarkActivity edit = openRemark();
        // The edit starts with Bob's name as its remark, so there is nothing to save yet.
        assertFalse(edit.updateButton.isEnabled());
        edit.remarkEdit.setText("Bo");
        assertTrue(edit.updateButton.isEnabled());
        edit.remarkEdit.setText("Bob");
        // Setting the text back to the starting value disables the button again.
        assertFalse(edit.updateButton.isEnabled());
        edit.remarkEdit.setText("");
        assertFalse(edit.updateButton.isEnabled());
    }

    /** Delete (after the confirm dialog) drops Bob here and on the server. */
    @Test
    public void deleteFriend() throws Exception {
        menu(R.id.friend_info_menu_delete_friend);
        ContactSteps.confirmDialog(d, R.id.btn_positive);
        // Deleting finishes the profile and returns to the main screen.
        d.nextOf(MainActivity.class);
        assertTrue(profile.isFinishing());
        assertFalse(MyApplication.getInstance().getIMClientManager().rosterProvider.isUserInRoster(bob));
        // The server refuses Bob's message to Alice, returning null, once they are no longer
        // friends.
        assertNull("no longer friends on the server", d.server.peerSend(bob, me, 0, 0, "hi"));
    }

    /** Block drops Bob from the contacts at once; the server refuses his messages. */
    @Test
    public void blockFriend() throws Exception {
        menu(R.id.friend_info_menu_block_friend);
        d.nextOf(MainActivity.class);
        assertFalse(MyApplication.getInstance().getIMClientManager().rosterProvider.isUserInRoster(bob));
        assertNull("blocked on the server", d.server.peerSend(bob, me, 0, 0, "hi"));
    }

    /** The mute row silences the chat; the pin row pins it; both rows follow. */
    @Test
    public void muteAndPinChat() throws Exception {
        TextView muteText = (TextView) profile.binding.muteText;
        assertEquals(d.app.getString(R.string.chat_mute_string), muteText.getText().toString());
        d.tap(profile.findViewById(R.id.friend_info_mute));
        // The row's label flips to unmute once the chat is muted.
        d.waitUntil("the chat muted", () -> d.app.getString(R.string.chat_unmute_string).equals(muteText.getText().toString()));
        // Muting switches off the tone for this chat's id in the preferences.
        assertFalse(PreferencesToolkits.isSingleMsgToneOpen(d.app, profile.friend.getGId()));
        d.tap(profile.findViewById(R.id.friend_info_pin));
        d.waitUntil("the chat pinned", () -> profile.isPinned);
        assertEquals(d.app.getString(R.string.alarmsfragment5), profile.binding.pinText.getText().toString());
        // Pinning marks this chat's alarm entry as always on top.
        assertTrue(MyApplication.getInstance().getIMClientManager().alarmsProvider
                .getAlarmMessage(profile.friend.getGId(), 4).isAlwaysTop());
        d.tap(profile.findViewById(R.id.friend_info_mute));
        d.waitUntil("the chat unmuted", () -> d.app.getString(R.string.chat_mute_string).equals(muteText.getText().toString()));
    }

    private FriendRemarkActivity openRemark() throws Exception {
        d.tap(profile.findViewById(R.id.friend_info_remark));
        FriendRemarkActivity edit = d.nextOf(FriendRemarkActivity.class);
        // Each test starts with the remark set to Bob's nickname.
        assertEquals("Bob", edit.remarkEdit.getText().toString());
        return edit;
    }

    /**
     * Opens the profile's more menu and fires the chosen item's listener directly, then lets the
     * action it starts run.
     */
    private void menu(int itemId) {
        d.tap(profile.findViewById(R.id.friend_info_more));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(popup);
        Shadows.shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        d.settle(200);
    }
}
