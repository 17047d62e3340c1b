package com.belvodex.im.logic.chat_friend;

import android.content.Intent;
import android.widget.EditText;

import com.belvodex.im.R;
import com.belvodex.im.logic.ChatSteps;
import com.belvodex.im.testing.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * The group broadcast: one text to every picked friend and group. No screen of the app
 * opens the recipient picker, so after logging in the test opens it as the manifest declares it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BroadcastJobTest {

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

    @Test
    public void broadcastToPickedFriend() throws Exception {
        MessageGroupActivity pick = (MessageGroupActivity) s.driver.start(new Intent(s.main, MessageGroupActivity.class));
        s.driver.waitUntil("the friends", () -> AppDriver.shows(pick, "Bob"));
        s.driver.tapText(pick.getWindow().getDecorView(), "Bob");
        s.driver.tap(pick.findViewById(R.id.bb_tv_next));
        MessGroupSendActivity compose = s.driver.nextOf(MessGroupSendActivity.class);
        ((EditText) compose.findViewById(R.id.bb_et_input)).setText("season's greetings");
        s.driver.tap(compose.findViewById(R.id.bb_bt_send));
        s.driver.waitUntil("the broadcast in the friend's chat", () -> s.driver.server.messages(s.friendGId).stream()
                .anyMatch(m -> "season's greetings".equals(m.getString("txt"))));
    }
}
