package com.belvodex.im.logic.sns;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodex.im.R;
import com.belvodex.im.logic.chat_friend.FriendFragment;
import com.belvodex.im.logic.launch.MainActivity;
import com.belvodex.im.testing.AppDriver;

import java.util.ArrayList;
import java.util.List;

/** Steps the contacts and groups tests share: the contacts tab, and the texts a list shows. */
public final class P5Steps {

    private P5Steps() {
    }

    /** Taps the main screen's contacts tab; returns its fragment once it shows. */
    public static FriendFragment contacts(AppDriver d, MainActivity main) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_page_tab)).getChildAt(0);
        d.tap(tabs.getChildAt(1));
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

    /** Every shown text under a view, in layout order (a list's rows once laid out). */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The row of a list that shows the given text, or null; a text ending in "*" matches its start. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            for (String t : texts(list.getChildAt(i))) {
                if (t.equals(text) || text.endsWith("*") && t.startsWith(text.substring(0, text.length() - 1))) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** Taps the clickable view that holds the shown text under root (a menu row, a button). */
    public static void tapText(AppDriver d, View root, String text) {
        View v = AppDriver.withText(root, text);
        while (v != null && !v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        d.tap(v);
    }

    /** Waits for a screen started for a result to close, and hands its result to the screen that started it. */
    public static void returnTo(AppDriver d, android.app.Activity parent, android.app.Activity child) {
        d.waitUntil(child.getClass().getSimpleName() + " to close", child::isFinishing);
        org.robolectric.shadows.ShadowActivity closed = org.robolectric.Shadows.shadowOf(child);
        org.robolectric.Shadows.shadowOf(parent).receiveResult(child.getIntent(), closed.getResultCode(), closed.getResultIntent());
        d.settle(200);
    }

    /** From the contacts tab, taps the named friend's avatar; returns the profile that opens. */
    public static FriendInfoActivity profileOf(AppDriver d, FriendFragment contacts, String name) throws Exception {
        RecyclerView list = contacts.getView().findViewById(R.id.recylerview);
        d.waitUntil(name + " listed", () -> row(list, name) != null);
        d.tap(row(list, name).findViewById(R.id.avatar_img));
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
        d.waitUntil(name + " listed", () -> row(list, name) != null);
        tapText(d, list, name);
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

    /** The stand-in and a fresh install: the database singleton and the offline fetch's time outlive an earlier test's Application. */
    public static AppDriver driver() throws Exception {
        return new AppDriver();
    }
}
