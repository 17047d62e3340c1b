/*
 * Robolectric tests that drive the app through its screens with a paused main looper and a tall
 * display, so feed rows and sheets fit on screen. Before each test, setUp makes a fresh driver,
 * gives Amy a friend Bob who has posted one text moment, and only then logs Amy in. Each test acts
 * on views, waits with waitUntil for the app to catch up, and often checks the server's copy
 * through momentsOf. tearDown shuts the driver down, so no test sees another's users or moments.
 */
package com.belvodex.im.logic.circlefriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.logic.launch.MainActivity;
import com.belvodex.im.logic.more.Me;
import com.belvodex.im.testing.Peer;
import com.belvodex.im.logic.sns.FriendInfoActivity;
import com.belvodex.im.logic.sns.ContactSteps;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.testing.AppDriver;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Moments: the feed, a friend's moments, publish, like, comments, delete, cover, one moment. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "h1600dp")
public class MomentsTest {

    /**
     * Made fresh in setUp and shut down in tearDown; every helper and test reaches the server and
     * the screens through it.
     */
    private AppDriver d;
    private Peer bob;
    /**
     * The screen that logIn returns; openFeed and the profile tests start from it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        d = new AppDriver();
        bob = new Peer(d.server, "13800000202", "Bob");
        // Amy is added with Me.PASSWORD so that the logIn call below can use the same password.
        String me = d.server.addUser("13800000201", Me.PASSWORD, "Amy");
        d.server.befriend(me, bob.uid);
        // This moment is the one openFeed waits for, so every feed opened through it shows at
        // least this row, and momentsOf(bob.uid) starts with exactly one entry.
        bob.call("api/circle/release", "contentType", "1", "releaseContent", "Sunny day at the lake");
        // Login comes last so the app's first load already sees the friendship and Bob's moment.
        main = d.logIn("13800000201", Me.PASSWORD);
    }

    @After
    public void tearDown() throws Exception {
        d.shutdown();
    }

    /** Discover tab, moments row: the feed with the friend's moment. */
    private LifeCircleActivity openFeed() throws Exception {
        d.tab(main, 2);
        d.tap(main.findViewById(R.id.discover_page_moment));
        LifeCircleActivity feed = d.nextOf(LifeCircleActivity.class);
        // Waiting for the row means callers get a feed whose first page has already loaded.
        d.waitUntil("the friend's moment", () -> AppDriver.shows(feed, "Sunny day at the lake"));
        return feed;
    }

    private View row(LifeCircleActivity feed, String text) {
        // The row is a view found at call time; after the list rebinds, callers look it up again
        // rather than keep an old reference.
        return AppDriver.row(feed.findViewById(R.id.recyclerView), text);
    }

    /** A user's moments as the stand-in keeps them (asked as Bob). */
    private JSONArray momentsOf(String uid) throws Exception {
        return (JSONArray) bob.call("api/circle/userCircleList", "userUid", uid, "pageIndex", "1", "pageSize", "10");
    }

    /** The feed's camera button: the publish screen. */
    private SendDynamicSayActivity compose(LifeCircleActivity feed) throws Exception {
        // The camera button is the title bar's right custom view; friendsMomentsFromProfile checks
        // that it is hidden on a friend's feed.
        d.tap(((CommonTitleBar) feed.findViewById(R.id.friend_circle_title_bar)).getRightCustomView());
        return d.nextOf(SendDynamicSayActivity.class);
    }

    @Test
    public void feedShowsFriendsMoments() throws Exception {
        LifeCircleActivity feed = openFeed();
        assertTrue(AppDriver.shows(row(feed, "Sunny day at the lake"), "Bob"));
    }

    @Test
    public void fileMomentInFeed() throws Exception {
        bob.call("api/circle/release", "contentType", "5", "releaseContent", "Packing list");
        LifeCircleActivity feed = openFeed();
        assertTrue(AppDriver.shows(row(feed, "Packing list"), "Bob"));
    }

