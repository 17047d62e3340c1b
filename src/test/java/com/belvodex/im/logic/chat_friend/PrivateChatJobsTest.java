package com.belvodex.im.logic.chat_friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.custom.view.bottomview.ChatBottomView;
import com.belvodex.im.testing.Peer;
import com.belvodex.im.testing.AppDriver;
import com.ixlefen.EmojiAdapter;
import com.ixlefen.EmotionLayout;
import com.ixlefen.StickerAdapter;
import com.belvodex.im.logic.ChatSteps;
import com.belvodex.im.logic.chat_friend.impl.RosterProvider;
import com.belvodex.im.room.NotReceiveMsgDaemon;
import com.belvodex.im.room.entity.Message;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** Private-chat jobs from the app's start: send and receive a text, reply, recall, delete, collect. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PrivateChatJobsTest {

    private ChatSteps s;

    @Before
    public void setUp() throws Exception {
        s = new ChatSteps();
        s.logIn();
    }

    @After
    public void tearDown() throws Exception {
        s.driver.shutdown();
    }

    /** The text goes out on the socket, shows in the chat, and is marked sent on the ack. */
    @Test
    public void sendText() throws Exception {
        PrivateChatActivity chat = s.openChat();
        s.send(chat, "hello bob");
        s.driver.waitUntil("the text frame", () -> s.sentFrame(5) != null);
        JSONObject f = s.sentFrame(5);
        assertEquals("hello bob", f.getString("txt"));
        assertEquals(s.friend, f.getString("tid"));
        assertTrue(AppDriver.shows(chat, "hello bob"));
        s.driver.waitUntil("the ack", () -> s.storedText("hello bob") != null && s.storedText("hello bob").getSendStatus() == 1);
    }

    /** A text to a friend stored in the friend table but not (yet) in the in-memory list still goes out. */
    @Test
    public void sendTextBeforeRosterReadBack() throws Exception {
        PrivateChatActivity chat = s.openChat();
        // the roster as a fresh start has it, before the stored friends are read back
        MyApplication.getInstance().getIMClientManager().rosterProvider = new RosterProvider();
        s.send(chat, "hello again");
        s.driver.waitUntil("the text frame", () -> s.sentFrame(5) != null);
        assertEquals("hello again", s.sentFrame(5).getString("txt"));
    }

    /** A friend's text shows on the chat list, and in the chat opened from it. */
    @Test
    public void receiveText() throws Exception {
        assertNotNull(s.driver.server.peerSend(s.friend, s.me, 0, 5, "hi alice"));
        s.driver.waitUntil("the chat row", () -> AppDriver.shows(s.main, "hi alice"));
        s.driver.tapText(s.main.getWindow().getDecorView(), "hi alice");
        PrivateChatActivity chat = s.driver.nextOf(PrivateChatActivity.class);
        s.driver.waitUntil("the message in the chat", () -> AppDriver.shows(chat, "hi alice"));
        Message m = s.storedText("hi alice");
        assertEquals(s.friend, m.getFid());
    }

    /** A message the relay lost is fetched by its seq on the daemon's next tick, once a later one shows the gap. */
    @Test
    public void lostMessageFetchedBySeq() throws Exception {
        s.driver.server.peerSend(s.friend, s.me, 0, 5, "first");
        s.driver.waitUntil("the first message", () -> s.storedText("first") != null);
        s.driver.server.peerSend(s.friend, s.me, 0, 5, "lost one", "lost", true);
        s.driver.server.peerSend(s.friend, s.me, 0, 5, "after");
        s.driver.waitUntil("the later message", () -> s.storedText("after") != null);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(NotReceiveMsgDaemon.KEEP_ALIVE_INTERVAL));
        s.driver.waitUntil("the lost message fetched", () -> s.storedText("lost one") != null);
        PrivateChatActivity chat = s.openChat();
        s.driver.waitUntil("the lost message in the chat", () -> AppDriver.shows(chat, "lost one"));
    }

    /** A message older than the 20 shown that arrives while the chat is open shows once the user pulls up older ones. */
    @Test
    public void lateOlderMessageShowsWhenPagingUp() throws Exception {
        long now = System.currentTimeMillis();
        for (int i = 0; i < 20; i++) {
            s.driver.server.peerSend(s.friend, s.me, 0, 5, "m" + i, "time", now - 60000 + i * 1000);
        }
        s.driver.waitUntil("the messages stored", () -> s.storedText("m19") != null);
        PrivateChatActivity chat = s.openChat();
        s.driver.waitUntil("the messages in the chat", () -> AppDriver.shows(chat, "m19"));
        s.driver.server.peerSend(s.friend, s.me, 0, 5, "from yesterday", "time", now - 86400000L);
        s.driver.waitUntil("the late message stored", () -> s.storedText("from yesterday") != null);
        s.driver.settle(300);
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) chat.findViewById(R.id.bb_smartRefreshLayout_chat)).autoRefresh();
        s.driver.settle(1500);
        ((android.widget.ListView) chat.findViewById(R.id.private_chat_list_view)).setSelection(0);
        s.driver.waitUntil("the late message in the chat", () -> AppDriver.shows(chat, "from yesterday"));
    }

    /** A reply carries the quoted message's fp. */
    @Test
    public void replyQuotes() throws Exception {
        String fp = s.driver.server.peerSend(s.friend, s.me, 0, 5, "question?").getString("fp");
        PrivateChatActivity chat = s.openChat();
        s.driver.waitUntil("the message", () -> AppDriver.shows(chat, "question?"));
        s.menu(chat.getWindow().getDecorView(), "question?", chat.getString(R.string.chat_message_reply));
        s.send(chat, "answer");
        s.driver.waitUntil("the reply frame", () -> s.sentFrame(5) != null);
        assertEquals(fp, s.sentFrame(5).getString("replyFp"));
    }

    /** A recall sends the recall frame for the message and replaces it in the chat. */
    @Test
    public void recallPrivate() throws Exception {
        PrivateChatActivity chat = s.openChat();
        s.send(chat, "oops");
        s.driver.waitUntil("the ack", () -> s.storedText("oops") != null && s.storedText("oops").getSendStatus() == 1);
        String fp = s.storedText("oops").getFp();
        s.menu(chat.getWindow().getDecorView(), "oops", chat.getString(R.string.ChatActivity2));
        s.driver.waitUntil("the recall frame", () -> s.sentFrame(98) != null);
        assertEquals(fp, s.sentFrame(98).getString("sourceFp"));
        s.driver.waitUntil("the message gone from the chat", () -> !AppDriver.shows(chat, "oops"));
    }

    /** Recall is offered for two minutes only: an own message sent three minutes ago has no recall item. */
    @Test
    public void noRecallAfterTimeLimit() throws Exception {
        s.driver.server.peerSend(s.me, s.friend, 0, 5, "old", "time", System.currentTimeMillis() - 3 * 60_000);
        PrivateChatActivity chat = s.openChat();
        s.driver.waitUntil("the message", () -> AppDriver.shows(chat, "old"));
        View popup = s.longPress(chat.getWindow().getDecorView(), "old");
        assertNotNull(AppDriver.withText(popup, chat.getString(R.string.ChatActivity6)));
        assertNull(AppDriver.withText(popup, chat.getString(R.string.ChatActivity2)));
    }

    /** A deleted message leaves the chat and the store. */
    @Test
    public void deleteMessage() throws Exception {
        s.driver.server.peerSend(s.friend, s.me, 0, 5, "spam");
        PrivateChatActivity chat = s.openChat();
        s.driver.waitUntil("the message", () -> AppDriver.shows(chat, "spam"));
        s.menu(chat.getWindow().getDecorView(), "spam", chat.getString(R.string.ChatActivity6));
        s.driver.waitUntil("the message gone", () -> !AppDriver.shows(chat, "spam") && s.storedText("spam") == null);
    }

    /**
     * A collected message is filed on the server, and sent again from the input bar's collection tab.
     */
    @Test
    public void collectMessageAndSendIt() throws Exception {
        s.driver.server.peerSend(s.friend, s.me, 0, 5, "keep this");
        PrivateChatActivity chat = s.openChat();
        s.driver.waitUntil("the message", () -> AppDriver.shows(chat, "keep this"));
        s.menu(chat.getWindow().getDecorView(), "keep this", chat.getString(R.string.ChatActivity7));
        s.driver.waitUntil("the collect toast", () -> chat.getString(R.string.collect_success).equals(ShadowToast.getTextOfLatestToast()));
        View sheet = s.sheetTab(chat, chat.getString(R.string.chat_bottom_collect_string));
        s.driver.waitUntil("the collected item", () -> AppDriver.shows(sheet, "keep this"));
        s.driver.tapText(sheet, "keep this");
        s.driver.tap(sheet.findViewById(R.id.collect_send_button));
        s.driver.waitUntil("the collected item sent", () -> s.sentFrame(5) != null && "keep this".equals(s.sentFrame(5).getString("txt")));
    }

    /** A friend's contact card picked in the input bar's contacts tab goes out as a card. */
    @Test
    public void sendContactCard() throws Exception {
        PrivateChatActivity chat = s.openChat();
        View sheet = s.sheetTab(chat, chat.getString(R.string.chat_bottom_contact_string));
        s.driver.waitUntil("the friend in the contacts tab", () -> AppDriver.withText(sheet, "Bob") != null);
        s.driver.tapText(sheet, "Bob");
        View send = sheet.findViewById(R.id.contact_send_button);
        if (send != null && send.isShown()) {
            s.driver.tap(send);
        }
        s.driver.waitUntil("the card frame", () -> s.sentFrame(25) != null);
        assertEquals(s.friend, s.sentFrame(25).getString("uid"));
    }

    /** Closing the input bar's sheet right after typing in the contacts tab's search leaves the chat working. */
    @Test
    public void closeSheetWhileContactSearchPending() throws Exception {
        PrivateChatActivity chat = s.openChat();
        View sheet = s.sheetTab(chat, chat.getString(R.string.chat_bottom_contact_string));
        s.driver.waitUntil("the friend in the contacts tab", () -> AppDriver.withText(sheet, "Bob") != null);
        ((android.widget.EditText) sheet.findViewById(R.id.contact_search_edit)).setText("Bo");
        ChatSteps.bar(chat).dismissSheet();
        s.driver.settle(600);
        s.send(chat, "still here");
        s.driver.waitUntil("the text frame", () -> s.sentFrame(5) != null);
    }

    /** The chat turned (made again from its saved state) while the input bar's sheet is open comes back. */
    @Test
    public void turnWithSheetOpen() throws Exception {
        PrivateChatActivity chat = s.openChat();
        s.sheetTab(chat, chat.getString(R.string.chat_bottom_files_string));
        Bundle saved = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(chat, saved);
        PrivateChatActivity turned = Robolectric.buildActivity(PrivateChatActivity.class, chat.getIntent()).setup(saved).get();
        s.driver.settle(300);
        // the sheet closes, having lost its chat, and the chat works
        assertNull(turned.getSupportFragmentManager().findFragmentByTag("BottomSheet"));
        s.send(turned, "after turning");
        s.driver.waitUntil("the text frame", () -> s.sentFrame(5) != null);
    }

    /** An emoji picked in the panel goes into the text and out with it. */
    @Test
    public void sendEmoji() throws Exception {
        PrivateChatActivity chat = s.openChat();
        s.driver.tap(chat.findViewById(R.id.chat_bottom_emoji));
        EmotionLayout panel = ChatSteps.find(chat.getWindow().getDecorView(), EmotionLayout.class);
        s.driver.tap(ChatSteps.find(page(panel, EmojiAdapter.class).getChildAt(0), ImageView.class));
        ChatBottomView bar = ChatSteps.bar(chat);
        String typed = bar.getEditView().getText().toString();
        assertTrue(typed.length() > 0);
        s.driver.tap(bar.getSendButton());
        s.driver.waitUntil("the text frame", () -> s.sentFrame(5) != null);
        assertEquals(typed, s.sentFrame(5).getString("txt"));
    }

    /** Stickers: a friend's picture added to the stickers is sent from the panel's collected page. */
    @Test
    public void addStickerAndSendIt() throws Exception {
        String url = s.driver.server.apiUrl() + "/files/smile.png";
        JSONArray medias = new JSONArray();
        medias.add(new JSONObject().fluentPut("url", url).fluentPut("width", 64).fluentPut("height", 64));
        s.driver.server.peerSend(s.friend, s.me, 0, 6, "", "medias", medias, "media", url);
        PrivateChatActivity chat = s.openChat();
        s.driver.waitUntil("the picture", () -> chat.findViewById(R.id.chat_content_main_layout) != null);
        View picture = chat.findViewById(R.id.chat_content_main_layout);
        picture.performLongClick();
        s.driver.settle(100);
        s.driver.tapText(Shadows.shadowOf(s.driver.app).getLatestPopupWindow().getContentView(), chat.getString(R.string.ChatActivity5));
        s.driver.waitUntil("the sticker added", () -> chat.getString(R.string.EmotionPacketDetailsActivity3).equals(ShadowToast.getTextOfLatestToast()));
        s.driver.tap(chat.findViewById(R.id.chat_bottom_emoji));
        EmotionLayout panel = ChatSteps.find(chat.getWindow().getDecorView(), EmotionLayout.class);
        s.driver.tap(panel.tabBar.getChildAt(1));
        s.driver.waitUntil("the collected page", () -> page(panel, StickerAdapter.class) != null);
        RecyclerView stickers = page(panel, StickerAdapter.class);
        s.driver.tap(ChatSteps.find(stickers.getChildAt(stickers.getChildCount() - 1), ImageView.class));
        s.driver.waitUntil("the sticker frame", () -> s.sentFrame(6) != null);
        assertEquals(url, s.sentFrame(6).getJSONArray("medias").getJSONObject(0).getString("url"));
    }

    /** The emotion panel's shown grid whose adapter is of the class and has laid out items, or null. */
    private static RecyclerView page(EmotionLayout panel, Class<?> adapter) {
        for (int i = 0; i < panel.viewPager.getChildCount(); i++) {
            RecyclerView rv = ChatSteps.find(panel.viewPager.getChildAt(i), RecyclerView.class);
            if (rv != null && adapter.isInstance(rv.getAdapter()) && rv.getChildCount() > 0
                    && rv.getLeft() + panel.viewPager.getChildAt(i).getLeft() - panel.viewPager.getScrollX() == 0) {
                return rv;
            }
        }
        return null;
    }

    /** The chat's title shows whether the friend is online (the friend's phone on the socket). */
    @Test
    public void friendsOnlineState() throws Exception {
        PrivateChatActivity chat = s.openChat();
        s.driver.waitUntil("offline", () -> AppDriver.shows(chat, chat.getString(R.string.general_offline)));
        chat.finish();
        // the friend's phone logs in and keeps its socket open
        JSONObject login = (JSONObject) new Peer(s.driver.server, "13800000002", "Bob", "secret2")
                .call("api/auth/login", "userName", "13800000002", "password", "secret2", "loginType", "1");
        WebSocket phone = new OkHttpClient().newWebSocket(new Request.Builder().url(s.driver.server.imUrl()).build(),
                new WebSocketListener() {
                });
        phone.send("[{\"route\":\"0\",\"tid\":\"0\",\"fid\":\"" + s.friend + "\",\"token\":\"" + login.getString("accessToken") + "\"}]");
        s.driver.waitUntil("the friend's login", () -> !s.driver.server.framesFrom(s.friend).isEmpty());
        PrivateChatActivity again = s.openChat();
        s.driver.waitUntil("online", () -> AppDriver.shows(again, again.getString(R.string.chat_activity_livestatus_onlie_desc)));
        phone.close(1000, null);
    }
}
