package net.ralvolio.mobileimsdk.server.protocal;

import com.belvodex.im.room.entity.Message;

/**
 * Fingerprints ("&lt;millis&gt;-&lt;uid&gt;-and&lt;n&gt;") that identify each IM message for
 * delivery tracking.
 */
public final class Protocal {

    private Protocal() {
    }

    public static String genFingerPrint() {
        return Message.genFingerPrint();
    }

    /** A fingerprint for a message stamped with the given time. */
    public static String genFingerPrint(long time) {
        String now = Message.genFingerPrint();
        return time + now.substring(now.indexOf('-'));
    }
}