    /** A finger drags the list's end up past the footer, as to load more. */
    private void pullUp(View layout) {
        // The drag starts 10 px above the layout's bottom and rises by 300 dp in pixels; at
        // density 1 that is 300 px, taken in two moves of 150 px.
        float x = layout.getWidth() / 2f, y = layout.getHeight() - 10, dy = 300 * layout.getResources().getDisplayMetrics().density;
        // Event times of 0, 10, 20 and 30 ms keep the down, move, move and up events in order.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y - dy / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, x, y - dy, 0));
        d.settle(100);
    }

    /** 22 moments, 10 a page: the oldest comes with the third page. */
    @Test
    public void feedLoadsThirdPage() throws Exception {
        // These 21 plus the moment from setUp make 22, so pages of 10 hold 10, 10 and 2, and the
        // third page carries the setUp moment as the oldest.
        for (int i = 1; i <= 21; i++) {
            bob.call("api/circle/release", "contentType", "1", "releaseContent", "Note " + i);
        }
        d.tab(main, 2);
        d.tap(main.findViewById(R.id.discover_page_moment));
        LifeCircleActivity feed = d.nextOf(LifeCircleActivity.class);
        d.waitUntil("the newest moment", () -> AppDriver.shows(feed, "Note 21"));
        RecyclerView list = feed.findViewById(R.id.recyclerView);
        for (int page = 2; page <= 3; page++) {
            // The count is taken per page so each wait needs this page's rows; scrolling to the
            // last row first brings the footer within reach of the drag.
            int before = list.getAdapter().getItemCount();
            list.scrollToPosition(before - 1);
            d.settle(100);
            pullUp(feed.findViewById(R.id.smartRefresh_layout));
            // The page number appears only in the wait's label string, outside the lambda.
            d.waitUntil("page " + page, () -> list.getAdapter().getItemCount() > before);
        }
        // The oldest row only shows once it is bound, so the list scrolls to its end first.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        d.waitUntil("the oldest moment", () -> AppDriver.shows(feed, "Sunny day at the lake"));
    }

    @Test
    public void likeAndUnlike() throws Exception {
        LifeCircleActivity feed = openFeed();
        View row = row(feed, "Sunny day at the lake");
        d.tap(row.findViewById(R.id.llThumb));
        // The row is fetched again inside the wait because the like may rebind it.
        d.waitUntil("the like counted", () -> "1".contentEquals(((TextView) row(feed, "Sunny day at the lake").findViewById(R.id.tvThumb)).getText()));
        // The server's count must match the feed's, not just the label.
        assertEquals(1, momentsOf(bob.uid).getJSONObject(0).getIntValue("praiseCount"));
        d.tap(row(feed, "Sunny day at the lake").findViewById(R.id.llThumb));
        d.waitUntil("the like taken back", () -> "0".contentEquals(((TextView) row(feed, "Sunny day at the lake").findViewById(R.id.tvThumb)).getText()));
        assertEquals(0, momentsOf(bob.uid).getJSONObject(0).getIntValue("praiseCount"));
    }

    @Test
    public void publishTextAndPhoto() throws Exception {
        LifeCircleActivity feed = openFeed();
        SendDynamicSayActivity send = compose(feed);
        ((EditText) send.findViewById(R.id.bb_text_edit)).setText("First swim of the year");
        // The first child of the image grid holds the add cell; tapping it opens the picker, and
        // Me.pick chooses the new blue photo.
        d.tap(((ViewGroup) send.findViewById(R.id.bb_recyclerview)).getChildAt(0).findViewById(R.id.fiv));
        Me.pick(d, Me.photo(d, "lake.png", Color.BLUE));
        d.tap(send.findViewById(R.id.send_dynamic_say_title_bar_release_btn));
        d.returnTo(feed, send);
        d.waitUntil("the new moment in the feed", () -> AppDriver.shows(feed, "First swim of the year"));
        JSONObject mine = momentsOf(d.server.uidOf("13800000201")).getJSONObject(0);
        // Text with one photo is stored as content type 2, while the text-only moment from setUp
        // uses 1.
        assertEquals(2, mine.getIntValue("contentType"));
        assertEquals(1, mine.getJSONArray("resourceList").size());
    }

    /** A finger on the view's right end (clear of the name links at its start). */
    private void touch(View v) {
        // The touch lands 2 px in from the right edge, halfway down the view.
        float x = v.getWidth() - 2, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        d.settle(100);
    }

