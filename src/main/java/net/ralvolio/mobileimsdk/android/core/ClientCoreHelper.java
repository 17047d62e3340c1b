package net.ralvolio.mobileimsdk.android.core;

import android.content.Context;

import com.belvodex.im.room.entity.Message;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The sent messages waiting for the server's acknowledgement, by fingerprint, with the time each
 * was (last) sent. MessageResendDaemon resends or gives them up; an acknowledgement removes them.
 */
public final class ClientCoreHelper {

    private static ClientCoreHelper instance;

    public final ConcurrentHashMap<String, Message> sentMessages = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, Long> sentTimestamps = new ConcurrentHashMap<>();

    private ClientCoreHelper() {
    }

    public static synchronized ClientCoreHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ClientCoreHelper();
        }
        return instance;
    }

    /** Forgets an acknowledged message; true when it was waiting. */
    public boolean remove(String fingerPrint) {
        sentTimestamps.remove(fingerPrint);
        return sentMessages.remove(fingerPrint) != null;
    }
}
