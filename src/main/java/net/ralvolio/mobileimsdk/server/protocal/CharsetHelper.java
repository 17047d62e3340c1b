package net.ralvolio.mobileimsdk.server.protocal;

import java.nio.charset.StandardCharsets;

/**
 * The IM frames' text encoding (UTF-8).
 */
public final class CharsetHelper {

    private CharsetHelper() {
    }

    public static byte[] getBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** The text of bytes from pos to the end. */
    public static String getString(byte[] bytes, int pos) {
        return new String(bytes, pos, bytes.length - pos, StandardCharsets.UTF_8);
    }
}