    /**
     * Fills the feed's comment bar and sends; whether the text goes out as a comment or a reply
     * depends on what was tapped or touched before.
     */
    private void type(LifeCircleActivity feed, String text) {
        ((EditText) feed.findViewById(R.id.chat_bottom_msg_edit)).setText(text);
        d.tap(feed.findViewById(R.id.chat_bottom_send_btn));
    }

    @Test
    public void commentReplyAndDeleteComment() throws Exception {
        String id = momentsOf(bob.uid).getJSONObject(0).getString("id");
        // Bob's comment exists before the feed opens, so it comes with the first load.
        bob.call("api/circle/addComment", "dynamicId", id, "commentContent", "Come along next time", "commentType", "1");
        LifeCircleActivity feed = openFeed();
        d.tap(row(feed, "Sunny day at the lake").findViewById(R.id.llComment));
        type(feed, "Looks lovely");
        d.waitUntil("my comment", () -> AppDriver.shows(feed, "Amy:Looks lovely"));
        // Touching Bob's comment makes the next text a reply addressed to him.
        touch(AppDriver.withText(feed.getWindow().getDecorView(), "Bob:Come along next time"));
        type(feed, "I will");
        // The reply line joins the names with the app's localized reply word.
        String reply = "Amy" + feed.getString(R.string.friend_circle_reply) + "Bob:I will";
        d.waitUntil("my reply", () -> AppDriver.shows(feed, reply));
        JSONArray comments = momentsOf(bob.uid).getJSONObject(0).getJSONArray("comments");
        // Three comments: Bob's, Amy's own, and her reply at index 2, which must point to Bob.
        assertEquals(3, comments.size());
        assertEquals(bob.uid, comments.getJSONObject(2).getString("toUserUId"));
        // Touching her own comment opens a confirm sheet instead of starting a reply.
        touch(AppDriver.withText(feed.getWindow().getDecorView(), "Amy:Looks lovely"));
        d.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sheet_confirm));
        d.waitUntil("my comment gone", () -> !AppDriver.shows(feed, "Amy:Looks lovely"));
        assertEquals(2, momentsOf(bob.uid).getJSONObject(0).getJSONArray("comments").size());
    }

    @Test
    public void deleteMyMoment() throws Exception {
        // Amy posts through her own session before the feed opens, so her moment loads with the
        // rest.
        new Peer(d.server, "13800000201", "Amy").call("api/circle/release", "contentType", "1", "releaseContent", "Delete me later");
        LifeCircleActivity feed = openFeed();
        d.waitUntil("my moment", () -> AppDriver.shows(feed, "Delete me later"));
        // The delete button stays hidden on a friend's row and is tapped only on her own.
        assertEquals(View.GONE, row(feed, "Sunny day at the lake").findViewById(R.id.delete_tv).getVisibility());
        d.tap(row(feed, "Delete me later").findViewById(R.id.delete_tv));
        d.tap(AppDriver.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), feed.getString(R.string.FriendCircleAdapter6)));
        d.waitUntil("my moment gone", () -> !AppDriver.shows(feed, "Delete me later"));
        assertEquals(0, momentsOf(d.server.uidOf("13800000201")).size());
    }

    /** My moment was deleted on another phone: deleting it here fails, and the progress goes. */
    @Test
    public void deleteGoneMomentClosesProgress() throws Exception {
        Peer amy = new Peer(d.server, "13800000201", "Amy");
        amy.call("api/circle/release", "contentType", "1", "releaseContent", "Delete me later");
        LifeCircleActivity feed = openFeed();
        d.waitUntil("my moment", () -> AppDriver.shows(feed, "Delete me later"));
        // The server copy goes after the feed has loaded, so the row is still on screen when
        // delete is tapped.
        amy.call("api/circle/delete", "dynamicId", momentsOf(amy.uid).getJSONObject(0).getString("id"));
        // Clearing old toasts keeps an earlier one from ending the wait below.
        ShadowToast.reset();
        d.tap(row(feed, "Delete me later").findViewById(R.id.delete_tv));
        d.tap(AppDriver.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), feed.getString(R.string.FriendCircleAdapter6)));
        d.waitUntil("the error", () -> ShadowToast.getTextOfLatestToast() != null);
        // After the failed delete, the latest dialog must already be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void openOneMomentFromItsPhoto() throws Exception {
        // The photo's URL is built from the server's own address, so the app can load it.
        bob.call("api/circle/release", "contentType", "2", "releaseContent", "Boat at dawn",
                "resources", "[{\"resourceUrl\":\"" + d.server.apiUrl() + "/files/0/boat.png\"}]");
        LifeCircleActivity feed = openFeed();
        d.waitUntil("the photo moment", () -> AppDriver.shows(feed, "Boat at dawn"));
        d.tap(row(feed, "Boat at dawn").findViewById(R.id.image_view));
        // Tapping the photo opens a sheet; its detail entry leads to the single-moment screen.
        d.tap(AppDriver.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), feed.getString(R.string.xpopup_detail)));
        LifeCircleDetailActivity detail = d.nextOf(LifeCircleDetailActivity.class);
        d.waitUntil("the moment shown", () -> AppDriver.shows(detail, "Boat at dawn"));
    }

    @Test
    public void friendsMomentsFromProfile() throws Exception {
        FriendInfoActivity profile = ContactSteps.profileOf(d, ContactSteps.contacts(d, main), "Bob");
        d.tap(profile.findViewById(R.id.friend_info_moment));
        LifeCircleActivity feed = d.nextOf(LifeCircleActivity.class);
        d.waitUntil("Bob's moment", () -> AppDriver.shows(feed, "Sunny day at the lake"));
        // On a friend's feed the camera button is hidden and the cover cannot be tapped.
        assertEquals(View.GONE, ((CommonTitleBar) feed.findViewById(R.id.friend_circle_title_bar)).getRightCustomView().getVisibility());
        assertTrue(!feed.findViewById(R.id.cover_img).hasOnClickListeners());
    }

    /** A friend who blocked me: their profile offers no way into their moments. */
    @Test
    public void blockedByFriendHidesTheirMoments() throws Exception {
        // The wait below polls the roster until the app records that Bob has blocked Amy.
        bob.call("api/friend/deleteFriend", "friendUid", d.server.uidOf("13800000201"), "type", "2");
        d.waitUntil("the block known", () -> MyApplication.getInstance().getIMClientManager()
                .rosterProvider.getFriendInfoByUid(bob.uid).isBlockedByFriend());
        FriendInfoActivity profile = ContactSteps.profileOf(d, ContactSteps.contacts(d, main), "Bob");
        // isShown is false whether the entry itself or one of its parents is hidden.
        assertTrue(!profile.findViewById(R.id.friend_info_moment).isShown());
    }

    @Test
    public void changeCover() throws Exception {
        LifeCircleActivity feed = openFeed();
        d.tap(feed.findViewById(R.id.cover_img));
        d.tap(ShadowDialog.getLatestDialog().findViewById(R.id.change_img_cover));
        Me.pick(d, Me.photo(d, "cover.png", Color.GREEN));
        // The cover URL stored on the device must end up equal to the one the server returns for
        // Amy.
        d.waitUntil("the cover saved", () -> !TextUtils.isEmpty(UserInforManager.getInstance().getUserInfo().getFriendCircleCoverUrl()));
        String saved = ((JSONObject) new Peer(d.server, "13800000201", "Amy").call("api/circle/getCover")).getString("backgroundAddress");
        assertEquals(saved, UserInforManager.getInstance().getUserInfo().getFriendCircleCoverUrl());
        assertTrue(saved.endsWith("cover.png"));
    }

    @Test
    public void emptyMomentRefused() throws Exception {
        LifeCircleActivity feed = openFeed();
        SendDynamicSayActivity send = compose(feed);
        ((EditText) send.findViewById(R.id.bb_text_edit)).setText("   ");
        d.tap(send.findViewById(R.id.send_dynamic_say_title_bar_release_btn));
        // The toast is checked right after the tap, before any settle.
        assertEquals(send.getString(R.string.SendDynamicSayActivity1), ShadowToast.getTextOfLatestToast());
        // After settling, the publish screen must still be open and the server must hold no moment
        // for Amy.
        d.settle(300);
        assertTrue(!send.isFinishing());
        assertEquals(0, momentsOf(d.server.uidOf("13800000201")).size());
    }
}
