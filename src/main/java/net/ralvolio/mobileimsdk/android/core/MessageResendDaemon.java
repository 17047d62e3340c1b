/*
 * Resends unacknowledged messages held in ClientCoreHelper's shared maps: start posts check every
 * CHECK_INTERVAL_MS on the main looper, checkOnce resends overdue messages and drops those with no
 * resends left, and acknowledged or stop clear the resend counts. The sent messages and their
 * timestamps belong to ClientCoreHelper; this class owns only the counts.
 */
package net.ralvolio.mobileimsdk.android.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belvodex.im.room.entity.Message;

import net.ralvolio.mobileimsdk.android.ClientCoreSDK;

import java.util.ArrayList;
import java.util.Map;

/**
 * Delivery guarantee for sent messages: every few seconds, a message still unacknowledged after
 * TIMEOUT_MS is sent again, up to MAX_RESEND times; after that it is given up and reported lost.
 */
public final class MessageResendDaemon {

    static final int CHECK_INTERVAL_MS = 5000;
    static final int TIMEOUT_MS = 8000;
    static final int MAX_RESEND = 2;

    private static MessageResendDaemon instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the resends done per fingerprint; an absent key means none yet.
     */
    private final Map<String, Integer> resendCounts = new java.util.concurrent.ConcurrentHashMap<>();
    private boolean running = false;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            checkOnce();
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    };

    private MessageResendDaemon(Context context) {
        this.context = context;
    }

    public static synchronized MessageResendDaemon getInstance(Context context) {
        if (instance == null) {
            instance = new MessageResendDaemon(context);
        }
        return instance;
    }

    /** Starts the checks (after login). */
    public void start() {
        running = true;
        handler.removeCallbacks(check);
        handler.postDelayed(check, CHECK_INTERVAL_MS);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(check);
        // Only the counts are cleared; pending messages stay in ClientCoreHelper.
        resendCounts.clear();
    }

    void checkOnce() {
        ClientCoreHelper helper = ClientCoreHelper.getInstance(context);
        long now = System.currentTimeMillis();
        ArrayList<Message> lost = new ArrayList<>();
        for (Map.Entry<String, Message> entry : helper.sentMessages.entrySet()) {
            String fp = entry.getKey();
            Long sentAt = helper.sentTimestamps.get(fp);
            // A missing timestamp counts as overdue. Trace with a send at 0 and checks every 5 s:
            // 5000 waits, 10000 resends (count 1), 15000 waits, 20000 resends (count 2), 25000
            // waits, and 30000 gives up and reports the message lost.
            if (sentAt != null && now - sentAt < TIMEOUT_MS) {
                continue;
            }
            int count = resendCounts.containsKey(fp) ? resendCounts.get(fp) : 0;
            // While logged out, neither branch runs for a message that has resends left, so it
            // waits without using one up.
            if (count < MAX_RESEND && ClientCoreSDK.getInstance().loggedIn) {
                resendCounts.put(fp, count + 1);
                helper.sentTimestamps.put(fp, now);
                LocalUDPDataSender.getInstance(context).sendString(entry.getValue().toJSONString());
            } else if (count >= MAX_RESEND) {
                helper.remove(fp);
                resendCounts.remove(fp);
                lost.add(entry.getValue());
            }
        }
        // Lost messages are reported together, once per check, after the loop.
        if (!lost.isEmpty() && ClientCoreSDK.getInstance().messageQoSEvent != null) {
            ClientCoreSDK.getInstance().messageQoSEvent.messagesLost(lost);
        }
    }

    /** An acknowledged message needs no more resends. */
    void acknowledged(String fingerPrint) {
        resendCounts.remove(fingerPrint);
    }
}
