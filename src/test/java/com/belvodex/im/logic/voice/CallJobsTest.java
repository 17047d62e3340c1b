package com.belvodex.im.logic.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSONObject;
import com.belvodex.im.R;
import com.belvodex.im.logic.ChatSteps;
import com.belvodex.im.room.DbSingleton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Call jobs as far as the call SDK's plain stand-in goes: the call screens exchange the call
 * signals (msgType 23 start/agree/cancel) with the peer; the meeting itself is the SDK's. Calls
 * are started from the private chat title's call buttons.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CallJobsTest {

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

    private JSONObject callFrame(String action) {
        for (JSONObject f : s.driver.server.framesFrom(s.me)) {
            if (f.getIntValue("msgType") == 23 && action.equals(f.getString("action"))) {
                return f;
            }
        }
        return null;
    }

    /** A voice call rings the friend (start) and, hung up unanswered, cancels. */
    @Test
    public void voiceCall() throws Exception {
        s.driver.tap(s.openChat().findViewById(R.id.private_chat_header_right_voice));
        VoiceCallActivity call = s.driver.nextOf(VoiceCallActivity.class);
        s.driver.waitUntil("the start signal", () -> callFrame("start") != null);
        assertEquals(s.friend, callFrame("start").getString("tid"));
        assertNotNull(call.binding.voiceCallBtnHangup.getDrawable());
        s.driver.tap(call.binding.voiceCallBtnHangup);
        s.driver.waitUntil("the cancel signal", () -> callFrame("cancel") != null);
    }

    /** A voice call hung up unanswered after an earlier answered call still cancels. */
    @Test
    public void voiceCallAfterEarlierCallCancels() throws Exception {
        earlierAgree();
        s.driver.tap(s.openChat().findViewById(R.id.private_chat_header_right_voice));
        VoiceCallActivity call = s.driver.nextOf(VoiceCallActivity.class);
        s.driver.waitUntil("the start signal", () -> callFrame("start") != null);
        s.driver.tap(call.binding.voiceCallBtnHangup);
        s.driver.waitUntil("the cancel signal", () -> callFrame("cancel") != null || callFrame("end") != null);
        assertNotNull(callFrame("cancel"));
    }

    /** The friend's agree of a call a minute ago, stored as the call screens read it. */
    private void earlierAgree() {
        JitsiCallManager.instance = null; // no meeting runs now; the SDK stand-in never clears it
        String gId = s.me.compareTo(s.friend) < 0 ? s.me + "_" + s.friend : s.friend + "_" + s.me;
        s.driver.server.peerSend(s.friend, s.me, 0, 23, "", "action", "agree", "gId", gId,
                "time", System.currentTimeMillis() - 60000);
        s.driver.waitUntil("the agree stored", () -> !DbSingleton.getInstance(s.driver.app).getDb()
                .getMessageDao().loadLimitWebSendMessagesByChatId100(gId, s.me).isEmpty());
    }

    /** A video call rings the friend with the same signal; the friend's agree takes it to the meeting. */
    @Test
    public void videoCall() throws Exception {
        s.driver.tap(s.openChat().findViewById(R.id.private_chat_header_right_video));
        s.driver.nextOf(VideoCallActivity.class);
        s.driver.waitUntil("the start signal", () -> callFrame("start") != null);
        JSONObject start = callFrame("start");
        assertEquals(s.friend, start.getString("tid"));
        s.driver.server.peerSend(s.friend, s.me, 0, 23, "", "action", "agree", "gId", start.getString("gId"), "fp", start.getString("fp"));
        s.driver.waitUntil("the meeting refused by the SDK stand-in",
                () -> s.main.getString(R.string.voice_call_jitsi_unavailable).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A video call hung up unanswered after an earlier answered call cancels. */
    @Test
    public void videoCallAfterEarlierCallCancels() throws Exception {
        earlierAgree();
        s.driver.tap(s.openChat().findViewById(R.id.private_chat_header_right_video));
        VideoCallActivity call = s.driver.nextOf(VideoCallActivity.class);
        s.driver.waitUntil("the start signal", () -> callFrame("start") != null);
        s.driver.tap(call.binding.videoCallBtnHangup);
        s.driver.waitUntil("the cancel signal", () -> callFrame("cancel") != null || callFrame("end") != null);
        assertNotNull(callFrame("cancel"));
    }

    /** A ringing call closed with back cancels it at the caller. */
    @Test
    public void incomingCallBackCancels() throws Exception {
        s.driver.server.peerSend(s.friend, s.me, 0, 23, "", "action", "start");
        VoiceCallActivity call = s.driver.nextOf(VoiceCallActivity.class);
        call.onBackPressed();
        s.driver.waitUntil("the cancel signal", () -> callFrame("cancel") != null);
    }

    /** A friend's call rings the call screen; answered, it sends agree to the caller. */
    @Test
    public void incomingCallAnswered() throws Exception {
        s.driver.server.peerSend(s.friend, s.me, 0, 23, "", "action", "start");
        VoiceCallActivity call = s.driver.nextOf(VoiceCallActivity.class);
        assertNotNull(call.binding.voiceCallBtnAnswer.getDrawable());
        s.driver.tap(call.binding.voiceCallBtnAnswer);
        s.driver.waitUntil("the agree signal", () -> callFrame("agree") != null);
        assertEquals(s.friend, callFrame("agree").getString("tid"));
        s.driver.waitUntil("the meeting refused by the SDK stand-in",
                () -> call.getString(R.string.voice_call_jitsi_unavailable).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A friend's video call (a video-type start) rings the video call screen. */
    @Test
    public void incomingVideoCallRingsVideoScreen() throws Exception {
        s.driver.server.peerSend(s.friend, s.me, 0, 24, "", "action", "start");
        assertEquals(2, s.driver.started(VideoCallActivity.class).getIntExtra("call_type", 0));
    }
}
