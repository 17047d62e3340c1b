/*
 * Seeds three accounts and a group on the driver's server, then logs in as the group's creator and
 * opens the group from the contacts' group list. It then types into the chat input to bring up the
 * member picker. After a member is picked, the input must hold the earlier text followed by the
 * mention.
 */
package com.belvodex.im.logic.group;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.EditText;

import com.belvodex.im.R;
import com.belvodex.im.logic.chat_group.GroupChatActivity;
import com.belvodex.im.logic.sns.ContactSteps;
import com.belvodex.im.testing.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The @-mention picker of a group chat. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MentionPickerTest {

    private AppDriver d;

    @After
    public void tearDown() throws Exception {
        d.shutdown();
    }

    /** Typing "@" in the group chat opens the member picker; the picked member is written into the input. */
    @Test
    public void mentionPicker() throws Exception {
        d = new AppDriver();
        String me = d.server.addUser("13400000001", "pass1234", "Alice");
        d.server.verifyIdentity(me);
        String bob = d.server.addUser("13400000002", "pass1234", "Bob");
        String carl = d.server.addUser("13400000003", "pass1234", "Carl");
        d.server.befriend(me, bob);
        d.server.createGroup(me, "Climbers", bob, carl);
        GroupsListActivity groups = ContactSteps.groups(d, ContactSteps.contacts(d, d.logIn("13400000001", "pass1234")));
        ViewGroup list = groups.findViewById(R.id.groupchat_groups_list_listView);
        // The group list fills asynchronously, so the tap waits until a row with the group's name
        // exists.
        d.waitUntil("the group listed", () -> AppDriver.row(list, "Climbers") != null);
        d.tapText(list, "Climbers");
        GroupChatActivity chat = d.nextOf(GroupChatActivity.class);
        EditText input = chat.findViewById(R.id.chat_bottom_msg_edit);
        input.setText("see you ");
        // The text is set first and the "@" is appended after it, so the "@" arrives as a single
        // character at the end of the input; the test relies on that to open the picker.
        input.append("@");
        GroupMemberCallActivity pick = d.nextOf(GroupMemberCallActivity.class);
        ViewGroup members = pick.mRecyclerView;
        d.waitUntil("the members listed", () -> AppDriver.row(members, "Carl") != null);
        d.tapText(members, "Carl");
        d.returnTo(chat, pick);
        // Traced: the typed "see you " stays in front, and the trailing "@" becomes "@Carl " with
        // a closing space once the picker's choice has been handed back to the chat.
        assertEquals("see you @Carl ", input.getText().toString());
    }
}
