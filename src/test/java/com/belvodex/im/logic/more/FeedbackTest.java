/*
 * Robolectric tests for the feedback screens. setUp registers Fay, logs her in and opens the
 * feedback list from the fourth tab, so every test starts there. The helpers chain: form opens the
 * edit screen from the list's title bar and fills it, submit sends it and feeds the returned
 * intent to the list, and thread submits and then opens the entry's detail screen. The checks
 * combine what the screens show with what the server returns when queried as Fay through a Peer.
 */
package com.belvodex.im.logic.more;

import com.belvodex.im.testing.Peer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

/** F1 submit feedback, F2 a feedback thread with a reply. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FeedbackTest {

    private AppDriver d;
    /**
     * Set in setUp and reused by every helper; submit relies on this same instance receiving the
     * refresh intent.
     */
    private FeedBackListActivity list;

    @Before
    public void setUp() throws Exception {
        d = new AppDriver();
        d.server.addUser("13800000101", Me.PASSWORD, "Fay");
        MainActivity main = d.logIn("13800000101", Me.PASSWORD);
        // Index 3 is the fourth tab, where the report row opens the feedback list.
        d.tab(main, 3);
        d.tap(main.findViewById(R.id.more_page_report));
        list = d.nextOf(FeedBackListActivity.class);
    }

    @After
    public void tearDown() throws Exception {
        d.shutdown();
    }

    /** The list's add button opens the form; fills in the topic and the content. */
    private FeedBackEditActivity form(String topic, String content) throws Exception {
        // The title bar's right custom view is the list's add button.
        d.tap(list.binding.titleBar.getRightCustomView());
        FeedBackEditActivity edit = d.nextOf(FeedBackEditActivity.class);
        ((EditText) edit.findViewById(R.id.feed_back_edit_page_edit_title)).setText(topic);
        ((EditText) edit.findViewById(R.id.feed_back_edit_content)).setText(content);
        return edit;
    }

    /** Through the form back to the list that now shows the topic. */
    private void submit(String topic, String content) throws Exception {
        FeedBackEditActivity edit = form(topic, content);
        // Submitting must start FeedBackListActivity with the refresh extra set to true and finish
        // the form.
        d.tap(edit.findViewById(R.id.common_title_bar_updata_btn));
        Intent back = d.started(FeedBackListActivity.class);
        assertTrue(back.getBooleanExtra(FeedBackListActivity.EXTRA_REFRESH, false));
        assertTrue(edit.isFinishing());
        // The test hands the intent to the already open list's onNewIntent itself, so the list
        // reloads in place and can show the new topic.
        list.onNewIntent(back);
        d.waitUntil("the new feedback listed", () -> AppDriver.shows(list, topic));
    }

    @Test
    public void submitFeedback() throws Exception {
        submit("Crash on start", "The app closes when I open it.");
        // %tF formats the current time as year-month-day, so the new entry must show today's date.
        assertTrue(AppDriver.shows(list, String.format("%tF", System.currentTimeMillis())));
    }

    @Test
    public void submitNeedsTopicAndContent() throws Exception {
        // Content made only of spaces counts as empty, so the submit button stays disabled even
        // though a topic is filled in.
        FeedBackEditActivity edit = form("Topic only", "   ");
        assertFalse(edit.findViewById(R.id.common_title_bar_updata_btn).isEnabled());
    }

    /** Submits a feedback, then opens its thread from the list (once it shows the topic and the content). */
    private FeedBackDetailActivity thread(String topic, String content) throws Exception {
        submit(topic, content);
        // The detail screen counts as ready when it shows the content and also the problem label
        // directly followed by the topic.
        d.tap(AppDriver.row(list.binding.recyclerView, topic));
        FeedBackDetailActivity detail = d.nextOf(FeedBackDetailActivity.class);
        d.waitUntil("the thread", () -> AppDriver.shows(detail, content)
                && AppDriver.shows(detail, detail.getString(R.string.feed_back_detail_problem_label) + topic));
        return detail;
    }

    @Test
    public void replyInThread() throws Exception {
        FeedBackDetailActivity detail = thread("Slow sync", "Messages arrive late.");
        // Sending before anything is typed is refused with the reply-empty toast.
        d.tap(detail.findViewById(R.id.feed_back_detail_send_btn));
        d.waitUntil("the empty reply refused", () -> detail.getString(R.string.feed_back_reply_empty).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) detail.findViewById(R.id.feed_back_detail_input_edit)).setText("Still slow today.");
        d.tap(detail.findViewById(R.id.feed_back_detail_send_btn));
        // A sent reply clears the input and shows up in the thread's recycler view.
        EditText input = detail.findViewById(R.id.feed_back_detail_input_edit);
        d.waitUntil("the reply in the thread", () -> input.getText().length() == 0
                && AppDriver.shows(detail.findViewById(R.id.feed_back_detail_recycler_view), "Still slow today."));
    }

    @Test
    public void replyWithPhotos() throws Exception {
        FeedBackDetailActivity detail = thread("Blurry photos", "Sent photos look blurry.");
        // The pick button opens the gallery; Me.pick answers it with two generated PNGs in
        // different greys.
        d.tap(detail.findViewById(R.id.feed_back_detail_pick_image_btn));
        Me.pick(d, Me.photo(d, "blur1.png", Color.GRAY), Me.photo(d, "blur2.png", Color.DKGRAY));
        d.tap(detail.findViewById(R.id.feed_back_detail_send_btn));
        // Fay's Peer reads the thread from the server by the feedBackId extra the detail screen
        // was started with, or 0 if that extra is missing.
        Peer fay = new Peer(d.server, "13800000101", "Fay");
        // A one-element array lets the polling lambda pass its last result out to the assert
        // below.
        JSONArray[] thread = {null};
        d.waitUntil("the photos in the thread", () -> {
            // The lambda cannot throw the call's checked exception, so it is rethrown as an
            // AssertionError.
            try {
                thread[0] = (JSONArray) fay.call("api/feedBackDetails/getFeedBackDetails",
                        "feedBackId", String.valueOf(detail.getIntent().getIntExtra("feedBackId", 0)));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // The thread is complete when it holds two entries; the one at index 1 carries the
            // photos.
            return thread[0].size() == 2;
        });
        // imageUrls is a comma-separated list, so the two photos split into two parts.
        assertEquals(2, thread[0].getJSONObject(1).getString("imageUrls").split(",").length);
    }
}
