/*
 * Robolectric tests that drive the sticker screens through the app's own UI and then check the
 * result on the server by calling its API as the same user. Before each test, setUp registers a
 * user, logs in, switches to tab 3, taps the stickers entry and keeps the opened
 * EmotionSetActivity for the test. tearDown shuts the driver down. With the paused looper mode,
 * posted main-thread work does not run on its own. Each step therefore waits for a visible effect
 * before the next one.
 */
package com.belvodex.im.logic.more;

import com.belvodex.im.testing.Peer;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.belvodex.im.R;
import com.belvodex.im.logic.launch.MainActivity;
import com.belvodex.im.testing.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Favourite stickers (add from the gallery, delete) and sticker packs (browse, add). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StickersTest {

    /**
     * The account's mobile number, used both for logging in through the UI and for the Peer API
     * calls in call.
     */
    private static final String MOBILE = "13800000501";
    private AppDriver d;
    private EmotionSetActivity stickers;

    @Before
    public void setUp() throws Exception {
        d = new AppDriver();
        d.server.addUser(MOBILE, Me.PASSWORD, "Gil");
        MainActivity main = d.logIn(MOBILE, Me.PASSWORD);
        d.tab(main, 3);
        d.tap(main.findViewById(R.id.main_more_emotion));
        stickers = d.nextOf(EmotionSetActivity.class);
    }

    @After
    public void tearDown() throws Exception {
        d.shutdown();
    }

    /**
     * Makes a new Peer for this account on each call and forwards the path and fields. The result
     * is cast to JSONArray, so the path must answer with a list.
     */
    private JSONArray call(String path, String... fields) throws Exception {
        return (JSONArray) new Peer(d.server, MOBILE, "Gil").call(path, fields);
    }

    @Test
    public void addAndDeleteFavouriteSticker() throws Exception {
        d.tap(stickers.findViewById(R.id.upload_emotion_btn));
        Me.pick(d, Me.photo(d, "smile.png", Color.YELLOW));
        // The toast matching EmotionPacketDetailsActivity3 marks the end of the upload. Only then
        // is the server's favourite list expected to hold exactly one sticker.
        d.waitUntil("the sticker added", () -> stickers.getString(R.string.EmotionPacketDetailsActivity3).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, call("api/emoji/favoriteList").size());
        // The first pager page is held once so both waits below check the same view, first for the
        // sticker appearing and then for it going.
        View page = stickers.binding.viewPager.getChildAt(0);
        d.waitUntil("the sticker shown", () -> page.findViewById(R.id.item_item_fiv) != null);
        d.tap(page.findViewById(R.id.item_item_fiv));
        // Tapping the sticker opens a dialog. The dialog entry whose text is
        // FragmentHandPickEmotion1 is the delete action.
        d.tap(AppDriver.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), stickers.getString(R.string.FragmentHandPickEmotion1)));
        d.waitUntil("the sticker deleted", () -> page.findViewById(R.id.item_item_fiv) == null);
        assertEquals(0, call("api/emoji/favoriteList").size());
    }

    @Test
    public void browseAndAddStickerPack() throws Exception {
        d.tap(AppDriver.row(stickers.binding.contentLayout, stickers.getString(R.string.EmotionSetActivity2)));
        d.waitUntil("the packs", () -> AppDriver.shows(stickers, "Popular"));
        View row = AppDriver.withText(stickers.getWindow().getDecorView(), "Popular");
        // Climbs from the "Popular" label to the view directly inside the RecyclerView, the whole
        // row, so the row's own more button can be found.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        d.tap(row.findViewById(R.id.main_item_more));
        EmotionPacketMoreActivity more = d.nextOf(EmotionPacketMoreActivity.class);
        d.waitUntil("the popular packs", () -> more.findViewById(R.id.item_item_fiv) != null);
        d.tap(more.findViewById(R.id.item_item_fiv));
        EmotionPacketDetailsActivity detail = d.nextOf(EmotionPacketDetailsActivity.class);
        d.waitUntil("the pack", () -> AppDriver.shows(detail, "Pack 1") && detail.findViewById(R.id.item_item_fiv) != null);
        d.tap(detail.findViewById(R.id.bb_emotion_packet_select_btn));
        // The detail screen showing EmotionPacketDetailsActivity1 marks the add as done. The
        // server's sticker list should then hold one pack.
        d.waitUntil("the pack added", () -> AppDriver.shows(detail, detail.getString(R.string.EmotionPacketDetailsActivity1)));
        assertEquals(1, call("api/emoji/stickerList").size());
    }
}
