package net.ralvolio.mobileimsdk.android.core;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fingerprints of the messages already received, so a message the server sends again (after a
 * lost acknowledgement or a reconnect) is shown once. Keeps the latest 2000.
 */
public final class d {

    private static final int MAX = 2000;
    private static final d INSTANCE = new d();

    private final Map<String, Boolean> received = Collections.synchronizedMap(
            new LinkedHashMap<String, Boolean>(16, 0.75f, false) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, Boolean> eldest) {
                    return size() > MAX;
                }
            });

    private d() {
    }

    public static d b() {
        return INSTANCE;
    }

    /** Records the fingerprint; false when it was seen before. */
    public boolean markReceived(String fingerPrint) {
        return received.put(fingerPrint, Boolean.TRUE) == null;
    }

    public void clear() {
        received.clear();
    }
}
