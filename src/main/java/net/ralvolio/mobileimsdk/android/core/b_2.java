package net.ralvolio.mobileimsdk.android.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belvodex.im.room.MessageFactory;

import net.ralvolio.mobileimsdk.android.ClientCoreSDK;

/**
 * Keep-alive: while logged in, sends the keep-alive frame every h milliseconds (the app config's
 * keepalive seconds set h).
 */
public final class b_2 {

    public static int h = 15000;
    private static b_2 instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running = false;

    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            ClientCoreSDK sdk = ClientCoreSDK.getInstance();
            if (sdk.c) {
                LocalUDPDataSender.getInstance(sdk.h).sendString(MessageFactory.createPKeepAlive(sdk.e).toJSONString());
            }
            handler.postDelayed(this, h);
        }
    };

    private b_2() {
    }

    public static synchronized b_2 a(Context context) {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }

    public void start() {
        running = true;
        handler.removeCallbacks(beat);
        handler.postDelayed(beat, h);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(beat);
    }
}
