package com.belvodex.im.logic.sns;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodex.im.R;
import com.belvodex.im.logic.chat_friend.FriendFragment;
import com.belvodex.im.logic.launch.MainActivity;
import com.belvodex.im.testing.AppDriver;

/** Steps the contacts and groups tests share: the contacts tab, a friend's profile, a group's info. */
public final class ContactSteps {

    private ContactSteps() {
    }

    /** Taps the main screen's contacts tab; returns its fragment once it shows. */
    public static FriendFragment contacts(AppDriver d, MainActivity main) {
        d.tab(main, 1);
        FriendFragment[] found = {null};
        d.waitUntil("the contacts tab", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof FriendFragment && f.isVisible()) {
                    found[0] = (FriendFragment) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** From the contacts tab, taps the named friend's avatar; returns the profile that opens. */
    public static FriendInfoActivity profileOf(AppDriver d, FriendFragment contacts, String name) throws Exception {
        RecyclerView list = contacts.getView().findViewById(R.id.recylerview);
        d.waitUntil(name + " listed", () -> AppDriver.row(list, name) != null);
        d.tap(AppDriver.row(list, name).findViewById(R.id.avatar_img));
        return d.nextOf(FriendInfoActivity.class);
    }

    /** Taps the button of the app's dialog (DialogExplainUtils) now showing. */
    public static void confirmDialog(AppDriver d, int buttonId) {
        View[] button = {null};
        d.waitUntil("the dialog", () -> {
            for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                View b = dialog.isShowing() ? dialog.findViewById(buttonId) : null;
                button[0] = b != null && b.isShown() ? b : button[0];
            }
            return button[0] != null;
        });
        d.tap(button[0]);
    }

    /** From the contacts tab: group chats, the named group's chat, its title; returns the group info screen. */
    public static com.belvodex.im.logic.group.GroupInfoActivity groupInfo(AppDriver d, FriendFragment contacts, String name) throws Exception {
        com.belvodex.im.logic.group.GroupsListActivity groups = groups(d, contacts);
        ViewGroup list = groups.findViewById(R.id.groupchat_groups_list_listView);
        d.waitUntil(name + " listed", () -> AppDriver.row(list, name) != null);
        d.tapText(list, name);
        android.app.Activity chat = d.nextOf(com.belvodex.im.logic.chat_group.GroupChatActivity.class);
        d.tap(chat.findViewById(R.id.chat_header_center_nickname));
        com.belvodex.im.logic.group.GroupInfoActivity info = d.nextOf(com.belvodex.im.logic.group.GroupInfoActivity.class);
        d.settle(300);
        return info;
    }

    /** From the contacts tab, taps the group chats header; returns the list of my groups. */
    public static com.belvodex.im.logic.group.GroupsListActivity groups(AppDriver d, FriendFragment contacts) throws Exception {
        d.tap(contacts.getView().findViewById(R.id.groups_chat));
        return d.nextOf(com.belvodex.im.logic.group.GroupsListActivity.class);
    }
}
