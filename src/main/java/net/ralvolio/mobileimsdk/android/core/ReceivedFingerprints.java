package net.ralvolio.mobileimsdk.android.core;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fingerprints of the messages already received, so a message the server sends again (after a
 * lost acknowledgement or a reconnect) is shown once. Keeps the latest 2000.
 */
public final class ReceivedFingerprints {

    private static final int MAX = 2000;
    private static final ReceivedFingerprints INSTANCE = new ReceivedFingerprints();

    private final Map<String, Boolean> received = Collections.synchronizedMap(
            new LinkedHashMap<String, Boolean>(16, 0.75f, false) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, Boolean> eldest) {
                    return size() > MAX;
                }
            });

    private ReceivedFingerprints() {
    }

    public static ReceivedFingerprints getInstance() {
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
