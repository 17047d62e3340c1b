/*
 * Sends a keep-alive frame on the main thread at a fixed interval: start schedules the first beat
 * one interval later, each beat reposts itself, and stop clears the running flag and the queued
 * beat.
 */
package net.ralvolio.mobileimsdk.android.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belvodex.im.room.MessageFactory;

import net.ralvolio.mobileimsdk.android.ClientCoreSDK;

/**
 * Keep-alive: while logged in, sends the keep-alive frame every intervalMs milliseconds (the app
 * config's keepalive seconds set intervalMs).
 */
public final class KeepAliveDaemon {

    public static int intervalMs = 15000;
    private static KeepAliveDaemon instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running = false;

    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            // This check makes a beat taken off the queue after stop end the chain instead of
            // posting itself again.
            if (!running) {
                return;
            }
            ClientCoreSDK sdk = ClientCoreSDK.getInstance();
            if (sdk.loggedIn) {
                LocalUDPDataSender.getInstance(sdk.context).sendString(MessageFactory.createPKeepAlive(sdk.currentUserId).toJSONString());
            }
            // The beat reposts even when not logged in, so the chain keeps ticking. intervalMs is
            // read on each post, so a new value takes effect from the next beat.
            handler.postDelayed(this, intervalMs);
        }
    };

    private KeepAliveDaemon() {
    }

    public static synchronized KeepAliveDaemon getInstance(Context context) {
        if (instance == null) {
            instance = new KeepAliveDaemon();
        }
        return instance;
    }

    public void start() {
        running = true;
        handler.removeCallbacks(beat);
        handler.postDelayed(beat, intervalMs);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(beat);
    }
}
