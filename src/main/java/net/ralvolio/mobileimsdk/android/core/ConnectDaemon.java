package net.ralvolio.mobileimsdk.android.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.belvodex.im.logic.ws.LiveWsManager;
import com.belvodex.im.logic.ws.WsManager;
import com.belvodex.im.room.thread.TcpSendSingleThread;

import net.ralvolio.mobileimsdk.android.ClientCoreSDK;

/**
 * Opens the IM link for the logged-in user: posting connectTask (on handler) connects the
 * WebSocket, which sends the login frame when it opens; every frame that arrives goes to
 * LocalUDPDataReciever on the main thread.
 */
public final class ConnectDaemon {

    private static ConnectDaemon instance;

    public final Handler handler = new Handler(Looper.getMainLooper());

    /** Hands each incoming frame (a JSON text) to the receiver. */
    private final Handler frames = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.obj instanceof String) {
                LocalUDPDataReciever.onFrame((String) msg.obj);
            }
        }
    };

    public final Runnable connectTask = new Runnable() {
        @Override
        public void run() {
            ClientCoreSDK sdk = ClientCoreSDK.getInstance();
            if (TextUtils.isEmpty(sdk.currentUserId)) {
                return;
            }
            if (sdk.chatBaseEvent != null) {
                sdk.chatBaseEvent.onLinkingMessage(0);
            }
            if (LiveWsManager.instance == null) {
                LiveWsManager.instance = new LiveWsManager();
            }
            LiveWsManager.instance.connect(frames);
        }
    };

    private ConnectDaemon() {
    }

    public static synchronized ConnectDaemon getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectDaemon();
        }
        return instance;
    }

    /** Connects again (for example when the network comes back). */
    public void reconnect() {
        handler.removeCallbacks(connectTask);
        handler.post(connectTask);
    }

    /** Closes the link for good (logout); it does not reconnect. */
    public void close() {
        handler.removeCallbacks(connectTask);
        final WsManager link = LiveWsManager.wsManager;
        if (link != null) {
            LiveWsManager.wsManager = null;
            // Closed on the send queue, after the frames already queued there (the logout frame).
            TcpSendSingleThread.dbExecutorService.execute(link::close);
        }
    }
}
