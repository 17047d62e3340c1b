package com.belvodex.im.logic;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.belvodex.im.R;
import com.belvodex.im.custom.view.bottomview.ChatBottomView;
import com.belvodex.im.logic.chat_friend.PrivateChatActivity;
import com.belvodex.im.logic.chat_group.GroupChatActivity;
import com.belvodex.im.logic.group.GroupsListActivity;
import com.belvodex.im.logic.launch.MainActivity;
import com.belvodex.im.room.DbSingleton;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.testing.AppDriver;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

/**
 * The messaging tests' common steps: two friends on the stand-in (the app's user "me" and "friend"),
 * logging in from the start, and the taps a user makes to reach a chat.
 */
public final class ChatSteps {

    public static final String MOBILE = "13800000001";
    public static final String PASSWORD = "secret1";

    public final AppDriver driver;
    public final String me;
    public final String friend;
    public final String friendGId;
    public MainActivity main;

    public ChatSteps() throws Exception {
        driver = new AppDriver();
        // The device has shared storage, and the user let the app manage it (the files tab lists it).
        ShadowEnvironment.addExternalDir("sdcard");
        Shadows.shadowOf(driver.app).grantPermissions(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        me = driver.server.addUser(MOBILE, PASSWORD, "Alice");
        friend = driver.server.addUser("13800000002", "secret2", "Bob");
        friendGId = driver.server.befriend(me, friend);
    }

    /** From the start through the login screens to the main screen, the IM socket logged in. */
    public MainActivity logIn() throws Exception {
        main = driver.logIn(MOBILE, PASSWORD);
        driver.waitUntil("the socket login", () -> !driver.server.framesFrom(me).isEmpty());
        driver.settle(500);
        return main;
    }

    /** Contacts tab, then the friend's row: the private chat opens. */
    public PrivateChatActivity openChat() throws Exception {
        driver.tab(main, 1);
        driver.waitUntil("the friend in the contacts", () -> AppDriver.shows(main, "Bob"));
        driver.tapText(main.getWindow().getDecorView(), "Bob");
        return driver.nextOf(PrivateChatActivity.class);
    }

    /** Contacts tab, group chats, then the group's row: the group chat opens. */
    public GroupChatActivity openGroup(String name) throws Exception {
        driver.tab(main, 1);
        driver.tap(main.findViewById(R.id.groups_chat));
        GroupsListActivity list = driver.nextOf(GroupsListActivity.class);
        driver.waitUntil("the group in the list", () -> AppDriver.shows(list, name));
        driver.tapText(list.getWindow().getDecorView(), name);
        return driver.nextOf(GroupChatActivity.class);
    }

    /** Types the text into a chat's input bar and taps send. */
    public void send(android.app.Activity chat, String text) {
        ChatBottomView bar = bar(chat);
        bar.getEditView().setText(text);
        driver.tap(bar.getSendButton());
    }

    /** The chat screen's input bar. */
    public static ChatBottomView bar(android.app.Activity chat) {
        return find(chat.getWindow().getDecorView(), ChatBottomView.class);
    }

    /** Long-presses the shown text (the nearest view that takes it), then taps the popup menu's item. */
    public void menu(View root, String text, String item) {
        driver.tapText(longPress(root, text), item);
    }

    /** Long-presses the shown text (the nearest view that takes it); the popup menu's content. */
    public View longPress(View root, String text) {
        View v = AppDriver.withText(root, text);
        if (v == null) {
            throw new AssertionError("not shown: " + text);
        }
        while (!v.performLongClick()) {
            v = (View) v.getParent();
        }
        driver.settle(100);
        return Shadows.shadowOf(driver.app).getLatestPopupWindow().getContentView();
    }

    /** The first shown view of the class under root (depth first), or null. */
    public static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root) && root.isShown()) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the input bar's media sheet (photos, red packet, files, collection, contacts) on the tab named. */
    public View sheetTab(android.app.Activity chat, String tab) {
        driver.tap(chat.findViewById(R.id.chat_bottom_media_menu));
        driver.settle(300);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        driver.tapText(sheet, tab);
        driver.settle(300);
        return sheet;
    }

    /** A second friend of the user, for jobs that need two chats. */
    public String addFriend(String mobile, String name) {
        String uid = driver.server.addUser(mobile, "secret9", name);
        driver.server.befriend(me, uid);
        return uid;
    }

    /** The messages the app stored for the logged-in user. */
    public List<Message> stored() {
        return DbSingleton.getInstance(driver.app).getDb().getMessageDao().getAllMessage(me);
    }

    /** The stored message with this text, or null. */
    public Message storedText(String txt) {
        for (Message m : stored()) {
            if (txt.equals(m.getTxt())) {
                return m;
            }
        }
        return null;
    }

    /** The last chat frame (route 2) the app's socket sent with this msgType, or null. */
    public JSONObject sentFrame(int msgType) {
        JSONObject last = null;
        for (JSONObject f : driver.server.framesFrom(me)) {
            if ("2".equals(f.getString("route")) && f.getIntValue("msgType") == msgType) {
                last = f;
            }
        }
        return last;
    }
}
